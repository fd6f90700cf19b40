/*
 * Shows a modal dialog for choosing a person to receive a demand through an API call. fenpei
 * builds and shows the dialog; tapping the search field opens ShouLouYuanSearchActivty with
 * REQUEST_CODE_SHOULOUYUAN. updateUnreadChatNum then fills the three read-only fields from a
 * SyUserInfo through static fields that point at the most recently shown dialog's views. The OK
 * button sends the demand id and the user id, and closes the dialog without waiting for the reply.
 */
package com.dalbevex.xfbroker.ui.dialog;

import android.app.Activity;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.dalbevex.api.ApiBaseReturn;
import com.dalbevex.api.ApiInputParams;
import com.dalbevex.api.OpenApi;
import com.dalbevex.api.bean.SyUserInfo;
import com.dalbevex.ui.dialog.SyCustomDialog;
import com.dalbevex.xfbroker.R;
import com.dalbevex.xfbroker.api.ApiResponseBase;
import com.dalbevex.xfbroker.broadcast.BrokerBroadcast;
import com.dalbevex.xfbroker.ui.UiHelper;
import com.dalbevex.xfbroker.ui.activity.ShouLouYuanSearchActivty;
import com.dalbevex.xfbroker.util.StringUtils;

public class FenPeiShouLouYuanDialog implements View.OnClickListener {
	private SyCustomDialog mDlg;
	/**
	 * These are static so the static updateUnreadChatNum can reach the views; showing another
	 * dialog replaces them.
	 */
	private static EditText edt_search;
	private static EditText edt_name;
	private static EditText edt_phone;
	private static SyUserInfo mUserInfo;
	public static int REQUEST_CODE_SHOULOUYUAN = 103;
	private Button btn_cancle;
	private Button btn_ok;
	private Activity mActivity;
	private String mHouseId;
	private String mDemandId;
	
	public static void fenpei(Activity act,String houseId,String demandId){
		FenPeiShouLouYuanDialog ss = new FenPeiShouLouYuanDialog(act,houseId,demandId);
		ss.showFeiPei();
	}
	
	public FenPeiShouLouYuanDialog(Activity act,String houseId,String demandId){
		mActivity=act;
		mHouseId=houseId;
		mDemandId=demandId;
	}
	
	private void showFeiPei()
	{
		View v = mActivity.getLayoutInflater().inflate(R.layout.dlg_fenpeishoulouyuan, null);
		btn_cancle=(Button) v.findViewById(R.id.btn_cancle);
		btn_ok=(Button) v.findViewById(R.id.btn_ok);
		btn_cancle.setOnClickListener(this);
		btn_ok.setOnClickListener(this);
		// Called after setOnClickListener, which makes a view clickable again, so the button
		// starts disabled until a field has text.
		btn_ok.setClickable(false);
		btn_ok.setBackgroundColor(Color.parseColor("#86c2ff"));
		edt_search=(EditText) v.findViewById(R.id.edt_search);
		edt_name=(EditText) v.findViewById(R.id.edt_name);
		edt_phone=(EditText) v.findViewById(R.id.edt_phone);
		// None of the fields take typing; they change only through updateUnreadChatNum, and each
		// setText there fires the watcher below.
		edt_search.setFocusable(false);
		edt_search.setOnClickListener(this);
		edt_name.setFocusable(false);
		edt_phone.setFocusable(false);
		
		TextWatcher watcher = new TextWatcher() {	
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {		
			}	
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {					
			}		
			@Override
			public void afterTextChanged(Editable s) {	
				// OK is enabled when either the name or the phone is non-empty, and disabled only
				// when both are empty.
				if (StringUtils.isEmpty(edt_name.getText().toString())
						&& StringUtils.isEmpty(edt_phone.getText().toString())) {
					btn_ok.setClickable(false);
					btn_ok.setBackgroundColor(Color.parseColor("#86c2ff"));
				}else{
					btn_ok.setClickable(true);
					btn_ok.setBackgroundColor(Color.parseColor("#208dff"));
				}
			}
		};
		edt_name.addTextChangedListener(watcher);
		edt_phone.addTextChangedListener(watcher);
		mDlg = new SyCustomDialog(mActivity);
		mDlg.setWidthRatio(0.85f);
		mDlg.setContentView(v);
		mDlg.show();
		// The dialog closes only through the cancel or OK buttons.
		mDlg.setCancelable(false);
	}
	
	public static void updateUnreadChatNum(SyUserInfo UserInfo) {
		// A null user leaves the fields and the stored user unchanged.
		if(UserInfo!=null){
			mUserInfo = UserInfo;
			edt_search.setText(UserInfo.getName());
			edt_name.setText(UserInfo.getName());
			edt_phone.setText(UserInfo.getPhone());
		}
	}
	
	@Override
	public void onClick(View v) {
		if(v==btn_cancle){
			mDlg.dismissWithAnimation();
		}
		else if(v==edt_search){
			ShouLouYuanSearchActivty.search(mActivity,REQUEST_CODE_SHOULOUYUAN,mHouseId);
		}
		else if(v==btn_ok){
			// With no chosen user or no demand id, the tap does nothing and the dialog stays open.
			if(mUserInfo!=null && mDemandId != null){
				FenPei();
				mDlg.dismissWithAnimation();
			}
		}
	}
	/**
	 * 分配
	 */
	private void FenPei(){
		ApiInputParams params = new ApiInputParams();
		params.put("id", mDemandId);
		params.put("uId", mUserInfo.getId());
		UiHelper.showToast(mActivity, "正在为您分配，请耐心等待...");
		ApiResponseBase apiResponseBase = new ApiResponseBase(){
			@Override
			public void onResponse(boolean success, ApiBaseReturn data) {
				// Only status code 1 counts as success and triggers the toast and the broadcast;
				// any other reply is ignored without a message.
				if(data.getStatusCode() == 1){
					UiHelper.showToast(mActivity, "分配成功!",R.drawable.ok);
					BrokerBroadcast.broadcastFenPeiShouLouYuanSccess();
				}
			}
		};
		OpenApi.getAllotSalesManJson(params, apiResponseBase);
	}
}
