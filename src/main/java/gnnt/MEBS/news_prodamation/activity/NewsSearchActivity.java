/*
 * Shows news whose titles match a keyword. The keyword comes first from the "key" extra, then from
 * the search box through the button or the keyboard action. performSearch trims it and shows a
 * toast when it is blank. Otherwise it puts the keyword in the box and the title, adds it to the
 * search history in ClientUtils and queries NewsDatabase by title. The results are kept in
 * newsList so that a tapped row can open NewsDetailActivity with the session's information URL
 * joined to that item's detail URL.
 */
package gnnt.MEBS.news_prodamation.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import gnnt.MEBS.FrameWork.activitys.BaseActivity;
import gnnt.MEBS.FrameWork.SessionManager;
import gnnt.MEBS.FrameWork.utils.ClientUtils;
import gnnt.MEBS.FrameWork87.R;
import gnnt.MEBS.news_prodamation.VO.response.NewsResponseVO;
import gnnt.MEBS.news_prodamation.adapter.NewsListAdapter;
import gnnt.MEBS.news_prodamation.db.NewsDatabase;

import java.util.List;

public class NewsSearchActivity extends BaseActivity implements
		TextView.OnEditorActionListener {
	/**
	 * Must match the extra name that NewsHistorySearchActivity uses, the literal "key".
	 */
	public static final String EXTRA_KEY = "key";

	private TextView titleView;
	private ImageButton backButton;
	private ImageButton searchButton;
	private EditText searchInput;
	private InputMethodManager inputMethodManager;
	private ListView resultList;
	private NewsListAdapter resultAdapter;
	private ClientUtils historyHelper;
	private Toast toast;
	private View hintLayout;
	private List<NewsResponseVO.News> newsList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.np_activity_news_search);

		titleView = (TextView) findViewById(R.id.news_search_title);

		hintLayout = findViewById(R.id.search_hint_layout);
		resultAdapter = new NewsListAdapter(this);
		backButton = (ImageButton) findViewById(R.id.imgBtn_back);
		searchButton = (ImageButton) findViewById(R.id.button_search);
		searchInput = (EditText) findViewById(R.id.edit_text);
		resultList = (ListView) findViewById(R.id.listview_news_search);

		searchInput.setOnEditorActionListener(this);
		resultList.setOnItemClickListener(itemClickListener);
		inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);

		searchButton.setOnClickListener(clickListener);
		backButton.setOnClickListener(clickListener);

		historyHelper = new ClientUtils(this);
		resultList.setAdapter(resultAdapter);
		// The hint layout shows while the adapter has no rows.
		resultList.setEmptyView(hintLayout);

		String key = getIntent().getStringExtra(EXTRA_KEY);
		// Without the extra the key is null and performSearch returns at once, leaving the list
		// empty and the hint visible.
		performSearch(key);
	}

	private void performSearch(String input) {
		if (input == null) {
			return;
		}
		if (inputMethodManager.isActive()) {
			inputMethodManager.hideSoftInputFromWindow(
					searchButton.getWindowToken(), 0);
		}
		input = input.trim();
		if (TextUtils.isEmpty(input)) {
			showToast();
		} else {
			// Writing the trimmed keyword back into the box drops any surrounding spaces the user
			// typed, and the cursor goes to its end.
			searchInput.setText(input);
			searchInput.setSelection(input.length());
			titleView.setText(input);
			historyHelper.addNewsHistorySearch(input);
			// Each search replaces newsList, which the item click handler indexes by position, so
			// it must hold the same list the adapter shows.
			newsList = NewsDatabase.getInstance(this).searchNewsByTitle(input);
			resultAdapter.setNewsList(newsList);
			resultAdapter.notifyDataSetChanged();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		// Every editor action runs the search with the box's text and is consumed.
		performSearch(searchInput.getText().toString());
		return true;
	}

	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
								long id) {
			Intent intent = new Intent(NewsSearchActivity.this,
					NewsDetailActivity.class);
			// The detail address is the session's information URL with the item's detail URL
			// appended directly, with no separator added.
			intent.putExtra("EXTRA_URL", SessionManager.getInstance().getNpInformationUrl()+newsList.get(position).getDetailUrl());
			startActivity(intent);
		}
	};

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
}
