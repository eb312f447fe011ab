package sbsRecharge.v4.talk2family;

import android.app.Activity;

/**
 * The screen the app restarts at when the server times out or blocks the device.
 */
public class FakeActivity extends Activity {
}
