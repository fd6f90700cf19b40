/*
 * Builds one row of a recommendation list from an inflated layout and fills it from a
 * SyListContentVm through one of two bindDemand overloads. The first overload wires taps to
 * follow-up screens, a QR popup of the record id, a call confirmation, a phone completion dialog
 * and customer editing. The second fills a narrower row and keeps a caller-owned list of ticked
 * rows for bulk changes. Listeners read mDemand when tapped rather than the item passed in, so
 * rebinding a recycled row redirects every handler to the new item. The QR popup and the phone
 * dialog both go through the single dlg field.
 */
package com.dalbevex.xfbroker.ui.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import in.srain.cube.util.LocalDisplay;
import com.google.zxing.WriterException;
import com.dalbevex.api.ApiBaseReturn;
import com.dalbevex.api.ApiInputParams;
import com.dalbevex.api.OpenApi;
import com.dalbevex.api.bean.SyListContentVm;
import com.dalbevex.api.bean.SyViewCustomerVm;
import com.dalbevex.ui.dialog.SyMessageDialog;
import com.dalbevex.xfbroker.BrokerApplication;
import com.dalbevex.xfbroker.R;
import com.dalbevex.xfbroker.api.ApiResponseBase;
import com.dalbevex.xfbroker.bean.BulkModificationStateVm;
import com.dalbevex.xfbroker.broadcast.BrokerBroadcast;
import com.dalbevex.xfbroker.ui.UiHelper;
import com.dalbevex.xfbroker.ui.activity.FaGuangBoActivity;
import com.dalbevex.xfbroker.ui.activity.UpdateCustomerDetailActivity;
import com.dalbevex.xfbroker.ui.dialog.NiftyDialogBuilder;
import com.dalbevex.xfbroker.util.Effectstype;
import com.dalbevex.xfbroker.util.StringUtils;
import com.dalbevex.xfbroker.xbui.util.UtilChen;
import com.dalbevex.xfbroker.zxing.encoding.EncodingHandler;
import com.umeng.socialize.utils.Log;

import java.util.ArrayList;

public class TuiJianListItemView {
	private PopupWindow mPopupWindow;
	/**
	 * Kept in a field so the QR popup's click handler can recycle the same bitmap after
	 * dismissing.
	 */
	private Bitmap qrCodeBitmap;
	/**
	 * Item of the latest bind; every click handler reads it at tap time, not at bind time.
	 */
	private SyListContentVm mDemand;
	private int Res = 1;
	protected Activity mActivity;
	private LayoutInflater inflater;
	private View mView;
	private TextView tvTJList1;
	private TextView tvTJList2;
	private TextView tvTJList3;
	private TextView tvTJList4;
	private TextView tvTJList5;
	private TextView tvTJList6;
	private ImageView tvTJList7;
	private TextView tvTJList8;
	private TextView tvTJList9;
	private ImageView tvTJList10;
	private TextView tvTJList11;
	private CheckBox tvTJList12;
	private TextView tv_tjItem_xm;
	private TextView tv_tjItem_xm1;
	private TextView tv_tjItem_gj;
	private TextView tv_tjItem_dk;
	private RelativeLayout rl2;
	private RelativeLayout rl3;
	private TextView tv_tjItem_buquan;
	private TextView tv_phone;
	private ImageView iv_tjItem7;
	private TextView tv_keren;

