/*
 * Runs on a repeating timer and punches the attendance card for the last stored broker, without
 * user action. Each run needs a network and a stored broker id. It then reads two preference files
 * named after that broker. The run asks for a location fix only when all of these hold: auto mode
 * is on, a punch time is set, attendance is on, no "Da" entry is stored, today is a configured
 * weekday, and now is within an hour of the punch time. The callback checks the distance to the
 * configured place before punchCard makes its two server calls, a state query and then an upload.
 * A successful upload raises the period from five minutes to one hour, and turning auto mode off
 * calls stop().
 */
package com.dalbevex.xfbroker.service;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.format.Time;

import com.dalbevex.api.ApiBaseReturn;
import com.dalbevex.api.ApiInputParams;
import com.dalbevex.api.OpenApi;
import com.dalbevex.api.bean.SyBroker;
import com.dalbevex.api.bean.SyPunchCardResult;
import com.dalbevex.xfbroker.BrokerApplication;
import com.dalbevex.xfbroker.R;
import com.dalbevex.xfbroker.api.ApiResponseBase;
import com.dalbevex.xfbroker.config.BrokerConfig;
import com.dalbevex.xfbroker.ui.UiHelper;
import com.tencent.map.geolocation.TencentLocation;
import com.tencent.map.geolocation.TencentLocationListener;
import com.tencent.map.geolocation.TencentLocationManager;
import com.tencent.map.geolocation.TencentLocationRequest;
import com.umeng.socialize.utils.Log;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.TimeZone;

public class AutoStartWorkTask extends AbsBackgroundTask implements TencentLocationListener {

    private final String TAG = "AutoStartWorkTask";

    private final String FILE_ATTENDANCE_CONFIG = "attendance";
    private final String FILE_AUTO_STARTWORK = "auto_attendance";
    /**
     * Static, so each new task replaces the context that every instance uses for preferences,
     * toasts and the location manager.
     */
    private static Context mContext;

    private final int SUCCESS = 1;
    private final int NOT_NORMAL_TIME = 2;
    private final int OUT = 3;
    private final int NOT_NORMAL_TIME_AND_OUT = 4;
    private final int FAIL = 5;

    private final boolean ioEnabled = true;

    /**
     * Equatorial radius in kilometres, so GetDistance first works in km and then converts to
     * metres.
     */
    private static double EARTH_RADIUS = 6378.137;

    private SharedPreferences attendanceConfigPrefs;
    private SharedPreferences autoStartWorkPrefs;
    private SharedPreferences.Editor attendanceConfigEditor, autoStartWorkEditor;
    private String uid;
    private double latitude;
    private double longitude;
    private String address;

    /**
     * 3,600,000 ms, used both as the half-width of the punch-time window and as the slower period
     * after a successful upload.
     */
    private final int oneHour = 60 * 60 * 1000;
    private TencentLocationManager locationManager;
    /**
     * Milliseconds between runs as given to the base class: 300,000 at start, and oneHour once an
     * upload returns status 1.
     */
    private int sleep;

    public AutoStartWorkTask(Context context) {
        mContext = context;
        locationManager = TencentLocationManager.getInstance(mContext);
        sleep = 5 * 60 * 1000;
        Log.v(TAG, "AutoStartWorkTask");
    }

    @Override
    protected int getPeriod() {
        return sleep;
    }

    @Override
    protected void doTask() {
        Log.v(TAG, "doTask");
        AutoStartWork();
    }

    private void setSleepTime(int time) {
        sleep = time;
    }

