/*
 * Lists recharge packages in a RecyclerView, each row showing an amount, an offer text and a cost
 * line. The currency suffix is read once from the "MyPref" preferences when the adapter is built,
 * so a later change to that preference only shows up in a new adapter. Rows are bound straight
 * from the caller's list, which is kept by reference.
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

public class AmountPackageAdapter extends RecyclerView.Adapter<AmountPackageAdapter.AmountPackageHolder> {
	private Context context;
	private ArrayList<AmountPackage> items = new ArrayList<AmountPackage>();
	private String currency = "";
	
	public AmountPackageAdapter(Context context, ArrayList<AmountPackage> items) {
		this.context = context;
		this.items = items;
		SharedPreferences preferences = context.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
		// A missing key gives an empty currency, which leaves the cost line ending in a space,
		// e.g. "@ 50 ".
		currency = preferences.getString("KEY_currency", "");
	}
	@Override
	public int getItemCount() {
		return items!=null ? items.size() : 0;
	}

	@Override
	public AmountPackageAdapter.AmountPackageHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_row_amount_package, parent, false);
		AmountPackageHolder holder = new AmountPackageHolder(view);
		return holder;
	}

	@Override
	public void onBindViewHolder(AmountPackageAdapter.AmountPackageHolder holder, int position) {
		AmountPackage item = items.get(position);
		String amount = item.getAmount();
		String offer = item.getOffer();
		String cost = item.getCost();
		// An offer of zero or one character counts as no offer. Max lines is set in both branches
		// because a recycled holder keeps the value from its previous row. A cost of "50" with
		// currency "X" shows as "@ 50 X".
		if(offer.length()>1) {
			holder.offerText.setMaxLines(3);
			holder.offerText.setText(offer);
			holder.amountText.setText(amount);
			holder.costText.setText("@ "+cost+" "+currency);
		} else {
			holder.offerText.setMaxLines(1);
			holder.offerText.setText("No Offer");
			holder.amountText.setText(amount);
			holder.costText.setText("@ "+cost+" "+currency);
		}
	}

	public class AmountPackageHolder extends RecyclerView.ViewHolder {
		public TextView offerText, amountText, costText, currencyText, label1, label2;
		
		public AmountPackageHolder(View view) {
			super(view);
			offerText = (TextView) view.findViewById(R.id.tv_offer);
			amountText = (TextView) view.findViewById(R.id.tv_amount);
			costText = (TextView) view.findViewById(R.id.tv_cost);
			currencyText = (TextView) view.findViewById(R.id.tv_currency);
			label1 = (TextView) view.findViewById(R.id.tv_1);
			label2 = (TextView) view.findViewById(R.id.tv_2);
		}
	}
}
