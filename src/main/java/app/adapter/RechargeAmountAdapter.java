/*
 * Lists preset recharge amounts in a RecyclerView, one text view per row, using each LabelItem's
 * text. The special value "0" is shown as "Custom" in a larger font.
 */
package app.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import sbsRecharge.v4.talk2family.R;

public class RechargeAmountAdapter extends RecyclerView.Adapter<RechargeAmountAdapter.RechargeAmountHolder> {
	private Context context;
	private ArrayList<LabelItem> items = new ArrayList<LabelItem>();
	
	public RechargeAmountAdapter(Context context, ArrayList<LabelItem> items) {
		this.context = context;
		this.items = items;
	}
	
	@Override
	public int getItemCount() {
		// A null list is treated as empty.
		return items!=null ? items.size() : 0;
	}

	@Override
	public RechargeAmountHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_row_amount_recharge, parent, false);
		RechargeAmountHolder holder = new RechargeAmountHolder(view);
		return holder;
	}

	@Override
	public void onBindViewHolder(RechargeAmountHolder holder, int position) {
		LabelItem item = items.get(position);
		String text = item.getText();
		// An amount of "0" stands for a user-entered amount
		if(text.equals("0")) {
			holder.amountText.setText("Custom");
			holder.amountText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		} else {
			holder.amountText.setText(text);
			holder.amountText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		}
	}

	public class RechargeAmountHolder extends RecyclerView.ViewHolder {
		public TextView amountText;
		
		public RechargeAmountHolder(View view) {
			super(view);
			amountText = (TextView) view.findViewById(R.id.amount);
		}
	}
}
