/*
 * Shows the detail of one meal invitation, identified by an id from the "data" intent extra or,
 * failing that, the saved "inviteId" preference. A detail request (code 2000) fills the views,
 * caches many fields in shared preferences for other screens, and then chains a photo request
 * (code 2100) that feeds the top carousel. The action button's label and the `currentState` click
 * route are set in one of two ways: by `refreshMyState` when the signed-in user published the
 * invitation, or by `refreshBtnState` for everyone else. Clicking the button sends a join request
 * (code 2110), opens payment or opens the meet-up scanner. Data for the next screens is handed
 * over as sticky EventBus events posted just before each activity is started.
 */
package com.zenrilio.what.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.zenrilio.what.R;
import com.zenrilio.what.adapter.HorizontalJoinListViewAdapter;
import com.zenrilio.what.adapter.HorizontalUserListViewAdapter;
import com.zenrilio.what.adapter.PageCarouselAdapter;
import com.zenrilio.what.application.App;
import com.zenrilio.what.base.BaseActivity;
import com.zenrilio.what.bean.AddRequestDataResponse;
import com.zenrilio.what.bean.FoodInfoPhotoResponse;
import com.zenrilio.what.bean.FoodInfoResponse;
import com.zenrilio.what.bean.RBResponse;
import com.zenrilio.what.bean.TrideBean;
import com.zenrilio.what.eventbusobj.FoodInfo2TADetail;
import com.zenrilio.what.net.HttpLoader;
import com.zenrilio.what.utils.NSMTypeUtils;
import com.zenrilio.what.utils.TimeUtils;
import com.zenrilio.what.view.CircleImageView;
import com.zenrilio.what.view.HorizontalListView;
import com.zenrilio.what.view.IndicatorLayout;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;

import org.seny.android.utils.ALog;
import org.seny.android.utils.ActivityUtils;
import org.seny.android.utils.MyToast;

/**
 * 食事邀请函被邀请者流程
 */
public class FoodInfoActivity extends BaseActivity implements HttpLoader.ResponseListener {

    private ViewPager mVpFoodPic;//轮播图
    private IndicatorLayout mIndicateMain;//轮播图点
    private TextView mTvDateTitle;//标签
    private ImageView mIvDateGender;//爱好
    private TextView mTvDateGender;//选择爱好
    private TextView mTvDateRestaurant;//餐厅名称
    private TextView mTvDatePalce;//餐厅位置
    private TextView mTvDateMethod;//买单方式
    private TextView mTvDatePrice;//餐厅费用
    private TextView mTvDateTime;//约会时间
    private CircleImageView mIvUserIcon;//用户头像
    private TextView mTvUserName;//用户名字
    private TextView mTvUserSign;//用户签名
    private ImageView mTvUserGender;//用户性别
    private TextView mTvUserAge;//用户年龄
    private ImageView iv_big;//点击后出现的大张图片 view
    private TextView mTvMoreInformation;//更多资料按钮
    private Button mRequestAddBt;//申请加入按钮
    private HorizontalListView mHlUserPhoto;//用户相册
    private TextView mTvHaveJoin;//已加入用户（几人已加入）
    private HorizontalListView mHlJoinPhoto;//已加入相册
    /**
     * Last successful detail response; it stays null until code 2000 returns success, and the
     * restaurant click listener reads it.
     */
    private FoodInfoResponse foodInfoResponse;//食事邀请函对象
    private String inviteId;//邀请函id
    /**
     * Set only by `disPathData`; the listeners read publisher, joiner and invite time from it.
     */
    private FoodInfoResponse.DataEntity.DetailEntity mDetail;//整个邀请函
    private LinearLayout mLinearlayout;//点击餐厅跳转到餐厅页面
    /**
     * Mirrors whether the action button was made visible; every branch that changes the button's
     * visibility also updates it.
     */
    private boolean btnIs;//按钮是否显示
    /**
     * Replaced by the response's join list in `disPathData`; both state methods scan it to decide
     * the button label.
     */
    ArrayList<FoodInfoResponse.DataEntity.DetailEntity.JoinEntity> joins = new ArrayList<>();
    private RelativeLayout mRlFoodinfoBtnBak;
    /**
     * Restaurant data posted as a sticky event before `RestaurantTwoActivity` opens.
     */
    FoodInfoResponse.DataEntity.DetailEntity.ServicesEntity stickyEvent;

