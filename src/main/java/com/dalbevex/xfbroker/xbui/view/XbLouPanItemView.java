/*
 * Inflates one property listing card and fills it from a bound list item: image, name, first price
 * entry, commission range and three counts. Clicks on the card, the share area, the recommend area
 * and a text link all go through onClick. onClick reads the bound item, so bindView must run
 * before any click. The item's Ce flag, captured as isCheck during binding, sets the colors of the
 * recommend and share areas and controls whether either action is allowed. Sharing also requires
 * the item's Is field to be 1.
 */
package com.dalbevex.xfbroker.xbui.view;

import android.app.Activity;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalbevex.api.bean.SyListContentVm;
import com.dalbevex.api.bean.SyStatVm;
import com.dalbevex.xfbroker.R;
import com.dalbevex.xfbroker.share.SocialShare;
import com.dalbevex.xfbroker.ui.UiHelper;
import com.dalbevex.xfbroker.ui.activity.TJkehuActivity;
import com.dalbevex.xfbroker.ui.activity.XinFangDetailActivity;
import com.dalbevex.xfbroker.xbui.activity.AddQiuGouDetailActivity;

public class XbLouPanItemView implements View.OnClickListener {
	
	private Activity activity;
	private View view;
	
	private ImageView imLpicon;
	private TextView tvLpName;
	private TextView tvLpDanJia;
	private TextView tvLpTuiJian;
	private TextView tvLpDaoFang;
	private TextView tvLpChengJiao;
	private TextView tvLpYongJin;
	private TextView tvLpFenxiang;
	private TextView tvLpWYTuiJian;
	private TextView tvlpTJKeRen;
	private SyListContentVm mDemand;
	private LinearLayout ll_loupan;
	private LinearLayout lpl_ll_tj;
	private LinearLayout lpl_ll_add;
	private LinearLayout lpl_ll_fx;
	private boolean typeFlag=true;
	/**
	 * True when the bound item's Ce equals 1. It controls sharing and recommending in onClick.
	 */
	private boolean isCheck=false;

