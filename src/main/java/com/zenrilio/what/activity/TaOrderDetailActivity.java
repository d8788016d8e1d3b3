/*
 * Shows another user's profile for an invitation and lets the viewer accept that user. Profile
 * data comes from a sticky FoodInfo2TADetail event read in initData, which fills the header,
 * starts the photo and interests requests, and starts a background download of the video. Every
 * network reply arrives in onGetResponseSuccess or onGetResponseError and is routed by its request
 * code. Three radio tabs switch between the album, audio and video panels while an underline
 * slides under the checked tab. Audio plays through a MediaPlayer created on demand, with a
 * main-thread Runnable polling its position, and onDestroy releases both.
 */
package com.zenrilio.what.activity;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Environment;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.zenrilio.what.R;
import com.zenrilio.what.adapter.HorizontalUserPhotoListViewAdapter;
import com.zenrilio.what.application.App;
import com.zenrilio.what.base.BaseActivity;
import com.zenrilio.what.bean.FoodInfoResponse;
import com.zenrilio.what.bean.PersonEditResponse;
import com.zenrilio.what.bean.RBResponse;
import com.zenrilio.what.bean.TaDetailResponse;
import com.zenrilio.what.bean.TradeSuccessResponse;
import com.zenrilio.what.bean.TrideBean;
import com.zenrilio.what.eventbusobj.FoodInfo2TADetail;
import com.zenrilio.what.net.HttpLoader;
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
import org.seny.android.utils.MyToast;

public class TaOrderDetailActivity extends BaseActivity implements HttpLoader.ResponseListener, View.OnClickListener, SeekBar.OnSeekBarChangeListener {
    /**
     * Compared with event.userGender to pick the male icon; any other value shows the female icon.
     */
    private static final int GENDER_MALE = 1;
    private CircleImageView mUserHeadItem;
    private ImageView mIvUserGender;
    private TextView mTvUserName;
    private TextView mTvUserAge;
    private TextView mTvUserSign;
    private TextView mEtLoveMovie;
    private TextView mEtLoveSong;
    private TextView mEtLoveAnctor;
    private TextView mEtLoveSinge;
    private TextView mEtLoveBook;
    private TextView mEtLoveAuthor;
    private Button mBtnSuggestAdd;

    private TrideBean trideBean = new TrideBean();
    boolean enabled = true;
    private TextView mTvEmpty;
    private HorizontalListView mHlUserPhoto;
    private RelativeLayout llAudio;
    private ImageButton ibPlayAudio;
    private SeekBar sbAudio;
    private TextView tvAudioTime;
    /**
     * True while the MediaPlayer is started and not paused; the play button and the video tab read
     * it to choose between pause and start.
     */
    boolean isAudioPlay = false;
    private ImageButton ibPlayAudio2;
    private ImageView ib_play_icon;
    private LinearLayout llVideo;
    private ImageButton ib_video_preview;
    private LinearLayout llEmpty;
    private MediaPlayer mediaPlayer;
    private ScrollView sv_main;
    private ImageView iv_big;
    private RadioGroup rg_my_info;
    private LinearLayout underLine_container;
    /**
     * File name of the local video copy under DIR_VIDEO; initData deletes it before the download
     * writes it again.
     */
    private final String videoNativeName = "tang.mp4";
    /**
     * Set to true by the download thread once the video file exists or has been written; the video
     * click then plays the local copy instead of the remote URL.
     */
    boolean downComplete = false;
    private int width;
    private int height;
    /**
     * Filled in initView with up to three RadioButton children of rg_my_info, in child order.
     */
    private RadioButton[] RadioButtonArray = new RadioButton[3];
    private View view = null;
    /**
     * Pixel x offset where the underline currently rests, used as the start of the next slide
     * animation.
     */
    private int fromX = 0;
    private FoodInfo2TADetail event;
    private FoodInfoResponse.DataEntity.DetailEntity.JoinEntity joinEntity;
    private boolean hasAudio = false;
    private boolean hasVideo = false;
    /**
     * Audio duration as a string; "0" means the user has no audio.
     */
    private String audioTime = "0";
    /**
     * Incremented on each 100 ms poll tick and never reset.
     */
    int time;
    private String audio_file;
    private String video_file;
    private String videoImage;
    private final String DIR_VIDEO = Environment.getExternalStorageDirectory()
            + File.separator + "taVideo" + File.separator;
    /**
     * Created during construction on the main thread, so posted Runnables such as updateThread run
     * on the UI thread and may touch views.
     */
    private Handler handler = new Handler();
    /**
     * Progress poller: copies the player's position in milliseconds into the seek bar and the time
     * label.
     */
    Runnable updateThread = new Runnable() {

        @Override
        public void run() {
            // 获得歌曲现在播放位置并设置成播放进度条的值
            sbAudio.setProgress(mediaPlayer.getCurrentPosition());
            // Reschedules itself every 100 ms, so it keeps running, even while paused, until
            // handler.removeCallbacks is called on replay or in onDestroy.
            handler.postDelayed(updateThread, 100);
            time++;
            // Shows whole seconds, for example a position of 12345 ms shows 12''.
            tvAudioTime.setText(mediaPlayer.getCurrentPosition() / 1000 + "''");

        }
    };


