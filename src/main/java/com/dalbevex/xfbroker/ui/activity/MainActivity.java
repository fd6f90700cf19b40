/*
 * Builds the four-tab main screen by handing MainTabAdapter the fragment holder, the radio group
 * and the fragment classes in the order business, new house, private message, mine. After that
 * setup, the launching intent's extras can switch to the private-message tab and cancel the
 * notification that was tapped.
 */
package com.dalbevex.xfbroker.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.RadioGroup;

import com.dalbevex.xfbroker.NotifyManager;
import com.dalbevex.xfbroker.R;
import com.dalbevex.xfbroker.ui.adapter.MainTabAdapter;
import com.dalbevex.xfbroker.ui.fragment.LouPanFragment;
import com.dalbevex.xfbroker.ui.fragment.MineFragment1;
import com.dalbevex.xfbroker.ui.fragment.SiXinFragment;
import com.dalbevex.xfbroker.ui.fragment.YeWuFragment;

/**
 * The older main screen: business, new-house, private-message and mine tabs through
 * MainTabAdapter. NotifyManager opens it with "ShowSiXin" (show the private-message tab) and
 * "notify" (the id of the notification that was tapped).
 */
public class MainActivity extends FragmentActivity {
	private RadioGroup mRgTabs;
	private MainTabAdapter mTabAdapter;

	public static void show(Context context) {
		Intent intent = new Intent(context, MainActivity.class);
		// FLAG_ACTIVITY_CLEAR_TOP finishes the activities above an existing MainActivity in the
		// task, so returning to the main screen does not leave other screens stacked over it.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		mRgTabs = (RadioGroup) findViewById(R.id.rg_tabs);
		mTabAdapter = new MainTabAdapter(this, R.id.fl_fragment_holder, mRgTabs, new Class<?>[] {
				YeWuFragment.class, LouPanFragment.class, SiXinFragment.class, MineFragment1.class });
		// Checked only after the adapter has been given mRgTabs. Without the extra, whichever tab
		// is selected by default stays.
		if (getIntent().getBooleanExtra("ShowSiXin", false)) {
			mRgTabs.check(R.id.rb_sixin);
		}
		// The default of 0 and the test for a value above 0 mean that a missing extra, or an id of
		// 0 or less, cancels nothing.
		int notify = getIntent().getIntExtra("notify", 0);
		if (notify > 0) {
			NotifyManager.cancelNotify(notify);
		}
	}
}
