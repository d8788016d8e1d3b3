/*
 * Handles a news broadcast in three steps. It copies the intent's string extras into a new
 * homenews row, then raises the unread count kept in App's shared preferences. Finally it posts
 * the new count on EventBus as a HomeNewsNumber.
 */
package com.zenrilio.what.receiver;

import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.zenrilio.what.application.App;
import com.zenrilio.what.db.HomeNewsOpenHelper;
import com.zenrilio.what.eventbusobj.HomeNewsNumber;

import de.greenrobot.event.EventBus;

/**
 * 推送消息的广播: 存入消息表, 未读数加一, 通知首页角标
 */
public class NewsReceiver extends BroadcastReceiver {

    /**
     * Each name is read as a string extra and written to the column of the same name; a missing
     * extra stores null.
     */
    private static final String[] COLUMNS = {"id", "sender", "sendto", "mark", "title", "context", "createTime", "endTime", "updateTime"};

    @Override
    public void onReceive(Context context, Intent intent) {
        ContentValues values = new ContentValues();
        for (String column : COLUMNS) {
            values.put(column, intent.getStringExtra(column));
        }
        SQLiteDatabase db = new HomeNewsOpenHelper(context).getWritableDatabase();
        db.insert("homenews", null, values);
        db.close();

        String newsNumber = App.SP.getString("newsNumber", "");
        // The count is kept as a string: an empty value gives 1, and "3" gives 4. commit writes
        // synchronously, so the stored count is updated before the event is posted.
        int num = TextUtils.isEmpty(newsNumber) ? 1 : Integer.parseInt(newsNumber) + 1;
        App.EDIT.putString("newsNumber", String.valueOf(num)).commit();

        HomeNewsNumber hn = new HomeNewsNumber();
        hn.num = num;
        EventBus.getDefault().post(hn);
    }
}
