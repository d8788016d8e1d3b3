/*
 * Covers the personal centre and the screens it leads to: the friends list with its chat links,
 * and the settings screen with its about page. Each test signs in or edits App preferences through
 * App.EDIT and starts activities under Robolectric. It then checks which screen a tap starts by
 * reading the component class name of the next intent. Per-contact boolean flags in App.SP act as
 * unread marks, and opening a chat is expected to remove the flag.
 */
package com.zenrilio.what;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zenrilio.what.activity.AboutActivity;
import com.zenrilio.what.activity.HomeActivity;
import com.zenrilio.what.activity.MyFriendsActivity;
import com.zenrilio.what.activity.PersonCenterActivity;
import com.zenrilio.what.activity.SettingActivity;
import com.zenrilio.what.application.App;
import com.zenrilio.what.huanxin.ui.ChatActivity;

import org.junit.Test;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;

public class PersonCenterTest extends AppTest {

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    // Signed in, 个人中心 on the home menu opens the centre; its rows open 认识的人 and 设 置
    @Test
    public void personCenterOpensFriendsAndSettings() throws Exception {
        signIn("zhangwei", "123456");
        HomeActivity home = start(HomeActivity.class, null);
        click(home, R.id.btn_center);
        // The fanned menu buttons respond only after the 300 ms animation has run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        click(home, R.id.btn_person);
        assertEquals(PersonCenterActivity.class.getName(), next(home).getComponent().getClassName());

        // The centre is started directly with a null intent, since the test only checks where its
        // rows lead.
        PersonCenterActivity centre = start(PersonCenterActivity.class, null);
        click(centre, R.id.rl_my_friends);
        assertEquals(MyFriendsActivity.class.getName(), next(centre).getComponent().getClassName());
        click(centre, R.id.rl_setting);
        assertEquals(SettingActivity.class.getName(), next(centre).getComponent().getClassName());
    }

    // The team's account in the header, the friends in the list (gender, sign, last meeting, unread dot);
    // tapping one opens the chat with it and clears its mark; signed out, the chat sign-in fails with a toast
    @Test
    public void friendsListOpensChat() throws Exception {
        signIn("zhangwei", "123456");
        // A true boolean stored under a contact's id marks unread messages. With these two flags
        // the header and the second row show the dot.
        App.EDIT.putBoolean("xiaoyue_team", true).putBoolean("hx_chenjing", true).commit();
        MyFriendsActivity friends = start(MyFriendsActivity.class, null);
        ListView list = (ListView) friends.findViewById(R.id.lv_fend_my);
        // The friends list loads asynchronously, so rows are read only once the list has an
        // adapter.
        waitFor(() -> list.getAdapter() != null);
        View header = friends.findViewById(R.id.rl_fend_nsm);
        assertEquals("小约团队", text(header, R.id.nsm_name));
        assertEquals("有事儿找我们", text(header, R.id.nsm_desc));
        assertEquals(View.VISIBLE, header.findViewById(R.id.tv_news_msg).getVisibility());

        assertEquals(3, list.getAdapter().getCount());
        View lina = list.getAdapter().getView(0, null, list);
        View chenjing = list.getAdapter().getView(1, null, list);
        assertEquals("李娜", text(lina, R.id.nsm_name));
        assertEquals("周末一起吃好吃的", text(lina, R.id.nsm_sign));
        assertEquals(R.drawable.female, shadowOf(((ImageView) lina.findViewById(R.id.nsm_gender)).getDrawable()).getCreatedFromResId());
        // The expected date is the current clock minus three days (3 × 86 400 000 ms), in the
        // yyyy-MM-dd format, so the first friend's last meeting must lie three days back.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() - 3 * 86400_000L)),
                text(lina, R.id.nsm_last_meeting));
        assertEquals(View.INVISIBLE, lina.findViewById(R.id.tv_news_msg).getVisibility());
        assertEquals(View.VISIBLE, chenjing.findViewById(R.id.tv_news_msg).getVisibility());
        assertEquals(R.drawable.male, shadowOf(((ImageView) list.getAdapter().getView(2, null, list)
                .findViewById(R.id.nsm_gender)).getDrawable()).getCreatedFromResId());

        click(friends, R.id.rl_fend_nsm);
        assertEquals("xiaoyue_team", next(friends).getStringExtra("userId"));
        // Opening the team chat hides the header dot at once.
        assertEquals(View.INVISIBLE, header.findViewById(R.id.tv_news_msg).getVisibility());

        list.performItemClick(chenjing, 1, 1);
        Intent chat = next(friends);
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("hx_chenjing", chat.getStringExtra("userId"));
        // contains is false only when the flag key is removed, not when it is merely set to false.
        assertFalse(App.SP.contains("hx_chenjing"));
        assertEquals("陈静", ((TextView) start(ChatActivity.class, chat).findViewById(R.id.tv_actionbar_middle)).getText());

        // Without a token the chat sign-in fails, so neither the row nor the header starts a
        // screen, and the row shows the offline toast.
        App.EDIT.remove("token").commit();
        list.performItemClick(lina, 0, 0);
        assertNull(next(friends));
        assertEquals("该联系人暂时不在线", toast());
        click(friends, R.id.rl_fend_nsm);
        assertNull(next(friends));
    }

    // Error path: the header tapped while the friends request has failed does nothing
    @Test
    public void friendsHeaderWithoutFriendsDoesNothing() throws Exception {
        // An invalid token makes the friends request fail. Waiting for its toast ensures the
        // failure has been handled before the header is tapped.
        App.EDIT.putString("token", "expired").commit();
        MyFriendsActivity friends = start(MyFriendsActivity.class, null);
        waitFor(() -> "token失效".equals(toast()));
        click(friends, R.id.rl_fend_nsm);
        assertNull(next(friends));
    }

    // 关于我们 opens AboutActivity (app name, version); 联系我们 is not there yet
    @Test
    public void settingsAboutAndContact() throws Exception {
        SettingActivity setting = start(SettingActivity.class, null);
        click(setting, R.id.rl_about_us);
        Intent about = next(setting);
        assertEquals(AboutActivity.class.getName(), about.getComponent().getClassName());
        // The decor view serves as the root for finding the about screen's text views.
        View screen = start(AboutActivity.class, about).getWindow().getDecorView();
        assertEquals("约事儿", text(screen, R.id.tv_app_name));
        assertEquals("版本 1.0", text(screen, R.id.tv_app_version));

        click(setting, R.id.rl_contact_us);
        // The contact row only shows a toast and starts no activity.
        assertEquals("敬请期待！", toast());
        assertNull(next(setting));
    }
}
