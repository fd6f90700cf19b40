package com.dalbevex.xfbroker.project;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.dalbevex.xfbroker.R;
import com.dalbevex.xfbroker.StartDriver;
import com.dalbevex.xfbroker.config.BrokerConfig;
import com.dalbevex.xfbroker.ui.activity.LoginActivity;
import com.dalbevex.xfbroker.ui.activity.TJkehuActivity;
import com.dalbevex.xfbroker.ui.activity.XinFangDetailActivity;
import com.dalbevex.xfbroker.ui.activity.XinFangFollowDetailActivity;
import com.dalbevex.xfbroker.ui.activity.XinFangFollowListActivity;
import com.dalbevex.xfbroker.xbui.activity.DongTaiActivty;
import com.dalbevex.xfbroker.xbui.activity.HuXingDetailActivity;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A project's detail, its news (a news row opens its page), and the recommend button that opens the report form for it. */
public class ProjectTest extends ProjectJobTest {

	@Test
	public void detailShowsTheProjectAndItsNews() throws Exception {
		startLoggedIn();
		open(a -> XinFangDetailActivity.showDemandDetail(a, "P001", "1", "凤岭·云境"), XinFangDetailActivity.class);
		assertTrue(shows("4房 126㎡"));
		assertTrue(shows("3号楼开盘"));
		// each stat's label stands in its container over its count, the stats in one row
		View daikan = find(d.current().getWindow().getDecorView(), "带看");
		assertTrue(daikan.getParent() == view(R.id.ll_daikan) && view(R.id.count_daikan).getParent() == daikan.getParent());
		assertEquals("7", text(R.id.count_daikan));
		assertEquals(view(R.id.ll_youxiao).getTop(), view(R.id.ll_daikan).getTop());
		// the footer's three buttons read their words, side by side
		for (String b : new String[] {"电话", "我要推荐", "分享"}) {
			assertTrue(b, shows(b) && find(d.current().getWindow().getDecorView(), b).getWidth() > 0);
			assertEquals(view(R.id.btn_tel).getTop(), find(d.current().getWindow().getDecorView(), b).getTop());
		}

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
		// the row opens the news' page, whose web view wraps its content: no blank band above the item
		// (the host lays out no web view, so its height rule is read)
		tap("样板间开放");
		assertTrue(d.runUntil(() -> d.isShowing(XinFangFollowDetailActivity.class.getName()) && showsText("89㎡三房"), 8000));
		assertEquals(ViewGroup.LayoutParams.WRAP_CONTENT, view(R.id.web_content).getLayoutParams().height);
		// its share button shows its image, right of the title 最新动态
		ImageButton share = (ImageButton) view(R.id.btn_titlebar_right);
		Rect title = new Rect(), shareRect = new Rect();
		assertNotNull(share.getDrawable());
		assertTrue(share.getGlobalVisibleRect(shareRect) && find(d.current().getWindow().getDecorView(), "最新动态").getGlobalVisibleRect(title));
		assertTrue(title.right <= shareRect.left);
		d.current().finish();
		d.run(500);
		d.current().finish();
		d.run(500);

		click(R.id.btn_tuijian);
		assertTrue(d.runUntil(() -> d.isShowing(TJkehuActivity.class.getName()), 5000));
		assertTrue(shows("凤岭·云境"));
	}

	/** The detail lists the project's Con2 lines but the price (P001: 开发商：示范地产, 交房：2027年6月) in its content panel. */
	@Test
	public void detailListsTheProjectsParticulars() throws Exception {
		startLoggedIn();
		open(a -> XinFangDetailActivity.showDemandDetail(a, "P001", "1", "凤岭·云境"), XinFangDetailActivity.class);
		assertTrue(shows("示范地产"));
		assertTrue(shows("2027年6月"));
	}

	/** A project whose particulars are only its Con3 lines (P003, given a room line) still lists them. */
	@Test
	public void detailListsCon3WithoutCon2() throws Exception {
		JsonObject info = new JsonObject();
		info.addProperty("Id", "P003");
		info.add("Con3", JsonParser.parseString("[\"写字楼 120㎡\"]"));
		d.server.store().list("ProjectInfo").add(info);
		try {
			startLoggedIn();
			open(a -> XinFangDetailActivity.showDemandDetail(a, "P003", "1", "东盟·中心"), XinFangDetailActivity.class);
			assertTrue(shows("写字楼 120㎡"));
		} finally {
			d.server.store().list("ProjectInfo").remove(info);
		}
	}

