/*
 * Shows a deal-information screen: a row of eight tappable labels above a pull-to-refresh scroll
 * area, where tapping a label scrolls that area to a section. getContentView builds the views and
 * keeps mScrollView, which the label click handler and onStart rely on; initView fills the label
 * row. Each onStart, login broadcast or related-me reminder broadcast asks the PtrScrollContent to
 * load its initial page. getData fetches the demand record whose id is kept in private preferences
 * and stores the parsed result in mNewHouseDemand.
 */
package com.dalbevex.xfbroker.xbui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dalbevex.api.ApiBaseReturn;
import com.dalbevex.api.ApiInputParams;
import com.dalbevex.api.OpenApi;
import com.dalbevex.api.bean.SyViewNewHouseDemandInfo;
import com.dalbevex.xfbroker.BrokerApplication;
import com.dalbevex.xfbroker.R;
import com.dalbevex.xfbroker.api.ApiResponseBase;
import com.dalbevex.xfbroker.broadcast.BrokerBroadcast;
import com.dalbevex.xfbroker.ui.activity.BaseActivity;
import com.dalbevex.xfbroker.ui.view.PtrScrollContent;

/**
 * <p/>
 * 成交信息
 */

public class XbJYEDXinXiActivity extends BaseActivity {
    private LinearLayout mLlIndexHolder;
    private PtrScrollContent mPtrScroll;
    private LinearLayout content;
    private LinearLayout llxinxi;
    private ScrollView mScrollView;
    private ApiResponseBase mApiResponseBase;
    private BroadcastReceiver mReceiver;

    private View basis;
    private LinearLayout llBasis;
    private FrameLayout dingdan;
    private View view;
    private SyViewNewHouseDemandInfo mNewHouseDemand;


    /**
     * Carries no extras; the record to load is found later through the id saved in shared
     * preferences, not through the intent.
     */
    public static void show(Context context) {
        Intent intent = new Intent(context, XbJYEDXinXiActivity.class);
        context.startActivity(intent);
    }

    protected int getTitlebarResId() {
        return R.layout.titlebar_xiaokonglist;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and released in onDestroy, so broadcasts still reach the page while the
        // activity is stopped.
        registBroadcast();
    }

    @Override
    public void onDestroy() {
        unregistBroadcast();
        super.onDestroy();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every onStart, so coming back to the screen reloads it; the first argument is
        // whatever BrokerApplication.checkLoginAndNetwork(false) returns.
        this.mPtrScroll.loadInitialPage(BrokerApplication.checkLoginAndNetwork(false), false);
    }

    @Override
    protected View getContentView() {
        LayoutInflater inflater = LayoutInflater.from(this);
        // Inflated without a parent; this frame becomes the whole content handed back to the base
        // activity.
        dingdan = (FrameLayout) inflater.inflate(R.layout.xb_jy_dingdan_xinxi, null);
        llxinxi = (LinearLayout) dingdan.findViewById(R.id.ll_xinxi);
        mLlIndexHolder = (LinearLayout) dingdan.findViewById(R.id.ll_index_holder);

        content = (LinearLayout) inflater.inflate(R.layout.xb_linearlayout_moban, null);
        // Wraps content in the pull-to-refresh container; its inner ScrollView is what the label
        // clicks move.
        mPtrScroll = new PtrScrollContent(this, content) {
            protected void getPage(int pageNum, boolean autoLoad) {
            }
        };

        // Kept in a field because the label click handler scrolls it, so it must be set before any
        // label is tapped.
        mScrollView = mPtrScroll.getmScrollView();
        mScrollView.setBackgroundColor(Color.parseColor("#ffffff"));
        llxinxi.addView(mPtrScroll.getView());

        return dingdan;
    }

    @Override
    protected void initView() {
        initLetterIndex();

    }

    /**
     * Pixel heights of the seven sections below the top, in order; label k scrolls to the sum of
     * the first k of them, so each must hold its own section's height for a jump to land on a
     * section start.
     */
    private int xiTong;
    private int yiXiangJin;
    private int heTong;
    private int daiShou;
    private int yeJi;
    private int canYu;
    private int chaiFen;

