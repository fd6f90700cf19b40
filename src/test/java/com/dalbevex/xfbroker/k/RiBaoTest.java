package com.dalbevex.xfbroker.k;

import com.dalbevex.api.bean.SyDailyWorkReport;
import com.dalbevex.xfbroker.R;
import com.dalbevex.xfbroker.ui.activity.RiBaoActivity;
import com.dalbevex.xfbroker.ui.activity.RiBaoDetailActivity;

import org.junit.Test;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** J48: the daily reports of the company and one's own, and a report opened. */
public class RiBaoTest extends KTest {

	@Test
	public void reportsListAllOrOwnAndOpen() throws Exception {
		startLoggedIn();
		open(RiBaoActivity.class, null);
		assertTrue(shows("今日召开销售例会。", 5000));
		assertTrue(d.visibleTexts().contains("今日带看两组客户，凤岭·云境意向强。"));

		click(R.id.btn_all_guangbo);
		// the list reloads with the broker's own reports only
		assertTrue(d.runUntil(() -> !d.visibleTexts().contains("今日召开销售例会。")
				&& d.visibleTexts().contains("今日带看两组客户，凤岭·云境意向强。"), 5000));

		clickRow(o -> o instanceof SyDailyWorkReport && "RB1".equals(((SyDailyWorkReport) o).getId()));
		assertTrue(d.runUntil(() -> d.isShowing(RiBaoDetailActivity.class.getName()), 3000));
		assertTrue(shows("今日带看两组客户，凤岭·云境意向强。", 5000));
		assertFalse(d.visibleTexts().contains("今日召开销售例会。"));
	}
}
