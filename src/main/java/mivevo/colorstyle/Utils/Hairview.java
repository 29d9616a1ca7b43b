/*
 * Shows a photo in a zoomable view where finger strokes uncover a gray, filtered copy of the same
 * photo lying underneath, while a second mode paints the original back. setBitmap with a non-null
 * bitmap must come before the first draw, because onDraw uses the layers, paints and off-screen
 * canvas that init creates. Each touch is mapped from view pixels to bitmap pixels and extends a
 * path drawn onto strokeBitmap, and lifting the finger copies strokeBitmap into baseBitmap so the
 * stroke persists. A two-finger pinch rescales the shared matrix instead and shrinks the stroke
 * width by the same ratio.
 */
package mivevo.colorstyle.Utils;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.CornerPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.Build;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.filters.filter.ApplyFilters;

@SuppressLint("AppCompatCustomView")
public class Hairview extends ImageView{

        /**
         * Source image set through setBitmap; init copies it into every layer and reads its size
         * for the starting matrix.
         */
        Bitmap bitmap;

        /**
         * Maps bitmap pixels to view pixels; it is both the view's image matrix and the matrix
         * used to draw both layers in onDraw, so a pinch moves them together.
         */
        Matrix matrix = new Matrix();

        private float mLastTouchX;

        private float mLastTouchY;

        private float mLastGestureX;

        private float mLastGestureY;

        private float mPosX;

        private float mPosY;

        private int mActivePointerId = INVALID_POINTER_ID;

        private static final int INVALID_POINTER_ID = -1;

        private float mScaleFactor = 1.f;

        private int mScreenwidth,mScreenHeight;

        private DisplayMetrics displayMetrics ;

        /**
         * brushSize is the stroke width in bitmap pixels; bitmapX and bitmapY are the last touch
         * mapped into bitmap pixels.
         */
        float brushSize,bitmapX,bitmapY;

        Paint paint,ypaint;

        float screenDensity;

        Paint cpaint;
        /**
         * Last raw touch position in view pixels, where onDraw centres the outline circle.
         */
        float x;
        float y;
        /**
         * Previous stroke point in bitmap pixels, used as the control point of the next curve
         * segment.
         */
        protected float mX, mY;
        /**
         * Minimum movement along either axis, in bitmap pixels, before touch_move adds a segment.
         */
        protected static final float TOUCH_TOLERANCE = 4;
        /**
         * Diameter of the outline circle in view pixels and the starting stroke width; a pinch
         * changes only the stroke width, so the circle keeps its screen size.
         */
        float circlesize;

        /**
         * Live stroke in bitmap coordinates; touch_start and touch_up reset it, and onDraw redraws
         * it every frame until the finger lifts.
         */
        Path path;

        /**
         * Draws into strokeBitmap; onDraw's parameter of the same name is the view's canvas, which
         * is why onDraw writes this.canvas for the off-screen one.
         */
        Canvas canvas;
        /**
         * baseBitmap holds committed strokes, maskBitmap keeps the original pixels for restoring,
         * blackWhiteBitmap is the layer drawn underneath, and strokeBitmap is the composed top
         * layer.
         */
        Bitmap baseBitmap,strokeBitmap,maskBitmap,blackWhiteBitmap,tintedBitmap;
        /**
         * With CLEAR it erases strokeBitmap to reveal the layer below; with no xfermode its opaque
         * red marks pixels that the SRC_IN pass then refills from maskBitmap.
         */
        Paint pathpaint;

        public Hairview(Context context) {
                super(context);

        }

        public Hairview(Context context, @Nullable AttributeSet attrs) {
                super(context, attrs);

        }

