/*
 * Shows one bulletin's title, publisher, time, summary and HTML body. Started with a full bulletin
 * object, it draws at once. Started with only an id, it shows the loading child of a ViewSwitcher,
 * fetches the bulletin from the API and redraws on each response. The extras are read before the
 * base onCreate because initView, which finds the views, runs inside it.
 */
package com.dalbevex.xfbroker.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.dalbevex.api.ApiBaseReturn;
import com.dalbevex.api.ApiInputParams;
import com.dalbevex.api.OpenApi;
import com.dalbevex.api.bean.SyBulletinVm;
import com.dalbevex.xfbroker.R;
import com.dalbevex.xfbroker.api.ApiResponseBase;
import com.dalbevex.xfbroker.util.StringUtils;

public class BulletinDetailActivity extends BaseBackActivity {
	private SyBulletinVm mBulletin;
	private String mBulletinId;
	private ViewSwitcher mVsContent;

	private TextView mTvTitle;
	private TextView mTvPublisher;
	private TextView mTvTime;
	private TextView mTvSummary;
	private WebView mWebContent;

	public static void show(Context context, String id) {
		Intent intent = new Intent(context, BulletinDetailActivity.class);
		intent.putExtra("BulletinId", id);
		context.startActivity(intent);
	}

	/**
	 * A null bulletin starts nothing. Otherwise both the id and the object are sent, so the detail
	 * screen skips its fetch.
	 */
	public static void show(Context context, SyBulletinVm bulletin) {
		if (bulletin != null) {
			Intent intent = new Intent(context, BulletinDetailActivity.class);
			intent.putExtra("BulletinId", bulletin.getId());
			intent.putExtra("Bulletin", bulletin);
			context.startActivity(intent);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Intent intent = getIntent();
		mBulletinId = intent.getStringExtra("BulletinId");
		mBulletin = (SyBulletinVm) intent
				.getSerializableExtra("Bulletin");
		super.onCreate(savedInstanceState);
		// Runs after super.onCreate so mVsContent and the text views already exist.
		if (mBulletin == null) {
			showLoading();
		} else {
			updateFollow();
		}
	}

	@Override
	protected int getTitleResId() {
		return R.string.gonggao_detail;
	}

	@Override
	protected int getContentResId() {
		return R.layout.content_bulletin_detail1;
	}

	@Override
	protected void initView() {
		mVsContent = (ViewSwitcher) findViewById(R.id.vs_content);
		// Finds the content layout's tv_title (the title bar has one of the same id, found first
		// from the activity); the base mTvTitle field is hidden by this one.
		mTvTitle = (TextView) mVsContent.findViewById(R.id.tv_title);
		mTvPublisher = (TextView) findViewById(R.id.tv_publisher);
		mTvTime = (TextView) findViewById(R.id.tv_time);
		mTvSummary = (TextView) findViewById(R.id.tv_summary);
		mWebContent = (WebView) findViewById(R.id.web_content);

		mBtnRight.setVisibility(View.GONE);

		mWebContent.getSettings().setSupportZoom(true);
		mWebContent.getSettings().setBuiltInZoomControls(true);
	}

	public void showLoading() {
		// Child 0 of the switcher is the loading view and child 1 the content.
		mVsContent.setDisplayedChild(0);
		loadBulletinDetail(true);
	}

	public void showContent() {
		mVsContent.setDisplayedChild(1);
	}

	private void loadBulletinDetail(boolean refresh) {
		ApiInputParams params = new ApiInputParams("Id", mBulletinId);
		ApiResponseBase cb = new ApiResponseBase() {
			@Override
			public void onResponse(boolean completed, ApiBaseReturn ret) {
				// Only a status of 1 replaces mBulletin. A failed or null response keeps the
				// previous value, which may still be null and then blanks the views.
				if (ret != null && ret.getStatusCode() == 1) {
					mBulletin = ret.fromExtend(SyBulletinVm.class);
				}
				if (completed) {
					showContent();
				}
				updateFollow();
			}
		};
		OpenApi.getBulletinInfo(params, refresh, cb);
	}

	private void updateFollow() {
		// The content child is shown first in every case, so even a still-null bulletin replaces
		// the loading view.
		showContent();
		if (mBulletin == null) {
			mTvTitle.setText("");
			mTvPublisher.setText("");
			mTvTime.setText("");
			mTvSummary.setText("");
			mWebContent.setVisibility(View.GONE);
		} else {
			mTvTitle.setText(mBulletin.getTi());
			mTvPublisher.setText(mBulletin.getCna());
			mTvTime.setText(StringUtils.friendlyTime(mBulletin.getCti(), false));
			// A null summary hides its view; otherwise the text gets the 摘要： label prefix.
			if (mBulletin.getAbs() == null) {
				mTvSummary.setVisibility(View.GONE);
			} else {
				mTvSummary.setVisibility(View.VISIBLE);
				mTvSummary.setText("摘要：" + mBulletin.getAbs());
			}
			if (mBulletin.getCon() == null) {
				mWebContent.setVisibility(View.GONE);
			} else {
				mWebContent.setVisibility(View.VISIBLE);
				// The body is wrapped in a style block with 16px text, 1.8 line height and grey
				// paragraphs, and images are scaled to the page width with their aspect ratio
				// kept.
				String html = "<style>* {font-size:16px; line-height:1.8;}p {color:#999999; margin:0 0 0 15;}" +
						"img {width: 100%; height: auto;} </style><body>"
						+ mBulletin.getCon() + "</body>";
				// With a null base URL the page loads as about:blank, so relative links and image
				// sources in the body have nothing to resolve against.
				mWebContent.loadDataWithBaseURL(null, html, "text/html",
						"utf-8", null);
			}
		}
	}
}
