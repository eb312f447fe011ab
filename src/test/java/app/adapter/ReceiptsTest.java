/*
 * Tests the four adapters that print: row text, row images, and a details dialog that prints to
 * the saved Bluetooth printer or shares plain text. It also tests how each adapter connects to
 * that printer. Row images come either from the Downloads folder or from an image name in the
 * database. pairPrinter makes AsyncTask work run on the calling thread, so building an adapter
 * connects at once and every print lands in the piped stream before the test reads it. receipt
 * drains that stream, so each read sees only the latest print. nextSocket makes Robolectric hand
 * out a fresh socket, which lets the connect tests see which socket each adapter holds.
 */
package app.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.PipedInputStream;
import java.io.PipedOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.UUID;
import java.util.function.Consumer;

import q0.a_2;
import sbsRecharge.v4.talk2family.R;

/**
 * Receipts print to the saved Bluetooth printer; Robolectric's Bluetooth adapter, device and socket
 * stand in for it, and the test reads what the socket was given.
 */
public class ReceiptsTest extends ScreenTest {

    /**
     * Hardware address of the paired printer, also saved as printer_id.
     */
    private static final String PRINTER = "00:11:22:33:44:55";
    /**
     * Read end of the pipe the printer socket writes into; each test gets a new one from
     * pairPrinter.
     */
    private PipedInputStream printed;

    @Before
    public void pairPrinter() throws Exception {
        printed = pairPrinter(this);
        // These prefs supply the receipt's address and operator name. The brand "shop" names the
        // Downloads subfolder the images are read from.
        prefs().putString("KEY_brand", "shop").putString("KEY_address", "Dhaka").putString("KEY_fullName", "Rahim").commit();
    }

