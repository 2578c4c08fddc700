/*
 * Shows the home-page ranking list: at most five rank rows, plus a shared "more" row once there
 * are five or more entries. Each row shows the market name, found by market ID, the money value,
 * and an up/down percent coloured by its sign. The first three rows get medals. The "more" row
 * opens RankingListActivity with the latest trade ID. On the first non-empty data, setRankData
 * also sizes the activity's rank pager and indicator.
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
import gnnt.MEBS.FrameWork.VO.response.IssueRankResponseVO;
import gnnt.MEBS.FrameWork.VO.response.MarketResponseVO;
import gnnt.MEBS.FrameWork.activitys.MainActivity;
import gnnt.MEBS.FrameWork.activitys.RankingListActivity;
import gnnt.MEBS.FrameWork.ui.NoScrollGridView;
import gnnt.MEBS.FrameWork87.R;
import gnnt.MEBS.gnntUtil.tools.DisplayUtil;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

import java.util.ArrayList;
import java.util.List;

public class RankingAdapter extends BaseAdapter {
	/**
	 * Starts empty, so the list shows nothing until setRankData is called.
	 */
	private List<IssueRankResponseVO.IssueRankInfo> rankItems = new ArrayList<IssueRankResponseVO.IssueRankInfo>();
	private NoScrollGridView gridView;
    /**
     * Rows 0 to 4 are rank rows; position 5 is the "more" row.
     */
    private final int rankLimit = 5; //主页最多显示的名次数
    private MainActivity activity;
    private View moreView;
    private List<MarketResponseVO.MarketInfo> marketInfos;
    /**
     * Zero means the pager has not been sized yet; after the first sizing it stays non-zero, so
     * sizing runs only once.
     */
    private int listHeight = 0;           //排名分页的显示高度
    private final String moduleIdKey = "moduleID";
	private int tradeId = 1;

	public RankingAdapter(final MainActivity context, NoScrollGridView rankGridView) {
		gridView = rankGridView;
		activity = context;
		// The market list is fetched once, here; getView searches it for names.
		marketInfos  = SessionManager.getInstance().getMarketList(context);
		// A single "more" view is built here and returned for every request at position rankLimit.
		moreView = LayoutInflater.from(context).inflate(R.layout.main_rankitem_more, null);
        moreView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, RankingListActivity.class);
                // tradeId is read when the row is clicked, so it is the value from the latest
                // setRankData.
                intent.putExtra(moduleIdKey, tradeId);
                context.startActivity(intent);
            }
        });
	}

	/**
	 * 设置排名数据, 首次有数据时按两行高度设置排名分页的高度
	 */
	public void setRankData(List<IssueRankResponseVO.IssueRankInfo> eleList, int tradeId) {
		// A null list is ignored and the previous data stays on screen.
		if (eleList == null) {
			return;
		} else {
				rankItems = eleList;
				this.tradeId = tradeId;
				notifyDataSetChanged();
				if (getCount() > 0 && listHeight == 0) {
		            // Measures the first row with unspecified specs (0, 0 means
		            // MeasureSpec.UNSPECIFIED) to get its natural height. The pager is set to two
		            // rows, e.g. a 60px row gives 120px.
		            View view = getView(0, null, gridView);
		            view.setLayoutParams(new AbsListView.LayoutParams(
		                    ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		            view.measure(0, 0);
		            listHeight = view.getMeasuredHeight() * 2;
		            activity.getRankPager().getLayoutParams().height = listHeight;
		            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) activity.getRankIndicator().getLayoutParams();
		            // The indicator gets a 15dp bottom margin and a 10dp height, converted to
		            // pixels.
		            params.setMargins(0, 0, 0, DisplayUtil.dip2px(activity, 15));
		            activity.getRankIndicator().measure(0, 0);
		            params.height = DisplayUtil.dip2px(activity, 10);
		            activity.getRankIndicator().setLayoutParams(params);
		            // The "more" row is given the same height as a rank row.
		            AbsListView.LayoutParams llParams = new AbsListView.LayoutParams(
		                    ViewGroup.LayoutParams.FILL_PARENT, view.getMeasuredHeight());
		            moreView.setLayoutParams(llParams);
				}
			
		}

	}

	@Override
	public int getCount() {
		// The count is capped at limit + 1. For example, 3 items give 3 rows, while 5 or 8 items
		// give 6 rows: five rank rows plus "more".
		return rankItems.size() >=rankLimit? (rankLimit +1) : rankItems.size();
	}

	@Override
	@SuppressLint("ShowToast")
	public Object getItem(int position) {
		// Returns null for the "more" row; rank rows return their item.
		return position >= rankLimit? null: rankItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Rank rows are inflated fresh each time; convertView is ignored for them.
		if(position < rankLimit ){
			convertView = LayoutInflater.from(activity).inflate(R.layout.main_rank_item, null);
			// Rows beyond the data stay as empty inflated views.
			if (rankItems.size() > position ) {
				ImageView iv = (ImageView) convertView.findViewById(R.id.main_rank_medal);
				TextView tvValue =  (TextView) convertView.findViewById(R.id.main_rankitem_value);
				TextView tvMName = (TextView) convertView.findViewById(R.id.main_rankitem_marketname);
				TextView tvUpdown = (TextView) convertView.findViewById(R.id.main_rankitem_updown);
				tvUpdown.setVisibility(View.VISIBLE);
				if (tvMName != null) {
					IssueRankResponseVO.IssueRankInfo eleHQ = rankItems.get(position);
					if (eleHQ != null) {
						String mnName = "";
						// The loop does not stop at a match, so the last matching market wins, and
						// the name stays empty when none matches. The rank's market ID is parsed
						// on every iteration.
						for (MarketResponseVO.MarketInfo info : marketInfos) { //按市场ID查找市场名称
							if (!TextUtils.isEmpty(eleHQ.getMarketID())&&info.getMarketID() == Integer.parseInt(eleHQ.getMarketID())) {
								mnName = info.getName();
							}
						}
						if(!TextUtils.isEmpty(mnName)){
						}
						tvMName.setText(mnName);
						// The sign of upValue picks the colour for both the value and the percent:
						// positive is red, negative is green, zero is gray.
						Double  upValue = Double.parseDouble(eleHQ.getUpValue());
						if (upValue > 0) {
							tvUpdown.setTextColor(activity.getResources().getColor(R.color.red_rank));
							tvValue.setTextColor(activity.getResources().getColor(R.color.red_rank));
						} else if (upValue < 0) {
							tvUpdown.setTextColor(activity.getResources().getColor(R.color.green_rank));
							tvValue.setTextColor(activity.getResources().getColor(R.color.green_rank));
						} else if (upValue == 0) {
							tvUpdown.setTextColor(activity.getResources().getColor(R.color.gray_rank_mn));
							tvValue.setTextColor(activity.getResources().getColor(R.color.gray_rank_mn));
						}
						tvValue.setText(eleHQ.getMoney());
						tvUpdown.setText(StrConvertTool.fmtDouble2(upValue) + "%");
					}
					// Positions 0, 1 and 2 show gold, silver and copper medals; lower rows hide
					// the medal view.
					if (position == 0) {
						iv.setVisibility(View.VISIBLE); iv.setImageResource(R.drawable.gold);
					} else if (position == 1) {
						iv.setVisibility(View.VISIBLE); iv.setImageResource(R.drawable.silver);
					} else if (position == 2) {
                       iv.setVisibility(View.VISIBLE);iv.setImageResource(R.drawable.copper);
					} else {
						iv.setVisibility(View.GONE);
					}
				}
			}
		}else if (position == rankLimit ){
			convertView = moreView;
		}
		
		return convertView;
	}
}
