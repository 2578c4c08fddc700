package gnnt.MEBS.Issue.Fragment;

import static gnnt.MEBS.Issue.IssueHost.await;
import static gnnt.MEBS.Issue.IssueHost.awaitDialog;
import static gnnt.MEBS.Issue.IssueHost.message;
import static gnnt.MEBS.Issue.IssueHost.press;
import static gnnt.MEBS.Issue.IssueHost.row;
import static gnnt.MEBS.Issue.IssueHost.rows;
import static gnnt.MEBS.Issue.IssueHost.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import gnnt.MEBS.Issue.IssueHost;
import gnnt.MEBS.Issue.IssueResources.IdRes;
import gnnt.MEBS.Issue.IssueResources.StringRes;
import gnnt.MEBS.Issue.Activity.BillLoadingDeliveryInfoActivity;
import gnnt.MEBS.Issue.Activity.ChooseNoActivity;
import gnnt.MEBS.Issue.Activity.MainActivity;
import gnnt.MEBS.Issue.Activity.OnlineDistributionActivity;
import gnnt.MEBS.Issue.VO.request.BillLoadingRegisterReqVO;
import stub.IssueProtocols;
import stub.StubServer;

/** Delivery: register a bill of loading and take it through its actions; transfer; fees; web page. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DeliveryJobsTest {
	private final IssueHost host = new IssueHost();

	@After
	public void tearDown() {
		host.close();
	}

	@Test
	public void registerBillThenDeliverItOnlineAndTakeItOut() throws Exception {
		MainActivity main = host.enter();
		View form = host.show(3, 0).getView();
		Spinner commodity = (Spinner) form.findViewById(IdRes.spinnerCommodity);
		assertTrue(await(() -> commodity.getCount() == 3));
		commodity.setSelection(1);
		Spinner warehouse = (Spinner) form.findViewById(IdRes.spinnerWarehouse);
		assertTrue(await(() -> warehouse.getCount() == 3));
		assertEquals("勐海一号仓", warehouse.getItemAtPosition(1).toString());
		warehouse.setSelection(1);
		// His 150 there are fewer than the warehouse's 5000.
		assertTrue(await(() -> text(form, IdRes.etDeliverySum).endsWith(":150")));
		form.findViewById(IdRes.etDeliveryJianshu).requestFocus();
		((EditText) form.findViewById(IdRes.etDeliveryJianshu)).setText("20");
		assertEquals("20", text(form, IdRes.etDeliverySum));
		form.findViewById(IdRes.btnSubmit).performClick();
		Dialog confirm = awaitDialog(null);
		press(DialogInterface.BUTTON_POSITIVE);
		assertEquals(main.getString(StringRes.billRegisterSuccess), message(awaitDialog(confirm)));

		View bills = host.show(3, 1).getView();
		assertTrue(await(() -> rows(bills).getCount() == 1));
		View bill = actions(bills);
		assertEquals("已注册", text(bill, IdRes.tvBillLoadingStatue));
		shown(bill, IdRes.txtLogoff, IdRes.txtSetPwd, IdRes.txtOut, IdRes.txtOnline, IdRes.txtChooseNo);

		bill.findViewById(IdRes.txtOnline).performClick();
		Intent next = shadowOf(main).getNextStartedActivity();
		Activity online = Robolectric.buildActivity(OnlineDistributionActivity.class, next).setup().visible().get();
		String[][] form2 = { { "张三" }, { "13800000000" }, { "昆明市五华区一号" }, { "650000" },
				{ "530102199001011234" }, { "男" }, { "普洱茶社" } };
		int[] ids = { IdRes.etShName, IdRes.etPhone, IdRes.etAddress, IdRes.etPostCode, IdRes.etIDNumber, IdRes.etSex,
				IdRes.etShUtil };
		for (int i = 0; i < ids.length; i++) {
			((EditText) online.findViewById(ids[i])).setText(form2[i][0]);
		}
		online.findViewById(IdRes.btnOk).performClick();
		Dialog sure = awaitDialog(confirm);
		press(DialogInterface.BUTTON_POSITIVE);
		assertEquals(online.getString(StringRes.online_distribution_success), message(awaitDialog(sure)));

		assertTrue(await(() -> "配送中".equals(text(row(bills, 0), IdRes.tvBillLoadingStatue))));
		bill = actions(bills);
		shown(bill, IdRes.txtOk, IdRes.txtCancel);
		bill.findViewById(IdRes.txtOk).performClick();
		Dialog ok = awaitDialog(sure);
		press(DialogInterface.BUTTON_POSITIVE);
		assertEquals(main.getString(StringRes.okpeisong_success), message(awaitDialog(ok)));

		assertTrue(await(() -> "已确认配送".equals(text(row(bills, 0), IdRes.tvBillLoadingStatue))));
		bill = actions(bills);
		shown(bill, IdRes.txtOut);
		bill.findViewById(IdRes.txtOut).performClick();
		Dialog out = awaitDialog(ok);
		press(DialogInterface.BUTTON_POSITIVE);
		assertEquals(main.getString(StringRes.outbound_success), message(awaitDialog(out)));
		assertTrue(await(() -> "已出库".equals(text(row(bills, 0), IdRes.tvBillLoadingStatue))));

		bill = actions(bills);
		shown(bill, IdRes.txtDeliveryInfo);
		bill.findViewById(IdRes.txtDeliveryInfo).performClick();
		Intent info = shadowOf(main).getNextStartedActivity();
		Activity delivery = Robolectric.buildActivity(BillLoadingDeliveryInfoActivity.class, info).setup().visible().get();
		assertTrue(await(() -> "张三".equals(text(delivery.getWindow().getDecorView(), IdRes.txtSHRName))));
		assertEquals("40.00", text(delivery.getWindow().getDecorView(), IdRes.txtPeisongFee));
	}

	@Test
	public void chooseNumbersSetPasswordThenCancelTheBill() throws Exception {
		MainActivity main = host.enter();
		BillLoadingRegisterReqVO register = new BillLoadingRegisterReqVO();
		register.setUserID(IssueHost.TRADER);
		register.setSessionID(IssueHost.lastSession);
		register.setCommodityID("600001");
		register.setWarehouseID("W02");
		register.setDeliveryRecords("2");
		register.setDeliveryQuantity("2");
		register.setDeliveryDate(new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
		IssueHost.send(register);
		View bills = host.show(3, 1).getView();
		assertTrue(await(() -> rows(bills).getCount() == 1));

		actions(bills).findViewById(IdRes.txtChooseNo).performClick();
		Activity choose = Robolectric.buildActivity(ChooseNoActivity.class, shadowOf(main).getNextStartedActivity())
				.setup().visible().get();
		((RadioButton) choose.findViewById(IdRes.rbManualChoose)).setChecked(true);
		Spinner ranges = (Spinner) choose.findViewById(IdRes.spinnerArea);
		assertTrue(await(() -> ranges.getCount() == 11));
		assertEquals("1~100", ranges.getItemAtPosition(1).toString());
		ranges.setSelection(1);
		ListView free = (ListView) choose.findViewById(IdRes.listview1);
		assertTrue(await(() -> free.getAdapter().getCount() == 100));
		free.performItemClick(null, 6, 6);
		choose.findViewById(IdRes.btnAddNum).performClick();
		choose.findViewById(IdRes.btnManualSubmit).performClick();
		Dialog confirm = awaitDialog(null);
		press(DialogInterface.BUTTON_POSITIVE);
		Dialog chosen = awaitDialog(confirm);
		assertEquals(choose.getString(StringRes.ChoosedSubmitOK), message(chosen));

		// The one number picked and the lowest free one for the second piece.
		View bill = actions(bills);
		shown(bill, IdRes.txtLogoff, IdRes.txtSetPwd, IdRes.txtOut, IdRes.txtOnline);
		bill.findViewById(IdRes.txtChooseNoInfo).performClick();
		Dialog numbers = awaitDialog(chosen);
		assertTrue(message(numbers), message(numbers).endsWith("7,1,"));
		press(DialogInterface.BUTTON_NEUTRAL);

		bill.findViewById(IdRes.txtSetPwd).performClick();
		View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		((EditText) popup.findViewById(IdRes.etPassword)).setText("pu3r8tea");
		((EditText) popup.findViewById(IdRes.etConfirm)).setText("pu3r8tea");
		popup.findViewById(IdRes.btnOk).performClick();
		Dialog password = awaitDialog(numbers);
		assertEquals(main.getString(StringRes.setpassword_success), message(password));

		actions(bills).findViewById(IdRes.txtLogoff).performClick();
		Dialog logoff = awaitDialog(password);
		press(DialogInterface.BUTTON_POSITIVE);
		assertEquals(main.getString(StringRes.bill_loading_cancel_success), message(awaitDialog(logoff)));
		assertTrue(await(() -> "已注销".equals(text(row(bills, 0), IdRes.tvBillLoadingStatue))));
		shown(actions(bills));
	}

	@Test
	public void transferBillByPasswordThenItsFees() throws Exception {
		MainActivity main = host.enter();
		View transfer = host.show(3, 2).getView();
		((EditText) transfer.findViewById(IdRes.etBillLoadingNo)).setText("B1001");
		((EditText) transfer.findViewById(IdRes.etBillLoadingPwd)).setText("tea00000");
		transfer.findViewById(IdRes.btnQuery).performClick();
		Dialog wrong = awaitDialog(null);
		assertEquals("提单号或密码错误", message(wrong));
		press(DialogInterface.BUTTON_POSITIVE);

		((EditText) transfer.findViewById(IdRes.etBillLoadingPwd)).setText("tea12345");
		transfer.findViewById(IdRes.btnQuery).performClick();
		assertTrue(await(() -> "测试交易商二".equals(text(transfer, IdRes.txtUserName))));
		transfer.findViewById(IdRes.btnChange).performClick();
		Dialog confirm = awaitDialog(wrong);
		press(DialogInterface.BUTTON_POSITIVE);
		assertEquals(main.getString(StringRes.changeBillLoading_success), message(awaitDialog(confirm)));

		View fees = host.show(3, 3).getView();
		TextView start = (TextView) fees.findViewById(IdRes.txtStartDate);
		// As if a week ago was picked: B1001 was registered three days ago.
		start.setText(new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() - 7 * 86400000L)));
		fees.findViewById(IdRes.btnQuery).performClick();
		assertTrue(await(() -> rows(fees).getCount() == 1));
		assertEquals("B1001", text(row(fees, 0), IdRes.tvBillID));
	}

	@Test
	public void deliveryWebPageOpensWithTheUrlTheHostGives() throws Exception {
		String page = "http://" + StubServer.HOST + ":" + StubServer.PLATFORM_PORT + IssueProtocols.DELIVERY_WEB_PATH;
		MainActivity main = host.enter(IssueHost.hostIntent(IssueHost.login()).putExtra("URL", page));
		main.findViewById(IdRes.btnMore).performClick();
		ExpandableListView menu = (ExpandableListView) main.findViewById(IdRes.main_right_listview);
		menu.performItemClick(null, menu.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(3)), 3);
		IssueHost.idle();

		WebView web = (WebView) main.findViewById(IdRes.deliveryWeb);
		String loaded = shadowOf(web).getLastLoadedUrl();
		assertTrue(loaded, loaded.startsWith(page + "?sessionID=" + IssueHost.lastSession + "&userID=0001"));
		try (InputStream in = new URL(loaded).openStream()) {
			String html = new String(in.readAllBytes(), Charset.forName("GBK"));
			assertTrue(html, html.contains("测试交易商一 的提单"));
		}
	}

	/** Taps the bill's row and waits for the buttons of the actions its state allows. */
	private static View actions(View list) throws InterruptedException {
		// A tap while the list still reloads after an action only folds the row: tap again then.
		for (int tap = 0; tap < 5; tap++) {
			View bill = row(list, 0);
			bill.performClick();
			for (int i = 0; i < 30; i++) {
				IssueHost.idle();
				if (((ViewGroup) bill.findViewById(IdRes.llBtn)).getChildCount() > 0) {
					return bill;
				}
				Thread.sleep(100);
			}
		}
		throw new AssertionError("no actions shown");
	}

	private static void shown(View bill, int... buttons) {
		int[] all = { IdRes.txtLogoff, IdRes.txtSetPwd, IdRes.txtOut, IdRes.txtOnline, IdRes.txtOk, IdRes.txtCancel,
				IdRes.txtChooseNo, IdRes.txtDeliveryInfo };
		for (int id : all) {
			boolean wanted = false;
			for (int b : buttons) {
				wanted |= b == id;
			}
			assertEquals(bill.getResources().getResourceEntryName(id), wanted,
					bill.findViewById(id).getVisibility() == View.VISIBLE);
		}
	}
}
