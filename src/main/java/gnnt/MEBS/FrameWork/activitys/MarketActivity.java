/*
 * Hosts two market lists, unsigned and signed, in one container and switches between them with a
 * bottom radio group. Each fragment is created on first selection, given the tradeModelID and
 * marketID from the launching intent, and tagged with its radio button id. That tag lets init
 * recover fragments that the FragmentManager restores after recreation. Switching hides every
 * known fragment and then adds or shows the chosen one. The bottom bar is hidden while the soft
 * keyboard shrinks the layout, and Back is passed to the visible fragment first.
 */
package gnnt.MEBS.FrameWork.activitys;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.SparseArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import gnnt.MEBS.FrameWork.fragment.BaseFragment;
import gnnt.MEBS.FrameWork.fragment.NotSignedFragment;
import gnnt.MEBS.FrameWork.fragment.SignedMarketFragment;
import gnnt.MEBS.FrameWork87.R;
import gnnt.MEBS.gnntUtil.log.GnntLog;

@SuppressLint("NewApi")
public class MarketActivity extends BaseActivity {

	// 页面头部
	private TextView          txtTitle;
	private Button            btnHome;
	private ImageButton       btnBack;
	// 页面底部
	public RadioButton        rbNoSigned;
	// Fragment管理对象
	private FragmentManager 		fragmentManager;
	// 管理多个Fragment的集合 <fragmentID,fragmentInstance>
	private SparseArray<BaseFragment> fragmentMap;
	// 底部切换按钮组
	private RadioGroup        rGroup;
	/**
	 * Defaults to -1, and tradeModelID to -1000, when the intent has no such extra.
	 */
	private int               marketID = -1;
	private int               tradeModelID;	// 交易模式ID
	private LinearLayout      llMain;
	private LinearLayout      llBottom;
	private BaseFragment       currentFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.market_layout);
		// init installs the group listener, so the following check of rbSigned fires it and builds
		// the signed-market fragment.
		init();
		((RadioButton)findViewById(R.id.rbSigned)).setChecked(true);
	}

	private void init() {
		tradeModelID = getIntent().getIntExtra("tradeModelID", -1000);
		marketID = getIntent().getIntExtra("marketID", -1);
		fragmentManager = getSupportFragmentManager();
		fragmentMap = new SparseArray<BaseFragment>();
		// 重建时取回 FragmentManager 已恢复的 fragment
		for (int id : new int[] { R.id.rbNotSign, R.id.rbSigned }) {
			// The tag is the radio button id as a string, which matches the tag used when the
			// fragment is added, so a restored fragment is reused instead of duplicated.
			BaseFragment restored = (BaseFragment)fragmentManager.findFragmentByTag(String.valueOf(id));
			if (restored != null)
				fragmentMap.put(id, restored);
		}
		txtTitle = ((TextView)findViewById(R.id.title));
		txtTitle.setText(getResources().getString(R.string.title_sign));
		btnHome = ((Button)findViewById(R.id.btnHome));
		btnBack = ((ImageButton)findViewById(R.id.imgBtn_back));
		rbNoSigned = (RadioButton)findViewById(R.id.rbNotSign);
		btnBack.setVisibility(View.VISIBLE);
		btnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		btnHome.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		rGroup = (RadioGroup)findViewById(R.id.bottom_layout);
		rGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				FragmentTransaction transaction = fragmentManager.beginTransaction();// 开启一个Fragment事务
				// Hiding every known fragment first leaves only the chosen one visible after
				// commit.
				hideFragments(transaction);
				BaseFragment fragment = fragmentMap.get(checkedId);
				if (fragment == null) {
					// 如果这个fragment还没有被实例化，则new一个出来，并add到管理中
					switch (checkedId) {
					case R.id.rbNotSign:       // 未签契的行情
						fragment = new NotSignedFragment();
						break;
					case R.id.rbSigned:			// 已签契的行情
						fragment = new SignedMarketFragment();
						break;
					}
					Bundle bundle = new Bundle();
					bundle.putInt("tradeModelID", tradeModelID);
					bundle.putInt("marketID", marketID);
					fragment.setArguments(bundle);// 传递参数给fragment
					transaction.add(R.id.market_content, fragment, String.valueOf(checkedId));
					fragmentMap.put(checkedId, fragment);
					GnntLog.d(MarketActivity.this.tag, "add fragment " + fragment.toString());
				} else
					transaction.show(fragment);		// 如果不为空，则直接将它show出来
				currentFragment = fragment;
				transaction.commit();
			}
		});
		llMain = (LinearLayout)findViewById(R.id.llMain);
		llBottom = (LinearLayout)findViewById(R.id.llBottom);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			// 软键盘弹出时隐藏底部栏，收起时再显示
			llMain.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
				@Override
				public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
					// A drop of more than 20 pixels in the bottom edge is taken as the keyboard
					// opening. For example, 1920 to 1100 hides the bar, and the reverse shows it
					// again. A zero on either side is ignored, which covers the first layout pass.
					if ((oldBottom != 0) && (bottom != 0) && (oldBottom - bottom > 20))
						v.postDelayed(new Runnable() {
							public void run() {
								llBottom.setVisibility(View.GONE);
							}
						}, 0L);
					else if ((oldBottom != 0) && (bottom != 0) && (bottom - oldBottom > 20))
						v.postDelayed(new Runnable() {
							public void run() {
								llBottom.setVisibility(View.VISIBLE);
							}
						}, 0L);
				}
			});
		}
	}

	/**
	 * Removes every fragment, forgets them, and then rebuilds the signed list from scratch.
	 */
	public void refresh() {
		for (int i = 0; i < fragmentMap.size(); i++) {
			FragmentTransaction transaction = fragmentManager.beginTransaction();
			BaseFragment fragment = fragmentMap.valueAt(i);
			transaction.remove(fragment);
			transaction.commit();
		}
		fragmentMap.clear();
		RadioButton rb = (RadioButton)findViewById(R.id.rbSigned);
		// Unchecking first makes the next setChecked(true) a real change, so the group listener
		// runs even when rbSigned was already selected.
		if (rb.isChecked())
			rb.setChecked(false);
		rb.setChecked(true);
	}

	// 隐藏所有已添加的fragment
	private void hideFragments(FragmentTransaction transaction) {
		for (int i = 0; i < fragmentMap.size(); i++) {
			BaseFragment fragment = fragmentMap.valueAt(i);
			transaction.hide(fragment);
			GnntLog.d(this.tag, "hide fragment " + fragment.toString());
		}
	}

	@Override
	public void onBackPressed() {
		// The visible fragment decides first; the activity closes only if that fragment returns
		// true.
		if (currentFragment.onBackPressed())
			super.onBackPressed();
	}
}
