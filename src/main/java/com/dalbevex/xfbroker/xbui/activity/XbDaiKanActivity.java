/*
 * Runs the viewing screen. Two fragment tabs, "my viewings" and "viewing management", are switched
 * by two radio buttons, and a title-bar popup offers filter actions. The filter lives in the
 * static fields mStartDate, mEndDate and mPhone. onActivityResult fills them from the search
 * screen under request code 2, and a tab switch, the clear action and onDestroy reset them to
 * null. A tab change and the clear action also send ACTION_CLEAN_CONDITION. A tab click also
 * writes the "st" flag in the "DaiKanList" preferences: true for the first tab, false for the
 * second.
 */
package com.dalbevex.xfbroker.xbui.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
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
import android.widget.PopupWindow.OnDismissListener;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import in.srain.cube.util.LocalDisplay;
import com.dalbevex.api.bean.SyAutomaticHouseRepository;
import com.dalbevex.api.bean.SyCityVm;
import com.dalbevex.xfbroker.R;
import com.dalbevex.xfbroker.broadcast.BrokerBroadcast;
import com.dalbevex.xfbroker.ui.view.PtrlListContent;
import com.dalbevex.xfbroker.xbui.fragment.XbDaiKanGuanLiFragment;
import com.dalbevex.xfbroker.xbui.fragment.XbWoDeDaiKanFragment;

import java.util.Calendar;

/**
 * com.dalbevex.xfbroker.xbui.activity
 * 带看
 *
 */
public class XbDaiKanActivity extends FragmentActivity implements OnClickListener {

	private ImageButton btnLeft;
	private Button btnRight;
	private RelativeLayout titleBar;
	private PtrlListContent mPtrlContent;

	private BroadcastReceiver mReceiver;
	
	private PopupWindow mPopupWindow;
	
	private RadioButton raWoDe;
	private RadioButton raGuanLi;
	/**
	 * Both arrays are indexed by tab position, 0 or 1, so a fragment and its button share an
	 * index. The fragment tag is "DaiKan" plus that index.
	 */
	private Fragment[] fragmentsArray = new Fragment[2];
	private RadioButton[] buttonsArray = new RadioButton[2];
	/**
	 * currentFragmentIndex is the tab now shown. selectFragmentIndex holds the tab picked by the
	 * latest click and is compared against it before switching.
	 */
	int  currentFragmentIndex=0 , selectFragmentIndex;
	/**
	 * These are static, so they outlive a single instance and the search screen results survive
	 * between popups. unregistBroadcast clears them when the activity is destroyed.
	 */
	public static Calendar mStartDate;
	public static Calendar mEndDate;
	public static String mPhone;

