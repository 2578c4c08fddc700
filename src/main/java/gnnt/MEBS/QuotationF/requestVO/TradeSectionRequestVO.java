package gnnt.MEBS.QuotationF.requestVO;

import java.io.DataOutputStream;
import java.io.IOException;

/**
 * 交易节请求
 * @ClassName: TradeSectionRequestVO
 */
public class TradeSectionRequestVO extends RequestVO
{
    public byte getProtocolName()
    {
        return 8;
    }

    /** 市场id */
    public String marketID;

    @Override
    protected void sendRequest(DataOutputStream outputArray) throws IOException
    {
        outputArray.writeUTF(delNull(this.marketID));
    }

    public String toString()
    {
        String sep = "\n";
        StringBuffer sb = new StringBuffer();
        sb.append("**" + getClass().getName() + "**" + sep);
        sb.append("marketID:" + delNull(this.marketID) + sep);
        return sb.toString();
    }
}
