/*
 * Shows short or long toasts through one shared Toast with a custom layout, created on first use.
 * Each call writes new text into tv_toast, sets the duration and shows the same Toast again,
 * rather than creating one per message. Null contexts are ignored, and cancel hides the shared
 * toast.
 */
package cn.belvitra.agent.usage;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import cn.belvitra.agent.R;

/**
 * 用户提示集合
 */
public class ToastUser {
	public static Toast toast = null;


	public static void showToastShort(Context context, String infoString) {
		if (null != context) {
			showToastText(context, infoString, Toast.LENGTH_SHORT);
		}
	}

	public static void showToastShort(Context c, int resId) {
		if (null != c) {
			showToastText(c, c.getString(resId), Toast.LENGTH_SHORT);
		}
	}

	
	public static void showToastLong(Context context, String infoString) {
		if (null != context) {
			showToastText(context, infoString, Toast.LENGTH_LONG);
		}
	}

	public static void showToastLong(Context context, int resId) {
		if (null != context) {
			showToastText(context, context.getString(resId), Toast.LENGTH_LONG);
		}
	}
	
	public static void showToastNetError(Context context){
		if (null != context) {
			showToastText(context, "网络异常", Toast.LENGTH_SHORT);
		}
	}
    
	/**
	 * 关闭toast
	 */
	public static void cancel(){
		if(null != toast){
			toast.cancel();
		}
	}

	private static void setToast(Toast toast) {
		ToastUser.toast = toast;
	}

	private static Toast getToast(Context c) {
		// Built only when no toast exists yet, from the application context, with item_toast_bg as
		// its view. Later calls skip this.
		if (toast == null) {
			toast = new Toast(c.getApplicationContext());
			LayoutInflater inflater = (LayoutInflater) c
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			View v = inflater.inflate(
					R.layout.item_toast_bg, null);


			// 布局
			toast.setView(v);
			setToast(toast);
		}

		//设置为总是短
		toast.setDuration(Toast.LENGTH_SHORT);
		return toast;

	}

	/**
	 * @param infoStr
	 *            字符串信息　　不是资源ID
	 * @param TOAST_LENGTH
	 *            显示时长
	 */
	private static void showToastText(Context context, String infoStr,
			int TOAST_LENGTH) {

		toast = getToast(context);

		// The layout must contain a TextView with id tv_toast for this cast and setText to work.
		TextView textView = (TextView) toast.getView()
				.findViewById(R.id.tv_toast);
		textView.setText(infoStr);

		toast.setDuration(TOAST_LENGTH);
		toast.show();
	}
}
