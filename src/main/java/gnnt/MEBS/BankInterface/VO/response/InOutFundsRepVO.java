/*
 * Holds a reply whose RESULT carries only a message and a return code, which is parsed to a long
 * on each read. It has the same shape as the password change reply.
 */
package gnnt.MEBS.BankInterface.VO.response;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

public class InOutFundsRepVO extends RepVO {
    private InOutFundsResult RESULT;

    public InOutFundsResult getResult() {
        return RESULT;
    }

    public class InOutFundsResult {
        private String RETCODE;
        private String MESSAGE;

        public long getRetcode() {
            return StrConvertTool.strToLong(RETCODE);
        }

        public String getRetMessage() {
            return MESSAGE;
        }
    }
}
