/*
 * Draws a vertical wheel of adapter strings. The current item is drawn in black at full text size,
 * and its neighbours in gray at 80%, between two divider lines. Dragging moves a pixel offset, and
 * each full item height dragged moves the selection by one. In cyclic mode indices wrap around the
 * count; otherwise they are clamped to the ends. Lifting or cancelling the touch drops any partial
 * offset, so the wheel snaps back to the selected row.
 */
package com.zenrilio.what.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.zenrilio.what.adapter.WheelAdapter;
import com.zenrilio.what.utils.DensityUtil;

/** 滚轮选择器: 竖直拖动一格换一项, 中间一项高亮 */
public class WheelView extends View {

    /** 字号(dp) */
    public int TEXT_SIZE = 20;

    /**
     * The measured height is three rows. onDraw paints one more row above and below so that rows
     * half scrolled into view still appear.
     */
    private static final int VISIBLE_ITEMS = 3;

    private WheelAdapter mAdapter;
    private boolean mCyclic;
    private int mCurrentItem;
    /**
     * mOffset is the drag in pixels not yet turned into whole steps. After each move it stays
     * under one item height.
     */
    private float mLastY, mOffset;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setAdapter(WheelAdapter adapter) {
        mAdapter = adapter;
        // Re-applying the index against the new count pulls it back into range. With an empty
        // adapter it is left unchanged.
        setCurrentItem(mCurrentItem); // 新适配器项数更少时, 选中项收回到范围内
        requestLayout();
        invalidate();
    }

    public void setCyclic(boolean cyclic) {
        mCyclic = cyclic;
        invalidate();
    }

    public int getCurrentItem() {
        return mCurrentItem;
    }

    public void setCurrentItem(int index) {
        int count = getCount();
        if (count == 0) {
            return;
        }
        // With five items in cyclic mode, index -1 gives (-1 % 5 + 5) % 5 = 4 and index 7 gives 2.
        // In non-cyclic mode they clamp to 0 and 4.
        mCurrentItem = mCyclic ? (index % count + count) % count : Math.max(0, Math.min(count - 1, index));
        invalidate();
    }

    private int getCount() {
        return mAdapter == null ? 0 : mAdapter.getItemsCount();
    }

    private int itemHeight() {
        // A row is two text heights tall. For example, 20 dp at density 2 is 40 px, so one row is
        // 80 px.
        return DensityUtil.dip2px(getContext(), TEXT_SIZE) * 2;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int textSize = DensityUtil.dip2px(getContext(), TEXT_SIZE);
        int maxLength = mAdapter == null ? 2 : mAdapter.getMaximumLength();
        // The width allows two extra characters around the longest item, e.g. 40 px × (4 + 2) =
        // 240 px. Without an adapter it assumes length 2. resolveSize then applies the parent's
        // limits.
        setMeasuredDimension(resolveSize(textSize * (maxLength + 2), widthMeasureSpec),
                resolveSize(itemHeight() * VISIBLE_ITEMS, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = getCount();
        int textSize = DensityUtil.dip2px(getContext(), TEXT_SIZE);
        float centerY = getHeight() / 2f + mOffset;
        // VISIBLE_ITEMS / 2 is 1, so i runs from -2 to 2 with the current item at i = 0.
        for (int i = -VISIBLE_ITEMS / 2 - 1; i <= VISIBLE_ITEMS / 2 + 1; i++) {
            int index = mCurrentItem + i;
            if (mCyclic && count > 0) {
                index = (index % count + count) % count;
            } else if (index < 0 || index >= count) {
                continue;
            }
            mPaint.setColor(i == 0 ? Color.BLACK : Color.GRAY);
            mPaint.setTextSize(i == 0 ? textSize : textSize * 0.8f);
            // Subtracting half of ascent plus descent centres the glyphs on the row's line instead
            // of sitting them on the baseline.
            float y = centerY + i * itemHeight() - (mPaint.ascent() + mPaint.descent()) / 2;
            canvas.drawText(mAdapter.getItem(index), getWidth() / 2f, y, mPaint);
        }
        mPaint.setColor(Color.LTGRAY);
        float half = itemHeight() / 2f;
        canvas.drawLine(0, getHeight() / 2f - half, getWidth(), getHeight() / 2f - half, mPaint);
        canvas.drawLine(0, getHeight() / 2f + half, getWidth(), getHeight() / 2f + half, mPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = event.getY();
                // This keeps a scrolling parent from taking over the vertical drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                mOffset += event.getY() - mLastY;
                mLastY = event.getY();
                // 往下拖一格换成上一项, 往上拖一格换成下一项
                int steps = (int) (mOffset / itemHeight());
                mOffset -= steps * itemHeight();
                setCurrentItem(mCurrentItem - steps);
                // At the first or last item in non-cyclic mode, drag beyond the end is discarded
                // so the wheel cannot be pulled past it.
                if (!mCyclic && (mCurrentItem == 0 && mOffset > 0 || mCurrentItem == getCount() - 1 && mOffset < 0)) {
                    mOffset = 0;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // No fling or settle animation follows: the partial offset is simply dropped.
                mOffset = 0;
                break;
        }
        invalidate();
        return true;
    }
}
