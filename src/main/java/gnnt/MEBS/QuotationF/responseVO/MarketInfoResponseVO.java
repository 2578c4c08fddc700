/*
 * Parses the protocol-1 market list reply. setValue reads an int count, then each market's id,
 * name, type and commodity count, and finally a trailing timeInterval int. toString prints
 * timeInterval before the markets even though it arrives last.
 */
package gnnt.MEBS.QuotationF.responseVO;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 市场信息 vo
 * @ClassName: MarketInfoResponseVO
 */
public class MarketInfoResponseVO extends ResponseVO
{
    /**
     * This int is read after every MarketInfo entry, so it holds a real value only once the whole
     * list has been consumed.
     */
    public int                     timeInterval;
    /** 市场信息数据集合 */
    public List<MarketInfo> marketInfoList = new ArrayList<MarketInfo>();
    
    /** 协议号 */
    public byte getProtocolName()
    {
        return 1;
    }
    
    @Override
    public void setValue(DataInputStream reader)
            throws IOException
    {
        int numMarket = reader.readInt();
        // A zero or negative count skips the loop, and the next four bytes are then read as
        // timeInterval.
        for (int i = 0; i < numMarket; i++)
        {
            MarketInfo marketInfo = new MarketInfo();
            marketInfo.marketID = reader.readUTF();
            marketInfo.marketName = reader.readUTF();
            marketInfo.marketType = reader.readInt();
            marketInfo.commodityNum = reader.readInt();
            marketInfoList.add(marketInfo);
        }
        timeInterval = reader.readInt();
    }
    
    public String toString()
    {
        String sep = "\n";
        StringBuffer sb = new StringBuffer();
        sb.append("**" + getClass().getName() + "**" + sep);
        sb.append("timeInterval:" + timeInterval + sep);
        for (int i = 0; i < marketInfoList.size(); i++)
        {
            sb.append(marketInfoList.get(i).toString());
            sb.append(sep);
        }
        return sb.toString();
    }
    
    /**
     * Holds one market's entry. marketType keeps the raw int, whose meanings are listed in its
     * field note.
     */
    public class MarketInfo
    {
        /** 市场id */
        public String marketID;
        /** 市场名称 */
        public String marketName;
        /** 市场类型，1为竞价，2为连续，4为撮合，5为匹配，6为会员*/  
        public int    marketType;
        /** 商的商品的总个数 */
        public int   commodityNum;
        
        public String toString()
        {
            String sep = "\n";
            StringBuffer sb = new StringBuffer();
            sb.append("**" + getClass().getName() + "**" + sep);
            sb.append("marketID:" + marketID + sep);
            sb.append("marketName:" + marketName + sep);
            sb.append("marketType:" + marketType + sep);
            sb.append("commodityNum:" + commodityNum + sep);
            return sb.toString();
        }
    }
}
