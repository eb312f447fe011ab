/*
 * Shows a paged list of payment records in a RecyclerView, where a null list entry is drawn as a
 * loading row. The constructor adds a scroll listener that asks the LoadMoreListener for more rows
 * once the last visible row comes within five of the end. That listener then stays silent until
 * resetLoading is called. onBindViewHolder fills each row's text and picks an icon and colour from
 * words found in the record's status.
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

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import sbsRecharge.v4.talk2family.R;

public class PaymentHistoryAdapter2 extends RecyclerView.Adapter
{
    private final int VIEW_TYPE_ITEM = 1;
    private final int VIEW_TYPE_PROGRESS = 0;

    /**
     * The empty list is replaced by the constructor argument, which may be null; getItemCount
     * handles null, getItemViewType does not.
     */
    private ArrayList<PaymentItem> paymentList = new ArrayList<>();
    private Context context;

    private LoadMoreListener loadMoreListener;
    /**
     * Set to true by the scroll listener after a request and cleared only by resetLoading.
     */
    private boolean isLoading;
    private int totalItemCount, lastVisibleItem;
    private int loadThreshold = 5;  // The minimum amount of items to have below your current scroll position
                                    // before loading more.


    public PaymentHistoryAdapter2(Context context, ArrayList<PaymentItem> paymentList, RecyclerView recyclerView)
    {
        this.context = context;
        this.paymentList = paymentList;

        // Without a LinearLayoutManager already set on the RecyclerView, no scroll listener is
        // added and load-more never fires.
        if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
            final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();

            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);

                    totalItemCount = linearLayoutManager.getItemCount();
                    lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();

                    // With 30 rows and the last visible row at position 25, 30 <= 25 + 5 and a
                    // load is requested; at position 24 it is not.
                    if (!isLoading && (totalItemCount <= lastVisibleItem + loadThreshold)) {
                        if (loadMoreListener != null) {
                            loadMoreListener.onLoadMore();
                        }
                        // Set even with no listener registered, which blocks later requests until
                        // resetLoading.
                        isLoading = true;
                    }
                }
            });
        }
    }


    /**
     * Called by the owner once the new page is in the list, so that scrolling can request the next
     * one.
     */
    public void resetLoading() {
        isLoading = false;
    }


    public void setOnLoadMoreListener(LoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }


    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return paymentList != null ? paymentList.size() : 0;
    }


    @Override
    public int getItemViewType(int position)
    {
        // A null entry is shown as a progress row.
        return paymentList.get(position) != null ? VIEW_TYPE_ITEM : VIEW_TYPE_PROGRESS;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof PaymentViewHolder) {
            PaymentItem payment = paymentList.get(position);

            final String addedTo = payment.getAddedTo();
            final String amount = payment.getAmount();
            final String balance = payment.getBalance();
            final String note = payment.getNote();
            final String payTime = payment.getPayTime();
            final String status = payment.getStatus();

            // The three tests are case-sensitive and not exclusive; each match overwrites the
            // previous one, so a status containing both "transfer" and "Canceled" ends with the
            // refund look. If none matches, the image and colours are left unchanged.
            if(status.contains("transfer")){
                ((PaymentViewHolder) holder).imageLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.transfer_color));
                ((PaymentViewHolder) holder).paymentImage.setBackgroundColor(ContextCompat.getColor(context, R.color.transfer_color));
                ((PaymentViewHolder) holder).paymentImage.setImageResource(R.drawable.payment);
            }

            if(status.contains("return")){
                ((PaymentViewHolder) holder).imageLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.returned_color));
                ((PaymentViewHolder) holder).paymentImage.setBackgroundColor(ContextCompat.getColor(context, R.color.returned_color));
                ((PaymentViewHolder) holder).paymentImage.setImageResource(R.drawable.returned);
            }

            if(status.contains("Canceled")){
                ((PaymentViewHolder) holder).imageLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.refund_color));
                ((PaymentViewHolder) holder).paymentImage.setBackgroundColor(ContextCompat.getColor(context, R.color.refund_color));
                ((PaymentViewHolder) holder).paymentImage.setImageResource(R.drawable.refund);
            }

            ((PaymentViewHolder) holder).addedToView.setText(addedTo);
            ((PaymentViewHolder) holder).payAmountView.setText(amount);
            ((PaymentViewHolder) holder).payBalanceView.setText(balance);
            ((PaymentViewHolder) holder).payNoteView.setText(note);
            ((PaymentViewHolder) holder).payTimeView.setText(payTime);

            ((PaymentViewHolder) holder).item = payment;
        }  else {
            ((ProgressViewHolder) holder).progressBar.setIndeterminate(true);
        }
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder vh;
        if (viewType == VIEW_TYPE_ITEM) {
            // Any view type other than 1 inflates the progress row.
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_row_payment_history, parent, false);
            vh = new PaymentViewHolder(v);
        } else {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.progress_item, parent, false);
            vh = new ProgressViewHolder(v);
        }
        return vh;
    }


    /**
     * Holds the row widgets and the bound record; unlike the card list, it has no click handling.
     */
    public class PaymentViewHolder extends RecyclerView.ViewHolder {

        /* View widgets */
        public LinearLayout imageLayout;
        public ImageView paymentImage;
        public TextView addedToView;
        public TextView payAmountView;
        public TextView payBalanceView;
        public TextView payNoteView;
        public TextView payTimeView;

        public PaymentItem item;

        public PaymentViewHolder(View view) {
            super(view);

            imageLayout = (LinearLayout) view.findViewById(R.id.image_layout);
            paymentImage = (ImageView) view.findViewById(R.id.image_payment_history);
            addedToView = (TextView) view.findViewById(R.id.tv_added_to);
            payAmountView = (TextView) view.findViewById(R.id.tv_pay_amount);
            payBalanceView = (TextView) view.findViewById(R.id.tv_pay_balance);
            payNoteView = (TextView) view.findViewById(R.id.tv_pay_note);
            payTimeView = (TextView) view.findViewById(R.id.tv_pay_time);
        }
    }


    /**
     * Static, since it needs nothing from the adapter; onBindViewHolder only sets its bar to
     * indeterminate.
     */
    public static class ProgressViewHolder extends RecyclerView.ViewHolder {
        public ProgressBar progressBar;


        public ProgressViewHolder(View v) {
            super(v);

            progressBar = (ProgressBar) v.findViewById(R.id.progressBar1);
        }
    }
}