    //当前按钮状态 默认 申请加入 ----->对应数字： 0
    //当前状态是需要支付的时候。按钮变成    去支付----->对应数字： 1
    //当前状态需要跳转到扫描二维码页面--->对应数字： 2
    private int currentState = 0;
    //布局页面mRequestAddBt初始默认值未取到网络数据之前默认点击不可用点击
    private boolean btnClickAble = false;
    /**
     * Copy of the button label, forwarded to the profile screen in `FoodInfo2TADetail` so that
     * screen can offer the same action.
     */
    private String btnText = "申请加入";
    /**
     * Values for `currentState`; the button click handler dispatches on them, and any other value
     * falls through to a join request.
     */
    private static final int TO_REQUEST_ADD = 0;
    private static final int TO_PAY = 1;
    private static final int TO_SURE_FACE = 2;
    private RelativeLayout loading_procress;
    private ImageView progressbar;
    /**
     * Trade of the current user's own join entry. It is assigned on both paths that set
     * `currentState` to TO_PAY, and the pay click reads its price and trade number.
     */
    private FoodInfoResponse.DataEntity.DetailEntity.JoinEntity.TradeEntity trades;
    /**
     * One reused instance; price and trade number are overwritten before each sticky post to the
     * payment screen.
     */
    private TrideBean trideBean = new TrideBean();
    private int serviceId;
    private ScrollView sv_main;
    /**
     * A gender value of 1 shows the male icon; every other value shows the female icon.
     */
    private static final int GENDER_MALE = 1;

    /**
     * True when the publisher's view finds a join with acceptType 0. It is passed to the joiner
     * profile screen both as `btnClickAble` and as the boolean start argument.
     */
    private boolean addTaDetialAct = false;

    @Override
    protected int initContentView() {
        return R.layout.activity_foodinfo;
    }

    @Override
    protected void initActionBarView() {
        // Back arrow on the left and a text title in the middle; the middle image and right icon
        // stay hidden.
        mIvActionbarLeft.setVisibility(View.VISIBLE);
        mIvActionbarLeft.setImageResource(R.drawable.back_last_act);
        mIvActionbarMiddle.setVisibility(View.INVISIBLE);
        mTvActionbarMiddle.setVisibility(View.VISIBLE);
        mTvActionbarMiddle.setText("邀请详情");
        mIvActionbarRight.setVisibility(View.INVISIBLE);
    }

    @Override
    protected void initView() {
        mRlFoodinfoBtnBak = (RelativeLayout) findViewById(R.id.rl_foodinfo_btn_bak);
        mLinearlayout = (LinearLayout) findViewById(R.id.ll_foodinfo_to_resterent);
        loading_procress = (RelativeLayout) findViewById(R.id.loading_procress);
        progressbar = (ImageView) findViewById(R.id.progress_bar_rotation);
        mVpFoodPic = (ViewPager) findViewById(R.id.vp_food_pic);
        mIndicateMain = (IndicatorLayout) findViewById(R.id.indicate_main);
        sv_main = (ScrollView) findViewById(R.id.sv_main);
        iv_big = (ImageView) findViewById(R.id.iv_big);

        mTvDateTitle = (TextView) findViewById(R.id.tv_date_title);
        mIvDateGender = (ImageView) findViewById(R.id.iv_date_gender);
        mTvDateGender = (TextView) findViewById(R.id.tv_date_gender);
        mTvDateRestaurant = (TextView) findViewById(R.id.tv_date_restaurant);
        mTvDatePalce = (TextView) findViewById(R.id.tv_date_palce);
        mTvDateMethod = (TextView) findViewById(R.id.tv_date_method);
        mTvDatePrice = (TextView) findViewById(R.id.tv_date_price);
        mTvDateTime = (TextView) findViewById(R.id.tv_date_time);

        mIvUserIcon = (CircleImageView) findViewById(R.id.iv_user_icon);
        mTvUserName = (TextView) findViewById(R.id.tv_user_name);
        mTvUserSign = (TextView) findViewById(R.id.tv_user_sign);
        mTvUserGender = (ImageView) findViewById(R.id.tv_user_gender);
        mTvUserAge = (TextView) findViewById(R.id.tv_user_age);

        mTvMoreInformation = (TextView) findViewById(R.id.tv_more_information);
        mRequestAddBt = (Button) findViewById(R.id.request_add_bt);

        mHlUserPhoto = (HorizontalListView) findViewById(R.id.hl_user_photo);

        mTvHaveJoin = (TextView) findViewById(R.id.tv_have_join);
        mHlJoinPhoto = (HorizontalListView) findViewById(R.id.hl_join_photo);
    }

