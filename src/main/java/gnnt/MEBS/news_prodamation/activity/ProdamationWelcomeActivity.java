/*
 * Entry screen that loads notice settings data before sending the user on. At start it requests
 * the markets that support notices and matches their ids against all markets in the session. The
 * matched markets are stored in NewsDataHolder and used to refresh the saved market selection.
 * Only after that reply succeeds does it request notice types, which are stored locally and in
 * memory. Then it opens the settings screen marked as a first visit when no market selection is
 * saved, and the main notice screen otherwise.
 */
package gnnt.MEBS.news_prodamation.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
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
import gnnt.MEBS.news_prodamation.NewsDataHolder;
import gnnt.MEBS.news_prodamation.VO.request.NoticeTypeRequestVO;
import gnnt.MEBS.news_prodamation.VO.request.SupportNoticeMarketRequestVO;
import gnnt.MEBS.news_prodamation.VO.response.NoticeTypeResponseVO;
import gnnt.MEBS.news_prodamation.VO.response.SupportNoticeMarketResponseVO;
import gnnt.MEBS.news_prodamation.task.NpCommunicateTask;
import gnnt.MEBS.news_prodamation.utils.AppPrefs;

import java.util.ArrayList;
import java.util.List;

/**
 * 首次登陆弹出，供应设置的欢迎界面
 */

public class ProdamationWelcomeActivity extends BaseActivity {
    // 本地设置存储
    private AppPrefs settingsStore;
    // 支持公告的行情
    private List<MarketResponseVO.MarketInfo> selectedMarkets;

