package com.dalbevex.xfbroker.f;

import android.widget.EditText;

import com.dalbevex.api.bean.SyListContentVm;
import com.dalbevex.xfbroker.R;
import com.dalbevex.xfbroker.xbui.activity.AddQiuGouDetailActivity;
import com.dalbevex.xfbroker.xbui.activity.AddSLListActivty;
import com.dalbevex.xfbroker.xbui.activity.QiuGouActivity;

import org.junit.Test;

import static org.junit.Assert.assertTrue;

/** J27: want-to-buy: a customer's demands, with the project each one asks for, and adding one. */
public class WantToBuyTest extends FJobTest {
	@Test
	public void demandsAreListed() throws Exception {
		startOnMain();
		// as the customer detail opens it: the customer's own demands
		QiuGouActivity.show(d.current(), "FC01");
		waitFor(QiuGouActivity.class);
		waitForText("王芳");
		waitForText("求购项目:凤岭·云境");
	}

	/** A demand added through the form, with a project picked from the list, shows in the list. */
	@Test
	public void addedDemandAppearsInTheList() throws Exception {
		startOnMain();
		QiuGouActivity.show(d.current(), "");
		waitFor(QiuGouActivity.class);
		waitForText("条记录");
		d.current().findViewById(R.id.btn_titlebar_right).performClick();
		waitFor(AddQiuGouDetailActivity.class);
		((EditText) d.current().findViewById(R.id.add_qg_edname)).setText("吴刚");
		((EditText) d.current().findViewById(R.id.add_qg_edtel)).setText("13900000066");
		d.current().findViewById(R.id.add_qg_edqgxm).performClick();
		waitFor(AddSLListActivty.class);
		waitForText("凤岭·云境");
		tapRowOf(SyListContentVm.class);
		waitFor(AddQiuGouDetailActivity.class);
		EditText project = (EditText) d.current().findViewById(R.id.add_qg_edqgxm);
		assertTrue("project picked", d.runUntil(() -> project.getText().length() > 0, 5000));
		String picked = project.getText().toString();
		d.current().findViewById(R.id.add_qg_btnSave).performClick();
		waitFor(QiuGouActivity.class);

		QiuGouActivity.show(d.current(), "");
		d.run(500);
		waitForText("吴刚");
		waitForText("求购项目:" + picked);
	}
}
