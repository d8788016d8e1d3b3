/*
 * Creates the SQLite file HomeNews.db at schema version 1 with one homenews table, where every
 * column besides the autoincrement _id key is declared as varchar text.
 */
package com.zenrilio.what.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class HomeNewsOpenHelper extends SQLiteOpenHelper {

    public HomeNewsOpenHelper(Context context) {
        super(context, "HomeNews.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("create table homenews (_id integer primary key autoincrement, id varchar(20),sender varchar(5),sendto varchar(5),mark varchar(100),title varchar(100),context varchar(100),createTime varchar(20),endTime varchar(2),updateTime varchar(100))");


    }

    /**
     * The body is empty, so a version change leaves the existing homenews table exactly as it was.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {


    }
}
