/*
 * Holds a holding query response. It has a RESULT header with the return code, the message and the
 * total record count, and a RESULTLIST of per-commodity positions. Each position gives total and
 * available short-side stock, margin, market value, average buy price and the profit or loss at
 * the latest price. Each getter converts its String field with StrConvertTool when called.
 */
package gnnt.MEBS.Issue.VO.response;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

import java.util.ArrayList;

public class HoldingQueryRepVO extends RepVO{
	
	private HoldingQueryRepResult RESULT;
	private HoldingInfoResultList RESULTLIST;
	
	public HoldingQueryRepResult getResult(){
		return this.RESULT;
	}
	
	public HoldingInfoResultList getResultList(){
		return this.RESULTLIST;
	}
	
	public class HoldingQueryRepResult{
		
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
	
	public class HoldingInfoResultList{
		
		private ArrayList<M_HoldingInfo> REC;
		
		public ArrayList<M_HoldingInfo> getHoldingInfoList(){
			return this.REC;
		}
	}
	
	public class M_HoldingInfo{
		
		private String SE_H;//空头总库存 Long
		private String S_V_H;//空头可出库存 Long
		private String MAR;//保证金 Double
		private String MV;//市值 Double
		private String CO_I;//商品代码 String
		private String BU_A;//买均价 Double
		private String NP_PF;//最新价盈亏 Double
		
		public String getCommodityID(){
			return this.CO_I;
		}
		
		/**
		 * SE_H and S_V_H are noted as Long but are read through strToInt, so both getters return
		 * ints.
		 */
		public int getSellHolding(){
			return StrConvertTool.strToInt(this.SE_H);
		}
		
		public int getSellVHolding(){
			return StrConvertTool.strToInt(this.S_V_H);
		}
		
		public double getBuyAverage(){
			return StrConvertTool.strToDouble(this.BU_A);
		}
		
		public double getBail(){
			return StrConvertTool.strToDouble(this.MAR);
		}
		
		/**
		 * Returns NP_PF, the profit or loss at the latest price, as a double.
		 */
		public double getNewPriceLP(){
			return StrConvertTool.strToDouble(this.NP_PF);
		}
		
		public double getMV(){
			return StrConvertTool.strToDouble(this.MV);
		}
		
	}
}
