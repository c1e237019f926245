// Stand-in for the Umeng update SDK's answer (com.umeng.update.UpdateResponse), which is not served.
// Holds the fields the app reads, for the release published to the stand-in agent.
package com.umeng.update;

public class UpdateResponse {

    /** Version name of the offered build. */
    public String version;

    /** Size of the offered package in bytes, as text. */
    public String target_size;
}
