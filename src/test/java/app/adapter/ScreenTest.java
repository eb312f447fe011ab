/*
 * Base class for the adapter tests. Each test gets a started FakeActivity, an editor on the app's
 * MyPref preferences, and helpers that show an adapter in a sized RecyclerView. show, layout and
 * row work together: a list is measured and laid out at 480 by 800 with the main looper idled
 * around it. row scrolls to a position and lays out again when that position's view holder is not
 * bound yet. assertPagesOnceUntilReset and assertProgressRow check the load-more contract shared
 * by the paged adapters.
 */
package app.adapter;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.util.function.Function;

import sbsRecharge.v4.talk2family.FakeActivity;
import sbsRecharge.v4.talk2family.R;

/**
 * Puts adapters on a screen as the app does: a RecyclerView with a LinearLayoutManager inside a
 * started Activity, laid out so that its rows are bound.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ScreenTest {

    protected Activity activity;

    @Before
    public void startScreen() throws Exception {
        // visible() attaches the window, so views set as content can be laid out.
        activity = Robolectric.buildActivity(FakeActivity.class).setup().visible().get();
        // Done here, before any subclass @Before method or test body, which JUnit 4 runs after
        // this one.
        ManifestProviders.install(activity.getApplicationContext());
    }

    protected SharedPreferences.Editor prefs() {
        // Each call returns a new editor; its changes take effect only on commit().
        return activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE).edit();
    }

    /** A list whose layout manager is set before the adapter is built, as paged adapters need. */
    protected RecyclerView show(Function<RecyclerView, RecyclerView.Adapter<?>> adapterFor) {
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        // Setting the list as content attaches it to the window before the adapter is built.
        activity.setContentView(list);
        list.setAdapter(adapterFor.apply(list));
        layout(list);
        return list;
    }

    protected static void layout(View view) {
        // The first idle runs work posted while views were built; the second runs what layout
        // posted.
        idle();
        // Fixed 480 by 800 pixel bounds give the list a real height, so only the rows that fit are
        // bound.
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 480, 800);
        idle();
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Scrolling to the end asks for a page once; it asks again only after resetLoading. The
     * listener must count its calls in calls[0].
     */
    protected void assertPagesOnceUntilReset(RecyclerView list, int[] calls, Runnable resetLoading) {
        assertEquals(0, calls[0]);
        // Scrolling far past the end reaches the last row and fires the listener once.
        list.scrollBy(0, 100000);
        idle();
        assertEquals(1, calls[0]);
        // Going back to the top and down again must not ask again while the first page is still
        // loading.
        list.scrollBy(0, -100000);
        list.scrollBy(0, 100000);
        idle();
        assertEquals(1, calls[0]);
        resetLoading.run();
        // After resetLoading, a small upward scroll that leaves the end in view is enough to ask
        // again, bringing the count to 2.
        list.scrollBy(0, -100);
        idle();
        assertEquals(2, calls[0]);
    }

    /** The row of a null entry is the indeterminate progress row. */
    protected static void assertProgressRow(RecyclerView list, int position) {
        assertTrue(((ProgressBar) row(list, position).findViewById(R.id.progressBar1)).isIndeterminate());
    }

    protected static View row(RecyclerView list, int position) {
        // A row off screen has no view holder, so the list is scrolled there and laid out again
        // before the lookup.
        if (list.findViewHolderForAdapterPosition(position) == null) {
            list.scrollToPosition(position);
            layout(list);
        }
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    protected static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** Saves a small PNG as Downloads/<brand>/<fileName>, where the adapters look for images. */
    protected static File saveImage(String brand, String fileName) throws Exception {
        // Images go to the public Downloads folder, in a subfolder named by the brand.
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), brand);
        dir.mkdirs();
        File file = new File(dir, fileName);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // A 4 by 4 ARGB bitmap compressed to PNG, which is enough for the file to decode as an
            // image.
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    protected static ViewGroup root(Activity activity) {
        // The activity's content frame, whose children are what setContentView put there.
        return activity.findViewById(android.R.id.content);
    }
}
