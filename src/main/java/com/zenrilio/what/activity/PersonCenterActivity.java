/*
 * Personal-center menu whose rows open other screens. The activity is itself the click listener
 * for both rows and picks the target by view id. The back icon has its own anonymous listener.
 * There is no data to load.
 */
package com.zenrilio.what.activity;

import android.view.View;
import android.widget.RelativeLayout;

import com.zenrilio.what.R;
import com.zenrilio.what.base.BaseActivity;

import org.seny.android.utils.ActivityUtils;

/**
 * 个人中心
 */
public class PersonCenterActivity extends BaseActivity implements View.OnClickListener {

    private RelativeLayout mRlMyFriends;
    private RelativeLayout mRlSetting;

    @Override
    protected int initContentView() {
        return R.layout.activity_person_center;
    }

    @Override
    protected void initActionBarView() {
        mIvActionbarLeft.setVisibility(View.VISIBLE);
        mIvActionbarLeft.setImageResource(R.drawable.back_last_act);
        mIvActionbarMiddle.setVisibility(View.INVISIBLE);
        mTvActionbarMiddle.setVisibility(View.VISIBLE);
        mTvActionbarMiddle.setText("个人中心");
        mIvActionbarRight.setVisibility(View.INVISIBLE);
    }

    @Override
    protected void initView() {
        mRlMyFriends = (RelativeLayout) findViewById(R.id.rl_my_friends);
        mRlSetting = (RelativeLayout) findViewById(R.id.rl_setting);
    }

    @Override
    protected void initListener() {
        mIvActionbarLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Both rows share this activity's onClick. Adding a row means registering it here and
        // adding a matching case in onClick.
        mRlMyFriends.setOnClickListener(this);
        mRlSetting.setOnClickListener(this);
    }

    /**
     * Left empty because this screen only navigates, but BaseActivity declares the hook abstract,
     * so it must be implemented.
     */
    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View v) {
        // Views whose id matches no case are ignored, so a view wired to this listener without a
        // case does nothing.
        switch (v.getId()) {
            case R.id.rl_my_friends:
                ActivityUtils.startActivity(this, MyFriendsActivity.class);
                break;
            case R.id.rl_setting:
                ActivityUtils.startActivity(this, SettingActivity.class);
                break;
        }
    }
}
