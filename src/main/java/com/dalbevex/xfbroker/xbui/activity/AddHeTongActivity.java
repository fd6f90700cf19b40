/*
 * Runs a contract-signing step of registration. It shows terms fetched from the server, takes a
 * handwritten signature image, has the server merge it into a contract PDF, downloads and displays
 * that PDF, then submits the registration. Save loads the terms into the WebView. A signature path
 * returned to onActivityResult is uploaded by uploadPhoto, and its id goes to getQianMing, which
 * requests the contract and starts DownLoadPDF. The outcome arrives as a broadcast on
 * ACTION_HTXIAZAI, which swaps in the PDF view and sets isTuYa. Confirming then sends the
 * launching Intent's extras with imgId and heTongVm's id through register1 or registerJG,
 * depending on RegisterActivity.ZHUCE.
 */
package com.dalbevex.xfbroker.xbui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.listener.OnDrawListener;
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.dalbevex.api.ApiBaseReturn;
import com.dalbevex.api.ApiInputParams;
import com.dalbevex.api.ApiUrl;
import com.dalbevex.api.OpenApi;
import com.dalbevex.api.bean.HeTongVm;
import com.dalbevex.ui.dialog.SyDialogHelper;
import com.dalbevex.ui.dialog.SyMessageDialog;
import com.dalbevex.xfbroker.BrokerApplication;
import com.dalbevex.xfbroker.R;
import com.dalbevex.xfbroker.api.ApiResponseBase;
import com.dalbevex.xfbroker.broadcast.BrokerBroadcast;
import com.dalbevex.xfbroker.ui.UiHelper;
import com.dalbevex.xfbroker.ui.activity.BaseBackActivity;
import com.dalbevex.xfbroker.ui.activity.RegisterActivity;
import com.dalbevex.xfbroker.util.StringUtils;
import com.dalbevex.xfbroker.xbui.util.DrawActivity;
import com.dalbevex.xfbroker.xbui.util.webview.DownLoadPDF;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.regex.Pattern;

