package com.dalbevex.xfbroker.ui.widget;

public class ListViewExtend extends android.widget.ListView { public ListViewExtend(android.content.Context c){super(c);} }
