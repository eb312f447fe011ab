/*
 * Shows three information adapters in a RecyclerView through ScreenTest and checks what their rows
 * bind: offer rows with a labelled amount and discount, account rows field by field, and bank
 * payment rows whose status code picks both the label and its text colour.
 */
package app.adapter;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;

import sbsRecharge.v4.talk2family.R;

public class InfoRowsTest extends ScreenTest {

    @Test
    public void offerRowsShowCountryOfferAmountAndDiscount() {
        RecyclerView list = show(l -> new OfferAdapter(activity, new ArrayList<>(Arrays.asList(
                new OfferItem("Double data", "Bangladesh", "BD", "100", "3"),
                new OfferItem("", "India", "IN", "50", "1")))));
        View first = row(list, 0);
        assertEquals("Bangladesh", text(first, R.id.tv_country));
        assertEquals("Double data", text(first, R.id.tv_offer));
        assertEquals("Amout: 100", text(first, R.id.tv_amount));
        // The discount '3' is bound with a percent sign after it.
        assertEquals("discount: 3%", text(first, R.id.tv_disc));
        // An empty offer is replaced by 'No Offer'.
        assertEquals("No Offer", text(row(list, 1), R.id.tv_offer));
    }

    @Test
    public void accountRowsShowNameNumberAndBank() {
        RecyclerView list = show(l -> new AccountInfoAdapter(activity, new ArrayList<>(Arrays.asList(
                new AccountInfo("Talk Shop", "0123456789", "City Bank")))));
        View first = row(list, 0);
        assertEquals("Talk Shop", text(first, R.id.tv_acc_name));
        assertEquals("0123456789", text(first, R.id.tv_acc_number));
        assertEquals("City Bank", text(first, R.id.tv_bank_name));
    }

    @Test
    public void bankPaymentRowsLabelPendingCompleteAndCancel() {
        RecyclerView list = show(l -> new BankPayAdapter(activity, new ArrayList<>(Arrays.asList(
                payment(0), payment(4), payment(5)))));
        assertEquals("DBBL", text(row(list, 0), R.id.tv_short_name));
        assertEquals("1500", text(row(list, 0), R.id.tv_amount));
        // Codes 0, 4 and 5 map to these labels and colours in order; colours are compared as
        // resolved ints, so the test follows changes to the colour resources.
        String[] labels = {"Pending", "Complete", "Cancel"};
        int[] colours = {R.color.pending_color, R.color.completed_color, R.color.canceled_color};
        for (int i = 0; i < 3; i++) {
            TextView status = row(list, i).findViewById(R.id.tv_status);
            assertEquals(labels[i], status.getText().toString());
            assertEquals(ContextCompat.getColor(activity, colours[i]), status.getCurrentTextColor());
        }
    }

    /**
     * Every field but status is fixed, so the three rows differ only in their status; the row
     * shows the short name 'DBBL', not the bank's full name.
     */
    private static BankPayItem payment(int status) {
        return new BankPayItem("1500", "Dutch-Bangla Bank", "090", "2026-12-01", "10:30", "2026-12-01 10:31", "DBBL", status);
    }
}
