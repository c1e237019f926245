// Stand-in for the Umeng update SDK's check callback (com.umeng.update.UmengUpdateListener), which is not served.
package com.umeng.update;

public interface UmengUpdateListener {

    /** updateStatus: 0 = update available, 1 = no update, 3 = time out. */
    void onUpdateReturned(int updateStatus, UpdateResponse updateInfo);
}
