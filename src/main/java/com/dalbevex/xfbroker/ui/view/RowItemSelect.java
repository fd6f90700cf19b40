/*
 * Wraps an inflated row with a label and a value. A tap on the row calls showSelector, which is
 * empty here and is meant to be overridden. The value is kept both in a field and in the value
 * text. A null value at construction shows a hint string, while getValue still returns null. Tag
 * lets callers attach their own data.
 */
package com.dalbevex.xfbroker.ui.view;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.dalbevex.xfbroker.R;

/**
 * 显示一个选择行。点击后调用showSelector
 *
 */
public class RowItemSelect {

	protected Activity mActivity;
	private View mView;
	private String name;
	private String value;
	private TextView mTvName;
	private TextView mTvValue;
	private Object tag;
	public RowItemSelect(Activity act, String name, String value) {
		this.name = name;
		this.value = value;

		this.mActivity = act;

		this.mView = LayoutInflater.from(act)
				.inflate(R.layout.row_item_select, null);
		mTvName = (TextView) mView.findViewById(R.id.tv_name);
		mTvName.setText(name);

		mTvValue = (TextView) mView.findViewById(R.id.tv_value);
		if (value == null) {
			mTvValue.setText(R.string.search_buxian_hint);
		}else{
			mTvValue.setText(value);
		}
		mView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showSelector();
			}
		});
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
		mTvName.setText(name);
	}
	/**
	 * The name is read back from the label after the resource is applied, so getName matches what
	 * is shown.
	 */
	public void setName(int resid) {
		mTvName.setText(resid);
		this.name = mTvName.getText().toString();
	}
	public String getValue() {
		return value;
	}

	/**
	 * Unlike the constructor, this writes the value as given with no hint substitution for null.
	 */
	public void setValue(String value) {
		this.value = value;
		mTvValue.setText(value);
	}

	public View getView() {
		return this.mView;
	}

	protected void showSelector() {
	}

	public Object getTag() {
		return tag;
	}

	public void setTag(Object tag) {
		this.tag = tag;
	}
	public void setIcon(int resid){
		mTvName.setCompoundDrawablesWithIntrinsicBounds(resid, 0, 0, 0);
	}
	public void setNameTextColor(int color){
		mTvName.setTextColor(color);
	}
	
	/**
	 * Padding is saved and restored around the background change, because setting a background
	 * resource can replace the view's padding with the drawable's.
	 */
	public void setBackground(int resid) {
		int l = mView.getPaddingLeft();
		int t = mView.getPaddingTop();
		int r = mView.getPaddingRight();
		int b = mView.getPaddingBottom();
		mView.setBackgroundResource(resid);
		mView.setPadding(l, t, r, b);
	}
	
	/**
	 * Clears every compound drawable on the value text, not just the right one.
	 */
	public void hideRightArrow(){
		mTvValue.setCompoundDrawablesWithIntrinsicBounds(0,0,0,0);
	}
}