    @Override
    protected int initContentView() {
        return R.layout.activity_ta_order_detail;
    }

    /**
     * 初始化Actionbar
     */
    @Override
    protected void initActionBarView() {
        this.mIvActionbarLeft.setVisibility(View.VISIBLE);
        this.mIvActionbarLeft.setImageResource(R.drawable.back_last_act);

        this.mIvActionbarMiddle.setVisibility(View.INVISIBLE);
        this.mTvActionbarMiddle.setVisibility(View.VISIBLE);
        this.mTvActionbarMiddle.setText("TA的详情");

        this.mIvActionbarRight.setVisibility(View.INVISIBLE);

    }

    /**
     * 初始化View
     */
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

        llAudio = (RelativeLayout) this.findViewById(R.id.ll_audio);
        ibPlayAudio = (ImageButton) this.findViewById(R.id.ib_play_audio);
        sbAudio = (SeekBar) this.findViewById(R.id.sb_audio);
        tvAudioTime = (TextView) this.findViewById(R.id.tv_audio_time);
        ibPlayAudio2 = (ImageButton) this.findViewById(R.id.ib_play_audio2);
        ib_play_icon = (ImageView) this.findViewById(R.id.ib_play_icon);

        llVideo = (LinearLayout) this.findViewById(R.id.ll_video);
        llEmpty = (LinearLayout) this.findViewById(R.id.ll_empty);
        ib_video_preview = (ImageButton) this.findViewById(R.id.ib_video_preview);

        mBtnSuggestAdd = (Button) findViewById(R.id.btn_suggest_add);
        sv_main = (ScrollView) findViewById(R.id.sv_main);
        iv_big = (ImageView) findViewById(R.id.iv_big);

        //动态获取屏幕分辨率
        WindowManager wm = (WindowManager) this.getSystemService(WINDOW_SERVICE);
        // Screen width in pixels; it sets both the underline width and how far the underline
        // travels between tabs.
        width = wm.getDefaultDisplay().getWidth();
        height = wm.getDefaultDisplay().getHeight();

