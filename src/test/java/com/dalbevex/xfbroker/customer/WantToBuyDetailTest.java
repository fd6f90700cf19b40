package com.dalbevex.xfbroker.customer;

import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.dalbevex.xfbroker.R;
import com.dalbevex.xfbroker.StartDriver;
import com.dalbevex.xfbroker.ui.activity.SexSelectActivity;
import com.dalbevex.xfbroker.xbui.activity.AddQGDaoFangActivity;
import com.dalbevex.xfbroker.xbui.activity.AddQiuGouDetailActivity;
import com.dalbevex.xfbroker.xbui.activity.CommonDictSelectActivity;
import com.dalbevex.xfbroker.xbui.activity.HunYinSelectActivity;
import com.dalbevex.xfbroker.xbui.activity.QiuGouDetailActivity;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;


import org.junit.Test;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** A want-to-buy's detail, an arrival visit recorded from its menu, and the demand edited from it. */
public class WantToBuyDetailTest extends CustomerJobTest {

	private void openVisitForm() throws Exception {
		startOnMain();
		QiuGouDetailActivity.show(d.current(), 1, "SD01", "王芳", "P001");
		waitFor(QiuGouDetailActivity.class);
		waitForText("客户姓名：王芳");
		waitForText("联系电话：13900000011");
		d.current().findViewById(R.id.btn_titlebar_right).performClick();
		Field f = QiuGouDetailActivity.class.getDeclaredField("mPopupWindow");
		f.setAccessible(true);
		PopupWindow w = (PopupWindow) f.get(d.current());
		w.getContentView().findViewById(R.id.ll_daofang).performClick();
		waitFor(AddQGDaoFangActivity.class);
	}

	private EditText field(int i) {
		ViewGroup content = (ViewGroup) ((ViewGroup) d.current().findViewById(android.R.id.content)).getChildAt(0);
		return (EditText) findEditTexts(content).get(i);
	}

