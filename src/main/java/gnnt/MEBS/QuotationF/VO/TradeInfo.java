/*
 * Holds one commodity's trading parameters: code and name, decimal places for price and amount,
 * lot size, opening and closing hour, trade status and its list of trading sections.
 */
package gnnt.MEBS.QuotationF.VO;

import gnnt.MEBS.QuotationF.responseVO.TradeSectionResponseVO;

import java.util.List;

/**
 * 商品的交易信息
 * 
 * 
 */
public class TradeInfo {
	public String code;			// 商品代码
	public String name;			// 商品名称

	// 价格、数量的小数位数
	public int priceDigits;
	public int amountDigits;
	public int unitAmount;		// 每手单位

	public int openHour;		// 开盘时间
	public int closeHour;		// 收盘时间

	public int tradeStatus;		// 交易状态
	public List<TradeSectionResponseVO.TradeSection> tradeSections; // 交易时段
}
