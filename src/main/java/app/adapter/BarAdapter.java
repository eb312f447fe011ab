/*
 * Shows service tiles in a RecyclerView, each with a title and an image read from a brand-named
 * folder under the public Downloads directory. The constructor reads the brand from the "MyPref"
 * preferences once and fixes that folder path. Each bind then looks for a file named after the
 * item and, when it is missing, shows a drawable made from the title's first letters. Rows are
 * inflated from item_row_bar and their views are held in BarHolder.
 */
package app.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.util.ArrayList;

import sbsRecharge.v4.talk2family.R;

public class BarAdapter extends RecyclerView.Adapter<BarAdapter.BarHolder> {

    private Context context;
    /**
     * Folder holding service images, e.g. Downloads/abc when KEY_brand is "abc", or Downloads/none
     * when no brand was saved. It is computed once, so a later brand change needs a new adapter.
     */
    private String imageDir;
    private ArrayList<ServiceItem> items = new ArrayList<>();

    public class BarHolder extends RecyclerView.ViewHolder {

        public TextView titleText;
        public ImageView image;

        public BarHolder(View view) {
            super(view);

            titleText = (TextView)view.findViewById(R.id.title);
            image = (ImageView)view.findViewById(R.id.image);
        }
    }

    public BarAdapter(Context context, ArrayList<ServiceItem> items) {

        this.context = context;
        this.items = items;

        SharedPreferences pref = context.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        String appBrand = pref.getString("KEY_brand", "none");

        this.imageDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + "/" + appBrand;

    }

    @Override
    public int getItemCount() {
        return (null != items ? items.size() : 0);
    }



    @Override
    public void onBindViewHolder(BarAdapter.BarHolder holder, int position) {
        ServiceItem item = items.get(position);
        String title = item.getTitle();
        String name = item.getName();
        int id = item.getId();

        // The image view takes the item's id. The holder keeps its own reference, so later binds
        // still reach the view after its id has changed.
        holder.image.setId(id);
        holder.titleText.setText(title);

        // The item name is used as the file name unchanged, with no extension added, unlike the
        // operator adapters, which append .png.
        String fileName = this.imageDir + "/" + name;
        File imageFile = new File(fileName);

        if (imageFile.exists()) {
            holder.titleText.setTextColor(androidx.core.content.ContextCompat.getColor(context, R.color.service_default_color));
            holder.image.setBackgroundResource(R.drawable.button_background_service);
            // The file is read and decoded again on every bind, with no caching between rows.
            holder.image.setImageBitmap(BitmapFactory.decodeFile(fileName));
            // Padding is 8 here against 20 in the fallback, so a real image fills more of the tile
            // than the letter badge does.
            holder.image.setPadding(8,8,8,8);
        } else {
            // No downloaded image: draw the first letters of the title instead
            holder.titleText.setTextColor(androidx.core.content.ContextCompat.getColor(context, R.color.service_default_color));
            holder.image.setBackgroundResource(R.drawable.button_background_service_defult);
            // Uses up to three characters of the title with spaces removed, so "MB" stays "MB".
            String firstLetters = item.getTitle().replaceAll(" ", "");
            firstLetters = firstLetters.substring(0, Math.min(3, firstLetters.length()));
            // The trimmed letters are passed to the q0.a_2 call chain, and its result is set as
            // the image drawable below.
            q0.a_2 defaultTextDrawable = q0.a_2.a()
                    .d()
                    .e(Color.WHITE)
                    .f(Typeface.defaultFromStyle(Typeface.BOLD_ITALIC))
                    .c()
                    .a()
                    .b(firstLetters, 0);
            holder.image.setImageDrawable(defaultTextDrawable);
            holder.image.setPadding(20,20,20,20);
        }
    }

    @Override
    public BarAdapter.BarHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View layoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_row_bar, parent, false);
        return new BarAdapter.BarHolder(layoutView);
    }
}
