/*
 * Parses the protocol-7 reply to BillDataRequestVO. setValue reads, in fixed order, the echoed
 * ids, the settlement flag, the start and end numbers, an int record count, each record's fields,
 * and a trailing extension string. Every read must match the server's byte layout, because reading
 * one field at the wrong width shifts all later fields. Records are appended to billDataList, so
 * calling setValue twice on one object accumulates both batches.
 */
package gnnt.MEBS.QuotationF.responseVO;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 一分钟分时走势成交量、一分钟分时走势 返回vo
 * @ClassName: BillDataResponseVO
 */
public class BillDataResponseVO extends ResponseVO
{
    /** 商品市场id */
    public String          marketID;
    /** 商品id */
    public String          commodityID;
    /** true为清算，false为平仓*/
    public boolean         isJoinCalculate;
    /** 开始号，0表示尾部，-1表示头部，> 0表示增量，默认为0*/
    public long            startNum;
    /** 结束号，0表示尾部，-1表示头部，大于0表示查询范围*/
    public long            endNum;
    /** 查询条数据集合 */
    public List<BillData>  billDataList = new ArrayList<BillData>();
    /** 用于以后扩展 */
    public String          moreStr;
    
    /** 协议号 */
    public byte getProtocolName()
    {
        return 7;
    }
    
    @Override
    public void setValue(DataInputStream reader)
            throws IOException
    {
        marketID = reader.readUTF();
        commodityID = reader.readUTF();
        // Any byte value other than 1, such as 2, reads as false.
        isJoinCalculate = reader.readByte()==1;//若此方法读取的字节值为 1，则此方法返回 true
        startNum = reader.readLong();
        endNum = reader.readLong();
        // 分笔集合
        int numBillData = reader.readInt();//接收分笔行情数据
        for (int i = 0; i < numBillData; i++)
        {
            BillData billData = new BillData();
            billData.tradeDate = reader.readInt();
            billData.tradeTime = reader.readInt();
            // The trade count arrives as an 8-byte long and is cast to int, which keeps only the
            // low 32 bits. For example, 5 stays 5, but 2^32 + 5 also becomes 5.
            billData.num = (int) reader.readLong();
            billData.reserveCount = reader.readInt();
            billData.buyPrice = reader.readFloat();
            billData.curPrice = reader.readFloat();
            billData.sellPrice = reader.readFloat();
            // The widths are mixed: totalAmount is 8 bytes, totalMoney is an 8-byte double, and
            // the open and close amounts are 4 bytes each.
            billData.totalAmount = reader.readLong();
            billData.totalMoney = reader.readDouble();
            billData.openAmount = reader.readInt();
            billData.closeAmount = reader.readInt();
            billData.balancePrice = reader.readFloat();
            billData.moreStr = reader.readUTF();
            billDataList.add(billData);
        }
        // This string is read after all numBillData records and belongs to the whole reply, not to
        // any record.
        moreStr = reader.readUTF();
    }
    
    public String toString()
    {
        String sep = "\n";
        StringBuffer sb = new StringBuffer();
        sb.append("**" + getClass().getName() + "**" + sep);
        sb.append("marketID:" + marketID + sep);
        sb.append("commodityID:" + commodityID + sep);
        sb.append("isJoinCalculate:" + isJoinCalculate + sep);
        sb.append("startNum:" + startNum + sep);
        sb.append("endNum:" + endNum + sep);
        for (int i = 0; i < billDataList.size(); i++)
        {
            sb.append(billDataList.get(i).toString());
            sb.append(sep);
        }
        return sb.toString();
    }
    
    /**
     * Holds one trade record as decoded by setValue. As a non-static inner class, it can only be
     * created through an enclosing BillDataResponseVO.
     */
    public class BillData
    {
        /** 逐笔更新日期 */
        public int    tradeDate;
        /** 逐笔更新时间 */
        public int    tradeTime;
        /** 成交笔数 */
        public int    num;
        /** 单笔成交量 */
        public int    reserveCount;
        /** 买价 */
        public float  buyPrice;
        /** 现价 */
        public float  curPrice;
        /** 卖价 */
        public float  sellPrice;
        /** 成交量 */
        public long   totalAmount;
        /** 金额 */
        public double totalMoney;
        /** 增仓量 */
        public int    openAmount;
        /** 减仓量 */
        public int    closeAmount;
        /** 即时结算价 */
        public float  balancePrice;
        /** moreStr */
        public String moreStr;
        /**
         * Prints every numeric field; moreStr is left out.
         */
        public String toString()
        {
            String sep = "\n";
            StringBuffer sb = new StringBuffer();
            sb.append("**" + getClass().getName() + "**" + sep);
            sb.append("tradeDate:" + tradeDate + sep);
            sb.append("tradeTime:" + tradeTime + sep);
            sb.append("num:" + num + sep);
            sb.append("reserveCount:" + reserveCount + sep);
            sb.append("buyPrice:" + buyPrice + sep);
            sb.append("curPrice:" + curPrice + sep);
            sb.append("sellPrice:" + sellPrice + sep);
            sb.append("totalAmount:" + totalAmount + sep);
            sb.append("totalMoney:" + totalMoney + sep);
            sb.append("openAmount:" + openAmount + sep);
            sb.append("closeAmount:" + closeAmount + sep);
            sb.append("balancePrice:" + balancePrice + sep);
            return sb.toString();
        
        }
    }
}
