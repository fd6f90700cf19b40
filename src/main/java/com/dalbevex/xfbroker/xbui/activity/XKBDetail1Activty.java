/*
 * Shows the sales-control detail of one room. It resolves a room id, fetches that record with
 * OpenApi.getPinControlDetail from inside a pull-to-refresh scroll container, and renders it as
 * label/value rows followed by two collapsible lists. getContentView builds the container, and the
 * container's page callback runs getPageData. Each completed response ends the loading state; when
 * the status is 1 and a record parses, the response also stores the record in mNewHouseDemand and
 * rebuilds the rows through updateBasis. onClick expands or collapses the lists and reads the
 * stored record to open a transaction detail screen.
 */
package com.dalbevex.xfbroker.xbui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import in.srain.cube.util.LocalDisplay;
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
import com.dalbevex.xfbroker.util.StringUtils;
import com.dalbevex.xfbroker.xbui.view.LineModelView;
import com.dalbevex.xfbroker.xbui.view.LineModelView1;

public class XKBDetail1Activty extends BaseBackActivity implements View.OnClickListener {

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
    private TextView tvYiXiang,tvRenChou,tvJiaoYi;
    private LinearLayout llYiXiang,llRenChou;
    /**
     * Static, so every instance shares it; it keeps the id from the most recent show(Context,
     * String) call for the life of the process and starts as an empty string.
     */
    private static String Id = "";
    private String mId;
    /**
     * Holds the last record parsed from a successful response; onClick reads it, so until the
     * first load succeeds it is null and the transaction link does nothing.
     */
    private SyViewNewHouseDemandInfo mNewHouseDemand;


    /**
     * Starts the screen with no extra, so onCreate falls back to the static Id left by an earlier
     * show(Context, String) call, or to the empty string if there was none.
     */
    public static void show(Context context){
        Intent intent = new Intent(context, XKBDetail1Activty.class);
        context.startActivity(intent);
    }
    /**
     * 打开指定房间的销控详情
     */
    public static void show(Context context, String id ){
        Intent intent = new Intent(context, XKBDetail1Activty.class);
        // The id goes into the Intent and also into a shared static field, which the plain
        // show(Context) reuses.
        intent.putExtra("Id", id);
        Id = id;
        context.startActivity(intent);
    }

    @Override
    protected  void onCreate(Bundle savedInstanceState) {
        // The id is resolved before super.onCreate so that mId is set before any page request
        // reads it. Example: when launched with the extra "A12", mId becomes "A12"; when launched
        // through show(Context), the extra is null and mId takes the static Id.
        String extraId = getIntent().getStringExtra("Id");
        mId = extraId != null ? extraId : Id;
        super.onCreate(savedInstanceState);
        // mPtrlContent is created only in getContentView, so this call depends on super.onCreate
        // having built the content view first; it triggers the first getPageData call.
        mPtrlContent.loadInitialPage(true);
    }

    @Override
    protected int getTitlebarResId() {
        return R.layout.titlebar_dongtai;
    }

    @Override
    protected View getContentView() {
        // Both layouts are inflated without a parent, so the detail block is added into the
        // template container by hand before the pull-to-refresh view wraps the container.
        content = (LinearLayout) getLayoutInflater().inflate(R.layout.xb_linearlayout_moban, null);

        basis = LayoutInflater.from(this).inflate(R.layout.xb_xiaokong_details, null);
        llBasis = (LinearLayout) basis.findViewById(R.id.ll_tuijian_biaoti);
        content.addView(basis);
        // The anonymous subclass sends every page request of the pull-to-refresh view to
        // getPageData, so the first load and each pull refresh share one request path.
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
        // The lookups below search view, the pull-to-refresh wrapper returned by getContentView,
        // so this method must run after getContentView has assigned it.
        mTvTitle = (TextView) mTitlebarHolder.findViewById(R.id.app_tv_bt);
        mTvTitle.setText("销控详情");
        mBtnRight = (ImageButton) mTitlebarHolder.findViewById(R.id.btn_titlebar_right);
        mBtnRight.setVisibility(View.GONE);
        tvYiXiang = (TextView) view.findViewById(R.id.tvYiXiang);
        tvRenChou = (TextView) view.findViewById(R.id.tvRenChou);
        tvJiaoYi = (TextView) view.findViewById(R.id.tvJiaoYi);
        // Only the transaction link gets its listener here; the two list headers get theirs in
        // updateBasis, so they respond to taps only after a record has loaded.
        tvJiaoYi.setOnClickListener(this);
        llYiXiang = (LinearLayout) view.findViewById(R.id.llYiXiang);
        llRenChou = (LinearLayout) view.findViewById(R.id.llRenChou);

    }

