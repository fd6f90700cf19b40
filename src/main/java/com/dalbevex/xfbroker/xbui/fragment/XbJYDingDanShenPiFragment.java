/*
 * Shows the approval step line for the order whose id is held in XbDingDanDetailsActivity.Id, with
 * a header value above a vertical list of read-only steps, inside a pull-to-refresh container.
 * getContentView wires the container's page callback to getPageData, onStart starts a load, and a
 * successful response first fills tvTitle1 and then goes to addLog to rebuild the rows in llBasis.
 * mApiResponseBase holds the only pending list request: a new request cancels it, and so does
 * onDestroy. A broadcast receiver registered in onCreate and removed in onDestroy reloads the list
 * on two actions.
 */
package com.dalbevex.xfbroker.xbui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import in.srain.cube.util.LocalDisplay;
import com.dalbevex.api.ApiBaseReturn;
import com.dalbevex.api.ApiInputParams;
import com.dalbevex.api.OpenApi;
import com.dalbevex.api.bean.SyStepLineListVm;
import com.dalbevex.api.bean.SyStepLineVm;
import com.dalbevex.xfbroker.BrokerApplication;
import com.dalbevex.xfbroker.R;
import com.dalbevex.xfbroker.api.ApiResponseBase;
import com.dalbevex.xfbroker.broadcast.BrokerBroadcast;
import com.dalbevex.xfbroker.ui.UiHelper;
import com.dalbevex.xfbroker.ui.fragment.BaseTitlebarFragment;
import com.dalbevex.xfbroker.ui.view.PtrScrollContent;
import com.dalbevex.xfbroker.xbui.activity.XbDingDanDetailsActivity;

public class XbJYDingDanShenPiFragment extends BaseTitlebarFragment {

