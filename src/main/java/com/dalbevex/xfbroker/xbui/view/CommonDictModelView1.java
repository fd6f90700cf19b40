/*
 * Same row as CommonDictModelView, built from the xb_com_model layout but bound to SyDictVm1
 * entries: the entry's value is shown as text, and the mark image appears only when that value
 * equals the chosen tag. The widgets are looked up once in the constructor, and bindContent may be
 * called repeatedly on the same row.
 */
package com.dalbevex.xfbroker.xbui.view;

import android.app.Activity;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalbevex.api.bean.SyDictVm1;
import com.dalbevex.xfbroker.R;

public class CommonDictModelView1 extends View {
    protected Activity mActivity;
    private View mView;
    private TextView text_nan;
    private ImageView im_nan;
    private LinearLayout ll_nan;

    public CommonDictModelView1(Activity act) {
        super(act);
        mActivity = act;
        // With no parent given, the row's root layout parameters are not applied until a container
        // adds it.
        mView = LayoutInflater.from(mActivity).inflate(R.layout.xb_com_model,  null);
        text_nan = (TextView) mView.findViewById(R.id.text_nan);
        im_nan = (ImageView) mView.findViewById(R.id.im_nan);
        ll_nan = (LinearLayout) mView.findViewById(R.id.ll_nan);
    }
    public View getView() {
        return mView;
    }
    public void bindContent(String tag, SyDictVm1 syNationVm) {
        if (mActivity == null) return;
        text_nan.setText(syNationVm.getValue());
        text_nan.setTextColor(mActivity.getResources().getColor(R.color.content_text_color));
        text_nan.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        // Reset on every bind so a reused row drops the mark left by its previous entry.
        im_nan.setVisibility(View.GONE);
        // equals is called on tag, so tag must not be null; tag "B" with value "B" shows the mark,
        // and a null value keeps it hidden.
        if (tag.equals(syNationVm.getValue()))
            im_nan.setVisibility(View.VISIBLE);
        return;
}
}