        public Hairview(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
                super(context, attrs, defStyleAttr);

        }

        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        public Hairview(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
                super(context, attrs, defStyleAttr, defStyleRes);

        }
        public void setBitmap(Bitmap btmp){
                bitmap=btmp;
                init();

        }
        Matrix savedMatrix = new Matrix();
        /**
         * Zoom bounds that initBitmaps derives from the longer bitmap side; only their average is
         * read, as the starting scale in init.
         */
        private float MIN_SCALE = 0.5f;
        private float MAX_SCALE = 1.2f;
        PointF start = new PointF();
        PointF mid = new PointF();
        float oldDist = 1f;
        /**
         * MIN_SCALE makes the longer side a quarter of the screen width and MAX_SCALE makes it the
         * full width; each is 1.0 when the side is already under a quarter width or at least the
         * full width. A 2000 px wide bitmap on a 1080 px screen gives min 1080 / 4 = 270, so
         * MIN_SCALE 0.135, and 2000 >= 1080 gives MAX_SCALE 1.0. Portrait bitmaps use the height
         * but still compare it with the screen width.
         */
        private void initBitmaps(Bitmap bitmap) {
                if(bitmap.getWidth()>=bitmap.getHeight()){
                        float min = mScreenwidth /4;
                        if (bitmap.getWidth() < min) {
                                MIN_SCALE = 1.0f;
                        } else {
                                MIN_SCALE = min * 1.f / bitmap.getWidth();
                        }
                        float max=mScreenwidth;
                        if (bitmap.getWidth() >=max) {
                                MAX_SCALE = 1.0f;
                        } else {
                                MAX_SCALE = max * 1.f / bitmap.getWidth();
                        }

                }else {
                        float min = mScreenwidth /4;
                        if (bitmap.getHeight() < min) {
                                MIN_SCALE = 1.0f;
                        } else {
                                MIN_SCALE = min * 1.f / bitmap.getHeight();
                        }
                        float max=mScreenwidth;
                        if (bitmap.getHeight() >=max) {
                                MAX_SCALE = 1.0f;
                        } else {
                                MAX_SCALE = max * 1.f / bitmap.getHeight();
                        }
                }
        }

