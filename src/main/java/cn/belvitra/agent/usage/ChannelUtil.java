/*
 * Finds the channel name once and keeps it in a static field. The manifest meta-data is tried
 * first, then the apk's entry names. The result is never null: a failure is stored as "" and is
 * not retried.
 */
package cn.belvitra.agent.usage;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import java.io.IOException;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * The distribution channel of this build, for the statistics.
 */
public class ChannelUtil {
	private static final String CHANNEL_META_KEY = "UMENG_CHANNEL";
	private static final String CHANNEL_FILE_PREFIX = "META-INF/channel_";
	private static String channel;

	/**
	 * The channel named by the manifest meta-data UMENG_CHANNEL, else by an empty file
	 * META-INF/channel_NAME in the apk; "" when neither is there.
	 */
	public static String getChannel(Context context) {
		// An earlier result, "" included, is returned without looking again.
		if (channel != null) {
			return channel;
		}
		String found = null;
		try {
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(
					context.getPackageName(), PackageManager.GET_META_DATA);
			Bundle metaData = info.metaData;
			if (metaData != null && metaData.get(CHANNEL_META_KEY) != null) {
				// String.valueOf covers meta-data given as a number, which comes back as an
				// Integer.
				found = String.valueOf(metaData.get(CHANNEL_META_KEY));
			}
			// The apk is scanned only when the meta-data is missing or empty by CheckUtil.isEmpty.
			if (CheckUtil.isEmpty(found)) {
				found = readChannelFromApk(info.sourceDir);
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		channel = found == null ? "" : found;
		return channel;
	}

	private static String readChannelFromApk(String apkPath) {
		if (apkPath == null) {
			return null;
		}
		ZipFile zipFile = null;
		try {
			zipFile = new ZipFile(apkPath);
			Enumeration<? extends ZipEntry> entries = zipFile.entries();
			while (entries.hasMoreElements()) {
				String name = entries.nextElement().getName();
				if (name.startsWith(CHANNEL_FILE_PREFIX)) {
					// The first matching entry in zip order wins; for META-INF/channel_abc this
					// returns "abc".
					return name.substring(CHANNEL_FILE_PREFIX.length());
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// This also runs after the early return above, so the zip is closed on every path.
			if (zipFile != null) {
				try {
					zipFile.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return null;
	}
}
