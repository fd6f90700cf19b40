/*
 * Checks the address book in its two uses. In browsing, the company's departments are listed, the
 * search box stays hidden until 搜索 is tapped, and a department's own list is opened with D1. In
 * picking, a contact added to RecentData appears under 最近联系人 and comes back after a search is
 * cancelled.
 */
package com.dalbevex.xfbroker.chat;

import com.dalbevex.api.bean.SyAddressBook;
import com.dalbevex.xfbroker.R;
import com.dalbevex.xfbroker.config.RecentData;
import com.dalbevex.xfbroker.ui.activity.ContactsBookActivity;

import org.junit.Test;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The address book lists the company's departments, and a department its brokers. */
public class AddressBookTest extends ChatJobTest {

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
		// The department list gets three seconds to load before its brokers are looked for.
		d.run(3000);
		waitToSee("李四");
		waitToSee("张三");
	}

	/** Picking a contact: an empty search box lists the recent contacts, after a cancelled search as at first. */
	@Test
	public void cancelledSearchListsTheRecentContactsAgain() throws Exception {
		startLoggedInAs("zhangsan", "123456");
		SyAddressBook lisi = new SyAddressBook();
		lisi.setId(LISI);
		lisi.setNa("李四");
		RecentData.getInstance().addRecentContacts(lisi);
		ContactsBookActivity.select(d.current(), 1);
		waitFor(ContactsBookActivity.class);
		waitToSee("最近联系人");
		click(R.id.tv_search);
		type(R.id.edt_search, "张");
		waitToSee("张三");
		tap("取消");
		d.run(3000);
		// d.describe() is passed as the assertion's failure message.
		assertTrue(d.describe(), sees("最近联系人") && sees("李四") && !sees("销售一部"));
	}
}
