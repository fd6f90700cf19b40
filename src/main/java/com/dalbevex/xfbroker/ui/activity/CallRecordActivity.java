/*
 * Shows a paged, pull-to-refresh list of call records, either the user's own or one customer's,
 * filtered by a phone number, a date range and a call type chosen on a search screen.
 * getContentView builds the list container, whose page requests go to getPageData; that method
 * cancels any earlier request and fills the adapter from the response. Tapping a record asks
 * whether to call its called number, and takePhone then picks a server callback, a VoIP call or
 * the system dialer from the BaseConfig flags. When a callback fails, showCallCenterTip offers the
 * system dialer instead.
 */
package com.dalbevex.xfbroker.ui.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import in.srain.cube.util.LocalDisplay;
import com.dalbevex.api.ApiBaseReturn;
import com.dalbevex.api.ApiInputParams;
import com.dalbevex.api.OpenApi;
import com.dalbevex.api.bean.SyCallCenterRecordVm;
import com.dalbevex.api.bean.SyCallCenterRecordVmList;
import com.dalbevex.api.bean.SyCallRecordsSearchVm;
import com.dalbevex.api.bean.SyCallStatus;
import com.dalbevex.ui.dialog.SyMessageDialog;
import com.dalbevex.xfbroker.R;
import com.dalbevex.xfbroker.api.ApiResponseBase;
import com.dalbevex.xfbroker.config.BaseConfig;
import com.dalbevex.xfbroker.ui.UiHelper;
import com.dalbevex.xfbroker.ui.adapter.CallRecordListAdapter;
import com.dalbevex.xfbroker.ui.view.PtrlListContent;
import com.dalbevex.xfbroker.util.StringUtils;
import com.dalbevex.xfbroker.yuntongxun.ui.CCPAppManager;
import com.dalbevex.xfbroker.yuntongxun.ui.SDKCoreHelper;
import com.yuntongxun.ecsdk.ECVoIPCallManager;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class CallRecordActivity extends BaseBackActivity implements View.OnClickListener {
    /**
     * Formats the start and end filter dates as year-month-day for the Cas and Cae request
     * parameters; it is static, so all instances share it.
     */
    private static SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

    /**
     * Request whose page response is still pending; getPageData cancels it before starting
     * another, so a stale response cannot add rows to a newer list, and it is cleared once a
     * completed response arrives.
     */
    private ApiResponseBase mLastApiResponseBase;
    private PtrlListContent mPtrlContent;
    private ListView mListView;
    private CallRecordListAdapter adapter;

    private Button btnRight;

    /**
     * Both come from the launch intent; IsMine defaults to true when the extra is absent, which
     * selects the user's own records.
     */
    private String CustomerId;
    private boolean IsMine;

    private Calendar mStartDate;
    private Calendar mEndDate;
    /**
     * Search filters returned by SearchCallRecordActivity; null or empty values mean no filter and
     * are left out of the request.
     */
    private String searchPhone;
    private SyCallRecordsSearchVm syCallRecordsSearchVm = null;
    /**
     * -1 means no call-type filter; only 0 or 1 is sent to the server.
     */
    private int callType = -1;

    public static void show(Context context,String ID,boolean isMine) {

        Intent intent = new Intent(context, CallRecordActivity.class);
        intent.putExtra("ID",ID);
        intent.putExtra("IsMine",isMine);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Extras are read before super.onCreate, so CustomerId and IsMine are already set during
        // any view setup the base class runs.
        Intent intent = getIntent();
        CustomerId = intent.getStringExtra("ID");
        IsMine = intent.getBooleanExtra("IsMine",true);
        super.onCreate(savedInstanceState);
        syCallRecordsSearchVm = new SyCallRecordsSearchVm();
        // Starts the first load, page 1 with refresh set.
        mPtrlContent.loadInitialPage(true);
    }

    @Override
    protected int getTitlebarResId() {
        return R.layout.titlebar_callrecord;
    }

    @Override
    protected View getContentView() {
        // Subclass that sends every page request from the pull-to-refresh container to
        // getPageData.
        mPtrlContent = new PtrlListContent(this) {
            @Override
            protected void getPage(int pageIndex, boolean reFresh) {
                getPageData(pageIndex, reFresh);
            }
        };
        mPtrlContent.setHint("抱歉，没有相关的通话记录信息！");
        return mPtrlContent.getView();
    }

    @Override
    protected void initView() {
        btnRight = (Button) mTitlebarHolder.findViewById(R.id.btn_titlebar_right);
        btnRight.setOnClickListener(this);
        adapter = new CallRecordListAdapter();
        mListView = mPtrlContent.getListView();
        mListView.setAdapter(adapter);
        mListView.setDivider(getResources().getDrawable(R.drawable.divider));
        mListView.setDividerHeight(LocalDisplay.dp2px(1));
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The instanceof check skips positions that do not hold a record; both the
                // own-record and customer branches offer to call the called number.
                Object object = mListView.getItemAtPosition(position);
                if (object != null && object instanceof SyCallCenterRecordVm){
                    SyCallCenterRecordVm vm = (SyCallCenterRecordVm)object;
                    if (IsMine){
                        showTip(vm.getCalledNum());
                    }else{
                        showTip(vm.getCalledNum());
                    }
                }
            }
        });
    }
    /**
     * Builds one page request from the current filters; pageIndex 1 replaces the list and higher
     * pages append to it.
     */
    protected void getPageData(final int pageIndex, boolean refresh) {
        if (mLastApiResponseBase != null) {
            mLastApiResponseBase.cancel();
        }

        mLastApiResponseBase = new ApiResponseBase() {

            @Override
            public void onResponse(boolean completed, ApiBaseReturn ret) {
                SyCallCenterRecordVmList vmList = null;
                if (ret != null && ret.getStatusCode() == 1) {
                    vmList = ret.fromExtend(SyCallCenterRecordVmList.class);
                    // On a successful page-1 response the old rows are cleared first, so a refresh
                    // or new search replaces the list rather than extending it.
                    if (pageIndex == 1){
                        adapter.clearDemandList();
                        adapter.setIsMine(IsMine);
                        adapter.notifyDataSetChanged();
                    }
                }
                if (vmList != null) {
                    // Page 1 rows are shown from any successful response, but later pages are
                    // appended only from the completed one, so a page is not appended twice.
                    if (pageIndex == 1 || completed){
                        adapter.addDemandList(vmList.getList());
                        adapter.setIsMine(IsMine);
                        adapter.notifyDataSetChanged();
                        mPtrlContent.showContent();
                    }
                    if (completed){
                        // Passes the response's Cp and Pc values to the container, which drives
                        // further paging.
                        mPtrlContent.loadComplete(vmList.getCp(), vmList.getPc());
                        mLastApiResponseBase=null;
                    }
                } else {
                    // A failed or empty response still ends loading when completed, so the refresh
                    // indicator does not stay on.
                    if (completed) {
                        mPtrlContent.loadComplete();
                        mLastApiResponseBase=null;
                    }
                }
            }
        };


        ApiInputParams apiInputParams = new ApiInputParams();
        // Cp carries the requested page number; Ps is sent empty.
        apiInputParams.put("Cp", pageIndex);
        apiInputParams.put("Ps", "");

        if (!StringUtils.isEmpty(searchPhone)) {
            apiInputParams.put("Te", searchPhone);
        }
        if (mStartDate != null) {
            apiInputParams.put("Cas", sdf.format(mStartDate.getTime()));
        }
        if (mEndDate != null) {
            apiInputParams.put("Cae", sdf.format(mEndDate.getTime()));
        }
        // Any other callType, including the default -1, sends no CallType filter.
        if (callType == 0 || callType == 1){
            apiInputParams.put("CallType",callType);
        }

        // The customer endpoint is used only when a non-empty CustomerId is given and IsMine is
        // false; otherwise the user's own records are requested.
        if (CustomerId != null && !"".equals(CustomerId) && !IsMine){
            apiInputParams.put("CustomerId",CustomerId);
            OpenApi.getCustomerCallRecord(apiInputParams, mLastApiResponseBase);
        }else{
            OpenApi.getMyCallRecord(apiInputParams, mLastApiResponseBase);
        }
    }

    @SuppressLint("NewApi")
    protected void showTip(final String phone) {
        // Does nothing for a null or empty number, or once the activity is destroyed, so no dialog
        // is shown on a dead window.
        if (phone != null && !StringUtils.isEmpty(phone) && !isDestroy()) {
            SyMessageDialog dialog = new SyMessageDialog(this, 2);
            dialog.setTitleText("温馨提示")
                    .setMessageText("确定拨打电话:" + phone + "吗？")
                    .setPositiveButton("确定", new SyMessageDialog.OnClickListener() {
                        @Override
                        public void onClick(SyMessageDialog dialog) {
                            takePhone(phone);
                        }

                    }).setNegativeButton("取消", null).show();
        }
    }

    /**
     * With no config, or with the YunTongXun flag off, the system dialer is used. With the flag
     * on, AliYun set sends a server callback. With AliYun unset, a direct VoIP call is placed if
     * the SDK is initialized; otherwise the SDK is only re-initialized and the user must tap
     * again.
     */
    private void takePhone(String phone) {
        BaseConfig baseConfig = BaseConfig.getInstance();
        if (baseConfig != null) {
            boolean IsOpenYunTongXun = baseConfig.getYunTongXunStatus();
            boolean IsALiYun = baseConfig.getAliYunStatus();
            if (IsOpenYunTongXun) {
                if (IsALiYun) {
                    postCallBack(phone);
                } else {
                    if (!SDKCoreHelper.getInitialization()) {
                        UiHelper.showToast(this, "服务器连接失败，现在正为你执行重连...");
                        SDKCoreHelper.init(this);
                    } else {
                        CCPAppManager.callVoIPAction(this, ECVoIPCallManager.CallType.DIRECT, phone, phone, true);
                    }
                }
            } else {
                tackTel(phone);
            }

        } else {
            tackTel(phone);
        }
    }


    /**
     * Asks the server to call back the given number and does nothing for a null or empty number.
     */
    protected void postCallBack(final String phone) {
        if (phone != null && !"".equals(phone)) {

            UiHelper.showToast(this, "正在为你转接云通讯...");
            ApiInputParams params = new ApiInputParams();
            params.put("Tel", phone);
            ApiResponseBase base = new ApiResponseBase() {
                @Override
                public void onResponse(boolean completed, ApiBaseReturn ret) {
                    // Only a success status with a SyCallStatus whose call status is true counts
                    // as success; every other outcome, including a null response, offers a local
                    // call with the server's title as the message.
                    if (ret != null && ret.getStatusCode() == 1) {
                        SyCallStatus callStatus = ret.fromExtend(SyCallStatus.class);
                        if (callStatus != null) {
                            boolean CallStatus = callStatus.isCallStatus();
                            if (CallStatus) {
                                UiHelper.showToast(CallRecordActivity.this, "呼叫成功,请注意来电!", R.drawable.ok);
                            } else {
                                showCallCenterTip(ret.getTitle(), phone);
                            }
                        } else {
                            showCallCenterTip(ret.getTitle(), phone);
                        }

                    } else {
                        showCallCenterTip(ret != null ? ret.getTitle() : null, phone);
                    }
                }
            };
            base.setToast(false);
            OpenApi.getCallBack(params, base);
        }
    }

    @SuppressLint("NewApi")
    protected void showCallCenterTip(final String msg, final String phone) {
        // A null or empty server message is replaced with a default failure text before the dialog
        // is built.
        String meg = msg;
        if ("".equals(msg) || msg == null) {
            meg = "调用云通讯失败";
        }
        if (!StringUtils.isEmpty(phone) && !isDestroy()) {
            SyMessageDialog dialog = new SyMessageDialog(this, 2);
            dialog.setMessageText(meg + "，是否使用本机拨打电话?")
                    .setPositiveButton("确定", new SyMessageDialog.OnClickListener() {
                        @Override
                        public void onClick(SyMessageDialog dialog) {
                            tackTel(phone);
                        }

                    }).setNegativeButton("取消", null).show();
        }
    }

    /**
     * ACTION_DIAL opens the dialer with the number filled in but does not place the call; if
     * launching it throws, for example on a device with no dialer, a toast is shown.
     */
    private void tackTel(String phone) {
        try {
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
            startActivity(intent);
        } catch (Exception e) {
            UiHelper.showToast(this, "该设备无法拨打电话");
        }
    }

    @Override
    public void onClick(View v) {
        if (v == btnRight) {
            // Request code 0 ties the search result to the check in onActivityResult, and the
            // current filters are passed in so the search screen starts from them.
            SearchCallRecordActivity.search(this, 0, searchPhone, mStartDate, mEndDate,callType);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,Intent data) {
        // All four filters are replaced by the returned values, so a missing extra clears that
        // filter, and the list is reloaded from page 1.
        if (requestCode == 0 && resultCode == Activity.RESULT_OK) {
            searchPhone = data.getStringExtra("Phone");
            mStartDate = (Calendar) data.getSerializableExtra("StartDate");
            mEndDate = (Calendar) data.getSerializableExtra("EndDate");
            callType = data.getIntExtra("CallType",-1);
            mPtrlContent.loadInitialPage(true);
        }
    }
}
