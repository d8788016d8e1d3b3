/*
 * Shows another user's profile, opened from an invite screen, and lets the viewer join that
 * invite. initData reads the sticky FoodInfo2TADetail event, fills the header views, and starts
 * two requests, one for the photo list and one for the interest list; the answers come back
 * through onGetResponseSuccess, matched by request code. Three radio tabs switch between a photo
 * strip, an audio player and a video preview, and a bar under the tabs slides to the chosen one.
 * Audio plays through a MediaPlayer whose position a Handler runnable polls every 100 ms. Video is
 * downloaded on a worker thread, and its completion flag decides whether PlayVideoActivity gets a
 * local path or the remote URL.
 */
package com.zenrilio.what.activity;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.os.Environment;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.zenrilio.what.R;
import com.zenrilio.what.adapter.HorizontalUserPhotoListViewAdapter;
import com.zenrilio.what.application.App;
import com.zenrilio.what.base.BaseActivity;
import com.zenrilio.what.bean.AddRequestDataResponse;
import com.zenrilio.what.bean.PersonEditResponse;
import com.zenrilio.what.bean.PersonEditResponse.DataEntity.UserEntity.InterestsEntity;
import com.zenrilio.what.bean.RBResponse;
import com.zenrilio.what.bean.TaDetailResponse;
import com.zenrilio.what.bean.TrideBean;
import com.zenrilio.what.eventbusobj.FoodInfo2TADetail;
import com.zenrilio.what.net.HttpLoader;
import com.zenrilio.what.net.HttpLoader.ResponseListener;
import com.zenrilio.what.utils.FileUtil;
import com.zenrilio.what.view.CircleImageView;
import com.zenrilio.what.view.HorizontalListView;

import de.greenrobot.event.EventBus;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.List;

import org.seny.android.utils.ALog;
import org.seny.android.utils.ActivityUtils;
import org.seny.android.utils.MyToast;

/**
 * Implements ResponseListener for the HttpLoader callbacks, OnClickListener for the audio and
 * video buttons, and OnSeekBarChangeListener for seeking inside the current audio.
 */
public class TADetaiActivity extends BaseActivity implements ResponseListener, OnClickListener, OnSeekBarChangeListener {
    private CircleImageView mUserHeadItem;
    private ImageView mIvUserGender;
    private TextView mTvUserName;
    private TextView mTvUserAge;
    private TextView mTvUserSign;
    private HorizontalListView mHlUserPhoto;

    // 恋爱信息
    private TextView mEtLoveSinge;
    private TextView mEtLoveSong; // 喜欢的歌曲
    private TextView mEtLoveAnctor;
    private TextView mEtLoveMovie; // 喜欢的电影
    private TextView mEtLoveBook; // 喜欢的书籍
    private TextView mEtLoveAuthor; // 喜欢的作者
    private Button mBtnSuggestAdd;
    private RelativeLayout llAudio;// 我的音频

    private ImageButton ib_video_preview;
    private ScrollView sv_main;
    private ImageView iv_big;
    private ImageButton ibPlayAudio;
    private ImageButton ibPlayAudio2;
    private SeekBar sbAudio;
    /**
     * Screen width in pixels, read in initView; one third of it is both the underline width and
     * the step between tab offsets.
     */
    private int width;
    private int height;
    int time;
    private LinearLayout llVideo;// 我的视频
    private LinearLayout llEmpty;// 空容器
    private ImageView ib_play_icon;
    private TextView tvAudioTime;
    private String video_file;
    private String videoImage;
    private String audio_file;
    private RadioGroup rg_my_info;// 我的相册、音频、视频
    private LinearLayout underLine_container;
    private View view;
    /**
     * X offset where the underline currently rests, so the next animation starts from the tab that
     * was selected last.
     */
    private int fromX = 0;
    /**
     * Sticky event taken in initData; it stays null if no event was posted, and getResult reads
     * inviteId from it.
     */
    private FoodInfo2TADetail event;
    private boolean hasAudio = false;// 是否有音频
    private boolean hasVideo = false;// 是否有视频
    /**
     * Duration as text, compared against "0" in initData to decide whether the audio tab has
     * anything to play.
     */
    private String audioTime = "0";
    /**
     * Reused for each paid join; it is filled with price and trade number and posted as a sticky
     * event for PayActivity.
     */
    private TrideBean trideBean = new TrideBean();
    private TextView mTvEmpty;
    /**
     * Filled in initView with the RadioButton children of rg_my_info in layout order; the layout
     * must hold at most three, or the loop runs past the array.
     */
    private RadioButton[] RadioButtonArray = new RadioButton[3];
    private static final int GENDER_MALE = 1; // 男

