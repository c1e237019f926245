// Stand-in for the Umeng update SDK (com.umeng.update.UmengUpdateAgent), which is not served.
// The update service is this class itself: it holds the one release published to it (none until
// publish is called, e.g. by a test). A check answers on the main thread, as the real SDK does, so a
// listener set right after update() gets it: status 0 with the release when its versionCode is newer
// than the installed app's, else "no update" (status 1). A download writes a package of the
// release's size to the app's cache, reporting its progress and end to the download listener.
package com.umeng.update;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class UmengUpdateAgent {

    /** Status given to UmengUpdateListener when there is a newer version. */
    private static final int STATUS_UPDATE = 0;

    /** Status given to UmengUpdateListener when there is no newer version. */
    private static final int STATUS_NO_UPDATE = 1;

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private static UmengUpdateListener updateListener;
    private static UmengDownloadListener downloadListener;

    /** The published release: its versionCode (0 while none is published) and its answer. */
    private static int releaseCode;
    private static UpdateResponse release;

    /** Publishes a release on the update service: versionCode, version name and package size in bytes. */
    public static void publish(int versionCode, String version, long size) {
        UpdateResponse response = new UpdateResponse();
        response.version = version;
        response.target_size = String.valueOf(size);
        release = response;
        releaseCode = versionCode;
    }

    /** Resets the agent: drops the listeners set for an earlier check. */
    public static void setDefault() {
        updateListener = null;
        downloadListener = null;
    }

    /** Whether to check the server's online config first; there is no online config, so no effect. */
    public static void setUpdateCheckConfig(boolean check) {
    }

    /** Whether the SDK shows its own dialog for an update; the stand-in shows none, so no effect. */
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

    /** Checks for an update: answers on the main thread to the listener then set. */
    public static void update(final Context context) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                UmengUpdateListener listener = updateListener;
                if (listener != null) {
                    boolean newer = release != null && releaseCode > installedCode(context);
                    listener.onUpdateReturned(newer ? STATUS_UPDATE : STATUS_NO_UPDATE, newer ? release : null);
                }
            }
        });
    }

    private static int installedCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    /** Downloads the release's package into the app's cache, a tenth at a time. */
    public static void startDownload(final Context context, final UpdateResponse response) {
        final UmengDownloadListener listener = downloadListener;
        new Thread(new Runnable() {
            @Override
            public void run() {
                report(listener, -1, 0, null);
                File file = new File(context.getCacheDir(), "update-" + response.version + ".apk");
                long size = Long.parseLong(response.target_size);
                int result = UpdateStatus.DOWNLOAD_COMPLETE_SUCCESS;
                FileOutputStream out = null;
                try {
                    out = new FileOutputStream(file);
                    byte[] chunk = new byte[8192];
                    for (int tenth = 1; tenth <= 10; tenth++) {
                        for (long left = size * tenth / 10 - size * (tenth - 1) / 10; left > 0; left -= chunk.length) {
                            out.write(chunk, 0, (int) Math.min(left, chunk.length));
                        }
                        report(listener, tenth * 10, 0, null);
                    }
                } catch (IOException e) {
                    result = UpdateStatus.DOWNLOAD_COMPLETE_FAIL;
                } finally {
                    try {
                        if (out != null) {
                            out.close();
                        }
                    } catch (IOException e) {
                        result = UpdateStatus.DOWNLOAD_COMPLETE_FAIL;
                    }
                }
                report(listener, 101, result, result == UpdateStatus.DOWNLOAD_COMPLETE_SUCCESS ? file.getPath() : null);
            }
        }).start();
    }

    /** Tells the listener on the main thread: the start (progress -1), a progress, or the end (101). */
    private static void report(final UmengDownloadListener listener, final int progress, final int result, final String file) {
        if (listener == null) {
            return;
        }
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (progress < 0) {
                    listener.OnDownloadStart();
                } else if (progress > 100) {
                    listener.OnDownloadEnd(result, file);
                } else {
                    listener.OnDownloadUpdate(progress);
                }
            }
        });
    }
}
