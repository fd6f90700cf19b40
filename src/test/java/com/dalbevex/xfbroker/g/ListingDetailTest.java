package com.dalbevex.xfbroker.g;

import com.dalbevex.xfbroker.R;
import com.dalbevex.xfbroker.ui.activity.DemandDetailActivity;
import com.dalbevex.xfbroker.ui.activity.FangYuanActivity;
import com.google.gson.JsonObject;

import org.junit.Test;

import static org.junit.Assert.assertTrue;

/** J29: a listing of the list opens in its detail, which can be followed. */
public class ListingDetailTest extends PartGTest {
	@Test
	public void listingOpensInDetailAndIsFollowed() throws Exception {
		startLoggedIn();
		JsonObject rec = addListing("D29001", ZHANGSAN, "H001", "凤岭花园", "2栋", "06", "126", "230");
		d.launch(FangYuanActivity.class.getName(), null);
		waitFor("凤岭花园 2栋 06");
		assertTrue(tapRow(listView(), "D29001"));
		assertTrue(d.runUntil(() -> d.isShowing(DemandDetailActivity.class.getName())
				&& d.visibleTexts().contains("230万"), 10000));
		assertTrue(d.visibleTexts().contains("126㎡"));
		assertTrue(d.visibleTexts().contains("查看业主 王业主"));

		d.current().findViewById(R.id.btn_guanzhu).performClick();
		waitFor("已关注");
		assertTrue(rec.getAsJsonArray("Fav").toString().contains(ZHANGSAN));
	}
}
