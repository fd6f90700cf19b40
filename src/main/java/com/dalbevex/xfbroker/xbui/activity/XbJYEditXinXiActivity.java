/*
 * Shows and edits one trading order on a single scrolling screen. getData fetches the order into
 * customerList, using the view endpoint or the add endpoint depending on the num extra. setView
 * then rebuilds every section view from that model and adds a tappable index that scrolls to each
 * section, using heights measured after layout. Edits made on other screens come back as
 * broadcasts: registBroadcast's receiver merges buyers, payments, participants and trading fields
 * into customerList, and redraws for all but the trading-field update. The save button posts the
 * participant list, then broadcasts a save whose type depends on the order's stage (ctp), with the
 * order Id shared through the static XbDingDanDetailsActivity.Id that show sets.
 */
package com.dalbevex.xfbroker.xbui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.dalbevex.api.ApiBaseReturn;
import com.dalbevex.api.ApiInputParams;
import com.dalbevex.api.OpenApi;
import com.dalbevex.api.bean.SyEditTradingVm;
import com.dalbevex.api.bean.SyJoinsVm;
import com.dalbevex.api.bean.SyPaymentDetailVm;
import com.dalbevex.api.bean.SyPtolVm;
import com.dalbevex.api.bean.SyTradingBuyerVm;
import com.dalbevex.api.bean.SyViewNewHouseDemandInfo;
import com.dalbevex.xfbroker.BrokerApplication;
import com.dalbevex.xfbroker.R;
import com.dalbevex.xfbroker.api.ApiResponseBase;
import com.dalbevex.xfbroker.broadcast.BrokerBroadcast;
import com.dalbevex.xfbroker.ui.UiHelper;
import com.dalbevex.xfbroker.ui.activity.BaseBackActivity;
import com.dalbevex.xfbroker.ui.view.PtrScrollContent;
import com.dalbevex.xfbroker.xbui.view.XbJYEditAnJieView;
import com.dalbevex.xfbroker.xbui.view.XbJYEditCanYuView;
import com.dalbevex.xfbroker.xbui.view.XbJYEditChaiFenView;
import com.dalbevex.xfbroker.xbui.view.XbJYEditDaiShouView;
import com.dalbevex.xfbroker.xbui.view.XbJYEditHeTongView;
import com.dalbevex.xfbroker.xbui.view.XbJYEditKaiPiaoView;
import com.dalbevex.xfbroker.xbui.view.XbJYEditXiTongView;
import com.dalbevex.xfbroker.xbui.view.XbJYEditYiXiangJinView;

import java.util.ArrayList;
import java.util.List;

/**
 * 交易订单编辑-交易信息
 */
public class XbJYEditXinXiActivity extends BaseBackActivity {

    /**
     * Holds the eight index labels that initLetterIndex builds; it is cleared and refilled on
     * every setView.
     */
    private LinearLayout mLlIndexHolder;
    private LinearLayout content, llxinxi, dingdan;
    private ScrollView mScrollView;
    private View view, basis;
    private LinearLayout llBasis;
    /**
     * 保存广播的类型
     */
    public static int RENCHOU = 1;
    public static int DINGGOU = 2;
    public static int QIANYUE = 3;
    public static int KAIPIAO = 4;
    public static int ANJIE = 5;
    /**
     * Sent on save for stage 4 when the Ns section is null or its getPmed() is 0; in every other
     * stage-4 case KAIPIAO is sent instead.
     */
    public static int KAIPIAOANDANJIE = 100;
    /**
     * 新增订单或编辑进来的标识
     */
    public static int XinZhengOrBianJi = 1;

    private TextView jydd_save;
    /**
     * 是否刷新页面
     */
    private boolean isShuaXin = true;
    /**
     * 是否可以访问
     */
    private boolean isFangWen = true;
    /**
     * Pixel heights of the first seven section views, recorded by the post callbacks in setView
     * and summed by the index to find scroll targets. chaiFen holds the height of the
     * XbJYEditAnJieView section, not of XbJYEditChaiFenView. Each one stays 0 until its view has
     * been laid out.
     */
    private int xiTong, yiXiangJin, heTong, daiShou, yeJi, chaiFen, canYu;

