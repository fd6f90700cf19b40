/*
 * Shows the sales-control detail of one room as label/value rows loaded through
 * OpenApi.getPinControlDetail inside a pull-to-refresh container. onCreate resolves the room id
 * from the Intent extra, or from a static fallback, and super.onCreate builds the container in
 * getContentView. loadInitialPage then starts the first getPageData call. Each completed response
 * ends the loading state; on status 1 with a parsed record, the response also keeps the record in
 * mNewHouseDemand and renders it through updateBasis.
 */
package com.dalbevex.xfbroker.xbui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalbevex.api.ApiBaseReturn;
import com.dalbevex.api.ApiInputParams;
import com.dalbevex.api.OpenApi;
import com.dalbevex.api.bean.SyCommonDictVm;
import com.dalbevex.api.bean.SyConstDict;
import com.dalbevex.api.bean.SyDictVm;
import com.dalbevex.api.bean.SyViewNewHouseDemandInfo;
import com.dalbevex.xfbroker.R;
import com.dalbevex.xfbroker.api.ApiResponseBase;
import com.dalbevex.xfbroker.config.CommonDict;
import com.dalbevex.xfbroker.ui.activity.BaseBackActivity;
import com.dalbevex.xfbroker.ui.view.PtrScrollContent;
import com.dalbevex.xfbroker.xbui.view.LineModelView;

public class XKBDetailActivty extends BaseBackActivity implements View.OnClickListener {

    private ImageButton btnRight;
    private SyDictVm mSort = SyConstDict.NewCustomerSort.get(0); //当前排序
    private LinearLayout linearLayout;
    private LinearLayout content;
    private LinearLayout ll_moban;
    private String FLAG = "add";
    private View view;
    private PtrScrollContent mPtrlContent;
    private View basis;
    private LinearLayout llBasis;


    /**
     * Static and shared by every instance; it holds the id from the latest show(Context, String)
     * call, or the empty string before any such call.
     */
    private static String Id = "";
    private String mId;
    private SyViewNewHouseDemandInfo mNewHouseDemand;

    /**
     * Starts the screen without an extra, so onCreate falls back to whatever id the static field
     * still holds.
     */
    public static void show(Context context){
        Intent intent = new Intent(context, XKBDetailActivty.class);
        context.startActivity(intent);
    }
    /**
     * 打开指定房间的销控详情
     */
    public static void show(Context context, String id ){
        Intent intent = new Intent(context, XKBDetailActivty.class);
        // The id goes into the Intent and also into a shared static field, which the
        // no-argument show reuses.
        intent.putExtra("Id", id);
        Id = id;
        context.startActivity(intent);
    }

    @Override
    protected  void onCreate(Bundle savedInstanceState) {
        // Example: with the extra "B7", mId becomes "B7"; with no extra, getStringExtra returns
        // null and mId takes the static Id.
        String extraId = getIntent().getStringExtra("Id");
        mId = extraId != null ? extraId : Id;
        super.onCreate(savedInstanceState);
        // Relies on super.onCreate having called getContentView, the only place mPtrlContent is
        // created.
        mPtrlContent.loadInitialPage(true);
    }

    @Override
    protected int getTitlebarResId() {
        return R.layout.titlebar_dongtai;
    }

    @Override
    protected View getContentView() {
        content = (LinearLayout) getLayoutInflater().inflate(R.layout.xb_linearlayout_moban, null);

        // The detail layout is added into the template container before the pull-to-refresh view
        // wraps the container, and that wrapper becomes the screen content.
        basis = LayoutInflater.from(this).inflate(R.layout.xb_tuijian_details_item, null);
        llBasis = (LinearLayout) basis.findViewById(R.id.ll_tuijian_biaoti);
        content.addView(basis);

        // Every page request, whether the first load or a pull refresh, goes to getPageData.
        mPtrlContent = new PtrScrollContent(this, content) {
            @Override
            protected void getPage(int pageIndex, boolean refresh) {
                getPageData(pageIndex, refresh);
            }
        };
        view = mPtrlContent.getView();
        return view;

    }

    @Override
    protected void initView() {



        // Only the title bar is set up here: the title text is set and the right button is hidden.
        mTvTitle = (TextView) mTitlebarHolder.findViewById(R.id.app_tv_bt);
        mTvTitle.setText("销控详情");
        mBtnRight = (ImageButton) mTitlebarHolder.findViewById(R.id.btn_titlebar_right);
        mBtnRight.setVisibility(View.GONE);

    }

