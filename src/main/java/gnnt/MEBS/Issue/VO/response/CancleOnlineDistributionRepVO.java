/*
 * Response to cancelling an online distribution request; RESULT carries a return code, noted as 0
 * or greater and parsed to long on read, and a message.
 */
package gnnt.MEBS.Issue.VO.response;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

public class CancleOnlineDistributionRepVO extends RepVO{
	private CancleOnlineDistributionResult RESULT;//查询结果

    public CancleOnlineDistributionResult getResult() {
        return RESULT;
    }

    public class CancleOnlineDistributionResult {
        private String RETCODE;//返回代码 “RETCODE”即0或大于0
        private String MESSAGE;//返回信息“MESSAGE”

        public long getRetcode() {
            return StrConvertTool.strToLong(RETCODE);
        }
        public String getRetMessage() {
            return MESSAGE;
        }
    }
}
