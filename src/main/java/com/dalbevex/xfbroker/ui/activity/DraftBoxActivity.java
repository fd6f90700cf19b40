/*
 * Shows the drafts saved for the logged-in broker account and reloads them whenever a related task
 * or save broadcast arrives. The pull-to-refresh hook ignores the page index and calls getData,
 * which reads the whole list from DraftBox at once and ends the load right away. Tapping a draft
 * reopens it in the editor for its type. The right button clears every draft for the account after
 * a confirmation dialog.
 */
package com.dalbevex.xfbroker.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.dalbevex.ui.dialog.SyMessageDialog;
import com.dalbevex.xfbroker.R;
import com.dalbevex.xfbroker.broadcast.BrokerBroadcast;
import com.dalbevex.xfbroker.config.BrokerConfig;
import com.dalbevex.xfbroker.draft.DraftBox;
import com.dalbevex.xfbroker.draft.DraftItem;
import com.dalbevex.xfbroker.task.AbsTask;
import com.dalbevex.xfbroker.ui.adapter.DraftListAdapter;
import com.dalbevex.xfbroker.ui.view.PtrSlideListContent;
import com.dalbevex.xfbroker.ui.widget.SlideListView;

import java.util.List;

public class DraftBoxActivity extends BaseBackActivity {
    private PtrSlideListContent mPtrContent;
    private SlideListView mListView;
    private DraftListAdapter mAdapter;

    private BroadcastReceiver mReceiver;

    public static void showDraftBox(Context context) {
        Intent intent = new Intent(context, DraftBoxActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // mPtrContent is only assigned in getContentView, so it must already exist once
        // super.onCreate returns.
        super.onCreate(savedInstanceState);
        registBroadcast();
        mPtrContent.loadInitialPage(true);
    }

    @Override
    public void onDestroy() {
        unregistBroadcast();
        super.onDestroy();
    }

    @Override
    protected View getContentView() {
        mPtrContent = new PtrSlideListContent(this) {
            @Override
            protected void getPage(int pageIndex, boolean refresh) {
                // Drafts are local, so every page request reloads the full list rather than one
                // page.
                getData();
            }
        };
        return mPtrContent.getView();
    }

    @Override
    protected void initView() {
        ((TextView)mBtnRight).setText(R.string.action_clear);
        ((TextView)mBtnRight).setTextColor(Color.rgb(0xff, 0xff, 0xff));
        setTitle(R.string.caogaoxiang);
        // This hint is what the content shows when no drafts are loaded.
        mPtrContent.setHint("没有草稿");

        mAdapter = new DraftListAdapter();
        mListView = (SlideListView) mPtrContent.getListView();
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Object obj = mListView.getItemAtPosition(position);
                if (obj != null && obj instanceof DraftItem) {
                    DraftItem draft = (DraftItem) obj;
                    // Broadcast and follow drafts open in FaGuangBoActivity, and so do DRAFT_RIBAO
                    // drafts below; other types open their own register screens.
                    if (draft.getType() == DraftItem.DRAFT_GUANGBO || draft.getType() == DraftItem.DRAFT_FOLLOW) {
                        FaGuangBoActivity.openDraft(DraftBoxActivity.this, draft);
                    }
                    else if (draft.getType() == DraftItem.DRAFT_FANGYUAN) {
                        FangYuanRegistActivity.openDraft(DraftBoxActivity.this, draft);
                    }
                    else if (draft.getType() == DraftItem.DRAFT_KEYUAN) {
                        KeYuanRegistActivity.openDraft(DraftBoxActivity.this, draft);
                    }
                    else if(draft.getType() == DraftItem.DRAFT_RIBAO) {
                        FaGuangBoActivity.openDraft(DraftBoxActivity.this, draft);
                    }
                }
            }
        });
    }


    private void registBroadcast() {
        // The receiver is created once and reused if registration runs again.
        if (mReceiver == null) {
            mReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    String act = intent.getAction();
                    if(BrokerBroadcast.ACTION_FA_GUANGBO.equals(act)
                            || BrokerBroadcast.ACTION_WRITE_FOLLOW.equals(act)
                            || BrokerBroadcast.ACTION_COMMIT_FANGYUAN.equals(act)
                            || BrokerBroadcast.ACTION_COMMIT_KEYUAN.equals(act)) {
                        Object obj = intent.getExtras().get(BrokerBroadcast.BUNDLE_TASK);
                        if(obj != null && obj instanceof AbsTask) {
                            AbsTask task = (AbsTask)obj;
                            // reload once the task is no longer in progress
                            if(task.getStatus() != 0) {
                                getData();
                            }
                        }
                    }
                    else if(BrokerBroadcast.ACTION_SAVE_GENJIN_SUCCESS.equals(act)) {
                        getData();
                    }
                    else if(BrokerBroadcast.ACTION_FA_RIBAO.equals(act)) {
                        getData();
                    }
                }
            };
        }
        // Every action here, whether a task update or a save, leads back to getData.
        BrokerBroadcast.registBroadcastReceiver(new String[] {
                BrokerBroadcast.ACTION_FA_GUANGBO,
                BrokerBroadcast.ACTION_WRITE_FOLLOW,
                BrokerBroadcast.ACTION_COMMIT_FANGYUAN,
                BrokerBroadcast.ACTION_COMMIT_KEYUAN,
                BrokerBroadcast.ACTION_SAVE_GENJIN_SUCCESS,
                BrokerBroadcast.ACTION_FA_RIBAO},
                mReceiver);
    }

    private void unregistBroadcast() {
        if (mReceiver != null)
            BrokerBroadcast.unregistBroadcastReceiver(mReceiver);
    }

    protected void getData() {
        // Drafts are filtered by the account of the last logged-in broker.
        List<DraftItem> dis = DraftBox.getInstance().getDraftForAccount(BrokerConfig.getInstance().getLastBroker().getAccount());
        // The adapter is cleared before adding, so each reload replaces the list instead of
        // appending to it.
        mAdapter.clearDraftList();
        mAdapter.addDraftList(dis);
        mAdapter.notifyDataSetChanged();
        // Calling loadComplete here ends any pull-to-refresh right away, since the read is not
        // asynchronous.
        mPtrContent.loadComplete();
        // The clear button is shown only when there is at least one draft to clear.
        if(dis == null || dis.size() == 0) mBtnRight.setVisibility(View.GONE);
        else mBtnRight.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onRightButtonClick() {
        new SyMessageDialog(this, 2).setTitleText("确定要清空草稿箱吗？").setPositiveButton(
                "确定", new SyMessageDialog.OnClickListener() {
                    @Override
                    public void onClick(SyMessageDialog dialog) {
                        // Only the current account's drafts are removed; save then runs before
                        // getData rereads the list, which hides the button once the list comes
                        // back empty.
                        DraftBox.getInstance().clearDraftForAccount(BrokerConfig.getInstance().getLastBroker().getAccount());
                        DraftBox.getInstance().save();
                        getData();
                    }
                }).setNegativeButton("取消", null).show();
    }
}
