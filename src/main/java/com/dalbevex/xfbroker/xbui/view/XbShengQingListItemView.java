/*
 * Inflates a list item layout and looks up three text views. Binding only stores the given item's
 * reference and sets no view text.
 */
package com.dalbevex.xfbroker.xbui.view;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.dalbevex.api.bean.SyListContentVm;
import com.dalbevex.xfbroker.R;

public class XbShengQingListItemView {
	
	protected Activity mActivity;
	private View mView;
	private TextView tvItem1;
	private TextView tvItem2;
	private TextView tvItem4;
	
	private SyListContentVm syListContentVm;
	
	public XbShengQingListItemView(Activity act) {
		mActivity = act;
		mView=LayoutInflater.from(act).inflate(R.layout.xb_shenqing_item, null);
		tvItem1=(TextView) mView.findViewById(R.id.tv_tjItem3);
		tvItem2=(TextView) mView.findViewById(R.id.tv_tjItem4);
		tvItem4=(TextView) mView.findViewById(R.id.tv_tjItem6);
	}

	public View getView() {
		return mView;
	}

	/**
	 * Assigning only when the reference differs has the same effect as always assigning. A null
	 * argument clears the stored item.
	 */
	public void bindDaiKanList(SyListContentVm listContentVm) {
		
		if( syListContentVm != listContentVm) {
			syListContentVm = listContentVm;
		}
	}
}
