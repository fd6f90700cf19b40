/*
 * An Android screen that lists entries fetched page by page through OpenApi.getNewHouseList.
 * getContentView wraps a PtrlListContent whose getPage hook calls getPageData, and onCreate then
 * asks it for the first page. getPageData cancels any request still running and sends a new one.
 * Its response handler fills XiaoKongListAdapter and reports paging state back to the
 * PtrlListContent. The sort and filter popups all share the mPopupWindow field, change mSort,
 * searchName and searchPhone, and reload from page one; updateAllFilterBtn copies that state onto
 * the two checkboxes.
 */
package com.dalbevex.xfbroker.xbui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import in.srain.cube.util.LocalDisplay;
import com.dalbevex.api.ApiBaseReturn;
import com.dalbevex.api.ApiInputParams;
import com.dalbevex.api.OpenApi;
import com.dalbevex.api.bean.SyBroker;
import com.dalbevex.api.bean.SyConstDict;
import com.dalbevex.api.bean.SyDictVm;
import com.dalbevex.api.bean.SyListContentVm;
import com.dalbevex.api.bean.SyLouPanList;
import com.dalbevex.xfbroker.BrokerApplication;
import com.dalbevex.xfbroker.R;
import com.dalbevex.xfbroker.api.ApiResponseBase;
import com.dalbevex.xfbroker.config.BrokerConfig;
import com.dalbevex.xfbroker.ui.activity.BaseBackActivity;
import com.dalbevex.xfbroker.ui.view.PtrlListContent;
import com.dalbevex.xfbroker.xbui.adapter.XiaoKongListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own click listener: onClick picks the popup to open by comparing the clicked view's
 * identity with btnSort or btnShaiXuan.
 */
public class XiaoKongListActivty extends BaseBackActivity implements View.OnClickListener {
    private TextView app_tv_bt;
    private PtrlListContent mPtrlContent;
    private ListView mListView;
    private XiaoKongListAdapter mAdapter;
    private PopupWindow mPopupWindow;
    private CheckBox btnSort;
    private CheckBox btnShaiXuan;
    /**
     * Starts as the first entry of SyConstDict.NewCustomerSort, so the sort popup highlights that
     * entry until the user picks another.
     */
    private SyDictVm mSort = SyConstDict.NewCustomerSort.get(0);
    private String searchName = "";
    private String searchPhone = "";
    private int filterMode = 0;
    private int currentPage = 1;
    private int pageSize = 15;
    private View headerFilter;
    /**
     * Handler for the request in flight, or null when none is outstanding; getPageData cancels it
     * before starting another, and the handler clears it once a completed response arrives.
     */
    private ApiResponseBase mLastApiResponseBase;
    private String FLAG = "add";
    private SyLouPanList louPanList = null;

