/*
 * Shows one customer's detail screen to a broker and acts on it: basic info with phones and
 * brokers, demand rows, the new house purchase count, follow records, calls and SMS, and
 * processing of xike customers. Loading starts in onCreate through the pull-to-refresh wrapper,
 * whose page requests all go to getData. A successful answer is stored in syViewCustomerVm, and
 * updateDemand then rebuilds the sections inside mRootHolder and asks getPageData for the purchase
 * count. For xike customers (My == 2), the title bar follow button stores a result type, waits for
 * a follow broadcast, and then submits with postXiKe. Request callbacks share mApiResponseBase,
 * and mPopupWindow holds whichever popup was shown last.
 */
package com.dalbevex.xfbroker.ui.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import in.srain.cube.util.LocalDisplay;
import com.dalbevex.api.ApiBaseReturn;
import com.dalbevex.api.ApiInputParams;
import com.dalbevex.api.OpenApi;
import com.dalbevex.api.bean.QGListContentVm;
import com.dalbevex.api.bean.SyAddressBook;
import com.dalbevex.api.bean.SyCallStatus;
import com.dalbevex.api.bean.SyCustomerFollow;
import com.dalbevex.api.bean.SyCustomerFollowList;
import com.dalbevex.api.bean.SyQiuGouList;
import com.dalbevex.api.bean.SyViewCustomerVm;
import com.dalbevex.ui.dialog.SyMessageDialog;
import com.dalbevex.xfbroker.R;
import com.dalbevex.xfbroker.api.ApiResponseBase;
import com.dalbevex.xfbroker.broadcast.BrokerBroadcast;
import com.dalbevex.xfbroker.config.BaseConfig;
import com.dalbevex.xfbroker.task.FollowTask;
import com.dalbevex.xfbroker.ui.UiHelper;
import com.dalbevex.xfbroker.ui.adapter.QiuGouListAdapter;
import com.dalbevex.xfbroker.ui.view.DemandFollowRowView;
import com.dalbevex.xfbroker.ui.view.PtrScrollContent;
import com.dalbevex.xfbroker.util.StringUtils;
import com.dalbevex.xfbroker.xbui.activity.QiuGouActivity;
import com.dalbevex.xfbroker.xbui.activity.QiuGouDetailActivity;
import com.dalbevex.xfbroker.xbui.activity.XSTuiJianListActivity;
import com.dalbevex.xfbroker.xbui.util.UtilChen;
import com.dalbevex.xfbroker.yuntongxun.ui.CCPAppManager;
import com.dalbevex.xfbroker.yuntongxun.ui.SDKCoreHelper;
import com.yuntongxun.ecsdk.ECVoIPCallManager;

import java.util.List;

/**
 * The activity is its own click listener, so every row or button registered with `this` lands in
 * the single onClick, which tells them apart by comparing the view against these fields.
 */
public class CustomerDetailActivity extends CustomerDetailBackActivity implements View.OnClickListener {

    private LinearLayout linearGenJin;

    private LinearLayout lineartonghuajilu;

    private LinearLayout xLinearGenJin;

    private TextView tvGenJinCount;

    private LinearLayout llName;

    private LinearLayout ll_jingjiren;

    private LinearLayout ll_LaiFangQuDao;

    /**
     * Rows for the first three phone entries. onClick maps tel1, tel2 and tel3 to index 0, 1 and 2
     * of both phone lists.
     */
    private LinearLayout tel1;

    private LinearLayout tel2;

    private LinearLayout tel3;

    private TextView tvName;

    private TextView phone1;

    private TextView phone2;

    private TextView phone3;

    private TextView tv_jingjiren;

    private TextView tvLaiFangQuDao;

    private LinearLayout QiuGou;

    private LinearLayout QiuGou1;

    private LinearLayout QiuZu;

    private LinearLayout BaoBei;

    private LinearLayout ChuShou;

    private LinearLayout ChuZu;

    private LinearLayout TongHuaJiLu;

    private LinearLayout OtherChuShou;

    private LinearLayout OtherChuZu;

    private LinearLayout OtherQiuGou;

    private LinearLayout OtherQiuZu;

    /**
     * Shared by the xike popup and the phone popup. Listeners dismiss through this field, so it
     * must point at the popup that is currently open.
     */
    private PopupWindow mPopupWindow;

    private DemandFollowRowView rowFollow;

    /**
     * Starts this screen. The "My" and "Id" extras are read back in onCreate, where "My" defaults
     * to 1 if it is absent.
     */
    public static void show(Activity activty, int my, String id) {
        Intent intent = new Intent(activty, CustomerDetailActivity.class);
        intent.putExtra("My", my);
        intent.putExtra("Id", id);
        activty.startActivity(intent);
    }

    private LinearLayout mRootHolder;

    private PtrScrollContent mPtrScroll;

    /**
     * 传递过来  我的客户=1  下属客户=0  洗客客户=2
     */
    private int My = 1;

    /**
     * Customer id taken from the "Id" extra. It is sent as "Id", "Uid" or "CId" by the detail,
     * follow and purchase requests, and as "id" when xike results are submitted.
     */
    private String id = "";

    /**
     * Stays null until the first successful detail response. Most click paths read it without a
     * check, so they are only reachable once updateDemand has built the views.
     */
    private SyViewCustomerVm syViewCustomerVm = null;

    private String Uid = "";

