/*
 * Lets the caller give the dot count directly for a looping pager whose adapter reports more pages
 * than real items; the modulo in showDots maps them back.
 */
package com.zenrilio.what.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/** 无限轮播用的圆点: 第 position % count 个选中 */
public class IndicatorLayouts extends IndicatorLayout {

    public IndicatorLayouts(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setViewPage(ViewPager viewPager, int count) {
        showDots(viewPager, count);
    }
}
