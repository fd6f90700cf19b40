/*
 * Base for the listing tests. addListing builds a record shaped like a saved registration, adds it
 * to the server's Demands store and returns it, so tests can change it afterwards or read it after
 * a save. rowOf finds a record's adapter position by id across all rows, tapRow clicks that
 * position, and listView returns the screen's list through the inherited list().
 */
package com.dalbevex.xfbroker.listing;

import android.widget.ListView;

import com.dalbevex.api.bean.SyDemandVm;
import com.dalbevex.stub.server.Store;
import com.dalbevex.xfbroker.jobs.JobTest;
import com.google.gson.JsonObject;

import java.util.Date;

import static org.robolectric.Shadows.shadowOf;

/**
 * Tests of the second-hand listings from the screens the app opens, against the stub
 * server. Data: stubs/server/data.json (zhangsan logs in; lisi registered listing D001 and
 * demand D002).
 */
public abstract class ListingJobTest extends JobTest {
	/** A sale house listing of the broker, with owner CU001, as a registration stores it. */
	protected JsonObject addListing(String id, String broker, String hid, String xiaoQu, String dong, String hao,
			String area, String price) {
		// F holds the form fields. Category, type and status are always 1 for listings added here.
		JsonObject f = new JsonObject();
		f.addProperty("PropertyCategory", "1");
		f.addProperty("PropertyType", "1");
		f.addProperty("HouseRepositoryId", hid);
		f.addProperty("PropertyName", xiaoQu);
		f.addProperty("NoOfHousing", dong);
		f.addProperty("NoOfRoom", hao);
		f.addProperty("FloorArea", area);
		f.addProperty("TotalPrice", price);
		f.addProperty("Status", "1");
		JsonObject rec = new JsonObject();
		rec.addProperty("Id", id);
		rec.addProperty("Dc", 0);
		rec.addProperty("Pc", 1);
		rec.addProperty("BrokerId", broker);
		rec.addProperty("CustomerId", "CU001");
		rec.addProperty("Ver", 1);
		// registered now: the newest, first in its list
		rec.addProperty("Time", Store.format(new Date()));
		rec.add("F", f);
		d.server.store().list("Demands").add(rec);
		return rec;
	}

	/** Taps the row of the listing or demand in the screen's list. */
	protected boolean tapRow(ListView lv, String demandId) {
		// An id with no row returns false without clicking, so callers assert on the result.
		int i = rowOf(lv, demandId);
		if (i >= 0) {
			shadowOf(lv).performItemClick(i);
		}
		return i >= 0;
	}

	/** The position of the listing or demand's row in the list (shown or scrolled off), or -1. */
	protected int rowOf(ListView lv, String demandId) {
		// The lv null check makes rowOf return -1 when there is no list. Only SyDemandVm items are
		// matched, so any other item in the adapter is skipped.
		for (int i = 0; lv != null && i < lv.getCount(); i++) {
			Object o = lv.getItemAtPosition(i);
			if (o instanceof SyDemandVm && demandId.equals(((SyDemandVm) o).getId())) {
				return i;
			}
		}
		return -1;
	}

	protected ListView listView() {
		return list();
	}
}
