/*
 * Shows a title-and-value row whose text styling is fixed at bind time, and adds a call icon for a
 * phone-number row. bindContent sets both texts, and when the title is exactly "联系电话" it wires the
 * icon to showTip. showTip opens a confirmation dialog, and confirming passes the number to
 * tackTel, which starts a direct call intent. The class extends View, but its visible content is
 * the separately inflated layout returned by getView.
 */
package com.dalbevex.xfbroker.xbui.view;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalbevex.xfbroker.R;
import com.dalbevex.xfbroker.ui.UiHelper;
import com.dalbevex.xfbroker.ui.dialog.NiftyDialogBuilder;
import com.dalbevex.xfbroker.util.Effectstype;

public class LineModelView extends View {
    protected Activity mActivity;

    private View mView;
    private TextView tvTitle;
    private TextView tvContent;
    private ImageView imPhone;

    public LineModelView(Activity act) {
        super(act);
        this.mActivity = act;

        mView = LayoutInflater.from(act).inflate(R.layout.xb_line_model, null);
        tvTitle = (TextView) mView.findViewById(R.id.tv_title);
        tvContent = (TextView) mView.findViewById(R.id.tv_content);
        imPhone= (ImageView) mView.findViewById(R.id.im_phone);

    }

    public View getView() {
        return mView;
    }

    /**
     * 加载模板到界面
     */

    public void bindContent(String str,String str1) {
            // Without an activity there are no resources for the colours, so nothing is bound at
            // all.
            if (mActivity != null) {
                tvTitle.setText(str);
                // The colours and the 16sp size are reapplied on every bind, overwriting any
                // earlier changes to these views.
                tvTitle.setTextColor(mActivity.getResources().getColor(R.color.app_content));
                tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP,16);
                tvContent.setText(str1);
                tvContent.setTextColor(mActivity.getResources().getColor(R.color.content_text_color));
                tvContent.setTextSize(TypedValue.COMPLEX_UNIT_SP,16);
                // This is an exact, case-sensitive match on the title. Only on a match is the icon
                // made visible and its listener set, and each such bind replaces any earlier
                // listener.
                if ("联系电话".equals(str)){
                    imPhone.setVisibility(VISIBLE);
                    imPhone.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            showTip(str1);
                        }
                    });
                }
            }
    }
    /**
     * The message embeds the number as given, so 123 reads "确定拨打电话:123吗？". Button one only
     * dismisses the dialog; button two dials and then dismisses.
     */
    protected void showTip(final String phone) {
        final NiftyDialogBuilder dialogBuilder = NiftyDialogBuilder.getInstance(mActivity);
        dialogBuilder
            .withTitle("温馨提示")
            .withTitleColor("#000000")
            .withDividerColor("#000000")
            .withMessage("确定拨打电话:" + phone + "吗？")
            .withMessageColor("#208dff")
            .withDialogColor("#ffffff")
            .withDuration(700)
            .withEffect(Effectstype.Slidetop)
            .withButton1Text("取消")
            .withButton1TextColor("#ffffff")
            .withButtonDrawable1(R.drawable.btn_blue_round_bg_selector)
            .withButton2Text("确定")
            .withButton2TextColor("#ffffff")
            .withButtonDrawable2(R.drawable.btn_blue_round_bg_selector)
            .isCancelableOnTouchOutside(false)

            .setButton1Click(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialogBuilder.dismiss();
                }
            })
            .setButton2Click(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    tackTel(phone);
                    dialogBuilder.dismiss();
                }
            })
            .show();
    }

    /**
     * ACTION_CALL asks the system to dial straight away rather than open the dialer. Any exception
     * from startActivity, such as a missing handler or call permission, is caught and shown as a
     * toast instead of crashing.
     */
    private void tackTel(String phoneNo) {
        try {
            Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phoneNo));
            mActivity.startActivity(intent);
        } catch (Exception e) {
            UiHelper.showToast(mActivity, "该设备无法拨打电话");
        }
    }
}
