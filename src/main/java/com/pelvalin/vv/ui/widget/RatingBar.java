/*
 * Draws five star paths, each filled from the left by the fraction selectedNumber minus its index.
 * In interactive mode it turns a touch position into a whole star count. onMeasure sizes the view
 * from the star dimension, and onDraw rebuilds the one shared Path for each star and clips the
 * full paint over it. onTouchEvent feeds setSelectedNumber, which clamps the value and redraws.
 * The indicator flag is read once in the constructor and does not change after that.
 */
package com.pelvalin.vv.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.pelvalin.vv.R;

/**
 * Five stars filled up to selectedNumber (parts of a star too, e.g. 3.5). By default it only shows
 * a rating and leaves taps to its click listener; with android:isIndicator="false" in the layout a
 * tap or drag picks a whole number of stars, 1 to 5.
 * <p>
 * Written in Java because callers use both the property (selectedNumber) and the setter call
 * (setSelectedNumber).
 */
public class RatingBar extends View {

    private static final int STARS = 5;
    /**
     * Passed to obtainStyledAttributes, so index 0 of the TypedArray is this single entry.
     */
    private static final int[] ATTRS = {android.R.attr.isIndicator};

    private final Paint emptyPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fullPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path star = new Path();
    private final boolean indicator;
    private float selectedNumber;

    public RatingBar(Context context) {
        this(context, null);
    }

    public RatingBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RatingBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, ATTRS);
        // Defaults to true, so a layout without the attribute gets a display-only bar.
        indicator = a.getBoolean(0, true);
        a.recycle();
        emptyPaint.setColor(ContextCompat.getColor(context, R.color.rating_star_empty));
        fullPaint.setColor(ContextCompat.getColor(context, R.color.rating_star_full));
    }

    public float getSelectedNumber() {
        return selectedNumber;
    }

    public void setSelectedNumber(float number) {
        // Clamps to 0..5, e.g. 7.2 becomes 5 and -1 becomes 0; fractions are kept for drawing.
        selectedNumber = Math.max(0f, Math.min(STARS, number));
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int starSize = getResources().getDimensionPixelSize(R.dimen.rating_star_size);
        // Asks for five square star cells side by side plus padding; resolveSize lets an exact or
        // at-most spec from the parent win.
        int width = resolveSize(starSize * STARS + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        int height = resolveSize(starSize + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    /** Width of one star's cell. */
    private float cell() {
        return (getWidth() - getPaddingLeft() - getPaddingRight()) / (float) STARS;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cell = cell();
        // The smaller of cell width and content height, shrunk to 90% so neighbouring stars keep a
        // gap.
        float size = Math.min(cell, getHeight() - getPaddingTop() - getPaddingBottom()) * 0.9f;
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        for (int i = 0; i < STARS; i++) {
            float cx = getPaddingLeft() + cell * i + cell / 2f;
            buildStar(cx, cy, size / 2f);
            canvas.drawPath(star, emptyPaint);
            // With selectedNumber 3.5, stars 0 to 2 get 1, star 3 gets 0.5 and star 4 gets 0.
            float fill = Math.max(0f, Math.min(1f, selectedNumber - i));
            if (fill > 0f) {
                canvas.save();
                // Clips to the left size*fill of the star's bounding square, so the full colour
                // covers only that part of the empty star drawn below.
                canvas.clipRect(cx - size / 2f, cy - size / 2f, cx - size / 2f + size * fill, cy + size / 2f);
                canvas.drawPath(star, fullPaint);
                canvas.restore();
            }
        }
    }

    private void buildStar(float cx, float cy, float radius) {
        star.reset();
        float inner = radius * 0.45f;
        // Ten points, 36 degrees apart, alternate outer and inner radius; starting at -90 degrees
        // puts the first point straight up.
        for (int i = 0; i < 10; i++) {
            double angle = Math.PI / 5 * i - Math.PI / 2;
            float r = i % 2 == 0 ? radius : inner;
            float x = cx + (float) (r * Math.cos(angle));
            float y = cy + (float) (r * Math.sin(angle));
            if (i == 0) {
                star.moveTo(x, y);
            } else {
                star.lineTo(x, y);
            }
        }
        star.close();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Keeps the default View handling, so the click listener still gets taps.
        if (indicator || !isEnabled()) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                float x = event.getX() - getPaddingLeft();
                // The cell count under the finger, rounded up: a touch 2.3 cells in gives 3;
                // touches before the first star or past the last clamp to 1 and 5.
                setSelectedNumber(Math.max(1, Math.min(STARS, (int) Math.ceil(x / cell()))));
                if (getParent() != null) {
                    // Holds the parent off during DOWN and MOVE so a drag stays with the bar, and
                    // lets go on UP.
                    getParent().requestDisallowInterceptTouchEvent(event.getActionMasked() != MotionEvent.ACTION_UP);
                }
                return true;
            default:
                // Other actions, such as CANCEL, are consumed without changing the rating.
                return true;
        }
    }
}
