/*
 * Lets the user pick contract numbers for one bill, either by asking the server to assign them or
 * by choosing them by hand. The bill, the commodity and the allowed count come from the launching
 * intent, and a radio group switches between the auto and manual panels. In manual mode, the
 * interval reply fills the range spinner, picking a range requests the open numbers in it, and the
 * user moves numbers from those into the selected list, up to the allowed count, before submitting
 * them as one comma-joined string. Each request goes out as a SubmitRequestTask through
 * MainService, and each reply comes back to repVOListener, which branches on its type. The three
 * lists are shared with their adapters, so each change to a list is followed by a
 * notifyDataSetChanged call.
 */
package gnnt.MEBS.Issue.Activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import gnnt.MEBS.AutoLayout.utils.AutoLayoutUtils;
import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.Issue.Adapter.ItemAdapter;
import gnnt.MEBS.Issue.Adapter.SelectableAdapter;
import gnnt.MEBS.Issue.IssueManager;
import gnnt.MEBS.Issue.IssueResources;
import gnnt.MEBS.Issue.IssueResources.ColorRes;
import gnnt.MEBS.Issue.IssueResources.IdRes;
import gnnt.MEBS.Issue.IssueResources.LayoutRes;
import gnnt.MEBS.Issue.IssueResources.StringRes;
import gnnt.MEBS.Issue.PostUI.OnReceiveRepVOListener;
import gnnt.MEBS.Issue.VO.ERefreshDataType;
import gnnt.MEBS.Issue.VO.request.GetIntervalNumberReqVO;
import gnnt.MEBS.Issue.VO.request.GetLabelledReqVO;
import gnnt.MEBS.Issue.VO.request.SubmitLabelledReqVO;
import gnnt.MEBS.Issue.VO.response.GetIntervalNumberRepVO;
import gnnt.MEBS.Issue.VO.response.GetLabelledRepVO;
import gnnt.MEBS.Issue.VO.response.SubmitLabelledRepVO;
import gnnt.MEBS.Issue.Task.SubmitRequestTask;
import gnnt.MEBS.Issue.services.MainService;
import gnnt.MEBS.gnntUtil.log.GnntLog;
import gnnt.MEBS.gnntUtil.tools.DialogTool;

import java.util.ArrayList;

/**
 * 签合同时选号界面
 */
public class ChooseNoActivity extends BaseActivity {
    private TextView titleView;

    private Button backButton;//返回

    /**
     * Identifies the bill in every request; it is set from the BILL_ID extra, so it becomes null
     * if that extra is absent.
     */
    private String billId = "";
    /**
     * Sent with the interval and open-number queries; it is set from the COMMODITY_ID extra.
     */
    private String commodityId = "";
    /**
     * Upper limit on how many numbers can be selected, read from HOLDING_SUM with a default of 0;
     * at 0 no number can be added, because the selected count already equals it.
     */
    private long holdingSum = 0;

    private LinearLayout autoChooseLayout;//自动选号布局
    private LinearLayout manualChooseLayout;//手动选号布局

    /**
     * 自动选号界面
     */
    private Button autoSubmitButton;
    /**
     * 手动选号界面
     */
    private Spinner areaSpinner;//选号点范围
    private AutoCompleteTextView numberInput;//号码输入框
    private Button chooseButton;//加入已选
    private Button manualSubmitButton;
    private Button addNumButton;//复用
    private Button delButton;//删除
    private ListView labelledListView;//已开放,可选
    private ListView selectedListView;//已选

    /**
     * Backs the range spinner with areaRanges, so new ranges appear by rebuilding that list and
     * then notifying this adapter.
     */
    private ArrayAdapter<String> areaAdapter;
    /**
     * Autocomplete source for the number input; each open-number reply replaces it with a fresh
     * adapter instead of updating it in place.
     */
    private ItemAdapter<String> numberAdapter;
    /**
     * labelledAdapter and selectedAdapter wrap labelledNumbers and selectedNumbers and remember
     * the tapped row, which the add and remove methods read through getSelectedValue.
     */
    private SelectableAdapter labelledAdapter;
    private SelectableAdapter selectedAdapter;

    /**
     * Once an interval reply arrives, index 0 holds the please-choose placeholder; every later
     * entry has the form start~end, which the spinner listener splits on the tilde.
     */
    private ArrayList<String> areaRanges = new ArrayList<String>();//选号点区域范围
    private ArrayList<String> labelledNumbers = new ArrayList<String>();//已开放,可选
    /**
     * Numbers stay in the order they were added, and that order is the order of the submitted
     * string.
     */
    private ArrayList<String> selectedNumbers = new ArrayList<String>();//已选

