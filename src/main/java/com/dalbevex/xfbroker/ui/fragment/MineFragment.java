/*
 * Shows the signed-in broker's "mine" page: a header with icon, name and first department/role,
 * login and logout buttons, two unread-count badges, and a set of entries that each open another
 * screen. onCreate captures the broker id and registers a broadcast receiver, which onDestroy
 * unregisters. getContentView wraps the layout in a pull-to-refresh container, and initView then
 * binds views from it. For two company ids, initView also starts two async requests that fill the
 * contract path and the public static JIGOU. Badges are refreshed from local unread counts on
 * every onResume and on remind broadcasts.
 */
package com.dalbevex.xfbroker.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import in.srain.cube.util.LocalDisplay;
import com.dalbevex.api.ApiBaseReturn;
import com.dalbevex.api.ApiInputParams;
import com.dalbevex.api.ApiUrl;
import com.dalbevex.api.OpenApi;
import com.dalbevex.api.bean.HeTongVm;
import com.dalbevex.api.bean.RenZhengDetailVm;
import com.dalbevex.api.bean.SyBroker;
import com.dalbevex.api.bean.SyMessageRemindVm;
import com.dalbevex.xfbroker.BrokerApplication;
import com.dalbevex.xfbroker.R;
import com.dalbevex.xfbroker.api.ApiResponseBase;
import com.dalbevex.xfbroker.broadcast.BrokerBroadcast;
import com.dalbevex.xfbroker.config.BrokerConfig;
import com.dalbevex.xfbroker.db.UnReadRelatedMeDao;
import com.dalbevex.xfbroker.ui.UiHelper;
import com.dalbevex.xfbroker.ui.activity.AboutActivity;
import com.dalbevex.xfbroker.ui.activity.BulletinActivity;
import com.dalbevex.xfbroker.ui.activity.ContactsBookActivity;
import com.dalbevex.xfbroker.ui.activity.CustomerActivty;
import com.dalbevex.xfbroker.ui.activity.GenJinActivity;
import com.dalbevex.xfbroker.ui.activity.GuangBoActivity;
import com.dalbevex.xfbroker.ui.activity.ImageBrowserActivity;
import com.dalbevex.xfbroker.ui.activity.KaoQinActivity1;
import com.dalbevex.xfbroker.ui.activity.LoginActivity;
import com.dalbevex.xfbroker.ui.activity.MorCalculatorActivity;
import com.dalbevex.xfbroker.ui.activity.MyIntegralActivity;
import com.dalbevex.xfbroker.ui.activity.RelatedMeActivity;
import com.dalbevex.xfbroker.ui.activity.TaxCalculatorActivity;
import com.dalbevex.xfbroker.ui.activity.TuiJianFragmentActivity;
import com.dalbevex.xfbroker.ui.activity.UserInfoActivity;
import com.dalbevex.xfbroker.ui.view.PtrScrollContent;
import com.dalbevex.xfbroker.ui.widget.BadgeView;
import com.dalbevex.xfbroker.util.ImageUtils;
import com.dalbevex.xfbroker.util.StringUtils;
import com.dalbevex.xfbroker.xbui.activity.HuaShuListActivty;
import com.dalbevex.xfbroker.xbui.activity.XbDaiKanActivity;
import com.dalbevex.xfbroker.xbui.activity.XbHaiBaoActivity;
import com.dalbevex.xfbroker.xbui.activity.XbShenPiActivity;
import com.dalbevex.xfbroker.xbui.activity.XbShengQinActivity;
import com.dalbevex.xfbroker.xbui.activity.XbSiXinActivity1;
import com.dalbevex.xfbroker.xbui.activity.XbXiBaoListActivity;
import com.dalbevex.xfbroker.xbui.activity.XbXiaShuActivity;
import com.dalbevex.xfbroker.xbui.activity.XiaoKongListActivty;
import com.dalbevex.xfbroker.xbui.activity.YongJinListActivty;
import com.dalbevex.xfbroker.xbui.util.superfile.FileDisplayActivity;

/**
 * 我的
 */
public class MineFragment extends BaseTitlebarFragment implements View.OnClickListener {
	/**
	 * Root of the scrolling content. It is set in getContentView and read by every findViewById in
	 * initView, so the content view must be built before initView runs.
	 */
	private View mView;
	/**
	 * Broker id captured once in onCreate; it keys the unread counts read from UnReadRelatedMeDao
	 * for both badges.
	 */
	private String id;

