/*
 * Shows an approval-handling screen: a template layout whose frame holds a pull-to-refresh scroll
 * area listing three fixed approval steps. A 处理 button opens a full-screen popup for choosing
 * agree or disagree with a typed opinion, and the choice is reported back as a toast.
 * getContentView builds content, flMoBan and llBasis, which initView then needs for the button
 * lookup and for addLog. A broadcast receiver registered in onCreate and removed in onDestroy
 * reloads the scroll area on remind or login broadcasts, and onStart reloads it each time the
 * screen becomes visible.
 */
package com.dalbevex.xfbroker.xbui.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import in.srain.cube.util.LocalDisplay;
import com.dalbevex.xfbroker.BrokerApplication;
import com.dalbevex.xfbroker.R;
import com.dalbevex.xfbroker.api.ApiResponseBase;
import com.dalbevex.xfbroker.broadcast.BrokerBroadcast;
import com.dalbevex.xfbroker.ui.UiHelper;
import com.dalbevex.xfbroker.ui.activity.BaseBackActivity;
import com.dalbevex.xfbroker.ui.view.PtrScrollContent;

public class XbShenChuLiActivity extends BaseBackActivity {

    private LinearLayout content;
    private PtrScrollContent mPtrScroll;
    private View basis; //主布局
    /**
     * Container inside the pull-to-refresh view where addLog appends the step rows.
     */
    private LinearLayout llBasis;
    private TextView tvChuLi;
    private ApiResponseBase mApiResponseBase;
    /**
     * Pull-to-refresh root view, added into flMoBan inside the template.
     */
    private View view;

    //显示界面
    public static void show(Activity activity) {

        Intent intent = new Intent(activity, XbShenChuLiActivity.class);
        activity.startActivity(intent);
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        registBroadcast();
    }

    @Override
    public void onDestroy() {
        unregistBroadcast();
        super.onDestroy();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, not just the first, so returning to the screen reloads; the first
        // argument reflects the login and network check made at that moment.
        mPtrScroll.loadInitialPage(BrokerApplication.checkLoginAndNetwork(false),false);
    }

    @Override
    protected View getContentView() {

        // Inflated with a null parent, so layout attributes on the template's root are not applied
        // until it is attached somewhere.
        content = (LinearLayout)LayoutInflater.from(this).inflate(R.layout.xb_moban,null);
        flMoBan = (FrameLayout) content.findViewById(R.id.flMoBan);
        //主布局
        basis = LayoutInflater.from(this).inflate(R.layout.xb_shenpi_chuli,null);
        //下拉刷新
        mPtrScroll = new PtrScrollContent(this, basis) {
            @Override
            protected void getPage(int page, boolean refresh) {

            }
        };
        ScrollView mScrollView = mPtrScroll.getmScrollView();
        mScrollView.setBackgroundColor(Color.parseColor("#ffffff"));
        view = mPtrScroll.getView();
        llBasis = (LinearLayout) view.findViewById(R.id.ll_tuijian_biaoti);
        flMoBan.addView(view);

        return content;
    }

