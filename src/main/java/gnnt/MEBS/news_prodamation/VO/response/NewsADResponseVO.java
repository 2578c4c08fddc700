/*
 * Models a news ad reply made of two parts that are read separately. RESULT holds the return code
 * and message, and RESULTLIST wraps the list of NewsAD entries. Each NewsAD keeps its id, image
 * URL, jump URL and mode id as strings. Its getters use descriptive names, while its setters keep
 * the field names.
 */
package gnnt.MEBS.news_prodamation.VO.response;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

import java.util.ArrayList;

public class NewsADResponseVO extends RepVO {

	private NewsADResult RESULT;
	private NewsADList RESULTLIST;

	public NewsADResult getResult() {
		return RESULT;
	}

	public NewsADList getResultList() {
		return RESULTLIST;
	}

	public static class NewsAD {

		private String ID;
		private String IURL;
		private String J_A;
		private String MID;

		public String getID() {
			return ID;
		}

		public String getImageUrl() {
			return IURL;
		}

		public String getAndroidJumpUrl() {
			return J_A;
		}

		public String getModeID() {
			return MID;
		}

		public void setID(String iD) {
			ID = iD;
		}

		public void setIURL(String iURL) {
			IURL = iURL;
		}

		public void setJ_A(String j_A) {
			J_A = j_A;
		}

		public void setMID(String mID) {
			MID = mID;
		}

	}

	public class NewsADList {

		private ArrayList<NewsAD> REC;

		/**
		 * Returns the list object itself, not a copy, so any change made by the caller is seen by
		 * everyone else holding this reply.
		 */
		public ArrayList<NewsAD> getNewsADList() {
			return REC;
		}

	}

	public class NewsADResult {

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
