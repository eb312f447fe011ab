/*
 * Shows sent SMS entries in a RecyclerView, with null entries as loading rows and a scroll
 * listener that asks the OnLoadMoreListener for more once the end is near, then waits for
 * resetLoading. Each row shows the number, cost, message, a status label and colour, and an image.
 * The image name comes from a local database lookup by the entry's id, or else from the entry's
 * brand. The file is read from a folder under the public Downloads directory named by the brand
 * saved in preferences; if it is missing, a drawable with up to three letters of the brand is
 * shown instead. Tapping a row marks its item as read and opens a full-width dialog with the
 * message details, closed only by its button.
 */
package app.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.util.ArrayList;

import sbsRecharge.v4.talk2family.R;

public class SmsHistoryAdapter extends RecyclerView.Adapter{
    private ArrayList<SmsItem> items = new ArrayList<>();

    private SharedPreferences preferences;
    private String brand;
    private Context context;
    private DatabaseHelper historyDbHelper;
    private String downloadPath;

    private final int viewTypeItem = 1;
    private final int viewTypeProgress = 0;

    private OnLoadMoreListener loadMoreListener;
    private boolean loading;
    private int lastVisiblePosition, totalItemCount;
    private int visibleThreshold = 5;


    public SmsHistoryAdapter(Context ctx, ArrayList<SmsItem> items, RecyclerView recyclerView) {
        // The saved brand ("none" if absent) names the image folder; it is read once here, so a
        // later change takes effect only in a new adapter.
        preferences = ctx.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        brand = preferences.getString("KEY_brand", "none");

        this.context = ctx;
        this.items = items;
        // Example: a saved brand "acme" gives the Downloads directory path followed by "/acme".
        this.downloadPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) +
                "/" + brand;
        // Queried on each bind of a row with a positive id.
        historyDbHelper = new DatabaseHelper(ctx);

        if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
            final LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView
                    .getLayoutManager();

            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    // calculate the total item count and the last visible item number
                    totalItemCount = layoutManager.getItemCount();
                    lastVisiblePosition = layoutManager.findLastVisibleItemPosition();

