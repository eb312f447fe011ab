/*
 * Builds the rows of a ListView-style menu through ArrayAdapter, where each ValueHolder's value
 * string picks a fixed title color and icon. getView reuses the recycled row when one is given,
 * otherwise it inflates the layout resource passed to the constructor through the Activity's
 * inflater. It then matches the label against six known strings. The same list is handed to
 * ArrayAdapter and kept in items, so both see the same entries.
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

import java.util.ArrayList;

import sbsRecharge.v4.talk2family.R;

public class MenuAdapter extends ArrayAdapter<ValueHolder> {
    /**
     * Shared by every getView call and overwritten each time, so they only ever point at the row
     * most recently built.
     */
    TextView titleView;
    ImageView iconView;
    /**
     * Layout resource id for each row, taken from the constructor's resource argument.
     */
    private int itemLayout;
    private Context context;
    private ArrayList<ValueHolder> items = new ArrayList<>();

    public MenuAdapter (Context context, int resource, ArrayList<ValueHolder> objects){
        super(context, resource, objects);
        this.itemLayout = resource;
        this.context = context;
        this.items = objects;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflate the row layout.
        if (convertView == null) {
            // The constructor's context must be an Activity; any other Context makes this cast
            // throw ClassCastException.
            Activity activity = (Activity)context;
            LayoutInflater inflater = activity.getLayoutInflater();
            convertView = inflater.inflate(itemLayout, parent, false);
        }
        // Looked up on every call, so a recycled row is the one written.
        titleView = (TextView)convertView.findViewById(R.id.text1);
        iconView = (ImageView)convertView.findViewById(R.id.image1);

        // Labels are read from the adapter's own list, so position must be within its current
        // size.
        String msg = items.get(position).getValue();

        // Labels are compared by their text, wherever they were read from. A label matching none
        // of the checks gets no text or icon set here.
        if ("History".equals(msg)) {
            titleView.setText(msg);
            titleView.setTextColor(androidx.core.content.ContextCompat.getColor(context, R.color.history_color));
            iconView.setImageResource(R.drawable.history_desh);
        }

        if ("Resellers".equals(msg)) {
            titleView.setText(msg);
            titleView.setTextColor(androidx.core.content.ContextCompat.getColor(context, R.color.resellers_color));
            iconView.setImageResource(R.drawable.resellers);
        }

        // Find Distributor and Reload share the transfer color, while Balance Card and Add Balance
        // share the doller icon with different colors.
        if ("Find Distributor".equals(msg)) {
            titleView.setText(msg);
            titleView.setTextColor(androidx.core.content.ContextCompat.getColor(context, R.color.transfer_color));
            iconView.setImageResource(R.drawable.search);
        }

        if ("Reload".equals(msg)) {
            titleView.setText(msg);
            titleView.setTextColor(androidx.core.content.ContextCompat.getColor(context, R.color.transfer_color));
            iconView.setImageResource(R.drawable.refresh);
        }

        if ("Balance Card".equals(msg)) {
            titleView.setText(msg);
            titleView.setTextColor(androidx.core.content.ContextCompat.getColor(context, R.color.report_bank_color));
            iconView.setImageResource(R.drawable.doller);
        }

        if ("Add Balance".equals(msg)) {
            titleView.setText(msg);
            titleView.setTextColor(androidx.core.content.ContextCompat.getColor(context, R.color.returned_color));
            iconView.setImageResource(R.drawable.doller);
        }

        // The same view is returned whether it was recycled or newly inflated.
        return convertView;
    }
}
