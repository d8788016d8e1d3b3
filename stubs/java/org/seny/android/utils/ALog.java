// Stand-in for the org.seny.android.utils library (not served by any registry): logging through android.util.Log.
package org.seny.android.utils;

import android.util.Log;

public class ALog {

    private static String appTag = "ALog";

    public static void setAppTAG(String tag) {
        appTag = tag;
    }

    public static void d(String msg) {
        Log.d(appTag, msg);
    }

    public static void i(String msg) {
        Log.i(appTag, msg);
    }
}
