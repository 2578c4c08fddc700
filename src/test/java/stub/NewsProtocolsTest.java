package stub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import gnnt.MEBS.FrameWork.VO.request.GetServerRequestVO;
import gnnt.MEBS.FrameWork.VO.response.GetServiceResponseVO;
import gnnt.MEBS.HttpTrade.HTTPCommunicate;
import gnnt.MEBS.news_prodamation.VO.request.ADStatRequestVO;
import gnnt.MEBS.news_prodamation.VO.request.GetADRequestVO;
import gnnt.MEBS.news_prodamation.VO.request.NewsModeRequestVO;
import gnnt.MEBS.news_prodamation.VO.request.NewsRequestVO;
import gnnt.MEBS.news_prodamation.VO.request.NewsTopRequestVO;
import gnnt.MEBS.news_prodamation.VO.request.NoticeRequestVO;
import gnnt.MEBS.news_prodamation.VO.request.NoticeSetRequestVO;
import gnnt.MEBS.news_prodamation.VO.request.NoticeTypeRequestVO;
import gnnt.MEBS.news_prodamation.VO.request.SupportNoticeMarketRequestVO;
import gnnt.MEBS.news_prodamation.VO.response.ADStatResponseVO;
import gnnt.MEBS.news_prodamation.VO.response.GetADResponseVO;
import gnnt.MEBS.news_prodamation.VO.response.NewsModeResponseVO;
import gnnt.MEBS.news_prodamation.VO.response.NewsResponseVO;
import gnnt.MEBS.news_prodamation.VO.response.NewsTopResponseVO;
import gnnt.MEBS.news_prodamation.VO.response.NoticeResponseVO;
import gnnt.MEBS.news_prodamation.VO.response.NoticeSetResponseVO;
import gnnt.MEBS.news_prodamation.VO.response.NoticeTypeResponseVO;
import gnnt.MEBS.news_prodamation.VO.response.SupportNoticeMarketResponseVO;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The news/notice protocols of the stand-in server, sent with the module's request VOs to the
 * front machine that the platform's getsa reply names.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class NewsProtocolsTest {
	private StubServer server;
	private HTTPCommunicate np;
	private String infoUrl;

	@Before
	public void start() {
		server = StubServer.start();
		NewsProtocols.reset(server.state());
		GetServiceResponseVO sa = (GetServiceResponseVO) new HTTPCommunicate(
				State.url(StubServer.PLATFORM_PATH)).getResponseVO(new GetServerRequestVO());
		np = new HTTPCommunicate(sa.getResult().getNPFrontMachineUrl());
		infoUrl = sa.getResult().getNPInformationUrl();
	}

	@Test
	public void newsOpensWithModesTopsAndAds() {
		NewsModeRequestVO modeRequest = new NewsModeRequestVO();
		NewsModeResponseVO modes = (NewsModeResponseVO) np.getResponseVO(modeRequest);
		assertEquals("要闻", modes.getResultList().getNewsModeList().get(0).getName());
		assertEquals(3, modes.getResultList().getNewsModeList().size());
		modeRequest.setUPTIME(modes.getResult().getUpTime());
		modes = (NewsModeResponseVO) np.getResponseVO(modeRequest);
		assertEquals(0, modes.getResultList().getNewsModeList().size());

		NewsTopResponseVO tops = (NewsTopResponseVO) np.getResponseVO(new NewsTopRequestVO());
		NewsTopResponseVO.NewsTop top = tops.getResultList().getNewsADList().get(0);
		assertEquals("投资者教育月活动开始", top.getTitle());
		assertEquals("news?mid=1&id=13", top.getDetailUrl());

		GetADRequestVO adRequest = new GetADRequestVO();
		adRequest.setType(5);
		GetADResponseVO ads = (GetADResponseVO) np.getResponseVO(adRequest);
		List<GetADResponseVO.NewsListAD> listAds = new Gson().fromJson(ads.getResult().getADJson(),
				new TypeToken<List<GetADResponseVO.NewsListAD>>() {
				}.getType());
		assertEquals(3, listAds.get(0).getIndex());
		assertEquals(infoUrl + "ad?id=103", listAds.get(0).getUrl());
	}

	@Test
	public void getnewsPagesNewerAndOlderAroundTheWithdrawnGap() {
		// mode 1 holds NEWSID 1..13, 9 withdrawn; COUNT 0 gives the newest page above ID
		assertEquals(Arrays.asList("13", "12", "11", "10", "8", "7", "6", "5", "4", "3"), newsIds(news("1", "0", "0")));
		assertEquals(Arrays.asList("2", "1"), newsIds(news("1", "3", "-10")));
		assertEquals(Arrays.asList("10", "8"), newsIds(news("1", "11", "-2")));
		assertEquals(Arrays.asList("13", "12"), newsIds(news("1", "11", "0")));
		assertEquals(0, news("1", "13", "0").getResultList().getNewsList().size());
		assertEquals(-1, news("9", "0", "0").getResult().getRetCode());
	}

	@Test
	public void getnoticePagesByNumberPerMarketAndForAll() {
		// market 87: NUMBER 1..6, 3 withdrawn
		NoticeResponseVO market = notices(87, -1, 0);
		assertEquals(Arrays.asList(6L, 5L, 4L, 2L, 1L), numbers(market));
		assertEquals("示范商品交易市场", market.getResultList().getNoticeInfoList().get(0).getMarketName());
		assertEquals(Arrays.asList(2L, 1L), numbers(notices(87, 4, -5)));
		// all markets: NUMBER 1..12, 5 withdrawn; one page of 10
		NoticeResponseVO all = notices(-1, -1, 0);
		assertEquals(Arrays.asList(12L, 11L, 10L, 9L, 8L, 7L, 6L, 4L, 3L, 2L), numbers(all));
		assertEquals(-1, all.getResultList().getNoticeInfoList().get(2).getMarketID());
		assertEquals(Arrays.asList(1L), numbers(notices(-1, 2, -10)));
		// market 12 is in state 2 on the platform
		assertEquals(-1, notices(12, -1, 0).getResult().getRetCode());
	}

	@Test
	public void adstatCountsClicksOfAdsAndTops() {
		adstat("103");
		adstat("103");
		adstat("201");
		assertEquals(-1, adstat("999").getResult().getRetCode());
		NewsProtocols.Data d = NewsProtocols.data(server.state());
		assertEquals(2, d.clicks("103"));
		assertEquals(1, d.clicks("201"));
		assertEquals(0, d.clicks("999"));
	}

	@Test
	public void getnoticesetStoresThePushChoiceOfTheSessionUser() {
		SupportNoticeMarketResponseVO markets = (SupportNoticeMarketResponseVO) np
				.getResponseVO(new SupportNoticeMarketRequestVO());
		assertEquals("87,4", markets.getResult().getMarketListString());
		NoticeTypeRequestVO typeRequest = new NoticeTypeRequestVO();
		typeRequest.setUptime(0);
		NoticeTypeResponseVO types = (NoticeTypeResponseVO) np.getResponseVO(typeRequest);
		assertEquals(3, types.getResultList().getNoticeTypeInfoList().size());
		typeRequest.setUptime(types.getResult().getUptime());
		types = (NoticeTypeResponseVO) np.getResponseVO(typeRequest);
		assertEquals(0, types.getResultList().getNoticeTypeInfoList().size());

		NoticeSetRequestVO set = new NoticeSetRequestVO();
		set.setType("1,3,1,3,");
		set.setMarketID("87,");
		set.setSessionID(0);
		assertEquals(-1L, (long) ((NoticeSetResponseVO) np.getResponseVO(set)).getResult().getRetCode());
		set.setSessionID(server.state().openSession("pins", "lisi").id);
		assertEquals(0L, (long) ((NoticeSetResponseVO) np.getResponseVO(set)).getResult().getRetCode());
		set.setType("7,");
		assertEquals(-3L, (long) ((NoticeSetResponseVO) np.getResponseVO(set)).getResult().getRetCode());
		NewsProtocols.PushChoice choice = NewsProtocols.data(server.state()).pushChoice("lisi");
		assertEquals(Arrays.asList(1, 3), choice.types);
		assertEquals(Arrays.asList(87), choice.markets);
		assertNull(NewsProtocols.data(server.state()).pushChoice("testuser"));
	}

	private NewsResponseVO news(String mode, String id, String count) {
		NewsRequestVO r = new NewsRequestVO();
		r.setModelID(mode);
		r.setID(id);
		r.setCOUNT(count);
		return (NewsResponseVO) np.getResponseVO(r);
	}

	/** number < 0 leaves ID unset, as the client does. */
	private NoticeResponseVO notices(int market, long number, int count) {
		NoticeRequestVO r = new NoticeRequestVO();
		r.setMarketID(market);
		if (number >= 0) {
			r.setNoticeID(number);
		}
		r.setCount(count);
		return (NoticeResponseVO) np.getResponseVO(r);
	}

	private ADStatResponseVO adstat(String id) {
		ADStatRequestVO r = new ADStatRequestVO();
		r.setAdID(id);
		return (ADStatResponseVO) np.getResponseVO(r);
	}

	private static List<String> newsIds(NewsResponseVO rep) {
		List<String> ids = new ArrayList<>();
		for (NewsResponseVO.News n : rep.getResultList().getNewsList()) {
			ids.add(n.getNewsID());
		}
		return ids;
	}

	private static List<Long> numbers(NoticeResponseVO rep) {
		List<Long> numbers = new ArrayList<>();
		for (NoticeResponseVO.NoticeInfo n : rep.getResultList().getNoticeInfoList()) {
			numbers.add(n.getNumber());
		}
		return numbers;
	}
}
