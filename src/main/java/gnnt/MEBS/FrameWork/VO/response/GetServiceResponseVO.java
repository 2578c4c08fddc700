/*
 * Holds the service address reply. Besides the return code and message, it passes on five address
 * strings as held. The short keys map to readable getters: DS to getNPInformationUrl, IS to
 * getNPFrontMachineUrl, HS to getHSUrl, CS to getSupportUrl, and FILESERVER to getFileServer.
 */
package gnnt.MEBS.FrameWork.VO.response;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

public class GetServiceResponseVO extends RepVO {
	private GetServerResult RESULT;

	public GetServerResult getResult() {
		return RESULT;
	}

	public class GetServerResult {
		private String RETCODE;
		private String MESSAGE;
		private String FILESERVER;
		private String DS;
		private String IS;
		private String HS;
		private String CS;

		public long getRetCode() {
			return StrConvertTool.strToLong(RETCODE);
		}

		public String getRetMessage() {
			return MESSAGE;
		}

		public String getFileServer() {
			return FILESERVER;
		}

		public String getNPInformationUrl() {
			return DS;
		}

		public String getNPFrontMachineUrl() {
			return IS;
		}

		public String getHSUrl() {
			return HS;
		}

		public String getSupportUrl() {
			return CS;
		}
	}
}
