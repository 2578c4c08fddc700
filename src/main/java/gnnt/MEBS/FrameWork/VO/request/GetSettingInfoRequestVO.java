/*
 * Request object for the "getci" protocol that names one setting by user, market, mode and key,
 * along with a PIN code and session, and is paired through getRepVO with a new
 * GetSettingInfoResponseVO. All six values are kept as strings, and only the session ID is
 * converted when it is set.
 */
package gnnt.MEBS.FrameWork.VO.request;

import gnnt.MEBS.FrameWork.VO.response.GetSettingInfoResponseVO;
import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;

/**
 * @see 获取用户设置信息
 */
public class GetSettingInfoRequestVO extends ReqVO {
    private String PINSCODE;
    private String SESSIONID;
    private String USERID;
    private String MARKETID;
    private String MODEID;
    private String KEY;

    @Override
    protected void setProtocolName() {
        protocolName = "getci";
    }

    @Override
    public RepVO getRepVO() {
        return new GetSettingInfoResponseVO();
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
     * The session arrives as a long and is stored as its decimal string, so 7 is held as "7".
     * getSessionID hands back that string, not the number.
     */
    public void setSessionID(long sessionid) {
        this.SESSIONID = String.valueOf(sessionid);
    }

    public String getUserID() {
        return USERID;
    }

    public void setUserID(String userID) {
        this.USERID = userID;
    }

    public String getMarketID() {
        return MARKETID;
    }

    public void setMarketID(String marketID) {
        this.MARKETID = marketID;
    }

    public String getModeID() {
        return MODEID;
    }

    public void setModeID(String modeID) {
        this.MODEID = modeID;
    }

    public String getKey() {
        return KEY;
    }

    public void setKey(String key) {
        this.KEY = key;
    }

}
