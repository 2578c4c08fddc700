package gnnt.MEBS.news_prodamation.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import gnnt.MEBS.FrameWork.PostUI.PostRepVOCallback;
import gnnt.MEBS.FrameWork.PostUI.ReceiveRepVOListener;
import gnnt.MEBS.FrameWork.PostUI.RepVODispatcher;
import gnnt.MEBS.HttpTrade.VO.RepVO;

public class NewsBaseFragment extends Fragment implements PostRepVOCallback {
    /**
     * Created in onCreate, so registerListener and postRepVOToUI must not run before that or they
     * hit a null dispatcher.
     */
    private RepVODispatcher presenter;

    /**
     * 注册监听
     *
     * @param l 要注册的监听接口
     */
    protected void registerListener(ReceiveRepVOListener l) {
        // Responses posted through postRepVOToUI are handed by the dispatcher to this listener.
        presenter.setResponseListener(l);
    }

    @Override
    public void postRepVOToUI(RepVO responseVO) {
        presenter.postRepVO(responseVO);
    }

    /**
     * 创建时初始化回应分发器
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = new RepVODispatcher();
    }

    /**
     * 获取当前窗口是否准备就绪
     *
     * @return 准备就绪返回true
     */
    public boolean isReady() {
        return true;
    }
}
