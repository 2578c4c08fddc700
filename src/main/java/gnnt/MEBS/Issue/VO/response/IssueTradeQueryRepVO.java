/*
 * Models a trade query reply for issued commodities. RESULT carries the return code, the message
 * and the total record count, and RESULTLIST holds the REC list of M_IssueInfo trade rows. Each
 * row keeps its values as strings and converts price, quantity, IC and ICF to double, and SE_F to
 * short, through StrConvertTool on every getter call.
 */
package gnnt.MEBS.Issue.VO.response;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

import java.util.ArrayList;

public class IssueTradeQueryRepVO extends RepVO {
  private IssueTradeQueryRepResult RESULT;
  private IssueTradeQueryInfoResultList RESULTLIST;

  public IssueTradeQueryRepResult getResult() {
    return this.RESULT;
  }

  public IssueTradeQueryInfoResultList getResultList() {
    return this.RESULTLIST;
  }

  public class IssueTradeQueryRepResult {
    private String RETCODE;
    private String MESSAGE;
    private String TTLREC;

    public IssueTradeQueryRepResult() {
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

  public class IssueTradeQueryInfoResultList {
    /**
     * The qualified name IssueTradeQueryRepVO.M_IssueInfo resolves to this file's row class, not
     * to the like-named rows in the other responses of this package.
     */
    private ArrayList<IssueTradeQueryRepVO.M_IssueInfo> REC;

    public IssueTradeQueryInfoResultList() {
    }

    public ArrayList<IssueTradeQueryRepVO.M_IssueInfo> getIssueInfoList() {
      return this.REC;
    }
  }

  public class M_IssueInfo {
    private String B_D;
    private String CO_I;
    private String ICF;
    private String IC;
    private String SE_F;
    private String CO_N;
    private String PRI;
    private String OR_N;
    private String TI;
    private String TR_N;
    private String QTY;

    public M_IssueInfo() {
    }

    public String getOrderNO() {
      return this.OR_N;
    }

    public String getCommodityID() {
      return this.CO_I;
    }

    public String getCommodityName() {
      return this.CO_N;
    }

    public String getTradeNo() {
      return this.TR_N;
    }

    /**
     * This reads PRI, the same field name the order query row exposes as getIssuePrice, but here
     * the value is offered as the trade price.
     */
    public double getTradePrice() {
      return StrConvertTool.strToDouble(this.PRI);
    }

    public double getIssueQTY() {
      return StrConvertTool.strToDouble(this.QTY);
    }

    public double getIC() {
      return StrConvertTool.strToDouble(this.IC);
    }

    public double getICF() {
      return StrConvertTool.strToDouble(this.ICF);
    }

    public String getTime() {
      return this.TI;
    }

    public String getBalanceDate() {
      return this.B_D;
    }

    /**
     * SE_F is the only short-valued field of the row and is parsed again on every call instead of
     * being cached.
     */
    public short getSECategory() {
      return StrConvertTool.strToShort(this.SE_F);
    }
  }
}
