/*
 * Shows a restaurant service's details from a sticky FoodInfoResponse service event. It loads the
 * store's photos into a paged carousel and toggles the service menu open and closed. initData
 * fills the text views and sends the photo request with code 5112. Tapping rlAboutDinner sends the
 * menu request with code 5111 and rotates the arrow. Replies are routed by request code and
 * response type in the two listener callbacks. The getMenu flag, shared between the click handler
 * and the callbacks, decides whether a menu reply is still drawn. The back button returns by
 * starting FoodInfoActivity and finishing this one.
 */
package com.zenrilio.what.activity;

import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.zenrilio.what.R;
import com.zenrilio.what.adapter.PageCarouselAdapter;
import com.zenrilio.what.base.BaseActivity;
import com.zenrilio.what.bean.FoodInfoResponse;
import com.zenrilio.what.bean.GetCaiPinResponse;
import com.zenrilio.what.bean.RBResponse;
import com.zenrilio.what.bean.SendDataOrderResponse;
import com.zenrilio.what.net.HttpLoader;
import com.zenrilio.what.utils.DensityUtil;
import com.zenrilio.what.view.IndicatorLayout;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.List;

import org.seny.android.utils.ALog;
import org.seny.android.utils.ActivityUtils;
import org.seny.android.utils.MyToast;

/**
 * Registers itself as the HttpLoader listener for both of its requests.
 */
