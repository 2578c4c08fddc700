/*
 * Request object for the "startdeviceinfo" protocol that carries device details (ID, type, model,
 * brand, network type and network provider), a push token, a market ID and a PIN code, and is
 * paired through getRepVO with a new StartDeviceInfoResponseVO. The device type starts at "2" and
 * keeps that value unless setDeviceType replaces it. The market ID is the only value taken as a
 * number and stored as decimal text, and every other setter keeps the caller's string.
 */
package gnnt.MEBS.FrameWork.VO.request;

import gnnt.MEBS.FrameWork.VO.response.StartDeviceInfoResponseVO;
import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;

/**
 * @see 启动时上报设备信息
 */
public class StartDeviceInfoRequestVO extends ReqVO {

    /**
     * 设备号
     **/
    private String DEVICEID;
    /**
     * 标识登陆的交易模块
     **/
    private String MARKETID;
    /**
     * 设备类型
     **/
    private String DEVICETYPE = "2";

    /**
     * 设备型号，或版本号
     **/
    private String MODEL;
    /**
     * 品牌
     **/
    private String BRAND;
    /**
     * 网络制式
     **/
    private String NETWORKTYPE;
    /**
     * 运营商
     **/
    private String NETPROVIDER;

    /**
     * 推送唯一标识
     **/
    private String TOKEN;
    private String PINSCODE;

    @Override
    protected void setProtocolName() {
        protocolName = "startdeviceinfo";
    }

    @Override
    public RepVO getRepVO() {
        return new StartDeviceInfoResponseVO();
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

    /**
     * An int market such as 2 is stored as "2", and getMarketID returns that text.
     */
    public void setMarketID(int marketID) {
        this.MARKETID = String.valueOf(marketID);
    }

    public String getDeviceType() {
        return DEVICETYPE;
    }

    /**
     * Replaces the default "2". Passing null leaves the field null, since no check is made here.
     */
    public void setDeviceType(String deviceType) {
        this.DEVICETYPE = deviceType;
    }

    public String getModel() {
        return MODEL;
    }

    public void setModel(String model) {
        this.MODEL = model;
    }

    public String getBrand() {
        return BRAND;
    }

    public void setBrand(String brand) {
        this.BRAND = brand;
    }

    public String getNetworkType() {
        return NETWORKTYPE;
    }

    public void setNetworkType(String networkType) {
        this.NETWORKTYPE = networkType;
    }

    public String getNetProvider() {
        return NETPROVIDER;
    }

    public void setNetProvider(String netProvider) {
        this.NETPROVIDER = netProvider;
    }

    public String getToken() {
        return TOKEN;
    }

    /**
     * The push token is stored exactly as given, and nothing here requires it to be set.
     */
    public void setToken(String token) {
        this.TOKEN = token;
    }

    public String getPinsCode() {
        return PINSCODE;
    }

    public void setPinsCode(String pinscode) {
        this.PINSCODE = pinscode;
    }

}
