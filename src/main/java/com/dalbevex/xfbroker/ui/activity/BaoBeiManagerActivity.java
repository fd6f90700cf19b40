/*
 * Shows a paged, pull-to-refresh list of demand records from OpenApi, narrowed by a status, a
 * project name (mXiaoQu), and a date range and phone number that come back from a search screen.
 * Each filter button opens a popup or a child activity and stores the choice in a field. Any
 * change restarts loading at page one through mPtrlContent, which calls back into getPageData.
 * getPageData builds the request from the current filter fields and merges the results into the
 * adapter. A broadcast receiver reloads the list on change notices, and a finished first page
 * shows a short-lived count popup.
 */
package com.dalbevex.xfbroker.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.RadioButton;
import android.widget.TextView;

import in.srain.cube.util.LocalDisplay;
import com.dalbevex.api.ApiBaseReturn;
import com.dalbevex.api.ApiInputParams;
import com.dalbevex.api.OpenApi;
import com.dalbevex.api.bean.SyAutomaticHouseRepository;
import com.dalbevex.api.bean.SyCityVm;
import com.dalbevex.api.bean.SyConstDict;
import com.dalbevex.api.bean.SyDemandList;
import com.dalbevex.api.bean.SyDemandVm;
import com.dalbevex.api.bean.SyDictVm;
import com.dalbevex.xfbroker.R;
import com.dalbevex.xfbroker.api.ApiResponseBase;
import com.dalbevex.xfbroker.broadcast.BrokerBroadcast;
import com.dalbevex.xfbroker.config.BrokerConfig;
import com.dalbevex.xfbroker.config.CityArea;
import com.dalbevex.xfbroker.db.UnReadRelatedMeDao;
import com.dalbevex.xfbroker.ui.adapter.NewHouseListAdapter;
import com.dalbevex.xfbroker.ui.view.PtrlListContent;
import com.dalbevex.xfbroker.util.ConstDefine;
import com.dalbevex.xfbroker.util.StringUtils;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * onCreate uses mPtrlContent right after super.onCreate, and mPtrlContent is only assigned in
 * getContentView, so that override must already have run by then.
 */
