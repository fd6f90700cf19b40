/*
 * Shows a vertical timeline of flow rows for the order whose id is held in
 * XbDingDanDetailsActivity.Id, inside a pull-to-refresh scroll container. getContentView wraps the
 * layout in a PtrScrollContent whose page callback calls getPageData, onStart starts a load, and
 * each successful response goes to addLog, which rebuilds the rows inside llBasis. A row whose
 * action button is shown opens a dialog through setChuLi; that dialog submits a request and
 * reloads the list on success. A broadcast receiver is registered in onCreate and removed in
 * onDestroy, and it reloads the list on two actions. mApiResponseBase is shared: each new list
 * request cancels the one before it, and onDestroy cancels the last one.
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
import android.widget.EditText;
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
import com.dalbevex.api.bean.SyTradingFlowListVm;
import com.dalbevex.api.bean.SyTradingFlowVm;
import com.dalbevex.ui.dialog.SyMessageDialog;
import com.dalbevex.xfbroker.BrokerApplication;
import com.dalbevex.xfbroker.R;
import com.dalbevex.xfbroker.api.ApiResponseBase;
import com.dalbevex.xfbroker.broadcast.BrokerBroadcast;
import com.dalbevex.xfbroker.ui.UiHelper;
import com.dalbevex.xfbroker.ui.fragment.BaseTitlebarFragment;
import com.dalbevex.xfbroker.ui.view.PtrScrollContent;
import com.dalbevex.xfbroker.xbui.activity.XbDingDanDetailsActivity;

public class XbJYDingDanLiuChengFragment extends BaseTitlebarFragment {

    private LinearLayout llBasis;
    private RelativeLayout rl1;
    private LinearLayout llTitle;
    private TextView tvTitle;
    private View view;
    private View view1;
    private View basis;
    private PopupWindow mPopupWindow;
    /**
     * Holds the callback of the latest list request, so a newer request or onDestroy can cancel
     * it.
     */
    private ApiResponseBase mApiResponseBase;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and paired with unregistBroadcast in onDestroy, so the receiver lives as
        // long as the fragment.
        registBroadcast();
    }

    @Override
    public void onDestroy() {
        // Cancels the pending list request before the fragment goes away.
        if (mApiResponseBase != null)
            mApiResponseBase.cancel();
        unregistBroadcast();
        super.onDestroy();
    }

    private PtrScrollContent mPtrScroll;

    @Override
    protected View getContentView() {
        // Inflated without a parent because PtrScrollContent wraps it; child views are later found
        // through the wrapper's view.
        basis = LayoutInflater.from(getActivity()).inflate(R.layout.xb_shenpi_chuli, null);
        // Every page request from the pull-to-refresh container is sent to getPageData.
        mPtrScroll = new PtrScrollContent(getActivity(), basis) {
            @Override
            protected void getPage(int pageIndex, boolean refresh) {
                getPageData(pageIndex, refresh);
            }
        };
        ScrollView mScrollView = mPtrScroll.getmScrollView();
        mScrollView.setBackgroundColor(Color.parseColor("#ffffff"));
        // Kept in a field because initView looks up its children through this view, so
        // getContentView has to run before initView.
        view = mPtrScroll.getView();
        return view;
    }

    @Override
    protected boolean isTitlebarShow() {
        return false;
    }

    @Override
    protected void initView() {
        llBasis = (LinearLayout) view.findViewById(R.id.ll_tuijian_biaoti);
        rl1 = (RelativeLayout) view.findViewById(R.id.rl1);
        // The shared layout's header pieces that this timeline does not use are hidden here and on
        // the next lines.
        rl1.setVisibility(View.GONE);
        tvTitle = (TextView) view.findViewById(R.id.tvTitle);
        tvTitle.setText("当前审批环节:");
        llTitle = (LinearLayout) view.findViewById(R.id.ll_title);
        llTitle.setVisibility(View.GONE);
        view1 = (View) view.findViewById(R.id.view1);
        view1.setVisibility(View.GONE);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, so the list is reloaded each time the fragment becomes visible
        // again. The result of the login-and-network check is passed as the first flag.
        mPtrScroll.loadInitialPage(BrokerApplication.checkLoginAndNetwork(false), false);
    }

    /**
     * A single request keyed by the order id returns the whole list. Any request still pending is
     * cancelled first, so only the newest response updates the rows.
     */
    protected void getPageData(int pageIndex, final boolean refresh) {
        ApiInputParams params = new ApiInputParams();
        params.put("Id", XbDingDanDetailsActivity.Id);
        if (mApiResponseBase != null)
            mApiResponseBase.cancel();
        mApiResponseBase = new ApiResponseBase() {
            @Override
            public void onResponse(boolean completed, ApiBaseReturn ret) {
                // If completed is false, nothing is done and loadComplete is not called. A null
                // return or a status other than 1 ends loading and leaves the current rows as they
                // are.
                if (completed) {
                    if (ret != null && ret.getStatusCode() == 1) {
                        SyTradingFlowListVm syTradingFlowVms = ret.fromExtend(SyTradingFlowListVm.class);
                        if (syTradingFlowVms !=null) {
                            // Rows are rebuilt before loading is marked complete.
                            addLog(syTradingFlowVms);
                            mPtrScroll.loadComplete();
                        } else {
                            // An empty extend payload ends the loading state and keeps what is
                            // shown.
                            mPtrScroll.loadComplete();
                        }
                    } else if (completed) {
                        mPtrScroll.loadComplete();
                    }
                }
            }
        };
        OpenApi.getTradingFlowList(params, refresh, mApiResponseBase);
    }

    /**
     * Rebuilds the timeline from scratch. It does nothing for a null or empty list, so old rows
     * stay. Otherwise it clears llBasis and adds one inflated item per entry to a new vertical
     * LinearLayout.
     */
    private void addLog(SyTradingFlowListVm syTradingFlowVm) {
        if (syTradingFlowVm != null && syTradingFlowVm.getList().size() > 0) {
            llBasis.removeAllViews();
            LinearLayout ll = new LinearLayout(getActivity());
            ll.setOrientation(LinearLayout.VERTICAL);
            // Carries the previous row's state so it can colour the current row's top connector: 1
            // gives daishou1, 2 gives daishou2, and the tag is then reset. Example: rows with sta
            // 2, sta 1, then a row with isIsr false. Row 0 sets tag 2. Row 1's top line turns
            // daishou2 and sets tag 1. Row 2's top line turns daishou1 and leaves the tag at 0.
            int tag = 0;
            for (int i = 0; i < syTradingFlowVm.getList().size(); i++) {
                View logItem = LayoutInflater.from(getActivity()).inflate(R.layout.xb_shenpi_dispose_item, null);
                View im_xia_line = logItem.findViewById(R.id.im_xia_line);
                View im_tou_line = logItem.findViewById(R.id.im_tou_line);
                View im_shang_line = logItem.findViewById(R.id.im_shang_line);
                ImageView imageView = (ImageView) logItem.findViewById(R.id.im_icon);
                LinearLayout lc = (LinearLayout) logItem.findViewById(R.id.ll_liucheng_content);
                TextView status = (TextView) logItem.findViewById(R.id.tv_status);
                TextView chuliren = (TextView) logItem.findViewById(R.id.tv_chuliren);
                TextView shijian = (TextView) logItem.findViewById(R.id.tv_shijian);
                TextView idea = (TextView) logItem.findViewById(R.id.tv_idea);
                TextView tvChuLi = (TextView) logItem.findViewById(R.id.tvChuLi);
                // Final copies are needed because the click listener captures them for setChuLi.
                final SyTradingFlowVm syTradingFlowVm1 = syTradingFlowVm.getList().get(i);
                final int ft = syTradingFlowVm1.getFt();
                final String fna = syTradingFlowVm1.getFna();
                tvChuLi.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        setChuLi(ft, fna);
                    }
                });
                // The first row has no predecessor. INVISIBLE hides its top connector but keeps
                // its space, so icons stay aligned.
                if (i == 0) {
                    im_tou_line.setVisibility(View.INVISIBLE);
                } else {
                    im_tou_line.setVisibility(View.VISIBLE);
                }
                if (tag == 1) {
                    im_tou_line.setBackgroundColor(getResources().getColor(R.color.daishou1));
                    tag = 0;
                } else if (tag == 2) {
                    im_tou_line.setBackgroundColor(getResources().getColor(R.color.daishou2));
                    tag = 0;
                }

                status.setText(syTradingFlowVm1.getFna());
                // Rows with isIsr true show the operator and time and hide the idea text. Other
                // rows hide the content block and use grey text with the inactive icon. Only sta 1
                // or 2 sets a tag for the next row.
                if (syTradingFlowVm1.isIsr()) {
                    chuliren.setText("操作人：" + syTradingFlowVm1.getUna());
                    shijian.setText(syTradingFlowVm1.getUt());
                    idea.setVisibility(View.GONE);
                    if (syTradingFlowVm1.getSta() == 1) {
                        im_shang_line.setBackgroundColor(getResources().getColor(R.color.daishou1));
                        tag = 1;
                    } else if (syTradingFlowVm1.getSta() == 2) {
                        im_shang_line.setBackgroundColor(getResources().getColor(R.color.daishou2));
                        UiHelper.setImage(R.drawable.ic_liucheng_red, imageView, null);
                        tag = 2;
                    }
                } else {
                    lc.setVisibility(View.GONE);
                    status.setTextColor(Color.parseColor("#333333"));
                    UiHelper.setImage(R.drawable.ic_liucheng_false, imageView, null);
                }
                // The action button is offered only on rows where isIsa() is false.
                if (syTradingFlowVm1.isIsa()) {
                    tvChuLi.setVisibility(View.GONE);
                } else {
                    tvChuLi.setVisibility(View.VISIBLE);
                }
                // The last row has nothing below it, so its lower connector is removed.
                if (((syTradingFlowVm.getList().size() - 1) == i)) {
                    im_shang_line.setVisibility(View.GONE);
                }
                // The lower line is hidden on every row of this timeline.
                im_xia_line.setVisibility(View.GONE);
                ll.addView(logItem);
            }
            llBasis.addView(ll, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // Margins are set only after addView, because that call gives ll its
            // LinearLayout.LayoutParams. Before it, the cast in setMargin would have nothing to
            // work on.
            setMargin(ll);
        }
    }

    /**
     * Shows a dialog with a single text field; the shared panel's other parts are hidden.
     * Confirming turns the same dialog into a progress state, then sends Id, the row's Ft value
     * and the typed text. The result is shown in that same dialog, and a success reloads the list.
     */
    private void setChuLi(final int ft, final String fna) {
        View v = getActivity().getLayoutInflater().inflate(R.layout.panel_change_daikanchuli, null);
        // Converts 10 dp to pixels for the panel's padding on all four sides.
        int px = (int)LocalDisplay.dp2px(10);
        v.setPadding(px, px, px, px);
        View v1 = v.findViewById(R.id.dkcl_v_1);
        View v2 = v.findViewById(R.id.dkcl_v_2);
        final LinearLayout dkcl_ll_1 = (LinearLayout) v.findViewById(R.id.dkcl_ll_1);
        final LinearLayout dkcl_ll_2 = (LinearLayout) v.findViewById(R.id.dkcl_ll_2);
        v1.setVisibility(View.GONE);
        v2.setVisibility(View.GONE);
        dkcl_ll_1.setVisibility(View.GONE);
        dkcl_ll_2.setVisibility(View.GONE);
        final EditText edtPasswordConf = (EditText) v.findViewById(R.id.dkcl_ed);

        // The listener below refers to dlg itself, so one dialog instance shows the input, the
        // progress state and the result in turn.
        final SyMessageDialog dlg = new SyMessageDialog(getActivity(), 0);
        dlg.setWidthRatio(0.85f);
        dlg.setTitleText("处理" + fna)
                .setCustomView(v)
                .setColseable(false)
                .setPositiveButton("确定", new SyMessageDialog.OnClickListener() {
                    @Override
                    public void onClick(SyMessageDialog dialog) {
                        // Removing the custom view and both buttons leaves nothing to press while
                        // the request runs, so it cannot be submitted a second time.
                        dlg.setTitleText("正在提交处理")
                                .setCustomView(null)
                                .setPositiveButton(0, null)
                                .setNegativeButton(0, null)
                                .changeAlertType(6)
                                .show();
                        ApiInputParams params = new ApiInputParams();
                        params.put("Id", XbDingDanDetailsActivity.Id);
                        params.put("Ft", ft);
                        // Re is sent as the field's text, which is an empty string if nothing was
                        // typed.
                        params.put("Re", edtPasswordConf.getText().toString());
                        OpenApi.SyTradingDispose(params, new ApiResponseBase(false) {
                            @Override
                            public void onResponse(boolean completed, ApiBaseReturn ret) {
                                // Starts from the failure state (type 4), which stays if ret is
                                // null. Status 1 switches to type 3 and reloads the list. Any
                                // other status keeps type 4 but uses the server's title and
                                // content when they are not null.
                                int dt = 4;
                                String title = "操作失败";
                                String msg = null;
                                if (ret != null) {
                                    if (ret.getStatusCode() == 1) {
                                        dt = 3;
                                        title = "操作成功";
                                        // Reloads so the new state of the flow rows shows up
                                        // behind the dialog.
                                        mPtrScroll.loadInitialPage(true);
                                    } else {
                                        if (ret.getTitle() != null)
                                            title = ret.getTitle();
                                        if (ret.getContent() != null)
                                            msg = ret.getContent();
                                    }
                                }
                                dlg.setTitleText(title)
                                        .setMessageText(msg)
                                        .setPositiveButton("确定", null)
                                        .setNegativeButton(0, null)
                                        .changeAlertType(dt)
                                        .show();
                            }
                        });
                    }
                }).setNegativeButton("取消", null);
        // Shows the input state first; the confirm handler above replaces it.
        dlg.show();
    }

    /**
     * Puts 20 dp above and 15 dp below the timeline block.
     */
    private void setMargin(View view) {
        setMargin(view, 0, LocalDisplay.dp2px(20), 0, LocalDisplay.dp2px(15));
    }

    private void setMargin(View view, int left, int top, int right, int bottom) {
        // The cast needs the view's parent to be a LinearLayout, which llBasis is at the one call
        // site. setMargins changes the existing params object in place.
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) view.getLayoutParams();
        lp.setMargins(left, top, right, bottom);
    }


    private BroadcastReceiver mReceiver;

    private void registBroadcast() {

        // Both actions trigger the same full reload of the list.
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
        // The null check covers the case where registBroadcast never ran, because mReceiver is
        // only assigned there.
        if (mReceiver != null) {
            BrokerBroadcast.unregistBroadcastReceiver(mReceiver);
        }
    }

}
