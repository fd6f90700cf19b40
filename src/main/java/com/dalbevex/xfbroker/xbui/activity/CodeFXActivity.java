/*
 * Shows an image loaded from a URL on the file download server and shares that URL through
 * SocialShare. The image starts as a fixed logo path on that server. getDate asks
 * OpenApi.GetAppQRCodeUrl for a path, and on status 1 with a non-empty extend it rebuilds the URL
 * and calls setView again. setView keeps stringList holding exactly the current URL, and the share
 * button passes it on only once the server has supplied a path.
 */
package com.dalbevex.xfbroker.xbui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.dalbevex.api.ApiBaseReturn;
import com.dalbevex.api.ApiInputParams;
import com.dalbevex.api.ApiUrl;
import com.dalbevex.api.OpenApi;
import com.dalbevex.xfbroker.R;
import com.dalbevex.xfbroker.api.ApiResponseBase;
import com.dalbevex.xfbroker.share.SocialShare;
import com.dalbevex.xfbroker.ui.UiHelper;
import com.dalbevex.xfbroker.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class CodeFXActivity extends Activity {

    private ImageView qrImage;
    /**
     * Stays empty until a reply supplies a path, and sharing is refused while it is empty.
     */
    private String url = "";
    /**
     * The server URL loses its last character before the path is joined, so a base ending in a
     * slash leaves one slash between the two. stringItem[0] is later overwritten with the
     * server-supplied path.
     */
    private String[] stringItem = {ApiUrl.FILE_DOWNLOAD_SERVER_URL.substring(0, ApiUrl.FILE_DOWNLOAD_SERVER_URL.length()-1) +
            "/uploadfiles/logo/city_logo_www.png"};
    private List<String> stringList = new ArrayList<>();
    public static void show(Context context){
        Intent intent = new Intent(context,CodeFXActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.minjie_code_fx);

        qrImage = (ImageView)findViewById(R.id.iv_qr_image);

        Button Fx = (Button) findViewById(R.id.btn_titlebar_right);
        final ImageButton fh = (ImageButton) findViewById(R.id.btn_titlebar_left);
        Fx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sharing waits for the server path: before it arrives, or if the reply had none,
                // a toast is shown instead, even though the default image is on screen.
                if (!StringUtils.isEmpty(url)) {
                    SocialShare.share(CodeFXActivity.this, true, false, stringList);
                }else {
                    UiHelper.showToast(CodeFXActivity.this,"暂时不能分享！");
                }
            }
        });

        fh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // setView runs right after the request is started, so the default image is shown until a
        // reply with a path calls setView again.
        getDate();

        setView();
    }

    private void setView() {
        // Clearing first keeps stringList at a single entry, the URL being displayed.
        if (stringList.size() > 0) {
            stringList.clear();
        }
        stringList.add(stringItem[0]);
        String s = stringItem[0];
        UiHelper.setImage(stringItem[0], qrImage, null);
    }

    private void getDate(){
        ApiInputParams mParams = new ApiInputParams();
        ApiResponseBase mApiCb = new ApiResponseBase() {

            @Override
            public void onResponse(boolean completed,ApiBaseReturn ret) {
                if (ret == null) {
                    return;
                }
                // Any status other than 1 shows the reply's title as a toast, while a null reply
                // is ignored.
                if (ret.getStatusCode() == 1) {
                    url = ret.getExtend();
                    if (!StringUtils.isEmpty(url)){
                        stringItem[0] = ApiUrl.FILE_DOWNLOAD_SERVER_URL.substring(0,ApiUrl.FILE_DOWNLOAD_SERVER_URL.length()-1)+url;
                        setView();
                    }
                } else {
                    UiHelper.showToast(CodeFXActivity.this, ret.getTitle());
                }
            }
        };

        OpenApi.GetAppQRCodeUrl(mParams, true, mApiCb);
    }
}
