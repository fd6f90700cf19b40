/*
 * Builds the logged-in broker's private-message list from the local chat database and keeps it
 * current. getData reads the latest messages, works out the other party of each, and merges them
 * into one summary per broker holding the unread count and the newest message. It then asks the
 * server which of those brokers are online. Brokers not yet in the local broker table are fetched
 * in batches through BrokerInfoTask and stay out of the list until a later reload. A receiver
 * registered in onCreate and removed in onDestroy reloads, clears or patches the list when chat
 * broadcasts arrive.
 */
package com.dalbevex.xfbroker.xbui.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.dalbevex.api.ApiBaseReturn;
import com.dalbevex.api.ApiInputParams;
import com.dalbevex.api.OpenApi;
import com.dalbevex.api.bean.SyAddressBook;
import com.dalbevex.api.bean.SyBrokerInfoVm;
import com.dalbevex.api.bean.SyBrokerOnlineList;
import com.dalbevex.api.bean.SyBrokerOnlineVm;
import com.dalbevex.api.bean.SyChatMessageVm;
import com.dalbevex.xfbroker.R;
import com.dalbevex.xfbroker.api.ApiResponseBase;
import com.dalbevex.xfbroker.bean.BrokerChatSummary;
import com.dalbevex.xfbroker.broadcast.BrokerBroadcast;
import com.dalbevex.xfbroker.config.BrokerConfig;
import com.dalbevex.xfbroker.db.BrokerInfoDao;
import com.dalbevex.xfbroker.db.ChatMessageDao;
import com.dalbevex.xfbroker.task.BrokerInfoTask;
import com.dalbevex.xfbroker.task.XfSendChatMessageTask;
import com.dalbevex.xfbroker.ui.activity.BaseBackActivity;
import com.dalbevex.xfbroker.ui.activity.ChatBrokerActivity;
import com.dalbevex.xfbroker.ui.activity.ContactsBookActivity;
import com.dalbevex.xfbroker.ui.adapter.ChatSummaryListAdapter;
import com.dalbevex.xfbroker.ui.view.PtrSlideListContent;
import com.dalbevex.xfbroker.ui.widget.SlideListView;

import java.util.ArrayList;
import java.util.List;

/**
 * Description : 私信Activity，和某个中介的对话列表
 */
public class XbSiXinActivity1 extends BaseBackActivity {

    /**
     * Pull-to-refresh wrapper created in getContentView; its list view and the adapter are wired
     * up in initView.
     */
    private PtrSlideListContent mPtrContent;
    private SlideListView mListview;
    private ChatSummaryListAdapter mAdapter;

    /**
     * Both DAOs are created lazily by getData and reused afterwards; onSendChatMessageTask reads
     * chatDao, so it depends on getData having run at least once.
     */
    private ChatMessageDao chatDao;
    private BrokerInfoDao brokerDao;
    private BroadcastReceiver mReceiver;

    public static void show(Context context) {
        Intent intent = new Intent(context, XbSiXinActivity1.class);
        context.startActivity(intent);
    }

