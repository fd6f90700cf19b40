/*
 * Shows the items of one follow record in a list, loading the record from the server by its id. A
 * caller starts it through show, passing an id and possibly the record itself. onCreate reads both
 * from the intent and requests the first page. The PtrlListContent's getPage callback calls
 * getPageData, which asks OpenApi.getNewHouseFollowInfo for the record. Once the call is complete,
 * getPageData refills the DongTaiListAdapter from the record's MCs and ends the loading state. The
 * content stacks a detail panel, whose list shows those items, above the PtrlListContent.
 */
package com.dalbevex.xfbroker.xbui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.dalbevex.api.ApiBaseReturn;
import com.dalbevex.api.ApiInputParams;
import com.dalbevex.api.OpenApi;
import com.dalbevex.api.bean.SyConstDict;
import com.dalbevex.api.bean.SyDictVm;
import com.dalbevex.api.bean.SyNewHouseFollowVm;
import com.dalbevex.xfbroker.BrokerApplication;
import com.dalbevex.xfbroker.R;
import com.dalbevex.xfbroker.api.ApiResponseBase;
import com.dalbevex.xfbroker.ui.activity.BaseBackActivity;
import com.dalbevex.xfbroker.ui.activity.UpdateCustomerDetailActivity;
import com.dalbevex.xfbroker.ui.adapter.CustomerListAdapter;
import com.dalbevex.xfbroker.ui.view.PtrlListContent;
import com.dalbevex.xfbroker.xbui.adapter.DongTaiListAdapter;

public class DongTaiActivty extends BaseBackActivity implements View.OnClickListener {
    private SyDictVm mSort = SyConstDict.NewCustomerSort.get(0);
    private ImageButton btnRight;
    private CustomerListAdapter mAdapter;
    private ListView mListView;
    private View shaixuan;
    private ApiResponseBase mLastApiResponseBase;
    private PtrlListContent mPtrlContent;
    /**
     * Static, so it is shared by all instances; onCreate overwrites it from the intent on each
     * creation, and leaves it null when the intent has no id.
     */
    private static String mFollowId;
    /**
     * The record whose MCs are listed; it starts as the one passed in the intent and is replaced
     * by each response with status code 1.
     */
    private SyNewHouseFollowVm mFollow;
    private DongTaiListAdapter viewPager;
    private ListView xfd_tkgj_lv;
    /**
     * Passed to UpdateCustomerDetailActivity when the right title button is tapped.
     */
    private String FLAG = "add";

    public static void show(Context context) {
        Intent intent = new Intent(context, DongTaiActivty.class);
        context.startActivity(intent);
    }

    /**
     * Also stores the id in the static field, although onCreate reads it again from the intent.
     */
    public static void show(Context context, String id) {
        Intent intent = new Intent(context, DongTaiActivty.class);
        intent.putExtra("FollowId", id);
        mFollowId = intent.getStringExtra("FollowId");
        context.startActivity(intent);
    }

    public static void show(Context context, SyNewHouseFollowVm follow) {
        // A null record starts nothing.
        if (follow != null) {
            Intent intent = new Intent(context, DongTaiActivty.class);
            intent.putExtra("FollowId", follow.getId());
            intent.putExtra("Follow", follow);
            context.startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The first page is requested after mFollowId is read from the intent, so it uses this
        // launch's id.
        Intent intent = getIntent();
        mFollowId = intent.getStringExtra("FollowId");
        mFollow = (SyNewHouseFollowVm) intent.getSerializableExtra("Follow");
        mPtrlContent.loadInitialPage(true);
    }

    @Override
    protected int getTitlebarResId() {

        return R.layout.titlebar_xiashukeren;
    }

    @Override
    protected View getContentView() {
        LinearLayout linearLayout = new LinearLayout(this);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.setFocusable(true);
        linearLayout.setFocusableInTouchMode(true);

        // The panel holds xfd_tkgj_lv, the list of the news' items that initView looks up.
        shaixuan = getLayoutInflater().inflate(R.layout.panel_newhouse_follow_detail, null);
        // its title, time, summary and web view are XinFangFollowDetailActivity's, never filled here
        for (int id : new int[] {R.id.tv_title, R.id.tv_time, R.id.tv_summary, R.id.web_content}) {
            shaixuan.findViewById(id).setVisibility(View.GONE);
        }
        linearLayout.addView(shaixuan, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        mPtrlContent = new PtrlListContent(this) {
            @Override
            protected void getPage(int pageIndex, boolean refresh) {
                getPageData(pageIndex, refresh);
            }
        };
        // Hint text and image for an empty screen; the response handler's setShowEmptyHint decides
        // whether they appear.
        mPtrlContent.setHint("抱歉，没有找到相关客人信息!");
        mPtrlContent.setHintdrawtop(R.drawable.empty_keyuan);
        // The PtrlListContent takes the remaining height below the panel, which wraps its own
        // content.
        linearLayout.addView(mPtrlContent.getView(), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        return linearLayout;
    }

    @Override
    protected void initView() {
        // The right button comes from the title bar layout chosen in getTitlebarResId.
        btnRight = (ImageButton) mTitlebarHolder.findViewById(R.id.btn_titlebar_right);
        btnRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UpdateCustomerDetailActivity.show(DongTaiActivty.this, FLAG);
            }
        });
        // Found through the activity because the panel is part of the content view; the shared
        // layout keeps it gone for XinFangFollowDetailActivity.
        xfd_tkgj_lv = (ListView) findViewById(R.id.xfd_tkgj_lv);
        xfd_tkgj_lv.setVisibility(View.VISIBLE);
        // Built with the application context rather than with this activity.
        viewPager = new DongTaiListAdapter(BrokerApplication.getContext());
        xfd_tkgj_lv.setAdapter(viewPager);
        xfd_tkgj_lv.getHeight();
        // Removes the dividers between item rows.
        xfd_tkgj_lv.setDividerHeight(0);
        xfd_tkgj_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            }
        });
    }

    protected void getPageData(int pageIndex, boolean refresh) {
        // The record is requested by its id alone.
        ApiInputParams params = new ApiInputParams("Id", mFollowId);
        ApiResponseBase cb = new ApiResponseBase() {
            @Override
            public void onResponse(boolean completed, ApiBaseReturn ret) {
                if (ret != null) {
                    // Only status code 1 replaces mFollow; any other code, or a null return, keeps
                    // the record from the intent or from an earlier response.
                    if (ret.getStatusCode() == 1) {
                        mFollow = ret.fromExtend(SyNewHouseFollowVm.class);
                    }
                }

                // A failed first load with no follow in the intent leaves the list empty.
                if (completed) {
                    // The list is cleared before refilling, so a refresh replaces the items
                    // instead of adding to them. A response that is not complete can still update
                    // mFollow, and the next complete one shows that update.
                    viewPager.clearList();
                    // Null when neither the intent nor any successful response supplied a record.
                    if (mFollow != null) {
                        viewPager.addList(mFollow.getMCs());
                    }
                    viewPager.notifyDataSetChanged();
                    // ends the loading hint; its own list stays empty, so its hint only without items
                    mPtrlContent.setShowEmptyHint(viewPager.isEmpty());
                    // Reached only for a complete response, so an incomplete one leaves the
                    // loading state in place.
                    mPtrlContent.loadComplete();
                }
            }
        };
        OpenApi.getNewHouseFollowInfo(params, refresh, cb);
    }


    @Override
    public void onClick(View v) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
