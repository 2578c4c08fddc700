package gnnt.MEBS.BankInterface.Fragment;

import static gnnt.MEBS.BankInterface.BankTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.TextView;

import gnnt.MEBS.BankInterface.Activity.MainActivity;
import gnnt.MEBS.BankInterface.ResourceIds.StringIds;
import gnnt.MEBS.BankInterface.ResourceIds.ViewIds;
import gnnt.MEBS.RHVListView.RHVListView;
import gnnt.MEBS.RHVListView.RHVListViewLL;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import org.junit.Before;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The transfers made, by dates, in the RHVListView table. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class FundsRecordsFragmentTest {
	@After
	public void tearDown() {
		settle();
	}

	private MainActivity main;

	@Before
	public void setUp() {
		main = enterMain(freshServer());
	}

	@Test
	public void todaysTransferIsListed() {
		View in = main.fragmentMap.get(ViewIds.btnIn).getView();
		pickBank(in, "工商银行");
		type(in, ViewIds.etFund, "300");
		type(in, ViewIds.etPwd, FUNDS_PWD);
		submitConfirmed(in);

		View screen = showRecords();
		RHVListView table = ((RHVListViewLL) screen.findViewById(ViewIds.rHVListViewLL)).getRHVListView();
		ListAdapter rows = table.getAdapter();
		await(() -> rows.getCount() == 1);
		View row = rows.getView(0, null, table);
		List<String> cells = new ArrayList<>();
		cells.add(((TextView) row.findViewById(ViewIds.stillCol)).getText().toString());
		ViewGroup others = (ViewGroup) row.findViewById(ViewIds.head);
		for (int i = 0; i < others.getChildCount(); i++) {
			cells.add(((TextView) others.getChildAt(i)).getText().toString());
		}
		String today = new SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date());
		assertEquals(Arrays.asList("工商银行", "入金", "300.00", "成功", "B1001", "M1001"), cells.subList(0, 6));
		assertEquals(today, cells.get(6).substring(0, 10));
		assertEquals("市场端入金", cells.get(7));
		assertEquals(View.GONE, screen.findViewById(ViewIds.txtWarning).getVisibility());
	}

	@Test
	public void endDateBeforeStartDateIsRefused() {
		View screen = showRecords();
		await(() -> screen.findViewById(ViewIds.txtWarning).getVisibility() == View.VISIBLE);
		screen.findViewById(ViewIds.txtEndDate).performClick();
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		Calendar yesterday = Calendar.getInstance();
		yesterday.add(Calendar.DAY_OF_MONTH, -1);
		picker.updateDate(yesterday.get(Calendar.YEAR), yesterday.get(Calendar.MONTH), yesterday.get(Calendar.DAY_OF_MONTH));
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();

		screen.findViewById(ViewIds.btnQuery).performClick();
		assertEquals(main.getString(StringIds.startDend), ShadowToast.getTextOfLatestToast());
	}

	private View showRecords() {
		return show(main, ViewIds.btnQuery);
	}
}
