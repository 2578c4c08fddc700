package gnnt.MEBS.FrameWork.PostUI;

import android.app.Activity;

import gnnt.MEBS.HttpTrade.VO.RepVO;

/**
 *         防止Activity销毁后回调执行Ui操作
 */
public interface PostRepVOCallback {
    /**
     * 如果要执行UI操作请在返回前关闭运动菊花图
     */
    public void postRepVOToUI(RepVO repVO);

    /**
     * 通过这个Activity得到Activity的状态 是否已经被destory掉
     */
    public Activity getActivity();
}
