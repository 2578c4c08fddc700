/*
 * Hosts the trading main screen: a bottom radio group switches between four content fragments, and
 * a right-hand sliding menu holds MainRightFragment. Content fragments are created lazily and
 * cached in a SparseArray keyed by radio button id. Every switch hides all cached fragments, both
 * this cache and MainRightFragment.fragmentCache, in one transaction and then shows or adds the
 * target. The last shown fragment is kept so refresh requests and back presses go to it. The
 * activity registers itself with ActivityManager on create and unregisters on destroy.
 */
package gnnt.MEBS.Issue.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.SparseArray;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity;

import gnnt.MEBS.Issue.Fragment.BaseRefreshFragment;
import gnnt.MEBS.Issue.Fragment.FirmInfoFragment;
import gnnt.MEBS.Issue.Fragment.HoldingFragment;
import gnnt.MEBS.Issue.Fragment.MainRightFragment;
import gnnt.MEBS.Issue.Fragment.OrderCancelFragment;
import gnnt.MEBS.Issue.Fragment.OrderFragment;
import gnnt.MEBS.Issue.IssueManager;
import gnnt.MEBS.Issue.IssueResources.DrawableRes;
import gnnt.MEBS.Issue.IssueResources.IdRes;
import gnnt.MEBS.Issue.IssueResources.LayoutRes;
import gnnt.MEBS.Issue.IssueResources.dimen;
import gnnt.MEBS.Issue.VO.ERefreshDataType;
import gnnt.MEBS.Issue.Utils.ActivityManager;
import gnnt.MEBS.gnntUtil.log.GnntLog;

/** 
 * 主界面
 */
public class MainActivity extends SlidingFragmentActivity {
	private Button btnHome; // 首页按钮
	private Button btnMore; // 更多按钮
	private MainRightFragment rightMenuFragment; // 右侧Fragment
	public SlidingMenu slidingMenu; // 侧滑菜单

	private RadioGroup bottomLayout;// 底部radiogroup按钮
	public RadioButton radioFirm; // 企业资料
	public RadioButton radioOrder; // 委托
	public RadioButton radioOrderCancel; // 撤单
	public RadioButton radioHolding; // 持仓按钮

	private FragmentManager fragmentManager;
	/**
	 * Keyed by the radio button id that selected the fragment; filled by checkedChangeListener and
	 * showOrderData, and nothing here removes entries.
	 */
	public SparseArray<BaseRefreshFragment> fragments; // 底部按钮对应的fragment集合
	/**
	 * Target of refreshCurrentFragment and the back-press check; set to null when the listener
	 * runs with an id it does not recognise.
	 */
	private BaseRefreshFragment currentFragment;

	/**
	 * Taken from the launching intent's "URL" extra; not read elsewhere in this class.
	 */
	public String url;// 链接地址
	
	protected String tag = this.getClass().getName();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Fragments are not restored from saved state; the cache below rebuilds them on demand.
		super.onCreate(null);
		// Registering here lets onBackPressed count this activity in the stack size; onDestroy
		// removes it again.
		ActivityManager.getInstance().pushActivity(this);

		setContentView(LayoutRes.i_activity_main);
		url = getIntent().getStringExtra("URL");

		// initViews must run before check below, because it sets fragmentManager, the fragment
		// cache and the listener that check triggers.
		initViews();
		initSlidingMenu();

