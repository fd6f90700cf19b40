/*
 * Defines a Binder IPC contract for a calling engine, together with both of its ends. The
 * interface lists the operations. The abstract stub receives transactions in the serving process
 * and dispatches them to its own implementation, while the private proxy turns each call into a
 * Parcel sent through a remote IBinder. A client gets an implementation from asInterface, which
 * returns the stub itself when it lives in the same process and otherwise wraps the binder in a
 * proxy. Both ends share the descriptor string and the TRANS_ codes at the end of the stub. For
 * each code the proxy must write arguments in exactly the order and encoding the stub reads them,
 * and every proxy call blocks until the reply arrives.
 */
package com.yuntongxun.ecsdk.core.ipc;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.yuntongxun.ecsdk.CallStatisticsInfo;
import com.yuntongxun.ecsdk.CameraInfo;
import com.yuntongxun.ecsdk.NetworkStatistic;
import com.yuntongxun.ecsdk.VoIPCallUserInfo;

/**
 * Every method may throw RemoteException, which the proxy raises when the binder call itself fails
 * or when readException rethrows an error reported by the serving side; a same-process caller that
 * asInterface handed the stub to reaches the implementation directly, with no parcelling at all.
 */
public interface VoIPSetupService extends IInterface {

	public int addListener(String lunaId) throws RemoteException;

	public int bindAccount(String account, String target)
			throws RemoteException;

	/**
	 * Over the wire the arguments go as int, int, int, string and an int flag for hardware; the
	 * stub reads the third int into a local named for frame rate and passes it straight through,
	 * so only position ties the two ends together.
	 */
	public void configureStream(int width, int height, int bitrate,
			String mime, boolean hardware) throws RemoteException;

	public int initialize(boolean b) throws RemoteException;

	public int removeAccount(String account) throws RemoteException;

	public int sendCommand(String sessionId, String cmd) throws RemoteException;

	public void setMode(int mode) throws RemoteException;

	public void setResolution(int width, int height) throws RemoteException;

	public void setSpeakerphone(boolean enable) throws RemoteException;

	/**
	 * info may be null: the proxy writes an int 1 or 0 before it, and the stub builds a
	 * VoIPCallUserInfo through its CREATOR only when that flag is nonzero, otherwise passing null
	 * on.
	 */
	public void setUserInfo(VoIPCallUserInfo info) throws RemoteException;

	public int setParameter(String name, String value) throws RemoteException;

	public void setOption(String option, boolean finalOption) throws RemoteException;

	public void setVolume(float volume) throws RemoteException;

	/**
	 * Marshalled as string, int flag, int, int; for example a call with secMobile true, callMode 2
	 * and type 0 travels as the number, then 1, 2, 0, and the int the stub writes back becomes the
	 * return value.
	 */
	public int startCall(String number, boolean secMobile, int callMode,
			int type) throws RemoteException;

	public int startRecord(boolean isAudio, String phone, int mode, String url)
			throws RemoteException;

	/**
	 * Arguments cross by position as string, int flag, string, so the first string the caller
	 * passes reaches the stub as target and the second as user, whatever names either side gives
	 * them.
	 */
	public int startVoip(String target, boolean needReg, String user)
			throws RemoteException;

	public int unregister(String uid) throws RemoteException;

	public int setEnabled(boolean voipEnable) throws RemoteException;

	/**
	 * Can return null across processes: the reply carries an int 0 for null, or 1 followed by the
	 * parcelled object, which the proxy rebuilds with CallStatisticsInfo.CREATOR.
	 */
	public CallStatisticsInfo getCallStatistics(String param, boolean iOnlyMaxId)
			throws RemoteException;

	public boolean hasFeature(String name) throws RemoteException;

	public boolean isConnected() throws RemoteException;

	public boolean isEnabled(String name) throws RemoteException;

	public boolean isRunning() throws RemoteException;

	public NetworkStatistic getNetworkStatistic(String name) throws RemoteException;

	public int getErrorCode() throws RemoteException;

	/**
	 * Sent with writeTypedArray and rebuilt with createTypedArray, so a null array arrives as null
	 * and each element is recreated through CameraInfo.CREATOR.
	 */
	public CameraInfo[] getCameraInfos() throws RemoteException;

	public String getInfo(String name)throws RemoteException;

	public String getProperty(String name)throws RemoteException;
	public int getNetworkType() throws RemoteException;
	/**
	 * The two flags travel as ints in declared order, detail first; the stub reads them back by
	 * position into locals of its own naming and passes them on in the same order.
	 */
	public String getStatus(boolean detail, boolean isJson) throws RemoteException;

	public String getVersion() throws RemoteException;

	public String queryInfo(int mode, String key, String param) throws RemoteException;

	public int getState() throws RemoteException;

	public void release() throws RemoteException;

	public String queryValue(String value, String lunaId, String options) throws RemoteException;
	
	/**
	 * Sent as an int flag for success followed by the two strings; even with a void result the
	 * reply still carries the exception header, so the caller waits until the serving side has
	 * finished handling the event.
	 */
	public void notifyEvent(boolean success, String phone, String room) throws RemoteException;
	
	

