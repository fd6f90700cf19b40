/*
 * Lists on-site broker search results in recycled item_zhuchang rows, one SyZhuChangBrokerVm per
 * row. setData appends to what is already held rather than replacing it, so clearData has to run
 * first to show a fresh result set. getView caches the row views in a ViewHolder and hides the
 * icon. It then fills in the name, the phone and a department line built by getRoleName.
 */
package com.dalbevex.xfbroker.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalbevex.api.bean.SyZhuChangBrokerVm;
import com.dalbevex.xfbroker.R;

import java.util.ArrayList;
import java.util.List;

public class ZhuChangSearchAdapter extends BaseAdapter {

    private List<SyZhuChangBrokerVm> list = new ArrayList<SyZhuChangBrokerVm>();
    private Context mContext;

    public ZhuChangSearchAdapter(Context context) {
        mContext = context;
    }

    public void clearData() {
        list.clear();
    }

    /**
     * A null or empty argument leaves the current list untouched.
     */
    public void setData(List<SyZhuChangBrokerVm> data) {
        if (data != null && data.size() > 0) {
            list.addAll(data);
        }
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // The ViewHolder travels as the row's tag, so recycled rows skip findViewById.
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_zhuchang, null);
            viewHolder = new ViewHolder();
            viewHolder.mIvIcon = (ImageView)convertView.findViewById(R.id.iv_icon);
            viewHolder.mTvName = (TextView)convertView.findViewById(R.id.tv_name);
            // The phone goes into the view with id tv_role and the departments into tv_online.
            viewHolder.mTvPhone = (TextView)convertView.findViewById(R.id.tv_role);
            viewHolder.mTvDepartment = (TextView)convertView.findViewById(R.id.tv_online);
            convertView.setTag(viewHolder);

        } else {
            viewHolder = (ViewHolder)convertView.getTag();
        }

        SyZhuChangBrokerVm vm = list.get(position);

        String name = vm.getName();
        String phone = vm.getPhone();
        vm.getDepartments();

        // The icon is hidden on every bind, including on recycled rows.
        viewHolder.mIvIcon.setVisibility(View.GONE);

        // A null name or phone shows as empty text.
        viewHolder.mTvName.setText(name == null ? "" : name);
        viewHolder.mTvPhone.setText(phone == null ? "" : phone);
        viewHolder.mTvDepartment.setText(getRoleName(vm));

        return convertView;
    }

    /**
     * Joins the department entries with single spaces, for example ["A","B"] gives "A B". A null
     * or empty list gives "".
     */
    private String getRoleName(SyZhuChangBrokerVm vm) {
        String ret = "";

        if (vm.getDepartments() != null && vm.getDepartments().size() > 0) {
            ret = vm.getDepartments().get(0);
            for (int i = 1; i < vm.getDepartments().size(); i++) {
                ret += " " + vm.getDepartments().get(i);
            }
        }
        return ret;
    }

    /**
     * Holds the four views found once per inflated row.
     */
    class ViewHolder {
        private ImageView mIvIcon;
        private TextView mTvName;
        private TextView mTvPhone;
        private TextView mTvDepartment;
    }
}
