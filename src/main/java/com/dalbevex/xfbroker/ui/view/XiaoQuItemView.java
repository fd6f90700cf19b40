/*
 * Inflates a list row showing a name and, when CityArea holds a last-known position, the distance
 * from there to the item; callers take getView() and call bindAddressBook for each item.
 */
package com.dalbevex.xfbroker.ui.view;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.dalbevex.api.bean.SyAutomaticHouseRepository;
import com.dalbevex.xfbroker.R;
import com.dalbevex.xfbroker.config.CityArea;
import com.dalbevex.xfbroker.util.Distance;

public class XiaoQuItemView {
    protected Activity mActivity;
    private View mView;
    private TextView mTvName;
    private TextView mTvDistance;

    public XiaoQuItemView(Activity act) {
        this.mActivity = act;
        this.mView = LayoutInflater.from(act).inflate(R.layout.item_xiaoqu, null);
        this.mTvName = (TextView) mView.findViewById(R.id.tv_name);
        this.mTvDistance = (TextView) mView.findViewById(R.id.tv_distance);
    }

    public View getView() {
        return this.mView;
    }

    public void bindAddressBook(SyAutomaticHouseRepository xq) {
        if (xq != null) {
            this.mTvName.setText(xq.getPn());
            this.mTvDistance.setText(calcDistance(xq.getLon(), xq.getLat()));
            }
        }

    private String calcDistance(double lon,double lat){
        String strDistance=null;
        double longitude = CityArea.getInstance().getLastLongitude();
        double latitude = CityArea.getInstance().getLastLatitude();
        // Returns null when the stored position is within 0.00001 of zero on either axis, or when
        // the item's longitude or latitude lies outside ±180 or ±90.
        if (Math.abs(longitude)>0.00001&&Math.abs(latitude)>0.00001&&lon>=-180&&lon<=180&&lat>=-90&&lat<=90) {
            double distance = Distance.GetDistance(longitude, latitude, lon, lat);
            strDistance=formatDistance(distance);
        }

        return strDistance;
    }

    private String formatDistance(double t){
        String str;
        // Values up to and including 1000 print in 米. Above 1000 they print in 千米, with one
        // decimal only when the part past whole kilometres exceeds 100: 2340 gives 2.3千米, while
        // 1050 gives 1千米.
        if (t>1000){
            if (t%1000>100) {
                str=String.format("%.1f千米", t / 1000);
            }else {
                str=String.format("%.0f千米", t / 1000);
            }
        }else {
            str=String.format("%.0f米",t);
        }
        return str;
    }
}
