/*
 * Request object for the "quotationserverinfo" protocol that carries a PIN code and a session ID,
 * and is paired through getRepVO with a new QuotationServerInfoResponseVO.
 */
package gnnt.MEBS.FrameWork.VO.request;

import gnnt.MEBS.FrameWork.VO.response.QuotationServerInfoResponseVO;
import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

/**
 * @see 行情服务器端的设置信息
 */
public class QuotationServerInfoRequestVO extends ReqVO {
    private String PINSCODE;
    private String SESSIONID;

    @Override
    protected void setProtocolName() {
        protocolName = "quotationserverinfo";
    }

    @Override
    public RepVO getRepVO() {
        return new QuotationServerInfoResponseVO();
    }


    public String getPinsCode() {
        return PINSCODE;
    }

    public void setPinsCode(String pinsCode) {
        this.PINSCODE = pinsCode;
    }

    /**
     * The boxed Long is turned into text with toString, so a null argument throws
     * NullPointerException.
     */
    public void setSessionID(Long sessionID) {
        this.SESSIONID = sessionID.toString();
    }

    /**
     * The stored text is parsed back into a Long through StrConvertTool.strToLong.
     */
    public Long getSessionID() {
        return StrConvertTool.strToLong(SESSIONID);
    }

}
