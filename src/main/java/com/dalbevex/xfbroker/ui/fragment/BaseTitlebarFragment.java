/*
 * Builds a fragment view as a vertical stack, with an optional titlebar on top and the content
 * below it. Subclasses shape it through hook methods that supply the titlebar and content layout
 * ids, a content view, the title id and the handlers for the two buttons and the title.
 * onCreateView wires those hooks in and calls initView last, once both parts have been added.
 */
package com.dalbevex.xfbroker.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import in.srain.cube.util.LocalDisplay;
import com.dalbevex.xfbroker.R;

public abstract class BaseTitlebarFragment extends Fragment {

    protected View titlebar;
    protected View mBtnLeft;
    protected View mBtnRight;
    protected TextView mTvTitle;
    protected RelativeLayout rl;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout holder = new LinearLayout(getActivity());
        holder.removeAllViews();
        holder.setOrientation(LinearLayout.VERTICAL);
        int bartitleRecid = getTitlebarResId();
        boolean istitleShow = isTitlebarShow();
        // The titlebar is built only when the id is positive. When isTitlebarShow returns false,
        // it is still inflated and bound but set to GONE, so setTitle keeps working.
        if (bartitleRecid > 0) {
            titlebar = inflater.inflate(bartitleRecid, null);
            if (!istitleShow) {
                titlebar.setVisibility(View.GONE);
            }
            // The titlebar gets a fixed height of 52dp.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, LocalDisplay.dp2px(52));
            holder.addView(titlebar, lp);
            mBtnLeft = titlebar.findViewById(R.id.btn_titlebar_left);
            mBtnRight = titlebar.findViewById(R.id.btn_titlebar_right);
            mTvTitle = (TextView) titlebar.findViewById(R.id.tv_title);
            rl = (RelativeLayout) titlebar.findViewById(R.id.rl);
            // Each view is looked up by id and gets a listener only when the layout contains it.
            if (mBtnLeft != null) {
                mBtnLeft.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onLeftButtonClick();
                    }
                });
            }

            if (mBtnRight != null) {
                mBtnRight.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onRightButtonClick();
                    }
                });
            }

            if (mTvTitle != null) {
                // The default id of 0 is ignored by setTitle, which keeps the text from the
                // layout.
                int titleRecid = getTitleResId();
                setTitle(titleRecid);

                mTvTitle.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onTitleTextClick();
                    }
                });
            }
        }

        int contentRecid = getContentResId();
        View contentView = null;
        // A positive content layout id takes precedence over getContentView; if both give nothing,
        // only the titlebar is shown.
        if (contentRecid > 0) {
            contentView = inflater.inflate(contentRecid, null);
        } else {
            contentView = getContentView();
        }

        if (contentView != null) {
            ViewGroup.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            holder.addView(contentView, lp);
        }

        // Runs after both parts are added, so subclasses can look up their views here.
        initView();

        return holder;
    }

    /**
     * 获取资源ID
     */
    protected int getTitlebarResId() {

        return R.layout.titlebar_default;
    }

    protected boolean isTitlebarShow() {

        return true;
    }

    protected int getTitleResId() {
        return 0;
    }

    protected int getContentResId() {
        return 0;
    }

    /**
     * 获取Fragment显示的View
     */
    protected View getContentView() {
        return null;
    }

    protected void initView() {


    }


    protected void onLeftButtonClick() {

    }

    protected void onRightButtonClick() {

    }

    protected void onTitleTextClick() {

    }


    /**
     * Does nothing for ids of 0 or less, or before onCreateView has bound mTvTitle.
     */
    public void setTitle(int resid) {
        if (mTvTitle != null) {
            if (resid > 0) {
                mTvTitle.setText(resid);
            }
        }
    }

    /**
     * Hides the view with id rl, which the titlebar layout must contain, because rl is used
     * without a null check.
     */
    public void setVisibility(){


        rl.setVisibility(View.GONE);

    }

    public void setTitle(String title) {
        if (mTvTitle != null) {
            mTvTitle.setText(title);
        }
    }
}
