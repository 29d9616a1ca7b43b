/*
 * Shows a photo as a desaturated, tinted layer under an overlay that holds the original colours,
 * and lets the user erase or restore that overlay with finger strokes, pinch-zoom the view, and
 * change the tint, saturation and brightness. loadBitmap must run first, because it builds every
 * bitmap and paint that onDraw, onTouchEvent and the seek bar callbacks use. After the first
 * touch, each frame rebuilds paintBitmap from the committed baseBitmap plus the live strokePath,
 * then masks the original pixels into it. ACTION_UP, the mode switches and the slider callbacks
 * bake the live path into baseBitmap. The save methods composite these layers into a JPEG and pass
 * it to the media scanner.
 */
package mivevo.colorstyle.Utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.CornerPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.media.MediaScannerConnection;
import android.os.Environment;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.filters.filter.ApplyFilters;

import mivevo.colorstyle.DrawingClass;
import mivevo.colorstyle.R;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Random;

@SuppressLint("AppCompatCustomView")
public class Color_view extends ImageView implements SeekBar.OnSeekBarChangeListener {

    /**
     * Zoom bounds written by initBitmaps from the screen width and the bitmap's longer side.
     */
    private float MIN_SCALE = 0.8f;
    private float MAX_SCALE = 1.2f;
    /**
     * When false, onTouchEvent adds no path segments, applies no matrix and returns false, and
     * onDraw shows no cursor.
     */
    boolean touchmode = true;

    public Color_view(Context context) {
        this(context, null);
        init();
    }

    public Color_view(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Runs from both constructors, before any bitmap exists, so the image-dependent fields stay
     * null until loadBitmap.
     */
    public void init() {
        isDrawing = false;
        distanceMode = false;
        currentLabel = null;
        hasImage = false;
        imageBounds = new float[4];

        touchX = 0.0f;
        touchY = 0.0f;
        // The default finger-to-cursor gap is 5dp, which is 10px at density 2; the distance seek
        // bar replaces it.
        distanceOffset = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 5, getResources()
                        .getDisplayMetrics());

        matrix = new Matrix();
        savedMatrix = new Matrix();

        touchState = STATE_DEFAULT;
        midPoint = new PointF();
        startDistance = 1.0f;
        pinchScale = 1.0f;

        zoomScale = 1.0f;

        pathChanged = false;
        paintingEnabled = true;
        colorIndex = -1;

        setScaleType(ScaleType.MATRIX);
    }

    private void initBitmaps(Bitmap origin) {
        // Sizes from the longer side: on a 1080px-wide screen a 2000x1000 image gets MIN_SCALE
        // 270/2000 = 0.135 and MAX_SCALE 1, because it is wider than the screen. mScreenwidth / 4
        // is integer division.
        if (origin.getWidth() >= origin.getHeight()) {
            float quarterWidth = mScreenwidth / 4;
            if (origin.getWidth() < quarterWidth) {
                MIN_SCALE = 1F;
            } else {
                MIN_SCALE = (quarterWidth * 1.0f) / origin.getWidth();
            }
            if (origin.getWidth() > mScreenwidth) {
                MAX_SCALE = 1f;
            } else {
                MAX_SCALE = (mScreenwidth * 1.0f) / origin.getWidth();
            }
        } else if (origin.getWidth() < origin.getHeight()) {
            float quarterWidth = mScreenwidth / 4;
            if (origin.getHeight() < quarterWidth) {
                MIN_SCALE = 1f;
            } else {
                MIN_SCALE = (quarterWidth * 1.0f) / origin.getHeight();
            }
            if (origin.getHeight() > mScreenwidth) {
                MAX_SCALE = 1f;
            } else {
                MAX_SCALE = (mScreenwidth * 1.0f) / origin.getHeight();
            }
        }

    }

