/*
 * Holds a title-and-content panel inflated from pannel_loupan_content. Although the class extends
 * View, the visible content is the inflated layout returned by getView. bindContent sets both
 * texts at 16sp with separate color resources read through mActivity.
 */
package com.dalbevex.xfbroker.ui.view;

import android.app.Activity;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.dalbevex.xfbroker.R;

public class LouPanContentView extends View {

    protected Activity mActivity;

    private View mView;
    private AlignTextView tvTitle;
    private TextView tvContent;


    public LouPanContentView(Activity act) {
        super(act);
        mActivity = act;
        mView = LayoutInflater.from(act).inflate(R.layout.pannel_loupan_content, null);
        tvTitle = (AlignTextView) mView.findViewById(R.id.tv_title);
        tvContent = (TextView) mView.findViewById(R.id.tv_content);
    }


    public View getView() {
        return mView;
    }

    public void bindContent(String title, String content) {
        // Nothing is set when mActivity is null, since both color lookups go through its
        // resources. The title is set through setAlingText rather than setText.
        if (mActivity != null) {

            tvTitle.setAlingText(title);
            tvTitle.setTextColor(mActivity.getResources().getColor(R.color.app_content));
            tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f);

            tvContent.setText(content);
            tvContent.setTextColor(mActivity.getResources().getColor(R.color.content_text_color));
            tvContent.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f);
        }

    }

}
