/*
 * Holds the reply to a user login as a RESULT with a return code and seven text fields, such as
 * the module ID, the last login time and IP, and the name. Only the return code is converted, to a
 * long, on each read.
 */
package gnnt.MEBS.BankInterface.VO.response;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

public class UserLoginRepVO extends RepVO {
    private UserLoginResult RESULT;

    public UserLoginResult getResult() {
        return RESULT;
    }

    public class UserLoginResult {
        private String RETCODE;
        private String MESSAGE;
        private String MODULE_ID;
        private String LAST_TIME;
        private String LAST_IP;
        private String CHG_PWD;
        private String NAME;
        private String HAS_P;

        public long getRetcode() {
            return StrConvertTool.strToLong(RETCODE);
        }

        /**
         * In this class the message getter is named getMessage, not getRetMessage as in the other
         * replies. HAS_P is also returned here as raw text rather than parsed to a short.
         */
        public String getMessage() {
            return MESSAGE;
        }

        public String getModuleID() {
            return MODULE_ID;
        }

        public String getLastTime() {
            return LAST_TIME;
        }

        public String getLastIP() {
            return LAST_IP;
        }

        public String getChangePwd() {
            return CHG_PWD;
        }

        public String getName() {
            return NAME;
        }

        public String getHasPwd() {
            return HAS_P;
        }
    }
}
