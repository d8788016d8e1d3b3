/*
 * Lists the user's friends from the friends endpoint, with the first friend in a separate header
 * row and the list shown through MyFriendsAdapter, and opens ChatActivity for a tapped friend.
 * onStart calls initData, so the request is sent again each time the activity becomes visible.
 * onGetResponseSuccess stores the result in myFriendsResponse, which both click handlers read.
 * Before opening chat, each handler requires HuanXinUtils.loginToHX to return true. It then posts
 * the friend entity as a sticky EventBus event, removes the preference entry keyed by the friend's
 * hxUserName, and passes that name as the "userId" extra.
 */
package com.zenrilio.what.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SearchView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.zenrilio.what.R;
import com.zenrilio.what.adapter.MyFriendsAdapter;
import com.zenrilio.what.application.App;
import com.zenrilio.what.base.BaseActivity;
import com.zenrilio.what.bean.MyFriendsResponse;
import com.zenrilio.what.bean.RBResponse;
import com.zenrilio.what.huanxin.ui.ChatActivity;
import com.zenrilio.what.net.HttpLoader;
import com.zenrilio.what.utils.HuanXinUtils;

import de.greenrobot.event.EventBus;

import java.util.HashMap;

import org.seny.android.utils.ALog;
import org.seny.android.utils.MyToast;

/**
 * 我的好友
 */
public class MyFriendsActivity extends BaseActivity implements HttpLoader.ResponseListener{

    /**
     * Last response to request 3400; null until the first response arrives, and replaced by every
     * later one, even when its code is not 1.
     */
    private MyFriendsResponse myFriendsResponse;

    private ListView mListView;
    private RelativeLayout mRlFendNsm;
    private ImageView mNsmIcon;
    private TextView mNsmName;
    private TextView mNsmDesc;
    private TextView mTvNewsMsg;
    private SearchView mSearchView;
    private MyFriendsAdapter myFriendsAdapter;

