/*
 * Shows card operators in a RecyclerView as a logo plus name, taking logos from a brand-named
 * folder under the public Downloads directory. The constructor reads the brand from "MyPref" once.
 * Each bind turns the operator name into a .png file name in that folder and shows it when
 * present, otherwise a badge made from the name's first letters. Operator ids are stored as the
 * image view ids.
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

public class CardOperatorAdapter extends RecyclerView.Adapter<CardOperatorAdapter.CardOperatorHolder> {

    private Context context;
    /**
     * Downloads/<brand>, with "none" as the brand when KEY_brand was never saved; fixed when the
     * adapter is built.
     */
    private String imageDir;
    private ArrayList<CardOperatorItem> items = new ArrayList<>();


    public class CardOperatorHolder extends RecyclerView.ViewHolder {
        public ImageView operatorImage;
        public TextView operatorName;

        public CardOperatorHolder(View view) {
            super(view);
            operatorImage = (ImageView) view.findViewById(R.id.operator_image);
            operatorName = (TextView) view.findViewById(R.id.operator_name);
        }
    }

    public CardOperatorAdapter(Context context, ArrayList<CardOperatorItem> items) {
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
    public void onBindViewHolder(CardOperatorHolder holder, int position) {
        CardOperatorItem item = items.get(position);
        String operatorId = item.getOperatorId();
        String operatorName = item.getOperatorName();

        // The operator id must be a numeric string; Integer.parseInt throws NumberFormatException
        // for anything else, such as an empty id. The number becomes the image view's id.
        holder.operatorImage.setId(Integer.parseInt(operatorId));
        holder.operatorName.setText(operatorName);
        // The name color is set before the image branch, so it applies whether or not a logo file
        // exists.
        holder.operatorName.setTextColor(androidx.core.content.ContextCompat.getColor(context, R.color.operator_default_color));

        // Builds the logo file name from the displayed name: lower-cased, with spaces, hyphens and
        // underscores removed, then ".png" added. For example "Net-Link Pre_Paid" becomes
        // "netlinkprepaid.png", so logo files must be named in that form.
        operatorName = operatorName.toLowerCase().replaceAll(" ", "");
        operatorName = operatorName.replaceAll("-", "");
        operatorName = operatorName.replaceAll("_", "");

        String fileName = this.imageDir + "/" + operatorName + ".png";

        File imageFile = new File(fileName);
        if (imageFile.exists()) {
            // A logo file that exists but cannot be decoded still takes this branch and gets a
            // null bitmap, not the letter badge.
            holder.operatorImage.setBackgroundResource(R.drawable.button_background_operator);
            holder.operatorImage.setImageBitmap(BitmapFactory.decodeFile(fileName));
            // 8 padding for a real logo, 20 for the badge below.
            holder.operatorImage.setPadding(8,8,8,8);

        } else {
            // No downloaded logo: draw the first letters of the name instead
            holder.operatorImage.setBackgroundResource(R.drawable.button_background_operator_defult);
            // Only spaces are stripped for the badge, so "Top_Up" gives "Top". A shorter name is
            // kept whole.
            String firstLetters = item.getOperatorName().replaceAll(" ", "");
            firstLetters = firstLetters.substring(0, Math.min(3, firstLetters.length()));
            // The letters go through the q0.a_2 call chain, and the resulting object is set as the
            // image drawable.
            q0.a_2 defaultTextDrawable = q0.a_2.a()
                    .d()
                    .e(Color.WHITE)
                    .f(Typeface.defaultFromStyle(Typeface.BOLD_ITALIC))
                    .c()
                    .a()
                    .b(firstLetters, 0);
            holder.operatorImage.setImageDrawable(defaultTextDrawable);
            holder.operatorImage.setPadding(20,20,20,20);
        }
    }

    @Override
    public CardOperatorHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View layoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_row_card_operator, parent, false);
        return new CardOperatorHolder(layoutView);
    }
}
