// Stands in for the VoIP SDK's entry point (a call service): signing in and the call manager.
// Signing in always succeeds here, with no server; calls are made by ECVoIPCallManager.
package com.yuntongxun.ecsdk;

import android.content.Context;

public class ECDevice {
    private static ECVoIPCallManager callManager;
    private static ECInitParams params;

    public static synchronized boolean login(Context context, ECInitParams loginParams) {
        params = loginParams;
        if (callManager == null) {
            callManager = new ECVoIPCallManager();
        }
        return true;
    }

    public static synchronized boolean isLoggedIn() {
        return callManager != null;
    }

    public static synchronized void logout() {
        callManager = null;
        params = null;
    }

    /** The call manager, or null before login. */
    public static synchronized ECVoIPCallManager getECVoIPCallManager() {
        return callManager;
    }
}
