/*
 * Shows the broker's contacts as a letter-indexed list in four launch modes chosen by the "Action"
 * extra: plain browsing (0), picking one or several contacts for a result (1), listing the members
 * of the group given by "Id" (2), and picking contacts not yet in that group (3). The first
 * getPage call goes to getData, which routes by mode. It fetches paged group members, downloads
 * the whole address book page by page, or starts a chain of background threads that read the local
 * table in batches. Loaded lists pass through onDataChange, which may drop the user's own entry
 * and hands the list to an AsyncTask that refills the adapter, rebuilds the right-hand letter
 * index and, after a network refresh, requests online status. Selections leave through
 * finishOnSelected as a "Selected" extra, and broadcasts carrying the matching group id trigger a
 * reload.
 */
package com.dalbevex.xfbroker.ui.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dalbevex.api.ApiBaseReturn;
import com.dalbevex.api.ApiInputParams;
import com.dalbevex.api.OpenApi;
import com.dalbevex.api.bean.SyAddressBook;
import com.dalbevex.api.bean.SyAddressBook2;
import com.dalbevex.api.bean.SyAddressBookList;
import com.dalbevex.api.bean.SyAddressBookPager;
import com.dalbevex.api.bean.SyBrokerInfoVm;
import com.dalbevex.api.bean.SyBrokerOnlineList;
import com.dalbevex.api.bean.SyBrokerOnlineVm;
import com.dalbevex.xfbroker.R;
import com.dalbevex.xfbroker.api.ApiResponseBase;
import com.dalbevex.xfbroker.broadcast.BrokerBroadcast;
import com.dalbevex.xfbroker.config.BrokerConfig;
import com.dalbevex.xfbroker.config.RecentData;
import com.dalbevex.xfbroker.db.AddressBookDao;
import com.dalbevex.xfbroker.db.BrokerInfoDao;
import com.dalbevex.xfbroker.db.UnReadAddressBook;
import com.dalbevex.xfbroker.db.UnReadRelatedMeDao;
import com.dalbevex.xfbroker.task.BrokerInfoTask;
import com.dalbevex.xfbroker.ui.UiHelper;
import com.dalbevex.xfbroker.ui.adapter.AddressBookListAdapter;
import com.dalbevex.xfbroker.ui.view.AddressBookItemView;
import com.dalbevex.xfbroker.ui.view.PtrListContent;
import com.umeng.socialize.utils.Log;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as click listener for both the search header and the generated letter-index views, and as
 * the adapter's checked-list listener so the confirm button count stays current.
 */
public class AddressBookActivity extends BaseBackActivity implements View.OnClickListener, AddressBookListAdapter.OnCheckedListChangedListener {
    /**
     * Equals the literal request code 0 that onClick passes to the search screen and that
     * onActivityResult checks.
     */
    private static final int CODE_SELECT = 0;

    /**
     * Mode 0: tapping a row opens that broker's card; no result is returned.
     */
    public static void show(Context context) {
        Intent intent = new Intent(context, AddressBookActivity.class);
        intent.putExtra("Action", 0);
        context.startActivity(intent);
    }

    /**
     * Mode 1: the caller receives a list of SyAddressBook under "Selected" in onActivityResult;
     * multi adds check boxes and a confirm button, excludeSelf removes the user's own row before
     * display.
     */
    public static void select(Activity act, int requestCode, boolean excludeSelf, boolean multi) {
        Intent intent = new Intent(act, AddressBookActivity.class);
        intent.putExtra("Action", 1);
        intent.putExtra("ExcludeSelf", excludeSelf);
        intent.putExtra("MultiSelect", multi);
        act.startActivityForResult(intent, requestCode);

    }

    /**
     * Same as the Activity overload, but the result is delivered to the fragment.
     */
    public static void select(Fragment frag, int requestCode, boolean excludeSelf, boolean multi) {
        Intent intent = new Intent(frag.getActivity(), AddressBookActivity.class);
        intent.putExtra("Action", 1);
        intent.putExtra("ExcludeSelf", excludeSelf);
        intent.putExtra("MultiSelect", multi);
        frag.startActivityForResult(intent, requestCode);
    }

