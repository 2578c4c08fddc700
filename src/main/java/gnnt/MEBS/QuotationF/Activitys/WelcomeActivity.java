/*
 * Launch screen that copies session, user, server and market details from its starting intent into
 * the QuotationManager singleton, then initializes quotations and starts two background services.
 * When a web service address is supplied, it first sets up HTTP communication and stores the
 * market JSON. It then gathers the quotation ids of every market into one de-duplicated set and
 * may import personal settings, and only after that runs initialization on the UI thread. Without
 * that address, initialization runs directly inside onCreate. Any exception is logged and the
 * screen stays open.
 */
package gnnt.MEBS.QuotationF.Activitys;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import gnnt.MEBS.QuotationF.QuotationManager;
import gnnt.MEBS.QuotationF.ResourceIds;
import gnnt.MEBS.QuotationF.VO.CommodityInfo;
import gnnt.MEBS.QuotationF.entity.MarketInfo;
import gnnt.MEBS.QuotationF.util.QuotationSettingUtils;
import gnnt.MEBS.gnntUtil.log.ELogLevel;
import gnnt.MEBS.gnntUtil.log.GnntLog;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 类描述：行情的启动界面
 *
 */
public class WelcomeActivity extends BaseActivity
{
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(ResourceIds.Layout2.q_welcome_layout);
        //设置日志级别
        GnntLog.setLogLevel(ELogLevel.ERROR);

        // One try covers all reading and setup; an exception is logged and onCreate still returns,
        // so the services may never be started.
        try
        {
            Intent intent = getIntent();
            //用户登录后的会话Id
            String sessionId = String.valueOf(intent.getLongExtra("sessionID", 0));

            QuotationManager.getInstance().setSessionId(sessionId);
            //用户Id
            String userId = intent.getStringExtra("userID");
            QuotationManager.getInstance().setUserId(userId);
            //用户的PIN 码
            String code = intent.getStringExtra("pinCode");
            QuotationManager.getInstance().setCode(code);
            //Web 服务地址
            final String communicateUrl = intent.getStringExtra("communicateUrl");

            final String strSocketIP = intent.getStringExtra("quotationIP");
            // A missing port extra becomes 0 for both the socket and the HTTP port.
            final int socketPort = intent.getIntExtra("quotationSocketPort", 0);
            final int httpPort = intent.getIntExtra("quotationHttpPort", 0);

            String mainAction = intent.getStringExtra("mainAction");
            QuotationManager.getInstance().setMainAction(mainAction);

            //未传入时为-1
            int marketId = intent.getIntExtra("marketID", -1);
            QuotationManager.getInstance().setMarketId(marketId);

            //行情市场Id
            String hqMarketId = intent.getStringExtra("hqMarketID");
            QuotationManager.getInstance().setHqMarketId(hqMarketId);

            //获取行情自动更新URL地址
            String updateurl = intent.getStringExtra("updateurl");
            QuotationManager.getInstance().setUpdateUrl(updateurl);

            //交易传递过来的商品Id与市场Id
            String tCommodityId = getIntent().getStringExtra("tradeCommodityID");
            String tMarketId = getIntent().getStringExtra("tradeMarketID");

            // Both ids must be non-empty; if only one is passed, the current commodity is left as
            // it was.
            if (!TextUtils.isEmpty(tCommodityId) && !TextUtils.isEmpty(tMarketId))
            {
                //设置交易传递过来的特殊商品
                QuotationManager.getInstance().setCurCommodityInfo(new CommodityInfo(tMarketId, tCommodityId));
            }

            //若Web服务地址存在，则初始化Http通信并读取市场信息
            if (!TextUtils.isEmpty(communicateUrl))
            {
                QuotationManager.getInstance().initHttpCommunicate(communicateUrl);

                //保存行情市场Json
                String marketInfoJson = intent.getStringExtra("marketInfo");
                QuotationManager.getInstance().setMarketJsonString(marketInfoJson);

                //汇总所有市场的行情Id，去除重复
                List<MarketInfo> marketInfoList = QuotationManager.getInstance().getMarketList();
                // A HashSet keeps one copy of each id, so markets listing {A, B} and {B, C} give
                // the set {A, B, C}.
                Set<String> orHqiSet = new HashSet<String>();
                for (MarketInfo info : marketInfoList)
                {
                    for (String tmpStr : info.getAllQuotaionID())
                    {
                        orHqiSet.add(tmpStr);
                    }
                }
                QuotationManager.getInstance().setHqiSet(orHqiSet);   //保存行情Id集合

                // Because marketID defaults to -1, settings are imported only when the caller
                // passes no market id or a negative one.
                if (QuotationManager.getInstance().getMarketId() < 0)//市场Id小于0时导入传入的个人设置
                {
                    String settingJson = intent.getStringExtra("settingJson");
                    if (!TextUtils.isEmpty(settingJson))
                    {
                        QuotationSettingUtils.importSettings(this, settingJson);
                    }
                }

                //在新线程中切回UI线程初始化行情并启动服务
                new Thread()
                {
                    @Override
                    public void run()
                    {
                        try
                        {
                            runOnUiThread(new Runnable()
                            {

                                @Override
                                public void run()
                                {
                                    // This task runs later, outside the outer try, so it needs its
                                    // own handler to keep an init failure from propagating on the
                                    // UI thread.
                                    try
                                    {
                                        QuotationManager.getInstance().init(strSocketIP, socketPort, httpPort, WelcomeActivity.this);
                                        startBackgroundServices(WelcomeActivity.this);
                                    } catch (Exception e)
                                    {
                                        GnntLog.e(TAG, "Error:" + e.getMessage());
                                        e.printStackTrace();
                                    }
                                }
                            });
                        } catch (Exception e)
                        {
                            e.printStackTrace();
                            GnntLog.e(TAG, "Error:" + e.getMessage());
                        }
                    }
                }.start();

            } else //无Web服务地址时直接初始化行情并启动服务
            {
                // Same steps as the threaded branch, but run synchronously before onCreate
                // returns.
                QuotationManager.getInstance().init(strSocketIP, socketPort, httpPort, WelcomeActivity.this);
                startBackgroundServices(WelcomeActivity.this);
            }
        } catch (Exception ex)
        {
            ex.printStackTrace();
            GnntLog.e(TAG, "Error:" + ex.getMessage());
        }
    }

    /**
     * 启动相关的服务
     *
     * @param context
     */
    private void startBackgroundServices(Context context)
    {
        //启动主服务
        Intent mainServiceIntent = new Intent();
        // Each service is addressed by action plus setPackage, which makes the intent explicit to
        // this app, as recent Android versions require for startService.
        mainServiceIntent.setAction("gnnt.MEBS.QuotationF.services.MainService87");
        mainServiceIntent.setPackage(getPackageName());
        context.startService(mainServiceIntent);

       //启动插件服务
        Intent pluginServiceIntent = new Intent();
        pluginServiceIntent.setAction("gnnt.MEBS.QuotationF.service.PluginService87");
        pluginServiceIntent.setPackage(getPackageName());
        context.startService(pluginServiceIntent);
    }
}
