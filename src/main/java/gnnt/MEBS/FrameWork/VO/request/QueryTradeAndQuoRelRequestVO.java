/*
 * Request object for the "tradetoquotation" protocol that carries a PIN code, a session ID and a
 * market ID, and is paired through getRepVO with a new QueryTradeAndQuoRelResponseVO.
 */
package gnnt.MEBS.FrameWork.VO.request;

import gnnt.MEBS.FrameWork.VO.response.QueryTradeAndQuoRelResponseVO;
import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;

/**
 * @see 获取交易平台对应的行情报价
 */
public class QueryTradeAndQuoRelRequestVO extends ReqVO {
    private String PINSCODE;
    private String SESSIONID;
    private String MARKETID;

    @Override
    protected void setProtocolName() {
        protocolName = "tradetoquotation";

    }

    @Override
    public RepVO getRepVO() {
        return new QueryTradeAndQuoRelResponseVO();
    }

    public String getPINSCODE() {
        return PINSCODE;
    }

    public void setPinsCode(String pinscode) {
        this.PINSCODE = pinscode;
    }

    public String getSessionID() {
        return SESSIONID;
    }

    /**
     * Session IDs are passed in as long and kept as decimal text, so 9 is held as "9".
     */
    public void setSessionID(long sessionid) {
        this.SESSIONID = String.valueOf(sessionid);
    }

    public String getMarketID() {
        return MARKETID;
    }

    /**
     * Unlike the market setters in the logon and market requests, which take an int, this one
     * stores the caller's string as is.
     */
    public void setMarketID(String marketID) {
        this.MARKETID = marketID;
    }
}
