/*
 * Builds a protocol-10 market ranking request that sends a market id and a count after the base
 * class's protocol byte.
 */
package gnnt.MEBS.QuotationF.requestVO;

import java.io.DataOutputStream;
import java.io.IOException;

/**
 * 市场排名请求 vo
 * @ClassName: MarketSortRequestVO
 */
public class MarketSortRequestVO extends RequestVO
{
    public byte getProtocolName()
    {
        return 10;
    }

    /** 市场id 为空时返回用户有权限的所有市场 */
    public String marketID;
    /** 交易商品个数（大于0返回最新的 -1 返回所有 */
    public int num;

    @Override
    protected void sendRequest(DataOutputStream outputArray) throws IOException
    {
        // A null marketID is sent as an empty string, which the field note reads as asking for
        // every market the user may see.
        if (this.marketID == null)
        {
            outputArray.writeUTF("");
        }
        else
        {
            outputArray.writeUTF(this.marketID);
        }
        outputArray.writeInt(this.num);
    }

    public String toString()
    {
        String sep = "\n";
        StringBuffer sb = new StringBuffer();
        sb.append("**" + getClass().getName() + "**" + sep);
        sb.append("marketID:" + delNull(this.marketID) + sep);
        sb.append("num:" + this.num + sep);
        return sb.toString();
    }
}
