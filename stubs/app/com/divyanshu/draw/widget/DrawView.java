/* Stand-in for AndroidDraw's DrawView (served only outside these registries), built on the app's CanvasView. */
package com.divyanshu.draw.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.AttributeSet;

import com.draterel.islamiat.class3.util.CanvasView;

public class DrawView extends CanvasView {
    private int color = Color.BLACK;
    private boolean eraser;

    public DrawView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setColor(int color) {
        this.color = color;
        setPaintStrokeColor(eraser ? Color.WHITE : color);
    }

    public void setStrokeWidth(float width) {
        setPaintStrokeWidth(width);
    }

    public void setAlpha(int alpha) {
        setOpacity(alpha);
    }

    public void setBackground(Bitmap bitmap) {
        drawBitmap(bitmap);
    }

    public void toggleEraser() {
        eraser = !eraser;
        setColor(color);
    }
}
