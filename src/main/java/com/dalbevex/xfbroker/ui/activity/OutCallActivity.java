/*
 * A dial pad: the digit, star and pound views add their own text to the number shown in
 * mTvShowPhone, the delete image removes the last character, and a long press on it clears the
 * number. The dial image calls takePhone, which reads that text and picks a route from
 * BaseConfig's AliYun status. One route asks for a call through OpenApi.getCallBack; the other
 * places a direct VoIP call through CCPAppManager, but only once SDKCoreHelper reports that it is
 * initialized. If the callback request fails, a dialog offers the system dialer instead.
 */
package com.dalbevex.xfbroker.ui.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalbevex.api.ApiBaseReturn;
import com.dalbevex.api.ApiInputParams;
import com.dalbevex.api.OpenApi;
import com.dalbevex.api.bean.SyCallStatus;
import com.dalbevex.ui.dialog.SyMessageDialog;
import com.dalbevex.xfbroker.R;
import com.dalbevex.xfbroker.api.ApiResponseBase;
import com.dalbevex.xfbroker.config.BaseConfig;
import com.dalbevex.xfbroker.ui.UiHelper;
import com.dalbevex.xfbroker.util.StringUtils;
import com.dalbevex.xfbroker.yuntongxun.bean.ClientUser;
import com.dalbevex.xfbroker.yuntongxun.ui.CCPAppManager;
import com.dalbevex.xfbroker.yuntongxun.ui.SDKCoreHelper;
import com.yuntongxun.ecsdk.ECVoIPCallManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能描述 : 拨打电话</br>
 */

