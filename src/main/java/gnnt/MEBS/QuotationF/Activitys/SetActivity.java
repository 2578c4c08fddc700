/*
 * Shows a one-choice wheel picker whose title, items and starting key come from the launching
 * Intent's extras, and reports the chosen item's key back to the caller. onCreate reads the
 * extras, binds a WheelItemAdapter over the list and scrolls the wheel to the item whose key
 * matches the given current key. The wheel listeners keep selectedIndex in step with the wheel,
 * and both buttons put that item's key in the result under SELECTED_EXTRA. The two buttons differ
 * only in the result code they set, RESULT_SAVE or RESULT_CANCEL.
 */
package gnnt.MEBS.QuotationF.Activitys;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import gnnt.MEBS.QuotationF.ResourceIds;
import gnnt.MEBS.QuotationF.view.Wheel.AbstractWheelAdapter;
import gnnt.MEBS.QuotationF.view.Wheel.OnWheelChangedListener;
import gnnt.MEBS.QuotationF.view.Wheel.OnWheelScrollListener;
import gnnt.MEBS.QuotationF.view.Wheel.WheelView;

import java.io.Serializable;
import java.util.List;

public class SetActivity extends BaseActivity {
	public static final String TITLE_EXTRA = "SetTitle";
	public static final String WHEEL_ITEMS_EXTRA = "WheelItemList";
	public static final String WHEEL_CUR_ITEM_EXTRA = "WheelCurItem";
	public static final String SELECTED_EXTRA = "selected";
	/**
	 * Result codes for the caller to tell save from cancel; RESULT_SAVE is 0, the same value as
	 * Activity.RESULT_CANCELED, so callers should compare against these constants.
	 */
	public static final int RESULT_SAVE = 0;
	public static final int RESULT_CANCEL = 1;

	private WheelView wheelView;
	private Button saveButton;
	private Button cancelButton;
	private TextView titleView;

	private int selectedIndex;
	private List<WheelItem> items;

	/**
	 * True while the user drags the wheel; it lets onChanged ignore the stream of in-between
	 * positions.
	 */
	private boolean isScrolling = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(ResourceIds.Layout2.q_activity_set_dialog);

		initViews();

		Intent intent = this.getIntent();
		Bundle bundle = intent.getExtras();

		if (bundle != null) {
			String title = bundle.getString(TITLE_EXTRA);
			titleView.setText(title);
			// The list arrives as a plain Object, so it is type-checked against List before the
			// unchecked cast; its elements are assumed to be WheelItem.
			Object obj = bundle.get(WHEEL_ITEMS_EXTRA);

			if (obj != null && obj instanceof List<?>) {
				items = (List<WheelItem>) obj;
				// getInt returns 0 when the extra is absent, so key 0 is then matched.
				int curItem = bundle.getInt(WHEEL_CUR_ITEM_EXTRA);
				WheelItemAdapter adatper = new WheelItemAdapter(this, items);
				adatper.setTextSize(15);
				this.wheelView.setViewAdapter(adatper);
				// Maps the current key to a wheel index: keys [5, 10, 30] with curItem 10 selects
				// index 1. If no key matches, the wheel keeps its starting position.
				for (int i = 0; i < items.size(); i++) {
					if (items.get(i).key == curItem) {
						this.wheelView.setCurrentItem(i);
						break;
					}
				}
			}
		}
	}

	private void initViews() {
		titleView = (TextView) findViewById(ResourceIds.Id.tvTitle);
		saveButton = (Button) findViewById(ResourceIds.Id.btnSave);
		cancelButton = (Button) findViewById(ResourceIds.Id.btnCancel);
		wheelView = (WheelView) findViewById(ResourceIds.Id.wheelSet);
		wheelView.addChangingListener(new OnWheelChangedListener() {

			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				// Position changes made during a drag are skipped; the final position is taken
				// when scrolling finishes.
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
				// Reads the settled position from the wheel once the scroll ends, so the index
				// matches what the user sees.
				selectedIndex = wheelView.getCurrentItem();
			}

		});

		saveButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.putExtra(SELECTED_EXTRA, items.get(selectedIndex).getKey());
				setResult(RESULT_SAVE, intent);
				SetActivity.this.finish();
			}
		});

		cancelButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				// Cancel also returns the key of the currently selected item; only the result code
				// marks it as a cancel.
				intent.putExtra(SELECTED_EXTRA, items.get(selectedIndex).getKey());
				setResult(RESULT_CANCEL, intent);
				SetActivity.this.finish();
			}
		});
	}

	// for wheelview

	public class WheelItemAdapter extends AbstractWheelAdapter {
		private List<WheelItem> items;

		public WheelItemAdapter(Context context, List<WheelItem> items) {
			super(context);

			this.items = items;
		}

		@Override
		public CharSequence getItemText(int index) {
			String text = null;
			// Indexes outside the list give null text rather than throwing.
			if (index >= 0 && index < items.size()) {
				WheelItem item = items.get(index);
				text = item.getDisplayContent();
			}
			return text;
		}

		@Override
		public int getItemCount() {
			return items.size();
		}
	};

	/**
	 * Key and display text for one wheel row; it is Serializable so a list of these can be passed
	 * in an Intent extra.
	 */
	public static class WheelItem implements Serializable {
		private static final long serialVersionUID = -1754183382340530317L;
		private int key;
		private String displayContent;

		public WheelItem(int key, String displayContent) {
			this.key = key;
			this.displayContent = displayContent;
		}

		public int getKey() {
			return key;
		}

		public String getDisplayContent() {
			return this.displayContent;
		}
	}
}