public class AddHeTongActivity extends BaseBackActivity implements View.OnClickListener ,OnPageChangeListener,
        OnLoadCompleteListener,OnDrawListener {
    private PopupWindow mPopupWindow;
    private Button btn_back, btn_ok;
    private TextView tv_title;
    /**
     * Static, so a value set by the Id/PId overload of show stays in force for later instances
     * until that overload runs again; the other overloads leave it as it was.
     */
    private static boolean isAudit = false;
    /**
     * Static copy of the last directory path built by getAlbumStorageDir, kept as a string.
     */
    public static String FileUrl = "";
    private TextView add_qg_tvdf;
    //登陆用户名
    private String accountName;
    /**
     * Filled from the "Id" extra in onCreate.
     */
    private String id;
    private String PId;
    //登陆账号与用户名
    private String LoginName = "";
    private String LoginZh = "";
    //签名图片ID
    private String imgId;
    /**
     * Holds the terms HTML from showChangePasswordDlg; hidden once a contract PDF downloads, shown
     * again when a download fails.
     */
    private WebView wvDes;
    /**
     * Shows the downloaded signed contract; its visibility is the inverse of wvDes, set by the
     * broadcast receiver.
     */
    private PDFView pdfView;
    //接口请求
    private ApiResponseBase mLastApiResponseBase;
    /**
     * Loading dialog shared by uploadPhoto, getQianMing and displayFromFile; after a successful
     * contract download it stays open until displayFromFile dismisses it.
     */
    private SyMessageDialog dlg;
    /**
     * Base path of the downloaded contract, without extension; displayFromFile opens this path
     * with ".pdf" appended.
     */
    private File photo ;
    /**
     * Contract returned by getQianMing; register1 and registerJG send it only when it and its id
     * are present, and its id goes out as "htid".
     */
    private HeTongVm heTongVm = null ;
    /**
     * Becomes true only when the download broadcast reports success; onClick will not register
     * while it is false.
     */
    private boolean isTuYa = false ;
    private BroadcastReceiver mReceiver;
    private RecyclerView mRecyclerView ;
    //加载时显示和隐藏的Ll
    private LinearLayout xy_ll_tt;
    /**
     * Passes only "account", so a later register call finds no V1–V3 extras and getBooleanExtra
     * falls back to true for each.
     */
    public static void show(Context context, String account) {
        Intent intent = new Intent(context, AddHeTongActivity.class);
        intent.putExtra("account", account);
        context.startActivity(intent);
    }
    /**
     * The only overload that writes isAudit; it sends no "account" extra, so Save would build its
     * "an" value as "" + null, the text "null".
     */
    public static void show(Context context,String id, String pid, boolean isAu) {
        Intent intent = new Intent(context, AddHeTongActivity.class);
        intent.putExtra("Id", id);
        intent.putExtra("PId", pid);
        context.startActivity(intent);
        isAudit = isAu;
    }
    /**
     * Carries the registration form; V1, V2 and V3 tell register1 and registerJG whether to send
     * account, SMS code and invite code.
     */
    public static void show(Context context, String Id, String account, String password, String name, String phone,
                            String Smsvalid, String InviteCode,String Idcard,String WhatIndustry,String IdentityImgFId,String IdentityImgRId,
                            String IconId,String bkid,String bcard,boolean V1,boolean V2,boolean V3)
    {
        Intent intent = new Intent(context, AddHeTongActivity.class);
        intent.putExtra("Id", Id);
        intent.putExtra("account", account);
        intent.putExtra("pwd", password);
        intent.putExtra("name", name);
        intent.putExtra("phone", phone);
        intent.putExtra("mobilecode", Smsvalid);
        intent.putExtra("code", InviteCode);
        intent.putExtra("Idcard",Idcard);
        intent.putExtra("WhatIndustry",WhatIndustry);
        intent.putExtra("IdentityImgFId", IdentityImgFId);
        intent.putExtra("IdentityImgRId", IdentityImgRId);
        intent.putExtra("IconId", IconId);
        intent.putExtra("bkid", bkid);
        intent.putExtra("bcard",bcard);
        intent.putExtra("V1", V1);
        intent.putExtra("V2",V2);
        intent.putExtra("V3",V3);

        context.startActivity(intent);
    }

    /**
     * Same as the previous overload plus province, city, recommender and bank branch extras.
     */
    public static void show(Context context, String Id, String account, String password, String name, String phone,
                            String Smsvalid, String InviteCode,String Idcard,String WhatIndustry,String IdentityImgFId,String IdentityImgRId,
                            String IconId,String bkid,String bcard,boolean V1,boolean V2,boolean V3,
                            String Qy_Sheng,String Qy_Shi,String TJName,String BankOfDeposit,String BankSubBranch)
    {
        Intent intent = new Intent(context, AddHeTongActivity.class);
        intent.putExtra("Id", Id);
        intent.putExtra("account", account);
        intent.putExtra("pwd", password);
        intent.putExtra("name", name);
        intent.putExtra("phone", phone);
        intent.putExtra("mobilecode", Smsvalid);
        intent.putExtra("code", InviteCode);
        intent.putExtra("Idcard",Idcard);
        intent.putExtra("WhatIndustry",WhatIndustry);
        intent.putExtra("IdentityImgFId", IdentityImgFId);
        intent.putExtra("IdentityImgRId", IdentityImgRId);
        intent.putExtra("IconId", IconId);
        intent.putExtra("bkid", bkid);
        intent.putExtra("bcard",bcard);
        intent.putExtra("V1", V1);
        intent.putExtra("V2",V2);
        intent.putExtra("V3",V3);
        intent.putExtra("Qy_Sheng",Qy_Sheng);
        intent.putExtra("Qy_Shi",Qy_Shi);
        intent.putExtra("TJName",TJName);
        intent.putExtra("BankOfDeposit",BankOfDeposit);
        intent.putExtra("BankSubBranch",BankSubBranch);
        context.startActivity(intent);
    }
    /**
     * Adds the contact, contact phone, legal person and fxid extras, which only registerJG reads.
     */
    public static void show(Context context, String Id, String account, String password, String name, String phone,
                            String Smsvalid, String InviteCode,String Idcard,String WhatIndustry,String IdentityImgFId,String IdentityImgRId,
                            String IconId,String bkid,String bcard,boolean V1,boolean V2,boolean V3,
                            String Qy_Sheng,String Qy_Shi,String TJName,String BankOfDeposit,String BankSubBranch,String RegisterLinkMan,String RlmTel,String LegalMan,String fxid ) {
        Intent intent = new Intent(context, AddHeTongActivity.class);
        intent.putExtra("Id", Id);
        intent.putExtra("account", account);
        intent.putExtra("pwd", password);
        intent.putExtra("name", name);
        intent.putExtra("phone", phone);
        intent.putExtra("mobilecode", Smsvalid);
        intent.putExtra("code", InviteCode);
        intent.putExtra("Idcard",Idcard);
        intent.putExtra("WhatIndustry",WhatIndustry);
        intent.putExtra("IdentityImgFId", IdentityImgFId);
        intent.putExtra("IdentityImgRId", IdentityImgRId);
        intent.putExtra("IconId", IconId);
        intent.putExtra("bkid", bkid);
        intent.putExtra("bcard",bcard);
        intent.putExtra("V1", V1);
        intent.putExtra("V2",V2);
        intent.putExtra("V3", V3);
        intent.putExtra("Qy_Sheng",Qy_Sheng);
        intent.putExtra("Qy_Shi",Qy_Shi);
        intent.putExtra("TJName",TJName);
        intent.putExtra("BankOfDeposit",BankOfDeposit);
        intent.putExtra("BankSubBranch",BankSubBranch);
        intent.putExtra("RegisterLinkMan",RegisterLinkMan);
        intent.putExtra("RlmTel",RlmTel);
        intent.putExtra("LegalMan",LegalMan);
        intent.putExtra("fxid",fxid);

        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        id = intent.getStringExtra("Id");
        // Both login values come from the Intent; LoginZh is read again inside Save and
        // getQianMing.
        LoginZh = intent.getStringExtra("account");
        LoginName = intent.getStringExtra("name");
        // The terms request is asynchronous; the receiver is registered right after, well before
        // any download, since downloads start only after a signature upload.
        Save();
        registBroadcast(); //广播方式
    }

    @Override
    protected int getTitlebarResId() {
        return R.layout.xb_titlebar_mine;
    }

    @Override
    protected int getContentResId() {
        return R.layout.panel_demand_xuzhi;
    }

    @Override
    public void onClick(View v) {
        // Passes request code 1, the only code onActivityResult acts on, so the returned signature
        // path feeds uploadPhoto.
        if (v == btn_back)
            DrawActivity.select(this, 1);
        else if (v == btn_ok) {
            // isTuYa is set by the download broadcast, so registration requires a contract PDF
            // already fetched for this signature.
            if ( isTuYa == true ) {
                // A ZHUCE value of 3 takes registerJG; any other value takes register1.
                if (RegisterActivity.ZHUCE == 3 ) {
                    registerJG();
                }
                else {
                    register1();
                }
            } else {
                UiHelper.showToast(this, "请手写签名！");
            }
        }
    }


    @Override
    protected void initView() {
        add_qg_tvdf = (TextView) findViewById(R.id.add_qg_tvdf);
        // Audit mode changes the screen title and the label of add_qg_tvdf; tv_title below is then
        // set to a fixed text either way.
        if (isAudit) {
            setTitle("申请到访审核");
            add_qg_tvdf.setText("实际到访时间");
        } else {
            setTitle("新增到访");
        }
        btn_back = (Button) findViewById(R.id.btn_back);
        btn_back.setOnClickListener(this);
        btn_back.setVisibility(btn_back.VISIBLE);
        btn_ok = (Button) findViewById(R.id.btn_ok);
        // Hidden until displayFromFile finds the downloaded PDF, so the confirm path cannot run
        // before a contract exists.
        btn_ok.setVisibility(View.GONE);
        btn_ok.setOnClickListener(this);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("合同条款");
        xy_ll_tt = (LinearLayout) findViewById(R.id.xy_ll_tt);
        // Kept hidden; nothing in this class shows it again.
        xy_ll_tt.setVisibility(View.GONE);
        wvDes  = (WebView) findViewById(R.id.wv_miaoxu);
        pdfView = (PDFView) findViewById(R.id.pdf_view);
    }


    /**
     * Opens the downloaded contract in pdfView and, when a loading dialog exists, shows the
     * confirm button and closes the dialog.
     */
    private void displayFromFile(File photo ) {
        try {
            // The parameter is the extensionless download path, e.g. .../getPDF/<14 digits> is
            // opened as .../getPDF/<14 digits>.pdf; when that file is missing nothing loads and
            // the dialog stays open.
            File file = new File( photo + ".pdf");
            if( file.exists() ) {
                // Starts at page index 1 with swiping enabled; this activity is registered as
                // page, load and draw listener, and those three callbacks are empty.
                pdfView.fromFile(file)
                        .defaultPage(1)
                        .onPageChange(this)
                        .onLoad(this)
                        .onDraw(this)
                        .enableSwipe(true)
                        .load();
                // The button and dismissal depend only on dlg being set, since the other test
                // compares this with null.
                if( dlg == null || this == null )
                {

                }
                else {
                    btn_ok.setVisibility(View.VISIBLE);
                    dlg.dismiss();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            UiHelper.showToast(this, "未匹配该机型，请联系工作人员");
        }
    }

    /**
     * Builds a folder under external storage named albumName, records its path in FileUrl and
     * returns it.
     */
    public File getAlbumStorageDir(String albumName) {
        File file;
        try {
            file = new File(Environment.getExternalStorageDirectory(), albumName);
            // mkdirs also returns false when the folder already exists, so the log line alone does
            // not mean the folder is unusable; the File is returned either way.
            if (!file.mkdirs()) {
                Log.e("SignaturePad", "Directory not created");
            }
            FileUrl = "" + file;
        } catch (Exception e) {
            e.printStackTrace();
            UiHelper.showToast(this, "未匹配该机型，请联系工作人员");
            // On any exception the caller gets a File with an empty path.
            file = new File("");
        }

        return file;
    }


    /**
     * Sends the registration with the signature and contract ids through OpenApi.getJoinCompany;
     * used whenever ZHUCE is not 3.
     */
    private void register1() {
        try {
            // When offline the method returns without a dialog, message or request.
            if (BrokerApplication.isNetworkConnected()) {
                final SyMessageDialog dlg = SyDialogHelper.showLoadingDlg(this, "正在为您处理...");
                Intent intent = getIntent();
                ApiInputParams params = new ApiInputParams();
                params.put("password",intent.getStringExtra("pwd"));
                params.put("name",intent.getStringExtra("name"));
                params.put("phone",intent.getStringExtra("phone"));
                // A missing V1 counts as true; only an explicit false sends the phone number as
                // the account.
                if( intent.getBooleanExtra("V1",true) == true ){
                    params.put("account", intent.getStringExtra("account"));
                }
                else {
                    params.put("account", intent.getStringExtra("phone"));
                }
                // V2 and V3 default to true as well, so the SMS code and invite code are sent
                // unless the launcher passed false.
                if( intent.getBooleanExtra("V2",true) == true )
                    params.put("smsvalid", intent.getStringExtra("mobilecode"));
                if( intent.getBooleanExtra("V3",true) == true )
                    params.put("InviteCode",intent.getStringExtra("code"));
                if( intent.getStringExtra("Idcard") != ""  )
                    params.put("Idcard",intent.getStringExtra("Idcard"));
                if( intent.getStringExtra("WhatIndustry") != ""  )
                    params.put("WhatIndustry",intent.getStringExtra("WhatIndustry"));
                // These fields are skipped only when the extra is null; an empty string is still
                // sent, and "" + value keeps the text unchanged.
                if ( intent.getStringExtra("IdentityImgFId") != null)
                    params.put("IdentityImgFId",""+intent.getStringExtra("IdentityImgFId"));
                if ( intent.getStringExtra("IdentityImgRId") != null)
                    params.put("IdentityImgRId",""+intent.getStringExtra("IdentityImgRId"));
                if ( intent.getStringExtra("Qy_Sheng") != null)
                    params.put("RegisterProvince",""+intent.getStringExtra("Qy_Sheng"));
                if ( intent.getStringExtra("Qy_Shi") != null)
                    params.put("RegisterCity",""+intent.getStringExtra("Qy_Shi"));
                if ( intent.getStringExtra("TJName") != null)
                    params.put("TuiJianRen",""+intent.getStringExtra("TJName"));
                if ( intent.getStringExtra("IconId") != null)
                    params.put("IconId",""+intent.getStringExtra("IconId"));
                if ( intent.getStringExtra("bkid") != null)
                    params.put("bkid",""+intent.getStringExtra("bkid"));
                if ( intent.getStringExtra("bcard") != null)
                    params.put("bcard",""+intent.getStringExtra("bcard"));
                //合同
                if( StringUtils.isEmpty(imgId))
                    UiHelper.showToast(this, "请手写签名");
                else{
                    // imgId is the signature image id from uploadPhoto; an empty one stops the
                    // request with a prompt to sign.
                    params.put("byid", imgId);
                    // Requires a contract from getQianMing with a non-empty id; otherwise the same
                    // signing prompt appears.
                    if( heTongVm != null && (heTongVm == null || !StringUtils.isEmpty(heTongVm.getId())) )
                    {
                        params.put("htid", heTongVm.getId());
                        if( intent.getStringExtra("BankOfDeposit") != null)
                            params.put("BankOfDeposit",""+intent.getStringExtra("BankOfDeposit"));
                        if( intent.getStringExtra("BankSubBranch") != null)
                            params.put("BankSubBranch",""+intent.getStringExtra("BankSubBranch"));
                        // Cancels any earlier pending request so only one callback updates this
                        // screen.
                        if (mLastApiResponseBase != null)
                            mLastApiResponseBase.cancel();
                        // Every outcome finishes the activity: status 1 broadcasts success, while
                        // status 0, any other code or a null reply broadcast failure with the
                        // server title or an empty string.
                        mLastApiResponseBase = new ApiResponseBase() {
                            @Override
                            public void onResponse(boolean completed, ApiBaseReturn ret) {
                                dlg.dismiss();
                                if (ret != null && ret.getStatusCode() == 1) {
                                    UiHelper.showToast(AddHeTongActivity.this, ret.getTitle());
                                    BrokerBroadcast.broadcastLogin1(true, completed, ret.getTitle());
                                    AddHeTongActivity.this.finish();
                                } else if (ret != null && ret.getStatusCode() == 0) {
                                    UiHelper.showToast(AddHeTongActivity.this, ret.getTitle());
                                    BrokerBroadcast.broadcastLogin1(false, completed, ret.getTitle());
                                    AddHeTongActivity.this.finish();
                                } else {
                                    UiHelper.showToast(AddHeTongActivity.this, ret != null ? ret.getTitle() : "");
                                    BrokerBroadcast.broadcastLogin1(false, completed, ret != null ? ret.getTitle() : "");
                                    AddHeTongActivity.this.finish();
                                }
                            }
                        };
                        // Server-side toasting is turned off; each callback branch shows the title
                        // itself.
                        mLastApiResponseBase.setToast(false);
                        OpenApi.getJoinCompany(params, mLastApiResponseBase);
                    }
                    else {
                        UiHelper.showToast(this, "请手写签名");
                    }
                }
            }
        }
        catch (Exception e) {
            e.printStackTrace();
            UiHelper.showToast(this, "未匹配该机型，请联系工作人员");
        }
    }

    /**
     * Registration used when ZHUCE is 3: same core fields as register1, but every optional extra
     * is dropped when null or empty, and the legal person, contact and fxid extras are added.
     */
    private void registerJG() {
        try {
            if (BrokerApplication.isNetworkConnected()) {
                final SyMessageDialog dlg = SyDialogHelper.showLoadingDlg(this, "正在为您处理...");
                Intent intent = getIntent();
                ApiInputParams params = new ApiInputParams();
                params.put("password",intent.getStringExtra("pwd"));
                params.put("name",intent.getStringExtra("name"));
                params.put("phone",intent.getStringExtra("phone"));

                if( intent.getBooleanExtra("V1",true) == true ){
                    params.put("account", intent.getStringExtra("account"));
                }
                else {
                    params.put("account", intent.getStringExtra("phone"));
                }
                if( intent.getBooleanExtra("V2",true) == true )
                    params.put("smsvalid", intent.getStringExtra("mobilecode"));
                if( intent.getBooleanExtra("V3",true) == true )
                    params.put("InviteCode",intent.getStringExtra("code"));
                // The industry field is a fixed literal here rather than the WhatIndustry extra.
                params.put("WhatIndustry","中介");

                // StringUtils.isEmpty covers both null and empty, so unlike register1 empty
                // strings are not sent.
                if( StringUtils.isEmpty(intent.getStringExtra("IdentityImgFId")) == false )
                    params.put("IdentityImgFId",""+intent.getStringExtra("IdentityImgFId"));
                if( StringUtils.isEmpty(intent.getStringExtra("IdentityImgRId")) == false )
                    params.put("IdentityImgRId",""+intent.getStringExtra("IdentityImgRId"));
                if( StringUtils.isEmpty(intent.getStringExtra("Qy_Sheng")) == false )
                    params.put("RegisterProvince",""+intent.getStringExtra("Qy_Sheng"));
                if( StringUtils.isEmpty(intent.getStringExtra("Qy_Shi")) == false )
                    params.put("RegisterCity",""+intent.getStringExtra("Qy_Shi"));
                if( StringUtils.isEmpty(intent.getStringExtra("TJName")) == false )
                    params.put("TuiJianRen",""+intent.getStringExtra("TJName"));
                if( StringUtils.isEmpty(intent.getStringExtra("IconId")) == false )
                    params.put("IconId",""+intent.getStringExtra("IconId"));
                if( StringUtils.isEmpty(intent.getStringExtra("bkid")) == false )
                    params.put("bkid",""+intent.getStringExtra("bkid"));
                if( StringUtils.isEmpty(intent.getStringExtra("bcard")) == false )
                    params.put("bcard",""+intent.getStringExtra("bcard"));
                //合同
                if( StringUtils.isEmpty(imgId))
                    UiHelper.showToast(this, "请手写签名");
                else{
                    params.put("byid", imgId);
                    if( heTongVm != null && (heTongVm == null || !StringUtils.isEmpty(heTongVm.getId())) )
                    {
                        params.put("htid", heTongVm.getId());

                        if( StringUtils.isEmpty(intent.getStringExtra("BankOfDeposit")) == false )
                            params.put("BankOfDeposit",""+intent.getStringExtra("BankOfDeposit"));
                        if( StringUtils.isEmpty(intent.getStringExtra("BankSubBranch")) == false )
                            params.put("BankSubBranch",""+intent.getStringExtra("BankSubBranch"));
                        if( StringUtils.isEmpty(intent.getStringExtra("fxid")) == false )
                            params.put("fxid",intent.getStringExtra("fxid"));
                        if( StringUtils.isEmpty(intent.getStringExtra("RegisterLinkMan")) == false  )
                            params.put("RegisterLinkMan",intent.getStringExtra("RegisterLinkMan"));
                        if( StringUtils.isEmpty(intent.getStringExtra("RlmTel")) == false  )
                            params.put("RlmTel",intent.getStringExtra("RlmTel"));
                        if( StringUtils.isEmpty(intent.getStringExtra("LegalMan")) == false  )
                            params.put("LegalMan",intent.getStringExtra("LegalMan"));
                        // The Intent's Idcard value goes out under LegalManICard.
                        if( StringUtils.isEmpty(intent.getStringExtra("Idcard")) == false  )
                            params.put("LegalManICard",intent.getStringExtra("Idcard"));
                        // UserIdent carries ZHUCE, which onClick has already checked to be 3 on
                        // this path.
                        params.put("UserIdent",RegisterActivity.ZHUCE);

                        // The "Idcard" key itself receives a fixed literal, independent of the
                        // extras.
                        params.put("Idcard", "000000000000000000");

                        if (mLastApiResponseBase != null)
                            mLastApiResponseBase.cancel();
                        // Same outcome handling as register1: a broadcast of success or failure, a
                        // toast, then finish.
                        mLastApiResponseBase = new ApiResponseBase() {
                            @Override
                            public void onResponse(boolean completed, ApiBaseReturn ret) {
                                dlg.dismiss();
                                if (ret != null && ret.getStatusCode() == 1) {
                                    UiHelper.showToast(AddHeTongActivity.this, ret.getTitle());
                                    BrokerBroadcast.broadcastLogin1(true, completed, ret.getTitle());
                                    AddHeTongActivity.this.finish();
                                } else if (ret != null && ret.getStatusCode() == 0) {
                                    UiHelper.showToast(AddHeTongActivity.this, ret.getTitle());
                                    BrokerBroadcast.broadcastLogin1(false, completed, ret.getTitle());
                                    AddHeTongActivity.this.finish();
                                } else {
                                    UiHelper.showToast(AddHeTongActivity.this, ret != null ? ret.getTitle() : "");
                                    BrokerBroadcast.broadcastLogin1(false, completed, ret != null ? ret.getTitle() : "");
                                    AddHeTongActivity.this.finish();
                                }
                            }
                        };
                        mLastApiResponseBase.setToast(false);
                        OpenApi.getJoinCompany(params, mLastApiResponseBase);
                    }
                    else {
                        UiHelper.showToast(this, "请手写签名");
                    }
                }
            }
        }
        catch (Exception e) {
            e.printStackTrace();
            UiHelper.showToast(this, "未匹配该机型，请联系工作人员");
        }
    }

    //获取合同条款页面
    private  void Save() {
        // Fetches the terms HTML with the login account and ZHUCE; any exception while building
        // the request ends in the device-mismatch toast.
        try {
            Intent intent = getIntent();
            LoginZh = intent.getStringExtra("account");

            ApiInputParams params = new ApiInputParams();
            // "" + LoginZh turns a missing account into the text "null" rather than an absent
            // parameter.
            params.put("an", "" + LoginZh);
            params.put("UserIdent", ""+RegisterActivity.ZHUCE );

            ApiResponseBase apiCb = new ApiResponseBase() {

                @Override
                public void onResponse(boolean completed, ApiBaseReturn ret) {
                    // Only status 1 is handled; any other reply leaves the WebView blank with no
                    // message.
                    if (ret != null && ret.getStatusCode() == 1) {
                        String Td = ret.getExtend();
                        showChangePasswordDlg(Td);

                    }
                }
            };
            OpenApi.GetRegisterTiaoKuanAgreement(params, true, apiCb);
        } catch (Exception e1) {
            UiHelper.showToast(this, "未匹配该机型，请联系工作人员");
        }

    }

    /**
     * Renders the terms text in wvDes, after stripping and wrapping it.
     */
    private void showChangePasswordDlg(String Td) {
        String td = Td ;
        try {
            // Drops the first and last character, e.g. "\"<p>A</p>\"" becomes <p>A</p>; a null or
            // shorter-than-two value throws and ends in the catch toast.
            td = td.substring(1,td.length() - 1);
            // An empty result, or the empty list markup, leaves the WebView untouched.
            if( StringUtils.isEmpty(td) || td.equals("<ul class=\"tinyMCEMore\" name=\"TinyMCEMore\"></ul>") ){

            }
            else {
                // Double CRLF pairs are collapsed first; the next step then removes every tab, CR
                // and LF anyway.
                td = td.replace("\r\n\r\n", "\r\n");
                // Removes tabs and line breaks; spaces inside tags and text are kept.
                Pattern p = Pattern.compile("\t|\r|\n");
                String strNoBlank = p.matcher(td).replaceAll("");
                // Removes the four-character text sequence backslash, r, backslash, n that may
                // appear literally in the string.
                strNoBlank = strNoBlank.replaceAll("\\\\r\\\\n", "");
                wvDes.getSettings().setSupportZoom(true);//支持缩放
                wvDes.getSettings().setBuiltInZoomControls(false);
                // Fixed font size, line height, paragraph colour and full-width images are
                // prepended as a style block, and the text is wrapped in a body.
                strNoBlank = "<style>* {font-size:16px; line-height:1.8;}p {color:#999999; margin:0 0 0 15;}img {width: 100%; height: auto;} </style><body>" + strNoBlank + "</body>";
                // A null base URL means relative links in the HTML have no base to resolve
                // against.
                wvDes.loadDataWithBaseURL(null, strNoBlank, "text/html", "utf-8", null);
            }
        } catch (Exception e) {
            e.printStackTrace();
            UiHelper.showToast(this, "未匹配该机型，请联系工作人员");
        }
    }

    //签名的接收值
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 1, the code passed to DrawActivity.select, is handled; others fall
        // through.
        switch (requestCode) {
            case 1:
                if (resultCode == RESULT_OK) {
                    try {
                        String QianMing = data.getStringExtra("QianMing");
                        // A null data Intent or a missing "QianMing" extra throws here and ends in
                        // the catch toast instead of reaching uploadPhoto.
                        File files = new File(data.getStringExtra("QianMing"));
                        // An empty path gives an empty File string and stops with a signing-failed
                        // toast.
                        if( StringUtils.isEmpty(files.toString()) )
                            UiHelper.showToast(this, "签名失败");
                        else
                            uploadPhoto(files);
                    } catch (Exception e) {
                        e.printStackTrace();
                        UiHelper.showToast(this, "未匹配该机型，请联系工作人员");
                    }
                }
                break;
            default:
                break;
        }
    }
    //上传签名图片
    private void uploadPhoto(File files) {
        // Uploads the signature image, then hands the returned id to getQianMing.
        try {
            ApiInputParams params = new ApiInputParams();
            // The Dir parameter is always 0 for this upload.
            params.put("Dir", 0);
            // Stored in the field so the callback can close it.
            dlg = SyDialogHelper.showLoadingDlg(this, "正在上传照片，请您稍候!");
            OpenApi.AppUploadRelatedPhoto(params, files, new ApiResponseBase() {
                @Override
                public void onResponse(boolean completed, ApiBaseReturn ret) {
                    if( dlg == null || AddHeTongActivity.this == null ){

                    }
                    else {
                        // The dialog is closed before getQianMing opens its own.
                        dlg.dismiss();
                    }
                    if (ret != null && ret.getStatusCode() == 1) {
                        // The reply's extend is parsed as a string array, and only its first
                        // element is kept as imgId.
                        String[] photoGuids = ret.fromExtend(String[].class);
                        imgId = photoGuids[0];
                        // Starts contract merging only after the upload succeeds.
                        getQianMing(imgId);
                    } else {
                        UiHelper.showToast(AddHeTongActivity.this, ret != null ? ret.getTitle() : "");
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            UiHelper.showToast(this, "未匹配该机型，请联系工作人员");
        }
    }
    //合成签名合同并下载pdf
    private  void getQianMing(String id)
    {
        // Requests a contract built from the uploaded signature, then starts downloading it.
        try {
            Intent intent = getIntent();
            LoginZh = intent.getStringExtra("account");
            ApiInputParams params = new ApiInputParams();
            params.put("an", LoginZh);
            params.put("tyid", id);
            // UserIdent carries ZHUCE so the contract matches the registration type.
            params.put("UserIdent", RegisterActivity.ZHUCE);

            // The field is replaced by this dialog; on success it stays open through the download
            // until displayFromFile closes it.
            dlg = SyDialogHelper.showLoadingDlg(this, "正在合成合同，请您稍候!");

            mLastApiResponseBase = new ApiResponseBase() {

                @Override
                public void onResponse(boolean completed, ApiBaseReturn ret) {
                    if (ret != null && ret.getStatusCode() == 1) {
                        // Kept in the field for the register methods; a reply with no htUrl shows
                        // the server title and closes the dialog.
                        heTongVm = ret.fromExtend(HeTongVm.class);
                        if( heTongVm != null && !StringUtils.isEmpty(heTongVm.getHtUrl()) )
                        {
                            // The file name is built from this timestamp pattern, giving a
                            // 14-digit string.
                            SimpleDateFormat formatter = new SimpleDateFormat ("yyyyMMddhhmmss");
                            Date curDate    =   new Date(System.currentTimeMillis());//获取当前时间
                            String creatTime    =   formatter.format(curDate);
                            // String.format with a pattern containing no % specifiers returns the
                            // pattern unchanged, so the name is just the timestamp; extra
                            // arguments are ignored.
                            photo = new File(getAlbumStorageDir("getPDF"), String.format( creatTime, System.currentTimeMillis()));
                            // The last character of the server URL is dropped before htUrl is
                            // appended, so the two parts join without it.
                            final String str = ApiUrl.FILE_DOWNLOAD_SERVER_URL.substring(0,ApiUrl.FILE_DOWNLOAD_SERVER_URL.length() - 1);

                            // A Handler built with no Looper argument is bound to the Looper of
                            // the thread running this callback, and DownLoadPDF receives it.
                            Handler handler = new Handler();
                            // The path is passed without ".pdf"; displayFromFile adds the
                            // extension when it opens the file.
                            DownLoadPDF.getInstance().downLoadPDF(AddHeTongActivity.this, str + heTongVm.getHtUrl(), ""+photo, handler);
                        }
                        else { //数据为空
                            if( dlg == null || AddHeTongActivity.this == null ){

                            }
                            else {
                                dlg.dismiss();
                            }
                            UiHelper.showToast(AddHeTongActivity.this, ret.getTitle());
                        }
                    }
                    else  if (ret != null && ret.getStatusCode() == 0) { //接口错误
                        // Status 0 shows the server title and closes the dialog; any other code or
                        // a null reply does the same with a fallback empty title.
                        UiHelper.showToast(AddHeTongActivity.this, ret.getTitle());
                        if( dlg == null || AddHeTongActivity.this == null ){

                        }
                        else {
                            dlg.dismiss();
                        }
                    }
                    else {
                        if( dlg == null || AddHeTongActivity.this == null ){

                        }
                        else {
                            dlg.dismiss();
                        }
                        UiHelper.showToast(AddHeTongActivity.this, ret != null ? ret.getTitle() : "");
                    }
                }
            };
            mLastApiResponseBase.setToast(false);
            OpenApi.AppRegisterSignerTkPdf(params, true, mLastApiResponseBase);
        } catch (Exception e1) {
            e1.printStackTrace();
            UiHelper.showToast(this, "未匹配该机型，请联系工作人员");
        }
    }

    /**
     * Required by OnPageChangeListener; page changes are not tracked.
     */
    @Override
    public void onPageChanged(int page, int pageCount) {

    }

    /**
     * Required by OnLoadCompleteListener; the page count is unused.
     */
    @Override
    public void loadComplete(int nbPages) {

    }

    /**
     * Required by OnDrawListener; nothing is drawn over the pages.
     */
    @Override
    public void onLayerDrawn(Canvas canvas, float pageWidth, float pageHeight, int displayedPage) {

    }

    //广播 合同pdf下载结果
    private void registBroadcast() {
        // Receives the contract download outcome and switches between the terms WebView and the
        // PDF view.
        mReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // getBoolean returns false for a missing key, and the autoboxed value is never
                // null here, so only the true/false branches matter.
                Boolean suc = intent.getExtras().getBoolean(BrokerBroadcast.BUNDLE_HTSUCCESS);
                if (suc!= null && suc) {
                    try {
                        // The receiving thread waits 200 ms before opening the file.
                        Thread.sleep(200);
                        // Set before displayFromFile, so the confirm path is unlocked even if the
                        // file is not found there.
                        isTuYa = true ;
                        displayFromFile(photo);
                        wvDes.setVisibility(View.GONE);
                        pdfView.setVisibility(View.VISIBLE);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                        UiHelper.showToast(AddHeTongActivity.this, "未匹配该机型，请联系工作人员");
                    }

                }
                else {
                    // A failed download locks registration again and shows the terms instead of
                    // the PDF.
                    isTuYa = false ;
                    wvDes.setVisibility(View.VISIBLE);
                    pdfView.setVisibility(View.GONE);

                }
            }
        };
        // Listens only on ACTION_HTXIAZAI, the action the contract download reports on.
        BrokerBroadcast.registBroadcastReceiver(BrokerBroadcast.ACTION_HTXIAZAI, mReceiver);
    }

    /**
     * Clears the field after unregistering, so a second call does nothing.
     */
    private void unregistBroadcast() {
        if (mReceiver != null) {
            BrokerBroadcast.unregistBroadcastReceiver(mReceiver);
            mReceiver = null;
        }
    }

    @Override
    protected void onDestroy() {
        // Unregisters before super.onDestroy so a late download broadcast does not reach a
        // destroyed activity.
        unregistBroadcast();
        super.onDestroy();
    }
}
