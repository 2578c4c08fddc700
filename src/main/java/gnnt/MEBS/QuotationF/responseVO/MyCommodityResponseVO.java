/*
 * Parses the reply to protocol byte 19 into a list of MyCommodityQuote rows, each a full quotation
 * record read field by field from the stream. Besides the wire fields, each quote carries display
 * state (a Rect, a draw flag, a highlight counter and two line-kind flags) that setValue never
 * sets and toString does not print. MyCommodityQuote is static, so rows can also be built without
 * a response object.
 */
package gnnt.MEBS.QuotationF.responseVO;

import android.graphics.Rect;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class MyCommodityResponseVO extends ResponseVO {
	public List<MyCommodityQuote> myCommodityList = new ArrayList<MyCommodityQuote>();
	
	@Override
	public void setValue(DataInputStream reader) throws IOException {
		MyCommodityQuote myCommodityQuote ;
		// Count of rows; each row is three UTF strings plus 76 fixed bytes, so with two-character
		// ids and an empty moreStr one row takes 4+4+2+76 = 86 bytes. A count of zero or below
		// leaves the list empty.
		int count = reader.readInt();
		for(int i = 0 ; i < count ; i++){
			myCommodityQuote = new MyCommodityQuote();
			myCommodityQuote.marketID = reader.readUTF();
			myCommodityQuote.commodityID = reader.readUTF();
			// The field order is the wire order and matches SortResponseVO.Sort exactly, with
			// yesterBalancePrice first; QuotetResponseVO reads the same prices in a different
			// order, so the read sequence cannot be copied between them.
			myCommodityQuote.yesterBalancePrice = reader.readFloat();
			myCommodityQuote.closePrice = reader.readFloat();
			myCommodityQuote.openPrice = reader.readFloat();
			myCommodityQuote.highPrice = reader.readFloat();
			myCommodityQuote.lowPrice = reader.readFloat();
			myCommodityQuote.curPrice = reader.readFloat();
			myCommodityQuote.totalAmount = reader.readLong();
			myCommodityQuote.totalMoney = reader.readDouble();
			myCommodityQuote.curAmount = reader.readInt();
			myCommodityQuote.consignRate = reader.readFloat();
			myCommodityQuote.amountRate = reader.readFloat();
			myCommodityQuote.balancePrice = reader.readFloat();
			myCommodityQuote.reserveCount = reader.readInt();
			myCommodityQuote.buyAmount = reader.readInt();
			myCommodityQuote.sellAmount = reader.readInt();
			myCommodityQuote.buyPrice = reader.readFloat();
			myCommodityQuote.sellPrice = reader.readFloat();
			// moreStr closes each record and its length comes from its own 2-byte prefix, so the
			// next row starts right after it.
			myCommodityQuote.moreStr = reader.readUTF();
			this.myCommodityList.add(myCommodityQuote);
		}
	}

	@Override
	public byte getProtocolName() {
		return 19;
	}
	@Override
	public String toString() {
		String sep = "\n";
		StringBuffer sb = new StringBuffer();
		sb.append("**" + this.getClass().getName() + "**" + sep);
		// Rows are separated by an extra newline; an empty list prints only the class header.
		for(int i = 0; i < this.myCommodityList.size(); i++) {
			sb.append(myCommodityList.get(i).toString());
			sb.append(sep);
		}
		return sb.toString();
	}
	/**
	 * Static nested class, unlike the row types of the sibling responses, so code outside this
	 * class can create instances directly.
	 */
	public static class MyCommodityQuote {
		/**
		 * Empty-string defaults keep marketID and commodityID non-null for quotes created without
		 * setValue.
		 */
		public String marketID = "";
		public String commodityID = "";
		public float yesterBalancePrice;
		public float closePrice;
		public float openPrice;
		public float highPrice;
		public float lowPrice;
		public float curPrice;
		public long totalAmount;
		/** 成交额 */
		public double totalMoney;
		/** 买卖持平的现手 */
		public int curAmount;
		/** 委差量 */
		public float consignRate;
		/** 委差率 */
		public float amountRate;
		/** 结算价 */
		public float balancePrice;
		/** 持仓量 */
		public int reserveCount;
		/** 总买量 */
		public int buyAmount;
		/** 总卖量 */
		public int sellAmount;
		/** 加权平均买价 */
		public float buyPrice;
		/** 加权平均卖价 */
		public float sellPrice;
		public String moreStr = "";
		/**
		 * From here on the fields are view state, not wire data: setValue leaves them at their
		 * defaults (null, false, 0) and toString skips them.
		 */
		public Rect curPriceRect;
		public boolean isDraw;
		public int hightLightTime;
		//我的行情标题行
		public boolean isMarketNameLine = false;
		//true 为空白行
		public boolean isEmptyLine = false;
		
		@Override
		public String toString() {
			String sep = "\n";
			StringBuffer sb = new StringBuffer();
			sb.append("**" + this.getClass().getName() + "**" + sep);
			sb.append("marketID:" + marketID + sep);
			sb.append("commodityID:" + commodityID + sep);
			sb.append("yesterBalancePrice:" + yesterBalancePrice + sep);
			sb.append("closePrice:" + closePrice + sep);
			sb.append("openPrice:" + openPrice + sep);
			sb.append("highPrice:" + highPrice + sep);
			sb.append("lowPrice:" + lowPrice + sep);
			sb.append("curPrice:" + curPrice + sep);
			sb.append("totalAmount:" + totalAmount + sep);
			sb.append("totalMoney:" + totalMoney + sep);
			sb.append("curAmount:" + curAmount + sep);
			sb.append("consignRate:" + consignRate + sep);
			sb.append("amountRate:" + amountRate + sep);
			sb.append("balancePrice:" + balancePrice + sep);
			sb.append("reserveCount:" + reserveCount + sep);
			sb.append("buyAmount:" + buyAmount + sep);
			sb.append("sellAmount:" + sellAmount + sep);
			sb.append("buyPrice:" + buyPrice + sep);
			sb.append("sellPrice:" + sellPrice + sep);
			sb.append("moreStr:" + moreStr + sep);
			return sb.toString();
		}
	}
}
