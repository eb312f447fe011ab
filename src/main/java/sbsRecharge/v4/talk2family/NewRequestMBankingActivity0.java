package sbsRecharge.v4.talk2family;

import android.app.Activity;

/**
 * The mobile-banking request form, started with the row's KEY_serviceId, KEY_number and KEY_amount.
 */
public class NewRequestMBankingActivity0 extends Activity {
}
