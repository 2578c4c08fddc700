/*
 * Request object for the "modifypassword" protocol that sends the session ID, PIN code, old
 * password and new password, and is paired through getRepVO with a new ModifyPasswordResponseVO.
 * The passwords and PIN are kept as given. Only the session ID is converted: to text when it is
 * set, and back to a Long when it is read.
 */
package gnnt.MEBS.FrameWork.VO.request;

import gnnt.MEBS.FrameWork.VO.response.ModifyPasswordResponseVO;
import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

/**
 * @see 修改当前用户的登录密码
 */
public class ModifyPasswordRequestVO extends ReqVO {
    private String SESSIONID;
    private String PINSCODE;
    private String OLDPASSWORD;
    private String NEWPASSWORD;

    @Override
    protected void setProtocolName() {
        protocolName = "modifypassword";
    }

    @Override
    public RepVO getRepVO() {
        return new ModifyPasswordResponseVO();
    }

    public String getPinsCode() {
        return PINSCODE;
    }

    public void setPinsCode(String pinsCode) {
        this.PINSCODE = pinsCode;
    }

    /**
     * A null Long makes toString throw NullPointerException, so callers must pass an actual
     * session ID.
     */
    public void setSessionID(Long sessionID) {
        this.SESSIONID = sessionID.toString();
    }

    public Long getSessionID() {
        return StrConvertTool.strToLong(SESSIONID);
    }

    public String getOldPassword() {
        return OLDPASSWORD;
    }

    public void setOldPassword(String oldPassword) {
        this.OLDPASSWORD = oldPassword;
    }

    public String getNewPassword() {
        return NEWPASSWORD;
    }

    public void setNewPassword(String newPassword) {
        this.NEWPASSWORD = newPassword;
    }
}
