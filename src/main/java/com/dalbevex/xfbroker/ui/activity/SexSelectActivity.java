/*
 * Shows two selectable rows, highlights the one matching the value passed in, and returns the text
 * of whichever row is tapped. A caller starts it through select with a request code and the
 * current value under the "Sex" extra. onCreate stores that value, and initView wires both rows
 * and calls updataUi. A tap sends the row's label back under the same "Sex" key with RESULT_OK and
 * then finishes.
 */
package com.dalbevex.xfbroker.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalbevex.xfbroker.R;
import com.dalbevex.xfbroker.ui.view.PtrScrollContent;

public class SexSelectActivity extends BaseBackActivity implements View.OnClickListener {
    private PtrScrollContent mPtrScroll;
    private LinearLayout llNan;
    private TextView tvNan;
    private ImageView imNan;

    private LinearLayout llNv;
    private TextView tvNv;
    private ImageView imNv;
    private String Sex;

    public static void select(Activity activity, int requestCode, String Sex) {
        Intent intent = new Intent(activity, SexSelectActivity.class);
        intent.putExtra("Sex", Sex);
        activity.startActivityForResult(intent, requestCode);
    }

    private static String Name = "";

    /**
     * Behaves like the three-argument overload and also writes name into the static Name field,
     * which all instances share and which is not passed in the intent.
     */
    public static void select(Activity activity, int requestCode, String Sex, String name) {
        Name = name;
        Intent intent = new Intent(activity, SexSelectActivity.class);
        intent.putExtra("Sex", Sex);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Read before super.onCreate so the field is already set if the base class's creation runs
        // initView, whose updataUi depends on it.
        Sex = this.getIntent().getStringExtra("Sex");
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getTitleResId() {
        return R.string.sex;
    }

    @Override
    protected View getContentView() {
        mPtrScroll = new PtrScrollContent(this, R.layout.sex_select_activity) {
            @Override
            protected void getPage(int page, boolean appear) {
                // Nothing is fetched for this screen, so each refresh request is ended at once.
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
        updataUi();
    }

    private void updataUi() {
        // Only an exact match on the first literal highlights the first row. Any other value,
        // including null or an empty string, highlights the second row, so one row is always
        // marked.
        if ("男".equals(Sex)) {
            tvNan.setTextColor(Color.parseColor("#208dff"));
            imNan.setVisibility(View.VISIBLE);
        } else {
            tvNv.setTextColor(Color.parseColor("#208dff"));
            imNv.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        String sex = "";
        if (v == llNan) {
            // The returned value is the row's displayed text, not the literal compared in
            // updataUi, so the caller receives whatever the layout shows.
            sex = tvNan.getText().toString();
            setResult(sex);
        } else if (v == llNv) {
            sex = tvNv.getText().toString();
            setResult(sex);
        }
    }

    private void setResult(String sexString) {
        Intent intent = new Intent();
        intent.putExtra("Sex", sexString);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }
}
