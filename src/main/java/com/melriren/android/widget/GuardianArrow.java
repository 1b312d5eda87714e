/*
 * Draws a right-pointing arrow outline: a horizontal shaft at mid-height and a two-stroke head
 * whose tip is at the right edge of the padded area. The colour comes from the arrowColor
 * attribute and stays transparent when that attribute is unset, which makes the arrow invisible.
 * The stroke is 1dp wide. The path is cached, dropped on every layout and rebuilt on the next
 * draw, so its coordinates follow the current size and padding.
 */
package com.melriren.android.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.melriren.android.R;
import com.melriren.android.utility.Px;

public class GuardianArrow extends View {

    private int mColor = Color.TRANSPARENT;
    /**
     * Evaluated when the view is constructed, so Px.init must already have run for a true 1dp;
     * otherwise this is 1 pixel.
     */
    private float mStrokeWidth = Px.fromDP(1);
    private Paint mPaint;
    private Path mPath;

    public GuardianArrow(Context context) {
        super(context);
        init(context, null);
    }

    public GuardianArrow(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public GuardianArrow(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // Only the attributes actually present are iterated, so a view with no arrowColor keeps
        // the transparent default.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.GuardianArrow);
        int count = typedArray.getIndexCount();
        for (int i = 0; i < count; ++i) {
            int attr = typedArray.getIndex(i);
            switch (attr) {
                case R.styleable.GuardianArrow_arrowColor:
                    mColor = typedArray.getColor(attr, mColor);
                    break;
            }
        }
        // The TypedArray is returned to the system here and must not be read after this call.
        typedArray.recycle();

        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(mStrokeWidth);
        mPaint.setColor(mColor);

    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // A new size or padding comes with a layout, so the next draw rebuilds the path.
        mPath = null;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The path is built at the first draw after each layout.
        if (mPath == null) {
            // Bounds are inset by the stroke width as well as the padding, because the stroke is
            // centred on the path and would otherwise be clipped at the edges.
            int groupLeft = (int) (getPaddingLeft() + mStrokeWidth);
            int groupTop = (int) (getPaddingTop() + mStrokeWidth);
            int groupRight = (int) (getWidth() - getPaddingRight() - mStrokeWidth);
            int groupBottom = (int) (getHeight() - getPaddingBottom() - mStrokeWidth);
            mPath = new Path();
            // With a 100x100 view, no padding and a 1px stroke, the head runs from (75, 21) to the
            // tip (99, 50) and then to (75, 79); integer division makes 100/5 equal 20.
            mPath.moveTo((float) (getWidth() * 0.75), groupTop + getHeight() / 5);
            mPath.lineTo(groupRight, getHeight() / 2);
            mPath.lineTo((float) (getWidth() * 0.75), groupBottom - getHeight() / 5);
            // Moving back to the tip starts a new subpath, so the shaft is not joined to the lower
            // head stroke.
            mPath.moveTo(groupRight, getHeight() / 2);
            mPath.lineTo(groupLeft, getHeight() / 2);
        }
        canvas.drawPath(mPath, mPaint);
    }
}
