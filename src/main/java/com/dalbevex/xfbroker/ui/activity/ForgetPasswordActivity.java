/*
 * Runs the forgot-password screen, where the user enters a company id, a phone number, an image
 * captcha and an SMS code. Tapping the get-code button first looks up the company's server info,
 * sets the server URLs from it, and then asks for an SMS code using the phone number and captcha.
 * While it waits, the get-code button is locked and counts down. Tapping next checks the SMS code
 * and opens the reset screen. The field `num` is shared between the one-second check and the
 * countdown runnable: 0 means no send has been confirmed, and a positive value is the number of
 * seconds left. A broadcast receiver closes this screen once the password reset succeeds.
 */
package com.dalbevex.xfbroker.ui.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalbevex.api.ApiBaseReturn;
import com.dalbevex.api.ApiInputParams;
import com.dalbevex.api.ApiRequest;
import com.dalbevex.api.ApiStatus;
import com.dalbevex.api.ApiUrl;
import com.dalbevex.api.IApiCallback;
import com.dalbevex.api.OpenApi;
import com.dalbevex.api.bean.AppInfoVm;
import com.dalbevex.xfbroker.R;
import com.dalbevex.xfbroker.api.ApiResponseBase;
import com.dalbevex.xfbroker.broadcast.BrokerBroadcast;
import com.dalbevex.xfbroker.ui.UiHelper;
import com.dalbevex.xfbroker.ui.view.CleanableEditText;
import com.dalbevex.xfbroker.util.StringUtils;

import java.util.Date;

/**
 * 忘记密码界面
 */
public class ForgetPasswordActivity extends BaseBackActivity implements View.OnClickListener {
    private CleanableEditText mEdtAccountphone;
    private CleanableEditText edt_checkCode;
    private CleanableEditText edt_company;
    private Button btn_next;
    private TextView tv_hint;
    private EditText edt_validImg;
    private ImageView iv_Code;

    /**
     * Registered in onCreate and unregistered in onDestroy; it only reacts to the reset-success
     * action.
     */
    private BroadcastReceiver mReceiver;
    //定义全局变量，每秒减1；
    Handler handler = new Handler();
    /**
     * Stays 0 until the SMS request succeeds, which sets it to `time`. Each countdown tick lowers
     * it by one, and it is set back to `time` when the countdown ends. `getCheckCode` resets it to
     * 0 before each request.
     */
    int num = 0;
    private Button btn_Getcheck;
    /**
     * Length of the resend countdown, in seconds.
     */
    private static final int time = 60;
    /**
     * Captcha image address, rebuilt with a new timestamp on every refresh.
     */
    private String url = null;


    /**
     * Opens this screen with a slide-left animation. The context must be an Activity, because it
     * is cast to one to set the transition.
     */
    public static void show(Context context) {
        Intent intent = new Intent(context, ForgetPasswordActivity.class);
        context.startActivity(intent);
        ((Activity) context).overridePendingTransition(R.anim.translate_to_left, R.anim.translate_to_left_hide);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        
        // Registered here and released in onDestroy, so the screen can close itself when the reset
        // screen reports success.
        registBroadcast();
    }


    @Override
    protected void onDestroy() {
        // The receiver is released before the superclass teardown runs.
        unregistBroadcast();
        super.onDestroy();
    }


    @Override
    protected int getTitleResId() {
        return R.string.forgetpassword;
    }

    @Override
    protected int getContentResId() {
        return R.layout.activity_forgetpassword;
    }

