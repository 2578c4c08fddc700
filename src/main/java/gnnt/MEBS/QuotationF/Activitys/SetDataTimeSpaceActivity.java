/*
 * Lets the user pick the refresh interval for time-sharing chart data requests from a wheel.
 * loadIntervals pairs an integer resource array of intervals with a string array of their names,
 * fills the wheel, and preselects the entry equal to the main graph's current refresh interval.
 * The wheel listeners keep selectedIndex in step with the wheel. Save passes the chosen interval
 * to the main activity through QuotationManager's setRefreshTime and closes; cancel only closes.
 */
package gnnt.MEBS.QuotationF.Activitys;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import gnnt.MEBS.QuotationF.QuotationManager;
import gnnt.MEBS.QuotationF.ResourceIds;
import gnnt.MEBS.QuotationF.view.Wheel.AbstractWheelAdapter;
import gnnt.MEBS.QuotationF.view.Wheel.OnWheelChangedListener;
import gnnt.MEBS.QuotationF.view.Wheel.OnWheelScrollListener;
import gnnt.MEBS.QuotationF.view.Wheel.WheelView;

import java.util.ArrayList;
import java.util.List;

/**
 * 设置页面，用于设置分时数据请求的时间间隔
 */
public class SetDataTimeSpaceActivity extends BaseActivity {

	private WheelView wheelView;
	private Button saveButton;
	private Button cancelButton;

	private int selectedIndex;
	/**
	 * Set while the wheel is being dragged so onChanged ignores intermediate positions.
	 */
	private boolean isScrolling = false;

	/**
	 * Filled once by loadIntervals; wheel positions index into this list.
	 */
	private List<DataTimeSpaceItem> items = new ArrayList<DataTimeSpaceItem>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(ResourceIds.Layout2.q_activity_setdatatimespce);
		initViews();

		// Needs initViews first, because it sets the adapter and current item on wheelView.
		loadIntervals();
	}

	private void initViews() {
		wheelView = (WheelView) findViewById(ResourceIds.Id.setdatatimespce);
		saveButton = (Button) findViewById(ResourceIds.Id.btnSaveRefreshTime);
		cancelButton = (Button) findViewById(ResourceIds.Id.btnCancelSetRefreshTime);
		wheelView.addChangingListener(new OnWheelChangedListener() {

			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				if (!isScrolling) {
					selectedIndex = newValue;
				}
			}

		});

		wheelView.addScrollingListener(new OnWheelScrollListener() {

			@Override
			public void onScrollingStarted(WheelView wheel) {
				isScrolling = true;
			}

			@Override
			public void onScrollingFinished(WheelView wheel) {
				isScrolling = false;
				// Takes the final settled position when a drag ends, because onChanged skipped the
				// positions reported during the drag.
				selectedIndex = wheelView.getCurrentItem();
			}
		});

		saveButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DataTimeSpaceItem dataTimeSpaceItem = items.get(selectedIndex);
				// Applies the interval directly on the main activity; nothing is returned through
				// an Activity result.
				QuotationManager.getInstance().getMainActivity().setRefreshTime(dataTimeSpaceItem.getTime());
				SetDataTimeSpaceActivity.this.finish();
			}
		});

		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SetDataTimeSpaceActivity.this.finish();
			}
		});

	}

	private void loadIntervals() {

		int[] times = this.getResources().getIntArray(ResourceIds.Integer.requestdata_interval_time);
		ArrayList<Integer> intList = new ArrayList<Integer>();

		// The name array sets how many entries exist; the integer array only supplies their
		// values.
		String[] timesName = getResources().getStringArray(ResourceIds.Integer.requestdata_interval_time_name);
		// Pads the intervals to one per name: with 4 names and 3 times, intList becomes [t0, t1,
		// t2, Integer.MAX_VALUE]. Extra times beyond the name count are dropped.
		for (int a = 0; a < timesName.length; a++) {
			if (a < times.length) {
				intList.add(times[a]);
			} else
				intList.add(Integer.MAX_VALUE);
		}

		for (int currentIndex = 0; currentIndex < timesName.length; currentIndex++) {
			// This holds for every index, because intList was built with exactly one entry per
			// name.
			if (currentIndex < intList.size()) {
				DataTimeSpaceItem item = new DataTimeSpaceItem(intList.get(currentIndex), timesName[currentIndex]);
				this.items.add(item);
			}
		}

		DataTimeSpaceAdapter adapter = new DataTimeSpaceAdapter(this, this.items);
		adapter.setTextSize(20);
		this.wheelView.setViewAdapter(adapter);

		// Reads the interval the main graph currently uses, so the wheel opens on the active
		// setting.
		int dataTimeSpace = QuotationManager.getInstance().getMainActivity().getQuotationView()
				.getMainGraph().getRefreshInterval();
		int item = 0;
		// There is no break, so if several entries share the interval the last one wins; with no
		// match the wheel stays on index 0.
		for (int i = 0; i < items.size(); i++) {
			if (dataTimeSpace == items.get(i).getTime()) {
				item = i;
			}
		}
		this.wheelView.setCurrentItem(item);
	}

	/**
	 * 用来保存分时数据请求的时间间隔及其显示名称
	 */
	public class DataTimeSpaceItem {
		private int time;
		private String name;

		public DataTimeSpaceItem(int time, String dTimeSpace) {
			this.time = time;
			this.name = dTimeSpace;
		}

		public int getTime() {
			return time;
		}

		public String getName() {
			return name;
		}
	}

	private class DataTimeSpaceAdapter extends AbstractWheelAdapter {
		private List<DataTimeSpaceItem> items;

		public DataTimeSpaceAdapter(Context context, List<DataTimeSpaceItem> items) {
			super(context);
			this.items = items;
		}

		@Override
		public CharSequence getItemText(int index) {
			String text = null;
			// Out-of-range indexes return null text instead of throwing.
			if (index >= 0 && index < items.size()) {
				DataTimeSpaceItem item = items.get(index);
				text = item.getName();
			}
			return text;
		}

		@Override
		public int getItemCount() {
			return items.size();
		}

	}

}
