/*
 * Builds the notice screen without a layout file: copies KEY_userKey from the starting intent into
 * a static field, makes a vertical RecyclerView the whole content view and fills it with the
 * notices read from the local database.
 */
package sbsRecharge.v4.talk2family;

import android.app.Activity;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.DatabaseHelper;
import app.adapter.NoticeAdapter;

/**
 * The notices screen: lists the notices of the local store. A tap on a notice changes its status
 * there and starts this screen again to show it.
 */
public class AllNoticeActivity extends Activity {

    public static String userKey;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        userKey = getIntent().getStringExtra("KEY_userKey");
        RecyclerView noticeList = new RecyclerView(this);
        // Without a layout manager the RecyclerView would lay out no rows.
        noticeList.setLayoutManager(new LinearLayoutManager(this));
        setContentView(noticeList);
        noticeList.setAdapter(new NoticeAdapter(this, new DatabaseHelper(this).getNotices(), noticeList));
    }
}
