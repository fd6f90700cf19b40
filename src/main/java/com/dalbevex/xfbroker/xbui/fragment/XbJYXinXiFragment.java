/*
 * Shows one trading record's details as a stack of section views inside a pull-to-refresh scroll,
 * with a row of tappable labels that jump to each section. onStart asks PtrScrollContent for the
 * first page, and PtrScrollContent calls back into getData. getData requests the record whose id
 * is in XbDingDanDetailsActivity.Id; when a record is parsed, setView rebuilds the sections and
 * the label row. Every section but the last stores its laid-out height in an int field, and the
 * label click handler sums those fields to find where to scroll. A broadcast receiver, registered
 * in onCreate and removed in onDestroy, reloads the first page on reminder or login events.
 */
package com.dalbevex.xfbroker.xbui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import in.srain.cube.util.LocalDisplay;
import com.dalbevex.api.ApiBaseReturn;
import com.dalbevex.api.ApiInputParams;
import com.dalbevex.api.OpenApi;
import com.dalbevex.api.bean.SyEditTradingVm;
import com.dalbevex.api.bean.SyViewNewHouseDemandInfo;
import com.dalbevex.xfbroker.BrokerApplication;
import com.dalbevex.xfbroker.R;
import com.dalbevex.xfbroker.api.ApiResponseBase;
import com.dalbevex.xfbroker.broadcast.BrokerBroadcast;
import com.dalbevex.xfbroker.ui.fragment.BaseTitlebarFragment;
import com.dalbevex.xfbroker.ui.view.PtrScrollContent;
import com.dalbevex.xfbroker.xbui.activity.XbDingDanDetailsActivity;
import com.dalbevex.xfbroker.xbui.view.XbJYCanYuView;
import com.dalbevex.xfbroker.xbui.view.XbJYChaiFenView;
import com.dalbevex.xfbroker.xbui.view.XbJYDaiShouView;
import com.dalbevex.xfbroker.xbui.view.XbJYHeTongView;
import com.dalbevex.xfbroker.xbui.view.XbJYShouHouView;
import com.dalbevex.xfbroker.xbui.view.XbJYXiTongView;
import com.dalbevex.xfbroker.xbui.view.XbJYYeJiView;
import com.dalbevex.xfbroker.xbui.view.XbJYYiXiangJinView;

public class XbJYXinXiFragment extends BaseTitlebarFragment{

	/**
	 * Callback of the request in flight; getData clears it once the response reports completion.
	 */
	private ApiResponseBase mLastCb;
	private LinearLayout llxinxi;
	private FrameLayout dingdan;
	private LinearLayout mLlIndexHolder;
	/**
	 * Container the section views are stacked into; it is the content wrapped by mPtrScroll, so
	 * its children scroll inside mScrollView.
	 */
	private LinearLayout content;
	private SyEditTradingVm customerList;
	private SyViewNewHouseDemandInfo mNewHouseDemand;
	private PtrScrollContent mPtrScroll;
	private BroadcastReceiver mReceiver;
	private LinearLayout llBasis;
	private View basis;
	private View view;
	private ScrollView mScrollView;
	
