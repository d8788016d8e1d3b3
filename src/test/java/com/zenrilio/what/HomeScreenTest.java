/*
 * Exercises the rest of the home screen under Robolectric: the sort popup, the sign-in gate,
 * login, the centre fan-out menu, per-row audio and the news badge. The static helpers wrap the
 * main looper and Robolectric shadows. Tests share the static HomeActivity.mAdapter and the App
 * preference stores. They use the AppTest helpers for clicks, waits, toasts, sign-in and the next
 * started intent, which is null when no screen was started.
 */
package com.zenrilio.what;

import static com.zenrilio.what.HomeActivityTest.pull;
import static com.zenrilio.what.HomeActivityTest.startHome;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zenrilio.what.activity.HomeActivity;
import com.zenrilio.what.activity.HomeNewsActivity;
import com.zenrilio.what.activity.LoginActivity;
import com.zenrilio.what.application.App;
import com.zenrilio.what.bean.HomeResponse.DataEntity.InvitesEntity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import stub.backend.BackendServer;

public class HomeScreenTest extends AppTest {

    static void animate() {
        // Advancing 300 ms of looper time runs the posted animation frames and end callbacks
        // without real sleeping. The tests assume the menu animations finish within that span.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    static void openMenu(HomeActivity home) {
        click(home, R.id.btn_center);
        animate();
    }

