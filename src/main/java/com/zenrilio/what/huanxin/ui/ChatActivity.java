/*
 * Chat screen for one friend. The back arrow closes it, and the title bar shows the friend's name
 * as text. A label shows the friend's name and the user id passed in the intent. The friend
 * arrives as a sticky EventBus event holding a MyFriendsResponse FriendsEntity, not through the
 * intent, so whoever opens this screen must post that event first.
 */
package com.zenrilio.what.huanxin.ui;

import android.view.View;
import android.widget.TextView;

import com.zenrilio.what.R;
import com.zenrilio.what.base.BaseActivity;
import com.zenrilio.what.bean.MyFriendsResponse;

import de.greenrobot.event.EventBus;

/**
 * 与好友的会话
 */
public class ChatActivity extends BaseActivity {

    private TextView mTvChatWith;

    @Override
    protected int initContentView() {
        return R.layout.activity_chat;
    }

    @Override
    protected void initActionBarView() {
        mIvActionbarLeft.setVisibility(View.VISIBLE);
        mIvActionbarLeft.setImageResource(R.drawable.back_last_act);
        // The middle icon is hidden and the middle text shown, because this screen's title is the
        // friend's name.
        mIvActionbarMiddle.setVisibility(View.INVISIBLE);
        mTvActionbarMiddle.setVisibility(View.VISIBLE);
        mIvActionbarRight.setVisibility(View.INVISIBLE);
    }

    @Override
    protected void initView() {
        mTvChatWith = (TextView) findViewById(R.id.tv_chat_with);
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
        // getStickyEvent returns null if no FriendsEntity was posted, and the next line would then
        // throw a NullPointerException.
        MyFriendsResponse.DataEntity.FriendsEntity friend = EventBus.getDefault().getStickyEvent(
                MyFriendsResponse.DataEntity.FriendsEntity.class);
        mTvActionbarMiddle.setText(friend.getName());
        // A missing "userId" extra comes back as null, which string concatenation prints as the
        // text "null".
        mTvChatWith.setText("正在与 " + friend.getName() + " (" + getIntent().getStringExtra("userId") + ") 聊天");
        // 收发消息属于环信聊天服务本身, 这里不重做
    }
}