    /**
     * Mode 2: the receiver is registered so that member removals or admin changes for this group
     * reload the list.
     */
    public static void showQunNumbers(Context context, String groupId) {
        Intent intent = new Intent(context, AddressBookActivity.class);
        intent.putExtra("Action", 2);
        intent.putExtra("Id", groupId);
        context.startActivity(intent);
    }

    /**
     * Mode 3 is always multi-select and lists only local contacts whose ids are absent from the
     * group's member list.
     */
    public static void applyJoinQun(Activity act, String groupId, int requestCode) {
        Intent intent = new Intent(act, AddressBookActivity.class);
        intent.putExtra("Action", 3);
        intent.putExtra("Id", groupId);
        intent.putExtra("MultiSelect", true);
        act.startActivityForResult(intent, requestCode);
    }

    /**
     * Launch mode from the "Action" extra; initView, getData, onClick and onActivityResult all
     * branch on it.
     */
    private int mActionType = 0;
    private String mGroupId;

    private boolean mExcludeSelf;
    private boolean mMultiSelect;

    private ListView mListView;
    private TextView mTvSearch;
    private AddressBookListAdapter mAdapter;
    private BroadcastReceiver mReceiver;
    /**
     * Set only in mode 2, after every member page has arrived: true when the user's own member
     * entry has WgRo 1 or 2, and forwarded to the group card.
     */
    private boolean mCanAdminQun;
    private PtrListContent mPtrContent;

    private LinearLayout mLlIndexHolder;

    /**
     * Kept so a new address book download can cancel the previous one, and reused as the callback
     * for each follow-up page request.
     */
    private ApiResponseBase mApiResponseBase;
    /**
     * Replaced wholesale by getAllAddressBook in some paths and appended to batch by batch by
     * readFromDb2, so its identity changes over the activity's life.
     */
    private List<SyAddressBook> mDbContacts = new ArrayList<>();//本地通讯录数据集