    private void AutoStartWork() {

        // Before the first login no last broker is stored: uid is then null and the run ends below.
        SyBroker broker = BrokerConfig.getInstance().getLastBroker();
        uid = broker == null ? null : broker.getBrokerId();
        // Both checks simply end this run; the timer keeps firing and tries again next period.
        if (!BrokerApplication.isNetworkConnected()) {
            return;
        }
        if (uid == null) {
            return;
        }

        // The broker id prefixes both file names, so each broker keeps its own settings; uid "42"
        // opens "42attendance" and "42auto_attendance".
        attendanceConfigPrefs = mContext.getSharedPreferences(uid + FILE_ATTENDANCE_CONFIG, Context.MODE_PRIVATE);
        attendanceConfigEditor = attendanceConfigPrefs.edit();

        Log.v(TAG, uid + FILE_AUTO_STARTWORK);

        autoStartWorkPrefs = mContext.getSharedPreferences(uid + FILE_AUTO_STARTWORK, Context.MODE_PRIVATE);
        autoStartWorkEditor = autoStartWorkPrefs.edit();

        // A broker that never stored "auto" reads false and takes the stop() branch.
        boolean autoRun = autoStartWorkPrefs.getBoolean("auto", false);

        if (autoRun) {
            // "Pit" is the punch time as "HH:mm"; a missing value reads as "false" here, and
            // attendance must also be switched on with "On".
            if (attendanceConfigPrefs.getString("Pit", "false").equals("false") || !attendanceConfigPrefs.getBoolean("On", false)) {
                return;
            } else {
                // The && chain short-circuits, so when "Da" holds any stored value the weekday and
                // time checks are not run at all.
                if (attendanceConfigPrefs.getString("Da", "null").equals("null") && isHasAttendanceTask() && isTimeAccord()) {

                    // The fix arrives in onLocationChanged, which punches the card.
                    startLocation();

                } else {
                    return;

                }
            }

        } else {
            stop();
        }
    }

    private boolean isTimeAccord() {
        // Hour and minute come from the device's local zone, while isHasAttendanceTask uses GMT+8.
        Time t = new Time();
        t.setToNow();
        int hour = t.hour;
        int min = t.minute;
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");

        try {

            // Both times are parsed with the same "HH:mm" format, so they fall on the same base
            // day and only the clock parts differ.
            long sysTime = sdf.parse(hour + ":" + min).getTime();
            String Pit = attendanceConfigPrefs.getString("Pit", "null");
            if (!Pit.equals("null")) {

                // Only ParseException is caught; a "Pit" without a colon or with non-digits throws
                // out of this method.
                int Pithour = Integer.parseInt(Pit.split(":")[0]);
                int Pitmin = Integer.parseInt(Pit.split(":")[1]);

                // Pit "09:00" and now 09:45 gives 45 minutes, which is inside the window; now
                // 10:00 is exactly one hour away, and the strict compare rejects it.
                long PitTime = sdf.parse(Pithour + ":" + Pitmin).getTime();

                // within one hour of the configured punch time
                if (((sysTime < PitTime + oneHour) && (sysTime > PitTime - oneHour))) {

                    return true;
                }
            } else {
                return false;
            }

        } catch (ParseException e) {
            e.printStackTrace();
        }
        return false;
    }

    private boolean isHasAttendanceTask() {
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, and each value maps to a
        // two-letter boolean key that defaults to false.
        Calendar c = Calendar.getInstance();
        c.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
        String date = String.valueOf(c.get(Calendar.DAY_OF_WEEK));

        switch (date) {
            case "1":
                return attendanceConfigPrefs.getBoolean("Su", false);
            case "2":
                return attendanceConfigPrefs.getBoolean("Mo", false);
            case "3":
                return attendanceConfigPrefs.getBoolean("Tu", false);
            case "4":
                return attendanceConfigPrefs.getBoolean("We", false);
            case "5":
                return attendanceConfigPrefs.getBoolean("Th", false);
            case "6":
                return attendanceConfigPrefs.getBoolean("Fr", false);
            case "7":
                return attendanceConfigPrefs.getBoolean("Sa", false);
        }

        return false;
    }

    private boolean contrastLaLo(double la, double lo) {

        // The configured place is stored as text; missing keys fall back to 0,0.
        double net_la = Double.parseDouble(attendanceConfigPrefs.getString("La", "0"));
        double net_lo = Double.parseDouble(attendanceConfigPrefs.getString("Lo", "0"));

        // Allowed radius in metres, defaulting to 1000, compared strictly against GetDistance's
        // metre result.
        int de = attendanceConfigPrefs.getInt("De", 1000);

        return GetDistance(la, lo, net_la, net_lo) < de;
    }

    @Override
    public void onLocationChanged(TencentLocation tencentLocation, int error, String s) {
        if (error == TencentLocation.ERROR_OK) {
            // 定位成功
            latitude = tencentLocation.getLatitude();
            longitude = tencentLocation.getLongitude();
            address = tencentLocation.getAddress();
            if (contrastLaLo(latitude, longitude)) {

                punchCard();
            }
        } else {
            // 定位失败
            UiHelper.showToast(mContext, "无法定位，请开启网络后重试");
        }
        // Updates are removed after the first callback, whatever its result, so each startLocation
        // leads to one attempt at most.
        stopLocation();
    }

