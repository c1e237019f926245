package cn.belvitra.agent.module.guest.view;

import android.content.Context;

/**
 * 可侧滑的列表项
 * 
 * The same swipeable row as the schedule lists use (module.schedule.view.SlideView), under the
 * name this part's beans refer to. The three flags say which of the row's actions (finish,
 * delete, delay) it offers.
 */
public class SlideView extends cn.belvitra.agent.module.schedule.view.SlideView {

	public SlideView(Context context, boolean hasFinish, boolean hasDelete, boolean hasDelay) {
		super(context, hasFinish, hasDelete, hasDelay);
	}
}
