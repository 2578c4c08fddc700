/*
 * Lets the user pick a commodity by typing a code or pinyin letters, and keeps a history of past
 * picks. The history lives in IssuePreferences as one ";"-separated string of display values such
 * as "X1(abc)". With an empty search box the list shows that history, and a left swipe can delete
 * an entry. Typed text instead filters the full commodity list through matchItem or a key
 * substring test. Tapping a row moves it to the front of the history and returns its value as the
 * "COMMODITY" extra.
 */
package gnnt.MEBS.Issue.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import gnnt.MEBS.Issue.IssueResources;
import gnnt.MEBS.Issue.Utils.IssuePreferences;
import gnnt.MEBS.gnntUtil.tools.ChineseSpelling;
import gnnt.MEBS.gnntUtil.tools.FirstLetterUtil;
import gnnt.MEBS.Issue.Utils.StateItemLists;
import gnnt.MEBS.Issue.VO.SpinnerItem;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SearchCommodityActivity extends BaseActivity {
	private TextView titleView;
	private TextView historyView;
	private Button backButton;
	private ImageButton clearSearchButton;
	private EditText searchEdit;
	private ListView listView;
	private Button clearHistoryButton;
	private LinearLayout emptyLayout;
	/**
	 * List the adapter always reads; it is reassigned between the history list and a list of
	 * filter matches, not only changed in place.
	 */
	private List<SpinnerItem> searchResults = new ArrayList<SpinnerItem>();
	private List<SpinnerItem> historyItems = new ArrayList<SpinnerItem>();
	private List<SpinnerItem> commodityItems = new ArrayList<SpinnerItem>();
	private CommodityAdapter adapter;
	private IssuePreferences issuePreferences;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(IssueResources.LayoutRes.i_commodity_search);
		titleView = (TextView) findViewById(IssueResources.IdRes.title);
		titleView.setText(IssueResources.StringRes.titleSearchCommodity);
		historyView = (TextView) findViewById(IssueResources.IdRes.txtHistory);
		backButton = (Button) findViewById(IssueResources.IdRes.btnBack);
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(clickListener);
		clearSearchButton = (ImageButton) findViewById(IssueResources.IdRes.ibSearchClear);
		clearSearchButton.setOnClickListener(clickListener);
		searchEdit = (EditText) findViewById(IssueResources.IdRes.etSearch);
		searchEdit.addTextChangedListener(textWatcher);
		listView = (ListView) findViewById(IssueResources.IdRes.listSearch);
		clearHistoryButton = (Button) findViewById(IssueResources.IdRes.btnClear);
		clearHistoryButton.setOnClickListener(clickListener);
		emptyLayout = (LinearLayout) findViewById(IssueResources.IdRes.llCommodityNo);
		// Built once per activity; filterCommodities only reads it.
		commodityItems = StateItemLists.buildCommoditySpinnerItems(false);
		issuePreferences = new IssuePreferences(this);
		historyItems = loadHistory();
		if (historyItems.size() > 0) {
			// Both fields now refer to one list, so clearing searchResults later clears
			// historyItems too.
			searchResults = historyItems;
			historyView.setVisibility(View.VISIBLE);
			clearHistoryButton.setVisibility(View.VISIBLE);
		}
		adapter = new CommodityAdapter();
		// Swipe-to-delete is on only while history is shown; filterCommodities turns it off.
		adapter.setSwipeEnabled(true);
		listView.setAdapter(adapter);
	}

	private View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			int id = v.getId();
			if (id == IssueResources.IdRes.btnBack) {
				setResult(RESULT_CANCELED);
				finish();
			} else if (id == IssueResources.IdRes.ibSearchClear) {
				searchEdit.setText("");
			} else if (id == IssueResources.IdRes.btnClear) {
				// Wipes the stored history; filterCommodities("") then empties the shown list and
				// refreshes the adapter.
				issuePreferences.setHistoryCommodity("");
				filterCommodities("");
				clearHistoryButton.setVisibility(View.GONE);
				historyView.setVisibility(View.GONE);
				// filterCommodities("") leaves no results and so makes the "no commodity" layout
				// visible, which is hidden again here.
				emptyLayout.setVisibility(View.GONE);
			}
		}
	};

	/**
	 * Parses the stored string into items whose key is the text before the first "(" and whose
	 * value is the whole entry, in stored (newest-first) order, e.g. "X1(abc);Y2(def);" gives keys
	 * X1 and Y2.
	 */
	private List<SpinnerItem> loadHistory() {
		List<SpinnerItem> items = new ArrayList<SpinnerItem>();
		String strHistory = issuePreferences.getHistoryCommodity();
		if (!TextUtils.isEmpty(strHistory)) {
			// String.split drops trailing empty strings, so the ";" after the last entry adds no
			// item.
			String[] strHistorys = strHistory.split(";");
			if (strHistorys != null && strHistorys.length > 0) {
				for (String s : strHistorys) {
					String key = s.substring(0, s.indexOf("("));
					SpinnerItem item = new SpinnerItem(key, s);
					items.add(item);
				}
				return items;
			}
		}
		return items;
	}

	/**
	 * Puts the value at the front of the stored history, so the newest pick is listed first.
	 */
	private void saveHistory(String strHistory) {
		String history = issuePreferences.getHistoryCommodity();
		if (history != null) {
			// contains is a substring test, while removeHistory removes only an entry equal to the
			// value.
			if (history.contains(strHistory)) {
				removeHistory(strHistory);
			}
			// Read again because removeHistory may have just rewritten the stored string.
			String strH = issuePreferences.getHistoryCommodity();
			StringBuffer sb = new StringBuffer(strH);
			sb.insert(0, strHistory + ";");
			issuePreferences.setHistoryCommodity(sb.toString());
		}
	}

	/**
	 * Rewrites the stored history without the first entry equal to value; every kept entry gets a
	 * trailing ";".
	 */
	private void removeHistory(String value) {
		List<SpinnerItem> list = loadHistory();
		if (list != null) {
			for (int i = 0; i < list.size(); i++) {
				if (list.get(i).getValue().equals(value)) {
					list.remove(i);
					break;
				}
			}
			StringBuffer sb = new StringBuffer();
			for (int x = 0; x < list.size(); x++) {
				sb.insert(sb.length(), list.get(x).getValue() + ";");
			}
			issuePreferences.setHistoryCommodity(sb.toString());
		}
	}

	private TextWatcher textWatcher = new TextWatcher() {
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			// Empty text switches the list back to history mode, with the history reloaded from
			// preferences.
			if (TextUtils.isEmpty(s)) {
				clearSearchButton.setVisibility(View.GONE);
				emptyLayout.setVisibility(View.GONE);
				searchResults.clear();
				searchResults = loadHistory();
				if (searchResults.size() > 0) {
					historyView.setVisibility(View.VISIBLE);
					clearHistoryButton.setVisibility(View.VISIBLE);
				}
				adapter.setSwipeEnabled(true);
				adapter.notifyDataSetChanged();
			} else {
				// Hides a delete button left visible by a swipe in history mode before the list
				// switches to results.
				if (adapter.swipedView != null
						&& adapter.swipedView.getVisibility() == View.VISIBLE) {
					adapter.swipedView.setVisibility(View.GONE);
				}
				clearSearchButton.setVisibility(View.VISIBLE);
				historyView.setVisibility(View.GONE);
				clearHistoryButton.setVisibility(View.GONE);
				filterCommodities(s.toString());
			}
		}
	};

	/**
	 * Fills searchResults with every commodity that matches str, shows the "no commodity" layout
	 * when there are none, and turns swipe off. An empty str gives an empty list.
	 */
	private void filterCommodities(String str) {
		searchResults.clear();
		ChineseSpelling finder = ChineseSpelling.getInstance();
		if (!TextUtils.isEmpty(str)) {
			for (SpinnerItem item : commodityItems) {
				// Set for every item because matchItem also calls setResource on the finder it gets
				// from getInstance.
				finder.setResource(str);
				String result = finder.getSpelling();
				if (matchItem(item, result)) {
					searchResults.add(item);
				} else if (item.getKey().contains(str)) {
					searchResults.add(item);
				}
			}
		}
		if (searchResults.size() > 0) {
			emptyLayout.setVisibility(View.GONE);
		} else {
			emptyLayout.setVisibility(View.VISIBLE);
		}
		adapter.setSwipeEnabled(false);
		adapter.notifyDataSetChanged();
	}

	/**
	 * Tries two case-insensitive literal matches of search against the item's value. The first,
	 * only for searches shorter than 20 characters, is against FirstLetterUtil.getFirstLetter of the
	 * value. The second, run only if that fails, is against the ChineseSpelling result for the value.
	 * An item with an empty value never matches.
	 */
	public static boolean matchItem(SpinnerItem item, String search) {
		if (TextUtils.isEmpty(item.getValue())) {
			return false;
		}
		boolean matcherFlag = false;
		if (search.length() < 20) {
			String first = FirstLetterUtil.getFirstLetter(item.getValue());
			// Pattern.quote makes characters such as "(" or "." in the search match literally.
			Pattern pattern = Pattern.compile(Pattern.quote(search), Pattern.CASE_INSENSITIVE);
			Matcher matcher = pattern.matcher(first);
			matcherFlag = matcher.find();
		}
		if (!matcherFlag) {
			ChineseSpelling pinyinFinder = ChineseSpelling.getInstance();
			pinyinFinder.setResource(item.getValue());
			Pattern pinyinPattern = Pattern.compile(Pattern.quote(search),
					Pattern.CASE_INSENSITIVE);
			Matcher pinyinMatcher = pinyinPattern.matcher(pinyinFinder
					.getSpelling());
			matcherFlag = pinyinMatcher.find();
		}
		return matcherFlag;
	}

	private class CommodityAdapter extends BaseAdapter {
		/**
		 * The one delete button revealed by a swipe, kept so a later touch or a switch to search
		 * results can hide it.
		 */
		private TextView swipedView;
		/**
		 * Touch positions shared by all rows; a swipe is judged from the last ACTION_DOWN to the
		 * next ACTION_UP.
		 */
		private float downX;
		private float upX;
		private boolean swipeEnabled = false;

		@Override
		public int getCount() {
			return searchResults.size();
		}

		@Override
		public Object getItem(int position) {
			return searchResults.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = getLayoutInflater().inflate(
						IssueResources.LayoutRes.i_commodity_search_item, null);
				holder.commodityIdView = (TextView) convertView
						.findViewById(IssueResources.IdRes.txtCommodityID);
				holder.commodityNameView = (TextView) convertView
						.findViewById(IssueResources.IdRes.txtCommodityName);
				holder.deleteView = (TextView) convertView
						.findViewById(IssueResources.IdRes.txtDelete);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// Listeners are set on every bind, so a recycled row uses its current position.
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Saved before finishing, so the pick appears first in the history the next
					// time the screen opens.
					saveHistory(searchResults.get(position).getValue());
					setResult(
							RESULT_OK,
							new Intent().putExtra("COMMODITY", searchResults
									.get(position).getValue()));
					finish();
				}
			});
			// swipe left on a history entry to reveal its delete button
			convertView.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					// With swipe off the listener returns false and leaves the event to the row's
					// click handling.
					if (swipeEnabled) {
						ViewHolder holder = (ViewHolder) v.getTag();
						if (event.getAction() == MotionEvent.ACTION_DOWN) {
							downX = event.getX();
							// A touch while a delete button is showing only hides it, and
							// returning true consumes the event.
							if (swipedView != null
									&& swipedView.getVisibility() == View.VISIBLE) {
								swipedView.setVisibility(View.GONE);
								return true;
							}
						} else if (event.getAction() == MotionEvent.ACTION_UP) {
							upX = event.getX();
							// A finger moving more than 20 pixels leftward from down to up, e.g.
							// 300 to 250, reveals this row's delete button.
							if (holder.deleteView != null
									&& downX - upX > 20) {
								holder.deleteView.setVisibility(View.VISIBLE);
								swipedView = holder.deleteView;
								return true;
							}
						} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
							return true;
						}
					}
					return false;
				}
			});
			SpinnerItem item = searchResults.get(position);
			String id = item.getKey();
			String value = item.getValue();
			// The name is the text between the first "(" and the last ")" of the value, e.g.
			// "X1(abc)" gives "abc".
			String name = value.substring(value.indexOf("(") + 1,
					value.lastIndexOf(")"));
			holder.commodityIdView.setText(id);
			holder.commodityNameView.setText(name);
			holder.deleteView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					if (swipedView != null
							&& swipedView.getVisibility() == View.VISIBLE) {
						swipedView.setVisibility(View.GONE);
					}
					// Removes the entry from storage and from the shown list. In history mode that
					// list is also historyItems.
					removeHistory(searchResults.get(position).getValue());
					searchResults.remove(position);
					CommodityAdapter.this.notifyDataSetChanged();
					// When the last history entry is gone, the history header and clear button are
					// hidden.
					if (searchResults.size() == 0) {
						clearHistoryButton.setVisibility(View.GONE);
						historyView.setVisibility(View.GONE);
					}
				}
			});
			return convertView;
		}

		public void setSwipeEnabled(boolean swipeEnabled) {
			this.swipeEnabled = swipeEnabled;
		}

		class ViewHolder {
			TextView commodityIdView;
			TextView commodityNameView;
			TextView deleteView;
		}
	}
}
