/*
 * Shows registration notice text fetched from the server in a WebView and lets the user go on to
 * registration or go back. onCreate reads the "Id" extra and calls Save, which requests
 * OpenApi.GetRegisterNoticeAgreement. On status 1 the reply's extend string is unwrapped, stripped
 * of tabs and line breaks, wrapped in a small stylesheet and loaded into wvDes. The OK button
 * passes the id to RegisterActivity.show and closes this screen, and the back button just closes
 * it.
 */
package com.dalbevex.xfbroker.xbui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dalbevex.api.ApiBaseReturn;
import com.dalbevex.api.ApiInputParams;
import com.dalbevex.api.OpenApi;
import com.dalbevex.xfbroker.R;
import com.dalbevex.xfbroker.api.ApiResponseBase;
import com.dalbevex.xfbroker.ui.activity.BaseBackActivity;
import com.dalbevex.xfbroker.ui.activity.RegisterActivity;
import com.dalbevex.xfbroker.util.StringUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AddXuZhiActivity extends BaseBackActivity implements OnClickListener {

    private TextView add_qg_tvdf;
    private Button btn_back;
    private Button btn_ok;
    private TextView tv_title;
    private LinearLayout xy_ll_tt;
    private String id;
    private String parentId;
    private WebView wvDes;
    private PopupWindow mPopupWindow;

    /**
     * Static, so a single value is shared by every instance. It is set by the four-argument show
     * after the activity has been started.
     */
    private static boolean isFromNotice = false;

    public static void show(Context context) {
        Intent intent = new Intent(context, AddXuZhiActivity.class);
        context.startActivity(intent);
    }

    public static void show(Context context, String GId) {
        Intent intent = new Intent(context, AddXuZhiActivity.class);
        intent.putExtra("Id", GId);
        context.startActivity(intent);
    }

    /**
     * This overload also sends a "PId" extra and stores fa in the static isFromNotice.
     */
    public static void show(Context context, String id, String pid, boolean fa) {
        Intent intent = new Intent(context, AddXuZhiActivity.class);
        intent.putExtra("Id", id);
        intent.putExtra("PId", pid);
        context.startActivity(intent);
        isFromNotice = fa;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        id = getIntent().getStringExtra("Id");

        // The reply writes into wvDes, which initView assigns, so the view must be set up before a
        // reply from this request is handled.
        Save();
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
    public void onClick(View view) {
        if (view == btn_back) {
            finish();
        } else if (view == btn_ok) {

            RegisterActivity.show(this, id);
            finish();
        }
    }

    /**
     * Hides the xy_ll_tt row and sets a fixed title. wvDes is looked up here for later use by the
     * Save reply.
     */
    @Override
    protected void initView() {
        add_qg_tvdf = (TextView) findViewById(R.id.add_qg_tvdf);
        btn_back = (Button) findViewById(R.id.btn_back);
        btn_back.setOnClickListener(this);
        btn_ok = (Button) findViewById(R.id.btn_ok);
        btn_ok.setOnClickListener(this);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("注册须知");
        xy_ll_tt = (LinearLayout) findViewById(R.id.xy_ll_tt);
        xy_ll_tt.setVisibility(View.GONE);
        wvDes = (WebView) findViewById(R.id.wv_miaoxu);

    }

    private void Save() {
        ApiInputParams _mParams = new ApiInputParams();
        ApiResponseBase _mApiCb = new ApiResponseBase() {

            @Override
            public void onResponse(boolean completed, ApiBaseReturn ret) {
                // A null reply, or any status other than 1, leaves the page blank with no message
                // shown.
                if (ret == null) {
                    return;
                }

                if (ret.getStatusCode() == 1) {
                    showChangePasswordDlg(ret.getExtend());

                }

            }
        };
        OpenApi.GetRegisterNoticeAgreement(_mParams, true, _mApiCb);

    }

    /**
     * Expects the extend value wrapped in one outer character on each side, such as quotes, and
     * strips both. A missing value or one shorter than two characters counts as empty.
     */
    private void showChangePasswordDlg(String html) {
        String td = html;
        // Example: a quoted value of 11 characters such as "<p>Hi</p>" becomes <p>Hi</p>, and a
        // one-character value becomes empty.
        td = td == null || td.length() < 2 ? "" : td.substring(1, td.length() - 1);
        // Skips rendering when the text is empty or is just the empty list element given in the
        // literal, which leaves the WebView blank.
        if (!StringUtils.isEmpty(td) && !td.equals("<ul class=\"tinyMCEMore\" name=\"TinyMCEMore\"></ul>")) {
            td = td.replace("\r\n\r\n", "\r\n");
            // The pattern removes tabs and line breaks, keeping spaces inside the text.
            // The next line also removes literal backslash-r backslash-n sequences.
            Pattern p = Pattern.compile("\t|\r|\n");
            Matcher m = p.matcher(td);
            td = m.replaceAll("");
            td = td.replaceAll("\\\\r\\\\n", "");
            wvDes.getSettings().setSupportZoom(true);
            wvDes.getSettings().setBuiltInZoomControls(false);
            // The style sets 16px text with a 1.8 line height on all elements, makes paragraphs
            // grey with a left margin, and scales images to the page width with proportional
            // height.
            html = "<style>* {font-size:16px; line-height:1.8;}p {color:#999999; margin:0 0 0 15;}img {width:" +
                    " 100%; " + "height: auto;} </style><body>" +
                    td.toString() + "</body>";
            // Because the base URL is null, relative links and image paths in the body have no
            // base to resolve against.
            wvDes.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);

        }


    }

}
