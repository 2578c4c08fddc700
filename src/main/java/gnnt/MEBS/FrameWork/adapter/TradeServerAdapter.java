/*
 * Lists trade services by name, one text row per entry, over a list held by reference. getView
 * inflates a new row on every call, choosing a custom layout when the context is MainActivity or
 * SingleMainActivity and the platform spinner item otherwise; each layout is read through its
 * android.R.id.text1 TextView.
 */
package gnnt.MEBS.FrameWork.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import gnnt.MEBS.FrameWork.VO.response.TradeServerInfoResponseVO.TradeServerInfo;
import gnnt.MEBS.FrameWork.activitys.MainActivity;
import gnnt.MEBS.FrameWork.activitys.SingleMainActivity;
import gnnt.MEBS.FrameWork87.R;

import java.util.List;

/**
 * 交易服务列表adapter
 */
public class TradeServerAdapter extends BaseAdapter {
  private Context context;
  private List<TradeServerInfo> tradeServers;

  public TradeServerAdapter(Context context, List<TradeServerInfo> tradeServerInfoList) {
    this.context = context;
    this.tradeServers = tradeServerInfoList;
  }

  @Override
  public int getCount() {
    return tradeServers.size();
  }

  @Override
  public Object getItem(int position) {
    return tradeServers.get(position);
  }

  @Override
  public long getItemId(int position) {
    return position;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    LayoutInflater inflater = LayoutInflater.from(context);
    View v;
    // The layout depends on the hosting screen, so the same adapter can back a plain list or a
    // spinner.
    if (context instanceof MainActivity || context instanceof SingleMainActivity)
      v = inflater.inflate(R.layout.listview_item, null);
    else
      v = inflater.inflate(android.R.layout.simple_spinner_item, null);
    if (v != null) {
      TextView textView = (TextView) v.findViewById(android.R.id.text1);
      // Only the trade name is shown; position indexes straight into the stored list.
      textView.setText(tradeServers.get(position).getTradeName());
    }
    return v;
  }
}
