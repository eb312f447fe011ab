/*
 * Checks three paged history adapters. Each draws a row's colour and icon from a kind string and
 * shows a progress row for a null entry. Each test fills 30 rows cycling through KINDS, appends
 * null, and builds the adapter on a shown list. It then checks the first rows' text, the kind look
 * of rows 0 to 2, the load-more paging and the progress row at position 30. The last test checks
 * which look wins when one kind string matches several words.
 */
package app.adapter;

import static org.junit.Assert.assertEquals;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;

import java.util.ArrayList;

import sbsRecharge.v4.talk2family.R;

import static org.robolectric.Shadows.shadowOf;

public class PagedHistoriesTest extends ScreenTest {

    /**
     * Index i % 3 picks the kind, so rows 0, 1 and 2 carry transfer, return and Canceled. This
     * lines up with the colour and icon arrays in assertKindLook. Canceled is given to the
     * adapters with its capital C.
     */
    private static final String[] KINDS = {"transfer", "return", "Canceled"};

    private void assertKindLook(RecyclerView list, int imageId) {
        // Colours and icons are ordered like KINDS: transfer, return, Canceled.
        int[] colours = {R.color.transfer_color, R.color.returned_color, R.color.refund_color};
        int[] icons = {R.drawable.payment, R.drawable.returned, R.drawable.refund};
        for (int i = 0; i < 3; i++) {
            View row = row(list, i);
            // The kind colour is read from the background of image_layout, which must be a plain
            // ColorDrawable.
            assertEquals(ContextCompat.getColor(activity, colours[i]),
                    ((ColorDrawable) row.findViewById(R.id.image_layout).getBackground()).getColor());
            ImageView image = row.findViewById(imageId);
            // getCreatedFromResId gives the drawable resource the icon was loaded from.
            assertEquals(icons[i], shadowOf(image.getDrawable()).getCreatedFromResId());
        }
    }

    @Test
    public void paymentHistoryRowsPickLookByCategoryAndPage() {
        ArrayList<PaymentHistoryItem> items = new ArrayList<>();
        for (int i = 0; i < 30; i++) {
            items.add(new PaymentHistoryItem("10" + i, "500", "2026-12-0" + (i % 9 + 1), "note " + i, KINDS[i % 3]));
        }
        // The trailing null sits at index 30, the position assertProgressRow checks.
        items.add(null);
        int[] calls = {0};
        PaymentHistoryAdapter[] adapter = new PaymentHistoryAdapter[1];
        RecyclerView list = show(l -> {
            adapter[0] = new PaymentHistoryAdapter(activity, items, l);
            adapter[0].setOnLoadMoreListener(() -> calls[0]++);
            return adapter[0];
        });
        // Row 0's amount is "10" + 0, so "100".
        assertEquals("100", text(row(list, 0), R.id.tv_pay_amount));
        assertEquals("note 0", text(row(list, 0), R.id.tv_pay_note));
        assertKindLook(list, R.id.image_rs_payment_history);
        assertPagesOnceUntilReset(list, calls, adapter[0]::resetLoading);
        assertProgressRow(list, 30);
    }

    @Test
    public void paymentsMadeRowsPickLookByStatusAndPage() {
        ArrayList<PaymentItem> items = new ArrayList<>();
        for (int i = 0; i < 30; i++) {
            items.add(new PaymentItem("Reseller " + i, "20" + i, "900", "note", "12:0" + (i % 10), KINDS[i % 3]));
        }
        items.add(null);
        int[] calls = {0};
        PaymentHistoryAdapter2[] adapter = new PaymentHistoryAdapter2[1];
        RecyclerView list = show(l -> {
            adapter[0] = new PaymentHistoryAdapter2(activity, items, l);
            adapter[0].setOnLoadMoreListener(() -> calls[0]++);
            return adapter[0];
        });
        // Row 1 was built with "Reseller " + 1.
        assertEquals("Reseller 1", text(row(list, 1), R.id.tv_added_to));
        assertKindLook(list, R.id.image_payment_history);
        assertPagesOnceUntilReset(list, calls, adapter[0]::resetLoading);
        assertProgressRow(list, 30);
    }

    @Test
    public void receivedRowsPickLookByTypeAndPage() {
        ArrayList<ReceivedItem> items = new ArrayList<>();
        for (int i = 0; i < 30; i++) {
            items.add(new ReceivedItem("Admin " + i, "30" + i, "700", "12:00", "note", KINDS[i % 3]));
        }
        items.add(null);
        int[] calls = {0};
        ReceivedHistoryAdapter[] adapter = new ReceivedHistoryAdapter[1];
        RecyclerView list = show(l -> {
            adapter[0] = new ReceivedHistoryAdapter(activity, items, l);
            adapter[0].setOnLoadMoreListener(() -> calls[0]++);
            return adapter[0];
        });
        assertEquals("Admin 2", text(row(list, 2), R.id.tv_added_by));
        // Row 2 was built with "Admin " + 2, and its amount is "30" + 2, so "302".
        assertEquals("302", text(row(list, 2), R.id.tv_pay_amount));
        assertKindLook(list, R.id.image_payment_history);
        assertPagesOnceUntilReset(list, calls, adapter[0]::resetLoading);
        assertProgressRow(list, 30);
    }

    @Test
    public void aKindMatchingSeveralWordsTakesTheLastLook() {
        ArrayList<ReceivedItem> items = new ArrayList<>();
        // A kind holding both "transfer" and "return" shows the returned icon, the look of the
        // later word.
        items.add(new ReceivedItem("Admin", "1", "1", "t", "n", "transfer return"));
        RecyclerView list = show(l -> new ReceivedHistoryAdapter(activity, items, l));
        ImageView image = row(list, 0).findViewById(R.id.image_payment_history);
        assertEquals(R.drawable.returned, shadowOf(image.getDrawable()).getCreatedFromResId());
    }
}
