/*
 * Shows one customer row per SyListContentVm, each inflated from item_customerlist and cached in a
 * ViewHolder through the row's tag. Rows are appended with addCustomerList and emptied with
 * clearCustomerList. Neither call refreshes the view, so the caller has to notify the list after
 * changing it. getView fills in a name initial badge, the name, phone, several text fields and a
 * highlighted recommendation count taken from the stat object.
 */
package com.dalbevex.xfbroker.ui.adapter;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalbevex.api.bean.SyListContentVm;
import com.dalbevex.api.bean.SyStatVm;
import com.dalbevex.xfbroker.R;

import java.util.ArrayList;
import java.util.List;

public class CustomerListAdapter extends BaseAdapter {

    private Context context;
    /**
     * The field is named List, so inside this class the bare word refers to the field rather than
     * the type. That is why addCustomerList spells out java.util.List.
     */
    private List<SyListContentVm> List = new ArrayList<SyListContentVm>();

    public CustomerListAdapter(Context context) {
    	this.context =context;
    }
    
    /**
     * Appends to the current rows; null or empty input is ignored.
     */
    public void addCustomerList(java.util.List<com.dalbevex.api.bean.SyListContentVm> list) {
    	 if (list != null && list.size() > 0) {
    		 this.List.addAll(list);
    	 }
    }

   public void clearCustomerList() {
	   this.List.clear();
   }

   @Override
   public int getCount() {
   	return List.size();
   }

   @Override
   public Object getItem(int position) {
   	return List.get(position);
   }

   @Override
   public long getItemId(int position) {
   	return position;
   }

   @Override
   public View getView(int position, View convertView, ViewGroup parent) {
   	ViewHolder viewHolder;
   	if (convertView == null) {
   		convertView = View.inflate(context, R.layout.item_customerlist, null);
   		viewHolder = new ViewHolder();
   		viewHolder.tvXing = (TextView) convertView.findViewById(R.id.iv_icon);
		viewHolder.tvName = (TextView) convertView.findViewById(R.id.tv_content2);
		viewHolder.tvPhone = (TextView) convertView.findViewById(R.id.tv_number1);
		viewHolder.tvContent1 = (TextView) convertView.findViewById(R.id.tv_content_right);
		viewHolder.tvContent2 = (TextView) convertView.findViewById(R.id.tv_number2);
		viewHolder.tvStat = (TextView) convertView.findViewById(R.id.tv_number3);
		viewHolder.tvContent3 = (TextView) convertView.findViewById(R.id.tv_number4);
		viewHolder.tvContent4 = (TextView) convertView.findViewById(R.id.tv_number5);
   		convertView.setTag(viewHolder);
   	} else {
   		viewHolder = (ViewHolder) convertView.getTag();
   	}
   	SyListContentVm syListContentVm = List.get(position);
   	String name = syListContentVm.getLg();
   	String phone=syListContentVm.getDt();
   	String content=syListContentVm.getRg();
   	SyStatVm Stat =syListContentVm.getStat();
   	
   	// Shows the first character of the name as an avatar; a null or empty name leaves it blank.
   	viewHolder.tvXing.setText(name != null && name.length() > 0 ? name.substring(0, 1) : "");
	viewHolder.tvName.setText(name);
	viewHolder.tvPhone.setText(phone);
	viewHolder.tvXing.setBackgroundResource(R.drawable.design_red_point);
	viewHolder.tvContent1.setText(syListContentVm.getCt());
	viewHolder.tvContent2.setText(syListContentVm.getUt());
	// The stat view is always hidden; the count appears in tvContent4 instead.
	viewHolder.tvStat.setVisibility(View.GONE);
	viewHolder.tvContent3.setText(content);
	// A missing stat shows a count of 0. Otherwise getYc is placed inside the coloured span, which
	// Html.fromHtml turns into styled text.
	if(Stat==null){
		viewHolder.tvContent4.setText(Html.fromHtml("已推荐次数:  <font color='#ff5f15'>0</font>"));	
	}else{
		viewHolder.tvContent4.setText(Html.fromHtml("已推荐次数:  <font color='#ff5f15'>" + String.valueOf(Stat.getYc())+"</font>"));
	}
  

   	return convertView;
   }
    class ViewHolder {
		TextView tvXing;
		TextView tvName;
		TextView tvPhone;
		TextView tvContent1;
		TextView tvContent2;
		TextView tvStat;
		TextView tvContent3;
		TextView tvContent4;

	}
}
