/*
 * Process-wide cache of news data: the notice-capable market list, a type string, the top-news
 * ads, the top-news list and the news-list ads. Callers share one instance from getInstance, which
 * is created lazily under a class lock. Each list is stored and returned by reference and stays
 * null until it is set.
 */
package gnnt.MEBS.news_prodamation;

import gnnt.MEBS.FrameWork.VO.response.MarketResponseVO;
import gnnt.MEBS.news_prodamation.VO.response.GetADResponseVO;
import gnnt.MEBS.news_prodamation.VO.response.NewsTopResponseVO;

import java.util.List;

/**
 * 资讯数据缓存
 */
public class NewsDataHolder {
	private static NewsDataHolder instance;

	public static NewsDataHolder getInstance() {
		if (instance == null) {
			synchronized (NewsDataHolder.class) {
				// Checked again under the lock, so threads that raced past the first check create
				// only one holder.
				if (instance == null) {
					instance = new NewsDataHolder();
				}
			}
		}
		return instance;
	}

	private NewsDataHolder() {
	}

	public static void clearInstance() {
		// The next getInstance builds a fresh holder whose fields are all null, so every cached
		// list is dropped.
		instance = null;
	}

	public List<MarketResponseVO.MarketInfo> getSupportNoticeMarketList() {
		return supportNoticeMarketList;
	}

	public void setSupportNoticeMarketList(List<MarketResponseVO.MarketInfo> supportNoticeMarketList) {
		this.supportNoticeMarketList = supportNoticeMarketList;
	}

	private List<MarketResponseVO.MarketInfo> supportNoticeMarketList;

	private String type;

	private List<GetADResponseVO.NewsTopAD> newsTopADList;

	private List<NewsTopResponseVO.NewsTop> newsTopList;

	private List<GetADResponseVO.NewsListAD> newsListADList;

	public void setType(String type) {
		this.type = type;
	}

	public String getType() {
		return type;
	}

	public List<GetADResponseVO.NewsTopAD> getNewsTopADList() {
		return newsTopADList;
	}

	public void setNewsTopADList(List<GetADResponseVO.NewsTopAD> list) {
		this.newsTopADList = list;
	}

	public List<NewsTopResponseVO.NewsTop> getNewsTopList() {
		return newsTopList;
	}

	public void setNewsTopList(List<NewsTopResponseVO.NewsTop> list) {
		this.newsTopList = list;
	}

	public List<GetADResponseVO.NewsListAD> getNewsListADList() {
		return newsListADList;
	}

	public void setNewsListADList(List<GetADResponseVO.NewsListAD> list) {
		this.newsListADList = list;
	}

}
