/*
 * Holds the reply to a query of a firm's banks in two parts. RESULT carries the return code, the
 * message and a total record count, and RESULTLIST wraps the list of bank entries. Numeric fields
 * are kept as text and converted through StrConvertTool each time a getter is called, so every
 * read parses the string again.
 */
package gnnt.MEBS.BankInterface.VO.response;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

import java.util.ArrayList;

public class FirmBanksQueryRepVO extends RepVO {
    private FirmBanksQueryResult RESULT;
    private FirmBanksQueryResultList RESULTLIST;

    public FirmBanksQueryResult getResult() {
        return RESULT;
    }

    public FirmBanksQueryResultList getResultList() {
        return RESULTLIST;
    }

    public class FirmBanksQueryResult {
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
         * The count is taken from TTLREC, not from the list, and nothing here checks it against
         * the size of REC.
         */
        public int getTotalRecord() {
            return StrConvertTool.strToInt(TTLREC);
        }
    }

    public class FirmBanksQueryResultList {
        private ArrayList<FirmBanksQueryInfo> REC;

        public ArrayList<FirmBanksQueryInfo> getREC() {
            return REC;
        }
    }

    /**
     * Each entry keeps its two flags as text and converts them to short only when they are read.
     */
    public class FirmBanksQueryInfo {
        private String BK_ID;
        private String BK_N;
        private String ASK_F_P;
        private String ASK_B_P;

        public String getBankID() {
            return BK_ID;
        }

        public String getBankName() {
            return BK_N;
        }

        public short getAskFundsPwd() {
            return StrConvertTool.strToShort(ASK_F_P);
        }

        public short getAskBankPwd() {
            return StrConvertTool.strToShort(ASK_B_P);
        }
    }
}
