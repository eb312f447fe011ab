/*
 * Lists special recharge amounts in a RecyclerView, each row showing an offer text, the amount and
 * a cost line with the currency. The currency is read once from the "MyPref" preferences in the
 * constructor and appended to every cost line. Rows are inflated from item_row_amount_special, and
 * SpecialAmountHolder looks up their text views once.
 */
package app.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import sbsRecharge.v4.talk2family.R;

public class SpecialAmountAdapter extends RecyclerView.Adapter<SpecialAmountAdapter.SpecialAmountHolder> {

    private Context context;
    /**
     * Currency suffix for cost lines, from KEY_currency, empty when never saved.
     */
    private String currency = "";
    private ArrayList<SpecialAmountItem> items = new ArrayList<>();

    public class SpecialAmountHolder extends RecyclerView.ViewHolder {
        public TextView offerText, amountText;
        public TextView costText;
        public TextView currencyText;
        public TextView firstText;
        public TextView secondText;

        public SpecialAmountHolder(View view) {
            super(view);
            offerText = (TextView)view.findViewById(R.id.tv_offer);
            amountText = (TextView)view.findViewById(R.id.tv_amount);
            costText = (TextView)view.findViewById(R.id.tv_cost);
            currencyText = (TextView)view.findViewById(R.id.tv_currency);
            firstText = (TextView)view.findViewById(R.id.tv_1);
            secondText = (TextView)view.findViewById(R.id.tv_2);
        }
    }

    public SpecialAmountAdapter(Context context, ArrayList<SpecialAmountItem> items) {
        this.context = context;
        this.items = items;

        SharedPreferences pref = context.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        // Read once here, so a currency change applies only to adapters built afterwards.
        currency = pref.getString("KEY_currency", "");
    }

    @Override
    public int getItemCount() {
        return (null != items ? items.size() : 0);
    }

    @Override
    public void onBindViewHolder(SpecialAmountHolder holder, int position) {
        SpecialAmountItem item = items.get(position);
        String amount = item.getAmount();
        String offer = item.getOffer();
        String cost = item.getCost();

        // Offers of length 0 or 1 count as no offer and are replaced by "No Offer" on a single
        // line. A real offer may wrap to three lines. Setting max lines in both branches resets
        // what a recycled row had before. A null offer throws NullPointerException on length.
        if (offer.length() > 1) {
            holder.offerText.setMaxLines(3);
            holder.offerText.setText(offer);
            holder.amountText.setText(amount);
            // Cost is shown as "@ <cost> <currency>", e.g. "@ 50 BDT", or "@ 50 " with a trailing
            // space when no currency is saved.
            holder.costText.setText("@ " + cost + " " + currency);
        } else {
            holder.offerText.setMaxLines(1);
            holder.offerText.setText("No Offer");
            holder.amountText.setText(amount);
            holder.costText.setText("@ " + cost + " " + currency);
        }
    }

    @Override
    public SpecialAmountHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View layoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_row_amount_special, parent, false);
        return new SpecialAmountHolder(layoutView);
    }
}