    public void loadBitmap(Bitmap origin) {
        // Holds the view's lock while every layer and paint is replaced, so two calls cannot
        // interleave their assignments.
        synchronized (this) {

            brushSize = TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP, INITIAL_BRUSH_SIZE,
                    getResources().getDisplayMetrics());
            // At density 2 the brush is 60px, the cursor ring 75px, the small dot 25px, and
            // cursorOffset is (37.5 + 12.5) * sqrt(2), about 70.7px.
            brushCircleSize = brushSize + brushSize / 4f;
            smallCircleSize = brushCircleSize / 3f;
            cursorOffset = (float) ((brushCircleSize / 2f + smallCircleSize / 2f) * Math
                    .sqrt(2d));

            try {
                dm = getResources().getDisplayMetrics();

                mScreenwidth = dm.widthPixels;
                mScreenHeight = dm.heightPixels;
                screenDensity = dm.density;

                paintBitmap = Bitmap.createBitmap(origin.getWidth(),
                        origin.getHeight(), Bitmap.Config.ARGB_8888);

                // savebt keeps the untouched input for saveOriginal. baseBitmap is the committed
                // overlay and starts as the full photo, so nothing looks tinted until erased.
                // sourceBitmap supplies the original colours through maskPaint.
                savebt = origin.copy(Bitmap.Config.ARGB_8888, true);
                baseBitmap = origin.copy(Bitmap.Config.ARGB_8888, true);
                sourceBitmap = origin.copy(Bitmap.Config.ARGB_8888, true);

                // Saturation 0 yields a grayscale copy.
                displayBitmap = desaturate(
                        origin.copy(Bitmap.Config.ARGB_8888, true), 0);

                // color layer is built from the desaturated pixels
                originalPixels = new int[displayBitmap.getWidth()
                        * displayBitmap.getHeight()];
                filteredPixels = new int[originalPixels.length];
                displayBitmap.getPixels(originalPixels, 0, displayBitmap.getWidth(), 0,
                        0, displayBitmap.getWidth(), displayBitmap.getHeight());

                // The filtered gray pixels are kept as originalPixels, the base that colorChange
                // and applyColorPreset recolour. Both pass clones, so this array keeps its values.
                originalPixels = ApplyFilters.adjustLight(originalPixels);

                // The opening tint uses the same call as applyColorPreset, with 255, 0, 0.
                filteredPixels = ApplyFilters.applySoftLight(originalPixels,
                        255, 0, 0);
                displayBitmap = Bitmap.createBitmap(filteredPixels,
                        displayBitmap.getWidth(), displayBitmap.getHeight(),
                        Bitmap.Config.ARGB_8888);
                // adjustedBitmap is the tinted layer before saturation and brightness, which the
                // sliders always start from.
                adjustedBitmap = displayBitmap.copy(Bitmap.Config.ARGB_8888,
                        true);

                // Everything drawn through drawCanvas lands in paintBitmap, the overlay shown
                // above displayBitmap.
                drawCanvas = new Canvas(paintBitmap);
                strokePath = new Path();

                brushPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
                brushPaint.setStyle(Paint.Style.STROKE);
                brushPaint.setDither(true);
                brushPaint.setStrokeWidth(brushSize);

                // The blur radius is a quarter of the stroke width, so a 60px stroke gets 15px
                // soft edges.
                brushPaint.setMaskFilter(new BlurMaskFilter(brushSize / 4F,
                        BlurMaskFilter.Blur.NORMAL));
                // The colour is irrelevant. CLEAR ignores it, and in brush mode maskPaint later
                // swaps these pixels for the source colours, so the stroke only supplies alpha.
                brushPaint.setColor(0xFFFF0000);
                brushPaint.setStrokeCap(Paint.Cap.ROUND);
                brushPaint.setPathEffect(new CornerPathEffect(10));
                // The view starts in eraser mode. CLEAR removes overlay pixels along the path,
                // which reveals the tinted layer beneath.
                brushPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));

                maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
                // SRC_IN keeps source pixels only where the destination has alpha, so sourceBitmap
                // recolours the overlay with the original photo while keeping its shape and
                // blurred edges.
                maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
                maskPaint.setDither(true);
                maskPaint.setFilterBitmap(true);

                cursorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
                cursorPaint.setStyle(Paint.Style.STROKE);
                cursorPaint.setStrokeWidth(1.0f);
                cursorPaint.setDither(true);
                cursorPaint.setStrokeJoin(Paint.Join.ROUND);
                cursorPaint.setColor(0xFFFFFFFF);

                outlinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
                outlinePaint.setStyle(Paint.Style.STROKE);
                outlinePaint.setStrokeWidth(1.0f);
                outlinePaint.setDither(true);
                outlinePaint.setStrokeJoin(Paint.Join.ROUND);
                outlinePaint.setColor(0xFF000000);

                fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
                fillPaint.setStyle(Paint.Style.FILL);
                fillPaint.setStrokeWidth(1.0f);
                fillPaint.setDither(true);
                fillPaint.setStrokeJoin(Paint.Join.ROUND);
                // Fills the small dot drawn at the finger in distance mode.
                fillPaint.setColor(0xFFFF0000);

                bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
                bitmapPaint.setDither(true);
                bitmapPaint.setFilterBitmap(true);

                this.setAdjustViewBounds(true);
                this.setImageMatrix(this.getImageMatrix());
                this.invalidate();
            } catch (OutOfMemoryError e) {
                // onDraw draws the layers only while paintBitmap is set, so a half-built view
                // shows the plain photo.
                paintBitmap = null;
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The drawable points (0,0) and (width,height) are mapped to screen positions, which
        // onTouchEvent uses to undo the image matrix.
        imageBounds[0] = 0;
        imageBounds[1] = 0;
        imageBounds[2] = getWidth();
        imageBounds[3] = getHeight();
        getImageMatrix().mapPoints(imageBounds);
        // Sets anti-aliasing and bitmap filtering on every paint drawn to this canvas.
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0,
                Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));

        if (paintBitmap != null) {

            // hasImage becomes true only on the first touch, so until then only the ImageView's
            // own drawing shows.
            if (hasImage) {
                // The overlay is rebuilt every frame, so an uncommitted path is re-rendered with
                // brushPaint's current width and mode. For that reason the code commits the path
                // before changing either.
                drawCanvas.drawColor(0xFFFF0000, PorterDuff.Mode.CLEAR);
                drawCanvas.drawBitmap(baseBitmap, 0, 0, null);

                drawCanvas.drawPath(strokePath, brushPaint);
                drawCanvas.drawBitmap(sourceBitmap, 0, 0, maskPaint);
                // Both layers use the same matrix as the drawable, so they line up with it.
                canvas.drawBitmap(displayBitmap, matrix, bitmapPaint);
                canvas.drawBitmap(paintBitmap, matrix, bitmapPaint);
                if (isDrawing && paintingEnabled) {
                    // In distance mode the dot marks the finger, and the ring marks the offset
                    // point that onTouchEvent maps into the bitmap.
                    if (touchmode && distanceMode && !DrawingClass.zoom) {

                        canvas.drawCircle(touchX, touchY,
                                smallCircleSize / 2f, fillPaint);

                        canvas.drawCircle(touchX - cursorOffset / 2f
                                        - distanceOffset,
                                touchY - cursorOffset / 2f - distanceOffset,
                                brushCircleSize / 2f, cursorPaint);
                    } else {
                        if (touchmode && !DrawingClass.zoom) {
                            canvas.drawCircle(touchX, touchY, brushCircleSize / 2f,
                                    cursorPaint);
                        }
                    }
                }
            }
        }
    }

    /**
     * Raw view coordinates of the latest touch, used only to place the cursor.
     */
    float touchX, touchY;
    private Path strokePath;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        setScaleType(ScaleType.MATRIX);

        hasImage = true;
        // Each event starts from the current image matrix, so zoom builds on the shown transform.
        matrix.set(this.getImageMatrix());

        float x = 0.0f, y = 0.0f;

        // map the touch point from view coordinates into bitmap coordinates
        if (distanceMode) {
            touchX = event.getX();
            // Inverts a scale-and-translate matrix. With scale 2 and translate 10, b0 = 10 and b2
            // - b0 = 2 * width, so a touch at 30 maps to bitmap x = 10.
            x = getWidth()
                    * ((touchX - cursorOffset / 2f - distanceOffset - imageBounds[0]) / (imageBounds[2] - imageBounds[0]));
            touchY = event.getY();
            y = getHeight()
                    * ((touchY - cursorOffset / 2f - distanceOffset - imageBounds[1]) / (imageBounds[3] - imageBounds[1]));
        } else {
            touchX = event.getX();
            x = getWidth()
                    * ((touchX - imageBounds[0]) / (imageBounds[2] - imageBounds[0]));
            touchY = event.getY();
            y = getHeight()
                    * ((touchY - imageBounds[1]) / (imageBounds[3] - imageBounds[1]));
        }

        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                // Each press sets these two shared flags.
                if (!Const.eraser) {
                    Const.eraser = true;
                }
                if (!Const.brush) {
                    Const.brush = true;
                }
                // The pinch code rebuilds the transform from this snapshot.
                savedMatrix.set(matrix);
                isDrawing = true;
                lastTouchX = x;
                lastTouchY = y;
                if (!DrawingClass.zoom && touchmode) {
                    strokePath.moveTo(x, y);
                    this.invalidate();

                }
                this.invalidate();
                break;
            case MotionEvent.ACTION_UP:
                if (!DrawingClass.zoom) {
                    if (touchmode) {
                        touchState = STATE_DEFAULT;
                        isDrawing = false;
                        // Commits the stroke: the overlay with the path applied becomes the new
                        // base and the old base is recycled. Resetting the path stops it from
                        // being applied twice.
                        baseBitmap.recycle();
                        baseBitmap = null;
                        baseBitmap = paintBitmap.copy(Bitmap.Config.ARGB_8888,
                                true);
                        strokePath.reset();
                        this.invalidate();
                    }
                } else {
                    touchState = STATE_DEFAULT;
                }
                break;

            case MotionEvent.ACTION_MOVE:
                if (DrawingClass.zoom) {
                    if (event.getPointerCount() >= 2) {
                        // Each move restarts from savedMatrix, so translation and scale describe
                        // the whole gesture rather than compounding per event.
                        matrix.set(savedMatrix);
                        PointF currentMid = new PointF();
                        computeMidPoint(currentMid, event);
                        matrix.postTranslate(currentMid.x - midPoint.x,
                                currentMid.y - midPoint.y);

                        float newDist = pointerDistance(event);
                        // Distances of 5px or less are skipped, which avoids wild ratios when the
                        // fingers nearly meet.
                        if (newDist > 5f) {
                            float scale1 = newDist / startDistance;
                            // If zoomScale is already outside the range, this move only pans.
                            if (zoomScale > 15f) {
                                invalidate();
                                break;
                            } else if (zoomScale < 0.6f) {
                                invalidate();
                                break;
                            } else {
                                // Limits the total to between 0.6 and 15. With zoomScale 10 and a
                                // ratio of 2, the 20 is cut to 15, so scale1 becomes 1.5.
                                if (zoomScale * scale1 > 15) {
                                    scale1 = 15 / zoomScale;
                                } else if (zoomScale * scale1 < 0.6f) {
                                    scale1 = 0.6f / zoomScale;
                                }
                                matrix.postScale(scale1, scale1, midPoint.x,
                                        midPoint.y);
                                // pinchScale is folded into zoomScale on ACTION_POINTER_UP.
                                pinchScale = scale1;
                                break;
                            }
                        }
                        invalidate();
                        break;
                    } else {
                        invalidate();
                        break;
                    }
                } else if (touchState == STATE_MOVING
                        || touchState == STATE_ZOOM
                        || touchState == STATE_SCALING || !paintingEnabled) {
                    invalidate();
                    break;
                }
                // Restores the transform saved at ACTION_DOWN, so the image stays put while
                // drawing.
                matrix.set(savedMatrix);
                // A last point with either coordinate exactly 0 counts as unset, and no segment is
                // added.
                if (lastTouchX != 0 && lastTouchY != 0) {
                    float dx = Math.abs(x - lastTouchX);
                    float dy = Math.abs(y - lastTouchY);
                    // Steps under 4 bitmap pixels are ignored. Each segment curves toward the
                    // midpoint, with the last sample as control point: from (10,10) to (20,14) it
                    // ends at (15,12).
                    if ((dx >= 4 || dy >= 4) && touchmode) {
                        strokePath.quadTo(lastTouchX, lastTouchY,
                                (lastTouchX + x) / 2f, (lastTouchY + y) / 2f);
                        lastTouchX = x;
                        lastTouchY = y;
                        pathChanged = true;
                    }
                }
                this.invalidate();
                break;

            case MotionEvent.ACTION_POINTER_DOWN:
                if (DrawingClass.zoom) {
                    if (event.getPointerCount() >= 2) {
                        // The starting distance and midpoint anchor the scale ratio. Clearing
                        // isDrawing hides the brush cursor during the pinch.
                        startDistance = pointerDistance(event);
                        isDrawing = false;
                        savedMatrix.set(matrix);
                        computeMidPoint(midPoint, event);
                        touchState = STATE_ZOOM;
                        this.invalidate();
                    }
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // Dividing by the pinch keeps the brush's on-screen width. A 60px brush after a 2x
                // pinch becomes 30 bitmap pixels, which still shows as 60px.
                setBrushSize((brushSize / pinchScale));
                // The total zoom is clamped to 0.5 to 15. Outside zoom pinchScale is 1, so this
                // leaves everything unchanged.
                zoomScale = zoomScale * pinchScale;
                if (zoomScale > 15f) {
                    zoomScale = 15f;
                } else if (zoomScale < 0.5f) {
                    zoomScale = 0.5f;
                }
                pinchScale = 1.0f;
                touchState = STATE_SCALING;
                break;
        }
        // Returning false leaves the event to the parent, and the matrix is only applied in touch
        // mode.
        if (touchmode) {
            setImageMatrix(matrix);
            return true;
        } else {
            return false;
        }

    }

    public void touchmode(boolean enabled) {
        touchmode = enabled;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Any exception thrown while handling the event is swallowed, and the event is reported as
        // not handled.
        try {
            return super.dispatchTouchEvent(ev);
        } catch (Exception e) {
            return false;
        }
    }

    private final static int STATE_DEFAULT = 0;
    private final static int STATE_MOVING = 1;
    private final static int STATE_ZOOM = 2;
    private final static int STATE_SCALING = 3;

    private final static int INITIAL_BRUSH_SIZE = 30;// initial brush size in dp,
    // changed later by the seekbar

    private boolean paintingEnabled;

    private Canvas drawCanvas;

    /**
     * The untouched photo that maskPaint copies into the overlay.
     */
    public Bitmap sourceBitmap;
    Bitmap savebt;

    /**
     * The overlay target, rebuilt each frame. It is null before loadBitmap or after it ran out of
     * memory, and onDraw then skips the layers.
     */
    private Bitmap paintBitmap;
    /**
     * The committed overlay that each frame starts from. Commits replace it with a copy of
     * paintBitmap.
     */
    private Bitmap baseBitmap;
    private Bitmap snapshotBitmap;
    /**
     * The tinted layer under the overlay. Recolouring and the sliders replace it.
     */
    private Bitmap displayBitmap;
    private Bitmap adjustedBitmap;

    /**
     * Drawing brush paint, can generally work with circle.
     */
    private Paint brushPaint;

    /**
     * Masking paint, for indicate which pixels could be painted.
     */
    private Paint maskPaint;

    /**
     * Outline paint.
     */
    private Paint outlinePaint;

    /**
     * Bitmap paint.
     */
    private Paint bitmapPaint;

    /**
     * Paint for indicating brush.
     */
    private Paint cursorPaint;

    /**
     * Paint for filling small circle.
     */
    private Paint fillPaint;

    private DisplayMetrics dm;

    /**
     * The brush width in bitmap pixels, divided by the zoom so it looks constant on screen.
     */
    private float brushSize;
    /**
     * The cursor ring and dot sizes are in view pixels and are not scaled by zoom.
     */
    private float brushCircleSize;
    private float smallCircleSize;
    private float cursorOffset;

    /**
     * The last path point in bitmap coordinates.
     */
    private float lastTouchX, lastTouchY;

    boolean isDrawing;

    private float[] imageBounds;
    String currentLabel;

    boolean hasImage;

    /**
     * The extra gap in view pixels between the finger and the drawing point in distance mode.
     */
    private float distanceOffset;

    /**
     * The base pixels for recolouring, and the scratch array of the first tint.
     */
    int[] originalPixels;
    int[] filteredPixels;

    /**
     * matrix is the working transform for this event. savedMatrix is the snapshot taken when a
     * gesture starts.
     */
    Matrix matrix;
    Matrix savedMatrix;

    private int touchState;

    PointF midPoint;

    /**
     * The finger distance at the start of a pinch, the denominator of each scale ratio.
     */
    private float startDistance;

    /**
     * pinchScale is the scale of the current pinch. zoomScale is the accumulated zoom used to size
     * the brush.
     */
    private float pinchScale;
    private float zoomScale;
    private boolean pathChanged;
    float screenDensity;
    private int mScreenHeight;
    private int mScreenwidth;
    private boolean distanceMode;
    private int colorIndex;
    private boolean colorDirty;

    /**
     * Before loadBitmap only the value is stored. Afterwards the blur is rebuilt to stay a quarter
     * of the width.
     */
    private void setBrushSize(float size) {
        brushSize = size;
        if (brushPaint != null) {
            brushPaint.setStrokeWidth(brushSize);
            brushPaint
                    .setMaskFilter(new BlurMaskFilter(brushSize / 4F,
                            BlurMaskFilter.Blur.NORMAL));
            this.invalidate();
        }
    }

    /**
     * Needs at least two pointers and measures in view pixels.
     */
    private float pointerDistance(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    private void computeMidPoint(PointF point, MotionEvent event) {
        float x = event.getX(0) + event.getX(1);
        float y = event.getY(0) + event.getY(1);
        point.set(x / 2f, y / 2f);
    }


    private void singlemove(PointF point, MotionEvent event) {
        float x0 = event.getX(0);
        float y0 = event.getY(0);
        point.set(x0, y0);
    }

    /**
     * Degree 0 gives grayscale and 1 leaves colours unchanged.
     */
    private Bitmap desaturate(Bitmap src, final int degree) {
        Bitmap result = Bitmap.createBitmap(src.getWidth(), src.getHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(result);
        Paint paint = new Paint();
        ColorMatrix cm = new ColorMatrix();
        cm.setSaturation(degree);
        ColorMatrixColorFilter f = new ColorMatrixColorFilter(cm);
        paint.setColorFilter(f);
        c.drawBitmap(src, 0, 0, paint);

        return result;
    }

    public Bitmap applyBrightness(Bitmap src, int value) {
        // image size
        int width = src.getWidth();
        int height = src.getHeight();
        // create output bitmap
        Bitmap bmOut = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

        // shift each color channel by (value - 127)
        ColorMatrix cm = new ColorMatrix(new float[]{1, 0, 0, 0, value - 127,
                0, 1, 0, 0, value - 127, 0, 0, 1, 0, value - 127, 0, 0, 0, 1, 0});

        Paint paint = new Paint();
        ColorMatrixColorFilter f = new ColorMatrixColorFilter(cm);
        paint.setColorFilter(f);
        Canvas c = new Canvas(bmOut);
        c.drawBitmap(src, 0, 0, paint);

        // return final image
        return bmOut;
    }

    /**
     * Applies saturation on the given bitmap according to the specified value.
     *
     * @param bitmap     bitmap to be saturated
     * @param saturation saturation value to apply on the bitmap. If value <= 50,
     *                   image saturation gets reduced proportionally. If value > 50, image
     *                   saturation gets boosted proportionally
     * @return saturated bitmap
     */
    public Bitmap applySaturation(Bitmap bitmap,
                                  final int saturation) {
        // Locks the input bitmap so calls on the same bitmap run one at a time.
        synchronized (bitmap) {

            ColorMatrix cm = new ColorMatrix();
            ColorMatrixColorFilter f = new ColorMatrixColorFilter(cm);
            Paint paint = new Paint();
            paint.setColorFilter(f);
            Bitmap result = Bitmap.createBitmap(bitmap.getWidth(),
                    bitmap.getHeight(), Bitmap.Config.ARGB_8888);
            // Progress 50 maps to 1 (unchanged), 0 to grayscale and 100 to double saturation.
            cm.setSaturation(saturation / 50f);
            Canvas te = new Canvas(result);
            paint.setColorFilter(new ColorMatrixColorFilter(cm));
            te.drawBitmap(bitmap, 0, 0, paint);
            return result;
        }
    }

    public void enableEraser() {

        // Commits the live path first, so it keeps the effect of the old mode instead of being
        // redrawn in the new one.
        if (paintBitmap != null) {
            baseBitmap = paintBitmap.copy(Bitmap.Config.ARGB_8888, true);
            strokePath.reset();
            brushPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        }

    }

    public void enableBrush() {

        if (paintBitmap != null) {
            baseBitmap = paintBitmap.copy(Bitmap.Config.ARGB_8888, true);
            strokePath.reset();
            brushPaint.setXfermode(null);
        }

    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress,
                                  boolean fromUser) {
        // The value is progress + 5 in dp. At density 2, progress 25 gives 60px, and at zoomScale
        // 2 the brush becomes 30 bitmap pixels.
        float inp = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                progress + 5, getResources().getDisplayMetrics());
        if (seekBar.getId() == R.id.vertical_seek) {
            setBrushSize((inp / zoomScale));
            // The ring uses the undivided size because it is drawn in view coordinates.
            brushCircleSize = inp + inp / 4f;
            cursorOffset = (float) ((brushCircleSize / 2f + smallCircleSize / 2f) * Math
                    .sqrt(2d));
        } else if (seekBar.getId() == R.id.distance_sekbar) {
            distanceOffset = inp;
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // Commits the pending path before a slider changes the brush, so earlier strokes keep
        // their width.
        if (pathChanged) {
            baseBitmap = paintBitmap.copy(Bitmap.Config.ARGB_8888, true);
            strokePath.reset();
            pathChanged = false;
        }
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        if (seekBar.getId() == R.id.color_seek) {
            if (getAdjustedBitmap() == null) {
                return;
            }
            // Each adjustment starts from adjustedBitmap, so repeated slider moves do not
            // compound. The other slider is read through the Activity, so the context must be an
            // Activity that contains both seek bar ids.
            displayBitmap = applySaturation(adjustedBitmap, seekBar.getProgress());
            displayBitmap = applyBrightness(displayBitmap, ((SeekBar) ((Activity) getContext()).findViewById(R.id.bright_seek)).getProgress() + 103);
        } else if (seekBar.getId() == R.id.bright_seek) {
            if (getAdjustedBitmap() == null) {
                return;
            }
            displayBitmap = applySaturation(adjustedBitmap, ((SeekBar) ((Activity) getContext()).findViewById(R.id.color_seek)).getProgress());

            displayBitmap = applyBrightness(displayBitmap, seekBar.getProgress() + 103);
        }
        this.invalidate();
    }

    /**
     * Gets adjust bitmap.
     *
     * @return adjusted bitmap
     */
    private Bitmap getAdjustedBitmap() {
        // Lazily copies the current tinted layer when no adjusted base exists.
        if (adjustedBitmap != null) {
            return adjustedBitmap;
        }

        if (displayBitmap == null) {
            return null;
        }

        adjustedBitmap = displayBitmap.copy(Bitmap.Config.ARGB_8888, true);
        return adjustedBitmap;
    }

    public void setDistanceTouch(boolean on) {
        distanceMode = on;
    }

    public void saveSnapshot() {

        // Commits any pending path, then copies the committed overlay.
        if (pathChanged) {
            baseBitmap = paintBitmap.copy(Bitmap.Config.ARGB_8888, true);
            strokePath.reset();
            pathChanged = false;
        }

        snapshotBitmap = baseBitmap.copy(Bitmap.Config.ARGB_8888, true);
    }

    public void colorChange(int red, int green, int blue) {
        if (originalPixels != null) {
            // Works on a clone, so originalPixels stays the base. Resetting adjustedBitmap drops
            // any earlier saturation or brightness changes.
            int[] newColor = ApplyFilters.applyColors(originalPixels.clone(), red, green, blue);
            displayBitmap = Bitmap.createBitmap(newColor,
                    displayBitmap.getWidth(), displayBitmap.getHeight(), Bitmap.Config.ARGB_8888);
            adjustedBitmap = displayBitmap.copy(Bitmap.Config.ARGB_8888, true);
            this.invalidate();
        }
    }

    public void applyColorPreset(int presetid) {
        colorIndex = presetid;
        colorDirty = false;
        // Each entry is an "r,g,b" string. presetid must be a valid index, and a malformed entry
        // makes parseInt throw.
        String rgbCode = Const.rgbCodesAlt[presetid];
        String[] splitColor = rgbCode.split(",");
        if (originalPixels != null) {
            int[] newColor = ApplyFilters.applySoftLight(originalPixels.clone(), Integer.parseInt(splitColor[0]), Integer.parseInt(splitColor[1]), Integer.parseInt(splitColor[2]));
            displayBitmap = Bitmap.createBitmap(newColor,
                    displayBitmap.getWidth(), displayBitmap.getHeight(), Bitmap.Config.ARGB_8888);
            adjustedBitmap = displayBitmap.copy(Bitmap.Config.ARGB_8888, true);
            this.invalidate();
        }


    }


    public void setPaintingEnable(boolean enabled) {
        paintingEnabled = enabled;
    }

    private File createDirectoryAndSaveFile(Bitmap imageToSave) {

        // The folder under external storage is named after the app and is created if missing.
        File direct = new File(Environment.getExternalStorageDirectory() + "/"
                + getResources().getString(R.string.app_name));

        if (!direct.exists()) {
            direct.mkdirs();
        }

        File file = null;
        Random generator = new Random();
        // The number may be negative, giving names such as Img-42.jpg. It is also stored in
        // Const.storetime, and a file that already has the name is deleted first.
        long n = generator.nextInt();
        String fname = "Img" + n + ".jpg";
        file = new File(direct, fname);
        Const.storetime = n;
        if (file.exists()) {
            file.delete();
        }
        // The stream closes on exit. On failure the trace is printed and the file is still
        // returned.
        try (FileOutputStream out = new FileOutputStream(file)) {
            imageToSave.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();

        } catch (Exception e) {
            e.printStackTrace();
        }
        return file;
    }

    public void saveOriginal() {
        try {
            // The copy of the input is drawn onto a fresh bitmap of the same size. Any exception,
            // including one from an unloaded view, is ignored.
            Bitmap mBitmap = Bitmap.createBitmap(displayBitmap.getWidth(),
                    displayBitmap.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas mCanvas = new Canvas(mBitmap);
            mCanvas.drawBitmap(savebt, 0.0f, 0.0f, null);
            galleryScanner(
                    createDirectoryAndSaveFile(mBitmap).getAbsolutePath());
        } catch (Exception e) {
        }
    }

    public void saveFinalResult() {
        try {
            Bitmap mBitmap = Bitmap.createBitmap(displayBitmap.getWidth(),
                    displayBitmap.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas mCanvas = new Canvas(mBitmap);
            // The same stacking as onDraw, tinted layer then overlay, drawn in bitmap coordinates
            // without the zoom matrix.
            mCanvas.drawBitmap(displayBitmap, 0.0f, 0.0f, null);
            mCanvas.drawBitmap(paintBitmap, 0.0f, 0.0f, null);
            galleryScanner(
                    createDirectoryAndSaveFile(mBitmap).getAbsolutePath());
        } catch (Exception e) {
        }
    }

    private void galleryScanner(String mfile) {
        // Asks the media scanner to index the new file, with no MIME type or callback.
        MediaScannerConnection.scanFile(getContext(), new String[]{mfile},
                null, null);
    }

}
