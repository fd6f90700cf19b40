/*
 * Inflates one location list row and caches its name, address and tick views. bindLocation fills
 * name and address and always hides the tick, so setChecked must be called after binding to mark a
 * selected row.
 */
package com.dalbevex.xfbroker.ui.view;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalbevex.xfbroker.R;
import com.dalbevex.xfbroker.bean.LocationInfo;

public class LocationItemView {
    protected Activity mActivity;
    private View mView;
    private TextView mTvName;
    private TextView mTvAddress;
    private ImageView mTick;

    public LocationItemView(Activity act) {
        mActivity = act;
        mView = LayoutInflater.from(act).inflate(R.layout.item_location, null);
        mTvName = (TextView) mView.findViewById(R.id.tv_name);
        mTvAddress = (TextView) mView.findViewById(R.id.tv_address);
        mTick = (ImageView) mView.findViewById(R.id.iv_tick);
    }

    public View getView() {
        return mView;
    }

    public void bindLocation(LocationInfo location) {

        mTvName.setText(location.getName());
        mTvAddress.setText(location.getAddress());
        mTick.setVisibility(View.GONE);
    }

    /**
     * Only toggles the tick; name and address stay as bound.
     */
    public void setChecked(boolean checked) {
        mTick.setVisibility(checked ? View.VISIBLE : View.GONE);
    }

}
