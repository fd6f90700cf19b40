/*
 * Hosts the recommendation details screen: a title bar plus an XbTuiJianDetailsFragment placed in
 * fragment_container. The demand id comes from show(Activity, String), which keeps it both in a
 * static field and in the NewHouseDemandInfoId preferences. onCreate falls back to those
 * preferences when the static field is empty. The right title button opens demand verification in
 * TuiJianHandleActivity for that id. showRightTitleBar builds a drop-down menu whose visible
 * entries follow flags on mNewHouseDemand.
 */
package com.dalbevex.xfbroker.xbui.adapter;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import in.srain.cube.util.LocalDisplay;
import com.dalbevex.api.bean.SyViewNewHouseDemandInfo;
import com.dalbevex.xfbroker.R;
import com.dalbevex.xfbroker.api.ApiResponseBase;
import com.dalbevex.xfbroker.config.BrokerConfig;
import com.dalbevex.xfbroker.ui.dialog.FenPeiShouLouYuanDialog;
import com.dalbevex.xfbroker.xbui.activity.TuiJianHandleActivity;
import com.dalbevex.xfbroker.xbui.fragment.XbTuiJianDetailsFragment;

/**
 * 推荐详情页面的  父Activity
 */
public class XbTuiJianDetailsActivity extends FragmentActivity {
	private TextView tvTitle;
	private ImageButton btnLeft;
	private TextView btnRight;

	/**
	 * Shared by every instance and set by show(Activity, String), so the most recently stored id
	 * is the one the right button uses.
	 */
	private static String Id;

	/**
	 * Sets no id, so the screen uses whatever id an earlier show(Activity, String) left in the
	 * static field or in the preferences.
	 */
	public static void show(Activity activty) {
		Intent intent = new Intent(activty, XbTuiJianDetailsActivity.class);
		activty.startActivity(intent);
	}


	public static void show(final Activity activty,String id) {
		Intent intent = new Intent(activty, XbTuiJianDetailsActivity.class);
		activty.startActivity(intent);

		SharedPreferences preferences = activty.getSharedPreferences("NewHouseDemandInfoId",MODE_PRIVATE);
		// commit writes synchronously, so the id is still stored after the process ends. onCreate
		// reads it back when the static field has been lost.
		preferences.edit().putString("id",id).commit();
		Id = id;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.xb_kerenguanli_title);
		// In a fresh process, such as after the system recreated this screen, the static Id is
		// null, so the stored id is read instead. It stays null if no id was ever stored.
		if (Id == null) {
			Id = getSharedPreferences("NewHouseDemandInfoId", MODE_PRIVATE).getString("id", null);
		}
		init();

