/*
 * Sets up the whole app process and holds state that the rest of the app reads statically.
 * onCreate starts push, stores the instance and the red-dot counters, then runs init(). init()
 * loads the config singletons, counts runs, reacts to a version change, restores the last
 * company's server URLs and posts a delayed message that starts BrokerService. currBroker doubles
 * as the login flag. login chains two async requests, app info for the company id and then the
 * broker login, and reports the outcome through BrokerBroadcast.broadcastLogin. Every static
 * helper dereferences gApplication, so none may run before onCreate.
 */
package com.dalbevex.xfbroker;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Message;
import android.support.multidex.MultiDexApplication;
import android.util.DisplayMetrics;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import in.srain.cube.util.LocalDisplay;
import com.dalbevex.api.ApiBaseReturn;
import com.dalbevex.api.ApiInputParams;
import com.dalbevex.api.OpenApi;
import com.dalbevex.api.bean.AppInfoVm;
import com.dalbevex.api.bean.SyAddressBook;
import com.dalbevex.api.bean.SyBroker;
import com.dalbevex.api.bean.SyBrokerFunctionVm;
import com.dalbevex.api.bean.SyMessageRemindVm;
import com.dalbevex.xfbroker.api.ApiResponseBase;
import com.dalbevex.xfbroker.bean.SyBrokerFunction;
import com.dalbevex.xfbroker.broadcast.BrokerBroadcast;
import com.dalbevex.xfbroker.config.BaseConfig;
import com.dalbevex.xfbroker.config.BrokerConfig;
import com.dalbevex.xfbroker.config.CityArea;
import com.dalbevex.xfbroker.config.CommonDict;
import com.dalbevex.xfbroker.config.RecentData;
import com.dalbevex.xfbroker.db.UnReadRelatedMeDao;
import com.dalbevex.xfbroker.draft.DraftBox;
import com.dalbevex.xfbroker.service.BrokerService;
import com.dalbevex.xfbroker.ui.UiHelper;
import com.dalbevex.xfbroker.ui.view.AtEditText;
import com.dalbevex.xfbroker.util.StringUtils;
import com.dalbevex.xfbroker.util.WeakRefHandler;
import com.dalbevex.xfbroker.xbui.activity.AddRegisterActivity;
import com.dalbevex.xfbroker.xbui.activity.AddRegisterActivity1;
import com.dalbevex.xfbroker.yuntongxun.ui.SDKCoreHelper;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.map.geolocation.TencentLocation;
import com.tencent.map.geolocation.TencentLocationListener;
import com.tencent.map.geolocation.TencentLocationManager;
import com.tencent.map.geolocation.TencentLocationRequest;
import com.tencent.smtt.sdk.QbSdk;
import com.yuntongxun.ecsdk.ECInitParams;

import java.io.File;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Implements WeakRefHandler.HandlerListener so messages posted to mHandler come back to
 * onHandlerListener.
 */
public class BrokerApplication extends MultiDexApplication implements WeakRefHandler.HandlerListener {

	/**
	 * Assigned in onCreate. The network, version, background and login helpers all call methods on
	 * it, so calling them earlier throws a NullPointerException.
	 */
	public static BrokerApplication gApplication;
	/**
	 * A non-null value means logged in (see isLogined). A successful login sets it. Logout clears
	 * it, and so does a verify state of 0 for the listed company ids.
	 */
	public static SyBroker currBroker;


    /**
     * Created in the constructor, before onCreate, so init() can already post the delayed
     * service-start message to it.
     */
    private WeakRefHandler mHandler;
    /**
     * Kept in a static field so the callback can pass the same reference to removeUpdates and
     * unregister itself.
     */
    private static TencentLocationListener locListener;
    /**
     * Replaced with a fresh object on every onCreate. logout zeroes its review, broadcast and
     * notice counters.
     */
    public static SyMessageRemindVm messageRemind;//小红点

