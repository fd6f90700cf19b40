/*
 * Collects a broker's identity, bank, industry, region and up to four photos, pre-fills them from
 * the server and submits them in one edit request. On creation getData fetches the company's app
 * info, switches the API server URLs and then reads a verification config that decides which
 * layout rows are shown, while getZC loads the industry list and getReZhu fills the form and photo
 * IDs. A photo tap stores a slot number in imgNum before the picker opens; onActivityResult hands
 * the chosen file to uploadPersonCard, which uploads it and stores the returned ID in id0 to id3.
 * register1 validates the fields and sends them, with Sheng and Shi taken from the region picker
 * or pre-fill.
 */
package com.dalbevex.xfbroker.xbui.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.bigkoo.pickerview.OptionsPickerView;
import com.dalbevex.api.ApiBaseReturn;
import com.dalbevex.api.ApiInputParams;
import com.dalbevex.api.ApiRequest;
import com.dalbevex.api.ApiStatus;
import com.dalbevex.api.ApiUrl;
import com.dalbevex.api.IApiCallback;
import com.dalbevex.api.OpenApi;
import com.dalbevex.api.bean.AppInfoVm;
import com.dalbevex.api.bean.RenZhengDetailVm;
import com.dalbevex.api.bean.SyAreaVm;
import com.dalbevex.api.bean.SyBroker;
import com.dalbevex.api.bean.SyCityVm;
import com.dalbevex.api.bean.SyDictVm1;
import com.dalbevex.api.bean.SyOpenRegComOrInvite;
import com.dalbevex.api.bean.SySecondAreaVm;
import com.dalbevex.ui.dialog.SyDialogHelper;
import com.dalbevex.ui.dialog.SyMessageDialog;
import com.dalbevex.xfbroker.BrokerApplication;
import com.dalbevex.xfbroker.R;
import com.dalbevex.xfbroker.api.ApiResponseBase;
import com.dalbevex.xfbroker.broadcast.BrokerBroadcast;
import com.dalbevex.xfbroker.config.BrokerConfig;
import com.dalbevex.xfbroker.task.GuangBoTask;
import com.dalbevex.xfbroker.ui.UiHelper;
import com.dalbevex.xfbroker.ui.activity.BaseBackActivity;
import com.dalbevex.xfbroker.ui.activity.ImageAddActivity;
import com.dalbevex.xfbroker.ui.view.CleanableEditText;
import com.dalbevex.xfbroker.ui.view.PhotoSelectorView;
import com.dalbevex.xfbroker.ui.view.PtrScrollContent;
import com.dalbevex.xfbroker.util.ImageUtils;
import com.dalbevex.xfbroker.util.StringUtils;
import com.dalbevex.xfbroker.xbui.util.AddRegionalSelection;
import com.dalbevex.xfbroker.xbui.util.DrawActivity;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.regex.Pattern;

/**
 * Acts as the click listener for the register button, SMS-code button, captcha image and agreement
 * text, and as the photo callback that records how the next camera capture will be delivered.
 */
