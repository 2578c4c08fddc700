/*
 * Response to a label-application query with two parts: RESULT holds the return code, message and
 * total record count, and RESULTLIST wraps a list of records each holding one label number. Values
 * are parsed on read, TTLREC to int and RETCODE to long.
 */
package gnnt.MEBS.Issue.VO.response;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

import java.util.ArrayList;

/**
 * 标识申请查询 响应报文
 */
public class BillLabelledQueryRepVO extends RepVO{
	private BillLabelledQueryResult RESULT;
	private BillLabelledQueryResultList RESULTLIST; //列表区
	
	public BillLabelledQueryResult getResult() {
		return RESULT;
	}
	public BillLabelledQueryResultList getResultList() {
		return RESULTLIST;
	}
	
	public class BillLabelledQueryResult{//响应区
		private String RETCODE;//返回代码  “RETCODE”
		private String MESSAGE;//返回信息  “MESSAGE”
		private String TTLREC;//总记录数  “TTLREC”
		
		public long getRetcode() {
			return StrConvertTool.strToLong(RETCODE);
		}
		public String getRetMessage() {
			return MESSAGE;
		}
		public int getTotalRecords() {
			return StrConvertTool.strToInt(TTLREC);
		}
	}
	public class BillLabelledQueryResultList{
		/**
		 * getRecords returns this list object directly, so a caller's changes to it show up in
		 * this response.
		 */
		private ArrayList<BillLabelledQueryInfo> REC;

		public ArrayList<BillLabelledQueryInfo> getRecords() {
			return REC;
		}
		
		
	}
	public class BillLabelledQueryInfo{
		private String LABELLED;//标识号“LABELLED”

		public String getLabelled() {
			return LABELLED;
		}
	}
	
}
