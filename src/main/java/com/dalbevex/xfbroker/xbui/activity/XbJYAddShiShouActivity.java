/*
 * Screen titled 实收明细 that shows two blocks of fixed rows: initView sets the title, pads the
 * ll_tuijian_biaoti container and calls addView, which fills it with rows made by
 * XbLineModelView1. The screen has no inputs.
 */
package com.dalbevex.xfbroker.xbui.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import in.srain.cube.util.LocalDisplay;
import com.dalbevex.xfbroker.R;
import com.dalbevex.xfbroker.ui.activity.BaseBackActivity;
import com.dalbevex.xfbroker.xbui.view.XbLineModelView1;

public class XbJYAddShiShouActivity extends BaseBackActivity implements View.OnClickListener {
    private LinearLayout llBasis;

    public static void show(Activity activity) {
        Intent intent = new Intent(activity,XbJYAddShiShouActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    protected int getContentResId() {
        return R.layout.xb_jy_shishou;
    }

    @Override
    protected void initView() {
        setTitle("实收明细");
        mBtnRight.setVisibility(View.GONE);
        llBasis = (LinearLayout) findViewById(R.id.ll_tuijian_biaoti);
        // 15dp padding on the left, top and right; the bottom stays at 0.
        llBasis.setPadding(LocalDisplay.dp2px(15), LocalDisplay.dp2px(15), LocalDisplay.dp2px(15), 0);

        addView();
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Clears the container first so a second call does not stack duplicate rows, then adds 13
     * children. Each block has one row made with mode 2 and a single text, four label/value rows
     * made with mode 1, and a 1dp #999999 line. Only the first block is followed by a 10dp spacer.
     */
    private void addView() {
        llBasis.removeAllViews();
        XbLineModelView1 biaoti1 = new XbLineModelView1(XbJYAddShiShouActivity.this, 2);
        biaoti1.bindContent("实收一");
        llBasis.addView(biaoti1.getView());

        // One variable is reused for every row; each row is added before the next is created, so
        // each keeps its own view.
        XbLineModelView1 effectModelView1 = null;
        effectModelView1 = new XbLineModelView1(XbJYAddShiShouActivity.this, 1);
        effectModelView1.bindContent("实收金额", "2000元");
        llBasis.addView(effectModelView1.getView());

        effectModelView1 = new XbLineModelView1(XbJYAddShiShouActivity.this, 1);
        effectModelView1.bindContent("日期", "2018-05-06");
        llBasis.addView(effectModelView1.getView());

        effectModelView1 = new XbLineModelView1(XbJYAddShiShouActivity.this, 1);
        effectModelView1.bindContent("录入", "张三");
        llBasis.addView(effectModelView1.getView());

        effectModelView1 = new XbLineModelView1(XbJYAddShiShouActivity.this, 1);
        effectModelView1.bindContent("说明", "-");
        llBasis.addView(effectModelView1.getView());
        // The divider is a plain colored View whose full width and 1dp height come from the sizes
        // passed to addView.
        View fenge = new View(XbJYAddShiShouActivity.this);
        fenge.setBackgroundColor(Color.parseColor("#999999"));
        llBasis.addView(fenge, LinearLayout.LayoutParams.MATCH_PARENT, LocalDisplay.dp2px(1));
        // Empty 10dp View that only separates the two blocks.
        View vBlank = new View(XbJYAddShiShouActivity.this);
        llBasis.addView(vBlank, LinearLayout.LayoutParams.MATCH_PARENT, LocalDisplay.dp2px(10));


        XbLineModelView1 biaoti2 = new XbLineModelView1(XbJYAddShiShouActivity.this, 2);
        biaoti2.bindContent("实收二");
        llBasis.addView(biaoti2.getView());

        XbLineModelView1 effectModelView2 = null;
        effectModelView2 = new XbLineModelView1(XbJYAddShiShouActivity.this, 1);
        effectModelView2.bindContent("实收金额", "2000元");
        llBasis.addView(effectModelView2.getView());

        effectModelView2 = new XbLineModelView1(XbJYAddShiShouActivity.this, 1);
        effectModelView2.bindContent("日期", "2018-05-06");
        llBasis.addView(effectModelView2.getView());

        effectModelView2 = new XbLineModelView1(XbJYAddShiShouActivity.this, 1);
        effectModelView2.bindContent("录入", "张三");
        llBasis.addView(effectModelView2.getView());

        effectModelView2 = new XbLineModelView1(XbJYAddShiShouActivity.this, 1);
        effectModelView2.bindContent("说明", "-");
        llBasis.addView(effectModelView2.getView());

        View fenge2 = new View(XbJYAddShiShouActivity.this);
        fenge2.setBackgroundColor(Color.parseColor("#999999"));
        llBasis.addView(fenge2, LinearLayout.LayoutParams.MATCH_PARENT, LocalDisplay.dp2px(1));
    }
}
