/*
 * Every test gets a fresh server, activity, preferences and database rows, and the order in
 * startServer matters: the server must be started before its port can go into KEY_url, the
 * activity must exist before prefs and DatabaseHelper can be used, and the service, number type
 * and rate rows must be in place before any list is shown. Replies are handled off the calling
 * thread, so results that depend on the server are awaited by alternately idling the main looper
 * and sleeping, as awaitStarted and the toast loop do.
 */
package app.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

import q0.a_2;

import sbsRecharge.v4.talk2family.FakeActivity;
import sbsRecharge.v4.talk2family.HistoryFlexiActivity;
import sbsRecharge.v4.talk2family.NewRequestMBankingActivity0;
import sbsRecharge.v4.talk2family.R;
import sbsRecharge.v4.talk2family.SecondActivity;
import server.RechargeServer;

/**
 * The recharge history's actions, driven as a user would, with requests going over HTTP to the
 * recharge server stand-in on a free loopback port.
 */
public class HistoryRechargeTest extends ScreenTest {

    /**
     * Created in each test's setup and stopped in its teardown, so no test sees another test's
     * requests.
     */
    private RechargeServer server;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port; port() is read only after start, when it
        // reports the bound one.
        server = new RechargeServer(0);
        server.start();
        // Started with KEY_userKey so HistoryFlexiActivity.userKey is 'user-7', the value the
        // started screens are checked to carry.
        activity = Robolectric.buildActivity(HistoryFlexiActivity.class, new Intent().putExtra("KEY_userKey", "user-7"))
                .setup().visible().get();
        // The adapter reads the server address, currency, user name and device id from these
        // preferences, so they are committed before any row is tapped.
        prefs().putString("KEY_url", "http://127.0.0.1:" + server.port()).putString("KEY_currency", "BDT")
                .putString("KEY_userName", "shop1").putString("KEY_deviceId", "dev-1").commit();
        SQLiteDatabase db = new DatabaseHelper(activity).getWritableDatabase();
        // Service 5's rates give min 10 and max 1000, which the form reports as 'Minimum Amount
        // 10' and 'Maximum Amount 1000'.
        db.execSQL("INSERT INTO service (id, rates, name, country_code) VALUES (5, '{\"-1\":{\"min\":10,\"max\":1000}}', 'Flexiload', '880')");
        // Two number types give the form two radio buttons; the first gets view id 1, which the
        // tests look up directly.
        db.execSQL("INSERT INTO number_type VALUES (5, 1, 'Prepaid'), (5, 2, 'Postpaid')");
        // Service 5's rate row for type 1, inserted positionally, unlike the named-column insert
        // in the prefix test.
        db.execSQL("INSERT INTO rate VALUES (5, '1', '-1', '880', 'GP', 1.0, 2, 1, 1)");
    }

    @After
    public void stopServer() {
        server.stop();
        // Clears Robolectric's static AsyncTask state so tasks left from this test don't carry
        // into the next.
        org.robolectric.shadows.ShadowPausedAsyncTask.reset();
    }

    /**
     * Rows default to the Flexiload service; the countryId argument decides which form Send opens,
     * as mobileBankingRowsOpenTheirOwnForm shows with '6'.
     */
    private static RechargeItem item(int serviceId, String number, int statusCode, String countryId) {
        return item("Flexiload", serviceId, number, statusCode, countryId);
    }

    private static RechargeItem item(String serviceName, int serviceId, String number, int statusCode, String countryId) {
        // Values the assertions depend on: amount '100', transaction id 'TRX98765', refer id '77',
        // country 'Bangladesh' and operator 'Grameen'.
        return new RechargeItem(number, "100", "99", "900", "TRX98765", statusCode, serviceId, serviceName,
                "10:00", "Prepaid", "P-9", "Shop", "2026-12-15 10:01", "10.0.0.1", "2026-12-15 10:00", "77",
                countryId, "880", "Bangladesh", "GP", "Grameen");
    }

    private RecyclerView show(RechargeItem... rows) {
        return show(l -> new HistoryRechargeAdapter(activity, new ArrayList<>(Arrays.asList(rows)), l));
    }

    /**
     * Tapping a row opens an AlertDialog listing the actions its status allows; the latest one is
     * returned so clickOnItem can choose by index.
     */
    private AlertDialog actions(RecyclerView list, int position) {
        row(list, position).performClick();
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /** Taps the row, chooses Send and returns the recharge form. */
    private AlertDialog send(RecyclerView list, int position) {
        // Index 0 is Send on the complete rows this helper is used with.
        shadowOf(actions(list, position)).clickOnItem(0);
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /**
     * Pressing the positive button runs the form's checks: on failure the form stays open with a
     * field error or a toast, on success it closes and a confirm dialog follows.
     */
    private static void fill(AlertDialog form, String number, String amount) {
        ((EditText) form.findViewById(R.id.input_number)).setText(number);
        ((EditText) form.findViewById(R.id.input_amount)).setText(amount);
        form.getButton(Dialog.BUTTON_POSITIVE).performClick();
    }

    /**
     * Polls up to 500 times at 20 ms, about ten seconds, idling the main looper each round so the
     * server's reply can be handled and the next activity started.
     */
    private Intent awaitStarted() throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            idle();
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("nothing was started");
    }

    /**
     * Returns null when the layout shows no error.
     */
    private static String error(AlertDialog form, int layoutId) {
        CharSequence error = ((TextInputLayout) form.findViewById(layoutId)).getError();
        return error == null ? null : error.toString();
    }

    @Test
    public void rowsShowStatusAndActionsDependOnIt() {
        RecyclerView list = show(item(5, "01711000001", 0, "1"), item("GP", 5, "01711000002", 4, "1"));
        assertEquals("PENDING", text(row(list, 0), R.id.tv_status));
        assertTrue(((ImageView) row(list, 1).findViewById(R.id.image_history)).getDrawable() instanceof a_2);
        assertEquals(View.GONE, row(list, 0).findViewById(R.id.tv_tId).getVisibility());
        assertEquals("Complete", text(row(list, 1), R.id.tv_status));
        assertEquals("TRX98765", text(row(list, 1), R.id.tv_tId));
        assertEquals(7, actions(list, 0).getListView().getCount());
        assertEquals(4, actions(list, 1).getListView().getCount());
    }

    @Test
    public void sendingAgainReachesTheServerAndOpensTheNextScreen() throws Exception {
        RecyclerView list = show(item(5, "01711000001", 4, "1"));
        AlertDialog form = send(list, 0);
        assertEquals("Bangladesh > Grameen", text(form.getWindow().getDecorView(), R.id.opt_name));
        assertEquals("01711000001", text(form.getWindow().getDecorView(), R.id.input_number));
        // Type 1 is preselected because its name matches the row's 'Prepaid'; the next test
        // renames it to show what happens otherwise.
        assertTrue(((RadioButton) form.findViewById(1)).isChecked());
        fill(form, "01711000001", "100");
        assertFalse(form.isShowing());

        // The confirm dialog shows cost and type before anything is sent; only its confirm button
        // starts the request here.
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("99 BDT", text(confirm.getWindow().getDecorView(), R.id.text_cost));
        assertEquals("Prepaid", text(confirm.getWindow().getDecorView(), R.id.text_type));
        confirm.findViewById(R.id.btn_confirm).performClick();

        // The reply arrives asynchronously, so the test waits for SecondActivity and then checks
        // the toast echoing amount and number.
        Intent next = awaitStarted();
        assertEquals(SecondActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("user-7", next.getStringExtra("KEY_userKey"));
        assertEquals("Request of 100 to 01711000001 received", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theFormRefusesABadNumberNoTypeAnEmptyAmountAndAmountsOutOfRange() {
        // Renaming type 1 to 'Prepaid Plus' leaves nothing matching the row's 'Prepaid', so no
        // type is preselected and the first submit fails with 'Please Select Type'.
        new DatabaseHelper(activity).getWritableDatabase().execSQL("UPDATE number_type SET type_name = 'Prepaid Plus' WHERE type_id = 1");
        RecyclerView list = show(item(5, "12345678", 4, "1"));
        AlertDialog form = send(list, 0);
        // The row's eight-digit number is flagged as soon as the form opens, before any submit.
        assertEquals("Minimum 9 digit", error(form, R.id.input_layout_number));
        fill(form, "01711000001", "100");
        assertTrue(form.isShowing());
        assertEquals("Please Select Type", ShadowToast.getTextOfLatestToast());
        // Checks type 1 by its view id so the later submits reach the number and amount checks.
        form.findViewById(1).performClick();
        fill(form, "12345678", "100");
        assertTrue(form.isShowing());
        assertEquals("Minimum 9 digit", error(form, R.id.input_layout_number));
        fill(form, "+880 1711-000001", "");
        assertTrue(form.isShowing());
        assertEquals(activity.getString(R.string.err_msg_amount), error(form, R.id.input_layout_amount));
        // 5 and 1001 fall just outside service 5's limits of 10 and 1000, one check for each
        // bound.
        fill(form, "01711000001", "5");
        assertTrue(form.isShowing());
        assertEquals("Minimum Amount 10", error(form, R.id.input_layout_amount));
        fill(form, "01711000001", "1001");
        assertTrue(form.isShowing());
        assertEquals("Maximum Amount 1000", error(form, R.id.input_layout_amount));
    }

    @Test
    public void aServiceAskingForAPinGetsItBeforeTheRequest() throws Exception {
        // With pin set to 1, confirm reads 'Next' and opens a second dialog showing the PIN field
        // and hiding ll_v_id; the request follows that dialog's confirm.
        new DatabaseHelper(activity).getWritableDatabase().execSQL("UPDATE service SET pin = 1 WHERE id = 5");
        RecyclerView list = show(item(5, "01711000001", 4, "1"));
        fill(send(list, 0), "01711000001", "200");
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("Next", text(confirm.getWindow().getDecorView(), R.id.btn_confirm));
        confirm.findViewById(R.id.btn_confirm).performClick();
        Dialog pin = ShadowDialog.getLatestDialog();
        assertEquals(View.VISIBLE, pin.findViewById(R.id.ll_pin).getVisibility());
        assertEquals(View.GONE, pin.findViewById(R.id.ll_v_id).getVisibility());
        ((EditText) pin.findViewById(R.id.et_pinRequired)).setText("1234");
        pin.findViewById(R.id.btn_confirm).performClick();
        assertEquals(SecondActivity.class.getName(), awaitStarted().getComponent().getClassName());
    }

    @Test
    public void prefixRatesAreLookedUpForEachServiceOnItsOwnAndTheTypedNumber() throws Exception {
        SQLiteDatabase db = new DatabaseHelper(activity).getWritableDatabase();
        // Services 6 and 7 take their cost from prefix rows; service 7's '0171' would also match
        // service 6's number, so service 6's result of 200 shows each lookup stays within its own
        // service.
        db.execSQL("INSERT INTO service (id, rates, name, country_code) VALUES (6, '{\"-1\":{\"min\":10,\"max\":1000}}', 'Intl', '-2'),"
                + " (7, '{\"-1\":{\"min\":10,\"max\":1000}}', 'Intl Two', '-2')");
        db.execSQL("INSERT INTO number_type VALUES (6, 1, 'Prepaid'), (7, 1, 'Prepaid')");
        db.execSQL("INSERT INTO prefix VALUES (6, '1', '01711'), (7, '1', '0171'), (7, '1', '0181')");
        db.execSQL("INSERT INTO rate (service_id, type, prefix, rate, discount, commission, rate_id)"
                + " VALUES (6, '1', '01711', 2.0, 0, 0, 1), (7, '1', '0171', 0.5, 0, 0, 2), (7, '1', '0181', 0.25, 0, 0, 3)");
        RecyclerView list = show(item(6, "017110001234", 4, "1"), item(7, "017110005678", 4, "1"));
        // Service 6: the typed 017110001234 matches '01711' at rate 2.0, so 100 costs 200.
        fill(send(list, 0), "017110001234", "100");
        assertEquals("200 BDT", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.text_cost));
        // The row holds a 0171 number, but the typed 018110005678 matches '0181' at 0.25, so 100
        // costs 25 rather than the 50 that '0171' would give.
        fill(send(list, 1), "018110005678", "100");
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("25 BDT", text(confirm.getWindow().getDecorView(), R.id.text_cost));
        confirm.findViewById(R.id.btn_confirm).performClick();
        awaitStarted();
        // The typed number, not the row's original one, is the first entry in the recent numbers
        // after the request is sent.
        android.database.Cursor saved = new DatabaseHelper(activity).getRecentNumbers();
        assertTrue(saved.moveToFirst());
        assertEquals("018110005678", saved.getString(0));
    }

    @Test
    public void detailsPrintAndShareTheRow() throws Exception {
        java.io.PipedInputStream printed = ReceiptsTest.pairPrinter(this);
        RecyclerView list = show(item(5, "01711000001", 4, "1"));
        // Index 3 opens the details on a complete row; on a pending row the same index sends a
        // request instead, which aRefusedActionShowsTheServersReason relies on.
        shadowOf(actions(list, 0)).clickOnItem(3);
        Dialog details = ShadowDialog.getLatestDialog();
        assertEquals("Flexiload Request Details", text(details.getWindow().getDecorView(), R.id.tv_service));
        assertEquals("Complete", text(details.getWindow().getDecorView(), R.id.tv_status));
        details.findViewById(R.id.btn_print).performClick();
        String receipt = ReceiptsTest.receipt(printed);
        assertTrue(receipt.contains("Details of Recharge\n"));
        assertTrue(receipt.contains("Grameen\n"));
        assertTrue(receipt.contains("TRXID: TRX98765\n"));
        // Opening the details again gives a fresh dialog whose share text puts brand, number,
        // amount, type, refer id, transaction id and both times one per line, with no trailing
        // newline.
        shadowOf(actions(list, 0)).clickOnItem(3);
        assertEquals("Brand: Talk Shop\nNumber: 01711000001\nAmount: 100\nType: Prepaid\nRefer ID: 77\nTRXID: TRX98765\n"
                + "Req Time: 2026-12-15 10:00\nUpdate Time: 2026-12-15 10:01",
                ReceiptsTest.shared(this, ShadowDialog.getLatestDialog()));
    }

    @Test
    public void mobileBankingRowsOpenTheirOwnForm() {
        // Country id '6' instead of '1' makes Send start NewRequestMBankingActivity0 at once with
        // the row's number, amount and service id, with no form and no wait for the server.
        RecyclerView list = show(item(5, "01711000001", 4, "6"));
        shadowOf(actions(list, 0)).clickOnItem(0);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(NewRequestMBankingActivity0.class.getName(), next.getComponent().getClassName());
        assertEquals("01711000001", next.getStringExtra("KEY_number"));
        assertEquals("100", next.getStringExtra("KEY_amount"));
        assertEquals(5, next.getIntExtra("KEY_serviceId", 0));
    }

    @Test
    public void cancellingReachesTheServerAndReopensTheHistory() throws Exception {
        // Index 4 on a pending row cancels it; once the server accepts, the history screen starts
        // again with an empty number filter and a toast naming refer id 77.
        RecyclerView list = show(item(5, "01711000001", 0, "1"));
        shadowOf(actions(list, 0)).clickOnItem(4);
        Intent next = awaitStarted();
        assertEquals(HistoryFlexiActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("", next.getStringExtra("KEY_number"));
        assertEquals("Request 77: cancel accepted", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aRefusedActionShowsTheServersReason() throws Exception {
        // The change doesn't reach other tests, since each setup builds HistoryFlexiActivity again
        // and its onCreate sets the static key anew.
        HistoryFlexiActivity.userKey = "";
        RecyclerView list = show(item(5, "01711000001", 0, "1"));
        shadowOf(actions(list, 0)).clickOnItem(3);
        // Polls the toast rather than a started activity because a refusal starts nothing; after
        // about ten seconds the assert reports whatever toast came last.
        for (int i = 0; i < 500 && !"KEY_USERKEY is missing".equals(ShadowToast.getTextOfLatestToast()); i++) {
            idle();
            Thread.sleep(20);
        }
        assertEquals("KEY_USERKEY is missing", ShadowToast.getTextOfLatestToast());
    }
}
