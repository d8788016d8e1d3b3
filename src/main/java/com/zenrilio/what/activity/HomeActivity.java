/*
 * Shows a paged list of invites fetched from the nearInvites endpoint, with pull-down to reload
 * from page 0 and pull-up to append the next page of 20. Every request uses request code 1000 and
 * lands in onGetResponseSuccess. That method builds a new HomeAdapter when mAdapter is null and
 * otherwise appends to homeResponse. Resetting mAdapter to null is how onStart, pull-down and the
 * filter popup force a fresh list. A centre checkbox fans out three shortcut buttons using the
 * AnimatorSets built in initData, and the message badge is fed from SharedPreferences and from
 * HomeNewsNumber events.
 */
package com.zenrilio.what.activity;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zenrilio.what.R;
import com.zenrilio.what.adapter.HomeAdapter;
import com.zenrilio.what.application.App;
import com.zenrilio.what.base.BaseActivity;
import com.zenrilio.what.bean.HomeResponse;
import com.zenrilio.what.bean.RBResponse;
import com.zenrilio.what.eventbusobj.HomeNewsNumber;
import com.zenrilio.what.net.HttpLoader;
import com.zenrilio.what.utils.DensityUtil;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

import org.seny.android.utils.ALog;
import org.seny.android.utils.ActivityUtils;
import org.seny.android.utils.MyToast;

/**
 * Acts as its own ResponseListener for the HTTP calls and as the click listener for the three
 * shortcut buttons and the four filter rows.
 */
public class HomeActivity extends BaseActivity implements HttpLoader.ResponseListener, View.OnClickListener {

    private PullToRefreshListView mListView;
    // 点击展开小按钮
    private boolean isspread = false;
    // 小按钮展开的距离
    private int animationDistance = 120;
    // 三个小按钮动画效果，展开，关闭
    private AnimatorSet set_start;
    private AnimatorSet set_end;
    // 3个按钮中心的checkbox
    private CheckBox btn_center;
    private Button btn_senddate;
    private Button btn_mydate;
    private Button btn_person;
    // 加载动画图标
    private ImageView progressbar;
    // 按钮图标数组
    private static final int[] ITEM_DRAWABLES = {
            R.drawable.btn_mydate, R.drawable.btn_senddate, R.drawable.btn_person,
    };
    // 加载按钮布局
    private RelativeLayout loading_procress;
    // 页数
    private int page = 0;
    private RelativeLayout main_titlebar;
    // 筛选结果网络请求参数
    private String orderby;
    // 筛选结果标题栏按钮布局
    private RelativeLayout rlDistanceNear;
    private RelativeLayout rlTimeNear;
    private RelativeLayout rlPriceHigh;
    private RelativeLayout rlPriceLow;
    // 筛选结果选项
    private CheckBox cbDistanceNear;
    private CheckBox cbTimeNear;
    private CheckBox cbPriceHigh;
    private CheckBox cbPriceLow;
    // 筛选pop是否显示
    private boolean popIsShow;
    // 筛选结果pop
    private PopupWindow popupWindow_select;
    /**
     * Holds the accumulated invites; later pages are appended to its invite list, and the adapter
     * is built on this same object.
     */
    private HomeResponse homeResponse = new HomeResponse();
    // 是否有更多数据
    private boolean hasMore = true;
    private boolean isAnimationEnd = true;
    /**
     * Both this field and lv_user_big_logo are looked up with the same id, so they refer to one
     * view; the adapter receives it through this field, while the listeners in this class use the
     * other.
     */
    private LinearLayout ll_user_big_logo;
    private LinearLayout lv_user_big_logo;
    private TextView mHomeNewsNumber;
    /**
     * Null means the next successful response replaces the list instead of appending to it.
     */
    public static HomeAdapter mAdapter;

    @Override
    protected int initContentView() {
        return R.layout.activity_home;
    }

    @Override
    protected void initActionBarView() {
        // The action bar views come from BaseActivity; the left slot opens messages and the right
        // slot toggles the filter popup.
        mIvActionbarLeft.setVisibility(View.VISIBLE);
        mIvActionbarLeft.setImageResource(R.drawable.have_message);
        ((TextView) findViewById(R.id.tv_actionbar_left)).setText("消息");
        mIvActionbarMiddle.setVisibility(View.VISIBLE);
        mIvActionbarMiddle.setImageResource(R.drawable.logox2);
        mTvActionbarMiddle.setVisibility(View.INVISIBLE);
        mIvActionbarRight.setVisibility(View.VISIBLE);
        mIvActionbarRight.setImageResource(R.drawable.filter);
        ((TextView) findViewById(R.id.tv_actionbar_right)).setText("筛选");
    }

