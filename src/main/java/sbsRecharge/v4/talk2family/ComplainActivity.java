/*
 * Only copies KEY_userKey from the starting intent into a static field on each create, overwriting
 * it process-wide, and with null when the extra is absent.
 */
package sbsRecharge.v4.talk2family;

import android.app.Activity;
import android.os.Bundle;

/**
 * The complaints screen. Its user key is read by the complaint rows to open a chat.
 */
public class ComplainActivity extends Activity {

    public static String userKey;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        userKey = getIntent().getStringExtra("KEY_userKey");
    }
}