    private SyViewNewHouseDemandInfo mNewHouseDemand;
    /**
     * Current order model. It is null until the first successful response, then serves as the
     * single source the section views are rebuilt from and the object that broadcasts edit in
     * place.
     */
    private SyEditTradingVm customerList;
    /**
     * Callback of the latest request; getData and SaveDate both overwrite it.
     */
    private ApiResponseBase mLastCb;
    private PtrScrollContent mPtrScroll;
    private BroadcastReceiver mReceiver;
    /**
     * Holds only the instance built in setView; the instance created in onCreate for broadcast
     * registration is RenChouView.
     */
    private XbJYEditYiXiangJinView yiXiangJinView;
    private XbJYEditYiXiangJinView RenChouView;
    private XbJYEditHeTongView DingGouView;
    private XbJYEditDaiShouView HeTongView;
    private XbJYEditKaiPiaoView KaiPiaoView;
    private XbJYEditAnJieView AnJieView;

    /**
     * Opens the screen without num or TYPE extras and leaves the static Id as it is, so the order
     * loaded is whichever Id XbDingDanDetailsActivity.Id already holds. getData then reads the
     * missing num as 2 and calls the add endpoint with TYPE 1.
     */
    public static void show(Context context) {
        XinZhengOrBianJi = 1;
        Intent intent = new Intent(context, XbJYEditXinXiActivity.class);
        context.startActivity(intent);
    }

    /**
     * Stores Id in the static field that getData and SaveDate read, before starting the activity,
     * so the order loaded is the one passed here. num 1 gives the edit title and the view
     * endpoint; num 2 gives the add title and the add endpoint with this TYPE.
     */
    public static void show(Context context, String Id, int num, int TYPE) {
        XbDingDanDetailsActivity.Id = Id;
        XinZhengOrBianJi = num;
        Intent intent = new Intent(context, XbJYEditXinXiActivity.class);
        intent.putExtra("num", num);
        intent.putExtra("TYPE", TYPE);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered in onCreate and removed only in onDestroy, so edit broadcasts from other
        // screens still reach this activity while it is stopped behind them.
        registBroadcast();
        // Each section view is created here only to register its broadcast receiver, and kept so
        // that onDestroy unregisters it. These instances are never added to the layout.
        RenChouView = new XbJYEditYiXiangJinView(XbJYEditXinXiActivity.this);
        RenChouView.registBroadcast();
        DingGouView = new XbJYEditHeTongView(XbJYEditXinXiActivity.this);
        DingGouView.registBroadcast();
        HeTongView = new XbJYEditDaiShouView(XbJYEditXinXiActivity.this);
        HeTongView.registBroadcast();
        KaiPiaoView = new XbJYEditKaiPiaoView(XbJYEditXinXiActivity.this);
        KaiPiaoView.registBroadcast();
        AnJieView = new XbJYEditAnJieView(XbJYEditXinXiActivity.this);
        AnJieView.registBroadcast();
    }

    @Override
    public void onDestroy() {
        // This screen's receiver is removed first, then each section receiver registered in
        // onCreate, all before super.onDestroy.
        unregistBroadcast();
        RenChouView.unregistBroadcast();
        DingGouView.unregistBroadcast();
        HeTongView.unregistBroadcast();
        KaiPiaoView.unregistBroadcast();
        AnJieView.unregistBroadcast();
        super.onDestroy();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, but getPage fetches only while isShuaXin is true. After the first
        // bind, later starts and pull-to-refresh therefore do not reload. The first argument comes
        // from the login and network check.
        mPtrScroll.loadInitialPage(BrokerApplication.checkLoginAndNetwork(false), false);
    }

