/*
 * Builds and fills one row of a recommendation list from an SyListContentVm. The constructor
 * inflates the row layout and caches its child views. Either bindDemand overload writes the item's
 * number, time, status label from Nrs and broker names, then calls showBrokerRows to hide broker
 * views whose name is null. The four-argument overload also wires the clicks: dialling cp through
 * a confirm dialog and tackTel, a dialog that submits an 11-digit number through
 * OpenApi.EditHidingPhoneToOpen, the customer editor, and the verify and follow-up screens. Click
 * handlers read the mDemand field, so they act on whichever item was bound last.
 */
package com.dalbevex.xfbroker.xbui.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import in.srain.cube.util.LocalDisplay;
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
import com.dalbevex.xfbroker.ui.activity.UpdateCustomerDetailActivity;
import com.dalbevex.xfbroker.ui.dialog.NiftyDialogBuilder;
import com.dalbevex.xfbroker.util.Effectstype;
import com.dalbevex.xfbroker.util.StringUtils;
import com.dalbevex.xfbroker.xbui.activity.FaGuangBoActivity4;
import com.dalbevex.xfbroker.xbui.activity.TuiJianHandleActivity;
import com.dalbevex.xfbroker.xbui.util.UtilChen;

import java.util.ArrayList;

public class TuiJianListItemView1 {

	protected Activity mActivity;
	private View mView;
	private TextView tvTJList1,tvTJList2,tvTJList3,tvTJList4,tvTJList5,tvTJList6,tvTJList8,tvTJList9,tvTJList11,
	tvTJList12,tv_tjItem_xm,tv_tjItem_xm1,tv_tjItem_gj,tv_tjItem_dk,tv_phone,tv_keren,tv_tjItem_buquan;
	private ImageView tvTJList7,tvTJList10,iv_tjItem7;
	/**
	 * Last item bound. The click handlers read it when clicked, and the six-argument bindDemand
	 * compares against it to skip rebinding.
	 */
	private SyListContentVm mDemand;
	private RelativeLayout rl2,rl3;
	/**
	 * Holds the dialog from the latest showChangePasswordDlg call. Its button and response
	 * handlers reach it through this field, and the same instance is reused for the input,
	 * submitting and result states.
	 */
	private SyMessageDialog dlg;
	
	public TuiJianListItemView1(Activity act) {
		mActivity = act;
		// The null parent means the caller must attach getView() itself, and any id missing from
		// xb_wodetuijian_item1 leaves its field null.
		mView = LayoutInflater.from(act).inflate(R.layout.xb_wodetuijian_item1, null);

		tvTJList1=(TextView)mView.findViewById(R.id.tv_tjItem1);
		tvTJList2=(TextView)mView.findViewById(R.id.tv_tjItem2);
		tvTJList3=(TextView)mView.findViewById(R.id.tv_tjItem3);
		tvTJList4=(TextView)mView.findViewById(R.id.tv_tjItem4);
		tvTJList5=(TextView)mView.findViewById(R.id.tv_tjItem5);
		tvTJList6=(TextView)mView.findViewById(R.id.tv_tjItem6);
		tvTJList7=(ImageView)mView.findViewById(R.id.tv_tjItem7);
		tvTJList8=(TextView)mView.findViewById(R.id.tv_tjItem8);
		tvTJList9=(TextView)mView.findViewById(R.id.tv_tjItem9);
		tvTJList10=(ImageView)mView.findViewById(R.id.tv_tjItem10);
		tvTJList11=(TextView)mView.findViewById(R.id.tv_tjItem11);
		tvTJList12=(TextView)mView.findViewById(R.id.tv_tjItem_cb);
		tv_tjItem_xm=(TextView)mView.findViewById(R.id.tv_tjItem_xm);
		tv_tjItem_xm1=(TextView)mView.findViewById(R.id.tv_tjItem_xm1);
		rl2=(RelativeLayout)mView.findViewById(R.id.rl2);
		rl3=(RelativeLayout)mView.findViewById(R.id.rl3);
		tv_tjItem_gj=(TextView)mView.findViewById(R.id.tv_tjItem28);
		tv_tjItem_dk=(TextView)mView.findViewById(R.id.tv_tjItem27);
		tv_tjItem_buquan=(TextView)mView.findViewById(R.id.tv_tjItem_buquan);
		tv_phone=(TextView)mView.findViewById(R.id.tv_phone);
		iv_tjItem7=(ImageView)mView.findViewById(R.id.iv_tjItem7);
		tv_keren=(TextView)mView.findViewById(R.id.tv_keren);
	}
	
