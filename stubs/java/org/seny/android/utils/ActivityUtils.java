// Stand-in for the org.seny.android.utils library (not served by any registry): starting activities.
package org.seny.android.utils;

import android.app.Activity;
import android.content.Intent;

public class ActivityUtils {

    public static void startActivity(Activity activity, Class<?> clazz) {
        activity.startActivity(new Intent(activity, clazz));
    }

    public static void startActivityAndFinish(Activity activity, Class<?> clazz) {
        startActivity(activity, clazz);
        activity.finish();
    }

    /** 携带字符串数据, 以 "data" 为键 */
    public static void startActivityForData(Activity activity, Class<?> clazz, String data) {
        activity.startActivity(new Intent(activity, clazz).putExtra("data", data));
    }

    public static void startActivityForDataAndFinish(Activity activity, Class<?> clazz, String data) {
        startActivityForData(activity, clazz, data);
        activity.finish();
    }

    public static void startActivityForBoolean(Activity activity, Class<?> clazz, boolean data) {
        activity.startActivity(new Intent(activity, clazz).putExtra("data", data));
    }
}
