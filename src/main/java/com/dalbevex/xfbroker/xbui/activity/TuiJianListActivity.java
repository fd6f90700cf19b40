/*
 * Shows a recommendation list with two tabs, WoDeTuiJianFragment and TuiJianGuanLiFragment, which
 * share one container and are switched by hiding and showing them. setView reuses fragments
 * restored under the tags "0" and "1" and takes the visible one as the current tab. MyLinster
 * handles later tab taps. Both a tab change and the title bar's right button broadcast
 * ACTION_CLEAN_CONDITION, whose receiver is registered in onCreate and removed in onDestroy.
 */
package com.dalbevex.xfbroker.xbui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;

import com.dalbevex.xfbroker.R;
import com.dalbevex.xfbroker.broadcast.BrokerBroadcast;
import com.dalbevex.xfbroker.xbui.fragment.TuiJianGuanLiFragment;
import com.dalbevex.xfbroker.xbui.fragment.WoDeTuiJianFragment;

/**
 * 推荐列表
 * 
 */
public class TuiJianListActivity extends FragmentActivity implements
		OnClickListener {
	private RelativeLayout titleBar;
	private ImageButton btnLeft;
	private View btnRight;

	public static void show(Context context) {
		Intent intent = new Intent(context, TuiJianListActivity.class);
		context.startActivity(intent);
	}

	@Override
	public void onCreate(Bundle arg0) {

		super.onCreate(arg0);

		// requestWindowFeature must precede setContentView, or the platform throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.xb_tuijian_titlebar);

		setView();
		// Order matters: setLinster walks buttonsArray, which setView fills.
		setLinster();
		registBroadcast();
	}

	private RadioButton raWoDe;
	private RadioButton raGuanLi;

	/**
	 * Index 0 is WoDeTuiJianFragment and index 1 is TuiJianGuanLiFragment; buttonsArray uses the
	 * same indexes.
	 */
	private Fragment[] fragmentsArray = new Fragment[2];
	private RadioButton[] buttonsArray = new RadioButton[2];

	/**
	 * 初始化指定要显示的fragment
	 */
	int currentFragmentIndex = 0;

	/**
	 * 初始化主界面的Fragment,Button,显示界面等
	 */
	private void setView() {
		titleBar = (RelativeLayout) findViewById(R.id.titlebar);
		btnLeft = (ImageButton) findViewById(R.id.btn_titlebar_left);
		btnRight = findViewById(R.id.btn_titlebar_right);
		btnLeft.setOnClickListener(this);
		btnRight.setOnClickListener(this);

		// Fresh fragments are created on every call and then replaced below by any that the
		// FragmentManager restored.
		Fragment woDeTuiJian = new WoDeTuiJianFragment();
		Fragment guanLiTuiJian = new TuiJianGuanLiFragment();

		fragmentsArray[0] = woDeTuiJian;
		fragmentsArray[1] = guanLiTuiJian;

		raWoDe = (RadioButton) findViewById(R.id.btn_all_guangbo);
		raGuanLi = (RadioButton) findViewById(R.id.btn_my_guangbo);

		buttonsArray[0] = raWoDe;
		buttonsArray[1] = raGuanLi;

		currentFragmentIndex = 0;

		FragmentManager fragmentManager = getSupportFragmentManager();
		// Fragments restored after recreation are reused; the one shown is the current tab.
		for (int i = 0; i < fragmentsArray.length; i++) {
			// The tag is the index as a string, the same tag that add uses here and in MyLinster.
			// If tab 1 was showing before recreation, fragment "0" comes back hidden and "1"
			// visible, so the loop ends with currentFragmentIndex 1. If nothing is restored, it
			// stays 0.
			Fragment restored = fragmentManager.findFragmentByTag(String.valueOf(i));
			if (restored != null) {
				fragmentsArray[i] = restored;
				if (!restored.isHidden()) {
					currentFragmentIndex = i;
				}
			}
		}
		FragmentTransaction fragmentTransaction = fragmentManager
				.beginTransaction();
		// No hide is needed: restored fragments keep their hidden state, and on a fresh start only
		// the current fragment is added.
		if (!fragmentsArray[currentFragmentIndex].isAdded()) {
			fragmentTransaction.add(R.id.fragment_container,
					fragmentsArray[currentFragmentIndex], String.valueOf(currentFragmentIndex));
		}
		fragmentTransaction.commit();
		// setChecked does not fire the OnClickListener, so this only syncs the radio state.
		buttonsArray[currentFragmentIndex].setChecked(true);
	}

	@Override
	protected void onDestroy() {
		unregistBroadcast();
		super.onDestroy();
	}

	/**
	 * 初始化所有RadioButton的单点事件
	 */
	private void setLinster() {
		MyLinster linster = new MyLinster();
		for (int i = 0; i < buttonsArray.length; i++) {
			buttonsArray[i].setOnClickListener(linster);
		}
	}

	/**
	 * Shared with MyLinster. An unknown view id leaves the last value, which equals
	 * currentFragmentIndex, so nothing switches.
	 */
	int selectFragmentIndex;

	/**
	 * Hides the current fragment, adds the selected one under its index tag on first use, and
	 * shows it. It then swaps the checked buttons, records the new index and broadcasts
	 * ACTION_CLEAN_CONDITION.
	 */
	class MyLinster implements OnClickListener {

		@Override
		public void onClick(View view) {
			try {

				// 根据点击的Button选择不同的Fragment
				switch (view.getId()) {
				case R.id.btn_all_guangbo:
					selectFragmentIndex = 0;
					break;
				case R.id.btn_my_guangbo:
					selectFragmentIndex = 1;
					break;
				default:
					break;
				}

				// 当选择的Fragment与当前显示的不同时才重置Fragment
				if (selectFragmentIndex != currentFragmentIndex) {
					FragmentTransaction fragmentTransaction = getSupportFragmentManager()
							.beginTransaction();
					// 隐藏当前的FragmentS
					fragmentTransaction
							.hide(fragmentsArray[currentFragmentIndex]);
					// 判断被点击的Fragment是否已经被加载，添加当前的FragmentS
					if (!fragmentsArray[selectFragmentIndex].isAdded()) {
						fragmentTransaction.add(R.id.fragment_container,
								fragmentsArray[selectFragmentIndex], String.valueOf(selectFragmentIndex));
					}

					// 显示选择的Fragment并提交(show)
					fragmentTransaction
							.show(fragmentsArray[selectFragmentIndex]);
					fragmentTransaction.commit();

					buttonsArray[selectFragmentIndex].setChecked(true);
					buttonsArray[currentFragmentIndex].setChecked(false);

					// Updated after the buttons, so the button unchecked above is still the old
					// tab's.
					currentFragmentIndex = selectFragmentIndex;

					Intent data = new Intent();
					data.setAction(BrokerBroadcast.ACTION_CLEAN_CONDITION);
					sendBroadcast(data);
				}
			} catch (Exception e) {
			}

		}
	}

	@Override
	public void onClick(View v) {
		if (v == btnLeft) {
			finish();
		} else if (v == btnRight) {
			// The right button broadcasts ACTION_CLEAN_CONDITION on every tap, whatever its state.
			Intent data = new Intent();
			data.setAction(BrokerBroadcast.ACTION_CLEAN_CONDITION);
			sendBroadcast(data);
		}
	}

	private BroadcastReceiver mReceiver;

	/**
	 * The receiver is built once and registered for ACTION_CLEAN_CONDITION through
	 * BrokerBroadcast.
	 */
	private void registBroadcast() {
		if (mReceiver == null) {
			mReceiver = new BroadcastReceiver() {
				@Override
				public void onReceive(Context context, Intent intent) {
					final String action = intent.getAction();

					if (BrokerBroadcast.ACTION_CLEAN_CONDITION.equals(action)) {
					}
				}
			};
		}
		BrokerBroadcast.registBroadcastReceiver(new String[] { BrokerBroadcast.ACTION_CLEAN_CONDITION }, mReceiver);
	}

	/**
	 * Nulling the field makes repeated calls harmless and lets registBroadcast create a new
	 * receiver.
	 */
	private void unregistBroadcast() {
		if (mReceiver != null) {
			BrokerBroadcast.unregistBroadcastReceiver(mReceiver);
			mReceiver = null;
		}
	}

	@Override
	public void onBackPressed() {
		finish();
	}
}
