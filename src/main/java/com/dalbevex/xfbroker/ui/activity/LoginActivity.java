/*
 * Login screen that passes company id, account and MD5-hashed password to BrokerApplication.login
 * and waits for the outcome on the ACTION_LOGIN broadcast. On success it opens XbMainActivity; on
 * a manual failure it unlocks the form and shows a warning. On creation it restores the last
 * company id and account, checks whether joining a company is open, and looks up company info by a
 * fixed id from resources. That lookup sets the server URLs and then starts the update check, the
 * common-config fetch that stores the YunTongXun and Aliyun flags in BaseConfig, and the
 * operation-guide path fetch. Links lead to registration, password recovery, joining a company and
 * the guide document, and the back key must be pressed twice to quit.
 */
package com.dalbevex.xfbroker.ui.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.dalbevex.api.ApiBaseReturn;
import com.dalbevex.api.ApiInputParams;
import com.dalbevex.api.ApiUrl;
import com.dalbevex.api.OpenApi;
import com.dalbevex.api.bean.AppInfoVm;
import com.dalbevex.api.bean.SyBroker;
import com.dalbevex.api.bean.SyCommonConfig;
import com.dalbevex.api.bean.SyOpenRegComOrInvite;
import com.dalbevex.ui.dialog.SyDialogHelper;
import com.dalbevex.xfbroker.BrokerApplication;
import com.dalbevex.xfbroker.R;
import com.dalbevex.xfbroker.api.ApiResponseBase;
import com.dalbevex.xfbroker.broadcast.BrokerBroadcast;
import com.dalbevex.xfbroker.config.BaseConfig;
import com.dalbevex.xfbroker.config.BrokerConfig;
import com.dalbevex.xfbroker.ui.UiHelper;
import com.dalbevex.xfbroker.ui.dialog.NiftyDialogBuilder;
import com.dalbevex.xfbroker.ui.view.CleanableEditText;
import com.dalbevex.xfbroker.util.Crypto;
import com.dalbevex.xfbroker.util.StringUtils;
import com.dalbevex.xfbroker.xbui.UpgradeManager2;
import com.dalbevex.xfbroker.xbui.activity.AddXuZhiActivity;
import com.dalbevex.xfbroker.xbui.activity.XbMainActivity;
import com.dalbevex.xfbroker.xbui.util.superfile.FileDisplayActivity;

public class LoginActivity extends Activity {
    private LinearLayout mLlHint;
    private ImageView mIvLogo;
    private CleanableEditText mEdtCompanyId;
    private CleanableEditText mEdtAccount;
    private EditText mEdtPwd;
    private Button mBtnLogin;
    private ProgressBar mPbLoading;
    private TextView mTvHint;
    private Button mBtnOffline;
    /**
     * Listens for ACTION_LOGIN results and is null whenever it is not registered, so
     * unregistBroadcast can be reached from both the back-key exit and onDestroy without
     * unregistering twice.
     */
    private BroadcastReceiver mReceiver;

    private TextView tv_register;
    private TextView tv_join;
    private TextView tv_forget;
    private TextView tv_ZhiYi;//操作指引
    /**
     * Operation-guide path filled in by Save after getCId succeeds; until then it is null, and
     * tapping tv_ZhiYi does nothing while it is null, empty or the text null.
     */
    private String url;
    private RadioGroup mTabGroup;
    /**
     * Callback of the join-permission request, kept so onDestroy can cancel it; the other requests
     * in this class are not tracked here.
     */
    private ApiResponseBase mLastCb;

