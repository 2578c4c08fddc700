/*
 * Parses the protocol-3 reply that describes commodities. setValue reads a date, a time and an int
 * count. For each commodity it then reads the ids, unit, name, status, industry and region, a
 * counted list of pinyin strings, a counted list of trading-section ints and the minimum price
 * step, and appends the entry to commodityPropertyList. getPrecision later turns a commodity's
 * status and price step into a number of decimal places.
 */
package gnnt.MEBS.QuotationF.responseVO;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 请求行情信息返回 vo
 * @ClassName: CommodityPropertyResponseVO
 */
public class CommodityPropertyResponseVO extends ResponseVO
{
    /** 日期 */
    public int                           date;
    /** 时间 */
    public int                           time;
    /** 商品的属性集合list */
    public List<CommodityProperty>       commodityPropertyList = new ArrayList<CommodityProperty>();
    
    /** 协议号 */
    public byte getProtocolName()
    {
        return 3;
    }
    
    @Override
    public void setValue(DataInputStream reader)
            throws IOException
    {
        date = reader.readInt();
        time = reader.readInt();
        int numCommodityProperty = reader.readInt();
        // Each commodity holds two nested counted lists. The reader must consume exactly numPinyin
        // strings and numTradeSec ints before minFloat, or every later commodity decodes from the
        // wrong offset.
        for (int i = 0; i < numCommodityProperty; i++)
        {
            CommodityProperty commodityProperty = new CommodityProperty();
            commodityProperty.commodityID = reader.readUTF();
            commodityProperty.marketID = reader.readUTF();
            commodityProperty.unit = reader.readFloat();
            commodityProperty.commodityName = reader.readUTF();
            commodityProperty.status = reader.readInt();
            commodityProperty.industry = reader.readUTF();
            commodityProperty.region = reader.readUTF();
            int numPinyin = reader.readInt();
            for (int j = 0; j < numPinyin; j++)
            {
                String pinyin = reader.readUTF();
                commodityProperty.pinyinList.add(pinyin);
            }
            int numTradeSec = reader.readInt();
            for (int j = 0; j < numTradeSec; j++)
            {
                Integer tradeSec = reader.readInt();
                commodityProperty.tradeSecNoList.add(tradeSec);
            }
            // The primitive from readFloat is boxed into the Float field, so minFloat is non-null
            // only once setValue has filled this entry.
            commodityProperty.minFloat = reader.readFloat();
            commodityPropertyList.add(commodityProperty);
        }
    }
    
    public String toString()
    {
        String sep = "\n";
        StringBuffer sb = new StringBuffer();
        sb.append("**" + getClass().getName() + "**" + sep);
        sb.append("date:" + date + sep);
        sb.append("time:" + time + sep);
        for (int i = 0; i < commodityPropertyList.size(); i++)
        {
            sb.append(commodityPropertyList.get(i).toString());
            sb.append(sep);
        }
        return sb.toString();
    }
    
    /**
     * Holds one commodity's properties. The TYPE_ constants name values of status, and
     * getPrecision switches on them.
     */
    public class CommodityProperty
    {
        public static final int TYPE_CANCEL     = 1;
        public static final int TYPE_COMMON     = 0;
        public static final int TYPE_INDEX      = 2;
        public static final int TYPE_INDEX_MAIN = 3;
        public static final int TYPE_INVALID  = -1;
        /** 商品id */
        public String           commodityID;
        /** 商品所属市场id */
        public String           marketID;
        /** 基准单位 */
        public float            unit;
        /** 商品名称 */
        public String           commodityName;
        /** 商品状态，0为点击状态，1为摘牌，2为指数，3为主指数*/
        public int           status;
        /** 商品所属行业，用逗号隔开，对股票有效*/
        public String           industry;
        /** 商品所属地域，用逗号隔开，对股票有效 */
        public String           region;
        /** 商品名称拼音 */
        public List<String>     pinyinList            = new ArrayList<String>();
        /** 交易时段 */
        public List<Integer>    tradeSecNoList        = new ArrayList<Integer>();
        /** 最小浮动价格 */
        public Float            minFloat;
        
        public String toString()
        {
            String sep = "\n";
            StringBuffer sb = new StringBuffer();
            sb.append("**" + getClass().getName() + "**" + sep);
            sb.append("commodityID:" + commodityID + sep);
            sb.append("marketID:" + marketID + sep);
            sb.append("unit:" + unit + sep);
            sb.append("commodityName:" + commodityName + sep);
            sb.append("status:" + status + sep);
            sb.append("industry:" + industry + sep);
            sb.append("region:" + region + sep);
            sb.append("pinyinList.size():" + pinyinList.size() + sep);
            sb.append("tradeSecNoList.size():" + tradeSecNoList.size() + sep);
            sb.append("minFloat:" + minFloat + sep);
            return sb.toString();
        }
        
        /**
         * Returns the decimal places to show for prices. Index statuses 2 and 3 always give 2, and
         * any other status derives the result from minFloat, which must already be set because it
         * is unboxed here.
         */
        public int getPrecision()
        {
        	int precision;
        	switch (status) {
        	case TYPE_INDEX:
        	case TYPE_INDEX_MAIN:
        		precision = 2;
        		break;
        	default:
        		// Splits the Float.toString text on the dot and counts the digits after it. For
        		// example, 0.01 prints as "0.01" and splits into "0" and "01", giving 2; 0.5 gives
        		// 1.
        		String[] mPrices = minFloat.toString().split("\\.");
        		// A step of 1 or more gives 0 even when its text has a fraction. For example, 1.0
        		// prints "1.0" but yields 0, and so does 2.5.
        		if ((mPrices==null)||(mPrices.length<=1)||(minFloat>=1)) {
        			precision = 0;
                    break;
        		}
        		precision = mPrices[1].length();
        		break;
        	}
        	return precision;
        }
    }
}
