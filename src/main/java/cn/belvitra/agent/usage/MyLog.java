/*
 * Logging facade in which each method body is empty, so every call does nothing, whatever isDeBug
 * holds.
 */
package cn.belvitra.agent.usage;

public class MyLog {
	public static final String TAG = "MyLog";
	public static final boolean isDeBug = false;
	public static final void d(String msg) {
	}

	public static final void d(String tag, String msg) {
	}

	public static final void d(String tag, String msg, Throwable tr) {
	}

	public static final void e(String tag, String msg) {
	}
}
