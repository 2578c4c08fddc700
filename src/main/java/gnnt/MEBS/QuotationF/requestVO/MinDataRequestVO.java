/*
 * Builds a protocol-6 request for intraday minute data on a list of commodities. After the base
 * class's protocol byte, sendRequest writes a one-byte flag and a one-byte count. It then writes a
 * market/commodity id pair for each list entry, followed by the date and time ints in that fixed
 * order.
 */
package gnnt.MEBS.QuotationF.requestVO;

import gnnt.MEBS.QuotationF.VO.CommodityInfo;

import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 当日分时走势数据、 当日分时走势请求vo
 * @ClassName: MinDataRequestVO
 */
public class MinDataRequestVO extends RequestVO
{
    /** 商品信息 */
    public List<CommodityInfo> commodityInfoList = new ArrayList<CommodityInfo>();
    /** 是否所有市场数据 */
    public byte                oneOrManyType;
    /** 日期，为0表示当日的数据，否则表示历史数据 */
    public int                 date              = 0;
    /** 时间，为-1表示已缓存的数据（请求本次交易日上次更新以后的数据），为0表示全部，大于0小于900表示取最新的一定时间范围内的数据（分钟），否则表示从该时间开始（HHMM）至今的数据*/
    /** 对于24小时市场，-1代表取当前已缓存数据，大于0代表该时间戳之后的数据**/
    public int                 time;
    
    /** 协议号 */
    public byte getProtocolName()
    {
        return 6;
    }
    
    @Override
    protected void sendRequest(DataOutputStream outputArray)
            throws IOException
    {
        outputArray.writeByte(oneOrManyType);//是否所有
        // The count is written with writeByte, which keeps only the low eight bits. Three entries
        // go out as 3, but 256 would go out as 0 while all 256 pairs still follow.
        outputArray.writeByte(commodityInfoList.size());
        for (int i = 0; i < commodityInfoList.size(); i++)
        {
            CommodityInfo commodityInfo = commodityInfoList.get(i);
            // Null ids become empty strings so that writeUTF does not throw. Each pair is written
            // market first.
            outputArray.writeUTF(delNull(commodityInfo.marketID));
            outputArray.writeUTF(delNull(commodityInfo.commodityID));
        }
        outputArray.writeInt(date);
        outputArray.writeInt(time);
    }
    
    /**
     * 分时走势里面的相关信息
     * @ClassName: MinData_Request
     */
    public class MinData_Request
    {
        /** 商品id*/
        public String commodityID;
        /** 市场id*/
        public String marketID;
        
        /**
         * As an inner class it calls the enclosing request's delNull, so null ids print as empty
         * text.
         */
        public String toString()
        {
            String sep = "\n";
            StringBuffer sb = new StringBuffer();
            sb.append("**" + getClass().getName() + "**" + sep);
            sb.append("marketID:" + delNull(marketID) + sep);
            sb.append("commodityID:" + delNull(commodityID) + sep);
            return sb.toString();
        }
    }
    
    public String toString()
    {
        String sep = "\n";
        StringBuffer sb = new StringBuffer();
        sb.append("**" + getClass().getName() + "**" + sep);
        sb.append("marketID:" + oneOrManyType + sep);
        sb.append("commodityInfoList.size():" + commodityInfoList.size() + sep);
        for (int i = 0; i < commodityInfoList.size(); i++)
        {
            sb.append(commodityInfoList.get(i).toString());
            sb.append(sep);
        }
        sb.append("date:" + date + sep);
        sb.append("time:" + time + sep);
        return sb.toString();
    }
}