public class EDRegisterActivity extends BaseBackActivity implements View.OnClickListener,
		UiHelper.TakePhotoListener {

	private static final int time = 60;

	private LinearLayout rootView;
	private CleanableEditText edtCompanyId;
	private CleanableEditText edtAccount;
	private EditText edtPwd;
	private EditText edtSurePwd;
	private CleanableEditText edtName;
	private CleanableEditText edtPhone;
	private LinearLayout ll_mobile_code;
	private CleanableEditText edt_mobile_code;
	private Button btn_mobile_code;
	private Button btnRegister;
	private CleanableEditText edtCode;

	private PtrScrollContent mPtrScroll;
	private GuangBoTask gjTask;// 获取广播
	/**
	 * Static, so the value given to show(Context, String) is still there when the new instance
	 * runs getData, which compares it with fixed codes to hide the account row; the overload
	 * without an id leaves the previous value in place.
	 */
	private static String id = "";
	private String companyId;
	private String account;
	private String pwd;
	private String sure_pwd;
	private String name;
	private String code;
	private String mobile_code;
	private String phone;

	private LinearLayout zc_ll_mj = null;
	private LinearLayout zc_ll_mj1 = null;
	private LinearLayout ll_account = null;
	private LinearLayout ll_register_gs = null;
	private LinearLayout ll_photo = null;
	private LinearLayout ll_pwd = null;
	private LinearLayout ll_que_pwd = null;

	private TextView login_zc_tv = null;
	private TextView register_tv_ht = null;
	private RadioButton btnJR = null;
	private RadioButton btnZC = null;

	private ImageView rb_male;
	private ImageView register_iv1;
	private ImageView register_iv2;
	private ImageView register_iv3;
	private ImageView register_iv4;

	private CleanableEditText edt_tuijianren;
	private LinearLayout ll_code;
	private CleanableEditText edt_yhkh;
	private CleanableEditText edt_yhss;
	private CleanableEditText edt_yhmc;
	/**
	 * Set by getData from the server's invite flag: true when invites are open, false otherwise.
	 */
	private boolean isZhuCe = true;
	/**
	 * Static check state toggled between 0 and 1 by the rb_male image; being static it carries
	 * over to later instances of this screen.
	 */
	private static int isChek = 0;
	private RadioGroup lp_rg;

	/**
	 * Local photo for each slot: slot 0 is shown in register_iv4 and slots 1 to 3 in register_iv1
	 * to register_iv3.
	 */
	private File file0;
	private File file3;
	private File file1;
	private File file2;
	/**
	 * Server IDs for the four photo slots, set by uploadPhoto or by getReZhu's pre-fill; register1
	 * refuses to submit while id0 is null, the other three are optional.
	 */
	private String id0;
	private String id3;
	private String id1;
	private String id2;

	private PhotoSelectorView psView;

	private Bitmap bitmap;

	private File hdFile;
	private boolean isThumb;

	private EditText edt_validImg;
	private ImageView iv_Code;
	/**
	 * Handler and counter that drive the SMS-code button countdown started in getphonecheckNum.
	 */
	Handler handler = new Handler();
	int num = 60;
	/**
	 * Last captcha image URL built by initValidImg.
	 */
	private String url = null;
	private boolean isTuiJian = true;
	private boolean isTuPian = true;

	private SyMessageDialog dlg;
	/**
	 * Saved and restored across recreation so that a camera result arriving in a new instance is
	 * still filed under the slot that was tapped.
	 */
	private int imgNum = 0; // 图片编号
	/**
	 * Industry entries filled by getZC and passed to the dictionary picker opened from edt_sshq.
	 */
	private List<SyDictVm1> Type = new ArrayList<SyDictVm1>();// 行业
	/**
	 * Raw key-value industry map from the server; its TreeMap type keeps entries ordered by key
	 * when copied into Type.
	 */
	private Map<String, String> map = new TreeMap<String, String>();

	private CleanableEditText edt_sfz;
	// 所属省市
	private SySecondAreaVm selectSecondAreaVm;
	private SyCityVm selectCityVm;
	private SyAreaVm selectAreaVm;

	private EditText edtQuYu;
	private TextView edt_sshq;
	/**
	 * Parallel picker data rebuilt by ShowArea: options1Items holds level-one names, options2Items
	 * the level-two names per level-one index, options3Items the level-three names per level-one
	 * and level-two index.
	 */
	private List<SyCityVm> cityList = new ArrayList<>();
	private ArrayList<String> options1Items = new ArrayList<>();
	private ArrayList<ArrayList<String>> options2Items = new ArrayList<>();
	private ArrayList<ArrayList<ArrayList<String>>> options3Items = new ArrayList<>();

	private ArrayList<SySecondAreaVm> CityList = new ArrayList<SySecondAreaVm>();
	/**
	 * Sent as rp and rc by the submit request; set by the picker or by getReZhu.
	 */
	private String Sheng = ""; // 所在省
	private String Shi = ""; // 所在市

	private boolean IsOnCk = true; // 是否可点击上传照片

	/**
	 * Starts this screen with a slide-in animation; context must be an Activity because it is cast
	 * to call overridePendingTransition.
	 */
	public static void show(Context context) {
		Intent intent = new Intent(context, EDRegisterActivity.class);
		context.startActivity(intent);
		((Activity) context).overridePendingTransition(R.anim.translate_to_left,
				R.anim.translate_to_left_hide);
	}

	/**
	 * Stores Id in the static field before starting the activity, so the new instance reads it in
	 * getData.
	 */
	public static void show(Context context, String Id) {
		id = Id;
		Intent intent = new Intent(context, EDRegisterActivity.class);
		context.startActivity(intent);
		((Activity) context).overridePendingTransition(R.anim.translate_to_left,
				R.anim.translate_to_left_hide);
	}

	/**
	 * Called before a camera capture; isThumb and hdFile tell onActivityResult whether to read the
	 * result from the returned intent or from this file.
	 */
	@Override
	public void onBeforeTakePhoto(boolean isThumb, File hdFile) {
		this.isThumb = isThumb;
		this.hdFile = hdFile;
	}

	/**
	 * Restores the pending-capture state first so a camera result delivered after the activity was
	 * recreated can still be handled.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState != null) {
			isThumb = savedInstanceState.getBoolean("isThumb");
			hdFile = (File) savedInstanceState.getSerializable("hdFile");
			imgNum = savedInstanceState.getInt("imgNum");
		}
		// mPtrScroll was created in getContentView; its page loads are routed to getData.
		mPtrScroll.loadInitialPage(BrokerApplication.isNetworkConnected());
		// Industry list and form pre-fill are requested alongside the page load; their callbacks
		// fill Type and the fields independently.
		getZC();
		getReZhu();
		// Paired with unregistBroadcast in onDestroy.
		registBroadcast();
	}

	/**
	 * Keeps the camera target, thumbnail mode and slot number so onActivityResult works after the
	 * activity is recreated.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putBoolean("isThumb", isThumb);
		outState.putSerializable("hdFile", hdFile);
		outState.putInt("imgNum", imgNum);
	}

	@Override
	protected void onDestroy() {
		// Receiver is removed before super.onDestroy so it cannot finish an activity that is
		// already being torn down.
		unregistBroadcast();
		super.onDestroy();
	}

	@Override
	protected int getTitlebarResId() {
		return R.layout.zc_edregister_activity;
	}

	/**
	 * Wraps the layout in a pull-to-refresh container whose getPage override sends every page
	 * load, including refresh, to getData.
	 */
	@Override
	protected View getContentView() {
		mPtrScroll = new PtrScrollContent(this, R.layout.activity_edregister) {

			@Override
			protected void getPage(int pageIndex, boolean refresh) {
				EDRegisterActivity.this.getData(pageIndex, refresh);
			}
		};
		mPtrScroll.setBackgroundResource(R.drawable.login_background1);
		return mPtrScroll.getView();
	}

	/**
	 * Binds views and listeners, then ends by hiding the account, password, confirm-password,
	 * company-choice, photo header and SMS rows and enabling the register button; getData may
	 * later show some rows again.
	 */
	@Override
	protected void initView() {
		btnJR = (RadioButton) findViewById(R.id.btn_jrgs);
		btnZC = (RadioButton) findViewById(R.id.btn_zcgs);
		lp_rg = (RadioGroup) findViewById(R.id.rg_register_titlebar);

		ll_register_gs = (LinearLayout) findViewById(R.id.ll_register_gs);
		ll_photo = (LinearLayout) findViewById(R.id.ll_photo);
		ll_pwd = (LinearLayout) findViewById(R.id.ll_pwd);
		ll_que_pwd = (LinearLayout) findViewById(R.id.ll_que_pwd);
		zc_ll_mj = (LinearLayout) findViewById(R.id.zc_ll_mj);
		zc_ll_mj1 = (LinearLayout) findViewById(R.id.zc_ll_mj1);
		login_zc_tv = (TextView) findViewById(R.id.login_zc_tv);
		register_iv1 = (ImageView) findViewById(R.id.register_iv1);
		edt_tuijianren = (CleanableEditText) findViewById(R.id.edt_tuijianren);
		register_iv1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// imgNum is set before the photo dialog opens because onActivityResult and
				// uploadPhoto use it to decide which slot receives the file and the returned ID.
				if (IsOnCk) {
					imgNum = 1;
					UiHelper.showPhotoActionDlg1(EDRegisterActivity.this,
							login_zc_tv, 1,
							null, EDRegisterActivity.this);
				}

			}
		});

		register_iv2 = (ImageView) findViewById(R.id.register_iv2);
		register_iv2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (IsOnCk) {
					imgNum = 2;
					UiHelper.showPhotoActionDlg1(EDRegisterActivity.this,
							login_zc_tv, 1,
							null, EDRegisterActivity.this);
				}

			}
		});

		register_iv3 = (ImageView) findViewById(R.id.register_iv3);
		register_iv3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (IsOnCk) {
					imgNum = 3;
					UiHelper.showPhotoActionDlg1(EDRegisterActivity.this,
							login_zc_tv, 1,
							null, EDRegisterActivity.this);
				}

			}
		});

		register_iv4 = (ImageView) findViewById(R.id.register_iv4);
		register_iv4.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (IsOnCk) {
					// register_iv4 maps to slot 0, the photo register1 requires before submitting.
					imgNum = 0;
					UiHelper.showPhotoActionDlg1(EDRegisterActivity.this,
							login_zc_tv, 1,
							null, EDRegisterActivity.this);
				}

			}
		});

		rb_male = (ImageView) findViewById(R.id.rb_male);
		rb_male.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Toggle through modulo 2: 0 becomes 1 and shows the checked image, 1 becomes 2 %
				// 2 = 0 and shows the unchecked image.
				isChek++;
				isChek = isChek % 2;
				if (isChek == 1) {
					rb_male.setImageDrawable(ContextCompat.getDrawable(
							EDRegisterActivity.this, R.drawable.login_check_ok));
				} else {
					rb_male.setImageDrawable(ContextCompat.getDrawable(
							EDRegisterActivity.this, R.drawable.login_check_false));
				}
			}
		});

		edtQuYu = (EditText) findViewById(R.id.edt_area);
		// Not focusable, so a tap opens the region picker instead of the keyboard.
		edtQuYu.setFocusable(false);
		edtQuYu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				new AddRegionalSelection();
				// ShowArea shows a waiting toast instead of the picker when setDate returns null
				// or an empty array.
				ShowArea(AddRegionalSelection.setDate());
			}
		});

		edtCompanyId = (CleanableEditText) findViewById(R.id.edt_company_id1);
		ll_account = (LinearLayout) findViewById(R.id.ll_account);
		edtAccount = (CleanableEditText) findViewById(R.id.edt_company_id);
		edtPwd = (EditText) findViewById(R.id.edt_pwd);
		edtSurePwd = (EditText) findViewById(R.id.edt_que_pwd);
		edtName = (CleanableEditText) findViewById(R.id.edt_name);
		edtPhone = (CleanableEditText) findViewById(R.id.edt_phone);

		ll_code = (LinearLayout) findViewById(R.id.ll_code);
		// Hidden at start; getData's verification response decides whether the code rows appear.
		ll_code.setVisibility(View.GONE);
		edtCode = (CleanableEditText) findViewById(R.id.edt_code);
		edt_validImg = (EditText) findViewById(R.id.edtvalidImg);
		iv_Code = (ImageView) findViewById(R.id.code);
		iv_Code.setOnClickListener(this);
		edt_yhkh = (CleanableEditText) findViewById(R.id.edt_yhkh);
		edt_yhss = (CleanableEditText) findViewById(R.id.edt_yhss);
		edt_yhmc = (CleanableEditText) findViewById(R.id.edt_yhmc);

		ll_mobile_code = (LinearLayout) findViewById(R.id.ll_mobile_code);
		ll_mobile_code.setVisibility(View.GONE);
		edt_mobile_code = (CleanableEditText) findViewById(R.id.edt_checkCode);
		btn_mobile_code = (Button) findViewById(R.id.btn_Getcheck);
		btn_mobile_code.setOnClickListener(this);

		btnRegister = (Button) findViewById(R.id.btn_login);
		btnRegister.setOnClickListener(this);
		// Starts disabled with the grey background; the final block of initView enables it again.
		btnRegister.setEnabled(false);
		btnRegister.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.btn_blue_round_false_bg_selector));
		register_tv_ht = (TextView) findViewById(R.id.register_tv_ht);
		register_tv_ht.setOnClickListener(this);
		edt_sshq = (TextView) findViewById(R.id.edt_sshq);
		edt_sshq.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Request code 12 is matched in onActivityResult, which reads the chosen industry
				// from the result intent.
				CommonDictSelectActivity2.select(EDRegisterActivity.this, 12,
						edt_sshq.getText().toString(), Type);
			}
		});

		edt_sfz = (CleanableEditText) findViewById(R.id.edt_sfz);

		ll_photo.setVisibility(View.GONE);
		login_zc_tv.setVisibility(View.GONE);
		zc_ll_mj.setVisibility(View.VISIBLE);
		ll_account.setVisibility(View.GONE);
		zc_ll_mj1.setVisibility(View.VISIBLE);
		btnRegister.setEnabled(true);
		ll_register_gs.setVisibility(View.GONE);
		ll_que_pwd.setVisibility(View.GONE);
		ll_pwd.setVisibility(View.GONE);
		ll_mobile_code.setVisibility(View.GONE);
		// The watcher is attached after all fields are bound because it reads every one of them.
		updateEditText();
	}

	/**
	 * Attaches one shared watcher to eight fields; after each edit it picks the required-field set
	 * from the visibility of ll_code and ll_mobile_code and, when all are non-empty, enables the
	 * register button with the blue background, otherwise it only swaps the background to the grey
	 * style and leaves the enabled state as it was.
	 */
	private void updateEditText() {
		TextWatcher tw = new TextWatcher() {

			@Override
			public void afterTextChanged(Editable s) {
				// Four cases: both code rows visible requires the captcha and SMS code but not the
				// account; only the captcha row adds the account and drops the SMS code; only the
				// SMS row drops account and captcha; neither row requires the account plus the six
				// base fields.
				if (ll_code.getVisibility() == View.VISIBLE
						&& ll_mobile_code.getVisibility() == View.VISIBLE) {
					if (!StringUtils.isEmpty(edtPwd.getText().toString())
							&& !StringUtils.isEmpty(edtSurePwd.getText().toString())
							&& !StringUtils.isEmpty(edtName.getText().toString())
							&& !StringUtils.isEmpty(edtPhone.getText().toString())
							&& !StringUtils.isEmpty(edtCompanyId.getText().toString())
							&& !StringUtils.isEmpty(edtCode.getText().toString())
							&& !StringUtils
									.isEmpty(edt_mobile_code.getText().toString())) {
						btnRegister.setEnabled(true);
						btnRegister.setBackgroundDrawable(getResources().getDrawable(
								R.drawable.btn_blue_round_bg_selector));
						// Re-registers this activity as listener each time the fields become
						// complete; the same listener was already set in initView.
						btnRegister.setOnClickListener(EDRegisterActivity.this);
					} else {
						btnRegister.setBackgroundDrawable(getResources().getDrawable(
								R.drawable.btn_blue_round_false_bg_selector));
					}
				} else if (ll_code.getVisibility() == View.VISIBLE
						&& ll_mobile_code.getVisibility() == View.GONE) {
					if (!StringUtils.isEmpty(edtAccount.getText().toString())
							&& !StringUtils.isEmpty(edtPwd.getText().toString())
							&& !StringUtils.isEmpty(edtSurePwd.getText().toString())
							&& !StringUtils.isEmpty(edtName.getText().toString())
							&& !StringUtils.isEmpty(edtPhone.getText().toString())
							&& !StringUtils.isEmpty(edtCompanyId.getText().toString())
							&& !StringUtils.isEmpty(edtCode.getText().toString())) {
						btnRegister.setEnabled(true);
						btnRegister.setBackgroundDrawable(getResources().getDrawable(
								R.drawable.btn_blue_round_bg_selector));
						btnRegister.setOnClickListener(EDRegisterActivity.this);
					} else {
						btnRegister.setBackgroundDrawable(getResources().getDrawable(
								R.drawable.btn_blue_round_false_bg_selector));
					}
				} else if (ll_code.getVisibility() == View.GONE
						&& ll_mobile_code.getVisibility() == View.VISIBLE) {
					if (!StringUtils.isEmpty(edtPwd.getText().toString())
							&& !StringUtils.isEmpty(edtSurePwd.getText().toString())
							&& !StringUtils.isEmpty(edtName.getText().toString())
							&& !StringUtils.isEmpty(edtPhone.getText().toString())
							&& !StringUtils.isEmpty(edtCompanyId.getText().toString())
							&& !StringUtils
									.isEmpty(edt_mobile_code.getText().toString())) {
						btnRegister.setEnabled(true);
						btnRegister.setBackgroundDrawable(getResources().getDrawable(
								R.drawable.btn_blue_round_bg_selector));
						btnRegister.setOnClickListener(EDRegisterActivity.this);
					} else {
						btnRegister.setBackgroundDrawable(getResources().getDrawable(
								R.drawable.btn_blue_round_false_bg_selector));
					}
				} else {
					if (!StringUtils.isEmpty(edtAccount.getText().toString())
							&& !StringUtils.isEmpty(edtPwd.getText().toString())
							&& !StringUtils.isEmpty(edtSurePwd.getText().toString())
							&& !StringUtils.isEmpty(edtName.getText().toString())
							&& !StringUtils.isEmpty(edtPhone.getText().toString())
							&& !StringUtils.isEmpty(edtCompanyId.getText().toString())) {
						btnRegister.setEnabled(true);
						btnRegister.setBackgroundDrawable(getResources().getDrawable(
								R.drawable.btn_blue_round_bg_selector));
						btnRegister.setOnClickListener(EDRegisterActivity.this);
					} else {
						btnRegister.setBackgroundDrawable(getResources().getDrawable(
								R.drawable.btn_blue_round_false_bg_selector));
					}
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
		};
		edtCompanyId.addTextChangedListener(tw);
		edtAccount.addTextChangedListener(tw);
		edtPwd.addTextChangedListener(tw);
		edtSurePwd.addTextChangedListener(tw);
		edtName.addTextChangedListener(tw);
		edtPhone.addTextChangedListener(tw);
		edtCode.addTextChangedListener(tw);
		edt_mobile_code.addTextChangedListener(tw);
	}

	/**
	 * IsOnCk is reset first for every result; then the request code picks gallery selection,
	 * camera capture, or the industry picker (code 12).
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		IsOnCk = true;
		if (requestCode == UiHelper.REQUEST_CODE_SELECTED_IMAGE_CARD
				&& resultCode == Activity.RESULT_OK) {
			// Gallery result: only the first selected file is uploaded; a bad cast or missing
			// extras is swallowed by the empty catch.
			Object obj = data.getExtras().get(ImageAddActivity.RESULT_SELECTED_IMAGES);
			if (obj != null) {
				try {
					@SuppressWarnings("unchecked")
					ArrayList<File> files = (ArrayList<File>) obj;
					if (files != null && files.size() > 0) {

						uploadPersonCard(files.get(0));

					}
				} catch (Exception ex) {

				}
			}
		} else if (requestCode == UiHelper.REQUEST_CODE_TAKE_PHOTO_CARD
				&& resultCode == RESULT_OK) {
			// Thumbnail mode: first tries the file behind the returned URI; if that is missing,
			// saves the bitmap under the data extra as a new "Sy" + current millis + ".jpg" file
			// and uploads that.
			if (isThumb) {
				Uri uri = data.getData();
				if (uri != null) {
					File photo = new File(uri.getPath());
					if (photo.exists()) {
						uploadPersonCard(photo);
						return;
					}
				}
				Bitmap bmp = null;
				Bundle bundle = data.getExtras();
				if (bundle != null) {
					bmp = (Bitmap) bundle.get("data");
				}

				if (bmp != null) {
					try {
						hdFile = ImageUtils.saveImage(this, "Sy"
								+ String.valueOf(System.currentTimeMillis()) + ".jpg",
								bmp);
						uploadPersonCard(hdFile);
					} catch (IOException e) {
						e.printStackTrace();
					}
				} else {
					// Neither a file nor a bitmap came back, so the capture is reported as failed.
					UiHelper.showToast(this, "拍照失败", R.drawable.error);
				}
			} else {
				// Full-size mode: the camera wrote to hdFile, chosen in onBeforeTakePhoto or
				// restored from saved state; a missing file is reported as a failed capture.
				if (hdFile != null && hdFile.exists()) {
					uploadPersonCard(hdFile);
					ImageUtils.scanPhoto(this, hdFile.toString());
				} else {
					UiHelper.showToast(this, "拍照失败", R.drawable.error);
				}
			}
		} else if (requestCode == 12) {
			if (resultCode == RESULT_OK) {
				String value = data.getStringExtra("HunYin");
				edt_sshq.setText(value);
			}
		}
	}

	/**
	 * Stores the file in the field for the current imgNum (0 to 3) and uploads it; any other slot
	 * value does nothing. hdFile is overwritten so a later capture starts from this file.
	 */
	private void uploadPersonCard(File file) {
		IsOnCk = true;
		if (file != null) {
			hdFile = file;
			isTuPian = false;
			try {
				String s = file + "";
				switch (imgNum) {
				case 0:
					file0 = file;
					uploadPhoto(file0);
					break;
				case 1:
					file1 = file;
					uploadPhoto(file1);
					break;
				case 2:
					file2 = file;
					uploadPhoto(file2);
					break;
				case 3:
					file3 = file;
					uploadPhoto(file3);
					break;
				default:
					break;
				}
			} catch (Exception ex) {
			}
		}
	}

	/**
	 * Runs only when the network is connected. Fetches app info for the entered company ID; on
	 * success it switches the server URLs and then requests the verification config that shapes
	 * the form; on failure it shows a non-cancelable dialog whose button closes the screen.
	 */
	@SuppressLint("NewApi")
	protected void getData(int pageIndex, boolean refresh) {
		if (BrokerApplication.isNetworkConnected()) {
			ApiInputParams companyParams = new ApiInputParams();
			companyParams.put("id", edtCompanyId.getText().toString());
			OpenApi.getAppInfo(companyParams, true, new IApiCallback() {
				@Override
				public void onApiResult(ApiStatus status, ApiBaseReturn ret) {
					if (ret != null && ret.getStatusCode() == 1) {
						AppInfoVm company = ret.fromExtend(AppInfoVm.class);
						if (company != null) {
							// The URLs are set before getVerification is issued, so that request
							// is made after the switch.
							OpenApi.setServerUrl(company.getAppCommonUrl(),
									company.getAppUrl(), company.getDownloadUrl(),
									company.getUploadUrl());
							ApiInputParams params = new ApiInputParams();
							OpenApi.getVerification(params, new IApiCallback() {
								@Override
								public void onApiResult(ApiStatus status, ApiBaseReturn ret) {
									// zc_ll_mj : 密匙页面显示隐藏，zc_ll_mj1:注册按钮显示隐藏，，ll_register_gs:
									// 选择注册机构开关 ll_mobile_code：手机验证码布局显示隐藏
									initValidImg();
									if (ret != null && ret.getStatusCode() == 1) {
										SyOpenRegComOrInvite syOpenRegComOrInvite = ret
												.fromExtend(SyOpenRegComOrInvite.class);
										if (syOpenRegComOrInvite == null) {
											return;
										}
										boolean IsOpenInvite = syOpenRegComOrInvite
												.isIsOpenInvite();
										boolean IsMobileValidCod = syOpenRegComOrInvite
												.isIsMobileValidCode();

										// Invite open keeps the captcha row and title radio group;
										// invite closed hides both. In both cases an id of 1031
										// hides the account row and the header text is shown.
										if (IsOpenInvite) {
											if ("1031".equals(id)) {
												ll_account.setVisibility(View.GONE);
											}

											login_zc_tv.setVisibility(View.VISIBLE);
											login_zc_tv.setText("信息修改");
											isZhuCe = true;
										} else {
											if ("1031".equals(id)) {
												ll_account.setVisibility(View.GONE);
											}
											ll_code.setVisibility(View.GONE);
											lp_rg.setVisibility(View.GONE);
											login_zc_tv.setVisibility(View.VISIBLE);
											login_zc_tv.setText("信息修改");
											isZhuCe = false;
										}
										// When mobile codes are on, the phone number is the login
										// and the account row is hidden; when off, the account row
										// shows except for ids 1031 and 1005, and the SMS-code row
										// is hidden.
										if (IsMobileValidCod) {
											ll_account.setVisibility(View.GONE);
											edtPhone.setHint("请输入电话号码(登录账号)");
										} else {
											if ("1031".equals(id) || "1005".equals(id)) {
												ll_account.setVisibility(View.GONE);
											} else {
												ll_account.setVisibility(View.VISIBLE);
											}
											ll_mobile_code.setVisibility(View.GONE);
											edtPhone.setHint("请输入电话号码(登录账号)");
										}
									} else {
										ll_account.setVisibility(View.VISIBLE);
										ll_mobile_code.setVisibility(View.GONE);
										ll_code.setVisibility(View.GONE);
										edtPhone.setHint("请输入电话号码(登录账号)");
									}
									// Ends the pull-to-refresh state once the form layout is
									// decided.
									mPtrScroll.loadComplete();
								}
							});
						}
					} else {
						mPtrScroll.loadComplete();
						if (!isDestroy()) {
							final SyMessageDialog dialog = new SyMessageDialog(
									EDRegisterActivity.this, 1);
							dialog.setMessageText("抱歉，当前网络错误");
							dialog.setPositiveButton("知道了",
									new SyMessageDialog.OnClickListener() {
										@Override
										public void onClick(SyMessageDialog dialog) {
											close();
										}
									});
							dialog.show();
							dialog.setCancelable(false);
						}
					}
				}
			});

		}
	}

	/**
	 * Decodes the file, scales it down with DrawActivity.compressScale, writes the result to a new
	 * file through DrawActivity and uploads that file with Dir 0 behind a loading dialog.
	 */
	private void uploadPhoto(File files) {
		if (files != null) {
			File temp = files;
			Bitmap bitmap = BitmapFactory.decodeFile(temp + "");
			bitmap = DrawActivity.compressScale(bitmap);
			DrawActivity.setContext(EDRegisterActivity.this);
			File file = DrawActivity.addSignatureToGallery1(bitmap);
			ApiInputParams params = new ApiInputParams();
			params.put("Dir", 0);
			final SyMessageDialog dlg = SyDialogHelper
					.showLoadingDlg(EDRegisterActivity.this, "正在上传照片，请您稍候!");
			OpenApi.AppUploadRelatedPhoto(params, file, new ApiResponseBase() {
				@Override
				public void onResponse(boolean completed, ApiBaseReturn ret) {
					// The loading dialog is dismissed before the status check, so it closes on
					// failure too.
					dlg.dismiss();
					if (ret != null && ret.getStatusCode() == 1) {
						// Only the first returned ID is kept. The slot is read from imgNum when
						// the response arrives, so the ID and thumbnail go to whichever slot is
						// current at that moment.
						String[] photoGuids = ret.fromExtend(String[].class);
						switch (imgNum) {
						case 0:
							id0 = photoGuids[0];
							String s1 = "" + file0;
							UiHelper.setImage(file0, register_iv4, 60, 30, null);
							break;
						case 1:
							id1 = photoGuids[0];
							String s2 = "" + file1;
							UiHelper.setImage(file1, register_iv1, 60, 30, null);
							break;
						case 2:
							id2 = photoGuids[0];
							String s3 = "" + file2;
							UiHelper.setImage(file2, register_iv2, 60, 30, null);
							break;
						case 3:
							id3 = photoGuids[0];
							String s4 = "" + file3;
							UiHelper.setImage(file3, register_iv3, 60, 30, null);
							break;
						default:
							break;
						}
					}
				}
			});

		}
	}

	/**
	 * Builds the captcha URL with the current time in milliseconds as the query, so each call uses
	 * a new URL; a slash is inserted only when the base URL lacks a trailing one.
	 */
	private void initValidImg() {
		Date date = new Date();
		if (!ApiUrl.BASE_SERVER_URL.endsWith("/")) {
			url = ApiUrl.BASE_SERVER_URL + "/Account/SmsCodeValidImg?"
					+ String.valueOf(date.getTime()) + "&platform=xf";
		} else {
			url = ApiUrl.BASE_SERVER_URL + "Account/SmsCodeValidImg?"
					+ String.valueOf(date.getTime()) + "&platform=xf";
		}
		// Any cached image for this URL is dropped before fetching it.
		OpenApi.delImageCache(url);
		ApiInputParams params = new ApiInputParams();
		ApiResponseBase mLact = new ApiResponseBase() {
			@Override
			public void onResponse(boolean completed, ApiBaseReturn ret)
			{
				// The image bytes are read from the static ApiRequest.data buffer, not from ret;
				// an empty buffer shows the loading placeholder instead.
				if (ApiRequest.data != null && ApiRequest.data.length > 0) {
					Bitmap bm = BitmapFactory.decodeByteArray(ApiRequest.data, 0,
							ApiRequest.data.length);
					iv_Code.setImageBitmap(bm);
				} else {
					iv_Code.setImageDrawable(getResources().getDrawable(
							R.drawable.imgloading));
				}
			}
		};

		mLact.setToast(false);// 是否显示提示对话框

		OpenApi.getSmeCodeImg(params, url, true, mLact);
	}

	/**
	 * Callback of the submit request in flight; a new submission cancels it so only the latest
	 * response updates the screen.
	 */
	private ApiResponseBase mLastApiResponseBase;

	/**
	 * Sets toast so at most one error dialog appears per attempt, then checks fields in order:
	 * name, ID card, bank card, card length, bank, branch, industry, region, and photo slot 0.
	 * Only the first failing check is shown.
	 */
	protected void register1() {
		toast = true;
		companyId = edtCompanyId.getText().toString();
		account = edtAccount.getText().toString();
		pwd = edtPwd.getText().toString();
		sure_pwd = edtSurePwd.getText().toString();
		name = edtName.getText().toString();
		phone = edtPhone.getText().toString();
		phone = StringUtils.filterSymbol(phone);
		code = edtCode.getText().toString();
		mobile_code = edt_mobile_code.getText().toString();
		if (TextUtils.isEmpty(edtName.getText().toString())) {
			showFunction("请输入姓名");
		} else if (TextUtils.isEmpty(edt_sfz.getText().toString())) {
			showFunction("请输入身份证号");
		} else if (TextUtils.isEmpty(edt_yhkh.getText().toString())) {
			showFunction("请输入银行卡号");
		} else if (edt_yhkh.getText().toString().length() < 12
				|| edt_yhkh.getText().toString().length() > 20) {
			showFunction("银行卡号至少12位到20位");
		} else if (TextUtils.isEmpty(edt_yhss.getText().toString())) {
			showFunction("请输入开户行");
		} else if (TextUtils.isEmpty(edt_yhmc.getText().toString())) {
			showFunction("请输入支行名称");
		} else if (TextUtils.isEmpty(edt_sshq.getText().toString())) {
			showFunction("请输入所属行业");
		} else if (TextUtils.isEmpty(edtQuYu.getText().toString())) {
			showFunction("请选择区域");
		} else if (id0 == null) {
			showFunction("请上传个人免冠照片");
		}
		else {
			// The request body takes name from this argument and the remaining values from the
			// views and fields directly.
			register1(companyId, account, pwd, name, phone, mobile_code, code,
					edt_sfz.getText().toString().trim(), edt_sshq.getText()
							.toString().trim(), id0, id1, id2, id3, edt_yhkh
							.getText().toString());
		}
	}

	/**
	 * Runs only when the network is connected. Shows a loading dialog, disables the register
	 * button, and adds optional keys such as photo IDs, bank details, referrer and phone only when
	 * present.
	 */
	private void register1(String companyId, String account, String pwd,
			String name, String phone, String mobilecode, String code, String Idcard,
			String WhatIndustry, String IdentityImgFId, String IdentityImgRId,
			String IconId, String bkid, String bcard) {
		if (BrokerApplication.isNetworkConnected()) {
			final SyMessageDialog dlg1 = SyDialogHelper.showLoadingDlg(
					EDRegisterActivity.this, "正在为您处理...");
			btnRegister.setEnabled(false);
			final ApiInputParams params = new ApiInputParams();
			if (id0 != null) {
				params.put("dtid", "" + id0);
			}
			if (id1 != null) {
				params.put("cfid", "" + id1);
			}
			if (id2 != null) {
				params.put("crid", "" + id2);
			}
			if (id3 != null) {
				params.put("bkid", "" + id3);
			}
			if (edt_sfz.getText().toString() != "") {
				params.put("idcard", edt_sfz.getText().toString().trim());
			}
			params.put("name", name);
			if (!TextUtils.isEmpty(edt_yhkh.getText().toString())) {
				params.put("bcard", "" + edt_yhkh.getText().toString());
			}
			if (!TextUtils.isEmpty(edt_yhss.getText().toString())) {
				params.put("khh", "" + edt_yhss.getText().toString());
			}
			if (!TextUtils.isEmpty(edt_yhmc.getText().toString())) {
				params.put("khzh", "" + edt_yhmc.getText().toString());
			}

			// Region names are always sent, even when empty.
			params.put("rp", Sheng);
			params.put("rc", Shi);
			if (edt_sshq.getText().toString() != "") {
				params.put("hy", edt_sshq.getText().toString().trim());
			}
			if (!TextUtils.isEmpty(edt_tuijianren.getText().toString())) {
				params.put("tjr", edt_tuijianren.getText().toString());
			}
			if (!TextUtils.isEmpty(edtPhone.getText().toString())) {
				params.put("phone", edtPhone.getText().toString());
			}

			// Cancelling the previous callback keeps an earlier response from dismissing this
			// attempt's dialog or closing the screen.
			if (mLastApiResponseBase != null) {
				mLastApiResponseBase.cancel();
			}

			mLastApiResponseBase = new ApiResponseBase() {
				@Override
				public void onResponse(boolean completed, ApiBaseReturn ret) {
					// Dialog dismissal and re-enabling the button happen first so the screen is
					// usable again whatever the status.
					dlg1.dismiss();
					btnRegister.setEnabled(true);
					// Status 1: shows the server title, updates the cached broker's name and
					// closes; status 0: shows the server's message; any other result or null:
					// shows a generic failure. The toast flag limits this to one dialog per
					// attempt.
					if (ret != null && ret.getStatusCode() == 1) {
						UiHelper.showToast(EDRegisterActivity.this, ret.getTitle(),
								R.drawable.ok);
						SyBroker broker = BrokerConfig.getInstance().getLastBroker();
						broker.setName(name);
						close();
					} else if (ret != null && ret.getStatusCode() == 0) {
						if (toast) {
							showFunction(ret.getTitle());
							toast = false;
						}
					} else {
						if (toast) {
							showFunction("加入失败!");
							toast = false;
						}
					}
				}
			};

			mLastApiResponseBase.setToast(false);

			OpenApi.EditUserPresonInfor(params, mLastApiResponseBase);
		}
	}

	private boolean toast;

	/**
	 * Shows a message dialog only while the activity is alive; dismissing it re-enables the
	 * register button.
	 */
	@SuppressLint("NewApi")
	private void showFunction(String str) {
		if (!isDestroy()) {
			final SyMessageDialog dialog = new SyMessageDialog(
					EDRegisterActivity.this, 1)
							.setTitleText(str).setPositiveButton("知道了", null);
			dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

				@Override
				public void onDismiss(DialogInterface dialog) {
					btnRegister.setEnabled(true);
					dialog.dismiss();
				}
			});
			dialog.show();
		}
	}

	/**
	 * Routes clicks: register submits, the SMS button requests a code, the captcha image reloads,
	 * the agreement text opens the agreement.
	 */
	@Override
	public void onClick(View v) {
		if (v == btnRegister) {
			register1();
		}
		else if (v == btn_mobile_code) {
			getMobileCheckCode();
		} else if (v == iv_Code) {
			initValidImg();
		} else if (v == register_tv_ht) {
			getXY();
		}
	}

	/**
	 * The captcha must be filled in first; the phone number is then filtered and must not be
	 * empty.
	 */
	private void getMobileCheckCode() {
		if (StringUtils.isEmpty(edt_validImg.getText().toString())) {
			UiHelper.showToast(EDRegisterActivity.this, "请输入图片验证码!", R.drawable.error);
		} else {
			String phoneNum = edtPhone.getText().toString();
			phoneNum = StringUtils.filterSymbol(phoneNum);
			if (phoneNum == null || phoneNum.equals("")) {
				UiHelper.showToast(EDRegisterActivity.this, "请输入正确的手机号码!",
						R.drawable.error);
			} else {
				getphonecheckNum(phoneNum);
			}
		}
	}

	/**
	 * Requests an SMS code for registration, passing the phone and the typed captcha.
	 */
	@SuppressLint("NewApi")
	private void getphonecheckNum(String phoneNum) {
		ApiInputParams params = new ApiInputParams();
		params.put("phone", phoneNum);
		params.put("isRegister", true);
		params.put("vcode", edt_validImg.getText().toString());
		ApiResponseBase apiCb = new ApiResponseBase() {
			@Override
			public void onResponse(boolean completed, ApiBaseReturn ret) {
				if (ret != null) {
					if (ret.getStatusCode() == 1) {
						UiHelper.showToast(EDRegisterActivity.this, "获取验证码成功",
								R.drawable.ok);

						// Countdown: the first tick after 1 s shows 60 and sets num to 59, and so
						// on until the tick showing 1 sets num to 0; the next tick restores the
						// button, so it stays disabled for about 61 seconds.
						num = 60;
						btn_mobile_code.setClickable(false);
						btn_mobile_code.setEnabled(false);
						handler.postDelayed(new Runnable() {
							@Override
							public void run() {
								if (num == 0) {
									num = 60;
									btn_mobile_code.setClickable(true);
									btn_mobile_code.setEnabled(true);
									btn_mobile_code.setText("获取验证码");
								} else {
									// Rescheduling comes before the text update so the chain
									// continues until num reaches 0.
									handler.postDelayed(this, 1000);
									btn_mobile_code.setText(num + "秒后重试");
									num--;
								}
							}

						}, 1000);
					} else {
						// The error text comes from the title, falling back to the content; empty
						// messages are not shown.
						String msg = null;
						if (ret.getTitle() != null) {
							msg = ret.getTitle();
						} else if (ret.getContent() != null) {
							msg = ret.getContent();
						}
						if (msg != null && msg.length() > 0) {
							UiHelper.showToast(EDRegisterActivity.this, msg,
									R.drawable.error);
						}
						// A new captcha is loaded after any failed request.
						initValidImg();
					}
				}
			}
		};
		OpenApi.getSendSmsVerfiyCode(params, apiCb);
	}

	/**
	 * Fetches the registration agreement and shows it only on status 1.
	 */
	@SuppressLint("NewApi")
	private void getXY() {
		ApiInputParams params = new ApiInputParams();
		ApiResponseBase apiCb = new ApiResponseBase() {
			@Override
			public void onResponse(boolean completed, ApiBaseReturn ret) {
				if (ret != null && ret.getStatusCode() == 1) {
					showChangePasswordDlg(ret.getExtend());
				}
			}
		};
		OpenApi.GetRegisterNoticeAgreement(params, false, apiCb);
	}

	/**
	 * Back key and title-bar back both call close, so both use the slide-out animation.
	 */
	@Override
	public void onBackPressed() {
		close();
	}

	@Override
	protected void onLeftButtonClick() {
		close();
	}

	private void close() {
		finish();
		overridePendingTransition(R.anim.translate_to_right,
				R.anim.translate_to_right_hide);
	}

	/**
	 * Drops the first and last character of the server text, returns on empty text or the
	 * empty-list placeholder, removes line breaks and tabs, wraps it in a styled body and shows it
	 * in a WebView inside a dialog sized to 85% by 75% of the screen.
	 */
	private void showChangePasswordDlg(String Td) {
		String td = Td;
		// Text shorter than 2 characters becomes empty; for a longer string such as "\"<p>x</p>\""
		// the wrapping quotes are removed, leaving <p>x</p>.
		td = td == null || td.length() < 2 ? "" : td.substring(1, td.length() - 1);
		if (StringUtils.isEmpty(td)
				|| td.equals("<ul class=\"tinyMCEMore\" name=\"TinyMCEMore\"></ul>")) {
			return;
		}
		// Double CRLF pairs are collapsed before the regex removes the remaining tabs, CRs and
		// LFs.
		td = td.replace("\r\n\r\n", "\r\n");
		// The pattern removes tabs and line breaks; spaces inside the text are kept. The
		// next line removes the literal backslash-r-backslash-n sequences left in the string.
		Pattern p = Pattern.compile("\t|\r|\n");
		td = p.matcher(td).replaceAll("");
		td = td.replaceAll("\\\\r\\\\n", "");
		View row = LayoutInflater.from(EDRegisterActivity.this).inflate(
				R.layout.panel_demand_description, null);
		LinearLayout Title = (LinearLayout) row.findViewById(R.id.xy_ll_tt);
		Title.setVisibility(View.GONE);
		TextView tvTitle = (TextView) row.findViewById(R.id.tv_title);
		tvTitle.setText(R.string.xinfang_miaoxu);
		WebView wvDes = (WebView) row.findViewById(R.id.wv_miaoxu);
		wvDes.getSettings().setSupportZoom(true);
		wvDes.getSettings().setBuiltInZoomControls(false);
		// Inline CSS sets a 16px font with 1.8 line height, grey paragraphs and images scaled to
		// the view width.
		String header = "<style>* {" + "font-size:16px; line-height:1.8;}" + "p {"
				+ "color:#999999; " + "margin:0 0 0 15;" + "}"
				+ "img {width: 100%; height: auto;} </style><body>";
		td = header + td + "</body>";
		wvDes.loadDataWithBaseURL(null, td, "text/html", "utf-8", null);
		// Stored in the dlg field so the positive-button handler can dismiss it.
		dlg = new SyMessageDialog(EDRegisterActivity.this, 0);
		dlg.setWidthRatio(0.85f);
		dlg.setHeightRatio(0.75f);
		dlg.setCustomView(row).setColseable(false)
				.setPositiveButton("确定", new SyMessageDialog.OnClickListener() {
					@Override
					public void onClick(SyMessageDialog dialog) {
						dlg.dismiss();
					}
				}).setNegativeButton("取消", null);
		dlg.show();
	}

	/**
	 * Loads the industry dictionary and rebuilds Type from it, clearing old entries first so
	 * repeated loads do not duplicate items.
	 */
	private void getZC() {
		ApiInputParams params = new ApiInputParams();
		ApiResponseBase apiCb = new ApiResponseBase() {
			@Override
			public void onResponse(boolean completed, ApiBaseReturn ret) {
				if (ret != null && ret.getStatusCode() == 1) {
					// The server map replaces the field; a null result leaves Type unchanged.
					map = ret.fromExtend(TreeMap.class);
					if (map != null) {
						Set<Map.Entry<String, String>> set = map.entrySet();
						if (Type != null) {
							if (Type.size() > 0) {
								Type.clear();
							}
						}
						for (Map.Entry<String, String> me : set) {
							SyDictVm1 vm1 = new SyDictVm1();
							vm1.setKey(me.getKey());
							vm1.setValue(me.getValue());
							Type.add(vm1);
						}
					}
				}
			}
		};
		OpenApi.GetRegisterIndustry(params, true, apiCb);
	}

	private BroadcastReceiver mReceiver;

	/**
	 * Finishes this screen when an ACTION_RLOGIN broadcast carries a true success flag.
	 */
	private void registBroadcast() {
		mReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				Boolean success = intent.getExtras().getBoolean(
						BrokerBroadcast.BUNDLE_RSUCCESS);
				if (success != null && success) {
					finish();
				}
			}
		};
		BrokerBroadcast.registBroadcastReceiver(BrokerBroadcast.ACTION_RLOGIN,
				mReceiver);
	}

	private void unregistBroadcast() {
		// The null check and reset let this run safely more than once.
		if (mReceiver != null) {
			BrokerBroadcast.unregistBroadcastReceiver(mReceiver);
			mReceiver = null;
		}
	}

	/**
	 * Rebuilds the picker lists from the region array, then shows a picker; on selection it sets
	 * Sheng and Shi and writes the field text.
	 */
	private void ShowArea(SyCityVm[] list) {
		if (list != null && list.length > 0) {
			cityList = Arrays.asList(list);
			// rebuilt on every call so picker indices match cityList
			options1Items.clear();
			options2Items.clear();
			options3Items.clear();
			for (int i = 0; i < list.length; i++) {
				ArrayList<String> second = new ArrayList<>();
				ArrayList<ArrayList<String>> third = new ArrayList<>();
				SyCityVm syCityVm = list[i];
				options1Items.add(syCityVm.getName());
				List<SySecondAreaVm> listSecond = syCityVm.getSecondAreas();
				if (listSecond != null && listSecond.size() > 0) {
					for (int j = 0; j < listSecond.size(); j++) {
						SySecondAreaVm sySecondAreaVm = listSecond.get(j);
						second.add(sySecondAreaVm.getName());
						List<SyAreaVm> listTird = sySecondAreaVm.getAreas();
						ArrayList<String> thirdAreas = new ArrayList<>();
						if (listTird != null && listTird.size() > 0) {
							for (int k = 0; k < listTird.size(); k++) {
								SyAreaVm syAreaVm = listTird.get(k);
								thirdAreas.add(syAreaVm.getName());
							}
						}
						third.add(thirdAreas);
					}
				}
				options2Items.add(second);
				options3Items.add(third);
			}
			OptionsPickerView pvOptions = new OptionsPickerView.Builder(this,
					new OptionsPickerView.OnOptionsSelectListener() {
						@Override
						public void onOptionsSelect(int options1, int options2,
								int options3, View v) {
							String area1 = options1Items.get(options1);
							Sheng = area1;
							ArrayList<String> seconds = options2Items.get(options1);
							// A level-two index past the list end gives an empty name, so Shi
							// becomes "" for a level-one entry without children.
							String area2 = options2 < seconds.size() ? seconds.get(options2) : "";
							Shi = area2;
							ArrayList<ArrayList<String>> thirds = options3Items.get(options1);
							String area3 = options2 < thirds.size()
									&& options3 < thirds.get(options2).size()
									? thirds.get(options2).get(options3) : "";
							selectCityVm = cityList.get(options1);
							if (selectCityVm != null) {
								List<SySecondAreaVm> secondList = selectCityVm
										.getSecondAreas();
								if (secondList != null && secondList.size() > 0) {
									if (options2 >= 1
											&& options2 <= secondList.size()) {
										selectSecondAreaVm = secondList
												.get(options2 - 1);
										if (selectSecondAreaVm != null) {
											List<SyAreaVm> thirdList = selectSecondAreaVm
													.getAreas();
											if (options3 >= 1
													&& options3 <= thirdList.size()) {
												selectAreaVm = thirdList
														.get(options3 - 1);
											}
										}
									}
								}
							}
							// The text is "level one - level two" when level two exists, else
							// level one alone; for example, choosing P then C shows "P - C" and
							// sets Sheng=P, Shi=C.
							if (area2.length() > 0) {
								if (area3.length() > 0) {
									String s2 = area1 + " - " + area2;
									edtQuYu.setText(s2);
								} else {
									String s2 = area1 + " - " + area2;
									edtQuYu.setText(s2);
								}
							} else {
								edtQuYu.setText(area1);
							}
						}
					}).setTitleText("区域选择").setDividerColor(Color.BLACK)
							.setTextColorCenter(Color.BLACK).setContentTextSize(18)
							.build();
			// Only the first two levels are passed to the picker.
			pvOptions.setPicker(options1Items, options2Items);
			pvOptions.show();
		} else {
			UiHelper.showToast(EDRegisterActivity.this, "请稍后，正在为你加载区域数据...");
		}
	}

	/**
	 * Pre-fills the form from the server's saved profile; photos found in the list are shown and
	 * their IDs stored, so register1's slot-0 check passes without a new upload.
	 */
	private void getReZhu() {
		ApiInputParams params = new ApiInputParams();
		OpenApi.GetMyInfoApproveList(params, new ApiResponseBase() {
			@Override
			public void onResponse(boolean completed, ApiBaseReturn ret) {
				if (ret != null && ret.getStatusCode() == 1) {
					RenZhengDetailVm Vm = ret.fromExtend(RenZhengDetailVm.class);
					if (Vm != null) {
						edtName.setText(Vm.getName());
						edtPhone.setText(Vm.getPhone());
						edt_yhkh.setText(Vm.getBcard());
						edt_sfz.setText(Vm.getIdcard());
						if (!TextUtils.isEmpty(Vm.getHy())) {
							edt_sshq.setText(Vm.getHy());
						}
						// Sheng and Shi are set even when empty; the field text uses "rp-rc"
						// without spaces, unlike the picker's format.
						Sheng = Vm.getRp();
						Shi = Vm.getRc();
						if (!TextUtils.isEmpty(Vm.getRp())) {
							edtQuYu.setText(Vm.getRp() + "-" + Vm.getRc());
						}
						if (!TextUtils.isEmpty(Vm.getTjr())) {
							edt_tuijianren.setText(Vm.getTjr());
						}
						if (!TextUtils.isEmpty(Vm.getKhh())) {
							edt_yhss.setText(Vm.getKhh());
						}
						if (!TextUtils.isEmpty(Vm.getKhzh())) {
							edt_yhmc.setText(Vm.getKhzh());
						}

						if (Vm.getPlist() != null) {
							for (int i = 0; i < Vm.getPlist().size(); i++) {
								// Photo types map to slots: 16 to slot 0 (register_iv4), 17 to
								// slot 1, 18 to slot 2, 19 to slot 3; other types are skipped.
								switch (Vm.getPlist().get(i).getPtype()) {
								case 16:
									UiHelper.setIconImage(Vm.getPlist().get(i).getPurl(),
											register_iv4, null);
									id0 = Vm.getPlist().get(i).getPid();
									break;
								case 17:
									UiHelper.setIconImage(Vm.getPlist().get(i).getPurl(),
											register_iv1, null);
									id1 = Vm.getPlist().get(i).getPid();
									break;
								case 18:
									UiHelper.setIconImage(Vm.getPlist().get(i).getPurl(),
											register_iv2, null);
									id2 = Vm.getPlist().get(i).getPid();
									break;
								case 19:
									UiHelper.setIconImage(Vm.getPlist().get(i).getPurl(),
											register_iv3, null);
									id3 = Vm.getPlist().get(i).getPid();
									break;
								default:
									break;
								}
							}
						}
					}
				}
			}
		});
	}

}
