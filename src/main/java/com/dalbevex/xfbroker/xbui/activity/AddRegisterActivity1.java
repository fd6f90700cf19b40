/*
 * Handles resubmitting an account's verification documents: five image slots are each filled by
 * picking or taking a photo, uploading it, and keeping the id the server returns, and a save
 * button sends those ids for review again. Tapping a slot stores its index in imgNum and opens the
 * photo dialog. The picked or captured file comes back through onActivityResult to
 * uploadPersonCard, which keeps it in that slot's file field. uploadPhoto then compresses and
 * uploads it, and on success stores the returned id and shows a thumbnail. imgNum is read again
 * only when the upload response arrives, so the slot must not change between the tap and the
 * response. isThumb, hdFile and imgNum are saved and restored with the instance state so a camera
 * round trip survives recreation.
 */
package com.dalbevex.xfbroker.xbui.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalbevex.api.ApiBaseReturn;
import com.dalbevex.api.ApiInputParams;
import com.dalbevex.api.OpenApi;
import com.dalbevex.ui.dialog.SyDialogHelper;
import com.dalbevex.ui.dialog.SyMessageDialog;
import com.dalbevex.xfbroker.BrokerApplication;
import com.dalbevex.xfbroker.R;
import com.dalbevex.xfbroker.api.ApiResponseBase;
import com.dalbevex.xfbroker.broadcast.BrokerBroadcast;
import com.dalbevex.xfbroker.config.BrokerConfig;
import com.dalbevex.xfbroker.ui.UiHelper;
import com.dalbevex.xfbroker.ui.activity.BaseBackActivity;
import com.dalbevex.xfbroker.ui.activity.ImageAddActivity;
import com.dalbevex.xfbroker.util.ImageUtils;
import com.dalbevex.xfbroker.xbui.util.DrawActivity;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Implements TakePhotoListener so the photo dialog can report, before the camera opens, how the
 * camera result will be delivered.
 */
public class AddRegisterActivity1 extends BaseBackActivity implements View.OnClickListener, UiHelper.TakePhotoListener {
    private Button add_qg_btnSave;
    private ImageView register_iv1;
    private ImageView register_iv2;
    private ImageView register_iv4;
    private ImageView register_iv3;
    private ImageView register_iv5;
    private ImageView iv_tx;

    /**
     * Each fileN and idN pair belongs to slot N (0 to 4); idN stays null until that slot's upload
     * succeeds, and Save treats a null id as a missing document.
     */
    private File file0;
    private File file1;
    private File file2;
    private File file3;
    private File file4;
    private String id0;
    private String id1;
    private String id2;
    private String id3;
    private String id4;
    /**
     * Index of the slot last tapped; uploadPersonCard and the upload callback both switch on it to
     * decide which pair to fill, and values outside 0 to 4 fill nothing.
     */
    private int imgNum = 0;//照片编号 0 1 2 3 4
    /**
     * Set to true at each Save and cleared after the first failure dialog shown from that
     * submission's response.
     */
    private boolean toast = true;
    /**
     * Replaced in initView by BrokerApplication.SHNum; the value 3 selects the business-licence
     * prompts in Save and makes the fifth document required.
     */
    private int brokerType = 3;
    /**
     * Filled from the "id" extra of a request code 2 result, defaulting to 0 when the extra is
     * absent.
     */
    private int id9;

    /**
     * Callback of the latest submission.
     */
    private ApiResponseBase mLastApiResponseBase;

    /**
     * hdFile is the file the camera writes a full-size photo to, or the file last passed to
     * uploadPersonCard; isThumb says whether the camera result comes back as a small bitmap or a
     * uri instead of through hdFile.
     */
    private File hdFile;
    private boolean isThumb;

    private LinearLayout ll_sh_fx5;
    private TextView tv_sh1, tv_sh2, tv_sh3, tv_sh4;

