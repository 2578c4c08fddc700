/*
 * Request object for the "getuseridbyphone" protocol that carries a phone number and a validation
 * code, both kept exactly as given, and is paired through getRepVO with a new
 * GetUserIDByPhoneResponseVO.
 */
package gnnt.MEBS.FrameWork.VO.request;

import gnnt.MEBS.FrameWork.VO.response.GetUserIDByPhoneResponseVO;
import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;

/**
 * @see 通过用户手机号和验证码获取用户ID
 */
public class GetUserIDByPhoneRequestVO extends ReqVO {
    private String PHONE;
    private String VALIDATECODE;

    @Override
    protected void setProtocolName() {
        protocolName = "getuseridbyphone";
    }

    @Override
    public RepVO getRepVO() {
        return new GetUserIDByPhoneResponseVO();
    }

    public String getPhone() {
        return PHONE;
    }

    public void setPhone(String phone) {
        this.PHONE = phone;
    }

    public String getValidateCode() {
        return VALIDATECODE;
    }

    /**
     * The code is stored as plain text, and nothing here checks its length or form.
     */
    public void setValidateCode(String validateCode) {
        this.VALIDATECODE = validateCode;
    }
}
