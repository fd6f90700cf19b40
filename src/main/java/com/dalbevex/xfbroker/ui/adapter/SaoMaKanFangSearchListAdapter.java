/*
 * Shows search results as one mixed list. String entries become plain TextView rows, and every
 * other entry is treated as a SyUserInfo and shown in the item_xiaoqu layout. setSyUserInfo
 * replaces the contents and stores the search key, and getView uses that key to highlight its
 * first occurrence in each user's name and phone.
 */
package com.dalbevex.xfbroker.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalbevex.api.bean.SyUserInfo;
import com.dalbevex.xfbroker.R;
import com.dalbevex.xfbroker.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 扫码看房-搜索适配器
 */
public class SaoMaKanFangSearchListAdapter extends BaseAdapter {
	private Context context;
	private String key;

	public SaoMaKanFangSearchListAdapter(Context context) {
		this.context = context;
	}

	/**
	 * Holds both kinds of entry; any non-String entry must be a SyUserInfo, or the cast in getView
	 * fails.
	 */
	private List<Object> List = new ArrayList<Object>();

	/**
	 * Clears the list before adding, so passing null or an empty list empties the adapter while
	 * still updating the key.
	 */
	public void setSyUserInfo(List<Object> list, String key) {
		this.key = key;
		clearList();

		if (list != null && list.size() > 0) {
			List.addAll(list);
		}

	}

	public void clearList() {
		List.clear();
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

	/**
	 * Two types keep the TextView rows and the inflated rows in separate recycle pools, which is
	 * why the inflated branch can assume its tag is a ViewHolder.
	 */
	@Override
	public int getItemViewType(int position) {
		Object obj = getItem(position);
		if (obj != null && obj instanceof String)
			return 0;
		else
			return 1;

	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		int type = getItemViewType(position);
		if (type == 0) {
			TextView tv = null;
			if (convertView != null && convertView instanceof TextView) {
				tv = (TextView) convertView;
			}
			if (tv == null) {
				tv = new TextView(parent.getContext());
				tv.setBackgroundResource(R.color.list_group_bg);
				tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
				convertView = tv;
			}
			// Padding and text are set on every bind, while the background and the 12sp size are
			// set only when the TextView is created.
			tv.setPadding(20, 10, 20, 10);
			tv.setText((String) getItem(position));

		} else {
			ViewHolder viewHolder;
			if (convertView == null) {
				// The inflated row gets its ViewHolder once; the phone number goes into the view
				// with id tv_distance.
				convertView = View.inflate(context, R.layout.item_xiaoqu,
						null);
				viewHolder = new ViewHolder();
			
				viewHolder.tvName = (TextView) convertView
						.findViewById(R.id.tv_name);
				viewHolder.tvPhone = (TextView) convertView
						.findViewById(R.id.tv_distance);

				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
		
			SyUserInfo syUserInfo = (SyUserInfo) List.get(position);
			String Name = syUserInfo.getName();
			String Phone = syUserInfo.getPhone();
				// Plain text is set before any highlighting, so a recycled row does not keep spans
				// from a previous user or key.
				viewHolder.tvName.setText(Name);
				viewHolder.tvPhone.setText(Phone);
			
		
			
			// Only the first match is highlighted. For example, key "13" in a phone "0138" gives
			// pos 1, so characters 1 to 3 get a 35-pixel size and the parsed color.
			if (!StringUtils.isEmpty(key) && Name != null
					&& Name.indexOf(key) != -1) {
				int pos = Name.indexOf(key);
				Spannable span = new SpannableString(viewHolder.tvName.getText());
				span.setSpan(new AbsoluteSizeSpan(35), pos,
						pos + key.length(),
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				span.setSpan(
						new ForegroundColorSpan(Color.parseColor("#208dff")),
						pos, pos + key.length(),
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				viewHolder.tvName.setText(span);
			}
			// Same highlighting, applied independently to the phone text.
			if (!StringUtils.isEmpty(key) && Phone != null
					&& Phone.indexOf(key) != -1) {
				int pos = Phone.indexOf(key);
				Spannable span = new SpannableString(viewHolder.tvPhone.getText());
				span.setSpan(new AbsoluteSizeSpan(35), pos,
						pos + key.length(),
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				span.setSpan(
						new ForegroundColorSpan(Color.parseColor("#208dff")),
						pos, pos + key.length(),
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				viewHolder.tvPhone.setText(span);
			}
		}

		return convertView;
	}

	class ViewHolder {
		TextView tvName;
		TextView tvPhone;
	}

}
