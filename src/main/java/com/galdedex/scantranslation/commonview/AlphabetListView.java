/*
 * A side index for a list: it draws the section letters top to bottom, one per equal slot, and
 * scrolls the bound list when a letter is touched or dragged over. bindListView supplies the list,
 * the letters and a provider that maps a letter to an adapter position. Until bindListView has
 * been called, touches only toggle the pressed state. On each touch, onTouchEvent turns the Y
 * coordinate into a letter index with itemHeight and passes the provider's answer to
 * ListView.setSelection.
 */
package com.galdedex.scantranslation.commonview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

/**
 * Side index: shows the section letters; touching one moves the bound list to its first row.
 */
public class AlphabetListView extends View {

    /**
     * The returned value goes straight to ListView.setSelection, so it must be an adapter position
     * of the bound list.
     */
    public interface LetterPositionProvider {
        int getPositionForLetter(String letter);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private List<String> letters = new ArrayList<String>();
    private ListView listView;
    private LetterPositionProvider provider;

    public AlphabetListView(Context context) {
        this(context, null);
    }

    public AlphabetListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.DKGRAY);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void bindListView(ListView listView, ListAdapter adapter, LetterPositionProvider provider,
                             List<String> letters) {
        this.listView = listView;
        this.provider = provider;
        this.letters = letters;
        invalidate();
    }

    /** The index starts this many dp below the top of its parent. */
    public void setTopMargin(int topMargin) {
        if (getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) getLayoutParams()).topMargin =
                    (int) (topMargin * getResources().getDisplayMetrics().density);
            requestLayout();
        }
    }

    /**
     * Splits the padded height evenly among the letters. Math.max(1, ...) prevents a division by
     * zero when there are no letters. Example: 260px tall, no padding, 26 letters gives 10px per
     * slot.
     */
    private float itemHeight() {
        return (getHeight() - getPaddingTop() - getPaddingBottom()) / (float) Math.max(1, letters.size());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float h = itemHeight();
        float x = getWidth() / 2f;
        // ascent is negative, so this offset moves the baseline down far enough to centre each
        // glyph vertically in its slot rather than resting on the slot's midline.
        float dy = -(paint.ascent() + paint.descent()) / 2;
        for (int i = 0; i < letters.size(); i++) {
            canvas.drawText(letters.get(i), x, getPaddingTop() + h * i + h / 2 + dy, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {
            setPressed(true);
            if (listView != null && provider != null && !letters.isEmpty()) {
                // Example: with 10px slots and no padding, a touch at y=125 gives slot 12.
                int i = (int) ((event.getY() - getPaddingTop()) / itemHeight());
                // Clamping keeps drags above or below the view on the first or last letter instead
                // of indexing out of range.
                i = Math.max(0, Math.min(letters.size() - 1, i));
                listView.setSelection(provider.getPositionForLetter(letters.get(i)));
            }
        } else {
            // UP, CANCEL and any other action clear the pressed state.
            setPressed(false);
        }
        // Returning true for every action keeps MOVE and UP events coming to this view after the
        // DOWN.
        return true;
    }
}
