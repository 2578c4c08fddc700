/*
 * Request object for the "getframeservername" protocol, carrying a PIN code and a session ID as
 * strings and paired through getRepVO with a new GetFrameServerNameResponseVO.
 */
package gnnt.MEBS.FrameWork.VO.request;

import gnnt.MEBS.FrameWork.VO.response.GetFrameServerNameResponseVO;
import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;

/**
 * @see 获取框架模块名称集
 */
public class GetFrameServerNameRequestVO extends ReqVO {
    private String PINSCODE;
    private String SESSIONID;

    @Override
    protected void setProtocolName() {
        protocolName = "getframeservername";
    }

    @Override
    public RepVO getRepVO() {
        return new GetFrameServerNameResponseVO();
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

    /**
     * The long session ID is stored as its decimal text, so getSessionID returns a String; for
     * example, 1024 is held as "1024".
     */
    public void setSessionID(long sessionID) {
        this.SESSIONID = String.valueOf(sessionID);
    }

}
