/*
 * Holds the reply to a funds password change as a RESULT object with a message string and a return
 * code that is converted to a long on each read.
 */
package gnnt.MEBS.BankInterface.VO.response;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

public class ChangeFundsPasswordRepVO extends RepVO {
    private ChangeFundsPasswordResult RESULT;

    public ChangeFundsPasswordResult getResult() {
        return RESULT;
    }

    public class ChangeFundsPasswordResult{
        private  String RETCODE;
        private String MESSAGE;

        public long getRetcode(){
            return StrConvertTool.strToLong(RETCODE);
        }

        public String getRetMessage(){
            return MESSAGE;
        }
    }
}
