/*
 * Reads a minute-data reply for one commodity: two UTF identifiers followed by a counted run of
 * fixed-size MinData records, which are collected in minDataList in stream order. getResponseVO
 * builds it for protocol byte 6 and calls setValue, and toString then dumps the header fields and
 * each record.
 */
package gnnt.MEBS.QuotationF.responseVO;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class MinDataResponseVO extends ResponseVO {
	public String marketID;
	public String commodityID;
	public byte type;
	public int date = 0;
	public int time;
	public List<MinData> minDataList = new ArrayList<MinData>();
	@Override
	public byte getProtocolName() {
		return 6;
	}

	@Override
	public void setValue(DataInputStream reader) throws IOException {
		MinData minData;
		marketID = reader.readUTF();
		commodityID = reader.readUTF();
		// Each record below is 28 fixed bytes (int, int, float, long, float, int), so a count of n
		// means 28*n bytes follow the two strings; a count of zero or below reads nothing more.
		int count = reader.readInt();
		// Read order must match the wire layout exactly: swapping two reads shifts every later
		// value and misreads the rest of the stream.
		for (int i = 0; i < count; i++){
			minData = new MinData();
			minData.tradeDate = reader.readInt();
			minData.tradeTime = reader.readInt();
			minData.curPrice = reader.readFloat();
			minData.totalAmount = reader.readLong();
			minData.averPrice = reader.readFloat();
			minData.reserveCount = reader.readInt();
			minDataList.add(minData);
		}
	}
	
	/**
	 * Inner (non-static) class, so each instance belongs to an enclosing MinDataResponseVO; here
	 * only setValue creates them.
	 */
	public class MinData{
		public int tradeDate;
		public int tradeTime;
		public float curPrice;
		public long totalAmount;
		public float averPrice;
		public int reserveCount;
		
		@Override
		public String toString() {
			String sep = "\n";
			StringBuffer sb = new StringBuffer();
			sb.append("**" + this.getClass().getName() + "**" + sep);
			sb.append("tradeDate:" + tradeDate + sep);
			sb.append("tradeTime:" + tradeTime + sep);
			sb.append("curPrice:" + curPrice + sep);
			sb.append("totalAmount:" + totalAmount + sep);
			sb.append("averPrice:" + averPrice + sep);
			sb.append("reserveCount:" + reserveCount + sep);
			return sb.toString();
		}

	}

	@Override
	public String toString() {
		String sep = "\n";
		StringBuffer sb = new StringBuffer();
		sb.append("**" + this.getClass().getName() + "**" + sep);
		sb.append("marketID:" + marketID + sep);
		sb.append("commodityID:" + commodityID + sep);
		sb.append("type:" + type + sep);
		sb.append("date:" + date + sep);
		sb.append("time:" + time + sep);
		for(int i = 0; i < this.minDataList.size(); i++) {
			sb.append(minDataList.get(i).toString());
			sb.append(sep);
		}
		return sb.toString();
	}
}
