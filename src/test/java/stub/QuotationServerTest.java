package stub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import gnnt.MEBS.QuotationF.VO.CommodityInfo;
import gnnt.MEBS.QuotationF.requestVO.BillDataRequestVO;
import gnnt.MEBS.QuotationF.requestVO.CommodityPropertyRequestVO;
import gnnt.MEBS.QuotationF.requestVO.DateTimeRequestVO;
import gnnt.MEBS.QuotationF.requestVO.GetServicerNameRequest;
import gnnt.MEBS.QuotationF.requestVO.HeartRequestVO;
import gnnt.MEBS.QuotationF.requestVO.IndustryDictRequestVO;
import gnnt.MEBS.QuotationF.requestVO.KLineRequestVO;
import gnnt.MEBS.QuotationF.requestVO.MarketSortRequestVO;
import gnnt.MEBS.QuotationF.requestVO.MinDataRequestVO;
import gnnt.MEBS.QuotationF.requestVO.MinLineIntervalRequestVO;
import gnnt.MEBS.QuotationF.requestVO.MyCommodityRequestVO;
import gnnt.MEBS.QuotationF.requestVO.QuoteRequestVO;
import gnnt.MEBS.QuotationF.requestVO.RegionDictRequestVO;
import gnnt.MEBS.QuotationF.requestVO.RequestVO;
import gnnt.MEBS.QuotationF.requestVO.SetPageRequestVO;
import gnnt.MEBS.QuotationF.requestVO.SortRequestVO;
import gnnt.MEBS.QuotationF.requestVO.TradeSectionRequestVO;
import gnnt.MEBS.QuotationF.responseVO.BillDataResponseVO;
import gnnt.MEBS.QuotationF.responseVO.ClearResponseVO;
import gnnt.MEBS.QuotationF.responseVO.CommodityPropertyResponseVO;
import gnnt.MEBS.QuotationF.responseVO.DateTimeResponseVO;
import gnnt.MEBS.QuotationF.responseVO.GetServicerNameResponse;
import gnnt.MEBS.QuotationF.responseVO.HeartResponseVO;
import gnnt.MEBS.QuotationF.responseVO.IndustryDictResponseVO;
import gnnt.MEBS.QuotationF.responseVO.KLineResponseVO;
import gnnt.MEBS.QuotationF.responseVO.MarketInfoResponseVO;
import gnnt.MEBS.QuotationF.responseVO.MarketSortResponseVO;
import gnnt.MEBS.QuotationF.responseVO.MinDataResponseVO;
import gnnt.MEBS.QuotationF.responseVO.MinLineIntervalResponseVO;
import gnnt.MEBS.QuotationF.responseVO.MyCommodityResponseVO;
import gnnt.MEBS.QuotationF.responseVO.QuotetResponseVO;
import gnnt.MEBS.QuotationF.responseVO.RegionDictResponseVO;
import gnnt.MEBS.QuotationF.responseVO.ResponseVO;
import gnnt.MEBS.QuotationF.responseVO.SortResponseVO;
import gnnt.MEBS.QuotationF.responseVO.TradeSectionResponseVO;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.net.Socket;
import java.time.Clock;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.zip.GZIPInputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** The quotation protocol as the module's own request and response VOs write and read it. */
public class QuotationServerTest {
	/** Today 10:00 local, moved by the tests. */
	private final class TestClock extends Clock {
		volatile Instant now = LocalDate.now().atTime(10, 0).atZone(ZoneId.systemDefault()).toInstant();

		@Override
		public ZoneId getZone() {
			return ZoneId.systemDefault();
		}

		@Override
		public Clock withZone(ZoneId zone) {
			return this;
		}

		@Override
		public Instant instant() {
			return now;
		}
	}

	private final TestClock clock = new TestClock();
	private QuotationServer server;
	private Socket socket;
	private DataInputStream in;

	@Before
	public void connect() throws Exception {
		server = new QuotationServer(QuotationMarket.load(clock));
		socket = new Socket(StubServer.HOST, server.listen(0));
		socket.setSoTimeout(10000);
		in = new DataInputStream(new BufferedInputStream(socket.getInputStream()));
	}

	@After
	public void close() throws Exception {
		socket.close();
		server.close();
	}

