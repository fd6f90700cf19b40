package com.dalbevex.xfbroker.g;

import android.widget.ListView;

import com.dalbevex.api.bean.AppInfoVm;
import com.dalbevex.api.bean.SyBroker;
import com.dalbevex.api.bean.SyDemandVm;
import com.dalbevex.stub.server.Store;
import com.dalbevex.stub.server.StubServer;
import com.dalbevex.xfbroker.BrokerApplication;
import com.dalbevex.xfbroker.StartDriver;
import com.dalbevex.xfbroker.config.BrokerConfig;
import com.dalbevex.xfbroker.ui.activity.SplashActivity;
import com.dalbevex.xfbroker.util.Crypto;
import com.dalbevex.xfbroker.xbui.activity.XbMainActivity;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Date;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The jobs of part G (second-hand listings) from the screens the app opens, against the stub
 * server. Data: stubs/server/data.json (zhangsan logs in; lisi registered listing D001 and
 * demand D002).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class PartGTest {
	static final String ZHANGSAN = "8B1C2D3E-0001-4A5B-9C6D-7E8F90A1B2C3";
	static final String LISI = "8B1C2D3E-0002-4A5B-9C6D-7E8F90A1B2C3";

	protected StartDriver d;

	/** Before the app is created, so ApiUrl reads the stub server's address. */
	@BeforeClass
	public static void startServer() throws Exception {
		StubServer.ensureStarted();
	}

	@Before
	public void setUp() throws Exception {
		BrokerApplication.currBroker = null;
		d = new StartDriver();
	}

	@After
	public void drain() throws Exception {
		d.run(2000);
	}

	/** zhangsan saved as the last login (company 1001), then the splash up to the main screen. */
	protected void startLoggedIn() throws Exception {
		URL url = new URL(d.server.url() + "Home/GetXfAppInfo?id=1001&platform=xf");
		InputStreamReader in = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8);
		AppInfoVm company = new Gson().fromJson(JsonParser.parseReader(in).getAsJsonObject().get("Extend"), AppInfoVm.class);
		in.close();
		SyBroker broker = new SyBroker();
		broker.setAccount("zhangsan");
		BrokerConfig.getInstance().setLastCompany(company);
		BrokerConfig.getInstance().setLastBroker(broker);
		BrokerConfig.getInstance().setPassword(Crypto.getMD5("123456"));
		BrokerConfig.getInstance().save();
		d.launch(SplashActivity.class.getName(), null);
		assertTrue("main screen reached", d.runUntil(() -> d.isShowing(XbMainActivity.class.getName()), 15000));
		d.run(2000);
	}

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
