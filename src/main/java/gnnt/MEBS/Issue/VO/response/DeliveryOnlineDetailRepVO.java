/*
 * Holds the response for one delivery detail as a single RESULT block. It carries the return code
 * and message, the consignee's contact fields, the order time, the freight and the commodity
 * status. Text fields come back unchanged; only RETCODE, FREIGHT and S_STA are converted, by
 * StrConvertTool, each time their getter is called.
 */
package gnnt.MEBS.Issue.VO.response;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

public class DeliveryOnlineDetailRepVO extends RepVO{
	
	private DeliveryOnlineDetailResult RESULT;
	
	public DeliveryOnlineDetailResult getResult(){
		return this.RESULT;
	}
	
	public class DeliveryOnlineDetailResult{
		
		private String RETCODE;
		private String MESSAGE;
		private String D_NAME;//收货人
		private String SEX;//性别
		private String ID_CARD;//证件号码
		private String PHONE;//电话
		private String ADDRESS;//联系地址
		private String POSTCODE;//邮编
		private String TRANSCOMPANY;//托运类别
		private String CONSIGNEE;//审核员
		/**
		 * Kept as text in the noted YYYY-MM-DD HH:MM:SS form; getOrderDate does no parsing, so
		 * callers must parse it themselves.
		 */
		private String ORDERDATE;//下单日期（时间）格式：YYYY-MM-DD HH:MM:SS
		private String FREIGHT;//运费
		private String S_STA;//商品状态
		
		public long getRetcode(){
			return StrConvertTool.strToLong(this.RETCODE);
		}
		
		public String getRetMessage(){
			return this.MESSAGE;
		}
		
		public String getSHName(){
			return this.D_NAME;
		}
		
		public String getSex(){
			return this.SEX;
		}
		
		public String getIDCard(){
			return this.ID_CARD;
		}
		
		public String getPhone(){
			return this.PHONE;
		}
		
		public String getOrderDate(){
			return this.ORDERDATE;
		}
		
		public String getPostCode(){
			return this.POSTCODE;
		}
		
		public String getConsignee(){
			return this.CONSIGNEE;
		}
		
		public String getAddress(){
			return this.ADDRESS;
		}
		
		public double getFreight(){
			return StrConvertTool.strToDouble(this.FREIGHT);
		}
		
		public String getTransCompany(){
			return this.TRANSCOMPANY;
		}
		
		/**
		 * Converts S_STA to a short on each call.
		 */
		public short getSStatue(){
			return StrConvertTool.strToShort(this.S_STA);
		}
	}

}
