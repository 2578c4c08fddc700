/*
 * Holds the reply to a user logoff as a RESULT with a message and a return code that is parsed to
 * a long on each read.
 */
package gnnt.MEBS.BankInterface.VO.response;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

public class UserLogoffRepVO extends RepVO {
    private UserLogoffResult RESULT;

    public UserLogoffResult getResult() {
        return RESULT;
    }

    public class UserLogoffResult {
        private String RETCODE;
        private String MESSAGE;

        /**
         * This getter is spelled getRetCode, while the other replies use getRetcode.
         */
        public long getRetCode() {
            return StrConvertTool.strToLong(RETCODE);
        }

        public String getRetMessage() {
            return MESSAGE;
        }
    }
}
