package com.dalbevex.xfbroker.ui.view;

public class AtTextView extends android.widget.TextView { public AtTextView(android.content.Context c){super(c);} }