    /**
     * Pairs a printer, saves it as the app's printer with KEY_server_brand "Talk Shop", and runs
     * the adapters' background connect at once. Returns what the printer is given.
     */
    static PipedInputStream pairPrinter(ScreenTest test) throws Exception {
        // Running AsyncTasks on the calling thread makes the adapters' background connect finish
        // inside their constructors. useBackgroundThreadsAgain undoes this after each test.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // Granted so the connect permission check on newer SDKs lets the connect go ahead.
        shadowOf(test.activity.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
        BluetoothAdapter bluetooth = BluetoothAdapter.getDefaultAdapter();
        shadowOf(bluetooth).setEnabled(true);
        BluetoothDevice printer = ShadowBluetoothDevice.newInstance(PRINTER);
        shadowOf(printer).setName("PT-210");
        // The printer is the only bonded device, which is where the adapters find the saved
        // address.
        shadowOf(bluetooth).setBondedDevices(Collections.singleton(printer));
        // Robolectric keeps this socket and returns it from later
        // createRfcommSocketToServiceRecord calls, so the adapters write into the stream set here.
        BluetoothSocket socket = printer.createRfcommSocketToServiceRecord(UUID.randomUUID());
        // A 64 KiB buffer (1 << 16) holds whole receipts. Writer and reader share one thread, so a
        // full pipe would block the print with nothing to drain it.
        PipedInputStream printed = new PipedInputStream(1 << 16);
        shadowOf(socket).setOutputStream(new PipedOutputStream(printed));
        test.prefs().putString("KEY_server_brand", "Talk Shop").putString("printer_id", PRINTER)
                .putString("printer_name", "PT-210").commit();
        return printed;
    }

    @After
    public void useBackgroundThreadsAgain() {
        ShadowPausedAsyncTask.reset();
    }

    static String receipt(PipedInputStream printed) throws Exception {
        // available() counts everything printed since the last read, so one read drains exactly
        // what was printed in between.
        byte[] bytes = new byte[printed.available()];
        printed.read(bytes);
        return new String(bytes, StandardCharsets.UTF_8);
    }

    /**
     * Printer commands are compared in the same UTF-8 decoded form the receipt text takes.
     */
    private static String bytes(byte[] command) {
        return new String(command, StandardCharsets.UTF_8);
    }

    private Dialog tap(RecyclerView list, int position) {
        row(list, position).performClick();
        return ShadowDialog.getLatestDialog();
    }

    static String shared(ScreenTest test, Dialog dialog) {
        // Send closes the dialog and starts a chooser wrapping a plain-text ACTION_SEND; the
        // shared text is returned.
        dialog.findViewById(R.id.btn_send).performClick();
        assertFalse(dialog.isShowing());
        Intent chooser = shadowOf(test.activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        return send.getStringExtra(Intent.EXTRA_TEXT);
    }

    private static BalanceCard card(String status) {
        // Only the status differs between cards; "Not Used" versus "Used" decides whether the use
        // time is shown.
        return new BalanceCard("1711000000", "500", "490", "5", "SN-1", "2026-12-15", "2026-12-16", status, "P-9");
    }

    @Test
    public void balanceCardRowsPrintAndShareTheirDetails() throws Exception {
        saveImage("shop", "balancecard.png");
        RecyclerView list = show(l -> new BalanceCardAdapter(activity, new ArrayList<>(Arrays.asList(
                card("Not Used"), card("Used"))), l));
        // The stored number is shown with a 0 put in front.
        assertEquals("01711000000", text(row(list, 0), R.id.tv_bal_card_number));
        assertEquals(View.GONE, row(list, 0).findViewById(R.id.tv_bal_card_use_time).getVisibility());
        assertEquals("2026-12-16", text(row(list, 1), R.id.tv_bal_card_use_time));
        // saveImage put balancecard.png in Downloads/shop, so the row icon is a bitmap.
        assertTrue(((ImageView) row(list, 0).findViewById(R.id.image_bal_card_history)).getDrawable() instanceof BitmapDrawable);

        Dialog dialog = tap(list, 0);
        // The dialog shows the PIN masked, and the shared text below carries the same mask.
        assertEquals("* * * * *", text(dialog.getWindow().getDecorView(), R.id.tv_card_pin));
        dialog.findViewById(R.id.btn_print).performClick();
        assertEquals("Printing...", ShadowToast.getTextOfLatestToast());
        String receipt = receipt(printed);
        // The receipt opens with a newline and the centre and large-text commands, then the server
        // brand saved by pairPrinter.
        assertTrue(receipt.startsWith("\n" + bytes(PrinterCommands.ALIGN_CENTER) + bytes(PrinterCommands.TEXT_LARGE) + "Talk Shop\n"));
        assertTrue(receipt.contains("Dhaka\n"));
        assertTrue(receipt.contains("POS ID: P-9\n"));
        assertTrue(receipt.contains("Operator Name: Rahim\n"));
        assertTrue(receipt.contains("Amount: 500\n"));

        String text = shared(this, tap(list, 0));
        assertEquals("Brand: Talk Shop\nReceiver: 01711000000\nAmount: 500\nRefer ID: SN-1\nPIN: * * * * *\n"
                + "Create Date: 2026-12-15", text);
    }

    @Test
    public void cardRowsPrintAndShareTheirDetails() throws Exception {
        // An address stored as the text "null" is left off the receipt, as the check on the
        // printed text shows.
        prefs().putString("KEY_address", "null").commit();
        // Product 7 has an image name in the database and product 8 has none. So row 0 shows the
        // saved bitmap and row 1 an a_2 drawable.
        new DatabaseHelper(activity).getWritableDatabase().execSQL("INSERT INTO product (id, image) VALUES (7, 'gp-card.png')");
        saveImage("shop", "gp-card.png");
        RecyclerView list = show(l -> new CardHistoryAdapter(activity, new ArrayList<>(Arrays.asList(
                cardItem(7, "Grameen"), cardItem(8, "BL"))), l));
        assertEquals("GP 100", text(row(list, 0), R.id.tv_title));
        assertTrue(((ImageView) row(list, 0).findViewById(R.id.image_card_history)).getDrawable() instanceof BitmapDrawable);
        assertTrue(((ImageView) row(list, 1).findViewById(R.id.image_card_history)).getDrawable() instanceof a_2);

        Dialog dialog = tap(list, 0);
        assertEquals("1234-5678", text(dialog.getWindow().getDecorView(), R.id.tv_card_pin));
        dialog.findViewById(R.id.btn_print).performClick();
        String receipt = receipt(printed);
        assertTrue(receipt.startsWith("\n" + bytes(PrinterCommands.HEADER_FORMAT) + bytes(PrinterCommands.TITLE_FORMAT)
                + "Talk Shop\n" + bytes(PrinterCommands.BODY_FORMAT)));
        assertFalse(receipt.contains("null"));
        assertTrue(receipt.contains("PIN: 1234-5678\n"));
        // The card receipt closes with the use status and two empty feed lines.
        assertTrue(receipt.endsWith("Use: Used\n\n\n"));

        assertTrue(shared(this, tap(list, 0)).contains("\nOperator: GP 100\nAmount: 100\nRefer ID: R-7\nPIN: 1234-5678"));
    }

    private static CardItem cardItem(int productId, String operator) {
        return new CardItem(operator, productId, "GP 100", "100", "98", "900", "R-" + productId, "2026-12-15 10:00",
                "2026-12-15", "10.0.0.1", "P-9", "Shop", "1234-5678", "2027-01-01", "Used");
    }

    @Test
    public void billRowsPrintAndShareLeavingOutEmptyFields() throws Exception {
        new DatabaseHelper(activity).getWritableDatabase().execSQL("INSERT INTO bill (id, image) VALUES (3, 'desco.png')");
        saveImage("shop", "desco.png");
        RecyclerView list = show(l -> new BillHistoryAdapter(activity, new ArrayList<>(Arrays.asList(
                bill(3, 4, "Karim", "B-77", "TRX12345"), bill(4, 0, "N/A", " ", "TRX"))), l));
        assertEquals("Complete", text(row(list, 0), R.id.tv_bill_status));
        assertEquals("PENDING", text(row(list, 1), R.id.tv_bill_status));
        // The second bill hides tv_bill_tId; its receipt and shared text below leave out both N/A
        // and any TRXID line.
        assertEquals(View.GONE, row(list, 1).findViewById(R.id.tv_bill_tId).getVisibility());
        assertTrue(((ImageView) row(list, 0).findViewById(R.id.image_bill_history)).getDrawable() instanceof BitmapDrawable);
        assertTrue(((ImageView) row(list, 1).findViewById(R.id.image_bill_history)).getDrawable() instanceof a_2);

        tap(list, 0).findViewById(R.id.btn_print).performClick();
        // Draining here leaves the pipe empty, so the second print below is read on its own.
        String full = receipt(printed);
        assertTrue(full.startsWith("\n" + bytes(PrinterCommands.ALIGN_CENTER) + bytes(PrinterCommands.BOLD_ON) + "Talk Shop\n"));
        assertTrue(full.contains("Karim"));
        assertTrue(full.contains("B-77"));
        assertTrue(full.contains("TRXID: TRX12345"));
        assertTrue(shared(this, tap(list, 0)).contains("TRXID: TRX12345"));

        tap(list, 1).findViewById(R.id.btn_print).performClick();
        String bare = receipt(printed);
        assertFalse(bare.contains("N/A"));
        assertFalse(bare.contains("TRXID"));
        String text = shared(this, tap(list, 1));
        assertFalse(text.contains("N/A"));
        assertFalse(text.contains("TRXID"));
    }

    private static BillHistoryItem bill(int id, int status, String accountName, String billNo, String trxId) {
        return new BillHistoryItem(id, status, "RF-" + id, "P-9", "Shop", "DESCO", "Mirpur", accountName, "AC-1",
                "1200", "1190", "800", trxId, billNo, "10:00", "2026-12-15 10:05", "10.0.0.1", "Desco Power");
    }

    @Test
    public void printWithoutAPrinterAsksToSetOne() {
        // With no saved printer id, Print only shows a toast asking for one.
        prefs().remove("printer_id").commit();
        RecyclerView list = show(l -> new BalanceCardAdapter(activity, new ArrayList<>(Arrays.asList(card("Used"))), l));
        tap(list, 0).findViewById(R.id.btn_print).performClick();
        assertEquals("Please Set Printer", ShadowToast.getTextOfLatestToast());
    }

    /** The four lists that print, each built on a list of its own as a screen builds it. */
    private List<Consumer<RecyclerView>> printingLists() {
        // Each adapter gets an empty list, since these tests check only the connect done while it
        // is built.
        return Arrays.asList(l -> new BalanceCardAdapter(activity, new ArrayList<>(), l),
                l -> new BillHistoryAdapter(activity, new ArrayList<>(), l),
                l -> new CardHistoryAdapter(activity, new ArrayList<>(), l),
                l -> new HistoryRechargeAdapter(activity, new ArrayList<>(), l));
    }

    private void build(Consumer<RecyclerView> adapterFor) {
        // A list of its own with a layout manager, never shown, is enough for the adapter to
        // connect when built.
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        adapterFor.accept(list);
    }

    /** The socket the printer hands out next: a new one, as a real device gives for each connect. */
    private static BluetoothSocket nextSocket() throws Exception {
        // Clearing Robolectric's cached socket makes the next create return a new one, which is
        // cached in turn. The socket returned here is therefore the one the next adapter gets.
        ReflectionHelpers.setStaticField(ShadowBluetoothDevice.class, "bluetoothSocket", null);
        return ShadowBluetoothDevice.newInstance(PRINTER).createRfcommSocketToServiceRecord(UUID.randomUUID());
    }

    @Test
    public void aFailedConnectClosesItsSocketAndANewListTakesThePrinter() throws Exception {
        for (Consumer<RecyclerView> adapterFor : printingLists()) {
            BluetoothSocket refused = nextSocket();
            Thread.currentThread().interrupt(); // connect() is cut short, as when the printer is off
            build(adapterFor);
            // Thread.interrupted() both checks that the flag was still set and clears it, so the
            // later builds connect normally.
            assertTrue(Thread.interrupted());
            // The cut-short connect leaves its socket not connected.
            assertFalse(refused.isConnected());

            BluetoothSocket first = nextSocket();
            build(adapterFor);
            assertTrue(first.isConnected());
            BluetoothSocket second = nextSocket();
            build(adapterFor); // the screen opened again
            // Building another adapter closes the socket the earlier one connected, so only the
            // newest list holds the printer.
            assertFalse(first.isConnected());
            assertTrue(second.isConnected());
        }
    }

    @Test
    public void beforeAndroid12PrintersConnectWithoutTheConnectPermission() throws Exception {
        shadowOf(activity.getApplication()).denyPermissions(Manifest.permission.BLUETOOTH_CONNECT);
        int sdk = Build.VERSION.SDK_INT;
        // SDK_INT is set to R, below Android 12, where BLUETOOTH_CONNECT is not a runtime
        // permission. The denial above must then not stop the connect.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.R);
        try {
            for (Consumer<RecyclerView> adapterFor : printingLists()) {
                BluetoothSocket socket = nextSocket();
                build(adapterFor);
                assertTrue(socket.isConnected());
            }
        } finally {
            // SDK_INT is a static field shared with later tests, so it is put back even when an
            // assertion fails.
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
    }
}
