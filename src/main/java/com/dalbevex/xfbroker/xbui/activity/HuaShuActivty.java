/*
 * Lists dialogue items for an optional house id, loaded page by page from the server. show stores
 * the id in a static field. getContentView stacks two hidden panels, a search field and a
 * pull-to-refresh list whose page requests go to getPageData. initView wires the title-bar button,
 * a list header and the click handlers, and onCreate then loads the first page. Each successful
 * response adds DuiHuaInfo items to infos and refills the adapter from it. Returning from the
 * search screen with RESULT_OK reloads the list from the start.
 */
package com.dalbevex.xfbroker.xbui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import in.srain.cube.util.LocalDisplay;
import com.dalbevex.api.ApiBaseReturn;
import com.dalbevex.api.ApiInputParams;
import com.dalbevex.api.OpenApi;
import com.dalbevex.api.bean.DuiHuaInfo;
import com.dalbevex.api.bean.SyConstDict;
import com.dalbevex.api.bean.SyDictVm;
import com.dalbevex.api.bean.SyListContentVm;
import com.dalbevex.xfbroker.BrokerApplication;
import com.dalbevex.xfbroker.R;
import com.dalbevex.xfbroker.api.ApiResponseBase;
import com.dalbevex.xfbroker.ui.activity.BaseBackActivity;
import com.dalbevex.xfbroker.ui.activity.CustomerDetailActivity;
import com.dalbevex.xfbroker.ui.activity.SearchCustomerDemandActivity;
import com.dalbevex.xfbroker.ui.activity.UpdateCustomerDetailActivity;
import com.dalbevex.xfbroker.ui.view.PtrlListContent;
import com.dalbevex.xfbroker.xbui.adapter.DuiHuaListAdapter;

import java.util.ArrayList;
import java.util.List;

public class HuaShuActivty extends BaseBackActivity implements View.OnClickListener {
    private RadioButton btnMyCustomer, btnSubordinateCustomer;
    private CheckBox btnSort, btnShaiXuan;
    private ImageButton btnRight;
    private ListView mListView;
    private PopupWindow mPopupWindow;
    private PtrlListContent mPtrlContent;

    /**
     * Holds every item loaded so far across pages, and the adapter is refilled from it after each
     * successful response.
     */
    private List<DuiHuaInfo> infos = new ArrayList<>();
    private DuiHuaListAdapter mAdapter;
    private ApiResponseBase mLastApiResponseBase;
    private View headerFilter;
    private View shaixuan;
    private View header;
    private SyDictVm mSort = SyConstDict.NewCustomerSort.get(0);
    private String Na = "";
    private String Te = "";
    private int myCustomerFilter = 0;
    /**
     * Nothing shown here changes this value, so it stays 1 and marks the page whose response
     * replaces infos instead of extending it.
     */
    private int currentPage = 1;
    private int pageSize = 15;//默认每页显示条数
    /**
     * Passed unchanged to UpdateCustomerDetailActivity by the title-bar button.
     */
    private String FLAG = "add";
    /**
     * Because Id is static, the last show call decides the houseId that every request sends;
     * show(Context) resets it to null.
     */
    private static String Id;

    public static void show(Context context) {
        Intent intent = new Intent(context, HuaShuActivty.class);
        context.startActivity(intent);
        Id = null;
    }

    public static void show(Context context,String id) {
        Intent intent = new Intent(context, HuaShuActivty.class);
        context.startActivity(intent);
        Id=id;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // mPtrlContent is assigned only in getContentView, so that method must have run before
        // this line or the call fails.
        mPtrlContent.loadInitialPage(true);
    }

    @Override
    protected int getTitlebarResId() {
        return R.layout.titlebar_huashu;
    }

