/*
 * Shows a page of recommended services: a ViewPager of hot items filled from the hot request (code
 * 5100), and a pull-to-refresh list filled from the index request (code 5200). Both requests are
 * answered through onGetResponseSuccess. Pulling down reloads the list, pulling up pages it, and a
 * drop-down popup picks a sort key that is kept in orderby and reused by later pulls. The hot
 * pager advances itself every three seconds on a background thread that polls isStop. Tapping a
 * list row posts that row's service as a sticky EventBus event and opens OrderDetailActivity.
 */
package com.zenrilio.what.activity;

import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zenrilio.what.R;
import com.zenrilio.what.adapter.SendDataAdapter;
import com.zenrilio.what.adapter.SendDataHotAdapter;
import com.zenrilio.what.application.App;
import com.zenrilio.what.base.BaseActivity;
import com.zenrilio.what.bean.RBResponse;
import com.zenrilio.what.bean.SendDataHotResponse;
import com.zenrilio.what.bean.SendDataIndexResponse;
import com.zenrilio.what.net.HttpLoader;
import com.zenrilio.what.view.IndicatorLayouts;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.seny.android.utils.ALog;
import org.seny.android.utils.ActivityUtils;

public class SendDataActivity extends BaseActivity implements HttpLoader.ResponseListener, View.OnClickListener {
    private PullToRefreshListView mLvSendData;
    private TextView mTvSuggestRestant;
    /**
     * Polled by the pager auto-scroll thread; set true in onDestroy to end that loop, and back to
     * false in onResume.
     */
    private boolean isStop = false;
    private ViewPager mViewPager;
    private SendDataHotAdapter mSendHotAdapter;
    private IndicatorLayouts indicatorLayout;
    private SendDataAdapter mSendAdapter;
    /**
     * Hot items of the last 5100 response; its size sets the indicator count and the pager start
     * position.
     */
    private List<SendDataHotResponse.DataEntity.MainpushEntity> mDataHotService;
    /**
     * Services of the latest non-empty 5200 response, which item clicks index into; after a
     * pull-up it holds only that page's services, not earlier ones.
     */
    private List<SendDataIndexResponse.DataEntity.ServicesEntity> mDataIndexService;
    SendDataIndexResponse total_sendDataResponse;
    /**
     * Page number the next pull-up sends; it starts at 1 because the first load in initData and
     * every pull-down request page 0.
     */
    private int page = 1;
    private RelativeLayout main_titlebar;

    /**
     * Set by the refresh callbacks so onGetResponseError can post the refresh completion through
     * it; stays null until the user pulls at least once.
     */
    PullToRefreshBase<ListView> refreshView;

    @Override
    protected int initContentView() {
        return R.layout.activity_send_data;
    }

    @Override
    protected void initActionBarView() {
        mIvActionbarLeft.setVisibility(View.VISIBLE);
        mIvActionbarLeft.setImageResource(R.drawable.back_last_act);
        //中间那个头像
        mIvActionbarMiddle.setVisibility(View.INVISIBLE);
        mIvActionbarMiddle.setImageResource(R.drawable.logox2);
        //精选餐厅
        mTvActionbarMiddle.setVisibility(View.VISIBLE);
        mTvActionbarMiddle.setText("精选餐厅");
        //右侧筛选选项
        mIvActionbarRight.setVisibility(View.VISIBLE);
        mIvActionbarRight.setImageResource(R.drawable.filter);
        ((TextView) findViewById(R.id.tv_actionbar_right)).setText("筛选");
    }

    @Override
    protected void initView() {
        mTvSuggestRestant = (TextView) findViewById(R.id.tv_suggest_restant);
        mLvSendData = (PullToRefreshListView) findViewById(R.id.lv_send_data);
        mViewPager = (ViewPager) findViewById(R.id.vp_send_data);
        indicatorLayout = (IndicatorLayouts) findViewById(R.id.indicate_main);
        main_titlebar = (RelativeLayout) findViewById(R.id.main_titlebar);
        //上拉加载下拉刷新
        mLvSendData.setMode(PullToRefreshBase.Mode.BOTH);
    }

