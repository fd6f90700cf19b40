package com.dalbevex.xfbroker.parti.jobs;

import android.app.Activity;
import android.widget.EditText;

import com.dalbevex.xfbroker.R;
import com.dalbevex.xfbroker.ui.activity.QunSearchActivity;

import org.junit.Test;

import static org.junit.Assert.assertFalse;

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
}
