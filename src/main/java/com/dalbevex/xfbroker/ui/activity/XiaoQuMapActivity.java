/*
 * Shows a residential estate on a Tencent raster map, lets the user search amenities around it,
 * and lets the user route to it from their own position. showXiaoQuMap packs the estate name and
 * coordinates into the launch intent. initView reads them, centres the map and places one tappable
 * pin with a custom info window, and onCreate then starts a one-shot location request whose
 * nearest POI becomes mSelectedLocation. Category tabs trigger a nearby keyword search that
 * redraws markers and flashes a result count, and tapping a marker's info window offers to dial
 * its phone number. The "more" popup uses mSelectedLocation to draw a driving route or to hand the
 * trip to an installed external map app, and shows a toast while no position is available.
 */
package com.dalbevex.xfbroker.ui.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dalbevex.xfbroker.BrokerApplication;
import com.dalbevex.xfbroker.R;
import com.dalbevex.xfbroker.bean.LocationInfo;
import com.dalbevex.xfbroker.ui.UiHelper;
import com.dalbevex.xfbroker.ui.dialog.NiftyDialogBuilder;
import com.dalbevex.xfbroker.util.AMapUtil;
import com.dalbevex.xfbroker.util.Effectstype;
import com.dalbevex.xfbroker.util.StringUtils;
import com.dalbevex.xfbroker.util.SystemUtils;
import com.tencent.lbssearch.TencentSearch;
import com.tencent.lbssearch.httpresponse.BaseObject;
import com.tencent.lbssearch.httpresponse.HttpResponseListener;
import com.tencent.lbssearch.object.Location;
import com.tencent.lbssearch.object.param.DrivingParam;
import com.tencent.lbssearch.object.param.RoutePlanningParam;
import com.tencent.lbssearch.object.param.SearchParam;
import com.tencent.lbssearch.object.result.DrivingResultObject;
import com.tencent.lbssearch.object.result.RoutePlanningObject;
import com.tencent.lbssearch.object.result.SearchResultObject;
import com.tencent.lbssearch.object.result.TransitResultObject;
import com.tencent.lbssearch.object.result.WalkingResultObject;
import com.tencent.map.geolocation.TencentLocation;
import com.tencent.map.geolocation.TencentLocationListener;
import com.tencent.map.geolocation.TencentLocationManager;
import com.tencent.map.geolocation.TencentLocationRequest;
import com.tencent.map.geolocation.TencentPoi;
import com.tencent.mapsdk.raster.model.BitmapDescriptorFactory;
import com.tencent.mapsdk.raster.model.GeoPoint;
import com.tencent.mapsdk.raster.model.LatLng;
import com.tencent.mapsdk.raster.model.Marker;
import com.tencent.mapsdk.raster.model.MarkerOptions;
import com.tencent.mapsdk.raster.model.PolylineOptions;
import com.tencent.tencentmap.mapsdk.map.ItemizedOverlay;
import com.tencent.tencentmap.mapsdk.map.MapActivity;
import com.tencent.tencentmap.mapsdk.map.MapController;
import com.tencent.tencentmap.mapsdk.map.MapView;
import com.tencent.tencentmap.mapsdk.map.OverlayItem;
import com.tencent.tencentmap.mapsdk.map.Projection;
import com.tencent.tencentmap.mapsdk.map.TencentMap;

import java.net.URISyntaxException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 小区地图Activity
 * 
 */