    @Override
    protected void initListener() {
        mIvActionbarLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back arrow only closes this screen.
                finish();
            }
        });
        //更多资料
        mTvMoreInformation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Before the first successful detail response `mDetail` is null, so a tap does
                // nothing.
                if (mDetail != null) {
                    // Invite time and the clock are both compared as milliseconds. Once the meal
                    // time has passed, the field itself is set to false, so this and later profile
                    // openings get a disabled button until `refreshBtnState` runs again.
                    if (mDetail.getInvite().getTime() < System.currentTimeMillis()) {
                        //当前时间已大于邀请函到期时间。 申请加入按钮不可点
                        btnClickAble = false;
                    }
                    // Builds the publisher's profile data for `TADetaiActivity`, including the
                    // button state, so that screen can repeat the join action.
                    FoodInfo2TADetail f2t = new FoodInfo2TADetail();
                    f2t.userId = mDetail.getInvite().getUserId();
                    f2t.imageIconUrl = mDetail.getInvite().getUser().getLogo();
                    f2t.userAge = TimeUtils.getAge(mDetail.getInvite().getUser().getBirthday()) + "";
                    f2t.userGender = mDetail.getInvite().getUser().getGender();
                    f2t.userName = mDetail.getInvite().getUser().getName();
                    f2t.userSign = mDetail.getInvite().getUser().getSign();
                    f2t.inviteId = inviteId;
                    f2t.btnClickAble = btnClickAble;
                    f2t.btnText = btnText;

                    //多媒体
                    FoodInfoResponse.DataEntity.DetailEntity.InviteEntity.UserEntity user = mDetail.getInvite().getUser();
                    f2t.audioDuration = user.getAudioDuration();
                    f2t.audioFile = user.getAudioFile();
                    f2t.videoDuration = user.getVideoDuration();
                    f2t.videoFile = user.getVideoFile();
                    f2t.videoThumb = user.getVideoThumb();

                    // Posted sticky before the start so the new activity can read the last event
                    // of this type after it registers.
                    EventBus.getDefault().postSticky(f2t);
                    ActivityUtils.startActivity(FoodInfoActivity.this, TADetaiActivity.class);
                }
            }
        });

        mRequestAddBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The route was chosen by `refreshMyState` or `refreshBtnState` from the latest
                // detail response, not by the button's label.
                if (currentState == TO_PAY) {
                    //去支付
                    trideBean.price = trades.getPrice();
                    trideBean.tradeNum = trades.getTradeNum();
                    EventBus.getDefault().postSticky(trideBean);
                    ActivityUtils.startActivity(FoodInfoActivity.this, PayActivity.class);
                } else if (currentState == TO_SURE_FACE) {
                    //扫码确认见面
                    ActivityUtils.startActivity(FoodInfoActivity.this, ZXingGetActivity.class);
                } else {
                    // State TO_REQUEST_ADD (the default) sends the join request; its answer
                    // arrives as code 2110.
                    getResult();
                }
            }
        });
        mHlJoinPhoto.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only the publisher can open a joiner's profile; the ids are compared as strings
                // against the signed-in user id. The tapped position indexes `mDetail.getJoin()`
                // while the adapter is built from the joiner photo list, so both lists must share
                // the same order.
                if (String.valueOf(mDetail.getInvite().getUserId()).equals(App.USERSP.getString("userId", null))) {
                    //截取当前item所对应的表单项
                    FoodInfoResponse.DataEntity.DetailEntity.JoinEntity joinEntity = mDetail.getJoin().get(position);

                    FoodInfo2TADetail f2t = new FoodInfo2TADetail();
                    f2t.userId = joinEntity.getUserId();
                    f2t.imageIconUrl = joinEntity.getUserModel().getLogo();
                    f2t.userAge = TimeUtils.getAge(joinEntity.getUserModel().getBirthday()) + "";
                    f2t.userGender = joinEntity.getUserModel().getGender();
                    f2t.userName = joinEntity.getUserModel().getName();
                    f2t.userSign = joinEntity.getUserModel().getSign();
                    f2t.inviteId = inviteId;
                    // The publisher view decides whether the joiner screen enables its button,
                    // based on the accept state found in `refreshMyState`.
                    f2t.btnClickAble = addTaDetialAct;


                    //多媒体
                    FoodInfoResponse.DataEntity.DetailEntity.JoinEntity.UserModelEntity userModel = joinEntity.getUserModel();
                    f2t.audioDuration = userModel.getAudioDuration();
                    f2t.audioFile = userModel.getAudioFile();
                    f2t.videoDuration = userModel.getVideoDuration();
                    f2t.videoFile = userModel.getVideoFile();
                    f2t.videoThumb = userModel.getVideoThumb();


                    EventBus.getDefault().postSticky(f2t);
                    // The same flag is also handed to the started activity through the utility's
                    // boolean argument.
                    ActivityUtils.startActivityForBoolean(FoodInfoActivity.this, TaOrderDetailActivity.class, addTaDetialAct);
                }
            }
        });

        mLinearlayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the restaurant (services) data from the most recent detail response at
                // click time, so it reflects the latest refresh.
                stickyEvent = foodInfoResponse.getData().getDetail().getServices();
                EventBus.getDefault().postSticky(stickyEvent);
                ActivityUtils.startActivity(FoodInfoActivity.this, RestaurantTwoActivity.class);
            }
        });
    }

    /**
     * 发送申请加入请求
     */
    private void getResult() {
        // Join request for the current invitation with the stored login token. Code 2110 routes
        // the reply to the join branch of `onGetResponseSuccess`.
        HashMap<String, String> params = new HashMap<>();
        params.put("token", App.SP.getString("token", null));
        params.put("inviteId", inviteId);
        HttpLoader.post("https://api.example/apil/invite/joinInvite", params, AddRequestDataResponse.class,
                2110, this, false).setTag(this);
    }


    @Override
    protected void initData() {
        // The free-join path restarts this screen with the id as the "data" extra. The preference
        // fallback holds the id last saved by `disPathData` or by that join branch.
        inviteId = getIntent().getStringExtra("data");
        if (inviteId == null) {
            inviteId = App.SP.getString("inviteId", null);
        }

        // Content and button stay hidden behind a rotating loader until the detail response or an
        // error for code 2000 arrives.
        sv_main.setVisibility(View.INVISIBLE);
        mRequestAddBt.setVisibility(View.INVISIBLE);
        loading_procress.setVisibility(View.VISIBLE);
        mRequestAddBt.setVisibility(View.INVISIBLE);
        btnIs = false;
        progressbar.startAnimation(AnimationUtils.loadAnimation(this, R.anim.rotate_loading));
        getInviteData();
    }

    @Override
    protected void onStart() {
        // Re-fetches the detail on every start, so a state changed in the payment or scan screens
        // shows on return. The indicator dots are cleared here and in `onStop`, and the carousel
        // is bound again when the photo response arrives.
        super.onStart();
        //刷新轮播图
        mIndicateMain.removeAllViews();
        getInviteData();
    }

    private void getInviteData() {
        // Detail request keyed by invite id and token; code 2000 selects its branch in the success
        // and error callbacks.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("inviteId", inviteId);
        params.put("token", App.SP.getString("token", null));
        HttpLoader.get("https://api.example/apil/invite/inviteDetail", params, FoodInfoResponse.class, 2000,
                this).setTag(this);
    }

    @Override
    public void onGetResponseSuccess(int requestCode, RBResponse response) {
        // All three requests share this callback, and each branch checks both the request code and
        // the response type before casting.
        if (requestCode == 2000 && response instanceof FoodInfoResponse) {
            foodInfoResponse = (FoodInfoResponse) response;

            // Code 1 means success. The meal name, pay type and service id are cached as strings
            // for other screens, with numbers turned into text by concatenating with "".
            if (1 == foodInfoResponse.getCode()) {
                //食事名称保存
                App.EDIT.putString("subject", foodInfoResponse.getData().getDetail().getServices().getName()).commit();
                //支付类型保存
                App.EDIT.putString("payType", "" + foodInfoResponse.getData().getDetail().getInvite().getPayType()).commit();
                //服务Id保存
                App.EDIT.putString("serviceId", "" + foodInfoResponse.getData().getDetail().getInvite().getServiceId()).commit();

                // Views and button state are filled before the photo request is sent, so the page
                // is usable even if the photos fail.
                disPathData(foodInfoResponse.getData().getDetail());

                serviceId = foodInfoResponse.getData().getDetail().getServices().getId();
                //多媒体
                if (foodInfoResponse.getData().getDetail().getInvite().getUser().getVideoFile() != null) {
                    App.EDIT.putString("taVideo", foodInfoResponse.getData().getDetail().getInvite().getUser().getVideoFile().toString()).commit();
                    App.EDIT.putString("taVideoDuration", foodInfoResponse.getData().getDetail().getInvite().getUser().getVideoDuration() + "").commit();
                    App.EDIT.putString("taVideoThumb", foodInfoResponse.getData().getDetail().getInvite().getUser().getVideoThumb() + "").commit();
                }
                if (foodInfoResponse.getData().getDetail().getInvite().getUser().getAudioDuration() != 0) {
                    App.EDIT.putString("taAudioFile", foodInfoResponse.getData().getDetail().getInvite().getUser().getAudioFile()).commit();
                    App.EDIT.putString("taAudioDuration", foodInfoResponse.getData().getDetail().getInvite().getUser().getAudioDuration() + "").commit();
                }


                // The photo request is chained here, so the carousel loads only after a successful
                // detail response, using the service id it contains.
                getPhoto(serviceId);

                progressbar.clearAnimation();
                loading_procress.setVisibility(View.GONE);
                sv_main.setVisibility(View.VISIBLE);
            } else if (NSM_CODE_TOKEN_OUT == foodInfoResponse.getCode()) {
                showTokenOutTime();
                return;
            } else {
                // Other failure codes hide the loader but leave the content hidden, and show the
                // server's message.
                progressbar.clearAnimation();
                loading_procress.setVisibility(View.GONE);
                MyToast.showConterToast(this, foodInfoResponse.getMessage());
            }

        }
        if (requestCode == 2100 && response instanceof FoodInfoPhotoResponse) {
            FoodInfoPhotoResponse foodInfoPhotoResponse = (FoodInfoPhotoResponse) response;

            if (1 == foodInfoPhotoResponse.getCode()) {
                // Any non-success photo code leaves the carousel as it was.
                mVpFoodPic.setAdapter(new PageCarouselAdapter(foodInfoPhotoResponse.getData().getPhotos()));
                mIndicateMain.setViewPage(mVpFoodPic);
            }
        }


        if (requestCode == 2110 && response instanceof AddRequestDataResponse) {
            AddRequestDataResponse requestResponse = (AddRequestDataResponse) response;

            int code = requestResponse.getCode();

            if (1 == code) {
                // A price of exactly 0.0 means joining is free. The id is saved and this screen
                // restarts with it, so the new join state is loaded. Any other price goes straight
                // to payment with that trade.
                if (0.0 == requestResponse.getData().getTrade().getPrice()) {
                    MyToast.show(this, "加入成功");
                    //重新打开当前邀请函页面
                    App.EDIT.putString("inviteId", inviteId).commit();
                    ActivityUtils.startActivityForDataAndFinish(this, FoodInfoActivity.class, inviteId);
                } else {
                    //如果需要支付则跳转到支付页面
                    AddRequestDataResponse.DataEntity.TradeEntity trade = requestResponse.getData().getTrade();
                    ALog.i("trade.getprice" + trade.getPrice());
                    trideBean.price = trade.getPrice();
                    trideBean.tradeNum = trade.getTradeNum();
                    EventBus.getDefault().postSticky(trideBean);
                    ActivityUtils.startActivity(this, PayActivity.class);
                }
            } else if (-1210 == code) {
                // Code -1210 and every other failure code just show the server's message.
                MyToast.showConterToast(this, requestResponse.getMessage());
            } else {
                MyToast.showConterToast(this, requestResponse.getMessage());
            }
        }
    }

    /**
     * Binds one invitation detail to the views, stores the fields other screens read from
     * preferences, and chooses which button-state logic applies.
     */
    private void disPathData(FoodInfoResponse.DataEntity.DetailEntity detail) {
        //保存整个邀请函数据对象
        mDetail = detail;
        //邀请函查询
        mTvDateTitle.setText(detail.getInvite().getTitle());
        // Target 0 hides the icon; 1 shows the male icon; any other value shows the female one.
        // The text label comes from the same value.
        if (detail.getInvite().getTarget() == 0) {
            mIvDateGender.setVisibility(View.INVISIBLE);
        } else {
            mIvDateGender.setImageResource(detail.getInvite().getTarget() == 1 ? R.drawable.male : R.drawable.female);
        }
        mTvDateGender.setText(NSMTypeUtils.getOrderTarget(detail.getInvite().getTarget()));
        mTvDateRestaurant.setText(detail.getServices().getStore().getName());
        mTvDatePalce.setText(detail.getServices().getStore().getAddr());
        mTvDateMethod.setText(NSMTypeUtils.getUserPayType(detail.getInvite().getPayType()));
        // Price is shown after a yuan sign and a space, for example "￥ 88.0" for a price of 88.0.
        mTvDatePrice.setText("￥" + " " + detail.getServices().getPrice());
        mTvDateTime.setText("今天 " + TimeUtils.getTime(detail.getInvite().getTime()));
        mTvUserSign.setText(detail.getInvite().getUser().getSign());
        //设置头像
        if (detail.getInvite().getUser().getLogo() == null) {
            mIvUserIcon.setImageResource(R.drawable.home_photo_moren);
        } else {
            HttpLoader.getImageLoader().get(detail.getInvite().getUser().getLogo(),
                    ImageLoader.getImageListener(mIvUserIcon,
                            R.drawable.home_photo_moren, R.drawable.home_photo_moren));
            mIvUserIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap loads the same logo into the large image and hides the scroll view so
                    // the enlarged picture takes the screen.
                    HttpLoader.getImageLoader().get(detail.getInvite().getUser().getLogo(),
                            ImageLoader.getImageListener(iv_big,
                                    R.drawable.home_photo_moren, R.drawable.home_photo_moren));
                    sv_main.setVisibility(View.INVISIBLE);
                    iv_big.setVisibility(View.VISIBLE);
                }
            });
        }
        //设置用户名称
        mTvUserName.setText(detail.getInvite().getUser().getName());
        //设置性别
        mTvUserGender.setImageResource(detail.getInvite().getUser().getGender() == GENDER_MALE ? R.drawable.male : R.drawable.female);
        //设置年龄
        mTvUserAge.setText(TimeUtils.getAge(detail.getInvite().getUser().getBirthday()) + " 岁");

        //已加入用户数目
        mTvHaveJoin.setText("已加入用户    (" + detail.getInvite().getJoinerPhotos().size() + "人已加入)");

        //用户相册
        mHlUserPhoto.setAdapter(new HorizontalUserListViewAdapter(
                detail.getInvite().getUser().getPhotos(), sv_main, iv_big, mRlFoodinfoBtnBak));
        //已加入相册
        mHlJoinPhoto.setAdapter(new HorizontalJoinListViewAdapter(detail.getInvite().getJoinerPhotos()));

        //存到本地
        App.EDIT.putString("tvRestautantNameTag", detail.getServices().getStore().getName()).commit();
        App.EDIT.putString("tvRestautantName", detail.getInvite().getTitle()).commit();
        App.EDIT.putString("restautantIcon", detail.getServices().getLogo()).commit();
        App.EDIT.putString("tvOrderTime", "今天 " + TimeUtils.getTime(detail.getInvite().getTime())).commit();
        App.EDIT.putString("inviteId", String.valueOf(detail.getInvite().getId())).commit();
        App.EDIT.putString("publisherId", String.valueOf(detail.getInvite().getUserId())).commit();


        joins = (ArrayList) detail.getJoin();
        // The publisher cannot apply to their own invitation. For them the button starts hidden
        // and `refreshMyState` may show a status label; everyone else gets the apply or progress
        // button from `refreshBtnState`.
        if (String.valueOf(detail.getInvite().getUserId()).equals(App.USERSP.getString("userId", null))) {
            //隐藏申请加入按钮
            mRequestAddBt.setVisibility(View.INVISIBLE);
            btnIs = false;
            refreshMyState(detail);

        } else {
            mRequestAddBt.setVisibility(View.VISIBLE);
            btnIs = true;
            //默认可跳转到 去支付或者已申请
            refreshBtnState();
        }
    }

    /**
     * 看自己是不是已同意，根据这个刷新自己的邀请函状态，不然没法判断自己是与别人吃还是别人与自己吃。
     */
    private void refreshMyState(FoodInfoResponse.DataEntity.DetailEntity detail) {

        // Status codes as handled here: 100 in progress, 200 done, 700 cancelled, 750 expired, 900
        // deleted; any other status leaves the button as the caller set it. The flag is reset so a
        // refresh does not keep an old value.
        int state = detail.getInvite().getStatus();
        addTaDetialAct = false;

        if (100 == state) {
            //正在约
            //acceptType 邀请函被接受状态，0：被约方（被邀请方）:0，1：约方（邀请方 ） 1，2:打回 2
            if (null != joins) {
                //求取自己的同意状态
                for (FoodInfoResponse.DataEntity.DetailEntity.JoinEntity join : joins) {
                    // An acceptType 0 entry does not stop the loop, so a later acceptType 1 entry
                    // can still show the button. For example, with joins [acceptType 0, acceptType
                    // 1 unpaid], the flag becomes true and the button ends up showing "等待对方付款".
                    if (join.getAcceptType() == 0) {
                        //被约方(被邀请方) 已加入
                        addTaDetialAct = true;
                        mRequestAddBt.setVisibility(View.INVISIBLE);
                        btnIs = false;
                    } else if (1 == join.getAcceptType()) {
                        //个人主页判断 payStatus：支付状态：0 未支付 1 已支付 2锁定中',
                        if (1 == join.getPayStatus()) {
                            //已支付。判断signing
                            if (1 == join.getSigning()) {
                                //已面对面
                                mRequestAddBt.setVisibility(View.VISIBLE);
                                btnIs = true;
                                mRequestAddBt.setText("已见面");
                                mRequestAddBt.setClickable(false);
                            } else {
                                //保存被邀请请 方的id和邀请函id
                                App.EDIT.putString("targetId", App.USERSP.getString("userId", null)).commit();
                                App.EDIT.putString("joinerId", String.valueOf(join.getUserId())).commit();
                                //跳转到确认扫码界面
                                mRequestAddBt.setVisibility(View.VISIBLE);
                                btnIs = true;
                                mRequestAddBt.setText("确认见面");
                                mRequestAddBt.setClickable(true);
                                currentState = TO_SURE_FACE;
                            }

                            // Only acceptType 1 entries with payStatus 1 or 0 stop the scan;
                            // entries with other pay states are skipped.
                            return;
                        } else if (join.getPayStatus() == 0) {
                            //没有支付
                            mRequestAddBt.setVisibility(View.VISIBLE);
                            btnIs = true;
                            mRequestAddBt.setText("等待对方付款");
                            mRequestAddBt.setClickable(false);
                            return;
                        }
                    }

                }
            }
        } else if (200 == state) {
            //已完成
            mRequestAddBt.setVisibility(View.VISIBLE);
            // Finished and closed states show a fixed label and cannot be clicked.
            mRequestAddBt.setText("已完成");
            mRequestAddBt.setClickable(false);
            btnIs = true;
        } else if (700 == state) {
            //已取消
            mRequestAddBt.setVisibility(View.VISIBLE);
            mRequestAddBt.setText("已取消");
            mRequestAddBt.setClickable(false);
            btnIs = true;
        } else if (750 == state) {
            //已失效
            mRequestAddBt.setVisibility(View.VISIBLE);
            btnIs = true;
            mRequestAddBt.setText("已失效");
            mRequestAddBt.setClickable(false);
        } else if (900 == state) {
            //已删除
            mRequestAddBt.setVisibility(View.VISIBLE);
            btnIs = true;
            mRequestAddBt.setText("已删除");
            mRequestAddBt.setClickable(false);
        }

    }

    //判断当前是否已申请，如果申请则改变按钮的状态为：去支付 --->待确认--->已完成
    private void refreshBtnState() {

        // Finds the signed-in user's own join entry, sets the label from its status, and returns
        // after the first match. An empty or missing user id never matches, which leads to the
        // apply button below.
        if (null != joins) {
            for (FoodInfoResponse.DataEntity.DetailEntity.JoinEntity join : joins) {
                String userId = App.USERSP.getString("userId", null);
                if (!TextUtils.isEmpty(userId) && userId.equals(String.valueOf(join.getUserId()))) {
                    switch (join.getStatus()) {
                        // Status 0 means joined but not yet paid, so the button routes to payment
                        // with this entry's trade.
                        case 0:
                            mRequestAddBt.setText("去支付");
                            mRequestAddBt.setClickable(true);
                            currentState = TO_PAY;
                            btnClickAble = true;
                            btnText = "去支付";
                            trades = join.getTrade();
                            break;
                        case 100:
                            // Within status 100 the sub-state comes from acceptType, payStatus and
                            // signing, in that order. A combination none of the branches match
                            // leaves the label as it was.
                            if (join.getAcceptType() == 0) {
                                //被约方(被邀请方) 已加入
                                mRequestAddBt.setText("已加入");
                                mRequestAddBt.setClickable(false);
                                btnClickAble = false;
                                btnText = "已加入";

                            } else if (1 == join.getAcceptType() && join.getPayStatus() == 0) {
                                //约方（邀请方还未支付时）
                                mRequestAddBt.setText("去支付");
                                mRequestAddBt.setClickable(true);
                                currentState = TO_PAY;
                                btnClickAble = true;
                                trades = join.getTrade();
                            } else if (1 == join.getAcceptType() && 1 == join.getPayStatus() && join.getSigning() == 0) {
                                //约方 （邀请方）已支付，但未面对面
                                //保存被邀请请 方的id和邀请函id
                                App.EDIT.putString("targetId", App.USERSP.getString("userId", null)).commit();
                                App.EDIT.putString("joinerId", String.valueOf(join.getUserId())).commit();
                                mRequestAddBt.setText("确认见面");
                                mRequestAddBt.setClickable(true);
                                currentState = TO_SURE_FACE;
                                btnClickAble = true;
                                btnText = "确认见面";


                            } else if (1 == join.getAcceptType() && 1 == join.getPayStatus() && 1 == join.getSigning()) {
                                //约方（邀请方）已经面对面
                                mRequestAddBt.setText("已见面");
                                mRequestAddBt.setClickable(false);
                                btnClickAble = false;
                                btnText = "已见面";
                            } else if (2 == join.getAcceptType()) {
                                //约方已被拒绝
                                mRequestAddBt.setText("已被拒绝");
                                mRequestAddBt.setClickable(false);
                                btnClickAble = false;
                                btnText = "已被拒绝";
                            }
                            break;
                        case 200:
                            mRequestAddBt.setText("已完成");
                            mRequestAddBt.setClickable(false);
                            btnClickAble = false;
                            btnText = "已完成";
                            break;
                        case 700:
                            mRequestAddBt.setText("已失效");
                            mRequestAddBt.setClickable(false);
                            btnClickAble = false;
                            btnText = "已失效";
                            break;
                        case 710:
                            mRequestAddBt.setText("已取消");
                            mRequestAddBt.setClickable(false);
                            btnClickAble = false;
                            btnText = "已取消";
                            break;
                        case 750:
                            mRequestAddBt.setText("已过期");
                            mRequestAddBt.setClickable(false);
                            btnClickAble = false;
                            btnText = "已过期";
                            break;
                        case 900:
                            mRequestAddBt.setText("已删除");
                            mRequestAddBt.setClickable(false);
                            btnClickAble = false;
                            btnText = "已删除";
                            break;
                        // An unknown status still returns, so the label stays at its layout
                        // default instead of showing apply.
                        default:
                            break;
                    }
                    return;
                }
            }
        }

        // No own join entry was found, so the default apply action is restored, including after a
        // refresh.
        mRequestAddBt.setText("申请加入");
        mRequestAddBt.setClickable(true);
        btnClickAble = true;
        btnText = "申请加入";
        currentState = TO_REQUEST_ADD;


    }

    @Override
    protected void onStop() {
        // Indicator dots are cleared when the screen stops; `onStart` clears them again before
        // re-fetching.
        mIndicateMain.removeAllViews();
        super.onStop();
    }

    @Override
    public void onGetResponseError(int requestCode, VolleyError error) {
        // Only a failed detail request hides the loader; every failed request, photos and join
        // included, shows the same network toast.
        if (requestCode == 2000) {
            progressbar.clearAnimation();
            loading_procress.setVisibility(View.GONE);
        }
        MyToast.showConterToast(this, "网络访问失败了,请您检查一下网络设置吧");
    }

    private void getPhoto(int serviceId) {
        HashMap<String, String> params = new HashMap<>();
        // Photo list for the service the invitation belongs to; code 2100 routes the reply to the
        // carousel branch.
        params.put("serviceId", String.valueOf(serviceId));
        HttpLoader.get("http://api.example/apin/service/photos", params, FoodInfoPhotoResponse.class, 2100,
                this).setTag(this);
    }

    /**
     * token过期:
     */
    private final static String NSM_ERROR_TOKEN = "访问错误";
    private final static String NSM_TOKEN_OUT = "哎呀,您登录的帐号已过期,请重新登录吧!";
    /**
     * Server code for an expired login token, compared in the detail branch.
     */
    private final static int NSM_CODE_TOKEN_OUT = 1001;

    private void showTokenOutTime() {
        // The stored token is cleared first. The dialog cannot be cancelled, so the only way out
        // is confirming, which opens login and closes this screen.
        App.EDIT.putString("token", null).commit();


        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(false);
        builder.setTitle(NSM_ERROR_TOKEN);
        builder.setMessage(NSM_TOKEN_OUT);
        builder.setPositiveButton("确 定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                ActivityUtils.startActivityAndFinish(FoodInfoActivity.this, LoginActivity.class);
            }
        });
        builder.show();

    }
}
