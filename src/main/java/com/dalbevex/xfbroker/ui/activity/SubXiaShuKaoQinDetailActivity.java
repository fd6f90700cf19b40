/*
 * Shows one subordinate's attendance as a month calendar header above a list of one day's punch
 * records. The header reports month changes through onMonthDayNetRespon and day selection through
 * onTodayNetRespon. These call getJiLuMonthData and getTodayRecord, which read the header's
 * current date, query OpenApi and store the result in mDateVms or mRecordVm. Both responses end in
 * updateJiLuContentView, which redraws the header marks and the record list from those two fields.
 * Each request kind keeps its pending callback in a field, so a new request cancels the older one.
 */
package com.dalbevex.xfbroker.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.ldf.calendar.model.CalendarDate;
import com.ldf.calendar.view.MonthPager;
import com.dalbevex.api.ApiBaseReturn;
import com.dalbevex.api.ApiInputParams;
import com.dalbevex.api.OpenApi;
import com.dalbevex.xfbroker.R;
import com.dalbevex.xfbroker.api.ApiResponseBase;
import com.dalbevex.xfbroker.bean.SyAttendanceDateVm;
import com.dalbevex.xfbroker.bean.SyAttendanceVm;
import com.dalbevex.xfbroker.bean.SyNewAttendanceRecordVm;
import com.dalbevex.xfbroker.ui.adapter.KaoQinJiLuAdapter;
import com.dalbevex.xfbroker.ui.view.KaoQinJiLuHeaderView;
import com.dalbevex.xfbroker.ui.view.PtrlListContent;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

public class SubXiaShuKaoQinDetailActivity extends BaseBackActivity implements KaoQinJiLuHeaderView.OnKaoQinJiLuDataListener {
    private PtrlListContent mPtrlContent;
    private ListView mJiLuListView;
    private KaoQinJiLuAdapter mJiLuAdapter;
    private KaoQinJiLuHeaderView headerJiLuView;

    /**
     * Callback of the pending month request, set to null once its completed response has been
     * handled. A new month request cancels it first.
     */
    private ApiResponseBase mLastJiLuMonthCb;
    /**
     * Plays the same role as mLastJiLuMonthCb, but for the single-day record request.
     */
    private ApiResponseBase mLastJiLuDayCb;


    /**
     * Holds the latest month data used for the calendar marks. A failed month response leaves it
     * unchanged.
     */
    private SyAttendanceDateVm[] mDateVms;
    /**
     * Holds the latest day record. A failed day response keeps the previous value.
     */
    private SyNewAttendanceRecordVm mRecordVm;

    private String id;
    private int  mYear;
    private int  mMonth;


    /**
     * Formats the day request's Date parameter as a four-digit year, then a two-digit month and a
     * two-digit day.
     */
    private static SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

    public static void show(Context context, String id, int year, int month) {
        Intent intent = new Intent(context, SubXiaShuKaoQinDetailActivity.class);
        // The key here is "Id", unlike the lowercase "id" used by SubSpecificKaoQinActivity.
        // onCreate reads the same "Id".
        intent.putExtra("Id", id);
        intent.putExtra("Year", year);
        intent.putExtra("Month", month);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Intent intent = getIntent();
        id = intent.getStringExtra("Id");
        mYear = intent.getIntExtra("Year", 2017);
        mMonth = intent.getIntExtra("Month", 11);
        super.onCreate(savedInstanceState);
        mPtrlContent.loadInitialPage(true);
    }

