/*
 * Layout helpers: the full height of a ListView's rows for showing it expanded, and fixed colors
 * and sizes for a CirclePageIndicator.
 */
package cn.belvitra.agent.usage;

import android.content.Context;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.viewpagerindicator.CirclePageIndicator;

/**
 * 用户界面帮助类
 */
public class UIHelper {
	
	/**
	 * 计算ListView全部展开时的高度（额外加250）
	 * @param listView
	 */
	public static int getListViewHeight(ListView listView) {
		ListAdapter adapter = listView.getAdapter();
		if (adapter == null) {
			return 0;
		}
		int totalHeight = 0;
		for (int index = 0, len = adapter.getCount(); index < len; index++) {
			View listItem = adapter.getView(index, null, listView);
			if (listItem != null) {
				// Measuring with 0, 0 passes UNSPECIFIED specs, so each row reports its own
				// natural height.
				listItem.measure(0, 0);
				totalHeight += listItem.getMeasuredHeight();
			}
		}
		// For 3 rows of 100 px with 2 px dividers, the result is 300 + 2*2 + 250 = 554. An empty
		// adapter gives 250 minus one divider height.
		totalHeight = totalHeight + (listView.getDividerHeight() * (adapter.getCount() - 1)) + 250;
		return totalHeight;
	}
	
	/**
	 * 设置CirclePageIndicator的样式
	 * @param context
	 * @param circle
	 */
	public static void setCirclePageIndicatorAttr(Context context,CirclePageIndicator circle){
		//设置轮播点引导class
		float density = context.getResources().getDisplayMetrics().density;
		circle.setBackgroundColor(0);
		// 4 dp converted to pixels, for example 8 px at density 2.
		circle.setRadius(4 * density);
		circle.setPageColor(0xffb8b8b8);
		circle.setFillColor(0xffff6500);
		circle.setStrokeColor(0xffb8b8b8);
		circle.setStrokeWidth(0);
	}
	

}