    @Override
    protected void initView() {
        edt_company = (CleanableEditText) findViewById(R.id.edt_company); //公司id
        mEdtAccountphone = (CleanableEditText) findViewById(R.id.edt_phone);
        edt_checkCode = (CleanableEditText) findViewById(R.id.edt_checkCode);
        btn_next = (Button) findViewById(R.id.btn_login);
        //设置默认不可点击，三个输入框都有数据的时候再可点击
        btn_next.setEnabled(false);

        //获取验证码
        btn_Getcheck = (Button) findViewById(R.id.btn_Getcheck);
        btn_Getcheck.setOnClickListener(this);
        tv_hint = (TextView) findViewById(R.id.tv_hint);

        edt_validImg = (EditText) findViewById(R.id.edtvalidImg);  //图片验证码
        iv_Code = (ImageView) findViewById(R.id.code);
        iv_Code.setOnClickListener(this);
        initValidImg();
        TextWatcher watcher = new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The next button turns on only when the phone, SMS-code and captcha fields are
                // all non-empty; the company field is not checked. Its click listener is attached
                // the first time this condition holds.
                if(!StringUtils.isEmpty(mEdtAccountphone.getText().toString()) && !StringUtils.isEmpty(edt_checkCode.getText().toString()) && !StringUtils.isEmpty(edt_validImg.getText().toString())){
                    btn_next.setEnabled(true);
                    btn_next.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_blue_round_bg_selector));
                    btn_next.setOnClickListener(ForgetPasswordActivity.this);
                }else{
                    btn_next.setEnabled(false);
                    btn_next.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_blue_round_false_bg_selector));
                }
            }
        };
        mEdtAccountphone.addTextChangedListener(watcher);
        edt_checkCode.addTextChangedListener(watcher);
        edt_validImg.addTextChangedListener(watcher);
    }

    /**
     * 获取验证码
     */
    private void getCheckCode() {
        // The number is filtered with `filterSymbol` before validation, and the filtered value is
        // the one sent.
        String phoneNum = mEdtAccountphone.getText().toString();
        phoneNum = StringUtils.filterSymbol(phoneNum);

        // An empty captcha is reported before the phone number is validated, because the SMS
        // request needs the captcha text.
        if(StringUtils.isEmpty(edt_validImg.getText().toString())){
            UiHelper.showToast(this, "请输入图片验证码!", R.drawable.error);
        }else if (StringUtils.istruePhoneNum(phoneNum)) {
            tv_hint.setVisibility(View.GONE);
            //执行获取验证码///////////
            num = 0;
            getphonecheckNum(phoneNum);
            //将获取验证码按钮禁止
            btn_Getcheck.setClickable(false);
            btn_Getcheck.setEnabled(false);

            // This check runs once, one second after the request is sent. If no success has set
            // `num` by then (it is still 0), the button is unlocked again so the user can retry.
            // If success has already set `num` to 60, the button stays locked for the countdown.
            handler.postDelayed(new Runnable() {
                public void run() {
                    //判断是否发送成功
                    if( num == 0 ){
                        btn_Getcheck.setClickable(true);
                        btn_Getcheck.setEnabled(true);
                        //获取验证码按钮恢复正常（当短信发送失败的时候）
                        btn_Getcheck.setText("获取验证码");
                    }else{
                        btn_Getcheck.setClickable(false);
                        btn_Getcheck.setEnabled(false);
                    }
                }
            }, 1000);

        } else {
            UiHelper.showToast(this, "请输入正确的手机号码!", R.drawable.error);
        }
    }

    @SuppressLint("NewApi")
    private void getphonecheckNum(final String phoneNum) {
        // Two requests are chained here: the company lookup must succeed before the SMS request is
        // made.
        UiHelper.showToast(this, "正在获取...");
        //获取服务器信息
        ApiInputParams companyParams = new ApiInputParams();
        companyParams.put("id", edt_company.getText().toString());
        OpenApi.getAppInfo(companyParams, false, new IApiCallback() {
            @Override
            public void onApiResult(ApiStatus status, ApiBaseReturn ret) {
                if (ret != null) {
                    // If the status code is not 1, or the company info cannot be parsed, nothing
                    // is shown. `num` then stays 0, so the one-second check in `getCheckCode`
                    // unlocks the button again.
                    if (ret.getStatusCode() == 1) {
                        //解析公司信息
                        AppInfoVm company = ret.fromExtend(AppInfoVm.class);
                        if (company != null) {
                            //设置全局变量
                            OpenApi.setServerUrl(company.getAppCommonUrl(), company.getAppUrl(),
                                    company.getDownloadUrl(), company.getUploadUrl());

                            //获取短信请求
                            ApiInputParams params = new ApiInputParams();
                            params.put("phone", phoneNum);
                            params.put("vcode", edt_validImg.getText().toString());
                            OpenApi.getSendSmsVerfiyCode(params, new ApiResponseBase(false) {
                                @Override
                                public void onResponse(boolean completed, ApiBaseReturn ret) {
                                    if (ret != null) {
                                        if (ret.getStatusCode() == 1) {
                                            // Starts the countdown at 60 and keeps the button
                                            // locked, even if the one-second check already
                                            // unlocked it because this response arrived late.
                                            num = time;
                                            btn_Getcheck.setClickable(false);
                                            btn_Getcheck.setEnabled(false);

                                            // Ticks once per second. For example, with `num` at 60
                                            // the first tick shows "60秒后重试" and lowers `num` to
                                            // 59. After 60 such ticks `num` reaches 0, and the
                                            // next tick restores the label, unlocks the button and
                                            // sets `num` back to 60.
                                            handler.postDelayed(new Runnable() {
                                                public void run() {
                                                    // handler自带方法实现定时器
                                                    if (num == 0) {
                                                        num = time;
                                                        btn_Getcheck.setClickable(true);
                                                        btn_Getcheck.setEnabled(true);
                                                        //倒计时结束，获取验证码按钮恢复正常
                                                        btn_Getcheck.setText("获取验证码");
                                                    }else{
                                                        // The runnable posts itself again before updating
                                                        // the label, so the ticks keep going until `num`
                                                        // reaches 0.
                                                        handler.postDelayed(this, 1000);
                                                        btn_Getcheck.setText(num + "秒后重试");
                                                        num--;
                                                    }
                                                }
                                            }, 1000);

                                            UiHelper.showToast(ForgetPasswordActivity.this, "获取验证码成功", R.drawable.ok);
                                        } else {
                                            String msg = null;
                                            // The title is preferred over the content. A toast is
                                            // shown only if one of them is non-empty.
                                            if (ret.getTitle() != null) {
                                                msg = ret.getTitle();
                                            } else if (ret.getContent() != null) {
                                                msg = ret.getContent();
                                            }

                                            if (msg != null && msg.length() > 0) {
                                                UiHelper.showToast(ForgetPasswordActivity.this, msg, R.drawable.error);
                                            }
                                            // Loads a new captcha image so the user enters a fresh
                                            // one before retrying.
                                            initValidImg();
                                        }
                                    }
                                }
                            });
                        }
                    }

                } else {
                    // Shown only when the company lookup returns no result at all.
                    UiHelper.showToast(ForgetPasswordActivity.this, "获取验证码失败", R.drawable.error);
                }
            }
        });

    }

    /**
     * 核对验证码
     */
    private void checkSmsCode() {
        UiHelper.showToast(this, "正在验证...");
        // Disabled while the check is pending so repeated taps cannot send duplicate requests. It
        // is re-enabled as soon as any response arrives.
        btn_next.setEnabled(false);

        ApiInputParams params = new ApiInputParams();
        params.put("phone", mEdtAccountphone.getText().toString());
        params.put("ValPhoneCode", edt_checkCode.getText().toString());
        OpenApi.checkSmsVerfiyCode(params, new IApiCallback() {
            @Override
            public void onApiResult(ApiStatus status, ApiBaseReturn ret) {
                btn_next.setEnabled(true);
                if (ret != null) {
                    if (ret.getStatusCode() == 1) {
                        tv_hint.setVisibility(View.GONE);
                        // The phone number and verified code are passed on to the reset screen.
                        // This screen stays open until the reset-success broadcast closes it.
                        ResetPasswordActivity.show(ForgetPasswordActivity.this,
                                mEdtAccountphone.getText().toString(),
                                edt_checkCode.getText().toString()
                        );
                    } else {
                        // Only the title is used here, and it is written into the inline hint line
                        // rather than shown as a toast.
                        String msg = null;
                        if (ret.getTitle() != null) {
                            msg = ret.getTitle();
                        }
                        tv_hint.setVisibility(View.VISIBLE);
                        tv_hint.setText(msg);
                    }
                }
            }
        });
    }

    /**
     * 初始化验证码
     */
    private void initValidImg() {
        // The current time in milliseconds is added to the query, so every refresh uses a
        // different address.
        Date date = new Date();
        // Inserts a "/" only when the base address lacks a trailing one, so the path never gets a
        // doubled or missing separator.
        if(!ApiUrl.BASE_SERVER_URL.endsWith("/")){
            url =  ApiUrl.BASE_SERVER_URL + "/Account/SmsCodeValidImg?"+String.valueOf(date.getTime())+"&platform=xf";
        }else{
            url =  ApiUrl.BASE_SERVER_URL + "Account/SmsCodeValidImg?"+String.valueOf(date.getTime())+"&platform=xf";
        }
        // Removes any cached image stored under this address before requesting it.
        OpenApi.delImageCache(url);

        ApiInputParams params = new ApiInputParams();
        ApiResponseBase mLact = new ApiResponseBase() {
            @Override
            public void onResponse(boolean completed, ApiBaseReturn ret) {
                // The image bytes are read from the static `ApiRequest.data` rather than from
                // `ret`. Non-empty bytes are decoded into the captcha bitmap; otherwise the
                // loading placeholder is shown.
                if (ApiRequest.data != null && ApiRequest.data.length > 0) {
                    Bitmap bm = BitmapFactory.decodeByteArray(ApiRequest.data, 0, ApiRequest.data.length);
                    iv_Code.setImageBitmap(bm);
                }else{
                    iv_Code.setImageDrawable(getResources().getDrawable(R.drawable.imgloading));
                }
            }
        };
        mLact.setToast(false);
        OpenApi.getSmeCodeImg(params,url, true,mLact);

    }

    /**
     * Routes each click by comparing the view itself against the three clickable views: next
     * checks the code, get-code requests one, and tapping the image refreshes the captcha.
     */
    @Override
    public void onClick(View v) {
        //核对验证码
        if (v == btn_next) {
            checkSmsCode();
            //获取验证码
        } else if (v == btn_Getcheck) {
            getCheckCode();
            //更新验证码
        } else if (v == iv_Code) {
            initValidImg();
        }
    }

    private void registBroadcast() {
        mReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String act = intent.getAction();

                //重置密码成功
                if (BrokerBroadcast.ACTION_RESET_PASSWORD_SUCCESS.equals(act)) {
                    // Closes this screen, using the same exit animation as the back button, once
                    // the password has been reset.
                    ForgetPasswordActivity.this.close();
                }
            }
        };

        BrokerBroadcast.registBroadcastReceiver(
                new String[] {BrokerBroadcast.ACTION_RESET_PASSWORD_SUCCESS},
                mReceiver
        );
    }

    private void unregistBroadcast() {
        // Guards against the case where the receiver was never created.
        if (mReceiver != null) {
            BrokerBroadcast.unregistBroadcastReceiver(mReceiver);
        }
    }

    @Override
    public void onBackPressed() {
        // Back navigation finishes the screen with the slide-right animation instead of the
        // default one.
        close();
    }

    @Override
    protected void onLeftButtonClick() {
        // The title bar's left button behaves the same as the back button.
        close();
    }

    /**
     * Finishes the activity and plays the slide-right pair, the reverse of the slide-left
     * animation used in `show`. It is called on back, on a left-button tap, and on the
     * reset-success broadcast.
     */
    private void close() {
        finish();
        overridePendingTransition(R.anim.translate_to_right, R.anim.translate_to_right_hide);
    }
}
