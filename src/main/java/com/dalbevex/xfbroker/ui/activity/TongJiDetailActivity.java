/*
 * Shows a bar chart of daily recommendation counts for one record and lets the user narrow it to a
 * date range. show() starts it with "ID" and "Title" extras. The pull-to-refresh content calls
 * getData, which sends Id and any chosen dates to OpenApi.getHourseRecommendInfo. The response
 * fills shared label and series lists through setData, or setDataFile when loading fails. The
 * radio buttons redraw from those cached lists without a new request. The date popup and picker
 * dialogs write mStartDate and mEndDate, which getData reads on the next load.
 */
package com.dalbevex.xfbroker.ui.activity;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.utils.ValueFormatter;
import com.github.mikephil.charting.utils.XLabels;
import com.dalbevex.api.ApiBaseReturn;
import com.dalbevex.api.ApiInputParams;
import com.dalbevex.api.OpenApi;
import com.dalbevex.api.bean.SyDayRecommendStatisticForHourseVm;
import com.dalbevex.api.bean.SyDayRecommendStatisticForHourseVmList;
import com.dalbevex.xfbroker.BrokerApplication;
import com.dalbevex.xfbroker.R;
import com.dalbevex.xfbroker.api.ApiResponseBase;
import com.dalbevex.xfbroker.ui.UiHelper;
import com.dalbevex.xfbroker.ui.view.MyMarkerView;
import com.dalbevex.xfbroker.ui.view.PtrLinearContent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class TongJiDetailActivity extends BaseBackActivity implements View.OnClickListener {

    /**
     * Record identifier taken from the "ID" extra and sent as the "Id" request parameter on every
     * load.
     */
    private String id;
    private String title;
    private PopupWindow mPopupWindow;
    private Calendar c;
    private EditText edt_startTime, edt_EndTime;
    private Calendar mStartDate, mEndDate;
    /**
     * Assigned only on a successful response; selectData refuses to redraw while it is still null.
     */
    private SyDayRecommendStatisticForHourseVmList vmList;
    /**
     * One static formatter shared by every instance, used for request dates, default popup text
     * and chart labels.
     */
    private static SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
    private BarChart barChart;
    private MyMarkerView mv;
    /**
     * X-axis labels plus one bar series per recommendation type (ids 1, 7, 9 and 15), rebuilt on
     * each load and reused when the radio selection changes.
     */
    private ArrayList<String> followxVals;
    private ArrayList<BarEntry> followyVals1;
    private ArrayList<BarEntry> followyVals2;
    private ArrayList<BarEntry> followyVals3;
    private ArrayList<BarEntry> followyVals4;
    private PtrLinearContent mPtrContent;
    private View mView;
    private RadioButton btn_YouXiao, btn_DaoFang, btn_DaiKan, btn_ChengJiao;
    private TextView tv_time;
    /**
     * Text shown in the popup's date fields; set from defaults in showSelectTime or from the
     * picker in showSelectDialog.
     */
    private String StartTime;
    private String EndTime;
    private boolean IsStartTime; //是否是开始时间的点击事件  true 为开始时间的点击事件

    public static void show(Context context, String id, String title) {
        Intent intent = new Intent(context, TongJiDetailActivity.class);
        intent.putExtra("ID", id);
        intent.putExtra("Title", title);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // id and title are read before super.onCreate, so they are already set if the base class
        // builds the views there; initView shows title on screen.
        Intent intent = getIntent();
        id = intent.getStringExtra("ID");
        title = intent.getStringExtra("Title");
        super.onCreate(savedInstanceState);
        // The bar holds two rows, the top row and the radio group, so it wraps them rather than
        // keeping BaseActivity's fixed height.
        mTitlebarHolder.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
        // mPtrContent is assigned only in getContentView, so the content view already exists by
        // this point; this starts the first load through getPage.
        mPtrContent.loadInitialPage(BrokerApplication.checkNetwork());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected int getTitlebarResId() {
        return R.layout.titlebar_tongjidata_detail;
    }

    @Override
    protected void onRightButtonClick() {
        // The title bar's right button opens the date-range popup.
        showSelectTime();
    }

    @Override
    protected View getContentView() {

        // getPage forwards each load or refresh request, including its refresh flag, to getData.
        mPtrContent = new PtrLinearContent(this, R.layout.content_tongjidata_detail) {
            @Override
            protected void getPage(int pageIndex, boolean refresh) {
                getData(pageIndex, refresh);
            }
        };

        // Kept so initView can look up the chart and label views inside the content layout.
        mView = mPtrContent.getView();
        return mPtrContent.getView();
    }

    @Override
    protected void initView() {
        // Created once here; each draw hands it the current x labels before attaching it to the
        // chart.
        mv = new MyMarkerView(this, R.layout.custom_marker_view);
        btn_YouXiao = (RadioButton) findViewById(R.id.tv_follow_sale_hourse);
        btn_DaoFang = (RadioButton) findViewById(R.id.tv_follow_rent_hourse);
        btn_DaiKan = (RadioButton) findViewById(R.id.tv_follow_tobuy);
        btn_ChengJiao = (RadioButton) findViewById(R.id.tv_follow_toRent);
        // One listener serves all four radio buttons: each click only switches which cached series
        // is drawn.
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectData();
            }
        };
        btn_YouXiao.setOnClickListener(listener);
        btn_DaoFang.setOnClickListener(listener);
        btn_DaiKan.setOnClickListener(listener);
        btn_ChengJiao.setOnClickListener(listener);
        barChart = (BarChart) mView.findViewById(R.id.barchartfollow);
        // Empty description strings keep any text off the chart when it is empty or has data.
        barChart.setDescription("");
        barChart.setNoDataTextDescription("");

        barChart.setTouchEnabled(true);
        barChart.setDragEnabled(true);
        barChart.setScaleEnabled(true);
        // Bar values, horizontal grid lines and the legend are hidden, so the only numbers shown
        // come from the Y axis and the marker.
        barChart.setDrawYValues(false);
        barChart.setDrawHorizontalGrid(false);
        barChart.setDrawGridBackground(false);
        barChart.setDrawLegend(false);
        barChart.setPinchZoom(true);
        barChart.setBackgroundColor(Color.WHITE);
        barChart.animateY(1000);
        barChart.getXLabels().setPosition(XLabels.XLabelPosition.BOTTOM);
        barChart.getYLabels().setLabelCount(5);
        // Y-axis values get one decimal place, so 2f shows as "2.0" across the five labels.
        barChart.getYLabels().setFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                return String.format("%.1f", value);
            }
        });
        tv_time = (TextView) mView.findViewById(R.id.tv_Recent30daysFollow);
        tv_time.setText(title);
        tv_time.setVisibility(View.VISIBLE);
    }

    protected void getData(int pageIndex, boolean refresh) {
        ApiInputParams params = new ApiInputParams();
        params.put("Id", id);
        // St and Et are sent only once a date exists, which happens after the popup or picker is
        // first opened; before that only Id goes out.
        if (mStartDate != null) {
            params.put("St", sdf.format(mStartDate.getTime()));
            sdf.format(mStartDate.getTime());
        }
        if (mEndDate != null) {
            params.put("Et", sdf.format(mEndDate.getTime()));
            sdf.format(mEndDate.getTime());
        }
        ApiResponseBase responseBase = new ApiResponseBase() {
            @Override
            public void onResponse(boolean completed, ApiBaseReturn ret) {
                // Status code 1 is success; any other status or a null reply draws the all-zero
                // chart instead.
                if (ret != null && ret.getStatusCode() == 1) {
                    vmList = ret.fromExtend(SyDayRecommendStatisticForHourseVmList.class);
                    setData(vmList);
                } else {
                    setDataFile();
                }
                // Runs on both branches so the pull-to-refresh indicator always stops.
                mPtrContent.loadComplete();
            }
        };
        OpenApi.getHourseRecommendInfo(params, refresh, responseBase);

    }

    /**
     * 获取到数据后，设置图标的显示方式
     *
     * @param vmList
     */
    protected void setData(SyDayRecommendStatisticForHourseVmList vmList) {
        // A null or empty list leaves the chart and the cached lists exactly as they were.
        if (vmList != null && vmList.getList() != null && vmList.getList().size() != 0) {
            followxVals = new ArrayList<String>();
            followyVals1 = new ArrayList<BarEntry>();
            followyVals2 = new ArrayList<BarEntry>();
            followyVals3 = new ArrayList<BarEntry>();
            followyVals4 = new ArrayList<BarEntry>();
            List<SyDayRecommendStatisticForHourseVm> datas = vmList.getList();
            if (datas != null && datas.size() > 0) {
                // Rows are split by recommendation type id; rows with any other id are skipped.
                for (SyDayRecommendStatisticForHourseVm vm : datas) {
                    if (1 == vm.getRecommendTypeId()) {
                        // StatTime is treated as epoch milliseconds; substring(5) removes the
                        // "yyyy-" prefix of the 10-character date, leaving MM-dd.
                        long lt = new Long(vm.getStatTime());
                        Date date = new Date(lt);
                        followxVals.add(sdf.format(date).substring(5));
                        // Each series numbers its own entries 0, 1, 2 in arrival order. Bar i
                        // lines up with label i only when every type sends its days in the same
                        // order as type 1, because only type 1 rows add labels.
                        followyVals1.add(new BarEntry(vm.getRecommendCount(), followyVals1.size()));
                    } else if (7 == vm.getRecommendTypeId()) {
                        followyVals2.add(new BarEntry(vm.getRecommendCount(), followyVals2.size()));
                    } else if (9 == vm.getRecommendTypeId()) {
                        followyVals3.add(new BarEntry(vm.getRecommendCount(), followyVals3.size()));
                    } else if (15 == vm.getRecommendTypeId()) {
                        followyVals4.add(new BarEntry(vm.getRecommendCount(), followyVals4.size()));
                    }
                }
            }
            mv.setxVals2(followxVals);
            barChart.setMarkerView(mv);
            BarDataSet dataSet = null;
            // The checked radio button decides which series is drawn.
            if (btn_YouXiao.isChecked()) {
                dataSet = new BarDataSet(followyVals1, "有效推荐");
            } else if (btn_DaoFang.isChecked()) {
                dataSet = new BarDataSet(followyVals2, "到访");
            } else if (btn_DaiKan.isChecked()) {
                dataSet = new BarDataSet(followyVals3, "带看");
            } else if (btn_ChengJiao.isChecked()) {
                dataSet = new BarDataSet(followyVals4, "成交");
            }
            dataSet.setColor(getResources().getColor(R.color.Follow_chart_line_color));
            BarData data = new BarData(followxVals, dataSet);
            dataSet.setBarShadowColor(Color.WHITE);
            // invalidate forces a redraw with the new data right away.
            barChart.setData(data);
            barChart.invalidate();
        }
    }

    // Shows an all-zero chart when loading fails
    private void setDataFile() {
        followxVals = new ArrayList<String>();
        followyVals1 = new ArrayList<BarEntry>();
        followyVals2 = new ArrayList<BarEntry>();
        followyVals3 = new ArrayList<BarEntry>();
        followyVals4 = new ArrayList<BarEntry>();

        // Runs for i = 0 through 10, giving 11 zero bars each labelled "0" in all four series.
        // Because all four lists are filled, selectData can still switch between them.
        for (int i = 0; i <= 10; i++) {
            followxVals.add(String.valueOf(0));
            followyVals1.add(new BarEntry(0, followyVals1.size()));
            followyVals2.add(new BarEntry(0, followyVals2.size()));
            followyVals3.add(new BarEntry(0, followyVals3.size()));
            followyVals4.add(new BarEntry(0, followyVals4.size()));
        }
        mv.setxVals2(followxVals);
        barChart.setMarkerView(mv);
        BarDataSet dataSet = null;
        if (btn_YouXiao.isChecked()) {
            dataSet = new BarDataSet(followyVals1, "有效推荐");
        } else if (btn_DaoFang.isChecked()) {
            dataSet = new BarDataSet(followyVals2, "到访");
        } else if (btn_DaiKan.isChecked()) {
            dataSet = new BarDataSet(followyVals3, "带看");
        } else if (btn_ChengJiao.isChecked()) {
            dataSet = new BarDataSet(followyVals4, "成交");
        }
        dataSet.setColor(getResources().getColor(R.color.Follow_chart_line_color));
        BarData data = new BarData(followxVals, dataSet);
        dataSet.setBarShadowColor(Color.WHITE);
        barChart.setData(data);
        barChart.invalidate();
    }

    /**
     * 选择不同的筛选条件，进行相应的操作
     */
    protected void selectData() {
        // Redraws only if a successful load has happened and every series has at least one entry.
        // If a type had no rows in the last response, the radio buttons leave the chart unchanged.
        if (vmList != null && followxVals != null && followxVals.size() != 0 && followyVals1 != null
                && followyVals1.size() != 0 && followyVals2 != null && followyVals2.size() != 0
                && followyVals3 != null && followyVals3.size() != 0 && followyVals4 != null
                && followyVals4.size() != 0) {
            if (btn_YouXiao.isChecked()) {
                BarDataSet dataSet = new BarDataSet(followyVals1, "有效推荐");
                dataSet.setColor(getResources().getColor(R.color.Follow_chart_line_color));
                BarData data = new BarData(followxVals, dataSet);
                dataSet.setBarShadowColor(Color.WHITE);
                barChart.setData(data);
                barChart.invalidate();
            } else if (btn_DaoFang.isChecked()) {
                BarDataSet dataSet = new BarDataSet(followyVals2, "到访");
                dataSet.setColor(getResources().getColor(R.color.Follow_chart_line_color));
                BarData data = new BarData(followxVals, dataSet);
                dataSet.setBarShadowColor(Color.WHITE);
                barChart.setData(data);
                barChart.invalidate();
            } else if (btn_DaiKan.isChecked()) {
                BarDataSet dataSet = new BarDataSet(followyVals3, "带看");
                dataSet.setColor(getResources().getColor(R.color.Follow_chart_line_color));
                BarData data = new BarData(followxVals, dataSet);
                dataSet.setBarShadowColor(Color.WHITE);
                barChart.setData(data);
                barChart.invalidate();
            } else if (btn_ChengJiao.isChecked()) {
                BarDataSet dataSet = new BarDataSet(followyVals4, "成交");
                dataSet.setColor(getResources().getColor(R.color.Follow_chart_line_color));
                BarData data = new BarData(followxVals, dataSet);
                dataSet.setBarShadowColor(Color.WHITE);
                barChart.setData(data);
                barChart.invalidate();
            }
        }
    }

    private void showSelectTime() {
        // Builds a full-screen popup with two read-only date fields and a confirm button.
        View contentView = LayoutInflater.from(this).inflate(R.layout.filter_shaixuan_shijian_trend, null);
        View vBlank = contentView.findViewById(R.id.v_blank);
        // Tapping the blank area dismisses the popup without reloading.
        vBlank.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();
            }
        });
        contentView.findViewById(R.id.tv_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order: both dates present, end not before start, then a span of at
                // most 90 days.
                if (mStartDate == null) {
                    UiHelper.showToast(TongJiDetailActivity.this, "开始时间不能为空");
                } else if (mEndDate == null) {
                    UiHelper.showToast(TongJiDetailActivity.this, "结束时间不能为空");
                } else if (mEndDate.getTime().getTime() < mStartDate.getTime().getTime()) {
                    UiHelper.showToast(TongJiDetailActivity.this, "开始时间不能大于结束时间");
                } else if (Integer.parseInt(String.valueOf((mEndDate.getTime().getTime() - mStartDate.getTime().getTime())
                        / (1000 * 60 * 60 * 24))) > 90) {
                    UiHelper.showToast(TongJiDetailActivity.this, "查询范围不能大于90天");
                } else {
                    // Reloads as a refresh; getData now sends both dates as St and Et.
                    mPtrContent.loadInitialPage(true);
                    mPopupWindow.dismiss();
                }
            }
        });
        edt_startTime = (EditText) contentView.findViewById(R.id.edt_startTime);
        edt_EndTime = (EditText) contentView.findViewById(R.id.edt_EndTime);
        c = Calendar.getInstance();
        // The first opening defaults the range to 30 days ago through now. Lenient Calendar rolls
        // a negative day back into earlier months, so day 5 becomes -25 and lands in the previous
        // month. The time of day stays at the current time.
        if (mStartDate == null) {
            mStartDate = Calendar.getInstance();
            mStartDate.set(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DATE) - 30);
            StartTime = sdf.format(mStartDate.getTime());
        }
        if (mEndDate == null) {
            mEndDate = Calendar.getInstance();
            EndTime = sdf.format(mEndDate.getTime());
        }
        // Later openings keep the user's earlier choices, since the dates and strings live in
        // fields.
        if (StartTime != null) {
            edt_startTime.setText(StartTime);
        }
        if (EndTime != null) {
            edt_EndTime.setText(EndTime);
        }
        // The fields cannot take focus, so a tap reaches this activity's onClick and opens a
        // picker instead of a keyboard.
        edt_startTime.setFocusable(false);
        edt_startTime.setOnClickListener(this);
        edt_EndTime.setFocusable(false);
        edt_EndTime.setOnClickListener(this);

        // The popup is focusable and touchable outside, and covers the whole screen below the
        // title bar.
        mPopupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, true);
        mPopupWindow.setTouchable(true);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
            }
        });
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));

        mPopupWindow.showAsDropDown(mTitlebarHolder);
    }

    /**
     * @param isStart, true为开始指定时间，false为结束指定时间
     */
    public void showSelectDialog(boolean isStart) {
        // Repeats the defaults so the picker has a start value even if the popup never set the
        // dates.
        c = Calendar.getInstance();
        if (mStartDate == null) {
            mStartDate = Calendar.getInstance();
            mStartDate.set(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DATE) - 30);
        }
        if (mEndDate == null) {
            mEndDate = Calendar.getInstance();
        }
        if (isStart) {
            Dialog datePickerDialog = new DatePickerDialog(this,
                    new DatePickerDialog.OnDateSetListener() {
                        @Override
                        public void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
                            // The picker's month is zero-based, hence +1. The text is not
                            // zero-padded, so month 2, day 7 shows as year-3-7, unlike the padded
                            // yyyy-MM-dd used elsewhere.
                            edt_startTime.setText(year + "-" + (month + 1) + "-" + dayOfMonth);
                            StartTime = year + "-" + (month + 1) + "-" + dayOfMonth;
                            // Only year, month and day change; the hour and minute stay from when
                            // the Calendar was created, which affects the day-span check.
                            mStartDate.set(year, month, dayOfMonth);
                        }
                    }, mStartDate.get(Calendar.YEAR), mStartDate.get(Calendar.MONTH),
                    mStartDate.get(Calendar.DAY_OF_MONTH));
            datePickerDialog.show();
        } else {
            Dialog datePickerDialog = new DatePickerDialog(this,
                    new DatePickerDialog.OnDateSetListener() {
                        @Override
                        public void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
                            edt_EndTime.setText(year + "-" + (month + 1) + "-" + dayOfMonth);
                            EndTime = year + "-" + (month + 1) + "-" + dayOfMonth;
                            mEndDate.set(year, month, dayOfMonth);
                        }
                    }, mEndDate.get(Calendar.YEAR), mEndDate.get(Calendar.MONTH),
                    mEndDate.get(Calendar.DAY_OF_MONTH));
            datePickerDialog.show();
        }
    }

    @Override
    public void onClick(View v) {
        // Routes taps from the two popup date fields to the matching picker and records which one
        // was tapped.
        if (v == edt_startTime) {
            IsStartTime = true;
            showSelectDialog(true);
        } else if (v == edt_EndTime) {
            IsStartTime = false;
            showSelectDialog(false);
        }
    }
}
