// Stands in for the Umeng share SDK's share service (a share/sign-in service): a share is
// logged and acknowledged with a toast; nothing leaves the device.
package com.umeng.socialize.controller;

import android.app.Activity;
import android.widget.Toast;

import com.umeng.socialize.utils.Log;

import java.util.ArrayList;
import java.util.List;

public class UMSocialService {
    private final String descriptor;
    private final List<String> shared = new ArrayList<String>();

    UMSocialService(String descriptor) {
        this.descriptor = descriptor;
    }

    /** Shares the text; returns false for empty content. */
    public boolean share(Activity activity, String content) {
        if (content == null || content.length() == 0) {
            return false;
        }
        shared.add(content);
        Log.i(descriptor, "share: " + content);
        Toast.makeText(activity, "分享成功", Toast.LENGTH_SHORT).show();
        return true;
    }

    public List<String> getShared() {
        return shared;
    }
}
