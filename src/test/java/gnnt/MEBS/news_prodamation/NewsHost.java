package gnnt.MEBS.news_prodamation;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import gnnt.MEBS.FrameWork.SessionManager;
import gnnt.MEBS.FrameWork.VO.LogonUserInfo;
import gnnt.MEBS.FrameWork.VO.response.MarketResponseVO;
import gnnt.MEBS.FrameWork.services.MainService;
import gnnt.MEBS.news_prodamation.VO.response.NewsModeResponseVO.NewsMode;
import gnnt.MEBS.news_prodamation.db.NewsDatabase;
import gnnt.MEBS.news_prodamation.db.ProdamationDbManager;

/**
 * Does in tests what the host does before it opens the news and notice screens: the user is
 * logged on, the NP addresses from the getsa reply are set and MainService is running. The news
 * server itself is not there (its protocols come later), so the front machine address points at
 * a local port nothing listens on and every request gets the client's own network error.
 */
public final class NewsHost {
	/** A local port that was free a moment ago, so nothing answers there. */
	private static final int CLOSED_PORT = closedPort();
	public static final String FRONT_URL = "http://127.0.0.1:" + CLOSED_PORT + "/news_notice/communicateServlet";
	public static final String INFO_URL = "http://127.0.0.1:" + CLOSED_PORT + "/news_notice/info/";

	private static boolean serviceCreated;

	private NewsHost() {
	}

	private static int closedPort() {
		try (ServerSocket socket = new ServerSocket(0)) {
			return socket.getLocalPort();
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	public static Context context() {
		return RuntimeEnvironment.getApplication();
	}

	/** Logged-on user, NP addresses and MainService's thread pool; local stores start empty. */
	public static void logon() {
		LogonUserInfo user = new LogonUserInfo();
		user.setPinsCode("PIN001");
		user.setSessionID(1001L);
		SessionManager session = SessionManager.getInstance();
		session.setLogonUser(user);
		session.setNpFrontMachineUrl(FRONT_URL);
		session.setNpInformationUrl(INFO_URL);
		if (!serviceCreated) {
			Robolectric.buildService(MainService.class).create();
			serviceCreated = true;
		}
		NewsDatabase.getInstance(context()).close();
		ProdamationDbManager.getInstance(context()).close();
		NewsDataHolder.clearInstance();
	}

	public static NewsMode mode(String id, String name, int serverOrder, int userOrder) {
		NewsMode mode = new NewsMode();
		mode.setID(id);
		mode.setName(name);
		mode.setServerOrderId(serverOrder);
		mode.setUserOrderId(userOrder);
		return mode;
	}

	public static void storeModes(NewsMode... modes) {
		List<NewsMode> list = new ArrayList<NewsMode>();
		for (NewsMode mode : modes) {
			list.add(mode);
		}
		NewsDatabase.getInstance(context()).insertNewsModes(list);
	}

	public static MarketResponseVO.MarketInfo market(int id, String name) {
		MarketResponseVO.MarketInfo market = new MarketResponseVO().new MarketInfo();
		market.setMarketID(id);
		market.setMarketName(name);
		market.setLOGO("logo" + id + ".png");
		return market;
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
