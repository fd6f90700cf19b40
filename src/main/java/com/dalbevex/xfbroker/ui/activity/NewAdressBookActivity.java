/*
 * Shows a contact directory grouped by department. From it the user can open sub-departments,
 * search by keyword, and either open a contact's card or pick a contact. The static launchers put
 * Action, Did, Key and ExcludeSelf into the intent, and onCreate reads them back. The paged list
 * calls getPage, which loads either the locally stored recent contacts or a page from the server.
 * Server responses fill the shared Dep and List fields and the adapter, then trigger an
 * online-status request. Picking a contact either broadcasts the selection or opens a chat, and
 * every directory screen finishes itself when it receives one of those two broadcasts.
 */
package com.dalbevex.xfbroker.ui.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import in.srain.cube.util.LocalDisplay;
import com.dalbevex.api.ApiBaseReturn;
import com.dalbevex.api.ApiInputParams;
import com.dalbevex.api.OpenApi;
import com.dalbevex.api.bean.SyAddressBook;
import com.dalbevex.api.bean.SyBrokerInfoList;
import com.dalbevex.api.bean.SyBrokerInfoVm;
import com.dalbevex.api.bean.SyBrokerOnlineList;
import com.dalbevex.api.bean.SyDepartmentAdressBook;
import com.dalbevex.api.bean.SyDepartmentVm;
import com.dalbevex.xfbroker.R;
import com.dalbevex.xfbroker.api.ApiResponseBase;
import com.dalbevex.xfbroker.broadcast.BrokerBroadcast;
import com.dalbevex.xfbroker.config.RecentData;
import com.dalbevex.xfbroker.db.BrokerInfoDao;
import com.dalbevex.xfbroker.ui.UiHelper;
import com.dalbevex.xfbroker.ui.adapter.AddressBookListAdapter;
import com.dalbevex.xfbroker.ui.adapter.NewAdressBookListAdapter;
import com.dalbevex.xfbroker.ui.view.CleanableEditText;
import com.dalbevex.xfbroker.ui.view.CustomerLoadDialog;
import com.dalbevex.xfbroker.ui.view.PtrlListContent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class NewAdressBookActivity extends NewAdressBackActivity implements View.OnClickListener, AddressBookListAdapter.OnCheckedListChangedListener{

    private PtrlListContent mPtrlContent;
    private NewAdressBookListAdapter adapter;
    private LinearLayout mLlIndexHolder;
    private ApiResponseBase apiResponseBase;
    /**
     * Mode read from the "Action" extra. 0 browses, so tapping a contact opens its card. 1 picks,
     * so tapping a contact ends the screen with it as the selection. With any other value, contact
     * taps do nothing.
     */
    private int Acton = 0;
    /**
     * Department id sent to the server. When it is empty, Acton is 1 and the search box is empty,
     * getPage shows local recent contacts instead of querying.
     */
    private String Did;
    /**
     * Search keyword sent as "Key". It is replaced on every edit of the search box and reset to
     * empty when search is cancelled.
     */
    private String Key;
    private BroadcastReceiver mReceiver;
    private List<SyAddressBook>  ListSearch;
    private List<SyDepartmentVm> DepSearch;
    /**
     * Dep and List hold the department and contact lists from the last page-1 or completed
     * response. Cancelling search adds them back to the adapter, and List is also the fallback for
     * updateOnlineStatus.
     */
    private List<SyDepartmentVm> Dep;
    private List<SyAddressBook> List;
    private TextView mTvSearch;
    private ListView listView;
    private View shaixuan;
    private CleanableEditText etSearch;
    private LinearLayout llSearch;
    private LinearLayout reSearch;
    private Button btnCancle;
    private SyBrokerInfoVm broker;
    /**
     * In pick mode, true sends the chosen contacts out as a broadcast; false opens a chat with the
     * first one. The flag is passed on to nested department screens.
     */
    private boolean ExcludeSelf;

    /**
     * Opens the top-level directory in browse mode with no department and no keyword.
     */
    public static void show(Context context) {
        Intent intent = new Intent(context, NewAdressBookActivity.class);
        intent.putExtra("Action", 0);
        intent.putExtra("Did", "");
        intent.putExtra("Key", "");
        context.startActivity(intent);
    }

    /**
     * Used when a department row is tapped, so the nested screen keeps the caller's mode and
     * ExcludeSelf flag while showing department Id.
     */
    public static void show(Context context,String Id,int Action,boolean ExcludeSelf) {
        Intent intent = new Intent(context, NewAdressBookActivity.class);
        intent.putExtra("Action", Action);
        intent.putExtra("ExcludeSelf", ExcludeSelf);
        intent.putExtra("Did", Id);
        intent.putExtra("Key", "");
        context.startActivity(intent);
    }
    
    /**
     * Opens the picker at the top level with startActivity. The picked contact reaches callers
     * only through the broadcasts sent in finishOnSelected.
     */
    public static void select(Fragment frag, int requestCode) {
        Intent intent = new Intent(frag.getActivity(), NewAdressBookActivity.class);
        intent.putExtra("Action", 1);
        intent.putExtra("Did", "");
        intent.putExtra("Key", "");
        frag.startActivity(intent);
    }
    
    /**
     * The multi argument is stored as ExcludeSelf, which picks the branch taken in
     * finishOnSelected.
     */
    public static void select(Activity act, int requestCode,boolean multi) {
        Intent intent = new Intent(act, NewAdressBookActivity.class);
        //行为
        intent.putExtra("Action", 1);
        //过滤掉自己
        intent.putExtra("ExcludeSelf", multi);
        intent.putExtra("Did", "");
        intent.putExtra("Key", "");
        act.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The extras are read before super.onCreate so the mode is already set during view setup,
        // where initView checks Acton. mPtrlContent is created in getContentView and must exist by
        // the time loadInitialPage runs below.
        Intent intent = getIntent();
        Acton = intent.getIntExtra("Action", 0);
        Did = intent.getStringExtra("Did");
        Key = intent.getStringExtra("Key");
        ExcludeSelf = intent.getBooleanExtra("ExcludeSelf",false);
        super.onCreate(savedInstanceState);
        // Each instance registers its own receiver, so a chat or selection broadcast closes the
        // whole stack of nested directory screens at once.
        registBroadcast();
        mPtrlContent.loadInitialPage(true);
    }

    @Override
    protected void onDestroy() {
        unregistBroadcast();
        super.onDestroy();
    }

    @Override
    protected void initView() {
        setTitle(R.string.addressbook);
        // shaixuan is inflated in getContentView, so these lookups depend on that method having
        // run first.
        llSearch = (LinearLayout) shaixuan.findViewById(R.id.ll_header);
        reSearch = (LinearLayout) shaixuan.findViewById(R.id.title_search);
        mTvSearch = (TextView) shaixuan.findViewById(R.id.tv_search);
        etSearch = (CleanableEditText) shaixuan.findViewById(R.id.edt_search);
        btnCancle = (Button) shaixuan.findViewById(R.id.btn_titlebar_right);
        mTvSearch.setOnClickListener(this);
        btnCancle.setOnClickListener(this);
        if(Acton==0){
            mPtrlContent.setHint("暂时没有联系人信息！");
        }
        adapter = new NewAdressBookListAdapter(this);
        listView = mPtrlContent.getListView();
        listView.setAdapter(adapter);
        listView.setDivider(getResources().getDrawable(R.drawable.divider));
        listView.setDividerHeight(LocalDisplay.dp2px(1));
        // A row is either a department or a contact. A department opens another copy of this
        // screen for its id. A contact is handled according to Acton.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Object obj = listView.getItemAtPosition(position);
                if(obj != null && obj instanceof SyDepartmentVm) {
                    SyDepartmentVm de = (SyDepartmentVm) obj;
                    String Id = de.getId();
                    show(NewAdressBookActivity.this, Id,Acton,ExcludeSelf);
                }else if(obj != null && obj instanceof SyAddressBook) {
                    if(Acton == 0){
                        SyAddressBook ab = (SyAddressBook) obj;
                        BrokerCardActivity.show(NewAdressBookActivity.this, ab.getId(),ab.getNa());
                    }else if(Acton == 1){
                        SyAddressBook ab = (SyAddressBook) obj;
                        ArrayList<SyAddressBook> selected = new ArrayList<SyAddressBook>();
                        selected.add(ab);
                        // Pick mode selects exactly one contact per tap.
                        finishOnSelected(selected);
                    }
                }
            }
        });
        etSearch.addTextChangedListener(new TextWatcher() {
             
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }
                 
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }
                 
                @Override
                public void afterTextChanged(Editable s) {
                    // Each edit reloads page 1 with the new keyword, and getPageData cancels any
                    // pending request first. Clearing the text in top-level pick mode switches
                    // back to the local recent list.
                    Key = etSearch.getText().toString();
                    mPtrlContent.loadInitialPage(true);
                }
            });
        mBtnRight.setVisibility(View.GONE);
    }

    @Override
    protected void onRightButtonClick() {
        // Same reset as the cancel button in onClick. It restores the header and index, clears the
        // keyword, shows the cached Dep and List at once, then reloads page 1 from the source
        // chosen by getPage.
        llSearch.setVisibility(View.VISIBLE);
        reSearch.setVisibility(View.GONE);
        mBtnRight.setVisibility(View.GONE);
        etSearch.setText("");
        mLlIndexHolder.setVisibility(View.VISIBLE);
        Key = "";
        adapter.addDepartmentList(Dep);
        adapter.addContactsList(List);
        adapter.notifyDataSetChanged();
        if( List != null && List.size() >0) {
            updateOnlineStatus(List);
        }
        mPtrlContent.loadInitialPage(true);
    }

    @Override
    protected void onLeftButtonClick() {
        finish();
    }
    
    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected View getContentView() {
        // A vertical column holds the search header above the paged list. It sits in a frame whose
        // right edge overlays the letter index column on the list.
        FrameLayout frame = new FrameLayout(this);

        LinearLayout linearLayout = new LinearLayout(this);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        shaixuan = getLayoutInflater().inflate(R.layout.newadressactivity_content, null);
        linearLayout.addView(shaixuan,LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
        mPtrlContent = new PtrlListContent (this) {
            @Override
            protected void getPage(int pageIndex, boolean refresh) {
                // Pick mode at the top level with no keyword shows local recent contacts. Any
                // keyword or department id makes this go to the server instead.
                if(Acton == 1 && etSearch.getText().toString().equals("") && Did.equals("")) {
                    getLocalData();
                }else {
                    getPageData(pageIndex, refresh);
                }
            }
        };
        linearLayout.addView(mPtrlContent.getView(), LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        frame.addView(linearLayout, lp);
        View view = getLayoutInflater().inflate(R.layout.index_holder, null);
        mLlIndexHolder = (LinearLayout) view.findViewById(R.id.ll_index_holder);
        FrameLayout.LayoutParams lp1 = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.RIGHT);
        frame.addView(view, lp1);
        return frame;
    }
    
    protected void getLocalData() {
        //本地地址簿信息
        List<SyAddressBook> abs = RecentData.getInstance().getRecentContacts();
        // The adapter is cleared first, so an earlier server result does not remain even when
        // there are no recent contacts. Action type 1 is set only when entries exist.
        adapter.clearCountList();
        if(abs != null && abs.size()> 0) {
            adapter.setActionType(1);
            adapter.addSelecteList(abs);
            adapter.notifyDataSetChanged();
            mPtrlContent.loadComplete();
        }else{
            mPtrlContent.loadComplete();
        }
    }
    
    protected void getPageData(final int pageIndex, final boolean refresh) {
        ApiInputParams apiInputParams = new ApiInputParams();
        // The previous request is cancelled so a slower, older response cannot overwrite the list
        // for a newer keyword or page.
        if(apiResponseBase != null) {
            apiResponseBase.cancel();
        }
        apiResponseBase = new ApiResponseBase() {
            @Override
            public void onResponse(boolean completed, ApiBaseReturn ret) {
                
                SyDepartmentAdressBook syDepartmentAdressBook = null;
                // Only status code 1 counts as success. A null or failed return leaves
                // syDepartmentAdressBook null and goes to the else branch below.
                if(ret != null && ret.getStatusCode() == 1) {
                    syDepartmentAdressBook = ret.fromExtend(SyDepartmentAdressBook.class);
                    // Page 1 empties the adapter, so a new search or department replaces the rows
                    // instead of appending to them.
                    if(pageIndex == 1) {
                        adapter.clearCountList();
                        adapter.setActionType(0);
                        adapter.notifyDataSetChanged();
                    }
                }
                
                if(syDepartmentAdressBook != null) {
                    // Lists are stored and added only for page 1 or a completed response. On later
                    // pages, a response with completed false adds nothing.
                    if(pageIndex == 1 || completed) {
                        Dep = syDepartmentAdressBook.getDep();
                        List = syDepartmentAdressBook.getList();
                        adapter.setActionType(0);
                        adapter.addDepartmentList(Dep);
                        adapter.addContactsList(List);
                        adapter.notifyDataSetChanged();
                        mPtrlContent.showContent();
                    }
                    if(completed) {
                        adapter.setActionType(0);
                        mPtrlContent.loadComplete(syDepartmentAdressBook.getCp(), syDepartmentAdressBook.getPc());
                        // The field is cleared once the request completes, so the next getPageData
                        // has nothing left to cancel.
                        apiResponseBase = null;
                    }
                }else{
                    if(completed) {
                        adapter.setActionType(0);
                        mPtrlContent.loadComplete();
                        apiResponseBase = null;
                    }
                }
                //没有搜索到的空白提示
                if(adapter.getCount() == 0 ){
                    mPtrlContent.setHint("抱歉，没有找到相关联系人信息!");
                }
                //更新在线状态
                if( List != null && List.size() >0) {
                    updateOnlineStatus(List);
                }
            }
        };
        apiInputParams.put("Did", Did);
        apiInputParams.put("Key", Key);
        apiInputParams.put("Cp", pageIndex);
        OpenApi.getDepartmentAddressBook(apiInputParams, false, apiResponseBase);
    }
    
    private void finishOnSelected(List<SyAddressBook> selected) {
        if(selected != null && selected.size() > 0) {
            if(Acton == 1) {
                if(selected != null && selected.size() > 0) {
                    // The selection is saved as recent contacts before either branch, so it shows
                    // in the local list the next time pick mode opens at the top level.
                    RecentData.getInstance().addRecentContacts(selected);
                    RecentData.getInstance().save();
            
                    Intent data = new Intent();
                    if(ExcludeSelf) {//过滤掉自己
                        // The whole selection goes out with this action. This activity's own
                        // receiver also hears it and finishes.
                        data.setAction(BrokerBroadcast.ACTION_GUANG_BO_PING_LUN);
                        //如果选择的是有过滤掉自己的地址簿，就把选择的联系人集合传递过去
                        data.putExtra("Selected", (Serializable)selected);
                        sendBroadcast(data);
                    }else {
                        // Only the first selected contact is used. If it is cached in the local
                        // database, the chat opens now and a background fetch refreshes the cache.
                        // Otherwise a loading dialog shows while getBrokerInfo fetches the record
                        // and opens the chat.
                        BrokerInfoDao biDao = new BrokerInfoDao();
                        broker = biDao.getBrokerInfo(selected.get(0).getId());
                        if(broker != null) {
                            data.setAction(BrokerBroadcast.ACTION_GET_INTO_CHAT);
                            ChatBrokerActivity.show(this, broker);
                            getBrokerInfo(selected.get(0).getId(),true);
                            // The ACTION_GET_INTO_CHAT broadcast finishes this screen and any
                            // nested directory screens behind the chat.
                            sendBroadcast(data);
                        }else{
                            CustomerLoadDialog.createLoadingDialog(this,"数据加载中...").show();
                            getBrokerInfo(selected.get(0).getId(),false);
                        }
                    }
                }
            }
        }
    }
    //联系人id；falg为true表示本地已有该联系人，只需更新缓存
    private void getBrokerInfo(final String id,final boolean falg) {
        ApiInputParams params = new ApiInputParams("Ids", id);
        OpenApi.getBrokerInfo(params, new ApiResponseBase()  {
            
            @Override
            public void onResponse(boolean completed, ApiBaseReturn ret) {
                // loadComplete is called for every response, whether it succeeded or failed.
                mPtrlContent.loadComplete();
                if(ret != null && ret.getStatusCode() == 1) {
                    SyBrokerInfoList brokers = ret.fromExtend(SyBrokerInfoList.class);
                    if(brokers != null && brokers.size() > 0) {
                        BrokerInfoDao brokerDao = new BrokerInfoDao();
                        for(SyBrokerInfoVm broker : brokers) {
                            brokerDao.saveOrUpdate(broker);
                            // Only the returned record whose id equals the requested one triggers
                            // the chat or refresh step, even though every returned record is
                            // saved.
                            if(broker.getId().equals(id)) {
                                if(falg) {
                                    BrokerInfoDao biDao = new BrokerInfoDao();
                                    biDao.getBrokerInfo(id);
                                }else {
                                    Intent data = new Intent();
                                    data.setAction(BrokerBroadcast.ACTION_GET_INTO_CHAT);
                                    BrokerInfoDao biDao = new BrokerInfoDao();
                                    // The chat is opened with the record as read back from the
                                    // database after saveOrUpdate.
                                    broker = biDao.getBrokerInfo(id);
                                    ChatBrokerActivity.show(NewAdressBookActivity.this, broker);
                                    CustomerLoadDialog.close();
                                    sendBroadcast(data);
                                }
                            }
                        }
                    }
                }else{
                    CustomerLoadDialog.close();
                    UiHelper.showToast(NewAdressBookActivity.this,"获取失败!");
                }
            }
        });
    }
    
    private void updateOnlineStatus(List<SyAddressBook> abList) {
        // Falls back to the List field when given null or an empty list. The request holds one
        // "Ids" entry per contact.
        List<SyAddressBook> list = abList;
        if(abList == null || abList.size() == 0) {
            list = List;
        }
        ApiInputParams params = new ApiInputParams() ;
        for(SyAddressBook book : list) {
            params.put("Ids", book.getId());
        }
        OpenApi.getBrokerOnline(params, new ApiResponseBase() {
            @Override
            public void onResponse(boolean completed, ApiBaseReturn ret) {
                
                // On success the adapter applies the returned statuses and redraws. On failure
                // nothing changes, so the previous online flags stay.
                if(ret != null && ret.getStatusCode() == 1) {
                    SyBrokerOnlineList boList = ret.fromExtend(SyBrokerOnlineList.class);
                    //刷新界面
                    adapter.updateOnlineStatus(boList);
                    adapter.notifyDataSetChanged();
                    mPtrlContent.loadComplete();
            }
            }
        });
    }
    private void initLetterIndex() {
        // Rebuilds the index column from the adapter's letter-to-position map in its insertion
        // order. Each letter view carries its list position as an Integer tag, which onClick
        // reads.
        mLlIndexHolder.removeAllViews();
        LinkedHashMap<String, Integer> ids = adapter.getLetterIndexMap();
        for(Map.Entry<String, Integer> entry : ids.entrySet()) {
            TextView tv = new TextView(this);
            tv.setText(entry.getKey());
            tv.setTextColor(getResources().getColor(R.drawable.letter_index_text_color_selector));
            tv.setGravity(Gravity.CENTER);
            // Padding is given in pixels, not dp.
            tv.setPadding(20, 5, 20, 5);
            tv.setTag(entry.getValue());
            tv.setOnClickListener(this);
            mLlIndexHolder.addView(tv);
        }
    }
    private void showLetter(String letter) {
        TextView tv = new TextView(this);
        tv.setText(letter);
        tv.setGravity(Gravity.CENTER);
        tv.setBackgroundResource(R.drawable.letter_index_pop_bg);
        tv.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24f);
        tv.setTextColor(getResources().getColor(R.color.white));
        // A 120 by 120 pixel popup centered over the list shows the tapped letter. The task posted
        // on the text view dismisses it after 1000 ms if it is still showing.
        final PopupWindow pw = new PopupWindow(tv, 120, 120, true);
        pw.setTouchable(true);
        pw.setOutsideTouchable(true);
        // A background drawable is set so PopupWindow honours outside touches and can be dismissed
        // by tapping elsewhere.
        BitmapDrawable bDrawable = new BitmapDrawable();
        pw.setBackgroundDrawable(bDrawable);
        pw.showAtLocation(listView, Gravity.CENTER, 0, 0);
        tv.postDelayed(new Runnable() {
            @Override
            public void run() {
             if(pw != null && pw.isShowing()) {
                 pw.dismiss();
             }
            }
        }, 1000);
    }
    @Override
    public void onCheckedListChanged(List<SyAddressBook> checkedList) {
        
    }
    
    @Override
    public void onClick(View v) {
        // The search label swaps the header and index column for the search bar without reloading.
        if(v == mTvSearch){
            llSearch.setVisibility(View.GONE);
            mLlIndexHolder.setVisibility(View.GONE);
            mBtnRight.setVisibility(View.GONE);
            reSearch.setVisibility(View.VISIBLE);
        }else if(v == btnCancle){
            // Cancelling search restores the cached Dep and List right away, then reloads page 1
            // with the empty keyword.
            llSearch.setVisibility(View.VISIBLE);
            reSearch.setVisibility(View.GONE);
            mBtnRight.setVisibility(View.GONE);
            etSearch.setText("");
            mLlIndexHolder.setVisibility(View.VISIBLE);
            Key = "";
            adapter.addDepartmentList(Dep);
            adapter.addContactsList(List);
            adapter.notifyDataSetChanged();
            if( List != null && List.size() >0) {
                updateOnlineStatus(List);
            }
            mPtrlContent.loadInitialPage(true);
        }
        // index
        Object tag = v.getTag();
        if(tag != null && tag instanceof Integer && v instanceof TextView) {
            TextView tv = (TextView) v;
            showLetter(tv.getText().toString());
            int pos = (Integer) tag;
            Log.i("TAG", String.valueOf(pos));
            listView.setSelectionFromTop(pos, 0);
        }
    }
    private void registBroadcast() {
        // The receiver is created once and reused, but it is registered on every call for both the
        // chat and the selection broadcasts.
        if(mReceiver == null) {
            mReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    String action = intent.getAction();
                    if (BrokerBroadcast.ACTION_GET_INTO_CHAT.equals(action)) {//跳入私聊页广播
                        NewAdressBookActivity.this.finish();
                    }else if(BrokerBroadcast.ACTION_GUANG_BO_PING_LUN.equals(action)) {//广播朋友圈的广播
                        NewAdressBookActivity.this.finish();
                    }
                }
            };
        }
        BrokerBroadcast.registBroadcastReceiver(new String[] {BrokerBroadcast.ACTION_GET_INTO_CHAT,BrokerBroadcast.ACTION_GUANG_BO_PING_LUN}, mReceiver);
    }
    private void unregistBroadcast() {
        // The receiver is set to null after unregistering, so a later registBroadcast creates and
        // registers a new one.
        if(mReceiver != null) {
            BrokerBroadcast.unregistBroadcastReceiver(mReceiver);
            mReceiver = null;
        }
    }
}
