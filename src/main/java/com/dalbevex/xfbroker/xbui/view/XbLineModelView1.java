/*
 * Builds one form row from one of several layouts, chosen by the constructor's integer, and lets
 * callers set its title text, colors, phone icon and click actions. The click handlers look for
 * label substrings in the title and open the matching add or edit activity. The edit path takes an
 * item by index from one of four static lists. Those lists are shared by every instance, so the
 * setter for the current data must run before an edit row is clicked, and the latest setter call
 * applies to all rows.
 */
package com.dalbevex.xfbroker.xbui.view;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalbevex.api.bean.SyDistributionVm;
import com.dalbevex.api.bean.SyJoinsVm;
import com.dalbevex.api.bean.SyPaymentDetailVm;
import com.dalbevex.api.bean.SyTradingBuyerVm;
import com.dalbevex.xfbroker.R;
import com.dalbevex.xfbroker.xbui.activity.XbJYAddCanYuRenActivity;
import com.dalbevex.xfbroker.xbui.activity.XbJYAddKuanXiangActivity;
import com.dalbevex.xfbroker.xbui.activity.XbJYAddMaiFangActivity;
import com.dalbevex.xfbroker.xbui.activity.XbJYAddShiShouActivity;
import com.dalbevex.xfbroker.xbui.activity.XbJYYeJiActivity;

import java.util.ArrayList;
import java.util.List;

public class XbLineModelView1 extends View{

	/**
	 * Static, so every instance reads and writes the same list. bindBianJi reads it by index when
	 * the row is clicked, not when it is bound.
	 */
	private static List<SyTradingBuyerVm> mRc= new ArrayList<SyTradingBuyerVm>();
	private static List<SyPaymentDetailVm> mPay= new ArrayList<SyPaymentDetailVm>();
	private static List<SyDistributionVm> mDist=new ArrayList<SyDistributionVm>();
	private static List<SyJoinsVm> mJoins=new ArrayList<SyJoinsVm>();

	protected Activity mActivity;
	private View mView;
	private TextView tvTitle1;
	private TextView tvTitle2;
	private TextView tvBianJi;
	
	private ImageView imgPhone;
	
