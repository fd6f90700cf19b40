/*
 * Renders one SyHappyNewsPaperEditViewModel taken from the fragment arguments under the key "Xi".
 * It picks one of five layouts by the model's content template, then fills the title, content and
 * money text views from the model. Callers must put that serializable into the arguments, because
 * it is read and used with no null check.
 */
package com.dalbevex.xfbroker.xbui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalbevex.api.bean.SyHappyNewsPaperEditViewModel;
import com.dalbevex.xfbroker.R;

public class XbXiBaoFragment extends Fragment {

    private SyHappyNewsPaperEditViewModel model;//喜报实体类
    private TextView tvTitle,tvContent,tvMontey;
    private LinearLayout llXiBaoBG;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Read on every onCreateView, so a recreated view shows the same model from the argument
        // bundle.
        model= (SyHappyNewsPaperEditViewModel) getArguments().getSerializable("Xi");
        View view=null;
        // Templates 1 to 5 each select a layout, and any other value falls back to the template-1
        // layout. For example, 2 gives xb_xibao_item1, while 0 or 6 gives xb_xibao_item.
        switch (model.getContentTemplate()){
            case 1:
                  view = LayoutInflater.from(getActivity()).inflate(R.layout.xb_xibao_item, null);
                break;
            case 2:
                 view = LayoutInflater.from(getActivity()).inflate(R.layout.xb_xibao_item1, null);
                break;
            case 3:
                 view = LayoutInflater.from(getActivity()).inflate(R.layout.xb_xibao_item3, null);
                break;
            case 4:
                 view = LayoutInflater.from(getActivity()).inflate(R.layout.xb_xibao_item4, null);
                break;
            case 5:
                 view = LayoutInflater.from(getActivity()).inflate(R.layout.xb_xibao_item5, null);
                break;
            default:
                 view = LayoutInflater.from(getActivity()).inflate(R.layout.xb_xibao_item, null);
                break;

        }
        // Each of the five layouts must define tvTitle, tvContent, tvMoney and ll_xibao; otherwise
        // findViewById returns null for the missing view.
        tvTitle = (TextView) view.findViewById(R.id.tvTitle);
        tvContent = (TextView) view.findViewById(R.id.tvContent);
        tvMontey = (TextView) view.findViewById(R.id.tvMoney);
        llXiBaoBG= (LinearLayout) view.findViewById(R.id.ll_xibao);
        // A null model field is skipped, so the view keeps the text set in its layout.
        if(model.getContentName()!=null){
            tvTitle.setText(model.getContentName());
        }
        if(model.getContentMsg() !=null){
            tvContent.setText(model.getContentMsg());
        }
        if(model.getContentMoney() !=null){
            tvMontey.setText(model.getContentMoney());
        }
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();


    }
}
