package gnnt.MEBS.RHVListView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * RHVListViewLL lays out a table from ColItemInfo columns: fixed first column, scrolling rest.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class RHVListViewLLTest {
	private RHVListViewLL table;

	@Before
	public void layOutTable() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		table = new RHVListViewLL(activity, null);
		activity.setContentView(table, new ViewGroup.LayoutParams(480, 800));
		ColItemInfo[] columns = new ColItemInfo[4];
		columns[0] = new ColItemInfo("bank", 100, "银行", Gravity.CENTER, -1, Format.NONE);
		for (int i = 1; i < columns.length; i++) {
			columns[i] = new ColItemInfo("money" + i, 200, "金额" + i, Gravity.RIGHT, 0xFFFF0000, Format.YUAN);
		}
		List<HashMap<String, Object>> rows = new ArrayList<HashMap<String, Object>>();
		for (int r = 0; r < 3; r++) {
			HashMap<String, Object> row = new HashMap<String, Object>();
			row.put("bank", "银行" + r);
			row.put("money1", 1234.5 * (r + 1));
			row.put("money2", "7");
			rows.add(row);
		}
		table.setData(columns, rows);
		table.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		table.layout(0, 0, 480, 800);
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void columnsGiveTitlesAndFormattedRows() {
		assertEquals("银行", ((TextView) table.findViewById(R.id.stillCol)).getText().toString());
		LinearLayout head = (LinearLayout) table.findViewById(R.id.head);
		assertEquals(3, head.getChildCount());
		assertEquals("金额2", ((TextView) head.getChildAt(1)).getText().toString());

		RHVListView list = table.getRHVListView();
		assertEquals(3, list.getChildCount());
		View row = list.getChildAt(1);
		assertEquals("银行1", ((TextView) row.findViewById(R.id.stillCol)).getText().toString());
		LinearLayout cells = (LinearLayout) row.findViewById(R.id.head);
		assertEquals("2,469.00", ((TextView) cells.getChildAt(0)).getText().toString());
		assertEquals("7.00", ((TextView) cells.getChildAt(1)).getText().toString());
		assertEquals("", ((TextView) cells.getChildAt(2)).getText().toString());
		assertEquals(0xFFFF0000, ((TextView) cells.getChildAt(0)).getCurrentTextColor());
	}

	@Test
	public void horizontalDragScrollsHeaderAndRowsTogether() {
		RHVListView list = table.getRHVListView();
		long t = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 400, 50, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 300, 52, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 100, 52, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 100, 52, 0));

		int scrollX = list.getHeadScrollX();
		assertTrue(scrollX > 0);
		for (int i = 0; i < list.getChildCount(); i++) {
			assertEquals(scrollX, list.getChildAt(i).findViewById(R.id.head).getScrollX());
		}
	}
}
