/*
 * Hosts an XSTuiJianFragment under a title bar that has a back button and a right-hand action
 * sending the static Id to TuiJianHandleActivity.verifyDemand. The one-argument show clears Id,
 * and the two-argument show sets it and also stores it under key "id" in the private preferences
 * file NewHouseDemandInfoId. Static getId and setId expose the same field to other code. The
 * fragment is added only when the container holds none.
 */
package com.dalbevex.xfbroker.xbui.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dalbevex.api.bean.SyViewNewHouseDemandInfo;
import com.dalbevex.xfbroker.R;
import com.dalbevex.xfbroker.api.ApiResponseBase;
import com.dalbevex.xfbroker.xbui.fragment.XSTuiJianFragment;

public class XSTuiJianListActivity extends FragmentActivity{
	
	private ImageButton btnLeft;
    private TextView btnRight;
	private TextView tvTitle;
	private ApiResponseBase mApiResponseBase;
	private PopupWindow mPopupWindow;
	private SyViewNewHouseDemandInfo mNewHouseDemand;
    private LinearLayout mRootHolder;
    /**
     * Shared by every instance. A later show or setId call changes what an already open instance
     * sends.
     */
    private static String Id;
    
	public static void show(Activity activty){
		Intent intent = new Intent(activty,XSTuiJianListActivity.class);
		activty.startActivity(intent);
		// Cleared after startActivity. This touches only the static field, not the saved
		// preference.
		Id = null;
	}
	public static void show(Activity activty,String id){
		Intent intent = new Intent(activty,XSTuiJianListActivity.class);
		activty.startActivity(intent);
        SharedPreferences mPref = activty.getSharedPreferences("NewHouseDemandInfoId", Activity.MODE_PRIVATE);
        // commit writes synchronously on the calling thread.
        mPref.edit().putString("id", id).commit();
		Id = id;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.xb_xs_title);
		init();
		FragmentManager fm = getSupportFragmentManager();
		// A fragment restored after recreation is kept; no second one is added over it.
		if (fm.findFragmentById(R.id.fragment_container) == null) {
			FragmentTransaction ft = fm.beginTransaction();
			ft.add(R.id.fragment_container, new XSTuiJianFragment());
			ft.commit();
		}
	}
	private void init() {
		tvTitle = (TextView) findViewById(R.id.tv_title);
		btnLeft = (ImageButton) findViewById(R.id.btn_titlebar_left);
        btnRight= (TextView) findViewById(R.id.btn_titlebar_right);
        
		tvTitle.setText("推荐");
		btnLeft.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		btnRight.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// Sends whatever Id holds at tap time, which can be null after the one-argument
				// show.
				TuiJianHandleActivity.verifyDemand(XSTuiJianListActivity.this, Id);
			}
		});
	}
	/**
	 * These static accessors let other code read or replace the Id that the right button passes
	 * on.
	 */
	public static String getId() {
		return Id;
	}
	public static void setId(String id) {
		Id = id;
	}
}
