/*
 * Lists card amounts in a RecyclerView, one text row per NameHolder, showing its value string
 * unchanged. Rows are inflated from item_row_card_amount, and CardAmountHolder holds the single
 * text view that onBindViewHolder fills.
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

public class CardAmountAdapter extends RecyclerView.Adapter<CardAmountAdapter.CardAmountHolder> {

    private Context context;
    private ArrayList<NameHolder> items = new ArrayList<>();

    public class CardAmountHolder extends RecyclerView.ViewHolder {

        public TextView amountText;

        public CardAmountHolder(View view) {
            super(view);
            amountText = (TextView)view.findViewById(R.id.amount);
        }
    }

    public CardAmountAdapter(Context context, ArrayList<NameHolder> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty and shows no rows.
        return (null != items ? items.size() : 0);
    }


    @Override
    public void onBindViewHolder(CardAmountHolder holder, int position) {
        // The value is shown verbatim, so any formatting or currency sign must already be part of
        // the string.
        String amount = items.get(position).getValue();
        holder.amountText.setText(amount);
    }

    @Override
    public CardAmountHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View layoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_row_card_amount, parent, false);
        return new CardAmountHolder(layoutView);
    }

}
