/*
 * An ImageView subclass that adds no behaviour. It offers only the two usual constructors, for
 * code and for XML inflation.
 */
package com.zenrilio.what.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/** 横向相册里的图片 */
public class MyImageView extends ImageView {

    public MyImageView(Context context) {
        super(context);
    }

    public MyImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
