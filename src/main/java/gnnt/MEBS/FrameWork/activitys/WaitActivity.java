/*
 * Shows a placeholder screen titled with the "tradeName" intent extra, with a back button that
 * closes it.
 */
package gnnt.MEBS.FrameWork.activitys;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import gnnt.MEBS.FrameWork87.R;

public class WaitActivity extends BaseActivity {

    private ImageButton btnBack;
    private TextView txtTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.wait_layout);
        init();
    }

    private void init() {
        txtTitle = (TextView) findViewById(R.id.title);
        txtTitle.setText(getIntent().getStringExtra("tradeName"));

        btnBack = (ImageButton) findViewById(R.id.imgBtn_back);
        // The back button is made visible here in code, not left to the layout.
        btnBack.setVisibility(View.VISIBLE);
        btnBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                WaitActivity.this.finish();
            }
        });
    }
}
