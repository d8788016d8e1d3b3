/*
 * Lays out every adapter item side by side in one row and scrolls by shifting child positions by
 * mScrollX. The data observer only marks the row dirty. The next onMeasure rebuilds all children
 * from the adapter, then onLayout clamps mScrollX and places the children left to right.
 * dispatchTouchEvent feeds each event to a GestureDetector: drags add to mScrollX and request a
 * layout, and taps are mapped to the child under the finger.
 */
package com.zenrilio.what.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;

/** 横向的列表: 条目从左到右排, 左右拖动滚动, 点按条目回调 OnItemClickListener */
public class HorizontalListView extends AdapterView<ListAdapter> {

    private ListAdapter mAdapter;
    /**
     * Set by the observer, including through setAdapter, and cleared only when fillChildren has
     * rebuilt the children.
     */
    private boolean mDataChanged;
    /**
     * Reset by onDown and set by the first scroll of a gesture. onInterceptTouchEvent returns it,
     * so children lose the rest of a drag.
     */
    private boolean mScrolling;
    /**
     * Content offset in pixels. It can go out of range between layouts; onLayout clamps it to 0
     * through the content width minus the inner width.
     */
    private int mScrollX;
    private final GestureDetector mGesture;

    private final DataSetObserver mObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            mDataChanged = true;
            requestLayout();
            invalidate();
        }

        @Override
        public void onInvalidated() {
            // Invalidation is treated like a change: the children are rebuilt from whatever the
            // adapter now reports.
            onChanged();
        }
    };

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mGesture = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Returning true lets the detector go on to report scroll and tap for this
                // gesture.
                mScrolling = false;
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                mScrolling = true;
                getParent().requestDisallowInterceptTouchEvent(true);
                // distanceX is the previous x minus the current x, so dragging left by 30 px adds
                // 30 and moves the content left.
                mScrollX += (int) distanceX;
                requestLayout();
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // Children are added in adapter order, so index i is also the adapter position.
                // Only x is tested because the row is a single line.
                for (int i = 0; i < getChildCount(); i++) {
                    View child = getChildAt(i);
                    if (e.getX() >= child.getLeft() && e.getX() < child.getRight()) {
                        performItemClick(child, i, mAdapter.getItemId(i));
                        return true;
                    }
                }
                return false;
            }
        });
    }

    @Override
    public ListAdapter getAdapter() {
        return mAdapter;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // Unregisters from the old adapter so its changes stop marking this view dirty.
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mObserver);
        }
        mAdapter = adapter;
        if (mAdapter != null) {
            mAdapter.registerDataSetObserver(mObserver);
        }
        // A new adapter starts at the left edge. The direct onChanged call forces a rebuild, and a
        // null adapter leaves no children.
        mScrollX = 0;
        mObserver.onChanged();
    }

    @Override
    public View getSelectedView() {
        return null;
    }

    @Override
    public void setSelection(int position) {
    }

    /** 按适配器重建子 View, 旧的子 View 交给 getView 复用 */
    private void fillChildren() {
        // Old children are saved by index and offered back to getView as the convertView for the
        // same position.
        View[] old = new View[getChildCount()];
        for (int i = 0; i < old.length; i++) {
            old[i] = getChildAt(i);
        }
        removeAllViewsInLayout();
        int count = mAdapter == null ? 0 : mAdapter.getCount();
        for (int i = 0; i < count; i++) {
            View child = mAdapter.getView(i, i < old.length ? old[i] : null, this);
            LayoutParams params = child.getLayoutParams();
            // addViewInLayout with true avoids requesting another layout while this measure pass
            // is running.
            addViewInLayout(child, -1, params == null ? generateDefaultLayoutParams() : params, true);
        }
        mDataChanged = false;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (mDataChanged) {
            // Rebuilding here rather than in onLayout lets the new children be measured in this
            // same pass.
            fillChildren();
        }
        int width = 0, height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            LayoutParams params = child.getLayoutParams();
            // Width is UNSPECIFIED, so each item takes its own width. Height follows the parent
            // spec less the vertical padding.
            child.measure(getChildMeasureSpec(MeasureSpec.UNSPECIFIED, 0, params.width),
                    getChildMeasureSpec(heightMeasureSpec, getPaddingTop() + getPaddingBottom(), params.height));
            width += child.getMeasuredWidth();
            height = Math.max(height, child.getMeasuredHeight());
        }
        // The row wants the sum of item widths and the tallest item's height, and resolveSize then
        // fits these to the parent's specs.
        setMeasuredDimension(resolveSize(width + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int contentWidth = 0;
        for (int i = 0; i < getChildCount(); i++) {
            contentWidth += getChildAt(i).getMeasuredWidth();
        }
        // Three 200 px items in a 500 px view with no padding give maxX 100. If the content fits,
        // maxX is 0 and the row cannot scroll.
        int maxX = Math.max(0, contentWidth - (r - l - getPaddingLeft() - getPaddingRight()));
        mScrollX = Math.max(0, Math.min(maxX, mScrollX));
        int left = getPaddingLeft() - mScrollX;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.layout(left, getPaddingTop(), left + child.getMeasuredWidth(), getPaddingTop() + child.getMeasuredHeight());
            left += child.getMeasuredWidth();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The detector sees every event before the children do, so drags and taps are caught even
        // when a child consumes them.
        mGesture.onTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Only events after a drag has started are taken from the children; down events and taps
        // still reach them.
        return mScrolling;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Claims every event that reaches it, so a gesture starting on empty space keeps arriving
        // at dispatchTouchEvent.
        return true;
    }
}
