/*
 * Hosts XbShengQinFragment under a custom title bar, where the left button closes the screen and
 * the right button opens the application type picker. onCreate removes the window title, sets the
 * title bar layout and then calls setView, which wires both buttons and adds the fragment to its
 * container. getUid exposes a user id string that starts empty and is not assigned anywhere in
 * this class.
 */
package com.dalbevex.xfbroker.xbui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalbevex.xfbroker.R;
import com.dalbevex.xfbroker.broadcast.BrokerBroadcast;
import com.dalbevex.xfbroker.ui.view.PtrlListContent;
import com.dalbevex.xfbroker.xbui.fragment.XbShengQinFragment;

public class XbShengQinActivity extends FragmentActivity implements
        View.OnClickListener {
    private PtrlListContent mPtrlContent;
    private RelativeLayout titleBar;
    private TextView tvTilt;
    private ImageButton btnLeft;
    private ImageView btnRight;
    private String Uid = "";
    private BroadcastReceiver mReceiver;

    public static void show(Context context) {
        Intent intent = new Intent(context, XbShengQinActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must come before setContentView, since Android throws if a feature
        // is requested after content has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.xb_shengqing_titlebar);

        setView();

    }
    private void setView(){
        titleBar = findViewById(R.id.titlebar);
        btnLeft = findViewById(R.id.btn_titlebar_left);
        btnRight = findViewById(R.id.btn_titlebar_right);
        btnLeft.setOnClickListener(this);
        btnRight.setOnClickListener(this);
        XbShengQinFragment woDeTuiJian = new XbShengQinFragment();
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // Added only when the container is empty, so a fragment restored after recreation is kept.
        if (fragmentManager.findFragmentById(R.id.fragment_container) == null) {
            fragmentTransaction.add(R.id.fragment_container, woDeTuiJian);
            // commit is asynchronous, so the fragment is not yet attached when setView returns.
            fragmentTransaction.commit();
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // Views are matched by reference because both title buttons share this activity as their
        // listener.
        if(v == btnLeft){
            finish();
        }else if(v == btnRight){
            XbShenQingType.show(this);
        }
    }
    private void registBroadcast() {
        if (null == mReceiver) {
            mReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    String act = intent.getAction();
                }
            };
        }
    }
    private void unregistBroadcast() {
        // Resetting mReceiver to null makes a second call do nothing instead of unregistering the
        // same receiver twice.
        if (null != mReceiver) {
            BrokerBroadcast.unregistBroadcastReceiver(mReceiver);
            mReceiver = null;
        }
    }
    /**
     * Returns the initial empty string unless Uid is changed elsewhere.
     */
    public String  getUid(){
        return Uid;
    }

    @Override
    public void onBackPressed() {
        // Back closes the activity directly through finish, the same as the left title button.
        finish();
    }
}
