/*
 * Binds OperatorListItem entries into a RecyclerView of cards showing an operator name and an
 * icon. The icon is read from a PNG in the Downloads subfolder named by the KEY_brand preference;
 * that path is fixed once in the constructor. When no matching PNG exists, the result of a chained
 * q0.a_2 call, built from up to three letters of the name, is shown in its place.
 */
package app.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.util.ArrayList;

import sbsRecharge.v4.talk2family.R;

public class OperatorListAdapter extends RecyclerView.Adapter<OperatorListAdapter.OperatorListHolder> {

    private Context context;
    private ArrayList<OperatorListItem> items = new ArrayList<>();
    private String iconDirectory;

    public OperatorListAdapter(Context context, ArrayList<OperatorListItem> items) {
        this.context = context;
        this.items = items;

        SharedPreferences prefs = context.getSharedPreferences(
                "MyPref", Context.MODE_PRIVATE);
        String brand = prefs.getString("KEY_brand", "none");
        // Without a stored brand the lookup folder is Downloads/none.
        iconDirectory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + "/" + brand;
    }

    @Override
    public int getItemCount() {
        return (items != null) ? items.size() : 0;
    }

    @Override
    public void onBindViewHolder(OperatorListHolder holder, int position) {
        OperatorListItem item = items.get(position);
        String id = item.getId();
        String operatorName = item.getName();

        // Requires an id string holding a decimal integer; anything else makes parseInt throw
        // NumberFormatException while binding.
        holder.imageView.setId(Integer.parseInt(id));
        holder.nameView.setText(operatorName);

        holder.nameView.setTextColor(ContextCompat.getColor(context, R.color.operator_default_color));
        // The name is lower-cased and stripped of spaces, hyphens and underscores, so "Top-Up
        // Plus" is looked up as topupplus.png.
        String imageName = operatorName.toLowerCase();
        imageName = imageName.replaceAll(" ", "");
        imageName = imageName.replaceAll("-", "");
        imageName = imageName.replaceAll("_", "");
        String localPath = iconDirectory + "/" + imageName + ".png";
        File imgFile = new File(localPath);
        if (imgFile.exists()) {
            holder.imageView.setBackgroundResource(R.drawable.button_background_operator);
            Bitmap myBitmap = BitmapFactory.decodeFile(localPath);
            holder.imageView.setImageBitmap(myBitmap);
            // Padding is 8 around a decoded icon and 20 around the fallback; setting it in both
            // branches keeps recycled holders consistent.
            int padding = 8;
            holder.imageView.setPadding(padding, padding, padding, padding);
        } else {
            holder.imageView.setBackgroundResource(R.drawable.button_background_operator_defult);

            // Spaces are removed first, then at most three characters are kept: "Mega Net" gives
            // "Meg", and a two-letter name stays whole.
            String name = item.getName().replaceAll(" ", "");
            name = name.substring(0, Math.min(3, name.length()));

            q0.a_2 textDrawable = q0.a_2.a()
                    .d()
                    .e(Color.WHITE)
                    .f(Typeface.defaultFromStyle(Typeface.BOLD_ITALIC))
                    .c()
                    .a()
                    .b(name, 0);

            holder.imageView.setImageDrawable(textDrawable);

            int padding = 20;
            holder.imageView.setPadding(padding, padding, padding, padding);
        }
    }

    @Override
    public OperatorListHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_row_card_operator, parent, false);

        return new OperatorListHolder(view);
    }

    /**
     * Finds the name and image views once per inflated row; every bind rewrites both.
     */
    public class OperatorListHolder extends RecyclerView.ViewHolder {
        public TextView nameView;
        public ImageView imageView;

        public OperatorListHolder(View view) {
            super(view);

            imageView = view.findViewById(R.id.operator_image);
            nameView = view.findViewById(R.id.operator_name);
        }
    }
}
