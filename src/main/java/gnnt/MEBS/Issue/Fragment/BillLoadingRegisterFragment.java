/*
 * Drives a delivery registration form. On creation it requests the commodities the firm holds;
 * choosing a commodity requests the warehouses holding it; choosing a warehouse records the
 * holding and warehouse quantities that bound the request. A typed piece count is multiplied by
 * the commodity's minimum delivery unit to fill the quantity field. Every server reply comes back
 * through one listener that dispatches on the response type, so the form's state lives in fields
 * shared by the spinner listener, the text watcher, the reply handler and submitRegister. A
 * submission passes validation and a confirmation dialog before the register request is sent, and
 * a successful reply resets the commodity selection.
 */
package gnnt.MEBS.Issue.Fragment;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.Issue.IssueManager;
import gnnt.MEBS.Issue.IssueResources.IdRes;
import gnnt.MEBS.Issue.IssueResources.LayoutRes;
import gnnt.MEBS.Issue.IssueResources.StringRes;
import gnnt.MEBS.Issue.PostUI.OnReceiveRepVOListener;
import gnnt.MEBS.Issue.Task.SubmitRequestTask;
import gnnt.MEBS.Issue.VO.ERefreshDataType;
import gnnt.MEBS.Issue.VO.request.BillLoadingRegisterReqVO;
import gnnt.MEBS.Issue.VO.request.FirmHoldingCommodityQueryReqVO;
import gnnt.MEBS.Issue.VO.request.FirmHoldingWarehouseQueryReqVO;
import gnnt.MEBS.Issue.VO.response.BillLoadingRegisterRepVO;
import gnnt.MEBS.Issue.VO.response.FirmHoldingCommodityQueryRepVO;
import gnnt.MEBS.Issue.VO.response.FirmHoldingWarehouseQueryRepVO;
import gnnt.MEBS.Issue.services.MainService;
import gnnt.MEBS.gnntUtil.log.GnntLog;
import gnnt.MEBS.gnntUtil.tools.DialogTool;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

/**
 * Views are bound in onCreateView, so every listener below assumes onCreateView has run before it
 * fires.
 */
public class BillLoadingRegisterFragment extends BaseRefreshFragment {
    /**
     * Keyed by commodity ID, which is also the text shown in the commodity spinner, so the
     * selected item text is the lookup key; entries are added or overwritten on each reload but
     * never removed.
     */
    public HashMap<String, FirmHoldingCommodityQueryRepVO.FirmHoldingCommodityQueryInfo> commodityInfoMap = new HashMap<>();
    /**
     * Spinner items for the commodity list; index 0 is always a prompt or a "no holding" entry, so
     * real commodities start at position 1.
     */
    private ArrayList<String> commodityNames = new ArrayList<>();


    /**
     * Keyed by warehouse name, not ID, because the spinner shows names; two warehouses with the
     * same name would share one entry. The ID sent on submit is read from the stored record.
     */
    private HashMap<String, FirmHoldingWarehouseQueryRepVO.FirmHoldingWarehouseQueryInfo> warehouseInfoMap = new HashMap<>();
    private ArrayList<String> warehouseNames = new ArrayList<>();

    /**
     * An empty string means nothing is chosen; submitRegister checks both with TextUtils.isEmpty
     * before sending.
     */
    private String selectedCommodityId = "";
    private String selectedWarehouseId = "";
    /**
     * Set when a commodity is selected; the piece count is multiplied by it to get the delivery
     * quantity, e.g. unit 5 and 3 pieces give 15.
     */
    private int minDeliveryUnit = 0;//(针对该品种)最小提货单位
    /**
     * Set, like warehouseQuantity, only when a warehouse is selected; the smaller of the two is
     * the upper bound enforced in submitRegister.
     */
    private long holdingSum = 0;//(针对该品种和仓库)总持仓量
    private long warehouseQuantity = 0;//(仓库可用的货点总额)总货物数量