	public XbLouPanItemView(Activity activity) {
		this.activity=activity;
		view=LayoutInflater.from(activity).inflate(R.layout.xb_xf_loupan_item, null);
		imLpicon=(ImageView) view.findViewById(R.id.icon_lpIcom);
		tvLpName=(TextView) view.findViewById(R.id.tv_lpName);
		tvLpDanJia=(TextView) view.findViewById(R.id.tv_lpDanJia);
		tvLpTuiJian=(TextView) view.findViewById(R.id.tv_lpTuiJian);
		tvLpDaoFang=(TextView) view.findViewById(R.id.tv_lpDaoFang);
		tvLpChengJiao=(TextView) view.findViewById(R.id.tv_lpChengJiao);
		tvLpYongJin=(TextView) view.findViewById(R.id.tv_lpYongJin);
		tvLpFenxiang=(TextView) view.findViewById(R.id.tv_lpFenxiang);
		tvLpWYTuiJian=(TextView) view.findViewById(R.id.tv_lpWYTuiJian);
		tvlpTJKeRen=(TextView) view.findViewById(R.id.tv_lpTJKeRen);
		ll_loupan = (LinearLayout) view.findViewById(R.id.ll_louPan);
		lpl_ll_tj = (LinearLayout) view.findViewById(R.id.lpl_ll_tj);	
		lpl_ll_add = (LinearLayout) view.findViewById(R.id.lpl_ll_add);	
		lpl_ll_fx = (LinearLayout) view.findViewById(R.id.lpl_ll_fx);	
		// This object listens to all four views, and onClick tells them apart by view id.
		// lpl_ll_add gets no listener here.
		ll_loupan.setOnClickListener(this);
		lpl_ll_fx.setOnClickListener(this);
		lpl_ll_tj.setOnClickListener(this);
		tvlpTJKeRen.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.ll_louPan:
			String is="1";
			XinFangDetailActivity.showDemandDetail(activity, mDemand.getId(),is,mDemand.getLg());
			break;
		case R.id.lpl_ll_fx:
			 // Both refusals show the same toast: either Ce did not allow it, or Ce allowed it but
			 // Is is not 1.
			 if (isCheck) {
				 if (mDemand.getIs()==1) {
					 SocialShare.share(activity,mDemand.getFx(),true);
				 } else{
					 UiHelper.showToast(activity, "该楼盘未允许分享");
				 }
			 }else {
				 UiHelper.showToast(activity, "该楼盘未允许分享");
			 }
			break;
			
		case R.id.lpl_ll_tj:
			if (isCheck) {
				// A null AutoTL is passed as false, so the boolean is never unboxed from null.
				TJkehuActivity.show(activity, mDemand.getId(),mDemand.getLg(),null,null,false,mDemand.getAutoTL()==null?false:mDemand.getAutoTL());
			 }else {
				 UiHelper.showToast(activity, "该楼盘未允许推荐");
			 }
			break;
			
		case R.id.tv_lpTJKeRen:
			// This path does not check isCheck, so it opens for any bound item.
			AddQiuGouDetailActivity.show(activity, 1,mDemand.getId(),mDemand.getLg());
			break;	
			
		default:
			break;
		}
	}

	public View getView() {
		return view;
	}

	public void bindView(SyListContentVm demand,boolean type){
		// This compares references. Binding the same object again does nothing, so changed fields
		// on a reused object are not redrawn, while a different object always redraws.
		if( demand != mDemand ) {
			mDemand = demand;
			typeFlag=type;
			//设置图片
			String pic=mDemand.getPic();
			//设置楼盘名字
			String Lg=demand.getLg();
			//设置佣金区间显示
			String Rg=demand.getRg();
			//设置推荐 到访 成交个数
			SyStatVm Stat=demand.getStat();
			
			if (mDemand!=null&&mDemand.getIs()==1) {
				lpl_ll_fx.setBackgroundColor(ContextCompat.getColor(activity, R.color.tuijian_hui));
			}else {
				lpl_ll_fx.setBackgroundColor(ContextCompat.getColor(activity, R.color.gray999999));
			}
			
			if (mDemand!=null && mDemand.getCe()==1) {
				isCheck=true;
				//玫红色
				tvLpWYTuiJian.setBackgroundColor(ContextCompat.getColor(activity, R.color.rede34444));
				lpl_ll_tj.setBackgroundColor(ContextCompat.getColor(activity, R.color.rede34444));
				lpl_ll_fx.setBackgroundColor(ContextCompat.getColor(activity, R.color.tuijian_hui));
			}else {
				isCheck=false;
				//设置灰色
				tvLpWYTuiJian.setBackgroundColor(ContextCompat.getColor(activity, R.color.gray999999));
				lpl_ll_tj.setBackgroundColor(ContextCompat.getColor(activity, R.color.gray999999));
				lpl_ll_fx.setBackgroundColor(ContextCompat.getColor(activity, R.color.gray999999));
			}

		
			UiHelper.setImage(pic, imLpicon, null);
			
			int yx=0;
			int df=0;
			int cj=0;
			
			// Counts of zero or below show as 0. For example, a Yc of -2 shows 0 and a Yc of 5
			// shows 5.
			if (Stat.getYc()>0) {
				yx=Stat.getYc();
			}
			
			if (Stat.getDk()>0) {
				df=Stat.getDk();
			}
			
			if (Stat.getSc()>0) {
				cj=Stat.getSc();
			}
			
			String p;
			
			tvLpName.setText(Lg);
			// A missing commission range shows as a dash instead of the text "null".
			if (Rg==null) {
				Rg="-";
			}
			tvLpYongJin.setText("" + Rg);
			tvLpTuiJian.setText("" + yx);
			tvLpDaoFang.setText("" + df);
			tvLpChengJiao.setText("" + cj);
			// Only the first Cn entry is shown. getCn() must return a list, because size() is
			// called on it.
			if (mDemand!=null&&mDemand.getCn().size()>0) {
			p=mDemand.getCn().get(0);
			tvLpDanJia.setText(p);
			tvLpDanJia.setVisibility(View.VISIBLE);
			}else {
				// Hidden while the bound item has no price.
				tvLpDanJia.setVisibility(View.GONE);
			}
			if (type) {
				lpl_ll_tj.setVisibility(View.VISIBLE);
				lpl_ll_add.setVisibility(View.GONE);
			}else {
				lpl_ll_tj.setVisibility(View.VISIBLE);
				lpl_ll_add.setVisibility(View.GONE);
			}
		}
	}
}
