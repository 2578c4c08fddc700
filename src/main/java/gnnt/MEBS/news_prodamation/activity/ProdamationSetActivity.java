/*
 * Screen where the user picks which markets and notice types to receive notices for, shown as two
 * tabs whose fragments are created once and then shown or hidden. The selections arrive in the
 * public fields marketSelection, marketJson and typeJson; this class only reads them, so other
 * code must fill them. Pressing back runs confirmAndSave, which checks those fields against the
 * stored settings. It then leaves, shows a toast, or asks for confirmation before
 * saveNoticeSetting sends a request. The server's reply comes back through repVoListener, which
 * stores the JSON locally and then leaves the screen.
 */
package gnnt.MEBS.news_prodamation.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import gnnt.MEBS.FrameWork.PostUI.ReceiveRepVOListener;
import gnnt.MEBS.FrameWork.SessionManager;
import gnnt.MEBS.FrameWork.VO.response.MarketResponseVO;
import gnnt.MEBS.FrameWork.activitys.BaseActivity;
import gnnt.MEBS.FrameWork.services.MainService;
import gnnt.MEBS.FrameWork87.R;
import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.DialogTool;
import gnnt.MEBS.news_prodamation.VO.request.NoticeSetRequestVO;
import gnnt.MEBS.news_prodamation.VO.response.NoticeSetResponseVO;
import gnnt.MEBS.news_prodamation.VO.response.NoticeTypeResponseVO;
import gnnt.MEBS.news_prodamation.fragment.MarketNoticeFragment;
import gnnt.MEBS.news_prodamation.fragment.ProdamationNoticeFragment;
import gnnt.MEBS.news_prodamation.task.NpCommunicateTask;
import gnnt.MEBS.news_prodamation.utils.AppPrefs;

import java.util.List;

/**
 * 公告设置类
 */
public class ProdamationSetActivity extends BaseActivity {
    // 本地设置存储
    private AppPrefs settingsStore;
    // 返回按钮
    private ImageButton backButton;
    // 公告设置选项组
    private RadioGroup proRadioGroup;
    // 行情列表提示
    private RadioButton marketRadioButton;
    // 供应列表提示
    private RadioButton prodamationRadioButton;

    /**
     * Used for every show, hide and add transaction of the tab fragments.
     */
    private FragmentManager fragmentManager;
    /**
     * Cache of tab fragments keyed by the radio button id, so each tab's fragment is built once
     * and later only hidden or shown.
     */
    private SparseArray<Fragment> fragments;
    // 存储公告交易行情
    public String marketSelection = "";
    // 记录JSON格式的行情
    public String marketJson = null;
    // 记录JSON格式的公告
    public String typeJson = null;

    // 提交给服务器的行情ID和公告类型，以逗号分隔
    String marketIds = "";
    /**
     * Comma-joined ids, each followed by a comma (market ids 3 and 7 give "3,7,"). Both start
     * empty and are rebuilt only in the branch of confirmAndSave where both selections exist and
     * differ from the stored ones.
     */
    String typeIds = "";
    // 是否从欢迎界面进入
    public boolean launchedFromWelcome = false;

