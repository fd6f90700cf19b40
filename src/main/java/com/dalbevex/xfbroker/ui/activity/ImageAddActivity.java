/*
 * Lets the user pick gallery images from a three-column grid and returns the picked File list to
 * the caller. A caller starts it through addPhoto with a request code, a limit and the already
 * picked files. onCreate copies that list into imageFiles, which both the grid's check marks and
 * the result read. The adapter queries the media store once when it is built, and each cell marks
 * itself checked when imageFiles holds its file. A tap toggles the cell and the list, then
 * refreshes the count on the OK button; OK returns the list with RESULT_OK and back returns
 * RESULT_CANCELED.
 */
package com.dalbevex.xfbroker.ui.activity;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.dalbevex.xfbroker.R;
import com.dalbevex.xfbroker.ui.UiHelper;

import java.io.File;
import java.util.ArrayList;

public class ImageAddActivity extends Activity implements AdapterView.OnItemClickListener {

    public static String IMAGE_MAX_COUNT = "ImageMaxCount";
    public static String IMAGE_FILE_LIST = "ImageFileList";
    public static String EXTRA_CODE = "ExtraCode";

    public static String RESULT_SELECTED_IMAGES = "SelectedImages";
    
    /**
     * A maxCount of 0 or less means no limit, as updateBtnOk and onItemClick read it. No
     * EXTRA_CODE is put here, so launches through this method return 0 as that extra.
     */
    public static void addPhoto(Activity act, int requestCode, int maxCount, ArrayList<File> selectedPhotoList) {
        Intent intent = new Intent(act, ImageAddActivity.class);
        intent.putExtra(IMAGE_MAX_COUNT, maxCount);
        intent.putExtra(IMAGE_FILE_LIST, selectedPhotoList);
        act.startActivityForResult(intent, requestCode);
    }
    
