/*
 * Holds the reply to the weekend-order query. A RESULT summary carries the return code, message,
 * record total and update time. A RESULTLIST holds a REC list with one WeekOrderInfo per order.
 * Every value is kept as the raw string from the reply and converted by StrConvertTool only when a
 * getter is called, so the conversion runs again on each call.
 */
package gnnt.MEBS.HttpTrade.Test;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

import java.util.ArrayList;

/**
 * 周六、周日委托查询返回vo
 */

public class WeekOrderQueryRepVO extends RepVO {
	/**
	 * Both stay null unless assigned from outside this class, so dereferencing getResult() or
	 * getResultList() before that throws NullPointerException.
	 */
	private WeekOrderQueryRepResult RESULT;
	private WeekOrderInfoResultList RESULTLIST;

	public WeekOrderQueryRepResult getResult() {
		return RESULT;
	}

	public WeekOrderInfoResultList getResultList() {
		return RESULTLIST;
	}

	/**
	 * <RESULT RETCODE="1" MESSAGE="信息提示信息" TTLREC="1" UT="1"/>
	 * 
	 * 说明： 1. RETCODE 大于0，表示逻辑成功。0，表示返回成功，但是没有记录。小于0表示出错。 2. TTLREC 为返回记录总和。
	 * 
	 */
	public class WeekOrderQueryRepResult {
		/**
		 * There are no defaults here, unlike LogonRepResult, so unassigned fields stay null and
		 * are passed to StrConvertTool as null.
		 */
		private String RETCODE;
		private String MESSAGE;
		private String TTLREC;
		private String UT;

		public long getRetCode() {
			return StrConvertTool.strToLong(RETCODE);
		}

		public String getRetMessage() {
			return MESSAGE;
		}

		public int getTotalRecord() {
			return StrConvertTool.strToInt(TTLREC);
		}

		public long getUpdateTime() {
			return StrConvertTool.strToLong(UT);
		}
	}

	/**
	 * <RESULTLIST> <REC OR_N="周六委托的委托单号" TIME="2009-07-18 16:00:00"
	 * TYPE="周六委托买卖类型.B:买. S:卖" STA="周六委托单状态 O挂牌,M已成交,W部分成交,D撤单,P 已通知卖方交货,
	 * C已通知买方付款,U 解冻短款,I短款解冻,T违约处理" SE_F="周六委托结算方式.P1",
	 * TR_I="交易商代码/DC0000000000000000" FI_I="交易商子账户" CU_I="投资者代码" CO_I="商品代码.AU(T+D)"
	 * PRI="415.87" QTY="12000" BAL="剩余数量" L_P="成交价格" WD_T="撤单日期 格式YYYY-MM-DD"
	 * C_F="保证金收取方向.D：按比率单边收取，Z：按比率双边收取" B_T_T="交易类型.1：周六委托，2：周六即时委托，3：周六会员结算"/> </RESULTLIST>
	 * 
	 * 说明：
	 * 
	 * 1. OR_N 为委托单号，通过委托和撤单返回 2. QTY PRI BAL 均为实际值，不是放大后的值。
	 * 
	 */
	public class WeekOrderInfoResultList {
		/**
		 * Returns the REC list itself, or null when no records were assigned.
		 */
		public ArrayList<WeekOrderInfo> getWeekOrderList() {
			return REC;
		}

		private ArrayList<WeekOrderInfo> REC;
	}

	/**
	 * One REC entry. Its fields mirror the REC attributes listed in the RESULTLIST comment and
	 * remain strings until read.
	 */
	public class WeekOrderInfo {
		private String OR_N;
		private String TIME;
		private String TYPE;
		private String STA;
		private String SE_F;
		private String TR_I;
		private String FI_I;
		private String CU_I;
		private String CO_I;
		private String PRI;
		private String QTY;
		private String BAL;
		private String L_P;
		private String WD_T;
		private String C_F;
		private String B_T_T;

		public long getOrderNO() {
			return StrConvertTool.strToLong(OR_N);
		}

		public String getTime() {
			return TIME;
		}

		public short getState() {
			return StrConvertTool.strToShort(STA);
		}

		public short getBuySell() {
			return StrConvertTool.strToShort(TYPE);
		}

		public short getSettleBasis() {
			return StrConvertTool.strToShort(SE_F);
		}

		public String getTraderID() {
			return TR_I;
		}

		public String getFirmID() {
			return FI_I;
		}

		public String getCustomerID() {
			return CU_I;
		}

		public String getCommodityID() {
			return CO_I;
		}

		/**
		 * Price, balance and last price come back as double, while quantity comes back as long.
		 * Each is parsed from its string on every call.
		 */
		public double getOrderPrice() {
			return StrConvertTool.strToDouble(PRI);
		}

		public long getOrderQuantity() {
			return StrConvertTool.strToLong(QTY);
		}

		public double getBalance() {
			return StrConvertTool.strToDouble(BAL);
		}

		public double getLPrice() {
			return StrConvertTool.strToDouble(L_P);
		}

		public String getWithDrawTime() {
			return WD_T;
		}

		public short getCBasis() {
			return StrConvertTool.strToShort(C_F);
		}

		public short getBillTradeType() {
			return StrConvertTool.strToShort(B_T_T);
		}

	}
}
