package com.dalbevex.xfbroker.k;

import com.dalbevex.api.bean.SyListContentVm;
import com.dalbevex.stub.server.Store;
import com.dalbevex.xfbroker.R;
import com.dalbevex.xfbroker.config.CityArea;
import com.dalbevex.xfbroker.ui.activity.TongJiActivity;
import com.dalbevex.xfbroker.ui.activity.TongJiDetailActivity;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.google.gson.JsonObject;

import org.junit.Test;

import java.util.Date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** J49: a project's recommendations per day, from the list of projects to its bar chart. */
public class TongJiTest extends KTest {

	private void log(String project, int type) {
		JsonObject o = new JsonObject();
		o.addProperty("ProjectId", project);
		o.addProperty("TypeId", type);
		o.addProperty("Time", Store.format(new Date()));
		d.server.store().list("RecommendLogs").add(o);
	}

	private BarDataSet shown() {
		BarData data = ((BarChart) view(R.id.barchartfollow)).getData();
		return data == null ? null : data.getDataSets().get(0);
	}

	/** The bar of today, the last day of the default 30. */
	private float today() {
		BarDataSet set = shown();
		return set.getYVals().get(set.getYVals().size() - 1).getVal();
	}

	@Test
	public void projectChartCountsTodaysRecommendations() throws Exception {
		startLoggedIn();
		// no city chosen (an earlier test's location may have set one): every city's projects
		CityArea.getInstance().setCurrentCity("");
		open(TongJiActivity.class, null);
		assertTrue(d.runUntil(() -> list() != null && list().getCount() > 1, 8000));
		SyListContentVm project = null;
		for (int i = 0; project == null && i < list().getCount(); i++) {
			if (list().getItemAtPosition(i) instanceof SyListContentVm) {
				project = (SyListContentVm) list().getItemAtPosition(i);
			}
		}
		log(project.getId(), 1);
		log(project.getId(), 1);
		log(project.getId(), 7);
		final String id = project.getId();
		clickRow(o -> o instanceof SyListContentVm && id.equals(((SyListContentVm) o).getId()));
		assertTrue(d.runUntil(() -> d.isShowing(TongJiDetailActivity.class.getName()), 3000));
		assertTrue(d.runUntil(() -> shown() != null, 8000));
		assertEquals("有效推荐", shown().getLabel());
		assertEquals(30, shown().getYVals().size());
		assertEquals(2f, today(), 0f);

		click(R.id.tv_follow_rent_hourse);
		assertTrue(d.runUntil(() -> "到访".equals(shown().getLabel()), 3000));
		assertEquals(1f, today(), 0f);
	}
}
