/*
 * Records finger strokes as Paths and replays them in onDraw. Each ACTION_DOWN starts a stroke and
 * fixes its Paint from the current brush and colour. Later setBrush or setDrawingColor calls
 * affect only strokes begun after them. setBrush must be called before the first touch, since
 * ACTION_DOWN reads mBrush's width.
 */
package com.zenratia.name.art;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

/**
 * Finger strokes drawn over the view's background (a colour or a picture, painted by View.draw
 * before onDraw). Each stroke keeps the brush and colour it was drawn with.
 */
public class PaintView extends View {
    /**
     * mPaths and mPaints are parallel lists: stroke i is drawn with paint i, so both grow and
     * clear together.
     */
    private final ArrayList<Path> mPaths = new ArrayList<Path>();
    private final ArrayList<Paint> mPaints = new ArrayList<Paint>();
    /**
     * The stroke in progress; null between strokes or after clear.
     */
    private Path mPath;
    private float mX, mY;
    private Brush mBrush;
    /**
     * Starts at 0, which has alpha 0, so strokes are invisible until a colour is set.
     */
    private int mColor;

    public PaintView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBrush(Brush brush) {
        mBrush = brush;
    }

    public void setDrawingColor(int color) {
        mColor = color;
    }

    public void setDrawingBgColor(int color) {
        setBackgroundColor(color);
    }

    public void clear() {
        mPaths.clear();
        mPaints.clear();
        // Dropping the current path makes move and up events of a stroke already under way
        // ignored.
        mPath = null;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (int i = 0; i < mPaths.size(); i++) {
            canvas.drawPath(mPaths.get(i), mPaints.get(i));
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A new Paint per stroke keeps each stroke's own width and colour.
                Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeJoin(Paint.Join.ROUND);
                paint.setStrokeCap(Paint.Cap.ROUND);
                paint.setStrokeWidth(mBrush.width);
                paint.setColor(mBrush.strokeColor(mColor));
                mPath = new Path();
                mPath.moveTo(x, y);
                // The path is added at once, so the stroke is drawn while it is still being
                // extended.
                mPaths.add(mPath);
                mPaints.add(paint);
                mX = x;
                mY = y;
                break;
            case MotionEvent.ACTION_MOVE:
                if (mPath == null) return true;
                // Smooths the line through the midpoints of the touch points.
                mPath.quadTo(mX, mY, (x + mX) / 2, (y + mY) / 2);
                mX = x;
                mY = y;
                break;
            case MotionEvent.ACTION_UP:
                if (mPath == null) return true;
                // The small offset makes a plain tap leave a dot.
                mPath.lineTo(x + 0.1f, y);
                mPath = null;
                break;
            default:
                // Other actions leave the drawing unchanged, so no redraw is requested.
                return true;
        }
        invalidate();
        // Returning true keeps the rest of the gesture coming to this view.
        return true;
    }
}
