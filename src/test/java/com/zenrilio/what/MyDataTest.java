package com.zenrilio.what;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.content.Intent;
import android.graphics.Matrix;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.zenrilio.what.activity.FoodInfoActivity;
import com.zenrilio.what.activity.HomeActivity;
import com.zenrilio.what.activity.MyDataActivity;
import com.zenrilio.what.application.App;
import com.zenrilio.what.view.SwLin;

import de.greenrobot.event.EventBus;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import stub.backend.BackendServer;

public class MyDataTest extends AppTest {

    static View page(MyDataActivity my, int tab) {
        // Fragments are indexed in the order they were added, not by tab. A fresh activity that
        // opens the third tab has that page at index 1. Returns null until the page exists.
        return my.getFragmentManager().getFragments().size() > tab ? my.getFragmentManager().getFragments().get(tab).getView() : null;
    }

    /** Opens a tab (radio 0: the first, already shown) and waits for its list or its blank text. */
    static ListView tab(MyDataActivity my, int tab, int radio) throws Exception {
        if (radio != 0) click(my, radio);
        // An empty tab never sets an adapter, so the wait also ends when the blank text shows.
        waitFor(() -> page(my, tab) != null && (((ListView) page(my, tab).findViewById(R.id.lv_my_data)).getAdapter() != null
                || page(my, tab).findViewById(R.id.tv_blank).getVisibility() == View.VISIBLE));
        return (ListView) page(my, tab).findViewById(R.id.lv_my_data);
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** Where the underline's animation leaves it. */
    static float underlineX(MyDataActivity my) {
        Animation anim = ((ViewGroup) my.findViewById(R.id.underLine_container)).getChildAt(0).getAnimation();
        Transformation t = new Transformation();
        // Starting at 0 and sampling at 1000 ms yields the animation's end position, provided it
        // runs no longer than 1 s.
        anim.setStartTime(0);
        anim.getTransformation(1000, t);
        float[] v = new float[9];
        t.getMatrix().getValues(v);
        // The x translation of the underline. For example, on a 480 px display, the second tab
        // gives 160.
        return v[Matrix.MTRANS_X];
    }

    static void touch(View view, float... xs) {
        long now = SystemClock.uptimeMillis();
        for (int i = 0; i < xs.length; i++) {
            // The first x is DOWN, the last UP, those between MOVE. Two values make a tap.
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == xs.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            // Events are 20 ms apart at a fixed y of 20.
            view.dispatchTouchEvent(MotionEvent.obtain(now, now + i * 20, action, xs[i], 20, 0));
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    // After a rotation: the first tab's page is there once, not restored and added again; the old page no longer
    // listens for events
    @Test
    public void recreatedMyInvitesShowOnePage() throws Exception {
        signIn("zhangwei", "123456");
        ActivityController<MyDataActivity> controller = Robolectric.buildActivity(MyDataActivity.class).setup();
        tab(controller.get(), 0, 0);
        // Keeps the pre-rotation page so its EventBus registration can be checked afterwards.
        Fragment old = controller.get().getFragmentManager().getFragments().get(0);
        // recreate() goes through the same teardown and rebuild as a rotation.
        MyDataActivity again = controller.recreate().get();
        tab(again, 0, 0);
        assertEquals(1, again.getFragmentManager().getFragments().size());
        assertFalse(EventBus.getDefault().isRegistered(old));
    }

    // 我的约事儿 opens the invites on 将要见面; 我发起的 / 我参加的 list the published and joined ones, the underline
    // and the colour follow the tab, a row opens its invite
    @Test
    public void myInvitesTabsListAndOpenInvite() throws Exception {
        signIn("zhangwei", "123456");
        HomeActivity home = start(HomeActivity.class, null);
        click(home, R.id.btn_center);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        click(home, R.id.btn_mydate);
        Intent intent = next(home);
        assertEquals(MyDataActivity.class.getName(), intent.getComponent().getClassName());

        MyDataActivity my = start(MyDataActivity.class, intent);
        ListView will = tab(my, 0, 0);
        assertEquals(2, will.getCount());
        assertEquals("火锅AA有人吗", text(will.getChildAt(0), R.id.tv_title));
        // Position 0 is invite 5, which the food screen receives as the string "5".
        will.performItemClick(will.getChildAt(0), 0, 0);
        Intent food = next(my);
        assertEquals(FoodInfoActivity.class.getName(), food.getComponent().getClassName());
        assertEquals("5", food.getStringExtra("data"));

        ListView sent = tab(my, 1, R.id.rb_mainactivity_savings);
        assertEquals(6, sent.getCount()); // 3, 5, 7, 8, 10, 12 (not the deleted 11), newest first
        assertEquals("谁来请我吃烤鸭", text(sent.getChildAt(0), R.id.tv_title));
        int width = my.getWindowManager().getDefaultDisplay().getWidth();
        // Each tab moves the underline by a third of the display width (integer division, as the
        // activity computes it).
        assertEquals(width / 3, underlineX(my), 0.01);
        assertEquals(my.getResources().getColor(R.color.shollowBlue),
                ((RadioButton) my.findViewById(R.id.rb_mainactivity_savings)).getCurrentTextColor());

        ListView joined = tab(my, 2, R.id.rb_mainactivity_person);
        assertEquals(3, joined.getCount()); // 9, 4, 6
        assertEquals("素食轻享", text(joined.getChildAt(0), R.id.tv_title));
        assertEquals(2 * (width / 3), underlineX(my), 0.01);
    }

    // each tab's own empty branch (two through the bean, 我发起的 through its JSON parsing) shows the blank text
    @Test
    public void emptyTabsShowBlankText() throws Exception {
        // This account has no invites on any tab.
        signIn("team", "team123");
        MyDataActivity my = start(MyDataActivity.class, null);
        int[] radios = {0, R.id.rb_mainactivity_savings, R.id.rb_mainactivity_person};
        for (int i = 0; i < 3; i++) {
            // A null adapter is how an empty tab shows; no empty adapter is set.
            assertNull(tab(my, i, radios[i]).getAdapter());
            assertEquals(View.VISIBLE, page(my, i).findViewById(R.id.tv_blank).getVisibility());
        }
        App.EDIT.putString("token", "expired").commit(); // a failure without a body: the blank text and the message
        MyDataActivity lost = start(MyDataActivity.class, null);
        tab(lost, 1, R.id.rb_mainactivity_person); // the second page added
        assertEquals(View.VISIBLE, page(lost, 1).findViewById(R.id.tv_blank).getVisibility());
        assertEquals("token失效", toast());
    }

    // a published row slides open to its button; tapping an open row closes it, a closed one opens the invite;
    // touching another row closes the open one, and so does coming back to the tab
    @Test
    public void publishedRowSlidesOpenToItsButton() throws Exception {
        signIn("zhangwei", "123456");
        MyDataActivity my = start(MyDataActivity.class, null);
        ListView sent = tab(my, 1, R.id.rb_mainactivity_savings);
        View row = sent.getChildAt(0);
        SwLin sw = (SwLin) row.findViewById(R.id.layout);
        // Drags 150 px left and releases. Opening to screen 1 scrolls by exactly the button's
        // width.
        touch(sw, 250, 150, 100, 100);
        assertEquals(1, sw.getCurrentScreen());
        assertTrue(sw.getScrollX() > 0);
        assertEquals(row.findViewById(R.id.delete_btn).getWidth(), sw.getScrollX());
        // While the row is open, a tap on it only closes it and starts no screen.
        row.findViewById(R.id.name).performClick();
        assertEquals(0, sw.getCurrentScreen());
        assertNull(next(my));
        row.findViewById(R.id.name).performClick();
        // Row 0 is the newest published invite, 12.
        assertEquals("12", next(my).getStringExtra("data"));

        // Opens the row directly, so the next touch tests only the close-on-other-row rule.
        sw.showScreen(1);
        touch(sent.getChildAt(1).findViewById(R.id.layout), 100, 100);
        assertEquals(0, sw.getCurrentScreen());
        sw.showScreen(1);
        click(my, R.id.rb_mainactivity_market);
        // Leaving the tab and coming back must close the open row.
        click(my, R.id.rb_mainactivity_savings);
        assertEquals(0, sw.getCurrentScreen());
    }

    // the button of a met invite reads 收起 and only closes; otherwise cancelMyInvite answers the status at the time
    // (0 then 700 for 12, 100 for 3, 750 for 10) and each answer returns Home; a lost login fails
    @Test
    public void cancelAnswersByStatus() throws Exception {
        signIn("zhangwei", "123456");
        MyDataActivity my = start(MyDataActivity.class, null);
        ListView sent = tab(my, 1, R.id.rb_mainactivity_savings);
        // Published rows newest first: 12, 10, 8, 7, 5, 3. Position 3 is invite 7.
        View met = sent.getAdapter().getView(3, null, sent); // 7, met
        assertEquals("已见面", text(met, R.id.tv_time));
        assertEquals("收起", text(met, R.id.delete_btn));
        met.findViewById(R.id.delete_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(toast());
        assertNull(next(my));

        // Invite 12 is cancelled twice, for the first and the repeated answer. Then 3 (position 5)
        // and 10 (position 1).
        int[] rows = {0, 0, 5, 1};
        String[] says = {"恭喜您取消成功", "您已经主动取消该订单", "恭喜您取消成功,正在给您退款", "该订单已经超时退款"};
        for (int i = 0; i < rows.length; i++) {
            sent.getAdapter().getView(rows[i], null, sent).findViewById(R.id.delete_btn).performClick();
            String say = says[i];
            waitFor(() -> say.equals(toast()));
            assertEquals(HomeActivity.class.getName(), next(my).getComponent().getClassName());
        }
        assertTrue(my.isFinishing());
        // After the reset the signed-in session is gone, so the cancel fails.
        BackendServer.reset();
        sent.getAdapter().getView(4, null, sent).findViewById(R.id.delete_btn).performClick();
        waitFor(() -> toast().startsWith("取消失败"));
    }

    // rows are reused: the holder rides under a keyed tag, the row's tag stays the invite id the row click reads
    @Test
    public void reusedRowsShowTheirNewInvite() throws Exception {
        signIn("zhangwei", "123456");
        MyDataActivity my = start(MyDataActivity.class, null);
        ListView will = tab(my, 0, 0);
        ListView sent = tab(my, 1, R.id.rb_mainactivity_savings);
        Object[][] second = {{will, 4, "请你吃大董"}, {sent, 10, "烤鸭快过期了"}};
        for (Object[] c : second) {
            ListView list = (ListView) c[0];
            View row = list.getAdapter().getView(0, null, list);
            // The adapter rebinds the convertView it is given instead of inflating a new row.
            assertSame(row, list.getAdapter().getView(1, row, list));
            assertEquals(c[2], text(row, R.id.tv_title));
            // The tag must be the Integer invite id, not the holder, since the row click reads it.
            assertEquals(c[1], row.getTag());
            ((BaseAdapter) list.getAdapter()).notifyDataSetChanged();
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(12, sent.getChildAt(0).getTag());

        ListView joined = tab(my, 2, R.id.rb_mainactivity_person);
        // Position 2 in 我参加的 and position 3 in 我发起的 are met rows. Reusing them for row 0 must
        // restore the distance view and, on 我发起的, the 取消 button.
        for (Object[] c : new Object[][]{{joined, 2, ""}, {sent, 3, "取消"}}) { // a met row reused for one not met yet
            ListView list = (ListView) c[0];
            View row = list.getAdapter().getView((int) c[1], null, list);
            assertEquals("已见面", text(row, R.id.tv_time));
            list.getAdapter().getView(0, row, list);
            assertEquals(View.VISIBLE, row.findViewById(R.id.time_distance).getVisibility());
            if (list == sent) assertEquals(c[2], text(row, R.id.delete_btn));
        }
    }
}
