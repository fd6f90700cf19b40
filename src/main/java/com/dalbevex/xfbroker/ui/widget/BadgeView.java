package com.dalbevex.xfbroker.ui.widget;

public class BadgeView extends android.widget.TextView { public BadgeView(android.content.Context c){super(c);} }