    /**
     * Created only by the replay button (ib_play_audio2) and set back to null in onStop or when
     * loading fails, so code that uses it runs only after a replay has built one.
     */
    private MediaPlayer mediaPlayer;// 音频播放器

    boolean needPayment = true;
    /**
     * Tracks whether the player is running, so the play button and the video tab know whether to
     * pause or start it.
     */
    boolean isAudioPlay = false;

    /**
     * Local folder for the downloaded video under external storage; combined with videoNativeName
     * it gives the path handed to PlayVideoActivity.
     */
    private final String DIR_VIDEO = Environment.getExternalStorageDirectory() + File.separator + "taVideo"
            + File.separator;
    private final String videoNativeName = "tang.mp4";
    /**
     * Written by the download thread and read on the UI thread when the video is opened; true
     * means the local copy can be played instead of streaming.
     */
    boolean downComplete = false;

    @Override
    protected int initContentView() {
        return R.layout.activity_tadetai;
    }

    @Override
    protected void initActionBarView() {
        mIvActionbarLeft.setVisibility(View.VISIBLE);
        mIvActionbarLeft.setImageResource(R.drawable.back_last_act);
        mIvActionbarMiddle.setVisibility(View.INVISIBLE);
        mTvActionbarMiddle.setVisibility(View.VISIBLE);
        mTvActionbarMiddle.setText("TA的详情");
        mIvActionbarRight.setVisibility(View.INVISIBLE);
    }

