/*
 * Holds a single RESULT block with a return code, a message and a LABELLED value. Only the return
 * code is converted, to long, and LABELLED is returned as the raw String.
 */
package gnnt.MEBS.Issue.VO.response;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

public class GetLabelledRepVO extends RepVO {
	
	private GetLabelledResult RESULT;
	
	public GetLabelledResult getResult(){
		return this.RESULT;
	}
	
	public class GetLabelledResult{
		
		private String RETCODE;
		private String MESSAGE;
		private String LABELLED;
		
		public long getRetcode(){
			return StrConvertTool.strToLong(this.RETCODE);
		}
		
		public String getRetMessage(){
			return this.MESSAGE;
		}
		
		public String getLabelled(){
			return this.LABELLED;
		}
		
	}

}
