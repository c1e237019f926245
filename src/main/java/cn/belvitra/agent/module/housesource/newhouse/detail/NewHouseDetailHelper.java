/*
 * Subclass of RequestHelper whose constructor ignores the given activity and whose initView does
 * nothing with the root view.
 */
package cn.belvitra.agent.module.housesource.newhouse.detail;

import android.support.v4.app.FragmentActivity;
import android.view.View;

import cn.belvitra.agent.usage.RequestHelper;

public class NewHouseDetailHelper extends RequestHelper {

	/**
	 * 构造方法
	 * 
	 * @param activity
	 */
	public NewHouseDetailHelper(FragmentActivity activity) {

	}

	public void initView(View rootView) {

	}
}