	public View getView() {
		return mView;
	}
	
	/**
	 * Rebinds on every call, even for the same item, and replaces every click listener set below.
	 */
	public void bindDemand(SyListContentVm demand, int position,boolean showShare,boolean showCheckBox) {
		mDemand = demand;
		
		// Listeners are recreated on each bind and read mDemand when clicked rather than capturing
		// demand, so a reused row acts on its current item.
		iv_tjItem7.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (!StringUtils.isEmpty(mDemand.getCp())) {
					showTip(mDemand.getCp());
				}
			}
		});
		tv_tjItem_buquan.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Needs both the item id and cp, because the dialog shows parts of cp and submits
				// under the id.
				if (!StringUtils.isEmpty(mDemand.getId())&&!StringUtils.isEmpty(mDemand.getCp())) {
					showChangePasswordDlg(mDemand.getId(),mDemand.getCp());
				}
			}
		});
		tv_keren.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Opens the customer editor in "edit" mode only when a cid exists; otherwise the
				// click does nothing.
				if (mDemand.getCid()!=null) {
					SyViewCustomerVm sc = new SyViewCustomerVm();
					sc.setId(mDemand.getCid());
					UpdateCustomerDetailActivity.show(mActivity, sc, "edit");
				}
			}
		});
		// The buquan and keren actions show only when cp is empty or fails UtilChen.isNumeric. For
		// example, cp "13800001111" hides both and an empty cp shows both. Both branches set
		// visibility so a reused row never keeps the previous item's state.
		if (StringUtils.isEmpty(mDemand.getCp())||!UtilChen.isNumeric(mDemand.getCp())) {
			tv_tjItem_buquan.setVisibility(View.VISIBLE);
			tv_keren.setVisibility(View.VISIBLE);
		}else {
			tv_tjItem_buquan.setVisibility(View.GONE);
			tv_keren.setVisibility(View.GONE);
		}
		// Shows a dash when cp is null or empty.
		tv_phone.setText(StringUtils.isEmpty(mDemand.getCp())?"-":mDemand.getCp() );
		String IId =mDemand.getIId(); //推荐编号
		String time = mDemand.getDt();
		String khName = mDemand.getLg(); //推荐名称
		int NRS = mDemand.getNRS(); //推荐状态
		String Phone =mDemand.getPlainTel(); //推荐电话
		String Rg =mDemand.getRg(); //用户昵称
		String zhuchang =mDemand.getZc();//主场经纪人
		String Zp =mDemand.getZp();  //主场经纪人电话
		String Sm =mDemand.getSm();  //属民经纪人
		String Sp =mDemand.getSp();  //属民经纪人电话
		tvTJList2.setText(time);
		tvTJList3.setText("推荐客户："+khName);
		tvTJList1.setText(IId);
		SharedPreferences sp1 = mActivity.getSharedPreferences("Ap", Context.MODE_PRIVATE);
		int flow_Status = sp1.getInt("ap", 100);
		// Turns the numeric status into its label; unknown codes give an empty label.
		String str = Nrs(NRS);
		tvTJList4.setText(str);
		tvTJList6.setText(zhuchang);
		tvTJList9.setText(Sm);
		tv_tjItem_xm1.setText(Rg);
		tv_tjItem_dk.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				TuiJianHandleActivity.verifyDemand(mActivity, mDemand.getId());
			}
		});
		tv_tjItem_gj.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
					FaGuangBoActivity4.followBaoBei(mActivity, mDemand.getId());

			}
		});
		// Runs after the texts are set, so the visibility of the broker groups always matches the
		// names just written.
		showBrokerRows(zhuchang, Sm);
		
	}

	/**
	 * Visibility is set on every bind, so a reused row shows or hides the broker views to match
	 * the item just bound.
	 */
	private void showBrokerRows(String zhuchang, String Sm) {
		// Only null hides a group; an empty string still shows it. For example, zhuchang "" with
		// Sm null keeps tvTJList5 to 7 visible and hides tvTJList8 to 10.
		int zcVis = zhuchang==null ? View.GONE : View.VISIBLE;
		tvTJList5.setVisibility(zcVis);
		tvTJList6.setVisibility(zcVis);
		tvTJList7.setVisibility(zcVis);
		int smVis = Sm==null ? View.GONE : View.VISIBLE;
		tvTJList8.setVisibility(smVis);
		tvTJList9.setVisibility(smVis);
		tvTJList10.setVisibility(smVis);
	}

	/**
	 * Maps codes 0 through 23 to fixed labels; 24, 25 and any other value, negatives included,
	 * give an empty string.
	 */
	private String Nrs(int NRS) {
		String str = "";
		switch (NRS) {
		case 0:
			str ="界定中";
			break;
		case 1:
			str ="有效推荐";
			break;
		case 2:
			str ="无效推荐";
			break;
		case 3:
			str ="即将失效";
			break;
		case 4:
			str ="推荐失效";
			break;
		case 5:
			str ="流失";
			break;
		case 6:
			str ="申请到访";
			break;
		case 7:
			str ="到访";
			break;
		case 8:
			str ="申请带看";
			break;
		case 9:
			str ="带看";
			break;
		case 10:
			str ="申请认筹";
			break;
		case 11:
			str ="认筹";
			break;
		case 12:
			str ="申请认购";
			break;
		case 13:
			str ="认购";
			break;
		case 14:
			str ="申请成交";
			break;
		case 15:
			str ="成交";
			break;
		case 16:
			str ="申请结佣";
			break;
		case 17:
			str ="结佣";
			break;
		case 18:
			str ="无效到访";
			break;
		case 19:
			str ="无效带看";
			break;
		case 20:
			str ="无效认筹";
			break;
		case 21:
			str ="无效认购";
			break;
		case 22:
			str ="无效成交";
			break;
		case 23:
			str ="无效结佣";
			break;
		case 24:
			str ="";
			break;
		case 25:
			str ="";
			break;

		default:
			str ="";
			break;
		}
		return str;
	}

	/**
	 * Rebinds only when given a different object than the last one, so passing the same instance
	 * after changing its fields leaves the row as it was. It writes Rg, not the customer name,
	 * into tvTJList3 and leaves tv_phone and the buquan and keren visibility untouched.
	 */
	public void bindDemand(SyListContentVm demand, int position,
			boolean showShare, boolean showCheckBox,
			ArrayList<BulkModificationStateVm> checks, int status) {
		// Unlike the first overload, this path sets no click listeners.
		if (demand != mDemand) {
			mDemand = demand;
			String Rg = mDemand.getRg(); //用户昵称
			String time =mDemand.getDt(); //推荐时间
			String IId =mDemand.getIId(); //推荐编号
			int NRS = mDemand.getNRS(); //推荐状态
			String zhuchang =mDemand.getZc();//主场经纪人
			String Zp =mDemand.getZp();  //主场经纪人电话
			String Sm =mDemand.getSm();  //属民经纪人
			String Sp =mDemand.getSp();  //属民经纪人电话
			tvTJList2.setText(time);
			tvTJList3.setText(Rg);
			tvTJList1.setText(IId);
			tvTJList4.setText(Nrs(NRS));
			tvTJList6.setText(zhuchang);
			tvTJList9.setText(Sm);
			showBrokerRows(zhuchang, Sm);
		}
	}
	
	/**
	 * Asks for confirmation before dialling; cancel only dismisses, and the dialog cannot be
	 * closed by touching outside it.
	 */
	protected void showTip(final String phone) {
		final NiftyDialogBuilder dialogBuilder = NiftyDialogBuilder.getInstance(mActivity);
		dialogBuilder.withTitle("温馨提示").withTitleColor("#000000").withDividerColor("#000000").withMessage("确定拨打电话:"+phone+"吗？")
		.withMessageColor("#208dff").withDialogColor("#ffffff").withDuration(700).withEffect(Effectstype.Slidetop).withButton1Text("取消")
		.withButton1TextColor("#ffffff")
		.withButtonDrawable1(R.drawable.btn_blue_round_bg_selector)
		.withButton2Text("确定").withButton2TextColor("#ffffff").withButtonDrawable2(R.drawable.btn_blue_round_bg_selector)
		.isCancelableOnTouchOutside(false) .setButton1Click(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialogBuilder.dismiss();
			}
		}) .setButton2Click(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Dials before dismissing, so the call starts even if dismissing the dialog fails
				// afterwards.
				tackTel(phone);
				dialogBuilder.dismiss();
			}
		}).show();
	}
	
	private void tackTel(String phone) {
		try {
			// ACTION_CALL dials straight away with a tel: URI. Any exception from startActivity,
			// such as a missing handler or a SecurityException, becomes a toast instead of a
			// crash.
			Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"+phone));
			mActivity.startActivity(intent);
		} catch (Exception e) {
			UiHelper.showToast(mActivity, "该设备无法拨打电话");
		}
	}
	/**
	 * Shows the first three and the eighth to eleventh characters of the current number around an
	 * input field. A valid 11-digit entry is sent for the item id, and the same dialog then
	 * reports the server's answer.
	 */
	private void showChangePasswordDlg(final String TjId,final String Phone) {
		View v = mActivity.getLayoutInflater().inflate(R.layout.panel_buquan_phone, null);
		// Zero padding overrides any padding set on the inflated panel's root.
		int px = LocalDisplay.dp2px(0);
		v.setPadding(px, px, px, px);
		TextView t1 = (TextView) v.findViewById(R.id.tv_back);
		TextView t2 = (TextView) v.findViewById(R.id.tv_ok);
		TextView qian3 = (TextView) v.findViewById(R.id.tv_qian3);
		// With at least 11 characters, "138****5678" shows "138" and "5678". A shorter string
		// shows only the characters it has in those positions.
		qian3.setText(Phone.substring(0, Math.min(3, Phone.length())));
		TextView hou4 = (TextView) v.findViewById(R.id.tv_hou4);
		hou4.setText(Phone.substring(Math.min(7, Phone.length()), Math.min(11, Phone.length())));
		final EditText edtPasswordConf = (EditText) v.findViewById(R.id.dkcl_ed);
		dlg = new SyMessageDialog(mActivity, 0);
		dlg.setWidthRatio(0.85f);
		dlg.setCustomView(v).setColseable(false);
		dlg.show();
		t1.setOnClickListener(new View.OnClickListener() {
			@SuppressLint("ResourceAsColor")
			@Override
			public void onClick(View v) {
				dlg.dismiss();
			}
		});
		t2.setOnClickListener(new View.OnClickListener() {
			@SuppressLint("ResourceAsColor")
			@Override
			public void onClick(View v) {

				// Checks login and network before anything else, so an invalid session never
				// reaches input validation.
				if (!BrokerApplication.checkLoginAndNetwork(true)) {
					return; 
				}
				// An empty field is ignored without any message.
				if ("".equals(edtPasswordConf.getText().toString())) {
					return;
				}
					// Needs exactly 11 characters that pass UtilChen.isNumeric. For example,
					// "1380000111" (10 digits) gives the toast and "13800001111" is submitted.
					if (11!=edtPasswordConf.getText().toString().length()||!UtilChen.isNumeric(edtPasswordConf.getText().toString())) {
						UiHelper.showToast(mActivity, "请输入正确11位号码");
					}else {
					// Swaps the input panel out of the same dialog and clears both buttons, so
					// nothing can be clicked again while the request runs.
					dlg.setTitleText("正在提交修改").setCustomView(null).setPositiveButton(0, null).setNegativeButton(0, null).changeAlertType(6).show();
					ApiInputParams params = new ApiInputParams("demandId", TjId);
					params.put("phone", edtPasswordConf.getText().toString());
					OpenApi.EditHidingPhoneToOpen(params, new ApiResponseBase(false) {
						@Override
						public void onResponse(boolean completed, ApiBaseReturn ret) {						
							// A null ret keeps these defaults: type 4 with the failure title and
							// no message.
							int dt = 4;
							String title = "操作失败";
							String msg = null;
							if (ret!=null) {
								// Status code 1 counts as success, and the broadcast lets other
								// screens refresh the changed item.
								if (ret.getStatusCode()==1) {
									dt = 3;
									title = "操作成功";
									BrokerBroadcast.broadcastBaobeiChanged();
								}else {
									// On failure, a non-null title or content from the server
									// replaces the defaults.
									if (ret.getTitle()!=null) {
										title = ret.getTitle();
									}
									if (ret.getContent()!=null) {
										msg = ret.getContent();
									}
								}
							}
							// Turns the same dialog into the result alert with a single confirm
							// button, which has no listener.
							dlg.setTitleText(title).setMessageText(msg).setPositiveButton("确定", null).setNegativeButton(0, null).changeAlertType(dt).show();
						}
					});}
			
            
			}
		});
		
	}

}