	public TuiJianListItemView(Activity act) {
		mActivity = act;
		inflater = LayoutInflater.from(act);
		// Inflated with no parent, so the root's layout params only take effect once a list
		// attaches the view.
		mView = inflater.inflate(R.layout.xb_wodetuijian_item, null);

		tvTJList1 =(TextView)mView.findViewById(R.id.tv_tjItem1);
		tvTJList2 =(TextView)mView.findViewById(R.id.tv_tjItem2);
		tvTJList3 =(TextView)mView.findViewById(R.id.tv_tjItem3);
		tvTJList4 =(TextView)mView.findViewById(R.id.tv_tjItem4);
		tvTJList5 =(TextView)mView.findViewById(R.id.tv_tjItem5);
		tvTJList6 =(TextView)mView.findViewById(R.id.tv_tjItem6);
		tvTJList7 =(ImageView)mView.findViewById(R.id.tv_tjItem7);
		tvTJList8 =(TextView)mView.findViewById(R.id.tv_tjItem8);
		tvTJList9 =(TextView)mView.findViewById(R.id.tv_tjItem9);
		tvTJList10 =(ImageView)mView.findViewById(R.id.tv_tjItem10);
		tvTJList11 =(TextView)mView.findViewById(R.id.tv_tjItem11);
		tvTJList12 =(CheckBox)mView.findViewById(R.id.tv_tjItem_cb);

		tv_tjItem_xm =(TextView)mView.findViewById(R.id.tv_tjItem_xm);
		tv_tjItem_xm1 =(TextView)mView.findViewById(R.id.tv_tjItem_xm1);
		tv_tjItem_gj =(TextView)mView.findViewById(R.id.tv_tjItem_gj);
		tv_tjItem_dk =(TextView)mView.findViewById(R.id.tv_tjItem_dk);

		rl2 =(RelativeLayout)mView.findViewById(R.id.rl2);
		rl3 =(RelativeLayout)mView.findViewById(R.id.rl3);
		tv_tjItem_buquan = (TextView)mView.findViewById(R.id.tv_tjItem_buquan);
		tv_phone = (TextView)mView.findViewById(R.id.tv_phone);
		iv_tjItem7= (ImageView)mView.findViewById(R.id.iv_tjItem7);
		tv_keren= (TextView)mView.findViewById(R.id.tv_keren);
	}

	public View getView() {
		return mView;
	}