    /**
     * Handles both replies. The market reply triggers the type request, so a type reply arrives
     * only after a successful market reply.
     */
    private ReceiveRepVOListener repVoListener = new ReceiveRepVOListener() {
        @Override
        public void onReceiveRepVO(RepVO vo) {
            if (vo instanceof NoticeTypeResponseVO) {
                NoticeTypeResponseVO responseVO = (NoticeTypeResponseVO) vo;
                if (responseVO.getResult().getRetCode() == 0) {
                    // 获取最新的更新类型时间
                    settingsStore.setUptime(responseVO.getResult().getUptime());

                    // 存储公告类型到本地
                    if (responseVO.getResultList() != null && responseVO.getResultList().getNoticeTypeInfoList().size() > 0) {
                        Gson gson = new Gson();
                        // Items are removed from a copy while the loop reads the original, so the
                        // index i always refers to the unchanged list.
                        List<NoticeTypeResponseVO.NoticeTypeInfo> tempList =
                                new ArrayList<NoticeTypeResponseVO.NoticeTypeInfo>(responseVO.getResultList().getNoticeTypeInfoList());
                        // 筛选掉名称为空的类型
                        for (int i = 0; i < responseVO.getResultList().getNoticeTypeInfoList().size(); i++) {
                            if (responseVO.getResultList().getNoticeTypeInfoList().get(i).getName() == null ||
                                    responseVO.getResultList().getNoticeTypeInfoList().get(i).getName().trim().equals("")) {
                                tempList.remove(responseVO.getResultList().getNoticeTypeInfoList().get(i));
                            }
                        }
                        // A type whose name is null or only whitespace is left out of both the
                        // stored JSON and the in-memory copy.
                        String json = gson.toJson(tempList);
                        // 存储到本地
                        settingsStore.setProdamationType(json);
                        // The in-memory copy is updated together with the stored one so both hold
                        // the same filtered list.
                        NewsDataHolder.getInstance().setType(json);
                    }

                    //如果没有保存的市场，打开公告设置页
                    // 否则打开公告主页
                    if (TextUtils.isEmpty(settingsStore.getMarketJson())) {
                        Intent intent = new Intent(ProdamationWelcomeActivity.this, ProdamationSetActivity.class);
                        // The extra makes the settings screen act as a first visit, opening the
                        // main notice screen when it finishes.
                        intent.putExtra("isNO1", true);
                        startActivity(intent);
                        ProdamationWelcomeActivity.this.finish();
                    } else {
                        Intent intent = new Intent(ProdamationWelcomeActivity.this, ProdamationActivity.class);
                        startActivity(intent);
                        ProdamationWelcomeActivity.this.finish();
                    }
                } else {
                    // On failure the message dialog's button closes this screen.
                    DialogTool.createMessageDialog(ProdamationWelcomeActivity.this,
                            getString(R.string.confirmDialogTitle),
                            responseVO.getResult().getRetMessage(),
                            getString(R.string.ok),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    ProdamationWelcomeActivity.this.finish();
                                }
                            }, -1).show();
                }

            } else if (vo instanceof SupportNoticeMarketResponseVO) {

                SupportNoticeMarketResponseVO.SupportNoticeResult result = ((SupportNoticeMarketResponseVO) vo).getResult();
                if (result.getRetCode() == 0) {
                    // 拆出公告行情id
                    String[] noticeMarketId = result.getMarketListString().split(",");
                    Gson gson = new Gson();
                    // 获取所有行情
                    String allMarketJson = SessionManager.getInstance().getAllMarketInfo();
                    // Gson returns null for null or empty JSON, so the null case is replaced by an
                    // empty list before the size check.
                    List<MarketResponseVO.MarketInfo> allMarkets = gson.fromJson(allMarketJson, new TypeToken<List<MarketResponseVO.MarketInfo>>() {
                    }.getType());
                    if (allMarkets == null) {
                        allMarkets = new ArrayList<MarketResponseVO.MarketInfo>();
                    }
                    if (allMarkets.size() == 0) {
                        // Returning here means no type request is sent and this screen stays open.
                        Toast.makeText(ProdamationWelcomeActivity.this, "没有可用市场！", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // True unless the id string was empty, which splits into a single empty piece.
                    if (noticeMarketId.length != 1 || !noticeMarketId[0].equals("")) {
                        for (int i = 0; i < allMarkets.size(); i++) {
                            for (int j = 0; j < noticeMarketId.length; j++) {
                                // Each piece must parse as an integer; a piece such as " 7" makes
                                // Integer.valueOf throw NumberFormatException.
                                if (allMarkets.get(i).getMarketID() == Integer.valueOf(noticeMarketId[j])) {
                                    // 取出支持公告的市场信息
                                    MarketResponseVO.MarketInfo marketInfo = allMarkets.get(i);
                                    // Gson skips null fields by default, so clearing these two
                                    // leaves them out of any JSON later built from this market.
                                    marketInfo.setIsShow(null);
                                    marketInfo.setHQI(null);
                                    selectedMarkets.add(marketInfo);
                                    // Stops at the first matching id, so a market is added at most
                                    // once even if its id is listed twice.
                                    break;
                                }
                            }
                        }
                    }

                    // 保存支持公告的行情
                    NewsDataHolder.getInstance().setSupportNoticeMarketList(selectedMarkets);
                    // This must run before the type request, because that reply reads the saved
                    // market JSON to choose the next screen.
                    mergeSelectedMarkets(selectedMarkets);
                    // 请求公告类别
                    requestNoticeTypes();
                } else {
                    // The error dialog's button does nothing extra, so no type request follows and
                    // the screen remains open.
                    Dialog dialog = DialogTool.createMessageDialog(ProdamationWelcomeActivity.this,
                            getString(R.string.dialog_error_title),
                            result.getRetMessage(), getString(R.string.confirmDialogPositiveBtnName),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                }
                            }, -1);
                    dialog.show();

                }

            }
        }
    };


    /**
     * On create.
     * 初始化获取用户选择的市场
     *
     * @param savedInstanceState the saved instance state
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.np_prodamation_welcome);
        settingsStore = new AppPrefs(this);
        // Loads the previously stored types into memory so they are available even if the type
        // request later fails or returns an empty list.
        NewsDataHolder.getInstance().setType(settingsStore.getProdamationType());
        selectedMarkets = new ArrayList<MarketResponseVO.MarketInfo>();

        // Registered before the first request so that its reply is not missed.
        setOnReceiveRepVOListener(repVoListener);

        // Starts the request chain: markets first, then types.
        requestSupportedMarkets();
    }

    /**
     * 请求支持公告的市场
     */
    private void requestSupportedMarkets() {
        // 申请用户的权限市场list
        SupportNoticeMarketRequestVO requestVO = new SupportNoticeMarketRequestVO();
        requestVO.setPinsCode(SessionManager.getInstance().getLogonUser().getPinsCode());
        requestVO.setSessionID(SessionManager.getInstance().getLogonUser().getSessionID());
        NpCommunicateTask task = new NpCommunicateTask(ProdamationWelcomeActivity.this, requestVO);
        MainService.submitTask(task);
    }

    /**
     * 请求公告类别
     */
    private void requestNoticeTypes() {
        NoticeTypeRequestVO requestVO = new NoticeTypeRequestVO();
        requestVO.setPinsCode(SessionManager.getInstance().getLogonUser().getPinsCode());
        requestVO.setSessionID(SessionManager.getInstance().getLogonUser().getSessionID());
        // 获取最后一次请求时间
        requestVO.setUptime(settingsStore.getUptime());
        NpCommunicateTask task = new NpCommunicateTask(ProdamationWelcomeActivity.this, requestVO);
        MainService.submitTask(task);
    }

    /**
     * 用最新的行情信息更新本地保存的所选行情
     *
     * @param mList 最新的行情信息
     */
    private void mergeSelectedMarkets(List<MarketResponseVO.MarketInfo> mList) {
        // Replaces each saved market with the newer entry of the same id from mList, keeping the
        // saved order. For saved [3, 9] and mList [3, 5], entry 3 is refreshed and entry 9 is kept
        // unchanged. Nothing is written when no selection is saved.
        String marketJson = settingsStore.getMarketJson();
        if (!TextUtils.isEmpty(marketJson)) {
            Gson gson = new Gson();
            // 解析本地保存的所选行情
            List<MarketResponseVO.MarketInfo> selectMarketList = gson.fromJson(marketJson, new TypeToken<List<MarketResponseVO.MarketInfo>>() {
            }.getType());
            for (int i = selectMarketList.size() - 1; i >= 0; i--) {
                for (int j = mList.size() - 1; j >= 0; j--) {
                    // Every j is compared, so if mList holds an id twice, the lower index wins
                    // because the loop counts down and sets it last.
                    if (selectMarketList.get(i).getMarketID() == mList.get(j).getMarketID()) {
                        selectMarketList.set(i, mList.get(j));
                    }
                }
            }
            String result = gson.toJson(selectMarketList);
            // The merged list replaces the saved market JSON, which the settings screen later
            // compares as text.
            settingsStore.setMarketJson(result);
        }
    }

}
