/*
 * Shows and edits one ticket record and saves it when a save broadcast arrives. bindSaleDemand
 * copies the record's fields into the input widgets and locks most of them unless the screen type
 * is KAIPIAO. After registBroadcast, a DINGGOU_SAVE broadcast that carries an SyEditTradingVm
 * under "mf" makes the receiver stamp the current time and merge the inputs in through getDate.
 * Depending on the "extra" type, the receiver then either submits the result through SaveDate or
 * rebroadcasts the merged object. unregistBroadcast detaches the receiver afterwards.
 */
package com.dalbevex.xfbroker.xbui.view;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.dalbevex.api.ApiBaseReturn;
import com.dalbevex.api.ApiInputParams;
import com.dalbevex.api.OpenApi;
import com.dalbevex.api.bean.SyDemandDetail;
import com.dalbevex.api.bean.SyEditTickFilingVm;
import com.dalbevex.api.bean.SyEditTradingVm;
import com.dalbevex.xfbroker.R;
import com.dalbevex.xfbroker.api.ApiResponseBase;
import com.dalbevex.xfbroker.broadcast.BrokerBroadcast;
import com.dalbevex.xfbroker.ui.UiHelper;
import com.dalbevex.xfbroker.util.StringUtils;
import com.dalbevex.xfbroker.xbui.activity.XbDingDanDetailsActivity;
import com.dalbevex.xfbroker.xbui.activity.XbJYEditXinXiActivity;
import com.dalbevex.xfbroker.xbui.util.UtilChen;

//开票信息
public class XbJYEditKaiPiaoView {

	protected Activity mActivity;
	private View mView;

	/**
	 * These widget fields are static, so each new instance overwrites them. Every instance,
	 * including receivers registered by older ones, then reads and writes the widgets of the most
	 * recently constructed view.
	 */
	private static EditText kp_Mon;
	private static TextView kp_Dt;
	private static EditText kp_No;
	private static EditText kp_Cno;
	private static EditText kp_Re;



	private static TextView tvBiaoHao;
	private static TextView tvBiaoTi;
	private SyDemandDetail mDemand;
	private ImageView imgShow;

	private LinearLayout mContentHolder;

	private BroadcastReceiver mReceiver;

	private ApiResponseBase mLastCb;

	public XbJYEditKaiPiaoView(Activity act) {
		mActivity = act;
		mView = LayoutInflater.from(act).inflate(R.layout.xb_editjy_kaipiao,null);


		mContentHolder = (LinearLayout) mView.findViewById(R.id.ll_tuijian_biaoti);
		tvBiaoHao = (TextView) mView.findViewById(R.id.tv_tuijian_biaohao);
		tvBiaoTi = (TextView) mView.findViewById(R.id.tv_tuijian_biaoti);
		imgShow = (ImageView) mView.findViewById(R.id.im_tuijian_show);
		
		kp_Mon = (EditText) mView.findViewById(R.id.kp_Mon);
		kp_Dt = (TextView) mView.findViewById(R.id.kp_Dt);
		kp_No = (EditText) mView.findViewById(R.id.kp_No);
		kp_Cno = (EditText) mView.findViewById(R.id.kp_Cno);
		kp_Re = (EditText) mView.findViewById(R.id.kp_Re);



	}



	public View getView() {
		return mView;
	}



	public void bindSaleDemand(SyEditTickFilingVm Ticket,int type) {
		tvBiaoHao.setText("5");
		tvBiaoTi.setText("开票信息");

		mContentHolder.removeAllViews();
		
		if (Ticket != null) {
			// Only the KAIPIAO type leaves the inputs editable. Nothing here enables them again,
			// so after one bind with another type they stay disabled for the life of these
			// widgets. kp_Dt is a TextView and is not touched.
			if (type!=XbJYEditXinXiActivity.KAIPIAO) {
				kp_Mon.setEnabled(false);
				kp_No.setEnabled(false);
				kp_Cno.setEnabled(false);
				kp_Re.setEnabled(false);
				
			}
			if (Ticket != null) {
				// A null field is shown as an empty string rather than the text "null".
				kp_Mon.setText(Ticket.getMon()==null?"":Ticket.getMon()+"");
				kp_Dt.setText(Ticket.getDt()==null?"":Ticket.getDt()+"");
				kp_No.setText(Ticket.getNo()==null?"":Ticket.getNo()+"");
				kp_Cno.setText(Ticket.getCno()==null?"":Ticket.getCno()+"");
				kp_Re.setText(Ticket.getRe()==null?"":Ticket.getRe()+"");
				
			}
		}
	

	}


