package gnnt.MEBS.news_prodamation;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import gnnt.MEBS.FrameWork.SessionManager;
import gnnt.MEBS.FrameWork.VO.LogonUserInfo;
import gnnt.MEBS.FrameWork.VO.request.CheckPinsRequestVO;
import gnnt.MEBS.FrameWork.VO.request.GetServerRequestVO;
import gnnt.MEBS.FrameWork.VO.request.LogonRequestVO;
import gnnt.MEBS.FrameWork.VO.request.MarketRequestVO;
import gnnt.MEBS.FrameWork.VO.response.CheckPinsResponseVO;
import gnnt.MEBS.FrameWork.VO.response.GetServiceResponseVO;
import gnnt.MEBS.FrameWork.VO.response.LogonResponseVO;
import gnnt.MEBS.FrameWork.VO.response.MarketResponseVO;
import gnnt.MEBS.FrameWork.services.MainService;
import gnnt.MEBS.HttpTrade.HTTPCommunicate;
import gnnt.MEBS.news_prodamation.db.NewsDatabase;
import gnnt.MEBS.news_prodamation.db.ProdamationDbManager;
import stub.NewsProtocols;
import stub.State;
import stub.StubServer;

/**
 * Does in tests what the host does before it opens the news and notice screens, against the
 * stand-in server started in this JVM: the user logs on (logon, checkpins), the market list comes
 * from allmarket, the news addresses and the file server from the getsa reply, and MainService is
 * running. The news server's data starts from its seed; local stores start empty.
 */
public final class NewsHost {
	private static boolean serviceCreated;

	private NewsHost() {
	}

	public static Context context() {
		return RuntimeEnvironment.getApplication();
	}

	/** The news server's data (ad clicks, push choices, items added by a test). */
	public static NewsProtocols.Data server() {
		return NewsProtocols.data(StubServer.start().state());
	}

	public static void logon() {
		// The app's CrashHandler would end the test JVM on a background thread's crash: print it.
		Thread.setDefaultUncaughtExceptionHandler((thread, e) -> e.printStackTrace());
		StubServer server = StubServer.start();
		NewsProtocols.reset(server.state());
		HTTPCommunicate platform = new HTTPCommunicate(State.url(StubServer.PLATFORM_PATH));
		SessionManager session = SessionManager.getInstance();

		LogonRequestVO logon = new LogonRequestVO();
		logon.setUserID("testuser");
		logon.setPassword("111111");
		logon.setLogonType(1);
		logon.setMarketID(session.getDefaultLayoutId());
		LogonResponseVO logonReply = (LogonResponseVO) platform.getResponseVO(logon);
		LogonUserInfo user = new LogonUserInfo();
		user.setUserID(logonReply.getResult().getUserID());
		user.setUserSessionID(logonReply.getResult().getRetCode());
		user.setPinsCode(logonReply.getResult().getPinsCode());
		CheckPinsRequestVO pins = new CheckPinsRequestVO();
		pins.setPinsCode(user.getPinsCode());
		user.setSessionID(((CheckPinsResponseVO) platform.getResponseVO(pins)).getResult().getRetCode());
		session.setLogonUser(user);

		MarketRequestVO markets = new MarketRequestVO();
		markets.setMarketID(session.getDefaultLayoutId());
		markets.setPinsCode(user.getPinsCode());
		markets.setSessionID(user.getSessionID());
		MarketResponseVO marketReply = (MarketResponseVO) platform.getResponseVO(markets);
		session.setAllMarketInfo(new Gson().toJson(marketReply.getResultList().getRecords()));

		GetServiceResponseVO sa = (GetServiceResponseVO) platform.getResponseVO(new GetServerRequestVO());
		session.setFileServiceUrl(sa.getResult().getFileServer());
		session.setNpFrontMachineUrl(sa.getResult().getNPFrontMachineUrl());
		session.setNpInformationUrl(sa.getResult().getNPInformationUrl());

		if (!serviceCreated) {
			Robolectric.buildService(MainService.class).create();
			serviceCreated = true;
		}
		NewsDatabase.getInstance(context()).close();
		ProdamationDbManager.getInstance(context()).close();
		NewsDataHolder.clearInstance();
	}

	/** What the list does when the user lets go after pulling it down (or up at its end). */
	@SuppressWarnings("unchecked")
	public static void pull(PullToRefreshListView list, boolean up) throws Exception {
		Field field = PullToRefreshBase.class.getDeclaredField("mOnRefreshListener2");
		field.setAccessible(true);
		PullToRefreshBase.OnRefreshListener2<ListView> listener = (PullToRefreshBase.OnRefreshListener2<ListView>) field
				.get(list);
		if (up) {
			listener.onPullUpToRefresh(list);
		} else {
			listener.onPullDownToRefresh(list);
		}
	}

	/** The view of the pager's page at the position (as the pager placed it), or null. */
	public static View page(ViewPager pager, int position) throws Exception {
		Field field = ViewPager.LayoutParams.class.getDeclaredField("position");
		field.setAccessible(true);
		for (int i = 0; i < pager.getChildCount(); i++) {
			View child = pager.getChildAt(i);
			if (field.getInt(child.getLayoutParams()) == position) {
				return child;
			}
		}
		return null;
	}

	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the main looper until the condition holds (replies come from pool threads), up to 10 s. */
	public static boolean await(Callable<Boolean> condition) throws Exception {
		for (int i = 0; i < 200; i++) {
			idle();
			if (condition.call()) {
				return true;
			}
			Thread.sleep(50);
		}
		return false;
	}
}