    /**
     * The receiver is registered for the activity's whole lifetime, so broadcasts that arrive
     * while it is stopped still update the adapter.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.registBroadcast();
    }

    @Override
    public void onDestroy() {
        // Unregisters before the superclass teardown, pairing with the registration in onCreate.
        this.unregistBroadcast();
        super.onDestroy();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Reloads on every start so that unread counts and last messages changed inside a chat
        // screen appear on return.
        this.getData();

    }

    @Override
    protected int getTitlebarResId() {
        return R.layout.xb_title_sixin;
    }

    @Override
    protected int getTitleResId() {
        return R.string.sixin;
    }

    @Override
    protected void onRightButtonClick() {
        // Request code 1 here is the one onActivityResult checks for the picked contact.
        ContactsBookActivity.select(this, 1);
    }

    @Override
    protected void onLeftButtonClick() {
        XbMainActivity.show(this);
    }

    @Override
    protected void initView() {
        // Refresh only reads the local database, so it is allowed without a network connection.
        this.mPtrContent.setRefreshNeedNetwork(false);
        this.mPtrContent.setHint("没有私信");
        View searchHeader = LayoutInflater.from(this).inflate(R.layout.xb_search_edtext,
                null);
        //头部搜索框
        mListview = (SlideListView) mPtrContent.getListView();
        // The search box is added as a list header, so list positions are offset by one from
        // adapter positions; the click handler below therefore uses getItemAtPosition, and its
        // type check skips the header row.
        mListview.addHeaderView(searchHeader);
        mAdapter = new ChatSummaryListAdapter();
        mListview.setAdapter(mAdapter);
        //item点击事件
        mListview.setOnSlideItemClickListener(new SlideListView.OnSlideItemClickListener() {
            @Override
            public void onMyItemClick(View v, int position) {
                Object obj = mListview.getItemAtPosition(position);
                if (obj != null && obj instanceof BrokerChatSummary) {
                    BrokerChatSummary bcs = (BrokerChatSummary) obj;
                    ChatBrokerActivity.show(XbSiXinActivity1.this, bcs.getChatBroker());
                }
            }

        });
    }

    @Override
    protected View getContentView() {
        mPtrContent = new PtrSlideListContent(this) {
            @Override
            protected void getPage(int pageIndex, boolean refresh) {
                // Any page index or refresh flag is ignored: every pull reloads the whole list
                // from the database.
                XbSiXinActivity1.this.getData();
            }
        };
        return mPtrContent.getView();
    }

    /**
     * 查询数据库，获取当前登录经纪人的私信列表
     * 包含了每个会话的未读数
     * 最后一条消息
     * 对方的基础信息
     */
    private void getData() {
        // selfId is used to tell which side of each message is the other broker and to count
        // unread messages addressed to this broker.
        String selfId = BrokerConfig.getInstance().getLastBroker().getBrokerId();
        if (chatDao == null) {
            chatDao = new ChatMessageDao();
        }
        if (brokerDao == null) {
            brokerDao = new BrokerInfoDao();
        }
        //聊天
        List<SyChatMessageVm> chats = chatDao.getLastChatMessage(selfId);

        //获取聊天的对象信息
        List<BrokerChatSummary> chatSummary = new ArrayList<>();
        if (chats != null && chats.size() > 0) {
            List<String> ids = new ArrayList<>();//获取对方id
            for (SyChatMessageVm chat : chats) {
                String id;
                // The other party is the receiver when this broker sent the message, otherwise the
                // sender.
                if (selfId.equals(chat.getSe())) {
                    id = chat.getRe();
                } else {
                    id = chat.getSe();
                }
                //从数据库中查询经纪人信息
                SyBrokerInfoVm bi = brokerDao.getBrokerInfo(id);
                // An unknown broker's id is queued and its message is left out of this pass; every
                // ten queued ids trigger one BrokerInfoTask request and the queue is reset.
                if (bi == null) {
                    ids.add(id);
                    if (ids.size() == 10) {
                        //获取经纪人基础信息
                        BrokerInfoTask.getBrokerInfo(ids);
                        ids.clear();
                    }
                } else {
                    //chatSummary有该用户，给chat赋值
                    BrokerChatSummary bcs = findBrokerChatSummary(chatSummary, bi);
                    if (bcs == null) {
                        bcs = new BrokerChatSummary();
                        bcs.setChatBroker(bi);
                        bcs.setUnreadedCount(chatDao.getUnreadedCount(bi.getId(), selfId));//设置未读数
                        chatSummary.add(bcs);
                    }
                    //每个经纪人的最后一条聊天记录
                    if (bcs.getLastChatMessage() == null
                            || chat.getSt().after(bcs.getLastChatMessage().getSt())) {
                        bcs.setLastChatMessage(chat);//设置最后一条聊天记录
                    }
                }
            }
            // Sends the remainder below ten, e.g. 23 unknown brokers give requests of 10, 10 and 3
            // ids.
            if (ids.size() > 0) {
                BrokerInfoTask.getBrokerInfo(ids);
            }
        }
        // The adapter's list is replaced as a whole rather than merged, so rows for brokers no
        // longer present disappear.
        mAdapter.clearChatSummaryList();
        mAdapter.addChatSummaryList(chatSummary);
        mAdapter.notifyDataSetChanged();
        //更新经纪人在线状态
        updateOnlineStatus(chatSummary);
        mPtrContent.loadComplete();
    }

