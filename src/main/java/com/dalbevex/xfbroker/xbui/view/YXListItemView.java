/*
 * Inflates a list-row layout and fills it through one of two bindDemand overloads, depending on
 * the data type. The KRDetailInfo overload shows the visit time and turns the status getS() into
 * labels, a colour and the visibility of an apply link. It also shows a dictionary label for
 * getOs(), and its link opens AddQGDaoFangActivity for the stored item. The SyListContentVm
 * overload shows the project and room and turns getNRS() into a label through Nrs. It wires two
 * buttons to TuiJianHandleActivity.verifyDemand and FaGuangBoActivity4.followBaoBei with the
 * item's id.
 */
package com.dalbevex.xfbroker.xbui.view;

import android.app.Activity;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalbevex.api.bean.KRDetailInfo;
import com.dalbevex.api.bean.SyCommonDictVm;
import com.dalbevex.api.bean.SyDictVm;
import com.dalbevex.api.bean.SyListContentVm;
import com.dalbevex.xfbroker.R;
import com.dalbevex.xfbroker.bean.BulkModificationStateVm;
import com.dalbevex.xfbroker.config.CommonDict;
import com.dalbevex.xfbroker.xbui.activity.AddQGDaoFangActivity;
import com.dalbevex.xfbroker.xbui.activity.FaGuangBoActivity4;
import com.dalbevex.xfbroker.xbui.activity.TuiJianHandleActivity;

import java.util.ArrayList;

public class YXListItemView {
	protected Activity mActivity;
	private View mView;
	private TextView tvTJList1,tvTJList2,tvTJList3,tvTJList4,tvTJList5,tvTJList6,tvTJList8,tvTJList9,tvTJList11;
	private ImageView  tvTJList7,tvTJList10;
	private TextView tv_tjItem_xm,tv_tjItem_xm1,tv_dfshenqing,tv_tjItem_gj,tv_tjItem_dk;
	private TextView tvTJList12;
	private RelativeLayout rl2,rl3,rl_xm;
	/**
	 * Set only by the KRDetailInfo overload. The tv_dfshenqing listener reads this field when
	 * clicked, not when it was created.
	 */
	private KRDetailInfo mDemand;

	public YXListItemView(Activity act) {
		mActivity = act;
		mView = LayoutInflater.from(act).inflate(R.layout.xb_yixiang_list_item,
				null);
		tvTJList1 = (TextView) mView.findViewById(R.id.tv_tjItem1);
		tvTJList2 = (TextView) mView.findViewById(R.id.tv_tjItem2);
		tvTJList3 = (TextView) mView.findViewById(R.id.tv_tjItem3);
		tvTJList4 = (TextView) mView.findViewById(R.id.tv_tjItem4);
		tvTJList5 = (TextView) mView.findViewById(R.id.tv_tjItem5);
		tvTJList6 = (TextView) mView.findViewById(R.id.tv_tjItem6);
		tvTJList7 = (ImageView) mView.findViewById(R.id.tv_tjItem7);
		tvTJList8 = (TextView) mView.findViewById(R.id.tv_tjItem8);
		tvTJList9 = (TextView) mView.findViewById(R.id.tv_tjItem9);
		tvTJList10 = (ImageView) mView.findViewById(R.id.tv_tjItem10);
		tvTJList11 = (TextView) mView.findViewById(R.id.tv_tjItem11);
		tvTJList12 = (TextView) mView.findViewById(R.id.tv_tjItem_cb);
		
		tv_tjItem_xm = (TextView) mView.findViewById(R.id.tv_tjItem_xm);
		tv_tjItem_xm1 = (TextView) mView.findViewById(R.id.tv_tjItem_xm1);
		tv_dfshenqing = (TextView) mView.findViewById(R.id.tv_dfshenqing);
		rl2= (RelativeLayout) mView.findViewById(R.id.rl2);
		rl3= (RelativeLayout) mView.findViewById(R.id.rl3);
		rl_xm= (RelativeLayout) mView.findViewById(R.id.rl_xm);
		tv_tjItem_gj= (TextView) mView.findViewById(R.id.tv_tjItem28);
		tv_tjItem_dk= (TextView) mView.findViewById(R.id.tv_tjItem27);
		
	}

	public View getView() {
		return mView;
	}

	
	
	
	
