/*
 * Covers two paging RecyclerView adapters that open a details dialog or another screen, and the
 * ListView chat adapter. The log and complaint tests load 30 rows, register a load-more listener
 * that counts its calls, and pass the list, the counter and the adapter's resetLoading to
 * ScreenTest's assertPagesOnceUntilReset. Chat rows are checked for bubble background, gravity and
 * parent alignment, including when a view built for one side is reused for the other.
 */
package app.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;

import sbsRecharge.v4.talk2family.ChatActivity;
import sbsRecharge.v4.talk2family.ComplainActivity;
import sbsRecharge.v4.talk2family.R;

public class LogsComplaintsChatTest extends ScreenTest {

    @Test
    public void logRowOpensDetailsThatCloseDismisses() {
        ArrayList<LogItem> items = new ArrayList<>();
        // Each row gets its own ip and minute, so the details can prove which row was tapped.
        for (int i = 0; i < 30; i++) {
            items.add(new LogItem("10.0.0." + i, "2026-12-15 10:" + (10 + i), "login", "Signed in"));
        }
        // One-element arrays let the lambdas count calls and hand out the adapter, since locals
        // they use must be effectively final.
        int[] calls = {0};
        LogAdapter[] adapter = new LogAdapter[1];
        RecyclerView list = show(l -> {
            adapter[0] = new LogAdapter(activity, items, l);
            adapter[0].setOnLoadMoreListener(() -> calls[0]++);
            return adapter[0];
        });
        row(list, 1).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("10.0.0.1", text(dialog.getWindow().getDecorView(), R.id.tv_ip_address));
        assertEquals("2026-12-15 10:11", text(dialog.getWindow().getDecorView(), R.id.tv_logs_time));
        assertEquals("login", text(dialog.getWindow().getDecorView(), R.id.tv_event));
        assertEquals("Signed in", text(dialog.getWindow().getDecorView(), R.id.tv_activity));
        dialog.findViewById(R.id.btn_logs_close).performClick();
        assertFalse(dialog.isShowing());
        assertPagesOnceUntilReset(list, calls, adapter[0]::resetLoading);
    }

    @Test
    public void complaintRowsShowStatusAndOpenTheChatWithTheScreensKey() {
        Intent start = new Intent().putExtra("KEY_userKey", "user-42");
        // Replaces the activity with ComplainActivity so its static userKey is 'user-42', the
        // value the chat intent must carry.
        activity = Robolectric.buildActivity(ComplainActivity.class, start).setup().visible().get();
        ArrayList<ComplainItem> items = new ArrayList<>();
        String[] labels = {"Open", "Answered", "In Progress", "On Hold", "Close"};
        for (int i = 0; i < 30; i++) {
            // Labels cycle every five rows with status codes 1 to 5, so rows 0 to 4 cover each
            // label once.
            items.add(new ComplainItem("c" + i, "Subject " + i, "Shop", "10:00", labels[i % 5], i % 5 + 1));
        }
        int[] calls = {0};
        ComplainAdapter[] adapter = new ComplainAdapter[1];
        RecyclerView list = show(l -> {
            adapter[0] = new ComplainAdapter(activity, items, l);
            adapter[0].setOnLoadMoreListener(() -> calls[0]++);
            return adapter[0];
        });
        for (int i = 0; i < 5; i++) {
            assertEquals(labels[i], text(row(list, i), R.id.tv_complain_status));
        }
        // Row 2's id 'c2' must reach ChatActivity as KEY_complainId.
        row(list, 2).performClick();
        Intent chat = shadowOf(activity).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("user-42", chat.getStringExtra("KEY_userKey"));
        assertEquals("c2", chat.getStringExtra("KEY_complainId"));
        assertPagesOnceUntilReset(list, calls, adapter[0]::resetLoading);
    }

    @Test
    public void chatRepliesSitRightWithTheirBackgroundAndOthersLeft() {
        // ChatAdapter backs a ListView, so rows are built by calling getView directly instead of
        // going through show and row.
        ListView listView = new ListView(activity);
        activity.setContentView(listView);
        ChatAdapter adapter = new ChatAdapter(activity, new ArrayList<>(Arrays.asList(
                new ChatMessage("Super Admin", "Solved", "10:05", "right"),
                new ChatMessage("Shop", "Not received", "10:00", "left"))));
        View admin = adapter.getView(0, null, listView);
        assertEquals("Super Admin 10:05", text(admin, R.id.txtInfo));
        assertBubble(admin, R.drawable.reply_admin, Gravity.RIGHT, RelativeLayout.ALIGN_PARENT_RIGHT);
        // Passing the right-side row as convertView checks that a reused view gets the left
        // background, gravity and rule rather than keeping the right-side ones.
        View other = adapter.getView(1, admin, listView);
        assertEquals("Not received", text(other, R.id.txtMessage));
        assertBubble(other, R.drawable.complain, Gravity.LEFT, RelativeLayout.ALIGN_PARENT_LEFT);
        // The reused row must also drop ALIGN_PARENT_RIGHT, or both alignment rules would be set.
        assertEquals(0, ((RelativeLayout.LayoutParams) other.findViewById(R.id.content).getLayoutParams())
                .getRules()[RelativeLayout.ALIGN_PARENT_RIGHT]);
        // A new view for row 0 still gets the right-side styling after the recycled one was
        // changed.
        assertBubble(adapter.getView(0, null, listView), R.drawable.reply_admin, Gravity.RIGHT, RelativeLayout.ALIGN_PARENT_RIGHT);

        // A right-side message from 'Admin' rather than 'Super Admin' gets the plain reply
        // background, so the sender name picks between the two.
        adapter.addMessage(new ChatMessage("Admin", "Checking", "10:06", "right"));
        assertEquals(3, adapter.getCount());
        assertBubble(adapter.getView(2, null, listView), R.drawable.reply, Gravity.RIGHT, RelativeLayout.ALIGN_PARENT_RIGHT);
    }

    /**
     * getCreatedFromResId names the resource the background was made from, and a non-zero entry in
     * getRules means that alignment rule is set.
     */
    private static void assertBubble(View row, int background, int gravity, int parentRule) {
        View bubble = row.findViewById(R.id.contentWithBackground);
        Drawable drawable = bubble.getBackground();
        assertEquals(background, shadowOf(drawable).getCreatedFromResId());
        assertEquals(gravity, ((LinearLayout.LayoutParams) bubble.getLayoutParams()).gravity);
        assertTrue(((RelativeLayout.LayoutParams) row.findViewById(R.id.content).getLayoutParams())
                .getRules()[parentRule] != 0);
    }
}
