/*
 * Makes a swipe-to-reveal row. The first child fills the width, the second sits just past the
 * right edge, and the view scrolls by the second child's width to show it. handleTouch runs from
 * both onInterceptTouchEvent and onTouchEvent. A horizontal drag beyond the touch slop is taken
 * from the children and follows the finger. On release the row snaps to the nearer state and
 * reports it through ScreenListener, keyed by the view's tag as text. The listener can block a
 * touch at its down event, and is told canTouch(true) when that touch ends.
 */
package com.zenrilio.what.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

import com.zenrilio.what.nsminterface.ScreenListener;

/**
 * 可左滑的条目: 第一个子 View 是占满宽度的内容, 第二个是藏在右边的按钮.
 * 左滑露出按钮(第 1 屏), 右滑收起(第 0 屏).
 */
public class SwLin extends LinearLayout {

    private ScreenListener mListener;
    /**
     * 0 shows the content and 1 shows the button. onLayout re-applies it, so the state survives
     * relayouts.
     */
    private int mCurrentScreen = 0;
    private final int mTouchSlop;
    private float mDownX, mDownY, mLastX;
    /**
     * mDragging marks a horizontal drag owned by this view. mBlocked means the listener refused
     * the touch at down, so the whole gesture is swallowed.
     */
    private boolean mDragging, mBlocked;

    public SwLin(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setScreenListener(ScreenListener listener) {
        mListener = listener;
    }

    public int getCurrentScreen() {
        return mCurrentScreen;
    }

    public void showScreen(int which) {
        mCurrentScreen = which;
        // Jumps with no animation.
        scrollTo(which == 1 ? menuWidth() : 0, 0);
        if (mListener != null) {
            mListener.changeScreen(which, String.valueOf(getTag()));
        }
    }

    private int menuWidth() {
        // Returns 0 when only the content child exists, so a swipe cannot move the row.
        return getChildCount() > 1 ? getChildAt(1).getMeasuredWidth() : 0;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // At least one child is required here.
        View content = getChildAt(0);
        content.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                getChildMeasureSpec(heightMeasureSpec, 0, content.getLayoutParams().height));
        int height = content.getMeasuredHeight();
        if (getChildCount() > 1) {
            View menu = getChildAt(1);
            // The button keeps its own width but is forced to the content's height.
            menu.measure(getChildMeasureSpec(MeasureSpec.UNSPECIFIED, 0, menu.getLayoutParams().width),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l, height = b - t;
        getChildAt(0).layout(0, 0, width, height);
        if (getChildCount() > 1) {
            getChildAt(1).layout(width, 0, width + menuWidth(), height);
        }
        scrollTo(mCurrentScreen == 1 ? menuWidth() : 0, 0);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return handleTouch(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // The down was already handled through onInterceptTouchEvent, so it is not processed
        // twice. Returning true keeps the rest of the gesture coming.
        if (ev.getAction() != MotionEvent.ACTION_DOWN) {
            handleTouch(ev);
        }
        return true;
    }

    /** 返回 true 时由本 View 接管这次触摸 */
    private boolean handleTouch(MotionEvent ev) {
        float x = ev.getX(), y = ev.getY();
        // For up and cancel this keeps the value from before the flags are cleared, so the view
        // still claims the end of a gesture it owned.
        boolean takeOver = mBlocked || mDragging;
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = mLastX = x;
                mDownY = y;
                mDragging = false;
                mBlocked = mListener != null && mListener.startTouch(String.valueOf(getTag()));
                takeOver = mBlocked;
                break;
            case MotionEvent.ACTION_MOVE:
                // A drag starts only past the slop and when the move is more horizontal than
                // vertical. With slop 8, moving 20 px across and 5 px down starts it; 5 across and
                // 20 down leaves it to the parent.
                if (!mBlocked && !mDragging && Math.abs(x - mDownX) > mTouchSlop
                        && Math.abs(x - mDownX) > Math.abs(y - mDownY)) {
                    mDragging = true;
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                if (mDragging) {
                    // A finger moving left makes mLastX - x positive, which scrolls toward the
                    // button. The result is clamped to 0 through menuWidth.
                    int scrollX = getScrollX() + (int) (mLastX - x);
                    scrollTo(Math.max(0, Math.min(menuWidth(), scrollX)), 0);
                }
                mLastX = x;
                takeOver = mBlocked || mDragging;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mBlocked) {
                    // mBlocked can only be true when a listener was set at down.
                    mListener.canTouch(true);
                } else if (mDragging) {
                    // With a 200 px button, release at scroll 120 opens it; at 100 it closes.
                    showScreen(getScrollX() > menuWidth() / 2 ? 1 : 0);
                }
                mBlocked = false;
                mDragging = false;
                break;
        }
        return takeOver;
    }
}