	/**
	 * Serving-side base: a concrete subclass supplies the interface methods, and this class
	 * decodes incoming transactions into calls on them. It is also the object a service hands out
	 * as its IBinder, and it owns the TRANS_ codes the proxy shares.
	 */
	public static abstract class VoIPSetupStub extends Binder implements
			VoIPSetupService {
		/**
		 * attachInterface records this object under the descriptor, which is what lets
		 * queryLocalInterface in asInterface find it again when caller and service share a
		 * process.
		 */
		public VoIPSetupStub() {
			attachInterface(this, "com.yuntongxun.ecsdk.core.service.IVoIPSetupService");
		}

		/**
		 * Picks the cheapest route to the implementation: null in gives null out; a binder whose
		 * queryLocalInterface yields a VoIPSetupService is the stub itself and is returned as is,
		 * so calls skip parcelling; any other binder, such as one from another process, is wrapped
		 * in a new VoIPSetupProxy on every call.
		 */
		public static VoIPSetupService asInterface(IBinder obj) {
			if (obj == null) {
				return null;
			}
			IInterface localIInterface = obj
					.queryLocalInterface("com.yuntongxun.ecsdk.core.service.IVoIPSetupService");
			// The instanceof check guards the cast, since a local interface registered under the
			// same descriptor but of another type would otherwise fail with ClassCastException.
			if ((localIInterface != null)
					&& ((localIInterface instanceof VoIPSetupService))) {
				return (VoIPSetupService) localIInterface;
			}
			return new VoIPSetupProxy(obj);
		}

		/**
		 * The stub is its own binder, so the object returned here on the local path and the
		 * IBinder the service hands out are one and the same.
		 */
		public IBinder asBinder() {
			return this;
		}

		/**
		 * Runs for each incoming transaction. Each case checks the token, reads the arguments in
		 * the order the matching proxy method wrote them, calls the implementation, then writes
		 * the no-exception header followed by any result. An exception thrown by the
		 * implementation is not caught here and leaves before writeNoException is reached.
		 */
		public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
				throws RemoteException {
			// Stays true for every code named in the switch; only the default branch can change
			// it, taking whatever the base class reports for other codes.
			boolean valid = true;
			switch (code) {
			// Answers the interface-descriptor query without enforceInterface, since no token is
			// sent for it; the reply is just the descriptor string.
			case INTERFACE_TRANSACTION: {
				reply.writeString("com.yuntongxun.ecsdk.core.service.IVoIPSetupService");
				break;
			}
			case TRANS_initialize:
				// enforceInterface consumes the token the proxy wrote first and throws
				// SecurityException if it is not this descriptor, so arguments are read only from
				// parcels built for this interface.
				data.enforceInterface("com.yuntongxun.ecsdk.core.service.IVoIPSetupService");
				// Booleans travel as ints: any nonzero value reads as true, and the proxy always
				// writes 1 or 0.
				boolean isInitialize = data.readInt() != 0;
				int handle = initialize(isInitialize);
				// The no-exception header must come before the result, because the proxy calls
				// readException before reading any value; writing the int first would have the
				// proxy read it as the header.
				reply.writeNoException();
				reply.writeInt(handle);
				break;
			case TRANS_setVolume:
				data.enforceInterface("com.yuntongxun.ecsdk.core.service.IVoIPSetupService");
				float volume = data.readFloat();
				setVolume(volume);
				reply.writeNoException();
				break;
			case TRANS_startCall:
				data.enforceInterface("com.yuntongxun.ecsdk.core.service.IVoIPSetupService");
				// Read order string, int flag, int, int mirrors the proxy's startCall exactly;
				// reordering either side alone would shift every later value.
				String phone_number = data.readString();
				boolean secMobile = data.readInt() != 0;
				int callMode = data.readInt();
				int callType = data.readInt();
				int result = startCall(phone_number, secMobile, callMode,
						callType);
				reply.writeNoException();
				reply.writeInt(result);
				break;
			case TRANS_setEnabled:
				data.enforceInterface("com.yuntongxun.ecsdk.core.service.IVoIPSetupService");
				boolean enable = data.readInt() != 0;
				int res = setEnabled(enable);
				reply.writeNoException();
				reply.writeInt(res);
				break;
			case TRANS_queryValue:
				data.enforceInterface("com.yuntongxun.ecsdk.core.service.IVoIPSetupService");
				// Three strings are read in the order the proxy's queryValue writes them; a null
				// string written by the proxy reads back as null.
				String queryValue = data.readString();
				String lunaId = data.readString();
				String options = data.readString();
				String queryInfo = queryValue(queryValue,lunaId,options);
				reply.writeNoException();
				reply.writeString(queryInfo);
				break;
				
			case TRANS_queryInfo:
				data.enforceInterface("com.yuntongxun.ecsdk.core.service.IVoIPSetupService");
				// One int, then two strings, matching the order in the proxy's queryInfo.
				int filed = data.readInt();
				String phone = data.readString();
				String info = data.readString();
				String value = queryInfo(filed, phone, info);
				reply.writeNoException();
				reply.writeString(value);
				break;
			case TRANS_setResolution:
				data.enforceInterface("com.yuntongxun.ecsdk.core.service.IVoIPSetupService");
				int frameWidth = data.readInt();
				int frameHeight = data.readInt();
				setResolution(frameWidth, frameHeight);
				reply.writeNoException();
				break;
			case TRANS_isRunning:
				data.enforceInterface("com.yuntongxun.ecsdk.core.service.IVoIPSetupService");
				boolean isRunning = isRunning();
				reply.writeNoException();
				// The boolean result goes back as 1 or 0, and the proxy treats any nonzero value
				// as true.
				reply.writeInt(isRunning ? 1 : 0);
				break;
			case TRANS_isConnected:
				data.enforceInterface("com.yuntongxun.ecsdk.core.service.IVoIPSetupService");
				boolean isConnected = isConnected();
				reply.writeNoException();
				reply.writeInt(isConnected ? 1 : 0);
				break;
			case TRANS_startRecord:
				data.enforceInterface("com.yuntongxun.ecsdk.core.service.IVoIPSetupService");
				boolean isAudio = data.readInt() != 0;
				String phoneNumber = data.readString();
				int recordType = data.readInt();
				String remoteUrl = data.readString();
				int res2 = startRecord(isAudio, phoneNumber, recordType,
						remoteUrl);
				reply.writeNoException();
				reply.writeInt(res2);
				break;
			case TRANS_getVersion:
				data.enforceInterface("com.yuntongxun.ecsdk.core.service.IVoIPSetupService");
				String sdkVer = getVersion();
				reply.writeNoException();
				reply.writeString(sdkVer);
				break;
			case TRANS_release:
				data.enforceInterface("com.yuntongxun.ecsdk.core.service.IVoIPSetupService");
				release();
				reply.writeNoException();
				break;
			case TRANS_getInfo:
				data.enforceInterface("com.yuntongxun.ecsdk.core.service.IVoIPSetupService");
				String tag = data.readString();
				String strInfo = getInfo(tag);
				reply.writeNoException();
				reply.writeString(strInfo);
				break;
			case TRANS_getCameraInfos:
				data.enforceInterface("com.yuntongxun.ecsdk.core.service.IVoIPSetupService");
				CameraInfo[] cameraInfos = getCameraInfos();
				reply.writeNoException();
				// writeTypedArray writes the length, or -1 for a null array, then each element
				// behind a presence flag; flag 1 is PARCELABLE_WRITE_RETURN_VALUE because this is
				// a return value, and the proxy decodes it with createTypedArray.
				reply.writeTypedArray(cameraInfos, 1);
				break;
			case TRANS_setParameter:
				data.enforceInterface("com.yuntongxun.ecsdk.core.service.IVoIPSetupService");
				String key = data.readString();
				String valueStr = data.readString();
				int resultSetParameter = setParameter(key, valueStr);
				reply.writeNoException();
				reply.writeInt(resultSetParameter);
				break;
			case TRANS_removeAccount:
				data.enforceInterface("com.yuntongxun.ecsdk.core.service.IVoIPSetupService");
				String accountName = data.readString();
				int removeAccountResult = removeAccount(accountName);
				reply.writeNoException();
				reply.writeInt(removeAccountResult);
				break;
			case TRANS_unregister:
				data.enforceInterface("com.yuntongxun.ecsdk.core.service.IVoIPSetupService");
				String accountID = data.readString();
				int unregisterResult = unregister(accountID);
				reply.writeNoException();
				reply.writeInt(unregisterResult);
				break;
			case TRANS_getState:
				data.enforceInterface("com.yuntongxun.ecsdk.core.service.IVoIPSetupService");
				int state = getState();
				reply.writeNoException();
				reply.writeInt(state);
				break;
			case TRANS_addListener:
				data.enforceInterface("com.yuntongxun.ecsdk.core.service.IVoIPSetupService");
				String lunaName = data.readString();
				int addListenerResult = addListener(lunaName);
				reply.writeNoException();
				reply.writeInt(addListenerResult);
				break;
			case TRANS_getNetworkType:
				data.enforceInterface("com.yuntongxun.ecsdk.core.service.IVoIPSetupService");
				int networkType = getNetworkType();
				reply.writeNoException();
				reply.writeInt(networkType);
				break;
			case TRANS_configureStream:
				data.enforceInterface("com.yuntongxun.ecsdk.core.service.IVoIPSetupService");
				int streamWidth = data.readInt();
				int streamHeight = data.readInt();
				int streamFPS = data.readInt();
				String streamCodec = data.readString();
				boolean hardwareCodec = data.readInt() != 0 ? true : false;
				configureStream(streamWidth, streamHeight, streamFPS,
						streamCodec, hardwareCodec);
				reply.writeNoException();
				break;
			case TRANS_setUserInfo:
				data.enforceInterface("com.yuntongxun.ecsdk.core.service.IVoIPSetupService");
				// Starts as null so that a 0 presence flag, which the proxy writes for a null
				// argument, reaches setUserInfo as null without reading anything further from the
				// parcel.
				VoIPCallUserInfo userInfo = null;
				if (0 != data.readInt())
					userInfo = VoIPCallUserInfo.CREATOR.createFromParcel(data);
				setUserInfo(userInfo);
				reply.writeNoException();
				break;
			case TRANS_notifyEvent:
				data.enforceInterface("com.yuntongxun.ecsdk.core.service.IVoIPSetupService");
				boolean success = data.readInt() != 0;
				String from = data.readString();
				String caller = data.readString();
				notifyEvent(success, from, caller);
				reply.writeNoException();
				break;
			case TRANS_startVoip:
				data.enforceInterface("com.yuntongxun.ecsdk.core.service.IVoIPSetupService");
				String targetNumber = data.readString();
				boolean needReg = (data.readInt() != 0);
				String owner = data.readString();
				int startResult = startVoip(targetNumber, needReg, owner);
				reply.writeNoException();
				reply.writeInt(startResult);
				break;
			case TRANS_hasFeature:
				data.enforceInterface("com.yuntongxun.ecsdk.core.service.IVoIPSetupService");
				String featureName = data.readString();
				boolean hasFeatureResult = hasFeature(featureName);
				reply.writeNoException();
				reply.writeInt(hasFeatureResult ? 1 : 0);
				break;
			case TRANS_getProperty:
				data.enforceInterface("com.yuntongxun.ecsdk.core.service.IVoIPSetupService");
				String propName = data.readString();
				String propResult = getProperty(propName);
				reply.writeNoException();
				reply.writeString(propResult);
				break;
			case TRANS_setMode:
				data.enforceInterface("com.yuntongxun.ecsdk.core.service.IVoIPSetupService");
				int voipMode = data.readInt();
				setMode(voipMode);
				reply.writeNoException();
				break;
			case TRANS_setOption:
				data.enforceInterface("com.yuntongxun.ecsdk.core.service.IVoIPSetupService");
				String optionName = data.readString();
				boolean optionValue = data.readInt() != 0;
				setOption(optionName, optionValue);
				reply.writeNoException();
				break;
			case TRANS_isEnabled:
				data.enforceInterface("com.yuntongxun.ecsdk.core.service.IVoIPSetupService");
				String enableName = data.readString();
				boolean isEnable = isEnabled(enableName);
				reply.writeNoException();
				reply.writeInt(isEnable ? 1 : 0);
				break;
			case TRANS_getCallStatistics:
				data.enforceInterface("com.yuntongxun.ecsdk.core.service.IVoIPSetupService");
				String param = data.readString();
				boolean iOnlyMaxId = (data.readInt() != 0);
				CallStatisticsInfo callStatisticsInfo = getCallStatistics(
						param, iOnlyMaxId);
				reply.writeNoException();
				// Nullable results use a presence flag: 0 alone for null, or 1 followed by the
				// object's own fields, which the proxy's getCallStatistics checks before calling
				// the CREATOR.
				if (callStatisticsInfo != null) {
					reply.writeInt(1);
					callStatisticsInfo.writeToParcel(reply, 1);
				} else {
					reply.writeInt(0);
				}
				break;
			case TRANS_getNetworkStatistic:
				data.enforceInterface("com.yuntongxun.ecsdk.core.service.IVoIPSetupService");
				String networkStatisticParam = data.readString();
				NetworkStatistic statistic = getNetworkStatistic(networkStatisticParam);
				reply.writeNoException();
				if (statistic != null) {
					reply.writeInt(1);
					statistic.writeToParcel(reply, 1);
				} else {
					reply.writeInt(0);
				}
				break;
			case TRANS_getStatus:
				data.enforceInterface("com.yuntongxun.ecsdk.core.service.IVoIPSetupService");
				// The first int is the caller's detail flag and the second its isJson flag, taken
				// strictly by position and passed on in that order.
				boolean isStatus = data.readInt() != 0 ;
				boolean isDetail = data.readInt() != 0;				
				String statusInfo = getStatus(isStatus, isDetail);
				reply.writeNoException();
				reply.writeString(statusInfo);
				break;
			case TRANS_setSpeakerphone:
				data.enforceInterface("com.yuntongxun.ecsdk.core.service.IVoIPSetupService");
				boolean isSet = data.readInt() != 0;
				setSpeakerphone(isSet);
				reply.writeNoException();
				break;
			case TRANS_getErrorCode:
				data.enforceInterface("com.yuntongxun.ecsdk.core.service.IVoIPSetupService");
				int errorCode = getErrorCode();
				reply.writeNoException();
				reply.writeInt(errorCode);
				break;
			case TRANS_sendCommand:
				data.enforceInterface("com.yuntongxun.ecsdk.core.service.IVoIPSetupService");
				String sessionId = data.readString();
				String cmd = data.readString();
				int errorCodeSend = sendCommand(sessionId, cmd);
				reply.writeNoException();
				reply.writeInt(errorCodeSend);
				break;
			case TRANS_bindAccount:
				data.enforceInterface("com.yuntongxun.ecsdk.core.service.IVoIPSetupService");
				String account = data.readString();
				String target = data.readString();
				int errorCodeBind = bindAccount(account, target);
				reply.writeNoException();
				reply.writeInt(errorCodeBind);
				break;
			default:
				// Codes not named above, including system ones such as dump requests, go to
				// Binder.onTransact, which returns false for a code it does not recognise.
				valid = super.onTransact(code, data, reply, flags);
				break;
			}
			return valid;
		}

		/**
		 * Client-side implementation used when the service lives in another process. It holds only
		 * the remote binder, and each method obtains a fresh pair of parcels, so calls from
		 * several threads never share parcel state.
		 */
		private static final class VoIPSetupProxy implements
				VoIPSetupService {
			/**
			 * Set once by the constructor and never replaced; every method transacts on it and
			 * asBinder returns it.
			 */
			private IBinder remote;

			VoIPSetupProxy(IBinder binder) {
				this.remote = binder;
			}

			/**
			 * The shape every proxy method follows: obtain request and reply parcels, write the
			 * descriptor token and then the arguments in the stub's read order, transact, rethrow
			 * any remote exception, read the result, and recycle both parcels in finally whether
			 * or not anything threw.
			 */
			public int addListener(String lunaName)
					throws RemoteException {
				// The initial 0 is never returned on failure, because any exception from transact
				// or readException propagates past the return.
				int result = 0;
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					// Must be written first: the stub's enforceInterface consumes it before
					// reading any argument.
					_data.writeInterfaceToken("com.yuntongxun.ecsdk.core.service.IVoIPSetupService");
					_data.writeString(lunaName);
					// Flags 0 makes this a two-way call that blocks the calling thread until the
					// stub has filled _reply.
					this.remote.transact(TRANS_addListener, _data, _reply, 0);
					// Rethrows an exception the serving side reported in the reply header;
					// otherwise it moves past that header to the result.
					_reply.readException();
					result = _reply.readInt();
				} finally {
					// Recycling returns the parcels to the pool, so nothing may be read from them
					// afterwards; that holds here because the int has already been copied into
					// result.
					_reply.recycle();
					_data.recycle();
				}
				return result;
			}

			/**
			 * Returns the wrapped remote binder rather than this object, since the proxy itself is
			 * not a Binder.
			 */
			public IBinder asBinder() {
				return remote;
			}

			public int bindAccount(String account, String target)
					throws RemoteException {
				int result = 0;
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken("com.yuntongxun.ecsdk.core.service.IVoIPSetupService");
					_data.writeString(account);
					_data.writeString(target);
					this.remote.transact(TRANS_bindAccount, _data, _reply, 0);
					_reply.readException();
					result = _reply.readInt();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return result;
			}

			public void configureStream(int width, int height, int fps,
					String codec, boolean isHardware) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken("com.yuntongxun.ecsdk.core.service.IVoIPSetupService");
					_data.writeInt(width);
					_data.writeInt(height);
					_data.writeInt(fps);
					_data.writeString(codec);
					// The boolean is sent as 1 or 0 after the codec string, the last of the five
					// values the stub reads for this code.
					_data.writeInt(isHardware ? 1 : 0);
					this.remote.transact(TRANS_configureStream, _data, _reply,
							0);
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			public int initialize(boolean setCallback) throws RemoteException {
				int result = 0;
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken("com.yuntongxun.ecsdk.core.service.IVoIPSetupService");
					// Sent as 1 or 0; the stub passes the decoded flag straight to its initialize,
					// and the int that returns comes back as result.
					_data.writeInt(setCallback ? 1 : 0);
					this.remote.transact(TRANS_initialize, _data, _reply, 0);
					_reply.readException();
					result = _reply.readInt();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return result;
			}

			public int removeAccount(String account) throws RemoteException {
				int result = 0;
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken("com.yuntongxun.ecsdk.core.service.IVoIPSetupService");
					_data.writeString(account);
					this.remote
							.transact(TRANS_removeAccount, _data, _reply, 0);
					_reply.readException();
					result = _reply.readInt();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return result;
			}

			public int sendCommand(String contentType, String command)
					throws RemoteException {
				int result = 0;
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken("com.yuntongxun.ecsdk.core.service.IVoIPSetupService");
					_data.writeString(contentType);
					_data.writeString(command);
					this.remote.transact(TRANS_sendCommand, _data, _reply, 0);
					_reply.readException();
					result = _reply.readInt();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return result;
			}

			public int setEnabled(boolean enable) throws RemoteException {
				int result = 0;
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken("com.yuntongxun.ecsdk.core.service.IVoIPSetupService");
					_data.writeInt(enable ? 1 : 0);
					this.remote.transact(TRANS_setEnabled, _data, _reply, 0);
					_reply.readException();
					result = _reply.readInt();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return result;
			}

			public void setMode(int mode) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken("com.yuntongxun.ecsdk.core.service.IVoIPSetupService");
					_data.writeInt(mode);
					this.remote.transact(TRANS_setMode, _data, _reply, 0);
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			public void setResolution(int width, int height)
					throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken("com.yuntongxun.ecsdk.core.service.IVoIPSetupService");
					_data.writeInt(width);
					_data.writeInt(height);
					this.remote.transact(TRANS_setResolution, _data, _reply, 0);
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			public void setSpeakerphone(boolean on) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken("com.yuntongxun.ecsdk.core.service.IVoIPSetupService");
					_data.writeInt((on) ? 1 : 0);
					this.remote.transact(TRANS_setSpeakerphone, _data, _reply,
							0);
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			public void setUserInfo(VoIPCallUserInfo info)
					throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken("com.yuntongxun.ecsdk.core.service.IVoIPSetupService");
					// A null info becomes a single 0; otherwise a 1 comes before the object's own
					// fields, written with flag 0 because it is an argument rather than a return
					// value.
					if (null != info) {
						_data.writeInt(1);
						info.writeToParcel(_data, 0);
					} else {
						_data.writeInt(0);
					}
					this.remote
							.transact(TRANS_setUserInfo, _data, _reply, 0);
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			public int setParameter(String key, String value)
					throws RemoteException {
				int result = 0;
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken("com.yuntongxun.ecsdk.core.service.IVoIPSetupService");
					_data.writeString(key);
					_data.writeString(value);
					this.remote.transact(TRANS_setParameter, _data, _reply, 0);
					_reply.readException();
					result = _reply.readInt();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return result;
			}

			public void setOption(String option, boolean value)
					throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken("com.yuntongxun.ecsdk.core.service.IVoIPSetupService");
					_data.writeString(option);
					_data.writeInt(value ? 1 : 0);
					this.remote.transact(TRANS_setOption, _data, _reply, 0);
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			public void setVolume(float gain) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken("com.yuntongxun.ecsdk.core.service.IVoIPSetupService");
					// Sent as a raw float with no range check here; whatever value arrives is
					// handed to the stub's setVolume unchanged.
					_data.writeFloat(gain);
					this.remote.transact(TRANS_setVolume, _data, _reply, 0);
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}
			