    static String screen(Intent intent) {
        // Short class names are relative to the app package, so ".activity.LoginActivity" becomes
        // "LoginActivity".
        return intent.getComponent().getShortClassName().replace(".activity.", "");
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    static void tapRow(HomeActivity home, int position) {
        ListView list = ((PullToRefreshListView) home.findViewById(R.id.lv_home_list)).getRefreshableView();
        // Header views occupy the first positions of the inner ListView, so a data position maps
        // to the click position only after adding getHeaderViewsCount.
        list.performItemClick(null, position + list.getHeaderViewsCount(), 0);
    }

    static PopupWindow popup() {
        // Nothing is cached, so each call sees whichever popup window the application shadow
        // recorded last.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    // The filter icon opens the popup, pressing it again closes it; each choice closes it and reloads in its order
    @Test
    public void filterReloadsListInChosenOrder() throws Exception {
        // Places the device at one store's coordinates, so that the distance order puts a row at
        // 0m first.
        locate(39.9087, 116.4605); // 鼎泰丰(国贸店)
        HomeActivity home = startHome();
        click(home, R.id.iv_actionbar_right);
        assertTrue(popup().isShowing());
        click(home, R.id.iv_actionbar_right);
        assertFalse(popup().isShowing());

        int[] rows = {R.id.rl_distance_near, R.id.rl_time_near, R.id.rl_price_high, R.id.rl_price_low};
        Comparator<InvitesEntity> price = Comparator.comparingDouble(v -> v.getService().getPrice());
        // Index i pairs across the arrays: the clicked popup row, its expected comparator, the
        // checked column and the expected first-row prefix.
        List<Comparator<InvitesEntity>> orders = Arrays.asList(Comparator.comparingInt(InvitesEntity::getDistance),
                Comparator.comparingLong(InvitesEntity::getTime), price.reversed(), price);
        // the first row: the store at the device's position, the soonest, the dearest, the cheapest
        int[] column = {R.id.tv_home_distance, R.id.tv_home_time, R.id.tv_home_price, R.id.tv_home_price};
        String[] first = {"0m", "1小时", "￥ 468.0", "￥ 68.0"};
        for (int i = 0; i < rows.length; i++) {
            click(home, R.id.iv_actionbar_right);
            assertTrue(popup().isShowing());
            popup().getContentView().findViewById(rows[i]).performClick();
            assertFalse(popup().isShowing());
            waitFor(() -> HomeActivity.mAdapter != null);
            assertEquals(20, HomeActivity.mAdapter.getCount());
            // Comparing each neighbouring pair with compare <= 0 proves the 20 rows are
            // non-decreasing in the chosen order. Equal keys may sit in any order.
            for (int k = 1; k < 20; k++) {
                assertTrue(orders.get(i).compare(HomeActivity.mAdapter.getItem(k - 1), HomeActivity.mAdapter.getItem(k)) <= 0);
            }
            // startsWith is used, so the row text may carry more after each prefix.
            assertTrue(text(HomeActivity.mAdapter.getView(0, null, null), column[i]).startsWith(first[i]));
        }
    }

    // Branches: a guest tapping an invite, 我的约事儿 or 个人中心 is sent to sign in, the messages icon tells him; signed in, an invite opens
    @Test
    public void guestIsSentToLoginSignedInIsNot() throws Exception {
        HomeActivity home = startHome();
        tapRow(home, 0);
        assertEquals("LoginActivity", screen(next(home)));
        // Each menu button needs the menu opened and animated first. The animate after the tap
        // lets the closing animation finish before the next round.
        for (int id : new int[]{R.id.btn_mydate, R.id.btn_person}) {
            openMenu(home);
            click(home, id);
            assertEquals("LoginActivity", screen(next(home)));
            animate();
        }
        click(home, R.id.iv_actionbar_left);
        assertEquals("未登录, 请登录后查看", toast());
        // For a guest the messages icon only shows the toast and starts no screen.
        assertNull(next(home));

        signIn("zhangwei", "123456");
        tapRow(home, 0);
        Intent intent = next(home);
        assertEquals("FoodInfoActivity", screen(intent));
        // The invite id travels as a String extra named data, so the adapter's id is converted
        // with String.valueOf before comparing.
        assertEquals(String.valueOf(HomeActivity.mAdapter.getItem(0).getId()), intent.getStringExtra("data"));
    }

    // Empty fields are refused, a wrong password shows the stand-in's message, the right one saves token and id and returns
    @Test
    public void loginSavesTokenAndReturns() throws Exception {
        LoginActivity login = start(LoginActivity.class, null);
        TextView account = login.findViewById(R.id.et_login_account), password = login.findViewById(R.id.et_login_password);
        account.setText("zhangwei");
        click(login, R.id.bt_login);
        // Asserted at once without waitFor, so this empty-field check happens before any backend
        // request.
        assertEquals("账号或密码不能为空", toast());
        password.setText("654321");
        click(login, R.id.bt_login);
        // A wrong password goes through the backend, so the test waits for its toast and then
        // checks that the login screen stays open.
        waitFor(() -> "用户名或密码错误".equals(toast()));
        assertFalse(login.isFinishing());
        password.setText("123456");
        click(login, R.id.bt_login);
        waitFor(login::isFinishing);
        Map<String, String> token = Collections.singletonMap("token", App.SP.getString("token", null));
        // Replaying the saved token against the backend route and getting code 1 shows the stored
        // value is accepted, not just non-null.
        assertEquals(1, ((Map<?, ?>) BackendServer.route("/apil/userFriend/friends", token)).get("code")); // a valid token
        assertEquals("2", App.USERSP.getString("userId", null));
    }

    // The centre button fans out three buttons (usable after the animation) that open their screens; the overlay closes it
    @Test
    public void centreMenuOpensScreensAndOverlayClosesIt() throws Exception {
        signIn("zhangwei", "123456");
        HomeActivity home = startHome();
        View send = home.findViewById(R.id.btn_senddate);
        home.findViewById(R.id.btn_center).performClick();
        assertEquals(View.VISIBLE, send.getVisibility());
        // Just after the click the button is visible but disabled; one 300 ms animate enables it.
        assertFalse(send.isEnabled()); // usable once fanned out
        animate();
        assertTrue(send.isEnabled());
        int[] buttons = {R.id.btn_senddate, R.id.btn_mydate, R.id.btn_person};
        String[] screens = {"SendDataActivity", "MyDataActivity", "PersonCenterActivity"};
        for (int i = 0; i < buttons.length; i++) {
            // Each button closes the menu as it opens its screen, as the GONE check confirms, so
            // from the second round the menu is reopened first.
            if (i > 0) openMenu(home);
            click(home, buttons[i]);
            assertEquals(screens[i], screen(next(home)));
            animate();
            assertEquals(View.GONE, home.findViewById(buttons[i]).getVisibility());
        }
        openMenu(home);
        click(home, R.id.lv_user_big_logo);
        animate();
        // The overlay unchecks the centre CheckBox and hides the fanned buttons without starting
        // any screen.
        assertFalse(((CheckBox) home.findViewById(R.id.btn_center)).isChecked());
        assertEquals(View.GONE, send.getVisibility());
        assertNull(next(home));
    }

    // A row's audio button plays that invite's audio, prepared without holding up the screen; rows without audio
    // hide the button
    @Test
    public void rowAudioButtonPlaysInviteAudio() throws Exception {
        HomeActivity home = startHome();
        PullToRefreshListView list = (PullToRefreshListView) home.findViewById(R.id.lv_home_list);
        // Loading a second page gives the loop below more rows to scan for an invite with audio.
        pull(list).onPullUpToRefresh(list);
        waitFor(() -> HomeActivity.mAdapter.getCount() > 20);
        int withAudio = 0;
        while (HomeActivity.mAdapter.getItem(withAudio).getAudioFile() == null) withAudio++;
        String url = HomeActivity.mAdapter.getItem(withAudio).getAudioFile(); // invite 1's
        // MediaInfo(5000, 2000) registers that source with a 5000 ms duration and a 2000 ms
        // preparation delay. That delay is why the looper is idled 2 s before playback is checked.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(5000, 2000));
        assertEquals(View.INVISIBLE, HomeActivity.mAdapter.getView(0, null, null).findViewById(R.id.iv_home_audio).getVisibility());
        long tapped = SystemClock.uptimeMillis();
        HomeActivity.mAdapter.getView(withAudio, null, null).findViewById(R.id.iv_home_audio).performClick();
        // Unchanged uptime across the click shows that the preparation delay was not spent on the
        // main thread during the click.
        assertEquals(tapped, SystemClock.uptimeMillis()); // the 2 s of fetching the audio don't block the screen
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(HomeActivity.mAdapter.getMp().isPlaying());
        assertEquals(DataSource.toDataSource(url), shadowOf(HomeActivity.mAdapter.getMp()).getDataSource());
    }

    // Each news broadcast is stored and counted on the badge (kept over a restart); the icon clears it and lists the news
    @Test
    public void newsBroadcastCountsAndIsListed() throws Exception {
        HomeActivity home = startHome();
        for (String title : new String[]{"邀请有人加入", "对方已付款"}) {
            RuntimeEnvironment.getApplication().sendBroadcast(new Intent("com.zenrilio.what.action.NEWS")
                    .putExtra("title", title).putExtra("context", title + "了").putExtra("createTime", "2026-12-10"));
            // Idling after each send delivers that broadcast to the receiver before the next one,
            // so the badge reaches 2.
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("2", text(home.findViewById(android.R.id.content), R.id.home_news_number));
        // A second startHome builds a fresh activity, which must read the count back from storage
        // rather than from the first instance's views.
        HomeActivity again = startHome(); // a restart reads the count back
        assertEquals("2", text(again.findViewById(android.R.id.content), R.id.home_news_number));

        signIn("zhangwei", "123456");
        click(again, R.id.iv_actionbar_left);
        assertEquals(View.INVISIBLE, again.findViewById(R.id.home_news_number).getVisibility());
        // With a null default, asserting "" proves that the key remains, holding an empty string,
        // rather than being removed.
        assertEquals("", App.SP.getString("newsNumber", null));
        Intent intent = next(again);
        assertEquals("HomeNewsActivity", screen(intent));
        HomeNewsActivity news = start(HomeNewsActivity.class, intent);
        ListView lv = news.findViewById(R.id.lv_home_news);
        // The news screen started from the captured intent lists both stored broadcasts.
        assertEquals(2, lv.getAdapter().getCount());
        View top = lv.getAdapter().getView(0, null, lv);
        assertEquals("对方已付款", text(top, R.id.tv_news_title)); // newest first
        assertEquals("对方已付款了", text(top, R.id.tv_news_context));
    }
}
