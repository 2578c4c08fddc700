/*
 * Exposes the app's framework to other modules through the binder returned by onBind, an
 * IFrameWorkService stub whose methods read shared state from the SessionManager singleton and
 * find the live home page through ActivityStack. Calls arrive on binder threads, so each step that
 * touches the screen is posted with runOnUiThread. Trade and quotation requests both choose the
 * single-market or the multi-market home page from the session's default layout id, navigate from
 * it, and then ask the named plugin service to log out. Failures are caught and shown as toasts
 * rather than thrown back to the caller.
 */
package gnnt.MEBS.FrameWork.services;

import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;
import android.widget.Toast;

import com.google.gson.Gson;

import gnnt.MEBS.CommunicateService.FrameWork.IFrameWorkService;
import gnnt.MEBS.CommunicateService.FrameWork.Version;
import gnnt.MEBS.CommunicateService.Plugin.IPluginService;
import gnnt.MEBS.FrameWork.AppConfig;
import gnnt.MEBS.FrameWork.SessionManager;
import gnnt.MEBS.FrameWork.VO.LogonMarketInfo;
import gnnt.MEBS.FrameWork.VO.LogonUserInfo;
import gnnt.MEBS.FrameWork.VO.response.BindMarketInfoResponseVO;
import gnnt.MEBS.FrameWork.VO.response.CustomMarketResponseVO;
import gnnt.MEBS.FrameWork.VO.response.MarketResponseVO;
import gnnt.MEBS.FrameWork.activitys.BaseActivity;
import gnnt.MEBS.FrameWork.activitys.MainActivity;
import gnnt.MEBS.FrameWork.activitys.MarketActivity;
import gnnt.MEBS.FrameWork.activitys.MarketInfoActivity;
import gnnt.MEBS.FrameWork.activitys.OneMarketMainActivity;
import gnnt.MEBS.FrameWork.activitys.SingleMainActivity;
import gnnt.MEBS.FrameWork.utils.ActivityStack;
import gnnt.MEBS.FrameWork.utils.SettingStore;
import gnnt.MEBS.FrameWork87.R;
import gnnt.MEBS.QuotationF.Activitys.WelcomeActivity;
import gnnt.MEBS.gnntUtil.log.GnntLog;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * 平台服务
 * 
 */
public class FrameWorkService extends Service
{
    private String           logTag = this.getClass().getName();
    /**
     * Created once in onCreate and returned by every onBind call, so all bound clients share this
     * one stub instance.
     */
    private FrameWorkBinder binder;

    @Override
    public void onCreate()
    {
        super.onCreate();
        binder = new FrameWorkBinder();
        GnntLog.d(logTag, "Service is Created");
    }

    @Override
    public IBinder onBind(Intent arg0)
    {
        return binder;
    }

    @Override
    public void onDestroy()
    {
        GnntLog.d(logTag, "Service is Destroy");
    }
    
    /**
     * 内部服务，实现IFrameWorkService.Stub
     * 
     */
    public class FrameWorkBinder extends IFrameWorkService.Stub
    {
        /**
         * Builds a fresh Version on each call from the version code and name held in the session's
         * system info.
         */
        @Override
        public Version getVersion() throws RemoteException
        {
            Version version = new Version();
            version.setVersionCode(SessionManager.getInstance().getSystemInfo().getVersionCode());
            version.setVersionName(SessionManager.getInstance().getSystemInfo().getVersionName());
            return version;
        }
        
        /**
         * The tradeID and type arguments are not read; the call only takes the current home page
         * offline with an empty message.
         */
        @Override
        public void exitTrade(int tradeID, int type) throws RemoteException
        {
            // A positive default layout id selects the single-market home page; zero or a negative
            // id selects the multi-market MainActivity, the same split used by goTrade and
            // goQuotaionF.
            if (SessionManager.getInstance().getDefaultLayoutId() > 0)
            {
                final SingleMainActivity mainActivity = (OneMarketMainActivity) ActivityStack.findActivity(OneMarketMainActivity.class
                        .getName());
                if(mainActivity != null)
                {
                    // downline is posted to the UI thread because this method runs on a binder
                    // thread, and nothing happens when the home page is not on the activity stack.
                    mainActivity.runOnUiThread(new Runnable()
                    {
                        public void run()
                        {
                            GnntLog.d(logTag, "刷新主页面");
                            mainActivity.downline("");
                        }
                    });
                }
            }
            else
            {
                final MainActivity mainActivity = (MainActivity) ActivityStack.findActivity(MainActivity.class.getName());
                if(mainActivity != null)
                {
                    mainActivity.runOnUiThread(new Runnable()
                    {
                        public void run()
                        {
                            GnntLog.d(logTag, "刷新主页面");
                            mainActivity.downline("");
                        }
                    });
                }
            }
            
        }
        
