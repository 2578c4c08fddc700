package gnnt.MEBS.Issue;

import static gnnt.MEBS.Issue.IssueHost.send;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import java.lang.reflect.Method;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.Issue.IssueResources.IdRes;
import gnnt.MEBS.Issue.IssueResources.StringRes;
import gnnt.MEBS.Issue.Activity.MainActivity;
import gnnt.MEBS.Issue.VO.request.BillControlStautsReqVO;
import gnnt.MEBS.Issue.VO.request.BillLoadingCancelReqVO;
import gnnt.MEBS.Issue.VO.request.BillLoadingRegisterReqVO;
import gnnt.MEBS.Issue.VO.request.CancleOnlineDistributionReqVO;
import gnnt.MEBS.Issue.VO.request.IssueOrderQueryReqVO;
import gnnt.MEBS.Issue.VO.request.MakesureOnlineDistributionReqVO;
import gnnt.MEBS.Issue.VO.request.OrderCancelReqVO;
import gnnt.MEBS.Issue.VO.request.OrderQueryReqVO;
import gnnt.MEBS.Issue.VO.request.OrderReqVO;
import gnnt.MEBS.Issue.VO.request.SubmitLabelledReqVO;
import gnnt.MEBS.Issue.VO.request.SubmitOnlineDistributionReqVO;
import gnnt.MEBS.Issue.VO.response.BillControlStautsRepVO;
import gnnt.MEBS.Issue.VO.response.OrderQueryRepVO;
import gnnt.MEBS.Issue.VO.response.OrderQueryRepVO.M_OrderInfo;

