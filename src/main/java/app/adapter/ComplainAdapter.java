/*
 * Shows a paged list of complaint rows in a RecyclerView and asks for more rows as the user
 * scrolls near the end. A null entry in the list marks a loading row that renders a spinner
 * instead of a complaint. The scroll listener set up in the constructor fires the
 * OnLoadMoreListener once and then sets loading. That flag blocks further requests until the
 * caller invokes resetLoading. Tapping a complaint row opens ChatActivity with the user key held
 * statically by ComplainActivity and the tapped complaint's id.
 */
package app.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import sbsRecharge.v4.talk2family.ChatActivity;
import sbsRecharge.v4.talk2family.ComplainActivity;
import sbsRecharge.v4.talk2family.R;

public class ComplainAdapter extends RecyclerView.Adapter {


    private Context context;
    private ArrayList<ComplainItem> items = new ArrayList<>();

    /**
     * These two codes are what getItemViewType returns and what onCreateViewHolder switches on;
     * any code other than 1 builds a loading row.
     */
    private final int itemViewType = 1;
    private final int loadingViewType = 0;
    private int totalItemCount, lastVisibleItem;

    /**
     * Number of rows from the end at which scrolling starts a request for more.
     */
    private int visibleThreshold = 5;
    /**
     * True from the moment a load is requested until resetLoading is called; while true, scrolling
     * requests nothing.
     */
    private boolean loading;
    private OnLoadMoreListener loadMoreListener;


    public ComplainAdapter(Context context, ArrayList<ComplainItem> items, RecyclerView recyclerView) {
        this.context = context;
        this.items = items;

        // Paging works only if a LinearLayoutManager is attached before construction; with any
        // other or no manager no listener is added, and onLoadMore is never fired from here.
        if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {

            final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();

            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    totalItemCount = linearLayoutManager.getItemCount();
                    lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();

                    if (!loading) {
                        // With 20 rows and row 15 as the last visible one, 20 <= 15 + 5, so a load
                        // starts; with row 14 last visible, 20 > 19, and nothing happens.
                        if (totalItemCount <= (lastVisibleItem + visibleThreshold)) {

                            if (loadMoreListener != null) {
                                loadMoreListener.onLoadMore();
                            }
                            // Set even when no listener is registered, so without a resetLoading
                            // call no later scroll can trigger a load.
                            loading = true;
                        }
                    }
                }
            });

        }

    }

    /**
     * Call once a requested load has finished, so that the next scroll near the end can request
     * again.
     */
    public void resetLoading() {
        loading = false;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    @Override
    public int getItemCount() {
        return (items != null) ? items.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        // A null entry stands for the loading row.
        return (items.get(position) != null) ? itemViewType : loadingViewType;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ComplainHolder) {
            ComplainItem item = items.get(position);

            String subject = item.getSubject();
            String sender = item.getSender();
            String time = item.getTime();
            int statusCode = item.getStatusCode();

            ComplainHolder complainHolder = (ComplainHolder) holder;
            // Icon and background are the same for every complaint; only the status text and its
            // style vary.
            complainHolder.imageLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.billpay_color));
            complainHolder.imageView.setBackgroundColor(ContextCompat.getColor(context, R.color.billpay_color));
            complainHolder.imageView.setImageResource(R.drawable.billpay);
            complainHolder.subjectView.setText(subject);
            complainHolder.senderView.setText(sender);
            complainHolder.timeView.setText(time);

            // Status codes 1 to 5 map to Open, Answered, In Progress, On Hold and Close. Any other
            // code sets nothing, so a recycled holder keeps the previous row's status text and
            // color.
            if (statusCode == 1) {
                complainHolder.statusView.setText("Open");
                complainHolder.statusView.setTextSize(10);
                complainHolder.statusView.setTextColor(ContextCompat.getColor(context, R.color.pending_color));
            }
            if (statusCode == 2) {
                complainHolder.statusView.setText("Answered");
                complainHolder.statusView.setTextSize(10);
                complainHolder.statusView.setTextColor(ContextCompat.getColor(context, R.color.completed_color));
            }
            if (statusCode == 3) {
                complainHolder.statusView.setText("In Progress");
                complainHolder.statusView.setTextSize(10);
                complainHolder.statusView.setTextColor(ContextCompat.getColor(context, R.color.processed_color));
            }
            if (statusCode == 4) {
                complainHolder.statusView.setText("On Hold");
                complainHolder.statusView.setTextSize(10);
                complainHolder.statusView.setTextColor(ContextCompat.getColor(context, R.color.processed_color));
            }
            if (statusCode == 5) {
                // Close uses text size 11, one step larger than the other statuses.
                complainHolder.statusView.setText("Close");
                complainHolder.statusView.setTextSize(11);
                complainHolder.statusView.setTextColor(ContextCompat.getColor(context, R.color.failed_color));
            }

            // Stored so the click listener, created once per holder, opens the chat for whichever
            // complaint is currently bound rather than the first one.
            complainHolder.item = item;
        } else {
            ((LoadingHolder) holder).progressBar.setIndeterminate(true);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;

        if (viewType == itemViewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_row_complain, parent, false);

            holder = new ComplainHolder(view);

        } else {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.progress_item, parent, false);

            holder = new LoadingHolder(view);
        }

        return holder;
    }

    public class ComplainHolder extends RecyclerView.ViewHolder {
        public LinearLayout imageLayout;
        public ImageView imageView;
        public TextView subjectView;
        public TextView senderView;
        public TextView timeView;
        public TextView statusView;
        public ComplainItem item;

        public ComplainHolder(View view) {
            super(view);

            imageLayout = (LinearLayout)view.findViewById(R.id.image_layout);
            imageView = view.findViewById(R.id.image_complain);
            subjectView = view.findViewById(R.id.tv_sub);
            senderView = view.findViewById(R.id.tv_sender);
            timeView = view.findViewById(R.id.tv_complain_time);
            statusView = view.findViewById(R.id.tv_complain_status);


            view.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    // Read at click time from a static field on ComplainActivity, so it reflects
                    // that field's value when tapped, not when the row was bound.
                    String userKey = ComplainActivity.userKey;
                    String complainId = item.getId();
                    Intent intent = new Intent(context, ChatActivity.class);
                    intent.putExtra("KEY_userKey", userKey);
                    intent.putExtra("KEY_complainId", complainId);
                    context.startActivity(intent);
                }
            });

        }
    }

    /**
     * Static because it needs nothing from the adapter, unlike ComplainHolder, whose click handler
     * uses the adapter's context.
     */
    public static class LoadingHolder extends RecyclerView.ViewHolder {
        public ProgressBar progressBar;

        public LoadingHolder(View view) {
            super(view);
            progressBar = (ProgressBar) view.findViewById(R.id.progressBar1);
        }
    }

}
