/*
 * Tests the notice screen, its NoticeAdapter paging, and the notification that leads to that
 * screen. The notices are written straight into the app database. Each screen test opens
 * AllNoticeActivity with a user key and finds the list as the first child of the content frame.
 * After a tap, it takes the intent the screen started and opens it as the platform would, giving
 * the reloaded screen. The two stored rows start with status '0' and '1', which the list shows as
 * Read and Unread; the taps under test either flip or keep that status across reloads.
 */
package app.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import sbsRecharge.v4.talk2family.AllNoticeActivity;
import sbsRecharge.v4.talk2family.R;

public class NoticesTest extends ScreenTest {

    @Before
    public void storeNotices() {
        new DatabaseHelper(activity).getWritableDatabase().execSQL("INSERT INTO notice (id, time, sender, message, status)"
                + " VALUES ('n1', '2026-12-15 09:00', 'Admin', 'Server down tonight', '0'),"
                + " ('n2', '2026-12-14 09:00', 'Support', 'New rates', '1')");
    }

    private Activity openNotices(Intent intent) {
        // setup() drives the activity through create, start and resume. layout() then gives the
        // window a size, so rows are bound and can be looked up.
        Activity screen = Robolectric.buildActivity(AllNoticeActivity.class, intent).setup().visible().get();
        layout(screen.getWindow().getDecorView());
        return screen;
    }

    private static RecyclerView listOf(Activity screen) {
        // The notice list is taken to be the first child of the screen's content frame.
        return (RecyclerView) root(screen).getChildAt(0);
    }

    /** The screen the notice list started to reload, opened as the platform would. */
    private Activity reloaded(Activity screen) {
        // getNextStartedActivity removes the intent it returns, so each call sees only the screen
        // started since the previous call.
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(AllNoticeActivity.class.getName(), next.getComponent().getClassName());
        // The reload carries the same user key the screen was opened with.
        assertEquals("user-7", next.getStringExtra("KEY_userKey"));
        return openNotices(next);
    }

    @Test
    public void tappingTheOpenAreaTurnsTheNoticeOverAndReloads() {
        Activity screen = openNotices(new Intent().putExtra("KEY_userKey", "user-7"));
        RecyclerView list = listOf(screen);
        assertEquals("Server down tonight", text(row(list, 0), R.id.tv_message));
        assertEquals("Read", text(row(list, 0), R.id.tv_status));
        assertEquals("Unread", text(row(list, 1), R.id.tv_status));

        // Tapping layout2 of row 0 flips its stored status, from Read to Unread here, and restarts
        // the screen. The second tap, on the reloaded row, flips it back to Read.
        row(list, 0).findViewById(R.id.layout2).performClick();
        Activity again = reloaded(screen);
        assertEquals("Unread", text(row(listOf(again), 0), R.id.tv_status));
        row(listOf(again), 0).findViewById(R.id.layout2).performClick();
        assertEquals("Read", text(row(listOf(reloaded(again)), 0), R.id.tv_status));
    }

    @Test
    public void closingTheDetailsOfAnUnreadNoticeMarksItAndReloads() {
        Activity screen = openNotices(new Intent().putExtra("KEY_userKey", "user-7"));
        row(listOf(screen), 0).findViewById(R.id.layout1).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        View details = dialog.getWindow().getDecorView();
        assertEquals("Time: 2026-12-15 09:00", text(details, R.id.tv_time));
        assertEquals("Sender: Admin", text(details, R.id.tv_subject));
        assertEquals("Message: Server down tonight", text(details, R.id.tv_message));
        dialog.findViewById(R.id.btn_close).performClick();
        assertFalse(dialog.isShowing());
        // Row 0 started as Read (stored status '0'). After the close, the reloaded list shows it
        // as Unread, so the close wrote the new status before restarting.
        assertEquals("Unread", text(row(listOf(reloaded(screen)), 0), R.id.tv_status));
    }

    @Test
    public void closingTheDetailsOfAReadNoticeChangesNothing() {
        Activity screen = openNotices(new Intent().putExtra("KEY_userKey", "user-7"));
        row(listOf(screen), 1).findViewById(R.id.layout1).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_close).performClick();
        // No restart is asked for, and the second stored notice, the one row 1 shows, still holds
        // status "1".
        assertNull(shadowOf(screen).getNextStartedActivity());
        assertEquals("1", new DatabaseHelper(activity).getNotices().get(1).getStatus());
    }

    @Test
    public void noticeListAsksForTheNextPageOnceUntilReset() {
        java.util.ArrayList<NoticeItem> items = new java.util.ArrayList<>();
        for (int i = 0; i < 30; i++) {
            items.add(new NoticeItem("p" + i, "2026-12-01", "Admin", "Notice " + i, "1"));
        }
        // One-element arrays let the lambdas write the call count and the adapter, since captured
        // locals must be effectively final.
        int[] calls = {0};
        NoticeAdapter[] adapter = new NoticeAdapter[1];
        RecyclerView list = show(l -> {
            // The adapter is built inside show, so it receives the list after its layout manager
            // is set.
            adapter[0] = new NoticeAdapter(activity, items, l);
            adapter[0].setOnLoadMoreListener(() -> calls[0]++);
            return adapter[0];
        });
        assertPagesOnceUntilReset(list, calls, adapter[0]::resetLoading);
    }

    @Test
    public void notificationShowsTheNoticeAndOpensTheNoticesScreen() throws Exception {
        new AppNotificationHelper(activity).showNotification(5, 3, "New notice", "Server down tonight", "user-7");
        NotificationManager manager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(manager).getNotification(5);
        // The notification's channel id equals the app_name string.
        assertEquals(activity.getString(R.string.app_name), notification.getChannelId());
        assertEquals("New notice", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Server down tonight", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // number carries the 3 passed as the second argument; 5 is the id the notification is
        // posted under and looked up by.
        assertEquals(3, notification.number);

        // Sending the content intent starts the notices screen through the application, with the
        // same user key.
        notification.contentIntent.send();
        Intent opened = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals(AllNoticeActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("user-7", opened.getStringExtra("KEY_userKey"));
    }
}
