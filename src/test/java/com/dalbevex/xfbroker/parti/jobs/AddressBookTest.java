package com.dalbevex.xfbroker.parti.jobs;

import com.dalbevex.xfbroker.R;
import com.dalbevex.xfbroker.ui.activity.ContactsBookActivity;

import org.junit.Test;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** J38: the address book lists the company's departments, and a department its brokers. */
public class AddressBookTest extends PartITest {

	@Test
	public void departmentsThenTheirBrokers() throws Exception {
		startLoggedInAs("zhangsan", "123456");
		ContactsBookActivity.show(d.current());
		waitFor(ContactsBookActivity.class);
		waitToSee("销售一部");
		waitToSee("销售二部");
		// one search box: tapping 搜索 opens the box with its 取消
		assertFalse(view(R.id.edt_search).isShown());
		click(R.id.tv_search);
		assertTrue(view(R.id.edt_search).isShown());

		ContactsBookActivity.show(d.current(), "D1", 0, false);
		d.run(3000);
		waitToSee("李四");
		waitToSee("张三");
	}
}
