package com.dalbevex.xfbroker.g;

import android.widget.ListView;

import com.dalbevex.api.bean.SyDemandVm;
import com.dalbevex.xfbroker.jobs.JobTest;
import com.dalbevex.stub.server.Store;
import com.google.gson.JsonObject;

import java.util.Date;

import static org.robolectric.Shadows.shadowOf;

/**
 * The jobs of part G (second-hand listings) from the screens the app opens, against the stub
 * server. Data: stubs/server/data.json (zhangsan logs in; lisi registered listing D001 and
 * demand D002).
 */
public abstract class PartGTest extends JobTest {
	static final String ZHANGSAN = "8B1C2D3E-0001-4A5B-9C6D-7E8F90A1B2C3";
	static final String LISI = "8B1C2D3E-0002-4A5B-9C6D-7E8F90A1B2C3";

	/** A sale house listing of the broker, with owner CU001, as a registration stores it. */
	protected JsonObject addListing(String id, String broker, String hid, String xiaoQu, String dong, String hao,
			String area, String price) {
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

	/** Runs the app until the screen shows the text; fails with what it shows instead. */
	protected void waitFor(String text) throws Exception {
		if (!d.runUntil(() -> d.visibleTexts().contains(text), 10000)) {
			throw new AssertionError("\"" + text + "\" not shown; the screen: " + d.describe());
		}
	}

	/** Taps the row of the listing or demand in the screen's list. */
	protected boolean tapRow(ListView lv, String demandId) {
		for (int i = 0; i < lv.getCount(); i++) {
			Object o = lv.getItemAtPosition(i);
			if (o instanceof SyDemandVm && demandId.equals(((SyDemandVm) o).getId())) {
				shadowOf(lv).performItemClick(i);
				return true;
			}
		}
		return false;
	}

	protected ListView listView() {
		return findList(d.current().getWindow().getDecorView());
	}

	private static ListView findList(android.view.View v) {
		if (v instanceof ListView) {
			return (ListView) v;
		}
		if (v instanceof android.view.ViewGroup) {
			android.view.ViewGroup g = (android.view.ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				ListView lv = findList(g.getChildAt(i));
				if (lv != null) {
					return lv;
				}
			}
		}
		return null;
	}
}
