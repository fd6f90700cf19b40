/*
 * Shows a paged, pull-to-refresh list of rows fetched by OpenApi.GetAllProjectName and returns the
 * tapped row's id and name to the caller as an activity result. getContentView builds a search
 * header above a PtrlListContent, whose page requests go to getPageData, and initView attaches a
 * XiaoKongListAdapter to that list. getPageData cancels the request it is still tracking, asks for
 * one page and maps each returned row into a SyListContentVm that is added to the adapter. The
 * sort and filter popups share one mPopupWindow field, and a choice in either one restarts loading
 * from page 1.
 */
package com.dalbevex.xfbroker.xbui.activity;

import android.app.Activity;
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
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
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
import com.dalbevex.api.bean.AllXMList;
import com.dalbevex.api.bean.SyBroker;
import com.dalbevex.api.bean.SyConstDict;
import com.dalbevex.api.bean.SyDictVm;
import com.dalbevex.api.bean.SyListContentVm;
import com.dalbevex.xfbroker.BrokerApplication;
import com.dalbevex.xfbroker.R;
import com.dalbevex.xfbroker.api.ApiResponseBase;
import com.dalbevex.xfbroker.config.BrokerConfig;
import com.dalbevex.xfbroker.ui.activity.BaseBackActivity;
import com.dalbevex.xfbroker.ui.view.PtrlListContent;
import com.dalbevex.xfbroker.xbui.adapter.XiaoKongListAdapter;

import java.util.ArrayList;
import java.util.List;

public class AddSLListActivty extends BaseBackActivity implements View.OnClickListener {
    private PtrlListContent mPtrlContent;
    /**
     * Callback of the request in flight, kept so that the next page request can cancel it. It is
     * reset to null once a reply reports completed.
     */
    private ApiResponseBase mLastApiResponseBase;
    private XiaoKongListAdapter mAdapter;
    private ListView mListView;
    /**
     * Current sort choice. It starts as the first entry of SyConstDict.NewCustomerSort and is the
     * entry highlighted in the sort popup.
     */
    private SyDictVm mSort = SyConstDict.NewCustomerSort.get(0);

    /**
     * Shared by all three popups. Each show method assigns a new window here, so the earlier popup
     * must be dismissed before the next one is built.
     */
    private PopupWindow mPopupWindow;
    private View headerFilter;
    private CheckBox btnSort;
    private CheckBox btnShaiXuan;
    private TextView app_tv_bt;
    /**
     * Search text from the search popup, where an empty string means no filter. updateAllFilterBtn
     * checks the filter button when either this or searchPhone is non-empty.
     */
    private String searchName = "";
    private String searchPhone = "";


    private int myCount = 0;

    private int pageIndex = 1;
    private int pageSize = 15;
    private String FLAG="add";

    /**
     * Holds only the rows of the latest reply with status 1. It is rebuilt on each such reply and
     * then handed to the adapter.
     */
    private List<SyListContentVm> louPanList=null;

    public static void show(Context context){
        Intent intent = new Intent(context,AddSLListActivty.class);
        context.startActivity(intent);
    }
    /**
     * Opens the list for a result: a tap on a row returns RESULT_OK with "id" and "name" extras.
     * The sex value travels in the "Sex" extra.
     */
    public static void select(Activity act, int requestCode,String sex){
        Intent intent = new Intent(act,AddSLListActivty.class);
        intent.putExtra("Sex",sex);
        act.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // mPtrlContent is assigned only in getContentView, so this call relies on super.onCreate
        // having built the content view first. It then requests page 1.
        mPtrlContent.loadInitialPage(true);

    }

    @Override
    protected int getTitlebarResId() {
        return R.layout.titlebar_xiaokonglist;}