    /**
     * Rebuilds the label row from scratch; removeAllViews means a second call does not duplicate
     * labels.
     */
    private void initLetterIndex() {
        View.OnClickListener click = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Object tag = v.getTag();
                // Only TextViews tagged with an Integer position are handled; any other view given
                // this listener is ignored.
                if (tag == null || !(tag instanceof Integer) || !(v instanceof TextView)) {
                    return;
                }
                int pos = (Integer) tag;
                switch (pos) {
                    case 0:
                        mScrollView.fullScroll(ScrollView.FOCUS_UP); // 滚动到顶部
                        break;
                    case 1:
                        // Each later case adds one more section height: with xiTong 300 and
                        // yiXiangJin 200, position 1 scrolls to y 300 and position 2 to y 500.
                        mScrollView.smoothScrollTo(0, xiTong);
                        break;
                    case 2:
                        mScrollView.smoothScrollTo(0, xiTong + yiXiangJin);
                        break;
                    case 3:
                        mScrollView.smoothScrollTo(0, xiTong + yiXiangJin + heTong);
                        break;
                    case 4:
                        mScrollView.smoothScrollTo(0, xiTong + yiXiangJin + heTong + daiShou);
                        break;
                    case 5:
                        mScrollView.smoothScrollTo(0, xiTong + yiXiangJin + heTong + daiShou + yeJi);
                        break;
                    case 6:
                        mScrollView.smoothScrollTo(0, xiTong + yiXiangJin + heTong + daiShou + yeJi + canYu);
                        break;
                    case 7:
                        mScrollView.smoothScrollTo(0, xiTong + yiXiangJin + heTong + daiShou + yeJi + canYu + chaiFen);
                        break;

                }
            }
        };
        // Eight labels give tags 0 to 7, matching the eight switch cases; a new label needs its
        // own case and height field.
        int[] strType = new int[]{R.string.xb_jy_xinxi1, R.string.xb_jy_xinxi2, R.string.xb_jy_xinxi3,
                R.string.xb_jy_xinxi4, R.string.xb_jy_xinxi5, R.string.xb_jy_xinxi6, R.string.xb_jy_xinxi7, R.string.xb_jy_xinxi8};
        mLlIndexHolder.removeAllViews();
        for (int i = 0; i < strType.length; i++) {
            TextView tv = new TextView(this);
            tv.setText(strType[i]);
            tv.setTextColor(getResources().getColorStateList(R.color.yellowffd124));
            tv.setGravity(Gravity.CENTER);
            // Padding values are raw pixels, not dp.
            tv.setPadding(35, 5, 5, 5);
            tv.setTag(i);
            tv.setOnClickListener(click);
            mLlIndexHolder.addView(tv);
        }
    }

    protected void getData(final int pageNum, boolean isCache) {
        // Reads the id saved under key id; when none is saved, an empty string is sent as Id.
        SharedPreferences shared = getSharedPreferences("NewHouseDemandInfoId", MODE_PRIVATE);
        String id = shared.getString("id", "");
        ApiInputParams params = new ApiInputParams();
        params.put("Id", id);
        // Cancels the earlier request first, so an older, slower response cannot overwrite a newer
        // one.
        if (mApiResponseBase != null) {
            mApiResponseBase.cancel();
        }
        mApiResponseBase = new ApiResponseBase() {
            @Override
            public void onResponse(boolean completed, ApiBaseReturn apiBaseReturn) {
                if (completed) {
                    // Status code 1 counts as success and the extend payload is parsed into
                    // mNewHouseDemand; a null return or any other code calls loadComplete instead,
                    // and an incomplete response does nothing.
                    if (apiBaseReturn != null && apiBaseReturn.getStatusCode() == 1) {
                        mNewHouseDemand = apiBaseReturn.fromExtend(SyViewNewHouseDemandInfo.class);
                    } else if (completed) {
                        mPtrScroll.loadComplete();
                    }
                }
            }
        };
        OpenApi.getNewHouseDemandInfo(params, isCache, mApiResponseBase);
    }

    private void registBroadcast() {

        this.mReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                String act = intent.getAction();
                // Both actions trigger the same reload, passing true to loadInitialPage.
                if (BrokerBroadcast.ACTION_RELATEDME_REMIND.equals(act)) {
                    // 关注消息提示
                    mPtrScroll.loadInitialPage(true);
                } else if (BrokerBroadcast.ACTION_LOGIN.equals(act)) {
                    // 用户登录
                    mPtrScroll.loadInitialPage(true);
                }
            }
        };

        BrokerBroadcast.registBroadcastReceiver(new String[]{BrokerBroadcast.ACTION_RELATEDME_REMIND, BrokerBroadcast.ACTION_LOGIN},
                this.mReceiver);
    }


    private void unregistBroadcast() {
        if (null != mReceiver) {
            BrokerBroadcast.unregistBroadcastReceiver(this.mReceiver);
        }
    }

}
