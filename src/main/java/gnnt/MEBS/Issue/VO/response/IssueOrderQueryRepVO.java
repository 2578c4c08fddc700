/*
 * Carries the answer to an issue order query. RESULT gives the return code, the message and the
 * total record count, and RESULTLIST wraps the REC list of M_IssueInfo order rows. Each row keeps
 * its values as strings, and the numeric getters convert them through StrConvertTool on every
 * call: short for state, long for quantity, and double for price and the IC, BACK_IC, ICF and
 * BACK_ICF amounts. Dates, times and the start and end numbers stay as raw text.
 */
package gnnt.MEBS.Issue.VO.response;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

import java.util.ArrayList;

public class IssueOrderQueryRepVO extends RepVO {

    private IssueOrderQueryRepResult RESULT;
    private IssueOrderQueryInfoResultList RESULTLIST;

    public IssueOrderQueryRepResult getResult() {
        return RESULT;
    }

    public IssueOrderQueryInfoResultList getResultList() {
        return RESULTLIST;
    }

    public class IssueOrderQueryRepResult {
        private String RETCODE;
        private String MESSAGE;
        private String TTLREC;

        public long getRetcode() {
            return StrConvertTool.strToLong(RETCODE);
        }

        public String getRetMessage() {
            return MESSAGE;
        }

        public int getTotalRecord() {
            return StrConvertTool.strToInt(TTLREC);
        }
    }

    /**
     * getIssueInfoList returns the REC reference itself rather than a copy. A change one caller
     * makes to the list is therefore seen by every later reader of the same response.
     */
    public class IssueOrderQueryInfoResultList {
        private ArrayList<M_IssueInfo> REC;

        public ArrayList<M_IssueInfo> getIssueInfoList() {
            return this.REC;
        }
    }


    /**
     * This shares its simple name with the row classes of IssueCommodityRepVO and
     * IssueTradeQueryRepVO but has its own fields. Qualify it with the outer class when more than
     * one is in scope.
     */
    public class M_IssueInfo {
        private String TIME;
        private String BACK_ICF;
        private String E_N;
        private String ICF;
        private String PRI;
        private String STA;
        private String BACK_IC;
        private String S_N;
        private String IC;
        private String CO_I;
        private String QTY;
        private String CO_N;
        private String B_D;
        private String OR_N;


        public String getOrderNO() {
            return OR_N;
        }

        public String getCommodityID() {
            return CO_I;
        }

        public String getCommodityName() {
            return CO_N;
        }

        public short getState() {
            return StrConvertTool.strToShort(STA);
        }

        public double getIssuePrice() {
            return StrConvertTool.strToDouble(PRI);
        }

        /**
         * Quantity is converted to long here, whereas the commodity and trade query rows read
         * their issue quantity as double.
         */
        public long getIssueQTY() {
            return StrConvertTool.strToLong(QTY);
        }

        public double getIC() {
            return StrConvertTool.strToDouble(IC);
        }

        public double getBackIC() {
            return StrConvertTool.strToDouble(BACK_IC);
        }

        public double getICF() {
            return StrConvertTool.strToDouble(ICF);
        }

        public double getBackICF() {
            return StrConvertTool.strToDouble(BACK_ICF);
        }

        public String getTime() {
            return TIME;
        }

        public String getBalanceDate() {
            return B_D;
        }

        /**
         * Start and end numbers are returned as unconverted strings, so any leading zeros in the
         * received text are kept.
         */
        public String getStartNumber() {
            return S_N;
        }

        public String getEndNumber() {
            return E_N;
        }
    }

}
