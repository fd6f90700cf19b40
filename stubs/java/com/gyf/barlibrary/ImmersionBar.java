// Stands in for com.gyf.barlibrary.ImmersionBar (status bar colouring helper), which is not
// served. A small working replacement: init() gives the activity's status bar the chosen colour;
// only what the app calls.
package com.gyf.barlibrary;

import android.app.Activity;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.view.Window;
import android.view.WindowManager;

public class ImmersionBar {

    private Activity mActivity;
    private int mStatusBarColorRes;
    private boolean mHasColor;

    private ImmersionBar(Activity activity) {
        mActivity = activity;
    }

    public static ImmersionBar with(Activity activity) {
        return new ImmersionBar(activity);
    }

    /** The status bar colour, as a colour resource id. */
    public ImmersionBar statusBarColor(int statusBarColorRes) {
        mStatusBarColorRes = statusBarColorRes;
        mHasColor = true;
        return this;
    }

    public void init() {
        // Below Android 5.0 this stub does nothing, while the library also colours a 4.4 status
        // bar by placing a coloured view under it.
        if (mActivity == null || !mHasColor || Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        Window window = mActivity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(ContextCompat.getColor(mActivity, mStatusBarColorRes));
    }

    public void destroy() {
        mActivity = null;
    }
}
