/*
 * Shows the details of one HTPList item that is passed through a static field, not through the
 * Intent. show(Context, HTPList) stores the item and starts the activity. onCreate binds the views
 * from activity_khjg_detail, and setContent then fills four text fields and an image from that
 * item. A null text field shows "无". The back button finishes the screen, and tapping the image
 * opens the picture in ImageBrowserActivity.
 */
package com.dalbevex.xfbroker.xbui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalbevex.api.bean.HTPList;
import com.dalbevex.xfbroker.R;
import com.dalbevex.xfbroker.ui.UiHelper;
import com.dalbevex.xfbroker.ui.activity.ImageBrowserActivity;

/**
 * 户型详情
 */
public class HuXingDetailActivity extends Activity {

    private ImageView btn_titlebar_left;
    /**
     * Because this field is static, every instance shares it and it outlives the screen; onCreate
     * reads whatever value the last call to show(Context, HTPList) stored.
     */
    private static HTPList mod;

    private TextView tv1, tv2, tv3, tv4;
    private ImageView iv;

    /**
     * This overload leaves mod as an earlier call set it, so if no item was ever passed, onCreate
     * finishes at once.
     */
    public static void show(Context context) {
        Intent intent = new Intent(context, HuXingDetailActivity.class);
        context.startActivity(intent);
    }

    public static void show(Context context, HTPList Mod) {
        mod = Mod;
        Intent intent = new Intent(context, HuXingDetailActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no item there is nothing to bind, so the screen closes before any layout or view is
        // touched.
        if (mod == null) {
            finish();
            return;
        }
        setContentView(R.layout.activity_khjg_detail);
        tv1 = (TextView) findViewById(R.id.khjg_tv1);
        tv2 = (TextView) findViewById(R.id.khjg_tv2);
        tv3 = (TextView) findViewById(R.id.khjg_tv3);
        tv4 = (TextView) findViewById(R.id.khjg_tv4);
        iv = (ImageView) findViewById(R.id.khjg_img);
        btn_titlebar_left = (ImageButton) findViewById(R.id.btn_titlebar_left);
        setContent();
    }

    private void setContent() {
        tv1.setText(mod.getHX() == null ? "无" : mod.getHX());
        tv2.setText(mod.getHXFB() == null ? "无" : mod.getHXFB());
        tv3.setText(mod.getMS() == null ? "无" : mod.getMS());
        tv4.setText(mod.getJG() == null ? "无" : mod.getJG());
        // When there is no picture, the image is left as the layout defines it.
        if (mod.getPic() != null) {
            UiHelper.setImage(mod.getPic(), iv, null);
        }
        btn_titlebar_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HuXingDetailActivity.this.finish();
            }
        });
        iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ImageBrowserActivity.reviewIcon(HuXingDetailActivity.this, mod.getPic());
            }
        });
    }
}
