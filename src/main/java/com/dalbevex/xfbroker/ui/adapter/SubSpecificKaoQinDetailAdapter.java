/*
 * Feeds a ListView with one subordinate's per-day attendance stats. The hosting screen calls
 * clearList before a fresh load and addDataList for each page. It must then call
 * notifyDataSetChanged itself, since neither method does. getView recycles rows through a
 * ViewHolder kept in the row's tag.
 */
package com.dalbevex.xfbroker.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalbevex.xfbroker.R;
import com.dalbevex.xfbroker.bean.SySpecificSubAttendanceStatVm;

import java.util.ArrayList;
import java.util.List;

/**
 * One row per day of a subordinate's records of one kind (late, early leave, ...): the date, the
 * punch count and the abnormal count; addDataList appends after whatever was loaded before.
 */
public class SubSpecificKaoQinDetailAdapter extends BaseAdapter {

	private List<SySpecificSubAttendanceStatVm> datas = new ArrayList<SySpecificSubAttendanceStatVm>();

	public void clearList() {
		datas.clear();
	}

	/**
	 * A null or empty page is ignored, so this method never shrinks the list; only clearList
	 * empties it.
	 */
	public void addDataList(List<SySpecificSubAttendanceStatVm> list) {
		if (list != null && list.size() > 0) {
			datas.addAll(list);
		}
	}

	@Override
	public int getCount() {
		return datas.size();
	}

	@Override
	public Object getItem(int i) {
		return datas.get(i);
	}

	@Override
	public long getItemId(int i) {
		// The id is just the position, so ids do not stay stable across clears or inserted pages.
		return i;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewholder;
		if (convertView == null) {
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_subkaoqin_detail, null);
			viewholder = new ViewHolder();
			viewholder.ivIcon = (ImageView) convertView.findViewById(R.id.iv_icon);
			viewholder.tvName = (TextView) convertView.findViewById(R.id.tv_namne);
			viewholder.tvCount = (TextView) convertView.findViewById(R.id.tv_count);
			viewholder.tvBuMen = (TextView) convertView.findViewById(R.id.tv_bumen);
			viewholder.tvTime = (TextView) convertView.findViewById(R.id.tv_time);
			// The icon and department views of the row layout are hidden once, at inflation; since
			// nothing here shows them again, recycled rows keep them hidden.
			viewholder.ivIcon.setVisibility(View.GONE);
			viewholder.tvBuMen.setVisibility(View.GONE);
			convertView.setTag(viewholder);
		} else {
			viewholder = (ViewHolder) convertView.getTag();
		}

		SySpecificSubAttendanceStatVm statVm = datas.get(position);
		// A null entry skips binding, so the row keeps whatever its recycled view last showed.
		if (statVm != null) {
			viewholder.tvName.setText(statVm.getTime());
			viewholder.tvCount.setText(String.valueOf(statVm.getCount()) + "次");
			int abnormal = statVm.getAbnormalTime();
			// An abnormal count of 0 writes empty text, which clears a value left by a recycled
			// row; a count of 3 shows the abnormal label with 3.
			viewholder.tvTime.setText(abnormal == 0 ? "" : "异常" + abnormal + "次");
		}
		return convertView;
	}

	class ViewHolder {
		private ImageView ivIcon;
		private TextView tvName;
		private TextView tvCount;
		private TextView tvBuMen;
		private TextView tvTime;
	}
}
