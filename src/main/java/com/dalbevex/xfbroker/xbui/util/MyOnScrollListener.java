package com.dalbevex.xfbroker.xbui.util;

public class MyOnScrollListener extends android.support.v7.widget.RecyclerView.OnScrollListener { }
