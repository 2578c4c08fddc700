/*
 * Holds the detail of one commodity issue as a single RESULT block. It carries the return code,
 * message and record count, together with the commodity's code and name, the issue price and size,
 * the subscription window and the quantity limits. Numeric fields are converted by StrConvertTool
 * when their getter runs, and the two window dates are returned as text.
 */
package gnnt.MEBS.Issue.VO.response;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

public class IssueCommodityDetailRepVO extends RepVO {
	
	private IssueCommodityDetailRepResult RESULT;
	
	public IssueCommodityDetailRepResult getResult(){
		return this.RESULT;
	}
	
	public class IssueCommodityDetailRepResult{
		
		private String RETCODE;
		private String MESSAGE;
		private String TTLREC;
		private String CO_I;//商品 String	
		private String CO_N;//商品名 String
		private String PRC;//发行价格 Double
		private String QTY;//发行吨数 Double
		/**
		 * S_D and E_D are returned unparsed in the noted yyyyMMddHHmmss form, so callers must
		 * parse them to test whether the subscription window is open.
		 */
		private String S_D;//开始申购日期 yyyyMMddHHmmss
		private String E_D;//结束申购日期 yyyyMMddHHmmss
		/**
		 * MIN_A, MAX_A, CH_A and MAX_CA are the bounds and the step for subscription amounts, and
		 * all four are read as doubles.
		 */
		private String MIN_A;//最小发行数量 Double
		private String MAX_A;//最大发行数量 Double
		private String CH_A;//最小变动数量 Double
		private String MAX_CA;//最多可认购数量 Double
		
		public long getRetcode(){
			return StrConvertTool.strToLong(this.RETCODE);
		}
		
		public String getRetMessage(){
			return this.MESSAGE;
		}
		
		public int getTotalRecord(){
			return StrConvertTool.strToInt(this.TTLREC);
		}
		
		public String getCommodityID(){
			return this.CO_I;
		}
		
		public String getCommodityName(){
			return this.CO_N;
		}
		
		public double getIssuePrice(){
			return StrConvertTool.strToDouble(this.PRC);
		}
		
		public double getIssueQTY(){
			return StrConvertTool.strToDouble(this.QTY);
		}
		
		public String getStartDate(){
			return this.S_D;
		}
		
		public String getEndDate(){
			return this.E_D;
		}
		
		public double getMinQuantity(){
			return StrConvertTool.strToDouble(this.MIN_A);
		}
		
		public double getMaxQuantity(){
			return StrConvertTool.strToDouble(this.MAX_A);
		}
		
		public double getMinChangeQuantity(){
			return StrConvertTool.strToDouble(this.CH_A);
		}
		
		public double getMaxAbleQuantity(){
			return StrConvertTool.strToDouble(this.MAX_CA);
		}
		
	}

}
