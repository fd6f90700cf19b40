package com.dalbevex.xfbroker.ui.view;

public class AlignTextView extends android.widget.TextView { public AlignTextView(android.content.Context c){super(c);} }
