/*
 * Builds and runs the mortgage section (numbered 6) of a trading-edit screen. The constructor
 * inflates the layout and caches its input widgets. bindSaleDemand fills those widgets from the
 * mortgage part of a SyEditTradingVm and wires two pop-up pickers. The pickers share one
 * PopupWindow, opened by showDialog and closed by dismissDialog. Saving is driven by broadcasts:
 * after registBroadcast, a DINGGOU_SAVE broadcast carrying the trading model makes getDate copy
 * the widget contents back into the mortgage object, and SaveShouHouDate posts it through
 * OpenApi.SyEditAfterSale. Callers pair registBroadcast with unregistBroadcast.
 */
package com.dalbevex.xfbroker.xbui.view;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import in.srain.cube.util.LocalDisplay;
import com.google.gson.Gson;
import com.dalbevex.api.ApiBaseReturn;
import com.dalbevex.api.ApiInputParams;
import com.dalbevex.api.OpenApi;
import com.dalbevex.api.bean.SyConstDict;
import com.dalbevex.api.bean.SyDemandDetail;
import com.dalbevex.api.bean.SyDictVm;
import com.dalbevex.api.bean.SyEditAfterSaleVm;
import com.dalbevex.api.bean.SyEditTradingVm;
import com.dalbevex.xfbroker.R;
import com.dalbevex.xfbroker.api.ApiResponseBase;
import com.dalbevex.xfbroker.broadcast.BrokerBroadcast;
import com.dalbevex.xfbroker.ui.UiHelper;
import com.dalbevex.xfbroker.util.StringUtils;
import com.dalbevex.xfbroker.xbui.activity.XbDingDanDetailsActivity;
import com.dalbevex.xfbroker.xbui.activity.XbJYEditXinXiActivity;
import com.dalbevex.xfbroker.xbui.util.UtilChen;

import java.util.ArrayList;
import java.util.List;

public class XbJYEditAnJieView {
	protected Activity mActivity;
	/**
	 * Static, like the aj_ widgets below, so each new instance rebinds them and every instance
	 * then reads the widgets of the most recently constructed one.
	 */
	private static View mView;
	private LinearLayout mContentHolder;
	private TextView tvBiaoHao;
	private TextView tvBiaoTi;
	private ImageView imgShow;
	
    private PopupWindow mPopupWindow;
    /**
     * Entry highlighted in the open picker, set before showing and again by the tapped row; the
     * bank and yes/no pickers both write it.
     */
    public SyDictVm mLaiFangQuDao;
    
    /**
     * Backing list for the open picker, cleared and refilled from the matching constant dictionary
     * on each click.
     */
    private List<SyDictVm> list=new ArrayList<SyDictVm>();
    
    private static TextView aj_Ba;
    private static EditText aj_Lim;
    private static EditText aj_Lamt;
    private static EditText aj_Famt;
    private static EditText aj_Dkna;
    private static EditText aj_Dkte;
    private static TextView aj_Dct;
    private static EditText aj_Re;
    
    private SyDemandDetail mDemand;
    
    /**
     * Callback of the latest save request, replaced on every SaveShouHouDate call.
     */
    private ApiResponseBase mLastCb;
    private BroadcastReceiver mReceiver;// 接受广播

    
	public XbJYEditAnJieView(Activity act) {
		mActivity = act;
		mView = LayoutInflater.from(act).inflate(R.layout.xb_editjy_anjie,
				null);
		
		mContentHolder = (LinearLayout) mView
				.findViewById(R.id.ll_tuijian_biaoti);
		tvBiaoHao = (TextView) mView.findViewById(R.id.tv_tuijian_biaohao);
		tvBiaoTi = (TextView) mView.findViewById(R.id.tv_tuijian_biaoti);
		imgShow = (ImageView) mView.findViewById(R.id.im_tuijian_show);
		
		aj_Ba=(TextView)mView.findViewById(R.id.aj_Ba);
		aj_Lim=(EditText)mView.findViewById(R.id.aj_Lim);
		aj_Lamt=(EditText)mView.findViewById(R.id.aj_Lamt);
		aj_Famt=(EditText)mView.findViewById(R.id.aj_Famt);
		aj_Dkna=(EditText)mView.findViewById(R.id.aj_Dkna);
		aj_Dkte=(EditText)mView.findViewById(R.id.aj_Dkte);
		aj_Dct=(TextView)mView.findViewById(R.id.aj_Dct);
		aj_Re=(EditText)mView.findViewById(R.id.aj_Re);
	}

	public View getView() {
		return mView;
	}

