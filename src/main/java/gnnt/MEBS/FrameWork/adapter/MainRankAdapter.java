/*
 * Fills the main screen's ranking grid with up to five ranked entries and, when there are at least
 * five, a sixth "more" cell that opens the full ranking screen for the current module ID. Each
 * entry shows the market name, found by matching its market ID against the session's market list,
 * its amount, and a gold, silver or copper medal for the first three places. setRankData replaces
 * the data and, on the first non-empty load, measures one cell to size the host activity's rank
 * pager to two rows and sets its indicator's margin and height.
 */
package gnnt.MEBS.FrameWork.adapter;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import gnnt.MEBS.FrameWork.SessionManager;
import gnnt.MEBS.FrameWork.VO.response.MarketResponseVO.MarketInfo;
import gnnt.MEBS.FrameWork.VO.response.TimeBargainRankResponseVO.TimeBargainInfo;
import gnnt.MEBS.FrameWork.activitys.MainActivity;
import gnnt.MEBS.FrameWork.activitys.RankingListActivity;
import gnnt.MEBS.FrameWork.ui.NoScrollGridView;
import gnnt.MEBS.FrameWork87.R;
import gnnt.MEBS.gnntUtil.tools.DisplayUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 主界面 排行榜 适配器
 */
public class MainRankAdapter extends BaseAdapter {
	private List<TimeBargainInfo> items = new ArrayList<TimeBargainInfo>();
	private MainActivity activity;
	private NoScrollGridView gridView;
	private final int maxItems = 5;
	private int gridHeight = 0;
	private List<MarketInfo> marketInfos;
	/**
	 * Inflated once and returned for position 5; its click reads tradeId when tapped, so it
	 * follows the module of the latest setRankData.
	 */
	private View moreView;
	private final String MODULE_ID_KEY = "moduleID";
	private int tradeId = 1;

	public MainRankAdapter(final MainActivity context, NoScrollGridView giv) {
		gridView = giv;
		activity = context;
		marketInfos = SessionManager.getInstance().getMarketList(context);
		moreView = LayoutInflater.from(context).inflate(R.layout.main_rankitem_more, null);
		moreView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, RankingListActivity.class);
				intent.putExtra(MODULE_ID_KEY, tradeId);
				context.startActivity(intent);
			}
		});
	}

	/**
	 * A null list is ignored, keeping the previous items and module ID.
	 */
	public void setRankData(List<TimeBargainInfo> eleList, int moduleId) {
		if (eleList != null) {
			items = eleList;
			tradeId = moduleId;
			notifyDataSetChanged();
			// gridHeight stays non-zero after the first sizing, so later loads keep the first
			// measured height.
			if (getCount() > 0 && gridHeight == 0) {
				View view = getView(0, null, gridView);
				view.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
				// Zero specs mean UNSPECIFIED in both directions, so the cell reports its natural
				// height.
				view.measure(0, 0);
				// 高度取两行
				gridHeight = view.getMeasuredHeight() * 2;
				activity.getRankPager().getLayoutParams().height = gridHeight;

				// 调整指示器的位置
				RelativeLayout.LayoutParams rl = (RelativeLayout.LayoutParams) activity.getRankIndicator()
						.getLayoutParams();
				// Dimensions are given in dp and converted to pixels: a 15dp bottom margin and a
				// 10dp height.
				rl.setMargins(0, 0, 0, DisplayUtil.dip2px(activity, 15));
				activity.getRankIndicator().measure(0, 0);
				rl.height = DisplayUtil.dip2px(activity, 10);
				activity.getRankIndicator().setLayoutParams(rl);

				AbsListView.LayoutParams ll = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
						view.getMeasuredHeight());
				moreView.setLayoutParams(ll);
			}
		}
	}

	@Override
	public int getCount() {
		// Five or more items give six cells, five entries plus "more"; fewer give one cell per
		// item. Example: 8 items give 6, 3 items give 3.
		return items.size() >= 5 ? maxItems + 1 : items.size();
	}

	@SuppressLint("ShowToast")
	@Override
	public Object getItem(int position) {
		// Position 5 is the "more" cell and has no data item.
		return position >= maxItems ? null : items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Ranked cells are inflated fresh on every call; convertView is not reused here.
		if (position < 5) {
			convertView = LayoutInflater.from(activity).inflate(R.layout.main_rank_item, null);
			if (items.size() > position) {
				ImageView iv = (ImageView) convertView.findViewById(R.id.main_rank_medal);

				TextView tvValue = (TextView) convertView.findViewById(R.id.main_rankitem_value);
				TextView tvValue2 = (TextView) convertView.findViewById(R.id.txt2);
				tvValue2.setVisibility(View.GONE);
				TextView tvMName = (TextView) convertView.findViewById(R.id.main_rankitem_marketname);
				if (tvMName != null) {
					TimeBargainInfo eleHQ = items.get(position);
					if (eleHQ != null) {
						String mnName = "";
						// The last matching market wins; an entry with an empty market ID gets an
						// empty name, and a non-numeric one makes parseInt throw.
						for (MarketInfo info : marketInfos) {
							if (!TextUtils.isEmpty(eleHQ.getMarketID())
									&& info.getMarketID() == Integer.parseInt(eleHQ.getMarketID()))
								mnName = info.getName();
						}
						tvMName.setText(mnName);
						tvValue.setText(eleHQ.getMoney());
					}

					// Positions 0, 1 and 2 show gold, silver and copper medals; the others hide
					// the medal.
					if (position == 0) {
						iv.setVisibility(View.VISIBLE);
						iv.setImageResource(R.drawable.gold);
					} else if (position == 1) {
						iv.setVisibility(View.VISIBLE);
						iv.setImageResource(R.drawable.silver);
					} else if (position == 2) {
						iv.setVisibility(View.VISIBLE);
						iv.setImageResource(R.drawable.copper);
					} else
						iv.setVisibility(View.GONE);
				}
			}
		} else if (position == 5) {
			// Position 5 returns the shared "more" view; any higher position returns convertView
			// unchanged.
			return moreView;
		}

		return convertView;
	}
}
