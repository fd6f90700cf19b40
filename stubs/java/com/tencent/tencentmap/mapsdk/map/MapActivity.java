// Stands in for the Tencent map SDK's MapActivity, the base of screens that hold a map: a plain
// Activity, as the stand-in map needs no lifecycle of its own.
package com.tencent.tencentmap.mapsdk.map;

import android.app.Activity;

public class MapActivity extends Activity {
}
