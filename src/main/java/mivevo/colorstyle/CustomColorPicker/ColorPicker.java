/*
 * Returns the colour under a touch point on an ImageView showing a BitmapDrawable, averaged over
 * the matching bitmap pixel and its in-bounds neighbours. Touch coordinates are view pixels, so
 * they are scaled to bitmap pixels first.
 */
package mivevo.colorstyle.CustomColorPicker;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

public class ColorPicker {
    public static int pickColor(View v,int x,int y) throws NullPointerException {
        ImageView image=(ImageView) v;
        Bitmap bitmap = ((BitmapDrawable) image.getDrawable()).getBitmap();

        // Example: a 1000px-wide bitmap in a 500px-wide view gives ratio 2.0, so touch x=100 reads
        // bitmap x=200.
        Double ratioWidth=(double)bitmap.getWidth()/(double)image.getWidth();
        Double ratioHeight=(double)bitmap.getHeight()/(double)image.getHeight();
        x=(int)(x*ratioWidth);
        y=(int)(y*ratioHeight);

        // Average the 3x3 neighbourhood around the touched pixel, skipping pixels outside the bitmap
        int r = 0, g = 0, b = 0;
        int count = 0;
        for (int i = x - 1; i <= x + 1; i++) {
            for (int j = y - 1; j <= y + 1; j++) {
                try {
                    int pixel = bitmap.getPixel(i, j);
                    count++;
                    r += Color.red(pixel);
                    g += Color.green(pixel);
                    b += Color.blue(pixel);
                } catch (Exception e) {
                }
            }
        }
        // If no pixel was in bounds, r, g and b stay 0 and black is returned.
        if (count > 0) {
            r /= count;
            g /= count;
            b /= count;
        }
        return Color.rgb(r, g, b);
    }
}
