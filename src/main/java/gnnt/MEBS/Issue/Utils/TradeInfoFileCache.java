/*
 * Caches trade-query rows in a file through ListFileCache; each loaded row is an inner M_TradeInfo
 * built on a new TradeQueryRepVO, since inner instances need an outer object.
 */
package gnnt.MEBS.Issue.Utils;

import gnnt.MEBS.Issue.VO.response.TradeQueryRepVO;

/**
 * 成交信息缓存数据类
 *
 */
public class TradeInfoFileCache extends ListFileCache<TradeQueryRepVO.M_TradeInfo> {

	@Override
	protected TradeQueryRepVO.M_TradeInfo createItem() {
		return createTradeInfo();
	}
	
	protected TradeQueryRepVO.M_TradeInfo createTradeInfo(){
		TradeQueryRepVO tradeQueryRepVO = new TradeQueryRepVO();
		return tradeQueryRepVO.new M_TradeInfo();
	}
	
}