	private PtrScrollContent mPtrScroll;
	private LinearLayout mLlHeader;
	private ImageView mIcon;
	private TextView mTvName;

	private TextView mTvDepRole;
	private TextView mTvAboutMe;
	private TextView mTvBacklog;
	private TextView mTvIntegral;
	private TextView mTvTarget;
	private TextView mTvTurnover;
	private TextView mTvRecord;
	private TextView mTvSettings;
	private TextView mTvAbout;
	private Button mBtnLogin;
	private Button mBtnLogout;
	private BadgeView mBadgeAboutMe;
	private BadgeView mBadgeIntegral;
	private TextView mTvHeTong;
	/**
	 * Contract file path taken from the GetMyRegisterContract reply. Null, the literal text "null"
	 * or an empty string all mean no signature was uploaded, both here and in onClick.
	 */
	private String url;
	private TextView tv_mine_wdtc;
	private TextView tv_mine_tj;
	private TextView tv_mine_dk;
	private TextView tv_mine_gjjl;
	private TextView tv_mine_xkb;
	private TextView tv_mine_tjyy;
	private TextView tv_mine_hb;
	private TextView tv_mine_lpjs;
	private TextView tv_mine_sfjs;
	private TextView tv_mine_kdjs;
	private TextView tv_mine_wdxs;
	private TextView tv_mine_target;
	private TextView tv_mine_guangbo;
	private TextView tv_mine_shenqing;
	private TextView tv_mine_sixin;
	private TextView ic_mine_tongxun;
	private TextView mTvApproval;
	private LinearLayout ll_sp;
	private HeTongVm heTongVm = null;
	private LinearLayout ll_mine_hetong;
	private TextView tv_mine_kr;
	/**
	 * Static, so it is shared by every instance and visible to other classes. getReZhu sets it to
	 * the user identity from the approval-info reply, and onDestroy resets it to 0.
	 */
	public static Integer JIGOU = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The id is read only here and never refreshed, so badge counts keep using the broker that
		// was current when the fragment was created.
		SyBroker broker = BrokerConfig.getInstance().getLastBroker();
		id = broker.getBrokerId();

