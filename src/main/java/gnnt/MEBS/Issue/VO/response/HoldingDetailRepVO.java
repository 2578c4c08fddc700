/*
 * Holds a holding-detail response. It has a RESULT header with the return code, the message and
 * the total record count, and a RESULTLIST of per-commodity records giving total stock, margin and
 * average buy price. Stock is converted to long and the prices to double through StrConvertTool
 * each time a getter is called.
 */
package gnnt.MEBS.Issue.VO.response;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

import java.util.ArrayList;

public class HoldingDetailRepVO extends RepVO{
	
	private HoldingDetailRepResult RESULT;
	private HoldingDetailInfoResultList RESULTLIST;
	
	public HoldingDetailRepResult getResult(){
		return this.RESULT;
	}
	
	public HoldingDetailInfoResultList getResultList(){
		return this.RESULTLIST;
	}
	
	public class HoldingDetailRepResult{
		
		private String RETCODE;
		private String MESSAGE;
		private String TTLREC;
		
		public long getRetcode(){
			return StrConvertTool.strToLong(this.RETCODE);
		}
		
		public String getRetMessage(){
			return this.MESSAGE;
		}
		
		public int getTotalRecord(){
			return StrConvertTool.strToInt(this.TTLREC);
		}
		
	}
	
	public class HoldingDetailInfoResultList{
		
		private ArrayList<M_HoldingDetailInfo> REC;
		
		public ArrayList<M_HoldingDetailInfo> getHoldingDetailInfoList(){
			return this.REC;
		}
	}
	
	public class M_HoldingDetailInfo{
		
		private String SE_H;//总库存 Long
		private String MAR;//保证金 Double
		private String CO_I;//商品代码 String
		private String BU_A;//买均价 Double
		
		public String getCommodityID(){
			return this.CO_I;
		}
		
		public double getBail(){
			return StrConvertTool.strToDouble(this.MAR);
		}
		
		/**
		 * Reads SE_H as a long, matching its noted Long type.
		 */
		public long getHoldingSum(){
			return StrConvertTool.strToLong(this.SE_H);
		}
		
		/**
		 * getPrice returns BU_A, the average buy price.
		 */
		public double getPrice(){
			return StrConvertTool.strToDouble(this.BU_A);
		}
	}
}
