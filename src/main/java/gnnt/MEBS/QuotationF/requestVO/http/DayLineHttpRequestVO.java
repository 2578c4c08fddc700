package gnnt.MEBS.QuotationF.requestVO.http;

/**
 * 日K线历史数据请求
 */
public class DayLineHttpRequestVO extends HttpRequestVO
{
    /** 市场id */
    public String marketID;
    /** 商品id */
    public String commodityID;

    /** 协议号 */
    public byte getProtocolName()
    {
        return 100;
    }
}