    private List<SyAddressBook> mQunMembers = new ArrayList<>();//工作圈的人员
    // 获取的通讯录数据集
    private SyAddressBookList abList = new SyAddressBookList();
    /**
     * Next page of the network download; it is only incremented, before each follow-up request.
     */
    private int page = 1;
    private UnReadRelatedMeDao dao;
    private String id;
    private AddressBookDao abDao;
    /**
     * Broker ids fetched one at a time by getNewAddressBook, which needs it non-null.
     */
    private List<String> list = null;
    /**
     * Counts replies in getNewAddressBook, failures included, so the database read starts once
     * every request has answered.
     */
    private int read = 0;
    /**
     * Makes getPage load data only on its first call; later calls just end the loading indicator.
     */
    private boolean isFirstLoad = true;
    /**
     * Batch-reading state: count is the total table rows, i the next read offset, mPage the batch
     * counter that ends the chain at pageCount + 2, and num the batch size handed to the DAO.
     */
    private int count;
    private int i = 0;
    private int mPage = 1;
    private int pageCount = 0;
    private int num = 300;
    private boolean isReadNew = false;
    private String TAG = "AddressBookActivity";
    private Handler mhandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // A no-argument Handler binds to the looper of the creating thread, here the main thread,
        // so message 0 sent from the reader thread is handled on the UI thread.
        mhandler = new Handler() {

            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 0:
                        onDataChange(mDbContacts, false);
                        Log.i("TAG", mDbContacts.size() + "");
                        break;
                }
            }
        };
        dao = new UnReadRelatedMeDao();
        id = BrokerConfig.getInstance().getLastBroker().getBrokerId();
        Intent intent = getIntent();
        mActionType = intent.getIntExtra("Action", 0);
        mGroupId = intent.getStringExtra("Id");
        mExcludeSelf = intent.getBooleanExtra("ExcludeSelf", false);
        mMultiSelect = intent.getBooleanExtra("MultiSelect", false);
        abDao = new AddressBookDao();

        // mPtrContent is assigned only in getContentView and is used right after this call, so the
        // base onCreate is relied on to build the views; the intent fields are read first so that
        // initView already sees the launch mode.
        super.onCreate(savedInstanceState);

        if (mActionType == 2) {
            registBroadcast();
        }
        // The getPage override turns this first request into getData(false).
        mPtrContent.loadInitialPage(false);
        // The receiver is registered in every mode, but only intents carrying the current non-null
        // mGroupId reload data.
        registBroadcast();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // Balances registBroadcast; the receiver must be unregistered before the activity goes
        // away.
        unregistBroadcast();
        UnReadAddressBook unReadAddressBook = new UnReadAddressBook();
        unReadAddressBook.clear();
        super.onDestroy();
    }

    @Override
    protected void initView() {
        View v = LayoutInflater.from(this).inflate(R.layout.panel_search_button, null);
        mTvSearch = (TextView) v.findViewById(R.id.tv_search);
        mTvSearch.setOnClickListener(this);

        if (mActionType == 2) {
            mPtrContent.setHint("暂时没有群成员信息！");
        } else {
            mPtrContent.setHint("暂时没有联系人信息！");
        }

        mListView = mPtrContent.getListView();
        // The header sits at list position 0, so click positions include it and the item click
        // handler filters by item type.
        mListView.addHeaderView(v);
        mAdapter = new AddressBookListAdapter();
        mAdapter.setActionType(mActionType);
        mAdapter.setMultiSelect(mMultiSelect);
        mAdapter.setOnCheckedListChangedListener(this);
        mListView.setAdapter(mAdapter);
        mListView.setDividerHeight(0);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Object obj = mListView.getItemAtPosition(position);
                // The header row yields no SyAddressBook, so this check skips it.
                if (obj != null && obj instanceof SyAddressBook) {
                    SyAddressBook ab = (SyAddressBook) obj;
                    if (mActionType == 2) {
                        BrokerCardActivity.showQunCard(AddressBookActivity.this, ab, mGroupId, mCanAdminQun);
                    } else if (mActionType == 1 || mActionType == 3) {
                        // In multi-select the row's check state is toggled on its item view; the
                        // adapter's listener then refreshes the confirm count.
                        if (mMultiSelect) {
                            Object tag = view.getTag();
                            if (tag != null && tag instanceof AddressBookItemView) {
                                AddressBookItemView abView = (AddressBookItemView) tag;
                                abView.setChecked(!abView.isChecked());
                            }
                        } else {
                            // Single selection finishes at once with a one-element list.
                            ArrayList<SyAddressBook> selected = new ArrayList<>();
                            selected.add(ab);
                            finishOnSelected(selected);
                        }
                    } else {
                        BrokerCardActivity.show(AddressBookActivity.this, ab.getId(), ab.getNa());
                    }
                }
            }
        });

        // The confirm button shows only for multi-select picking (mode 1 with multi) and for mode
        // 3.
        mBtnRight.setVisibility(View.GONE);
        if (mActionType == 1) {
            mTvTitle.setText(R.string.contacts);
            if (mMultiSelect) {
                mBtnRight.setVisibility(View.VISIBLE);
                refreshChecked();
            }
        } else if (mActionType == 2) {
            mTvTitle.setText(R.string.qun_numbers);
        } else if (mActionType == 3) {
            mTvTitle.setText(R.string.qun_apply_numbers);
            mBtnRight.setVisibility(View.VISIBLE);
            refreshChecked();
        } else {
            mTvTitle.setText(R.string.contacts);
        }
    }

    @Override
    protected View getContentView() {
        FrameLayout frame = new FrameLayout(this);
        mPtrContent = new PtrListContent(this) {
            @Override
            protected void getPage(int page, boolean refresh) {
                Log.i("refresh" + " : " + refresh);
                Log.i("refresh", page + "");
                // Only the first page request loads data; pull-to-refresh afterwards just ends the
                // indicator, while reloads come from broadcasts.
                if (isFirstLoad) {
                    getData(false);
                } else {
                    mPtrContent.loadComplete();
                }
                isFirstLoad = false;

            }
        };
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        frame.addView(mPtrContent.getView(), lp);

        View view = getLayoutInflater().inflate(R.layout.index_holder, null);
        mLlIndexHolder = (LinearLayout) view.findViewById(R.id.ll_index_holder);
        // The index column is laid over the list's right edge, full height, with its own width.
        FrameLayout.LayoutParams lp1 = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.RIGHT);
        frame.addView(view, lp1);

        return frame;
    }

    /**
     * The button label carries the checked count; a null list from the adapter shows 0.
     */
    private void refreshChecked() {
        List<SyAddressBook> list = mAdapter.getCheckedList();
        if (list != null) {
            ((Button) mBtnRight).setText(String.format("确定(%d)", list.size()));
        } else {
            ((Button) mBtnRight).setText("确定(0)");
        }
    }

    private void registBroadcast() {
        if (mReceiver == null) {
            mReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    String gId = intent.getStringExtra(BrokerBroadcast.BUNDLE_GROUP_ID);
                    // gId is matched against this screen's group, so in modes 0 and 1, where
                    // mGroupId is null, broadcasts never reload data.
                    if (mGroupId != null && mGroupId.equals(gId)) {
                        getData(true);
                    }
                    // The refresh action only redraws the current rows; it does not fetch.
                    if (intent.getAction().equals(
                            BrokerBroadcast.ACTION_ADDRESSBOOK_FRESH)) {
                        mAdapter.notifyDataSetChanged();
                    }
                }
            };
        }

        // Registration runs on every call even when the receiver already exists.
        BrokerBroadcast.registBroadcastReceiver(new String[]{
                BrokerBroadcast.ACTION_REMOVE_QUN_MEMBER,
                BrokerBroadcast.ACTION_SET_QUN_ADMIN,
                BrokerBroadcast.ACTION_CANCEL_QUN_ADMIN,
                BrokerBroadcast.ACTION_ADDRESSBOOK_FRESH}, mReceiver);
    }

    private void unregistBroadcast() {
        if (mReceiver != null) {
            BrokerBroadcast.unregistBroadcastReceiver(mReceiver);
        }
    }

    private void getData(boolean refresh) {
        // Runs before every load, whatever the mode, with the current broker id.
        dao.setAddressBook(id, 0);
        if (mActionType == 2) {
            getQunMembers(refresh);
        } else if (mActionType == 3) {
            getNotInQunMember(refresh);
        } else {
            // Outside the group modes, refresh=true downloads from the network; otherwise the
            // local table is read in batches.
            if (refresh) {
                getAddressBook();
            } else {
                readFromDb();
            }
        }
    }

    private boolean isExistData() {
        mDbContacts.clear();
        // Returns true only when the DAO hands back a non-null, non-empty list, which becomes the
        // new mDbContacts.
        mDbContacts = abDao.getAllAddressBook();
        if (mDbContacts == null || mDbContacts.size() == 0) {
            return false;
        } else {
            return true;
        }
    }

    private void getNewAddressBook() {
        Log.v("haveUnRead");
        // One request per id is fired in parallel; the replies may arrive in any order.
        for (int i = 0; i < list.size(); i++) {
            ApiInputParams params = new ApiInputParams();
            params.put("uid", list.get(i));
            OpenApi.getAddressBook(params, new ApiResponseBase() {
                @Override
                public void onResponse(boolean completed, ApiBaseReturn ret) {
                    read = read + 1;
                    if (ret != null && ret.getStatusCode() == 1) {
                        SyAddressBook syAddressBook;
                        isReadNew = true;
                        SyAddressBook2 syAddressBook2 = ret.fromExtend(SyAddressBook2.class);
                        // Only the first entry of each reply is stored, since each request asks
                        // for one uid.
                        syAddressBook = syAddressBook2.getList().get(0);
                        AddressBookDao dao = new AddressBookDao();
                        dao.saveOrUpdate(syAddressBook);
                        Log.v("save");
                    } else {
                        Log.v("fail");
                    }

                    // Whichever reply arrives last triggers the batched database read, whether the
                    // earlier ones succeeded or not.
                    if (read == list.size()) {
                        readFromDb();
                    }
                }
            });
        }

    }

    private void getQunMembers(boolean fromCache) {
        // Members from a previous load are dropped before paging restarts at page 1.
        mQunMembers.clear();
        getQunMembers(1, fromCache);
    }

    private void getQunMembers(int page, final boolean refresh) {
        //工作圈成员
        ApiInputParams params = new ApiInputParams("Id", mGroupId);
        params.put("Cp", page);
        // Pages of 50 are chained: each reply requests the next page until Cp reaches Pc.
        params.put("Ps", 50);
        OpenApi.getWorkGroupMembers(params, refresh, new ApiResponseBase() {
            @Override
            public void onResponse(boolean completed, ApiBaseReturn ret) {
                if (completed) {
                    SyAddressBookPager abp = null;
                    if (ret != null && ret.getStatusCode() == 1) {
                        abp = ret.fromExtend(SyAddressBookPager.class);
                    }

                    if (abp != null) {
                        if (abp.getList() != null && abp.getList().size() > 0) {
                            mQunMembers.addAll(abp.getList());
                        }

                        // For example, with Pc = 3 the replies for pages 1 and 2 each request the
                        // next page, and only page 3's reply, where Cp equals Pc, builds the list.
                        if (abp.getCp() < abp.getPc()) {
                            getQunMembers(abp.getCp() + 1, refresh);
                        }
                    }

                    // A failed page (abp null) also ends the chain, so the screen shows whatever
                    // members arrived so far.
                    if (abp == null || abp.getCp() == abp.getPc()) {
                        if (mActionType == 2) {

                            // 判断自己是否为这个群的管理员
                            for (SyAddressBook ab : mQunMembers) {
                                if (BrokerConfig.getInstance().isSelf(ab.getId())) {
                                    // Stops at the user's own entry; if the user is not among the
                                    // members, mCanAdminQun keeps its previous value.
                                    mCanAdminQun = (ab.getWgRo() == 1 || ab.getWgRo() == 2) ? true : false;
                                    break;
                                }
                            }

                            onDataChange(mQunMembers, refresh);
                        } else if (mActionType == 3) {
                            // Set difference by id: with local contacts A, B, C and members B, the
                            // map leaves A and C, in HashMap order.
                            HashMap<String, SyAddressBook> abMap = new HashMap<>();
                            for (SyAddressBook ab : mDbContacts) {
                                abMap.put(ab.getId(), ab);
                            }

                            for (SyAddressBook ab : mQunMembers) {
                                abMap.remove(ab.getId());
                            }

                            List<SyAddressBook> members = new ArrayList<>();
                            members.addAll(abMap.values());
                            onDataChange(members, refresh);
                        }
                    }
                }
            }
        });
    }


    private void getNotInQunMember(final boolean refresh) {
        //所有联系人
        mDbContacts.clear();
        // Loads local contacts synchronously so that the mode 3 branch can subtract the members
        // once they arrive.
        mDbContacts = abDao.getAllAddressBook();
        getQunMembers(refresh);
    }

    private void getAddressBook() {
        Log.v("load form net");
        // Cancelling the old callback stops a previous download's pages from also reaching abList.
        if (mApiResponseBase != null) {
            mApiResponseBase.cancel();
        }
        mApiResponseBase = new ApiResponseBase() {
            @Override
            public void onResponse(boolean completed, ApiBaseReturn ret) {
                if (ret != null && ret.getStatusCode() == 1) {
                    SyAddressBook2 syAddressBook2 = ret.fromExtend(SyAddressBook2.class);
                    List<SyAddressBook> syList = syAddressBook2.getList();
                    for (SyAddressBook syAddressBook : syList) {
                        abList.add(syAddressBook);
                    }
                    int Cp = syAddressBook2.getCp();
                    int Pc = syAddressBook2.getPc();
                    // Each follow-up page reuses this same callback, so pages keep arriving here
                    // until Cp equals Pc.
                    if (Cp != Pc) {
                        ApiInputParams params = new ApiInputParams();
                        params.put("Cp", ++page);
                        OpenApi.getAddressBook(params, mApiResponseBase);
                    } else {
                        List<String> ids = null;
                        if (abList != null && abList.size() > 0) {
                            //clear all
                            ids = new ArrayList<String>();
                            // The local table is wiped only once the full download succeeded with
                            // at least one entry, then rewritten from abList.
                            abDao.clear();
                            for (SyAddressBook ab : abList) {
                                ids.add(ab.getId());
                                // Ids go to BrokerInfoTask in batches of ten; with 23 contacts the
                                // batches are 10, 10 and then 3 from the remainder check below.
                                if (ids.size() == 10) {
                                    BrokerInfoTask.getBrokerInfo(ids);
                                    ids.clear();
                                }
                                abDao.saveOrUpdate(ab);
                            }

                            if (ids.size() > 0) {
                                BrokerInfoTask.getBrokerInfo(ids);
                            }
                        }
                        // refresh=true makes the UI task follow up with an online-status request.
                        onDataChange(abList, true);

                    }
                } else {
                    // On a failed page the toast reads "update failed" and the screen falls back
                    // to the locally read contacts.
                    UiHelper.showToast(AddressBookActivity.this, "更新失败", R.drawable.error);
                    onDataChange(mDbContacts, false);
                }
            }
        };

        ApiInputParams params = new ApiInputParams();
        params.put("Cp", page);
        OpenApi.getAddressBook(params, mApiResponseBase);
    }

    private void readFromDb() {
        count = abDao.getCount();
        // An empty table ends loading with a toast saying the address book is still being loaded
        // in the background.
        if (count == 0) {
            mPtrContent.loadComplete();
            UiHelper.showToast(AddressBookActivity.this, "后台正在为您加载通讯录,请稍后");
        } else {
            Log.v("read from db");
            mDbContacts.clear();
            // pageCount is taken under a page size of half the row count; the first batch is then
            // read with a size of 30.
            num = count / 2;
            abDao.setNum(num);
            pageCount = abDao.getPageCount();
            num = 30;
            abDao.setNum(num);

            // Each batch runs on a new thread, which starts the next one until the end condition
            // holds.
            Thread myThread = new MyThread();
            myThread.start();
        }
    }
    private class MyThread extends Thread {

        @Override
        public void run() {
            readFromDb2();
        }
    }

    // 分批从数据库读取通讯录，读完后通知界面刷新
    private void readFromDb2() {
        Log.v("read from db2");
        // Reads the batch at offset i; with count = 100 the offsets are 0, 30, then 80, because
        // after the first batch the step becomes count / 2.
        List<SyAddressBook> temp = abDao.getAddressBookByTen(i);
        mDbContacts.addAll(temp);
        i = i + num;
        mPage++;
        num = count / 2;
        abDao.setNum(num);
        // If nothing has been read at all, the chain ends here without notifying the UI.
        if (mDbContacts != null && mDbContacts.size() != 0) {
            // mPage starts at 1 and rises once per batch, so pageCount + 1 batches are read before
            // the main-thread handler is told to show mDbContacts.
            if (mPage == pageCount + 2) {
                Message msg = new Message();
                msg.what = 0;
                mhandler.sendMessage(msg);
            } else {
                Thread myThread = new MyThread();
                myThread.start();
            }
        }
    }

    private void onDataChange(List<SyAddressBook> abList, boolean refresh) {
        // Only the first entry matching the user is removed, and the caller's list is modified in
        // place.
        if (mExcludeSelf && abList != null && abList.size() > 0) {
            for (int i = 0; i < abList.size(); i++) {
                if (abList.get(i) != null && BrokerConfig.getInstance().isSelf(abList.get(i).getId())) {
                    abList.remove(i);
                    break;
                }
            }
        }
        // An empty list falls back to the network-accumulated abList field, which may itself be
        // empty.
        if (abList.size() == 0) {
            abList = this.abList;
        }
        upDataAddressBookUiTask task = new upDataAddressBookUiTask(abList, refresh);
        task.execute();
    }

    /**
     * Fills the adapter, then builds the index bar, redraws and refreshes online status, all on
     * the main thread in onPostExecute.
     */
    public class upDataAddressBookUiTask extends AsyncTask<Void, Void, Void> {

        private List<SyAddressBook> abList;
        private boolean refresh;

        public upDataAddressBookUiTask(List<SyAddressBook> abList,
                                       boolean refresh) {
            this.abList = abList;
            this.refresh = refresh;
        }

        @Override
        protected Void doInBackground(Void... params) {
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            mAdapter.clearAddressBookList();
            mAdapter.addAddressBookList(abList);
            initLetterIndex();
            mAdapter.notifyDataSetChanged();
            mPtrContent.showContent();

            // After a network refresh, loadComplete waits for the online-status reply; otherwise
            // it runs now.
            if (refresh)
                updateOnlineStatus(abList);
            else
                mPtrContent.loadComplete();
        }

    }

    /**
     * Fills online flags from the stored broker info rather than the network; nothing happens for
     * an empty list or when no stored brokers match.
     */
    private void readOnlineStatusFromDb(List<SyAddressBook> abList) {
        if (abList == null || abList.size() == 0) return;
        List<String> ids = new ArrayList<>();
        for (SyAddressBook ab : abList) {
            ids.add(ab.getId());
        }

        BrokerInfoDao biDao = new BrokerInfoDao();
        List<SyBrokerInfoVm> brokers = biDao.getBrokerInfo(ids);
        if (brokers != null && brokers.size() > 0) {
            SyBrokerOnlineList boList = new SyBrokerOnlineList();
            for (SyBrokerInfoVm bi : brokers) {
                boList.add(new SyBrokerOnlineVm(bi.getId(), bi.getOl()));
            }
            mAdapter.updateOnlineStatus(boList);
        }
    }

    private void updateOnlineStatus(List<SyAddressBook> abList) {
        Log.v("start_update ");
        // An empty list falls back to the network-accumulated abList field.
        if (abList == null || abList.size() == 0) {
            abList = this.abList;
        }
        ApiInputParams params = new ApiInputParams();
        // Every id goes under the same "Ids" key; how repeated keys combine is up to
        // ApiInputParams.
        for (SyAddressBook book : abList) {
            params.put("Ids", book.getId());
        }

        OpenApi.getBrokerOnline(params, new ApiResponseBase() {
            @Override
            public void onResponse(boolean completed, ApiBaseReturn ret) {
                // Only a successful reply stores the flags, updates the adapter and ends the
                // loading indicator.
                if (ret != null && ret.getStatusCode() == 1) {
                    SyBrokerOnlineList boList = ret.fromExtend(SyBrokerOnlineList.class);
                    if (boList != null && boList.size() > 0) {
                        BrokerInfoDao biDao = new BrokerInfoDao();
                        for (SyBrokerOnlineVm bo : boList) {
                            biDao.updateOnline(bo);
                        }
                    }

                    mAdapter.updateOnlineStatus(boList);
                    mAdapter.notifyDataSetChanged();
                    mPtrContent.loadComplete();
                }
            }
        });
    }

    /**
     * One clickable label per index letter, in the adapter's map order; each tag holds the row
     * position the letter jumps to.
     */
    private void initLetterIndex() {
        mLlIndexHolder.removeAllViews();
        LinkedHashMap<String, Integer> ids = mAdapter.getLetterIndexMap();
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

    @Override
    public void onClick(View v) {
        if (v == mTvSearch) {
            if (mActionType == 2 || mActionType == 3) {
                // Group modes search only the rows currently in the adapter; mode 1 searches all
                // contacts; both return a single contact to onActivityResult with request code 0.
                AddressBookSearchActivity.select(this, mAdapter.getAddressBookList(), 0);
            } else if (mActionType == 1) {
                AddressBookSearchActivity.select(this, 0);
            } else {
                AddressBookSearchActivity.show(this);
            }
        } else {
            // Any other click comes from a letter label, identified by its Integer tag.
            Object tag = v.getTag();
            if (tag != null && tag instanceof Integer) {
                if (v instanceof TextView) {
                    final TextView tv = (TextView) v;
                    showLetter(tv.getText().toString());
                    int pos = (int) tag;
                    mListView.setSelection(pos);
                }
            }
        }
    }

    private void showLetter(String letter) {
        TextView tv = new TextView(this);
        tv.setText(letter);
        tv.setGravity(Gravity.CENTER);
        tv.setBackgroundResource(R.drawable.letter_index_pop_bg);
        tv.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
        tv.setTextColor(getResources().getColor(R.color.white));

        // A 120 by 120 pixel popup centred over the list shows the tapped letter and is dismissed
        // after 1000 ms by a callback posted on its own view.
        final PopupWindow pw = new PopupWindow(tv, 120, 120, true);
        pw.setTouchable(true);
        pw.setOutsideTouchable(true);

        // PopupWindow is known to honour outside touches on older Android versions only when it
        // has a background drawable.
        BitmapDrawable bDrawable = new BitmapDrawable();
        pw.setBackgroundDrawable(bDrawable);
        pw.showAtLocation(mListView, Gravity.CENTER, 0, 0);

        tv.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (pw != null && pw.isShowing()) {
                    pw.dismiss();
                }
            }
        }, 1000);
    }

    @Override
    public void onCheckedListChanged(List<SyAddressBook> checkedList) {
        refreshChecked();
    }

    @Override
    protected void onRightButtonClick() {
        finishOnSelected(mAdapter.getCheckedList());
    }

    private void finishOnSelected(List<SyAddressBook> selected) {

        // Only mode 1 with a non-empty selection records recent contacts; mode 3 returns its list
        // without doing so.
        if (selected != null && selected.size() > 0 && mActionType == 1) {
            RecentData.getInstance().addRecentContacts(selected);
            RecentData.getInstance().save();
        }
        Intent data = new Intent();
        // The selection travels as one Serializable extra under "Selected".
        data.putExtra("Selected", (Serializable) selected);
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, final int resultCode, Intent data) {
        // Only results from the search screen (request code 0) are handled; in mode 0 the search
        // screen is opened without requesting a result.
        if (requestCode == 0 && resultCode == RESULT_OK) {
            SyAddressBook ab = (SyAddressBook) data.getSerializableExtra("Selected");
            if (ab != null) {
                if (mActionType == 2) {
                    BrokerCardActivity.showQunCard(this, ab, mGroupId, mCanAdminQun);
                } else if (mActionType == 3) {
                    mAdapter.setChecked(ab.getId(), true);
                    mAdapter.notifyDataSetChanged();
                    final int pos = mAdapter.getRowIndex(ab.getId());
                    if (pos >= 0) {
                        // The 50 ms delay lets the list lay out after notifyDataSetChanged before
                        // jumping to the checked row.
                        mListView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                mListView.setSelection(pos);
                            }
                        }, 50);
                    }
                } else if (mActionType == 1) {
                    ArrayList<SyAddressBook> selected = new ArrayList<>();
                    selected.add(ab);
                    finishOnSelected(selected);
                }
            }
        }
    }
}
