/*
 * Collects identity and bank-card details for verification and sends them in one approval request.
 * On creation it fetches any earlier submission and fills the text fields, photo previews and
 * stored photo ids from it. Each of the four image views records its slot in imgNum and opens a
 * pick-or-take photo dialog. The photo comes back through onActivityResult, is uploaded at once,
 * and the server's photo id is stored for that slot. Save checks every field and photo id in a
 * fixed order, sends them when all are present, and closes the screen on status 1.
 */
package com.dalbevex.xfbroker.xbui.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;

import com.dalbevex.api.ApiBaseReturn;
import com.dalbevex.api.ApiInputParams;
import com.dalbevex.api.OpenApi;
import com.dalbevex.api.bean.RenZhengDetailVm;
import com.dalbevex.api.bean.SyCommonDictVm;
import com.dalbevex.api.bean.SyDictVm;
import com.dalbevex.ui.dialog.SyMessageDialog;
import com.dalbevex.xfbroker.R;
import com.dalbevex.xfbroker.api.ApiResponseBase;
import com.dalbevex.xfbroker.config.BrokerConfig;
import com.dalbevex.xfbroker.config.CommonDict;
import com.dalbevex.xfbroker.ui.UiHelper;
import com.dalbevex.xfbroker.ui.UiHelper.TakePhotoListener;
import com.dalbevex.xfbroker.ui.activity.BaseBackActivity;
import com.dalbevex.xfbroker.ui.activity.ImageAddActivity;
import com.dalbevex.xfbroker.ui.view.CleanableEditText;
import com.dalbevex.xfbroker.util.ImageUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 信息认证
 */
public class AddRenZhenActivity extends BaseBackActivity implements OnClickListener, TakePhotoListener {

	/**
	 * Starts the screen without extras, so nothing this class reads comes from the intent.
	 */
	public static void show(Context context) {
		Intent intent = new Intent(context, AddRenZhenActivity.class);
		context.startActivity(intent);
	}

	private CleanableEditText edt_sfzh;

	private CleanableEditText edt_xm;

	private CleanableEditText edt_dh;

	private CleanableEditText edt_yhkh;

	private CleanableEditText edt_khh;

	private CleanableEditText edt_zhm;

	private Button add_qg_btnSave;

	/**
	 * Holds the callback of the latest save request; each Save call replaces it.
	 */
	private ApiResponseBase mLastApiResponseBase;

	/**
	 * Limits failure dialogs from Save to the first one for this instance: after a failure title
	 * is shown it becomes false, and later failures show nothing.
	 */
	private boolean toast = true;
	
	/**
	 * The file fields are static, so chosen files outlive one activity instance and are shared by
	 * every instance. Uploaded ids and image views belong to each instance.
	 */
	private static File avatarFile;// 头像照片

	private static File idCardFrontFile;// 身份证正面照

	private static File idCardBackFile;// 身份证反面照

	private static File bankCardFile;// 银行卡照

	private String avatarPhotoId;// 头像照片Id

	private String idCardFrontPhotoId;// 身份证正面照Id

	private String idCardBackPhotoId;// 身份证反面照Id

	private String bankCardPhotoId;// 银行卡照Id

	private ImageView avatarImageView;// 头像照片控件

	private ImageView bankCardImageView;// 银行卡照片控件

	private ImageView idCardFrontImageView;// 身份证正面照片控件

	private ImageView idCardBackImageView;// 身份证反面照片控件

	/**
	 * Shared across instances like the file fields. Values 0 to 3 pick avatar, ID front, ID back
	 * and bank card in uploadPersonCard; any other value makes uploadPersonCard store and upload
	 * nothing.
	 */
	private static int imgNum = 0;// 上传图片位置标识

	/**
	 * Key of the chosen bank entry, set from the picker result or the fetched record. Save does
	 * not send it: it looks the key up again from the field text through getV.
	 */
	private int bankTypeId;

	@Override
	protected int getTitlebarResId() {
		return R.layout.xb_titlebar_mine;
	}

	@Override
	protected int getContentResId() {
		return R.layout.activity_xxrz_add;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Restores the camera mode and target file written in onSaveInstanceState, so a photo
		// result that reaches a recreated instance can still find hdFile.
		if (savedInstanceState != null) {
			isThumb = savedInstanceState.getBoolean("isThumb");
			hdFile = (File) savedInstanceState.getSerializable("hdFile");
		}
		Intent intent = getIntent();
		// The fetch callback writes into the views found in initView, so those fields must be set
		// by the time the response arrives.
		getReZhu();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putBoolean("isThumb", isThumb);
		outState.putSerializable("hdFile", hdFile);
	}

