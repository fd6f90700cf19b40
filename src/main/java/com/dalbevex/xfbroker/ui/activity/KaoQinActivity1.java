/*
 * Drives an attendance screen with three stacked panels: punching in, the user's own records by
 * calendar, and monthly counts for subordinates. The checked radio button decides which panel is
 * shown. Each panel's pull-to-refresh getPage calls a loader that cancels its previous request,
 * queries OpenApi, and on completion rebinds the panel and ends the refresh. Location fixes stream
 * into mSelectedLocation, which is stamped onto every punch record; a punch tap runs checkLock,
 * which either starts a KaoQinTask or opens PunchClockDialog. Broadcasts report location and punch
 * progress, and onDestroy cancels requests, listeners and pending posts.
 */
package com.dalbevex.xfbroker.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.ldf.calendar.model.CalendarDate;
import com.dalbevex.api.ApiBaseReturn;
import com.dalbevex.api.ApiInputParams;
import com.dalbevex.api.OpenApi;
import com.dalbevex.ui.dialog.SyDialogHelper;
import com.dalbevex.ui.dialog.SyMessageDialog;
import com.dalbevex.xfbroker.R;
import com.dalbevex.xfbroker.api.ApiResponseBase;
import com.dalbevex.xfbroker.bean.LocationInfo;
import com.dalbevex.xfbroker.bean.SyAttendanceAddressVm;
import com.dalbevex.xfbroker.bean.SyAttendanceDateVm;
import com.dalbevex.xfbroker.bean.SyAttendanceVm;
import com.dalbevex.xfbroker.bean.SyBrokerFunction;
import com.dalbevex.xfbroker.bean.SyNewAttendanceRecordVm;
import com.dalbevex.xfbroker.bean.SyNewAttendenceConfigVm;
import com.dalbevex.xfbroker.bean.SySubAttendanceStatLiteVm;
import com.dalbevex.xfbroker.broadcast.BrokerBroadcast;
import com.dalbevex.xfbroker.task.KaoQinTask;
import com.dalbevex.xfbroker.ui.UiHelper;
import com.dalbevex.xfbroker.ui.adapter.KaoQinDaKaAdapter;
import com.dalbevex.xfbroker.ui.adapter.KaoQinJiLuAdapter;
import com.dalbevex.xfbroker.ui.dialog.PunchClockDialog;
import com.dalbevex.xfbroker.ui.view.KaoQinDaKaHeaderView;
import com.dalbevex.xfbroker.ui.view.KaoQinDaKaItemView;
import com.dalbevex.xfbroker.ui.view.KaoQinJiLuHeaderView;
import com.dalbevex.xfbroker.ui.view.PtrScrollContent;
import com.dalbevex.xfbroker.ui.view.PtrlListContent;
import com.dalbevex.xfbroker.util.Distance;
import com.dalbevex.xfbroker.util.ImageUtils;
import com.dalbevex.xfbroker.util.StringUtils;
import com.dalbevex.xfbroker.util.ToastUtil;
import com.tencent.map.geolocation.TencentLocation;
import com.tencent.map.geolocation.TencentLocationListener;
import com.tencent.map.geolocation.TencentLocationManager;
import com.tencent.map.geolocation.TencentLocationRequest;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Implements three listener interfaces: photo capture hooks for the punch dialog, punch and
 * refresh taps from each punch row, and month and day changes from the records calendar header.
 */
