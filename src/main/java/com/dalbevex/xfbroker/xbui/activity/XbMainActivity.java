/*
 * Hosts the three top-level fragments in fl_fragment_holder, and leaves tab switching wholly to
 * MainTabAdapter.
 */
package com.dalbevex.xfbroker.xbui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.RadioGroup;

import com.dalbevex.xfbroker.R;
import com.dalbevex.xfbroker.ui.adapter.MainTabAdapter;
import com.dalbevex.xfbroker.ui.fragment.LouPanFragment;
import com.dalbevex.xfbroker.ui.fragment.MineFragment;
import com.dalbevex.xfbroker.xbui.fragment.WorkbenchFragment;

/**
 * Main screen after login: the workbench, new-house and mine tabs, switched by the bottom
 * RadioGroup through MainTabAdapter.
 */
public class XbMainActivity extends FragmentActivity {
	private MainTabAdapter mTabAdapter;

	/** Back to the main screen, closing the screens opened above it. */
	public static void show(Context context) {
		Intent intent = new Intent(context, XbMainActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_xb_main);
		RadioGroup rgTabs = (RadioGroup) findViewById(R.id.rg_tabs);
		// The class array order is the tab order handed to MainTabAdapter, and this activity keeps
		// no per-tab state of its own.
		mTabAdapter = new MainTabAdapter(this, R.id.fl_fragment_holder, rgTabs,
				new Class<?>[] { WorkbenchFragment.class, LouPanFragment.class, MineFragment.class });
	}
}
