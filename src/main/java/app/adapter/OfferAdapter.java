/*
 * Binds OfferItem entries to RecyclerView rows showing country, offer text, amount and discount
 * percentage. Each row also gets a flag image that Picasso loads from a URL built from the item's
 * lower-cased country code. The list passed to the constructor is kept as is and read at every
 * bind, and a null list shows no rows. Items whose offer text is one character or shorter show the
 * fixed text No Offer in place of the offer.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import sbsRecharge.v4.talk2family.R;

public class OfferAdapter extends RecyclerView.Adapter<OfferAdapter.OfferViewHolder> {
    /**
     * The constructor replaces this with the caller's list object, so it is the same list the
     * caller keeps.
     */
    private ArrayList<OfferItem> offers =new ArrayList<>();
    private Context context;
    private String currency="";


    public class OfferViewHolder extends RecyclerView.ViewHolder {
        public TextView country;
        public TextView offer;
        public TextView amount;
        public TextView discount;
        public ImageView flagImage;
        public TextView label1;
        public TextView label2;

        public OfferViewHolder(View view) {
            super(view);
            country = (TextView) view.findViewById(R.id.tv_country);
            offer = (TextView) view.findViewById(R.id.tv_offer);
            amount = (TextView) view.findViewById(R.id.tv_amount);
            discount = (TextView) view.findViewById(R.id.tv_disc);
            flagImage = (ImageView) view.findViewById(R.id.iv_offer_operator);
            label1 = (TextView) view.findViewById(R.id.tv_1);
            label2 = (TextView) view.findViewById(R.id.tv_2);
        }
    }


    public OfferAdapter(Context context, ArrayList<OfferItem> offers) {
        this.context = context;
        this.offers = offers;
        // Empty string when KEY_currency was never stored.
        currency = context.getSharedPreferences("MyPref", Context.MODE_PRIVATE)
                .getString("KEY_currency", "");
    }

    @Override
    public OfferViewHolder onCreateViewHolder(ViewGroup parent,
                                                       int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_row_offers, parent, false);

        return new OfferViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(OfferViewHolder holder, int position) {
        OfferItem offer = offers.get(position);
        String sbsOffer = offer.getOffer();
        String sbsCountry = offer.getCountry();
        // Lower-cased below to form the flag file name: US gives us.png. getCountryCode must not
        // return null.
        String sbsImg = offer.getCountryCode();
        String sbsAmount = offer.getAmount();
        String sbsDesc = offer.getDiscount();


        // An offer text of zero or one character counts as none. getOffer must not return null,
        // since length() is called on it. Both branches set every view, so a recycled row never
        // keeps the previous item's text.
        if (sbsOffer.length()>1){
            // Picasso loads in the background and drops an earlier pending request for the same
            // ImageView, so a fast-scrolled row ends up with its own flag.
            Picasso.get().load("https://cdn.example/img/flags/"+sbsImg.toLowerCase()+".png").into(holder.flagImage);
            holder.country.setMaxLines(1);
            holder.country.setText(sbsCountry);
            holder.offer.setMaxLines(1);
            holder.offer.setText(sbsOffer);
            holder.amount.setText("Amout: "+sbsAmount);
            holder.discount.setText("discount: "+sbsDesc+"%");
        }
        else {
            Picasso.get().load("https://cdn.example/img/flags/"+sbsImg.toLowerCase()+".png").into(holder.flagImage);
            holder.country.setMaxLines(1);
            holder.country.setText(sbsCountry);
            holder.offer.setMaxLines(1);
            // Only this text differs from the other branch.
            holder.offer.setText("No Offer");
            holder.amount.setText("Amout: "+sbsAmount);
            holder.discount.setText("discount: "+sbsDesc+"%");
        }








    }



    @Override
    public int getItemCount() {
        // A null list shows zero rows.
        return offers != null ? offers.size() : 0;
    }
}
