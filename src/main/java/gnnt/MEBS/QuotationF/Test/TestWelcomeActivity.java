/*
 * Serves as a launcher: it builds an intent for the welcome action with a server host, socket
 * port, HTTP port and an empty mainAction as extras, starts it, and finishes itself.
 */
package gnnt.MEBS.QuotationF.Test;

import android.content.Intent;
import android.os.Bundle;

import gnnt.MEBS.QuotationF.Activitys.BaseActivity;

public class TestWelcomeActivity extends BaseActivity {

    /**
     * Chooses which of the two connection settings is put into the intent; since it is fixed at
     * true, the else branch is used.
     */
    private boolean usePublicServer = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = new Intent();
        intent.setAction("gnnt.MEBS.QuotationF.Activitys.Action.WelcomeActivity");

        if (!usePublicServer) {
            intent.putExtra("quotationIP", "172.16.2.113");
            intent.putExtra("quotationSocketPort", 18922);
            intent.putExtra("quotationHttpPort", 19822);
            intent.putExtra("mainAction", "");
        } else {
            intent.putExtra("quotationIP", "203.0.113.10");
            intent.putExtra("quotationSocketPort", 40600);
            intent.putExtra("quotationHttpPort", 40700);
            intent.putExtra("mainAction", "");
        }
        startActivity(intent);
        // Finishing here keeps this activity off the back stack, so back from the welcome screen
        // does not return to it.
        finish();
    }

}
