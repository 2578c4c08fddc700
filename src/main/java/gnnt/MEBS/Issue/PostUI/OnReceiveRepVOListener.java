/*
 * Callback a view implements to receive a RepVO and refresh itself.
 */
package gnnt.MEBS.Issue.PostUI;

import gnnt.MEBS.HttpTrade.VO.RepVO;

/**
 * 监听RepVO，用来通知view更新UI
 */
public interface OnReceiveRepVOListener {
    
    void onReceiveRepVO(RepVO vo);

}
