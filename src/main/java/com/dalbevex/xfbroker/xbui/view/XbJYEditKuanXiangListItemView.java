/*
 * One list row that shows a text title and a delete icon, which the caller wires up through
 * getImgDelete.
 */
package com.dalbevex.xfbroker.xbui.view;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalbevex.xfbroker.R;

public class XbJYEditKuanXiangListItemView{

	protected Activity mActivity;
	private View mView;
	
	private String syListContentVm;
	
	private TextView tvTitle;
	private ImageView imgDelete;
	

	public XbJYEditKuanXiangListItemView(Activity act) {
		mActivity = act;
		mView = LayoutInflater.from(act).inflate(R.layout.xb_jy_kuanxianglistitem,null);
		tvTitle= (TextView) mView.findViewById(R.id.tvTitle);
		imgDelete= (ImageView) mView.findViewById(R.id.imgDelete);
	}



	public View getView() {
		return mView;
	}



	public void bindDaiKanList(String str) {
		// != compares references, so the update is skipped only for the very same String object.
		// An equal but distinct string is set again.
		if (syListContentVm != str) {
			syListContentVm = str;
			tvTitle.setText(str);
		}
	}



	public ImageView getImgDelete() {
		return imgDelete;
	}
	




}
