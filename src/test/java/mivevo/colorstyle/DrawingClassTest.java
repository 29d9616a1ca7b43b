/*
 * Drives DrawingClass end to end under Robolectric. Each test opens a generated photo through the
 * launcher's pick flow, then taps tool buttons, drags fingers over the colour view, and reads back
 * drawn frames, dialogs or saved files. Colours are mostly checked by how channels relate, such as
 * red above green, so rounding in drawing does not break the tests. Static tool flags are reset
 * before every test, and the helpers fix the photo size and the row the hair strokes use.
 */
package mivevo.colorstyle;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import mivevo.colorstyle.Utils.Color_view;
import mivevo.colorstyle.Utils.Const;
import mivevo.colorstyle.Utils.Preference;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DrawingClassTest {

    /**
     * Each test gets a fresh folder for its generated photos, which is removed afterwards.
     */
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    private DrawingClass drawing;
    private Color_view colorView;

    /**
     * zoom, brush and eraser are static, so their values outlive a test. Clearing them first keeps
     * one test's tool choice from leaking into the next.
     */
    @Before
    public void resetSharedState() {
        DrawingClass.zoom = false;
        Const.brush = false;
        Const.eraser = false;
    }

    /** Opens a 200x300 photo, which fits the screen as it is. */
    private void open() throws IOException {
        // Goes through MainActivity's button and photo pick, so the copy into the cache folder and
        // the uri extra are exercised too.
        drawing = StartApp.open(App.photo(dir.getRoot(), 200, 300));
        colorView = drawing.findViewById(R.id.colorview);
        // One frame is drawn before any touch, matching the touch helpers, which draw after every
        // event.
        App.frame(colorView);
    }

    /**
     * Each call draws a new frame, so the pixel reflects every touch and click made so far. x and
     * y are in the view's coordinates.
     */
    private int shown(int x, int y) {
        return App.frame(colorView).getPixel(x, y);
    }

    /**
     * The stroke runs at y = 60, which the tests treat as hair because the top half of the
     * 300-high photo is dark.
     */
    private void paintHair() {
        App.stroke(colorView, 20, 60, 180, 60);
    }

    /**
     * True only for VISIBLE; INVISIBLE and GONE both count as hidden.
     */
    private boolean visible(int id) {
        return drawing.findViewById(id).getVisibility() == View.VISIBLE;
    }

    @Test
    public void startOpensThePhotoScaledToTheScreenAndShowsTheIntroOnce() throws IOException {
        // The photo is larger than the screen, to check that it is scaled down before it is shown.
        DrawingClass first = StartApp.open(App.photo(dir.getRoot(), 800, 1200));
        Bitmap shown = ((BitmapDrawable) ((ImageView) first.findViewById(R.id.colorview))
                .getDrawable()).getBitmap();
        DisplayMetrics screen = Resources.getSystem().getDisplayMetrics();
        // Both sides fit with the aspect ratio kept. On a 480x800 screen, for example, scale =
        // min(0.6, 0.667) = 0.6, so 800x1200 is shown as 480x720.
        float scale = Math.min(screen.widthPixels / 800f, screen.heightPixels / 1200f);
        assertEquals(Math.round(800 * scale), shown.getWidth());
        assertEquals(Math.round(1200 * scale), shown.getHeight());
        // The first start shows the intro text in a dialog.
        Dialog intro = ShadowDialog.getLatestDialog();
        assertTrue(intro.isShowing());
        assertEquals(first.getString(R.string.intro),
                ((TextView) intro.findViewById(android.R.id.message)).getText().toString());

        open();
        // The same dialog object is still the latest one, so the second start showed no new intro.
        assertSame(intro, ShadowDialog.getLatestDialog());
        Bitmap small = ((BitmapDrawable) colorView.getDrawable()).getBitmap();
        // A photo that already fits keeps its own size.
        assertEquals(200, small.getWidth());
        assertEquals(300, small.getHeight());

        // With the stored help flag set, the next start keeps the help image gone.
        new Preference(drawing).setBoolean("help", true);
        open();
        assertEquals(View.GONE, DrawingClass.helpimgview.getVisibility());
    }

    @Test
    public void aCancelledPickStartsNothing() {
        MainActivity launcher = Robolectric.setupActivity(MainActivity.class);
        launcher.findViewById(R.id.btn_open).performClick();
        // The pick intent is taken off the started list here, so the null below can only mean the
        // cancelled result started nothing.
        Intent pick = shadowOf(launcher).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        // With RESULT_CANCELED and no data, MainActivity.onActivityResult returns before it copies
        // the photo or starts DrawingClass.
        shadowOf(launcher).receiveResult(pick, Activity.RESULT_CANCELED, null);
        assertNull(shadowOf(launcher).getNextStartedActivity());
    }

    @Test
    public void brushTintsThePaintedHairAndTheEraserBringsThePhotoBack() throws IOException {
        open();
        // The photo's pixel under the stroke is kept for comparison after erasing.
        int photo = shown(100, 60);
        paintHair();
        assertTrue(App.reddish(shown(100, 60)));
        // y = 130 is still in the dark half but away from the stroke, so only stroked pixels take
        // the tint.
        assertEquals(photo, shown(100, 130));

        App.click(drawing, R.id.btn_erasor);
        assertTrue(drawing.findViewById(R.id.btn_erasor).isSelected());
        paintHair();
        // The erased pixel is compared within 4 per channel, allowing for rounding when the layers
        // are drawn again.
        App.assertNear(photo, shown(100, 60));
    }

    @Test
    public void presetColourRowOpensItsShadesAndAShadeRecolours() throws IOException {
        open();
        paintHair();
        // The filter button opens both the slider area and the preset colour row.
        App.click(drawing, R.id.btn_filter);
        assertTrue(visible(R.id.seekbar_layout));
        assertTrue(visible(R.id.rel_hair_style));
        RecyclerView colours = drawing.findViewById(R.id.recycleview);
        RecyclerView shades = drawing.findViewById(R.id.sub_category_img);
        // The preset row has one entry for each element of Const.colorValues.
        assertEquals(Const.colorValues.length, colours.getAdapter().getItemCount());

        // These are the shade list sizes for presets 1 to 7; preset 0 is not tapped. The first six
        // sum to 2+3+8+2+2+7 = 24, which is where the last group starts.
        int[] groupSizes = {2, 3, 8, 2, 2, 7, 16};
        for (int position = 1; position <= groupSizes.length; position++) {
            // A RecyclerView row that is off screen has no view holder, so each row is scrolled
            // into place and laid out before it is looked up.
            colours.scrollToPosition(position);
            App.idle();
            colours.findViewHolderForAdapterPosition(position).itemView
                    .findViewById(R.id.icon).performClick();
            App.idle();
            assertTrue(visible(R.id.rel_sub));
            // Each tap replaces the shade list with that preset's group, so the count is checked
            // for each position.
            assertEquals(groupSizes[position - 1], shades.getAdapter().getItemCount());
        }

        // The last group starts at shade 24, so its second shade is Blue (0,79,238).
        View blue = shades.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("Blue", ((TextView) blue.findViewById(R.id.moretxt)).getText().toString());
        // Tapping the shade recolours the painted hair at once, with no further confirm.
        blue.findViewById(R.id.icon).performClick();
        int hair = shown(100, 60);
        // Blue above red by more than 40 shows the red tint was replaced.
        assertTrue(Color.blue(hair) > Color.red(hair) + 40);
    }

    @Test
    public void customColourPickerPicksOnTheWheelOnlyAndDoneRecolours() throws IOException {
        open();
        paintHair();
        int red = shown(100, 60);
        App.click(drawing, R.id.loutCustomColorPick);
        Dialog picker = ShadowDialog.getLatestDialog();
        View wheel = picker.findViewById(R.id.imgColorBackground);
        ImageView selected = picker.findViewById(R.id.imgColorSelected);
        SeekBar alpha = picker.findViewById(R.id.seekBarColorPicker);

        // The wheel's corner at (5,5) picks black; its centre at (100,100) picks the purple below.
        tap(wheel, 5, 5);
        assertEquals(Color.BLACK, selectedColour(selected));
        tap(wheel, 100, 100);
        int purple = Color.rgb(0x8E, 0x24, 0xAA);
        assertEquals(purple, selectedColour(selected));
        // Progress 40 is expected to give alpha 153, which is 60 percent of 255, with the colour
        // channels unchanged.
        alpha.setProgress(40);
        assertEquals(Color.argb(153, 0x8E, 0x24, 0xAA), selectedColour(selected));

        // Cancel closes the dialog and leaves the painted hair its old red.
        picker.findViewById(R.id.txtCancel).performClick();
        assertFalse(picker.isShowing());
        assertEquals(red, shown(100, 60));

        // A new dialog opens, so the colour is picked again before Done.
        App.click(drawing, R.id.loutCustomColorPick);
        picker = ShadowDialog.getLatestDialog();
        tap(picker.findViewById(R.id.imgColorBackground), 100, 100);
        picker.findViewById(R.id.txtDone).performClick();
        int hair = shown(100, 60);
        // Red and blue both above green by more than 40 matches the purple, so Done applied the
        // picked colour.
        assertTrue(Color.blue(hair) > Color.green(hair) + 40 && Color.red(hair) > Color.green(hair) + 40);
    }

    /**
     * Down then up at one point with no move makes a short tap.
     */
    private static void tap(View view, float x, float y) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y, 0));
    }

    /**
     * Reads the colour of the swatch's PorterDuffColorFilter; a swatch with another kind of filter
     * would fail the cast.
     */
    private static int selectedColour(ImageView selected) {
        return ((PorterDuffColorFilter) selected.getColorFilter()).getColor();
    }

    @Test
    public void releasingBrightnessOrSaturationRebuildsTheLayerFromBoth() throws IOException {
        open();
        paintHair();
        int tint = shown(100, 60);
        App.click(drawing, R.id.btn_britness);
        assertTrue(visible(R.id.rel_britness));
        // The slider is moved to its far end and released, and the layer is then checked.
        App.slide(drawing.findViewById(R.id.bright_seek), 1f);
        int brighter = shown(100, 60);
        // Green is low in the red tint, so a rise of over 30 shows the brightness went up.
        assertTrue(Color.green(brighter) > Color.green(tint) + 30);

        // Opening saturation hides the brightness panel, so only one slider panel shows at a time.
        App.click(drawing, R.id.btn_stturation);
        assertTrue(visible(R.id.rel_color));
        assertFalse(visible(R.id.rel_britness));
        // Saturation at zero should leave grey, with red within 2 of green.
        App.slide(drawing.findViewById(R.id.color_seek), 0f);
        int grey = shown(100, 60);
        assertEquals(Color.red(grey), Color.green(grey), 2);
        // The grey is still brighter than the tint, so the raised brightness was kept when
        // saturation was applied.
        assertTrue(Color.green(grey) > Color.green(tint) + 30);

        // A second tap on the same button closes the whole slider area.
        App.click(drawing, R.id.btn_stturation);
        assertFalse(visible(R.id.seekbar_layout));
    }

    @Test
    public void brushSizeSliderPreviewsTheBrushAndDistanceModeMovesTheStroke() throws IOException {
        open();
        // The settings button shows the vertical brush-size slider.
        App.click(drawing, R.id.btn_setting);
        assertTrue(visible(R.id.rel_vertical));
        App.stroke(colorView, 20, 40, 180, 40);
        // The number of reddish rows in column 100 gives the stroke's thickness at the default
        // size.
        int thin = tintedRows(100);

        View size = drawing.findViewById(R.id.vertical_seek);
        // While the finger is held on the slider, both brush size previews show.
        App.press(size, 1f);
        assertTrue(visible(R.id.brush_view));
        assertTrue(visible(R.id.square_brush_size));
        App.slide(size, 1f);
        // The previews are expected to be gone only after the main looper's clock has moved on 100
        // ms past the release.
        shadowOf(getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
        assertFalse(visible(R.id.brush_view));
        assertFalse(visible(R.id.square_brush_size));
        App.stroke(colorView, 20, 100, 180, 100);
        // The count covers both strokes, so the second one, drawn at the largest size, must add
        // more than 20 rows.
        assertTrue(tintedRows(100) > thin + 20);

        // The checkbox turns on distance mode and shows its own slider.
        App.click(drawing, R.id.chkbox);
        assertTrue(visible(R.id.distance_sekbar));
        int face = shown(100, 250);
        App.stroke(colorView, 20, 250, 180, 250);
        // In distance mode the paint lands away from the finger. The face pixel under the stroke
        // is unchanged, while (60,170), above it, changes.
        assertEquals(face, shown(100, 250));
        assertNotEquals(face, shown(60, 170));
    }

    /**
     * Counts reddish pixels down one column of a fresh frame, which measures the thickness of
     * horizontal strokes that cross it.
     */
    private int tintedRows(int x) {
        Bitmap shown = App.frame(colorView);
        int rows = 0;
        for (int y = 0; y < shown.getHeight(); y++) {
            rows += App.reddish(shown.getPixel(x, y)) ? 1 : 0;
        }
        return rows;
    }

    @Test
    public void zoomHintShowsOnceAndAPinchScalesTheImage() throws IOException {
        open();
        // The first zoom tap shows the hint and turns zoom on; the next tap turns it off.
        App.click(drawing, R.id.btn_zoom);
        Dialog hint = ShadowDialog.getLatestDialog();
        assertEquals(drawing.getString(R.string.zoom_help),
                ((TextView) hint.findViewById(android.R.id.message)).getText().toString());
        assertTrue(DrawingClass.zoom);
        App.click(drawing, R.id.btn_zoom);
        assertFalse(DrawingClass.zoom);
        App.click(drawing, R.id.btn_zoom);
        // The third tap turns zoom back on without a new dialog, so the hint shows only once.
        assertSame(hint, ShadowDialog.getLatestDialog());

        // The fingers start 40 apart and spread to 80, a ratio of 2.
        App.pinch(colorView, 40, 80);
        float[] values = new float[9];
        colorView.getImageMatrix().getValues(values);
        // values[0] is the matrix's x scale, expected at 2 after the 80/40 spread.
        assertEquals(2f, values[0], 0.01f);
    }

    @Test
    public void saveWritesTheCompositeAndShowsItWithoutAnInterstitial() throws IOException {
        open();
        paintHair();
        App.click(drawing, R.id.btn_save);
        // This is the path Saveimageview reads: Img, then Const.storetime, then .jpg, in the
        // app-name folder on external storage.
        File saved = new File(Environment.getExternalStorageDirectory() + "/"
                + drawing.getString(R.string.app_name), "Img" + Const.storetime + ".jpg");
        Bitmap jpeg = BitmapFactory.decodeFile(saved.getAbsolutePath());
        // The saved JPEG holds the composite: tinted hair, and the untouched face within rounding
        // of FACE.
        assertTrue(App.reddish(jpeg.getPixel(100, 60)));
        App.assertNear(App.FACE, jpeg.getPixel(100, 250));

        // Save goes straight to Saveimageview as the next started activity.
        Intent next = shadowOf(drawing).getNextStartedActivity();
        assertEquals(Saveimageview.class.getName(), next.getComponent().getClassName());
        Saveimageview screen = Robolectric.buildActivity(Saveimageview.class, next).setup().get();
        Bitmap shown = ((BitmapDrawable) ((ImageView) screen.findViewById(R.id.saved_image))
                .getDrawable()).getBitmap();
        // The screen shows the file just written, pixel for pixel.
        assertEquals(jpeg.getPixel(100, 60), shown.getPixel(100, 60));
    }

    @Test
    public void bannerHidesWhenNoAdIsServed() throws IOException {
        open();
        // With no ad served in this run, the banner is expected to be gone.
        assertEquals(View.GONE, drawing.findViewById(R.id.adView).getVisibility());
    }

    @Test
    public void backClosesTheOpenPanelThenAsksToDiscard() throws IOException {
        open();
        paintHair();
        App.click(drawing, R.id.btn_setting);
        // The first back only closes the open panel and sets the tool selection back to the brush.
        drawing.onBackPressed();
        assertFalse(visible(R.id.rel_vertical));
        assertTrue(drawing.findViewById(R.id.btn_brush).isSelected());

        // With no panel open, back shows a dialog. button2, its negative button, dismisses it and
        // editing goes on, as the eraser tap shows.
        drawing.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button2).performClick();
        App.click(drawing, R.id.btn_erasor);
        assertTrue(drawing.findViewById(R.id.btn_erasor).isSelected());

        App.click(drawing, R.id.btn_filter);
        // The filter panel closes on back in the same way.
        drawing.onBackPressed();
        assertFalse(visible(R.id.seekbar_layout));

        drawing.onBackPressed();
        Dialog discard = ShadowDialog.getLatestDialog();
        assertEquals(drawing.getString(R.string.discard_msg),
                ((TextView) discard.findViewById(android.R.id.message)).getText().toString());
        // button1, the discard dialog's positive button, finishes the activity once the looper has
        // run.
        discard.findViewById(android.R.id.button1).performClick();
        App.idle();
        assertTrue(drawing.isFinishing());
    }

    @Test
    public void aTouchBesideThePhotoClosesTheOpenPanel() throws IOException {
        open();
        App.click(drawing, R.id.btn_britness);
        View background = drawing.findViewById(R.id.bgtouchlayout);
        // The tap is at x = 5 and half height, on the background beside the photo rather than on
        // it.
        tap(background, 5, background.getHeight() / 2f);
        App.idle();
        assertFalse(visible(R.id.seekbar_layout));
    }
}
