/*
 * Lets the user type a news search keyword or pick one from a short recent-history list, then
 * opens NewsSearchActivity with it in the "key" extra. History is read from ClientUtils on every
 * onStart, reversed so the last stored entry shows first, and kept in searchHistory, which backs
 * historyAdapter. The adapter adds one footer row that clears the history. performSearch is the
 * common path for the search button, the keyboard action and history taps: it hides the keyboard,
 * trims the text, stores the keyword and updates the in-memory list.
 */
package gnnt.MEBS.news_prodamation.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import gnnt.MEBS.FrameWork.activitys.BaseActivity;
import gnnt.MEBS.FrameWork.utils.ClientUtils;
import gnnt.MEBS.FrameWork87.R;

import java.util.ArrayList;
import java.util.List;

public class NewsHistorySearchActivity extends BaseActivity implements
		TextView.OnEditorActionListener {
	/**
	 * Backs historyAdapter; index 0 is the newest keyword, and the list's size is also the
	 * position of the footer row.
	 */
	private List<String> searchHistory;
	private ImageButton backButton;
	private ImageButton searchButton;

	private EditText searchInput;
	private InputMethodManager inputMethodManager;
	private ListView historyList;
	private ClientUtils historyStore;
	/**
	 * Created on the first blank search and reused afterwards, so repeated blank searches do not
	 * build new toasts.
	 */
	private Toast toast;

	/**
	 * 历史列表提示部分的布局
	 */
	private View hintLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.np_activity_news_history_search);
		searchHistory = new ArrayList<String>();

		hintLayout = findViewById(R.id.search_hint_layout);

		backButton = (ImageButton) findViewById(R.id.imgBtn_back);

		searchButton = (ImageButton) findViewById(R.id.button_search);

		searchInput = (EditText) findViewById(R.id.edit_text);
		searchInput.setOnEditorActionListener(this);

		inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);

		searchButton.setOnClickListener(clickListener);

		backButton.setOnClickListener(clickListener);

		historyStore = new ClientUtils(this);
		historyList = (ListView) findViewById(R.id.listview_news_history);

		historyList.setOnItemClickListener(historyItemClickListener);

		// The hint layout shows only while getCount is zero, which is exactly when the history is
		// empty, since the footer is hidden then too.
		historyList.setEmptyView(hintLayout);

		historyList.setAdapter(historyAdapter);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Reloading in onStart rather than onCreate picks up keywords that NewsSearchActivity
		// stored while this screen was in the background.
		loadHistory();
	}

	private void loadHistory() {
		// 读取历史
		String history = historyStore.getNewsHistorySearch();
		// 转化为字符数组
		String[] his_arr = history.split(",");
		// 清空历史
		searchHistory.clear();
		// 重新装填历史
		for (int i = his_arr.length - 1; i >= 0; i--) {
			String key = his_arr[i];
			if (!TextUtils.isEmpty(key.trim())) {
				searchHistory.add(his_arr[i]);
			}
		}
		// 转化为列表显示
		historyAdapter.notifyDataSetChanged();

		// 输入框不为空时，设置第一个为选中关键字
		String keyword = searchInput.getText().toString().trim();
		// Only a box that already holds text is replaced by the newest history entry, with the
		// cursor moved to its end; an empty box stays empty.
		if (!searchHistory.isEmpty() && !TextUtils.isEmpty(keyword)) {
			searchInput.setText(searchHistory.get(0));
			searchInput.setSelection(searchHistory.get(0).length());
		}
	}

	/**
	 * Rows 0 to size-1 show keywords and row size is the clear-history footer. Every call inflates
	 * a new view rather than reusing convertView, because the footer and keyword rows use
	 * different layouts.
	 */
	private BaseAdapter historyAdapter = new BaseAdapter() {

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (position == searchHistory.size()) {
				convertView = getLayoutInflater().inflate(
						R.layout.np_news_history_bottom_item, parent, false);
				((TextView) convertView.findViewById(R.id.item_tv))
						.setText("清除历史搜索");
			} else {
				convertView = getLayoutInflater().inflate(
						R.layout.np_news_history_listview_item, parent, false);
				((TextView) convertView.findViewById(R.id.item_tv))
						.setText(searchHistory.get(position));
			}
			return convertView;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public int getCount() {
			// Example: three keywords give a count of 4, rows 0 to 2 plus the footer at position
			// 3.
			return searchHistory.isEmpty() ? 0 : searchHistory.size() + 1;
		}

	};

	private AdapterView.OnItemClickListener historyItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// A tap on the footer, whose position equals the list size, wipes both the stored and
			// the in-memory history.
			if (position == searchHistory.size()) {
				historyStore.clearNewsHistorySearch();
				searchHistory.clear();
				historyAdapter.notifyDataSetChanged();
			} else {
				searchInput.setText(searchHistory.get(position));
				searchInput.setSelection(searchHistory.get(position).length());
				// Tapping a keyword fills the box and then runs the same search as typing it.
				performSearch(searchHistory.get(position));
			}

		}
	};

	private void performSearch(String input) {
		if (input == null) {
			return;
		}
		// The keyboard is hidden before the blank check, so it closes even when only the toast is
		// shown.
		if (inputMethodManager.isActive()) {
			inputMethodManager.hideSoftInputFromWindow(
					searchButton.getWindowToken(), 0);
		}
		input = input.trim();
		if (TextUtils.isEmpty(input)) {
			showToast();
		} else {
			// The keyword is stored before the results screen starts; NewsSearchActivity stores it
			// again when it runs its own search.
			historyStore.addNewsHistorySearch(input);
			Intent intent = new Intent(this, NewsSearchActivity.class);
			intent.putExtra("key", input);
			startActivity(intent);

			// A keyword already in the list keeps its place; a new one goes to index 0 and the
			// list is cut back to three by dropping the oldest, so [c, b, a] plus d gives [d, c,
			// b].
			if (!searchHistory.contains(input)) {
				searchHistory.add(0, input);

				// 如果大于3，删除最后一个
				if (searchHistory.size() > 3) {
					int size = searchHistory.size();
					searchHistory.remove(size - 1);
				}
			}
			historyAdapter.notifyDataSetChanged();
		}
	}

	private View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.imgBtn_back:
				finish();
				break;
			case R.id.button_search:
				performSearch(searchInput.getText().toString());
				break;
			}
		}

	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		// Every editor action, whatever its actionId, runs a search with the box's text and is
		// reported as handled.
		performSearch(searchInput.getText().toString());
		return true;
	}

	private void showToast() {
		if (toast == null) {
			toast = new Toast(this);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.setView(View.inflate(this, R.layout.np_toast_news_search,
					null));
			toast.setDuration(Toast.LENGTH_SHORT);
		}
		toast.show();
	}
}
