// Stands in for the X5 web core SDK (a browser engine): there is no X5 core here, so the app
// keeps the system WebView; initialising reports that the core did not load.
package com.tencent.smtt.sdk;

import android.content.Context;

public class QbSdk {
    public interface PreInitCallback {
        void onCoreInitFinished();

        void onViewInitFinished(boolean x5Loaded);
    }

    public static void initX5Environment(Context context, PreInitCallback callback) {
        // Both callbacks run at once, on the caller's thread, before this returns; the X5 SDK
        // calls them later, once its core has loaded in the background.
        if (callback != null) {
            callback.onCoreInitFinished();
            callback.onViewInitFinished(false);
        }
    }
}
