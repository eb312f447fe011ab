/*
 * Fills rows of an ArrayAdapter with history menu entries, coloring each row's title and icon by
 * the entry's title. The exact, case-sensitive titles SMS, Prepaid, BillPay, Ticket, Payment,
 * Receive and History each pick their own color and drawable. Any other title falls to the
 * bank-report color with the history icon.
 */
package app.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;

import sbsRecharge.v4.talk2family.R;

public class HistoryAdapter extends ArrayAdapter<HistoryItem> {
    private Context context;
    private int resource;
    private ArrayList<HistoryItem> items = new ArrayList<>();
    /**
     * Shared by all rows and overwritten on each getView call, so they refer only to the views of
     * the most recently built row.
     */
    TextView titleView;
    ImageView iconView;

    public HistoryAdapter(Context context, int resource, ArrayList<HistoryItem> items) {
        super(context, resource, items);
        this.resource = resource;
        this.context = context;
        this.items = items;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        if (v == null) {
            // The cast needs the adapter to be built with an Activity context; any other context
            // throws ClassCastException the first time a fresh row is inflated.
            LayoutInflater inflater = ((Activity) context).getLayoutInflater();
            v = inflater.inflate(this.resource, parent, false);
        }
        // Looked up on every call, so a recycled row is the one written.
        titleView = (TextView) v.findViewById(R.id.text1);
        iconView = (ImageView) v.findViewById(R.id.image1);

        HistoryItem historyItem = items.get(position);

        String title = historyItem.getTitle();
        // Calling equals on the literal means a null title does not throw here; a null title
        // passes every test and reaches the final branch.
        if ("SMS".equals(title)) {
            titleView.setText(title);
            titleView.setTextColor(ContextCompat.getColor(context, R.color.sms_color));
            iconView.setImageResource(R.drawable.sms);
            iconView.setBackgroundColor(ContextCompat.getColor(context, R.color.sms_color));
        } else if ("Prepaid".equals(title)) {
            titleView.setText(title);
            titleView.setTextColor(ContextCompat.getColor(context, R.color.prepaidcard_color));
            iconView.setImageResource(R.drawable.buycard);
            iconView.setBackgroundColor(ContextCompat.getColor(context, R.color.prepaidcard_color));
        } else if ("BillPay".equals(title)) {
            titleView.setText(title);
            titleView.setTextColor(ContextCompat.getColor(context, R.color.billpay_color));
            iconView.setImageResource(R.drawable.billpay);
            iconView.setBackgroundColor(ContextCompat.getColor(context, R.color.billpay_color));
        } else if ("Ticket".equals(title)) {
            // Ticket is the only case where the title color and the icon background differ.
            titleView.setText(title);
            titleView.setTextColor(ContextCompat.getColor(context, R.color.history_color));
            iconView.setImageResource(R.drawable.history_report);
            iconView.setBackgroundColor(ContextCompat.getColor(context, R.color.default_text_color));
        } else if ("Payment".equals(title)) {
            titleView.setText(title);
            titleView.setTextColor(ContextCompat.getColor(context, R.color.payment_color));
            // Payment and Receive share one drawable and differ only in color.
            iconView.setImageResource(R.drawable.payreceive);
            iconView.setBackgroundColor(ContextCompat.getColor(context, R.color.payment_color));
        } else if ("Receive".equals(title)) {
            titleView.setText(title);
            titleView.setTextColor(ContextCompat.getColor(context, R.color.received_color));
            iconView.setImageResource(R.drawable.payreceive);
            iconView.setBackgroundColor(ContextCompat.getColor(context, R.color.received_color));
        } else if ("History".equals(title)) {
            titleView.setText(title);
            titleView.setTextColor(ContextCompat.getColor(context, R.color.history_color));
            iconView.setImageResource(R.drawable.history_report);
            iconView.setBackgroundColor(ContextCompat.getColor(context, R.color.history_color));
        } else {
            titleView.setText(title);
            titleView.setTextColor(ContextCompat.getColor(context, R.color.report_bank_color));
            iconView.setImageResource(R.drawable.history_report);
            iconView.setBackgroundColor(ContextCompat.getColor(context, R.color.report_bank_color));
        }
        return v;
    }
}
