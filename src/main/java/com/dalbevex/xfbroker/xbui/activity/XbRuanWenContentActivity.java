/*
 * Shows a pull-to-refresh list of entries for the id passed at launch, loaded through
 * OpenApi.GetAdvertorialInfo, with a title-bar button that shares the last loaded response.
 * ruanWenContentShow puts the id into the intent, and onCreate reads it and starts the first page.
 * Every page request from PtrlListContent then goes through getData, whose callback stores the
 * response in mFollow and refills the adapter.
 */
package com.dalbevex.xfbroker.xbui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.dalbevex.api.ApiBaseReturn;
import com.dalbevex.api.ApiInputParams;
import com.dalbevex.api.OpenApi;
import com.dalbevex.api.bean.SyNewHouseFollowVm;
import com.dalbevex.xfbroker.R;
import com.dalbevex.xfbroker.api.ApiResponseBase;
import com.dalbevex.xfbroker.share.SocialShare;
import com.dalbevex.xfbroker.ui.activity.BaseBackActivity;
import com.dalbevex.xfbroker.ui.view.PtrlListContent;
import com.dalbevex.xfbroker.xbui.adapter.DongTaiListAdapter;

//软文详情界面
public class XbRuanWenContentActivity extends BaseBackActivity {
    private PtrlListContent mPtrlContent;
    private ListView mListView;
    private DongTaiListAdapter mAdapter;
    private ApiResponseBase mLastCb;
    /**
     * Last successfully parsed response; both the list contents and the share button read from it.
     */
    private SyNewHouseFollowVm mFollow;
    /**
     * Read from the launch intent, so each page loads the id it was started with.
     */
    private String Id ="";
    private TextView app_tv_bt;

    public static void ruanWenContentShow(Context context,String id){
         Intent intent = new Intent(context,XbRuanWenContentActivity.class);
         // The id travels with the intent, so onCreate reads the value for this page.
         intent.putExtra("Id", id);
         context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Read before the first page is requested below, so getData sends this page's id.
        Id = getIntent().getStringExtra("Id");
        super.onCreate(savedInstanceState);
        mPtrlContent.loadInitialPage(true);

    }

    @Override
    protected int getTitlebarResId() {
        return R.layout.titlebar_dongtai;
    }

    @Override
    protected View getContentView() {
        mPtrlContent = new PtrlListContent(this) {
            @Override
            protected void getPage(int page, boolean refresh) {
                getData(page, refresh);
            }
        };
        return mPtrlContent.getView();
    }

    @Override
    protected void initView() {
        app_tv_bt = (TextView) mTitlebarHolder.findViewById(R.id.app_tv_bt);
        app_tv_bt.setText("楼盘介绍");
        mBtnRight = (ImageButton) mTitlebarHolder.findViewById(R.id.btn_titlebar_right);
        mBtnRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sharing does nothing until a response with status code 1 has filled mFollow.
                if (mFollow != null) {
                    SocialShare.share(XbRuanWenContentActivity.this,mFollow.getFx(),true);
                }
            }
        });
        mAdapter = new DongTaiListAdapter(this);
        mListView = mPtrlContent.getListView();
        mListView.setAdapter(mAdapter);
        mListView.setDividerHeight(0);
    }

    private void getData(int page,boolean refresh){
        // The page number from PtrlListContent is sent as Cp, and the id is sent as Id.
        ApiInputParams params = new ApiInputParams("Cp",page);
        params.put("Id",Id);
        mLastCb = new ApiResponseBase(){
            @Override
            public void onResponse(boolean ok, ApiBaseReturn apiBaseReturn) {
                if(apiBaseReturn !=null && apiBaseReturn.getStatusCode() ==1){
                    // mFollow is replaced only on status code 1; on any other status the earlier
                    // response stays in place.
                    mFollow = apiBaseReturn.fromExtend(SyNewHouseFollowVm.class);
                }
                if(ok && mFollow !=null && mFollow.getMCs() !=null){
                    // Clearing before adding means each response replaces the whole list, whatever
                    // page number was requested.
                    mAdapter.clearList();
                    mAdapter.addList(mFollow.getMCs());
                    mAdapter.notifyDataSetChanged();
                }
                // Runs for every response, failed or not, so the content view is shown after
                // failures too; an empty adapter then shows the no-information hint.
                mPtrlContent.showContent();
                if (mAdapter.getCount() == 0) {
                    mPtrlContent.setHint("抱歉，没有相关的信息！");
                }
            }
        };
        OpenApi.GetAdvertorialInfo(params, refresh, mLastCb);

    }


    @Override
    protected void onLeftButtonClick() {
        finish();
    }

}
