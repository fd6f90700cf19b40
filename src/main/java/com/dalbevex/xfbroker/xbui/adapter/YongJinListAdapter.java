/*
 * Binds a list of YongJinListVm records to rows of the xb_yongjin_item layout for a ListView.
 * Callers append records with addCustomerList and empty the list with clearCustomerList. getView
 * then writes each record's getProj and getYj values into the row, and shows or hides three
 * optional row sections depending on which of getKh, getJst, getYfy and getWfy are empty.
 */
package com.dalbevex.xfbroker.xbui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalbevex.api.bean.YongJinListVm;
import com.dalbevex.xfbroker.R;
import com.dalbevex.xfbroker.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class YongJinListAdapter extends BaseAdapter {
    /**
     * Backing list shared by every method, and positions given to getItem and getView index into
     * it. It only grows through addCustomerList and only shrinks through clearCustomerList.
     */
    private List<YongJinListVm> List = new ArrayList<YongJinListVm>();
    private Context context;

    public YongJinListAdapter(Context context) {
        this.context = context;
    }

    public void addCustomerList(List<YongJinListVm> list) {
        // Appends after the existing items rather than replacing them. A null or empty list leaves
        // the adapter unchanged.
        if (list != null && list.size() > 0) {
            List.addAll(list);
        }
    }

    public void clearCustomerList() {
        List.clear();
    }


    @Override
    public int getCount() {
        return List.size();
    }

    @Override
    public Object getItem(int i) {
        return List.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so ids are not stable across a clear and reload.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        // A row is inflated only when no recycled view is offered. Its child views are looked up
        // once and cached in a ViewHolder on the tag, so later binds skip findViewById.
        if (view == null) {
            view = View.inflate(context, R.layout.xb_yongjin_item, null);
            holder = new ViewHolder();
            holder.tv_name = (TextView) view.findViewById(R.id.tv_name);
            holder.tv_jine = (TextView) view.findViewById(R.id.tv_jine);
            holder.tv_content = (TextView) view.findViewById(R.id.tv_content);
            holder.tv_type = (TextView) view.findViewById(R.id.tv_type);
            holder.ll_keren = (LinearLayout) view.findViewById(R.id.ll_keren);
            holder.ll_yifa = (LinearLayout) view.findViewById(R.id.ll_yifa);
            holder.tv_yfyj = (TextView) view.findViewById(R.id.tv_yfyj);
            holder.ll_weifa = (LinearLayout) view.findViewById(R.id.ll_weifa);
            holder.tv_wfyj = (TextView) view.findViewById(R.id.tv_wfyj);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        YongJinListVm syListContentVm = List.get(i);

        holder.tv_name.setText(syListContentVm.getProj());
        holder.tv_jine.setText(syListContentVm.getYj());
        // Each branch below sets both text and visibility, because a recycled row still carries
        // the previous record's state. For example, the empty-string branch clears stale customer
        // text.
        if (!StringUtils.isEmpty(syListContentVm.getKh())) {
            holder.tv_content.setText("推荐   " + syListContentVm.getKh() + "  成交一套");
        } else {
            holder.tv_content.setText("");
        }
        if (!StringUtils.isEmpty(syListContentVm.getJst())) {
            holder.tv_type.setText("结算时间：" + syListContentVm.getJst());
            holder.tv_type.setVisibility(View.VISIBLE);
        } else {
            holder.tv_type.setVisibility(View.GONE);
        }
        if (!StringUtils.isEmpty(syListContentVm.getYfy())) {
            holder.tv_yfyj.setText(syListContentVm.getYfy());
            holder.ll_yifa.setVisibility(View.VISIBLE);
        } else {
            holder.ll_yifa.setVisibility(View.GONE);
        }
        if (!StringUtils.isEmpty(syListContentVm.getWfy())) {
            holder.tv_wfyj.setText(syListContentVm.getWfy());
            holder.ll_weifa.setVisibility(View.VISIBLE);
        } else {
            holder.ll_weifa.setVisibility(View.GONE);
        }
        // The section stays visible if either getJst or getKh has text, and is hidden only when
        // both are empty. A record with getKh set and getJst empty shows the section with tv_type
        // gone.
        if (StringUtils.isEmpty(syListContentVm.getJst()) && StringUtils.isEmpty(syListContentVm.getKh())) {
            holder.ll_keren.setVisibility(View.GONE);
        } else {
            holder.ll_keren.setVisibility(View.VISIBLE);
        }
        return view;
    }

    class ViewHolder {
        TextView tv_name;
        TextView tv_jine;
        TextView tv_content;
        TextView tv_type;
        LinearLayout ll_keren;
        LinearLayout ll_yifa;
        TextView tv_yfyj;
        LinearLayout ll_weifa;
        TextView tv_wfyj;

    }
}
