/*
 * Callback that receives one RepVO response when it is delivered.
 */
package gnnt.MEBS.FrameWork.PostUI;

import gnnt.MEBS.HttpTrade.VO.RepVO;

public interface ReceiveRepVOListener {
    public void onReceiveRepVO(RepVO repVO);
}
