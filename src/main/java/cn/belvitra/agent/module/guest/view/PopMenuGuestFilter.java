/*
 * Wraps a GuestFilterListView in a full-screen popup and relays each selection from that view to a
 * listener the caller registers. The view receives this wrapper when it is constructed. setData
 * pushes a new GuestFilterBean into the same view through Onrefresh instead of rebuilding the
 * popup.
 */
package cn.belvitra.agent.module.guest.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;

import cn.belvitra.agent.module.guest.bean.GuestFilterBean;
import cn.belvitra.agent.module.guest.bean.SeleBean;

public class PopMenuGuestFilter {
	private GuestFilterListView view;

	private Context context;
	public int item_click_position = 0;
	public PopupWindow popupWindow;

	public PopMenuGuestFilter(Context context, GuestFilterBean guestFilterBean) {
		this.context = context;
		initView(guestFilterBean);
	}

	private void initView(GuestFilterBean guestFilterBean) {
		view = new GuestFilterListView(context, guestFilterBean, this);
		popupWindow = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());

		// The relay reads mOnSelectListener only when a selection happens, so setOnSelectListener
		// must be called before the user can pick a value.
		view.setOnSelectListener(new GuestFilterListView.OnSelectListener() {
			@Override
			public void getValue(SeleBean seleBean) {
				mOnSelectListener.getValue(seleBean);
			}
		});
	}

	public void setData(GuestFilterBean guestFilterBean) {
		view.Onrefresh(guestFilterBean);
	}

	private GuestFilterListView.OnSelectListener mOnSelectListener;

	public void setOnSelectListener(GuestFilterListView.OnSelectListener onSelect) {
		mOnSelectListener = onSelect;
	}

	public void showAsDropDown(View parent) {
		// Anchors the popup the same way as the plain menu: 81 pixels across, then focus and
		// outside touches are enabled and the window is updated.
		popupWindow.showAsDropDown(parent, 81, 0);
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.update();
	}

	public void dismiss() {
		popupWindow.dismiss();
	}

}
