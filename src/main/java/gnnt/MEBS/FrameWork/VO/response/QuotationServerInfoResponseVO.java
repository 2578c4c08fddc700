/*
 * Holds the reply listing quotation servers. RESULT gives the return code and message, and
 * RESULTLIST gives the REC list of QuotationServerInfo entries, each with an IP, a name and two
 * ports kept as text.
 */
package gnnt.MEBS.FrameWork.VO.response;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

import java.util.ArrayList;

public class QuotationServerInfoResponseVO extends RepVO {

	private QuotationServerInfoResult RESULT;
	private QuotationServerInfoResultList RESULTLIST;

	public QuotationServerInfoResult getResult() {
		return RESULT;
	}

	public QuotationServerInfoResultList getResultList() {
		return RESULTLIST;
	}
	
	public class QuotationServerInfo{
		private String IP;
		private String NAME;
		private String HTTPPORT;
		private String SOCKETPORT;

		public String getIP() {
			return IP;
		}

		public String getName() {
			return NAME;
		}

		/**
		 * The int from StrConvertTool.strToInt is boxed into an Integer on return; getHttpPort
		 * does the same with HTTPPORT.
		 */
		public Integer getSocketPort() {
			return StrConvertTool.strToInt(SOCKETPORT);
		}

		public Integer getHttpPort() {
			return StrConvertTool.strToInt(HTTPPORT);
		}
	}
	
	public class QuotationServerInfoResult{
		private String RETCODE;
		private String MESSAGE;
		
		public long getRetCode() {
			return StrConvertTool.strToLong(RETCODE);
		}

		public String getRetMessage() {
			return MESSAGE;
		}
	}
	
	public class QuotationServerInfoResultList{
		private ArrayList<QuotationServerInfo> REC;
		
		/**
		 * Returns REC itself, with no copying or sorting.
		 */
		public ArrayList<QuotationServerInfo> getQuotationServerInfoList(){
			return REC;
		}
		
	}
}
