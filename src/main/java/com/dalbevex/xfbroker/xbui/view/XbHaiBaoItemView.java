/*
 * Shows one list row for a TkListContentVm with its title, time and content text and a share
 * button. bindHaiBao fills the texts and sets the share click, which passes the bound item's Fx
 * value to SocialShare.share.
 */
package com.dalbevex.xfbroker.xbui.view;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalbevex.api.bean.TkListContentVm;
import com.dalbevex.xfbroker.R;
import com.dalbevex.xfbroker.share.SocialShare;

public class XbHaiBaoItemView {
        private TextView hbName,hbTime,hbContent;
        private TextView xb_hb_fx;
        private Activity activity;
        private View mView;
        private ImageView Icon;
        private TkListContentVm syListHaiBaoVm;

    public XbHaiBaoItemView(Activity act) {
        this.activity = act;
        mView = LayoutInflater.from(act).inflate(R.layout.xb_haibao_item, null);
        Icon = (ImageView)mView.findViewById(R.id.iv_icon);
        hbName = (TextView)mView.findViewById(R.id.tv_name);
        hbTime = (TextView)mView.findViewById(R.id.tv_time);
        hbContent = (TextView)mView.findViewById(R.id.tv_content);
        xb_hb_fx = (TextView)mView.findViewById(R.id.xb_hb_fx);
    }

    public View getView() {
        return mView;
    }

    public void bindHaiBao(TkListContentVm hb){
        // Skips a null item or the same instance as last time, so the texts and listener change
        // only when the row gets a new object.
        if (hb != null && hb != syListHaiBaoVm) {
            this.syListHaiBaoVm = hb;
            hbName.setText(hb.getT());
            hbTime.setText(hb.getUT());
            hbContent.setText(hb.getC());

            // The listener reads the syListHaiBaoVm field when clicked, so it always shares the
            // item most recently bound.
            xb_hb_fx.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SocialShare.share(activity,syListHaiBaoVm.getFx(),true);
                }
            });
        }
    }
}
