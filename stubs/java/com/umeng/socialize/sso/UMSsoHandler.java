// Stands in for the Umeng share SDK's sign-in handler, which takes a sign-in screen's result.
package com.umeng.socialize.sso;

import android.content.Intent;

public interface UMSsoHandler {
    void authorizeCallBack(int requestCode, int resultCode, Intent data);
}
