/*
 * Tests that the punch map shows the geofence and hands a chosen place back to the punch screen.
 * The test first lets the punch screen locate the broker inside the fence. It then sets system
 * properties that move the reported position north and name the place, and opens the map from the
 * re-locate control. It checks the map's fence and place, picks the place, and checks the punch
 * screen's row.
 */
package com.dalbevex.xfbroker.attendance;

import com.dalbevex.xfbroker.R;
import com.dalbevex.xfbroker.bean.LocationInfo;
import com.dalbevex.xfbroker.ui.activity.KaoQinActivity1;
import com.dalbevex.xfbroker.ui.activity.KaoQinMapActivity;
import com.tencent.mapsdk.raster.model.Circle;
import com.tencent.tencentmap.mapsdk.map.MapView;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The punch geofence on the map, opened by 重新定位 on the punch row. The broker has moved
 * about 1.1 km north of the geofence (22.2450, 113.5750, 300 m) when the map locates him.
 */
public class KaoQinMapTest extends AttendanceJobTest {

	@Test
	public void mapShowsTheFenceAndHandsBackThePlace() throws Exception {
		startLoggedIn();
		// no punch yet today, so the sign-in row is due and can be located
		while (d.server.store().list("AttendancePunches").size() > 0) {
			d.server.store().list("AttendancePunches").remove(0);
		}
		open(KaoQinActivity1.class, null);
		assertTrue(showsPart("已进入考勤范围", 15000));
		// the punch screen takes three positions, 2 s apart, then stops locating
		d.run(6000);
		// 22.2550 − 22.2450 = 0.01° of latitude, about 1.1 km north of the fence centre and well
		// outside its 300 m radius.
		System.setProperty("xfbroker.lat", "22.2550");
		System.setProperty("xfbroker.loc.name", "拱北口岸");
		System.setProperty("xfbroker.loc.address", "珠海市拱北");
		try {
			click(R.id.tv_location_chongxin);
			assertTrue(d.runUntil(() -> d.isShowing(KaoQinMapActivity.class.getName()), 3000));
			assertTrue(shows("考勤范围外", 5000));
			assertEquals("珠海市拱北", text(R.id.tv_dizhi));
			// The fence is the map's first circle; its centre and radius must match the server's
			// geofence.
			Circle fence = ((MapView) view(R.id.mapview)).getMap().getCircles().get(0);
			assertEquals(22.245, fence.getCenter().getLatitude(), 1e-6);
			assertEquals(300, fence.getRadius(), 0);

			clickRow(o -> o instanceof LocationInfo);
			assertTrue(d.runUntil(() -> d.isShowing(KaoQinActivity1.class.getName()), 3000));
			// The chosen place is shown as name and address joined by a hyphen.
			assertTrue(shows("拱北口岸-珠海市拱北", 5000));
			assertTrue(d.visibleTexts().contains("处于考勤范围外"));
		} finally {
			// Cleared even on failure, so later tests locate at the default position.
			System.clearProperty("xfbroker.lat");
			System.clearProperty("xfbroker.loc.name");
			System.clearProperty("xfbroker.loc.address");
		}
	}
}
