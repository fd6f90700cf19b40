/*
 * Shows the detail screen for one demand, picked by an id and a category number carried in the
 * launching Intent. onCreate builds a title bar above a pull-to-refresh container, initView reads
 * the extras, and the first page load calls loadDemandDetail. loadDemandDetail picks one of four
 * detail endpoints by category range and, for categories up to 5, chains loadDemandExtend. The
 * loaded SyDemandDetail is kept in mDemand and decides whether sharing and the operations menu are
 * available; the menu sends its button clicks through onClick to the modify, priority, recommend,
 * broadcast and follow-up actions. A receiver registered in onCreate and removed in onDestroy
 * reloads the detail when a follow or commit task for the same demand id reports status 1.
 */
package com.dalbevex.xfbroker.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import in.srain.cube.util.LocalDisplay;
import com.dalbevex.api.ApiBaseReturn;
import com.dalbevex.api.ApiInputParams;
import com.dalbevex.api.OpenApi;
import com.dalbevex.api.bean.SyConstDict;
import com.dalbevex.api.bean.SyDemandDetail;
import com.dalbevex.api.bean.SyDictVm;
import com.dalbevex.api.bean.SyViewDemandExtend;
import com.dalbevex.xfbroker.R;
import com.dalbevex.xfbroker.api.ApiResponseBase;
import com.dalbevex.xfbroker.broadcast.BrokerBroadcast;
import com.dalbevex.xfbroker.share.SocialShare;
import com.dalbevex.xfbroker.task.BuyRentCommitTask;
import com.dalbevex.xfbroker.task.FollowTask;
import com.dalbevex.xfbroker.task.SaleRentCommitTask;
import com.dalbevex.xfbroker.ui.view.DemandDetailView;
import com.dalbevex.xfbroker.ui.view.PtrScrollContent;
import com.dalbevex.xfbroker.util.ConstDefine;
import com.dalbevex.xfbroker.util.StringUtils;
import com.tencent.tencentmap.mapsdk.map.MapActivity;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.sso.UMSsoHandler;

import java.util.ArrayList;
import java.util.List;

public class DemandDetailActivity extends MapActivity implements View.OnClickListener {

    /**
     * The two extra keys must match the ones initView reads. A missing category extra later reads
     * as 0, which is treated as a sale listing.
     */
    public static void showDemandDetail(Context cx, String demandId, int demandCategory) {
        Intent intent = new Intent(cx, DemandDetailActivity.class);
        intent.putExtra("DemandId", demandId);
        intent.putExtra("DemandCategory", demandCategory);
        cx.startActivity(intent);
    }

    private String mDemandId;
    /**
     * The value ranges follow loadDemandDetail: 0..2 sale, 3..5 rent, 6..8 to-buy, 9..11 to-rent.
     * Values below 6 count as fangyuan and 6 or more as keyuan.
     */
    private int mDemandCategory;

    /**
     * This root view is also the anchor that the priority list popup is shown against.
     */
    protected LinearLayout mLlHolder;

    private PtrScrollContent mPtrScroll;
    private DemandDetailView mDetailView;

    private View mTitlebar;
    protected View mBtnLeft;
    protected ImageButton mBtnRight;
    protected ImageButton mBtnShare;
    protected View mDivRight;
    protected TextView mTvTitle;

    /**
     * Holds whichever popup is current, either the operations menu or the priority list, so
     * dismissPopupWindow can close it.
     */
    private PopupWindow mPopupWindow;

    /**
     * Created lazily on first registration and reused after that.
     */
    private BroadcastReceiver mReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mLlHolder = new LinearLayout(this);
        mLlHolder.setOrientation(LinearLayout.VERTICAL);

        mTitlebar = getLayoutInflater().inflate(R.layout.titlebar_demand_detail, null);
        // The title bar height is fixed at 52dp, converted to pixels for the current screen
        // density.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, LocalDisplay.dp2px(52.0F));
        mLlHolder.addView(mTitlebar, lp);

