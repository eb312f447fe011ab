/*
 * Shows bank payment entries in a RecyclerView, one row per item, with short name, amount, submit
 * date and a colored status label. onCreateViewHolder inflates item_row_bank_pay and BankPayHolder
 * looks up its four text views once. onBindViewHolder then copies one item's values into them on
 * each bind. The constructor stores the caller's list itself rather than a copy, so the caller
 * changes that list and then notifies the adapter.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import sbsRecharge.v4.talk2family.R;

public class BankPayAdapter extends RecyclerView.Adapter<BankPayAdapter.BankPayHolder> {

    private Context context;
    private ArrayList<BankPayItem> items = new ArrayList<>();

    public class BankPayHolder extends RecyclerView.ViewHolder {
        public TextView shortNameText, amountText, submitDateText, statusText;

        public BankPayHolder(View view) {
            super(view);
            shortNameText = (TextView)view.findViewById(R.id.tv_short_name);
            amountText = (TextView)view.findViewById(R.id.tv_amount);
            submitDateText = (TextView)view.findViewById(R.id.tv_submit_date);
            statusText = (TextView)view.findViewById(R.id.tv_status);
        }
    }

    public BankPayAdapter(Context context, ArrayList<BankPayItem> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the RecyclerView shows no rows instead of throwing.
        return (null != items ? items.size() : 0);
    }

    @Override
    public void onBindViewHolder(BankPayHolder holder, int position) {
        // Amount and date are shown exactly as the item returns them; no parsing or formatting
        // happens here.
        BankPayItem item = items.get(position);
        String amount = item.getAmount();
        String submitDate = item.getSubmitDate();
        String shortName = item.getShortName();
        int status = item.getStatus();

        holder.shortNameText.setText(shortName);
        holder.amountText.setText(amount);
        holder.submitDateText.setText(submitDate);

        // Status codes map to a label and color: 0 gives Pending, 4 Complete, 5 Cancel. Any other
        // code sets neither, so a recycled row keeps the status text and color of the item it
        // showed before.
        if (status == 0) {
            holder.statusText.setText("Pending");
            // The Context passed to the constructor is used only to resolve these status colors.
            holder.statusText.setTextColor(androidx.core.content.ContextCompat.getColor(context, R.color.pending_color));
        }
        if (status == 4) {
            holder.statusText.setText("Complete");
            holder.statusText.setTextColor(androidx.core.content.ContextCompat.getColor(context, R.color.completed_color));
        }
        if (status == 5) {
            holder.statusText.setText("Cancel");
            holder.statusText.setTextColor(androidx.core.content.ContextCompat.getColor(context, R.color.canceled_color));
        }
    }

    @Override
    public BankPayHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View layoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_row_bank_pay, parent, false);
        return new BankPayHolder(layoutView);
    }
}
