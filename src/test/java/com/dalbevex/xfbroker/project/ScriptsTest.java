package com.dalbevex.xfbroker.project;

import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.dalbevex.xfbroker.R;
import com.dalbevex.xfbroker.xbui.activity.HSListActivity;
import com.dalbevex.xfbroker.xbui.activity.HuaShuActivty;
import com.dalbevex.xfbroker.xbui.activity.HuaShuListActivty;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** A project's talk scripts: the guide tab, then the dialogue tab. */
public class ScriptsTest extends ProjectJobTest {

	@Test
	public void aProjectsGuideAndDialogueShow() throws Exception {
		startLoggedIn();
		open(HuaShuListActivty::show, HuaShuListActivty.class);
		// 返回 on the bar, left of the title
		assertEquals("返回", text(R.id.btn_titlebar_left));
		assertTrue(view(R.id.btn_titlebar_left).getRight() <= view(R.id.tv_title).getLeft());
		assertTrue(clickRow("凤岭·云境"));
		assertTrue(d.runUntil(() -> d.isShowing(HSListActivity.class.getName()), 5000));
		assertTrue(shows("先问客户的购房目的和预算。"));

		click(R.id.btn_my_guangbo);
		assertTrue(shows("步行三百米就是地铁口。"));
		// the question's row, reused for the answer (as on scrolling), no longer shows the question
		View row = find(d.current().getWindow().getDecorView(), "步行三百米就是地铁口。");
		while (!(row.getParent() instanceof ListView)) {
			row = (View) row.getParent();
		}
		ListAdapter a = ((ListView) row.getParent()).getAdapter();
		assertNull(find(a.getView(1, a.getView(0, null, null), null), "这个楼盘离地铁远吗？"));
	}

	/** The scripts screen's title bar: 返回 on the left closes it, the add button shows its image. */
	@Test
	public void theScriptsScreensTitleBarGoesBack() throws Exception {
		startLoggedIn();
		open(HuaShuActivty::show, HuaShuActivty.class);
		assertNotNull(((android.widget.ImageButton) view(R.id.btn_titlebar_right)).getDrawable());
		assertEquals("返回", text(R.id.btn_titlebar_left));
		click(R.id.btn_titlebar_left);
		assertTrue(d.runUntil(() -> !d.isShowing(HuaShuActivty.class.getName()), 3000));
	}

	/** The scripts screen ends its loading once the dialogue is in: without rows, its hint shows. */
	@Test
	public void theScriptsScreenEndsItsLoading() throws Exception {
		startLoggedIn();
		open(HuaShuActivty::show, HuaShuActivty.class);
		assertTrue(shows("抱歉，没有找到相关话术信息!"));
	}

	/** The scripts screen opened for a project lists that project's dialogue. */
	@Test
	public void theScriptsScreenShowsThePassedProjectsDialogue() throws Exception {
		startLoggedIn();
		open(a -> HuaShuActivty.show(a, "P001"), HuaShuActivty.class);
		assertTrue(shows("步行三百米就是地铁口。"));
	}
}