			public void notifyEvent(boolean success, String from, String caller)
					throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken("com.yuntongxun.ecsdk.core.service.IVoIPSetupService");
					_data.writeInt(success ? 1 : 0);
					_data.writeString(from);
					_data.writeString(caller);
					this.remote.transact(TRANS_notifyEvent, _data, _reply,
							0);
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			public boolean isRunning() throws RemoteException {
				boolean result = false;
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken("com.yuntongxun.ecsdk.core.service.IVoIPSetupService");
					this.remote.transact(TRANS_isRunning, _data, _reply, 0);
					_reply.readException();
					// Any nonzero int means true; the stub writes 1 or 0.
					result = _reply.readInt() != 0;
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return result;
			}

			public int startCall(String number, boolean isUseUplod,
					int callType, int type) throws RemoteException {
				int result = 0;
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken("com.yuntongxun.ecsdk.core.service.IVoIPSetupService");
					_data.writeString(number);
					// Worked example: startCall(number, true, 1, 3) writes number, 1, 1, 3, and
					// the stub reads these back as phone number, secMobile, callMode and callType.
					_data.writeInt(isUseUplod ? 1 : 0);
					_data.writeInt(callType);
					_data.writeInt(type);
					this.remote.transact(TRANS_startCall, _data, _reply, 0);
					_reply.readException();
					result = _reply.readInt();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return result;
			}

