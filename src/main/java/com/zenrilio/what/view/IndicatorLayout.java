/*
 * Draws a row of round 8 dp dots and keeps one highlighted in step with a ViewPager. showDots
 * rebuilds the dots, highlights the pager's current item, and installs a page listener that
 * recolours the dots on each selection. Positions are reduced modulo count, so a pager with more
 * pages than dots still maps onto them.
 */
package com.zenrilio.what.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.zenrilio.what.utils.DensityUtil;

/** 轮播图下面的圆点, 当前页的点是白色 */
public class IndicatorLayout extends LinearLayout {

    public IndicatorLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setViewPage(ViewPager viewPager) {
        // Uses the adapter's page count as the dot count, so the pager needs an adapter before
        // this call.
        showDots(viewPager, viewPager.getAdapter().getCount());
    }

    /** count 个点, 第 position % count 个选中 */
    protected void showDots(ViewPager viewPager, final int count) {
        removeAllViews();
        int size = DensityUtil.dip2px(getContext(), 8);
        for (int i = 0; i < count; i++) {
            View dot = new View(getContext());
            LayoutParams params = new LayoutParams(size, size);
            // Half-size margins on each side leave a gap one dot wide between neighbours.
            params.setMargins(size / 2, 0, size / 2, 0);
            addView(dot, params);
        }
        selectDot(viewPager.getCurrentItem(), count);
        // This replaces any listener already set on the pager.
        viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectDot(position, count);
            }
        });
    }

    /**
     * With count 0 there are no children, so the modulo is never evaluated. Each dot gets a fresh
     * oval drawable on every call.
     */
    private void selectDot(int position, int count) {
        for (int i = 0; i < getChildCount(); i++) {
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            dot.setColor(i == position % count ? Color.WHITE : 0x80888888);
            getChildAt(i).setBackground(dot);
        }
    }
}
