/*
 * Binds a list of AmountPackItem entries to RecyclerView rows, one row per item, each showing the
 * item's amount and its offer text. The constructor stores the caller's list and reads a currency
 * string from the MyPref preferences. onCreateViewHolder inflates each row, and onBindViewHolder
 * fills it from the list entry at that position.
 */
package app.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import sbsRecharge.v4.talk2family.R;

public class AmountPackAdapter extends RecyclerView.Adapter<AmountPackAdapter.AmountPackViewHolder> {
    /**
     * The constructor replaces this empty list with the caller's own list object, so later changes
     * to that list show up once the adapter is notified.
     */
    private ArrayList<AmountPackItem> amounts =new ArrayList<>();
    private Context context;
    private String currency="";


    public class AmountPackViewHolder extends RecyclerView.ViewHolder {
        public TextView amount;
        public TextView offer;

        public AmountPackViewHolder(View view) {
            super(view);
            // The row layout must contain both ids; if one is missing, the field stays null and
            // binding throws.
            amount = (TextView) view.findViewById(R.id.tv_amount);
            offer = (TextView) view.findViewById(R.id.tv_offer);
        }
    }


    public AmountPackAdapter(Context context, ArrayList<AmountPackItem> amounts) {
        this.context = context;
        this.amounts = amounts;
        // Empty string when KEY_currency was never stored.
        currency = context.getSharedPreferences("MyPref", Context.MODE_PRIVATE)
                .getString("KEY_currency", "");
    }

    @Override
    public AmountPackViewHolder onCreateViewHolder(ViewGroup parent,
                                                   int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_row_amount_pack, parent, false);

        return new AmountPackViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(AmountPackViewHolder holder, int position) {
        AmountPackItem amount = amounts.get(position);
        String sbsAmount = amount.getAmount();
        String sbsOffer = amount.getOffer();

        holder.amount.setText(sbsAmount);
        // Offer text is cut at three lines, with an ellipsis at the end.
        holder.offer.setEllipsize(TextUtils.TruncateAt.END);
        holder.offer.setMaxLines(3);
        holder.offer.setText(sbsOffer);


    }

    @Override
    public int getItemCount() {
        // A null list shows zero rows.
        return amounts != null ? amounts.size() : 0;
    }
}
