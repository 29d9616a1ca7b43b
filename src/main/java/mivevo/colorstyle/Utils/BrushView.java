/*
 * Draws a circular brush preview whose size and offset follow the seekbars it listens to, and
 * shows it only while one is dragged. onProgressChanged turns a seekbar value into pixels, updates
 * a field and redraws; onDraw reads those fields. Starting a drag shows this view and
 * square_brush_size, and releasing hides both 100 ms later; the context must be a DrawingClass.
 */
package mivevo.colorstyle.Utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.SeekBar;

import mivevo.colorstyle.DrawingClass;
import mivevo.colorstyle.R;

public class BrushView extends View implements SeekBar.OnSeekBarChangeListener {

    /**
     * -1 means unset; the first onDraw replaces it with the canvas centre.
     */
    private float centerX = -1, centerY = -1;
    private float distanceOffset = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5,
            getResources().getDisplayMetrics());
    private Runnable hideRunnable = new HideBrushRunnable(this);
    private boolean distanceMode = false;
    private float brushSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30,
            getResources().getDisplayMetrics());
    Paint whitePaint, blackPaint, redPaint;
    Handler handler;

    /**
     * Computed once from the initial 30dp brush; onProgressChanged never changes it.
     */
    private float dotSize = brushSize / 2.5f;

    /**
     * onDraw moves the dot half of this past the centre on each axis and the ring half of
     * distanceOffset the other way, so their centres end up brushSize/2 + dotSize/2 +
     * sqrt2*distanceOffset apart: the dot touches the ring's edge, pushed outward by the offset.
     */
    private float diagonalOffset = (float) ((brushSize / 2 + dotSize / 2) * Math.sqrt(2));

    public BrushView(Context context) {
        this(context, null);
    }

    public BrushView(Context context, AttributeSet attrs) {
        super(context, attrs);


        whitePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        whitePaint.setStyle(Paint.Style.STROKE);
        whitePaint.setStrokeWidth(1);
        whitePaint.setDither(true);
        whitePaint.setStrokeJoin(Paint.Join.ROUND);
        whitePaint.setColor(Color.WHITE);

        blackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        blackPaint.setStyle(Paint.Style.STROKE);
        blackPaint.setStrokeWidth(1);
        blackPaint.setDither(true);
        blackPaint.setStrokeJoin(Paint.Join.ROUND);
        blackPaint.setColor(Color.BLACK);

        redPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        redPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        redPaint.setStrokeWidth(1);
        redPaint.setDither(true);
        redPaint.setStrokeJoin(Paint.Join.ROUND);
        redPaint.setColor(Color.RED);

        // Created on the constructing thread, so hideRunnable runs on that thread's looper.
        handler = new Handler();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (centerX == -1) {
            centerX = canvas.getWidth() / 2;
            centerY = canvas.getHeight() / 2;
        }

        if (distanceMode) {
            canvas.drawCircle(centerX + diagonalOffset / 2 + distanceOffset / 2,
                    centerY + diagonalOffset / 2 + distanceOffset / 2, dotSize / 2, redPaint);
            canvas.drawCircle(centerX - distanceOffset / 2, centerY - distanceOffset / 2, brushSize / 2, whitePaint);
            // The black outline is 2px wider than the white one, giving a double ring.
            canvas.drawCircle(centerX - distanceOffset / 2, centerY - distanceOffset / 2, brushSize / 2 + 2, blackPaint);
        } else {
            canvas.drawCircle(centerX, centerY, brushSize / 2, whitePaint);
            canvas.drawCircle(centerX, centerY, brushSize / 2 + 2, blackPaint);
        }


    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // The value is shifted by 5 and read as dp, so progress 0 still gives 5dp.
        float prg = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, progress + 5,
                getResources().getDisplayMetrics());
        if (seekBar.getId() == R.id.distance_sekbar) {
            distanceOffset = prg;
        } else if (seekBar.getId() == R.id.vertical_seek) {
            // Example: progress 15 gives 20dp, so the brush becomes 25dp across; diagonalOffset is
            // recomputed to keep the dot on the new ring edge.
            brushSize = prg + prg / 4f;
            diagonalOffset = (float) ((brushSize / 2 + dotSize / 2) * Math.sqrt(2));
        }
        invalidate();
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        setVisibility(VISIBLE);
        ((DrawingClass) getContext()).findViewById(R.id.square_brush_size).setVisibility(VISIBLE);
        // Cancelling a pending hide keeps a quick re-grab from hiding the preview mid-drag.
        handler.removeCallbacks(hideRunnable);
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        handler.postDelayed(hideRunnable, 100);
    }

    /**
     * Does not invalidate; the new mode shows on the next redraw.
     */
    public void setDistanceTouch(boolean distanceMode) {
        this.distanceMode = distanceMode;
    }

    class HideBrushRunnable implements Runnable {

        final BrushView brushView;

        HideBrushRunnable(BrushView brushView) {
            this.brushView = brushView;
        }

        @Override
        public void run() {
            brushView.setVisibility(GONE);
            ((DrawingClass) brushView.getContext()).findViewById(R.id.square_brush_size).setVisibility(GONE);
        }
    }
}
