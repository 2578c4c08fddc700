/*
 * Identifies a commodity by market ID and commodity ID, and parses combined codes of the form
 * market_commodity. Both equals and hashCode are built from the two fields, so instances can serve
 * as map keys. A code without an underscore, or with nothing before the underscore, falls back to
 * market "00".
 */
package gnnt.MEBS.QuotationF.VO;

/**
 * 商品信息
 * 
 * 商品编码(Code):
 *  1.组成：市场编码 + 商品编码
 *  2.商品编码不重复
 *  3.使用示例
 * 	 (1)List&#60CommodityInfo&#62 &#60商品列表&#62=&#60商品列表服务&#62.get商品列表(市场编码, 用户ID);  
 *   (2)String 商品编码 = 市场编码 + "_" + 商品编码;
 *   (3)CommodityInfo 商品信息 = 商品列表.get(商品编码);
 * 
 */

public class CommodityInfo {
	public String marketID = "";
	public String commodityID = "";

	public CommodityInfo(String marketID, String commodityID) {
		this.marketID = marketID;
		this.commodityID = commodityID;
	}

	@Override
	public boolean equals(Object obj) {
		if (obj instanceof CommodityInfo) {
			CommodityInfo temp = (CommodityInfo) obj;
			return (temp.marketID.equals(marketID) && temp.commodityID
					.equals(commodityID));
		}
		return false;
	}

	@Override
	public int hashCode() {
		// Joining the fields without a separator makes ("0","01") and ("00","1") hash alike, but
		// equals still tells them apart, so the only effect is a shared bucket.
		return (marketID + commodityID).hashCode();
	}

	/**
	 * 解析商品编码，返回相应的商品信息
	 * 
	 * @param dealCode
	 *            商品编码
	 * @return CommodityInfo 商品信息类
	 */
	public static CommodityInfo parseDealCode(String dealCode) {
		String marketID = "00";// 默认值
		String commodityID = dealCode;
		// Only the first underscore splits the code: "01_A_B" gives market "01" and commodity
		// "A_B", while "_X" gives an empty market, which the next check turns into "00".
		int itemp = dealCode.indexOf("_");
		if (itemp != -1) {
			marketID = dealCode.substring(0, itemp);
			commodityID = dealCode.substring(itemp + 1);
		}
		if (marketID.length() == 0) {
			marketID = "00";
		}
		return new CommodityInfo(marketID, commodityID);
	}
	
	/***
	 * 打印商品编码
	 */
	public String toString(){
		
		String NewLine = "\n";
		StringBuffer sb = new StringBuffer();
		sb.append("**" + getClass().getName()+ "**" + NewLine);
		sb.append("marketID:" + marketID + NewLine);
		sb.append("commodityID:" + commodityID + NewLine);
		
		return sb.toString();

	}
}
