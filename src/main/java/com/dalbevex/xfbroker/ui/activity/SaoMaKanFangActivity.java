/*
 * Collects a customer phone number and validates it against landline and mobile patterns. It then
 * launches CaptureActivity to scan a code, and posts the phone number and the scan text through
 * postSouYeSao. The result is shown in a success or failure dialog. The phone field is filled only
 * from the search screen, launched with request code 2. onActivityResult handles both the scan
 * result (code 1) and the picked user (code 2).
 */
package com.dalbevex.xfbroker.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

import com.dalbevex.api.ApiBaseReturn;
import com.dalbevex.api.ApiInputParams;
import com.dalbevex.api.OpenApi;
import com.dalbevex.api.bean.SyUserInfo;
import com.dalbevex.ui.dialog.SyDialogHelper;
import com.dalbevex.xfbroker.R;
import com.dalbevex.xfbroker.api.ApiResponseBase;
import com.dalbevex.xfbroker.ui.UiHelper;
import com.dalbevex.xfbroker.ui.view.CleanableEditText;
import com.dalbevex.xfbroker.ui.view.PtrScrollContent;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SaoMaKanFangActivity extends BaseActivity{
	/**
	 * Set when Next is clicked and validated. onActivityResult later sends this same value with
	 * the scan content.
	 */
	private String phone;
	private CleanableEditText etPhone;
	private Button btnNext;
	private PtrScrollContent mPtrScroll;
	private View mView;
	
	
		public static void show(Context context) {
			Intent intent = new Intent(context, SaoMaKanFangActivity.class);
			context.startActivity(intent);
		}
		/**
		 * Request code for the scanner. The literal 2 used elsewhere is the request code for the
		 * search screen.
		 */
		private static final int SCANNIN_GREQUEST_CODE = 1;
		protected void onCreate(Bundle savedInstanceState) {
			// Pans the window instead of resizing it when the soft keyboard opens.
			getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
			super.onCreate(savedInstanceState);
			

		}

		@Override
		protected int getContentResId() {
			return R.layout.sao_ma_kan_fang_activity;
		}

		@Override
		protected void initView() {
			setTitle(R.string.saomakanfang);
			mBtnLeft.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					SaoMaKanFangActivity.this.finish();
				}
			});
		etPhone=(CleanableEditText)findViewById(R.id.edt_search);
		// The field cannot take focus, so tapping it opens the search screen instead of the
		// keyboard.
		etPhone.setFocusable(false);
		btnNext=(Button)findViewById(R.id.btn_ok);
		etPhone.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The result comes back in onActivityResult under case 2.
				SaoMaKanFangSearchActivity.search(SaoMaKanFangActivity.this,2);
			}
		});
		btnNext.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				phone=etPhone.getText().toString();
				Log.i("TAG", phone);
				// An empty field shows a toast asking for a number.
				if(phone.equals("")){
					UiHelper.showToast(SaoMaKanFangActivity.this, "请输入电话号码");
				}else{
					//固定的
					String regTelephone="^(0[0-9]{2,3}\\-)?([2-9][0-9]{6,7})+(\\-[0-9]{1,4})?$";
					Pattern pTelephone=Pattern.compile(regTelephone);
					Matcher matcher1=pTelephone.matcher(phone);
					//移动
					String  regMobilephone="(^[1][34578][0-9]{9}$)"; 
					Pattern fanghao=Pattern.compile(regMobilephone);
					Matcher matcher2=fanghao.matcher(phone);
					// Both patterns are anchored with ^ and $, so find() accepts only a
					// whole-string match. Either pattern is enough.
					if(matcher1.find()||matcher2.find()){
						Intent intent = new Intent();
			        	intent.setClass(SaoMaKanFangActivity.this, CaptureActivity.class);
			        	intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivityForResult(intent, SCANNIN_GREQUEST_CODE);
					}else{
						UiHelper.showToast(SaoMaKanFangActivity.this, "电话号码格式不正确");
					}
				}
			}
		});
			
		
		}
		@Override
		protected int getTitlebarResId() {
			return R.layout.titlebar_saomakanfang;
		}
		@Override
		protected void onActivityResult(int requestCode, int resultCode, Intent data) {
			switch (requestCode) {
			case SCANNIN_GREQUEST_CODE:
				if(resultCode == RESULT_OK){
		    		// The scanner returns its decoded text under the "result" extra.
		    		String content=data.getExtras().getString("result");
		    			ApiInputParams params = new ApiInputParams();
		    		
		    			params.put("Tel", phone);
		    			params.put("Q", content);
		    		
		    		ApiResponseBase cb = new ApiResponseBase() {
						
						@Override
						public void onResponse(boolean completed, ApiBaseReturn ret) {
							if(ret!=null&&ret.getStatusCode() ==1){
								SyDialogHelper.showSuccessDlg(SaoMaKanFangActivity.this, "推荐成功",null, "确定");
							}else{
								SyDialogHelper.showErrorDlg(SaoMaKanFangActivity.this, "推荐失败",null, "确定");
							}
						}
					};
					// Turns off the callback's toast; the dialogs above report the outcome.
					cb.setToast(false);    
		    		OpenApi.postSouYeSao(params, cb);
		    		   }
				break;
			// Result from the search screen.
			case 2:
				if (resultCode == RESULT_OK) {
					Object obj = data.getExtras().get("SyUserInfo");
					if ((obj != null) && (obj instanceof SyUserInfo)) {
						SyUserInfo syUserInfo = (SyUserInfo) obj;
						// Fills the field with the chosen user's phone number; Next still
						// validates it before scanning.
						etPhone.setText(syUserInfo.getPhone());
					}
				}
		}

		}
}
