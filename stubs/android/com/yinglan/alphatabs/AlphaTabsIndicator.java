package com.yinglan.alphatabs;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

/** Stand-in for the AlphaTabs library's bottom tab bar (not served by any registry); its children are AlphaTabView items. */
public class AlphaTabsIndicator extends LinearLayout {

    private ViewPager viewPager;

    public AlphaTabsIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    /** Tapping tab i shows page i; a page change marks its tab selected. */
    public void setViewPager(ViewPager pager) {
        viewPager = pager;
        for (int i = 0; i < getChildCount(); i++) {
            final int index = i;
            getChildAt(i).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewPager.setCurrentItem(index, false);
                }
            });
        }
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                select(position);
            }
        });
        select(pager.getCurrentItem());
    }

    private void select(int position) {
        for (int i = 0; i < getChildCount(); i++) {
            AlphaTabView tab = g(i);
            boolean selected = i == position;
            tab.setSelected(selected);
            tab.setAlpha(selected ? 1.0f : 0.6f);
            tab.setTextColor(selected ? 0xFF1E88E5 : 0xFF757575);
        }
    }

    /** Tab view i. */
    public AlphaTabView g(int i) {
        return (AlphaTabView) getChildAt(i);
    }

    public AlphaTabView getCurrentItemView() {
        return g(viewPager.getCurrentItem());
    }

    /** Removes all badges. */
    public void j() {
        for (int i = 0; i < getChildCount(); i++)
            g(i).f();
    }
}
