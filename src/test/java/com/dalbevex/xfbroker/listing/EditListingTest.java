/*
 * Edits a seeded listing through FangYuanRegistActivity, then checks the server record or the
 * form's messages. openForm is the shared route: list, row, detail, then modifyFangYuan, waiting
 * until edt_xiaoqu holds text so the form has been filled. Each test then changes a field and taps
 * save or the repeat check. It then asserts on rec's F object, on the listed price or on a shown
 * message. The photo test reads the private photoViewList by reflection.
 */
package com.dalbevex.xfbroker.listing;

import android.widget.EditText;

import com.dalbevex.xfbroker.R;
import com.dalbevex.xfbroker.ui.activity.DemandDetailActivity;
import com.dalbevex.xfbroker.ui.activity.FangYuanActivity;
import com.dalbevex.xfbroker.ui.activity.FangYuanRegistActivity;
import com.dalbevex.xfbroker.bean.PhotoOperation;
import com.dalbevex.xfbroker.ui.view.HousePhotoOperationView;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;

import java.lang.reflect.Field;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * A listing changed in its form is saved through its commit task and comes back in the
 * list; the form's rules refuse what the code refuses.
 */
public class EditListingTest extends ListingJobTest {
	/** From the list to the detail, then its 修改 (the menu's route) into the form, loaded. */
	private void openForm(String id, String title) throws Exception {
		d.launch(FangYuanActivity.class.getName(), null);
		waitFor(title);
		assertTrue(tapRow(listView(), id));
		assertTrue(d.runUntil(() -> d.isShowing(DemandDetailActivity.class.getName()), 10000));
		FangYuanRegistActivity.modifyFangYuan(d.current(), id, 0);
		// Waiting for a filled edt_xiaoqu keeps the test's edits from being made before the
		// listing's data reaches the form.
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
		// rec is the record added to the store, so the saved price is read from it directly.
		// startsWith accepts any form of 165 that starts with those digits.
		assertTrue(d.runUntil(() -> rec.getAsJsonObject("F").get("TotalPrice").getAsString().startsWith("165"), 10000));

		d.launch(FangYuanActivity.class.getName(), null);
		// The list row shows the raised price as 165万 followed by ↑, and the old price was 150.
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
		// The refusal must leave the stored PropertyName unchanged, which shows nothing was saved.
		assertEquals("五象湖畔", rec.getAsJsonObject("F").get("PropertyName").getAsString());
	}

	@Test
	public void refusedRepeatCheckShowsTheReplysTitle() throws Exception {
		startLoggedIn();
		addListing("D30003", ZHANGSAN, "H404", "旧城小区", "1栋", "01", "60", "50");
		openForm("D30003", "旧城小区 1栋 01");
		// Only the repeat check is tapped, with no save, so the expected message has to come from
		// the check's reply.
		d.current().findViewById(R.id.btn_check).performClick();
		waitFor("小区不存在，请重新选择小区");
	}

	/** 判重 finds the listing stored with 单元 "03" when the form says "3". */
	@Test
	public void repeatCheckIgnoresLeadingZeros() throws Exception {
		startLoggedIn();
		addListing("D30004", ZHANGSAN, "H002", "五象湖畔", "G座", "06", "90", "140").getAsJsonObject("F")
				.addProperty("UnitNoOfHousing", "03");
		openForm("D30004", "五象湖畔 G座 06");
		((EditText) d.current().findViewById(R.id.edt_danyuan)).setText("3");
		d.current().findViewById(R.id.btn_check).performClick();
		waitFor("房源重复");
	}

	/** The form of a listing shows its uploaded photos, each under its type (2: 户型图). */
	@Test
	public void formShowsTheListingsPhotos() throws Exception {
		startLoggedIn();
		JsonObject rec = addListing("D30005", ZHANGSAN, "H002", "五象湖畔", "H座", "03", "85", "110");
		// as the upload (Upload/AppUploadDemandImage) and Home/AddDemandImg keep them
		JsonObject upload = new JsonObject();
		upload.addProperty("Id", "PH30005");
		upload.addProperty("Url", "/photos/PH30005.jpg");
		upload.addProperty("Ty", 2);
		d.server.store().list("Uploads").add(upload);
		JsonArray photos = new JsonArray();
		JsonObject photo = new JsonObject();
		photo.addProperty("Id", "PH30005");
		photo.addProperty("Ty", 2);
		photos.add(photo);
		rec.add("Photos", photos);
		openForm("D30005", "五象湖畔 H座 03");
		// photoViewList is private in FangYuanRegistActivity, so it is read by reflection.
		// Renaming it there makes this line throw NoSuchFieldException.
		Field f = FangYuanRegistActivity.class.getDeclaredField("photoViewList");
		f.setAccessible(true);
		assertTrue(d.runUntil(() -> {
			try {
				// Each poll reads the field again, so a list that was replaced after loading is
				// still seen.
				for (HousePhotoOperationView v : (List<HousePhotoOperationView>) f.get(d.current())) {
					List<PhotoOperation> ops = v.getPhotoOperationList();
					// The test passes only when a type-2 view holds exactly the one operation
					// PH30005. Any other state keeps it polling until the limit.
					if (v.getPhotoType() == 2 && ops.size() == 1 && "PH30005".equals(ops.get(0).getId())) {
						return true;
					}
				}
				return false;
			} catch (IllegalAccessException e) {
				// Access was granted above, so this only wraps the checked exception that the
				// lambda cannot throw.
				throw new AssertionError(e);
			}
		}, 10000));
	}
}