    /**
     * Passed as the mode argument when the edit screen is opened from the title bar edit button.
     */
    private String FLAG = "edit";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // My and id are read before super.onCreate, so they are already set if the base class
        // builds the view or calls initView during that call.
        Intent intent = getIntent();
        My = intent.getIntExtra("My", 1);
        id = intent.getStringExtra("Id");
        super.onCreate(savedInstanceState);
        // Triggers the first load, then registers the receiver that drives the xike flow and
        // reloads after a recommendation succeeds.
        mPtrScroll.loadInitialPage(true);
        registBroadcast();
    }

    @Override
    protected void onDestroy() {
        // Unregisters before super.onDestroy so no broadcast reaches a destroyed screen.
        unregistBroadcast();
        super.onDestroy();
    }

    @Override
    protected View getContentView() {
        // All sections are later added to ll_demand_root (mRootHolder). The whole inflated panel
        // is wrapped in the pull-to-refresh container, and that container's view becomes the
        // content.
        View v = getLayoutInflater().inflate(
                R.layout.panel_demand_detail, null);
        mRootHolder = (LinearLayout) v.findViewById(R.id.ll_demand_root);
        mPtrScroll = new PtrScrollContent(this, v) {
            @Override
            protected void getPage(int pageIndex, boolean refresh) {
                getData(refresh);
            }
        };
        return mPtrScroll.getView();
    }

    @Override
    protected void onRightButtonClick() {
    }

    @Override
    protected void initView() {
        // Picks the title from My: 1 is my customers, 0 is subordinate customers and 2 is xike
        // customers. Any other value leaves the title unchanged.
        if (My == 1) {
            setTitle(R.string.wodekeren);
        } else if (My == 0) {
            setTitle(R.string.xiashukehu);
        } else if (My == 2) {
            setTitle(R.string.xikekehu);
        }
    }

    private Button btnEdit;

    private Button btnGenJin;

    private Button btnTuiJian;

    /**
     * Runs only from getData's success branch, with syViewCustomerVm already set. It configures
     * the three title bar buttons and then rebuilds the content from scratch.
     */
    private void updateDemand() {
        btnTuiJian = (Button) mTitlebarHolder.findViewById(R.id.btn_write_genjin);
        btnEdit = (Button) mTitlebarHolder
                .findViewById(R.id.btn_titlebar_right);
        btnGenJin = (Button) mTitlebarHolder.findViewById(R.id.btn_genjin);

        // getIsEdit 1 shows the edit button and wires it. 0 hides it and greys its text. Any other
        // value leaves the button as it was.
        if (syViewCustomerVm.getIsEdit() == 1) {
            btnEdit.setVisibility(View.VISIBLE);
            btnEdit.setOnClickListener(this);
        } else if (syViewCustomerVm.getIsEdit() == 0) {
            btnEdit.setVisibility(View.GONE);
            btnEdit.setTextColor(Color.rgb(192, 192, 192));
        }

        btnTuiJian.setVisibility(View.GONE);
        // The follow button only gets a click listener for xike customers (My == 2), and that
        // listener is the only path to showXiKeChuLi, so the button shows for them only.
        if (My == 2) {
            btnEdit.setVisibility(View.GONE);
            btnTuiJian.setVisibility(View.GONE);
            btnGenJin.setOnClickListener(this);
        }

        // Repeated in getPageData's callback, so the follow button's visibility is set again after
        // the purchase request returns.
        btnGenJin.setVisibility(My == 2 ? View.VISIBLE : View.GONE);

        // Cleared first so that a refresh does not stack a second copy of each section. The
        // progress view and the follow section are removed as well, because they live in the same
        // holder.
        mRootHolder.removeAllViews();
        // 添加客户基本信息
        addCustomerDetailBase();
        // 添加客户需求
        addCustomerXuQiu();
        //添加客户求购
        getPageData();
    }

    /**
     * Inflates the basic info card and fills in the channel, the name, the phone rows and the
     * joined broker names. The phone rows are wired to onClick, and the card is appended to
     * mRootHolder.
     */
    private void addCustomerDetailBase() {
        LinearLayout linearBase = (LinearLayout) LayoutInflater.from(this).inflate(
                R.layout.customer_detail_basic_item, null);

        llName = (LinearLayout) linearBase.findViewById(R.id.ll_name);
        tel1 = (LinearLayout) linearBase.findViewById(R.id.ll_phone1);
        tel2 = (LinearLayout) linearBase.findViewById(R.id.ll_phone2);
        tel3 = (LinearLayout) linearBase.findViewById(R.id.ll_phone3);

        ll_jingjiren = (LinearLayout) linearBase.findViewById(R.id.ll_phone4);

        ll_LaiFangQuDao = (LinearLayout) linearBase.findViewById(R.id.ll_phone5);

        tvName = (TextView) linearBase.findViewById(R.id.et_name);
        phone1 = (TextView) linearBase.findViewById(R.id.et_phone1);
        phone2 = (TextView) linearBase.findViewById(R.id.et_phone2);
        phone3 = (TextView) linearBase.findViewById(R.id.et_phone3);

        tv_jingjiren = (TextView) linearBase.findViewById(R.id.et_jingjiren);

        tvLaiFangQuDao = (TextView) linearBase.findViewById(R.id.et_laifangqudao);

        tvLaiFangQuDao.setText(syViewCustomerVm.getChn());

        tvName.setText(syViewCustomerVm.getNa());
        //电话
        List<String> Ph = syViewCustomerVm.getPh();
        // Visibility of the rows depends on the size of the list: null or empty hides all three
        // rows. With one to three entries only the first number is shown, and rows two and three
        // are hidden.
        if (Ph == null || Ph.size() == 0) {
            tel1.setVisibility(View.GONE);
            tel2.setVisibility(View.GONE);
            tel3.setVisibility(View.GONE);
        } else if (Ph != null && Ph.size() == 1) {
            phone1.setText(Ph.get(0));
            // With exactly one phone entry, the inherited right button is hidden when that entry
            // is all digits and shown otherwise.
            if (UtilChen.isNumeric(Ph.get(0))) {
                mBtnRight.setVisibility(View.GONE);
            } else {
                mBtnRight.setVisibility(View.VISIBLE);
            }
            tel2.setVisibility(View.GONE);
            tel3.setVisibility(View.GONE);
        } else if (Ph != null && Ph.size() == 2) {
            phone1.setText(Ph.get(0));
            tel2.setVisibility(View.GONE);
            tel3.setVisibility(View.GONE);
        } else if (Ph != null && Ph.size() == 3) {
            phone1.setText(Ph.get(0));
            tel2.setVisibility(View.GONE);
            tel3.setVisibility(View.GONE);
        }

        //多个经纪人
        List<String> Dbl = syViewCustomerVm.getDbl();
        // Joins the broker names with "、". For example, ["A", "B", "C"] gives "A、B、C", and an
        // empty list gives an empty text.
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < Dbl.size(); i++) {
            if (i == 0) {
                sb.append(Dbl.get(i));
            } else {
                sb.append("、" + Dbl.get(i));
            }
        }
        tv_jingjiren.setText(sb);

        // Listeners are attached even to hidden rows. onClick checks both phone lists for the
        // needed size before it opens the call popup.
        tel1.setOnClickListener(this);
        tel2.setOnClickListener(this);
        tel3.setOnClickListener(this);

        mRootHolder.addView(linearBase);
    }

    /**
     * 添加客户需求
     */
    private void addCustomerXuQiu() {
        // Inflates the demand card. The sale, rent, purchase and rent-wanted rows are hidden,
        // which leaves the recommendation, follow and call record rows as the visible entries.
        LinearLayout linearXuQiu = (LinearLayout) LayoutInflater.from(this).inflate(
                R.layout.custom_detail_xuqiu_item, null);

        ChuShou = (LinearLayout) linearXuQiu.findViewById(R.id.ll_fangyuan_row1);  //出售

        ChuZu = (LinearLayout) linearXuQiu.findViewById(R.id.ll_keyuan_row2);  //出租

        QiuGou = (LinearLayout) linearXuQiu.findViewById(R.id.ll_fangyuan_row3);

        QiuZu = (LinearLayout) linearXuQiu.findViewById(R.id.ll_fangyuan_row4);

        BaoBei = (LinearLayout) linearXuQiu.findViewById(R.id.ll_fangyuan_row5);

        xLinearGenJin = (LinearLayout) linearXuQiu.findViewById(R.id.ll_fangyuan_row6);

        lineartonghuajilu = (LinearLayout) linearXuQiu.findViewById(R.id.ll_fangyuan_row7);

        TextView tvChuShou = (TextView) linearXuQiu.findViewById(R.id.tv_chushou);

        TextView tvChuZu = (TextView) linearXuQiu.findViewById(R.id.tv_chuzu);

        // Stored in a field rather than a local, because getPageData's callback later writes the
        // purchase count into it. updateDemand therefore runs this method before getPageData.
        tvQiuGou = (TextView) linearXuQiu.findViewById(R.id.tv_qiugou);

        TextView tvQiuZu = (TextView) linearXuQiu.findViewById(R.id.tv_qiuzu);

        TextView tvBaoBei = (TextView) linearXuQiu.findViewById(R.id.tv_xinfangbaobei);

        TextView tvXinFangGenJin = (TextView) linearXuQiu.findViewById(R.id.tv_xinfanggenjin);

        // Shows the count from getDc4 in the title. A value of 3, for example, shows "他的推荐(3)",
        // and tapping the text opens the recommendation list for this customer.
        tvBaoBei.setText("他的推荐(" + syViewCustomerVm.getDc4() + ")");

        tvBaoBei.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                XSTuiJianListActivity.show(CustomerDetailActivity.this, syViewCustomerVm.getId());
            }
        });

        ChuShou.setOnClickListener(this);  //出售
        ChuShou.setVisibility(View.GONE);

        ChuZu.setOnClickListener(this);  //出租
        ChuZu.setVisibility(View.GONE);

        QiuGou.setOnClickListener(this);  //求购
        QiuGou.setVisibility(View.GONE);

        QiuZu.setOnClickListener(this);  //求租
        QiuZu.setVisibility(View.GONE);

        BaoBei.setOnClickListener(this);  //新房报备

        lineartonghuajilu.setOnClickListener(this);

        xLinearGenJin.setOnClickListener(this);  //新房跟进

        mRootHolder.addView(linearXuQiu);
    }

    /**
     * A variant of the demand card that shows counts for own and other brokers' sale, rent,
     * purchase and rent-wanted entries. It does nothing when the argument is null.
     */
    private void addCustomerXuQiu(SyViewCustomerVm syViewCustomerVm) {
        if (syViewCustomerVm != null) {
            LinearLayout linearXuQiu = (LinearLayout) LayoutInflater.from(this).inflate(
                    R.layout.custom_detail_xuqiu_item1, null);
            //出售 出租 求购 求租
            ChuShou = (LinearLayout) linearXuQiu.findViewById(R.id.ll_fangyuan_row1);  //出售

            ChuZu = (LinearLayout) linearXuQiu.findViewById(R.id.ll_keyuan_row2);  //出租

            QiuGou1 = (LinearLayout) linearXuQiu.findViewById(R.id.ll_fangyuan_row3);

            QiuZu = (LinearLayout) linearXuQiu.findViewById(R.id.ll_fangyuan_row4);

            BaoBei = (LinearLayout) linearXuQiu.findViewById(R.id.ll_fangyuan_row5);

            BaoBei.setVisibility(View.GONE);

            TongHuaJiLu = (LinearLayout) linearXuQiu.findViewById(R.id.ll_fangyuan_row0);  //  通话记录

            TextView tvChuShou = (TextView) linearXuQiu.findViewById(R.id.tv_chushou);

            TextView tvChuZu = (TextView) linearXuQiu.findViewById(R.id.tv_chuzu);

            TextView tvQiuGou = (TextView) linearXuQiu.findViewById(R.id.tv_qiugou);

            TextView tvQiuZu = (TextView) linearXuQiu.findViewById(R.id.tv_qiuzu);

            TextView tvBaoBei = (TextView) linearXuQiu.findViewById(R.id.tv_xinfangbaobei);

            tvChuShou.setText("出售(" + syViewCustomerVm.getDc0() + ")");

            tvChuZu.setText("出租(" + syViewCustomerVm.getDc1() + ")");

            tvQiuGou.setText("求购(" + syViewCustomerVm.getDc2() + ")");

            tvQiuZu.setText("求租(" + syViewCustomerVm.getDc3() + ")");

            tvBaoBei.setText("报备(" + syViewCustomerVm.getDc4() + ")");

            TongHuaJiLu.setOnClickListener(this); //通话记录

            ChuShou.setOnClickListener(this);  //出售

            ChuZu.setOnClickListener(this);  //出租

            QiuGou.setOnClickListener(this);  //求购

            QiuZu.setOnClickListener(this);  //求租

            BaoBei.setOnClickListener(this);  //新房报备

            LinearLayout ll_content_other = (LinearLayout) linearXuQiu.findViewById(R.id.ll_content_other);

            //其他经纪人
            OtherChuShou = (LinearLayout) linearXuQiu.findViewById(R.id.ll_other_chushou);  //出售

            OtherChuZu = (LinearLayout) linearXuQiu.findViewById(R.id.ll_other_chuzu);  //出租

            OtherQiuGou = (LinearLayout) linearXuQiu.findViewById(R.id.ll_other_qiugou);

            OtherQiuZu = (LinearLayout) linearXuQiu.findViewById(R.id.ll_other_qiuzu);

            TextView tvOtherChuShou = (TextView) linearXuQiu.findViewById(R.id.tv_other_chushou);

            TextView tvOtherChuZu = (TextView) linearXuQiu.findViewById(R.id.tv_other_chuzu);

            TextView tvOtherQiuGou = (TextView) linearXuQiu.findViewById(R.id.tv_other_qiugou);

            TextView tvOtherQiuZu = (TextView) linearXuQiu.findViewById(R.id.tv_other_qiuzu);

            // When isSc is false, the other brokers' block is hidden, but its counts and listeners
            // are still set.
            if (syViewCustomerVm.isSc() == false) {
                ll_content_other.setVisibility(View.GONE);
            }

            tvOtherChuShou.setText("出售(" + syViewCustomerVm.getSDc0() + ")");

            tvOtherChuZu.setText("出租(" + syViewCustomerVm.getSDc1() + ")");

            tvOtherQiuGou.setText("求购(" + syViewCustomerVm.getSDc2() + ")");

            tvOtherQiuZu.setText("求租(" + syViewCustomerVm.getSDc3() + ")");

            OtherChuShou.setOnClickListener(this);  //出售

            OtherChuZu.setOnClickListener(this);  //出租

            OtherQiuGou.setOnClickListener(this);  //求购

            OtherQiuZu.setOnClickListener(this);  //求租

            // The card is added before setMargin, because setMargin needs the layout params that
            // addView assigns.
            mRootHolder.addView(linearXuQiu);

            setMargin(linearXuQiu);
        }
    }

    private ListView listView;

    private QiuGouListAdapter adapter;

    /**
     * 他的求购
     */
    private TextView tvTitle, tvQiuGou;

    /**
     * Builds a "他的求购" section with a ListView backed by QiuGouListAdapter. A tap on an item opens
     * its purchase detail.
     */
    private void addTypeAndPrice() {
        View row = LayoutInflater.from(this).inflate(
                R.layout.panel_demand_krxiangqing, null);
        listView = (ListView) row.findViewById(R.id.item_tap_lv);
        tvTitle = (TextView) row.findViewById(R.id.tv_title);
        tvTitle.setText("他的求购");
        ImageView kerenIv = (ImageView) row.findViewById(R.id.keren_iv);
        adapter = new QiuGouListAdapter(this);
        listView.setAdapter(adapter);
        int height = listView.getHeight();

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Only QGListContentVm items react. The item's id, name and a string form of its
                // PId are passed, with mode 0, to the detail screen.
                Object object = adapterView.getItemAtPosition(i);
                if ((object != null) && (object instanceof QGListContentVm)) {
                    String id = ((QGListContentVm) object).getId();
                    String name = ((QGListContentVm) object).getNa();
                    String pid = ((QGListContentVm) object).getPId() + "";
                    QiuGouDetailActivity.show(CustomerDetailActivity.this, 0, id, name, pid);
                }

            }
        });

        mRootHolder.addView(row);
        setMargin(row);
    }

    /**
     * Sizes a ListView to show every row without scrolling. It measures each adapter row, adds one
     * divider between each pair of rows plus 1dp, and stores the result as the height. Three rows
     * of 50px with a 2px divider give 150 + 2 × 2 + dp2px(1). With no adapter, nothing changes.
     */
    public void setListViewHeight(ListView listView) {
        ListAdapter adapter = listView.getAdapter();
        if (adapter != null) {
            int totalHeight = 0;
            for (int i = 0; i < adapter.getCount(); i++) {
                View listItem = adapter.getView(i, null, listView);
                listItem.measure(0, 0);
                totalHeight += listItem.getMeasuredHeight();
            }
            ViewGroup.LayoutParams params = listView.getLayoutParams();
            params.height = totalHeight
                    + (listView.getDividerHeight() * (adapter.getCount() - 1)) + LocalDisplay.dp2px(1);
            listView.setLayoutParams(params);
        }
    }

    private LinearLayout layoutProgressbar;

    private ProgressBar progressBar;

    private TextView tvProgressBar;

    /**
     * Appends a loading indicator with an 80dp top margin. addFollow removes it again when the
     * follow list arrives.
     */
    private void addCustomerProgress() {
        layoutProgressbar = (LinearLayout) LayoutInflater.from(this).inflate(
                R.layout.progerssbar_view, null);
        LinearLayout layout = (LinearLayout) layoutProgressbar.findViewById(R.id.customer_bar);
        progressBar = (ProgressBar) layoutProgressbar.findViewById(R.id.pb_loading);
        tvProgressBar = (TextView) layoutProgressbar.findViewById(R.id.tv_loading);

        mRootHolder.addView(layoutProgressbar);
        setMarginProgress(layoutProgressbar);
    }

    /**
     * Replaces the progress view and any previous follow section with a freshly inflated one. The
     * title shows the count from getIc, for example "他的跟进(5)".
     */
    private void addFollow(SyCustomerFollowList gjList) {
        mRootHolder.removeView(layoutProgressbar);

        mRootHolder.removeView(linearGenJin);

        linearGenJin = (LinearLayout) LayoutInflater.from(this).inflate(
                R.layout.customer_detail_genjin_item, null);

        tvGenJinCount = (TextView) linearGenJin.findViewById(R.id.tv_name);

        rowFollow = new DemandFollowRowView(this);
        linearGenJin.addView(rowFollow.getView());

        List<SyCustomerFollow> List1 = gjList.getList();
        tvGenJinCount.setText("他的跟进(" + gjList.getIc() + ")");
        // Rows are bound only when the list has entries. Otherwise the row view stays in the
        // section but is hidden.
        if (List1 != null && List1.size() > 0) {
            rowFollow.bindBaoBeiFollow1(gjList.getIc(), List1);
        } else {
            rowFollow.getView().setVisibility(View.GONE);
        }

        // The count title is clickable only when the count from getIc is nonzero. onClick then
        // opens the full follow list.
        if (gjList.getIc() != 0) {
            tvGenJinCount.setOnClickListener(this);
        }

        mRootHolder.addView(linearGenJin);

        setMargin(linearGenJin);
    }

    /**
     * 80dp top margin for the loading indicator. The view must already be in mRootHolder.
     */
    private void setMarginProgress(View view) {
        setMargin(view, 0, LocalDisplay.dp2px(80), 0, 0);
    }

    /**
     * Standard 10dp top gap between sections.
     */
    private void setMargin(View view) {
        setMargin(view, 0, LocalDisplay.dp2px(10), 0, 0);
    }

    /**
     * Casts to LinearLayout.LayoutParams, so the view must already be a child of a LinearLayout.
     * Views inflated with a null root get their params only when they are added, which is why
     * every caller calls addView first.
     */
    private void setMargin(View view, int left, int top, int right,
                           int bottom) {
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) view
                .getLayoutParams();
        lp.setMargins(left, top, right, bottom);
    }

    /**
     * Holds the latest request callback. getData and getPageData cancel whatever it holds before
     * they replace it, while getFollowData and postXiKe replace it without cancelling.
     */
    private ApiResponseBase mApiResponseBase;

    /**
     * 请求客户详情
     */
    @SuppressLint("NewApi")
    protected void getData(boolean refresh) {
        ApiInputParams params = new ApiInputParams();
        // Cancelling the previous callback keeps an older detail request from rebuilding the
        // screen after a newer one was sent.
        if (mApiResponseBase != null) {
            mApiResponseBase.cancel();
        }
        mApiResponseBase = new ApiResponseBase() {
            @Override
            public void onResponse(boolean completed, ApiBaseReturn ret) {
                // Status 1 with a completed response rebuilds the screen. Status 3 means no
                // access: a dialog is shown, and dismissing it closes the activity. Any other
                // result stops the refresh and leaves the old content on screen.
                if (ret != null && ret.getStatusCode() == 1 && completed) {
                    // The parsed customer is stored before updateDemand, which reads it
                    // throughout.
                    SyViewCustomerVm mList = ret.fromExtend(SyViewCustomerVm.class);
                    syViewCustomerVm = mList;
                    mPtrScroll.loadComplete();
                    updateDemand();
                } else if (ret != null && ret.getStatusCode() == 3 && completed) {
                    mPtrScroll.loadComplete();
                    // The dialog is only shown while the activity is alive, because showing it on
                    // a destroyed activity would fail.
                    if (!isDestroy()) {
                        SyMessageDialog dialog = new SyMessageDialog(CustomerDetailActivity.this, 1)
                                .setTitleText("没有访问权限").setPositiveButton("知道了", null);
                        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                finish();
                            }
                        });
                        dialog.show();
                    }
                } else {
                    mPtrScroll.loadComplete();
                }
            }
        };
        params.put("Id", id);
        OpenApi.getCustomerDetail(params, refresh, mApiResponseBase);
    }

    /**
     * 获取跟进列表
     */
    protected void getFollowData() {
        // Asks for the follow list with the customer id as "Uid" and "Ps" 2, always with refresh
        // true. Only a status 1 answer is rendered, through addFollow. Other answers leave the
        // screen unchanged.
        ApiInputParams params = new ApiInputParams();
        params.put("Uid", id);
        params.put("Ps", 2);
        mApiResponseBase = new ApiResponseBase() {
            @Override
            public void onResponse(boolean completed, ApiBaseReturn ret) {
                if (ret != null && ret.getStatusCode() == 1) {
                    SyCustomerFollowList gjList = ret.fromExtend(SyCustomerFollowList.class);
                    addFollow(gjList);
                }
            }
        };
        OpenApi.getFollowList(params, true, mApiResponseBase);
    }

    /**
     * 请求新房求购列表
     */
    protected void getPageData() {
        ApiInputParams apiInputParams = new ApiInputParams();
        if (mApiResponseBase != null) {
            mApiResponseBase.cancel();
        }
        mApiResponseBase = new ApiResponseBase() {
            @Override
            public void onResponse(boolean completed, ApiBaseReturn ret) {
                // Any answer ends the pull-to-refresh. The count is only written when the status
                // is 1 and the list is non-null.
                SyQiuGouList customerList = null;
                if (ret != null && ret.getStatusCode() == 1) {
                    customerList = ret.fromExtend(SyQiuGouList.class);
                }
                if (customerList != null && customerList.getList() != null) {
                    // A list of 4 entries shows "新房求购（4）". An empty list shows "新房求购（0）".
                    tvQiuGou.setText("新房求购（" + customerList.getList().size() + "）");
                }
                mPtrScroll.loadComplete();
                btnGenJin.setVisibility(My == 2 ? View.VISIBLE : View.GONE);
            }
        };
        apiInputParams.put("CId", id);
        OpenApi.GetNewHouseSalesDemandList(apiInputParams, false, mApiResponseBase);
    }

    /**
     * 提交 1_成功  2_失效   3跳过客户
     */
    private int type = 1;

    /**
     * Submits the xike result for this customer, with type set by the popup: 1, 2 or 3. Called
     * only from the receiver once the follow write reports status 1.
     */
    protected void postXiKe() {
        ApiInputParams params = new ApiInputParams();
        params.put("id", id);
        params.put("type", type);
        mApiResponseBase = new ApiResponseBase() {
            @Override
            public void onResponse(boolean completed, ApiBaseReturn ret) {
                // Re-enabled on every answer, undoing the disable in the popup listener.
                btnGenJin.setClickable(true);
                if (ret != null && ret.getStatusCode() == 1) {
                    UiHelper.showToast(CustomerDetailActivity.this, "处理成功", R.drawable.ok);
                    // On success, a type of 1 opens the new house report form, prefilled with the
                    // name and the first real number (Pph; Ph may be the hidden one, which the
                    // fixed form could not report). Without a real number the form is skipped.
                    if (type == 1 && syViewCustomerVm.getPph() != null && syViewCustomerVm.getPph().size() > 0) {
                        XinFangBaoBeiActivity.show(CustomerDetailActivity.this, null, null, syViewCustomerVm.getNa(), syViewCustomerVm.getPph().get(0), true);
                    }

                    BrokerBroadcast.broadcastXiKeSuccess();

                    // The success broadcast goes out before finish, so other screens can update
                    // while this one closes.
                    finish();
                } else {
                    UiHelper.showToast(CustomerDetailActivity.this, "处理失败", R.drawable.error);
                    // On failure the screen stays open, and the follow list is reloaded to show
                    // the follow that was just written.
                    getFollowData();
                }
            }
        };
        OpenApi.postXiKeDemand(params, mApiResponseBase);
    }

    @Override
    public void onClick(View v) {
        // The shown phone comes from getPh and the matching dialable one from getPph at the same
        // index. Both lists must be longer than the index, or the tap does nothing.
        if (v == tel1) {
            if (syViewCustomerVm != null && syViewCustomerVm.getPh() != null && syViewCustomerVm.getPh().size() > 0 &&
                    syViewCustomerVm.getPph() != null && syViewCustomerVm.getPph().size() > 0) {
                showSystemSelector(syViewCustomerVm.getPh().get(0), syViewCustomerVm.getPph().get(0));
            }
        } else if (v == tel2) {
            if (syViewCustomerVm != null && syViewCustomerVm.getPh() != null && syViewCustomerVm.getPh().size() > 1 &&
                    syViewCustomerVm.getPph() != null && syViewCustomerVm.getPph().size() > 1) {
                showSystemSelector(syViewCustomerVm.getPh().get(1), syViewCustomerVm.getPph().get(1));
            }
        } else if (v == tel3) {
            if (syViewCustomerVm != null && syViewCustomerVm.getPh() != null && syViewCustomerVm.getPh().size() > 2 &&
                    syViewCustomerVm.getPph() != null && syViewCustomerVm.getPph().size() > 2) {
                showSystemSelector(syViewCustomerVm.getPh().get(2), syViewCustomerVm.getPph().get(2));
            }
        } else if (v == tvGenJinCount) {
            // Opens the full follow list with the whole customer object.
            CustomerGenJinActivity.show(this, syViewCustomerVm);
        } else if (v == BaoBei) {
            TuiJianFragmentActivity.show(this, syViewCustomerVm);
        } else if (v == ChuShou || v == ChuZu) {
        } else if (v == QiuGou) {
            QiuGouActivity.show(this,id);
        } else if (v == QiuZu) {
        }else if(v==xLinearGenJin){
            CustomerGenJinActivity.show(this, syViewCustomerVm);
        } else if (v == btnEdit) {
            // Opens the edit screen in FLAG mode. Only reachable when getIsEdit was 1 and My is
            // not 2.
            UpdateCustomerDetailActivity.show(this, syViewCustomerVm, FLAG);
        } else if (v == btnTuiJian) {
            // Opens the new house report with the first getPh entry and the final flag false. It
            // differs from the post-xike path, which uses the first getPph entry and true.
            XinFangBaoBeiActivity.show(this, null, null, syViewCustomerVm.getNa(), syViewCustomerVm.getPh().get(0), false);
        } else if (v == btnGenJin) {
            // Only wired when My == 2, in updateDemand.
            showXiKeChuLi();
        } else if (v == lineartonghuajilu) {
            CallRecordActivity.show(CustomerDetailActivity.this, syViewCustomerVm.getId(), false);
        }
    }

    /**
     * Shows three choices (success, invalid, skip) in a popup under the right side of the title
     * bar.
     */
    private void showXiKeChuLi() {
        View contentView = LayoutInflater.from(this).inflate(R.layout.filter_temp_xike, null);
        LinearLayout ll_chenggong = (LinearLayout) contentView.findViewById(R.id.ll_xikechenggong);
        LinearLayout ll_shixiao = (LinearLayout) contentView.findViewById(R.id.ll_xikeshixiao);
        LinearLayout ll_tiaoguo = (LinearLayout) contentView.findViewById(R.id.ll_tiaoguokehu);
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v == ll_chenggong) {
                    // The chosen code stays in the type field. postXiKe reads it later, when the
                    // follow broadcast arrives.
                    type = 1;
                } else if (v == ll_shixiao) {
                    type = 2;
                } else if (v == ll_tiaoguo) {
                    type = 3;
                }
                // The button stays disabled until the follow broadcast or the xike response
                // re-enables it, which blocks a second submission meanwhile.
                FaGuangBoActivity.followXiKe(CustomerDetailActivity.this, type, syViewCustomerVm.getId());
                btnGenJin.setClickable(false);
                mPopupWindow.dismiss();
            }
        };
        ll_chenggong.setOnClickListener(listener);
        ll_shixiao.setOnClickListener(listener);
        ll_tiaoguo.setOnClickListener(listener);
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth();
        int height = wm.getDefaultDisplay().getHeight();
        int px = LocalDisplay.dp2px(10);
        // The popup is one third of the screen wide and takes focus. On a 1080px screen at 3×
        // density, the width is 360 and the x offset is 1080 / 3 × 2 − 30 = 690.
        mPopupWindow = new PopupWindow(contentView, width / 3, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mPopupWindow.setTouchable(true);
        mPopupWindow.setOutsideTouchable(true);
        // An empty bitmap drawable is set as the background, so touches outside and the back key
        // dismiss the popup.
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
        mPopupWindow.showAsDropDown(mTitlebarHolder, width / 3 * 2 - px, -1);
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
            }
        });
    }

    /**
     * Full-screen popup offering call, SMS or cancel. hiddenPhone comes from getPh and realPhone
     * from getPph, at the same index.
     */
    private void showSystemSelector(final String hiddenPhone, final String realPhone) {
        View contentView = LayoutInflater.from(CustomerDetailActivity.this).inflate(R.layout.customer_system_service, null);
        // The root fills the screen, so a tap on the area around the buttons closes the popup.
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();
            }
        });
        final TextView tvPhone = (TextView) contentView.findViewById(R.id.dadianhua);
        final TextView tvMessage = (TextView) contentView.findViewById(R.id.faduanxin);
        TextView tvCancle = (TextView) contentView.findViewById(R.id.quxiao);
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v == tvPhone) {
                    //点击发起呼叫
                    BaseConfig baseConfig = BaseConfig.getInstance();
                    // Call route: with no config or the cloud call flag off, the dialer opens with
                    // hiddenPhone. With both flags on, a server callback is requested. With only
                    // the cloud flag on, the VoIP SDK is used: a direct call if it is initialized,
                    // otherwise a reconnect with no call.
                    if (baseConfig != null) {
                        boolean IsOpenYunTongXun = baseConfig.getYunTongXunStatus();
                        boolean IsALiYun = baseConfig.getAliYunStatus();
                        if (IsOpenYunTongXun) {
                            if (IsALiYun) {
                                //请求回拨并获取呼叫状态
                                postCallBack(hiddenPhone, realPhone);
                            } else if (!SDKCoreHelper.getInitialization()) {
                                UiHelper.showToast(CustomerDetailActivity.this, "服务器连接失败，现在正为你执行重连...");
                                SDKCoreHelper.init(CustomerDetailActivity.this);
                            } else {
                                CCPAppManager.callVoIPAction(CustomerDetailActivity.this, ECVoIPCallManager.CallType.DIRECT, hiddenPhone, realPhone, false);
                            }
                        } else {
                            tackTel(hiddenPhone);
                        }
                    } else {
                        tackTel(hiddenPhone);
                    }
                    // The popup closes after every call choice, including the reconnect path,
                    // where no call is started.
                    mPopupWindow.dismiss();
                } else if (v == tvMessage) {
                    sendMessage(hiddenPhone);
                    mPopupWindow.dismiss();
                } else if (v == tvCancle) {
                    mPopupWindow.dismiss();
                }
            }
        };
        tvPhone.setOnClickListener(listener);
        tvMessage.setOnClickListener(listener);
        tvCancle.setOnClickListener(listener);
        // Focusable, so back and outside touches reach the popup first.
        mPopupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        mPopupWindow.setTouchable(true);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
        mPopupWindow.showAsDropDown(mTitlebarHolder, 0, -1);
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                mPopupWindow.dismiss();
            }
        });
    }

    /**
     * @param hiddenPhone 要隐藏的手机号
     * @param realPhone   真实号码
     */
    protected void postCallBack(final String hiddenPhone, final String realPhone) {
        // Nothing happens, not even a toast, when either number is empty.
        if (!StringUtils.isEmpty(hiddenPhone) && !StringUtils.isEmpty(realPhone)) {//号码是否为空
            ApiInputParams params = new ApiInputParams();
            // Only the real number is sent to the server. The hidden one is kept for the
            // local-dial fallback.
            params.put("Tel", realPhone);

            UiHelper.showToast(this, "正在为你转接云通讯...");
            ApiResponseBase apiResponseBase = new ApiResponseBase() {
                @Override
                public void onResponse(boolean completed, ApiBaseReturn ret) {
                    // Success needs status 1, a parsed SyCallStatus and isCallStatus true. Every
                    // other outcome falls through to the fallback dialog with the server title, if
                    // any.
                    if (ret != null && ret.getStatusCode() == 1) {
                        SyCallStatus callStatus = ret.fromExtend(SyCallStatus.class);
                        if (callStatus != null) {
                            boolean CallStatus = callStatus.isCallStatus();
                            if (CallStatus) {
                                UiHelper.showToast(CustomerDetailActivity.this, "呼叫成功,请注意来电!", R.drawable.ok);
                            } else {
                                showCallCenterTip(ret.getTitle(), hiddenPhone);
                            }
                        } else {
                            showCallCenterTip(ret.getTitle(), hiddenPhone);
                        }
                    } else {
                        showCallCenterTip(ret != null ? ret.getTitle() : null, hiddenPhone);
                    }
                }
            };
            // The base class toast is turned off, because each outcome here shows its own message.
            apiResponseBase.setToast(false);
            OpenApi.getCallBack(params, apiResponseBase);
        }
    }

    /**
     * @param msg   提示信息
     * @param phone 手机号码
     */
    @SuppressLint("NewApi")
    protected void showCallCenterTip(String msg, final String phone) {
        // A null or empty message is replaced with a generic cloud call failure text before the
        // question is appended.
        if ("".equals(msg) || msg == null) {
            msg = "调用云通讯失败";
        }
        // With an empty phone or a destroyed activity no dialog appears. Confirming opens the
        // dialer with that phone.
        if (!StringUtils.isEmpty(phone) && !isDestroy()) {
            SyMessageDialog dialog = new SyMessageDialog(this, 2)
                    .setMessageText(msg + "，是否使用本机拨打电话?")
                    .setPositiveButton("确定", new SyMessageDialog.OnClickListener() {
                        @Override
                        public void onClick(SyMessageDialog dialog) {
                            tackTel(phone);
                        }
                    })
                    .setNegativeButton("取消", null);
            dialog.show();
        }
    }

    /**
     * ACTION_DIAL opens the dialer with the number filled in but does not place the call. A start
     * failure, such as no dialer app, shows a toast instead.
     */
    private void tackTel(String phone) {
        try {
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
            startActivity(intent);
        } catch (Exception e) {
            UiHelper.showToast(this, "该设备无法拨打电话");
        }
    }

    /**
     * Opens an SMS composer addressed to the phone through a smsto: URI. A start failure shows a
     * toast.
     */
    private void sendMessage(String phone) {
        try {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_SENDTO);
            intent.setData(Uri.parse("smsto:" + phone));
            startActivity(intent);
        } catch (Exception e) {
            UiHelper.showToast(this, "该设备无法发送短信");
        }
    }

    /**
     * 回调刷新
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 0 with result code 1 reloads the detail. Other results are passed on
        // to the base class unchanged.
        if (requestCode == 0 && resultCode == 1) {
            mPtrScroll.loadInitialPage(true);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private BroadcastReceiver mReceiver;

    /**
     * The receiver is created once and reused. It handles the follow-written result of the xike
     * flow, reloads after a recommendation succeeds, and reads the selected address book entries
     * from the third action.
     */
    private void registBroadcast() {
        if (mReceiver == null) {
            mReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    String act = intent.getAction();
                    if (BrokerBroadcast.ACTION_WRITE_FOLLOW.equals(act)) {
                        // Only a FollowTask extra counts. A missing or differently typed extra
                        // leaves the follow button disabled.
                        Object obj = intent.getExtras().get(BrokerBroadcast.BUNDLE_TASK);
                        if (obj != null && obj instanceof FollowTask) {
                            FollowTask task = (FollowTask) obj;
                            // Status 1 means the follow was written, so the xike result is
                            // submitted. Any other status re-enables the follow button.
                            if (task.getStatus() == 1) {
                                postXiKe();
                            } else {
                                btnGenJin.setClickable(true);
                            }
                        }
                    } else if (BrokerBroadcast.ACTION_TUIJIAN_SUCCESS.equals(act)) {
                        // A successful recommendation can change counts on this screen, so the
                        // whole detail is reloaded.
                        mPtrScroll.loadInitialPage(true);
                    } else if (BrokerBroadcast.ACTION_GUANG_BO_PING_LUN.equals(act)) {
                        List<SyAddressBook> list = (List<SyAddressBook>) intent.getSerializableExtra("Selected");
                        if (list != null && list.size() > 0) {
                            for (SyAddressBook address : list) {

                            }
                        }
                    }
                }
            };
        }
        // The three actions handled in onReceive are registered together with the same receiver.
        BrokerBroadcast.registBroadcastReceiver(new String[]{BrokerBroadcast.ACTION_WRITE_FOLLOW,
                BrokerBroadcast.ACTION_TUIJIAN_SUCCESS, BrokerBroadcast.ACTION_GUANG_BO_PING_LUN}, mReceiver);
    }

    /**
     * Skipped when registration never created a receiver.
     */
    private void unregistBroadcast() {
        if (mReceiver != null) {
            BrokerBroadcast.unregistBroadcastReceiver(mReceiver);
        }
    }

}
