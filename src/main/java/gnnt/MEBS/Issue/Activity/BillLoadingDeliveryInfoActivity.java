/*
 * Shows the delivery details of one bill. It reads BILL_ID from the launching intent, registers a
 * response listener and then submits a DeliveryOnlineDetailReqVO through MainService. When a
 * DeliveryOnlineDetailRepVO arrives with retcode 0, the listener fills the detail text views. Any
 * other retcode shows a confirm dialog with the server's message. The listener is registered
 * before the request is submitted, so it is already in place when the reply comes back.
 */
package gnnt.MEBS.Issue.Activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.Issue.IssueManager;
import gnnt.MEBS.Issue.IssueResources;
import gnnt.MEBS.Issue.PostUI.OnReceiveRepVOListener;
import gnnt.MEBS.Issue.Task.SubmitRequestTask;
import gnnt.MEBS.Issue.Utils.StateItemLists;
import gnnt.MEBS.Issue.VO.request.DeliveryOnlineDetailReqVO;
import gnnt.MEBS.Issue.VO.response.DeliveryOnlineDetailRepVO;
import gnnt.MEBS.Issue.services.MainService;
import gnnt.MEBS.gnntUtil.tools.DialogTool;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

public class BillLoadingDeliveryInfoActivity extends BaseActivity {

    private TextView titleView;
    private Button backButton;

    /**
     * Null when the intent carries no BILL_ID extra, and the request is then built with a null
     * bill ID.
     */
    private String billId;
    /**
     * Holds the last successful result and stays null until a zero retcode arrives.
     */
    private DeliveryOnlineDetailRepVO.DeliveryOnlineDetailResult deliveryDetail;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(IssueResources.LayoutRes.i_bill_loading_delivery_info_layout);

        // The key must match the extra name the launching code uses, and getStringExtra returns
        // null if it is absent.
        billId = getIntent().getStringExtra("BILL_ID");

        //标题栏
        titleView = (TextView) findViewById(IssueResources.IdRes.title);
        titleView.setText(getString(IssueResources.StringRes.title_delivery_info));

        //返回按钮
        backButton = (Button) findViewById(IssueResources.IdRes.btnBack);
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(backClickListener);

        //接收配送信息接口的回传数据
        addOnReceiveRepVOListener(receiveListener);

        //加载配送信息
        loadDeliveryDetail();
    }

    /**
     * Builds the request from IssueManager's current user and session IDs plus billId, then queues
     * it on MainService as a SubmitRequestTask.
     */
    private void loadDeliveryDetail() {
        DeliveryOnlineDetailReqVO deliveryOnlineDetailReqVO = new DeliveryOnlineDetailReqVO();
        deliveryOnlineDetailReqVO.setUserID(IssueManager.getInstance().getUserID());
        deliveryOnlineDetailReqVO.setSessionID(IssueManager.getInstance().getSessionID());
        deliveryOnlineDetailReqVO.setBillID(billId);

        SubmitRequestTask task = new SubmitRequestTask(this, deliveryOnlineDetailReqVO, false);
        MainService.submitTask(task);
    }

    private View.OnClickListener backClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            int id = v.getId();
            // Checking the view ID keeps the listener acting only for btnBack, even if it is
            // attached to other views.
            if (id == IssueResources.IdRes.btnBack) {
                finish();

            }
        }
    };

    private OnReceiveRepVOListener receiveListener = new OnReceiveRepVOListener() {
        @Override
        public void onReceiveRepVO(RepVO repVO) {
            // Null responses and responses of any other type are ignored.
            if (repVO != null) {

                if (repVO instanceof DeliveryOnlineDetailRepVO) {

                    // A retcode of 0 means success and fills the views; any other value, for
                    // example -1, goes to the dialog branch.
                    long retcode = ((DeliveryOnlineDetailRepVO) repVO).getResult().getRetcode();

                    if (retcode == 0) {

                        // Only some fields go through valueOrDash. Name, phone, order date, post
                        // code and address are shown as received. Freight is formatted by
                        // fmtDouble2, and the status text is looked up in deliveryStates.
                        deliveryDetail = ((DeliveryOnlineDetailRepVO) repVO).getResult();

                        ((TextView) findViewById(IssueResources.IdRes.txtSHRName)).setText(deliveryDetail.getSHName());
                        ((TextView) findViewById(IssueResources.IdRes.txtSHUnit)).setText(
                                valueOrDash(deliveryDetail.getConsignee()));
                        ((TextView) findViewById(IssueResources.IdRes.txtSex)).setText(
                                valueOrDash(deliveryDetail.getSex()));
                        ((TextView) findViewById(IssueResources.IdRes.txtIDNumber)).setText(
                                valueOrDash(deliveryDetail.getIDCard()));
                        ((TextView) findViewById(IssueResources.IdRes.txtPhone)).setText(deliveryDetail.getPhone());
                        ((TextView) findViewById(IssueResources.IdRes.txtRequestDate)).setText(deliveryDetail.getOrderDate());
                        ((TextView) findViewById(IssueResources.IdRes.txtPostAddress)).setText(deliveryDetail.getPostCode());
                        ((TextView) findViewById(IssueResources.IdRes.txtAddress)).setText(deliveryDetail.getAddress());
                        ((TextView) findViewById(IssueResources.IdRes.txtPeisongFee)).setText(StrConvertTool.fmtDouble2(deliveryDetail.getFreight()));
                        ((TextView) findViewById(IssueResources.IdRes.txtPeisongStatue)).setText(
                                StateItemLists.findStateValue(StateItemLists.deliveryStates, deliveryDetail.getSStatue()));

                    } else {

                        // Shows the server's retMessage with only an OK label, an empty second
                        // button text and null listeners, and leaves the detail views unfilled.
                        DialogTool.createConfirmDialog(getActivity(),
                                getString(IssueResources.StringRes.confirmDialogTitle),
                                (((DeliveryOnlineDetailRepVO) repVO).getResult().getRetMessage()),
                                getActivity().getString(IssueResources.StringRes.ok), "", null, null, -1).show();
                    }

                }
            }
        }
    };

    /**
     * Null or empty values become "--". For example, a null sex is shown as "--", while "M" is
     * shown unchanged.
     */
    private String valueOrDash(String value) {
        return TextUtils.isEmpty(value) ? "--" : value;
    }

}
