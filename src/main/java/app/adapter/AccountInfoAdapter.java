/*
 * Shows bank account entries in a RecyclerView, one row per AccountInfo, with account number,
 * account name and bank name in three text views. The adapter keeps the caller's list by reference
 * rather than copying it, so after the caller changes that list it must notify the adapter before
 * the rows change on screen.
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

public class AccountInfoAdapter extends RecyclerView.Adapter<AccountInfoAdapter.AccountInfoHolder> {
	private Context context;
	private ArrayList<AccountInfo> items = new ArrayList<AccountInfo>();
	
	public AccountInfoAdapter(Context context, ArrayList<AccountInfo> items) {
		this.context = context;
		this.items = items;
	}
	@Override
	public int getItemCount() {
		// A null list counts as zero rows instead of throwing.
		return items!=null ? items.size() : 0;
	}

	@Override
	public AccountInfoHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// Passing the parent with attachToRoot false gives the row layout params for the parent's
		// type, while leaving it to RecyclerView to attach the row.
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_row_acc_info, parent, false);
		AccountInfoHolder holder = new AccountInfoHolder(view);
		return holder;
	}

	@Override
	public void onBindViewHolder(AccountInfoHolder holder, int position) {
		AccountInfo item = items.get(position);
		String accNameText = item.getAccountName();
		String accNumberText = item.getAccountNumber();
		String bankNameText = item.getBankName();
		holder.accountNumberText.setText(accNumberText);
		holder.accountNameText.setText(accNameText);
		holder.bankNameText.setText(bankNameText);
	}

	public class AccountInfoHolder extends RecyclerView.ViewHolder {
		public TextView accountNumberText, accountNameText, bankNameText;
		
		public AccountInfoHolder(View view) {
			super(view);
			accountNumberText = (TextView) view.findViewById(R.id.tv_acc_number);
			accountNameText = (TextView) view.findViewById(R.id.tv_acc_name);
			bankNameText = (TextView) view.findViewById(R.id.tv_bank_name);
		}
	}
}
