/*
 * Feeds SyHappyNewspaperViewModel items into a list, each drawn by an XBXiBaoItemView. The item
 * view is kept in the row's tag and reused when the list recycles the row.
 */
package com.dalbevex.xfbroker.xbui.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.dalbevex.api.bean.SyHappyNewspaperViewModel;
import com.dalbevex.xfbroker.xbui.view.XBXiBaoItemView;

import java.util.ArrayList;
import java.util.List;

public class XiBaoListAdapter extends BaseAdapter {

    /**
     * Filled through addHaiBaoList, which skips null or empty batches and appends any other, and
     * emptied by clearHaiBaoList. The caller must call notifyDataSetChanged after either one for
     * the list to redraw.
     */
    private List<SyHappyNewspaperViewModel> mHaiBaoList = new ArrayList<SyHappyNewspaperViewModel>();
    public void clearHaiBaoList() {
        mHaiBaoList.clear();
    }
    public void addHaiBaoList(List<SyHappyNewspaperViewModel> haiBaoVms) {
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
        XBXiBaoItemView contentView = null;

        // A new row creates its XBXiBaoItemView and tags the row with it. A recycled row reads it
        // back, and bindXiBao then replaces its content with item i.
        if (view == null ) {
            contentView = new XBXiBaoItemView((Activity) viewGroup.getContext());
            view = contentView.getView();
            view.setTag(contentView);
        } else {
            contentView = (XBXiBaoItemView) view.getTag();
        }

        if (contentView != null)  {
            contentView.bindXiBao(mHaiBaoList.get(i));
        }

        return view;
    }

}
