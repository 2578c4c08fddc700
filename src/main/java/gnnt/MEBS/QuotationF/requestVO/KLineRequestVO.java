/*
 * Asks under protocol 21 for one commodity's K-line series of a chosen type, starting at a given
 * time; KLineResponseVO parses the reply under the same number. After the base class's protocol
 * byte, the body is the market id, the commodity id, a four-byte type and an eight-byte start
 * time.
 */
package gnnt.MEBS.QuotationF.requestVO;

import gnnt.MEBS.QuotationF.VO.CommodityInfo;

import java.io.DataOutputStream;
import java.io.IOException;

/**
 * k线数据请求vo
 * @ClassName: KLineRequestVO
 */
public class KLineRequestVO extends RequestVO
{
    /** 商品信息 */
    public CommodityInfo commodityInfo;
    /**
     * These are values for kLintType. writeInt sends them as-is, so MIN5KLINE goes out as the int
     * 5.
     */
    public static final int DAYKLINE = 0;
    public static final int MINKLINE = 1;
    public static final int MONTHKLINE = 2;
    public static final int MIN5KLINE = 5;
    /** k线类型 */
    public int kLintType;
    /** 日期，为0表示请求本次交易日上次更新以后的数据（当日的数据已在本地缓存，不用重新请求）；否则表示从该日期开始的全部数据*/
    /** 对于24小时市场，该字段为时间 timeStamp**/
    public long startTime;
    
    /** 协议号 */
    public byte getProtocolName()
    {
        return 21;
    }
    
    @Override
    protected void sendRequest(DataOutputStream outputArray)
            throws IOException
    {
        // The ids are not passed through delNull. A null id makes writeUTF throw
        // NullPointerException, which the base send logs without rethrowing, and nothing is sent.
        outputArray.writeUTF(commodityInfo.marketID);
        outputArray.writeUTF(commodityInfo.commodityID);
        outputArray.writeInt(kLintType);
        outputArray.writeLong(startTime);
    }
    
    public String toString()
    {
        String sep = "\n";
        StringBuffer sb = new StringBuffer();
        sb.append("**" + getClass().getName() + "**" + sep);
        sb.append("marketID:" + commodityInfo.marketID + sep);
        sb.append("commodityID:" + commodityInfo.commodityID + sep);
        sb.append("kLintType:" + kLintType + sep);
        sb.append("startTime:" + startTime + sep);
        return sb.toString();
    }
}
