/*
 * Shows a two-text row and makes the whole row container open a detail screen chosen by a type
 * code. bindContent sets both texts and installs a click listener that captures type, id and the
 * second text as final values.
 */
package com.dalbevex.xfbroker.xbui.view;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalbevex.xfbroker.R;
import com.dalbevex.xfbroker.xbui.activity.QiuGouDetailActivity;
import com.dalbevex.xfbroker.xbui.activity.XbDingDanDetailsActivity;

public class LineModelView1 extends View {
    protected Activity mActivity;

    private View mView;
    private TextView tvTitle;
    private TextView tvContent;
    private LinearLayout llMoBan;

    public LineModelView1(Activity act) {
        super(act);
        this.mActivity = act;

        mView = LayoutInflater.from(act).inflate(R.layout.xb_line_model1, null);
        tvTitle = (TextView) mView.findViewById(R.id.tvBianHao);
        tvContent = (TextView) mView.findViewById(R.id.tvKeHu);
        llMoBan= (LinearLayout) mView.findViewById(R.id.llMoBan);

    }

    public View getView() {
        return mView;
    }

    /**
     * 加载模板到界面
     */

    public void bindContent(final String str,final String str1,final String type,final String id) {
            // Without an activity nothing is bound, and the row gets no click listener.
            if (mActivity != null) {
                tvTitle.setText(str);
                tvContent.setText(str1);
                llMoBan.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Both checks run, but the codes differ, so at most one screen opens. "YX"
                        // opens QiuGouDetailActivity with the constant 1, id and the second text,
                        // and "RC" opens XbDingDanDetailsActivity with only id. Any other type,
                        // including null, does nothing.
                        if ("YX".equals(type)){
                            QiuGouDetailActivity.show(mActivity,1,id,str1);
                        }
                        if ("RC".equals(type)){

                            XbDingDanDetailsActivity.show(mActivity,id);
                        }
                    }
                });
            }
    }

}
