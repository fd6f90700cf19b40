/*
 * Shows one list row for an SyHappyNewspaperViewModel. The constructor inflates the row and caches
 * its content, name and time views, and bindXiBao fills them, writing an empty string for any
 * missing part.
 */
package com.dalbevex.xfbroker.xbui.view;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalbevex.api.bean.SyHappyNewspaperViewModel;
import com.dalbevex.xfbroker.R;
import com.dalbevex.xfbroker.util.StringUtils;

public class XBXiBaoItemView {
    private TextView hbName,hbTime,hbContent;
    private TextView xb_hb_fx;
    private Activity activity;
    private View mView;
    private ImageView Icon;
    private SyHappyNewspaperViewModel syListHaiBaoVm;

    public XBXiBaoItemView(Activity act) {
        this.activity = act;
        mView = LayoutInflater.from(act).inflate(R.layout.xb_xibao_list_item, null);
        Icon = (ImageView)mView.findViewById(R.id.iv_icon);
        hbContent = (TextView)mView.findViewById(R.id.tv_content);
        hbName = (TextView)mView.findViewById(R.id.tv_name);
        hbTime = (TextView)mView.findViewById(R.id.tv_time);
    }

    public View getView() {
        return mView;
    }

    public void bindXiBao(SyHappyNewspaperViewModel hb){
        // A null item or the same instance as last time leaves the row unchanged, so changes made
        // to an already-bound object are not shown.
        if (hb != null && hb != syListHaiBaoVm) {
            this.syListHaiBaoVm = hb;
            if(null != syListHaiBaoVm.getCvm()){
                // Joins name, message and money with single spaces; for example "A", "B" and "C"
                // give "A B C".
                hbContent.setText(syListHaiBaoVm.getCvm().getContentName()+" "+syListHaiBaoVm.getCvm().getContentMsg()+" "+syListHaiBaoVm.getCvm().getContentMoney());
            }else
                hbContent.setText("");

            if(!StringUtils.isEmpty(syListHaiBaoVm.getName()))
                hbName.setText(syListHaiBaoVm.getName());
            else
                hbName.setText("");

            if(!StringUtils.isEmpty(syListHaiBaoVm.getCreateTime()))
                hbTime.setText(syListHaiBaoVm.getCreateTime());
            else
                hbTime.setText("");
        }
    }
}
