package com.dalbevex.xfbroker.xbui.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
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
import com.dalbevex.xfbroker.ui.fragment.BaseTitlebarFragment;
import com.dalbevex.xfbroker.ui.view.PtrScrollContent;
import com.dalbevex.xfbroker.util.StringUtils;
import com.dalbevex.xfbroker.xbui.activity.HuaShuListActivty;
import com.dalbevex.xfbroker.xbui.activity.QiuGouActivity;
import com.dalbevex.xfbroker.xbui.activity.XbDaiKanActivity;
import com.dalbevex.xfbroker.xbui.activity.XbDingDanActivity;
import com.dalbevex.xfbroker.xbui.activity.XbHaiBaoActivity;
import com.dalbevex.xfbroker.xbui.activity.XiaoKongListActivty;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;

import java.util.ArrayList;
import java.util.List;

public class WorkbenchFragment2 extends BaseTitlebarFragment {
	private static final int SCANNIN_GREQUEST_CODE = 2;
	private SliderBanner mSliderBanner;
	private GridView mGvButtons;
	private PtrScrollContent mPtrContent;
	private HomeBannerAdapter mBannerAdapter;
	private ButtonAdapter mButtonAdapter;
	private SyAdList mAdList;
	private List<ButtonModel> mButtons = new ArrayList<ButtonModel>();
	private PopupWindow mPopupWindow;

