package com.dalbevex.xfbroker.f;

import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.dalbevex.xfbroker.R;
import com.dalbevex.xfbroker.StartDriver;
import com.dalbevex.xfbroker.xbui.activity.AddQGDaoFangActivity;
import com.dalbevex.xfbroker.xbui.activity.QiuGouDetailActivity;

import org.junit.Test;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** J27: a want-to-buy's detail, and an arrival visit recorded from its menu. */
public class WantToBuyDetailTest extends FJobTest {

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

	/** A visit time in another form is refused with the reply's title. */
	@Test
	public void badVisitTimeShowsTheRepliedTitle() throws Exception {
		openVisitForm();
		field(0).setText("明天上午");
		tap("提交");
		assertTrue("title shown", d.runUntil(() -> "到访时间格式不正确".equals(StartDriver.toast()), 10000));
	}
}
