/*
 * Request object for the "logoutuser" protocol that carries a user ID and a session ID and is
 * paired through getRepVO with a new LogoutUserResponseVO.
 */
package gnnt.MEBS.FrameWork.VO.request;

import gnnt.MEBS.FrameWork.VO.response.LogoutUserResponseVO;
import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

/**
 * @see 注销登录用户
 */
public class LogoutUserRequestVO extends ReqVO {
    private String USERID;
    private String SESSIONID;

    @Override
    protected void setProtocolName() {
        protocolName = "logoutuser";
    }

    @Override
    public RepVO getRepVO() {
        return new LogoutUserResponseVO();
    }

    public void setUserID(String userID) {
        this.USERID = userID;
    }

    public String getUserID() {
        return USERID;
    }

    /**
     * Calls toString on the boxed Long, so a null argument throws NullPointerException; 55L is
     * stored as "55".
     */
    public void setSessionID(Long sessionID) {
        this.SESSIONID = sessionID.toString();
    }

    /**
     * Parses the stored text back into a Long with StrConvertTool.strToLong instead of returning
     * the string.
     */
    public Long getSessionID() {
        return StrConvertTool.strToLong(SESSIONID);
    }
}
