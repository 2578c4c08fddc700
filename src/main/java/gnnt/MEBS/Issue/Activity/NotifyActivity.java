/*
 * Shows a notification whose title and text come from the "title" and "msg" intent extras, and
 * closes when the close image is tapped or when the screen loses the foreground.
 */
package gnnt.MEBS.Issue.Activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import gnnt.MEBS.Issue.IssueResources.IdRes;
import gnnt.MEBS.Issue.IssueResources.LayoutRes;

/**
 * 通知界面
 */

public class NotifyActivity extends BaseActivity {
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		Log.e("gnnt", getIntent().getStringExtra("title") + getIntent().getStringExtra("msg"));
		
		setContentView(LayoutRes.i_activity_notify);
		TextView txtTitle = (TextView) findViewById(IdRes.txtNotificationTitle);
		txtTitle.setText(getIntent().getStringExtra("title"));
		TextView txtNotification = (TextView) findViewById(IdRes.txtNotification);
		txtNotification.setText(getIntent().getStringExtra("msg"));
		
		ImageView ivClose = (ImageView) findViewById(IdRes.imageViewClose);
		ivClose.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// Finishing on pause means the notice never stays in the back stack once the user leaves
		// it.
		finish();
	}
}