    @Override
    protected void initView() {
        loading_procress = (RelativeLayout) findViewById(R.id.loading_procress);
        progressbar = (ImageView) findViewById(R.id.progress_bar_rotation);
        mListView = (PullToRefreshListView) findViewById(R.id.lv_home_list);

        btn_center = (CheckBox) findViewById(R.id.btn_center);
        btn_mydate = (Button) findViewById(R.id.btn_mydate);
        btn_senddate = (Button) findViewById(R.id.btn_senddate);
        btn_person = (Button) findViewById(R.id.btn_person);
        ll_user_big_logo = (LinearLayout)findViewById(R.id.lv_user_big_logo);
        main_titlebar = (RelativeLayout) findViewById(R.id.main_titlebar);
        lv_user_big_logo = (LinearLayout) findViewById(R.id.lv_user_big_logo);
        // With BOTH enabled, OnRefreshListener2 below gets separate callbacks for pulling down and
        // pulling up.
        mListView.setMode(PullToRefreshBase.Mode.BOTH); // 下拉刷新和上拉加载更多

        mHomeNewsNumber = (TextView) findViewById(R.id.home_news_number);

    }

    @Override
    protected void onStart() {
        super.onStart();

        // When the "loginbeT" preference is true the login screen is launched, but the rest of
        // onStart still runs and the list still reloads.
        boolean isTo = App.SP.getBoolean("loginbeT", false);
        if (isTo) {
            ActivityUtils.startActivity(this, LoginActivity.class);
        }

        // Clearing the adapter and the paging state before getData makes the response rebuild the
        // list from page 0 with the default order. This drops any filter chosen before the
        // activity was stopped.
        mAdapter = null;
        page = 0; // getData 重新加载第一页(默认排序)
        hasMore = true;
        orderby = null;
        getData();
        if (mListView != null) {
            mListView.getRefreshableView().setSelection(0);
        }

        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }

