/*
 * Runs the home business tab: a grid of function buttons in titled sections, an ad banner above
 * it, and a title-bar popup for QR scanning. onCreate builds the button list and registers a
 * receiver that refreshes badge counts or rebuilds the list. The views come from getContentView,
 * and initView wires in the adapters. onStart starts a pull-to-refresh load that reaches getData,
 * stores the ad list and redraws the banner. The badge updaters write counts into the shared
 * button models and need mButtonAdapter, which initView creates.
 */
package com.dalbevex.xfbroker.ui.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import in.srain.cube.util.LocalDisplay;
import in.srain.cube.views.banner.BannerAdapter;
import in.srain.cube.views.banner.SliderBanner;
import com.dalbevex.api.ApiBaseReturn;
import com.dalbevex.api.ApiInputParams;
import com.dalbevex.api.OpenApi;
import com.dalbevex.api.bean.SyAdList;
import com.dalbevex.api.bean.SyAdVm;
import com.dalbevex.api.bean.SyCodeTuijianVm;
import com.dalbevex.ui.dialog.SyMessageDialog;
import com.dalbevex.xfbroker.BrokerApplication;
import com.dalbevex.xfbroker.R;
import com.dalbevex.xfbroker.api.ApiResponseBase;
import com.dalbevex.xfbroker.bean.SyBrokerFunction;
import com.dalbevex.xfbroker.broadcast.BrokerBroadcast;
import com.dalbevex.xfbroker.config.BaseConfig;
import com.dalbevex.xfbroker.config.BrokerConfig;
import com.dalbevex.xfbroker.db.UnReadRelatedMeDao;
import com.dalbevex.xfbroker.draft.DraftBox;
import com.dalbevex.xfbroker.service.MessageRemindTask;
import com.dalbevex.xfbroker.ui.UiHelper;
import com.dalbevex.xfbroker.ui.activity.AttendanceActivity;
import com.dalbevex.xfbroker.ui.activity.BulletinActivity;
import com.dalbevex.xfbroker.ui.activity.CaptureActivity;
import com.dalbevex.xfbroker.ui.activity.ContactsBookActivity;
import com.dalbevex.xfbroker.ui.activity.CustomerActivty;
import com.dalbevex.xfbroker.ui.activity.CustomerPoolActivity;
import com.dalbevex.xfbroker.ui.activity.DraftBoxActivity;
import com.dalbevex.xfbroker.ui.activity.GenJinActivity;
import com.dalbevex.xfbroker.ui.activity.GuangBoActivity;
import com.dalbevex.xfbroker.ui.activity.HelpActivity;
import com.dalbevex.xfbroker.ui.activity.KaoQinActivity1;
import com.dalbevex.xfbroker.ui.activity.MorCalculatorActivity;
import com.dalbevex.xfbroker.ui.activity.OutCallActivity;
import com.dalbevex.xfbroker.ui.activity.RiBaoActivity;
import com.dalbevex.xfbroker.ui.activity.SaoMaKanFangActivity;
import com.dalbevex.xfbroker.ui.activity.ShouLouGuanLiFragmentActivity;
import com.dalbevex.xfbroker.ui.activity.TaxCalculatorActivity;
import com.dalbevex.xfbroker.ui.activity.TongJiActivity;
import com.dalbevex.xfbroker.ui.activity.TuiJianFragmentActivity;
import com.dalbevex.xfbroker.ui.activity.XiKeActivity;
import com.dalbevex.xfbroker.ui.activity.XinFangBaoBeiDetailActivity;
import com.dalbevex.xfbroker.ui.activity.ZhuChangGuanLiFragmentActivity;
import com.dalbevex.xfbroker.ui.view.PtrScrollContent;
import com.dalbevex.xfbroker.util.StringUtils;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;

import java.util.ArrayList;
import java.util.List;

