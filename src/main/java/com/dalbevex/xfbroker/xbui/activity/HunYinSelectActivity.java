/*
 * Lets the user pick one of four marital-status options and returns it to the calling activity.
 * The caller passes the current value through select; updataUi highlights the option equal to it,
 * and tapping a row sends that row's label back under the same "HunYin" key and closes the screen.
 * The pull-to-refresh container loads nothing and ends each refresh at once.
 */
package com.dalbevex.xfbroker.xbui.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalbevex.xfbroker.R;
import com.dalbevex.xfbroker.ui.activity.BaseBackActivity;
import com.dalbevex.xfbroker.ui.view.PtrScrollContent;

public class HunYinSelectActivity extends BaseBackActivity implements
        View.OnClickListener {
    private PtrScrollContent mPtrScroll;
    private ImageView imNan, imNv, imLY, imSO;
    private LinearLayout llNan, llNv, llLY, llSO;
    private TextView tvNan, tvNv, tvLY, tvSO;
    private String hunYin;


    /**
     * The requestCode comes back to the caller's onActivityResult; a null or unknown hunYin leaves
     * every option unhighlighted.
     */
    public static void select(Activity act, int requestCode, String hunYin) {
        Intent intent = new Intent(act, HunYinSelectActivity.class);
        intent.putExtra("HunYin", hunYin);
        act.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Read before super.onCreate because the base class builds the views and calls initView,
        // which reads hunYin through updataUi.
        hunYin = getIntent().getStringExtra("HunYin");
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getTitleResId() {
        return R.string.hunyin;
    }

    @Override
    protected View getContentView() {
        mPtrScroll = new PtrScrollContent(this, R.layout.hunyin_select_activity) {

            @Override
            protected void getPage(int page, boolean loadOlder) {
                // Nothing to load, so each refresh gesture is ended straight away.
                mPtrScroll.loadComplete();
            }
        };
        return mPtrScroll.getView();
    }

    @Override
    protected void initView() {
        llNan = (LinearLayout) findViewById(R.id.ll_nan);
        tvNan = (TextView) findViewById(R.id.text_nan);
        imNan = (ImageView) findViewById(R.id.im_nan);
        llNan.setOnClickListener(this);

        llNv = (LinearLayout) findViewById(R.id.ll_nv);
        tvNv = (TextView) findViewById(R.id.text_nv);
        imNv = (ImageView) findViewById(R.id.im_nv);
        llNv.setOnClickListener(this);

        llLY = (LinearLayout) findViewById(R.id.ll_ly);
        tvLY = (TextView) findViewById(R.id.text_ly);
        imLY = (ImageView) findViewById(R.id.im_ly);
        llLY.setOnClickListener(this);

        llSO = (LinearLayout) findViewById(R.id.ll_so);
        tvSO = (TextView) findViewById(R.id.text_so);
        imSO = (ImageView) findViewById(R.id.im_so);
        llSO.setOnClickListener(this);
        updataUi();
    }

    /**
     * Compares hunYin with four fixed strings and marks at most one row by blue text and a visible
     * check image; rows start in their layout defaults.
     */
    private void updataUi() {
        if ("未婚".equals(hunYin)) {
            tvNan.setTextColor(Color.parseColor("#208dff"));
            imNan.setVisibility(View.VISIBLE);
        } else if ("已婚".equals(hunYin)) {
            tvNv.setTextColor(Color.parseColor("#208dff"));
            imNv.setVisibility(View.VISIBLE);
        } else if ("离异".equals(hunYin)) {
            tvLY.setTextColor(Color.parseColor("#208dff"));
            imLY.setVisibility(View.VISIBLE);
        } else if ("丧偶".equals(hunYin)) {
            tvSO.setTextColor(Color.parseColor("#208dff"));
            imSO.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The result is the row's displayed text, so it must match the literals in updataUi for the
     * choice to be highlighted when passed back next time.
     */
    @Override
    public void onClick(View v) {
        if (v == llNan) {
            String weiHun = tvNan.getText().toString();
            setResult(weiHun);
        } else if (v == llNv) {
            String yiHun = tvNv.getText().toString();
            setResult(yiHun);
        } else if (v == llLY) {
            String liYi = tvLY.getText().toString();
            setResult(liYi);
        } else if (v == llSO) {
            String sangOu = tvSO.getText().toString();
            setResult(sangOu);
        }

    }

    /**
     * Overload taking only a string; it wraps it in an intent under the input key, reports
     * RESULT_OK and finishes.
     */
    private void setResult(String hunYin) {
        Intent intent = new Intent();
        intent.putExtra("HunYin", hunYin);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }
}
