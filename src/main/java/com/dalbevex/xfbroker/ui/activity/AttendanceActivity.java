/*
 * Shows a broker's attendance for the day and lets them sign in or out, with server-reported state
 * driving which widgets appear. When the screen is created it shows a loading page and registers
 * for attendance broadcasts, and each time it resumes with a network connection it fetches the
 * day's record through the callback built in initView. That callback fills in the weekday and
 * date, colours the screen by weekday, and picks per-status visibility for the sign-in and
 * sign-out areas. A sign-in or sign-out tap sets isStartWork and starts one location fix, and
 * onLocationChanged stores the coordinates and calls sendLocationMsg. The server's verdict then
 * either uploads the punch directly or opens a reason screen, and a finished upload broadcasts
 * ACTION_ATTENDANCE_TASK so the receiver fetches the record again.
 */
package com.dalbevex.xfbroker.ui.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dalbevex.api.ApiBaseReturn;
import com.dalbevex.api.ApiInputParams;
import com.dalbevex.api.OpenApi;
import com.dalbevex.api.bean.SyBrokerAttendance;
import com.dalbevex.api.bean.SyPunchCardResult;
import com.dalbevex.ui.dialog.SyMessageDialog;
import com.dalbevex.xfbroker.BrokerApplication;
import com.dalbevex.xfbroker.R;
import com.dalbevex.xfbroker.api.ApiResponseBase;
import com.dalbevex.xfbroker.broadcast.BrokerBroadcast;
import com.dalbevex.xfbroker.config.BrokerConfig;
import com.dalbevex.xfbroker.ui.UiHelper;
import com.dalbevex.xfbroker.ui.view.PtrSimpleContent;
import com.tencent.map.geolocation.TencentLocation;
import com.tencent.map.geolocation.TencentLocationListener;
import com.tencent.map.geolocation.TencentLocationManager;
import com.tencent.map.geolocation.TencentLocationRequest;
import com.umeng.socialize.utils.Log;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.sql.Date;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * Also acts as its own TencentLocationListener: startLocation registers this instance and
 * onLocationChanged removes it after the first callback.
 */
public class AttendanceActivity extends BaseBackActivity implements TencentLocationListener {
    /**
     * Created in getContentView; wraps the page and provides the loading, progress and completion
     * states used throughout.
     */
    private PtrSimpleContent mPtrContent;

    /**
     * Root view of mPtrContent; every findViewById in initView searches under it.
     */
    private View mView;

    private Context mContext;
    /**
     * 当前点击了签到还是签退 true : 签到  false : 签退
     */
    private boolean isStartWork;
    /**
     * 纬度
     */
    private float latitude;
    /**
     * 经度
     */
    private float longitude;
    /**
     * 当前地址
     */
    private String  address;
    private Button btn_startWork, btn_offWork, btn_startWork_reason, btn_offWork_reason;
    private Button btn_already_auto_attendance;
    private Button btn_auto_attendance;
    private TextView today;
    private TextView date;
    private TextView startWorkTime;
    private TextView offWorkTime;
    private TextView completeStartWorkTime;
    private TextView completeOffWorkTime;

    private View attendance_bg;
    private View startwork_bg;
    private View offwork_bg;

    /**
     * The one callback used for every attendance fetch; initView builds it and getData reuses it
     * on each refresh.
     */
    private ApiResponseBase mLastCb;

    /**
     * Created once in registBroadcast and unregistered in onDestroy.
     */
    private BroadcastReceiver mReceiver;
    /**
     * 日期
     */
    private String str_date;
    /**
     * 时间
     */
    private String str_time;
    /**
     * 签到外出理由
     */
    private String str_startwork_out_reason;
    /**
     * 签到迟到理由
     */
    private String str_startwork_late_reason;
    /**
     * 签退早退理由
     */
    private String str_offwork_early_reason;
    /**
     * 签退外出理由
     */
    private String str_offwork_out_reason;
    /**
     *签到确认时间
     */
    private String str_finish_startwork_time;
    /**
     * 签退确认时间
     */
    private String str_finish_offwork_time;