        /**
         * Returns at once and does the work on a new thread; the marketID argument is not used,
         * and the trade market comes from the session's custom market response instead.
         */
        @Override
        public void goTrade(final String marketID, final String commodityID, final String pluginServiceName)
                throws RemoteException
        {
            new Thread()
            {
                public void run()
                {
                    BaseActivity mainActivity = null;
                    if (SessionManager.getInstance().getDefaultLayoutId() > 0)
                    {
                        mainActivity = (OneMarketMainActivity) ActivityStack.findActivity(OneMarketMainActivity.class.getName());
                    }
                    else
                    {
                         mainActivity = (MainActivity) ActivityStack.findActivity(MainActivity.class.getName());
                    }
                    // With no home page found there is nowhere to navigate from, so the error
                    // toast goes to the top activity of the stack, and nothing is shown if the
                    // stack is empty.
                    if(mainActivity == null)
                    {
                        if(ActivityStack.getActivities() != null && !ActivityStack.getActivities().isEmpty())
                        {
                            BaseActivity baseActivity = (BaseActivity) ActivityStack.getActivities().lastElement();
                            if(baseActivity != null)
                            {
                                showToast(baseActivity,baseActivity.getString(R.string.gotrade_error));
                            }
                        }
                    }
                    else
                    {
                        String hqMarketID = null;
                        try
                        {
                            // A null custom market response, or any exception thrown inside
                            // goTradeWithPlugin such as a failed number parse, ends up in the
                            // catch below as the gotrade_error toast.
                            hqMarketID = SessionManager.getInstance().getCustomMarketResponse().getResult().getHQI();
                            goTradeWithPlugin(mainActivity, hqMarketID, commodityID, pluginServiceName);
                        }
                        catch (Exception e)
                        {
                            showToast(mainActivity,mainActivity.getString(R.string.gotrade_error));
                        }
                    }
                }
                
            }.start();
            
        }
        
        @Override
        public void saveCustomSetting(int modeID, String key, String value) throws RemoteException
        {
            LogonUserInfo logonUserInfo = SessionManager.getInstance().getLogonUser();
            if(logonUserInfo != null && ! TextUtils.isEmpty(logonUserInfo.getUserID()))
            {
                SettingStore customSettingUtil = new SettingStore(FrameWorkService.this, logonUserInfo.getUserID(),
                        modeID);
                customSettingUtil.put(key, value);
            }
        }
        
        /**
         * Derives both ids from the session: the market id is parsed from the response's ID, and
         * the trade model id is the text before the first "|" of the HQ string, so "5|2|7" gives
         * 5. If there is no "|", indexOf returns -1 and substring throws, which goTrade catches.
         */
        private void goTradeWithPlugin(BaseActivity mainActivity, final String hqMarketID, String commodityID,String pluginServiceName)
        {
            final String id = SessionManager.getInstance().getCustomMarketResponse().getResult().getID();
            final int tradeMarketID = Integer.parseInt(id);
            final int tradeModelID = Integer.parseInt(hqMarketID.substring(0, hqMarketID.indexOf("|")));
            //根据传入的品种ID，跳转到相应的品种交易界面，并调用外接业务接口的登出方法
            openTradePage(mainActivity, tradeMarketID, tradeModelID, commodityID,true,null,pluginServiceName);
            // Runs on the worker thread right after openTradePage has only posted its UI work, so
            // this logout request is made before that posted runnable runs.
            logoutPlugin(mainActivity, pluginServiceName);
        }
        
