/*
 * onCreate sets the layout returned by initContentView, takes the four title-bar views from
 * MainTitlebarController into protected fields, and then calls the subclass hooks in a fixed
 * order. Subclasses supply only the hooks.
 */
package com.zenrilio.what.base;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenrilio.what.view.MainTitlebarController;

/**
 * 所有界面的基类: 设置布局, 取出标题栏, 依次初始化标题栏, 控件, 监听和数据
 */
public abstract class BaseActivity extends Activity {

    protected ImageView mIvActionbarLeft;
    protected ImageView mIvActionbarMiddle;
    protected ImageView mIvActionbarRight;
    protected TextView mTvActionbarMiddle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(initContentView());
        // Created after setContentView. Every hook called afterwards uses the title-bar fields
        // assigned from this controller.
        MainTitlebarController titlebar = new MainTitlebarController(this);
        mIvActionbarLeft = titlebar.left();
        mIvActionbarMiddle = titlebar.mediumIcon();
        mIvActionbarRight = titlebar.right();
        mTvActionbarMiddle = titlebar.title();
        // The order matters. initView runs before initListener and initData, so both can use the
        // views it found. initListener runs before initData, so listeners that depend on loaded
        // data must read it at click time.
        initActionBarView();
        initView();
        initListener();
        initData();
    }

    protected abstract int initContentView();

    protected abstract void initActionBarView();

    protected abstract void initView();

    protected abstract void initListener();

    protected abstract void initData();
}
