package com.dalbevex.xfbroker.xbui.util;

public class DrawActivity extends android.app.Activity { }
