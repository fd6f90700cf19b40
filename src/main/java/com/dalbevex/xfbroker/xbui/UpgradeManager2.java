/*
 * Checks the server for a newer app version and, on the user's consent, downloads the package and
 * opens it for installation. The reply to checkRemote goes to compareVer, and only a higher remote
 * version code leads anywhere: the update prompt. When the check is not silent, a -1 reply status
 * gives an error dialog; no dialog is shown when the app is already current. The download runs on
 * its own thread and reports through mHandler to onHandlerListener, which updates progress or
 * calls installApk. progress, cancelUpdate and mSavePath are written by that thread and read by
 * the handler and installer.
 */
package com.dalbevex.xfbroker.xbui;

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
import com.dalbevex.xfbroker.BrokerApplication;
import com.dalbevex.xfbroker.api.ApiResponseBase;
import com.dalbevex.xfbroker.util.MessageConst;
import com.dalbevex.xfbroker.util.WeakRefHandler;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class UpgradeManager2 implements WeakRefHandler.HandlerListener {
	
	private Context mContext;
	private SyMessageDialog mDialog;
	
	/**
	 * Copied from the checkRemote argument; onResponse reads it later to decide whether a -1
	 * status ends the check with an error dialog.
	 */
	private boolean mSilent;
	private float progress;
	private WeakRefHandler mHandler = new WeakRefHandler(this);
	private boolean cancelUpdate = false;
	
	private SyAppVersionVm mRemoteVer;
	private String mSavePath;
	
	public UpgradeManager2(Context context) {
		mContext = context;
	}
	
	public static void checkUpdate(Context context, boolean silent) {
		UpgradeManager2 um = new UpgradeManager2(context);
		um.checkRemote(silent);
	}
	
	/**
	 * Holds the pending request so that a second checkRemote on the same instance cancels it. The
	 * reply callback clears it.
	 */
	private ApiResponseBase mLastResponse;
	public void checkRemote(boolean silent) {
		mSilent = silent;
		
		// A non-silent foreground check with no network returns before any request is sent.
		// Background or silent checks always reach the server.
		if (!BrokerApplication.isBackground() && !silent) {
			if (!BrokerApplication.checkNetwork()) {
				return;
			}
				
			showCheckingDlg();
		}
		
		ApiInputParams params = new ApiInputParams("V", BrokerApplication.getVersionCode());
		
		if (mLastResponse != null) {
			mLastResponse.cancel();
		}

		mLastResponse = new ApiResponseBase(false) {
			
			@Override
			public void onResponse(boolean completed, ApiBaseReturn ret) {
				mLastResponse = null;
				
				SyAppVersionVm remoteVer = null;
				// A null reply leaves remoteVer null, and compareVer then treats the installed
				// version as current.
				if (ret != null) {
					remoteVer = ret.fromExtend(SyAppVersionVm.class);
					if (ret.getStatusCode() == -1) {
						if (!mSilent) {
							showErrorDlg("当前网络不稳定，请稍后重试！");
							return;
						}
					}
				}
				
				compareVer(remoteVer);
			}
		};
		OpenApi.getAppUpgrade(params, mLastResponse);
	}
	
	private void compareVer(SyAppVersionVm ver) {
		int vc = BrokerApplication.getVersionCode();
		if (ver != null) {
			mRemoteVer = ver;
			vc = mRemoteVer.getVer();
		}
		
		// Only a strictly higher remote code shows the prompt. For example, remote 14 against
		// local 13 does; an equal code leads to no dialog in either mode.
		if (vc > BrokerApplication.getVersionCode()) {
			showUpdateDlg();
		} else if (!mSilent) {
		}
	}
	
	/**
	 * Only creates the shared dialog if none exists; nothing is shown at this point.
	 */
	private void showCheckingDlg() {
		if (mDialog == null) {
			mDialog = new SyMessageDialog(mContext, 6);
		}
	}
	
	private void showSuccessDlg(String msg) {
		if (mDialog == null) {
			mDialog = new SyMessageDialog(mContext, 3);
		}
		mDialog.setTitleText(msg)
				.setMessageText(null)
				.setPositiveButton("确定", null)
				.setNegativeButton(0, null)
				.show();
		mDialog.changeAlertType(3);
	}
	
	private void showErrorDlg(String error) {
		if (mDialog == null) {
			mDialog = new SyMessageDialog(mContext, 4);
		}
		mDialog.setTitleText(error)
				.setMessageText(null)
				.setPositiveButton("确定", null)
				.setNegativeButton(0, null)
				.show();
		mDialog.changeAlertType(4);
	}
	
	/**
	 * mRemoteVer is always set by this point, because compareVer reaches this method only with
	 * non-null version data.
	 */
	private void showUpdateDlg() {
		if (mContext != null) {
			if (mDialog == null) {
				mDialog = new SyMessageDialog(mContext, 2);
			}
			mDialog.setTitleText("发现新版本 " + mRemoteVer.getVna())
					.setMessageText("更新内容:\r\n" + mRemoteVer.getCon())
					.setPositiveButton("立即更新", new SyMessageDialog.OnClickListener() {

						@Override
						public void onClick(SyMessageDialog dialog) {
							mDialog.setColseable(false);
							updateApp();
						}
					})
					.setNegativeButton("稍后再说", null)
					.show();
			mDialog.changeAlertType(2);
		}
	}
	
	/**
	 * Passing 0 removes the positive button, so the only action left is cancel. The download
	 * thread starts only after the dialog has been switched to its progress type.
	 */
	private void updateApp() {
		if (mDialog == null) {
			mDialog = new SyMessageDialog(mContext, 7);
		}
		mDialog.setTitleText("正在更新")
				.setMessageText(null)
				.setPositiveButton(0, null)
				.setNegativeButton("取消", new SyMessageDialog.OnClickListener() {

					@Override
					public void onClick(SyMessageDialog dialog) {
						// The loop reads cancelUpdate only after the current chunk is written, so
						// up to one more 1 KB chunk can reach the file after cancel.
						mDialog.setColseable(true);
						cancelUpdate = true;
					}
				})
				.show();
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
				if (Environment.getExternalStorageState().equals(
						Environment.MEDIA_MOUNTED)) {
					String sdpath = Environment.getExternalStorageDirectory()
							+ "/";

					// mSavePath is assigned here on the worker thread and read later by
					// installApk, which uses the same directory and the version-based file name.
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
					File apkFile = new File(mSavePath, String.format("SyBroker_%d.apk", mRemoteVer.getVer()));
					FileOutputStream fos = new FileOutputStream(apkFile);
					int count = 0;
					// 缓存
					byte buf[] = new byte[1024];
					// 写入到文件中
					do {

						int numread = is.read(buf);
						// A non-positive read means end of stream. Only this path posts
						// MSG_COMPLETE; leaving through the cancel condition never triggers
						// installation.
						if (numread <= 0) {
							// 下载完成
							mHandler.sendEmptyMessage(MessageConst.MSG_COMPLETE);
							break;
						}
						// The running total is divided by the content length for the progress
						// fraction. For example, 300 KB of a 1200 KB file gives 0.25.
						count += numread;
						// 计算进度条位置
						progress = (float) count / (float) length;
						// 更新进度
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
	}
	
	/**
	 * The file is rebuilt from mSavePath and the remote version code, e.g. SyBroker_14.apk, and
	 * nothing happens if it is missing.
	 */
	private void installApk() {
		File apkfile = new File(mSavePath, String.format("SyBroker_%d.apk", mRemoteVer.getVer()));
		if (!apkfile.exists()) {
			return;
		}
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.parse("file://" + apkfile.toString()),
				"application/vnd.android.package-archive");
		mContext.startActivity(intent);
	}
	
	
	/**
	 * MSG_DOWNLOAD copies the latest progress value into the dialog, and MSG_COMPLETE starts
	 * installation.
	 */
	@Override
	public void onHandlerListener(Message msg) {
		if (msg.what == MessageConst.MSG_DOWNLOAD) {
			// 更新进度
			if (mDialog != null) {
				mDialog.setProgress(progress);
			}
		} else if (msg.what == MessageConst.MSG_COMPLETE) {
			// 下载完成后，调用安装
			installApk();
		}
	}
}
