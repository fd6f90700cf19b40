/*
 * Shows the detail screen for one new-house project inside a map-capable activity. onCreate reads
 * the id, num and name extras, stacks a title bar, a pull-to-refresh detail view and a footer,
 * then starts the first load. loadDemandDetail fetches the project and binds it. When getCe() is 1
 * it first queries the recommendation flag; otherwise it calls showBottom directly. The shared
 * fields mNewHouseInfo and isCheck gate the footer and title actions: share, QR-code popup, a
 * contact-phone list leading to a call confirmation, and recommend or register customer.
 */
package com.dalbevex.xfbroker.ui.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.TextView;

import in.srain.cube.util.LocalDisplay;
import com.google.zxing.WriterException;
import com.dalbevex.api.ApiBaseReturn;
import com.dalbevex.api.ApiInputParams;
import com.dalbevex.api.OpenApi;
import com.dalbevex.api.bean.SyNewHouseRecommendation;
import com.dalbevex.api.bean.SyViewNewHouseInfo;
import com.dalbevex.ui.dialog.SyMessageDialog;
import com.dalbevex.xfbroker.BrokerApplication;
import com.dalbevex.xfbroker.R;
import com.dalbevex.xfbroker.api.ApiResponseBase;
import com.dalbevex.xfbroker.config.BaseConfig;
import com.dalbevex.xfbroker.share.SocialShare;
import com.dalbevex.xfbroker.ui.UiHelper;
import com.dalbevex.xfbroker.ui.dialog.NiftyDialogBuilder;
import com.dalbevex.xfbroker.ui.view.NewHouseDetailView1;
import com.dalbevex.xfbroker.ui.view.PtrScrollContent;
import com.dalbevex.xfbroker.util.Effectstype;
import com.dalbevex.xfbroker.xbui.activity.AddQiuGouDetailActivity;
import com.dalbevex.xfbroker.xbui.adapter.XFTelListAdapter;
import com.dalbevex.xfbroker.zxing.encoding.EncodingHandler;
import com.tencent.tencentmap.mapsdk.map.MapActivity;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.sso.UMSsoHandler;
import com.umeng.socialize.utils.Log;

public class XinFangDetailActivity extends MapActivity{
	
	/**
	 * Root vertical container that holds, in order, the 52dp title bar, the weighted scroll
	 * content and the 80dp footer.
	 */
	protected LinearLayout mLlHolder;
	private View mViewFooter;
	
	/**
	 * Project id from the "LouPanId" extra. It is sent as the "Id" parameter of the detail request
	 * and passed on to the register page.
	 */
	private String LouPanId;
	/**
	 * The "num" extra. Only "0" switches the recommend button into register-customer mode, and a
	 * null value from the one-argument launcher counts as not "0".
	 */
	private String Num;
	private PopupWindow mPopupWindow;
	/**
	 * QR bitmap created by showCode and recycled when its popup is closed.
	 */
	private Bitmap qrCodeBitmap;
	/**
	 * Set only by showBottom from getCe(). It stays false until a load succeeds, so until then
	 * both footer actions only show the "not allowed" toasts.
	 */
	private boolean isCheck = false;
	private String name;
	private View titlebar;
	private SyMessageDialog dlg;

