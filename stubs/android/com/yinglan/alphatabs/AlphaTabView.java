package com.yinglan.alphatabs;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

/** Stand-in for the AlphaTabs library's tab view (not served by any registry): a text + icon tab with a badge number. */
public class AlphaTabView extends TextView {

    private int badgeNumber;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public AlphaTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Shows the badge number n (nothing when n <= 0). */
    public void g(int n) {
        badgeNumber = n;
        invalidate();
    }

    public int getBadgeNumber() {
        return badgeNumber;
    }

    /** Removes the badge. */
    public void f() {
        g(0);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (badgeNumber <= 0)
            return;
        float r = 8 * getResources().getDisplayMetrics().density;
        float cx = getWidth() - r;
        float cy = r;
        paint.setColor(Color.RED);
        canvas.drawCircle(cx, cy, r, paint);
        paint.setColor(Color.WHITE);
        paint.setTextSize(r * 1.4f);
        paint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText(String.valueOf(badgeNumber), cx, cy - (paint.ascent() + paint.descent()) / 2, paint);
    }
}