    private void registBroadcast() {
        if (mReceiver == null) {
            mReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    String act = intent.getAction();
                    if (BrokerBroadcast.ACTION_LOGOUT.equals(act)) {
                        // Logout clears the rows without reloading; the next getData rebuilds them
                        // for whichever broker is then logged in.
                        mAdapter.clearChatSummaryList();
                        mAdapter.notifyDataSetChanged();
                    } else if (BrokerBroadcast.ACTION_NEW_CHAT_SESSION.equals(act)) {
                        getData();
                    } else if (BrokerBroadcast.ACTION_NEW_CHAT_MESSAGE.equals(act)) {
                        getData();
                    } else if (BrokerBroadcast.ACTION_SEND_CHAT_MESSAGE.equals(act)) {
                        // A send broadcast carries the task itself in its extras; only an
                        // XfSendChatMessageTask is handled.
                        Object obj = intent.getExtras().get(BrokerBroadcast.BUNDLE_TASK);
                        if (obj != null && obj instanceof XfSendChatMessageTask) {
                            XfSendChatMessageTask task = (XfSendChatMessageTask) obj;
                            onSendChatMessageTask(task);
                        }
                    }
                }
            };
        }
        // Registers the receiver for the four actions handled in onReceive, reusing the instance
        // if one was already built.
        BrokerBroadcast.registBroadcastReceiver(new String[]{
                BrokerBroadcast.ACTION_LOGOUT,
                BrokerBroadcast.ACTION_NEW_CHAT_SESSION,
                BrokerBroadcast.ACTION_NEW_CHAT_MESSAGE,
                BrokerBroadcast.ACTION_SEND_CHAT_MESSAGE
        }, mReceiver);
    }

    private void unregistBroadcast() {
        if (mReceiver != null) {
            BrokerBroadcast.unregistBroadcastReceiver(mReceiver);
        }
    }

    /**
     * Linear search by broker id; returns null when no row for that broker exists yet.
     */
    private BrokerChatSummary findBrokerChatSummary(List<BrokerChatSummary> chatSummary,
                                                    SyBrokerInfoVm bi) {
        for (BrokerChatSummary chat : chatSummary) {
            if (chat.getChatBroker().getId().equals(bi.getId())) {
                return chat;
            }
        }
        return null;
    }

    /**
     * 查询经纪人是否在线
     * @param chatSummary 列表
     */
    private void updateOnlineStatus(List<BrokerChatSummary> chatSummary) {

        // An empty list makes no server call; otherwise each row's broker id is added under the
        // "Ids" key.
        if (chatSummary != null && chatSummary.size() != 0) {
            ApiInputParams params = new ApiInputParams();
            for (BrokerChatSummary bcs : chatSummary) {
                params.put(new String("Ids"), bcs.getChatBroker().getId());
            }
            OpenApi.getBrokerOnline(params, new ApiResponseBase() {
                @Override
                public void onResponse(boolean completed, ApiBaseReturn ret) {
                    // On status code 1 each returned entry is stored through the DAO and then
                    // passed to the adapter; the adapter is refreshed even when the returned list
                    // is empty or null.
                    if (ret != null && ret.getStatusCode() == 1) {
                        SyBrokerOnlineList boList = ret
                                .fromExtend(SyBrokerOnlineList.class);
                        if (boList != null && boList.size() > 0) {
                            BrokerInfoDao biDao = new BrokerInfoDao();
                            for (SyBrokerOnlineVm bo : boList) {
                                biDao.updateOnline(bo);//更新在线状态
                            }
                        }

                        mAdapter.updateOnlineStatus(boList);//更新各经纪人信息
                        mAdapter.notifyDataSetChanged();
                    }
                }
            });
        }
    }

    /**
     * 发送消息的回调
     * @param task 发送消息的任务
     */
    private void onSendChatMessageTask(XfSendChatMessageTask task) {
        if (task != null) {
            String selfId = BrokerConfig.getInstance().getLastBroker().getBrokerId();
            // Only finished sends, successful or failed, change a row; the row's last message is
            // re-read from the database rather than taken from the task.
            if (task.getStatus() == XfSendChatMessageTask.STATUS_SUCCESS || task.getStatus() == XfSendChatMessageTask.STATUS_FAILURE) {
                List<BrokerChatSummary> chatSummary = mAdapter.getChatSummary();
                for (BrokerChatSummary summary : chatSummary) {
                    SyBrokerInfoVm bi = summary.getChatBroker();
                    // Only the first row for the task's broker is updated; if none matches, the
                    // list is just redrawn.
                    if (bi.getId().equals(task.getBrokerId())) {
                        SyChatMessageVm chat = chatDao.getLastChatMessage(selfId, bi.getId());
                        summary.setLastChatMessage(chat);//更新最后一条消息
                        break;
                    }
                }
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Answers the contacts picker opened by the right title button; only the first selected
        // entry opens a chat, using the broker record looked up locally by its address-book id.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            @SuppressWarnings("unchecked")
            List<SyAddressBook> list = (List<SyAddressBook>) data
                    .getSerializableExtra("Selected");
            if (list != null && list.size() > 0) {
                BrokerInfoDao biDao = new BrokerInfoDao();
                SyBrokerInfoVm broker = biDao.getBrokerInfo(list.get(0).getId());
                ChatBrokerActivity.show(this, broker);
            }
        }
    }
}
