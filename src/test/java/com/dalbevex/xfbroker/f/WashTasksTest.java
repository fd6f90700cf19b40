package com.dalbevex.xfbroker.f;

import com.dalbevex.xfbroker.ui.activity.XiKeActivity;

import org.junit.Test;

/** J26: wash tasks: the broker's customers to wash, each opening as a customer to process. */
public class WashTasksTest extends FJobTest {
	@Test
	public void washTasksAreListed() throws Exception {
		startOnMain();
		XiKeActivity.show(d.current());
		waitFor(XiKeActivity.class);
		waitForText("钱进");
		android.widget.ListView list = findList(d.current().getWindow().getDecorView());
		for (int i = 0; i < list.getCount(); i++) {
			if (list.getItemAtPosition(i) instanceof com.dalbevex.api.bean.SyCustomerWashVm) {
				list.performItemClick(null, i, i);
				break;
			}
		}
		waitFor(com.dalbevex.xfbroker.ui.activity.CustomerDetailActivity.class);
		waitForText("钱进");
		waitForText("139****0033");
	}

	private static android.widget.ListView findList(android.view.View v) {
		if (v instanceof android.widget.ListView) {
			return (android.widget.ListView) v;
		}
		if (v instanceof android.view.ViewGroup) {
			for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
				android.widget.ListView l = findList(((android.view.ViewGroup) v).getChildAt(i));
				if (l != null) {
					return l;
				}
			}
		}
		return null;
	}
}
