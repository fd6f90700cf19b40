/*
 * Wraps the system Vibrator. Each start call fetches the service and keeps it in a static field,
 * so stop() cancels the most recent vibration. Calling stop() before any start call does nothing.
 */
package com.dalbevex.xfbroker.util;

import android.content.Context;
import android.os.Vibrator;

public class VibrateHelp {

	private static Vibrator vibrator;

	/**
	 * 简单震动
	 * 
	 * @param context
	 * @param millisecondTime
	 *            毫秒时间
	 */
	public static void vSimple(Context context, int millisecondTime) {
		vibrator = (Vibrator) context
				.getSystemService(Context.VIBRATOR_SERVICE);
		// Vibrates once, for the given number of milliseconds.
		vibrator.vibrate(millisecondTime);
	}

	/**
	 * 复杂震动
	 * 
	 * @param context
	 * @param patternArry
	 *            震动模式（毫秒）
	 * @param repeate
	 *            重复参数
	 */
	public static void vComplicated(Context context, long[] patternArry,
			int repeate) {
		vibrator = (Vibrator) context
				.getSystemService(Context.VIBRATOR_SERVICE);
		// In the Android API, the pattern alternates wait and vibrate durations, starting with a
		// wait. The repeat value is the pattern index to loop from, and -1 plays the pattern once.
		vibrator.vibrate(patternArry, repeate);
	}

	/**
	 * 停止振动
	 */
	public static void stop() {
		if (vibrator != null) {
			vibrator.cancel();
		}
	}
}
