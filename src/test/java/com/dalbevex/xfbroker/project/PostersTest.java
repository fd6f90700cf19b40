/*
 * Opens the poster list and the article list through XbHaiBaoActivity's two static entries, each
 * given an empty string. It checks their stub items and share controls, then opens one article and
 * reads its body.
 */
package com.dalbevex.xfbroker.project;

import com.dalbevex.xfbroker.xbui.activity.XbHaiBaoActivity;
import com.dalbevex.xfbroker.xbui.activity.XbRuanWenContentActivity;

import org.junit.Test;

import static org.junit.Assert.assertTrue;

/** The poster list, and an article opened from the article list. */
public class PostersTest extends ProjectJobTest {

	@Test
	public void postersShow() throws Exception {
		startLoggedIn();
		open(a -> XbHaiBaoActivity.haiBaoShow(a, ""), XbHaiBaoActivity.class);
		assertTrue(shows("云境开盘海报"));
		assertTrue(shows("滨江府样板间"));
		// each poster offers its share control, which reads 分享
		assertTrue(shows("分享"));
	}

	@Test
	public void anArticleOpensFromTheList() throws Exception {
		startLoggedIn();
		open(a -> XbHaiBaoActivity.ruanWenShow(a, ""), XbHaiBaoActivity.class);
		// the article's share button reads 一键分享
		assertTrue(shows("一键分享"));
		// clickRow matches a row whose texts contain the title, retrying until the list has
		// loaded.
		assertTrue(clickRow("凤岭·云境：城市中心的品质生活"));
		assertTrue(d.runUntil(() -> d.isShowing(XbRuanWenContentActivity.class.getName()), 5000));
		assertTrue(shows("凤岭核心，地铁直达。"));
	}
}
