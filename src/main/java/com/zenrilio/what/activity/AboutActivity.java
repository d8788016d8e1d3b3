/*
 * Shows the installed app's label and version name, both read from the PackageManager once
 * BaseActivity's fixed setup order reaches initData. The only active title-bar control is the left
 * icon, which closes the screen.
 */
package com.zenrilio.what.activity;

import android.content.pm.PackageManager;
import android.view.View;
import android.widget.TextView;

import com.zenrilio.what.R;
import com.zenrilio.what.base.BaseActivity;

/**
 * 关于我们: 应用名称和版本
 */
public class AboutActivity extends BaseActivity {

    private TextView mTvAppName;
    private TextView mTvAppVersion;

    @Override
    protected int initContentView() {
        return R.layout.activity_about;
    }

    @Override
    protected void initActionBarView() {
        mIvActionbarLeft.setVisibility(View.VISIBLE);
        mIvActionbarLeft.setImageResource(R.drawable.back_last_act);
        mIvActionbarMiddle.setVisibility(View.INVISIBLE);
        mTvActionbarMiddle.setVisibility(View.VISIBLE);
        mTvActionbarMiddle.setText("关于我们");
        mIvActionbarRight.setVisibility(View.INVISIBLE);
    }

    @Override
    protected void initView() {
        mTvAppName = (TextView) findViewById(R.id.tv_app_name);
        mTvAppVersion = (TextView) findViewById(R.id.tv_app_version);
    }

    @Override
    protected void initListener() {
        mIvActionbarLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void initData() {
        PackageManager pm = getPackageManager();
        // getApplicationLabel reads from this app's own ApplicationInfo, so no package lookup
        // happens and NameNotFoundException cannot arise here.
        mTvAppName.setText(pm.getApplicationLabel(getApplicationInfo()));
        try {
            // Looking up the app's own package name is expected to succeed, but the checked
            // exception still has to be handled. A versionName of "1.0" is shown as "版本 1.0".
            mTvAppVersion.setText("版本 " + pm.getPackageInfo(getPackageName(), 0).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            // If the lookup fails, the version line is blanked rather than left with a bare "版本 "
            // prefix.
            mTvAppVersion.setText("");
        }
    }
}
