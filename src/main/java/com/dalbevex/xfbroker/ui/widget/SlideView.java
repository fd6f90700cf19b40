package com.dalbevex.xfbroker.ui.widget;

public class SlideView extends android.widget.LinearLayout { public SlideView(android.content.Context c){super(c);} }
