/*
 * Request object for the "marketlogoninfo" protocol that carries a PIN code, session ID, market ID
 * and trader ID, and is paired through getRepVO with a new MarketLogonInfoResponseVO. Session and
 * market IDs are passed in as numbers and stored as decimal text, while the PIN code and trader ID
 * are kept as given.
 */
package gnnt.MEBS.FrameWork.VO.request;

import gnnt.MEBS.FrameWork.VO.response.MarketLogonInfoResponseVO;
import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;

/**
 * @see 交易平台登录信息
 */
public class MarketLogonInfoRequestVO extends ReqVO {
    private String PINSCODE;
    private String SESSIONID;
    private String MARKETID;
    private String TRADERID;

    @Override
    protected void setProtocolName() {
        protocolName = "marketlogoninfo";
    }

    @Override
    public RepVO getRepVO() {
        return new MarketLogonInfoResponseVO();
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

    /**
     * A market number such as 3 is held as "3", and getMarketID returns that text.
     */
    public void setMarketID(int marketID) {
        this.MARKETID = String.valueOf(marketID);
    }

    public String getTraderID() {
        return TRADERID;
    }

    public void setTraderID(String traderID) {
        this.TRADERID = traderID;
    }

}
