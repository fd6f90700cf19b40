/*
 * Checks a server for a newer app version and, when one exists and the main activity is running,
 * offers to download and install it. checkRemote sends the local version code, and compareVer
 * turns the reply into a result or update prompt. All stages share one dialog, whose alert type is
 * switched as the stage changes. Accepting starts a background thread that streams the package to
 * external storage and posts progress and completion messages to a weak-reference handler, which
 * updates the dialog or launches the installer. The silent flag hides the checking, error and
 * up-to-date dialogs, so only an available update is shown.
 */
package com.dalbevex.xfbroker;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Message;

import com.dalbevex.api.ApiBaseReturn;
import com.dalbevex.api.ApiInputParams;
import com.dalbevex.api.OpenApi;
import com.dalbevex.api.bean.SyAppVersionVm;
import com.dalbevex.ui.dialog.SyMessageDialog;
import com.dalbevex.xfbroker.api.ApiResponseBase;
import com.dalbevex.xfbroker.util.MessageConst;
import com.dalbevex.xfbroker.util.SystemUtils;
import com.dalbevex.xfbroker.util.WeakRefHandler;
import com.dalbevex.xfbroker.xbui.activity.XbMainActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class UpgradeManager implements WeakRefHandler.HandlerListener {
	/**
	 * Built with this object as its listener, so the download thread's progress and completion
	 * messages reach onHandlerListener.
	 */
	private WeakRefHandler mHandler = new WeakRefHandler(this);
	private SyAppVersionVm mRemoteVer;
	private boolean mSilent;
	private Context mContext;
	private SyMessageDialog mDialog;
	private String mSavePath;
	/**
	 * Set by the cancel button and tested after each chunk is written, so the download stops at
	 * the next loop check.
	 */
	private boolean cancelUpdate = false;
	/**
	 * Fraction downloaded, from 0 to 1, written by the download thread and read on each
	 * MSG_DOWNLOAD; 512000 of 2048000 bytes gives 0.25.
	 */
	private float progress;

	public static void checkUpdate(Context context, boolean silent) {
		UpgradeManager um = new UpgradeManager(context);
		um.checkRemote(silent);
	}

	public UpgradeManager(Context context) {
		mContext = context;
	}

	public void checkRemote(boolean silent) {
		mSilent = silent;
		// The network check and the checking dialog apply only in the foreground and when not
		// silent; a failed network check returns without querying the server.
		if (!BrokerApplication.isBackground() &&!silent) {
			if (!BrokerApplication.checkNetwork()) {
				return;
			}
			showCheckingDlg();
		} 
		ApiInputParams params = new ApiInputParams("V",
				BrokerApplication.getVersionCode());
		// Cancels any pending request so that only the latest reply reaches compareVer.
		if (mLastResponse != null) {
			mLastResponse.cancel();
		}
		mLastResponse = new ApiResponseBase(false) {
			@Override
			public void onResponse(boolean completed, ApiBaseReturn ret) {
				mLastResponse = null;
				SyAppVersionVm remoteVer = null;
				// A null reply goes to compareVer with null; a status of -1 stops here with an
				// error only when not silent, otherwise it also falls through.
				if (ret != null) {
					remoteVer = ret.fromExtend(SyAppVersionVm.class);
					if (ret.getStatusCode() == -1 && !mSilent) {
						showErrorDlg("当前网络不稳定，请稍后重试！");
						return;
					}
				} 
				compareVer(remoteVer);
			}
		};
		OpenApi.getAppUpgrade(params, mLastResponse);
	}

	private ApiResponseBase mLastResponse;

	/**
	 * With a null version, vc stays equal to the local code, so no update is offered. With local
	 * 12 and remote 13 the update prompt shows; with remote 12 a non-silent check reports up to
	 * date.
	 */
	private void compareVer(SyAppVersionVm ver) {
		int vc = BrokerApplication.getVersionCode();
		if (ver != null) {
			mRemoteVer = ver;
			vc = ver.getVer();
		} 
		if (vc > BrokerApplication.getVersionCode()) {
			showUpdateDlg();
		} else {
			if (!mSilent)
				showSuccessDlg("当前已经是最新版本!");
		}
	}

	private void showCheckingDlg() {
		if (mDialog == null) {
			mDialog = new SyMessageDialog(mContext, 6);
		}
		mDialog.setTitleText("正在检查新版本...").setMessageText(null).show();
		// The constructor's type only takes effect when the dialog is first created, so a reused
		// dialog is switched here.
		mDialog.changeAlertType(6);
	}

	private void showSuccessDlg(String msg) {
		if (mDialog == null) {
			mDialog = new SyMessageDialog(mContext, 3);
		}
		mDialog.setTitleText(msg).setMessageText(null)
				.setPositiveButton("确定", null).setNegativeButton(0, null).show();
		mDialog.changeAlertType(3);
	}

	private void showErrorDlg(String error) {
		if (mDialog == null) {
			mDialog = new SyMessageDialog(mContext, 4);
		}
		mDialog.setTitleText(error).setMessageText(null)
				.setPositiveButton("确定", null).setNegativeButton(0, null).show();
		mDialog.changeAlertType(4);
	}

	private void showUpdateDlg() {
		try{
			// The prompt appears only while the main activity is running, and exceptions are only
			// logged.
			if(mContext!=null&&SystemUtils.isActivityRunning(mContext, XbMainActivity.class.getName())){
				if (mDialog == null) {
					mDialog = new SyMessageDialog(mContext, 2);
				}
				mDialog.setTitleText("发现新版本 " + mRemoteVer.getVna())
						.setMessageText("更新内容:\r\n" + mRemoteVer.getCon())
						.setPositiveButton("立即更新", new SyMessageDialog.OnClickListener() {
							@Override
							public void onClick(SyMessageDialog dialog) {
								// Keeps the dialog open during the download; the cancel button
								// makes it closeable again.
								mDialog.setColseable(false);
								updateApp();
							}
						}).setNegativeButton("稍后再说", null).show();
				mDialog.changeAlertType(2);
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	@Override
	public void onHandlerListener(Message msg) {
		// The message carries no data; the value comes from the shared progress field.
		if (msg.what == MessageConst.MSG_DOWNLOAD) {
			if (mDialog != null) {
				mDialog.setProgress(progress);
			}
		} else if (msg.what == MessageConst.MSG_COMPLETE) {
			installApk();
		}
	}

	private void updateApp() {
		if (mDialog == null) {
			mDialog = new SyMessageDialog(mContext, 7);
		}
		mDialog.setTitleText("正在更新").setMessageText(null)
				.setPositiveButton(0, null)
				.setNegativeButton("取消", new SyMessageDialog.OnClickListener() {
					@Override
					public void onClick(SyMessageDialog dialog) {
						mDialog.setColseable(true);
						cancelUpdate = true;
					}
				}).show();
		mDialog.changeAlertType(7);
		downloadApk();
	}

	private void downloadApk() {
		new downloadApkThread().start();
	}

	private class downloadApkThread extends Thread {
		@Override
		public void run() {
			try {
				// 判断SD卡是否存在，并且是否具有读写权限
				if (Environment.getExternalStorageState().equals(
						Environment.MEDIA_MOUNTED)) {
					// 获得存储卡的路径
					String sdpath = Environment.getExternalStorageDirectory()
							+ "/";
					// Saves into a "download" folder under the external storage root; if storage
					// is not mounted, nothing is written and the dialog is simply dismissed.
					mSavePath = sdpath + "download";
					URL url = new URL(mRemoteVer.getUrl());
					// 创建连接
					HttpURLConnection conn = (HttpURLConnection) url
							.openConnection();
					conn.connect();
					// 获取文件大小
					int length = conn.getContentLength();
					// 创建输入流
					InputStream is = conn.getInputStream();

					File file = new File(mSavePath);
					// 判断文件目录是否存在
					if (!file.exists()) {
						file.mkdir();
					}
					// The name embeds the remote version code, e.g. SyBroker_13.apk, and
					// installApk builds the same name, so the two must stay in step.
					File apkFile = new File(mSavePath, String.format("SyBroker_%d.apk", mRemoteVer.getVer()));
					FileOutputStream fos = new FileOutputStream(apkFile);
					int count = 0;
					// 缓存
					byte buf[] = new byte[1024];
					// 写入到文件中
					do {
						int numread = is.read(buf);
						// A read of zero or less ends the stream and sends MSG_COMPLETE; leaving
						// through cancel sends none, so nothing is installed.
						if (numread <= 0) {
							// 下载完成
							mHandler.sendEmptyMessage(MessageConst.MSG_COMPLETE);
							break;
						}
						count += numread;
						progress = (float) count * (float) 1.0 / (float) length;
						mHandler.sendEmptyMessage(MessageConst.MSG_DOWNLOAD);
						// 写入文件
						fos.write(buf, 0, numread);
					} while (!cancelUpdate);// 点击取消就停止下载.
					fos.close();
					is.close();
				}
			} catch (MalformedURLException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			// 取消下载对话框显示
			mDialog.dismiss();
		}
	};

	private void installApk() {
		File apkfile = new File(mSavePath, String.format("SyBroker_%d.apk", mRemoteVer.getVer()));
		// Returns quietly when no file was written, as after unmounted storage.
		if (!apkfile.exists()) {
			return;
		}
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// Uses ACTION_VIEW with the Android package MIME type so the system installer opens the
		// file.
		intent.setDataAndType(Uri.parse("file://" + apkfile.toString()),
				"application/vnd.android.package-archive");
		mContext.startActivity(intent);
	}
}
