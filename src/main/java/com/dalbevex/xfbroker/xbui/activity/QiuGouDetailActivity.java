/*
 * Shows the detail screen for one purchase request. The launcher passes My, Id, name and PId as
 * extras, and onCreate copies them into fields and into the ViewCustomerInfo preferences before it
 * hosts a QiuGouFragment and fills the title bar. getData asks OpenApi.NewHouseSalesDemandDetail
 * for the record by Id and keeps the parsed QGListContentVm in mNewHouseDemand. The right title
 * button opens a drop-down menu whose entries start follow-up screens keyed by id (one also gets
 * PId), and the first entry passes on the fetched record.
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
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.RelativeLayout;
import android.widget.TextView;

import in.srain.cube.util.LocalDisplay;
import com.dalbevex.api.ApiBaseReturn;
import com.dalbevex.api.ApiInputParams;
import com.dalbevex.api.OpenApi;
import com.dalbevex.api.bean.QGListContentVm;
import com.dalbevex.xfbroker.R;
import com.dalbevex.xfbroker.api.ApiResponseBase;
import com.dalbevex.xfbroker.ui.activity.FaGuangBoActivity;
import com.dalbevex.xfbroker.xbui.fragment.QiuGouFragment;

public class QiuGouDetailActivity extends FragmentActivity {
	/**
	 * Only a response with status code 1 sets this, so it stays null until then; the first menu
	 * entry passes whatever it holds at the moment of the tap.
	 */
	private QGListContentVm mNewHouseDemand;
	/**
	 * Holds the request in flight so that the next getData call can cancel it before it starts
	 * another.
	 */
	private ApiResponseBase mApiResponseBase;
	private int My = 1;
	private String id = "";
	private String name = "";
	private String PId;
	private RelativeLayout titleBar;
	private Button btnRight;
	private ImageButton btnLeftl;
	private TextView tv_title, btn_titlebar_right;
	private PopupWindow mPopupWindow;

	/**
	 * The overloads add extras cumulatively; onCreate reads any extra that was not supplied as its
	 * default, which is 1 for My and null for the strings.
	 */
	public static void show(Activity activity) {
		Intent intent = new Intent(activity, QiuGouDetailActivity.class);
		activity.startActivity(intent);
	}

	public static void show(Activity activity, int My, String Id) {
		Intent intent = new Intent(activity, QiuGouDetailActivity.class);
		intent.putExtra("My", My);
		intent.putExtra("Id", Id);
		activity.startActivity(intent);
	}

	public static void show(Activity activity, int My, String Id, String name) {
		Intent intent = new Intent(activity, QiuGouDetailActivity.class);
		intent.putExtra("My", My);
		intent.putExtra("Id", Id);
		intent.putExtra("name", name);
		activity.startActivity(intent);
	}

	public static void show(Activity activity, int My, String Id, String name,
			String PId) {
		Intent intent = new Intent(activity, QiuGouDetailActivity.class);
		intent.putExtra("My", My);
		intent.putExtra("Id", Id);
		intent.putExtra("name", name);
		intent.putExtra("PId", PId);
		activity.startActivity(intent);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		My = intent.getIntExtra("My", 1);
		id = intent.getStringExtra("Id");
		name = intent.getStringExtra("name");
		// Concatenating with an empty string turns a missing PId extra into the text "null", so
		// PId is never null after this line.
		PId = ""+intent.getStringExtra("PId");
		// commit writes synchronously, so id, My and PId are stored before the fragment below is
		// added.
		SharedPreferences share = getSharedPreferences("ViewCustomerInfo", MODE_PRIVATE);
		share.edit().putString("id", id).putInt("My", My)
				.putString("PId", PId).commit();
		setContentView(R.layout.xb_kerenguanli_title);
		FragmentManager fm = getSupportFragmentManager();
		if (savedInstanceState == null) {
			FragmentTransaction ft = fm.beginTransaction();
			// A new QiuGouFragment is added into fragment_container on a fresh start; a recreated
			// activity keeps its restored one.
			ft.add(R.id.fragment_container, new QiuGouFragment());
			ft.commit();
		}
		init();
		getData(true);
	}

	@Override
	public void onStart() {
		super.onStart();
		// On first launch onStart follows onCreate, so this call cancels the request started there
		// through mApiResponseBase; it also reloads the record each time the screen comes back to
		// the foreground.
		getData(true);
	}

	private void init() {
		titleBar = (RelativeLayout) findViewById(R.id.titlebar);

		btnLeftl = (ImageButton) findViewById(R.id.btn_titlebar_left);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText(name);
		btnLeftl.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		btnRight = (Button) findViewById(R.id.btn_titlebar_right);
		btnRight.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showRightTitleBar();
			}
		});
	}

	/**
	 * hasLoadingDialog goes to OpenApi unchanged. A failed call, a null response or any status
	 * code other than 1 leaves mNewHouseDemand as it was.
	 */
	protected void getData(boolean hasLoadingDialog) {
		ApiInputParams _InputParams = new ApiInputParams();
		_InputParams.put("Id", id);
		if (mApiResponseBase != null)
			mApiResponseBase.cancel();
		mApiResponseBase = new ApiResponseBase() {

			@Override
			public void onResponse(boolean isOk, ApiBaseReturn response) {
				if (isOk && response != null) {
					if (response.getStatusCode() == 1) {
						mNewHouseDemand = (QGListContentVm) response
								.fromExtend(QGListContentVm.class);
					}
				}
			}
		};
		OpenApi.NewHouseSalesDemandDetail(_InputParams, hasLoadingDialog,
				mApiResponseBase);
	}

	/**
	 * Builds a new popup on every tap. A single listener serves all five entries by comparing the
	 * clicked view, and it dismisses the popup after any of them.
	 */
	private void showRightTitleBar() {
		View contentView = LayoutInflater.from(this).inflate(
				R.layout.filter_temp_qiugou, null);
		final LinearLayout llSearch = (LinearLayout) contentView
				.findViewById(R.id.ll_xiegenjin);
		final LinearLayout llMore = (LinearLayout) contentView
				.findViewById(R.id.ll_saoma);
		final LinearLayout llDaoFang = (LinearLayout) contentView
				.findViewById(R.id.ll_daofang);
		final LinearLayout llRenChou = (LinearLayout) contentView
				.findViewById(R.id.ll_addRenChou);
		final LinearLayout llDingGou = (LinearLayout) contentView
				.findViewById(R.id.ll_addDingGou);
		OnClickListener click = new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (v == llSearch) {
					AddQiuGouDetailActivity.show(QiuGouDetailActivity.this, 2,
							mNewHouseDemand);
				} else if (v == llMore) {
					FaGuangBoActivity.followBaoBei(QiuGouDetailActivity.this,
							id);
				} else if (v == llDaoFang) {
					AddQGDaoFangActivity.show(QiuGouDetailActivity.this,
							id, PId, false);
				} else if (v == llRenChou) {
					// The last argument tells the two entries apart: 1 for ll_addRenChou and 2 for
					// ll_addDingGou.
					XbJYEditXinXiActivity.show(QiuGouDetailActivity.this, id, 2, 1);
				} else if (v == llDingGou) {
					XbJYEditXinXiActivity.show(QiuGouDetailActivity.this, id, 2, 2);
				}
				mPopupWindow.dismiss();
			}
		};
		llSearch.setOnClickListener(click);
		llMore.setOnClickListener(click);
		llDaoFang.setOnClickListener(click);
		llRenChou.setOnClickListener(click);
		llDingGou.setOnClickListener(click);
		// 屏幕宽度
		WindowManager wm = (WindowManager) this
				.getSystemService(Context.WINDOW_SERVICE);
		int width = wm.getDefaultDisplay().getWidth();
		int height = wm.getDefaultDisplay().getHeight();
		int margin = LocalDisplay.dp2px(10);
		// The popup is a third of the screen wide; for example, a 1080-pixel display gives 360
		// pixels.
		mPopupWindow = new PopupWindow(contentView, width / (3),
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		mPopupWindow.setTouchable(true);
		mPopupWindow.setOutsideTouchable(true);
		// PopupWindow reacts to outside touches only when it has a background, so it gets an empty
		// bitmap drawable.
		mPopupWindow.setBackgroundDrawable(new BitmapDrawable(
				getResources(), (Bitmap) null));
		// Integer division happens first, so for a width of 1000 the x offset is 333 * 2 = 666
		// minus the pixel size of 10dp, which puts the popup over the right third, pulled inward.
		// The y offset drops it 10dp below the title bar.
		mPopupWindow.showAsDropDown(titleBar, width / (3) * 2 - margin, margin);
		mPopupWindow.setOnDismissListener(new OnDismissListener() {

			@Override
			public void onDismiss() {
				mPopupWindow.dismiss();
			}
		});
	}
}
