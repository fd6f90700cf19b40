/*
 * Hosts two fragments in one container, XiangMuDJFrament and KeRenDetailsFragment, and switches
 * between them with two radio buttons plus a back button. setView creates both fragments, then
 * swaps in any that the FragmentManager restored under the tags "0" and "1", so the visible one
 * stays current after the activity is recreated. Only the current fragment is added at start; the
 * other is added on its first selection, and after that switching hides one and shows the other.
 */
package com.dalbevex.xfbroker.xbui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalbevex.xfbroker.R;
import com.dalbevex.xfbroker.xbui.fragment.KeRenDetailsFragment;
import com.dalbevex.xfbroker.xbui.fragment.XiangMuDJFrament;

public class TuiJianDetailsActivity  extends FragmentActivity implements
View.OnClickListener {
	private ImageButton btnLeft;
	private ImageView btnRight;
	private RelativeLayout titleBar;
	private TextView btn_titlebar_right1;
	
	/**
	 * The array index doubles as the fragment tag, so slot 0 uses tag "0" and slot 1 uses tag "1";
	 * buttonsArray uses the same indexes.
	 */
	private Fragment[] fragmentsArray = new Fragment[2];
	private RadioButton[] buttonsArray = new RadioButton[2];
	private RadioButton raDetails, raGengjin;
	/**
	 * currentFragmentIndex is the fragment shown now; selectFragmentIndex is the one the last
	 * click asked for.
	 */
	int currentFragmentIndex = 0;
	int selectFragmentIndex;

	public static void show(Context context) {
		Intent intent = new Intent(context, TuiJianDetailsActivity.class);
		context.startActivity(intent);
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.xb_tuijian_details_activity);
		setView();
	}

	private void setView() {
		titleBar = (RelativeLayout) findViewById(R.id.titlebar);
		btnLeft = (ImageButton) findViewById(R.id.btn_titlebar_left);
		btnRight=(ImageView)findViewById(R.id.btn_titlebar_right);
		btnLeft.setOnClickListener(this);
		btnRight.setOnClickListener(this);
		
		Fragment tuiJianDetails = new XiangMuDJFrament();
		Fragment tuiJianGengjin = new KeRenDetailsFragment();

		fragmentsArray[0] = tuiJianDetails;
		fragmentsArray[1] = tuiJianGengjin;

		raDetails = (RadioButton) findViewById(R.id.btn_tuijian_details);
		raGengjin = (RadioButton) findViewById(R.id.btn_tuijian_gengjin);
		buttonsArray[0] = raDetails;
		buttonsArray[1] = raGengjin;

		FragmentManager fm = getSupportFragmentManager();
		for (int i = 0; i < fragmentsArray.length; i++) {
			// A restored fragment that is not hidden becomes current; for example, if tag "1"
			// comes back visible, currentFragmentIndex becomes 1.
			Fragment restored = fm.findFragmentByTag(String.valueOf(i));
			if (restored != null) {
				fragmentsArray[i] = restored;
				if (!restored.isHidden()) {
					currentFragmentIndex = i;
				}
			}
		}
		selectFragmentIndex = currentFragmentIndex;
		FragmentTransaction transaction = fm.beginTransaction();
		// The isAdded check keeps a restored fragment from being added a second time.
		if (!fragmentsArray[currentFragmentIndex].isAdded()) {
			transaction.add(R.id.fragment_container,
					fragmentsArray[currentFragmentIndex], String.valueOf(currentFragmentIndex));
		}
		transaction.commit();
		buttonsArray[currentFragmentIndex].setChecked(true);
	}

	@Override
	public void onClick(View v) {
		try {
			// Only the two radio button ids change the target; any other view leaves
			// selectFragmentIndex as it was, so no switch happens.
			switch (v.getId()) {
			case R.id.btn_tuijian_details:
				selectFragmentIndex = 0;
				break;
			case R.id.btn_tuijian_gengjin:
				selectFragmentIndex = 1;
				break;
			default:
				break;
			}
			if (selectFragmentIndex != currentFragmentIndex) {
				FragmentTransaction transaction = getSupportFragmentManager()
						.beginTransaction();
				// Hiding instead of replacing keeps the old fragment and its state in the manager
				// for the next switch.
				transaction.hide(fragmentsArray[currentFragmentIndex]);
				if (!fragmentsArray[selectFragmentIndex].isAdded()) {
					transaction.add(R.id.fragment_container,
							fragmentsArray[selectFragmentIndex], String.valueOf(selectFragmentIndex));
				}
				transaction.show(fragmentsArray[selectFragmentIndex]);
				transaction.commit();
				// Both buttons are set explicitly so the checked state matches the fragment now
				// shown.
				buttonsArray[selectFragmentIndex].setChecked(true);
				buttonsArray[currentFragmentIndex].setChecked(false);
				currentFragmentIndex = selectFragmentIndex;
			}
			// The back button finishes the screen; btnRight reaches no action inside this method.
			if(v==btnLeft){
				finish();
			}
			
		} catch (Exception e) {
		}
	}

}