    private ApiResponseBase mApiResponseBase;
    /**
     * Sends just the room id; the earlier callback is cancelled before it is replaced, so the
     * field only holds the newest handler.
     */
    protected void getPageData(int pageIndex, boolean refresh) {

        ApiInputParams params = new ApiInputParams();
        params.put("Id",mId);

        if (mApiResponseBase != null) {
            mApiResponseBase.cancel();
        }
        mApiResponseBase = new ApiResponseBase() {
            @Override
            public void onResponse(boolean completed, ApiBaseReturn ret) {
                if (completed) {
                    // Status 1 is success; on any other status, or a null result, loading still
                    // ends and the previous rows remain.
                    if (ret != null && ret.getStatusCode() == 1) {
                        mNewHouseDemand = ret.fromExtend(SyViewNewHouseDemandInfo.class);
                        if (mNewHouseDemand != null) {
                            updateBasis(mNewHouseDemand);
                            mPtrlContent.loadComplete();

                        } else {
                            // An empty payload with a success status ends the load.
                            mPtrlContent.loadComplete();
                        }
                    } else if (completed) {
                        mPtrlContent.loadComplete();
                    }
                }
            }
        };
        OpenApi.getPinControlDetail(params, refresh,mApiResponseBase);

    }
    /**
     * 清空后把所有控件内容加上去。
     */
    private void updateBasis ( SyViewNewHouseDemandInfo syServiceCustomerVm) {

        // Nothing in this method is wrapped in a try block, so an exception from a getter or
        // dictionary lookup leaves the rows added so far and propagates to the response callback.
        llBasis.removeAllViews();



        if (syServiceCustomerVm == null)
            return;


        // The room and layout rows depend on non-null strings, while every other row is always
        // added.
        if (syServiceCustomerVm.getRN() != null) {
            LineModelView row = new LineModelView(this);
            row.bindContent("房间", syServiceCustomerVm.getRN());
            llBasis.addView(row.getView());
        }
        // A string built by concatenation is never null, so the status row is added for every
        // record.
        if ((""+syServiceCustomerVm.getS()) != null) {
            LineModelView row = new LineModelView(this);
            row.bindContent("销售状态", ""+setState(syServiceCustomerVm.getS()));
            llBasis.addView(row.getView());
        }


        // An unknown dictionary code leaves the row value empty.
        SyDictVm mWuYeType = CommonDict.getInstance().getCommonDict(SyCommonDictVm.KEY_XKZHUANGTAI).get(syServiceCustomerVm.getSc());
        LineModelView row_mWuYeType = new LineModelView(this);
        row_mWuYeType.bindContent("景观", mWuYeType != null ? mWuYeType.getValue() : "");
        llBasis.addView(row_mWuYeType.getView());

        SyDictVm mWuYeTypeDictVM = CommonDict.getInstance().getCommonDict(SyCommonDictVm.KEY_ORIENTATIONS).get(syServiceCustomerVm.getO());
        LineModelView row_dateTwoDictVM = new LineModelView(this);
        row_dateTwoDictVM.bindContent("朝向", mWuYeTypeDictVM != null ? mWuYeTypeDictVM.getValue() : "");
        llBasis.addView(row_dateTwoDictVM.getView());

        if (syServiceCustomerVm.getD() != null) {
            LineModelView row = new LineModelView(this);
            row.bindContent("户型", syServiceCustomerVm.getD());
            llBasis.addView(row.getView());
       }

        // With integer counts 3, 2 and 1, the value reads "3房2厅1卫".
        LineModelView row_df1 = new LineModelView(this);
        row_df1.bindContent("房间结构", syServiceCustomerVm.getNR() + "房" + syServiceCustomerVm.getNH() + "厅" + syServiceCustomerVm.getNT() + "卫");
        llBasis.addView(row_df1.getView());

        LineModelView row_buildd01 = new LineModelView(this);
        row_buildd01.bindContent("建筑面积", syServiceCustomerVm.getFA() + "m²");
        llBasis.addView(row_buildd01.getView());

        LineModelView row_builddyu = new LineModelView(this);
        row_builddyu.bindContent("套内面积", syServiceCustomerVm.getEA() + "m²");
        llBasis.addView(row_builddyu.getView());

        LineModelView row_PM = new LineModelView(this);
        row_PM.bindContent("计价模式", setModel(syServiceCustomerVm.getPM()));
        llBasis.addView(row_PM.getView());

        // The prices are shown as bare numbers, with an empty string appended only to turn them
        // into text.
        LineModelView row_builddaquwhu = new LineModelView(this);
        row_builddaquwhu.bindContent("建筑单价", syServiceCustomerVm.getP()+"");
        llBasis.addView(row_builddaquwhu.getView());

        LineModelView row_builddy = new LineModelView(this);
        row_builddy.bindContent("套内单价", syServiceCustomerVm.getIP()+"");
        llBasis.addView(row_builddy.getView());

        LineModelView row_builddaqu = new LineModelView(this);
        row_builddaqu.bindContent("建筑总价", syServiceCustomerVm.getPT() + "");
        llBasis.addView(row_builddaqu.getView());


    }

    /**
     * Returns "建筑面积" for 0 and "套内面积" for 1; any other code gives the empty string.
     */
    private String  setModel(int PM) {
        String Pm = "";
        switch (PM){
            case 0:
                Pm = "建筑面积";
                break;
            case 1:
                Pm = "套内面积";
                break;
        }
        return Pm;
    }
    /**
     * Codes 0 through 7 map to sale-status labels, so 6 gives "签约", for example; any other code
     * gives the empty string.
     */
    private String  setState(int S) {
        String name = "";
        switch (S){
            case 0:
                name = "待售";
                break;
            case 1:
                name = "销控";
                break;
            case 2:
                name = "预约";
                break;
            case 3:
                name = "预留";
                break;
            case 4:
                name = "小订";
                break;
            case 5:
                name = "认购";
                break;
            case 6:
                name = "签约";
                break;
            case 7:
                name = "非售";
                break;
        }
        return name;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        // Only request code 1 with RESULT_OK shows btnRight; every other result is ignored.
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                btnRight.setVisibility(View.VISIBLE);
            }
        }

    }
    @Override
    public void onClick(View v) {


    }
}
