/*
 * Models the reply for top news. RESULT holds the return code and message, and RESULTLIST wraps
 * NewsTop entries. Each NewsTop entry holds an id, image URL, detail URL, title, intro and mode id
 * as strings. Its getters have descriptive names, while its setters keep the short field names.
 */
package gnnt.MEBS.news_prodamation.VO.response;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

import java.util.ArrayList;

public class NewsTopResponseVO extends RepVO {
	
	private NewsTopResult RESULT;
	private NewsTopList RESULTLIST;
	public NewsTopResult getResult() {
		return RESULT;
	}
	public NewsTopList getResultList() {
		return RESULTLIST;
	}
	public static class NewsTop {
		
		private String ID;
		private String IURL;
	
		private String DURL;
		/**
		 * T is read through getTitle and JJ through getIntro. Their setters keep the field names,
		 * setT and setJJ.
		 */
		private String T;
		private String JJ;
		private String MID;
		
		
		public String getID() {
			return ID;
		}
		public String getImageUrl() {
			return IURL;
		}
		
		/**
		 * Reads MID, which is set through setMID.
		 */
		public String getModeID() {
			return MID;
		}
		public String getDetailUrl() {
			return DURL;
		}
		public String getTitle() {
			return T;
		}
		public String getIntro() {
			return JJ;
		}
		public void setID(String iD) {
			ID = iD;
		}
		public void setIURL(String iURL) {
			IURL = iURL;
		}
		
		public void setDURL(String dURL) {
			DURL = dURL;
		}
		public void setT(String t) {
			T = t;
		}
		public void setJJ(String jJ) {
			JJ = jJ;
		}
		public void setMID(String mID) {
			MID = mID;
		}
	}
	
	public class NewsTopList {
		
		private ArrayList<NewsTop> REC;

		/**
		 * Returns the stored list of NewsTop entries, not a copy.
		 */
		public ArrayList<NewsTop> getNewsADList() {
			return REC;
		}
    	
    }
	
	public class NewsTopResult {
		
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
