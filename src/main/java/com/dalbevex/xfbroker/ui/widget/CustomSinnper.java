package com.dalbevex.xfbroker.ui.widget;

public class CustomSinnper extends android.widget.LinearLayout { public CustomSinnper(android.content.Context c){super(c);} }
