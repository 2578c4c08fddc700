/*
 * Lets a task reach its target screen and hosting Activity with a RepVO.
 */
package gnnt.MEBS.Issue.PostUI;

import android.app.Activity;

import gnnt.MEBS.HttpTrade.VO.RepVO;

public interface IPostRepVOToUI {
    
    Activity getActivity();

    void postRepVOToUI(RepVO vo);
}