    @Override
    protected View getContentView() {
        LayoutInflater inflater = LayoutInflater.from(this);
        // Root layout. The pull-to-refresh wrapper around content is placed inside its ll_xinxi
        // container further down.
        dingdan = (LinearLayout) inflater.inflate(R.layout.xb_jyedit_dingdan_xinxi, null);
        llxinxi = (LinearLayout) dingdan.findViewById(R.id.ll_xinxi);
        mLlIndexHolder = (LinearLayout) dingdan.findViewById(R.id.ll_index_holder);
        // content is inflated detached and becomes visible only once PtrScrollContent wraps it
        // below; setView fills it with the sections.
        content = (LinearLayout) inflater.inflate(R.layout.xb_linearlayout_moban, null);
        jydd_save = (TextView) dingdan.findViewById(R.id.jydd_save);
        jydd_save.setOnClickListener(new View.OnClickListener() {
            // The current order is saved first, then the stage (ctp) picks which broadcast type
            // the section views receive. A tap before the first response has no model to save and
            // does nothing.
            @Override
            public void onClick(View v) {
                if (customerList == null) {
                    return;
                }
                // SaveDate is asynchronous, so the broadcast below is sent at once without waiting
                // for its response.
                SaveDate(customerList);
                // ctp 1 to 5 map to RENCHOU, DINGGOU, QIANYUE, KAIPIAO (or KAIPIAOANDANJIE) and
                // ANJIE; any other stage sends no broadcast.
                switch (customerList.getCtp()) {
                    case 1:
                        BrokerBroadcast.broadcastDingGouSave(RENCHOU, customerList);
                        break;
                    case 2:
                        BrokerBroadcast.broadcastDingGouSave(DINGGOU, customerList);
                        break;
                    case 3:
                        BrokerBroadcast.broadcastDingGouSave(QIANYUE, customerList);
                        break;
                    case 4:
                        // The null check on Ns comes first, so getPmed() is never called on a
                        // missing section.
                        if (customerList.getNs() == null || customerList.getNs().getPmed() == 0) {
                            BrokerBroadcast.broadcastDingGouSave(KAIPIAOANDANJIE, customerList);
                        } else {
                            BrokerBroadcast.broadcastDingGouSave(KAIPIAO, customerList);
                        }
                        break;
                    case 5:
                        BrokerBroadcast.broadcastDingGouSave(ANJIE, customerList);
                        break;
                    default:
                        break;
                }
            }
        });
        // mPtrScroll is assigned only here and is used by onStart, so onStart depends on this
        // method having already run.
        mPtrScroll = new PtrScrollContent(this, content) {
            @Override
            protected void getPage(int pageIndex, boolean refresh) {
                // Once setView has run, isShuaXin is false and this skips the request entirely,
                // keeping the edited in-memory model from being replaced.
                if (isShuaXin) {
                    getData(pageIndex, refresh);
                }
            }
        };
        mScrollView = mPtrScroll.getmScrollView();
        mScrollView.setBackgroundColor(Color.parseColor("#ffffff"));
        // The scroll wrapper, not content itself, is what goes into the layout.
        llxinxi.addView(mPtrScroll.getView());
        return dingdan;
    }

    @Override
    protected void initView() {
        // A missing extra defaults to 1 here and gives the edit title, while getData defaults the
        // same extra to 2.
        int num = getIntent().getIntExtra("num", 1);
        if (num == 1) {
            setTitle("编辑交易订单");
        } else {
            setTitle("新增交易订单");
        }
    }