@SuppressWarnings("ALL")
public class OutCallActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Holds the number being dialled; the key, delete and dial handlers all read and write this
     * text, so it is where the number really lives.
     */
    private TextView mTvShowPhone;
    private ImageView mIvDel;
    private ImageView mIvBoDa;
    private TextView mTvOne;
    private TextView mTvTwo;
    private TextView mTvThree;
    private TextView mTvFour;
    private TextView mTvFive;
    private TextView mTvSix;
    private TextView mTvSeven;
    private TextView mTvEight;
    private TextView mTvNine;
    private TextView mTvZero;
    private TextView mTvStar;
    private TextView mTvPound;
    /**
     * Only a scratch copy of the shown number, overwritten by keyPressed, delate and the
     * long-press handler before each use.
     */
    private String phone;
    /**
     * Created by initSound, which also sets soundID; playSound needs initSound to have run first,
     * or soundPool is null.
     */
    private SoundPool soundPool;
    private int soundID;
    /**
     * The reconnect button in the title bar, hidden at start; takePhone shows it when the VoIP SDK
     * is not initialized and hides it after a VoIP call starts.
     */
    private Button mBtnRight;

    /**
     * startActivity
     *
     * @param context
     */
    public static void show(Context context) {
        Intent intent = new Intent(context, OutCallActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getTitlebarResId() {
        return R.layout.titlebar_outcall;
    }

    @Override
    protected int getContentResId() {
        return R.layout.layout_outbound;
    }

    @Override
    protected void onLeftButtonClick() {
        finish();
    }

    @Override
    protected void onRightButtonClick() {
        // Re-runs SDK setup; this is how the user recovers after takePhone has shown the reconnect
        // button.
        SDKCoreHelper.init(this);
    }

    @Override
    protected void initView() {
        mBtnRight = (Button) findViewById(R.id.btn_titlebar_right);
        mBtnRight.setVisibility(View.GONE);
        mTvShowPhone = (TextView) findViewById(R.id.tv_phone_show);
        mIvDel = (ImageView) findViewById(R.id.tv_del);
        mIvBoDa = (ImageView) findViewById(R.id.iv_boda);

        // listener 按钮监听
        mIvDel.setOnClickListener(this);
        mIvBoDa.setOnClickListener(this);
        mIvDel.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // Returning true marks the long press as handled, so the ordinary click that would
                // delete one character is not also sent.
                phone = "";
                mTvShowPhone.setText(phone);
                return true;
            }
        });

        //一二三四
        mTvOne = (TextView) findViewById(R.id.one);
        mTvTwo = (TextView) findViewById(R.id.two);
        mTvThree = (TextView) findViewById(R.id.three);
        mTvFour = (TextView) findViewById(R.id.four);
        mTvFive = (TextView) findViewById(R.id.five);
        mTvSix = (TextView) findViewById(R.id.six);
        mTvSeven = (TextView) findViewById(R.id.seven);
        mTvEight = (TextView) findViewById(R.id.eight);
        mTvNine = (TextView) findViewById(R.id.nine);
        mTvZero = (TextView) findViewById(R.id.zero);
        mTvStar = (TextView) findViewById(R.id.star);
        mTvPound = (TextView) findViewById(R.id.pound);

        //数字监听
        setupKeypad();
    }

    /**
     * 拨号按键布局监听事件
     */
    private void setupKeypad() {
        mTvOne.setOnClickListener(keyboardListener);
        mTvTwo.setOnClickListener(keyboardListener);
        mTvThree.setOnClickListener(keyboardListener);
        mTvFour.setOnClickListener(keyboardListener);
        mTvFive.setOnClickListener(keyboardListener);
        mTvSix.setOnClickListener(keyboardListener);
        mTvSeven.setOnClickListener(keyboardListener);
        mTvEight.setOnClickListener(keyboardListener);
        mTvNine.setOnClickListener(keyboardListener);
        mTvZero.setOnClickListener(keyboardListener);
        mTvStar.setOnClickListener(keyboardListener);
        mTvPound.setOnClickListener(keyboardListener);
    }


    /**
     * 拨号盘数字监听器。
     */
    View.OnClickListener keyboardListener = new View.OnClickListener() {
        public void onClick(View view) {

            // Each key view was looked up by the id it is matched against here, so every case
            // passes back the view that was clicked; any other id is ignored.
            switch (view.getId()) {

                case R.id.one:
                    keyPressed(mTvOne);
                    break;
                case R.id.two:
                    keyPressed(mTvTwo);
                    break;
                case R.id.three:
                    keyPressed(mTvThree);
                    break;
                case R.id.four:
                    keyPressed(mTvFour);
                    break;
                case R.id.five:
                    keyPressed(mTvFive);
                    break;
                case R.id.six:
                    keyPressed(mTvSix);
                    break;
                case R.id.seven:
                    keyPressed(mTvSeven);
                    break;
                case R.id.eight:
                    keyPressed(mTvEight);
                    break;
                case R.id.nine:
                    keyPressed(mTvNine);
                    break;
                case R.id.zero:
                    keyPressed(mTvZero);
                    break;
                case R.id.star:
                    keyPressed(mTvStar);
                    break;
                case R.id.pound:
                    keyPressed(mTvPound);
                    break;
            }
        }
    };

    /**
     * 拨号按键文本显示
     *
     * @param keyView
     */
    private void keyPressed(TextView keyView) {

        // The current text is trimmed before the key's text is appended, e.g. "13" plus key "8"
        // shows "138".
        phone = mTvShowPhone.getText().toString().trim();

        String str = keyView.getText().toString();

        String dialled = phone + str;

        mTvShowPhone.setText(dialled);
    }


    /**
     * 按键声音
     */
    @SuppressLint("NewApi")
    private void initSound() {
        // SoundPool.Builder needs API 21; older devices use the legacy constructor with at most 5
        // streams on the music stream.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            soundPool = new SoundPool.Builder().build();
        } else {
            soundPool = new SoundPool(5, AudioManager.STREAM_MUSIC, 0);
        }
        // load returns the id that playSound later passes to play; priority 1 is the value the API
        // suggests for compatibility.
        soundID = soundPool.load(this, R.raw.playend, 1);
    }

    private void playSound() {
        // Plays at half volume on both channels, priority 0, no looping (0) and normal rate (1).
        soundPool.play(soundID, 0.5f, 0.5f, 0, 0, 1);
    }

    /**
     * 拨打电话
     */
    private void takePhone() {
        //获取配置类
        BaseConfig baseConfig = BaseConfig.getInstance();

        if (baseConfig != null) {
            String phone = mTvShowPhone.getText().toString();

            // An empty display only shows a toast; neither route is tried.
            if (StringUtils.isEmpty(phone)) {
                UiHelper.showToast(this, "请输入拨打的电话号码！！！！");
            } else {
                // 拨打电话 通过连接阿里云，或连接云通讯呼出.
                boolean IsALiYun = baseConfig.getAliYunStatus();
                if (IsALiYun) {
                    // The same number is passed as both the hidden and the real number: only
                    // realPhone is sent as "Tel", and hiddenPhone is what the dialer fallback
                    // would dial.
                    postCallBack(phone, phone);
                } else {//否则调用云通讯
                    // The VoIP route needs SDKCoreHelper to be initialized; if not, the reconnect
                    // button is shown so onRightButtonClick can call init again.
                    if (!SDKCoreHelper.getInitialization()) {
                        UiHelper.showToast(this, "服务器连接失败，请点击右上角的重连按钮进行重连...");
                        mBtnRight.setVisibility(View.VISIBLE);
                    } else {
                        // The dialled number is stored as the current client user before the
                        // direct call is started with the same number as both target and display
                        // name.
                        ClientUser clientUser = new ClientUser(phone);
                        clientUser.setUserName(phone);
                        CCPAppManager.setClientUser(clientUser);
                        CCPAppManager.callVoIPAction(this, ECVoIPCallManager.CallType.DIRECT, phone, phone, true);
                        mBtnRight.setVisibility(View.GONE);
                    }
                }
            }
        } else {
            UiHelper.showToast(this, "baseConfig为null");
        }

    }

    /**
     * 云通讯呼出接口
     *
     * @param hiddenPhone 替换后的电话号码
     * @param realPhone   真实电话号码
     */
    protected void postCallBack(final String hiddenPhone, final String realPhone) {
        // Does nothing if either number is empty, so no request or toast is made.
        if (StringUtils.isEmpty(hiddenPhone) || StringUtils.isEmpty(realPhone)) {
            return;
        }

        //云通讯呼叫参数
        ApiInputParams ptmap = new ApiInputParams();
        ptmap.put("Tel", realPhone);
        UiHelper.showToast(this, "正在为你转接云通讯...");
        ApiResponseBase handler = new ApiResponseBase() {

            @Override
            public void onResponse(boolean completed, ApiBaseReturn ret) {


                // It counts as success only when the status code is 1 and the extend data reads as
                // SyCallStatus with callStatus true; a null return, another code, missing extend
                // data or callStatus false all lead to the fallback dialog.
                if (ret != null && ret.getStatusCode() == 1) {
                    SyCallStatus status = ret.fromExtend(SyCallStatus.class);
                    if (status != null) {
                        boolean callStatus = status.isCallStatus();
                        if (callStatus) {
                            UiHelper.showToast(OutCallActivity.this, "呼叫成功,请注意来电!", R.drawable.ok);
                        } else {
                            OutCallActivity.this.showCallCenterTip(ret.getTitle(), hiddenPhone);
                        }
                    } else {
                        OutCallActivity.this.showCallCenterTip(ret.getTitle(), hiddenPhone);
                    }
                } else {
                    // With no response, a null title is passed, and showCallCenterTip replaces it
                    // with its default failure text.
                    OutCallActivity.this.showCallCenterTip(ret != null ? ret.getTitle() : null, hiddenPhone);
                }
            }
        };
        handler.setToast(false);// 不使用自带的toast
        OpenApi.getCallBack(ptmap, handler);
    }

    /**
     * 提示方式拨号中介中心
     *
     * @param errorMsg
     */
    @SuppressLint("NewApi")
    protected void showCallCenterTip(String errorMsg, final String phone) {
        // A null or empty title is replaced by a default failure message, so the dialog always has
        // text to show.
        if ("".equals(errorMsg) || errorMsg == null) {
            errorMsg = "调用云通讯失败";
        }
        // No dialog is built without a number, or once isDestroy() reports true, since it would
        // need a live activity window.
        if (!StringUtils.isEmpty(phone) && !isDestroy()) {
            // The message asks whether to dial from the device; the confirm button passes the
            // number to tackTel, and the cancel button has no listener, so it only closes the
            // dialog.
            new SyMessageDialog(this, 2).setMessageText(errorMsg + "，是否使用本机拨打电话?")
                    .setPositiveButton("确定", new SyMessageDialog.OnClickListener() {
                        @Override
                        public void onClick(SyMessageDialog dialog) {
                            tackTel(phone);
                        }
                    }).setNegativeButton("取消",null).show();

        }
    }

    private void tackTel(String phone) {
        // ACTION_DIAL opens the dialer with the number filled in but does not place the call; if
        // no activity can handle it, startActivity throws and the exception is shown as a toast.
        try {
            //用意图拨打电话
            Intent intent = new Intent(Intent.ACTION_DIAL,
                    Uri.parse("tel:" + phone));
            startActivity(intent);
        } catch (Exception e) {
            UiHelper.showToast(this, "该设备无法拨打电话");
        }
    }

    /***********
     * 删除拨号盘上号码
     ***************/
    private void delate() {
        //获取到textView上得字符串，添加到用数组接收。
        phone = mTvShowPhone.getText().toString();
        // Nothing happens when the display is already empty.
        if (!StringUtils.isEmpty(phone)) {
            char[] chars = phone.toCharArray();
            List<String> list = new ArrayList<>();
            if (chars != null && chars.length > 0) {
                for (int i = 0; i < chars.length; i++) {
                    list.add(String.valueOf(chars[i]));
                }
                //点一下删除一位，此处删除最后一位，然后填充回去
                if (list != null && list.size() > 0) {
                    // Removes only the last character, e.g. "138" becomes "13"; the remaining
                    // characters are joined again and shown.
                    list.remove(list.size() - 1);
                }
                StringBuilder sb = new StringBuilder();
                for (int j = 0; j < list.size(); j++) {
                    sb.append(list.get(j));
                }
                mTvShowPhone.setText(sb.toString());
            }
        }
    }

    /**
     * 点击事件
     */
    @Override
    public void onClick(View v) {
        // The delete and dial images share this listener, told apart by view identity; the keypad
        // keys use keyboardListener instead.
        if (v == mIvDel) {
            delate();
        } else if (v == mIvBoDa) {
            takePhone();
        }
    }
}
