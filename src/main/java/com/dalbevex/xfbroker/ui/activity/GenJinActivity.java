/*
 * Shows a paged feed that the two radio buttons switch between two server lists, and keeps it
 * current from app broadcasts. Page requests from the pull-to-refresh container go to getPageData,
 * which cancels any request still in flight and calls one of two OpenApi endpoints depending on
 * which button is checked. Its callback can run with completed false and again with completed
 * true. Only the completed call hands page numbers back to the container and releases mLastCb. The
 * receiver is registered in onCreate and removed in onDestroy, and it patches adapter rows in
 * place from task broadcasts, while item clicks route to one of two detail screens.
 */
package com.dalbevex.xfbroker.ui.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RadioButton;

import com.dalbevex.api.ApiBaseReturn;
import com.dalbevex.api.ApiInputParams;
import com.dalbevex.api.OpenApi;
import com.dalbevex.api.bean.SyAddressBook;
import com.dalbevex.api.bean.SyCustomerFollow;
import com.dalbevex.api.bean.SyCustomerFollowList;
import com.dalbevex.api.bean.SyMyReleaseList;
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

public class GenJinActivity extends BaseBackActivity {

    /**
     * Starts the screen with no extras, so it always opens on whatever tab the layout checks by
     * default.
     */
    public static void show(Context context) {
        Intent intent = new Intent(context, GenJinActivity.class);
        context.startActivity(intent);
    }

    private ListView mListView;
    /**
     * Holds the callback of the request still in flight so the next page request can cancel it. It
     * is set back to null only when a response arrives with completed true.
     */
    private ApiResponseBase mLastCb;
    private PtrlListContent mPtrlContent;
    private ReleaseListAdapter mAdapter;
    private BroadcastReceiver mReceiver;