    @Override
    protected int initContentView() {
        return R.layout.activity_my_friends;
    }
    @Override
    protected void initActionBarView() {
        mIvActionbarLeft.setVisibility(View.VISIBLE);
        mIvActionbarLeft.setImageResource(R.drawable.back_last_act);
        mIvActionbarMiddle.setVisibility(View.INVISIBLE);
        mIvActionbarMiddle.setImageResource(R.drawable.logox2);
        mTvActionbarMiddle.setVisibility(View.VISIBLE);
        mTvActionbarMiddle.setText("认识的人");
        mIvActionbarRight.setVisibility(View.INVISIBLE);
        mIvActionbarRight.setImageResource(R.drawable.filter);
    }
    @Override
    protected void initView() {
        mSearchView = (SearchView) findViewById(R.id.search_view);
        mListView = (ListView) findViewById(R.id.lv_fend_my);
        mRlFendNsm = (RelativeLayout) findViewById(R.id.rl_fend_nsm);
        mNsmIcon = (ImageView) findViewById(R.id.nsm_icon);
        mNsmName = (TextView) findViewById(R.id.nsm_name);
        mNsmDesc = (TextView) findViewById(R.id.nsm_desc);
        mTvNewsMsg = (TextView) findViewById(R.id.tv_news_msg);
    }
    @Override
    protected void initListener() {
        //标题栏返回上个页面
        mIvActionbarLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mRlFendNsm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignores taps until a response with code 1 and at least one friend has arrived,
                // so the get(0) below is never reached on a missing or empty list.
                if (myFriendsResponse == null || 1 != myFriendsResponse.getCode() || myFriendsResponse.getData().getFriends().isEmpty()) {
                    return;
                }
                if (HuanXinUtils.loginToHX()) {
                    MyFriendsResponse.DataEntity.FriendsEntity friendsEntity = myFriendsResponse.getData().getFriends().get(0);
                    // Hides the header's unread badge at once, before the chat opens.
                    mTvNewsMsg.setVisibility(View.INVISIBLE);
                    App.EDIT.remove(friendsEntity.getHxUserName()).commit();
                    // Sticky, so the entity stays on the bus for a subscriber that registers after
                    // ChatActivity starts.
                    EventBus.getDefault().postSticky(friendsEntity);
                    startActivity(new Intent(MyFriendsActivity.this, ChatActivity.class).putExtra("userId", friendsEntity.getHxUserName()));
                    ALog.i("hxUserName为" + friendsEntity.getHxUserName());
                } else {
                    MyToast.showConterToast(MyFriendsActivity.this, "该联系人暂时不在线");
                }
            }
        });

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (HuanXinUtils.loginToHX()) {
                    // the first friend is shown in the header, the list starts at the second one
                    MyFriendsResponse.DataEntity.FriendsEntity friendsEntity = myFriendsResponse.getData().getFriends().get(position +1);
                    EventBus.getDefault().postSticky(friendsEntity);
                    App.EDIT.remove(friendsEntity.getHxUserName()).commit();
                    startActivity(new Intent(MyFriendsActivity.this, ChatActivity.class).putExtra("userId", friendsEntity.getHxUserName()));
                } else {
                    MyToast.showConterToast(MyFriendsActivity.this, "该联系人暂时不在线");
                }
            }
        });
    }
    @Override
    protected void initData() {

        HashMap<String,String> params=new HashMap<>();
        // The token is read from shared preferences and is null when none is stored.
        params.put("token",App.SP.getString("token",null));
        // Asks for page 0 with up to 100 friends; no other page is requested here.
        params.put("page","0");
        params.put("pageSize","100");

        // 3400 is the request code that onGetResponseSuccess checks; this activity receives both
        // callbacks and is also set as the tag.
        HttpLoader.post("https://api.example/apil/userFriend/friends",params,MyFriendsResponse.class,3400,this,false).setTag(this);

    }

    @Override
    protected void onStart() {
        // Reloads on every start, including a return from ChatActivity, so the header and its
        // unread badge are rebuilt from current data and preferences.
        initData();
        super.onStart();
    }

    @Override
    public void onGetResponseSuccess(int requestCode, RBResponse response) {
        // Handles only the friends request; other request codes or response types are ignored.
        if (requestCode==3400 && response instanceof MyFriendsResponse){
            myFriendsResponse=(MyFriendsResponse) response;
            int code=myFriendsResponse.getCode();
            ALog.i("code 的值为:"+code);
            // A code other than 1 shows the server message and leaves the views unchanged; a code
            // of 1 with an empty list also changes nothing.
            if (1!=code){
                MyToast.showConterToast(this,myFriendsResponse.getMessage());

            } else if (!myFriendsResponse.getData().getFriends().isEmpty()) {
                MyFriendsResponse.DataEntity.FriendsEntity friendsEntity=myFriendsResponse.getData().getFriends().get(0);

                String logo=friendsEntity.getLogo();
                // Each field is applied only when it is non-empty, so a missing logo, name or sign
                // leaves whatever the view showed before. The default picture is shown while the
                // logo loads and if loading fails.
                if (logo!=null && !TextUtils.isEmpty(logo)){
                    HttpLoader.getImageLoader().get(logo, ImageLoader.getImageListener(mNsmIcon,R.drawable.other_pic_moren, R.drawable.other_pic_moren));
                }
                String name=friendsEntity.getName();
                if (name!=null && !TextUtils.isEmpty(name)){
                    mNsmName.setText(name);
                }
                String desc=friendsEntity.getSign();
                if (desc!=null && !TextUtils.isEmpty(desc)){
                    mNsmDesc.setText(desc);
                }
                // Badge visibility follows a boolean preference keyed by the trimmed hxUserName,
                // which is false when absent.
                if (App.SP.getBoolean(friendsEntity.getHxUserName().trim(),false)){
                    mTvNewsMsg.setVisibility(View.VISIBLE);
                } else {
                    mTvNewsMsg.setVisibility(View.INVISIBLE);
                }
                // The adapter is built once; later responses give it the new list and refresh it
                // instead of replacing it.
                if (myFriendsAdapter==null){
                    myFriendsAdapter=new MyFriendsAdapter(myFriendsResponse.getData().getFriends());
                    mListView.setAdapter(myFriendsAdapter);
                } else {
                    myFriendsAdapter.setHomeRes(myFriendsResponse.getData().getFriends());
                    myFriendsAdapter.notifyDataSetChanged();
                }

            }
        }

    }

    @Override
    public void onGetResponseError(int requestCode, VolleyError error) {
        ALog.i("访问失败");
    }
}
