package com.dalbevex.xfbroker.g;

import android.widget.EditText;

import com.dalbevex.xfbroker.R;
import com.dalbevex.xfbroker.ui.activity.DemandDetailActivity;
import com.dalbevex.xfbroker.ui.activity.FangYuanActivity;
import com.dalbevex.xfbroker.ui.activity.FangYuanRegistActivity;
import com.google.gson.JsonObject;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * J30: a listing changed in its form is saved through its commit task and comes back in the
 * list; the form's rules refuse what the code refuses.
 */
public class EditListingTest extends PartGTest {
	/** From the list to the detail, then its 修改 (the menu's route) into the form, loaded. */
	private void openForm(String id, String title) throws Exception {
		d.launch(FangYuanActivity.class.getName(), null);
		waitFor(title);
		assertTrue(tapRow(listView(), id));
		assertTrue(d.runUntil(() -> d.isShowing(DemandDetailActivity.class.getName()), 10000));
		FangYuanRegistActivity.modifyFangYuan(d.current(), id, 0);
		assertTrue(d.runUntil(() -> d.isShowing(FangYuanRegistActivity.class.getName())
				&& ((EditText) d.current().findViewById(R.id.edt_xiaoqu)).getText().length() > 0, 10000));
	}

	@Test
	public void changedPriceIsSavedAndListed() throws Exception {
		startLoggedIn();
		JsonObject rec = addListing("D30001", ZHANGSAN, "H002", "五象湖畔", "B座", "08", "98", "150");
		openForm("D30001", "五象湖畔 B座 08");
		((EditText) d.current().findViewById(R.id.edt_zongjia)).setText("165");
		d.current().findViewById(R.id.btn_titlebar_right).performClick();
		assertTrue(d.runUntil(() -> rec.getAsJsonObject("F").get("TotalPrice").getAsString().startsWith("165"), 10000));

		d.launch(FangYuanActivity.class.getName(), null);
		waitFor("165万 ↑");
	}

	@Test
	public void emptyXiaoQuIsRefused() throws Exception {
		startLoggedIn();
		JsonObject rec = addListing("D30002", ZHANGSAN, "H002", "五象湖畔", "C座", "02", "88", "120");
		openForm("D30002", "五象湖畔 C座 02");
		((EditText) d.current().findViewById(R.id.edt_xiaoqu)).setText("");
		d.current().findViewById(R.id.btn_titlebar_right).performClick();
		waitFor("请输入小区");
		assertTrue(d.isShowing(FangYuanRegistActivity.class.getName()));
		assertEquals("五象湖畔", rec.getAsJsonObject("F").get("PropertyName").getAsString());
	}

	@Test
	public void refusedRepeatCheckShowsTheReplysTitle() throws Exception {
		startLoggedIn();
		addListing("D30003", ZHANGSAN, "H404", "旧城小区", "1栋", "01", "60", "50");
		openForm("D30003", "旧城小区 1栋 01");
		d.current().findViewById(R.id.btn_check).performClick();
		waitFor("小区不存在，请重新选择小区");
	}
}