    @Override
    protected void initView() {

        setTitle("审批处理");

        tvChuLi = (TextView) content.findViewById(R.id.tvChuLi);
        tvChuLi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showChuLi();
            }
        });
        //添加内容
        addLog();
    }

    /**
     * Builds three step rows from one item layout and styles each by index. Step 0 is the
     * completed first approval, with time and opinion shown and its top connector hidden. Steps 1
     * and 2 show the pending icon and hide time, opinion and the lower connector. Step 2, the
     * final one, also hides the upper line so the chain ends there.
     */
    private void addLog() {

        LinearLayout ll = new LinearLayout(this);
        ll.setOrientation(LinearLayout.VERTICAL);
        for (int i = 0; i < 3; i++) {

            View inflate = LayoutInflater.from(this).inflate(R.layout.xb_shenpi_dispose_item, null);
            View im_xia_line = inflate.findViewById(R.id.im_xia_line);
            View im_tou_line = inflate.findViewById(R.id.im_tou_line);
            View im_shang_line = inflate.findViewById(R.id.im_shang_line);
            ImageView im_icon = (ImageView) inflate.findViewById(R.id.im_icon); //图标
            LinearLayout ll_liucheng_content = (LinearLayout) inflate.findViewById(R.id.ll_liucheng_content); //流程信息
            TextView tv_status = (TextView) inflate.findViewById(R.id.tv_status); //流程状态 如同意或不同意
            TextView tv_chuliren = (TextView) inflate.findViewById(R.id.tv_chuliren); //处理人
            TextView tv_shijian = (TextView) inflate.findViewById(R.id.tv_shijian); //时间
            TextView tv_idea = (TextView) inflate.findViewById(R.id.tv_idea); //意见
            if (i == 0) {
                // The first row has nothing above it, so its top connector is made invisible while
                // still keeping its space.
                im_tou_line.setVisibility(View.INVISIBLE);

                tv_status.setText("一级审批: 同意");
                tv_chuliren.setText("审批人: " + "系统管理员");
                tv_shijian.setText("2018-05-29 10:37:56");
                tv_idea.setText("意见: 同意");
            }

            if (i ==1) {

                im_tou_line.setVisibility(View.VISIBLE);
                tv_status.setText("二级审批");
                tv_status.setTextColor(Color.parseColor("#333333"));
                tv_chuliren.setText("审批人: " + "赵明");
                tv_shijian.setVisibility(View.GONE);
                tv_idea.setVisibility(View.GONE);
                im_xia_line.setVisibility(View.GONE);
                UiHelper.setImage(R.drawable.ic_liucheng_false,im_icon,null);
            }

            if (i == 2) {

                im_tou_line.setVisibility(View.VISIBLE);

                tv_status.setText("终审");
                tv_status.setTextColor(Color.parseColor("#333333"));
                tv_chuliren.setText("审批人: " + "赵明");
                tv_shijian.setVisibility(View.GONE);
                tv_idea.setVisibility(View.GONE);
                im_xia_line.setVisibility(View.GONE);
                im_shang_line.setVisibility(View.GONE);
                UiHelper.setImage(R.drawable.ic_liucheng_false,im_icon,null);

            }

            // Rows go into a vertical wrapper first, so the whole group is added and given a
            // margin as one view.
            ll.addView(inflate);
        }
        // Adding with a width and height gives ll the LinearLayout.LayoutParams of llBasis, which
        // setMargin casts to, so setMargin must come after this call.
        llBasis.addView(ll, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setMargin(ll);
    }

    private BroadcastReceiver mReceiver;
    /**
     * Frame in the template layout that receives the pull-to-refresh view.
     */
    private FrameLayout flMoBan;

    /**
     * Builds a new popup on each call from the shared dialog frame. The blank area and the cancel
     * text dismiss it, and the two option rows toggle which tick is visible. The confirm text
     * reads that tick state plus the trimmed text to choose the toast.
     */
    private void showChuLi() {

        View inflate = LayoutInflater.from(this).inflate(R.layout.base_dialog, null);
        TextView tv_dialog_title = (TextView) inflate.findViewById(R.id.tv_dialog_title);
        LinearLayout ll_dialog_body_holder = (LinearLayout) inflate.findViewById(R.id.ll_dialog_body_holder);

        tv_dialog_title.setText("处理");
        View v_blank = inflate.findViewById(R.id.v_blank);

        v_blank.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // mPopupWindow is read at click time, after it has been assigned at the end of
                // this method.
                mPopupWindow.dismiss();
            }
        });
        View showView = LayoutInflater.from(this).inflate(R.layout.xb_shenpi_chuli_show,null);
        LinearLayout llYiJiang1 = (LinearLayout) showView.findViewById(R.id.llYiJiang1);
        LinearLayout llYiJiang2 = (LinearLayout) showView.findViewById(R.id.llYiJiang2);
        TextView tvYiJiang1 = (TextView) showView.findViewById(R.id.tvYiJiang1);
        TextView tvYiJiang2 = (TextView) showView.findViewById(R.id.tvYiJiang2);
        View view1 = showView.findViewById(R.id.view1);
        View view2 = showView.findViewById(R.id.view2);
        ImageView imgTick1 = (ImageView) showView.findViewById(R.id.imgTick1);
        ImageView imgTick2 = (ImageView) showView.findViewById(R.id.imgTick2);
        EditText edt_customer = (EditText) showView.findViewById(R.id.edt_customer);
        ll_dialog_body_holder.addView(showView);

        TextView tvQu = (TextView) showView.findViewById(R.id.tvQu);
        TextView tvQue = (TextView) showView.findViewById(R.id.tvQue);

        tvQu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                mPopupWindow.dismiss();
            }
        });
        tvQue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The visible tick is the only record of the chosen option; with neither visible,
                // a prompt to choose is shown instead, and the popup closes in all three cases.
                if (imgTick1.getVisibility() == View.VISIBLE) {

                    UiHelper.showToast(XbShenChuLiActivity.this, "同意" + edt_customer.getText().toString().trim());
                } else if (imgTick2.getVisibility() == View.VISIBLE) {
                    UiHelper.showToast(XbShenChuLiActivity.this, "不同意" + edt_customer.getText().toString().trim());
                } else {
                    UiHelper.showToast(XbShenChuLiActivity.this, "请选择意见");
                }
                mPopupWindow.dismiss();
            }
        });

        llYiJiang1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Selecting one option highlights its text and bar view and greys the other's,
                // leaving exactly one tick visible.
                tvYiJiang1.setTextColor(getResources().getColorStateList(R.color.yellowffd124));
                tvYiJiang2.setTextColor(getResources().getColorStateList(R.color.gray333333));
                view1.setBackgroundColor(getResources().getColor(R.color.yellowffd124));
                view2.setBackgroundColor(getResources().getColor(R.color.gray333333));
                imgTick1.setVisibility(View.VISIBLE);
                imgTick2.setVisibility(View.GONE);
            }
        });

        llYiJiang2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                tvYiJiang1.setTextColor(getResources().getColorStateList(R.color.gray333333));
                tvYiJiang2.setTextColor(getResources().getColorStateList(R.color.yellowffd124));
                view1.setBackgroundColor(getResources().getColor(R.color.gray333333));
                view2.setBackgroundColor(getResources().getColor(R.color.yellowffd124));
                imgTick1.setVisibility(View.GONE);
                imgTick2.setVisibility(View.VISIBLE);

            }
        });
        // Focusable is true so the EditText inside can take keyboard input.
        mPopupWindow = new PopupWindow(inflate, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, true);
        mPopupWindow.setTouchable(true);
        mPopupWindow.setOutsideTouchable(true);
        // A non-null background drawable is set because PopupWindow on older platform versions
        // only dismisses on outside touch when one is present.
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
        // Shown at offset 0,0 over the window, using content as the anchor for its window token.
        mPopupWindow.showAtLocation(content, Gravity.NO_GRAVITY, 0, 0);
    }

    /**
     * Popup from the latest showChuLi call; each call replaces it.
     */
    private PopupWindow mPopupWindow;

    //设置视图间距
    private void setMargin(View v) {
        //上边15dp，其余为0
        setMargin(v, 0, LocalDisplay.dp2px(15f), 0, 0);
    }


    /**
     * Edits the existing params in place, so v must already sit in a LinearLayout. A view with
     * other params fails the cast, and one with none at all throws on setMargins.
     */
    private void setMargin(View v, int left, int top, int right, int bottom) {
        LinearLayout.LayoutParams paramss = (LinearLayout.LayoutParams) v.getLayoutParams();
        paramss.setMargins(left, top, right, bottom);
    }

    private void registBroadcast() {
        //注册广播(被提到了通知和提醒 登录)
        mReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                // Both a remind broadcast and a login broadcast reload from the first page.
                if (BrokerBroadcast.ACTION_RELATEDME_REMIND.equals(action)) {
                    mPtrScroll.loadInitialPage(true);
                } else if (BrokerBroadcast.ACTION_LOGIN.equals(action)) {
                    mPtrScroll.loadInitialPage(true);
                }
            }
        };
        BrokerBroadcast.registBroadcastReceiver(
                new String[]{
                        BrokerBroadcast.ACTION_RELATEDME_REMIND,
                        BrokerBroadcast.ACTION_LOGIN},
                mReceiver);
    }

    private void unregistBroadcast() {
        // Guarded so that destroying without a created receiver does nothing.
        if (mReceiver != null) {
            BrokerBroadcast.unregistBroadcastReceiver(mReceiver);
        }
    }
}
