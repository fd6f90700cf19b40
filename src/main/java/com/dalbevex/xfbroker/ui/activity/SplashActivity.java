/*
 * Shows the launch screen, fetches the company configuration, then routes to the main screen or
 * the login screen. With no network connection and a broker already stored, it goes straight to
 * the main screen. Otherwise it runs mJumpUi after one second, which tries to log in with the
 * stored company, account and password. The result arrives as an ACTION_LOGIN broadcast, whose
 * receiver cancels any pending mJumpUi and opens the main or login screen from the success flag.
 */
package com.dalbevex.xfbroker.ui.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.dalbevex.api.ApiBaseReturn;
import com.dalbevex.api.ApiInputParams;
import com.dalbevex.api.OpenApi;
import com.dalbevex.api.bean.AppInfoVm;
import com.dalbevex.api.bean.SyBroker;
import com.dalbevex.xfbroker.BrokerApplication;
import com.dalbevex.xfbroker.R;
import com.dalbevex.xfbroker.api.ApiResponseBase;
import com.dalbevex.xfbroker.broadcast.BrokerBroadcast;
import com.dalbevex.xfbroker.config.BrokerConfig;
import com.dalbevex.xfbroker.xbui.activity.XbMainActivity;

public class SplashActivity extends Activity {
    private ImageView mIvLogo;
    /**
     * Static, so all instances share it; tasks posted to it run on the main thread.
     */
    private static Handler mHandler = new Handler(Looper.getMainLooper());
    private Runnable mJumpUi;
    private BroadcastReceiver mReceiver;
    private TextView tv_Name;
    public String CId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        initView();
        //公司编号
        CId = getString(R.string.xb_login_gongsibianhao);
        getCId();
        // The receiver is registered before the delayed login is posted, so the login broadcast
        // can be handled as soon as login is attempted.
        registBroadcast();
        /** 通讯模块检查 */
        BrokerApplication.checkNetwork();
        mJumpUi = new Runnable() {
            @Override
            public void run() {
                AppInfoVm company = BrokerConfig.getInstance().getLastCompany();
                SyBroker broker = BrokerConfig.getInstance().getLastBroker();
                String pwd = BrokerConfig.getInstance().getPassword();
                boolean flag = false;
                // Login is attempted only when both a company and a broker are stored; otherwise
                // flag stays false and the login screen opens.
                if (company != null && broker != null) {
                    flag = BrokerApplication.login(company.getId(), broker.getAccount(), pwd, false);
                }
                // When login returns true nothing happens here, and navigation waits for the login
                // broadcast.
                if (!flag) {
                    gotoLogin();
                }
            }
        };

        /** 当前无网络取已登录的经纪人信息直接进入系统主视图 */
        if (!BrokerApplication.isNetworkConnected() && BrokerConfig.getInstance().getLastBroker() != null) {
            gotoMain();
        } else {
            // Delays the login attempt by 1000 ms.
            mHandler.postDelayed(mJumpUi, 1000);
        }

        tv_Name = (TextView) findViewById(R.id.tv_Name);

    }

    protected void onResume() {
        super.onResume();
        JPushInterface.onResume(this);
    }

    protected void onPause() {

        super.onPause();
        JPushInterface.onPause(this);
    }
    @Override
    protected void onDestroy() {
        // Unregisters the login receiver so later login broadcasts no longer reach this screen.
        unregistBroadcast();
        super.onDestroy();
    }


    private void initView() {
        mIvLogo = (ImageView) findViewById(R.id.iv_logo);
    }

    /**
     * 注册广播
     */
    private void registBroadcast() {
        mReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                /** 清除登录超时异步任务 */
                mHandler.removeCallbacks(mJumpUi);

                // A missing or false BUNDLE_SUCCESS extra leads to the login screen; only true
                // opens the main screen.
                Boolean success = intent.getExtras().getBoolean(BrokerBroadcast.BUNDLE_SUCCESS);
                if (success != null && success) {
                    gotoMain();
                } else {
                    gotoLogin();
                }
            }
        };
        // Listens only for ACTION_LOGIN, through BrokerBroadcast.
        BrokerBroadcast.registBroadcastReceiver(BrokerBroadcast.ACTION_LOGIN, mReceiver);
    }

    /**
     * 反注册广播
     */
    private void unregistBroadcast() {
        if (mReceiver != null) {
            BrokerBroadcast.unregistBroadcastReceiver(mReceiver);
            // Setting the field to null makes a repeated call do nothing.
            mReceiver = null;
        }
    }

    /**
     * 跳转至主界面
     */
    private void gotoMain() {
        Intent intent = new Intent(this, XbMainActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * 跳转至登录界面
     */
    private void gotoLogin() {
        Intent intent = new Intent(this, LoginActivity.class);
        startActivity(intent);
        finish();
        // Applies the fade animations to the switch to the login screen; gotoMain uses the default
        // transition.
        overridePendingTransition(R.anim.fade_out, R.anim.fade_in);
    }


    /**
     * 获取公司Id
     */
    private void getCId() {
        ApiInputParams companyParams = new ApiInputParams();
        companyParams.put("id", CId);

        // 获取机构配置信息
        OpenApi.getAppInfo(companyParams, true,
                new ApiResponseBase(false) {
                    @Override
                    public void onResponse(boolean complete, ApiBaseReturn ret) {
                        // The status code must be 1 before the company is saved.
                        if (ret != null && ret.getStatusCode() == 1) {
                            AppInfoVm company = ret.fromExtend(AppInfoVm.class);
                            // A null AppInfoVm is ignored, and the stored company and server URLs
                            // stay as they were.
                            if (company != null) {
                                BrokerConfig.getInstance().setLastCompany(company);
                                // The company stored here is what mJumpUi reads through
                                // getLastCompany if this response arrives before mJumpUi runs.
                                BrokerConfig.getInstance().save();
                                // 保存api url
                                OpenApi.setServerUrl(company.getAppCommonUrl(),
                                        company.getAppUrl(), company.getDownloadUrl(),
                                        company.getUploadUrl());
                            }
                        }
                    }
                });
    }
}
