/*
 * Request object for the "setci" protocol that writes one setting, addressed by user, market, mode
 * and key and carrying its value, along with a PIN code and session; it is paired through getRepVO
 * with a new SetSettingInfoResponseVO. It has the same fields as GetSettingInfoRequestVO plus
 * VALUE. Only the session ID is converted, from a long to decimal text, and the market ID is taken
 * as a string.
 */
package gnnt.MEBS.FrameWork.VO.request;

import gnnt.MEBS.FrameWork.VO.response.SetSettingInfoResponseVO;
import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;

/**
 * @see 设置用户属性信息
 */
public class SetSettingInfoRequestVO extends ReqVO {
    private String PINSCODE;
    private String SESSIONID;
    private String USERID;
    private String MARKETID;
    private String MODEID;
    private String KEY;
    private String VALUE;

    @Override
    protected void setProtocolName() {
        protocolName = "setci";
    }

    @Override
    public RepVO getRepVO() {
        return new SetSettingInfoResponseVO();
    }

    public String getPinsCode() {
        return PINSCODE;
    }

    public void setPinsCode(String pinscode) {
        this.PINSCODE = pinscode;
    }

    public String getSessionID() {
        return SESSIONID;
    }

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

    public String getValue() {
        return VALUE;
    }

    /**
     * The value is kept as the caller's string, so any non-text setting has to be turned into text
     * before it is set.
     */
    public void setValue(String value) {
        this.VALUE = value;
    }

}
