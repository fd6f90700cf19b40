/*
 * Opens the browser on two server picture URLs at index 0, then checks that the counter reads 1/2
 * and the save button shows.
 */
package com.dalbevex.xfbroker.chat;

import com.dalbevex.xfbroker.ui.activity.ImageBrowserActivity;

import org.junit.Test;

import java.util.Arrays;

/** Pictures from the server open in the browser, with their index and the save button. */
public class ImageBrowseTest extends ChatJobTest {

	@Test
	public void urlListShowsIndexAndSave() throws Exception {
		startLoggedInAs("zhangsan", "123456");
		ImageBrowserActivity.browseImageUrlList(d.current(),
				Arrays.asList(d.server.url() + "files/p001.png", d.server.url() + "files/p002.png"), 0, true);
		d.runUntil(() -> d.isShowing(ImageBrowserActivity.class.getName()), 5000);
		waitToSee("1/2");
		waitToSee("保存");
	}
}
