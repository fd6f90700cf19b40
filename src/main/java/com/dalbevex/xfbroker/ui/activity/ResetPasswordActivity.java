/*
 * Last step of password recovery. It takes the phone and verification code passed in through show,
 * checks the new password locally, and posts the phone, code and password to the reset API. On
 * success it broadcasts so the forgot-password screen can close as well, then finishes. Back, the
 * left title button and success all leave through close, so the slide-right exit always mirrors
 * the slide-left entry.
 */
package com.dalbevex.xfbroker.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.dalbevex.api.ApiBaseReturn;
import com.dalbevex.api.ApiInputParams;
import com.dalbevex.api.OpenApi;
import com.dalbevex.xfbroker.R;
import com.dalbevex.xfbroker.api.ApiResponseBase;
import com.dalbevex.xfbroker.broadcast.BrokerBroadcast;
import com.dalbevex.xfbroker.ui.UiHelper;
import com.dalbevex.xfbroker.util.StringUtils;

/**
 * 重置密码：忘记密码页核对短信验证码后打开，输入新密码提交
 */
public class ResetPasswordActivity extends BaseBackActivity implements View.OnClickListener {
    private EditText edt_pwd;
    private EditText edt_que_pwd;
    private TextView tv_hint;
    private Button btn_ok;

    /**
     * Both are read from the intent in initView and sent unchanged along with the new password.
     */
    private String phone;
    private String code;

    public static void show(Context context, String phone, String code) {
        Intent intent = new Intent(context, ResetPasswordActivity.class);
        intent.putExtra("phone", phone);
        intent.putExtra("code", code);
        context.startActivity(intent);
        // A transition can only be overridden on an Activity. When started from any other context,
        // the default animation plays.
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(R.anim.translate_to_left, R.anim.translate_to_left_hide);
        }
    }

    @Override
    protected int getTitleResId() {
        return R.string.resetpassword;
    }

    @Override
    protected int getContentResId() {
        return R.layout.activity_resetpassword;
    }

    @Override
    protected void initView() {
        phone = getIntent().getStringExtra("phone");
        code = getIntent().getStringExtra("code");

        TextView tvPhone = (TextView) findViewById(R.id.tv_phone);
        tvPhone.setText(phone);
        edt_pwd = (EditText) findViewById(R.id.edt_pwd);
        edt_que_pwd = (EditText) findViewById(R.id.edt_que_pwd);
        tv_hint = (TextView) findViewById(R.id.tv_hint);
        btn_ok = (Button) findViewById(R.id.btn_ok);
        btn_ok.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == btn_ok) {
            resetPassword();
        }
    }

    /**
     * The checks run in order and stop at the first failure. Length is pwd.length() in chars:
     * "abcde" (5) gets the length hint even when the confirmation differs, while "abcdef" (6)
     * passes on to the match check.
     */
    private void resetPassword() {
        String pwd = edt_pwd.getText().toString();
        String surePwd = edt_que_pwd.getText().toString();
        if (StringUtils.isEmpty(pwd)) {
            showHint("请输入新密码");
        } else if (pwd.length() < 6) {
            showHint("密码长度至少为6个字节");
        } else if (!pwd.equals(surePwd)) {
            showHint("两次输入密码不一致");
        } else {
            // Clears any stale hint. The button is disabled so the request cannot be sent twice;
            // the response turns it back on.
            tv_hint.setVisibility(View.GONE);
            btn_ok.setEnabled(false);

            ApiInputParams params = new ApiInputParams();
            params.put("phone", phone);
            params.put("ValPhoneCode", code);
            params.put("password", pwd);
            OpenApi.resetPassword(params, new ApiResponseBase(false) {
                @Override
                public void onResponse(boolean completed, ApiBaseReturn ret) {
                    // The button is re-enabled on every response, including failures. When ret is
                    // null, no message is shown.
                    btn_ok.setEnabled(true);
                    if (ret != null && ret.getStatusCode() == 1) {
                        UiHelper.showToast(ResetPasswordActivity.this, "密码重置成功，请重新登录", R.drawable.ok);
                        // 忘记密码页收到广播后一并关闭
                        BrokerBroadcast.broadcastResetPasswordSccess();
                        close();
                    } else if (ret != null) {
                        // The hint uses the server's title and falls back to its content when the
                        // title is null.
                        showHint(ret.getTitle() != null ? ret.getTitle() : ret.getContent());
                    }
                }
            });
        }
    }

    private void showHint(String msg) {
        tv_hint.setVisibility(View.VISIBLE);
        tv_hint.setText(msg);
    }

    @Override
    public void onBackPressed() {
        close();
    }

    @Override
    protected void onLeftButtonClick() {
        close();
    }

    /**
     * Shared by success, back and the left button, so every exit plays the slide-right animation.
     */
    private void close() {
        finish();
        overridePendingTransition(R.anim.translate_to_right, R.anim.translate_to_right_hide);
    }
}
