/*
 * Base for the customer tests, adding a login shorthand and a helper that taps the first list row
 * whose adapter item has a given class. findList walks the view tree depth-first and returns the
 * first ListView holding such an item. tapRowOf asserts that a list was found, then clicks the
 * first matching position.
 */
package com.dalbevex.xfbroker.customer;

import com.dalbevex.xfbroker.recommend.RecommendJobTest;

/**
 * Customer tests (customers, customer pool, wash tasks, want-to-buy) run from the app's start: zhangsan
 * logs in through Splash, then each screen is opened through its own show(), as the workbench's
 * buttons open them. Seed: FCustomers, SalesDemands and WashTasks of stubs/server/data.json.
 */
public abstract class CustomerJobTest extends RecommendJobTest {

	/**
	 * Only logs in; each test then opens its screen through that screen's own show().
	 */
	protected void startOnMain() throws Exception {
		startLoggedIn();
	}

	/** Taps the first row of the shown list whose item is of the class. */
	protected void tapRowOf(Class<?> itemClass) {
		android.widget.ListView list = findList(d.current().getWindow().getDecorView(), itemClass);
		org.junit.Assert.assertNotNull("a list of " + itemClass.getSimpleName() + " in " + d.describe(), list);
		for (int i = 0; i < list.getCount(); i++) {
			if (itemClass.isInstance(list.getItemAtPosition(i))) {
				// Passes the position as both the position and the id of the click.
				list.performItemClick(null, i, i);
				return;
			}
		}
	}

	/**
	 * A ListView's own items are checked before its children are searched. A ListView is a
	 * ViewGroup, so if it holds no match, its rows are searched too. Returns null when no list in
	 * the tree holds the class.
	 */
	private static android.widget.ListView findList(android.view.View v, Class<?> itemClass) {
		if (v instanceof android.widget.ListView) {
			android.widget.ListView l = (android.widget.ListView) v;
			for (int i = 0; i < l.getCount(); i++) {
				if (itemClass.isInstance(l.getItemAtPosition(i))) {
					return l;
				}
			}
		}
		if (v instanceof android.view.ViewGroup) {
			for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
				android.widget.ListView l = findList(((android.view.ViewGroup) v).getChildAt(i), itemClass);
				if (l != null) {
					return l;
				}
			}
		}
		return null;
	}
}
