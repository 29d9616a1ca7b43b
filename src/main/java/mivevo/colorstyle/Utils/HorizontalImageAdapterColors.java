/*
 * Feeds a list widget one cell per colorValues entry, eight in all, each showing a hair icon
 * tinted with that entry's RGB and a short label. The constructor decodes the icon once, turns it
 * gray and keeps its pixels, and replaces the static shortNames with the main_colors string array.
 * getView then tints a fresh copy of those pixels for each cell it binds. Cell 0 is the Custom
 * entry and shows a label but no icon.
 */
package mivevo.colorstyle.Utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.filters.filter.ApplyFilters;

import mivevo.colorstyle.R;

public class HorizontalImageAdapterColors extends BaseAdapter {
	
	/**
	 * Icon size in pixels, set by loadIconPixels and used to rebuild each tinted icon from the
	 * pixel array.
	 */
	int bitmapWidth, bitmapHeight;
	Context context;
	ViewHolder holder;
	/**
	 * Static tables with the same contents as those in Const; this adapter reads only colorValues
	 * and shortNames.
	 */
	public static String[] rgbCodes = {"009,008,006", "044,034,043", "113,099,090", "183,166,158", "214,196,194",
			"202,191,177", "220,208,186", "255,245,225", "230,206,168", "229,200,168",
			"222,188,153", "184,151,120", "165,107,070", "181,082,057", "141,074,067",
			"145,085,061", "083,061,050", "059,048,036", "085,072,056", "078,067,063",
			"080,068,068", "106,078,066", "167,133,106", "151,121,097", "15,33,117",
			"0,79,238", "41,218,251", "74,39,97", "158,38,162", "214,86,222",
			"222,192,246", "12,100,76", "203,174,57", "243,111,47", "203,59,94",
			"242,54,52", "188,62,143", "240,132,94", "247,197,226", "100,35,69"};

	// The color values
	public static String[] colorValues = {"#00000000", "009,008,006", "113,099,090", "202,191,177",
			"181,082,057", "145,085,061", "059,048,036", "100,35,69"};

	// The short names for the colors
	public static String[] shortNames = {"Custom", "Black", "Gray", "Blonde", "Red",
			"Auburn", "Brown", "ER"};

	// The long names
	public static String[] colorNames = {"Black", "Off Black", "Dark Gray", "Medium Gray",
			"Light Gray", "Platinum Blonde", "Bleached Blonde", "White Blonde",
			"Light Blonde", "Golden Blonde", "Ash Blonde", "Honey Blonde",
			"Strawberry Blonde", "Light Red", "Dark Red", "Light Auburn",
			"Dark Auburn", "Dark Brown", "Golden Brown", "Medium Brown",
			"Chestnut Brown", "Brown", "Light Brown", "Ash Brown",
			"Indigo", "Blue", "Turquoise", "Orchid", "Violet", "Mauve", "Lilac",
			"Emerald", "Gold", "Orange", "Scarlet", "Rouge",
			"Fuscia", "Pink", "Rose", "Wine"};
	
	private LayoutInflater inflater;

	/**
	 * Gray icon pixels in ARGB form, row by row; applyColors only ever receives clones of it.
	 */
	private int[] iconPixels;
	
	
	@SuppressWarnings("unused")
	private HorizontalImageAdapterColors() {
	}
	
	public HorizontalImageAdapterColors(Context context) {

		this.context = context;
		this.inflater = LayoutInflater.from(this.context);
		// Assigns the static field through the instance, so the resource array replaces shortNames
		// for every user of the class; it needs at least eight items, since getView indexes it by
		// position.
		this.shortNames = this.context.getResources().getStringArray(R.array.main_colors);
		loadIconPixels();
	}
	

	private void loadIconPixels() {

		Bitmap icon = BitmapFactory.decodeResource(this.context.getResources(), R.drawable.hair_icon);
		icon = applySaturation(icon,0);
		this.iconPixels = new int[icon.getWidth()*icon.getHeight()];
		// The call also records the icon's width and height in the fields; the pixels are copied
		// out first, so recycling the gray bitmap afterwards leaves iconPixels intact.
		icon.getPixels(this.iconPixels, 0, icon.getWidth(), 0, 0, this.bitmapWidth = icon.getWidth(), this.bitmapHeight = icon.getHeight());
		icon.recycle();			
	}
	/**
	 * Same saturation color-matrix draw as Hairview.desaturate; 0 yields gray.
	 */
	private Bitmap applySaturation(Bitmap bmpOriginal,int sat){

		int width, height;
		height = bmpOriginal.getHeight();
		width = bmpOriginal.getWidth();

		Bitmap bmpGrayscale = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas c = new Canvas(bmpGrayscale);
		Paint paint = new Paint();
		ColorMatrix cm = new ColorMatrix();
		cm.setSaturation(sat);
		ColorMatrixColorFilter f = new ColorMatrixColorFilter(cm);
		paint.setColorFilter(f);
		c.drawBitmap(bmpOriginal, 0, 0, paint);
		return bmpGrayscale;
	}
	
	@Override
	public int getCount() {

		return this.colorValues.length;
	}

	/**
	 * Always null here, and getItemId always 0, so callers must work from the position.
	 */
	@Override
	public Object getItem(int position) {

		return null;
	}

	@Override
	public long getItemId(int position) {
		
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// A recycled cell brings its holder in its tag, so the views are not looked up again; the
		// holder field is reassigned on every call.
		if (convertView == null) {
			convertView = this.inflater.inflate(R.layout.list_items, null);

			this.holder = new ViewHolder();
			this.holder.icon = convertView.findViewById(R.id.icon);
			this.holder.label = convertView.findViewById(R.id.moretxt);
			// the setTag and getTag methods can be used to stash any data into the holder object
			convertView.setTag(this.holder);
		} else {
			this.holder = (ViewHolder) convertView.getTag();
		}

		// At position 4, "181,082,057" splits into three parts parsed as 181, 82 and 57; entry 0
		// is a hex string, not a triple, and is never parsed.
		String[] tempVal = this.colorValues[position].split(",");

		if (position != 0) {

			// Passing a clone keeps iconPixels untouched by applyColors, so each cell starts from
			// the same gray pixels.
			this.holder.icon.setImageBitmap(Bitmap.createBitmap(ApplyFilters.applyColors(this.iconPixels.clone(), Integer.parseInt(tempVal[0]), Integer.parseInt(tempVal[1]), Integer.parseInt(tempVal[2])), this.bitmapWidth, this.bitmapHeight, Bitmap.Config.ARGB_8888));
			
		} else {
			// Clears any icon a recycled cell was still showing.
			this.holder.icon.setImageDrawable(null);
		}
		this.holder.label.setText(this.shortNames[position]);
		
		return convertView;
	}
	
	class ViewHolder {
		
		ImageView icon;
		TextView label;
	}
}
