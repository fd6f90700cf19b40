/*
 * Wraps a few one-call Android system queries: the SDK level, whether an intent has a user-chosen
 * default handler, whether an activity class shows up in the task list, and a jump to Wi-Fi
 * settings. Every method is static and stateless, and each one that touches the system takes the
 * caller's Context.
 */
package com.dalbevex.xfbroker.util;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.provider.Settings;

import java.util.List;

/**
 * Small queries and shortcuts into the system.
 */
public class SystemUtils {

	public static int getAndroidSDKVersion() {
		return Build.VERSION.SDK_INT;
	}

	/**
	 * True when the user has set a default app for the intent; when only the resolver ("pick an
	 * app") would answer, or nothing can, false.
	 */
	public static boolean hasPreferredApplication(Context context, Intent intent) {
		PackageManager pm = context.getPackageManager();
		ResolveInfo info = pm.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
		if (info == null || info.activityInfo == null)
			return false;
		// When several apps match and none is set as default, resolveActivity returns the platform
		// chooser, whose package is "android". That result counts as no preference.
		return !"android".equals(info.activityInfo.packageName);
	}

	/** True when an activity of that class is in one of this app's tasks. */
	public static boolean isActivityRunning(Context context, String className) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		if (am == null)
			return false;
		// Up to 100 tasks are scanned. A class counts as running only when its full name equals
		// the top or the base activity of a task, so an activity in the middle of a task is not
		// found.
		List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(100);
		if (tasks == null)
			return false;
		for (ActivityManager.RunningTaskInfo task : tasks) {
			ComponentName top = task.topActivity;
			ComponentName base = task.baseActivity;
			if ((top != null && className.equals(top.getClassName()))
					|| (base != null && className.equals(base.getClassName())))
				return true;
		}
		return false;
	}

	/** Opens the system Wi-Fi settings. */
	public static void setWifi(Context context) {
		Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
		// Starting an activity from a non-Activity context, such as the application context, needs
		// FLAG_ACTIVITY_NEW_TASK, or startActivity throws.
		if (!(context instanceof android.app.Activity))
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
}
