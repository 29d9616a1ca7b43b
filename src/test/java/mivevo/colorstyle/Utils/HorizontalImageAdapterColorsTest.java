/*
 * Checks under Robolectric that the colour adapter gives one row per entry in colorValues,
 * labelled with the matching name from the main_colors array. The first row has no icon, and every
 * later row has an icon with its own tint. A real MainActivity is built so the adapter can inflate
 * rows and read resources, and each icon is judged by its centre pixel.
 */
package mivevo.colorstyle.Utils;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashSet;
import java.util.Set;

import mivevo.colorstyle.MainActivity;
import mivevo.colorstyle.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class HorizontalImageAdapterColorsTest {

    @Test
    public void oneRowPerColourWithItsNameAndPastTheFirstATintedIcon() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        HorizontalImageAdapterColors adapter = new HorizontalImageAdapterColors(activity);
        String[] names = activity.getResources().getStringArray(R.array.main_colors);
        // Names are read by position, so main_colors must hold at least as many entries as
        // colorValues.
        assertEquals(HorizontalImageAdapterColors.colorValues.length, adapter.getCount());

        Set<Integer> tints = new HashSet<>();
        for (int position = 0; position < adapter.getCount(); position++) {
            View row = adapter.getView(position, null, null);
            assertEquals(names[position], ((TextView) row.findViewById(R.id.moretxt)).getText());
            BitmapDrawable icon = (BitmapDrawable) ((ImageView) row.findViewById(R.id.icon)).getDrawable();
            if (position == 0) {
                assertNull(icon);
                continue;
            }
            Bitmap bitmap = icon.getBitmap();
            // A set drops repeated colours, so its size counts the distinct tints.
            tints.add(bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2));
        }
        // Every row after the first must tint differently; two equal colours would fail here.
        assertEquals(adapter.getCount() - 1, tints.size());
        // Row 4 is Red, 181,082,057.
        Bitmap red = ((BitmapDrawable) ((ImageView) adapter.getView(4, null, null)
                .findViewById(R.id.icon)).getDrawable()).getBitmap();
        int middle = red.getPixel(red.getWidth() / 2, red.getHeight() / 2);
        // The test asks only that red beat green by over 40, not for exact channel values.
        assertTrue(Color.red(middle) > Color.green(middle) + 40);
    }
}