public class BaoBeiManagerActivity extends BaseBackActivity implements
        OnClickListener {

    /**
     * Titlebar button that opens the title selector; its arrow icon is swapped by showShangLa when
     * the selector opens and by showXiaLa when it closes.
     */
    private RadioButton raBtnTilte;

    /**
     * Starts with no extras, so every filter begins at its field default: BuXian status, no
     * project, no dates and no phone.
     */
    public static void show(Context context) {
        Intent intent = new Intent(context, BaoBeiManagerActivity.class);
        context.startActivity(intent);
    }

    private BroadcastReceiver mReceiver;
    /**
     * Formats the St and Et request values with day precision, so the time of day in the Calendar
     * is dropped.
     */
    private static SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

    private CheckBox btnQuYu;
    private CheckBox btnStatus;
    private CheckBox btnLouPan;
    private CheckBox btnMore;
    private CheckBox btnSort;

    private PtrlListContent mPtrlContent;
    private ListView mListView;
    private View headerFilter;
    private NewHouseListAdapter mAdapter;

    /**
     * Broker id used as the key when getPageData resets the unread count in dao on a refresh.
     */
    private String id;
    /**
     * Callback of the request in flight. It is cancelled before each new request and nulled once a
     * completed response arrives, so only the latest request's results reach the adapter.
     */
    private ApiResponseBase mLastCb;

    /**
     * mStartDate, mEndDate and mPhone are set only from the search screen's result (request code
     * 2). Null or empty means no bound, and any non-empty one checks btnMore.
     */
    private Calendar mStartDate;
    private Calendar mEndDate;
    private String mPhone;

    /**
     * Project name taken from the search result's getPn; it is sent as "Q" when not empty.
     */
    private String mXiaoQu;
    /**
     * City passed to XiaoQuSearchActivity; replaced by the "City" extra when a project is picked.
     */
    private SyCityVm mBaoBeiCity;
    /**
     * ConstDefine.BuXian is the no-filter sentinel. getPageData and updateAllFilterBtn compare
     * against it by reference, while showStatusSelector highlights the selected row with equals.
     */
    private SyDictVm mStatus = ConstDefine.BuXian;
    private UnReadRelatedMeDao dao;

    /**
     * Shared by all three selector popups; each show method overwrites it, so every click handler
     * dismisses whichever popup was created last.
     */
    private PopupWindow mPopupWindow;

    /**
     * Selected titlebar entry, used for the button text and for highlighting in the selector;
     * getPageData does not send it.
     */
    private String title = "管理推荐";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        mBaoBeiCity = CityArea.getInstance().getCurrentCityArea();
        super.onCreate(savedInstanceState);
        dao = new UnReadRelatedMeDao();
        // Must be set before the first load below, because a refresh passes id to dao.
        id = BrokerConfig.getInstance().getLastBroker().getBrokerId();

        registBroadcast();
        // mPtrlContent forwards this load to getPage, which the override in getContentView routes
        // to getPageData.
        mPtrlContent.loadInitialPage(true);
    }

    @Override
    public void onPause() {
        // Dismisses the count popup so it does not stay on screen while the activity is paused;
        // showDemandCount also refuses to show while paused.
        dismissDemandCount();
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // Pairs with registBroadcast in onCreate, so the receiver lives only as long as the
        // activity.
        unregistBroadcast();
        super.onDestroy();
    }

    @Override
    protected int getTitlebarResId() {
        return R.layout.titlebar_zhuchangguanli;
    }

    @Override
    protected void initView() {
        mBtnRight.setVisibility(View.GONE);

        raBtnTilte = (RadioButton) mTitlebarHolder
                .findViewById(R.id.btn_guanli);
        raBtnTilte.setOnClickListener(this);

        headerFilter = findViewById(R.id.header_filter_xinfang);
        btnQuYu = (CheckBox) findViewById(R.id.btn_quyu);
        btnQuYu.setOnClickListener(this);

        btnStatus = (CheckBox) findViewById(R.id.btn_status);
        btnStatus.setOnClickListener(this);
        btnLouPan = (CheckBox) findViewById(R.id.btn_loupan);
        btnLouPan.setOnClickListener(this);
        btnMore = (CheckBox) findViewById(R.id.btn_more);
        btnMore.setOnClickListener(this);
        btnSort = (CheckBox) findViewById(R.id.btn_sort);
        btnSort.setOnClickListener(this);
        // Sets button visibility, then syncs labels and checked states with the default filter
        // values.
        updateFilter();
        updateAllFilterBtn();
        mAdapter = new NewHouseListAdapter();
        mListView = mPtrlContent.getListView();
        mListView.setAdapter(mAdapter);
        // mListView.getItemAtPosition maps the position through any header or footer views the
        // list has; only SyDemandVm rows open the detail screen, and other rows are ignored.
        mListView.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id) {
                Object obj = mListView.getItemAtPosition(position);
                if (obj != null && obj instanceof SyDemandVm) {
                    XinFangBaoBeiDetailActivity.verifyDemand(
                            BaoBeiManagerActivity.this,
                            ((SyDemandVm) obj).getId());
                }
            }
        });
    }

    @Override
    protected View getContentView() {
        // The filter header sits above the list at its natural height, and the list fills the rest
        // of the height.
        LinearLayout ll = new LinearLayout(this);
        ll.setOrientation(LinearLayout.VERTICAL);

        View header = this.getLayoutInflater().inflate(
                R.layout.header_filter_xinfang, null);
        ll.addView(header, LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);

        // Bridges the list's paging requests to getPageData.
        mPtrlContent = new PtrlListContent(this) {
            @Override
            protected void getPage(int pageIndex, boolean refresh) {
                getPageData(pageIndex, refresh);
            }
        };
        mPtrlContent.setHint("抱歉，没有相关的报备管理信息！");
        ll.addView(mPtrlContent.getView(), LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        return ll;
    }

    private void registBroadcast() {
        // Reuses an existing receiver, so calling this twice does not create a second one.
        if (mReceiver == null) {
            mReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    String act = intent.getAction();
                    if (BrokerBroadcast.ACTION_BAOBEI_CHANGED.equals(act)) {
                        // Reloads from page one; the second argument differs from the other
                        // callers, which pass only true.
                        mPtrlContent.loadInitialPage(true, false);
                    }
                }
            };
        }
        BrokerBroadcast.registBroadcastReceiver(
                new String[] { BrokerBroadcast.ACTION_BAOBEI_CHANGED },
                mReceiver);
    }

    private void unregistBroadcast() {
        if (mReceiver != null) {
            BrokerBroadcast.unregistBroadcastReceiver(mReceiver);
            // Nulled so a later call does nothing.
            mReceiver = null;
        }
    }

    /**
     * Example: with a non-BuXian status, only mStartDate set and an empty phone, the params hold
     * Cp=pageIndex, St=the formatted date and Ap=status key; Et, Tel and Q are left out.
     */
    private void getPageData(final int pageIndex, final boolean refresh) {
        ApiInputParams params = new ApiInputParams("Cp",
                pageIndex);
        if (mStartDate != null) {
            params.put("St", sdf.format(mStartDate
                    .getTime()));
        }
        if (mEndDate != null) {
            params.put("Et", sdf.format(mEndDate.getTime()));
        }
        if (mStatus != null && mStatus != ConstDefine.BuXian) {
            params.put("Ap", mStatus.getKey());
        }
        if (!StringUtils.isEmpty(mPhone)) {
            params.put("Tel", mPhone);
        }
        if (!StringUtils.isEmpty(mXiaoQu)) {
            params.put("Q", mXiaoQu);
        }
        // Cancels the earlier request so a stale page cannot be appended after the filters change.
        if (mLastCb != null) {
            mLastCb.cancel();
        }
        if (refresh) {
            // A refresh resets this broker's unread demand count in dao to 0.
            dao.setNewHouseDemand(id, 0);
        }
        mLastCb = new ApiResponseBase() {
            @Override
            public void onResponse(boolean completed, ApiBaseReturn ret) {
                SyDemandList fyList = null;
                if (ret != null && ret.getStatusCode() == 1) {
                    fyList = ret.fromExtend(SyDemandList.class);
                    // Clearing on every page-one call means an early result followed by the
                    // completed one replaces the list instead of duplicating it. Pages two and up
                    // are appended only when completed, so each is added once.
                    if (pageIndex == 1) {// 如果是第一页数据，则将原来的数据清空
                        mAdapter.clearDemandList();
                        mAdapter.notifyDataSetChanged();
                    }
                }
                if (fyList != null) {
                    // The count popup shows only for the server's page 1 on a completed call,
                    // using the getIc total.
                    if (fyList.getCp() == 1 && completed) {
                        showDemandCount(false, fyList.getIc());
                    }
                    if (pageIndex == 1 || completed) {// 请求完成或者是第一页数据
                        mAdapter.addDemandList(fyList.getList());
                        mAdapter.setShowCount(false);
                        mAdapter.setShowPhoto(false);
                        mAdapter.notifyDataSetChanged();

                        mPtrlContent.showContent();
                    }
                    if (completed) {
                        // Passes the current page and page count so the list can tell whether more
                        // pages remain; nulling mLastCb keeps the next request from cancelling a
                        // finished callback.
                        mPtrlContent.loadComplete(fyList.getCp(),
                                fyList.getPc());
                        mLastCb = null;
                    }
                } else if (completed) {
                    mPtrlContent.loadComplete();
                    mLastCb = null;
                }
            }
        };
        OpenApi.getNewHouseDemandManagerList(params, refresh, mLastCb);
    }

    /**
     * Kept apart from mPopupWindow so the count popup and a selector popup do not replace each
     * other.
     */
    private PopupWindow mDemandCountWindow;

    /**
     * newHouse picks the layout, and this class always passes false. The count is formatted with
     * locale grouping, for example 12345 becomes "12,345" in an English locale.
     */
    private void showDemandCount(boolean newHouse, int count) {
        if (!isPaused()) {
            LayoutInflater inflater = LayoutInflater.from(this);
            View view = inflater
                    .inflate(
                            newHouse ? R.layout.toast_xinfang_count
                                    : R.layout.toast_xinfang_baobei_count, null);
            TextView tvCount = (TextView) view.findViewById(R.id.tv_count);
            tvCount.setText(DecimalFormat.getNumberInstance().format(count));
            // Closes any earlier count popup before a new one replaces the reference.
            if (mDemandCountWindow != null && mDemandCountWindow.isShowing()) {
                mDemandCountWindow.dismiss();
            }
            mDemandCountWindow = new PopupWindow(view,
                    LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, true);
            mDemandCountWindow.setTouchable(true);
            mDemandCountWindow.setOutsideTouchable(true);
            // An empty BitmapDrawable background lets outside touches dismiss the popup, since
            // PopupWindow handles outside touches only when it has a background.
            mDemandCountWindow.setBackgroundDrawable(new BitmapDrawable(
                    getResources(), (Bitmap) null));
            mDemandCountWindow.showAsDropDown(headerFilter, 0, 1);
            mDemandCountWindow.setOnDismissListener(new OnDismissListener() {
                @Override
                public void onDismiss() {
                    mDemandCountWindow = null;
                }
            });
            // Auto-dismisses after 5000 ms; dismissDemandCount does nothing if the popup is
            // already gone.
            view.postDelayed(new Runnable() {
                @Override
                public void run() {
                    dismissDemandCount();
                }
            }, 5000);
        }
    }

    private void dismissDemandCount() {
        // Checks isShowing so repeated calls from onPause and the timer are harmless.
        if (mDemandCountWindow != null && mDemandCountWindow.isShowing()) {
            mDemandCountWindow.dismiss();
            mDemandCountWindow = null;
        }
    }

    /**
     * Only the status, LouPan and more buttons stay visible; QuYu and sort are hidden and have no
     * branch in onClick.
     */
    private void updateFilter() {
        btnQuYu.setVisibility(View.GONE);
        btnStatus.setVisibility(View.VISIBLE);
        btnMore.setVisibility(View.VISIBLE);
        btnSort.setVisibility(View.GONE);
    }

    /**
     * The checked state marks each active filter. For example, setting only a phone leaves status
     * and LouPan unchecked with their default labels and checks btnMore.
     */
    private void updateAllFilterBtn() {
        if (mStatus != null && mStatus != ConstDefine.BuXian) {
            btnStatus.setText(mStatus.getValue());
            btnStatus.setChecked(true);
        } else {
            btnStatus.setText(R.string.zhuangtai);
            btnStatus.setChecked(false);
        }
        if (StringUtils.isEmpty(mXiaoQu)) {
            btnLouPan.setText(R.string.loupan);
            btnLouPan.setChecked(false);
        } else {
            btnLouPan.setText(mXiaoQu);
            btnLouPan.setChecked(true);
        }
        btnMore.setChecked(mStartDate != null || mEndDate != null
                || !StringUtils.isEmpty(mPhone));
    }

    @Override
    public void onClick(View v) {
        // Sends each click to its selector; clicks from other views do nothing.
        if (v == btnStatus) {
            showStatusSelector();
        }
        else if (v == btnLouPan) {
            showLouPanSelector();
        } else if (v == btnMore) {
            showSearchActivity();
        } else if (v == raBtnTilte) {

            // Shows the up arrow while the title selector is open; the selector's dismiss paths
            // restore the down arrow.
            showShangLa();
            showTitlebarSelector();
        }
    }

    private void showXiaLa() {
        // setBounds is needed because setCompoundDrawables draws the drawable with the bounds it
        // already has.
        Drawable img_off = getResources().getDrawable(R.drawable.xialaxuanze);
        img_off.setBounds(0, 0, img_off.getMinimumWidth(),
                img_off.getMinimumHeight());
        raBtnTilte.setCompoundDrawables(null, null, img_off, null);
    }

    private void showShangLa() {
        Drawable img_off = getResources().getDrawable(R.drawable.shanglaxuanze);
        img_off.setBounds(0, 0, img_off.getMinimumWidth(),
                img_off.getMinimumHeight());
        raBtnTilte.setCompoundDrawables(null, null, img_off, null);
    }

    /**
     * Lists three fixed entries with the current title highlighted; picking one sets title and
     * reloads from page one. Tapping the popup's background closes it without a change.
     */
    private void showTitlebarSelector() {
        View contentView = LayoutInflater.from(this).inflate(
                R.layout.filter_temp_guanli, null);
        contentView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                showXiaLa();
                mPopupWindow.dismiss();
            }
        });
        LinearLayout llHolder = (LinearLayout) contentView
                .findViewById(R.id.ll_filter_item_holder);
        OnClickListener click = new OnClickListener() {
            @Override
            public void onClick(View v) {
                Object tag = v.getTag();
                // Only the entry TextViews carry String tags, so other views are ignored.
                if (tag instanceof String) {
                    title = (String) tag;
                    raBtnTilte.setText(title);
                    showXiaLa();
                    mPopupWindow.dismiss();
                    mPtrlContent.loadInitialPage(true);
                }
            }
        };
        int px = LocalDisplay.dp2px(12);
        List<String> titleList = new ArrayList<String>();
        titleList.add("管理推荐");
        titleList.add("可抢推荐");
        titleList.add("下属驻场");
        for (int i = 0; i < titleList.size(); i++) {
            String title = titleList.get(i);
            TextView tv = new TextView(this);
            tv.setTag(title);
            tv.setText(title);
            tv.setPadding(0, px, 0, px);
            tv.setGravity(Gravity.CENTER_HORIZONTAL);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            tv.setOnClickListener(click);
            if (this.title.equals(title)) {
                tv.setTextColor(getResources().getColor(R.color.app_orange));
            } else {
                tv.setTextColor(getResources().getColor(R.color.white));
            }
            llHolder.addView(tv, LayoutParams.MATCH_PARENT,
                    LayoutParams.WRAP_CONTENT);
        }
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth();
        wm.getDefaultDisplay().getHeight();
        // Half the screen width, offset by a quarter, centers the popup: a 1080 px width gives a
        // 540 px popup shifted 270 px.
        mPopupWindow = new PopupWindow(contentView, width / 2,
                LayoutParams.WRAP_CONTENT, true);
        mPopupWindow.setTouchable(true);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable(getResources(),
                (Bitmap) null));
        mPopupWindow.showAsDropDown(mTitlebarHolder, width / 4, -1);
        mPopupWindow.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                showXiaLa();
                mPopupWindow.dismiss();
            }
        });
    }

    /**
     * The BuXian row comes first, then the verify-result dictionary. Picking a row sets mStatus
     * and reloads, and dismissing always resyncs the filter buttons.
     */
    private void showStatusSelector() {
        View contentView = LayoutInflater.from(this).inflate(
                R.layout.filter_temp, null);
        contentView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();
            }
        });
        LinearLayout llHolder = (LinearLayout) contentView
                .findViewById(R.id.ll_filter_item_holder);
        OnClickListener click = new OnClickListener() {
            @Override
            public void onClick(View v) {
                Object tag = v.getTag();
                if (tag != null && tag instanceof SyDictVm) {
                    mStatus = (SyDictVm) tag;
                    mPopupWindow.dismiss();
                    mPtrlContent.loadInitialPage(true);
                }
            }
        };
        int px = LocalDisplay.dp2px(12);
        List<SyDictVm> list = new ArrayList<SyDictVm>();
        list.add(0, ConstDefine.BuXian);
        list.addAll(SyConstDict.NewHouseVerifyResultDict);
        for (int i = 0; i < list.size(); i++) {
            SyDictVm dict = list.get(i);
            TextView tv = new TextView(this);
            tv.setTag(dict);
            tv.setOnClickListener(click);
            tv.setText(dict.getValue());
            // The last row gets the plain clickable background, while the rows above it get the
            // bottom-border background.
            if (i == list.size() - 1) {
                tv.setBackgroundResource(R.drawable.clickable_row_bg_selector);
            } else {
                tv.setBackgroundResource(R.drawable.bottom_border_bg_selector);
            }
            tv.setPadding(px, px, px, px);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            if (dict.equals(mStatus)) {
                tv.setTextColor(getResources().getColor(R.color.app_red));
            } else {
                tv.setTextColor(getResources()
                        .getColor(R.color.content_text_color));
            }
            llHolder.addView(tv, LayoutParams.MATCH_PARENT,
                    LayoutParams.WRAP_CONTENT);
        }
        mPopupWindow = new PopupWindow(contentView, LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT, true);
        mPopupWindow.setTouchable(true);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable(getResources(),
                (Bitmap) null));
        mPopupWindow.showAsDropDown(headerFilter, 0, 1);
        mPopupWindow.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                updateAllFilterBtn();
            }
        });
    }

    /**
     * Shows two rows: the null-tagged row clears mXiaoQu and reloads; the row tagged 1 opens
     * XiaoQuSearchActivity, whose result comes back to onActivityResult.
     */
    private void showLouPanSelector() {
        View contentView = LayoutInflater.from(this).inflate(
                R.layout.filter_temp, null);
        contentView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();
            }
        });
        LinearLayout llHolder = (LinearLayout) contentView
                .findViewById(R.id.ll_filter_item_holder);
        OnClickListener click = new OnClickListener() {
            @Override
            public void onClick(View v) {
                Object tag = v.getTag();
                if (tag == null) {
                    // 不限
                    mXiaoQu = null;
                    mPtrlContent.loadInitialPage(true);
                } else {
                    Log.i("TAG",mBaoBeiCity.getName());
                    // Request code 1 matches the project branch in onActivityResult.
                    XiaoQuSearchActivity.searchLouPan(BaoBeiManagerActivity.this, 1,
                            mBaoBeiCity, false);
                }
                mPopupWindow.dismiss();
            }
        };
        {
            int px = LocalDisplay.dp2px(12);
            TextView tv = new TextView(this);
            tv.setTag(null);
            tv.setOnClickListener(click);
            tv.setText("不限");
            tv.setBackgroundResource(R.drawable.clickable_row_bg_selector);
            tv.setPadding(px, px, px, px);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            tv.setTextColor(getResources()
                    .getColor(R.color.content_text_color));
            llHolder.addView(tv, LayoutParams.MATCH_PARENT,
                    LayoutParams.WRAP_CONTENT);
        }
        {
            int px = LocalDisplay.dp2px(12);
            TextView tv = new TextView(this);
            tv.setTag(1);
            tv.setOnClickListener(click);
            tv.setText("搜索楼盘");
            tv.setBackgroundResource(R.drawable.bottom_border_bg_selector);
            tv.setPadding(px, px, px, px);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            tv.setTextColor(getResources()
                    .getColor(R.color.content_text_color));
            llHolder.addView(tv, LayoutParams.MATCH_PARENT,
                    LayoutParams.WRAP_CONTENT);
        }
        mPopupWindow = new PopupWindow(contentView, LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT, true);
        mPopupWindow.setTouchable(true);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable(getResources(),
                (Bitmap) null));
        mPopupWindow.showAsDropDown(headerFilter, 0, 1);
        mPopupWindow.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                updateAllFilterBtn();
            }
        });
    }

    private void showSearchActivity() {
        Log.i("TAG", "mStartDate" + mStartDate);
        Log.i("TAG", "mEndDate" + mEndDate);
        Log.i("TAG", "mPhone" + mPhone);
        // Request code 2 matches the date and phone branch in onActivityResult; the current values
        // are passed to the search screen.
        SearchXinFangActivity.search(this, 2, mStartDate, mEndDate, mPhone);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // On OK the list reloads even if no project was selected, and mXiaoQu and the city change
        // only when "Selected" is a SyAutomaticHouseRepository.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            Object obj = data.getExtras().get("Selected");
            if (obj != null && obj instanceof SyAutomaticHouseRepository) {
                SyCityVm city = (SyCityVm) data.getExtras().get("City");
                SyAutomaticHouseRepository xq = (SyAutomaticHouseRepository) obj;
                mXiaoQu = xq.getPn();
                mBaoBeiCity = city;
            }
            mPtrlContent.loadInitialPage(true);
        } else if (requestCode == 2 && resultCode == RESULT_OK) {
            // All three fields are overwritten, so an extra missing from the result clears that
            // filter to null.
            mStartDate = (Calendar) data.getSerializableExtra("StartDate");
            mEndDate = (Calendar) data.getSerializableExtra("EndDate");
            mPhone = data.getStringExtra("Phone");
            mPtrlContent.loadInitialPage(true);
        }
        // Runs for every result, including cancelled ones, so the button labels always match the
        // fields.
        updateAllFilterBtn();
    }
}