    /**
     * A single toast is reused by showToast, so a new message replaces the one on screen instead
     * of queueing behind it.
     */
    private Toast toast;

    /**
     * One listener serves all six buttons, which it tells apart by view id.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == IdRes.btnBack) {
                finish();
            } else if (id == IdRes.btnAutoSubmit) {
                confirmAutoSubmit();
            } else if (id == IdRes.btnChoose) {
                addInputNumber();
            } else if (id == IdRes.btnManualSubmit) {
                submitManual();
            } else if (id == IdRes.btnAddNum) {
                addLabelledNumber();
            } else if (id == IdRes.btnDel) {
                removeSelectedNumber();
            }
        }
    };

    /**
     * Changing the range first empties the open-number list, so numbers from the previous range
     * can neither be shown nor pass the membership check in addInputNumber.
     */
    private AdapterView.OnItemSelectedListener spinnerSelectListener = new AdapterView.OnItemSelectedListener() {

        @Override
        public void onItemSelected(AdapterView<?> parent, View view,
                                   int position, long id) {
            //clear labelledNumbers
            labelledNumbers.clear();
            labelledAdapter.notifyDataSetChanged();

            // Position 0 is the placeholder, so only real ranges trigger a query. For the item
            // "101~200" the split yields 101 and 200, which become the query bounds.
            if (position != 0) {
                //0. 获取所选区域
                String[] strs = areaSpinner.getSelectedItem().toString().split("~");
                //1. 获取范围
                long startNo = Long.parseLong(strs[0]);
                long endNo = Long.parseLong(strs[1]);
                requestLabelledNumbers(startNo, endNo);
            }
        }

        @Override
        public void onNothingSelected(
                AdapterView<?> parent) {
        }
    };

