/*
 * Shows one kind of order list, chosen by a type from 1 to 6 that sets the title, with a single
 * XbDingDanFragment in the container. The type travels two ways: as the intent extra "type" and in
 * the public static Uid. getUid re-reads the extra, defaulting to 1, and writes it back into Uid.
 * The right title button is hidden, so its search-screen action is not reachable by tap.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalbevex.xfbroker.R;
import com.dalbevex.xfbroker.broadcast.BrokerBroadcast;
import com.dalbevex.xfbroker.ui.view.PtrlListContent;
import com.dalbevex.xfbroker.xbui.fragment.XbDingDanFragment;

/**
 * com.dalbevex.xfbroker.xbui.activity
 * 各种订单列表
 *
 */
public class XbDingDanActivity extends FragmentActivity implements OnClickListener {

	private ImageButton btnLeft;
	private TextView btnRight;
	private TextView tvTilt;
	private RelativeLayout titleBar;
	private PtrlListContent mPtrlContent;
	private BroadcastReceiver mReceiver;
	/**
	 * Public and static, so other code can read the current list type. show(Context, int) sets it,
	 * and every getUid call overwrites it from the intent.
	 */
	public static  int  Uid=1 ;

	/**
	 * Starts without the "type" extra, so getUid yields 1 and the title is the trade order list.
	 */
	public static void show(Context context) {
		Intent i = new Intent(context, XbDingDanActivity.class);
		context.startActivity(i);
	}
	/**
	 * @param context
	 * @param type 1:交易订单列表, 2:预约认筹列表, 3:定购列表, 4:合同签约, 5:成交报告, 6:售后
	 */
	public static void show(Context context, int type) {
		Uid=type;
		Intent i = new Intent(context, XbDingDanActivity.class);
		i.putExtra("type", type);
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
		tvTilt=(TextView)findViewById(R.id.tvTitle);
		// A type outside 1..6 matches no case and leaves the title from the layout.
		switch (getUid()){
			case  1:
				tvTilt.setText("交易订单列表");
				break;
			case  2:
				tvTilt.setText("预约认筹列表");
				break;
			case  3:
				tvTilt.setText("定购列表");
				break;
			case  4:
				tvTilt.setText("合同签约列表");
				break;
			case  5:
				tvTilt.setText("成交报告列表");
				break;
			case  6:
				tvTilt.setText("售后列表");
				break;

		}
		titleBar = (RelativeLayout) findViewById(R.id.titlebar);
		btnLeft = (ImageButton) findViewById(R.id.btn_titlebar_left);
		btnRight = (TextView) findViewById(R.id.btn_titlebar_right);
		btnRight.setText("筛选");
		btnRight.setVisibility(View.GONE);
		btnLeft.setOnClickListener(this);
		btnRight.setOnClickListener(this);

		// 切换fragment的代码
		Fragment WoTuiJian = new XbDingDanFragment();
		FragmentManager fragmentManager =getSupportFragmentManager();
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
		if (fragmentManager.findFragmentById(R.id.fragment_container) == null) {
			fragmentTransaction.add(R.id.fragment_container,WoTuiJian);
			fragmentTransaction.commit();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		if(v==btnLeft){
			finish();
		}else if (v == btnRight) {
			XbJiaoYiSearchActivity.show(this);
		}
	}
	
	/**
	 * Builds a receiver whose onReceive only reads the action. This method does not register it.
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

	public int getUid() {
		// Falls back to 1 when the extra is absent, as with show(Context). The result also
		// replaces the static Uid.
		Uid=getIntent().getIntExtra("type", 1);
		return Uid;
	}

	@Override
	public void onBackPressed() {
		finish();
	}
	
}