	@SuppressWarnings("unchecked")
	private <T extends ResponseVO> T ask(RequestVO request, Class<T> type) throws Exception {
		if (request != null) {
			request.sendRequest(socket);
		}
		ResponseVO response = ResponseVO.getResponseVO(in.readByte(), in);
		assertEquals(type, response.getClass());
		return (T) response;
	}

	@Test
	public void marketListIsPushedOnConnectAndHeartbeatsAnswered() throws Exception {
		MarketInfoResponseVO markets = ask(null, MarketInfoResponseVO.class);
		assertEquals(3, markets.marketInfoList.size());
		assertEquals("87", markets.marketInfoList.get(0).marketID);
		assertEquals("示范商品交易市场", markets.marketInfoList.get(0).marketName);
		assertEquals(7, markets.marketInfoList.get(0).commodityNum);
		assertEquals(3, markets.marketInfoList.get(1).marketType);
		ask(new HeartRequestVO(), HeartResponseVO.class);
	}

	@Test
	public void codeTableComesWholeThenOnlyWhenChanged() throws Exception {
		ask(null, MarketInfoResponseVO.class);
		CommodityPropertyRequestVO request = new CommodityPropertyRequestVO();
		request.marketID = "87";
		CommodityPropertyResponseVO all = ask(request, CommodityPropertyResponseVO.class);
		assertEquals(7, all.commodityPropertyList.size());
		CommodityPropertyResponseVO.CommodityProperty tea = all.commodityPropertyList.get(0);
		assertEquals("600001", tea.commodityID);
		assertEquals("87", tea.marketID);
		assertEquals("普洱茶饼", tea.commodityName);
		assertEquals("PECB", tea.pinyinList.get(0));
		assertEquals(2, tea.tradeSecNoList.size());
		assertEquals(2, tea.getPrecision());
		assertEquals(3, all.commodityPropertyList.get(6).status);

		request.date = all.date;
		request.time = all.time;
		assertEquals(0, ask(request, CommodityPropertyResponseVO.class).commodityPropertyList.size());
		request.marketID = "4";
		request.commodityID = "400001";
		CommodityPropertyResponseVO one = ask(request, CommodityPropertyResponseVO.class);
		assertEquals(1, one.commodityPropertyList.size());
		assertEquals(0, one.commodityPropertyList.get(0).getPrecision());
	}

	@Test
	public void chartDataOfOneCommodityAgrees() throws Exception {
		ask(null, MarketInfoResponseVO.class);
		CommodityInfo painting = new CommodityInfo("4", "400002");
		TradeSectionRequestVO sections = new TradeSectionRequestVO();
		sections.marketID = "87";
		TradeSectionResponseVO s = ask(sections, TradeSectionResponseVO.class);
		assertEquals(2, s.tradeSetionList.size());
		assertEquals(1200, s.tradeSetionList.get(1).beginTime);
		DateTimeRequestVO dateTime = new DateTimeRequestVO();
		dateTime.marketID = "4";
		DateTimeResponseVO now = ask(dateTime, DateTimeResponseVO.class);
		assertEquals(100000, now.time);
		assertEquals(s.tradeSetionList.get(0).tradeDate, now.date);

		QuoteRequestVO quoteRequest = new QuoteRequestVO();
		quoteRequest.commodityInfo = painting;
		quoteRequest.time = "0";
		QuotetResponseVO.Quote quote = ask(quoteRequest, QuotetResponseVO.class).quote;
		assertEquals(1000, quote.tradeTime);
		assertEquals(5, quote.bsList.size());
		assertTrue(quote.bsList.get(0).buyPrice < quote.bsList.get(0).sellPrice);
		assertTrue(quote.lowPrice <= quote.curPrice && quote.curPrice <= quote.highPrice);

		MinDataRequestVO minutes = new MinDataRequestVO();
		minutes.oneOrManyType = 1;
		minutes.commodityInfoList.add(painting);
		MinDataResponseVO line = ask(minutes, MinDataResponseVO.class);
		assertEquals(600, line.minDataList.size());
		MinDataResponseVO.MinData lastPoint = line.minDataList.get(599);
		assertEquals(100000, lastPoint.tradeTime);
		assertEquals(quote.curPrice, lastPoint.curPrice, 0f);
		assertEquals(quote.totalAmount, lastPoint.totalAmount);
		minutes.date = lastPoint.tradeDate;
		minutes.time = 95900;
		assertEquals(2, ask(minutes, MinDataResponseVO.class).minDataList.size());
	}

