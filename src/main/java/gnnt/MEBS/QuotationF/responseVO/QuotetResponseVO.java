/*
 * Decodes the real-time quote reply (protocol byte 4) into a single Quote holding prices, volumes,
 * a derived Date and a variable-length list of buy/sell price-amount levels. setValue must run
 * before toString, because quote is only created in setValue and toString reads it without a null
 * check. Quote and BSPriceAmount are inner classes, so they are created through an instance of
 * this response.
 */
package gnnt.MEBS.QuotationF.responseVO;

import gnnt.MEBS.QuotationF.util.PriceFormatter;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class QuotetResponseVO extends ResponseVO {
	public Quote quote;
	@Override
	public byte getProtocolName() {
		return 4;
	}
	@Override
	public void setValue(DataInputStream reader) throws IOException {
		quote = new Quote();
		quote.marketID = reader.readUTF();
		quote.commodityID = reader.readUTF();
		// The date and time ints are kept raw in tradeDate and tradeTime and are also combined by
		// PriceFormatter.toCalendarHhmm, whose getTime() result is stored in time.
		int yyyymmdd = reader.readInt();
		int hhmm = reader.readInt();
		quote.tradeDate = yyyymmdd;
		quote.tradeTime = hhmm;
		quote.time = PriceFormatter.toCalendarHhmm(yyyymmdd, hhmm).getTime();
		// Unlike the Sort and MyCommodity layouts, this record does not open with
		// yesterBalancePrice: it comes after reserveCount, so this read order must not be aligned
		// with theirs.
		quote.closePrice = reader.readFloat();
		quote.openPrice = reader.readFloat();
		quote.highPrice = reader.readFloat();
		quote.lowPrice = reader.readFloat();
		quote.curPrice = reader.readFloat();
		quote.totalAmount = reader.readLong();
		quote.totalMoney = reader.readDouble();
		quote.curAmount = reader.readInt();
		quote.consignRate = reader.readFloat();
		quote.amountRate = reader.readFloat();
		quote.balancePrice = reader.readFloat();
		quote.reserveCount = reader.readInt();
		quote.yesterBalancePrice = reader.readFloat();
		quote.reserveChange = reader.readInt();
		quote.inAmount = reader.readInt();
		quote.outAmount = reader.readInt();
		BSPriceAmount bsPriceAmount;
		// The fixed part before this count is 8 bytes of date and time plus 72 bytes of prices and
		// volumes, and the count takes 4 more; each level then adds 16 bytes (float, int, float,
		// int), so five levels add 80 bytes.
		int childcount = reader.readInt();
		// Each level carries one buy side and one sell side, read together; a count of zero or
		// below leaves bsList empty.
		for(int j = 0; j < childcount; j++) {
			bsPriceAmount = new BSPriceAmount();
			bsPriceAmount.buyPrice = reader.readFloat();
			bsPriceAmount.buyAmount = reader.readInt();
			bsPriceAmount.sellPrice = reader.readFloat();
			bsPriceAmount.sellAmount = reader.readInt();
			quote.bsList.add(bsPriceAmount);
		}
		// moreStr follows the levels, so it can only be read once every level has been consumed.
		quote.moreStr = reader.readUTF();
	}
	
	public class Quote{
		public String marketID;
		public String commodityID;
		public int tradeDate;
		public int tradeTime;
		public Date time;
		public float closePrice;
		public float openPrice;
		public float highPrice;
		public float lowPrice;
		public float curPrice;
		public long totalAmount;
		public double totalMoney;
		public int curAmount;
		public float consignRate;
		public float amountRate;
		public float balancePrice;
		public int reserveCount;
		public float yesterBalancePrice;
		public int reserveChange;
		public int inAmount;
		public int outAmount;
		public String moreStr;
		/**
		 * Created empty with each Quote and filled by setValue in stream order.
		 */
		public List<BSPriceAmount> bsList = new ArrayList<BSPriceAmount>();
	}
	public class BSPriceAmount{
		public float buyPrice;
		public int buyAmount;
		public float sellPrice;
		public int sellAmount;
		@Override
		public String toString() {
			String sep = "\n";
			StringBuffer sb = new StringBuffer();
			sb.append("**" + this.getClass().getName() + "**" + sep);
			sb.append("buyPrice:" + buyPrice + sep);
			sb.append("buyAmount:" + buyAmount + sep);
			sb.append("sellPrice:" + sellPrice + sep);
			sb.append("sellAmount:" + sellAmount + sep);
			return sb.toString();
		}
		
	}
	/**
	 * Prints the Quote's fields and then appends each level's own dump; it throws
	 * NullPointerException if quote has not been set.
	 */
	@Override
	public String toString() {
		String sep = "\n";
		StringBuffer sb = new StringBuffer();
		sb.append("**" + this.getClass().getName() +"**" + sep);
		sb.append("marketID:" + quote.marketID + sep);
		sb.append("commodityID:" + quote.commodityID + sep);
		sb.append("tradeDate:" + quote.tradeDate + sep);
		sb.append("tradeTime:" + quote.tradeTime + sep);
		sb.append("time:" + quote.time + sep);
		sb.append("closePrice:" + quote.closePrice + sep);
		sb.append("openPrice:" + quote.openPrice + sep);
		sb.append("highPrice:" + quote.highPrice + sep);
		sb.append("lowPrice:" + quote.lowPrice + sep);
		sb.append("curPrice:" + quote.curPrice + sep);
		sb.append("totalAmount:" + quote.totalAmount + sep);
		sb.append("totalMoney:" + quote.totalMoney + sep);
		sb.append("curAmount:" + quote.curAmount + sep);
		sb.append("consignRate:" + quote.consignRate + sep);
		sb.append("amountRate:" + quote.amountRate + sep);
		sb.append("balancePrice:" + quote.balancePrice + sep);
		sb.append("reserveCount:" + quote.reserveCount + sep);
		sb.append("yesterBalancePrice:" + quote.yesterBalancePrice + sep);
		sb.append("reserveChange:" + quote.reserveChange + sep);
		sb.append("inAmount:" + quote.inAmount + sep);
		sb.append("outAmount:" + quote.outAmount + sep);
		sb.append("moreStr:" + quote.moreStr + sep);
		for(int i = 0; i < quote.bsList.size(); i++){
			sb.append(quote.bsList.get(i).toString());
			sb.append(sep);
		}
		return sb.toString();
	}
}
