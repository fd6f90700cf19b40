/*
 * Searches locally stored private chat messages for the text in the search box and lists each
 * match with the other party's broker profile. Typing non-empty text, pressing the keyboard search
 * action or pulling the list runs doSearch. doSearch queries the message table for the current
 * broker, looks up the other party of each hit in the broker table, and replaces the adapter's
 * contents. Tapping a result opens the chat with that broker and passes the matched message's id.
 */
package com.dalbevex.xfbroker.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.dalbevex.api.bean.SyBrokerInfoVm;
import com.dalbevex.api.bean.SyChatMessageVm;
import com.dalbevex.xfbroker.R;
import com.dalbevex.xfbroker.bean.BrokerChatSummary;
import com.dalbevex.xfbroker.config.BrokerConfig;
import com.dalbevex.xfbroker.db.BrokerInfoDao;
import com.dalbevex.xfbroker.db.ChatMessageDao;
import com.dalbevex.xfbroker.ui.adapter.ChatSummaryListAdapter;
import com.dalbevex.xfbroker.ui.view.CleanableEditText;
import com.dalbevex.xfbroker.ui.view.PtrListContent;
import com.dalbevex.xfbroker.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class SiXinSearchActivity extends BaseActivity {

    /**
     * 搜索输入框
     */
    private CleanableEditText mEdtSearch;
    /**
     * 列表内容
     */
    private PtrListContent mPtrContent;
    /**
     * 列表视图
     */
    private ListView mListView;
    /**
     * 中介聊天会话列表项适配器
     */
    private ChatSummaryListAdapter mAdapter;
    /**
     * 聊天消息本地数据库
     */
    private ChatMessageDao chatDao;
    /**
     * 中介经济人本地数据库
     */
    private BrokerInfoDao brokerDao;

    /**
     * Starts this screen without extras; all search input comes from the search box.
     */
    public static void show(Context context) {
        Intent intent = new Intent(context, SiXinSearchActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getTitlebarResId() {
        return R.layout.titlebar_search;
    }

    @Override
    protected void onRightButtonClick() {
        finish();
    }

    @Override
    protected void initView() {
        mEdtSearch = (CleanableEditText) findViewById(R.id.edt_search);
        mEdtSearch.setHint(R.string.search_sixin_hint);
        mEdtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only non-empty text starts a search, so clearing the box leaves the last results
                // on screen.
                if (s != null && !StringUtils.isEmpty(s.toString())) {
                    doSearch();
                }
            }
        });
        mEdtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                // The action is consumed, and the keyboard hidden, only for the search key with
                // non-empty text; returning false otherwise lets the editor apply its default
                // handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH
                        && !StringUtils.isEmpty(mEdtSearch.getText().toString())) {
                    doSearch();
                    ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(
                            mEdtSearch.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    handled = true;
                }
                return handled;
            }
        });

        // mPtrContent is created in getContentView, so this method relies on that having run
        // first.
        mPtrContent.setHint("您可以输入私信内容进行搜索。");
        mAdapter = new ChatSummaryListAdapter();
        mListView = mPtrContent.getListView();
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Object obj = mListView.getItemAtPosition(position);
                // Only BrokerChatSummary rows open a chat, with the other party's profile and the
                // id of the message that matched.
                if (obj != null && obj instanceof BrokerChatSummary) {
                    BrokerChatSummary bcs = (BrokerChatSummary) obj;
                    ChatBrokerActivity.showChat(SiXinSearchActivity.this, bcs.getChatBroker(),
                            bcs.getLastChatMessage().getId());
                }
            }
        });
    }

    @Override
    protected View getContentView() {
        mPtrContent = new PtrListContent(this) {
            @Override
            protected void getPage(int currentPage, boolean isSingle) {
                // Every pull reruns the full search; currentPage and isSingle are ignored, so
                // results are never split into pages.
                doSearch();
            }
        };
        return mPtrContent.getView();
    }

    /**
     * 搜索私信
     */
    private void doSearch() {
        String keyword = mEdtSearch.getText().toString();
        // Results are limited to the messages of the last broker stored in BrokerConfig.
        String selfId = BrokerConfig.getInstance().getLastBroker().getBrokerId();
        // The DAOs are created on the first search and reused afterwards.
        if (chatDao == null) {
            chatDao = new ChatMessageDao();
        }
        if (brokerDao == null) {
            brokerDao = new BrokerInfoDao();
        }
        List<SyChatMessageVm> chats = chatDao.searchChatMessage(selfId, keyword);
        List<BrokerChatSummary> chatSummary = new ArrayList<BrokerChatSummary>();
        if (chats != null && chats.size() > 0) {
            for (SyChatMessageVm chat : chats) {
                /** 查询对方经纪人基本信息 */
                String id = null;
                // The other party is the receiver when the current broker sent the message, and
                // the sender otherwise. For selfId "A", a message with Se "A" and Re "B" looks up
                // "B", and a message with Se "B" and Re "A" also looks up "B".
                if (selfId.equals(chat.getSe())) {
                    id = chat.getRe();
                } else {
                    id = chat.getSe();
                }
                SyBrokerInfoVm brokerInfo = brokerDao.getBrokerInfo(id);
                // Hits whose other party has no local broker record are dropped, so the list can
                // be shorter than the number of matching messages.
                if (brokerInfo != null) {
                    BrokerChatSummary bcs = new BrokerChatSummary();
                    bcs.setChatBroker(brokerInfo);
                    bcs.setLastChatMessage(chat);
                    chatSummary.add(bcs);
                }
            }
        }

        // Clearing before adding makes each search replace the previous results instead of adding
        // to them.
        mAdapter.clearChatSummaryList();
        mAdapter.addChatSummaryList(chatSummary);
        mAdapter.notifyDataSetChanged();
        // The no-results hint is set only on an empty result; a later non-empty search does not
        // restore the earlier hint.
        if (mAdapter.getCount() == 0) {
            mPtrContent.setHint("抱歉，没有搜索结果！");
        }

        // Ends the list's loading state on every run, including searches started by typing.
        mPtrContent.loadComplete();
    }
}
