/*
 * Colours, a 3 dp radius and 8 dp spacing are fixed here, because the constructor reads none of
 * the library's piv_ XML attributes. The highlight only slides, with none of the library's
 * selectable animation types.
 */
package com.rd;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Stand-in for PageIndicatorView: a row of count dots with a highlight that sits on the dot of
 * the given position, moved the given fraction (0..1) of the way to the next dot (the last one
 * moving on to the first).
 */
public class PageIndicatorView extends View {
    private static final int DOT_COLOR = 0x80FFFFFF;
    private static final int SELECTED_COLOR = Color.WHITE;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float radius;
    private final float spacing;
    private int count;
    private int position;
    private float progress;

    public PageIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        radius = 3 * density;
        spacing = 8 * density;
    }

    public void setCount(int count) {
        this.count = count;
        position = 0;
        progress = 0f;
        requestLayout();
        invalidate();
    }

    public void setProgress(int position, float progress) {
        this.position = position;
        this.progress = progress;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = (int) Math.ceil(count * 2 * radius + Math.max(0, count - 1) * spacing) + getPaddingLeft() + getPaddingRight();
        int height = (int) Math.ceil(2 * radius) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (count <= 0) {
            return;
        }
        float cy = getPaddingTop() + radius;
        paint.setColor(DOT_COLOR);
        for (int i = 0; i < count; i++) {
            canvas.drawCircle(centerX(i), cy, radius, paint);
        }
        int from = Math.max(0, Math.min(count - 1, position));
        float x = centerX(from) + (centerX((from + 1) % count) - centerX(from)) * progress;
        paint.setColor(SELECTED_COLOR);
        canvas.drawCircle(x, cy, radius, paint);
    }

    private float centerX(int index) {
        return getPaddingLeft() + radius + index * (2 * radius + spacing);
    }
}
