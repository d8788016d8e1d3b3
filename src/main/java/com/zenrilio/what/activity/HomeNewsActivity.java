/*
 * Lists messages stored in the local homenews SQLite table, newest first. initData opens a
 * readable database, runs one query and hands the live cursor to a SimpleCursorAdapter. The cursor
 * and the database stay open for the whole life of the activity and are closed together in
 * onDestroy.
 */
package com.zenrilio.what.activity;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;

import com.zenrilio.what.R;
import com.zenrilio.what.base.BaseActivity;
import com.zenrilio.what.db.HomeNewsOpenHelper;

/**
 * 消息列表: 推送来的消息, 最新的在前
 */
public class HomeNewsActivity extends BaseActivity {

    private ListView mLvHomeNews;
    /**
     * Kept as fields because the adapter reads rows from the cursor lazily as the list scrolls.
     * Closing either one before onDestroy would break the list.
     */
    private SQLiteDatabase db;
    private Cursor cursor;

    @Override
    protected int initContentView() {
        return R.layout.activity_home_news;
    }

    @Override
    protected void initActionBarView() {
        mIvActionbarLeft.setVisibility(View.VISIBLE);
        mIvActionbarLeft.setImageResource(R.drawable.back_last_act);
        mIvActionbarMiddle.setVisibility(View.INVISIBLE);
        mTvActionbarMiddle.setVisibility(View.VISIBLE);
        mTvActionbarMiddle.setText("消 息");
        mIvActionbarRight.setVisibility(View.INVISIBLE);
    }

    @Override
    protected void initView() {
        mLvHomeNews = (ListView) findViewById(R.id.lv_home_news);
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
        db = new HomeNewsOpenHelper(this).getReadableDatabase();
        // The _id column must be selected because CursorAdapter requires a column with that name.
        // Ordering by _id descending puts the row with the highest id at the top.
        cursor = db.rawQuery("select _id, title, context, createTime from homenews order by _id desc", null);
        // Columns are matched to view ids by position: title goes to tv_news_title, context to
        // tv_news_context, and createTime to tv_news_time. The final flag 0 turns off automatic
        // requery.
        mLvHomeNews.setAdapter(new SimpleCursorAdapter(this, R.layout.item_home_news, cursor,
                new String[]{"title", "context", "createTime"},
                new int[]{R.id.tv_news_title, R.id.tv_news_context, R.id.tv_news_time}, 0));
    }

    @Override
    protected void onDestroy() {
        // The cursor is closed before the database it was read from.
        cursor.close();
        db.close();
        super.onDestroy();
    }
}
