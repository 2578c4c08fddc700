package gnnt.MEBS.FrameWork.junit;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import gnnt.MEBS.FrameWork87.R;

public class MyJUnitExample extends Activity
{
	Thread testThread = null;
	static final String TAG = "junit";

	/**
	 * Called when the activity is first created.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.myjunit);

		final Button launcherButton = (Button) findViewById(R.id.launch_button);
		launcherButton.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				startTestRun();
			}
		});
	}

	/**
	 * Launches the new thread that will run the tests.
	 */
	private synchronized void startTestRun()
	{
		if (testThread != null && !testThread.isAlive())
		{
			testThread = null;
		}
		if (testThread == null)
		{
			testThread = new Thread(new TestRunnable(this));
			testThread.start();
		}
		else
		{
			// The "Run Test" button may be tapped again while a run is
			// still in progress.
			Toast.makeText(this, "Test is still running", Toast.LENGTH_SHORT).show();
		}
	}

}
