/*
 * Shows a trading firm's account figures on a pull-to-refresh screen. When the view is created,
 * the fragment registers repVOListener, binds the views, fills three grids with "--" placeholder
 * rows, and submits a firm-info request. The listener handles the reply. On retcode 0 it writes
 * formatted values into the existing placeholder items by fixed index and then pushes them to the
 * text views and adapters. A nonzero retcode shows a dialog with the server message instead. The
 * three item lists are shared by reference with their adapters, so fillFirmInfo depends on
 * resetPlaceholders having created every item at the position it expects.
 */
package gnnt.MEBS.Issue.Fragment;

import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.Issue.IssueManager;
import gnnt.MEBS.Issue.IssueResources.ArrayRes;
import gnnt.MEBS.Issue.IssueResources.ColorRes;
import gnnt.MEBS.Issue.IssueResources.IdRes;
import gnnt.MEBS.Issue.IssueResources.LayoutRes;
import gnnt.MEBS.Issue.IssueResources.StringRes;
import gnnt.MEBS.Issue.PostUI.OnReceiveRepVOListener;
import gnnt.MEBS.Issue.Task.SubmitRequestTask;
import gnnt.MEBS.Issue.VO.ERefreshDataType;
import gnnt.MEBS.Issue.VO.FirmItem;
import gnnt.MEBS.Issue.VO.request.FirmInfoReqVO;
import gnnt.MEBS.Issue.VO.response.FirmInfoRepVO;
import gnnt.MEBS.Issue.services.MainService;
import gnnt.MEBS.gnntUtil.tools.DialogTool;
import gnnt.MEBS.gnntUtil.tools.DisplayUtil;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

import java.util.ArrayList;
import java.util.List;

/**
 * Screen fragment whose data is reloaded on pull-down and on selected refresh types passed in from
 * the base class.
 */
public class FirmInfoFragment extends BaseRefreshFragment {

    // variables, objects and controls
    private View rootView;
    private PullToRefreshScrollView scrollView;
    private TextView baseInfoView, traderTypeView;
    private TextView todayAvailableView, todayDesirableView, curRightsView;
    private TextView titleView;
    private GridView gridAvailable, gridDesirable, gridCurRights;
    private Button refreshButton;
    private FirmItemAdapter availableAdapter, desirableAdapter, curRightsAdapter;
    /**
     * Each list is handed to an adapter by reference and updated in place by fillFirmInfo, so the
     * list objects must stay the same for the grids to see new values.
     */
    private List<FirmItem> availableItems = new ArrayList<FirmItem>(), desirableItems = new ArrayList<FirmItem>(),
    		curRightsItems = new ArrayList<FirmItem>();
    private ProgressBar progressBar;

    /**
     * Filled by fillFirmInfo and shown only when refreshViews runs, so both methods must run in
     * that order.
     */
    private String firmInfoText, tradeCategoryText, realFundText, dQuantityText, jysqyText;

    /**
     * projectTitles is read at indexes 3 to 19, 21 to 22 and 24 to 28, so the array needs at least
     * 29 entries or resetPlaceholders throws.
     */
    private String[] projectTitles, tradeCategories;

