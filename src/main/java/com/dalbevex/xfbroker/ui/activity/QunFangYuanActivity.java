/*
 * Shows a paged, filterable list of demand records for the work group passed in the launching
 * intent, under a header of four filter check boxes. The filter state lives in this activity's
 * fields. The type popup, the city/area dialog, the sort popup and the search activity's result
 * each update those fields and then call loadInitialPage(true) on the pull-to-refresh list. That
 * list calls back into getPageData, which turns the fields into request parameters and sends them
 * to one of six OpenApi endpoints picked by mDemandCategory. Responses fill the adapter, and a
 * first-page refresh can show a short-lived count popup, while updateAllFilterBtn keeps the header
 * buttons' checked states and labels in step with the fields.
 */
package com.dalbevex.xfbroker.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import in.srain.cube.util.LocalDisplay;
import com.dalbevex.api.ApiBaseReturn;
import com.dalbevex.api.ApiInputParams;
import com.dalbevex.api.OpenApi;
import com.dalbevex.api.bean.SyAreaVm;
import com.dalbevex.api.bean.SyCityVm;
import com.dalbevex.api.bean.SyConstDict;
import com.dalbevex.api.bean.SyDemandList;
import com.dalbevex.api.bean.SyDemandVm;
import com.dalbevex.api.bean.SyDictRegionVm;
import com.dalbevex.api.bean.SyDictVm;
import com.dalbevex.api.bean.SySecondAreaVm;
import com.dalbevex.api.bean.SyWorkGroupVm;
import com.dalbevex.xfbroker.R;
import com.dalbevex.xfbroker.api.ApiResponseBase;
import com.dalbevex.xfbroker.config.CityArea;
import com.dalbevex.xfbroker.ui.adapter.DemandListAdapter;
import com.dalbevex.xfbroker.ui.dialog.CityAreaDialog;
import com.dalbevex.xfbroker.ui.view.PtrlListContent;
import com.dalbevex.xfbroker.util.ConstDefine;
import com.dalbevex.xfbroker.util.StringUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the click listener both for the four header check boxes and for the six option rows of
 * the type popup; onClick tells the buttons apart by object identity and the rows by view id.
 */
public class QunFangYuanActivity extends BaseBackActivity implements OnClickListener {
    private CheckBox btnFangYuanType;
    private CheckBox btnQuYu;
    private CheckBox btnMore;
    private CheckBox btnSort;
    private View headerFilter;

    /**
     * Assigned in getContentView, so it exists only after the view has been built; initView and
     * onCreate both read it.
     */
    private PtrlListContent mPtrlContent;
    private ListView mListView;
    private DemandListAdapter mAdapter;

    /**
     * Count popup under the filter header; it is set back to null by its own dismiss listener or
     * by dismissDemandCount, so non-null means a popup may be on screen.
     */
    private PopupWindow mDemandCountWindow;

    /**
     * Shared by the type and sort popups; each show call builds a fresh window, and clicks on the
     * backdrop or on an option dismiss whichever one is current.
     */
    private PopupWindow mPopupWindow;

    /**
     * Label resources indexed by mDemandCategory, so the order must match the 0 to 5 branches in
     * getPageData, isValidStatus and onClick.
     */
    private int[] mFangYuanTypeStr = {
            R.string.sale_house, R.string.sale_shop,
            R.string.sale_office, R.string.rent_house,
            R.string.rent_shop, R.string.rent_office
    };

    private SyWorkGroupVm mGroup;
    /**
     * Category index 0 to 5; the code groups 0, 1 and 2 together and 3, 4 and 5 together for
     * status defaults, and picks the request endpoint from it.
     */
    private int mDemandCategory = 0;

    // 城市信息
    private SyCityVm mCity;// 城市

    /**
     * Null means no restriction at this level; besides real areas these can hold the NearbyArea
     * and AllOfCity sentinels, and mArea can hold Nearby1Km, Nearby2Km or Nearby3Km.
     */
    private SySecondAreaVm mSecondArea;
    private SyAreaVm mArea;

