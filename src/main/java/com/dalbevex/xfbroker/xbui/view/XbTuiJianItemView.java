/*
 * Inflates a recommendation card for one property and fills it from a bound list item: image,
 * name, first price entry, an optional commission range and three counts. Clicking the card opens
 * the property detail. Clicking the recommend button opens the recommend screen only when the
 * item's Ce is 1, captured as isCheck during bindView; otherwise it shows a toast. Both click
 * paths read mDemand, so bindView must run first.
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
import com.dalbevex.xfbroker.ui.UiHelper;
import com.dalbevex.xfbroker.ui.activity.TJkehuActivity;
import com.dalbevex.xfbroker.ui.activity.XinFangDetailActivity;

public class XbTuiJianItemView implements View.OnClickListener {
	
	private Activity activity;
	private View view;
	
	private ImageView imLpicon;
	private TextView tvLpName;
	private TextView tvLpDanJia;
	private TextView tvLpTuiJian;
	private TextView tvLpDaoFang;
	private TextView tvLpChengJiao;
	private TextView tvLpYongJin;
	private TextView tvLpWYTuiJian;
	private SyListContentVm mDemand;
	private LinearLayout ll_loupan;
	private boolean typeFlag=true;
	/**
	 * Refreshed on each bind that changes the item, and read only by the recommend click.
	 */
	private boolean isCheck=false;

	public XbTuiJianItemView(Activity activity) {
		this.activity=activity;
		view=LayoutInflater.from(activity).inflate(R.layout.xb_news_tjlist_item, null);
		imLpicon=(ImageView) view.findViewById(R.id.icon_lpIcom);
		tvLpName=(TextView) view.findViewById(R.id.tv_lpName);
		tvLpDanJia=(TextView) view.findViewById(R.id.tv_lpDanJia);
		tvLpTuiJian=(TextView) view.findViewById(R.id.tv_lpTuiJian);
		tvLpDaoFang=(TextView) view.findViewById(R.id.tv_lpDaoFang);
		tvLpChengJiao=(TextView) view.findViewById(R.id.tv_lpChengJiao);
		tvLpYongJin=(TextView) view.findViewById(R.id.tv_lpYongJin);
		tvLpWYTuiJian=(TextView) view.findViewById(R.id.tv_lpWYTuiJian);
		ll_loupan = (LinearLayout) view.findViewById(R.id.ll_louPan);
		tvLpWYTuiJian.setOnClickListener(this);
		ll_loupan.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.ll_louPan:
			XinFangDetailActivity.showDemandDetail(activity, mDemand.getId(),"1",mDemand.getLg());
			break;
		case R.id.tv_lpWYTuiJian:
			if (isCheck) {
				// A null AutoTL is passed as false, so the boolean is never unboxed from null.
				TJkehuActivity.show(activity, mDemand.getId(),mDemand.getLg(),null,null,false,mDemand.getAutoTL()==null?false:mDemand.getAutoTL());
				
			 }else {
				 UiHelper.showToast(activity, "该楼盘未允许推荐");
			 }
			break;
		default:
			break;
		}
	}

	public View getView() {
		return view;
	}

	public void bindView(SyListContentVm demand,boolean type){
		// This compares references, so binding the same object again skips every update below.
		if( demand != mDemand ) {
			mDemand = demand;
			typeFlag=type;
			//设置图片
			String pic=mDemand.getPic();
			//设置名字
			String Lg=demand.getLg();
			//设置佣金
			String Rg=demand.getRg();
			//设置推荐 到访 成交个数
			SyStatVm Stat=demand.getStat();
			
			if (mDemand!=null && mDemand.getCe()==1) {
				isCheck=true;
				//玫红色
				tvLpWYTuiJian.setBackgroundColor(ContextCompat.getColor(activity, R.color.rede34444));
			}else {
				isCheck=false;
				//设置灰色
				tvLpWYTuiJian.setBackgroundColor(ContextCompat.getColor(activity, R.color.gray999999));
			}

		
			UiHelper.setImage(pic, imLpicon, null);
			
			int yx=0;
			int df=0;
			int cj=0;
			
			// Counts of zero or below display as 0. For example, a Dk of 7 gives 7 and a Dk of -1
			// gives 0.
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
			if (Rg==null) {
				// When Rg is null the text set below still becomes the prefix followed by "null".
				// The view is hidden, so that text is not seen.
				tvLpYongJin.setVisibility(View.GONE);
			}else {
				tvLpYongJin.setVisibility(View.VISIBLE);
			}
			tvLpYongJin.setText("佣金区间" + Rg);
			tvLpTuiJian.setText("" + yx);
			tvLpDaoFang.setText("" + df);	
			tvLpChengJiao.setText("" + cj);
			// getCn() must return a list, because size() is called on it.
			if (mDemand!=null&&mDemand.getCn().size()>0) {
				p=mDemand.getCn().get(0);
				tvLpDanJia.setText(p);
				tvLpDanJia.setVisibility(View.VISIBLE);
			}else {
				// A price view hidden here is shown again when a later bind has a price.
				tvLpDanJia.setVisibility(View.GONE);
			}
		}
	}
}
