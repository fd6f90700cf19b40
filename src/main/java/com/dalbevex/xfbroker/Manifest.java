/*
 * Holds the app's custom permission names as constants, used for incoming calls, push messages and
 * message receipt.
 */
package com.dalbevex.xfbroker;

public final class Manifest {
    public static final class permission {
        public static final String INCOMING_CALL = "com.minjie.xfbrokerz.permission.INCOMING_CALL";
        public static final String JPUSH_MESSAGE = "com.minjie.xfbrokerz.permission.JPUSH_MESSAGE";
        public static final String RECEIVE_MSG = "com.minjie.xfbrokerz.permission.RECEIVE_MSG";
    }
}
