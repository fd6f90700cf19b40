/*
 * Displays a read-only section of eleven text fields filled from one SyTradingSys. The constructor
 * inflates the layout and looks up every field view once. bindSaleDemand copies each getter's
 * result into its matching TextView. No listeners are attached, and the header number view keeps
 * whatever the layout gives it.
 */
package com.dalbevex.xfbroker.xbui.view;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalbevex.api.bean.SyDemandDetail;
import com.dalbevex.api.bean.SyTradingSys;
import com.dalbevex.xfbroker.R;

//系统关联
public class XbJYEditXiTongView {

	protected Activity mActivity;
	private View mView;

	private TextView xtgl_Tc;
	private TextView xtgl_Tpn;
	private TextView xtgl_Crt;
	private TextView xtgl_Upt;
	private TextView xtgl_Pj;
	private TextView xtgl_Idt;
	private TextView xtgl_Dev;
	private TextView xtgl_Rn;
	private TextView xtgl_Dc;
	private TextView xtgl_Cna;
	private TextView xtgl_Tel;


	private TextView tvBiaoHao;
	private TextView tvBiaoTi;
	private SyDemandDetail mDemand;
	private ImageView imgShow;
	private LinearLayout mContentHolder;

	public XbJYEditXiTongView(Activity act) {
		mActivity = act;
		mView = LayoutInflater.from(act).inflate(R.layout.xb_editjy_xitong,null);


		mContentHolder = (LinearLayout) mView.findViewById(R.id.ll_tuijian_biaoti);
		tvBiaoHao = (TextView) mView.findViewById(R.id.tv_tuijian_biaohao);
		tvBiaoTi = (TextView) mView.findViewById(R.id.tv_tuijian_biaoti);
		imgShow = (ImageView) mView.findViewById(R.id.im_tuijian_show);
		
		xtgl_Tc = (TextView) mView.findViewById(R.id.xtgl_Tc);
		xtgl_Tpn = (TextView) mView.findViewById(R.id.xtgl_Tpn);
		xtgl_Crt = (TextView) mView.findViewById(R.id.xtgl_Crt);
		xtgl_Upt = (TextView) mView.findViewById(R.id.xtgl_Upt);
		xtgl_Pj = (TextView) mView.findViewById(R.id.xtgl_Pj);
		xtgl_Idt = (TextView) mView.findViewById(R.id.xtgl_Idt);
		xtgl_Dev = (TextView) mView.findViewById(R.id.xtgl_Dev);
		xtgl_Rn = (TextView) mView.findViewById(R.id.xtgl_Rn);
		xtgl_Dc = (TextView) mView.findViewById(R.id.xtgl_Dc);
		xtgl_Cna = (TextView) mView.findViewById(R.id.xtgl_Cna);
		xtgl_Tel = (TextView) mView.findViewById(R.id.xtgl_Tel);



	}



	public View getView() {
		return mView;
	}



	/**
	 * The title is set on every call, even when Sys is null.
	 */
	public void bindSaleDemand(SyTradingSys Sys) {
		tvBiaoTi.setText("系统关联");

		
		// A null Sys leaves the fields' current text in place, so binding null after real data
		// keeps the old values on screen rather than clearing them.
		if (Sys != null) {
			// Each getter's result goes to setText as it is, without the null-to-empty mapping the
			// other sections use.
			xtgl_Tc.setText(Sys.getTc());
			xtgl_Tpn.setText(Sys.getTpn());
			xtgl_Crt.setText(Sys.getCrt());
			xtgl_Upt.setText(Sys.getUpt());
			xtgl_Pj.setText(Sys.getPj());
			xtgl_Idt.setText(Sys.getIdt());
			xtgl_Dev.setText(Sys.getDev());
			xtgl_Rn.setText(Sys.getRn());
			xtgl_Dc.setText(Sys.getDc());
			xtgl_Cna.setText(Sys.getCna());
			xtgl_Tel.setText(Sys.getTel());
		}

	}
	

	

	
}
