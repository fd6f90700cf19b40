/*
 * Tests that the web page screen loads the address it is given. It launches the screen with a
 * "url" extra pointing at a file the stub server serves, then reads back the last URL its WebView
 * was asked to load.
 */
package com.dalbevex.xfbroker.account;

import android.content.Intent;
import android.webkit.WebView;

import com.dalbevex.xfbroker.R;
import com.dalbevex.xfbroker.xbui.util.webview.WebViewActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Web page: the page screen, which the host opens with an address, loads that address. */
public class WebPageTest extends AccountJobTest {
	@Test
	public void loadsTheGivenAddress() throws Exception {
		String url = d.server.url() + "files/logo.png";
		Intent i = new Intent();
		i.putExtra("url", url);
		d.launch(WebViewActivity.class.getName(), i);
		assertTrue(d.isShowing(WebViewActivity.class.getName()));
		WebView page = (WebView) d.current().findViewById(R.id.web_wv_);
		// Robolectric's shadow records the URL passed to the WebView without rendering anything,
		// so only the request is checked.
		assertEquals(url, shadowOf(page).getLastLoadedUrl());
	}
}
