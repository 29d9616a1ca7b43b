package mivevo.colorstyle;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import static org.robolectric.Shadows.shadowOf;

/** Makes photos, draws frames and plays the user's fingers. */
public final class App {

    static final int HAIR = Color.rgb(60, 45, 35);
    static final int FACE = Color.rgb(225, 190, 160);

    /** A JPEG photo: dark hair on its top half, a light face below. */
    public static File photo(File dir, int width, int height) throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(FACE);
        canvas.clipRect(0, 0, width, height / 2);
        canvas.drawColor(HAIR);
        File file = new File(dir, "photo" + width + "x" + height + ".jpg");
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        return file;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    /** What the view shows, as one frame drawn into a bitmap. */
    public static Bitmap frame(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(),
                Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /** One finger from (x0,y0) to (x1,y1) in steps, with a frame drawn after each event. */
    public static void stroke(View view, float x0, float y0, float x1, float y1) {
        long t = SystemClock.uptimeMillis();
        touch(view, MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y0, 0));
        for (int i = 1; i <= 10; i++) {
            touch(view, MotionEvent.obtain(t, t + i, MotionEvent.ACTION_MOVE,
                    x0 + (x1 - x0) * i / 10, y0 + (y1 - y0) * i / 10, 0));
        }
        touch(view, MotionEvent.obtain(t, t + 11, MotionEvent.ACTION_UP, x1, y1, 0));
    }

    public static void touch(View view, MotionEvent event) {
        view.dispatchTouchEvent(event);
        frame(view);
    }

    /** Two fingers about the view's middle, spread from span to spread apart. */
    public static void pinch(View view, float span, float spread) {
        float cx = view.getWidth() / 2f, cy = view.getHeight() / 2f;
        MotionEvent.PointerProperties[] ids = {new MotionEvent.PointerProperties(),
                new MotionEvent.PointerProperties()};
        ids[1].id = 1;
        long t = SystemClock.uptimeMillis();
        touch(view, MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, cx - span / 2, cy, 0));
        touch(view, fingers(t, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), ids, cx, cy, span));
        touch(view, fingers(t, MotionEvent.ACTION_MOVE, ids, cx, cy, spread));
        touch(view, fingers(t, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), ids, cx, cy, spread));
        touch(view, MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, cx - spread / 2, cy, 0));
    }

    private static MotionEvent fingers(long t, int action, MotionEvent.PointerProperties[] ids,
                                       float cx, float cy, float span) {
        MotionEvent.PointerCoords[] at = {new MotionEvent.PointerCoords(),
                new MotionEvent.PointerCoords()};
        at[0].x = cx - span / 2;
        at[1].x = cx + span / 2;
        at[0].y = at[1].y = cy;
        return MotionEvent.obtain(t, t, action, 2, ids, at, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    /** A finger on a slider: down at its start, dragged to fraction of its width, and up. */
    static void slide(View bar, float fraction) {
        press(bar, fraction);
        long t = SystemClock.uptimeMillis();
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP,
                bar.getWidth() * fraction, bar.getHeight() / 2f, 0));
        idle();
    }

    /** A finger put on a slider and dragged to fraction of its width, still held. */
    static void press(View bar, float fraction) {
        long t = SystemClock.uptimeMillis();
        float y = bar.getHeight() / 2f;
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE,
                bar.getWidth() * fraction, y, 0));
    }

    /** The same colour, give or take rounding in a channel. */
    public static void assertNear(int expected, int actual) {
        for (int shift = 0; shift < 32; shift += 8) {
            org.junit.Assert.assertEquals(Integer.toHexString(actual),
                    (expected >> shift) & 0xff, (actual >> shift) & 0xff, 4);
        }
    }

    public static boolean reddish(int color) {
        return Color.red(color) > Color.green(color) + 40 && Color.red(color) > Color.blue(color) + 40;
    }
}
