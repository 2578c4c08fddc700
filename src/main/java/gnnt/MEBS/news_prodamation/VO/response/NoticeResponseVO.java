/*
 * Models a notice list reply. RESULT holds the return code and message, and RESULTLIST wraps
 * NoticeInfo entries. Each NoticeInfo stores every field as a string. The id, type, market id and
 * number setters write numbers as decimal text, and their getters convert that text back through
 * StrConvertTool on every read.
 */
package gnnt.MEBS.news_prodamation.VO.response;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

import java.util.ArrayList;

public class NoticeResponseVO extends RepVO {

	private NoticeResult RESULT;
	private NoticeResultList RESULTLIST;

	public NoticeResult getResult() {
		return RESULT;
	}

	public NoticeResultList getResultList() {
		return RESULTLIST;
	}

	public static class NoticeInfo {

		private String ID;// 公告ID
		private String TITLE;// 公告标题
		private String TIME;// 公告创建时间
		private String URL;// 公告链接
		private String TYPE;// 公告类型 Int
		private String MTID;// 市场ID Int
		private String MTN;// 市场名称
		/**
		 * NUMBER has no comment of its own. Like ID, it is stored as text and read as a long.
		 */
		private String NUMBER; 
		
		public String getTitle() {
			return TITLE;
		}

		public String getTime() {
			return TIME;
		}

		public String getUrl() {
			return URL;
		}

		/**
		 * Converts TYPE on each call. For example, after setType(3) the field holds "3" and this
		 * method passes "3" to StrConvertTool.strToInt.
		 */
		public int getType() {
			return StrConvertTool.strToInt(TYPE);
		}

		/**
		 * Returns a boxed Long, unlike the primitive return types of the other numeric getters, so
		 * comparing two results with == compares object references rather than values.
		 */
		public Long getNoticeID() {
			return StrConvertTool.strToLong(ID);
		}

		public int getMarketID() {
			return StrConvertTool.strToInt(MTID);
		}

		public String getMarketName() {
			return MTN;
		}
		
		public long getNumber(){
			return StrConvertTool.strToLong(NUMBER);
		}
		
		/**
		 * Stores the id as decimal text, for example 42 becomes "42", which is the form
		 * getNoticeID reads back.
		 */
		public void setNoticeID(long id) {
			this.ID = String.valueOf(id);
		}

		public void setTitle(String title) {
			this.TITLE = title;
		}

		public void setTime(String time) {
			this.TIME = time;
		}

		public void setUrl(String url) {
			this.URL = url;
		}

		public void setType(int type) {
			this.TYPE = String.valueOf(type);
		}

		public void setMarketID(int marketID) {
			this.MTID = String.valueOf(marketID);
		}

		public void setMarketName(String marketName) {
			this.MTN = marketName;
		}

		public void setNumber(long number){
			this.NUMBER=String.valueOf(number);
		}

		/**
		 * Prints all eight fields as they are stored as text, with no conversion.
		 */
		@Override
		public String toString() {
			return "NoticeInfo [ID=" + ID + ", TITLE=" + TITLE + ", TIME="
					+ TIME + ", URL=" + URL + ", TYPE=" + TYPE + ", MTID="
					+ MTID + ", MTN=" + MTN + ", NUMBER="+NUMBER+"]/n";
		}
	}

	public class NoticeResult {

		private String MESSAGE;
		private String RETCODE;

		public long getRetCode() {
			return StrConvertTool.strToLong(RETCODE);
		}

		public String getRetMessage() {
			return MESSAGE;
		}
	}

	public class NoticeResultList {

		private ArrayList<NoticeInfo> REC;

		public ArrayList<NoticeInfo> getNoticeInfoList() {
			return REC;
		}
	}
}
