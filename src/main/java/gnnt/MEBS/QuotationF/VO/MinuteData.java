/*
 * Holds one minute of intraday data: its slot index, time, current and average price, cumulative
 * volume and turnover, and that minute's own volume. toString reports only the time, price and
 * cumulative volume.
 */
package gnnt.MEBS.QuotationF.VO;

/**
 * 分时数据VO
 * 
 * 
 */
public class MinuteData {
	public int index;// 在界面上的位置(每分钟一个位置，单位：分)。
	public int time;// 时间（yyyyMMddHHmmss）,这里使用hhmm.
	public float curPrice;// 当前价
	public long totalAmount;// 总成交量
	public double totalMoney; // 总成交额
	public int volume;// 成交量
	public float avgPrice;// 均价

	public String toString() {
		return "分钟数据：" + 
		"time: " + time+
		"curPrice: " + curPrice +
		"totalAmount: " + totalAmount;
	}
}