    private ApiResponseBase mApiResponseBase;
    /**
     * Sends only the room id; the response handler updates the stored record, the detail rows and
     * both lists.
     */
    protected void getPageData(int pageIndex, boolean refresh) {

        ApiInputParams params = new ApiInputParams();
        params.put("Id",mId);

        // The previous callback is cancelled before the field is overwritten, so mApiResponseBase
        // holds only the newest request's handler.
        if (mApiResponseBase != null) {
            mApiResponseBase.cancel();
        }
        mApiResponseBase = new ApiResponseBase() {
            @Override
            public void onResponse(boolean completed, ApiBaseReturn ret) {
                if (completed) {
                    // Status code 1 counts as success. Any other status, or a null result, still
                    // ends the loading state but leaves the rows and mNewHouseDemand as they were,
                    // and a response with completed false does nothing.
                    if (ret != null && ret.getStatusCode() == 1) {
                        mNewHouseDemand = ret.fromExtend(SyViewNewHouseDemandInfo.class);
                        if (mNewHouseDemand != null) {
                            updateBasis(mNewHouseDemand);
                            mPtrlContent.loadComplete();

                        } else {
                            // A successful status with no parsable payload only ends the loading
                            // indicator.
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

        // Clearing first keeps a refresh from appending a second copy of every row; with a null
        // record the block is left empty.
        llBasis.removeAllViews();

        if (syServiceCustomerVm == null)
            return;
        // Everything from here on is in a catch-all; if a step throws, the rows added so far stay
        // and the remaining rows and both lists are skipped.
        try {
            // The room and layout rows are added only when their strings are non-null, while the
            // other detail rows are always added, so the row count can vary between records.
            if (syServiceCustomerVm.getRN() != null) {
                LineModelView row = new LineModelView(this);
                row.bindContent("房间", syServiceCustomerVm.getRN());
                llBasis.addView(row.getView());
            }
            // A string built by concatenation is never null, so this row is added for every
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

            LineModelView row_df1 = new LineModelView(this);
            // The three counts are joined with unit characters; with integer counts 3, 2 and 1 the
            // value reads "3房2厅1卫".
            row_df1.bindContent("房间结构", syServiceCustomerVm.getNR() + "房" + syServiceCustomerVm.getNH() + "厅" + syServiceCustomerVm.getNT() + "卫");
            llBasis.addView(row_df1.getView());

            LineModelView row_buildd01 = new LineModelView(this);
            // Each area value is printed as Java converts it to text, with a unit appended; an
            // area of 89.5, for example, gives "89.5m²".
            row_buildd01.bindContent("建筑面积", syServiceCustomerVm.getFA() + "m²");
            llBasis.addView(row_buildd01.getView());

            LineModelView row_builddyu = new LineModelView(this);
            row_builddyu.bindContent("套内面积", syServiceCustomerVm.getEA() + "m²");
            llBasis.addView(row_builddyu.getView());

            // PM goes through setModel, so codes 0 and 1 get a label and any other code leaves the
            // value empty.
            LineModelView row_PM = new LineModelView(this);
            row_PM.bindContent("计价模式", setModel(syServiceCustomerVm.getPM()));
            llBasis.addView(row_PM.getView());
            LineModelView row_builddaquwhu = new LineModelView(this);
            // "元/m2" is appended to each unit price and "元" to the total, with the number printed
            // as Java converts it to text.
            row_builddaquwhu.bindContent("建筑单价", syServiceCustomerVm.getP()+"元/m2");
            llBasis.addView(row_builddaquwhu.getView());

            LineModelView row_builddy = new LineModelView(this);
            row_builddy.bindContent("套内单价", syServiceCustomerVm.getIP()+"元/m2");
            llBasis.addView(row_builddy.getView());

            LineModelView row_builddaqu = new LineModelView(this);
            row_builddaqu.bindContent("建筑总价", syServiceCustomerVm.getPT()+"元");
            llBasis.addView(row_builddaqu.getView());

            // Adds a grey divider one dp high, converted to pixels by LocalDisplay.dp2px, across
            // the full width to close the detail rows.
            View view = new View(this);
            view.setBackgroundColor(Color.parseColor("#dddddd"));
            llBasis.addView(view, LinearLayout.LayoutParams.MATCH_PARENT, LocalDisplay.dp2px(1));

            // The headers show the counts YxN and RcN taken from the record, not the list sizes; a
            // YxN of 4, for example, gives "意向量(4)".
            tvYiXiang.setText("意向量("+syServiceCustomerVm.getYxN()+")");
            tvRenChou.setText("认筹信息("+syServiceCustomerVm.getRcN()+")");
            // The listeners are attached on each load, and setOnClickListener replaces the earlier
            // one, so repeated refreshes do not stack handlers.
            tvYiXiang.setOnClickListener(this);
            tvRenChou.setOnClickListener(this);

            // Each list is cleared before it is refilled, so a refresh replaces entries rather
            // than appending them; a null or empty list leaves its container empty.
            llYiXiang.removeAllViews();
            if (syServiceCustomerVm != null && syServiceCustomerVm.getYxL() != null && syServiceCustomerVm.getYxL().size() > 0) {
                for(int i=0;i<syServiceCustomerVm.getYxL().size();i++){

                    LineModelView1 row = new LineModelView1(this);

                    // Each intent entry becomes one LineModelView1 bound to its indent id,
                    // customer, the tag "YX" and its demand id; the subscription list below does
                    // the same with the tag "RC".
                    row.bindContent( syServiceCustomerVm.getYxL().get(i).getIndentId(),syServiceCustomerVm.getYxL().get(i).getCustomer(),"YX",syServiceCustomerVm.getYxL().get(i).getDemandId());
                    llYiXiang.addView(row.getView());
                }
            }

            llRenChou.removeAllViews();
            if (syServiceCustomerVm != null && syServiceCustomerVm.getRcL() != null && syServiceCustomerVm.getRcL().size() > 0) {
                for(int i=0;i<syServiceCustomerVm.getRcL().size();i++){

                    LineModelView1 row = new LineModelView1(this);

                    row.bindContent(syServiceCustomerVm.getRcL().get(i).getIndentId(),syServiceCustomerVm.getRcL().get(i).getCustomer(),"RC",syServiceCustomerVm.getRcL().get(i).getDemandId());
                    llRenChou.addView(row.getView());
                }
            }



        }catch (Exception e){

        }


    }

    /**
     * Maps the pricing-mode code to its label: 0 gives "建筑面积", 1 gives "套内面积", and any other value
     * returns the empty string.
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
     * Maps sale-status codes 0 through 7 to their labels; 5, for example, gives "认购". A code
     * outside that range returns the empty string, so the status row shows a blank value.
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
        // Only request code 1 with RESULT_OK changes anything, by showing btnRight; every other
        // result is ignored.
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                btnRight.setVisibility(View.VISIBLE);
            }
        }

    }
    @Override
    public void onClick(View v) {
        // Each header toggles its list between GONE and VISIBLE and swaps the arrow to match,
        // using next_dow when opening and next_sm when closing. A list in the INVISIBLE state
        // matches neither branch and stays as it is.
        if(v==tvYiXiang){
            if(llYiXiang.getVisibility()==View.GONE){
                // setCompoundDrawables draws with the drawable's existing bounds, so the bounds
                // are set to its minimum size first, or the icon would not appear.
                Drawable drawable = getResources().getDrawable(R.drawable.next_dow);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                tvYiXiang.setCompoundDrawables(null,null,drawable,null);
                llYiXiang.setVisibility(View.VISIBLE);
            }else if(llYiXiang.getVisibility()==View.VISIBLE){
                Drawable drawable = getResources().getDrawable(R.drawable.next_sm);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                tvYiXiang.setCompoundDrawables(null,null,drawable,null);
                llYiXiang.setVisibility(View.GONE);
            }
        }
        if(v==tvRenChou){
            if(llRenChou.getVisibility()==View.GONE){
                Drawable drawable = getResources().getDrawable(R.drawable.next_dow);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                tvRenChou.setCompoundDrawables(null,null,drawable,null);
                llRenChou.setVisibility(View.VISIBLE);
            }else if(llRenChou.getVisibility()==View.VISIBLE){
                Drawable drawable = getResources().getDrawable(R.drawable.next_sm);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                tvRenChou.setCompoundDrawables(null,null,drawable,null);
                llRenChou.setVisibility(View.GONE);
            }
        }else if(v==tvJiaoYi){
            //交易详情
            if(mNewHouseDemand != null && !StringUtils.isEmpty(mNewHouseDemand.getTqid())){
                // Opens the transaction detail only when a record has loaded and its Tqid is
                // non-empty; otherwise the tap is ignored.
                XbDingDanDetailsActivity.show(this,mNewHouseDemand.getTqid());
            }
        }

    }
}