	public static void show(Context context) {
		Intent i = new Intent(context, XbDaiKanActivity.class);
		context.startActivity(i);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.xb_tuijian_titlebar);
		setView();// 设置UI
		// Must run after setView, because it walks buttonsArray, which setView fills; before that
		// the entries are null.
		setLinster();// 设置点击事件
		registBroadcast();
	}

	/**
	 * 设置UI
	 */
	private void setView() {
		titleBar = (RelativeLayout) findViewById(R.id.titlebar);
		btnLeft = (ImageButton) findViewById(R.id.btn_titlebar_left);
		btnRight = (Button) findViewById(R.id.btn_titlebar_right);

		btnLeft.setOnClickListener(this);
		btnRight.setOnClickListener(this);

		// 切换fragment的代码
		Fragment WoTuiJian = getSupportFragmentManager().findFragmentByTag("DaiKan0");
		// After recreation the fragment manager restores the tagged fragments, so the restored
		// instance is reused instead of adding a duplicate.
		if (WoTuiJian == null) {
			WoTuiJian = new XbWoDeDaiKanFragment();
		}
		Fragment XiaShuTuiJian = getSupportFragmentManager().findFragmentByTag("DaiKan1");
		if (XiaShuTuiJian == null) {
			XiaShuTuiJian = new XbDaiKanGuanLiFragment();
		}
		fragmentsArray[0] = WoTuiJian;
		fragmentsArray[1] = XiaShuTuiJian;

		raWoDe = (RadioButton) findViewById(R.id.btn_all_guangbo);
		raGuanLi = (RadioButton) findViewById(R.id.btn_my_guangbo);
		raWoDe.setText("我的带看");
		raGuanLi.setText("带看管理");
		buttonsArray[0] = raWoDe;
		buttonsArray[1] = raGuanLi;
		// Only the current fragment is added here (restored ones are reused); the other is added
		// lazily on its first selection.
		currentFragmentIndex = fragmentsArray[1].isAdded() && !fragmentsArray[1].isHidden() ? 1 : 0;
		FragmentManager fragmentManager =getSupportFragmentManager();
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
		if (!fragmentsArray[currentFragmentIndex].isAdded()) {
			fragmentTransaction.add(R.id.fragment_container,
					fragmentsArray[currentFragmentIndex], "DaiKan" + currentFragmentIndex);
		}
		fragmentTransaction.show(fragmentsArray[currentFragmentIndex]);
		// The other tab is hidden only if it was restored as added; otherwise it is added later,
		// on its first selection.
		if (fragmentsArray[1 - currentFragmentIndex].isAdded()) {
			fragmentTransaction.hide(fragmentsArray[1 - currentFragmentIndex]);
		}
		fragmentTransaction.commit();
		// Keeps the checked button in step with whichever fragment is shown, including a restored
		// second tab.
		buttonsArray[currentFragmentIndex].setChecked(true);
	}

	@Override
	protected void onDestroy() {
		unregistBroadcast();
		super.onDestroy();
	}

	/**
	 * 设置点击事件
	 */
	private void setLinster() {
		MyLinster linster = new MyLinster();
		for (int x = 0; x < buttonsArray.length; x++) {
			buttonsArray[x].setOnClickListener(linster);
		}
	}

	/**
	 * Handles clicks on the two tab buttons. It resets the filter and the "st" flag on every
	 * click, even on the tab already shown.
	 */
	class MyLinster implements OnClickListener {

		@Override
		public void onClick(View view) {
			try {
				switch (view.getId()) {
				case R.id.btn_all_guangbo:
					SharedPreferences preferences = getSharedPreferences("DaiKanList", Activity.MODE_PRIVATE);
					preferences.edit().putBoolean("st", true).commit();
	
					selectFragmentIndex =  0 ;
					mStartDate = null;
					mEndDate = null;
					mPhone = null;
					break;
				case R.id.btn_my_guangbo:
					mStartDate = null;
					mEndDate = null;
					mPhone = null;
					selectFragmentIndex =  1 ;
					SharedPreferences preferencesa = getSharedPreferences("DaiKanList", Activity.MODE_PRIVATE);
					preferencesa.edit().putBoolean("st", false).commit();
					
					break;				 
				// An unknown id leaves selectFragmentIndex at its previous value, so the
				// comparison below then finds no change.
				default:
					break;
				}
				// When the click hits the visible tab, the transaction and broadcast are skipped.
				// The filter fields and the preference have already been reset above.
				if(selectFragmentIndex != currentFragmentIndex){
					FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
					fragmentTransaction.hide(fragmentsArray[currentFragmentIndex]);
					if (!fragmentsArray[selectFragmentIndex].isAdded()) {
						fragmentTransaction.add(R.id.fragment_container, fragmentsArray[selectFragmentIndex], "DaiKan" + selectFragmentIndex);
					}
					fragmentTransaction.show(fragmentsArray[selectFragmentIndex]);
					fragmentTransaction.commit();
					buttonsArray[selectFragmentIndex].setChecked(true);
					// The new button is checked and the old one unchecked explicitly, then
					// currentFragmentIndex moves to the new tab.
					buttonsArray[currentFragmentIndex].setChecked(false);
					currentFragmentIndex = selectFragmentIndex;
					
					// Sent only after a real switch, telling receivers of ACTION_CLEAN_CONDITION
					// that the conditions were cleared.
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
		if(v==btnLeft){
			finish();
		}else if (v == btnRight) {
			// The right button's label decides the action. When it reads the clear text, the clear
			// broadcast goes out at once; any other label opens the filter popup.
			if("清除".equals(btnRight.getText())){
				Intent data = new Intent();
				data.setAction(BrokerBroadcast.ACTION_CLEAN_CONDITION);
				sendBroadcast(data);
			}
			else{
				showRightTitleBar();				
			}
		}
	}
	
	private void registBroadcast() {
		// The receiver is created once and reused if registBroadcast runs again.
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
		// Registers through BrokerBroadcast for ACTION_CLEAN_CONDITION only. onDestroy undoes it
		// through unregistBroadcast.
		BrokerBroadcast.registBroadcastReceiver(new String[] { BrokerBroadcast.ACTION_CLEAN_CONDITION }, mReceiver);
	}
	
	private void unregistBroadcast() {
		// Clearing the statics here means a later launch starts with no filter carried over.
		mStartDate = null;
		mEndDate = null;
		mPhone = null;
		
		if (mReceiver != null) {
			BrokerBroadcast.unregistBroadcastReceiver(mReceiver);
			mReceiver = null;
		}
	}

	@Override
	public void onBackPressed() {
		finish();
	}
	
	/**
	 * 右边的筛选条件
	 */
	private void showRightTitleBar() {
		LayoutInflater layoutInflater = LayoutInflater.from(this);
		// The popup has two rows: llSearch clears the filter and llMore opens the search screen.
		View transOutInTop = layoutInflater.inflate(R.layout.filter_temp_tuijian_main_more1, null);
		LinearLayout llSearch = (LinearLayout) transOutInTop.findViewById(R.id.ll_xiegenjin);
		TextView tv1 = (TextView)transOutInTop.findViewById(R.id.tv1);
		tv1.setText("清除筛选");
		LinearLayout llMore = (LinearLayout) transOutInTop.findViewById(R.id.ll_saoma);
		TextView tv2 = (TextView)transOutInTop.findViewById(R.id.tv2);
		tv2.setText("更多筛选");
		OnClickListener click=new OnClickListener() {

			@Override
			public void onClick(View view) {
				// Clear nulls the three filter fields and broadcasts. More starts
				// SearchDaiKanActivity with request code 2 and the current filter values. Both
				// paths then dismiss the popup.
				if(view==llSearch){
					mStartDate = null;
					mEndDate = null;
					mPhone = null;
					
					Intent data = new Intent();
					data.setAction(BrokerBroadcast.ACTION_CLEAN_CONDITION);
					sendBroadcast(data);
				}else if(view==llMore){
					SearchDaiKanActivity.search(XbDaiKanActivity.this,2, mStartDate, mEndDate, mPhone);
				}
				mPopupWindow.dismiss();
			}
		};
		llSearch.setOnClickListener(click);
		llMore.setOnClickListener(click);

		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		int width = wm.getDefaultDisplay().getWidth();
		int height = wm.getDefaultDisplay().getHeight();
		// A 10 dp margin, used as the gap below the title bar and as the inset from the right.
		int pix = LocalDisplay.dp2px(10);

		// The popup is one third of the screen wide; the true argument makes it focusable.
		mPopupWindow = new PopupWindow(transOutInTop, width/3 , LayoutParams.WRAP_CONTENT, true);
		// 设置背景才可以点击区域外关闭窗口
		mPopupWindow.setTouchable(true);
		mPopupWindow.setOutsideTouchable(true);

		mPopupWindow.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
		// The x offset is measured from titleBar's left edge. For a 1080 px screen with pix 30,
		// the width is 360 and the offset is 360*2-30=690, so the popup spans 690..1050.
		mPopupWindow.showAsDropDown(titleBar, width/3*2-pix, pix);
		mPopupWindow.setOnDismissListener(new OnDismissListener() {

			@Override
			public void onDismiss() {
				mPopupWindow.dismiss();
			}
		});
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
			Object value = data.getExtras().get("Selected");
			if (value != null && value instanceof SyAutomaticHouseRepository) {
				SyCityVm city = (SyCityVm) data.getExtras().get("City");
				SyAutomaticHouseRepository select = (SyAutomaticHouseRepository) value;
			}
		} else if (requestCode == 2 && resultCode == Activity.RESULT_OK) {
			// Request code 2 matches the SearchDaiKanActivity call. Storing the results in the
			// statics lets the next "more" tap open the search screen with them filled in.
			mStartDate = (Calendar) data.getSerializableExtra("StartDate");
			mEndDate = (Calendar) data.getSerializableExtra("EndDate");
			mPhone = data.getStringExtra("Phone");
		}
	}
}
