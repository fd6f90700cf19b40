package com.dalbevex.xfbroker.d;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.dalbevex.xfbroker.R;
import com.dalbevex.xfbroker.ui.activity.TJkehuActivity;
import com.dalbevex.xfbroker.ui.activity.XinFangDetailActivity;
import com.dalbevex.xfbroker.ui.activity.XinFangFollowListActivity;
import com.dalbevex.xfbroker.xbui.activity.DongTaiActivty;

import org.junit.Test;

import java.util.ArrayList;

import static org.junit.Assert.assertTrue;

/** J12: a project's detail, its news (a news row opens its page), and the recommend button that opens the report form for it. */
public class ProjectTest extends DJobTest {

	@Test
	public void detailShowsTheProjectAndItsNews() throws Exception {
		startLoggedIn();
		open(a -> XinFangDetailActivity.showDemandDetail(a, "P001", "1", "凤岭·云境"), XinFangDetailActivity.class);
		assertTrue(shows("4房 126㎡"));
		assertTrue(shows("3号楼开盘"));

		// the news row opens its page, whose list holds the news' items
		assertTrue(clickText(d.current().getWindow().getDecorView(), "3号楼开盘"));
		assertTrue(d.runUntil(() -> d.isShowing(DongTaiActivty.class.getName()), 5000));
		ListView items = (ListView) d.current().findViewById(R.id.xfd_tkgj_lv);
		assertTrue(d.runUntil(() -> items.getAdapter().getCount() == 2
				&& texts(items.getAdapter().getView(1, null, items), new ArrayList<String>()).contains("本周六上午九点"), 8000));
		d.current().finish();
		d.run(500);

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

	/** Taps what holds the text view that reads the given text, as a finger on that text would. */
	static boolean clickText(View v, String text) {
		if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
			for (View p = v; p != null; p = p.getParent() instanceof View ? (View) p.getParent() : null) {
				if (p.hasOnClickListeners()) {
					return p.performClick();
				}
			}
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			if (clickText(((ViewGroup) v).getChildAt(i), text)) {
				return true;
			}
		}
		return false;
	}
}
