/*
 * Reads and writes boolean flags in one private preferences file, so a value stored by putBoolean
 * under a key is what getBoolean later returns for that key; FIRST_OPEN is one such key for
 * callers.
 */
package com.dalbevex.xfbroker.xbui.util.haunyingye;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferencesUtil {
    private static final String spFileName = "welcomePage";
    public static final String FIRST_OPEN = "first_open";

    public static Boolean getBoolean(Context context, String strKey, Boolean strDefault) {
        SharedPreferences setPreferences = context.getSharedPreferences(spFileName, Context.MODE_PRIVATE);
        // strDefault is unboxed to a primitive here, so it must not be null or the call throws.
        Boolean result = setPreferences.getBoolean(strKey, strDefault);
        return result;
    }

    public static void putBoolean(Context context, String strKey, Boolean strData) {
        SharedPreferences activityPreferences = context.getSharedPreferences(spFileName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = activityPreferences.edit();
        editor.putBoolean(strKey, strData);
        // commit writes synchronously, so a getBoolean made right after this returns the new
        // value.
        editor.commit();
    }
}
