// Stand-in for the Umeng analytics SDK (com.umeng.analytics.MobclickAgent), which is not served.
// Nothing is recorded or sent: every call does nothing.
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void onEvent(Context context, String eventId) {
    }
}
