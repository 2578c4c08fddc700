package gnnt.MEBS.BankInterface.PostUI;

import gnnt.MEBS.HttpTrade.VO.RepVO;

/**
 * 获取VO对象的回调接口
 * 
 * <br>
 * 此接口处理RepVO在UI线程中显示
 */
public interface OnReceiveRepVOListener {
	/**
	 *  获取VO对象的回调接口
	 */
	public void onReceive(RepVO repVO);
}
