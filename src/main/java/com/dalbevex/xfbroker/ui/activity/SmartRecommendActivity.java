/*
 * Lists demands recommended for a given demand, fetched page by page from the server.
 * showSmartRecommend maps the caller's demand category to a counterpart category and passes it in
 * the intent. That value then picks the adapter mode, the property category and which of two
 * endpoints is called. The list control calls getPageData for each page. The callback clears the
 * list on a successful first page, adds the results, and reports the current page and page count
 * back to the list. Tapping a row opens that demand's detail.
 */
package com.dalbevex.xfbroker.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.dalbevex.api.ApiBaseReturn;
import com.dalbevex.api.ApiInputParams;
import com.dalbevex.api.OpenApi;
import com.dalbevex.api.bean.SyDemandList;
import com.dalbevex.api.bean.SyDemandVm;
import com.dalbevex.xfbroker.R;
import com.dalbevex.xfbroker.api.ApiResponseBase;
import com.dalbevex.xfbroker.ui.adapter.DemandListAdapter;
import com.dalbevex.xfbroker.ui.view.PtrlListContent;
import com.dalbevex.xfbroker.util.ConstDefine;

/**
 * 智能推荐界面
 */
public class SmartRecommendActivity extends BaseBackActivity {
    /**
     * 需求ID
     */
    private String demandId;
    /**
     * 需求大类
     */
    private int demandCategory;
    /**
     * 列表内容
     */
    private PtrlListContent mPtrlContent;
    /**
     * 列表视图
     */
    private ListView mListView;
    /**
     * 智能推荐需求列表适配器
     */
    private DemandListAdapter mAdapter;

    /**
     * 显示智能推荐
     *
     * @param context 上下文
     * @param demandId 需求ID
     * @param demandCategory 需求大类
     */
    public static void showSmartRecommend(Context context, String demandId, int demandCategory) {
        // 根据匹配需求类型转换需求大类参数
        int dc;
        // Categories 0, 1 and 2 map to 6, 7 and 8, and 6, 7 and 8 map back to 0, 1 and 2. A caller
        // passing 1 therefore stores 7 in the intent, and any other value returns without starting
        // the screen.
        switch (demandCategory) {
            case 0:
                dc = 6;
                break;
            case 1:
                dc = 7;
                break;
            case 2:
                dc = 8;
                break;
            case 6:
                dc = 0;
                break;
            case 7:
                dc = 1;
                break;
            case 8:
                dc = 2;
                break;
            default:
                return;
        }

        Intent intent = new Intent(context, SmartRecommendActivity.class);
        intent.putExtra("DemandId", demandId);
        intent.putExtra("DemandCategory", dc);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Extras are read before super.onCreate, so the fields are already set if the base class
        // builds the views during that call. Loading starts only afterwards, once mPtrlContent
        // exists.
        Intent intent = getIntent();
        demandId = intent.getStringExtra("DemandId");
        demandCategory = intent.getIntExtra("DemandCategory", 0);

        super.onCreate(savedInstanceState);
        mPtrlContent.loadInitialPage(true);
    }

    @Override
    protected void initView() {
        // The right title bar button is hidden on this screen.
        mBtnRight.setVisibility(View.GONE);
        setTitle(R.string.recommend);
        mAdapter = new DemandListAdapter(demandCategory);
        mListView = mPtrlContent.getListView();
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Object obj = mListView.getItemAtPosition(position);
                if (obj != null && obj instanceof SyDemandVm) {
                    showDemandDetail((SyDemandVm) obj);
                }
            }
        });
    }

    @Override
    protected View getContentView() {
        mPtrlContent = new PtrlListContent(this) {
            @Override
            protected void getPage(int currentPage, boolean isSingle) {
                getPageData(currentPage, isSingle);
            }
        };
        mPtrlContent.setHint("抱歉，没有找到相关推荐需求！");
        return mPtrlContent.getView();
    }

    /**
     * 显示需求详情界面
     *
     * @param demand 需求实体对象
     */
    private void showDemandDetail(SyDemandVm demand) {
        // Passes the mapped category held by this screen, not the value originally given to
        // showSmartRecommend.
        DemandDetailActivity.showDemandDetail(this, demand.getId(), demandCategory);
    }

    /**
     * 分页获取数据
     *
     * @param pageIndex 页索引
     * @param refresh 是否刷新数据
     */
    private void getPageData(final int pageIndex, boolean refresh) {
        // The property category is derived from the mapped demand category; Cp carries the
        // requested page and Ps a page size of 10.
        int propertyCategory = ConstDefine.propertyCategoryOfDemand(demandCategory);
        ApiInputParams params = new ApiInputParams("Id", demandId);
        params.put("Pt", propertyCategory);
        params.put("Cp", pageIndex);
        params.put("Ps", 10);
        ApiResponseBase callback = new ApiResponseBase() {
            @Override
            public void onResponse(boolean complete, ApiBaseReturn ret) {
                SyDemandList page = null;
                // A successful first-page response empties the list first, so a refresh replaces
                // old rows instead of adding to them.
                if (ret != null && ret.getStatusCode() == 1) {
                    page = ret.fromExtend(SyDemandList.class);
                    if (pageIndex == 1) {
                        mAdapter.clearDemandList();
                        mAdapter.notifyDataSetChanged();
                    }
                }

                if (page != null) {
                    // First-page data is added on every response, but later pages are added only
                    // when complete is true, so responses with complete false never add later
                    // pages.
                    if (pageIndex == 1 || complete) {
                        mAdapter.addDemandList(page.getList());
                        mAdapter.notifyDataSetChanged();
                        mPtrlContent.showContent();
                    }

                    // loadComplete receives the server's current page (Cp) and page count (Pc),
                    // and only from a complete response.
                    if (complete) {
                        mPtrlContent.loadComplete(page.getCp(), page.getPc());
                    }
                } else if (complete) {
                    mPtrlContent.loadComplete();
                }
            }
        };

        // Mapped categories below 6 use the sale-demand endpoint, and 6 and above use the
        // buy-demand endpoint. An input of 6 maps to 0 and therefore calls
        // getSmartRecommendSaleDemand.
        if (demandCategory < 6) {
            OpenApi.getSmartRecommendSaleDemand(params, refresh, callback);
        } else {
            OpenApi.getSmartRecommendBuyDemand(params, refresh, callback);
        }
    }
}