    private void punchCard() {
        // Step one queries punch state with empty "Re", "Or" and "Ti"; the upload happens only if
        // this returns status 1.
        ApiInputParams params = new ApiInputParams();
        params.put("Pc", getMac());
        params.put("Io", ioEnabled);
        params.put("La", latitude);
        params.put("Lo", longitude);
        params.put("Re", "");
        params.put("Or", "");
        params.put("Addr", address);
        params.put("Ti", "");

        OpenApi.getPunchCardState(params, true, new ApiResponseBase() {
            @Override
            public void onResponse(boolean success, ApiBaseReturn ret) {

                // A null reply, or a status other than SUCCESS, ends the chain with no message to
                // the user.
                if (ret == null) {
                    return;
                }
                Log.v(ret.getStatusCode() + "code");

                if (ret.getStatusCode() == SUCCESS) {
                    SyPunchCardResult syPunchCardResult = ret.fromExtend(SyPunchCardResult.class);
                    // The server time from the state reply fills "Ti" in the upload; the other
                    // fields repeat the first request.
                    String time = syPunchCardResult.getTi();
                    Log.v(syPunchCardResult.getRe() + "re");
                    UiHelper.showToast(mContext, "正在后台为您打卡...");
                    ApiInputParams params = new ApiInputParams();
                    params.put("Pc", getMac());
                    params.put("Io", ioEnabled);
                    params.put("La", latitude);
                    params.put("Lo", longitude);
                    params.put("Re", "");
                    params.put("Or", "");
                    params.put("Addr", address);
                    params.put("Ti", time);
                    OpenApi.upLoadAttendance(params, true, new ApiResponseBase() {
                        @Override
                        public void onResponse(boolean success, ApiBaseReturn ret) {
                            if (ret == null) {
                                return;
                            }
                            if (ret.getStatusCode() == 1) {
                                UiHelper.showToast(mContext, "打卡成功!", R.drawable.ok);
                                // The slower period applies only after a successful upload;
                                // failures keep the five-minute retry.
                                setSleepTime(oneHour);

                            } else {
                                UiHelper.showToast(mContext, "打卡失败!", R.drawable.send_fail);
                            }
                        }
                    });
                }
            }
        });

    }


    @Override
    public void onStatusUpdate(String s, int i, String s1) {

    }

    /**
     * 开始定位
     */
    public void startLocation() {
        TencentLocationRequest request = TencentLocationRequest.create();
        // A 10 ms interval with caching off asks for a fresh fix quickly; onLocationChanged
        // cancels updates after the first result.
        request.setInterval(10L);
        request.setRequestLevel(1);
        request.setAllowCache(false);

        int error = locationManager.requestLocationUpdates(request, this);

        // A return of 0 is treated as started; any other code is only logged, so no callback and
        // no punch follow in this run.
        if (error == 0) {
            Log.v("正在定位中，请稍候！");
        } else {
            Log.v("定位失败" + error);
        }
    }

    public void stopLocation() {
        locationManager.removeUpdates(this);
    }

    private static double rad(double d) {
        return d * Math.PI / 180.0;
    }

    public static double GetDistance(double lat1, double lng1, double lat2, double lng2) {
        double radLat1 = rad(lat1);
        double radLat2 = rad(lat2);
        double a = radLat1 - radLat2;
        double b = rad(lng1) - rad(lng2);
        // Haversine formula: s is the central angle in radians between the two points.
        double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2) +
                Math.cos(radLat1) * Math.cos(radLat2) * Math.pow(Math.sin(b / 2), 2)));
        s = s * EARTH_RADIUS;
        // Rounds to four decimals of a kilometre (0.1 m); one degree of latitude gives 111.3195
        // km, returned as 111319.5 m.
        s = Math.round(s * 10000) / 10000.0;
        return Math.abs(s) * 1000;
    }

    private String getMac() {
        String macSerial = null;
        String str = "";

        try {
            // Reads the Wi-Fi interface's hardware address through a shell cat; the first line
            // read, trimmed, is returned.
            Process pp = Runtime.getRuntime().exec("cat /sys/class/net/wlan0/address ");
            InputStreamReader ir = new InputStreamReader(pp.getInputStream());
            LineNumberReader input = new LineNumberReader(ir);

            // The loop ends at the first line or at end of stream; with no output, or on
            // IOException, the result stays null.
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
}
