/*
 * Edits which quote-list columns are shown and in what order, using two ListViews: one of
 * available columns (canSelectItems) and one of chosen columns (curItems), each entry a key with
 * its title from ListColumn.buildColumns. Clicking a row stores its position in
 * canSelectSelectedPos or curSelectedPos, sets the other to -1, highlights the row and enables
 * only the move buttons that make sense for it. The move, up and down buttons change the lists in
 * place, then notify the adapters, whose getView redraws the highlight from those positions. Save
 * joins the chosen keys with commas and hands them to the main activity; Default reloads a fixed
 * column set.
 */
package gnnt.MEBS.QuotationF.Activitys;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import gnnt.MEBS.QuotationF.QuotationManager;
import gnnt.MEBS.QuotationF.ResourceIds;
import gnnt.MEBS.QuotationF.VO.ListColumn;
import gnnt.MEBS.gnntUtil.log.GnntLog;
import gnnt.MEBS.gnntUtil.tools.DisplayUtil;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

public class SetMultiQuoteItemActivity extends BaseActivity {

	private ListView canSelectList;//现有品种
	private ListView currentList;//已选品种
	private Button saveButton;
	private Button cancelButton;
	private Button defaultButton;
	private Button upButton;
	private Button downButton;
	private ImageButton toRightButton;
	private ImageButton toLeftButton;

	/**
	 * Each adapter holds a reference to its list, so the lists are only ever cleared and refilled
	 * in place, never replaced.
	 */
	private QuoteListAdapter curAdapter;
	private QuoteListAdapter canSelectAdapter;

	/**
	 * The row currently drawn highlighted; click handlers clear its background before highlighting
	 * a new row, and getView reassigns it while redrawing.
	 */
	private View selectedView;//选中的view    ，关系到高亮显示

	private List<QuoteItem> curItems = new ArrayList<QuoteItem>();//当前已选的品种集合
	private List<QuoteItem> canSelectItems = new ArrayList<QuoteItem>();//现有可以选择的品种集合

	@SuppressWarnings("unused")
	private final int MIN_COUNT = 3;//允许用户选择的最少的品种数量 3个
	/**
	 * -1 means no row is selected in that list. When a row is clicked, the position in the other
	 * list is set to -1, so at most one list has a selection.
	 */
	private int curSelectedPos = -1;//当前选中的品种项目
	private int canSelectSelectedPos = -1;//现有可选中的品种项目
	/**
	 * Tells each QuoteListAdapter which of the two selected positions to compare rows against.
	 */
	private final int DIRECTION_CAN_SELECT = 0;//现有可以被选中的
	private final int DIRECTION_CURRENT = 1;//当前已经被选中的
	private boolean useAllItems = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(ResourceIds.Layout2.q_activity_setmultiquoteitem);
		initViews();

