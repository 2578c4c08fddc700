/*
 * Models the system time query reply, which carries more than the clock. RESULT holds the current
 * date, time and microsecond text, a last id, the trade day, the return code and message, a
 * BroadcastList of M_Broadcast texts, and a TradeMessageList of M_TradeMessage rows with a trade
 * total and a new-trade value. The nested lists are reached in steps: result, then list wrapper,
 * then the ArrayList it holds.
 */
package gnnt.MEBS.Issue.VO.response;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

import java.util.ArrayList;

public class SysTimeQueryRepVO extends RepVO{
  private SysTimeRepResult RESULT;

  public SysTimeRepResult getResult() {
    return this.RESULT;
  }

  public class SysTimeRepResult {
    private String CU_T;
    private String CU_D;
    private String TV_U;
    private BroadcastList BCRS;

    private String TD_TTL;
    private SysTimeQueryRepVO.TradeMessageList TDRP;

    private String RETCODE;
    private String MESSAGE;

    private String NEW_T;
    private String L_ID;
    private String DAY;

    public SysTimeRepResult() {
    }

    public long getRetcode() {
      return StrConvertTool.strToLong(this.RETCODE);
    }

    public String getRetMessage() {
      return this.MESSAGE;
    }

    public String getCurrentTime() {
      return this.CU_T;
    }

    public String getCurrentDate() {
      return this.CU_D;
    }

    public String getMicroSecond() {
      return this.TV_U;
    }

    /**
     * L_ID is converted to long, while getMicroSecond leaves TV_U and the date and time getters
     * leave their values as text.
     */
    public long getLastID() {
      return StrConvertTool.strToLong(this.L_ID);
    }

    public BroadcastList getBroadcastList() {
      return this.BCRS;
    }

    /**
     * NEW_T is converted to short, while TD_TTL for the trade total goes to long. Both parse the
     * stored string again on each call.
     */
    public short getNewTrade() {
      return StrConvertTool.strToShort(this.NEW_T);
    }

    public long getTradeTotal() {
      return StrConvertTool.strToLong(this.TD_TTL);
    }

    public SysTimeQueryRepVO.TradeMessageList getTradeMessageList() {
      return this.TDRP;
    }

    public String getTradeDay() {
      return this.DAY;
    }
  }

  public class BroadcastList {
    private ArrayList<SysTimeQueryRepVO.M_Broadcast> BCS;

    public BroadcastList() {
    }

    /**
     * This returns the list held in BCS itself rather than a copy.
     */
    public ArrayList<SysTimeQueryRepVO.M_Broadcast> getM_Broadcast() {
      return this.BCS;
    }
  }

  public class M_Broadcast {
    private String BC;

    public M_Broadcast() {
    }

    public String getBCContent() {
      return this.BC;
    }
  }

  public class TradeMessageList {
    private ArrayList<SysTimeQueryRepVO.M_TradeMessage> TDS;

    public TradeMessageList() {
    }

    public ArrayList<SysTimeQueryRepVO.M_TradeMessage> getM_TradeMessage() {
      return this.TDS;
    }
  }

  public class M_TradeMessage {
    private String OR_N;
    private String TDQTY;
    private String CO_I;

    public M_TradeMessage() {
    }

    /**
     * Unlike the other row classes in this package, which return order numbers as strings, this
     * one converts OR_N to long.
     */
    public long getOrderNO() {
      return StrConvertTool.strToLong(this.OR_N);
    }

    public String getCommodityID() {
      return this.CO_I;
    }

    /**
     * TDQTY goes through two steps, strToDouble and then fmtDoublen with 0 as the second argument,
     * so the quantity comes back as a string rather than a number.
     */
    public String getTradeQuatity() {
      return StrConvertTool.fmtDoublen(StrConvertTool.strToDouble(this.TDQTY), 0);
    }
  }
}
