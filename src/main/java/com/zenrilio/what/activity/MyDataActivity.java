/*
 * Shows a three-tab invitations screen in which each radio button selects one MyDateFragment,
 * built with a type argument of "1", "2" or "3", inside a shared container. A tab's fragment is
 * created the first time that tab is chosen and is kept in a field. After that, each tab change
 * only hides or shows fragments inside one FragmentTransaction, so a revisited tab is not rebuilt.
 * A colored underline view, sized from the screen width, slides under the checked tab, and fromX
 * remembers where the last slide ended. Choosing the second tab also posts a Data2Data event on
 * the default EventBus.
 */
package com.zenrilio.what.activity;

import android.app.FragmentTransaction;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.android.volley.VolleyError;
import com.zenrilio.what.R;
import com.zenrilio.what.base.BaseActivity;
import com.zenrilio.what.bean.RBResponse;
import com.zenrilio.what.eventbusobj.Data2Data;
import com.zenrilio.what.fragment.MyDateFragment;
import com.zenrilio.what.net.HttpLoader;

import de.greenrobot.event.EventBus;

/**
 * 我的邀请
 */
public class MyDataActivity extends BaseActivity implements HttpLoader.ResponseListener{

    private RadioGroup rg_mydate_Menus_;
    private FragmentTransaction transaction;
    private MyDateFragment myDateFragment_will;
    private MyDateFragment myDateFragment_issuance;
    private MyDateFragment myDateFragment_join;
    /**
     * Holds the tab buttons in layout order and has room for three, so the RadioGroup must have no
     * more than three children; the tab handlers below index all three slots.
     */
    private RadioButton[] RadioButtonArray=new RadioButton[3];
    private ListView mLvMydata;
    private LinearLayout underLine_container;
    private int width;
    private int height;
    private View view=null;
    /**
     * Pixel offset where the previous underline animation ended, used as the start of the next
     * one; 0 means under the first tab.
     */
    private int fromX=0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(null); // 不恢复旧的Fragment: initData 重新添加第一页, 选中的标签页由 RadioGroup 恢复
    }

    @Override
    protected int initContentView() {
        return R.layout.activity_my_data;
    }

    @Override
    protected void initActionBarView() {
        mIvActionbarLeft.setVisibility(View.VISIBLE);
        mIvActionbarLeft.setImageResource(R.drawable.back_last_act);
        mIvActionbarMiddle.setVisibility(View.INVISIBLE);
        mIvActionbarMiddle.setImageResource(R.drawable.logox2);
        mTvActionbarMiddle.setVisibility(View.VISIBLE);
        mTvActionbarMiddle.setText("我的邀请");
        mIvActionbarRight.setVisibility(View.INVISIBLE);
        mIvActionbarRight.setImageResource(R.drawable.filter);

    }

    @Override
    protected void initView() {

        WindowManager wm = (WindowManager) this
                .getSystemService(Context.WINDOW_SERVICE);
        width = wm.getDefaultDisplay().getWidth();
        height = wm.getDefaultDisplay().getHeight();

        rg_mydate_Menus_ = (RadioGroup) findViewById(R.id.rg_mydate_Menus);
        underLine_container = (LinearLayout) findViewById(R.id.underLine_container);

        // Child i of the group goes to slot i, so slots 0, 1 and 2 must match the three tab ids
        // handled in the listener.
        for(int i=0;i<rg_mydate_Menus_.getChildCount();i++){
            RadioButtonArray[i]=( RadioButton) rg_mydate_Menus_.getChildAt(i);
        }



        view = new View(this);
        // The underline is one sixth of the screen wide and has a left margin of one twelfth, so
        // it sits centered in the first third: for a width of 1080 it is 180 px wide and starts at
        // 90, leaving 90 px on each side within the 360 px tab.
        LinearLayout.LayoutParams param=new LinearLayout.LayoutParams(width/6, LinearLayout.LayoutParams.MATCH_PARENT);
        view.setLayoutParams(param);
        view.setBackgroundColor(view.getResources().getColor(R.color.shollowBlue));
        // The margins are set on the same params object already given to the view, so they still
        // apply when the view is laid out after addView.
        param.setMargins(width/12, 0, 0, 0);
        underLine_container.addView(view);
    }

    @Override
    protected void initListener() {
        rg_mydate_Menus_.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                // A fresh transaction for each change: every existing tab fragment is hidden
                // first, then the chosen one is shown or added, so after commit only the checked
                // tab's fragment is visible.
                transaction=getFragmentManager().beginTransaction();
                hideFragment(transaction);

                switch (checkedId) {
                    case R.id.rb_mainactivity_market:
                        if (myDateFragment_will != null) {
                            transaction.show(myDateFragment_will);
                        } else {
                            // First visit to this tab: the fragment is created and added once,
                            // then kept in its field so later visits only show it.
                            myDateFragment_will = MyDateFragment.newInstance("1",null);
                            transaction.add(R.id.fragment_container, myDateFragment_will);
                        }
                        for (int i=0;i<3;i++){
                            RadioButtonArray[i].setTextColor(Color.WHITE);
                        }
                        RadioButtonArray[0].setTextColor(RadioButtonArray[0].getResources().getColor(R.color.shollowBlue));
                        startUnderlineAnimation(0);
                        break;

                    case R.id.rb_mainactivity_savings:
                        EventBus.getDefault().post(new Data2Data());
                        if (myDateFragment_issuance != null) {
                            transaction.show(myDateFragment_issuance);
                        } else {
                            myDateFragment_issuance = MyDateFragment.newInstance("2", null);
                            transaction.add(R.id.fragment_container, myDateFragment_issuance);
                        }
                        for (int i=0;i<3;i++){
                            RadioButtonArray[i].setTextColor(Color.WHITE);
                        }
                        RadioButtonArray[1].setTextColor(RadioButtonArray[1].getResources().getColor(R.color.shollowBlue));
                        startUnderlineAnimation(1);
                        break;

                    case R.id.rb_mainactivity_person:
                        if (myDateFragment_join != null) {
                            transaction.show(myDateFragment_join);
                        } else {
                            myDateFragment_join = MyDateFragment.newInstance("3", null);
                            transaction.add(R.id.fragment_container, myDateFragment_join);
                        }
                        for (int i=0;i<3;i++){
                            RadioButtonArray[i].setTextColor(Color.WHITE);
                        }
                        RadioButtonArray[2].setTextColor(RadioButtonArray[2].getResources().getColor(R.color.shollowBlue));
                        startUnderlineAnimation(2);
                        break;
                }
                transaction.commit();
            }
        });
        mIvActionbarLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }


    @Override
    protected void initData() {
        // Adds the first tab's fragment without going through the checked-change listener, so no
        // underline animation runs and fromX stays 0. Storing the fragment in myDateFragment_will
        // lets hideFragment hide it later.
        transaction=getFragmentManager().beginTransaction();
        if (myDateFragment_will==null) {
            myDateFragment_will = MyDateFragment.newInstance("1", null);
        }
        transaction.add(R.id.fragment_container, myDateFragment_will);
        transaction.commit();
        RadioButtonArray[0].setTextColor(RadioButtonArray[0].getResources().getColor(R.color.shollowBlue));


    }


    @Override
    public void onGetResponseSuccess(int requestCode, RBResponse response) {

    }

    @Override
    public void onGetResponseError(int requestCode, VolleyError error) {

    }


    /**
     * Queues a hide for each tab fragment created so far; a null field means that tab was never
     * visited and is skipped.
     */
    public void hideFragment(FragmentTransaction ftransaction){
        if (myDateFragment_will!=null){
            ftransaction.hide(myDateFragment_will);
        }
        if (myDateFragment_issuance!=null){
            ftransaction.hide(myDateFragment_issuance);
        }
        if (myDateFragment_join!=null){
            ftransaction.hide(myDateFragment_join);
        }
    }



    /**
     * 开启下划线移动动画
     */
    private void startUnderlineAnimation(int index) {
        // Tabs are one third of the screen apart, using integer division: with a width of 1080,
        // index 2 gives 2 * 360 = 720 px.
        int toXDelta = index * (width / 3);
        TranslateAnimation animation = new TranslateAnimation(fromX, toXDelta, 0, 0);
        animation.setDuration(200);
        // A TranslateAnimation does not move the view's layout position, so fill-after keeps the
        // underline drawn at its end offset. Updating fromX makes the next slide start there, for
        // example 720 to 360 when going from the third tab to the second.
        animation.setFillAfter(true);
        fromX = toXDelta;
        view.startAnimation(animation);
    }
}
