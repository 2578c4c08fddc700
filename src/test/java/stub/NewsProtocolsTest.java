package stub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import gnnt.MEBS.HttpTrade.HTTPCommunicate;
import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The news/notice protocols of the stand-in server, posted through HTTPCommunicate as the module's
 * request VOs write them (the front-machine URL is the one the getsa reply gives).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class NewsProtocolsTest {
	private StubServer server;
	private HTTPCommunicate np;

	@Before
	public void start() {
		server = StubServer.start();
		NewsProtocols.reset(server.state());
		np = new HTTPCommunicate(StubServer.newsUrl());
	}

	@Test
	public void newsOpensWithModesTopsAndAds() {
		Rep modes = send(new Req("getmode"));
		assertEquals(Arrays.asList("1", "2", "3"), column(modes, "ID"));
		Req again = new Req("getmode");
		again.UPTIME = modes.RESULT.UPTIME;
		assertEquals(0, send(again).RESULTLIST.REC.size());

		Rep tops = send(new Req("gettop"));
		assertEquals("投资者教育月活动开始", tops.RESULTLIST.REC.get(0).T);
		assertEquals("news?mid=1&id=13", tops.RESULTLIST.REC.get(0).DURL);

		Req ads = new Req("getad");
		ads.TYPE = "5";
		List<Map<String, String>> listAds = new Gson().fromJson(send(ads).RESULT.JSON,
				new TypeToken<List<Map<String, String>>>() {
				}.getType());
		assertEquals("3", listAds.get(0).get("index"));
		assertEquals(StubServer.newsInformationUrl() + "ad?id=103", listAds.get(0).get("ajurl"));
	}

	@Test
	public void getnewsPagesNewerAndOlderAroundTheWithdrawnGap() {
		// mode 1 holds NEWSID 1..13, 9 withdrawn; COUNT 0 gives the newest page above ID
		assertEquals(Arrays.asList("13", "12", "11", "10", "8", "7", "6", "5", "4", "3"),
				column(news("1", null, "0"), "NEWSID"));
		assertEquals(Arrays.asList("2", "1"), column(news("1", "3", "-10"), "NEWSID"));
		assertEquals(Arrays.asList("10", "8"), column(news("1", "11", "-2"), "NEWSID"));
		assertEquals(Arrays.asList("13", "12"), column(news("1", "11", "0"), "NEWSID"));
		assertEquals(0, news("1", "13", "0").RESULTLIST.REC.size());
		assertEquals("-1", news("9", null, "0").RESULT.RETCODE);
	}

	@Test
	public void getnoticePagesByNumberPerMarketAndForAll() {
		// market 87: NUMBER 1..6, 3 withdrawn
		Rep market = notices("87", null, "0");
		assertEquals(Arrays.asList("6", "5", "4", "2", "1"), column(market, "NUMBER"));
		assertEquals("示范商品交易市场", market.RESULTLIST.REC.get(0).MTN);
		assertEquals(Arrays.asList("2", "1"), column(notices("87", "4", "-5"), "NUMBER"));
		// all markets: NUMBER 1..12, 5 withdrawn; one page of 10
		Rep all = notices("-1", null, "0");
		assertEquals(Arrays.asList("12", "11", "10", "9", "8", "7", "6", "4", "3", "2"), column(all, "NUMBER"));
		assertEquals("-1", all.RESULTLIST.REC.get(2).MTID);
		assertEquals(Arrays.asList("1"), column(notices("-1", "2", "-10"), "NUMBER"));
		assertEquals("-1", notices("4", null, "0").RESULT.RETCODE);
	}

	@Test
	public void adstatCountsClicksOfAdsAndTops() {
		adstat("103");
		adstat("103");
		adstat("201");
		assertEquals("-1", adstat("999").RESULT.RETCODE);
		NewsProtocols.Data d = NewsProtocols.data(server.state());
		assertEquals(2, d.clicks("103"));
		assertEquals(1, d.clicks("201"));
		assertEquals(0, d.clicks("999"));
	}

	@Test
	public void getnoticesetStoresThePushChoiceOfTheSessionUser() {
		assertEquals("87,12", send(new Req("supportnoticemarket")).RESULT.MLIST);
		Req types = new Req("gettype");
		types.UPTIME = "0";
		Rep t = send(types);
		assertEquals(Arrays.asList("1", "2", "3"), column(t, "TYPE"));
		types.UPTIME = t.RESULT.UPTIME;
		assertEquals(0, send(types).RESULTLIST.REC.size());

		Req set = new Req("getnoticeset");
		set.TYPE = "1,3,1,3,";
		set.MARKETID = "87,";
		assertEquals("-1", send(set).RESULT.RETCODE);
		set.SESSIONID = String.valueOf(server.state().openSession("pins", "lisi").id);
		assertEquals("0", send(set).RESULT.RETCODE);
		set.TYPE = "7,";
		assertEquals("-3", send(set).RESULT.RETCODE);
		NewsProtocols.PushChoice choice = NewsProtocols.data(server.state()).pushChoice("lisi");
		assertEquals(Arrays.asList(1, 3), choice.types);
		assertEquals(Arrays.asList(87), choice.markets);
		assertNull(NewsProtocols.data(server.state()).pushChoice("testuser"));
	}

	private Rep news(String mode, String id, String count) {
		Req r = new Req("getnews");
		r.MID = mode;
		r.ID = id;
		r.COUNT = count;
		return send(r);
	}

	private Rep notices(String market, String number, String count) {
		Req r = new Req("getnotice");
		r.MARKETID = market;
		r.ID = number;
		r.COUNT = count;
		return send(r);
	}

	private Rep adstat(String id) {
		Req r = new Req("adstat");
		r.ADID = id;
		return send(r);
	}

	private Rep send(Req req) {
		return (Rep) np.getResponseVO(req);
	}

	private static List<String> column(Rep rep, String field) {
		List<String> values = new ArrayList<>();
		for (Rec r : rep.RESULTLIST.REC) {
			try {
				values.add((String) Rec.class.getDeclaredField(field).get(r));
			} catch (ReflectiveOperationException e) {
				throw new AssertionError(e);
			}
		}
		return values;
	}

	/** A request of the news module's protocols: the protocol name and the String fields set. */
	public static class Req extends ReqVO {
		String PINSCODE = "", SESSIONID = "0", UPTIME, MID, ID, COUNT, TYPE, ADID, MARKETID;

		Req(String protocol) {
			protocolName = protocol;
		}

		@Override
		protected void setProtocolName() {
		}

		@Override
		public RepVO getRepVO() {
			return new Rep();
		}
	}

	/** The reply fields the news module reads (RESULT, RESULTLIST of REC). */
	public static class Rep extends RepVO {
		Result RESULT;
		RecList RESULTLIST;

		public class Result {
			String RETCODE, MESSAGE, UPTIME, JSON, MLIST, SERVER;
		}

		public class RecList {
			ArrayList<Rec> REC;
		}
	}

	public static class Rec {
		String ID, NAME, T, DURL, NEWSID, TYPE, MTID, MTN, NUMBER;
	}
}
