/*
 * Runs an outgoing voice-call screen. The name, number, display choice and call type come from the
 * launching intent. initView sets up the controls and places the call at once through
 * VoIPCallHelper, which then reports progress through the OnCallEventNotifyListener callbacks
 * below. Each callback calls setCalling, which swaps the status message for a running call timer
 * once the call is answered. The call id returned by makeCall is the shared key for hanging up,
 * sending keypad tones and releasing on destroy. Most failures, and every release, close the
 * screen after 1.5 seconds so the last message stays readable.
 */
package com.dalbevex.xfbroker.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Chronometer;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalbevex.xfbroker.R;
import com.dalbevex.xfbroker.ui.UiHelper;
import com.dalbevex.xfbroker.util.StringUtils;
import com.dalbevex.xfbroker.yuntongxun.bean.CallFailReason;
import com.dalbevex.xfbroker.yuntongxun.ui.SDKCoreHelper;
import com.dalbevex.xfbroker.yuntongxun.ui.VoIPCallHelper;
import com.yuntongxun.ecsdk.ECError;
import com.yuntongxun.ecsdk.ECVoIPCallManager;
import com.yuntongxun.ecsdk.VideoRatio;

/**
 * VOIP会话呼叫界面
 */
public class VoIPCallActivity extends BaseActivity implements VoIPCallHelper.OnCallEventNotifyListener, View.OnClickListener {