public class YeWuFragment extends BaseTitlebarFragment {
	private String uid;
	/**
	 * Fixed-position layout model: after updateButtonList it always holds 24 entries. Blank ""
	 * cells pad each section so the section headers, separators and white backgrounds set by
	 * position in ButtonAdapter land on the right cells.
	 */
	private List<ButtonModel> mButtons = new ArrayList<ButtonModel>();
	private HomeBannerAdapter mBannerAdapter;
	private PtrScrollContent mPtrContent;
	private SliderBanner mSliderBanner;
	private GridView mGvButtons;
	private ButtonAdapter mButtonAdapter;
	private SyAdList mAdList;
	private PopupWindow mPopupWindow;
	private BroadcastReceiver mReceiver;
	private SharedPreferences sharedPreferences;
	private SharedPreferences.Editor editor;
	private String FILE = "attendance";
	private String TAG = "HomeFragment";
	private ButtonHolder attendance_holder;
	private View attendance;
	private List<String> list = null;
	/**
	 * Request code for the CaptureActivity launch; onActivityResult acts only on this value.
	 */
	private static final int SCANNIN_GREQUEST_CODE = 2;
	final UMSocialService mController = UMServiceFactory
			.getUMSocialService("com.umeng.share");
	private boolean attend = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Captured once; the unread-count queries in the badge updaters use this broker id.
		uid = BrokerConfig.getInstance().getLastBroker().getBrokerId();
		updateButtonList();
		registBroadcast();
	}

	/**
	 * Rebuilds the list from scratch, so any badges set earlier are reset to 0 until an updater
	 * runs again. Optional buttons are offset by blank cells so every section keeps the same size
	 * whichever flags are set.
	 */
	private void updateButtonList() {
		BaseConfig baseConfig = BaseConfig.getInstance();
		SyBrokerFunction brokerFunction = SyBrokerFunction.getInstance();
		mButtons.clear();
		// 客户关系
		mButtons.add(new ButtonModel(R.drawable.group_keren,
				R.drawable.group_keren, "客人管理"));
		mButtons.add(new ButtonModel(R.drawable.group_tuijianlishi,
				R.drawable.group_tuijianlishi, "推荐历史"));
		mButtons.add(new ButtonModel(R.drawable.group_zhuchangguanli,
				R.drawable.group_zhuchangguanli, "驻场管理"));
		mButtons.add(new ButtonModel(R.drawable.group_shoulouguanli,
				R.drawable.group_shoulouguanli, "售楼管理"));

		// 公司
		if (baseConfig != null
				&& baseConfig.getIsBrokerWashUser(BrokerConfig.getInstance()
						.getLastBroker().getBrokerId())) {
			mButtons.add(new ButtonModel(R.drawable.group_gongsixike,
					R.drawable.group_gongsixike, "公司洗客"));
		}
		mButtons.add(new ButtonModel(R.drawable.group_tongji,
				R.drawable.group_tongji, "统计"));
		mButtons.add(new ButtonModel(R.drawable.group_gonggongkerenchi,
				R.drawable.group_gonggongkerenchi, "公共客人池"));

		// With the wash-user button, positions 4-7 are 公司洗客, 统计, 公共客人池 and a blank, giving size 8.
		// Without it they are 统计, 公共客人池 and a blank, giving size 7, so the check below adds a
		// second blank to reach 8.
		mButtons.add(new ButtonModel(R.drawable.dot_button_null,
				R.drawable.kongbai, ""));
		if (mButtons.size() == 7) {
			mButtons.add(new ButtonModel(R.drawable.dot_button_null,
					R.drawable.kongbai, ""));
		}
		// 其他
		mButtons.add(new ButtonModel(R.drawable.group_genjin,
				R.drawable.group_genjin, "最新跟进"));
		if (brokerFunction != null
				&& brokerFunction.isAddressBookPermissions()) {
			mButtons.add(new ButtonModel(R.drawable.group_tongxunlu,
					R.drawable.group_tongxunlu, "通讯录"));
		}

		mButtons.add(new ButtonModel(R.drawable.group_gonggao,
				R.drawable.group_gonggao, "公告"));
		mButtons.add(new ButtonModel(R.drawable.group_xuetang,
				R.drawable.group_xuetang, "学堂"));
		// Without 通讯录 this section stops at 11 entries, so one blank brings it to 12. With it the
		// size is already 12 and nothing is added.
		if (mButtons.size() == 11) {
			mButtons.add(new ButtonModel(R.drawable.dot_button_null,
					R.drawable.kongbai, ""));
		}
		// 工具
		mButtons.add(new ButtonModel(R.drawable.group_guangbo,
				R.drawable.group_guangbo, "广播"));

		mButtons.add(new ButtonModel(R.drawable.group_caogaoxiang,
				R.drawable.group_caogaoxiang, "草稿箱"));
		mButtons.add(new ButtonModel(R.drawable.group_kaoqin,
				R.drawable.group_kaoqin, "考勤"));
		mButtons.add(new ButtonModel(R.drawable.group_kaoqin,
				R.drawable.group_kaoqin, "新版考勤"));
		mButtons.add(new ButtonModel(R.drawable.group_ribao,
				R.drawable.group_ribao, "工作日报"));
		// Position 17 is filled either way, as 外呼 or a blank, so the tool section and the 24-entry
		// total do not shift.
		if (BrokerConfig.getInstance().getLastBroker() != null
				&& BrokerConfig.getInstance().getLastBroker()
						.isOpenYunTongXun()) {
			mButtons.add(new ButtonModel(R.drawable.waihu, R.drawable.kongbai,
					"外呼"));
		} else {
			mButtons.add(new ButtonModel(R.drawable.dot_button_null,
					R.drawable.kongbai, ""));
		}
		// Positions 18 and 19, then 22 and 23 below, are blanks. The calculators sit at 20 and 21,
		// where ButtonAdapter shows the 工具栏 header.
		mButtons.add(new ButtonModel(R.drawable.dot_button_null,
				R.drawable.kongbai, ""));
		mButtons.add(new ButtonModel(R.drawable.dot_button_null,
				R.drawable.kongbai, ""));

		mButtons.add(new ButtonModel(R.drawable.fangdaijisuanqi,
				R.drawable.fangdaijisuanqi, "房贷计算器"));

		mButtons.add(new ButtonModel(R.drawable.shuifeijisuanqi,
				R.drawable.shuifeijisuanqi, "税费计算器"));
		mButtons.add(new ButtonModel(R.drawable.dot_button_null,
				R.drawable.kongbai, ""));
		mButtons.add(new ButtonModel(R.drawable.dot_button_null,
				R.drawable.kongbai, ""));
	}

	/**
	 * Pairs with the registration done in onCreate, so the receiver is released before the
	 * fragment goes away.
	 */
	@Override
	public void onDestroy() {
		unregistBroadcast();
		super.onDestroy();
	}

	@Override
	public void onStart() {
		super.onStart();
		// Starts the first page load of the pull-to-refresh wrapper, passing the login and network
		// check result as its first argument. The wrapper's getPage override routes the load into
		// getData.
		mPtrContent.loadInitialPage(
				BrokerApplication.checkLoginAndNetwork(false), false);
	}

	@Override
	public void onResume() {
		// Badges are re-read on every resume because drafts and read state can change while other
		// screens are in front.
		super.onResume();
		updateDraftBoxBadge();
		updateGuangBoBadge();
		updateBulletinBadge();
		updateNewHouseDemandBadge();
	}

	@Override
	protected int getTitlebarResId() {
		return R.layout.titlebar_yewu;
	}

	@Override
	protected void onRightButtonClick() {
		showRightTitleBar();
	}

	@Override
	protected void initView() {
		if (BrokerConfig.getInstance().getLastCompany() != null) {
			setTitle(BrokerConfig.getInstance().getLastCompany().getAppName());
		}

		mBtnLeft.setVisibility(View.GONE);
		mBtnRight.setVisibility(View.VISIBLE);

		// banner
		int bannHeight = (int) (LocalDisplay.SCREEN_WIDTH_PIXELS * 0.5);
		// Banner height is half the screen width, e.g. 1080 px wide gives 540 px.
		ViewGroup.LayoutParams lp = mSliderBanner.getLayoutParams();
		lp.height = bannHeight;
		mSliderBanner.setLayoutParams(lp);
		mBannerAdapter = new HomeBannerAdapter();
		mSliderBanner.setAdapter(mBannerAdapter);

		// gv
		int gvHeight = LocalDisplay.dp2px(130f) * 6;
		// Grid height is fixed at six rows of 130dp, which fits the 24 cells at four per row (e.g.
		// 390 px × 6 = 2340 px at density 3).
		lp = mGvButtons.getLayoutParams();
		lp.height = gvHeight;
		mGvButtons.setLayoutParams(lp);
		mButtonAdapter = new ButtonAdapter();
		mGvButtons.setAdapter(mButtonAdapter);
		mGvButtons
				.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// Dispatch goes by label, so these strings must match updateButtonList
						// exactly. Blank "" cells match no branch and do nothing.
						if (position < mButtons.size()) {
							ButtonModel buttonModel = mButtons.get(position);
							if (buttonModel.name.equals("客人管理")) {
								// 客人管理
								CustomerActivty.show(getActivity());
							} else if (buttonModel.name.equals("推荐历史")) {
								// 推荐列表
								TuiJianFragmentActivity.show(getActivity());
							} else if (buttonModel.name.equals("驻场管理")) {
								// 驻场管理
								ZhuChangGuanLiFragmentActivity
										.show(getActivity());
							} else if (buttonModel.name.equals("售楼管理")) {
								// 售楼管理
								ShouLouGuanLiFragmentActivity
										.show(getActivity());
							} else if (buttonModel.name.equals("公司洗客")) {
								// 公司洗客
								XiKeActivity.show(getActivity());
							} else if (buttonModel.name.equals("统计")) {
								// 统计
								TongJiActivity.show(getActivity());
							} else if (buttonModel.name.equals("公共客人池")) {
								// 公客池
								CustomerPoolActivity.show(getActivity());
							} else if (buttonModel.name.equals("最新跟进")) {
								// 最新跟进
								GenJinActivity.show(getActivity());
							} else if (buttonModel.name.equals("通讯录")) {
								// 通讯录
								ContactsBookActivity.show(getActivity());
							} else if (buttonModel.name.equals("公告")) {
								// 公告
								BulletinActivity.show(getActivity());
							} else if (buttonModel.name.equals("学堂")) {
								// 学堂
								HelpActivity.show(getActivity());
							} else if (buttonModel.name.equals("广播")) {
								// 广播
								GuangBoActivity.show(getActivity());
							} else if (buttonModel.name.equals("草稿箱")) {
								// 草稿箱
								DraftBoxActivity.showDraftBox(getActivity());
							} else if (buttonModel.name.equals("考勤")) {
								// 考勤
								AttendanceActivity.show(getActivity());
							} else if (buttonModel.name.equals("工作日报")) {
								// 日报
								RiBaoActivity.show(getActivity());
							} else if (buttonModel.name.equals("房贷计算器")) {// 房贷计算器
								MorCalculatorActivity.show(getActivity());
							} else if (buttonModel.name.equals("税费计算器")) {
								// 税费计算器
								TaxCalculatorActivity.show(getActivity());
							} else if (buttonModel.name.equals("新版考勤")) {
								// 新版考勤
								KaoQinActivity1.show(getActivity());
							} else if (buttonModel.name.equals("外呼")) {
								// 外呼
								OutCallActivity.show(getActivity());

							}
						}
					}
				});
		updateDraftBoxBadge();
	}

	/**
	 * Builds a new popup on each title-bar click, offering scan-a-building and scan-a-visit.
	 * Either choice dismisses the popup before starting its action.
	 */
	private void showRightTitleBar() {
		View contentView = LayoutInflater.from(getActivity()).inflate(
				R.layout.filter_temp_yewu, null);
		final LinearLayout llSaoMakanFang = (LinearLayout) contentView
				.findViewById(R.id.ll_saomakanfang);
		final LinearLayout llSaoMaDaoFang = (LinearLayout) contentView
				.findViewById(R.id.ll_saomadaofang);

		View.OnClickListener listener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (v == llSaoMakanFang) {
					// 扫码楼盘
					mPopupWindow.dismiss();
					SaoMaKanFangActivity.show(getActivity());
				} else if (v == llSaoMaDaoFang) {
					// 扫码到访
					mPopupWindow.dismiss();
					scan();
				}
			}
		};
		llSaoMakanFang.setOnClickListener(listener);
		llSaoMaDaoFang.setOnClickListener(listener);

		// 拿到屏幕宽高
		WindowManager wm = (WindowManager) getActivity().getSystemService(
				Context.WINDOW_SERVICE);
		int width = wm.getDefaultDisplay().getWidth();
		int height = wm.getDefaultDisplay().getHeight();

		int px = LocalDisplay.dp2px(10f);
		// Width is two fifths of the screen minus 3 × 10dp, and the x offset is three fifths plus
		// 3 × 10dp, so the popup's right edge meets the screen's right edge. For 1080 px at 30 px
		// per 10dp: 216×2−90 = 342 wide, offset 648+90 = 738, and 738+342 = 1080.
		mPopupWindow = new PopupWindow(contentView, width / 5 * 2 - (px * 3),
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		mPopupWindow.setTouchable(true);
		mPopupWindow.setOutsideTouchable(true);
		mPopupWindow
				.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
		// 设置位置

		mPopupWindow.showAsDropDown(titlebar, (width / 5 * 3) + (px * 3), -1);

		// Calls dismiss again from inside the dismiss callback; this runs after the popup is
		// already closing.
		mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {

				mPopupWindow.dismiss();

			}
		});
	}

	/** 扫码 **/
	private void scan() {
		// Started from the fragment with startActivityForResult, so the scan result comes back to
		// this fragment's onActivityResult under code 2.
		Intent intent = new Intent();
		intent.setClass(getActivity(), CaptureActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivityForResult(intent, SCANNIN_GREQUEST_CODE);
	}

	/**
	 * Shows a one-button dialog titled with the given text; the button's listener is null, and the
	 * dismiss listener just dismisses it.
	 */
	private void showFunction(String title) {
		SyMessageDialog dialog = new SyMessageDialog(getActivity(), 1)
				.setTitleText(title)
				.setPositiveButton("知道了", null);
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	@Override
	protected View getContentView() {
		View content = LayoutInflater.from(getActivity()).inflate(
				R.layout.content_home, null);
		// Wraps the inflated content in a pull-to-refresh container. The banner and grid are found
		// inside content, but the wrapper's view is what gets returned.
		mPtrContent = new PtrScrollContent(getActivity(), content) {

			@Override
			protected void getPage(int pageIndex, boolean refresh) {
				getData(refresh);
			}
		};
		mPtrContent.setBackgroundResource(R.color.white);

		mSliderBanner = (SliderBanner) content.findViewById(R.id.home_banner);
		mGvButtons = (GridView) content.findViewById(R.id.gv_buttons);
		return mPtrContent.getView();
	}

	/**
	 * 获取首页数据
	 */
	private void getData(boolean refresh) {
		// Asks for message reminders before the ad request on every load, whether first load or
		// refresh.
		MessageRemindTask.getMessageRemind();

		OpenApi.getIndexAd(refresh, new ApiResponseBase() {

			@Override
			public void onResponse(boolean completed, ApiBaseReturn ret) {
				// The stored list changes only on status 1 with a list that parses. A failed or
				// empty response keeps the previous ads, so the banner goes on showing them.
				if (ret != null && ret.getStatusCode() == 1) {
					SyAdList adList = ret.fromExtend(SyAdList.class);
					if (adList != null) {
						mAdList = adList;
					}
				}
				// The banner is redrawn on every callback. The refresh spinner is only stopped
				// when completed is true, so a callback with completed false leaves it loading.
				updateBanner();
				if (completed) {
					mPtrContent.loadComplete();
				}
			}
		});
	}

	/**
	 * Reads ads straight from mAdList, so updateBanner has to notify it after mAdList changes.
	 */
	private class HomeBannerAdapter extends BannerAdapter {
		private static final int MAX_AD = 10;

		@Override
		public int getCount() {
			// Shows at most MAX_AD ads, e.g. 14 ads in the list show as 10, and a null or empty
			// list gives 0.
			int count = 0;
			if (mAdList != null && mAdList.size() > 0) {
				count = mAdList.size() > MAX_AD ? MAX_AD : mAdList.size();
			}
			return count;
		}

		public SyAdVm getItem(int position) {
			if (mAdList == null) {
				return null;
			}

			// The banner may ask for positions beyond the count; these wrap modulo the count, e.g.
			// count 3 and position 7 give index 1.
			position = getPositionForIndicator(position);
			return mAdList.get(position);
		}

		@Override
		public int getPositionForIndicator(int position) {
			// Returns 0 for an empty list, which keeps the modulo below from dividing by zero.
			int count = getCount();
			return count == 0 ? 0 : position % count;
		}

		@Override
		public View getView(LayoutInflater layoutInflater, int position) {
			// Inflates a new view on every call with no reuse. The title row is hidden when the ad
			// has no name.
			View convertView = layoutInflater.inflate(R.layout.item_home_banner,
					null);
			final SyAdVm item = getItem(position);
			ImageView ivImage = (ImageView) convertView
					.findViewById(R.id.iv_image);
			ivImage.setAdjustViewBounds(false);
			ivImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
			UiHelper.setImage(item.getFile(), ivImage, null);

			TextView tvTitle = (TextView) convertView
					.findViewById(R.id.tv_title);
			if (StringUtils.isEmpty(item.getName())) {
				tvTitle.setVisibility(View.GONE);
			} else {
				tvTitle.setText(item.getName());
				tvTitle.setVisibility(View.VISIBLE);
			}
			// The ad is stored as the tag so the shared bannerClick listener can find which ad was
			// tapped.
			convertView.setTag(item);
			convertView.setOnClickListener(bannerClick);
			return convertView;
		}
	}

	/**
	 * One listener for all banner pages; it ignores views whose tag is not an SyAdVm.
	 */
	private View.OnClickListener bannerClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			Object tag = v.getTag();
			if (tag != null && tag instanceof SyAdVm) {
				showAd((SyAdVm) tag);
			}
		}
	};

	/**
	 * Renders mButtons and styles each cell by its index, so it relies on the 24-position layout
	 * built in updateButtonList.
	 */
	public class ButtonAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return mButtons.size();
		}

		@Override
		public Object getItem(int position) {
			return mButtons.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@SuppressWarnings("deprecation")
		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ButtonHolder holder = null;
			// A recycled view is reused only when its tag is a ButtonHolder; otherwise a new cell
			// is inflated and given MATCH_PARENT width to fill its grid column.
			if (convertView != null && convertView.getTag() != null
					&& convertView.getTag() instanceof ButtonHolder) {
				holder = (ButtonHolder) convertView.getTag();
			}
			if (holder == null) {
				convertView = getActivity().getLayoutInflater().inflate(
						R.layout.item_home_button, null);
				AbsListView.LayoutParams lp = new AbsListView.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				convertView.setLayoutParams(lp);
				holder = new ButtonHolder();
				holder.ivImage = (ImageView) convertView
						.findViewById(R.id.iv_icon);
				holder.tvName = (TextView) convertView
						.findViewById(R.id.tv_name);
				holder.tvBadge = (TextView) convertView
						.findViewById(R.id.tv_badge);
				holder.tvTitle = (TextView) convertView
						.findViewById(R.id.title);
				holder.v_top_fengexian = (View) convertView
						.findViewById(R.id.v_fengexian);
				holder.v_bootom_fengexian = (View) convertView
						.findViewById(R.id.v_bootom_fengexian);

				convertView.setTag(holder);
			}
			ButtonModel bm = mButtons.get(position);
			// A background is applied only for a positive resource id; the icon and label are
			// always set. The badge shows only above 0, as text from StringUtils.badgeNumber.
			if (bm.bgResId > 0) {
				holder.ivImage.setBackgroundResource(bm.bgResId);
			}
			holder.ivImage.setImageResource(bm.iconResId);
			holder.tvName.setText(bm.name);
			holder.tvBadge.setText(StringUtils.badgeNumber(bm.badge));
			holder.tvBadge.setVisibility(bm.badge > 0 ? View.VISIBLE
					: View.GONE);
			// Section headers show at fixed positions: 0 客户关系, 8 公司, 12 其他 and 20 工具栏.
			if (position == 0) {
				holder.tvTitle.setVisibility(View.VISIBLE);
				holder.tvTitle.setText("客户关系");

			}

			if (position == 8) {
				holder.tvTitle.setVisibility(View.VISIBLE);
				holder.tvTitle.setText("公司");

			}

			if (position == 12) {
				holder.tvTitle.setVisibility(View.VISIBLE);
				holder.tvTitle.setText("其他");

			}

			if (position == 20) {
				holder.tvTitle.setVisibility(View.VISIBLE);
				holder.tvTitle.setText("工具栏");

			}
			// The top separator and header are hidden on rows 4-7 and 16-19. The bottom separator
			// is hidden below on rows 0-3, 12-15 and 20-23.
			if (position == 4 || position == 5 || position == 6 || position == 7
					|| position == 16 || position == 17 || position == 18
					|| position == 19) {
				holder.tvTitle.setVisibility(View.GONE);
				holder.v_top_fengexian.setVisibility(View.GONE);
			}
			if (position == 0 || position == 1 || position == 2 || position == 3
					|| position == 12 || position == 13 || position == 14
					|| position == 15 || position == 20 || position == 21
					|| position == 22 || position == 23) {

				holder.v_bootom_fengexian.setVisibility(View.GONE);
			}

			// Position 6 is blank only when the wash-user button is missing, and position 11 only
			// without 通讯录. Each gets a white background only in that case.
			if (position == 6) {
				ButtonModel bm1 = mButtons.get(6);
				if (StringUtils.isEmpty(bm1.name)) {
					convertView.setBackgroundColor(Color.WHITE);
				}
			}
			if (position == 11) {
				ButtonModel bm1 = mButtons.get(11);
				if (StringUtils.isEmpty(bm1.name)) {
					convertView.setBackgroundColor(Color.WHITE);
				}
			}

			// These positions are blank under every flag combination (17 may also hold 外呼), so
			// they always get a white background.
			if (position == 7 || position == 17 || position == 18
					|| position == 19 || position == 22 || position == 23) {
				convertView.setBackgroundColor(Color.WHITE);
			}

			return convertView;
		}
	}

	/**
	 * One grid cell: background resource, icon resource, label used for click dispatch and badge
	 * lookup, and a mutable badge count.
	 */
	public class ButtonModel {
		/**
		 * Resolves the label through getResources(), so it can only run while the fragment is
		 * attached. updateButtonList uses the String form instead.
		 */
		public ButtonModel(int bgResId, int iconResId, int nameResId) {
			String name = getResources().getString(nameResId);
			this.bgResId = bgResId;
			this.iconResId = iconResId;
			this.name = name;
		}

		public ButtonModel(int bgResId, int iconResId, String name) {
			this.bgResId = bgResId;
			this.iconResId = iconResId;
			this.name = name;
		}

		private int bgResId;
		private int iconResId;
		private String name;
		/**
		 * Starts at 0; only the four update*Badge methods set it, by finding the button through
		 * its label.
		 */
		private int badge;
	}

	public class ButtonHolder {
		private ImageView ivImage;
		private TextView tvName;
		private TextView tvBadge;
		private TextView tvTitle;
		private View v_top_fengexian;
		private View v_bootom_fengexian;

	}

	/**
	 * Linear search that returns the first button with this label, or null when it is absent, e.g.
	 * 通讯录 without the address-book permission.
	 */
	private ButtonModel getButtonByName(String Name) {
		for (int i = 0; i < mButtons.size(); i++) {
			if (mButtons.get(i).name.equals(Name)) {
				return mButtons.get(i);
			}
		}
		return null;
	}

	private void updateDraftBoxBadge() {
		// Counts drafts for the current broker's account. The grid is refreshed only when the 草稿箱
		// button exists.
		int count = DraftBox.getInstance().getDraftCountForAccount(
				BrokerConfig.getInstance().getLastBroker().getAccount());
		ButtonModel buttonModel = getButtonByName("草稿箱");
		if (buttonModel != null) {
			buttonModel.badge = count;
			mButtonAdapter.notifyDataSetChanged();
		}
	}

	private void updateGuangBoBadge() {
		// Each badge updater opens its own DAO and reads the unread count for the uid captured in
		// onCreate.
		UnReadRelatedMeDao dao = new UnReadRelatedMeDao();
		ButtonModel buttonModel = getButtonByName("广播");
		if (buttonModel != null) {
			buttonModel.badge = dao.getGuangBo(uid);
			mButtonAdapter.notifyDataSetChanged();
		}
	}

	private void updateBulletinBadge() {
		UnReadRelatedMeDao dao = new UnReadRelatedMeDao();
		ButtonModel buttonModel = getButtonByName("公告");
		if (buttonModel != null) {
			buttonModel.badge = dao.getBulletin(uid);
			mButtonAdapter.notifyDataSetChanged();
		}
	}

	private void updateNewHouseDemandBadge() {
		// 驻场
		UnReadRelatedMeDao dao = new UnReadRelatedMeDao();
		ButtonModel buttonModel = getButtonByName("驻场管理");
		if (buttonModel != null) {
			buttonModel.badge = dao.getNewHouseDemand(uid);
			mButtonAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * One receiver handles several broadcast actions. Only the broadcast, bulletin and on-site
	 * (驻场) reminders and the marketing-config success act; the rest are left with no handling.
	 */
	private void registBroadcast() {
		mReceiver = new BroadcastReceiver() {

			@Override
			public void onReceive(Context context, Intent intent) {
				String act = intent.getAction();
				if (BrokerBroadcast.ACTION_MESSAGE_REMIND.equals(act)) {
					// 有新的未读关联我的信息消息
					// 暂时不做处理
				} else if (BrokerBroadcast.ACTION_GUANGBO_REMIND.equals(act)) {
					// 有新的未读广播
					updateGuangBoBadge();
				} else if (BrokerBroadcast.ACTION_BULLETIN_REMIND.equals(act)) {
					// 有新的未读公告
					updateBulletinBadge();
				} else if (BrokerBroadcast.ACTION_WGGUANGBO_REMIND
						.equals(act)) {
					// 有新的未读微广播
					// 暂时不做处理
				} else if (BrokerBroadcast.ACTION_NEWHOUSEDEMAND_REMIND
						.equals(act)) {
					// 有新的未读驻场
					updateNewHouseDemandBadge();
				} else if (BrokerBroadcast.ACTION_ADDRESSBOOK_REMIND
						.equals(act)) {
					// 请求获取通讯录
					// 暂时不做处理
				} else if (BrokerBroadcast.ACTION_ATTENDANCE_CONFIG.equals(act)) {
					// 请求获取考勤配置
				} else if (BrokerBroadcast.ACTION_ISBROKERUSER_SUCCESS
						.equals(act)) {
					// 请求营销配置
					updateButtonList();
					// The wash-user flag checked in updateButtonList can change on this event, so
					// the list is rebuilt and the grid redrawn. Badges then read 0 until the next
					// update.
					mButtonAdapter.notifyDataSetChanged();
				}
			}
		};
		// Registered in onCreate and removed in onDestroy, so updates can arrive while the
		// fragment is in the background.
		BrokerBroadcast.registBroadcastReceiver(new String[] {
				BrokerBroadcast.ACTION_MESSAGE_REMIND,
				BrokerBroadcast.ACTION_GUANGBO_REMIND,
				BrokerBroadcast.ACTION_BULLETIN_REMIND,
				BrokerBroadcast.ACTION_WGGUANGBO_REMIND,
				BrokerBroadcast.ACTION_NEWHOUSEDEMAND_REMIND,
				BrokerBroadcast.ACTION_ADDRESSBOOK_REMIND,
				BrokerBroadcast.ACTION_ATTENDANCE_CONFIG,
				BrokerBroadcast.ACTION_ISBROKERUSER_SUCCESS }, mReceiver);
	}

	/**
	 * The null check covers an onDestroy that runs without registBroadcast having set the
	 * receiver.
	 */
	private void unregistBroadcast() {
		if (mReceiver != null) {
			BrokerBroadcast.unregistBroadcastReceiver(mReceiver);
		}
	}

	/**
	 * Hides the banner when there are no ads. Otherwise it refreshes the pages, sets one dot per
	 * shown ad (capped at 10) and starts auto-play.
	 */
	private void updateBanner() {
		if (mAdList == null || mAdList.size() == 0) {
			mSliderBanner.setVisibility(View.GONE);
		} else {
			mSliderBanner.setVisibility(View.VISIBLE);
			mBannerAdapter.notifyDataSetChanged();
			mSliderBanner.setDotNum(mBannerAdapter.getCount());
			mSliderBanner.beginPlay();
		}

	}

	/**
	 * Type -1 means no action. A non-empty rid is used first as an in-app jump, and a link is only
	 * opened in the browser when rid is empty.
	 */
	private void showAd(SyAdVm ad) {
		if (ad == null || ad.getType() == -1) {
			return;
		}
		if (!StringUtils.isEmpty(ad.getRid())) {
			UiHelper.jumpLink(getActivity(), ad.getType(), ad.getRid());
		} else if (!StringUtils.isEmpty(ad.getLink())) {
			Uri uri = Uri.parse(ad.getLink());
			UiHelper.openBrowser(getActivity(), uri);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Handles only the scan started by scan(); results with other codes or a non-OK result are
		// ignored.
		if (requestCode == SCANNIN_GREQUEST_CODE) {
			if (resultCode == Activity.RESULT_OK) {
				// Reads the decoded text from the "result" extra and sends it as tId, with the
				// current broker id as zId.
				Bundle bundle = data.getExtras();
				String content = bundle.getString("result");
				final ApiInputParams params = new ApiInputParams();
				params.put("tId", content);
				params.put("zId", BrokerConfig.getInstance().getLastBroker()
						.getBrokerId());
				// Success needs status 1. It shows a toast and, when the payload parses, opens
				// verification for the returned tId.
				ApiResponseBase base = new ApiResponseBase() {
					@Override
					public void onResponse(boolean completed, ApiBaseReturn ret) {
						if (ret != null && ret.getStatusCode() == 1) {
							UiHelper.showToast(getActivity(), "扫描成功",
									R.drawable.ok);
							SyCodeTuijianVm vm = ret
									.fromExtend(SyCodeTuijianVm.class);
							// 跳转认证
							if (vm != null) {
								XinFangBaoBeiDetailActivity.verifyDemand(getActivity(),
										vm.gettId());
							}
						} else {
							// On failure the server's title is shown when present, and a fixed
							// 扫描失败 toast when there is no response or no title.
							String title = ret != null ? ret.getTitle() : null;
							if (StringUtils.isEmpty(title)) {
								UiHelper.showToast(getActivity(), "扫描失败",
										R.drawable.error);
							} else {
								UiHelper.showToast(getActivity(), title,
										R.drawable.error);
							}
						}
					}
				};
				// Called before the request is sent; this callback shows its own success and
				// failure toasts.
				base.setToast(false);
				OpenApi.getCodeTuijian(params, base);

			}
		}
	}

}
