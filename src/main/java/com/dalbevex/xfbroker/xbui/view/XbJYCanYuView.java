/*
 * Builds the participant section of a detail screen. bindSaleDemand sets the section header, then
 * for each SyJoinsVm appends a numbered title row and four label/value rows made by
 * XbLineModelView1, with a 1dp grey line at the end. Missing fields are shown as empty values.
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

public class XbJYCanYuView {
	
	private View mView;
	private TextView tvBiaoHao,tvBiaoTi;
	private ImageView imgShow;
	private LinearLayout mContentHolder;
	private SyDemandDetail mDemand;
	protected Activity mActivity;
	
	public XbJYCanYuView(Activity act) {
		mActivity = act;
		mView = LayoutInflater.from(act).inflate(R.layout.xb_shenpi_details_item1, null);	

		mContentHolder = (LinearLayout)mView.findViewById(R.id.ll_tuijian_biaoti);
		tvBiaoHao = (TextView)mView.findViewById(R.id.tv_tuijian_biaohao);
		tvBiaoTi = (TextView)mView.findViewById(R.id.tv_tuijian_biaoti);
		imgShow = (ImageView)mView.findViewById(R.id.im_tuijian_show);
	}
	
	public View getView() { 
		return mView;
	}
	
	public void bindSaleDemand(List<SyJoinsVm> Joins) {//经佣参与信息
		// The header is set even when Joins is null.
		tvBiaoHao.setText("7");
		tvBiaoTi.setText("参与人");
			// A null list leaves any previously added rows in place. An empty list clears the
			// holder and adds only the divider.
			if (Joins!=null) {
				mContentHolder.removeAllViews();
				// Each participant adds five rows, so two participants give ten rows plus the
				// divider, eleven children in all.
				for (int i = 0; i < Joins.size(); i++) { 
					XbLineModelView1 lineView = new XbLineModelView1(mActivity,2);
					lineView.bindContent("参与人"+(i+1));
					mContentHolder.addView(lineView.getView());
				  
					XbLineModelView1 lineView1 = new XbLineModelView1(mActivity,1);
					// Looks up the index of Btp in YeJiBuMenSearchListHeads and reads its name there.
					lineView1.bindContent("归属名称",Joins.get(i).getBtp()==null?"":SyConstDict.YeJiBuMenSearchListHeads.get(UtilChen.getDictListNum(SyConstDict.YeJiBuMenSearchListHeads, Joins.get(i).getBtp())).getValue());
					mContentHolder.addView(lineView1.getView());
					
					XbLineModelView1 lineView2 = new XbLineModelView1(mActivity,1);
					lineView2.bindContent("人员",Joins.get(i).getPna()==null?"":Joins.get(i).getPna());
					mContentHolder.addView(lineView2.getView());
					
					XbLineModelView1 lineView3 = new XbLineModelView1(mActivity,1);
					lineView3.bindContent("角色", Joins.get(i).getRo()==null?"":Joins.get(i).getRo());
					mContentHolder.addView(lineView3.getView());
					
					XbLineModelView1 lineView4 = new XbLineModelView1(mActivity,1);
					lineView4.bindContent("所属部门", Joins.get(i).getDep()==null?"":Joins.get(i).getDep());
					mContentHolder.addView(lineView4.getView());
				}
				View view = new View(mActivity);
				view.setBackgroundColor(Color.parseColor("#999999"));
				// A width of -1 is MATCH_PARENT, so the divider spans the holder at a height of
				// one dp converted to pixels.
				mContentHolder.addView(view,-1,(int) LocalDisplay.dp2px(1));
			}
	}

}
