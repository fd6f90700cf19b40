/*
 * Base for one-record detail tabs: a padded vertical LinearLayout inside a ScrollView, filled with
 * one TextView per line. onStart requests the record again every time the fragment starts, after
 * cancelling any pending callback. A successful reply empties the layout and hands the reply to
 * the subclass's show, which builds lines with addLine and text. A completed failure shows only
 * the reply's Title.
 */
package com.dalbevex.xfbroker.xbui.fragment;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import in.srain.cube.util.LocalDisplay;
import com.dalbevex.api.ApiBaseReturn;
import com.dalbevex.api.ApiInputParams;
import com.dalbevex.xfbroker.api.ApiResponseBase;
import com.dalbevex.xfbroker.ui.fragment.BaseTitlebarFragment;

/**
 * A record shown one line per field, without a title bar: the record whose id the host activity
 * stored under "id" in the "ViewCustomerInfo" preferences; a failed reply shows its Title.
 */
public abstract class BaseLinesFragment extends BaseTitlebarFragment {

	private LinearLayout mContent;
	private ApiResponseBase mApiResponseBase;

	/** Sends the request for the record, with "Id" already put. */
	protected abstract void request(ApiInputParams params, ApiResponseBase cb);

	/** Shows a successful reply with addLine, on an emptied page. */
	protected abstract void show(ApiBaseReturn ret);

	@Override
	protected boolean isTitlebarShow() {
		return false;
	}

	@Override
	protected View getContentView() {
		ScrollView scrollView = new ScrollView(getActivity());
		mContent = new LinearLayout(getActivity());
		mContent.setOrientation(LinearLayout.VERTICAL);
		int px = LocalDisplay.dp2px(12);
		mContent.setPadding(px, px, px, px);
		// -1 and -2 are MATCH_PARENT and WRAP_CONTENT: the content fills the width and grows in
		// height so the ScrollView can scroll it.
		scrollView.addView(mContent, -1, -2);
		return scrollView;
	}

	@Override
	protected void initView() {
	}

	@Override
	public void onStart() {
		super.onStart();
		// With no stored id the request is still sent, with an empty Id.
		String id = getContext().getSharedPreferences("ViewCustomerInfo", Context.MODE_PRIVATE).getString("id", "");
		ApiInputParams params = new ApiInputParams();
		params.put("Id", id);
		if (mApiResponseBase != null) {
			mApiResponseBase.cancel();
		}
		mApiResponseBase = new ApiResponseBase() {
			@Override
			public void onResponse(boolean completed, ApiBaseReturn ret) {
				// A reply can arrive after the fragment is detached, and then nothing is drawn.
				if (!isAdded()) {
					return;
				}
				// Partial successful callbacks redraw as well; emptying the layout first keeps
				// lines from being added twice.
				if (ret != null && ret.getStatusCode() == 1) {
					mContent.removeAllViews();
					show(ret);
				} else if (ret != null && completed) {
					mContent.removeAllViews();
					addLine(ret.getTitle());
				}
			}
		};
		request(params, mApiResponseBase);
	}

	protected void addLine(String s) {
		TextView tv = new TextView(getActivity());
		tv.setText(s);
		// The single-argument setTextSize is in sp; the colour is opaque dark grey.
		tv.setTextSize(15);
		tv.setTextColor(0xFF333333);
		int px = LocalDisplay.dp2px(6);
		tv.setPadding(0, px, 0, px);
		mContent.addView(tv, -1, -2);
	}

	/**
	 * Lets subclasses show null fields as empty text instead of "null".
	 */
	protected static String text(String s) {
		return s == null ? "" : s;
	}
}
