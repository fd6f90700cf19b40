/*
 * Renders the participant section (numbered 7) of the trading-edit screen. The constructor
 * inflates the section layout and caches its header views. bindSaleDemand then rebuilds the body
 * from a list of SyJoinsVm, using XbLineModelView1 rows and ending with an add-participant row.
 */
package com.dalbevex.xfbroker.xbui.view;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import in.srain.cube.util.LocalDisplay;
import com.dalbevex.api.bean.SyConstDict;
import com.dalbevex.api.bean.SyDemandDetail;
import com.dalbevex.api.bean.SyJoinsVm;
import com.dalbevex.xfbroker.R;
import com.dalbevex.xfbroker.xbui.util.UtilChen;

import java.util.List;

public class XbJYEditCanYuView {
	protected Activity mActivity;
	private View mView;
	private LinearLayout mContentHolder;
	private TextView tvBiaoHao;
	private TextView tvBiaoTi;
	private ImageView imgShow;
	
	
    
    private SyDemandDetail mDemand;

	public XbJYEditCanYuView(Activity act) {
		mActivity = act;
		mView = LayoutInflater.from(act).inflate(
				R.layout.xb_shenpi_details_item1, null);
		
		mContentHolder = (LinearLayout) mView
				.findViewById(R.id.ll_tuijian_biaoti);
		tvBiaoHao = (TextView) mView.findViewById(R.id.tv_tuijian_biaohao);
		tvBiaoTi = (TextView) mView.findViewById(R.id.tv_tuijian_biaoti);
		imgShow = (ImageView) mView.findViewById(R.id.im_tuijian_show);
	}

	public View getView() {
		
		return mView;
	}
	
	public void bindSaleDemand(List<SyJoinsVm> Joins) {
		tvBiaoHao.setText("7");
		tvBiaoTi.setText("参与人");

		
			mContentHolder.removeAllViews();
			// A null list leaves the holder empty with no add row, while an empty list gives only
			// the divider and the add row.
			if(Joins!=null){
				XbLineModelView1 myline = null;
				if (Joins != null) {
					myline=new XbLineModelView1(mActivity,2);
					myline.setJoinsDate(Joins);
					// Each participant adds five rows: a type-4 heading numbered from 1, then four
					// type-1 label/value rows. Two participants therefore give 10 rows, plus the
					// divider and the add row, 12 children in all.
					for (int i = 0; i < Joins.size(); i++) {
						XbLineModelView1 myline1 = new XbLineModelView1(mActivity,
								4);
						myline1.bindBianJi("参与人"+(i+1));
						mContentHolder.addView(myline1.getView());
						
						
						
						myline1 = new XbLineModelView1(mActivity, 1);
						// Btp is mapped through getDictListNum to a position in
						// YeJiBuMenSearchListHeads, and that entry's text is shown; null shows
						// blank.
						myline1.bindContent("归属名称",Joins.get(i).getBtp()==null
								?""
								:SyConstDict.YeJiBuMenSearchListHeads.get(UtilChen.getDictListNum(SyConstDict.YeJiBuMenSearchListHeads, Joins.get(i).getBtp())).getValue());
						mContentHolder.addView(myline1.getView());
						
						myline1 = new XbLineModelView1(mActivity, 1);
						myline1.bindContent("人员",Joins.get(i).getPna()==null
								?""
								:Joins.get(i).getPna());
						mContentHolder.addView(myline1.getView());
						
						myline1 = new XbLineModelView1(mActivity, 1);
						myline1.bindContent("角色",Joins.get(i).getRo()==null
								?""
								:Joins.get(i).getRo());
						mContentHolder.addView(myline1.getView());
						
						myline1 = new XbLineModelView1(mActivity, 1);
						myline1.bindContent("所属部门",Joins.get(i).getDep()==null
								?""
								:Joins.get(i).getDep());
						mContentHolder.addView(myline1.getView());
					}
					View view2 = new View(mActivity);
					view2.setBackgroundColor(Color.parseColor("#999999"));
					mContentHolder.addView(view2, -1, LocalDisplay.dp2px(1));
				} 
				myline = new XbLineModelView1(mActivity, 5);
				myline.bindContent5("+新增参与人");
				mContentHolder.addView(myline.getView());
			}
	} 
}
