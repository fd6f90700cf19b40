package com.dalbevex.xfbroker;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Process;
import android.util.Log;

import com.dalbevex.xfbroker.ui.activity.CrashReportActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Catches exceptions no code handled: writes a crash report (time, app version, device and the
 * stack trace) to a file in the app's "crash" folder, opens CrashReportActivity with it (which
 * shows an apology and uploads the file), then ends the process.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
	private static final String TAG = "CrashHandler";

	private static CrashHandler instance;

	private Context mContext;
	private Thread.UncaughtExceptionHandler mDefaultHandler;

	private CrashHandler() {
	}

	public static synchronized CrashHandler getInstance() {
		if (instance == null) {
			instance = new CrashHandler();
		}
		return instance;
	}

	public void init(Context context) {
		mContext = context;
		mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(this);
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		File log = null;
		try {
			log = saveCrashInfo(ex);
		} catch (Throwable t) {
			Log.e(TAG, "写入异常日志失败", t);
		}
		if (log == null && mDefaultHandler != null) {
			mDefaultHandler.uncaughtException(thread, ex);
			return;
		}
		try {
			CrashReportActivity.show(mContext, log);
		} catch (Throwable t) {
			Log.e(TAG, "无法打开异常报告页面", t);
		}
		Process.killProcess(Process.myPid());
		System.exit(10);
	}

	/** Writes the report and returns its file. */
	File saveCrashInfo(Throwable ex) throws Exception {
		StringBuilder sb = new StringBuilder();
		Date now = new Date();
		sb.append("Time=").append(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(now)).append('\n');
		try {
			PackageInfo pi = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0);
			sb.append("VersionName=").append(pi.versionName).append('\n');
			sb.append("VersionCode=").append(pi.versionCode).append('\n');
		} catch (PackageManager.NameNotFoundException e) {
		}
		sb.append("Model=").append(Build.MODEL).append('\n');
		sb.append("Brand=").append(Build.BRAND).append('\n');
		sb.append("Release=").append(Build.VERSION.RELEASE).append('\n');
		sb.append("SDK=").append(Build.VERSION.SDK_INT).append('\n');
		sb.append('\n');
		StringWriter sw = new StringWriter();
		PrintWriter pw = new PrintWriter(sw);
		ex.printStackTrace(pw);
		pw.close();
		sb.append(sw);

		File dir = new File(mContext.getFilesDir(), "crash");
		if (!dir.exists())
			dir.mkdirs();
		File file = new File(dir, "crash-" + new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA).format(now) + ".log");
		FileOutputStream fos = new FileOutputStream(file);
		try {
			fos.write(sb.toString().getBytes("UTF-8"));
		} finally {
			fos.close();
		}
		return file;
	}
}