/**
 * The rules the jobs rest on, as the trade server (stand-in) applies them to the module's requests:
 * order and cancel states, limits, sessions, date ranges, and what a bill's state allows.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class TradeRulesTest {
	private final IssueHost host = new IssueHost();
	private MainActivity main;
	private String user;
	private long session;

	@Before
	public void setUp() throws Exception {
		main = host.enter();
		user = IssueManager.getInstance().getUserID();
		session = IssueManager.getInstance().getSessionID();
	}

	@After
	public void tearDown() {
		host.close();
	}

	@Test
	public void orderPartlyTradedThenCancelledOnceAndLimitsChecked() {
		// 30 lots are offered at 100.50: 30 of the 40 trade.
		assertEquals(0, retcode(send(order(1, "100.50", 40))));
		M_OrderInfo order = lastOrder();
		assertEquals(2, order.getState());
		assertEquals(10, order.getBalance(), 0);

		OrderCancelReqVO cancel = new OrderCancelReqVO();
		cancel.setUserID(user);
		cancel.setSessionID(session);
		cancel.setOrderNO(order.getOrderNO());
		assertEquals(0, retcode(send(cancel)));
		assertEquals(6, lastOrder().getState());
		RepVO again = send(cancel);
		assertNotEquals(0, retcode(again));
		assertTrue(message(again), message(again).contains("不能撤单"));

		RepVO tooMany = send(order(2, "100.00", 100000));
		assertNotEquals(0, retcode(tooMany));
		assertTrue(message(tooMany), message(tooMany).contains("可卖持仓230"));

		OrderReqVO stranger = order(1, "100.00", 1);
		stranger.setSessionID(session + 1);
		assertEquals(-103, retcode(send(stranger)));
	}

	@Test
	public void dateRangeTheWrongWayRoundIsRefused() throws Exception {
		IssueOrderQueryReqVO query = new IssueOrderQueryReqVO();
		query.setUserID(user);
		query.setSessionID(session);
		query.setStartDate("2026-12-10");
		query.setEndDate("2026-12-01");
		RepVO reply = send(query);
		assertNotEquals(0, retcode(reply));
		assertEquals("开始日期不能大于结束日期", message(reply));

		View fees = host.show(3, 3).getView();
		((TextView) fees.findViewById(IdRes.txtStartDate)).setText("2099-01-02");
		((TextView) fees.findViewById(IdRes.txtEndDate)).setText("2099-01-01");
		fees.findViewById(IdRes.btnQuery).performClick();
		assertEquals(main.getString(StringRes.startDend), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void billStateGivesItsActions() {
		BillLoadingRegisterReqVO register = new BillLoadingRegisterReqVO();
		register.setUserID(user);
		register.setSessionID(session);
		register.setCommodityID("600001");
		register.setWarehouseID("W02");
		register.setDeliveryRecords("10");
		register.setDeliveryQuantity("10");
		register.setDeliveryDate(new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date()));
		assertEquals(0, retcode(send(register)));
		String bill = "B2001";
		assertEquals("1,2,3,4,7", actions(bill));

		MakesureOnlineDistributionReqVO confirm = new MakesureOnlineDistributionReqVO();
		confirm.setUserID(user);
		confirm.setSessionID(session);
		confirm.setBillID(bill);
		assertNotEquals("nothing to confirm while registered", 0, retcode(send(confirm)));

		SubmitOnlineDistributionReqVO online = new SubmitOnlineDistributionReqVO();
		online.setUserID(user);
		online.setSessionID(session);
		online.setBillID(bill);
		online.setDeliveryName("张三");
		online.setPhone("13800000000");
		online.setAddress("昆明市");
		assertEquals(0, retcode(send(online)));
		assertEquals("5,6", actions(bill));
		CancleOnlineDistributionReqVO back = new CancleOnlineDistributionReqVO();
		back.setUserID(user);
		back.setSessionID(session);
		back.setBillID(bill);
		assertEquals(0, retcode(send(back)));

		SubmitLabelledReqVO numbers = new SubmitLabelledReqVO();
		numbers.setUserID(user);
		numbers.setSessionID(session);
		numbers.setBillID(bill);
		numbers.setInputNumber("");
		assertEquals(0, retcode(send(numbers)));
		assertEquals("1,2,3,4", actions(bill));

		BillLoadingCancelReqVO logoff = new BillLoadingCancelReqVO();
		logoff.setUserID(user);
		logoff.setSessionID(session);
		logoff.setBillID(bill);
		assertEquals(0, retcode(send(logoff)));
		assertEquals("", actions(bill));
		assertNotEquals("cancelled once", 0, retcode(send(logoff)));
	}

	private OrderReqVO order(int buySell, String price, long quantity) {
		OrderReqVO order = new OrderReqVO();
		order.setUserID(user);
		order.setSessionID(session);
		order.setCommodityID("600001");
		order.setBuySell((short) buySell);
		order.setPrice(Double.parseDouble(price));
		order.setQuantity(quantity);
		return order;
	}

	private M_OrderInfo lastOrder() {
		OrderQueryReqVO query = new OrderQueryReqVO();
		query.setUserID(user);
		query.setSessionID(session);
		query.setUpdateTime(0);
		List<M_OrderInfo> orders = ((OrderQueryRepVO) send(query)).getResultList().getOderInfoList();
		return orders.get(orders.size() - 1);
	}

	private String actions(String bill) {
		BillControlStautsReqVO status = new BillControlStautsReqVO();
		status.setUserID(user);
		status.setSessionID(session);
		status.setBillID(bill);
		return ((BillControlStautsRepVO) send(status)).getResult().getStatus();
	}

	/** RETCODE and MESSAGE read as SubmitRequestTask reads them. */
	private static long retcode(RepVO reply) {
		return (Long) result(reply, "getRetcode");
	}

	private static String message(RepVO reply) {
		return (String) result(reply, "getRetMessage");
	}

	private static Object result(RepVO reply, String getter) {
		try {
			Object result = reply.getClass().getDeclaredMethod("getResult").invoke(reply);
			Method m = result.getClass().getDeclaredMethod(getter);
			return m.invoke(result);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}
}
