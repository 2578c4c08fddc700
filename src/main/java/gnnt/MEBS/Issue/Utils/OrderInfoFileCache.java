/*
 * Caches order-query rows in a file through ListFileCache; each loaded row is an inner M_OrderInfo
 * built on a new OrderQueryRepVO, since inner instances need an outer object.
 */
package gnnt.MEBS.Issue.Utils;

import gnnt.MEBS.Issue.VO.response.OrderQueryRepVO;

/**
 * 委托信息缓存数据类
 *
 */
public class OrderInfoFileCache extends ListFileCache<OrderQueryRepVO.M_OrderInfo> {

	@Override
	protected OrderQueryRepVO.M_OrderInfo createItem() {
		return createOrderInfo();
	}
	
	protected OrderQueryRepVO.M_OrderInfo createOrderInfo(){
		OrderQueryRepVO orderQueryRepVO = new OrderQueryRepVO();
		return orderQueryRepVO.new M_OrderInfo();
	}
	
}
