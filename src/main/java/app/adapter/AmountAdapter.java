/*
 * Binds a list of AmountItem rows into a RecyclerView. Each row shows an offer text, an amount,
 * and a cost followed by a currency suffix. The suffix is read once from the "MyPref" preferences
 * when the adapter is built and is reused for every bind, so a later change to KEY_currency shows
 * only in a newly built adapter.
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

public class AmountAdapter extends RecyclerView.Adapter<AmountAdapter.AmountHolder> {

    private Context context;
    private ArrayList<AmountItem> items = new ArrayList<>();
    /**
     * Stays empty when the preference is missing, which turns a cost of "50" into "@ 50 " with a
     * trailing space.
     */
    private String currency ="";

    public AmountAdapter(Context context, ArrayList<AmountItem> items) {
        this.context = context;
        this.items = items;

        SharedPreferences prefs = context.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        currency = prefs.getString("KEY_currency", "");

    }

    @Override
    public int getItemCount() {
        return (items != null) ? items.size() : 0;
    }

    @Override
    public void onBindViewHolder(AmountHolder holder, int position) {
        AmountItem item = items.get(position);

        String amount = item.getAmount();
        String offer = item.getOffer();
        String cost = item.getCost();

        // An offer of length 0 or 1 counts as no offer: "" or "-" shows "No Offer" on one line,
        // while "5GB" is shown as given on up to three lines. Both branches set maxLines and text,
        // so a recycled holder never keeps the previous row's layout.
        if (offer.length() > 1) {
            holder.offerView.setMaxLines(3);
            holder.offerView.setText(offer);
            holder.amountView.setText(amount);
            // With cost "50" and currency "USD" this reads "@ 50 USD".
            holder.costView.setText("@ " + cost + " " + currency);

        } else {
            holder.offerView.setMaxLines(1);
            holder.offerView.setText("No Offer");
            holder.amountView.setText(amount);
            holder.costView.setText("@ " + cost + " " + currency);
        }


    }

    @Override
    public AmountHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_row_amount_voice_package, parent, false);
        return new AmountHolder(view);
    }

    /**
     * Looks up the row's six text views once per inflated row; onBindViewHolder writes only offer,
     * amount and cost.
     */
    public class AmountHolder extends RecyclerView.ViewHolder {
        public TextView offerView;
        public TextView currencyView;
        public TextView amountView;
        public TextView costView;
        public TextView firstLabelView;
        public TextView secondLabelView;

        public AmountHolder(View view) {
            super(view);

            offerView = view.findViewById(R.id.tv_offer);
            amountView = view.findViewById(R.id.tv_amount);
            costView = view.findViewById(R.id.tv_cost);
            currencyView = view.findViewById(R.id.tv_currency);
            firstLabelView = view.findViewById(R.id.tv_1);
            secondLabelView = view.findViewById(R.id.tv_2);

        }
    }
}
