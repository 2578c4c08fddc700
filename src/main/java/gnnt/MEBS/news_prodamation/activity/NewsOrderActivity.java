/*
 * Lets the user choose and order news channels. The drag grid holds the shown channels and the
 * list below holds the hidden ones; both are backed by lists loaded from NewsDatabase. Tapping an
 * item moves it to the other list, but the grid will not give up its last item. Leaving by the
 * back button or the back key calls saveOrder. It sets RESULT_OK when the selected order differs
 * from the database, then writes each hidden channel with order -1 and each selected one with its
 * 1-based position.
 */
package gnnt.MEBS.news_prodamation.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.Toast;

import gnnt.MEBS.FrameWork.activitys.BaseActivity;
import gnnt.MEBS.FrameWork87.R;
import gnnt.MEBS.news_prodamation.VO.response.NewsModeResponseVO;
import gnnt.MEBS.news_prodamation.adapter.NewsModeSelectAdapter;
import gnnt.MEBS.news_prodamation.adapter.NewsModeUnselectAdapter;
import gnnt.MEBS.news_prodamation.db.NewsDatabase;
import gnnt.MEBS.news_prodamation.view.DragGridView;

import java.util.ArrayList;
import java.util.List;

public class NewsOrderActivity extends BaseActivity implements View.OnClickListener {

	private ImageButton backButton;
	/**
	 * 重新排列显示的网格
	 */
	private DragGridView selectedGrid;
	private NewsModeSelectAdapter selectedAdapter;
	private List<NewsModeResponseVO.NewsMode> selectedModes;
	/**
	 * 可点击的列表
	 */
	private ListView unselectedList;
	private NewsModeUnselectAdapter unselectedAdapter;
	private List<NewsModeResponseVO.NewsMode> unselectedModes;

	private NewsDatabase newsDatabase;

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setContentView(R.layout.np_activity_news_order);

		initViews();
		loadData();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

	}

	private void initViews() {
		backButton = (ImageButton) findViewById(R.id.imgBtn_back);
		selectedGrid = (DragGridView) findViewById(R.id.dragGrid_news_order);
		selectedAdapter = new NewsModeSelectAdapter(this);
		selectedGrid.setAdapter(selectedAdapter);
		unselectedList = (ListView) findViewById(R.id.listView_news_order);
		unselectedAdapter = new NewsModeUnselectAdapter(this);
		unselectedList.setAdapter(unselectedAdapter);

		unselectedList.setOnItemClickListener(unselectItemListener);
		backButton.setOnClickListener(this);
		selectedGrid.setOnItemClickListener(selectItemListener);
	}

	private void loadData() {
		newsDatabase = NewsDatabase.getInstance(this);
		selectedModes = newsDatabase.getUserModes();
		// A null result from the database becomes an empty list, so the click handlers and
		// saveOrder can use both lists without null checks.
		if (selectedModes == null) {
			selectedModes = new ArrayList<NewsModeResponseVO.NewsMode>();
		}
		selectedAdapter.setModeList(selectedModes);
		unselectedModes = newsDatabase.getHiddenModes();
		if (unselectedModes == null) {
			unselectedModes = new ArrayList<NewsModeResponseVO.NewsMode>();
		}
		unselectedAdapter.setModeList(unselectedModes);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.imgBtn_back:
			saveOrder();
			finish();
			break;

		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result;
		// The back key takes the same save-then-finish path as the back button and returns true,
		// so the default back handling does not also run.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			saveOrder();
			finish();
			result = true;
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	private void saveOrder() {
		// 数据库中原有的已选数据
		List<NewsModeResponseVO.NewsMode> oldSelectList = newsDatabase.getUserModes();
		if (oldSelectList == null) {
			oldSelectList = new ArrayList<NewsModeResponseVO.NewsMode>();
		}
		// 这两条是为了让外面的Activity知道这里有没有改变什么
		setResult(Activity.RESULT_CANCELED);
		if (oldSelectList.size() != selectedModes.size()) {
			setResult(Activity.RESULT_OK);
		} else {
			for (int i = 0; i < oldSelectList.size(); i++) {
				if (!oldSelectList.get(i).getID()
						.equals(selectedModes.get(i).getID())) {
					setResult(Activity.RESULT_OK);
				}
			}
		}
		// 这两段用于重新同步数据
		for (NewsModeResponseVO.NewsMode m : unselectedModes) {
			// -1 marks a hidden channel; selected ones get 1-based positions, so a grid order of
			// [X, Y, Z] is written as 1, 2, 3.
			newsDatabase.updateUserOrder(m.getID(), -1);
		}
		for (int i = 0; i < selectedModes.size(); i++) {
			newsDatabase.updateUserOrder(selectedModes.get(i).getID(), i + 1);
		}
	}

	private AdapterView.OnItemClickListener selectItemListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> arg0, View view, int position,
				long arg3) {
			// At least one channel must stay selected, so a tap while only one remains shows a
			// message instead of removing it.
			if (selectedModes.size() == 1) {
				Toast.makeText(NewsOrderActivity.this,
						getString(R.string.news_order_must_have_one),
						Toast.LENGTH_SHORT).show();
			} else {
				NewsModeResponseVO.NewsMode model = selectedModes.remove(position);
				// A removed channel is appended to the end of the hidden list; in the same way, a
				// channel picked from the hidden list is appended after the current selected ones.
				unselectedModes.add(model);
				selectedAdapter.notifyDataSetChanged();
				unselectedAdapter.notifyDataSetChanged();
			}
		}

	};

	private AdapterView.OnItemClickListener unselectItemListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> arg0, View view, int position,
				long arg3) {
			NewsModeResponseVO.NewsMode model = unselectedModes.remove(position);
			selectedModes.add(model);
			selectedAdapter.notifyDataSetChanged();
			unselectedAdapter.notifyDataSetChanged();
		}

	};

}
