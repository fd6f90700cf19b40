/*
 * Shows an action panel in a custom-styled Dialog, placed just below an anchor view.
 * onCreateDialog inflates a filter_temp shell and inserts the xb_jydingdan_chuli content into its
 * holder. It then wires the clickable entries to onClick and sizes the window from the anchor
 * given earlier to setAnchor. One title entry expands or collapses a nested section, and one entry
 * reports its own label through chuLiListener. Two entries open other activities and then close
 * the dialog.
 */
package com.dalbevex.xfbroker.xbui.dialog;

import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager.LayoutParams;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalbevex.xfbroker.BrokerApplication;
import com.dalbevex.xfbroker.R;
import com.dalbevex.xfbroker.xbui.activity.XbDingDanDetailsActivity;
import com.dalbevex.xfbroker.xbui.activity.XbJYEditXinXiActivity;
import com.dalbevex.xfbroker.xbui.activity.XbJYXXShouHouActivity;

public class ChuLiDialog extends DialogFragment implements View.OnClickListener {
    /**
     * Offsets added to the anchor position in positionDlg. Both stay 0 unless setAnchor is called
     * before the dialog is created.
     */
    private int xoff;
    private int yoff;
    private View anchorView;
    private LinearLayout llHolder;
    private LinearLayout llKaoQin;
    private TextView tvKaoQinTitle;
    private Dialog mDlg;
    private View mView;
    private TextView tvLeave;
    private TextView tvOvertime;
    private TextView tvOut;
    private TextView tvEdit;
    private TextView tvShouHou;
    /**
     * Label of the last tapped tvLeave entry, passed on by notifyChuLi.
     */
    private String strCL;
    private chuLiListener mListener;

    public ChuLiDialog() {
    }
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The steps run in this order because positionDlg reads mDlg, which exists only after the
        // view is built and set as its content.
        BrokerApplication.updateLocation();

        initView();

        mDlg = new Dialog(getActivity(), R.style.CustomDialog);
        mDlg.setContentView(mView);
        mDlg.setCanceledOnTouchOutside(true);
        positionDlg();
        return mDlg;
    }

    private void initView() {
        mView = LayoutInflater.from(getActivity()).inflate(R.layout.filter_temp,
                null);
        // A tap on the shell outside the inserted content closes the dialog.
        mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDlg.dismiss();
            }
        });
        llHolder = (LinearLayout) mView.findViewById(R.id.ll_filter_item_holder);
        View contentView = getActivity().getLayoutInflater().inflate(
                R.layout.xb_jydingdan_chuli, null);
        llHolder.addView(contentView, LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
         tvKaoQinTitle = (TextView) mView.findViewById(R.id.tvKaoQinTitle);
        tvKaoQinTitle.setOnClickListener(this);
        tvLeave = (TextView) mView.findViewById(R.id.tvLeave);

        tvLeave.setOnClickListener(this);

        tvEdit = (TextView) mView.findViewById(R.id.tvBianJiTitle);
        tvEdit.setOnClickListener(this);

        tvOvertime = (TextView) mView.findViewById(R.id.tvOvertime);

        tvOut = (TextView) mView.findViewById(R.id.tvOut);
        llKaoQin = (LinearLayout) mView.findViewById(R.id.llKaoQin);

         tvShouHou = (TextView) mView.findViewById(R.id.tvShouHou);
        tvShouHou.setOnClickListener(this);


    }

    private void positionDlg() {
        // Without an anchor, the dialog keeps its default window size and place.
        if (mDlg != null && anchorView != null) {
            int loc[] = {0, 0};
            anchorView.getLocationOnScreen(loc);
            // y is the first screen pixel below the anchor, plus yoff. An anchor at screen y 200
            // with height 100 and yoff 0 gives y 300, so on a 1920-pixel-tall screen the window
            // gets y 150 and height 1620, at full screen width.
            int y = loc[1] + anchorView.getHeight() + yoff;

            DisplayMetrics dm = getResources().getDisplayMetrics();
            LayoutParams params = mDlg.getWindow().getAttributes();
            params.x = xoff;
            params.y = y / 2;
            params.height = dm.heightPixels - y;
            params.width = dm.widthPixels;
            mDlg.getWindow().setAttributes(params);
        }
    }


    /**
     * Must be called before showDlg, since positionDlg reads these values only once, while the
     * dialog is being created.
     */
    public void setAnchor(View anchor, int xoff, int yoff) {
        anchorView = anchor;
        this.xoff = xoff;
        this.yoff = yoff;
    }


    public void setOnChuLiListener(chuLiListener listener) {
        this.mListener = listener;
    }

    public void notifyChuLi() {
        // Does nothing when no listener has been set.
        if (mListener != null) {
            mListener.onChuLi(strCL);
        }
    }

    public interface chuLiListener {
        void onChuLi(String text);
    }


    public void showDlg(FragmentManager fm) {
        // Shows the dialog through the fragment manager under the tag chuLi.
        show(fm, "chuLi");
    }


    @Override
    public void onClick(View view) {
        // Each tap matches at most one of the checks below. This first one toggles the nested
        // section and swaps the arrow icon to match its new state.
        if (view == tvKaoQinTitle) {
            if (llKaoQin.getVisibility() == View.GONE) {
                Drawable drawable = getResources().getDrawable(R.drawable.next_dow);
                // setCompoundDrawables draws using the drawable's own bounds, so the bounds are
                // set to its minimum size first.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                tvKaoQinTitle.setCompoundDrawables(null, null, drawable, null);
                llKaoQin.setVisibility(View.VISIBLE);
            } else if (llKaoQin.getVisibility() == View.VISIBLE) {
                Drawable drawable = getResources().getDrawable(R.drawable.next_sm);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                tvKaoQinTitle.setCompoundDrawables(null, null, drawable, null);
                llKaoQin.setVisibility(View.GONE);
            }
        }
        if (view == tvLeave) {
            // The dialog stays open here; only the listener learns of the choice.
            strCL = tvLeave.getText().toString();
            notifyChuLi();
        }
        if (view == tvEdit) {
            // Passes the static Id from XbDingDanDetailsActivity along with the values 1 and 0,
            // then closes the dialog.
            XbJYEditXinXiActivity.show(getActivity(), XbDingDanDetailsActivity.Id, 1, 0);
            mDlg.dismiss();
        }
        if (view == tvShouHou) {
            XbJYXXShouHouActivity.show(getActivity());
            mDlg.dismiss();
        }
    }
}