	private static java.util.List<EditText> findEditTexts(android.view.View v) {
		java.util.List<EditText> out = new java.util.ArrayList<EditText>();
		if (v instanceof EditText) {
			out.add((EditText) v);
		} else if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				out.addAll(findEditTexts(((ViewGroup) v).getChildAt(i)));
			}
		}
		return out;
	}

	@Test
	public void arrivalVisitIsRecorded() throws Exception {
		openVisitForm();
		field(0).setText("2026-01-10 10:00");
		field(1).setText("2");
		tap("提交");
		assertTrue("form closed, now " + d.describe(),
				d.runUntil(() -> d.isShowing(QiuGouDetailActivity.class.getName()), 10000));
		assertEquals("提交成功", StartDriver.toast());
	}

	/** The detail stores the demand's project under PId in the ViewCustomerInfo preferences, beside its own id. */
	@Test
	public void openedDemandStoresItsProject() throws Exception {
		startOnMain();
		QiuGouDetailActivity.show(d.current(), 1, "SD01", "王芳", "P001");
		waitFor(QiuGouDetailActivity.class);
		android.content.SharedPreferences share = d.current().getSharedPreferences("ViewCustomerInfo", android.content.Context.MODE_PRIVATE);
		assertEquals("SD01", share.getString("id", ""));
		assertEquals("P001", share.getString("PId", ""));
	}

	/** A visit time in another form is refused with the reply's title. */
	@Test
	public void badVisitTimeShowsTheRepliedTitle() throws Exception {
		openVisitForm();
		field(0).setText("明天上午");
		tap("提交");
		assertTrue("title shown", d.runUntil(() -> "到访时间格式不正确".equals(StartDriver.toast()), 10000));
	}

	/** The edit form prefills from the dictionaries, its pickers return what the user tapped, the note (备注) shows. */
	@Test
	public void demandEditedThroughItsPickers() throws Exception {
		Field f = QiuGouDetailActivity.class.getDeclaredField("mNewHouseDemand");
		f.setAccessible(true);
		startOnMain();
		QiuGouDetailActivity.show(d.current(), 1, "SD01", "王芳", "P001");
		waitFor(QiuGouDetailActivity.class);
		assertTrue("demand loaded", d.runUntil(() -> {
			try {
				return f.get(d.current()) != null;
			} catch (IllegalAccessException e) {
				throw new AssertionError(e);
			}
		}, 10000));
		d.current().findViewById(R.id.btn_titlebar_right).performClick();
		Field p = QiuGouDetailActivity.class.getDeclaredField("mPopupWindow");
		p.setAccessible(true);
		((PopupWindow) p.get(d.current())).getContentView().findViewById(R.id.ll_xiegenjin).performClick();
		waitFor(AddQiuGouDetailActivity.class);
		// SD01 holds the first entry of each dictionary: each value beside its label, the age from the age dictionary
		String[][] shown = { { "婚姻", "未婚" }, { "年龄", "25岁以下" }, { "家庭", "单身" }, { "教育", "高中" }, { "交通", "自驾" } };
		int[] ids = { R.id.add_qg_edhy, R.id.add_qg_ednl, R.id.add_qg_edjt, R.id.add_qg_edjycd, R.id.add_qg_edjtgj };
		for (int i = 0; i < ids.length; i++) {
			assertEquals(shown[i][0], WantToBuyTest.labelOf(d.current(), ids[i]));
			assertEquals(shown[i][1], text(ids[i]));
		}
		d.current().findViewById(R.id.add_qg_edsex).performClick();
		waitFor(SexSelectActivity.class);
		tap("女");
		d.current().findViewById(R.id.add_qg_edhy).performClick();
		waitFor(HunYinSelectActivity.class);
		tap("已婚");
		d.current().findViewById(R.id.add_qg_edjhzt).performClick();
		waitFor(CommonDictSelectActivity.class);
		waitForText("高意向");
		tap("高意向");
		waitFor(AddQiuGouDetailActivity.class);
		assertEquals("女", text(R.id.add_qg_edsex));
		assertEquals("已婚", text(R.id.add_qg_edhy));
		assertEquals("高意向", text(R.id.add_qg_edjhzt));
		type(R.id.add_qg_edbz, "想要南向");
		d.current().findViewById(R.id.add_qg_btnSave).performClick();
		waitFor(QiuGouDetailActivity.class);
		waitForText("备注：想要南向");
	}

	/** SD01's detail, once its demand is loaded, then its edit form from the menu. */
	private void openEditForm() throws Exception {
		Field f = QiuGouDetailActivity.class.getDeclaredField("mNewHouseDemand");
		f.setAccessible(true);
		startOnMain();
		QiuGouDetailActivity.show(d.current(), 1, "SD01", "王芳", "P001");
		waitFor(QiuGouDetailActivity.class);
		waitForText("客户姓名：王芳");
		Object detail = d.current();
		assertTrue("demand loaded", d.runUntil(() -> {
			try {
				return f.get(detail) != null;
			} catch (IllegalAccessException e) {
				throw new AssertionError(e);
			}
		}, 10000));
		click(R.id.btn_titlebar_right);
		Field p = QiuGouDetailActivity.class.getDeclaredField("mPopupWindow");
		p.setAccessible(true);
		((PopupWindow) p.get(d.current())).getContentView().findViewById(R.id.ll_xiegenjin).performClick();
		waitFor(AddQiuGouDetailActivity.class);
	}

	/** Back from the edit form to the detail and straight back: the detail's reply, come after it has left, is dropped. */
	@Test
	public void backFromTheFormAndStraightBackFromTheDetail() throws Exception {
		openEditForm();
		click(R.id.btn_titlebar_left);
		waitFor(QiuGouDetailActivity.class);
		click(R.id.btn_titlebar_left);
		d.run(2000);
		assertFalse(d.isShowing(QiuGouDetailActivity.class.getName()));
	}

	/** A name and phone changed in the edit form are saved with it: the detail shows them on return. */
	@Test
	public void editedNameAndPhoneAreSaved() throws Exception {
		JsonObject sd = d.server.store().find("SalesDemands", "Id", "SD01");
		JsonObject before = sd.deepCopy();
		try {
			openEditForm();
			type(R.id.add_qg_edname, "王小芳");
			type(R.id.add_qg_edtel, "139-0000-0099");
			click(R.id.add_qg_btnSave);
			waitFor(QiuGouDetailActivity.class);
			waitForText("客户姓名：王小芳");
			waitForText("联系电话：13900000099");
		} finally {
			for (String k : new java.util.ArrayList<String>(sd.keySet())) {
				sd.remove(k);
			}
			for (String k : before.keySet()) {
				sd.add(k, before.get(k));
			}
		}
	}

	/** A saved 需求状态 有效 (0) and 客户来源 中介带看 (1) reopen in the form as their pickers name them. */
	@Test
	public void formPrefillsStatusAndSourceFromTheirPickersLists() throws Exception {
		JsonObject sd = d.server.store().find("SalesDemands", "Id", "SD01");
		JsonElement ss = sd.get("Ss"), cn = sd.get("Cn");
		sd.addProperty("Ss", 0);
		sd.addProperty("Cn", 1);
		try {
			openEditForm();
			assertEquals("有效", text(R.id.add_qg_edxqzt));
			assertEquals("中介带看", text(R.id.add_qg_edkhly));
		} finally {
			sd.remove("Ss");
			sd.remove("Cn");
			if (ss != null) {
				sd.add("Ss", ss);
			}
			if (cn != null) {
				sd.add("Cn", cn);
			}
		}
	}
}
