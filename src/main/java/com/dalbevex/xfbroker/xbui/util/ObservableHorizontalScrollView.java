package com.dalbevex.xfbroker.xbui.util;

public class ObservableHorizontalScrollView extends android.widget.HorizontalScrollView { public ObservableHorizontalScrollView(android.content.Context c){super(c);} }
