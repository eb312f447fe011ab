package sbsRecharge.v4.talk2family;

import android.app.Activity;

/**
 * The screen a recharge request opens once the server has taken it.
 */
public class SecondActivity extends Activity {
}