    @Override
    protected View getContentView() {
        LinearLayout ll  = new LinearLayout(this);
        ll.setOrientation(LinearLayout.VERTICAL);

        // The header is not added to ll. It joins the list as a header view in
        // updateJiLuContentView, after a month or day response.
        headerJiLuView = new KaoQinJiLuHeaderView(this);
        headerJiLuView.setListener(this);
        // The calendar opens on this month; once shown, it moves to the passed year and month,
        // which loads that month.
        final MonthPager monthPager = (MonthPager) headerJiLuView.getView().findViewById(R.id.calendar_view);
        final CalendarDate today = new CalendarDate();
        monthPager.post(new Runnable() {
            @Override
            public void run() {
                // The page is offset from CURRENT_DAY_INDEX by the month difference. For example,
                // if today is in month 3 and the passed date is month 11 of the previous year, the
                // offset is -12 + 11 - 3 = -4, which is four pages back.
                monthPager.setCurrentItem(MonthPager.CURRENT_DAY_INDEX + (mYear - today.getYear()) * 12 + mMonth - today.getMonth(), false);
            }
        });

        mPtrlContent = new PtrlListContent(this) {
            @Override
            protected void getPage(int pageIndex, boolean refresh) {
                // Any load, initial or pulled, requests the month data for the header's current
                // month.
                getJiLuMonthData(pageIndex, refresh);
            }
        };

        ll.addView(mPtrlContent.getView(), LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

        return ll;
    }

    @Override
    protected void initView() {
        setTitle("下属考勤详情");

        mJiLuAdapter = new KaoQinJiLuAdapter(this);

        mJiLuListView = mPtrlContent.getListView();

        mJiLuListView.setDivider(null);
        mJiLuListView.setAdapter(mJiLuAdapter);

        mPtrlContent.getView().setVisibility(View.VISIBLE);
    }

    private void updateJiLuContentView() {
        if (headerJiLuView == null) {
            headerJiLuView = new KaoQinJiLuHeaderView(this);
            headerJiLuView.setListener(this);
        }
        // Removing before adding keeps the header attached exactly once, since this runs after
        // every month and day response.
        mJiLuListView.removeHeaderView(headerJiLuView.getView());
        mJiLuListView.addHeaderView(headerJiLuView.getView());

        // A null or empty date array leaves the existing marks as they are.
        if (mDateVms != null && mDateVms.length > 0) {
            headerJiLuView.initMarkData(mDateVms);
        }

        // With no record, the header gets null and the list shows a single placeholder row in
        // place of records.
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

    /**
     * Builds the month request from the header's current calendar date rather than mYear/mMonth,
     * so after the calendar is paged the request follows the visible month.
     */
    private void getJiLuMonthData(int pageIndex, final boolean refresh) {
        ApiInputParams params = new ApiInputParams();

        // Recreates the header if it is missing, so getCurremtCalendarDate has a view to read
        // from.
        if (headerJiLuView == null) {
            headerJiLuView = new KaoQinJiLuHeaderView(this);
            headerJiLuView.setListener(this);
        }
        CalendarDate calendarDate = headerJiLuView.getCurremtCalendarDate();

        params.put("Id", id);
        params.put("Y", calendarDate.getYear());
        params.put("M", calendarDate.getMonth());

        if (mLastJiLuMonthCb != null) {
            mLastJiLuMonthCb.cancel();
        }
        mLastJiLuMonthCb = new ApiResponseBase() {
            @Override
            public void onResponse(boolean completed, ApiBaseReturn ret) {
                if (completed) {
                    // A failed status keeps the previous mDateVms, but the view is still redrawn
                    // and the list's loading still ends.
                    if (ret != null && ret.getStatusCode() == 1) {
                        SyAttendanceDateVm[] vms = ret.fromExtend(SyAttendanceDateVm[].class);
                        mDateVms = vms;
                    }
                    updateJiLuContentView();
                    mPtrlContent.loadComplete();
                    mLastJiLuMonthCb = null;
                }
            }
        };
        OpenApi.getMonthAttendanceDatad(params, refresh, mLastJiLuMonthCb);
    }

    private void getTodayRecord() {
        Calendar cl = Calendar.getInstance();
        if (headerJiLuView == null) {
            headerJiLuView = new KaoQinJiLuHeaderView(this);
            headerJiLuView.setListener(this);
        }
        CalendarDate date = headerJiLuView.getCurremtCalendarDate();
        // Calendar months start at 0, so the header's month is lowered by one. For example, month
        // 11 day 5 becomes Calendar month 10, which sdf prints back as 11-05.
        cl.set(date.getYear(), date.getMonth() - 1, date.getDay());
        ApiInputParams params = new ApiInputParams();
        params.put("Id", id);
        params.put("Date", sdf.format(cl.getTime()));
        if (mLastJiLuDayCb != null) {
            mLastJiLuDayCb.cancel();
        }
        mLastJiLuDayCb = new ApiResponseBase() {
            @Override
            public void onResponse(boolean completed, ApiBaseReturn ret) {
                if (completed) {
                    if (ret != null && ret.getStatusCode() == 1) {
                        SyNewAttendanceRecordVm vm = ret.fromExtend(SyNewAttendanceRecordVm.class);
                        mRecordVm = vm;
                    }
                    updateJiLuContentView();
                    mLastJiLuDayCb = null;
                }
            }
        };
        // The day request always passes true for refresh, while the month request passes the
        // list's own flag.
        OpenApi.getDayAttendanceCard(params, true, mLastJiLuDayCb);
    }

    @Override
    public void onMonthDayNetRespon(CalendarDate date) {
        // A month change calls the month request directly with page 1 and refresh set.
        getJiLuMonthData(1, true);
    }

    @Override
    public void onTodayNetRespon(CalendarDate date) {
        getTodayRecord();
    }
}
