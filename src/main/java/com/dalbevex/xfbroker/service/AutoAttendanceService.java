/*
 * Each time the service is started, checks whether automatic attendance is due for the last broker
 * and, if it is, records it from the device's location. onStartCommand runs AutoStartWork and then
 * arms a one-shot alarm to AlarmReceiver after sleep milliseconds. AutoStartWork reads two
 * per-broker preference files and returns at the first failed condition: configuration keys,
 * today's weekday flag, and a window around the configured time. When all pass it requests
 * location updates; the first callback removes them, and a fix within the configured radius of the
 * stored point starts punchCard's chain of three API calls. The fix, address and sleep interval
 * are fields shared by these asynchronous callbacks.
 */
package com.dalbevex.xfbroker.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;
import android.os.SystemClock;
import android.text.format.Time;
import android.util.Log;

import com.dalbevex.api.ApiBaseReturn;
import com.dalbevex.api.ApiInputParams;
import com.dalbevex.api.ApiStatus;
import com.dalbevex.api.IApiCallback;
import com.dalbevex.api.OpenApi;
import com.dalbevex.api.bean.SyBrokerAttendance;
import com.dalbevex.api.bean.SyPunchCardResult;
import com.dalbevex.xfbroker.BrokerApplication;
import com.dalbevex.xfbroker.R;
import com.dalbevex.xfbroker.api.ApiResponseBase;
import com.dalbevex.xfbroker.broadcast.AlarmReceiver;
import com.dalbevex.xfbroker.broadcast.BrokerBroadcast;
import com.dalbevex.xfbroker.config.BrokerConfig;
import com.dalbevex.xfbroker.ui.UiHelper;
import com.tencent.map.geolocation.TencentLocation;
import com.tencent.map.geolocation.TencentLocationListener;
import com.tencent.map.geolocation.TencentLocationManager;
import com.tencent.map.geolocation.TencentLocationRequest;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.TimeZone;

