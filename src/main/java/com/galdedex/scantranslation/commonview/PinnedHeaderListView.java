/*
 * A ListView that draws a header view over its top, following the section of the first visible
 * row. The header is measured, laid out and drawn by hand and is not added as a child. After each
 * layout, configureHeaderView asks the adapter, which must implement PinnedHeaderProvider, for a
 * state. It then hides the header, pins it at the top, or slides it up and fades it out as the
 * next section's first row arrives. dispatchDraw paints the header last, so it covers the rows.
 */
package com.galdedex.scantranslation.commonview;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * ListView that keeps the header of the first visible row's section pinned at its top.
 */
public class PinnedHeaderListView extends ListView {

    /**
     * getPinnedHeaderState must return 0, 1 or 2, as described at configureHeaderView.
     * configurePinnedHeader fills the header for that position and should apply the given alpha,
     * from 0 to 255.
     */
    public interface PinnedHeaderProvider {
        int getPinnedHeaderState(int position);

        void configurePinnedHeader(View header, int position, int alpha);
    }

    private static final int MAX_ALPHA = 255;

    private PinnedHeaderProvider provider;
    private View headerView;
    private boolean headerVisible;
    private int headerWidth;
    private int headerHeight;

    public PinnedHeaderListView(Context context) {
        super(context);
    }

    public PinnedHeaderListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PinnedHeaderListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setPinnedHeaderView(View view) {
        headerView = view;
        if (headerView != null) {
            // With a header set, the list's top fading edge is turned off.
            setFadingEdgeLength(0);
        }
        requestLayout();
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter);
        // An adapter that does not implement the interface leaves provider null, and the header is
        // then never shown.
        provider = adapter instanceof PinnedHeaderProvider ? (PinnedHeaderProvider) adapter : null;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (headerView != null) {
            // Because the header is not a child, the list's own measure pass skips it, so it is
            // measured here with the list's specs.
            measureChild(headerView, widthMeasureSpec, heightMeasureSpec);
            headerWidth = headerView.getMeasuredWidth();
            headerHeight = headerView.getMeasuredHeight();
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (headerView != null) {
            headerView.layout(0, 0, headerWidth, headerHeight);
            // Refreshes the header after every layout, for the current first visible row.
            configureHeaderView(getFirstVisiblePosition());
        }
    }

    /** 0: hidden; 1: drawn at the top; 2: pushed up by the next section's first row. */
    public void configureHeaderView(int position) {
        if (headerView == null || provider == null) {
            return;
        }
        int state = provider.getPinnedHeaderState(position);
        View first = getChildAt(0);
        // With no child rows there is nothing to pin against, so the header is hidden.
        if (state == 0 || first == null) {
            headerVisible = false;
            return;
        }
        int y = 0;
        int alpha = MAX_ALPHA;
        // Example: headerHeight 40 and a first row ending at 30 give y = -10, so the header shifts
        // up 10px, and alpha = 255 * 30 / 40 = 191.
        if (state == 2 && first.getBottom() < headerHeight) {
            y = first.getBottom() - headerHeight;
            alpha = MAX_ALPHA * (headerHeight + y) / headerHeight;
        }
        provider.configurePinnedHeader(headerView, position, alpha);
        // The header is laid out again only when its top actually changes.
        if (headerView.getTop() != y) {
            headerView.layout(0, y, headerWidth, headerHeight + y);
        }
        headerVisible = true;
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (headerVisible) {
            // Drawing after super.dispatchDraw puts the header above all the list rows.
            drawChild(canvas, headerView, getDrawingTime());
        }
    }
}
