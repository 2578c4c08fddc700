/*
 * Holds one market's descriptive fields as raw strings and turns some of them into typed values on
 * demand. ID, ST and SORT are stored as text and parsed to int by StrConvertTool on each getter
 * call, while setMarketID stores its int back as text. HQI packs the market's quotation entries
 * into one string, and getAllQuotaionID splits it into a list of IDs.
 */
package gnnt.MEBS.QuotationF.entity;

import android.text.TextUtils;

import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

import java.util.ArrayList;
import java.util.List;

public class MarketInfo {
	private String ID;

	private String NAME;

	private String LOGO;

	private String MURL;

	private String AURL;

	private String HQI;
	
	private String ST;
	
	private String SORT;
	public MarketInfo() {
	}

	public int getMarketID() {
		return StrConvertTool.strToInt(ID);
	}

	public String getName() {
		return NAME;
	}

	public String getLogo() {
		return LOGO;
	}

	public String getMarketInfoURL() {
		return MURL;
	}

	public String getAddURL() {
		return AURL;
	}
	public int getState(){
		return StrConvertTool.strToInt(ST);
	}
    public int getSort(){
    	return StrConvertTool.strToInt(SORT);
    }
	public void setMarketID(int marketID) {
		this.ID = String.valueOf(marketID);
	}

	public void setMarketName(String marketName) {
		this.NAME = marketName;
	}
	public String getHQI(){
		return HQI;
	}
	/**
	 * 获取该市场的所有行情ID
	 */
	public List<String> getAllQuotaionID() {
		// Returns null, not an empty list, when HQI is null or empty, so callers must check for
		// null.
		List<String> quotationIDList = null;
		if(TextUtils.isEmpty(HQI))
			return null;
		// HQI holds ';'-separated entries, each a pair split on '|', and only the part after the
		// bar is kept. For example "a|1;b|2" gives ["1","2"]. An entry without exactly one '|' is
		// skipped, so "c" or "d|3|4" adds nothing.
		String[] keyMap = HQI.split(";");
		quotationIDList = new ArrayList<String>();
		for (int i = 0; i < keyMap.length; i++) {
			String[] mapValue = keyMap[i].split("\\|");
			if(mapValue.length == 2){
				quotationIDList.add(mapValue[1]);
			}
		}
		return quotationIDList;
	}

	@Override
	public String toString() {
		return "MarketInfo [ID=" + ID + ", NAME=" + NAME + ", LOGO=" + LOGO
				+ ", AURL=" + AURL + ", HQI=" + HQI + "]";
	}
}
