/*
 * Draws a grey line HEIGHT pixels tall under RecyclerView rows. getItemOffsets reserves space
 * below each chosen row, and onDraw paints the line into that space, so both methods must pick
 * rows the same way through hasDivider.
 */
package com.galdedex.scantranslation.commonview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

/**
 * Grey 1px line under rows: under every row, optionally inset from the left by some pixels, or
 * only under the listed row positions.
 */
public class ItemDividerDecoration extends RecyclerView.ItemDecoration {

    /**
     * Raw pixels, not dp, so the line is 1px on every screen density.
     */
    private static final int HEIGHT = 1;

    private final Paint paint = new Paint();
    private int leftInset;
    /**
     * Null means every row gets a divider.
     */
    private ArrayList<Integer> positions;

    public ItemDividerDecoration(Context context) {
        paint.setColor(0xFFDDDDDD);
    }

    public ItemDividerDecoration(Context context, int leftInset) {
        this(context);
        this.leftInset = leftInset;
    }

    public ItemDividerDecoration(Context context, ArrayList<Integer> positions) {
        this(context);
        this.positions = positions;
    }

    private boolean hasDivider(View child, RecyclerView parent) {
        int position = parent.getChildAdapterPosition(child);
        // Children with no adapter position get neither spacing nor a line.
        return position != RecyclerView.NO_POSITION && (positions == null || positions.contains(position));
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(0, 0, 0, hasDivider(view, parent) ? HEIGHT : 0);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // leftInset is in pixels and shortens only the left end of each line.
        int left = parent.getPaddingLeft() + leftInset;
        int right = parent.getWidth() - parent.getPaddingRight();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (hasDivider(child, parent)) {
                // Adding translationY keeps the line attached to rows that are moving during item
                // animations.
                int top = child.getBottom() + ((RecyclerView.LayoutParams) child.getLayoutParams()).bottomMargin
                        + Math.round(child.getTranslationY());
                c.drawRect(left, top, right, top + HEIGHT, paint);
            }
        }
    }
}