	/**
	 * Intent extra keys; the first three are read in onCreate, while the call type is read under
	 * its own literal key.
	 */
	public static final String EXTRA_CALL_NAME = "con.yuntongxun.ecdemo.VoIP_CALL_NAME";
	public static final String EXTRA_CALL_NUMBER = "con.yuntongxun.ecdemo.VoIP_CALL_NUMBER";
	public static final String EXTRA_CALL_SHOW_NUMBER = "con.yuntongxun.ecdemo.VoIP_CALL_NUMBER_SHOW";
	public static final String EXTRA_OUTGOING_CALL = "con.yuntongxun.ecdemo.VoIP_OUTGOING_CALL";
	protected String mCallName;
	protected String mCallNumber;
	/**
	 * Id returned by makeCall; when it is null or empty, no call was placed. onDestroy, the
	 * hang-up button and keyPressed check it before use.
	 */
	protected String mCallId;
	protected boolean mShowNumber;
	protected boolean mIncomingCall = false;
	private boolean mCalling = false;
	protected ECVoIPCallManager.CallType mCallType;
	private TextView mTvCallName;
	private Chronometer mCallTime;
	private TextView mTvMessage;
	private ImageView mIvVoice;
	private ImageView mIvLoudspeaker;
	private ImageView mIvDialnum;
	private ImageButton mBtnRelease;
	private View mViewKeyboard;
	private EditText mDmfInput;
	/**
	 * Built when the activity object is constructed, so it is bound to that thread's looper and
	 * the delayed finish runnables run there.
	 */
	private Handler handler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The extras are read before super.onCreate so the fields are already set if the base
		// class builds the view during its own onCreate.
		Intent intent = getIntent();
		mCallName = intent.getStringExtra(EXTRA_CALL_NAME);
		mCallNumber = intent.getStringExtra(EXTRA_CALL_NUMBER);
		// Defaults to true, so the number rather than the name is shown when the extra is absent.
		mShowNumber = intent.getBooleanExtra(EXTRA_CALL_SHOW_NUMBER, true);
		// Null when the launcher passed no call type; it is handed to makeCall unchanged.
		mCallType = (ECVoIPCallManager.CallType) getIntent().getSerializableExtra("com.ccp.phone.call_type");
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// releaseCall runs here even if the hang-up button already released the same id.
		if(!StringUtils.isEmpty(mCallId)) {
			VoIPCallHelper.releaseCall(mCallId);
		}
		VoIPCallHelper.release();
	}

	@Override
	protected int getContentResId() {
		return R.layout.ec_call_interface;
	}

	@Override
	protected void initView() {
		// The listener must be registered before initCall at the end of this method, so that
		// callbacks for the call placed there reach this activity.
		VoIPCallHelper.init();
		if (VoIPCallHelper.getInstance() == null) {
			VoIPCallHelper.init();
			VoIPCallHelper.setOnCallEventNotifyListener(this);
		} else {
			VoIPCallHelper.setOnCallEventNotifyListener(this);
		}
		//隐藏标题
		mTitlebarHolder.setVisibility(View.GONE);
		mTvCallName = (TextView) findViewById(R.id.layout_call_name);
		mCallTime = (Chronometer) findViewById(R.id.chronometer);
		mTvMessage = (TextView) findViewById(R.id.layout_call_msg);
		mIvVoice = (ImageView) findViewById(R.id.layout_call_mute);
		mIvVoice.setVisibility(View.VISIBLE);
		mIvLoudspeaker = (ImageView) findViewById(R.id.layout_call_handfree);
		mIvDialnum = (ImageView) findViewById(R.id.layout_call_dialnum);
		mBtnRelease = (ImageButton) findViewById(R.id.layout_call_release);
		mViewKeyboard = findViewById(R.id.layout_dial_panel);
		mViewKeyboard.setVisibility(View.GONE);
		mIvVoice.setOnClickListener(this);
		mIvLoudspeaker.setOnClickListener(this);
		mIvDialnum.setOnClickListener(this);
		mBtnRelease.setOnClickListener(this);
		setupKeypad();
		if (mShowNumber) {
			mTvCallName.setText(mCallNumber);
		} else {
			mTvCallName.setText(mCallName);
		}
		// Starts in the waiting state: timer hidden and stopped, status message visible.
		setCalling(false);
		initCall();
	}

	private void initCall() {
		// An empty id means the call could not be placed, so the user gets a "cannot reach the
		// server" toast and the screen closes without waiting for callbacks.
		mCallId = VoIPCallHelper.makeCall(mCallType, mCallNumber);
		if(StringUtils.isEmpty(mCallId)) {
            UiHelper.showToast(this,"无法连接服务器，请稍后再试");
            finish();
        } else {
			mTvMessage.setText(R.string.ec_voip_call_connecting_server);
		}
	}

	private void setupKeypad() {
		mDmfInput = (EditText) findViewById(R.id.dial_input_numer_TXT);
		// dial button
		findViewById(R.id.zero).setOnClickListener(keyboardListener);
		findViewById(R.id.one).setOnClickListener(keyboardListener);
		findViewById(R.id.two).setOnClickListener(keyboardListener);
		findViewById(R.id.three).setOnClickListener(keyboardListener);
		findViewById(R.id.four).setOnClickListener(keyboardListener);
		findViewById(R.id.five).setOnClickListener(keyboardListener);
		findViewById(R.id.six).setOnClickListener(keyboardListener);
		findViewById(R.id.seven).setOnClickListener(keyboardListener);
		findViewById(R.id.eight).setOnClickListener(keyboardListener);
		findViewById(R.id.nine).setOnClickListener(keyboardListener);
		findViewById(R.id.star).setOnClickListener(keyboardListener);
		findViewById(R.id.pound).setOnClickListener(keyboardListener);
	}

	public void setCalling(boolean calling) {
		mCalling = calling;
		if (calling) {
			// The base is reset to now, so the chronometer counts from zero at the moment of
			// answer and not from screen start.
			mCallTime.setBase(SystemClock.elapsedRealtime());
			mCallTime.setVisibility(View.VISIBLE);
			mCallTime.start();
			mTvMessage.setVisibility(View.GONE);
		} else {
			mCallTime.stop();
			mCallTime.setVisibility(View.GONE);
			mTvMessage.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Maps each keypad button id to the matching KeyEvent code; any other id is ignored.
	 */
	View.OnClickListener keyboardListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.zero:
				keyPressed(KeyEvent.KEYCODE_0);
				break;

			case R.id.one:
				keyPressed(KeyEvent.KEYCODE_1);
				break;

			case R.id.two:
				keyPressed(KeyEvent.KEYCODE_2);

				break;

			case R.id.three:
				keyPressed(KeyEvent.KEYCODE_3);
				break;

			case R.id.four:
				keyPressed(KeyEvent.KEYCODE_4);
				break;

			case R.id.five:
				keyPressed(KeyEvent.KEYCODE_5);
				break;

			case R.id.six:
				keyPressed(KeyEvent.KEYCODE_6);
				break;

			case R.id.seven:
				keyPressed(KeyEvent.KEYCODE_7);
				break;

			case R.id.eight:
				keyPressed(KeyEvent.KEYCODE_8);
				break;

			case R.id.nine:
				keyPressed(KeyEvent.KEYCODE_9);
				break;

			case R.id.star:
				keyPressed(KeyEvent.KEYCODE_STAR);
				break;

			case R.id.pound:
				keyPressed(KeyEvent.KEYCODE_POUND);
				break;
			default:
				break;
			}
		}
	};

	/**
	 * A synthetic key-down is fed to the input field so it appends the key's character, and the
	 * last character of the field is then sent as a DTMF tone. Example: the field holds "12", the
	 * user presses 3, the field becomes "123" and '3' is sent.
	 */
	void keyPressed(int keyCode) {

		KeyEvent event = new KeyEvent(KeyEvent.ACTION_DOWN, keyCode);
		mDmfInput.onKeyDown(keyCode, event);
		// A field that is empty or only whitespace sends nothing.
		if (!StringUtils.isEmpty(mDmfInput.getText().toString().trim())) {
			char[] toneArray = mDmfInput.getText().toString().toCharArray();
			if (toneArray == null) {
				return;
			}
			if (toneArray.length > 0 && !StringUtils.isEmpty(mCallId)) {
				SDKCoreHelper.getVoIPCallManager().sendDTMF(mCallId, toneArray[toneArray.length - 1]);
			}
		}
	}

	@Override
	public void onMakeCallback(ECError error, String caller, String called) {
		Log.e("呼叫", "onMakeCallback");
		setCalling(false);
	}

	@Override
	public void onCallProceeding(String callid) {
		Log.e("呼叫", "onCallProceeding");
		// Proceeding and alerting both show the same "waiting" text.
		mIncomingCall = false;
		setCalling(false);
		mTvMessage.setText(R.string.ec_voip_calling_wait);
	}

	@Override
	public void onCallAlerting(String callid) {
		Log.e("呼叫", "onCallAlerting");
		mIncomingCall = false;
		setCalling(false);
		mTvMessage.setText(R.string.ec_voip_calling_wait);
	}

	@Override
	public void onCallAnswered(String callid) {
		Log.e("呼叫", "onCallAnswered");
		mIncomingCall = true;
		// Only this callback starts the call timer.
		setCalling(true);
	}

	@Override
	public void onMakeCallFailed(String callid, int reason) {
		Log.e("呼叫", "onMakeCallFailed");
		mIncomingCall = false;
		setCalling(false);
		// The reason text is shown first so it stays on screen during the delayed close below.
		mTvMessage.setText(CallFailReason.getCallFailReason(reason));
		// For these two reason codes the method returns here: the call is not released, the screen
		// stays open and the reason text remains shown.
		if(reason == 175486 || reason == 175603) {
			return;
		}
		VoIPCallHelper.releaseCall(mCallId);
		if(handler != null) {
			// The 1500 ms delay keeps the failure message visible before the screen closes.
			handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            }, 1500);
		} else {
			finish();
		}
	}

	@Override
	public void onCallReleased(String callid) {
		Log.e("呼叫", "onCallReleased");
		mIncomingCall = false;
		setCalling(false);
		// Shows the "call ended" text, then closes after the same 1500 ms delay used for failures.
		mTvMessage.setText(R.string.ec_voip_calling_finish);
		if(handler != null) {
			handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            }, 1500);
		} else {
			finish();
		}
	}

	@Override
	public void onVideoRatioChanged(VideoRatio videoRatio) {

	}

	@Override
	public void onClick(View v) {
		if (v == mIvVoice) { // 静音
		    // The icon is set from getMute read back after setMute, so it follows the helper's
		    // state rather than a local flag.
		    VoIPCallHelper.setMute();
		    boolean mute = VoIPCallHelper.getMute();
            mIvVoice.setImageResource(mute ? R.drawable.ec_call_interface_mute_on : R.drawable.ec_call_interface_mute);
		} else if (v == mIvLoudspeaker) { // 扬声器
		    // Same pattern as mute: the icon follows getHandFree read back after the toggle.
		    VoIPCallHelper.setHandFree();
            boolean handFree = VoIPCallHelper.getHandFree();
            mIvLoudspeaker.setImageResource(handFree ? R.drawable.ec_call_interface_hands_free_on :
                    R.drawable.ec_call_interface_hands_free);
		} else if (v == mIvDialnum) { // 拨号面板
			if (mViewKeyboard.getVisibility() == View.VISIBLE) {
				mViewKeyboard.setVisibility(View.GONE);
			} else {
				mViewKeyboard.setVisibility(View.VISIBLE);
			}
			// The input is cleared on every show or hide, so the next key press starts a fresh
			// string.
			mDmfInput.getText().clear();
		} else if (v == mBtnRelease) { // 结束通话
			// Releases and closes at once; onDestroy will call releaseCall with the same id again.
			if(!StringUtils.isEmpty(mCallId)) {
				VoIPCallHelper.releaseCall(mCallId);
			}
			finish();
			return;
		}
	}
}
