/*
 * Hosts two recommendation lists as fragments behind two radio buttons, switching between them by
 * hiding one and showing the other. It also keeps filter values (date range, phone, city and
 * areas) returned from a search screen. When launched with a customer, it uses another layout,
 * keeps only the first tab labelled with the customer's name, and exposes the customer's id
 * through getUid. The title bar's right button either clears the filter or opens a popup with
 * clear and more-filter actions. Clearing and tab switches send ACTION_CLEAN_CONDITION, and the
 * registered receiver then resets the right button text to the filter label.
 */
package com.dalbevex.xfbroker.ui.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import in.srain.cube.util.LocalDisplay;
import com.dalbevex.api.bean.SyAreaVm;
import com.dalbevex.api.bean.SyAutomaticHouseRepository;
import com.dalbevex.api.bean.SyCityVm;
import com.dalbevex.api.bean.SySecondAreaVm;
import com.dalbevex.api.bean.SyViewCustomerVm;
import com.dalbevex.xfbroker.R;
import com.dalbevex.xfbroker.broadcast.BrokerBroadcast;
import com.dalbevex.xfbroker.config.CityArea;
import com.dalbevex.xfbroker.ui.fragment.WoDeTuiJianFragment;
import com.dalbevex.xfbroker.ui.fragment.XiaShuTuiJianFragment;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class TuiJianFragmentActivity extends FragmentActivity implements OnClickListener {

	public static int sx = 100;

	/**
	 * Index 0 holds the my-recommendations fragment and index 1 the subordinates' one. The index
	 * doubles as the fragment tag, which lets setView find restored instances.
	 */
	private Fragment[] fragmentsArray = new Fragment[2];
	private RadioButton[] buttonsArray = new RadioButton[2];
	/**
	 * Target index of the latest tab click. It keeps its old value when the click comes from a
	 * view with another id.
	 */
	int selectFragmentIndex;
	/**
	 * Index of the fragment now shown. Both index fields must stay 0 or 1, because setView uses 1
	 * - currentFragmentIndex.
	 */
	int currentFragmentIndex = 0;

	private Fragment woDeTuiJian;// 我的推荐
	private Fragment xiaShuTuiJian;// 下属推荐

	private RadioButton raWoDe;
	private RadioButton raXiaShu;
	private RelativeLayout titleBar;// 标题栏
	private ImageButton btnLeft;
	private Button btnRight;

	private PopupWindow mPopupWindow;

	private SyCityVm mBaoBeiCity;

	private BroadcastReceiver mReceiver;

	/**
	 * Current filter values. They are passed to the search screen so it opens with them, replaced
	 * by its result (request code 2), and set to null by the clear actions.
	 */
	private Calendar mStartDate, mEndDate;
	private String mPhone;

	private SyCityVm selectCityVm;
	private SySecondAreaVm selectSecondAreaVm;
	private SyAreaVm selectAreaVm;

	private SyViewCustomerVm syViewCustomerVm = null;

	private static SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

	private int isMy = -1;

	/**
	 * Empty when no customer was passed. onCreate picks the layout from this value, and getUid
	 * returns it.
	 */
	private String Uid = "";

	public static void show(Context context) {
		Intent intent = new Intent(context, TuiJianFragmentActivity.class);
		context.startActivity(intent);
	}

	public static void show(Context context, SyViewCustomerVm syViewCustomerVm) {
		Intent intent = new Intent(context, TuiJianFragmentActivity.class);
		intent.putExtra("Customer", syViewCustomerVm);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Read before super.onCreate. A customer whose id is null still leads to the select
		// layout, since "".equals(null) is false.
		syViewCustomerVm = (SyViewCustomerVm) getIntent().getSerializableExtra("Customer");
		if (syViewCustomerVm != null)
			Uid = syViewCustomerVm.getId();
		mBaoBeiCity = CityArea.getInstance().getCurrentCityArea();
		super.onCreate(savedInstanceState);
		// requestWindowFeature must come before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		if (!"".equals(Uid)) {
			setContentView(R.layout.tuijian_fragment_select_activity);
		} else {
			setContentView(R.layout.tuijian_fragment_activity);
		}
		// 设置布局显示

		setView();
		setLinster();
		registBroadcast();
	}

	private void setView() {

		titleBar = (RelativeLayout) findViewById(R.id.titlebar);
		btnLeft = (ImageButton) findViewById(R.id.btn_titlebar_left);
		btnRight = (Button) findViewById(R.id.btn_titlebar_right);

		btnLeft.setOnClickListener(this);
		btnRight.setOnClickListener(this);

		// After a configuration change the fragment manager restores fragments under the tags "0"
		// and "1" given when they were added. Looking them up here reuses them instead of creating
		// second copies.
		Fragment woDeTuiJian = getSupportFragmentManager().findFragmentByTag("0");
		if (woDeTuiJian == null)
			woDeTuiJian = new WoDeTuiJianFragment();
		Fragment xiaShuTuiJian = getSupportFragmentManager().findFragmentByTag("1");
		if (xiaShuTuiJian == null)
			xiaShuTuiJian = new XiaShuTuiJianFragment();

		fragmentsArray[0] = woDeTuiJian;
		fragmentsArray[1] = xiaShuTuiJian;

		raWoDe = (RadioButton) findViewById(R.id.btn_wo_tuijian);
		raXiaShu = (RadioButton) findViewById(R.id.btn_xia_tuijian);

		buttonsArray[0] = raWoDe;
		buttonsArray[1] = raXiaShu;
		// With a customer, only tab 0 is reachable: its text becomes the name plus "推荐列表"
		// (recommendation list), and the second button is hidden.
		if (syViewCustomerVm != null) {
			raWoDe.setText(syViewCustomerVm.getNa() + "推荐列表");
			raWoDe.setTextColor(Color.WHITE);
			raXiaShu.setVisibility(View.GONE);
			currentFragmentIndex = 0;
			Uid = syViewCustomerVm.getId();
		}

		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

		// Only the current fragment is added (or shown, when restored) here; the other fragment is
		// added on its first selection in MyLinster.
		if (fragmentsArray[currentFragmentIndex].isAdded()) {
			// When restored, the other fragment may be attached and visible too, so it is hidden
			// here.
			if (fragmentsArray[1 - currentFragmentIndex].isAdded())
				fragmentTransaction.hide(fragmentsArray[1 - currentFragmentIndex]);
			fragmentTransaction.show(fragmentsArray[currentFragmentIndex]);
		} else {
			fragmentTransaction.add(R.id.fragment_container, fragmentsArray[currentFragmentIndex],
					String.valueOf(currentFragmentIndex));
		}

		fragmentTransaction.commit();

		// Checks the matching radio button so the UI agrees with currentFragmentIndex.
		buttonsArray[currentFragmentIndex].setChecked(true);
	}

	@Override
	protected void onDestroy() {
		// Unregisters before super.onDestroy so the receiver cannot update btnRight after the
		// activity is gone.
		unregistBroadcast();
		super.onDestroy();
	}

	private void setLinster() {

		MyLinster linster = new MyLinster();
		for (int i = 0; i < buttonsArray.length; i++) {
			buttonsArray[i].setOnClickListener(linster);
		}
	}

	/**
	 * Sends the clean-condition broadcast without resetting the stored filter fields, unlike the
	 * clear paths in onClick and the popup.
	 */
	public void sendCread() {
		Intent data = new Intent();
		data.setAction(BrokerBroadcast.ACTION_CLEAN_CONDITION);
		sendBroadcast(data);
	}

	@Override
	public void onClick(View v) {
		if (v == btnLeft) {

			finish();

		} else if (v == btnRight) {
			// The right button's text decides its role. "清除" (clear) resets the filter at once;
			// any other text, such as the "筛选" set by the receiver, opens the popup.
			if ("清除".equals(btnRight.getText())) {
				mStartDate = null;
				mEndDate = null;
				mPhone = null;
				Intent data = new Intent();
				data.setAction(BrokerBroadcast.ACTION_CLEAN_CONDITION);
				sendBroadcast(data);
			} else {
				showRightTitleBar();
			}
		}
	}

	private void showRightTitleBar1() {
		View contentView = LayoutInflater.from(this).inflate(R.layout.filter_temp_tuijian_main_more1, null);
		LinearLayout llSearch = (LinearLayout) contentView.findViewById(R.id.ll_xiegenjin);
		LinearLayout llMore = (LinearLayout) contentView.findViewById(R.id.ll_saoma);

		OnClickListener click = new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (v == llSearch) {
					XiaoQuSearchActivity.searchLouPan(TuiJianFragmentActivity.this, 1, mBaoBeiCity, false);
				} else if (v == llMore) {
					// 搜索筛选下属推荐的相关内容
					SearchXinFangActivity.search(TuiJianFragmentActivity.this, 2, mStartDate, mEndDate, mPhone);
				}
				mPopupWindow.dismiss();
			}
		};
		llSearch.setOnClickListener(click);
		llMore.setOnClickListener(click);

		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		int width = wm.getDefaultDisplay().getWidth();

		int height = wm.getDefaultDisplay().getHeight();
		int px = LocalDisplay.dp2px(10);
		mPopupWindow = new PopupWindow(contentView, width / 3, LayoutParams.WRAP_CONTENT, true);
		mPopupWindow.setTouchable(true); // 响应点击事件
		mPopupWindow.setOutsideTouchable(true); // 响应外部点击事件
		// 设置点击窗口外边窗口消失
		mPopupWindow.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
		mPopupWindow.showAsDropDown(titleBar, width / 3 * 2 - px, px);
		mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				mPopupWindow.dismiss();
			}
		});
	}

	/**
	 * Builds a new popup each time it opens. The first entry clears the filter, and the second
	 * opens SearchXinFangActivity with request code 2 and the current filter values.
	 */
	private void showRightTitleBar() {
		View contentView = LayoutInflater.from(this).inflate(R.layout.filter_temp_tuijian_main_more1, null);
		LinearLayout llSearch = (LinearLayout) contentView.findViewById(R.id.ll_xiegenjin);
		TextView tv1 = (TextView) contentView.findViewById(R.id.tv1);
		// Relabels the inflated layout's entries as "clear filter" and "more filter".
		tv1.setText("清除筛选");
		LinearLayout llMore = (LinearLayout) contentView.findViewById(R.id.ll_saoma);
		TextView tv2 = (TextView) contentView.findViewById(R.id.tv2);
		tv2.setText("更多筛选");

		OnClickListener click = new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (v == llSearch) {
					mStartDate = null;
					mEndDate = null;
					mPhone = null;
					Intent data = new Intent();
					data.setAction(BrokerBroadcast.ACTION_CLEAN_CONDITION);
					sendBroadcast(data);
				} else if (v == llMore) {
					// 搜索筛选下属推荐的相关内容
					SearchXinFangActivity.search(TuiJianFragmentActivity.this, 2, mStartDate, mEndDate, mPhone);
				}
				// Every tap closes the popup, whichever entry was chosen.
				mPopupWindow.dismiss();
			}
		};
		llSearch.setOnClickListener(click);
		llMore.setOnClickListener(click);

		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		int width = wm.getDefaultDisplay().getWidth();

		int height = wm.getDefaultDisplay().getHeight();
		int px = LocalDisplay.dp2px(10);
		// The last argument makes the popup focusable, so it takes input while open.
		mPopupWindow = new PopupWindow(contentView, width / 3, LayoutParams.WRAP_CONTENT, true);
		mPopupWindow.setTouchable(true); // 响应点击事件
		mPopupWindow.setOutsideTouchable(true); // 响应外部点击事件
		// 设置点击窗口外边窗口消失
		mPopupWindow.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
		// The popup is a third of the screen wide, and its x offset is two thirds of the width
		// minus 10dp, which puts its right edge 10dp inside the screen. Example: on a 1080 px
		// screen where 10dp is 30 px, the popup is 360 px wide, starts at x 690 and ends at 1050.
		mPopupWindow.showAsDropDown(titleBar, width / 3 * 2 - px, px);
		mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				mPopupWindow.dismiss();
			}
		});
	}

	private void registBroadcast() {
		// The receiver is created once and reused if registBroadcast runs again.
		if (mReceiver == null) {
			mReceiver = new BroadcastReceiver() {
				@Override
				public void onReceive(Context context, Intent intent) {
					String action = intent.getAction();
					if (BrokerBroadcast.ACTION_CLEAN_CONDITION.equals(action)) {
						// Any clean-condition broadcast, including those sent on tab switches,
						// puts the right button back to "筛选" (filter).
						btnRight.setText("筛选");
					}
				}
			};
		}
		BrokerBroadcast.registBroadcastReceiver(
				new String[] { BrokerBroadcast.ACTION_CLEAN_CONDITION },
				mReceiver);
	}

	private void unregistBroadcast() {
		if (mReceiver != null) {
			BrokerBroadcast.unregistBroadcastReceiver(mReceiver);
			// Set to null so a second call does nothing.
			mReceiver = null;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
			Object obj = data.getExtras().get("Selected");
			if (obj != null && obj instanceof SyAutomaticHouseRepository) {
				SyCityVm city = (SyCityVm) data.getExtras().get("City");
				SyAutomaticHouseRepository house = (SyAutomaticHouseRepository) obj;
			}
		} else if (requestCode == 2 && resultCode == Activity.RESULT_OK) {
			// Result of the more-filter search (request code 2). It stores the dates and phone,
			// which are passed to the next search, plus the chosen city and areas.
			mStartDate = (Calendar) data.getSerializableExtra("StartDate");
			mEndDate = (Calendar) data.getSerializableExtra("EndDate");
			mPhone = data.getStringExtra("Phone");
			selectCityVm = (SyCityVm) data.getSerializableExtra("SyCityVm");
			selectSecondAreaVm = (SySecondAreaVm) data.getSerializableExtra("SySecondAreaVm");
			selectAreaVm = (SyAreaVm) data.getSerializableExtra("SyAreaVm");
		}
	}

	class MyLinster implements OnClickListener {

		@Override
		public void onClick(View v) {
			try {
				switch (v.getId()) {
				case R.id.btn_wo_tuijian:
					selectFragmentIndex = 0;
					break;
				case R.id.btn_xia_tuijian:
					selectFragmentIndex = 1;
					break;
				default:
					break;
				}

				// Clicking the tab that is already shown does nothing.
				if (selectFragmentIndex != currentFragmentIndex) {
					FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
					fragmentTransaction.hide(fragmentsArray[currentFragmentIndex]);

					// On first selection the target is added with its index as tag, matching the
					// tags setView looks up.
					if (!fragmentsArray[selectFragmentIndex].isAdded()) {
						fragmentTransaction.add(R.id.fragment_container, fragmentsArray[selectFragmentIndex],
								String.valueOf(selectFragmentIndex));
					}

					fragmentTransaction.show(fragmentsArray[selectFragmentIndex]);
					fragmentTransaction.commit();

					// Checks the new button and unchecks the old one before currentFragmentIndex
					// moves to the new index.
					buttonsArray[selectFragmentIndex].setChecked(true);
					buttonsArray[currentFragmentIndex].setChecked(false);

					currentFragmentIndex = selectFragmentIndex;

					// Broadcasts the clean-condition action on each switch. mStartDate, mEndDate
					// and mPhone are not reset here.
					Intent data = new Intent();
					data.setAction(BrokerBroadcast.ACTION_CLEAN_CONDITION);
					sendBroadcast(data);
				}
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Empty when started without a customer; otherwise the customer's id.
	 */
	public String getUid() {
		return Uid;
	}

	@Override
	public void onBackPressed() {
		finish();
	}
}
