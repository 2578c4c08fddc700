/*
 * Reads a trading-section reply for one market (protocol byte 8): the market id, then a counted
 * list of TradeSection records of seven ints each, kept in stream order. toString prints the
 * market id and then each section's values.
 */
package gnnt.MEBS.QuotationF.responseVO;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class TradeSectionResponseVO extends ResponseVO {
	public String marketID;
	public List<TradeSection> tradeSetionList = new ArrayList<TradeSection>();
	@Override
	public byte getProtocolName() {
		return 8;
	}

	@Override
	public void setValue(DataInputStream reader) throws IOException {
		TradeSection tradeSection;
		marketID = reader.readUTF();
		// Count of sections; each takes 28 bytes, so 3 sections take 84 bytes after the market id
		// string, and a count of zero or below reads nothing more.
		int count = reader.readInt();
		for(int i = 0; i < count; i++) {
			tradeSection = new TradeSection();
			// The seven ints are read in wire order; reordering them would swap values between
			// fields without any error, since all share the same type.
			tradeSection.orderID = reader.readInt();
			tradeSection.beginDate = reader.readInt();
			tradeSection.beginTime = reader.readInt();
			tradeSection.endDate = reader.readInt();
			tradeSection.endTime = reader.readInt();
			tradeSection.tradeDate = reader.readInt();
			tradeSection.status = reader.readInt();
			tradeSetionList.add(tradeSection);
		}
	}
	
	public class TradeSection{
		public int orderID;
		public int beginDate;
		public int beginTime;
		public int endDate;
		public int endTime;
		public int tradeDate;
		public int status;
		@Override
		public String toString() {
			String sep = "\n";
			StringBuffer sb = new StringBuffer();
			sb.append("**" + this.getClass().getName() + "**" + sep);
			// Values are printed in field order with a bare colon and no field name, so only their
			// position tells them apart.
			sb.append(":" + orderID + sep);
			sb.append(":" + beginDate + sep);
			sb.append(":" + beginTime + sep);
			sb.append(":" + endDate + sep);
			sb.append(":" + endTime + sep);
			sb.append(":" + tradeDate + sep);
			sb.append(":" + status + sep);
			return sb.toString();
		}
	}
	@Override
	public String toString() {
		String sep = "\n";
		StringBuffer sb = new StringBuffer();
		sb.append("**" + this.getClass().getName() + "**" + sep);
		sb.append("marketID:" + marketID + sep);
		for(int i = 0; i< this.tradeSetionList.size(); i++){
			sb.append(tradeSetionList.get(i).toString());
			sb.append(sep);
		}
		return sb.toString();
	}
}
