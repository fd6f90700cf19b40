/*
 * Shows a paged, filterable list of property listings in six categories (sale or rent of houses,
 * shops and offices), in either an all-listings or a my-listings mode. All filter state lives in
 * this activity's fields. The header buttons, popups, area dialog and search activity change those
 * fields, and each change ends in mPtrlContent.loadInitialPage. Its getPage override calls
 * getPageData, which turns the fields into request parameters and picks one of twelve OpenApi
 * calls. Responses fill DemandListAdapter through one live callback, mLastCb, and
 * updateAllFilterBtn re-derives the header buttons' state from the fields after each change.
 */
package com.dalbevex.xfbroker.ui.activity;

import android.content.BroadcastReceiver;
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
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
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
import com.dalbevex.xfbroker.BrokerApplication;
import com.dalbevex.xfbroker.R;
import com.dalbevex.xfbroker.api.ApiResponseBase;
import com.dalbevex.xfbroker.broadcast.BrokerBroadcast;
import com.dalbevex.xfbroker.config.CityArea;
import com.dalbevex.xfbroker.task.SaleRentCommitTask;
import com.dalbevex.xfbroker.ui.adapter.DemandListAdapter;
import com.dalbevex.xfbroker.ui.dialog.CityAreaDialog;
import com.dalbevex.xfbroker.ui.view.PtrlListContent;
import com.dalbevex.xfbroker.util.ConstDefine;
import com.dalbevex.xfbroker.util.StringUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * mDemandCategory encodes the category as 0 to 5. Values 0 to 2 are sale and 3 to 5 are rent, and
 * the same number picks the title string, the API call, the default status and the sort list.
 */
public class FangYuanActivity extends BaseBackActivity implements OnClickListener {


    /**
     * Starts the activity with a plain intent and no extras, so every filter begins at its field
     * default; only the city is filled in, from CityArea in onCreate.
     */
    public static void show(Context context) {
        Intent intent = new Intent(context, FangYuanActivity.class);
        context.startActivity(intent);
    }

