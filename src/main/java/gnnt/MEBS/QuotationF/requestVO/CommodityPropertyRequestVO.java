package gnnt.MEBS.QuotationF.requestVO;

import java.io.DataOutputStream;
import java.io.IOException;

/**
 * 商品静态信息请求
 * @ClassName: CommodityPropertyRequestVO
 */
public class CommodityPropertyRequestVO extends RequestVO
{
    public byte getProtocolName()
    {
        return 3;
    }

    /** 市场id */
    public String marketID;
    /** 商品id 为空时请求整个市场 */
    public String commodityID;
    /** 上次应答的日期 0为全部 */
    public int date;
    /** 上次应答的时间 0为全部 */
    public int time;

    @Override
    protected void sendRequest(DataOutputStream outputArray) throws IOException
    {
        outputArray.writeUTF(delNull(this.marketID));
        outputArray.writeUTF(delNull(this.commodityID));
        outputArray.writeInt(this.date);
        outputArray.writeInt(this.time);
    }

    public String toString()
    {
        String sep = "\n";
        StringBuffer sb = new StringBuffer();
        sb.append("**" + getClass().getName() + "**" + sep);
        sb.append("marketID:" + delNull(this.marketID) + sep);
        sb.append("commodityID:" + delNull(this.commodityID) + sep);
        sb.append("date:" + this.date + sep);
        sb.append("time:" + this.time + sep);
        return sb.toString();
    }
}
