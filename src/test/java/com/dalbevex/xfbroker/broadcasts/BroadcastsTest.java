/*
 * Opens the broadcast list from the logged-in start and checks the seeded rows, the 我的广播 filter
 * and a detail's comment; it also publishes a broadcast tied to the D001 listing and expects the
 * listing's title in the list.
 */
package com.dalbevex.xfbroker.broadcasts;

import android.app.Activity;

import com.dalbevex.xfbroker.R;
import com.dalbevex.xfbroker.ui.activity.FaGuangBoActivity;
import com.dalbevex.xfbroker.ui.activity.GuangBoActivity;
import com.dalbevex.xfbroker.ui.activity.GuangBoDetailActivity;

import org.junit.Test;

import static org.junit.Assert.assertTrue;

/** The broadcast list (everyone's and my own) and a broadcast's detail with its comments. */
public class BroadcastsTest extends BroadcastJobTest {
	@Test
	public void allAndMyBroadcastsAndTheDetail() throws Exception {
		startLoggedIn();
		GuangBoActivity.show(d.current());
		Activity list = waitFor(GuangBoActivity.class);
		waitForRow("五象新区新盘本周六开放，欢迎带客");
		waitForRow("凤岭·云境今日认筹火爆");

		// 我的广播: only zhangsan's own
		list.findViewById(R.id.btn_my_guangbo).performClick();
		// Both conditions sit in one wait, since the filtered list reloads from the server: one
		// row must stay and the other must go.
		assertTrue(d.runUntil(() -> listShows("凤岭·云境今日认筹火爆")
				&& !listShows("五象新区新盘本周六开放，欢迎带客"), 10000));

		tapRowWith(list, "凤岭·云境今日认筹火爆");
		waitFor(GuangBoDetailActivity.class);
		waitForText("恭喜，周末一起带客");
	}

	@Test
	public void aBroadcastOfAListingShowsTheListing() throws Exception {
		startLoggedIn();
		// D001 pushed from its detail's 广播 (DemandDetailActivity)
		FaGuangBoActivity.guangboDemand(d.current(), "D001");
		Activity compose = waitFor(FaGuangBoActivity.class);
		waitForText("出售住宅凤岭花园 1栋 802");
		publish(compose, "凤岭花园三房急售");
		waitForToast("广播发布成功");
		// A new list screen fetches again, so the freshly published broadcast appears in it.
		GuangBoActivity.show(d.current());
		waitFor(GuangBoActivity.class);
		waitForRow("出售住宅凤岭花园 1栋 802");
	}
}
