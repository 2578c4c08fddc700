/*
 * Holds the market list reply. RESULT gives the return code, message and update time, and
 * RESULTLIST gives the REC list of MarketInfo entries. MarketInfo stores every field as text;
 * numeric getters parse ID, ST and SORT with StrConvertTool, while setters let callers fill or
 * edit entries. Entries are Serializable and order by SORT through compareTo, but getRecords
 * returns REC as held, unsorted.
 */
package gnnt.MEBS.FrameWork.VO.response;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 市场列表返回vo
 */
public class MarketResponseVO extends RepVO {
	private MarketResult RESULT;
	private MarketResultList RESULTLIST;

	public MarketResult getResult() {
		return RESULT;
	}

	public MarketResultList getResultList() {
		return RESULTLIST;
	}

	/**
	 * ID:交易市场ID
	 * NAME:市场名称
	 * LOGO:市场LOGO地址
	 * MURL:市场详情页地址
	 * AURL:市场开交易地址
	 * ST:市场状态
	 * SORT:排序
	 * HQI：行情流水号
	 */
	public class MarketInfo implements Serializable, Comparable<MarketInfo> {

		private static final long serialVersionUID = -1159437949156274515L;
		
		private String ID;
		private String NAME;
		private String LOGO;
		private String MURL;
		private String AURL;
		private String ST;
		private String SORT;
		private String HQI;		
		/**
		 * Initialised to Y. getIsShow is true only while the stored text equals Y exactly, so
		 * lower-case y or any other value reads as false.
		 */
		private String ISSHOW = "Y";

		public int getMarketID() {
			return StrConvertTool.strToInt(ID);
		}

		public String getName() {
			return NAME;
		}

		public String getLogo() {
			return LOGO;
		}

		public String getMarketInfoURL() {
			return MURL;
		}

		public String getAddURL() {
			return AURL;
		}

		public int getState() {
			return StrConvertTool.strToInt(ST);
		}

		public int getSort() {
			return StrConvertTool.strToInt(SORT);
		}

		public void setMarketID(int marketID) {
			// Stores the int as its decimal text (for example, 12 becomes "12"), so getMarketID
			// parses it back to the same number.
			this.ID = String.valueOf(marketID);
		}

		public void setMarketName(String marketName) {
			this.NAME = marketName;
		}

		public String getHQI() {
		
			return HQI;
		}

		public void setHQI(String hqi) {
		
			this.HQI = hqi;
		}

		public boolean getIsShow() {
			return "Y".equals(ISSHOW);
		}

		public void setIsShow(String isShow) {
			this.ISSHOW = isShow;
		}

		
		public void setLOGO(String lOGO) {
			this.LOGO = lOGO;
		}

		
		public void setMURL(String mURL) {
			this.MURL = mURL;
		}

		
		public void setAURL(String aURL) {
			this.AURL = aURL;
		}

		
		public void setST(String sT) {
			this.ST = sT;
		}

		
		public void setSORT(String sORT) {
			this.SORT = sORT;
		}

		@Override
		public int compareTo(MarketInfo another) {
			// Returns 0 for equal sorts, so the ordering is symmetric and consistent.
			int value;
			// Sorting entries with SORT values 3, 1, 2 yields 1, 2, 3. SORT is re-parsed from text
			// on every comparison.
			if (another.getSort() > this.getSort()) {
				value = -1;
			} else if (another.getSort() < this.getSort()) {
				value = 1;
			} else {
				value = 0;
			}
			return value;
		}

		@Override
		public String toString() {
			// Prints only ID and NAME, not URLs, state or sort.
			return "MarketInfo [ID=" + ID + ", NAME=" + NAME + "]";
		}

	}
	
	public class MarketResultList {
		private ArrayList<MarketInfo> REC;

		/**
		 * Returns REC itself in its held order; pass it to Collections.sort to apply the SORT
		 * ordering from compareTo.
		 */
		public ArrayList<MarketInfo> getRecords() {
			return REC;
		}

	}

	public class MarketResult {
		private String RETCODE;
		private String MESSAGE;
		private String UPTIME;

		public long getRetCode() {
			return StrConvertTool.strToLong(RETCODE);
		}

		public String getRetMessage() {
			return MESSAGE;
		}

		public long getUpTime() {
			return StrConvertTool.strToLong(UPTIME);
		}
	}
}
