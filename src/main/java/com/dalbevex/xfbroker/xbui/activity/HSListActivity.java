/*
 * Hosts two tabbed fragments, HSDHFragment and HSDHFragment1, which two radio buttons switch
 * inside one container. setView builds both fragments, reuses any that the fragment manager
 * restored under the tags "0" and "1", and adds and checks the current tab. Switching tabs hides
 * the old fragment, adds the new one on its first visit, shows it and sends a clean-condition
 * broadcast. The right title button sends the same broadcast. A receiver for that action is
 * registered in onCreate and removed in onDestroy.
 */
package com.dalbevex.xfbroker.xbui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;

import com.dalbevex.xfbroker.R;
import com.dalbevex.xfbroker.broadcast.BrokerBroadcast;
import com.dalbevex.xfbroker.xbui.fragment.HSDHFragment;
import com.dalbevex.xfbroker.xbui.fragment.HSDHFragment1;

public class HSListActivity extends FragmentActivity implements View.OnClickListener {
    private RelativeLayout titleBar;
    private ImageButton btnLeft;
    private ImageView btnRight;
    private RadioButton raWoDe, raGuanLi;
    private BroadcastReceiver mReceiver;

    public static void show(Context context, String id) {
        Intent intent = new Intent(context, HSListActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because window features cannot be requested once the
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.xb_hs_titlebar);
        // setView fills buttonsArray, which setLinster iterates, so setView has to run first.
        setView();
        setLinster();
        registBroadcast();
    }

    private void setView() {
        titleBar = (RelativeLayout) this.findViewById(R.id.titlebar);
        btnLeft = (ImageButton) this.findViewById(R.id.btn_titlebar_left);
        btnRight = (ImageView) this.findViewById(R.id.btn_titlebar_right);
        btnLeft.setOnClickListener(this);
        btnRight.setOnClickListener(this);

        //第一次启动时选中第0个tab
        Fragment woDeTuiJian = new HSDHFragment();
        Fragment xiaShuTuiJian = new HSDHFragment1();
        fragmentsArray[0] = woDeTuiJian;
        fragmentsArray[1] = xiaShuTuiJian;


        raWoDe = (RadioButton) this.findViewById(R.id.btn_all_guangbo);
        raGuanLi = (RadioButton) this.findViewById(R.id.btn_my_guangbo);
        buttonsArray[0] = raWoDe;
        buttonsArray[1] = raGuanLi;
        currentFragmentIndex = 0;
        FragmentManager fragmentManager = getSupportFragmentManager();
        // Fragments restored after recreation are reused; the one shown is the current tab.
        for (int i = 0; i < fragmentsArray.length; i++) {
            Fragment restored = fragmentManager.findFragmentByTag(String.valueOf(i));
            if (restored != null) {
                fragmentsArray[i] = restored;
                if (!restored.isHidden()) {
                    currentFragmentIndex = i;
                }
            }
        }
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // On a fresh start only the first tab is added, and the other one is added the first time
        // it is chosen. A restored fragment is already added and is not added twice.
        if (!fragmentsArray[currentFragmentIndex].isAdded()) {
            // The tag is the tab index, which is how the restore loop above finds the fragment
            // again.
            fragmentTransaction.add(R.id.fragment_container, fragmentsArray[currentFragmentIndex], String.valueOf(currentFragmentIndex));
        }

        fragmentTransaction.commit();
        // Checks the button of the restored or default tab, so the buttons match the fragment
        // shown.
        buttonsArray[currentFragmentIndex].setChecked(true);

    }

    /**
     * Index i holds the fragment for buttonsArray[i]; both arrays are filled in setView before any
     * click can reach MyLinster.
     */
    private Fragment[] fragmentsArray = new Fragment[2];
    private RadioButton[] buttonsArray = new RadioButton[2];
    int currentFragmentIndex = 0;
    /**
     * Tab chosen by the last click; it is compared with currentFragmentIndex so that a tap on the
     * tab already shown is skipped.
     */
    int selectFragmentIndex;

    @Override
    protected void onDestroy() {
        // Unregisters before super.onDestroy, so the receiver does not outlive the activity.
        unregistBroadcast();
        super.onDestroy();
    }

    private void setLinster() {
        MyLinster linster = new MyLinster();
        for (int i = 0; i < buttonsArray.length; i++) {
            buttonsArray[i].setOnClickListener(linster);
        }
    }

    @Override
    public void onClick(View v) {
        if (v == btnLeft) {
            finish();
        } else if (v == btnRight) {
            Intent data = new Intent();
            // Sent with the same action that a tab switch sends.
            data.setAction(BrokerBroadcast.ACTION_CLEAN_CONDITION);
            sendBroadcast(data);
        }
    }

    private void registBroadcast() {
        // The receiver is created once and reused; unregistBroadcast clears it, so a later
        // registration builds a new one.
        if (mReceiver == null) {
            mReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    String action = intent.getAction();
                    if (BrokerBroadcast.ACTION_CLEAN_CONDITION.equals(action)) {

                    }

                }
            };
        }
        BrokerBroadcast.registBroadcastReceiver(new String[]{BrokerBroadcast.ACTION_CLEAN_CONDITION}, mReceiver);
    }

    private void unregistBroadcast() {
        if (mReceiver != null) {
            BrokerBroadcast.unregistBroadcastReceiver(mReceiver);
            mReceiver = null;
        }
    }

    @Override
    public void onBackPressed() {
        // Closes the screen directly, like the left title button.
        finish();
    }


    class MyLinster implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            try {
                switch (view.getId()) {
                    case R.id.btn_all_guangbo:
                        selectFragmentIndex = 0;
                        break;
                    case R.id.btn_my_guangbo:
                        selectFragmentIndex = 1;
                        break;
                }
                // Example: on tab 0, tapping btn_my_guangbo sets the choice to 1. Fragment 0 is
                // hidden, and fragment 1 is added with tag "1" on its first visit and then shown.
                // Button 1 is checked, button 0 is unchecked and the current index becomes 1.
                // Tapping the tab already shown does nothing, not even the broadcast.
                if (selectFragmentIndex != currentFragmentIndex) {
                    FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                    fragmentTransaction.hide(fragmentsArray[currentFragmentIndex]);
                    if (!fragmentsArray[selectFragmentIndex].isAdded()) {
                        fragmentTransaction.add(R.id.fragment_container, fragmentsArray[selectFragmentIndex], String.valueOf(selectFragmentIndex));
                    }
                    fragmentTransaction.show(fragmentsArray[selectFragmentIndex]);
                    fragmentTransaction.commit();
                    buttonsArray[selectFragmentIndex].setChecked(true);
                    // Both buttons are set explicitly, so the checked state follows the newly
                    // shown tab.
                    buttonsArray[currentFragmentIndex].setChecked(false);
                    currentFragmentIndex = selectFragmentIndex;
                    Intent data = new Intent();
                    data.setAction(BrokerBroadcast.ACTION_CLEAN_CONDITION);
                    sendBroadcast(data);
                }
            } catch (Exception e) {
            }
        }
    }

}
