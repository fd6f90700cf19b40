/*
 * Hosts several list fragments under one title bar and switches between them from a dropdown popup
 * opened by the title button, while the right button opens a second popup for search and
 * batch-edit actions. setView fills fragmentsArray with four pages when the last broker's
 * isHasRecommandZhuChang() is true and three otherwise, reuses fragments found again by their
 * index tag, and shows index 1. The title popup maps the tapped title to an index in that same
 * array and swaps pages with hide/add/show. Search screens report back through onActivityResult,
 * which stores filter values and reveals the cancel button. The receiver is registered in onCreate
 * and unregistered in onDestroy.
 */
package com.dalbevex.xfbroker.ui.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.RadioButton;
import android.widget.TextView;

import in.srain.cube.util.LocalDisplay;
import com.dalbevex.api.bean.SyAreaVm;
import com.dalbevex.api.bean.SyAutomaticHouseRepository;
import com.dalbevex.api.bean.SyBroker;
import com.dalbevex.api.bean.SyCityVm;
import com.dalbevex.api.bean.SySecondAreaVm;
import com.dalbevex.xfbroker.R;
import com.dalbevex.xfbroker.broadcast.BrokerBroadcast;
import com.dalbevex.xfbroker.config.BrokerConfig;
import com.dalbevex.xfbroker.config.CityArea;
import com.dalbevex.xfbroker.ui.fragment.DaiBanTuiJianFragment;
import com.dalbevex.xfbroker.ui.fragment.WoBanTuiJianFragment;
import com.dalbevex.xfbroker.ui.fragment.WoDeDaiBanFragment;
import com.dalbevex.xfbroker.ui.fragment.XiaShuBanLiFragment;
import com.dalbevex.xfbroker.util.StringUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class ZhuChangGuanLiFragmentActivity extends FragmentActivity
		implements OnClickListener {
	private PopupWindow mPopupWindow;
	private ImageButton imLeft;
	private Calendar mStartDate;
	private Calendar mEndDate;
	private String mPhone;
	private static SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
	private SyCityVm selectCityVm;
	private SyAreaVm selectAreaVm;
	private SySecondAreaVm selectSecondAreaVm;
	private Button imRight;
	private Button imRightCancle;
	private RadioButton raBtnTilte;
	private View mTitlebarHolder;
	private BroadcastReceiver mReceiver;
	private SyCityVm mBaoBeiCity; // 保备我所在城市

	private Fragment guanLiTuiJianFragment;
	private Fragment keQiangTuiJianFragment;
	private Fragment xiaShuZhuChangFragment;
	private Fragment woDeDaiBanFragment;
	/**
	 * Index order must match the title-to-index mapping in showTitlebarSelector, and each index,
	 * as a string, is also the tag a fragment is added under.
	 */
	private Fragment[] fragmentsArray = null;
	/**
	 * Title shown on the title button; the popup compares each row with it to mark the current
	 * page with blue text and a tick.
	 */
	private String title = "我办推荐";
	public static void show(Context context) {
		Intent intent = new Intent(context,
				ZhuChangGuanLiFragmentActivity.class);
		context.startActivity(intent);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		showZhuChang = getIntent().getBooleanExtra("ShowZhuChang", false);

		// Read once at creation and later passed to the building search in the right popup, so a
		// city change while this screen is open is not picked up.
		mBaoBeiCity = CityArea.getInstance().getCurrentCityArea();
		super.onCreate(savedInstanceState);
		// Must run before setContentView, since Android rejects window feature requests once
		// content has been added.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.zhuchangguanli_fragment_activity);
		setView();
		registBroadcast();
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	protected void onDestroy() {
		// Pairs with registBroadcast in onCreate; the receiver field is nulled there, so a second
		// call does nothing.
		unregistBroadcast();
		super.onDestroy();
	}

	private void setView() {
		mTitlebarHolder = findViewById(R.id.titlebar);
		imLeft = (ImageButton) findViewById(R.id.btn_titlebar_left);
		imRight = (Button) findViewById(R.id.btn_titlebar_right);
		imRightCancle = (Button) findViewById(R.id.btn_cancle);
		// Stays hidden until a search result carries a condition (see onActivityResult).
		imRightCancle.setVisibility(View.GONE);
		raBtnTilte = (RadioButton) findViewById(R.id.btn_guanli);
		imLeft.setOnClickListener(this);
		imRight.setOnClickListener(this);
		imRightCancle.setOnClickListener(this);
		raBtnTilte.setOnClickListener(this);

		guanLiTuiJianFragment = new WoBanTuiJianFragment();
		keQiangTuiJianFragment = new DaiBanTuiJianFragment();
		xiaShuZhuChangFragment = new XiaShuBanLiFragment();
		woDeDaiBanFragment = new WoDeDaiBanFragment();
		// Index 1 is the same fragment in both layouts, but index 2 differs: "我的待办" with four
		// pages, "下属办理" with three.
		if (getWoDeDaiBanQuanXian()) {
			fragmentsArray = new Fragment[4];
			fragmentsArray[0] = guanLiTuiJianFragment;
			fragmentsArray[1] = keQiangTuiJianFragment;
			fragmentsArray[2] = woDeDaiBanFragment;
			fragmentsArray[3] = xiaShuZhuChangFragment;
		} else {
			fragmentsArray = new Fragment[3];
			fragmentsArray[0] = guanLiTuiJianFragment;
			fragmentsArray[1] = keQiangTuiJianFragment;
			fragmentsArray[2] = xiaShuZhuChangFragment;
		}
		
		// Fragments restored after recreation are reused, and the one shown is the current one.
		for (int i = 0; i < fragmentsArray.length; i++) {
			// Tags were set from the index at add time, so tag "1" always refers back to slot 1.
			Fragment restored = getSupportFragmentManager().findFragmentByTag(String.valueOf(i));
			if (restored != null) {
				fragmentsArray[i] = restored;
				if (!restored.isHidden()) {
					currentFragmentIndex = i;
				}
			}
		}
		showZhuChang = false;
		// Index 1 is the same fragment in both arrays, so starting there is valid whichever layout
		// was built, and the title is set to match it.
		selectFragmentIndex = 1;
		title = "待办推荐";
		raBtnTilte.setText(title);
		// On a first start currentFragmentIndex is 0 and index 0 was never added, so hide() is
		// called on a fragment that is not attached. Only index 1 ends up added and shown.
		if (selectFragmentIndex != currentFragmentIndex) {
			FragmentTransaction fragmentTransaction = getSupportFragmentManager()
					.beginTransaction();
			fragmentTransaction
					.hide(fragmentsArray[currentFragmentIndex]);
			if (!fragmentsArray[selectFragmentIndex].isAdded()) {
				fragmentTransaction.add(R.id.fragment_container,
						fragmentsArray[selectFragmentIndex], String.valueOf(selectFragmentIndex));
			}
			fragmentTransaction.show(fragmentsArray[selectFragmentIndex]);
			fragmentTransaction.commit();
			// Recording the shown index here lets the next switch hide the right fragment.
			currentFragmentIndex = selectFragmentIndex;
		}
	}

	/**
	 * Returns true only when the config, its last broker and that broker's flag are all present
	 * and true; any missing piece gives false.
	 */
	private boolean getWoDeDaiBanQuanXian() {
		boolean isLeader = false;
		BrokerConfig config = BrokerConfig.getInstance();
		if (config != null) {
			SyBroker broker = config.getLastBroker();
			if (broker != null && broker.isHasRecommandZhuChang()) {
				isLeader = true;
			}
		}
		return isLeader;
	}

	@Override
	public void onClick(View v) {
		// Same effect as the back key: opens MainActivity and finishes this screen.
		if (v == imLeft) {
			MainActivity.show(this);
			this.finish();
		} else if (v == raBtnTilte) {
			// Turns the title arrow up while the popup is open; closing it through a row or the
			// backdrop turns it down again.
			showShangLa();
			showTitlebarSelector();
		} else if (v == imRight) {
			showRightTitleBar();
		} else if (v == imRightCancle) {
			// Pages listening for ACTION_CLEAN_CONDITION drop their filters, and the button hides
			// itself until a new condition arrives.
			BrokerBroadcast.broadcastAction(
					BrokerBroadcast.ACTION_CLEAN_CONDITION);
			imRightCancle.setVisibility(View.GONE);
		} 
	}

	private void showXiaLa() {
		Drawable img_off = getResources().getDrawable(R.drawable.xiala_white);
		img_off.setBounds(0, 0, img_off.getMinimumWidth(),
				img_off.getMinimumHeight());
		raBtnTilte.setCompoundDrawables(null, null, img_off, null);
	}

	private void showShangLa() {
		Drawable img_off = getResources().getDrawable(R.drawable.shangla_white);
		img_off.setBounds(0, 0, img_off.getMinimumWidth(),
				img_off.getMinimumHeight());
		raBtnTilte.setCompoundDrawables(null, null, img_off, null);
	}

	int selectFragmentIndex;
	int currentFragmentIndex = 0;

	/**
	 * Builds a full-screen popup below the title bar with one row per available title, rebuilt on
	 * each open.
	 */
	private void showTitlebarSelector() {
		View contentView = LayoutInflater.from(this).inflate(
				R.layout.filter_temp_guanli, null);
		LinearLayout ll_holder = (LinearLayout) contentView
				.findViewById(R.id.ll_filter_item_holder);

		// The inflated root acts as the backdrop around the rows; tapping it closes the popup
		// without switching.
		contentView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				showXiaLa();
				mPopupWindow.dismiss();
			}
		});

		OnClickListener listener = new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only the generated rows carry a String tag, so other views reaching this
				// listener are ignored.
				Object tag = v.getTag();
				if (tag instanceof String) {
					title = (String) tag;
					raBtnTilte.setText(title);
					showXiaLa();
					// Example: "下属办理" maps to 3 when four pages exist and to 2 when three exist,
					// matching the arrays built in setView.
					if (getWoDeDaiBanQuanXian()) {
						if (title.equals("我办推荐")) {
							selectFragmentIndex = 0;
						} else if (title.equals("待办推荐")) {
							selectFragmentIndex = 1;
						} else if (title.equals("我的待办")) {
							selectFragmentIndex = 2;
						} else if (title.equals("下属办理")) {
							selectFragmentIndex = 3;
						}
					}else{
						if (title.equals("我办推荐")) {
							selectFragmentIndex = 0;
						} else if (title.equals("待办推荐")) {
							selectFragmentIndex = 1;
						} else if (title.equals("下属办理")) {
							selectFragmentIndex = 2;
						} 
					}
					// Tapping the title already shown only closes the popup; no transaction or
					// broadcast happens.
					if (selectFragmentIndex != currentFragmentIndex) {
						FragmentTransaction fragmentTransaction = getSupportFragmentManager()
								.beginTransaction();
						fragmentTransaction
								.hide(fragmentsArray[currentFragmentIndex]);
						if (!fragmentsArray[selectFragmentIndex].isAdded()) {
							fragmentTransaction.add(R.id.fragment_container,
									fragmentsArray[selectFragmentIndex], String.valueOf(selectFragmentIndex));
						}
						fragmentTransaction.show(fragmentsArray[selectFragmentIndex]);
						fragmentTransaction.commit();
						currentFragmentIndex = selectFragmentIndex;
						// Notifies pages of the switch and hides cancel, since any shown condition
						// belonged to the previous page.
						BrokerBroadcast.broadcastAction(
								BrokerBroadcast.ACTION_SWITCH_FRAGMENT);
						imRightCancle.setVisibility(View.GONE);
					}
					mPopupWindow.dismiss();
				}
			}
		};
		
		List<String> titleList = new ArrayList<String>();
		if (getWoDeDaiBanQuanXian()) {
			titleList.add("我办推荐");
			titleList.add("待办推荐");
			titleList.add("我的待办");
			titleList.add("下属办理");
		}else{
			titleList.add("我办推荐");
			titleList.add("待办推荐");
			titleList.add("下属办理");
		}
		
		int px = LocalDisplay.dp2px(12);
		for (int i = 0; i < titleList.size(); i++) {
			// This local shadows the field, hence this.title in the comparison below.
			String title = titleList.get(i);
			TextView tv = new TextView(this);
			tv.setTag(title);
			tv.setText(title);
			tv.setOnClickListener(listener);
			// The last row gets a background without the bottom border the other rows use.
			if (i == titleList.size() - 1) {
				tv.setBackgroundResource(R.drawable.clickable_row_bg_selector);
			} else {
				tv.setBackgroundResource(R.drawable.bottom_border_bg_selector);
			}
			tv.setPadding(px, px, px, px);
			tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
			if (this.title.equals(title)) {
				tv.setTextColor(Color.rgb(2, 173, 255));
				tv.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.tick), null);
			}
			ll_holder.addView(tv, LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
		}
		// Fills the screen below the anchor so the backdrop catches taps; focusable so it takes
		// input first.
		mPopupWindow = new PopupWindow(contentView,
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT, true);
		mPopupWindow.setTouchable(true);
		mPopupWindow.setOutsideTouchable(true);
		// A background drawable, even one with no bitmap, is what lets PopupWindow dismiss itself
		// on outside touches and the back key.
		mPopupWindow.setBackgroundDrawable(new BitmapDrawable(getResources(),
				(Bitmap) null));
		// The -1 y offset pulls the popup up by one pixel over the title bar's bottom edge.
		mPopupWindow.showAsDropDown(mTitlebarHolder, 0, -1);

		mPopupWindow.setOnDismissListener(new OnDismissListener() {

			@Override
			public void onDismiss() {
				mPopupWindow.dismiss();
			}
		});
	}

	/**
	 * Opens a popup one third of the screen wide, aligned toward the right edge under the title
	 * bar.
	 */
	private void showRightTitleBar() {
		View contentView = LayoutInflater.from(this).inflate(
				R.layout.filter_temp_tuijian_main_more, null);
		LinearLayout llSearch = (LinearLayout) contentView
				.findViewById(R.id.ll_xiegenjin);
		LinearLayout llMore = (LinearLayout) contentView
				.findViewById(R.id.ll_saoma);
		LinearLayout llXiuGai = (LinearLayout) contentView
				.findViewById(R.id.ll_piliangxiugai);

		OnClickListener click = new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Dismissed first so the popup is gone before another activity starts or a page
				// reacts.
				mPopupWindow.dismiss();
				if (v == llSearch) {
					Log.i("TAG", mBaoBeiCity.getName());
					// Request code 1 selects the first branch in onActivityResult.
					XiaoQuSearchActivity.searchLouPan(
							ZhuChangGuanLiFragmentActivity.this, 1,
							mBaoBeiCity, false);
				} else if (v == llMore) {
					// Request code 2 selects the second branch; the dates and phone from the last
					// result are passed back in.
					SearchXinFangActivity.search(
							ZhuChangGuanLiFragmentActivity.this,
							2, mStartDate, mEndDate,
							mPhone);
				} else if (v == llXiuGai) {
					// Pages listening for this broadcast switch into batch-edit mode; nothing else
					// happens here.
					BrokerBroadcast.broadcastAction(BrokerBroadcast.ACTION_PILIANG_XIUGAI_STATUS);
				}
			}
		};
		llSearch.setOnClickListener(click);
		llMore.setOnClickListener(click);
		llXiuGai.setOnClickListener(click);

		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		int width = wm.getDefaultDisplay().getWidth();
		wm.getDefaultDisplay().getHeight();
		int px = LocalDisplay.dp2px(10);
		// Example: on a 1080 px wide screen with dp2px(10) giving 30, the popup is 360 px wide at
		// x offset 720 - 30 = 690, ending 30 px short of the right edge.
		mPopupWindow = new PopupWindow(contentView, width / 3,
				LinearLayout.LayoutParams.WRAP_CONTENT, true);
		mPopupWindow.setTouchable(true);
		mPopupWindow.setOutsideTouchable(true);
		mPopupWindow.setBackgroundDrawable(new BitmapDrawable(getResources(),
				(Bitmap) null));
		mPopupWindow.showAsDropDown(mTitlebarHolder, width / 3 * 2 - px, -1);

		mPopupWindow.setOnDismissListener(new OnDismissListener() {

			@Override
			public void onDismiss() {
				mPopupWindow.dismiss();
			}
		});
	}

	private void registBroadcast() {
		// The receiver is created only once, but registration runs on every call.
		if (mReceiver == null) {
			mReceiver = new BroadcastReceiver() {
				@Override
				public void onReceive(Context context, Intent intent) {
					String action = intent.getAction();
					if (BrokerBroadcast.ACTION_CLEAN_CONDITION.equals(action)) {
					}

				}
			};
		}
		BrokerBroadcast.registBroadcastReceiver(new String[] {
				BrokerBroadcast.ACTION_CLEAN_CONDITION }, mReceiver);
	}

	private void unregistBroadcast() {
		if (mReceiver != null) {
			BrokerBroadcast.unregistBroadcastReceiver(mReceiver);
			mReceiver = null;
		}
	}

	private boolean showZhuChang = false;
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 1
				&& resultCode == Activity.RESULT_OK) {
			Object obj = data.getExtras().get("Selected");
			if (obj != null) {
				// Only a building pick shows the cancel button; any other selected type leaves it
				// unchanged.
				if (obj instanceof SyAutomaticHouseRepository) {
					SyCityVm vm = (SyCityVm) data.getExtras().get("City");
					SyAutomaticHouseRepository repository = (SyAutomaticHouseRepository) obj;
					imRightCancle.setVisibility(View.VISIBLE);
				}
			}
		} else if (requestCode == 2
				&& resultCode == Activity.RESULT_OK) {
			// Each result overwrites all six fields, so a value missing from the intent clears the
			// stored one.
			mStartDate = (Calendar) data.getSerializableExtra("StartDate");
			mEndDate = (Calendar) data.getSerializableExtra("EndDate");
			mPhone = data.getStringExtra("Phone");
			selectCityVm = (SyCityVm) data.getSerializableExtra("SyCityVm");
			selectSecondAreaVm = (SySecondAreaVm) data
					.getSerializableExtra("SySecondAreaVm");
			selectAreaVm = (SyAreaVm) data.getSerializableExtra("SyAreaVm");
			// Example: a result with only a phone number set still shows cancel; all six empty
			// leaves it as it was.
			if (mStartDate != null || mEndDate != null
					|| !StringUtils.isEmpty(mPhone) || selectCityVm != null || selectSecondAreaVm != null ||selectAreaVm != null) {
				imRightCancle.setVisibility(View.VISIBLE);
			}
		}
	}
	

	@Override
	public void onBackPressed() {
		MainActivity.show(this);
		this.finish();
	}
}
