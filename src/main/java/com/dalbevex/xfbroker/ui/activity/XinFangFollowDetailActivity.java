/*
 * Shows one new-house follow entry, with its title and friendly time in a header and its entries
 * from getMCs in a pull-to-refresh list below. A caller opens it through a show method, passing
 * either just an id or a full SyNewHouseFollowVm; with the full object the header is filled at
 * once, and with only the id it waits for the first load. The list's getPage hook always calls
 * loadFollowDetail, which asks the server by mFollowId, replaces mFollow on success and refills
 * the header and list. The share button reads whatever mFollow holds at click time.
 */
package com.dalbevex.xfbroker.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dalbevex.api.ApiBaseReturn;
import com.dalbevex.api.ApiInputParams;
import com.dalbevex.api.OpenApi;
import com.dalbevex.api.bean.SyNewHouseFollowVm;
import com.dalbevex.xfbroker.BrokerApplication;
import com.dalbevex.xfbroker.R;
import com.dalbevex.xfbroker.api.ApiResponseBase;
import com.dalbevex.xfbroker.share.SocialShare;
import com.dalbevex.xfbroker.ui.view.PtrListContent;
import com.dalbevex.xfbroker.util.StringUtils;
import com.dalbevex.xfbroker.xbui.adapter.DongTaiListAdapter;

public class XinFangFollowDetailActivity extends BaseBackActivity {
	private String mFollowId;
	private SyNewHouseFollowVm mFollow;
	private PtrListContent mPtrScroll;
	private DongTaiListAdapter adapter;
	private ListView mListView;
	private ApiResponseBase cb;
	private View contentView;
	private View titlebar;
	private TextView mTvTitle;
	private TextView mTvTime;
	private TextView mTvSummary;
	private WebView mWebContent;
	private LinearLayout xf_dt_ll;

	/**
	 * Opens with only the id, so mFollow is null in onCreate and the header stays blank until the
	 * server answers.
	 */
	public static void show(Context context, String followId) {
		Intent intent = new Intent(context, XinFangFollowDetailActivity.class);
		intent.putExtra("FollowId", followId);
		context.startActivity(intent);
	}

	/**
	 * Sends the whole object as a Serializable extra along with its id, so the header shows
	 * without waiting; a null follow opens nothing.
	 */
	public static void show(Context context, SyNewHouseFollowVm follow) {
		if (follow != null) {
			Intent intent = new Intent(context, XinFangFollowDetailActivity.class);
			intent.putExtra("FollowId", follow.getId());
			intent.putExtra("Follow", follow);
			context.startActivity(intent);
		}
	}

	/**
	 * Runs each time the screen becomes visible, so the detail is reloaded on every return; the
	 * first argument comes from checkLoginAndNetwork(false).
	 */
	@Override
	public void onStart() {
		super.onStart();
		mPtrScroll.loadInitialPage(BrokerApplication.checkLoginAndNetwork(false), false);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Extras are read before super.onCreate; getContentView must run inside super.onCreate,
		// because mPtrScroll is used right after it returns.
		Intent it = getIntent();
		mFollowId = it.getStringExtra("FollowId");
		mFollow = (SyNewHouseFollowVm) it.getSerializableExtra("Follow");
		super.onCreate(savedInstanceState);
		// With no object passed the first load starts now; with one, the header is filled from it
		// directly.
		if (mFollow == null) {
			mPtrScroll.loadInitialPage(true);
		} else {
			updateFollow();
		}
	}

	protected int getTitlebarResId() {
		return R.layout.titlebar_dongtai;
	}

	@Override
	protected View getContentView() {
		contentView = getLayoutInflater().inflate(R.layout.panel_newhouse_follow_detail, null);
		mTvTitle = (TextView) contentView.findViewById(R.id.tv_title);
		mTvTime = (TextView) contentView.findViewById(R.id.tv_time);
		mTvSummary = (TextView) contentView.findViewById(R.id.tv_summary);
		mWebContent = (WebView) contentView.findViewById(R.id.web_content);
		xf_dt_ll = (LinearLayout) contentView.findViewById(R.id.xf_dt_ll);
		// pageIndex is ignored because the detail is a single record, so every page request, first
		// load or manual refresh alike, reloads the whole follow.
		mPtrScroll = new PtrListContent(this) {
			protected void getPage(int pageIndex, boolean fromManual) {
				loadFollowDetail(fromManual);
			}
		};
		xf_dt_ll.addView(mPtrScroll.getView(), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		return contentView;
	}

	@Override
	protected void initView() {
		setTitle("最新动态");
		mBtnRight=(ImageButton)mTitlebarHolder.findViewById(R.id.btn_titlebar_right);
		mBtnRight.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Does nothing until a follow is known.
				if (mFollow == null)
					return;
				SocialShare.share(XinFangFollowDetailActivity.this, mFollow.getFx(), true);
			}
		});
		// Zoom is allowed but the built-in controls are off, so pinch zoom works without on-screen
		// zoom buttons.
		mWebContent.getSettings().setSupportZoom(true);
		mWebContent.getSettings().setBuiltInZoomControls(false);
		adapter = new DongTaiListAdapter(this);
		mListView = mPtrScroll.getListView();
		mListView.setAdapter(adapter);
		mListView.setDividerHeight(0);
	}
	/**
	 * Loads the follow for mFollowId and rebuilds the header and entry list from the response.
	 */
	private void loadFollowDetail(boolean fromManual) {
		ApiInputParams aip = new ApiInputParams("Id", mFollowId);
		// Cancels the previous request so an older response cannot overwrite a newer one.
		if (cb != null)
			cb.cancel();
		cb = new ApiResponseBase() {
			public void onResponse(boolean isLast, ApiBaseReturn resp) {
				if (resp != null && resp.getStatusCode() == 1) {
					// On failure mFollow keeps its old value, so a follow passed in the intent
					// still shows after a failed refresh.
					mFollow = resp.fromExtend(SyNewHouseFollowVm.class);
				}
				// Cleared on every response before refilling, so a callback that fires more than
				// once does not duplicate entries.
				adapter.clearList();
				adapter.notifyDataSetChanged();
				if (mFollow != null) {
					updateFollow();
					if (mFollow != null && mFollow.getMCs() != null) {
						adapter.addList(mFollow.getMCs());
						adapter.notifyDataSetChanged();
						mPtrScroll.showContent();
						mPtrScroll.loadComplete();
					}
				}
				// Only the final response ends the refresh and drops cb, so the next load will not
				// cancel a request that has already finished.
				if (isLast) {
					mPtrScroll.loadComplete();
					cb = null;
				}
				// The hint also appears when the follow loads but has no entries.
				if (adapter.getCount() == 0)
					mPtrScroll.setHint("抱歉，没有找到相关动态信息!");
			};
		};
		OpenApi.getNewHouseFollowInfo(aip, fromManual, cb);
	}
	/**
	 * A null follow blanks all three texts and hides the web view; otherwise only the title and
	 * the friendly form of getCt are set.
	 */
	private void updateFollow() {
		if (mFollow == null) {
			mTvTitle.setText("");
			mTvTime.setText("");
			mTvSummary.setText("");
			mWebContent.setVisibility(View.GONE);
		} else {
			mTvTitle.setText(mFollow.getTi());
			mTvTime.setText(StringUtils.friendlyTime(mFollow.getCt(), false));
		}
	}
}