        /**
         * Does nothing while no bitmap is set; otherwise it builds every paint and layer from the
         * bitmap and places it on screen, and it runs again on each setBitmap.
         */
        public void init() {

                if(bitmap!=null)
                {
                        // The brush diameter is 30 dp plus a quarter. At density 3, brushSize is
                        // 90 px and circlesize is 112.5 px, with a blur radius of about 28 px.
                        brushSize= TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                                30, getResources().getDisplayMetrics());
                        circlesize=brushSize+brushSize/4;
                        displayMetrics = getResources().getDisplayMetrics();
                        mScreenwidth = displayMetrics.widthPixels;
                        mScreenHeight = displayMetrics.heightPixels;
                        screenDensity = displayMetrics.density;
                        cpaint = new Paint(Paint.ANTI_ALIAS_FLAG);
                        cpaint.setDither(true);
                        cpaint.setFilterBitmap(true);
                        // White 1 px outline, used only for the circle that follows the finger.
                        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                        paint.setDither(true);
                        paint.setStyle(Paint.Style.STROKE);
                        paint.setStrokeWidth(1);
                        paint.setDither(true);
                        paint.setStrokeJoin(Paint.Join.ROUND);
                        paint.setColor(Color.WHITE);

                        // SRC_IN keeps source pixels only where the destination already has alpha,
                        // so drawing maskBitmap through it refills whatever the strokes left in
                        // strokeBitmap with original pixels, keeping that shape.
                        ypaint = new Paint(Paint.ANTI_ALIAS_FLAG);
                        ypaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
                        ypaint.setDither(true);
                        ypaint.setFilterBitmap(true);

                        pathpaint = new Paint(Paint.ANTI_ALIAS_FLAG);
                        pathpaint.setStyle(Paint.Style.STROKE);
                        pathpaint.setStrokeWidth(circlesize);
                        pathpaint.setDither(true);
                        // A blur radius of a quarter of the width softens the stroke edge;
                        // setBrushSize keeps the same ratio.
                        pathpaint.setMaskFilter(new BlurMaskFilter(circlesize/4, BlurMaskFilter.Blur.NORMAL));
                        pathpaint.setColor(0xffff0000);
                        pathpaint.setStrokeCap(Paint.Cap.ROUND);
                        // Rounds the joins between path segments with a 10 px radius.
                        pathpaint.setPathEffect(new CornerPathEffect(10));
                        // Starts in brush mode, where strokes clear strokeBitmap.
                        pathpaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));

                        path = new Path();
                        // Blank layer at the bitmap's size; all stroke drawing happens in bitmap
                        // pixels, so the matrix alone handles screen placement.
                        strokeBitmap=Bitmap.createBitmap(bitmap.getWidth(),bitmap.getHeight(), Bitmap.Config.ARGB_8888);
                        // Mutable ARGB_8888 copies: baseBitmap is replaced by each committed
                        // stroke, while maskBitmap stays the untouched source for the SRC_IN pass.
                        baseBitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
                        maskBitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
                        // Saturation 0 gives a grayscale copy; its pixels then pass through
                        // ApplyFilters.adjustLight and applySoftLight with 255, 0, 0 and are
                        // rebuilt at the same size as the under layer.
                        blackWhiteBitmap= desaturate(bitmap,0);
                        int[] array = new int[blackWhiteBitmap.getWidth() * blackWhiteBitmap.getHeight()];
                        blackWhiteBitmap.getPixels(array,0,blackWhiteBitmap.getWidth(),0,0,blackWhiteBitmap.getWidth(),blackWhiteBitmap.getHeight());
                        array =ApplyFilters.applySoftLight(ApplyFilters.adjustLight(array),255,0,0);
                        blackWhiteBitmap = Bitmap.createBitmap(array, blackWhiteBitmap.getWidth(), blackWhiteBitmap.getHeight(), Bitmap.Config.ARGB_8888);
                        tintedBitmap = blackWhiteBitmap.copy(Bitmap.Config.ARGB_8888, true);
                        // setImageMatrix only takes effect with ScaleType.MATRIX.
                        setScaleType(ScaleType.MATRIX);
                        // The top layer starts as a full copy of the photo, so nothing of the
                        // layer below shows until the first brush stroke.
                        canvas = new Canvas(strokeBitmap);
                        canvas.drawBitmap(baseBitmap, 0,0,null);
                        int bitmapWidth=bitmap.getWidth();
                        int bitmapHeight=bitmap.getHeight();
                        initBitmaps(bitmap);
                        // Starts midway between the zoom bounds, scaled around the bitmap centre
                        // so that point stays at (w/2, h/2); bounds of 0.135 and 1.0 give 0.5675.
                        matrix.postScale((MIN_SCALE+MAX_SCALE)/2,(MIN_SCALE+MAX_SCALE)/2,bitmapWidth/2,bitmapHeight/2);
                        // Moves that centre to the screen centre, raised by 50 dp; it uses the
                        // screen size rather than the view size, with integer halves.
                        matrix.postTranslate(mScreenwidth/2-bitmapWidth/2,mScreenHeight/2-bitmapHeight/2-screenDensity*50);
                        setImageMatrix(matrix);
                        invalidate();
                }
        }


        /**
         * Sets the stroke width in bitmap pixels, with the blur at a quarter of it; circlesize is
         * left as it was.
         */
        private void setBrushSize(float size)
        {
                brushSize=size;
                if(pathpaint!=null)
                {pathpaint.setStrokeWidth(brushSize);

                        pathpaint.setMaskFilter(new BlurMaskFilter(brushSize/4, BlurMaskFilter.Blur.NORMAL));
                }
        }

        /**
         * Commits strokeBitmap as the new base and empties the path before switching, so past
         * strokes stay and the next one starts fresh; CLEAR then makes strokes uncover the layer
         * below. Does nothing before init.
         */
        public void brushselect()
        {
                if(strokeBitmap!=null) {
                        baseBitmap=strokeBitmap.copy(Bitmap.Config.ARGB_8888, true);
                        path.reset();
                        pathpaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));

                }
        }

        /**
         * Same commit as brushselect, then drops the xfermode so strokes paint red on strokeBitmap
         * and the SRC_IN pass in onDraw turns them back into original pixels.
         */
        public void eraserselect()
        {
                if(strokeBitmap!=null) {
                        baseBitmap=strokeBitmap.copy(Bitmap.Config.ARGB_8888, true);
                        path.reset();
                        pathpaint.setXfermode(null);
                }
        }

        /**
         * imageBounds is the view rectangle mapped through the image matrix, giving the
         * translation and scaled size that onTouchEvent uses to map touches, as of the last draw.
         */
        @Override
        protected void onDraw(Canvas canvas) {
                super.onDraw(canvas);
                imageBounds[0] = 0;
                imageBounds[1] = 0;
                imageBounds[2] = getWidth();
                imageBounds[3] = getHeight();
                getImageMatrix().mapPoints(imageBounds);
                // CLEAR ignores the color and wipes strokeBitmap to transparent; the next three
                // steps rebuild it from committed strokes plus the live path, refilled from
                // maskBitmap by ypaint.
                this.canvas.drawColor(Color.RED, PorterDuff.Mode.CLEAR);
                this.canvas.drawBitmap(baseBitmap, 0,0,null);
                this.canvas.drawPath(path, pathpaint);
                this.canvas.drawBitmap(maskBitmap, 0,0,ypaint);
                // The under layer goes first and the top layer over it with the same matrix, so
                // wherever strokes left strokeBitmap transparent the gray layer shows through.
                canvas.drawBitmap(blackWhiteBitmap,matrix,cpaint);
                canvas.drawBitmap(strokeBitmap,matrix,cpaint);
                canvas.drawCircle(x, y, circlesize/2, paint);
        }

        /**
         * Returns a new bitmap drawn through a saturation color matrix, where 0 removes all color
         * and 1 keeps it; the input bitmap is not changed.
         */
        private Bitmap desaturate(Bitmap bmpOriginal,int sat)
        {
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
        /**
         * Touch events
         * */
        @Override
        public boolean onTouchEvent(MotionEvent ev) {

                final int action = ev.getAction();
                // Raw view coordinates, kept for the outline circle.
                x = ev.getX();
                y = ev.getY();
                // bitmapX and bitmapY hold the touch point in bitmap pixels: the offset from the
                // mapped left or top edge divided by the scale. For example, scale 2, translation
                // 100 and touch x 300 give (300 - 100) / 2 = 100.
                bitmapX = getWidth() * ((ev.getX() - imageBounds[0]) / (imageBounds[2] - imageBounds[0]));
                bitmapY = getHeight() * ((ev.getY() - imageBounds[1]) / (imageBounds[3] - imageBounds[1]));
                // Masking drops the pointer index bits, so the second finger's ACTION_POINTER_DOWN
                // and ACTION_POINTER_UP reach their cases.
                switch (action & MotionEvent.ACTION_MASK) {
                        case MotionEvent.ACTION_DOWN: {
                                savedMatrix.set(matrix);
                                start.set(bitmapX, bitmapY);
                                touch_start(bitmapX,bitmapY);
                                break;
                        }
                        // touch_up empties the path; copying strokeBitmap, which already holds the
                        // stroke from touch_move and the last draw, then makes it part of
                        // baseBitmap so later redraws keep it.
                        case MotionEvent.ACTION_UP:
                                touch_up();
                                baseBitmap=strokeBitmap.copy(Bitmap.Config.ARGB_8888, true);
                                break;
                        case MotionEvent.ACTION_POINTER_UP:
                                mode = NONE;
                                // Divides the stroke width by the last pinch ratio so strokes keep
                                // the screen width they had before the pinch: zooming 2x turns
                                // 112.5 into 56.25 bitmap px, which covers the same view pixels as
                                // before.
                                setBrushSize(pathpaint.getStrokeWidth()/pendingScale);

                                accumulatedScale *= pendingScale;

                                // Keeps the running product of pinch ratios between 0.5 and 15.
                                if(accumulatedScale > 15.0f) {
                                        accumulatedScale =15.0f;
                                } else if(accumulatedScale<0.5f){
                                        accumulatedScale = 0.5f;
                                }
                                // Reset so a later pointer-up without a pinch leaves the width
                                // alone.
                                pendingScale = 1.0f;
                                break;
                        case MotionEvent.ACTION_POINTER_DOWN:
                                // A zoom starts only when the fingers are more than 5 px apart,
                                // which also keeps the later ratio from dividing by a near-zero
                                // distance.
                                oldDist = spacing(ev);
                                if (oldDist > 5f) {
                                        savedMatrix.set(matrix);
                                        midPoint(mid, ev);
                                        mode = ZOOM;
                                }
                                break;
                        case MotionEvent.ACTION_MOVE:

                                // Drawing happens only outside a zoom; mode returns to NONE when a
                                // finger lifts.
                                if (mode == NONE)
                                        touch_move(bitmapX,bitmapY);

                                if (mode == DRAG) {
                                        matrix.set(savedMatrix);
                                        matrix.postTranslate(bitmapX -start.x, bitmapY- start.y);
                                } else if (mode == ZOOM) {
                                        // Scales the matrix saved at the start of the pinch by
                                        // current over starting distance, so ratios don't compound
                                        // across moves; fingers 200 px apart spreading to 300 px
                                        // give 1.5 around their first midpoint.
                                        float newDist = spacing(ev);
                                        if (newDist > 5f) {
                                                matrix.set(savedMatrix);
                                                float scale = newDist / oldDist;
                                                matrix.postScale(scale,scale,mid.x,mid.y);
                                                pendingScale = scale;
                                        }
                                }

                                break;
                }
                // Every event reapplies the matrix and requests a draw, which also refreshes
                // imageBounds and the circle.
                setImageMatrix(matrix);
                invalidate();
                return true;
        }

        static final int NONE = 0;

        static final int DRAG = 1;

        static final int ZOOM = 2;
        int mode = NONE;

        /**
         * Distance between the first two pointers; it is only called while a second pointer is
         * down.
         */
        private float spacing(MotionEvent event) {
                float x = event.getX(0) - event.getX(1);
                float y = event.getY(0) - event.getY(1);
                return (float)Math.sqrt(x * x + y * y);
        }

        /**
         * Midpoint of the first two pointers in view pixels, the pivot for pinch scaling.
         */
        private void midPoint(PointF point, MotionEvent event) {
                float x = event.getX(0) + event.getX(1);
                float y = event.getY(0) + event.getY(1);
                point.set(x / 2, y / 2);
        }

        /**
         * Written by onDraw and read by onTouchEvent: mapped left, top, right and bottom of the
         * view.
         */
        float[] imageBounds = new float[4];
        /**
         * Begins a new stroke at the touch point in bitmap pixels.
         */
        private void touch_start(float x, float y) {
                path.reset();
                path.moveTo(x, y);
                mX = x;
                mY = y;
        }
        private void touch_move(float x, float y) {
                float dx = Math.abs(x - mX);
                float dy = Math.abs(y - mY);
                // Each segment is a quadratic curve through the last point to the midpoint with
                // the new one, so moving from mX 10 to x 20 ends at 15; it is drawn onto
                // strokeBitmap at once and the path restarts at that midpoint.
                if (dx >= TOUCH_TOLERANCE || dy >= TOUCH_TOLERANCE) {

                        path.quadTo(mX, mY, (x + mX) / 2, (y + mY) / 2);
                        canvas.drawPath(path,pathpaint);
                        path.moveTo((x + mX) / 2, (y + mY) / 2);
                        mX = x;
                        mY = y;

                }
        }

        /**
         * Only empties the path; onTouchEvent does the commit into baseBitmap after this call.
         */
        private void touch_up() {
                path.reset();
        }




        /**
         * Last pinch ratio relative to the start of the gesture, 1 when no pinch is pending.
         */
        float pendingScale = 1.0f;
        private float accumulatedScale = 1.0f;

}
