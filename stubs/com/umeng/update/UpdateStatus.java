// Stand-in for the Umeng update SDK's result codes (com.umeng.update.UpdateStatus), which is not served.
package com.umeng.update;

public class UpdateStatus {

    /** Results given to UmengDownloadListener at the end of a download. */
    public static final int DOWNLOAD_COMPLETE_FAIL = 0;
    public static final int DOWNLOAD_COMPLETE_SUCCESS = 1;
}