    /**
     * Rebuilds the eight sections from vm in a fixed order. That order must match the index
     * positions in initLetterIndex, because position i scrolls to the sum of the heights of the
     * sections before it. It runs for the first response and again after most broadcast edits.
     */
    private void setView(final SyEditTradingVm vm) {
        // Clearing first keeps a rebuild from stacking a second copy of every section.
        content.removeAllViews();
        XbJYEditXiTongView xiTongView = new XbJYEditXiTongView(this);
        xiTongView.bindSaleDemand(vm.getSys());
        final View xitongview = xiTongView.getView();
        content.addView(xitongview);
        // post defers the read until after layout; reading getHeight right away would return 0.
        xitongview.post(new Runnable() {
            @Override
            public void run() {
                xiTong = xitongview.getHeight();
            }
        });
        yiXiangJinView = new XbJYEditYiXiangJinView(this);
        yiXiangJinView.bindSaleDemand(vm.getRc(), vm.getCtp(), vm.getPid());
        final View yixiangjinview = yiXiangJinView.getView();
        content.addView(yixiangjinview);
        yixiangjinview.post(new Runnable() {
            @Override
            public void run() {
                yiXiangJin = yixiangjinview.getHeight();
            }
        });
        XbJYEditHeTongView heTongView = new XbJYEditHeTongView(this);
        heTongView.bindSaleDemand(vm.getDg(), vm.getCtp(), vm.getPid());
        final View hetongview = heTongView.getView();
        content.addView(hetongview);
        hetongview.post(new Runnable() {
            @Override
            public void run() {
                heTong = hetongview.getHeight();
            }
        });
        XbJYEditDaiShouView daiShouView = new XbJYEditDaiShouView(this);
        daiShouView.bindSaleDemand(vm.getNs(), vm.getCtp(), vm.getPid());
        final View daishouview = daiShouView.getView();
        content.addView(daishouview);
        daishouview.post(new Runnable() {
            @Override
            public void run() {
                daiShou = daishouview.getHeight();
            }
        });
        XbJYEditKaiPiaoView yeJiView = new XbJYEditKaiPiaoView(this);
        yeJiView.bindSaleDemand(vm.getTicket(), vm.getCtp());
        final View yejiview = yeJiView.getView();
        content.addView(yejiview);
        yejiview.post(new Runnable() {
            @Override
            public void run() {
                yeJi = yejiview.getHeight();
            }
        });
        XbJYEditAnJieView shouHouView = new XbJYEditAnJieView(this);
        // Unlike the other sections, this one is bound with the whole model rather than one part
        // of it.
        shouHouView.bindSaleDemand(vm, vm.getCtp());
        final View shouhouview = shouHouView.getView();
        content.addView(shouhouview);
        shouhouview.post(new Runnable() {
            @Override
            public void run() {
                // Stored in chaiFen even though this is the AnJie section; initLetterIndex uses
                // that name for the sixth and seventh offsets.
                chaiFen = shouhouview.getHeight();
            }
        });
        XbJYEditCanYuView canYuView = new XbJYEditCanYuView(this);
        canYuView.bindSaleDemand(vm.getJoins());
        final View caoyuview = canYuView.getView();
        content.addView(caoyuview);
        caoyuview.post(new Runnable() {
            @Override
            public void run() {
                canYu = caoyuview.getHeight();
            }
        });
        // The last section is not measured because no index target lies below it.
        XbJYEditChaiFenView chaiFenView = new XbJYEditChaiFenView(this);
        chaiFenView.bindSaleDemand(vm.getDist());
        final View chaifenview = chaiFenView.getView();
        content.addView(chaifenview);
        // The index is rebuilt on each setView, and its labels read the height fields only when
        // tapped, after the posts have had a chance to run.
        initLetterIndex();
        // From here on getPage does nothing, so a later load cannot overwrite customerList or the
        // edits merged into it.
        isShuaXin = false;
    }

