/*
 * Request object for the "logon" protocol that holds the user ID, password, logon way, logon type,
 * device ID and market ID as strings, and is paired through getRepVO with a new LogonResponseVO.
 * The logon way starts at "2" and has a getter but no setter, so every instance of this class
 * carries that value. Logon type and market ID are passed in as ints and stored as their decimal
 * text.
 */
package gnnt.MEBS.FrameWork.VO.request;

import gnnt.MEBS.FrameWork.VO.response.LogonResponseVO;
import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;

/**
 * @see 用户登录
 */
public class LogonRequestVO extends ReqVO {

    /**
     * 用户Id
     **/
    private String USERID;
    /**
     * 登录密码
     **/
    private String PASSWORD;
    /**
     * 登录方式
     **/
    private String LOGONWAY = "2";
    /**
     * 登录类型
     **/
    private String LOGONTYPE;
    /**
     * 设备号
     **/
    private String DEVICEID;
    /**
     * 标识登陆的交易模块
     **/
    private String MARKETID;

    @Override
    protected void setProtocolName() {
        protocolName = "logon";
    }

    @Override
    public RepVO getRepVO() {
        return new LogonResponseVO();
    }


    public String getUserID() {
        return USERID;
    }

    public void setUserID(String userID) {
        this.USERID = userID;
    }

    public String getPassword() {
        return PASSWORD;
    }

    public void setPassword(String password) {
        this.PASSWORD = password;
    }

    public String getLogonWay() {
        return LOGONWAY;
    }

    public String getLogonType() {
        return LOGONTYPE;
    }

    /**
     * An int such as 1 is stored as "1", so getLogonType returns text rather than a number, and
     * the same holds for the market ID.
     */
    public void setLogonType(int logonType) {
        this.LOGONTYPE = String.valueOf(logonType);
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
