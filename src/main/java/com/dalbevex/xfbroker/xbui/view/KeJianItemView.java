/*
 * Inflates a row whose label is set by bindKeJian and whose check image is switched by onCheck and
 * offCheck through UiHelper.setImage. The selection exists only as the image shown, so any
 * checked-row bookkeeping has to live with the caller.
 */
package com.dalbevex.xfbroker.xbui.view;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalbevex.xfbroker.R;
import com.dalbevex.xfbroker.ui.UiHelper;

import java.util.List;

/**
 * One selectable row with a label and a check image that the caller switches with onCheck and
 * offCheck.
 */
public class KeJianItemView {
    protected Activity mActivity;

    private View mView;
    private TextView mTextView;
    private ImageView mImageView;
   private List list;
    public KeJianItemView(Activity act) {
        this.mActivity = act;

        mView = LayoutInflater.from(act).inflate(R.layout.xb_kejian_item1, null);
        mTextView = (TextView) mView.findViewById(R.id.tv_qunNa);
        mImageView= (ImageView) mView.findViewById(R.id.im_noCheck);
    }

    public View getView() {
        return mView;
    }
    public void bindKeJian(String strings){
        // A null argument leaves the label showing whatever text it had before.
        if (strings!=null){
            if (strings.equals(list)){
                return;
            }
            mTextView.setText(strings);
        }
    }
   /**
    * Shows the checked ("on") image.
    */
   public void onCheck(){
       UiHelper.setImage(R.drawable.sy_alertdialog_btn_check_on, mImageView,null);
   }
    /**
     * Shows the unchecked ("off") image; calling onCheck or offCheck repeatedly just sets the same
     * drawable again.
     */
    public void offCheck(){
        UiHelper.setImage(R.drawable.sy_alertdialog_btn_check_off, mImageView,null);
    }
}