		// The fragment is added only on first creation. On recreation the fragment manager
		// restores the fragment it had, and adding another would stack two copies.
		if (savedInstanceState == null) {
			FragmentManager fm = getSupportFragmentManager();
			//获取一个事务
			FragmentTransaction transaction = fm.beginTransaction();
			//为事务添加一个fragment
			transaction.add(R.id.fragment_container, new XbTuiJianDetailsFragment());
			// 提交一个事务
			transaction.commit();
		}


	}

	/**
	 * Must run after setContentView, because it looks up the title bar views in that layout.
	 */
	private void init() {
		tvTitle = (TextView) findViewById(R.id.tv_title);
		btnLeft = (ImageButton) findViewById(R.id.btn_titlebar_left);
		btnRight = (TextView) findViewById(R.id.btn_titlebar_right);
		//代理商 id 为 1005 或 1031 时没有推荐处理功能
		if(BrokerConfig.getInstance().getLastCompany().getId().equals("1031") || BrokerConfig.getInstance().getLastCompany().getId().equals("1005")){
			btnRight.setVisibility(View.GONE);
		}
		tvTitle.setText("推荐详情");

		btnLeft.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// Reads the static Id when tapped, which can still be null if no id was ever stored.
		btnRight.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				//不显示下拉列表，直接显示“验证需求”页面
				TuiJianHandleActivity.verifyDemand(XbTuiJianDetailsActivity.this, Id);
			}

		});

	}

	/**
	 * Created in showRightTitleBar and read by the menu listener, which closes it on any entry
	 * tap.
	 */
	private PopupWindow mPopupWindow;
	private LinearLayout mRootHolder;
	/**
	 * Controls which menu entries appear. When it is null, both the assignment entry and the
	 * priority entry are hidden.
	 */
	private SyViewNewHouseDemandInfo mNewHouseDemand;
	private ApiResponseBase mApiResponseBase;

	/**
	 * Inflates tuijian_item_btn into a focusable popup menu. Entry visibility and labels are taken
	 * from mNewHouseDemand at the moment the menu is built.
	 */
	private void showRightTitleBar() {

		View contentView = LayoutInflater.from(XbTuiJianDetailsActivity.this).inflate(R.layout.tuijian_item_btn, null);
		final LinearLayout llWriteGenJin = (LinearLayout) contentView.findViewById(R.id.ll_xiegenjin);
		final LinearLayout llSaoMa = (LinearLayout) contentView.findViewById(R.id.ll_saoma);
		final LinearLayout llErweiMa = (LinearLayout) contentView.findViewById(R.id.ll_erweima);
		final LinearLayout llFenPei = (LinearLayout) contentView.findViewById(R.id.ll_fenpei);
		final TextView tvFenPei = (TextView) contentView.findViewById(R.id.tv_fenpei);
		final LinearLayout llPriority = (LinearLayout) contentView.findViewById(R.id.ll_priority);
		final TextView tvPriority = (TextView) contentView.findViewById(R.id.tv_priority);

		if (mNewHouseDemand != null) {
			boolean sbtn = mNewHouseDemand.isSbtn(); // 销售按钮（指分配按钮）
			String sb= mNewHouseDemand.getSb();
			String sp = mNewHouseDemand.getSp();
			if (sbtn) {
				llFenPei.setVisibility(View.VISIBLE);
			} else {
				llFenPei.setVisibility(View.GONE);
			}
			// If either sb or sp is set, the entry offers reassignment instead of a first
			// assignment.
			if (sb==null && sp==null) // 首次分配
			{
				tvFenPei.setText("分配售楼员");
			} else // 表示重新分配
			{
				tvFenPei.setText("重新分配售楼员");
			}
		} else {
			llFenPei.setVisibility(View.GONE);
		}

		if (mNewHouseDemand != null) {
			// 级别按钮控制按钮是否显示，级别只显示
			boolean lbtn = mNewHouseDemand.isLbtn();

			String level = mNewHouseDemand.getLevel();
			// 没有 级别时只显示优先级
			String prioritylevel = "优先级";
			// For example, a null level shows 优先级, while level A shows 优先级  [  A  ].
			if (level == null) {
				tvPriority.setText(prioritylevel);
			} else {
				tvPriority.setText(prioritylevel + "  [  " + level + "  ]");
			}

			if (lbtn) {
				llPriority.setVisibility(View.VISIBLE);
			} else {
				llPriority.setVisibility(View.GONE);
			}
		} else {
			llPriority.setVisibility(View.GONE);
		}

		// One listener serves all five entries and closes the popup first. Only the assignment
		// entry acts, opening FenPeiShouLouYuanDialog with the demand's Hid and Id. That entry is
		// visible only when mNewHouseDemand was non-null at build time.
		View.OnClickListener listener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mPopupWindow.dismiss();
				if (v == llWriteGenJin || v == llSaoMa) {

				} else if (v == llFenPei) {
					// 售楼员分配
					FenPeiShouLouYuanDialog.fenpei(XbTuiJianDetailsActivity.this,mNewHouseDemand.getHid(),mNewHouseDemand.getId());

				} else if (v == llPriority) {

				} else if (v == llErweiMa) {

				}
			}
		};
		llWriteGenJin.setOnClickListener(listener);

		llSaoMa.setOnClickListener(listener);

		llFenPei.setOnClickListener(listener);

		llPriority.setOnClickListener(listener);

		llErweiMa.setOnClickListener(listener);

			/*
			 * 在android 各个版本中，setBackgroundDrawable 可能会有不同表现 正常情况下是用于设置某个控件的背景。
			 * 而对于 PopuWondow 来说，效果上的差别就是，给 PopuWondow 设置一个背景资源后，PopuWondow
			 * 本身会有一个默认的大小（占据整个屏幕），如果不设置，则显示根据PopuWondow中控件大小来显示，不会显示默认的大小
			 */
		// 获取屏幕宽度
		WindowManager manager = (WindowManager) getSystemService(Activity.WINDOW_SERVICE);
		int width = manager.getDefaultDisplay().getWidth();
		manager.getDefaultDisplay().getHeight();

		LocalDisplay.dp2px(10);

			// The width is two fifths of the screen, dividing before multiplying. For example,
			// 1080 px gives 1080/5 = 216, then 216*2 = 432 px. The final true makes the popup
			// focusable.
			mPopupWindow = new PopupWindow(contentView, width/5*2, ViewGroup.LayoutParams.WRAP_CONTENT, true);
			mPopupWindow.setTouchable(true);
			mPopupWindow.setOutsideTouchable(true);
			mPopupWindow.setBackgroundDrawable(new BitmapDrawable(getResources(),(Bitmap) null));

		mPopupWindow.showAsDropDown(contentView,width,0);
			mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
				@Override
				public void onDismiss() {
					mPopupWindow.dismiss();// 隐藏popupwindow
				}
			});

	}



}
