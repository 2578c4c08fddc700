/*
 * Models a reply listing notice types. RESULT holds the return code, the message and an update
 * time, and RESULTLIST wraps NoticeTypeInfo entries. Each entry pairs a name with a type number
 * that is stored as text and converted to an int on read.
 */
package gnnt.MEBS.news_prodamation.VO.response;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

import java.util.ArrayList;

public class NoticeTypeResponseVO extends RepVO {

	private NoticeTypeResult RESULT;
	private NoticeTypeResultList RESULTLIST;

	public NoticeTypeResult getResult() {
		return RESULT;
	}

	public NoticeTypeResultList getResultList() {
		return RESULTLIST;
	}

	public static class NoticeTypeInfo {

		private String NAME;
		private String TYPE;

		public String getName() {
			return NAME;
		}

		/**
		 * Converts TYPE each time it is read. The matching setter writes the type as decimal text,
		 * for example 5 becomes "5".
		 */
		public int getType() {
			return StrConvertTool.strToInt(TYPE);
		}

		public void setName(String name) {
			NAME = name;
		}

		public void setType(int type) {
			TYPE = String.valueOf(type);
		}

		@Override
		public String toString() {
			return "NoticeTypeInfo [NAME=" + NAME + ", TYPE=" + TYPE + "]";
		}

	}

	public class NoticeTypeResult {

		private String RETCODE;
		private String MESSAGE;
		private String UPTIME;

		/**
		 * Returns a boxed Long, so compare values with equals or by unboxing, not with ==.
		 */
		public Long getRetCode() {
			return StrConvertTool.strToLong(RETCODE);
		}

		public String getRetMessage() {
			return MESSAGE;
		}

		/**
		 * Converts UPTIME to a long on each read, whereas NewsModeResult returns its update time
		 * as raw text.
		 */
		public long getUptime() {
			return StrConvertTool.strToLong(UPTIME);
		}

	}

	public class NoticeTypeResultList {

		private ArrayList<NoticeTypeInfo> REC;

		public ArrayList<NoticeTypeInfo> getNoticeTypeInfoList() {
			return REC;
		}

	}
}
