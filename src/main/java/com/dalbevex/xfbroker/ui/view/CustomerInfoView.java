/*
 * Builds the editable customer-details panel from a layout, fills it from a bound customer record,
 * and reads it back as a new record for saving. bindCustomer stores the record in mSc and uses
 * each field's getE() and getS() values to enable and show its row. getCustomerInfo and
 * checkContent then consult mSc for id, version, permissions and required flags, and fall back to
 * new-customer rules when nothing was bound. Gender is not typed: tapping its text opens a
 * full-screen popup, which writes the shared gender flag that both the label and getCustomerInfo
 * read.
 */
package com.dalbevex.xfbroker.ui.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import in.srain.cube.util.LocalDisplay;
import com.dalbevex.api.bean.SyPermissionDemandBool;
import com.dalbevex.api.bean.SyPermissionDemandString;
import com.dalbevex.api.bean.SyServiceCustomerVm;
import com.dalbevex.ui.dialog.SyDialogHelper;
import com.dalbevex.xfbroker.R;
import com.dalbevex.xfbroker.util.StringUtils;

public class CustomerInfoView implements OnClickListener {
	
	private View mView;
    private PopupWindow mPopupWindow;
	protected Activity mActivity;
	
	public CustomerInfoView(Activity act) {
		mActivity = act;
		// Inflated with a null parent, so the caller must attach getView() to its own container.
		mView = LayoutInflater.from(act).inflate(R.layout.panel_customer_info_edit, null);
		mLlRowName = (LinearLayout)mView.findViewById(R.id.ll_row_name);
		mEdtName = (EditText)mView.findViewById(R.id.edt_name);
		mLlRowGender = (LinearLayout)mView.findViewById(R.id.ll_row_gender);
		mTvGender = (TextView)mView.findViewById(R.id.tv_gender);
		// gender starts false, so the label reads "男" until a customer with a gender value is
		// bound.
		mTvGender.setText(gender ? "女" : "男");
		mTvGender.setOnClickListener(this);
		mLlRowTel1 = (LinearLayout)mView.findViewById(R.id.ll_row_tel1);
		mEdtTel1 = (EditText)mView.findViewById(R.id.edt_tel1);
		mLlRowTel2 = (LinearLayout)mView.findViewById(R.id.ll_row_tel2);
		mEdtTel2 = (EditText)mView.findViewById(R.id.edt_tel2);
		mLlRowTel3 = (LinearLayout)mView.findViewById(R.id.ll_row_tel3);
		mEdtTel3 = (EditText)mView.findViewById(R.id.edt_tel3);
		mLlRowAddress = (LinearLayout)mView.findViewById(R.id.ll_row_address);
		mEdtAddress = (EditText)mView.findViewById(R.id.edt_address);
	}
	public View getView() {
		return mView;
	}
	
	private LinearLayout mLlRowName;
	private EditText mEdtName;
	private LinearLayout mLlRowGender;
	private TextView mTvGender;
	private boolean gender;	//0=男，1=女
	private LinearLayout mLlRowTel1;
	private EditText mEdtTel1;
	private LinearLayout mLlRowTel2;
	private EditText mEdtTel2;
	private LinearLayout mLlRowTel3;
	private EditText mEdtTel3;
	private LinearLayout mLlRowAddress;
	private EditText mEdtAddress;
	
	/**
	 * Customer last passed to bindCustomer. It stays null for a new customer, which switches
	 * getCustomerInfo and checkContent to their new-record branches.
	 */
	private SyServiceCustomerVm mSc;
	
	/**
	 * A null argument is ignored, leaving the earlier binding and all field contents unchanged.
	 * For every field, the input is editable only when getE() is 1, and its whole row is visible
	 * only when getS() is 1; any other value disables or hides it.
	 */
	public void bindCustomer(SyServiceCustomerVm sc) {
		if(sc != null) {
			mSc = sc;
			mEdtName.setText(sc.getName().vToStr());
			mEdtName.setEnabled(sc.getName().getE()==1);
			mLlRowName.setVisibility(sc.getName().getS()==1 ? View.VISIBLE : View.GONE);
			// When the bound gender is null, the previous selection is kept, so the label falls
			// back to whatever gender last held.
			if(sc.getGender().getV() != null)
				gender = sc.getGender().getV();
			mTvGender.setText(gender ? "女" : "男");
			mTvGender.setEnabled(sc.getGender().getE()==1);
			mLlRowGender.setVisibility(sc.getGender().getS()==1 ? View.VISIBLE : View.GONE);
			mEdtTel1.setText(sc.getTel1().getV());
			mEdtTel1.setEnabled(sc.getTel1().getE()==1);
			mLlRowTel1.setVisibility(sc.getTel1().getS()==1 ? View.VISIBLE : View.GONE);
			mEdtTel2.setText(sc.getTel2().getV());
			mEdtTel2.setEnabled(sc.getTel2().getE()==1);
			mLlRowTel2.setVisibility(sc.getTel2().getS()==1 ? View.VISIBLE : View.GONE);
			mEdtTel3.setText(sc.getTel3().getV());
			mEdtTel3.setEnabled(sc.getTel3().getE()==1);
			mLlRowTel3.setVisibility(sc.getTel3().getS()==1 ? View.VISIBLE : View.GONE);
			mEdtAddress.setText(sc.getAddress().getV());
			mEdtAddress.setEnabled(sc.getAddress().getE()==1);
			mLlRowAddress.setVisibility(sc.getAddress().getS()==1 ? View.VISIBLE : View.GONE);
			//ScrollView中嵌入多行EditText会滑动不流畅
	        OnTouchListener l = new OnTouchListener() {
	            public boolean onTouch(View v, MotionEvent event) {
	                v.getParent().requestDisallowInterceptTouchEvent(true);
	                return false;
	            }
	        };
	        mEdtAddress.setOnTouchListener(l);
		}
	}
	
