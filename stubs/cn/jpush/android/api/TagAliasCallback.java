// Stand-in for the JPush push SDK's TagAliasCallback (cn.jpush.android.api), which is not served.
// The stand-in JPushInterface reaches no push service, so it never calls this back.
package cn.jpush.android.api;

import java.util.Set;

public interface TagAliasCallback {

    void gotResult(int code, String alias, Set<String> tags);
}
