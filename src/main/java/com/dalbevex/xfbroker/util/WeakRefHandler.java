/*
 * A Handler that passes each message to a listener held only through a WeakReference, so pending
 * messages do not keep the listener alive. After the listener has been collected, messages are
 * dropped without notice.
 */
package com.dalbevex.xfbroker.util;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

public class WeakRefHandler extends Handler {

	private WeakReference<HandlerListener> mListener;

	/**
	 * Handler调用回调方法
	 * 
	 * @param listener
	 */
	public WeakRefHandler(HandlerListener listener) {
		// The implicit super() binds this handler to the calling thread's Looper.
		this.mListener = new WeakReference<HandlerListener>(listener);
	}

	@Override
	public void handleMessage(Message msg) {
		HandlerListener listener = mListener.get();
		if (listener != null) {
			// Runs on the thread of the Looper this handler was bound to.
			listener.onHandlerListener(msg);
		}
	}

	/**
	 * 
	 * Handler回调<br/>
	 * 
	 * <p/>
	 * 
	 */
	public interface HandlerListener {
		/**
		 * Handler回调
		 * 
		 * @param msg
		 */
		public void onHandlerListener(Message msg);

	}
}
