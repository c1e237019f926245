// Stand-in for the Umeng analytics SDK's configuration (com.umeng.analytics.AnalyticsConfig), which is not served.
// Nothing is recorded or sent: the call does nothing.
package com.umeng.analytics;

public class AnalyticsConfig {

    public static void setChannel(String channel) {
    }
}
