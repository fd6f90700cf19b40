package com.dalbevex.xfbroker.ui.widget;

public class SlidButton extends android.view.View { public SlidButton(android.content.Context c){super(c);} }