    /**
     * Holds the same object as gApplication. The push setAlias and setTags calls use it as their
     * context.
     */
    private static Context mContext;
    /**
     * Push tag set. Each login call clears it and adds only the company id, so tags from an
     * earlier company never carry over.
     */
    private static Set<String> tag = new HashSet<>();
    /**
     * Push alias: the broker id with hyphens removed, lower-cased. For example "AB-12" becomes
     * "ab12".
     */
    private static String alias;

    /**
     * User identity of a broker whose verify state is 2. A value of 3 opens AddRegisterActivity1;
     * any other value opens AddRegisterActivity.
     */
    public static int SHNum=0;

    public BrokerApplication(){
        mHandler = new WeakRefHandler(this);
    }

    @Override
    public void onCreate() {
        // The framework's own setup must finish before any service, resource or config call below.
        super.onCreate();
        //极光推送初始化
        JPushInterface.setDebugMode(false);
        JPushInterface.init(this);
        mContext = this;
        Log.d("BrokerApplication", "Broker Application onCreate!");

        // Must be set before init(), because init() calls getVersionCode, which reads
        // gApplication.
        gApplication = this;
        messageRemind = new SyMessageRemindVm();

        // Runs init() before the receiver is registered, so BrokerBroadcast is used only after the
        // config singletons exist.
        init();
        registBroadcast();

        // Initialises the X5 web environment with no callback, so its completion is not observed.
        QbSdk.initX5Environment(this,null);
    }

    /**
     * Startup sequence. The crash handler comes first, then each config singleton is initialised
     * before any getInstance call below relies on it.
     */
    private void init(){
        //程序崩溃处理，需要放在最前面执行
        CrashHandler crashHandler = CrashHandler.getInstance();
        crashHandler.init(getApplicationContext());

        // These init calls must stay ahead of the BrokerConfig.getInstance and
        // CityArea.getInstance uses later in this class.
        LocalDisplay.init(this);
        BrokerConfig.init(this);
        CityArea.init(this);
        CommonDict.init(this);
        RecentData.init(this);
        DraftBox.init(this);
        BaseConfig.init(this);

        CrashReport.initCrashReport(this, "BUGLY_APP_ID", true);

        // Increments the run counter and saves it at once, so every process start is counted even
        // if later steps fail.
        BrokerConfig.getInstance().setRunTimes(BrokerConfig.getInstance().getRunTimes() + 1);
        BrokerConfig.getInstance().save();

        // The stored code is compared with the installed one. For example, stored 7 and installed
        // 9 gives: save 9, stop the service, and delete the database because 7 < 8. Equal codes
        // skip this whole block.
        int oldVerCode = BrokerConfig.getInstance().getCurrentVersionCode();
        int newVerCode = BrokerApplication.getVersionCode();
        if(oldVerCode != newVerCode){
            BrokerConfig.getInstance().setCurrentVersionCode(newVerCode);
            BrokerConfig.getInstance().save();

            //停掉消息服务
            stopBackgroundService();

            //删除低版本创建的数据
            if(oldVerCode < 8){
                deleteDatabaseFile();
            }
        }

        // OpenApi must be initialised before setServerUrl below.
        OpenApi.init(this);

        // With no saved company, the server URLs stay as OpenApi.init left them until a login
        // supplies one.
        AppInfoVm company = BrokerConfig.getInstance().getLastCompany();
        if(company != null){
            OpenApi.setServerUrl(company.getAppCommonUrl(), company.getAppUrl(), company.getDownloadUrl(), company.getUploadUrl());
        }

        // Message what=0 arrives after 5000 ms in onHandlerListener, which starts BrokerService.
        mHandler.sendEmptyMessageDelayed(0, 5000);//启动服务

    }


	/**
	 * Same result as isNetworkConnected, but a toast is also shown when offline.
	 */
	public static boolean checkNetwork(){
        boolean connected = BrokerApplication.isNetworkConnected();
        if(!connected){
            UiHelper.showToast(gApplication, gApplication.getString(R.string.network_not_connected));
        }
        return connected;
    }

