/*
 * Shows a read-only leave request detail screen made of two stacked sections, both inflated from
 * the same item layout. The first section lists the request fields and the second lists approval
 * opinions by level. getContentView builds the section views and the pull-to-refresh wrapper, then
 * initView fills both sections with fixed label and value rows and wires the title bar, whose
 * action button opens the processing screen. A receiver registered in onCreate and removed in
 * onDestroy reloads the scroll content on ACTION_LOGIN or ACTION_RELATEDME_REMIND, and onStart
 * reloads it each time the screen becomes visible.
 */
package com.dalbevex.xfbroker.xbui.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import in.srain.cube.util.LocalDisplay;
import com.dalbevex.xfbroker.BrokerApplication;
import com.dalbevex.xfbroker.R;
import com.dalbevex.xfbroker.api.ApiResponseBase;
import com.dalbevex.xfbroker.broadcast.BrokerBroadcast;
import com.dalbevex.xfbroker.ui.activity.BaseBackActivity;
import com.dalbevex.xfbroker.ui.view.PtrScrollContent;
import com.dalbevex.xfbroker.xbui.view.XbLineModelView1;

public class XbShenPiDetailsActivity extends BaseBackActivity {
    private TextView tv1,tv2,tvTitle,tvBiaoTi,tvBianHao;
    private ImageButton imageButton;
    private PtrScrollContent mPtrScroll;
    private View view,basis,basis1;
    private LinearLayout content,llBasis,llBasis1;
    private ApiResponseBase mApiResponseBase;
    private BroadcastReceiver mReceiver;

