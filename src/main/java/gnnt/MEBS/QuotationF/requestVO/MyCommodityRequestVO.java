/*
 * Sends the user's chosen commodities under protocol 19 as an int count followed by
 * market/commodity id pairs.
 */
package gnnt.MEBS.QuotationF.requestVO;

import gnnt.MEBS.QuotationF.VO.CommodityInfo;

import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 自选商品请求 vo
 * @ClassName: MyCommodityRequestVO
 */
public class MyCommodityRequestVO extends RequestVO
{
    /** 商品信息list */
    public List<CommodityInfo> myCommodityList = new ArrayList<CommodityInfo>();
    
    /** 协议号 */
    public byte getProtocolName()
    {
        return 19;
    }
    
    @Override
    protected void sendRequest(DataOutputStream outputArray)
            throws IOException
    {
        // An empty list writes nothing, so the request carries only the protocol byte and no zero
        // count. With two entries it sends 2 and then two id pairs.
        if (myCommodityList.size() != 0)
        {
            outputArray.writeInt(myCommodityList.size());
            for (int i = 0; i < myCommodityList.size(); i++)
            {
                CommodityInfo commodityInfo = myCommodityList.get(i);
                // These ids skip delNull. A null id raises NullPointerException in writeUTF; the
                // base class logs it without rethrowing and sends nothing.
                outputArray.writeUTF(commodityInfo.marketID);
                outputArray.writeUTF(commodityInfo.commodityID);
            }
        }
    }
    
    public String toString()
    {
        String sep = "\n";
        StringBuffer sb = new StringBuffer();
        sb.append("**" + getClass().getName() + "**" + sep);
        sb.append(" myCommodityList.size():" + myCommodityList.size() + sep);
        for (int i = 0; i < myCommodityList.size(); i++)
        {
            sb.append(myCommodityList.get(i).toString());
            sb.append(sep);
        }
        return sb.toString();
    }
}
