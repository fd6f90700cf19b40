/*
 * Wraps an inflated row holding a label and a text field. The constructor sets the label, the
 * initial text and the hint, and getValue reads the field's current text on every call.
 */
package com.dalbevex.xfbroker.ui.view;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dalbevex.xfbroker.R;

/**
 * 带输入的行视图
 *
 */
public class RowItemInput {

	protected Activity mActivity;
	private View mView;
	private String name;

	private EditText edtValue;

	public RowItemInput(Activity act,String name,String value,String hint) {
		this.name = name;
		this.mActivity = act;

		this.mView = LayoutInflater.from(act).inflate(R.layout.row_item_input,null);
		TextView tvName = (TextView)mView.findViewById(R.id.tv_name);
		tvName.setText(name);

		edtValue = (EditText)mView.findViewById(R.id.edt_value);
		edtValue.setText(value);
		edtValue.setHint(hint);
	}

	public String getName() {
		return name;
	}

	/**
	 * Only the stored name changes; the label keeps the text set in the constructor.
	 */
	public void setName(String name) {
		this.name = name;
	}

	public String getValue() {
		return edtValue.getText().toString();
	}

	public View getView(){
		return this.mView;
	}
}
