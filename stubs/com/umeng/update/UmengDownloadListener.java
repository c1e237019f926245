// Stand-in for the Umeng update SDK's download callback (com.umeng.update.UmengDownloadListener), which is not served.
package com.umeng.update;

public interface UmengDownloadListener {

    void OnDownloadStart();

    void OnDownloadUpdate(int progress);

    /** result: 0 = failed, 1 = done; file is the downloaded package's path, or null. */
    void OnDownloadEnd(int result, String file);
}
