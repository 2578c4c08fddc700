/*
 * Holds the logon reply. Its RESULT converts only the return code to long and leaves the module
 * id, last logon time and IP, CHG_PWD and the name as the strings received.
 */
package gnnt.MEBS.Issue.VO.response;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

public class LogonRepVO extends RepVO {

    private LogonRepResult RESULT;

    public LogonRepResult getResult() {
        return RESULT;
    }

    public class LogonRepResult {
        private String RETCODE;
        private String MESSAGE;
        private String MODULE_ID;
        private String LAST_TIME;
        private String LAST_IP;
        private String CHG_PWD;
        private String NAME;

        /**
         * Only this getter parses anything; callers that need the last time or CHG_PWD as numbers
         * or flags must convert those strings themselves.
         */
        public long getRetcode() {
            return StrConvertTool.strToLong(RETCODE);
        }

        public String getRetMessage() {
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

        public String getChgPWD() {
            return CHG_PWD;
        }


        public String getName() {
            return NAME;
        }
    }

}