    private LinearLayout llBasis;
    private RelativeLayout rl1;
    private TextView tvTitle;
    private TextView tvTitle1;
    private View view;
    private View basis;
    private PopupWindow mPopupWindow;
    /**
     * The latest list request's callback, kept so it can be cancelled by the next request or on
     * destroy.
     */
    private ApiResponseBase mApiResponseBase;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        registBroadcast();
    }

    @Override
    public void onDestroy() {
        if (mApiResponseBase != null)
            mApiResponseBase.cancel();
        unregistBroadcast();
        super.onDestroy();
    }

    private PtrScrollContent mPtrScroll;

    @Override
    protected View getContentView() {
        // Inflated without a parent because PtrScrollContent wraps it and exposes the combined
        // view.
        basis=LayoutInflater.from(getActivity()).inflate(R.layout.xb_shenpi_chuli,null);
        mPtrScroll = new PtrScrollContent(getActivity(),basis) {
            @Override
            protected void getPage(int pageIndex, boolean refresh) {
                getPageData(pageIndex,refresh);
            }
        };
        ScrollView mScrollView = mPtrScroll.getmScrollView();
        mScrollView.setBackgroundColor(Color.parseColor("#ffffff"));
        // Stored because initView finds its children through it, so getContentView has to run
        // first.
        view=mPtrScroll.getView();
        return view;
    }

    @Override
    protected boolean isTitlebarShow() {
        return false;
    }

    @Override
    protected void initView() {
        llBasis=(LinearLayout)view.findViewById(R.id.ll_tuijian_biaoti);
        rl1=(RelativeLayout)view.findViewById(R.id.rl1);
        // The rl1 block is hidden. tvTitle gets a fixed label and tvTitle1 is made visible to hold
        // the value filled in after loading.
        rl1.setVisibility(View.GONE);
        tvTitle=(TextView)view.findViewById(R.id.tvTitle);
        tvTitle.setText("当前审批环节：");
        tvTitle1=(TextView)view.findViewById(R.id.tvTitle1);
        tvTitle1.setVisibility(View.VISIBLE);
    }
    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, so the step line reloads each time the fragment returns, passing
        // the result of the login-and-network check as the first flag.
        mPtrScroll.loadInitialPage(BrokerApplication.checkLoginAndNetwork(false),false);
    }
    /**
     * The whole step line comes back from one request keyed by the order id. Any older pending
     * request is cancelled first so only the newest response is applied.
     */
    protected void getPageData(int pageIndex, final boolean refresh){
        ApiInputParams params = new ApiInputParams();
        params.put("Id", XbDingDanDetailsActivity.Id);
        if (mApiResponseBase != null)
            mApiResponseBase.cancel();
        mApiResponseBase = new ApiResponseBase() {
            @Override
            public void onResponse(boolean completed, ApiBaseReturn ret) {
                // An incomplete response does nothing, not even loadComplete. A null return or a
                // status other than 1 only ends the loading state.
                if (completed) {
                    if (ret != null && ret.getStatusCode() == 1) {
                        SyStepLineListVm syTradingFlowVms = ret.fromExtend(SyStepLineListVm.class);
                        if (syTradingFlowVms !=null) {
                            // The header is updated even when the list is empty, while addLog then
                            // keeps the old rows, so the two can briefly disagree.
                            tvTitle1.setText(syTradingFlowVms.getCsn());
                            addLog(syTradingFlowVms);
                            mPtrScroll.loadComplete();
                        } else {
                            // A missing payload only stops loading and keeps the current rows.
                            mPtrScroll.loadComplete();
                        }
                    } else if (completed) {
                        mPtrScroll.loadComplete();
                    }
                }
            }
        };
        OpenApi.getSyGetStepLine(params,refresh, mApiResponseBase);
    }
    /**
     * Clears and rebuilds the rows only for a non-empty list, adding one inflated item per step to
     * a new vertical LinearLayout.
     */
    private void addLog(SyStepLineListVm syStepLineListVm){
        if(syStepLineListVm !=null&& syStepLineListVm.getList().size()>0){
            llBasis.removeAllViews();
            LinearLayout ll=new LinearLayout(getActivity());
            ll.setOrientation(LinearLayout.VERTICAL);
            // Passes the previous row's colour to the current row's top connector. Example: a step
            // with sta 2 sets tag 2, so the next row's top line becomes daishou2 and the tag
            // resets to 0.
            int tag=0;
            for(int i=0;i< syStepLineListVm.getList().size();i++){
                View logItem = LayoutInflater.from(getActivity()).inflate(R.layout.xb_shenpi_dispose_item, null);
                View im_xia_line = logItem.findViewById(R.id.im_xia_line);
                View im_tou_line = logItem.findViewById(R.id.im_tou_line);
                View im_shang_line = logItem.findViewById(R.id.im_shang_line);
                ImageView imageView=(ImageView)logItem.findViewById(R.id.im_icon) ;
                LinearLayout lc=(LinearLayout)logItem.findViewById(R.id.ll_liucheng_content) ;
                TextView status=(TextView)logItem.findViewById(R.id.tv_status);
                TextView chuliren=(TextView)logItem.findViewById(R.id.tv_chuliren);
                TextView shijian=(TextView)logItem.findViewById(R.id.tv_shijian);
                TextView idea=(TextView)logItem.findViewById(R.id.tv_idea);
                TextView tvChuLi=(TextView)logItem.findViewById(R.id.tvChuLi);
                SyStepLineVm syStepLineVm= syStepLineListVm.getList().get(i);
                if(i==0){
                    // INVISIBLE rather than GONE keeps the first row's top space, so its icon
                    // lines up with the rows below.
                    im_tou_line.setVisibility(View.INVISIBLE);
                }else{
                    im_tou_line.setVisibility(View.VISIBLE);
                }
                if(tag==1){
                    im_tou_line.setBackgroundColor(getResources().getColor(R.color.daishou1));
                    tag=0;
                }else if(tag==2){
                    im_tou_line.setBackgroundColor(getResources().getColor(R.color.daishou2));
                    tag=0;
                }
                status.setText(syStepLineVm.getSna());
                // When isNr() is true, the step is shown in grey with the inactive icon, without a
                // lower line or details, and the tag stays 0.
                if(syStepLineVm.isNr()){
                    status.setTextColor(Color.parseColor("#333333"));
                    UiHelper.setImage(R.drawable.ic_liucheng_false, imageView,null);
                    im_xia_line.setVisibility(View.GONE);
                    lc.setVisibility(View.GONE);
                }else{
                    // A sta of 2 gives red text and icon, daishou2 lines and tag 2. A sta of 0 or
                    // 1 gives daishou1 lines and tag 1. A sta of 3 hides the details and both
                    // lines. Any other value keeps the layout defaults.
                    if(syStepLineVm.getSta()==2){
                        status.setTextColor(Color.parseColor("#FB8A8A"));
                        UiHelper.setImage(R.drawable.ic_liucheng_red, imageView,null);
                        chuliren.setText("操作人："+ syStepLineVm.getUna());
                        shijian.setText(syStepLineVm.getUt());
                        im_shang_line.setBackgroundColor(getResources().getColor(R.color.daishou2));
                        im_xia_line.setBackgroundColor(getResources().getColor(R.color.daishou2));
                        tag=2;
                    }else if(syStepLineVm.getSta()==1||syStepLineVm.getSta()==0){
                        chuliren.setText("操作人："+ syStepLineVm.getUna());
                        shijian.setText(syStepLineVm.getUt());
                        im_shang_line.setBackgroundColor(getResources().getColor(R.color.daishou1));
                        im_xia_line.setBackgroundColor(getResources().getColor(R.color.daishou1));
                        tag=1;
                    }else if(syStepLineVm.getSta()==3){
                        lc.setVisibility(View.GONE);
                        im_shang_line.setVisibility(View.GONE);
                        im_xia_line.setVisibility(View.GONE);
                    }
                }
                // The opinion line appears only when getIss() is true and getRe() is neither null
                // nor empty. Example: getIss() true with an empty getRe() sets the text, then
                // hides it along with the lower line.
                if(syStepLineVm.getIss()){
                    idea.setText("审批意见："+syStepLineVm.getRe());
                    if(syStepLineVm.getRe()==null||"".equals(syStepLineVm.getRe())){
                        idea.setVisibility(View.GONE);
                        im_xia_line.setVisibility(View.GONE);
                    }
                }else{
                    idea.setVisibility(View.GONE);
                    im_xia_line.setVisibility(View.GONE);
                }
                // The last step has no following step, so both of its connectors are removed.
                if (((syStepLineListVm.getList().size() - 1) == i)) {
                    im_shang_line.setVisibility(View.GONE);
                    im_xia_line.setVisibility(View.GONE);
                }
                // Steps here are read-only, so the action button is hidden on every row.
                tvChuLi.setVisibility(View.GONE);
                ll.addView(logItem);
            }
            llBasis.addView(ll,LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // Called after addView, which is what gives ll the LinearLayout.LayoutParams that
            // setMargin casts to.
            setMargin(ll);
        }
    }
    private void setMargin(View view) {
        // Puts 15 dp above and below the step block.
        setMargin(view, 0, LocalDisplay.dp2px(15), 0, LocalDisplay.dp2px(15));
    }

    private void setMargin(View view, int left, int top, int right, int bottom) {
        // Works only while the view's parent is a LinearLayout. The margins are written into the
        // existing params object.
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) view.getLayoutParams();
        lp.setMargins(left, top, right, bottom);
    }


    private BroadcastReceiver mReceiver;
    /**
     * Both broadcast actions lead to the same full reload. The receiver is created here and kept
     * in mReceiver so unregistBroadcast can remove it.
     */
    private void registBroadcast() {

        mReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String act = intent.getAction();
                if (BrokerBroadcast.ACTION_RELATEDME_REMIND.equals(act)) {
                    mPtrScroll.loadInitialPage(true);
                } else if (BrokerBroadcast.ACTION_LOGIN.equals(act)) {
                    mPtrScroll.loadInitialPage(true);
                }
            }
        };

        BrokerBroadcast.registBroadcastReceiver(new String[]{
                BrokerBroadcast.ACTION_RELATEDME_REMIND,
                BrokerBroadcast.ACTION_LOGIN
        }, mReceiver);
    }

    private void unregistBroadcast() {
        if (mReceiver != null) {
            BrokerBroadcast.unregistBroadcastReceiver(mReceiver);
        }
    }

}
