/*
 * Shows a searchable, paged address book of departments and contacts in an expandable list, and
 * either opens a contact's card or picks a contact, depending on the Action extra read in
 * onCreate. The pull-to-refresh list calls its getPage hook, which loads pages from
 * OpenApi.getDepartmentAddressBook or, in picking mode at the top level with no search text, shows
 * the locally stored recent contacts. One address-book request at a time is kept in
 * apiResponseBase and cancelled before the next one starts. Tapping a department opens another
 * instance of this activity for that department. Each instance registers for the chat and
 * selection broadcasts it sends itself, and finishes when it receives either.
 */
package com.dalbevex.xfbroker.ui.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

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
import com.dalbevex.xfbroker.ui.adapter.ContactsBookAdapter;
import com.dalbevex.xfbroker.ui.view.CleanableEditText;
import com.dalbevex.xfbroker.ui.view.CustomerLoadDialog;
import com.dalbevex.xfbroker.ui.view.PtrlExpandableListContent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ContactsBookActivity extends BaseBackActivity implements View.OnClickListener {
    /**
     * Department whose members are requested as "Did"; the entry points pass "" for the top level,
     * which in picking mode with an empty key switches to recent contacts.
     */
    private String Did;
    /**
     * Search text sent as "Key"; the TextWatcher and the cancel button keep it in step with the
     * search box.
     */
    private String Key;
    /**
     * Mode from the "Action" extra: 0 opens a tapped contact's card, 1 picks the tapped contact;
     * it is passed on to nested department screens.
     */
    private int Acton = 0;
    private BroadcastReceiver mReceiver;
    private PtrlExpandableListContent mPtrlContent;
    /**
     * Callback of the address-book request in flight, kept so that the next load can cancel it.
     */
    private ApiResponseBase apiResponseBase;
    private ContactsBookAdapter adapter;
    private List<String> groupArray;
    private List<List<String>> childArray;
    private List<SyDepartmentVm> Dep;
    /**
     * Departments and contacts of the latest received page; each page overwrites them.
     */
    private List<SyAddressBook> List;
    private ExpandableListView eListView;
    /**
     * Expansion state tracked by hand for the "部门" group; it starts false, matching the index
     * strip hidden at the end of initView.
     */
    private boolean expandDe = false;
    private boolean expandSy = true;

    /**
     * Letter index strip laid over the right edge of the list, visible only while the department
     * group is expanded.
     */
    private LinearLayout mLlIndexHolder;
    /**
     * Chooses how a picked contact is delivered: as a broadcast carrying the selection when true,
     * or by opening a chat when false.
     */
    private boolean ExcludeSelf;

    /**
     * Browse mode at the top level: no department, no key, and a tapped contact opens its card.
     */
    public static void show(Context context) {
        Intent intent = new Intent(context, ContactsBookActivity.class);
        intent.putExtra("Action", 0);
        intent.putExtra("Did", "");
        intent.putExtra("Key", "");
        context.startActivity(intent);
    }
    /**
     * Opens one department; the child click uses it to drill down while carrying the current mode
     * and ExcludeSelf.
     */
    public static void show(Context context, String Id, int Action, boolean ExcludeSelf) {
        Intent intent = new Intent(context, ContactsBookActivity.class);
        intent.putExtra("Action", Action);
        intent.putExtra("ExcludeSelf", ExcludeSelf);
        intent.putExtra("Did", Id);
        intent.putExtra("Key", "");
        context.startActivity(intent);
    }

    /**
     * Starts picking mode at the top level, where the empty Did and Key make the first load show
     * recent contacts.
     */
    public static void select(Context frag, int requestCode) {
        Intent intent = new Intent(frag, ContactsBookActivity.class);
        intent.putExtra("Action", 1);
        intent.putExtra("Did", "");
        intent.putExtra("Key", "");
        frag.startActivity(intent);
    }

    public static void select(Activity act, int requestCode, boolean ExcludeSelf) {
        Intent intent = new Intent(act, ContactsBookActivity.class);
        intent.putExtra("Action", 1);
        intent.putExtra("ExcludeSelf", ExcludeSelf);
        intent.putExtra("Did", "");
        intent.putExtra("Key", "");
        act.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // mPtrlContent is used right after super.onCreate, so the base class's view setup has run
        // by then; the extras are read first so that setup already sees the mode, department and
        // key.
        Intent intent = getIntent();
        Acton = intent.getIntExtra("Action", 0);
        Did = intent.getStringExtra("Did");
        Key = intent.getStringExtra("Key");
        ExcludeSelf=intent.getBooleanExtra("ExcludeSelf",false);
        super.onCreate(savedInstanceState);

        // Registered before the first load so that a selection broadcast sent from a nested screen
        // also closes this one.
        registBroadcast();
        mPtrlContent.loadInitialPage(true);
    }

    @Override
    protected void onDestroy() {
        unregistBroadcast();
        super.onDestroy();
    }

    /**
     * Binds the search header inflated in getContentView, which must already exist here, and wires
     * the list's click handling.
     */
    @Override
    protected void initView() {
        setTitle(R.string.addressbook);
        llSearch = (LinearLayout) shaixuan.findViewById(R.id.ll_header);
        reSearch = (LinearLayout) shaixuan.findViewById(R.id.title_search);
        mTvSearch = (TextView) shaixuan.findViewById(R.id.tv_search);
        etSearch = (CleanableEditText) shaixuan.findViewById(R.id.edt_search);
        btnCancle = (Button) shaixuan.findViewById(R.id.btn_titlebar_right);

        mTvSearch.setOnClickListener(this);
        btnCancle.setOnClickListener(this);

        mPtrlContent.setHint("暂时没有联系人信息！");
        adapter = new ContactsBookAdapter(this);
        eListView = mPtrlContent.getListView();
        eListView.setAdapter(adapter);
        eListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                // Each child is either a department, which opens a nested screen, or a contact,
                // handled by mode; other objects are ignored.
                Object obj = adapter.getChildList().get(groupPosition).get(childPosition);
                if (obj != null && obj instanceof SyDepartmentVm) {
                    SyDepartmentVm de = (SyDepartmentVm) obj;
                    String Id = de.getId();
                    ContactsBookActivity.show(ContactsBookActivity.this, Id, Acton, ExcludeSelf);
                } else if (obj != null && obj instanceof SyAddressBook) {
                    if(Acton == 0) {
                        SyAddressBook ab = (SyAddressBook) obj;
                        BrokerCardActivity.show(ContactsBookActivity.this, ab.getId(), ab.getNa());
                    }else if (Acton == 1) {
                        SyAddressBook ab = (SyAddressBook) obj;
                        ArrayList<SyAddressBook> selected=new ArrayList<>();
                        selected.add(ab);
                        finishOnSelected(selected);
                    }

                }
                // Returning true consumes the tap so the list does no default handling.
                return true;
            }
        });
        eListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // The department group flips expandDe and its index strip, then returns false so
                // the list expands or collapses it as usual. Contact groups only flip expandSy and
                // return true, so a tap never collapses them.
                Object obj = adapter.getGroupList().get(groupPosition);
                if (obj != null && obj instanceof String) {
                    String groupName = (String) obj;
                    if ("部门".equals(groupName)) {
                        if (expandDe) {
                            expandDe = false;
                            mLlIndexHolder.setVisibility(View.GONE);
                        } else {
                            expandDe = true;
                            mLlIndexHolder.setVisibility(View.VISIBLE);
                        }
                        return false;
                    } else if ("联系人".equals(groupName)||"最近联系人".equals(groupName)) {
                        if (expandSy) {
                            expandSy = false;
                            //不展开
                            return true;
                        } else {
                            expandSy = true;
                            return true;
                        }
                    }
                }
                //默认展开收缩处理
                return false;
            }
        });
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
            @Override
            public void afterTextChanged(Editable s) {
                // Every keystroke reloads page 1 with the new key, and the request still in
                // flight is cancelled. Only the latest text's response therefore fills the
                // list.
                Key = etSearch.getText().toString();// 获取所输的值
                reloadFirstPage();
            }
        });

        mLlIndexHolder.setVisibility(View.GONE);
    }

    private View shaixuan;
    private LinearLayout llSearch;
    private LinearLayout reSearch;
    private TextView mTvSearch;
    private CleanableEditText etSearch;
    private Button btnCancle;

    @Override
    protected View getContentView() {
        // Stacks the search header over a frame that holds the list and, right-aligned on top of
        // it, the letter index strip.
        LinearLayout linearLayout = new LinearLayout(this);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        shaixuan = getLayoutInflater().inflate(R.layout.newadressactivity_content, null);
        linearLayout.addView(shaixuan, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        FrameLayout frame = new FrameLayout(this);
        mPtrlContent = new PtrlExpandableListContent(this) {
            @Override
            protected void getPage(int pageIndex, boolean refresh) {
                // Same test as in reloadFirstPage, but on the box's current text: picking mode, no
                // search text and the top level show recent contacts; anything else loads this
                // page from the server.
                if (Acton == 1 && etSearch.getText().toString().equals("") && Did.equals("")) {
                    getLocalData();
                } else {
                    getPageData(pageIndex, refresh);
                }
            }
        };
        frame.addView(mPtrlContent.getView(), FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        FrameLayout.LayoutParams contentParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        linearLayout.addView(frame, contentParams);

        View view = getLayoutInflater().inflate(R.layout.index_holder, null);
        mLlIndexHolder = (LinearLayout) view.findViewById(R.id.ll_index_holder);
        FrameLayout.LayoutParams indexParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.MATCH_PARENT, Gravity.RIGHT);
        frame.addView(view, indexParams);
        return linearLayout;
    }

    @Override
    protected int getTitlebarResId() {
        return R.layout.titlebar_newadressback;
    }

    /**
     * Replaces the list with the recent contacts held by RecentData, in adapter action type 1,
     * with the first group expanded. The adapter is cleared first, so an empty recents list leaves
     * an empty list; both branches end loading with the same hint.
     */
    protected void getLocalData() {
        List<SyAddressBook> abs = RecentData.getInstance().getRecentContacts();
        adapter.clearCountList();
        if (abs != null && abs.size() > 0) {
            adapter.setActionType(1);
            adapter.addSelecteList(abs);
            adapter.notifyDataSetChanged();
            eListView.expandGroup(0);
            mPtrlContent.loadComplete();
            mPtrlContent.setHint("没有最近联系人信息");
        } else {
            mPtrlContent.loadComplete();
            mPtrlContent.setHint("没有最近联系人信息");
        }
    }

    /**
     * Reloads page 1 after the key changes. On the local branch the pending server request is
     * cancelled first, so a late server response cannot overwrite the recent contacts.
     */
    private void reloadFirstPage() {
        if (Acton == 1 && "".equals(Key) && Did.equals("")) {
            if (apiResponseBase != null)
                apiResponseBase.cancel();
            getLocalData();
        } else {
            getPageData(1, true);
        }
    }

    /**
     * Requests one page for the current Did and Key. onResponse takes a completed flag: calls
     * before completion repaint only page 1, which is cleared each time, while later pages are
     * appended once, on the completed call. The callback captures pageIndex, so each response
     * knows which page it belongs to.
     */
    protected void getPageData(final int pageIndex, boolean refresh) {
        ApiInputParams apiInputParams = new ApiInputParams();

        if (apiResponseBase != null)
            apiResponseBase.cancel();
        apiResponseBase = new ApiResponseBase() {
            @Override
            public void onResponse(boolean completed, ApiBaseReturn ret) {
                if (ret != null && ret.getStatusCode() == 1) {
                    SyDepartmentAdressBook syDepartmentAdressBook = ret.fromExtend(SyDepartmentAdressBook.class);

                    // Page 1 starts from an empty adapter in action type 0, replacing recent
                    // contacts or an earlier search.
                    if (pageIndex == 1) {
                        adapter.clearCountList();
                        adapter.setActionType(0);
                        adapter.notifyDataSetChanged();
                    }

                    if (syDepartmentAdressBook != null) {
                        if (pageIndex == 1 || completed) {
                            Dep = syDepartmentAdressBook.getDep();
                            List = syDepartmentAdressBook.getList();
                            adapter.addDepartmentList(Dep);
                            adapter.addContactsList(List);
                            adapter.setActionType(0);
                            adapter.notifyDataSetChanged();
                            // With both departments and contacts present, group 0 holds the
                            // departments and stays collapsed unless the user opened it.
                            if (Dep != null && Dep.size() > 0 && List != null && List.size() > 0) {
                                if (!expandDe) {
                                    eListView.collapseGroup(0);
                                }
                            }
                            if ((Dep != null && Dep.size() > 0) || (List != null && List.size() > 0)) {
                                // Expands the last group, index getGroupCount() - 1: with a
                                // department group and a contact group that is index 1.
                                eListView.expandGroup(adapter.getGroupCount() - 1);
                            }
                            mPtrlContent.showContentOrHint();
                        }

                        if (completed) {
                            // Hands the current page (Cp) and page count (Pc) to the list so it
                            // can decide whether more pages can be loaded.
                            mPtrlContent.loadComplete(syDepartmentAdressBook.getCp(), syDepartmentAdressBook.getPc());
                        }
                    } else if (completed) {
                        mPtrlContent.loadComplete();
                        apiResponseBase = null;
                    }
                    //完成后更新用户在线状态
                    if(List != null&&List.size()>0&& completed){
                        updateOnlineStatus(List);
                    }
                }
            }
        };

        apiInputParams.put("Did", Did);
        apiInputParams.put("Key", Key);
        apiInputParams.put("Cp", pageIndex);
        OpenApi.getDepartmentAddressBook(apiInputParams, refresh, apiResponseBase);
    }

    /**
     * Asks the server which of the given contacts are online and lets the adapter mark them. An
     * empty or null argument falls back to the contacts of the last page; the ids go under "Ids".
     */
    private void updateOnlineStatus(List<SyAddressBook> abList) {
        if (abList == null || abList.size() == 0) {
            abList = List;
        }
        ApiInputParams params = new ApiInputParams();
        for (SyAddressBook book : abList) {
            params.put("Ids", book.getId());
        }
        OpenApi.getBrokerOnline(params, new ApiResponseBase() {
            @Override
            public void onResponse(boolean completed, ApiBaseReturn ret) {
                if (ret != null && ret.getStatusCode() == 1 && completed) {
                    SyBrokerOnlineList boList = ret.fromExtend(SyBrokerOnlineList.class);
                    adapter.updateOnlineStatus(boList);
                    adapter.notifyDataSetChanged();
                    mPtrlContent.loadComplete();
                }
            }
        });
    }

    private SyBrokerInfoVm broker;

    /**
     * Fetches a broker by id and saves every returned broker through BrokerInfoDao. With falg
     * false it then opens the chat from the stored record, closes the loading dialog and
     * broadcasts ACTION_GET_INTO_CHAT, which finishes this screen. With falg true the chat is
     * already open, so only the stored copy is refreshed. A failed response always shows a toast;
     * a missing id shows one only with falg false.
     */
    private void getBrokerInfo(final String id, final boolean falg) {
        ApiInputParams params = new ApiInputParams("Ids", id);
        OpenApi.getBrokerInfo(params, new ApiResponseBase() {

            @Override
            public void onResponse(boolean completed, ApiBaseReturn ret) {
                mPtrlContent.loadComplete();
                if (ret != null && ret.getStatusCode() == 1) {
                    SyBrokerInfoList brokers = ret.fromExtend(SyBrokerInfoList.class);
                    boolean found = false;
                    if (brokers != null && brokers.size() > 0) {
                        BrokerInfoDao brokerDao = new BrokerInfoDao();
                        for (SyBrokerInfoVm broker : brokers) {

                            // Saved before the id check so that the record read back below is the
                            // fresh one.
                            brokerDao.saveOrUpdate(broker);
                            if (broker.getId().equals(id)) {
                                found = true;

                                if (falg == true) {
                                    BrokerInfoDao biDao = new BrokerInfoDao();
                                    biDao.getBrokerInfo(id);
                                    continue;
                                } else {
                                    Intent data = new Intent();
                                    data.setAction(BrokerBroadcast.ACTION_GET_INTO_CHAT);
                                    BrokerInfoDao biDao = new BrokerInfoDao();
                                    broker = biDao.getBrokerInfo(id);
                                    ChatBrokerActivity.show(ContactsBookActivity.this, broker);
                                    CustomerLoadDialog.close();
                                    sendBroadcast(data);
                                }

                            }

                        }
                    }
                    if (!found && !falg) {
                        CustomerLoadDialog.close();
                        UiHelper.showToast(ContactsBookActivity.this, "获取失败!");
                    }
                } else {
                    CustomerLoadDialog.close();
                    UiHelper.showToast(ContactsBookActivity.this, "获取失败!");
                }
            }
        });

    }

    /**
     * Delivers a pick in mode 1 only. The picks are added to the recent contacts and saved, so
     * they head the next picking session. With ExcludeSelf the list is returned as the "Selected"
     * extra, both as the result and as a broadcast that closes the screens. Otherwise a chat opens
     * with the first contact: at once if a local broker record exists, refreshed in the
     * background, or else after getBrokerInfo fetches it behind a loading dialog.
     */
    private void finishOnSelected(List<SyAddressBook> selected) {
        if (selected != null && selected.size() > 0) {
            if (Acton == 1) {
                if (selected != null && selected.size() > 0) {
                    RecentData.getInstance().addRecentContacts(selected);
                    RecentData.getInstance().save();
                }
                Intent data = new Intent();
                if (ExcludeSelf) {
                    data.setAction(BrokerBroadcast.ACTION_GUANG_BO_PING_LUN);
                    data.putExtra("Selected",(Serializable)selected);
                    setResult(RESULT_OK, data);
                    sendBroadcast(data);
                } else {
                    BrokerInfoDao biDao = new BrokerInfoDao();
                    broker = biDao.getBrokerInfo(selected.get(0).getId());
                    if (broker != null) {
                        data.setAction(BrokerBroadcast.ACTION_GET_INTO_CHAT);
                        ChatBrokerActivity.show(this, broker);
                        getBrokerInfo(selected.get(0).getId(), true);
                        sendBroadcast(data);
                    } else {
                        CustomerLoadDialog.createLoadingDialog(this, "数据加载中...").show();
                        getBrokerInfo(selected.get(0).getId(), false);
                    }
                }
            }
        }
    }

    /**
     * Rebuilds the index strip from the adapter's letter map, in insertion order. Each letter's
     * view is tagged with the list position to jump to, which is how onClick tells index letters
     * from other views.
     */
    private void initLetterIndex() {
        mLlIndexHolder.removeAllViews();

        LinkedHashMap<String, Integer> ids = adapter.getLetterIndexMap();
        for (Map.Entry<String, Integer> entry : ids.entrySet()) {
            TextView tv = new TextView(this);
            tv.setText(entry.getKey());
            tv.setTextColor(getResources().getColor(R.drawable.letter_index_text_color_selector));
            tv.setGravity(Gravity.CENTER);
            tv.setPadding(20, 5, 20, 5);
            tv.setTag(entry.getValue());
            tv.setOnClickListener(this);
            mLlIndexHolder.addView(tv);
        }
    }

    /**
     * Handles the search toggle and the cancel button. It then checks every clicked view for an
     * Integer tag, and a tagged TextView is treated as an index letter: its letter pops up and the
     * list scrolls so that the letter's position sits at the top.
     */
    @Override
    public void onClick(View v) {

        if (v == mTvSearch) {
            llSearch.setVisibility(View.GONE);
            reSearch.setVisibility(View.VISIBLE);
        } else if (v == btnCancle) {
            llSearch.setVisibility(View.VISIBLE);
            reSearch.setVisibility(View.GONE);
            // Cancel clears the search and reloads page 1 with an empty key; in picking mode at
            // the top level this brings back the recent contacts.
            etSearch.setText("");
            Key = "";
            reloadFirstPage();
        }
        Object tag = v.getTag();
        if (tag != null && tag instanceof Integer && v instanceof TextView) {
            TextView tv = (TextView) v;
            showLetter(tv.getText().toString());
            int pos = (int) tag;

            Log.i("TAG", String.valueOf(pos));
            eListView.setSelectionFromTop(pos, 0);
        }
    }

    /**
     * Shows the tapped letter in a 120x120 px popup centred over the list and removes it after
     * 1000 ms. A background drawable is set because on older Android a PopupWindow dismisses on
     * outside touches only when it has one.
     */
    private void showLetter(String letter) {
        TextView tv = new TextView(this);
        tv.setText(letter);
        tv.setGravity(Gravity.CENTER);
        tv.setBackgroundResource(R.drawable.letter_index_pop_bg);
        tv.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
        tv.setTextColor(getResources().getColor(R.color.white));

        final PopupWindow pw = new PopupWindow(tv, 120, 120, true);
        pw.setTouchable(true);
        pw.setOutsideTouchable(true);
        BitmapDrawable bDrawable = new BitmapDrawable();
        pw.setBackgroundDrawable(bDrawable);
        pw.showAtLocation(eListView, Gravity.CENTER, 0, 0);

        tv.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The popup may already have been dismissed by an outside touch before the delay
                // runs out.
                if (pw != null && pw.isShowing()) {
                    pw.dismiss();
                }
            }
        }, 1000);
    }

    /**
     * Creates the receiver once and registers it for both actions; either one finishes this
     * screen, so a finished pick or an opened chat closes the whole address-book stack.
     */
    private void registBroadcast() {
        if (mReceiver == null) {
            mReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    String action = intent.getAction();
                    if (BrokerBroadcast.ACTION_GET_INTO_CHAT.equals(action)) {
                        finish();
                    } else if (BrokerBroadcast.ACTION_GUANG_BO_PING_LUN.equals(action)){
                        finish();
                    }
                }
            };
        }
        BrokerBroadcast.registBroadcastReceiver(new String[]{
                BrokerBroadcast.ACTION_GET_INTO_CHAT,
                BrokerBroadcast.ACTION_GUANG_BO_PING_LUN
        }, mReceiver);
    }

    /**
     * Clearing the field makes a repeated call a no-op and lets registBroadcast create a fresh
     * receiver.
     */
    private void unregistBroadcast() {
        if (mReceiver != null) {
            BrokerBroadcast.unregistBroadcastReceiver(mReceiver);
            mReceiver = null;
        }
    }

}
