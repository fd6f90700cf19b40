/*
 * Builds one row from the item_qunzu layout and fills it from an SyWorkGroupVm. It shows the image
 * from getIcon, the getTt text, the getPc value followed by 人, and an unread badge. An instance
 * can be bound again with other data, so each bind sets every field and hides the badge when it is
 * not needed.
 */
package com.dalbevex.xfbroker.ui.view;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import in.srain.cube.util.LocalDisplay;
import com.dalbevex.api.bean.SyWorkGroupVm;
import com.dalbevex.xfbroker.R;
import com.dalbevex.xfbroker.ui.UiHelper;
import com.dalbevex.xfbroker.ui.widget.BadgeView;

public class QunZuItemView {

    protected Activity mActivity;
    private View mView;
    private ImageView mIcon;
    private TextView mTvName;
    private TextView mTvNumber;
    /**
     * Created on the first bind with a positive getNor and kept for later binds.
     */
    private BadgeView mBadgeUnreaded;

    public QunZuItemView(Activity act){
        mActivity = act;
        mView = LayoutInflater.from(act).inflate(R.layout.item_qunzu,null);
        mIcon = (ImageView) mView.findViewById(R.id.iv_icon);
        mTvName = (TextView) mView.findViewById(R.id.tv_name);
        mTvNumber = (TextView) mView.findViewById(R.id.tv_number);
    }

    public View getView() {
        return mView;
    }

    public void bindQunZu(SyWorkGroupVm wg){
        UiHelper.setImage(wg.getIcon(), mIcon, null);
        mTvName.setText(wg.getTt());
        // A getPc of 12 shows as 12人.
        mTvNumber.setText(String.format("%d人", wg.getPc()));

        // A getNor of 0 or less hides any badge left over from an earlier bind.
        if (wg.getNor() > 0){
            if (mBadgeUnreaded == null){
                mBadgeUnreaded = new BadgeView(mActivity, mTvName);
                mBadgeUnreaded.setBadgeGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
                // Sits at the right of the name text, centred vertically, with 2 dp of margin on
                // its left and 5 dp on its right.
                mBadgeUnreaded.setBadgeMargins(LocalDisplay.dp2px(2), 0, LocalDisplay.dp2px(5), 0);
            }
            // A getNor of 3 shows the text 3.
            mBadgeUnreaded.setText("" + wg.getNor());
            mBadgeUnreaded.show();
        } else {
            if (mBadgeUnreaded != null){
                mBadgeUnreaded.hide();
            }
        }

    }
}
