/*
 * Request object for the "register" protocol that carries a new user's ID, name, password, phone,
 * mail, validation code, device ID and market ID, and is paired through getRepVO with a new
 * RegisterResponseVO. Most values are kept exactly as given, while the market ID is taken as an
 * int and stored as decimal text. The phone is set as a string but read back as a long, so its
 * getter parses the stored text rather than returning it.
 */
package gnnt.MEBS.FrameWork.VO.request;

import gnnt.MEBS.FrameWork.VO.response.RegisterResponseVO;
import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

/**
 * @see 新用户注册
 */
public class RegisterRequestVO extends ReqVO {
    private String USERID;
    private String NAME;
    private String PASSWORD;
    private String PHONE;
    private String MAIL;
    private String VALIDATECODE;
    private String DEVICEID;
    private String MARKETID;

    @Override
    protected void setProtocolName() {
        protocolName = "register";
    }

    @Override
    public RepVO getRepVO() {
        return new RegisterResponseVO();
    }


    public String getUserID() {
        return USERID;
    }

    public void setUserID(String userID) {
        this.USERID = userID;
    }

    public String getName() {
        return NAME;
    }

    public void setName(String name) {
        this.NAME = name;
    }

    public String getPassword() {
        return PASSWORD;
    }

    public void setPassword(String password) {
        this.PASSWORD = password;
    }

    /**
     * Parses PHONE with StrConvertTool.strToLong. Nothing here strips spaces or other characters
     * from the stored string before the parse.
     */
    public long getPhone() {
        return StrConvertTool.strToLong(PHONE);
    }

    public void setPhone(String phone) {
        this.PHONE = phone;
    }

    public String getMail() {
        return MAIL;
    }

    public void setMail(String mail) {
        this.MAIL = mail;
    }

    public String getValidateCode() {
        return VALIDATECODE;
    }

    public void setValidateCode(String validatecode) {
        this.VALIDATECODE = validatecode;
    }

    public String getDeviceID() {
        return DEVICEID;
    }

    public void setDeviceID(String deviceID) {
        this.DEVICEID = deviceID;
    }

    public String getMarketID() {
        return MARKETID;
    }

    public void setMarketID(int marketID) {
        this.MARKETID = String.valueOf(marketID);
    }
}