		// Registering in onCreate rather than onResume keeps the header and badges updating while
		// the fragment is paused; the matching unregister is in onDestroy.
		registBroadcast();
	}

	@Override
	public void onDestroy() {
		// Cleared before teardown so the static identity value does not outlive this fragment.
		JIGOU = 0;
		unregistBroadcast();
		super.onDestroy();
	}

	@Override
	protected int getTitlebarResId() {
		return R.layout.xb_titlebar_mine;
	}

	@Override
	public void onResume() {
		super.onResume();
		updateIntegralBadge();
		updateRelatedMeBadge();
		updateView();
	}

	@Override
	protected View getContentView() {
		// The container reports a page number and a pull flag; the page number is ignored, and any
		// refresh just re-reads local state through getData.
		mPtrScroll = new PtrScrollContent(getActivity(), R.layout.content_mine) {

			@Override
			protected void getPage(int page, boolean isPull) {
				getData(isPull);
			}
		};

		// Kept so initView can look up child views in the inflated content layout.
		mView = mPtrScroll.getView();
		return mPtrScroll.getView();
	}

	@Override
	protected void initView() {
		setTitle("我的");
		mBtnLeft.setVisibility(View.GONE);
		mBtnRight.setVisibility(View.GONE);

		mLlHeader = (LinearLayout) mView.findViewById(R.id.ll_header);
		mIcon = (ImageView) mView.findViewById(R.id.iv_icon);
		mIcon.setOnClickListener(this);
		mTvName = (TextView) mView.findViewById(R.id.tv_name);
		mTvDepRole = (TextView) mView.findViewById(R.id.tv_dep_role);

		mTvAboutMe = (TextView) mView.findViewById(R.id.tv_mine_aboutme);
		mTvAboutMe.setOnClickListener(this);
		mTvBacklog = (TextView) mView.findViewById(R.id.tv_mine_backlog);
		mTvBacklog.setOnClickListener(this);
		mTvIntegral = (TextView) mView.findViewById(R.id.tv_mine_integral);
		mTvIntegral.setOnClickListener(this);
		mTvTurnover = (TextView) mView.findViewById(R.id.tv_mine_turnover);
		mTvTurnover.setOnClickListener(this);
		mTvRecord = (TextView) mView.findViewById(R.id.tv_mine_callrecord);
		mTvRecord.setOnClickListener(this);
		mTvSettings = (TextView) mView.findViewById(R.id.tv_mine_settings);
		mTvSettings.setOnClickListener(this);
		mTvAbout = (TextView) mView.findViewById(R.id.tv_mine_about);
		mTvAbout.setOnClickListener(this);
		mBtnLogin = (Button) mView.findViewById(R.id.btn_login);
		mBtnLogin.setOnClickListener(this);
		mBtnLogout = (Button) mView.findViewById(R.id.btn_logout);
		mBtnLogout.setOnClickListener(this);
		mTvHeTong = (TextView) mView.findViewById(R.id.tv_mine_hetong);
		mTvHeTong.setOnClickListener(this);
		tv_mine_wdtc = (TextView) mView.findViewById(R.id.tv_mine_wdtc);
		tv_mine_wdtc.setOnClickListener(this);
		tv_mine_tj = (TextView) mView.findViewById(R.id.tv_mine_tj);
		tv_mine_tj.setOnClickListener(this);
		tv_mine_dk = (TextView) mView.findViewById(R.id.tv_mine_dk);
		tv_mine_dk.setOnClickListener(this);
		tv_mine_gjjl = (TextView) mView.findViewById(R.id.tv_mine_gjjl);
		tv_mine_gjjl.setOnClickListener(this);
		tv_mine_xkb = (TextView) mView.findViewById(R.id.tv_mine_xkb);
		tv_mine_xkb.setOnClickListener(this);
		tv_mine_tjyy = (TextView) mView.findViewById(R.id.tv_mine_tjyy);
		tv_mine_tjyy.setOnClickListener(this);
		tv_mine_hb = (TextView) mView.findViewById(R.id.tv_mine_hb);
		tv_mine_hb.setOnClickListener(this);
		tv_mine_lpjs = (TextView) mView.findViewById(R.id.tv_mine_lpjs);
		tv_mine_lpjs.setOnClickListener(this);
		tv_mine_sfjs = (TextView) mView.findViewById(R.id.tv_mine_sfjs);
		tv_mine_sfjs.setOnClickListener(this);
		tv_mine_kdjs = (TextView) mView.findViewById(R.id.tv_mine_kdjs);
		tv_mine_kdjs.setOnClickListener(this);
		tv_mine_wdxs = (TextView) mView.findViewById(R.id.tv_mine_wdxs);
		tv_mine_wdxs.setOnClickListener(this);
		tv_mine_target = (TextView) mView.findViewById(R.id.tv_mine_target);
		tv_mine_target.setOnClickListener(this);
		tv_mine_guangbo = (TextView) mView.findViewById(R.id.tv_mine_guangbo);
		tv_mine_guangbo.setOnClickListener(this);
		tv_mine_shenqing = (TextView) mView.findViewById(R.id.tv_mine_shenqing);
		tv_mine_shenqing.setOnClickListener(this);
		tv_mine_sixin = (TextView) mView.findViewById(R.id.tv_mine_sixin);
		tv_mine_sixin.setOnClickListener(this);
		ic_mine_tongxun = (TextView) mView.findViewById(R.id.tv_mine_tongxun);
		ic_mine_tongxun.setOnClickListener(this);

		mTvApproval = (TextView) mView.findViewById(R.id.tv_mine_approval);
		mTvApproval.setOnClickListener(this);
		tv_mine_kr = (TextView) mView.findViewById(R.id.tv_mine_kr);
		tv_mine_kr.setOnClickListener(this);
		DisplayMetrics dm = getResources().getDisplayMetrics();
		int w = dm.widthPixels;
		// Header height is 45% of the screen width using integer arithmetic, e.g. 1080 px wide
		// gives 1080*45/100 = 486 px, and 1079 px gives 485 (485.55 truncated).
		int h = w * 45 / 100;
		ImageUtils.clipImage(getResources(), R.drawable.header_bg, w, h);
		// Runs before the company check, so the header shows cached broker data even when the
		// later identity request changes the name.
		updateView();
		ll_sp = (LinearLayout) mView.findViewById(R.id.ll_sp);
		ll_mine_hetong = (LinearLayout) mView.findViewById(R.id.ll_mine_hetong);
		// Only for company ids "1031" and "1000": ll_sp is hidden, the contract row is shown, and
		// both requests start. Other companies keep the visibility set in the layout.
		if (BrokerConfig.getInstance().getLastCompany().getId().equals("1031")
				|| BrokerConfig.getInstance().getLastCompany().getId().equals("1000")) {
			ll_sp.setVisibility(View.GONE);
			ll_mine_hetong.setVisibility(View.VISIBLE);
			// Both calls are asynchronous. The contract row shown just above may be hidden again
			// when Save's reply arrives.
			Save();
			getReZhu();
		}
	}

	/**
	 * Refreshes the header from the cached broker and toggles login/logout by login state. For a
	 * null broker the header is left as is, but the buttons are still updated.
	 */
	private void updateView() {
		SyBroker broker = BrokerConfig.getInstance().getLastBroker();
		if (broker != null) {
			UiHelper.setIconImage(broker.getIconUrl(), mIcon, null);
			mTvName.setText(broker.getName());

			// 部门 角色
			String depRole = null;
			if (broker.getDepartment() != null && broker.getDepartment().size() > 0) {
				depRole = broker.getDepartment().get(0);
			}
			if (broker.getRoles() != null && broker.getRoles().size() > 0) {
				if (!StringUtils.isEmpty(depRole)) {
					depRole += "    " + broker.getRoles().get(0);
				} else {
					depRole = broker.getRoles().get(0);
				}
			}
			mTvDepRole.setText(depRole);
		}

		if (BrokerApplication.isLogined()) {
			mBtnLogin.setVisibility(View.GONE);
			mBtnLogout.setVisibility(View.VISIBLE);
		} else {
			mBtnLogin.setVisibility(View.VISIBLE);
			mBtnLogout.setVisibility(View.GONE);
		}
	}

	/**
	 * Reads the unread integral count for id from the local dao and creates the badge on first
	 * use, anchored right-centre on mTvIntegral with a 50 dp right margin. Any non-zero count is
	 * shown as text, e.g. 3 shows "3"; zero hides the badge.
	 */
	private void updateIntegralBadge() {
		UnReadRelatedMeDao dao = new UnReadRelatedMeDao();
		int cnum1 = dao.getIntegral(id);
		int r = LocalDisplay.dp2px(50);
		if (mBadgeIntegral == null) {
			mBadgeIntegral = new BadgeView(getActivity(), mTvIntegral);
			mBadgeIntegral.setBadgeGravity(Gravity.RIGHT | Gravity.CENTER);
			mBadgeIntegral.setBadgeMargins(0, 0, r, 0);
		}
		if (cnum1 != 0) {
			mBadgeIntegral.setText(cnum1 + "");
			mBadgeIntegral.show();
		} else {
			mBadgeIntegral.hide();
		}
	}

	/**
	 * Same as updateIntegralBadge, but for the review count on mTvAboutMe. It shares mBadgeAboutMe
	 * with updateBadge, so whichever runs last decides what is shown.
	 */
	private void updateRelatedMeBadge() {
		UnReadRelatedMeDao dao = new UnReadRelatedMeDao();
		int cnum = dao.getReview(id);
		int r = LocalDisplay.dp2px(50);
		if (mBadgeAboutMe == null) {
			mBadgeAboutMe = new BadgeView(getActivity(), mTvAboutMe);
			mBadgeAboutMe.setBadgeGravity(Gravity.RIGHT | Gravity.CENTER);
			mBadgeAboutMe.setBadgeMargins(0, 0, r, 0);
		}
		if (cnum != 0) {
			mBadgeAboutMe.setText(cnum + "");
			mBadgeAboutMe.show();
		} else {
			mBadgeAboutMe.hide();
		}
	}

	/**
	 * Takes counts from BrokerApplication.messageRemind instead of the dao. It shows a badge only
	 * for counts above zero, creates a badge only when it has something to show, and hides an
	 * existing badge otherwise.
	 */
	private void updateBadge() {
		int r = LocalDisplay.dp2px(50);
		SyMessageRemindVm remind = BrokerApplication.messageRemind;
		if (remind.getReview() > 0) {
			if (mBadgeAboutMe == null) {
				mBadgeAboutMe = new BadgeView(getActivity(), mTvAboutMe);
				mBadgeAboutMe.setBadgeGravity(Gravity.RIGHT | Gravity.CENTER);
				mBadgeAboutMe.setBadgeMargins(0, 0, r, 0);
			}
			mBadgeAboutMe.setText(remind.getReview() + "");
			mBadgeAboutMe.show();
		} else {
			if (mBadgeAboutMe != null) {
				mBadgeAboutMe.hide();
			}
		}

		if (remind.getIntegral() > 0) {
			if (mBadgeIntegral == null) {
				mBadgeIntegral = new BadgeView(getActivity(), mTvIntegral);
				mBadgeIntegral.setBadgeGravity(Gravity.RIGHT | Gravity.CENTER);
				mBadgeIntegral.setBadgeMargins(0, 0, r, 0);
			}
			mBadgeIntegral.setText(remind.getIntegral() + "");
			mBadgeIntegral.show();
		} else {
			if (mBadgeIntegral != null) {
				mBadgeIntegral.hide();
			}
		}
	}

	/**
	 * isPull is not used: a pull only re-reads the cached broker and login state, then ends the
	 * refresh indicator.
	 */
	private void getData(boolean isPull) {
		updateView();
		mPtrScroll.loadComplete();
	}

	// ///////////////////////////////////
	// 广播
	// ///////////////////////////////////
	private BroadcastReceiver mReceiver;

	private void registBroadcast() {
		mReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				// The two if chains are independent, so one action could update both the header
				// and a badge. A message-remind action matches the first branch, which has no
				// body, and matches neither badge branch.
				String action = intent.getAction();
				if (BrokerBroadcast.ACTION_MESSAGE_REMIND.equals(action)) {
				} else if (BrokerBroadcast.ACTION_LOGIN.equals(action) || BrokerBroadcast.ACTION_LOGOUT.equals(action)
						|| BrokerBroadcast.ACTION_ICON_CHANGED.equals(action)) {
					updateView();
				}
				if (BrokerBroadcast.ACTION_INTEGRAL_REMIND.equals(action)) {
					updateIntegralBadge();
				} else if (BrokerBroadcast.ACTION_RELATEDME_REMIND.equals(action)) {
					updateRelatedMeBadge();
				}
			}
		};
		// Six actions are subscribed. Each must match one of the checks in onReceive to have any
		// effect.
		BrokerBroadcast.registBroadcastReceiver(new String[] { BrokerBroadcast.ACTION_LOGIN, BrokerBroadcast.ACTION_LOGOUT,
				BrokerBroadcast.ACTION_MESSAGE_REMIND, BrokerBroadcast.ACTION_ICON_CHANGED,
				BrokerBroadcast.ACTION_INTEGRAL_REMIND, BrokerBroadcast.ACTION_RELATEDME_REMIND }, mReceiver);
	}

	private void unregistBroadcast() {
		// The null check covers an onDestroy reached without registBroadcast having assigned the
		// receiver.
		if (mReceiver != null) {
			BrokerBroadcast.unregistBroadcastReceiver(mReceiver);
		}
	}

	@Override
	public void onClick(View v) {
		// Dispatches by comparing the clicked view by reference against the bound fields; the
		// first matching branch wins. mTvBacklog's branch has no body.
		if (v == mIcon) {
			SyBroker broker = BrokerConfig.getInstance().getLastBroker();
			if (broker != null) {
				ImageBrowserActivity.reviewIcon(getActivity(), broker.getIconUrl());
			}
		} else if (v == mTvAboutMe) {
			RelatedMeActivity.showRelatedMe(getActivity());
		} else if (v == mTvBacklog) {
		} else if (v == mTvIntegral) {
			KaoQinActivity1.show(getActivity());
		} else if (v == mTvTarget) {
		} else if (v == mTvTurnover) {
			XbXiBaoListActivity.show(getActivity());
		} else if (v == mTvSettings) {
			UserInfoActivity.show(getActivity());
		} else if (v == mTvAbout) {
			AboutActivity.show(getActivity());
		} else if (v == mBtnLogin) {
			doLogin();
		} else if (v == mBtnLogout) {
			doLogout();
		} else if (v == mTvRecord) {
			MyIntegralActivity.show(getActivity());
		} else if (v == mTvApproval) {
			XbShenPiActivity.show(getActivity());
		}
		// 申请
		else if (v == tv_mine_shenqing) {
			XbShengQinActivity.show(getActivity());
		} else if (v == mTvHeTong) {
			// Same empty rule as Save. Otherwise the last character of FILE_DOWNLOAD_SERVER_URL is
			// dropped before the path is appended, e.g. base "X/" and url "/c.pdf" give "X/c.pdf".
			if (url == null || url.equals("null") || url.isEmpty()) {
				UiHelper.showToast(getActivity(), "你没有上传签名哦！");
			} else {
				String ss = ApiUrl.FILE_DOWNLOAD_SERVER_URL.substring(0, ApiUrl.FILE_DOWNLOAD_SERVER_URL.length() - 1);
				ss += url;
				FileDisplayActivity.show(getActivity(), ss, "我的合同");
			}
		} else if (v == tv_mine_wdtc) {
			YongJinListActivty.show(getActivity());

		} else if (v == tv_mine_tj) {
			TuiJianFragmentActivity.show(getActivity());
		} else if (v == tv_mine_dk) {
			XbDaiKanActivity.show(getActivity());
		} else if (v == tv_mine_gjjl) {
			GenJinActivity.show(getActivity());
		} else if (v == tv_mine_xkb) {
			XiaoKongListActivty.show(getActivity());
		} else if (v == tv_mine_tjyy) {
			HuaShuListActivty.show(getActivity());
		} else if (v == tv_mine_hb) {
			XbHaiBaoActivity.haiBaoShow(getActivity(), "");
		} else if (v == tv_mine_lpjs) {
			XbHaiBaoActivity.ruanWenShow(getActivity(), "");
		} else if (v == tv_mine_sfjs) {
			TaxCalculatorActivity.show(getActivity());
		} else if (v == tv_mine_kdjs) {
			MorCalculatorActivity.show(getActivity());
		} else if (v == tv_mine_wdxs) {
			XbXiaShuActivity.show(getActivity());
		} else if (v == tv_mine_target) {
			BulletinActivity.show(getActivity());

		} else if (v == tv_mine_guangbo) {
			GuangBoActivity.show(getActivity());
		} else if (v == tv_mine_sixin) {
			XbSiXinActivity1.show(getActivity());
		} else if (v == ic_mine_tongxun) {
			ContactsBookActivity.show(getActivity());
		} else if (v == tv_mine_kr) {
			CustomerActivty.show(getActivity());
		}
	}

	/**
	 * Does nothing without a network. finish() only schedules the activity's close, so
	 * getActivity() still gives a usable context for starting the login screen right after.
	 */
	private void doLogin() {
		if (BrokerApplication.checkNetwork()) {
			getActivity().finish();
			LoginActivity.showLoginActivity(getActivity());
		}
	}

	/**
	 * Logs out only when currently logged in, but returns to the login screen either way. Without
	 * a network nothing happens.
	 */
	private void doLogout() {
		if (BrokerApplication.checkNetwork()) {
			if (BrokerApplication.isLogined()) {
				BrokerApplication.logout();
			}
			getActivity().finish();
			LoginActivity.showLoginActivity(getActivity());
		}
	}

	/**
	 * Fetches the registered contract. With status 1 it stores the path and hides the contract row
	 * if there is no path. Any other status hides the row. A null reply leaves the row visible and
	 * url null. The success flag is not checked.
	 */
	private void Save() {
		ApiInputParams params = new ApiInputParams();
		ApiResponseBase apiCb = new ApiResponseBase() {
			@Override
			public void onResponse(boolean success, ApiBaseReturn apiReturn) {
				if (apiReturn != null) {
					if (apiReturn.getStatusCode() == 1) {
						// The view model and url are both taken from the same extend payload of
						// the reply.
						heTongVm = apiReturn.fromExtend(HeTongVm.class);
						url = apiReturn.getExtend();
						if (url == null || url.equals("null") || url.isEmpty()) {
							ll_mine_hetong.setVisibility(View.GONE);
						}
					} else {
						ll_mine_hetong.setVisibility(View.GONE);
					}

				}

			}
		};

		OpenApi.GetMyRegisterContract(params, true, apiCb);

	}

	/**
	 * Fetches the broker's approval details. With status 1 and a parsed model, it writes the
	 * returned name into the cached broker, stores the identity in JIGOU and redraws the header.
	 * Any other reply changes nothing.
	 */
	private void getReZhu() {
		ApiInputParams params = new ApiInputParams();
		ApiResponseBase apiCb = new ApiResponseBase() {

			@Override
			public void onResponse(boolean success, ApiBaseReturn apiReturn) {

				if (apiReturn != null) {

					if (apiReturn.getStatusCode() == 1) {
						RenZhengDetailVm Vm = apiReturn.fromExtend(RenZhengDetailVm.class);
						if (Vm != null) {
							SyBroker broker = BrokerConfig.getInstance().getLastBroker();
							// The name is written before updateView runs, so the header reads the
							// new name when it re-fetches the last broker.
							broker.setName(Vm.getName());
							JIGOU = Vm.getUserIdent();
							updateView();

						}
					}
				}
			}
		};

		OpenApi.GetMyInfoApproveList(params, apiCb);
	}

}