	/** The 楼盘动态 heading opens the news page with the project's Id: the screen shows the latest news' items, loaded. */
	@Test
	public void theNewsHeadingOpensTheLatestNews() throws Exception {
		startLoggedIn();
		open(a -> XinFangDetailActivity.showDemandDetail(a, "P001", "1", "凤岭·云境"), XinFangDetailActivity.class);
		assertTrue(shows("楼盘动态 (2)"));
		assertTrue(clickText(d.current().getWindow().getDecorView(), "楼盘动态 (2)"));
		assertTrue(d.runUntil(() -> d.isShowing(DongTaiActivty.class.getName()), 5000));
		// the item of the news' text (its heading item is hidden, as written), on the screen
		waitFor("本周六上午九点");
		assertTrue(find(d.current().getWindow().getDecorView(), "本周六上午九点").getGlobalVisibleRect(new Rect()));
		assertFalse(d.describe(), sees("正在加载") || sees("没有找到"));
		// no blank band above: the panel's views that only XinFangFollowDetailActivity fills are not shown
		View panel = (View) d.current().findViewById(R.id.xfd_tkgj_lv).getParent();
		for (int id : new int[] {R.id.tv_title, R.id.tv_time, R.id.tv_summary, R.id.web_content}) {
			assertFalse(panel.findViewById(id).isShown());
		}
		// and no button of its own under the news: the page's right button is its title bar's
		assertNull(panel.findViewById(R.id.btn_titlebar_right));
	}

	/** A floor plan's page (a plan given as the project page would give it): its back control shows and closes it. */
	@Test
	public void aFloorPlanPageGoesBack() throws Exception {
		startLoggedIn();
		com.dalbevex.api.bean.HTPList plan = new com.dalbevex.api.bean.HTPList();
		plan.setHX("三房两厅");
		android.app.Activity page = open(a -> HuXingDetailActivity.show(a, plan), HuXingDetailActivity.class);
		assertTrue(shows("三房两厅") && shows("户型详情"));
		ImageButton back = (ImageButton) view(R.id.btn_titlebar_left);
		assertTrue(back.getDrawable() != null && back.getHeight() > 0);
		back.performClick();
		assertTrue(page.isFinishing());
	}

	@Test
	public void aProjectClosedToRecommendationsRefusesTheForm() throws Exception {
		startLoggedIn();
		open(a -> XinFangDetailActivity.showDemandDetail(a, "P003", "1", "东盟·中心"), XinFangDetailActivity.class);
		assertTrue(shows("东盟·中心"));
		click(R.id.btn_tuijian);
		assertTrue(toastShows("该楼盘未允许推荐"));
		// the QR button's popup holds the code in its middle, and a tap on it closes it
		click(R.id.btn_titlebar_erweima);
		d.run(300);
		View qr = shadowOf(StartDriver.app()).getLatestPopupWindow().getContentView().findViewById(R.id.iv_qr_image);
		assertTrue(qr.getLeft() > 0 && qr.getTop() > 0);
		qr.performClick();
		// the title bar's share shows its image; its back control is shown and closes the screen
		assertNotNull(((ImageButton) view(R.id.btn_titlebar_share)).getDrawable());
		assertTrue(view(R.id.btn_titlebar_left).isShown() && "返回".equals(text(R.id.btn_titlebar_left)));
		click(R.id.btn_titlebar_left);
		assertTrue(d.runUntil(() -> !d.isShowing(XinFangDetailActivity.class.getName()), 5000));
	}

	@Test
	public void theProjectsTabFiltersByAreaAndSortsByPrice() throws Exception {
		startLoggedIn();
		((android.widget.RadioGroup) d.current().findViewById(R.id.rg_tabs)).check(R.id.rb_loupan);
		assertTrue(shows("凤岭·云境"));
		// the tab reads no search field, so it offers none
		assertFalse(shownTab().getView().findViewById(R.id.tvTitle).isShown());
		click(R.id.btn_quyu);
		d.run(300);
		// untitled, the dialog hides its title bar with its blank clear button
		assertFalse(StartDriver.dialog().findViewById(R.id.btn_titlebar_right).isShown());
		// the area lists show first, the city list hidden
		View city = StartDriver.dialog().findViewById(R.id.lv_city), areas = StartDriver.dialog().findViewById(R.id.lv_second_area);
		assertTrue(areas.isShown() && StartDriver.dialog().findViewById(R.id.lv_area).isShown() && !city.isShown());
		// the current city's row opens the city list, and hides while it shows
		assertTrue(clickText(StartDriver.dialog().getWindow().getDecorView(), "当前城市：南宁")
				&& !StartDriver.dialog().findViewById(R.id.tv_current_city).isShown());
		// it shows in their place
		assertTrue(city.isShown() && !areas.isShown() && !StartDriver.dialog().findViewById(R.id.lv_area).isShown());
		// a city tapped there brings the area lists back
		d.run(300);
		assertTrue(clickText(city, "南宁") && areas.isShown() && !city.isShown());
		assertTrue(clickRowOf((ListView) StartDriver.dialog().findViewById(R.id.lv_second_area), "良庆区"));
		assertTrue(clickRowOf((ListView) StartDriver.dialog().findViewById(R.id.lv_area), "五象新区"));
		assertTrue(shows("五象·滨江府"));
		assertTrue(d.runUntil(() -> !d.visibleTexts().contains("凤岭·云境"), 5000));

		click(R.id.btn_quyu);
		d.run(300);
		assertTrue(clickRowOf((ListView) StartDriver.dialog().findViewById(R.id.lv_second_area), "全城"));
		click(R.id.btn_sort);
		d.run(300);
		assertTrue(clickText(shadowOf(StartDriver.app()).getLatestPopupWindow().getContentView(), "均价从高到低"));
		// 东盟·中心 (22000) before 凤岭·云境 (18500) before 五象·滨江府 (13200)
		assertTrue(d.runUntil(() -> {
			java.util.List<String> v = d.visibleTexts();
			return v.indexOf("东盟·中心") >= 0 && v.indexOf("东盟·中心") < v.indexOf("凤岭·云境")
					&& v.indexOf("凤岭·云境") < v.indexOf("五象·滨江府");
		}, 8000));
	}

