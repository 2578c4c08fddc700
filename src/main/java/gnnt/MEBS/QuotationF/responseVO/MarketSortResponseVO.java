/*
 * Decodes one market sort reply from a DataInputStream into a header int and a list of MarketSort
 * rows, and prints them for inspection. ResponseVO.getResponseVO creates it for protocol byte 10
 * and then calls setValue once, which fills the public fields in stream order.
 */
package gnnt.MEBS.QuotationF.responseVO;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class MarketSortResponseVO extends ResponseVO{
	/**
	 * First int of the payload, read before the row count; it is kept apart from count, so
	 * marketSortList.size() follows count, not num.
	 */
	public int num;
	public List<MarketSort> marketSortList = new ArrayList<MarketSort>();
	@Override
	public byte getProtocolName() {
		return 10;
	}

	@Override
	public void setValue(DataInputStream reader) throws IOException {
		MarketSort marketSort;
		num = reader.readInt();
		int count = reader.readInt();
		// Each row is two UTF strings plus 9 fixed bytes (float, byte, float); with two-character
		// ids a row takes 4+4+9 = 17 bytes. A count of zero or below leaves the list empty.
		for(int i = 0; i < count; i++) {
			marketSort = new MarketSort();
			marketSort.marketID = reader.readUTF();
			marketSort.commodityID = reader.readUTF();
			marketSort.curPrice = reader.readFloat();
			marketSort.status = reader.readByte();
			marketSort.value = reader.readFloat();
			this.marketSortList.add(marketSort);
		}
	}

	public class MarketSort{
		public String marketID;
		public String commodityID;
		public float curPrice;
		public byte status;
		public float value;
		
		@Override
		public String toString() {
			String sep = "\n";
			StringBuffer sb = new StringBuffer();
			sb.append("**" + this.getClass().getName() +"**" + sep);
			sb.append("marketID:" + marketID + sep);
			sb.append("commodityID:" + commodityID + sep);
			sb.append("curPrice:" + curPrice + sep);
			sb.append("status:" + status + sep);
			sb.append("value:" + value + sep);
			return sb.toString();
		}
	}

	@Override
	public String toString() {
		String sep = "\n";
		StringBuffer sb = new StringBuffer();
		sb.append("**" + this.getClass().getName() +"**" + sep);
		sb.append("num:" + num + sep);
		for(int i = 0; i < this.marketSortList.size(); i++){
			sb.append(marketSortList.get(i).toString());
			sb.append(sep);
		}
		return sb.toString();
	}
}
