/*
 * Models a news list reply. RESULT holds the return code and message, and RESULTLIST wraps the
 * News items. Each News item stores its id, title, intro, image URL, creation time and detail URL
 * as strings, all settable. It also has an isAD flag that marks the item as an ad.
 */
package gnnt.MEBS.news_prodamation.VO.response;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

import java.util.ArrayList;

public class NewsResponseVO extends RepVO {
	
	private NewsResult RESULT;
	private NewsList RESULTLIST;
	public NewsResult getResult() {
		return RESULT;
	}
	public NewsList getResultList() {
		return RESULTLIST;
	}
	
	public static class News {
		
		private String NEWSID;
		private String TITLE;
		private String JJ;
		private String IURL;
		private String CT;
		private String DURL;
		
		/**
		 * Defaults to false and changes only through setAD, so every news item counts as ordinary
		 * news unless a caller marks it.
		 */
		private boolean isAD = false;
		
		public String getNewsID() {
			return NEWSID;
		}
		public String getTitle() {
			return TITLE;
		}
		public String getIntro() {
			return JJ;
		}
		public String getImageUrl() {
			return IURL;
		}
		public String getCreateTime() {
			return CT;
		}
		public String getDetailUrl() {
			return DURL;
		}
		public void setNewsID(String newsID) {
			this.NEWSID = newsID;
		}
		public void setTitle(String title) {
			this.TITLE = title;
		}
		public void setIntro(String intro) {
			this.JJ = intro;
		}
		public void setImageUrl(String imageUrl) {
			this.IURL = imageUrl;
		}
		public void setCreateTime(String createTime) {
			this.CT = createTime;
		}
		public void setDetailUrl(String detailUrl) {
			this.DURL = detailUrl;
		}

		/**
		 * Prints only the id and the title. The other fields and the ad flag do not appear in the
		 * output.
		 */
		@Override
		public String toString() {
			return "News [NEWSID=" + NEWSID + ", TITLE=" + TITLE + "]";
		}
		public boolean isAD() {
			return isAD;
		}
		public void setAD(boolean isAD) {
			this.isAD = isAD;
		}
	}
	
	public class NewsList {
		
		private ArrayList<News> REC;

		/**
		 * Hands out the stored list itself, so items that callers insert, such as ones marked with
		 * setAD, become part of this reply.
		 */
		public ArrayList<News> getNewsList() {
			return REC;
		}
    	
    }
	
	public class NewsResult {
		
		private String MESSAGE;
		private String RETCODE;
		public long getRetCode() {
			return StrConvertTool.strToLong(RETCODE);
		}
		
		public String getMessage() {
			return MESSAGE;
		}
	}
}
