/*
 * A settings screen built through the base activity's overridden hooks. It supplies its layout id,
 * fills the shared action-bar views with a back arrow and a text title, looks up its rows and
 * alarm toggle, then attaches listeners. Row taps all arrive at this activity's onClick, which
 * branches on the tapped view's id.
 */
package com.zenrilio.what.activity;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.RelativeLayout;
import android.widget.ToggleButton;

import com.zenrilio.what.R;
import com.zenrilio.what.base.BaseActivity;

import org.seny.android.utils.ActivityUtils;
import org.seny.android.utils.MyToast;

public class SettingActivity extends BaseActivity implements OnClickListener{

	/**
	 * These fields stay null until initView assigns them, so initListener only works after
	 * initView has run.
	 */
	private RelativeLayout rlAboutUs;
	private RelativeLayout rlResetPassword;
	private RelativeLayout rlContactUs;
	private ToggleButton tbInformationAlarm;
	@Override
	protected int initContentView() {
		return R.layout.activity_setting;
	}

	@Override
	protected void initActionBarView() {
		// The left image becomes a back arrow, and the middle image is hidden so the middle text
		// title shows instead.
		mIvActionbarLeft.setVisibility(View.VISIBLE);
		mIvActionbarLeft.setImageResource(R.drawable.back_last_act);
		mIvActionbarMiddle.setVisibility(View.INVISIBLE);
		mTvActionbarMiddle.setVisibility(View.VISIBLE);
		mTvActionbarMiddle.setText("设 置");
		mIvActionbarRight.setVisibility(View.INVISIBLE);
	}

	@Override
	protected void initView() {
		tbInformationAlarm=(ToggleButton) findViewById(R.id.tb_information_alarm);
		rlContactUs=(RelativeLayout) findViewById(R.id.rl_contact_us);
		rlAboutUs=(RelativeLayout) findViewById(R.id.rl_about_us);
		rlResetPassword=(RelativeLayout) findViewById(R.id.rl_reset_password);
	}

	@Override
	protected void initListener() {
		rlAboutUs.setOnClickListener(this);
		rlResetPassword.setOnClickListener(this);
		rlContactUs.setOnClickListener(this);
		
		tbInformationAlarm.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				
				
				
			}
		});
		
		mIvActionbarLeft.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Closing this activity returns to whatever screen lies beneath it.
				finish();
			}
		});
	}

	@Override
	protected void initData() {
		
	}

	@Override
	public void onClick(View v) {
		// The contact row only shows a toast, the about row opens AboutActivity, and any other id
		// falls to default and does nothing.
		switch (v.getId()) {
		case R.id.rl_contact_us:
			
			MyToast.show(this, "敬请期待！");
			
			break;
		case R.id.rl_about_us:
			ActivityUtils.startActivity(this, AboutActivity.class);
			break;
		default:
			break;
		}
	}

}
