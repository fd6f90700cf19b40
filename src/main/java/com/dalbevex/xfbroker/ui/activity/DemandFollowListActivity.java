/*
 * Shows a paged list of follow records for one demand or one report id and keeps it in step with
 * background tasks. PtrlListContent asks for pages through getPage, which getPageData turns into a
 * request whose callback fills ReleaseListAdapter. A receiver registered in onCreate and removed
 * in onDestroy updates the same adapter. A new follow task adds a temporary "sending" row at the
 * top. On success that row's record is swapped for the server result, and on failure the row is
 * removed. Successful like and comment tasks refetch the one record they touched. Tapping a row
 * opens the follow or broadcast it points to.
 */
package com.dalbevex.xfbroker.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.dalbevex.api.ApiBaseReturn;
import com.dalbevex.api.ApiInputParams;
import com.dalbevex.api.OpenApi;
import com.dalbevex.api.bean.SyAddressBook;
import com.dalbevex.api.bean.SyCustomerFollow;
import com.dalbevex.api.bean.SyCustomerFollowList;
import com.dalbevex.api.bean.SyMyReleaseVm;
import com.dalbevex.xfbroker.BrokerApplication;
import com.dalbevex.xfbroker.R;
import com.dalbevex.xfbroker.api.ApiResponseBase;
import com.dalbevex.xfbroker.broadcast.BrokerBroadcast;
import com.dalbevex.xfbroker.config.BrokerConfig;
import com.dalbevex.xfbroker.task.AddFollowDecideTask;
import com.dalbevex.xfbroker.task.AddFollowReviewTask;
import com.dalbevex.xfbroker.task.FollowTask;
import com.dalbevex.xfbroker.task.GuangBoTask;
import com.dalbevex.xfbroker.ui.adapter.ReleaseListAdapter;
import com.dalbevex.xfbroker.ui.view.AtEditText;
import com.dalbevex.xfbroker.ui.view.PtrlListContent;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class DemandFollowListActivity extends BaseBackActivity {
    private PtrlListContent mPtrlContent;
    private ListView mListView;
    private ReleaseListAdapter mAdapter;

    private BroadcastReceiver mReceiver;

    private String mDemandId;
    private boolean mIsBaoBei;
    private int mDemandCategory;

    /**
     * Opens the list for a demand; the category picks the title and is kept for the demand-list
     * path.
     */
    public static void showDemandFollow(Context context, String id, int category) {
        Intent intent = new Intent(context, DemandFollowListActivity.class);
        intent.putExtra("DemandId", id);
        intent.putExtra("DemandCategory", category);
        context.startActivity(intent);
    }

    /**
     * Opens the list for a report; no category is passed, so mDemandCategory stays 0.
     */
    public static void showBaoBeiFollow(Context context, String baobeiId) {
        Intent intent = new Intent(context, DemandFollowListActivity.class);
        intent.putExtra("DemandId", baobeiId);
        intent.putExtra("IsBaoBei", true);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The extras are read before super.onCreate because initView uses mIsBaoBei and
        // mDemandCategory to choose the title.
        Intent intent = getIntent();
        mDemandId = intent.getStringExtra("DemandId");
        mIsBaoBei = intent.getBooleanExtra("IsBaoBei", false);
        mDemandCategory = intent.getIntExtra("DemandCategory", 0);

        super.onCreate(savedInstanceState);
        registBroadcast();
        // mPtrlContent is only assigned in getContentView, so this call depends on super.onCreate
        // having already built the content view.
        mPtrlContent.loadInitialPage(true);
    }

    @Override
    public void onDestroy() {
        // Unregistering first stops broadcasts from touching the adapter while the activity is
        // being torn down.
        unregistBroadcast();
        super.onDestroy();
    }

    @Override
    protected void initView() {
        if(mIsBaoBei) setTitle(R.string.baobei_genjin);
        else setTitle(mDemandCategory < 6 ? R.string.fangyuan_genjin : R.string.keyuan_genjin);
        mBtnRight.setVisibility(View.GONE);

        mAdapter = new ReleaseListAdapter();
        mListView = mPtrlContent.getListView();
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Object obj = mListView.getItemAtPosition(position);
                if (obj != null && obj instanceof SyMyReleaseVm) {
                    SyMyReleaseVm re = (SyMyReleaseVm) obj;
                    // release type 1: follow record, 3: repost of a follow or broadcast
                    if (re.getRt() == 1 && re.getFo() != null) {
                        GenJinDetailActivity.showGenJin(DemandFollowListActivity.this, re.getFo());
                    } else if(re.getRt() == 3 && re.getRe() != null) {
                        // For a repost, Fg picks the target screen: 1 opens a follow and 2 opens a
                        // broadcast, both by Fid; any other value does nothing.
                        if (re.getRe().getFg() == 1) {
                            GenJinDetailActivity.showGenJin(DemandFollowListActivity.this, re.getRe().getFid());
                        } else if (re.getRe().getFg() == 2) {
                            GuangBoDetailActivity.showGuangBo(DemandFollowListActivity.this, re.getRe().getFid());
                        }
                    }
                }
            }
        });
    }


    @Override
    protected View getContentView() {
        mPtrlContent = new PtrlListContent(this){
            @Override
            protected void getPage(int pageIndex, boolean refresh) {
                getPageData(pageIndex, refresh);
            }
        };
        // The empty hint is turned off, so a demand with no follows shows an empty list.
        mPtrlContent.setShowEmptyHint(false);
        return mPtrlContent.getView();
    }


    private void registBroadcast() {
        // The receiver is built only once, so a second call re-registers the same instance instead
        // of creating another.
        if (mReceiver == null) {
            mReceiver = new BroadcastReceiver() {

                @Override
                public void onReceive(Context context, Intent intent) {
                    String act = intent.getAction();
                    if (BrokerBroadcast.ACTION_WRITE_FOLLOW.equals(act)) {
                        Object obj = intent.getExtras().get(BrokerBroadcast.BUNDLE_TASK);
                        // The task object travels in the extras under BUNDLE_TASK; anything that
                        // is not a FollowTask is ignored.
                        if(obj != null && obj instanceof FollowTask) {
                            FollowTask task = (FollowTask)obj;
                            onFollowTask(task);
                        }
                    }
                    else if(BrokerBroadcast.ACTION_ZAN.equals(act)) {
                        Object obj = intent.getExtras().get(BrokerBroadcast.BUNDLE_TASK);
                        if (obj != null && obj instanceof AddFollowDecideTask) {
                            AddFollowDecideTask task = (AddFollowDecideTask) obj;
                            // Only a finished like task (status 1) triggers a refetch of the
                            // record it changed.
                            if (task.getStatus() == 1) {
                                updateFollow(task.getId());
                            }
                        }
                    }
                    else if(BrokerBroadcast.ACTION_PINGLUN.equals(act)) {
                        Object obj = intent.getExtras().get(BrokerBroadcast.BUNDLE_TASK);
                        if (obj != null && obj instanceof AddFollowReviewTask) {
                            AddFollowReviewTask task = (AddFollowReviewTask) obj;
                            if (task.getStatus() == 1) {
                                updateFollow(task.getId());
                            }
                        }

                    }
                    else if(BrokerBroadcast.ACTION_GUANG_BO_PING_LUN.equals(act)) {
                        List<SyAddressBook> list = (List<SyAddressBook>) intent.getSerializableExtra("Selected");
                        if(list != null && list.size() > 0) {
                            for(SyAddressBook ab : list) {
                            }
                        }
                    }
                }
            };
        }
        BrokerBroadcast.registBroadcastReceiver(new String[] {
                BrokerBroadcast.ACTION_WRITE_FOLLOW, BrokerBroadcast.ACTION_ZAN,
                BrokerBroadcast.ACTION_PINGLUN, BrokerBroadcast.ACTION_GUANG_BO_PING_LUN},
                mReceiver);
    }

    private void unregistBroadcast() {
        if (mReceiver != null)
            BrokerBroadcast.unregistBroadcastReceiver(mReceiver);
    }


    private void getPageData(final int pageIndex, boolean refresh) {
        ApiInputParams params = new ApiInputParams("Cp", pageIndex);
        params.put("Id", mDemandId);
        ApiResponseBase cb = new ApiResponseBase() {
            @Override
            public void onResponse(boolean completed, ApiBaseReturn ret) {
                SyCustomerFollowList gjList = null;
                // The adapter is cleared only after a successful page-1 response, so a failed
                // refresh leaves the old rows on screen.
                if(ret != null && ret.getStatusCode() == 1) {
                    gjList = ret.fromExtend(SyCustomerFollowList.class);
                    if(pageIndex == 1) {
                        mAdapter.clear();
                        mAdapter.notifyDataSetChanged();
                    }
                }
                if(gjList != null) {
                    // Page 1 is drawn for every response, but later pages only when completed is
                    // true. Because each page-1 response clears first, a first response of 10 rows
                    // followed by a completed one of 10 shows 10 rows, not 20.
                    if(pageIndex == 1 || completed) {
                        mAdapter.addGenJinList(gjList.getList());
                        mAdapter.notifyDataSetChanged();
                        mPtrlContent.showContent();
                    }
                    if(completed) {
                        // Passes the current page and page count so the list knows whether more
                        // pages can be loaded.
                        mPtrlContent.loadComplete(gjList.getCp(), gjList.getPc());
                    }
                }
                else if(completed) mPtrlContent.loadComplete();
            }
        };
        OpenApi.getDemandFollowList(params, refresh, cb);
    }


    private void onFollowTask(FollowTask task) {
        if (task != null) {
            // status 0: sending, 1: succeeded, 2: failed
            if (task.getStatus() == 0) {
                // The placeholder uses the task id as its id so the status 1 and status 2 branches
                // can find it again.
                SyCustomerFollow gj = new SyCustomerFollow();
                gj.setId(task.getTaskId().toString());
                gj.setSending(true);
                gj.setTy(String.valueOf(task.getType()));

                // The author name and icon come from the logged-in broker, since the server has
                // not yet returned the record.
                gj.setBn(BrokerConfig.getInstance().getLastBroker().getName());
                gj.setBi(BrokerConfig.getInstance().getLastBroker().getIconUrl());
                gj.setTm(new Date());
                gj.setCn(task.getContent());
                List<File> pl = task.getPhotoList();
                if(pl != null && pl.size() > 0) {
                    ArrayList<String> cp = new ArrayList<String>();
                    // Local photo file paths stand in for the image list until the upload result
                    // replaces them.
                    for(File file : pl) cp.add(file.toString());
                    gj.setCp(cp);
                }
                // New follows are placed first, so the newest one appears at the top.
                mAdapter.addGenJinToFirst(gj);
                mAdapter.notifyDataSetChanged();
            }
            else {
                if(task.getStatus() == 1) {
                    String id = task.getTaskId().toString();
                    List<SyMyReleaseVm> reList = mAdapter.getDataList();
                    for(int i = 0; i < reList.size(); i++) {
                        SyMyReleaseVm re = reList.get(i);
                        // The placeholder is matched by release type 1 and the task id, and only
                        // the first match is replaced with the server result.
                        if(re.getRt() == 1 && re.getId().equals(id)) {
                            re.setFo(task.getResult());
                            mAdapter.notifyDataSetChanged();
                            break;
                        }
                    }
                }
                else if(task.getStatus() == 2) {
                    String id = task.getTaskId().toString();
                    // A failed task's placeholder is removed by the same task id.
                    mAdapter.removeGenJin(id);
                    mAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    private void updateFollow(String id) {
        ApiInputParams params = new ApiInputParams("Id", id);
        ApiResponseBase cb = new ApiResponseBase() {
            @Override
            public void onResponse(boolean completed, ApiBaseReturn ret) {
                // The status code is not checked, so any returned payload that parses as a follow
                // replaces the matching row.
                if (ret != null) {
                    SyCustomerFollow gj = ret.fromExtend(SyCustomerFollow.class);
                    if (gj != null) {
                        mAdapter.updateGenJin(gj);
                        mAdapter.notifyDataSetChanged();
                    }
                }
            }
        };
        // The refresh flag is the current network state.
        OpenApi.getFollowInfo(params, BrokerApplication.isNetworkConnected(), cb);
    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Handles the contact picker used for @-mentions, but only when the pick was confirmed.
        if(requestCode == AtEditText.REQUEST_CODE_AT && resultCode == RESULT_OK) {
            List<SyAddressBook> list = (List<SyAddressBook>) data.getSerializableExtra("Selected");
            if(list != null && list.size() > 0) {
                for(SyAddressBook ab : list) {
                    // Each chosen contact is inserted by id and name into the static
                    // AtEditText.currentAtEditText, so that field must point at the editor that
                    // launched the picker.
                    AtEditText.currentAtEditText.at(ab.getId(), ab.getNa());
                }
            }
        }
    }
}
