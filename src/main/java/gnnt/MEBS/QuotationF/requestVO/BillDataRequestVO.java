/*
 * Builds the body of a protocol-7 request for one commodity's trade records in a start/end range;
 * BillDataResponseVO parses the reply under the same number. The base class writes the protocol
 * byte, calls sendRequest here to append the fields, then sends the whole buffer in one socket
 * write.
 */
package gnnt.MEBS.QuotationF.requestVO;

import gnnt.MEBS.QuotationF.VO.CommodityInfo;

import java.io.DataOutputStream;
import java.io.IOException;

/**
 * 一分钟分时走势成交量、一分钟分时走势 请求vo
 * @ClassName: BillDataRequestVO
 */
public class BillDataRequestVO extends RequestVO
{
    /** 商品信息 */
    public CommodityInfo commodityInfo;
    /** true为清算，false为平仓 */
    public boolean       isJoinCalculate;
    /** 开始号，0表示尾部，-1表示头部，> 0表示增量，默认为0*/
    public long          startNum;
    /** 结束号，0表示尾部，-1表示头部，> 0表示查询范围，默认为-1*/
    public long          endNum;
    /** 用于以后扩展 */
    public String        moreStr;
    
    /** 协议号 */
    public byte getProtocolName()
    {
        return 7;
    }
    
    @Override
    protected void sendRequest(DataOutputStream outputArray)
            throws IOException
    {
        // commodityInfo itself must be set. delNull only turns null id strings into empty strings,
        // because writeUTF cannot take null.
        outputArray.writeUTF(delNull(commodityInfo.marketID));
        outputArray.writeUTF(delNull(commodityInfo.commodityID));
        outputArray.writeByte(isJoinCalculate?(byte)1:(byte)0);//写入布尔值。若 v 为 true，则此方法写入 byte 值 1，否则写入 byte 值 0
        // startNum and endNum go out as 8-byte longs in this order, so sentinel values such as 0
        // and -1 reach the server unchanged.
        outputArray.writeLong(startNum);
        outputArray.writeLong(endNum);
        outputArray.writeUTF(delNull(moreStr));
    }
    
    public String toString()
    {
        String sep = "\n";
        StringBuffer sb = new StringBuffer();
        sb.append("**" + getClass().getName() + "**" + sep);
        sb.append("marketID:" + commodityInfo.marketID + sep);
        sb.append("commodityID:" + commodityInfo.commodityID + sep);
        sb.append("isJoinCalculate:" + isJoinCalculate + sep);
        sb.append("startNum:" + startNum + sep);
        sb.append("endNum:" + endNum + sep);
        sb.append("morStr:" + delNull(moreStr));
        return sb.toString();
    }
}
