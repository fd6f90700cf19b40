package com.dalbevex.xfbroker.ui.widget;

public class ViewPagerExtend extends android.support.v4.view.ViewPager { public ViewPagerExtend(android.content.Context c){super(c);} }