			public int startRecord(boolean isAudio, String localfile,
					int resolution, String caller) throws RemoteException {
				int result = 0;
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken("com.yuntongxun.ecsdk.core.service.IVoIPSetupService");
					_data.writeInt(isAudio ? 1 : 0);
					_data.writeString(localfile);
					_data.writeInt(resolution);
					_data.writeString(caller);
					this.remote.transact(TRANS_startRecord, _data, _reply, 0);
					_reply.readException();
					result = _reply.readInt();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return result;
			}

			/**
			 * The first string written here is read by the stub as the target number and the last
			 * as the owner; only their positions link the two sides.
			 */
			public int startVoip(String owner, boolean needReg, String target)
					throws RemoteException {
				int result = 0;
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken("com.yuntongxun.ecsdk.core.service.IVoIPSetupService");
					_data.writeString(owner);
					_data.writeInt(needReg ? 1 : 0);
					_data.writeString(target);
					this.remote.transact(TRANS_startVoip, _data, _reply, 0);
					_reply.readException();
					result = _reply.readInt();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return result;
			}

			public int unregister(String lunaId) throws RemoteException {
				int result = 0;
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken("com.yuntongxun.ecsdk.core.service.IVoIPSetupService");
					_data.writeString(lunaId);
					this.remote.transact(TRANS_unregister, _data, _reply, 0);
					_reply.readException();
					result = _reply.readInt();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return result;
			}