        mDetailView = new DemandDetailView(this);
        // The page number is ignored, so every page or refresh request reloads the whole demand
        // detail.
        mPtrScroll = new PtrScrollContent(this, mDetailView.getView()) {
            @Override
            protected void getPage(int page, boolean refresh) {
                loadDemandDetail(refresh);
            }
        };
        mLlHolder.addView(mPtrScroll.getView(), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        setContentView(mLlHolder);

        // initView must run after setContentView because it looks up views in the title bar. It
        // must also run before the first load because it sets mDemandId and mDemandCategory, which
        // loadDemandDetail reads.
        initView();
        mPtrScroll.loadInitialPage(true);
        registBroadcast();
    }

    @Override
    public void onDestroy() {
        // Unregisters before the superclass teardown so no reload can be triggered on a destroyed
        // activity.
        unregistBroadcast();
        super.onDestroy();
    }

    private void registBroadcast() {
        if (mReceiver == null) {
            mReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    String act = intent.getAction();
                    // For each of the three actions, a reload happens only when the task in the
                    // extras has the expected type, has status 1 and refers to this screen's
                    // demand id.
                    if (BrokerBroadcast.ACTION_WRITE_FOLLOW.equals(act)) {
                        Object obj = intent.getExtras().get(BrokerBroadcast.BUNDLE_TASK);
                        if (obj != null && obj instanceof FollowTask) {
                            FollowTask followTask = (FollowTask) obj;
                            if (followTask.getStatus() == 1) {
                                if (mDemandId.equals(followTask.getDemandId())) {
                                    // The flag is set before reloading so the rebinding inside
                                    // loadDemandDetail marks the view as followed.
                                    mFollowed = true;
                                    loadDemandDetail(true);
                                }
                            }
                        }
                    } else if (BrokerBroadcast.ACTION_COMMIT_FANGYUAN.equals(act)) {
                        Object obj = intent.getExtras().get(BrokerBroadcast.BUNDLE_TASK);
                        if (obj != null && obj instanceof SaleRentCommitTask) {
                            SaleRentCommitTask task = (SaleRentCommitTask) obj;
                            if (task.getStatus() == 1) {
                                // Commit tasks carry the demand data itself, so the id comes from
                                // that data rather than from a field on the task.
                                if (mDemandId.equals(task.getDemandData().getId())) {
                                    loadDemandDetail(true);
                                }
                            }
                        }
                    } else if (BrokerBroadcast.ACTION_COMMIT_KEYUAN.equals(act)) {
                        Object obj = intent.getExtras().get(BrokerBroadcast.BUNDLE_TASK);
                        if (obj != null && obj instanceof BuyRentCommitTask) {
                            BuyRentCommitTask task = (BuyRentCommitTask) obj;
                            if (task.getStatus() == 1) {
                                if (mDemandId.equals(task.getDemandData().getId())) {
                                    loadDemandDetail(true);
                                }
                            }
                        }
                    }
                }
            };
        }
        BrokerBroadcast.registBroadcastReceiver(new String[]{BrokerBroadcast.ACTION_WRITE_FOLLOW, BrokerBroadcast.ACTION_COMMIT_FANGYUAN,
                BrokerBroadcast.ACTION_COMMIT_KEYUAN}, mReceiver);
    }

    private void unregistBroadcast() {
        if (mReceiver != null) {
            BrokerBroadcast.unregistBroadcastReceiver(mReceiver);
        }
    }

    protected void initView() {
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mBtnLeft = findViewById(R.id.btn_titlebar_left);
        mBtnShare = (ImageButton) findViewById(R.id.btn_titlebar_share);
        mDivRight = findViewById(R.id.div_right);

        // The share button and its divider stay hidden until a loaded detail carries share data
        // (getFx not null).
        mBtnShare.setVisibility(View.GONE);
        mDivRight.setVisibility(View.GONE);
        mBtnRight = (ImageButton) findViewById(R.id.btn_titlebar_right);
        mBtnRight.setImageResource(R.drawable.ringmore);
        mBtnRight.setVisibility(View.VISIBLE);

        mBtnLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mBtnRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The menu reads mDemand fields such as isIm, so it is offered only after a detail
                // load has succeeded.
                if (mDemand != null) {
                    popupOperation();
                }
            }
        });
        mBtnShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mDemand != null) {
                    SocialShare.share(DemandDetailActivity.this, mDemand.getFx(), true);
                }
            }
        });

        Intent intent = getIntent();
        mDemandId = intent.getStringExtra("DemandId");
        mDemandCategory = intent.getIntExtra("DemandCategory", 0);
        // The default title comes from the category, for example 4 gives the fangyuan title and 7
        // the keyuan title. For categories up to 5, the load callback later replaces it with the
        // property name.
        if (mDemandCategory < 6) {
            mTvTitle.setText(R.string.fangyuan_detail);
        } else {
            mTvTitle.setText(R.string.keyuan_detail);
        }
        if (!StringUtils.isEmpty(mDemandId)) {
            // This request passes no callback, so this class never handles its result.
            OpenApi.getSingleDemandDetail(new ApiInputParams("Id", mDemandId), true, null);
        }
    }

    private void loadDemandDetail(final boolean refresh) {
        ApiInputParams params = new ApiInputParams("Id", mDemandId);
        ApiResponseBase cb = new ApiResponseBase() {
            @Override
            public void onResponse(boolean completed, ApiBaseReturn data) {
                // The spinner is stopped only when the callback reports completion. Data is
                // processed whenever status code 1 comes back, whatever the completed flag says.
                if (completed) {
                    mPtrScroll.loadComplete();
                }

                if (data != null && data.getStatusCode() == 1) {
                    SyDemandDetail detail = data.fromExtend(SyDemandDetail.class);
                    if (detail != null) {
                        mDemand = detail;
                        // Only fangyuan categories (0..5) take the demand's getPn value as the
                        // title.
                        if (mDemandCategory <= 5) {
                            mTvTitle.setText(mDemand.getPn());
                        }

                        if (mDemand.getFx() == null) {
                            mBtnShare.setVisibility(View.GONE);
                            mDivRight.setVisibility(View.GONE);
                        } else {
                            mBtnShare.setVisibility(View.VISIBLE);
                            mDivRight.setVisibility(View.VISIBLE);
                        }

                        mDetailView.bindDemand(mDemand, mDemandCategory);
                        // The followed state is reapplied after every bind, so a follow recorded
                        // by the receiver survives later reloads.
                        if (mFollowed) {
                            mDetailView.setFollowed();
                        }
                        mPtrScroll.showContent();
                        // Extended data exists only for categories 0..5. It is loaded after the
                        // main detail, with the same refresh flag.
                        if (mDemandCategory <= 5) {
                            loadDemandExtend(refresh);
                        }
                    }
                }
            }
        };
        // Ranges are checked in ascending order, for example category 4 fails <=2, passes <=5 and
        // goes to the rent endpoint. A category above 11 matches no branch, so no request is sent.
        if (mDemandCategory <= 2) {
            OpenApi.viewSaleDemandDetail(params, refresh, cb);
        } else if (mDemandCategory <= 5) {
            OpenApi.viewRentDemandDetail(params, refresh, cb);
        } else if (mDemandCategory <= 8) {
            OpenApi.viewToBuyDemandDetail(params, refresh, cb);
        } else if (mDemandCategory <= 11) {
            OpenApi.viewToRentDemandDetail(params, refresh, cb);
        }
    }

    private void loadDemandExtend(boolean refresh) {
        ApiInputParams params = new ApiInputParams("Id", mDemandId);
        ApiResponseBase cb = new ApiResponseBase() {
            @Override
            public void onResponse(boolean completed, ApiBaseReturn data) {
                // Both this callback and the detail callback call loadComplete, because each may
                // finish a refresh cycle.
                if (completed) {
                    mPtrScroll.loadComplete();
                }

                if (data != null && data.getStatusCode() == 1) {
                    SyViewDemandExtend demand = data.fromExtend(SyViewDemandExtend.class);
                    if (demand != null) {
                        // Extended data is bound onto the same view after the main detail, adding
                        // to what bindDemand showed.
                        mDetailView.bindDemandExtend(demand);
                        mPtrScroll.showContent();
                    }
                }
            }
        };
        if (mDemandCategory <= 5) {
            OpenApi.viewDemandExtend(params, refresh, cb);
        }
    }

    private void popupOperation() {
        View view = LayoutInflater.from(this).inflate(R.layout.menu_fangyuan_operation, null);
        // The inflated layout fills the screen, so a tap on its background outside the buttons
        // closes the menu.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPopupWindow();
            }
        });

        View btn = view.findViewById(R.id.btn_modify);
        // Modify and priority are offered only when isIm is true. Otherwise both buttons and their
        // dividers are hidden.
        if (mDemand.isIm()) {
            btn.setOnClickListener(this);
        } else {
            btn.setVisibility(View.GONE);
            view.findViewById(R.id.div_modify).setVisibility(View.GONE);
        }

        btn = view.findViewById(R.id.btn_priority);
        if (mDemand.isIm()) {
            btn.setOnClickListener(this);
        } else {
            btn.setVisibility(View.GONE);
            view.findViewById(R.id.div_priority).setVisibility(View.GONE);
        }

        btn = view.findViewById(R.id.btn_recommend);
        // The recommend entry appears only when the deal category is 0 or 2, as mapped from the
        // demand category by ConstDefine.
        int category = ConstDefine.dealCategoryOfDemand(mDemandCategory);
        if (category == 0 || category == 2) {
            btn.setVisibility(View.VISIBLE);
            btn.setOnClickListener(this);
        } else {
            btn.setVisibility(View.GONE);
        }

        // Broadcast and follow-up are always available, whatever the demand's flags.
        view.findViewById(R.id.btn_push_guangbo).setOnClickListener(this);
        view.findViewById(R.id.btn_write_genjin).setOnClickListener(this);

        // The popup fills the screen and takes focus, so it receives the back key and touches
        // until dismissed.
        mPopupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        mPopupWindow.setTouchable(true);
        mPopupWindow.setOutsideTouchable(true);
        // An empty drawable is set because PopupWindow needs a background to dismiss on outside
        // touches and the back key.
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
        mPopupWindow.showAsDropDown(mTitlebar);
        // Clearing the field on dismiss lets dismissPopupWindow and later popups see that no menu
        // is open.
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                mPopupWindow = null;
            }
        });
    }

    /**
     * Builds a full-screen priority picker with one row per entry in SyConstDict.Level. Tapping a
     * row sends the new level and closes the picker.
     */
    private void showDemandLevel() {
        View view = getLayoutInflater().inflate(R.layout.base_dialog, null);

        TextView tvTitle = (TextView) view.findViewById(R.id.tv_dialog_title);
        LinearLayout llBody = (LinearLayout) view.findViewById(R.id.ll_dialog_body_holder);
        View vBlank = view.findViewById(R.id.v_blank);

        vBlank.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPopupWindow();
            }
        });

        View.OnClickListener click = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SyDictVm itemData = (SyDictVm) v.getTag();
                setDemandPriority(itemData);
                dismissPopupWindow();
            }
        };

        tvTitle.setText(R.string.priority);

        int pad = LocalDisplay.dp2px(12.0F);
        TextView tvItem;
        SyDictVm itemData;
        List<SyDictVm> items = new ArrayList<SyDictVm>();
        // The constant list is copied into a local list before building the rows.
        items.addAll(SyConstDict.Level);
        for (int i = 0; i < items.size(); i++) {
            itemData = items.get(i);
            tvItem = new TextView(this);
            tvItem.setTag(itemData);
            tvItem.setOnClickListener(click);
            tvItem.setText(itemData.getValue());
            // The last row gets the plain clickable background; the rows above it get the bordered
            // one.
            if (i == items.size() - 1) {
                tvItem.setBackgroundResource(R.drawable.clickable_row_bg_selector);
            } else {
                tvItem.setBackgroundResource(R.drawable.bottom_border_bg_selector);
            }
            tvItem.setPadding(pad, pad, pad, pad);
            tvItem.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16.0f);
            // The row whose text equals the demand's current level (getDl) is shown in red to mark
            // the current choice.
            if (itemData.getValue().equals(mDemand.getDl())) {
                tvItem.setTextColor(getResources().getColor(R.color.app_red));
            } else {
                tvItem.setTextColor(getResources().getColor(R.color.content_text_color));
            }
            llBody.addView(tvItem, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        // Closes the operations menu before mPopupWindow is overwritten, so that menu does not
        // stay on screen without a reference.
        dismissPopupWindow();
        mPopupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        mPopupWindow.setTouchable(true);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
        // Placed at the origin of the root layout, so it covers the whole activity instead of
        // dropping below the title bar.
        mPopupWindow.showAtLocation(mLlHolder, Gravity.NO_GRAVITY, 0, 0);
    }

    private void dismissPopupWindow() {
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
    }

    private void modifyDemand() {
        dismissPopupWindow();
        // The same below-6 split as the title chooses between the fangyuan and keyuan edit
        // screens.
        if (mDemandCategory < 6) {
            FangYuanRegistActivity.modifyFangYuan(this, mDemandId, mDemandCategory);
        } else {
            KeYuanRegistActivity.modifyKeYuan(this, mDemandId, mDemandCategory);
        }
    }

    /**
     * Sends the level key to the server. Only on status 1 does it store the level value locally,
     * so the picker highlights the new level next time without a reload.
     */
    private void setDemandPriority(final SyDictVm level) {
        if (mDemand != null) {
            ApiInputParams params = new ApiInputParams("Id", mDemand.getId());
            params.put("Lv", level.getKey());
            ApiResponseBase resp = new ApiResponseBase() {
                @Override
                public void onResponse(boolean completed, ApiBaseReturn data) {
                    if (data != null && data.getStatusCode() == 1) {
                        mDemand.setDl(level.getValue());
                    }
                }
            };
            OpenApi.setDemandLevel(params, resp);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_modify) {
            modifyDemand();
        } else if (id == R.id.btn_priority) {
            showDemandLevel();
        } else if (id == R.id.btn_recommend) {
            dismissPopupWindow();
            SmartRecommendActivity.showSmartRecommend(this, mDemandId, mDemandCategory);
        } else if (id == R.id.btn_push_guangbo) {
            dismissPopupWindow();
            FaGuangBoActivity.guangboDemand(this, mDemandId);
        } else if (id == R.id.btn_write_genjin) {
            dismissPopupWindow();
            FaGuangBoActivity.followDemand(this, mDemandId);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A sharing login returns through this callback, so the result is passed to the Umeng SSO
        // handler registered for this request code, if one exists.
        UMSsoHandler ssoHandler = SocializeConfig.getSocializeConfig().getSsoHandler(requestCode);
        if (ssoHandler != null) {
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }

    /**
     * Stays null until the first detail load succeeds. The menu, share and priority paths check it
     * before use.
     */
    private SyDemandDetail mDemand;
    /**
     * Set only by the follow broadcast and never cleared, so every later reload of this screen
     * shows the demand as followed.
     */
    private boolean mFollowed;
}