    /**
     * Starts the screen with an empty intent, so no particular request is passed in; everything
     * shown comes from the rows built in initView.
     */
    public static void show(Activity context) {
        Intent intent = new Intent(context, XbShenPiDetailsActivity.class);
        context.startActivity(intent);
    }
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering here and unregistering in onDestroy ties the receiver to the activity's
        // whole lifetime, so reloads can also arrive while the screen is stopped.
        registBroadcast();
    }

    @Override
    public void onDestroy() {
        // Removes the receiver registered in onCreate; the null check in unregistBroadcast keeps
        // this harmless if registration never happened.
        unregistBroadcast();
        super.onDestroy();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Reloads on every start, with the first flag taken from checkLoginAndNetwork(false), so
        // the load depends on login and network state; mPtrScroll must already exist from
        // getContentView.
        mPtrScroll.loadInitialPage(BrokerApplication.checkLoginAndNetwork(false), false);
    }
    @Override
    protected int getTitlebarResId() {
        return R.layout.xb_title_daikan_apply;
    }

    @Override
    protected View getContentView() {
        // Both sections inflate the same item layout, so each container is looked up on its own
        // inflated view; a lookup through the activity would find only the first match of the
        // duplicate id.
        content = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.xb_linearlayout_moban,null);
        basis = LayoutInflater.from(this).inflate(R.layout.xb_shenpi_details_item,null);
        llBasis = basis.findViewById(R.id.ll_tuijian_biaoti);
        content.addView(basis);
        basis1 = LayoutInflater.from(this).inflate(R.layout.xb_shenpi_details_item,null);
        llBasis1 = basis1.findViewById(R.id.ll_tuijian_biaoti);
        // setPadding takes pixels, so this adds 20 px below the second section's rows only.
        llBasis1.setPadding(0,0,0,20);
        content.addView(basis1);
        mPtrScroll = new PtrScrollContent(this,content ) {
            // Left empty, so paging requests from the scroll wrapper load nothing; the visible
            // rows come from updateBasis and updateBasis1.
            @Override
            protected void getPage(int page, boolean useCache) {

            }
        };
        view = mPtrScroll.getView();
        return view;
    }

    @Override
    protected void initView() {
        tv1 = (TextView) findViewById(R.id.tvSave);
        tv1.setVisibility(View.GONE);
        tv2 = (TextView) findViewById(R.id.tvPublish);
        tv2.setText("处理");
        tv2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                XbShenChuLiActivity.show(XbShenPiDetailsActivity.this);
            }
        });
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText("请假详情");
        imageButton = (ImageButton) findViewById(R.id.btn_titlebar_left);
        // Both fill calls use llBasis, basis1 and llBasis1 set in getContentView, so initView must
        // run after the content view has been built.
        updateBasis();
        updateBasis1();
    }
    private void updateBasis(){
        // Clearing first means a repeated call rebuilds the nine rows instead of appending a
        // second copy.
        llBasis.removeAllViews();
        // Type 1 rows take a label and a value through bindContent; the variable is reused for
        // each new row because every view is added to llBasis right after binding.
        XbLineModelView1 lineModel = new XbLineModelView1(this,1);
        lineModel.bindContent("申请人","张三");
        llBasis.addView(lineModel.getView());

        lineModel = new XbLineModelView1(this,1);
        lineModel.bindContent("部门","开发部");
        llBasis.addView(lineModel.getView());

        lineModel = new XbLineModelView1(this,1);
        lineModel.bindContent("申请日期","2018-05-06");
        llBasis.addView(lineModel.getView());

        lineModel = new XbLineModelView1(this,1);
        lineModel.bindContent("申请编号","RSZZ0000000001");
        // Only the application number row gets the yellow colour resource.
        lineModel.yanse(R.color.yellowffd124);
        llBasis.addView(lineModel.getView());

        lineModel = new XbLineModelView1(this,1);
        lineModel.bindContent("请假类型","事假");
        llBasis.addView(lineModel.getView());

        lineModel = new XbLineModelView1(this,1);
        lineModel.bindContent("请假开始时间","2018-05-06 10:00");
        llBasis.addView(lineModel.getView());

        lineModel = new XbLineModelView1(this,1);
        lineModel.bindContent("请假结束时间","2018-05-06 12:00");
        llBasis.addView(lineModel.getView());

        lineModel = new XbLineModelView1(this,1);
        lineModel.bindContent("请假时间","0天2小时");
        llBasis.addView(lineModel.getView());

        lineModel = new XbLineModelView1(this,1);
        lineModel.bindContent("请假事由","肚子疼");
        llBasis.addView(lineModel.getView());

        // A 1 dp grey line spanning the container's width closes the section; dp2px converts the
        // size so the line keeps the same physical thickness across screen densities.
        View view1 = new View(this);
        view1.setBackgroundColor(Color.parseColor("#999999"));
        llBasis.addView(view1, ViewGroup.LayoutParams.MATCH_PARENT, LocalDisplay.dp2px(1));
    }
    private void updateBasis1(){
        // The header views are looked up on basis1, not the activity, so only the second section
        // is retitled and numbered 2, and the first keeps what its layout defines.
        tvBianHao = basis1.findViewById(R.id.tv_tuijian_biaohao);
        tvBianHao.setText("2");
        tvBiaoTi = basis1.findViewById(R.id.tv_tuijian_biaoti);
        tvBiaoTi.setText("审批意见");

        llBasis1.removeAllViews();
        // Type 2 rows take a single text and act as a level heading; each level is one heading
        // followed by three type 1 rows for approver, time and opinion.
        XbLineModelView1 lineModel = new XbLineModelView1(this,2);
        lineModel.bindContent("一级审批");
        llBasis1.addView(lineModel.getView());

        lineModel = new XbLineModelView1(this,1);
        lineModel.bindContent("审批人","王五");
        llBasis1.addView(lineModel.getView());

        lineModel = new XbLineModelView1(this,1);
        lineModel.bindContent("时间","2018-05-06 14:00:00");
        llBasis1.addView(lineModel.getView());

        lineModel = new XbLineModelView1(this,1);
        lineModel.bindContent("审批意见","一个意见有几个字啊");
        llBasis1.addView(lineModel.getView());

        lineModel = new XbLineModelView1(this,2);
        lineModel.bindContent("二级审批");
        llBasis1.addView(lineModel.getView());

        lineModel = new XbLineModelView1(this,1);
        lineModel.bindContent("审批人","王五");
        llBasis1.addView(lineModel.getView());

        lineModel = new XbLineModelView1(this,1);
        lineModel.bindContent("时间","2018-05-06 14:00:00");
        llBasis1.addView(lineModel.getView());

        lineModel = new XbLineModelView1(this,1);
        lineModel.bindContent("审批意见","一个意见有几个字啊");
        llBasis1.addView(lineModel.getView());
        // This local shadows the field view, which holds the scroll wrapper's root, so that field
        // is left unchanged.
        View view = new View(this);
        view.setBackgroundColor(Color.parseColor("#999999"));
        llBasis1.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, LocalDisplay.dp2px(1));
    }
    private void registBroadcast() {
        mReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String act = intent.getAction();
                // Both actions trigger the same forced reload through loadInitialPage(true); any
                // other action is ignored.
                if (BrokerBroadcast.ACTION_RELATEDME_REMIND.equals(act)) {
                    mPtrScroll.loadInitialPage(true);
                } else if (BrokerBroadcast.ACTION_LOGIN.equals(act)) {
                    mPtrScroll.loadInitialPage(true);
                }
            }
        };
        // One receiver covers both actions and is kept in mReceiver so unregistBroadcast removes
        // exactly this instance.
        BrokerBroadcast.registBroadcastReceiver(new String[]{
                BrokerBroadcast.ACTION_RELATEDME_REMIND,
                BrokerBroadcast.ACTION_LOGIN
        }, mReceiver);
    }
    private  void unregistBroadcast() {
        if (null != mReceiver) BrokerBroadcast.unregistBroadcastReceiver(mReceiver);
    }

}