	/**
	 * Always returns a new record built from the current inputs, never the bound one. Change
	 * status is 1 when nothing was bound and 2 when any of the six values differs from the bound
	 * record; otherwise it is the bound record's own status. For example, editing only the address
	 * of a bound record gives status 2, whatever status the bound record had.
	 */
	public SyServiceCustomerVm getCustomerInfo() {
		String name = mEdtName.getText().toString();
		String tel1 = mEdtTel1.getText().toString();
		String tel2 = mEdtTel2.getText().toString();
		String tel3 = mEdtTel3.getText().toString();
		String address = mEdtAddress.getText().toString();

        SyServiceCustomerVm sc = new SyServiceCustomerVm();
		sc.setName(new SyPermissionDemandString(name));
        sc.setGender(new SyPermissionDemandBool());
        sc.getGender().setV(gender);
		sc.setTel1(new SyPermissionDemandString(tel1));
		sc.setTel2(new SyPermissionDemandString(tel2));
		sc.setTel3(new SyPermissionDemandString(tel3));
		sc.setAddress(new SyPermissionDemandString(address));
        // Id, version and the name, phone and address permissions come from the bound record, so
        // the returned copy keeps them.
        if(mSc != null) {
            sc.setId(mSc.getId());
            sc.setVersion(mSc.getVersion());
        	sc.getName().assignedPermission(mSc.getName());
        	sc.getTel1().assignedPermission(mSc.getTel1());
        	sc.getTel2().assignedPermission(mSc.getTel2());
        	sc.getTel3().assignedPermission(mSc.getTel3());
        	sc.getAddress().assignedPermission(mSc.getAddress());
            sc.setVersion(mSc.getVersion());

            // A null bound gender value never matches the selected gender, so it counts as a
            // change. Strings go through contentEquals, so null and "" count as equal.
            if(contentEquals(name, mSc.getName().getV()) && Boolean.valueOf(gender).equals(mSc.getGender().getV()) && contentEquals(tel1, mSc.getTel1().getV())
            		&& contentEquals(tel2, mSc.getTel2().getV()) && contentEquals(tel3, mSc.getTel3().getV()) && contentEquals(address, mSc.getAddress().getV())) {
                sc.setChangeStatus(mSc.getChangeStatus());
            } else {
                sc.setChangeStatus(2);
            }
        } else {
            sc.setChangeStatus(1);
        }
        return sc;
	}
	/**
	 * Two empty-or-null strings count as equal; otherwise the result is value1.equals, so value1
	 * is expected non-null, as every caller here passes EditText text.
	 */
	private boolean contentEquals(String value1, String value2) {
		if(StringUtils.isEmpty(value1) && StringUtils.isEmpty(value2))
			return true;
		else
			return value1.equals(value2);
	}
	
	/**
	 * Checks the inputs in a fixed order and stops at the first missing one, showing a warning
	 * dialog and returning false. A new customer must have a name and a first phone; for a bound
	 * customer, a field is required only where its getR() is 1. Gender is never checked.
	 */
	public boolean checkContent() {
		if(mSc == null) {
			if(StringUtils.isEmpty(mEdtName.getText().toString())) {
	    		showAlertDlg("请输入客户姓名");
				return false;
			}
			if(StringUtils.isEmpty(mEdtTel1.getText().toString())) {
	    		showAlertDlg("请输入客户电话");
				return false;
			}
		} else {
			if(StringUtils.isEmpty(mEdtName.getText().toString()) && mSc.getName().getR()==1) {
	    		showAlertDlg("请输入客户姓名");
				return false;
			}
			if(StringUtils.isEmpty(mEdtTel1.getText().toString()) && mSc.getTel1().getR()==1) {
	    		showAlertDlg("请输入客户电话1");
				return false;
			}
			if(StringUtils.isEmpty(mEdtTel2.getText().toString()) && mSc.getTel2().getR()==1) {
	    		showAlertDlg("请输入客户电话");
				return false;
			}
			if(StringUtils.isEmpty(mEdtTel3.getText().toString()) && mSc.getTel3().getR()==1) {
	    		showAlertDlg("请输入客户电话");
				return false;
			}
			if(StringUtils.isEmpty(mEdtAddress.getText().toString()) && mSc.getAddress().getR()==1) {
	    		showAlertDlg("请输入客户备注");
				return false;
			}
		}
		return true;
	}

