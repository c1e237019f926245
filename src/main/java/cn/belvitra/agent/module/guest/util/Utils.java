/*
 * Static helpers for the guest screens: dp-to-pixel conversion, a view's offset inside the
 * activity content view, showing or hiding the soft keyboard, and building full-width search
 * dialogs pinned to the top of the screen. The dialog builders only create and configure the
 * Dialog; the caller must still call show() on the result.
 */
package cn.belvitra.agent.module.guest.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import cn.belvitra.agent.R;

public class Utils {
	public static int dpToPx(float dp, Resources r) {

		float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
				r.getDisplayMetrics());
		// The cast truncates: at density 1.5, 10.3 dp is 15.45 px and returns 15.
		return (int) px;
	}

	public static int getRelativeTop(View myView) {
		// Adds up getTop() while walking up the parents until it reaches the view whose id is
		// android.R.id.content, including that view's own top; the view must therefore lie inside
		// that content view, and getRelativeLeft works the same way.
		if (myView.getId() == android.R.id.content)
			return myView.getTop();
		else
			return myView.getTop()
					+ getRelativeTop((View) myView.getParent());
	}

	public static int getRelativeLeft(View myView) {
		if (myView.getId() == android.R.id.content)
			return myView.getLeft();
		else
			return myView.getLeft()
					+ getRelativeLeft((View) myView.getParent());
	}

	// 弹出键盘
	public static void ShowKeyboard(View v) {
		InputMethodManager imm = (InputMethodManager) v.getContext()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(v, InputMethodManager.SHOW_FORCED);
	}

	public static void hideKeyBoard(Activity activity) {
		InputMethodManager imm = (InputMethodManager) activity
				.getSystemService(Context.INPUT_METHOD_SERVICE);

		// With no focused view there is no window token to pass, so nothing is hidden.
		if (activity.getCurrentFocus() != null) {
			imm.hideSoftInputFromWindow(activity.getCurrentFocus()
					.getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
			imm.hideSoftInputFromInputMethod(activity.getCurrentFocus()
					.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}

	}

	/**
	 * 展示搜索框
	 */
	public static Dialog showSearchDialog(Context context, View layout) {
		final Dialog dlg = new Dialog(context, R.style.search_dialog);
		// A minimum width far larger than any screen makes the layout stretch to the full dialog
		// width.
		layout.setMinimumWidth(10000);
		Window w = dlg.getWindow();
		w.setContentView(layout);
		// The layout must contain a TextView with id cancel; tapping it dismisses the dialog.
		TextView cancelTextView = (TextView)layout.findViewById(R.id.cancel);
		cancelTextView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dlg.dismiss();
			}
		});
        
		WindowManager.LayoutParams lp = w.getAttributes();
		lp.x = 0;
		lp.y = 0;
		lp.height = WindowManager.LayoutParams.MATCH_PARENT;
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.gravity = Gravity.TOP;
		lp.alpha = 1.0f;
		// Applies the edited attributes to the window: top gravity, no offset, full width and
		// height, and full opacity.
		dlg.onWindowAttributesChanged(lp);
		dlg.setCanceledOnTouchOutside(true);
		return dlg;
	}
	
	public static Dialog showReportGuestSearchDialog(Context context, View layout) {
		final Dialog dlg = new Dialog(context, R.style.search_dialog);
		layout.setMinimumWidth(10000);
		Window w = dlg.getWindow();
		w.setContentView(layout);
		
		
		// Unlike showSearchDialog, this wires no cancel button and leaves height and width as the
		// window already has them.
		WindowManager.LayoutParams lp = w.getAttributes();
		lp.x = 0;
		lp.y = 0;
		lp.gravity = Gravity.TOP;
		lp.alpha = 1.0f;
		dlg.onWindowAttributesChanged(lp);
		dlg.setCanceledOnTouchOutside(true);
		return dlg;
	}
}
