/*
 * Shows a recommendation list screen that switches between two fragments with radio buttons. Both
 * fragments share one container and are hidden and shown rather than replaced. When started with a
 * customer in the "Customer" extra, it uses another layout, relabels the first tab with the
 * customer's name, hides the second tab and exposes the customer id through getUid. The title
 * bar's right button either opens a popup offering two search screens or, after a search result
 * has come back through onActivityResult, broadcasts ACTION_CLEAN_CONDITION. The receiver
 * registered in onCreate and removed in onDestroy then restores the button label.
 */
package com.dalbevex.xfbroker.xbui.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.RadioButton;
import android.widget.RelativeLayout;

import in.srain.cube.util.LocalDisplay;
import com.dalbevex.api.bean.SyAreaVm;
import com.dalbevex.api.bean.SyAutomaticHouseRepository;
import com.dalbevex.api.bean.SyCityVm;
import com.dalbevex.api.bean.SySecondAreaVm;
import com.dalbevex.api.bean.SyViewCustomerVm;
import com.dalbevex.xfbroker.R;
import com.dalbevex.xfbroker.broadcast.BrokerBroadcast;
import com.dalbevex.xfbroker.config.CityArea;
import com.dalbevex.xfbroker.ui.activity.SearchXinFangActivity;
import com.dalbevex.xfbroker.ui.activity.XiaoQuSearchActivity;
import com.dalbevex.xfbroker.ui.fragment.WoDeTuiJianFragment;
import com.dalbevex.xfbroker.ui.fragment.XiaShuTuiJianFragment;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class TuiJianFragmentActivity1 extends FragmentActivity implements OnClickListener {
    private RelativeLayout titleBar;
    private ImageButton btnLeft;
    private Button btnRight;

    /**
     * Opens the screen with no customer, so Uid stays the empty string and the two-tab layout is
     * used.
     */
    public static void show(Context context) {
        Intent intent = new Intent(context, TuiJianFragmentActivity1.class);
        context.startActivity(intent);
    }

    /**
     * Passes the customer as a serializable extra under "Customer", the key onCreate reads back to
     * choose the single-customer mode.
     */
    public static void show(Context context, SyViewCustomerVm syViewCustomerVm) {
        Intent intent = new Intent(context, TuiJianFragmentActivity1.class);
        intent.putExtra("Customer", syViewCustomerVm);
        context.startActivity(intent);
    }

    /**
     * Date range and phone from the last request-2 result. They are passed back into
     * SearchXinFangActivity.search the next time the popup's second entry is tapped.
     */
    private Calendar mStartDate;
    private Calendar mEndDate;
    private String mPhone;

    /**
     * The customer and Uid are read before super.onCreate and setContentView because the layout
     * choice depends on Uid.
     */
    @Override
    protected void onCreate(Bundle arg0) {
        syViewCustomerVm = (SyViewCustomerVm) getIntent().getSerializableExtra("Customer");
        if (syViewCustomerVm != null) {
            Uid = syViewCustomerVm.getId();
        }
        mBaoBeiCity = CityArea.getInstance().getCurrentCityArea();
        super.onCreate(arg0);

        // requestWindowFeature must run before setContentView, or the platform throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Any Uid other than the empty string selects the single-customer layout. No customer, or
        // a customer whose id is "", keeps the two-tab layout.
        if (!"".equals(Uid)) {
            setContentView(R.layout.tuijian_fragment_select_activity);
        } else {
            setContentView(R.layout.tuijian_fragment_activity);
        }

        // setView must run before setLinster, because setLinster walks buttonsArray, which setView
        // fills.
        setView();
        setLinster();
        registBroadcast();
    }

    private RadioButton raWoDe;
    private RadioButton raXiaShu;

    /**
     * Index 0 holds the WoDeTuiJianFragment and index 1 the XiaShuTuiJianFragment. buttonsArray
     * uses the same indexes, so a tab and its fragment share one position.
     */
    private Fragment[] fragmentsArray = new Fragment[2];
    private Fragment woDeTuiJian;
    private Fragment xiaShuTuiJian;
    private RadioButton[] buttonsArray = new RadioButton[2];

    /**
     * 初始化指定要显示的fragment
     */
    int currentFragmentIndex = 0;

    /**
     * 初始化主界面的Fragment,Button,显示界面等
     */
    private void setView() {
        titleBar = (RelativeLayout) findViewById(R.id.titlebar);
        btnLeft = (ImageButton) findViewById(R.id.btn_titlebar_left);
        btnRight = (Button) findViewById(R.id.btn_titlebar_right);
        btnLeft.setOnClickListener(this);
        btnRight.setOnClickListener(this);

        // After the activity is recreated, the FragmentManager already holds fragments under these
        // tags, so they are reused instead of adding a second copy to the container. The tags must
        // match the ones passed to add below and in MyLinster.
        woDeTuiJian = getSupportFragmentManager().findFragmentByTag("tuijian_0");
        if (woDeTuiJian == null) {
            woDeTuiJian = new WoDeTuiJianFragment();
        }
        xiaShuTuiJian = getSupportFragmentManager().findFragmentByTag("tuijian_1");
        if (xiaShuTuiJian == null) {
            xiaShuTuiJian = new XiaShuTuiJianFragment();
        }

        fragmentsArray[0] = woDeTuiJian;
        fragmentsArray[1] = xiaShuTuiJian;

        raWoDe = (RadioButton) findViewById(R.id.btn_wo_tuijian);
        raXiaShu = (RadioButton) findViewById(R.id.btn_xia_tuijian);

        buttonsArray[0] = raWoDe;
        buttonsArray[1] = raXiaShu;

        // In single-customer mode only the first tab is usable: it is relabelled with the
        // customer's name plus a list suffix, and the second tab is hidden.
        if (syViewCustomerVm != null) {
            raWoDe.setText(syViewCustomerVm.getNa() + "推荐列表");
            raWoDe.setTextColor(Color.WHITE);
            raXiaShu.setVisibility(View.GONE);
            currentFragmentIndex = 0;
            Uid = syViewCustomerVm.getId();
        }

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager
                .beginTransaction();
        // Only the initial fragment is added here unless already restored; the other is added
        // lazily on first selection.
        if (!fragmentsArray[currentFragmentIndex].isAdded()) {
            fragmentTransaction.add(R.id.fragment_container,
                    fragmentsArray[currentFragmentIndex], "tuijian_" + currentFragmentIndex);
        }
        // Both fragments can already be added only after recreation. Because currentFragmentIndex
        // starts at 0 there, tab 0 is shown and tab 1 hidden, whichever tab was visible before.
        if (fragmentsArray[1 - currentFragmentIndex].isAdded()) {
            fragmentTransaction.hide(fragmentsArray[1 - currentFragmentIndex]);
        }
        fragmentTransaction.show(fragmentsArray[currentFragmentIndex]);
        fragmentTransaction.commit();
        // setChecked does not fire the OnClickListener, so this only syncs the radio state and
        // MyLinster does not run.
        buttonsArray[currentFragmentIndex].setChecked(true);
    }

    @Override
    protected void onDestroy() {
        // Pairs with registBroadcast in onCreate so the receiver does not stay registered past the
        // activity.
        unregistBroadcast();
        super.onDestroy();
    }

    /**
     * 初始化所有RadioButton的单点事件
     */
    private void setLinster() {
        MyLinster linster = new MyLinster();
        for (int i = 0; i < buttonsArray.length; i++) {
            buttonsArray[i].setOnClickListener(linster);
        }
    }

    /**
     * Shared with MyLinster. A click on a view with any other id leaves the previous value, which
     * then equals currentFragmentIndex, so no switch happens.
     */
    int selectFragmentIndex;

    /**
     * Tapping the second tab while tab 0 shows hides fragment 0 and adds fragment 1 under
     * "tuijian_1" if it is not yet added. It then shows fragment 1, checks button 1, unchecks
     * button 0, sets currentFragmentIndex to 1 and broadcasts ACTION_CLEAN_CONDITION, the action
     * this activity's receiver listens for.
     */
    class MyLinster implements OnClickListener {

        @Override
        public void onClick(View view) {
            try {

                // 根据点击的Button选择不同的Fragment
                switch (view.getId()) {
                case R.id.btn_wo_tuijian:
                    selectFragmentIndex = 0;
                    break;
                case R.id.btn_xia_tuijian:
                    selectFragmentIndex = 1;
                    break;
                default:
                    break;
                }

                // 当选择的Fragment与当前显示的不同时才重置Fragment
                if (selectFragmentIndex != currentFragmentIndex) {
                    FragmentTransaction fragmentTransaction = getSupportFragmentManager()
                            .beginTransaction();
                    // 隐藏当前的FragmentS
                    fragmentTransaction
                            .hide(fragmentsArray[currentFragmentIndex]);
                    // 判断被点击的Fragment是否已经被加载，添加当前的FragmentS
                    if (!fragmentsArray[selectFragmentIndex].isAdded()) {
                        fragmentTransaction.add(R.id.fragment_container,
                                fragmentsArray[selectFragmentIndex], "tuijian_" + selectFragmentIndex);
                    }

                    // 显示选择的Fragment并提交(show)
                    fragmentTransaction.show(fragmentsArray[selectFragmentIndex]);
                    fragmentTransaction.commit();

                    buttonsArray[selectFragmentIndex].setChecked(true);
                    buttonsArray[currentFragmentIndex].setChecked(false);

                    // Updated only after the buttons, so buttonsArray[currentFragmentIndex] above
                    // still refers to the old tab.
                    currentFragmentIndex = selectFragmentIndex;

                    // Sent only on a real tab change; tapping the tab already shown sends nothing.
                    Intent data = new Intent();
                    data.setAction(BrokerBroadcast.ACTION_CLEAN_CONDITION);
                    sendBroadcast(data);
                }
            } catch (Exception e) {
            }

        }
    }

    @Override
    public void onClick(View v) {
        if (v == btnLeft) {
            finish();
        } else if (v == btnRight) {
            // "清除" is set by onActivityResult after a search returns, so a tap then clears the
            // condition. Any other label, such as "筛选" set by the receiver, opens the search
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

    private PopupWindow mPopupWindow;

    private SyCityVm mBaoBeiCity;

    /**
     * Builds a new popup on every call, a third of the display wide and anchored below the title
     * bar.
     */
    private void showRightTitleBar() {
        View contentView = LayoutInflater.from(this).inflate(R.layout.filter_temp_tuijian_main_more1, null);
        LinearLayout llSearch = (LinearLayout) contentView.findViewById(R.id.ll_xiegenjin);
        LinearLayout llMore = (LinearLayout) contentView.findViewById(R.id.ll_saoma);

        OnClickListener click = new OnClickListener() {

            @Override
            public void onClick(View v) {
                // The numbers 1 and 2 passed to the two search screens are the same values
                // onActivityResult tests as request codes. The popup is dismissed after either
                // choice.
                if (v == llSearch) {
                    XiaoQuSearchActivity.searchLouPan(TuiJianFragmentActivity1.this, 1, mBaoBeiCity, false);
                } else if (v == llMore) {
                    SearchXinFangActivity.search(TuiJianFragmentActivity1.this, 2, mStartDate, mEndDate, mPhone);
                }
                mPopupWindow.dismiss();
            }
        };
        llSearch.setOnClickListener(click);
        llMore.setOnClickListener(click);

        WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth();
        wm.getDefaultDisplay().getHeight();

        // Margin for the popup offset: 10dp converted to pixels for the current density.
        final int px = LocalDisplay.dp2px(10.0F);

        mPopupWindow = new PopupWindow(contentView, width / 3, LayoutParams.WRAP_CONTENT, true);
        mPopupWindow.setTouchable(true);
        mPopupWindow.setOutsideTouchable(true);
        // A non-null background drawable is what lets outside touches dismiss the popup on older
        // platform versions. The empty bitmap drawable draws nothing.
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
        // With a 1080px wide display and 10dp equal to 30px, the popup is 360px wide. It is shown
        // 720 - 30 = 690px from the title bar's left edge and 30px below it.
        mPopupWindow.showAsDropDown(titleBar, width / 3 * 2 - px, px);
        mPopupWindow.setOnDismissListener(new OnDismissListener() {

            @Override
            public void onDismiss() {
                mPopupWindow.dismiss();
            }
        });
    }

    private BroadcastReceiver mReceiver;

    /**
     * The receiver is created only once, so a repeat call reuses it. On ACTION_CLEAN_CONDITION it
     * resets the right button to "筛选", which makes the next tap open the popup again.
     */
    private void registBroadcast() {
        if (mReceiver == null) {
            mReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    final String action = intent.getAction();

                    if (BrokerBroadcast.ACTION_CLEAN_CONDITION.equals(action)) {
                        btnRight.setText("筛选");
                    }
                }
            };
        }
        BrokerBroadcast.registBroadcastReceiver(new String[] { BrokerBroadcast.ACTION_CLEAN_CONDITION }, mReceiver);
    }

    /**
     * Nulling the field makes a second call a no-op and lets registBroadcast build a fresh
     * receiver.
     */
    private void unregistBroadcast() {
        if (mReceiver != null) {
            BrokerBroadcast.unregistBroadcastReceiver(mReceiver);
            mReceiver = null;
        }
    }

    private static SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

    private SyViewCustomerVm syViewCustomerVm = null;
    private int isMy = -1;

    private SyCityVm selectCityVm;
    private SySecondAreaVm selectSecondAreaVm;
    private SyAreaVm selectAreaVm;

    /**
     * Request 1 carries the search pick under "Selected", and request 2 a date range, a phone and
     * city and area selections. Either successful result switches the right button to "清除" so its
     * next tap clears instead of searching. Cancelled results change nothing.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            btnRight.setText("清除");
            Object obj = data.getExtras().get("Selected");
            if (obj != null) {
                if (obj instanceof SyAutomaticHouseRepository) {
                    SyCityVm city = (SyCityVm) (data.getExtras().get("City"));
                    SyAutomaticHouseRepository automaticHouseRepository = (SyAutomaticHouseRepository) obj;
                }
            }
        } else if (requestCode == 2 && resultCode == Activity.RESULT_OK) {
            btnRight.setText("清除");
            // These three values feed the next SearchXinFangActivity.search call. The city and
            // area selections below are only kept in fields.
            mStartDate = (Calendar) data.getSerializableExtra("StartDate");
            mEndDate = (Calendar) data.getSerializableExtra("EndDate");
            mPhone = data.getStringExtra("Phone");

            selectCityVm = (SyCityVm) data.getSerializableExtra("SyCityVm");
            selectSecondAreaVm = (SySecondAreaVm) data.getSerializableExtra("SySecondAreaVm");
            selectAreaVm = (SyAreaVm) data.getSerializableExtra("SyAreaVm");
        }
    }

    /**
     * Returns the id of the customer passed in the "Customer" extra, or the empty string when none
     * was passed.
     */
    public String getUid() {
        return Uid;
    }

    private String Uid = "";

    @Override
    public void onBackPressed() {
        finish();
    }
}
