/*
 * Represents an order query reply. RESULT carries the return code, the message, the total record
 * count and the update time UT, and RESULTLIST holds the REC list of M_OrderInfo rows. Rows
 * convert state and TYPE to short, and price, quantity and balance to double, through
 * StrConvertTool. Rows also implement Comparable, so a list of them can be sorted by numeric order
 * number.
 */
package gnnt.MEBS.Issue.VO.response;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

import java.util.ArrayList;

public class OrderQueryRepVO extends RepVO {
	private OderQueryRepResult RESULT;
	private OderInfoResultList RESULTLIST;

	public OderQueryRepResult getResult() {
		return this.RESULT;
	}

	public OderInfoResultList getResultList() {
		return this.RESULTLIST;
	}

	public class M_OrderInfo implements Comparable<M_OrderInfo> {
		private String OR_N;
		private String TIME;
		private String STA;
		private String TYPE;
		private String CO_I;
		private String PRI;
		private String QTY;
		private String BAL;
		private String WD_T;

		public M_OrderInfo() {
		}

		public String getOrderNO() {
			return this.OR_N;
		}

		public String getTime() {
			return this.TIME;
		}

		public short getState() {
			return StrConvertTool.strToShort(this.STA);
		}

		public short getBuySell() {
			return StrConvertTool.strToShort(this.TYPE);
		}

		public String getCommodityID() {
			return this.CO_I;
		}

		public double getOrderPrice() {
			return StrConvertTool.strToDouble(this.PRI);
		}

		public double getOrderQuantity() {
			return StrConvertTool.strToDouble(this.QTY);
		}

		public double getBalance() {
			return StrConvertTool.strToDouble(this.BAL);
		}

		public String getWithDrawTime() {
			return this.WD_T;
		}

		// Orders with higher numbers sort first
		@Override
		public int compareTo(M_OrderInfo another) {
			// Each order number is parsed with Long.parseLong, so a null or non-numeric OR_N
			// throws NumberFormatException in the middle of a sort. A null argument leaves value
			// at 0. Example: if this row is 100 and another is 205, then 205 > 100 gives 1 and
			// this row is placed after 205.
			int value = 0;
			if (another != null) {
				if (Long.parseLong(another.getOrderNO()) > Long
						.parseLong(getOrderNO())) {
					value = 1;
				} else {
					if (Long.parseLong(another.getOrderNO()) == Long
							.parseLong(getOrderNO()))
						value = 0;
					else
						value = -1;
				}
			}
			return value;
		}
	}

	/**
	 * getOderInfoList returns the REC list itself, so sorting it with Collections.sort reorders
	 * the rows held by the response.
	 */
	public class OderInfoResultList {
		private ArrayList<OrderQueryRepVO.M_OrderInfo> REC;

		public OderInfoResultList() {
		}

		public ArrayList<OrderQueryRepVO.M_OrderInfo> getOderInfoList() {
			return this.REC;
		}
	}

	public class OderQueryRepResult {
		private String RETCODE;
		private String MESSAGE;
		private String TTLREC;
		private String UT;

		public OderQueryRepResult() {
		}

		public long getRetcode() {
			return StrConvertTool.strToLong(this.RETCODE);
		}

		public String getRetMessage() {
			return this.MESSAGE;
		}

		public int getTotalRecord() {
			return StrConvertTool.strToInt(this.TTLREC);
		}

		/**
		 * UT is the one field this header adds beyond the return code, message and record count;
		 * it is converted to long on every call.
		 */
		public long getUpdateTime() {
			return StrConvertTool.strToLong(this.UT);
		}
	}
}
