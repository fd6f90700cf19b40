/*
 * Shows nearby points of interest from a one-shot Tencent location fix and returns the tapped one
 * to the calling activity. select launches it for a result with the current and previous choice as
 * extras, and onCreate reads them. The first page load of the pull-to-refresh list then calls
 * doLocation. The location callback keeps POIs within MAX_DISTANCE, sorts them by distance, pushes
 * them into the adapter through updateLocation and stores the fix's city and coordinates in
 * CityArea. Every refresh repeats the request, and each request ends with updateLocation, which
 * completes the refresh.
 */
package com.dalbevex.xfbroker.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.dalbevex.xfbroker.R;
import com.dalbevex.xfbroker.bean.LocationInfo;
import com.dalbevex.xfbroker.config.CityArea;
import com.dalbevex.xfbroker.ui.UiHelper;
import com.dalbevex.xfbroker.ui.adapter.LocationListAdapter;
import com.dalbevex.xfbroker.ui.view.PtrListContent;
import com.tencent.map.geolocation.TencentLocation;
import com.tencent.map.geolocation.TencentLocationListener;
import com.tencent.map.geolocation.TencentLocationManager;
import com.tencent.map.geolocation.TencentLocationRequest;
import com.tencent.map.geolocation.TencentPoi;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class LocationActivity extends BaseBackActivity {
    /**
     * A POI is listed only if its reported distance is at most this bound: one at exactly 1000 is
     * kept, one at 1000.5 is dropped.
     */
    private static final int MAX_DISTANCE = 1000;

    private PtrListContent mPtrContent;
    private ListView mListView;
    private LocationListAdapter mAdapter;
    private LocationInfo mSelected;
    private LocationInfo mHistory;
    /**
     * Created on the first doLocation and reused after that, so removeUpdates always unregisters
     * the same instance that was registered.
     */
    private TencentLocationListener locListener;

    /**
     * Starts the picker for a result; selected and history travel as serializable extras and are
     * handed to the adapter in initView.
     */
    public static void select(Activity act, int requestCode, LocationInfo selected, LocationInfo history) {
        Intent intent = new Intent(act, LocationActivity.class);
        intent.putExtra("Selected", selected);
        intent.putExtra("History", history);
        act.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The extras are read first so mSelected and mHistory are already set when the base
        // onCreate builds and initialises the view.
        Intent intent = getIntent();
        mSelected = (LocationInfo)intent.getSerializableExtra("Selected");
        mHistory = (LocationInfo)intent.getSerializableExtra("History");

        super.onCreate(savedInstanceState);
        // mPtrContent is assigned only in getContentView, so super.onCreate must already have
        // built the content view; loading the first page starts a location request through
        // getPage.
        mPtrContent.loadInitialPage(true);
    }

    @Override
    protected View getContentView() {
        // Every page load or pull-to-refresh ignores the page index and reruns doLocation, so the
        // list never pages and each new fix replaces it.
        mPtrContent = new PtrListContent(this) {
            @Override
            protected void getPage(int pageIndex, boolean refresh) {
                doLocation();
            }
        };
        return mPtrContent.getView();
    }

    @Override
    protected void initView() {
        setTitle(R.string.location_name);
        mAdapter = new LocationListAdapter();
        mAdapter.setSelected(mSelected);
        mAdapter.setHistory(mHistory);
        mListView = mPtrContent.getListView();
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Two item kinds can be tapped: a LocationInfo is returned under the Selected
                // extra, while a String item returns RESULT_OK with no data; any other item leaves
                // the screen open.
                Object obj = mListView.getItemAtPosition(position);
                if (obj != null && obj instanceof LocationInfo) {
                    LocationInfo loc = (LocationInfo)obj;
                    Intent data = new Intent();
                    data.putExtra("Selected", loc);
                    setResult(RESULT_OK, data);
                    finish();
                } else if (obj != null && obj instanceof String) {
                    setResult(RESULT_OK);
                    finish();
                }
            }
        });
    }

    private void doLocation() {
        if (locListener == null) {
            // One-shot listener: whatever the outcome, it unregisters itself after its first
            // callback, so each doLocation produces one list update.
            locListener = new TencentLocationListener() {
                @Override
                public void onLocationChanged(TencentLocation location, int error, String reason) {
                    if (error == TencentLocation.ERROR_OK) {
                        // 定位成功
                        List<LocationInfo> locList = new ArrayList<>();

                        // POIs farther than MAX_DISTANCE are skipped, and each remaining one
                        // becomes a LocationInfo with its name, address, coordinates and distance.
                        List<TencentPoi> poiList = location.getPoiList();
                        if (poiList != null && poiList.size() > 0) {
                            for (TencentPoi poi : poiList) {
                                double distance = poi.getDistance();
                                if (distance <= MAX_DISTANCE) {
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
                        if (locList.size() > 0) {
                            // Sorted nearest first, so distances 300, 120, 800 end up as 120, 300,
                            // 800; equal distances compare as 0 and keep their SDK order because
                            // Collections.sort is stable.
                            Collections.sort(locList, new Comparator<LocationInfo>() {
                                @Override
                                public int compare(LocationInfo lhs, LocationInfo rhs) {
                                    double dist1 = lhs.getDistance();
                                    double dist2 = rhs.getDistance();
                                    return dist1 < dist2 ? -1 : (dist1 == dist2 ? 0 : 1);
                                }
                            });
                        }
                        // An empty list still counts as success: it clears the results without the
                        // failure toast, which only a null list triggers.
                        updateLocation(locList);

                        // The fix's city and coordinates are saved to the shared CityArea
                        // singleton even when no POI qualified.
                        CityArea.getInstance().setLocationCity(location.getCity());
                        CityArea.getInstance().setLastLongitude(location.getLongitude());
                        CityArea.getInstance().setLastLatitude(location.getLatitude());
                        CityArea.getInstance().save();
                    } else {
                        // 定位失败
                        updateLocation(null);
                    }

                    TencentLocationManager locationManager = TencentLocationManager.getInstance(LocationActivity.this);
                    locationManager.removeUpdates(locListener);
                }

                @Override
                public void onStatusUpdate(String name, int status, String desc) {
                }
            };
        }
        TencentLocationRequest request = TencentLocationRequest.create();
        // Caching is turned off to force a fresh fix, and the POI level is requested so that
        // getPoiList is filled in.
        request.setAllowCache(false);
        request.setRequestLevel(TencentLocationRequest.REQUEST_LEVEL_POI);
        TencentLocationManager locationManager = TencentLocationManager.getInstance(this);
        // Removing first keeps a repeated refresh from registering the listener twice while an
        // earlier request is still pending.
        locationManager.removeUpdates(locListener);
        int error = locationManager.requestLocationUpdates(request, locListener);
        // A non-zero code means the request was not accepted and no callback will follow, so the
        // failure path runs at once to end the refresh.
        if (error != 0) {
            updateLocation(null);
        }
    }

    private void updateLocation(List<LocationInfo> locList) {
        // A null list tells the adapter there is no result and adds the failure toast;
        // loadComplete runs in every case to stop the refresh indicator.
        mAdapter.setLocationResult(locList);
        mAdapter.notifyDataSetChanged();
        if (locList == null) {
            UiHelper.showToast(this, "定位失败", R.drawable.error);
        }
        mPtrContent.loadComplete();
    }
}