    /**
     * On create.
     * 设置公告页面的创建
     * @param savedInstanceState the saved instance state
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById call below, or those calls find nothing.
        setContentView(R.layout.np_prodamation_set_layout);
        // 判断从哪个页面跳转过来的
        launchedFromWelcome = getIntent().getBooleanExtra("isNO1",
                false);
        // 创建本地设置存储
        settingsStore = new AppPrefs(this);

        // 初始化返回按钮
        backButton = (ImageButton) findViewById(R.id.imgBtn_back);
        // 公告设置页
        proRadioGroup = (RadioGroup) findViewById(R.id.pro_rg);
        // 行情提示列表
        marketRadioButton = (RadioButton) findViewById(R.id.btn_market);
        // 公告提示列表
        prodamationRadioButton = (RadioButton) findViewById(R.id.btn_prodamation);
        // 获取fragment的管理器
        fragmentManager = getSupportFragmentManager();
        // 创建fragments的数组
        fragments = new SparseArray<Fragment>();
        // 重建时取回 FragmentManager 已恢复的 fragment
        for (int id : new int[] { R.id.btn_market, R.id.btn_prodamation }) {
            // The tag is the radio button id as a string, matching the tag used in
            // transaction.add. After the activity is recreated, the fragments the FragmentManager
            // already restored are reused instead of being added a second time.
            Fragment restored = fragmentManager.findFragmentByTag(String.valueOf(id));
            if (restored != null) {
                fragments.put(id, restored);
            }
        }
        // 监听器
        proRadioGroup.setOnCheckedChangeListener(checkedChangeListener);
        // The listener is installed first so that this call fires it and builds the market tab on
        // startup.
        marketRadioButton.setChecked(true);
        backButton.setOnClickListener(backClickListener);
        // Replies to the tasks submitted from this screen are delivered to repVoListener.
        setOnReceiveRepVOListener(repVoListener);
    }

    /**
     * Hides every cached fragment so that after the transaction only the newly selected tab is
     * visible.
     */
    private void hideFragments(FragmentTransaction transaction) {
        for (int i = 0; i < fragments.size(); i++) {
            Fragment fragment = fragments.valueAt(i);
            transaction.hide(fragment);
        }
    }


