/*
 * Response to registering a bill loading, whose RESULT gives a return code, noted as 0 or greater
 * and parsed to long, and the returned message.
 */
package gnnt.MEBS.Issue.VO.response;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

public class BillLoadingRegisterRepVO extends RepVO {
	private BillLoadingRegisterResult RESULT;//查询结果

    public BillLoadingRegisterResult getResult() {
        return RESULT;
    }

    public class BillLoadingRegisterResult {
        private String RETCODE;//返回代码“RETCODE” 即0或大于0
        private String MESSAGE;//返回信息“MESSAGE”

        public long getRetcode() {
            return StrConvertTool.strToLong(RETCODE);
        }
        public String getRetMessage() {
            return MESSAGE;
        }
    }
}
