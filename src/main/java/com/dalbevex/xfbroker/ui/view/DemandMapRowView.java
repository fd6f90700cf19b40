/*
 * Shows a location section: a header and, once valid coordinates are bound, a fixed 200dp map
 * preview centred on the point with a single named marker. The preview has its gestures and focus
 * turned off, so interaction goes through the header. A click on the header opens the full map
 * screen with the stored name and coordinates.
 */
package com.dalbevex.xfbroker.ui.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import in.srain.cube.util.LocalDisplay;
import com.dalbevex.xfbroker.R;
import com.dalbevex.xfbroker.ui.activity.XiaoQuMapActivity;
import com.tencent.mapsdk.raster.model.GeoPoint;
import com.tencent.tencentmap.mapsdk.map.ItemizedOverlay;
import com.tencent.tencentmap.mapsdk.map.MapController;
import com.tencent.tencentmap.mapsdk.map.MapView;
import com.tencent.tencentmap.mapsdk.map.OverlayItem;
import com.tencent.tencentmap.mapsdk.map.TencentMap;

public class DemandMapRowView {
	protected Activity mActivity;
	private LinearLayout mView;
	private TextView mTvTitle;
	private String mName;
	private double mLat, mLon;
	 private TencentMap tencentMap;
	
	public DemandMapRowView(Activity act) {
		mActivity = act;
		mView = (LinearLayout)LayoutInflater.from(act).inflate(R.layout.paneltitle, null);
		mTvTitle = (TextView)mView.findViewById(R.id.tv_info_title);
		mTvTitle.setText("  位置及周边");
		Drawable left = mActivity.getResources().getDrawable(R.drawable.ic_weizhi);
		Drawable right = mActivity.getResources().getDrawable(R.drawable.next);
		left.setBounds(0, 0, left.getMinimumWidth(), left.getMinimumHeight());
		right.setBounds(0, 0, right.getMinimumWidth(), right.getMinimumHeight());
		mTvTitle.setCompoundDrawables(left, null, right, null);
		mTvTitle.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				// This check covers zero values only; the range test is done in bind.
				if(mLat!=0 && mLon!=0)
					XiaoQuMapActivity.showXiaoQuMap(mActivity, mName, mLat, mLon);
			}});
	}
	
	public View getView(){
		return mView;
	}
	
	 @SuppressLint("NewApi")
	public void bind(String name, double lat, double lon){
			mName = name;
			mLat = lat;
			mLon = lon;
			// Zero in either coordinate counts as unset; latitude must lie within -90..90 and
			// longitude within -180..180.
			if(lat!=0 && lon!=0 && !(lat<-90||lat>90) && !(lon<-180||lon>180)){
				// Clearing the panel and re-adding the title makes a repeat bind replace the
				// earlier map rather than stack a second one below it.
				mView.removeAllViews();
				mView.addView(mTvTitle);
	
				View view = LayoutInflater.from(mActivity).inflate(R.layout.item_loupan_detail_mapview, null);
				mView.addView(view, LinearLayout.LayoutParams.MATCH_PARENT, LocalDisplay.dp2px(200));
				MapView mapView = (MapView) view.findViewById(R.id.mapview);
	
				// GeoPoint takes integer microdegrees, so a latitude of 31.5 becomes 31500000.
				GeoPoint center = new GeoPoint((int) (1E6 * lat), (int) (1E6 * lon));
				mapView.getUiSettings().setScaleControlsEnabled(false);// 比例尺不显示
				mapView.getUiSettings().setScrollGesturesEnabled(false);
				mapView.getUiSettings().setZoomGesturesEnabled(false);
				mapView.setFocusable(false);
				mapView.clearAllOverlays(); // 清除所有地图标记物
				MapController mc = mapView.getController();
				mc.setCenter(center); // 设置地图中心点
				mc.setZoom(17); // 设置地图显示级别
				MyItemizedOverlay overlay = new MyItemizedOverlay(mActivity, center, mName);
	            mapView.addOverlay(overlay); 
			}
		}
	 
	 /**
	  * Overlay with exactly one marker: size() reports 1, and createItem returns the same item for
	  * any index.
	  */
	 private class MyItemizedOverlay extends ItemizedOverlay<OverlayItem> {
	        private  OverlayItem item;    
	        public MyItemizedOverlay(Context context,GeoPoint pt,String title) {    
	            super(context);   
	            item = new OverlayItem(
	            		pt, title, "");    
	            // item is assigned before populate() runs, because createItem returns that field.
	            populate();    
	        }    
	   
	        @Override    
	        protected OverlayItem createItem(int i) { 
	        	return item;
	        }    
	   
	        @Override    
	        public int size() {    
	            return 1;    
	        }    
	  
	    }  
}
