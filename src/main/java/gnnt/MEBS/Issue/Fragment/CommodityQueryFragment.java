/*
 * Shows the trading parameters of one commodity and lets the user pick another one through a
 * search screen. onCreateView takes the starting code from the stored last choice, or else from
 * the first commodity item in StateItemLists, and queries it at once. Pull-to-refresh, and SHOW or
 * REFRESH refresh types, query the same code again. The search screen's result is matched from its
 * display value back to a code, then queried and saved as the new last choice. Replies arrive in
 * responseListener, which stops the refresh indicator, shows server errors in a dialog and fills
 * the detail views from the first commodity in the result.
 */
package gnnt.MEBS.Issue.Fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.Issue.Activity.SearchCommodityActivity;
import gnnt.MEBS.Issue.IssueManager;
import gnnt.MEBS.Issue.IssueResources.IdRes;
import gnnt.MEBS.Issue.IssueResources.LayoutRes;
import gnnt.MEBS.Issue.IssueResources.StringRes;
import gnnt.MEBS.Issue.PostUI.OnReceiveRepVOListener;
import gnnt.MEBS.Issue.Task.SubmitRequestTask;
import gnnt.MEBS.Issue.Utils.IssuePreferences;
import gnnt.MEBS.Issue.Utils.StateItemLists;
import gnnt.MEBS.Issue.VO.ERefreshDataType;
import gnnt.MEBS.Issue.VO.SpinnerItem;
import gnnt.MEBS.Issue.VO.request.CommodityQueryReqVO;
import gnnt.MEBS.Issue.VO.response.CommodityQueryRepVO;
import gnnt.MEBS.Issue.services.MainService;
import gnnt.MEBS.gnntUtil.tools.DialogTool;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

import java.util.List;

@SuppressLint("ValidFragment")
public class CommodityQueryFragment extends BaseRefreshFragment {

    protected static final int DEFAULT_CODE = 0;

    /**
     * Request code for the commodity search screen; onActivityResult reacts only to results that
     * carry this code together with RESULT_OK.
     */
    private static final int SEARCH_REQUEST_CODE = 1;
    protected static final int SEARCH_REQUEST_ALT = 1;

    private PullToRefreshScrollView refreshLayout;
    private LinearLayout guideLayout;
    private Button searchButton;
    private View rootView;
    /**
     * Holds both the guide flag and the last chosen commodity code, so the guide state and the
     * last choice persist across visits to the screen.
     */
    private IssuePreferences guideSettings;
    /**
     * The code currently shown. It starts empty and is replaced in onCreateView and after a
     * matching search result, and every query and refresh reads it.
     */
    private String commodityCode = "";
    private TextView title;