    /**
     * Starts the screen from any Context without extras.
     */
    public static void show(Context context) {
        Intent intent = new Intent(context, XiaoKongListActivty.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Relies on the base class having called getContentView during super.onCreate, because
        // mPtrlContent is only assigned there and would be null otherwise.
        mPtrlContent.loadInitialPage(true);
    }

    @Override
    protected int getTitlebarResId() {
        return R.layout.titlebar_xiaokonglist;
    }

    @Override
    protected View getContentView() {
        LinearLayout mFlContener = new LinearLayout(this);
        mFlContener.setOrientation(LinearLayout.VERTICAL);
        mFlContener.setFocusable(true);
        mFlContener.setFocusableInTouchMode(true);
        getLayoutInflater().inflate(R.layout.xb_search_edtext, null);
        // Anonymous subclass that routes every page request, initial load or next page, into
        // getPageData with the page index and refresh flag.
        mPtrlContent = new PtrlListContent(this) {
            @Override
            protected void getPage(int pageIndex, boolean refresh) {
                getPageData(pageIndex, refresh);
            }
        };
        mPtrlContent.setHint("抱歉，没有找到相关客人信息!");
        mPtrlContent.setHintdrawtop(R.drawable.empty_keyuan);
        mFlContener.addView(mPtrlContent.getView(), LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        return mFlContener;
    }

    @Override
    protected void initView() {
        mAdapter = new XiaoKongListAdapter(this);
        mListView = mPtrlContent.getListView();
        mListView.setAdapter(mAdapter);
        mListView.setDivider(getResources().getDrawable(R.drawable.divider));
        // This call replaces the drawable set on the line above, so the list shows a flat #f2f2f2
        // divider 2 px high.
        mListView.setDivider(new ColorDrawable(Color.parseColor("#f2f2f2")));
        mListView.setDividerHeight(2);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position is resolved through the ListView, so rows that are not
                // SyListContentVm, such as any header or footer, fail the instanceof check and are
                // ignored.
                Object object = mListView.getItemAtPosition(position);
                if (object != null && object instanceof SyListContentVm) {
                    String Id = ((SyListContentVm) object).getId();
                    String name = ((SyListContentVm) object).getLg();
                    // Opens XKSelectActivity with the row's id and its lg value.
                    XKSelectActivity.show(XiaoKongListActivty.this,Id,name);
                }
            }
        });
        View.OnClickListener onClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPtrlContent.loadInitialPage(BrokerApplication.isNetworkConnected());
            }
        };
        BrokerConfig brokerConfig = BrokerConfig.getInstance();
        if (brokerConfig != null && brokerConfig.getLastBroker() != null) {
            SyBroker broker = brokerConfig.getLastBroker();
            if (broker.isBussinessTongJi()) {
            } else {
            }
        }
    }
    /**
     * pageIndex is 1-based: only page 1 clears the adapter, while later pages append to it.
     */
    protected void getPageData(final int pageIndex, boolean refresh) {
        Log.i("TAG", "pageIndex" + pageIndex);
        // Cancelling the previous handler keeps a slow, stale response from adding rows after a
        // newer load such as a sort change has started.
        if (mLastApiResponseBase != null) {
            mLastApiResponseBase.cancel();
        }
        mLastApiResponseBase = new ApiResponseBase() {
            @Override
            public void onResponse(boolean completed, ApiBaseReturn ret) {
                // The parsed list is kept only on status code 1; on any other status louPanList
                // stays null for this call.
                louPanList = null;
                if (ret != null && ret.getStatusCode() == 1) {
                    louPanList = ret.fromExtend(SyLouPanList.class);
                    if (pageIndex==1){
                        mAdapter.clearCustomerList();
                        mAdapter.notifyDataSetChanged();
                    }
                }
                if (louPanList != null) {
                    // A response may arrive with completed false before the final one. Page 1 is
                    // shown at once; later pages are appended only when completed is true. If page
                    // 1 arrives twice, each status-1 response clears the adapter first, so the
                    // second replaces the first rather than duplicating it.
                    if (pageIndex == 1 || completed) {
                        // An empty or missing list adds nothing and leaves the content view as it
                        // was; loadComplete below still runs.
                        if (louPanList != null && louPanList.getList() != null && louPanList.getList().size() > 0) {
                            mAdapter.addCustomerList(louPanList.getList());
                            mAdapter.notifyDataSetChanged();
                            mPtrlContent.showContent();
                        }
                    }
                    if (completed){
                        // Hands the response's Cp and Pc values to the list so it can update its
                        // paging state; nulling the handle marks that no request is outstanding.
                        mPtrlContent.loadComplete(louPanList.getCp(),louPanList.getPc());
                        mLastApiResponseBase=null;
                    }
                } else if (completed) {
                    // No list was parsed, because ret was null or its status was not 1, so loading
                    // ends without paging numbers.
                    mPtrlContent.loadComplete();
                    mLastApiResponseBase = null;
                }
                // Replaces the empty-state hint set in getContentView whenever no rows remain
                // after this response.
                if (mAdapter.getCount() == 0) {
                    mPtrlContent.setHint("抱歉，没有找到相关信息!");
                }
            }
        };
        // Cp carries the page index being requested.
        ApiInputParams params = new ApiInputParams("Cp", pageIndex);
        // Adds sl=1 for every company except ids 1031 and 1005; getLastCompany() must return
        // non-null here, or this throws.
        if (!BrokerConfig.getInstance().getLastCompany().getId().equals("1031") &&
                !BrokerConfig.getInstance().getLastCompany().getId().equals("1005")) {
            params.put("sl", 1);
        }
        OpenApi.getNewHouseList(params, refresh, mLastApiResponseBase);
    }
    /**
     * Shows a full-screen popup with name and phone fields, anchored just under the title bar.
     * Tapping its backdrop closes it.
     */
    protected void showSearch() {
        View contentView = LayoutInflater.from(this).inflate(R.layout.filter_temp_keren_search, null);
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();
            }
        });
        final EditText etName = (EditText) contentView.findViewById(R.id.et_name);
        final EditText etPhone = (EditText) contentView.findViewById(R.id.et_phone);
        Button btnSearch = (Button) contentView.findViewById(R.id.btn_ok);
        View.OnClickListener click = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both fields are stored before the check, so submitting two empty fields also
                // clears an earlier search. Example: name "Li" and phone "" trigger a reload from
                // page 1, while "" and "" only close the popup.
                searchName = etName.getText().toString();
                searchPhone = etPhone.getText().toString();
                if (etName.getText().toString().equals("") && etPhone.getText().toString().equals("")) {
                    mPopupWindow.dismiss();
                } else {
                    mPopupWindow.dismiss();
                    mPtrlContent.loadInitialPage(true);
                }
                updateAllFilterBtn();
            }
        };
        btnSearch.setOnClickListener(click);
        mPopupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        mPopupWindow.setTouchable(true);
        mPopupWindow.setOutsideTouchable(true);
        // An empty BitmapDrawable gives the window a non-null background, which lets outside
        // touches close it as setOutsideTouchable asks.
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
     * Builds one row per NewCustomerSort entry, each title tagged with its SyDictVm. Choosing one
     * sets mSort, closes the popup and reloads page 1, and closing the popup refreshes the filter
     * buttons.
     */
    private void showSortSelector() {
        View contentView = LayoutInflater.from(this).inflate(R.layout.filter_temp, null);
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();
            }
        });
        LinearLayout llHolder = (LinearLayout) contentView.findViewById(R.id.ll_filter_item_holder);
        View.OnClickListener click = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Object tag = v.getTag();
                if (tag != null && tag instanceof SyDictVm) {
                    mSort = ((SyDictVm) tag);
                    mPopupWindow.dismiss();
                    mPtrlContent.loadInitialPage(true);
                }
            }
        };
        int padding = LocalDisplay.dp2px(12);
        // Rows are built from a copy of the constant list, so the shared NewCustomerSort list is
        // never changed here.
        List<SyDictVm> list = new ArrayList<SyDictVm>();
        list.addAll(SyConstDict.NewCustomerSort);
        for (int i = 0; i < list.size(); ++i) {
            SyDictVm dict = list.get(i);
            View logItem = LayoutInflater.from(this).inflate(R.layout.panel_zhuchang_title_info, null);
            LinearLayout layout = (LinearLayout) logItem.findViewById(R.id.ll_title);
            final TextView tvTiltle = (TextView) logItem.findViewById(R.id.text_title);
            final ImageView imTitle = (ImageView) logItem.findViewById(R.id.im_title);
            tvTiltle.setTag(dict);
            tvTiltle.setOnClickListener(click);
            tvTiltle.setText(dict.getValue());
            tvTiltle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            // Only the entry equal to mSort gets the blue text and a visible check image. The
            // other rows stay in the plain content color, with the image as the layout defines it.
            if (dict.equals(mSort)) {
                tvTiltle.setTextColor(getResources().getColor(R.color.app_blue));
                imTitle.setVisibility(View.VISIBLE);
            } else {
                tvTiltle.setTextColor(getResources().getColor(R.color.content_text_color));
            }
            llHolder.addView(logItem, LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
        }
        mPopupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        mPopupWindow.setTouchable(true);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
        mPopupWindow.showAsDropDown(headerFilter, 0, 1);
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                updateAllFilterBtn();
            }
        });
    }

    /**
     * Offers two rows, told apart by their tags: "不限" has a null tag and clears both search
     * strings before reloading, and "搜索" has tag 1 and opens the search popup.
     */
    private void showMoreSelect() {
        View contentView = LayoutInflater.from(this).inflate(R.layout.filter_temp, null);
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();
            }
        });
        LinearLayout llHolder = (LinearLayout) contentView.findViewById(R.id.ll_filter_item_holder);
        View.OnClickListener click = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Object tag = v.getTag();
                if (tag == null) {
                    searchName = "";
                    searchPhone = "";
                    mPtrlContent.loadInitialPage(true);
                    mPopupWindow.dismiss();
                } else {
                    // Dismissing before showSearch matters, because showSearch overwrites
                    // mPopupWindow; in the reverse order this line would close the new search
                    // popup instead.
                    mPopupWindow.dismiss();
                    showSearch();
                }
            }
        };
        int padding = LocalDisplay.dp2px(12);
        TextView tv = new TextView(this);
        tv.setTag(null);
        tv.setOnClickListener(click);
        tv.setText("不限");
        tv.setBackgroundResource(R.drawable.bottom_border_bg_selector);
        tv.setPadding(padding, padding, padding, padding);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        tv.setTextColor(getResources().getColor(R.color.content_text_color));
        llHolder.addView(tv, LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        tv = new TextView(this);
        tv.setTag(1);
        tv.setOnClickListener(click);
        tv.setText("搜索");
        tv.setBackgroundResource(R.drawable.bottom_border_bg_selector);
        tv.setPadding(padding, padding, padding, padding);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        tv.setTextColor(getResources().getColor(R.color.content_text_color));
        llHolder.addView(tv, LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);

        mPopupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, true);
        mPopupWindow.setTouchable(true);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
        mPopupWindow.showAsDropDown(headerFilter, 0, 1);
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                updateAllFilterBtn();
            }
        });
    }

    /**
     * The sort box is always checked and shows the current sort's label. The filter box is checked
     * when either search string is non-empty; for example, name "" and phone "138" leave it
     * checked.
     */
    private void updateAllFilterBtn() {
        btnSort.setChecked(true);
        btnSort.setText(mSort.getValue());
        btnShaiXuan.setChecked(!searchName.equals("") || !searchPhone.equals(""));

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

    }
    /**
     * Views are compared by reference, so only the exact btnSort or btnShaiXuan instances open a
     * popup; any other view is ignored.
     */
    @Override
    public void onClick(View v) {
        if(v==btnSort){
            showSortSelector();

        }else if(v==btnShaiXuan){
            showMoreSelect();
        }

    }
}
