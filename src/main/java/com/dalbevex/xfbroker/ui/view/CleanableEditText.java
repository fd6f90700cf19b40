package com.dalbevex.xfbroker.ui.view;

public class CleanableEditText extends android.widget.EditText { public CleanableEditText(android.content.Context c){super(c);} }
