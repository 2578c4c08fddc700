/*
 * Exercises the account, activation and market-binding requests against the server, with one test
 * per request type and all traffic going through a single HTTPCommunicate. Each test fills a
 * request VO from the fixture fields and sends it with getResponseVO. It then casts the reply to
 * the matching response VO and passes when the result code is zero or more. The static sessionID
 * is the shared state: testLogon and testCheckPins write it from the returned code, and the other
 * tests read it. So those other tests depend on one of the two having run earlier in the same
 * process.
 */
package gnnt.MEBS.FrameWork.junit;

import android.test.AndroidTestCase;

import gnnt.MEBS.FrameWork.SessionManager;
import gnnt.MEBS.FrameWork.VO.request.ActiveRequestVO;
import gnnt.MEBS.FrameWork.VO.request.BindMarketInfoRequestVO;
import gnnt.MEBS.FrameWork.VO.request.BindingRequestVO;
import gnnt.MEBS.FrameWork.VO.request.CheckPinsRequestVO;
import gnnt.MEBS.FrameWork.VO.request.CheckUserRequestVO;
import gnnt.MEBS.FrameWork.VO.request.GetActiveCodeRequestVO;
import gnnt.MEBS.FrameWork.VO.request.GetEncryptStrRequestVO;
import gnnt.MEBS.FrameWork.VO.request.LogonRequestVO;
import gnnt.MEBS.FrameWork.VO.request.QuotationServerInfoRequestVO;
import gnnt.MEBS.FrameWork.VO.request.RegisterRequestVO;
import gnnt.MEBS.FrameWork.VO.request.TradeModelInfoRequestVO;
import gnnt.MEBS.FrameWork.VO.request.TradeServerInfoRequestVO;
import gnnt.MEBS.FrameWork.VO.request.UnBindingRequestVO;
import gnnt.MEBS.FrameWork.VO.response.ActiveResponseVO;
import gnnt.MEBS.FrameWork.VO.response.BindMarketInfoResponseVO;
import gnnt.MEBS.FrameWork.VO.response.BindingResponseVO;
import gnnt.MEBS.FrameWork.VO.response.CheckPinsResponseVO;
import gnnt.MEBS.FrameWork.VO.response.CheckUserResponseVO;
import gnnt.MEBS.FrameWork.VO.response.GetActiveCodeResponseVO;
import gnnt.MEBS.FrameWork.VO.response.GetEncryptStrResponseVO;
import gnnt.MEBS.FrameWork.VO.response.LogonResponseVO;
import gnnt.MEBS.FrameWork.VO.response.QuotationServerInfoResponseVO;
import gnnt.MEBS.FrameWork.VO.response.RegisterResponseVO;
import gnnt.MEBS.FrameWork.VO.response.TradeModelInfoResponseVO;
import gnnt.MEBS.FrameWork.VO.response.TradeServerInfoResponseVO;
import gnnt.MEBS.FrameWork.VO.response.UnBindingResponseVO;
import gnnt.MEBS.HttpTrade.HTTPCommunicate;
import gnnt.MEBS.gnntUtil.log.ELogLevel;
import gnnt.MEBS.gnntUtil.log.GnntLog;

public class GnntApiTestCase extends AndroidTestCase
{
	/**
	 * Fetched from the SessionManager in setUp before every test method and used by each test to
	 * send its request.
	 */
	HTTPCommunicate communicator;
	/**
	 * Runtime class name, used as the failure message of every assertion, so an anonymous subclass
	 * reports its own generated name rather than GnntApiTestCase.
	 */
	String className = getClass().getName();

	@Override
	protected void setUp() throws Exception
	{
		super.setUp();
		// Restricts GnntLog output to errors while the tests run.
		GnntLog.setLogLevel(ELogLevel.ERROR);

		communicator = SessionManager.getInstance().getCommunicate();

	}

	/**
	 * Static because JUnit 3 runs each test method on its own instance, so this field is the only
	 * way a session ID carries from one test to the next; it stays 0 until testLogon or
	 * testCheckPins runs.
	 */
	private static long sessionID;
	private String userID = "testuser";
	private String password = "111111";
	private String activeCode = "124684";

	/**
	 * Most tests after activation identify the caller by this pinsCode together with sessionID
	 * rather than by userID.
	 */
	private String pinsCode = "testuser2806386569125115412";
	private int tradeModelID = 7;
	private int marketID = 4;
	private String traderID = "0001";
	private String bindPassword = "111111";

	// 完整流程测试
	public void testRegister()
	{
		RegisterRequestVO registerRequestVO = new RegisterRequestVO();
		registerRequestVO.setUserID(userID);
		registerRequestVO.setName(userID);
		registerRequestVO.setPassword(password);
		registerRequestVO.setPhone("13800000000");
		registerRequestVO.setMail("test@mail.example");
		// The cast assumes the reply type matches the request; any other type throws
		// ClassCastException. A return code of 0 or above counts as success throughout this class.
		RegisterResponseVO repVO = (RegisterResponseVO) communicator.getResponseVO(registerRequestVO);
		assertTrue(className, repVO.getResult().getRetCode() >= 0);
	}

	public void testLogon()
	{
		LogonRequestVO reqVO = new LogonRequestVO();
		reqVO.setUserID(userID);
		reqVO.setPassword(password);
		LogonResponseVO repVO = (LogonResponseVO) communicator.getResponseVO(reqVO);
		// The return code itself is kept as the session ID, and it is stored before the assertion,
		// so a negative code also replaces any earlier value.
		sessionID = repVO.getResult().getRetCode();
		assertTrue(className, repVO.getResult().getRetCode() >= 0);
	}