    /**
     * Each of these filters starts as a BuXian or BuXianRegion sentinel; getPageData leaves out
     * the parameter while a field equals its sentinel, and updateAllFilterBtn reads all-sentinel
     * values as no extra filter.
     */
    private SyDictVm mType = ConstDefine.BuXian;
    private SyDictRegionVm mZongJia = ConstDefine.BuXianRegion;
    private SyDictRegionVm mZuJin = ConstDefine.BuXianRegion;
    private SyDictRegionVm mDanJia = ConstDefine.BuXianRegion;
    private SyDictRegionVm mHuXing = ConstDefine.BuXianRegion;
    private SyDictRegionVm mMianJi = ConstDefine.BuXianRegion;
    private SyDictVm mFangShi = ConstDefine.BuXian;
    private SyDictVm mJiaJu = ConstDefine.BuXian;
    private SyDictVm mJiaDian = ConstDefine.BuXian;
    private SyDictVm mWeiZhi = ConstDefine.BuXian;
    /**
     * Starts as the entry at index 1 of DemandStatusForSale, the same object isValidStatus expects
     * for category 0, so the initial state does not check the More button.
     */
    private SyDictVm mStatus = SyConstDict.DemandStatusForSale.get(1);
    private SyDictVm mShenHe = ConstDefine.BuXian;
    private SyDictVm mShuiFei = ConstDefine.BuXian;
    private SyDictRegionVm mFangLin = ConstDefine.BuXianRegion;
    /**
     * Free-text filters; null or empty means the parameter is not sent.
     */
    private String mXiaoQu;
    private String mDengZuo;
    private String mDanYuan;
    private String mLouCen;
    private String mFangHao;
    private String mDiZhi;
    private String mMenPaiHao;
    private String mDemandId;
    private String mYeZhu;
    private String mBroker;

    // 排序
    private SyDictVm mSort = ConstDefine.DefaultAllDemandForSaleSort;

    /**
     * Callback of the request in flight; it is cancelled before a new request goes out, and set to
     * null once a response with completed true has been handled.
     */
    private ApiResponseBase mLastCb;

    /**
     * The group goes in under the key "Group", the same key onCreate reads back with
     * getSerializableExtra.
     */
    public static void show(Context context, SyWorkGroupVm group) {
        Intent intent = new Intent(context, QunFangYuanActivity.class);
        intent.putExtra("Group", group);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Group and city are read before super.onCreate, so they are already set if the base class
        // builds the view there; initView dereferences mGroup without a null check.
        mGroup = (SyWorkGroupVm) getIntent().getSerializableExtra("Group");
        mCity = CityArea.getInstance().getCurrentCityArea();
        super.onCreate(savedInstanceState);
        // The first load happens only after super.onCreate, because mPtrlContent is assigned in
        // getContentView.
        mPtrlContent.loadInitialPage(true);
    }

    @Override
    public void onPause() {
        // The count popup is closed on pause, and showDemandCount does not open one while paused,
        // so a response that arrives later does not show it.
        dismissDemandCount();
        super.onPause();
    }