	/**
	 * Pixel heights of the sections, in the order setView adds them, each 0 until that view's
	 * posted runnable has run; chaiFen holds the height of the sixth section (the ShouHou view)
	 * and canYu that of the seventh.
	 */
	private int xiTong;
	private int yiXiangJin;
	private int heTong;
	private int daiShou;
	private int yeJi;
	private int chaiFen;
	private int canYu;

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Pairs with unregistBroadcast in onDestroy, so the receiver spans the fragment's whole
		// life rather than one view.
		registBroadcast();

	}

	@Override
	public void onDestroy() {
		unregistBroadcast();
		super.onDestroy();
	}

	@Override
	public void onStart() {
		super.onStart();
		// Reloads from the first page each time the fragment starts, so returning to it refreshes
		// the record; the first argument is whatever BrokerApplication.checkLoginAndNetwork(false)
		// returns.
		mPtrScroll.loadInitialPage(BrokerApplication.checkLoginAndNetwork(false), false);
			}

	/**
	 * Builds the outer layout and embeds the pull-to-refresh view in ll_xinxi; mPtrScroll and
	 * mScrollView, used by onStart, the receiver and the labels, are created only here.
	 */
	@Override
	protected View getContentView() {
		 LayoutInflater inflater=LayoutInflater.from(getActivity());
		 dingdan=(FrameLayout) inflater.inflate(R.layout.xb_jy_dingdan_xinxi, null);
		 llxinxi=(LinearLayout) dingdan.findViewById(R.id.ll_xinxi);
		 mLlIndexHolder = (LinearLayout) dingdan.findViewById(R.id.ll_index_holder);
		 
		 
		 content = (LinearLayout) inflater.inflate(R.layout.xb_linearlayout_moban,null);
		 // Routes every page request, initial or pulled refresh, to getData.
		 mPtrScroll = new PtrScrollContent(getActivity(),content){
				@Override
				protected void getPage(int pageIndex, boolean refresh) {
					getData(pageIndex,refresh);
				}
		 };
		 mScrollView = mPtrScroll.getmScrollView();
		 mScrollView.setBackgroundColor(Color.parseColor("#ffffff"));
		 llxinxi.addView(mPtrScroll.getView());
		return dingdan;
	}

	@Override
	protected void initView() {
		
	}
	
	/**
	 * Clears content and rebuilds all eight sections from vm on each successful response, so a
	 * refresh replaces the sections instead of appending to them; each section is bound to one
	 * part of vm, added in a fixed order, and that order is what the scroll offsets below rely on.
	 */
	private void setView(final SyEditTradingVm vm){
		content.removeAllViews();
		final XbJYXiTongView xiTongView=new XbJYXiTongView(getActivity());
		xiTongView.bindSaleDemand(vm.getSys());
		final View xitongview=xiTongView.getView();
		content.addView(xitongview);
		// post defers the read until after the pending layout pass, when getHeight returns the
		// laid-out size instead of 0.
		xitongview.post(new Runnable() {
			@Override
			public void run() {
				xiTong = xitongview.getHeight();
			}
		});
		final XbJYYiXiangJinView yiXiangJinView=new XbJYYiXiangJinView(getActivity());
		yiXiangJinView.bindSaleDemand(vm.getRc());
		final View yixiangjinview=yiXiangJinView.getView();
		content.addView(yixiangjinview);
		yixiangjinview.post(new Runnable() {
			@Override
			public void run() {
				yiXiangJin = yixiangjinview.getHeight();
			}
		});
		final XbJYHeTongView heTongView=new XbJYHeTongView(getActivity());
		heTongView.bindSaleDemand(vm.getDg());
		final View hetongview=heTongView.getView();
		content.addView(hetongview);
		hetongview.post(new Runnable() {
			@Override
			public void run() {
				heTong = hetongview.getHeight();
			}
		});
		final XbJYDaiShouView daiShouView=new XbJYDaiShouView(getActivity());
		daiShouView.bindSaleDemand(vm.getNs());
		final View daishouview=daiShouView.getView();
		content.addView(daishouview);
		daishouview.post(new Runnable() {
			@Override
			public void run() {
				daiShou = daishouview.getHeight();
			}
		});
		final XbJYYeJiView yeJiView=new XbJYYeJiView(getActivity());
		yeJiView.bindSaleDemand(vm.getTicket());
		final View yejiview=yeJiView.getView();
		content.addView(yejiview);
		yejiview.post(new Runnable() {
			@Override
			public void run() {
				yeJi = yejiview.getHeight();
			}
		});
		
		final XbJYShouHouView shouHouView=new XbJYShouHouView(getActivity());
		shouHouView.bindSaleDemand(vm.getMort());
		final View shouhouview=shouHouView.getView();
		content.addView(shouhouview);
		shouhouview.post(new Runnable() {
			@Override
			public void run() {
				chaiFen = shouhouview.getHeight();
			}
		});
		final XbJYCanYuView canYuView=new XbJYCanYuView(getActivity());
		canYuView.bindSaleDemand(vm.getJoins());
		final View caoyuview=canYuView.getView();
		content.addView(caoyuview);
		caoyuview.post(new Runnable() {
			@Override
			public void run() {
				canYu = caoyuview.getHeight();
			}
		});
		// Last section; no height is recorded for it because no label scrolls past its top.
		final XbJYChaiFenView chaiFenView=new XbJYChaiFenView(getActivity());
		chaiFenView.bindSaleDemand(vm.getDist());
		final View chaifenview=chaiFenView.getView();
		content.addView(chaifenview);
		// 30dp of bottom padding converted to pixels for the device density.
		content.setPadding(0, 0, 0, LocalDisplay.dp2px(30.0F));
		
		// Rebuilt after the sections so the label row is recreated on every refresh.
		initLetterIndex();
	}
	
	
	private void initLetterIndex() {
		// Tag i of a label picks the target: 0 scrolls to the top, and each i from 1 to 7 scrolls
		// to the sum of the first i section heights, which is the top of section i+1. With heights
		// 200, 150 and 300, tag 3 scrolls to y = 650. A tap before the posted measurements have
		// run adds zeros and scrolls short.
		View.OnClickListener click = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Object tag = v.getTag();
				// Only views that carry an Integer tag and are TextViews act on a click, which
				// here means the labels built below.
				if (tag != null && tag instanceof Integer && v instanceof TextView) {
					final int pos = (Integer) tag;
					switch (pos) {
					case 0:
						mScrollView.fullScroll(View.FOCUS_UP);
						break;
					case 1:
						mScrollView.smoothScrollTo(0, xiTong);
						break;
					case 2:
						mScrollView.smoothScrollTo(0, xiTong+yiXiangJin);
						break;
					case 3:
						mScrollView.smoothScrollTo(0, xiTong+yiXiangJin+heTong);
						break;
					case 4:
						mScrollView.smoothScrollTo(0, xiTong+yiXiangJin+heTong+daiShou);
						break;
					case 5:
						mScrollView.smoothScrollTo(0, xiTong+yiXiangJin+heTong+daiShou+yeJi);
						break;
					case 6:
						mScrollView.smoothScrollTo(0, xiTong+yiXiangJin+heTong+daiShou+yeJi+chaiFen);
						break;
					case 7:
						mScrollView.smoothScrollTo(0, xiTong+yiXiangJin+heTong+daiShou+yeJi+chaiFen+canYu);
						break;
					default:
						break;
					}
				}
			}
		};
		// Eight labels, one per section; the loop tags them 0 to 7, matching the switch cases
		// above.
		int[] strType = new int[]{ R.string.xb_jy_xinxi1, R.string.xb_jy_xinxi2, R.string.xb_jy_xinxi3, R.string.xb_jy_xinxi4,
				R.string.xb_jy_xinxi5, R.string.xb_jy_xinxi6, R.string.xb_jy_xinxi7, R.string.xb_jy_xinxi8 };
		// Cleared first so repeated setView calls do not pile up duplicate labels.
		mLlIndexHolder.removeAllViews();
		for (int i = 0; i < strType.length; i++) {
			TextView tv = new TextView(getActivity());
			tv.setText(strType[i]);
			tv.setTextColor(getActivity().getResources().getColorStateList(R.color.dialog_bg1));
			tv.setGravity(Gravity.CENTER);
			// Padding is given in raw pixels, not dp, so the spacing varies with screen density.
			tv.setPadding(35, 5, 5, 5);
			tv.setTag(i);
			tv.setOnClickListener(click);

			mLlIndexHolder.addView(tv);
		}
	}
	
	/**
	 * Requests the record whose id is in XbDingDanDetailsActivity.Id and passes refresh on to
	 * OpenApi; the response is handled on the callback kept in mLastCb.
	 */
	protected void getData(int pageIndex, boolean refresh) {
		ApiInputParams params = new ApiInputParams();
		params.put("Id", XbDingDanDetailsActivity.Id);
		mLastCb = new ApiResponseBase() {
			@Override
			public void onResponse(boolean completed, ApiBaseReturn ret) {
				// Drops the response if the fragment is no longer attached, because setView needs
				// getActivity to build its views.
				if (getActivity() == null) {
					return;
				}
				// Reset first so a failed call or a non-1 status cannot leave an earlier record to
				// be redrawn.
				customerList = null;
				// Only status code 1 counts as success; any other code or a null ret leaves the
				// sections already shown untouched.
				if (ret != null && ret.getStatusCode() == 1) {
					customerList = ret.fromExtend(SyEditTradingVm.class);
				}

				// loadComplete runs whenever the call has completed, whether or not a record was
				// parsed.
				if (customerList != null) {
					setView(customerList);
				}
				if (completed) {
					mPtrScroll.loadComplete();
					mLastCb = null;
				}
			}
		};
		mLastCb.setToast(false);
		OpenApi.SyViewTradingManage(params, refresh, mLastCb);
	}
	
	private void registBroadcast() {
		mReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				// Both actions trigger the same reload from the first page.
				String act = intent.getAction();
				if (BrokerBroadcast.ACTION_RELATEDME_REMIND.equals(act)) {
					mPtrScroll.loadInitialPage(true);
				} else if (BrokerBroadcast.ACTION_LOGIN.equals(act)) {
					mPtrScroll.loadInitialPage(true);
				}
			}
		};
		BrokerBroadcast.registBroadcastReceiver(new String[] { BrokerBroadcast.ACTION_RELATEDME_REMIND,
				BrokerBroadcast.ACTION_LOGIN }, mReceiver);
	}

	private void unregistBroadcast() {
		// Skips unregistering when no receiver was ever created.
		if (mReceiver != null) {
			BrokerBroadcast.unregistBroadcastReceiver(mReceiver);
		}
	}

	

	@Override
	protected boolean isTitlebarShow() {
		return false;
	}

}