	@Override
	protected void initView() {
		this.setTitle("信息认证");
		edt_sfzh = (CleanableEditText) findViewById(R.id.edt_sfzh);
		edt_xm = (CleanableEditText) findViewById(R.id.edt_xm);
		edt_dh = (CleanableEditText) findViewById(R.id.edt_dh);
		edt_yhkh = (CleanableEditText) findViewById(R.id.edt_yhkh);
		edt_zhm = (CleanableEditText) findViewById(R.id.edt_zhm);
		edt_khh = (CleanableEditText) findViewById(R.id.edt_khh);
		// The bank field takes no typing: focus is off, and a click opens the dictionary picker,
		// whose result returns under request code 2.
		edt_khh.setFocusable(false);
		edt_khh.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				CommonDictSelectActivity.select(AddRenZhenActivity.this, 2, edt_yhkh.getText().toString(), SyCommonDictVm.KEY_YHKHSTATE);
			}
		});

		add_qg_btnSave = (Button) findViewById(R.id.add_qg_btnSave);
		add_qg_btnSave.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Save();
			}
		});

		avatarImageView = (ImageView) findViewById(R.id.iv_tx);// 头像监听
		avatarImageView.setOnClickListener(new nImgEvent(this, 0));

		idCardFrontImageView = (ImageView) findViewById(R.id.register_iv1);// 身份证(正面)监听
		idCardFrontImageView.setOnClickListener(new nImgEvent(this, 1));

		idCardBackImageView = (ImageView) findViewById(R.id.register_iv2);// 身份证(反面)监听
		idCardBackImageView.setOnClickListener(new nImgEvent(this, 2));

		bankCardImageView = (ImageView) findViewById(R.id.iv_yhk);// 银行卡监听
		bankCardImageView.setOnClickListener(new nImgEvent(this, 3));
	}

	@Override
	public void onClick(View v) {

	}

	/**
	 * Only the first missing item is reported, as a dialog, and nothing is sent; e.g. with an
	 * avatar id present but the ID number empty, the dialog asks for the ID number. Photo ids can
	 * come from uploads in this session or from the fetched earlier submission.
	 */
	private void Save() {
		if (avatarPhotoId == null) {
			showFunction("请上传头像");
		} else if (edt_sfzh.getText().toString().equals("")) {
			showFunction("请输入身份证号");
		} else if (edt_xm.getText().toString().equals("")) {
			showFunction("请输入姓名");
		} else if (edt_dh.getText().toString().equals("")) {
			showFunction("请输入电话");
		} else if (idCardFrontPhotoId == null) {
			showFunction("请上传身份证正面照");
		} else if (idCardBackPhotoId == null) {
			showFunction("请上传身份证反面照");
		} else if (edt_yhkh.getText().toString().equals("")) {
			showFunction("请输入银行卡号");
		} else if (edt_khh.getText().toString().equals("")) {
			showFunction("请输入卡号所属");
		} else if (edt_zhm.getText().toString().equals("")) {
			showFunction("请输入卡号拥有着名字");
		} else if (bankCardPhotoId == null) {
			showFunction("请上传银行卡正面照");
		} else {

			ApiInputParams params = new ApiInputParams();
			params.put("dtid", avatarPhotoId);
			params.put("cfid", idCardFrontPhotoId);
			params.put("crid", idCardBackPhotoId);
			params.put("bkid", bankCardPhotoId);

			params.put("idcard", edt_sfzh.getText().toString());
			params.put("name", edt_xm.getText().toString());
			params.put("phone", edt_dh.getText().toString());
			params.put("bcard", edt_yhkh.getText().toString());
			// The trimmed bank text is mapped back to its dictionary key by getV; text found in no
			// entry sends 1.
			String Name = edt_khh.getText().toString().trim();
			params.put("bk", getV(SyCommonDictVm.KEY_YHKHSTATE, Name));
			params.put("zhm", edt_zhm.getText().toString());

			// Status 1 shows a success toast and closes the screen; any other non-null result
			// shows its title, at most once per instance; a null result does nothing.
			mLastApiResponseBase = new ApiResponseBase() {

				@Override
				public void onResponse(boolean completed, ApiBaseReturn ret) {
					if (ret != null && ret.getStatusCode() == 1) {
						UiHelper.showToast(AddRenZhenActivity.this, "认证成功!", R.drawable.ok);
						AddRenZhenActivity.this.finish();
					} else if (ret != null && ret.getStatusCode() == 0) {
						if (toast) {
							showFunction(ret.getTitle());
							toast = false;
						}
					} else if (toast && ret != null) {
						showFunction(ret.getTitle());
						toast = false;
					}
				}
			};
			mLastApiResponseBase.setToast(false);
			OpenApi.SendPhotoApprove(params, mLastApiResponseBase);
		}
	}

	/**
	 * One listener per image view, each fixed to the slot number given at construction.
	 */
	private class nImgEvent implements OnClickListener {

		int num = 0;

		Activity activity;

		public nImgEvent(Activity act, int n) {
			activity = act;
			num = n;
		}

		@Override
		public void onClick(View v) {
			// This records which of the four slots (0 avatar, 1 ID front, 2 ID back, 3 bank card)
			// the next picked or taken photo belongs to. The upload keeps the slot it had when the
			// upload started, so the returned id lands in that slot.
			imgNum = num;

			// This activity is passed as the TakePhotoListener, so the camera mode and target file
			// reach it through onBeforeTakePhoto.
			UiHelper.showPhotoActionDlg1(activity, edt_khh, 1, null, AddRenZhenActivity.this);
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Gallery pick: only the first file of the returned list is uploaded. Any exception while
		// reading the list is caught and the pick is dropped.
		if (requestCode == UiHelper.REQUEST_CODE_SELECTED_IMAGE_CARD && resultCode == RESULT_OK) {
			Object obj = data.getExtras().get(ImageAddActivity.RESULT_SELECTED_IMAGES);
			if (obj != null) {
				try {
					@SuppressWarnings("unchecked")
					ArrayList<File> files = (ArrayList<File>) obj;
					if (files != null && files.size() > 0) {
						uploadPersonCard(files.get(0));
					}
				} catch (Exception e) {
				}
			}
		} else if (requestCode == UiHelper.REQUEST_CODE_TAKE_PHOTO_CARD && resultCode == RESULT_OK) {
			// Thumbnail mode: a returned Uri pointing to an existing file is uploaded directly.
			// Otherwise the "data" bitmap from the extras is saved as a new jpg named "Sy" plus
			// the current millis and then uploaded.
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
						hdFile = ImageUtils.saveImage(this, "Sy" + String.valueOf(System.currentTimeMillis()) + ".jpg", bmp);
						uploadPersonCard(hdFile);
					} catch (IOException e) {
						e.printStackTrace();
					}
				} else {
					UiHelper.showToast(this, "拍照失败", R.drawable.error);
				}
			} else {
				// Full-size mode: the camera wrote to the hdFile received earlier, which is
				// uploaded and then passed by path to scanPhoto.
				if (hdFile != null && hdFile.exists()) {
					uploadPersonCard(hdFile);
					ImageUtils.scanPhoto(this, hdFile.toString());
				} else {
					UiHelper.showToast(this, "拍照失败", R.drawable.error);
				}
			}
		}else if (requestCode == 2 && resultCode == RESULT_OK) {
			String value = data.getStringExtra("HunYin");
			edt_khh.setText(value);
			bankTypeId = data.getIntExtra("id", 0);
		}

	}

	/**
	 * Set by onBeforeTakePhoto and saved across recreation; hdFile is also overwritten with every
	 * file passed to uploadPersonCard.
	 */
	private File hdFile;
	private boolean isThumb;

	@Override
	public void onBeforeTakePhoto(boolean isThumb, File hdFile) {
		this.isThumb = isThumb;
		this.hdFile = hdFile;
	}

	/**
	 * A null file does nothing. Otherwise the file goes into the static field of the current slot
	 * and is uploaded; exceptions are printed and the pick is dropped.
	 */
	private void uploadPersonCard(File file) {
		if (file != null) {
			hdFile = file;
			try {
				String path = "" + file;
				Bitmap imageBitmap = BitmapFactory.decodeFile(path);
				switch (imgNum) {
				case 0:
					avatarFile = file;
					uploadPhoto(avatarFile);
					break;
				case 1:
					idCardFrontFile = file;
					uploadPhoto(idCardFrontFile);
					break;
				case 2:
					idCardBackFile = file;
					uploadPhoto(idCardBackFile);
					break;
				case 3:
					bankCardFile = file;
					uploadPhoto(bankCardFile);
					break;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}

	/**
	 * The uploaded file is tied to the broker's file token. On status 1 the first returned id is
	 * stored for the slot named by imgNum at upload time, and the local file is shown as that
	 * slot's preview. On any other status, the slot's id and preview stay as they were.
	 */
	private void uploadPhoto(File files) {
		final int slot = imgNum;
		ApiInputParams params = new ApiInputParams();
		params.put("Mark", 7);
		params.put("Dir", 0);
		params.put("Token", BrokerConfig.getInstance().getLastBroker().getFileToken());
		OpenApi.AppUploadRelatedPhoto(params,files, new ApiResponseBase() {

			@Override
			public void onResponse(boolean completed, ApiBaseReturn ret) {
				if (ret != null && ret.getStatusCode() == 1) {
					// Only the first id of the returned string array is kept.
					String[] photoGuids = ret.fromExtend(String[].class);
					switch (slot) {
					case 0:
						avatarPhotoId = photoGuids[0];
						// The preview is decoded from the slot's static file field as it stands
						// when the response arrives.
						String path = "" + avatarFile;
						Bitmap imageBitmap = BitmapFactory.decodeFile(path);
						avatarImageView.setImageBitmap(imageBitmap);
						break;
					case 1:
						idCardFrontPhotoId = photoGuids[0];
						String path1 = "" + idCardFrontFile;
						Bitmap imageBitmap1 = BitmapFactory.decodeFile(path1);
						idCardFrontImageView.setImageBitmap(imageBitmap1);
						break;
					case 2:
						idCardBackPhotoId = photoGuids[0];
						String path2 = "" + idCardBackFile;
						Bitmap imageBitmap2 = BitmapFactory.decodeFile(path2);
						idCardBackImageView.setImageBitmap(imageBitmap2);
						break;
					case 3:
						bankCardPhotoId = photoGuids[0];
						String path3 = "" + bankCardFile;
						Bitmap imageBitmap3 = BitmapFactory.decodeFile(path3);
						bankCardImageView.setImageBitmap(imageBitmap3);
						break;
					}

				}
			}
		});
	}

	/**
	 * Fills the form from the earlier submission when the response has status 1 and a non-null
	 * record; any other outcome leaves the form as it was.
	 */
	private void getReZhu() {
		ApiInputParams params = new ApiInputParams();
		OpenApi.GetMyInfoApproveList(params, new ApiResponseBase() {
			@Override
			public void onResponse(boolean completed, ApiBaseReturn ret) {
				if (ret != null && ret.getStatusCode() == 1) {
					RenZhengDetailVm Vm = ret.fromExtend(RenZhengDetailVm.class);
					if (Vm != null) {
						edt_sfzh.setText(Vm.getIdcard());
						edt_xm.setText(Vm.getName());
						edt_dh.setText(Vm.getPhone());
						edt_yhkh.setText(Vm.getBcard());

						// The stored bank value is looked up by key in the dictionary list, as
						// getV maps text back by key.
						SyDictVm Vm2 = null;
						// If several entries share the key, the last one wins. With no match the
						// field text stays unchanged, while bankTypeId is still set below.
						for (SyDictVm d : CommonDict.getInstance().getCommonDict(SyCommonDictVm.KEY_YHKHSTATE)) {
							if (d.getKey() == Vm.getBk()) {
								Vm2 = d;
							}
						}
						if (Vm2 != null) {
							edt_khh.setText(Vm2.getValue());
						}
						bankTypeId = Vm.getBk();
						edt_zhm.setText(Vm.getZhm());
						
						if (Vm.getPlist() != null) {
							for (int i = 0; i < Vm.getPlist().size(); i++) {

								// Types 16, 17, 18 and 19 fill the avatar, ID front, ID back and
								// bank card slots. Each loads its preview from the URL and stores
								// its id, so Save passes without a new upload. Other types are
								// ignored, and a later entry of the same type overwrites an
								// earlier one.
								switch (Vm.getPlist().get(i).getPtype()) {
								case 16:
									UiHelper.setIconImage(Vm.getPlist().get(i).getPurl(), avatarImageView, null);
									avatarPhotoId = Vm.getPlist().get(i).getPid();
									break;
								case 17:
									UiHelper.setIconImage(Vm.getPlist().get(i).getPurl(), idCardFrontImageView, null);
									idCardFrontPhotoId = Vm.getPlist().get(i).getPid();
									break;
								case 18:
									UiHelper.setIconImage(Vm.getPlist().get(i).getPurl(), idCardBackImageView, null);
									idCardBackPhotoId = Vm.getPlist().get(i).getPid();
									break;
								case 19:
									UiHelper.setIconImage(Vm.getPlist().get(i).getPurl(), bankCardImageView, null);
									bankCardPhotoId = Vm.getPlist().get(i).getPid();
									break;
								}
							}
						}
					}
				}
			}
		});

	}

	@SuppressLint("NewApi")
	private void showFunction(String str) { // 提示框
		// Shows a one-button dialog with the message as title, and nothing when isDestroy()
		// returns true.
		if (!isDestroy()) {
			SyMessageDialog dialog = new SyMessageDialog(AddRenZhenActivity.this, 1).setTitleText(str).setPositiveButton("知道了", null);
			dialog.setOnDismissListener(new OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialog) {
					dialog.dismiss();
				}
			});
			dialog.show();
		}
	}
	
	private List<SyDictVm> list;
	/**
	 * Scans dictionary V linearly and returns the key of the last entry whose value equals Value
	 * exactly, else 1. For example, entries (3, "A") and (5, "B") with Value "B" give 5. The
	 * fetched list is also kept in the list field.
	 */
	private int getV(String V, String Value) {
		int result = 1;
		list = CommonDict.getInstance().getCommonDict(V);
		for (int i = 0; i < list.size(); i++) {
			if (Value.equals(list.get(i).getValue())) {
				result = list.get(i).getKey();
			}
		}
		return result;
	}
}
