/*
 * Shows one help entry, fetched by id, inside a pull-to-refresh scroll view: its title, category,
 * friendly time and HTML body in a WebView. Every page request reloads the whole entry. updateHelp
 * redraws all fields from mHelpDetail and blanks them when it is null.
 */
package com.dalbevex.xfbroker.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.dalbevex.api.ApiBaseReturn;
import com.dalbevex.api.ApiInputParams;
import com.dalbevex.api.OpenApi;
import com.dalbevex.api.bean.SyHelpDetailsVm;
import com.dalbevex.xfbroker.R;
import com.dalbevex.xfbroker.api.ApiResponseBase;
import com.dalbevex.xfbroker.ui.view.PtrScrollContent;
import com.dalbevex.xfbroker.util.StringUtils;

/**校门杂谈详细*/
public class HelpDetailActivity extends BaseBackActivity {
	
	private PtrScrollContent mPtrScroll;
	
	private TextView mTvTitle, mTvCategory, mTvTime;
	private WebView mWebContent;

	private String mHelpId;
	private SyHelpDetailsVm mHelpDetail;
	
	public static void show(Context context, String id) {
		Intent intent = new Intent(context, HelpDetailActivity.class);
		intent.putExtra("HelpId", id);
		context.startActivity(intent);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		mHelpId = getIntent().getStringExtra("HelpId");
		super.onCreate(savedInstanceState);
		
		if(mHelpDetail == null)
			mPtrScroll.loadInitialPage(true);
		else
			updateHelp();
	}
	
	@Override
	protected int getTitlebarResId() {
		return R.layout.titlebar_help_detail;
	}
	
	@Override
	protected int getTitleResId() {
		return R.string.school;
	}
	
	@Override
	protected View getContentView() {
		View v = getLayoutInflater().inflate(R.layout.content_help_detail, null);
		mTvTitle = (TextView) v.findViewById(R.id.tv_title);
		mTvCategory = (TextView) v.findViewById(R.id.tv_category);
		mTvTime = (TextView) v.findViewById(R.id.tv_time);
		mWebContent = (WebView) v.findViewById(R.id.web_content);
		
		mPtrScroll = new PtrScrollContent(this, v) {
			
			@Override
			protected void getPage(int pageIndex, boolean refresh) {
				// pageIndex is ignored; the entry is a single page.
				loadHelpDetail(refresh);
			}
		};
		return mPtrScroll.getView();
	}
	
	@Override
	protected void initView() {
		mBtnRight.setVisibility(View.GONE);
		
		// Pinch zoom stays enabled while the on-screen zoom buttons are hidden.
		mWebContent.getSettings().setSupportZoom(true);
		mWebContent.getSettings().setBuiltInZoomControls(false);
	}
	
	private void loadHelpDetail(boolean refresh) {
		ApiInputParams params = new ApiInputParams("Id", mHelpId);
		
		ApiResponseBase callback = new ApiResponseBase() {
			@Override
			public void onResponse(boolean completed, ApiBaseReturn ret) {
				// A failed response keeps the previous detail. updateHelp still runs, so a failure
				// before any success shows blank fields.
				if(ret != null && ret.getStatusCode() == 1){
					mHelpDetail = ret.fromExtend(SyHelpDetailsVm.class);
				}
				
				if(completed)
					mPtrScroll.loadComplete();
				updateHelp();
			}
		};
		
		OpenApi.getHelpDetail(params, refresh, callback);
	}
	
	private void updateHelp(){
		if(mHelpDetail == null){
			// No detail yet: the title falls back to the screen name and the body is hidden.
			setTitle(R.string.school);
			mTvTitle.setText("");
			mTvCategory.setText("");
			mTvTime.setText("");
			mWebContent.setVisibility(View.GONE);
		}else{
			setTitle(mHelpDetail.getBt());
			mTvTitle.setText(mHelpDetail.getBt());
			mTvCategory.setText(mHelpDetail.getFl());
			mTvTime.setText(StringUtils.friendlyTime(mHelpDetail.getCt(), false));
			
			// A null body hides the WebView instead of loading an empty page.
			if(mHelpDetail.getNr() == null){
				mWebContent.setVisibility(View.GONE);
			}else{
				mWebContent.setVisibility(View.VISIBLE);
				
				// Wraps the body in a style block: 16px text, 1.8 line height, grey paragraphs and
				// images scaled to full width.
				String html = "<style>* {font-size:16px; line-height:1.8;}p {color:#999999; margin:0 0 0 15;}img {width: 100%; height: auto;} </style><body>" 
						+ mHelpDetail.getNr() + "</body>";
				// Loaded as an HTML string rather than from a URL, with utf-8 encoding.
				mWebContent.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
			}
		}
	}

}