    private GridView gvPhoto;
    private Button btnSelectOk;
    private ArrayList<File> imageFiles;
    private int maxCount;
    private int imageWidth;
    private int extraCode;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_add);
        
        // Three columns separated by two 10px gaps
        DisplayMetrics dm = getResources().getDisplayMetrics();
        // Integer division floors the width; for example a 1080 px wide screen gives (1080 - 20) /
        // 3 = 353 px per cell.
        imageWidth = (dm.widthPixels - 10 * (3 - 1)) / 3;

        gvPhoto = (GridView) findViewById(R.id.gv_photo);
        gvPhoto.setHorizontalSpacing(10);
        gvPhoto.setVerticalSpacing(10);
        // The adapter is attached before imageFiles is set below; this works because getView runs
        // only at layout, after onCreate has filled the list.
        PhotoAdapter adapter = new PhotoAdapter(this);
        gvPhoto.setAdapter(adapter);
        gvPhoto.setOnItemClickListener(this);
        
        btnSelectOk = (Button)findViewById(R.id.btn_select_ok);
        btnSelectOk.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent data = new Intent();
			    data.putExtra(EXTRA_CODE, extraCode);
			    data.putExtra(RESULT_SELECTED_IMAGES, imageFiles);
			    setResult(RESULT_OK, data);
			    finish();
			}
        	
        });
        
        ImageButton btnBack = (ImageButton)findViewById(R.id.btn_select_back);
        btnBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				setResult(RESULT_CANCELED, null);
				finish();
			}
		});
        
        Intent intent = getIntent();
        maxCount = intent.getIntExtra(IMAGE_MAX_COUNT, 0);
        extraCode = intent.getIntExtra(EXTRA_CODE, 0);
        
        Object obj = intent.getExtras().get(IMAGE_FILE_LIST);
        if (null != obj) {
        	try {
		        @SuppressWarnings("unchecked")
		        ArrayList<File> files = (ArrayList<File>) obj;
		        // The clone is a new ArrayList over the same File objects, so toggles here leave
		        // the caller's list unchanged until OK returns the copy. A value that is not an
		        // ArrayList fails the cast and falls back to an empty list.
		        imageFiles = (ArrayList<File>) files.clone();
        	} catch (Exception e) {
        		imageFiles = new ArrayList<File>();
        	}
        } else {
        	imageFiles = new ArrayList<File>();
        }
        
        // Needs btnSelectOk and imageFiles both set, so it must stay after the code above.
        updateBtnOk();
    }
    
    /**
     * Labels the OK button with the count, for example "(2/9)" with a limit of 9 or "(2)" with
     * none.
     */
    private void updateBtnOk() {
    	if (maxCount > 0) {
	    	btnSelectOk.setText(getString(R.string.action_ok) 
	    			+ String.format(" (%d/%d)", imageFiles.size(), maxCount));
    	} else {
	    	btnSelectOk.setText(getString(R.string.action_ok) 
	    			+ String.format(" (%d)", imageFiles.size()));
    	}
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The adapter gives no items or ids, so the clicked cell's Holder tag is the only link to
        // its file.
        Object obj = view.getTag();
        if (obj instanceof PhotoAdapter.Holder) {
            PhotoAdapter.Holder holder = (PhotoAdapter.Holder) obj;
            if (holder.rlCheck.getVisibility() == View.VISIBLE) {
                holder.rlCheck.setVisibility(View.GONE);
                // File.equals compares pathnames, so this removes the entry for the same path even
                // when it is a different File object.
                imageFiles.remove(holder.file);
            } else {
            	// At the limit, a new pick is refused with a toast naming maxCount and the cell
            	// stays unchecked.
            	if (maxCount > 0 && imageFiles.size() >= maxCount) {
            		UiHelper.showToast(this, "最多选择" + String.valueOf(maxCount) + "张图片!");
            	} else {
	            	holder.rlCheck.setVisibility(View.VISIBLE);
	                imageFiles.add(holder.file);
            	}
            }

            updateBtnOk();
        }
    }

    private class PhotoAdapter extends BaseAdapter {

        private Context context;
        private Cursor cursor;

        public PhotoAdapter(Context context) {
            this.context = context;
            String[] projection = new String[] { MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA, MediaStore.Images.Media.DATE_TAKEN };
            ContentResolver cr = ImageAddActivity.this.getContentResolver();
            // Skip images of 10 KB or less, newest first
            cursor = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, "_size > ?", new String[] { "10240" }, MediaStore.Images.Media.DATE_TAKEN + " DESC");
        }

        @Override
        public int getCount() {
            return null == cursor ? 0 : cursor.getCount();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Holder holder = null;
            if (null == convertView) {
                convertView = ImageAddActivity.this.getLayoutInflater().inflate(R.layout.item_seletc_photo, null);
                holder = new Holder();
                holder.flRoot = (FrameLayout) convertView.findViewById(R.id.fl_root);
                holder.ivPhoto = (ImageView) convertView.findViewById(R.id.iv_photo);
                holder.ivPhoto.setScaleType(ImageView.ScaleType.CENTER_CROP);
                holder.rlCheck = (RelativeLayout) convertView.findViewById(R.id.rl_check);

                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }

            // Set on every bind so both recycled and new cells stay imageWidth square.
            holder.flRoot.setLayoutParams(new AbsListView.LayoutParams(imageWidth, imageWidth));
            cursor.moveToPosition(position);
            // Column 1 is DATA in the projection order above, which holds the file path.
            String uri = cursor.getString(1);
            holder.file = new File(uri);
            Glide.with(context).load(holder.file).override(imageWidth, imageWidth).placeholder(R.drawable.imgloading).error(R.drawable.imgloading).crossFade().into(holder.ivPhoto);

            // Recomputed on every bind because recycled views keep the last cell's check state.
            if (imageFiles.contains(holder.file)) {
                holder.rlCheck.setVisibility(View.VISIBLE);
            } else {
                holder.rlCheck.setVisibility(View.GONE);
            }

            return convertView;
        }

        /**
         * Cached in each cell's tag; file is rebound on every getView so clicks see the file the
         * cell now shows.
         */
        private class Holder {

            private FrameLayout flRoot;
            private ImageView ivPhoto;
            private RelativeLayout rlCheck;

            private File file;
        }
    }
}
