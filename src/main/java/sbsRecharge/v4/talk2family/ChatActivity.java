package sbsRecharge.v4.talk2family;

import android.app.Activity;

/**
 * The chat of one complaint, started with KEY_userKey and KEY_complainId.
 */
public class ChatActivity extends Activity {
}
