/*
 * Shows received-payment entries in a RecyclerView, where a null entry in the list stands for a
 * loading row with a spinner and any other entry for a detail row. getItemViewType picks the row
 * kind from the list contents, onCreateViewHolder inflates the matching layout, and
 * onBindViewHolder fills it. When the RecyclerView uses a LinearLayoutManager, a scroll listener
 * asks the registered OnLoadMoreListener for more data once the end of the list comes within five
 * rows of view. It then sets a loading flag, so it asks only once until the caller calls
 * resetLoading after adding the new entries.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import sbsRecharge.v4.talk2family.R;

public class ReceivedHistoryAdapter extends RecyclerView.Adapter {
    /**
     * The constructor replaces this empty list with its argument and keeps that reference, so
     * entries the caller adds show here after the adapter is notified.
     */
    private ArrayList<ReceivedItem> items = new ArrayList<>();

    private Context context;

    /**
     * getItemViewType returns these values and onCreateViewHolder matches them; any value other
     * than viewTypeItem gets the progress layout.
     */
    private final int viewTypeItem = 1;
    private final int viewTypeProgress = 0;

    private OnLoadMoreListener loadMoreListener;
    /**
     * Set when a load is requested and cleared only by resetLoading; while it is set, scrolling
     * never calls the listener again.
     */
    private boolean loading;
    private int lastVisiblePosition, totalItemCount;
    /**
     * How many rows may remain between the last visible row and the end before a load is
     * requested.
     */
    private int visibleThreshold = 5;


    public ReceivedHistoryAdapter(Context ctx, ArrayList<ReceivedItem> items, RecyclerView recyclerView) {
        this.context = ctx;
        this.items = items;

        // With any other layout manager no scroll listener is added, so load-more never fires.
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

                    // Example: with 20 rows and the last visible at position 15, 20 <= 15 + 5
                    // holds and a load is requested; at position 14 it does not. The flag is set
                    // even when no listener is registered, so a listener added later still waits
                    // for resetLoading.
                    if (!loading && totalItemCount <= lastVisiblePosition + visibleThreshold) {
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
     * Call once the requested entries have been added so that the next scroll near the end can
     * request another page.
     */
    public void resetLoading() {
        this.loading = false;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so no rows are shown.
        return items != null ? items.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        // Determine if the list contains a ReceivedItem or a null object and return an appropriate
        // value indicating the type of view to render
        return items.get(position) != null ? viewTypeItem : viewTypeProgress;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Holders made for the progress view type are ProgressViewHolder instances and take the
        // else branch.
        if (holder instanceof ReceivedViewHolder) {
            // Get a ReceivedItem from the current position in the list
            ReceivedItem item = items.get(position);

            // Extract details from ReceivedItem
            String addedBy = item.getAddedBy();
            String amount = item.getAmount();
            String balance = item.getBalance();
            String time  = item.getTime();
            String note  = item.getNote();
            String type = item.getType();


            // Populate the ViewHolder with details from ReceivedItem
            ReceivedViewHolder viewHolder = (ReceivedViewHolder) holder;

            // These checks are case-sensitive and independent, run in this order. A type matching
            // several keywords ends with the colors and icon of the last match, and one matching
            // none shows neither, whatever the recycled row showed before.
            viewHolder.imageLayout.setBackground(null);
            viewHolder.paymentImage.setBackground(null);
            viewHolder.paymentImage.setImageDrawable(null);
            if(type.contains("transfer")){
                viewHolder.imageLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.transfer_color));
                viewHolder.paymentImage.setBackgroundColor(ContextCompat.getColor(context, R.color.transfer_color));
                viewHolder.paymentImage.setImageResource(R.drawable.payment);
            }
            if(type.contains("return")){
                viewHolder.imageLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.returned_color));
                viewHolder.paymentImage.setBackgroundColor(ContextCompat.getColor(context, R.color.returned_color));
                viewHolder.paymentImage.setImageResource(R.drawable.returned);
            }
            if(type.contains("Canceled")){
                viewHolder.imageLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.refund_color));
                viewHolder.paymentImage.setBackgroundColor(ContextCompat.getColor(context, R.color.refund_color));
                viewHolder.paymentImage.setImageResource(R.drawable.refund);
            }

            // The text fields are set on every bind, so a recycled row never keeps the previous
            // item's values.
            viewHolder.addedByText.setText(addedBy);
            viewHolder.amountText.setText(amount);
            viewHolder.balanceText.setText(balance);
            viewHolder.noteText.setText(note);
            viewHolder.timeText.setText(time);

            // Kept on the holder so the row can reach the item it currently shows.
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
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_row_received_history, parent, false);
            viewHolder = new ReceivedViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.progress_item, parent, false);
            viewHolder = new ProgressViewHolder(view);
        }

        return viewHolder;
    }

    /**
     * Static because it needs no adapter state; it only holds the spinner of the loading row.
     */
    public static class ProgressViewHolder extends RecyclerView.ViewHolder {
        public ProgressBar progressBar;

        public ProgressViewHolder(View v) {
            super(v);
            progressBar = v.findViewById(R.id.progressBar1);
        }
    }


    /**
     * Looks up the row's views once when the holder is created, so binding does not search the
     * layout each time.
     */
    public class ReceivedViewHolder extends RecyclerView.ViewHolder {
        public TextView addedByText, amountText, balanceText, noteText, timeText;
        public ImageView paymentImage;
        public LinearLayout imageLayout;
        public ReceivedItem item;
        public ReceivedViewHolder(View view) {
            super(view);

            imageLayout = (LinearLayout) view.findViewById(R.id.image_layout);
            paymentImage = (ImageView) view.findViewById(R.id.image_payment_history);
            addedByText = (TextView) view.findViewById(R.id.tv_added_by);
            amountText = (TextView) view.findViewById(R.id.tv_pay_amount);
            balanceText = (TextView) view.findViewById(R.id.tv_pay_balance);
            noteText = (TextView) view.findViewById(R.id.tv_pay_note);
            timeText = (TextView) view.findViewById(R.id.tv_pay_time);
        }
    }

}
