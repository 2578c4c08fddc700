/*
 * Shows the financing business list. onCreate sends a FinancingRequestVO with the logged-on user's
 * credentials. The reply handler stores the returned FinancingInfo list and builds the grid
 * adapter from it. Tapping an item hides the soft keyboard and opens AddUserActivity, passing that
 * item's URL and the financing title as extras. Taps less than two seconds after the last accepted
 * one are dropped.
 */
package gnnt.MEBS.FrameWork.activitys;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import gnnt.MEBS.FrameWork.PostUI.ReceiveRepVOListener;
import gnnt.MEBS.FrameWork.SessionManager;
import gnnt.MEBS.FrameWork.Task.HttpRequestTask;
import gnnt.MEBS.FrameWork.VO.request.FinancingRequestVO;
import gnnt.MEBS.FrameWork.VO.response.FinancingResponseVO;
import gnnt.MEBS.FrameWork.adapter.FinancingAdapter;
import gnnt.MEBS.FrameWork.services.MainService;
import gnnt.MEBS.FrameWork87.R;
import gnnt.MEBS.HttpTrade.VO.RepVO;

import java.util.ArrayList;
import java.util.List;

/**
 * 融资业务首页
 */
public class FinancingMarketActivity extends BaseActivity {

    /**
     * Time in milliseconds of the last accepted grid tap; the starting value of 0 lets the first
     * tap through.
     */
    private long lastClick = 0;
    /**
     * Starts empty and is replaced, not filled, by the server's list. The click handler reads
     * positions from it, so it must be the same list the adapter was given.
     */
    private List<FinancingResponseVO.FinancingInfo> marketInfoItemList = new ArrayList<FinancingResponseVO.FinancingInfo>(); // 融资业务列表
    private TextView txtTitle;               // 标题
    private ImageButton btnBack;             // 返回按钮
    private GridView gvMarket;               // 融资市场列表

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.financing_market_layout);

        txtTitle = (TextView) findViewById(R.id.title);
        txtTitle.setText(R.string.financing_title);

        btnBack = (ImageButton) findViewById(R.id.imgBtn_back);
        btnBack.setVisibility(View.VISIBLE);
        btnBack.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        gvMarket = (GridView) findViewById(R.id.gvMarket);

        this.setOnReceiveRepVOListener(onReceiveRepVOListener);
        getData();
    }

    private void getData() {
        FinancingRequestVO requestVO = new FinancingRequestVO();
        // The market id and the update time are fixed values, the same on every request.
        requestVO.setMarketID("-1");
        requestVO.setPinsCode(SessionManager.getInstance().getLogonUser().getPinsCode());
        requestVO.setSessionID(SessionManager.getInstance().getLogonUser().getSessionID());
        requestVO.setUpTime("");
        HttpRequestTask task = new HttpRequestTask(this, requestVO);
        MainService.submitTask(task);
    }

    private void initGridView() {
        // A new adapter is built on each call, so the grid shows whatever marketInfoItemList holds
        // at that moment.
        gvMarket.setAdapter(new FinancingAdapter(getApplicationContext(), marketInfoItemList));
        gvMarket.setOnItemClickListener(gvOnItemClickListener);
    }

    private AdapterView.OnItemClickListener gvOnItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, final int position, long id) {

            // With a tap accepted at 10000 ms, a tap at 11500 ms (1500 elapsed) is ignored. A tap
            // at 12100 ms (2100 elapsed) opens the screen and becomes the new reference time.
            if (System.currentTimeMillis() - lastClick > 2000) {
                lastClick = System.currentTimeMillis();
                Intent intent = new Intent(FinancingMarketActivity.this, AddUserActivity.class);
                String url = marketInfoItemList.get(position).getURL();
                View mView = FinancingMarketActivity.this.getActivity()
                        .getWindow().peekDecorView();
                // peekDecorView returns null before the window has a decor view. The keyboard is
                // hidden only when a view is there to supply a window token.
                if (mView != null) {
                    InputMethodManager inputmanger = (InputMethodManager) FinancingMarketActivity.this
                            .getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputmanger.hideSoftInputFromWindow(mView.getWindowToken(), 0);
                }
                intent.putExtra("ADDURL", url);
                intent.putExtra("title", getString(R.string.financing_title));
                startActivity(intent);
            }
        }
    };

    private ReceiveRepVOListener onReceiveRepVOListener = new ReceiveRepVOListener() {

        @Override
        public void onReceiveRepVO(RepVO repVO) {
            if (repVO instanceof FinancingResponseVO) {
                FinancingResponseVO responseVO = (FinancingResponseVO) repVO;
                // Any return code of 0 or more counts as success, and the list and grid are
                // rebuilt. A negative code shows the server message as a toast and leaves the grid
                // as it was.
                if (responseVO.getResult().getRetCode() >= 0) {
                    marketInfoItemList = responseVO.getResultList().getResultList();
                    initGridView();
                } else {
                    Toast.makeText(getApplicationContext(), responseVO.getResult().getRetMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
    }
}
