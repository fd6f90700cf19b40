// Stands in for com.androidcube.views.banner.BannerAdapter (page adapter of the androidcube slider
// banner), which is not served. A small working replacement: each page is the view the app's
// getView builds; only what the app calls and overrides.
package com.androidcube.views.banner;

import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class BannerAdapter extends PagerAdapter {

    /** Builds the page shown at a banner position. */
    public abstract View getView(LayoutInflater layoutInflater, int position);

    /** The dot that a banner position lights. */
    public int getPositionForIndicator(int position) {
        return position;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = getView(LayoutInflater.from(container.getContext()), position);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public int getItemPosition(Object object) {
        // Pages are rebuilt on notifyDataSetChanged, so new ads replace the old ones.
        return POSITION_NONE;
    }
}
