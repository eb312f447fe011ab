/*
 * Copies KEY_userKey from the starting intent into a static field on each create, replacing any
 * earlier value for the whole process, and with null when the extra is absent.
 */
package sbsRecharge.v4.talk2family;

import android.app.Activity;
import android.os.Bundle;

/**
 * The recharge history screen, started with KEY_userKey and the KEY_number, KEY_from, KEY_to and
 * KEY_service filters. Its user key is read by the history rows for their requests.
 */
public class HistoryFlexiActivity extends Activity {

    public static String userKey;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        userKey = getIntent().getStringExtra("KEY_userKey");
    }
}
