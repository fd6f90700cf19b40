/*
 * Shows a customer-management screen: a custom title bar above a container that holds a
 * KeRenGuanLiActivity fragment. Each static show overload starts this activity, putting as many of
 * the "My", "Id" and "name" extras as it takes. onCreate reads the extras back and stores id and
 * My in the "ViewCustomerInfo" preferences. It then inflates the layout, adds the fragment and
 * calls init to wire the title bar. The right title-bar button opens a small popup anchored below
 * the title bar.
 */
package com.dalbevex.xfbroker.xbui.activity;

import android.app.Activity;
import android.content.Context;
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
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import in.srain.cube.util.LocalDisplay;
import com.dalbevex.xfbroker.R;

public class KeRenGLActivity extends FragmentActivity {

	private ImageButton btnLeftl;// 取消
	private Button btnRight;
	private TextView btn_titlebar_right;// 除确定的按钮
	private TextView tv_title;
	// ---筛选框----
	private RelativeLayout titleBar;
	private PopupWindow mPopupWindow;
	/**
	 * Starts at 1, the same default getIntExtra uses, so the one-argument show leaves it at 1.
	 */
	private int My = 1;
	private String id = "";
	private String name = "";

	public static void show(Activity activty) {
		Intent intent = new Intent(activty, KeRenGLActivity.class);
		activty.startActivity(intent);
	}

	public static void show(Activity activity, int my, String id) {
		Intent intent = new Intent(activity, KeRenGLActivity.class);
		intent.putExtra("My", my);
		intent.putExtra("Id", id);
		activity.startActivity(intent);
	}

	public static void show(Activity activity, int my, String id, String name) {
		Intent intent = new Intent(activity, KeRenGLActivity.class);
		intent.putExtra("My", my);
		intent.putExtra("Id", id);
		intent.putExtra("name", name);
		activity.startActivity(intent);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		My = intent.getIntExtra("My", 1);
		// getStringExtra returns null for an absent extra, so id is null after show(Activity), and
		// name is null unless the four-argument overload was used.
		id = intent.getStringExtra("Id");
		name = intent.getStringExtra("name");

		SharedPreferences sp = getSharedPreferences("ViewCustomerInfo",
				MODE_PRIVATE);
		// commit writes synchronously, so both values are stored before the layout is set and the
		// fragment transaction runs.
		sp.edit().putString("id", id).putInt("My", My).commit();
		setContentView(R.layout.xb_kerenguanli_title);
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction transaction = fm.beginTransaction();
		// Added only on the first onCreate; after recreation the restored fragment stays in the
		// container.
		if (savedInstanceState == null) {
			transaction.add(R.id.fragment_container, new KeRenGuanLiActivity());
		}
		// Commits even when nothing was added on recreation; the transaction is then empty.
		transaction.commit();

		// Must come after setContentView, because init looks up views in that layout.
		init();
	}

	private void init() {
		titleBar = (RelativeLayout) findViewById(R.id.titlebar);

		btnLeftl = (ImageButton) findViewById(R.id.btn_titlebar_left);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText(name);

		btnLeftl.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		btnRight = (Button) findViewById(R.id.btn_titlebar_right);
		btnRight.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showRightTitleBar();
			}
		});

	}

	// 顶部筛选布局
	private void showRightTitleBar() {
		// A new content view and PopupWindow are built on every click, and mPopupWindow is
		// overwritten to point at the latest one.
		View contentView = LayoutInflater.from(KeRenGLActivity.this).inflate(
				R.layout.filter_temp_tuijian_main_more1, null);
		final LinearLayout llSearch = (LinearLayout) contentView
				.findViewById(R.id.ll_xiegenjin);
		final LinearLayout llMore = (LinearLayout) contentView
				.findViewById(R.id.ll_saoma);
		View.OnClickListener click = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (v == llSearch) {

				} else if (v == llMore) {

				}
				// Either row ends by closing the popup through mPopupWindow, which the click
				// handler reads at click time.
				mPopupWindow.dismiss();
			}
		};
		llSearch.setOnClickListener(click);
		llMore.setOnClickListener(click);
		WindowManager wm = (WindowManager) this
				.getSystemService(Context.WINDOW_SERVICE);
		int width = wm.getDefaultDisplay().getWidth();
		wm.getDefaultDisplay().getHeight();
		// Worked example: on a 1080 px wide screen at 3x density, padding is 30, the popup is 360
		// wide and sits at x = 1080/3*2 - 30 = 690, so its right edge is 30 px from the screen
		// edge.
		int padding = LocalDisplay.dp2px(10);
		mPopupWindow = new PopupWindow(contentView, width / 3,
				LayoutParams.WRAP_CONTENT, true);
		mPopupWindow.setTouchable(true);
		mPopupWindow.setOutsideTouchable(true);
		// 设置点击窗口外边窗口消失
		mPopupWindow
				.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
		mPopupWindow.showAsDropDown(titleBar, width / 3 * 2 - padding, padding);

		mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				mPopupWindow.dismiss();
			}
		});
	}
}
