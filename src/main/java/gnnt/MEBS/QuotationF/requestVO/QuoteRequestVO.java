/*
 * Builds a protocol-4 request for one commodity's quote. After the base class's protocol byte it
 * sends the market id, the commodity id and a time-range string.
 */
package gnnt.MEBS.QuotationF.requestVO;

import gnnt.MEBS.QuotationF.VO.CommodityInfo;

import java.io.DataOutputStream;
import java.io.IOException;

/**
 * 行情信息请求
 * @ClassName: QuoteRequestVO
 */
public class QuoteRequestVO extends RequestVO
{
    /** 商品信息 */
    public CommodityInfo commodityInfo;
    /** 商品最新的50条数据中的时间段了，HH:MM-HH：MM*/
    /** 对于24小时市场，该字段格式为时间戳区间** ， 即**_**两个bigint型时间戳 **/
    public String        time;

    /** 协议号 */
    public byte getProtocolName()
    {
        return 4;
    }

    /** 请求信息 */
    @Override
    protected void sendRequest(DataOutputStream outputArray)
            throws IOException
    {
        outputArray.writeUTF(delNull(commodityInfo.marketID));
        outputArray.writeUTF(delNull(commodityInfo.commodityID));
        // A null time is sent as an empty string. Any other text goes out unchanged, so its format
        // (HH:MM-HH:MM, or two timestamps joined by an underscore) is up to the caller.
        outputArray.writeUTF(delNull(time));
    }

    public String toString()
    {
        String sep = "\n";
        StringBuffer sb = new StringBuffer();
        sb.append("**" + getClass().getName() + "**" + sep);
        sb.append("marketID:" + commodityInfo.marketID + sep);
        sb.append("commodityID:" + commodityInfo.commodityID + sep);
        sb.append("morStr:" + delNull(time));
        return sb.toString();
    }
}
