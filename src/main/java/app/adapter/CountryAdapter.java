/*
 * Lists countries in a RecyclerView with a flag picture and a name in each row. The flag comes
 * from a PNG in the public Downloads folder, inside a subfolder named by the "KEY_brand"
 * preference. If no such file exists, a short text drawable made from the country name is shown
 * instead. The folder path is worked out once, in the constructor.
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

public class CountryAdapter extends RecyclerView.Adapter<CountryAdapter.CountryHolder> {
	private Context context;
	private ArrayList<Country> items = new ArrayList<Country>();
	private String downloadPath;
	
	public CountryAdapter(Context context, ArrayList<Country> items) {
		this.context = context;
		this.items = items;
        SharedPreferences preferences = context.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
		String brand = preferences.getString("KEY_brand", "none");
		// With no brand saved, the subfolder is named "none".
		downloadPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)+"/"+brand;
	}
	
	@Override
	public int getItemCount() {
		return items!=null ? items.size() : 0;
	}

	@Override
	public CountryHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_row_country, parent, false);
		CountryHolder holder = new CountryHolder(view);
		return holder;
	}

	@Override
	public void onBindViewHolder(CountryHolder holder, int position) {
		Country item = items.get(position);
		String countryCode = item.getCode();
		String countryName = item.getName();
		// The code must be a decimal integer, or parseInt throws NumberFormatException. The number
		// becomes the id of the flag view.
		int id = Integer.parseInt(countryCode);
		holder.flagImage.setId(id);
		holder.countryNameText.setText(countryName);
        holder.countryNameText.setTextColor(ContextCompat.getColor(context, R.color.country_default_color));
		// File names are lower-cased with spaces removed, so "United Kingdom" looks for
		// "unitedkingdom.png".
		countryName = countryName.toLowerCase().replaceAll(" ", "");
		// Use a downloaded flag image if there is one, else draw the name's first letters
		String filePath = downloadPath+"/"+countryName+".png";
		File file = new File(filePath);
		if(file.exists()) {
			holder.flagImage.setBackgroundResource(R.drawable.button_background_country);
			Bitmap bitmap = BitmapFactory.decodeFile(filePath);
			holder.flagImage.setImageBitmap(bitmap);
			holder.flagImage.setPadding(8, 8, 8, 8);
		} else {
			holder.flagImage.setBackgroundResource(R.drawable.button_background_country_defult);
			String str = item.getName();
			str = str.replaceAll(" ", "");
			// Keeps at most the first three characters of the name with its spaces removed, e.g.
			// "United Kingdom" gives "Uni" and "UK" stays "UK".
			str = str.substring(0, Math.min(3, str.length()));
			q0.a_2 builder = q0.a_2.a()
				.d()
				.e(Color.WHITE)
				.f(Typeface.defaultFromStyle(Typeface.BOLD_ITALIC))
				.c()
				.a()
				.b(str, 0);
			holder.flagImage.setImageDrawable(builder);
			// Padding is set in both branches, 8 for a decoded flag and 20 for the text drawable,
			// so a recycled row does not keep the other size.
			holder.flagImage.setPadding(20, 20, 20, 20);
		}
	}

	public class CountryHolder extends RecyclerView.ViewHolder {
		public ImageView flagImage;
		public TextView countryNameText;
		
		public CountryHolder(View view) {
			super(view);
			flagImage = (ImageView) view.findViewById(R.id.country_image);
			countryNameText = (TextView) view.findViewById(R.id.country_name);
		}
	}
}
