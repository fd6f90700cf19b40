/*
 * Lists demands related to a given demand: type 0 lists all approved demands with the same Hid,
 * and type 1 lists only those within 10% of its price. The category picks both the data set and
 * the status filter, with 0 to 2 for sale and 3 to 5 for rent, and it picks which OpenApi list
 * call is made. PtrlListContent asks for each page through getPageData, and the callback fills
 * DemandListAdapter and reports paging back. Tapping a row opens that demand's detail with the
 * same category.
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
import com.dalbevex.api.bean.SyConstDict;
import com.dalbevex.api.bean.SyDemandDetail;
import com.dalbevex.api.bean.SyDemandList;
import com.dalbevex.api.bean.SyDemandVm;
import com.dalbevex.xfbroker.api.ApiResponseBase;
import com.dalbevex.xfbroker.ui.adapter.DemandListAdapter;
import com.dalbevex.xfbroker.ui.view.PtrlListContent;

import java.util.regex.Pattern;

public class DemandSearchResultActivity extends BaseBackActivity {
    private PtrlListContent mPtrlContent;
    private ListView mListView;

    private DemandListAdapter mAdapter;

    private SyDemandDetail mDemand;
    private int mType;
    private int mDemandCategory;

    /**
     * Type 0 lists every matching demand without a price range.
     */
    public static void showSameXiaoQuDemand(Context context, SyDemandDetail demand, int category) {
        Intent intent = new Intent(context, DemandSearchResultActivity.class);
        intent.putExtra("Demand", demand);
        intent.putExtra("Type", 0);
        intent.putExtra("DemandCategory", category);
        context.startActivity(intent);
    }

    /**
     * Type 1 adds a price range around the given demand's price.
     */
    public static void showSamePriceDemand(Context context, SyDemandDetail demand, int category) {
        Intent intent = new Intent(context, DemandSearchResultActivity.class);
        intent.putExtra("Demand", demand);
        intent.putExtra("Type", 1);
        intent.putExtra("DemandCategory", category);
        context.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Intent intent = getIntent();
        // The extras are read before super.onCreate because initView and the first page load use
        // mDemand, mType and mDemandCategory.
        mDemand = (SyDemandDetail)intent.getSerializableExtra("Demand");
        mType = intent.getIntExtra("Type", 0);
        mDemandCategory = intent.getIntExtra("DemandCategory", 0);

        super.onCreate(savedInstanceState);
        mPtrlContent.loadInitialPage(true);
    }


    @Override
    protected View getContentView() {
        mPtrlContent = new PtrlListContent(this) {
            @Override
            protected void getPage(int pageIndex, boolean refresh) {
                getPageData(pageIndex, refresh);
            }
        };
        return mPtrlContent.getView();
    }


    @Override
    protected void initView() {
        mBtnRight.setVisibility(View.GONE);

        if(mDemand != null) {
            // The title is the demand's Pn value plus a suffix for the search type; with no demand
            // the title is left empty.
            if(mType == 0) setTitle(mDemand.getPn() + " (全部)");
            else if(mType == 1) setTitle(mDemand.getPn() + " (同价位)");
            else setTitle(mDemand.getPn());
        }
        else {
            setTitle("");
        }

        // The adapter gets the category so rows can be drawn for sale or rent demands.
        mAdapter = new DemandListAdapter(mDemandCategory);
        mListView = mPtrlContent.getListView();
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Object obj = mListView.getItemAtPosition(position);
                if (obj != null && obj instanceof SyDemandVm) {
                    DemandDetailActivity.showDemandDetail(DemandSearchResultActivity.this, ((SyDemandVm) obj).getId(), mDemandCategory);
                }
            }
        });
    }

    private void getPageData(final int pageIndex, boolean manualRefresh) {
        ApiInputParams params = new ApiInputParams("Qid", mDemand.getHid());
        // Filters by the first approval status in SyConstDict, and then by the status at index 1
        // of the sale or rent status list.
        params.put("Sa", SyConstDict.ApproveStatus.get(0).getKey());
        if(mDemandCategory == 0 || mDemandCategory == 1 || mDemandCategory == 2) {
            params.put("St", SyConstDict.DemandStatusForSale.get(1).getKey());
        }
        else if(mDemandCategory == 3 || mDemandCategory == 4 || mDemandCategory == 5) {
            params.put("St", SyConstDict.DemandStatusForRent.get(1).getKey());
        }
        if(mType == 1) {
            // The price stays "0" for a category outside 0 to 5, which gives a range of 0 to 0.
            String strPrice = "0";
            if(mDemandCategory == 0 || mDemandCategory == 1 || mDemandCategory == 2) {
                strPrice = mDemand.getTp();
            }
            else if(mDemandCategory == 3 || mDemandCategory == 4 || mDemandCategory == 5) {
                strPrice = mDemand.getPr();
            }
            // Everything except digits and the decimal point is removed, so "120.5万" becomes
            // "120.5". An empty result throws NumberFormatException, and the price range is then left
            // out.
            Pattern p = Pattern.compile("[^0-9.]");
            String s = p.matcher(strPrice).replaceAll("").trim();
            try {
                double price = Double.valueOf(s);
                // The range runs from 90% to 110% of the price, rounded to whole numbers, so a
                // price of 200 sends Ta 180 and Tb 220.
                params.put("Ta", Math.round(price * 0.9));
                params.put("Tb", Math.round(price * 1.1));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        params.put("Cp", pageIndex);

        ApiResponseBase cb = new ApiResponseBase() {
            @Override
            public void onResponse(boolean completed, ApiBaseReturn ret) {
                SyDemandList fyList = null;
                if(ret != null && ret.getStatusCode() == 1) {
                    fyList = ret.fromExtend(SyDemandList.class);
                    // Page 1 is cleared only on a successful response, so a failed reload keeps
                    // the rows already shown.
                    if(pageIndex == 1) {
                        mAdapter.clearDemandList();
                        mAdapter.notifyDataSetChanged();
                    }
                }
                if(fyList != null) {
                    // Later pages are added only on the completed response, while page 1 is
                    // redrawn on each response. Clearing first keeps page 1 from being doubled.
                    if(pageIndex == 1 || completed) {
                        mAdapter.addDemandList(fyList.getList());
                        mAdapter.notifyDataSetChanged();
                        mPtrlContent.showContent();
                    }
                    if(completed) {
                        mPtrlContent.loadComplete(fyList.getCp(), fyList.getPc());
                    }
                }
                else if(completed) mPtrlContent.loadComplete();
            }
        };
        // Each category from 0 to 5 maps to one list endpoint; any other value sends no request.
        if(mDemandCategory == 0) OpenApi.getAllSaleHouse(params, manualRefresh, cb);
        else if(mDemandCategory == 1) OpenApi.getAllSaleShop(params, manualRefresh, cb);
        else if(mDemandCategory == 2) OpenApi.getAllSaleOffice(params, manualRefresh, cb);
        else if(mDemandCategory == 3) OpenApi.getAllRentHouse(params, manualRefresh, cb);
        else if(mDemandCategory == 4) OpenApi.getAllRentShop(params, manualRefresh, cb);
        else if(mDemandCategory == 5) OpenApi.getAllRentOffice(params, manualRefresh, cb);
    }

}