    /**
     * Their checked state is read on every page request to choose the endpoint. If neither is
     * checked, getPageData sends nothing.
     */
    private RadioButton btnAll;
    private RadioButton btnMy;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // mPtrlContent is assigned only in getContentView, so the two calls below rely on
        // super.onCreate having already built the content view.
        super.onCreate(savedInstanceState);
        registBroadcast();
        // The first load passes true unconditionally, whereas the radio buttons pass the current
        // network state.
        mPtrlContent.loadInitialPage(true);
    }

    @Override
    public void onDestroy() {
        unregistBroadcast();
        super.onDestroy();
    }

    @Override
    protected int getTitlebarResId() {
        return R.layout.titlebar_genjin;
    }

    @Override
    protected void initView() {
        btnAll = (RadioButton) findViewById(R.id.btn_all_genjin);
        btnMy = (RadioButton) findViewById(R.id.btn_my_genjin);

        View.OnClickListener clickListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // One listener serves both buttons: switching tabs restarts at the first page, and
                // getPageData then reads which button is checked.
                mPtrlContent.loadInitialPage(BrokerApplication.isNetworkConnected());
            }
        };

        btnAll.setOnClickListener(clickListener);
        btnMy.setOnClickListener(clickListener);

        mAdapter = new ReleaseListAdapter();
        mAdapter.setShowTypeTag(true);
        mListView = mPtrlContent.getListView();
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Goes through the ListView rather than mAdapter, so any header rows the list
                // holds are counted in position.
                Object obj = mListView.getItemAtPosition(position);
                if (obj != null && obj instanceof SyMyReleaseVm) {
                    SyMyReleaseVm releaseVm = (SyMyReleaseVm) obj;

                    // getRt() of 1 with a non-null getFo() opens the detail screen with the whole
                    // object, which lets it skip refetching that item. getRt() of 3 routes by
                    // getRe().getFg(): 1 opens the same detail screen by id only, and 2 opens
                    // GuangBoDetailActivity. Any other combination does nothing.
                    if (releaseVm.getRt() == 1 && releaseVm.getFo() != null) {
                        GenJinDetailActivity.showGenJin(GenJinActivity.this, releaseVm.getFo());
                    } else if (releaseVm.getRt() == 3 && releaseVm.getRe() != null) {
                        if (releaseVm.getRe().getFg() == 1) {
                            GenJinDetailActivity.showGenJin(GenJinActivity.this, releaseVm.getRe().getFid());
                        } else if (releaseVm.getRe().getFg() == 2) {
                            GuangBoDetailActivity.showGuangBo(GenJinActivity.this, releaseVm.getRe().getFid());
                        }
                    }

                }
            }
        });
    }

    @Override
    protected View getContentView() {
        // Every page request the container makes, including pull-to-refresh and load-more, is
        // routed to getPageData with its page index.
        mPtrlContent = new PtrlListContent(this) {

            @Override
            protected void getPage(int pageIndex, boolean refresh) {
                getPageData(pageIndex, refresh);
            }
        };

        mPtrlContent.setHint("抱歉，没有找到相关内容！");
        return mPtrlContent.getView();
    }

    private void registBroadcast() {
        // The receiver object is created once and reused; registration itself happens on every
        // call.
        if (mReceiver == null) {
            mReceiver = new BroadcastReceiver() {

                @Override
                public void onReceive(Context context, Intent intent) {
                    String action = intent.getAction();

                    if (BrokerBroadcast.ACTION_LOGOUT.equals(action)) {
                        // Logging out empties the list without requesting a reload.
                        clearList();
                    } else if (BrokerBroadcast.ACTION_WRITE_FOLLOW.equals(action)) {
                        Object obj = intent.getExtras().get(BrokerBroadcast.BUNDLE_TASK);
                        if (obj != null && obj instanceof FollowTask) {
                            FollowTask task = (FollowTask) obj;
                            onFollowTask(task);
                        }
                    } else if (BrokerBroadcast.ACTION_ZAN.equals(action)) {
                        Object obj = intent.getExtras().get(BrokerBroadcast.BUNDLE_TASK);
                        if (obj != null && obj instanceof AddFollowDecideTask) {
                            AddFollowDecideTask task = (AddFollowDecideTask) obj;
                            // For both like and comment tasks, only status 1 triggers a refetch of
                            // the affected item, so the row shows the server's updated copy.
                            if (task.getStatus() == 1) {
                                updateFollow(task.getId());
                            }
                        }
                    } else if (BrokerBroadcast.ACTION_PINGLUN.equals(action)) {
                        Object obj = intent.getExtras().get(BrokerBroadcast.BUNDLE_TASK);
                        if (obj != null && obj instanceof AddFollowReviewTask) {
                            AddFollowReviewTask task = (AddFollowReviewTask) obj;
                            if (task.getStatus() == 1) {
                                updateFollow(task.getId());
                            }
                        }
                    } else if (BrokerBroadcast.ACTION_GUANG_BO_PING_LUN.equals(action)) {
                        @SuppressWarnings("unchecked")
                        List<SyAddressBook> list = (List<SyAddressBook>) intent.getSerializableExtra("Selected");
                        if (list != null && list.size() > 0) {
                            for (SyAddressBook ab : list) {
                            }
                        }
                    }
                }
            };
        }

        // Registers for five actions, which must match the branches in onReceive for a broadcast
        // to have any effect.
        BrokerBroadcast.registBroadcastReceiver(
                new String[] {
                        BrokerBroadcast.ACTION_LOGOUT,
                        BrokerBroadcast.ACTION_WRITE_FOLLOW,
                        BrokerBroadcast.ACTION_ZAN,
                        BrokerBroadcast.ACTION_PINGLUN,
                        BrokerBroadcast.ACTION_GUANG_BO_PING_LUN
                },
                mReceiver);
    }

    private void unregistBroadcast() {
        if (mReceiver != null) {
            BrokerBroadcast.unregistBroadcastReceiver(mReceiver);
        }
    }

    private void getPageData(final int pageIndex, boolean refresh) {
        ApiInputParams params = new ApiInputParams("Cp", Integer.valueOf(pageIndex));

        // Cancelling first stops a late response from the previous page or tab from writing into
        // the adapter after the user has moved on.
        if (mLastCb != null) {
            mLastCb.cancel();
        }

        if (btnAll.isChecked()) {
            mLastCb = new ApiResponseBase() {

                @Override
                public void onResponse(boolean completed, ApiBaseReturn ret) {
                    SyCustomerFollowList gjList = null;
                    // A status code of 1 is the only case in which the payload is parsed. Any
                    // other code or a null ret leaves gjList null and takes the else branch.
                    if (ret != null && ret.getStatusCode() == 1) {
                        gjList = ret.fromExtend(SyCustomerFollowList.class);

                        // Page 1 clears the adapter only on a successful response, so a failed
                        // refresh keeps the rows already shown.
                        if (pageIndex == 1) {
                            mAdapter.clear();
                            mAdapter.notifyDataSetChanged();
                        }
                    }

                    if (gjList != null) {
                        // Trace: page 1 with completed false clears and adds, and then completed
                        // true clears and adds again, so rows appear early without duplicating.
                        // Page 2 ignores the non-completed call and appends once on the completed
                        // one.
                        if (pageIndex == 1 || completed) {
                            // In this tab an empty page adds nothing and does not call
                            // showContent.
                            if (gjList != null && gjList.getList() != null && gjList.getList().size() > 0) {
                                mAdapter.setViewType(ReleaseListAdapter.VIEW_ALL);
                                mAdapter.addGenJinList(gjList.getList());
                                mAdapter.notifyDataSetChanged();
                                mPtrlContent.showContent();
                            }
                        }

                        if (completed) {
                            // Gives the container the current page and page count from the
                            // response so it can decide whether more pages remain.
                            mPtrlContent.loadComplete(gjList.getCp(), gjList.getPc());
                            mLastCb = null;
                        }
                    } else {
                        // On failure the adapter is cleared only if it still holds rows of the
                        // other tab's view type, so a failed load-more in the same tab keeps its
                        // rows.
                        if (mAdapter.getViewType() != ReleaseListAdapter.VIEW_ALL) {
                            mAdapter.clear();
                            mAdapter.notifyDataSetChanged();
                        }

                        if (completed) {
                            mPtrlContent.loadComplete();
                            mLastCb = null;
                        }
                    }
                }
            };

            OpenApi.getFollowList(params, refresh, mLastCb);
        } else if (btnMy.isChecked()) {
            mLastCb = new ApiResponseBase() {

                @Override
                public void onResponse(boolean completed, ApiBaseReturn ret) {
                    SyMyReleaseList gjList = null;
                    if (ret != null && ret.getStatusCode() == 1) {
                        gjList = ret.fromExtend(SyMyReleaseList.class);
                        if (pageIndex == 1) {
                            mAdapter.clear();
                            mAdapter.notifyDataSetChanged();
                        }
                    }

                    if (gjList != null) {
                        if (pageIndex == 1 || completed) {
                            // Unlike the other tab, this branch adds and shows content even when
                            // the returned list is empty.
                            mAdapter.setViewType(ReleaseListAdapter.VIEW_MY);
                            mAdapter.addReleaseList(gjList.getList());
                            mAdapter.notifyDataSetChanged();
                            mPtrlContent.showContent();
                        }

                        if (completed) {
                            mPtrlContent.loadComplete(gjList.getCp(), gjList.getPc());
                            mLastCb = null;
                        }
                    } else {
                        if (mAdapter.getViewType() != ReleaseListAdapter.VIEW_MY) {
                            mAdapter.clear();
                            mAdapter.notifyDataSetChanged();
                        }

                        if (completed) {
                            mPtrlContent.loadComplete();
                            mLastCb = null;
                        }
                    }
                }
            };

            OpenApi.getMyFollowList(params, refresh, mLastCb);
        }
    }

    private void clearList() {
        mAdapter.clear();
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Tasks are matched to rows by the task id: status 0 inserts a placeholder, 1 fills in the
     * server result and 2 removes the row. Other statuses are ignored.
     */
    private void onFollowTask(FollowTask task) {
        if (task != null) {
            if (task.getStatus() == 0) {
                // 添加进度项
                SyCustomerFollow gj = new SyCustomerFollow();
                // The task id becomes the row id, which is how the later status 1 and 2 broadcasts
                // find this placeholder.
                gj.setId(task.getTaskId().toString());
                // The row is marked as sending, and the broker's name, icon and the current time
                // are taken locally because the server has not returned it yet.
                gj.setSending(true);
                gj.setTy(String.valueOf(task.getType()));
                gj.setBn(BrokerConfig.getInstance().getLastBroker().getName());
                gj.setBi(BrokerConfig.getInstance().getLastBroker().getIconUrl());
                gj.setTm(new Date());
                gj.setCn(task.getContent());

                List<File> photoList = task.getPhotoList();
                if (photoList != null && photoList.size() > 0) {
                    ArrayList<String> photoPaths = new ArrayList<String>();

                    for (File file : photoList) {
                        // Keeps the local file paths of the attached photos so the placeholder can
                        // show them before upload finishes.
                        photoPaths.add(file.toString());
                    }

                    gj.setCp(photoPaths);
                }

                mAdapter.addGenJinToFirst(gj);
                mAdapter.notifyDataSetChanged();
            } else if (task.getStatus() == 1) {
                // 更新进度项
                String id = task.getTaskId().toString();
                List<SyMyReleaseVm> releaseList = mAdapter.getDataList();

                for (int i = 0; i < releaseList.size(); i++) {
                    SyMyReleaseVm re = releaseList.get(i);
                    // Only rows with getRt() of 1 are compared, and the loop returns after the
                    // first match, so at most one row is updated.
                    if (re.getRt() == 1 && re.getId().equals(id)) {
                        re.setFo(task.getResult());
                        mAdapter.notifyDataSetChanged();
                        return;
                    }
                }
            } else if (task.getStatus() == 2) {
                // 删除进度项
                String id = task.getTaskId().toString();
                // Deletion is delegated to the adapter by id and applies whichever tab is showing.
                mAdapter.removeGenJin(id);
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Refetches a single item by id and lets the adapter swap it in with updateGenJin. The network
     * state is passed where the list requests pass refresh.
     */
    private void updateFollow(String id) {
        ApiInputParams params = new ApiInputParams("Id", id);
        ApiResponseBase cb = new ApiResponseBase() {

            @Override
            public void onResponse(boolean completed, ApiBaseReturn ret) {
                // The payload is parsed whenever ret is non-null, without checking the status code
                // as the list callbacks do.
                if (ret != null) {
                    SyCustomerFollow gj = ret.fromExtend(SyCustomerFollow.class);
                    if (gj != null) {
                        mAdapter.updateGenJin(gj);
                        mAdapter.notifyDataSetChanged();
                    }
                }
            }
        };

        OpenApi.getFollowInfo(params, BrokerApplication.isNetworkConnected(), cb);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Handles the result of the @-mention picker. Each selected entry is inserted into the
        // editor currently held in AtEditText.currentAtEditText, in list order.
        if (requestCode == AtEditText.REQUEST_CODE_AT && resultCode == Activity.RESULT_OK) {
            @SuppressWarnings("unchecked")
            List<SyAddressBook> list = (List<SyAddressBook>) data.getSerializableExtra("Selected");
            if (list != null && list.size() > 0) {
                for (SyAddressBook ab : list) {
                    AtEditText.currentAtEditText.at(ab.getId(), ab.getNa());
                }
            }
        }
    }
}
