/*
 * Shows a single item with a paged list of its reviews beneath it, and inserts, updates or removes
 * review rows from task broadcasts. Each page request fires the item fetch and the review fetch in
 * parallel. The two flags record which has completed, and whichever finishes second calls
 * loadComplete. When the reviews finish first, their page numbers are cached in mCp and mPc for
 * the item callback to use. The item is fetched only on refresh or when it was not passed in the
 * intent.
 */
package com.dalbevex.xfbroker.ui.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.dalbevex.api.ApiBaseReturn;
import com.dalbevex.api.ApiInputParams;
import com.dalbevex.api.OpenApi;
import com.dalbevex.api.bean.SyAddressBook;
import com.dalbevex.api.bean.SyCustomerFollow;
import com.dalbevex.api.bean.SyCustomerFollowReview;
import com.dalbevex.api.bean.SyCustomerReviewList;
import com.dalbevex.xfbroker.R;
import com.dalbevex.xfbroker.api.ApiResponseBase;
import com.dalbevex.xfbroker.broadcast.BrokerBroadcast;
import com.dalbevex.xfbroker.config.BrokerConfig;
import com.dalbevex.xfbroker.task.AddFollowReviewTask;
import com.dalbevex.xfbroker.ui.adapter.ReviewListAdapter;
import com.dalbevex.xfbroker.ui.view.AtEditText;
import com.dalbevex.xfbroker.ui.view.PtrlListContent;

import java.util.Date;
import java.util.List;

public class GenJinDetailActivity extends BaseBackActivity {

    /**
     * Passes the whole object as well as its id, so non-refresh page loads can skip fetching the
     * item.
     */
    public static void showGenJin(Context context, SyCustomerFollow gj) {
        Intent intent = new Intent(context, GenJinDetailActivity.class);
        intent.putExtra("GenJin", gj);
        intent.putExtra("GenJinId", gj.getId());
        context.startActivity(intent);
    }

    /**
     * With only the id, mGenJin starts null, so the first page load fetches the item.
     */
    public static void showGenJin(Context context, String id) {
        Intent intent = new Intent(context, GenJinDetailActivity.class);
        intent.putExtra("GenJinId", id);
        context.startActivity(intent);
    }

    private String mGenJinId;
    private SyCustomerFollow mGenJin;
    /**
     * True once the item fetch has completed, or at once when no fetch was needed. The review
     * callback checks it to decide whether it may finish the page.
     */
    private boolean mGenJinFlag;
    /**
     * True once the review fetch has completed. The item callback checks it to decide whether it
     * must finish the page.
     */
    private boolean mReviewFlag;
    /**
     * Page count and current page from a review response that arrived while the item was still
     * loading, later handed to loadComplete by getGenJin's callback.
     */
    private int mPc;
    private int mCp;
    private BroadcastReceiver mReceiver;

    private ListView mListView;
    private PtrlListContent mPtrlContent;
    private ReviewListAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Extras are read before super.onCreate, so the id and object are in place before any hook
        // the base class calls.
        Intent intent = getIntent();
        mGenJinId = intent.getStringExtra("GenJinId");
        mGenJin = (SyCustomerFollow) intent.getSerializableExtra("GenJin");

        super.onCreate(savedInstanceState);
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
        setTitle(R.string.gengjin_zhewen);

