package stub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import gnnt.MEBS.FrameWork.VO.request.LogonRequestVO;
import gnnt.MEBS.FrameWork.VO.request.trade.ChgPwdReqVO;
import gnnt.MEBS.FrameWork.VO.request.trade.LogonReqVO;
import gnnt.MEBS.FrameWork.VO.response.LogonResponseVO;
import gnnt.MEBS.FrameWork.VO.response.trade.ChgPwdRepVO;
import gnnt.MEBS.FrameWork.VO.response.trade.LogonRepVO;
import gnnt.MEBS.HttpTrade.HTTPCommunicate;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The host's request VOs sent with HTTPCommunicate to the stand-in server, at the platform URL the
 * code names (resolved through stubs/hosts) and at a trade server URL the platform gives out.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PlatformLogonTest {
	private static final String PLATFORM = "http://m.market.example:30900/custommarket_tradeweb/communicateServlet";
	private static final String TRADE = "http://127.0.0.1:30900/issue_tradeweb/communicateServlet";

	@Before
	public void startServer() {
		StubServer.start();
	}

	private static LogonResponseVO logon(String user, String password) {
		LogonRequestVO req = new LogonRequestVO();
		req.setUserID(user);
		req.setPassword(password);
		req.setLogonType(1);
		req.setMarketID(87);
		return (LogonResponseVO) new HTTPCommunicate(PLATFORM).getResponseVO(req);
	}

	@Test
	public void logonComesBackFilled() {
		LogonResponseVO rep = logon("testuser", "111111");
		assertTrue(rep.getResult().getRetCode() > 0);
		assertEquals("testuser", rep.getResult().getUserID());
		assertEquals("测试用户", rep.getResult().getName());
		assertEquals("testuser2806386569125115412", rep.getResult().getPinsCode());
	}

	@Test
	public void wrongPasswordIsRefused() {
		LogonResponseVO rep = logon("testuser", "999999");
		assertTrue(rep.getResult().getRetCode() < 0);
		assertEquals("密码错误", rep.getResult().getRetMessage());
	}

	private static LogonRepVO traderLogon(HTTPCommunicate trade, String password) {
		LogonReqVO req = new LogonReqVO();
		req.setUserID("0002");
		req.setPassword(password);
		req.setICd("");
		return (LogonRepVO) trade.getResponseVO(req);
	}

	private static long changePassword(HTTPCommunicate trade, long session, String oldPwd, String newPwd) {
		ChgPwdReqVO req = new ChgPwdReqVO();
		req.setUserID("0002");
		req.setSessionID(session);
		req.setOldPassword(oldPwd);
		req.setNewPassword(newPwd);
		return ((ChgPwdRepVO) trade.getResponseVO(req)).getResult().getRetcode();
	}

	@Test
	public void changedTradePasswordSticks() {
		HTTPCommunicate trade = new HTTPCommunicate(TRADE);
		long session = traderLogon(trade, "222222").getResult().getRetCode();
		assertTrue(session > 0);
		assertEquals(0, changePassword(trade, session, "222222", "333333"));
		assertFalse(traderLogon(trade, "222222").getResult().getRetCode() > 0);
		long again = traderLogon(trade, "333333").getResult().getRetCode();
		assertTrue(again > 0);
		assertEquals(0, changePassword(trade, again, "333333", "222222"));
	}
}
