/*
 * Request for the "tradeserverinfo" protocol with market ID, pins code, session ID and trade model
 * ID, all held as strings. Numeric setters store the toString of the boxed value, and numeric
 * getters parse it back with StrConvertTool. For example, setTradeModelID(3) stores "3" and
 * getTradeModelID() returns 3.
 */
package gnnt.MEBS.FrameWork.VO.request;

import gnnt.MEBS.FrameWork.VO.response.TradeServerInfoResponseVO;
import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

public class TradeServerInfoRequestVO extends ReqVO {

    private String  MARKETID;
    private String  PINSCODE;
    private String	SESSIONID;
    private String  TRADEMODELID;

    @Override
    protected void setProtocolName() {
        // Fills the protocolName field inherited from ReqVO.
        this.protocolName = "tradeserverinfo";
    }

    @Override
    public RepVO getRepVO() {
        // Creates a new TradeServerInfoResponseVO on every call, so response objects are never
        // shared between calls.
        return new TradeServerInfoResponseVO();
    }

    public int getMarketID() { return StrConvertTool.strToInt(MARKETID); }
    public void setMarketID(Integer marketID) { MARKETID = marketID.toString(); }
    public String getPinsCode() { return PINSCODE; }
    public void setPinsCode(String pinsCode) { PINSCODE = pinsCode; }
    public void setSessionID(Long sessionID) { SESSIONID = sessionID.toString(); }
    public Long getSessionID() { return StrConvertTool.strToLong(SESSIONID); }
    public int getTradeModelID() { return StrConvertTool.strToInt(TRADEMODELID); }
    /**
     * A null tradeModelID throws NullPointerException from toString.
     */
    public void setTradeModelID(Integer tradeModelID) { TRADEMODELID = tradeModelID.toString(); }

}
