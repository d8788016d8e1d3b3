package com.zenrilio.what;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.zenrilio.what.activity.StartDateActivity;
import com.zenrilio.what.adapter.HourAdapter;
import com.zenrilio.what.view.WheelView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

public class StartDateTest extends AppTest {

    static PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** The texts the wheel draws, top to bottom. */
    static String drawn(WheelView wheel) {
        wheel.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        wheel.layout(0, 0, 100, 300);
        Canvas canvas = new Canvas(Bitmap.createBitmap(100, 300, Bitmap.Config.ARGB_8888));
        wheel.draw(canvas);
        ShadowCanvas shadow = shadowOf(canvas);
        StringBuilder texts = new StringBuilder();
        for (int i = 0; i < shadow.getTextHistoryCount(); i++) {
            texts.append(i == 0 ? "" : " ").append(shadow.getDrawnTextEvent(i).text);
        }
        return texts.toString();
    }

    /** Drags the wheel vertically by dy pixels (negative: upwards). */
    static void drag(WheelView wheel, float dy) {
        wheel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 50, 150, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 50, 150 + dy, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 50, 150 + dy, 0));
    }

    // 附近 pop (left list switches the right one, a right item or 按距离排序 toasts and closes), 时间 pop's wheels
    @Test
    public void nearbyAndTimePopups() throws Exception {
        StartDateActivity activity = start(StartDateActivity.class, null);
        click(activity, R.id.rl_nearby);
        PopupWindow nearby = popup();
        assertTrue(nearby.isShowing());
        ListView left = (ListView) nearby.getContentView().findViewById(R.id.listView1);
        ListView right = (ListView) nearby.getContentView().findViewById(R.id.listView2);
        assertEquals("500米以内", right.getAdapter().getItem(0));
        left.performItemClick(null, 1, 1);
        assertEquals(6, right.getAdapter().getCount());
        right.performItemClick(null, 1, 1);
        assertEquals("热门商区望京", toast());
        assertFalse(nearby.isShowing());
        click(activity, R.id.rl_nearby);
        assertTrue(nearby.isShowing());
        left.performItemClick(null, 2, 2);
        assertEquals("按距离排序", toast());
        assertFalse(nearby.isShowing());

        click(activity, R.id.rl_time);
        View time = popup().getContentView();
        assertTrue(popup().isShowing());
        WheelView beginHour = (WheelView) time.findViewById(R.id.begintime_hour);
        assertEquals("17 18 19", drawn(beginHour));
        assertEquals("0 15 30", drawn((WheelView) time.findViewById(R.id.endtime_minute)));
        drag(beginHour, -61);
        assertEquals(1, beginHour.getCurrentItem());
        assertEquals("17 18 19 20", drawn(beginHour));
        time.findViewById(R.id.btn_ensure_time).performClick();
        List<ShadowLog.LogItem> logs = ShadowLog.getLogs();
        assertEquals("1", logs.get(logs.size() - 1).msg);
    }

    // WheelView's current item stays within the items: non-cyclic it stops at the ends, cyclic it wraps around
    @Test
    public void wheelCurrentItemBounds() {
        WheelView wheel = new WheelView(RuntimeEnvironment.getApplication());
        new FrameLayout(RuntimeEnvironment.getApplication()).addView(wheel);
        wheel.setAdapter(new HourAdapter(new String[]{"0", "15", "30", "45"}));
        wheel.setCurrentItem(9);
        assertEquals(3, wheel.getCurrentItem());
        drag(wheel, -500);
        assertEquals(3, wheel.getCurrentItem());
        drag(wheel, 500);
        assertEquals(0, wheel.getCurrentItem());
        wheel.setCurrentItem(-1);
        assertEquals(0, wheel.getCurrentItem());
        wheel.setCyclic(true);
        wheel.setCurrentItem(-1);
        assertEquals(3, wheel.getCurrentItem());
        drag(wheel, -41);
        assertEquals(0, wheel.getCurrentItem());
    }
}
