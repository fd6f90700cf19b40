/*
 * Builds one collapsible section that lists each performance-split entry as rows of label and
 * value. The constructor inflates the section layout, keeps its title views and wires the arrow
 * image to hide or show the row container. bindSaleDemand then fills that container with one block
 * per list element. Each block is made of XbLineModelView1 rows: a header made with mode 2, then
 * label/value rows made with mode 1, appended in list order. getView hands the inflated root to
 * the screen that hosts the section.
 */
package com.dalbevex.xfbroker.xbui.view;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import in.srain.cube.util.LocalDisplay;
import com.dalbevex.api.bean.SyDemandDetail;
import com.dalbevex.api.bean.SyDistributionVm;
import com.dalbevex.xfbroker.R;
import com.dalbevex.xfbroker.ui.UiHelper;

import java.util.List;

//业绩拆分
public class XbJYEditChaiFenView{

	protected Activity mActivity;
	private View mView;

	private LinearLayout mContentHolder;
	private TextView tvBiaoHao;
	private TextView tvBiaoTi;
	private SyDemandDetail mDemand;
	private ImageView imgShow;

	public XbJYEditChaiFenView(Activity act) {
		mActivity = act;
		mView = LayoutInflater.from(act).inflate(R.layout.xb_shenpi_details_item1,null);


		mContentHolder = (LinearLayout) mView.findViewById(R.id.ll_tuijian_biaoti);
		tvBiaoHao = (TextView) mView.findViewById(R.id.tv_tuijian_biaohao);
		tvBiaoTi = (TextView) mView.findViewById(R.id.tv_tuijian_biaoti);
		imgShow = (ImageView) mView.findViewById(R.id.im_tuijian_show);

		// Tapping the arrow collapses the rows. Tapping it again shows them and restores the
		// original image.
		final Drawable showIcon = imgShow.getDrawable();
		// The tag is captured along with the drawable so that expanding again puts both back as
		// inflation left them.
		final Object showTag = imgShow.getTag();
		imgShow.setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The container's visibility is the only toggle state and no separate flag is
				// kept, so anything else that hides the container also changes what the next tap
				// does.
				if (mContentHolder.getVisibility() == View.VISIBLE) {
					UiHelper.setImage(R.drawable.im_tuijian_noshow, imgShow, null);
					mContentHolder.setVisibility(View.GONE);
				} else {
					imgShow.setImageDrawable(showIcon);
					imgShow.setTag(showTag);
					mContentHolder.setVisibility(View.VISIBLE);
				}
			}
		});


	}



	public View getView() {
		return mView;
	}



	/**
	 * Rebuilds the section from scratch on each call. For a null or empty list only the number and
	 * title are set, and the container stays empty with no divider. Each element yields twelve
	 * rows, its header plus eleven fields, so two elements give 24 rows followed by one divider,
	 * 25 children in all.
	 */
	public void bindSaleDemand(List<SyDistributionVm> Dist) {
		tvBiaoHao.setText("8");
		tvBiaoTi.setText("业绩拆分");

		// Clearing first keeps repeated binds from stacking copies of the rows. It leaves
		// visibility alone, so a collapsed section stays collapsed after a rebind.
		mContentHolder.removeAllViews();
		

		if (Dist != null) {
			

			if (Dist != null) {
				if (Dist.size() > 0) {
					
						XbLineModelView1 item0 = new XbLineModelView1(mActivity,
								2);
						item0.setDistDate(Dist);

						
						for (int i = 0; i < Dist.size(); i++) {
							
							
//							业绩拆分1：
							XbLineModelView1 item11 = new XbLineModelView1(mActivity,
									2);
							// The header counts from one, so the first element is labelled 业绩拆分1.
							item11.bindContent("业绩拆分" +(i+1));
							mContentHolder.addView(item11.getView());
							
							XbLineModelView1 item0111 = new XbLineModelView1(mActivity,
									1);
							// A field whose getter returns null is shown blank. A unit suffix is
							// added only to a value that is present, so a null never renders as
							// "null%" or "null元".
							item0111.bindContent("分配对象",
									Dist.get(i).getPna()==null?"":Dist.get(i).getPna());
							mContentHolder.addView(item0111.getView());

							XbLineModelView1 item1111 = new XbLineModelView1(mActivity,
									1);
							item1111.bindContent("所属部门",
									Dist.get(i).getDep()==null?"":Dist.get(i).getDep());
							mContentHolder.addView(item1111.getView());

							XbLineModelView1 item11111 = new XbLineModelView1(mActivity,
									1);
							item11111.bindContent("角色",
									Dist.get(i).getRo()==null?"":Dist.get(i).getRo());
							mContentHolder.addView(item11111.getView());

							XbLineModelView1 item111111 = new XbLineModelView1(mActivity,
									1);
							item111111.bindContent("占类型百分比",
									Dist.get(i).getTpt()==null?"":Dist.get(i).getTpt()+"%");
							mContentHolder.addView(item111111.getView());

							XbLineModelView1 item1111111 = new XbLineModelView1(mActivity,
									1);
							item1111111.bindContent("占提成百分比",
									Dist.get(i).getEpt()==null?"":Dist.get(i).getEpt()+"%");
							mContentHolder.addView(item1111111.getView());

							XbLineModelView1 item11111111 = new XbLineModelView1(mActivity,
									1);
							item11111111.bindContent("业绩",
									Dist.get(i).getAmt()==null?"":Dist.get(i).getAmt()+"元");
							mContentHolder.addView(item11111111.getView());

							XbLineModelView1 item111111111 = new XbLineModelView1(mActivity,
									1);
							item111111111.bindContent("佣金点数",
									Dist.get(i).getCpt()==null?"":Dist.get(i).getCpt()+"%");
							mContentHolder.addView(item111111111.getView());

							XbLineModelView1 item1111111111 = new XbLineModelView1(mActivity,
									1);
							item1111111111.bindContent("应发提成",
									Dist.get(i).getPam()==null?"":Dist.get(i).getPam()+"元");
							mContentHolder.addView(item1111111111.getView());

							XbLineModelView1 item11111111111 = new XbLineModelView1(mActivity,
									1);
							item11111111111.bindContent("已发提成",
									Dist.get(i).getApay()==null?"":Dist.get(i).getApay()+"元");
							mContentHolder.addView(item11111111111.getView());

							XbLineModelView1 item111111111111 = new XbLineModelView1(mActivity,
									1);
							item111111111111.bindContent("未发提成",
									Dist.get(i).getPam()==null||Dist.get(i).getApay()==null?"":(Dist.get(i).getPam()-Dist.get(i).getApay())+"元");
							mContentHolder.addView(item111111111111.getView());

							XbLineModelView1 item1111111111111 = new XbLineModelView1(mActivity,
									1);
							item1111111111111.bindContent("备注",
									Dist.get(i).getRe()==null?"":Dist.get(i).getRe()+"");
							mContentHolder.addView(item1111111111111.getView());
							
							
							
							
						}
						// 分割线颜色
						View progressFenge = new View(mActivity);
						progressFenge.setBackgroundColor(Color.parseColor("#999999"));

						// 添加横线分割效果
						mContentHolder.addView(progressFenge, LinearLayout.LayoutParams.MATCH_PARENT, LocalDisplay.dp2px(1));
					
					
					
					
					
				}
			}
		}
		   
	}

	



	

	
}