	// is selects the layout variant to inflate
	public XbLineModelView1(Activity act,int is) {
		super(act);
		mActivity=act;
		LayoutInflater inflater=LayoutInflater.from(act);
		// Only variant 1 finds tvTitle2 and imgPhone, and only variant 4 finds tvBianJi. A value
		// outside 1 to 6 leaves mView null, so getView returns null.
		if (is==1) {
			mView=inflater.inflate(R.layout.xb_line_model_content2, null);
			tvTitle1=(TextView) mView.findViewById(R.id.tvTitle3);
			tvTitle2=(TextView) mView.findViewById(R.id.tvTitle4);
			imgPhone=(ImageView) mView.findViewById(R.id.iv_phone);
		}else if(is==2){
			mView=inflater.inflate(R.layout.xb_line_model_content3, null);
			tvTitle1=(TextView) mView.findViewById(R.id.tvTitle3);
		}else if(is==3){
			mView=inflater.inflate(R.layout.xb_line_model_content4, null);
			tvTitle1=(TextView) mView.findViewById(R.id.tvTitle3);
			// A later bindContent6 or bindContent5 call replaces this listener, because a view
			// holds a single click listener.
			tvTitle1.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View view) {
					XbJYAddShiShouActivity.show(mActivity);
				}
			});
		}else if(is==4){
			mView=inflater.inflate(R.layout.xb_line_model_content3, null);
			tvTitle1=(TextView) mView.findViewById(R.id.tvTitle3);
			tvBianJi=(TextView) mView.findViewById(R.id.tvBianJi);
		}else if(is==5){
			mView=inflater.inflate(R.layout.xb_line_model_content5, null);
			tvTitle1=(TextView) mView.findViewById(R.id.tvTitle3);
		}else if(is==6){
			mView=inflater.inflate(R.layout.xb_line_model_content6, null);
			tvTitle1=(TextView) mView.findViewById(R.id.tvTitle3);		
		}
	}

	public void setDate(List<SyTradingBuyerVm> Buyer){
		// This replaces the shared contents: a null or empty argument leaves the list empty
		// instead of keeping the old rows. The three setters below follow the same pattern.
		if (mRc!=null&&mRc.size()>0) {
			mRc.clear();
		}
		if (Buyer!=null && Buyer.size()>0) {
			mRc.addAll(Buyer);
		}
	}
	
	public void setPayDate(List<SyPaymentDetailVm> Pay){
		if (mPay!=null&&mPay.size()>0) {
			mPay.clear();
		}
		if (Pay!=null && Pay.size()>0) {
			mPay.addAll(Pay);
		}
	}
	
	public void setDistDate(List<SyDistributionVm> Dist){
		if (mDist!=null&&mDist.size()>0) {
			mDist.clear();
		}
		if (Dist!=null && Dist.size()>0) {
			mDist.addAll(Dist);
		}
	}
	
	public void setJoinsDate(List<SyJoinsVm> Joins){
		if (mJoins!=null&&mJoins.size()>0) {
			mJoins.clear();
		}
		if (Joins!=null && Joins.size()>0) {
			mJoins.addAll(Joins);
		}
	}

	public View getView() {
		return mView;
	}

	/**
	 * This form also sets tvTitle2, which only the variant 1 layout finds, so use it only on that
	 * variant.
	 */
	public void bindContent(String title1,String title2) {
		if( mActivity == null)
			return;

		tvTitle1.setText(title1);
		tvTitle2.setText(title2);
	}


	public void bindContent(String title1) {
		if( mActivity == null)
			return;

		tvTitle1.setText(title1);
	}

	public void bindContent6(final String title1) {
		if( mActivity == null)
			return;

		tvTitle1.setText(title1);
		// The listener captures title1, so it matches against the text passed to this call even if
		// the view's text changes later.
		tvTitle1.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View view) {
				if (title1.indexOf("新增实收金额")!=-1) {
					XbJYAddShiShouActivity.show(mActivity);
				}
			}
		});
	}
	public void bindContent5(final String title1) {
		if( mActivity == null)
			return;

		tvTitle1.setText(title1);
		tvTitle1.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View view) {
				// The checks are independent rather than else-if, so a title that contains two
				// labels opens two screens.
				if (title1.indexOf("新增参与人")!=-1) {
					XbJYAddCanYuRenActivity.show(mActivity, 1);
				}
				if (title1.indexOf("新增买方")!=-1) {
					XbJYAddMaiFangActivity.show(mActivity, 3);
				}
				if (title1.indexOf("新增卖方")!=-1) {
					XbJYAddMaiFangActivity.show(mActivity, 1);
				}
				if (title1.indexOf("新增款项")!=-1) {
					XbJYAddKuanXiangActivity.show(mActivity);
				}
				if (title1.indexOf("新增业绩拆分")!=-1) {
					XbJYYeJiActivity.show(mActivity, 1);
				}
			}
		});
	}
	
	public void bindBianJi(String title1) {
		if( mActivity == null)
			return;

		tvTitle1.setText(title1);
		
		// tvBianJi is only found on variant 4, so call this method only on that variant.
		tvBianJi.setVisibility(View.VISIBLE);
		tvBianJi.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View view) {
				// the title ends with the 1-based item number
				if (title1.indexOf("款项")!=-1) {
					// The substring offset equals the label's length (2 here), so the title must
					// start with the label and be followed only by digits. For example, a
					// two-character label followed by 3 gives "3", then num 2, then mPay.get(2).
					// Any other text makes parseInt throw NumberFormatException. A number larger
					// than the list size makes get throw IndexOutOfBoundsException.
					String str=title1.substring(2, title1.length());
					int num=Integer.parseInt(str);
					num=num-1;
					XbJYAddKuanXiangActivity.show(mActivity, 2, mPay.get(num), num);
				}
				if (title1.indexOf("买方")!=-1) {
					String str=title1.substring(2, title1.length());
					int num=Integer.parseInt(str);
					num=num-1;
					XbJYAddMaiFangActivity.show(mActivity, 2, mRc.get(num), num);
				}
				if (title1.indexOf("卖方")!=-1) {
					// This label opens the seller screen with no index and no list item.
					XbJYAddMaiFangActivity.show(mActivity, 0);
				}
				if (title1.indexOf("业绩拆分")!=-1) {
					// Offset 4 matches this four-character label, so the digits must start right
					// after it.
					String str=title1.substring(4, title1.length());
					int num=Integer.parseInt(str);
					num=num-1;
					XbJYYeJiActivity.show(mActivity, 2, mDist.get(num), num);
				}
				if (title1.indexOf("参与人")!=-1) {
					// Offset 3 matches this three-character label.
					String str=title1.substring(3, title1.length());
					int num=Integer.parseInt(str);
					num=num-1;
					XbJYAddCanYuRenActivity.show(mActivity, 2, mJoins.get(num), num);
				}
			}
		});
	}

	public void yanse(int colorRes){
		// colorRes must be a color resource id, which Resources resolves to a state list. tvTitle2
		// exists only on variant 1.
		tvTitle2.setTextColor(mActivity.getResources().getColorStateList(colorRes));
	}
	
	public void yanse1(int colorRes){
		tvTitle1.setTextColor(mActivity.getResources().getColorStateList(colorRes));
	}
	
	public void showPhone() {
		// imgPhone is only found on the variant 1 layout.
		imgPhone.setVisibility(View.VISIBLE);
	}
}