    @Override
    protected void initListener() {
        //左上角返回键监听
        mIvActionbarLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        //ListView下面几个条目
        mLvSendData.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // List positions are treated as one ahead of mDataIndexService indexes, so row
                // position 1 maps to element 0. A null list means no 5200 data has arrived yet, so
                // taps do nothing. Posting sticky lets OrderDetailActivity pick the entity up
                // after it starts.
                if (mDataIndexService != null) {
                    //这种事件传递的是实体对象
                    EventBus.getDefault().postSticky(mDataIndexService.get(position - 1));
                    ActivityUtils.startActivity(SendDataActivity.this, OrderDetailActivity.class);
                }

            }
        });
        //右上角点击筛选
        mIvActionbarRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A second tap on the filter button dismisses the open popup; otherwise showPop
                // opens it.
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
        mLvSendData.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Stored so onGetResponseError can post onRefreshComplete later; page is reset so
                // that, after this request for page 0, the next pull-up asks for page 1.
                SendDataActivity.this.refreshView = refreshView;
                page = 1; // 下一次上拉加载第1页
                HashMap<String, String> param = new HashMap<String, String>();
                param.put("page", "0");
                param.put("pageSize", "20");
                // Keeps the last sort key chosen in the popup, so a refresh reloads in the same
                // order.
                if (orderby != null) {
                    param.put("orderby", orderby);
                }
                HttpLoader.get("http://api.service.example/apin/service/index", param, SendDataIndexResponse.class, 5200, SendDataActivity.this, false).setTag(this);
                ALog.d("page" + page);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                SendDataActivity.this.refreshView = refreshView;
                HashMap<String, String> param = new HashMap<String, String>();
                // Sends the current page and then increments it. Right after a pull-down page is
                // 1, so this request asks for page 1 and the log below prints 2.
                param.put("page", page++ + "");
                param.put("pageSize", "20");
                if (orderby != null) {
                    param.put("orderby", orderby);
                }
                HttpLoader.get("http://api.service.example/apin/service/index", param, SendDataIndexResponse.class, 5200, SendDataActivity.this, false).setTag(this);
                ALog.d("page" + page);

            }
        });


    }

    /**
     * Option rows and check boxes of the filter popup, looked up again from a freshly inflated
     * layout each time showPop runs.
     */
    private CheckBox cbDistanceNear;
    private CheckBox cbPriceHigh;
    private CheckBox cbPriceLow;
    private CheckBox cbFemale;
    private CheckBox cbMale;
    private RelativeLayout rlDistanceNear;
    private RelativeLayout rlPriceHigh;
    private RelativeLayout rlPriceLow;
    private RelativeLayout rlFemale;
    private RelativeLayout rlmale;
    /**
     * Sort key sent as the orderby parameter; it stays null until a filter option is chosen, and
     * while null the refresh requests leave it out.
     */
    private String orderby;

    /**
     * Inflates the filter layout and wires each option row to this activity's onClick. The
     * PopupWindow is built only on the first call, with that first inflated view as its content;
     * later calls reuse it and show it again below the title bar.
     */
    private void showPop() {
        View view = LayoutInflater.from(this).inflate(R.layout.pop_select_restautant, null);
        rlDistanceNear = (RelativeLayout) view.findViewById(R.id.rl_distance_near);
        rlFemale = (RelativeLayout) view.findViewById(R.id.rl_female);
        rlPriceHigh = (RelativeLayout) view.findViewById(R.id.rl_price_high);
        rlPriceLow = (RelativeLayout) view.findViewById(R.id.rl_price_low);
        rlmale = (RelativeLayout) view.findViewById(R.id.rl_male);

        cbDistanceNear = (CheckBox) view.findViewById(R.id.cb_distance_near);
        cbFemale = (CheckBox) view.findViewById(R.id.cb_female);
        cbMale = (CheckBox) view.findViewById(R.id.cb_male);
        cbPriceHigh = (CheckBox) view.findViewById(R.id.cb_price_high);
        cbPriceLow = (CheckBox) view.findViewById(R.id.cb_price_low);
        rlDistanceNear.setOnClickListener(this);
        rlFemale.setOnClickListener(this);
        rlmale.setOnClickListener(this);
        rlPriceHigh.setOnClickListener(this);
        rlPriceLow.setOnClickListener(this);
        if (popupWindow_select == null) {
            popupWindow_select = new PopupWindow(this);
            popupWindow_select.setFocusable(false);
            popupWindow_select.setOutsideTouchable(true);
            popupWindow_select.setTouchable(true);
            popupWindow_select.setContentView(view);
            popupWindow_select.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            popupWindow_select.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        popupWindow_select.showAsDropDown(main_titlebar);
    }

    /**
     * True while the filter popup is taken to be open; toggled by the right action-bar button and
     * cleared in onClick.
     */
    boolean popIsShow;
    private PopupWindow popupWindow_select;

    @Override
    protected void initData() {

        //热门提议获取
        HashMap<String, String> param = new HashMap<String, String>();
        // param is used only by the index request; the hot request below passes null, so it is
        // sent without paging parameters.
        param.put("page", "0");
        param.put("pageSize", "20");
        // Both requests report to onGetResponseSuccess or onGetResponseError under codes 5100 and
        // 5200.
        HttpLoader.get("http://api.service.example/apin/service/hot", null, SendDataHotResponse.class, 5100, this).setTag(this);
        //当前美食推荐获取
        HttpLoader.get("http://api.service.example/apin/service/index", param, SendDataIndexResponse.class, 5200, this).setTag(this);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Cleared so that a pager thread started while the activity is resumed keeps running; it
        // does not restart a loop that has already ended.
        isStop = false;
    }

    @Override
    protected void onDestroy() {
        // Ends the auto-scroll loop at its next check, which can come up to three seconds later
        // because the loop sleeps between checks.
        isStop = true;
        super.onDestroy();
    }

    @Override
    public void onGetResponseSuccess(int requestCode, RBResponse response) {
        // Code 5100 carries the hot items for the pager and 5200 the service list; the instanceof
        // checks guard the casts.
        if (requestCode == 5100) {
            if (response instanceof SendDataHotResponse) {
                SendDataHotResponse sendDataResponse = (SendDataHotResponse) response;
                // mDataHotService is updated even when the code is not 1; only a code of 1 goes on
                // to show the pager.
                mDataHotService = sendDataResponse.getData().getMainpush();
                if (1 != sendDataResponse.getCode()) {
                    return;
                }
                mTvSuggestRestant.setVisibility(View.VISIBLE);
                // The first response builds the adapter and binds the indicator to the pager with
                // one dot per hot item; later responses hand new data to the existing adapter.
                if (mSendHotAdapter == null) {

                    mSendHotAdapter = new SendDataHotAdapter(this, sendDataResponse.getData());
                    mViewPager.setAdapter(mSendHotAdapter);
                    indicatorLayout.setViewPage(mViewPager, mDataHotService.size());

                } else {
                    mSendHotAdapter.setSendData(this, sendDataResponse.getData());
                    indicatorLayout.setViewPage(mViewPager, mDataHotService.size());
                    mSendAdapter.notifyDataSetChanged();
                }
                //设置viewpager自动轮播，每3秒
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // Each pass moves the pager forward one page and then sleeps 3000 ms. The
                        // page change is posted to the UI thread because views may be touched only
                        // there, and the loop ends only when isStop turns true.
                        while (true) {
                            if (isStop) {
                                return;
                            }
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    mViewPager.setCurrentItem(mViewPager.getCurrentItem() + 1);
                                }
                            });
                            SystemClock.sleep(3000);
                        }
                    }
                }).start();
                // Jumps to a position that is a whole multiple of the hot item count. For example,
                // 4 items gives position 400, so the pager starts far from index 0 at a point
                // aligned to the item count.
                int totalCount = mDataHotService.size();
                mViewPager.setCurrentItem(totalCount * 100);


            }
        }
        if (requestCode == 5200) {
            if (response instanceof SendDataIndexResponse) {
                SendDataIndexResponse sendDataResponse = (SendDataIndexResponse) response;
                ALog.d("sendDataResponse.getCode()" + sendDataResponse.getCode());
                // An empty services list ends the refresh indicator and leaves the current rows
                // and mDataIndexService untouched, as happens when a pull-up goes past the last
                // page.
                if (sendDataResponse.getData().getServices().size() == 0) {
                    mLvSendData.onRefreshComplete();
                    return;
                }
                // Assigned before the code check, so it changes even for a response whose code is
                // not 1.
                mDataIndexService = sendDataResponse.getData().getServices();
                if (1 != sendDataResponse.getCode()) {
                    return;
                }
                if (mSendAdapter == null) {
                    ALog.d("if+if");
                    // The adapter gets the application context; total_sendDataResponse keeps the
                    // response whose data is on screen.
                    mSendAdapter = new SendDataAdapter(App.getApplication(), sendDataResponse.getData());
                    total_sendDataResponse = sendDataResponse;
                    mLvSendData.setAdapter(mSendAdapter);
                } else {
                    ALog.d("else+else");
                    total_sendDataResponse = sendDataResponse;
                    mSendAdapter.setHomeRes(total_sendDataResponse.getData());
                    mSendAdapter.notifyDataSetChanged();
                }
            }
        }
        // Stops the pull-to-refresh indicator after any success that reaches this point, including
        // a 5100 response.
        mLvSendData.onRefreshComplete();


    }

    @Override
    public void onGetResponseError(int requestCode, VolleyError error) {
        // refreshView is non-null only after a pull gesture, so errors on the initial load skip
        // this. The completion is posted to run on the UI thread.
        if (refreshView != null && mLvSendData != null) {
            refreshView.post(new Runnable() {
                @Override
                public void run() {
                    mLvSendData.onRefreshComplete();

                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        // Each option dismisses the popup, stores its key in orderby and clears
        // total_sendDataResponse. It then requests the index with only orderby (no page or
        // pageSize) and resets page to 1, so pull-ups start over under the new sort.
        popIsShow = false; // 每个选项都会隐藏筛选菜单
        switch (v.getId()) {
            case R.id.rl_distance_near:
                orderby = "distance";
                total_sendDataResponse = new SendDataIndexResponse();
                popupWindow_select.dismiss();
                Map<String, String> param = new HashMap<String, String>();
                param.put("orderby", "distance");
                HttpLoader.get("http://api.service.example/apin/service/index", param, SendDataIndexResponse.class, 5200, this).setTag(this);
                page = 1;
                break;
            case R.id.rl_time_near:
                orderby = "time";
                total_sendDataResponse = new SendDataIndexResponse();
                popupWindow_select.dismiss();
                param = new HashMap<String, String>();
                param.put("orderby", "time");
                HttpLoader.get("http://api.service.example/apin/service/index", param, SendDataIndexResponse.class, 5200, this).setTag(this);
                page = 1;
                break;
            case R.id.rl_price_high:
                orderby = "pricehigh";
                total_sendDataResponse = new SendDataIndexResponse();

                popupWindow_select.dismiss();
                param = new HashMap<String, String>();
                param.put("orderby", "pricehigh");
                HttpLoader.get("http://api.service.example/apin/service/index", param, SendDataIndexResponse.class, 5200, this).setTag(this);
                page = 1;
                break;
            case R.id.rl_price_low:
                popupWindow_select.dismiss();
                orderby = "pricelow";
                total_sendDataResponse = new SendDataIndexResponse();
                param = new HashMap<String, String>();
                param.put("orderby", "pricelow");
                HttpLoader.get("http://api.service.example/apin/service/index", param, SendDataIndexResponse.class, 5200, this).setTag(this);
                page = 1;
                break;
            case R.id.rl_female:
                popupWindow_select.dismiss();
                orderby = "schoolgirl";
                total_sendDataResponse = new SendDataIndexResponse();
                param = new HashMap<String, String>();
                param.put("orderby", "schoolgirl");
                HttpLoader.get("http://api.service.example/apin/service/index", param, SendDataIndexResponse.class, 5200, this).setTag(this);
                page = 1;
                break;
            case R.id.rl_male:
                popupWindow_select.dismiss();
                orderby = "schoolboy";
                total_sendDataResponse = new SendDataIndexResponse();
                param = new HashMap<String, String>();
                param.put("orderby", "schoolboy");
                HttpLoader.get("http://api.service.example/apin/service/index", param, SendDataIndexResponse.class, 5200, this).setTag(this);
                page = 1;
                break;
        }
    }


}
