/*
 * Lists notices with a market logo, title, market name and time. The constructor calls
 * loadMarkets, which parses the session's JSON market list into a map keyed by market id as a
 * string. getView chooses each row's picture from that map: the app logo for id -1, the default
 * market image for an id not found in the map, and otherwise the market's logo loaded from the
 * file service URL. setNoticeList stores the caller's list by reference.
 */
package gnnt.MEBS.news_prodamation.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import gnnt.MEBS.FrameWork.SessionManager;
import gnnt.MEBS.FrameWork.VO.response.MarketResponseVO;
import gnnt.MEBS.FrameWork87.R;
import gnnt.MEBS.gnntUtil.imageloader.ImageLoader;
import gnnt.MEBS.gnntUtil.imageloader.ImageOptions;
import gnnt.MEBS.news_prodamation.VO.response.NoticeResponseVO;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ProdamationListAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    private List<NoticeResponseVO.NoticeInfo> noticeList;
    private ImageLoader imageLoader;
    private ImageOptions imageConfig;
    /**
     * Subfolder added to the default cache path, so market logos are cached apart from other
     * images.
     */
    private String cacheName = "ProdamationCache";
    /**
     * Starts empty and is replaced in the constructor by the session's file service URL.
     */
    private String imageBaseUrl = "";// 请求图片基础地址
    /**
     * Keys are market ids written as decimal strings. Both loadMarkets and getView build them with
     * id + "", so lookups match.
     */
    private Map<String, MarketResponseVO.MarketInfo> marketMap = new HashMap<String, MarketResponseVO.MarketInfo>();

    public ProdamationListAdapter(Context context) {
        this.context = context;
        this.imageBaseUrl = SessionManager.getInstance().getFileServiceUrl();
        inflater = LayoutInflater.from(this.context);
        imageLoader = ImageLoader.getInstance();
        imageConfig = new ImageOptions(this.context);
        imageConfig.setDefaultImageRes(R.drawable.market_defalut);
        imageConfig.setCachePath(ImageOptions.getDefaultCachePath(this.context) + cacheName);
        // Runs only once here. loadMarkets adds or replaces entries but never clears the map, so
        // calling it again merges new markets into the old ones.
        loadMarkets();
    }

    @Override
    public int getCount() {
        return noticeList == null ? 0 : noticeList.size();
    }

    @Override
    public Object getItem(int position) {
        // No null check: setNoticeList must have been called first.
        return noticeList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ProdamationViewHolder holder = null;
        NoticeResponseVO.NoticeInfo notice = noticeList.get(position);
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.np_prodamation_page_item, parent, false);
            holder = new ProdamationViewHolder();
            holder.picture = (ImageView) convertView.findViewById(R.id.img_prodamation_picture);
            holder.title = (TextView) convertView.findViewById(R.id.tv_prodamation_title);
            holder.marketName = (TextView) convertView.findViewById(R.id.tv_prodamation_marketname);
            holder.date = (TextView) convertView.findViewById(R.id.tv_prodamation_date);
            convertView.setTag(holder);
        } else {
            holder = (ProdamationViewHolder) convertView.getTag();
        }

        // A notice whose market id is -1 shows the app's own logo drawable and does not use the
        // map.
        if (notice.getMarketID() == -1) {
            holder.picture.setImageResource(R.drawable.logo);
        } else {
            // Ids missing from marketMap show the default market image.
            MarketResponseVO.MarketInfo market = marketMap.get(notice.getMarketID() + "");
            if (market == null) {
                holder.picture.setImageResource(R.drawable.market_defalut);
            } else {
                // Market logo paths are relative to the file service URL.
                String imageUrl = this.imageBaseUrl + market.getLogo();
                imageLoader.display(holder.picture, imageUrl, imageConfig);
            }
        }
        holder.title.setText(notice.getTitle());
        holder.marketName.setText(notice.getMarketName());
        holder.date.setText(notice.getTime());
        return convertView;
    }

    public void setNoticeList(List<NoticeResponseVO.NoticeInfo> noticeList) {
        this.noticeList = noticeList;
        notifyDataSetInvalidated();
    }

    public void loadMarkets() {
        Gson gson = new Gson();
        Type type = new TypeToken<List<MarketResponseVO.MarketInfo>>() {
        }.getType();
        String data = SessionManager.getInstance().getAllMarketInfo();
        // Gson returns null for null or empty input. In that case the size call below throws
        // inside the try, the stack trace is printed, and the map stays empty, so every notice
        // with an id other than -1 gets the default image.
        List<MarketResponseVO.MarketInfo> mList = gson.fromJson(data, type);
        try {
            for (int i = 0; i < mList.size(); i++) {
                // When two markets share an id, the later one replaces the earlier one.
                marketMap.put(mList.get(i).getMarketID() + "", mList.get(i));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    static class ProdamationViewHolder {
        public ImageView picture;
        public TextView title;
        public TextView marketName;
        public TextView date;
    }
}
