package com.dalbevex.xfbroker.d;

import com.dalbevex.xfbroker.R;
import com.dalbevex.xfbroker.ui.activity.TJkehuActivity;
import com.dalbevex.xfbroker.ui.activity.XinFangDetailActivity;
import com.dalbevex.xfbroker.ui.activity.XinFangFollowListActivity;

import org.junit.Test;

import static org.junit.Assert.assertTrue;

/** J12: a project's detail, its news, and the recommend button that opens the report form for it. */
public class ProjectTest extends DJobTest {

	@Test
	public void detailShowsTheProjectAndItsNews() throws Exception {
		startLoggedIn();
		open(a -> XinFangDetailActivity.showDemandDetail(a, "P001", "1", "凤岭·云境"), XinFangDetailActivity.class);
		assertTrue(shows("4房 126㎡"));
		assertTrue(shows("3号楼开盘"));

		open(a -> XinFangFollowListActivity.show(a, "P001"), XinFangFollowListActivity.class);
		assertTrue(shows("样板间开放"));
		d.current().finish();
		d.run(500);

		click(R.id.btn_tuijian);
		assertTrue(d.runUntil(() -> d.isShowing(TJkehuActivity.class.getName()), 5000));
		assertTrue(shows("凤岭·云境"));
	}

	@Test
	public void aProjectClosedToRecommendationsRefusesTheForm() throws Exception {
		startLoggedIn();
		open(a -> XinFangDetailActivity.showDemandDetail(a, "P003", "1", "东盟·中心"), XinFangDetailActivity.class);
		assertTrue(shows("东盟·中心"));
		click(R.id.btn_tuijian);
		assertTrue(toastShows("该楼盘未允许推荐"));
	}
}
