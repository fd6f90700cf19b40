/*
 * Hosts two tab fragments switched by radio buttons, plus a title bar whose right button either
 * opens a small popup menu or, after a search result has arrived, broadcasts
 * ACTION_CLEAN_CONDITION. setView builds the fragment and button arrays, reusing fragments
 * restored by tag, and the tab listener swaps them with hide/show and broadcasts the same action
 * on every real switch. The popup starts one of two search screens with request codes 1 and 2.
 * onActivityResult changes the right button's label and keeps the returned date range, phone and
 * area choices, and the dates and phone are handed back to the second search the next time it
 * opens. A receiver registered in onCreate and removed in onDestroy restores the label when that
 * action arrives.
 */
package com.dalbevex.xfbroker.ui.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RelativeLayout;

import in.srain.cube.util.LocalDisplay;
import com.dalbevex.api.bean.SyAreaVm;
import com.dalbevex.api.bean.SyAutomaticHouseRepository;
import com.dalbevex.api.bean.SyCityVm;
import com.dalbevex.api.bean.SySecondAreaVm;
import com.dalbevex.xfbroker.R;
import com.dalbevex.xfbroker.broadcast.BrokerBroadcast;
import com.dalbevex.xfbroker.config.CityArea;
import com.dalbevex.xfbroker.ui.fragment.WoDeShouLouFragment;
import com.dalbevex.xfbroker.ui.fragment.XiaShuShouLouFragment;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class ShouLouGuanLiFragmentActivity extends FragmentActivity implements
        View.OnClickListener {
    private ImageButton btnLeft;
    private Button btnRight;

    private RadioButton raWoDe;
    private RadioButton raXiaShu;
    /**
     * The two arrays and FRAGMENT_TAGS are parallel: index 0 is the wode tab and index 1 the
     * xiashu tab, and the tab indices below point into all three.
     */
    private RadioButton[] buttonsArray = new RadioButton[2];
    private Fragment[] fragmentsArray = new Fragment[2];
    private static final String[] FRAGMENT_TAGS = {"wode", "xiashu"};
    /**
     * Index of the tab whose fragment is currently shown. It starts at 0 and is changed only by
     * setView after recreation and by a successful switch.
     */
    int currentFragmentIndex = 0;
    /**
     * Set from the clicked button's id; an id matching neither case keeps the previous value.
     */
    int selectFragmentIndex;

    private SyCityVm mBaoBeiCity;

    private static SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * Filled from the request-code-2 result and passed back into SearchXinFangActivity.search, so
     * that screen opens with the last chosen range and phone.
     */
    private Calendar mStartDate;
    private Calendar mEndDate;
    private String mPhone;

    private SySecondAreaVm selectSecondAreaVm;
    private SyAreaVm selectAreaVm;
    private SyCityVm selectCityVm;
    private PopupWindow mPopupWindow;
    private RelativeLayout titleBar;

    private BroadcastReceiver mReceiver;

    public static void show(Context content) {

        Intent intent = new Intent(content, ShouLouGuanLiFragmentActivity.class);
        content.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle arg0) {
        // The current city is captured before anything else and later handed to
        // XiaoQuSearchActivity from the popup.
        mBaoBeiCity = CityArea.getInstance().getCurrentCityArea();
        super.onCreate(arg0);

        // Window features must be requested before setContentView adds content, so this order is
        // required.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.shoulouguanli_fragment_activity);

        // setView must run before setLinster, which walks buttonsArray and would hit null entries
        // if the buttons were not yet stored.
        setView();
        setLinster();
        registBroadcast();
    }

    @Override
    protected void onDestroy() {
        unregistBroadcast();
        super.onDestroy();
    }

    private void setView() {
        titleBar = (RelativeLayout) findViewById(R.id.titlebar);
        btnLeft = (ImageButton) findViewById(R.id.btn_titlebar_left);
        btnRight = (Button) findViewById(R.id.btn_titlebar_right);

        btnLeft.setOnClickListener(this);
        btnRight.setOnClickListener(this);

        raWoDe = (RadioButton) findViewById(R.id.btn_wo_tuijian);
        raXiaShu = (RadioButton) findViewById(R.id.btn_xia_tuijian);
        buttonsArray[0] = raWoDe;
        buttonsArray[1] = raXiaShu;
        final FragmentManager fragmentManager = getSupportFragmentManager();
        // After the activity is recreated, the FragmentManager already holds the fragments under
        // these tags, so creating new instances instead would put a second copy in the container.
        final Fragment restoredWoDe = fragmentManager.findFragmentByTag(FRAGMENT_TAGS[0]);
        final Fragment restoredXiaShu = fragmentManager.findFragmentByTag(FRAGMENT_TAGS[1]);
        final Fragment mWodefragment = restoredWoDe != null ? restoredWoDe : new WoDeShouLouFragment();
        final Fragment mXiaShufragment = restoredXiaShu != null ? restoredXiaShu : new XiaShuShouLouFragment();
        fragmentsArray[0] = mWodefragment;
        fragmentsArray[1] = mXiaShufragment;

        if (restoredWoDe != null || restoredXiaShu != null) {
            // Fragments restored after recreation are reused; the visible one is the current tab.
            currentFragmentIndex = (restoredXiaShu != null && !restoredXiaShu.isHidden()) ? 1 : 0;
        } else {
            // On a fresh start only the fragment at currentFragmentIndex (0) is added, with its
            // tag. The other tab is added lazily on its first selection.
            final FragmentTransaction fragmentTransaction = fragmentManager
                    .beginTransaction();

            fragmentTransaction.add(R.id.fragment_container,
                    fragmentsArray[currentFragmentIndex], FRAGMENT_TAGS[currentFragmentIndex]);

            fragmentTransaction.commit();
        }
        // Keeps the radio state in line with the visible fragment; for example, a restored,
        // unhidden xiashu fragment gives index 1 and checks raXiaShu.
        buttonsArray[currentFragmentIndex].setChecked(true);
    }

    private void setLinster() {
        MyLinster linster = new MyLinster();
        for (int i = 0; i < buttonsArray.length; i++) {
            buttonsArray[i].setOnClickListener(linster);
        }
    }

    class MyLinster implements View.OnClickListener {
        public void onClick(View view) {
            try {
                switch (view.getId()) {
                    case R.id.btn_wo_tuijian:
                        selectFragmentIndex = 0;
                        break;
                    case R.id.btn_xia_tuijian:
                        selectFragmentIndex = 1;
                        break;
                }
                // Tapping the tab that is already showing does nothing, not even the broadcast.
                if (selectFragmentIndex != currentFragmentIndex) {

                    final FragmentTransaction fragmentTransaction = getSupportFragmentManager()
                            .beginTransaction();

                    fragmentTransaction.hide(fragmentsArray[currentFragmentIndex]);
                    // Adding with the tag is what lets setView find this fragment again after
                    // recreation. Once added, it is only hidden and shown, so its state is kept
                    // between switches.
                    if (!fragmentsArray[selectFragmentIndex].isAdded()) {
                        fragmentTransaction.add(R.id.fragment_container,
                                fragmentsArray[selectFragmentIndex], FRAGMENT_TAGS[selectFragmentIndex]);
                    }
                    fragmentTransaction.show(fragmentsArray[selectFragmentIndex]);

                    fragmentTransaction.commit();

                    buttonsArray[selectFragmentIndex].setChecked(true);
                    buttonsArray[currentFragmentIndex].setChecked(false);
                    currentFragmentIndex = selectFragmentIndex;

                    // Every real tab switch announces ACTION_CLEAN_CONDITION, which the receiver
                    // below uses to reset the right button's label.
                    Intent data = new Intent();
                    data.setAction(BrokerBroadcast.ACTION_CLEAN_CONDITION);
                    sendBroadcast(data);
                }
            } catch (Exception e) {
            }
        }
    }

    private void showRightTitleBar() {
        View view = LayoutInflater.from(this).inflate(R.layout.filter_temp_tuijian_main_more1, null);
        final LinearLayout llSearch = (LinearLayout) view.findViewById(R.id.ll_xiegenjin);
        final LinearLayout llMore = (LinearLayout) view.findViewById(R.id.ll_saoma);

        View.OnClickListener click = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Row llSearch opens the first search with request code 1 and the current city.
                // llMore opens the second with code 2 and the last stored dates and phone. Either
                // way the popup is then closed.
                if (v == llSearch) {
                    XiaoQuSearchActivity.searchLouPan(ShouLouGuanLiFragmentActivity.this, 1, mBaoBeiCity, false);
                } else if (v == llMore) {
                    SearchXinFangActivity.search(ShouLouGuanLiFragmentActivity.this, 2, mStartDate, mEndDate, mPhone);
                }
                mPopupWindow.dismiss();
            }
        };
        llSearch.setOnClickListener(click);
        llMore.setOnClickListener(click);

        WindowManager manager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        int w = manager.getDefaultDisplay().getWidth();
        manager.getDefaultDisplay().getHeight();
        int pd = LocalDisplay.dp2px(10);
        // The popup is focusable and a third of the screen wide, offset by two thirds of the width
        // minus pd. With w = 1080 and pd = 30, it is 360 wide and starts at x = 690 from the title
        // bar's left edge, ending at 1050. So for a title bar spanning the screen, its right edge
        // sits pd from the screen's right edge.
        mPopupWindow = new PopupWindow(view, w / 3, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mPopupWindow.setTouchable(true);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
        mPopupWindow.showAsDropDown(titleBar, w / 3 * 2 - pd, pd);

        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                mPopupWindow.dismiss();
            }
        });
    }

    private void registBroadcast() {
        // The receiver is created once and reused. It reacts only to ACTION_CLEAN_CONDITION, by
        // restoring the right button's filter label.
        if (null == mReceiver) {
            mReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    String action = intent.getAction();
                    if (BrokerBroadcast.ACTION_CLEAN_CONDITION.equals(action)) {
                        btnRight.setText("筛选");
                    }
                }
            };
        }
        // Registration goes through BrokerBroadcast for that one action. unregistBroadcast nulls
        // the field, so a repeated unregister does nothing.
        BrokerBroadcast.registBroadcastReceiver(new String[]{BrokerBroadcast.ACTION_CLEAN_CONDITION}, mReceiver);
    }

    private void unregistBroadcast() {
        if (null != mReceiver) {
            BrokerBroadcast.unregistBroadcastReceiver(mReceiver);
            mReceiver = null;
        }
    }

    @Override
    public void onClick(View v) {
        if (v == btnLeft) {
            finish();
        } else if (v == btnRight) {
            // The label is compared with the one onActivityResult sets after a search. While that
            // label shows, the button clears conditions by broadcasting instead of opening the
            // popup.
            if ("清除".equals(btnRight.getText())) {
                Intent data = new Intent();
                data.setAction(BrokerBroadcast.ACTION_CLEAN_CONDITION);
                sendBroadcast(data);
            } else {
                showRightTitleBar();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Both branches read extras from data, so a RESULT_OK reply is expected to carry an
        // intent. Code 1 comes from the popup's first row and code 2 from its second.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            btnRight.setText("清除");
            Object obj = data.getExtras().get("Selected");
            if (null != obj && obj instanceof SyAutomaticHouseRepository) {
                SyCityVm cityVm = (SyCityVm) data.getExtras().get("City");
                SyAutomaticHouseRepository houseRepository = (SyAutomaticHouseRepository) obj;

            }
        } else if (requestCode == 2 && resultCode == Activity.RESULT_OK) {
            btnRight.setText("清除");

            // These values replace earlier ones and are what the next popup launch of the second
            // search receives.
            mStartDate = (Calendar) data.getSerializableExtra("StartDate");
            mEndDate = (Calendar) data.getSerializableExtra("EndDate");
            mPhone = data.getStringExtra("Phone");

            selectCityVm = (SyCityVm) data.getSerializableExtra("SyCityVm");
            selectSecondAreaVm = (SySecondAreaVm) data.getSerializableExtra("SySecondAreaVm");
            selectAreaVm = (SyAreaVm) data.getSerializableExtra("SyAreaVm");


        }
    }
}
