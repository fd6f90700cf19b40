/*
 * Shows one work group's broadcast feed as a paged pull-to-refresh list and keeps that list in
 * step with events raised elsewhere in the app. Either show() overload opens the screen or sends a
 * private group's non-members elsewhere, and onCreate reads the group before super.onCreate
 * because initView, the menu and every request dereference mGroup. Paging runs from the
 * PtrlListContent built in getContentView through getPageData to OpenApi, whose callback fills the
 * shared ReleaseListAdapter. A receiver registered in onCreate and removed in onDestroy patches
 * that same adapter when a broadcast is sent, liked or commented on, and closes the screen when
 * the user is removed from the group.
 */
package com.dalbevex.xfbroker.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import in.srain.cube.util.LocalDisplay;
import com.dalbevex.api.ApiBaseReturn;
import com.dalbevex.api.ApiInputParams;
import com.dalbevex.api.OpenApi;
import com.dalbevex.api.bean.SyAddressBook;
import com.dalbevex.api.bean.SyGuangBo;
import com.dalbevex.api.bean.SyGuangBoList;
import com.dalbevex.api.bean.SyMyReleaseVm;
import com.dalbevex.api.bean.SyWorkGroupVm;
import com.dalbevex.xfbroker.BrokerApplication;
import com.dalbevex.xfbroker.R;
import com.dalbevex.xfbroker.api.ApiResponseBase;
import com.dalbevex.xfbroker.broadcast.BrokerBroadcast;
import com.dalbevex.xfbroker.config.BrokerConfig;
import com.dalbevex.xfbroker.service.MessageRemindTask;
import com.dalbevex.xfbroker.task.AddFollowDecideTask;
import com.dalbevex.xfbroker.task.AddFollowReviewTask;
import com.dalbevex.xfbroker.task.GuangBoTask;
import com.dalbevex.xfbroker.ui.UiHelper;
import com.dalbevex.xfbroker.ui.adapter.ReleaseListAdapter;
import com.dalbevex.xfbroker.ui.view.AtEditText;
import com.dalbevex.xfbroker.ui.view.PtrlListContent;
import com.dalbevex.xfbroker.util.StringUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class QunGuangBoActivity extends BaseBackActivity {

    // Non-members of a private group are sent to the private group page instead
    public static void show(Context context, SyWorkGroupVm group) {
        if (group.getGv() == 0 && group.getWgRo() < 0) {
            QunPrivateActivity.show(context, group);
        } else {
            Intent intent = new Intent(context, QunGuangBoActivity.class);
            intent.putExtra("Group", group);
            context.startActivity(intent);
        }
    }

    /**
     * Fetches the group by id first and only opens a screen once a completed response carries a
     * parseable group; a failed or empty response opens nothing and shows no message.
     */
    public static void show(final Context context, String groupId) {
        final ApiInputParams params = new ApiInputParams("Id", groupId);
        OpenApi.getWorkGroupDetail(params, BrokerApplication.isNetworkConnected(), new ApiResponseBase() {
            @Override
            public void onResponse(boolean completed, ApiBaseReturn ret) {
                if (completed && ret != null) {
                    SyWorkGroupVm group = ret.fromExtend(SyWorkGroupVm.class);
                    if (group != null) {
                        QunGuangBoActivity.show(context, group);
                    }
                }
            }
        });
    }

    private SyWorkGroupVm mGroup;
    /**
     * Callback of the page request in flight; getPageData cancels it before starting another so a
     * late reply for an old page cannot write into the adapter.
     */
    private ApiResponseBase mLastCb;

    private ReleaseListAdapter mAdapter;
    private PtrlListContent mPtrlContent;
    private ListView mListView;


    private PopupWindow mPopupWindow;
    private LinearLayout mMenuView;

    private BroadcastReceiver mReceiver;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mGroup = (SyWorkGroupVm) getIntent().getSerializableExtra("Group");

        super.onCreate(savedInstanceState);
        registBroadcast();
        // Load the first page with refresh set, which also makes getPageData send its remind
        // broadcast for this group.
        BrokerBroadcast.broadcastEnterQunGuangBo(mGroup.getId());
        mPtrlContent.loadInitialPage(true);
    }

    @Override
    public void onDestroy() {
        unregistBroadcast();
        super.onDestroy();
    }

    @Override
    protected int getTitlebarResId() {
        return R.layout.titlebar_menu;
    }


    @Override
    protected void initView() {
        setTitle(mGroup.getTt());

        ((ImageButton) mBtnRight).setImageResource(R.drawable.menu);
        mBtnRight.setVisibility(View.VISIBLE);
        initMenu();

        mPtrlContent.setHint("抱歉，暂时没有广播！");

        mAdapter = new ReleaseListAdapter();
        mListView = mPtrlContent.getListView();
        mListView.setAdapter(mAdapter);
        mListView.setDividerHeight(LocalDisplay.dp2px(16));

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only entries of release type 2 that carry a broadcast object open a detail page;
                // taps on any other row do nothing.
                Object obj = mListView.getItemAtPosition(position);
                if (obj != null && obj instanceof SyMyReleaseVm) {
                    SyMyReleaseVm re = (SyMyReleaseVm) obj;
                    if (re.getRt() == 2 && re.getGb() != null) {
                        GuangBoDetailActivity.showGuangBo(QunGuangBoActivity.this, re.getGb());
                    }
                }
            }
        });

        // A negative role value marks the user as outside the group: the join panel is added here
        // and initMenu hides the send-broadcast item for the same case.
        if (mGroup.getWgRo() < 0) {
            final View v = getLayoutInflater().inflate(R.layout.panel_qun_join, null);
            addContentView(v);
            View btnJoint = v.findViewById(R.id.btn_qun_join);
            btnJoint.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ApiInputParams params = new ApiInputParams("Id", mGroup.getId());
                    OpenApi.applyJointWorkGroup(params, new ApiResponseBase() {
                        @Override
                        public void onResponse(boolean completed, ApiBaseReturn ret) {
                            // The failure text stays when no response arrives; status 1 means
                            // success, and any other status shows the server's title if it is not
                            // empty.
                            String msg = "加群申请失败!";
                            if (ret != null) {
                                if (ret.getStatusCode() == 1) {
                                    msg = "加群申请成功!";
                                } else if (!StringUtils.isEmpty(ret.getTitle())) {
                                    msg = ret.getTitle();
                                }
                            }
                            UiHelper.showToast(QunGuangBoActivity.this, msg);
                        }
                    });
                }
            });
        }
    }

    @Override
    protected View getContentView() {
        // initView calls setHint and getListView on mPtrlContent, so this method must have run
        // before initView does.
        mPtrlContent = new PtrlListContent(this) {
            @Override
            protected void getPage(int pageIndex, boolean refresh) {
                getPageData(pageIndex, refresh);
            }
        };
        return mPtrlContent.getView();
    }

    /**
     * The menu view is inflated once here, and every showMenu call wraps this same view in a new
     * popup.
     */
    private void initMenu() {
        mMenuView = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.menu_qun_guangbo, null);
        TextView tvGuangBo = (TextView) mMenuView.findViewById(R.id.tv_fa_guangbo);
        View divGuangBo = mMenuView.findViewById(R.id.div_guangbo);
        TextView tvFangYuan = (TextView) mMenuView.findViewById(R.id.tv_qun_fangyuan);
        TextView tvSetting = (TextView) mMenuView.findViewById(R.id.tv_qu_setting);

        tvGuangBo.setVisibility(mGroup.getWgRo() >= 0 ? View.VISIBLE : View.GONE);
        divGuangBo.setVisibility(mGroup.getWgRo() < 0 ? View.GONE : View.VISIBLE);

        tvGuangBo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FaGuangBoActivity.faQunGuangBo(QunGuangBoActivity.this, mGroup.getId());
                dismissMenu();
            }
        });

        tvFangYuan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                QunFangYuanActivity.show(QunGuangBoActivity.this, mGroup);
                dismissMenu();
            }
        });

        tvSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                QunSettingActivity.show(QunGuangBoActivity.this, mGroup);
                dismissMenu();
            }
        });
    }

    @Override
    protected void onRightButtonClick() {
        showMenu();
    }


    private void registBroadcast() {
        // The receiver object is created only once, but registration below runs on every call to
        // this method.
        if (mReceiver == null) {
            mReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    String act = intent.getAction();

                    if (BrokerBroadcast.ACTION_FA_GUANGBO.equals(act)) {
                        Object obj = intent.getExtras().get(BrokerBroadcast.BUNDLE_TASK);
                        if (obj != null && obj instanceof GuangBoTask) {
                            GuangBoTask task = (GuangBoTask) obj;
                            onGuangBoTask(task);
                        }
                    } else if (BrokerBroadcast.ACTION_ZAN.equals(act)) {
                        Object obj = intent.getExtras().get(BrokerBroadcast.BUNDLE_TASK);
                        if (obj != null && obj instanceof AddFollowDecideTask) {
                            AddFollowDecideTask task = (AddFollowDecideTask) obj;
                            // Like and comment tasks only trigger a refetch once their status is
                            // 1; other statuses leave the list unchanged.
                            if (task.getStatus() == 1) {
                                updateGuangBo(task.getId());
                            }
                        }
                    } else if (BrokerBroadcast.ACTION_PINGLUN.equals(act)) {
                        Object obj = intent.getExtras().get(BrokerBroadcast.BUNDLE_TASK);
                        if (obj != null && obj instanceof AddFollowReviewTask) {
                            AddFollowReviewTask task = (AddFollowReviewTask) obj;
                            if (task.getStatus() == 1) {
                                updateGuangBo(task.getId());
                            }
                        }

                    } else if (BrokerBroadcast.ACTION_REMOVE_QUN_MEMBER.equals(act)) {
                        String gId = intent.getStringExtra(BrokerBroadcast.BUNDLE_GROUP_ID);
                        String mId = intent.getStringExtra(BrokerBroadcast.BUNDLE_MEMBER_ID);
                        // Finishes only when the removal is for this group and the removed member
                        // id belongs to the current user; removals of other members are ignored.
                        if (mGroup.getId().equals(gId) && BrokerConfig.getInstance().isSelf(mId)) {
                            finish();
                        }
                    }
                }
            };
        }
        BrokerBroadcast.registBroadcastReceiver(new String[]{
                        BrokerBroadcast.ACTION_FA_GUANGBO,
                        BrokerBroadcast.ACTION_ZAN,
                        BrokerBroadcast.ACTION_PINGLUN,
                        BrokerBroadcast.ACTION_REMOVE_QUN_MEMBER
                }, mReceiver
        );
    }

    private void unregistBroadcast() {
        if (mReceiver != null) {
            BrokerBroadcast.unregistBroadcastReceiver(mReceiver);
        }

    }

    /**
     * Requests page pageIndex (parameter Cp) of this group's broadcasts. The callback may be
     * called with completed false before the final call, so it adds items only for page 1 or a
     * completed reply. For page 1, each successful reply first clears the adapter, so an early
     * reply followed by a completed one leaves one copy of the list rather than two. For page 2,
     * an early reply is skipped and only the completed one is appended.
     */
    private void getPageData(final int pageIndex, boolean refresh) {
        ApiInputParams params = new ApiInputParams("Cp", pageIndex);
        params.put("Id", mGroup != null ? mGroup.getId() : "");

        if (mLastCb != null) {
            mLastCb.cancel();
        }

        if (refresh) {
            // A refresh also broadcasts the remind event for this group id.
            BrokerBroadcast.broadcastWgGuangBoRemind3(mGroup.getId());
        }

        mLastCb = new ApiResponseBase() {

            @Override
            public void onResponse(boolean completed, ApiBaseReturn ret) {
                SyGuangBoList gbList = null;
                if (ret != null && ret.getStatusCode() == 1) {
                    gbList = ret.fromExtend(SyGuangBoList.class);
                    if (pageIndex == 1) {
                        mAdapter.clear();
                        mAdapter.notifyDataSetChanged();
                    }
                }

                if (gbList != null) {
                    mAdapter.setViewType(ReleaseListAdapter.VIEW_ALL);
                    // A successful reply sets the all-items view type even when its items are
                    // skipped.
                    if (pageIndex == 1 || completed) {
                        mAdapter.addGuangBoList(gbList.getList());
                        mAdapter.notifyDataSetChanged();
                        mPtrlContent.showContent();
                    }

                    if (completed) {
                        // The pager receives the reply's current page and page count, from which
                        // it decides whether another page can be loaded.
                        mPtrlContent.loadComplete(gbList.getCp(), gbList.getPc());
                    }
                } else if (completed) {
                    // A completed reply that failed or could not be parsed still ends the loading
                    // state, but without page numbers.
                    mPtrlContent.loadComplete();
                }
                // Message reminders are refreshed after every reply, including failed and early
                // ones.
                MessageRemindTask.getMessageRemind();
            }
        };

        OpenApi.getWorkGroupGuangBoList(params, refresh, mLastCb);
    }

    private void showMenu() {
        // A new focusable popup is created on every open, while mPopupWindow keeps only the latest
        // one for dismissMenu.
        mPopupWindow = new PopupWindow(mMenuView, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, true);
        mPopupWindow.setTouchable(true);
        mPopupWindow.setOutsideTouchable(true);

        // An empty background drawable is set so that touches outside the popup dismiss it.
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
        // Shifted 85dp to the left and 1 pixel below the right title-bar button.
        mPopupWindow.showAsDropDown(mBtnRight, LocalDisplay.dp2px(-85), 1);
    }

    private void dismissMenu() {
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
    }

    /**
     * Applies a send task only if its target groups include this group. Status 0 adds a
     * placeholder keyed by the task id, status 1 swaps the first row with that id for the server's
     * result, and status 2 removes the row with that id.
     */
    private void onGuangBoTask(GuangBoTask task) {
        if (task == null || task.getGroupIds() == null || !task.getGroupIds().contains(mGroup.getId()))
            return;

        if (task.getStatus() == 0) {
            SyGuangBo gb = new SyGuangBo();
            gb.setId(task.getTaskId().toString());
            gb.setSending(true);
            // The guard above ensures the group list is non-empty here, so this always sets "1".
            gb.setTy(task.getGroupIds() == null || task.getGroupIds().size() == 0 ? "0" : "1");
            // Author name and icon come from the last broker stored in BrokerConfig, because the
            // server has not returned the broadcast yet.
            gb.setBn(BrokerConfig.getInstance().getLastBroker().getName());
            gb.setBi(BrokerConfig.getInstance().getLastBroker().getIconUrl());
            gb.setTm(new Date());
            gb.setCn(task.getContent());
            List<File> pl = task.getPhotoList();
            if (pl != null && pl.size() > 0) {
                ArrayList<String> cp = new ArrayList<String>();
                // Local photo files are stored as path strings so the placeholder can show them
                // before upload finishes.
                for (File file : pl) {
                    cp.add(file.toString());
                }
                gb.setCp(cp);
            }
            gb.setSd(task.getDemand());

            mAdapter.addGuangBoToFirst(gb);
            mAdapter.notifyDataSetChanged();
            mPtrlContent.showContent();
        } else if (task.getStatus() == 1) {
            String id = task.getTaskId().toString();
            List<SyMyReleaseVm> dataList = mAdapter.getDataList();
            for (int i = 0; i < dataList.size(); i++) {
                SyMyReleaseVm re = dataList.get(i);
                if (re.getRt() == 2 && re.getGb().getId().equals(id)) {
                    re.setGb(task.getResult());
                    mAdapter.notifyDataSetChanged();
                    return;
                }
            }
        } else if (task.getStatus() == 2) {
            String id = task.getTaskId().toString();
            mAdapter.removeGuangBo(id);
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Refetches one broadcast by id after a like or comment and swaps it into the adapter; a null
     * response or an unparseable body leaves the row unchanged.
     */
    private void updateGuangBo(String id) {
        final ApiInputParams params = new ApiInputParams("Id", id);

        ApiResponseBase cb = new ApiResponseBase() {

            @Override
            public void onResponse(boolean completed, ApiBaseReturn ret) {
                if (ret != null) {
                    SyGuangBo gb = ret.fromExtend(SyGuangBo.class);
                    if (gb != null) {
                        mAdapter.updateGuangBo(gb);
                        mAdapter.notifyDataSetChanged();
                    }
                }
            }
        };

        OpenApi.getGuangBoInfo(params, BrokerApplication.isNetworkConnected(), cb);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Handles the contact picker opened for @ mentions: each selected contact is added to the
        // static AtEditText.currentAtEditText, and an empty selection changes nothing.
        if (requestCode == AtEditText.REQUEST_CODE_AT && resultCode == RESULT_OK) {
            List<SyAddressBook> list = (List<SyAddressBook>) data.getSerializableExtra("Selected");

            if (list != null && list.size() > 0) {
                for (SyAddressBook ab : list) {
                    AtEditText.currentAtEditText.at(ab.getId(), ab.getNa());
                }
            }

        }
    }
}