    @Override
    protected void initView() {
        mUserHeadItem = (CircleImageView) findViewById(R.id.user_head_item);
        mIvUserGender = (ImageView) findViewById(R.id.iv_user_gender);
        mTvUserName = (TextView) findViewById(R.id.tv_user_name);
        mTvUserAge = (TextView) findViewById(R.id.tv_user_age);
        mTvUserSign = (TextView) findViewById(R.id.tv_user_sign);
        mHlUserPhoto = (HorizontalListView) findViewById(R.id.hl_user_photo);
        mEtLoveSinge = (TextView) findViewById(R.id.et_love_singe);
        mEtLoveSong = (TextView) findViewById(R.id.et_love_song);
        mEtLoveAnctor = (TextView) findViewById(R.id.et_love_anctor);
        mEtLoveMovie = (TextView) findViewById(R.id.et_love_movie);
        mEtLoveBook = (TextView) findViewById(R.id.et_love_book);
        mEtLoveAuthor = (TextView) findViewById(R.id.et_love_author);
        mTvEmpty = (TextView) findViewById(R.id.tv_empty);
        llAudio = (RelativeLayout) findViewById(R.id.ll_audio);
        ibPlayAudio = (ImageButton) findViewById(R.id.ib_play_audio);
        sbAudio = (SeekBar) findViewById(R.id.sb_audio);
        tvAudioTime = (TextView) findViewById(R.id.tv_audio_time);
        ibPlayAudio2 = (ImageButton) findViewById(R.id.ib_play_audio2);
        ib_play_icon = (ImageView) findViewById(R.id.ib_play_icon);
        llVideo = (LinearLayout) findViewById(R.id.ll_video);
        llEmpty = (LinearLayout) findViewById(R.id.ll_empty);
        ib_video_preview = (ImageButton) findViewById(R.id.ib_video_preview);
        mBtnSuggestAdd = (Button) findViewById(R.id.btn_suggest_add);
        sv_main = (ScrollView) findViewById(R.id.sv_main);
        iv_big = (ImageView) findViewById(R.id.iv_big);
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        // Display width and height are read once; width drives the tab underline geometry.
        width = wm.getDefaultDisplay().getWidth();
        height = wm.getDefaultDisplay().getHeight();
        rg_my_info = (RadioGroup) findViewById(R.id.rg_my_info);// 我的相册

        underLine_container = (LinearLayout) findViewById(R.id.underLine_container);

        // j counts only RadioButton children, so any other view inside the group does not take up
        // a slot in the array.
        int j = 0;
        for (int i = 0; i < rg_my_info.getChildCount(); i++) {
            View view = rg_my_info.getChildAt(i);
            if (view instanceof RadioButton) {
                RadioButtonArray[j] = (RadioButton) view;
                j++;
            }
        }

        // The underline is a single coloured view, one third of the screen wide, that
        // startUnderlineAnimation moves sideways.
        view = new View(this);
        LinearLayout.LayoutParams param = new LayoutParams(width / 3, LayoutParams.MATCH_PARENT);
        view.setLayoutParams(param);
        view.setBackgroundColor(view.getResources().getColor(R.color.shollowBlue));
        underLine_container.addView(view);

    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stopping and releasing here frees the audio decoder when the screen leaves view; the
        // controls return to the replay button, so a later tap builds a fresh player.
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
            isAudioPlay = false;
            showAudioReplay();
        }
        // The progress runnable must stop here, or its next tick would call getCurrentPosition on
        // a released or null player.
        handler.removeCallbacks(updateThread);
    }

    @Override
    protected void initListener() {
        mIvActionbarLeft.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back returns to FoodInfoActivity and finishes this screen rather than only
                // popping it.
                ActivityUtils.startActivityAndFinish(TADetaiActivity.this, FoodInfoActivity.class);
            }
        });
        mBtnSuggestAdd.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getResult();
                    }
                });

        iv_big.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The enlarged image covers the page; tapping it shows the scroll view again, and
                // the photo adapter is handed the same views so it can switch to the big image.
                sv_main.setVisibility(View.VISIBLE);
            }
        });

        ibPlayAudio.setOnClickListener(this);
        ibPlayAudio2.setOnClickListener(this);
        ib_video_preview.setOnClickListener(this);
        ib_play_icon.setOnClickListener(this);
        sbAudio.setOnSeekBarChangeListener(this);
        // Each branch moves the underline, hides all four content areas, then shows the one for
        // the chosen tab; audio or video tabs fall back to the empty container with a message when
        // that media is absent.
        rg_my_info.setOnCheckedChangeListener(new OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rb_my_album:// 我的相册
                        startUnderlineAnimation(0);
                        hideALL();
                        mHlUserPhoto.setVisibility(View.VISIBLE);
                        break;
                    case R.id.rb_my_audio:// 我的音频
                        startUnderlineAnimation(1);
                        hideALL();
                        if (hasAudio) {
                            llAudio.setVisibility(View.VISIBLE);
                        } else {
                            llEmpty.setVisibility(View.VISIBLE);
                            mTvEmpty.setText("对方暂无音频");
                        }
                        break;
                    case R.id.rb_my_video:// 我的视频
                        startUnderlineAnimation(2);
                        hideALL();
                        if (hasVideo) {
                            llVideo.setVisibility(View.VISIBLE);
                        } else {
                            llEmpty.setVisibility(View.VISIBLE);
                            mTvEmpty.setText("对方暂无视频");
                        }
                        mHlUserPhoto.setVisibility(View.GONE);
                        // Leaving the audio for the video tab pauses any running audio so it does
                        // not play over the preview; the album tab leaves it running.
                        if (mediaPlayer != null && isAudioPlay) {
                            mediaPlayer.pause();
                            ibPlayAudio.setImageResource(R.drawable.ta_play_audio);
                            isAudioPlay = false;
                        }
                        break;
                    default:
                        break;
                }
            }
        });

    }

    // 播放控件收起, 换回重播按钮
    private void showAudioReplay() {
        ibPlayAudio.setVisibility(View.GONE);
        sbAudio.setVisibility(View.GONE);
        tvAudioTime.setVisibility(View.GONE);
        ibPlayAudio2.setVisibility(View.VISIBLE);
        // The play icon is reset so the next replay starts in the "playing" state that onClick
        // expects.
        ibPlayAudio.setImageResource(R.drawable.ta_play_audio);
    }

    /**
     * Clears every tab's content area so exactly one can be made visible afterwards.
     */
    private void hideALL() {
        mHlUserPhoto.setVisibility(View.GONE);
        llVideo.setVisibility(View.GONE);
        llAudio.setVisibility(View.GONE);
        llEmpty.setVisibility(View.GONE);
    }

    private void startUnderlineAnimation(int j) {

        // Target offset is tab index times one third of the width; with width 1080, tab 2 gives 2
        // × 360 = 720, so the bar slides from fromX to 720.
        int i = j * (width / 3);
        TranslateAnimation animation = new TranslateAnimation(fromX, i, 0, 0);
        animation.setDuration(200);
        // setFillAfter keeps the bar at its end position, because the animation does not move the
        // view's real layout position.
        animation.setFillAfter(true);
        fromX = i;
        view.startAnimation(animation);

    }

    /**
     * Sends the join request with the stored token and the event's invite id; request code 2110
     * routes the answer to the join branch of onGetResponseSuccess.
     */
    private void getResult() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("token", App.SP.getString("token", null));
        params.put("inviteId", event.inviteId);
        HttpLoader.post("https://api.service.example/apil/invite/joinInvite", params, AddRequestDataResponse.class,
                2110, TADetaiActivity.this, false).setTag(this);
    }

    @Override
    protected void initData() {
        // The sticky event is read without being removed, so it is still there if this screen is
        // created again.
        event = EventBus.getDefault().getStickyEvent(FoodInfo2TADetail.class);
        if (event != null) {
            mBtnSuggestAdd.setClickable(event.btnClickAble);
            mBtnSuggestAdd.setText(event.btnText);
            HttpLoader.getImageLoader().get(event.imageIconUrl,
                    ImageLoader.getImageListener(mUserHeadItem, R.drawable.home_photo_moren,

                    R.drawable.home_photo_moren));
            mIvUserGender.setImageResource(event.userGender == GENDER_MALE ? R.drawable.male : R.drawable.female);
            mTvUserSign.setText(event.userSign);
            mTvUserName.setText(event.userName);
            mTvUserAge.setText(event.userAge);
            // Two separate requests run in parallel: photos (code 3200) and interests (code 3100);
            // either may come back first.
            getPhoto(String.valueOf(event.userId));
            getEdit(String.valueOf(event.userId));

        }

        // Any video left at the local path is deleted before this profile's download starts, so an
        // earlier user's file is not played here.
        File file = new File(DIR_VIDEO + videoNativeName);
        if (file.exists()) {
            file.delete();
        }

        // Without an event there is no invite to join, so the join button is hidden and the media
        // setup below is skipped.
        if (event == null) {
            mBtnSuggestAdd.setVisibility(View.INVISIBLE);
            return;
        }
        audioTime = String.valueOf(event.audioDuration);
        ALog.d("audioTime" + audioTime);

        // A duration of 0 means no audio; for example audioDuration 0 gives "0" and hasAudio
        // false, while 15 gives "15" and keeps audioFile for the player.
        if (audioTime == null || audioTime.equals("0")) {
            hasAudio = false;
        } else {
            hasAudio = true;
            audio_file = event.audioFile;
        }

        // A null video URL marks the video tab as empty; otherwise the file starts downloading at
        // once in the background while the preview can still stream it.
        video_file = event.videoFile;
        if (video_file == null) {
            hasVideo = false;
        } else {
            hasVideo = true;
            ib_play_icon.setImageResource(R.drawable.paly_audio_icon);
            // The download runs off the UI thread because it opens a blocking HttpURLConnection;
            // its only effect seen here is downComplete being set.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    HttpDownloader httpDownoader = new HttpDownloader();
                    httpDownoader.download(video_file, "taVideo", File.separator + videoNativeName);
                }
            }).start();
        }

        // The thumbnail loads only when a URL is present; the transparent colour is used as both
        // the placeholder and the error image.
        videoImage = event.videoThumb;
        if (videoImage != null) {
            HttpLoader.getImageLoader().get(videoImage,
                    ImageLoader.getImageListener(ib_video_preview, R.color.no_color, R.color.no_color));
        }

    }

    /**
     * Interest request uses only the user id, with no token; code 3100 sends the reply to setData.
     */
    private void getEdit(String userId) {
        HashMap<String, String> params2 = new HashMap<String, String>();
        params2.put("userId", userId);
        HttpLoader.post("http://api.service.example/apin/userInterest/interests", params2, PersonEditResponse.class,
                3100, TADetaiActivity.this, false).setTag(this);
    }

    /**
     * Photo request carries the token and the target user id; code 3200 binds the result to the
     * horizontal list.
     */
    private void getPhoto(String userId) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("token", App.SP.getString("token", null));
        params.put("userId", userId);
        HttpLoader.post("https://api.service.example/apil/users/photos", params, TaDetailResponse.class,
                3200, TADetaiActivity.this).setTag(this);
    }

    @Override
    public void onGetResponseSuccess(int requestCode, RBResponse response) {
        // Each branch checks both the request code and the response type, so one callback serves
        // all three requests; a code other than 1 is ignored silently for photos and interests.
        if (requestCode == 3200 && response instanceof TaDetailResponse) {
            TaDetailResponse photoResponse = (TaDetailResponse) response;
            if (1 == photoResponse.getCode()) {
                // The adapter receives the scroll view, the big image and the join button along
                // with the photos, so tapping a photo can change those views.
                mHlUserPhoto.setAdapter(new HorizontalUserPhotoListViewAdapter(photoResponse.getData()
                        .getPhotos(), sv_main, iv_big, mBtnSuggestAdd));
            }
        }

        if (requestCode == 3100 && response instanceof PersonEditResponse) {
            PersonEditResponse editResponse = (PersonEditResponse) response;
            int code = editResponse.getCode();
            if (1 == code) {
                setData(editResponse);
            }
        }

        if (requestCode == 2110 && response instanceof AddRequestDataResponse) {
            AddRequestDataResponse requestResponse = (AddRequestDataResponse) response;
            int code = requestResponse.getCode();
            if (1 == code) {
                // A price of exactly 0.0 means the join needs no payment: a toast is shown and the
                // screen returns to FoodInfoActivity; any other price, for example 25.0, is sent
                // to the payment flow.
                if (requestResponse.getData().getTrade().getPrice() == 0.0) {
                    needPayment = false;
                    MyToast.show(this, "加入成功");
                    ActivityUtils.startActivityAndFinish(this, FoodInfoActivity.class);
                } else {
                    AddRequestDataResponse.DataEntity.TradeEntity trade = requestResponse.getData().getTrade();
                    ALog.i("trade.getprice" + trade.getPrice());
                    // Price and trade number are copied into trideBean and posted as a sticky
                    // event before PayActivity starts, so it can read them on creation; this
                    // screen stays open beneath it.
                    trideBean.price = trade.getPrice();
                    trideBean.tradeNum = trade.getTradeNum();
                    EventBus.getDefault().postSticky(trideBean);
                    ActivityUtils.startActivity(this, PayActivity.class);
                }
            } else if (-1210 == code) {
                MyToast.showConterToast(this, requestResponse.getMessage());
            } else {
                MyToast.showConterToast(this, requestResponse.getMessage());
            }

        }

    }

    private void setData(PersonEditResponse editResponse) {
        // Interests are read by fixed position: index 0 is singer, then song, actor, movie, book
        // and author, so the list must hold at least six entries in that order.
        List<InterestsEntity> loveInfo = editResponse.getData().getUser().getInterests();
        mEtLoveSinge.setText(loveInfo.get(0).getContent());
        mEtLoveSong.setText(loveInfo.get(1).getContent());
        mEtLoveAnctor.setText(loveInfo.get(2).getContent());
        mEtLoveMovie.setText(loveInfo.get(3).getContent());
        mEtLoveBook.setText(loveInfo.get(4).getContent());
        mEtLoveAuthor.setText(loveInfo.get(5).getContent());

    }

    @Override
    public void onGetResponseError(int requestCode, VolleyError error) {

    }

    @Override
    public void onClick(View v) {
        // Dispatches the clicks of the four media buttons registered in initListener.
        switch (v.getId()) {
            case R.id.ib_play_audio:
                // Pause and resume only; the button is visible only after ib_play_audio2 has
                // created and started a player.
                if (isAudioPlay) {
                    mediaPlayer.pause();
                    ibPlayAudio.setImageResource(R.drawable.ta_play_audio);
                    isAudioPlay = false;
                } else {
                    mediaPlayer.start();
                    ibPlayAudio.setImageResource(R.drawable.ta_pause_audio);
                    isAudioPlay = true;
                }
                break;
            // Replay swaps the single replay button for the full controls and builds a new player
            // from scratch each time.
            case R.id.ib_play_audio2:
                ibPlayAudio.setVisibility(View.VISIBLE);
                sbAudio.setVisibility(View.VISIBLE);
                tvAudioTime.setVisibility(View.VISIBLE);
                ibPlayAudio2.setVisibility(View.GONE);
                // Any earlier player is released and its progress updates are cancelled first, so
                // two players or two update loops never run together.
                if (mediaPlayer != null) {
                    mediaPlayer.release();
                }
                handler.removeCallbacks(updateThread);
                mediaPlayer = new MediaPlayer();
                mediaPlayer.setOnCompletionListener(new OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        showAudioReplay();
                    }
                });
                try {
                    // prepare() is synchronous, so a remote audio file is buffered on the UI
                    // thread before playback starts.
                    mediaPlayer.setDataSource(audio_file);
                    mediaPlayer.prepare();
                } catch (IOException e) {
                    e.printStackTrace();
                    // On a load failure the half-built player is dropped and the replay button
                    // returns, so a later tap can try again.
                    mediaPlayer.release();
                    mediaPlayer = null;
                    showAudioReplay();
                    MyToast.showConterToast(this, "音频加载失败了,请稍后再试");
                    return;
                }
                // Seek bar range equals the duration in milliseconds, so progress values and
                // seekTo positions share one unit.
                sbAudio.setMax(mediaPlayer.getDuration());
                mediaPlayer.start();
                isAudioPlay = true;
                // Starts the 100 ms polling loop that moves the seek bar and time label.
                handler.post(updateThread);

                break;

            case R.id.ib_video_preview:
            case R.id.ib_play_icon:
                Intent intent = new Intent(this, PlayVideoActivity.class);
                // If the background download finished, the local file is played; otherwise
                // PlayVideoActivity gets the remote URL under the same "playNative" key.
                if (downComplete) {
                    intent.putExtra("playNative", DIR_VIDEO + videoNativeName);
                } else {
                    intent.putExtra("playNative", video_file);
                }

                startActivity(intent);

                break;

            default:
                break;
        }
    }

    private Handler handler = new Handler();
    /**
     * Reschedules itself every 100 ms on the main-thread handler; it expects mediaPlayer to be
     * non-null for as long as it stays posted.
     */
    Runnable updateThread = new Runnable() {

        public void run() {
            sbAudio.setProgress(mediaPlayer.getCurrentPosition());
            handler.postDelayed(updateThread, 100);
            time++;
            // Time is shown in whole seconds, so a position of 12500 ms prints as 12 followed by
            // two apostrophes.
            tvAudioTime.setText(mediaPlayer.getCurrentPosition() / 1000 + "\'" + "\'");
        }
    };

    class DelayThread extends Thread {
        int milliseconds;

        public DelayThread(int i) {
            milliseconds = i;
        }

        public void run() {
            while (true) {
                try {
                    sleep(milliseconds);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                handler.sendEmptyMessage(0);// 发送消息
            }
        }

    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only drags by the user seek the player; changes from setProgress in the update loop come
        // with fromUser false and are ignored here.
        if (fromUser) {
            // 当进度条滑动时，更新mediaPlayer的进度条
            mediaPlayer.seekTo(progress);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    /**
     * Inner class, so the file download can set the activity's downComplete flag directly.
     */
    class HttpDownloader {
        private URL url = null;

        /**
         * Reads the whole response as text and joins the lines with no separators; if the stream
         * cannot be opened, the text gathered so far (possibly empty) is returned.
         */
        public String download(String strUrl) {

            StringBuffer sb = new StringBuffer();
            String line = null;
            BufferedReader buffer = null;
            try {
                buffer = new BufferedReader(new InputStreamReader(getInputStreamFromUrl(strUrl)));
                while ((line = buffer.readLine()) != null) {
                    sb.append(line);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                try {
                    buffer.close();

                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            return sb.toString();
        }

        /**
         * Returns "fileExist" when FileUtil already finds the file, "downloadError" when the write
         * returns null or an exception occurs, and "downloadOk" after a successful write; both
         * success paths set downComplete.
         */
        public String download(String urlStr, String path, String fileName) {
            InputStream inputStream = null;
            String resultFlag = null;
            try {
                FileUtil fileUtils = new FileUtil();
                if (fileUtils.isFileExist(path + fileName)) {
                    downComplete = true;
                    resultFlag = "fileExist";
                    return resultFlag;
                } else {
                    inputStream = getInputStreamFromUrl(urlStr);
                    // FileUtil writes the stream under the given folder and name; a null result
                    // counts as a failed download.
                    File resultFile = fileUtils.writeToSDCard(path, fileName, inputStream);
                    if (resultFile == null) {
                        resultFlag = "downloadError";
                        return resultFlag;
                    } else {
                        downComplete = true;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                resultFlag = "downloadError";
                return resultFlag;
            } finally {
                // The input stream is closed on every path, including the early returns from
                // inside the try.
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            resultFlag = "downloadOk";
            return resultFlag;
        }

        /**
         * Opens a plain HttpURLConnection and returns its stream, or null when the URL is
         * malformed or the connection fails.
         */
        public InputStream getInputStreamFromUrl(String urlStr) {
            ALog.d("下载文件的地址" + urlStr);
            InputStream inputStream = null;
            try {
                url = new URL(urlStr);
                HttpURLConnection urlConn = (HttpURLConnection) url.openConnection();
                // The content length is only logged; it can be -1 when the server does not send
                // it, and nothing depends on it.
                int contentLength = urlConn.getContentLength();
                ALog.d("下载时文件大小" + contentLength);
                inputStream = urlConn.getInputStream();
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return inputStream;
        }
    }

}
