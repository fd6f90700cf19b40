/*
 * Shows the xb_add_shenqing form inside a PtrScrollContent whose page requests complete at once
 * without loading data, with a fixed title and the right title-bar button hidden. getContentView
 * builds the container and keeps its view in mView, then initView finds tvUploading in it. Tapping
 * that view opens XbUploadingImagesActivity. ConverToString is a static helper that formats a Date
 * as year and month.
 */
package com.dalbevex.xfbroker.xbui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dalbevex.xfbroker.R;
import com.dalbevex.xfbroker.api.ApiResponseBase;
import com.dalbevex.xfbroker.ui.activity.BaseBackActivity;
import com.dalbevex.xfbroker.ui.view.PtrScrollContent;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class XbAddShenQingActivity extends BaseBackActivity implements View.OnClickListener{

	private ApiResponseBase mApiResponseBase;
	private PtrScrollContent mPtrScroll;
	private View mView;
	private TextView tvUploading;
	
	public static void show(Activity activty){
		Intent intent = new Intent(activty, XbAddShenQingActivity.class);
		activty.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Needs mPtrScroll from getContentView to exist by this point. The load it starts ends at
		// once through getPage.
		mPtrScroll.loadInitialPage(true);
	}

	@Override
	protected int getTitlebarResId() {
		return R.layout.titlebar_updata_customer;
	}

	@Override
	protected View getContentView() {
		mPtrScroll = new PtrScrollContent(this, R.layout.xb_add_shenqing) {
			@Override
			protected void getPage(int pageIndex, boolean refresh) {
				// No data is fetched; every page request is reported complete at once.
				mPtrScroll.loadComplete();
			}
			
		};

		mView = mPtrScroll.getView();
		
		
		return mPtrScroll.getView();
	}

	@Override
	protected void initView() {
		setTitle("请假申请");
		mBtnRight.setVisibility(View.GONE);
		
		// mView must already hold the content view, so getContentView has to run before initView.
		tvUploading = (TextView) mView.findViewById(R.id.tvUploading);
		tvUploading.setOnClickListener(this);
			
	}
	
	public static  String ConverToString(Date date){
         // The pattern yyyy-MM gives a four-digit year, a hyphen and a two-digit month, using the
         // default locale and time zone.
         DateFormat df = new SimpleDateFormat("yyyy-MM");
         return df.format(date);
    }

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
			data.getStringExtra("Sex");
			
		}
	}

	@Override
	public void onClick(View v) {
		
		// Identity check against the stored tvUploading; clicks from any other view do nothing.
		if (v == tvUploading) {
			XbUploadingImagesActivity.show(XbAddShenQingActivity.this);
				
		}
		
	}

	
}