    // listener for receiving response
    private OnReceiveRepVOListener repVOListener = new OnReceiveRepVOListener() {
        @Override
        public void onReceiveRepVO(final RepVO repVO) {
            // The button, the spinner and the pull gesture are all cleared before any check, so
            // the screen leaves its loading state even for an error, a null reply or a reply of
            // another type.
            refreshButton.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
            scrollView.onRefreshComplete();
            // A reply that is not a FirmInfoRepVO is ignored after the indicators are cleared.
            if (repVO != null && repVO instanceof FirmInfoRepVO) {
                FirmInfoRepVO infoRepVO = (FirmInfoRepVO) repVO;

                // A retcode of 0 is taken as success; any other value is reported with the
                // server's retMessage in a single-button dialog.
                if (infoRepVO.getResult().getRetcode() == 0) {
                    // if success，fill data
                    fillFirmInfo(infoRepVO.getResult());
                    // refresh UI
            refreshViews();    
                } else {
                    // else show error message
                    DialogTool.createConfirmDialog(
                            getActivity(),
                            getActivity().getString(StringRes.confirmDialogTitle),
                            ((FirmInfoRepVO) repVO).getResult().getRetMessage(),
                            getActivity().getString(StringRes.ok), "", null, null, -1)
                            .show();
                }
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(LayoutRes.i_firm_layout, container, false);

        // Both arrays must be loaded before bindViews, because resetPlaceholders inside it indexes
        // projectTitles.
        projectTitles = getActivity().getResources().getStringArray(ArrayRes.project_title);
        tradeCategories = getActivity().getResources().getStringArray(ArrayRes.tradeCategory);

        // The listener is registered before the first request is sent, so the reply has a handler.
        registerReceiveListener(repVOListener);
        // bind controls
        bindViews(rootView);

        // request for firm info
        requestFirmInfo();

        return rootView;
    }

    private void bindViews(View view) {
        scrollView = (PullToRefreshScrollView) view.findViewById(IdRes.svRefresh);
        // A pull-down sends a new request, and the listener's onRefreshComplete ends the pull
        // gesture when the reply comes back.
        scrollView
        .setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onRefresh(
                    PullToRefreshBase<ScrollView> refreshView) {
                requestFirmInfo();
            }
        });

        titleView = (TextView) view.findViewById(IdRes.title);
        titleView.setText(getActivity().getResources().getString(StringRes.title_firm_query));

        refreshButton = (Button) view.findViewById(IdRes.btnRefresh);
        refreshButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                refreshIfStale();
            }
        });
        progressBar = (ProgressBar) view.findViewById(IdRes.iv_progress);

        baseInfoView = (TextView) view.findViewById(IdRes.tvTraderBaseInfo);
        traderTypeView = (TextView) view.findViewById(IdRes.tvTraderType);
        todayAvailableView = (TextView) view.findViewById(IdRes.tvTodayAvailable);
        todayDesirableView = (TextView) view.findViewById(IdRes.tvTodayDesirable);
        curRightsView = (TextView) view.findViewById(IdRes.tvCurRights);

        final int screenWidth = getScreenWidth(getActivity());
        // Usable width is the screen width minus 20dp. For example, on a 1080 px screen where 20dp
        // converts to 60 px, viewWidth is 1020. The three-column grids then get 340 px columns and
        // the two-column grid gets 510 px columns.
        final int viewWidth = screenWidth - DisplayUtil.dip2px(getActivity(), 20.0F);

        gridAvailable = (GridView) view.findViewById(IdRes.gvAvailable);
        gridAvailable.setFocusable(false);
        gridAvailable.setColumnWidth(viewWidth / 3);
        // Move events are consumed here, so the grid itself does not scroll on a drag, while taps
        // and other actions still reach it.
        gridAvailable.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View arg0, MotionEvent arg1) {
                return MotionEvent.ACTION_MOVE == arg1.getAction();
            }
        });

        gridDesirable = (GridView) view.findViewById(IdRes.gvDesirable);
        gridDesirable.setFocusable(false);
        gridDesirable.setColumnWidth(viewWidth / 2);
        gridDesirable.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View arg0, MotionEvent arg1) {
                return MotionEvent.ACTION_MOVE == arg1.getAction();
            }
        });

        gridCurRights = (GridView) view.findViewById(IdRes.gvCurRights);
        gridCurRights.setFocusable(false);
        gridCurRights.setColumnWidth(viewWidth / 3);
        gridCurRights.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View arg0, MotionEvent arg1) {
                return MotionEvent.ACTION_MOVE == arg1.getAction();
            }
        });

        // The placeholders are built before the adapters are created, which fixes the row counts
        // at 18, 2 and 6 for the three grids.
        resetPlaceholders();
        availableAdapter = new FirmItemAdapter(getActivity(), availableItems);
        gridAvailable.setAdapter(availableAdapter);

        desirableAdapter = new FirmItemAdapter(getActivity(), desirableItems);
        gridDesirable.setAdapter(desirableAdapter);

        curRightsAdapter = new FirmItemAdapter(getActivity(), curRightsItems);
        gridCurRights.setAdapter(curRightsAdapter);
    }

	@Override
	public void onRefresh(ERefreshDataType refreshDataType) {
		super.onRefresh(refreshDataType);
		// Only these five refresh types trigger a reload; any other type is passed to the base
		// class alone.
		if (refreshDataType == ERefreshDataType.REFRESH
				 || refreshDataType == ERefreshDataType.SHOW
				 || refreshDataType == ERefreshDataType.TRADE_DATA_CHANGE
				 || refreshDataType == ERefreshDataType.BILLLOADING_DATA_CHANGE
				 || refreshDataType == ERefreshDataType.ISSUE_DATA_CHANGE) {	 
	           requestFirmInfo();
		}
	}
	
    /**
     * Shows the spinner in place of the refresh button and sends a FirmInfoReqVO carrying the user
     * and session IDs from the IssueManager singleton. The request goes through MainService, and
     * the reply is handled by repVOListener.
     */
    private void requestFirmInfo() {
        refreshButton.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
        FirmInfoReqVO infoReqVO = new FirmInfoReqVO();
        infoReqVO.setUserID(IssueManager.getInstance().getUserID());
        infoReqVO.setSessionID(IssueManager.getInstance().getSessionID());
        SubmitRequestTask task = new SubmitRequestTask(this, infoReqVO);
        MainService.submitTask(task);
    }

    /**
     * Clears all three lists and rebuilds every row with its title and a "--" value, then resets
     * the five text views to "--". The grid adapters are not notified here.
     */
    private void resetPlaceholders() {
        availableItems.clear();
        desirableItems.clear();
        curRightsItems.clear();
        // Rows 0 to 15 take titles projectTitles[3] to [18] in order, so each list index is its
        // title index minus 3. fillFirmInfo relies on this mapping.
        availableItems.add(new FirmItem(projectTitles[3], "--"));
        availableItems.add(new FirmItem(projectTitles[4], "--"));
        availableItems.add(new FirmItem(projectTitles[5], "--"));
        availableItems.add(new FirmItem(projectTitles[6], "--"));
        availableItems.add(new FirmItem(projectTitles[7], "--"));
        availableItems.add(new FirmItem(projectTitles[8], "--"));
        availableItems.add(new FirmItem(projectTitles[9], "--"));
        availableItems.add(new FirmItem(projectTitles[10], "--"));
        availableItems.add(new FirmItem(projectTitles[11], "--"));
        availableItems.add(new FirmItem(projectTitles[12], "--"));
        availableItems.add(new FirmItem(projectTitles[13], "--"));
        availableItems.add(new FirmItem(projectTitles[14], "--"));
        availableItems.add(new FirmItem(projectTitles[15], "--"));
        availableItems.add(new FirmItem(projectTitles[16], "--"));
        availableItems.add(new FirmItem(projectTitles[17], "--"));
        availableItems.add(new FirmItem(projectTitles[18], "--"));
        // The two untitled rows bring the count to 18, a multiple of three. Row 16 may later
        // receive projectTitles[19] in fillFirmInfo.
        availableItems.add(new FirmItem("", ""));
        availableItems.add(new FirmItem("", ""));

        desirableItems.add(new FirmItem(projectTitles[21], "--"));
        desirableItems.add(new FirmItem(projectTitles[22], "--"));

        curRightsItems.add(new FirmItem(projectTitles[24], "--"));
        curRightsItems.add(new FirmItem(projectTitles[25], "--"));
        curRightsItems.add(new FirmItem(projectTitles[26], "--"));
        curRightsItems.add(new FirmItem(projectTitles[27], "--"));
        curRightsItems.add(new FirmItem(projectTitles[28], "--"));
        // The blank row brings this three-column grid to 6 items, which fills exactly two rows.
        curRightsItems.add(new FirmItem("", ""));

        baseInfoView.setText("--");

        traderTypeView.setText("--");

        todayAvailableView.setText("--");
        todayDesirableView.setText("--");
        curRightsView.setText("--");
    }

    /**
     * 取出较多有用数据并填充
     * 
     * @param result
     */
    private void fillFirmInfo(FirmInfoRepVO.FirmInfoRepResult result) {
    	// Builds text such as "1001(Alpha)" from firm ID 1001 and firm name Alpha.
    	firmInfoText = new StringBuilder(result.getFirmID() + "").append("(")
                .append(result.getFirmName()).append(")").toString();

        // Maps trade category -1, 0, 1 and 2 to tradeCategories entries 0 to 3. Any other value
        // leaves tradeCategoryText unchanged, which is null before the first matched reply.
        short tc = result.getTradeCategory();
        if (tc == -1)
            tradeCategoryText = tradeCategories[0];
        else if (tc == 0)
            tradeCategoryText = tradeCategories[1];
        else if (tc == 1)
            tradeCategoryText = tradeCategories[2];
        else if (tc == 2)
            tradeCategoryText = tradeCategories[3];

        // Each value is written into the item created by resetPlaceholders, so the index must
        // match that method's order. For example, index 0 holds the row titled projectTitles[3].
        availableItems.get(0).setContent(StrConvertTool.fmtDouble2(result.getInitFund()));
        availableItems.get(1).setContent(StrConvertTool.fmtDouble2(result.getInFund()));
        availableItems.get(2).setContent(StrConvertTool.fmtDouble2(result.getOutFund()));
        availableItems.get(3).setContent(StrConvertTool.fmtDouble2(result.getSellHK()));
        availableItems.get(4).setContent(StrConvertTool.fmtDouble2(result.getBuyHK()));
        availableItems.get(5).setContent(StrConvertTool.fmtDouble2(result.getIssueCharge()));
        availableItems.get(6).setContent(StrConvertTool.fmtDouble2(result.getUnbindCharge()));
        availableItems.get(7).setContent(StrConvertTool.fmtDouble2(result.getOrderFrozenFund()));
        availableItems.get(8).setContent(StrConvertTool.fmtDouble2(result.getOtherFrozenFund()));
        availableItems.get(9).setContent(StrConvertTool.fmtDouble2(result.getIssueServiceFees()));
        availableItems.get(10).setContent(StrConvertTool.fmtDouble2(result.getCurrentFee()));

        availableItems.get(11).setContent(StrConvertTool.fmtDouble2(result.getBillRegisterFees()));
        availableItems.get(12).setContent(StrConvertTool.fmtDouble2(result.getBillUnRegisterFees()));
        availableItems.get(13).setContent(StrConvertTool.fmtDouble2(result.getBillChangeFees()));
        availableItems.get(14).setContent(StrConvertTool.fmtDouble2(result.getBillPeisongFees()));
        availableItems.get(15).setContent(StrConvertTool.fmtDouble2(result.getOtherFees()));
        
        // A nonzero other-change amount shows row 16 with title projectTitles[19]. A zero amount
        // blanks both its title and its value, so the grid keeps its 18 cells either way.
        if (result.getOtherChange() != 0) {
            availableItems.get(16).setTitle(projectTitles[19]);
            availableItems.get(16).setContent(StrConvertTool.fmtDouble2(result.getOtherChange()));// 客户其他资金异动
        } else {
            availableItems.get(16).setTitle("");
            availableItems.get(16).setContent("");
        }

        // The real-fund value appears in both of these grids and also in todayAvailableView.
        desirableItems.get(0).setContent(StrConvertTool.fmtDouble2(result.getRealFund()));
        desirableItems.get(1).setContent(StrConvertTool.fmtDouble2(result.getSellHK()));

        curRightsItems.get(0).setContent(StrConvertTool.fmtDouble2(result.getRealFund()));
        curRightsItems.get(1).setContent(StrConvertTool.fmtDouble2(result.getMV()));
        curRightsItems.get(2).setContent(StrConvertTool.fmtDouble2(result.getOrderFrozenFund()));
        curRightsItems.get(3).setContent(StrConvertTool.fmtDouble2(result.getIssueCharge()));
        curRightsItems.get(4).setContent(StrConvertTool.fmtDouble2(result.getSGFrozen()));

        // These only store the text; the views change when refreshViews runs.
        realFundText = new String(StrConvertTool.fmtDouble2(result.getRealFund()) + "");
        dQuantityText = new String(StrConvertTool.fmtDouble2(result.getDQuantity()) + "");
        jysqyText = new String(StrConvertTool.fmtDouble2(result.getJYSQY()) + "");
    }

    /**
     * Copies the stored text into the views, then notifies all three adapters. The grids redraw
     * because the items were changed in place rather than replaced.
     */
    private void refreshViews() {
        baseInfoView.setText(firmInfoText);

        traderTypeView.setText(tradeCategoryText);

        todayAvailableView.setText(realFundText);
        todayDesirableView.setText(dQuantityText);
        curRightsView.setText(jysqyText);

        availableAdapter.notifyDataSetChanged();
        desirableAdapter.notifyDataSetChanged();
        curRightsAdapter.notifyDataSetChanged();
    }

    /**
     * Reads the list it is given by reference. It is an inner class, so getView can call the
     * fragment's getResources.
     */
    class FirmItemAdapter extends BaseAdapter {

        private Context context;
        private List<FirmItem> items;

        public FirmItemAdapter(Context context, List<FirmItem> data) {
            this.context = context;
            this.items = data;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position itself rather than the FirmItem at that position.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled cells are reused; a new cell is inflated only when none is passed in.
            if (convertView == null) {
                LayoutInflater inflater = (LayoutInflater) context
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(LayoutRes.i_firm_layout_item, parent, false);
            }

            String name = items.get(position).getTitle();
            String value = (String) items.get(position).getContent();

            TextView tvValue = (TextView) convertView.findViewById(IdRes.tvValue);
            // A title containing "+" colors the value red, and one containing "-" colors it green;
            // "+" is checked first. A title with neither sign leaves the value's current color as
            // it is.
            if (name.contains("+"))
                tvValue.setTextColor(getResources().getColor(ColorRes.red));
            else if (name.contains("-"))
                tvValue.setTextColor(getResources().getColor(ColorRes.green));
            tvValue.setText(value);

            TextView tvName = (TextView) convertView.findViewById(IdRes.tvName);
            tvName.setText(name);

            return convertView;
        }
    }

    /**
     * Reads the default display's metrics and returns their width in pixels.
     */
    public static int getScreenWidth(Context mContext) {
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(dm);
        return dm.widthPixels;
    }
}
