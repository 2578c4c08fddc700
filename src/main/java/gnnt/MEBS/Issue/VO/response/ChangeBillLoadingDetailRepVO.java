/*
 * Response carrying the details of one bill loading in a single RESULT section, with no list part.
 * Alongside the return code and message it gives the bill and commodity IDs, the commodity name,
 * the warehouse, the delivery quantity, the trader ID and name, the unit and the delivery ratio.
 * Quantity and ratio are parsed to double on read, so a D_QU of "3.5" returns 3.5, and the return
 * code is parsed to long.
 */
package gnnt.MEBS.Issue.VO.response;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

public class ChangeBillLoadingDetailRepVO extends RepVO{
	private ChangeBillLoadingDetailResult RESULT;

	public ChangeBillLoadingDetailResult getResult() {
		return RESULT;
	}

	public class ChangeBillLoadingDetailResult {
		private String RETCODE;// 返回代码，即0或大于0 "RETCODE"
		private String MESSAGE;// 返回信息		       "MESSAGE"
		
		private String B_ID;// 持仓单ID		           "B_ID"
		private String CO_I;// 商品ID		           "CO_I"
		private String CO_N;//商品名称   		       "CO_N"
		private String W_NAME;//交收仓库   		       "W_NAME"
		private String D_QU;// 交货量     		       "D_QU"
		private String FIRMID;// 交易商ID		          "FIRMID"
		private String FIRMNAME;//交易商名称                "FIRMNAME"
		private String UNIT;// 单位   		           "UNIT"
		private String D_RATE;// 交货串比率   		    "D_RATE"
		
		public long getRetcode() {
			return StrConvertTool.strToLong(RETCODE);
		}

		public String getRetMessage() {
			return MESSAGE;
		}

		public String getBillID() {
			return B_ID;
		}

		public String getCommodityID() {
			return CO_I;
		}

		public String getCommodityName() {
			return CO_N;
		}

		public String getWareHouseName() {
			return W_NAME;
		}

		public double getDeliveryQuantity() {
			return StrConvertTool.strToDouble(D_QU);
		}

		public String getFirmID() {
			return FIRMID;
		}

		public String getFirmName() {
			return FIRMNAME;
		}

		public String getUnit() {
			return UNIT;
		}

		public double getDeliveryRate() {
			return StrConvertTool.strToDouble(D_RATE);
		}
		
	}
}
