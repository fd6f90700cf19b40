/*
 * Shows a paged list of new-house listings and, on a second tab, the user's own demand records,
 * both narrowed by a row of check-box filter buttons. The two radio buttons choose the mode.
 * getPageData reads the checked mode and the shared filter fields, builds ApiInputParams and calls
 * one of two OpenApi endpoints; that callback fills NewHouseListAdapter and reports paging back to
 * PtrlListContent. Popup lists, CityAreaDialog and two child activities (results come back through
 * onActivityResult) write the filter fields, then call loadInitialPage and updateAllFilterBtn to
 * reload and relabel the header. A logout broadcast wipes the filters and the list, and a count
 * popup shows for five seconds under the header after a fresh first page.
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
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.RadioButton;
import android.widget.TextView;

import in.srain.cube.util.LocalDisplay;
import com.dalbevex.api.ApiBaseReturn;
import com.dalbevex.api.ApiInputParams;
import com.dalbevex.api.OpenApi;
import com.dalbevex.api.bean.SyAreaVm;
import com.dalbevex.api.bean.SyAutomaticHouseRepository;
import com.dalbevex.api.bean.SyCityVm;
import com.dalbevex.api.bean.SyConstDict;
import com.dalbevex.api.bean.SyDemandList;
import com.dalbevex.api.bean.SyDemandVm;
import com.dalbevex.api.bean.SyDictVm;
import com.dalbevex.api.bean.SySecondAreaVm;
import com.dalbevex.api.bean.SyViewCustomerVm;
import com.dalbevex.xfbroker.BrokerApplication;
import com.dalbevex.xfbroker.R;
import com.dalbevex.xfbroker.api.ApiResponseBase;
import com.dalbevex.xfbroker.broadcast.BrokerBroadcast;
import com.dalbevex.xfbroker.config.CityArea;
import com.dalbevex.xfbroker.ui.adapter.NewHouseListAdapter;
import com.dalbevex.xfbroker.ui.dialog.CityAreaDialog;
import com.dalbevex.xfbroker.ui.dialog.CityAreaDialog.CityAreaSelectorListener;
import com.dalbevex.xfbroker.ui.view.PtrlListContent;
import com.dalbevex.xfbroker.util.ConstDefine;
import com.dalbevex.xfbroker.util.StringUtils;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 新房页面
 */
public class XinFangActivity extends BaseBackActivity implements OnClickListener
{
    /**
     * Values for mDemandType, which records which endpoint produced the rows currently in the
     * adapter.
     */
    private final static int NEW_HOUSE = 0;
    private final static int NEW_HOUSE_DEMAND = 1;

    /**
     * Starts this activity with a plain intent carrying no extras, so syViewCustomerVm and flag
     * read in onCreate stay null.
     */
    public static void show(Context context)
    {
        Intent intent = new Intent(context, XinFangActivity.class);
        context.startActivity(intent);
    }

    /**
     * One field shared by the status, sort and building pickers; each picker overwrites it, and
     * their click handlers dismiss whichever popup it holds at that moment.
     */
    private PopupWindow mPopupWindow;
    /**
     * Count popup from showDemandCount; its dismiss listener and dismissDemandCount set it back to
     * null.
     */
    private PopupWindow mDemandCountWindow;
    private View headerFilter;
    private Calendar mStartDate;
    private Calendar mEndDate;
    private String mPhone;
    private String mXiaoQu;
    /**
     * City for the new-house tab, used for the Cs parameter and the area button label. mBaoBeiCity
     * is only used to pick the city passed to the building search while the demand tab is active.
     */
    private SyCityVm mXinFangCity;
    private SyCityVm mBaoBeiCity;
    private SySecondAreaVm mSecondArea;
    private SyAreaVm mArea;
    private SyDictVm mStatus = ConstDefine.BuXian;
    private SyDictVm mSort = ConstDefine.DefaultNewHouseSort;
    private CheckBox btnQuYu;
    private CheckBox btnStatus;
    private CheckBox btnLouPan;
    private CheckBox btnMore;
    private CheckBox btnSort;

    /**
     * Callback of the request in flight; getPageData cancels it before issuing a new one so a slow
     * older reply cannot write into the list of a newer query.
     */
    private ApiResponseBase mLastCb;

