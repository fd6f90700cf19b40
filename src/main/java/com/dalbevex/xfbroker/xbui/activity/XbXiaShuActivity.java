/*
 * Shows MyXiaShuFragment under a custom title bar with a back button and a hidden "筛选" button.
 * onCreate drops the window title, inflates the layout and calls setView, which adds the fragment
 * only if the container is empty. The static Uid is a type number shared by every instance.
 * show(context, num) sets Uid and also passes the number as the "type" extra. getUid re-reads that
 * extra, defaulting to 1, and overwrites Uid.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalbevex.xfbroker.R;
import com.dalbevex.xfbroker.broadcast.BrokerBroadcast;
import com.dalbevex.xfbroker.ui.view.PtrlListContent;
import com.dalbevex.xfbroker.xbui.fragment.MyXiaShuFragment;

public class XbXiaShuActivity extends FragmentActivity implements View.OnClickListener {
    private RelativeLayout titleBar;
    private ImageButton btnLeft;
    private TextView tvTilt;
    private TextView btnRight;
    private BroadcastReceiver mReceiver;
    private PtrlListContent mPtrlContent;
    /**
     * Being static, the last show(context, num) or getUid call sets it for every instance.
     */
    public static int Uid = 1;// 业务类型，经 "type" 传入

    /**
     * Sends no "type" extra, so a later getUid returns 1 even if an earlier show(context, 3) had
     * set Uid to 3.
     */
    public static void show(Context context) {
        Intent intent = new Intent(context, XbXiaShuActivity.class);
        context.startActivity(intent);
    }

    public static void show(Context context,int num) {
        Uid=num;
        Intent intent = new Intent(context, XbXiaShuActivity.class);
        intent.putExtra("type", num);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android requires window features to be requested before setContentView; otherwise it
        // throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.xb_dingdan_titlebar);
        setView();
    }

    private void setView() {
        tvTilt = (TextView) findViewById(R.id.tvTitle);
        tvTilt.setText("我的下属");
        titleBar = (RelativeLayout) findViewById(R.id.titlebar);
        btnLeft = (ImageButton) findViewById(R.id.btn_titlebar_left);
        btnRight = (TextView) findViewById(R.id.btn_titlebar_right);
        btnRight.setText("筛选");
        // While hidden, the btnRight branch in onClick cannot be reached by a tap.
        btnRight.setVisibility(View.GONE);
        btnLeft.setOnClickListener(this);
        btnRight.setOnClickListener(this);
        Fragment woDeTuiJian;
        woDeTuiJian = new MyXiaShuFragment();
        FragmentManager fragmentManager = getSupportFragmentManager();
        if (fragmentManager.findFragmentById(R.id.fragment_container) == null) {
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            // Added only when no fragment was already restored into the container.
            fragmentTransaction.add(R.id.fragment_container, woDeTuiJian);
            fragmentTransaction.commit();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        if (v == btnLeft) {
            finish();
        } else if (v == btnRight) {
            XbJiaoYiSearchActivity.show(XbXiaShuActivity.this);
        }
    }

    private void registBroadcast() {
        // The receiver is built only once per activity; its onReceive reads the action but acts on
        // nothing.
        if (mReceiver == null) {
            mReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    intent.getAction();
                }
            };
        }
    }

    private void unregistBroadcast() {
        if (mReceiver != null) {
            BrokerBroadcast.unregistBroadcastReceiver(mReceiver);
            // Nulling the field makes a repeat call a no-op and lets registBroadcast build a fresh
            // receiver.
            mReceiver = null;
        }
    }

    public int getUid() {
        // Overwrites the shared Uid with this activity's extra, or 1 when the intent has none.
        Uid = getIntent().getIntExtra("type", 1);
        return Uid;
    }

    @Override
    public void onBackPressed() {
        // Finishes directly, the same as the left title button.
        finish();
    }
}