    /**
     * Obtained in onCreate; startLocation and stopLocation both go through it.
     */
    private TencentLocationManager locationManager;

    /**
     * Sign-in status codes matched against getSs() of the fetched record; each value picks one of
     * the three sign-in layouts in the mLastCb switch.
     */
    private final int STARTWORK_UNNECESSARY = 0;
    private final int STARTWORK_NORMAL = 1;
    private final int STARTWORK_EARLY = 2;
    private final int STARTWORK_OVERTIME = 3;
    private final int STARTWORK_FINISH = 4;
    private final int STARTWORK_LATE = 5;
    private final int STARTWORK_OUT = 6;
    private final int STARTWORK_OUT_LATE = 7;
    /**
     * Sign-out status codes matched against getOs(); they share numbers with the sign-in codes but
     * mean different things, so the two sets must not be mixed.
     */
    private final int OFFWORK_UNNECESSARY = 0;
    private final int OFFWORK_NORMAL = 1;
    private final int OFFWORK_NOT_ALLOW = 2;
    private final int OFFWORK_FINISH = 3;
    private final int OFFWORK_EARLY = 4;
    private final int OFFWORK_OUT = 5;
    private final int OFFWORK_OUT_EARLY = 6;

    /**
     * Verdict codes matched against getRe() of the punch-state reply in sendLocationMsg; codes 2
     * to 4 open the reason screen with types 1 to 3.
     */
    private final int SUCCESS = 1;
    private final int NOT_NORMAL_TIME = 2;
    private final int OUT = 3;
    private final int NOT_NORMAL_TIME_AND_OUT = 4;
    private final int FAIL = 5;

    private SharedPreferences sharedPreferences;
    private SharedPreferences.Editor editor;
    private final String FILE = "auto_attendance";
    private String uid;
    private int flag;
    /**
     * Runs the delayed "no attendance needed" toast posted by getSystemTime.
     */
    Handler handler = new Handler();
    private boolean toast = true;  //是否还需提示当前账号不需要考勤

    /**
     * Launches this screen from any context; no extras are passed, so all data comes from the
     * server fetch.
     */
    public static void show(Context context) {
        Intent intent = new Intent(context, AttendanceActivity.class);
        context.startActivity(intent);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Saved so that the anonymous listeners and callbacks can show toasts and start
        // activities.
        mContext = this;
        //首次进入,显示加载页
        mPtrContent.loadInitialPage(true);
        // Registered here and unregistered in onDestroy, so the receiver lives exactly as long as
        // the activity.
        registBroadcast();
        locationManager = TencentLocationManager.getInstance(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Without a network connection nothing is fetched, and the screen keeps whatever it last
        // showed.
        if (BrokerApplication.isNetworkConnected()) {
            // Runs on every resume, so returning from the reason or auto-attendance screens shows
            // fresh state.
            getData();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check keeps the call from failing when registration never happened.
        if (mReceiver!=null) {
            BrokerBroadcast.unregistBroadcastReceiver(mReceiver);
        }
    }

    /**
     * 注册广播的侦听
     */
    private void registBroadcast() {
        // The receiver is built only once, so calling this again re-registers the same object
        // instead of creating duplicates.
        if (mReceiver==null) {
            mReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    String act = intent.getAction();
                    // Both actions lead to the same full refresh through getData and mLastCb.
                    if(BrokerBroadcast.ACTION_ATTENDANCE_TASK.equals(act)) {
                        //刷新考勤数据
                        getData();
                    } else if (BrokerBroadcast.ACTION_ATTENDANCE_CONFIG.equals(act)) {
                        getData();
                    }
                }
            };
        }
        // One receiver covers both actions; the punch upload in sendLocationMsg sends
        // ACTION_ATTENDANCE_TASK to trigger it.
        BrokerBroadcast.registBroadcastReceiver(new String[] {
                BrokerBroadcast.ACTION_ATTENDANCE_TASK,
                BrokerBroadcast.ACTION_ATTENDANCE_CONFIG
        }, mReceiver);
    }

    @Override
    protected int getTitleResId() {
        return R.string.attendance;
    }