			public String getVersion() throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken("com.yuntongxun.ecsdk.core.service.IVoIPSetupService");
					this.remote.transact(TRANS_getVersion, _data, _reply, 0);
					_reply.readException();
					// Returning inside try still runs finally, and readString has already produced
					// the String before the reply is recycled.
					return _reply.readString();
				} finally {
					_reply.recycle();
					_data.recycle();
				}

			}

			public String queryInfo(int filed, String phone, String cmd)
					throws RemoteException {
				// The empty default is only a placeholder; a successful reply replaces it with the
				// string read back, which is null if the serving side returned null.
				String result = "";
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken("com.yuntongxun.ecsdk.core.service.IVoIPSetupService");
					_data.writeInt(filed);
					_data.writeString(phone);
					_data.writeString(cmd);
					this.remote.transact(TRANS_queryInfo, _data, _reply, 0);
					_reply.readException();
					result = _reply.readString();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return result;
			}

			public int getState() throws RemoteException {
				int result = 0;
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken("com.yuntongxun.ecsdk.core.service.IVoIPSetupService");
					this.remote.transact(TRANS_getState, _data, _reply, 0);
					_reply.readException();
					result = _reply.readInt();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return result;
			}

			/**
			 * Even with no arguments and no result, the token is sent and readException runs, so a
			 * failure in the serving release surfaces to the caller here.
			 */
			public void release() throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken("com.yuntongxun.ecsdk.core.service.IVoIPSetupService");
					this.remote.transact(TRANS_release, _data, _reply, 0);
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			public String getInfo(String expr) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken("com.yuntongxun.ecsdk.core.service.IVoIPSetupService");
					_data.writeString(expr);
					this.remote.transact(TRANS_getInfo, _data, _reply, 0);
					_reply.readException();
					return _reply.readString();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			public String queryValue(String value, String lunaId, String options)
					throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken("com.yuntongxun.ecsdk.core.service.IVoIPSetupService");
					_data.writeString(value);
					_data.writeString(lunaId);
					_data.writeString(options);
					this.remote.transact(TRANS_queryValue, _data, _reply, 0);
					_reply.readException();
					return _reply.readString();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				
			}

			public CameraInfo[] getCameraInfos() throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken("com.yuntongxun.ecsdk.core.service.IVoIPSetupService");
					this.remote
							.transact(TRANS_getCameraInfos, _data, _reply, 0);
					_reply.readException();
					// createTypedArray returns null when the stub wrote a null array; otherwise it
					// returns a new array whose elements were each rebuilt through
					// CameraInfo.CREATOR, with null elements staying null.
					return _reply.createTypedArray(CameraInfo.CREATOR);
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			public boolean isConnected() throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				boolean result = false;
				try {
					_data.writeInterfaceToken("com.yuntongxun.ecsdk.core.service.IVoIPSetupService");
					this.remote.transact(TRANS_isConnected, _data, _reply, 0);
					_reply.readException();
					result = _reply.readInt() != 0;
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return result;
			}

			public boolean hasFeature(String tag) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				boolean result = false;
				try {
					_data.writeInterfaceToken("com.yuntongxun.ecsdk.core.service.IVoIPSetupService");
					_data.writeString(tag);
					this.remote.transact(TRANS_hasFeature, _data, _reply, 0);
					_reply.readException();
					result = _reply.readInt() != 0;
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return result;
			}

			public String getProperty(String key) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken("com.yuntongxun.ecsdk.core.service.IVoIPSetupService");
					_data.writeString(key);
					this.remote.transact(TRANS_getProperty, _data, _reply, 0);
					_reply.readException();
					return _reply.readString();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			public boolean isEnabled(String tag) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				boolean result = false;
				try {
					_data.writeInterfaceToken("com.yuntongxun.ecsdk.core.service.IVoIPSetupService");
					_data.writeString(tag);
					this.remote.transact(TRANS_isEnabled, _data, _reply, 0);
					_reply.readException();
					result = _reply.readInt() != 0;
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return result;
			}

			public CallStatisticsInfo getCallStatistics(String param,
					boolean isOnlyMaxId) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken("com.yuntongxun.ecsdk.core.service.IVoIPSetupService");
					_data.writeString(param);
					_data.writeInt(isOnlyMaxId ? 1 : 0);
					this.remote.transact(TRANS_getCallStatistics, _data, _reply, 0);
					_reply.readException();
					// Reads the presence flag the stub wrote: 0 means the implementation returned
					// null, so no object data follows and null is returned.
					if (0 != _reply.readInt()) {
						return CallStatisticsInfo.CREATOR.createFromParcel(_reply);
					}
					return null;
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			public NetworkStatistic getNetworkStatistic(String param) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken("com.yuntongxun.ecsdk.core.service.IVoIPSetupService");
					_data.writeString(param);
					this.remote.transact(TRANS_getNetworkStatistic, _data, _reply, 0);
					_reply.readException();
					if (0 != _reply.readInt()) {
						// Same presence-flag decoding as getCallStatistics, with
						// NetworkStatistic.CREATOR reading the fields that follow a flag of 1.
						return NetworkStatistic.CREATOR.createFromParcel(_reply);
					}
					return null;
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			public String getStatus(boolean status, boolean isDetail)
					throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken("com.yuntongxun.ecsdk.core.service.IVoIPSetupService");
					// Order matters: status first, then isDetail, matching the stub's two reads,
					// which it hands on to getStatus as detail and isJson by position.
					_data.writeInt(status ? 1 : 0);
					_data.writeInt(isDetail ? 1 : 0);
					this.remote.transact(TRANS_getStatus, _data, _reply, 0);
					_reply.readException();
					return _reply.readString();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			public int getErrorCode() throws RemoteException {
				int result = 0;
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken("com.yuntongxun.ecsdk.core.service.IVoIPSetupService");
					this.remote.transact(TRANS_getErrorCode, _data, _reply, 0);
					_reply.readException();
					result = _reply.readInt();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return result;
			}

			public int getNetworkType() throws RemoteException {
				int result = 0;
				Parcel _data = Parcel.obtain();
				Parcel	_reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken("com.yuntongxun.ecsdk.core.service.IVoIPSetupService");
					this.remote.transact(TRANS_getNetworkType, _data, _reply, 0);
					_reply.readException();
					result = _reply.readInt();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return result;
			}

		}

		/**
		 * Transaction codes shared by stub and proxy. The 36 offsets from 0 to 35 are all distinct
		 * and each names one interface method, so with FIRST_CALL_TRANSACTION equal to 1 the codes
		 * run from 1 to 36. Both processes must be built with the same table, and a new method
		 * needs an unused offset.
		 */
		static final int TRANS_addListener = IBinder.FIRST_CALL_TRANSACTION + 18;
		static final int TRANS_bindAccount = IBinder.FIRST_CALL_TRANSACTION + 35;
		static final int TRANS_configureStream = IBinder.FIRST_CALL_TRANSACTION + 20;
		static final int TRANS_getCameraInfos = IBinder.FIRST_CALL_TRANSACTION + 13;
		static final int TRANS_getInfo = IBinder.FIRST_CALL_TRANSACTION + 12;
		static final int TRANS_getProperty = IBinder.FIRST_CALL_TRANSACTION + 25;
		static final int TRANS_getState = IBinder.FIRST_CALL_TRANSACTION + 17;
		static final int TRANS_getStatus = IBinder.FIRST_CALL_TRANSACTION + 31;
		static final int TRANS_getVersion = IBinder.FIRST_CALL_TRANSACTION + 10;
		static final int TRANS_hasFeature = IBinder.FIRST_CALL_TRANSACTION + 24;
		/**
		 * Offset 0, so initialize is dispatched for code FIRST_CALL_TRANSACTION itself.
		 */
		static final int TRANS_initialize = IBinder.FIRST_CALL_TRANSACTION;
		static final int TRANS_isConnected = IBinder.FIRST_CALL_TRANSACTION + 8;
		static final int TRANS_isEnabled = IBinder.FIRST_CALL_TRANSACTION + 28;
		static final int TRANS_isRunning = IBinder.FIRST_CALL_TRANSACTION + 7;
		static final int TRANS_notifyEvent = IBinder.FIRST_CALL_TRANSACTION + 22;
		static final int TRANS_queryInfo = IBinder.FIRST_CALL_TRANSACTION + 5;
		static final int TRANS_queryValue = IBinder.FIRST_CALL_TRANSACTION + 4;
		static final int TRANS_release = IBinder.FIRST_CALL_TRANSACTION + 11;
		static final int TRANS_removeAccount = IBinder.FIRST_CALL_TRANSACTION + 15;
		static final int TRANS_sendCommand = IBinder.FIRST_CALL_TRANSACTION + 34;
		static final int TRANS_setEnabled = IBinder.FIRST_CALL_TRANSACTION + 3;
		static final int TRANS_setMode = IBinder.FIRST_CALL_TRANSACTION + 26;
		static final int TRANS_setOption = IBinder.FIRST_CALL_TRANSACTION + 27;
		static final int TRANS_setParameter = IBinder.FIRST_CALL_TRANSACTION + 14;
		static final int TRANS_setResolution = IBinder.FIRST_CALL_TRANSACTION + 6;
		static final int TRANS_setSpeakerphone = IBinder.FIRST_CALL_TRANSACTION + 32;
		static final int TRANS_setUserInfo = IBinder.FIRST_CALL_TRANSACTION + 21;
		static final int TRANS_setVolume = IBinder.FIRST_CALL_TRANSACTION + 1;
		static final int TRANS_startCall = IBinder.FIRST_CALL_TRANSACTION + 2;
		static final int TRANS_startRecord = IBinder.FIRST_CALL_TRANSACTION + 9;
		static final int TRANS_startVoip = IBinder.FIRST_CALL_TRANSACTION + 23;
		static final int TRANS_unregister = IBinder.FIRST_CALL_TRANSACTION + 16;
		static final int TRANS_getCallStatistics = IBinder.FIRST_CALL_TRANSACTION + 29;
		static final int TRANS_getNetworkStatistic = IBinder.FIRST_CALL_TRANSACTION + 30;
		static final int TRANS_getErrorCode = IBinder.FIRST_CALL_TRANSACTION + 33;
		/**
		 * Offset 19 sits between addListener at 18 and configureStream at 20; every offset from 0
		 * to 35 is taken, so the next free one is 36.
		 */
		static final int TRANS_getNetworkType = IBinder.FIRST_CALL_TRANSACTION + 19;
	}
}
