package com.yuntongxun.ecsdk.core.ipc;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.IInterface;

import com.yuntongxun.ecsdk.CallStatisticsInfo;
import com.yuntongxun.ecsdk.CameraInfo;
import com.yuntongxun.ecsdk.NetworkStatistic;
import com.yuntongxun.ecsdk.VoIPCallUserInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Calls through the proxy reach the stub over transact with their arguments intact. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VoIPSetupServiceTest {

    /** The service side; seen from another process (no local interface), so asInterface gives a proxy. */
    static class Service extends VoIPSetupService.VoIPSetupStub {
        VoIPCallUserInfo userInfo;
        String callArgs;

        @Override public IInterface queryLocalInterface(String descriptor) { return null; }

        @Override public void setUserInfo(VoIPCallUserInfo info) { userInfo = info; }
        @Override public int startCall(String number, boolean secMobile, int callMode, int type) {
            callArgs = number + "|" + secMobile + "|" + callMode + "|" + type;
            return 42;
        }
        @Override public CameraInfo[] getCameraInfos() {
            return new CameraInfo[] {new CameraInfo(0, "back", new int[] {640, 480}),
                    new CameraInfo(1, "front", new int[] {320, 240})};
        }

        @Override public int addListener(String lunaId) { return 0; }
        @Override public int bindAccount(String account, String target) { return 0; }
        @Override public void configureStream(int w, int h, int bitrate, String mime, boolean hw) { }
        @Override public int initialize(boolean b) { return 0; }
        @Override public int removeAccount(String account) { return 0; }
        @Override public int sendCommand(String sessionId, String cmd) { return 0; }
        @Override public void setMode(int mode) { }
        @Override public void setResolution(int width, int height) { }
        @Override public void setSpeakerphone(boolean enable) { }
        @Override public int setParameter(String name, String value) { return 0; }
        @Override public void setOption(String option, boolean finalOption) { }
        @Override public void setVolume(float volume) { }
        @Override public int startRecord(boolean isAudio, String phone, int mode, String url) { return 0; }
        @Override public int startVoip(String target, boolean needReg, String user) { return 0; }
        @Override public int unregister(String uid) { return 0; }
        @Override public int setEnabled(boolean voipEnable) { return 0; }
        @Override public CallStatisticsInfo getCallStatistics(String param, boolean onlyMaxId) { return null; }
        @Override public boolean hasFeature(String name) { return false; }
        @Override public boolean isConnected() { return false; }
        @Override public boolean isEnabled(String name) { return false; }
        @Override public boolean isRunning() { return false; }
        @Override public NetworkStatistic getNetworkStatistic(String name) { return null; }
        @Override public int getErrorCode() { return 0; }
        @Override public String getInfo(String name) { return null; }
        @Override public String getProperty(String name) { return null; }
        @Override public int getNetworkType() { return 0; }
        @Override public String getStatus(boolean detail, boolean isJson) { return null; }
        @Override public String getVersion() { return null; }
        @Override public String queryInfo(int mode, String key, String param) { return null; }
        @Override public int getState() { return 0; }
        @Override public void release() { }
        @Override public String queryValue(String value, String lunaId, String options) { return null; }
        @Override public void notifyEvent(boolean success, String phone, String room) { }
    }

    @Test
    public void proxyCallsReachStubIntact() throws Exception {
        Service service = new Service();
        VoIPSetupService proxy = VoIPSetupService.VoIPSetupStub.asInterface(service);
        assertNotSame(service, proxy);

        proxy.setUserInfo(new VoIPCallUserInfo("张经理", "13800138000"));
        assertEquals("张经理", service.userInfo.getNickName());
        assertEquals("13800138000", service.userInfo.getPhoneNumber());

        assertEquals(42, proxy.startCall("075512345678", true, 2, 1));
        assertEquals("075512345678|true|2|1", service.callArgs);

        CameraInfo[] cameras = proxy.getCameraInfos();
        assertEquals(2, cameras.length);
        assertEquals("front", cameras[1].name);
        assertArrayEquals(new int[] {320, 240}, cameras[1].sizes);
        assertTrue(cameras[0].index == 0 && cameras[1].index == 1);
    }
}
