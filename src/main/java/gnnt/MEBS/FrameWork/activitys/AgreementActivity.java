/*
 * Shows the trading agreement screen with a title and a back button that closes it. The body text
 * and title depend on the session's default layout id.
 */
package gnnt.MEBS.FrameWork.activitys;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import gnnt.MEBS.FrameWork.SessionManager;
import gnnt.MEBS.FrameWork87.R;

/**
 * 交易协议页面
 */
public class AgreementActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.agreement_layout);

        TextView txtTitle = (TextView) findViewById(R.id.title);
        txtTitle.setText(R.string.title_agreement);

        TextView txtAgreement = (TextView) findViewById(R.id.txtAgreement);
        // A default layout id of zero or less replaces both the body and the title with the
        // alternate agreement resources. Any positive id keeps the text from the layout file and
        // the standard title.
        if (SessionManager.getInstance().getDefaultLayoutId() <= 0)
        {
            txtAgreement.setText(R.string.signrisk_alert_content);
            txtTitle.setText(R.string.title_agreement_zongyihui);
        }

        ImageButton btnBack = (ImageButton) findViewById(R.id.imgBtn_back);
        btnBack.setVisibility(View.VISIBLE);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

    }
}
