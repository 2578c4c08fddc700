/*
 * Holds a firm's account summary response as one RESULT block. It carries the return code and
 * message, the firm's ID, name and trade category, and a set of money figures covering fees,
 * frozen funds, available funds, deposits, withdrawals and amounts due. Each amount is stored as a
 * String and converted to double by StrConvertTool each time its getter runs. TP becomes a short,
 * and FI, FN and MESSAGE are returned as text.
 */
package gnnt.MEBS.Issue.VO.response;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

public class FirmInfoRepVO extends RepVO {

	private FirmInfoRepResult RESULT;
	
	public FirmInfoRepResult getResult(){
		return this.RESULT;
	}
	
	public class FirmInfoRepResult{
		
		
		/*****************属性*****************/
		private String RETCODE;
		private String MESSAGE;
		private String MV;//市值
		private String DQ;//数量
		private String IC;//入库手续费
		private String UC;//回注手续费
		/**
		 * SG_F and SAF are both frozen amounts. getSGFrozen reads SG_F and getOtherFees reads SAF,
		 * which is a separate field from OT_F, read by getOtherFrozenFund.
		 */
		private String SG_F;//质权冻结资金
		private String SAF;//其他冻结
		private String BC_R;//仓单注册费
		private String BC_U;//仓单注销费
		private String BC_C;//仓单转让费
		private String BC_D;//仓单配送费
		private String IS;//商品交易管理费
		private String HK_S;//多头到期货款
		private String HK_B;//空头到期货款
		private String JYSQY;//节余商品货款 
		private String IF;//入金
		private String OR_F;//申报冻结资金
		private String OT_F;//其他冻结资金
		/**
		 * UF is what getRealFund returns; nothing here derives it from the other amounts, so the
		 * figure from the response is used as given.
		 */
		private String UF;//可用资金
		private String IN_F;//中途入金
		private String OU_F;//中途出金
		private String OC;//其他变动
		
		private String FEE;//差额 收取手续费 
		private String TP;//交易种类
		private String FN;//交易商名称
		private String FI;//交易商代码
		
				
		/***********属性GetValue处理*********/
		public long getRetcode(){
			return StrConvertTool.strToLong(RETCODE);
		}
				
		public String getRetMessage(){
			return this.MESSAGE;
		}

		public double getSGFrozen(){
			return StrConvertTool.strToDouble(this.SG_F);
		}
		
		public double getOtherFees(){
			return StrConvertTool.strToDouble(this.SAF);
		}
		
		public double getBillRegisterFees(){
			return StrConvertTool.strToDouble(this.BC_R);
		}
		
		public double getBillUnRegisterFees(){
			return StrConvertTool.strToDouble(this.BC_U);
		}
		
		public double getBillChangeFees(){
			return StrConvertTool.strToDouble(this.BC_C);
		}
		
		public double getBillPeisongFees(){
			return StrConvertTool.strToDouble(this.BC_D);
		}
		
		public double getIssueServiceFees(){
			return StrConvertTool.strToDouble(this.IS);
		}
		
		public double getMV(){
			return StrConvertTool.strToDouble(this.MV);
		}
		
		public double getDQuantity(){
			return StrConvertTool.strToDouble(this.DQ);
		}
		
		public double getIssueCharge(){
			return StrConvertTool.strToDouble(this.IC);
		}
		
		public double getUnbindCharge(){
			return StrConvertTool.strToDouble(this.UC);
		}
		
		/**
		 * getSellHK returns HK_S, noted as the long side's amount due, and getBuyHK returns HK_B,
		 * noted as the short side's amount due.
		 */
		public double getSellHK(){
			return StrConvertTool.strToDouble(this.HK_S);
		}
		
		public double getBuyHK(){
			return StrConvertTool.strToDouble(this.HK_B);
		}

		public double getJYSQY(){
			return StrConvertTool.strToDouble(this.JYSQY);
		}
		
		public String getFirmID(){
			return this.FI;
		}
		
		public String getFirmName(){
			return this.FN;
		}
		
		public short getTradeCategory(){
			return StrConvertTool.strToShort(this.TP);
		}
		
		/**
		 * IF is the deposit figure from the field note; IN_F and OU_F, read by getInFund and
		 * getOutFund, are the intraday deposit and withdrawal amounts.
		 */
		public double getInitFund(){
			return StrConvertTool.strToDouble(this.IF);
		}
		
		public double getOrderFrozenFund(){
			return StrConvertTool.strToDouble(this.OR_F);
		}
		
		public double getOtherFrozenFund(){
			return StrConvertTool.strToDouble(this.OT_F);
		}
		
		public double getRealFund(){
			return StrConvertTool.strToDouble(this.UF);
		}
		
		public double getCurrentFee(){
			return StrConvertTool.strToDouble(this.FEE);
		}
		
		public double getInFund(){
			return StrConvertTool.strToDouble(this.IN_F);
		}
		
		public double getOutFund(){
			return StrConvertTool.strToDouble(this.OU_F);
		}
		
		public double getOtherChange(){
			return StrConvertTool.strToDouble(this.OC);
		}
	}
}
