/*
 * Builds the right-hand menu panel, which shows the user ID and an expandable list whose clicks
 * are routed to MainActivity. Some items only check a radio button on MainActivity and slide the
 * menu back to the content. The others look up a page fragment in the static fragmentCache by an
 * integer key. On first use the page is created and passed to MainActivity.replaceFragment, and
 * later clicks pass the cached instance to MainActivity.showFragment. Constructing this fragment
 * replaces the cache with an empty one, so pages built under an earlier instance are created
 * again.
 */
package gnnt.MEBS.Issue.Fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;

import gnnt.MEBS.Issue.IssueManager;
import gnnt.MEBS.Issue.IssueResources;
import gnnt.MEBS.Issue.Activity.MainActivity;
import gnnt.MEBS.Issue.Adapter.MainRightAdapter;

@SuppressLint("ValidFragment")
public class MainRightFragment extends Fragment
{
	// fragment缓存数组，右侧跳转界面fragment实例存放于此
	public static SparseArray<BaseRefreshFragment> fragmentCache;

	/**
	 * Because fragmentCache is static, a second instance of this fragment discards every page
	 * cached by the first one.
	 */
	public MainRightFragment()
	{
		// 每次创建实例时清空缓存
		fragmentCache = new SparseArray<BaseRefreshFragment>();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View v = inflater.inflate(IssueResources.layout.i_main_right_fragment, container, false);
		
		//controls
		TextView txtUserID = (TextView)v.findViewById(IssueResources.id.txtUserID);
		txtUserID.setText(IssueManager.getInstance().getUserID());
		
		ExpandableListView lv = (ExpandableListView)v.findViewById(IssueResources.id.main_right_listview);
		// The adapter supplies the groups and children whose positions the two click listeners
		// below decode.
		MainRightAdapter adapter = new MainRightAdapter(getActivity());
		lv.setAdapter(adapter);
		
		// Both listeners are field initialisers, so they are already set by the time onCreateView
		// runs.
		lv.setOnChildClickListener(childClickListener);
		lv.setOnGroupClickListener(groupClickListener);
		return v;
	}
	
	private ExpandableListView.OnChildClickListener childClickListener = new ExpandableListView.OnChildClickListener()
	{
		@Override
		public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id)
		{	
			// 组号与子项号拼接作为缓存键
			int position = Integer.parseInt(new StringBuilder(String.valueOf(groupPosition)).append(childPosition).toString());
			// Example: group 2, child 3 gives the string "23" and key 23. The lookup returns null
			// until that page has been created once.
			BaseRefreshFragment fragment = fragmentCache.get(position);
			
			//这两项对应主界面的单选按钮，单独处理，并不跳转到对应的fragment
			if (groupPosition == 1 && childPosition == 0)
			{
				((MainActivity) getActivity()).radioOrderCancel.setChecked(true);
				((MainActivity) getActivity()).slidingMenu.showContent(true);
				
			} else if (groupPosition == 1 && childPosition == 4)
			{
				((MainActivity) getActivity()).radioHolding.setChecked(true);
				((MainActivity) getActivity()).slidingMenu.showContent(true);
			} else
			{
				// A new page is built only when nothing is cached for the key. The branches below
				// pick the class from the group and child numbers, and a pair that no branch
				// matches leaves fragment null.
				if (fragment == null)
				{
					//我的持有
					if(groupPosition==1)
					{
						if(childPosition==5)
						{
							fragment = new HoldingDetailFragment();
						}
						else if (childPosition==1)
						{
							fragment = new CommodityQueryFragment();
						}else if (childPosition==3)
						{
							fragment = new OrderQueryFragment();
						}else if (childPosition==2)
						{
							fragment = new TradeQueryFragment();
						}
					}
					//申报
					else if (groupPosition==2)
					{
						if(childPosition==0)
						{
							fragment = new IssueCommodityFragment();
						}
						else if (childPosition==1)
						{
							fragment = new IssueOrderFragment();
						}else if (childPosition==2)
						{
							fragment = new IssueTradeFragment();
						}else if (childPosition==3)
						{
							fragment = new CurrentAdditionalPlacementFragment();
						}else if (childPosition==4)
						{
							fragment = new AdditionalPlacementFragment();
						}
					}
					//配货
					else if (groupPosition==3)
					{
						if(childPosition==0)
						{
							fragment = new BillLoadingRegisterFragment();
						}
						else if (childPosition==1)
						{
							fragment = new BillLoadingQueryFragment();
						}else if (childPosition==2)
						{
							fragment = new ChangeBillLoadingFragment();
						}else if (childPosition==3)
						{
							fragment = new BillLoadingCostFragment();
						}
					}
					// The new page is handed to MainActivity first and then cached, so the next
					// click on the same item reaches showFragment and no second instance is built.
					replaceFragment(fragment);
					fragmentCache.put(position, fragment);
				} else
				{
					showFragment(fragment);
				}
				
			}
			// Returning false reports the child click as not handled by this listener.
			return false;
		}
	};
	
	private ExpandableListView.OnGroupClickListener groupClickListener = new ExpandableListView.OnGroupClickListener()
	{
		@Override
		public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id)
		{
			// Group 0 has no page of its own. It checks the order radio button and closes the
			// menu, then returns false so the list still handles the group click itself.
			if (groupPosition == 0)
			{
				((MainActivity) getActivity()).radioOrder.setChecked(true);
				((MainActivity) getActivity()).slidingMenu.showContent(true);
			} else if (groupPosition == 3 && !TextUtils.isEmpty(((MainActivity) getActivity()).url))
			{
				// 第四组本身的界面使用单独的缓存键
				int position = 50;
				BaseRefreshFragment fragment = fragmentCache.get(position);
				if (fragment == null)
				{
					fragment = new DeliveryWebFragment();
					replaceFragment(fragment);
					fragmentCache.put(position, fragment);
				} else
				{
					showFragment(fragment);
				}
				// Returning true marks the click as handled, so the list does not expand or
				// collapse group 3 while MainActivity has a non-empty url. With an empty url the
				// click falls through to false and the group toggles normally.
				return true;
			}
			return false;
		}
	};
	
	/**
	 * 进入下一层界面
	 * 
	 * @param toFragment
	 *            新显示的Fragment
	 */
	private void replaceFragment(BaseRefreshFragment toFragment)
	{
		// This does nothing when getActivity() returns null. The fragment is still put into the cache by the
		// caller.
		if (getActivity() != null)
		{
			MainActivity ra = (MainActivity) getActivity();
			ra.replaceFragment(toFragment);
		}
	}

	/**
	 * 显示已创建的界面
	 * 
	 * @param toFragment
	 *            待显示的fragment实例
	 */
	private void showFragment(BaseRefreshFragment toFragment)
	{
		// This does nothing when getActivity() returns null.
		if (getActivity() != null)
		{
			MainActivity ra = (MainActivity) getActivity();
			ra.showFragment(toFragment);
		}
	}

}
