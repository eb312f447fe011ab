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
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.util.function.Function;

import sbsRecharge.v4.talk2family.FakeActivity;

/**
 * Puts adapters on a screen as the app does: a RecyclerView with a LinearLayoutManager inside a
 * started Activity, laid out so that its rows are bound.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ScreenTest {

    protected Activity activity;

    @Before
    public void startScreen() throws Exception {
        activity = Robolectric.buildActivity(FakeActivity.class).setup().visible().get();
        ManifestProviders.install(activity.getApplicationContext());
    }

    protected SharedPreferences.Editor prefs() {
        return activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE).edit();
    }

    /** A list whose layout manager is set before the adapter is built, as paged adapters need. */
    protected RecyclerView show(Function<RecyclerView, RecyclerView.Adapter<?>> adapterFor) {
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        activity.setContentView(list);
        list.setAdapter(adapterFor.apply(list));
        layout(list);
        return list;
    }

    protected void layout(View view) {
        idle();
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 480, 800);
        idle();
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static View row(RecyclerView list, int position) {
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    protected static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** Saves a small PNG as Downloads/<brand>/<fileName>, where the adapters look for images. */
    protected static File saveImage(String brand, String fileName) throws Exception {
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), brand);
        dir.mkdirs();
        File file = new File(dir, fileName);
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    protected static ViewGroup root(Activity activity) {
        return activity.findViewById(android.R.id.content);
    }
}
