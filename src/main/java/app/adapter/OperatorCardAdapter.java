/*
 * Binds operator entries into a RecyclerView of cards, each showing the operator name and an icon.
 * The icon is a PNG from a folder under the public Downloads directory named after the KEY_brand
 * preference; that path is computed once when the adapter is built. If no PNG matches the name,
 * the image comes instead from a chained q0.a_2 call given up to three letters of the name.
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

public class OperatorCardAdapter extends RecyclerView.Adapter<OperatorCardAdapter.OperatorCardHolder> {

    private Context context;
    private ArrayList<OperatorItem> items = new ArrayList<>();
    private String iconDirectory;

    public OperatorCardAdapter(Context context, ArrayList<OperatorItem> items) {
        this.context = context;
        this.items = items;

        SharedPreferences prefs = context.getSharedPreferences(
                "MyPref", Context.MODE_PRIVATE);
        String brand = prefs.getString("KEY_brand", "none");
        // A missing brand preference gives the folder Downloads/none.
        iconDirectory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + "/" + brand;
    }

    @Override
    public int getItemCount() {
        return (items != null) ? items.size() : 0;
    }

    @Override
    public void onBindViewHolder(OperatorCardHolder holder, int position) {
        OperatorItem item = items.get(position);
        String id = item.getId();
        String operatorName = item.getName();

        // The item id must parse as a decimal integer, or parseInt throws NumberFormatException
        // during the bind.
        holder.imageView.setId(Integer.parseInt(id));
        holder.nameView.setText(operatorName);

        holder.nameView.setTextColor(ContextCompat.getColor(context, R.color.operator_default_color));
        // For "Grameen-Phone_X" the name becomes "grameenphonex", so the file looked up is
        // grameenphonex.png.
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
            // Padding 8 frames a real icon; the fallback uses 20. Both are set because a recycled
            // holder may carry the other branch's padding.
            int padding = 8;
            holder.imageView.setPadding(padding, padding, padding, padding);
        } else {
            holder.imageView.setBackgroundResource(R.drawable.button_background_operator_defult);

            // After removing spaces, at most three characters are kept with case unchanged: "Air
            // Tel" gives "Air", "Vi" stays "Vi".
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
    public OperatorCardHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_row_card_operator, parent, false);

        return new OperatorCardHolder(view);
    }

    /**
     * Each holder finds its name and image views once; onBindViewHolder then rewrites both for
     * every row.
     */
    public class OperatorCardHolder extends RecyclerView.ViewHolder {
        public TextView nameView;
        public ImageView imageView;

        public OperatorCardHolder(View view) {
            super(view);

            imageView = view.findViewById(R.id.operator_image);
            nameView = view.findViewById(R.id.operator_name);
        }
    }
}