    private RadioGroup.OnCheckedChangeListener checkedChangeListener = new RadioGroup.OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {

            FragmentTransaction transaction = fragmentManager.beginTransaction();
            hideFragments( transaction);
            // A fragment is created only the first time its tab is chosen. For an id that matches
            // neither case, every fragment is hidden and nothing is added.
            Fragment fragment = fragments.get(checkedId);
            if (fragment == null) {
                switch (checkedId) {
                    case R.id.btn_market:
                        fragment = new MarketNoticeFragment();
                        break;
                    case R.id.btn_prodamation:
                        fragment = new ProdamationNoticeFragment();
                        break;
                }
                if (fragment != null) {
                    // Adds the fragment into the content container under its id tag, which is what
                    // onCreate later looks it up by.
                    transaction.add(R.id.fragment_content, fragment, String.valueOf(checkedId));
                    fragments.put(checkedId, fragment);
                }
            } else {
                transaction.show(fragment);
            }
            // Hiding, adding and showing take effect together in this single commit.
            transaction.commit();
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    /**
     * 返回按钮的点击事件
     */
    private View.OnClickListener backClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Back never leaves directly. It goes through validation, which may only show a toast
            // or a dialog and keep the user here.
            confirmAndSave();
        }
    };

    /**
     * 检查填写公告设置时的各种情况
     */
    private void confirmAndSave() {
        //如果没有选择行情
        if (TextUtils.isEmpty(marketSelection)) {
            // 提示最少选择一个
            Toast.makeText(ProdamationSetActivity.this,
                    getString(R.string.lasterOneMarket), Toast.LENGTH_SHORT)
                    .show();
        } else {

            // The market selection is saved before any other check, so it stays stored even if the
            // user cancels a later dialog or nothing is submitted.
            settingsStore.setMarketJson(marketSelection);
            // 如果行情和公告均为空
            if (marketJson == null && typeJson == null) {
                // 如果从欢迎界面进入公告设置
                if (launchedFromWelcome) {
                    // 确认弹窗
                    DialogTool.createConfirmDialog(this, getString(R.string.confirmDialogTitle),
                            getString(R.string.market_type_allNo),
                            getString(R.string.confirmDialogPositiveBtnName),
                            getString(R.string.confirmDialogNegativeBtnName),
                            new DialogInterface.OnClickListener() {
                                // Confirming submits the current id strings, which at this point
                                // may still be empty.
                                @Override
                                public void onClick(DialogInterface dialogInterface,
                                                    int i) {
                                    //保存公告配置
                                    saveNoticeSetting(marketIds, typeIds);
                                }
                            },
                            new DialogInterface.OnClickListener() {
                                // Declining switches to the notice type tab so the user can choose
                                // there instead of saving an empty setting.
                                @Override
                                public void onClick(DialogInterface dialogInterface,
                                                    int i) {
                                    // 打开 供应列表
                                    prodamationRadioButton.setChecked(true);
                                    // The dialog is closed by hand because this button only
                                    // switches tabs.
                                    dialogInterface.dismiss();
                                }
                            }, -1).show();
                    // 否则
                } else {
                    // 如果本地保存的公告类型和行情都为空
                    if (settingsStore.getSelectType().equals("")
                            && settingsStore.getSelectPushMarket().equals("")) {
                            // 确认弹窗
                        DialogTool.createConfirmDialog(this,
                                getString(R.string.confirmDialogTitle),
                                getString(R.string.market_type_allNo),
                                getString(R.string.confirmDialogPositiveBtnName),
                                getString(R.string.confirmDialogNegativeBtnName),
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface,
                                                        int i) {
                                        //保存公告配置
                                        saveNoticeSetting(marketIds, typeIds);
                                    }
                                },
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface,
                                                        int i) {
                                        // 打开 供应列表
                                        prodamationRadioButton
                                                .setChecked(true);
                                       dialogInterface.dismiss();
                                    }
                                }, -1).show();
                    } else
                        navigateAfterSave();
                }
            // 行情未设置，公告不为空
            } else if (marketJson == null && !"".equals(typeJson)) {
                // Here marketJson is null and typeJson is a non-empty string. Nothing is
                // submitted; the screen just leaves.
                navigateAfterSave();
            // 行情为空，公告不为空
            } else if ("".equals(marketJson) && !"".equals(typeJson)) {
                // Reached when marketJson is "" and typeJson is anything other than "", null
                // included.
                Toast.makeText(ProdamationSetActivity.this,
                        getString(R.string.notice_choose_noticeType),
                        Toast.LENGTH_SHORT).show();
            // 行情不为空，公告为空
            } else if (!"".equals(marketJson) && "".equals(typeJson)) {
                // Also catches marketJson null with typeJson "", because the earlier branches need
                // typeJson to differ from "" whenever marketJson is null.
                Toast.makeText(ProdamationSetActivity.this,
                        getString(R.string.notice_choose_noticeMarket),
                        Toast.LENGTH_SHORT).show();

            // 两者都为空
            } else if ("".equals(marketJson) && "".equals(typeJson)) {
                // 确认弹窗
                DialogTool.createConfirmDialog(this, getString(R.string.confirmDialogTitle),
                        getString(R.string.market_type_allNo),
                        getString(R.string.confirmDialogPositiveBtnName),
                        getString(R.string.confirmDialogNegativeBtnName),
                        new DialogInterface.OnClickListener() {
                            // Confirms saving with nothing chosen.
                            @Override
                            public void onClick(DialogInterface dialogInterface,
                                                int i) {
                                // 保存公告设置
                                saveNoticeSetting(marketIds, typeIds);
                            }
                        },
                        new DialogInterface.OnClickListener() {
                            // Declining opens the notice type tab to let the user pick something.
                            @Override
                            public void onClick(DialogInterface dialogInterface,
                                                int i) {
                                // 默认选在公告栏
                                prodamationRadioButton.setChecked(true);
                                dialogInterface.dismiss();
                            }
                        }, -1).show();
            // 两者都不为空的情况
            } else {
                // Reached when marketJson is non-empty and typeJson is non-empty or null. The
                // comparison is plain string equality with the stored JSON, so any difference in
                // text counts as a change; a null typeJson never equals the stored value.
                if (settingsStore.getSelectType().equals(typeJson)
                        && settingsStore.getSelectPushMarket().equals(marketJson)) {
                    //没有改变之前设置的直接返回
                    navigateAfterSave();

                } else {
                    Gson gson = new Gson();
                    // Gson returns null for null input, which is why both lists are null-checked
                    // before use; a null typeJson therefore leaves typeIds as "".
                    List<MarketResponseVO.MarketInfo> marketList = gson.fromJson(marketJson, new TypeToken<List<MarketResponseVO.MarketInfo>>() {
                    }.getType());
                    List<NoticeTypeResponseVO.NoticeTypeInfo> typeList = gson.fromJson(typeJson, new TypeToken<List<NoticeTypeResponseVO.NoticeTypeInfo>>() {
                    }.getType());

                    // Cleared so that repeated presses of back do not append ids onto the previous
                    // run's strings.
                    marketIds = "";
                    typeIds = "";
                    if (marketList != null) {
                        for (int i = 0; i < marketList.size(); i++) {
                            // For markets with ids 3 and 7 this yields "3,7,".
                            marketIds += marketList.get(i).getMarketID() + ",";
                        }
                    }
                    if (typeList != null) {
                        for (int i = 0; i < typeList.size(); i++) {
                            // These strings are fields, reset above, so each pass through this
                            // branch collects the ids afresh.
                            typeIds += typeList.get(i).getType() + ",";
                        }
                    }
                    // 设置已改变，弹窗确认是否提交
                    DialogTool.createConfirmDialog(this, getString(R.string.confirmDialogTitle),
                            getString(R.string.pushSetChanged),
                            getString(R.string.confirmDialogPositiveBtnName),
                            getString(R.string.confirmDialogNegativeBtnName),
                            new DialogInterface.OnClickListener() {
                                // Submits the freshly built id strings; the local copy is updated
                                // only when the server reply reports success.
                                @Override
                                public void onClick(DialogInterface dialogInterface,
                                                    int i) {
                                    // 保存公告设置
                                    saveNoticeSetting(marketIds, typeIds);
                                }

                            },
                            new DialogInterface.OnClickListener() {
                                // Declining closes the screen without sending anything, though
                                // marketSelection was already saved above.
                                @Override
                                public void onClick(DialogInterface dialogInterface,
                                                    int i) {
                                    // 关闭
                                    finish();
                                }

                            }, -1).show();

                }

            }
        }
    }

    /**
     * 设置完成后离开公告设置页
     */
    private void navigateAfterSave() {
        // 从欢迎页面进入公告设置页
        if (launchedFromWelcome) {
            // 打开公告主页
            Intent i = new Intent(ProdamationSetActivity.this,
                    ProdamationActivity.class);
            // Entered from the welcome screen, so there is no caller waiting for a result; the
            // main notice screen is opened in this screen's place.
            startActivity(i);
            finish();

        // 不从欢迎页面进入关闭公告设置页
        } else {
            // Result code 1 is returned to whichever activity started this screen.
            setResult(1);
            finish();
        }

    }

    /**
     * 保存公告设置信息
     */
    private void saveNoticeSetting(String marketID, String type) {
        // The request carries the logged-in user's pins code and session id together with the
        // comma-joined market and type ids.
        NoticeSetRequestVO requestVO = new NoticeSetRequestVO();
        requestVO.setPinsCode(SessionManager.getInstance().getLogonUser().getPinsCode());
        requestVO.setSessionID(SessionManager.getInstance().getLogonUser().getSessionID());
        requestVO.setMarketID(marketID);
        requestVO.setType(type);
        NpCommunicateTask task = new NpCommunicateTask(ProdamationSetActivity.this, requestVO);
        // The task runs asynchronously, and its reply arrives in repVoListener.
        MainService.submitTask(task);


    }

    /**
     * Only NoticeSetResponseVO replies are handled here; any other reply type is ignored.
     */
    private ReceiveRepVOListener repVoListener = new ReceiveRepVOListener() {
        @Override
        public void onReceiveRepVO(RepVO vo) {
            // 公告设置
            if (vo instanceof NoticeSetResponseVO) {
                NoticeSetResponseVO noticeSetResponseVO = (NoticeSetResponseVO) vo;
                // 提示情况
                if (noticeSetResponseVO.getResult().getRetCode() == 0) {
                    // 保存到本地
                    settingsStore.setSelectType(typeJson);
                    // These stored strings are what the unchanged check in confirmAndSave compares
                    // against on the next visit.
                    settingsStore.setSelectPushMarket(marketJson);
                    Toast.makeText(ProdamationSetActivity.this,
                            getString(R.string.noticeSaveSuccess), Toast.LENGTH_SHORT).show();
                    // The screen is left only after a successful save.
                    navigateAfterSave();
                } else {
                    // On failure the server's message is shown and the user stays on this screen.
                    Toast.makeText(ProdamationSetActivity.this,
                            noticeSetResponseVO.getResult().getRetMessage(),
                            Toast.LENGTH_SHORT).show();
                }
            }
        }
    };
}
