/*
 * Uses Robolectric to drive the invite detail screen and the screens it leads to: the sign-in
 * prompt, payment, the inviter's profile, a joiner's detail and the meeting QR code. Most tests
 * sign in through AppTest.signIn, open an invite by id with open, which waits until the main
 * scroll view is shown, and check texts and visibility. A started intent is read back with next
 * and its activity is started by hand. State shared between tests lives in the app's preferences,
 * ShadowMediaPlayer's static setup, EventBus sticky events and the Billing paid flag, which the
 * test that changes it resets in a finally block.
 */
package com.zenrilio.what;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.android.volley.NoConnectionError;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.zenrilio.what.activity.FoodInfoActivity;
import com.zenrilio.what.activity.LoginActivity;
import com.zenrilio.what.activity.PayActivity;
import com.zenrilio.what.activity.PlayVideoActivity;
import com.zenrilio.what.activity.TADetaiActivity;
import com.zenrilio.what.activity.TaOrderDetailActivity;
import com.zenrilio.what.activity.ZXingGetActivity;
import com.zenrilio.what.application.App;
import com.zenrilio.what.eventbusobj.FoodInfo2TADetail;

import de.greenrobot.event.EventBus;

import org.junit.Test;

import stub.billing.Billing;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FoodInfoTest extends AppTest {

    /** Opens an invite the way a home row does and waits for its detail. */
    static FoodInfoActivity open(String inviteId) throws Exception {
        // The id is stored in preferences as well as passed as the extra. A detail page reopened
        // from the profile later picks it up from there.
        App.EDIT.putString("inviteId", inviteId).commit();
        FoodInfoActivity a = start(FoodInfoActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), FoodInfoActivity.class).putExtra("data", inviteId));
        // The main scroll view becoming visible marks the detail as loaded.
        waitFor(() -> a.findViewById(R.id.sv_main).getVisibility() == View.VISIBLE);
        return a;
    }

    static String texts(Activity a, int... ids) {
        StringBuilder b = new StringBuilder();
        // Texts are joined with single spaces and no leading space, e.g. title then gender gives
        // "小笼包午餐局 女生".
        for (int id : ids) b.append(b.length() > 0 ? " " : "").append(((TextView) a.findViewById(id)).getText());
        return b.toString();
    }

    static String button(String user, String inviteId) throws Exception {
        signIn(user, "123456");
        View b = open(inviteId).findViewById(R.id.request_add_bt);
        // A hidden button yields an empty string. That is why owner rows such as "zhangwei 12 "
        // end in a space.
        return b.getVisibility() == View.VISIBLE ? ((TextView) b).getText().toString() : "";
    }

    /** A finger's tap on the i-th item of a horizontal list. */
    static void tap(ViewGroup list, int i) {
        View item = list.getChildAt(i);
        // The tap is aimed at the child's centre in the list's own coordinates, with down and up
        // 50 ms apart.
        float x = item.getLeft() + item.getWidth() / 2f, y = item.getTop() + item.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        // Idling runs the click handling that the touch events posted.
        shadowOf(Looper.getMainLooper()).idle();
    }

    // The invite, the inviter, their photos (tap -> big photo -> back), the service carousel with dots, the joined
    @Test
    public void detailShowsInviteInviterPhotosAndJoined() throws Exception {
        signIn("lina", "123456");
        FoodInfoActivity a = open("3");
        assertEquals("小笼包午餐局 女生 鼎泰丰(国贸店) 北京市朝阳区建国门外大街 我请客 ￥ 156.0 张伟 爱吃火锅的程序员",
                texts(a, R.id.tv_date_title, R.id.tv_date_gender, R.id.tv_date_restaurant, R.id.tv_date_palce,
                        R.id.tv_date_method, R.id.tv_date_price, R.id.tv_user_name, R.id.tv_user_sign));
        // Time and age depend on the clock, so they are matched by pattern.
        assertTrue(texts(a, R.id.tv_date_time, R.id.tv_user_age).matches("今天 \\d\\d:\\d\\d \\d\\d 岁"));
        assertTrue(texts(a, R.id.tv_have_join).endsWith("(2人已加入)"));
        ViewGroup photos = (ViewGroup) a.findViewById(R.id.hl_user_photo);
        ViewPager pager = (ViewPager) a.findViewById(R.id.vp_food_pic);
        // The photo row and the carousel fill in after the detail arrives, so the test waits for
        // both.
        waitFor(() -> pager.getAdapter() != null && photos.getChildCount() == 3);
        assertEquals(2, ((ViewGroup) a.findViewById(R.id.hl_join_photo)).getChildCount());
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(2, ((ViewGroup) a.findViewById(R.id.indicate_main)).getChildCount());

        // Tapping a photo shows the large image and hides the main view. Tapping the large image
        // reverses this.
        tap(photos, 1);
        assertEquals(View.VISIBLE, a.findViewById(R.id.iv_big).getVisibility());
        assertEquals(View.INVISIBLE, a.findViewById(R.id.sv_main).getVisibility());
        click(a, R.id.iv_big);
        assertEquals(View.GONE, a.findViewById(R.id.iv_big).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.sv_main).getVisibility());
    }

    // Error path: a token the server no longer knows -> the token dialog, whose button opens LoginActivity
    @Test
    public void invalidTokenAsksToSignInAgain() throws Exception {
        // The token is one the server does not know.
        App.EDIT.putString("token", "expired").commit();
        FoodInfoActivity a = start(FoodInfoActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), FoodInfoActivity.class).putExtra("data", "1"));
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(LoginActivity.class.getName(), next(a).getComponent().getClassName());
        assertTrue(a.isFinishing());
        // The dialog's button also clears the stored token.
        assertNull(App.SP.getString("token", null));
    }

    // Error paths: a removed invite shows the server's message and keeps the login; a network error stops the spinner
    @Test
    public void removedInviteOrNetworkErrorKeepsTheLogin() throws Exception {
        signIn("lina", "123456");
        String token = App.SP.getString("token", null);
        FoodInfoActivity a = start(FoodInfoActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), FoodInfoActivity.class).putExtra("data", "99"));
        // No invite 99 exists, so only the server's message appears and no dialog is shown.
        waitFor(() -> "邀请函不存在".equals(toast()));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(token, App.SP.getString("token", null));
        assertEquals(View.GONE, a.findViewById(R.id.loading_procress).getVisibility());
        // The same intent is reused with id 1 to get a second screen that has loaded normally.
        FoodInfoActivity b = start(FoodInfoActivity.class, a.getIntent().putExtra("data", "1"));
        // The error callback is called directly with code 2000 instead of breaking the network.
        b.onGetResponseError(2000, new NoConnectionError());
        assertEquals(View.GONE, b.findViewById(R.id.loading_procress).getVisibility());
        assertEquals("网络访问失败了,请您检查一下网络设置吧", toast());
    }

    // A free share joins and the page reopens as 已加入; a paid share goes to PayActivity (then 去支付); again is refused
    @Test
    public void joinFreeReopensJoinedPaidGoesToPayAgainIsRefused() throws Exception {
        signIn("zhangwei", "123456");
        FoodInfoActivity a = open("1");
        assertEquals("申请加入", texts(a, R.id.request_add_bt));
        click(a, R.id.request_add_bt);
        // A free join closes the page and starts a new detail page, which is checked for its 已加入
        // button.
        waitFor(() -> a.isFinishing());
        assertEquals("加入成功", toast());
        FoodInfoActivity reopened = start(FoodInfoActivity.class, next(a));
        waitFor(() -> "已加入".equals(texts(reopened, R.id.request_add_bt)));

        FoodInfoActivity paid = open("2");
        click(paid, R.id.request_add_bt);
        // The wait lasts until the join answer has started the next activity.
        waitFor(() -> shadowOf(paid).peekNextStartedActivity() != null);
        assertEquals(PayActivity.class.getName(), next(paid).getComponent().getClassName());
        // A second join on the same invite is refused by the server's message.
        click(paid, R.id.request_add_bt);
        waitFor(() -> "您已经申请过这个邀请了".equals(toast()));
        assertEquals("去支付", texts(open("2"), R.id.request_add_bt));
    }

    // 去支付 -> PayActivity shows the meal, amount and trade number; the billing stand-in answers unpaid
    @Test
    public void payShowsTradeAndBillingAnswers() throws Exception {
        signIn("zhangwei", "123456");
        FoodInfoActivity a = open("4");
        click(a, R.id.request_add_bt);
        PayActivity pay = start(PayActivity.class, next(a));
        assertTrue(texts(pay, R.id.tv_pay_subject, R.id.tv_pay_price, R.id.tv_pay_trade_num)
                .matches("酥不腻烤鸭宴 ￥ 468.0 订单号: T\\d+"));
        click(pay, R.id.bt_pay);
        assertEquals("支付失败", toast());
        assertTrue(!pay.isFinishing());
        // This turns billing's answer to paid. The finally block restores unpaid even when the
        // click throws.
        Billing.setAnswerPaid(true);
        try {
            click(pay, R.id.bt_pay);
        } finally {
            Billing.setAnswerPaid(false);
        }
        assertEquals("支付成功", toast());
        assertTrue(pay.isFinishing());
    }

    // 更多资料 -> the inviter's profile: header, photos, six interests, audio playing, video preview, 申请加入 as on the invite
    @Test
    public void profileShowsInviterMediaAndJoins() throws Exception {
        // The clip is registered with an 8000 ms duration so the shadow player can prepare it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://api.example/media/u2.amr"),
                new ShadowMediaPlayer.MediaInfo(8000, 0));
        signIn("wangfang", "123456");
        FoodInfoActivity a = open("3");
        click(a, R.id.tv_more_information);
        TADetaiActivity ta = start(TADetaiActivity.class, next(a));
        assertEquals("张伟 爱吃火锅的程序员 申请加入", texts(ta, R.id.tv_user_name, R.id.tv_user_sign, R.id.btn_suggest_add));
        waitFor(() -> ((ViewGroup) ta.findViewById(R.id.hl_user_photo)).getChildCount() == 3
                && texts(ta, R.id.et_love_author).length() > 0);
        assertEquals("周杰伦 晴天 周星驰 大话西游 三体 刘慈欣", texts(ta, R.id.et_love_singe, R.id.et_love_song,
                R.id.et_love_anctor, R.id.et_love_movie, R.id.et_love_book, R.id.et_love_author));

        click(ta, R.id.rb_my_audio);
        click(ta, R.id.ib_play_audio2);
        SeekBar bar = (SeekBar) ta.findViewById(R.id.sb_audio);
        // The seek bar's maximum is the clip's duration in milliseconds.
        assertEquals(8000, bar.getMax());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(bar.getProgress() >= 3000);
        // After three seconds of idling, the label shows whole seconds played.
        assertEquals("3''", texts(ta, R.id.tv_audio_time));

        click(ta, R.id.rb_my_video);
        String file = new File(Environment.getExternalStorageDirectory(), "taVideo/tang.mp4").getPath();
        Intent[] play = new Intent[1];
        waitFor(() -> { // the preview plays the downloaded file once it is there
            click(ta, R.id.ib_video_preview);
            // next consumes the started intent, so each try checks only the latest preview click.
            play[0] = next(ta);
            return file.equals(play[0].getStringExtra("playNative"));
        });
        VideoView video = (VideoView) start(PlayVideoActivity.class, play[0]).findViewById(R.id.vv_play_video);
        assertEquals(file, shadowOf(video).getVideoPath());
        // The video view is expected to be playing the local file.
        assertEquals(ShadowVideoView.START, shadowOf(video).getCurrentVideoState());

        click(ta, R.id.btn_suggest_add);
        waitFor(() -> ta.isFinishing());
        assertEquals("加入成功", toast());
        FoodInfoActivity back = start(FoodInfoActivity.class, next(ta)); // by App.SP "inviteId"
        waitFor(() -> "已加入".equals(texts(back, R.id.request_add_bt)));
    }

    // Branch: a user without audio or video -> the tabs say so
    @Test
    public void profileWithoutMediaSaysSo() throws Exception {
        signIn("zhangwei", "123456");
        FoodInfoActivity a = open("2");
        click(a, R.id.tv_more_information);
        TADetaiActivity ta = start(TADetaiActivity.class, next(a));
        click(ta, R.id.rb_my_audio);
        assertEquals("对方暂无音频", texts(ta, R.id.tv_empty));
        click(ta, R.id.rb_my_video);
        assertEquals("对方暂无视频", texts(ta, R.id.tv_empty));
        assertEquals(View.VISIBLE, ta.findViewById(R.id.ll_empty).getVisibility());
    }

    // Error paths on both profile screens: no posted user, a failed audio load, pausing for the video tab,
    // playing again after the end and leaving release the players and keep the controls usable
    @Test
    public void profileAudioSurvivesErrorsTabsAndLeaving() throws Exception {
        // The same checks run against both profile activities.
        for (Class<? extends Activity> c : Arrays.asList(TADetaiActivity.class, TaOrderDetailActivity.class)) {
            // With no sticky user posted, the first build shows the action button invisible.
            EventBus.getDefault().removeStickyEvent(FoodInfo2TADetail.class);
            assertEquals(View.INVISIBLE, Robolectric.buildActivity(c).setup().get().findViewById(R.id.btn_suggest_add).getVisibility());
            FoodInfo2TADetail e = new FoodInfo2TADetail();
            e.imageIconUrl = "http://api.example/images/u2.png";
            e.audioFile = "http://api.example/media/u2.amr";
            e.audioDuration = 3;
            EventBus.getDefault().postSticky(e);
            DataSource audio = DataSource.toDataSource(e.audioFile);
            // Setting the data source to this URL throws, which exercises the failed-load path.
            ShadowMediaPlayer.addException(audio, new IOException("no network"));
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(c).setup();
            Activity ta = controller.get();
            click(ta, R.id.rb_my_audio);
            click(ta, R.id.ib_play_audio2);
            assertEquals("音频加载失败了,请稍后再试", toast());
            assertEquals(View.VISIBLE, ta.findViewById(R.id.ib_play_audio2).getVisibility());

            // Resetting also drops the create listener, so the media info and listener are
            // registered again. The listener records each new player's shadow in creation order.
            ShadowMediaPlayer.resetStaticState(); // the network is back
            ShadowMediaPlayer.addMediaInfo(audio, new ShadowMediaPlayer.MediaInfo(3000, 0));
            List<ShadowMediaPlayer> players = new ArrayList<>();
            ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
            click(ta, R.id.ib_play_audio2);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            click(ta, R.id.rb_my_video);
            click(ta, R.id.rb_my_audio);
            click(ta, R.id.ib_play_audio); // resumes where the video tab paused it
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
            assertTrue(((SeekBar) ta.findViewById(R.id.sb_audio)).getProgress() >= 2400);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            assertEquals(View.VISIBLE, ta.findViewById(R.id.ib_play_audio2).getVisibility()); // played to the end
            click(ta, R.id.ib_play_audio2);
            // Playing again after completion is expected to have released the first player.
            assertEquals(ShadowMediaPlayer.State.END, players.get(0).getState());

            controller.pause().stop();
            // After pause and stop, TADetaiActivity keeps the play button visible, while
            // TaOrderDetailActivity hides it.
            assertEquals(c == TADetaiActivity.class ? View.VISIBLE : View.GONE, ta.findViewById(R.id.ib_play_audio2).getVisibility());
            controller.destroy();
            // Destroying the activity releases the second player.
            assertEquals(ShadowMediaPlayer.State.END, players.get(1).getState());
        }
    }

    // The owner taps a joined user's photo -> TaOrderDetailActivity -> 同意TA; the stand-in records the acceptance
    @Test
    public void ownerAcceptsJoiner() throws Exception {
        signIn("zhangwei", "123456");
        FoodInfoActivity a = open("3");
        ViewGroup joined = (ViewGroup) a.findViewById(R.id.hl_join_photo);
        waitFor(() -> joined.getChildCount() == 2);
        // The first joined photo is expected to be the joiner 李娜.
        tap(joined, 0);
        TaOrderDetailActivity ta = start(TaOrderDetailActivity.class, next(a));
        assertEquals("李娜", texts(ta, R.id.tv_user_name));
        assertEquals(View.VISIBLE, ta.findViewById(R.id.btn_suggest_add).getVisibility());
        ta.findViewById(R.id.btn_suggest_add).performClick();
        // The error callback is called with code 101 before the real answer is idled in, checking
        // that the button is restored.
        ta.onGetResponseError(101, new NoConnectionError()); // as if the network failed: the button comes back
        assertEquals("同意TA", texts(ta, R.id.btn_suggest_add));
        assertTrue(ta.findViewById(R.id.btn_suggest_add).isClickable());
        // The real acceptance response then arrives and updates the button.
        waitFor(() -> "已同意".equals(texts(ta, R.id.btn_suggest_add)));
        assertEquals("同意成功", toast());
        assertEquals("确认见面", texts(open("3"), R.id.request_add_bt));
    }

    // An accepted, paid join -> 确认见面 -> the QR code of invite, target and joiner ids
    @Test
    public void confirmMeetingShowsQrCode() throws Exception {
        signIn("zhangwei", "123456");
        FoodInfoActivity a = open("5");
        assertEquals("确认见面", texts(a, R.id.request_add_bt));
        click(a, R.id.request_add_bt);
        ZXingGetActivity z = start(ZXingGetActivity.class, next(a));
        // The shown bitmap's pixels are read and decoded with ZXing's QR reader to check its text.
        Bitmap qr = ((BitmapDrawable) ((ImageView) z.findViewById(R.id.iv_qr_code)).getDrawable()).getBitmap();
        int[] pixels = new int[qr.getWidth() * qr.getHeight()];
        qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        assertEquals("5,2,3", new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels)))).getText());
    }

    // refreshBtnState: the joiner's button follows the join's status; refreshMyState: the owner's follows the invite's
    @Test
    public void buttonFollowsJoinAndInviteStatus() throws Exception {
        // Each row is "user inviteId expected-button". The joiner table expects one label per join
        // status.
        String[] joiner = {"zhangwei 4 去支付", "lina 3 已加入", "lina 5 确认见面", "zhangwei 6 已见面", "wangfang 4 已被拒绝",
                "zhaolei 7 已完成", "wangfang 8 已失效", "zhangwei 9 已取消", "wangfang 10 已过期", "liuyang 11 已删除"};
        String[] owner = {"zhangwei 12 ", "zhangwei 3 ", "liuyang 4 等待对方付款", "zhangwei 5 确认见面", "chenjing 6 已见面",
                "zhangwei 7 已完成", "zhangwei 8 已取消", "zhangwei 10 已失效", "zhangwei 11 已删除"};
        // The joiner table runs first, then the owner table. Every row signs in afresh before
        // opening its invite.
        for (String[] rows : new String[][]{joiner, owner}) {
            for (String row : rows) {
                String[] f = row.split(" ");
                // The whole row is compared, so a failure message names the user and invite that
                // differ.
                assertEquals(row, f[0] + " " + f[1] + " " + button(f[0], f[1]));
            }
        }
    }
}
