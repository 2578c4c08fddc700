/*
 * Decodes the binary quotation reply. The stream holds an update-time string, a record count, then
 * that many commodity quotes, each with an ID, five prices and a time. setFieldValue reads
 * strictly in this order and appends each quote to a list held by the response, which callers read
 * through the getters.
 */
package gnnt.MEBS.HttpTrade.Test.BinaryResponseVO;

import gnnt.MEBS.HttpTrade.VO.BinaryRepVO;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 主协议:行情通道
 * 二进制协议类型:0X10
 */
public class BQuotationResponseVO extends BinaryRepVO {
    private List<CommodtityQuotaion> commodityQuotaionList = new ArrayList<CommodtityQuotaion>();
    private String updateTime;


    /**
     * Reads must mirror the sender's write order exactly. Each record takes a UTF ID, five
     * eight-byte doubles (40 bytes) and a UTF time. With a count of 2 the loop consumes two such
     * records, while a count of zero or below adds nothing. A stream that ends early makes the
     * DataInputStream reads throw EOFException.
     */
    @Override
    public void setFieldValue(DataInputStream reader) throws IOException {

        updateTime = reader.readUTF();
        int count = reader.readInt();
        for (int i = 0; i < count; i++) {
            CommodtityQuotaion commodtityQuotaion = new CommodtityQuotaion();
            commodtityQuotaion.setCommodtityID(reader.readUTF());
            commodtityQuotaion.setHighPrice(reader.readDouble());
            commodtityQuotaion.setLowPrice(reader.readDouble());
            commodtityQuotaion.setCurPrice(reader.readDouble());
            commodtityQuotaion.setBuyPrice(reader.readDouble());
            commodtityQuotaion.setSellPrice(reader.readDouble());
            commodtityQuotaion.setTime(reader.readUTF());
            // Quotes are appended to what the list already holds, so calling setFieldValue twice
            // on one object adds a second set of entries.
            commodityQuotaionList.add(commodtityQuotaion);
        }
    }

    public String getUpdateTime() {
        return updateTime;
    }

    /**
     * Returns the live list rather than a copy, so changes made by the caller show up in this
     * response.
     */
    public List<CommodtityQuotaion> getCommodityQuotaionList() {
        return commodityQuotaionList;
    }


    /**
     * A non-static inner class, so each quote is tied to an enclosing response instance and is
     * created from within one.
     */
    public class CommodtityQuotaion {

        private String commodtityID;
        private double highPrice;
        private double lowPrice;
        private double curPrice;
        private double buyPrice;
        private double sellPrice;
        private String time;

        public String getCommodtityID() {
            return commodtityID;
        }

        public void setCommodtityID(String commodtityID) {
            this.commodtityID = commodtityID;
        }

        public double getHighPrice() {
            return highPrice;
        }

        public void setHighPrice(double highPrice) {
            this.highPrice = highPrice;
        }

        public double getLowPrice() {
            return lowPrice;
        }

        public void setLowPrice(double lowPrice) {
            this.lowPrice = lowPrice;
        }

        public double getCurPrice() {
            return curPrice;
        }

        public void setCurPrice(double curPrice) {
            this.curPrice = curPrice;
        }

        public double getBuyPrice() {
            return buyPrice;
        }

        public void setBuyPrice(double buyPrice) {
            this.buyPrice = buyPrice;
        }

        public double getSellPrice() {
            return sellPrice;
        }

        public void setSellPrice(double sellPrice) {
            this.sellPrice = sellPrice;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }
    }

}
