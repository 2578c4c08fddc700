/*
 * Holds the server's reply to a trade query: a RESULT block with return code, message, total
 * record count and query flag, and a RESULTLIST whose REC list holds one M_TradeInfo per trade.
 * Every field keeps its raw string. The getters convert it to long, short, int or double through
 * StrConvertTool at read time, so a malformed value only matters when it is read. M_TradeInfo
 * orders itself by trade number, largest first, so a list of trades can be sorted with
 * Collections.sort.
 */
package gnnt.MEBS.Issue.VO.response;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

import java.util.ArrayList;

/**
 * 
 * 类名: TradeQueryRepVO 
 */
public class TradeQueryRepVO extends RepVO {
	private TradeQueryRepResult RESULT;
	private TradeInfoResultList RESULTLIST;
	
	public TradeQueryRepResult getResult() {
		return RESULT;
	}

	public TradeInfoResultList getResultList() {
		return RESULTLIST;
	}

	/**
	 * A non-static inner class, so each instance is tied to an enclosing TradeQueryRepVO.
	 */
	public class TradeInfoResultList {
		private ArrayList<M_TradeInfo> REC;

		public ArrayList<M_TradeInfo> getTradeInfoList() {
			return REC;
		}
	}

	/**
	 * Only TR_N and TI are returned as strings. The other values are parsed on each getter call.
	 */
	public class M_TradeInfo implements Comparable<M_TradeInfo> {
		private String TR_N;	//TR_N 成交号
		private String OR_N;	// OR_N 委托号
		private String CO_I;	// CO_I 商品ID
		private String TY;		// TY 买卖标志
		private String PR;		// PR 成交价
		private String QTY;		// QTY 成交量
		private String TI;		// TI 成交时间
		private String O_PR;	// O_PR 转让单价
		private String LIQPL;	// LIQPL 转让盈亏
		private String COMM;	// COMM 手续费
		
		@Override
		public int compareTo(M_TradeInfo another) {
			int value = 0;
			if (another != null) {
				if (Long.parseLong(another.getTradeNO()) > Long
						.parseLong(this.getTradeNO())) {
					value = 1;
				} else if (Long.parseLong(another.getTradeNO()) == Long
						.parseLong(this.getTradeNO())) {
					value = 0;
				} else {
					value = -1;
				}
			}
			return value;
		}
		
		/**
		 * The raw string read here is what compareTo parses, so any change to its format affects
		 * sort order.
		 */
		public String getTradeNO() {
			return TR_N;
		}

		public long getOrderNO() {
			return StrConvertTool.strToLong(OR_N);
		}

		public String getTradeTime() {
			return TI;
		}

		public short getBuySell() {
			return StrConvertTool.strToShort(TY);
		}

		public String getCommodityID() {
			return CO_I;
		}

		public double getTradePrice() {
			return StrConvertTool.strToDouble(PR);
		}

		public double getTradeQuantity() {
			return StrConvertTool.strToDouble(QTY);
		}

		public double getTransferPrice() {
			return StrConvertTool.strToDouble(O_PR);
		}

		public double getTransferPL() {
			return StrConvertTool.strToDouble(LIQPL);
		}

		public double getComm() {
			return StrConvertTool.strToDouble(COMM);
		}
	}

	public class TradeQueryRepResult {
		private String RETCODE;		//返回码
		private String MESSAGE;		//返回信息
		private String TTLREC;		//TTLREC 总记录数
		private String REW;			//REW 查询标志，默认为 1
		
		public long getRetcode() {
			return StrConvertTool.strToLong(RETCODE);
		}

		public String getRetMessage() {
			return MESSAGE;
		}

		public int getTotalRecords() {
			return StrConvertTool.strToInt(TTLREC);
		}

		public int getQueryFlag() {
			return StrConvertTool.strToInt(REW, 1);
		}
	}
}
