/*
 * Holds a reply whose RESULT has a return code, a message, a HAS_P flag and a password string. The
 * code is parsed to a long and the flag to a short on every read. The password is returned as
 * stored text.
 */
package gnnt.MEBS.BankInterface.VO.response;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

public class InitMoneyPwdRepVO extends RepVO {
    private InitMoneyPwdResult RESULT;

    public InitMoneyPwdResult getResult() {
        return RESULT;
    }

    public class InitMoneyPwdResult{
        private String RETCODE;
        private String MESSAGE;
        private String HAS_P;
        private String PWD;

        public long getRetcode(){
            return StrConvertTool.strToLong(RETCODE);
        }

        public String getRetMessage(){
            return MESSAGE;
        }

        public short getHasPassword(){
            return StrConvertTool.strToShort(HAS_P);
        }

        public String getPassword(){
            return PWD;
        }
    }
}
