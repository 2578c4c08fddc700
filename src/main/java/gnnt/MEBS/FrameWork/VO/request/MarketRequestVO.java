/*
 * Request object for the "allmarket" protocol that carries a PIN code, session ID, market ID and
 * update time, and is paired through getRepVO with a new MarketResponseVO. Each numeric input is
 * stored as decimal text, so each getter returns a String whatever type its setter took.
 */
package gnnt.MEBS.FrameWork.VO.request;

import gnnt.MEBS.FrameWork.VO.response.MarketResponseVO;
import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;

/**
 * @see 所有交易平台信息
 */
public class MarketRequestVO extends ReqVO {
    private String PINSCODE;
    private String SESSIONID;
    private String MARKETID;
    private String UPTIME;

    @Override
    protected void setProtocolName() {
        protocolName = "allmarket";
    }

    @Override
    public RepVO getRepVO() {
        return new MarketResponseVO();
    }


    public String getPinsCode() {
        return PINSCODE;
    }

    public void setPinsCode(String pinsCode) {
        this.PINSCODE = pinsCode;
    }

    public String getSessionID() {
        return SESSIONID;
    }

    public void setSessionID(long sessionID) {
        this.SESSIONID = String.valueOf(sessionID);
    }

    public String getMarketID() {
        return MARKETID;
    }

    public void setMarketID(int marketID) {
        this.MARKETID = String.valueOf(marketID);
    }

    public String getUptime() {
        return UPTIME;
    }

    /**
     * The long time value is kept as text, so 0 becomes "0". Nothing here checks or converts its
     * unit.
     */
    public void setUptime(long uptime) {
        this.UPTIME = String.valueOf(uptime);
    }


}