    /**
     * FLAG_ACTIVITY_CLEAR_TOP clears the activities that sit above an existing LoginActivity in
     * the task, so the login screen comes back to the top.
     */
    public static void showLoginActivity(Context context)
    {
        Intent intent = new Intent(context, LoginActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView must run before hideHint, which uses mLlHint; the receiver is registered before
        // any login can start, and getCId then fetches company info in the background.
        setContentView(R.layout.activity_login);
        initView();
        hideHint();
        registBroadcast();
        getCId();
    }

    @Override
    protected void onDestroy() {
        // Cancelling mLastCb keeps a late join-permission response from touching the views of a
        // destroyed activity.
        unregistBroadcast();
        super.onDestroy();
        if (mLastCb != null) {
            mLastCb.cancel();
            mLastCb = null;
        }
    }

    private void initView() {
        TextView codeName = (TextView) findViewById(R.id.tv_CodeName);
        codeName.setText(BrokerApplication.getVersionName());
        mIvLogo = (ImageView) findViewById(R.id.iv_logo);
        mEdtCompanyId = (CleanableEditText) findViewById(R.id.edt_company_id);
        mEdtAccount = (CleanableEditText) findViewById(R.id.edt_username);
        mEdtPwd = (EditText) findViewById(R.id.edt_pwd);
        mBtnLogin = (Button) findViewById(R.id.btn_login);
        mLlHint = (LinearLayout) findViewById(R.id.ll_hint);
        mPbLoading = (ProgressBar) findViewById(R.id.pb_loading);
        mTvHint = (TextView) findViewById(R.id.tv_hint);
        mTvHint.setVisibility(View.GONE);
        mBtnOffline = (Button) findViewById(R.id.btn_offline);
        tv_register = (TextView) findViewById(R.id.tv_register);
        tv_forget = (TextView) findViewById(R.id.tv_forgetpassword);
        tv_join = (TextView) findViewById(R.id.tv_jion);
        Spannable span = new SpannableString(tv_join.getText());
        // Colours the characters at index 7 to 10 of the join text; setSpan throws if that text is
        // shorter than 11 characters.
        span.setSpan(new ForegroundColorSpan(Color.parseColor("#208dff")), 7, 11, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv_join.setText(span);
        // The join link starts hidden, and getJoinOrRegisterPermission can only keep it hidden.
        tv_join.setVisibility(View.GONE);
        tv_register.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Company ids 1000 and 1031 register through AddXuZhiActivity and all others
                // through RegisterActivity; both receive the typed id, which may be empty.
                if (mEdtCompanyId.getText().toString().equals("1000") || mEdtCompanyId.getText().toString().equals("1031")) {
                    AddXuZhiActivity.show(LoginActivity.this, mEdtCompanyId.getText().toString());
                } else {
                    RegisterActivity.show(LoginActivity.this, mEdtCompanyId.getText().toString());
                }

            }
        });
        tv_forget.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ForgetPasswordActivity.show(LoginActivity.this);
            }
        });
        tv_ZhiYi = (TextView) findViewById(R.id.tv_ZhiYi);
        tv_ZhiYi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (url == null || url.equals("null") || url.isEmpty()) {

                } else {
                    // The last character of the download base URL is dropped before the path is
                    // appended, so if the base ends with a slash and the path starts with one,
                    // only one slash remains.
                    String str = ApiUrl.FILE_DOWNLOAD_SERVER_URL.substring(0, ApiUrl.FILE_DOWNLOAD_SERVER_URL.length() - 1);
                    str = str + url;
                    FileDisplayActivity.show(LoginActivity.this, str, "操作指引");
                }
            }
        });
        tv_join.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RegisteredCompanyActicity.show(LoginActivity.this);
            }
        });
        // This runs before the saved company id is filled in at the end of initView, so it sees
        // only the field's initial text, and the label is not updated when the id changes later.
        if (mEdtCompanyId.getText().toString().equals("1031") || mEdtCompanyId.getText().toString().equals("1000")) {
            tv_register.setText("注册");
            tv_ZhiYi.setVisibility(View.VISIBLE);
        } else {
            tv_register.setText("注册公司");
        }
        // The button is enabled only when all three fields are non-empty, as the watchers below
        // enforce.
        mBtnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String companyId = mEdtCompanyId.getText().toString();
                String account = mEdtAccount.getText().toString();
                String pwd = mEdtPwd.getText().toString();
                login(companyId, account, pwd);
            }
        });
        mBtnOffline.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoMainActivity();
            }
        });

        // Each of the three watchers applies the same rule to all fields, so clearing any one
        // disables login again; setText on the fields further down also fires them.
        mEdtCompanyId.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String companyId = mEdtCompanyId.getText().toString();
                String account = mEdtAccount.getText().toString();
                String pwd = mEdtPwd.getText().toString();
                mBtnLogin.setEnabled(!StringUtils.isEmpty(companyId) && !StringUtils.isEmpty(account)
                        && !StringUtils.isEmpty(pwd));
            }
        });

        mEdtAccount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String companyId = mEdtCompanyId.getText().toString();
                String account = mEdtAccount.getText().toString();
                String pwd = mEdtPwd.getText().toString();
                mBtnLogin.setEnabled(!StringUtils.isEmpty(companyId) && !StringUtils.isEmpty(account)
                        && !StringUtils.isEmpty(pwd));
            }
        });
        mEdtPwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String companyId = mEdtCompanyId.getText().toString();
                String account = mEdtAccount.getText().toString();
                String pwd = mEdtPwd.getText().toString();
                mBtnLogin.setEnabled(!StringUtils.isEmpty(companyId) && !StringUtils.isEmpty(account)
                        && !StringUtils.isEmpty(pwd));
            }
        });
        // GO on the password keyboard acts as a tap on login only while the button is enabled;
        // returning false leaves the default IME handling in place.
        mEdtPwd.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_GO) {
                    if (mBtnLogin.isEnabled()) {
                        mBtnLogin.performClick();
                    }
                }
                return false;
            }
        });

        // Restores the last company id and account from BrokerConfig; the password is never
        // restored, so login stays disabled until it is typed.
        AppInfoVm company = BrokerConfig.getInstance().getLastCompany();
        if (company != null) {
            mEdtCompanyId.setText(company.getId());
        }
        SyBroker broker = BrokerConfig.getInstance().getLastBroker();
        if (broker != null) {
            mEdtAccount.setText(broker.getAccount());
        }
        getJoinOrRegisterPermission();
    }

    //获取加入公司是否开放了
    private void getJoinOrRegisterPermission() {

        // When offline the check is skipped and the link stays hidden.
        boolean isNetworkConnected = BrokerApplication.isNetworkConnected();
        if (!isNetworkConnected) {
            tv_join.setVisibility(View.GONE);

        } else {
            ApiInputParams params = new ApiInputParams();
            mLastCb = new ApiResponseBase() {
                @Override
                public void onResponse(boolean completed, ApiBaseReturn ret) {
                    // Incomplete calls change nothing; a failed status, a missing payload or
                    // IsOpenRegCom false each hide the link.
                    if (completed) {
                        if (ret != null && ret.getStatusCode() == 1) {
                            SyOpenRegComOrInvite syOpenRegComOrInvite = ret.fromExtend(SyOpenRegComOrInvite.class);
                            if (syOpenRegComOrInvite == null) {
                                tv_join.setVisibility(View.GONE);
                            } else {
                                boolean IsOpenRegCom = syOpenRegComOrInvite.isIsOpenRegCom();
                                if (IsOpenRegCom == false) {
                                    tv_join.setVisibility(View.GONE);
                                }
                            }

                        } else {

                            tv_join.setVisibility(View.GONE);
                        }

                    }
                }
            };

            OpenApi.getVerification(params, mLastCb);

        }

    }

    private void registBroadcast() {
        mReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // getBoolean returns false when the flag is absent, so a broadcast without it is
                // handled as a failed login.
                Boolean success = intent.getExtras().getBoolean(BrokerBroadcast.BUNDLE_SUCCESS);
                if (success != null && success) {
                    gotoMainActivity();
                } else {
                    // On failure the fields and button locked by login are unlocked for another
                    // try, and the warning dialog appears only for a login the user started, not
                    // for an automatic one.
                    mEdtCompanyId.setEnabled(true);
                    mEdtAccount.setEnabled(true);
                    mEdtPwd.setEnabled(true);
                    mBtnLogin.setEnabled(true);

                    boolean auto = intent.getExtras().getBoolean(BrokerBroadcast.BUNDLE_AUTO);

                    String msg = intent.getExtras().getString(BrokerBroadcast.BUNDLE_MESSAGE);
                    if (!auto) {
                        SyDialogHelper.showWarningDlg(LoginActivity.this, msg, null, "好的");
                    }
                }
            }
        };
        BrokerBroadcast.registBroadcastReceiver(BrokerBroadcast.ACTION_LOGIN, mReceiver);
    }

    private void unregistBroadcast() {
        if (mReceiver != null) {
            BrokerBroadcast.unregistBroadcastReceiver(mReceiver);
            mReceiver = null;
        }
    }

    private void gotoMainActivity() {
        // finish removes the login screen, so going back from the main screen does not return
        // here.
        Intent intent = new Intent(this,XbMainActivity.class);
        startActivity(intent);
        finish();
    }

    private void login(String companyId, String account, String pwd) {
        // Only the MD5 hash of the password is passed on, and the outcome arrives later through
        // the ACTION_LOGIN broadcast.
        pwd = Crypto.getMD5(pwd);
        BrokerApplication.login(companyId, account, pwd, false);
        // The inputs stay locked until that broadcast unlocks them or leads on to the main screen.
        mEdtCompanyId.setEnabled(false);
        mEdtAccount.setEnabled(false);
        mEdtPwd.setEnabled(false);
        mBtnLogin.setEnabled(false);
        // For company ids 1031 and 1000 the loading hint is not shown.
        if (mEdtCompanyId.getText().toString().equals("1031") || mEdtCompanyId.getText().toString().equals("1000")) {

        } else {
            showLoading();
        }

    }

    private void showLoading() {
        mLlHint.setVisibility(View.VISIBLE);
        mPbLoading.setVisibility(View.VISIBLE);
        mTvHint.setText(R.string.login_hint);
        mTvHint.setTextColor(getResources().getColor(R.color.comment_text_color));
    }

    private void showHint(String hint) {
        mLlHint.setVisibility(View.VISIBLE);
        mPbLoading.setVisibility(View.GONE);
        mTvHint.setText(hint);
        mTvHint.setTextColor(getResources().getColor(R.color.app_red));
    }

    private void hideHint() {
        // INVISIBLE rather than GONE keeps the hint area's space, so the layout does not shift
        // when the hint appears.
        mLlHint.setVisibility(View.INVISIBLE);
    }

    /**
     * Time of the last back press that showed the exit toast; 0 means none yet, so the first press
     * always shows the toast.
     */
    private long exitTime = 0; //退出标识

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean suc = false;
        // Back must be pressed twice within 2000 ms to quit: a press at t=0 shows the toast, and a
        // second press at 1500 ms exits, but one at 2500 ms only shows the toast again and
        // restarts the window.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if ((System.currentTimeMillis() - exitTime) > 2000)  // 如果两次按键时间间隔大于2000毫秒，则不退出
            {
                UiHelper.showToast(LoginActivity.this, "再按一次退出程序");
                exitTime = System.currentTimeMillis();   // 更新exitTime
            } else {
                // The receiver is unregistered here because System.exit may end the process before
                // onDestroy runs.
                unregistBroadcast();
                finish();
                System.exit(0);
            }
            // The back key is consumed either way, so the default back handling never closes this
            // screen.
            suc = true;
        } else {
            suc = super.onKeyDown(keyCode, event);
        }
        return suc;
    }

    /**
     * 检查是否有新版本
     */
    private void checkUpdate() {
        UpgradeManager2.checkUpdate(this, false);
    }

    /**
     * 显示提示框
     */
    protected void showTip(String phone) {
        // Shows the given text in a dialog whose single confirm button dismisses it; a touch
        // outside does not close it.
        final NiftyDialogBuilder dialogBuilder = NiftyDialogBuilder.getInstance(this);
        dialogBuilder.withMessage(phone).withMessageColor("#208dff")
                .withDialogColor("#ffffff").withDuration(700)
                .withButton2Text("确定").withButton2TextColor("#ffffff")
                .withButtonDrawable2(R.drawable.btn_blue_round_bg_selector)
                .isCancelableOnTouchOutside(false).setButton2Click(new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialogBuilder.dismiss();
                    }
                }).show();

    }

    private void Save() {
        // Fetches the operation-guide path into url; the completed flag is not checked, and a
        // failed call leaves the previous value in place.
        ApiInputParams params = new ApiInputParams();
        ApiResponseBase apiCb = new ApiResponseBase() {
            @Override
            public void onResponse(boolean completed, ApiBaseReturn ret) {
                if (ret != null && ret.getStatusCode() == 1) {
                    url = ret.getExtend();
                }
            }
        };
        OpenApi.GetAppOperatioGuide(params, true, apiCb);

    }

    /**
     * Callback of the latest common-config request; each new getBaseConfig cancels the previous
     * one first, so only one response is applied.
     */
    private ApiResponseBase apiResponseBase;

    private void getBaseConfig() {

        final BaseConfig baseConfig = BaseConfig.getInstance();
        ApiInputParams apiInputParams = new ApiInputParams();
        if (apiResponseBase != null) {
            apiResponseBase.cancel();
        }
        apiResponseBase = new ApiResponseBase() {
            @Override
            public void onResponse(boolean completed, ApiBaseReturn ret) {

                // A failure or a missing payload stores the defaults, YunTongXun off and Aliyun
                // on; only a successful payload stores the server's two flags.
                if (ret != null && ret.getStatusCode() == 1) {
                    SyCommonConfig syCommonConfig = ret.fromExtend(SyCommonConfig.class);
                    if (syCommonConfig != null) {
                        boolean IsOpenYunTongXun = syCommonConfig.isIsOpenYunTongXun();
                        boolean IsAliyun = syCommonConfig.isAliyun();
                        if (baseConfig != null) {
                            baseConfig.saveYunTongXunStatus(IsOpenYunTongXun);
                            baseConfig.saveAliYunStatus(IsAliyun);
                        }
                    } else {
                        if (baseConfig != null) {
                            baseConfig.saveYunTongXunStatus(false);
                            baseConfig.saveAliYunStatus(true);
                        }
                    }

                } else {
                    if (baseConfig != null) {
                        baseConfig.saveYunTongXunStatus(false);
                        baseConfig.saveAliYunStatus(true);
                    }
                }

            }
        };
        // Toasts are switched off for this background request.
        apiResponseBase.setToast(false);
        OpenApi.getCommonConfig(apiInputParams, apiResponseBase);
    }

    private void getCId() {
        // The company is looked up by the id in the xb_login_gongsibianhao string resource, not by
        // the id typed into the field.
        ApiInputParams companyParams = new ApiInputParams();
        companyParams.put("id", getString(R.string.xb_login_gongsibianhao));
        OpenApi.getAppInfo(companyParams, true, new ApiResponseBase(false) {
            @Override
            public void onResponse(boolean completed, ApiBaseReturn ret) {
                if (ret != null && ret.getStatusCode() == 1) {
                    AppInfoVm company = ret.fromExtend(AppInfoVm.class);
                    if (company != null) {
                        // The company is saved as the last one, so the next launch prefills its id
                        // in initView.
                        BrokerConfig.getInstance().setLastCompany(company);
                        BrokerConfig.getInstance().save();
                        // The server URLs are set first, so the update check, common-config
                        // request and guide request that follow are issued after the switch; any
                        // failed lookup skips all three.
                        OpenApi.setServerUrl(company.getAppCommonUrl(), company.getAppUrl(), company.getDownloadUrl(), company.getUploadUrl());
                        checkUpdate();
                        getBaseConfig();
                        Save();
                    }
                }
            }
        });
    }
}