    /**
     * Keeps deliverySumEdit in step with the piece count typed into deliveryJianshuEdit.
     */
    private TextWatcher deliveryTextWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // Here s is the text before the edit; if it was empty, the quantity field is cleared
            // before afterTextChanged writes the new value.
            if (TextUtils.isEmpty(s.toString())) {
                deliverySumEdit.setText("");
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (!TextUtils.isEmpty(s.toString())) {
                // The count is parsed as a whole number and multiplied by minDeliveryUnit; with
                // unit 10 and input "4" the quantity field becomes "40".
                int jianshu = Integer.parseInt(s.toString());
                deliverySumEdit.setText(minDeliveryUnit * jianshu + "");
            } else {
                // With the count cleared and a real warehouse chosen (position 0 is the prompt),
                // the field shows the smaller limit as labelled text instead of a number, e.g.
                // holding 50 and warehouse 80 shows the holding label with 50.
                if (warehouseSpinner.getSelectedItemPosition() != 0) {
                    if (warehouseQuantity > holdingSum)
                        deliverySumEdit.setText(getActivity().getString(StringRes.holding_sum2) + ":" + holdingSum);
                    else
                        deliverySumEdit.setText(getActivity().getString(StringRes.warehouseQYT) + ":" + warehouseQuantity);
                } else
                    deliverySumEdit.setText("");
            }
        }
    };
    /**
     * One listener serves both spinners and tells them apart by view ID.
     */
    private AdapterView.OnItemSelectedListener itemSelectedListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            int mid = parent.getId();
            if (mid == IdRes.spinnerCommodity) {
                // Any commodity selection first wipes the warehouse choice and all derived fields,
                // so a warehouse from an earlier commodity never stays paired with the new one.
                selectedCommodityId = "";
                warehouseSpinner.setSelection(0);
                // The warehouse spinner is unclickable while the prompt is chosen; it is enabled
                // again below and in the warehouse reply handler.
                warehouseSpinner.setClickable(false);
                commodityNameEdit.setText("");
                deliveryJianshuEdit.setText("");
                deliverySumEdit.setText("");
                // Position 0 is the prompt, so only later positions are real commodities.
                if (position != 0) {
                    warehouseSpinner.setClickable(true);
                    // The item text is the commodity ID, the key into commodityInfoMap.
                    selectedCommodityId = commoditySpinner.getSelectedItem().toString();
                    String commodityName = commodityInfoMap.get(selectedCommodityId).getCommodityName();
                    commodityNameEdit.setText(commodityName);
                    deliverySumEdit.setText("");
                    minDeliveryUnit = commodityInfoMap.get(selectedCommodityId).getMinDeliveryUnit();
                    String unit = commodityInfoMap.get(selectedCommodityId).getDeliveryUnit();
                    unitText.setText(unit);
                    // Asynchronous: the warehouse spinner is filled later by receiveListener when
                    // the FirmHoldingWarehouseQueryRepVO arrives; the request uses
                    // selectedCommodityId set just above.
                    loadWarehouses();
                }
            } else if (mid == IdRes.spinnerWarehouse) {
                // Changing warehouse clears the count, its hint and the quantity, so limits from
                // the previous warehouse are not shown against the new one.
                deliveryJianshuEdit.setText("");
                deliveryJianshuEdit.setHint("");
                deliverySumEdit.setText("");
                selectedWarehouseId = "";
                if (position != 0) {
                    // The spinner shows warehouse names, so the name is the map key and the ID
                    // comes from the stored record.
                    selectedWarehouseId = warehouseInfoMap.get(warehouseSpinner.getSelectedItem().toString()).getWareHouseID();
                    holdingSum = warehouseInfoMap.get(warehouseSpinner.getSelectedItem().toString()).getHolding();
                    warehouseQuantity = warehouseInfoMap.get(warehouseSpinner.getSelectedItem().toString()).getWareHouseQuantity();
                    GnntLog.d(TAG, "holdingSum-->" + holdingSum + ";warehouseSum-->" + warehouseQuantity);
                    // The smaller of holding and warehouse stock becomes the limit. The hint
                    // divides it by minDeliveryUnit using integer division, e.g. limit 23 and unit
                    // 5 gives an available count of 4. Equal values take the else branch, which
                    // shows the same number.
                    if (holdingSum < warehouseQuantity) {
                        deliverySumEdit.setText(getActivity().getString(StringRes.holding_sum2) + ":" + holdingSum);
                        deliveryJianshuEdit.setHint(getActivity().getString(StringRes.ableDeliveryJianshu) + holdingSum / minDeliveryUnit + "");
                    } else {
                        deliverySumEdit.setText(getActivity().getString(StringRes.warehouseQYT) + ":" + warehouseQuantity);
                        deliveryJianshuEdit.setHint(getActivity().getString(StringRes.ableDeliveryJianshu) + warehouseQuantity / minDeliveryUnit + "");
                    }
                }

            }
            // Any selection change removes an error that submitRegister left on the count field.
            deliveryJianshuEdit.setError(null, null);
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }
    };
    /**
     * Routes the form's buttons and the date text by view ID.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == IdRes.btnReset) {
                resetForm();
            } else if (id == IdRes.btnSubmit) {
                submitRegister();
            } else if (id == IdRes.btnRefresh) {
                // Refresh reloads the commodity list and shows the progress bar until the reply
                // arrives.
                loadCommodities();
            } else if (id == IdRes.txtBillDate) {
                // The picker opens on the stored date. Month is zero-based as in Calendar, and the
                // chosen values are written back into the same fields before the label is redrawn.
                new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        BillLoadingRegisterFragment.this.year = year;
                        BillLoadingRegisterFragment.this.month = monthOfYear;
                        BillLoadingRegisterFragment.this.day = dayOfMonth;
                        updateDateText();
                    }
                }, year, month, day).show();
            }
        }
    };
    /*请求-响应监听接口*/
    private OnReceiveRepVOListener receiveListener = new OnReceiveRepVOListener() {
        @Override
        public void onReceiveRepVO(RepVO repVO) {
            // Every reply for this screen arrives here, and the concrete RepVO type decides which
            // branch runs; a null reply returns early and leaves the progress bar showing.
            if (repVO == null)
                return;
            // Any non-null reply ends the loading state started by loadCommodities or by the
            // submit confirmation.
            refreshButton.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
            if (repVO instanceof BillLoadingRegisterRepVO) {
                BillLoadingRegisterRepVO registerRepVO = (BillLoadingRegisterRepVO) repVO;
                // Retcode 0 means success; any other code shows the server's message in a dialog.
                if (registerRepVO.getResult() != null && registerRepVO.getResult().getRetcode() == 0) {
                    Dialog dialog = DialogTool.createConfirmDialog(getActivity(), getString(StringRes.confirmDialogTitle),
                            getActivity().getString(StringRes.billRegisterSuccess), getString(StringRes.ok), "",
                            null, null, -1);
                    dialog.show();

                    //登记完成，回到初始状态
                    commoditySpinner.setSelection(0);
                    // Returning the commodity spinner to its prompt lets the selection listener
                    // clear the dependent fields; the refresh notice then tells IssueManager that
                    // bill-loading data changed.
                    IssueManager.getInstance().notifyRefresh(ERefreshDataType.BILLLOADING_DATA_CHANGE);
                } else if (registerRepVO.getResult() != null) {
                    Dialog dialog = DialogTool.createConfirmDialog(getActivity(), getString(StringRes.confirmDialogTitle),
                            registerRepVO.getResult().getRetMessage(), getString(StringRes.ok), "",
                            null, null, -1);
                    dialog.show();
                }
            } else if (repVO instanceof FirmHoldingCommodityQueryRepVO) {
                FirmHoldingCommodityQueryRepVO queryRepVO = (FirmHoldingCommodityQueryRepVO) repVO;
                // The name list is rebuilt from scratch on every reply, while the info map is only
                // overwritten by key.
                if (commodityNames != null)
                    commodityNames.clear();
                if (commoditySpinner.getAdapter() != null)
                    ((ArrayAdapter<?>) commoditySpinner.getAdapter()).notifyDataSetChanged();
                if (queryRepVO.getResult() != null && queryRepVO.getResult().getRetcode() == 0) {
                    // A prompt is put at index 0 so that position 0 means no choice in
                    // onItemSelected.
                    if (queryRepVO.getResult().getTotalRecords() > 0) {
                        //请选择品种
                        commoditySpinner.setClickable(true);
                        commodityNames.add(getString(StringRes.spinnercommodity));
                        for (int i = 0; i < queryRepVO.getResultList().getRecords().size(); i++) {
                            commodityNames.add(queryRepVO.getResultList().getRecords().get(i).getCommodityID());
                            commodityInfoMap.put(queryRepVO.getResultList().getRecords().get(i).getCommodityID(),
                                    queryRepVO.getResultList().getRecords().get(i));
                        }
                    } else {
                        // With no records, the single entry is explanatory text and the spinner is
                        // made unclickable, so it cannot be picked as a commodity.
                        commodityNames.add(getActivity().getString(StringRes.noHolding));
                        commoditySpinner.setClickable(false);
                    }
                    // A new adapter is set on each reply, using a custom item layout for the
                    // closed spinner and the platform dropdown layout for the open list.
                    ArrayAdapter<String> adapter = new
                            ArrayAdapter<String>(getActivity(), LayoutRes.i_actv_item, commodityNames);
                    adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    commoditySpinner.setAdapter(adapter);
                } else if (queryRepVO.getResult() != null) {
                    // A failure that carries a result shows its message; a reply with no result
                    // object shows nothing.
                    Dialog dialog = DialogTool.createConfirmDialog(getActivity(), getString(StringRes.confirmDialogTitle),
                            queryRepVO.getResult().getRetMessage(), getString(StringRes.ok), "",
                            null, null, -1);
                    dialog.show();
                }
            } else if (repVO instanceof FirmHoldingWarehouseQueryRepVO) {
                FirmHoldingWarehouseQueryRepVO queryRepVO = (FirmHoldingWarehouseQueryRepVO) repVO;
                // Mirrors the commodity branch, but entries are warehouse names keyed into
                // warehouseInfoMap.
                if (warehouseNames != null)
                    warehouseNames.clear();
                if (warehouseSpinner.getAdapter() != null)
                    ((ArrayAdapter<?>) warehouseSpinner.getAdapter()).notifyDataSetChanged();
                if (queryRepVO.getResult() != null && queryRepVO.getResult().getRetcode() == 0) {
                    if (queryRepVO.getResult().getTotalRecords() > 0) {
                        // Re-enables the spinner that the commodity selection disabled.
                        warehouseSpinner.setClickable(true);
                        warehouseNames.add(getString(StringRes.spinnerWareHouse));
                        for (int i = 0; i < queryRepVO.getResultList().getRecords().size(); i++) {
                            warehouseNames.add(queryRepVO.getResultList().getRecords().get(i).getWareHouseName());
                            warehouseInfoMap.put(queryRepVO.getResultList().getRecords().get(i).getWareHouseName(),
                                    queryRepVO.getResultList().getRecords().get(i));
                        }
                    } else {
                        // With no warehouses, the only entry is explanatory text and selection
                        // stays disabled.
                        warehouseNames.add(getActivity().getString(StringRes.noWareHouse));
                        warehouseSpinner.setClickable(false);
                    }
                    ArrayAdapter<String> adapter = new
                            ArrayAdapter<String>(getActivity(), LayoutRes.i_actv_item, warehouseNames);
                    adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    warehouseSpinner.setAdapter(adapter);
                } else if (queryRepVO.getResult() != null) {
                    Dialog dialog = DialogTool.createConfirmDialog(getActivity(), getString(StringRes.confirmDialogTitle),
                            queryRepVO.getResult().getRetMessage(), getString(StringRes.ok), "",
                            null, null, -1);
                    dialog.show();
                }
            }
        }
    };
    private Button refreshButton;//刷新
    private Button submitButton;
    private Button resetButton;
    private Spinner commoditySpinner;//品种
    private Spinner warehouseSpinner;//仓库
    private EditText commodityNameEdit;//品名
    /**
     * The text watcher for this field is attached from its focus listener in onCreateView.
     */
    private EditText deliveryJianshuEdit;//预计提货件数
    /**
     * Holds either a numeric quantity or a labelled limit text, depending on which path wrote it
     * last.
     */
    private EditText deliverySumEdit;//预计提货量
    private TextView unitText;//计量单位(提货单位)
    private TextView billDateText;//预计提货日期
    private TextView titleText;//页面抬头
    private ProgressBar progressBar;

    /**
     * The chosen delivery date. Month is zero-based as returned by Calendar and DatePicker, and
     * updateDateText adds one when formatting.
     */
    private int year;
    private int month;
    private int day;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(LayoutRes.i_bill_loading_register_layout, container, false);
        titleText = (TextView) view.findViewById(IdRes.title);
        titleText.setText(getActivity().getResources().getString(StringRes.title_bill_loading_register));

        commoditySpinner = (Spinner) view.findViewById(IdRes.spinnerCommodity);
        warehouseSpinner = (Spinner) view.findViewById(IdRes.spinnerWarehouse);
        commoditySpinner.setOnItemSelectedListener(itemSelectedListener);
        warehouseSpinner.setOnItemSelectedListener(itemSelectedListener);

        commodityNameEdit = (EditText) view.findViewById(IdRes.etCommodityName);
        deliveryJianshuEdit = (EditText) view.findViewById(IdRes.etDeliveryJianshu);
        // The watcher is attached from the focus callback rather than here, so setText calls made
        // before the field first gains focus do not reach it.
        deliveryJianshuEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                //交货件数输入框获取焦点增加监听
                deliveryJianshuEdit.addTextChangedListener(deliveryTextWatcher);
            }
        });

        deliverySumEdit = (EditText) view.findViewById(IdRes.etDeliverySum);
        unitText = (TextView) view.findViewById(IdRes.txtUnit);
        billDateText = (TextView) view.findViewById(IdRes.txtBillDate);

        submitButton = (Button) view.findViewById(IdRes.btnSubmit);
        resetButton = (Button) view.findViewById(IdRes.btnReset);
        refreshButton = (Button) view.findViewById(IdRes.btnRefresh);
        progressBar = (ProgressBar) view.findViewById(IdRes.iv_progress);
        //添加点击监听
        refreshButton.setOnClickListener(clickListener);
        submitButton.setOnClickListener(clickListener);
        resetButton.setOnClickListener(clickListener);
        billDateText.setOnClickListener(clickListener);

        //添加回调
        registerReceiveListener(receiveListener);
        // initDefaultDate needs billDateText already bound. The reply listener is registered
        // before loadCommodities sends its request, so the reply has a handler.
        initDefaultDate();
        loadCommodities();

        return view;
    }

    /*加载品种*/
    private void loadCommodities() {
        // Hiding refresh and showing the progress bar prevents a second request until
        // receiveListener restores them.
        refreshButton.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
        FirmHoldingCommodityQueryReqVO queryReqVO
                = new FirmHoldingCommodityQueryReqVO();
        queryReqVO.setUserID(IssueManager.getInstance().getUserID());
        queryReqVO.setSessionID(IssueManager.getInstance().getSessionID());
        SubmitRequestTask task = new SubmitRequestTask(this, queryReqVO, false);
        MainService.submitTask(task);
    }

    /*初始化提货日期,默认是系统时间*/
    private void initDefaultDate() {
        // Today's date comes from the device clock.
        Calendar c = Calendar.getInstance();
        year = c.get(Calendar.YEAR);
        month = c.get(Calendar.MONTH);
        day = c.get(Calendar.DAY_OF_MONTH);
        updateDateText();
    }

    /*更新提货日期*/
    private void updateDateText() {
        StringBuffer sb = new StringBuffer();
        sb.append(year).append("-");

        // Month is zero-based, so values 0 to 8 are months 1 to 9 and get a leading zero. For
        // example, month 2 and day 7 produce "-03-07", giving the yyyy-MM-dd text that
        // submitRegister parses back.
        if (month < 9 && month >= 0) sb.append("0").append(month + 1).append("-");
        else sb.append(month + 1).append("-");
        if (day > 0 && day < 10) sb.append("0").append(day);
        else sb.append(day);

        billDateText.setText(sb.toString());
    }

    /*加载当前可以提货仓库*/
    protected void loadWarehouses() {
        // Unlike loadCommodities, this request does not switch on the progress bar.
        FirmHoldingWarehouseQueryReqVO queryReqVO
                = new FirmHoldingWarehouseQueryReqVO();
        queryReqVO.setUserID(IssueManager.getInstance().getUserID());
        queryReqVO.setSessionID(IssueManager.getInstance().getSessionID());
        // Uses selectedCommodityId, so it must be set before this call, as onItemSelected does.
        queryReqVO.setCommodityID(selectedCommodityId);
        SubmitRequestTask task = new SubmitRequestTask(this, queryReqVO, false);
        MainService.submitTask(task);
    }

    /*重置*/
    protected void resetForm() {
        // The spinners are reset through setSelection, so clearing the selected IDs is left to the
        // selection listener; the date returns to today.
        commodityNameEdit.setText("");
        deliveryJianshuEdit.setText("");
        deliverySumEdit.setText("");
        commoditySpinner.setSelection(0);
        warehouseSpinner.setSelection(0);
        unitText.setText("");
        initDefaultDate();
    }

    /*提交*/
    protected void submitRegister() {
        // Checks run in order: commodity, warehouse, count, date, then the quantity limit. The
        // first failure shows a message and nothing is sent.
        if (TextUtils.isEmpty(selectedCommodityId)) {
            Dialog dialog = DialogTool.createConfirmDialog(getActivity(), getString(StringRes.confirmDialogTitle),
                    getActivity().getString(StringRes.spinnercommodity2), getString(StringRes.ok), "",
                    null, null, -1);
            dialog.show();
        } else if (TextUtils.isEmpty(selectedWarehouseId)) {
            Dialog dialog = DialogTool.createConfirmDialog(getActivity(), getString(StringRes.confirmDialogTitle),
                    getActivity().getString(StringRes.spinnerWareHouse2), getString(StringRes.ok), "",
                    null, null, -1);

            dialog.show();
        } else if (TextUtils.isEmpty(deliveryJianshuEdit.getText().toString())) {
            // An empty count is marked on the field itself, which takes focus, instead of being
            // reported in a dialog.
            deliveryJianshuEdit.setError(getActivity().getString(StringRes.isNotEmpty));
            deliveryJianshuEdit.requestFocus();
        } else {
            //判断提货日期的合法性
            long billTime = StrConvertTool.strToDate(billDateText.getText().toString()).getTime();
            // Today is formatted to text and parsed back, giving a value of the same form as
            // billTime, which is also parsed from text.
            long curTime = StrConvertTool.strToDate(StrConvertTool.fmtDate(new Date())).getTime();
            // The commodity's earliest delivery date is looked up by the selected ID; the picked
            // date may precede neither it nor today.
            long commStartEarlyDate = StrConvertTool.strToDate(commodityInfoMap.get(selectedCommodityId).getStartEarlyDate()).getTime();
            if (billTime < curTime) {
                Dialog dialog = DialogTool.createConfirmDialog(getActivity(), getString(StringRes.confirmDialogTitle),
                        getActivity().getString(StringRes.billDateXCurrent), getString(StringRes.ok), "",
                        null, null, -1);
                dialog.show();
                return;
            } else if (billTime < commStartEarlyDate) {
                Dialog dialog = DialogTool.createConfirmDialog(getActivity(), getString(StringRes.confirmDialogTitle),
                        getActivity().getString(StringRes.isNotToDeliveryDate), getString(StringRes.ok), "",
                        null, null, -1);
                dialog.show();
                return;
            }
            //判断提货量不超过持仓与仓库中较小的数值

            int jianshu = Integer.parseInt(deliveryJianshuEdit.getText().toString());

            // The quantity is read back from the field the text watcher filled, not recomputed
            // from the count.
            int sum = Integer.parseInt(deliverySumEdit.getText().toString());

            // Same bound as in onItemSelected. With holding 100 and warehouse 80 the else branch
            // applies, and a quantity of 85 is rejected with the warehouse message.
            if (warehouseQuantity > holdingSum) {
                if (sum > holdingSum) {
                    deliveryJianshuEdit.setError(getActivity().getString(StringRes.holdingNotSum));
                    deliveryJianshuEdit.requestFocus();
                    return;
                }
            } else {
                if (sum > warehouseQuantity) {
                    deliveryJianshuEdit.setError(getActivity().getString(StringRes.warehouseNoQYT));
                    deliveryJianshuEdit.requestFocus();
                    return;
                }
            }

            //询问是否提交
            String message = getActivity().getString(StringRes.delivery_jianshu) + jianshu + "\n" +
                    getActivity().getString(StringRes.delivery_sum) + deliverySumEdit.getText().toString();
            // Nothing is sent unless the user confirms; cancel has no listener, so the form stays
            // as it is.
            DialogTool.createConfirmDialog(getActivity(), getActivity().getString(StringRes.confirmDialogTitle),
                    message,
                    getActivity().getString(StringRes.ok), getActivity().getString(StringRes.cancel),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Starts the loading state; receiveListener's BillLoadingRegisterRepVO
                            // branch ends it and shows the outcome.
                            refreshButton.setVisibility(View.GONE);
                            progressBar.setVisibility(View.VISIBLE);
                            //构造数据包发送CS
                            BillLoadingRegisterReqVO registerReqVO = new BillLoadingRegisterReqVO();
                            registerReqVO.setUserID(IssueManager.getInstance().getUserID());
                            registerReqVO.setSessionID(IssueManager.getInstance().getSessionID());
                            registerReqVO.setCommodityID(selectedCommodityId);
                            registerReqVO.setWarehouseID(selectedWarehouseId);
                            // Values are sent as the texts shown in the form: the yyyy-MM-dd date
                            // label and the count and quantity fields.
                            registerReqVO.setDeliveryDate(billDateText.getText().toString());
                            registerReqVO.setDeliveryRecords(deliveryJianshuEdit.getText().toString());
                            registerReqVO.setDeliveryQuantity(deliverySumEdit.getText().toString());
                            SubmitRequestTask task = new SubmitRequestTask(BillLoadingRegisterFragment.this, registerReqVO, false);
                            MainService.submitTask(task);
                        }
                    }, null, -1).show();
        }

    }

}
