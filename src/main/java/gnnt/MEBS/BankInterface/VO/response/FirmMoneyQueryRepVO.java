/*
 * Holds the reply to a firm money query as a RESULT with a return code, a message and an OUT_M
 * amount. The amount is parsed to a double and the code to a long on every getter call.
 */
package gnnt.MEBS.BankInterface.VO.response;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

public class FirmMoneyQueryRepVO extends RepVO {
    private FirmMoneyQueryResult RESULT;

    public FirmMoneyQueryResult getResult() {
        return RESULT;
    }

    public class FirmMoneyQueryResult {
        private String RETCODE;
        private String MESSAGE;
        private String OUT_M;

        public long getRetcode() {
            return StrConvertTool.strToLong(RETCODE);
        }

        public String getRetMessage() {
            return MESSAGE;
        }

        public double getOutMoney() {
            return StrConvertTool.strToDouble(OUT_M);
        }
    }
}
