/*
 * Shows and edits the signed-in broker's profile: avatar, name, account, phone, short number,
 * business-card image and a verification status. updateView fills every widget from BrokerConfig's
 * last broker. It runs on init, on pull-to-refresh, on resume for matching companies, and after a
 * successful upload. Avatar and card images come back through onActivityResult from a picker, a
 * camera or a crop screen, sorted by request code, and are sent through OpenApi; on success the
 * returned URLs go into config, image caches and, for the avatar, two local DAOs. Phone and
 * password edits use SyMessageDialog forms that reuse the shared dlg field for their loading and
 * result states, while isThumb and hdFile carry camera state from onBeforeTakePhoto to the result
 * callback across activity recreation.
 */
package com.dalbevex.xfbroker.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import in.srain.cube.util.LocalDisplay;
import com.dalbevex.api.ApiBaseReturn;
import com.dalbevex.api.ApiInputParams;
import com.dalbevex.api.OpenApi;
import com.dalbevex.api.bean.RenZhengVm;
import com.dalbevex.api.bean.SyAppChatImgVm;
import com.dalbevex.api.bean.SyAppPersonCardVm;
import com.dalbevex.api.bean.SyBroker;
import com.dalbevex.ui.dialog.SyDialogHelper;
import com.dalbevex.ui.dialog.SyMessageDialog;
import com.dalbevex.xfbroker.BrokerApplication;
import com.dalbevex.xfbroker.R;
import com.dalbevex.xfbroker.api.ApiResponseBase;
import com.dalbevex.xfbroker.broadcast.BrokerBroadcast;
import com.dalbevex.xfbroker.config.BrokerConfig;
import com.dalbevex.xfbroker.db.AddressBookDao;
import com.dalbevex.xfbroker.db.BrokerInfoDao;
import com.dalbevex.xfbroker.ui.UiHelper;
import com.dalbevex.xfbroker.ui.fragment.MineFragment;
import com.dalbevex.xfbroker.ui.view.PtrScrollContent;
import com.dalbevex.xfbroker.util.Crypto;
import com.dalbevex.xfbroker.util.ImageUtils;
import com.dalbevex.xfbroker.util.StringUtils;
import com.dalbevex.xfbroker.xbui.activity.AddRegisterActivity;
import com.dalbevex.xfbroker.xbui.activity.AddRenZhenActivity;
import com.dalbevex.xfbroker.xbui.activity.EDRegisterActivity;
import com.dalbevex.xfbroker.xbui.util.DrawActivity;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class UserInfoActivity extends BaseBackActivity implements View.OnClickListener, UiHelper.TakePhotoListener {
	/**
	 * Starts the screen with a plain intent and no extras; everything shown is read from
	 * BrokerConfig.
	 */
	public static void show(Context context) {
		Intent intent = new Intent(context, UserInfoActivity.class);
		context.startActivity(intent);
	}

	/**
	 * Root of the scrollable content; initView looks up most child views through it.
	 */
	private View mView;
	private PtrScrollContent mPtrScroll;
	private ImageView mIcon;
	private ImageView mIvCard;
	private TextView mTvName;
	private TextView mTvAccount;
	private TextView mTvTel1;
	private LinearLayout ll_yanzheng;
	private LinearLayout ll_XinXiEdit;
	private LinearLayout ll_ces;
	private TextView mTvDuanHao;
	/**
	 * Shared dialog for the phone and password forms; each show method replaces it, and its
	 * response callback reuses the same instance to switch from form to loading to result.
	 */
	private SyMessageDialog dlg;
    private TextView tv_yanzheng;
	/**
	 * Set in onBeforeTakePhoto: true means the camera result is read from the returned intent (a
	 * URI or a thumbnail bitmap), false means the full image was written to hdFile.
	 */
	private boolean isThumb;
	/**
	 * Target file for a full-size capture, and also overwritten with the saved thumbnail in thumb
	 * mode; kept in the instance-state bundle so it survives recreation while the camera is in
	 * front.
	 */
	private File hdFile;

	@Override
	protected int getTitleResId() {
		return R.string.user_info;
	}

	@Override
	protected View getContentView() {
		// The page index is ignored; a pull only repaints from the stored broker through getData.
		mPtrScroll = new PtrScrollContent(this, R.layout.content_user_info) {
			@Override
			protected void getPage(int pageIndex, boolean refresh) {
				UserInfoActivity.this.getData(refresh);
			}
		};
		mView = mPtrScroll.getView();

		return mPtrScroll.getView();
	}

	@Override
	protected void initView() {
		// The right title-bar button comes from BaseBackActivity and has no use on this screen.
		mBtnRight.setVisibility(View.GONE);

		mView.findViewById(R.id.ll_icon).setOnClickListener(this);
		mIcon = (ImageView) mView.findViewById(R.id.iv_icon);
		mIcon.setOnClickListener(this);

		mTvName = (TextView) mView.findViewById(R.id.tv_name);
		mTvAccount = (TextView) mView.findViewById(R.id.tv_account);

		mView.findViewById(R.id.ll_tel1).setOnClickListener(this);
		mTvTel1 = (TextView) mView.findViewById(R.id.tv_tel1);

		mView.findViewById(R.id.ll_password).setOnClickListener(this);

		// The short-number label is itself clickable and opens the same phone dialog as the
		// ll_tel1 row.
		mView.findViewById(R.id.tv_duanhao).setOnClickListener(this);
		mTvDuanHao = (TextView) mView.findViewById(R.id.tv_duanhao);

		mView.findViewById(R.id.ll_card).setOnClickListener(this);

		mIvCard = (ImageView) findViewById(R.id.iv_card);
		mIvCard.setOnClickListener(this);

        tv_yanzheng = (TextView) findViewById(R.id.tv_yanzheng);
        ll_yanzheng = (LinearLayout) mView.findViewById(R.id.ll_yanzheng);
		ll_yanzheng.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
                AddRenZhenActivity.show(UserInfoActivity.this);
			}
		});
		ll_XinXiEdit = (LinearLayout) mView.findViewById(R.id.ll_XinXiEdit);
		ll_XinXiEdit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens the edit form with the id of the last company from BrokerConfig; onResume
				// shows this row only when its company check passes.
				EDRegisterActivity.show(UserInfoActivity.this, BrokerConfig.getInstance().getLastCompany().getId());

			}
		});
		ll_ces = (LinearLayout) findViewById(R.id.ll_ces);
		ll_ces.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
                AddRegisterActivity.show(UserInfoActivity.this);
			}
		});
		ll_yanzheng = (LinearLayout) findViewById(R.id.ll_yanzheng);

		updateView();
	}

	/**
	 * Pull-to-refresh handler: repaints from stored config, then calls loadComplete so the refresh
	 * indicator stops.
	 */
	protected void getData(boolean refresh) {
		updateView();
		mPtrScroll.loadComplete();
	}

	@Override
	public void onBeforeTakePhoto(boolean isThumb, File hdFile) {
		this.isThumb = isThumb;
		this.hdFile = hdFile;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Restores camera state when the activity was recreated while the camera app was open;
		// otherwise hdFile would be null and a full-size capture would be reported as failed.
		if (savedInstanceState != null) {
			isThumb = savedInstanceState.getBoolean("isThumb");
			hdFile = (File) savedInstanceState.getSerializable("hdFile");
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putBoolean("isThumb", isThumb);
		outState.putSerializable("hdFile", hdFile);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Picker result: the extra holds a list of Files and the first becomes the new avatar; a
		// failing cast lands in the empty catch and nothing is uploaded.
		if (requestCode == UiHelper.REQUEST_CODE_SELECTED_IMAGE
				&& resultCode == RESULT_OK) {
			Object obj = data.getExtras().get(ImageAddActivity.RESULT_SELECTED_IMAGES);
			if (obj != null) {
				try {
					@SuppressWarnings("unchecked")
					ArrayList<File> files = (ArrayList<File>) obj;
					if (files != null && files.size() > 0) {
						uploadIcon(files.get(0));
					}
				} catch (Exception e) {}
			}
		} else if (requestCode == UiHelper.REQUEST_CODE_TAKE_PHOTO
				&& resultCode == RESULT_OK) {
			// Thumb mode tries in turn a file at the returned URI path, then the "data" bitmap in
			// the extras saved as Sy plus the current millis plus .jpg (millis 12345 gives
			// Sy12345.jpg), and otherwise shows a failure toast.
			if (isThumb) {
				Uri uri = data.getData();
				if (uri != null) {
					File photo = new File(uri.getPath());
					if (photo.exists()) {
						uploadIcon(photo);
						return;
					}
				}

				Bitmap bmp = null;
				Bundle bundle = data.getExtras();
				if (bundle != null)
					bmp = (Bitmap) bundle.get("data");
				if (bmp != null) {
					try {
						hdFile = ImageUtils.saveImage(this, "Sy" + String.valueOf(System.currentTimeMillis()) + ".jpg", bmp);
						uploadIcon(hdFile);
					} catch (IOException e) {
						e.printStackTrace();
					}
				} else {
					UiHelper.showToast(this, "拍照失败", R.drawable.error);
				}
			} else {
				// Full-size mode: the camera wrote to hdFile; after the upload starts, the path is
				// also handed to ImageUtils.scanPhoto.
				if (hdFile != null && hdFile.exists()) {
					uploadIcon(hdFile);
					ImageUtils.scanPhoto(this, hdFile.toString());
				} else {
					UiHelper.showToast(this, "拍照失败", R.drawable.error);
				}
			}
		} else if (requestCode == UiHelper.REQUEST_CODE_CROP_IMAGE
				&& resultCode == RESULT_OK) {
			// The crop result carries the cropped image as a "data" Bitmap, so it goes to the
			// Bitmap overload of uploadIcon.
			Bundle extras = data.getExtras();
			if (extras != null) {
				Bitmap photo = extras.getParcelable("data");
				if (photo != null) {
					uploadIcon(photo);
				}
			}
		} else if (requestCode == UiHelper.REQUEST_CODE_SELECTED_IMAGE_CARD
				&& resultCode == RESULT_OK) {
			// The card request codes mirror the avatar branches above but route every image to
			// uploadPersonCard.
			Object obj = data.getExtras().get(ImageAddActivity.RESULT_SELECTED_IMAGES);
			if (obj != null) {
				try {
					@SuppressWarnings("unchecked")
					ArrayList<File> files = (ArrayList<File>) obj;
					if (files != null && files.size() > 0) {
						uploadPersonCard(files.get(0));
					}
				} catch (Exception e) {}
			}
		} else if (requestCode == UiHelper.REQUEST_CODE_TAKE_PHOTO_CARD
				&& resultCode == RESULT_OK) {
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
				if (bundle != null)
					bmp = (Bitmap) bundle.get("data");
				if (bmp != null) {
					try {
						hdFile = ImageUtils.saveImage(this, "Sy" + String.valueOf(System.currentTimeMillis()) + ".jpg", bmp);
						uploadPersonCard(hdFile);
					} catch (IOException e) {
						e.printStackTrace();
					}
				} else {
					UiHelper.showToast(this, "拍照失败", R.drawable.error);
				}
			} else {
				if (hdFile != null && hdFile.exists()) {
					uploadPersonCard(hdFile);
					ImageUtils.scanPhoto(this, hdFile.toString());
				} else {
					UiHelper.showToast(this, "拍照失败", R.drawable.error);
				}
			}
		}
	}

	/**
	 * Thin wrapper over UiHelper.cropPhoto; its result returns as REQUEST_CODE_CROP_IMAGE.
	 */
	private void cropPhoto(File photo) {
		UiHelper.cropPhoto(this, photo);
	}

	/**
	 * Writes the bitmap to myicon.jpg through the application context and uploads that file; if
	 * saving throws, file stays null and no request or dialog appears.
	 */
	private void uploadIcon(Bitmap photo) {
		File file = null;
		try {
			file = ImageUtils.saveImage(BrokerApplication.gApplication, "myicon.jpg", photo);
		} catch (IOException e) {
			e.printStackTrace();
		}

		if (file != null) {
			final File temp = file;

			ApiInputParams params = new ApiInputParams();
			// Same parameter set as the File overload: file token and broker id from the last
			// broker plus a fixed Mark of 7.
			params.put("Token", BrokerConfig.getInstance().getLastBroker().getFileToken());
			params.put("Mark", 7);
			params.put("Uid", BrokerConfig.getInstance().getLastBroker().getBrokerId());

			final SyMessageDialog dlg = SyDialogHelper.showLoadingDlg(this, "正在上传头像");
			OpenApi.uploadIcon(params, file, new ApiResponseBase() {
				@Override
				public void onResponse(boolean completed, ApiBaseReturn ret) {
					dlg.dismiss();
					// The temp file is removed before ret is checked, so it is deleted whether or
					// not the upload succeeded.
					temp.delete();

					if (ret != null) {
						SyAppChatImgVm icon = ret.fromExtend(SyAppChatImgVm.class);
						// Success needs a non-empty pic URL; the cache entry for that URL is
						// dropped so the new picture is fetched again, then config, both local
						// tables and the view are updated and a broadcast is sent for other
						// screens showing the avatar.
						if (icon != null && !StringUtils.isEmpty(icon.getPic())) {
							SyDialogHelper.showSuccessDlg(UserInfoActivity.this, "设置头像成功", null, "确定");

							OpenApi.delImageCache(icon.getPic());
							BrokerConfig.getInstance().getLastBroker().setIconUrl(icon.getPic());
							BrokerConfig.getInstance().save();

							BrokerInfoDao biDao = new BrokerInfoDao();
							biDao.updateIcon(BrokerConfig.getInstance().getLastBroker().getBrokerId(), icon.getPic());

							AddressBookDao abDao = new AddressBookDao();
							abDao.updateIcon(BrokerConfig.getInstance().getLastBroker().getBrokerId(), icon.getPic());

							updateView();
							BrokerBroadcast.broadcastIconChanged();
						}
					}
				}
			});
		}
	}

	/**
	 * Decodes the chosen file, shrinks it with DrawActivity.compressScale and saves the result as
	 * a new file, which is what gets uploaded; the source photo stays in place and only the copy
	 * is deleted in the callback.
	 */
	private void uploadIcon(File photo) {
		if (photo != null) {
			final File temp = photo;

			// Compress the chosen image and save a copy for upload
			Bitmap bitmap = BitmapFactory.decodeFile("" + temp);
			bitmap = DrawActivity.compressScale(bitmap);

			// setContext is called first because the static save helper takes no context argument.
			DrawActivity.setContext(this);
			final File file = DrawActivity.addSignatureToGallery1(bitmap);

			ApiInputParams params = new ApiInputParams();
			params.put("Token", BrokerConfig.getInstance().getLastBroker().getFileToken());
			params.put("Mark", 7);
			params.put("Uid", BrokerConfig.getInstance().getLastBroker().getBrokerId());

			final SyMessageDialog dlg = SyDialogHelper.showLoadingDlg(this, "正在上传头像");
			OpenApi.uploadIcon(params, file, new ApiResponseBase() {
				@Override
				public void onResponse(boolean completed, ApiBaseReturn ret) {
					dlg.dismiss();
					if (file != null)
						file.delete();

					if (ret != null) {
						SyAppChatImgVm icon = ret.fromExtend(SyAppChatImgVm.class);
						if (icon != null && !StringUtils.isEmpty(icon.getPic())) {
							SyDialogHelper.showSuccessDlg(UserInfoActivity.this, "设置头像成功", null, "确定");

							OpenApi.delImageCache(icon.getPic());
							BrokerConfig.getInstance().getLastBroker().setIconUrl(icon.getPic());
							BrokerConfig.getInstance().save();

							BrokerInfoDao biDao = new BrokerInfoDao();
							biDao.updateIcon(BrokerConfig.getInstance().getLastBroker().getBrokerId(), icon.getPic());

							AddressBookDao abDao = new AddressBookDao();
							abDao.updateIcon(BrokerConfig.getInstance().getLastBroker().getBrokerId(), icon.getPic());

							updateView();
							BrokerBroadcast.broadcastIconChanged();
						}
					}
				}
			});
		}
	}

	/**
	 * Sends the card file as is, without the compression used for the avatar, with UserId, Mark 7
	 * and Dir 18.
	 */
	private void uploadPersonCard(File file) {
		if (file != null) {
			ApiInputParams params = new ApiInputParams();
			params.put("Token", BrokerConfig.getInstance().getLastBroker().getFileToken());
			params.put("UserId", BrokerConfig.getInstance().getLastBroker().getBrokerId());
			params.put("Mark", 7);
			params.put("Dir", 18);

			final SyMessageDialog dlg = SyDialogHelper.showLoadingDlg(this, "正在上传明片");
			OpenApi.getPersonCard(params, file, new ApiResponseBase() {
				@Override
				public void onResponse(boolean completed, ApiBaseReturn ret) {
					dlg.dismiss();

					if (ret != null) {
						// Status 1 with a parsed payload evicts both the small and full card URLs
						// from the cache and saves them to config before repainting; status 1 with
						// a null payload shows nothing, and any other status or a null ret shows a
						// failure toast.
						if(ret.getStatusCode() == 1) {
							SyAppPersonCardVm personCardVm = ret.fromExtend(SyAppPersonCardVm.class);
							if (personCardVm != null) {
								SyDialogHelper.showSuccessDlg(UserInfoActivity.this, "设置明片成功", null, "确定");

								OpenApi.delImageCache(personCardVm.getPhotoUrlS());
								OpenApi.delImageCache(personCardVm.getPhotoUrl());
								BrokerConfig.getInstance().getLastBroker().setPersonalCardUrlS(personCardVm.getPhotoUrlS());
								BrokerConfig.getInstance().getLastBroker().setPersonalCardUrl(personCardVm.getPhotoUrl());
								BrokerConfig.getInstance().save();

								updateView();
							}
						} else {
							UiHelper.showToast(UserInfoActivity.this, "上传明片失败");
						}
					} else {
						UiHelper.showToast(UserInfoActivity.this, "上传明片失败");
					}
				}
			});
		}
	}

	/**
	 * Repaints every profile widget from the last broker in config; the card thumbnail uses the
	 * small URL while onClick hands the full URL to the photo dialog.
	 */
	private void updateView() {
		SyBroker broker = BrokerConfig.getInstance().getLastBroker();
		broker.getIconUrl();
		if (broker != null) {
			UiHelper.setImage(broker.getIconUrl(), mIcon, null);
			UiHelper.setImage(broker.getPersonalCardUrlS(), mIvCard, null);
			mTvName.setText(broker.getName());
			mTvAccount.setText(broker.getAccount());
			mTvTel1.setText(broker.getPhone());
			mTvDuanHao.setText(broker.getShortTel());
		}
	}

	/**
	 * Phone form prefilled with the current phone and short number; the submit button starts
	 * disabled and is read only after dlg.show().
	 */
	private void showChangePhoneDlg(String phone, String shortPhone) {
		View v = getLayoutInflater().inflate(R.layout.panel_change_phone, null);
		int px = LocalDisplay.dp2px(10);
		v.setPadding(px, px, px, px);

		final EditText edtPassword = (EditText) v.findViewById(R.id.edt_password);
		final EditText edtPhone = (EditText) v.findViewById(R.id.edt_phone);
		final EditText edtShortPhone = (EditText) v.findViewById(R.id.edt_shortphone);

		edtPhone.setText(phone);
		edtShortPhone.setText(shortPhone);

		dlg = new SyMessageDialog(this);
		dlg.setWidthRatio(0.85f);
		dlg.setTitleText(getString(R.string.change_phone))
			.setCustomView(v)
			.setColseable(false)
			.setPositiveButton("确定", new SyMessageDialog.OnClickListener() {
				@Override
				public void onClick(SyMessageDialog dialog) {
					// On confirm the same dialog is turned into a loading state (no custom view,
					// no buttons, type 6 with the submitting title) instead of opening a new one;
					// the response later turns it into a result with type 3 or 4.
					if (BrokerApplication.checkLoginAndNetwork(true)) {
						dlg.setTitleText("正在提交修改")
							.setCustomView(null)
							.setPositiveButton(0, null)
							.setNegativeButton(0, null)
							.changeAlertType(6)
							.show();

						String pwd = edtPassword.getText().toString();
						// The password is hashed with Crypto.getMD5 before it is put into the Pass
						// parameter.
						pwd = Crypto.getMD5(pwd);
						// Final so the response callback writes exactly the submitted values to
						// the labels and the broker.
						final String phone = edtPhone.getText().toString();
						final String shortPhone = edtShortPhone.getText().toString();

						ApiInputParams params = new ApiInputParams("Pass", pwd);
						params.put("Phone", phone);
						params.put("ShortTel", shortPhone);

						OpenApi.editPhone(params, new ApiResponseBase(false) {
							@Override
							public void onResponse(boolean completed, ApiBaseReturn ret) {
								// Defaults describe failure; with status other than 1 the server's
								// title and content replace them when present, and a null ret
								// keeps the defaults with no message.
								int dt = 4;
								String title = "操作失败",
										msg = null;

								if (ret != null) {
									if (ret.getStatusCode() == 1) {
										dt = 3;
										title = "操作成功";

										mTvTel1.setText(phone);
										mTvDuanHao.setText(shortPhone);

										BrokerInfoDao biDao = new BrokerInfoDao();
										// Updates the local table with the new phone and a flag of
										// 1, then the in-memory broker so later updateView calls
										// show the new numbers.
										biDao.updateTel(BrokerConfig.getInstance().getLastBroker().getBrokerId(), phone, 1);

										SyBroker broker = BrokerConfig.getInstance().getLastBroker();
										if (broker != null) {
											broker.setPhone(phone);
											broker.setShortTel(shortPhone);
										}
									} else {
										if (ret.getTitle() != null)
											title = ret.getTitle();
										if (ret.getContent() != null)
											msg = ret.getContent();
									}
								}

								dlg.setTitleText(title)
										.setMessageText(msg)
										.setPositiveButton("确定", null)
										.setNegativeButton(0, null)
										.changeAlertType(dt)
										.show();
							}
						});
					}
				}
			})
			.setNegativeButton("取消", null);
		dlg.show();

		final Button btn = (Button) dlg.getPositiveButton();
		btn.setEnabled(false);

		// Enables submit once both password and phone are non-empty; the short number may stay
		// empty and is not watched.
		TextWatcher tw = new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				btn.setEnabled(!(StringUtils.isEmpty(edtPassword.getText().toString())
						|| StringUtils.isEmpty(edtPhone.getText().toString())));
			}
		};
		edtPassword.addTextChangedListener(tw);
		edtPhone.addTextChangedListener(tw);
	}

	/**
	 * Password form with old, new and confirm fields; it follows the same morphing-dialog flow as
	 * the phone form.
	 */
	private void showChangePasswordDlg() {
		View v = getLayoutInflater().inflate(R.layout.panel_change_password, null);
		int px = LocalDisplay.dp2px(10);
		v.setPadding(px, px, px, px);

		final EditText edtPasswordOld = (EditText) v.findViewById(R.id.edt_password_old);
		final EditText edtPasswordNew = (EditText) v.findViewById(R.id.edt_password_new);
		final EditText edtPasswordConf = (EditText) v.findViewById(R.id.edt_password_conf);
		final TextView tvHint = (TextView) v.findViewById(R.id.tv_hint);

		dlg = new SyMessageDialog(this, 0);
		dlg.setWidthRatio(0.85f);
		dlg.setTitleText(getString(R.string.change_password))
			.setCustomView(v)
			.setColseable(false)
			.setPositiveButton("确定", new SyMessageDialog.OnClickListener() {
				@Override
				public void onClick(SyMessageDialog dialog) {
					if (BrokerApplication.checkLoginAndNetwork(true)) {
						dlg.setTitleText("正在提交修改")
							.setCustomView(null)
							.setPositiveButton(0, null)
							.setNegativeButton(0, null)
							.changeAlertType(6)
							.show();

						// Old and new passwords are both sent as MD5 hashes; newp is final because
						// the callback stores it.
						String oldp = Crypto.getMD5(edtPasswordOld.getText().toString());
						final String newp = Crypto.getMD5(edtPasswordNew.getText().toString());

						ApiInputParams params = new ApiInputParams("OldP", oldp);
						params.put("NewP", newp);

						OpenApi.editPassword(params, new ApiResponseBase(false) {
							@Override
							public void onResponse(boolean completed, ApiBaseReturn ret) {
								int dt = 4;
								String title = "操作失败",
									msg = null;
								if (ret != null) {
									if (ret.getStatusCode() == 1) {
										dt = 3;
										title = "操作成功";

										// On success the config's stored password is replaced with
										// the new hash and saved.
										BrokerConfig.getInstance().setPassword(newp);
										BrokerConfig.getInstance().save();
									} else {
										if (ret.getTitle() != null)
											title = ret.getTitle();
										if (ret.getContent() != null)
											msg = ret.getContent();
									}
								}

								dlg.setTitleText(title)
										.setMessageText(msg)
										.setPositiveButton("确定", null)
										.setNegativeButton(0, null)
										.changeAlertType(dt)
										.show();
							}
						});
					}
				}
			})
			.setNegativeButton("取消", null);
		dlg.show();

		final Button btn = (Button) dlg.getPositiveButton();
		btn.setEnabled(false);

		TextWatcher tw = new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

			@Override
			public void afterTextChanged(Editable s) {
				// Because && binds tighter than ||, the hint hides when new and confirm are both
				// empty or when they are equal; new "b" with confirm "c" shows it, and changing
				// confirm to "b" hides it.
				if (StringUtils.isEmpty(edtPasswordNew.getText().toString())
						&& StringUtils.isEmpty(edtPasswordConf.getText().toString())
						|| edtPasswordConf.getText().toString().equals(edtPasswordNew.getText().toString())) {
					tvHint.setVisibility(View.GONE);
				} else {
					tvHint.setVisibility(View.VISIBLE);
				}

				// Submit needs all three fields non-empty and confirm equal to new; old "a", new
				// "b", confirm "b" enables it, while an empty old field keeps it disabled.
				btn.setEnabled(!(StringUtils.isEmpty(edtPasswordOld.getText().toString())
						|| StringUtils.isEmpty(edtPasswordNew.getText().toString())
						|| StringUtils.isEmpty(edtPasswordConf.getText().toString())
						|| !edtPasswordConf.getText().toString().equals(edtPasswordNew.getText().toString())));
			}
		};
		edtPasswordOld.addTextChangedListener(tw);
		edtPasswordNew.addTextChangedListener(tw);
		edtPasswordConf.addTextChangedListener(tw);
	}

	@Override
	public void onClick(View v) {
		// The broker is read once per click; both phone branches require it to be non-null before
		// opening the form.
		int id = v.getId();

		final SyBroker broker = BrokerConfig.getInstance().getLastBroker();
		// Avatar and card go through showPhotoActionDlg with this activity as TakePhotoListener,
		// so onBeforeTakePhoto is set up before any capture; the card variant also passes the full
		// card URL.
		if (id == R.id.ll_icon || id == R.id.iv_icon) {
			if (BrokerApplication.checkLoginAndNetwork(true))
				UiHelper.showPhotoActionDlg(this, mTvName, 1, null, this);
		} else if (id == R.id.ll_tel1) {
			if (BrokerApplication.checkLoginAndNetwork(true) && (broker != null))
				showChangePhoneDlg(broker.getPhone(), broker.getShortTel());
		} else if (id == R.id.ll_password) {
			if (BrokerApplication.checkLoginAndNetwork(true))
				showChangePasswordDlg();
		} else if (id == R.id.tv_duanhao) {
			if (BrokerApplication.checkLoginAndNetwork(true) && (broker != null))
				showChangePhoneDlg(broker.getPhone(), broker.getShortTel());
		} else if (id == R.id.ll_card || id == R.id.iv_card) {
			if (BrokerApplication.checkLoginAndNetwork(true)) {
				UiHelper.showPhotoActionDlg(this, mTvName, 1, broker.getPersonalCardUrl(), null, this);
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// When the last company id equals either fixed value and MineFragment.JIGOU is 0, the
		// verification status is fetched and the edit row shown on every resume, so coming back
		// from AddRenZhenActivity reloads it; otherwise the edit row is hidden.
		if ((BrokerConfig.getInstance().getLastCompany().getId().equals("1031")&&MineFragment.JIGOU==0) || (BrokerConfig.getInstance().getLastCompany().getId().equals("1000")&&MineFragment.JIGOU==0)) {
			getReZhu();
			updateView();
			ll_XinXiEdit.setVisibility(View.VISIBLE);
		}else {
			ll_XinXiEdit.setVisibility(View.GONE);

		}
	}
	/**
	 * Fetches verification info with empty params; a non-1 status hides the verification row, and
	 * a null ret leaves the screen unchanged.
	 */
	private void getReZhu() {

		ApiInputParams params = new ApiInputParams();

		OpenApi.GetMyInfo(params, new ApiResponseBase() {
			@Override
			public void onResponse(boolean completed, ApiBaseReturn ret) {
				if (ret != null) {
					if (ret.getStatusCode() == 1) {
						RenZhengVm Vm = ret.fromExtend(RenZhengVm.class);
						ret.getExtend();
						Drawable img = getResources().getDrawable(R.drawable.add_renzheng_true);
						Drawable img1 = getResources().getDrawable(R.drawable.next);
						// setCompoundDrawables draws with each drawable's current bounds, so
						// without these calls the icons would have empty bounds and not appear.
						img.setBounds(0, 0, img.getMinimumWidth(), img.getMinimumHeight());
						img1.setBounds(0, 0, img1.getMinimumWidth(), img1.getMinimumHeight());

						// Papr values 0 to 3 map to status labels; only 2 also adds the check icon
						// on the left and the arrow on the right, and any other value leaves the
						// label as it was.
						switch (Vm.getPapr()) {
							case 0:
								tv_yanzheng.setText("未提交审批");
								break;

							case 1:
								tv_yanzheng.setText("审核中");
								break;

							case 2:
								tv_yanzheng.setText("审核通过");

								tv_yanzheng.setCompoundDrawables(img, null, img1, null);
								break;
							case 3:
								tv_yanzheng.setText("审核不通过");

								break;

							default:
								break;
						}
					} else {
						ll_yanzheng.setVisibility(View.GONE);
					}
				}

			}

		});
	}
}
