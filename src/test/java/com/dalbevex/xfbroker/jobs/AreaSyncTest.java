/*
 * Checks that the reply to any API call keeps cached data current. The test adds a city or a
 * dictionary to the stub server's store, moves its update time, makes one unrelated call through
 * anyCall, and polls the CityArea or CommonDict singleton until the new entry shows. A third test
 * expires the server's sessions and waits for the app to log in again without help.
 */
package com.dalbevex.xfbroker.jobs;

import com.dalbevex.api.ApiBaseReturn;
import com.dalbevex.api.OpenApi;
import com.dalbevex.api.bean.SyCityVm;
import com.dalbevex.xfbroker.BrokerApplication;
import com.dalbevex.xfbroker.api.ApiResponseBase;
import com.dalbevex.xfbroker.config.CityArea;
import com.dalbevex.xfbroker.config.CommonDict;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;

import java.text.SimpleDateFormat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Replies keep areas and dictionaries up to date, and a lost session logs in again. */
public class AreaSyncTest extends JobTest {
	/**
	 * A one-element array, so the anonymous callback can increment a count that the lambdas in the
	 * test read.
	 */
	private final int[] replies = new int[1];

	private void anyCall() {
		// getIndexAd serves only as a carrier; the refreshes checked here follow from its reply,
		// whatever the call was.
		OpenApi.getIndexAd(false, new ApiResponseBase(false) {
			@Override
			public void onResponse(boolean completed, ApiBaseReturn ret) {
				replies[0]++;
			}
		});
	}

	private static boolean hasCity(String name) {
		// getCityArea can be null before the first load, which counts as not having the city.
		SyCityVm[] cities = CityArea.getInstance().getCityArea();
		if (cities != null) {
			for (SyCityVm c : cities) {
				if (name.equals(c.getName())) {
					return true;
				}
			}
		}
		return false;
	}

	@Test
	public void newerAreaUpdateTimeRefreshesCityArea() throws Exception {
		startLoggedIn();
		assertTrue(d.runUntil(() -> hasCity("南宁"), 10000));
		JsonObject city = new JsonObject();
		city.addProperty("Id", "C09");
		city.addProperty("Name", "桂林");
		city.addProperty("Value", 9);
		d.server.store().list("Cities").add(city);
		// touch moves the stored time forward and returns it. The app's update time is compared
		// with it below in yyyy-MM-dd HH:mm:ss form.
		String time = d.server.store().touch("AreaUpdateTime");

		anyCall();
		assertTrue(d.runUntil(() -> hasCity("桂林"), 10000));
		assertEquals(time, new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(CityArea.getInstance().getUpdateTime()));
	}

	@Test
	public void newerDictUpdateTimeRefreshesCommonDict() throws Exception {
		startLoggedIn();
		assertTrue(d.runUntil(() -> CommonDict.getInstance().getCommonDict() != null
				&& CommonDict.getInstance().getCommonDict().length > 0, 10000));
		JsonObject item = new JsonObject();
		item.addProperty("Key", 1);
		item.addProperty("Value", "首次置业");
		JsonArray list = new JsonArray();
		list.add(item);
		JsonObject dict = new JsonObject();
		dict.addProperty("Key", "5A1F0C2E-0000-4000-8000-000000000001");
		dict.add("List", list);
		d.server.store().list("Dicts").add(dict);
		d.server.store().touch("DictUpdateTime");

		anyCall();
		assertTrue(d.runUntil(() -> CommonDict.getInstance().getCommonDict("5A1F0C2E-0000-4000-8000-000000000001") != null, 10000));
		assertEquals("首次置业", CommonDict.getInstance().getCommonDict("5A1F0C2E-0000-4000-8000-000000000001").get(0).getValue());
	}

	@Test
	public void statusCode2LogsInAgain() throws Exception {
		startLoggedIn();
		String brokerId = BrokerApplication.currBroker.getBrokerId();
		int logins = d.server.loginCount(ACCOUNT);
		d.server.expireSessions();

		anyCall();
		// The reply to the call must come back first, and the new login follows from it.
		assertTrue(d.runUntil(() -> replies[0] > 0, 5000));
		// the app waits 3 to 5 seconds before it logs in again
		assertTrue(d.runUntil(() -> d.server.isOnline(brokerId), 10000));
		// The login count must have grown, so being online comes from a new login and not from the
		// old session.
		assertTrue(d.server.loginCount(ACCOUNT) > logins);
	}
}
