package com.dalbevex.xfbroker.ui.text;

public class SyUrlSpan extends android.text.style.URLSpan { public SyUrlSpan(String u){super(u);} }