        /**
         * 根据传入的品种ID，跳转到相应的品种交易界面
         * 
         * @param mainActivity
         *            跳转查找的Activity
         * @param marketID
         *            marketID市场代码
         * @param tradeModelID
         *            交易板块代码
         * @param commodityID
         *            规格代码
         * @param isSign true 单一市场签约登录跳转
         * @param pluginServiceName 调用的外接service名称
         */
        private void openTradePage(BaseActivity mainActivity, final int marketID, final int tradeModelID, String commodityID,final boolean isSign,final BindMarketInfoResponseVO.BindMarketInfo marketInfo,final String pluginServiceName)
        {
            // The commodity id is stored in the session before any check, so it stays set even
            // when the market check below shows nocommodity.
            SessionManager.getInstance().setTempCommodityId(commodityID);
            if (mainActivity instanceof OneMarketMainActivity)//单一市场主页
            {
                final OneMarketMainActivity oneMainActivity = (OneMarketMainActivity) mainActivity;
                oneMainActivity.runOnUiThread(new Runnable()
                {
                    public void run()
                    {
                        // The single-market page can only open its own market, so navigation
                        // happens only when the requested market id equals the default layout id.
                        if (SessionManager.getInstance().getDefaultLayoutId() == marketID)
                        {
                            oneMainActivity.goNext(tradeModelID);
                            logoutPlugin(oneMainActivity, pluginServiceName);
                        }
                        else
                        {
                            showToast(oneMainActivity,oneMainActivity.getString(R.string.nocommodity));
                        }
                    }
                });
            }
            else if (mainActivity instanceof MainActivity)//多市场主页面
            {
                final MainActivity mActivity = (MainActivity) mainActivity;
                mainActivity.runOnUiThread(new Runnable()
                {
                    public void run()
                    {
                        boolean isLogon = false;
                        LogonMarketInfo logonMarketInfo = null;
                        if (SessionManager.getInstance().getLogonMarket() != null)
                        {
                            isLogon = true;
                            logonMarketInfo = SessionManager.getInstance().getLogonMarket();
                        }
                        
                        // 判断当前是否有登录的市场，如果有就判断要交易的市场和登录的市场是否相同，如果不同就调用登出方法
                        if (isLogon)
                        {
                            // When the market already logged on is the requested one, the page
                            // only switches to the trade model, and the return skips the plugin
                            // logout at the end of this runnable.
                            if (logonMarketInfo.getMarketInfo().getMarketID() == marketID)
                            {
                                mActivity.goNext(tradeModelID);
                                return;
                            }
                            else
                            {
                                // A different logged-on market is logged out first, so the market
                                // page opened next starts from a logged-off state.
                                mActivity.logout();
                            }
                        }
                        // The only caller shown passes true with a null marketInfo, so from
                        // goTrade this branch always opens MarketActivity with the market and
                        // trade model ids as int extras.
                        if(isSign)
                        {
                            Intent intent = new Intent(mActivity, MarketActivity.class);
                            intent.putExtra("marketID", marketID);
                            intent.putExtra("tradeModelID", tradeModelID);
                            mActivity.startActivity(intent);
                        }
                        else
                        {
                            Intent intent = new Intent(mActivity, MarketInfoActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("marketInfo", marketInfo);
                            bundle.putInt("tradeModelID", tradeModelID);
                            intent.putExtras(bundle);
                            mActivity.startActivity(intent);
                        }
                        // Reached only when a market page was started, either after logging out of
                        // another market or with none logged on.
                        logoutPlugin(mActivity, pluginServiceName);
                    }
                });
            }
        }
        
        /**
         * Unlike goTrade, this runs directly on the calling binder thread and does not use the
         * session's market id for the server choice; the quotation market id comes from the text
         * after the last "|" of the first ";"-separated HQ entry.
         */
        @Override
        public void goQuotaionF(final String commodityID,final String pluginServiceName)
        {
            BaseActivity mainActivity = null;
            if (SessionManager.getInstance().getDefaultLayoutId() > 0)
            {
                mainActivity = (OneMarketMainActivity) ActivityStack.findActivity(OneMarketMainActivity.class.getName());
            }
            else
            {
                mainActivity = (MainActivity) ActivityStack.findActivity(MainActivity.class.getName());
            }
            if(mainActivity == null)
            {
                if(ActivityStack.getActivities() != null && !ActivityStack.getActivities().isEmpty())
                {
                    BaseActivity baseActivity = (BaseActivity) ActivityStack.getActivities().lastElement();
                    if(baseActivity != null)
                    {
                        showToast(baseActivity,baseActivity.getString(R.string.goquotation_error));
                    }
                }
            }
            else
            {
                // Example: "1|2|7;3|4|9" splits on ";" to "1|2|7", and the part after its last "|"
                // is "7". A string with no ";", such as "3|4|9", gives "9", and a null string
                // leaves hqID empty.
                String hqIDStr = SessionManager.getInstance().getCustomMarketResponse().getResult().getHQI();
                String hqID = "";
                if (null!=hqIDStr&&hqIDStr.contains(";"))
                {
                   String[] hs = hqIDStr.split(";");
                   if (null!=hs[0])
                   {
                       hqID = hs[0].substring(hs[0].lastIndexOf("|") + 1);
                   }
                }
                else if (null!=hqIDStr)
                {
                    hqID = hqIDStr.substring(hqIDStr.lastIndexOf("|") + 1);
                }
                queryQuotation(mainActivity, hqID, commodityID,pluginServiceName);
            }
        }
        
        /**
         * Reads the quotation server records from the session's custom market response and hands
         * them on; a null response or list here throws straight back to the caller.
         */
        protected void queryQuotation(final BaseActivity mainActivity, final String quotaionID, final String commodityID,final String pluginServiceName)
        {
            List<CustomMarketResponseVO.HqServerInfo> quotationQZList = SessionManager.getInstance()
            .getCustomMarketResponse().getQResultList().getRecords();
            openQuotationServer(quotationQZList, mainActivity, quotaionID,commodityID,pluginServiceName);
        }
        
        /**
         * 
         * 
         * 随机挑选行情服务器进行跳转，如果quotationList.size()为0，或者挑选到的行情服务器为null，就提示无可用行情
         * 
         * @param quotationServerInfoList
         *            要挑选的行情服务器List
         * @param mainActivity
         *            跳转查找的Activity
         * @param quotaionID
         *            行情和交易互转要指定的市场代码
         * @param commodityID
         *            规格代码
         */
        protected void openQuotationServer(List<CustomMarketResponseVO.HqServerInfo> quotationServerInfoList, final BaseActivity mainActivity,
                final String quotaionID,String commodityID,final String pluginServiceName)
        {
            // An empty server list shows quotaion_empty on the UI thread and starts nothing, so
            // the plugin is not logged out.
            if (quotationServerInfoList.size() == 0)
            {
                 mainActivity.runOnUiThread(new Runnable(){

                          @Override
                          public void run() {
                              Toast.makeText(mainActivity, R.string.quotaion_empty, Toast.LENGTH_SHORT).show();
                          }
                        
                    });
            }
            else
            {
                if (quotationServerInfoList.size() == 1)
                {
                    CustomMarketResponseVO.HqServerInfo quotationServerInfo = quotationServerInfoList.get(0);
                    if (startQuotationActivity(quotationServerInfo, mainActivity, quotaionID, commodityID))
                        logoutPlugin(mainActivity, pluginServiceName);
                }
                else
                {
                    // For two or more servers, one is picked at random with a time-seeded Random;
                    // nextInt(size) returns 0 to size-1, so with 3 servers any of indexes 0, 1 or
                    // 2 can be chosen.
                    Random random = new Random(System.currentTimeMillis());
                    int randomServerIndex = random.nextInt(quotationServerInfoList.size());
                    if (startQuotationActivity(quotationServerInfoList.get(randomServerIndex), mainActivity, quotaionID, commodityID))
                        logoutPlugin(mainActivity, pluginServiceName);
                }
            }
        }
        
        /**
         * 
         * 
         * 跳转到行情页面
         * 
         * @param quotationServerInfo
         *            跳转的行情服务器
         * @param mainActivity
         *            跳转查找的Activity
         * @param quotaionMarketID
         *            行情和交易互转要指定的市场代码
         * @param commodityID
         *            品种代码
         * @return 是否已跳转；未跳转时不登出交易模块
         */
        private boolean startQuotationActivity(CustomMarketResponseVO.HqServerInfo quotationServerInfo,
                BaseActivity mainActivity, String quotaionMarketID, String commodityID)
        {
            // Keeps only the markets whose HQ string is non-empty; this list is later passed to
            // the quotation module as JSON.
            List<MarketResponseVO.MarketInfo> allMarketInfoList = SessionManager.getInstance().getMarketList(FrameWorkService.this);
            List<MarketResponseVO.MarketInfo> quotationMarketList = new ArrayList<MarketResponseVO.MarketInfo>();
            for (int i = 0; i < allMarketInfoList.size(); i++)
            {
                MarketResponseVO.MarketInfo marketInfo = allMarketInfoList.get(i);
                if (! TextUtils.isEmpty(marketInfo.getHQI()))
                {
                    quotationMarketList.add(marketInfo);
                }
            }
            
            // A null server entry toasts through the service context and returns false, so
            // openQuotationServer skips the plugin logout.
            if (quotationServerInfo == null)
            {
                Toast.makeText(FrameWorkService.this, getString(R.string.quotaion_empty), Toast.LENGTH_SHORT).show();
                return false;
            }
            else
            {
                String action = "";
                if (mainActivity instanceof MainActivity)
                {
                    // The main action string comes from whichever home page type is passed in, and
                    // stays empty for any other activity.
                    action = ((MainActivity) mainActivity).getMainAction();
                }
                else if (mainActivity instanceof OneMarketMainActivity)
                {
                    action = ((OneMarketMainActivity) mainActivity).getMainAction();
                }
                
                Gson gson = new Gson();
                String marketInfoJson = gson.toJson(quotationMarketList);
                
                try
                {
                    Intent intent = new Intent(mainActivity, WelcomeActivity.class);
                    
                    // 取行情服务器的IP和Port信息
                    intent.putExtra("quotationIP", quotationServerInfo.getIP());
                    // Both ports are stored as strings and parsed here; a non-numeric or null port
                    // throws, which the catch below turns into goquotation_error and a false
                    // result.
                    intent.putExtra("quotationSocketPort", Integer.parseInt(quotationServerInfo.getSocketPort()));
                    intent.putExtra("quotationHttpPort", Integer.parseInt(quotationServerInfo.getHttpPort()));
                    // 存入主页面的MainAction
                    intent.putExtra("mainAction", action);
                    // 存入当前交易市场代码
                    intent.putExtra("marketID", SessionManager.getInstance().getDefaultLayoutId());
                    // The default layout id and the session's HQ market id are passed along so the
                    // quotation module knows which trade market is current.
                    intent.putExtra("hqMarketID", SessionManager.getInstance().getHqMarketId());
                    // 存入市场代码
                    intent.putExtra("tradeMarketID", quotaionMarketID);
                    // 品种代码
                    intent.putExtra("tradeCommodityID", commodityID);
                    // 存入有行情的市场信息
                    intent.putExtra("marketInfo", marketInfoJson);
                    // 行情模块只在有平台地址时读取市场信息
                    intent.putExtra("communicateUrl", AppConfig.communicateServiceUrl);
                    // 存入用户的自定义设置
                    if(SessionManager.getInstance().getDefaultLayoutId() < 0)
                    {
                        // Only when the default layout id is negative are the logged-on user's
                        // settings stored under mode 100 added as JSON; if no user is logged on,
                        // getLogonUser throws here and the catch reports the failure.
                        String userID = SessionManager.getInstance().getLogonUser().getUserID();
                        SettingStore customSettingUtil = new SettingStore(FrameWorkService.this, userID,
                                100);
                        String settingJson = customSettingUtil.toJson();
                        intent.putExtra("settingJson", settingJson);
                    }
                    // Returning true after this call tells openQuotationServer that navigation
                    // happened, so the plugin may be logged out.
                    mainActivity.startActivity(intent);
                }
                catch (Exception e)
                {
                    // Any failure while building or starting the intent is logged, shown as
                    // goquotation_error on the UI thread, and reported as false.
                    GnntLog.e(logTag, e.getMessage());
                    showToast(mainActivity, mainActivity.getString(R.string.goquotation_error));
                    return false;
                }
            }
            return true;
        }
        
        /**
         * 调用外接业务接口的登出方法
         */
        private void logoutPlugin(final BaseActivity baseActivity, final String pluginServiceName)
        {
            // A null service name means there is no plugin to notify, so nothing is bound.
            if(pluginServiceName != null)
            {
                try
                {
                    Intent intent = new Intent();
                    intent.setAction(pluginServiceName);
                    // The plugin is addressed by the action name limited to this app's package;
                    // the connection calls logout once on connect and then unbinds itself, so the
                    // binding lasts only for that one call.
                    intent.setPackage(baseActivity.getPackageName());
                    baseActivity.bindService(intent,new ServiceConnection()
                    {
                        
                        @Override
                        public void onServiceDisconnected(ComponentName name)
                        {
                            
                        }
                        
                        @Override
                        public void onServiceConnected(ComponentName name, IBinder service)
                        {
                            IPluginService pluginService = IPluginService.Stub.asInterface(service);
                            try
                            {
                                pluginService.logout();
                            }
                            catch (RemoteException e)
                            {
                                GnntLog.w(logTag, "调用远程服务delogout失败，失败原因："+e.getMessage());
                            }
                            // The unbind runs even when logout threw a RemoteException, because
                            // that exception is caught and only logged above it.
                            baseActivity.unbindService(this);
                        }
                    }, Context.BIND_AUTO_CREATE);
                }
                catch(Exception e)
                {
                    GnntLog.w(logTag, "调用远程服务delogout失败，失败原因："+e.getMessage());
                }
            }
        }
        
        /**
         * Posts a long toast to the given activity's UI thread, so it can be called from binder or
         * worker threads.
         */
        private void showToast(final BaseActivity baseActivity,final String message)
        {
            baseActivity.runOnUiThread(new Runnable()
            {
                
                @Override
                public void run()
                {
                    Toast.makeText(baseActivity, message, Toast.LENGTH_LONG).show();
                }
            });
            
        }
    }
    
}