                    // The flag is set even when no listener is registered and stays set until
                    // resetLoading is called.
                    if (!loading
                            && totalItemCount <= (lastVisiblePosition + visibleThreshold)) {
                        if (loadMoreListener != null) {
                            loadMoreListener.onLoadMore();
                        }
                        loading = true;
                    }
                }
            });
        }
    }

    /**
     * Call once the requested page has been added so scrolling can trigger the next load.
     */
    public void resetLoading() {
        this.loading = false;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        // Determine if the list contains a SmsItem or a null object and return an appropriate
        // value indicating the type of view to render
        return items.get(position) != null ? viewTypeItem : viewTypeProgress;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Holders made for the progress view type take the else branch.
        if (holder instanceof SmsViewHolder) {
            // Get a SmsItem from the current position in the list
            SmsItem item = items.get(position);

            // Extract details from SmsItem
            String number = item.getNumber();
            String cost = item.getCost();
            String message = item.getMessage();
            int status = item.getStatus();
            String time  = item.getTime();
            // This local hides the brand field: the fallback image name uses the item's brand,
            // while the folder uses the saved brand.
            String brand = item.getBrand();
            int historyId  = item.getId();

            // Populate the ViewHolder with details from SmsItem
            SmsViewHolder viewHolder = (SmsViewHolder) holder;
            viewHolder.numberText.setText(number);
            viewHolder.costText.setText(cost);
            viewHolder.messageText.setText(message);

            // The status checks are independent; 3 and 5 share the Cancel label, and a code
            // outside 0 to 5 leaves the time and status views as the recycled row last set them.
            if(status == 0) {
                viewHolder.timeText.setText(time);
                viewHolder.statusText.setText("PENDING");
                viewHolder.statusText.setTextSize(10f);
                viewHolder.statusText.setTextColor(ContextCompat.getColor(context, R.color.pending_color));
            }
            if(status == 1) {
                viewHolder.timeText.setText(time);
                viewHolder.statusText.setText("Process");
                viewHolder.statusText.setTextSize(10f);
                viewHolder.statusText.setTextColor(ContextCompat.getColor(context, R.color.processed_color));
            }
            if(status == 2){
                viewHolder.timeText.setText(time);
                viewHolder.statusText.setText("Failed");
                viewHolder.statusText.setTextSize(10f);
                viewHolder.statusText.setTextColor(ContextCompat.getColor(context, R.color.failed_color));
            }
            if(status == 3 || status == 5){

                viewHolder.timeText.setText(time);
                viewHolder.statusText.setText("Cancel");
                viewHolder.statusText.setTextSize(10f);
                viewHolder.statusText.setTextColor(ContextCompat.getColor(context, R.color.canceled_color));
            }
            if(status == 4){

                viewHolder.timeText.setText(time);
                viewHolder.statusText.setText("Complete");
                // Only the completed state uses the larger text size of 11.
                viewHolder.statusText.setTextSize(11f);
                viewHolder.statusText.setTextColor(ContextCompat.getColor(context, R.color.completed_color));
            }

            // A recycled row drops the image and colours of the row it showed before. Only rows
            // with a positive id get an image lookup.
            viewHolder.imageLayout.setBackground(null);
            viewHolder.image.setBackground(null);
            viewHolder.image.setImageDrawable(null);
            if(historyId > 0) {
                String image = "";
                // Column 6 of the returned rows is read as the image file name.
                Cursor mCursor = historyDbHelper.getSmsCursorById(String.valueOf(historyId));
                if (mCursor.getCount() > 0) {
                    // If several rows match, the last one's value wins; with no rows the name
                    // stays empty.
                    while (mCursor.moveToNext()) {
                        image = mCursor.getString(6);

                    }
                }
                // Closed right after reading, before any file access.
                mCursor.close();
                // A name shorter than three characters, including the empty default, becomes the
                // item's brand lowercased with spaces removed plus ".png"; for example "My Brand"
                // gives "mybrand.png".
                if(image.length() < 3) image = brand.toLowerCase().replaceAll(" ", "") + ".png";

                String imagePath = downloadPath +"/"+ image;

                File file = new File(imagePath);
                if (file.exists()) {

                    // The file is decoded again on every bind of the row; decodeFile returns null
                    // for a file it cannot decode, which leaves the image empty.
                    Bitmap bitmap = BitmapFactory.decodeFile(imagePath);
                    viewHolder.image.setImageBitmap(bitmap);
                }else{

                    // Example: "My Brand" gives "MyBrand" and then "MyB". A shorter brand is kept whole.
                    String prefix = item.getBrand().replaceAll(" ", "");
                    prefix = prefix.substring(0, Math.min(3, prefix.length()));

                    // text drawable with the first letters of the brand
                    q0.a_2 drawable = q0.a_2.a().d()
                            .e(Color.WHITE).f(Typeface.defaultFromStyle(Typeface.BOLD_ITALIC))
                            .c().a().b(prefix, 0);

                    // The layout and the image both take the SMS colour as backing for the
                    // lettered drawable.
                    viewHolder.imageLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.sms_color));
                    viewHolder.image.setBackgroundColor(ContextCompat.getColor(context, R.color.sms_color));
                    viewHolder.image.setImageDrawable(drawable);
                }
            }


            // The click listener reads this field when tapped, so the dialog shows whichever item
            // the row currently holds.
            viewHolder.item = item;

        } else {
            // Set an infinite loading state to the progress bar
            ((ProgressViewHolder) holder).progressBar.setIndeterminate(true);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Each branch below assigns it, so the method never returns null.
        RecyclerView.ViewHolder viewHolder = null;

        if (viewType == viewTypeItem) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_row_history_sms, parent, false);
            viewHolder = new SmsViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.progress_item, parent, false);
            viewHolder = new ProgressViewHolder(view);
        }

        return viewHolder;
    }

    public static class ProgressViewHolder extends RecyclerView.ViewHolder {
        public ProgressBar progressBar;

        public ProgressViewHolder(View v) {
            super(v);
            progressBar = v.findViewById(R.id.progressBar1);
        }
    }


    /**
     * The click listener is attached once when the holder is created and works on the holder's
     * item field, not on a position.
     */
    public class SmsViewHolder extends RecyclerView.ViewHolder {
        public TextView numberText, costText, statusText, messageText, timeText;
        public ImageView image;
        public LinearLayout imageLayout;

        public SmsItem item;
        public SmsViewHolder(View view) {
            super(view);
            imageLayout = view.findViewById(R.id.image_layout);
            image = (ImageView)view.findViewById(R.id.image_sms_history);
            numberText = (TextView) view.findViewById(R.id.tv_sms_number);
            costText = (TextView) view.findViewById(R.id.tv_sms_cost);
            messageText = (TextView) view.findViewById(R.id.tv_sms);
            timeText = (TextView) view.findViewById(R.id.tv_sms_time);
            statusText = (TextView) view.findViewById(R.id.tv_sms_status);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Called on every tap, before the dialog is built.
                    item.markAsRead();

                    String number = item.getNumber();
                    String sender = item.getSender();
                    String senderName = item.getSenderName();
                    String smsBody = item.getMessage();
                    String cost = item.getCost();
                    // The dialog shows the item's date, while the row shows its time value.
                    String time = item.getDate();
                    String ip = item.getIp();

                    int status = item.getStatus();
                    final Dialog dialog = new Dialog(context);
                    // The title feature has to be dropped before setContentView.
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.dialog_details_sms);
                    // After show, the attributes below replace this with full width and content
                    // height.
                    dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
                    // Back presses and taps outside do not close the dialog; only the close button
                    // does.
                    dialog.setCancelable(false);
                    dialog.show();

                    WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
                    Window window = dialog.getWindow();
                    // Copies the shown window's attributes so that only its width and height
                    // change.
                    lp.copyFrom(window.getAttributes());
                    lp.width = WindowManager.LayoutParams.MATCH_PARENT;
                    lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                    window.setAttributes(lp);

                    TextView tvSender = (TextView) dialog.findViewById(R.id.tv_sender);
                    TextView tvSenderName = (TextView) dialog.findViewById(R.id.tv_sms_sender);
                    TextView tvReceiver= (TextView) dialog.findViewById(R.id.tv_sms_receiver);
                    TextView tvSms = (TextView) dialog.findViewById(R.id.tv_sms);
                    TextView tvCost = (TextView) dialog.findViewById(R.id.tv_sms_cost);
                    TextView tvStatus = (TextView) dialog.findViewById(R.id.tv_sms_status);
                    TextView tvTime = (TextView) dialog.findViewById(R.id.tv_sms_date);
                    TextView tvIp = (TextView) dialog.findViewById(R.id.tv_sms_ip);
                    Button btnClose = (Button) dialog.findViewById(R.id.btn_sms_close);

                    tvSender.setText(sender);
                    tvSenderName.setText(senderName);
                    tvReceiver.setText(number);

                    tvSms.setText(smsBody);
                    tvCost.setText(cost);
                    tvTime.setText(time);
                    tvIp.setText(ip);

                    // Same mapping as the row, except that code 0 reads "Pending" here; a code
                    // outside 0 to 5 keeps the layout's own status text.
                    if(status == 0) {
                        tvStatus.setText("Pending");
                        tvStatus.setTextColor(ContextCompat.getColor(context, R.color.pending_color));
                    }
                    if(status == 1) {
                        tvStatus.setText("Process");
                        tvStatus.setTextColor(ContextCompat.getColor(context, R.color.processed_color));
                    }
                    if(status == 2){
                        tvStatus.setText("Failed");
                        tvStatus.setTextColor(ContextCompat.getColor(context, R.color.failed_color));
                    }
                    if(status == 3 || status == 5){
                        tvStatus.setText("Cancel");
                        tvStatus.setTextColor(ContextCompat.getColor(context, R.color.canceled_color));
                    }
                    if(status == 4){
                        tvStatus.setText("Complete");
                        tvStatus.setTextColor(ContextCompat.getColor(context, R.color.completed_color));
                    }

                    // The dialog variable is final so that this inner listener can dismiss it.
                    btnClose.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();

                        }
                    });
                }
            });
        }
    }

}
