/*
 * Holds the internet-finance display reply. RESULT gives the return code, the message and an
 * update time, and RESULTLIST gives the REC list of FinancingInfo entries. Numeric fields stay
 * strings until a getter converts them through StrConvertTool. FinancingResultList.getResultList
 * sorts REC in place by SORT before returning it, so each call reorders the stored list itself.
 */
package gnnt.MEBS.FrameWork.VO.response;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

import java.util.ArrayList;
import java.util.Collections;

/**
 * 互联网金融显示返回vo
 */
public class FinancingResponseVO extends RepVO {
	private FinancingResult RESULT;
	private FinancingResultList RESULTLIST;

	public FinancingResult getResult() {
		return RESULT;
	}

	public FinancingResultList getResultList() {
		return RESULTLIST;
	}

	public class FinancingInfo implements Comparable<FinancingInfo>{
		private String LID;
		private String NAME;
		private String LOGO;
		private String URL;
		private String ST;
		private String SORT;
		
		public int getMarketID(){
			return StrConvertTool.strToInt(LID);
		}
		
		public String getMarketName(){
			return NAME;
		}
		
		public String getLogo(){
			return LOGO;
		}
		
		public String getURL(){
			return URL;
		}
		
		public short getState(){
			return StrConvertTool.strToShort(ST);
		}
		
		public int getSort(){
			return StrConvertTool.strToInt(SORT);
		}
		
		@Override
		public int compareTo(FinancingInfo another) {
			// Orders ascending by getSort. If this entry has sort 2 and another has 5, the result
			// is -1, so this entry comes first; equal sorts give 0.
			int value = 0;
			if(another.getSort() > this.getSort()){
				value = -1;
			} else if(another.getSort() < this.getSort()) {
				value = 1;
			} 
			return value;
		}
		
	}
	
	public class FinancingResult {
		
		private String RETCODE;
		private String MESSAGE;
		private String UPTIME;
		
		public long getRetCode(){
			return StrConvertTool.strToLong(RETCODE);
		}
		
		public String getRetMessage(){
			return MESSAGE;
		}
		
		public long getUpTime(){
			return StrConvertTool.strToLong(UPTIME);
		}
	}
	
	public class FinancingResultList {
		private ArrayList<FinancingInfo>  REC;

		public ArrayList<FinancingInfo> getResultList() {
			// Collections.sort is stable, so entries with the same SORT keep their current
			// relative order.
			Collections.sort(REC);
			return REC;
		}
	}
}
