/*
 * Holds the reply to a funds record query as a RESULT header and a RESULTLIST. The header carries
 * the return code, the message and a total record count, and the list wraps the records. Each
 * record stores its fields as strings, and getters parse category to short, money to double and
 * status to int on every call.
 */
package gnnt.MEBS.BankInterface.VO.response;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

import java.util.ArrayList;

public class FundsRecordsRepVO extends RepVO {
    private FundsRecordsResult RESULT;
    private FundsRecordsResultList RESULTLIST;

    public FundsRecordsResult getResult() {
        return RESULT;
    }

    public FundsRecordsResultList getResultList() {
        return RESULTLIST;
    }

    public class FundsRecordsResult {
        private String RETCODE;
        private String MESSAGE;
        private String TTLREC;

        public long getRetcode() {
            return StrConvertTool.strToLong(RETCODE);
        }

        public String getRetMessage() {
            return MESSAGE;
        }

        /**
         * The total is read from TTLREC and is not derived from the record list, so nothing here
         * ties it to getRecords().size().
         */
        public int getTotalRecords() {
            return StrConvertTool.strToInt(TTLREC);
        }
    }

    public class FundsRecordsResultList {
        private ArrayList<FundsRecordsInfo> REC;

        public ArrayList<FundsRecordsInfo> getRecords() {
            return REC;
        }
    }

    /**
     * The record number, market number, bank, note and date are returned as the stored strings,
     * with no parsing.
     */
    public class FundsRecordsInfo {
        private String R_NU;
        private String M_NU;
        private String T_B;
        private String C_T;
        private String MO;
        private String ST;
        private String NOTE;
        private String DA;

        public String getRecordsNumber() {
            return R_NU;
        }

        public String getMarketNumber() {
            return M_NU;
        }

        public String getTBank() {
            return T_B;
        }

        public short getTCategory() {
            return StrConvertTool.strToShort(C_T);
        }

        /**
         * The amount comes back as a double parsed from MO, so decimal sums carry binary
         * floating-point rounding.
         */
        public double getMoney() {
            return StrConvertTool.strToDouble(MO);
        }

        public int getStatue() {
            return StrConvertTool.strToInt(ST);
        }

        public String getNote() {
            return NOTE;
        }

        public String getDate() {
            return DA;
        }
    }
}