    private RadioButton btnWoDeTuiJian;
    private RadioButton btnXiaShuTuiJian;

    private PtrlListContent mPtrlContent;
    private ListView mListView;
    private NewHouseListAdapter mAdapter;
    /**
     * Set by each response callback rather than by the radio buttons, so between a tab switch and
     * the first reply it still names the previous mode.
     */
    private int mDemandType = NEW_HOUSE;

    /**
     * Shared year-month-day formatter for the St and Et date parameters of the demand query.
     */
    private static SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        // Both cities start from the current city. They are assigned before super.onCreate because
        // updateAllFilterBtn, called from initView, reads mXinFangCity to label the area button.
        mXinFangCity = CityArea.getInstance().getCurrentCityArea();
        mBaoBeiCity = CityArea.getInstance().getCurrentCityArea();
        Intent intent = getIntent();
        syViewCustomerVm = (SyViewCustomerVm)intent.getSerializableExtra("SyViewCustomerVm");
        flag = intent.getStringExtra("Flag");

        super.onCreate(savedInstanceState);

        registBroadcast();

        // mPtrlContent is only assigned in getContentView, so this first load relies on
        // super.onCreate having already built the content view.
        mPtrlContent.loadInitialPage(true);
    }

    @Override
    public void onPause()
    {
        // Closes the count popup so it does not stay attached while the activity is paused;
        // showDemandCount also refuses to open one while paused.
        dismissDemandCount();

        super.onPause();
    }

    @Override
    public void onDestroy()
    {
        unregistBroadcast();

        super.onDestroy();
    }

    @Override
    protected int getTitlebarResId()
    {
        return R.layout.titlebar_tuijian;
    }

    /**
     * Wires the mode radio buttons, the five filter buttons and list clicks. It uses mPtrlContent,
     * so it must run after getContentView has created it.
     */
    @Override
    protected void initView()
    {
        btnWoDeTuiJian = (RadioButton)findViewById(R.id.btn_wo_tuijian);
        btnXiaShuTuiJian = (RadioButton)findViewById(R.id.btn_xia_tuijian);

        // Shared by both radio buttons. On a switch it swaps which filter buttons are visible,
        // resets every filter (the cities are kept) and reloads, passing the current network state
        // to loadInitialPage.
        OnClickListener l = new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                updateFilter();
                clearSearchCondition();

                mPtrlContent.loadInitialPage(BrokerApplication.isNetworkConnected());
            }
        };
        btnWoDeTuiJian.setOnClickListener(l);
        btnXiaShuTuiJian.setOnClickListener(l);

        // 查询条件部分
        headerFilter = findViewById(R.id.header_filter_xinfang);

        btnQuYu = (CheckBox)findViewById(R.id.btn_quyu);
        btnQuYu.setOnClickListener(this);
        btnStatus = (CheckBox)findViewById(R.id.btn_status);
        btnStatus.setOnClickListener(this);
        btnLouPan = (CheckBox)findViewById(R.id.btn_loupan);
        btnLouPan.setOnClickListener(this);
        btnMore = (CheckBox)findViewById(R.id.btn_more);
        btnMore.setOnClickListener(this);
        btnSort = (CheckBox)findViewById(R.id.btn_sort);
        btnSort.setOnClickListener(this);
        // updateFilter depends on the radio buttons' initial checked state from the layout;
        // updateAllFilterBtn then labels buttons from the default field values.
        updateFilter();
        updateAllFilterBtn();

        mAdapter = new NewHouseListAdapter();

        mListView = mPtrlContent.getListView();
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                // Rows that are not SyDemandVm (or null) are ignored. Otherwise mDemandType picks
                // the detail screen: a new-house detail or a demand detail for the same id.
                Object obj = mListView.getItemAtPosition(position);
                if (null != obj && obj instanceof SyDemandVm)
                {
                    if (mDemandType == NEW_HOUSE)
                    {
                        XinFangDetailActivity.showDemandDetail(XinFangActivity.this, ((SyDemandVm)obj).getId());
                    }
                    else if (mDemandType == NEW_HOUSE_DEMAND)
                    {
                        XinFangBaoBeiDetailActivity.showDemandDetail(XinFangActivity.this, ((SyDemandVm)obj).getId());
                    }
                }
            }
        });

    }

    /**
     * Stacks the filter header (match-parent width, wrap-content height) above the pull-to-refresh
     * list, which fills the rest. Every page request from the list is routed to getPageData.
     */
    @Override
    protected View getContentView()
    {
        LinearLayout ll = new LinearLayout(this);
        ll.setOrientation(LinearLayout.VERTICAL);

        View header = getLayoutInflater().inflate(R.layout.header_filter_xinfang, null);
        ll.addView(header, -1, -2);

        mPtrlContent = new PtrlListContent(this) {

            @Override
            protected void getPage(int pageIndex, boolean refresh)
            {
                getPageData(pageIndex, refresh);
            }

        };
        mPtrlContent.setHint("抱歉，没有相关的新房信息！");
        ll.addView(mPtrlContent.getView(), -1, -1);

        return ll;
    }

    private BroadcastReceiver mReceiver;

    /**
     * Creates the receiver only once, then registers it for the logout action only. On logout it
     * clears the filters and empties the list without reloading.
     */
    private void registBroadcast()
    {
        if (null == mReceiver)
        {
            mReceiver = new BroadcastReceiver()
            {
                @Override
                public void onReceive(Context context, Intent intent)
                {
                    String act = intent.getAction();
                    if (BrokerBroadcast.ACTION_LOGOUT.equals(act))
                    {
                        clearSearchCondition();
                        clearList();
                    }
                }
            };
        }
        BrokerBroadcast.registBroadcastReceiver(new String[] { BrokerBroadcast.ACTION_LOGOUT }, mReceiver);
    }

    private void unregistBroadcast()
    {
        // Nulling the receiver after unregistering lets a later registBroadcast build and register
        // a fresh one instead of reusing the removed instance.
        if (null != mReceiver)
        {
            BrokerBroadcast.unregistBroadcastReceiver(mReceiver);
            mReceiver = null;
        }
    }

    @Override
    protected void onRightButtonClick()
    {
        XinFangBaoBeiActivity.show(this, null, null, null, null, false);
    }

    private void getPageData(int pageIndex, boolean refresh)
    {
        // Cp carries the requested page number. Which other keys are added depends on the checked
        // radio button, so a filter field that belongs to the other mode is simply not sent.
        final ApiInputParams params = new ApiInputParams("Cp", pageIndex);
        if (btnWoDeTuiJian.isChecked())
        {
            if (null != mXinFangCity) { params.put("Cs", mXinFangCity.getValue()); }
            // With no second area, only city and sort go out. Example: mSecondArea == NearbyArea
            // and mArea == Nearby2Km sends Lon, Lat and R=2000; any other mArea sends coordinates
            // with no R. AllOfCity sends neither Sar nor Ar. Comparisons are by reference against
            // the ConstDefine instances.
            if (null != mSecondArea)
            {
                if (mSecondArea == ConstDefine.NearbyArea)
                {
                    params.put("Lon", CityArea.getInstance().getLastLongitude()); // 经度
                    params.put("Lat", CityArea.getInstance().getLastLatitude()); // 纬度
                    if (mArea == ConstDefine.Nearby1Km) { params.put("R", 1000); }
                    else if (mArea == ConstDefine.Nearby2Km) { params.put("R", 2000); }
                    else if (mArea == ConstDefine.Nearby3Km) { params.put("R", 3000); }
                }
                else if (mSecondArea != ConstDefine.AllOfCity)
                {
                    params.put("Sar", mSecondArea.getValue());
                    if (null != mArea) { params.put("Ar", mArea.getValue()); }
                }
            }
            // mSort is never null here because clearSearchCondition and the sort picker only
            // assign non-null dictionary entries. Only its key is sent.
            params.put("Sf", mSort.getKey());
        }
        else
        {
            if (null != mStartDate) { params.put("St", sdf.format(mStartDate.getTime())); }
            if (null != mEndDate) { params.put("Et", sdf.format(mEndDate.getTime())); }
            // The BuXian entry is the no-filter choice, so Ap is left out when it is selected.
            if (null != mStatus && mStatus != ConstDefine.BuXian) { params.put("Ap", mStatus.getKey()); } // 审核状态
            if (!StringUtils.isEmpty(mPhone)) { params.put("Tel", mPhone); }
        }
        // The building-name filter Q is added in both modes.
        if (!StringUtils.isEmpty(mXiaoQu)) { params.put("Q", mXiaoQu); }

        if (null != mLastCb) { mLastCb.cancel(); }

        // Both branches differ only in endpoint, the setShowPhoto flag, the hint text, the mode
        // recorded in mDemandType and whether showContent is called.
        if (btnWoDeTuiJian.isChecked())
        {
            mLastCb = new ApiResponseBase()
            {
                @Override
                public void onResponse(boolean completed, ApiBaseReturn ret)
                {
                    SyDemandList fyList = null;
                    // A status code of 1 is treated as success. For page 1 the adapter is emptied
                    // before adding, so a page-1 reply that arrives twice (not completed, then
                    // completed) replaces rather than duplicates the rows.
                    if (null != ret && ret.getStatusCode() == 1)
                    {
                        fyList = ret.fromExtend(SyDemandList.class);
                        if (pageIndex == 1)
                        {
                            mAdapter.clearDemandList();
                            mAdapter.notifyDataSetChanged();
                        }
                    }
                    if (null != fyList)
                    {
                        // The total-count popup shows only for a completed, refreshed reply to
                        // server page 1, so paging further or an uncompleted reply never re-shows
                        // it.
                        if ((fyList.getCp() == 1) && refresh && completed)
                        {
                            showDemandCount(true, fyList.getIc());
                        }
                        // Page 1 rows are shown even from an uncompleted reply; later pages are
                        // appended only once the reply is completed. Example: an uncompleted reply
                        // for page 3 adds nothing.
                        if (pageIndex == 1 || completed)
                        {
                            mAdapter.addDemandList(fyList.getList());
                            mAdapter.setShowPhoto(true);
                            mAdapter.notifyDataSetChanged();

                            mPtrlContent.showContent();
                        }
                        if (completed)
                        {
                            // Passes the server's current page and page count so the list can
                            // decide whether more pages exist.
                            mPtrlContent.loadComplete(fyList.getCp(), fyList.getPc());
                        }
                    }
                    else
                    {
                        // On failure, rows are kept only when they already came from this same
                        // mode. Rows left from the other tab are dropped instead of standing under
                        // the wrong mode.
                        if (mDemandType != NEW_HOUSE)
                        {
                            mAdapter.clearDemandList();
                            mAdapter.notifyDataSetChanged();
                        }
                        if (completed)
                        {
                            mPtrlContent.loadComplete();
                            // Clears the handle only when a failed request has completed;
                            // successful requests keep it set until the next getPageData cancels
                            // it.
                            mLastCb = null;
                        }
                    }

                    // Recorded after handling the reply, so the item-click routing follows the
                    // data now in the adapter.
                    mDemandType = NEW_HOUSE;
                    if (mAdapter.getCount() == 0)
                    {
                        mPtrlContent.setHint("抱歉，没有相关的新房信息！");
                    }
                }
            };
            // The refresh flag is passed on to the API call as well as being used for the count
            // popup above.
            OpenApi.getNewHouseList(params, refresh, mLastCb);
        }
        else
        {
            mLastCb = new ApiResponseBase()
            {
                @Override
                public void onResponse(boolean completed, ApiBaseReturn ret)
                {
                    SyDemandList fyList = null;
                    if (null != ret && ret.getStatusCode() == 1)
                    {
                        // Same handling as the new-house branch above, but photos are hidden and
                        // showContent is not called after adding rows.
                        fyList = ret.fromExtend(SyDemandList.class);
                        if (pageIndex == 1)
                        {
                            mAdapter.clearDemandList();
                            mAdapter.notifyDataSetChanged();
                        }
                    }
                    if (null != fyList)
                    {
                        if ((fyList.getCp() == 1) && refresh && completed)
                        {
                            showDemandCount(false, fyList.getIc());
                        }
                        if (pageIndex == 1 || completed)
                        {
                            mAdapter.addDemandList(fyList.getList());
                            mAdapter.setShowPhoto(false);
                            mAdapter.notifyDataSetChanged();
                        }
                        if (completed)
                        {
                            mPtrlContent.loadComplete(fyList.getCp(), fyList.getPc());
                        }
                    }
                    else
                    {
                        // Drops rows left over from the new-house tab when this demand request
                        // fails.
                        if (mDemandType != NEW_HOUSE_DEMAND)
                        {
                            mAdapter.clearDemandList();
                            mAdapter.notifyDataSetChanged();
                        }
                        if (completed)
                        {
                            mPtrlContent.loadComplete();
                            mLastCb = null;
                        }
                    }

                    mDemandType = NEW_HOUSE_DEMAND;
                    if (mAdapter.getCount() == 0)
                    {
                        mPtrlContent.setHint("抱歉，没有相关的报备信息！");
                    }
                }
            };
            // Demand query: date range, approval status, phone and building name are the filters
            // this endpoint receives.
            OpenApi.getMyNewHouseDemand(params, refresh, mLastCb);
        }
    }

    /**
     * Inflates one of two count layouts by mode, shows the number formatted with the default
     * locale's grouping (for example 12345 as 12,345 in an English locale), and anchors it one
     * pixel below the filter header.
     */
    private void showDemandCount(boolean newHouse, int count)
    {
        if (!isPaused())
        {
            LayoutInflater inflater = LayoutInflater.from(this);
            View view = inflater.inflate(newHouse ? R.layout.toast_xinfang_count : R.layout.toast_xinfang_baobei_count, null);

            TextView tvCount = (TextView)view.findViewById(R.id.tv_count);
            tvCount.setText(DecimalFormat.getNumberInstance().format(count));

            // Only one count popup is kept: a visible earlier one is closed before the field is
            // replaced.
            if (null != mDemandCountWindow && mDemandCountWindow.isShowing())
            {
                mDemandCountWindow.dismiss();
            }
            mDemandCountWindow = new PopupWindow(view, -1, -2, true);
            mDemandCountWindow.setTouchable(true);
            mDemandCountWindow.setOutsideTouchable(true);
            // A non-null background drawable is set alongside outside-touchable so that touches
            // outside the popup can dismiss it.
            mDemandCountWindow.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap)null));

            mDemandCountWindow.showAsDropDown(headerFilter, 0, 1);

            mDemandCountWindow.setOnDismissListener(new OnDismissListener()
            {
                @Override
                public void onDismiss()
                {
                    mDemandCountWindow = null;
                }
            });

            // Auto-dismiss after 5 * 1000 ms = 5 s. The runnable is posted on the popup's own view
            // and acts on whatever mDemandCountWindow holds when it fires.
            view.postDelayed(new Runnable()
            {
                @Override
                public void run()
                {
                    dismissDemandCount();
                }
            }, 5 * 1000);
        }
    }

    private void dismissDemandCount()
    {
        if (null != mDemandCountWindow && mDemandCountWindow.isShowing())
        {
            mDemandCountWindow.dismiss();
            mDemandCountWindow = null;
        }
    }

    /**
     * The area and sort buttons belong to the new-house tab; status and the date/phone search
     * button belong to the demand tab. The building button stays visible in both.
     */
    private void updateFilter()
    {
        if (btnWoDeTuiJian.isChecked())
        {
            btnQuYu.setVisibility(View.VISIBLE);
            btnStatus.setVisibility(View.GONE);
            btnMore.setVisibility(View.GONE);
            btnSort.setVisibility(View.VISIBLE);
        }
        else
        {
            btnQuYu.setVisibility(View.GONE);
            btnStatus.setVisibility(View.VISIBLE);
            btnMore.setVisibility(View.VISIBLE);
            btnSort.setVisibility(View.GONE);
        }
    }

    /**
     * Labels each filter button and sets it checked when its filter is active. For the area button
     * the most specific choice wins: area, then second area, then city. Example: with mArea null
     * and a second area set, that second area's name is shown.
     */
    private void updateAllFilterBtn()
    {
        if (null != mArea)
        {
            btnQuYu.setChecked(true);
            btnQuYu.setText(mArea.getName());
        }
        else if (null != mSecondArea)
        {
            btnQuYu.setChecked(true);
            btnQuYu.setText(mSecondArea.getName());
        }
        else if (null != mXinFangCity)
        {
            btnQuYu.setChecked(true);
            btnQuYu.setText(mXinFangCity.getName());
        }
        else
        {
            btnQuYu.setChecked(false);
            btnQuYu.setText(R.string.quyu);
        }

        if (null != mStatus && mStatus != ConstDefine.BuXian)
        {
            btnStatus.setText(mStatus.getValue());
            btnStatus.setChecked(true);
        }
        else
        {
            btnStatus.setText(R.string.zhuangtai);
            btnStatus.setChecked(false);
        }

        if (StringUtils.isEmpty(mXiaoQu))
        {
            btnLouPan.setText(R.string.loupan);
            btnLouPan.setChecked(false);
        }
        else
        {
            btnLouPan.setText(mXiaoQu);
            btnLouPan.setChecked(true);
        }

        // The more button counts as active if any one of start date, end date or phone is set.
        btnMore.setChecked(!(null == mStartDate && null == mEndDate && StringUtils.isEmpty(mPhone)));

        // Checked only when the sort is not the default new-house instance, compared by reference.
        btnSort.setChecked(ConstDefine.DefaultNewHouseSort == mSort ? false : true);
    }

    /**
     * Resets every filter except the two cities, then refreshes button labels. It does not reload;
     * callers decide that.
     */
    private void clearSearchCondition()
    {
        mSecondArea = null;
        mArea = null;
        mXiaoQu = null;
        mStatus = ConstDefine.BuXian;
        mStartDate = null;
        mEndDate = null;
        mPhone = null;
        mSort = ConstDefine.DefaultNewHouseSort;
        updateAllFilterBtn();
    }

    @Override
    public void onClick(View v)
    {
        // Dispatches header button taps by identity. The check-box toggle from the tap is
        // overwritten later by updateAllFilterBtn, which sets the checked state from the filter
        // fields.
        if (v == btnQuYu)
        {
            showQuYuSelector();
        }
        else if (v == btnStatus)
        {
            showStatusSelector();
        }
        else if (v == btnLouPan)
        {
            showLouPanSelector();
        }
        else if (v == btnMore)
        {
            showSearchActivity();
        }
        else if (v == btnSort)
        {
            showSortSelector();
        }
    }

    private void showQuYuSelector()
    {
        CityAreaDialog dlg = new CityAreaDialog();
        dlg.setAnchor(headerFilter, 0, 1);
        dlg.setOnCityAreaSelectorListener(new CityAreaSelectorListener()
        {
            @Override
            public void onCityAreaSelected(SyCityVm city, SySecondAreaVm secondArea, SyAreaVm area)
            {
                // Choosing a different city, second area or area (any reference change) also drops
                // the building-name filter; reselecting the same values keeps it.
                if (city != mXinFangCity || secondArea != mSecondArea || area != mArea) { mXiaoQu = null; }
                mXinFangCity = city;
                mSecondArea = secondArea;
                mArea = area;
                updateAllFilterBtn();

                mPtrlContent.loadInitialPage(true);
            }
        });
        // Opens the dialog under the header seeded with the current new-house city and areas.
        dlg.selectCityArea(getFragmentManager(), mXinFangCity, mSecondArea, mArea, true, true, true);
    }

    /**
     * Builds a full-screen popup listing the no-filter entry followed by every approval status.
     * Tapping a row stores it in mStatus and reloads. Tapping the popup's background closes it
     * without changes.
     */
    private void showStatusSelector()
    {
        View contentView = LayoutInflater.from(this).inflate(R.layout.filter_temp, null);
        contentView.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                mPopupWindow.dismiss();
            }
        });
        LinearLayout llHolder = (LinearLayout)contentView.findViewById(R.id.ll_filter_item_holder);
        OnClickListener click = new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Object tag = v.getTag();
                if (null != tag && tag instanceof SyDictVm)
                {
                    // mStatus is set before dismiss so the dismiss listener's updateAllFilterBtn
                    // already shows the new label.
                    mStatus = (SyDictVm)tag;

                    mPopupWindow.dismiss();
                    mPtrlContent.loadInitialPage(true);
                }
            }
        };

        int px = LocalDisplay.dp2px(12);

        List<SyDictVm> list = new ArrayList<SyDictVm>();
        list.add(0, ConstDefine.BuXian);
        list.addAll(SyConstDict.NewHouseVerifyResultDict);
        for (int i = 0; i < list.size(); i++)
        {
            SyDictVm dict = list.get(i);
            TextView tv = new TextView(this);
            tv.setTag(dict);
            tv.setOnClickListener(click);
            tv.setText(dict.getValue());
            // The last row gets a background without the bottom border the other rows use. The
            // current choice, matched by equals, is drawn in the highlight color.
            if (i == list.size() - 1) { tv.setBackgroundResource(R.drawable.clickable_row_bg_selector); }
            else { tv.setBackgroundResource(R.drawable.bottom_border_bg_selector); }
            tv.setPadding(px, px, px, px);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            if (dict.equals(mStatus)) { tv.setTextColor(getResources().getColor(R.color.app_red)); }
            else { tv.setTextColor(getResources().getColor(R.color.content_text_color)); }
            llHolder.addView(tv, -1, -2);
        }

        mPopupWindow = new PopupWindow(contentView, -1, -1, true);
        mPopupWindow.setTouchable(true);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap)null));

        mPopupWindow.showAsDropDown(headerFilter, 0, 1);

        // Every dismissal, whether or not a row was picked, relabels the header buttons.
        mPopupWindow.setOnDismissListener(new OnDismissListener()
        {
            @Override
            public void onDismiss()
            {
                updateAllFilterBtn();
            }
        });
    }

    /**
     * Same popup pattern as the status picker, but the entries depend on the tab: new-house sort
     * orders with their default, or the demand sort orders with theirs. getPageData sends Sf only
     * in the new-house tab.
     */
    private void showSortSelector()
    {
        View contentView = LayoutInflater.from(this).inflate(R.layout.filter_temp, null);
        contentView.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                mPopupWindow.dismiss();
            }
        });
        LinearLayout llHolder = (LinearLayout)contentView.findViewById(R.id.ll_filter_item_holder);
        OnClickListener click = new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Object tag = v.getTag();
                if (null != tag && tag instanceof SyDictVm)
                {
                    mSort = (SyDictVm)tag;

                    mPopupWindow.dismiss();
                    mPtrlContent.loadInitialPage(true);
                }
            }
        };

        int px = LocalDisplay.dp2px(12);

        List<SyDictVm> list = new ArrayList<SyDictVm>();
        if (btnWoDeTuiJian.isChecked())
        {
            list.add(0, ConstDefine.DefaultNewHouseSort);
            list.addAll(SyConstDict.NewHouseSort);
        }
        else
        {
            list.add(0, ConstDefine.DefaultMyDemandForRentSort);
            list.addAll(SyConstDict.MyDemandForRentSort);
        }
        for (int i = 0; i < list.size(); i++)
        {
            SyDictVm dict = list.get(i);
            TextView tv = new TextView(this);
            tv.setTag(dict);
            tv.setOnClickListener(click);
            tv.setText(dict.getValue());
            if (i == list.size() - 1) { tv.setBackgroundResource(R.drawable.clickable_row_bg_selector); }
            else { tv.setBackgroundResource(R.drawable.bottom_border_bg_selector); }
            tv.setPadding(px, px, px, px);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            if (dict.equals(mSort)) { tv.setTextColor(getResources().getColor(R.color.app_red)); }
            else { tv.setTextColor(getResources().getColor(R.color.content_text_color)); }
            llHolder.addView(tv, -1, -2);
        }

        mPopupWindow = new PopupWindow(contentView, -1, -1, true);
        mPopupWindow.setTouchable(true);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap)null));

        mPopupWindow.showAsDropDown(headerFilter, 0, 1);

        mPopupWindow.setOnDismissListener(new OnDismissListener()
        {
            @Override
            public void onDismiss()
            {
                updateAllFilterBtn();
            }
        });
    }

    private SyViewCustomerVm syViewCustomerVm;
    private String flag;

    /**
     * Popup with two rows. The untagged row clears the building filter and reloads. The row tagged
     * 1 opens the building search with request code 1 for the city of the active tab;
     * onActivityResult handles what it returns.
     */
    private void showLouPanSelector()
    {
        View contentView = LayoutInflater.from(this).inflate(R.layout.filter_temp, null);
        contentView.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                mPopupWindow.dismiss();
            }
        });
        LinearLayout llHolder = (LinearLayout)contentView.findViewById(R.id.ll_filter_item_holder);
        OnClickListener click = new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Object tag = v.getTag();
                // The tag tells the two rows apart: null means no limit, any other tag means
                // search.
                if (null == tag)
                {
                    mXiaoQu = null;
                    mPtrlContent.loadInitialPage(true);
                }
                else
                {
                    // The final false argument is passed through to searchLouPan unchanged.
                    XiaoQuSearchActivity.searchLouPan(XinFangActivity.this, 1, btnWoDeTuiJian.isChecked() ? mXinFangCity : mBaoBeiCity, false);
                }

                mPopupWindow.dismiss();
            }
        };

        int px = LocalDisplay.dp2px(12);

        TextView tv = new TextView(this);
        tv.setTag(null);
        tv.setOnClickListener(click);
        tv.setText("不限");
        tv.setBackgroundResource(R.drawable.clickable_row_bg_selector);
        tv.setPadding(px, px, px, px);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        tv.setTextColor(getResources().getColor(R.color.content_text_color));
        llHolder.addView(tv, -1, -2);

        tv = new TextView(this);
        tv.setTag(1);
        tv.setOnClickListener(click);
        tv.setText("搜索楼盘");
        tv.setBackgroundResource(R.drawable.bottom_border_bg_selector);
        tv.setPadding(px, px, px, px);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        tv.setTextColor(getResources().getColor(R.color.content_text_color));
        llHolder.addView(tv, -1, -2);

        mPopupWindow = new PopupWindow(contentView, -1, -1, true);
        mPopupWindow.setTouchable(true);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap)null));

        mPopupWindow.showAsDropDown(headerFilter, 0, 1);

        mPopupWindow.setOnDismissListener(new OnDismissListener()
        {
            @Override
            public void onDismiss()
            {
                updateAllFilterBtn();
            }
        });
    }

    private void showSearchActivity()
    {
        // Opens the date/phone search with request code 2 and the current values, so the form
        // starts from the active filters.
        SearchXinFangActivity.search(this, 2, mStartDate, mEndDate, mPhone);
    }

    /**
     * Request 1 returns a chosen building, request 2 returns the date range and phone. Any other
     * result only relabels the buttons.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        if (requestCode == 1 && resultCode == RESULT_OK)
        {
            // Request 1 reloads on every OK result, but the filters change only when Selected is a
            // SyAutomaticHouseRepository. The building's Pn becomes the Q filter, the returned
            // City replaces the active tab's city, and both area levels are cleared.
            Object obj = data.getExtras().get("Selected");
            if (null != obj && obj instanceof SyAutomaticHouseRepository)
            {
                SyCityVm city = (SyCityVm)data.getExtras().get("City");
                SyAutomaticHouseRepository xq = (SyAutomaticHouseRepository)obj;
                mXiaoQu = xq.getPn();
                if (btnWoDeTuiJian.isChecked())
                {
                    mXinFangCity = city;
                }
                else
                {
                    mBaoBeiCity = city;
                }
                mSecondArea = null;
                mArea = null;
            }

            mPtrlContent.loadInitialPage(true);
        }
        else if (requestCode == 2 && resultCode == RESULT_OK)
        {
            // All three values are overwritten together, so a missing extra clears that filter.
            mStartDate = (Calendar)data.getSerializableExtra("StartDate");
            mEndDate = (Calendar)data.getSerializableExtra("EndDate");
            mPhone = data.getStringExtra("Phone");
            mPtrlContent.loadInitialPage(true);
        }

        // Runs for every result, including cancelled ones, so the header always matches the
        // current fields.
        updateAllFilterBtn();
    }

    /**
     * Empties the adapter and redraws without touching paging state or issuing a request.
     */
    private void clearList()
    {
        mAdapter.clearDemandList();
        mAdapter.notifyDataSetChanged();
    }
}
