/*
 * Shows a set meal chosen on another screen. The meal arrives through EventBus as a sticky
 * ServicesEntity, not through Intent extras. initData copies its name, store name, price, lunch
 * and dinner times, and store address into text views. Tapping the restaurant row opens
 * RestaurantActivity, which reads the same sticky event, so that event must still be registered at
 * the moment the row is tapped.
 */
package com.zenrilio.what.activity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenrilio.what.R;
import com.zenrilio.what.base.BaseActivity;
import com.zenrilio.what.bean.SendDataIndexResponse;

import de.greenrobot.event.EventBus;

import org.seny.android.utils.ActivityUtils;

/**
 * 套餐详情: 显示在精选餐厅里选中的套餐
 */
public class OrderDetailActivity extends BaseActivity {

    private TextView mTvServiceName;
    private TextView mTvStoreName;
    private TextView mTvPrice;
    private TextView mTvLunchTime;
    private TextView mTvSupperTime;
    private TextView mTvAddress;
    /**
     * The whole row is the tap target, not only the store text inside it.
     */
    private RelativeLayout mRlRestaurant;

    @Override
    protected int initContentView() {
        return R.layout.activity_order_detail;
    }

    @Override
    protected void initActionBarView() {
        mIvActionbarLeft.setVisibility(View.VISIBLE);
        mIvActionbarLeft.setImageResource(R.drawable.back_last_act);
        mIvActionbarMiddle.setVisibility(View.INVISIBLE);
        mTvActionbarMiddle.setVisibility(View.VISIBLE);
        mTvActionbarMiddle.setText("套餐详情");
        mIvActionbarRight.setVisibility(View.INVISIBLE);
    }

    @Override
    protected void initView() {
        mTvServiceName = (TextView) findViewById(R.id.tv_order_service_name);
        mTvStoreName = (TextView) findViewById(R.id.tv_order_store_name);
        mTvPrice = (TextView) findViewById(R.id.tv_order_price);
        mTvLunchTime = (TextView) findViewById(R.id.tv_order_lunch_time);
        mTvSupperTime = (TextView) findViewById(R.id.tv_order_supper_time);
        mTvAddress = (TextView) findViewById(R.id.tv_order_address);
        mRlRestaurant = (RelativeLayout) findViewById(R.id.rl_order_restaurant);
    }

    @Override
    protected void initListener() {
        mIvActionbarLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        //商家详情, 读取同一个粘性事件
        mRlRestaurant.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityUtils.startActivity(OrderDetailActivity.this, RestaurantActivity.class);
            }
        });
    }

    @Override
    protected void initData() {
        // getStickyEvent returns the most recent event of exactly this class that was posted
        // sticky. It does not remove the event, so RestaurantActivity can read it later.
        SendDataIndexResponse.DataEntity.ServicesEntity service = EventBus.getDefault().getStickyEvent(
                SendDataIndexResponse.DataEntity.ServicesEntity.class);
        mTvServiceName.setText(service.getName());
        mTvStoreName.setText(service.getStore().getName());
        // The int cast truncates toward zero, so a price of 88.9 is shown as "￥ 88" with the
        // fraction dropped, not rounded.
        mTvPrice.setText("￥ " + (int) service.getPrice());
        // Lunch and dinner are server strings shown after a fixed label, "午餐:" or "晚餐:".
        mTvLunchTime.setText("午餐:" + service.getLunch());
        mTvSupperTime.setText("晚餐:" + service.getDinner());
        mTvAddress.setText(service.getStore().getAddr());
    }
}
