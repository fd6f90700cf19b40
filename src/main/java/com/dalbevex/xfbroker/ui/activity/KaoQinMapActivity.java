/*
 * Shows the attendance map. It marks the attendance address or addresses passed in the intent,
 * locates the user, and lists the nearby points of interest, nearest first. setCenterPoint centres
 * the map on the first address, or on a fixed point when there is none, and draws a circle for
 * each address with radius getDe. A location update then turns POIs within 1000 into LocationInfo
 * rows and takes the nearest as mSelectedLocation. It places the user marker and shows the
 * in-range or out-of-range text, then stops the updates. Tapping a row broadcasts that location
 * and closes the screen. Location updates are also removed in onDestroy.
 */
package com.dalbevex.xfbroker.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dalbevex.xfbroker.R;
import com.dalbevex.xfbroker.bean.LocationInfo;
import com.dalbevex.xfbroker.bean.SyAttendanceAddressVm;
import com.dalbevex.xfbroker.bean.SyAttendanceVm;
import com.dalbevex.xfbroker.broadcast.BrokerBroadcast;
import com.dalbevex.xfbroker.ui.UiHelper;
import com.dalbevex.xfbroker.ui.adapter.LocationListAdapter;
import com.dalbevex.xfbroker.util.Distance;
import com.dalbevex.xfbroker.util.SystemUtils;
import com.tencent.map.geolocation.TencentLocation;
import com.tencent.map.geolocation.TencentLocationListener;
import com.tencent.map.geolocation.TencentLocationManager;
import com.tencent.map.geolocation.TencentLocationRequest;
import com.tencent.map.geolocation.TencentPoi;
import com.tencent.mapsdk.raster.model.BitmapDescriptorFactory;
import com.tencent.mapsdk.raster.model.CircleOptions;
import com.tencent.mapsdk.raster.model.GeoPoint;
import com.tencent.mapsdk.raster.model.LatLng;
import com.tencent.mapsdk.raster.model.Marker;
import com.tencent.mapsdk.raster.model.MarkerOptions;
import com.tencent.tencentmap.mapsdk.map.ItemizedOverlay;
import com.tencent.tencentmap.mapsdk.map.MapActivity;
import com.tencent.tencentmap.mapsdk.map.MapController;
import com.tencent.tencentmap.mapsdk.map.MapView;
import com.tencent.tencentmap.mapsdk.map.OverlayItem;
import com.tencent.tencentmap.mapsdk.map.Projection;
import com.tencent.tencentmap.mapsdk.map.TencentMap;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class KaoQinMapActivity extends MapActivity implements View.OnClickListener {
	private MapView mapView;
	private LinearLayout ll_wifi;
	private LinearLayout llLocation;
	private TextView tvWifi;
	private TextView tvResult;
	private TextView tvDiZhi;
	private ListView mLvDiZhi;
	private SyAttendanceVm mAttendanceVm;
	/**
	 * Stays null until a usable location result arrives or a row is tapped, and is reset to null
	 * when a result is empty or fails.
	 */
	private LocationInfo mSelectedLocation;
	private TencentMap tencentMap;
	/**
	 * Both markers are kept so that the previous marker can be removed before a new one is added.
	 */
	private Marker meMarker;
	private Marker companyMarker;
	private LocationListAdapter mAdapter;

	public static void showMap(Context context, SyAttendanceVm attendanceVm) {
		Intent intent = new Intent(context, KaoQinMapActivity.class);
		// The key must match the one read in onCreate.
		intent.putExtra("SyAttendanceVm", attendanceVm);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle arg0) {
		// Must be set before initView, because setCenterPoint and isKaoQinFanWei read it.
		mAttendanceVm = (SyAttendanceVm) getIntent().getSerializableExtra("SyAttendanceVm");//公司地址
		super.onCreate(arg0);
		// The window feature must be requested before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_kaoqin_map);
		initView();
		if(mSelectedLocation == null) {
			location();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops location callbacks so they do not touch the views of a destroyed activity.
		if (locListener != null) {
			TencentLocationManager locationManager = TencentLocationManager.getInstance(this);
			locationManager.removeUpdates(locListener);
		}
	}

	private void initView() {
		ll_wifi = (LinearLayout) findViewById(R.id.ll_wifi);
		ll_wifi.setOnClickListener(this);
		tvWifi = (TextView) findViewById(R.id.tv_wifi);
		Spannable span = new SpannableString(tvWifi.getText());
		// Colours the characters from index 18 up to but not including 25 in the layout's text.
		// The text must be at least 25 characters long, or setSpan throws.
		span.setSpan(new ForegroundColorSpan(Color.parseColor("#208dff")), 18,25,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		tvWifi.setText(span);
		mapView = (MapView) findViewById(R.id.mapview);
		llLocation = (LinearLayout) findViewById(R.id.ll_location);
		 // Stays hidden until the first location callback, then acts as a retry button.
		 llLocation.setVisibility(View.GONE);
		llLocation.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				location();
			}
		});
		tvResult = (TextView) findViewById(R.id.tv_result);
		tvDiZhi = (TextView) findViewById(R.id.tv_dizhi);
		mLvDiZhi = (ListView) findViewById(R.id.lv_dizhi);
		mAdapter = new LocationListAdapter();
		mAdapter.setHistory(null);
		mAdapter.setShowTitle(false);
		mLvDiZhi.setAdapter(mAdapter);
		mLvDiZhi.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapter, View view,
					int position, long id) {
				// Only the address, name and coordinates are copied into the new object; the
				// distance is not carried over.
				Object obj = mLvDiZhi.getItemAtPosition(position);
				if (obj != null && obj instanceof LocationInfo) {
					LocationInfo loc = (LocationInfo) obj;
					mSelectedLocation = new LocationInfo();
					mSelectedLocation.setAddress(loc.getAddress());
					mSelectedLocation.setName(loc.getName());
					mSelectedLocation.setLatitude(loc.getLatitude());
					mSelectedLocation.setLongitude(loc.getLongitude());
					// The chosen location is sent out by broadcast, and the activity closes.
					BrokerBroadcast.broadcastKaoQinLocation(mSelectedLocation);
					finish();
				}
			}

		});
		setCenterPoint();
	}

	private void setCenterPoint() {
		tencentMap = mapView.getMap();

		tencentMap.setSatelliteEnabled(false);
		tencentMap.setTrafficEnabled(true);
		GeoPoint point;
		SyAttendanceAddressVm addressVm = null;
		// Converts degrees to the integer micro-degrees GeoPoint takes, truncating. For example,
		// 22.5 becomes 22500000.
		if (mAttendanceVm != null && mAttendanceVm.getAa() != null
				&& mAttendanceVm.getAa().size() > 0) {
			addressVm = mAttendanceVm.getAa().get(0);
			point = new GeoPoint((int) (addressVm.getLa() * 1E6),
					(int) (addressVm.getLo() * 1E6));// 中心点(微度)
		} else {
			// Used when there are no addresses; in that case addressVm stays null and no circle is
			// drawn.
			point = new GeoPoint(22244990, 113574830);// 默认中心点(微度)
		}
		MapController mc = mapView.getController();
		mc.setCenter(point);

		tencentMap.setZoom(16);// 地图初始倍数
		// 设置中心点棉标
		Drawable marker = getResources().getDrawable(R.drawable.company_lacation);
		marker.getIntrinsicHeight();
		marker.setBounds(0, 0, marker.getIntrinsicWidth(),
				marker.getIntrinsicHeight());
		// Adds a single-item overlay with the drawable at the centre point and an empty title.
		MyItemizedOverlay itemOverlay = new MyItemizedOverlay(this, point,
				marker, "");
		mapView.addOverlay(itemOverlay);

		if (addressVm != null) {
			// 绘制一个圆形
			LatLng latlng = new LatLng(addressVm.getLa(), addressVm.getLo());
			// The circle's radius is getDe, the same value isKaoQinFanWei compares the distance
			// against.
			tencentMap
					.addCircle(new CircleOptions().center(latlng)
							.radius(addressVm.getDe())
							.fillColor(0x33208DFF)
							.strokeColor(0x00008011)
							.strokeWidth(50));
		}
		
		// The first address already has its overlay and circle, so the loop starts at index 1.
		// With three addresses, indices 1 and 2 get a marker and a circle each.
		if (addressVm != null && mAttendanceVm.getAa() != null
				&& mAttendanceVm.getAa().size() > 1) {
			List<SyAttendanceAddressVm> list = mAttendanceVm.getAa();
			for (int i =0;i <list.size();i++) {
				if (i>=1) {
					SyAttendanceAddressVm vm = list.get(i);
					addCompanyMarkers(vm);
				}
			}
		}

	}
	
	/**
	 * 添加考勤地址
	 */
	private void addCompanyMarkers(SyAttendanceAddressVm vm){
		if (companyMarker != null) {
			companyMarker.remove();
		}
		
		MarkerOptions markerOptions = new MarkerOptions();
		markerOptions.position(new LatLng(vm.getLa(), vm.getLo()));
		markerOptions.anchor(0.5f, 0.5f);
		markerOptions.rotation(0.5f);
		// The marker is added hidden, with the address's getNa as its title.
		markerOptions.title(vm.getNa()).visible(false);
		markerOptions.icon(BitmapDescriptorFactory
				.fromBitmap(BitmapFactory.decodeResource(getResources(),
						R.drawable.company_lacation)));
		companyMarker = tencentMap.addMarker(markerOptions);
		
		LatLng latlng = new LatLng(vm.getLa(), vm.getLo());
		tencentMap
				.addCircle(new CircleOptions().center(latlng)
						.radius(vm.getDe())
						.fillColor(0x33208DFF)
						.strokeColor(0x00008011)
						.strokeWidth(50));
	}
	
	/**
	 * 添加当前位置标记
	 */
	private void addMineMarkers() {
		// Removing the old marker keeps only one user marker on the map after repeated results.
		if (meMarker != null) {
			meMarker.remove();
		}
		MarkerOptions markerOptions = new MarkerOptions();
		markerOptions.position(new LatLng(mSelectedLocation.getLatitude(), mSelectedLocation.getLongitude()));
		markerOptions.anchor(0.5f, 0.5f);
		markerOptions.rotation(0.5f);
		// The title follows the same range check as tvResult, and showInfoWindow below displays it
		// straight away.
		if (isKaoQinFanWei(mSelectedLocation)) {
			markerOptions.title("已进入考勤范围").visible(true);
		} else {
			markerOptions.title("处于考勤范围外").visible(true);
		}
		markerOptions.icon(BitmapDescriptorFactory
				.fromBitmap(BitmapFactory.decodeResource(getResources(),
						R.drawable.map_point)));
		meMarker = tencentMap.addMarker(markerOptions);
		meMarker.showInfoWindow();
	}

	/**
	 * Returns true as soon as the location falls within any address's radius, and false when there
	 * is no attendance data or no address. The edge counts as inside: with de = 200, a distance of
	 * 200 gives true. Distance.GetDistance takes longitude before latitude for each point.
	 */
	private boolean isKaoQinFanWei(LocationInfo location) {
		if (mAttendanceVm == null) {
			return false;
		}
		List<SyAttendanceAddressVm> ad = mAttendanceVm.getAa();
		if (ad == null || ad.size() <= 0) {
			return false;
		}
		for(int i=0;i<ad.size();i++){
			SyAttendanceAddressVm adressVm = ad.get(i);
			double latitude = adressVm.getLa();
			double longitude = adressVm.getLo();
			int de = adressVm.getDe();
			double distance = Distance.GetDistance(location.getLongitude(), location.getLatitude(), longitude, latitude);
			if (de >= distance) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Removing the listener before requesting updates keeps it from being registered twice when
	 * the retry button is pressed.
	 */
	private void location() {
		TencentLocationRequest request = TencentLocationRequest.create();
		request.setAllowCache(true);
		request.setRequestLevel(TencentLocationRequest.REQUEST_LEVEL_POI);
		request.setInterval(10);
		TencentLocationManager locationManager = TencentLocationManager.getInstance(this);
		locationManager.removeUpdates(locListener);
		locationManager.requestLocationUpdates(request, locListener);
	}
	
	private TencentLocationListener locListener = new TencentLocationListener() {

		@Override
		public void onLocationChanged(TencentLocation location, int error, String reason) {
			
			// On an error, the retry button is shown and mSelectedLocation is cleared. Updates are
			// not removed, so later callbacks can still arrive.
			if (error == TencentLocation.ERROR_OK) {
				if (location != null) {
					List<LocationInfo> locList = new ArrayList<LocationInfo>();
					List<TencentPoi> poiList = location.getPoiList();
					if (poiList != null && poiList.size() > 0) {
						
						for (TencentPoi poi : poiList) {
							double distance = poi.getDistance();
							//距离大于1000直接抛弃
							if(distance <= 1000) {
								LocationInfo loc = new LocationInfo();
								loc.setAddress(poi.getAddress());
								loc.setName(poi.getName());
								loc.setLatitude(poi.getLatitude());
								loc.setLongitude(poi.getLongitude());
								loc.setDistance(distance);
								locList.add(loc);
							}
						}
					}
					
					if(locList.size() > 1) {
						// Sorts by distance in ascending order, so distances of 300, 50 and 120
						// become 50, 120 and 300, with the nearest at index 0.
						Collections.sort(locList, new Comparator<LocationInfo>() {

							@Override
							public int compare(LocationInfo lhs, LocationInfo rhs) {
								double dist1 = lhs.getDistance();
								double dist2 = rhs.getDistance();
								return dist1 < dist2 ? -1 : (dist1 == dist2 ? 0 : 1);
							}
						});
					}
					
					// Updates are removed only on this path. If no POI is within 1000, the request
					// stays active and later callbacks are handled the same way.
					if (locList.size() > 0) {
						LocationInfo loc = locList.get(0);
						mSelectedLocation = new LocationInfo();
						mSelectedLocation.setAddress(loc.getAddress());
						mSelectedLocation.setName(loc.getName());
						mSelectedLocation.setLatitude(loc.getLatitude());
						mSelectedLocation.setLongitude(loc.getLongitude());
						llLocation.setVisibility(View.VISIBLE);
						addMineMarkers();
						setAdress(mSelectedLocation);
						// The adapter gets the full sorted list and marks the nearest entry as
						// selected.
						updateLocation(locList, loc);
						TencentLocationManager locationManager = TencentLocationManager.getInstance(KaoQinMapActivity.this);
						locationManager.removeUpdates(locListener);
					} else {
						mSelectedLocation = null;
					}
				} else {
					mSelectedLocation = null;
				}
			} else {
				llLocation.setVisibility(View.VISIBLE);
				mSelectedLocation = null;
				UiHelper.showToast(KaoQinMapActivity.this, "定位失败");
			}
		}

		@Override
		public void onStatusUpdate(String name, int status, String desc) {
		}
	};


	private void setAdress(LocationInfo mSelectedLocation) {
		// A null location leaves both text views unchanged.
		if (mSelectedLocation != null) {
			if(isKaoQinFanWei(mSelectedLocation)){
				tvResult.setText("考勤范围内");
			}else{
				tvResult.setText("考勤范围外");
			}
			tvDiZhi.setText(mSelectedLocation.getAddress());
		}
	}
	
	private void updateLocation(List<LocationInfo> locList, LocationInfo mSelect) {
		mAdapter.setSelected(mSelect);
		mAdapter.setLocationResult(locList);
		mAdapter.notifyDataSetChanged();
		if(locList == null) {
			UiHelper.showToast(this, "定位失败",R.drawable.error);
		}
	}

	/**
	 * Holds the single centre-point item. draw also paints each item's index, centred
	 * horizontally, below its point.
	 */
	private class MyItemizedOverlay extends ItemizedOverlay<OverlayItem> {
		private XiaoQuMapActivity.OnTapListener onTapListener;
		private List<OverlayItem> overlayItems = new ArrayList<OverlayItem>();
		private OverlayItem item;

		public MyItemizedOverlay(Context mContex, GeoPoint pt, Drawable marker,
				String string) {
			// boundCenterBottom anchors the bottom centre of the drawable on the point.
			super(boundCenterBottom(marker));
			this.item = new OverlayItem(pt, string, "");// 中心点名字
			this.item.setDragable(true);// 是否可拖动
			overlayItems.add(item);
			// populate must run after the items are added, so the overlay reads size() and
			// createItem().
			populate();
		}

		@Override
		public void draw(Canvas canvas, MapView mapView) {
			super.draw(canvas, mapView);
			Projection projection = mapView.getProjection();
			Paint paint = new Paint();// 创建画笔
			paint.setColor(Color.BLACK);
			paint.setTextSize(18);
			// The width of "Yy" at size 18 is used as a vertical offset, which puts the index text
			// just below the point.
			float y = paint.measureText("Yy");
			for (int i = 0; i < overlayItems.size(); i++) {
				Point point = new Point();
				projection.toPixels(overlayItems.get(i).getPoint(), point);
				Float x = paint.measureText(Integer.toString(i));
				canvas.drawText(Integer.toString(i), point.x - x / 2, point.y
						+ y, paint);
			}
		}

		@Override
		protected OverlayItem createItem(int i) {
			return overlayItems.get(i);
		}

		@Override
		public int size() {
			return overlayItems.size();
		}

		public void setOnTapListener(XiaoQuMapActivity.OnTapListener onTapListener) {
			this.onTapListener = onTapListener;
		}

		@Override
		protected boolean onTap(int arg0) {
			final OverlayItem overlayItem = overlayItems.get(arg0);
			setFocus(overlayItem);
			if (onTapListener != null) {
				onTapListener.onTap(overlayItem);
			}
			return true;
		}

		@Override
		public void onEmptyTap(GeoPoint pt) {
			if (onTapListener != null) {
				onTapListener.onEmptyTap(pt);
			}
		}

		private String gett() {
			return item.getTitle();
		}
	}

	@Override
	public void onClick(View v) {
		// Only ll_wifi is registered with this listener; it hands off to SystemUtils.setWifi.
		if (v == ll_wifi) {
			SystemUtils.setWifi(KaoQinMapActivity.this);
		}
	}
}