		// Checking the Order button fires checkedChangeListener, which creates and adds
		// OrderFragment as the opening tab.
		bottomLayout.check(radioOrder.getId());
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ActivityManager.getInstance().removeActivity(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/** 初始化滑动菜单 */
	private void initSlidingMenu() {
		// The behind view supplies the container that the replace below fills with the menu
		// fragment.
		setBehindContentView(LayoutRes.i_main_right_layout);
		FragmentTransaction mFragementTransaction = getSupportFragmentManager()
				.beginTransaction();
		rightMenuFragment = new MainRightFragment();
		mFragementTransaction
				.replace(IdRes.main_right_fragment, rightMenuFragment);
		mFragementTransaction.commit();

		slidingMenu = getSlidingMenu();
		slidingMenu.setBehindOffsetRes(dimen.slidingmenu_offset);
		slidingMenu.setFadeDegree(0.35f);
		slidingMenu.setTouchModeAbove(2);
		slidingMenu.setShadowDrawable(DrawableRes.shadow);
		slidingMenu.setFadeEnabled(true);
		slidingMenu.setBehindScrollScale(0.333f);
	}

	private void initViews() {
		this.fragmentManager = getSupportFragmentManager();
		this.fragments = new SparseArray<BaseRefreshFragment>();// fragment 集合

		btnRefresh = (Button) findViewById(IdRes.btnRefresh);
		btnHome = (Button) findViewById(IdRes.btnHome);
		btnMore = (Button) findViewById(IdRes.btnMore);

		radioFirm = (RadioButton) findViewById(IdRes.btnFirm);
		bottomLayout = (RadioGroup) findViewById(IdRes.bottom_layout);
		radioOrder = (RadioButton) findViewById(IdRes.btnOrder);
		radioOrderCancel = (RadioButton) findViewById(IdRes.btnOrderCancel);
		radioHolding = (RadioButton) findViewById(IdRes.btnHolding);

		btnHome.setOnClickListener(clickListener);
		btnMore.setOnClickListener(clickListener);

		bottomLayout.setOnCheckedChangeListener(checkedChangeListener);

	}

	/**
	 * 点击响应事件监听
	 */
	private View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			int id = v.getId();
			if (id == IdRes.btnHome) {// 首页
				Intent intent = new Intent();
				intent.setAction(IssueManager.getInstance().getMainAction());
				startActivity(intent);

			} else if (id == IdRes.btnBack) {

			} else if (id == IdRes.btnMore) {
				slidingMenu.setMode(1);
				slidingMenu.showMenu(true);

			}
		}
	};
	/**
	 * 底部按钮选中事件监听
	 */
	private RadioGroup.OnCheckedChangeListener checkedChangeListener = new RadioGroup.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			// On a cache miss a fragment is created for the id, added and cached; on a hit it is
			// only shown. A cleared group reports -1, so nothing is added and currentFragment
			// becomes null.
			FragmentTransaction transaction = fragmentManager.beginTransaction();
			hideAllFragments(transaction);
			BaseRefreshFragment fragment = fragments.get(checkedId);
			if (fragment == null) {
				if (checkedId == IdRes.btnOrder) {
					fragment = new OrderFragment();
				} else if (checkedId == IdRes.btnOrderCancel) {
					fragment = new OrderCancelFragment();
				} else if (checkedId == IdRes.btnHolding) {
					fragment = new HoldingFragment();
				} else if (checkedId == IdRes.btnFirm) {
					fragment = new FirmInfoFragment();
				}
				if (fragment != null) {
					transaction.add(IdRes.fragment_content, fragment);
					fragments.put(checkedId, fragment);
				}
			} else {
				transaction.show(fragment);
			}
			currentFragment = fragment;
			transaction.commit();
		}
	};
	
	/**
	 * 隐藏主fragment和右侧菜单Fragment
	 * 
	 * @param transaction
	 */
	private void hideAllFragments(FragmentTransaction transaction) {
		// Hiding every known fragment first leaves only the one shown or added afterwards visible
		// once the transaction commits.
		for (int i = 0; i < fragments.size(); i++) {
			BaseRefreshFragment fragment = fragments.valueAt(i);
			transaction.hide(fragment);// 隐藏
			GnntLog.d(tag, "hide fragment " + fragment.toString());
		}

		// Fragments opened from the side menu live in MainRightFragment's static cache, so they
		// are hidden here as well.
		for(int i=0; i<MainRightFragment.fragmentCache.size();i++){
			BaseRefreshFragment fragment = MainRightFragment.fragmentCache.valueAt(i);
			transaction.hide(fragment);// 隐藏
			GnntLog.d(tag, "hide fragment " + fragment.toString());
		}
	}

	/**
	 * 从持仓跳转到委托单
	 */
	public void showOrderData(HoldingFragment.OrderParams returnData) {
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		OrderFragment orderFragment = null;
		// Reuses the cached OrderFragment when there is one, so switching tabs later finds the
		// same instance.
		if (this.fragments.get(IdRes.btnOrder) == null) {
			orderFragment = new OrderFragment();
			this.fragments.put(IdRes.btnOrder, orderFragment);
		} else {
			orderFragment = (OrderFragment) this.fragments
					.get(IdRes.btnOrder);
		}
		// The holding data is passed in before the fragment is shown, so it opens with that
		// commodity selected.
		orderFragment.selectCommodity(returnData);
		transaction.show(orderFragment);
		transaction.commit();
		currentFragment = orderFragment;
		// Checking Order runs checkedChangeListener when the selection changes, which hides the
		// other fragments and shows the cached OrderFragment.
		bottomLayout.check(IdRes.btnOrder);
	}

	
	/**
	 * 刷新当前Fragment数据
	 * @param refreshDataType
	 */
	public void refreshCurrentFragment(ERefreshDataType refreshDataType) {
		// currentFragment can be null after clearCheck or an unrecognised id.
		if (this.currentFragment != null) {
			this.currentFragment.refresh(refreshDataType);
		}
	}

	public Button btnRefresh; // 刷新按钮
	
	/**
	 * 取消底部按钮选中，添加并显示指定fragment
	 * @param fragment
	 */
	public void replaceFragment(BaseRefreshFragment fragment) {
		// clearCheck fires checkedChangeListener with -1, which hides everything and clears
		// currentFragment; the assignment at the end restores it.
		bottomLayout.clearCheck();
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		hideAllFragments(transaction);
		// A new add is made on every call; the fragment is not stored in fragments, so later
		// switches hide it only if it is in MainRightFragment.fragmentCache.
		transaction.add(IdRes.fragment_content, fragment)
				.show(fragment).commit();
		getSlidingMenu().showContent();
		this.currentFragment = fragment;
	}
	
	/**
	 * 关闭侧滑菜单显示当前Fragment
	 * @param fragment
	 */
	public void showFragment(BaseRefreshFragment fragment) {
		// Unlike replaceFragment, this only shows, so the fragment must already be added to the
		// manager.
		bottomLayout.clearCheck();
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		hideAllFragments(transaction);
		transaction.show(fragment).commit();
		getSlidingMenu().showContent();
		this.currentFragment = fragment;
	}

	@Override
	public void onBackPressed() {
		// Back is acted on only while the current fragment reports canRefresh. With at most two
		// activities stacked, for example a launcher plus this one, the whole app exits; otherwise
		// normal back navigation runs.
		if (currentFragment.canRefresh()) {
			int stackSize = ActivityManager.getActivityStack()
					.size();
			if (stackSize <= 2
					&& ActivityManager.findActivity(MainActivity.class.getName()).getClass()
							.equals(MainActivity.class)) {
				ActivityManager.getInstance().exitApp();
			} else {
				super.onBackPressed();
			}
		}
	}
}