        // Only a non-empty stored count shows the badge; an empty value leaves its visibility as
        // it was.
        String newsNumber = App.SP.getString("newsNumber", "");
        if (!TextUtils.isEmpty(newsNumber)) {
            mHomeNewsNumber.setVisibility(View.VISIBLE);
            mHomeNewsNumber.setText(newsNumber);
        }
    }

    @Override
    protected void onPause() {
        // Collapses the shortcut menu so it is closed when the user returns. set_end's end
        // listener then hides the buttons and re-enables the centre checkbox.
        btn_center.setChecked(false);
        set_end.setDuration(200).start();
        ((RelativeLayout) btn_center.getParent()).setBackgroundResource(0);
        isspread = false;
        lv_user_big_logo.setClickable(false);
        btn_mydate.setVisibility(View.GONE);
        btn_person.setVisibility(View.GONE);
        btn_senddate.setVisibility(View.GONE);


        // Each preference write is committed on its own; "taAudioDuration" is reset to the string
        // "0", not removed.
        App.EDIT.putString("taVideo", null).commit();
        App.EDIT.putString("taAudioDuration", "0").commit();
        super.onPause();
    }

    @TargetApi(23)
    @Override
    protected void initListener() {
        // 列表条目点击事件
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The default here is null, so only a missing token sends the user to login; this
                // check differs from toPersonAct and the message button, which treat an empty
                // string as logged out.
                String token = App.SP.getString("token", null);
                if (token == null) ActivityUtils.startActivity(HomeActivity.this, LoginActivity.class);
                else {
                    // The adapter's items are InvitesEntity objects; the id is saved to
                    // preferences and also passed directly to FoodInfoActivity.
                    HomeResponse.DataEntity.InvitesEntity item = (HomeResponse.DataEntity.InvitesEntity) parent.getItemAtPosition(position);
                    String inviteId = String.valueOf(item.getId());
                    App.EDIT.putString("inviteId", inviteId).commit();
                    ActivityUtils.startActivityForData(HomeActivity.this, FoodInfoActivity.class, inviteId);
                }
            }
        });

        mIvActionbarLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The badge and its stored count are cleared before the login check, so tapping
                // clears them even when the user is not logged in.
                mHomeNewsNumber.setText("");
                mHomeNewsNumber.setVisibility(View.INVISIBLE);
                App.EDIT.putString("newsNumber", "").commit();
                if(TextUtils.isEmpty(App.SP.getString("token", ""))) {
                    MyToast.showConterToast(HomeActivity.this, "未登录, 请登录后查看");
                } else {
                    ActivityUtils.startActivity(HomeActivity.this, HomeNewsActivity.class);
                }
            }
        });

        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            // 下拉事件
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Resetting homeResponse and mAdapter sends the response down the new-adapter
                // path, replacing the list. An active filter is kept because orderby is passed
                // again.
                homeResponse = new HomeResponse();
                mAdapter = null;
                page = 0; // 当前请求页数初始化
                HashMap<String, String> param = new HashMap<String, String>();
                param.put("page", 0 + "");
                param.put("pageSize", "20");
                if (orderby != null) param.put("orderby", orderby);
                // Request code 1000 is the value onGetResponseSuccess checks for.
                HttpLoader.get("http://api.app.example/apin/invite/nearInvites", param, HomeResponse.class, 1000, HomeActivity.this, false)
                        .setTag(this);
                hasMore = true; // 重新请求，认为有更多的数据
            }

            // 上拉加载更多
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // hasMore is cleared only when an appended page reports no more data. The refresh
                // indicator is then closed through post, so it runs after this callback returns
                // rather than inside it.
                if (!hasMore) { // 没有更多数据
                    refreshView.post(new Runnable() {
                        @Override
                        public void run() {
                            mListView.onRefreshComplete();
                        }
                    });
                } else {
                    // Pages count from 0, so the first pull-up after a reload asks for page 1. The
                    // response is then appended because mAdapter is non-null.
                    page++; // 页数+1
                    HashMap<String, String> param = new HashMap<String, String>();
                    param.put("page", "" + page);
                    param.put("pageSize", "20");
                    if (orderby != null) param.put("orderby", orderby);
                    HttpLoader.get("http://api.app.example/apin/invite/nearInvites", param, HomeResponse.class, 1000, HomeActivity.this, false)
                            .setTag(this);
                    ALog.d("page" + page);
                }
            }
        });


        // 聚餐中心点击事件
        btn_center.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // All four buttons stay disabled while the 200 ms expand animation runs;
                // set_start's end listener enables them again, so taps cannot land mid-animation.
                if (isChecked) {
                    btn_mydate.setVisibility(View.VISIBLE);
                    btn_person.setVisibility(View.VISIBLE);
                    btn_senddate.setVisibility(View.VISIBLE);
                    set_start.setDuration(200).start();
                    ((RelativeLayout) btn_center.getParent()).setBackgroundResource(R.drawable.home_bg);
                    isspread = true;
                    lv_user_big_logo.setClickable(true);
                    btn_mydate.setEnabled(false);
                    btn_person.setEnabled(false);
                    btn_senddate.setEnabled(false);
                    btn_center.setEnabled(false);
                } else {
                    // The background and the GONE visibility are left for set_end's end listener,
                    // so the buttons stay visible while they slide back.
                    set_end.setDuration(200).start();
                    isspread = false;
                    lv_user_big_logo.setClickable(false);
                    btn_mydate.setEnabled(false);
                    btn_person.setEnabled(false);
                    btn_senddate.setEnabled(false);
                    btn_center.setEnabled(false);

                }
            }
        });
        // 三个小按钮的点击事件
        btn_mydate.setOnClickListener(HomeActivity.this);
        btn_senddate.setOnClickListener(HomeActivity.this);
        btn_person.setOnClickListener(HomeActivity.this);


        mIvActionbarRight.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // popIsShow tracks whether the popup was opened from here; the filter rows in
                // onClick also reset it when they dismiss the popup.
                if (popIsShow) {
                    if (popupWindow_select != null) {
                        popupWindow_select.dismiss();
                        popIsShow = false;
                    }
                } else {
                    showPop();
                    popIsShow = true;
                }
            }
        });

        lv_user_big_logo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the dim overlay collapses the menu the same way as unchecking the centre
                // checkbox.
                set_end.setDuration(200).start();
                isspread = false;
                lv_user_big_logo.setClickable(false);
                btn_mydate.setEnabled(false);
                btn_person.setEnabled(false);
                btn_senddate.setEnabled(false);
                btn_center.setEnabled(false);
                lv_user_big_logo.setClickable(false);
                // If the checkbox was checked, this fires its change listener, which starts
                // set_end again and disables the buttons until it ends.
                btn_center.setChecked(false);
            }
        });
    }

    // 展开筛选
    private void showPop() {
        // A fresh content view is inflated on every call and the row fields and their listeners
        // are bound to it. The PopupWindow itself is built only once, on the first call.
        View view = LayoutInflater.from(this).inflate(R.layout.pop_home_select, null);
        rlDistanceNear = (RelativeLayout) view.findViewById(R.id.rl_distance_near);
        rlTimeNear = (RelativeLayout) view.findViewById(R.id.rl_time_near);
        rlPriceHigh = (RelativeLayout) view.findViewById(R.id.rl_price_high);
        rlPriceLow = (RelativeLayout) view.findViewById(R.id.rl_price_low);
        cbDistanceNear = (CheckBox) view.findViewById(R.id.cb_distance_near);
        cbTimeNear = (CheckBox) view.findViewById(R.id.cb_time_near);
        cbPriceHigh = (CheckBox) view.findViewById(R.id.cb_price_high);
        cbPriceLow = (CheckBox) view.findViewById(R.id.cb_price_low);
        rlDistanceNear.setOnClickListener(this);
        rlTimeNear.setOnClickListener(this);
        rlPriceHigh.setOnClickListener(this);
        rlPriceLow.setOnClickListener(this);

        // setFocusable(false) together with setOutsideTouchable(true) lets touches outside reach
        // the activity, so the title-bar filter button can still toggle the popup.
        if (popupWindow_select == null) {
            popupWindow_select = new PopupWindow(this);
            popupWindow_select.setFocusable(false); // 不获取焦点
            popupWindow_select.setOutsideTouchable(true);
            popupWindow_select.setTouchable(true);
            popupWindow_select.setContentView(view);
            popupWindow_select.setWidth(RelativeLayout.LayoutParams.MATCH_PARENT);
            popupWindow_select.setHeight(RelativeLayout.LayoutParams.WRAP_CONTENT);
        }
        popupWindow_select.showAsDropDown(main_titlebar);// 展示在title最下面

    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    /**
     * EventBus delivers this on the main thread because of the onEventMainThread method name;
     * registration happens in initData.
     */
    public void onEventMainThread(HomeNewsNumber event) {
        // A zero count is ignored, leaving any badge already shown as it is.
        if (event.num == 0) return;
        mHomeNewsNumber.setVisibility(View.VISIBLE);
        mHomeNewsNumber.setText(String.valueOf(event.num));
    }

    @Override
    protected void initData() {
        // Registered before the views are touched, so count events can reach onEventMainThread
        // from here on.
        EventBus.getDefault().register(this);
        try {
            String newsNumber = App.SP.getString("newsNumber", "");
            if (!TextUtils.isEmpty(newsNumber)) {
                mHomeNewsNumber.setVisibility(View.VISIBLE);
                mHomeNewsNumber.setText(newsNumber);
            }
        } catch (Exception e) {
            ALog.i("this is first to into");
        }

        ALog.setAppTAG("HomeActivity");

        // 初始化按钮动画效果
        set_start = new AnimatorSet();
        // Expands the three buttons from the centre: btn_mydate moves left, btn_senddate moves up
        // and btn_person moves right, each by animationDistance passed through DensityUtil.dip2px,
        // while fading from 0 to 1 alpha.
        set_start.playTogether(
                ObjectAnimator.ofFloat(btn_mydate, "translationX", 0, -DensityUtil.dip2px(this, animationDistance)),
                ObjectAnimator.ofFloat(btn_senddate, "translationY", 0, -DensityUtil.dip2px(this, animationDistance)),
                ObjectAnimator.ofFloat(btn_person, "translationX", 0, DensityUtil.dip2px(this, animationDistance)),
                ObjectAnimator.ofFloat(btn_mydate, "alpha", 0f, 1f),
                ObjectAnimator.ofFloat(btn_senddate, "alpha", 0f, 1f), ObjectAnimator.ofFloat(btn_person, "alpha", 0f, 1f)
        );
        set_start.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }

            // This is the only place that enables the buttons again after the checked listener
            // disabled them for the expand.
            @Override
            public void onAnimationEnd(Animator animation) {
                btn_mydate.setEnabled(true);
                btn_person.setEnabled(true);
                btn_senddate.setEnabled(true);
                btn_center.setEnabled(true);
                isAnimationEnd = true;
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }
        });
        // Mirrors set_start: the buttons slide from their offsets back to 0 and fade to 0. The
        // same object is handed to HomeAdapter, so collapses can be started from there too.
        set_end = new AnimatorSet();
        set_end.playTogether(
                ObjectAnimator.ofFloat(btn_mydate, "translationX", -DensityUtil.dip2px(this, animationDistance), 0),
                ObjectAnimator.ofFloat(btn_senddate, "translationY", -DensityUtil.dip2px(this, animationDistance), 0),
                ObjectAnimator.ofFloat(btn_person, "translationX", DensityUtil.dip2px(this, animationDistance), 0),
                ObjectAnimator.ofFloat(btn_mydate, "alpha", 1f, 0f),
                ObjectAnimator.ofFloat(btn_senddate, "alpha", 1f, 0f), ObjectAnimator.ofFloat(btn_person, "alpha", 1f, 0f)
        );
        set_end.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }

            // After a collapse the buttons become GONE and the overlay background is cleared; only
            // the centre checkbox is enabled again here.
            @Override
            public void onAnimationEnd(Animator animation) {
                btn_mydate.setVisibility(View.GONE);
                btn_person.setVisibility(View.GONE);
                btn_senddate.setVisibility(View.GONE);
                btn_center.setEnabled(true);
                ((RelativeLayout) btn_center.getParent()).setBackgroundResource(0);
                isAnimationEnd = true;
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }
        });


        // The spinner is shown after the request is issued and is hidden again in both response
        // callbacks.
        getData();
        loading_procress.setVisibility(View.VISIBLE);
        progressbar.startAnimation(AnimationUtils.loadAnimation(this, R.anim.rotate_loading));
    }

    private void getData() {
        // Sends no parameters, so neither page, pageSize nor orderby is set, and the server's
        // defaults apply.
        HttpLoader.get("http://api.app.example/apin/invite/nearInvites", null, HomeResponse.class, 1000, this)
                .setTag(this);
    }

    @Override
    public void onGetResponseSuccess(int requestCode, RBResponse response) {
        // Only code 1000 with a HomeResponse body changes the data; any other success still falls
        // through to close the refresh and hide the spinner below.
        if (requestCode == 1000 && response instanceof HomeResponse) {
            HomeResponse homeResponseDown = (HomeResponse) response;
            // This branch never reads isHasMore, so after a reload hasMore stays true until an
            // appended page reports otherwise.
            if (mAdapter == null) {
                homeResponse = homeResponseDown;
                mAdapter = new HomeAdapter(App.getApplication(), homeResponse, mListView, ll_user_big_logo, btn_center, set_end);
                mListView.setAdapter(mAdapter);
                mListView.onRefreshComplete();
            } else {
                // The adapter was built on homeResponse, so adding to its invite list and then
                // notifying is enough to show the new rows. For example, page 1 adds up to 20 rows
                // after page 0.
                homeResponse.getData().getInvites().addAll(homeResponseDown.getData().getInvites());
                mAdapter.notifyDataSetChanged();
                if (!homeResponseDown.getData().isHasMore()) {
                    hasMore = false;
                    mListView.onRefreshComplete();
                }
            }
        }

        // Runs on every success, whichever branch was taken, so the pull indicator and loading
        // layout are always cleared.
        mListView.onRefreshComplete();
        loading_procress.setVisibility(View.INVISIBLE);
        progressbar.clearAnimation();
    }

    @Override
    public void onGetResponseError(int requestCode, VolleyError error) {
        // On failure the data, page and hasMore are left unchanged; only the loading and refresh
        // indicators are cleared.
        MyToast.showConterToast(HomeActivity.this, "网络访问失败了,请您检查一下网络设置吧");
        progressbar.clearAnimation();
        loading_procress.setVisibility(View.GONE);
        mListView.onRefreshComplete();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // getMp is checked for null because an adapter may exist before any media player has been
        // created.
        if(mAdapter != null && mAdapter.getMp() != null) {
            if (mAdapter.getMp().isPlaying()) { // 仍在准备的语音不能 stop
                mAdapter.getMp().stop();
            }
            mAdapter.getMp().release();
        }
        // Cancels requests tagged with the activity, matching the setTag(this) calls made from
        // getData and onClick.
        HttpLoader.cancelRequest(this);
    }

    // 检查是否有登录过（是否有Token）
    private void toPersonAct(Class clazz) {
        // The default is the empty string, so both a missing and an empty token route to
        // LoginActivity instead of clazz.
        String token = App.SP.getString("token", ""); // 取出Token
        Class now = "".equals(token) ? LoginActivity.class : clazz;
        ActivityUtils.startActivity(this, now);
    }

    // 各个按钮的点击事件
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Each shortcut opens its target first and then collapses the menu. setChecked(false)
            // fires the checkbox listener, which starts set_end again.
            case R.id.btn_mydate: // 我的约事儿
                toPersonAct(MyDataActivity.class);
                set_end.setDuration(200).start();
                ((RelativeLayout) btn_center.getParent()).setBackgroundResource(0);
                isspread = false;
                lv_user_big_logo.setClickable(false);
                btn_center.setChecked(false);
                break;
            // Sending an invite opens directly without the token check that the other two
            // shortcuts go through toPersonAct for.
            case R.id.btn_senddate: // 发起约事儿
                ActivityUtils.startActivity(this, SendDataActivity.class);
                set_end.setDuration(200).start();
                ((RelativeLayout) btn_center.getParent()).setBackgroundResource(0);
                isspread = false;
                lv_user_big_logo.setClickable(false);
                btn_center.setChecked(false);
                break;
            case R.id.btn_person: // 个人中心
                toPersonAct(PersonCenterActivity.class);
                set_end.setDuration(200).start();
                ((RelativeLayout) btn_center.getParent()).setBackgroundResource(0);
                isspread = false;
                lv_user_big_logo.setClickable(false);
                btn_center.setChecked(false);
                break;
            // Each filter row follows the same steps: it saves orderby for later pulls, clears
            // homeResponse and mAdapter so the reply replaces the list, closes the popup and
            // requests with only orderby. It then resets page so the next pull-up asks for page 1.
            case R.id.rl_distance_near:
                hasMore = true; // 因为有了新的请求所以代表又有了更多的状态
                orderby = "distance"; // 改变请求为 距离近
                homeResponse = new HomeResponse(); // 重置已下好的数据
                mAdapter = null; // 将adapter设置为null
                popupWindow_select.dismiss(); // 筛选菜单隐藏
                popIsShow = false;
                Map<String, String> distanceParam = new HashMap<String, String>();
                distanceParam.put("orderby", "distance");
                // Only orderby is sent here; page and pageSize are added by the pull listeners on
                // later loads.
                HttpLoader.get("http://api.app.example/apin/invite/nearInvites", distanceParam, HomeResponse.class, 1000, this)
                        .setTag(this);
                page = 0;
                break;
            case R.id.rl_time_near:
                hasMore = true; // 因为有了新的请求所以代表又有了更多的状态
                orderby = "time"; // 改变请求为 时间近
                homeResponse = new HomeResponse(); // 重置已下好的数据
                mAdapter = null; // 将adapter设置为null
                popupWindow_select.dismiss(); // 筛选菜单隐藏
                popIsShow = false;
                Map<String, String> timeParam = new HashMap<String, String>();
                timeParam.put("orderby", "time");
                HttpLoader.get("http://api.app.example/apin/invite/nearInvites", timeParam, HomeResponse.class, 1000, this)
                        .setTag(this);
                page = 0;
                break;
            case R.id.rl_price_high:
                hasMore = true; // 因为有了新的请求所以代表又有了更多的状态
                orderby = "pricehigh"; // 改变请求为 价格高
                homeResponse = new HomeResponse(); // 重置已下好的数据
                mAdapter = null; // 将adapter设置为null
                popupWindow_select.dismiss(); // 筛选菜单隐藏
                popIsShow = false;
                Map<String, String> priceHighParam = new HashMap<String, String>();
                priceHighParam.put("orderby", "pricehigh");
                HttpLoader.get("http://api.app.example/apin/invite/nearInvites", priceHighParam, HomeResponse.class, 1000, this)
                        .setTag(this);
                page = 0;
                break;
            case R.id.rl_price_low:
                hasMore = true; // 因为有了新的请求所以代表又有了更多的状态
                // Same steps as the other rows in a different order; the request is still sent
                // only after orderby and the reset fields are set.
                popupWindow_select.dismiss(); // 筛选菜单隐藏
                popIsShow = false;
                orderby = "pricelow"; // 改变请求为 价格低
                homeResponse = new HomeResponse(); // 重置已下好的数据
                mAdapter = null; // 将adapter设置为null
                Map<String, String> priceLowParam = new HashMap<String, String>();
                priceLowParam.put("orderby", "pricelow");
                HttpLoader.get("http://api.app.example/apin/invite/nearInvites", priceLowParam, HomeResponse.class, 1000, this)
                        .setTag(this);
                page = 0;
                break;
        }
    }
}