    /**
     * Builds eight labels whose tags 0 to 7 select the section to scroll to; all of them share one
     * click listener.
     */
    private void initLetterIndex() {
        View.OnClickListener click = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Object tag = v.getTag();
                // Only TextViews carrying an Integer tag react; any other view wired to this
                // listener is ignored.
                if (null != tag && tag instanceof Integer) {
                    if (v instanceof TextView) {
                        final int pos = (Integer) tag;
                        switch (pos) {
                            case 0:
                                // Position 0 jumps to the very top instead of using a measured
                                // offset.
                                mScrollView.fullScroll(ScrollView.FOCUS_UP);
                                break;
                            case 1:
                                // Each later case adds one more measured height. For example, with
                                // xiTong 300 and yiXiangJin 450, position 2 scrolls to y 750, the
                                // top of the third section.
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
                                mScrollView.smoothScrollTo(0, xiTong + yiXiangJin + heTong + daiShou + yeJi + chaiFen);
                                break;
                            case 7:
                                // The sum of all seven measured heights, which is the top of the
                                // final XbJYEditChaiFenView section.
                                mScrollView.smoothScrollTo(0, xiTong + yiXiangJin + heTong + daiShou + yeJi + canYu + chaiFen);
                                break;
                            default:
                                break;
                        }
                    }
                }
            }
        };
        // Eight labels, one for each child of content, in the same order setView adds them.
        final int[] strType = {R.string.xb_jy_xinxi1, R.string.xb_jy_xinxi2, R.string.xb_jy_xinxi3,
                R.string.xb_jy_xinxi4, R.string.xb_jy_xinxi5, R.string.xb_jy_xinxi6, R.string.xb_jy_xinxi7, R.string.xb_jy_xinxi8};
        mLlIndexHolder.removeAllViews();
        for (int i = 0; i < strType.length; i++) {
            TextView tv = new TextView(this);
            tv.setText(strType[i]);
            tv.setTextColor(getResources().getColorStateList(R.color.dialog_bg1));
            tv.setGravity(Gravity.CENTER);
            tv.setPadding(35, 5, 5, 5);
            // The tag is the position that the click switch above reads.
            tv.setTag(i);
            tv.setOnClickListener(click);
            mLlIndexHolder.addView(tv);
        }
    }

    /**
     * 加载交易订单数据，新增时带上TYPE
     */
    protected void getData(int pageIndex, boolean refresh) {
        ApiInputParams params = new ApiInputParams();
        // The Id comes from the static field set by show, not from the intent.
        params.put("Id", XbDingDanDetailsActivity.Id);
        mLastCb = new ApiResponseBase() {
            @Override
            public void onResponse(boolean completed, ApiBaseReturn ret) {
                // Reset before parsing, so a failed call or a status other than 1 leaves no stale
                // model for the save button or the receiver to use.
                customerList = null;
                if (ret != null && ret.getStatusCode() == 1) {
                    customerList = ret.fromExtend(SyEditTradingVm.class);
                }
                if (customerList != null) {
                    setView(customerList);
                } else {
                    if (completed) {
                        // The refresh indicator is ended here only when the request has finished
                        // without a usable model.
                        mPtrScroll.loadComplete();
                        mLastCb = null;
                    }
                }
            }
        };
        mLastCb.setToast(false);
        // A missing num defaults to 2 here and selects the add endpoint; the add request also
        // carries TYPE, which defaults to 1.
        if (getIntent().getIntExtra("num", 2) == 2) {
            params.put("TYPE", getIntent().getIntExtra("TYPE", 1));
            OpenApi.SyAddTradingManage(params, refresh, mLastCb);
        } else {
            OpenApi.SyViewTradingManage(params, refresh, mLastCb);
        }

    }

    /**
     * 订阅购房人、款项、参与人和交易信息的编辑通知
     */
    private void registBroadcast() {
        // The buyer, payment and trading-field branches pick the section to change (Rc, Dg or Ns)
        // by ctp, and stages 4 and 5 leave the sections untouched. Participants are stored on the
        // model itself.
        mReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String act = intent.getAction();
                if (BrokerBroadcast.ACTION_RENCHOU_MFEDIT.equals(act)) {
                    // extra 3 appends a buyer and extra 2 replaces the buyer at num. The fallback
                    // 100 applies when the extra is absent and matches neither branch, though the
                    // view is still rebuilt.
                    int obj = intent.getIntExtra("extra", 100);
                    if (obj == 3) {
                        SyTradingBuyerVm mf = (SyTradingBuyerVm) intent.getSerializableExtra("mf");
                        if (mf != null) {
                            switch (customerList.getCtp()) {
                                case 1:
                                    // A null buyer list is replaced by a new list holding only mf.
                                    if (customerList.getRc().getBuyer() == null) {
                                        List<SyTradingBuyerVm> list = new ArrayList<SyTradingBuyerVm>();
                                        list.add(mf);
                                        customerList.getRc().setBuyer(list);
                                    } else {
                                        customerList.getRc().getBuyer().add(mf);
                                    }
                                    break;
                                case 2:
                                    if (customerList.getDg().getBuyer() == null) {
                                        List<SyTradingBuyerVm> list = new ArrayList<SyTradingBuyerVm>();
                                        list.add(mf);
                                        customerList.getDg().setBuyer(list);
                                    } else {
                                        customerList.getDg().getBuyer().add(mf);
                                    }
                                    break;
                                case 3:
                                    if (customerList.getNs().getBuyer() == null) {
                                        List<SyTradingBuyerVm> list = new ArrayList<SyTradingBuyerVm>();
                                        list.add(mf);
                                        customerList.getNs().setBuyer(list);
                                    } else {
                                        customerList.getNs().getBuyer().add(mf);
                                    }
                                    break;
                                case 4:
                                    break;
                                case 5:
                                    break;
                                default:
                                    break;
                            }
                        }
                    } else if (obj == 2) {
                        SyTradingBuyerVm mf = (SyTradingBuyerVm) intent.getSerializableExtra("mf");
                        // 1000 marks a missing index, and the replacement is skipped in that case.
                        int num = intent.getIntExtra("num", 1000);
                        if (mf != null && num != 1000) {
                            switch (customerList.getCtp()) {
                                case 1:
                                    customerList.getRc().getBuyer().set(num, mf);
                                    break;
                                case 2:
                                    customerList.getDg().getBuyer().set(num, mf);
                                    break;
                                case 3:
                                    customerList.getNs().getBuyer().set(num, mf);
                                    break;
                                default:
                                    break;
                            }
                        }
                    }
                    content.removeAllViews();
                    setView(customerList);
                } else if (BrokerBroadcast.ACTION_KUANXIANG_EDIT.equals(act)) {
                    // extra 1 adds a payment; any other value replaces the payment at num and
                    // recomputes the totals.
                    int obj = intent.getIntExtra("extra", 100);
                    if (obj == 1) {
                        SyPaymentDetailVm mf = (SyPaymentDetailVm) intent.getSerializableExtra("mf");
                        int num = intent.getIntExtra("num", 1000);
                        // Adding requires num to be absent (1000). An add that carries an index
                        // changes nothing, but setView still runs at the end of the branch.
                        if (mf != null && num == 1000) {
                            switch (customerList.getCtp()) {
                                case 1:
                                    // First payment: the totals start from this one amount. szt 0
                                    // amounts go to Ssl and any other szt to Szc, with Stol = Ssl
                                    // - Szc. A single entry of 200 with szt 1 gives Ssl 0, Szc 200
                                    // and Stol -200.
                                    if (customerList.getRc().getPays() == null) {
                                        List<SyPaymentDetailVm> list = new ArrayList<SyPaymentDetailVm>();
                                        list.add(mf);
                                        SyPtolVm Ptol = new SyPtolVm();
                                        if (mf.getSzt() == 0) {
                                            Ptol.setSsl(mf.getAmt());
                                            Ptol.setStol(mf.getAmt());
                                            Ptol.setSzc(00.0);
                                        } else {
                                            Ptol.setSsl(0.0);
                                            double m = 0.0 - mf.getAmt();
                                            Ptol.setStol(m);
                                            Ptol.setSzc(mf.getAmt());
                                        }
                                        customerList.getRc().setPtol(Ptol);
                                        customerList.getRc().setPays(list);
                                    } else {
                                        // Later payments adjust the stored totals instead of
                                        // recomputing them. Starting from Ssl 500 and Szc 200, a
                                        // new szt 0 entry of 100 gives Ssl 600 and Stol 400.
                                        SyPtolVm Ptol = customerList.getRc().getPtol();
                                        if (mf.getSzt() == 0) {
                                            Ptol.setSsl(Ptol.getSsl() + mf.getAmt());
                                            double Szc = Ptol.getSsl() - Ptol.getSzc();
                                            Ptol.setStol(Szc);
                                        } else {
                                            Ptol.setSzc(Ptol.getSzc() + mf.getAmt());
                                            double Szc = Ptol.getSsl() - Ptol.getSzc();
                                            Ptol.setStol(Szc);
                                        }
                                        customerList.getRc().setPtol(Ptol);
                                        customerList.getRc().getPays().add(mf);
                                    }
                                    break;
                                case 2:
                                    if (customerList.getDg().getPays() == null) {
                                        List<SyPaymentDetailVm> list = new ArrayList<SyPaymentDetailVm>();
                                        list.add(mf);
                                        SyPtolVm Ptol = new SyPtolVm();
                                        if (mf.getSzt() == 0) {
                                            Ptol.setSsl(mf.getAmt());
                                            Ptol.setStol(mf.getAmt());
                                            Ptol.setSzc(00.0);
                                        } else {
                                            Ptol.setSsl(0.0);
                                            double m = 0.0 - mf.getAmt();
                                            Ptol.setStol(m);
                                            Ptol.setSzc(mf.getAmt());
                                        }
                                        customerList.getDg().setPtol(Ptol);
                                        customerList.getDg().setPays(list);
                                    } else {
                                        SyPtolVm Ptol = customerList.getDg().getPtol();
                                        if (mf.getSzt() == 0) {
                                            Ptol.setSsl(Ptol.getSsl() + mf.getAmt());
                                            double Szc = Ptol.getSsl() - Ptol.getSzc();
                                            Ptol.setStol(Szc);
                                        } else {
                                            Ptol.setSzc(Ptol.getSzc() + mf.getAmt());
                                            double Szc = Ptol.getSsl() - Ptol.getSzc();
                                            Ptol.setStol(Szc);
                                        }
                                        customerList.getDg().setPtol(Ptol);
                                        customerList.getDg().getPays().add(mf);
                                    }
                                    break;
                                case 3:
                                    if (customerList.getNs().getPays() == null) {
                                        List<SyPaymentDetailVm> list = new ArrayList<SyPaymentDetailVm>();
                                        list.add(mf);
                                        SyPtolVm Ptol = new SyPtolVm();
                                        if (mf.getSzt() == 0) {
                                            Ptol.setSsl(mf.getAmt());
                                            Ptol.setStol(mf.getAmt());
                                            Ptol.setSzc(00.0);
                                        } else {
                                            Ptol.setSsl(0.0);
                                            double m = 0.0 - mf.getAmt();
                                            Ptol.setStol(m);
                                            Ptol.setSzc(mf.getAmt());
                                        }
                                        customerList.getNs().setPtol(Ptol);
                                        customerList.getNs().setPays(list);
                                    } else {
                                        SyPtolVm Ptol = customerList.getNs().getPtol();
                                        if (mf.getSzt() == 0) {
                                            Ptol.setSsl(Ptol.getSsl() + mf.getAmt());
                                            double Szc = Ptol.getSsl() - Ptol.getSzc();
                                            Ptol.setStol(Szc);
                                        } else {
                                            Ptol.setSzc(Ptol.getSzc() + mf.getAmt());
                                            double Szc = Ptol.getSsl() - Ptol.getSzc();
                                            Ptol.setStol(Szc);
                                        }
                                        customerList.getNs().setPtol(Ptol);
                                        customerList.getNs().getPays().add(mf);
                                    }
                                    break;
                                case 4:
                                    break;
                                case 5:
                                    break;
                                default:
                                    break;
                            }
                        }
                    } else {
                        // Replacement path; num falls back to 1000 when missing.
                        SyPaymentDetailVm mf = (SyPaymentDetailVm) intent.getSerializableExtra("mf");
                        int num = intent.getIntExtra("num", 1000);
                        if (mf != null) {
                            switch (customerList.getCtp()) {
                                case 1:
                                    customerList.getRc().getPays().set(num, mf);
                                    // Totals are rebuilt from the whole list, because the replaced
                                    // entry's old amount is not kept anywhere to subtract.
                                    customerList.getRc().setPtol(getPtolVm(customerList.getRc().getPays()));
                                    break;
                                case 2:
                                    customerList.getDg().getPays().set(num, mf);
                                    customerList.getDg().setPtol(getPtolVm(customerList.getDg().getPays()));
                                    break;
                                case 3:
                                    customerList.getNs().getPays().set(num, mf);
                                    customerList.getNs().setPtol(getPtolVm(customerList.getNs().getPays()));
                                    break;
                                case 4:
                                    break;
                                case 5:
                                    break;
                                default:
                                    break;
                            }
                        }
                    }
                    setView(customerList);
                } else if (BrokerBroadcast.ACTION_CANYUREN_MFEDIT.equals(act)) {
                    int obj = intent.getIntExtra("extra", 100);
                    SyJoinsVm mf = (SyJoinsVm) intent.getSerializableExtra("mf");
                    int num = intent.getIntExtra("num", 1000);
                    // extra 1 appends mf, creating the list if it is null; any other value
                    // replaces the entry at num. This branch does not depend on the stage.
                    if (obj == 1) {
                        if (customerList.getJoins() == null) {
                            List<SyJoinsVm> list = new ArrayList<SyJoinsVm>();
                            list.add(mf);
                            customerList.setJoins(list);
                        } else {
                            customerList.getJoins().add(mf);
                        }
                    } else {
                        customerList.getJoins().set(num, mf);
                    }

                    setView(customerList);
                } else if (BrokerBroadcast.ACTION_PUT_JIAOYI.equals(act)) {
                    intent.getIntExtra("extra", 100);
                    // Only the listed fields are copied into the current stage's section and the
                    // rest of vm is ignored. Unlike the other branches, this one does not call
                    // setView.
                    SyEditTradingVm vm = (SyEditTradingVm) intent.getSerializableExtra("mf");
                    if (vm != null) {
                        switch (customerList.getCtp()) {
                            case 1:
                                customerList.getRc().setRn(vm.getRc().getRn());
                                customerList.getRc().setYyp(vm.getRc().getYyp());
                                customerList.getRc().setRs(vm.getRc().getRs());
                                customerList.getRc().setYm(vm.getRc().getYm());
                                customerList.getRc().setYs(vm.getRc().getYs());
                                customerList.getRc().setRtm(vm.getRc().getRtm());
                                customerList.getRc().setItm(vm.getRc().getItm());
                                customerList.getRc().setUid(vm.getRc().getUid());
                                break;
                            case 2:
                                customerList.getDg().setRn(vm.getDg().getRn());
                                customerList.getDg().setRtm(vm.getDg().getRtm());
                                customerList.getDg().setUid(vm.getDg().getUid());
                                break;
                            // Stage 3 copies into the Ns section, the one its editor saves.
                            case 3:
                                customerList.getNs().setRn(vm.getNs().getRn());
                                customerList.getNs().setRtm(vm.getNs().getRtm());
                                customerList.getNs().setUid(vm.getNs().getUid());
                                break;
                            case 4:
                                break;
                            case 5:
                                break;
                            default:
                                break;
                        }
                    }
                }
            }
        };
        // One receiver handles all four actions; unregistBroadcast removes it in onDestroy.
        BrokerBroadcast.registBroadcastReceiver(new String[]{
                BrokerBroadcast.ACTION_RENCHOU_MFEDIT,
                BrokerBroadcast.ACTION_KUANXIANG_EDIT,
                BrokerBroadcast.ACTION_CANYUREN_MFEDIT,
                BrokerBroadcast.ACTION_PUT_JIAOYI}, mReceiver);
    }

    private void unregistBroadcast() {
        // Guarded so that an unregister before registBroadcast has created the receiver does
        // nothing.
        if (mReceiver != null) {
            BrokerBroadcast.unregistBroadcastReceiver(mReceiver);
        }
    }

    /**
     * Recomputes the totals from the full list: szt 0 amounts sum into Ssl, all others into Szc,
     * and Stol is Ssl - Szc. For amounts 500 (szt 0), 300 (szt 0) and 200 (szt 1) this gives Ssl
     * 800, Szc 200 and Stol 600. An empty list gives all zeros.
     */
    private SyPtolVm getPtolVm(List<SyPaymentDetailVm> Pays) {
        SyPtolVm Ptol = new SyPtolVm();
        Double Ssl = 0.0, Szc = 0.0;
        for (int i = 0; i < Pays.size(); i++) {
            if (Pays.get(i).getSzt() == 0) {
                Ssl = Ssl + Pays.get(i).getAmt();
            } else {
                Szc = Szc + Pays.get(i).getAmt();
            }
        }
        Double Stol = Ssl - Szc;
        Ptol.setStol(Stol);
        Ptol.setSzc(Szc);
        Ptol.setSsl(Ssl);
        return Ptol;
    }

    /**
     * Posts only the order Id and the participant list (joins) as JSON to the persons endpoint.
     * The rest of the order goes out in the save broadcast that the save handler sends after this
     * call.
     */
    private void SaveDate(SyEditTradingVm date) {
        // Cleared for the duration of the request and set back in the callback.
        isFangWen = false;
        Gson gson = new Gson();
        ApiInputParams params = new ApiInputParams();
        params.put("Id", XbDingDanDetailsActivity.Id);
        // Gson serializes the whole joins list; a null list becomes the JSON literal null.
        params.put("join", gson.toJson(date.getJoins()));
        mLastCb = new ApiResponseBase() {
            @Override
            public void onResponse(boolean completed, ApiBaseReturn ret) {
                isFangWen = true;
                // A toast with the response title appears only when the request did not complete.
                if (!completed) {
                    UiHelper.showToast(XbJYEditXinXiActivity.this, ret.getTitle());
                }
            }
        };
        mLastCb.setToast(false);
        OpenApi.SyEditTradingPersons(params, true, mLastCb);
    }

}