        mAdapter = new ReviewListAdapter();
        mListView = mPtrlContent.getListView();
        mListView.setAdapter(mAdapter);
    }

    @Override
    protected View getContentView() {
        mPtrlContent = new PtrlListContent(this) {

            @Override
            protected void getPage(int pageIndex, boolean refresh) {
                getPageData(pageIndex, refresh);
            }
        };

        // With the empty hint off, an item with no reviews still shows the item instead of an
        // empty-state message.
        mPtrlContent.setShowEmptyHint(false);
        return mPtrlContent.getView();
    }

    private void registBroadcast() {
        if (mReceiver == null) {
            mReceiver = new BroadcastReceiver() {

                @Override
                public void onReceive(Context context, Intent intent) {
                    String action = intent.getAction();

                    if (BrokerBroadcast.ACTION_PINGLUN.equals(action)) {
                        Object obj = intent.getExtras().get(BrokerBroadcast.BUNDLE_TASK);
                        if (obj != null && obj instanceof AddFollowReviewTask) {
                            AddFollowReviewTask task = (AddFollowReviewTask) obj;
                            onReviewTask(task);
                        }
                    }
                }
            };
        }

        // Both actions are registered, but onReceive acts only on ACTION_PINGLUN, so the other
        // action reaches it and is ignored.
        BrokerBroadcast.registBroadcastReceiver(
                new String[] { BrokerBroadcast.ACTION_PINGLUN, BrokerBroadcast.ACTION_GUANG_BO_PING_LUN },
                mReceiver);
    }

    private void unregistBroadcast() {
        if (mReceiver != null) {
            BrokerBroadcast.unregistBroadcastReceiver(mReceiver);
        }
    }

    private void onReviewTask(AddFollowReviewTask task) {
        // Only review tasks for the item shown here are applied.
        if (task != null && mGenJinId.equals(task.getId())) {
            if (task.getStatus() == 0) {
                // Status 0 builds a placeholder review keyed by the task id, authored by the
                // current broker, timestamped now and marked as sending, and inserts it at the
                // top.
                SyCustomerFollowReview review = new SyCustomerFollowReview();
                review.setId(task.getTaskId().toString());
                review.setFid(mGenJinId);
                review.setSending(true);
                review.setRc(task.getContent());
                review.setCt(new Date());
                review.setCid(BrokerConfig.getInstance().getLastBroker().getBrokerId());
                review.setCna(BrokerConfig.getInstance().getLastBroker().getName());
                review.setCi(BrokerConfig.getInstance().getLastBroker().getIconUrl());
                review.setRid(task.getrId());
                review.setRnid(task.getRerId());
                review.setRn(review.getRn());

                mAdapter.addReviewToFirst(review);
                mAdapter.notifyDataSetChanged();
            } else if (task.getStatus() == 1) {
                // 更新评论项
                String id = task.getTaskId().toString();
                List<SyCustomerFollowReview> reviewList = mAdapter.getReviewList();

                for (int i = 0; i < reviewList.size(); i++) {
                    SyCustomerFollowReview rev = reviewList.get(i);
                    if (rev.getId().equals(id)) {
                        // The whole placeholder is replaced by the server result rather than one
                        // of its fields being set. The loop returns after the first match.
                        reviewList.set(i, task.getResult());
                        mAdapter.notifyDataSetChanged();
                        return;
                    }
                }
            } else if (task.getStatus() == 2) {
                // 删除评论项
                String id = task.getTaskId().toString();
                // Status 2 drops the placeholder by the same task id.
                mAdapter.removeReview(id);
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    private void getPageData(final int pageIndex, boolean refresh) {
        // The item is refetched on refresh or when it has not been loaded yet. Otherwise the flag
        // is set at once so the review callback alone finishes the page. For example, on a
        // non-refresh load of page 2 with mGenJin set, only reviews are requested.
        if (refresh) {
            getGenJin(refresh);
        } else if (mGenJin == null) {
            getGenJin(false);
        } else {
            mGenJinFlag = true;
        }

        getReviewList(pageIndex, refresh);
    }

    private void getGenJin(boolean refresh) {
        // Reset before the request, so a review response cannot finish the page before this item
        // arrives.
        mGenJinFlag = false;
        ApiInputParams params = new ApiInputParams("Id", mGenJinId);
        ApiResponseBase cb = new ApiResponseBase() {

            @Override
            public void onResponse(boolean completed, ApiBaseReturn ret) {
                mGenJinFlag = completed;

                if (ret != null && ret.getStatusCode() == 1) {
                    // A failed response keeps the previous mGenJin, and that value is still pushed
                    // to the adapter below.
                    mGenJin = ret.fromExtend(SyCustomerFollow.class);
                }

                mAdapter.setGenJin(mGenJin);
                mAdapter.notifyDataSetChanged();
                mPtrlContent.showContent();

                // If the reviews completed first, this callback finishes the page with the page
                // numbers they cached.
                if (mReviewFlag && completed) {
                    mPtrlContent.loadComplete(mCp, mPc);
                }
            }
        };

        OpenApi.getFollowInfo(params, refresh, cb);
    }

    private void getReviewList(final int pageIndex, boolean refresh) {
        // Reset before the request, so the item callback does not finish the page on review data
        // from an earlier request.
        mReviewFlag = false;

        ApiInputParams params = new ApiInputParams("Cp", Integer.valueOf(pageIndex));
        params.put("Fid", mGenJinId);

        ApiResponseBase cb = new ApiResponseBase() {

            @Override
            public void onResponse(boolean completed, ApiBaseReturn ret) {
                mReviewFlag = completed;

                SyCustomerReviewList reviewList = null;
                if (ret != null && ret.getStatusCode() == 1) {
                    reviewList = ret.fromExtend(SyCustomerReviewList.class);
                    // Page 1 clears existing reviews only on success, so a failed refresh keeps
                    // the old ones.
                    if (pageIndex == 1) {
                        mAdapter.clearReviewList();
                        mAdapter.notifyDataSetChanged();
                    }
                }

                if (reviewList != null) {
                    // As in the feed screen, page 1 adds on every successful call, each preceded
                    // by a clear, while later pages append only on the completed call.
                    if (pageIndex == 1 || completed) {
                        mAdapter.addReviewList(reviewList.getList());
                    }

                    // The item is already done, so this callback finishes the page itself.
                    if (mGenJinFlag) {
                        mAdapter.setGenJin(mGenJin);
                        mAdapter.notifyDataSetChanged();
                        mPtrlContent.showContent();

                        if (completed) {
                            mPtrlContent.loadComplete(reviewList.getCp(), reviewList.getPc());
                        }
                    } else {
                        mAdapter.notifyDataSetChanged();
                        mPtrlContent.showContent();
                        mPc = reviewList.getPc();
                        mCp = reviewList.getCp();
                    }
                } else {
                    // When the reviews fail and the item is still pending, nothing happens here.
                    // The item callback then sees mReviewFlag true and finishes with whatever mCp
                    // and mPc hold.
                    if (mGenJinFlag) {
                        mAdapter.setGenJin(mGenJin);
                        mAdapter.notifyDataSetChanged();
                        mPtrlContent.showContent();

                        if (completed) {
                            mPtrlContent.loadComplete();
                        }
                    }
                }
            }
        };

        OpenApi.getFollowReviewList(params, refresh, cb);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Inserts each contact picked in the @-mention picker into the editor held in
        // AtEditText.currentAtEditText, in list order.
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