    private RadioButton btnAllFangYuan;
    private RadioButton btnMyFangYuan;
    private CheckBox btnFangYuanType;
    private CheckBox btnQuYu;
    private CheckBox btnMore;
    private CheckBox btnSort;
    private DemandListAdapter mAdapter;
    private ListView mListView;
    private PtrlListContent mPtrlContent;
    private BroadcastReceiver mReceiver;
    /**
     * String resources indexed by mDemandCategory, so the order must match the category numbers 0
     * to 5 handled in onClick and getPageData.
     */
    private int[] mFangYuanTypeStr = new int[] {
            R.string.sale_house, R.string.sale_shop, R.string.sale_office,
            R.string.rent_house, R.string.rent_shop, R.string.rent_office };
    /**
     * Shared by the type, sort and register popups. Each show method overwrites it, and their
     * click handlers call dismiss on whichever popup it holds at that moment.
     */
    private PopupWindow mPopupWindow;
    /**
     * Holds the result-count popup. It is kept apart from mPopupWindow so onPause and the 5-second
     * timer can close it without touching a filter popup, and it is reset to null when dismissed.
     */
    private PopupWindow mDemandCountWindow;
    private View headerFilter;
    /**
     * Current category, 0 to 5. It starts at 0 (sale house) and is changed only through
     * updateFangYuanType.
     */
    private int mDemandCategory = 0;
    /**
     * Unset filters hold the shared BuXian or BuXianRegion constants rather than null. getPageData
     * and updateAllFilterBtn compare against those constants with equals to decide whether a
     * filter is active.
     */
    private SyDictVm mType = ConstDefine.BuXian;
    private SyCityVm mCity;
    private SySecondAreaVm mSecondArea;
    private SyAreaVm mArea;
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
     * The default status is entry 1 of the sale status list, which matches category 0.
     * isValidStatus treats that entry, or entry 1 of the rent list for rent categories, as the
     * unfiltered state.
     */
    private SyDictVm mStatus = SyConstDict.DemandStatusForSale.get(1);
    private SyDictVm mShenHe = ConstDefine.BuXian;
    private SyDictVm mShuiFei = ConstDefine.BuXian;
    private SyDictRegionVm mFangLin = ConstDefine.BuXianRegion;
    /**
     * Matches the starting state of category 0 in all-listings mode. updateAllFilterBtn treats any
     * of the four default sort constants as no sort chosen.
     */
    private SyDictVm mSort = ConstDefine.DefaultAllDemandForSaleSort;
    /**
     * Free-text filters filled from the search activity. Null or empty means unset, and
     * getPageData sends each one only when StringUtils.isEmpty reports content.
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
    /**
     * Broker filter. It is sent, and counted as active, only while the all-listings radio button
     * is checked.
     */
    private String mBroker;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // mCity is read by updateAllFilterBtn from initView, so it is assigned before
        // super.onCreate.
        mCity = CityArea.getInstance().getCurrentCityArea();
        // mPtrlContent is assigned only in getContentView, so the loadInitialPage call below
        // relies on the base onCreate having run that override.
        super.onCreate(savedInstanceState);
        registBroadcast();
        // Loads page 1 as a refresh, so a completed first response also shows the result-count
        // popup.
        mPtrlContent.loadInitialPage(true);
    }

    @Override
    public void onPause() {
        // Closes the count popup before the activity pauses so its window is not left showing
        // while the activity is in the background.
        dismissDemandCount();
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // Unregisters before super.onDestroy so no logout or commit broadcast reaches an activity
        // being torn down.
        unregistBroadcast();
        super.onDestroy();
    }

    @Override
    protected int getTitlebarResId() {
        return R.layout.titlebar_fangyuan;
    }

    @Override
    protected void initView() {
        btnAllFangYuan = (RadioButton) findViewById(R.id.btn_all_fangyuan);
        btnMyFangYuan = (RadioButton) findViewById(R.id.btn_my_fangyuan);
        // Shared by both mode radio buttons. Switching mode resets every filter except city and
        // category, along with the mode-specific default sort. It then reloads, passing the
        // current network state where other callers pass true.
        OnClickListener l = new OnClickListener() {
            @Override
            public void onClick(View v) {
                clearSearchCondition();
                mPtrlContent.loadInitialPage(BrokerApplication.isNetworkConnected());
            }
        };
        btnAllFangYuan.setOnClickListener(l);
        btnMyFangYuan.setOnClickListener(l);

        headerFilter = findViewById(R.id.header_filter_fangyuan);
        btnFangYuanType = (CheckBox) findViewById(R.id.btn_fangyuan_type);
        btnFangYuanType.setOnClickListener(this);
        btnQuYu = (CheckBox) findViewById(R.id.btn_quyu);
        btnQuYu.setOnClickListener(this);
        btnMore = (CheckBox) findViewById(R.id.btn_more);
        btnMore.setOnClickListener(this);
        btnSort = (CheckBox) findViewById(R.id.btn_sort);
        btnSort.setOnClickListener(this);
        // Sets the header buttons from the initial field values before any data loads.
        updateAllFilterBtn();

        // The adapter is built with the category at creation time; later category switches reuse
        // this same adapter.
        mAdapter = new DemandListAdapter(mDemandCategory);
        mListView = mPtrlContent.getListView();
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Reads the item through the ListView rather than the adapter, and the instanceof
                // check skips any position whose item is null or not a SyDemandVm.
                Object obj = mListView.getItemAtPosition(position);
                if (obj != null && (obj instanceof SyDemandVm)) {
                    showFangYuanDetail((SyDemandVm)obj);
                }
            }
        });
    }

    @Override
    protected View getContentView() {
        // Stacks the filter header above the pull-to-refresh list. initView looks up
        // header_filter_fangyuan and the list from views built here, so this must run first.
        LinearLayout ll = new LinearLayout(this);
        ll.setOrientation(LinearLayout.VERTICAL);

        View header = getLayoutInflater().inflate(R.layout.header_filter_fangyuan, null);
        ll.addView(header, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

        // The anonymous subclass routes every page request, whether initial, refresh or load-more,
        // into getPageData.
        mPtrlContent = new PtrlListContent(this) {
            @Override
            protected void getPage(int pageIndex, boolean refresh) {
                getPageData(pageIndex, refresh);
            }
        };
        // The text shown when the list has no results.
        mPtrlContent.setHint("抱歉，没有找到相关房源！");
        ll.addView(mPtrlContent.getView(), LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        return ll;
    }

    @Override
    protected void onRightButtonClick() {
        // The title bar's right button opens the category chooser for registering a new listing,
        // not a filter.
        showTypeSelectorOnRegist();
    }

    private void registBroadcast() {
        // The receiver is created once. Calling this again registers the same instance for the
        // same two actions.
        if (mReceiver == null) {
            mReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    String act = intent.getAction();
                    // On logout, the category goes back to 0 before clearSearchCondition runs,
                    // because the status and sort defaults depend on mDemandCategory. The list is
                    // emptied without reloading.
                    if (BrokerBroadcast.ACTION_LOGOUT.equals(act)) {
                        updateFangYuanType(0);
                        clearSearchCondition();
                        clearList();
                    } else if (BrokerBroadcast.ACTION_COMMIT_FANGYUAN.equals(act)) {
                        // The committed task comes in the broadcast extras. Any other object under
                        // that key is ignored.
                        Object obj = intent.getExtras().get(BrokerBroadcast.BUNDLE_TASK);
                        if (obj != null && (obj instanceof SaleRentCommitTask)) {
                            SaleRentCommitTask task = (SaleRentCommitTask) obj;
                            // Reloads page 1 as a refresh only when the task reports status 1 and
                            // belongs to the category now shown. Commits for other categories
                            // leave the list as it is.
                            if (task.getStatus() == 1
                                    && task.getDemandCategory() == mDemandCategory) {
                                getPageData(1, true);
                            }
                        }
                    }
                }
            };
        }
        BrokerBroadcast.registBroadcastReceiver(
                new String[]{
                        BrokerBroadcast.ACTION_LOGOUT,
                        BrokerBroadcast.ACTION_COMMIT_FANGYUAN },
                mReceiver);
    }

    private void unregistBroadcast() {
        // The reference is cleared after unregistering so a later registBroadcast builds a fresh
        // receiver.
        if (mReceiver != null) {
            BrokerBroadcast.unregistBroadcastReceiver(mReceiver);
            mReceiver = null;
        }
    }

    /**
     * The callback of the request in flight. It is set per request and cleared when a completed
     * response arrives, so it is non-null only while a request is unfinished.
     */
    private ApiResponseBase mLastCb;

    private void getPageData(final int pageIndex, final boolean refresh) {

        // 参数
        ApiInputParams params = new ApiInputParams("Cp", pageIndex);
        // The type key depends on category. House categories 0 and 3 send it as Pc, and shop and
        // office categories send it as Xtp.
        if (!ConstDefine.BuXian.equals(mType)) {
            if (mDemandCategory == 0 || mDemandCategory == 3) {
                params.put("Pc", mType.getKey());
            } else {
                params.put("Xtp", mType.getKey());
            }
        }
        // The city goes out as its value and is independent of the district choices below.
        if (mCity != null) {
            params.put("Cs", mCity.getValue());
        }
        if (mSecondArea != null) {
            // The nearby option sends the last known coordinates instead of a district. Identity
            // comparison with the shared constant decides this case.
            if (mSecondArea == ConstDefine.NearbyArea) {
                // 附近，经纬度
                params.put("Lon", CityArea.getInstance().getLastLongitude());
                params.put("Lat", CityArea.getInstance().getLastLatitude());
                // Radius in metres: Nearby1Km sends R=1000, and so on up to 3000. Any other mArea
                // under nearby sends coordinates with no R.
                if (mArea == ConstDefine.Nearby1Km) {
                    params.put("R", 1000);
                } else if (mArea == ConstDefine.Nearby2Km) {
                    params.put("R", 2000);
                } else if (mArea == ConstDefine.Nearby3Km) {
                    params.put("R", 3000);
                }

            } else if (mSecondArea != ConstDefine.AllOfCity) {
                // A regular district sends Sar, plus Ar when a sub-area is chosen. AllOfCity sends
                // neither, which leaves only the city filter.
                params.put("Sar", mSecondArea.getValue());
                if (mArea != null) {
                    params.put("Ar", mArea.getValue());
                }
            }
        }
        // The status is sent unless it equals BuXian, so the category default status from
        // clearSearchCondition is always sent.
        if (!ConstDefine.BuXian.equals(mStatus)) {
            params.put("St", mStatus.getKey());
        }
        if (!ConstDefine.BuXian.equals(mShenHe)) {
            params.put("Sa", mShenHe.getKey());
        }
        // Total price and rent share the Ta and Tb keys. Because the mZuJin check comes second, a
        // set rent range replaces a total-price range in the request.
        if (!ConstDefine.BuXianRegion.equals(mZongJia)) {
            params.put("Ta", mZongJia.getStart());
            params.put("Tb", mZongJia.getEnd());
        }
        if (!ConstDefine.BuXianRegion.equals(mZuJin)) {
            params.put("Ta", mZuJin.getStart());
            params.put("Tb", mZuJin.getEnd());
        }
        if (!ConstDefine.BuXianRegion.equals(mDanJia)) {
            // Each range filter sends its start and end under a pair of keys, but only when the
            // range differs from BuXianRegion.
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
        if (!StringUtils.isEmpty(mXiaoQu)) {
            params.put("Q", mXiaoQu);
        }
        // DengZuo and DiZhi both use Nh, and FangHao and MenPaiHao both use Nr. When both of a
        // pair are set, the later put (DiZhi, MenPaiHao) is what gets sent.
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
        // Broker is tested against the radio state at request time, so a broker left over from
        // all-listings mode is not sent in my-listings mode.
        if (btnAllFangYuan.isChecked() && !StringUtils.isEmpty(mBroker)) {
            params.put("Opb", mBroker);
        }


        // Sort is the only parameter always sent besides the page index Cp. mSort is never reset
        // to null by this class.
        params.put("Sf", mSort.getKey());

        // 回调
        if (mLastCb != null) {
            // Cancels the previous unfinished request's callback before replacing it, so a slow
            // earlier response cannot add its rows to the list built by this request.
            mLastCb.cancel();
        }
        // The callback can be called more than once. Only a call with completed true finishes the
        // load and releases mLastCb.
        mLastCb = new ApiResponseBase() {
            @Override
            public void onResponse(boolean completed, ApiBaseReturn ret) {
                SyDemandList fyList = null;
                // Status code 1 is treated as success, and only then is the payload parsed. On any
                // other code the list is left untouched, even for page 1.
                if (ret != null && ret.getStatusCode() == 1) {
                    fyList = ret.fromExtend(SyDemandList.class);
                    // Page 1 clears the list on every successful call, so an early partial
                    // response followed by the completed one does not duplicate rows.
                    if (pageIndex == 1) {
                        // 第一页清除列表
                        mAdapter.clearDemandList();
                        mAdapter.notifyDataSetChanged();
                    }
                }
                if (fyList != null) {
                    // The count popup appears only when the server reports page 1 for a refresh
                    // and the response is complete, so load-more and partial responses do not show
                    // it.
                    if (fyList.getCp() == 1 && refresh && completed) {
                        showDemandCount(fyList.getIc());
                    }
                    // Page 1 rows are shown from partial responses as well. Later pages append
                    // only once completed, so a partial response cannot append rows that the
                    // completed one repeats.
                    if (pageIndex == 1 || completed) {
                        mAdapter.addDemandList(fyList.getList());
                        mAdapter.notifyDataSetChanged();
                        mPtrlContent.showContent();
                    }
                    if (completed) {
                        // Passes the current page and page count back so the list can tell whether
                        // more pages remain. For example, Cp 2 with Pc 5 leaves pages 3 to 5.
                        mPtrlContent.loadComplete(fyList.getCp(), fyList.getPc());
                        mLastCb = null;
                    }
                } else {
                    if (completed) {
                        // Ends the loading state without page info when the call failed or
                        // returned no payload.
                        mPtrlContent.loadComplete();
                        mLastCb = null;
                    }
                }
            }
        };
        // Picks one of twelve endpoints from mode and category. A category outside 0 to 5 sends no
        // request, so the list would keep waiting.
        if (btnAllFangYuan.isChecked()) {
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
        } else {
            if (mDemandCategory == 0) {
                OpenApi.getMySaleHouse(params, refresh, mLastCb);
            } else if (mDemandCategory == 1) {
                OpenApi.getMySaleShop(params, refresh, mLastCb);
            } else if (mDemandCategory == 2) {
                OpenApi.getMySaleOffice(params, refresh, mLastCb);
            } else if (mDemandCategory == 3) {
                OpenApi.getMyRentHouse(params, refresh, mLastCb);
            } else if (mDemandCategory == 4) {
                OpenApi.getMyRentShop(params, refresh, mLastCb);
            } else if (mDemandCategory == 5) {
                OpenApi.getMyRentOffice(params, refresh, mLastCb);
            }
        }
    }

    private void showDemandCount(int count) {
        // Does nothing while paused, so a response arriving in the background shows no popup.
        if (!isPaused()) {
            View view = LayoutInflater.from(this).inflate(R.layout.toast_fangyuan_count, null);
            TextView tvCount = (TextView) view.findViewById(R.id.tv_count);
            // Formats with the default locale's grouping; for example, 12345 becomes 12,345 under
            // a comma-grouping locale.
            tvCount.setText(DecimalFormat.getNumberInstance().format(count));

            // Closes any count popup still showing before a new one replaces the field.
            if (mDemandCountWindow != null && mDemandCountWindow.isShowing()) {
                mDemandCountWindow.dismiss();
            }
            mDemandCountWindow = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, true);
            mDemandCountWindow.setTouchable(true);
            mDemandCountWindow.setOutsideTouchable(true);
            // The empty BitmapDrawable gives the popup a background, which PopupWindow needs on
            // older platform versions to close on an outside touch or the back key.
            mDemandCountWindow.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
            // Anchored one pixel below the filter header so it drops over the top of the list.
            mDemandCountWindow.showAsDropDown(headerFilter, 0, 1);
            mDemandCountWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    mDemandCountWindow = null;
                }
            });

            // Closes the popup after 5000 ms through dismissDemandCount, which does nothing if it
            // is already closed.
            view.postDelayed(new Runnable() {
                @Override
                public void run() {
                    dismissDemandCount();
                }
            }, 5000);
        }
    }

    private void dismissDemandCount() {
        // Skips the call when there is no popup or it is already closed, so repeated calls from
        // onPause and the timer are harmless.
        if (mDemandCountWindow != null && mDemandCountWindow.isShowing()) {
            mDemandCountWindow.dismiss();
            mDemandCountWindow = null;
        }
    }

    /**
     * Reports whether mStatus still equals its category default, compared by identity. Sale
     * categories expect DemandStatusForSale entry 1, rent categories expect DemandStatusForRent
     * entry 1, and any other category expects BuXian.
     */
    private boolean isValidStatus() {
        boolean valid = true;
        if (mDemandCategory == 0 || mDemandCategory == 1 || mDemandCategory == 2) {
            if (mStatus != SyConstDict.DemandStatusForSale.get(1)) {
                valid = false;
            }
        } else if (mDemandCategory == 3 || mDemandCategory == 4 || mDemandCategory == 5) {
            if (mStatus != SyConstDict.DemandStatusForRent.get(1)) {
                valid = false;
            }
        } else {
            if (mStatus != ConstDefine.BuXian) {
                valid = false;
            }
        }
        return valid;
    }

    /**
     * Clicking a CheckBox toggles its checked state, so this is rerun after every popup, dialog or
     * search to set each button from the fields instead. Checked means a filter of that group is
     * active.
     */
    private void updateAllFilterBtn() {
        // type
        btnFangYuanType.setChecked(mDemandCategory != 0);

        // 区域
        if (mArea != null) {
            // The area button shows the most specific choice. A sub-area name wins over a
            // second-level district, which wins over the city; with none set it falls back to the
            // default label.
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

        // more
        btnMore.setChecked(
                !(ConstDefine.BuXian.equals(mType)
                        && isValidStatus()
                        && ConstDefine.BuXian.equals(mShenHe)
                        && ConstDefine.BuXianRegion.equals(mZongJia)
                        && ConstDefine.BuXianRegion.equals(mZuJin)
                        && ConstDefine.BuXianRegion.equals(mDanJia)
                        && ConstDefine.BuXianRegion.equals(mFangLin)
                        && ConstDefine.BuXianRegion.equals(mMianJi)
                        && ConstDefine.BuXianRegion.equals(mHuXing)
                        && ConstDefine.BuXian.equals(mFangShi)
                        && ConstDefine.BuXian.equals(mJiaJu)
                        && ConstDefine.BuXian.equals(mJiaDian)
                        && ConstDefine.BuXian.equals(mShuiFei)
                        && ConstDefine.BuXian.equals(mWeiZhi)
                        && StringUtils.isEmpty(mXiaoQu)
                        && StringUtils.isEmpty(mDengZuo)
                        && StringUtils.isEmpty(mDanYuan)
                        && StringUtils.isEmpty(mLouCen)
                        && StringUtils.isEmpty(mFangHao)
                        && StringUtils.isEmpty(mDiZhi)
                        && StringUtils.isEmpty(mMenPaiHao)
                        && StringUtils.isEmpty(mDemandId)
                        && StringUtils.isEmpty(mYeZhu)
                        && !(btnAllFangYuan.isChecked() && !StringUtils.isEmpty(mBroker))
                )
        );

        // sort
        btnSort.setChecked(!(ConstDefine.DefaultAllDemandForSaleSort == mSort
                || ConstDefine.DefaultAllDemandForRentSort == mSort
                || ConstDefine.DefaultMyDemandForSaleSort == mSort
                || ConstDefine.DefaultMyDemandForRentSort == mSort
        ));
    }

    /**
     * Updates the button only when the category really changes. type must be 0 to 5 because it
     * indexes mFangYuanTypeStr.
     */
    private void updateFangYuanType(int type) {
        if (type != mDemandCategory) {
            mDemandCategory = type;
            btnFangYuanType.setText(mFangYuanTypeStr[mDemandCategory]);
            btnFangYuanType.setSelected(mDemandCategory != 0);
        }
    }

    /**
     * Resets every filter except city and category, so callers that switch category must call
     * updateFangYuanType first: the status and sort defaults below read mDemandCategory.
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
        // Sets the same default status that isValidStatus expects for the category, so a fresh
        // reset does not mark the more button as active.
        if (mDemandCategory == 0 || mDemandCategory == 1 || mDemandCategory == 2) {
            mStatus = SyConstDict.DemandStatusForSale.get(1);
        } else if (mDemandCategory == 3 || mDemandCategory == 4 || mDemandCategory == 5) {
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

        // The sort default depends on mode and on dealCategoryOfDemand; a result of 0 picks the
        // sale default and anything else picks the rent default.
        int dt = ConstDefine.dealCategoryOfDemand(mDemandCategory);
        if (btnAllFangYuan.isChecked()) {
            if (dt == 0) {
                mSort =  ConstDefine.DefaultAllDemandForSaleSort;
            } else {
                mSort = ConstDefine.DefaultAllDemandForRentSort;
            }
        } else {
            if (dt == 0) {
                mSort = ConstDefine.DefaultMyDemandForSaleSort;
            } else {
                mSort = ConstDefine.DefaultMyDemandForRentSort;
            }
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
            // 出售住宅
            updateFangYuanType(0);
            // Category first, then the reset that depends on it, then the reload, then closing the
            // popup; its dismiss listener refreshes the header buttons.
            clearSearchCondition();
            mPtrlContent.loadInitialPage(true);
            mPopupWindow.dismiss();
        } else if (id == R.id.tv_sale_shop) {
            // 出售商铺
            updateFangYuanType(1);
            clearSearchCondition();
            mPtrlContent.loadInitialPage(true);
            mPopupWindow.dismiss();
        } else if (id == R.id.tv_sale_office) {
            // 出售写字楼
            updateFangYuanType(2);
            clearSearchCondition();
            mPtrlContent.loadInitialPage(true);
            mPopupWindow.dismiss();
        } else if (id == R.id.tv_rent_house) {
            // 出租住宅
            updateFangYuanType(3);
            clearSearchCondition();
            mPtrlContent.loadInitialPage(true);
            mPopupWindow.dismiss();
        } else if (id == R.id.tv_rent_shop) {
            // 出租商铺
            updateFangYuanType(4);
            clearSearchCondition();
            mPtrlContent.loadInitialPage(true);
            mPopupWindow.dismiss();
        } else if (id == R.id.tv_rent_office) {
            // 出租写字楼
            updateFangYuanType(5);
            clearSearchCondition();
            mPtrlContent.loadInitialPage(true);
            mPopupWindow.dismiss();
        }
    }

    private void showFangYuanDetail(SyDemandVm demand) {
        // Passes only the id and category; the detail screen does not get the list item itself.
        DemandDetailActivity.showDemandDetail(this, demand.getId(), mDemandCategory);
    }

    /**
     * Builds a full-screen chooser of the six categories. Picking one opens the register screen
     * for that category number instead of changing the list filter.
     */
    private void showTypeSelectorOnRegist() {
        View.OnClickListener click = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getTag() != null) {
                    // The category is read back from the row's tag. Only 0 to 5 opens the register
                    // screen, but any tap closes the popup.
                    int category = (Integer) v.getTag();
                    if (category >= 0 && category <= 5) {
                        FangYuanRegistActivity.newFangYuan(FangYuanActivity.this, category);
                    }
                }
                mPopupWindow.dismiss();
            }
        };

        int[] strType = new int[] {
                R.string.sale_house, R.string.sale_shop, R.string.sale_office,
                R.string.rent_house, R.string.rent_shop, R.string.rent_office
        };


        View contentView = LayoutInflater.from(this).inflate(R.layout.base_dialog, null);
        TextView tvTitle = (TextView) contentView.findViewById(R.id.tv_dialog_title);
        LinearLayout llBody = (LinearLayout) contentView.findViewById(R.id.ll_dialog_body_holder);

        tvTitle.setText(R.string.regist_fangyuan);
        // Tapping the blank area of the dialog layout closes the popup without choosing a
        // category.
        View vBlank = contentView.findViewById(R.id.v_blank);
        vBlank.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();
            }
        });

        // 12dp of padding on each row, converted to pixels for the current screen.
        int px = LocalDisplay.dp2px(12);
        for (int i = 0; i < strType.length; i++) {
            int category = i;
            TextView tv = new TextView(this);
            tv.setTag(Integer.valueOf(category));
            tv.setOnClickListener(click);
            tv.setText(strType[i]);
            // The last row gets the plain clickable background and every other row gets the
            // bottom-border one, so there is no divider under the last row.
            if (i == strType.length - 1) {
                tv.setBackgroundResource(R.drawable.clickable_row_bg_selector);
            } else {
                tv.setBackgroundResource(R.drawable.bottom_border_bg_selector);
            }
            tv.setPadding(px, px, px, px);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            llBody.addView(tv, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        mPopupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        mPopupWindow.setTouchable(true);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
        // Gravity 0 at offset 0,0 with MATCH_PARENT size covers the whole window, unlike the
        // filter popups that drop below the header.
        mPopupWindow.showAtLocation(headerFilter, 0, 0, 0);
    }

    private void showTypeSelector() {
        // A tap on the popup's root view outside the rows closes it without changing the category.
        View contentView = LayoutInflater.from(this).inflate(R.layout.filter_fangyuan_type, null);
        contentView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();
            }
        });

        TextView fytSaleHouse = (TextView) contentView.findViewById(R.id.tv_sale_house);
        fytSaleHouse.setOnClickListener(this);
        // The row for the current category is drawn in the app's red as the selected marker.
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
        mPopupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        mPopupWindow.setTouchable(true);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
        mPopupWindow.showAsDropDown(headerFilter, 0, 1);
        // Resyncs the header buttons on any dismissal, including an outside touch that picked
        // nothing, because the type CheckBox was toggled by the click that opened this popup.
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                updateAllFilterBtn();
            }
        });
    }

    /**
     * Opens the city and area dialog below the header, seeded with the current choices.
     */
    private void showQuYuSelector() {
        CityAreaDialog dlg = new CityAreaDialog();
        dlg.setAnchor(headerFilter, 0, 1);
        dlg.setOnCityAreaSelectorListener(new CityAreaDialog.CityAreaSelectorListener() {
            @Override
            public void onCityAreaSelected(SyCityVm city, SySecondAreaVm secondArea, SyAreaVm area) {
                // Identity comparison: any change of city, district or sub-area drops the
                // community filter, which belongs to the old area. The other filters are kept.
                if (city != mCity || secondArea != mSecondArea || area != mArea) {
                    // 清除小区
                    mXiaoQu = null;
                }
                mCity = city;
                mSecondArea = secondArea;
                mArea = area;
                updateAllFilterBtn();
                // Every confirmed choice reloads from page 1, even when nothing changed.
                mPtrlContent.loadInitialPage(true);
            }
        });
        dlg.selectCityArea(getFragmentManager(), mCity, mSecondArea, mArea, true, true, true);
    }

    /**
     * Builds the sort popup from the default entry for the current mode and sale-or-rent group,
     * followed by that group's dictionary list.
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
        View.OnClickListener click = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Object tag = v.getTag();
                // Only rows tagged with a SyDictVm change the sort. Choosing one closes the popup,
                // which resyncs the buttons, and reloads page 1.
                if (tag != null && (tag instanceof SyDictVm)) {
                    mSort = (SyDictVm)tag;
                    mPopupWindow.dismiss();
                    mPtrlContent.loadInitialPage(true);
                }
            }
        };

        int px = LocalDisplay.dp2px(12);
        List<SyDictVm> list = new ArrayList<>();
        if (btnAllFangYuan.isChecked()) {
            // Here categories 0 to 2 take the sale lists and all others the rent lists. The
            // default goes at index 0 so it is always the first row.
            if (mDemandCategory == 0 || mDemandCategory == 1 || mDemandCategory == 2) {
                list.add(0, ConstDefine.DefaultAllDemandForSaleSort);
                list.addAll(SyConstDict.AllDemandForSaleSort);
            } else {
                list.add(0, ConstDefine.DefaultAllDemandForRentSort);
                list.addAll(SyConstDict.AllDemandForRentSort);
            }
        } else {
            if (mDemandCategory == 0 || mDemandCategory == 1 || mDemandCategory == 2) {
                list.add(0, ConstDefine.DefaultMyDemandForSaleSort);
                list.addAll(SyConstDict.MyDemandForSaleSort);
            } else {
                list.add(0, ConstDefine.DefaultMyDemandForRentSort);
                list.addAll(SyConstDict.MyDemandForRentSort);
            }
        }

        for (int i = 0; i < list.size(); i++) {
            SyDictVm dict = list.get(i);
            TextView tv = new TextView(this);
            tv.setTag(dict);
            tv.setOnClickListener(click);
            tv.setText(dict.getValue());
            if (i == list.size() - 1) {
                tv.setBackgroundResource(R.drawable.clickable_row_bg_selector);
            } else {
                tv.setBackgroundResource(R.drawable.bottom_border_bg_selector);
            }
            tv.setPadding(px, px, px, px);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            // The current sort is matched with equals and shown in red; the other rows use the
            // normal text color.
            if (dict.equals(mSort)) {
                tv.setTextColor(getResources().getColor(R.color.app_red));
            } else {
                tv.setTextColor(getResources().getColor(R.color.content_text_color));
            }
            llHolder.addView(tv, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        mPopupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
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

    private void showSearchActivity() {
        // Passes every filter to the search screen so it opens pre-filled; the extra keys here
        // must match the ones read back in onActivityResult.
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
        // Request code 1 is the one onActivityResult checks for a search result.
        startActivityForResult(intent, 1);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a confirmed search replaces the filters. Each field is overwritten from the result,
        // so a key missing from the result becomes null.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            // from search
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
            // A community search switches to the city returned with it and clears district and
            // sub-area, so the community filter is not combined with an older area.
            if (!StringUtils.isEmpty(mXiaoQu)) {
                SyCityVm city = (SyCityVm) data.getExtras().get("City");
                mCity = city;
                mSecondArea = null;
                mArea = null;
            }
            mPtrlContent.loadInitialPage(true);
        }
        // Runs for every result, including a cancelled search, because tapping the more CheckBox
        // to open the search toggled its checked state.
        updateAllFilterBtn();
    }

    private void clearList() {
        // Empties the adapter and refreshes the list without starting a new request.
        mAdapter.clearDemandList();
        mAdapter.notifyDataSetChanged();
    }
}
