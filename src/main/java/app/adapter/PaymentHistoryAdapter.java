/*
 * Shows a reseller's payment history in a RecyclerView, with paging driven by scrolling. A null
 * entry in the list marks the loading row: getItemViewType turns it into the progress layout, and
 * the other entries become payment rows colored by category. A scroll listener set up in the
 * constructor calls the LoadMoreListener when the last visible row gets within five of the end. It
 * then blocks further calls until the owner calls resetLoading.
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

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import sbsRecharge.v4.talk2family.R;

public class PaymentHistoryAdapter extends RecyclerView.Adapter {

    private Context context;
    private ArrayList<PaymentHistoryItem> items = new ArrayList<>();

    /**
     * How close to the end, in rows, the last visible item must be before another page is
     * requested.
     */
    private int visibleThreshold = 5;
    /**
     * Refreshed on each scroll event from the layout manager; they are only read inside the
     * listener.
     */
    private int totalItemCount, lastVisibleItem;
    /**
     * Set when a load is requested and cleared only by resetLoading, so each page triggers
     * onLoadMore at most once.
     */
    private boolean isLoading;
    private LoadMoreListener loadMoreListener;
    /**
     * View types returned by getItemViewType: 1 for a payment row, 0 for the null placeholder that
     * shows a progress bar.
     */
    private final int viewTypeItem = 1 , viewTypeLoading = 0;

    /**
     * The owner must call this after appending a page; until then further scrolling never requests
     * more.
     */
    public void resetLoading() {
        this.isLoading = false;
    }

    public class PaymentHistoryHolder extends RecyclerView.ViewHolder {
        public LinearLayout imageLayout;
        public ImageView paymentImage;
        public TextView amountText, balanceText, noteText, timeText;
        /**
         * The bound item is stored on the holder, so code holding the holder can reach its data.
         */
        public PaymentHistoryItem item;

        public PaymentHistoryHolder(View view) {
            super(view);

            imageLayout = (LinearLayout)view.findViewById(R.id.image_layout);
            paymentImage = (ImageView)view.findViewById(R.id.image_rs_payment_history);
            amountText = (TextView) view.findViewById(R.id.tv_pay_amount);
            balanceText = (TextView) view.findViewById(R.id.tv_pay_balance);
            noteText = (TextView) view.findViewById(R.id.tv_pay_note);
            timeText = (TextView) view.findViewById(R.id.tv_pay_time);
        }
    }

    public static class LoadingHolder extends RecyclerView.ViewHolder {
        public ProgressBar progressBar;
        public LoadingHolder(View v){
            super(v);
            progressBar = (ProgressBar) v.findViewById(R.id.progressBar1);
        }
    }

    /**
     * The RecyclerView's layout manager must already be set when this runs; the paging listener is
     * attached only if it is a LinearLayoutManager, otherwise onLoadMore is never called.
     */
    public PaymentHistoryAdapter(Context context, ArrayList<PaymentHistoryItem> items, RecyclerView recyclerView) {
        this.context = context;
        this.items = items;

        if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
            final LinearLayoutManager layoutManager = (LinearLayoutManager)recyclerView.getLayoutManager();

            // Request the next page once the list is scrolled near its end
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener (){
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);

                    // layoutManager.getItemCount includes the null loading row when it is present
                    // in the list.
                    totalItemCount = layoutManager.getItemCount();
                    lastVisibleItem = layoutManager.findLastVisibleItemPosition();

                    // Loads when total <= last visible + 5. With 20 rows and the last visible at
                    // position 15, 20 <= 20 triggers a load. At position 14 it does not.
                    if (!isLoading && (totalItemCount <= (lastVisibleItem + visibleThreshold))) {
                        if (loadMoreListener != null) {
                            loadMoreListener.onLoadMore();
                        }
                        // The flag is set even with no listener registered, so a listener set
                        // later still needs resetLoading before it fires.
                        isLoading = true;
                    }
                }
            });
        }
    }

    public void setOnLoadMoreListener(LoadMoreListener loadMoreListener){
        this.loadMoreListener = loadMoreListener;
    }

    @Override
    public int getItemCount() {
        return (null != items ? items.size() : 0);
    }

    @Override
    public int getItemViewType(int position) {
        // A null entry selects the loading view, so the owner adds null to show the spinner and
        // removes it when the page arrives.
        return (items.get(position)!=null ? viewTypeItem:viewTypeLoading);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder baseHolder, int position) {
        if(baseHolder instanceof PaymentHistoryHolder) {
            // Category must be non-null here; contains on a null category throws
            // NullPointerException.
            PaymentHistoryItem item = items.get(position);
            String amount = item.getAmount();
            String availableBalance = item.getAvailableBalance();
            String dateTime = item.getDateTime();
            String description = item.getDescription();
            String category = item.getCategory();

            PaymentHistoryHolder holder = (PaymentHistoryHolder)baseHolder;

            // The checks are independent and case-sensitive, and a later match overwrites an
            // earlier one. So "transfer Canceled" shows the refund look, while a category matching
            // none keeps the recycled row's previous colors and icon.
            if (category.contains("transfer")) {
                holder.imageLayout.setBackgroundColor(androidx.core.content.ContextCompat.getColor(context, R.color.transfer_color));
                holder.paymentImage.setBackgroundColor(androidx.core.content.ContextCompat.getColor(context, R.color.transfer_color));
                holder.paymentImage.setImageResource(R.drawable.payment);
            }
            if (category.contains("return")) {
                holder.imageLayout.setBackgroundColor(androidx.core.content.ContextCompat.getColor(context, R.color.returned_color));
                holder.paymentImage.setBackgroundColor(androidx.core.content.ContextCompat.getColor(context, R.color.returned_color));
                holder.paymentImage.setImageResource(R.drawable.returned);
            }

            if (category.contains("Canceled")) {
                holder.imageLayout.setBackgroundColor(androidx.core.content.ContextCompat.getColor(context, R.color.refund_color));
                holder.paymentImage.setBackgroundColor(androidx.core.content.ContextCompat.getColor(context, R.color.refund_color));
                holder.paymentImage.setImageResource(R.drawable.refund);
            }

            holder.amountText.setText(amount);
            holder.balanceText.setText(availableBalance);
            holder.noteText.setText(description);
            holder.timeText.setText(dateTime);

            holder.item = item;
        }else{
            // Any holder that is not a payment row is the loading row created for view type 0.
            LoadingHolder loadingHolder =  (LoadingHolder) baseHolder;
            loadingHolder.progressBar.setIndeterminate(true);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder rcv;
        // Any view type other than 1 gets the progress layout.
        if (viewType == viewTypeItem) { // Item
            View layoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_row_reseller_payment_history, parent, false);
            rcv = new PaymentHistoryHolder(layoutView);
        } else { // Loading
            View layoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.progress_item, parent, false);
            rcv = new LoadingHolder(layoutView);
        }
        return rcv;
    }
}