	@Test
	public void tradesGrowWithTheClockNumberedWithoutGaps() throws Exception {
		ask(null, MarketInfoResponseVO.class);
		BillDataRequestVO bills = new BillDataRequestVO();
		bills.commodityInfo = new CommodityInfo("87", "600005");
		bills.startNum = -1;
		bills.endNum = 10;
		BillDataResponseVO tail = ask(bills, BillDataResponseVO.class);
		assertEquals(10, tail.billDataList.size());
		int last = tail.billDataList.get(9).num;
		assertEquals(10 * 3600 / 5, last);
		for (int i = 1; i < 10; i++) {
			assertEquals(tail.billDataList.get(i - 1).num + 1, tail.billDataList.get(i).num);
		}

		clock.now = clock.now.plusSeconds(60);
		bills.startNum = last + 1;
		bills.endNum = -1;
		BillDataResponseVO more = ask(bills, BillDataResponseVO.class);
		assertEquals(12, more.billDataList.size());
		assertEquals(last + 1, more.billDataList.get(0).num);
		assertEquals(100100, more.billDataList.get(11).tradeTime);
		assertTrue(more.billDataList.get(11).totalAmount > tail.billDataList.get(9).totalAmount);
	}

	@Test
	public void sortedListIsPagedAndOrderedByTheColumn() throws Exception {
		ask(null, MarketInfoResponseVO.class);
		SortRequestVO sort = new SortRequestVO();
		sort.marketID = "87";
		sort.sortType = 3;
		sort.sequenceType = 1;
		sort.startNum = 1;
		sort.endNum = 4;
		SortResponseVO first = ask(sort, SortResponseVO.class);
		sort.startNum = 5;
		sort.endNum = 20;
		SortResponseVO second = ask(sort, SortResponseVO.class);
		assertEquals(4, first.sortList.size());
		assertEquals(3, second.sortList.size());
		float previous = Float.MAX_VALUE;
		for (SortResponseVO.Sort row : first.sortList) {
			float rate = (row.curPrice - row.yesterBalancePrice) / row.yesterBalancePrice;
			assertTrue(rate <= previous);
			previous = rate;
		}
		SortResponseVO.Sort next = second.sortList.get(0);
		assertTrue((next.curPrice - next.yesterBalancePrice) / next.yesterBalancePrice <= previous);
	}

	@Test
	public void rankingsComeInNineBlocksOfNum() throws Exception {
		ask(null, MarketInfoResponseVO.class);
		MarketSortRequestVO rank = new MarketSortRequestVO();
		rank.marketID = "87,4,12,";
		rank.num = 7;
		MarketSortResponseVO r = ask(rank, MarketSortResponseVO.class);
		assertEquals(7, r.num);
		assertEquals(63, r.marketSortList.size());
		assertTrue(r.marketSortList.get(0).value >= r.marketSortList.get(6).value);
		assertTrue(r.marketSortList.get(7).value <= r.marketSortList.get(13).value);
		rank.marketID = "4";
		assertEquals(4, ask(rank, MarketSortResponseVO.class).num);
	}

	@Test
	public void kLinesByTypeWithOlderDaysInHistoryFiles() throws Exception {
		ask(null, MarketInfoResponseVO.class);
		KLineRequestVO request = new KLineRequestVO();
		request.commodityInfo = new CommodityInfo("87", "600001");
		KLineResponseVO days = ask(request, KLineResponseVO.class);
		assertEquals(61, days.kLineDataList.size());
		assertEquals(3, days.preFileNO);
		long today = days.kLineDataList.get(60).date;
		assertEquals(now().date, today);

		byte[] file = server.dayHistoryFile("87", "600001", 3);
		DataInputStream history = new DataInputStream(new GZIPInputStream(new ByteArrayInputStream(file)));
		assertEquals(60, history.readInt());
		history.skipBytes(59 * 40);
		long newestInFile = 19970000 + history.readInt();
		assertTrue(newestInFile < days.kLineDataList.get(0).date);

		request.kLintType = 2;
		KLineResponseVO months = ask(request, KLineResponseVO.class);
		assertEquals(today / 100 * 100 + 1, months.kLineDataList.get(months.kLineDataList.size() - 1).date);

		request.kLintType = 5;
		KLineResponseVO fiveMinutes = ask(request, KLineResponseVO.class);
		// a bar is dated by its end; the trade at 10:00:00 opens the bar ending 10:05
		assertEquals(121, fiveMinutes.kLineDataList.size());
		assertEquals(today * 10000 + 1005, fiveMinutes.kLineDataList.get(120).date);
		request.startTime = today * 10000 + 1000;
		assertEquals(2, ask(request, KLineResponseVO.class).kLineDataList.size());
	}