	public void bindDemand(KRDetailInfo demand, int position,
			boolean canSelected, boolean checked) {
		mDemand = demand;
		// rl3 is hidden on every bind of this overload.
		rl3.setVisibility(View.GONE);
		String IId=mDemand.getIId();//房间ID    0 无效户
		String c=mDemand.getC();//项目名称 
		int s=mDemand.getS();//预约状态0计划中，1审核中，2已完成，3未完成
		tv_tjItem_xm.setText("到访时间："+mDemand.getFt());
		// Example: s=3 shows "未完成" in red, puts "不通过" in tvTJList6 and hides the apply link. s=0
		// shows green text and a visible link. Text colour is set only for 0 and 3, so for 1 and 2
		// the view keeps its earlier colour. Values outside 0–3 leave both labels and the link as
		// they were.
		if(s==0){
			tv_tjItem_xm1.setText("计划中");
			tvTJList6.setText("-");
			tv_tjItem_xm1.setTextColor(ContextCompat.getColor(mActivity, R.color.app_green));
			tv_dfshenqing.setVisibility(View.VISIBLE);
		}else if (s==1) {
			tv_tjItem_xm1.setText("审核中");
			tvTJList6.setText("审核中");
			tv_dfshenqing.setVisibility(View.GONE);
		}else if (s==2) {
			tv_tjItem_xm1.setText("已完成");
			tvTJList6.setText("通过");
			tv_dfshenqing.setVisibility(View.GONE);
		}else if (s==3) {
			tv_tjItem_xm1.setText("未完成");
			tvTJList6.setText("不通过");
			tv_tjItem_xm1.setTextColor(ContextCompat.getColor(mActivity, R.color.rede34444));
			tv_dfshenqing.setVisibility(View.GONE);
		}
		
		
		tvTJList5.setText("审核状态:");
		// Looks up the getOs() entry in the common dictionary stored under KEY_YXSTATE and shows
		// that entry's value text.
		SyDictVm mWuYeType = (SyDictVm) CommonDict.getInstance().getCommonDict(SyCommonDictVm.KEY_YXSTATE)
				.get(mDemand.getOs());
		tvTJList9.setText(mWuYeType.getValue());
		tv_dfshenqing.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				// Passes the id of mDemand as it is at click time, together with the flag true.
				AddQGDaoFangActivity.show(mActivity, mDemand.getId(), true);
			}
		});
	}
	
	/**
	 * Maps a state code to a fixed label: 0 through 23 each have their own text, while 24, 25 and
	 * any other value yield "". Example: 7 gives "到访" and -1 gives "".
	 */
	private String Nrs(int state) {
		String text = "";
		switch (state) {
		case 0:
			text = "界定中";
			break;
		case 1:
			text = "有效推荐";
			break;
		case 2:
			text = "无效推荐";
			break;
		case 3:
			text = "即将失效";
			break;
		case 4:
			text = "推荐失效";
			break;
		case 5:
			text = "流失";
			break;
		case 6:
			text = "申请到访";
			break;
		case 7:
			text = "到访";
			break;
		case 8:
			text = "申请带看";
			break;
		case 9:
			text = "带看";
			break;
		case 10:
			text = "申请认筹";
			break;
		case 11:
			text = "认筹";
			break;
		case 12:
			text = "申请认购";
			break;
		case 13:
			text = "认购";
			break;
		case 14:
			text = "申请成交";
			break;
		case 15:
			text = "成交";
			break;
		case 16:
			text = "申请结佣";
			break;
		case 17:
			text = "结佣";
			break;
		case 18:
			text = "无效到访";
			break;
		case 19:
			text = "无效带看";
			break;
		case 20:
			text = "无效认筹";
			break;
		case 21:
			text = "无效认购";
			break;
		case 22:
			text = "无效成交";
			break;
		case 23:
			text = "无效结佣";
			break;
		case 24:
			text = "";
			break;
		case 25:
			text = "";
			break;

		default:
			break;
		}
		return text;
	}

	/**
	 * Every value comes from the demand argument; its state is its NRS label.
	 */
	public void bindDemand(final SyListContentVm demand, int position,
			boolean canSelected, boolean checked,
			ArrayList<BulkModificationStateVm> syDndShareList, int isMyDemand) {
		// This overload never stores demand in mDemand and never touches rl3 or tv_dfshenqing, so
		// those keep whatever the other overload last set. Example: an IId of "1001" shows as
		// "意向房号:1001".
		String IId=demand.getIId();
		String khName=demand.getC();
		tv_tjItem_xm.setText("意向项目："+khName);
		tvTJList5.setText("意向房号:"+IId);
		tvTJList6.setText(demand.getUt());
		// Because the label comes from Nrs, an NRS value outside 0–23 shows as blank text.
		tvTJList9.setText(Nrs(demand.getNRS()));
		
		
		// Both listeners act on the item bound here.
		tv_tjItem_dk.setOnClickListener(new View.OnClickListener() {
 			
 			@Override
 			public void onClick(View view) {
 				// demand is a final parameter captured by the listener, so a later bind gives new
 				// listeners and does not change which id this one sends.
 				TuiJianHandleActivity.verifyDemand(mActivity, demand.getId());
 			}
 		});
 		tv_tjItem_gj.setOnClickListener(new View.OnClickListener() {
 			
 			@Override
 			public void onClick(View view) {
				FaGuangBoActivity4.followBaoBei(mActivity, demand.getId());
 			}
 		});
	}

}
