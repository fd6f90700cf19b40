package com.dalbevex.xfbroker.d;

import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dalbevex.xfbroker.R;
import com.dalbevex.xfbroker.ui.activity.XinFangBaoBeiDetailActivity;

import org.junit.Test;

import java.lang.reflect.Field;
import java.util.ArrayList;

import static org.junit.Assert.assertTrue;

/** J14: verifying a report: its status is set valid and saved, and the report reads so afterwards. */
public class HandleReportTest extends DJobTest {

	@Test
	public void aReportSetValidReadsValid() throws Exception {
		startLoggedIn();
		open(a -> XinFangBaoBeiDetailActivity.verifyDemand(a, "R001"), XinFangBaoBeiDetailActivity.class);
		assertTrue(shows("王五"));
		assertTrue(shows("待审核"));

		// the report column's status: tap it, pick 有效 in the list that pops up, save
		click(R.id.tv_value1);
		d.run(200);
		View popup = popup(d.current()).getContentView();
		for (View v : popup.getTouchables()) {
			if (v instanceof TextView && "有效".contentEquals(((TextView) v).getText())) {
				v.performClick();
			}
		}
		click(R.id.btn_titlebar_right);
		assertTrue(toastShows("保存成功"));

		open(a -> XinFangBaoBeiDetailActivity.showDemandDetail(a, "R001"), XinFangBaoBeiDetailActivity.class);
		assertTrue(shows("有效"));
		assertTrue(showsPart("状态改为有效"));
	}

	static PopupWindow popup(Object activity) throws Exception {
		Field f = activity.getClass().getDeclaredField("mPopupWindow");
		f.setAccessible(true);
		return (PopupWindow) f.get(activity);
	}
}
