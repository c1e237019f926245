// Stand-in for the Umeng update SDK's answer (com.umeng.update.UpdateResponse), which is not served.
// Holds the fields the app reads; the stand-in agent never offers an update, so it hands out none.
package com.umeng.update;

public class UpdateResponse {

    /** Version name of the offered build. */
    public String version;

    /** Size of the offered package in bytes, as text. */
    public String target_size;
}
