/*
 * Checks that checking each RadioButton of rg_tabs changes the fragment the main screen shows,
 * starting from the workbench after login. It also checks that a launch carrying the ShowSiXin and
 * notify extras opens on the private-messages fragment. After each check the loop is run, so the
 * fragment change completes before shownTab is read.
 */
package com.dalbevex.xfbroker.jobs;

import android.content.Intent;
import android.widget.RadioGroup;

import com.dalbevex.xfbroker.R;
import com.dalbevex.xfbroker.ui.activity.MainActivity;
import com.dalbevex.xfbroker.ui.fragment.LouPanFragment;
import com.dalbevex.xfbroker.ui.fragment.MineFragment;
import com.dalbevex.xfbroker.ui.fragment.SiXinFragment;
import com.dalbevex.xfbroker.ui.fragment.YeWuFragment;
import com.dalbevex.xfbroker.xbui.fragment.WorkbenchFragment;

import org.junit.Test;

import static org.junit.Assert.assertTrue;

/** Each tab of the main screens shows its fragment when checked. */
public class MainTabsTest extends JobTest {
	@Test
	public void xbMainTabsShowTheirFragments() throws Exception {
		startLoggedIn();
		assertTrue(shownTab() instanceof WorkbenchFragment);
		RadioGroup tabs = (RadioGroup) d.current().findViewById(R.id.rg_tabs);

		tabs.check(R.id.rb_loupan);
		// The loupan tab loads its projects, so the test waits for a project name to appear rather
		// than a fixed time before checking the fragment.
		assertTrue(d.runUntil(() -> d.visibleTexts().contains("凤岭·云境"), 10000));
		assertTrue(shownTab() instanceof LouPanFragment);

		tabs.check(R.id.rb_mine);
		d.run(500);
		assertTrue(shownTab() instanceof MineFragment);
		// 张三 is zhangsan's shown name, so finding it proves the mine fragment bound the logged-in
		// broker.
		assertTrue(d.visibleTexts().contains("张三"));

		tabs.check(R.id.rb_workbench);
		d.run(500);
		assertTrue(shownTab() instanceof WorkbenchFragment);
	}

	@Test
	public void mainActivityOpensOnPrivateMessagesFromANotification() throws Exception {
		startLoggedIn();
		d.launch(MainActivity.class.getName(), new Intent().putExtra("ShowSiXin", true).putExtra("notify", 1));
		d.run(1000);
		assertTrue(shownTab() instanceof SiXinFragment);
		RadioGroup tabs = (RadioGroup) d.current().findViewById(R.id.rg_tabs);
		tabs.check(R.id.rb_yewu);
		d.run(500);
		assertTrue(shownTab() instanceof YeWuFragment);
	}
}