    @Override
    protected View getContentView() {
        LinearLayout linearLayout = new LinearLayout(this);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.setFocusable(true);
        linearLayout.setFocusableInTouchMode(true);

        // The search header sits above the list inside a vertical LinearLayout that can take focus
        // in touch mode, so the layout rather than an edit field can hold focus when the screen
        // opens.
        View searchHeader = getLayoutInflater().inflate(R.layout.xb_search_edtext, null);
        linearLayout.addView(searchHeader, LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        // Every page the list asks for is routed to getPageData, with the list's own page index
        // and done flag.
        mPtrlContent =new PtrlListContent(this){

            @Override
            protected void getPage(int pageIndex, boolean done) {
                getPageData(pageIndex,done);
            }
        };
        // Text and image shown when the list has no rows. getPageData may later replace the text.
        mPtrlContent.setHint("抱歉，没有找到相关客人信息!");
        mPtrlContent.setHintdrawtop(R.drawable.empty_keyuan);
        linearLayout.addView(mPtrlContent.getView(),LayoutParams.FILL_PARENT,LayoutParams.FILL_PARENT);

        return linearLayout;
    }

    @Override
    protected void initView() {
        mAdapter =new XiaoKongListAdapter(this);

        mListView = mPtrlContent.getListView();
        mListView.setAdapter(mAdapter);

        mListView.setDivider(getResources().getDrawable(R.drawable.divider));
        mListView.setDivider(new ColorDrawable(Color.parseColor("#f2f2f2")));

        mListView.setDividerHeight(2);

        // Only items that are SyListContentVm rows produce a result, and anything else at that
        // position is ignored. A tap hands the row's id and Lg value to setResult, which ends the
        // activity.
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Object object=mListView.getItemAtPosition(position);
                if(object!=null && object instanceof SyListContentVm){
                    String Id=((SyListContentVm)object).getId();
                    String name = ((SyListContentVm)object).getLg();
                    setResult(Id,name);
                }
            }
        });

        final View.OnClickListener reloadClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPtrlContent.loadInitialPage(BrokerApplication.isNetworkConnected());
            }
        };

        BrokerConfig config = BrokerConfig.getInstance();
        if (config != null && config.getLastBroker() != null) {
            SyBroker last = config.getLastBroker();
            boolean flag = last.isBussinessTongJi();
        }

    }

    /**
     * Loads one page: the request sends the page index under "Cp" and a fixed "sl" of 1, and the
     * callback fills the adapter. Page 1 replaces the adapter's rows, and any other page appends
     * to them.
     */
    protected void getPageData(final int pageIndex,final boolean done){

        Log.i("TAG","pageIndex"+pageIndex);
        // Cancels the previous request before starting a new one, so at most one callback is
        // tracked at a time.
        if (mLastApiResponseBase != null) {
            mLastApiResponseBase.cancel();
        }
        mLastApiResponseBase=new ApiResponseBase() {
            @Override
            public void onResponse(boolean completed, ApiBaseReturn ret) {
                AllXMList[] mList = null;

                // Only status 1 reads the extend as an AllXMList array. A null reply or any other
                // status leaves mList null and takes the else branch.
                if(ret!=null && ret.getStatusCode()==1){
                    louPanList = new ArrayList<SyListContentVm>();
                    mList = ret.fromExtend(AllXMList[].class);
                }

                if(mList!=null){
                    if(louPanList != null){
                        // Clears the list before refilling it, so louPanList holds only this
                        // reply's rows. The adapter receives them through addCustomerList, which
                        // appends, so earlier pages stay on screen; page 1 clears the adapter first.
                        louPanList.clear();
                    }
                    // Each server row becomes a SyListContentVm: its id is kept, and its C value
                    // becomes Lg, which the item click returns as the name.
                    for(int i=0;i<mList.length;i++){

                        SyListContentVm SyListContentVm = new SyListContentVm();
                        SyListContentVm.setId(mList[i].getId());
                        SyListContentVm.setLg(mList[i].getC());

                        louPanList.add(SyListContentVm);
                    }
                    // Example: after a refresh asks for page 1, the adapter holds only that
                    // reply's rows, and page 2 then adds its rows below them.
                    if (pageIndex == 1) {
                        mAdapter.clearCustomerList();
                    }
                    mAdapter.addCustomerList(louPanList);
                    mAdapter.notifyDataSetChanged();

                    mPtrlContent.showContent();

                    // The field is cleared only when the reply is completed. A reply with
                    // completed false leaves it set, so the next request can still cancel it.
                    if (completed) {
                        mLastApiResponseBase = null;
                    }

                }else if(completed){
                    mPtrlContent.loadComplete();
                    mLastApiResponseBase = null;
                }
                // Checked after either branch, so an empty adapter, whether from an empty first
                // page or a failed load, shows the generic no-data hint.
                if(mAdapter.getCount()==0){
                    mPtrlContent.setHint("抱歉，没有找到相关信息!");
                }
            }
        };

        // The request carries only the page index and the fixed "sl" flag. The sort choice and
        // search text held by this activity are not part of it.
        ApiInputParams mParams=new ApiInputParams("Cp", pageIndex);
        mParams.put("sl", 1);

        OpenApi.GetAllProjectName(mParams,done, mLastApiResponseBase);
    }

    /**
     * Search popup: the OK button stores both fields and reloads from page 1 only when at least
     * one is non-empty. With both empty it just closes. Either way the filter buttons are
     * refreshed.
     */
    protected void showSearch(){
        View view = LayoutInflater.from(this)
                .inflate(R.layout.filter_temp_keren_search, null);

        // Tapping the popup's backdrop closes it.
        view.setOnClickListener(new OnClickListener(){
            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();
            }
        });

        final EditText etName=(EditText)view.findViewById(R.id.et_name);
        final EditText etPhone=(EditText)view.findViewById(R.id.et_phone);
        Button btnSearch=(Button)view.findViewById(R.id.btn_ok);

        OnClickListener click=new OnClickListener(){

            @Override
            public void onClick(View v) {
                searchName=etName.getText().toString();
                searchPhone=etPhone.getText().toString();
                if(!etName.getText().toString().equals("") || !etPhone.getText().toString().equals("")){
                    mPopupWindow.dismiss();
                    mPtrlContent.loadInitialPage(true);
                }else {
                    mPopupWindow.dismiss();
                }
                updateAllFilterBtn();
            }
        };

        btnSearch.setOnClickListener(click);

        // A full-screen popup made focusable, so that its edit fields can take keyboard input. It
        // is anchored below the title bar.
        mPopupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        mPopupWindow.setTouchable(true);
        mPopupWindow.setOutsideTouchable(true);
        // A non-null background drawable lets the popup close on outside touches and on the back
        // key on older Android versions.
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
     * Sort popup with one row per entry in NewCustomerSort, each tagged with its SyDictVm. Tapping
     * a row makes it the current sort and reloads from page 1.
     */
    private void showSortSelector() {
        View view = LayoutInflater.from(this)
                .inflate(R.layout.filter_temp, null);

        view.setOnClickListener(new OnClickListener(){
            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();
            }
        });

        LinearLayout llHolder = (LinearLayout) view.findViewById(R.id.ll_filter_item_holder);

        OnClickListener click = new OnClickListener() {
            @Override
            public void onClick(View v) {
                Object tag = v.getTag();
                // Taps on views without a SyDictVm tag are ignored, which leaves both the sort and
                // the popup unchanged.
                if (tag == null || !(tag instanceof SyDictVm)) {
                    return;
                }

                mSort = (SyDictVm) tag;
                mPopupWindow.dismiss();

                mPtrlContent.loadInitialPage(true);
            }
        };

        int padding = LocalDisplay.dp2px(12);
        List<SyDictVm> logList=new ArrayList<SyDictVm>();

        logList.addAll(SyConstDict.NewCustomerSort);

        for (int i = 0; i < logList.size(); i++) {
            SyDictVm dictVm = logList.get(i);

            View logItem = LayoutInflater.from(this)
                    .inflate(R.layout.panel_zhuchang_title_info, null);
            LinearLayout lltitle = (LinearLayout)logItem.findViewById(R.id.ll_title);
            TextView textTitle = (TextView) logItem.findViewById(R.id.text_title);
            ImageView im_title = (ImageView) logItem.findViewById(R.id.im_title);

            textTitle.setTag(dictVm);

            textTitle.setOnClickListener(click);
            textTitle.setText(dictVm.getValue());
            textTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            // Which row counts as current depends on SyDictVm's equals matching the stored mSort.
            // That row is drawn in app_blue with its marker image shown.
            if (dictVm.equals(mSort)) {
                textTitle.setTextColor(getResources().getColor(R.color.app_blue));
                im_title.setVisibility(View.VISIBLE);
            } else {
                textTitle.setTextColor(getResources().getColor(R.color.content_text_color));
            }
            llHolder.addView(logItem, LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);

        }

        mPopupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        mPopupWindow.setTouchable(true);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
        // Anchored one pixel below the filter header. Closing it by any route refreshes the filter
        // buttons.
        mPopupWindow.showAsDropDown(headerFilter, 0, 1);
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                updateAllFilterBtn();
            }
        });
    }

    /**
     * Filter popup with two fixed rows. The row tagged null clears both search strings and reloads
     * from page 1, and the row tagged 1 opens the search popup.
     */
    private void showMoreSelect() {
        View view = LayoutInflater.from(this)
                .inflate(R.layout.filter_temp, null);

        view.setOnClickListener(new OnClickListener(){
            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();
            }
        });

        LinearLayout llHolder = (LinearLayout) view.findViewById(R.id.ll_filter_item_holder);

        OnClickListener click = new OnClickListener() {
            @Override
            public void onClick(View v) {
                Object tag = v.getTag();
                if (tag == null) {
                    searchName="";
                    searchPhone="";
                    mPtrlContent.loadInitialPage(true);
                    mPopupWindow.dismiss();
                }else {
                    // This popup is dismissed before showSearch runs, because showSearch assigns a
                    // new window to mPopupWindow, after which this one could no longer be reached
                    // through the field.
                    mPopupWindow.dismiss();
                    showSearch();
                }

            }
        };

        int padding =LocalDisplay.dp2px(12);

        TextView tvType = new TextView(this);
        tvType.setTag(null);
        tvType.setOnClickListener(click);
        tvType.setText("不限");
        tvType.setBackgroundResource(R.drawable.bottom_border_bg_selector);
        tvType.setPadding(padding, padding, padding, padding);
        tvType.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        tvType.setTextColor(getResources().getColor(R.color.content_text_color));
        llHolder.addView(tvType, LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);

        TextView tvType1 = new TextView(this);
        tvType1.setTag(1);
        tvType1.setOnClickListener(click);
        tvType1.setText("搜索");
        tvType1.setBackgroundResource(R.drawable.bottom_border_bg_selector);
        tvType1.setPadding(padding, padding, padding, padding);
        tvType1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        tvType1.setTextColor(getResources().getColor(R.color.content_text_color));
        llHolder.addView(tvType1, LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);

        mPopupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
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
     * The sort button is always checked and shows the current sort's value. The filter button is
     * checked only while a search is set; for example, searchName "" with searchPhone "138" gives
     * checked.
     */
    private void updateAllFilterBtn(){
        btnSort.setChecked(true);
        btnSort.setText(mSort.getValue());

        btnShaiXuan.setChecked(!searchName.equals("") || !searchPhone.equals(""));
    }


    /**
     * Results from started activities are not handled here, and the base implementation is not
     * called.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /**
     * Shared click handler for the two filter buttons, which are matched by identity.
     */
    @Override
    public void onClick(View v) {
        if(v==btnSort){
            showSortSelector();
        }else if(v==btnShaiXuan){
            showMoreSelect();
        }
    }

    /**
     * Returns the chosen row to the caller as RESULT_OK with "id" and "name" extras, then closes
     * the list. The inner call has different parameter types, so it resolves to the framework's
     * setResult.
     */
    private void setResult(String id,String name){
        Intent intent = new Intent();
        intent.putExtra("id", id);
        intent.putExtra("name", name);
        setResult(Activity.RESULT_OK, intent);

        this.finish();
    }
}
