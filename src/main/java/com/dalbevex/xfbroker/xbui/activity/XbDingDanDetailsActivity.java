/*
 * Shows the details of one order: a fixed title and a single XbDingDanDetailsFragment in the
 * container. The order id is passed through the static Id, set by show(Context, String) before the
 * activity starts, not through an intent extra. show(Context) leaves Id at whatever value it last
 * had. The right title button opens a ChuLiDialog anchored under the title row, and a non-empty
 * result is shown as a toast.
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalbevex.xfbroker.R;
import com.dalbevex.xfbroker.broadcast.BrokerBroadcast;
import com.dalbevex.xfbroker.ui.UiHelper;
import com.dalbevex.xfbroker.ui.view.PtrlListContent;
import com.dalbevex.xfbroker.xbui.dialog.ChuLiDialog;
import com.dalbevex.xfbroker.xbui.fragment.XbDingDanDetailsFragment;

/**
 * com.dalbevex.xfbroker.xbui.activity
 * 各种订单列表的详情
 */
public class XbDingDanDetailsActivity extends FragmentActivity implements OnClickListener {

	private ImageButton btnLeft;
	private TextView btnRight;
	private TextView tvTilt;
	private RelativeLayout titleBar;
	private LinearLayout lltitle;
	private PtrlListContent mPtrlContent;
	private BroadcastReceiver mReceiver;
	private String  Uid="" ;
	/**
	 * Static and public, so the id is visible to other code once show(Context, String) sets it. It
	 * keeps its value across launches until set again.
	 */
	public static String Id = "";

	public static void show(Context context) {
		Intent i = new Intent(context, XbDingDanDetailsActivity.class);
		context.startActivity(i);
	}

	public static void show(Context context, String id) {
		// Assigned before startActivity, so the value is in place by the time the new screen is
		// created.
		Id = id;
		Intent i = new Intent(context, XbDingDanDetailsActivity.class);
		context.startActivity(i);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.xb_dingdan_titlebar);
		setView();// 设置UI
	}

	/**
	 * 设置UI
	 */
	private void setView() {
		titleBar = (RelativeLayout) findViewById(R.id.titlebar);
		lltitle = (LinearLayout) findViewById(R.id.ll_title);
		btnLeft = (ImageButton) findViewById(R.id.btn_titlebar_left);
		btnRight = (TextView) findViewById(R.id.btn_titlebar_right);
		tvTilt=(TextView)findViewById(R.id.tvTitle);
		tvTilt.setText("交易订单"); 
		btnLeft.setOnClickListener(this);
		btnRight.setOnClickListener(this);
		// Created on every call but added only when the container is empty, so a fragment restored
		// after recreation is kept.
		Fragment WoTuiJian = new XbDingDanDetailsFragment();
		FragmentManager fragmentManager =getSupportFragmentManager();
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
		// A fragment restored after recreation is kept; no second one is added over it.
		if (fragmentManager.findFragmentById(R.id.fragment_container) == null) {
			fragmentTransaction.add(R.id.fragment_container,WoTuiJian);
			fragmentTransaction.commit();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	private void showChuLiSelector(){
		ChuLiDialog dlg = new ChuLiDialog();
		// The dialog is positioned against the title row lltitle, with the two int arguments
		// passed as 1 and 1.
		dlg.setAnchor(lltitle,1, 1);
		dlg.setOnChuLiListener(new ChuLiDialog.chuLiListener() {
			@Override
			public void onChuLi(String result) {
				// A null or empty result produces no toast; any other text is shown as is.
				if(result !=null && !"".equals(result)){
					UiHelper.showToast(XbDingDanDetailsActivity.this, result);
				}
			}
		});
		// Uses the platform fragment manager from getFragmentManager, not the support one that
		// holds the details fragment.
		dlg.showDlg(this.getFragmentManager());
	}

	@Override
	public void onClick(View v) {
		if(v==btnLeft){
			finish();
		}else if (v == btnRight) {
			showChuLiSelector();
		}
	}
	
	/**
	 * Builds a receiver whose onReceive only reads the action. It is never registered here.
	 */
	private void registBroadcast() {
		if (mReceiver == null) {
			mReceiver = new BroadcastReceiver() {

				@Override
				public void onReceive(Context context, Intent intent) {
					String action = intent.getAction();
				}
			};
		}
	}

	private void unregistBroadcast() {
		if (mReceiver != null) {
			BrokerBroadcast.unregistBroadcastReceiver(mReceiver);
			mReceiver = null;
		}
	}

	public String getUid() {
		return Uid;
	}

	@Override
	public void onBackPressed() {
		finish();
	}
}
