/*
 * Models a reply listing news modes. RESULT carries the return code, the message and an
 * update-time string, and RESULTLIST wraps the NewsMode entries. Each NewsMode holds its id and
 * name as text plus two int order values that callers set and read.
 */
package gnnt.MEBS.news_prodamation.VO.response;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

import java.util.ArrayList;

public class NewsModeResponseVO extends RepVO {
	
	private NewsModeResult RESULT;
	private NewsModeList RESULTLIST;
	public NewsModeResult getResult() {
		return RESULT;
	}
	public NewsModeList getResultList() {
		return RESULTLIST;
	}
	
	public static class NewsMode {
		
		private String ID;
		private String NAME;
		/**
		 * Both order fields are ints and stay 0 until their setters run. They are accessed through
		 * the names ServerOrderId and UserOrderId.
		 */
		private int serverOrder;
		private int userOrder;
		public String getID() {
			return ID;
		}
		public void setID(String id) {
			this.ID = id;
		}
		public String getName() {
			return NAME;
		}
		public void setName(String name) {
			this.NAME = name;
		}
		public int getServerOrderId() {
			return serverOrder;
		}
		public void setServerOrderId(int orderId) {
			this.serverOrder = orderId;
		}
		public int getUserOrderId() {
			return userOrder;
		}
		public void setUserOrderId(int userorder) {
			this.userOrder = userorder;
		}
		@Override
		public String toString() {
			return "NewsMode [ID=" + ID + ", NAME=" + NAME + ", serverOrder="
					+ serverOrder + ", userOrder=" + userOrder + "]";
		}
		
	}
	
	public class NewsModeList {
		
		private ArrayList<NewsMode> REC;

		/**
		 * Returns the live list held by the reply, so a caller that sorts it in place also changes
		 * the order this reply holds.
		 */
		public ArrayList<NewsMode> getNewsModeList() {
			return REC;
		}
    	
    }
	
	public class NewsModeResult {
		
		private String MESSAGE;
		private String RETCODE;
		/**
		 * UPTIME is returned as raw text. NoticeTypeResult, by contrast, converts its own update
		 * time to a long.
		 */
		private String UPTIME;
		public long getRetCode() {
			return StrConvertTool.strToLong(RETCODE);
		}
		
		public String getMessage() {
			return MESSAGE;
		}

		public String getUpTime() {
			return UPTIME;
		}

	}
}
