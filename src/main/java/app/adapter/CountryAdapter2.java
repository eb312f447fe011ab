/*
 * Binds country entries into a RecyclerView of cards, each showing the name and an icon. The icon
 * is a PNG looked up in a brand-named folder under the public Downloads directory. That folder's
 * path is fixed once in the constructor from the KEY_brand preference. When no file matches the
 * name, the result of a chained q0.a_2 call, given the first letters of the name, is shown
 * instead.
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

public class CountryAdapter2 extends RecyclerView.Adapter<CountryAdapter2.CountryHolder> {

    private Context context;
    private ArrayList<CountryItem> items = new ArrayList<>();
    private String downloadPath;

    public CountryAdapter2(Context context, ArrayList<CountryItem> items) {
        this.context = context;
        this.items = items;

        SharedPreferences prefs = context.getSharedPreferences(
                "MyPref", Context.MODE_PRIVATE);
        String brand = prefs.getString("KEY_brand", "none");
        // With no stored brand the folder is Downloads/none.
        downloadPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + "/" + brand;

    }

    @Override
    public int getItemCount() {
        return (items != null) ? items.size() : 0;
    }

    @Override
    public void onBindViewHolder(CountryHolder holder, int position) {
        CountryItem item = items.get(position);
        String id = item.getId();
        String countryName = item.getName();

        // The item id must be a decimal integer string; a non-numeric id makes parseInt throw
        // NumberFormatException while the row is bound.
        holder.imageView.setId(Integer.parseInt(id));
        holder.nameView.setText(countryName);

        holder.nameView.setTextColor(ContextCompat.getColor(context, R.color.operator_default_color));
        // The file name is the lower-cased name with spaces, hyphens and underscores removed, so
        // "Sri Lanka" becomes srilanka.png.
        String imageName = countryName.toLowerCase();
        imageName = imageName.replaceAll(" ", "");
        imageName = imageName.replaceAll("-", "");
        imageName = imageName.replaceAll("_", "");
        String localPath = downloadPath + "/" + imageName + ".png";
        File imgFile = new File(localPath);
        if (imgFile.exists()) {
            holder.imageView.setBackgroundResource(R.drawable.button_background_operator);
            Bitmap myBitmap = BitmapFactory.decodeFile(localPath);
            holder.imageView.setImageBitmap(myBitmap);
            // Padding is 8 for a real icon and 20 for the fallback; both branches set it because
            // holders are recycled between rows.
            int padding = 8;
            holder.imageView.setPadding(padding, padding, padding, padding);
        } else {
            holder.imageView.setBackgroundResource(R.drawable.button_background_operator_defult);

            // Keeps at most the first three characters after dropping spaces, case unchanged:
            // "United States" gives "Uni", and "UK" stays "UK".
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
    public CountryHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_row_card_country, parent, false);

        return new CountryHolder(view);
    }

    public class CountryHolder extends RecyclerView.ViewHolder {
        public TextView nameView;
        public ImageView imageView;

        public CountryHolder(View view) {
            super(view);

            imageView = view.findViewById(R.id.operator_image);
            nameView = view.findViewById(R.id.operator_name);
        }
    }
}
