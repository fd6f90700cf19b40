/*
 * Shown after a crash with the crash log file passed as an extra: it starts uploading the log,
 * then shows an apology dialog that cannot be cancelled and finishes the activity once the dialog
 * is dismissed. The upload's callback only logs the outcome, so the dialog does not wait for it.
 */
package com.dalbevex.xfbroker.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import com.dalbevex.api.ApiBaseReturn;
import com.dalbevex.api.ApiInputParams;
import com.dalbevex.api.OpenApi;
import com.dalbevex.ui.dialog.SyCustomDialog;
import com.dalbevex.ui.dialog.SyMessageDialog;
import com.dalbevex.xfbroker.BrokerApplication;
import com.dalbevex.xfbroker.api.ApiResponseBase;
import com.dalbevex.xfbroker.config.BrokerConfig;

import java.io.File;

public class CrashReportActivity extends Activity {
    private static final String TAG = "CrashReport";
    private File mLogFile;
    private SyCustomDialog mDlg;

    public static void show(Context context, File crashLogFile) {
        Intent intent = new Intent(context, CrashReportActivity.class);
        // NEW_TASK lets it start from a non-activity Context, such as the application.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("LogFile", crashLogFile);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Intent intent = getIntent();
        // The file arrives as a Serializable extra; it may be null, in which case the upload is
        // skipped.
        mLogFile = (File) intent.getSerializableExtra("LogFile");

        super.onCreate(savedInstanceState);
        showDlg();
    }

    private void showDlg() {
        // The upload starts before the dialog, so it runs while the message is on screen.
        uploadCrashLog(mLogFile);

        mDlg = new SyMessageDialog(this, 4)
                .setTitleText(null)
                .setMessageText("很抱歉！程序出了点小意外，即将退出！给您带来不便深表歉意，我们将尽快解决问题！")
                .setPositiveButton("确定", null);
        mDlg.setWidthRatio(0.85f);
        mDlg.show();
        // Back cannot dismiss the dialog, so only its button leads to the dismiss listener and
        // finish().
        mDlg.setCancelable(false);
        mDlg.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                finish();
            }
        });
    }

    /**
     * 上传异常日志
     */
    private static void uploadCrashLog(final File logFile) {
        // A missing or deleted log sends nothing, but the dialog still appears.
        if (logFile == null || !logFile.exists())
            return;
        // Tags the log with the account of the last broker when one is stored, plus the app
        // version code, version name and device model.
        ApiInputParams params = new ApiInputParams("Type", 1);
        if (BrokerConfig.getInstance().getLastBroker() != null) {
            params.put("Account", BrokerConfig.getInstance().getLastBroker().getAccount());
        }
        params.put("Ver", BrokerApplication.getVersionCode());// 版本号
        params.put("Vern", BrokerApplication.getVersionName());// 版本名
        params.put("Mp", Build.MODEL);// 机型

        ApiResponseBase resp = new ApiResponseBase(false) {
            @Override
            public void onResponse(boolean completed, ApiBaseReturn ret) {
                if (ret != null) {
                    Log.i("TAG", "StatusCode" + ret.getStatusCode());
                    Log.i("TAG", "Title" + ret.getTitle());
                    Log.i("TAG", "Content" + ret.getContent());
                }

                if (ret != null && ret.getStatusCode() == 1)
                    Log.d(TAG, "异常日志上传成功:" + logFile.toString());
                else
                    Log.e(TAG, "异常日志上传失败:" + logFile.toString());
            }
        };

        OpenApi.uploadAppLog(params, logFile, resp);
    }
}
