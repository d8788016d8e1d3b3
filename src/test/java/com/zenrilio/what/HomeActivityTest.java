/*
 * Checks under Robolectric how the home screen's invite list pages, by reading item counts from
 * the static HomeActivity.mAdapter. HomeScreenTest reuses the two static helpers. pull fetches the
 * list's refresh listener by reflection, so a test can fire pull-up and pull-down without touch
 * gestures. startHome runs the activity through setup and returns it once the first load is shown.
 * The assertions assume that a page holds 20 invites.
 */
package com.zenrilio.what;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zenrilio.what.activity.HomeActivity;
import com.zenrilio.what.bean.HomeResponse;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;

public class HomeActivityTest extends AppTest {

    @SuppressWarnings("unchecked")
    static PullToRefreshBase.OnRefreshListener2<ListView> pull(PullToRefreshListView list) throws Exception {
        // The field is looked up on PullToRefreshBase by name, so if the library renames it,
        // getDeclaredField throws NoSuchFieldException.
        Field field = PullToRefreshBase.class.getDeclaredField("mOnRefreshListener2");
        field.setAccessible(true);
        return (PullToRefreshBase.OnRefreshListener2<ListView>) field.get(list);
    }

    static HomeActivity startHome() throws Exception {
        final HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Both conditions must hold, so the caller gets the activity after the first page has been
        // displayed, not merely after the adapter exists.
        waitFor(() -> HomeActivity.mAdapter != null
                && home.findViewById(R.id.loading_procress).getVisibility() != View.VISIBLE);
        return home;
    }

    // The first page once (initData and onStart both load it), pull-up appends page two, pull-down reloads page one;
    // back from another screen the list starts again at page one and pull-up appends page two again
    @Test
    public void startShowsNearbyInvitesAndPages() throws Exception {
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity home = controller.get();
        waitFor(() -> HomeActivity.mAdapter != null);
        assertEquals(20, HomeActivity.mAdapter.getCount());
        HomeResponse.DataEntity.InvitesEntity first = (HomeResponse.DataEntity.InvitesEntity) HomeActivity.mAdapter.getItem(0);
        View row = HomeActivity.mAdapter.getView(0, null, null);
        assertEquals(first.getTitle(), ((TextView) row.findViewById(R.id.tv_home_title)).getText().toString());
        assertEquals(View.INVISIBLE, home.findViewById(R.id.loading_procress).getVisibility());

        PullToRefreshListView list = (PullToRefreshListView) home.findViewById(R.id.lv_home_list);
        pull(list).onPullUpToRefresh(list);
        waitFor(() -> HomeActivity.mAdapter.getCount() > 20);
        int all = HomeActivity.mAdapter.getCount();
        pull(list).onPullDownToRefresh(list);
        // The wait checks mAdapter for null before reading it, because the reload may replace the
        // adapter. It waits for the count to drop below all rather than for 20, so it cannot pass
        // before the reload lands.
        waitFor(() -> HomeActivity.mAdapter != null && HomeActivity.mAdapter.getCount() < all);
        assertEquals(20, HomeActivity.mAdapter.getCount());

        pull(list).onPullUpToRefresh(list);
        waitFor(() -> HomeActivity.mAdapter.getCount() == all);
        // Replays leaving and returning to the screen. If the next page to load were not reset,
        // the final pull-up would not bring the count back to all.
        controller.pause().stop().restart().start().resume();
        waitFor(() -> HomeActivity.mAdapter != null);
        assertEquals(20, HomeActivity.mAdapter.getCount());
        pull(list).onPullUpToRefresh(list);
        waitFor(() -> HomeActivity.mAdapter.getCount() > 20);
        assertEquals(all, HomeActivity.mAdapter.getCount());
    }
}
