/*
 * Feeds a list of plain text rows with a right-hand arrow icon. Each row shows either a label
 * string or the getLg value of a SyListContentVm. addList puts a fixed label string at position 0
 * ahead of the items, getItemViewType sorts each entry by its runtime type, and getView uses that
 * code to pick the row text.
 */
package com.dalbevex.xfbroker.ui.adapter;

import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import in.srain.cube.util.LocalDisplay;
import com.dalbevex.api.bean.SyListContentVm;
import com.dalbevex.xfbroker.R;

import java.util.ArrayList;
import java.util.List;

public class TongJiAdapter extends BaseAdapter {
	private List<Object> List = new ArrayList<Object>();

	public void clearList() {
		List.clear();
	}

	public void addList(List<SyListContentVm> list) {
		// A null or empty list adds nothing, not even the label. Each non-empty call inserts the
		// label at index 0, so calling again without clearList leaves two labels at the front.
		if (list != null && list.size() > 0) {
			List.add(0, "所有楼盘");
			List.addAll(list);
		}
	}

	@Override
	public int getCount() {
		return List.size();
	}

	@Override
	public Object getItem(int position) {
		return List.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getItemViewType(int position) {
		// Returns 0 for a String label, 1 for a SyListContentVm, and 2 for null or any other
		// object.
		Object obj = List.get(position);
		if (obj != null && obj instanceof String)
			return 0;
		else if (obj != null && obj instanceof SyListContentVm)
			return 1;
		else
			return 2;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView tv;

		// The row view is the TextView itself and is tagged with itself, so a recycled convertView
		// casts straight back to it.
		if (convertView == null) {
			tv = new TextView(parent.getContext());
			convertView = tv;
			convertView.setTag(tv);
		} else {
			tv = (TextView) convertView.getTag();
		}

		String title = null;
		Object object = List.get(position);

		// Type 2 leaves title null, which shows an empty row.
		int type = getItemViewType(position);

		if (type == 0) {
			title = object.toString();
		} else if (1 == type) {
			SyListContentVm vm = (SyListContentVm) object;
			title = vm.getLg();
		}

		int px = LocalDisplay.dp2px(12);
		tv.setPadding(px, px, px, px);

		tv.setText(title);
		tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		tv.setTextColor(parent.getContext().getResources().getColor(R.color.content_text_color));
		
		Drawable drawable = parent.getContext().getResources().getDrawable(R.drawable.next);
		
		tv.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);

		return convertView;
	}

}
