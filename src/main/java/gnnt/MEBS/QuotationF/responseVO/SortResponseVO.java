/*
 * Decodes the sort reply (protocol byte 5): a counted list of Sort rows, each a full quotation
 * record, followed by a trailing date and time. The rows share their wire layout with
 * MyCommodityResponseVO rows, while the extra Rect, flag and counter fields on Sort are display
 * state that setValue never fills. toString prints the trailer values before the rows.
 */
package gnnt.MEBS.QuotationF.responseVO;

import android.graphics.Rect;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class SortResponseVO extends ResponseVO {
	/**
	 * Read from the trailer after the last row; date starts at 0 and keeps that value until
	 * setValue completes.
	 */
	public int date = 0;
	public int time;
	public List<Sort> sortList = new ArrayList<Sort>();
	@Override
	public byte getProtocolName() {
		return 5;
	}

	@Override
	public void setValue(DataInputStream reader) throws IOException {
		int count;
		Sort sort;
		// Each row is 76 fixed bytes plus three length-prefixed UTF strings; with two-character
		// ids and an empty moreStr that is 86 bytes per row, so 10 rows take 860 bytes before the
		// trailer.
		count = reader.readInt();
		for(int i = 0; i<count; i++) {
			sort = new Sort();
			sort.marketID = reader.readUTF();
			sort.commodityID = reader.readUTF();
			// Reads follow the wire order field by field; moving one shifts every later field,
			// including the trailing date and time.
			sort.yesterBalancePrice = reader.readFloat();
			sort.closePrice = reader.readFloat();
			sort.openPrice = reader.readFloat();
			sort.highPrice = reader.readFloat();
			sort.lowPrice = reader.readFloat();
			sort.curPrice = reader.readFloat();
			sort.totalAmount = reader.readLong();
			sort.totalMoney = reader.readDouble();
			sort.curAmount = reader.readInt();
			sort.consignRate = reader.readFloat();
			sort.amountRate = reader.readFloat();
			sort.balancePrice = reader.readFloat();
			sort.reserveCount = reader.readInt();
			sort.buyAmount = reader.readInt();
			sort.sellAmount = reader.readInt();
			sort.buyPrice = reader.readFloat();
			sort.sellPrice = reader.readFloat();
			sort.moreStr = reader.readUTF();
			this.sortList.add(sort);
		}
		// The trailer follows the rows, so a wrong row layout or count either misreads date and
		// time or ends in an EOFException, which getResponseVO turns into a null result.
		date = reader.readInt();
		time = reader.readInt();
	}

	/**
	 * Inner class, so each Sort needs an enclosing SortResponseVO; here only setValue creates
	 * them.
	 */
	public class Sort{
		public String marketID;
		public String commodityID;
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
		public String moreStr;
		/**
		 * View state rather than wire data: these fields default to null, false and 0, setValue
		 * does not touch them, and toString leaves them out.
		 */
		public Rect curPriceRect;
		public boolean isDraw;
		public int hightLightTime;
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
	@Override
	public String toString() {
		String sep = "\n";
		StringBuffer sb = new StringBuffer();
		sb.append("**" + this.getClass().getName() +"**" + sep);
		sb.append("date:" + date + sep);
		sb.append("time:" + time + sep);
		for(int i = 0; i < this.sortList.size(); i++){
			sb.append(sortList.get(i).toString());
			sb.append(sep);
		}
		return sb.toString();
	}
}
