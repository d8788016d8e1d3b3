package com.zenrilio.what.view.birthSelec;

import android.content.Context;
import android.util.AttributeSet;

/** 与 com.zenrilio.what.view.WheelView 是同一个滚轮 */
public class WheelView extends com.zenrilio.what.view.WheelView {

    public WheelView(Context context) {
        super(context);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