    @Override
    protected View getContentView() {
        LinearLayout linearLayout = new LinearLayout(this);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.setFocusable(true);
        linearLayout.setFocusableInTouchMode(true);

        shaixuan = getLayoutInflater().inflate(R.layout.custom_search_button, null);
        shaixuan.setVisibility(View.GONE);
        linearLayout.addView(shaixuan, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        header = getLayoutInflater().inflate(R.layout.header_filter_keren, null);
        linearLayout.addView(header, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        header.setVisibility(View.GONE);

        View searchHeader = getLayoutInflater().inflate(R.layout.xb_search_edtext, null);
        linearLayout.addView(searchHeader, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        // Every page request from the pull-to-refresh list is forwarded to getPageData with its
        // page index and refresh flag.
        mPtrlContent = new PtrlListContent(this) {
            @Override
            protected void getPage(int pageIndex, boolean refresh) {
                getPageData(pageIndex, refresh);
            }
        };
        mPtrlContent.setHint("抱歉，没有找到相关话术信息!");
        mPtrlContent.setHintdrawtop(R.drawable.empty_keyuan);
        linearLayout.addView(mPtrlContent.getView(), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return linearLayout;
    }

    @Override
    protected void initView() {
        btnRight = (ImageButton) mTitlebarHolder.findViewById(R.id.btn_titlebar_right);
        btnRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UpdateCustomerDetailActivity.show(HuaShuActivty.this, FLAG);
            }
        });

        View row = LayoutInflater.from(this).inflate(R.layout.panel_demand_description, null);
        ListView itemTapListView = (ListView) row.findViewById(R.id.item_tap_lv);

        TextView tvTitle = (TextView) row.findViewById(R.id.tv_title);
        tvTitle.setText(R.string.xinfang_typeandprice);
        tvTitle.setTextColor(ContextCompat.getColor(this, R.color.blue208dff));

        mAdapter = new DuiHuaListAdapter(this);
        // The adapter copies infos here; onResponse refills it from infos.
        mAdapter.addList(infos);
        mListView = mPtrlContent.getListView();
        // The panel is added as a header before setAdapter, which older ListView versions require,
        // and it shifts item positions down by one.
        mListView.addHeaderView(row);
        mListView.setAdapter(mAdapter);
        mListView.setDivider(getResources().getDrawable(R.drawable.divider));
        mListView.setDivider(new ColorDrawable(Color.parseColor("#f2f2f2")));
        mListView.setDividerHeight(LocalDisplay.dp2px(10));

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // getItemAtPosition returns null for the header row, so tapping it does nothing;
                // only a SyListContentVm item opens CustomerDetailActivity, with type 0 and that
                // item's id.
                Object obj = mListView.getItemAtPosition(position);
                if (obj != null && obj instanceof SyListContentVm) {
                    String Id = ((SyListContentVm) obj).getId();
                    CustomerDetailActivity.show(HuaShuActivty.this, 0, Id);
                }
            }
        });
        btnMyCustomer = (RadioButton) findViewById(R.id.btn_my_customer);
        btnSubordinateCustomer = (RadioButton) findViewById(R.id.btn_subordinate_customer);
        // Both radio buttons restart the list from the first page and pass the current network
        // state as the load flag.
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mPtrlContent.loadInitialPage(BrokerApplication.isNetworkConnected());
            }
        };
        btnMyCustomer.setOnClickListener(clickListener);
        btnSubordinateCustomer.setOnClickListener(clickListener);
        // Request code 1 is the value onActivityResult checks before storing the returned values
        // and reloading.
        shaixuan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(HuaShuActivty.this, SearchCustomerDemandActivity.class);
                startActivityForResult(intent, 1);
            }
        });

    }


    protected void getPageData(final int pageIndex, boolean ignoreCache) {
        Log.i("TAG", "pageIndex" + pageIndex);
        ApiInputParams inputParams = new ApiInputParams();
        // mLastApiResponseBase keeps only the newest handler, and the older one is cancelled
        // before it is replaced.
        if (mLastApiResponseBase != null)
            mLastApiResponseBase.cancel();
        mLastApiResponseBase = new ApiResponseBase() {
            @Override
            public void onResponse(boolean fromCache, ApiBaseReturn ret) {
                if (ret != null) {
                    // A status code of 1 is the only case that is parsed. Those items are appended
                    // to infos, which page 1 empties first, and the adapter is refilled from it.
                    if (ret.getStatusCode() == 1) {
                        DuiHuaInfo[] keren = ret.fromExtend(DuiHuaInfo[].class);
                        if (pageIndex == currentPage) {
                            infos.clear();
                        }
                        for (int i = 0; i < keren.length; i++) {
                            infos.add(keren[i]);
                        }
                        // For example, page 1 returning 15 items leaves infos at 15, and page 2
                        // returning 7 then makes it 22, so the adapter is emptied and given all
                        // 22.
                        mAdapter.clearList();
                        mAdapter.addList(infos);
                        mAdapter.notifyDataSetChanged();
                    }
                }
                // This runs even when ret is null or the status is not 1, so the list's loading
                // state ends on every response and the title-bar button becomes visible.
                mPtrlContent.loadComplete();
                btnRight.setVisibility(View.VISIBLE);
            }
        };
        // A null Id is sent as an empty string, so the houseId key is present in every request.
        inputParams.put("houseId", Id == null ? "" : Id);
        OpenApi.GetDialogue(inputParams, ignoreCache, mLastApiResponseBase);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful return from the search screen is handled; it stores Na and Te, then
        // reloads from the first page, and it expects data to be non-null.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            btnRight.setVisibility(View.VISIBLE);
            Na = data.getStringExtra("Na");
            Te = data.getStringExtra("Te");
            mPtrlContent.loadInitialPage(true);
        }
    }

    @Override
    public void onClick(View v) {
        if (v == btnSort) {

        } else if (v == btnShaiXuan) {

        }
    }
}