	public void testGetActiveCode()
	{
		GetActiveCodeRequestVO reqVO = new GetActiveCodeRequestVO();
		reqVO.setUserID(userID);
		// Uses the session ID left by testLogon; if neither testLogon nor testCheckPins has run in
		// this process, 0 is sent.
		reqVO.setSessionID(sessionID);
		GetActiveCodeResponseVO repVO = (GetActiveCodeResponseVO) communicator.getResponseVO(reqVO);
		assertTrue(className, repVO.getResult().getRetCode() >= 0);
	}

	public void testActive()
	{
		ActiveRequestVO reqVO = new ActiveRequestVO();
		reqVO.setUserID(userID);
		reqVO.setSessionID(sessionID);
		// 收到的激活码
		reqVO.setActiveCode(activeCode);
		ActiveResponseVO repVO = (ActiveResponseVO) communicator.getResponseVO(reqVO);
		assertTrue(className, repVO.getResult().getRetCode() >= 0);

	}

	public void testCheckPins()
	{
		CheckPinsRequestVO reqVO = new CheckPinsRequestVO();
		// 输入并扫描到的pinsCode
		reqVO.setPinsCode(pinsCode);
		CheckPinsResponseVO repVO = (CheckPinsResponseVO) communicator.getResponseVO(reqVO);
		// Like testLogon, this overwrites the shared sessionID with the return code, so every test
		// run after it uses this session.
		sessionID = repVO.getResult().getRetCode();
		assertTrue(className, repVO.getResult().getRetCode() >= 0);
	}

	public void testTradeModelInfo()
	{
		TradeModelInfoRequestVO reqVO = new TradeModelInfoRequestVO();
		// 输入并扫描到的pinsCode
		reqVO.setPinsCode(pinsCode);
		reqVO.setSessionID(sessionID);
		TradeModelInfoResponseVO repVO = (TradeModelInfoResponseVO) communicator.getResponseVO(reqVO);
		assertTrue(className, repVO.getResult().getRetCode() >= 0);

	}

	public void testBindMarketInfo()
	{
		BindMarketInfoRequestVO reqVO = new BindMarketInfoRequestVO();
		reqVO.setPinsCode(pinsCode);
		reqVO.setSessionID(sessionID);
		// The status goes out as a short 0 together with the fixture trade model ID.
		short status = 0;
		reqVO.setStautus(status);
		reqVO.setTradeModelID(tradeModelID);
		BindMarketInfoResponseVO repVO = (BindMarketInfoResponseVO) communicator.getResponseVO(reqVO);
		assertTrue(className, repVO.getResult().getRetCode() >= 0);

	}

	public void testBinding()
	{
		BindingRequestVO reqVO = new BindingRequestVO();
		reqVO.setPinsCode(pinsCode);
		reqVO.setSessionID(sessionID);
		reqVO.setMarketID(marketID);
		reqVO.setTraderID(traderID);
		// Binding sends bindPassword, a field kept apart from the account password even though
		// both hold the same value here.
		reqVO.setPassword(bindPassword);
		BindingResponseVO repVO = (BindingResponseVO) communicator.getResponseVO(reqVO);
		assertTrue(className, repVO.getResult().getRetCode() >= 0);

	}

	public void testUnBinding()
	{
		UnBindingRequestVO reqVO = new UnBindingRequestVO();
		reqVO.setPinsCode(pinsCode);
		reqVO.setSessionID(sessionID);
		reqVO.setMarketID(marketID);
		// Unbinding needs only the market ID besides the pins code and session.
		UnBindingResponseVO repVO = (UnBindingResponseVO) communicator.getResponseVO(reqVO);
		assertTrue(className, repVO.getResult().getRetCode() >= 0);

	}

	public void testGetEncryptStr()
	{
		GetEncryptStrRequestVO reqVO = new GetEncryptStrRequestVO();
		reqVO.setPinsCode(pinsCode);
		reqVO.setSessionID(sessionID);
		reqVO.setMarketID(marketID);
		// Sends bindPassword rather than the account password.
		reqVO.setPassword(bindPassword);
		GetEncryptStrResponseVO repVO = (GetEncryptStrResponseVO) communicator.getResponseVO(reqVO);
		assertTrue(className, repVO.getResult().getRetCode() >= 0);

	}

	public void testQuotationServerInfo()
	{
		QuotationServerInfoRequestVO reqVO = new QuotationServerInfoRequestVO();
		reqVO.setPinsCode(pinsCode);
		reqVO.setSessionID(sessionID);
		QuotationServerInfoResponseVO repVO = (QuotationServerInfoResponseVO) communicator
				.getResponseVO(reqVO);
		assertTrue(className, repVO.getResult().getRetCode() >= 0);

	}

	public void testTradeServerInfo()
	{
		TradeServerInfoRequestVO reqVO = new TradeServerInfoRequestVO();
		reqVO.setPinsCode(pinsCode);
		reqVO.setSessionID(sessionID);
		reqVO.setMarketID(marketID);
		reqVO.setTradeModelID(tradeModelID);
		TradeServerInfoResponseVO repVO = (TradeServerInfoResponseVO) communicator.getResponseVO(reqVO);
		assertTrue(className, repVO.getResult().getRetCode() >= 0);

	}

	public void testCheckUser()
	{
		CheckUserRequestVO reqVO = new CheckUserRequestVO();
		// Only the session ID is sent, so the result depends on whichever test last set sessionID.
		reqVO.setSessionID(sessionID);
		CheckUserResponseVO repVO = (CheckUserResponseVO) communicator.getResponseVO(reqVO);
		assertTrue(className, repVO.getResult().getRetCode() >= 0);
	}

}
