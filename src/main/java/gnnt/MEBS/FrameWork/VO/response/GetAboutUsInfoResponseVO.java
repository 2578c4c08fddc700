/*
 * Holds the about-us reply in a single GetAboutUsInfoResult: the return code, parsed to a long by
 * StrConvertTool.strToLong, the message, and six website, contact and publishing strings. Those
 * six getters return the raw text under renamed accessors; for example, getEmail reads MAIL and
 * getADPhone reads ADPHONE.
 */
package gnnt.MEBS.FrameWork.VO.response;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

/**
 * 关于我们id返回vo
 */
public class GetAboutUsInfoResponseVO extends RepVO {
	private GetAboutUsInfoResult RESULT;

	public GetAboutUsInfoResult getResult() {
		return RESULT;
	}

	public class GetAboutUsInfoResult {
		private String RETCODE;
		private String MESSAGE;
		private String WEBSITE;
		private String COPYRIGHT;
		private String CUSTPHONE;
		private String MAIL;
		private String PUBLISHDATE;
		private String ADPHONE;

		public long getRetCode() {
			return StrConvertTool.strToLong(RETCODE);
		}

		public String getRetMessage() {
			return MESSAGE;
		}

		public String getWebSite() {
			return WEBSITE;
		}

		public String getCopyRight() {
			return COPYRIGHT;
		}

		public String getCustPhone() {
			return CUSTPHONE;
		}

		public String getEmail() {
			return MAIL;
		}

		public String getPublishDate() {
			return PUBLISHDATE;
		}

		public String getADPhone() {
			return ADPHONE;
		}
	}
}
