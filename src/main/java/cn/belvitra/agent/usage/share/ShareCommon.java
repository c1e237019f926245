package cn.belvitra.agent.usage.share;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;

import cn.belvitra.agent.module.housesource.newhouse.list.NewHouseListContentFragment;
import cn.belvitra.agent.usage.CheckUtil;
import cn.belvitra.agent.usage.ToastUser;

/**
 * Shares a page through the apps installed on the phone (the system share sheet).
 */
public class ShareCommon {

	/**
	 * Opens the share sheet with the title as subject and the content followed by the link as
	 * text, and marks the share as pending, so the new-house screens check its reward on return.
	 *
	 * @param imageUrl  picture of the page; the text share carries no picture
	 * @param type      where the share starts from (0 new house, 3 coupon, 4 invite, 5 red
	 *                  packet, 9 web page)
	 * @param shareType the web page's own share kind, "" otherwise
	 */
	public static void share(Context context, String title, String content, String imageUrl,
			String shareUrl, int type, String shareType) {
		StringBuilder text = new StringBuilder();
		if (!CheckUtil.isEmpty(content)) {
			text.append(content);
		}
		if (!CheckUtil.isEmpty(shareUrl)) {
			if (text.length() > 0) {
				text.append('\n');
			}
			text.append(shareUrl);
		}
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_SUBJECT, title == null ? "" : title);
		intent.putExtra(Intent.EXTRA_TEXT, text.toString());
		Intent chooser = Intent.createChooser(intent, "分享到");
		if (!(context instanceof Activity)) {
			chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		try {
			context.startActivity(chooser);
			NewHouseListContentFragment.sMsSharing = type;
		} catch (ActivityNotFoundException e) {
			ToastUser.showToastShort(context, "没有可以分享的应用");
		}
	}
}
