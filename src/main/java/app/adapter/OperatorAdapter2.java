/*
 * Shows operators as RecyclerView tiles with a name and a logo. The constructor builds a folder
 * path in the public Downloads directory from the stored brand. Each bind derives a PNG file name
 * from the operator's name and checks that folder for it. If the file exists, it is decoded and
 * shown on one background; otherwise a text drawable made from the name's first characters is
 * shown on a default background. Each bind also overwrites the image view's view id with the
 * numeric operator id.
 */
package app.adapter;

import android.content.Context;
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

public class OperatorAdapter2 extends RecyclerView.Adapter<OperatorAdapter2.OperatorViewHolder> {
    /**
     * The constructor replaces this with the caller's list object; a null list gives zero rows.
     */
    private ArrayList<OperatorItem> operators =new ArrayList<>();
    private Context context;
    private String imageFolder;


    public class OperatorViewHolder extends RecyclerView.ViewHolder {
        public TextView name;
        public ImageView image;

        public OperatorViewHolder(View view) {
            super(view);
            image = (ImageView) view.findViewById(R.id.operator_image);
            name = (TextView) view.findViewById(R.id.operator_name);
        }
    }


    public OperatorAdapter2(Context context, ArrayList<OperatorItem> operators) {
        this.context = context;
        this.operators = operators;
        String brand= context.getSharedPreferences("MyPref", Context.MODE_PRIVATE)
                .getString("KEY_brand", "none");
        // With no stored brand, the folder is Downloads/none.
        imageFolder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + "/" + brand;
    }

    @Override
    public OperatorViewHolder onCreateViewHolder(ViewGroup parent,
                                           int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_row_operator_pack, parent, false);

        return new OperatorViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(OperatorViewHolder holder, int position) {
        OperatorItem operator = operators.get(position);
        String operatorId=operator.getOperatorId();
        String sbsName = operator.getName();

        // operatorId must be a decimal integer string, or parseInt throws NumberFormatException.
        // The id from the layout is overwritten each time the holder is bound.
        holder.image.setId(Integer.parseInt(operatorId));
        holder.name.setText(sbsName);
        holder.name.setTextColor(ContextCompat.getColor(context,R.color.operator_default_color));

        // Lower-cases the name and drops spaces, hyphens and underscores: Net Link-Go_2 becomes
        // netlinkgo2 and is looked up as netlinkgo2.png.
        String imageName=sbsName.toLowerCase().replaceAll(" ","").replaceAll("-","").replaceAll("_","");

        String imageUrl=imageFolder+"/"+imageName+".png";

        // Use a downloaded logo if present, otherwise a text drawable with the initials
        File imageFile=new File(imageUrl);
        if (imageFile.exists()){
            // Decoding runs on the UI thread during bind, once per bind, with no caching.
            Bitmap imageBitmap= BitmapFactory.decodeFile(imageUrl);
            // Both branches set background, image and padding, so a recycled tile carries nothing
            // over from the other branch.
            holder.image.setBackgroundResource(R.drawable.button_background_operator);
            holder.image.setImageBitmap(imageBitmap);
            holder.image.setPadding(8,8,8,8);

        }
        else {
            holder.image.setBackgroundResource(R.drawable.button_background_operator_defult);
            String compactName = operator.getName().replaceAll(" ", "");
            // Takes up to three characters of the space-free name: Net Link gives Net, Go gives
            // Go, and an empty name gives an empty string.
            String initials = compactName.substring(0, Math.min(3, compactName.length()));
            q0.a_2 textDrawable = q0.a_2.a().d().e(Color.WHITE).f(Typeface.defaultFromStyle(Typeface.BOLD_ITALIC)).c().a().b(initials, 0);

            holder.image.setImageDrawable(textDrawable);
            // Padding is in pixels, so text tiles get more inset than the 8 used for logos.
            holder.image.setPadding(20,20,20,20);
        }

    }

    @Override
    public int getItemCount() {
        return operators != null ? operators.size() : 0;
    }
}
