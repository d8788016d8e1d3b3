package com.zenrilio.what;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.volley.NoConnectionError;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zenrilio.what.activity.FoodInfoActivity;
import com.zenrilio.what.activity.OrderDetailActivity;
import com.zenrilio.what.activity.RestaurantActivity;
import com.zenrilio.what.activity.RestaurantTwoActivity;
import com.zenrilio.what.activity.SendDataActivity;
import com.zenrilio.what.adapter.SendDataAdapter;
import com.zenrilio.what.bean.FoodInfoResponse;
import com.zenrilio.what.bean.SendDataIndexResponse;
import com.zenrilio.what.net.HttpLoader;
import com.zenrilio.what.utils.TimeUtils;

import de.greenrobot.event.EventBus;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPausedSystemClock;

import java.util.Arrays;

@Config(shadows = RestaurantTest.BlockingSleep.class)
public class RestaurantTest extends AppTest {

    /** SystemClock.sleep blocks its thread as on a device: SendDataActivity's carousel thread turns a page every 3 s. */
    @Implements(SystemClock.class)
    public static class BlockingSleep extends ShadowPausedSystemClock {
        @Implementation
        protected static void sleep(long ms) {
            try {
                Thread.sleep(ms);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    private ActivityController<SendDataActivity> sendData;

    // the carousel thread turns pages until the activity is destroyed
    @After
    public void destroySendData() {
        if (sendData != null) sendData.destroy();
    }

    private SendDataActivity openSendData() throws Exception {
        sendData = Robolectric.buildActivity(SendDataActivity.class).setup();
        SendDataActivity a = sendData.get();
        waitFor(() -> ((ViewPager) a.findViewById(R.id.vp_send_data)).getAdapter() != null && list(a).getAdapter() != null);
        return a;
    }

    private static String texts(View root, int... ids) {
        StringBuilder s = new StringBuilder();
        for (int id : ids) s.append(s.length() == 0 ? "" : "|").append(((TextView) root.findViewById(id)).getText());
        return s.toString();
    }

    private static String texts(Activity a, int... ids) {
        return texts(a.getWindow().getDecorView(), ids);
    }

    private static ListView list(Activity a) {
        return ((PullToRefreshListView) a.findViewById(R.id.lv_send_data)).getRefreshableView();
    }

    private static SendDataAdapter services(Activity a) {
        return (SendDataAdapter) ((HeaderViewListAdapter) list(a).getAdapter()).getWrappedAdapter();
    }

    private static String ids(Activity a) {
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < services(a).getCount(); i++) s.append(i == 0 ? "" : ",").append(services(a).getItem(i).getId());
        return s.toString();
    }

    /** Taps row i (below the list's header). */
    private static Intent tapRow(Activity a, int i) {
        ListView lv = list(a);
        int position = lv.getHeaderViewsCount() + i;
        lv.performItemClick(lv.getAdapter().getView(position, null, lv), position, position);
        return next(a);
    }

    /** Opens the filter popup, chooses a row and waits for the rows in that order. */
    private static void order(Activity a, int row, String ids) throws Exception {
        click(a, R.id.iv_actionbar_right);
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(pop.isShowing());
        pop.getContentView().findViewById(row).performClick();
        assertFalse(pop.isShowing());
        waitFor(() -> ids.equals(ids(a)));
    }

    /** The restaurant screen: service, store, price, times, address; store photos with dots; the menu row shows and hides. */
    private static void assertRestaurant(Activity r, String shown, int photos, int dishes) throws Exception {
        assertEquals(shown, texts(r, R.id.restautant_name, R.id.tv_lunch_address, R.id.tv_lunch_price, R.id.tv_lunch_time,
                R.id.tv_supper_time, R.id.tv_restautant_place));
        ViewPager pager = (ViewPager) r.findViewById(R.id.vp_main);
        waitFor(() -> pager.getAdapter() != null);
        assertEquals(photos, pager.getAdapter().getCount());
        assertEquals(photos, ((ViewGroup) r.findViewById(R.id.indicate_main)).getChildCount());
        ViewGroup menu = (ViewGroup) r.findViewById(R.id.content_inflater);
        click(r, R.id.rl_about_dinner);
        waitFor(() -> menu.getChildCount() == dishes);
        assertNotNull(r.findViewById(R.id.iv_arrow).getAnimation());
        click(r, R.id.rl_about_dinner);
        assertEquals(0, menu.getChildCount());
    }

    // An invite's restaurant row -> RestaurantTwoActivity with that service; back opens the invite again
    @Test
    public void inviteRestaurantShowsServiceStorePhotosAndMenu() throws Exception {
        signIn("zhangwei", "123456");
        FoodInfoActivity info = FoodInfoTest.open("1");
        String title = texts(info, R.id.tv_date_title);
        click(info, R.id.ll_foodinfo_to_resterent);
        Intent intent = next(info);
        assertEquals(RestaurantTwoActivity.class.getName(), intent.getComponent().getClassName());
        RestaurantTwoActivity r = start(RestaurantTwoActivity.class, intent);
        assertRestaurant(r, "麻辣火锅双人餐|海底捞(三里屯店)|￥ 198.0|午餐:11:00-14:00|晚餐:17:00-22:00|北京市朝阳区三里屯路", 2, 5);

        click(r, R.id.iv_actionbar_left);
        assertTrue(r.isFinishing());
        FoodInfoActivity back = start(FoodInfoActivity.class, next(r));
        waitFor(() -> title.equals(texts(back, R.id.tv_date_title)));
    }

    // Hot services as an endless carousel with dots, the services list, a row -> order detail -> restaurant
    @Test
    public void chooseRestaurantShowsHotServicesListAndDetails() throws Exception {
        SendDataActivity a = openSendData();
        assertEquals(View.VISIBLE, a.findViewById(R.id.tv_suggest_restant).getVisibility());
        ViewPager hot = (ViewPager) a.findViewById(R.id.vp_send_data);
        ViewGroup dots = (ViewGroup) a.findViewById(R.id.indicate_main);
        assertEquals(Integer.MAX_VALUE, hot.getAdapter().getCount());
        assertEquals(4, dots.getChildCount());
        int page = hot.getCurrentItem();
        assertTrue(page >= 400);
        for (int i = 0; i < 4; i++) // the dot of the page shown is white
            assertEquals(i == page % 4, ((GradientDrawable) dots.getChildAt(i).getBackground()).getColor().getDefaultColor() == Color.WHITE);

        assertEquals("1,2,3,4,5,6,7,8", ids(a));
        assertTrue(texts(services(a).getView(2, null, null), R.id.tv_data_name, R.id.tv_data_addr, R.id.tv_data_price,
                R.id.tv_data_distence).matches("鼎泰丰\\(国贸店\\)\\|国贸商城B1层\\|￥ 156\\|[\\d.]+km"));
        Intent intent = tapRow(a, 2);
        assertEquals(OrderDetailActivity.class.getName(), intent.getComponent().getClassName());
        OrderDetailActivity detail = start(OrderDetailActivity.class, intent);
        String shown = "小笼包精选套餐|鼎泰丰(国贸店)|￥ 156|午餐:10:30-14:00|晚餐:17:00-21:30|北京市朝阳区建国门外大街";
        assertEquals(shown, texts(detail, R.id.tv_order_service_name, R.id.tv_order_store_name, R.id.tv_order_price,
                        R.id.tv_order_lunch_time, R.id.tv_order_supper_time, R.id.tv_order_address));
        click(detail, R.id.rl_order_restaurant);
        RestaurantActivity r = start(RestaurantActivity.class, next(detail));
        assertRestaurant(r, shown, 2, 4);
    }

    // each ordering of the filter; pull-down reloads in the chosen one from the device's new place; an empty next page
    // keeps the rows and what their taps open
    @Test
    public void filterOrdersServicesAndPullsKeepIt() throws Exception {
        locate(39.98, 116.3162); // 378 m from 西贝莜面村(中关村店)
        SendDataActivity a = openSendData();
        order(a, R.id.rl_price_high, "6,2,1,3,4,5,8,7");
        order(a, R.id.rl_price_low, "7,8,5,4,3,1,2,6");
        order(a, R.id.rl_female, "1,2,3,4,6,7,8,5"); // most open invites published there by women first
        order(a, R.id.rl_male, "2,3,5,4,6,7,8,1");
        order(a, R.id.rl_distance_near, "4,2,6,1,7,5,3,8");
        assertEquals("378m", texts(services(a).getView(0, null, null), R.id.tv_data_distence));

        locate(39.9965, 116.465); // near 外婆家(望京店)
        PullToRefreshListView ptr = (PullToRefreshListView) a.findViewById(R.id.lv_send_data);
        HomeActivityTest.pull(ptr).onPullDownToRefresh(ptr);
        waitFor(() -> "5,1,7,6,3,8,2,4".equals(ids(a)));
        int logs = ShadowLog.getLogs().size();
        HomeActivityTest.pull(ptr).onPullUpToRefresh(ptr);
        waitFor(() -> ShadowLog.getLogs().subList(logs, ShadowLog.getLogs().size()).stream()
                .anyMatch(l -> l.msg.startsWith("sendDataResponse.getCode()"))); // the (empty) page has arrived
        assertEquals("5,1,7,6,3,8,2,4", ids(a));
        tapRow(a, 0);
        assertEquals(5, EventBus.getDefault().getStickyEvent(SendDataIndexResponse.DataEntity.ServicesEntity.class).getId());
    }

    // Without a chosen service (a restored screen): the restaurant screens open empty, their menu row off;
    // a failed pull-up still ends the list's refresh
    @Test
    public void restaurantWithoutServiceAndFailedPullUp() throws Exception {
        EventBus.getDefault().removeStickyEvent(FoodInfoResponse.DataEntity.DetailEntity.ServicesEntity.class);
        EventBus.getDefault().removeStickyEvent(SendDataIndexResponse.DataEntity.ServicesEntity.class);
        for (Class<? extends Activity> c : Arrays.asList(RestaurantTwoActivity.class, RestaurantActivity.class))
            assertFalse(Robolectric.buildActivity(c).setup().get().findViewById(R.id.rl_about_dinner).isClickable());

        SendDataActivity a = openSendData();
        PullToRefreshListView ptr = (PullToRefreshListView) a.findViewById(R.id.lv_send_data);
        ptr.setRefreshing(false); // a finger's pull-up: refreshing, then the next page is asked for
        HomeActivityTest.pull(ptr).onPullUpToRefresh(ptr);
        HttpLoader.cancelRequest(HomeActivityTest.pull(ptr));
        a.onGetResponseError(5200, new NoConnectionError());
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(ptr.isRefreshing());
    }

    // metres under 1000 as "…m", else "…km" with one decimal
    @Test
    public void distanceInMetresOrKilometres() {
        assertEquals("999m", TimeUtils.getDistence("999"));
        assertEquals("1.0km", TimeUtils.getDistence("1000"));
    }
}
