package gnnt.MEBS.Issue.Fragment;

import static gnnt.MEBS.Issue.IssueHost.await;
import static gnnt.MEBS.Issue.IssueHost.awaitDialog;
import static gnnt.MEBS.Issue.IssueHost.lastDialog;
import static gnnt.MEBS.Issue.IssueHost.idle;
import static gnnt.MEBS.Issue.IssueHost.message;
import static gnnt.MEBS.Issue.IssueHost.press;
import static gnnt.MEBS.Issue.IssueHost.row;
import static gnnt.MEBS.Issue.IssueHost.rows;
import static gnnt.MEBS.Issue.IssueHost.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Spinner;


import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import gnnt.MEBS.Issue.IssueHost;
import gnnt.MEBS.Issue.IssueManager;
import gnnt.MEBS.Issue.IssueResources.IdRes;
import gnnt.MEBS.Issue.IssueResources.StringRes;
import gnnt.MEBS.Issue.Activity.MainActivity;
import gnnt.MEBS.Issue.VO.SpinnerItem;
import gnnt.MEBS.Issue.VO.request.OrderReqVO;
import gnnt.MEBS.Issue.VO.response.OrderRepVO;

/** The trade jobs on the stand-in: order with the live quote, cancel and queries, holdings, funds. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class TradeJobsTest {
	private final IssueHost host = new IssueHost();

	@After
	public void tearDown() {
		host.close();
	}

	@Test
	public void buyWithLiveQuoteTradesAndTheBookRefreshes() throws Exception {
		MainActivity main = host.enter();
		View root = main.findViewById(IdRes.fragment_content);
		assertTrue(await(() -> "100.50".equals(text(root, IdRes.tvSellOnePrice))));
		assertEquals("99.50", text(root, IdRes.tvBuyOnePrice));
		assertEquals("70", text(root, IdRes.tvSellFiveQuantity));

		((EditText) root.findViewById(IdRes.etPrice)).setText("101.00");
		root.findViewById(IdRes.etSum).requestFocus();
		String ableBuy = main.getString(StringRes.able_buy);
		// 500000 yuan of funds, 101.00 a lot plus 0.5% fee.
		assertTrue(await(() -> (ableBuy + "4925").equals(text(root, IdRes.txtAbleQuantity))));
		// A quantity past the int range is checked like any other.
		EditText sum = (EditText) root.findViewById(IdRes.etSum);
		sum.setText("10000000000");
		assertEquals(main.getString(StringRes.balanceIsInsufficient), sum.getError().toString());
		sum.setText("50");
		root.findViewById(IdRes.btnOrderFirst).performClick();

		assertEquals(main.getString(StringRes.orderSuccess), message(awaitDialog(null)));
		// 30 at 100.50 and 20 of the 40 at 101.00 were bought; the 3-second poll shows the new book.
		assertTrue(await(() -> "101.00".equals(text(root, IdRes.tvSellOnePrice))));
		assertEquals("20", text(root, IdRes.tvSellOneQuantity));
		assertEquals("101.00", text(root, IdRes.txtNewest));
		assertEquals("100.50", text(root, IdRes.txtLowest));
	}

	@Test
	public void cancelOpenOrderThenOrderAndTradeQueries() throws Exception {
		MainActivity main = host.enter();
		buy("95.00", 10);
		for (int i = 0; i < 21; i++) {
			buy("100.50", 1);
		}

		View cancel = host.show(1, 0).getView();
		assertTrue(await(() -> rows(cancel).getCount() == 1));
		assertEquals("10/10", text(row(cancel, 0), IdRes.tvOrderQuantityAndBalance));
		row(cancel, 0).findViewById(IdRes.txtOrderCancel).performClick();
		Dialog confirm = lastDialog();
		press(DialogInterface.BUTTON_POSITIVE);
		assertEquals(main.getString(StringRes.order_cancel_success), message(awaitDialog(confirm)));
		assertTrue(await(() -> rows(cancel).getCount() == 0));

		View orders = host.show(1, 3).getView();
		assertTrue(await(() -> rows(orders).getCount() == 22));
		assertEquals(main.getString(StringRes.orderstate5), text(row(orders, 21), IdRes.tvState));
		assertEquals(main.getString(StringRes.orderstate3), text(row(orders, 0), IdRes.tvState));

		View trades = host.show(1, 2).getView();
		assertTrue(await(() -> rows(trades).getCount() == 20));
		// Trade numbers count both sides of each trade: the trader's are the odd ones.
		assertEquals("41", text(row(trades, 0), IdRes.tvTradeNO));
		// Pulling the list down fetches the older trades.
		IssueHost.pull(trades, true);
		assertTrue(await(() -> rows(trades).getCount() == 21));
		assertEquals("1", text(row(trades, 20), IdRes.tvTradeNO));
	}

	@Test
	public void holdingsWithProfitOrderQuoteAndDetail() throws Exception {
		MainActivity main = host.enter();
		View holdings = host.show(1, 4).getView();
		assertTrue(await(() -> rows(holdings).getCount() == 2));
		// At the previous close: (100 - 95) x 200 + (240 - 230) x 30.
		assertEquals("1,300.00", text(holdings, IdRes.tvTotalPL));

		row(holdings, 0).findViewById(IdRes.txtQuation).performClick();
		assertEquals("goQuotaionF 600001 gnnt.MEBS.Issue.service.PluginService87", host.frameWork.calls.get(0));
		row(holdings, 0).findViewById(IdRes.txtOrder).performClick();
		idle();
		View order = main.findViewById(IdRes.fragment_content);
		assertTrue(((RadioButton) order.findViewById(IdRes.rbSell)).isChecked());
		assertEquals("600001", ((SpinnerItem) ((Spinner) order.findViewById(IdRes.spinnerCommodity)).getSelectedItem()).getKey());
		assertTrue(await(() -> "200".equals(text(order, IdRes.etSum))));

		View detail = host.show(1, 5).getView();
		assertTrue(await(() -> rows(detail).getCount() == 2));
		assertEquals("95.00", text(row(detail, 0), IdRes.tvCostPrice));
	}

	@Test
	public void aSecondHoldingsOrderKeepsItsQuantityWhenTheSellReplyComesFirst() throws Exception {
		// As on a device, the spinner tells its listener of a new selection at layout only.
		System.setProperty("robolectric.useRealSpinnerSelection", "true");
		try {
			MainActivity main = host.enter();
			View holdings = host.show(1, 4).getView();
			assertTrue(await(() -> rows(holdings).getCount() == 2));
			row(holdings, 1).findViewById(IdRes.txtOrder).performClick();
			View order = main.findViewById(IdRes.fragment_content);
			// The reply to the refresh that checking 卖出 started is applied before the next frame.
			for (int i = 0; i < 100 && text(order, IdRes.txtAbleQuantity).isEmpty(); i++) {
				Thread.sleep(50);
				idle();
			}
			assertTrue(await(() -> "30".equals(text(order, IdRes.etSum))));
		} finally {
			System.clearProperty("robolectric.useRealSpinnerSelection");
		}
	}

	@Test
	public void commodityParametersAndFirmFunds() throws Exception {
		MainActivity main = host.enter();
		View commodity = host.show(1, 1).getView();
		assertTrue(await(() -> "普洱茶饼".equals(text(commodity, IdRes.tvCommodityName))));
		assertEquals("100.00", text(commodity, IdRes.tvPrevClear));

		main.radioFirm.setChecked(true);
		idle();
		View funds = main.findViewById(IdRes.fragment_content);
		assertTrue(await(() -> "500,000.00".equals(text(funds, IdRes.tvTodayAvailable))));
		// Funds plus the holdings at the previous close: 200 x 100.00 + 30 x 240.00.
		assertEquals("527,200.00", text(funds, IdRes.tvCurRights));
	}

	/** A buy order of trader 0001 as the order screen sends it. */
	public static OrderRepVO buy(String price, long quantity) {
		OrderReqVO order = new OrderReqVO();
		order.setUserID(IssueManager.getInstance().getUserID());
		order.setSessionID(IssueManager.getInstance().getSessionID());
		order.setCommodityID("600001");
		order.setBuySell((short) 1);
		order.setPrice(Double.parseDouble(price));
		order.setQuantity(quantity);
		OrderRepVO reply = (OrderRepVO) IssueHost.send(order);
		assertEquals(reply.getResult().getRetMessage(), 0, reply.getResult().getRetcode());
		return reply;
	}
}
