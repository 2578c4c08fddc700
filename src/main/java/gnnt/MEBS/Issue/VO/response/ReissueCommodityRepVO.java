/*
 * Models a reissue commodity query reply. RESULT holds the return code, the message and the total
 * record count, and RESULTLIST wraps the REC list of ReissueCommodityInfo rows. Each row pairs a
 * quantity, money and bail amount with an advance counterpart, all converted to double on read. It
 * also carries register, reissue and listed dates kept as strings and a reissue type converted to
 * short.
 */
package gnnt.MEBS.Issue.VO.response;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

import java.util.ArrayList;

public class ReissueCommodityRepVO extends RepVO {
  private ReissueCommodityRepResult RESULT;
  private ReissueCommodityResultList RESULTLIST;

  public ReissueCommodityRepResult getResult() {
    return this.RESULT;
  }

  public ReissueCommodityResultList getResultList() {
    return this.RESULTLIST;
  }

  public class ReissueCommodityInfo {
    private String P_RE_Q;
    private String RE_LI_DATE;
    private String RE_P;
    private String P_RE_FE;
    private String RE_IS_DATE;
    private String RE_T;
    private String P_RE_M;
    private String RE_Q;
    private String RE_M;
    private String RE_FE;
    private String RE_DATE;
    private String CO_I;
    private String RE_A;

    public ReissueCommodityInfo() {
    }

    public String getCommodityID() {
      return this.CO_I;
    }

    /**
     * This reads RE_A, while getReissueQTY reads RE_Q. The two quantity getters draw on different
     * fields and are not interchangeable.
     */
    public double getReissueQuantity() {
      return StrConvertTool.strToDouble(this.RE_A);
    }

    public double getReissuePrice() {
      return StrConvertTool.strToDouble(this.RE_P);
    }

    /**
     * The advance getters read the P_-prefixed fields P_RE_Q, P_RE_M and P_RE_FE, each set beside
     * RE_Q, RE_M and RE_FE.
     */
    public double getAdvanceReissueQuantity() {
      return StrConvertTool.strToDouble(this.P_RE_Q);
    }

    public double getReissueQTY() {
      return StrConvertTool.strToDouble(this.RE_Q);
    }

    public double getAdvanceReissueMoney() {
      return StrConvertTool.strToDouble(this.P_RE_M);
    }

    public double getReissueMoney() {
      return StrConvertTool.strToDouble(this.RE_M);
    }

    public double getAdvanceReissueBail() {
      return StrConvertTool.strToDouble(this.P_RE_FE);
    }

    public double getReissueBail() {
      return StrConvertTool.strToDouble(this.RE_FE);
    }

    public String getRegisterDate() {
      return this.RE_DATE;
    }

    public String getReissueDate() {
      return this.RE_IS_DATE;
    }

    public String getListedDate() {
      return this.RE_LI_DATE;
    }

    /**
     * RE_T is parsed to short on every call and is the only short-valued field in the row.
     */
    public short getReissueType() {
      return StrConvertTool.strToShort(this.RE_T);
    }
  }

  public class ReissueCommodityRepResult {
    private String RETCODE;
    private String MESSAGE;
    private String TTLREC;

    public ReissueCommodityRepResult() {
    }

    public long getRetcode() {
      return StrConvertTool.strToLong(this.RETCODE);
    }

    public String getRetMessage() {
      return this.MESSAGE;
    }

    public int getTotalRecord() {
      return StrConvertTool.strToInt(this.TTLREC);
    }
  }

  public class ReissueCommodityResultList {
    /**
     * The getter hands out this list itself rather than a copy, so every caller shares one mutable
     * list per response.
     */
    private ArrayList<ReissueCommodityRepVO.ReissueCommodityInfo> REC;

    public ReissueCommodityResultList() {
    }

    public ArrayList<ReissueCommodityRepVO.ReissueCommodityInfo> getReissueCommodityInfoList() {
      return this.REC;
    }
  }
}
