/*
 * Drives Hairview on its own in a MainActivity with a 200x300 photo. It checks that a stroke
 * tints, that an eraser stroke restores the photo, and that a pinch doubles the scale.
 */
package mivevo.colorstyle.Utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import mivevo.colorstyle.App;
import mivevo.colorstyle.MainActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class HairviewTest {

    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    /** A Hairview on a 200x300 photo, drawn once. */
    private Hairview open() throws Exception {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        Hairview view = new Hairview(activity);
        activity.setContentView(view);
        // The same decoded photo is given both as the shown image and through setBitmap.
        Bitmap photo = BitmapFactory.decodeFile(App.photo(dir.getRoot(), 200, 300).getPath());
        view.setImageBitmap(photo);
        view.setBitmap(photo);
        App.idle();
        App.frame(view);
        return view;
    }

    @Test
    public void aStrokeShowsTheTintAndAnEraserStrokeBringsThePhotoBack() throws Exception {
        Hairview view = open();
        float[] hair = {100, 60};
        // Maps photo point (100,60), in the hair half, to view coordinates through the image
        // matrix, because the view may show the photo scaled.
        view.getImageMatrix().mapPoints(hair);
        int x = (int) hair[0], y = (int) hair[1];
        int shown = App.frame(view).getPixel(x, y);

        App.stroke(view, x - 40, y, x + 40, y);
        int tint = App.frame(view).getPixel(x, y);
        assertTrue(App.reddish(tint));

        // After eraserselect, the same stroke should bring the photo's pixel back within rounding.
        view.eraserselect();
        App.stroke(view, x - 40, y, x + 40, y);
        App.assertNear(shown, App.frame(view).getPixel(x, y));
    }

    @Test
    public void aTwoFingerPinchScalesThePhoto() throws Exception {
        Hairview view = open();
        float[] before = new float[9], after = new float[9];
        view.getImageMatrix().getValues(before);

        App.pinch(view, 40, 80);
        view.getImageMatrix().getValues(after);
        // The scale is compared with its value before the pinch, so the check holds whatever scale
        // the view starts at. An 80/40 spread gives a factor of 2.
        assertEquals(2 * before[0], after[0], 0.01f);
    }
}
