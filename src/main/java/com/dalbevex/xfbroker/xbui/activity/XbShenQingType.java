/*
 * Presents a list of application types on a pull-to-refresh page, with an attendance group whose
 * items collapse and expand when its title is tapped. The activity itself listens for clicks on
 * the title and the leave entry, and onClick tells them apart by comparing view references.
 * Choosing leave opens the screen for adding an application.
 */
package com.dalbevex.xfbroker.xbui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalbevex.xfbroker.R;
import com.dalbevex.xfbroker.ui.activity.BaseBackActivity;
import com.dalbevex.xfbroker.ui.view.PtrScrollContent;

public class XbShenQingType extends BaseBackActivity implements View.OnClickListener{

    private PtrScrollContent mPtrScroll;
    private View mView;
    private LinearLayout mLlHeader,llKaoQin;
    private TextView tvLeave,tvOvertime,tvOut,tvKaoQinTitle;

    public static void show(Context context) {
        Intent intent = new Intent(context, XbShenQingType.class);
        context.startActivity(intent);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    @Override
    protected int getTitleResId() {
        return R.string.shenqing_type;
    }
    @Override
    protected View getContentView() {
        // getPage reports completion at once, so a pull to refresh ends immediately without
        // loading anything.
        mPtrScroll = new PtrScrollContent(this, R.layout.xb_shenqing_type) {
            @Override
            protected void getPage(int page, boolean useCache) {
                mPtrScroll.loadComplete();
            }
        };
        // Kept in mView because initView looks up every child on this view.
        mView = mPtrScroll.getView();
        return mPtrScroll.getView();
    }
    @Override
    protected void initView() {
        tvKaoQinTitle = mView.findViewById(R.id.tvKaoQinTitle);
        tvKaoQinTitle.setOnClickListener(this);
        tvLeave = mView.findViewById(R.id.tvLeave);
        tvLeave.setOnClickListener(this);
        tvOvertime = mView.findViewById(R.id.tvOvertime);
        tvOut = mView.findViewById(R.id.tvOut);
        llKaoQin = mView.findViewById(R.id.llKaoQin);
    }
    @Override
    public void onClick(View v) {
        if (v== tvKaoQinTitle){
            // Only GONE and VISIBLE are handled; if the group were INVISIBLE, neither branch would
            // run and a tap would do nothing.
            if(llKaoQin.getVisibility() == View.GONE){
                Drawable drawable= getResources().getDrawable(R.drawable.next_dow);
                // setCompoundDrawables draws with the drawable's own bounds, so they are set to
                // its minimum size first; without them the arrow would not appear.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                tvKaoQinTitle.setCompoundDrawables(null, null, drawable, null);
                llKaoQin.setVisibility(View.VISIBLE);
            }else if(llKaoQin.getVisibility() == View.VISIBLE){
                Drawable drawable= getResources().getDrawable(R.drawable.next_sm);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                tvKaoQinTitle.setCompoundDrawables(null, null, drawable, null);
                llKaoQin.setVisibility(View.GONE);
            }
        }
        // Checked separately from the title branch; only tvLeave and tvKaoQinTitle carry this
        // listener, so the other items never reach onClick.
        if(v == tvLeave){
            XbAddShenQingActivity.show(this);
        }
    }
}