		loadItems();
	}

	private void initViews() {
		// Runs after setContentView, since it looks up the layout whose height it sets.
		adjustListHeight();
		canSelectList = (ListView) findViewById(ResourceIds.Id.setmultiquoteitem_canselectlist);//出现的静态界面中的现有可选品种的list列表
		currentList = (ListView) findViewById(ResourceIds.Id.setmultiquoteitem_curlist);//当前已选中的品种list
		cancelButton = (Button) findViewById(ResourceIds.Id.setmultiquoteitem_cancel_btn);
		saveButton = (Button) findViewById(ResourceIds.Id.setmultiquoteitem_save_btn);
		toRightButton = (ImageButton) findViewById(ResourceIds.Id.setmultiquoteitem_toright);
		toLeftButton = (ImageButton) findViewById(ResourceIds.Id.setmultiquoteitem_toleft);
		defaultButton = (Button) findViewById(ResourceIds.Id.setmultiquoteitem_default);
		downButton = (Button) findViewById(ResourceIds.Id.setmultiquoteitem_down);
		upButton = (Button) findViewById(ResourceIds.Id.setmultiquoteitem_up);

		cancelButton.setOnClickListener(buttonClickListener);
		saveButton.setOnClickListener(buttonClickListener);
		toRightButton.setOnClickListener(buttonClickListener);
		toLeftButton.setOnClickListener(buttonClickListener);
		defaultButton.setOnClickListener(buttonClickListener);
		downButton.setOnClickListener(buttonClickListener);
		upButton.setOnClickListener(buttonClickListener);
		canSelectList.setOnItemClickListener(canSelectClickListener);
		currentList.setOnItemClickListener(curClickListener);
	}

	/**
	 * 按钮事件监听器
	 */
	private View.OnClickListener buttonClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			int id = v.getId();
			if (id == ResourceIds.Id.setmultiquoteitem_cancel_btn) {
				cancel();
			} else if (id == ResourceIds.Id.setmultiquoteitem_save_btn) {
				save();
			} else if (id == ResourceIds.Id.setmultiquoteitem_toright) {
				moveToCurrent();
			} else if (id == ResourceIds.Id.setmultiquoteitem_toleft) {
				moveToCanSelect();
			} else if (id == ResourceIds.Id.setmultiquoteitem_down) {
				moveDown();
			} else if (id == ResourceIds.Id.setmultiquoteitem_up) {
				moveUp();
			} else if (id == ResourceIds.Id.setmultiquoteitem_default) {
				resetDefault();
			}
		}

	};

	/**
	 * 现有品种列表事件监听器
	 */
	private AdapterView.OnItemClickListener canSelectClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
								long id) {
			canSelectSelectedPos = position;
			curSelectedPos = -1;
			if (selectedView != null) {
				selectedView.setBackgroundResource(android.R.color.transparent);
			}
			view.setBackgroundResource(ResourceIds.Drawable2.listitem_select_bg);
			selectedView = view;
			// An available row can only be moved into the chosen list; reordering applies only to
			// chosen rows.
			toLeftButton.setEnabled(false);
			toRightButton.setEnabled(true);
			upButton.setEnabled(false);
			downButton.setEnabled(false);
		}
	};

	/**
	 * 当前品种列表事件监听器
	 */
	private AdapterView.OnItemClickListener curClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
								long id) {
			curSelectedPos = position;
			canSelectSelectedPos = -1;
			if (selectedView != null) {
				selectedView.setBackgroundResource(android.R.color.transparent);
			}
			view.setBackgroundResource(ResourceIds.Drawable2.listitem_select_bg);
			selectedView = view;
			// Removal is allowed only with 4 or more chosen columns, so at least 3 remain; with 3
			// chosen the left arrow stays disabled.
			if (curItems.size() < 4) {
				toLeftButton.setEnabled(false);
			} else {
				toLeftButton.setEnabled(true);
			}
			toRightButton.setEnabled(false);

			// Up is off on the first row and down is off on the last, so moveUp and moveDown
			// always have a neighbour to swap with.
			if (curSelectedPos == 0) {
				upButton.setEnabled(false);
			} else {
				if (!upButton.isEnabled())
					upButton.setEnabled(true);
			}

			if (curSelectedPos == curItems.size() - 1) {
				downButton.setEnabled(false);
			} else {
				if (!downButton.isEnabled())
					downButton.setEnabled(true);
			}
		}
	};

	private void loadItems() {
		curItems.clear();
		canSelectItems.clear();

		Hashtable<String, ListColumn> allItemsHt = ListColumn
				.buildColumns(SetMultiQuoteItemActivity.this);

		// Uses the restricted column set; loadDefaultItems instead picks the set from the market
		// id.
		useAllItems = false;
		String[] showItems = ListColumn.loadItemNames(
				SetMultiQuoteItemActivity.this, useAllItems);
		String[] allItems = ListColumn.getAllItemNames(useAllItems);

		if (allItemsHt == null || showItems == null || showItems.length == 0) {
			return;
		}
		// Chosen columns follow the saved order; saved keys with no entry in the column table are
		// skipped.
		for (int i = 0; i < showItems.length; i++) {
			if (allItemsHt.get(showItems[i]) == null) {
				continue;
			}
			curItems.add(new QuoteItem(showItems[i], allItemsHt.get(
					showItems[i]).title));
		}

		// Each known column not already chosen becomes available, in the order given by
		// getAllItemNames.
		for (int i = 0; i < allItems.length; i++) {
			boolean isFound = false;
			for (int j = 0; j < showItems.length; j++) {
				if (allItems[i].equals(showItems[j])) {
					isFound = true;
					break;
				}
			}
			if (!isFound) {
				if (allItemsHt.get(allItems[i]) == null) {
					continue;
				}
				canSelectItems.add(new QuoteItem(allItems[i], allItemsHt.get(
						allItems[i]).title));
			}
		}
		curAdapter = new QuoteListAdapter(this, curItems, DIRECTION_CURRENT);
		canSelectAdapter = new QuoteListAdapter(this, canSelectItems,
				DIRECTION_CAN_SELECT);
		canSelectList.setAdapter(canSelectAdapter);
		currentList.setAdapter(curAdapter);
	}

	private void loadDefaultItems() {
		curItems.clear();
		canSelectItems.clear();
		// A market id of 0 or less selects the full column set; any positive id selects the
		// restricted one.
		if(QuotationManager.getInstance().getMarketId()<=0){
			useAllItems=true;
		}else{
			useAllItems=false;
		}
		String[] allItems = ListColumn.getAllItemNames(useAllItems);
		Hashtable<String, ListColumn> allItemsHt = ListColumn
				.buildColumns(SetMultiQuoteItemActivity.this);

		// Fixed default column order; keys missing from the column table are skipped below.
		String defaultItems = "Code,Name,CurPrice,CurAmount,SellPrice,SellAmount,BuyPrice,BuyAmount,TotalAmount,UpValue,ReverseCount,Balance,OpenPrice,HighPrice,LowPrice,YesterBalance";
		String[] showItems = defaultItems.split(",");
		if (allItemsHt == null || showItems == null) {
			return;
		}
		for (int i = 0; i < showItems.length; i++) {
			if (allItemsHt.get(showItems[i]) == null) {
				continue;
			}
			curItems.add(new QuoteItem(showItems[i], allItemsHt.get(
					showItems[i]).title));
		}

		for (int i = 0; i < allItems.length; i++) {
			boolean isFound = false;
			for (int j = 0; j < showItems.length; j++) {
				if (allItems[i].equals(showItems[j])) {
					isFound = true;
					break;
				}
			}
			if (!isFound) {
				if (allItemsHt.get(allItems[i]) == null) {
					continue;
				}
				canSelectItems.add(new QuoteItem(allItems[i], allItemsHt.get(
						allItems[i]).title));
			}
		}
	}

	/**
	 * 移动到当前品种列表
	 */
	private void moveToCurrent() {
		if (this.canSelectSelectedPos != -1) {
			// Appends the moved column to the end of the chosen list.
			this.curItems.add(this.canSelectItems.get(canSelectSelectedPos));
			this.canSelectItems.remove(canSelectSelectedPos);
			if (canSelectItems.size() == 0) {
				toRightButton.setEnabled(false);
			}
			// Keeps the selection on a valid row: with 3 available and position 2 moved, size
			// becomes 2 and the position becomes 1. If the list empties, it becomes -1, which
			// means no selection.
			if (canSelectItems.size() <= canSelectSelectedPos) {
				canSelectSelectedPos = canSelectItems.size() - 1;
			}
			notifyCurAdapter();
			notifyCanSelectAdapter();
		}

	}

	/**
	 * 移动到可选品种列表
	 */
	private void moveToCanSelect() {
		if (-1 == curSelectedPos) {
			GnntLog.e(TAG, "Throw Exception ArrayIndexOutofException at 345 lines");
		} else {
			// The removed column goes to the end of the available list.
			this.canSelectItems.add(this.curItems.get(curSelectedPos));
			this.curItems.remove(curSelectedPos);
			if (curItems.size() < 4) {
				toLeftButton.setEnabled(false);
			}
			// Moves the selection back onto the new last row when the removed row was last, e.g. 5
			// chosen with position 4 removed gives position 3, which also turns off the down
			// button.
			if (curItems.size() <= curSelectedPos) {
				curSelectedPos = curItems.size() - 1;
			}
			if (curSelectedPos == curItems.size() - 1) {
				downButton.setEnabled(false);
			}
			notifyCurAdapter();
			notifyCanSelectAdapter();

		}
	}

	/**
	 * 上移
	 */
	private void moveUp() {
		if (this.curSelectedPos == -1) {
			GnntLog.e(TAG,
					"rightListCurItemId=-1 you don't selectItem at 299 lines ");
		} else {
			if (!downButton.isEnabled()) {
				this.downButton.setEnabled(true);
			}
			// Swaps the selected column with the one above it; the up button is disabled on row 0,
			// so position - 1 is valid.
			QuoteItem item = this.curItems.get(curSelectedPos - 1);
			this.curItems.set(curSelectedPos - 1,
					this.curItems.get(curSelectedPos));
			this.curItems.set(curSelectedPos, item);
			this.curSelectedPos--;

			if (curSelectedPos == 0) {
				this.upButton.setEnabled(false);
			}
			this.notifyCurAdapter();
			//为保证焦点及选中的item能够稳定的显示在屏幕上，而进行的这行操作
			if (this.curSelectedPos <= this.currentList
					.getFirstVisiblePosition()) {
				this.selectedView.requestFocus();
				this.currentList.setSelection(curSelectedPos);
			}
		}
	}

	/**
	 * 下移
	 */
	private void moveDown() {
		this.currentList.setSelection(curSelectedPos);
		if (this.curSelectedPos == -1) {
			GnntLog.e(TAG,
					"rightListCurItemId=-1 you don't selectItem at 299 lines ");
		} else {
			if (!upButton.isEnabled()) {
				this.upButton.setEnabled(true);
			}
			// Swaps the selected column with the one below; the down button is disabled on the
			// last row, so position + 1 exists.
			QuoteItem item = this.curItems.get(curSelectedPos + 1);
			this.curItems.set(curSelectedPos + 1,
					curItems.get(curSelectedPos));
			this.curItems.set(curSelectedPos, item);
			this.curSelectedPos++;

			if (curSelectedPos == this.curItems.size() - 1) {
				this.downButton.setEnabled(false);
			}
			this.notifyCurAdapter();
			//为保证焦点及选中的item能够稳定的显示在屏幕上，而进行的这行操作
			if (this.curSelectedPos >= this.currentList
					.getLastVisiblePosition()) {
				this.selectedView.requestFocus();
				this.currentList.setSelection(this.currentList
						.getFirstVisiblePosition() + 1);
			}
		}
	}

	private void resetDefault() {
		loadDefaultItems();
		// Both positions are cleared so getView draws no row highlighted after the reload.
		this.canSelectSelectedPos = -1;
		this.curSelectedPos = -1;
		this.notifyCurAdapter();
		this.notifyCanSelectAdapter();
	}

	private void save() {
		// The toast is only a notice; the method goes on to save whatever is chosen.
		if (curItems.size()<3)
		{
			Toast.makeText(
					this,
					getString(ResourceIds.String.prompt_lessthan3),
					Toast.LENGTH_LONG).show();
		}

		StringBuffer strb = new StringBuffer();
		// Joins keys with commas and no trailing comma: Code, Name, CurPrice gives
		// "Code,Name,CurPrice".
		for (int i = 0; i < this.curItems.size(); i++) {
			if (i < curItems.size() - 1) {
				strb.append(this.curItems.get(i).itemKey + ",");
			} else {
				strb.append(this.curItems.get(i).itemKey);
			}
		}

		String str = strb.toString();
		QuotationManager.getInstance().getMainActivity().setMultiQuoteItems(str);
		this.finish();
	}

	private void cancel() {
		this.finish();
	}

	private void notifyCurAdapter() {
		this.curAdapter.notifyDataSetChanged();
	}

	private void notifyCanSelectAdapter() {
		this.canSelectAdapter.notifyDataSetChanged();
	}

	// ListView中的项目
	private class QuoteItem {
		/**
		 * itemKey is the column key that gets saved; itemValue is the title shown in the list.
		 */
		private String itemKey;
		private String itemValue;

		public QuoteItem(String key, String value) {
			this.itemKey = key;
			this.itemValue = value;
		}
	}

	/**
	 * 品种列表的adapter，convertView为空时才inflate，否则直接复用
	 */
	public class QuoteListAdapter extends BaseAdapter {

		private List<QuoteItem> items = new ArrayList<QuoteItem>();
		private int direction = -1;
		private Context context;
		/**
		 * Every view returned by getView is appended here.
		 */
		public List<View> views;

		public QuoteListAdapter(Context context, List<QuoteItem> items,
								int direction) {
			this.context = context;
			this.items = items;
			this.direction = direction;
			views = new ArrayList<View>();
		}

		@Override
		public int getCount() {
			return this.items.size();
		}

		@Override
		public Object getItem(int position) {
			return this.items.get(position).itemValue;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			// Inflates only when the ListView offers no recycled row, otherwise reuses
			// convertView.
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(
						ResourceIds.Layout2.q_setmultiquoteitem_listitem_mytextview, null);
			}
			views.add(convertView);

			// Because rows are recycled, the highlight is set or cleared on every call, and the
			// highlighted row becomes selectedView so later clicks can clear it.
			if (direction == DIRECTION_CAN_SELECT) {
				for (int i = 0; i < views.size(); i++) {
					if (canSelectSelectedPos == position) {

						convertView.setBackgroundResource(ResourceIds.Drawable2.listitem_select_bg);
						selectedView = convertView;
					} else {
						convertView
								.setBackgroundResource(android.R.color.transparent);
					}
				}
			} else if (direction == DIRECTION_CURRENT) {
				for (int i = 0; i < views.size(); i++) {
					if (curSelectedPos == position) {
						convertView.setBackgroundResource(ResourceIds.Drawable2.listitem_select_bg);
						selectedView = convertView;
					} else {
						convertView
								.setBackgroundResource(android.R.color.transparent);
					}
				}
			}
			TextView tv = (TextView) convertView.findViewById(ResourceIds.Id.mylistitem);
			// Rows show the column title; the key is used only when saving.
			tv.setText(this.items.get(position).itemValue);

			return convertView;
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Recomputes the height from the new screen size, for example after a rotation the
		// activity handles itself.
		adjustListHeight();
	}

	private void adjustListHeight() {
		// 调整listView的高度

		DisplayMetrics dm = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(dm);
		int height = dm.heightPixels;

		LinearLayout ll = (LinearLayout) this
				.findViewById(ResourceIds.Id.llSetMutiQuoteItem);
		// Sets the container to the screen height in pixels minus 80 dp converted with
		// DisplayUtil.dip2px; e.g. if 80 dp is 160 px on a 1280 px screen, the height is 1120.
		ll.getLayoutParams().height = height - DisplayUtil.dip2px(this, 80);
	}

}
