/*
 * Builds a protocol-5 sort request for one market. After the base class's protocol byte it writes
 * the market id, two single-byte selectors and four ints (start, end, date and time). The receiver
 * reads these by position, so the order is fixed.
 */
package gnnt.MEBS.QuotationF.requestVO;

import java.io.DataOutputStream;
import java.io.IOException;

/**
 * 排序请求vo
 * @ClassName: SortRequestVO
 */
public class SortRequestVO extends RequestVO
{
    /** 市场id */
    public String marketID;
    /** 若其值为0，则为全部类型，为1则为持仓（仅合约），为2则为报价(仅股票) */
    public byte   sortType;
    /** 排序方式 */
    public byte   sequenceType;
    /** 开始号，为0则为头部，> 0为尾部，默认为0 */
    public int    startNum;
    /** 结束号，为0为尾部，>0为查询范围，默认为500(股票默认为-1) */
    public int    endNum;
    /** 请求的那一天的整型年月日，2011.0520*/
    public int    date        = 0;
    /** 时间，为-1表示已缓存的数据（请求本次交易日上次更新以后的数据），为0表示全部，大于0小于900表示取最新的一定时间范围内的数据（分钟），否则表示从该时间开始（HHMM）至今的数据*/
    /** 对于24小时市场，-1代表取当前已缓存数据，大于0代表该时间戳之后的数据**/
    public int    time;
    
    /** 协议号 */
    public byte getProtocolName()
    {
        return 5;
    }
    
    @Override
    protected void sendRequest(DataOutputStream outputArray)
            throws IOException
    {
        // A null marketID goes out as an empty string, so writeUTF never sees null.
        outputArray.writeUTF(delNull(marketID));
        outputArray.writeByte(sortType);
        outputArray.writeByte(sequenceType);
        // Unassigned ints go out as 0, which is Java's field default, so callers must set endNum
        // themselves to send a non-zero range.
        outputArray.writeInt(startNum);
        outputArray.writeInt(endNum);
        outputArray.writeInt(date);
        outputArray.writeInt(time);
    }
    
    public String toString()
    {
        String sep = "\n";
        StringBuffer sb = new StringBuffer();
        sb.append("**" + getClass().getName() + "**" + sep);
        sb.append("marketID:" + delNull(marketID) + sep);
        sb.append("sortType:" + sortType + sep);
        sb.append("sequenceType:" + sequenceType + sep);
        sb.append("startNum:" + startNum + sep);
        sb.append("endNum:" + endNum + sep);
        sb.append("date:" + date + sep);
        sb.append("time:" + time + sep);
        return sb.toString();
    }
}
