/*
 * Hosts the 我的审批 screen: a window without a system title shows a custom title bar layout and
 * places one XbShenPiFragment in fragment_container. The left title button and the back key both
 * finish the activity. getUid exposes the Uid field to callers that hold this activity.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalbevex.xfbroker.R;
import com.dalbevex.xfbroker.broadcast.BrokerBroadcast;
import com.dalbevex.xfbroker.ui.view.PtrlListContent;
import com.dalbevex.xfbroker.xbui.fragment.XbShenPiFragment;

public class XbShenPiActivity extends FragmentActivity implements View.OnClickListener{

    private RelativeLayout titleBar;
    private ImageButton btnLeft;
    private ImageView btnRight;
    private PtrlListContent mPtrlContent;
    private BroadcastReceiver mReceiver;
    private String Uid = "";
    private TextView tvTilt;

    public static void show(Context context){
        Intent intent = new Intent(context,XbShenPiActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView below, because requesting a window feature after the
        // content is set throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);//无标题
        setContentView(R.layout.xb_shengqing_titlebar);
        setView();
    }

    //加载视图
    private void setView() {

        titleBar = (RelativeLayout)findViewById(R.id.titlebar);
        btnLeft = (ImageButton)findViewById(R.id.btn_titlebar_left);
        btnRight = (ImageView) findViewById(R.id.btn_titlebar_right);
        tvTilt = (TextView) findViewById(R.id.tvTitle);
        tvTilt.setText("我的审批");

        btnLeft.setOnClickListener(this);
        btnRight.setOnClickListener(this);

        // A new fragment instance is created on every call, but it is only added when the
        // container is empty.
        Fragment woDeTuiJian = new XbShenPiFragment();

        FragmentManager fragmentManager = getSupportFragmentManager();
        // Added only when the fragment manager has not already restored one after recreation.
        if (fragmentManager.findFragmentById(R.id.fragment_container) == null) {
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.add(R.id.fragment_container,woDeTuiJian);
            fragmentTransaction.commit();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // Buttons are matched by identity against the views stored in setView.
        if (v ==btnLeft){
            finish();
        }
        else if(v ==btnRight){

        }
    }


    private void registBroadcast() {
        // Creates the receiver only once; later calls reuse it until unregistBroadcast clears the
        // field.
        if (mReceiver == null) {
            mReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    String action = intent.getAction();
                }
            };
        }
    }

    private void unregistBroadcast() {
        if (mReceiver != null) {
            BrokerBroadcast.unregistBroadcastReceiver(mReceiver);
            // Clearing the field lets the next registBroadcast create a fresh receiver.
            mReceiver = null;
        }
    }

    public String getUid(){
        // Uid starts as an empty string, and nothing in this class assigns it.
        return Uid;
    }

    /**
     * Finishing directly instead of calling super means the back key closes the screen without
     * first popping any fragment back stack entry.
     */
    public void onBackPressed() {
     finish();
    }
}
