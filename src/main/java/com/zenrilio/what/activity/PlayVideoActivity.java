/*
 * Plays one video whose local path or network address comes in the "playNative" string extra.
 * Playback starts as soon as initData runs during onCreate. The back icon is the only control
 * wired up.
 */
package com.zenrilio.what.activity;

import android.view.View;
import android.widget.VideoView;

import com.zenrilio.what.R;
import com.zenrilio.what.base.BaseActivity;

/**
 * 播放视频: 本地文件路径或网络地址(extra "playNative")
 */
public class PlayVideoActivity extends BaseActivity {

    private VideoView mVideoView;

    @Override
    protected int initContentView() {
        return R.layout.activity_play_video;
    }

    @Override
    protected void initActionBarView() {
        mIvActionbarLeft.setVisibility(View.VISIBLE);
        mIvActionbarLeft.setImageResource(R.drawable.back_last_act);
        mIvActionbarMiddle.setVisibility(View.INVISIBLE);
        mTvActionbarMiddle.setVisibility(View.VISIBLE);
        mTvActionbarMiddle.setText("视 频");
        mIvActionbarRight.setVisibility(View.INVISIBLE);
    }

    @Override
    protected void initView() {
        mVideoView = (VideoView) findViewById(R.id.vv_play_video);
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
        // setVideoPath accepts either a file path or a URL string.
        mVideoView.setVideoPath(getIntent().getStringExtra("playNative"));
        // start may be called before the media is prepared; VideoView records the request and
        // begins playing once preparation completes.
        mVideoView.start();
    }
}