    private View.OnClickListener searchClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == IdRes.btn_search) {
                Intent intent = new Intent(getActivity(), SearchCommodityActivity.class);
                // Started on the fragment rather than on the activity, so the result is delivered
                // to this fragment's onActivityResult.
                startActivityForResult(intent, SEARCH_REQUEST_CODE);
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent view group.
        rootView = inflater.inflate(LayoutRes.i_commodity_fragment_layout, null);
        refreshLayout = (PullToRefreshScrollView)rootView.findViewById(IdRes.svRefresh);
        refreshLayout.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {

            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Sends the pull gesture through onRefresh with REFRESH, the same path the refresh
                // types take, so both end in queryCommodity with the current code.
                CommodityQueryFragment.this.onRefresh(ERefreshDataType.REFRESH);
            }
        });
        searchButton = (Button) rootView.findViewById(IdRes.btn_search);
        searchButton.setVisibility(View.VISIBLE);
        searchButton.setOnClickListener(searchClickListener);
        title = (TextView) rootView.findViewById(IdRes.title);
        title.setText(getActivity().getResources().getString(StringRes.title_commodity_query));

        // Usage guide overlay, hidden for good once tapped
        guideLayout = (LinearLayout) rootView.findViewById(IdRes.guide);
        guideSettings = new IssuePreferences(getActivity());
        // The overlay is made visible here only when the flag is set; otherwise it keeps the
        // visibility given in the layout.
        if (guideSettings.isCommodityGuide()) guideLayout.setVisibility(View.VISIBLE);
        guideLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                guideLayout.setVisibility(View.GONE);
                // Clearing the flag keeps the overlay from appearing on later visits. The tap
                // listener is attached even when the overlay stays hidden.
                guideSettings.setCommodityGuide(false);
            }
        });

        // Last chosen commodity, or the first one in the list
        commodityCode = guideSettings.getLastCommodityCode();
        // Falls back to the key of the first commodity item, if there is one.
        if (TextUtils.isEmpty(commodityCode) && !IssueManager.getInstance().getCommodityMap().isEmpty())
            commodityCode = StateItemLists.buildCommoditySpinnerItems(false).get(0).getKey();
        // Sent even when commodityCode is still empty, which happens when no last code is saved
        // and the commodity map is empty.
        queryCommodity(commodityCode);
        registerReceiveListener(responseListener);
        return rootView;
    }

    /**
     * Builds a request from the current user and session IDs and the given code, and submits it
     * with the two-argument task constructor, unlike the bill screen. The reply is handled in
     * responseListener.
     */
    protected void queryCommodity(String commodityCode) {
        CommodityQueryReqVO queryReqVO = new CommodityQueryReqVO();
        queryReqVO.setUserID(IssueManager.getInstance().getUserID());
        queryReqVO.setSessionID(IssueManager.getInstance().getSessionID());
        queryReqVO.setCommodityID(commodityCode);
        SubmitRequestTask task = new SubmitRequestTask(this, queryReqVO);
        MainService.submitTask(task);
    }

    private OnReceiveRepVOListener responseListener = new OnReceiveRepVOListener() {

        @Override
        public void onReceiveRepVO(RepVO repVO) {
            // Called before any check, so the pull-to-refresh indicator stops for every reply,
            // including null replies and replies of other types.
            refreshLayout.onRefreshComplete();
            if (repVO == null) {
                return;
            }
            // Replies of any other type are ignored once the indicator has been stopped.
            if (!(repVO instanceof CommodityQueryRepVO)) {
                return;
            }
            CommodityQueryRepVO queryRepVO = (CommodityQueryRepVO) repVO;
            // A missing result or a non-zero retcode shows the server message, or an empty one
            // when the result is missing. The values already on screen are left as they are.
            if (queryRepVO.getResult() == null || queryRepVO.getResult().getRetcode() != 0) {
                DialogTool
                    .createConfirmDialog(getActivity(), getActivity().getString(StringRes.confirmDialogTitle),
                        queryRepVO.getResult() == null ? "" : queryRepVO.getResult().getRetMessage(),
                        getActivity().getString(StringRes.ok), "", null,
                        null, -1).show();
                return;
            }
            // Only the first commodity in the result list is displayed; an empty list shows nothing.
            if (queryRepVO.getResultList().getCommodityList().isEmpty()) {
                return;
            }
            CommodityQueryRepVO.M_CommodityInfo commodityInfo = queryRepVO.getResultList()
                .getCommodityList().get(0);

            ((TextView)rootView.findViewById(IdRes.tvCommodityID)).setText(commodityInfo.getCommodityID());
            ((TextView)rootView.findViewById(IdRes.tvCommodityName)).setText(commodityInfo.getCommodityName());
            ((TextView)rootView.findViewById(IdRes.tvPrevClear)).setText(StrConvertTool.fmtDouble2(commodityInfo.getPrevClear()));
            ((TextView)rootView.findViewById(IdRes.tvCtrtSize)).setText(StrConvertTool.fmtDouble2(commodityInfo.getCtrtSize()));

            // The commodity type is kept in prc because it is used twice: it is looked up in
            // commodityTypeStates for its label, and below it picks the commission format. For
            // type 1, BOpenComm 0.5 and SellChangeBail 10 go through fmtDouble2 and get percent
            // signs. For any other type the raw doubles are joined, giving "0.5/10.0". Quantities
            // are turned into text by appending an empty string, and the spread range shows the
            // down value, a dash, then the up value.
            short prc = commodityInfo.getCommType();
            ((TextView)rootView.findViewById(IdRes.tvCommType)).setText(StateItemLists
                .findStateValue(StateItemLists.commodityTypeStates, prc));

            ((TextView)rootView.findViewById(IdRes.tvSpread)).setText(StrConvertTool.fmtDouble2(commodityInfo.getSpread()));

            ((TextView)rootView.findViewById(IdRes.tvBillRegisterFees)).setText(StrConvertTool.fmtDouble2(commodityInfo
                .getBillRegisterFees()) + "%");
            ((TextView)rootView.findViewById(IdRes.tvBillUnRegisterFees)).setText(StrConvertTool.fmtDouble2(commodityInfo
                .getBillUnRegisterFees()) + "%");

            ((TextView)rootView.findViewById(IdRes.tvQuantity)).setText(commodityInfo.getQuantity() + "");
            ((TextView)rootView.findViewById(IdRes.tvOQuantity)).setText(commodityInfo.getOQuantity() + "");
            ((TextView)rootView.findViewById(IdRes.tvSpreadUpAndDown)).setText(StrConvertTool.fmtDouble2(commodityInfo
                .getSpreadDown())
                                                                               + "-"
                                                                               + StrConvertTool
                                                                                   .fmtDouble2(commodityInfo
                                                                                       .getSpreadUp()));
            // Commodity type 1 shows rates as percentages
            if (prc == 1) {
                ((TextView)rootView.findViewById(IdRes.tvBOpenComm)).setText(StrConvertTool
                    .fmtDouble2(commodityInfo.getBOpenComm()) + "%/"
                                                                             + StrConvertTool
                                                                                 .fmtDouble2(commodityInfo
                                                                                     .getSellChangeBail()) + "%");
			} else {
                ((TextView)rootView.findViewById(IdRes.tvBOpenComm)).setText(commodityInfo.getBOpenComm() + "/"
                                                                             + commodityInfo.getSellChangeBail());
            }
            ((TextView)rootView.findViewById(IdRes.tvStatus)).setText(StateItemLists.findStateValue(
                StateItemLists.commodityStates, commodityInfo.getStatus()));
            ((TextView)rootView.findViewById(IdRes.tvDeliveryDate)).setText(commodityInfo.getDeliveryDate());

		}
    };

    /**
     * SHOW and REFRESH both query the stored code again after the base class has handled the type.
     * Any other type, such as BILLLOADING_DATA_CHANGE, gets only the base behaviour.
     */
    @Override
	public void onRefresh(ERefreshDataType refreshDataType) {
		super.onRefresh(refreshDataType);
		if (refreshDataType == ERefreshDataType.SHOW
				|| refreshDataType == ERefreshDataType.REFRESH) {
            queryCommodity(commodityCode);
		}
	}

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == SEARCH_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            // The COMMODITY extra is compared below with item values, not keys, and turned into
            // the matching key. An empty or missing extra ends handling before the lookup.
            String codeName = data.getStringExtra("COMMODITY");
            if (TextUtils.isEmpty(codeName)) return;
            List<SpinnerItem> spinners = StateItemLists.buildCommoditySpinnerItems(false);
            int k = spinners.size();
            // A linear scan over freshly built items in which the first item whose value equals
            // the extra wins. If none matches, the code, the screen and the saved choice stay as
            // they were.
            for (int i = 0; i < k; i++) {
                if (codeName.equals(spinners.get(i).getValue())) {
                    commodityCode = spinners.get(i).getKey();
                    queryCommodity(commodityCode);
                    // Saving the code makes the next onCreateView start from this commodity.
                    guideSettings.setLastCommodityCode(commodityCode);
                    break;
                }
            }
        }
        // The base class is called for every result, including those handled above.
        super.onActivityResult(requestCode, resultCode, data);
    }
}
