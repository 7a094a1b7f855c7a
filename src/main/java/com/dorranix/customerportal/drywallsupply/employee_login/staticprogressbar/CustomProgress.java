/*
 * Paints a bar under the view's text on every draw: first the background rectangle across the full
 * width, then the progress rectangle across width times the clamped share, then the superclass
 * draws the text on top. Each setter stores its value and calls invalidate, so the next draw uses
 * it. updateView only asks for a redraw with the current values.
 */
package com.dorranix.customerportal.drywallsupply.employee_login.staticprogressbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A TextView with a bar drawn behind its text: the background colour across the whole width and
 * the progress colour across the filled share. A colour of -1 is not drawn.
 */
public class CustomProgress extends AppCompatTextView {

    /**
     * Both Paint objects are made once and recoloured inside onDraw, so drawing allocates nothing.
     */
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Stays within 0..1 because the only setter clamps it; 0 until set.
     */
    private float maximumPercentage = 0F;
    /**
     * Both colours default to -1, so neither layer is drawn until a colour is set.
     */
    private int progressColor = -1;
    private int progressBackgroundColor = -1;

    public CustomProgress(Context context) {
        super(context);
    }

    public CustomProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomProgress(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The filled share, from 0 to 1.
     */
    public void setMaximumPercentage(float percentage) {
        // Clamps into 0..1: 1.5 becomes 1 and -0.2 becomes 0; at 0.25 on a view 400 pixels wide
        // the bar ends at x = 100.
        maximumPercentage = Math.max(0F, Math.min(1F, percentage));
        invalidate();
    }

    public void setProgressColor(int color) {
        progressColor = color;
        invalidate();
    }

    public void setProgressBackgroundColor(int color) {
        progressBackgroundColor = color;
        invalidate();
    }

    public void updateView() {
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (progressBackgroundColor != -1) {
            backgroundPaint.setColor(progressBackgroundColor);
            canvas.drawRect(0, 0, getWidth(), getHeight(), backgroundPaint);
        }
        // With a share of 0 only the background layer shows.
        if (progressColor != -1 && maximumPercentage > 0F) {
            progressPaint.setColor(progressColor);
            canvas.drawRect(0, 0, getWidth() * maximumPercentage, getHeight(), progressPaint);
        }
        // Called last so the text is painted over both rectangles rather than hidden under them.
        super.onDraw(canvas);
    }
}