        //找到RadioGroup
        rg_my_info = (RadioGroup) findViewById(R.id.rg_my_info);
        //找到LinearLayout
        underLine_container = (LinearLayout) findViewById(R.id.underLine_container);
        //找到radioButton
        for (int i = 0, j = 0; i < rg_my_info.getChildCount(); i++) {
            View mView = rg_my_info.getChildAt(i);
            // Non-RadioButton children are skipped, and j counts only radio buttons, so tab
            // indexes stay 0, 1, 2.
            if (mView instanceof RadioButton) {
                RadioButtonArray[j++] = (RadioButton) mView;
            }
        }
        //创建view
        view = new View(this);
        //设置布局参数
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(width / 6, ViewGroup.LayoutParams.MATCH_PARENT);
        // Underline width is one sixth of the screen and its left margin one twelfth, centring it
        // in the first of three equal tabs; for a 1080 px screen that is 180 px wide at 90 px
        // inside a 360 px tab.
        view.setLayoutParams(param);
        view.setBackgroundColor(view.getResources().getColor(R.color.shollowBlue));
        // param is the same object already given to the view, so this margin still applies when
        // the view is laid out.
        param.setMargins(width / 12, 0, 0, 0);
        //将下划线添加到LinearLayout中
        underLine_container.addView(view);
    }

    /**
     * 初始化监听器
     */
    @Override
    protected void initListener() {
        // The back arrow only closes this screen.
        mIvActionbarLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Sends the accept request for the invited user.
        mBtnSuggestAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                getResult();

            }
        });
        // Shows the scroll view again; the photo adapter is given both sv_main and iv_big.
        iv_big.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sv_main.setVisibility(View.VISIBLE);
            }
        });
        ibPlayAudio.setOnClickListener(this);
        ibPlayAudio2.setOnClickListener(this);
        ib_video_preview.setOnClickListener(this);
        ib_play_icon.setOnClickListener(this);
        // Seek bar changes are handled in onProgressChanged below.
        sbAudio.setOnSeekBarChangeListener(this);


        // Each tab first moves the underline and hides every panel, then shows only its own panel
        // or the empty message.
        rg_my_info.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rb_my_album:
                        startUnderlineAnimation(0);
                        hideALL();
                        mHlUserPhoto.setVisibility(View.VISIBLE);
                        break;
                    case R.id.rb_my_audio:
                        startUnderlineAnimation(1);
                        hideALL();
                        if (hasAudio) {
                            llAudio.setVisibility(View.VISIBLE);
                        } else {
                            llEmpty.setVisibility(View.VISIBLE);
                            mTvEmpty.setText("对方暂无音频");
                        }
                        break;
                    case R.id.rb_my_video:
                        startUnderlineAnimation(2);
                        hideALL();
                        if (hasVideo) {
                            llVideo.setVisibility(View.VISIBLE);
                        } else {
                            llEmpty.setVisibility(View.VISIBLE);
                            mTvEmpty.setText("对方暂无视频");
                        }
                        mHlUserPhoto.setVisibility(View.GONE);
                        // Leaving for the video tab pauses any playing audio and resets the play
                        // icon; the audio tab does not pause anything.
                        if (mediaPlayer != null && isAudioPlay) {
                            mediaPlayer.pause();
                            ibPlayAudio.setImageResource(R.drawable.ta_play_audio);
                            isAudioPlay = false;
                        }
                        break;

                }
            }
        });

    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

        // Only drags by the user seek; progress set by updateThread also fires this callback, and
        // seeking on those would fight playback.
        if (fromUser) {

            mediaPlayer.seekTo(progress);

        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_play_audio:
                // Toggles by isAudioPlay and needs the player prepared by the ib_play_audio2
                // branch first.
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
            // Replay branch: swaps the replay button for the controls, releases any earlier player
            // and stops the old poller before building a new player.
            case R.id.ib_play_audio2:
                ibPlayAudio.setVisibility(View.VISIBLE);
                sbAudio.setVisibility(View.VISIBLE);
                tvAudioTime.setVisibility(View.VISIBLE);
                ibPlayAudio2.setVisibility(View.GONE);
                if (mediaPlayer != null) {
                    mediaPlayer.release();
                }
                handler.removeCallbacks(updateThread);
                mediaPlayer = new MediaPlayer();

                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        // At the end of the clip the controls fold back into the replay button.
                        showAudioReplay();
                    }
                });
                // prepare() is synchronous and blocks the UI thread until the source is ready; on
                // failure the player is released and nulled, the replay button returns and a toast
                // is shown.
                try {
                    mediaPlayer.setDataSource(audio_file);
                    mediaPlayer.prepare();
                } catch (IOException e) {
                    e.printStackTrace();
                    mediaPlayer.release();
                    mediaPlayer = null;
                    showAudioReplay();
                    MyToast.showConterToast(this, "音频加载失败了,请稍后再试");
                    return;
                }
                // Seek bar max is the duration in milliseconds, so its progress,
                // getCurrentPosition and seekTo share the same units.
                sbAudio.setMax(mediaPlayer.getDuration());
                mediaPlayer.start();
                isAudioPlay = true;
                handler.post(updateThread);

                break;
            // Both the preview image and the play icon open PlayVideoActivity.
            case R.id.ib_video_preview:
            case R.id.ib_play_icon:
                Intent intent = new Intent(this, PlayVideoActivity.class);
                // Plays the downloaded file once the download has finished, otherwise passes the
                // remote URL in the same playNative extra.
                if (downComplete) {
                    intent.putExtra("playNative", DIR_VIDEO + videoNativeName);
                } else {
                    intent.putExtra("playNative", video_file);
                }
                startActivity(intent);
                break;

        }

    }

    // 播放控件收起, 换回重播按钮
    private void showAudioReplay() {
        // Used on completion and on load failure; it leaves updateThread running until the next
        // replay click or onDestroy.
        ibPlayAudio.setVisibility(View.GONE);
        sbAudio.setVisibility(View.GONE);
        tvAudioTime.setVisibility(View.GONE);
        ibPlayAudio2.setVisibility(View.VISIBLE);
        ibPlayAudio.setImageResource(R.drawable.ta_play_audio);
    }

    /**
     * Hides all four panels so that the caller can show exactly one.
     */
    private void hideALL() {
        mHlUserPhoto.setVisibility(View.GONE);
        llVideo.setVisibility(View.GONE);
        llAudio.setVisibility(View.GONE);
        llEmpty.setVisibility(View.GONE);
    }

    /**
     * Builds the accept request from the stored token and the invite and user ids of the event;
     * the button is only visible when the event exists, so event is set here.
     */
    private void getResult() {

        HashMap<String, String> params = new HashMap<>();
        params.put("token", App.SP.getString("token", null));
        params.put("inviteId", event.inviteId);
        params.put("userId", String.valueOf(event.userId));

        // The button is disabled and relabelled before posting so the request cannot be sent twice
        // while in flight; the reply or the error handler enables it again on failure.
        mBtnSuggestAdd.setClickable(false);
        mBtnSuggestAdd.setText("正在同意");
        // Request code 101 routes the reply to the accept branch of the response handlers.
        HttpLoader.post("https://api.example/apil/invite/acceptUser", params, TradeSuccessResponse.class, 101, this, false).setTag(this);


    }


    @Override
    protected void initData() {
        // Reads the sticky event posted before this screen opened; reading it does not remove it.
        event = EventBus.getDefault().getStickyEvent(FoodInfo2TADetail.class);


        if (event != null) {

            // The accept button is shown only when the event allows it, and is otherwise
            // invisible.
            if (event.btnClickAble) {
                mBtnSuggestAdd.setVisibility(View.VISIBLE);
                mBtnSuggestAdd.setClickable(event.btnClickAble);
            } else {
                mBtnSuggestAdd.setVisibility(View.INVISIBLE);
            }
            // Without an icon URL the default avatar is shown and the head image is not clickable.
            if (event.imageIconUrl == null) {
                mUserHeadItem.setClickable(false);
                mUserHeadItem.setImageResource(R.drawable.home_photo_moren);
            } else {
                HttpLoader.getImageLoader().get(event.imageIconUrl, ImageLoader.getImageListener(mUserHeadItem,
                        R.drawable.home_photo_moren, R.drawable.home_photo_moren));
            }
            //设置性别
            mIvUserGender.setImageResource((event.userGender == GENDER_MALE) ? R.drawable.male : R.drawable.female);
            //设置标签
            mTvUserSign.setText(event.userSign);
            //设置名字
            mTvUserName.setText(event.userName);
            //设置年龄
            mTvUserAge.setText(event.userAge + " 岁");

            //相册发送网络请求
            getPhoto(String.valueOf(event.userId));
            //TA最爱发送网络请求
            getEdit(String.valueOf(event.userId));
        }

        //下载文件前预先删除
        File file = new File(DIR_VIDEO + videoNativeName);
        // Removes the previous local video so that the coming download writes a new copy.
        if (file.exists()) {
            file.delete();
        }

        // Without an event only the accept button is hidden; audio and video stay flagged as
        // absent.
        if (event == null) {
            mBtnSuggestAdd.setVisibility(View.INVISIBLE);
            return;
        }
        audioTime = String.valueOf(event.audioDuration);
        ALog.d("audioTime" + audioTime);
        // String.valueOf never returns null, so only "0" marks no audio; for example an
        // audioDuration of 0 gives "0" and hasAudio false.
        if (audioTime != null && !audioTime.equals("0")) {
            hasAudio = true;
            audio_file = event.audioFile;
        } else {
            hasAudio = false;
        }

        video_file = event.videoFile;

        // A video URL marks the video as present and starts the download at once.
        if (video_file != null) {
            hasVideo = true;
            ib_play_icon.setImageResource(R.drawable.paly_audio_icon);
            // The download runs on its own thread because Android forbids network calls on the
            // main thread.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    new HttpDownloader().download(video_file, "taVideo", File.separator + videoNativeName);
                }
            }).start();

        } else {
            hasVideo = false;
        }
        // The thumbnail loads into the preview button, with a transparent placeholder and error
        // image.
        videoImage = event.videoThumb;
        if (videoImage != null) {
            HttpLoader.getImageLoader().get(videoImage, ImageLoader.getImageListener(ib_video_preview,
                    R.color.no_color, R.color.no_color));
        }
    }

    // TA最爱发送请求方法
    private void getEdit(String userId) {
        // Interests are requested by user id alone, without a token, under request code 3100.
        HashMap<String, String> params2 = new HashMap<>();

        params2.put("userId", userId);
        HttpLoader.post("http://api.example/apin/userInterest/interests", params2, PersonEditResponse.class, 3100, this, false).setTag(this);

    }


    //相册发送请求方法
    private void getPhoto(String userId) {
        // Album photos are requested with the token under request code 3200.
        HashMap<String, String> params = new HashMap<>();
        params.put("token", App.SP.getString("token", null));
        params.put("userId", userId);
        HttpLoader.post("https://api.example/apil/users/photos", params, TaDetailResponse.class, 3200, this).setTag(this);

    }

    /**
     * Each branch checks both the request code and the response type before casting.
     */
    @Override
    public void onGetResponseSuccess(int requestCode, RBResponse response) {
        //如果请求码相同则为相册请求
        if (requestCode == 3200 && response instanceof TaDetailResponse) {
            // The adapter receives the scroll view, the large image view and the accept button
            // along with the photo list.
            TaDetailResponse photoResponse = (TaDetailResponse) response;
            //判断code是否正确
            if (1 == photoResponse.getCode()) {
                //给横向ListView添加适配器
                mHlUserPhoto.setAdapter(new HorizontalUserPhotoListViewAdapter(photoResponse.getData().getPhotos(), sv_main, iv_big, mBtnSuggestAdd));

            }

        }

        //如果请求码相同则为TA的最爱请求
        if (requestCode == 3100 && response instanceof PersonEditResponse) {
            PersonEditResponse editResponse = (PersonEditResponse) response;
            int code = editResponse.getCode();
            // Code 1 means success; any other code leaves the interest fields as they are.
            if (1 == code) {
                setData(editResponse);
            }
        }

        // On success the button stays locked with its accepted label; otherwise the server message
        // is shown and the button is enabled again for a retry.
        if (requestCode == 101 && response instanceof TradeSuccessResponse) {
            TradeSuccessResponse requestResponse = (TradeSuccessResponse) response;
            int code = requestResponse.getCode();
            if (1 == code) {
                MyToast.showConterToast(this, "同意成功");
                mBtnSuggestAdd.setClickable(false);
                mBtnSuggestAdd.setText("已同意");
            } else {
                MyToast.showConterToast(this, requestResponse.getMessage());
                mBtnSuggestAdd.setClickable(true);
                mBtnSuggestAdd.setText("同意TA");

            }
        }


    }


    /**
     * Maps list positions 0 to 5 to singer, song, actor, movie, book and author in that fixed
     * order; a list shorter than six throws IndexOutOfBoundsException.
     */
    private void setData(PersonEditResponse editResponse) {
        List<PersonEditResponse.DataEntity.UserEntity.InterestsEntity> loveInfo = editResponse.getData().getUser().getInterests();
        mEtLoveSinge.setText(loveInfo.get(0).getContent());
        mEtLoveSong.setText(loveInfo.get(1).getContent());
        mEtLoveAnctor.setText(loveInfo.get(2).getContent());
        mEtLoveMovie.setText(loveInfo.get(3).getContent());
        mEtLoveBook.setText(loveInfo.get(4).getContent());
        mEtLoveAuthor.setText(loveInfo.get(5).getContent());
    }

    @Override
    public void onGetResponseError(int requestCode, VolleyError error) {
        // Only accept failures are shown; failed photo or interest requests leave their views
        // unchanged.
        if (requestCode == 101) {
            MyToast.showConterToast(this, "网络访问失败了,请您检查一下网络设置吧");
            mBtnSuggestAdd.setClickable(true);
            mBtnSuggestAdd.setText("同意TA");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stopping the poller before releasing the player keeps a queued updateThread from calling
        // a released MediaPlayer.
        handler.removeCallbacks(updateThread);
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }



    /**
     * Slides the underline by one third of the screen per tab; with width 1080, moving from tab 0
     * to tab 2 animates x from 0 to 720.
     */
    private void startUnderlineAnimation(int destinationPosition) {
        //动态创建view动画，注意动画执行是相对于自身位置
        TranslateAnimation translateAnimation = new TranslateAnimation(fromX, width / 3 * destinationPosition, 0, 0);
        //设置动画持续时长
        translateAnimation.setDuration(200);
        //设置动画结束后保持当前的位置（即加到目的位置）
        translateAnimation.setFillAfter(true);
        // Updated right after building the animation so that the next tab change starts from this
        // destination, since fill-after keeps the view drawn there.
        fromX = width / 3 * destinationPosition;
        //开始执行view动画
        view.startAnimation(translateAnimation);


    }

    //联网下载文件的类
    class HttpDownloader {
        /**
         * Holds the last URL opened by getInputStreamFromUrl.
         */
        private URL url = null;

        /**
         * Reads the whole response as text, joining lines without line breaks; errors are printed
         * and whatever was read so far, possibly empty, is returned.
         */
        public String download(String urlStr) {
            StringBuffer sb = new StringBuffer();
            String line = null;
            BufferedReader buffer = null;
            try {
                buffer = new BufferedReader(new InputStreamReader(
                        getInputStreamFromUrl(urlStr)));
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
         * Saves the URL's body through FileUtil under path plus fileName and returns "fileExist",
         * "downloadOk" or "downloadError"; the caller in initData ignores the result.
         */
        public String download(String urlStr, String path, String fileName) {
            String result = "";
            InputStream inputStream = null;
            try {
                FileUtil fileUtils = new FileUtil();
                // An existing file counts as done and nothing is downloaded.
                if (fileUtils.isFileExist(path + fileName)) {
                    downComplete = true;
                    result = "fileExist";

                } else {
                    inputStream = getInputStreamFromUrl(urlStr);
                    File resultFile = fileUtils.writeToSDCard(path, fileName,
                            inputStream);

                    // A null result from writeToSDCard is treated as a failed download and leaves
                    // downComplete false.
                    if (resultFile == null) {
                        result = "downloadError";
                    } else {
                        downComplete = true;
                        result = "downloadOk";
                    }
                }
            } catch (Exception e) {
                result = "downloadError";
                e.printStackTrace();
            } finally {
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            return result;
        }

        /**
         * Opens an HTTP connection and returns its body stream, or null when the URL is malformed
         * or the connection fails.
         */
        public InputStream getInputStreamFromUrl(String urlStr) {
            InputStream inputStream = null;
            try {
                ALog.d("下载文件的地址" + urlStr);
                url = new URL(urlStr);
                HttpURLConnection urlConn = (HttpURLConnection) url
                        .openConnection();
                // The content length is only logged and is -1 when the server does not send it.
                int i = urlConn.getContentLength();
                ALog.d("下载时文件大小" + i);
                inputStream = urlConn.getInputStream();
            } catch (MalformedURLException e) {
                e.printStackTrace();

            } catch (IOException e) {
                e.printStackTrace();
            }
            return inputStream;
        }
    }


    /**
     * Thread that sleeps for the given milliseconds and then sends an empty message with what 0 to
     * the handler.
     */
    class DelayThread extends Thread {
        int milliseconds;

        public DelayThread(int i) {
            milliseconds = i;
        }

        @Override
        public void run() {
            // Loops without end; an interrupt is printed and the loop goes on.
            while (true) {
                try {
                    sleep(milliseconds);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                handler.sendEmptyMessage(0);
            }
        }

    }
}