	/**
	 * Only non-empty inputs overwrite the ticket, so clearing a field keeps its old value. The
	 * amount must parse as a double, otherwise the old amount is kept.
	 */
	private SyEditTickFilingVm getDate(SyEditTickFilingVm Ticket) {
		String str=kp_Mon.getText().toString();
		if (!StringUtils.isEmpty(kp_Mon.getText().toString())) {
			try {
				// For example, "12.5" sets 12.5, while "12,5" or "abc" throws, the exception is
				// swallowed and the previous amount stays.
				Ticket.setMon(Double.parseDouble(str));
			} catch (NumberFormatException e) {
			}
		}
		// The receiver stamps the current time into Dt just before calling this method, so any
		// non-empty text in kp_Dt replaces that stamp. The current time survives only when kp_Dt
		// is empty.
		if (!StringUtils.isEmpty(kp_Dt.getText().toString())) {
			Ticket.setDt(kp_Dt.getText().toString());
		}
		if (!StringUtils.isEmpty(kp_No.getText().toString())) {
			Ticket.setNo(kp_No.getText().toString());
		}
		if (!StringUtils.isEmpty(kp_Cno.getText().toString())) {
			Ticket.setCno(kp_Cno.getText().toString());
		}
		if (!StringUtils.isEmpty(kp_Re.getText().toString())) {
			Ticket.setRe(kp_Re.getText().toString());
		}
		
		return Ticket;
	}

	/**
	 * 修改订单信息提交
	 * */
	private void SaveDate(SyEditTradingVm date) {
		Gson mGson=new Gson();
		// Only the object returned by getNs() is serialized into the request. Jid is read from the
		// static XbDingDanDetailsActivity.Id as it stands when this runs.
		String json=mGson.toJson(date.getNs());
		ApiInputParams params = new ApiInputParams();

		params.put("Jid", XbDingDanDetailsActivity.Id);
		params.put("ns", json);

		mLastCb = new ApiResponseBase() {
			@Override
			public void onResponse(boolean ok, ApiBaseReturn apiResult) {
				// On success the server's title is shown and the hosting activity is closed. On
				// failure the same title is shown and the screen stays open, so the user can try
				// again.
				if (ok) {
					UiHelper.showToast(mActivity, apiResult.getTitle());
					mActivity.finish();

				} else {
					UiHelper.showToast(mActivity,
							apiResult.getTitle());
				}
			}
		};

		// setToast(false) is applied while the callback itself shows apiResult's title in both
		// branches.
		mLastCb.setToast(false);
		OpenApi.SyEditNetSign(params, true, mLastCb);
	}
	

	/**
	 * 注册广播接收
	 * */
	public void registBroadcast(){
		mReceiver = new BroadcastReceiver() {

			@Override
			public void onReceive(Context context, Intent intent) {
				// A missing extra defaults to 100. The receiver acts only when the value equals
				// KAIPIAO or KAIPIAOANDANJIE.
				int type = intent.getIntExtra("extra", 100);

				String action = intent.getAction();
				SyEditTradingVm date = null;

				if (BrokerBroadcast.ACTION_DINGGOU_SAVE.equals(action)) {
					if (type==XbJYEditXinXiActivity.KAIPIAO) {
						// The intent must carry a non-null SyEditTradingVm under "mf", because
						// getTicket is called on it without a check. An existing ticket is updated
						// in place; otherwise a new one is created.
						date = (SyEditTradingVm) intent.getSerializableExtra("mf");
						SyEditTickFilingVm Ticket;
						if (date.getTicket() != null) {
							Ticket = date.getTicket();
						}else {
							Ticket=new SyEditTickFilingVm();
						}
						Ticket.setDt(UtilChen.getDanqianStringTime("yyyy年MM月dd日   HH:mm:ss"));
						if (date.getTicket() != null) {
							Ticket.setId(date.getTicket().getId());
						}
						date.setTicket(getDate(Ticket));
						SaveDate(date);
					}else if (type==XbJYEditXinXiActivity.KAIPIAOANDANJIE) {
						date = (SyEditTradingVm) intent.getSerializableExtra("mf");
						SyEditTickFilingVm Ticket;
						if (date.getTicket() != null) {
							Ticket = date.getTicket();
						}else {
							Ticket=new SyEditTickFilingVm();
						}
						Ticket.setDt(UtilChen.getDanqianStringTime("yyyy年MM月dd日   HH:mm:ss"));
						// For this type nothing is submitted here. The merged object is
						// rebroadcast with type 1000 for another receiver to handle.
						date.setTicket(getDate(Ticket));
						BrokerBroadcast.broadcastDingGouSave(1000, date);
					}
					
				} else if (BrokerBroadcast.ACTION_RENCHOU_MFEDIT_SUCCESS
						.equals(action)) {
				}
			}
		};
		// Four actions are registered, but only DINGGOU_SAVE leads to any work. Calling this twice
		// replaces mReceiver, and after that only the newer receiver can be reached by
		// unregistBroadcast.
		BrokerBroadcast.registBroadcastReceiver(new String[]{

				BrokerBroadcast.ACTION_DINGGOU_SAVE,
				BrokerBroadcast.ACTION_RENCHOU_MFEDIT_SUCCESS,
				BrokerBroadcast.ACTION_QIUGOU_ADDFH,
				BrokerBroadcast.BUNDLE_TASK_FANGHAO}
				, mReceiver);
	}
	
	/**
	 * 反注册
	 * */
	public void unregistBroadcast(){
		// Does nothing if registBroadcast was never called. mReceiver is not cleared afterwards,
		// so a second call passes the same receiver again.
		if (mReceiver!=null) {
			BrokerBroadcast.unregistBroadcastReceiver(mReceiver);
		}		
	}
}
