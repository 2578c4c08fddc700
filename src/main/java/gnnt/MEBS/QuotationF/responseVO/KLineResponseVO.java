/*
 * Parses the protocol-21 reply to KLineRequestVO. setValue reads two id strings into a new
 * CommodityInfo, then a short, the K-line type and an int count. It then reads that many bars,
 * each into a KLineData appended to kLineDataList; toString prints the header and every bar.
 */
package gnnt.MEBS.QuotationF.responseVO;

import gnnt.MEBS.QuotationF.VO.CommodityInfo;
import gnnt.MEBS.QuotationF.VO.KLineData;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * k线行情数据返回vo
 * @ClassName: KLineResponseVO
 */
public class KLineResponseVO extends ResponseVO
{
    /** 商品信息 */
    public CommodityInfo commodityInfo;
    /** k线类型 */
    public int           kLineType;
    /** 当前市场的K线快照最近更新文件数（一个文件为本次交易日的一天的全部股票最新数据） */
    /** 对于24小时市场，为服务器最新K线缓存更新时间 **/
    public short         preFileNO;
    /** k线行情数据集合 */
    public List<KLineData> kLineDataList = new ArrayList<KLineData>();
    
    /** 协议号 */
    public byte getProtocolName()
    {
        return 21;
    }
    
    @Override
    public void setValue(DataInputStream reader)
            throws IOException
    {
        // Java evaluates constructor arguments left to right, so the first string on the wire
        // becomes the first argument.
        commodityInfo = new CommodityInfo(reader.readUTF(), reader.readUTF());
        // On the wire the short comes before the type int, the reverse of the field declaration
        // order. Swapping these reads would misalign every bar.
        preFileNO = reader.readShort();
        kLineType= reader.readInt();
        int num = reader.readInt();
        for (int i = 0; i < num; i++)
        {
            KLineData kLineData = new KLineData();
            // Each bar is a long date, four floats, a long amount, a double, a float average and a
            // long count, 52 bytes in all.
            kLineData.date= reader.readLong();
            kLineData.highPrice = reader.readFloat();
            kLineData.lowPrice = reader.readFloat();
            kLineData.openPrice = reader.readFloat();
            kLineData.closePrice = reader.readFloat();
            kLineData.totalAmount = reader.readLong();
            kLineData.totalMoney = reader.readDouble();
            kLineData.averagePrice = reader.readFloat();
            kLineData.tradeCount = reader.readLong();
            kLineDataList.add(kLineData);
        }
    }
    
    public String toString()
    {
        String sep = "\n";
        StringBuffer sb = new StringBuffer();
        sb.append("**" + getClass().getName() + "**" + sep);
        sb.append("commodityID:" + commodityInfo.commodityID + sep);
        sb.append("marketID:" + commodityInfo.marketID + sep);
        sb.append("kLineType:" + kLineType + sep);
        sb.append("preFileNO:" + preFileNO + sep);
        for (int i = 0; i < kLineDataList.size(); i++)
        {
            sb.append(kLineDataList.get(i).toString());
            sb.append(sep);
        }
        return sb.toString();
    }
}