	@Test
	public void myCommoditiesAndOperatorName() throws Exception {
		ask(null, MarketInfoResponseVO.class);
		MyCommodityRequestVO mine = new MyCommodityRequestVO();
		mine.myCommodityList.add(new CommodityInfo("4", "400003"));
		mine.myCommodityList.add(new CommodityInfo("12", "120004"));
		MyCommodityResponseVO rows = ask(mine, MyCommodityResponseVO.class);
		assertEquals(2, rows.myCommodityList.size());
		assertEquals("120004", rows.myCommodityList.get(1).commodityID);
		assertEquals("本地模拟行情服务", ask(new GetServicerNameRequest(), GetServicerNameResponse.class).getServicerName());
	}

	@Test
	public void testScreenRequestsWithoutFieldsKeepTheStreamInStep() throws Exception {
		ask(null, MarketInfoResponseVO.class);
		new MinLineIntervalRequestVO().sendRequest(socket);
		new IndustryDictRequestVO().sendRequest(socket);
		new RegionDictRequestVO().sendRequest(socket);
		assertEquals(60, ask(null, MinLineIntervalResponseVO.class).timeInterval);
		ask(null, IndustryDictResponseVO.class);
		RegionDictResponseVO regions = ask(null, RegionDictResponseVO.class);
		assertEquals("云南", regions.regionDictList.get(0).regionName);
		ask(new HeartRequestVO(), HeartResponseVO.class);
	}

	@Test
	public void pageInPushModeGetsItsDataAgain() throws Exception {
		ask(null, MarketInfoResponseVO.class);
		QuoteRequestVO quote = new QuoteRequestVO();
		quote.commodityInfo = new CommodityInfo("12", "120002");
		QuotetResponseVO before = ask(quote, QuotetResponseVO.class);
		clock.now = clock.now.plusSeconds(120);
		SetPageRequestVO page = new SetPageRequestVO();
		page.curPage = 1;
		page.sendRequest(socket);
		QuotetResponseVO pushed = ask(null, QuotetResponseVO.class);
		assertEquals("120002", pushed.quote.commodityID);
		assertNotEquals(before.quote.totalAmount, pushed.quote.totalAmount);
	}

	@Test
	public void newTradingDayClearsCachesAndSettlesYesterday() throws Exception {
		ask(null, MarketInfoResponseVO.class);
		TradeSectionRequestVO sections = new TradeSectionRequestVO();
		sections.marketID = "87";
		int today = ask(sections, TradeSectionResponseVO.class).tradeSetionList.get(0).tradeDate;
		QuoteRequestVO quote = new QuoteRequestVO();
		quote.commodityInfo = new CommodityInfo("87", "600003");
		QuotetResponseVO.Quote yesterday = ask(quote, QuotetResponseVO.class).quote;

		clock.now = clock.now.plusSeconds(14 * 3600 + 60);
		ask(null, ClearResponseVO.class);
		int tomorrow = ask(null, TradeSectionResponseVO.class).tradeSetionList.get(0).tradeDate;
		assertTrue(tomorrow > today);
		QuotetResponseVO.Quote next = ask(quote, QuotetResponseVO.class).quote;
		assertEquals(tomorrow, next.tradeDate);
		assertEquals(yesterday.balancePrice, next.yesterBalancePrice, 0f);
		assertTrue(next.totalAmount < yesterday.totalAmount);
	}

	private DateTimeResponseVO now() throws Exception {
		DateTimeRequestVO dateTime = new DateTimeRequestVO();
		dateTime.marketID = "87";
		return ask(dateTime, DateTimeResponseVO.class);
	}
}
