package com.dalbevex.xfbroker.f;

import com.dalbevex.xfbroker.xbui.activity.QiuGouActivity;

import org.junit.Test;

/** J27: want-to-buy: the broker's demands, with the project each one asks for. */
public class WantToBuyTest extends FJobTest {
	@Test
	public void demandsAreListed() throws Exception {
		startOnMain();
		QiuGouActivity.show(d.current(), null);
		waitFor(QiuGouActivity.class);
		waitForText("王芳");
		waitForText("求购项目:凤岭·云境");
	}
}
