package cn.belvitra.agent.usage;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Process;

import cn.belvitra.agent.module.main.MainActivity;

import java.util.Stack;

/**
 * Keeps the stack of open activities (each BaseFragmentActivity adds itself in onCreate and is
 * removed in onDestroy) so any screen can be finished from anywhere, and the app can exit.
 */
public class AppManager {
	private static Stack<Activity> activityStack = new Stack<Activity>();
	private static AppManager instance;

	private AppManager() {
	}

	public static synchronized AppManager getInstance() {
		if (instance == null) {
			instance = new AppManager();
		}
		return instance;
	}

	public void addActivity(Activity activity) {
		activityStack.add(activity);
	}

	/**
	 * The activity added last, or null when none is open.
	 */
	public Activity currentActivity() {
		if (activityStack.isEmpty()) {
			return null;
		}
		return activityStack.lastElement();
	}

	/**
	 * Removes the activity from the stack and finishes it if it is still running.
	 */
	public void finishActivity(Activity activity) {
		if (activity != null) {
			activityStack.remove(activity);
			if (!activity.isFinishing()) {
				activity.finish();
			}
		}
	}

	/**
	 * Finishes every open activity of the class.
	 */
	public void finishActivity(Class<?> cls) {
		Stack<Activity> copy = new Stack<Activity>();
		copy.addAll(activityStack);
		for (Activity activity : copy) {
			if (activity.getClass().equals(cls)) {
				finishActivity(activity);
			}
		}
	}

	/**
	 * The open activity of the class added last, or null.
	 */
	public Activity getActivityByClass(Class<?> cls) {
		for (int i = activityStack.size() - 1; i >= 0; i--) {
			Activity activity = activityStack.get(i);
			if (activity.getClass().equals(cls)) {
				return activity;
			}
		}
		return null;
	}

	/**
	 * Brings the open activity of the class back to the front. Returns false when none is open.
	 */
	public boolean setActivity(Class<?> cls) {
		Activity activity = getActivityByClass(cls);
		if (activity == null) {
			return false;
		}
		Intent intent = new Intent(activity, cls);
		intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		activity.startActivity(intent);
		return true;
	}

	public void finishAllActivity() {
		Stack<Activity> copy = new Stack<Activity>();
		copy.addAll(activityStack);
		for (Activity activity : copy) {
			finishActivity(activity);
		}
		activityStack.clear();
	}

	/**
	 * Finishes every open activity except the one added last (the caller).
	 */
	public void finishOtherActivity() {
		Activity current = currentActivity();
		Stack<Activity> copy = new Stack<Activity>();
		copy.addAll(activityStack);
		for (Activity activity : copy) {
			if (activity != current) {
				finishActivity(activity);
			}
		}
	}

	/**
	 * Finishes every open activity except the main screen, which the user is taken back to.
	 */
	public void noMeFinishActivity() {
		Stack<Activity> copy = new Stack<Activity>();
		copy.addAll(activityStack);
		for (Activity activity : copy) {
			if (!(activity instanceof MainActivity)) {
				finishActivity(activity);
			}
		}
	}

	/**
	 * Finishes every activity and ends the process.
	 */
	public void AppExit(Context context) {
		try {
			finishAllActivity();
			Process.killProcess(Process.myPid());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