    //点击条目时更新对应列表的选中位置
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            // Both lists share this listener: listview1 is the open-number list, and any other
            // parent is treated as the selected list.
            if (parent.getId() == IdRes.listview1) {
                labelledAdapter.setSelectedPosition(position);
                labelledAdapter.notifyDataSetChanged();
            } else {
                selectedAdapter.setSelectedPosition(position);
                selectedAdapter.notifyDataSetChanged();
            }
        }
    };


    /**
     * Dispatches server replies by their concrete type; in each branch a retcode of 0 marks
     * success.
     */
    private OnReceiveRepVOListener repVOListener = new OnReceiveRepVOListener() {
        @Override
        public void onReceiveRepVO(RepVO repVO) {
            if (repVO instanceof SubmitLabelledRepVO) {
                SubmitLabelledRepVO submitLabelledRepVO = (SubmitLabelledRepVO) repVO;
                // On success the bill-loading data is flagged for refresh, and the dialog's OK
                // button closes this screen as well as the dialog.
                if (submitLabelledRepVO.getResult().getRetcode() == 0) {
                    /** 触发刷新列表 */
                    IssueManager.getInstance().notifyRefresh(ERefreshDataType.BILLLOADING_DATA_CHANGE);
                    //签合同提交成功界面
                    DialogTool.createConfirmDialog(ChooseNoActivity.this,
                            getString(StringRes.confirmDialogTitle),
                            getString(StringRes.ChoosedSubmitOK),
                            getString(StringRes.ok),
                            "",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    dialog.dismiss();
                                    finish();
                                }
                            }, null, -1).show();
                } else {
                    // On failure the server's own message is shown and the screen stays open, so
                    // the user can change the choice.
                    DialogTool
                            .createConfirmDialog(
                                    ChooseNoActivity.this,
                                    getString(StringRes.confirmDialogTitle),
                                    submitLabelledRepVO.getResult()
                                            .getRetMessage(),
                                    getString(StringRes.ok), "", null, null, -1)
                            .show();
                }
            } else if (repVO instanceof GetIntervalNumberRepVO) {
                GetIntervalNumberRepVO intervalNumberRepVO = (GetIntervalNumberRepVO) repVO;
                if (intervalNumberRepVO.getResult().getRetcode() == 0) {
                    // cutNum is used as the width of each range, while minNum and maxNum bound
                    // which ranges are offered.
                    long cutNum = intervalNumberRepVO.getResult()
                            .getCutNumber();
                    long minNum = intervalNumberRepVO.getResult()
                            .getMinNumber();
                    long maxNum = intervalNumberRepVO.getResult()
                            .getMaxNumber();
                    //2. 区间集
                    areaRanges.clear();
                    // The placeholder goes in first so that position 0 never names a range; the
                    // spinner listener and addInputNumber both rely on that.
                    areaRanges.add(getString(StringRes.pleaseChoose));

                    // Ranges are cutNum wide and start at 1. cutNum must be non-zero because it
                    // divides maxNum. A maxNum of 0 adds nothing past the placeholder and skips
                    // the adapter update.
                    long area = 1;
                    if (maxNum != 0) {
                        // When maxNum is below cutNum, a single range 1~cutNum is offered and
                        // minNum is not checked.
                        if (maxNum / cutNum == 0) {
                            areaRanges.add(area + "~" + cutNum);
                        } else {
                            // The two branches differ only in count, which is maxNum divided by
                            // cutNum rounded up, so the last range can extend past maxNum. Ranges
                            // whose upper end is below minNum are left out. Example: cutNum 100,
                            // minNum 150 and maxNum 350 give count 4; the range for i=0 ends at
                            // 100 and is skipped, leaving 101~200, 201~300 and 301~400.
                            if (maxNum % cutNum == 0) {
                                long count = maxNum / cutNum;
                                for (int i = 0; i < count; i++) {
                                    area = i * cutNum + 1;
                                    if ((i + 1) * cutNum >= minNum) {
                                        areaRanges.add(area + "~" + (i + 1)
                                                * cutNum);
                                    }
                                }
                            } else {
                                long count = (maxNum / cutNum + 1);
                                for (int i = 0; i < count; i++) {
                                    area = i * cutNum + 1;
                                    if ((i + 1) * cutNum >= minNum) {
                                        areaRanges.add(area + "~" + (i + 1)
                                                * cutNum);
                                    }
                                }
                            }
                        }

                        areaAdapter.notifyDataSetChanged();
                        // Returns the spinner to the placeholder, so the user must pick a range
                        // before any numbers are queried.
                        areaSpinner.setSelection(0);
                    }
                }
            } else if (repVO instanceof GetLabelledRepVO) {
                GetLabelledRepVO labelledRepVO = (GetLabelledRepVO) repVO;
                if (labelledRepVO.getResult().getRetcode() == 0) {
                    //可选集
                    labelledNumbers.clear();
                    // A null list means there are no open numbers. Otherwise the reply is
                    // comma-separated, so "1001,1002" adds two entries.
                    if (labelledRepVO.getResult().getLabelled() != null) {
                        String[] strs = labelledRepVO.getResult().getLabelled()
                                .split(",");
                        for (int i = 0; i < strs.length; i++) {
                            labelledNumbers.add(strs[i]);
                        }
                    }

                    // The autocomplete adapter is rebuilt over the refilled list so that
                    // suggestions follow the current range.
                    numberAdapter = new ItemAdapter<String>(ChooseNoActivity.this,
                            IssueResources.LayoutRes.i_actv_item, labelledNumbers);
                    numberInput.setAdapter(numberAdapter);

                    labelledAdapter.notifyDataSetChanged();
                } else {
                    DialogTool
                            .createConfirmDialog(
                                    ChooseNoActivity.this,
                                    getString(StringRes.confirmDialogTitle),
                                    labelledRepVO.getResult().getRetMessage(),
                                    getString(StringRes.ok), "", null, null, -1)
                            .show();
                }
            }

        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.i_choose_no_layout);

        Intent intent = getIntent();
        billId = intent.getStringExtra("BILL_ID");
        commodityId = intent.getStringExtra("COMMODITY_ID");
        holdingSum = intent.getLongExtra("HOLDING_SUM", 0);

        GnntLog.d(className, "billID-->" + billId + ";commodityID-->"
                + commodityId + ";holdingSum-->" + holdingSum);

        initViews();

        ((RadioButton) findViewById(IdRes.rbAutoChoose)).setChecked(true);
        // Registers the reply handler so that responses to this screen's submitted tasks reach
        // repVOListener.
        addOnReceiveRepVOListener(repVOListener);
    }

    /**
     * Looks up every view and wires its listeners and adapters; it must run after setContentView,
     * since every lookup goes through findViewById.
     */
    private void initViews() {
        // title setting
        this.titleView = (TextView) findViewById(IdRes.title);
        this.titleView.setText(getString(StringRes.choose_no));

        // back setting
        this.backButton = (Button) findViewById(IdRes.btnBack);
        this.backButton.setVisibility(View.VISIBLE);
        this.backButton.setOnClickListener(clickListener);

        //初始化控件
        autoChooseLayout = (LinearLayout) findViewById(IdRes.llAutoChoose);
        manualChooseLayout = (LinearLayout) findViewById(IdRes.llManualChoose);
        RadioGroup rgChooseNo = (RadioGroup) findViewById(IdRes.rgChooseNo);
        // Switching modes only toggles which panel is visible; selections already made in either
        // panel are kept.
        rgChooseNo.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == IdRes.rbAutoChoose) {
                    autoChooseLayout.setVisibility(View.VISIBLE);
                    manualChooseLayout.setVisibility(View.GONE);
                } else if (checkedId == IdRes.rbManualChoose) {
                    autoChooseLayout.setVisibility(View.GONE);
                    manualChooseLayout.setVisibility(View.VISIBLE);

                    // The interval list is requested only once, the first time manual mode is
                    // shown. Later switches reuse areaRanges once a reply has filled it.
                    if (areaRanges.size() <= 0) {
                        requestIntervalNumbers();
                    }
                }
            }
        });

        // The auto button gets the left-rounded background and the manual button the right-rounded
        // one, so the pair reads as one segmented control.
        RadioButton rbBuy = (RadioButton) findViewById(IdRes.rbAutoChoose);
        rbBuy.setBackgroundDrawable(createBackground(1, getActivity()));
        RadioButton rbSell = (RadioButton) findViewById(IdRes.rbManualChoose);
        rbSell.setBackgroundDrawable(createBackground(2, getActivity()));

        rbBuy.setChecked(true);

        autoSubmitButton = (Button) findViewById(IdRes.btnAutoSubmit);

        areaSpinner = (Spinner) findViewById(IdRes.spinnerArea);
        numberInput = (AutoCompleteTextView) findViewById(IdRes.actvNo);
        chooseButton = (Button) findViewById(IdRes.btnChoose);
        manualSubmitButton = (Button) findViewById(IdRes.btnManualSubmit);
        addNumButton = (Button) findViewById(IdRes.btnAddNum);
        delButton = (Button) findViewById(IdRes.btnDel);
        labelledListView = (ListView) findViewById(IdRes.listview1);
        selectedListView = (ListView) findViewById(IdRes.listview2);


        labelledListView.setHorizontalFadingEdgeEnabled(false);
        selectedListView.setHorizontalFadingEdgeEnabled(false);
        // The click, spinner and reply handlers later change labelledNumbers and selectedNumbers,
        // then notify these adapters.
        labelledAdapter = new SelectableAdapter(ChooseNoActivity.this, labelledNumbers);
        selectedAdapter = new SelectableAdapter(ChooseNoActivity.this, selectedNumbers);
        labelledListView.setAdapter(labelledAdapter);
        selectedListView.setAdapter(selectedAdapter);
        labelledListView.setOnItemClickListener(itemClickListener);
        selectedListView.setOnItemClickListener(itemClickListener);


        areaAdapter = new ArrayAdapter<String>(this,
                IssueResources.LayoutRes.i_actv_item, areaRanges);
        areaAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        areaSpinner.setAdapter(areaAdapter);
        areaSpinner.setOnItemSelectedListener(spinnerSelectListener);

        autoSubmitButton.setOnClickListener(clickListener);
        chooseButton.setOnClickListener(clickListener);
        manualSubmitButton.setOnClickListener(clickListener);
        addNumButton.setOnClickListener(clickListener);
        delButton.setOnClickListener(clickListener);
    }


    /**
     * 动态创建RadioButton背景图片
     *
     * @param direction  1-left,2-right
     * @param context
     * @return StateListDrawable
     */
    private StateListDrawable createBackground(int direction, Context context) {
        // The corner radius is 45 after AutoLayoutUtils scaling, and the stroke width is 1dp
        // rounded to whole pixels, for example 3 on a screen of density 3.
        int r = AutoLayoutUtils.getScaledSize(45);
        int w = Math.round(TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 1,
                context.getResources().getDisplayMetrics()));
        int sc0 = context.getResources().getColor(ColorRes.stroke);
        int sc1 = context.getResources().getColor(ColorRes.bg_color_deep);
        // setCornerRadii takes x and y radii for the top-left, top-right, bottom-right and
        // bottom-left corners in that order, so leftR rounds only the left corners and rightR only
        // the right ones.
        float[] leftR = {r, r, 0, 0, 0, 0, r, r};
        float[] rightR = {0, 0, r, r, r, r, 0, 0};

        StateListDrawable drawable = null;
        GradientDrawable gdDrawable;

        // The checked state shows a white fill and the unchecked state the deep background colour,
        // with the same stroke on both. The checked entry is added before the empty state set
        // because StateListDrawable uses the first entry that matches, and the empty set matches
        // every state. Any direction other than 1 or 2 returns null.
        if (direction == 1) {// 左
            drawable = new StateListDrawable();
            gdDrawable = new GradientDrawable();
            gdDrawable.setStroke(w, sc0);
            gdDrawable.setColor(Color.WHITE);
            gdDrawable.setCornerRadii(leftR);
            drawable.addState(new int[]{android.R.attr.state_checked},
                    gdDrawable);
            gdDrawable = new GradientDrawable();
            gdDrawable.setStroke(w, sc0);
            gdDrawable.setColor(sc1);
            gdDrawable.setCornerRadii(leftR);
            drawable.addState(new int[]{}, gdDrawable);

        } else if (direction == 2) {// 右
            drawable = new StateListDrawable();
            gdDrawable = new GradientDrawable();
            gdDrawable.setStroke(w, sc0);
            gdDrawable.setColor(Color.WHITE);
            gdDrawable.setCornerRadii(rightR);
            drawable.addState(new int[]{android.R.attr.state_checked},
                    gdDrawable);
            gdDrawable = new GradientDrawable();
            gdDrawable.setStroke(w, sc0);
            gdDrawable.setColor(sc1);
            gdDrawable.setCornerRadii(rightR);
            drawable.addState(new int[]{}, gdDrawable);
        }
        return drawable;
    }


    /**
     * 查询选号点区间
     */
    protected void requestIntervalNumbers() {
        // Asks for the cut size and the number bounds of this bill and commodity; repVOListener
        // turns the reply into spinner ranges.
        GetIntervalNumberReqVO getIntervalNumberReqVO = new GetIntervalNumberReqVO();
        getIntervalNumberReqVO.setUserID(IssueManager.getInstance().getUserID());
        getIntervalNumberReqVO.setSessionID(IssueManager.getInstance().getSessionID());
        getIntervalNumberReqVO.setCommodityID(commodityId);
        getIntervalNumberReqVO.setBillLoadingID(billId);

        SubmitRequestTask task = new SubmitRequestTask(ChooseNoActivity.this, getIntervalNumberReqVO, false);
        MainService.submitTask(task);
    }

    /**
     * 自动选号
     */
    protected void confirmAutoSubmit() {
        // Nothing is sent unless the user confirms in the dialog.
        DialogTool
                .createConfirmDialog(ChooseNoActivity.this,
                        getString(StringRes.confirmDialogTitle),
                        getString(StringRes.ChoosedAutoSubmitConfirm),
                        getString(StringRes.ok),
                        getString(StringRes.cancel),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                SubmitLabelledReqVO submitLabelledReqVO = new SubmitLabelledReqVO();
                                submitLabelledReqVO.setUserID(IssueManager.getInstance()
                                        .getUserID());
                                submitLabelledReqVO.setSessionID(IssueManager
                                        .getInstance().getSessionID());
                                submitLabelledReqVO.setBillID(billId);
                                // An empty number string is the only field that sets this request
                                // apart from the manual submit.
                                submitLabelledReqVO.setInputNumber("");

                                SubmitRequestTask task = new SubmitRequestTask(ChooseNoActivity.this, submitLabelledReqVO, false);
                                MainService.submitTask(task);
                            }
                        }, null, -1).show();
    }


    /**
     * 手动选号
     */
    protected void submitManual() {
        // An empty selection does nothing and shows no message.
        if (selectedNumbers.size() > 0) {
            // Builds a comma-terminated list, so selected numbers 1001 and 1002 give "1001,1002,".
            // The same string is shown in the dialog and sent, which is why it is final for the
            // listener.
            final StringBuffer sb = new StringBuffer();
            for (int i = 0; i < selectedNumbers.size(); i++) {
                sb.append(selectedNumbers.get(i)).append(",");
            }

            String confirmMsg;
            // Choosing fewer numbers than holdingSum switches to the alternate confirmation text;
            // reaching the count uses the standard one.
            if (selectedNumbers.size() < holdingSum) {
                confirmMsg = getString(StringRes.ChoosedSubmitConfirm2) + "\n" + sb.toString();
            } else {
                confirmMsg = getString(StringRes.ChoosedSubmitConfirm) + "\n" + sb.toString();
            }
            DialogTool
                    .createConfirmDialog(ChooseNoActivity.this,
                            getString(StringRes.confirmDialogTitle),
                            confirmMsg,
                            getString(StringRes.ok),
                            getString(StringRes.cancel),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    SubmitLabelledReqVO submitLabelledReqVO = new SubmitLabelledReqVO();
                                    submitLabelledReqVO.setUserID(IssueManager.getInstance()
                                            .getUserID());
                                    submitLabelledReqVO.setSessionID(IssueManager
                                            .getInstance().getSessionID());
                                    submitLabelledReqVO.setBillID(billId);
                                    submitLabelledReqVO.setInputNumber(sb.toString());

                                    SubmitRequestTask task = new SubmitRequestTask(ChooseNoActivity.this, submitLabelledReqVO, false);
                                    MainService.submitTask(task);
                                }
                            }, null, -1).show();
        }
    }


    /**
     * 查询可选号码
     */
    protected void requestLabelledNumbers(long startNo, long endNo) {
        // Queries open numbers from startNo to endNo for this bill; the reply refills
        // labelledNumbers through repVOListener.
        GetLabelledReqVO getLabelledReqVO = new GetLabelledReqVO();
        getLabelledReqVO.setUserID(IssueManager.getInstance().getUserID());
        getLabelledReqVO.setSessionID(IssueManager.getInstance().getSessionID());
        getLabelledReqVO.setStartNo(startNo);
        getLabelledReqVO.setEndNo(endNo);
        getLabelledReqVO.setCommodityID(commodityId);
        getLabelledReqVO.setBillLoadingID(billId);

        SubmitRequestTask task = new SubmitRequestTask(ChooseNoActivity.this, getLabelledReqVO, false);
        MainService.submitTask(task);
    }

    /**
     * 加入已选
     */
    protected void addInputNumber() {
        // The checks run in order and stop at the first failure: a range must be chosen, the input
        // must be non-empty, it must be one of the open numbers in that range, it must not be
        // selected already, and the count must still be below holdingSum. Matching uses String
        // equality, so input with extra spaces is rejected.
        if (areaSpinner.getSelectedItemPosition() == 0) {
            showToast(getString(StringRes.chooseArea));
        } else if (TextUtils.isEmpty(numberInput.getText().toString())) {
            numberInput.setError(getString(StringRes.isNotEmpty));
            numberInput.requestFocus();
        } else if (!labelledNumbers.contains(numberInput.getText().toString())) {
            numberInput.setError(getString(StringRes.AreaIsNotChoose));
            numberInput.requestFocus();
        } else if (selectedNumbers.contains(numberInput.getText().toString())) {
            // 若已选中存在所选号码
            numberInput.setError(getString(StringRes.ChoosedIsExist));
            numberInput.requestFocus();
        } else if (selectedNumbers.size() == holdingSum) {
            numberInput.setError(getString(StringRes.ChoosedIsOK));
            numberInput.requestFocus();
        } else {
            selectedNumbers.add(numberInput.getText().toString());
            selectedAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 删除已选
     */
    protected void removeSelectedNumber() {
        // remove takes the value, so only the first matching entry goes. The selection is then
        // reset to -1 so that no stale index points at the row that moved into its place.
        if (selectedNumbers.contains(selectedAdapter.getSelectedValue())) {
            selectedNumbers.remove(selectedAdapter.getSelectedValue());
            selectedAdapter.setSelectedPosition(-1);
            selectedAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 添加复用
     */
    protected void addLabelledNumber() {
        // An empty selected value is skipped without a message. Otherwise the tapped open number
        // goes through the same duplicate and count checks as typed input, reported by toast
        // instead of a field error.
        if (!labelledAdapter.getSelectedValue().equals("")) {
            if (selectedNumbers.contains(labelledAdapter.getSelectedValue())) {
                showToast(getString(StringRes.ChoosedIsExist));
            } else if (selectedNumbers.size() == holdingSum) {
                showToast(getString(StringRes.ChoosedIsOK));
            } else {
                selectedNumbers.add(labelledAdapter.getSelectedValue());
                selectedAdapter.notifyDataSetChanged();
            }
        }
    }

    private void showToast(String msg) {
        if (toast == null) {
            toast = Toast.makeText(ChooseNoActivity.this, msg, Toast.LENGTH_SHORT);
        } else {
            toast.setText(msg);
            toast.setDuration(Toast.LENGTH_SHORT);
        }
        // Gravity is set on every call, so both a new toast and a reused one appear centred.
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

}
