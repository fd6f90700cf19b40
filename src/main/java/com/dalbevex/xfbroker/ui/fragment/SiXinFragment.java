/*
 * Lists private chat conversations, one row per other broker, built from locally stored messages.
 * getData turns the latest messages into summaries and requests profiles for brokers not yet
 * cached, then loads online status from the server and stores it. Broadcasts registered in
 * onCreate reload the list on new sessions or messages, clear it on logout, and refresh one row's
 * last message after a send task reports status. A search header opens the search screen, and
 * tapping a row opens the chat with that broker.
 */
package com.dalbevex.xfbroker.ui.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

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
import com.dalbevex.xfbroker.ui.activity.ChatBrokerActivity;
import com.dalbevex.xfbroker.ui.activity.SiXinSearchActivity;
import com.dalbevex.xfbroker.ui.adapter.ChatSummaryListAdapter;
import com.dalbevex.xfbroker.ui.view.PtrSlideListContent;
import com.dalbevex.xfbroker.ui.widget.SlideListView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class SiXinFragment extends BaseTitlebarFragment {

    private PtrSlideListContent mPtrContent;
    private SlideListView mListview;
    private ChatSummaryListAdapter mAdapter;
    /**
     * Both DAOs are created lazily by getData. onSendChatMessageTask also uses chatDao, so it
     * depends on getData having run at least once.
     */
    private ChatMessageDao chatDao;

    private BrokerInfoDao brokerDao;
    private BroadcastReceiver mReceiver;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        registBroadcast();
    }

    @Override
    public void onDestroy() {
        unregistBroadcast();
        super.onDestroy();
    }

    /**
     * The list is rebuilt from the database every time the fragment becomes visible, not only on
     * first creation.
     */
    @Override
    public void onStart() {
        super.onStart();
        getData();
    }

    @Override
    protected int getTitleResId() {
        return R.string.sixin;
    }

    @Override
    protected void initView() {
        mBtnLeft.setVisibility(View.GONE);
        ((TextView) mBtnRight).setText(R.string.action_fasixin);

        // Refresh is allowed offline because getData reads mainly from the local database.
        mPtrContent.setRefreshNeedNetwork(false);
        mPtrContent.setHint("没有私信");
        View searchHeader = LayoutInflater.from(getActivity()).inflate(R.layout.panel_search_button, null);
        TextView tvSearch = (TextView) searchHeader.findViewById(R.id.tv_search);
        tvSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SiXinSearchActivity.show(getActivity());
            }
        });
        // The search header is added before setAdapter, so list position 0 is the header and
        // adapter rows start at position 1.
        mListview = (SlideListView) mPtrContent.getListView();
        mListview.addHeaderView(searchHeader);
        mAdapter = new ChatSummaryListAdapter();
        mListview.setAdapter(mAdapter);
        mListview.setOnSlideItemClickListener(new SlideListView.OnSlideItemClickListener() {
            @Override
            public void onMyItemClick(View view, int position) {
                Object obj = mListview.getItemAtPosition(position);
                // getItemAtPosition accounts for the header. The type check keeps a tap on the
                // header, which is not a BrokerChatSummary, from opening a chat.
                if (obj != null && (obj instanceof BrokerChatSummary)) {
                    BrokerChatSummary bcs = (BrokerChatSummary) obj;
                    ChatBrokerActivity.show(getActivity(), bcs.getChatBroker());
                }
            }
        });
    }

    @Override
    protected void onRightButtonClick() {

    }

    @Override
    protected View getContentView() {
        // Every page or refresh request reloads the full list through getData. The page index is
        // not used.
        mPtrContent = new PtrSlideListContent(getActivity()) {
            @Override
            protected void getPage(int pageIndex, boolean refresh) {
                getData();
            }
        };
        return mPtrContent.getView();
    }

    /**
     * For each stored last message it finds the other party, the receiver if we sent it and the
     * sender otherwise. It then either queues that id for a profile request or merges the message
     * into that broker's summary. The adapter is then replaced with the new summaries and online
     * status is requested.
     */
    private void getData() {

        String selfId = BrokerConfig.getInstance().getLastBroker().getBrokerId();
        if (chatDao == null) {
            chatDao = new ChatMessageDao();
        }
        if (brokerDao == null) {
            brokerDao = new BrokerInfoDao();
        }
        List<SyChatMessageVm> chats = chatDao.getLastChatMessage(selfId);
        List<BrokerChatSummary> chatSummary = new ArrayList<BrokerChatSummary>();
        // With no stored messages, the adapter is still cleared and the empty hint can show.
        if (chats != null && chats.size() > 0) {
            List<String> ids = new ArrayList<String>();
            for (SyChatMessageVm chat : chats) {
                String id;
                // getSe and getRe are compared with the broker id to pick the other party.
                if (selfId.equals(chat.getSe())) {
                    id = chat.getRe();
                } else {
                    id = chat.getSe();
                }
                SyBrokerInfoVm bi = brokerDao.getBrokerInfo(id);
                // A broker without cached info gets no row this time. Its id is requested so a
                // later reload can include it. Requests go in groups of 10. For example, 23
                // unknown ids give two requests of 10 inside the loop and one request of 3 after
                // it.
                if (bi == null) {
                    // request unknown brokers in batches of 10
                    ids.add(id);
                    if (ids.size() == 10) {
                        BrokerInfoTask.getBrokerInfo(ids);
                        ids.clear();
                    }
                } else {
                    // One summary per broker id. Several messages from the same broker merge into
                    // one row instead of adding duplicates.
                    BrokerChatSummary bcs = findBrokerChatSummary(chatSummary, bi);
                    if (bcs == null) {
                        bcs = new BrokerChatSummary();
                        bcs.setChatBroker(bi);
                        // The unread count is read once, when the broker's summary is first
                        // created.
                        bcs.setUnreadedCount(chatDao.getUnreadedCount(bi.getId(), selfId));
                        chatSummary.add(bcs);
                    }
                    // Keeps the message with the latest getSt timestamp. A message with an equal
                    // timestamp does not replace the one already stored.
                    if (bcs.getLastChatMessage() == null || chat.getSt().after(bcs.getLastChatMessage().getSt())) {
                        bcs.setLastChatMessage(chat);
                    }
                }

            }
            // 获取这几个id对应的券商信息
            if (ids.size() > 0) {
                BrokerInfoTask.getBrokerInfo(ids);
            }

        }
        // The adapter's list is replaced rather than merged, so brokers no longer present
        // disappear from the list.
        mAdapter.clearChatSummaryList();
        mAdapter.addChatSummaryList(chatSummary);
        mAdapter.notifyDataSetChanged();
        updateOnlineStatus(chatSummary);
        mPtrContent.loadComplete();
    }

    /**
     * The receiver is built only once but registered on each call. It stays active from onCreate
     * to onDestroy, including while the view is torn down.
     */
    private void registBroadcast() {
        if (mReceiver == null) {
            mReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    String act = intent.getAction();
                    if (BrokerBroadcast.ACTION_LOGOUT.equals(act)) {
                        mAdapter.clearChatSummaryList();
                        mAdapter.notifyDataSetChanged();
                    } else if (BrokerBroadcast.ACTION_NEW_CHAT_SESSION.equals(act)) {
                        getData();
                    } else if (BrokerBroadcast.ACTION_NEW_CHAT_MESSAGE.equals(act)) {
                        getData();
                    } else if (BrokerBroadcast.ACTION_SEND_CHAT_MESSAGE.equals(act)) {
                        // Only a task object from the extras is handled; any other value under
                        // that key is ignored.
                        Object obj = intent.getExtras().get(BrokerBroadcast.BUNDLE_TASK);
                        if (obj != null && (obj instanceof XfSendChatMessageTask)) {
                            XfSendChatMessageTask task = (XfSendChatMessageTask) obj;
                            onSendChatMessageTask(task);
                        }
                    }
                }
            };
        }
        BrokerBroadcast.registBroadcastReceiver(new String[] { BrokerBroadcast.ACTION_LOGOUT,
                BrokerBroadcast.ACTION_NEW_CHAT_SESSION, BrokerBroadcast.ACTION_NEW_CHAT_MESSAGE,
                BrokerBroadcast.ACTION_SEND_CHAT_MESSAGE }, mReceiver);
    }

    private void unregistBroadcast() {
        if (mReceiver != null) {
            BrokerBroadcast.unregistBroadcastReceiver(mReceiver);
        }
    }

    /**
     * Linear search by broker id. It returns null when no summary has that id yet.
     */
    private BrokerChatSummary findBrokerChatSummary(List<BrokerChatSummary> chatSummary, SyBrokerInfoVm bi) {
        for (BrokerChatSummary summary : chatSummary) {
            if (summary.getChatBroker().getId().equals(bi.getId())) {
                return summary;
            }
        }
        return null;
    }

    /**
     * Does nothing for an empty list. Otherwise it sends one request with an "Ids" entry per
     * listed broker. On success it stores each returned status through BrokerInfoDao before
     * handing the list to the adapter.
     */
    private void updateOnlineStatus(List<BrokerChatSummary> chatSummary) {
        if (chatSummary == null || chatSummary.size() == 0) {
            return;
        }
        ApiInputParams params = new ApiInputParams();
        for (BrokerChatSummary bcs : chatSummary) {
            // One put per broker under the same key. How repeated keys combine is left to
            // ApiInputParams.
            params.put(new String("Ids"), bcs.getChatBroker().getId());
        }

        OpenApi.getBrokerOnline(params, new ApiResponseBase() {
            @Override
            public void onResponse(boolean completed, ApiBaseReturn ret) {
                // Only status code 1 is treated as success; any other result leaves the list as it
                // is.
                if (ret != null && ret.getStatusCode() == 1) {
                    SyBrokerOnlineList boList = ret.fromExtend(SyBrokerOnlineList.class);
                    if (boList != null && boList.size() > 0) {
                        BrokerInfoDao biDao = new BrokerInfoDao();
                        for (SyBrokerOnlineVm bo : boList) {
                            biDao.updateOnline(bo);
                        }
                    }
                    // This also runs when the returned list is null or empty, so the adapter must
                    // accept both.
                    mAdapter.updateOnlineStatus(boList);
                    mAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * Send status 1 or 2 replaces the matching broker's last message with the newest stored one
     * for that conversation. Other statuses and brokers not in the list cause no change except the
     * redraw.
     */
    private void onSendChatMessageTask(XfSendChatMessageTask task) {
        if (task == null) {
            return;
        }
        String selfId = BrokerConfig.getInstance().getLastBroker().getBrokerId();
        if (task.getStatus() == 1 || task.getStatus() == 2) {
            List<BrokerChatSummary> chatSummary = mAdapter.getChatSummary();
            BrokerChatSummary summary;
            // Stops at the first summary with the task's broker id; getData keeps ids unique, so
            // there is at most one.
            for (Iterator iter = chatSummary.iterator(); iter.hasNext();) {
                summary = (BrokerChatSummary) iter.next();
                SyBrokerInfoVm bi = summary.getChatBroker();
                if (bi.getId().equals(task.getBrokerId())) {
                    SyChatMessageVm chat = chatDao.getLastChatMessage(selfId, bi.getId());
                    summary.setLastChatMessage(chat);
                    break;
                }
            }

            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Only request code 1 with RESULT_OK is handled. The first entry of the "Selected" list is
     * looked up in the local broker cache and the chat with that broker is opened.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            List<SyAddressBook> list = (List<SyAddressBook>) data.getSerializableExtra("Selected");
            if (list != null && list.size() > 0) {
                BrokerInfoDao biDao = new BrokerInfoDao();
                SyBrokerInfoVm broker = biDao.getBrokerInfo(list.get(0).getId());
                ChatBrokerActivity.show(getActivity(), broker);
            }
        }
    }
}
