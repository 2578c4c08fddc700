/*
 * Holds one candlestick bar: its time, open, high, low, close and average price, plus cumulative
 * volume, turnover and trade count. copy duplicates every field, and clone delegates to copy
 * rather than to Object.clone.
 */
package gnnt.MEBS.QuotationF.VO;

/**
 * K线VO
 * 
 * 
 */
public class KLineData {
	public long date;// 日期（yyyyMMddHHmm）
	public float openPrice;// 开盘价
	public float closePrice;// 收盘价
	public float highPrice;// 最高价
	public float lowPrice;// 最低价
	public float averagePrice;// 均价
	public long totalAmount; // 总成交量
	public double totalMoney; // 总成交额
	public long tradeCount; // 成交笔数
	@Override
	public Object clone() throws CloneNotSupportedException{
		return this.copy();
	}

	public KLineData copy() {
		KLineData temp = new KLineData();
		temp.date = date;
		temp.openPrice = openPrice;
		temp.closePrice = closePrice;
		temp.highPrice = highPrice;
		temp.lowPrice = lowPrice;
		temp.averagePrice = averagePrice;
		temp.totalAmount = totalAmount;
		temp.totalMoney = totalMoney;
		temp.tradeCount = tradeCount;
		return temp;
	}

	/**
	 * Each field is preceded by a CRLF, and averagePrice and tradeCount are not printed.
	 */
	public String toString() {
		return "\r\ndate:" + date + 
		"\r\nopenPrice:" + openPrice +
		"\r\nhighPrice:" + highPrice + 
		"\r\nlowPrice:" + lowPrice + 
		"\r\nclosePrice:" + closePrice+
		"\r\ntotalAmount:" + totalAmount+
		"\r\ntotalMoney:" + totalMoney;
	}
}
