// Stands in for the VoIP SDK's sign-in parameters: who signs in and how.
package com.yuntongxun.ecsdk;

public class ECInitParams {
    public enum LoginMode {
        /** Sign in unless already signed in. */
        AUTO,
        /** Sign in even if this account is signed in elsewhere. */
        FORCE_LOGIN
    }

    private String userId;
    private LoginMode mode = LoginMode.AUTO;

    public static ECInitParams createParams() {
        return new ECInitParams();
    }

    public ECInitParams setUserId(String userId) {
        this.userId = userId;
        return this;
    }

    public String getUserId() {
        return userId;
    }

    public ECInitParams setMode(LoginMode mode) {
        this.mode = mode;
        return this;
    }

    public LoginMode getMode() {
        return mode;
    }
}