	/** Sorted by price, a row that held a project with a price shows it again after holding 东盟·中心, which has none. */
	@Test
	public void aSortedProjectsRowShowsItsPriceAgain() throws Exception {
		startLoggedIn();
		((android.widget.RadioGroup) d.current().findViewById(R.id.rg_tabs)).check(R.id.rb_loupan);
		assertTrue(shows("东盟·中心") && shows("13200元/㎡"));
		click(R.id.btn_sort);
		d.run(300);
		assertTrue(clickText(shadowOf(StartDriver.app()).getLatestPopupWindow().getContentView(), "均价从高到低"));
		assertTrue(d.runUntil(() -> d.visibleTexts().indexOf("东盟·中心") < d.visibleTexts().indexOf("五象·滨江府"), 8000));
		assertTrue(d.describe(), showsText("13200元/㎡") && showsText("18500元/㎡"));
	}

	@Test
	public void theProjectsTabOfCompany1000FiltersByArea() throws Exception {
		// company 1000's tab picks the area with OrderListDialog
		d.launch(SPLASH, null);
		assertTrue(d.runUntil(() -> d.isShowing(LOGIN), 15000));
		// the splash and the login screen each ask for the app's own company (1001) and save it;
		// both answers come first, or a late one replaces 1000's and the tab opens CityAreaDialog.
		// The login screen's answer is in once the operation guide it asks for next is.
		assertTrue(d.runUntil(() -> BrokerConfig.getInstance().getLastCompany() != null, 10000));
		java.lang.reflect.Field guide = LoginActivity.class.getDeclaredField("url");
		guide.setAccessible(true);
		Object login = d.current();
		assertTrue(d.runUntil(() -> {
			try {
				return guide.get(login) != null;
			} catch (IllegalAccessException e) {
				throw new AssertionError(e);
			}
		}, 10000));
		type(R.id.edt_company_id, "1000");
		type(R.id.edt_username, "qianqi");
		type(R.id.edt_pwd, "qq1234");
		click(R.id.btn_login);
		assertTrue(d.runUntil(() -> d.isShowing(XB_MAIN), 15000));
		d.run(2000);
		((android.widget.RadioGroup) d.current().findViewById(R.id.rg_tabs)).check(R.id.rb_loupan);
		assertTrue(shows("凤岭·云境"));
		click(R.id.btn_quyu);
		d.run(300);
		// a city tapped in the city list brings the area lists back
		View city = StartDriver.dialog().findViewById(R.id.lv_city), areas = StartDriver.dialog().findViewById(R.id.lv_second_area);
		assertTrue(clickText(StartDriver.dialog().getWindow().getDecorView(), "当前城市：南宁") && city.isShown());
		d.run(300);
		assertTrue(clickText(city, "南宁") && areas.isShown() && !city.isShown());
		// a second area tapped is the choice: the list keeps that area's projects
		assertTrue(clickRowOf((ListView) areas, "良庆区"));
		assertTrue(shows("五象·滨江府"));
		assertTrue(d.describe(), d.runUntil(() -> !d.visibleTexts().contains("凤岭·云境"), 10000));
	}

	static boolean clickRowOf(ListView lv, String text) {
		for (int i = 0; i < lv.getAdapter().getCount(); i++) {
			View row = lv.getAdapter().getView(i, null, lv);
			if (texts(row, new ArrayList<String>()).contains(text)) {
				return lv.performItemClick(row, i, lv.getAdapter().getItemId(i));
			}
		}
		return false;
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