	/**
	 * Binds the title bar and footer widgets and their click handlers. It must run after
	 * setContentView and after mViewFooter is inflated, because it looks views up in both. Num
	 * must already be read, since it decides the recommend button text.
	 */
	protected void initView() {
		mTvTitle = (TextView) findViewById(R.id.tv_title);
		mTvTitle.setText(R.string.xinfang_detail);
		mTvTitle.setTextColor(mTvTitle.getResources().getColor(R.color.white));

		mBtnLeft = findViewById(R.id.btn_titlebar_left);
		mBtnLeft.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		mBtnShare = findViewById(R.id.btn_titlebar_share);
		mBtnShare.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Sharing from the title bar needs loaded info whose getIs() is 1. In every other
				// case the tap does nothing.
				if (mNewHouseInfo != null && mNewHouseInfo.getIs() == 1) {
					SocialShare.share(XinFangDetailActivity.this, mNewHouseInfo.getFx(), true);
				}
			}
		});

		mBtnErWeiMa = findViewById(R.id.btn_titlebar_erweima);
		mBtnErWeiMa.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mNewHouseInfo != null) {
					showCode(mNewHouseInfo.getId());
				}

			}
		});
		
		// The footer row stays hidden until showBottom runs after a successful load.
		ll_bottom = (LinearLayout) mViewFooter.findViewById(R.id.ll_bottom);
		ll_bottom.setVisibility(View.GONE);
		
		btn_tel = (Button) mViewFooter.findViewById(R.id.btn_tel);
		btn_tel.setVisibility(View.GONE);
		btn_tel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The contact dialog needs the getAC() list. Without it the user is told to add a
				// contact phone.
				if (mNewHouseInfo != null) {
					if (mNewHouseInfo.getAC() != null) {
						showChangePasswordDlg();
					} else {
						UiHelper.showToast(BrokerApplication.gApplication,
								"请添加联系专员电话！");
					}
				}
			}
		});

		btn_tuijian = (Button) mViewFooter.findViewById(R.id.btn_tuijian);
		// 如果Num是0 则是 登记客户 否则为 我要推荐
		if ("0".equals(Num)) {
			btn_tuijian.setText("登记客户");
		} else {
			btn_tuijian.setText("我要推荐");
		}
		btn_tuijian.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Recommendation must be allowed (isCheck). Then Num "0" opens the register page
				// in mode 1 with this project's id and name, and any other Num opens the recommend
				// page.
				if (isCheck) {
					if ("0".equals(Num)) {
						AddQiuGouDetailActivity.show(XinFangDetailActivity.this, 1, 
								LouPanId, name);
					} else {
						tuiJian();
					}
				} else {
					UiHelper.showToast(XinFangDetailActivity.this, "该楼盘未允许推荐");
				}
			}
		});

		xfd_btn_fx = (Button) mViewFooter.findViewById(R.id.xfd_btn_fx);
		xfd_btn_fx.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// isCheck becomes true only after showBottom saw non-null info, so mNewHouseInfo
				// is set whenever this branch reads getIs().
				if (isCheck) {
					if (mNewHouseInfo.getIs() == 1) {
						SocialShare.share(XinFangDetailActivity.this,
								mNewHouseInfo.getFx(), true);
					} else {
						UiHelper.showToast(XinFangDetailActivity.this, "该楼盘未允许分享");
					}
				} else {
					UiHelper.showToast(XinFangDetailActivity.this, "该楼盘未允许分享");
				}
			}
		});
	}
	/**
	 * Last successfully parsed project detail. It is null until the first success and replaced on
	 * each refresh.
	 */
	private SyViewNewHouseInfo mNewHouseInfo;
	
	/*FindView*/
	private View mBtnLeft;
	private TextView mTvTitle;
	private View mBtnShare;
	
	private View mBtnErWeiMa;
	private NewHouseDetailView1 mDetailView;
	private LinearLayout ll_bottom;
	private Button btn_tel;
	private Button btn_tuijian;
	private Button xfd_btn_fx;
	private PtrScrollContent mPtrScroll;
	
	/**
	 * Launches without num and name, so the footer button reads "我要推荐".
	 */
	public static void showDemandDetail(Context context , String Id) {
		Intent intent = new Intent(context, XinFangDetailActivity.class);
		intent.putExtra("LouPanId", Id);
		context.startActivity(intent);
	}
	public static void showDemandDetail(Context context , String Id , String num ,String name) {
		Intent intent = new Intent(context, XinFangDetailActivity.class);
		intent.putExtra("LouPanId", Id);
		intent.putExtra("num", num);
		intent.putExtra("name", name);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Intent intent = getIntent();
		LouPanId = intent.getStringExtra("LouPanId");
		Num = intent.getStringExtra("num");
		name = intent.getStringExtra("name");
		
		mLlHolder = new LinearLayout(this);
		mLlHolder.setOrientation(LinearLayout.VERTICAL);
		
		titlebar = getLayoutInflater().inflate(R.layout.titlebar_xinfang_detail, null);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 
				LocalDisplay.dp2px(52));
		mLlHolder.addView( titlebar, lp );
		
		mDetailView = new NewHouseDetailView1(this);
		// Every page request, both the initial one and pull-to-refresh, goes to loadDemandDetail.
		// The page index is ignored because the detail is a single page.
		mPtrScroll = new PtrScrollContent(XinFangDetailActivity.this, mDetailView.getView()) {
			
			@Override
			protected void getPage(int pageIndex, boolean refresType) {
				loadDemandDetail(refresType);
			}
		};
		// Weight 1 lets the scroll area take the height left between the fixed title bar and
		// footer.
		LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT, 1);
		mLlHolder.addView( mPtrScroll.getView(), lp1);
		
		mViewFooter = LayoutInflater.from(this).inflate(
				R.layout.item_loupan_detail_footer, null);
		LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LocalDisplay.dp2px(80));
		mLlHolder.addView( mViewFooter, lp2);
		
		setContentView(mLlHolder);
		initView();
		// Starts the first fetch through getPage.
		mPtrScroll.loadInitialPage(true);
	}

	/**
	 * Derives the footer state from mNewHouseInfo. Example: getIs()=0 and getCe()=1 make isCheck
	 * true and grey only the share button. getCe()=0 makes isCheck false and greys both share and
	 * recommend.
	 */
	private void showBottom(){
		ll_bottom.setVisibility(View.VISIBLE);
		btn_tuijian.setVisibility(View.VISIBLE);
		if (mNewHouseInfo != null && mNewHouseInfo.getIs() != 1) {
			xfd_btn_fx.setBackgroundColor(ContextCompat.getColor(this, R.color.gray999999));
		}
		if(mNewHouseInfo != null && mNewHouseInfo.getCe() == 1 ){
			isCheck = true;
		}else{
			isCheck = false;
			xfd_btn_fx.setBackgroundColor(ContextCompat.getColor(this,R.color.gray999999));
			btn_tuijian.setBackgroundColor(ContextCompat.getColor(this,R.color.gray999999));
		}
		if (mNewHouseInfo != null) {
			btn_tel.setVisibility(View.VISIBLE);
		}else{
			btn_tel.setVisibility(View.GONE);
		}
		// btn_tuijian was made visible above, so this always ends with the footer visible.
		mViewFooter.setVisibility(btn_tuijian.getVisibility() != View.GONE || btn_tel.getVisibility() != View.GONE ? 
				View.VISIBLE : View.GONE);
	}
	
	/**
	 * Requests the project by LouPanId. refresType is passed through unchanged from the
	 * pull-to-refresh control.
	 */
	private void loadDemandDetail(boolean refresType) {
		ApiInputParams params = new ApiInputParams("Id", LouPanId);
		ApiResponseBase cb = new ApiResponseBase() {
			@Override
			public void onResponse(boolean completed, ApiBaseReturn ret) {
				// Only a completed response ends the refresh indicator. A non-completed response
				// that carries data is still bound below.
				if (completed) {
					mPtrScroll.loadComplete();
				}
				if (ret != null && ret.getStatusCode() == 1) {
					mNewHouseInfo = ret
							.fromExtend(SyViewNewHouseInfo.class);
					
					if (mNewHouseInfo != null) {
						if (mNewHouseInfo != null && mNewHouseInfo.getPn()!=null) {
							mTvTitle.setText(mNewHouseInfo.getPn()); 
						}
						// When getCe() is 1, showBottom waits for the recommendation response, so
						// the footer is not revealed until that second call answers.
						if(mNewHouseInfo != null && mNewHouseInfo.getCe() == 1 ){
							getNewHouseRecommendation();
						}else{
							showBottom();
						}
						mDetailView.bindDemand(mNewHouseInfo);
					}
				} else {
					// On failure the whole footer is hidden and a toast shown, but only for
					// completed responses. An incomplete failed response leaves the screen as it
					// was.
					if (completed) {
						mViewFooter.setVisibility(View.GONE);
						UiHelper.showToast(BrokerApplication.gApplication,
								"访问新房详情失败！", R.drawable.error);
					}
				}
			}
		};
		// Automatic toasts are off because this callback shows its own error message.
		cb.setToast(false); 
		OpenApi.getNewHouseInfo(params, refresType, cb);
	}
	
	/**
	 * Asks whether the loaded project allows recommendation and stores that boolean in BaseConfig
	 * under the project id. A failed status or a missing payload stores false.
	 */
	protected void getNewHouseRecommendation() {
		if( mNewHouseInfo != null ){
			final BaseConfig config = BaseConfig.getInstance();
			ApiInputParams params = new ApiInputParams();
			params.put("Id", mNewHouseInfo.getId() );
			
			ApiResponseBase apiResponseBase = new ApiResponseBase() {
				
				@Override
				public void onResponse(boolean completed, ApiBaseReturn ret) {
					// Called for every response, success or failure, so the footer always appears
					// once this request answers.
					showBottom();
					if (ret != null && ret.getStatusCode() == 1) {
						SyNewHouseRecommendation newHouseRecommendation = ret
								.fromExtend(SyNewHouseRecommendation.class);
						if( newHouseRecommendation != null ){
							 boolean IsCainRecommendation = newHouseRecommendation
										.isIsCainRecommendation();
							if( config != null ){
								config.saveNewHouseRecommendation( mNewHouseInfo.getId(), IsCainRecommendation );
							}
						}else{
							if( config != null ){
								config.saveNewHouseRecommendation( mNewHouseInfo.getId(), false );
							}
						}
					}else{
						if( config != null ){
							config.saveNewHouseRecommendation( mNewHouseInfo.getId(), false );
						}
					}
				}
			};
			apiResponseBase.setToast(false);
			OpenApi.getNewHouseRecommendation( params,true, apiResponseBase);
		}
	}
	/**
	 * Encodes id into a 360-pixel QR image and shows it in a full-screen popup anchored under the
	 * title bar. Tapping the image or the background dismisses it.
	 */
	protected void showCode(String id) {
		View contentView;
		final LayoutInflater inflater = LayoutInflater.from(this);
		contentView = inflater.inflate(R.layout.panel_er_wei_ma_info, null);
		ImageView iv = (ImageView) contentView.findViewById(R.id.iv_qr_image);
		
		try {
			// An empty id skips encoding and leaves the image blank. A WriterException does the
			// same.
			if(!id.equals("")){
				qrCodeBitmap = EncodingHandler.createQRCode(id, 360);
				Log.i("TAG",""+qrCodeBitmap);
				iv.setImageBitmap(qrCodeBitmap);
			}
		} catch (WriterException e) {
		
		}
		OnClickListener click = new OnClickListener() {

			@Override
			public void onClick(View v) {
				mPopupWindow.dismiss();
				if (qrCodeBitmap != null) {
					qrCodeBitmap.recycle();
				}
			}
		};
		
		contentView.setOnClickListener(click);
		iv.setOnClickListener(click);
		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		int width = wm.getDefaultDisplay().getWidth();
		int height = wm.getDefaultDisplay().getHeight();
		int padding = LocalDisplay.dp2px(10);
		
		mPopupWindow = new PopupWindow(contentView, LinearLayout.LayoutParams.MATCH_PARENT, 
				LinearLayout.LayoutParams.MATCH_PARENT, true);
		mPopupWindow.setTouchable(true);
		mPopupWindow.setOutsideTouchable(true);
		// A background drawable is set because PopupWindow needs one for outside touches and the
		// back key to dismiss it on older platforms.
		mPopupWindow.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
		mPopupWindow.showAsDropDown(titlebar, 0, 0);
		mPopupWindow.setOnDismissListener(new OnDismissListener() {
			
			@Override
			public void onDismiss() {
				mPopupWindow.dismiss();
				if (qrCodeBitmap != null) {
					qrCodeBitmap.recycle();
				}
			}
		});
	}
	
	/**
	 * Confirmation dialog for a call. Confirm dials through tackTel and then dismisses; cancel
	 * only dismisses.
	 */
	protected void showTip(final String phone) {
		final NiftyDialogBuilder dialogBuilder = NiftyDialogBuilder.getInstance(this);
		dialogBuilder.withTitle("温馨提示").withTitleColor("#000000")
				.withDividerColor("#000000").withMessage("确定拨打电话:" + phone + "吗？")
				.withMessageColor("#208dff").withDialogColor("#ffffff")
				.withDuration(700).withEffect(Effectstype.Slidetop)
				.withButton1Text("取消").withButton1TextColor("#ffffff")
				.withButtonDrawable1(R.drawable.btn_blue_round_bg_selector)
				.withButton2Text("确定").withButton2TextColor("#ffffff")
				.withButtonDrawable2(R.drawable.btn_blue_round_bg_selector)
				.isCancelableOnTouchOutside(false)
				.setButton1Click(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialogBuilder.dismiss();
					}
				})
				.setButton2Click(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						tackTel(phone);
						dialogBuilder.dismiss();
					}
				}).show();
	}
	
	/**
	 * Lists the project's getAC() contacts in a dialog, relying on the caller having checked that
	 * getAC() is not null. Tapping row i reads the phone at the same index i of getAC() and opens
	 * the call confirmation.
	 */
	private void showChangePasswordDlg() {
		View v = XinFangDetailActivity.this.getLayoutInflater().inflate(
				R.layout.panel_xfd_tel, null);
		int padding = LocalDisplay.dp2px(10);
		v.setPadding(padding, padding, padding, padding);

		ListView listView = (ListView) v.findViewById(R.id.item_tap_lv);
		// A one-element array so the anonymous item listener can assign the chosen number.
		final String[] phone = { "" }; // 接电话的号码
		final XFTelListAdapter adapter = new XFTelListAdapter(
				XinFangDetailActivity.this);
		listView.setAdapter(adapter);
		int height = listView.getHeight(); 
		if(mNewHouseInfo.getAC() != null ){
			adapter.clearList(); 
			adapter.addXiKeList(mNewHouseInfo.getAC());
		}
		listView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
				phone[0] = mNewHouseInfo.getAC().get(i).getPhone().toString();
				showTip(phone[0]);
			}
		});

		dlg = new SyMessageDialog(XinFangDetailActivity.this, 0);
		dlg.setWidthRatio(0.85F);
		dlg.setTitleText("联系电话").setCustomView(v).setNegativeButton("取消", null);
		dlg.show();
	}

	/**
	 * Opens the recommend page with the project's id and name. A null getAutoTL() is passed as
	 * false.
	 */
	private void tuiJian() {
		// 打开我要推荐页面
		TJkehuActivity.show(this, mNewHouseInfo.getId() , mNewHouseInfo.getPn(),
				null, null, false, mNewHouseInfo.getAutoTL() == null ? false :
					mNewHouseInfo.getAutoTL());
	}
	/**
	 * Places the call directly with ACTION_CALL on a "tel:" URI. Any exception, such as a missing
	 * call permission or no handler, turns into a toast.
	 */
	private void tackTel(final String phone){
		try {
			Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"+ phone));
			startActivity(intent);
		} catch (Exception e) {
			UiHelper.showToast(XinFangDetailActivity.this, "该设备无法拨打电话"); 
		}
	}
	
	/**
	 * Forwards activity results to the Umeng SSO handler registered for requestCode, so
	 * social-login flows started by sharing can finish.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		UMSsoHandler ssoHandler = SocializeConfig.getSocializeConfig()
				.getSsoHandler(requestCode);
		if (ssoHandler != null) {
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
	}
	/**
	 * Shows text as the title of a dialog with a single acknowledge button.
	 */
	@SuppressLint("NewApi")
	@SuppressWarnings("all")
	private void showFunction(String text) {
		final SyMessageDialog dialog = new SyMessageDialog(
				XinFangDetailActivity.this, 1)
				.setTitleText(text)				
				.setPositiveButton("知道了", null);
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}
}
