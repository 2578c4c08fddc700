/*
 * Response that lists bound markets. RESULT carries the return code and message, and RESULTLIST
 * wraps the REC list of BindMarketInfo entries. BindMarketInfo is static and Serializable, so
 * entries can be created and kept apart from any response, and its setters let callers build or
 * edit entries locally. Values are stored as text and converted on read: a MARKETID of "7" comes
 * back from getMarketID as int 7.
 */
package gnnt.MEBS.FrameWork.VO.response;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

import java.io.Serializable;
import java.util.ArrayList;

public class BindMarketInfoResponseVO extends RepVO {

	private MarketInfoResult RESULT;
	private MarketInfoResultList RESULTLIST;

	public MarketInfoResult getResult() { return RESULT; }

	public MarketInfoResultList getResultList() { return RESULTLIST; }

	public class MarketInfoResultList {
		private ArrayList<BindMarketInfo> REC;

		/**
		 * Returns the REC list itself, so changes made through it alter this response.
		 */
		public ArrayList<BindMarketInfoResponseVO.BindMarketInfo> getMarketInfoList() { return REC; }
	}

	public class MarketInfoResult {
		private String	RETCODE;
		private String	MESSAGE;

		public long getRetCode() { return StrConvertTool.strToLong(RETCODE); }

		public String getRetMessage() { return MESSAGE; }
	}


	public static class BindMarketInfo implements Serializable {
		/**
		 * A fixed serialVersionUID keeps stored entries readable after recompiling, as long as the
		 * fields stay compatible.
		 */
		private static final long serialVersionUID = 2304728227446503439L;
		private String	MARKETID;
		private String	marketName;
		private String  logo;
		private String	marketUrl;
		private String	STATUS;
		private String	TRADERID;
		private String	addUserUrl;

		public int getMarketID() { return StrConvertTool.strToInt(MARKETID); }

		public void setMarketID(int marketID){ MARKETID = String.valueOf(marketID); }

		public String getMarketName() { return marketName; }

		/**
		 * The logo is passed through StrConvertTool.strToPath on read, while setLogo stores it
		 * unchanged.
		 */
		public String getLogo() { return StrConvertTool.strToPath(logo); }

		public String getMarketURL() { return marketUrl; }

		/**
		 * STATUS is parsed to a boxed Short, not a primitive.
		 */
		public Short getStatus() { return StrConvertTool.strToShort(STATUS); }

		public String getTraderID() { return TRADERID; }

		public void setTraderID(String traderID) { TRADERID = traderID; }

		public String getAdduserURL() { return addUserUrl; }

		public void setMarketName(String marketName) { this.marketName = marketName; }

		public void setLogo(String logo) { this.logo = logo; }

		public void setMarketUrl(String marketUrl) { this.marketUrl = marketUrl; }

		public void setAddUserUrl(String addUserUrl) { this.addUserUrl = addUserUrl; }

		/**
		 * addUserUrl is left out of the text form.
		 */
		@Override
		public String toString() {
			return "MarketInfo [MARKETID=" + MARKETID + ", MARKETNAME=" + marketName + ", LOGO=" + logo
					+ ", MARKETURL=" + marketUrl + ", STATUS=" + STATUS + ", TRADERID=" + TRADERID + "]";
		}
	}
}
