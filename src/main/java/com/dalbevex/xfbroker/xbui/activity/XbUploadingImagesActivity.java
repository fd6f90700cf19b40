/*
 * Hosts a single HousePhotoOperationView for attaching photos, under a title bar relabelled "上传附件"
 * with its publish button shown as "保存". Before starting the camera the view calls onTakePhoto,
 * and the activity keeps the photo type, thumbnail mode and target file it passes. Those three
 * values are saved and restored with the instance state, so they are still available if the
 * activity is recreated before onActivityResult. onActivityResult turns a gallery selection or
 * camera output into photos for the view, adding them only when their type matches the view's
 * photo type.
 */
package com.dalbevex.xfbroker.xbui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalbevex.xfbroker.R;
import com.dalbevex.xfbroker.bean.PhotoOperation;
import com.dalbevex.xfbroker.ui.UiHelper;
import com.dalbevex.xfbroker.ui.activity.BaseBackActivity;
import com.dalbevex.xfbroker.ui.activity.ImageAddActivity;
import com.dalbevex.xfbroker.ui.view.HousePhotoOperationView;
import com.dalbevex.xfbroker.util.ImageUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class XbUploadingImagesActivity extends BaseBackActivity implements View.OnClickListener, HousePhotoOperationView.HousePhotoOperationListener {

    private TextView tv1, tv2;
    private TextView tvTitle;
    private LinearLayout mLlContent;
    private HousePhotoOperationView hpoView;//拍照
    /**
     * Type, mode and file from the last onTakePhoto; onActivityResult needs them to place the
     * camera result.
     */
    private int takePhotoType;
    private boolean isThumb;
    private File hdFile;
    private ImageButton imageButton;

    public static void show(Context c) {
        Intent i = new Intent(c, XbUploadingImagesActivity.class);
        c.startActivity(i);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the camera state written in onSaveInstanceState; a fresh start leaves the
        // defaults.
        if (savedInstanceState != null) {
            takePhotoType = savedInstanceState.getInt("takePhotoType");
            isThumb = savedInstanceState.getBoolean("isThumb");
            hdFile = (File) savedInstanceState.getSerializable("hdFile");
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("takePhotoType", takePhotoType);
        outState.putBoolean("isThumb", isThumb);
        outState.putSerializable("hdFile", hdFile);
    }

    @Override
    protected int getTitlebarResId() {
        return R.layout.xb_title_daikan_apply;
    }

    @Override
    protected int getContentResId() {

        return R.layout.xb_uploading_images;
    }

    @Override
    protected void initView() {
        //获取控件
        tv1 = (TextView) findViewById(R.id.tvSave);
        // The title-bar layout has two action texts: the first is hidden and the second is reused
        // as the save button.
        tv1.setVisibility(View.GONE);
        tv2 = (TextView) findViewById(R.id.tvPublish);
        tv2.setText("保存");
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText("上传附件");
        imageButton = (ImageButton) findViewById(R.id.btn_titlebar_left);
        mLlContent = (LinearLayout) findViewById(R.id.ll_content_regist);

        //顺带增加拍照View
        hpoView = new HousePhotoOperationView(this, 7, true);
        hpoView.setListener(this);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        this.mLlContent.addView(hpoView.getView(), lp);
    }

    @Override
    public void onClick(View v) {
        if (v == imageButton) {
            finish();
        }
    }

    @Override
    public void onPhotoChangeType(PhotoOperation po) {
        // Operations of another photo type are dropped.
        if (this.hpoView.getPhotoType() == po.getType()) {
            this.hpoView.addPhotoOperation(po);
        }
    }

    @Override
    public void onTakePhoto(int photoType, boolean isThumb, File hdFile) {
        this.takePhotoType = photoType;
        this.isThumb = isThumb;
        this.hdFile = hdFile;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == HousePhotoOperationView.REQUEST_CODE_SELECTED_HOUSE_PHOTO) {
            if (resultCode == Activity.RESULT_OK) {
                // Gallery result: the list of chosen files is applied only when the returned code
                // equals the view's photo type, with 0 used if the code is absent; a failed cast
                // is ignored.
                Object obj = data.getExtras().get(ImageAddActivity.RESULT_SELECTED_IMAGES);
                int extraCode = data.getIntExtra(ImageAddActivity.EXTRA_CODE, 0);
                if (obj != null) {
                    try {
                        @SuppressWarnings("unchecked")
                        ArrayList<File> files = (ArrayList<File>) obj;
                        if (hpoView.getPhotoType() == extraCode) {
                            hpoView.setAddPhotoList(files);
                        }
                    } catch (Exception e) {
                    }
                }
            }
        } else if (requestCode == HousePhotoOperationView.REQUEST_CODE_TAKE_PHOTO) {
            // 需要对录制的图片做处理，将处理结果添加到相册里面
            if (resultCode == Activity.RESULT_OK) {
                // Thumbnail mode prefers an existing file at the returned URI's path and stops
                // there.
                if (isThumb) {
                    Uri uri = data.getData();
                    if (uri != null) {
                        File photo = new File(uri.getPath());
                        if (photo.exists()) {
                            addTakePhotoToView(takePhotoType, photo);
                            return;
                        }
                    }
                    Bitmap bmp = null;
                    Bundle bundle = data.getExtras();
                    if (bundle != null) {
                        // Otherwise the bitmap in the "data" extra is saved as "Sy" plus the
                        // current milliseconds plus ".jpg", that file replaces hdFile, and it is
                        // added to the view; without a bitmap a failure toast is shown.
                        bmp = (Bitmap) bundle.get("data");
                    }
                    if (bmp != null) {
                        try {
                            hdFile = ImageUtils.saveImage(this,
                                    "Sy" + String.valueOf(System.currentTimeMillis()) + ".jpg", bmp);
                            addTakePhotoToView(takePhotoType, hdFile);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    } else {
                        UiHelper.showToast(this, "拍照失败");
                    }
                } else {
                    // Full-size mode expects the camera to have written hdFile; when it exists the
                    // photo is added and a media scan is started on its path.
                    if (hdFile.exists()) {
                        addTakePhotoToView(takePhotoType, hdFile);
                        ImageUtils.scanPhoto(this, hdFile.toString());
                    } else {
                        UiHelper.showToast(this, "拍照失败");
                    }
                }
            }
        }

    }

    private void addTakePhotoToView(int photoType, File photo) {
        // Wraps a file as a PhotoOperation with the given type, operation 1 and the file's path
        // string.
        PhotoOperation po = new PhotoOperation();
        po.setType(photoType);
        po.setOperation(1);
        po.setPhoto(photo.toString());
        this.addPhotoOperationToView(po);
    }

    private void addPhotoOperationToView(PhotoOperation po) {
        if (this.hpoView.getPhotoType() == po.getType()) {
            this.hpoView.addPhotoOperation(po);
        }
    }
}
