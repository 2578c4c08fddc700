/*
 * Holds a single RESULT block with a return code, a message and three numbers. MIN and MAX are
 * noted as the smallest and largest second of the current minute, and the third is CUT_NUMBER. All
 * three are converted to long by StrConvertTool on each getter call.
 */
package gnnt.MEBS.Issue.VO.response;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

public class GetIntervalNumberRepVO extends RepVO {
	
	private GetIntervalNumberResult RESULT;
	
	public GetIntervalNumberResult getResult(){
		return this.RESULT;
	}

	public class GetIntervalNumberResult {

		private String RETCODE;
		private String MESSAGE;
		private String MIN;// 当前分钟最小秒
		private String MAX;// 当前分钟最大秒
		private String CUT_NUMBER;// 备选

		public long getRetcode() {
			return StrConvertTool.strToLong(this.RETCODE);
		}

		public String getRetMessage() {
			return this.MESSAGE;
		}

		public long getMinNumber() {
			return StrConvertTool.strToLong(this.MIN);
		}

		public long getMaxNumber() {
			return StrConvertTool.strToLong(this.MAX);
		}

		public long getCutNumber() {
			return StrConvertTool.strToLong(this.CUT_NUMBER);
		}

	}
}
