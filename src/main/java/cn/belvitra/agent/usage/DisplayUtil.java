package cn.belvitra.agent.usage;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Unit conversions for the current screen.
 */
public class DisplayUtil {
	/**
	 * dp to pixels on this device's screen density.
	 */
	public static float convertDpToPixel(float dp, Context context) {
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		return dp * (metrics.densityDpi / (float) DisplayMetrics.DENSITY_DEFAULT);
	}
}