    @Override
    public void onBeforeTakePhoto(boolean isThumb, File hdFile) {
        this.isThumb = isThumb;
        this.hdFile = hdFile;
    }

    /**
     * 启动当前Activity
     */
    public static void show(Context context) {
        Intent intent = new Intent(context, AddRegisterActivity1.class);
        // the login opens it from the application context, outside any activity
        if (!(context instanceof android.app.Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected int getTitlebarResId() {
        return R.layout.xb_titlebar_mine;
    }

    @Override
    protected int getContentResId() {
        return R.layout.activity_cxsh_add;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the values written under the same keys in onSaveInstanceState; the uploaded ids
        // are not among them.
        if (savedInstanceState != null) {
            isThumb = savedInstanceState.getBoolean("isThumb");
            hdFile = (File) savedInstanceState.getSerializable("hdFile");
            imgNum = savedInstanceState.getInt("imgNum");
        }
        getIntent();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // These keys must match the ones read back in onCreate.
        outState.putBoolean("isThumb", isThumb);
        outState.putSerializable("hdFile", hdFile);
        outState.putInt("imgNum", imgNum);
    }

    @Override
    protected void initView() {
        setTitle("重新审核");
        add_qg_btnSave = (Button) findViewById(R.id.add_qg_btnSave);
        add_qg_btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Save();
            }
        });

        // Every slot listener sets imgNum before opening the dialog, so the photo that comes back
        // is stored under that slot (register_iv1 is slot 0, register_iv5 is slot 4).
        register_iv1 = (ImageView) findViewById(R.id.register_iv1);
        register_iv1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imgNum = 0;
                UiHelper.showPhotoActionDlg1(AddRegisterActivity1.this, register_iv1, 1, null, AddRegisterActivity1.this);

            }
        });

        register_iv2 = (ImageView) findViewById(R.id.register_iv2);
        register_iv2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imgNum = 1;
                UiHelper.showPhotoActionDlg1(AddRegisterActivity1.this, register_iv2, 1, null, AddRegisterActivity1.this);

            }
        });

        register_iv3 = (ImageView) findViewById(R.id.register_iv3);
        register_iv3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imgNum = 2;
                UiHelper.showPhotoActionDlg1(AddRegisterActivity1.this, register_iv3, 1, null, AddRegisterActivity1.this);

            }
        });

        register_iv4 = (ImageView) findViewById(R.id.register_iv4);
        register_iv4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imgNum = 3;
                UiHelper.showPhotoActionDlg1(AddRegisterActivity1.this, register_iv4, 1, null, AddRegisterActivity1.this);
            }
        });
        register_iv5 = (ImageView) findViewById(R.id.register_iv5);
        register_iv5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imgNum = 4;
                UiHelper.showPhotoActionDlg1(AddRegisterActivity1.this, register_iv5, 1, null, AddRegisterActivity1.this);
            }
        });

        tv_sh1 = (TextView) findViewById(R.id.tv_sh1);
        tv_sh2 = (TextView) findViewById(R.id.tv_sh2);
        tv_sh3 = (TextView) findViewById(R.id.tv_sh3);
        tv_sh4 = (TextView) findViewById(R.id.tv_sh4);

        ll_sh_fx5 = (LinearLayout) findViewById(R.id.ll_sh_fx5);
        // The row labels are always set to the business-licence wording and the fifth row is
        // always shown, whatever value SHNum holds.
        brokerType = BrokerApplication.SHNum;
        tv_sh1.setText("    请添加营业执照  ");
        tv_sh2.setText("请添加联系人身份证  ");
        tv_sh3.setText("请添加法人代表身份证");
        tv_sh4.setText("请添加对公结佣银行卡");
        ll_sh_fx5.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View view) {
    }

    /**
     * 提交
     */
    private void Save() {
        // Re-arms the one-time failure dialog for this submission.
        toast = true;
        // Slots are checked in order and only the first missing one is reported; for example, with
        // id0 and id1 set and id2 null, type 3 shows the legal-representative ID prompt and any
        // other type shows the bank-card prompt.
        if (id0 == null) {
            if (brokerType == 3) {
                showFunction("请添加营业执照");
            } else {
                showFunction("请上传身份证正面照");
            }

        } else if (id1 == null) {
            if (brokerType == 3) {
                showFunction("请添加联系人身份证");
            } else {
                showFunction("请上传身份证反面照");
            }

        } else if (id2 == null) {
            if (brokerType == 3) {
                showFunction("请添加法人代表身份证");
            } else {
                showFunction("请上传银行卡正面");
            }

        } else if (id3 == null) {
            if (brokerType == 3) {
                showFunction("请添加对公结佣银行卡");
            } else {
                showFunction("请上传真实头像");
            }

        } else {
            // The four ids go out as dtid, cfid, crid and bkid, together with the current broker's
            // id.
            ApiInputParams params = new ApiInputParams();
            params.put("id", BrokerConfig.getInstance().getLastBroker().getBrokerId());
            params.put("dtid", id0);
            params.put("cfid", id1);
            params.put("crid", id2);
            params.put("bkid", id3);

            // The fifth document is checked only after the first four are present and only for
            // type 3, where a null id4 stops the submission before any request is sent.
            if (brokerType == 3) {
                if (id4 == null) {
                    showFunction("请上传分销协议合同确认函");
                    return;
                } else
                    params.put("fxid", id4);
            }

            // Status 1 shows the server title as a toast, broadcasts that review is pending and
            // closes the screen; status 0, or any other status with data, shows the title in a
            // dialog once per submission; null data shows nothing.
            mLastApiResponseBase = new ApiResponseBase() {
                @Override
                public void onResponse(boolean bSuccessful, ApiBaseReturn data) {
                    if (data != null && data.getStatusCode() == 1) {
                        UiHelper.showToast(AddRegisterActivity1.this, data.getTitle(), R.drawable.ok);
                        BrokerBroadcast.broadcastLogin(false, true, "正在审核中，请勿重复操作");

                        AddRegisterActivity1.this.finish();
                    } else if (data != null && data.getStatusCode() == 0) {
                        // toast makes failure dialogs from submission show at most once per
                        // submit.
                        if (toast) {
                            showFunction(data.getTitle());
                            toast = false;
                        }
                    } else {
                        if (toast && data != null) {
                            showFunction(data.getTitle());
                            toast = false;
                        }
                    }
                }
            };

            mLastApiResponseBase.setToast(false);

            OpenApi.MyInfoApproveAgain(params, mLastApiResponseBase);
        }
    }

    @SuppressLint("NewApi")
    private void showFunction(String title) {
        // A response can arrive after the activity has been destroyed, and no dialog is shown
        // then.
        if (isDestroy())
            return;
        SyMessageDialog dialog = new SyMessageDialog(this, 1);
        dialog.setTitleText(title);
        // A null listener means the button only closes the dialog.
        dialog.setPositiveButton("知道了", null);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The gallery result carries an ArrayList of files under ImageAddActivity's key; only the
        // first file is uploaded, and a failed cast or any other exception is swallowed, leaving
        // the slot unchanged.
        if (requestCode == UiHelper.REQUEST_CODE_SELECTED_IMAGE_CARD && resultCode == Activity.RESULT_OK) {
            Object selectImages = data.getExtras().get(ImageAddActivity.RESULT_SELECTED_IMAGES);
            if (selectImages != null) {
                try {
                    ArrayList<File> files = (ArrayList<File>) selectImages;
                    if (files != null && files.size() > 0) {
                        uploadPersonCard(files.get(0));
                    }
                } catch (Exception ex) {
                }
            }
        } else if (requestCode == UiHelper.REQUEST_CODE_TAKE_PHOTO_CARD && resultCode == Activity.RESULT_OK) {//拍照
            // In thumbnail mode the camera may return a uri to an existing file, which is uploaded
            // directly; otherwise the small bitmap in the "data" extra is written to a new jpg
            // named "Sy" plus the current millis and uploaded.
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
                // In full-size mode the camera wrote to hdFile, set in onBeforeTakePhoto; after
                // the upload starts the file is passed to scanPhoto so the photo library picks it
                // up.
                if (hdFile != null && hdFile.exists()) {
                    uploadPersonCard(hdFile);
                    ImageUtils.scanPhoto(this, hdFile.toString());
                } else {
                    UiHelper.showToast(this, "拍照失败", R.drawable.error);
                }
            }
        } else if (requestCode == 2 && resultCode == Activity.RESULT_OK) {
            // Request code 2 returns a "HunYin" string and an "id" int; only the int is kept.
            String HunYin = data.getStringExtra("HunYin");
            id9 = data.getIntExtra("id", 0);

        }
    }

    /**
     * 上传证件照
     *
     * @param file 选中或拍摄的照片
     */
    private void uploadPersonCard(File file) {
        // A null file does nothing; otherwise hdFile now points at this file, and the file is kept
        // in the slot chosen by imgNum before its upload starts.
        if (file != null) {
            hdFile = file;
            try {
                String path = "" + file;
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
                    case 4:
                        file4 = file;
                        uploadPhoto(file4);
                        break;
                    default:
                        break;
                }
            } catch (Exception e) {

            }

        }
    }

    /**
     * 上传照片
     */
    private void uploadPhoto(File files) {
        // The file is decoded, scaled down with DrawActivity.compressScale, and written out again
        // by addSignatureToGallery1, and that new file is what gets uploaded, with Dir set to 0.
        if (files != null) {
            final File temp = files;
            Bitmap bitmap = BitmapFactory.decodeFile("" + temp);
            bitmap = DrawActivity.compressScale(bitmap);
            DrawActivity.setContext(this);
            File file = DrawActivity.addSignatureToGallery1(bitmap);
            ApiInputParams params = new ApiInputParams();
            params.put("Dir", 0);
            // The loading dialog stays up until a response arrives and is dismissed for success
            // and failure alike.
            final SyMessageDialog dlg = SyDialogHelper.showLoadingDlg(this, "正在上传照片，请您稍候!");
            OpenApi.AppUploadRelatedPhoto(params, file,
                    new ApiResponseBase() {
                        @Override
                        public void onResponse(boolean bSuccessful, ApiBaseReturn data) {
                            dlg.dismiss();

                            // Only status 1 is handled: the first id in the returned string array
                            // goes into the slot imgNum names at this moment, and the thumbnail is
                            // drawn from the slot's original file rather than the compressed copy.
                            if (data != null && data.getStatusCode() == 1) {
                                String[] photoGuids = data.fromExtend(String[].class);
                                switch (imgNum) {
                                    case 0:
                                        id0 = photoGuids[0];
                                        String path0 = "" + file0;
                                        UiHelper.setImage(file0, register_iv1, 30, 30, null);
                                        break;
                                    case 1:
                                        id1 = photoGuids[0];
                                        String path1 = "" + file1;
                                        UiHelper.setImage(file1, register_iv2, 30, 30, null);
                                        break;
                                    case 2:
                                        id2 = photoGuids[0];
                                        String path2 = "" + file2;
                                        UiHelper.setImage(file2, register_iv3, 30, 30, null);
                                        break;
                                    case 3:
                                        id3 = photoGuids[0];
                                        String path3 = "" + file3;
                                        UiHelper.setImage(file3, register_iv4, 30, 30, null);
                                        break;
                                    case 4:
                                        id4 = photoGuids[0];
                                        String path4 = "" + file4;
                                        UiHelper.setImage(file4, register_iv5, 30, 30, null);
                                        break;
                                    default:
                                        break;
                                }

                            }
                        }
                    });
        }
    }

    private void setGeRen() {

    }
}
