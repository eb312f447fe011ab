/*
 * Fills rows of an ArrayAdapter with report menu entries, choosing a color and icon for each row
 * from substrings of its title. The checks run in a fixed order and the first match wins, so a
 * title holding two of the phrases gets the earlier one's style. A title that matches none of them
 * gets no text or style from this method. A recycled row therefore keeps what it showed before,
 * and a new row keeps the layout's defaults.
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

public class ReportAdapter extends ArrayAdapter<ReportItem> {
    private Context context;
    private int resource;
    private ArrayList<ReportItem> items = new ArrayList<>();
    /**
     * Shared by all rows and reassigned on every getView call, so they point only at the last row
     * built.
     */
    TextView titleView;
    ImageView iconView;

    public ReportAdapter(Context context, int resource, ArrayList<ReportItem> items) {
        super(context, resource, items);
        this.resource = resource;
        this.context = context;
        this.items = items;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        if (v == null) {
            // Needs an Activity context; any other context throws ClassCastException when a new
            // row is inflated.
            LayoutInflater inflater = ((Activity) context).getLayoutInflater();
            v = inflater.inflate(this.resource, parent, false);
        }
        // Looked up on every call, so a recycled row is the one written.
        titleView = (TextView) v.findViewById(R.id.text1);
        iconView = (ImageView) v.findViewById(R.id.image1);

        ReportItem reportItem = items.get(position);

        // contains needs a non-null title; a null title throws NullPointerException here.
        String title = reportItem.getTitle();
        // Matching is case-sensitive, so "profit loss" matches nothing and takes no style.
        if (title.contains("Profit Loss")) {
            titleView.setText(title);
            titleView.setTextColor(ContextCompat.getColor(context, R.color.sms_color));
            iconView.setImageResource(R.drawable.reports);
            iconView.setBackgroundColor(ContextCompat.getColor(context, R.color.sms_color));

        } else if (title.contains("Daily Report")) {
            titleView.setText(title);
            titleView.setTextColor(ContextCompat.getColor(context, R.color.report_daily_color));
            iconView.setImageResource(R.drawable.reports);
            iconView.setBackgroundColor(ContextCompat.getColor(context, R.color.report_daily_color));

        } else if (title.contains("6 Month")) {
            titleView.setText(title);
            titleView.setTextColor(ContextCompat.getColor(context, R.color.report_30day_color));
            iconView.setImageResource(R.drawable.reports);
            iconView.setBackgroundColor(ContextCompat.getColor(context, R.color.report_30day_color));

        } else if (title.contains("This Month")) {
            titleView.setText(title);
            titleView.setTextColor(ContextCompat.getColor(context, R.color.report_thisMonth_color));
            iconView.setImageResource(R.drawable.reports);
            iconView.setBackgroundColor(ContextCompat.getColor(context, R.color.report_thisMonth_color));

        } else if (title.contains("Last Month")) {
            titleView.setText(title);
            titleView.setTextColor(ContextCompat.getColor(context, R.color.report_lastMonth_color));
            iconView.setImageResource(R.drawable.reports);
            iconView.setBackgroundColor(ContextCompat.getColor(context, R.color.report_lastMonth_color));

        } else if (title.contains("3 Month")) {
            titleView.setText(title);
            titleView.setTextColor(ContextCompat.getColor(context, R.color.report_3Month_color));
            iconView.setImageResource(R.drawable.reports);
            iconView.setBackgroundColor(ContextCompat.getColor(context, R.color.report_3Month_color));

        } else if (title.contains("Total Report")) {
            titleView.setText(title);
            titleView.setTextColor(ContextCompat.getColor(context, R.color.report_total_color));
            iconView.setImageResource(R.drawable.reports);
            iconView.setBackgroundColor(ContextCompat.getColor(context, R.color.report_total_color));

        } else if (title.contains("Bank Report")) {
            titleView.setText(title);
            titleView.setTextColor(ContextCompat.getColor(context, R.color.report_bank_color));
            iconView.setImageResource(R.drawable.reports);
            iconView.setBackgroundColor(ContextCompat.getColor(context, R.color.report_bank_color));

        } else if (title.contains("Reseller Report")) {
            titleView.setText(title);
            titleView.setTextColor(ContextCompat.getColor(context, R.color.report_reseller_color));
            iconView.setImageResource(R.drawable.report_reseller);
            iconView.setBackgroundColor(ContextCompat.getColor(context, R.color.report_reseller_color));
        }
        return v;
    }
}
