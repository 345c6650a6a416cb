/*
 * Draws a background bitmap and then each recorded stroke in order. A touch press starts a new
 * path with its own copy of the current paint and opacity, and each move extends the newest path.
 * Undo and redo move the newest stroke between the two lists, and starting a stroke empties the
 * redo list. getBitmap renders the same drawing into an offscreen bitmap the size of the picture.
 */
package com.draterel.islamiat.class3.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

/**
 * A view to draw on: strokes over a picture, with undo and redo
 */
public class CanvasView extends View {

    private final ArrayList<Pair<Path, Paint>> strokes = new ArrayList<>();
    private final ArrayList<Pair<Path, Paint>> undoneStrokes = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * This alpha runs from 0 to 255, where 255 is opaque, and it applies only to strokes begun
     * after it is set.
     */
    private int opacity = 255;
    private Bitmap bitmap;

    public CanvasView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
    }

    public void drawBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        invalidate();
    }

    public void setPaintStrokeWidth(float width) {
        paint.setStrokeWidth(width);
    }

    public void setPaintStrokeColor(int color) {
        paint.setColor(color);
    }

    public void setOpacity(int opacity) {
        this.opacity = opacity;
    }

    public void undo() {
        if (!strokes.isEmpty()) {
            undoneStrokes.add(strokes.remove(strokes.size() - 1));
            invalidate();
        }
    }

    public void redo() {
        if (!undoneStrokes.isEmpty()) {
            strokes.add(undoneStrokes.remove(undoneStrokes.size() - 1));
            invalidate();
        }
    }

    /**
     * @return the picture with its strokes
     */
    public Bitmap getBitmap() {
        // drawBitmap must have been called first. The result is the picture's size, so strokes
        // that fall outside it are cut off.
        Bitmap result = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        onDraw(new Canvas(result));
        return result;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap != null) {
            canvas.drawBitmap(bitmap, 0, 0, null);
        }
        for (Pair<Path, Paint> stroke : strokes) {
            canvas.drawPath(stroke.first, stroke.second);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // A copy, so later changes to width, colour or opacity leave this stroke as it was
            // drawn.
            Paint strokePaint = new Paint(paint);
            strokePaint.setAlpha(opacity);
            Path path = new Path();
            path.moveTo(event.getX(), event.getY());
            strokes.add(new Pair<>(path, strokePaint));
            undoneStrokes.clear();
        } else if (event.getAction() == MotionEvent.ACTION_MOVE && !strokes.isEmpty()) {
            strokes.get(strokes.size() - 1).first.lineTo(event.getX(), event.getY());
        }
        invalidate();
        return true;
    }
}
