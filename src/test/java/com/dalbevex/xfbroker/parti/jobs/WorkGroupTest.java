package com.dalbevex.xfbroker.parti.jobs;

import android.app.Activity;
import android.widget.EditText;

import com.dalbevex.xfbroker.R;
import com.dalbevex.xfbroker.ui.activity.QunGuangBoActivity;
import com.dalbevex.xfbroker.ui.activity.QunPrivateActivity;
import com.dalbevex.xfbroker.ui.activity.QunSearchActivity;
import com.google.gson.JsonObject;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** J37: work groups found by the search box, from the server's groups. */
public class WorkGroupTest extends PartITest {

	private Activity openSearch(boolean all) throws Exception {
		startLoggedInAs("zhangsan", "123456");
		QunSearchActivity.show(d.current(), all);
		return waitFor(QunSearchActivity.class);
	}

	@Test
	public void searchShowsMatchingGroups() throws Exception {
		Activity search = openSearch(true);
		((EditText) search.findViewById(R.id.edt_search)).setText("凤岭");
		waitToSee("凤岭项目组");
		assertFalse(sees("销售一部群"));
	}

	@Test
	public void ownGroupsOnlyWhenNotSearchingAll() throws Exception {
		Activity search = openSearch(false);
		((EditText) search.findViewById(R.id.edt_search)).setText("群");
		waitToSee("销售一部群");
		((EditText) search.findViewById(R.id.edt_search)).setText("凤岭");
		waitToSee("抱歉，没有找到相应的群组！");
	}

	@Test
	public void privateGroupTakesAnApplicationOnce() throws Exception {
		startLoggedInAs("zhangsan", "123456");
		QunGuangBoActivity.show(d.current(), "G2");
		Activity page = waitFor(QunPrivateActivity.class);
		assertTrue(sees("凤岭项目组"));
		click(page, R.id.btn_qun_join);
		assertTrue(d.runUntil(() -> "加群申请成功!".equals(toast()), 10000));
		JsonObject g = d.server.store().find("WorkGroups", "Id", "G2");
		assertTrue(g.get("Applies").toString().contains(ZHANGSAN_ID));

		// a second application is refused with the server's reason
		QunGuangBoActivity.show(d.current(), "G2");
		page = waitFor(QunPrivateActivity.class);
		click(page, R.id.btn_qun_join);
		assertTrue(d.runUntil(() -> "您已经申请过，请等待管理员审核".equals(toast()), 10000));
		assertEquals(1, g.getAsJsonArray("Applies").size());
	}
}
