// Stand-in for the Umeng update SDK (com.umeng.update.UmengUpdateAgent), which is not served.
// No update server is asked: every check answers "no update" (status 1) to the registered listener,
// later on the main thread as the real SDK does, so a listener set right after update() gets it.
// Nothing is ever downloaded.
package com.umeng.update;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class UmengUpdateAgent {

    /** Status given to UmengUpdateListener when there is no newer version. */
    private static final int STATUS_NO_UPDATE = 1;

    /** Result given to UmengDownloadListener when no package was downloaded. */
    private static final int DOWNLOAD_FAILED = 0;

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private static UmengUpdateListener updateListener;
    private static UmengDownloadListener downloadListener;

    /** Resets the agent: drops the listeners set for an earlier check. */
    public static void setDefault() {
        updateListener = null;
        downloadListener = null;
    }

    /** Whether to check the server's online config first; there is no server, so no effect. */
    public static void setUpdateCheckConfig(boolean check) {
    }

    /** Whether the SDK shows its own dialog for an update; no update is ever offered, so no effect. */
    public static void setUpdateAutoPopup(boolean autoPopup) {
    }

    /** Whether to check on Wi-Fi only; the answer is the same on any network, so no effect. */
    public static void setUpdateOnlyWifi(boolean onlyWifi) {
    }

    public static void setUpdateListener(UmengUpdateListener listener) {
        updateListener = listener;
    }

    public static void setDownloadListener(UmengDownloadListener listener) {
        downloadListener = listener;
    }

    /** Checks for an update: answers "no update" on the main thread to the listener then set. */
    public static void update(Context context) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                UmengUpdateListener listener = updateListener;
                if (listener != null) {
                    listener.onUpdateReturned(STATUS_NO_UPDATE, null);
                }
            }
        });
    }

    /** Downloads nothing: reports a failed download to the listener then set. */
    public static void startDownload(Context context, UpdateResponse response) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                UmengDownloadListener listener = downloadListener;
                if (listener != null) {
                    listener.OnDownloadEnd(DOWNLOAD_FAILED, null);
                }
            }
        });
    }
}
