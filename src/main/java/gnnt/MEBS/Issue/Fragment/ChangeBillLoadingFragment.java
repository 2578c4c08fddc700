/*
 * Lets the user look up a bill of loading by its number and password, and then change it after a
 * confirmation. Both buttons check the same two text fields, build a request with the user and
 * session IDs from IssueManager, and pass it to MainService as a SubmitRequestTask. Replies come
 * back through responseListener, which is registered when the view is created and tells the two
 * reply types apart by class. A detail reply fills in and shows the scrolling detail panel, and a
 * change reply reports success or failure. A successful change clears the form, hides the panel
 * and sends BILLLOADING_DATA_CHANGE through IssueManager.
 */
package gnnt.MEBS.Issue.Fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.Issue.IssueManager;
import gnnt.MEBS.Issue.IssueResources.IdRes;
import gnnt.MEBS.Issue.IssueResources.LayoutRes;
import gnnt.MEBS.Issue.IssueResources.StringRes;
import gnnt.MEBS.Issue.PostUI.OnReceiveRepVOListener;
import gnnt.MEBS.Issue.Task.SubmitRequestTask;
import gnnt.MEBS.Issue.VO.ERefreshDataType;
import gnnt.MEBS.Issue.VO.request.ChangeBillLoadingDetailReqVO;
import gnnt.MEBS.Issue.VO.request.ChangeBillLoadingReqVO;
import gnnt.MEBS.Issue.VO.response.ChangeBillLoadingDetailRepVO;
import gnnt.MEBS.Issue.VO.response.ChangeBillLoadingRepVO;
import gnnt.MEBS.Issue.services.MainService;
import gnnt.MEBS.gnntUtil.tools.DialogTool;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

public class ChangeBillLoadingFragment extends BaseRefreshFragment {

    /**
     * Kept so the response listener can look up the detail TextViews on each reply rather than
     * holding a field for each one.
     */
    private View rootView;
    private EditText billNoEdit;
    private EditText passwordEdit;
    private Button queryButton;
    private Button resetButton;
    private Button changeButton;
    private ScrollView contentScroll;
    private TextView title;

    /**
     * Shared by all three buttons, which are told apart by view ID; an ID that matches none of
     * them does nothing.
     */
    private View.OnClickListener buttonListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            int id = v.getId();

            if (id == IdRes.btnQuery) {
                queryBill();

            } else if (id == IdRes.btnReset) {
                // Reset only empties the two inputs; a detail panel that is already shown stays
                // visible with the previous bill's data.
                billNoEdit.setText("");
                passwordEdit.setText("");

            } else if (id == IdRes.btnChange) {
                changeBill();
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(LayoutRes.i_change_bill_loading_fragment_layout, container, false);
        title = (TextView) rootView.findViewById(IdRes.title);
        title.setText(getActivity().getString(StringRes.title_bill_loading_change));
        billNoEdit = (EditText) rootView.findViewById(IdRes.etBillLoadingNo);
        passwordEdit = (EditText) rootView.findViewById(IdRes.etBillLoadingPwd);
        queryButton = (Button) rootView.findViewById(IdRes.btnQuery);
        resetButton = (Button) rootView.findViewById(IdRes.btnReset);
        changeButton = (Button) rootView.findViewById(IdRes.btnChange);

        contentScroll = (ScrollView) rootView.findViewById(IdRes.scrollview);

        queryButton.setOnClickListener(buttonListener);
        resetButton.setOnClickListener(buttonListener);
        changeButton.setOnClickListener(buttonListener);
        // Registered only after contentScroll and rootView are set, because the listener writes to
        // both of them.
        registerReceiveListener(responseListener);
        return rootView;
    }

    /**
     * Checks the bill number first and then the password, and only the first empty field gets the
     * error and the focus. With both fields empty, only the bill number is flagged, and nothing is
     * sent until both hold text.
     */
    protected void queryBill() {
        if (TextUtils.isEmpty(billNoEdit.getText().toString())) {
            billNoEdit.setError(getActivity().getString(StringRes.isNotEmpty));
            billNoEdit.requestFocus();

        } else if (TextUtils.isEmpty(passwordEdit.getText().toString())) {
            passwordEdit.setError(getActivity().getString(StringRes.isNotEmpty));
            passwordEdit.requestFocus();

        } else {
            // The values are sent exactly as typed and are not trimmed, so a trailing space
            // becomes part of the bill number.
            ChangeBillLoadingDetailReqVO detailReqVO = new ChangeBillLoadingDetailReqVO();
            detailReqVO.setUserID(IssueManager.getInstance().getUserID());
            detailReqVO.setSessionID(IssueManager.getInstance().getSessionID());
            detailReqVO.setBillID(billNoEdit.getText().toString());
            detailReqVO.setPassword(passwordEdit.getText().toString());

            // No result comes back here; the detail reply is picked out by its type in
            // responseListener.
            SubmitRequestTask task = new SubmitRequestTask(this, detailReqVO, false);
            MainService.submitTask(task);
        }

    }