    /**
     * 设置考勤样式
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void setAttendanceTheme(String weekday) {
        // The cases are exactly the strings built by getWeek; any other string leaves all three
        // backgrounds unchanged.
        switch (weekday) {
            case "星期一":
                // Each weekday sets the page colour plus a matching shape for both the sign-in and
                // sign-out panels, so all three always change together.
                attendance_bg.setBackgroundColor(getResources().getColor(R.color.red));
                startwork_bg.setBackground(getResources().getDrawable(R.drawable.shape_red));
                offwork_bg.setBackground(getResources().getDrawable(R.drawable.shape_red));
                break;
            case "星期二":
                attendance_bg.setBackgroundColor(getResources().getColor(R.color.orange));
                startwork_bg.setBackground(getResources().getDrawable(R.drawable.shape_orange));
                offwork_bg.setBackground(getResources().getDrawable(R.drawable.shape_orange));
                break;
            case "星期三":
                attendance_bg.setBackgroundColor(getResources().getColor(R.color.yellow));
                startwork_bg.setBackground(getResources().getDrawable(R.drawable.shape_yellow));
                offwork_bg.setBackground(getResources().getDrawable(R.drawable.shape_yellow));
                break;
            case "星期四":
                attendance_bg.setBackgroundColor(getResources().getColor(R.color.green));
                startwork_bg.setBackground(getResources().getDrawable(R.drawable.shape_green));
                offwork_bg.setBackground(getResources().getDrawable(R.drawable.shape_green));
                break;
            case "星期五":
                attendance_bg.setBackgroundColor(getResources().getColor(R.color.cyan));
                startwork_bg.setBackground(getResources().getDrawable(R.drawable.shape_cyan));
                offwork_bg.setBackground(getResources().getDrawable(R.drawable.shape_cyan));
                break;
            case "星期六":
                attendance_bg.setBackgroundColor(getResources().getColor(R.color.blue));
                startwork_bg.setBackground(getResources().getDrawable(R.drawable.shape_blue));
                offwork_bg.setBackground(getResources().getDrawable(R.drawable.shape_blue));
                break;
            case "星期天":
                attendance_bg.setBackgroundColor(getResources().getColor(R.color.purple));
                startwork_bg.setBackground(getResources().getDrawable(R.drawable.shape_purple));
                offwork_bg.setBackground(getResources().getDrawable(R.drawable.shape_purple));
                break;
        }
    }

    /**
     * 获取星期
     */
    private String getWeek(String pTime) {
        // The result is this prefix plus one character chosen below, so it always matches one of
        // the cases in setAttendanceTheme.
        String Week = "星期";
        // Expects a "yyyy-MM-dd" string, the date half of the server's Da field or the text form
        // of java.sql.Date.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        Calendar c = Calendar.getInstance();
        try {
            // If parsing fails, the exception is only printed and c keeps the current time, so the
            // weekday returned is today's.
            c.setTime(format.parse(pTime));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Calendar numbers the days of the week from Sunday as 1 to Saturday as 7, so 1 maps to 天
        // and 2 to 7 map to 一 through 六.
        if (c.get(Calendar.DAY_OF_WEEK) == 1) { Week +="天";}
        if (c.get(Calendar.DAY_OF_WEEK) == 2) { Week +="一";}
        if (c.get(Calendar.DAY_OF_WEEK) == 3) { Week +="二";}
        if (c.get(Calendar.DAY_OF_WEEK) == 4) { Week +="三";}
        if (c.get(Calendar.DAY_OF_WEEK) == 5) { Week +="四";}
        if (c.get(Calendar.DAY_OF_WEEK) == 6) { Week +="五";}
        if (c.get(Calendar.DAY_OF_WEEK) == 7) { Week +="六";}
        return Week;
    }

    /**
     * 日期转化为中文格式
     */
    protected String getDate(String date) {
        // Replaces the first two hyphens in order and appends a suffix, so "1-2-3" becomes
        // "1年2月3日"; with fewer hyphens the remaining replaceFirst calls do nothing.
        String result = date;
        result = result.replaceFirst("-", "年");
        result = result.replaceFirst("-","月");
        result =  result + "日";
        return result;
    }

    /**
     * 发送位置信息
     */
    private void sendLocationMsg() {
        // The first request asks the server for a verdict only: the reason fields and Ti are
        // empty, and the server's time comes back in the reply.
        ApiInputParams params = new ApiInputParams();
        params.put("Pc", getMac());
        // isStartWork was set by the button that started this chain, so one method serves both
        // sign-in and sign-out.
        params.put("Io", isStartWork);
        params.put("La", latitude);
        params.put("Lo", longitude);
        params.put("Re", "");
        params.put("Or", "");
        params.put("Addr", address);
        params.put("Ti", "");

        // The reply's Re code decides the next step: upload directly, open the reason screen with
        // type 1, 2 or 3, or show a failure toast.
        OpenApi.getPunchCardState(params, true, new ApiResponseBase() {
            @Override
            public void onResponse(boolean completed, ApiBaseReturn ret) {
                if (ret != null) {
                    Log.v(ret.getStatusCode() + "code");
                }
                if (ret != null && ret.getStatusCode()==1) {
                    SyPunchCardResult syPunchCardResult = ret.fromExtend(SyPunchCardResult.class);
                    // The server-supplied time is kept so that the upload, or the reason screen,
                    // submits the same time the verdict was based on.
                    String time = syPunchCardResult.getTi();
                    Log.v(syPunchCardResult.getRe()+"re");
                    if(syPunchCardResult.getRe() == SUCCESS) {
                        // 可以直接打卡
                        if (isStartWork) {
                            // Disabling the tapped button blocks repeat taps while the upload is
                            // pending; showBtAndHintTv_StartWork or showBtAndHintTv_OffWork makes
                            // it clickable again after a refresh.
                            btn_startWork.setClickable(false);
                        } else {
                            btn_offWork.setClickable(false);
                        }
                        UiHelper.showToast(mContext, "正在后台为您打卡...");
                        // Same fields as the verdict request except that Ti now carries the server
                        // time from the reply.
                        ApiInputParams params = new ApiInputParams();
                        params.put("Pc", getMac());
                        params.put("Io", isStartWork);
                        params.put("La", latitude);
                        params.put("Lo", longitude);
                        params.put("Re", "");
                        params.put("Or", "");
                        params.put("Addr", address);
                        params.put("Ti", time);
                        OpenApi.upLoadAttendance(params, true, new ApiResponseBase() {
                            @Override
                            public void onResponse(boolean completed, ApiBaseReturn ret) {
                                // Whether or not the upload succeeds, the broadcast below still
                                // fires, so the screen always re-fetches the true state.
                                if (ret != null && ret.getStatusCode() == 1) {
                                    UiHelper.showToast(mContext, "打卡成功!", R.drawable.ok);
                                } else {
                                    UiHelper.showToast(mContext, "打卡失败!", R.drawable.send_fail);
                                }
                                //考勤接口调用完成之后，手动调用一下考勤获取接口
                                Intent intent = new Intent(BrokerBroadcast.ACTION_ATTENDANCE_TASK);
                                // The receiver registered in registBroadcast handles this action
                                // by calling getData.
                                mContext.sendBroadcast(intent);
                            }
                        });
                    } else if(syPunchCardResult.getRe() == NOT_NORMAL_TIME) {
                        //非正常时间  打开理由页面
                        ImproperAttendanceActivity.show(mContext, isStartWork, 1, time);
                    } else if(syPunchCardResult.getRe() == OUT) {
                        //外出   打开外出签到签退理由页面
                        ImproperAttendanceActivity.show(mContext, isStartWork, 2, time);
                    } else if(syPunchCardResult.getRe() == NOT_NORMAL_TIME_AND_OUT) {
                        // 非正常时间且外出
                        ImproperAttendanceActivity.show(mContext, isStartWork, 3, time);
                    } else if(syPunchCardResult.getRe() == FAIL) {
                        //打卡失败
                        UiHelper.showToast(mContext, "\u3000\u3000\u3000\u3000\u3000\u3000打卡失败\n可能原因为您的设备今日已经打过卡");
                    }
                }
                // Runs for every reply, including a null one or an unmatched Re, so the loading
                // shown on tap always closes; in the SUCCESS case it closes before the upload
                // finishes.
                mPtrContent.loadComplete();  //关闭progress
            }
        });
    }


    @Override
    protected void initView() {
        // uid is taken from the last broker in BrokerConfig.
        uid = BrokerConfig.getInstance().getLastBroker().getBrokerId();

        btn_startWork_reason = (Button) mView.findViewById(R.id.btn_startwork_reason);
        btn_startWork_reason.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Builds the detail text: the header, then the confirmed sign-in time, then the
                // late and out reasons, each added only when the last fetch returned one.
                String content = "签到\n\n";
                content = content + str_finish_startwork_time + "\n\n";
                if (str_startwork_late_reason!=null) {
                    content = content + "迟到理由  : " + str_startwork_late_reason + "\n\n";
                }
                if (str_startwork_out_reason!=null) {
                    content = content + "外出理由 : " + str_startwork_out_reason;
                }
                AttendanceReasonActivity.show(mContext, content);
            }
        });
        btn_offWork_reason = (Button) mView.findViewById(R.id.btn_offwork_reason);
        btn_offWork_reason.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same layout as the sign-in detail, using the sign-out time and the early-leave
                // and out reasons.
                String content = "签退\n\n";
                content = content + str_finish_offwork_time + "\n\n";
                if (str_offwork_early_reason!=null) {
                    content = content + "早退理由 : " + str_offwork_early_reason + "\n\n";
                }
                if (str_offwork_out_reason != null) {
                    content = content + "外出理由 : " + str_offwork_out_reason;
                }
                AttendanceReasonActivity.show(mContext, content);
            }
        });

        btn_auto_attendance = (Button) mView.findViewById(R.id.btn_auto_attendance);
        btn_auto_attendance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SetAutoAttendaceActivity.show(mContext);
            }
        });
        // Both auto-attendance buttons start hidden, and nothing in this class makes either of
        // them visible again.
        btn_auto_attendance.setVisibility(View.GONE);

        btn_already_auto_attendance = (Button) mView.findViewById(R.id.btn_already_auto_attendance);
        btn_already_auto_attendance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SetAutoAttendaceActivity.show(mContext);
            }
        });
        btn_already_auto_attendance.setVisibility(View.GONE);

        attendance_bg = mView.findViewById(R.id.attendance_bg);
        startwork_bg = mView.findViewById(R.id.startwork_bg);
        offwork_bg = mView.findViewById(R.id.offwork_bg);

        today = (TextView) mView.findViewById(R.id.attendance_today);
        date = (TextView) mView.findViewById(R.id.attendance_date);

        //签到时间
        startWorkTime = (TextView) mView.findViewById(R.id.start_work_time);
        offWorkTime = (TextView) mView.findViewById(R.id.off_work_time);

        //已经确认签到签退时间
        completeStartWorkTime = (TextView) mView.findViewById(R.id.complete_start_work);
        completeOffWorkTime = (TextView) mView.findViewById(R.id.complete_off_work);

        btn_startWork = (Button) mView.findViewById(R.id.start_work);
        // Tapping only records the direction and starts a location fix; the server work starts
        // from onLocationChanged once a fix arrives.
        btn_startWork.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isStartWork = true;
                // The loading shown here is closed by loadComplete in sendLocationMsg, or in
                // onLocationChanged when no fix is available.
                mPtrContent.showLoading();

                startLocation();
            }
        });
        btn_offWork = (Button) mView.findViewById(R.id.off_work);
        btn_offWork.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isStartWork = false;
                mPtrContent.showLoading();
                startLocation();
            }
        });


        // Cancels any previous callback before replacing it, so a pending fetch cannot update the
        // views through a stale object.
        if (mLastCb!=null) {
            mLastCb.cancel();
        }
        mLastCb = new ApiResponseBase() {
            @SuppressLint("NewApi")
            @Override
            public void onResponse(boolean completed, ApiBaseReturn ret) {
                if (ret != null) {
                    Log.v(ret.getStatusCode() + " CODE");
                }
                // Status 1 with an extend payload means attendance applies to this account; any
                // other result, including null, goes to the "no attendance" branch below.
                if(ret!=null && ret.getStatusCode()==1) {
                    Log.v(ret.getExtend().toString());
                    SyBrokerAttendance syBrokerAttendance = ret.fromExtend(SyBrokerAttendance.class);
                    //拆分日期和时间
                    str_date = syBrokerAttendance.getDa().split(" ")[0];
                    str_time = syBrokerAttendance.getDa().split(" ")[1];

                    String str_today = getWeek(str_date);
                    today.setText(str_today);
                    today.setTextColor(getResources().getColor(R.color.white));
                    date.setText(getDate(str_date));
                    date.setTextColor(getResources().getColor(R.color.white));

                    startWorkTime.setText(syBrokerAttendance.getSti());
                    offWorkTime.setText(syBrokerAttendance.getOti());

                    // These reason fields may be null; the reason-button listeners in initView
                    // skip null reasons when they build the detail text.
                    str_startwork_late_reason = syBrokerAttendance.getLr();
                    str_startwork_out_reason = syBrokerAttendance.getOir();
                    str_offwork_early_reason = syBrokerAttendance.getLe();
                    str_offwork_out_reason = syBrokerAttendance.getOor();

                    str_finish_startwork_time = syBrokerAttendance.getCsti();
                    str_finish_offwork_time = syBrokerAttendance.getCoti();

                    // str_today comes from getWeek, so it always matches one of the weekday cases.
                    setAttendanceTheme(str_today);
                    Log.v(syBrokerAttendance.getSs() + "ss");
                    // NORMAL shows the sign-in button; UNNECESSARY, FINISH, EARLY and OVERTIME
                    // show text only; LATE, OUT and OUT_LATE show text plus the reason button.
                    // Unknown codes leave the widgets as they were.
                    switch (syBrokerAttendance.getSs()) {
                        case STARTWORK_UNNECESSARY:
                            showTVAndHintBt_StartWork("无需签到");
                            break;
                        case STARTWORK_FINISH:
                            showTVAndHintBt_StartWork("已签到 " + str_finish_startwork_time);
                            break;
                        case STARTWORK_EARLY:
                            showTVAndHintBt_StartWork("未到签到时间");
                            break;
                        case STARTWORK_OVERTIME:
                            showTVAndHintBt_StartWork("签到时间已过");
                            break;
                        case STARTWORK_LATE:
                            showReason_startWork("迟到 " + str_finish_startwork_time);
                            break;
                        case STARTWORK_NORMAL:
                            showBtAndHintTv_StartWork();
                            break;
                        case STARTWORK_OUT:
                            showReason_startWork("外出 " + str_finish_startwork_time);
                            break;
                        case STARTWORK_OUT_LATE:
                            showReason_startWork("外出迟到 " + str_finish_startwork_time);
                            break;
                    }
                    // NORMAL shows the sign-out button; UNNECESSARY, FINISH and NOT_ALLOW show
                    // text only; EARLY, OUT and OUT_EARLY show text plus the reason button.
                    switch (syBrokerAttendance.getOs()) {
                        case OFFWORK_UNNECESSARY:
                            showTVAndHintBt_OffWork("无需签退");
                            break;
                        case OFFWORK_FINISH:
                            showTVAndHintBt_OffWork("已签退 " + str_finish_offwork_time);
                            break;
                        case OFFWORK_NORMAL:
                            showBtAndHintTv_OffWork();
                            break;
                        case OFFWORK_EARLY:
                            showReason_offWork("早退 " + str_finish_offwork_time);
                            break;
                        case OFFWORK_NOT_ALLOW:
                            showTVAndHintBt_OffWork("不允许签退");
                            break;
                        case OFFWORK_OUT:
                            showReason_offWork("外出 " + str_finish_offwork_time);
                            break;
                        case OFFWORK_OUT_EARLY:
                            showReason_offWork("外出早退 " + str_finish_offwork_time);
                            break;
                    }
                } else {    //当前账号不需要考勤
                    // Uses a fixed blue theme, and getSystemTime fills the date from the device
                    // clock because no server date is available.
                    attendance_bg.setBackgroundColor(getResources().getColor(R.color.app_blue));
                    startwork_bg.setBackground(getResources().getDrawable(R.drawable.shape_blue));
                    offwork_bg.setBackground(getResources().getDrawable(R.drawable.shape_blue));
                    getSystemTime();
                }
                // Closes the initial or refresh loading for both branches.
                mPtrContent.loadComplete();
            }
        };
        mLastCb.setToast(false);
    }
    /**
     * 样式的加载，如若没有考勤则获取系统时间
     */
    @SuppressLint("NewApi")
    protected void getSystemTime() {
        // java.sql.Date prints as yyyy-mm-dd, which is the format getWeek parses and the split
        // below relies on.
        Date syDate = new Date(System.currentTimeMillis());
        String strDate = String.valueOf(syDate);
        String str_today = getWeek(strDate);
        today.setText(str_today);
        // Splitting on "-" gives year, month and day at indexes 0 to 2, which are joined with the
        // Chinese date suffixes like getDate does.
        date.setText(strDate.split("-")[0] + "年" + strDate.split("-")[1] +
                "月" + strDate.split("-")[2] + "日");
        // The notice is delayed by 500 ms and shown at most once, because toast is cleared after
        // the first showing; repeated refreshes therefore don't repeat it.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if(toast == true) {
                    UiHelper.showToast(AttendanceActivity.this, "当前账号不需要考勤", R.drawable.kaoqin);
                    toast = false;
                }
            }
        }, 500);
    }

    private void showFunction(String title) {
        // Clearing toast first means a pending "no attendance" notice won't appear on top of this
        // dialog.
        toast = false;
        // isDestroy guards against showing a dialog on a finished activity.
        if (!isDestroy()) {
            SyMessageDialog dialog = new SyMessageDialog(this, 1)
                    .setTitleText(title)
                    .setPositiveButton("知道了", null);
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    dialog.dismiss();
                }
            });
            dialog.show();
        }
    }


    /**
     *
     * @param text :签到文本提醒
     */
    protected void showTVAndHintBt_StartWork(String text) {
        // Text-only sign-in layout: the status text is shown and both the sign-in button and the
        // reason button are hidden.
        completeStartWorkTime.setText(text);
        completeStartWorkTime.setVisibility(View.VISIBLE);
        btn_startWork.setVisibility(View.GONE);
        btn_startWork_reason.setVisibility(View.GONE);
    }
    /**
     *显示签到控件
     */
    protected void showBtAndHintTv_StartWork() {
        // Clickable is restored here because sendLocationMsg turns it off during an upload.
        btn_startWork.setVisibility(View.VISIBLE);
        btn_startWork.setClickable(true);
        completeStartWorkTime.setVisibility(View.GONE);
        btn_startWork_reason.setVisibility(View.GONE);
    }
    /**
     *
     * @param text :签退文本提醒
     */
    protected void showTVAndHintBt_OffWork(String text) {
        // Text-only sign-out layout, the mirror of showTVAndHintBt_StartWork.
        completeOffWorkTime.setText(text);
        completeOffWorkTime.setVisibility(View.VISIBLE);
        btn_offWork.setVisibility(View.GONE);
        btn_offWork_reason.setVisibility(View.GONE);
    }
    /**
     * 显示签退控件
     */
    protected void showBtAndHintTv_OffWork() {
        // Restores the sign-out button's clickability, which sendLocationMsg turned off during an
        // upload.
        btn_offWork.setVisibility(View.VISIBLE);
        btn_offWork.setClickable(true);
        completeOffWorkTime.setVisibility(View.GONE);
        btn_offWork_reason.setVisibility(View.GONE);
    }
    /**
     * 显示签到的理由
     * @param text  :签到状态及时间
     */
    protected void showReason_startWork(String text) {
        // Status text plus the reason button, whose listener shows the stored late or out reasons.
        completeStartWorkTime.setText(text);
        completeStartWorkTime.setVisibility(View.VISIBLE);
        btn_startWork.setVisibility(View.GONE);
        btn_startWork_reason.setVisibility(View.VISIBLE);
    }
    /**
     * 显示签退理由
     * @param text :签退状态及时间
     */
    protected void showReason_offWork(String text) {
        // Status text plus the sign-out reason button, whose listener shows the stored early-leave
        // or out reasons.
        completeOffWorkTime.setText(text);
        completeOffWorkTime.setVisibility(View.VISIBLE);
        btn_offWork.setVisibility(View.GONE);
        btn_offWork_reason.setVisibility(View.VISIBLE);
    }


    protected void getData() {
        // Passes the shared mLastCb, which is only built in initView; its onResponse applies the
        // result to the views.
        OpenApi.getAttendanceTask(true, mLastCb);
    }

    @Override
    protected View getContentView() {
        // Both mPtrContent and mView are assigned only here, and onCreate and initView depend on
        // them.
        mPtrContent = new PtrSimpleContent(this);
        mView = mPtrContent.getView();
        return mView;
    }

    private String getMac (){
        // Stays null if the command throws an IOException or prints no line, and that null is what
        // gets sent as the Pc parameter.
        String macSerial = null;
        String str = "";
        try {
            // Reads the wlan0 interface address through a shell cat of the sysfs file.
            Process pp = Runtime.getRuntime().exec("cat /sys/class/net/wlan0/address ");
            InputStreamReader ir = new InputStreamReader(pp.getInputStream());
            LineNumberReader input = new LineNumberReader(ir);

            // The loop stops at the first non-null line, so only the first line of output is used,
            // trimmed of spaces.
            for (; null != str; ) {
               str = input.readLine();
               if (str != null) {
                   macSerial = str.trim();// 去空格
                   break;
               }
            }
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        return macSerial;
    }

    @Override
    public void onLocationChanged(TencentLocation tencentLocation, int errorNo, String reason) {
        // Only a successful fix stores the coordinates and goes on to the server; any other error
        // shows a toast and closes the loading started by the tap.
        if (errorNo == TencentLocation.ERROR_OK) {
            StringBuilder sb = new StringBuilder();
            sb.append("纬度=").append(tencentLocation.getLatitude()).append("，");
            sb.append("经度=").append(tencentLocation.getLongitude()).append("，");
            sb.append("海拔=").append(tencentLocation.getAltitude()).append("，");
            sb.append("精度=").append(tencentLocation.getAccuracy()).append("，");
            sb.append("名称=").append(tencentLocation.getName()).append("，");
            sb.append("地址=").append(tencentLocation.getAddress()).append("。");
            Log.v(sb.toString());

            // The coordinates are stored as floats in fields that sendLocationMsg reads next.
            latitude = (float)tencentLocation.getLatitude();
            longitude = (float)tencentLocation.getLongitude();
            address = tencentLocation.getAddress();
            Log.v("lat = " + latitude + " : long = " + longitude);
            // Must run after the fields above are set, because sendLocationMsg reads latitude,
            // longitude, address and isStartWork from the instance.
            sendLocationMsg();
            tencentLocation.getName();
            tencentLocation.getAddress();
        } else {
            UiHelper.showToast(mContext, "无法定位，请开启网络后重试");
            mPtrContent.loadComplete();
        }
        // Removing updates after the first callback means each tap produces at most one server
        // request from this listener.
        stopLocation();
    }

    @Override
    public void onStatusUpdate(String name, int status, String desc) {

    }

    public void startLocation() {
        // Caching is disabled so that the fix is a fresh position rather than a stored one.
        TencentLocationRequest request = TencentLocationRequest.create();
        request.setInterval(10);
        request.setRequestLevel(1);
        request.setAllowCache(false);

        // A return of 0 means the request was accepted; any other value is only logged, and the
        // loading shown by the tap is not closed here.
        int error = locationManager.requestLocationUpdates(request, this);
        if (error == 0) {
            Log.v("正在定位中，请稍候！");
        } else {
            Log.v("定位失败" + error);
        }
    }

    public void stopLocation() {
        // Unregisters this activity as the listener; onLocationChanged calls it after every
        // callback.
        locationManager.removeUpdates(this);
    }

}