public class KaoQinActivity1 extends BaseBackActivity implements
        UiHelper.TakePhotoListener, KaoQinDaKaItemView.OnKaoQinDataListener,KaoQinJiLuHeaderView.OnKaoQinJiLuDataListener {
    /**
     * Starts the screen without extras; all of its data is loaded after creation.
     */
    public static void show(Context context) {
        Intent intent = new Intent(context, KaoQinActivity1.class);
        context.startActivity(intent);
    }
    private PtrlListContent mPtrlDaKaContent;
    private PtrlListContent mPtrlJiLuContent;
    /**
     * Shared by all instances and used only to format the day sent as the Date parameter in
     * getTodayRecord, for example 2024-03-05.
     */
    private static SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
    private PtrScrollContent mPtrXiaShuScroll;
    //我的考勤
    private ListView mJiLuListView;
    private KaoQinJiLuAdapter mJiLuAdapter;
    private KaoQinJiLuHeaderView headerJiLuView;
    /**
     * Dates of the selected month that have records, used to mark the calendar header. Only a
     * successful month response replaces it, so a failed one leaves the previous marks in place.
     */
    private SyAttendanceDateVm[] mDateVms;
    /**
     * Each mLast...Cb field holds the callback of the request in flight for one panel. A new
     * request cancels it first, completion sets it back to null, and recoveryRes cancels whatever
     * is left so that no response reaches destroyed views.
     */
    private ApiResponseBase mLastJiLuMonthCb;
    //打卡的view
    private ListView mDaKaListView;
    private KaoQinDaKaAdapter mDaKaAdapter;
    private KaoQinDaKaHeaderView headerDaKaView;
    private View mViewContent;

    //某天的考勤记录
    private ApiResponseBase mLastJiLuDayCb;
    /**
     * Record of the day picked in the calendar header. Only a successful day response replaces it,
     * and updateJiLuContentView shows the no-record row while it is null.
     */
    private SyNewAttendanceRecordVm mRecordVm;

    //界面销毁标记
    protected boolean mDestory = false;
    //打卡dialog
    private PunchClockDialog punchClockDialog;
    private ApiResponseBase mLastKaoQinCb;
    private Handler handler = new Handler();
    /**
     * Last configuration from a successful getAttendanceConfig response. Location callbacks rebind
     * the punch panel against it, so before the first success they pass null and only the header
     * is rebound.
     */
    private SyNewAttendenceConfigVm newAttendenceConfigVm;
    private SyMessageDialog syMessageDialog;

    private TextView tvDate;
    private LinearLayout llLeft, llRight;
    /**
     * Year and month shown in the subordinate panel. The arrows shift it in place, and its 0-based
     * month is sent as a 1-based M.
     */
    private Calendar currentDate;
    private RadioButton raDaKa,raWoDe,raXiaShu;

    /**
     * Month switcher bar placed above the subordinate panel and shown only together with it.
     */
    private View header;
    //自定义日期选择
    View.OnClickListener dataSelect = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            //选择月份
            if (v == llLeft) {
                // Calendar.add carries across years, so January 2024 minus one month gives
                // December 2023. The label and page 1 of the stats are then reloaded for the new
                // month.
                currentDate.add(Calendar.MONTH, -1);
                refreshCurrentDate(currentDate);
                getXiaShuKaoQinData(1, true);
            } else if (v == llRight) {
                currentDate.add(Calendar.MONTH, 1);
                refreshCurrentDate(currentDate);
                getXiaShuKaoQinData(1, true);
            } else if (v == llNormal) {
                // Category rows open the detail list for the displayed month. Calendar.MONTH is
                // 0-based, so March (2) is passed as 3, matching the M parameter of
                // getXiaShuKaoQinData.
                SubKaoQinDetailActivity.show(KaoQinActivity1.this, "Normal",
                        currentDate.get(Calendar.YEAR),
                        currentDate.get(Calendar.MONTH) + 1);
            } else if (v == llBeLate) {
                SubKaoQinDetailActivity.show(KaoQinActivity1.this, "BeLate",
                        currentDate.get(Calendar.YEAR),
                        currentDate.get(Calendar.MONTH) + 1);
            } else if (v == llLeaveEarly) {
                SubKaoQinDetailActivity.show(KaoQinActivity1.this, "LeaveEarly",
                        currentDate.get(Calendar.YEAR),
                        currentDate.get(Calendar.MONTH) + 1);
            } else if (v == llLack) {
                SubKaoQinDetailActivity.show(KaoQinActivity1.this, "Lack",
                        currentDate.get(Calendar.YEAR),
                        currentDate.get(Calendar.MONTH) + 1);
            } else if (v == llAbsenteeism) {
                SubKaoQinDetailActivity.show(KaoQinActivity1.this, "Absenteeism",
                        currentDate.get(Calendar.YEAR),
                        currentDate.get(Calendar.MONTH) + 1);

            } else if (v == llField) {
                SubKaoQinDetailActivity.show(KaoQinActivity1.this, "Field",
                        currentDate.get(Calendar.YEAR),
                        currentDate.get(Calendar.MONTH) + 1);


            } else if (v == llOvertime) {
                SubKaoQinDetailActivity.show(KaoQinActivity1.this, "Overtime",
                        currentDate.get(Calendar.YEAR),
                        currentDate.get(Calendar.MONTH) + 1);
            }
        }

    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The three containers are created in getContentView, so they must exist before these
        // loads start; each load calls its panel's loader once.
        mPtrlDaKaContent.loadInitialPage(true);
        mPtrlJiLuContent.loadInitialPage(true);
        mPtrXiaShuScroll.loadInitialPage(true);
        // The receiver reacts to location and punch-state broadcasts until onDestroy unregisters
        // it.
        registBroadcast();
    }

    @Override
    public void onDestroy() {
        // Unregistering before teardown stops broadcast handling from reaching the dialogs and
        // adapters that recoveryRes is about to release.
        unregistBroadcast();
        super.onDestroy();
        mDestory = true;
        // Runs after mDestory is set, so any callback that checks isDestroy during cleanup already
        // sees the screen as destroyed.
        recoveryRes();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Releases everything the activity started: the loading dialog, the four in-flight request
     * callbacks, both location providers, delayed posts and the punch dialog. The handler is set
     * to null after its callbacks are removed, so a delayed showDlg post queued earlier never
     * runs.
     */
    private void recoveryRes(){
        closeSpeedDlg();
        if (mLastKaoQinCb != null) {
            mLastKaoQinCb.cancel();
            mLastKaoQinCb = null;
        }

        if (mLastJiLuMonthCb != null) {
            mLastJiLuMonthCb.cancel();
            mLastJiLuMonthCb = null;
        }
        if (mLastJiLuDayCb != null) {
            mLastJiLuDayCb.cancel();
            mLastJiLuDayCb = null;
        }
        if (mLastXiaShuCb != null) {
            mLastXiaShuCb.cancel();
            mLastXiaShuCb = null;
        }
        if (locListener != null) {
            // Tencent updates are removed here and the AMap client is destroyed at the end, so
            // neither provider keeps calling into this activity.
            TencentLocationManager locationManager = TencentLocationManager.getInstance(this);
            locationManager.stopIndoorLocation();
            locationManager.removeUpdates(locListener);
        }

        if (handler !=null){
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        if (punchClockDialog != null){
            // The dialog's image view is recycled before the dialog is dismissed and dropped.
            punchClockDialog.recycleImageView();
            punchClockDialog.dismiss();
            punchClockDialog = null;
        }
        // Dropping the adapters makes the delayed re-enable posts in onDaKaRespon and
        // onRefeshDaKaRespon skip them, since those posts check the adapter for null.
        if (mDaKaAdapter != null){
            mDaKaAdapter = null;
        }

        if (mJiLuAdapter != null){
            mJiLuAdapter = null;
        }
        destroyGaoDeLocation();
    }

    @Override
    public boolean isDestroy() {
        return mDestory;
    }

    @Override
    protected int getTitlebarResId() {
        return R.layout.titlebar_kaoqin;
    }

    /**
     * Builds the body as a vertical stack of three pull-to-refresh containers plus the month
     * header, and visibility decides which of them fills the screen. Each container's getPage
     * forwards its page index and refresh flag to its loader. This must run before initView, which
     * looks up the list views, header and panel views created here.
     */
    @Override
    protected View getContentView() {
        LinearLayout ll = new LinearLayout(this);
        ll.setOrientation(LinearLayout.VERTICAL);

        mPtrlDaKaContent = new PtrlListContent(this) {
            @Override
            protected void getPage(int pageIndex, boolean refresh) {
                getKaoQinData(pageIndex, refresh);
            }
        };
        ll.addView(mPtrlDaKaContent.getView(), LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

        // The records header gets its listener before any month or day callback can fire. The
        // loaders recreate the header only if it is still null.
        headerJiLuView = new KaoQinJiLuHeaderView(this);
        headerJiLuView.setListener(this);
        mPtrlJiLuContent = new PtrlListContent(this) {
            @Override
            protected void getPage(int pageIndex, boolean refresh) {
                getJiLuMonthData(pageIndex,refresh);
            }
        };
        ll.addView(mPtrlJiLuContent.getView(), LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

        // Inflated with a null parent, so the layout parameters passed to addView are the ones
        // that apply.
        header = getLayoutInflater().inflate(R.layout.header_xiashu_kaoqin,null);
        ll.addView(header, LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        mPtrXiaShuScroll = new PtrScrollContent(this,R.layout.panel_kaoqin_xiashu) {
            @Override
            protected void getPage(int pageIndex, boolean refresh) {
                getXiaShuKaoQinData(pageIndex, refresh);
            }
        };
        // Kept so that initView can find the category rows and count labels inside the scroll
        // panel's layout.
        mViewContent = mPtrXiaShuScroll.getView();

        ll.addView(mPtrXiaShuScroll.getView(), LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        return ll;
    }

    /**
     * Binds the tab buttons, list adapters and subordinate panel views, then starts AMap location.
     * It depends on the views built in getContentView.
     */
    @Override
    protected void initView() {
        raDaKa = (RadioButton) findViewById(R.id.btn_daka);
        raWoDe = (RadioButton) findViewById(R.id.btn_wode);
        raXiaShu = (RadioButton) findViewById(R.id.btn_xiashu);
        SyBrokerFunction brokerFunction = SyBrokerFunction.getInstance();
        // Without a function object, or without the sub-attendance permission, the subordinate tab
        // is hidden and the middle button is restyled as the right-hand segment.
        if (brokerFunction == null || !brokerFunction.isSubKaoQinGuangLi()) {
            raXiaShu.setVisibility(View.GONE);
            raWoDe.setBackgroundResource(R.drawable.sel_right);
            raWoDe.setTextColor(getResources().getColorStateList(
                    R.color.titlebar_qq_radio_text_color_selector));
        }
        // Created up front; showDlg still recreates it if it has already been dropped.
        punchClockDialog = new PunchClockDialog(this, R.style.WarningDialog);
        mDaKaAdapter = new KaoQinDaKaAdapter(this);
        mDaKaListView = mPtrlDaKaContent.getListView();
        mDaKaListView.setDivider(null);
        mDaKaListView.setAdapter(mDaKaAdapter);


        mJiLuAdapter = new KaoQinJiLuAdapter(this);
        mJiLuListView = mPtrlJiLuContent.getListView();
        mJiLuListView.setDivider(null);
        mJiLuListView.setAdapter(mJiLuAdapter);

        // In the initial state only the punch panel is visible; the records panel, month header
        // and subordinate panel start hidden.
        mPtrlJiLuContent.getView().setVisibility(View.GONE);
        llLeft = (LinearLayout) header.findViewById(R.id.ll_left);
        llRight = (LinearLayout) header.findViewById(R.id.ll_right);

        tvDate = (TextView) header.findViewById(R.id.tv_data);
        // Must run after tvDate is found, because it writes the current month into that view.
        initCurrentDate();
        llLeft.setOnClickListener(dataSelect);
        llRight.setOnClickListener(dataSelect);

        llNormal = (LinearLayout) mViewContent.findViewById(R.id.ll_normal);
        tvNormalCount = (TextView) mViewContent.findViewById(R.id.tv_normal_count);
        llNormal.setOnClickListener(dataSelect);
        llBeLate = (LinearLayout) mViewContent.findViewById(R.id.ll_beLate);
        tvBeLateCount = (TextView) mViewContent.findViewById(R.id.tv_beLate_count);
        llBeLate.setOnClickListener(dataSelect);
        llLeaveEarly = (LinearLayout) mViewContent.findViewById(R.id.ll_leaveearly);
        tvLeaveEarlyCount = (TextView) mViewContent.findViewById(R.id.tv_leaveearly_count);
        llLeaveEarly.setOnClickListener(dataSelect);

        llLack = (LinearLayout) mViewContent.findViewById(R.id.ll_lack);
        tvLackCount = (TextView) mViewContent.findViewById(R.id.tv_lack_count);
        llLack.setOnClickListener(dataSelect);
        llAbsenteeism = (LinearLayout) mViewContent
                .findViewById(R.id.ll_absenteeism);
        tvAbsenteeismCount = (TextView) mViewContent
                .findViewById(R.id.tv_absenteeism_count);
        llAbsenteeism.setOnClickListener(dataSelect);
        llField = (LinearLayout) mViewContent.findViewById(R.id.ll_field);
        tvFieldCount = (TextView) mViewContent.findViewById(R.id.tv_field_count);
        llField.setOnClickListener(dataSelect);
        llOvertime = (LinearLayout) mViewContent.findViewById(R.id.ll_overtime);
        tvOvertimeCount = (TextView) mViewContent
                .findViewById(R.id.tv_overtime_count);
        llOvertime.setOnClickListener(dataSelect);
        header.setVisibility(View.GONE);
        mPtrXiaShuScroll.getView().setVisibility(View.GONE);
        // One listener serves all three buttons. It ignores which button fired and reads every
        // checked state, so the uncheck event and the check event of a single switch end in the
        // same layout. The punch tab wins if more than one button reads as checked.
        CompoundButton.OnCheckedChangeListener check = new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (raDaKa.isChecked()){
                    mPtrlDaKaContent.getView().setVisibility(View.VISIBLE);
                    mPtrlJiLuContent.getView().setVisibility(View.GONE);
                    header.setVisibility(View.GONE);
                    mPtrXiaShuScroll.getView().setVisibility(View.GONE);
                }else if (raWoDe.isChecked()){
                    mPtrlDaKaContent.getView().setVisibility(View.GONE);
                    mPtrlJiLuContent.getView().setVisibility(View.VISIBLE);
                    header.setVisibility(View.GONE);
                    mPtrXiaShuScroll.getView().setVisibility(View.GONE);
                }else if (raXiaShu.isChecked()){
                    mPtrlDaKaContent.getView().setVisibility(View.GONE);
                    mPtrlJiLuContent.getView().setVisibility(View.GONE);
                    header.setVisibility(View.VISIBLE);
                    mPtrXiaShuScroll.getView().setVisibility(View.VISIBLE);
                }
            }
        };
        raDaKa.setOnCheckedChangeListener(check);
        raWoDe.setOnCheckedChangeListener(check);
        raXiaShu.setOnCheckedChangeListener(check);

        //高德地址
        initGaoDeLocation();
        // Only the AMap client is started here; its fixes feed mSelectedLocation through
        // locationListener.
        startGaoDeLocation();
    }

    /**考勤首页数据, 打卡数据*/
    private void getKaoQinData(int pageIndex, boolean refresh) {
        // Loads the punch configuration; pageIndex is not used, and refresh is passed on to
        // OpenApi. A failed response, or a status other than 1, leaves newAttendenceConfigVm
        // unchanged but still rebinds the panel with null, which shows the single rest row.
        ApiInputParams params = new ApiInputParams();
        if (mLastKaoQinCb != null) {
            mLastKaoQinCb.cancel();
        }
        mLastKaoQinCb = new ApiResponseBase() {
            @Override
            public void onResponse(boolean completed, ApiBaseReturn ret) {
                // Responses whose completed flag is false are ignored and leave the callback in
                // place.
                if (completed) {
                    SyNewAttendenceConfigVm attendenceConfigVm = null;
                    if (ret != null && ret.getStatusCode() == 1) {
                        attendenceConfigVm = ret
                                .fromExtend(SyNewAttendenceConfigVm.class);
                        newAttendenceConfigVm = attendenceConfigVm;
                    }
                    updateDaKaContentView(attendenceConfigVm);
                    // Runs for every completed response, so the pull-to-refresh indicator stops
                    // even when parsing fails.
                    mPtrlDaKaContent.loadComplete();
                    mLastKaoQinCb = null;
                }
            }
        };
        OpenApi.getAttendanceConfig(params, refresh, mLastKaoQinCb);

    }

    //更新打卡状态
    private void updateDaKaContentView(SyNewAttendenceConfigVm vm) {
        // Rebinds the punch header and rows from a configuration. The header is removed before
        // being added again because ListView adds another header on every addHeaderView call; this
        // keeps a single copy.
        if (headerDaKaView == null) {
            headerDaKaView = new KaoQinDaKaHeaderView(this);
        }
        mDaKaListView.removeHeaderView(headerDaKaView.getView());
        headerDaKaView.bindView(vm);
        mDaKaListView.addHeaderView(headerDaKaView.getView());
        if (vm != null) {
            // When on is false, or the config itself is null, the list shows one rest text row
            // instead of records.
            boolean on = vm.isOn();//true有数组false无数组
            if(on){//boolean为true
                int type = vm.getType();//0 固定排班，1 弹性排班
                List<SyAttendanceVm> rl = vm.getRl();
                // Any type other than 0 takes the flexible branch below.
                if(type == 0){//固定排班
                    if(rl != null && rl.size() > 0){
                        // Each record receives the shared address list, the schedule type and the
                        // latest fix. isKaoQinFanWei, checkLock and onDaKaRespon read these from
                        // the record rather than from the activity.
                        for(int i=0; i<rl.size(); i++){
                            SyAttendanceVm attendanceVm = rl.get(i);
                            attendanceVm.setAa(vm.getAa());
                            attendanceVm.setType(vm.getType());
                            attendanceVm.setLocation(mSelectedLocation);
                        }
                        mDaKaAdapter.clearList();
                        mDaKaAdapter.addVmList(rl);
                    }else{
                        mDaKaAdapter.clearList();
                        mDaKaAdapter.addStringList("休息");
                    }


                }else{//弹性排班
                    // Flexible schedules get one extra blank record carrying only addresses, type
                    // and location. Like every row of a flexible schedule, tapping it goes through
                    // the ty 1 branch of onDaKaRespon, which sends no schedule id.
                    SyAttendanceVm lastVm = new SyAttendanceVm();
                    lastVm.setAa(vm.getAa());
                    lastVm.setType(vm.getType());
                    lastVm.setLocation(mSelectedLocation);
                    if (rl !=null && rl.size() >0){
                        // Appended at index rl.size(), after the last existing record, and then
                        // stamped by the loop together with the rest.
                        rl.add(rl.size(),lastVm);
                        for (SyAttendanceVm attendanceVm : rl){
                            attendanceVm.setAa(vm.getAa());
                            attendanceVm.setType(vm.getType());
                            attendanceVm.setLocation(mSelectedLocation);
                        }
                        mDaKaAdapter.clearList();
                        mDaKaAdapter.addVmList(rl);
                    }else {
                        List<SyAttendanceVm> list = new ArrayList<SyAttendanceVm>();
                        list.add(lastVm);
                        // Stored back into the config so that updataLocationChange, which reads
                        // getRl, also updates the location of this lone entry.
                        vm.setRl(list);
                        mDaKaAdapter.clearList();
                        mDaKaAdapter.addVmList(list);
                    }
                }

            }else{
                mDaKaAdapter.clearList();
                mDaKaAdapter.addStringList("休息");
            }

            mDaKaAdapter.notifyDataSetChanged();
Log.e("TAG","完成数据");
        } else {
            mDaKaAdapter.clearList();
            mDaKaAdapter.addStringList("休息");
            mDaKaAdapter.notifyDataSetChanged();
        }

    }
    /**
     * Called after each location fix. It rebinds the header, stamps mSelectedLocation onto the
     * config's records and hands them to the adapter. It changes the rows only when on is true and
     * the list is non-empty, so rest rows stay as they are.
     */
    private void updataLocationChange(SyNewAttendenceConfigVm vm) {
        if (headerDaKaView == null) {
            headerDaKaView = new KaoQinDaKaHeaderView(this);
        }
        mDaKaListView.removeHeaderView(headerDaKaView.getView());
        headerDaKaView.bindView(vm);
        mDaKaListView.addHeaderView(headerDaKaView.getView());
        if (vm != null) {
            boolean on = vm.isOn();//true有数组false无数组
            List<SyAttendanceVm> rl = vm.getRl();
            if(on && rl !=null && rl.size() >0){
                for (SyAttendanceVm attendanceVm : rl){
                    attendanceVm.setAa(vm.getAa());
                    attendanceVm.setType(vm.getType());
                    attendanceVm.setLocation(mSelectedLocation);
                }
                mDaKaAdapter.addVmList(rl);
                mDaKaAdapter.notifyDataSetChanged();
            }
        }
    }
    //打卡提示dlg
    private  void showSpeedDlg(){
        // Skipped when the activity is finishing or destroyed, when a dialog is already open, or
        // when the punch tab is not selected, so there is at most one loading dialog at a time.
        if (isFinishing() || isDestroy()) return;
        if (syMessageDialog != null) return;
        if (raDaKa.isChecked()){
            syMessageDialog =  SyDialogHelper.showLoadingDlg(this, "正在为您打卡...");
        }
    }
    /**
     * Nulling the field lets the next punch-start broadcast open a new dialog.
     */
    private void closeSpeedDlg(){
        if (syMessageDialog != null) {
            syMessageDialog.dismiss();
            syMessageDialog = null;
        }
    }

    //是否在范围内
    private boolean isKaoQinFanWei(SyAttendanceVm vm) {
        // Geofence test: returns true at the first configured address whose radius de is at least
        // the distance from the record's location to that address. GetDistance takes longitude
        // before latitude for both points, and de is compared in whatever unit it returns.
        // Example: with de 200, a computed distance of 150.3 gives true, while 250.0 moves on to
        // the next address. A null record, a null location or an empty address list gives false.
        boolean b = false;
        if (vm == null) {
            b = false;
        } else {
           if (vm.getLocation() == null){
               b =false;
           }else {
               List<SyAttendanceAddressVm> ad = vm.getAa();
               if (ad != null && ad.size() > 0) {
                   LocationInfo indo = vm.getLocation();
                   for (int i = 0; i < ad.size(); i++) {
                       SyAttendanceAddressVm adressVm = ad.get(i);
                       double La = adressVm.getLa();
                       double Lo = adressVm.getLo();
                       int de = adressVm.getDe();
                       double distance = Distance.GetDistance(indo.getLongitude(), indo.getLatitude(), Lo, La);
                       if (de >= distance) {
                           return true;
                       }
                   }
               }
           }
        }

        return b;
    }

    //检查状态
    private void checkLock(int pt, SyAttendanceVm mAttendanceVm) {
        // Decides how a tap on a record proceeds, using tp, the schedule times and the geofence.
        // pt passes through unchanged: 0 from onDaKaRespon, 1 from onRefeshDaKaRespon. The outcome
        // is either a direct punch through postPunchLock or PunchClockDialog with one of five
        // types: 0 (late, in range), 1 (late, out of range), 2 (early, in range), 3 (early, out of
        // range) or 4 (on time, out of range).
        if (this == null)
            return;
        if (isFinishing() || isDestroy()) {
            return;
        }

        if (mAttendanceVm.getLocation() == null){
            UiHelper.showToast(this, "正在获取定位信息，请稍后...");
        }else {
            LocationInfo indo = mAttendanceVm.getLocation();
            Date tw = mAttendanceVm.getTw();
            Date ow = mAttendanceVm.getOw();
            // A tp of 0 is the start-of-work punch, compared with tw; any other tp is the
            // end-of-work punch, compared with ow. So tw must be non-null for tp 0, and ow for
            // every other tp.
            int tp = mAttendanceVm.getTp();

            Calendar calendarToday = Calendar.getInstance();
            if (indo != null) {
                if (tp == 0) {//早打卡
                    long milliseconds = calendarToday.getTimeInMillis() - tw.getTime();
                    // Integer division truncates to whole minutes, so late means at least 2
                    // minutes past tw. With tw at 09:00:00, a tap at 09:01:59 is 119999 ms, which
                    // is 1 minute and still on time; at 09:02:00 it is 2 minutes and counts as
                    // late. Taps before tw give a negative value and count as on time.
                    long minute = milliseconds / (1000 * 60);
                    if (minute > 1) {//超过晚了1分钟迟到
                        if (isKaoQinFanWei(mAttendanceVm)) {
                            showDlg(0, pt, mAttendanceVm);//在范围内，晚了
                        } else {//不在范围内，晚了
                            showDlg(1, pt, mAttendanceVm);
                        }
                    } else {//没到时间
                        if (isKaoQinFanWei(mAttendanceVm)) {//在范围内，没到时间
                          postPunchLock(pt, mAttendanceVm);
                        } else {//不在范围内
                            showDlg(4, pt, mAttendanceVm);
                        }
                    }
                } else {//晚打卡
                    // compareTo is negative only while now is strictly before ow, which counts as
                    // leaving early; from ow onward the punch is treated as on time.
                    int comResult = calendarToday.getTime().compareTo(ow);//Date比较
                    if (comResult < 0) {//早退
                        if (isKaoQinFanWei(mAttendanceVm)) {//在范围内，早退
                            showDlg(2, pt, mAttendanceVm);
                        } else {//不在范围内，早退
                            showDlg(3, pt, mAttendanceVm);
                        }
                    } else {
                        if (isKaoQinFanWei(mAttendanceVm)) {//在范围内，已到时间
                           postPunchLock(pt, mAttendanceVm);
                        } else {//不在范围内
                            showDlg(4, pt, mAttendanceVm);
                        }
                    }
                }
            } else {
                UiHelper.showToast(this, "正在获取定位信息，请稍后...");
            }
        }

    }

    /**
     * Reconfigures the single punch dialog for case type and punch kind pt, then shows it 500 ms
     * later through the handler. The isDestroy check matters because recoveryRes sets the handler
     * to null.
     */
    private void showDlg(int type, int pt, SyAttendanceVm mAttendanceVm) {
        if (isFinishing() || isDestroy()) return;
        if (punchClockDialog == null) {
            punchClockDialog = new PunchClockDialog(this, R.style.WarningDialog);
        }
        if (punchClockDialog.isShowing()) {
            punchClockDialog.dismiss();
        }
        punchClockDialog.setAttendanceVm(mAttendanceVm);
        // The image view is recycled before the new case is bound, as onActivityResult also does
        // before each setPhone.
        punchClockDialog.recycleImageView();
        punchClockDialog.updateView(type, pt);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                punchClockDialog.show();
            }
        }, 500);
    }

    /**
     * Builds a fixed-schedule punch task (ty 0) from the record's id, its la/lo coordinates, its
     * address ta and the current fix, with no remark, no photo and no upload, then runs it in the
     * background. No callback is passed; the screen reacts through the broadcasts handled in
     * registBroadcast.
     */
    private void postPunchLock(int pt, SyAttendanceVm mAttendanceVm) {
        if (mAttendanceVm == null) return;
        if (mAttendanceVm.getLocation() == null) {
            UiHelper.showToast(this, "正在获取定位信息，请稍后...");
        } else {
            KaoQinTask task = new KaoQinTask();
            task.setKaoQinId(mAttendanceVm.getId());
            task.setPt(pt);
            task.setTy(0);
            task.setLocation(mAttendanceVm.getLocation());
            task.setLa(mAttendanceVm.getLa());
            task.setLo(mAttendanceVm.getLo());
            task.setAddr(mAttendanceVm.getTa());
            task.setRe(null);
            task.setPhone(null);
            task.setUploadPicture(false);
            // The device MAC comes from getMac, with getMacAddress as the fallback, lowercased
            // only when non-empty; pc can still end up empty.
            String mac = StringUtils.getMac();
            if (StringUtils.isEmpty(mac)) {
                mac = StringUtils.getMacAddress();
                if (!StringUtils.isEmpty(mac)) {
                    mac = mac.toLowerCase();
                }
            }
            task.setPc(mac);
            KaoQinTask.doBackground(task);
        }
    }

    /**
     * 按月获取有考勤记录的日期
     */
    private void getJiLuMonthData(int pageIndex, boolean refresh) {
        // Requests the dates that have records in the month shown by the calendar header. It sends
        // year Y and the header's month M unchanged; getTodayRecord treats that month as 1-based.
        // pageIndex is ignored. Called from the records panel's pull-to-refresh and from
        // onMonthDayNetRespon.
        ApiInputParams params = new ApiInputParams();
        if (headerJiLuView == null) {
            headerJiLuView = new KaoQinJiLuHeaderView(this);
            headerJiLuView.setListener(this);
        }
        CalendarDate calendarDate = headerJiLuView.getCurremtCalendarDate();
        params.put("Y", calendarDate.getYear());
        params.put("M", calendarDate.getMonth());
        if (mLastJiLuMonthCb != null) {
            mLastJiLuMonthCb.cancel();
        }
        mLastJiLuMonthCb = new ApiResponseBase() {
            @Override
            public void onResponse(boolean completed, ApiBaseReturn ret) {
                if (completed) {
                    if (ret != null && ret.getStatusCode() == 1) {
                        SyAttendanceDateVm[] dateVms = ret
                                .fromExtend(SyAttendanceDateVm[].class);
                        mDateVms = dateVms;
                    }
                    // The view is rebound even on failure, using whatever mDateVms and mRecordVm
                    // already hold.
                    updateJiLuContentView();
                    mPtrlJiLuContent.loadComplete();
                    mLastJiLuMonthCb = null;
                }
            }
        };
        OpenApi.getMonthAttendanceDatad(params, refresh, mLastJiLuMonthCb);
    }

    //获取某一天的考勤记录
    private void getTodayRecord() {
        // Fetches the record of the day selected in the header. CalendarDate months are 1-based
        // and Calendar months are 0-based, so 2024/3/5 becomes set(2024, 2, 5) and is sent as
        // 2024-03-05. The time-of-day fields keep the current time, which sdf drops.
        Calendar calendat = Calendar.getInstance();
        if (this.headerJiLuView == null) {
            headerJiLuView = new KaoQinJiLuHeaderView(this);
            headerJiLuView.setListener(this);
        }
        CalendarDate currentDate = headerJiLuView.getCurremtCalendarDate();
        calendat.set(currentDate.getYear(), currentDate.getMonth() - 1, currentDate.getDay());
        ApiInputParams params = new ApiInputParams();
        params.put("Date", sdf.format((calendat.getTime())));

        if (mLastJiLuDayCb != null) {
            mLastJiLuDayCb.cancel();
        }
        mLastJiLuDayCb = new ApiResponseBase() {
            @Override
            public void onResponse(boolean completed, ApiBaseReturn ret) {
                if (completed) {
                    if (ret != null && ret.getStatusCode() == 1) {
                        SyNewAttendanceRecordVm recordVm = ret
                                .fromExtend(SyNewAttendanceRecordVm.class);
                        mRecordVm = recordVm;
                    }
                    updateJiLuContentView();
                    mLastJiLuDayCb = null;
                }
            }
        };
        // This request is not tied to the pull-to-refresh container, so refresh is always true and
        // no loadComplete follows it.
        OpenApi.getDayAttendanceCard(params, true, mLastJiLuDayCb);
    }

    //更新考勤记录
    private void updateJiLuContentView() {
        // Shared by the month and day callbacks, so it redraws from both cached results. It
        // re-adds the header once and marks days only when the month list is non-empty. It fills
        // the list from the al records of mRecordVm, or shows a single no-record row when the
        // record or its list is empty.
        if (this.headerJiLuView == null) {
            headerJiLuView = new KaoQinJiLuHeaderView(this);
            headerJiLuView.setListener(this);
        }
        mJiLuListView.removeHeaderView(headerJiLuView.getView());
        mJiLuListView.addHeaderView(headerJiLuView.getView());

        if (mDateVms != null && mDateVms.length > 0) {
            headerJiLuView.initMarkData(mDateVms);
        }

        if (mRecordVm != null) {
            headerJiLuView.setRrcordView(mRecordVm);
            List<SyAttendanceVm> list = mRecordVm.getAl();
            mJiLuAdapter.clearList();
            if (list != null && list.size() > 0) {
                mJiLuAdapter.addVmList(list);
            } else {
                mJiLuAdapter.addStringList("没有考勤记录");
            }
            mJiLuAdapter.notifyDataSetChanged();
        } else {
            headerJiLuView.setRrcordView(null);
            mJiLuAdapter.clearList();
            mJiLuAdapter.addStringList("没有考勤记录");
            mJiLuAdapter.notifyDataSetChanged();
        }
    }

    /************
     * 下属start
     * *********
     */
    private LinearLayout llNormal, llBeLate, llLeaveEarly, llLack,
            llAbsenteeism, llField, llOvertime;
    private TextView tvNormalCount, tvBeLateCount, tvLeaveEarlyCount,
    tvLackCount, tvAbsenteeismCount, tvFieldCount, tvOvertimeCount;
    private ApiResponseBase mLastXiaShuCb;


    /**
     * Sets currentDate to now and writes it as year.month with a two-digit month. Indices 0 to 8
     * (January to September) get a leading 0, so index 2 shows 2024.03 and index 10 shows 2024.11.
     */
    private void initCurrentDate() {
        currentDate = Calendar.getInstance();
        int year = currentDate.get(Calendar.YEAR);
        int month = currentDate.get(Calendar.MONTH);
        if (month <= 8) {
            tvDate.setText(String.valueOf(year) + ".0"
                    + String.valueOf(month + 1));
        } else {
            tvDate.setText(String.valueOf(year) + "."
                    + String.valueOf(month + 1));

        }
    }

    /**
     * 获取考勤下属数据
     */
    private void getXiaShuKaoQinData(int pageIndex, boolean refresh) {
        // Loads the subordinate counts for currentDate, with Y as the year and M as the 1-based
        // month; December 2023 sends Y 2023 and M 12. pageIndex is ignored, and a failed response
        // shows 0 in every count.
        ApiInputParams params = new ApiInputParams();
        params.put("Y", currentDate.get(Calendar.YEAR));
        params.put("M", currentDate.get(Calendar.MONTH) + 1);

        if (mLastXiaShuCb != null) {
            mLastXiaShuCb.cancel();
        }
        mLastXiaShuCb = new ApiResponseBase() {
            @Override
            public void onResponse(boolean completed, ApiBaseReturn ret) {
                if (completed) {
                    SySubAttendanceStatLiteVm statLiteVm = null;
                    if (ret != null && ret.getStatusCode() == 1) {
                        statLiteVm = ret
                                .fromExtend(SySubAttendanceStatLiteVm.class);
                    }
                    updataXiaShuKaoQinView(statLiteVm);
                    mPtrXiaShuScroll.loadComplete();
                    mLastXiaShuCb = null;
                }
            }
        };
        OpenApi.getSubAttendanceStat(params, refresh, mLastXiaShuCb);

    }

    /**
     * Writes the seven category counts, each followed by the person-count suffix. A null result
     * writes 0 to all seven, so counts from a previous month do not stay on screen.
     */
    private void updataXiaShuKaoQinView(SySubAttendanceStatLiteVm statLiteVm) {
        if (statLiteVm != null) {
            tvNormalCount.setText(String.valueOf(statLiteVm.getNormal()) + "人");
            tvBeLateCount.setText(String.valueOf(statLiteVm.getBeLate()) + "人");
            tvLeaveEarlyCount.setText(String.valueOf(statLiteVm.getLeaveEarly()) + "人");
            tvLackCount.setText(String.valueOf(statLiteVm.getLack()) + "人");
            tvAbsenteeismCount.setText(String.valueOf(statLiteVm.getAbsenteeism()) + "人");
            tvFieldCount.setText(String.valueOf(statLiteVm.getField()) + "人");
            tvOvertimeCount.setText(String.valueOf(statLiteVm.getOvertime()) + "人");
        } else {
            tvNormalCount.setText(String.valueOf(0) + "人");
            tvBeLateCount.setText(String.valueOf(0) + "人");
            tvLeaveEarlyCount.setText(String.valueOf(0) + "人");
            tvLackCount.setText(String.valueOf(0) + "人");
            tvAbsenteeismCount.setText(String.valueOf(0) + "人");
            tvFieldCount.setText(String.valueOf(0) + "人");
            tvOvertimeCount.setText(String.valueOf(0) + "人");
        }

    }

    /**
     * Formats the label the same way as initCurrentDate. dataSelect passes currentDate itself, so
     * the assignment keeps the same object and only the label changes.
     */
    private void refreshCurrentDate(Calendar calendar) {
        this.currentDate = calendar;
        int year = currentDate.get(Calendar.YEAR);
        int month = currentDate.get(Calendar.MONTH);
        if (month <= 8) {
            tvDate.setText(String.valueOf(year) + ".0"
                    + String.valueOf(month + 1));
        } else {
            tvDate.setText(String.valueOf(year) + "."
                    + String.valueOf(month + 1));

        }
    }

    /**
     * Created once in registBroadcast and cleared by unregistBroadcast.
     */
    private BroadcastReceiver mReceiver;

    //注册广播
    private void registBroadcast() {
        // Listens for four actions: a location fix, punch success, punch failure and punch start.
        // Success closes the loading dialog and reloads page 1 of the punch configuration so the
        // rows show the new state. Failure only closes the dialog, and punch start opens it.
        if (mReceiver == null) {
            mReceiver = new BroadcastReceiver() {

                @Override
                public void onReceive(Context context, Intent intent) {

                    String act = intent.getAction();
                    //获取定位信息
                    if (BrokerBroadcast.ACTION_KAOQIN_LOCATION.equals(act)) {
                        // The extras bundle is read without a null check, so location broadcasts
                        // must carry extras; the instanceof test also rejects a null value.
                        Object obj = intent.getExtras().get(BrokerBroadcast.BUNDLE_TASK);
                        if (obj != null && obj instanceof LocationInfo) {
                            LocationInfo info = (LocationInfo) obj;
                            if (info != null) {
                                mSelectedLocation = info;
                                // Like the location listeners, this rebinds the punch rows against
                                // the last loaded configuration using the new location.
                                updataLocationChange(newAttendenceConfigVm);
                            }
                        }
                    } else if (BrokerBroadcast.ACTION_KAOQIN_DAKA_SUCCESS.equals(act)){
                        //定位打卡成功,刷新数据
                        closeSpeedDlg();
                        getKaoQinData(1,true);
                    } else if (BrokerBroadcast.ACTION_KAOQIN_DAKA_FAIL.equals(act)){
                        //打卡失败,关闭
                        closeSpeedDlg();
                    }else if (BrokerBroadcast.ACTION_KAOQIN_DAKA.equals(act)){
                        //打卡
                        showSpeedDlg();
                    }
                }
            };
        }
        BrokerBroadcast.registBroadcastReceiver(new String[] {
               BrokerBroadcast.ACTION_KAOQIN_LOCATION,
                BrokerBroadcast.ACTION_KAOQIN_DAKA_SUCCESS,
                BrokerBroadcast.ACTION_KAOQIN_DAKA_FAIL,
                BrokerBroadcast.ACTION_KAOQIN_DAKA,
        }, mReceiver);
    }

    //解除广播
    private void unregistBroadcast() {
        // Nulling the receiver makes a second call do nothing.
        if (mReceiver != null) {
            BrokerBroadcast.unregistBroadcastReceiver(mReceiver);
            mReceiver = null;
        }
    }

    //腾讯定位回调
    private TencentLocationListener locListener = new TencentLocationListener() {

        // Tencent fixes share the maxLocationSuccess budget with the AMap listener. Each
        // successful fix decrements it, and fixes are stored while it stays above 0. The fix that
        // brings it to 0 or below stops updates without being stored. An error or a null location
        // clears mSelectedLocation, so records stamped afterwards carry no location and their taps
        // show the waiting toast.
        @Override
        public void onLocationChanged(TencentLocation location, int error, String reason) {
            if (error == TencentLocation.ERROR_OK) {
                if (location != null) {
                    maxLocationSuccess--;//剩余定位次数
                    if (maxLocationSuccess <=0){
                        TencentLocationManager locationManager =  TencentLocationManager.getInstance(KaoQinActivity1.this);
                        locationManager.stopIndoorLocation();
                        locationManager.removeUpdates(locListener);
                    }else {
                        mSelectedLocation = new LocationInfo();
                        mSelectedLocation.setAddress(location.getAddress());
                        mSelectedLocation.setName(location.getName());
                        mSelectedLocation.setLatitude(location.getLatitude());
                        mSelectedLocation.setLongitude(location.getLongitude());
                        updataLocationChange(newAttendenceConfigVm);
                    }

                } else {
                    mSelectedLocation = null;
                }
            } else {
                mSelectedLocation = null;
                if (StringUtils.isEmpty(reason)) {
                    UiHelper.showToast(KaoQinActivity1.this, "定位失败");
                } else {
                    UiHelper.showToast(KaoQinActivity1.this, reason);
                }
            }
        }

        @Override
        public void onStatusUpdate(String name, int status, String desc) {

        }
    };
    //腾讯地址
    private void tencentLocation() {
        // Requests Tencent fixes in GCJ-02 coordinates every 5 seconds, with GPS and cached fixes
        // allowed. locListener is removed before the request, so calling this again does not
        // register it twice.
        TencentLocationManager locationManager = TencentLocationManager.getInstance(this);
        // 设置定位单位为GCJ-02坐标
        locationManager.setCoordinateType(TencentLocationManager.COORDINATE_TYPE_GCJ02);
        TencentLocationRequest request = TencentLocationRequest.create();
        request.setAllowCache(true);
        request.setRequestLevel(1);
        request.setInterval(5 * 1000);
        request.setAllowGPS(true);

        locationManager.removeUpdates(locListener);
        // 开启室内定位
        locationManager.startIndoorLocation();
        locationManager.requestLocationUpdates(request, locListener);
    }

    /*****************
     *start高德地址
     ****************/
    private AMapLocationClient locationClient = null;
    private AMapLocationClientOption locationOption = null;
    //定位初始化
    private void initGaoDeLocation(){
        // Must run before startGaoDeLocation and stopGaoDeLocation, which use locationClient
        // without a null check.
        locationClient = new AMapLocationClient(getApplicationContext());
        locationOption = getDefaultOption();
        locationClient.setLocationOption(locationOption);
        locationClient.setLocationListener(locationListener);
    }

    //参数默认
    private AMapLocationClientOption getDefaultOption(){
        // Continuous high-accuracy location every 2 seconds with reverse-geocoded addresses, which
        // locationListener copies into LocationInfo through getAddress and getAoiName. The
        // protocol setter is called on the class rather than on mOption.
        AMapLocationClientOption mOption = new AMapLocationClientOption();
        mOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);//可选，设置定位模式，可选的模式有高精度、仅设备、仅网络。默认为高精度模式
        mOption.setGpsFirst(false);//可选，设置是否gps优先，只在高精度模式下有效。默认关闭
        mOption.setHttpTimeOut(30000);//可选，设置网络请求超时时间。默认为30秒。在仅设备模式下无效
        mOption.setInterval(2000);//可选，设置定位间隔。默认为2秒
        mOption.setNeedAddress(true);//可选，设置是否返回逆地理地址信息。默认是true
        mOption.setOnceLocation(false);//可选，设置是否单次定位。默认是false
        mOption.setOnceLocationLatest(false);//可选，设置是否等待wifi刷新，默认为false.如果设置为true,会自动变为单次定位，持续定位时不要使用
        AMapLocationClientOption.setLocationProtocol(AMapLocationClientOption.AMapLocationProtocol.HTTP);//可选， 设置网络请求的协议。可选HTTP或者HTTPS。默认为HTTP
        mOption.setSensorEnable(false);//可选，设置是否使用传感器。默认是false
        mOption.setWifiScan(true); //可选，设置是否开启wifi扫描。默认为true，如果设置为false会同时停止主动刷新，停止以后完全依赖于系统刷新，定位位置可能存在误差
        mOption.setLocationCacheEnable(true); //可选，设置是否使用缓存定位，默认为true
        return mOption;
    }
    /**
     * Shared countdown for both location listeners. Starting at 4, at most three successful fixes
     * are stored in total: fixes 1 to 3 each refresh the rows, and fix 4 stops the provider that
     * delivered it. The counter stays at or below 0 afterwards, so any later fix also stops its
     * provider without being stored.
     */
    private int maxLocationSuccess = 4;
    //定位回调
    private AMapLocationListener locationListener = new AMapLocationListener() {
        // Uses the same countdown as locListener, but takes AMap's AOI name as the location name.
        // Failures appear as a multi-line toast with code, message and detail; unlike the Tencent
        // path, they leave mSelectedLocation untouched.
        @Override
        public void onLocationChanged(AMapLocation location) {
            if (null != location) {
                StringBuffer sb = new StringBuffer();
                //errCode等于0代表定位成功，其他的为定位失败
                if(location.getErrorCode() == 0){
                    maxLocationSuccess--;//剩余定位次数
                    if (maxLocationSuccess <=0){
                        stopGaoDeLocation();
                    }else {
                        mSelectedLocation = new LocationInfo();
                        mSelectedLocation.setAddress(location.getAddress());
                        mSelectedLocation.setName(location.getAoiName());
                        mSelectedLocation.setLatitude(location.getLatitude());
                        mSelectedLocation.setLongitude(location.getLongitude());
                        updataLocationChange(newAttendenceConfigVm);
                    }
                } else {
                    //定位失败
                    sb.append("定位失败" + "\n");
                    sb.append("错误码:" + location.getErrorCode() + "\n");
                    sb.append("错误信息:" + location.getErrorInfo() + "\n");
                    sb.append("错误描述:" + location.getLocationDetail() + "\n");

                    ToastUtil.showToast(KaoQinActivity1.this, sb.toString());
                }
            } else {
                ToastUtil.showToast(KaoQinActivity1.this, "定位失败AMapLocation is null");
            }
        }
    };

    /**
     * 开始定位
     */
    private void startGaoDeLocation(){
        // 设置定位参数
        locationClient.setLocationOption(locationOption);
        // 启动定位
        locationClient.startLocation();
    }
    //停止定位
    private void stopGaoDeLocation(){
        // Reached from locationListener once the fix budget is used up. initView is the only
        // caller of startGaoDeLocation, so location stays stopped afterwards.
        locationClient.stopLocation();
    }

    /**
     * Both fields are nulled, so a second call does nothing.
     */
    private void destroyGaoDeLocation(){
        if (null != locationClient) {
        /**
         * 如果AMapLocationClient是在当前Activity实例化的，
         * 在Activity的onDestroy中一定要执行AMapLocationClient的onDestroy
         */
            locationClient.onDestroy();
            locationClient = null;
            locationOption = null;
        }
    }
    /*******************************end  高德地址*********************************/

    private boolean isThumb;
    /**
     * Set by onBeforeTakePhoto before the camera starts and read in onActivityResult. isThumb
     * selects the thumbnail path, and hdFile is the full-size target file, which the saved
     * thumbnail replaces in the thumbnail case.
     */
    private File hdFile;

    @Override
    public void onBeforeTakePhoto(boolean isThumb, File hdFile) {
        this.isThumb = isThumb;
        this.hdFile = hdFile;
    }

    /**
     * Latest fix from either provider or from a location broadcast. It is copied onto records when
     * the punch rows are bound, and it is null until the first fix arrives.
     */
    private LocationInfo mSelectedLocation;

    /**
     * Only successful take-photo results are handled. Each path that obtains a file recycles the
     * dialog's image view first and then hands the file over through setPhone.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (requestCode == UiHelper.REQUEST_CODE_TAKE_PHOTO) {
            if (resultCode == RESULT_OK) {
                // In thumbnail mode, a file behind the returned Uri is used as it is. Otherwise
                // the bitmap in the data extra is saved under a name made of Sy, the current time
                // in milliseconds and .jpg.
                if (isThumb) {
                    Uri uri = data.getData();

                    if (uri != null) {
                        File photo = new File(uri.getPath());
                        if (photo.exists()) {
                            if (punchClockDialog != null) {
                                punchClockDialog.recycleImageView();
                                punchClockDialog.setPhone(photo);
                            }
                            return;
                        }

                    }
                    Bitmap bmp = null;
                    Bundle bundle = data.getExtras();
                    if (bundle != null) {
                        bmp = (Bitmap) bundle.get("data");
                    }

                    if (bmp != null) {
                        try {
                            hdFile = ImageUtils.saveImage(this, "Sy"
                                            + String.valueOf(System.currentTimeMillis())
                                            + ".jpg", bmp);
                            if (punchClockDialog != null) {
                                punchClockDialog.recycleImageView();
                                punchClockDialog.setPhone(hdFile);
                            }
                        } catch (IOException e) {
                            // A save failure is only logged; no toast appears and the dialog keeps
                            // its previous image.
                            e.printStackTrace();
                        }
                    } else {
                        UiHelper.showToast(this, "拍照失败", R.drawable.error);
                    }
                } else {
                    // Full-size mode depends on the camera having written hdFile; the path is then
                    // passed to ImageUtils.scanPhoto.
                    if (hdFile != null && hdFile.exists()) {
                        if (punchClockDialog != null) {
                            punchClockDialog.recycleImageView();
                            punchClockDialog.setPhone(hdFile);
                        }
                        ImageUtils.scanPhoto(this, hdFile.toString());
                    } else {
                        UiHelper.showToast(this, "拍照失败", R.drawable.error);
                    }
                }
            }
        }
    }

    /**
     * 打卡响应
     */

    @Override
    public void onDaKaRespon(SyAttendanceVm vm, View view) {
        // Handles a punch tap on a row; without a location on the record it only shows the waiting
        // toast. Otherwise the adapter's punch flag and the view's clickability are turned off for
        // 1.5 s. Fixed schedules then go through checkLock with pt 0. Flexible ones send a ty 1
        // task at once, with no schedule id and no time or geofence check.
        if (vm == null) return;
        if (vm.getLocation() == null){
            UiHelper.showToast(this, "正在获取定位信息，请稍后...");
        }else {
            mDaKaAdapter.setDaClick(false);//不能点击
            view.setClickable(false);
            view.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // recoveryRes may have dropped the adapter before this runs, hence the null
                    // check; the view is re-enabled either way.
                    if (mDaKaAdapter != null) mDaKaAdapter.setDaClick(true);
                    view.setClickable(true);
                }
            }, 1500);


            if (vm.getType() == 0) {//固定排班
                checkLock(0, vm);
            } else {//弹性排班
                KaoQinTask task = new KaoQinTask();
                task.setKaoQinId(null);
                task.setPt(0);
                task.setTy(1);
                task.setLocation(vm.getLocation());
                task.setRe(null);
                task.setPhone(null);
                task.setUploadPicture(false);
                String mac = StringUtils.getMac();
                if (StringUtils.isEmpty(mac)) {
                    mac = StringUtils.getMacAddress();
                    if (!StringUtils.isEmpty(mac)) {
                        mac = mac.toLowerCase();
                    }
                }
                task.setPc(mac);
                KaoQinTask.doBackground(task);
            }

        }

    }

    /****
     * 刷新定位
     */
    @Override
    public void onRefeshDaKaRespon(SyAttendanceVm vm, View view) {
        // Applies the same 1.5 s lock, this time on the adapter's refresh flag and the view, then
        // runs checkLock with pt 1 whatever the schedule type. The flexible branch of onDaKaRespon
        // is therefore not used here.
        if (vm == null) return;
        if (vm.getLocation() == null){
            UiHelper.showToast(this, "正在获取定位信息，请稍后...");
        }else {
            mDaKaAdapter.setRefeshClick(false);//不能点击
            view.setClickable(false);
            view.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mDaKaAdapter != null) mDaKaAdapter.setRefeshClick(true);
                    view.setClickable(true);
                }
            }, 1500);
            checkLock(1, vm);
        }
    }

    /******************
     * 考勤记录回调 start
     ****************/
    @Override
    public void onMonthDayNetRespon(CalendarDate currentDate) {
        // Header callback for a month change. The argument is unused because getJiLuMonthData
        // reads the header's current date itself, and page 1 with refresh forces a new request.
        getJiLuMonthData(1, true);
    }
    @Override
    public void onTodayNetRespon(CalendarDate currentDate) {
        // Header callback for a day selection. It loads that day's record, which
        // updateJiLuContentView then combines with the cached month marks.
        getTodayRecord();
    }
}
