package com.dalbevex.xfbroker.parti;

import android.app.Application;
import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.yuntongxun.ecsdk.CallStatisticsInfo;
import com.yuntongxun.ecsdk.CameraInfo;
import com.yuntongxun.ecsdk.NetworkStatistic;
import com.yuntongxun.ecsdk.VoIPCallUserInfo;
import com.yuntongxun.ecsdk.core.ipc.VoIPSetupService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/**
 * J39: VoIPSetupService's Proxy writes each call in the order its Stub reads it, across a binder
 * that is not local (so asInterface gives the Proxy and every call is parcelled).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VoIPSetupServiceTest {

	static class Service extends VoIPSetupService.VoIPSetupStub {
		final List<String> calls = new ArrayList<String>();

		@Override
		public int addListener(String a0) {
			return 0;
		}

		@Override
		public int bindAccount(String a0, String a1) {
			calls.add("bindAccount " + a0 + " " + a1);
			return 3;
		}

		@Override
		public void configureStream(int a0, int a1, int a2, String a3, boolean a4) {
		}

		@Override
		public int initialize(boolean a0) {
			return 0;
		}

		@Override
		public int removeAccount(String a0) {
			return 0;
		}

		@Override
		public int sendCommand(String a0, String a1) {
			return 0;
		}

		@Override
		public void setMode(int a0) {
		}

		@Override
		public void setResolution(int a0, int a1) {
		}

		@Override
		public void setSpeakerphone(boolean a0) {
		}

		@Override
		public void setUserInfo(VoIPCallUserInfo a0) {
			calls.add("setUserInfo " + a0.getNickName() + " " + a0.getPhoneNumber());
		}

		@Override
		public int setParameter(String a0, String a1) {
			return 0;
		}

		@Override
		public void setOption(String a0, boolean a1) {
		}

		@Override
		public void setVolume(float a0) {
			calls.add("setVolume " + a0);
		}

		@Override
		public int startCall(String a0, boolean a1, int a2, int a3) {
			calls.add("startCall " + a0 + " " + a1 + " " + a2 + " " + a3);
			return 7;
		}

		@Override
		public int startRecord(boolean a0, String a1, int a2, String a3) {
			return 0;
		}

		@Override
		public int startVoip(String a0, boolean a1, String a2) {
			return 0;
		}

		@Override
		public int unregister(String a0) {
			return 0;
		}

		@Override
		public int setEnabled(boolean a0) {
			return 0;
		}

		@Override
		public CallStatisticsInfo getCallStatistics(String a0, boolean a1) {
			return null;
		}

		@Override
		public boolean hasFeature(String a0) {
			return false;
		}

		@Override
		public boolean isConnected() {
			return true;
		}

		@Override
		public boolean isEnabled(String a0) {
			return false;
		}

		@Override
		public boolean isRunning() {
			return false;
		}

		@Override
		public NetworkStatistic getNetworkStatistic(String a0) {
			return null;
		}

		@Override
		public int getErrorCode() {
			return 0;
		}

		@Override
		public CameraInfo[] getCameraInfos() {
			return new CameraInfo[] { new CameraInfo(0, "back", new int[] { 640, 480 }), new CameraInfo(1, "front", new int[] { 320, 240 }) };
		}

		@Override
		public String getInfo(String a0) {
			return null;
		}

		@Override
		public String getProperty(String a0) {
			return null;
		}

		@Override
		public int getNetworkType() {
			return 0;
		}

		@Override
		public String getStatus(boolean a0, boolean a1) {
			return "status " + a0 + " " + a1;
		}

		@Override
		public String getVersion() {
			return null;
		}

		@Override
		public String queryInfo(int a0, String a1, String a2) {
			return null;
		}

		@Override
		public int getState() {
			return 0;
		}

		@Override
		public void release() {
		}

		@Override
		public String queryValue(String a0, String a1, String a2) {
			return a0 + "|" + a1 + "|" + a2;
		}

		@Override
		public void notifyEvent(boolean a0, String a1, String a2) {
		}
	}

	/** A binder of "another process": no local interface, each transaction goes through parcels. */
	static IBinder remote(final Binder service) {
		return new Binder() {
			@Override
			protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
				data.setDataPosition(0);
				return service.transact(code, data, reply, flags);
			}
		};
	}

	@Test
	public void localBinderGivesTheServiceItself() {
		Service service = new Service();
		assertSame(service, VoIPSetupService.VoIPSetupStub.asInterface(service));
	}

	@Test
	public void proxyCallsArriveWithTheirArgumentsAndResults() throws Exception {
		Service service = new Service();
		VoIPSetupService proxy = VoIPSetupService.VoIPSetupStub.asInterface(remote(service));
		assertNotSame(service, proxy);

		assertEquals(7, proxy.startCall("13800000002", true, 1, 2));
		proxy.setUserInfo(new VoIPCallUserInfo("李四", "13800000002"));
		proxy.setVolume(0.5f);
		assertEquals(3, proxy.bindAccount("zhangsan", "voip"));
		assertEquals("startCall 13800000002 true 1 2", service.calls.get(0));
		assertEquals("setUserInfo 李四 13800000002", service.calls.get(1));
		assertEquals("setVolume 0.5", service.calls.get(2));
		assertEquals("bindAccount zhangsan voip", service.calls.get(3));

		assertTrue(proxy.isConnected());
		assertEquals("status true false", proxy.getStatus(true, false));
		assertEquals("a|b|c", proxy.queryValue("a", "b", "c"));
		CameraInfo[] cams = proxy.getCameraInfos();
		assertEquals(2, cams.length);
		assertEquals("front", cams[1].name);
		assertArrayEquals(new int[] { 320, 240 }, cams[1].sizes);
	}
}
