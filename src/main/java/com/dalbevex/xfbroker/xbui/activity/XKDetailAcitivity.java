/*
 * Declares an activity class on BaseActivity with no members of its own.
 */
package com.dalbevex.xfbroker.xbui.activity;

import com.dalbevex.xfbroker.ui.activity.BaseActivity;

public class XKDetailAcitivity extends BaseActivity {


}
