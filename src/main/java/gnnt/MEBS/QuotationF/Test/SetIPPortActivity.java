/*
 * Test screen that collects a quotation server IP, a socket port and an HTTP port, offering
 * autocomplete from earlier entries kept in the "network_url" SharedPreferences. Each key stores
 * one comma-separated string, newest entry first. Login checks that all three fields are filled,
 * then starts the welcome action with them as extras. Finally it saves each value to history and
 * closes.
 */
package gnnt.MEBS.QuotationF.Test;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;

import gnnt.MEBS.QuotationF.Activitys.BaseActivity;
import gnnt.MEBS.QuotationF.ResourceIds;

public class SetIPPortActivity extends BaseActivity {
	private final static String IP_KEY = "ip";
	private final static String SOCKET_KEY = "socket";
	private final static String HTTP_KEY = "http";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(ResourceIds.Layout2.q_setip_port);

		ipInput = (AutoCompleteTextView) findViewById(ResourceIds.Id.etIP);
		socketInput = (AutoCompleteTextView) findViewById(ResourceIds.Id.etSocket);
		httpInput = (AutoCompleteTextView) findViewById(ResourceIds.Id.etHttp);
		// 设置自动提示
		setupHistory(IP_KEY, ipInput);
		setupHistory(SOCKET_KEY, socketInput);
		setupHistory(HTTP_KEY, httpInput);
		loginButton = (Button) findViewById(ResourceIds.Id.btnLogin);
		loginButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only the first empty field, checked in the order IP, socket, HTTP, gets focus,
				// and nothing is launched until all three are filled.
				if (TextUtils.isEmpty(ipInput.getText().toString())) {
					ipInput.requestFocus();
				} else if (TextUtils.isEmpty(socketInput.getText().toString())) {
					socketInput.requestFocus();
				} else if (TextUtils.isEmpty(httpInput.getText().toString())) {
					httpInput.requestFocus();
				} else {
					Intent intent = new Intent();
					intent.setAction("gnnt.MEBS.QuotationF.Activitys.Action.WelcomeActivity");
					intent.putExtra("quotationIP", ipInput.getText().toString());
					// Ports are sent as ints, matching the getIntExtra calls the welcome screen
					// uses for these keys.
					intent.putExtra("quotationSocketPort", Integer
							.parseInt(socketInput.getText().toString()));
					intent.putExtra("quotationHttpPort", Integer
							.parseInt(httpInput.getText().toString()));
					intent.putExtra("mainAction", "");
					startActivity(intent);

					// History is written after startActivity and before finish, so a value is
					// saved only when a launch was attempted.
					saveHistory(IP_KEY, ipInput);
					saveHistory(SOCKET_KEY, socketInput);
					saveHistory(HTTP_KEY, httpInput);
					SetIPPortActivity.this.finish();
				}
			}
		});
	}

	AutoCompleteTextView ipInput;
	AutoCompleteTextView socketInput;
	AutoCompleteTextView httpInput;
	Button loginButton;

	private void setupHistory(String field, final AutoCompleteTextView auto) {
		SharedPreferences sp = getSharedPreferences("network_url",
				Context.MODE_PRIVATE);
		// A key never saved yields a one-element array holding the empty string, since splitting
		// "" returns one element.
		final String[] hisArrays = sp.getString(field, "").split(",");
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(
				SetIPPortActivity.this,
				android.R.layout.simple_dropdown_item_1line, hisArrays);
		// Because saveHistory puts new values first, keeping the first 10 keeps the newest; for
		// example, 12 saved entries offer only entries 0 to 9.
		if (hisArrays.length > 10) {
			String[] newArrays = new String[10];
			System.arraycopy(hisArrays, 0, newArrays, 0, 10);
			adapter = new ArrayAdapter<String>(SetIPPortActivity.this,
					android.R.layout.simple_dropdown_item_1line, newArrays);
		}
		auto.setAdapter(adapter);
		auto.setCompletionHint("最近的5条记录");
		auto.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				AutoCompleteTextView view = (AutoCompleteTextView) v;
				// The dropdown opens on focus, so saved entries appear before anything is typed.
				if (hasFocus) {
					if (hisArrays.length > 0) {
						view.showDropDown();
					}
				}
			}
		});
	}

	private void saveHistory(String field, AutoCompleteTextView auto) {
		String text = auto.getText().toString();
		SharedPreferences sp = getSharedPreferences("network_url",
				Context.MODE_PRIVATE);
		String longhistory = sp.getString(field, "");
		// The check wraps text in commas so an entry that is only a prefix or suffix of a saved
		// one still counts as new, e.g. "80" against "8080,"; an exact repeat is not saved twice.
		if (!("," + longhistory).contains("," + text + ",")) {
			// The new value is put first; saving "9000" over "8080," stores "9000,8080,".
			StringBuilder sb = new StringBuilder(longhistory);
			sb.insert(0, text + ",");
			sp.edit().putString(field, sb.toString()).commit();
		}
	}

}
