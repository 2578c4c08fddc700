/*
 * Holds the response to a reissue query for commodities. RESULT has the return code, the message
 * and the total record count, and RESULTLIST wraps one record per reissue. Each record pairs an
 * advance figure with an actual one for fee, money and quantity, and also carries the commodity
 * code, three dates and the reissue mode. Amounts are converted to double and the mode to short by
 * StrConvertTool on every getter call, while the dates stay as text.
 */
package gnnt.MEBS.Issue.VO.response;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

import java.util.ArrayList;

public class HReissueCommodityRepVO extends RepVO {
	
	private HReissueCommodityRepResult RESULT;
	private HReissueCommodityResultList RESULTLIST;
	
	public HReissueCommodityRepResult getResult(){
		return this.RESULT;
	}
	
	public HReissueCommodityResultList getResultList(){
		return this.RESULTLIST;
	}
	
	
	public class HReissueCommodityRepResult{
		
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
	
	public class HReissueCommodityResultList{
		
		private ArrayList<HReissueCommodityInfo> REC;
		
		public ArrayList<HReissueCommodityInfo> getHReissueCommodityInfoList(){
			return this.REC;
		}
	}
	
	public class HReissueCommodityInfo{
		
		private String P_RE_M;//提前补发费 Double
		private String RE_M;//实际补发费 Double
		/**
		 * RE_A and RE_Q carry the same field note; getReissueQuantity reads RE_A and getReissueQTY
		 * reads RE_Q.
		 */
		private String RE_A;//实际补发数量 Double
		private String RE_P;//实际补发价格 Double
		private String P_RE_Q;//提前补发数量 Double
		private String RE_Q;//实际补发数量 Double
		private String P_RE_FE;//提前补发管理费 Double
		private String RE_FE;//实际补发管理费 Double
		/**
		 * The three dates are kept in their noted text formats and returned without parsing, so
		 * callers must parse them before comparing them as times.
		 */
		private String RE_DATE;//补发申报日期（yyyy-MM-dd HH：mm：ss.SSS） String
		private String RE_IS_DATE;//补发日期（yyyy-MM-dd） String
		private String RE_LI_DATE;//挂牌日期（yyyy-MM-dd） String
		/**
		 * Per the field note, 0 means batched, which is the default, and 1 means all at once;
		 * getReissueType returns the value as a short.
		 */
		private String RE_T;//补发方式 0 - 分批（默认）1 - 一次性 Byte
		private String CO_I;//补发商品代码 String
		
		public double getReissueFees(){
			return StrConvertTool.strToDouble(this.RE_FE);
		}
		
		public double getAdvanceReissueFees(){
			return StrConvertTool.strToDouble(this.P_RE_FE);
		}
		
		public double getReissueMoney(){
			return StrConvertTool.strToDouble(this.RE_M);
		}
		
		public double getAdvanceReissueMoney(){
			return StrConvertTool.strToDouble(this.P_RE_M);
		}
		
		public double getReissueQTY(){
			return StrConvertTool.strToDouble(this.RE_Q);
		}
		
		public double getAdvanceReissueQuantity(){
			return StrConvertTool.strToDouble(this.P_RE_Q);
		}
		
		public double getReissuePrice(){
			return StrConvertTool.strToDouble(this.RE_P);
		}
		
		public double getReissueQuantity(){
			return StrConvertTool.strToDouble(this.RE_A);
		}
		
		public String getCommodityID(){
			return this.CO_I;
		}
		
		public String getRegisterDate(){
			return this.RE_DATE;
		}
		
		public String getReissueDate(){
			return this.RE_IS_DATE;
		}
		
		public String getListedDate(){
			return this.RE_LI_DATE;
		}
		
		public short getReissueType(){
			return StrConvertTool.strToShort(this.RE_T);
		}
	
	}

}