	private View attendance;
	private ButtonHolder attendance_holder;
	private SharedPreferences sharedPreferences;
	private SharedPreferences.Editor editor;
	private String FILE = "attendance";
	private String TAG = "HomeFragment";
	private boolean attend = false;
	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// uid must be set before any badge update, since the unread counts are read per broker id.
		uid = BrokerConfig.getInstance().getLastBroker().getBrokerId();
		updateButtonList();
		registBroadcast();
	}
	/** 添加按钮 */
	private void updateButtonList(){
		final BaseConfig config = BaseConfig.getInstance();
		final SyBrokerFunction mSyBrokerFunction = SyBrokerFunction.getInstance();
		// Cleared first so that rebuilding the list from the broadcast receiver does not duplicate
		// buttons.
		mButtons.clear();
		
		mButtons.add(new ButtonModel(R.drawable.ic_xb_guest, R.drawable.kongbai, "客人管理"));
		mButtons.add(new ButtonModel(R.drawable.ic_xb_reference, R.drawable.kongbai, "推荐"));
		mButtons.add(new ButtonModel(R.drawable.ic_xb_look, R.drawable.kongbai, "带看"));
		mButtons.add(new ButtonModel(R.drawable.ic_xb_follow, R.drawable.kongbai, "跟进"));
		mButtons.add(new ButtonModel(R.drawable.ic_xb_pin, R.drawable.kongbai, "销控表"));
		mButtons.add(new ButtonModel(R.drawable.ic_xb_orders, R.drawable.kongbai, "交易订单"));
		
		mButtons.add(new ButtonModel(R.drawable.ic_xb_subscribe, R.drawable.ic_xb_subscribe, "求购"));
		// Empty-named filler cells pad a row so the next section's buttons start at a fixed
		// position; the header positions in getView depend on this ordering.
		mButtons.add(new ButtonModel(R.drawable.dot_button_null, R.drawable.kongbai, ""));
		mButtons.add(new ButtonModel(R.drawable.dot_button_null, R.drawable.kongbai, ""));
		
		mButtons.add(new ButtonModel(R.drawable.ic_xb_speech, R.drawable.kongbai, "话术"));
		mButtons.add(new ButtonModel(R.drawable.ic_xb_posters, R.drawable.kongbai, "海报"));
		mButtons.add(new ButtonModel(R.drawable.ic_xb_soft_text, R.drawable.kongbai, "软文"));
		
		mButtons.add(new ButtonModel(R.drawable.dot_button_null, R.drawable.kongbai, ""));
	}
	
	@Override
	protected int getTitlebarResId() {
		return R.layout.titlebar_yewu;
	}

	@Override
	public void onDestroy() {
		unregistBroadcast();
		super.onDestroy();
	}

	@Override
	public void onStart() {
		super.onStart();
		// Starts the first load on every start, which runs getData. The flag passed tells whether
		// login and network allow a request.
		mPtrContent.loadInitialPage(BrokerApplication.checkLoginAndNetwork(false), false);
	}

	@Override
	public void onResume() {
		super.onResume();
		updateDraftBoxBadge();
		updateGuangBoBadge();
		updateBulletinBadge();
		updateNewHouseDemandBadge();
	}

	@SuppressLint("InlinedApi")
	@Override
	protected void initView() {
		if (BrokerConfig.getInstance().getLastCompany() != null) {
			setTitle(BrokerConfig.getInstance().getLastCompany().getAppName());
		}

		mBtnLeft.setVisibility(View.GONE);
		mBtnRight.setVisibility(View.VISIBLE);

		// 广告banner 的高度是屏幕宽度的50%
		int bannHeight = (int)(LocalDisplay.SCREEN_WIDTH_PIXELS *  0.5);
		ViewGroup.LayoutParams lp = mSliderBanner.getLayoutParams();
		lp.height = bannHeight;
		mSliderBanner.setLayoutParams(lp);
		mBannerAdapter = new HomeBannerAdapter();
		mSliderBanner.setAdapter(mBannerAdapter);

		// 按钮grid 4 行高度，4*104dp
		int gvHeight = 4 * LocalDisplay.dp2px(104) ;
		lp = mGvButtons.getLayoutParams();
		lp.height = gvHeight;
		mGvButtons.setLayoutParams(lp);
		mButtonAdapter = new ButtonAdapter();
		mGvButtons.setAdapter(mButtonAdapter);
		mGvButtons.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@SuppressLint("NewApi")
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Clicks past the end of mButtons are ignored. Routing goes by the button's
				// display text, so renaming a label in updateButtonList also changes which screen
				// it opens. Filler cells have an empty name, match no branch, and do nothing.
				if(position < mButtons.size()) {
					ButtonModel buttonModel = mButtons.get(position);
					if (buttonModel.name.equals("客人管理")) {
						CustomerActivty.show(getActivity());
					} else if (buttonModel.name.equals("推荐")) {
						TuiJianFragmentActivity.show(getActivity());
					} else if (buttonModel.name.equals("带看")) {
							XbDaiKanActivity.show(getActivity());
					} else if (buttonModel.name.equals("求购")) {
						QiuGouActivity.show(getActivity());
					} else if (buttonModel.name.equals("售楼管理")) {
						ShouLouGuanLiFragmentActivity
								.show(getActivity());
					} else if (buttonModel.name.equals("销控表")) {
						XiaoKongListActivty.show(getActivity());
					} else if (buttonModel.name.equals("交易订单")) {
						XbDingDanActivity.show(getActivity(), 1);
					} else if (buttonModel.name.equals("电销")) {
						XiKeActivity.show(getActivity());
					} else if (buttonModel.name.equals("统计")) {
							TongJiActivity.show(getActivity());
					} else if (buttonModel.name.equals("公共池")) {
						CustomerPoolActivity.show(getActivity());
					} else if (buttonModel.name.equals("跟进")) {
						GenJinActivity.show(getActivity());
					} else if (buttonModel.name.equals("通讯录")) {
						ContactsBookActivity
								.show(getActivity());
					} else if (buttonModel.name.equals("公告")) {
						BulletinActivity.show(getActivity());
					} else if (buttonModel.name.equals("学堂")) {
						HelpActivity.show(getActivity());
					} else if (buttonModel.name.equals("广播")) {
						GuangBoActivity.show(getActivity());
					} else if (buttonModel.name.equals("草稿箱")) {
						DraftBoxActivity.showDraftBox(getActivity());
					} else if (buttonModel.name.equals("考勤")) {
						AttendanceActivity.show(getActivity());
					} else if (buttonModel.name.equals("工作日报")) {
						RiBaoActivity.show(getActivity());
					} else if (buttonModel.name.equals("贷款计算")) {
						MorCalculatorActivity.show(getActivity());
					} else if (buttonModel.name.equals("税费计算")) {
						TaxCalculatorActivity.show(getActivity());
					} else if (buttonModel.name.equals("新版考勤")) {
						KaoQinActivity1.show(getActivity());
					}else if (buttonModel.name.equals("外呼")) {
						OutCallActivity.show(getActivity());
					}else if (buttonModel.name.equals("海报")) {
						XbHaiBaoActivity.haiBaoShow(getActivity(), "");
					}else if (buttonModel.name.equals("软文")) {
						XbHaiBaoActivity.ruanWenShow(getActivity(), "");
					}else if (buttonModel.name.equals("话术")) {
						HuaShuListActivty.show(getActivity());
					}
				}
			}
		});

		updateDraftBoxBadge();
	}

	@Override
	protected View getContentView() {
		View content = LayoutInflater.from(getActivity()).inflate(R.layout.content_home, null);

		mPtrContent = new PtrScrollContent(getActivity(), content) {
			@Override
			protected void getPage(int pageIndex, boolean refresh) {
				// Page index is ignored; the home screen has a single page, and refresh is only
				// passed on to the ad request.
				getData(refresh);
			}
		};
		mPtrContent.setBackgroundResource(R.color.white);

		mSliderBanner = (SliderBanner) content.findViewById(R.id.home_banner);
		mGvButtons = (GridView) content.findViewById(R.id.gv_buttons);
		return mPtrContent.getView();
	}

	private void getData(boolean refresh) {
		// 获取消息提醒
		MessageRemindTask.getMessageRemind();

		// 获取首页广告
		OpenApi.getIndexAd(refresh,new ApiResponseBase() {
			@Override
			public void onResponse(boolean completed, ApiBaseReturn ret) {
				// A status code of 1 means success. On failure or an empty payload the previous ad
				// list is kept, so a failed refresh does not clear the banner.
				if (null != ret && ret.getStatusCode() == 1) {
					SyAdList adList = ret.fromExtend(SyAdList.class);
					if (adList != null) {
						mAdList = adList;
					}
				}
				// The banner is rebound on every response, even a failed one, so its visibility
				// follows mAdList.
				updateBanner();
				// Stops the pull-to-refresh spinner only once the request has fully finished, not
				// on an intermediate callback.
				if (completed) {
					mPtrContent.loadComplete();
				}
			}
		});
	}

	/**
	 * 通过按钮名称获取按钮
	 */
	private ButtonModel getButtonByName(String Name){
		for (int i = 0; i < mButtons.size(); i++) {
			if(mButtons.get(i).name.equals(Name)){
				return mButtons.get(i);
			}
		}
		return null;
	}

	/** 右边扫一扫按钮点击 */
	@Override
	protected void onRightButtonClick() {
		showRightTitleBar();
	}
	private void showRightTitleBar() {

		View contentView = LayoutInflater.from(getActivity()).inflate(
				R.layout.filter_temp_yewu, null);

		LinearLayout llSaoMakanFang = (LinearLayout) contentView
				.findViewById(R.id.ll_saomakanfang);
		LinearLayout llSaoMaDaoFang = (LinearLayout) contentView.findViewById(R.id.ll_saomadaofang);
		View.OnClickListener listener = new View.OnClickListener() {
			@SuppressLint("NewApi")
			@Override
			public void onClick(View v) {

				if (v == llSaoMakanFang) {
					// The popup is closed before starting the next screen so it does not stay over
					// the title bar on return.
					mPopupWindow.dismiss();

					SaoMaKanFangActivity.show(getActivity());
				} else if (v == llSaoMaDaoFang) {
					mPopupWindow.dismiss();

					scan();
				}
			}
		};

		llSaoMakanFang.setOnClickListener(listener);
		llSaoMaDaoFang.setOnClickListener(listener);

		WindowManager wm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
		int width = wm.getDefaultDisplay().getWidth();
		int height = wm.getDefaultDisplay().getHeight();
		int px = LocalDisplay.dp2px(10);
		// Integer division happens before multiplying. With width 1080 and px 30 the width is
		// 1080/5*2 - 90 = 342, and the x offset below is 648 + 90 = 738, so the popup's right edge
		// sits at 1080, the screen edge.
		mPopupWindow = new PopupWindow(contentView, width /5 * 2 -  px * 3 ,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		mPopupWindow.setTouchable(true);
		mPopupWindow.setOutsideTouchable(true);
		mPopupWindow.setBackgroundDrawable(new BitmapDrawable(getResources(),
				(Bitmap) null));
		// Pairs with the popup width above; the two add up to the screen width, which keeps the
		// popup right-aligned under the title bar.
		int xoff = width /5 * 3 +  px * 3;
		int yoff = -1;

		// The y offset of -1 pulls the popup up one pixel so it overlaps the title bar's bottom
		// edge.
		mPopupWindow.showAsDropDown(titlebar, xoff, yoff);
		mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				// Runs when the window is already dismissing.
				mPopupWindow.dismiss();
			}
		});
	}

	private class HomeBannerAdapter extends BannerAdapter {
		private static final int MAX_AD = 10;
		@Override
		public int getCount() {
			int count = 0;
			if (mAdList != null && mAdList.size() > 0) {
				// Shows at most MAX_AD slides, e.g. 14 ads yield 10 and 4 ads yield 4.
				count = (mAdList.size() <= MAX_AD ? mAdList.size() : MAX_AD );
			}else {
				count = 0;
			}
			return count;
		}

		@Override
		public int getPositionForIndicator(int position) {
			int count = getCount();
			// Wraps any banner position into the real ad range, e.g. count 3 and position 7 give
			// index 1. With no ads it returns 0 instead of dividing by zero.
			return count == 0 ? 0 : position % count;
		}
		
		public SyAdVm getItem(int position) {
			// Ad items are looked up through getPositionForIndicator, so positions larger than the
			// count wrap around to the same ads.
			return mAdList == null ? null : (SyAdVm) mAdList.get(getPositionForIndicator(position));
		}

		@Override
		public View getView(LayoutInflater layoutInflater, int position) {
			View convertView = layoutInflater.inflate(R.layout.item_home_banner, null);
			SyAdVm item = getItem(position);

			ImageView ivImage = (ImageView) convertView.findViewById(R.id.iv_image);
			ivImage.setAdjustViewBounds(false);
			ivImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
			UiHelper.setImage(item.getFile(), ivImage, null);

			TextView tvTitle = (TextView) convertView.findViewById(R.id.tv_title);
			if (StringUtils.isEmpty(item.getName())) {
				tvTitle.setVisibility(View.GONE);
			} else {
				tvTitle.setText(item.getName());
				tvTitle.setVisibility(View.VISIBLE);
			}

			convertView.setTag(item);
			convertView.setOnClickListener(bannerClick);
			return convertView;
		}
	}

	private View.OnClickListener bannerClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Object tag = v.getTag();
			// Only views tagged with an ad by the banner adapter react to clicks.
			if (tag != null && tag instanceof SyAdVm) {
				showAd((SyAdVm) tag);
			}
		}
	};

	public class ButtonHolder {
		private ImageView ivImage,ivImage1;
		private TextView tvName, tvTitle,tvBadge;
		private View v_top_fengexian,v_bootom_fengexian;
	}

	public class ButtonModel {
		private int bgResId,iconResId, badge;
		private String name;
		public ButtonModel(int bgResId,int iconResId, String name) {
			this.bgResId = bgResId;
			this.iconResId = iconResId;
			this.name = name;
		}
		public ButtonModel(int bgResId, int iconResId, int nameResId) {
			// Resolves the label through getResources, so this constructor needs the fragment
			// attached to an activity.
			String name = getResources().getString(nameResId);
			this.bgResId = bgResId;
			this.iconResId = iconResId;
			this.name = name;
		}
	}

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

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ButtonHolder holder = null;
			// Reuses the holder only when the recycled view carries a ButtonHolder tag; anything
			// else is inflated fresh.
			if (convertView != null && convertView.getTag() != null && convertView.getTag() instanceof ButtonHolder) {
				holder = (ButtonHolder) convertView.getTag();
			}
			if (holder == null) {
				convertView = getActivity().getLayoutInflater().inflate(R.layout.item_home_button, null);
				AbsListView.LayoutParams lp = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.WRAP_CONTENT);
				convertView.setLayoutParams(lp);

				holder = new ButtonHolder();
				holder.ivImage = (ImageView) convertView.findViewById(R.id.iv_icon);
				holder.tvName = (TextView) convertView.findViewById(R.id.tv_name);
				holder.tvBadge = (TextView) convertView.findViewById(R.id.tv_badge);
				holder.tvTitle = (TextView) convertView.findViewById(R.id.title);
				holder.ivImage1 = (ImageView) convertView.findViewById(R.id.image);
				
				holder.v_top_fengexian = convertView.findViewById(R.id.v_fengexian);
				holder.v_bootom_fengexian = convertView.findViewById(R.id.v_bootom_fengexian);
				convertView.setTag(holder);
			}

			ButtonModel bm = mButtons.get(position);
			// A background is set only for a positive resource id; zero means keep the layout's
			// own background.
			if (bm.bgResId > 0) { // bgResId 必须 > 0
				holder.ivImage.setBackgroundResource(bm.bgResId);
			}
			holder.ivImage.setImageResource(bm.iconResId);
			holder.tvName.setText(bm.name);
			holder.tvBadge.setText(StringUtils.badgeNumber(bm.badge));
			// The badge is hidden when the count is zero or negative, so a stale count must be
			// reset to 0 to clear it.
			holder.tvBadge.setVisibility(bm.badge > 0 ? View.VISIBLE : View.GONE);
			
			// Section headers are tied to fixed grid positions 0, 4 and 8. Inserting or removing a
			// button ahead of them shifts which cells show a header.
			if (position == 0) {
				holder.ivImage1.setVisibility(View.VISIBLE);
				holder.tvTitle.setVisibility(View.VISIBLE);
				holder.tvTitle.setText("  做业务");
			}
			if (position == 4) {
				holder.ivImage1.setVisibility(View.VISIBLE);
				holder.tvTitle.setVisibility(View.VISIBLE);
				holder.tvTitle.setText("交易管理");
			}
			if (position == 8) {
				holder.ivImage1.setVisibility(View.VISIBLE);
				holder.tvTitle.setVisibility(View.VISIBLE);
				holder.tvTitle.setText("营销工具");
			}
			// Positions 20 to 23 and the other indices below lie beyond the current list, so they
			// only take effect if the list grows that long.
			if (position == 20||position == 21||position == 22||position == 23) {
				holder.tvTitle.setVisibility(View.GONE);
				holder.v_top_fengexian.setVisibility(View.GONE);
			}
			if (position == 8||position == 9||position == 10||position == 11||
					position == 16||position == 17||position == 18||position == 19||position == 20||position == 21||position == 22||position == 23) {
				holder.v_bootom_fengexian.setVisibility(View.GONE);
			}
			// 第15、21~23个的背景换成白色
			if (position ==15||position == 21||position == 22||position == 23) {
				convertView.setBackgroundColor(Color.WHITE);
			}
			return convertView;
		}
	}

	private void showAd(SyAdVm ad) {
		// An ad of type -1 does nothing. Otherwise an in-app target id takes priority over a web
		// link, and with neither set the click is ignored.
		if (null != ad && ad.getType() != -1) {
			if (!StringUtils.isEmpty(ad.getRid())) {
				UiHelper.jumpLink(getActivity(), ad.getType(), ad.getRid());
			}else if(!StringUtils.isEmpty(ad.getLink())){
				Uri uri = Uri.parse(ad.getLink());
				UiHelper.openBrowser(getActivity(), uri);
			}
		}
	}

	private void updateDraftBoxBadge() {
		// Badges are looked up by button name. They only take effect if a button with that exact
		// name is in mButtons; otherwise the lookup returns null and nothing changes.
		int count = DraftBox.getInstance().getDraftCountForAccount(BrokerConfig.getInstance().getLastBroker().getAccount());
		ButtonModel buttonModel = getButtonByName("草稿箱");
		if(buttonModel != null) {
			buttonModel.badge = count;
			// Redraws the whole grid so the new badge shows; the adapter must already exist, which
			// initView guarantees.
			mButtonAdapter.notifyDataSetChanged();
		}
	}
	
	private void updateGuangBoBadge(){
		UnReadRelatedMeDao dao = new UnReadRelatedMeDao();
		// Same name-based lookup as the draft box badge; the count comes from the local unread
		// store for uid.
		ButtonModel buttonModel = getButtonByName("广播");
		if(buttonModel != null) {
			buttonModel.badge = dao.getGuangBo(uid);
			mButtonAdapter.notifyDataSetChanged();
		}
	}
	private void updateBulletinBadge(){
		UnReadRelatedMeDao dao = new UnReadRelatedMeDao();
		ButtonModel buttonModel = getButtonByName("公告");
		if(buttonModel != null) {
			buttonModel.badge = dao.getBulletin(uid);
			mButtonAdapter.notifyDataSetChanged();
		}
	}
	
	private void updateNewHouseDemandBadge(){
		UnReadRelatedMeDao dao = new UnReadRelatedMeDao();
		// Only has an effect while a button named "驻场管理" exists in mButtons.
		ButtonModel buttonModel = getButtonByName("驻场管理");
		if(buttonModel != null) {
			buttonModel.badge = dao.getNewHouseDemand(uid);
			mButtonAdapter.notifyDataSetChanged();
		}
	}
	private String uid;
	
	/**
	 * 注册广播接受者
	 */
	private BroadcastReceiver mReceiver;
	private void registBroadcast() {
		mReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				String act = intent.getAction();
				// Several actions are registered but handled by empty branches; they are received
				// and ignored.
				if(BrokerBroadcast.ACTION_MESSAGE_REMIND.equals(act)) {
				} else if (BrokerBroadcast.ACTION_GUANGBO_REMIND.equals(act)) {
					updateGuangBoBadge();
				} else if (BrokerBroadcast.ACTION_BULLETIN_REMIND.equals(act)) {
					updateBulletinBadge();
				} else if (BrokerBroadcast.ACTION_WGGUANGBO_REMIND.equals(act)) {
				} else if (BrokerBroadcast.ACTION_NEWHOUSEDEMAND_REMIND.equals(act)) {
					updateNewHouseDemandBadge();
				} else if (BrokerBroadcast.ACTION_ADDRESSBOOK_REMIND.equals(act)) {
				} else if (BrokerBroadcast.ACTION_ATTENDANCE_CONFIG.equals(act)) {
				} else if (BrokerBroadcast.ACTION_ISBROKERUSER_SUCCESS.equals(act)) {
					/** 请求用户类型*/
					updateButtonList();
					mButtonAdapter.notifyDataSetChanged();
				}
			}
		};
		BrokerBroadcast.registBroadcastReceiver(
				new String[] {
						BrokerBroadcast.ACTION_MESSAGE_REMIND,
						BrokerBroadcast.ACTION_GUANGBO_REMIND,
						BrokerBroadcast.ACTION_BULLETIN_REMIND,
						BrokerBroadcast.ACTION_WGGUANGBO_REMIND,
						BrokerBroadcast.ACTION_NEWHOUSEDEMAND_REMIND,
						BrokerBroadcast.ACTION_ADDRESSBOOK_REMIND,
						BrokerBroadcast.ACTION_ATTENDANCE_CONFIG,
						BrokerBroadcast.ACTION_ISBROKERUSER_SUCCESS
					},
				mReceiver);
	}
	
	/**
	 * 解除广播接受者
	 */
	private void unregistBroadcast() {
		// Guards against unregistering when registration never ran.
		if (mReceiver != null) {
			BrokerBroadcast.unregistBroadcastReceiver(mReceiver);
		}
	}
	
	/**
	 * banner绑定数据
	 */
	private void updateBanner() {
		// The banner is hidden when there are no ads, so an empty slider never plays.
		if (mAdList != null && mAdList.size() != 0) {
			mSliderBanner.setVisibility(View.VISIBLE);
			mBannerAdapter.notifyDataSetChanged();
			// Dot count uses the capped adapter count, so it never exceeds MAX_AD.
			mSliderBanner.setDotNum(mBannerAdapter.getCount());
			mSliderBanner.beginPlay();
		} else {
			mSliderBanner.setVisibility(View.GONE);
		}
	}
	
	private List<String> list = null;
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data){
		switch (requestCode) {
        case SCANNIN_GREQUEST_CODE:
            // Any result other than OK returns without a request. On OK the scanned text under the
            // "result" key is sent as tId along with the broker id as zId.
            if(resultCode == Activity.RESULT_OK){
                Bundle bundle = data.getExtras();
                String content = bundle.getString("result");
				
				ApiInputParams params = new ApiInputParams();
				params.put("tId", content);
				params.put("zId", BrokerConfig.getInstance().getLastBroker().getBrokerId());
				ApiResponseBase base = new ApiResponseBase() {
					@Override
					public void onResponse(boolean completed,ApiBaseReturn ret) {
						if (null != ret && ret.getStatusCode() == 1) {
							UiHelper.showToast(getActivity(), ret.getTitle(),R.drawable.ok);
							SyCodeTuijianVm vm = ret.fromExtend(SyCodeTuijianVm.class);
							// Opens the verification screen only when the response carries a
							// payload.
							if (vm != null) {
								XinFangBaoBeiDetailActivity.verifyDemand(getActivity(), vm.gettId());
							}
						} else {
							// Falls back to a generic failure message when there is no response or
							// its title is empty.
							String title = ret != null ? ret.getTitle() : null;
							if (StringUtils.isEmpty(title)) {
								UiHelper.showToast(getActivity(),"扫描失败",R.drawable.error);
							} else {
								UiHelper.showToast(getActivity(), title, R.drawable.error);
							}
						}
					}
				};
				// The default toast is turned off because this callback shows its own success and
				// error toasts.
				base.setToast(false);
				OpenApi.getCodeDaiKan(params, base);
                break;
            }else {
            	return;
			}
        }
	}
	// 扫描
	private void scan(){

		Intent intent = new Intent();
		intent.setClass(getActivity(), CaptureActivity.class);
		// CLEAR_TOP reuses an existing scanner activity in the task instead of stacking another
		// one on top.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// The result comes back to onActivityResult under SCANNIN_GREQUEST_CODE; both places must
		// use the same constant.
		startActivityForResult(intent, SCANNIN_GREQUEST_CODE);
	
	}

	final UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.share");
	
}
