/*
 * Checks ColorPicker.pickColor on an ImageView that stretches a 3x3 bitmap over 6x6 pixels, so
 * each bitmap pixel covers two view pixels each way.
 */
package mivevo.colorstyle.CustomColorPicker;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class ColorPickerTest {

    @Test
    public void averagesTheThreeByThreeUnderTheTouchAndSkipsPixelsOutsideTheBitmap() {
        // A 3x3 bitmap, black but for a white top-left pixel, shown stretched over 6x6.
        Bitmap bitmap = Bitmap.createBitmap(3, 3, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLACK);
        bitmap.setPixel(0, 0, Color.WHITE);
        ImageView image = new ImageView(RuntimeEnvironment.getApplication());
        image.setImageBitmap(bitmap);
        image.layout(0, 0, 6, 6);

        // View (2,2) maps to bitmap (1,1), whose 3x3 covers all nine pixels, one white: 255 / 9 =
        // 28.3, giving 28.
        assertEquals(Color.rgb(28, 28, 28), ColorPicker.pickColor(image, 2, 2));
        // View (0,0) maps to bitmap corner (0,0), so only four pixels are inside: 255 / 4 = 63.75,
        // giving 63.
        assertEquals(Color.rgb(63, 63, 63), ColorPicker.pickColor(image, 0, 0));
    }
}
