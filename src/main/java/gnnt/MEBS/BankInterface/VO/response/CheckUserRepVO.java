/*
 * Holds the reply to a user check as a RESULT with a return code, a message and a module ID. Only
 * the return code is converted, to a long, each time it is read.
 */
package gnnt.MEBS.BankInterface.VO.response;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

public class CheckUserRepVO extends RepVO {
    private CheckUserRepResult RESULT;

    public CheckUserRepResult getResult() {
        return RESULT;
    }

    public class CheckUserRepResult{
        private String RETCODE;

        private String MESSAGE;

        public long getRetcode(){
            return StrConvertTool.strToLong(RETCODE);
        }

        public String getRetMessage(){
            return MESSAGE;
        }

        private String MODULE_ID;

        public String getModuleID(){
            return MODULE_ID;
        }


    }
}
