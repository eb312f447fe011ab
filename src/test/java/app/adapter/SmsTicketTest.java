/*
 * Tests the SMS and ticket history adapters. Each row turns a numeric status into a label, picks
 * an image from the database or from a file in Downloads/shop, and opens a details dialog on a
 * tap. Six items cover statuses 0 to 5 in order, so row i shows status i. The ticket test also
 * rebinds one view holder to other positions, checking that a reused row keeps no image or
 * background from before.
 */
package app.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

import q0.a_2;
import sbsRecharge.v4.talk2family.R;

public class SmsTicketTest extends ScreenTest {

    /**
     * Labels for SMS statuses 0 to 5 in order; statuses 3 and 5 both read Cancel.
     */
    private static final String[] ROW_LABELS = {"PENDING", "Process", "Failed", "Cancel", "Complete", "Cancel"};

    @Before
    public void saveBrand() {
        // "shop" names the Downloads subfolder the adapters read images from.
        prefs().putString("KEY_brand", "shop").commit();
    }

    private static SmsItem sms(int id, int status, String brand) {
        // Ids run 1 to 6, so the receiver for id 1 is "01711000" + 1, "017110001", and its time
        // ends in the status digit.
        return new SmsItem(id, "01711000" + id, "0.50", "Hello " + id, status, "10:0" + status, brand,
                "Shop", "Talk Shop", "2026-12-15", "10.0.0.9");
    }

    @Test
    public void smsRowsShowStatusAndImageAndOpenDetails() throws Exception {
        // The row for sms id 1 takes its image name from this table entry.
        new DatabaseHelper(activity).getWritableDatabase().execSQL(
                "INSERT INTO sms (id, image) VALUES (1, 'bulk.png')");
        saveImage("shop", "bulk.png");
        saveImage("shop", "grameen.png");
        ArrayList<SmsItem> items = new ArrayList<>();
        for (int status = 0; status < 6; status++) {
            // Row 0 (id 1) finds bulk.png through the database. Row 1 carries the brand whose
            // image file was saved above. Rows 2 onward have neither.
            items.add(sms(status + 1, status, status == 1 ? "Grameen" : "BL"));
        }
        RecyclerView list = show(l -> new SmsHistoryAdapter(activity, items, l));
        for (int i = 0; i < 6; i++) {
            assertEquals(ROW_LABELS[i], text(row(list, i), R.id.tv_sms_status));
        }
        assertTrue(smsImage(list, 0) instanceof BitmapDrawable);
        assertTrue(smsImage(list, 1) instanceof BitmapDrawable);
        // With no image found, row 2 gets an a_2 drawable instead of a bitmap.
        assertTrue(smsImage(list, 2) instanceof a_2);

        row(list, 0).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        View details = dialog.getWindow().getDecorView();
        // The dialog spells status 0 as Pending, while the row shows PENDING.
        assertEquals("Pending", text(details, R.id.tv_sms_status));
        assertEquals("017110001", text(details, R.id.tv_sms_receiver));
        assertEquals("Talk Shop", text(details, R.id.tv_sms_sender));
        assertEquals("Hello 1", text(details, R.id.tv_sms));
        dialog.findViewById(R.id.btn_sms_close).performClick();
        assertFalse(dialog.isShowing());
    }

    private static Object smsImage(RecyclerView list, int position) {
        return ((ImageView) row(list, position).findViewById(R.id.image_sms_history)).getDrawable();
    }

    @Test
    public void ticketRowsShowStatusAndImageAndOpenDetails() throws Exception {
        saveImage("shop", "greenline.png");
        ArrayList<TransactionDetails> items = new ArrayList<>();
        for (int status = 0; status < 6; status++) {
            // Only row 0's provider has a saved image file; the others do not.
            items.add(new TransactionDetails("R" + status, "Bus", "Shop", "Dhaka-Sylhet", "0171100000" + status,
                    "Dhaka", "Sylhet", "2026-12-20", "2026-12-21", "A1", "Seat 4", "2026-12-15 10:00", "ref",
                    status, status == 0 ? "Green Line" : "Shohagh"));
        }
        // A seventh ticket, at position 6, whose image name is a single space.
        items.add(new TransactionDetails("R6", "Bus", "Shop", "Dhaka-Sylhet", "01711000006", "Dhaka", "Sylhet",
                "2026-12-20", "2026-12-21", "A1", "Seat 4", "2026-12-15 10:00", "ref", 0, " "));
        RecyclerView list = show(l -> new TicketHistoryAdapter(activity, items, l));
        // Ticket labels differ from the SMS ones: 0 OPEN, 1 Processing, 2 HOLD, 3 Cancel, 4
        // Complete, 5 Cancel.
        String[] labels = {"OPEN", "Processing", "HOLD", "Cancel", "Complete", "Cancel"};
        for (int i = 0; i < 6; i++) {
            assertEquals(labels[i], text(row(list, i), R.id.tv_ticket_status));
        }
        assertEquals("Dhaka-Sylhet", text(row(list, 0), R.id.tv_ticket_title));
        assertTrue(((ImageView) row(list, 0).findViewById(R.id.image_ticket_history)).getDrawable() instanceof BitmapDrawable);
        assertTrue(((ImageView) row(list, 1).findViewById(R.id.image_ticket_history)).getDrawable() instanceof a_2);

        // A recycled row shows the new ticket's logo alone, and nothing for a ticket with no image name.
        RecyclerView.ViewHolder recycled = list.findViewHolderForAdapterPosition(1);
        ImageView image = recycled.itemView.findViewById(R.id.image_ticket_history);
        // Binding position 0 into the holder last used for position 1 must replace the image with
        // the bitmap and leave both backgrounds empty.
        list.getAdapter().bindViewHolder(recycled, 0);
        assertTrue(image.getDrawable() instanceof BitmapDrawable);
        assertNull(image.getBackground());
        assertNull(recycled.itemView.findViewById(R.id.image_layout).getBackground());
        list.getAdapter().bindViewHolder(recycled, 1);
        // Passing through position 1 and then 6 shows that a blank image name leaves the image
        // empty, rather than keeping the one shown before.
        list.getAdapter().bindViewHolder(recycled, 6);
        assertNull(image.getDrawable());

        row(list, 3).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        View details = dialog.getWindow().getDecorView();
        // The dialog reads closed for status 3, though its row says Cancel.
        assertEquals("closed", text(details, R.id.tv_status));
        assertEquals("Dhaka-Sylhet", text(details, R.id.tv_provider));
        assertEquals("Seat 4", text(details, R.id.tv_details));
        dialog.findViewById(R.id.btn_close).performClick();
        assertFalse(dialog.isShowing());
    }
}