    @Override
    protected void initView() {
        // The title joins mGroup.getTt() with a fixed suffix.
        setTitle(mGroup.getTt() + "-" + "所有房源");
        mBtnRight.setVisibility(View.GONE);
        headerFilter = findViewById(R.id.header_filter_fangyuan);
        btnFangYuanType = (CheckBox) findViewById(R.id.btn_fangyuan_type);
        btnFangYuanType.setOnClickListener(this);
        btnQuYu = (CheckBox) findViewById(R.id.btn_quyu);
        btnQuYu.setOnClickListener(this);
        btnMore = (CheckBox) findViewById(R.id.btn_more);
        btnMore.setOnClickListener(this);
        btnSort = (CheckBox) findViewById(R.id.btn_sort);
        btnSort.setOnClickListener(this);
        // Brings the header buttons in line with the initial field values before the first load.
        updateAllFilterBtn();

        mAdapter = new DemandListAdapter(mDemandCategory);
        mListView = mPtrlContent.getListView();
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // getItemAtPosition goes through the list's own adapter, so the position also
                // accounts for any header or footer rows; rows that are not SyDemandVm are
                // ignored.
                Object obj = mListView.getItemAtPosition(position);
                if (obj != null && obj instanceof SyDemandVm) {
                    showFangYuanDetail((SyDemandVm) obj);
                }
            }
        });
    }

    @Override
    protected View getContentView() {
        // A vertical stack: the filter header at its natural height, then the list filling the
        // rest.
        LinearLayout ll = new LinearLayout(this);
        ll.setOrientation(LinearLayout.VERTICAL);
        LayoutInflater inflater = this.getLayoutInflater();
        // Inflated without a parent; initView later finds the header and its check boxes by id
        // through the activity.
        View header = inflater.inflate(R.layout.header_filter_fangyuan, null); // 搜索头
        ll.addView(header, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        // The anonymous subclass sends every page request to getPageData, so first loads,
        // refreshes and further pages all build their parameters in one place.
        mPtrlContent = new PtrlListContent(this) {
            @Override
            protected void getPage(int pageIndex, boolean refresh) {
                getPageData(pageIndex, refresh);
            }
        };

        mPtrlContent.setHint("抱歉，没有找到相关房源！");
        ll.addView(mPtrlContent.getView(), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        return ll;
    }

    /**
     * Builds the request for one page from the current fields and sends it; pageIndex counts from
     * 1, and page 1 replaces the adapter's rows on success, while refresh is passed straight to
     * OpenApi.
     */
    private void getPageData(final int pageIndex, final boolean refresh) {
        ApiInputParams params = new ApiInputParams("Cp", pageIndex);
        params.put("Wg", mGroup.getId());
        // For categories 0 and 3 the type key goes under "Pc"; for every other category it goes
        // under "Xtp".
        if (!ConstDefine.BuXian.equals(mType)) {
            if (mDemandCategory != 0
                    && mDemandCategory != 3) {
                params.put("Xtp", mType.getKey());
            } else {
                params.put("Pc", mType.getKey());
            }
        }
        if (mCity != null) {
            params.put("Cs", mCity.getValue());
        }
        // For NearbyArea, the last known coordinates are sent with a radius in metres (Nearby1Km
        // gives 1000, Nearby3Km gives 3000), and any other mArea sends no radius. For AllOfCity
        // only the city from above is sent, and any other second area adds "Sar" plus "Ar" when an
        // area is set.
        if (mSecondArea != null) {
            if (mSecondArea == ConstDefine.NearbyArea) {
                params.put("Lon", CityArea.getInstance().getLastLongitude());
                params.put("Lat", CityArea.getInstance().getLastLatitude());
                if (mArea == ConstDefine.Nearby1Km) {
                    params.put("R", 1000);
                } else if (mArea == ConstDefine.Nearby2Km) {
                    params.put("R", 2000);
                } else if (mArea == ConstDefine.Nearby3Km) {
                    params.put("R", 3000);
                }
            } else if (mSecondArea != ConstDefine.AllOfCity) {
                params.put("Sar", mSecondArea.getValue());
                if (mArea != null) {
                    params.put("Ar", mArea.getValue());
                }
            }
        }
        // The default mStatus is not BuXian, so a status key is normally sent unless the search
        // activity returned BuXian.
        if (!ConstDefine.BuXian.equals(mStatus)) {
            params.put("St", mStatus.getKey());
        }
        if (!ConstDefine.BuXian.equals(mShenHe)) {
            params.put("Sa", mShenHe.getKey());
        }
        // Each range filter sends both its start and its end, and is left out only when it equals
        // BuXianRegion.
        if (!ConstDefine.BuXianRegion.equals(mZongJia)) {
            params.put("Ta", mZongJia.getStart());
            params.put("Tb", mZongJia.getEnd());
        }
        if (!ConstDefine.BuXianRegion.equals(mZuJin)) {
            params.put("Ta", mZuJin.getStart());
            params.put("Tb", mZuJin.getEnd());
        }
        if (!ConstDefine.BuXianRegion.equals(mDanJia)) {
            params.put("Ua", mDanJia.getStart());
            params.put("Ub", mDanJia.getEnd());
        }
        if (!ConstDefine.BuXianRegion.equals(mFangLin)) {
            params.put("Aa", mFangLin.getStart());
            params.put("Ab", mFangLin.getEnd());
        }
        if (!ConstDefine.BuXianRegion.equals(mMianJi)) {
            params.put("Da", mMianJi.getStart());
            params.put("Db", mMianJi.getEnd());
        }
        if (!ConstDefine.BuXianRegion.equals(mHuXing)) {
            params.put("Ra", mHuXing.getStart());
            params.put("Rb", mHuXing.getEnd());
        }
        if (!ConstDefine.BuXian.equals(mFangShi)) {
            params.put("Rt", mFangShi.getKey());
        }
        if (!ConstDefine.BuXian.equals(mJiaJu)) {
            params.put("Fu", mJiaJu.getKey());
        }
        if (!ConstDefine.BuXian.equals(mJiaDian)) {
            params.put("Ap", mJiaDian.getKey());
        }
        if (!ConstDefine.BuXian.equals(mShuiFei)) {
            params.put("Tax", mShuiFei.getKey());
        }
        if (!ConstDefine.BuXian.equals(mWeiZhi)) {
            params.put("Stp", mWeiZhi.getKey());
        }
        // String filters are sent only when StringUtils.isEmpty is false for them.
        if (!StringUtils.isEmpty(mXiaoQu)) {
            params.put("Q", mXiaoQu);
        }
        if (!StringUtils.isEmpty(mDengZuo)) {
            params.put("Nh", mDengZuo);
        }
        if (!StringUtils.isEmpty(mDanYuan)) {
            params.put("Uh", mDanYuan);
        }
        if (!StringUtils.isEmpty(mLouCen)) {
            params.put("Fc", mLouCen);
        }
        if (!StringUtils.isEmpty(mFangHao)) {
            params.put("Nr", mFangHao);
        }
        if (!StringUtils.isEmpty(mDiZhi)) {
            params.put("Nh", mDiZhi);
        }
        if (!StringUtils.isEmpty(mMenPaiHao)) {
            params.put("Nr", mMenPaiHao);
        }
        if (!StringUtils.isEmpty(mDemandId)) {
            params.put("Id", mDemandId);
        }
        if (!StringUtils.isEmpty(mYeZhu)) {
            params.put("Na", mYeZhu);
        }
        if (!StringUtils.isEmpty(mBroker)) {
            params.put("Opb", mBroker);
        }
        // The sort key is sent on every request.
        params.put("Sf", mSort.getKey());
        // Cancelling the previous callback stops a slower, older request from writing rows into
        // the adapter after a newer one.
        if (mLastCb != null) {
            mLastCb.cancel();
        }
        // onResponse can run with completed false before the final call with completed true.
        // Interim calls draw only page 1, so a later page is added once: page 2 gets no rows at
        // the interim call and is added at the final one, while page 1 is cleared and refilled at
        // each call.
        mLastCb = new ApiResponseBase() {
            @Override
            public void onResponse(boolean completed, ApiBaseReturn ret) {
                SyDemandList fyList = null;
                // A status code of 1 is the only result parsed; the adapter is cleared only on a
                // successful page 1, so a failed refresh keeps the rows already shown.
                if (ret != null && ret.getStatusCode() == 1) {
                    fyList = ret.fromExtend(SyDemandList.class);
                    if (pageIndex == 1) {
                        mAdapter.clearDemandList();
                        mAdapter.notifyDataSetChanged();
                    }
                }
                if (fyList != null) {
                    // The count popup appears only for a final first-page response of a refresh.
                    if (fyList.getCp() == 1 && refresh && completed) {
                        showDemandCount(fyList.getIc());
                    }
                    if (pageIndex == 1 || completed) {
                        mAdapter.addDemandList(fyList.getList());
                        mAdapter.notifyDataSetChanged();
                        mPtrlContent.showContent();
                    }
                    if (completed) {
                        // Passing the current page and the page count lets the list know whether
                        // more pages can be loaded.
                        mPtrlContent.loadComplete(fyList.getCp(), fyList.getPc());
                        mLastCb = null;
                    }
                } else if (completed) {
                    mPtrlContent.loadComplete();
                    mLastCb = null;
                }
            }
        };

        // The endpoint follows mDemandCategory; a value outside 0 to 5 sends no request and leaves
        // mLastCb set.
        if (mDemandCategory == 0) {
            OpenApi.getAllSaleHouse(params, refresh, mLastCb);
        } else if (mDemandCategory == 1) {
            OpenApi.getAllSaleShop(params, refresh, mLastCb);
        } else if (mDemandCategory == 2) {
            OpenApi.getAllSaleOffice(params, refresh, mLastCb);
        } else if (mDemandCategory == 3) {
            OpenApi.getAllRentHouse(params, refresh, mLastCb);
        } else if (mDemandCategory == 4) {
            OpenApi.getAllRentShop(params, refresh, mLastCb);
        } else if (mDemandCategory == 5) {
            OpenApi.getAllRentOffice(params, refresh, mLastCb);
        }
    }

    /**
     * Shows the total count under the header for 5 seconds, formatted with the default locale's
     * number grouping; for example 12345 shows as "12,345" in an English locale.
     */
    private void showDemandCount(int count) {
        if (!isPaused()) {
            View view = LayoutInflater.from(this).inflate(R.layout.toast_fangyuan_count, null);
            TextView tvCount = (TextView) view.findViewById(R.id.tv_count);
            tvCount.setText(DecimalFormat.getNumberInstance().format(count));

            // The earlier popup is closed first; its dismiss listener nulls the field before the
            // new window is assigned below.
            if (mDemandCountWindow != null && mDemandCountWindow.isShowing()) {
                mDemandCountWindow.dismiss();
            }
            mDemandCountWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, true);
            mDemandCountWindow.setTouchable(true);
            mDemandCountWindow.setOutsideTouchable(true);
            // With a non-null background drawable the PopupWindow handles outside touches and the
            // back key, which setOutsideTouchable relies on.
            mDemandCountWindow.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
            mDemandCountWindow.showAsDropDown(headerFilter, 0, 1);
            mDemandCountWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    mDemandCountWindow = null;
                }
            });
            // Posted on the popup's content view, so the timed close runs on the UI thread 5000 ms
            // after showing.
            view.postDelayed(new Runnable() {
                @Override
                public void run() {
                    dismissDemandCount();
                }
            }, 5000);
        }
    }

    /**
     * Does nothing when no popup is showing, so onPause and the timed close can both call it.
     */
    private void dismissDemandCount() {
        if (mDemandCountWindow != null && mDemandCountWindow.isShowing()) {
            mDemandCountWindow.dismiss();
            mDemandCountWindow = null;
        }
    }

    /**
     * True when mStatus is the default status object for the current category group, compared by
     * reference; for example category 4 with DemandStatusForRent.get(1) gives true, and a category
     * outside 0 to 5 expects BuXian.
     */
    private boolean isValidStatus() {
        boolean ret = true;
        if (mDemandCategory == 0 || mDemandCategory == 1
                || mDemandCategory == 2) {
            if (mStatus != SyConstDict.DemandStatusForSale.get(1)) {
                ret = false;
            }
        } else if (mDemandCategory == 3 || mDemandCategory == 4
                || mDemandCategory == 5) {
            if (mStatus != SyConstDict.DemandStatusForRent.get(1)) {
                ret = false;
            }
        } else if (mStatus != ConstDefine.BuXian) {
            ret = false;
        }
        return ret;
    }

    /**
     * Recomputes every header button from the fields; it runs after each filter change and on each
     * popup dismiss, which undoes the check box's own toggle on click.
     */
    private void updateAllFilterBtn() {
        // The type button is checked for any category other than 0.
        btnFangYuanType.setChecked(mDemandCategory != 0);

        // The area button shows the most specific level that is set: area, then second area, then
        // city; with none of them it shows the generic label unchecked.
        if (mArea != null) {
            btnQuYu.setChecked(true);
            btnQuYu.setText(mArea.getName());
        } else if (mSecondArea != null) {
            btnQuYu.setChecked(true);
            btnQuYu.setText(mSecondArea.getName());
        } else if (mCity != null) {
            btnQuYu.setChecked(true);
            btnQuYu.setText(mCity.getName());
        } else {
            btnQuYu.setChecked(false);
            btnQuYu.setText(R.string.quyu);
        }

        // More is checked when any filter differs from its default; the broker filter counts only
        // while the type button is checked, that is when the category is not 0.
        btnMore.setChecked(!(ConstDefine.BuXian.equals(mType) && isValidStatus()
                && ConstDefine.BuXian.equals(mShenHe) && ConstDefine.BuXianRegion.equals(mZongJia)
                && ConstDefine.BuXianRegion.equals(mZuJin) && ConstDefine.BuXianRegion.equals(mDanJia)
                && ConstDefine.BuXianRegion.equals(mFangLin) && ConstDefine.BuXianRegion.equals(mMianJi)
                && ConstDefine.BuXianRegion.equals(mHuXing) && ConstDefine.BuXian.equals(mFangShi)
                && ConstDefine.BuXian.equals(mJiaJu) && ConstDefine.BuXian.equals(mJiaDian)
                && ConstDefine.BuXian.equals(mShuiFei) && ConstDefine.BuXian.equals(mWeiZhi)
                && StringUtils.isEmpty(mXiaoQu) && StringUtils.isEmpty(mDengZuo) && StringUtils.isEmpty(mDanYuan)
                && StringUtils.isEmpty(mLouCen) && StringUtils.isEmpty(mFangHao) && StringUtils.isEmpty(mDiZhi)
                && StringUtils.isEmpty(mMenPaiHao) && StringUtils.isEmpty(mDemandId) && StringUtils.isEmpty(mYeZhu) && !(btnFangYuanType
                        .isChecked() && !StringUtils.isEmpty(mBroker))));

        btnSort.setChecked(!(ConstDefine.DefaultAllDemandForSaleSort == mSort
                || ConstDefine.DefaultAllDemandForRentSort == mSort
                || ConstDefine.DefaultMyDemandForSaleSort == mSort
                || ConstDefine.DefaultMyDemandForRentSort == mSort));
    }

    /**
     * Only an actual change of category updates the label; the checked state set here is
     * recomputed later by updateAllFilterBtn.
     */
    private void updateFangYuanType(int type) {
        if (type != mDemandCategory) {
            mDemandCategory = type;
            btnFangYuanType.setText(mFangYuanTypeStr[mDemandCategory]);
            btnFangYuanType.setChecked(false);
        }
    }

    /**
     * Resets every filter except the city to its default, including the sort; the status default
     * depends on mDemandCategory, so the category must be updated before this runs.
     */
    private void clearSearchCondition() {
        mSecondArea = null;
        mArea = null;
        mType = ConstDefine.BuXian;
        mZongJia = ConstDefine.BuXianRegion;
        mZuJin = ConstDefine.BuXianRegion;
        mDanJia = ConstDefine.BuXianRegion;
        mHuXing = ConstDefine.BuXianRegion;
        mMianJi = ConstDefine.BuXianRegion;
        mFangShi = ConstDefine.BuXian;
        mJiaJu = ConstDefine.BuXian;
        mJiaDian = ConstDefine.BuXian;
        mWeiZhi = ConstDefine.BuXian;
        if (mDemandCategory == 0 || mDemandCategory == 1
                || mDemandCategory == 2) {
            mStatus = SyConstDict.DemandStatusForSale.get(1);
        } else if (mDemandCategory == 3 || mDemandCategory == 4
                || mDemandCategory == 5) {
            mStatus = SyConstDict.DemandStatusForRent.get(1);
        } else {
            mStatus = ConstDefine.BuXian;
        }
        mShenHe = ConstDefine.BuXian;
        mShuiFei = ConstDefine.BuXian;
        mFangLin = ConstDefine.BuXianRegion;
        mXiaoQu = null;
        mDengZuo = null;
        mDanYuan = null;
        mLouCen = null;
        mFangHao = null;
        mDiZhi = null;
        mMenPaiHao = null;
        mDemandId = null;
        mYeZhu = null;
        mBroker = null;
        // A result of 0 from dealCategoryOfDemand picks the sale sort default, and anything else
        // the rent one.
        if (ConstDefine.dealCategoryOfDemand(mDemandCategory) == 0) {
            mSort = ConstDefine.DefaultAllDemandForSaleSort;
        } else {
            mSort = ConstDefine.DefaultAllDemandForRentSort;
        }
        updateAllFilterBtn();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (v == btnFangYuanType) {
            showTypeSelector();
        } else if (v == btnQuYu) {
            showQuYuSelector();
        } else if (v == btnMore) {
            showSearchActivity();
        } else if (v == btnSort) {
            showSortSelector();
        } else if (id == R.id.tv_sale_house) {
            updateFangYuanType(0);
            clearSearchCondition();
            mPtrlContent.loadInitialPage(true);
            mPopupWindow.dismiss();
        } else if (id == R.id.tv_sale_shop) {
            updateFangYuanType(1);
            clearSearchCondition();
            mPtrlContent.loadInitialPage(true);
            mPopupWindow.dismiss();
        } else if (id == R.id.tv_sale_office) {
            updateFangYuanType(2);
            clearSearchCondition();
            mPtrlContent.loadInitialPage(true);
            mPopupWindow.dismiss();
        } else if (id == R.id.tv_rent_house) {
            updateFangYuanType(3);
            clearSearchCondition();
            mPtrlContent.loadInitialPage(true);
            mPopupWindow.dismiss();
        } else if (id == R.id.tv_rent_shop) {
            updateFangYuanType(4);
            clearSearchCondition();
            mPtrlContent.loadInitialPage(true);
            mPopupWindow.dismiss();
        } else if (id == R.id.tv_rent_office) {
            updateFangYuanType(5);
            clearSearchCondition();
            mPtrlContent.loadInitialPage(true);
            mPopupWindow.dismiss();
        }
    }

    private void showFangYuanDetail(SyDemandVm demand) {
        // The detail screen gets the record id and the current category.
        DemandDetailActivity.showDemandDetail(this, demand.getId(), mDemandCategory);
    }

    /**
     * Builds a full-screen popup below the header listing the six categories, with the current one
     * in red; option clicks come back to onClick.
     */
    private void showTypeSelector() {
        View contentView = LayoutInflater.from(this).inflate(R.layout.filter_fangyuan_type, null);
        // Tapping the dimmed backdrop outside the options closes the popup.
        contentView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();
            }
        });
        TextView fytSaleHouse = (TextView) contentView.findViewById(R.id.tv_sale_house);
        fytSaleHouse.setOnClickListener(this);
        if (mDemandCategory == 0) {
            fytSaleHouse.setTextColor(getResources().getColor(R.color.app_red));
        }
        TextView fytSaleShop = (TextView) contentView.findViewById(R.id.tv_sale_shop);
        fytSaleShop.setOnClickListener(this);
        if (mDemandCategory == 1) {
            fytSaleShop.setTextColor(getResources().getColor(R.color.app_red));
        }
        TextView fytSaleOffice = (TextView) contentView.findViewById(R.id.tv_sale_office);
        fytSaleOffice.setOnClickListener(this);
        if (mDemandCategory == 2) {
            fytSaleOffice.setTextColor(getResources().getColor(R.color.app_red));
        }
        TextView fytRentHouse = (TextView) contentView.findViewById(R.id.tv_rent_house);
        fytRentHouse.setOnClickListener(this);
        if (mDemandCategory == 3) {
            fytRentHouse.setTextColor(getResources().getColor(R.color.app_red));
        }
        TextView fytRentShop = (TextView) contentView.findViewById(R.id.tv_rent_shop);
        fytRentShop.setOnClickListener(this);
        if (mDemandCategory == 4) {
            fytRentShop.setTextColor(getResources().getColor(R.color.app_red));
        }
        TextView fytRentOffice = (TextView) contentView.findViewById(R.id.tv_rent_office);
        fytRentOffice.setOnClickListener(this);
        if (mDemandCategory == 5) {
            fytRentOffice.setTextColor(getResources().getColor(R.color.app_red));
        }

        mPopupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, true);
        mPopupWindow.setTouchable(true);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
        mPopupWindow.showAsDropDown(headerFilter, 0, 1);
        // Clicking a check box toggles it by itself, so the dismiss listener restores the state
        // the fields call for.
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                updateAllFilterBtn();
            }
        });
    }

    /**
     * Opens the city/area dialog anchored under the header; a selection triggers a reload even
     * when nothing changed.
     */
    private void showQuYuSelector() {
        CityAreaDialog dlg = new CityAreaDialog();
        dlg.setAnchor(headerFilter, 0, 1);
        dlg.setOnCityAreaSelectorListener(new CityAreaDialog.CityAreaSelectorListener() {
            @Override
            public void onCityAreaSelected(SyCityVm city, SySecondAreaVm sa, SyAreaVm area) {
                // The levels are compared by reference, and any change clears mXiaoQu.
                if (city != mCity || sa != mSecondArea || area != mArea) {
                    mXiaoQu = null;
                }
                mCity = city;
                mSecondArea = sa;
                mArea = area;
                updateAllFilterBtn();

                mPtrlContent.loadInitialPage(true);
            }
        });
        // The dialog starts from the current city, second area and area.
        dlg.selectCityArea(getFragmentManager(), mCity, mSecondArea, mArea, true, true, true);
    }

    /**
     * Builds a popup listing the category's default sort followed by its other sort options; each
     * row carries its SyDictVm as a tag, and a click stores it, closes the popup and reloads.
     */
    private void showSortSelector() {
        View contentView = LayoutInflater.from(this).inflate(R.layout.filter_temp, null);
        contentView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();
            }
        });
        LinearLayout llHolder = (LinearLayout) contentView.findViewById(R.id.ll_filter_item_holder);
        OnClickListener click = new OnClickListener() {
            @Override
            public void onClick(View v) {
                Object tag = v.getTag();
                if (tag != null && tag instanceof SyDictVm) {
                    SyDictVm sort = (SyDictVm) tag;
                    mSort = sort;
                    mPopupWindow.dismiss();
                    mPtrlContent.loadInitialPage(true);
                }
            }
        };

        // 12 dp converted to pixels for row padding.
        int px = LocalDisplay.dp2px(12);

        // The default sort goes first so it heads the list, taken from the sale or rent set by
        // dealCategoryOfDemand.
        List<SyDictVm> list = new ArrayList<SyDictVm>();
        if (ConstDefine.dealCategoryOfDemand(mDemandCategory) == 0) {
            list.add(0, ConstDefine.DefaultAllDemandForSaleSort);
            list.addAll(SyConstDict.AllDemandForSaleSort);
        } else {
            list.add(0, ConstDefine.DefaultAllDemandForRentSort);
            list.addAll(SyConstDict.AllDemandForRentSort);
        }
        for (int i = 0; i < list.size(); i++) {
            SyDictVm dict = list.get(i);
            TextView tv = new TextView(this);
            tv.setTag(dict);
            tv.setOnClickListener(click);
            tv.setText(dict.getValue());
            // The last row gets the plain clickable background, and the others get a bottom border
            // as a divider.
            if (i == list.size() - 1) {
                tv.setBackgroundResource(R.drawable.clickable_row_bg_selector);
            } else {
                tv.setBackgroundResource(R.drawable.bottom_border_bg_selector);
            }
            tv.setPadding(px, px, px, px);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            // The current sort is highlighted by equals, while updateAllFilterBtn compares sorts
            // by reference.
            if (dict.equals(mSort)) {
                tv.setTextColor(getResources().getColor(R.color.app_red));
            } else {
                tv.setTextColor(getResources().getColor(R.color.content_text_color));
            }
            llHolder.addView(tv, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        }

        mPopupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, true);
        mPopupWindow.setTouchable(true);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
        mPopupWindow.showAsDropDown(headerFilter, 0, 1);
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                updateAllFilterBtn();
            }
        });
    }

    /**
     * Sends every filter field and the category to the search screen with request code 0, which
     * onActivityResult checks.
     */
    private void showSearchActivity() {
        Intent intent = new Intent(this, SearchDemandActivity.class);
        intent.putExtra("DemandCategory", mDemandCategory);
        intent.putExtra("City", mCity);
        intent.putExtra("SecondArea", mSecondArea);
        intent.putExtra("Area", mArea);
        intent.putExtra("Type", mType);
        intent.putExtra("ZongJia", mZongJia);
        intent.putExtra("DanJia", mDanJia);
        intent.putExtra("ZuJin", mZuJin);
        intent.putExtra("HuXing", mHuXing);
        intent.putExtra("MianJi", mMianJi);
        intent.putExtra("WeiZhi", mWeiZhi);
        intent.putExtra("FangShi", mFangShi);
        intent.putExtra("JiaJu", mJiaJu);
        intent.putExtra("JiaDian", mJiaDian);
        intent.putExtra("Status", mStatus);
        intent.putExtra("ShenHe", mShenHe);
        intent.putExtra("ShuiFei", mShuiFei);
        intent.putExtra("FangLin", mFangLin);
        intent.putExtra("XiaoQu", mXiaoQu);
        intent.putExtra("DengZuo", mDengZuo);
        intent.putExtra("DanYuan", mDanYuan);
        intent.putExtra("LouCen", mLouCen);
        intent.putExtra("FangHao", mFangHao);
        intent.putExtra("DiZhi", mDiZhi);
        intent.putExtra("MenPaiHao", mMenPaiHao);
        intent.putExtra("DemandId", mDemandId);
        intent.putExtra("YeZhu", mYeZhu);
        intent.putExtra("Broker", mBroker);
        startActivityForResult(intent, 0);
    }

    /**
     * On an OK result for request 0, every filter is replaced by the value the search screen
     * returned, then the list reloads from page 1.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 0 && resultCode == RESULT_OK) {
            mType = (SyDictVm) data.getSerializableExtra("Type");
            mZongJia = (SyDictRegionVm) data.getSerializableExtra("ZongJia");
            mZuJin = (SyDictRegionVm) data.getSerializableExtra("ZuJin");
            mDanJia = (SyDictRegionVm) data.getSerializableExtra("DanJia");
            mHuXing = (SyDictRegionVm) data.getSerializableExtra("HuXing");
            mMianJi = (SyDictRegionVm) data.getSerializableExtra("MianJi");
            mWeiZhi = (SyDictVm) data.getSerializableExtra("WeiZhi");
            mFangShi = (SyDictVm) data.getSerializableExtra("FangShi");
            mJiaJu = (SyDictVm) data.getSerializableExtra("JiaJu");
            mJiaDian = (SyDictVm) data.getSerializableExtra("JiaDian");
            mStatus = (SyDictVm) data.getSerializableExtra("Status");
            mShenHe = (SyDictVm) data.getSerializableExtra("ShenHe");
            mShuiFei = (SyDictVm) data.getSerializableExtra("ShuiFei");
            mFangLin = (SyDictRegionVm) data.getSerializableExtra("FangLin");
            mXiaoQu = data.getStringExtra("XiaoQu");
            mDengZuo = data.getStringExtra("DengZuo");
            mDanYuan = data.getStringExtra("DanYuan");
            mLouCen = data.getStringExtra("LouCen");
            mFangHao = data.getStringExtra("FangHao");
            mDiZhi = data.getStringExtra("DiZhi");
            mMenPaiHao = data.getStringExtra("MenPaiHao");
            mDemandId = data.getStringExtra("DemandId");
            mYeZhu = data.getStringExtra("YeZhu");
            mBroker = data.getStringExtra("Broker");

            // A non-empty mXiaoQu replaces the city with the returned one and clears the second
            // area and area.
            if (!StringUtils.isEmpty(mXiaoQu)) {
                SyCityVm city = (SyCityVm) data.getExtras().get("City");
                mCity = city;
                mSecondArea = null;
                mArea = null;
            }
            mPtrlContent.loadInitialPage(true);
        }
        // Runs on every result, cancelled ones included, so the More button's toggle from its
        // click is undone.
        updateAllFilterBtn();
    }
}
