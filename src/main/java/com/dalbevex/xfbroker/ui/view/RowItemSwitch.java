/*
 * Wraps an inflated row holding a label and a SlidButton switch. The checked state lives only in
 * the button, and isChecked and setChecked pass straight through to it. Tag holds any data a
 * caller attaches.
 */
package com.dalbevex.xfbroker.ui.view;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.dalbevex.xfbroker.R;
import com.dalbevex.xfbroker.ui.widget.SlidButton;

/**
 * 带切换按钮的行View用于显示
 *
 */
public class RowItemSwitch {

	protected Activity mActivity;
	private View mView;
	private String name;

	private SlidButton mBtnSwicth;
	private Object tag;
	public RowItemSwitch(Activity act,String name,boolean checked) {
		this.name = name;
		this.mActivity = act;

		this.mView = LayoutInflater.from(act).inflate(R.layout.row_item_switch,null);
		TextView tvName = (TextView)mView.findViewById(R.id.tv_name);
		tvName.setText(name);

		mBtnSwicth = (SlidButton)mView.findViewById(R.id.sbtn_switch);
		mBtnSwicth.setChecked(checked);
	}

	public String getName() {
		return name;
	}

	/**
	 * The label is not kept as a field, so this changes only the stored name and not the text
	 * shown.
	 */
	public void setName(String name) {
		this.name = name;
	}

	public boolean isChecked() {
		return mBtnSwicth.isChecked();
	}

	public void setChecked(boolean checked) {
		mBtnSwicth.setChecked(checked);
	}

	public View getView(){
		return this.mView;
	}

	public Object getTag() {
		return tag;
	}

	public void setTag(Object tag) {
		this.tag = tag;
	}
}
