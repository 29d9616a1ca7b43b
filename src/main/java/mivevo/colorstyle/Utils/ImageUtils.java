package mivevo.colorstyle.Utils;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.DisplayMetrics;

/**
 * Loads the picked photo at a size that fits the screen, which Color_view draws 1:1.
 */
public class ImageUtils {

    private static ImageUtils instance;

    public static ImageUtils getInstance() {
        if (instance == null) {
            instance = new ImageUtils();
        }
        return instance;
    }

    /**
     * Decodes the photo at path, scaled down with its aspect ratio kept so that it fits the
     * screen. A photo that already fits keeps its size.
     */
    public Bitmap getCompressedBitmap(String path) {
        DisplayMetrics dm = Resources.getSystem().getDisplayMetrics();
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        float scale = Math.min(1f, Math.min(dm.widthPixels * 1f / options.outWidth,
                dm.heightPixels * 1f / options.outHeight));
        int width = Math.round(options.outWidth * scale);
        int height = Math.round(options.outHeight * scale);
        // Halves while the halved photo still covers the fitted size, so only the last step
        // below scales smoothly.
        options.inSampleSize = 1;
        while (scale * options.inSampleSize * 2 <= 1f) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (width < bitmap.getWidth()) {
            bitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);
        }
        return bitmap;
    }
}