public class RestaurantTwoActivity extends BaseActivity implements
		HttpLoader.ResponseListener {
	private ViewPager mVpOrderData;
	private PageCarouselAdapter mOrderAdapter;
	private IndicatorLayout mIndicateMain;
	private TextView restautantName;
	private TextView tvLunchAddress;
	private TextView tvLunchPrice;
	private TextView restautantWorkTime;
	private TextView tvLunchTime;
	private TextView tvSupperTime;
	private TextView tvRestautantPlace;
	private RelativeLayout rlAboutDinner;
	private LinearLayout contentInflater;
	LayoutInflater inflater;
	/**
	 * Service passed by sticky event from the food info screen. It is null when none was posted,
	 * and then initData skips all filling and fetching.
	 */
	FoodInfoResponse.DataEntity.DetailEntity.ServicesEntity  stickyEvent;
	
	ImageView iv_arrow;
	/**
	 * Set when the menu is requested, and cleared on collapse or on a failed menu request. A menu
	 * reply arriving while it is false is dropped.
	 */
	boolean getMenu;

	@Override
	protected int initContentView() {
		return R.layout.activity_restaurant_two;
	}

	@Override
	protected void initActionBarView() {
		mIvActionbarLeft.setVisibility(View.VISIBLE);
		mIvActionbarLeft.setImageResource(R.drawable.back_last_act);
		mIvActionbarMiddle.setVisibility(View.INVISIBLE);
		mIvActionbarMiddle.setImageResource(R.drawable.logox2);
		mTvActionbarMiddle.setVisibility(View.VISIBLE);
		mTvActionbarMiddle.setText("商家详情");

		mIvActionbarRight.setVisibility(View.INVISIBLE);
		mIvActionbarRight.setImageResource(R.drawable.filter);
	}

	private String serviceId=null;
	private String storeId=null;
	/**
	 * Holds the last successfully received menu entries, or null before any arrive.
	 */
	List<String> serviceMenu=null;

	@Override
	protected void initView() {
		inflater = LayoutInflater.from(this);
		ALog.setAppTAG("restaurant");
		
		mVpOrderData = (ViewPager) findViewById(R.id.vp_main);
		mIndicateMain = (IndicatorLayout) findViewById(R.id.indicate_main);

		restautantName = (TextView) findViewById(R.id.restautant_name);

		tvLunchAddress = (TextView) findViewById(R.id.tv_lunch_address);
		tvLunchPrice = (TextView) findViewById(R.id.tv_lunch_price);
		restautantWorkTime = (TextView) findViewById(R.id.restautant_work_time);
		tvLunchTime = (TextView) findViewById(R.id.tv_lunch_time);
		tvSupperTime = (TextView) findViewById(R.id.tv_supper_time);
		tvRestautantPlace = (TextView) findViewById(R.id.tv_restautant_place);

		rlAboutDinner = (RelativeLayout) findViewById(R.id.rl_about_dinner);
		contentInflater = (LinearLayout) findViewById(R.id.content_inflater);
		iv_arrow = (ImageView) findViewById(R.id.iv_arrow);
	}

	@Override
	protected void initListener() {
		rlAboutDinner.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Expanding: request the menu and rotate the arrow 0 to 90 degrees. The reply
				// handler fills the rows later.
				if (!getMenu) {
					getCaiPin();
					getMenu = true;
					AnimationSet animationSet = new AnimationSet(true);
					// Rotation around the view's centre. fillAfter keeps the final angle after the
					// 200 ms animation, so the arrow stays turned until the reverse animation
					// runs.
					RotateAnimation rotateAnimation = new RotateAnimation(0, 90,
							Animation.RELATIVE_TO_SELF, 0.5f,
							Animation.RELATIVE_TO_SELF, 0.5f);
					rotateAnimation.setDuration(200);
					rotateAnimation.setFillAfter(true);
					animationSet.addAnimation(rotateAnimation);
					animationSet.setFillAfter(true);
					iv_arrow.startAnimation(animationSet);
				} else {
					// Collapsing removes the rows immediately and turns the arrow from 90 back to
					// 0 degrees.
					contentInflater.removeAllViews();
					getMenu = false;
					AnimationSet animationSet = new AnimationSet(true);
					RotateAnimation rotateAnimation = new RotateAnimation(90, 0,
							Animation.RELATIVE_TO_SELF, 0.5f,
							Animation.RELATIVE_TO_SELF, 0.5f);
					rotateAnimation.setDuration(200);
					rotateAnimation.setFillAfter(true);
					animationSet.addAnimation(rotateAnimation);
					animationSet.setFillAfter(true);
					iv_arrow.startAnimation(animationSet);
				}
			}
		});
		
		mIvActionbarLeft.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Back navigation opens FoodInfoActivity and ends this screen, rather than only
				// finishing.
				ActivityUtils.startActivityAndFinish(RestaurantTwoActivity.this, FoodInfoActivity.class);
				
			}
		});

	}

	private void getCaiPin() {
		HashMap<String, String> params = new HashMap<>();
		// Depends on stickyEvent being non-null, which initData establishes.
		serviceId = String.valueOf(stickyEvent.getId());
		params.put("serviceId", serviceId);
		
		HttpLoader.get("http://api.restaurant.example/apin/service/serviceMenu", params, GetCaiPinResponse.class,5111, RestaurantTwoActivity.this,
				false).setTag(this);
	}

	@Override
	protected void initData() {
		
		// Reads the latest sticky ServicesEntity of this nested type. The views used below must
		// already be bound by initView.
		stickyEvent = EventBus.getDefault().getStickyEvent(FoodInfoResponse.DataEntity.DetailEntity.ServicesEntity.class);
		if (stickyEvent == null) {
			// With no service, the menu row is disabled and the photo request is never sent.
			rlAboutDinner.setClickable(false);
			return;
		}

		restautantName.setText(stickyEvent.getName());
		tvLunchAddress.setText(stickyEvent.getStore().getName());
		// The price is concatenated as it is, so any decimal part appears in the text.
		tvLunchPrice.setText("￥ " + stickyEvent.getPrice());
		tvLunchTime.setText("午餐:" + stickyEvent.getLunch());
		tvSupperTime.setText("晚餐:" + stickyEvent.getDinner());
		tvRestautantPlace.setText(stickyEvent.getStore().getAddr());
		// The store id is read from the nested store object. Code 5112 routes the photo reply to
		// the carousel branch.
		storeId = String.valueOf(stickyEvent.getStore().getId());
		HashMap<String, String> params2 = new HashMap<>();
		params2.put("storeId", storeId);

		HttpLoader.get("http://api.restaurant.example/apin/stores/storesPhoto", params2,
				SendDataOrderResponse.class, 5112, this, false).setTag(this);

	}

	@Override
	public void onGetResponseSuccess(int requestCode, RBResponse response) {

		// Both the request code and the runtime type are checked before the cast. Only a body code
		// of 1 updates the menu; other codes are ignored with no message.
		if (requestCode == 5111 && response instanceof GetCaiPinResponse) {

			GetCaiPinResponse getCaiPinResponse = (GetCaiPinResponse) response;
			int code = getCaiPinResponse.getCode();
			if (1 == code) {
				serviceMenu = getCaiPinResponse.getData().getServiceMenu();
				// Re-checks getMenu because the section may have been collapsed before this reply
				// arrived.
				if (serviceMenu != null && getMenu) {

					// Prevents duplicate rows if replies overlap: two 4-item replies still leave 4
					// rows, not 8.
					contentInflater.removeAllViews();

					for (int i = 0; i < serviceMenu.size(); i++) {

						TextView tv = new TextView(this);
						tv.setText(serviceMenu.get(i));
						tv.setTextColor(getResources().getColor(
								R.color.shollowWhite));
						// Left padding 20, top and right 5, bottom 0, each converted through
						// DensityUtil.dip2px.
						tv.setPadding(DensityUtil.dip2px(this, 20),
								DensityUtil.dip2px(this, 5),
								DensityUtil.dip2px(this, 5), 0);
						contentInflater.addView(tv);
					}

				}
			}

		}

		if (requestCode == 5112 && response instanceof SendDataOrderResponse) {
			SendDataOrderResponse sendDataResponse = (SendDataOrderResponse) response;
			// A non-1 code shows the server's message and leaves the carousel untouched.
			if (1 != sendDataResponse.getCode()) {

				MyToast.showConterToast(this, sendDataResponse.getMessage());
			} else {
				// The adapter is built and bound to the pager and indicator only once. Later
				// replies replace its photo list and call notifyDataSetChanged.
				if (mOrderAdapter == null) {

					mOrderAdapter = new PageCarouselAdapter(
							sendDataResponse.getData().getPhotos());

					mVpOrderData.setAdapter(mOrderAdapter);

					mIndicateMain.setViewPage(mVpOrderData);
				} else {
					mOrderAdapter.setSendData(sendDataResponse.getData()
							.getPhotos());

					mOrderAdapter.notifyDataSetChanged();

				}
			}

		}

	}

	@Override
	public void onGetResponseError(int requestCode, VolleyError error) {
		// The same toast covers both requests. A failed menu request also clears getMenu and the
		// arrow's held rotation, so the next tap retries from the collapsed state.
		MyToast.showConterToast(this, "网络访问失败了,请您检查一下网络设置吧");
		if (requestCode == 5111) {
			getMenu = false;
			iv_arrow.clearAnimation();
		}
	}
}
