/*
 * Response to a query of bill-loading costs: RESULT holds the return code, message and total
 * record count, and RESULTLIST holds records each describing one bill. A record gives the bill ID,
 * the changed-to trader code and name, delivery and registration dates, status, and four fee
 * amounts. Every field arrives as text; getters parse status to short and the fees to double, so
 * "12.50" in ST_F yields 12.5.
 */
package gnnt.MEBS.Issue.VO.response;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

import java.util.ArrayList;

public class BillLoadingCostQueryRepVO extends RepVO{
	private BillLoadingCostQueryResult RESULT;
	private BillLoadingCostQueryResultList RESULTLIST; //列表区
	
	public BillLoadingCostQueryResult getResult() {
		return RESULT;
	}
	public BillLoadingCostQueryResultList getResultList() {
		return RESULTLIST;
	}
	
	public class BillLoadingCostQueryResult{//响应区
		private String RETCODE;//返回代码“RETCODE”
	    private String MESSAGE;//返回信息“MESSAGE”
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
	public class BillLoadingCostQueryResultList{
		private ArrayList<BillLoadingCostQueryInfo> REC;

		public ArrayList<BillLoadingCostQueryInfo> getRecords() {
			return REC;
		}
	}
	/**
	 * One row of RESULTLIST; its getters convert the text on every call rather than caching the
	 * result.
	 */
	public class BillLoadingCostQueryInfo{
		private String B_ID; //持仓单ID “B_ID”
	    private String C_F_ID;//变更后的交易商代码“C_F_ID”
	    private String C_F_NAME;//变更后该交易商名称C_F_NAME
	    private String D_DATE;//交割日D_DATE
	    private String R_DATE;//注册日R_DATE
	    private String B_STA;//持仓单状态“B_STA”
	    private String INS_F;//保单费INS_F
	    private String TRU_F;//托管费TRU_F
	    private String ST_F;//存储费ST_F
	    private String BL_F;//加冻结费BL_F
		public String getBillID() {
			return B_ID;
		}
		public String getChangeFirmID() {
			return C_F_ID;
		}
		public String getChangeFirmName(){
			return C_F_NAME;
		}
		public String getDDate() {
			return D_DATE;
		}
		public String getRegisterDate() {
			return R_DATE;
		}
		public short getBillStatue() {
			return StrConvertTool.strToShort(B_STA);
		}
		public double getInsuranceFees() {
			return StrConvertTool.strToDouble(INS_F);
		}
		public double getCustodianFees() {
			return StrConvertTool.strToDouble(TRU_F);
		}
		public double getStorageCharges() {
			return StrConvertTool.strToDouble(ST_F);
		}
		/**
		 * Reads BL_F, the fee the field comment calls the freeze fee, as a double.
		 */
		public double getBillLoadingFee() {
			return StrConvertTool.strToDouble(BL_F);
		}
	    
	}
}