    /**
     * Uses the same checks as queryBill but does not need an earlier query, so a change can be
     * sent for a bill whose details were never shown.
     */
    protected void changeBill() {
        if (TextUtils.isEmpty(billNoEdit.getText().toString())) {
            billNoEdit.setError(getActivity().getString(StringRes.isNotEmpty));
            billNoEdit.requestFocus();

        } else if (TextUtils.isEmpty(passwordEdit.getText().toString())) {
            passwordEdit.setError(getActivity().getString(StringRes.isNotEmpty));
            passwordEdit.requestFocus();

        } else {
            // The change request is built only inside the confirm callback, so the bill number and
            // password are read when the user confirms, not when the button was pressed.
            Dialog confirmDialog = DialogTool.createConfirmDialog(getActivity(), getActivity().getString(StringRes.confirmDialogTitle),
                getActivity().getString(StringRes.ChangeBillConfirm), getActivity().getString(StringRes.ok), getActivity().getString(StringRes.cancel),
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Carries the same four values as the detail request; only the request
                        // class differs.
                        ChangeBillLoadingReqVO loadingReqVO = new ChangeBillLoadingReqVO();
                        loadingReqVO.setUserID(IssueManager.getInstance().getUserID());
                        loadingReqVO.setSessionID(IssueManager.getInstance().getSessionID());
                        loadingReqVO.setBillID(billNoEdit.getText().toString());
                        loadingReqVO.setPassword(passwordEdit.getText().toString());
                        // The outer fragment must be named here, because a bare this inside the
                        // anonymous listener would refer to the listener itself.
                        SubmitRequestTask task = new SubmitRequestTask(ChangeBillLoadingFragment.this, loadingReqVO, false);
                        MainService.submitTask(task);
                    }
                }, null, -1);

            confirmDialog.show();
        }
    }

    /**
     * Handles both reply types in one place; any other RepVO subtype matches neither branch and is
     * ignored.
     */
    private OnReceiveRepVOListener responseListener = new OnReceiveRepVOListener() {

        @Override
        public void onReceiveRepVO(RepVO repVO) {
            // A null reply is dropped without showing a dialog.
            if (repVO == null) {
                return;
            }
            if (repVO instanceof ChangeBillLoadingDetailRepVO) {
                ChangeBillLoadingDetailRepVO detailRepVO = (ChangeBillLoadingDetailRepVO) repVO;
                // Any non-zero retcode counts as failure and its server message is shown. The
                // message is read from the result when one is present.
                if (detailRepVO.getResult() == null || detailRepVO.getResult().getRetcode() != 0) {
                    DialogTool.createConfirmDialog(getActivity(), getString(StringRes.confirmDialogTitle),
                        detailRepVO.getResult() == null ? "" : detailRepVO.getResult().getRetMessage(), getString(StringRes.ok), "", null, null, -1).show();
                    return;
                }

                // The panel is shown only after a zero retcode. Each detail view is then filled
                // from the result. The last one joins the delivery quantity, a slash, the delivery
                // rate and the trimmed unit, so values that format as 120 and 5 with a unit of " t
                // " appear as "120/5t".
                contentScroll.setVisibility(View.VISIBLE);

                ((TextView)rootView.findViewById(IdRes.txtBillID)).setText(detailRepVO.getResult().getBillID());

                ((TextView)rootView.findViewById(IdRes.txtBillName)).setText(detailRepVO.getResult().getWareHouseName());

                ((TextView)rootView.findViewById(IdRes.txtCommodityID)).setText(detailRepVO.getResult()
                    .getCommodityID());

                ((TextView)rootView.findViewById(IdRes.txtCommodityName)).setText(detailRepVO.getResult()
                    .getCommodityName());

                ((TextView)rootView.findViewById(IdRes.txtUserID)).setText(detailRepVO.getResult().getFirmID());

                ((TextView)rootView.findViewById(IdRes.txtUserName)).setText(detailRepVO.getResult().getFirmName());

                ((TextView)rootView.findViewById(IdRes.txtDeliveryQuantityAndSum)).setText(
                    StrConvertTool.fmtDoublen(detailRepVO.getResult().getDeliveryQuantity(), 0) + "/"
                    + StrConvertTool.fmtDoublen(detailRepVO.getResult().getDeliveryRate(), 0)
                    + detailRepVO.getResult().getUnit().trim());

            } else if (repVO instanceof ChangeBillLoadingRepVO) {
                ChangeBillLoadingRepVO loadingRepVO = (ChangeBillLoadingRepVO) repVO;
                // A failed change also makes the detail panel visible, then shows the server
                // message, or an empty message when the result is missing.
                if (loadingRepVO.getResult() == null || loadingRepVO.getResult().getRetcode() != 0) {
                    contentScroll.setVisibility(View.VISIBLE);
                    Dialog confirmDialog = DialogTool.createConfirmDialog(getActivity(),
                        getString(StringRes.confirmDialogTitle), loadingRepVO.getResult() == null ? "" : loadingRepVO.getResult().getRetMessage(),
                        getString(StringRes.ok), "", null, null, -1);
                    confirmDialog.show();
                    return;
                }
                // On success the dialog is shown first, and the form is reset behind it.
                Dialog confirmDialog = DialogTool.createConfirmDialog(getActivity(), getString(StringRes.confirmDialogTitle),
                    getActivity().getString(StringRes.changeBillLoading_success), getString(StringRes.ok), "", null, null, -1);
                confirmDialog.show();
                billNoEdit.setText("");
                passwordEdit.setText("");
                // Hiding the panel stops the old bill's details from staying on screen once the
                // inputs are cleared.
                contentScroll.setVisibility(View.GONE);
                // Tell other screens that the bill-of-loading data has changed
                IssueManager.getInstance().notifyRefresh(ERefreshDataType.BILLLOADING_DATA_CHANGE);
            }

        }
    };
}
