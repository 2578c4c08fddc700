/*
 * Reads the region dictionary reply (protocol byte 16), a count followed by that many code/name
 * string pairs, and keeps the pairs in regionDictList in stream order; toString prints each pair
 * for inspection.
 */
package gnnt.MEBS.QuotationF.responseVO;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class RegionDictResponseVO extends ResponseVO {
	public List<RegionDict> regionDictList = new ArrayList<RegionDict>();
	@Override
	public byte getProtocolName() {
		return 16;
	}

	@Override
	public void setValue(DataInputStream reader) throws IOException {
		RegionDict rd;
		// Each entry is two UTF strings, each with a 2-byte length prefix, so entries have no
		// fixed size and must be read in sequence; a count of zero or below yields an empty list.
		int count = reader.readInt();
		for(int i = 0; i<count; i++) {
			rd = new RegionDict();
			rd.regionCode = reader.readUTF();
			rd.regionName = reader.readUTF();
			this.regionDictList.add(rd);
		}
	}
	public class RegionDict{
		public String regionCode;
		public String regionName;
		@Override
		public String toString() {
			String sep = "\n";
			StringBuffer sb = new StringBuffer();
			sb.append("**" + this.getClass().getName() + "**" + sep);
			sb.append("regionCode:" + regionCode + sep);
			sb.append("regionName:" + regionName + sep);
			return sb.toString();
		}
	}
	@Override
	public String toString() {
		String sep = "\n";
		StringBuffer sb = new StringBuffer();
		sb.append("**" + this.getClass().getName() + "**" + sep);
		for(int i = 0; i<regionDictList.size(); i++){
			sb.append(regionDictList.get(i).toString());
			sb.append(sep);
		}
		return sb.toString();
	}
}
