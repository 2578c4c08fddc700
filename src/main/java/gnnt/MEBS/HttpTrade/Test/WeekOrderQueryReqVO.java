/*
 * Request for the weekend-order query under the protocol name "my_weekorder_query", with
 * WeekOrderQueryRepVO as the reply type. Every parameter is stored as a string. The numeric
 * setters take boxed values and store their toString form, and the matching getters parse it back
 * through StrConvertTool.
 */
package gnnt.MEBS.HttpTrade.Test;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

/**
 * 周六、周日委托查询请求vo
 */

public class WeekOrderQueryReqVO extends ReqVO {
	private String USER_ID;// 登录交易会员号
	private String BUY_SELL;// 1：买 2：卖 3：全部 , 只查指定，回传buysell，查指定+未激活， 不传该标志
	private String ORDER_NO;// 委托返回的委托单号，只查该单
	private String COMMODITY_ID;// 商品代码：单独查询某个商品下的委托。 不传为全部
	private String MARKET_ID;// 市场代码
	private String STARTNUM;// 开始下标，从0开始
	private String RECCNT;// 返回记录数量
	private String SESSION_ID;// 返回记录中最大的session_id
	private String UT;// 最大的updatetime

	@Override
	public void setProtocolName() {
		this.protocolName = "my_weekorder_query";
	}

	@Override
	public RepVO getRepVO() {
		return new WeekOrderQueryRepVO();
	}

	public void setUserID(String userID) {
		this.USER_ID = userID;
	}

	public String getUserID() {
		return USER_ID;
	}

	/**
	 * Calls toString on the argument, so passing null throws NullPointerException, and the same
	 * holds for every boxed setter below. For example, Short.valueOf((short) 1) is stored as "1".
	 */
	public void setBuySell(Short buySell) {
		this.BUY_SELL = buySell.toString();
	}

	public short getBuySell() {
		return StrConvertTool.strToShort(BUY_SELL);
	}

	public void setOrderNO(Long orderNO) {
		this.ORDER_NO = orderNO.toString();
	}

	public long getOrderNO() {
		return StrConvertTool.strToLong(ORDER_NO);
	}

	public void setCommodityID(String commondityID) {
		this.COMMODITY_ID = commondityID;
	}

	public String getCommodityID() {
		return COMMODITY_ID;
	}

	/**
	 * STARTNUM is a zero-based start index and RECCNT the number of records wanted. A start of 20
	 * with a count of 10 therefore asks for the 21st to 30th records.
	 */
	public void setStartNum(Integer startNum) {
		this.STARTNUM = startNum.toString();
	}

	public int getStartNum() {
		return StrConvertTool.strToInt(STARTNUM);
	}

	public void setRecordCount(Integer recordCount) {
		this.RECCNT = recordCount.toString();
	}

	public int getRecordCount() {
		return StrConvertTool.strToInt(RECCNT);
	}

	public void setSessionID(Long sessionID) {
		this.SESSION_ID = sessionID.toString();
	}

	public long getSessionID() {
		return StrConvertTool.strToLong(SESSION_ID);
	}

	public void setUpdateTime(Long updateTime) {
		this.UT = updateTime.toString();
	}

	public long getUpdateTime() {
		return StrConvertTool.strToLong(UT);
	}

	public void setMarketID(String marketID) {
		this.MARKET_ID = marketID;
	}

	public String getMarketID() {
		return MARKET_ID;
	}
}
