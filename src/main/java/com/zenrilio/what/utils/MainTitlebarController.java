package com.zenrilio.what.utils;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenrilio.what.R;

public class MainTitlebarController {
	private Activity mActivity;

	private View mMainTitlebar;

	private TextView mMainTextView;
	private ImageView mMainIconLeft;
	private ImageView mMainIconMedium;
	private ImageView mMainIconRight;

	public MainTitlebarController(Activity activity) {
		mActivity = activity;

		mMainTitlebar = activity.findViewById(R.id.main_titlebar);
		mMainIconLeft = (ImageView) activity.findViewById(R.id.iv_actionbar_left);
		mMainIconMedium = (ImageView) activity.findViewById(R.id.iv_actionbar_middle);
		mMainIconRight = (ImageView) activity.findViewById(R.id.iv_actionbar_right);

		mMainTextView = (TextView) activity.findViewById(R.id.tv_actionbar_middle);
		mMainTextView.setVisibility(View.GONE);

		mMainIconMedium.setVisibility(View.GONE);
	}

	public MainTitlebarController(Activity activity, String title) {
		this(activity);
		setTitleText(title);
	}

	public MainTitlebarController(Activity activity, int titleRes) {
		this(activity);
		setTitleText(titleRes);
	}

	public View titlebar() {
		return mMainTitlebar;
	}

	public TextView title() {
		return mMainTextView;
	}

	public ImageView left() {
		return mMainIconLeft;
	}

	public ImageView mediumIcon() {
		return mMainIconMedium;
	}

	public ImageView right() {
		return mMainIconRight;
	}

	public MainTitlebarController setTitleText(String title) {
		mMainTextView.setText(title);
		mMainTextView.setVisibility(View.VISIBLE);
		return this;
	}

	public MainTitlebarController setTitleText(int titleRes) {
		mMainTextView.setText(titleRes);
		mMainTextView.setVisibility(View.VISIBLE);
		return this;
	}

	public MainTitlebarController setLeftIconBack() {
		mMainIconLeft.setImageResource(R.drawable.return_to);
		mMainIconLeft.setOnClickListener(mBackClickListener);
		return this;
	}

	public MainTitlebarController setLeftIconImage(int res) {
		mMainIconLeft.setImageResource(res);
		return this;
	}

	public MainTitlebarController setRightIconImage(int res) {
		mMainIconRight.setImageResource(res);
		return this;
	}

	public MainTitlebarController setRightIconListener(View.OnClickListener listener) {
		mMainIconRight.setOnClickListener(listener);
		return this;
	}

	private View.OnClickListener mBackClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			mActivity.onBackPressed();
		}
	};

}