    /**
     * Counts a network that is still connecting as connected, so this can return true before
     * traffic can actually flow.
     */
    public static boolean isNetworkConnected(){
        //获取手机所有连接管理对象（包括对wi-fi,net等连接的管理）
        ConnectivityManager cm = (ConnectivityManager) gApplication.getSystemService(Context.CONNECTIVITY_SERVICE);
        //获取网络连接管理的对象
        NetworkInfo ni = cm.getActiveNetworkInfo();
        return ni != null && ni.isConnectedOrConnecting();
    }

    /**
     * True only when the active network is connected or connecting and its type is mobile.
     */
    public static boolean isMobileNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) gApplication.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = cm.getActiveNetworkInfo();
        return ni != null && ni.isConnectedOrConnecting() && ni.getType() == ConnectivityManager.TYPE_MOBILE;
    }

    /**
     * True only when the active network is connected or connecting and its type is Wi-Fi.
     */
    public static boolean isWifiNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) gApplication.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = cm.getActiveNetworkInfo();
        return ni != null && ni.isConnectedOrConnecting() && ni.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /**
     * Finds this package's process in the running list. The result is true only when that process
     * has exactly IMPORTANCE_BACKGROUND. A null list, a missing entry or any other importance
     * gives false.
     */
    public static boolean isBackground(){
        boolean background = false;
        ActivityManager activityManager = (ActivityManager)gApplication.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
        if(appProcesses != null) {
            for(ActivityManager.RunningAppProcessInfo appProcess : appProcesses){
                if(appProcess.processName.equals(gApplication.getPackageName())){
                    if(appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_BACKGROUND){
                        background = true;
                    }
                    break;
                }
            }
        }
        return background;
    }

    /**
     * Returns the first non-loopback IPv4 address found across all interfaces, in enumeration
     * order. It returns an empty string when none exists or a SocketException occurs.
     */
    public static String getLocalHostIp() {
        String ipaddress = "";
        try {
            Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces();
            // 遍历所用的网络接口
            while (en.hasMoreElements()) {
                // 得到每一个网络接口绑定的所有ip
                NetworkInterface nif = en.nextElement();
                Enumeration<InetAddress> inet = nif.getInetAddresses();
                // 遍历每一个接口绑定的所有ip
                while (inet.hasMoreElements()) {
                    InetAddress ip = inet.nextElement();
                    // Skips IPv6 addresses and loopback addresses such as 127.0.0.1.
                    if (!ip.isLoopbackAddress() && ip instanceof Inet4Address) {
                        ipaddress =ip.getHostAddress();
                        return ipaddress;
                    }
                }
            }
        } catch (SocketException e) {
            e.printStackTrace();
        }
        return ipaddress;
    }

    /**
     * 返回当前应用程序的版本号
     */
    public static int getVersionCode() {
        // Stays 0 if the package lookup fails, which init() would then treat as a version change
        // whenever the stored code differs.
        int versionCode = 0;
        PackageManager manager = gApplication.getPackageManager();
        try {
            PackageInfo info = manager.getPackageInfo(gApplication.getPackageName(), 0);
            versionCode = info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    /**
     * 返回当前应用程序的版本名
     */
    public static String getVersionName() {
        // Stays null if the package lookup fails.
        String versionName = null;
        PackageManager manager = gApplication.getPackageManager();
        try {
            PackageInfo info = manager.getPackageInfo(gApplication.getPackageName(), 0);
            versionName = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }

    /**
     * Reached only through the delayed handler message posted in init().
     */
    private void startBackgroundService(){

        Intent intent = new Intent(this, BrokerService.class);
        startService(intent);
    }

    /**
     * Called from init() when the version code changes, so a service from the old version does not
     * keep running.
     */
    private void stopBackgroundService(){
        Intent intent = new Intent(this, BrokerService.class);
        stopService(intent);
    }

    /**
     * Deletes the database file and its rollback journal, each only if it exists. The journal path
     * is built from the database's parent directory.
     */
    private void deleteDatabaseFile(){
        File file = BrokerApplication.gApplication.getDatabasePath("SyBroker.db");
        if(file.exists()){
            file.delete();
        }

        File journal = new File(file.getParent() + "/SyBroker.db-journal");
        if(journal.exists()){
            journal.delete();
        }
    }

    /**
     * The network is checked first, so an offline user who is also logged out sees only the
     * network toast. Returns true only when both checks pass.
     */
    public static boolean checkLoginAndNetwork(boolean toast){
        boolean result = false;
        if(!isNetworkConnected()){
            if(toast){
                UiHelper.showToast(gApplication, gApplication.getString(R.string.network_not_connected));
            }
        }else if(!isLogined()){
            if(toast){
                UiHelper.showToast(gApplication, "请先登录!");
            }
        }else{
            result = true;
        }
        return result;
    }

    public static boolean isLogined(){
        return currBroker != null;
    }

    /**
     * Auto-login from saved data. Returns false without any request when the saved company or
     * broker is missing. Otherwise it forwards with auto=true, and the saved password may be
     * empty.
     */
    public static boolean login(){
        AppInfoVm company = BrokerConfig.getInstance().getLastCompany();
        SyBroker broker = BrokerConfig.getInstance().getLastBroker();
        String pwd = BrokerConfig.getInstance().getPassword();
        boolean loging = false;
        if(company != null && broker != null){
            loging = login(company.getId(), broker.getAccount(), pwd, true);
        }
        return loging;
    }

    /**
     * The return value means the request was started, not that login succeeded. The real result
     * arrives later through BrokerBroadcast.broadcastLogin. If completed is false, no broadcast is
     * sent. The push tag set is reset even when this returns false.
     */
    public static boolean login(final String companyId, final String account, final String pwd, final boolean auto){
        tag.clear();//选设置的时候清空极光推送标签
        tag.add(companyId);
        boolean loging = false;
        // Requires the network plus a non-empty company id, account and password. Otherwise
        // nothing is sent and false is returned.
        if(isNetworkConnected() && !StringUtils.isEmpty(companyId) && !StringUtils.isEmpty(account) && !StringUtils.isEmpty(pwd)){

            AppInfoVm company = BrokerConfig.getInstance().getLastCompany();
            SyBroker broker = BrokerConfig.getInstance().getLastBroker();
            String pwd_last = BrokerConfig.getInstance().getPassword();
            if(company != null && broker != null){
                // The API cache is cleared when the account, password or company id differs from
                // the saved values. With no saved company or broker it is left as is.
                if(!account.equals(broker.getAccount()) || !pwd.equals(pwd_last) || !companyId.equals(company.getId())){
                    OpenApi.clearCache();
                }
            }

            final ApiInputParams companyParams = new ApiInputParams();
            companyParams.put("id", companyId);
            // Step one: resolve the company id into its server details, which the login request in
            // step two needs.
            OpenApi.getAppInfo(companyParams, true, new ApiResponseBase(false){
                @Override
                public void onResponse(boolean completed, ApiBaseReturn ret) {
                    String msg = "";
                    if(completed){
                        boolean success = false;
                        if(ret != null){
                            msg = ret.getTitle();
                            if(ret.getStatusCode() == 1){
                                AppInfoVm company = ret.fromExtend(AppInfoVm.class);

                                if(company != null){
                                    // Saved before the broker login is attempted, so even a failed
                                    // login leaves this company as the last company.
                                    BrokerConfig.getInstance().setLastCompany(company);
                                    BrokerConfig.getInstance().save();

                                    // Points OpenApi at the new company's servers, so the login
                                    // request below goes to them.
                                    OpenApi.setServerUrl(company.getAppCommonUrl(), company.getAppUrl(), company.getDownloadUrl(), company.getUploadUrl());
                                    DisplayMetrics dm = gApplication.getResources().getDisplayMetrics();
                                    // Screen size as width*height in pixels, for example
                                    // "1080*1920".
                                    String size = String.valueOf(dm.widthPixels)+"*"+String.valueOf(dm.heightPixels);
                                    ApiInputParams loginParams = new ApiInputParams();
                                    loginParams.put("account", account).put("password", pwd);
                                    loginParams.put("ip",getLocalHostIp());
                                    loginParams.put("size",size);
                                    loginParams.put("versions", "Android" + Build.VERSION.RELEASE);
                                    loginParams.put("auto", auto);
                                    StringUtils.getMac();
                                    StringUtils.getMacAddress();
                                    // Tries getMac first and falls back to getMacAddress.
                                    // Lower-casing applies only to the fallback value.
                                    String mac1 = StringUtils.getMac();
                                    if (StringUtils.isEmpty(mac1)) {
                                        mac1 = StringUtils.getMacAddress();
                                        if (!StringUtils.isEmpty(mac1)) {
                                            mac1 = mac1.toLowerCase();
                                        }
                                    }
                                    loginParams.put("appAccesscontrol", mac1);
                                    // Step two: the broker login. Its callback, not the outer one,
                                    // reports the final result.
                                    OpenApi.login(loginParams, new ApiResponseBase(false){
                                        @Override
                                        public void onResponse(boolean completed, ApiBaseReturn ret) {
                                            String msg = "";
                                            if(completed){
                                                boolean success = false;
                                                if(ret != null){
                                                    msg = ret.getTitle();
                                                    if (ret.getStatusCode() == 1) {
                                                        success = true;
                                                        // Stores the broker and the password that was used,
                                                        // so a later call to login() can repeat the login
                                                        // automatically.
                                                        currBroker = ret.fromExtend(SyBroker.class);
                                                        currBroker.setBussinessTongJi(ret.isBussinessTongJi());
                                                        BrokerConfig.getInstance().setLastBroker(currBroker);
                                                        BrokerConfig.getInstance().setPassword(pwd);
                                                        BrokerConfig.getInstance().save();

                                                        // Alias and tags are registered on every successful
                                                        // login, replacing those of any earlier session.
                                                        alias = currBroker.getBrokerId().replace("-","").toLowerCase();
                                                        JPushInterface.setAlias(mContext, alias, null);
                                                        JPushInterface.setTags(mContext, tag, null);
                                                        if (currBroker!=null) {
                                                            // Applies only to company ids 1036, 1031 and 1000.
                                                            // Verify state 0 clears the login and the saved
                                                            // password and broadcasts a failure with the server
                                                            // title. Verify state 2 opens a registration screen
                                                            // and returns with no broadcast, leaving currBroker
                                                            // set.
                                                            if (BrokerConfig.getInstance().getLastCompany().getId().equals("1036") || BrokerConfig.getInstance().getLastCompany().getId().equals("1031") || BrokerConfig.getInstance().getLastCompany().getId().equals("1000")) {
                                                                if (currBroker.getVerifyed() == 0) {
                                                                    currBroker = null;
                                                                    BrokerConfig.getInstance().setPassword("");
                                                                    BrokerConfig.getInstance().save();
                                                                    BrokerBroadcast.broadcastLogin(false, auto, msg);
                                                                    return;
                                                                }else if(currBroker.getVerifyed()==2) {
                                                                    SHNum=currBroker.getUserIdent();
                                                                    if (SHNum==3) {
                                                                        AddRegisterActivity1.show(gApplication);
                                                                    } else {
                                                                        AddRegisterActivity.show(gApplication);
                                                                    }
                                                                    return;
                                                                }
                                                            }
                                                            // Prepares the unread store for this broker id.
                                                            UnReadRelatedMeDao dao=new UnReadRelatedMeDao();
                                                            dao.init(currBroker.getBrokerId());
                                                        }

                                                        // Sends success only after the verify checks above,
                                                        // so screens are never told about an unverified
                                                        // broker.
                                                        BrokerBroadcast.broadcastLogin(BrokerApplication.isLogined(), auto, "登录成功!");

                                                        // SDKCoreHelper is forced to log in only when it has
                                                        // no instance yet. Otherwise it is re-initialised.
                                                        SyBrokerFunction.init(gApplication, currBroker); // 初始化变量
                                                        getIsBrokerWashUser(currBroker);
                                                        if (SDKCoreHelper.getFirstInstance() == null) {
                                                            SDKCoreHelper.init(gApplication, ECInitParams.LoginMode.FORCE_LOGIN);
                                                        } else {
                                                            SDKCoreHelper.init(gApplication);
                                                        }
                                                        // Returns so the failure broadcast at the end of
                                                        // this callback is not also sent.
                                                        return;

                                                    }else if(ret.getStatusCode() == -1){
                                                        // Status -1 is reported as an unstable network.
                                                        msg = "当前网络不稳定，请稍后重试！";
                                                    }else if(!StringUtils.isEmpty(ret.getTitle())){
                                                        if(!BrokerApplication.isBackground()){
                                                            if(!auto){
                                                                if(BrokerConfig.getInstance().getLastCompany().getId()!="1031" && BrokerConfig.getInstance().getLastCompany().getId()=="1000")
                                                                {
                                                                }

                                                            }

                                                        }

                                                    }
                                                }
                                                // Reached on every failure path of step two, with
                                                // success still false and msg holding the server
                                                // title or the network text.
                                                BrokerBroadcast.broadcastLogin(success, auto, msg);
                                            }

                                        }
                                    });
                                    // Returns so the outer broadcast is skipped. The inner
                                    // callback reports the result.
                                    return;

                                }else{
                                    // Status 1 but no company data in the reply.
                                    msg = "未能获得指定编号的公司信息,请检查公司编号是否正确!";
                                }
                            }else if(ret.getStatusCode() == -1){
                                msg = "当前网络不稳定，请稍后重试！";
                            }else if(!StringUtils.isEmpty(ret.getTitle())){
                                if(!BrokerApplication.isBackground()){
                                    if(!auto){
                                    }
                                }
                            }
                        }
                        // Failure of step one. success is never set to true in this callback.
                        BrokerBroadcast.broadcastLogin(success, auto, msg);
                    }

                }
            });
            loging = true;
        }
        return loging;
    }

    /** 通过手机号判断经纪人是否洗客经纪人，保存后通知业务页刷新 */
    private static void getIsBrokerWashUser(final SyBroker broker){
        // Queries by phone. A null reply, a status other than 1 or a missing payload leaves the
        // saved flag unchanged and sends no broadcast.
        OpenApi.getIsBrokerWashUser(new ApiInputParams().put("phone", broker.getPhone()), new ApiResponseBase(false){
            @Override
            public void onResponse(boolean completed, ApiBaseReturn ret) {
                SyBrokerFunctionVm vm = ret == null || ret.getStatusCode() != 1 ? null : ret.fromExtend(SyBrokerFunctionVm.class);
                if (vm != null) {
                    // Saved per broker id, then screens are told to refresh.
                    BaseConfig.getInstance().saveIsBrokerWashUser(broker.getBrokerId(), vm.isBrokerWashUser());
                    BrokerBroadcast.broadcastAction(BrokerBroadcast.ACTION_ISBROKERUSER_SUCCESS);
                }
            }
        });
    }

    /**
     * Does nothing when logged out. Local state is cleared only when the server answers status 1;
     * any other reply keeps the user logged in.
     */
    public static void logout(){
        if(isLogined()){
            OpenApi.logout(new ApiResponseBase(false){
                @Override
                public void onResponse(boolean completed, ApiBaseReturn ret) {

                    if(ret != null){
                        if (ret.getStatusCode() == 1) {
                            currBroker = null;
                            messageRemind.setReview(0);
                            messageRemind.setGuangBo(0);//非通知消息
                            messageRemind.setWgGuangBo(0);//通知消息
                            // Clearing the password makes the next call to login() send an empty
                            // password, so login(String, String, String, boolean) refuses it and
                            // auto-login stops.
                            BrokerConfig.getInstance().setPassword("");
                            BrokerConfig.getInstance().setLastChatTime(null);//清空上次的插入记录
                            BrokerConfig.getInstance().save();
                            // The last broker record is kept after logout, so its per-broker chat
                            // time can still be reset here.
                            SyBroker broker = BrokerConfig.getInstance().getLastBroker();
                            if (broker!=null){
                                BrokerConfig.getInstance().saveLastChatTime(broker.getBrokerId(),null);
                            }

                            BrokerBroadcast.broadcastLogout();

                            NotifyManager.cancelAllNotify();
                            if(BrokerConfig.getInstance().getLastCompany() != null){
                                // The API cache is cleared only when a company is saved.
                                OpenApi.clearCache();
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * One-shot location fix. Each call builds a new listener, and that listener unregisters itself
     * after its first callback whether or not the fix succeeded.
     */
    public static void updateLocation(){

        locListener = new TencentLocationListener() {
            @Override
            public void onLocationChanged(TencentLocation location, int error, String reason){
                // Only a successful fix updates and saves the city and coordinates. Errors leave
                // the previous values.
                if(TencentLocation.ERROR_OK == error) {
                    CityArea.getInstance().setLocationCity(location.getCity());
                    CityArea.getInstance().setLastLongitude(location.getLongitude());
                    CityArea.getInstance().setLastLatitude(location.getLatitude());
                    CityArea.getInstance().save();
                }

                TencentLocationManager locationManager = TencentLocationManager.getInstance(gApplication);
                locationManager.removeUpdates(locListener);
            }

            @Override
            public void onStatusUpdate(String name, int status, String desc) {

            }
        };

        // Asks for a fresh fix at POI level, so the result includes a city name.
        TencentLocationRequest request = TencentLocationRequest.create();
        request.setAllowCache(false);//禁止位置缓存
        request.setRequestLevel(TencentLocationRequest.REQUEST_LEVEL_POI);//开启位置描述获取
        TencentLocationManager locationManager = TencentLocationManager.getInstance(gApplication);
        locationManager.requestLocationUpdates(request, locListener);
    }

    @Override
    public void onHandlerListener(Message msg) {
        // Only what=0 is handled, which is the service-start message from init().
        if(msg.what == 0){
            startBackgroundService();
        }
    }

    public static Context getContext() {
        return mContext;
    }

    private BroadcastReceiver mReceiver;
    /**
     * Builds the receiver once, then registers it for the at-mention selection action. Each
     * selected contact is inserted as a mention into the active AtEditText.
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
                    if (BrokerBroadcast.ACTION_GUANG_BO_PING_LUN.equals(act)) {
                        // The extra is cast without a check. A null or empty list is ignored.
                        List<SyAddressBook> list = (List<SyAddressBook>) intent.getSerializableExtra("Selected");
                        if (list != null && list.size() > 0) {
                            for (SyAddressBook ab : list) {
                                // Checked for each contact, because the active field can become
                                // null while the list is being processed.
                                if (AtEditText.currentAtEditText != null) {
                                    AtEditText.currentAtEditText.at(ab.getId(), ab.getNa());
                                }
                            }
                        }
                    }

                }
            };
        }

        // Registers on every call, while the receiver object itself is created only once.
        BrokerBroadcast.registBroadcastReceiver(new String[]{BrokerBroadcast.ACTION_GUANG_BO_PING_LUN}, mReceiver);
    }



}
