/*
 * Builds one row of an attendance check-in list. The constructor inflates the row layout and looks
 * up its child views once, and bindView then fills them from a SyAttendanceVm according to the
 * row's position among attenSize rows. The record's type picks the mode: type 0 is fixed
 * attendance, with scheduled times, status badges, a re-check button and a geofence result; any
 * other type is free attendance, where the last row's start/end tag comes from whether the row
 * count is odd or even. Clicks go through onClick, either to the caller's OnKaoQinDataListener or
 * to the map screen. onClick and isKaoQinFanWei both act on the record kept from the latest bind.
 */
package com.dalbevex.xfbroker.ui.view;

import android.app.Activity;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import in.srain.cube.util.LocalDisplay;
import com.dalbevex.api.ApiUrl;
import com.dalbevex.xfbroker.R;
import com.dalbevex.xfbroker.bean.LocationInfo;
import com.dalbevex.xfbroker.bean.SyAttendanceAddressVm;
import com.dalbevex.xfbroker.bean.SyAttendanceVm;
import com.dalbevex.xfbroker.ui.UiHelper;
import com.dalbevex.xfbroker.ui.activity.ImageBrowserActivity;
import com.dalbevex.xfbroker.ui.activity.KaoQinMapActivity;
import com.dalbevex.xfbroker.util.Distance;
import com.dalbevex.xfbroker.util.StringUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class KaoQinDaKaItemView implements View.OnClickListener {
    /**
     * Formats only the date part so an unset time can be detected: a Date that formats as
     * "0001-01-01" is treated like null. SimpleDateFormat is not thread-safe, so these shared
     * static formatters must stay on the UI thread, where all view code here already runs.
     */
    private static SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
    private static SimpleDateFormat sdf1 = new SimpleDateFormat("HH:mm");
    private static SimpleDateFormat sdf2 = new SimpleDateFormat("HH:mm:ss");
    private Handler handler = new Handler();
    private View mView;
    protected Activity mActivity;
    private OnKaoQinDataListener listener;
    /**
     * Record from the latest non-null bindView call. onClick passes it to the listener or the map,
     * and isKaoQinFanWei reads its location and address list, so clicks act on whatever was bound
     * last.
     */
    private SyAttendanceVm mAttendanceVm;


    private FrameLayout mFlContent;
    private TextView mTvTag; //用来区分上下班
    private LinearLayout mLlTime;
    private TextView mDaKaTime, mShangBanTime; //上班时间，打卡时间。显示内容
    private TextView mTvLocation; //定位
    private TextView mTvAbnormal; //是否正常，迟到，早退等
    private TextView mTvWaiQin; //外勤
    private TextView mTvRefesh; //更新打卡
    private ImageView mIvTuPian; //工作图片显示
    private LinearLayout mLlXia;
    private LinearLayout mLlAbove; //动态显示或隐藏
    private LinearLayout mLlDaKa, llFanWei; //动态显示或隐藏
    private TextView mTvDaKaTitle; //上班打卡还是下班打卡
    private TextView mTvTime;
    private TextView mTvLocationResult;
    private TextView mTvRefeshLocation;
    /**
     * Becomes true once the relocate link has opened the map. From then on, the last unchecked
     * fixed-attendance row shows the current location's address instead of ta. Nothing in this
     * class sets it back to false.
     */
    private boolean isDingWei=false;




    /**
     * Inflated without a parent, so the caller must attach getView() to its container itself. All
     * child lookups happen once here, and later binds reuse the same views.
     */
    public KaoQinDaKaItemView(Activity activity) {
        this.mActivity = activity;
        mView = LayoutInflater.from(mActivity).inflate(R.layout.item_attendance, null);
        mFlContent = (FrameLayout) mView.findViewById(R.id.fl_shangban);
        mTvTag = (TextView) mView.findViewById(R.id.id_tag);
        mLlTime = (LinearLayout) mView.findViewById(R.id.ll_time);
        mDaKaTime = (TextView) mView.findViewById(R.id.tv_daka_time1);
        mShangBanTime = (TextView) mView.findViewById(R.id.tv_shangban_time);
        mTvLocation = (TextView) mView.findViewById(R.id.tv_location);
        mTvAbnormal = (TextView) mView.findViewById(R.id.tv_abnormal);
        mTvWaiQin = (TextView) mView.findViewById(R.id.tv_waiqin);
        mTvRefesh = (TextView) mView.findViewById(R.id.tv_refesh);

        mIvTuPian = (ImageView) mView.findViewById(R.id.iv_tupian);

        mLlXia = (LinearLayout) mView.findViewById(R.id.ll_daka_xia);

        mLlAbove = (LinearLayout) mView.findViewById(R.id.ll_shangban_daka);
        mLlDaKa = (LinearLayout) mView.findViewById(R.id.ll_shangban_daka_juti);

        mTvDaKaTitle = (TextView) mView.findViewById(R.id.tv_shangban_title);
        mTvTime = (TextView) mView.findViewById(R.id.tv_shangban_daka_time);
        // The live clock text that bindView writes into mTvTime stays hidden, because nothing here
        // makes this view visible again.
        mTvTime.setVisibility(View.GONE);
        llFanWei = (LinearLayout) mView.findViewById(R.id.ll_shangban_fanwei);

        mTvLocationResult = (TextView) mView.findViewById(R.id.tv_location_weizhi);
        mTvRefeshLocation = (TextView) mView.findViewById(R.id.tv_location_chongxin);

    }

    /**
     * Returns the same root on every call, so one instance represents one row and is refilled by
     * each bindView.
     */
    public View getView() {
        return mView;
    }

    public OnKaoQinDataListener getListener() {
        return listener;
    }

    public void setListener(OnKaoQinDataListener listener) {
        this.listener = listener;
    }

    /**
     * position is this row's index and attenSize the total row count, so position == attenSize - 1
     * marks the last row, the pending check-in slot. isShowRefesh allows the re-check button on
     * the second-to-last row, and isRefeshClick and isDaKaClick set whether those buttons react. A
     * null vm changes nothing, so the row keeps its previous content.
     */
    public void bindView(SyAttendanceVm vm, int attenSize, int position, boolean isShowRefesh, boolean isRefeshClick, boolean isDaKaClick) {
        if (vm != null) {
            mAttendanceVm = null;
            mAttendanceVm = vm;
            int tp = vm.getTp();
            Date pt = vm.getPt();
            Date tw = vm.getTw();
            Date ow = vm.getOw();
            String ta = vm.getTa();//打卡上班地点
            int stu = vm.getStu();
            int at = vm.getAt();
            String pic = vm.getPic();
            boolean cp = vm.isCp();
            int type = vm.getType();
            // Only type 0 takes the fixed-attendance path; every other value falls through to free
            // attendance.
            if (type == 0) { //固定考勤
                Log.e("考勤任务", "固定考勤");
                if (tp == 0) { //上班
                    mTvTag.setText("上");
                } else {
                    mTvTag.setText("下");
                }
                //设置打卡上下班时间
                if (pt == null || "0001-01-01".equals(sdf.format(pt))) {
                    mDaKaTime.setVisibility(View.VISIBLE);
                    mDaKaTime.setText("暂无打卡时间");
                } else {
                    mDaKaTime.setVisibility(View.VISIBLE);
                    mDaKaTime.setText("打卡时间" + sdf1.format(pt));
                }

                // A start row (tp 0) shows its scheduled start tw, and any other tp shows the
                // scheduled end ow. The text is hidden when that time is unset.
                if (tp == 0) { //上班
                    if (tw == null || "0001-01-01".equals(sdf.format(tw))) {
                        mShangBanTime.setVisibility(View.GONE);
                    } else {
                        mShangBanTime.setVisibility(View.VISIBLE);
                        mShangBanTime.setText("（上班时间" + sdf1.format(tw) + "）");
                    }

                } else {//下班
                    if (ow == null || "0001-01-01".equals(sdf.format(ow))) {
                        mShangBanTime.setVisibility(View.GONE);
                    } else {
                        mShangBanTime.setVisibility(View.VISIBLE);
                        mShangBanTime.setText("（下班时间" + sdf1.format(ow) + "）");
                    }
                }
                //设置上班地点，打卡地点
                if (position == attenSize - 1) { //最后一条
                    if (pt != null && "0001-01-01".equals(sdf.format(pt))) {//当前未打卡状态
                        if (vm.getLocation() == null) {
                            mTvLocation.setText("暂无定位");
                        } else {
                            String address;
                            if(vm.getTa()==null){
                                address = vm.getLocation().getAddress();
                            }else{
                                address = vm.getTa();
                            }
                            if(isDingWei){
                                address = vm.getLocation().getAddress();
                            }
                            mTvLocation.setText(vm.getLocation().getName() + "-" + address);
                        }
                    } else if (vm.getLocation() == null) {

                    } else if (vm.getLocation().getName() == null) {
                        // Rows other than the pending one show the stored check-in place ta,
                        // falling back to "暂无定位".
                        mTvLocation.setText(ta == null ? "暂无定位" : ta);
                    } else {
                        String name = vm.getLocation().getName();
                        mTvLocation.setText(ta == null ? "暂无定位" : ta);
                    }
                } else {
                    if (vm.getLocation() == null) {

                    } else if (vm.getLocation().getName() == null) {
                        mTvLocation.setText(ta == null ? "暂无定位" : ta);
                    } else {
                        String name = vm.getLocation().getName();
                        mTvLocation.setText(ta == null ? "暂无定位" : ta);
                    }
                }

                // stu maps to the badge: 0 hides it, 1 shows green "正常", and 2, 3 and 4 show late,
                // early leave and overtime in orange with |at| minutes. For example, stu 2 with at
                // -15 gives "迟到15分钟". Any other stu leaves the badge as it was.
                if (stu == 0) {//尚未打卡
                    mTvAbnormal.setVisibility(View.GONE);
                } else if (stu == 1) { //正常
                    mTvAbnormal.setVisibility(View.VISIBLE);
                    mTvAbnormal.setText("正常");
                    mTvAbnormal.setBackgroundDrawable(mActivity.getResources().getDrawable(R.drawable.shape_rectangle_22ac38));
                } else if (stu == 2) {
                    mTvAbnormal.setVisibility(View.VISIBLE);
                    mTvAbnormal.setText("迟到" + Math.abs(at) + "分钟");
                    mTvAbnormal.setBackgroundDrawable(mActivity.getResources().getDrawable(R.drawable.shape_rectangle_ff7f27));
                } else if (stu == 3) {
                    mTvAbnormal.setVisibility(View.VISIBLE);
                    mTvAbnormal.setText("早退" + Math.abs(at) + "分钟");
                    mTvAbnormal.setBackgroundDrawable(mActivity.getResources().getDrawable(R.drawable.shape_rectangle_ff7f27));
                } else if (stu == 4) {
                    mTvAbnormal.setVisibility(View.VISIBLE);
                    mTvAbnormal.setText("加班" + Math.abs(at) + "分钟");
                    mTvAbnormal.setBackgroundDrawable(mActivity.getResources().getDrawable(R.drawable.shape_rectangle_ff7f27));

                }

                //外勤
                int de = vm.getDe();
                // A positive de marks a field-work check-in and shows the badge.
                if (de > 0) {
                    mTvWaiQin.setVisibility(View.VISIBLE);
                } else {
                    mTvWaiQin.setVisibility(View.GONE);
                }

                //更新打卡
                Calendar calRefresh = Calendar.getInstance();

                // The last row offers a re-check only after a check-in, and only while now is not
                // past the deadline: ow for a start row, owl otherwise. For example, checked in at
                // 09:00 with ow 18:00 and now 12:00, compareTo is negative, so the button shows. A
                // null deadline hides it.
                if (position == attenSize - 1) { //最后一条
                    if (pt == null || "0001-01-01".equals(sdf.format(pt))) { //未打卡
                        mTvRefesh.setVisibility(View.GONE);
                    } else { //已打卡
                        if (tp == 0) { //上班
                            if (vm.getOw() == null) {
                                mTvRefesh.setVisibility(View.GONE);
                            } else {
                                // compareTo > 0 means strictly later, so at exactly the deadline
                                // the button still shows.
                                if (calRefresh.getTime().compareTo(vm.getOw()) > 0) {
                                    //如果当前时间大于应下班时间
                                    mTvRefesh.setVisibility(View.GONE);
                                } else {
                                    mTvRefesh.setVisibility(View.VISIBLE);
                                    // setOnClickListener makes the view clickable, so setClickable
                                    // has to come after it for isRefeshClick to take effect.
                                    mTvRefesh.setOnClickListener(this);
                                    mTvRefesh.setClickable(isRefeshClick);
                                    Log.e("设置更新打卡点击事件", "设置点击事件" + position);
                                }
                            }
                        } else {
                            if (vm.getOwl() == null) {
                                mTvRefesh.setVisibility(View.GONE);
                            } else {
                                if (calRefresh.getTime().compareTo(vm.getOwl()) > 0) {
                                    //如果当前时间大于应下班时间
                                    mTvRefesh.setVisibility(View.GONE);
                                } else {
                                    mTvRefesh.setVisibility(View.VISIBLE);
                                    mTvRefesh.setOnClickListener(this);
                                    mTvRefesh.setClickable(isRefeshClick);
                                    Log.e("设置更新打卡点击事件", "设置点击事件" + position);
                                }
                            }
                        }
                    }
                } else if (position == attenSize - 2) {// 倒数第二条，上一个
                    if(isShowRefesh){
                        if (tp == 0) { //上班
                            if (vm.getOw() == null) {
                                mTvRefesh.setVisibility(View.GONE);
                            } else {
                                if (calRefresh.getTime().compareTo(vm.getOw()) > 0) {
                                    //如果当前时间大于应下班时间
                                    mTvRefesh.setVisibility(View.GONE);
                                } else {
                                    mTvRefesh.setVisibility(View.VISIBLE);
                                    mTvRefesh.setOnClickListener(this);
                                    mTvRefesh.setClickable(isRefeshClick);
                                    Log.e("设置更新打卡点击事件", "设置点击事件" + position);
                                }
                            }
                        } else {
                            if (vm.getOwl() == null) {
                                mTvRefesh.setVisibility(View.GONE);
                            } else {
                                if (calRefresh.getTime().compareTo(vm.getOwl()) > 0) {
                                    //如果当前时间大于应下班时间
                                    mTvRefesh.setVisibility(View.GONE);
                                } else {
                                    mTvRefesh.setVisibility(View.VISIBLE);
                                    mTvRefesh.setOnClickListener(this);
                                    mTvRefesh.setClickable(isRefeshClick);
                                    Log.e("设置更新打卡点击事件", "设置点击事件" + position);
                                }
                            }
                        }

                    }else{
                        mTvRefesh.setVisibility(View.GONE);
                    }

                } else {
                    mTvRefesh.setVisibility(View.GONE);
                }

                // A picture is shown as a 200x100 dp thumbnail loaded from ApiUrl.getSmallPicUrl,
                // and tapping it opens the full pic URL in the image browser.
                if (StringUtils.isEmpty(pic)) {
                    mIvTuPian.setVisibility(View.GONE);
                } else {
                    mIvTuPian.setVisibility(View.VISIBLE);

                    ViewGroup.LayoutParams lpTuPian = mIvTuPian.getLayoutParams();
                    lpTuPian.height = LocalDisplay.dp2px(100);
                    lpTuPian.width = LocalDisplay.dp2px(200);
                    mIvTuPian.setLayoutParams(lpTuPian);
                    mIvTuPian.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                    String defectPic = ApiUrl.getSmallPicUrl(pic);

                    UiHelper.showImage(mActivity, defectPic, mIvTuPian);
                    //原始图片
                    mIvTuPian.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            ImageBrowserActivity.browseImageUrl(mActivity, pic);
                        }
                    });
                }


                // The pending slot shows the check-in panel and a 280 dp content area. Rows
                // already checked in hide the panel and shrink to 150 dp, or 280 dp when they have
                // a picture.
                if (position == attenSize - 1) {  //最后一条上班或者下班

                    if (pt == null || "0001-01-01".equals(sdf.format(pt))) { //未打卡
                        mLlAbove.setVisibility(View.VISIBLE);

                        int gvHeight;
                        ViewGroup.LayoutParams lp = mFlContent.getLayoutParams();

                        Calendar calendarToday = Calendar.getInstance();
                        // The panel title follows tp, and the time text is a one-off HH:mm:ss
                        // snapshot taken at bind time.
                        if (tp == 0) {
                            mTvDaKaTitle.setText("上班打卡");
                        } else {
                            mTvDaKaTitle.setText("下班打卡");
                        }
                        mTvTime.setText(sdf2.format(calendarToday.getTime()));
                        //打卡点更新
                        if (cp) { //可打卡
                            mLlDaKa.setOnClickListener(this);
                            mLlDaKa.setClickable(isDaKaClick);
                            mLlDaKa.setBackgroundDrawable(mActivity.getResources().getDrawable(R.drawable.kaoqin_daka_point));
                        } else {
                            mLlDaKa.setBackgroundDrawable(mActivity.getResources().getDrawable(R.drawable.kaoqin_daka_point_false));

                        }
                        // With a location, the result text depends on whether any configured
                        // attendance address is within its radius (see isKaoQinFanWei).
                        if (vm.getLocation() == null) {
                            mTvLocationResult.setText("暂无定位信息");
                        } else {
                            if (isKaoQinFanWei()) {
                                mTvLocationResult.setText("已进入考勤范围");
                            } else {
                                mTvLocationResult.setText("处于考勤范围外");
                            }
                        }


                        gvHeight = LocalDisplay.dp2px(280);

                        lp.height = gvHeight;
                        mFlContent.setLayoutParams(lp);


                        // The relocate link is routed through onClick to the map screen.
                        mTvRefeshLocation.setOnClickListener(this);

                    } else {
                        mLlAbove.setVisibility(View.GONE);
                        int shangDownDa = LocalDisplay.dp2px(270);
                        int gvHeight;
                        ViewGroup.LayoutParams lp = mFlContent.getLayoutParams();

                        if (StringUtils.isEmpty(pic)) {
                            gvHeight = LocalDisplay.dp2px(150);
                        } else {
                            gvHeight = LocalDisplay.dp2px(280);

                        }
                        lp.height = gvHeight;
                        mFlContent.setLayoutParams(lp);

                    }

                } else {
                    mLlAbove.setVisibility(View.GONE);
                    int shangDownDa = LocalDisplay.dp2px(270);
                    ViewGroup.LayoutParams lp = mFlContent.getLayoutParams();

                    int gvHeight;
                    if (StringUtils.isEmpty(pic)) {
                        gvHeight = LocalDisplay.dp2px(150);
                    } else {
                        gvHeight = LocalDisplay.dp2px(280);
                    }
                    lp.height = gvHeight;
                    mFlContent.setLayoutParams(lp);
                }


            } else {//自由考勤
                Log.e("考勤任务", "自由考勤");
                if (position == attenSize - 1) { //最后一条
                    // The last row is the next slot, so its tag follows the count parity. For
                    // example, with 3 rows (start, end, pending) attenSize is odd and the third
                    // row is a start ("上"); with 4 rows it is an end.
                    if (attenSize % 2 == 0) { //偶数
                        mTvTag.setText("下");
                    } else { //奇数
                        mTvTag.setText("上");
                    }
                } else {//tp:0 上班 1 下班
                    if (tp == 0) { //上班
                        mTvTag.setText("上");
                    } else {
                        mTvTag.setText("下");
                    }
                }


                //最后一行没有打卡时间
                if (position == attenSize - 1) {
                    mDaKaTime.setVisibility(View.VISIBLE);
                    mDaKaTime.setText("暂无打卡时间");
                } else {
                    if (pt == null || "0001-01-01".equals(sdf.format(pt))) {
                        mDaKaTime.setVisibility(View.VISIBLE);
                        mDaKaTime.setText("暂无打卡时间");
                    } else {
                        mDaKaTime.setVisibility(View.VISIBLE);
                        mDaKaTime.setText("打卡时间" + sdf1.format(pt));
                    }
                }
                mShangBanTime.setVisibility(View.GONE);

                // The pending row shows the live location as name-address; other rows show the
                // stored ta.
                if (position == attenSize - 1) { //最后一条
                    if (vm.getLocation() == null) {
                        mTvLocation.setText("暂无定位");
                    } else {
                        //更新定位信息
                        mTvLocation.setText(vm.getLocation().getName() + "-" + vm.getLocation().getAddress());
                    }
                } else {
                    if (vm.getLocation() == null) {

                    } else if (vm.getLocation().getName() == null) {
                        mTvLocation.setText(ta == null ? "暂无定位" : ta);
                    } else {
                        String name = vm.getLocation().getName();
                        mTvLocation.setText(ta == null ? "暂无定位" : ta);
                    }
                }


                if (stu == 0) {//尚未打卡
                    mTvAbnormal.setVisibility(View.GONE);
                } else if (stu == 1) { //正常
                    mTvAbnormal.setVisibility(View.VISIBLE);
                    mTvAbnormal.setText("正常");
                    mTvAbnormal.setBackgroundDrawable(mActivity.getResources().getDrawable(R.drawable.shape_rectangle_22ac38));
                } else if (stu == 2) {
                    mTvAbnormal.setVisibility(View.VISIBLE);
                    mTvAbnormal.setText("迟到" + Math.abs(at) + "分钟");
                    mTvAbnormal.setBackgroundDrawable(mActivity.getResources().getDrawable(R.drawable.shape_rectangle_ff7f27));
                } else if (stu == 3) {
                    mTvAbnormal.setVisibility(View.VISIBLE);
                    mTvAbnormal.setText("早退" + Math.abs(at) + "分钟");
                    mTvAbnormal.setBackgroundDrawable(mActivity.getResources().getDrawable(R.drawable.shape_rectangle_ff7f27));
                } else if (stu == 4) {
                    mTvAbnormal.setVisibility(View.VISIBLE);
                    mTvAbnormal.setText("加班" + Math.abs(at) + "分钟");
                    mTvAbnormal.setBackgroundDrawable(mActivity.getResources().getDrawable(R.drawable.shape_rectangle_ff7f27));
                }

                //外勤

                mTvWaiQin.setVisibility(View.GONE);
                mTvRefesh.setVisibility(View.GONE);

                if (StringUtils.isEmpty(pic)) {
                    mIvTuPian.setVisibility(View.GONE);
                } else {
                    mIvTuPian.setVisibility(View.VISIBLE);

                    ViewGroup.LayoutParams lpTuPian = mIvTuPian.getLayoutParams();
                    lpTuPian.height = LocalDisplay.dp2px(100);
                    lpTuPian.width = LocalDisplay.dp2px(200);
                    mIvTuPian.setLayoutParams(lpTuPian);
                    mIvTuPian.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                    String defectPic = ApiUrl.getSmallPicUrl(pic);

                    UiHelper.showImage(mActivity, defectPic, mIvTuPian);
                    //原始图片
                    mIvTuPian.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            ImageBrowserActivity.browseImageUrl(mActivity, pic);
                        }
                    });
                }

                // The pending free row always shows the panel, 200 dp high without a picture and
                // 280 dp with one. Check-in is offered regardless of cp, subject only to
                // isDaKaClick, and the title uses the same parity rule as the tag.
                if (position == attenSize - 1) { //最后一条

                    mLlAbove.setVisibility(View.VISIBLE);

                    int shangDownDa = LocalDisplay.dp2px(270);
                    ViewGroup.LayoutParams lp = mFlContent.getLayoutParams();

                    int gvHeight;

                    if (StringUtils.isEmpty(pic)) {
                        gvHeight = LocalDisplay.dp2px(200);
                    } else {
                        gvHeight = LocalDisplay.dp2px(280);
                    }

                    lp.height = gvHeight;
                    mFlContent.setLayoutParams(lp);

                    //打卡点更新，自由考勤这里一直可以打卡
                    mLlDaKa.setOnClickListener(this);
                    mLlDaKa.setClickable(isDaKaClick);
                    mLlDaKa.setBackgroundDrawable(mActivity.getResources().getDrawable(R.drawable.kaoqin_daka_point));
                    if (attenSize % 2 == 0) {
                        mTvDaKaTitle.setText("下班打卡");
                    } else {
                        mTvDaKaTitle.setText("上班打卡");
                    }
                    Calendar calendarToday = Calendar.getInstance();
                    mTvTime.setText(sdf2.format(calendarToday.getTime()));
                    // Free attendance has no geofence, so the range line, the result text and the
                    // relocate link are hidden.
                    llFanWei.setVisibility(View.GONE);
                    mTvLocationResult.setVisibility(View.GONE);
                    mTvRefeshLocation.setVisibility(View.GONE);

                } else {
                    // Earlier free rows hide the panel, using 150 dp, or 280 dp with a picture.
                    mLlAbove.setVisibility(View.GONE);

                    int shangDownDa = LocalDisplay.dp2px(270);
                    ViewGroup.LayoutParams lp = mFlContent.getLayoutParams();

                    int gvHeight;
                    if (StringUtils.isEmpty(pic)) {
                        gvHeight = LocalDisplay.dp2px(150);
                    } else {
                        gvHeight = LocalDisplay.dp2px(280);
                    }
                    lp.height = gvHeight;
                    mFlContent.setLayoutParams(lp);
                }
            }
        }




    }

    /**
     * Returns true as soon as one configured address lies within its own radius de of the bound
     * record's current location. For example, a radius of 300 and a computed distance of 120.5
     * gives 300 >= 120.5, so the result is inside. No bound record, no location, or a null or
     * empty address list all give false.
     */
    private boolean isKaoQinFanWei() {
        boolean isJinRu = false;
        if (mAttendanceVm == null) {
            isJinRu = false;
        } else if (mAttendanceVm.getLocation() == null) {
            isJinRu = false;
        } else {
            List<SyAttendanceAddressVm> ad = mAttendanceVm.getAa();
            if (ad != null && ad.size() > 0) {
                LocationInfo indo = mAttendanceVm.getLocation();
                for (int i = 0; i < ad.size(); i++) {

                    SyAttendanceAddressVm adressVm = ad.get(i);
                    double La = adressVm.getLa();
                    double Lo = adressVm.getLo();
                    int de = adressVm.getDe();

                    // Both points are passed longitude first, then latitude. de is compared
                    // directly with the result, so the two must use the same unit.
                    double distance = Distance.GetDistance(indo.getLongitude(), indo.getLatitude(), Lo, La);
                    // The boundary is inclusive: a distance equal to de counts as inside the
                    // range.
                    if (de >= distance) {
                        //我的范围在他的范围内
                        isJinRu = true;
                        break;
                    } else {
                        continue;
                    }
                }

            }
        }
        return isJinRu;
    }

    /**
     * Routes clicks by view identity. With no listener set, check-in and re-check taps are
     * ignored.
     */
    @Override
    public void onClick(View view) {
        Log.e("点击事件", "点击事件");
        if (view == mLlDaKa) {
            if (listener != null) {
                listener.onDaKaRespon(mAttendanceVm, mLlDaKa);
            }
        } else if (view == mTvRefesh) {
            if (listener != null) {
                listener.onRefeshDaKaRespon(mAttendanceVm, mTvRefesh);
            }
        } else if (view == mTvRefeshLocation) {
            if (mAttendanceVm != null) {
                KaoQinMapActivity.showMap(mActivity, mAttendanceVm);
                // The flag is set when the map opens, but the location text changes only on the
                // next bindView of this row.
                isDingWei = true;
            }

        }
    }

    /**
     * Implemented by the list's owner. Each callback receives the bound record and the tapped
     * view, and the owner performs the actual check-in or re-check.
     */
    public interface OnKaoQinDataListener {
        void onDaKaRespon(SyAttendanceVm vm, View view);

        void onRefeshDaKaRespon(SyAttendanceVm vm, View view);
    }
}