	@Override
	public void onClick(View v) {
		// Only the gender label registers this listener, and the identity check keeps any other
		// view from opening the popup.
		if(v == mTvGender) {
			showGenderDlg();
		}
	}
	
	private void showAlertDlg(String msg) {
		SyDialogHelper.showWarningDlg(mActivity, msg, null, "知道了");
	}
	
	/**
	 * Each call inflates a fresh dialog layout with two option rows; the option matching the
	 * current gender gets the app's red text and a tick on its right. Picking an option updates
	 * both the label and gender and then closes the popup; tapping the blank area closes it with
	 * no change.
	 */
	private void showGenderDlg() {
        View contentView = LayoutInflater.from(mActivity).inflate(R.layout.base_dialog, null);
		TextView tvTitle = (TextView)contentView.findViewById(R.id.tv_dialog_title);
		LinearLayout llBody = (LinearLayout)contentView.findViewById(R.id.ll_dialog_body_holder);
		View vBlank = contentView.findViewById(R.id.v_blank);
		vBlank.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				CustomerInfoView.this.dismissDialog();
			}
		});
		tvTitle.setText(R.string.customer_gender);
		{
			int px = LocalDisplay.dp2px(12f);
			TextView tv = new TextView(mActivity);
			tv.setText("男");
			tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
			tv.setBackgroundResource(R.drawable.bottom_border_bg_selector);
			tv.setPadding(px, px, px, px);
			if(!gender) {
				tv.setTextColor(mActivity.getResources().getColor(R.color.app_red));
				tv.setCompoundDrawablesWithIntrinsicBounds(null, null, mActivity.getResources().getDrawable(R.drawable.tick), null);
			} else {
				tv.setTextColor(mActivity.getResources().getColor(R.color.content_text_color));
			}
			tv.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					mTvGender.setText("男");
					gender = false; 
					dismissDialog();
				}
			});
			llBody.addView(tv, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		}
		{
			int px = LocalDisplay.dp2px(12f);
			TextView tv = new TextView(mActivity);
			tv.setText("女");
			tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
			tv.setBackgroundResource(R.drawable.clickable_row_bg_selector);
			tv.setPadding(px, px, px, px);
			if(gender) {
				tv.setTextColor(mActivity.getResources().getColor(R.color.app_red));
				tv.setCompoundDrawablesWithIntrinsicBounds(null, null, mActivity.getResources().getDrawable(R.drawable.tick), null);
			} else {
				tv.setTextColor(mActivity.getResources().getColor(R.color.content_text_color));
			}
			tv.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					mTvGender.setText("女");
					gender = true; 
					dismissDialog();
				}
			});
			llBody.addView(tv, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		}
		// The keyboard is hidden first so it does not stay over the full-screen popup.
		hideSoftInputWindow();
	    // Width and height of -1 are MATCH_PARENT, and the true flag makes the popup focusable, so
	    // it takes input away from the panel beneath.
	    mPopupWindow = new PopupWindow(contentView, -1, -1, true);
	    mPopupWindow.setTouchable(true);
	    mPopupWindow.setOutsideTouchable(true);
	    mPopupWindow.setBackgroundDrawable(new BitmapDrawable(mActivity.getResources(), (Bitmap)null));
	    // Gravity 0 with zero offsets places the popup at the window's top-left; mView only
	    // supplies the window to attach to.
	    mPopupWindow.showAtLocation(mView, 0, 0, 0);
	}
	
	/**
	 * Nulling the reference after dismissing makes repeated calls do nothing.
	 */
	private void dismissDialog() {
		if(mPopupWindow != null && mPopupWindow.isShowing()) {
			mPopupWindow.dismiss();
			mPopupWindow = null;
		}
	}
	
	/**
	 * Returns silently when no view in the activity has focus.
	 */
	private void hideSoftInputWindow() {
		View v = mActivity.getCurrentFocus();
		if(v != null) {
			InputMethodManager imm = (InputMethodManager)mActivity.getSystemService(Context.INPUT_METHOD_SERVICE); 
			imm.hideSoftInputFromWindow(mActivity.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}
}
