/*
 * Adds a listing, opens its detail from the listings screen and follows the 位置及周边 entry to the map
 * screen. It then asks the map's more menu for 路线 and checks where the single drawn route ends.
 */
package com.dalbevex.xfbroker.listing;

import com.dalbevex.xfbroker.R;
import com.dalbevex.xfbroker.StartDriver;
import com.dalbevex.xfbroker.ui.activity.DemandDetailActivity;
import com.dalbevex.xfbroker.ui.activity.FangYuanActivity;
import com.dalbevex.xfbroker.ui.activity.XiaoQuMapActivity;
import com.tencent.mapsdk.raster.model.LatLng;
import com.tencent.mapsdk.raster.model.Polyline;
import com.tencent.tencentmap.mapsdk.map.MapView;

import org.junit.Test;

import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The 小区 of a listing on its map (位置及周边 in the detail), and the drive there (路线). */
public class XiaoQuMapTest extends ListingJobTest {
	@Test
	public void xiaoQuIsOnTheMapWithTheRouteThere() throws Exception {
		startLoggedIn();
		addListing("D29101", ZHANGSAN, "H001", "凤岭花园", "6栋", "01", "100", "150");
		d.launch(FangYuanActivity.class.getName(), null);
		waitFor("凤岭花园 6栋 01");
		assertTrue(tapRow(listView(), "D29101"));
		assertTrue(d.runUntil(() -> d.isShowing(DemandDetailActivity.class.getName())
				&& d.visibleTexts().contains("位置及周边"), 10000));
		// tapText compares whole texts exactly, so the entry's two leading spaces must be part of
		// the searched text.
		assertTrue(RegisterListingTest.tapText(d.current().getWindow().getDecorView(), "  位置及周边"));
		assertTrue(d.runUntil(() -> d.isShowing(XiaoQuMapActivity.class.getName()), 10000));
		// the title and the marker's window name the 小区
		assertEquals(2, Collections.frequency(d.visibleTexts(), "凤岭花园"));

		// Lets the map screen settle before its more button is pressed.
		d.run(500);
		d.current().findViewById(R.id.more).performClick();
		assertTrue(RegisterListingTest.tapText(shadowOf(StartDriver.app()).getLatestPopupWindow().getContentView(), "路线"));
		d.run(500);
		// Exactly one polyline may be on the map; its last point is the end of the route, compared
		// within 1e-4 degrees in each coordinate.
		List<Polyline> routes = ((MapView) d.current().findViewById(R.id.mapview)).getMap().getPolylines();
		assertEquals(1, routes.size());
		List<LatLng> way = routes.get(0).getPoints();
		assertEquals(22.8161, way.get(way.size() - 1).getLatitude(), 1e-4);
		assertEquals(108.3912, way.get(way.size() - 1).getLongitude(), 1e-4);
	}
}