	/**
	 * 绑定按揭信息
	 * @param vm
	 * @param type 编辑类型
	 */
	public void bindSaleDemand(final SyEditTradingVm vm, int type) {
		tvBiaoHao.setText("6");
		tvBiaoTi.setText("按揭信息");

		
			// The holder is emptied first, and the mortgage widgets are filled only when vm has a
			// mortgage part; otherwise they keep whatever text they had.
			mContentHolder.removeAllViews();
			if(vm.getMort()!=null){
				if (vm.getMort() == null) {
					if(type!=XbJYEditXinXiActivity.ANJIE && (type!=XbJYEditXinXiActivity.KAIPIAO || vm.getNs()==null 
							|| (vm.getNs()!=null && vm.getNs().getPmed()!=0))){
						mContentHolder.removeAllViews();
					}
				} else {

					// A null bank shows a blank label; otherwise UtilChen.getDictListNum turns the
					// stored bank into a position in YinHangSearchListHeads, and that entry's text
					// is shown.
					aj_Ba.setText(vm.getMort().getBa()==null
							?""
							:SyConstDict.YinHangSearchListHeads.get(UtilChen.getDictListNum(SyConstDict.YinHangSearchListHeads, vm.getMort().getBa())).getValue());
					aj_Ba.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							if(list.size()>0){
								list.clear();
							}
							list.addAll(SyConstDict.YinHangSearchListHeads);
							// Pre-selects the entry at the position given by the stored bank
							// value, or the first bank when none is stored; list.get throws if
							// that value falls outside the list.
							if(vm.getMort()!=null && vm.getMort().getBa()!=null){
								mLaiFangQuDao=list.get(vm.getMort().getBa());
							}else{
								mLaiFangQuDao=list.get(0);
							}
							showDialog("银行类型", list, mLaiFangQuDao, new OnClickListener() {

								@Override
								public void onClick(View v) {
									mLaiFangQuDao = (SyDictVm) v.getTag();
									if (mLaiFangQuDao != null) {
										aj_Ba.setText(mLaiFangQuDao.getValue());
									}
									dismissDialog();
								}
							});
							
						}
					});
					// Numeric values are shown through string concatenation, so a term of 30
					// appears as "30" and null appears blank.
					aj_Lim.setText(vm.getMort().getLim()==null
							?""
							:vm.getMort().getLim()+"");
					aj_Lamt.setText(vm.getMort().getLamt()==null
							?""
							:vm.getMort().getLamt()+"");
					aj_Famt.setText(vm.getMort().getFamt()==null
							?""
							:vm.getMort().getFamt()+"");
					aj_Dkna.setText(vm.getMort().getDkna()==null
							?""
							:vm.getMort().getDkna()+"");
					aj_Dkte.setText(vm.getMort().getDkte()==null
							?""
							:vm.getMort().getDkte()+"");
					// isDct is a three-state Boolean: null shows blank, true shows 是 and false
					// shows 否.
					aj_Dct.setText(vm.getMort().isDct()==null
							?""
									:vm.getMort().isDct()?"是":"否");
					aj_Dct.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							if(list.size()>0){
								list.clear();
							}
							list.addAll(SyConstDict.WhetherChoose);
							if(vm.getMort()!=null && vm.getMort().isDct()!=null){
								// True maps to position 0 of WhetherChoose and false to position
								// 1, the same order getDate uses when it turns the label back into
								// a Boolean.
								mLaiFangQuDao=list.get(vm.getMort().isDct()?0:1);
							}else{
								mLaiFangQuDao=list.get(0);
							}
							showDialog("资料收集状态", list, mLaiFangQuDao, new OnClickListener() {

								@Override
								public void onClick(View v) {
									mLaiFangQuDao = (SyDictVm) v.getTag();
									if (mLaiFangQuDao != null) {
										aj_Dct.setText(mLaiFangQuDao.getValue());
									}
									dismissDialog();
								}
							});
							
						}
					});
					aj_Re.setText(vm.getMort().getRe()==null
							?""
							:vm.getMort().getRe()+"");

				}
			}
	}
	private SyEditAfterSaleVm getDate(SyEditAfterSaleVm vm){
		
		// The bank label is mapped back to its position in YinHangSearchListHeads; this and Dct
		// are written on every call, unlike the text fields below.
		vm.setBa(UtilChen.getDictListNum(SyConstDict.YinHangSearchListHeads, aj_Ba.getText().toString()));
		// The yes/no text is looked up in WhetherChoose. The result is true
		// only when that lookup returns 0.
		vm.setDct(UtilChen.getDictListNum(SyConstDict.WhetherChoose, aj_Dct.getText().toString())==0?true:false);
		// Each text field is copied only when non-empty, so a cleared field leaves the value
		// already held by vm in place.
		if(!StringUtils.isEmpty(aj_Lim.getText().toString())){
			// Non-numeric or out-of-range text keeps the old term.
			try {
				vm.setLim(Integer.parseInt(aj_Lim.getText().toString()));
			} catch (NumberFormatException e) {
			}
		}
		if(!StringUtils.isEmpty(aj_Lamt.getText().toString())){
			// The commercial loan comes from aj_Lamt and the provident-fund loan from aj_Famt.
			vm.setLamt(aj_Lamt.getText().toString());
		}
		if(!StringUtils.isEmpty(aj_Famt.getText().toString())){
			vm.setFamt(aj_Famt.getText().toString());
		}
		if(!StringUtils.isEmpty(aj_Dkna.getText().toString())){
			vm.setDkna(aj_Dkna.getText().toString());
		}
		if(!StringUtils.isEmpty(aj_Dkte.getText().toString())){
			vm.setDkte(aj_Dkte.getText().toString());
		}
		if(!StringUtils.isEmpty(aj_Re.getText().toString())){
			vm.setRe(aj_Re.getText().toString());
		}
		return vm;
	}
	private void showDialog(String title, List<SyDictVm> dicts,
			SyDictVm selected, OnClickListener click) {

		// A null or empty list returns without a popup, and mPopupWindow keeps its previous value.
		if (dicts == null || dicts.size() == 0) {
			return;
		}
		View dialog = LayoutInflater.from(mActivity).inflate(
				R.layout.base_dialog, null);
		TextView tvTitle = (TextView) dialog
				.findViewById(R.id.tv_dialog_title);
		LinearLayout llBody = (LinearLayout) dialog
				.findViewById(R.id.ll_dialog_body_holder);
		// The blank area around the list closes the picker without changing the selection.
		View vBlank = dialog.findViewById(R.id.v_blank);
		vBlank.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dismissDialog();
			}
		});
		tvTitle.setText(title);

		int px = LocalDisplay.dp2px(12);
		for (int i = 0; i < dicts.size(); i++) {
			SyDictVm dict = dicts.get(i);
			TextView tv = new TextView(mActivity);
			// Each row carries its SyDictVm as a tag, which the caller's click listener reads back
			// with getTag.
			tv.setTag(dict);
			tv.setOnClickListener(click);
			tv.setText(dict.getValue());
			// The last row gets the clickable-row background and every other row the bottom-border
			// one.
			if (i == dicts.size() - 1) {
				tv.setBackgroundResource(R.drawable.clickable_row_bg_selector);
			} else {
				tv.setBackgroundResource(R.drawable.bottom_border_bg_selector);
			}
			tv.setPadding(px, px, px, px);
			tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f);
			// Matching relies on SyDictVm's equals; the matching row gets blue text and a tick
			// drawable on its right side.
			if (dict.equals(selected)) {
				tv.setTextColor(mActivity.getResources().getColor(
						R.color.app_blue));
				tv.setCompoundDrawablesWithIntrinsicBounds(null, null,
						mActivity.getResources().getDrawable(
								R.drawable.tick), null);
			} else {
				tv.setTextColor(mActivity.getResources().getColor(
						R.color.content_text_color));
			}
			// -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height.
			llBody.addView(tv, -1, -2);
		}
		// Hides any keyboard left open by the edit fields before the picker covers the screen.
		hideSoftInputWindow();
		// -1, -1 gives the popup the full width and height, and true makes it focusable; each call
		// creates a new window that replaces mPopupWindow.
		mPopupWindow = new PopupWindow(dialog, -1, -1, true);
		mPopupWindow.setTouchable(true);
		mPopupWindow.setOutsideTouchable(true);
		// A non-null background drawable lets outside touches and the back key dismiss the popup
		// on older platform versions.
		mPopupWindow.setBackgroundDrawable(new BitmapDrawable(mActivity
				.getResources(), (Bitmap) null));
		// aj_Famt only supplies the window token; with NO_GRAVITY at 0,0 the full-size popup
		// covers the whole window.
		mPopupWindow.showAtLocation(aj_Famt, Gravity.NO_GRAVITY, 0, 0);
	}

    private void dismissDialog(){
    	if(null != mPopupWindow && mPopupWindow.isShowing()){
    		mPopupWindow.dismiss();
    		// Cleared so that a second dismiss does nothing.
    		mPopupWindow = null;
    	}
    	
    }
    
    private void hideSoftInputWindow() {
    	View v = mActivity.getCurrentFocus();
    	// Hiding needs the focused view's window token; with no focused view, nothing is done.
    	if (v != null) {
    		InputMethodManager imm = (InputMethodManager) mActivity.getSystemService(
					Context.INPUT_METHOD_SERVICE);
    		imm.hideSoftInputFromWindow(
    				mActivity.getCurrentFocus().getWindowToken(),
    				InputMethodManager.HIDE_NOT_ALWAYS);
    	}
    }
	
	
	
	
	public void registBroadcast(){
		mReceiver = new BroadcastReceiver() {
			
			@Override
			public void onReceive(Context context, Intent intent) {
				
				 // extra selects the save mode and defaults to 100 when absent; mf carries the
				 // serialized SyEditTradingVm.
				 int obj = intent.getIntExtra("extra", 100);
				 String act=intent.getAction();
				 if(BrokerBroadcast.ACTION_DINGGOU_SAVE.equals(act)){
					 // In ANJIE mode the current screen values are merged into the existing
					 // mortgage part, or into a fresh SyEditAfterSaleVm when there is none, then
					 // submitted with type ANJIE, so only mo is sent.
					 if(obj==XbJYEditXinXiActivity.ANJIE){
						 SyEditTradingVm date= (SyEditTradingVm) intent.getSerializableExtra("mf");
						 
						 SyEditAfterSaleVm Mort;
						 if(date.getMort()!=null){
							 Mort=date.getMort();
						 }else{
							 Mort=new SyEditAfterSaleVm();
						 }
						 date.setMort(getDate(Mort));
						 SaveShouHouDate(date,XbJYEditXinXiActivity.ANJIE);
					 }else if(BrokerBroadcast.ACTION_DINGGOU_SAVE.equals(act)){
						 if(obj==1000){
							 SyEditTradingVm date= (SyEditTradingVm) intent.getSerializableExtra("mf");
							 SyEditAfterSaleVm Mort;
							 if(date.getMort()!=null){
								 Mort=date.getMort();
							 }else{
								 Mort=new SyEditAfterSaleVm();
							 }
							 date.setMort(getDate(Mort));
							 SaveShouHouDate(date,100);
						 }
						 
						 
						 
					 }else if(obj==XbJYEditXinXiActivity.KAIPIAOANDANJIE){
						 SyEditTradingVm date= (SyEditTradingVm) intent.getSerializableExtra("mf");
						 date.setMort(getDate(date.getMort()));
						 BrokerBroadcast.broadcastDingGouSave(100,date);
					 }else if(obj==100){
						 SyEditTradingVm date= (SyEditTradingVm) intent.getSerializableExtra("mf");
						 date.setMort(getDate(date.getMort()));
						 BrokerBroadcast.broadcastDingGouSave(100,date);
					 }
				 }
				
			}
		};
		// Four actions are registered, but only ACTION_DINGGOU_SAVE leads to any work in
		// onReceive.
		BrokerBroadcast.registBroadcastReceiver(
				new String[] { BrokerBroadcast.ACTION_DINGGOU_SAVE,
							   BrokerBroadcast.ACTION_RENCHOU_MFEDIT_SUCCESS,
							   BrokerBroadcast.ACTION_QIUGOU_ADDFH,
							   BrokerBroadcast.BUNDLE_TASK_FANGHAO },
				mReceiver);
	}
	public void unregistBroadcast(){
		// Unregisters only if registBroadcast has run; the mReceiver field is not cleared
		// afterwards.
		if(mReceiver!=null){
			BrokerBroadcast.unregistBroadcastReceiver(mReceiver);
		}
	}
	/**
	 * 提交售后编辑的接口
	 * @param date
	 * @param type 为100时同时提交开票信息
	 */
	private void SaveShouHouDate(SyEditTradingVm date,int type){
		// Model parts are sent as JSON strings produced by Gson.
		Gson gson=new Gson();
		gson.toJson(date.getDg());
		 ApiInputParams params = new ApiInputParams();
		    // The order id comes from a static field on XbDingDanDetailsActivity, so that screen
		    // must have set it before this save.
		    params.put("Id", XbDingDanDetailsActivity.Id);
		    // Type 100 sends the ticket JSON as tk together with mo; any other type, such as
		    // ANJIE, sends mo alone.
		    if(type==100){
		    	params.put("tk", gson.toJson(date.getTicket()));
			    params.put("mo", gson.toJson(date.getMort()));
		    }else{
		    	params.put("mo", gson.toJson(date.getMort()));
		    	
		    }
		    mLastCb=new ApiResponseBase() {

				@Override
				public void onResponse(boolean completed, ApiBaseReturn ret) {
					// On completion the returned title is toasted and the hosting activity
					// finished; otherwise only the title is toasted and the screen stays open.
					if(completed){
						UiHelper.showToast(mActivity, ret.getTitle());
						mActivity.finish();
						
					}else{
						UiHelper.showToast(mActivity, ret.getTitle());
					}
				}
		    	
			};
	    mLastCb.setToast(false);
		OpenApi.SyEditAfterSale(params,true, mLastCb);
		
	}
	
	
}
