package gnnt.MEBS.HttpTrade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import gnnt.MEBS.HttpTrade.Test.BinaryRequestVO.BQuotationRequestVO;
import gnnt.MEBS.HttpTrade.Test.BinaryResponseVO.BQuotationResponseVO;
import gnnt.MEBS.HttpTrade.Test.WeekOrderQueryRepVO;
import gnnt.MEBS.HttpTrade.Test.WeekOrderQueryReqVO;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.Charset;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * HTTPCommunicate against a small HTTP endpoint on 127.0.0.1: the request VO goes out as GBK XML
 * (or binary), the reply fills the reply VO.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class HTTPCommunicateTest {
	private static final Charset GBK = Charset.forName("GBK");

	private HttpServer server;
	private String base;
	private volatile String xmlReply;
	private volatile String xmlRequest;
	private volatile String binaryRequest;

	@Before
	public void startServer() throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/trade", exchange -> {
			xmlRequest = new String(exchange.getRequestBody().readAllBytes(), GBK);
			send(exchange, xmlReply.getBytes(GBK));
		});
		server.createContext("/quotation", exchange -> {
			DataInputStream in = new DataInputStream(exchange.getRequestBody());
			binaryRequest = in.readShort() + "|" + in.readUTF() + "|" + in.readUTF() + "|" + in.readLong() + "|"
					+ in.readUTF() + "|" + in.readUTF() + "|" + in.readUTF();
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			DataOutputStream out = new DataOutputStream(bytes);
			out.writeShort(0x10);
			out.writeLong(0);
			out.writeUTF("成功");
			out.writeUTF("20261218093000");
			out.writeInt(1);
			out.writeUTF("AG01");
			out.writeDouble(12.5);
			out.writeDouble(11.0);
			out.writeDouble(12.0);
			out.writeDouble(11.9);
			out.writeDouble(12.1);
			out.writeUTF("09:30:00");
			send(exchange, bytes.toByteArray());
		});
		server.start();
		base = "http://127.0.0.1:" + server.getAddress().getPort();
	}

	@After
	public void stopServer() {
		server.stop(0);
	}

	private static void send(HttpExchange exchange, byte[] body) throws IOException {
		exchange.sendResponseHeaders(200, body.length);
		exchange.getResponseBody().write(body);
		exchange.close();
	}

	private WeekOrderQueryRepVO query() {
		WeekOrderQueryReqVO req = new WeekOrderQueryReqVO();
		req.setUserID("张三");
		req.setMarketID("1");
		return (WeekOrderQueryRepVO) new HTTPCommunicate(base + "/trade").getResponseVO(req);
	}

	@Test
	public void replyWithResultAndRowsFillsTheReplyVO() {
		xmlReply = "<?xml version=\"1.0\" encoding=\"GBK\"?><GNNT><REP name=\"my_weekorder_query\">"
				+ "<RESULT><RETCODE>0</RETCODE><MESSAGE>查询成功</MESSAGE><TTLREC>2</TTLREC><UT>99</UT></RESULT>"
				+ "<RESULTLIST><REC><OR_N>1001</OR_N><CO_I>AG01</CO_I><PRI>12.5</PRI><QTY>3</QTY></REC>"
				+ "<REC><OR_N>1002</OR_N><CO_I>CU02</CO_I><PRI>8</PRI><QTY>4</QTY></REC></RESULTLIST>"
				+ "</REP></GNNT>";

		WeekOrderQueryRepVO rep = query();

		assertTrue(xmlRequest.contains("<REQ name=\"my_weekorder_query\"><USER_ID>张三</USER_ID><MARKET_ID>1</MARKET_ID></REQ>"));
		assertFalse(xmlRequest.contains("BUY_SELL"));
		assertEquals(0, rep.getResult().getRetCode());
		assertEquals("查询成功", rep.getResult().getRetMessage());
		assertEquals(2, rep.getResult().getTotalRecord());
		assertEquals(99, rep.getResult().getUpdateTime());
		assertEquals(2, rep.getResultList().getWeekOrderList().size());
		WeekOrderQueryRepVO.WeekOrderInfo second = rep.getResultList().getWeekOrderList().get(1);
		assertEquals(1002, second.getOrderNO());
		assertEquals("CU02", second.getCommodityID());
		assertEquals(8.0, second.getOrderPrice(), 0);
		assertEquals(4, second.getOrderQuantity());
	}

	@Test
	public void replyForAnotherProtocolGivesMinus2() {
		xmlReply = "<?xml version=\"1.0\" encoding=\"GBK\"?><GNNT><REP name=\"logon\">"
				+ "<RESULT><RETCODE>0</RETCODE><MESSAGE>ok</MESSAGE></RESULT></REP></GNNT>";

		assertEquals(-2, query().getResult().getRetCode());
	}

	@Test
	public void badXmlGivesMinus3() {
		xmlReply = "<GNNT><REP name=\"my_weekorder_query\"><RESULT>";

		assertEquals(-3, query().getResult().getRetCode());
	}

	@Test
	public void binaryRequestGetsBinaryReply() {
		BQuotationRequestVO req = new BQuotationRequestVO();
		req.setUserID("u1");
		req.setCommodityID("AG01");
		req.setSessionID(42L);

		BQuotationResponseVO rep = (BQuotationResponseVO) new HTTPCommunicate(base + "/quotation").getResponseVO(req);

		assertEquals("16|u1|AG01|42|||", binaryRequest);
		assertEquals(0, rep.getRetCode());
		assertEquals("成功", rep.getRetMessage());
		assertEquals("20261218093000", rep.getUpdateTime());
		assertEquals(1, rep.getCommodityQuotaionList().size());
		BQuotationResponseVO.CommodtityQuotaion quote = rep.getCommodityQuotaionList().get(0);
		assertEquals("AG01", quote.getCommodtityID());
		assertEquals(12.0, quote.getCurPrice(), 0);
		assertEquals(12.1, quote.getSellPrice(), 0);
		assertEquals("09:30:00", quote.getTime());
	}
}
