package com.dalbevex.xfbroker.xbui.util.webview;

public class PrgressWebView extends android.webkit.WebView { public PrgressWebView(android.content.Context c){super(c);} }
