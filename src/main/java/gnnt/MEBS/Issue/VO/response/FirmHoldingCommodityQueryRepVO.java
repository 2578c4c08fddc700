/*
 * Holds the response listing the commodities a firm holds. RESULT carries the return code, the
 * message and the total record count, and RESULTLIST wraps the per-commodity records. Numeric
 * values are converted from their String fields by StrConvertTool when a getter is called.
 */
package gnnt.MEBS.Issue.VO.response;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

import java.util.ArrayList;

public class FirmHoldingCommodityQueryRepVO extends RepVO{
	
	private FirmHoldingCommodityQueryRepResult RESULT;
	private FirmHoldingCommodityQueryRepResultList RESULTLIST;
	
	public FirmHoldingCommodityQueryRepResult getResult(){
		return this.RESULT;
	}
	
	public FirmHoldingCommodityQueryRepResultList getResultList(){
		return this.RESULTLIST;
	}
	
	/**
	 * 			商品信息
	 */
	public class FirmHoldingCommodityQueryInfo{
		
		private String CO_I;//商品代码（例：PAZ003，GAZ004）
		private String CO_N;//商品名称 (例：纸铅-101,工铜-201）
		private String S_E_D;//起始交收日期
		private String S_M_Q;//目的地交收单位
		/**
		 * M_S_M_Q is the only field of this record converted to a number; S_M_Q and S_E_D are
		 * returned as raw text.
		 */
		private String M_S_M_Q;//最小的单位
		
		public String getCommodityID(){
			return this.CO_I;
		}
		
		public String getCommodityName(){
			return this.CO_N;
		}
		
		public String getDeliveryUnit(){
			return this.S_M_Q;
		}
		
		public int getMinDeliveryUnit(){
			return StrConvertTool.strToInt(this.M_S_M_Q);
		}
		
		public String getStartEarlyDate(){
			return this.S_E_D;
		}
	}
	
	public class FirmHoldingCommodityQueryRepResult{
		
		private String RETCODE;
		private String MESSAGE;
		private String TTLREC;//总记录数
		
		public long getRetcode(){
			return StrConvertTool.strToLong(this.RETCODE);
		}
		
		public String getRetMessage(){
			return this.MESSAGE;
		}
		
		/**
		 * Unlike the sibling responses, this one reads the total count as a long.
		 */
		public long getTotalRecords(){
			return StrConvertTool.strToLong(this.TTLREC);
		}
	}
	
	public class FirmHoldingCommodityQueryRepResultList{
		
		private ArrayList<FirmHoldingCommodityQueryInfo> REC;
		
		/**
		 * Returns the list itself, not a copy.
		 */
		public ArrayList<FirmHoldingCommodityQueryInfo> getRecords(){
			return this.REC;
		}
	}

}
