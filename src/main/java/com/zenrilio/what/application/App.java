/*
 * Opens two private SharedPreferences files, "config" and "user", when the process starts. It
 * exposes them and one editor for "config" through static fields, so other classes can reach them
 * without a Context.
 */
package com.zenrilio.what.application;

import android.app.Application;
import android.content.SharedPreferences;

public class App extends Application {

    // 应用配置 (token, 消息数等)
    public static SharedPreferences SP;
    /**
     * One editor shared by every caller, so edits made from anywhere collect in the same pending
     * batch until commit or apply.
     */
    public static SharedPreferences.Editor EDIT;
    // 用户信息 (userId)
    public static SharedPreferences USERSP;
    private static App application;

    @Override
    public void onCreate() {
        super.onCreate();
        // The static fields are null until onCreate runs.
        application = this;
        SP = getSharedPreferences("config", MODE_PRIVATE);
        EDIT = SP.edit();
        USERSP = getSharedPreferences("user", MODE_PRIVATE);
    }

    public static App getApplication() {
        return application;
    }
}
