/*
 * Feeds a list view with SyListHaiBaoVm items, drawing each one with an XbRuanWenContentView.
 * Callers fill the backing list with clearHaiBaoList and addHaiBaoList. getView reuses rows by
 * keeping each row's XbRuanWenContentView in the row's tag.
 */
package com.dalbevex.xfbroker.xbui.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.dalbevex.api.bean.SyListHaiBaoVm;
import com.dalbevex.xfbroker.xbui.view.XbRuanWenContentView;

import java.util.ArrayList;
import java.util.List;

public class RuanWenContentAdapter extends BaseAdapter {

	/**
	 * Only cleared or appended to. Neither method calls notifyDataSetChanged, so the caller must
	 * call it after a change for the list to redraw.
	 */
	private List<SyListHaiBaoVm> mHaiBaoList = new ArrayList<SyListHaiBaoVm>();
	public void clearHaiBaoList() {
		mHaiBaoList.clear();
	}
	public void addHaiBaoList(List<SyListHaiBaoVm> haiBaoVms) {
		if (haiBaoVms != null && haiBaoVms.size() > 0)
			mHaiBaoList.addAll(haiBaoVms);
	}

	@Override
	public int getCount() {
		return mHaiBaoList.size();
	}

	@Override
	public Object getItem(int i) {
		return mHaiBaoList.get(i);
	}

	@Override
	public long getItemId(int i) {
		return 0;
	}

	@Override
	public View getView(int i, View view, ViewGroup viewGroup) {
		XbRuanWenContentView contentView = null;

		// A new row builds its XbRuanWenContentView and stores it as the tag. A recycled row gets
		// it back without building views again, and the bind below then overwrites the old content
		// with item i.
		if (view == null ) {
			contentView = new XbRuanWenContentView((Activity) viewGroup.getContext());
			view = contentView.getView();
			view.setTag(contentView);
		} else {
			contentView = (XbRuanWenContentView) view.getTag();
		}

		if (contentView != null)  {
			contentView.bindRuanWenContent(mHaiBaoList.get(i));
		}

		return view;
	}

}
