/*
 * Shows a fixed after-sale progress timeline: a grey spacer followed by six step rows stacked in a
 * LinearLayout. getContentView inflates the template and keeps the ll_moban container; initView
 * clears it and adds the rows. Rows 0 and 1 get both planned and actual completion text and a
 * tvChuLi background of xb_text_bg4. Rows 2 to 5 show only planned text, dark grey status text and
 * the ic_liucheng_false icon, with ll_liucheng_content and im_xia_line hidden. All row text is set
 * directly in code, not loaded from data.
 */
package com.dalbevex.xfbroker.xbui.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import in.srain.cube.util.LocalDisplay;
import com.dalbevex.xfbroker.R;
import com.dalbevex.xfbroker.ui.UiHelper;
import com.dalbevex.xfbroker.ui.activity.BaseBackActivity;

public class XbJYXXShouHouActivity extends BaseBackActivity implements View.OnClickListener {
    private View mView;
    private LinearLayout llContent;

    public static void show(Activity activity) {
        Intent intent = new Intent(activity, XbJYXXShouHouActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected View getContentView() {
        mView = LayoutInflater.from(XbJYXXShouHouActivity.this).inflate(R.layout.xb_linearlayout_moban, null);
        // Kept in a field because initView adds every row to this container.
        llContent = (LinearLayout) mView.findViewById(R.id.ll_moban);
        return mView;
    }

    @Override
    protected void initView() {
        setTitle("按揭售后");
        mBtnRight.setVisibility(View.GONE);
        // Cleared first so a repeated initView does not stack extra rows.
        llContent.removeAllViews();
        View view1 = new View(this);
        view1.setBackgroundColor(Color.parseColor("#f2f2f2"));
        // -1 is MATCH_PARENT, so the spacer spans the full width at a 10dp height; setMargin must
        // come after this addView, because that is when the view receives LinearLayout params.
        llContent.addView(view1, -1, LocalDisplay.dp2px(10));
        setMargin(view1);
        // Each pass inflates a fresh row and picks its text and visibility by index; an index past
        // 5 would keep only the template defaults.
        for (int i = 0; i < 6; i++) {
            View logItem = LayoutInflater.from(XbJYXXShouHouActivity.this).inflate(R.layout.xb_jy_shouhou_item, null);

            View im_xia_line = logItem.findViewById(R.id.im_xia_line);
            View im_tou_line = logItem.findViewById(R.id.im_tou_line);
            View im_shang_line = logItem.findViewById(R.id.im_shang_line);
            ImageView imageView = (ImageView) logItem.findViewById(R.id.im_icon);
            LinearLayout lc = (LinearLayout) logItem.findViewById(R.id.ll_liucheng_content);
            TextView status = (TextView) logItem.findViewById(R.id.tv_status);
            TextView chuliren = (TextView) logItem.findViewById(R.id.tv_chuliren);
            TextView shijian = (TextView) logItem.findViewById(R.id.tv_name);
            TextView idea = (TextView) logItem.findViewById(R.id.tv_idea);
            TextView tvChuLi = (TextView) logItem.findViewById(R.id.tvChuLi);

            if (i == 0) {
                // The first row hides im_tou_line; every later row sets it VISIBLE.
                im_tou_line.setVisibility(View.INVISIBLE);
                status.setText("贷款申请");
                chuliren.setText("计划完成时间: 2018-05-06");
                shijian.setText("实际完成时间: 2018-06-06");
                tvChuLi.setVisibility(View.VISIBLE);
                tvChuLi.setBackgroundDrawable(getResources().getDrawable(R.drawable.xb_text_bg4));
                idea.setText("计划完成人: 张三");

            }
            if (i == 1) {
                im_tou_line.setVisibility(View.VISIBLE);
                status.setText("赎楼:委托第三方赎楼");
                chuliren.setText("计划完成时间: 2018-05-06");
                shijian.setText("实际完成时间: 2018-06-06");
                tvChuLi.setVisibility(View.VISIBLE);
                tvChuLi.setBackgroundDrawable(getResources().getDrawable(R.drawable.xb_text_bg4));
                idea.setText("计划完成人: 张三");

            }
            if (i == 2) {
                im_tou_line.setVisibility(View.VISIBLE);
                status.setText("注销抵押");
                status.setTextColor(Color.parseColor("#333333"));
                chuliren.setText("计划完成时间: 2018-06-08");
                // GONE removes these views from layout, so rows 2 to 5 take less height than rows
                // 0 and 1.
                lc.setVisibility(View.GONE);
                im_xia_line.setVisibility(View.GONE);
                tvChuLi.setVisibility(View.VISIBLE);
                UiHelper.setImage(R.drawable.ic_liucheng_false, imageView, null);

            }
            if (i == 3) {
                im_tou_line.setVisibility(View.VISIBLE);
                status.setText("过户");
                status.setTextColor(Color.parseColor("#333333"));
                chuliren.setText("计划完成时间: 2018-06-08");
                lc.setVisibility(View.GONE);
                im_xia_line.setVisibility(View.GONE);
                tvChuLi.setVisibility(View.VISIBLE);
                UiHelper.setImage(R.drawable.ic_liucheng_false, imageView, null);

            }
            if (i == 4) {
                im_tou_line.setVisibility(View.VISIBLE);
                status.setText("过水电");
                status.setTextColor(Color.parseColor("#333333"));
                chuliren.setText("计划完成时间: 2018-06-08");
                lc.setVisibility(View.GONE);
                im_xia_line.setVisibility(View.GONE);
                tvChuLi.setVisibility(View.VISIBLE);
                UiHelper.setImage(R.drawable.ic_liucheng_false, imageView, null);

            }
            if (i == 5) {
                im_tou_line.setVisibility(View.VISIBLE);
                status.setText("交房");
                status.setTextColor(Color.parseColor("#333333"));
                chuliren.setText("计划完成时间: 2018-06-08");
                lc.setVisibility(View.GONE);
                im_xia_line.setVisibility(View.GONE);
                // Only the last row also hides im_shang_line.
                im_shang_line.setVisibility(View.GONE);
                tvChuLi.setVisibility(View.VISIBLE);
                UiHelper.setImage(R.drawable.ic_liucheng_false, imageView, null);

            }
            llContent.addView(logItem);
        }

    }

    private void setMargin(View view) {
        // Sets only a 25dp bottom margin; the other sides are set to zero.
        setMargin(view, 0, 0, 0, LocalDisplay.dp2px(25));
    }

    private void setMargin(View view, int left, int top, int right, int bottom) {
        // The cast needs a view already added to a LinearLayout; before addView, getLayoutParams
        // returns null. The margins are written into the existing params object.
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) view.getLayoutParams();
        lp.setMargins(left, top, right, bottom);
    }


    @Override
    public void onClick(View v) {

    }
}