	/**
	 * Call once per display of an item; all listeners are reassigned here, replacing those of the
	 * previous item.
	 */
	public void bindDemand(SyListContentVm demand, int position,
			boolean showShare,boolean showCheckBox) {
		mDemand = demand;
		// Both follow-up links pass only the record id; the activity loads the rest.
		tv_tjItem_dk.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				FaGuangBoActivity.followDaiKan(mActivity, mDemand.getId());
			}
		});
		tv_tjItem_gj.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				FaGuangBoActivity.followBaoBei(mActivity, mDemand.getId());
			}
		});
		tvTJList1.setOnClickListener(new OnClickListener(){
			public void onClick(View v){
			showCode(mDemand.getId());
			}
		});
		// This image offers to call Zp with no emptiness check, while iv_tjItem7 below skips empty
		// Cp.
		tvTJList7.setOnClickListener(new OnClickListener(){
			public void onClick(View v){
				showTip(mDemand.getZp());
			}
		});
		iv_tjItem7.setOnClickListener(new OnClickListener(){
			public void onClick(View v){
				if(!StringUtils.isEmpty(mDemand.getCp()))
					showTip(mDemand.getCp());
			}
		});
		tv_tjItem_buquan.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// Needs both an id and a phone of at least 11 characters, because the dialog cuts
				// the phone into a head and a tail.
				if(!StringUtils.isEmpty(mDemand.getId()) && !StringUtils.isEmpty(mDemand.getCp())
						&& mDemand.getCp().length() >= 11)
					showChangePasswordDlg(mDemand.getId(),mDemand.getCp());
				else
					UiHelper.showToast(mActivity, "请检查该号码是否有异，请联系工作人员补全");
			}

		});
		// Builds a customer object with just the id set and opens it in edit mode; with a null Cid
		// the tap does nothing.
		tv_keren.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(mDemand.getCid()!=null){
					SyViewCustomerVm sc =new SyViewCustomerVm();
					sc.setId(mDemand.getCid());
					UpdateCustomerDetailActivity.show(mActivity, sc, "edit");
				}
			};
		});
		// Non-empty Cp that UtilChen.isNumeric accepts hides both the completion and customer
		// links; an empty or non-numeric Cp shows them, so the user can fill in a number.
		if(!StringUtils.isEmpty(mDemand.getCp())&&UtilChen.isNumeric(mDemand.getCp())){
			tv_tjItem_buquan.setVisibility(View.GONE);
			tv_keren.setVisibility(View.GONE);
		}else{
			tv_tjItem_buquan.setVisibility(View.VISIBLE);
			tv_keren.setVisibility(View.VISIBLE);
		}

		String IId=mDemand.getIId();
		String time=mDemand.getDt();
		String khName="";khName=mDemand.getLg();
		int NRS=mDemand.getNRS();
		String phone="";phone=mDemand.getPlainTel();
		String Rg=mDemand.getRg();
		String zhuchang=mDemand.getZc();
		String zhupan=mDemand.getZp();
		String Sm=mDemand.getSm();
		String sc=mDemand.getSp();

        tvTJList2.setText(time);
	    tvTJList3.setText(khName+"");
	    tvTJList1.setText(IId);
		// An empty Cp shows "-" instead of a blank.
		tv_phone.setText(StringUtils.isEmpty(mDemand.getCp()) ? "-" : mDemand.getCp());
		SharedPreferences sp1 = mActivity.getSharedPreferences("Ap", Context.MODE_PRIVATE);
		int ap=sp1.getInt("ap",100);

		// maps the status code to its label
		String str="";
		// No default branch: codes 24 and 25, and any code outside 0 to 25, leave the label empty;
		// for example NRS 15 gives 成交 and NRS 30 gives "".
		switch (NRS) {
			case 0:
				str="界定中";
				break;
			case 1:
				str="有效推荐";
				break;
			case 2:
				str="无效推荐";
				break;
			case 3:
				str="即将失效";
				break;
			case 4:
				str="推荐失效";
				break;
			case 5:
				str="流失";
				break;
			case 6:
				str="申请到访";
				break;
			case 7:
				str="到访";
				break;
			case 8:
				str="申请带看";
				break;
			case 9:
				str="带看";
				break;
			case 10:
				str="申请认筹";
				break;
			case 11:
				str="认筹";
				break;
			case 12:
				str="申请认购";
				break;
			case 13:
				str="认购";
				break;
			case 14:
				str="申请成交";
				break;
			case 15:
				str="成交";
				break;
			case 16:
				str="申请结佣";
				break;
			case 17:
				str="结佣";
				break;
			case 18:
				str="无效到访";
				break;
			case 19:
				str="无效带看";
				break;
			case 20:
				str="无效认筹";
				break;
			case 21:
				str="无效认购";
				break;
			case 22:
				str="无效成交";
				break;
			case 23:
				str="无效结佣";
				break;
			case 24:
				str="";
				break;
			case 25:
				str="";
				break;
		}
		tvTJList4.setText(str);
	    // In this layout Zc goes to tvTJList6 and Sm to tvTJList9, while tvTJList5 and tvTJList8
	    // only have their visibility switched.
	    tvTJList6.setText(zhuchang);
	    tvTJList9.setText(Sm);
	    tv_tjItem_xm1.setText(Rg);
		// These views are shown or hidden on every bind, so a recycled row follows the current item.
		tvTJList5.setVisibility(zhuchang == null ? View.GONE : View.VISIBLE);
		tvTJList6.setVisibility(zhuchang == null ? View.GONE : View.VISIBLE);
		tvTJList7.setVisibility(zhuchang == null ? View.GONE : View.VISIBLE);
		// Only null hides a group; an empty Sm still shows the views with blank text.
		tvTJList8.setVisibility(Sm == null ? View.GONE : View.VISIBLE);
		tvTJList9.setVisibility(Sm == null ? View.GONE : View.VISIBLE);
		tvTJList10.setVisibility(Sm == null ? View.GONE : View.VISIBLE);
	}

	/**
	 * Other list variant: status, position and showShare are not read; the region goes into the
	 * name field and Sp into tvTJList8. showCheckBox shows the row's check box, ticked when checks
	 * holds the row; ticking adds or removes the row's Id and Ver in checks.
	 */
	public void bindDemand(SyListContentVm demand, int position,
			boolean showShare,boolean showCheckBox,ArrayList<BulkModificationStateVm> checks, int status) {
		mDemand = demand;

		String Rg=mDemand.getRg();
		String time=mDemand.getDt();
		String IId=mDemand.getIId();
		int NRS=mDemand.getNRS();
		String zhuchang=mDemand.getZc();
		String zhupan=mDemand.getZp();
		String Sm=mDemand.getSm();
		String Sp=mDemand.getSp();

		tvTJList2.setText(time);
		tvTJList3.setText(Rg);
		tvTJList1.setText(IId);
		// Checked state is recomputed from checks on every bind, so a recycled row shows the
		// current item's state and not the previous one's.
		tvTJList12.setVisibility(showCheckBox ? View.VISIBLE : View.GONE);
		tvTJList12.setChecked(indexOf(checks, mDemand.getId()) >= 0);
		tvTJList12.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// Runs after the CheckBox has toggled, so isChecked is the new state; removing any
				// existing record first keeps at most one record per id. Example: ticking an
				// unticked row adds one record; unticking removes it and adds nothing.
				int i = indexOf(checks, mDemand.getId());
				if (i >= 0)
					checks.remove(i);
				if (tvTJList12.isChecked())
					checks.add(new BulkModificationStateVm(mDemand.getId(), mDemand.getVer()));
			}
		});
		String str="";
		// Same code-to-label mapping as the first overload, with the same empty result for codes
		// it does not list.
		switch (NRS) {
			case 0:
				str="界定中";
				break;
			case 1:
				str="有效推荐";
				break;
			case 2:
				str="无效推荐";
				break;
			case 3:
				str="即将失效";
				break;
			case 4:
				str="推荐失效";
				break;
			case 5:
				str="流失";
				break;
			case 6:
				str="申请到访";
				break;
			case 7:
				str="到访";
				break;
			case 8:
				str="申请带看";
				break;
			case 9:
				str="带看";
				break;
			case 10:
				str="申请认筹";
				break;
			case 11:
				str="认筹";
				break;
			case 12:
				str="申请认购";
				break;
			case 13:
				str="认购";
				break;
			case 14:
				str="申请成交";
				break;
			case 15:
				str="成交";
				break;
			case 16:
				str="申请结佣";
				break;
			case 17:
				str="结佣";
				break;
			case 18:
				str="无效到访";
				break;
			case 19:
				str="无效带看";
				break;
			case 20:
				str="无效认筹";
				break;
			case 21:
				str="无效认购";
				break;
			case 22:
				str="无效成交";
				break;
			case 23:
				str="无效结佣";
				break;
			case 24:
				str="";
				break;
			case 25:
				str="";
				break;
		}
		tvTJList4.setText(str);
		// This layout uses different slots: Zc in tvTJList5, Sm in tvTJList6 and Sp in tvTJList8.
		tvTJList5.setText(zhuchang);
		tvTJList6.setText(Sm);
	    tvTJList8.setText(Sp);

		tvTJList5.setVisibility(zhuchang == null ? View.GONE : View.VISIBLE);
		tvTJList6.setVisibility(zhuchang == null ? View.GONE : View.VISIBLE);
		tvTJList7.setVisibility(zhuchang == null ? View.GONE : View.VISIBLE);
		tvTJList8.setVisibility(Sm == null ? View.GONE : View.VISIBLE);
		tvTJList9.setVisibility(Sm == null ? View.GONE : View.VISIBLE);
		tvTJList10.setVisibility(Sm == null ? View.GONE : View.VISIBLE);
	}

	/** Where checks holds the record of the id, or -1. */
	private static int indexOf(ArrayList<BulkModificationStateVm> checks, String id) {
		// Linear scan by id equality; because the click handler removes before adding, at most one
		// entry can match.
		for (int i = 0; i < checks.size(); i++) {
			if (checks.get(i).getId().equals(id))
				return i;
		}
		return -1;
	}

	/**
	 * Encodes the id as a QR image with size argument 360 and shows it in a popup; an empty id
	 * leaves the image blank, and a WriterException is swallowed so the popup still opens without
	 * an image.
	 */
	protected void showCode(String id){
		View contentView = LayoutInflater.from(mActivity).inflate(R.layout.panel_er_wei_ma_info1, null);
		ImageView iv = (ImageView) contentView.findViewById(R.id.iv_qr_image);
		try {
			if(! id.equals("")) {
				qrCodeBitmap = EncodingHandler.createQRCode(id, 360);
				Log.i("TAG", ""+qrCodeBitmap);

				iv.setImageBitmap(qrCodeBitmap);
			}
		} catch (WriterException e) {
		}
		// Tapping either the popup body or the image closes the popup and frees the bitmap.
		OnClickListener click = new OnClickListener(){
			@Override
			public void onClick(View arg0) {
				// Dismissing before recycle takes the bitmap off screen before its pixels are
				// released.
				dlg.dismiss();

				if (qrCodeBitmap != null) {
					qrCodeBitmap.recycle();
				}

			}
		};
		contentView.setOnClickListener(click);
		iv.setOnClickListener(click);

        WindowManager wm = (WindowManager) mActivity.getSystemService(Context.WINDOW_SERVICE);
		int width = wm.getDefaultDisplay().getWidth();
		int height = wm.getDefaultDisplay().getHeight();

		int heightPx = (LocalDisplay.dp2px(10));
		// The listener reads dlg when tapped, so it dismisses whatever dialog the field holds at
		// that moment.
		dlg = new SyMessageDialog(mActivity, 0);
		dlg.setTitleText("").setCustomView(contentView).setColseable(false);
		dlg.show();
	}
	/**
	 * Asks before dialing: the first button only closes the dialog, the second dials the number
	 * and then closes.
	 */
	protected void showTip(final String phone) {
		final NiftyDialogBuilder dialogBuilder=NiftyDialogBuilder.getInstance(mActivity);
		dialogBuilder.withTitle("温馨提示").withTitleColor("#000000").withDividerColor("#000000")
				.withMessage("确定拨打电话:"+phone+"吗？")
				.withMessageColor("#208dff")
				.withDialogColor("#ffffff")
				.withDuration(700)
				.withEffect(Effectstype.Slidetop)
				.withButton1Text("取消")
				.withButton1TextColor("#ffffff")
				.withButtonDrawable1(R.drawable.btn_blue_round_bg_selector)
				.withButton2Text("确定")
				.withButton2TextColor("#ffffff")
				.withButtonDrawable2(R.drawable.btn_blue_round_bg_selector)
				.isCancelableOnTouchOutside(false)
				.setButton1Click(new OnClickListener() {
					@Override
					public void onClick(View v) {
						dialogBuilder.dismiss();
					}
				})
				.setButton2Click(new OnClickListener() {
					@Override
					public void onClick(View v) {
						tackTel(phone);
						dialogBuilder.dismiss();
					}
				})
				.show();
	}
	private SyMessageDialog dlg;
	/**
	 * ACTION_CALL dials straight away rather than opening the dialer, so it needs the CALL_PHONE
	 * permission; a missing permission or a device with no handler throws, and the catch turns
	 * that into a toast.
	 */
	private void tackTel(String phone) {
		try {
			Intent it = new Intent("android.intent.action.CALL", Uri.parse("tel:"+phone ));
			mActivity.startActivity(it);
		}catch (Exception e){
			UiHelper.showToast(mActivity,"该设备无法拨打电话");
		}

	}
	/**
	 * Shows the head and tail of the stored number and asks for the full 11-digit number, which is
	 * sent to the server for the record TjId.
	 */
	private void showChangePasswordDlg(final String TjId,String Phone){
		View v = mActivity.getLayoutInflater().inflate(R.layout.panel_buquan_phone, null);
		int zoomd2 = LocalDisplay.dp2px(0);
		v.setPadding(zoomd2, zoomd2, zoomd2, zoomd2);
		TextView t1 = (TextView)v.findViewById(R.id.tv_back);
		final TextView t2 = (TextView)v.findViewById(R.id.tv_ok);
		final TextView qian3 = (TextView)v.findViewById(R.id.tv_qian3);
		// Requires at least 11 characters, which the caller checks; for "13812345678" the head is
		// "138" and the tail, characters 7 to 10, is "5678".
		qian3.setText(Phone.substring(0,3));
		final TextView hou4 = (TextView)v.findViewById(R.id.tv_hou4);
		hou4.setText(Phone.substring(7,11));

		final EditText edtPasswordConf = (EditText)v.findViewById( R.id.dkcl_ed);

		dlg = new SyMessageDialog(mActivity, 0);
		dlg.setWidthRatio(0.85f);
		dlg.setCustomView(v).setColseable(false);
		dlg.show();
		t1.setOnClickListener(new android.view.View.OnClickListener() {
			@SuppressLint("ResourceAsColor") @Override
			public void onClick(View arg0) {
				dlg.dismiss();
			}
		});
		t2.setOnClickListener(new android.view.View.OnClickListener() {
			@SuppressLint("ResourceAsColor") @Override
			public void onClick(View arg0) {
				// Nothing happens when the login and network check fails or the field is empty.
				if (BrokerApplication.checkLoginAndNetwork(true)
						&&"".equals(edtPasswordConf.getText().toString())==false)
		{
					edtPasswordConf.getText().toString().length();
					// Input must be exactly 11 characters and numeric; a 10-digit entry such as
					// "1381234567" only gets the toast and keeps the dialog open.
					if (edtPasswordConf.getText().toString().length()!=11||!UtilChen.isNumeric(edtPasswordConf.getText().toString())) {
						UiHelper.showToast(mActivity, "请输入正确11位号码");
					} else {
					// 6: progress alert type
					dlg.setTitleText("正在提交修改").setCustomView(null).setPositiveButton(0, null).setNegativeButton(0, null).changeAlertType(6).show();

					// The request carries the record id and the newly entered number.
					final ApiInputParams params = new ApiInputParams("demandId",TjId);
					params.put("phone", edtPasswordConf.getText().toString());
					OpenApi.EditHidingPhoneToOpen(params, new ApiResponseBase(false) {

						@Override
						public void onResponse(boolean completed, ApiBaseReturn ret) {
							// Alert type 4 with a failure title is the default and is shown when
							// ret is null; status 1 switches to type 3, a success title and a
							// broadcast so other screens see the change, and any other status uses
							// the server's title and content when present.
							int dt = 4;
							String title = "操作失败";
							String msg = null;
							if (ret != null) {
								if (ret.getStatusCode() == 1) {
									dt = 3;
									title = "操作成功";
									BrokerBroadcast.broadcastBaobeiChanged();

								} else {
									if (ret.getTitle() != null) {
										title = ret.getTitle();
									}
									if (ret.getContent() != null) {
										msg = ret.getContent();
									}
								}
							}
							// The same dialog that showed progress is turned into the result
							// alert, so no second dialog opens.
							dlg.setTitleText(title).setMessageText(msg)
									.setPositiveButton("确定", null)
									.setNegativeButton(0, null)
									.changeAlertType(dt)
									.show();
						}

					});
					}
				}

			}

		});
	}



}
