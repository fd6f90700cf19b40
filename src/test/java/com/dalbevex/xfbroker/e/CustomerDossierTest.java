package com.dalbevex.xfbroker.e;

import android.content.Intent;
import android.support.v4.view.ViewPager;

import com.dalbevex.xfbroker.R;
import com.dalbevex.xfbroker.xbui.activity.KeRenGLActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

/**
 * J23: the customer dossier: its title shows the customer, and its take-look tab lists the
 * customer's recommendations with their take-look counts.
 */
public class CustomerDossierTest extends EJobTest {
	@Test
	public void takeLookTabShowsTheCustomersTakeLooks() throws Exception {
		startOnMineTab("zhangsan", "123456");
		Intent intent = new Intent().putExtra("My", 1).putExtra("Id", "C001").putExtra("name", "赵六");
		d.launch(KeRenGLActivity.class.getName(), intent);
		d.run(1000);
		waitForExactText("赵六");
		ViewPager pager = (ViewPager) d.current().findViewById(R.id.viewPager);
		assertEquals(5, pager.getAdapter().getCount());
		pager.setCurrentItem(4);
		waitForExactText("推荐项目:五象·滨江府");
		waitForExactText("共2次");
	}
}
