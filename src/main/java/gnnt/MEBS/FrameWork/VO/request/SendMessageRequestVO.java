/*
 * Request object for the "sm" protocol that carries a phone number, a market ID and a message
 * type, and is paired through getRepVO with a new SendMessageResponseVO.
 */
package gnnt.MEBS.FrameWork.VO.request;

import gnnt.MEBS.FrameWork.VO.response.SendMessageResponseVO;
import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;

/**
 * @see 发送短信
 */
public class SendMessageRequestVO extends ReqVO {
    private String PHONE;
    private String MARKETID;
    private String TYPE;

    @Override
    protected void setProtocolName() {
        protocolName = "sm";
    }

    @Override
    public RepVO getRepVO() {
        return new SendMessageResponseVO();
    }

    public void setPhone(String phone) {
        this.PHONE = phone;
    }

    public void setMarketID(int marketId) {
        this.MARKETID = String.valueOf(marketId);
    }

    /**
     * Like the market ID above, the int type is stored as decimal text, so 1 becomes "1", and
     * getTYPE returns that string unchanged.
     */
    public void setType(int type) {
        this.TYPE = String.valueOf(type);
    }

    public String getPHONE() {
        return PHONE;
    }

    public String getMARKETID() {
        return MARKETID;
    }

    public String getTYPE() {
        return TYPE;
    }
}
