/*
 * Footer for a load-more list. The container calls one of four LoadMoreUIHandler callbacks, and
 * each sets the single label's visibility and text resource. Every constructor chains to the
 * three-argument one, so setupViews inflates load_more_footer into this layout exactly once.
 */
package com.dalbevex.xfbroker.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.androidcube.views.loadmore.LoadMoreContainer;
import com.androidcube.views.loadmore.LoadMoreUIHandler;
import com.dalbevex.xfbroker.R;

public class LoadMoreFooterView extends RelativeLayout implements LoadMoreUIHandler {

	private TextView mTextView;

	public LoadMoreFooterView(Context context) {
		this(context, null);
	}

	public LoadMoreFooterView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public LoadMoreFooterView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setupViews();
	}

	private void setupViews() {
		LayoutInflater.from(getContext()).inflate(R.layout.load_more_footer, this);
		mTextView = (TextView) findViewById(R.id.tv_load_more_footer);
	}

	@Override
	public void onLoading(LoadMoreContainer container) {

		setVisibility(View.VISIBLE);
		mTextView.setVisibility(View.VISIBLE);
		mTextView.setText(R.string.load_more_loading);
	}

	@Override
	public void onLoadFinish(LoadMoreContainer container, boolean empty, boolean hasMore,int pageIndex) {
		// When more pages remain, the label is hidden and the footer's own visibility is left
		// unchanged. With no more pages the footer is shown, but the label is hidden for an empty
		// result or when pageIndex is 1 or less, so a single-page list shows no end message. From
		// page 2 on it shows the no-more text.
		if (!hasMore) {
			setVisibility(View.VISIBLE);
			mTextView.setVisibility(View.VISIBLE);
			if (empty) {
                mTextView.setVisibility(View.GONE);
			} else {
				if(pageIndex<=1){
				    mTextView.setVisibility(View.GONE);
				}else{
                    mTextView.setText(R.string.load_more_loaded_no_more);

				}

			}
		}else{
			mTextView.setVisibility(View.GONE);
		}
	}

	@Override
	public void onWaitToLoadMore(LoadMoreContainer container) {

		setVisibility(View.VISIBLE);
		mTextView.setVisibility(View.VISIBLE);
		mTextView.setText(R.string.load_more_click_to_load_more);
	}

	@Override
	public void onLoadError(LoadMoreContainer container, int errorCode, String errorMessage) {

		setVisibility(View.VISIBLE);
		mTextView.setVisibility(View.VISIBLE);
		mTextView.setText(R.string.load_more_error);
	}
}
