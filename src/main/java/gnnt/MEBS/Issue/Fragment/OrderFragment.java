/*
 * Drives an order-entry screen for one commodity: a commodity spinner, a buy/sell radio pair,
 * price and quantity inputs, an available-quantity label and a five-level bid/ask panel. A
 * CommodityQueryThread, started at the end of view creation, submits a market-data request for
 * selectedCommodity every IssueConfig.REFRESH_INTERVAL_MS. receiveListener routes the
 * CommDataQueryRepVO replies to updateMarketData and the OrderRepVO replies to result dialogs.
 * Changing commodity or direction, or focusing the quantity field, calls refreshAbleQuantity. That
 * method fetches the available quantity on its own thread and posts the label back to the UI
 * thread, where validateQuantity checks the typed quantity against it. submitOrder checks price
 * range, tick and quantity before placeOrder submits, and selectCommodity prefills a sell order
 * through the pendingSumFill and fillSumAfterQuery flags that the quantity callback consumes.
 */
package gnnt.MEBS.Issue.Fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import gnnt.MEBS.AutoLayout.SpinnerAdapter;
import gnnt.MEBS.AutoLayout.utils.AutoLayoutUtils;
import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.Issue.Activity.SearchCommodityActivity;
import gnnt.MEBS.Issue.IssueConfig;
import gnnt.MEBS.Issue.IssueManager;
import gnnt.MEBS.Issue.IssueResources;
import gnnt.MEBS.Issue.PostUI.OnReceiveRepVOListener;
import gnnt.MEBS.Issue.Task.SubmitRequestTask;
import gnnt.MEBS.Issue.Utils.IssuePreferences;
import gnnt.MEBS.Issue.Utils.StateItemLists;
import gnnt.MEBS.Issue.VO.ERefreshDataType;
import gnnt.MEBS.Issue.VO.SpinnerItem;
import gnnt.MEBS.Issue.VO.request.CommDataQueryReqVO;
import gnnt.MEBS.Issue.VO.request.OrderReqVO;
import gnnt.MEBS.Issue.VO.request.QueryBuyOrSellQuantityReqVO;
import gnnt.MEBS.Issue.VO.response.CommDataQueryRepVO;
import gnnt.MEBS.Issue.VO.response.CommodityQueryRepVO;
import gnnt.MEBS.Issue.VO.response.OrderRepVO;
import gnnt.MEBS.Issue.VO.response.QueryBuyOrSellQuantityRepVO;
import gnnt.MEBS.Issue.services.MainService;
import gnnt.MEBS.gnntUtil.log.GnntLog;
import gnnt.MEBS.gnntUtil.tools.Arith;
import gnnt.MEBS.gnntUtil.tools.DialogTool;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 下单页面
 */
@SuppressLint("HandlerLeak")
public class OrderFragment extends BaseRefreshFragment {

    /**
     * Uses the same code as direction does for buying; createDirectionBackground compares against
     * it, while the sell case and the rest of the class use the literal 2.
     */
    private static final int BUY = 1; // 买

    /**
     * Created and started at the end of onCreateView(LayoutInflater, ViewGroup, Bundle); onHiddenChanged(boolean) pauses or
     * resumes it and onDestroy() stops it, so both rely on the view having been built first.
     */
    private CommodityQueryThread queryThread;

    private View rootView;

    /**
     * Persists the key of the last commodity chosen in the spinner; every selection writes it and
     * view creation reads it back to preselect the same item.
     */
    private IssuePreferences commodityStore;

    /**
     * Arrow image beside the spinner, recoloured red or blue by directionCheckedListener.
     */
    private ImageView spinnerArrow;

    private TextView titleView; // 标题

    private Spinner commoditySpinner; // 品种下拉框

    private Button btnOtherPrice; // 其余价格按钮

    private Button btnCancel; // 取消按钮

    private Button btnOrder; // 确认（下单）按钮

    private Button btnOrderFirst; // 抢先（下单）按钮

    private Button btnSearch; // 搜索按钮

    private Button btnAddNum; // 加数量按钮

    private Button btnSubtractNum; // 减数量按钮

    private EditText priceEdit; // 价格输入

    private EditText quantityEdit; // 数量输入

    /**
     * Shows the allowed price band of the selected commodity, rebuilt from getSpreadDown and
     * getSpreadUp on every commodity change.
     */
    private TextView referencePriceView; // 参考价格范围

    /**
     * Holds a six-character label (able_buy or able_sell) directly followed by the quantity
     * number; validateQuantity parses it back by splitting at index 6, so the label strings and
     * this layout must stay in step.
     */
    private TextView ableQuantityView; // 可申报量

    /**
     * 1 for buy and 2 for sell; it is 0 until the radio group first fires, which happens during
     * view creation when the buy button is checked, so in practice it starts at 1.
     */
    private short direction; // 交易方向(1:买,2:卖)

    /**
     * Looked up from IssueManager's commodity map with the spinner key; null until the spinner
     * reports a selection, and queryCommodityData, refreshAbleQuantity and submitOrder do nothing
     * while it is null.
     */
    private CommodityQueryRepVO.M_CommodityInfo selectedCommodity;
    /**
     * Both best prices come from the first depth level in updateMarketData and fill the price box
     * when the other-price button is pressed; clearMarketDepth leaves them untouched, but a commodity
     * selection resets both to zero until new depth data arrives.
     */
    private double bestBuyPrice = 0.0; // 最优买价
    private double bestSellPrice = 0.0; // 最优卖价
    /**
     * pendingSumFill and fillSumAfterQuery are read only in the success branch of the
     * available-quantity callback, which copies the returned amount into the quantity box and
     * clears the flag; selectCommodity sets pendingSumFill when the commodity is missing from the
     * map, fillOnSelection (which commoditySelectedListener turns into pendingSumFill) when the
     * spinner selection will change, and fillSumAfterQuery when the selection stays the same.
     */
    private boolean pendingSumFill = false; // 申报数量填充标记
    private boolean fillSumAfterQuery = false;
    private boolean fillOnSelection = false;


