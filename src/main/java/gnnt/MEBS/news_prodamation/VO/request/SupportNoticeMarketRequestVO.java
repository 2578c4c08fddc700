/*
 * Request for the "supportnoticemarket" protocol with a pins code and a session id; getRepVO
 * returns a new SupportNoticeMarketResponseVO on each call.
 */
package gnnt.MEBS.news_prodamation.VO.request;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;
import gnnt.MEBS.news_prodamation.VO.response.SupportNoticeMarketResponseVO;

/**
 * 获取支持服务器接收功能的市场
 */
public class SupportNoticeMarketRequestVO extends ReqVO {
    private String PINSCODE;
    private String SESSIONID;

    @Override
    protected void setProtocolName() {
        protocolName = "supportnoticemarket";
    }

    @Override
    public RepVO getRepVO() {
        return new SupportNoticeMarketResponseVO();
    }

    public String getPinsCode() {
        return PINSCODE;
    }

    public void setPinsCode(String pinsCode) {
        PINSCODE = pinsCode;
    }

    public String getSessionID() {
        return SESSIONID;
    }

    public void setSessionID(long sessionID) {
        // The long session id is stored as decimal text; both fields stay null until their setters
        // run.
        this.SESSIONID = String.valueOf(sessionID);
    }
}
