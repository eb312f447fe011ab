/*
 * Checks that the menu, history and report ListView adapters choose a row's text colour and icon
 * from its label. Rows come from calling getView on a ListView set as content, and image1's
 * drawable is compared by the resource it was created from. Labels are built with new String or a
 * StringBuilder so they are not the same objects as literals, which checks matching by content
 * rather than identity; rows are also asked for with a recycled view to check the styling is
 * replaced, not kept.
 */
package app.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;

import sbsRecharge.v4.talk2family.R;

import static org.robolectric.Shadows.shadowOf;

public class MenuAdaptersTest extends ScreenTest {

    private ListView listView() {
        ListView list = new ListView(activity);
        activity.setContentView(list);
        return list;
    }

    private int color(int id) {
        return ContextCompat.getColor(activity, id);
    }

    /**
     * Compares by resource id because drawable objects from separate inflations are not equal.
     */
    private static int icon(View row) {
        return shadowOf(((ImageView) row.findViewById(R.id.image1)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void menuRowsTakeColourAndIconByLabel() {
        ArrayList<ValueHolder> items = new ArrayList<>(Arrays.asList(new ValueHolder("History"),
                new ValueHolder("Reload")));
        MenuAdapter adapter = new MenuAdapter(activity, R.layout.item_row_menu, items);
        View row = adapter.getView(0, null, listView());
        TextView title = row.findViewById(R.id.text1);
        assertEquals("History", title.getText().toString());
        // 'History' takes history_color for its text and history_desh for its icon.
        assertEquals(color(R.color.history_color), title.getCurrentTextColor());
        assertEquals(R.drawable.history_desh, icon(row));
    }

    @Test
    public void menuMatchesLabelsReadFromElsewhereAndUpdatesRecycledRows() {
        ArrayList<ValueHolder> items = new ArrayList<>(Arrays.asList(new ValueHolder(new String("Add Balance")),
                new ValueHolder(new StringBuilder("Find ").append("Distributor").toString())));
        MenuAdapter adapter = new MenuAdapter(activity, R.layout.item_row_menu, items);
        ListView parent = listView();
        View first = adapter.getView(0, null, parent);
        assertEquals("Add Balance", text(first, R.id.text1));
        // Builds another row before the recycled call, so the check doesn't depend on the first
        // view being the last one created.
        adapter.getView(0, null, parent);
        View recycled = adapter.getView(1, first, parent);
        // The same view object comes back, so convertView is reused rather than inflated again.
        assertSame(first, recycled);
        assertEquals("Find Distributor", text(recycled, R.id.text1));
        // 'Find Distributor' takes the search icon even though its label was assembled at run
        // time.
        assertEquals(R.drawable.search, icon(recycled));
    }

    @Test
    public void historyRowsTakeColourAndIconByTitle() {
        ArrayList<HistoryItem> items = new ArrayList<>(Arrays.asList(new HistoryItem(new String("SMS")),
                new HistoryItem("Ticket"), new HistoryItem("Other")));
        HistoryAdapter adapter = new HistoryAdapter(activity, R.layout.item_row_menu, items);
        ListView parent = listView();
        View row = adapter.getView(0, null, parent);
        assertEquals(color(R.color.sms_color), ((TextView) row.findViewById(R.id.text1)).getCurrentTextColor());
        // 'SMS' built with new String still gets sms_color and the sms icon.
        assertEquals(R.drawable.sms, icon(row));
        adapter.getView(2, null, parent);
        // Recycling the SMS row for 'Ticket' must switch its text to history_color.
        View recycled = adapter.getView(1, row, parent);
        assertEquals("Ticket", text(recycled, R.id.text1));
        assertEquals(color(R.color.history_color), ((TextView) recycled.findViewById(R.id.text1)).getCurrentTextColor());
    }

    @Test
    public void reportRowsTakeColourByFirstMatchingPhrase() {
        ArrayList<ReportItem> items = new ArrayList<>(Arrays.asList(new ReportItem("Profit Loss Daily Report"),
                new ReportItem("Reseller Report 2026")));
        ReportAdapter adapter = new ReportAdapter(activity, R.layout.item_row_menu, items);
        ListView parent = listView();
        View row = adapter.getView(0, null, parent);
        // 'Profit Loss Daily Report' takes sms_color for its text.
        assertEquals(color(R.color.sms_color), ((TextView) row.findViewById(R.id.text1)).getCurrentTextColor());
        adapter.getView(0, null, parent);
        View recycled = adapter.getView(1, row, parent);
        assertEquals("Reseller Report 2026", text(recycled, R.id.text1));
        // 'Reseller Report 2026' takes the report_reseller icon in a view recycled from the first
        // row.
        assertEquals(R.drawable.report_reseller, icon(recycled));
    }
}