public class XiaoQuMapActivity extends MapActivity implements
		RadioGroup.OnCheckedChangeListener {
	protected ViewGroup mTitlebarHolder;
	protected TextView mTvTitle;
	protected View mBtnLeft;
	protected LinearLayout mLlContent;
	/**
	 * Popup of the "more" menu; it is rebuilt on each showMoreSelector call and every option
	 * closes it.
	 */
	private PopupWindow mPopupWindow;
	/**
	 * Result-count popup; null when none is showing, and set back to null by its dismiss listener
	 * or by dismissDemandCount.
	 */
	private PopupWindow mDemandCountWindow;
	private MapView mapView;
	private ViewGroup custInfowindow;
	private TencentMap tencentMap;
	private RadioGroup btn_tap;
	private RadioButton btn_bus;
	private RadioButton btn_metro;
	private RadioButton btn_xuexiao;
	private RadioButton btn_canyin;
	private RadioButton btn_hospital;
	private RadioButton btn_money;
	private RadioButton btn_shopping;
	private ImageView iv_more;
	/**
	 * The user's position, taken from the POI nearest to the one-shot location fix; null until
	 * that fix arrives or after it fails. Every route or external-map action requires it.
	 */
	private LocationInfo mSelectedLocation;
	private String xiaoQuName;
	/**
	 * Estate coordinates in degrees, read from the launch intent; they are the destination for
	 * routes and the centre of nearby searches.
	 */
	private double latitude;
	private double longitude;
	protected RelativeLayout reContent;
	/**
	 * Markers of the latest nearby search; each search response removes these from the map before
	 * drawing new results.
	 */
	private List<Marker> markers = new ArrayList<Marker>();
	/**
	 * Most recently added search marker; addMarkers sets it and appends it to markers.
	 */
	private Marker markerFix;
	/**
	 * Start and end of the last driving request, as returned by getCoords.
	 */
	private Location[] locations;
	/**
	 * Routes of the last successful driving query; only the first is drawn.
	 */
	private List<DrivingResultObject.Route> driveRoutes;
	private List<TransitResultObject.Route> transitRoutes;
	private List<WalkingResultObject.Route> walkRoutes;
	/**
	 * Becomes true once the location attempt has finished without producing mSelectedLocation; the
	 * more-menu uses it to choose between a "failed" toast and a "still locating" toast.
	 */
	private boolean location_success = false;

	/**
	 * 方法: 显示小区地图 参数: @param context 参数: @param xiaoQuName 参数: @param lat
	 * 参数: @param lon
	 */
	public static void showXiaoQuMap(Context context, String xiaoQuName,
			double lat, double lon) {
		// These extra keys must match those read in initView; a missing double extra reads back as
		// 0.0.
		Intent intent = new Intent(context, XiaoQuMapActivity.class);
		intent.putExtra("XiaoQuName", xiaoQuName);
		intent.putExtra("Latitude", lat);
		intent.putExtra("Longitude", lon);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_map);
		// initView must run first, because it reads the intent and creates tencentMap, which route
		// drawing and search markers depend on.
		initView();
		// A fresh instance has no position yet, so a location request starts here; its result
		// arrives later through locListener.
		if (mSelectedLocation == null) {
			location();
		}
	}

	/**
	 * 方法初始化UI
	 */
	protected void initView() {
		// Binds the title bar, category tabs and map. Only when the launch intent carries extras
		// does it centre the map on the estate and add its pin; without extras, neither the tab
		// listener nor the pin is set.
		mLlContent = (LinearLayout) findViewById(R.id.ll_content);
		reContent = (RelativeLayout) findViewById(R.id.re_content);
		mTitlebarHolder = (ViewGroup) findViewById(R.id.titlebar_holder);
		mTvTitle = (TextView) findViewById(R.id.tv_title);
		mTvTitle.setText("");
		mBtnLeft = findViewById(R.id.btn_titlebar_left);
		mBtnLeft.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onLeftButtonClick();
			}
		});
		btn_tap = (RadioGroup) findViewById(R.id.main_tab_group);
		btn_bus = (RadioButton) findViewById(R.id.btn_bus);
		btn_metro = (RadioButton) findViewById(R.id.btn_metro);
		btn_xuexiao = (RadioButton) findViewById(R.id.btn_xuexiao);
		btn_canyin = (RadioButton) findViewById(R.id.btn_canyin);
		btn_hospital = (RadioButton) findViewById(R.id.btn_hospital);
		btn_money = (RadioButton) findViewById(R.id.btn_money);
		btn_shopping = (RadioButton) findViewById(R.id.btn_shopping);
		iv_more = (ImageView) findViewById(R.id.more);
		iv_more.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showMoreSelector();
			}
		});
		mapView = (MapView) findViewById(R.id.mapview);
		Intent intent = getIntent();
		if (intent != null && intent.getExtras() != null) {
			xiaoQuName = intent.getExtras().getString("XiaoQuName");
			latitude = intent.getExtras().getDouble("Latitude");
			longitude = intent.getExtras().getDouble("Longitude");
			// The tab listener is attached only here, so category searches work only when estate
			// coordinates were supplied.
			btn_tap.setOnCheckedChangeListener(this);
			setTitle(xiaoQuName);
			// GeoPoint takes integer microdegrees: a latitude of 31.230416 becomes about 31230416
			// after multiplying by 1E6 and truncating.
			GeoPoint cp = new GeoPoint((int) (latitude * 1E6),
					(int) (longitude * 1E6));
			mapView.setLogoPosition(4);
			tencentMap = mapView.getMap();// 获得腾讯地图地理包装类对象
			mapView.clearAllOverlays(); // 地图清理覆盖物
			MapController mc = mapView.getController();
			mc.setCenter(cp);
			mc.setZoom(17);// 设置地图zoom级别
			// 构造OverlayItem的三个参数依次为：item位置，标题，文字片段
			Drawable marker = getResources().getDrawable(R.drawable.red_location);
			// Pin height, captured so the tap listener can lift the info window by that many
			// pixels and place it above the pin.
			final int y = marker.getIntrinsicHeight();
			marker.setBounds(0, 0, marker.getIntrinsicWidth(),
					marker.getIntrinsicHeight());
			MyItemizedOverlay myItemizedOverlay = new MyItemizedOverlay(this,
					cp, marker, xiaoQuName);
			// The info window must exist before the listener below is built, because the
			// listener's field initialisers look up its children by the ids 1 and 2 assigned in
			// setCustInfowindow.
			custInfowindow = setCustInfowindow();
			myItemizedOverlay.setOnTapListener(new OnTapListener() {
				TextView title = (TextView) custInfowindow.findViewById(1);
				TextView snippet = (TextView) custInfowindow.findViewById(2);

				@Override
				public void onTap(OverlayItem itemTap) {
					if (null != custInfowindow && itemTap != null) {
						// Anchored at the tapped item's point with a y offset of -y and
						// bottom-centre gravity, so the window's bottom edge sits the pin's height
						// above the point.
						MapView.LayoutParams lp = new MapView.LayoutParams(
								ViewGroup.LayoutParams.WRAP_CONTENT,
								ViewGroup.LayoutParams.WRAP_CONTENT, itemTap.getPoint(), 0, -y,
								Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
						title.setText(itemTap.getTitle());
						snippet.setText(itemTap.getSnippet());
						// The window is added to the map on the first tap and only repositioned
						// after that, so the same view is reused for every tap.
						if (mapView.indexOfChild(custInfowindow) == -1) {
							mapView.addView(custInfowindow, lp);
						} else {
							mapView.updateViewLayout(custInfowindow, lp);
						}
					}
				}

				@Override
				public void onEmptyTap(GeoPoint pt) {

				}
			});
			// Tapping item 0 in code opens the info window with the estate name as soon as the map
			// appears; the overlay holds exactly one item, so index 0 always exists.
			myItemizedOverlay.onTap(0);
			mapView.addOverlay(myItemizedOverlay); // 向地图添加覆盖物
		}
	}

	public void setTitle(String title) {
		if (mTvTitle != null) {
			mTvTitle.setText(title);
		} else {
			mTvTitle.setText("位置及周边");
		}

	}

	protected void onLeftButtonClick() {
		finish();
	}

	/*
	 * 地图覆盖物
	 */
	private class MyItemizedOverlay extends ItemizedOverlay<OverlayItem> {
		/**
		 * Holds the overlay's items. The constructor adds exactly one, and size() and createItem()
		 * read from this list, so onTap(i) and draw index it directly.
		 */
		private List<OverlayItem> overlayItems = new ArrayList<OverlayItem>();
		/**
		 * Receives item and empty-map taps; if it stays null, a tap only moves the focus.
		 */
		private OnTapListener onTapListener;
		private OverlayItem item;

		@SuppressWarnings("deprecation")
		public MyItemizedOverlay(Context mContex, GeoPoint pt, Drawable marker,
				final String name) {
			// boundCenterBottom makes the marker's bottom centre the point that sits on the geo
			// point.
			super(boundCenterBottom(marker));
			item = new OverlayItem(pt, name, "");
			item.setDragable(true);
			overlayItems.add(item);
			// populate() runs after the list is filled, so the base overlay builds its items from
			// size() and createItem().
			populate();
		}

		/*
		 * 重写draw方法绘制序号
		 * 
		 * @see com.tencent.tencentmap.mapsdk.map.ItemizedOverlay#draw(android.graphics.Canvas, com.tencent.tencentmap.mapsdk.map.MapView)
		 */
		@Override
		public void draw(Canvas canvas, MapView mapView) {
			// The base class draws the pins first; the index of each item is then written on top,
			// centred horizontally on its screen point.
			super.draw(canvas, mapView);
			Projection projection = mapView.getProjection();
			Paint p = new Paint();
			p.setColor(Color.BLACK);
			p.setTextSize(18);
			// 设置文字距离覆盖物中心位置的高度
			float textHeight = p.measureText("Yy");
			for (int i = 0; i < overlayItems.size(); i++) {
				Point point = new Point();
				// Converts the item's geo point into screen pixels for the current zoom and pan,
				// so the label follows the pin; with the single item, the label is "0".
				projection.toPixels(overlayItems.get(i).getPoint(), point);
				float width = p.measureText(Integer.toString(i));
				canvas.drawText(Integer.toString(i), point.x - width / 2,
						point.y + textHeight, p);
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

		/**
		 * 方法: 参数: @param onTapListener
		 */
		public void setOnTapListener(OnTapListener onTapListener) {
			this.onTapListener = onTapListener;
		}

		@Override
		protected boolean onTap(int i) {
			// Focusing the item before notifying keeps the base overlay's focus in step with the
			// info window the listener shows; returning true marks the tap as handled.
			OverlayItem oi = overlayItems.get(i);
			setFocus(oi);
			if (null != onTapListener) {
				onTapListener.onTap(oi);
			}
			return true;
		}

		@Override
		public void onEmptyTap(GeoPoint pt) {
			// Forwards taps on empty map; the listener from initView ignores them.
			if (null != onTapListener) {
				onTapListener.onEmptyTap(pt);
			}
		}

		private String gett() {
			return item.getTitle();
		}

	}

	/*
	 * 地图覆盖物点击监听接口
	 */
	interface OnTapListener {
		/**
		 * Callbacks that MyItemizedOverlay forwards to; initView supplies the only implementation
		 * shown.
		 */
		abstract void onTap(OverlayItem i);

		abstract void onEmptyTap(GeoPoint pt);
	}

	/*
	 * 设置infoWindow
	 */
	protected ViewGroup setCustInfowindow() {
		// Builds the info window in code: a vertical LinearLayout with the infowindow background
		// holding two centred black TextViews. The title has id 1 and the snippet id 2, which the
		// tap listener in initView looks up.
		final RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		LinearLayout root = new LinearLayout(this);
		root.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.infowindow_background)); // 设置infowindow背景
		// The same wrap-content params object is shared by the root and both text views.
		root.setLayoutParams(lp);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setGravity(Gravity.CENTER);

		TextView tvTitle = new TextView(this);
		tvTitle.setId(1);
		tvTitle.setLayoutParams(lp);
		tvTitle.setGravity(Gravity.CENTER);
		tvTitle.setTextColor(Color.BLACK);
		TextView tvSnipeet = new TextView(this);
		tvSnipeet.setLayoutParams(lp);
		tvSnipeet.setId(2);
		tvSnipeet.setGravity(Gravity.CENTER);
		tvSnipeet.setTextColor(Color.BLACK);
		root.addView(tvTitle);
		root.addView(tvSnipeet);
		return root;
	}

	/**
	 * 方法: 显示地图更多选择 参数: 返回类型：void
	 */
	protected void showMoreSelector() {
		// Inflates the more-menu on every call and shows it as a full-screen popup under the title
		// bar; a tap on the content outside the options dismisses it.
		View contentView = LayoutInflater.from(this).inflate(
				R.layout.xiaoqumapactivity_more, null);
		contentView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mPopupWindow.dismiss();
			}
		});
		final TextView tvXianLu = (TextView) contentView.findViewById(R.id.luxian);
		final TextView tvTencentMap = (TextView) contentView.findViewById(R.id.tecnetmap);
		final TextView tvBaiDuMap = (TextView) contentView.findViewById(R.id.baiduditu);
		final TextView tvGaoDeMap = (TextView) contentView.findViewById(R.id.gaodeditu);
		final TextView tvCancle = (TextView) contentView.findViewById(R.id.quxiao);
		// One listener serves all five options by comparing the clicked view. The four actions
		// other than cancel need mSelectedLocation and otherwise only show a toast chosen by
		// location_success; every branch closes the popup.
		View.OnClickListener listener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (v == tvXianLu) {
					if (mSelectedLocation != null) {
						getDrivePlan();
					} else {
						if (location_success) {
							UiHelper.showToast(XiaoQuMapActivity.this, "获取您当前的位置失败");
						} else {
							UiHelper.showToast(XiaoQuMapActivity.this, "正在获取您当前的位置...");
						}
					}
					mPopupWindow.dismiss();
				} else if (v == tvTencentMap) {
					if (mSelectedLocation != null) {
						openTecentMap();
					} else {
						if (location_success) {
							UiHelper.showToast(XiaoQuMapActivity.this, "获取您当前的位置失败");
						} else {
							UiHelper.showToast(XiaoQuMapActivity.this, "正在获取您当前的位置...");
						}
					}
					mPopupWindow.dismiss();
				} else if (v == tvBaiDuMap) {
					if (mSelectedLocation != null) {
						openBaiDuMap();
					} else {
						if (location_success) {
							UiHelper.showToast(XiaoQuMapActivity.this, "获取您当前的位置失败");
						} else {
							UiHelper.showToast(XiaoQuMapActivity.this, "正在获取您当前的位置...");
						}
					}
					mPopupWindow.dismiss();
				} else if (v == tvGaoDeMap) {
					if (mSelectedLocation != null) {
						openGaoDeMap();
					} else {
						if (location_success) {
							UiHelper.showToast(XiaoQuMapActivity.this, "获取您当前的位置失败");
						} else {
							UiHelper.showToast(XiaoQuMapActivity.this, "正在获取您当前的位置...");
						}
					}
					mPopupWindow.dismiss();
				} else if (v == tvCancle) {
					mPopupWindow.dismiss();
				}
			}
		};

		tvXianLu.setOnClickListener(listener);
		tvTencentMap.setOnClickListener(listener);
		tvBaiDuMap.setOnClickListener(listener);
		tvGaoDeMap.setOnClickListener(listener);
		tvCancle.setOnClickListener(listener);

		// Focusable is true, so the popup takes key input and the back key closes it.
		mPopupWindow = new PopupWindow(contentView,
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT, true);
		mPopupWindow.setTouchable(true);
		mPopupWindow.setOutsideTouchable(true);
		// A background drawable, even an empty one, is what lets older platform versions dismiss
		// the popup on outside touches.
		mPopupWindow.setBackgroundDrawable(new BitmapDrawable(getResources(),
				(Bitmap) null));
		// The y offset of -1 pulls the popup up one pixel so it overlaps the title bar's bottom
		// edge.
		mPopupWindow.showAsDropDown(mTitlebarHolder, 0, -1);
		mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				mPopupWindow.dismiss();
			}
		});
	}

	/**
	 * 方法: 跳转到腾讯地图 参数: 返回类型：void
	 */
	protected void openTecentMap() {
		double lat = mSelectedLocation.getLatitude();
		double lng = mSelectedLocation.getLongitude();
		Log.e("lat", lat + "");
		Log.e("lng", lng + "");
		try {
			// Builds a driving route-plan URI from the user's coordinates to the estate's name and
			// coordinates. Intent.getIntent throws URISyntaxException on malformed input, which is
			// only logged.
			Intent intent = Intent
					.getIntent("qqmap://map/routeplan?type=drive&from="
							+ "我的位置" + "&fromcoord=" + String.valueOf(lat) + ","
							+ String.valueOf(lng) + "&to=" + xiaoQuName
							+ "&tocoord=" + String.valueOf(latitude) + ","
							+ String.valueOf(longitude) + "&policy=0&referer=myapp");
			// Launches only when AMapUtil.isInstallByRead reports the target package as installed;
			// otherwise a toast asks the user to install it.
			if (AMapUtil.isInstallByRead("com.tencent.map")) {
				startActivity(intent);
			} else {
				UiHelper.showToast(this, "请先安装腾讯地图");
			}
		} catch (URISyntaxException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 方法: 获取驾车路径规划
	 */
	protected void getDrivePlan() {
		// Requires mSelectedLocation, which the more-menu checks before calling. It sends an
		// asynchronous driving query from getCoords()'s start to its end with the least-distance
		// policy, and directionResponseListener draws the answer.
		locations = getCoords();
		TencentSearch tencentSearch = new TencentSearch(this);
		DrivingParam drivingParam = new DrivingParam();
		drivingParam.from(locations[0]);
		drivingParam.to(locations[1]);
		drivingParam.policy(RoutePlanningParam.DrivingPolicy.LEAST_DISTANCE);
		tencentSearch.getDirection(drivingParam, directionResponseListener);
	}

	/**
	 * 方法: 获取起点和终点坐标
	 * 
	 */
	protected Location[] getCoords() {
		// 当前定位坐标
		Location start = new Location((float) mSelectedLocation.getLatitude(),
				(float) mSelectedLocation.getLongitude());
		// 小区坐标
		Location end = new Location((float) latitude, (float) longitude);
		// Index 0 is the user's position and index 1 the estate. Both are narrowed to float, so
		// 116.397128 keeps only about seven significant digits, roughly 116.39713.
		Location[] locations = { start, end };
		return locations;
	}

	/**
	 * Casts any non-null result to RoutePlanningObject and draws only the first route of a driving
	 * result. Other result types and an empty route list draw nothing, and failures show the
	 * service's message as a toast.
	 */
	private HttpResponseListener directionResponseListener = new HttpResponseListener() {
		@Override
		public void onSuccess(int i, BaseObject baseObject) {
			if (baseObject != null) {
				Log.e("searchdemo", "plan success");
				RoutePlanningObject obj = (RoutePlanningObject) baseObject;
				if (null != obj) {
					if (obj instanceof DrivingResultObject) {
						DrivingResultObject driveObj = (DrivingResultObject) obj;
						driveRoutes = driveObj.result.routes;
						if (driveRoutes.size() > 0) {
							// Each drawn route is added as another polyline; earlier ones stay on
							// the map.
							drawSolidLine(driveRoutes.get(0).polyline);
						}

					}
				}
			}
		}

		@Override
		public void onFailure(int i, String s, Throwable throwable) {
			Toast.makeText(XiaoQuMapActivity.this, s, Toast.LENGTH_SHORT).show();
		}
	};

	/**
	 * 方法: 在地图画线
	 * 
	 */
	protected void drawSolidLine(List<Location> list) {
		// Converts the route's points to LatLng and adds them as one geodesic polyline in the
		// opaque ARGB colour 0xff2200ff.
		PolylineOptions options = new PolylineOptions().addAll(getLatLngs(list))
				.color(0xff2200ff).geodesic(true);
		tencentMap.addPolyline(options);
	}

	/**
	 * 方法: 将轨迹点集合转换经纬度点集合
	 * 返回类型：List<LatLng>
	 */
	protected List<LatLng> getLatLngs(List<Location> list) {
		// Keeps the input order, which the polyline needs to connect consecutive points; an empty
		// list yields an empty result.
		List<LatLng> latLngs = new ArrayList<LatLng>();
		for (Location location : list) {
			latLngs.add(new LatLng(location.lat, location.lng));
		}
		return latLngs;
	}

	/**
	 * 方法: 跳转到高德地图 参数: 返回类型：void
	 */
	protected void openGaoDeMap() {
		double lat = mSelectedLocation.getLatitude();
		double lng = mSelectedLocation.getLongitude();
		try {
			// The navigation URI carries the estate's coordinates as the destination, with fixed
			// source, name, dev and style values.
			Intent intent = Intent
					.getIntent("androidamap://navi?sourceApplication=appname&"
							+ "poiname=" + "fangheng" + "&lat="
							+ String.valueOf(latitude) + "&lon="
							+ String.valueOf(longitude) + "&dev="
							+ 1 + "&style=" + 2);
			intent.addCategory("android.intent.category.DEFAULT");
			// setPackage limits resolution to that one app, so no chooser appears; launching still
			// waits for the installed check below.
			intent.setPackage("com.autonavi.minimap");
			if (AMapUtil.isInstallByRead("com.autonavi.minimap")) {
				startActivity(intent);
			} else {
				UiHelper.showToast(this, "请先安装高德地图");
			}
		} catch (URISyntaxException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 方法: 跳转到百度地图 参数: 返回类型：void
	 */
	protected void openBaiDuMap() {
		double lat = mSelectedLocation.getLatitude();
		double lng = mSelectedLocation.getLongitude();
		Log.e("lat", lat + "");
		Log.e("lng", lng + "");
		// 当前定位坐标
		String startName = "我的位置";
		try {
			// The #Intent;scheme=...;package=...;end suffix is parsed by Intent.getIntent into the
			// intent's scheme and target package. The origin is the user's coordinates under a
			// fixed label, and the destination is the estate's coordinates in driving mode.
			Intent intent = Intent.getIntent("intent://map/direction?"
					+ "origin=latlng:" + String.valueOf(lat) + ","
					+ String.valueOf(lng) + "|name:" + startName + "&"
					+ "destination=" + String.valueOf(latitude) + ","
					+ String.valueOf(longitude) + "&"
					+ "mode=driving&"
					+ "src=thirdapp.navi.yourCompanyName."
					+ "yourAppName"
					+ "#Intent;scheme=bdapp;package=com.baidu.BaiduMap;end");
			// Launches only when AMapUtil.isInstallByRead finds that package; otherwise a toast
			// asks the user to install it.
			if (AMapUtil.isInstallByRead("com.baidu.BaiduMap")) {
				startActivity(intent); // 启动调用
			} else {
				UiHelper.showToast(this, "请先安装百度地图");
			}
		} catch (URISyntaxException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 方法: 搜索周边
	 * 
	 */
	@SuppressLint("NewApi")
	private void searchPoi(String keyword) {
		// Returns early when the network is down or the keyword is null. Otherwise it searches for
		// the keyword within a radius of 3000 around the estate's coordinates, not the user's.
		if (!BrokerApplication.isNetworkConnected()
				|| (keyword == null && "".equals(""))) {
			return;
		}
		TencentSearch tencentSearch = new TencentSearch(this);
		Location location = new Location().lat((float) latitude).lng(
				(float) longitude);
		SearchParam.Nearby boundary = new SearchParam.Nearby().point(location)
				.r(3000);
		SearchParam searchParam = new SearchParam().keyword(keyword).boundary(
				boundary);
		tencentSearch.search(searchParam, new HttpResponseListener() {
			@Override
			public void onSuccess(int arg0, BaseObject arg1) {
				// Clears the previous search's markers from the map before adding any new ones,
				// even when this response carries no data.
				if (markers != null && markers.size() > 0) {
					for (Marker marker : markers) {
						marker.remove();
					}
				}
				if (arg1 != null) {
					SearchResultObject obj = (SearchResultObject) arg1;
					if (null != obj.data) {
						List<SearchResultObject.SearchResultData> list = new ArrayList<SearchResultObject.SearchResultData>();
						List<SearchResultObject.SearchResultData> removeList = new ArrayList<SearchResultObject.SearchResultData>();
						// Every result gets a marker, including duplicates that the count below
						// leaves out.
						for (SearchResultObject.SearchResultData data : obj.data) {
							Log.e("SearchDemo", "title:" + data.title + ";"
									+ data.address + ";" + data.tel);
							String title = data.title;
							String address = data.address;
							String tel = data.tel;
							float lat = data.location.lat;
							float lng = data.location.lng;
							addMarkers(title, address, tel, lat, lng);
							list.add(data);
						}

						// 去掉重复数据
						for (int i = 0, len = list.size() - 1; i < len; i++) {
							SearchResultObject.SearchResultData data = list.get(i);
							SearchResultObject.SearchResultData nextData = list.get(i + 1);
							if (data.title.equals(nextData.title)
									&& data.address.equals(nextData.address)) {
								removeList.add(nextData);
							}
						}
						list.removeAll(removeList);

						// 弹出搜索结果数量
						if (SystemUtils.getAndroidSDKVersion() >= 17 && !isDestroyed()) {
							showDemandCount(list.size());
						}
					}

				}
			}

			@Override
			public void onFailure(int arg0, String arg1, Throwable arg2) {
				// A failed search is only logged; the previous markers remain.
				Log.e("SearchDemo", "检索失败");
			}
		});
	}

	/**
	 * 方法: 添加覆盖物
	 */
	protected void addMarkers(String title, String address, String phone,
			float lat, float lng) {
		// Packs the phone and address into the snippet, separated by a newline, which the
		// info-window click handler splits again to recover the phone. The marker is centred on
		// its point, and its info window animates in and out.
		String snippet = phone + "\n" + address;
		MarkerOptions infoWindowOptions = new MarkerOptions();
		infoWindowOptions.position(new LatLng(lat, lng));
		// Markers are shown, and the marker's info window, not the icon, is what the user taps.
		infoWindowOptions.title(title).visible(true);
		infoWindowOptions.snippet(snippet);
		infoWindowOptions.anchor(0.5f, 0.5f);
		infoWindowOptions.icon(BitmapDescriptorFactory
				.fromBitmap(BitmapFactory.decodeResource(getResources(),
						R.drawable.map_point)));
		this.markerFix = tencentMap.addMarker(infoWindowOptions);
		this.markerFix.setInfoWindowShowAnimation(AnimationUtils
				.loadAnimation(this, R.anim.show_infowindow_anim));
		this.markerFix.setInfoWindowHideAnimation(AnimationUtils
				.loadAnimation(this, R.anim.hide_infowindow_anim));
		// The click listener is map-wide, so each call replaces it with an identical one. For
		// example, tel "010-1;010-2" with address "X" gives snippet "010-1;010-2\nX"; showTip then
		// receives "010-1;010-2" and offers "010-1".
		tencentMap.setOnInfoWindowClickListener(new TencentMap.OnInfoWindowClickListener() {

			@Override
			public void onInfoWindowClick(Marker arg0) {
				String[] datas = arg0.getSnippet().split("\n");
				showTip(datas[0]);

			}
		});
		markers.add(markerFix);
	}

	/**
	 * 弹出拨打电话确认框 方法: 参数: @param content 返回类型：void
	 */
	@SuppressLint("NewApi")
	protected void showTip(String content) {
		// Returns without a dialog for empty content or a closing activity; isDestroyed is used
		// from API 17 and isFinishing before it.
		if (SystemUtils.getAndroidSDKVersion() >= 17) {
			if (StringUtils.isEmpty(content) || isDestroyed()) {
				return;
			}
		} else {
			if (StringUtils.isEmpty(content) || isFinishing()) {
				return;
			}
		}
		// Only the part before the first ';' is shown and dialled, so a tel field listing several
		// numbers dials the first.
		final String[] datas = content.split(";");
		final NiftyDialogBuilder dialogBuilder = NiftyDialogBuilder
				.getInstance(this);
		dialogBuilder.withTitle("温馨提示").withTitleColor("#000000")
				.withDividerColor("#000000")
				.withMessage("确定拨打电话:" + datas[0] + "吗？")
				.withMessageColor("#208dff").withDialogColor("#ffffff")
				.withDuration(700).withEffect(Effectstype.Slidetop)
				.withButton1Text("取消").withButton1TextColor("#ffffff")
				.withButtonDrawable1(R.drawable.btn_blue_round_bg_selector)
				.withButton2Text("确定").withButton2TextColor("#ffffff")
				.withButtonDrawable2(R.drawable.btn_blue_round_bg_selector)
				.isCancelableOnTouchOutside(false)
				.setButton1Click(new View.OnClickListener() {

					public void onClick(View v) {
						dialogBuilder.dismiss();
					}
				}).setButton2Click(new View.OnClickListener() {

					public void onClick(View v) {
						// tackTel only opens the dialer pre-filled and does not place the call.
						tackTel(datas[0]);
						dialogBuilder.dismiss();
					}
				}).show();
	}

	/**
	 * 方法: 参数: @param string 返回类型：void
	 */
	private void tackTel(String string) {
		// ACTION_DIAL needs no call permission; if no app handles it, startActivity throws and a
		// toast reports that the device cannot dial.
		try {
			Intent intent = new Intent(Intent.ACTION_DIAL,
					Uri.parse("tel:" + string));
			startActivity(intent);
		} catch (Exception e) {
			UiHelper.showToast(this, "该设备无法拨打电话");
		}
	}

	/**
	 * 方法:获取所在位置信息
	 */
	private void location() {
		// 初始化定位
		TencentLocationRequest request = TencentLocationRequest.create();
		// The cache is disabled so the fix is a fresh one rather than a stored one.
		request.setAllowCache(false);
		// 设置定位请求级别
		request.setRequestLevel(4);
		// 获取单例
		TencentLocationManager locationManager = TencentLocationManager
				.getInstance(this);
		// 注册位置监听器
		locationManager.removeUpdates(locListener);
		// Removing the listener first means a repeat call never registers it twice; the listener
		// unregisters itself after its first callback, making this a one-shot request.
		locationManager.requestLocationUpdates(request, locListener);
	}

	// 定位结果回调，在此更新UI
	private TencentLocationListener locListener = new TencentLocationListener() {
		@Override
		public void onLocationChanged(TencentLocation location, int error,
				String reason) {
			// On success, the POI closest to the fix becomes the user's position: distances 120,
			// 45 and 80 select the 45 one. Ties keep the earlier POI because the test is strictly
			// less than.
			if (error == TencentLocation.ERROR_OK) {
				double distanceRe = Double.MAX_VALUE;
				TencentPoi selectedPoi = null;
				// 定位成功
				List<TencentPoi> list = location.getPoiList();
				if (null != list && list.size() > 0) {
					for (TencentPoi poi : list) {
						if (poi.getDistance() < distanceRe) {
							distanceRe = poi.getDistance();
							selectedPoi = poi;
						}
					}
				}
				if (null != selectedPoi) {
					mSelectedLocation = new LocationInfo();
					mSelectedLocation.setAddress(selectedPoi.getAddress());
					mSelectedLocation.setName(selectedPoi.getName());
					mSelectedLocation.setLatitude(selectedPoi.getLatitude());
					mSelectedLocation.setLongitude(selectedPoi.getLongitude());
					Log.e("setLatitude", selectedPoi.getLatitude() + "");
					Log.e("setLongitude", selectedPoi.getLongitude() + "");
				} else {
					// A fix with no POIs counts as finished without a position, the same as an
					// error but without the toast.
					location_success = true;
					mSelectedLocation = null;
				}
			} else {
				// 定位失败
				location_success = true;
				mSelectedLocation = null;
				UiHelper.showToast(XiaoQuMapActivity.this, "定位失败");
			}
			TencentLocationManager locationManager = TencentLocationManager
					.getInstance(XiaoQuMapActivity.this);
			// Unregistered after any outcome, so only one result is processed per location() call.
			locationManager.removeUpdates(locListener);
		}

		@Override
		public void onStatusUpdate(String name, int status, String desc) {

		}
	};

	/**
	 * 方法: 参数: @param demandCount 返回类型：void
	 */
	private void showDemandCount(int demandCount) {
		// Shows the count in a full-width popup just below the title bar and closes it after 2000
		// ms; a count popup still showing is dismissed first, so only one is visible.
		View demandCountContentView = LayoutInflater.from(this).inflate(
				R.layout.toast_fangyuan_count, null);
		TextView tv = (TextView) demandCountContentView
				.findViewById(R.id.tv_count);
		TextView tvDesc = (TextView) demandCountContentView.findViewById(R.id.tv_content);
		tvDesc.setText("条结果");
		// Formatted with the default locale's number grouping, so 1234 may appear as 1,234.
		tv.setText(DecimalFormat.getNumberInstance().format(demandCount));
		if (mDemandCountWindow != null && mDemandCountWindow.isShowing()) {
			mDemandCountWindow.dismiss();
		}
		mDemandCountWindow = new PopupWindow(demandCountContentView,
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		mDemandCountWindow.setTouchable(true);
		mDemandCountWindow.setOutsideTouchable(true);
		mDemandCountWindow.setBackgroundDrawable(new BitmapDrawable(
				getResources(), (Bitmap) null));
		mDemandCountWindow.showAsDropDown(mTitlebarHolder, 0, 1);
		mDemandCountWindow
				.setOnDismissListener(new PopupWindow.OnDismissListener() {

					@Override
					public void onDismiss() {
						// Clearing the field on any dismissal lets dismissDemandCount and the next
						// call see that nothing is showing.
						mDemandCountWindow = null;
					}
				});
		// The delayed task acts on whatever mDemandCountWindow holds when it runs, not necessarily
		// the popup created above.
		demandCountContentView.postDelayed(new Runnable() {

			@Override
			public void run() {
				dismissDemandCount();
			}
		}, 2000);
	}

	/**
	 * 方法: 参数: 返回类型：void
	 */
	private void dismissDemandCount() {
		// Does nothing when no count popup is showing.
		if (mDemandCountWindow != null && mDemandCountWindow.isShowing()) {
			mDemandCountWindow.dismiss();
			mDemandCountWindow = null;
		}
	}

	/*
	 * RadioButton选择监听
	 * 
	 * @see android.widget.RadioGroup.OnCheckedChangeListener#onCheckedChanged(android.widget.RadioGroup, int)
	 */
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Each tab maps to one search keyword (bus, metro, dining, school, hospital, bank and
		// shopping), and unknown ids are ignored. Re-selecting the checked tab fires no change, so
		// it does not repeat the search.
		switch (checkedId) {
		case R.id.btn_bus:
			searchPoi("公交");
			break;
		case R.id.btn_metro:
			searchPoi("地铁");
			break;
		case R.id.btn_canyin:
			searchPoi("餐饮");
			break;
		case R.id.btn_xuexiao:
			searchPoi("学校");
			break;
		case R.id.btn_hospital:
			searchPoi("医院");
			break;
		case R.id.btn_money:
			searchPoi("银行");
			break;
		case R.id.btn_shopping:
			searchPoi("购物");
			break;
		default:
			break;
		}

	}
}