    /**
     * 初始化视图
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                  Bundle savedInstanceState) {
        // attachToRoot is false, so the inflated layout is not added to container here and is only
        // handed back at the end.
        rootView = inflater.inflate(IssueResources.LayoutRes.i_order_layout,
                container, false);
        titleView = (TextView) rootView.findViewById(IssueResources.IdRes.title);
        titleView.setText(getActivity().getResources().getString(IssueResources.StringRes.order));
        commoditySpinner = (Spinner) rootView
                .findViewById(IssueResources.IdRes.spinnerCommodity);
        btnOtherPrice = (Button) rootView.findViewById(IssueResources.IdRes.btnoOtherPrice);
        btnCancel = (Button) rootView.findViewById(IssueResources.IdRes.btnCancel);
        btnOrder = (Button) rootView.findViewById(IssueResources.IdRes.btnOrder);
        btnOrderFirst = (Button) rootView.findViewById(IssueResources.IdRes.btnOrderFirst);
        btnSearch = (Button) rootView.findViewById(IssueResources.IdRes.btnSearch);
        btnAddNum = (Button) rootView.findViewById(IssueResources.IdRes.btnAddNum);
        btnSubtractNum = (Button) rootView.findViewById(IssueResources.IdRes.btnSubtractNum);

        // 设置搜索按钮监听器
        btnSearch.setOnClickListener(clickListener);
        // 设置其余价格按钮监听器
        btnOtherPrice.setOnClickListener(clickListener);
        // 设置取消按钮监听器
        btnCancel.setOnClickListener(clickListener);
        // 设置下单按钮监听器
        btnOrder.setOnClickListener(clickListener);
        // 设置抢先下单按钮监听器
        btnOrderFirst.setOnClickListener(clickListener);
        // 设置加数量按钮监听器
        btnAddNum.setOnClickListener(clickListener);
        // 设置减数量按钮监听器
        btnSubtractNum.setOnClickListener(clickListener);
        // Tapping the price box only clears its error; see the etPrice branch of clickListener.
        priceEdit = (EditText) rootView.findViewById(IssueResources.IdRes.etPrice);
        // 设置价格输入监听器
        priceEdit.setOnClickListener(clickListener);
        // Each edit of the quantity runs validateQuantity through quantityWatcher, and gaining
        // focus runs priceFocusListener, which may send focus back to the price box when the price
        // is missing or outside the band.
        quantityEdit = (EditText) rootView.findViewById(IssueResources.IdRes.etSum);
        // 设置下单数量变化监听
        quantityEdit.addTextChangedListener(quantityWatcher);
        // 数量输入框获得焦点时校验价格
        quantityEdit.setOnFocusChangeListener(priceFocusListener);
        ableQuantityView = (TextView) rootView.findViewById(IssueResources.IdRes.txtAbleQuantity);
        referencePriceView = (TextView) rootView.findViewById(IssueResources.IdRes.txtAblePrice);
        btnOrderFirst = (Button) rootView.findViewById(IssueResources.IdRes.btnOrderFirst);
        spinnerArrow = (ImageView) rootView.findViewById(IssueResources.IdRes.spinnerArrow);

        ((RadioGroup) rootView.findViewById(IssueResources.IdRes.rgBuySell))
                .setOnCheckedChangeListener(directionCheckedListener);
        RadioButton rbBuy = (RadioButton) rootView.findViewById(IssueResources.IdRes.rbBuy);
        // Buy gets rounded left corners and sell rounded right corners, so the two buttons
        // together form one rounded bar; each background switches between white when checked and
        // the deep background colour otherwise.
        rbBuy.setBackgroundDrawable(createDirectionBackground(1, getActivity()));
        RadioButton rbSell = (RadioButton) rootView.findViewById(IssueResources.IdRes.rbSell);
        rbSell.setBackgroundDrawable(createDirectionBackground(2, getActivity()));
        // Checking buy after the group listener is attached makes directionCheckedListener run
        // now, setting direction to 1 and applying the red styling; its refreshAbleQuantity call
        // returns at once because no commodity is selected yet.
        rbBuy.setChecked(true);
        // Items come from StateItemLists.buildCommoditySpinnerItems(false); each item's key is the
        // commodity ID used for lookups in IssueManager's commodity map.
        SpinnerAdapter<SpinnerItem> actvAdapter = new SpinnerAdapter<>(getActivity(),
                IssueResources.LayoutRes.i_order_spinner_item,
                StateItemLists.buildCommoditySpinnerItems(false));
        actvAdapter.setDropDownViewResource(
                android.R.layout.simple_spinner_dropdown_item);
        // Hides the soft keyboard when the spinner is touched so the drop-down list is not
        // covered; returning false lets the spinner still handle the touch and open normally.
        commoditySpinner.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // peekDecorView returns null while the window has no decor view yet, in which case
                // there is no window token to hide the keyboard from.
                View mView = getActivity().getWindow().peekDecorView();//获得decorView
                if (mView != null) {//关闭软键盘
                    InputMethodManager inputmanger = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputmanger.hideSoftInputFromWindow(mView.getWindowToken(), 0);
                }
                return false;
            }
        });
        // The adapter is set before the listener and the saved selection, so once the spinner is
        // laid out it reports its selection, the restored one or position 0, to
        // commoditySelectedListener.
        commoditySpinner.setAdapter(actvAdapter);
        commoditySpinner.setOnItemSelectedListener(commoditySelectedListener);
        commodityStore = new IssuePreferences(getActivity());
        // Matches the saved ID against each item's key; when nothing is saved or no item matches,
        // the spinner stays on its first item.
        String lastCommodityID = commodityStore.getLastOrderCommodityId();
        if (!TextUtils.isEmpty(lastCommodityID)) {
            for (int i = 0; i < actvAdapter.getCount(); i++) {
                String commodityID = ((SpinnerItem) commoditySpinner
                        .getItemAtPosition(i)).getKey();
                if (commodityID.equals(lastCommodityID)) {
                    commoditySpinner.setSelection(i);
                    break;
                }
            }
        }
        // Registered before the polling thread starts so the listener is in place for the first
        // market-data reply.
        registerReceiveListener(receiveListener);
        // Started last, after the spinner has its adapter and selection; until
        // commoditySelectedListener sets selectedCommodity, each pass of the loop skips the
        // request.
        if (queryThread != null) {
            queryThread.stopQuery();
        }
        queryThread = new CommodityQueryThread();
        queryThread.start();
        return rootView;
    }

    /**
     * Builds the background for one direction button from two GradientDrawables with a 1 dp
     * stroke: white when checked and the deep background colour otherwise. The checked state is
     * added first because a StateListDrawable uses the first entry whose state set matches, and
     * the empty set added last matches every state. Any direction other than 1 or 2 yields null.
     */
    private StateListDrawable createDirectionBackground(int direction, Context context) {
        // 50 dp converted to pixels through AutoLayoutUtils.
        int radius = AutoLayoutUtils.dpToPx(50);  //设置圆角的半径为x像素
        // One density-independent pixel converted to pixels and rounded, for example 3 px at
        // density 3.0 and 2 px at density 1.5.
        int strokeWidth = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, context.getResources().getDisplayMetrics()));//描边
        int storkeColor = context.getResources().getColor(IssueResources.ColorRes.stroke);
        int bgColor = context.getResources().getColor(IssueResources.ColorRes.bg_color_deep);
        StateListDrawable drawable;
        if (direction == BUY) {
            drawable = new StateListDrawable();
            GradientDrawable checkedDrawable = new GradientDrawable();
            checkedDrawable.setStroke(strokeWidth, storkeColor);
            checkedDrawable.setColor(Color.WHITE);
            checkedDrawable.setCornerRadii(new float[]{radius, radius, 0, 0, 0, 0, radius, radius}); // 4个角度的弧度值, 矫正4个角 （每个角可以是单独的圆角，左上x,左上y,右上x,右上y,右下x,右下y,左下x,左下y）
            drawable.addState(new int[]{android.R.attr.state_checked}, checkedDrawable);
            GradientDrawable normalDrawable = new GradientDrawable();
            normalDrawable.setStroke(strokeWidth, storkeColor);
            normalDrawable.setColor(bgColor);
            normalDrawable.setCornerRadii(new float[]{radius, radius, 0, 0, 0, 0, radius, radius});
            // The empty state set is the default entry and must stay after the checked one.
            drawable.addState(new int[]{}, normalDrawable);
        } else if (direction == 2) {
            drawable = new StateListDrawable();
            GradientDrawable checkedDrawable = new GradientDrawable();
            checkedDrawable.setStroke(strokeWidth, storkeColor);
            checkedDrawable.setColor(Color.WHITE);
            // Mirror of the buy shape: the top-right and bottom-right corners are rounded and the
            // left corners are square.
            checkedDrawable.setCornerRadii(new float[]{0, 0, radius, radius, radius, radius, 0, 0});
            drawable.addState(new int[]{android.R.attr.state_checked}, checkedDrawable);
            GradientDrawable normalDrawable = new GradientDrawable();
            normalDrawable.setStroke(strokeWidth, storkeColor);
            normalDrawable.setColor(bgColor);
            normalDrawable.setCornerRadii(new float[]{0, 0, radius, radius, radius, radius, 0, 0});
            drawable.addState(new int[]{}, normalDrawable);
        } else {
            drawable = null;
        }
        return drawable;
    }

    @Override
    public void onResume() {
        // Reselects the commodity given by IssueManager before the inherited onResume() runs.
        restoreLastCommodity();
        super.onResume();
    }

    /**
     * 获取选中品种的行情数据
     */
    private void queryCommodityData() {
        // Called both from the polling thread and from commoditySelectedListener; it submits
        // nothing while no commodity is selected, which is the case for the first polling passes.
        if (selectedCommodity != null) {
            CommDataQueryReqVO commDataQueryReqVO = new CommDataQueryReqVO();
            commDataQueryReqVO.setSessionID(IssueManager.getInstance().getSessionID());
            commDataQueryReqVO.setUserID(IssueManager.getInstance().getUserID());
            commDataQueryReqVO.setCommodityID(selectedCommodity.getCommodityID());
            // The reply does not come back here; it arrives as a CommDataQueryRepVO in
            // receiveListener. The dialog type is 2 (none) and the third constructor argument is
            // false, whereas placeOrder passes true.
            SubmitRequestTask task = new SubmitRequestTask(this, commDataQueryReqVO, false);
            task.setDialogType(2);
            MainService.submitTask(task);
        }
    }

    /*
     * Activity回传
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode,
                  Intent data) {
        // Request code 1 is the one used when the search button opens SearchCommodityActivity. The
        // returned "COMMODITY" extra is compared with each item's value, not its key; an empty or
        // absent extra returns early and also skips the super call.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            String value = data
                    .getStringExtra("COMMODITY");
            if (TextUtils.isEmpty(value)) {
                return;
            }
            List<SpinnerItem> list = StateItemLists.buildCommoditySpinnerItems(false);
            int k = list.size();
            for (int i = 0; i < k; i++) {
                if (value.equals(list.get(i).getValue())) {
                    // Selecting a different position makes commoditySelectedListener reset the
                    // screen for that commodity; selecting the current position triggers nothing.
                    commoditySpinner.setSelection(i, true);
                    break;
                }
            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Polls market data for the selected commodity until stopQuery is called. Both flags are
     * volatile so writes from the UI thread are seen by the loop without locking.
     */
    private class CommodityQueryThread extends Thread {
        String tag = getClass().getName();

        private volatile boolean stopped = false;

        private volatile boolean paused = false;

        /**
         * Only makes the loop skip its request; the thread keeps waking every interval, so
         * resumeQuery takes effect at the next wake-up, at most one interval later.
         */
        public void pause() {
            paused = true;
        }

        public void resumeQuery() {
            paused = false;
        }

        /**
         * Sets the flag before interrupting so that the sleep ends early and the loop, re-checking
         * stopped at the top, returns right away instead of after a full interval.
         */
        public void stopQuery() {
            GnntLog.d(tag, "stop CommodityDataQuery");
            stopped = true;
            try {
                interrupt();
            } catch (Exception e) {

            }
        }

        /**
         * Each pass checks stopped, submits one request unless paused, then always sleeps in the
         * finally block, so a failing request is logged and retried after the normal interval
         * rather than ending the thread. An interrupt during sleep is swallowed and only leads to
         * a fresh stopped check.
         */
        public void run() {
            while (true) {
                if (stopped) {
                    return;
                }
                try {
                    if (!paused) {
                        queryCommodityData();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (e.getMessage() != null) {
                        GnntLog.e(tag, e.getMessage());
                    }
                } finally {
                    try {
                        sleep(IssueConfig.REFRESH_INTERVAL_MS);
                    } catch (InterruptedException e) {
                    }
                }
            }
        }
    }

    /**
     * 重新设置的商品
     */
    public void restoreLastCommodity() {
        // Takes the string from IssueManager's getCommodityName and matches it against each
        // spinner item's key; when it is empty or matches nothing, the selection is left as it is.
        String value = IssueManager.getInstance().getCommodityName();
        if (!TextUtils.isEmpty(value)) {
            List<SpinnerItem> list = StateItemLists.buildCommoditySpinnerItems(false);
            int k = list.size();
            for (int i = 0; i < k; i++) {
                if (value.equals(list.get(i).getKey())) {
                    // As with the search result, a changed position runs commoditySelectedListener
                    // and the current position does not.
                    commoditySpinner.setSelection(i, true);
                    break;
                }
            }
        }
    }

    /**
     * 品种下拉框选择事件
     */
    private AdapterView.OnItemSelectedListener commoditySelectedListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> adapterView, View view,
                                   int position, long id) {
            // Reads the spinner's selected item rather than the position argument and saves its
            // key so the next view creation preselects it.
            String commodityID = ((SpinnerItem) commoditySpinner
                    .getSelectedItem()).getKey();
            commodityStore.setLastOrderCommodityId(commodityID);
            selectedCommodity = IssueManager.getInstance()
                    .getCommodityMap().get(commodityID);
            priceEdit.setText("");
            // The band text is the ReferencePrice label followed by the lower and upper limits,
            // each passed through StrConvertTool.fmtDouble2 and joined by "~".
            referencePriceView.setText(getResources().getString(IssueResources.StringRes.ReferencePrice)
                    + StrConvertTool.fmtDouble2(selectedCommodity.getSpreadDown())
                    + "~" + StrConvertTool.fmtDouble2(selectedCommodity.getSpreadUp()));
            // The old commodity's quotes are cleared before requests for the new one go out.
            // refreshAbleQuantity then runs with the just-emptied price, which for buying clears
            // the label and for selling still queries the available quantity. queryCommodityData
            // fetches quotes at once instead of waiting for the next polling pass.
            bestBuyPrice = 0.0;
            bestSellPrice = 0.0;
            clearMarketDepth();
            pendingSumFill |= fillOnSelection;
            fillOnSelection = false;
            refreshAbleQuantity(); // 刷新可申报量
            queryCommodityData(); // 查询选中品种行情数据
            priceEdit.setError(null, null);
            quantityEdit.setError(null, null);
            // Clearing the quantity last fires quantityWatcher, where validateQuantity does
            // nothing for empty text.
            quantityEdit.setText("");
        }

        @Override
        public void onNothingSelected(AdapterView<?> adapterView) {
        }
    };
    /**
     * 买卖方向选中状态改变监听
     */
    private RadioGroup.OnCheckedChangeListener directionCheckedListener = new RadioGroup.OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            // The quantity is cleared first because the available amount depends on the direction.
            // direction is set before refreshAbleQuantity since that method copies it into the
            // request; buy then applies the red theme and sell the blue one to the spinner,
            // inputs, buttons and arrow.
            quantityEdit.setText("");
            quantityEdit.setError(null, null);
            if (checkedId == IssueResources.IdRes.rbBuy) {
                direction = 1;
                refreshAbleQuantity();   //刷新可申报量
                commoditySpinner.setBackgroundResource(IssueResources.DrawableRes.border_red);
                priceEdit.setBackgroundResource(IssueResources.DrawableRes.border_red);
                quantityEdit.setBackgroundResource(IssueResources.DrawableRes.border_red);
                btnOtherPrice.setBackgroundResource(IssueResources.DrawableRes.btn_bg_red);
                btnSubtractNum.setBackgroundResource(IssueResources.DrawableRes.btn_bg_red);
                btnAddNum.setBackgroundResource(IssueResources.DrawableRes.btn_bg_red);
                btnOrder.setBackgroundResource(IssueResources.DrawableRes.btn_bg_red);
                btnOrderFirst.setBackgroundResource(IssueResources.DrawableRes.btn_bg_red);
                spinnerArrow.setImageResource(IssueResources.DrawableRes.spinner_arrow_red);
            } else if (checkedId == IssueResources.IdRes.rbSell) {
                direction = 2;
                refreshAbleQuantity();   //刷新可申报量
                commoditySpinner.setBackgroundResource(IssueResources.DrawableRes.border_blue);
                priceEdit.setBackgroundResource(IssueResources.DrawableRes.border_blue);
                quantityEdit.setBackgroundResource(IssueResources.DrawableRes.border_blue);
                btnOtherPrice.setBackgroundResource(IssueResources.DrawableRes.btn_bg_blue);
                btnSubtractNum.setBackgroundResource(IssueResources.DrawableRes.btn_bg_blue);
                btnAddNum.setBackgroundResource(IssueResources.DrawableRes.btn_bg_blue);
                btnOrder.setBackgroundResource(IssueResources.DrawableRes.btn_bg_blue);
                btnOrderFirst.setBackgroundResource(IssueResources.DrawableRes.btn_bg_blue);
                spinnerArrow.setImageResource(IssueResources.DrawableRes.spinner_arrow_blue);
            }
        }
    };

    /**
     * 数量输入框获得焦点时校验价格
     */
    private View.OnFocusChangeListener priceFocusListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View view, boolean hasFocus) {
            // Attached to the quantity box, so gaining focus there checks the price first. A
            // missing or out-of-band price gets an error, focus goes back to the price box and the
            // quantity cursor is hidden; a valid price refreshes the available quantity. With no
            // commodity selected only the empty check applies.
            if (hasFocus) {
                quantityEdit.setCursorVisible(true);
                if (TextUtils.isEmpty(priceEdit.getText().toString())) {
                    priceEdit.setError(getActivity().getString(IssueResources.StringRes.isNotEmpty));
                    priceEdit.requestFocus();
                    quantityEdit.setCursorVisible(false);
                } else if (selectedCommodity != null) {
                    // The band is inclusive: with limits 9.00 and 11.00, prices 9.00 and 11.00
                    // pass while 8.99 and 11.01 are rejected.
                    if (StrConvertTool.strToDouble(priceEdit.getText().toString()) < selectedCommodity.getSpreadDown() ||
                            StrConvertTool.strToDouble(priceEdit.getText().toString()) > selectedCommodity.getSpreadUp()) {
                        priceEdit.setError(getActivity().getString(IssueResources.StringRes.CorrectPrice));
                        priceEdit.requestFocus();
                        quantityEdit.setCursorVisible(false);
                    } else {
                        refreshAbleQuantity();
                    }
                }
            }
        }
    };


    /**
     * 下单数量变化监听
     */
    private TextWatcher quantityWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Runs after every change to the quantity text, including the setText calls from the
            // buttons, the fill flags and the reset paths.
            validateQuantity();
        }
    };

    /**
     * 验证下单数量
     */
    private void validateQuantity() {
        // Runs only when both the typed quantity and the available-quantity label are non-empty.
        // The first six characters of the label pick the message: the able_buy label gives
        // balanceIsInsufficient, anything else holdingNotSum. The rest of the label is the
        // available amount; for a label ending in 120, typing 150 sets the error, typing 100
        // clears it, and typing 0 leaves whatever error was already there.
        String ableQuantity = ableQuantityView.getText().toString();
        String quantity = quantityEdit.getText().toString();
        if (!TextUtils.isEmpty(quantity) && !TextUtils.isEmpty(ableQuantity)) {
            String err;
            if (ableQuantity.substring(0, 6).equals(getResources().getString(IssueResources.StringRes.able_buy))) {
                err = getResources().getString(IssueResources.StringRes.balanceIsInsufficient);
            } else {
                err = getResources().getString(IssueResources.StringRes.holdingNotSum);
            }
            // The comparison is strictly greater, so a quantity equal to the available amount,
            // such as 120 against 120, is accepted.
            if (Double.parseDouble(String.valueOf(quantity)) > Double.parseDouble(ableQuantity.substring(6))) {
                quantityEdit.setError(err);
            } else if (Double.parseDouble(String.valueOf(quantity)) != 0) {
                quantityEdit.setError(null, null);
            }
        }
    }

    /**
     * 按钮点击事件
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            // Dispatches on the clicked view's ID; every button and the price box share this one
            // listener.
            int id = view.getId();
            if (id == IssueResources.IdRes.btnoOtherPrice) {
                // Fills the price with the best quote from the opposite side: a buy takes the best
                // sell price and a sell the best buy price. The "0.00" pattern always gives two
                // decimals, so 12.5 becomes "12.50", and before any depth arrives the box gets
                // "0.00".
                DecimalFormat nf = new DecimalFormat("0.00");
                if (direction == 1) {
                    priceEdit.setText(nf.format(bestSellPrice));
                } else if (direction == 2) {
                    priceEdit.setText(nf.format(bestBuyPrice));
                }

            } else if (id == IssueResources.IdRes.btnCancel) {
                // Clears the inputs, the available-quantity label and both errors, then returns
                // focus to the price box; the selected commodity and direction stay.
                priceEdit.setText("");
                quantityEdit.setText("");
                ableQuantityView.setText("");
                priceEdit.setError(null, null);
                quantityEdit.setError(null, null);
                priceEdit.requestFocus();

            } else if (id == IssueResources.IdRes.etPrice) {
                priceEdit.setError(null, null);

            } else if (id == IssueResources.IdRes.btnOrder) {
                // 1 goes through a confirmation dialog and 2 submits at once; see submitOrder.
                submitOrder(1);

            } else if (id == IssueResources.IdRes.btnOrderFirst) {
                submitOrder(2);

            } else if (id == IssueResources.IdRes.btnSearch) {
                // Request code 1 must match the check in onActivityResult(int, int, Intent), which
                // applies the chosen commodity.
                Intent intent = new Intent(getActivity(),
                        SearchCommodityActivity.class);
                startActivityForResult(intent, 1); // 打开品种搜索页面

            } else if (id == IssueResources.IdRes.btnAddNum) {
                // Requesting focus first runs priceFocusListener, which can push focus back to the
                // price box when the price is empty or outside the band; the hasFocus check then
                // leaves the quantity unchanged. An empty box counts as 0, so the first press
                // gives 1, and the cursor is moved to the end of the new text.
                quantityEdit.requestFocus();
                if (quantityEdit.hasFocus()) {
                    String str = quantityEdit.getText().toString();
                    int num = 0;
                    if (!TextUtils.isEmpty(str)) {
                        num = Integer.parseInt(str);
                    }
                    num++;
                    quantityEdit.setText(num + "");
                    quantityEdit.setSelection(quantityEdit.getText().length());
                }

            } else if (id == IssueResources.IdRes.btnSubtractNum) {
                // Decrementing stops at 1: "5" becomes "4", "1" stays "1", and an empty box is
                // left empty.
                quantityEdit.requestFocus();
                if (quantityEdit.hasFocus()) {
                    String str = quantityEdit.getText().toString().trim();
                    if (!TextUtils.isEmpty(str)) {
                        int num = Integer.parseInt(str);
                        if (num > 1) {
                            num--;
                            quantityEdit.setText(num + "");
                            quantityEdit.setSelection(quantityEdit.getText().length());
                        }
                    }
                }
            }
        }
    };

    /**
     * Last available quantity without its label, copied into the quantity box when a fill flag is
     * set.
     */
    private String ableQuantityText = "";

    /**
     * 刷新可申报量
     */
    protected void refreshAbleQuantity() {
        // Does nothing with no commodity selected. For buying, a missing or out-of-band price
        // clears the label and returns without a request; for selling the request is sent even
        // with an empty price.
        if (selectedCommodity != null) {
            String price = priceEdit.getText().toString();
            if (direction == 1) {
                if (TextUtils.isEmpty(price)) {
                    ableQuantityView.setText("");
                    return;
                } else if (StrConvertTool.strToDouble(priceEdit.getText().toString()) < selectedCommodity.getSpreadDown() ||
                        StrConvertTool.strToDouble(priceEdit.getText().toString()) > selectedCommodity.getSpreadUp()) {
                    ableQuantityView.setText("");
                    return;
                }
            }

            // The request is built on the calling thread, so direction and price are fixed as they
            // were at call time.
            final QueryBuyOrSellQuantityReqVO quantityReqVO = new QueryBuyOrSellQuantityReqVO();
            quantityReqVO.setUserID(IssueManager.getInstance().getUserID());
            quantityReqVO.setSessionID(IssueManager.getInstance().getSessionID());
            quantityReqVO
                    .setCommodityID(selectedCommodity.getCommodityID());
            quantityReqVO.setDirection(direction);
            quantityReqVO.setPrice(price);
            final short queryDirection = direction;
            final CommodityQueryRepVO.M_CommodityInfo queryCommodity = selectedCommodity;

            // The blocking getResponseVO call runs on a new thread for every refresh; its result
            // is applied through runOnUiThread and is dropped if getActivity() returns null by then.
            new Thread(new Runnable() {

                @Override
                public void run() {
                    final QueryBuyOrSellQuantityRepVO queryBuyOrSellQuantityRepVO = (QueryBuyOrSellQuantityRepVO) IssueManager
                            .getInstance().getCommunicator()
                            .getResponseVO(quantityReqVO);
                    if (getActivity() != null) {
                        getActivity()
                                .runOnUiThread(new Runnable() {

                                    @Override
                                    public void run() {
                                        // A reply for a direction or commodity that is no
                                        // longer selected is dropped.
                                        if (queryDirection != direction || queryCommodity != selectedCommodity) {
                                            return;
                                        }
                                        if (queryBuyOrSellQuantityRepVO != null
                                                && queryBuyOrSellQuantityRepVO
                                                .getResult()
                                                .getRetcode() == 0) {
                                            String s;
                                            // direction is read again here, when the reply is
                                            // applied, to choose between the able_sell and
                                            // able_buy labels.
                                            if (direction == 2) {
                                                s = getActivity().getString(IssueResources.StringRes.able_sell);
                                            } else {
                                                // 买
                                                s = getActivity().getString(IssueResources.StringRes.able_buy);
                                            }

                                            // Label and number are written as one string, which
                                            // validateQuantity splits at index 6; validation runs
                                            // right after so an existing quantity is checked
                                            // against the new amount.
                                            ableQuantityView.setText(s + StrConvertTool.fmtDoublen(queryBuyOrSellQuantityRepVO.getResult().getQuantity(), 0));
                                            validateQuantity();
                                            ableQuantityText = StrConvertTool.fmtDoublen(queryBuyOrSellQuantityRepVO.getResult().getQuantity(), 0);
                                            // Each flag fills the quantity once and is then
                                            // cleared; setting the text fires quantityWatcher,
                                            // which validates the filled value against the label
                                            // just written.
                                            if (fillSumAfterQuery) {
                                                quantityEdit.setText(ableQuantityText);
                                                fillSumAfterQuery = false;
                                            }
                                            if (pendingSumFill) {
                                                quantityEdit.setText(ableQuantityText);
                                                pendingSumFill = false;
                                            }
                                        } else {
                                            // A null reply or non-zero return code blanks the
                                            // label, so validateQuantity skips its check until a
                                            // later refresh succeeds.
                                            ableQuantityView.setText("");
                                        }
                                    }
                                });

                    }
                }
            }).start();
        }
    }

    /**
     * 提交订单
     *
     * @param bn 1表示普通下单,2表示抢先下单
     */
    protected void submitOrder(int bn) {
        // Checks run in a fixed order and stop at the first failure, which puts an error on the
        // field and focuses it: empty price, price outside the inclusive band, price not fitting
        // the commodity's spread according to Arith.divideExactly, empty quantity, quantity longer
        // than six characters, and quantity not above zero. Nothing happens with no commodity
        // selected.
        if (selectedCommodity != null) {
            if (TextUtils.isEmpty(priceEdit.getText().toString())) {
                priceEdit.setError(getActivity().getString(IssueResources.StringRes.isNotEmpty));
                priceEdit.requestFocus();
            } else if (StrConvertTool.strToDouble(priceEdit.getText().toString()) < selectedCommodity.getSpreadDown() ||
                    StrConvertTool.strToDouble(priceEdit.getText().toString()) > selectedCommodity.getSpreadUp()) {
                priceEdit.setError(getActivity().getString(IssueResources.StringRes.CorrectPrice));
                priceEdit.requestFocus();
            } else if (!Arith.divideExactly(Double.parseDouble(priceEdit.getText().toString()), selectedCommodity.getSpread())) {
                priceEdit.setError(getActivity().getString(IssueResources.StringRes.CorrectPriceSpread));
                priceEdit.requestFocus();
            } else if (TextUtils.isEmpty(quantityEdit.getText().toString())) {
                quantityEdit.setError(getActivity().getString(IssueResources.StringRes.isNotEmpty));
                quantityEdit.requestFocus();
            } else if (quantityEdit.getText().toString().length() > 6) {
                quantityEdit.setError(getActivity().getString(IssueResources.StringRes.sumVeryMuch));
                quantityEdit.requestFocus();
            } else if (Long.parseLong(quantityEdit.getText().toString()) <= 0) {
                quantityEdit.setError(getActivity().getString(IssueResources.StringRes.sumDZero));
                quantityEdit.requestFocus();
            } else if (quantityEdit.getError() == null) {
                if (bn == 2) { // 抢先
                    placeOrder();
                } else {
                    // The dialog lists the direction text from StateItemLists.directionStates,
                    // then the price and the quantity as typed; only the positive button has a
                    // listener, and it places the order.
                    DialogTool
                            .createConfirmDialog(
                                    getActivity(),
                                    getString(IssueResources.StringRes.confirmDialogTitle),
                                    getActivity().getString(
                                            IssueResources.StringRes.OrderConfirm)
                                            + "\n"
                                            + getActivity()
                                            .getString(IssueResources.StringRes.BuySellType)
                                            + StateItemLists
                                            .findStateValue(
                                                    StateItemLists.directionStates,
                                                    direction)
                                            + "\n"
                                            + getActivity()
                                            .getString(IssueResources.StringRes.OrderPrice)
                                            + priceEdit.getText()
                                            .toString()
                                            + "\n"
                                            + getActivity()
                                            .getString(IssueResources.StringRes.OrderSum)
                                            + quantityEdit.getText()
                                            .toString(),
                                    getString(IssueResources.StringRes.confirmDialogPositiveBtnName),
                                    getString(IssueResources.StringRes.confirmDialogNegativeBtnName),
                                    new DialogInterface.OnClickListener() {

                                        @Override
                                        public void onClick(DialogInterface dialog,
                                                            int which) {
                                            placeOrder();
                                        }
                                    }, null, -1).show();
                }

            }

        }
    }


    /**
     * 下单
     */
    private void placeOrder() {
        // Reads price and quantity from the inputs again, so in the confirmed path the values sent
        // are those in the boxes when the positive button is pressed. The reply arrives as an
        // OrderRepVO in receiveListener.
        final OrderReqVO orderReqVO = new OrderReqVO();
        orderReqVO.setUserID(IssueManager.getInstance().getUserID());
        orderReqVO.setSessionID(IssueManager.getInstance().getSessionID());
        orderReqVO.setCommodityID(selectedCommodity.getCommodityID());
        orderReqVO.setBuySell(direction);
        orderReqVO.setPrice(Double.parseDouble(priceEdit.getText().toString()));
        orderReqVO.setQuantity(Long.parseLong(quantityEdit.getText().toString()));
        // The third argument is true here and false for the market-data request.
        SubmitRequestTask task = new SubmitRequestTask(this, orderReqVO, true);
        MainService.submitTask(task);
    }

    /**
     * 响应接口监听
     */
    private OnReceiveRepVOListener receiveListener = new OnReceiveRepVOListener() {

        @Override
        public void onReceiveRepVO(RepVO repVO) {
            // Null replies and types other than OrderRepVO and CommDataQueryRepVO are ignored.
            if (repVO != null) {
                if (repVO instanceof OrderRepVO) {
                    OrderRepVO orderRepVO = (OrderRepVO) repVO;
                    // On success shows the orderSuccess dialog, clears the inputs and the
                    // available-quantity label, and notifies IssueManager with TRADE_DATA_CHANGE;
                    // on a non-zero code the dialog shows the server's return message instead.
                    if (orderRepVO.getResult() != null
                            && orderRepVO.getResult().getRetcode() == 0) {
                        DialogTool.createConfirmDialog(
                                getActivity(),
                                getActivity().getString(
                                        IssueResources.StringRes.confirmDialogTitle),
                                getActivity().getString(
                                        IssueResources.StringRes.orderSuccess),
                                getActivity().getString(IssueResources.StringRes.ok), "",
                                null, null, -1).show();
                        priceEdit.setText("");
                        quantityEdit.setText("");
                        ableQuantityView.setText("");
                        priceEdit.requestFocus();
                        //下单成功就刷新数据
                        IssueManager
                                .getInstance()
                                .notifyRefresh(
                                        ERefreshDataType.TRADE_DATA_CHANGE);
                    } else {
                        DialogTool.createConfirmDialog(
                                getActivity(),
                                getActivity().getString(
                                        IssueResources.StringRes.confirmDialogTitle),
                                orderRepVO.getResult() != null ? orderRepVO.getResult().getRetMessage() : "",
                                getActivity().getString(IssueResources.StringRes.ok), "",
                                null, null, -1).show();
                    }
                } else if (repVO instanceof CommDataQueryRepVO) {
                    CommDataQueryRepVO commDataQueryRepVO = (CommDataQueryRepVO) repVO;
                    updateMarketData(commDataQueryRepVO);
                }
            }
        }
    };

    /**
     * 清除档口信息
     */
    private void clearMarketDepth() {
        // Resets the available-quantity label, the four summary cells and all depth cells (five
        // levels of price and quantity per side) to "--" in gray. Row visibility and the best buy
        // and sell prices are left as they were.
        ableQuantityView.setText("");
        TextView txtHeight = (TextView) rootView.findViewById(IssueResources.IdRes.txtHeight);
        txtHeight.setText("--");
        txtHeight.setTextColor(getResources().getColor(IssueResources.ColorRes.textview_gray));

        TextView txtLowest = (TextView) rootView.findViewById(IssueResources.IdRes.txtLowest);
        txtLowest.setText("--");
        txtLowest.setTextColor(getResources().getColor(IssueResources.ColorRes.textview_gray));

        TextView txtNewest = (TextView) rootView.findViewById(IssueResources.IdRes.txtNewest);
        txtNewest.setText("--");
        txtNewest.setTextColor(getResources().getColor(IssueResources.ColorRes.textview_gray));

        TextView txtChange = (TextView) rootView.findViewById(IssueResources.IdRes.txtChange);
        txtChange.setText("--");
        txtChange.setTextColor(getResources().getColor(IssueResources.ColorRes.textview_gray));

        TextView tvBuyOnePrice = (TextView) rootView.findViewById(IssueResources.IdRes.tvBuyOnePrice);
        tvBuyOnePrice.setText("--");
        tvBuyOnePrice.setTextColor(getResources().getColor(IssueResources.ColorRes.textview_gray));

        TextView tvBuyTwoPrice = (TextView) rootView.findViewById(IssueResources.IdRes.tvBuyTwoPrice);
        tvBuyTwoPrice.setText("--");
        tvBuyTwoPrice.setTextColor(getResources().getColor(IssueResources.ColorRes.textview_gray));

        TextView tvBuyThreePrice = (TextView) rootView.findViewById(IssueResources.IdRes.tvBuyThreePrice);
        tvBuyThreePrice.setText("--");
        tvBuyThreePrice.setTextColor(getResources().getColor(IssueResources.ColorRes.textview_gray));

        TextView tvBuyFourPrice = (TextView) rootView.findViewById(IssueResources.IdRes.tvBuyFourPrice);
        tvBuyFourPrice.setText("--");
        tvBuyFourPrice.setTextColor(getResources().getColor(IssueResources.ColorRes.textview_gray));

        TextView tvBuyFivePrice = (TextView) rootView.findViewById(IssueResources.IdRes.tvBuyFivePrice);
        tvBuyFivePrice.setText("--");
        tvBuyFivePrice.setTextColor(getResources().getColor(IssueResources.ColorRes.textview_gray));

        TextView tvBuyOneQuantity = (TextView) rootView.findViewById(IssueResources.IdRes.tvBuyOneQuantity);
        tvBuyOneQuantity.setText("--");
        tvBuyOneQuantity.setTextColor(getResources().getColor(IssueResources.ColorRes.textview_gray));

        TextView tvBuyTwoQuantity = (TextView) rootView.findViewById(IssueResources.IdRes.tvBuyTwoQuantity);
        tvBuyTwoQuantity.setText("--");
        tvBuyTwoQuantity.setTextColor(getResources().getColor(IssueResources.ColorRes.textview_gray));

        TextView tvBuyThreeQuantity = (TextView) rootView.findViewById(IssueResources.IdRes.tvBuyThreeQuantity);
        tvBuyThreeQuantity.setText("--");
        tvBuyThreeQuantity.setTextColor(getResources().getColor(IssueResources.ColorRes.textview_gray));

        TextView tvBuyFourQuantity = (TextView) rootView.findViewById(IssueResources.IdRes.tvBuyFourQuantity);
        tvBuyFourQuantity.setText("--");
        tvBuyFourQuantity.setTextColor(getResources().getColor(IssueResources.ColorRes.textview_gray));

        TextView tvBuyFiveQuantity = (TextView) rootView.findViewById(IssueResources.IdRes.tvBuyFiveQuantity);
        tvBuyFiveQuantity.setText("--");
        tvBuyFiveQuantity.setTextColor(getResources().getColor(IssueResources.ColorRes.textview_gray));

        TextView tvSellOnePrice = (TextView) rootView.findViewById(IssueResources.IdRes.tvSellOnePrice);
        tvSellOnePrice.setText("--");
        tvSellOnePrice.setTextColor(getResources().getColor(IssueResources.ColorRes.textview_gray));

        TextView tvSellTwoPrice = (TextView) rootView.findViewById(IssueResources.IdRes.tvSellTwoPrice);
        tvSellTwoPrice.setText("--");
        tvSellTwoPrice.setTextColor(getResources().getColor(IssueResources.ColorRes.textview_gray));

        TextView tvSellThreePrice = (TextView) rootView.findViewById(IssueResources.IdRes.tvSellThreePrice);
        tvSellThreePrice.setText("--");
        tvSellThreePrice.setTextColor(getResources().getColor(IssueResources.ColorRes.textview_gray));

        TextView tvSellFourPrice = (TextView) rootView.findViewById(IssueResources.IdRes.tvSellFourPrice);
        tvSellFourPrice.setText("--");
        tvSellFourPrice.setTextColor(getResources().getColor(IssueResources.ColorRes.textview_gray));

        TextView tvSellFivePrice = (TextView) rootView.findViewById(IssueResources.IdRes.tvSellFivePrice);
        tvSellFivePrice.setText("--");
        tvSellFivePrice.setTextColor(getResources().getColor(IssueResources.ColorRes.textview_gray));

        TextView tvSellOneQuantity = (TextView) rootView.findViewById(IssueResources.IdRes.tvSellOneQuantity);
        tvSellOneQuantity.setText("--");
        tvSellOneQuantity.setTextColor(getResources().getColor(IssueResources.ColorRes.textview_gray));

        TextView tvSellTwoQuantity = (TextView) rootView.findViewById(IssueResources.IdRes.tvSellTwoQuantity);
        tvSellTwoQuantity.setText("--");
        tvSellTwoQuantity.setTextColor(getResources().getColor(IssueResources.ColorRes.textview_gray));

        TextView tvSellThreeQuantity = (TextView) rootView.findViewById(IssueResources.IdRes.tvSellThreeQuantity);
        tvSellThreeQuantity.setText("--");
        tvSellThreeQuantity.setTextColor(getResources().getColor(IssueResources.ColorRes.textview_gray));

        TextView tvSellFourQuantity = (TextView) rootView.findViewById(IssueResources.IdRes.tvSellFourQuantity);
        tvSellFourQuantity.setText("--");
        tvSellFourQuantity.setTextColor(getResources().getColor(IssueResources.ColorRes.textview_gray));

        TextView tvSellFiveQuantity = (TextView) rootView.findViewById(IssueResources.IdRes.tvSellFiveQuantity);
        tvSellFiveQuantity.setText("--");
        tvSellFiveQuantity.setTextColor(getResources().getColor(IssueResources.ColorRes.textview_gray));

    }

    /**
     * 更新行情信息
     */
    private void updateMarketData(
            CommDataQueryRepVO commDataQueryRepVO) {
        // Only a reply with return code 0 changes the screen. With TTLREC above zero the first
        // entry is used, and only if its ID matches selectedCommodity, so a late reply for the
        // previously selected commodity is dropped; with no selection any entry is accepted.
        if (commDataQueryRepVO.getResult() != null
                && commDataQueryRepVO.getResult().getRetcode() == 0) {
            if (commDataQueryRepVO.getResult().getTTLREC() > 0) {
                CommDataQueryRepVO.M_CommData commodityData = commDataQueryRepVO
                        .getResultList().getCommDataList().get(0);
                if (selectedCommodity == null
                        || commodityData.getCommodityID().equals(
                        selectedCommodity.getCommodityID())) {
                    TextView txtHeight = (TextView) rootView.findViewById(IssueResources.IdRes.txtHeight);
                    txtHeight.setText(formatPrice(commodityData.getHigh()));
                    txtHeight.setTextColor(priceColor(commodityData.getHigh()));

                    TextView txtLowest = (TextView) rootView.findViewById(IssueResources.IdRes.txtLowest);
                    txtLowest.setText(formatPrice(commodityData.getLow()));
                    txtLowest.setTextColor(priceColor(commodityData.getLow()));

                    TextView txtNewest = (TextView) rootView.findViewById(IssueResources.IdRes.txtNewest);
                    txtNewest.setText(formatPrice(commodityData.getLast()));
                    txtNewest.setTextColor(priceColor(commodityData.getLast()));

                    TextView txtChange = (TextView) rootView.findViewById(IssueResources.IdRes.txtChange);
                    txtChange.setText(formatPrice(commodityData.getChange()));
                    // Change is gray when zero, red when positive and green when negative, unlike
                    // the other prices, which are coloured against getPrevClear by priceColor.
                    int color = getResources().getColor(IssueResources.ColorRes.textview_gray);
                    if (commodityData.getChange() > 0) {
                        color = getResources().getColor(IssueResources.ColorRes.red);
                    } else if (commodityData.getChange() < 0) {
                        color = getResources().getColor(IssueResources.ColorRes.green);
                    }
                    txtChange.setTextColor(color);

                    // Missing or empty depth data leaves the level rows and both best prices as
                    // they were.
                    if (commodityData.getBSL() != null && commodityData.getBSL().getBSInfoData() != null && commodityData.getBSL().getBSInfoData().size() > 0) {
                        ArrayList<CommDataQueryRepVO.BSInfo> bsInfoList = commodityData.getBSL().getBSInfoData();
                        // Level 0 is the best level; these two values feed the other-price button.
                        bestBuyPrice = bsInfoList.get(0).getBuyPrice(); // 取最优买价
                        bestSellPrice = bsInfoList.get(0).getSellPrice(); // 取最优卖价
                        int bsInfoListSize = bsInfoList.size();
                        int buyColor, sellColor;
                        // Each level is shown only when the list is long enough: with three
                        // entries, levels one to three are filled and made visible and levels four
                        // and five are hidden. Entries past the fifth are not shown. The price and
                        // quantity cells on each side of a level take the colour of that side's
                        // price.
                        if (bsInfoListSize >= 1) {
                            rootView.findViewById(IssueResources.IdRes.llBuyOne).setVisibility(View.VISIBLE);
                            rootView.findViewById(IssueResources.IdRes.llSellOne).setVisibility(View.VISIBLE);
                            // 买一
                            TextView tvBuyOnePrice = (TextView) rootView.findViewById(IssueResources.IdRes.tvBuyOnePrice);
                            TextView tvBuyOneQuantity = (TextView) rootView.findViewById(IssueResources.IdRes.tvBuyOneQuantity);
                            buyColor = priceColor(bsInfoList.get(0).getBuyPrice());
                            tvBuyOnePrice.setText(formatPrice(bsInfoList.get(0).getBuyPrice()));
                            tvBuyOnePrice.setTextColor(buyColor);
                            tvBuyOneQuantity.setText(formatQuantity(bsInfoList.get(0).getBuyQuantity()));
                            tvBuyOneQuantity.setTextColor(buyColor);
                            // 卖一
                            TextView tvSellOnePrice = (TextView) rootView.findViewById(IssueResources.IdRes.tvSellOnePrice);
                            TextView tvSellOneQuantity = (TextView) rootView.findViewById(IssueResources.IdRes.tvSellOneQuantity);
                            sellColor = priceColor(bsInfoList.get(0).getSellPrice());
                            tvSellOnePrice.setText(formatPrice(bsInfoList.get(0).getSellPrice()));
                            tvSellOnePrice.setTextColor(sellColor);
                            tvSellOneQuantity.setText(formatQuantity(bsInfoList.get(0).getSellQuantity()));
                            tvSellOneQuantity.setTextColor(sellColor);
                        } else {
                            rootView.findViewById(IssueResources.IdRes.llBuyOne).setVisibility(View.GONE);
                            rootView.findViewById(IssueResources.IdRes.llSellOne).setVisibility(View.GONE);
                        }

                        if (bsInfoListSize >= 2) {
                            rootView.findViewById(IssueResources.IdRes.llBuyTwo).setVisibility(View.VISIBLE);
                            rootView.findViewById(IssueResources.IdRes.llSellTwo).setVisibility(View.VISIBLE);
                            // 买二
                            TextView tvBuyTwoPrice = (TextView) rootView.findViewById(IssueResources.IdRes.tvBuyTwoPrice);
                            TextView tvBuyTwoQuantity = (TextView) rootView.findViewById(IssueResources.IdRes.tvBuyTwoQuantity);
                            buyColor = priceColor(bsInfoList.get(1).getBuyPrice());
                            tvBuyTwoPrice.setText(formatPrice(bsInfoList.get(1).getBuyPrice()));
                            tvBuyTwoPrice.setTextColor(buyColor);
                            tvBuyTwoQuantity.setText(formatQuantity(bsInfoList.get(1).getBuyQuantity()));
                            tvBuyTwoQuantity.setTextColor(buyColor);
                            // 卖二
                            TextView tvSellTwoPrice = (TextView) rootView.findViewById(IssueResources.IdRes.tvSellTwoPrice);
                            TextView tvSellTwoQuantity = (TextView) rootView.findViewById(IssueResources.IdRes.tvSellTwoQuantity);
                            sellColor = priceColor(bsInfoList.get(1).getSellPrice());
                            tvSellTwoPrice.setText(formatPrice(bsInfoList.get(1).getSellPrice()));
                            tvSellTwoPrice.setTextColor(sellColor);
                            tvSellTwoQuantity.setText(formatQuantity(bsInfoList.get(1).getSellQuantity()));
                            tvSellTwoQuantity.setTextColor(sellColor);
                        } else {
                            rootView.findViewById(IssueResources.IdRes.llBuyTwo).setVisibility(View.GONE);
                            rootView.findViewById(IssueResources.IdRes.llSellTwo).setVisibility(View.GONE);
                        }

                        if (bsInfoListSize >= 3) {
                            rootView.findViewById(IssueResources.IdRes.llBuyThree).setVisibility(View.VISIBLE);
                            rootView.findViewById(IssueResources.IdRes.llSellThree).setVisibility(View.VISIBLE);
                            // 买三
                            TextView tvBuyThreePrice = (TextView) rootView.findViewById(IssueResources.IdRes.tvBuyThreePrice);
                            TextView tvBuyThreeQuantity = (TextView) rootView.findViewById(IssueResources.IdRes.tvBuyThreeQuantity);
                            buyColor = priceColor(bsInfoList.get(2).getBuyPrice());
                            tvBuyThreePrice.setText(formatPrice(bsInfoList.get(2).getBuyPrice()));
                            tvBuyThreePrice.setTextColor(buyColor);
                            tvBuyThreeQuantity.setText(formatQuantity(bsInfoList.get(2).getBuyQuantity()));
                            tvBuyThreeQuantity.setTextColor(buyColor);
                            // 卖三
                            TextView tvSellThreePrice = (TextView) rootView.findViewById(IssueResources.IdRes.tvSellThreePrice);
                            TextView tvSellThreeQuantity = (TextView) rootView.findViewById(IssueResources.IdRes.tvSellThreeQuantity);
                            sellColor = priceColor(bsInfoList.get(2).getSellPrice());
                            tvSellThreePrice.setText(formatPrice(bsInfoList.get(2).getSellPrice()));
                            tvSellThreePrice.setTextColor(sellColor);
                            tvSellThreeQuantity.setText(formatQuantity(bsInfoList.get(2).getSellQuantity()));
                            tvSellThreeQuantity.setTextColor(sellColor);
                        } else {
                            rootView.findViewById(IssueResources.IdRes.llBuyThree).setVisibility(View.GONE);
                            rootView.findViewById(IssueResources.IdRes.llSellThree).setVisibility(View.GONE);
                        }

                        if (bsInfoListSize >= 4) {
                            rootView.findViewById(IssueResources.IdRes.llBuyFour).setVisibility(View.VISIBLE);
                            rootView.findViewById(IssueResources.IdRes.llSellFour).setVisibility(View.VISIBLE);
                            // 买四
                            TextView tvBuyFourPrice = (TextView) rootView.findViewById(IssueResources.IdRes.tvBuyFourPrice);
                            TextView tvBuyFourQuantity = (TextView) rootView.findViewById(IssueResources.IdRes.tvBuyFourQuantity);
                            buyColor = priceColor(bsInfoList.get(3).getBuyPrice());
                            tvBuyFourPrice.setText(formatPrice(bsInfoList.get(3).getBuyPrice()));
                            tvBuyFourPrice.setTextColor(buyColor);
                            tvBuyFourQuantity.setText(formatQuantity(bsInfoList.get(3).getBuyQuantity()));
                            tvBuyFourQuantity.setTextColor(buyColor);
                            // 卖四
                            TextView tvSellFourPrice = (TextView) rootView.findViewById(IssueResources.IdRes.tvSellFourPrice);
                            TextView tvSellFourQuantity = (TextView) rootView.findViewById(IssueResources.IdRes.tvSellFourQuantity);
                            sellColor = priceColor(bsInfoList.get(3).getSellPrice());
                            tvSellFourPrice.setText(formatPrice(bsInfoList.get(3).getSellPrice()));
                            tvSellFourPrice.setTextColor(sellColor);
                            tvSellFourQuantity.setText(formatQuantity(bsInfoList.get(3).getSellQuantity()));
                            tvSellFourQuantity.setTextColor(sellColor);
                        } else {
                            rootView.findViewById(IssueResources.IdRes.llSellFour).setVisibility(View.GONE);
                            rootView.findViewById(IssueResources.IdRes.llBuyFour).setVisibility(View.GONE);
                        }

                        if (bsInfoListSize >= 5) {
                            rootView.findViewById(IssueResources.IdRes.llBuyFive).setVisibility(View.VISIBLE);
                            rootView.findViewById(IssueResources.IdRes.llSellFive).setVisibility(View.VISIBLE);
                            // 买五
                            TextView tvBuyFivePrice = (TextView) rootView.findViewById(IssueResources.IdRes.tvBuyFivePrice);
                            TextView tvBuyFiveQuantity = (TextView) rootView.findViewById(IssueResources.IdRes.tvBuyFiveQuantity);
                            buyColor = priceColor(bsInfoList.get(4).getBuyPrice());
                            tvBuyFivePrice.setText(formatPrice(bsInfoList.get(4).getBuyPrice()));
                            tvBuyFivePrice.setTextColor(buyColor);
                            tvBuyFiveQuantity.setText(formatQuantity(bsInfoList.get(4).getBuyQuantity()));
                            tvBuyFiveQuantity.setTextColor(buyColor);
                            // 卖五
                            TextView tvSellFivePrice = (TextView) rootView.findViewById(IssueResources.IdRes.tvSellFivePrice);
                            TextView tvSellFiveQuantity = (TextView) rootView.findViewById(IssueResources.IdRes.tvSellFiveQuantity);
                            sellColor = priceColor(bsInfoList.get(4).getSellPrice());
                            tvSellFivePrice.setText(formatPrice(bsInfoList.get(4).getSellPrice()));
                            tvSellFivePrice.setTextColor(sellColor);
                            tvSellFiveQuantity.setText(formatQuantity(bsInfoList.get(4).getSellQuantity()));
                            tvSellFiveQuantity.setTextColor(sellColor);
                        } else {
                            rootView.findViewById(IssueResources.IdRes.llBuyFive).setVisibility(View.GONE);
                            rootView.findViewById(IssueResources.IdRes.llSellFive).setVisibility(View.GONE);
                        }

                    }
                }
            } else {
                // With no records the four summary cells show "--"; priceColor(0) returns plain
                // black without reading selectedCommodity, which differs from the gray used by
                // clearMarketDepth. Depth rows are left unchanged.
                TextView txtHeight = (TextView) rootView.findViewById(IssueResources.IdRes.txtHeight);
                txtHeight.setText("--");
                txtHeight.setTextColor(priceColor(0));

                TextView txtLowest = (TextView) rootView.findViewById(IssueResources.IdRes.txtLowest);
                txtLowest.setText("--");
                txtLowest.setTextColor(priceColor(0));

                TextView txtNewest = (TextView) rootView.findViewById(IssueResources.IdRes.txtNewest);
                txtNewest.setText("--");
                txtNewest.setTextColor(priceColor(0));

                TextView txtChange = (TextView) rootView.findViewById(IssueResources.IdRes.txtChange);
                txtChange.setText("--");
                txtChange.setTextColor(priceColor(0));

            }
        }

    }

    /**
     * 档口价格字体颜色规则
     */
    private int priceColor(double price) {
        // A zero price counts as no quote and stays black. Otherwise it is compared with the
        // selected commodity's getPrevClear value: with 10.00 there, 10.20 is order_red, 9.80
        // order_green and 10.00 black.
        int color = getResources().getColor(IssueResources.ColorRes.black);
        if (price != 0) {
            if (price > selectedCommodity.getPrevClear()) {
                color = getResources().getColor(IssueResources.ColorRes.order_red);
            } else if (price < selectedCommodity.getPrevClear()) {
                color = getResources().getColor(IssueResources.ColorRes.order_green);
            }
        }
        return color;
    }

    /**
     * 格式化价格
     */
    private String formatPrice(double price) {
        // Zero is treated as missing and shown as "--"; other values get exactly two decimals, so
        // 8.5 shows as "8.50".
        if (price == 0) {
            return "--";
        } else {
            DecimalFormat nf = new DecimalFormat("0.00");
            return nf.format(price);
        }
    }

    /**
     * 格式化数量
     */
    private String formatQuantity(double quantity) {
        // Zero is shown as "--"; any other value goes through StrConvertTool.fmtDoublen with 0
        // decimal places.
        return quantity == 0 ? "--" : StrConvertTool.fmtDoublen(quantity, 0);
    }

    @Override
    public void onHiddenChanged(boolean hide) {
        // true pauses the polling and false resumes it, before the inherited onHiddenChanged(boolean) runs.
        if (hide) {
            queryThread.pause();
        } else {
            queryThread.resumeQuery();
        }
        super.onHiddenChanged(hide);
    }

    @Override
    public void onDestroy() {
        // Ends the polling loop before the inherited onDestroy() runs.
        queryThread.stopQuery();
        super.onDestroy();
    }

    /**
     * 选择锁定量下单
     */
    public void selectCommodity(HoldingFragment.OrderParams returnData) {

        // Prefills a sell order for the commodity in returnData. direction is set directly because
        // checking an already-checked sell button does not fire directionCheckedListener.
        this.direction = 2; // 卖

        // Position of the matching spinner item; it stays 0 when no item's key equals the
        // requested ID.
        int spinnerPosition = 0;
        for (int i = 0; i < commoditySpinner.getCount(); i++) {
            SpinnerItem item = (SpinnerItem) commoditySpinner
                    .getItemAtPosition(i);
            if (item.getKey().equals(
                    returnData.getCommodityId())) {
                spinnerPosition = i;
                break;
            }
        }

        // 设置品种下拉框选项
        String commodityID = returnData.getCommodityId(); //选中品种的ID
        this.selectedCommodity = IssueManager.getInstance()
                .getCommodityMap().get(commodityID); //选择品种常量存储数据

        // 选中卖出方向
        RadioButton rbSell = (RadioButton) rootView.findViewById(IssueResources.IdRes.rbSell);
        // When sell was not checked yet, this runs directionCheckedListener, which clears the
        // quantity and starts a refresh for the selectedCommodity just looked up.
        rbSell.setChecked(true);
        // When the ID is not in the commodity map, the screen is rebuilt for whatever item the
        // spinner currently shows, much as commoditySelectedListener would do, and pendingSumFill
        // makes the quantity reply fill the box.
        if (selectedCommodity == null) {
            //品种没有行情，需要重新查询，查询完毕，填充申报数量
            pendingSumFill = true;

            // 更新品种行情信息
            commodityID = ((SpinnerItem) commoditySpinner.getSelectedItem()).getKey();
            selectedCommodity = IssueManager.getInstance()
                    .getCommodityMap().get(commodityID);
            priceEdit.setText("");
            referencePriceView.setText(getResources().getString(IssueResources.StringRes.ReferencePrice)
                    + StrConvertTool.fmtDouble2(selectedCommodity.getSpreadDown())
                    + "~" + StrConvertTool.fmtDouble2(selectedCommodity.getSpreadUp()));
            refreshAbleQuantity(); // 刷新可申报量
            queryCommodityData(); // 查询选中品种行情数据
            priceEdit.setError(null, null);
            // When this runs on the UI thread, clearing the quantity after refreshAbleQuantity
            // does not undo the fill, because the reply is applied through runOnUiThread and
            // cannot run until this method returns.
            quantityEdit.setText("");

        } else {
            //品种有行情，直接填充申报数量
            //因为onItemSelectedListener不会响应新值和旧值相同的情况，所以这里还需要判断
            if (commoditySpinner.getSelectedItemPosition() != spinnerPosition) {
                //品种选项变化了，需要填充申报数量
                fillOnSelection = true;
                // Moving to a new position makes commoditySelectedListener run later, which clears
                // the quantity, sets pendingSumFill and calls refreshAbleQuantity; the first reply
                // after that fills the box, so a reply that comes before it cannot be wiped.
                commoditySpinner.setSelection(spinnerPosition);
            } else {
                //品种选项没有变化，不会走onItemSelectedListener
                fillSumAfterQuery = true;
                // The same position fires no selection callback, so the refresh is started here
                // and fillSumAfterQuery makes its reply fill the quantity. For selling,
                // refreshAbleQuantity sends the request even with an empty price.
                refreshAbleQuantity();
            }


        }
    }

}
