/*
 * Holds the reply to a balance query as a RESULT object with a return code, a message and six text
 * fields. Only the return code is converted, to a long, each time it is read; the other getters
 * return the stored strings as they are.
 */
package gnnt.MEBS.BankInterface.VO.response;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

public class BalanceQueryRepVO extends RepVO {
    private BalanceQueryResult RESULT;

    public BalanceQueryResult getResult() {
        return RESULT;
    }

    /**
     * This is a non-static inner class, so each instance belongs to an enclosing
     * BalanceQueryRepVO. No field here is assigned by this class itself.
     */
    public class BalanceQueryResult{
        private String RETCODE;
        private String MESSAGE;
        private String A_B;
        private String C_O_B;
        private String F_B;
        private String M_B;
        private String B_B;
        private String B_A;

        public long getRetcode(){
            return StrConvertTool.strToLong(RETCODE);
        }

        public String getRetMessage(){
            return MESSAGE;
        }

        public String getAbleBalance(){
            return A_B;
        }

        public String getCOutBalance(){
            return C_O_B;
        }

        public String getFrozenBalance(){
            return F_B;
        }

        public String getMarketBalance(){
            return M_B;
        }

        public String getBankBalance(){
            return B_B;
        }

        public String getBankAccount(){
            return B_A;
        }

    }
}
