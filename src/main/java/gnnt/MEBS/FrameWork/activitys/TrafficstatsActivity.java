/*
 * Shows how many bytes this app's uid has received and sent, both as a running total and as an
 * amount since a stored baseline. onCreate binds the views, looks up the ApplicationInfo into ai,
 * then calls getTrafficstate. getTrafficstate sums the uid's receive and send counters into total
 * and hands off to showTraffic for display. Reset stores total as the baseline in ClientUtils and
 * then repeats the read, so the baseline must be written before getTrafficstate recomputes.
 */
package gnnt.MEBS.FrameWork.activitys;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.TrafficStats;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import gnnt.MEBS.FrameWork.utils.ClientUtils;
import gnnt.MEBS.FrameWork87.R;
import gnnt.MEBS.gnntUtil.tools.DialogTool;

import java.text.DecimalFormat;

/**
 *
 * 文件名：TrafficstatsActivity.java
 * 描述：显示当前用户所消耗的流量
 */
public class TrafficstatsActivity extends Activity {

    private TextView txtTitle;
    private ImageButton btnBack;
    private Button btnReset;
    private TextView txtWifiHistory, txtWifiCurrent;
    private ClientUtils spUtils;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.trafficstats_layout);

        spUtils = new ClientUtils(this);

        txtTitle = (TextView) findViewById(R.id.title);
        txtTitle.setText(getString(R.string.title_trafficstats));
        btnBack = (ImageButton) findViewById(R.id.imgBtn_back);
        btnReset=(Button) findViewById(R.id.btnReset);

        btnBack.setVisibility(View.VISIBLE);

        btnBack.setOnClickListener(btnOnClickListener);
        btnReset.setOnClickListener(btnOnClickListener);

        txtWifiHistory = (TextView) findViewById(R.id.txtHistoryTraffic);
        txtWifiCurrent = (TextView) findViewById(R.id.txtCurrentTraffic);

        try {
            PackageManager pm = getPackageManager();
            // ai has to be filled here because getTrafficstate, called right after, reads ai.uid.
            ai = pm.getApplicationInfo(getPackageName(), PackageManager.GET_ACTIVITIES);
        } catch (PackageManager.NameNotFoundException ex) {
            ex.printStackTrace();
        }
        getTrafficstate();
    }
    /**
     * Holds the latest sum of received plus sent bytes for the app's uid; the TrafficStats uid
     * counters count from device boot.
     */
    private long total;

    private void getTrafficstate()
    {

        // When the device reports UNSUPPORTED, a one-button notice is shown, but the method still
        // goes on to read the uid counters and refresh the labels.
        if(TrafficStats.getTotalRxBytes()==TrafficStats.UNSUPPORTED){
            DialogTool.createConfirmDialog(TrafficstatsActivity.this,getString(R.string.confirmDialogTitle),getString(R.string.NotSupported),
                getString(R.string.confirmDialogPositiveBtnName),"",null,null,-1).show();
        }

        //计算总流量
        total = TrafficStats.getUidRxBytes(ai.uid) + TrafficStats.getUidTxBytes(ai.uid);

        showTraffic();
    }

    private void showTraffic()
    {
        txtWifiHistory.setText(formatBytes(spUtils.getTrafficStatsTotal()+spUtils.getCurrentTotal()));
        // The current figure is total minus the stored baseline; e.g. a total of 5,242,880 and a
        // baseline of 3,145,728 give 2,097,152 bytes, shown as 2.00M.
        txtWifiCurrent.setText(formatBytes(total-spUtils.getCurrentTotal()));
        System.out.println("total111--->"+total);
        System.out.println("total--->"+spUtils.getTrafficStatsTotal());
        System.out.println("totalcurrent--->"+spUtils.getCurrentTotal());
        System.out.println("current--->"+(total-spUtils.getCurrentTotal()));
    }

    private View.OnClickListener btnOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {

                case R.id.imgBtn_back:
                    TrafficstatsActivity.this.finish();
                    break;
                case R.id.btnReset:
                    resetTraffic();
                    break;

                default:
                    break;
            }
        }
    };
    ApplicationInfo ai = null;
    /**
     * Stores the live total as the new baseline through setCurrentTotal, then re-reads, so the current
     * figure restarts near zero.
     */
    protected void resetTraffic() {
        spUtils.setCurrentTotal(total);

        getTrafficstate();

    }

    private String formatBytes(long d)
    {
        DecimalFormat df=new DecimalFormat("0.00");
        System.out.println(d/1024);
        // Integer division makes this true for any d below 1,048,576 and for negative d, so 1536
        // bytes gives 1.50k while 3,145,728 gives 3.00M; both use two decimals.
        if(d/1024/1024<=0){
            return df.format(d/1024.0)+"k";
        }else{
            return df.format(d/1024.0/1024.0)+"M";
        }
    }
}
