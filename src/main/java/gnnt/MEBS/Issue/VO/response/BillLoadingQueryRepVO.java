/*
 * Response to a bill-loading query: RESULT gives the return code, message and total record count,
 * while RESULTLIST lists the bills found. Each record names the commodity and delivery warehouse
 * and carries quantity, dates, status, delivery ratio and a true/false flag as text. Getters
 * convert on read: quantity and ratio to long, status and flag to short, so an I_N of "1" gives 1.
 */
package gnnt.MEBS.Issue.VO.response;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

import java.util.ArrayList;

public class BillLoadingQueryRepVO extends RepVO{
	private BillLoadingQueryResult RESULT;
	private BillLoadingQueryResultList RESULTLIST; //列表区
	
	public BillLoadingQueryResult getResult() {
		return RESULT;
	}
	public BillLoadingQueryResultList getResultList() {
		return RESULTLIST;
	}
	
	public class BillLoadingQueryResult{//响应区
		private String RETCODE;//返回代码   “RETCODE”
		private String MESSAGE;//返回信息 “MESSAGE”
		private String TTLREC;//总记录数“TTLREC”
		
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
	public class BillLoadingQueryResultList{
		private ArrayList<BillLoadingQueryInfo> REC;

		public ArrayList<BillLoadingQueryInfo> getRecords() {
			return REC;
		}
	}
	public class BillLoadingQueryInfo{
		private String B_ID; //冻结单ID B_ID
		private String CO_I;//商品ID “CO_I”
		private String CO_N;//商品名称“CO_N”
		private String W_NAME;//交收仓库“W_NAME”
		private String D_QU;//交货量 D_QU
		private String D_DATE;//交割日“D_DATE”
		private String R_DATE;//注册日“R_DATE”
		private String B_STA;//冻结单状态“B_STA”
		private String D_RATE;//交货串比率 D_RATE
		private String I_N;//真/假 I_N
		public String getBillLoadingID() {
			return B_ID;
		}
		public String getCommodityID() {
			return CO_I;
		}
		public String getCommodityName() {
			return CO_N;
		}
		public String getWarehouseName() {
			return W_NAME;
		}
		/**
		 * D_QU is read as long here, whereas ChangeBillLoadingDetailRepVO reads its D_QU as
		 * double.
		 */
		public long getDeliveryQuantity() {
			return StrConvertTool.strToLong(D_QU);
		}
		public String getDeliveryDate() {
			return D_DATE;
		}
		public String getRegisterDate() {
			return R_DATE;
		}
		public short getBillLoadingStatue() {
			return StrConvertTool.strToShort(B_STA);
		}
		/**
		 * Read as long here, whereas ChangeBillLoadingDetailRepVO reads its D_RATE as double.
		 */
		public long getDeliveryRate() {
			return StrConvertTool.strToLong(D_RATE);
		}
		public short getIsNot() {
			return StrConvertTool.strToShort(I_N);
		}
	}
}
