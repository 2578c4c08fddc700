/*
 * Request object for the "quotationtotrade" protocol that carries a PIN code, a session ID and one
 * quotation ID, and is paired through getRepVO with a new QueryQuoAndTradeRelResponseVO.
 */
package gnnt.MEBS.FrameWork.VO.request;

import gnnt.MEBS.FrameWork.VO.response.QueryQuoAndTradeRelResponseVO;
import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;

/**
 * @see 获取行情报价对应的交易商品
 */
public class QueryQuoAndTradeRelRequestVO extends ReqVO {
    private String PINSCODE;
    private String SESSIONID;
    private String QUOTATIONID;

    @Override
    protected void setProtocolName() {
        protocolName = "quotationtotrade";
    }

    @Override
    public RepVO getRepVO() {
        return new QueryQuoAndTradeRelResponseVO();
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
     * The long session is stored as decimal text, so 12 is held as "12", and getSessionID returns
     * that String.
     */
    public void setSessionID(long sessionid) {
        this.SESSIONID = String.valueOf(sessionid);
    }

    public String getQuotationID() {
        return QUOTATIONID;
    }

    /**
     * The quotation ID is kept as the caller's string, with no conversion.
     */
    public void setQuotationID(String quotationID) {
        this.QUOTATIONID = quotationID;
    }

}