public class AutoAttendanceService extends Service implements
        TencentLocationListener {
    private final String TAG = "AutoAttendanceService";
    /**
     * Static, set in onCreate from BrokerApplication.getContext(); the API callbacks use it for
     * toasts and broadcasts as well as for preferences.
     */
    private static Context mContext;
    private final String FILE_ATTENDANCE_CONFIG = "attendance";
    private final String FILE_AUTO_STARTWORK = "auto_attendance";
    /**
     * Earth radius in metres, so GetDistance returns metres and can be compared directly with the
     * De preference.
     */
    static private double EARTH_RADIUS = 6378137.0;
    private TencentLocationManager locationManager;// 获取位置的工具类
    private double latitude;
    private double longitude;
    private String address;
    private String uid;
    /**
     * Delay in milliseconds before the next alarm; onCreate sets it to 10 seconds and a successful
     * upload raises it to oneHour.
     */
    private int sleep;
    private final int SUCCESS = 1;
    private final int NOT_NORMAL_TIME = 2;
    private final int OUT = 3;
    private final int NOT_NORMAL_TIME_AND_OUT = 4;
    private final int FAIL = 5;
    private final boolean Io = true;

    /**
     * Reassigned on each AutoStartWork run for the current broker id; the time, weekday and
     * distance checks read them, so they hold the current broker's values only after AutoStartWork
     * has passed its network and uid check.
     */
    private SharedPreferences attendanceConfigPrefs;
    private SharedPreferences.Editor attendanceConfigEditor;
    private SharedPreferences autoStartWorkPrefs;
    private SharedPreferences.Editor autoStartWorkEditor;

    /**
     * One hour in milliseconds, used both as the half-width of the time window and as the sleep
     * after a successful upload.
     */
    private final int oneHour = 3600000;
    private final int STARTWORK_NORMAL = 1;

    @Override
    public IBinder onBind(Intent arg0) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mContext = BrokerApplication.getContext();
        sleep = 1000 * 10;// 设置睡眠时间10秒
        locationManager = TencentLocationManager.getInstance(mContext);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // 设置时间
        Time time = new Time("GMT+8");
        time.setToNow(); // 取得系统时间。
        // The alarm below is armed on every start, including after an early return or a stopSelf
        // call inside AutoStartWork.
        AutoStartWork();

        // 启动定时服务
        AlarmManager manager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        // ELAPSED_REALTIME counts time since boot and does not wake the device; the broadcast is
        // due sleep milliseconds from now.
        long triggerAtTime = SystemClock.elapsedRealtime() + sleep;
        Intent i = new Intent(this, AlarmReceiver.class);
        // Request code 0 with the same intent gives the same PendingIntent on every call, so each
        // set replaces the pending alarm instead of adding another.
        PendingIntent pi = PendingIntent.getBroadcast(this, 0, i, 0);
        manager.set(AlarmManager.ELAPSED_REALTIME, triggerAtTime, pi);// 设置唤醒的时间
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /** 设置定时时间 */
    private void setSleepTime(int slp) {
        Log.v(TAG, "设置休眠时间为 : " + slp);
        // Only changes the delay used by the next onStartCommand; an alarm that is already armed
        // keeps its time.
        sleep = slp;
    }

    /** 自动设置开工 */
    private void AutoStartWork() {
        // The broker id prefixes both preference file names, e.g. id 42 reads the files
        // 42attendance and 42auto_attendance.
        uid = BrokerConfig.getInstance().getLastBroker().getBrokerId();
        // Without network or uid nothing is checked, and the preference fields keep whatever the
        // previous run assigned.
        if (!BrokerApplication.isNetworkConnected() || uid == null)
            return;
        attendanceConfigPrefs = mContext
                .getSharedPreferences(uid + FILE_ATTENDANCE_CONFIG,
                        Context.MODE_PRIVATE);
        attendanceConfigEditor = attendanceConfigPrefs.edit();
        autoStartWorkPrefs = mContext
                .getSharedPreferences(uid + FILE_AUTO_STARTWORK,
                        Context.MODE_PRIVATE);
        autoStartWorkEditor = autoStartWorkPrefs.edit();

        // When the auto flag is false or absent, the else branch stops the service instead of
        // running any check.
        if (autoStartWorkPrefs.getBoolean("auto", false)) {

            // 1.考勤没有配置
            if (attendanceConfigPrefs.getString("Pit", "false").equals("false")) {
                Log.v(TAG, "没有考勤配置");
                return;
            }
            // 2.需要考勤
            if (!attendanceConfigPrefs.getBoolean("On", false)) {
                Log.v(TAG, "不需要考勤");
                return;
            }
            // Continues only when Da is absent or holds the literal string "null"; any other value
            // ends this run.
            if (!attendanceConfigPrefs.getString("Da", "null").equals("null"))
                return;
            // 4.有考勤
            if (!isHasAttendanceTask()) {
                Log.v(TAG, "没有考勤任务");
                return;
            } else {
                Log.v(TAG, "有考勤");
            }

            // 7.时间符合
            if (isTimeAccord()) {
                Log.v(TAG, "时间符合");
            } else {
                Log.v(TAG, "时间不符合");
                return;
            }
            // 8.开始获取坐标
            startLocation();
        } else {
            stopSelf();
            Log.v(TAG, "关闭服务");// 手动关闭服务
        }
    }

    /** 时间符合要求 */
    private boolean isTimeAccord() {
        Time t = new Time();
        t.setToNow();
        int hour = t.hour;
        int min = t.minute;
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
        try {
            // The current hour and minute are parsed with the same HH:mm pattern as the configured
            // time, so both fall on the same day and only the time of day is compared; e.g. 8 and
            // 5 give "8:5", parsed as 08:05.
            long nowTime = sdf.parse(hour + ":" + min).getTime();
            String ondStr = attendanceConfigPrefs.getString("Ond", "null");
            if (!ondStr.equals("null")) {
                int h = Integer.parseInt(ondStr.split(":")[0]);
                int m = Integer.parseInt(ondStr.split(":")[1]);
                long ondTime = sdf.parse(h + ":" + m).getTime();

                // Strict window of one hour on either side: with Ond "09:00", 08:30 and 09:59 pass
                // while 08:00 and 10:00 fail. A missing Ond or a ParseException returns false.
                if (nowTime < ondTime + oneHour && nowTime > ondTime - oneHour)
                    return true;
            }

        } catch (ParseException e) {
            e.printStackTrace();
        }
        return false;
    }
    /** 遍历每周的每一天看是否有考勤任务 */
    private boolean isHasAttendanceTask() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, each mapped to one boolean key; a
        // day whose key is missing counts as having no task.
        String week = String.valueOf(calendar.get(Calendar.DAY_OF_WEEK));
        switch (week) {
            case "1":
                if (attendanceConfigPrefs.getBoolean("Su", false))
                    return true;
                break;
            case "2":
                if (attendanceConfigPrefs.getBoolean("Mo", false))
                    return true;
                break;
            case "3":
                if (attendanceConfigPrefs.getBoolean("Tu", false))
                    return true;
                break;
            case "4":
                if (attendanceConfigPrefs.getBoolean("We", false))
                    return true;
                break;
            case "5":
                if (attendanceConfigPrefs.getBoolean("Th", false))
                    return true;
                break;
            case "6":
                if (attendanceConfigPrefs.getBoolean("Fr", false))
                    return true;
                break;
            case "7":
                if (attendanceConfigPrefs.getBoolean("Sa", false))
                    return true;
                break;
        }
        return false;
    }

    /**
     * GPS经纬度坐标对比(之前保存的和获取到的)，看看是否在考勤点范围内
     * 
     * @param la 纬度
     * @param lo 经度
     * @return 返回是否在考勤范围内
     */
    private boolean contrastLaLo(double la, double lo) {
        // The stored point is kept as strings and parsed here; a missing key falls back to 0.
        double net_la = Double.parseDouble(attendanceConfigPrefs.getString("La",
                "0"));
        double net_lo = Double.parseDouble(attendanceConfigPrefs.getString("Lo",
                "0"));
        // De is the allowed radius in metres, 1000 when absent; the distance must be strictly
        // below it.
        int maxDistance = attendanceConfigPrefs.getInt("De", 1000);
        Log.v(TAG, la + " ," + lo + " ," + net_la + " ," + net_lo);
        Log.v(TAG,
                "Get : " + GetDistance(la, lo, net_la, net_lo) + " ,, "
                        + maxDistance);
        double currentDistance = GetDistance(la, lo, net_la, net_lo);
        if (currentDistance < maxDistance) {
            return true;
        }
        return false;
    }

    @Override
    public void onLocationChanged(TencentLocation location, int error,
            String reason) {
        // Only the first callback counts: stopLocation below runs on success and on failure alike,
        // so each AutoStartWork run yields at most one fix and at most one punchCard call.
        if (error == TencentLocation.ERROR_OK) {
            // 定位成功
            latitude = location.getLatitude();// 获取纬度
            longitude = location.getLongitude();// 获取经度
            Log.v(TAG, "---" + latitude + ",, " + longitude + "--");
            // The fix is kept in fields because punchCard's nested callbacks read latitude,
            // longitude and address later, when their responses arrive.
            address = location.getAddress();
            if (contrastLaLo(latitude, longitude)) {
                Log.v(TAG, "坐标符合");
                // 开始打卡
                punchCard();
            }
        } else {
            // 定位失败
            UiHelper.showToast(mContext, "无法定位，请开启网络后重试");
        }
        stopLocation();
    }

    private void punchCard() {

        // Three requests chained through callbacks: the task query must return status 1 and Ss 1,
        // the state request then supplies Ti, and the upload resends the same fields with that Ti.
        // When a step fails, no later step runs; an Ss other than 1 is only logged.
        OpenApi.getAttendanceTask(true, new IApiCallback() {

            @Override
            public void onApiResult(ApiStatus apiStatus, ApiBaseReturn abr) {
                if (abr != null && abr.getStatusCode() == 1) {
                    SyBrokerAttendance attendance = abr
                            .fromExtend(SyBrokerAttendance.class);

                    // 可以打卡
                    if (attendance.getSs() == 1) {
                        // 可以打卡, 获取时间
                        ApiInputParams params = new ApiInputParams();
                        // The state request sends Ti empty; every other field matches the upload
                        // below.
                        params.put("Pc", getMac());
                        params.put("Io", true);
                        params.put("La", latitude);
                        params.put("Lo", longitude);
                        params.put("Re", "");
                        params.put("Or", "");
                        params.put("Addr", address);
                        params.put("Ti", "");
                        OpenApi.getPunchCardState(params, true,
                                new ApiResponseBase() {
                                    @Override
                                    public void onResponse(boolean isOk,
                                            ApiBaseReturn abr) {
                                        if (abr != null
                                                && abr.getStatusCode() == 1) {

                                            SyPunchCardResult punchCardResult = abr
                                                    .fromExtend(SyPunchCardResult.class);

                                            // Ti from the state response is the only value that
                                            // differs between the state request and the upload.
                                            String ti = punchCardResult
                                                    .getTi();
                                            UiHelper.showToast(mContext,
                                                    "正在后台为您打卡...");
                                            ApiInputParams upLoadParams = new ApiInputParams();
                                            upLoadParams.put("Pc", getMac());
                                            upLoadParams.put("Io", true);
                                            upLoadParams.put("La", latitude);
                                            upLoadParams.put("Lo", longitude);
                                            upLoadParams.put("Re", "");
                                            upLoadParams.put("Or", "");
                                            upLoadParams.put("Addr", address);
                                            upLoadParams.put("Ti", ti);
                                            // 上传打卡数据
                                            OpenApi.upLoadAttendance(
                                                    upLoadParams,
                                                    true, new ApiResponseBase() {
                                                        @Override
                                                        public void onResponse(
                                                                boolean flag,
                                                                ApiBaseReturn upAbr) {
                                                            if (upAbr != null
                                                                    && upAbr.getStatusCode() == 1) {
                                                                UiHelper.showToast(mContext,
                                                                        "打卡成功!",
                                                                        R.drawable.ok);
                                                                // After a successful upload the next alarm fires one
                                                                // hour later instead of 10 seconds.
                                                                setSleepTime(oneHour);
                                                            } else {
                                                                UiHelper.showToast(mContext,
                                                                        "打卡失败!",
                                                                        R.drawable.send_fail);
                                                            }
                                                            // 打卡发送广播，通知考勤页面
                                                            Intent intent = new Intent(
                                                                    BrokerBroadcast.ACTION_ATTENDANCE_TASK);
                                                            // Sent after every upload response, success or not,
                                                            // so receivers of ACTION_ATTENDANCE_TASK can
                                                            // refresh.
                                                            mContext.sendBroadcast(intent);

                                                        }
                                                    });

                                        }
                                    }
                                });
                    } else {
                        Log.v(TAG, "不能打卡");
                    }
                }
            }
        });
    }

    /**
     * Status updates from the location service are ignored; only onLocationChanged acts.
     */
    @Override
    public void onStatusUpdate(String arg0, int arg1, String arg2) {

    }
    
    public void startLocation() {
        // 创建TencentLocationRequest对象
        TencentLocationRequest request = TencentLocationRequest.create();
        // 设置定位周期(位置监听器回调周期)为10ms
        request.setInterval(10);
        // 设置定位level为:TencentLocationRequest.REQUEST_LEVEL_NAME,包含位置和地址信息
        request.setRequestLevel(TencentLocationRequest.REQUEST_LEVEL_NAME);
        // 不使用缓存
        request.setAllowCache(false);
        // This service is the listener, so results arrive in onLocationChanged. A return of 0 is
        // treated as a started request; any other code is only logged.
        int error = locationManager.requestLocationUpdates(request, this);
        switch (error) {
        case 0:
            Log.v(TAG, "正在定位中，请稍候！");
            break;
        default:
            Log.v(TAG, "定位失败" + error);
            break;
        }
    }

    public void stopLocation() {
        // 移除监听器
        locationManager.removeUpdates(this);
    }

    private static double toRadians(double d) {
        return d * Math.PI / 180;
    }

    public static double GetDistance(double srcLatitude, double srcLongitude,
            double targetLatitude, double targetLongitude) {
        // Haversine formula on a sphere of EARTH_RADIUS metres, where a and b are the latitude and
        // longitude differences in radians.
        double radlat1 = toRadians(srcLatitude);
        double radlat2 = toRadians(targetLatitude);
        double a = radlat1 - radlat2;
        double b = toRadians(srcLongitude) - toRadians(targetLongitude);
        double distance = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2)
                + Math.cos(radlat1) * Math.cos(radlat2)
                * Math.pow(Math.sin(b / 2), 2)));
        distance = distance * EARTH_RADIUS;
        // Math.round returns a long, so dividing by the long 10000 keeps whole metres: 0.01 degree
        // of latitude is about 1113.19 m, which rounds to 11131949 and divides to 1113.
        distance = Math.round(distance * 10000) / 10000;
        return distance;
    }

    /** 获取本机mac */
    private String getMac() {
        String macSerial = null;
        String str = "";
        try {
            // Reads the wlan0 hardware address by running cat on its sysfs file; the first line of
            // output, trimmed, is the result.
            Process pp = Runtime.getRuntime().exec(
                    "cat /sys/class/net/wlan0/address ");
            InputStreamReader ir = new InputStreamReader(pp.getInputStream());
            LineNumberReader input = new LineNumberReader(ir);

            // str starts empty so the loop is entered; it ends at the first non-null line or at
            // end of stream, which leaves macSerial null when there is no output. An IOException
            // also returns null.
            for (; null != str;) {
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
}
