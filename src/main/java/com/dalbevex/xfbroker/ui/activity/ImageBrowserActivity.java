/*
 * Full-screen pager that shows images from one of three sources chosen by IMAGE_MODE: a File list,
 * URL strings or drawable resource ids. The static launchers build the intent; onCreate copies the
 * list for that mode and fills checkedList with one true per image. The checkbox writes
 * checkedList at the current page, and page changes load it back into the checkbox. A page
 * indicator and save button appear on page change or tap and hide after three seconds through
 * message 0 on a WeakRefHandler. Back returns the images still checked in the active mode; the
 * save button downloads the current URL image to storage.
 */
package com.dalbevex.xfbroker.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalbevex.api.ApiUrl;
import com.dalbevex.api.ImageResponseListener;
import com.dalbevex.api.OpenApi;
import com.dalbevex.xfbroker.R;
import com.dalbevex.xfbroker.ui.UiHelper;
import com.dalbevex.xfbroker.ui.widget.ViewPagerExtend;
import com.dalbevex.xfbroker.util.ImageUtils;
import com.dalbevex.xfbroker.util.StringUtils;
import com.dalbevex.xfbroker.util.WeakRefHandler;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

public class ImageBrowserActivity extends Activity implements WeakRefHandler.HandlerListener {

    public static int IMAGE_MODE_FILE = 0;
    public static int IMAGE_MODE_URL = 1;
    public static int IMAGE_MODE_RES = 2;

    public static String IMAGE_MODE = "ImageMode";

    public static String BIG_NETWORK_IMAGE = "BigNetworkImage";

    public static String IMAGE_LIST = "ImageList";

    public static String IMAGE_INDEX = "ImageIndex";

    public static String IMAGE_CHECK = "ImageCheck";

    public static String IMAGE_SAVABLE = "ImageSavable";

    public static String RESULT_SELECTED_IMAGES = "SelectedImages";

    /**
     * Opens files with the per-image checkbox when check is true, so the caller gets its filtered
     * list back through onActivityResult.
     */
    public static void reviewPhoto(Activity act, int requestCode, ArrayList<File> selectedPhotoList, int index, boolean check) {
	Intent intent = new Intent(act, ImageBrowserActivity.class);
	intent.putExtra(IMAGE_MODE, IMAGE_MODE_FILE);
	intent.putExtra(IMAGE_LIST, selectedPhotoList);
	intent.putExtra(IMAGE_INDEX, index);
	intent.putExtra(IMAGE_CHECK, check);
	act.startActivityForResult(intent, requestCode);
    }

    /**
     * Unlike browseImageUrl, the single image opens without the save button.
     */
    public static void reviewIcon(Context context, String url) {
	if (!StringUtils.isEmpty(url)) {
	    ArrayList<String> photoList = new ArrayList<String>();
	    photoList.add(url);
	    browseImageUrlList(context, photoList, 0, false);
	}
    }

    public static void browseImageUrl(Context context, String url) {
	if (!StringUtils.isEmpty(url)) {
	    ArrayList<String> photoList = new ArrayList<String>();
	    photoList.add(url);
	    browseImageUrlList(context, photoList, 0, true);
	}
    }

    /**
     * A null or empty list opens nothing. Null URLs are dropped and the rest go through
     * ApiUrl.getBigPicUrl, so idx points into the filtered list.
     */
    public static void browseImageUrlList(Context context, List<String> urls, int idx, boolean savable) {
	if (urls == null || urls.size() == 0) {

	} else {
	    Intent intent = new Intent(context, ImageBrowserActivity.class);
	    ArrayList<String> photoList = new ArrayList<String>();
	    for (String url : urls) {
		if (url != null) {
		    photoList.add(ApiUrl.getBigPicUrl(url));
		}
	    }
	    intent.putExtra(IMAGE_MODE, IMAGE_MODE_URL);
	    intent.putExtra(IMAGE_LIST, photoList);
	    intent.putExtra(IMAGE_INDEX, idx);
	    intent.putExtra(IMAGE_CHECK, false);
	    intent.putExtra(IMAGE_SAVABLE, savable);
	    context.startActivity(intent);
	}
    }

    public static void browseImageFile(Context context, File file) {
	ArrayList<File> photoList = new ArrayList<File>();
	photoList.add(file);
	browseImageFileList(context, photoList, 0);
    }

    /**
     * Files open with no checkbox and no save button.
     */
    public static void browseImageFileList(Context context, ArrayList<File> files, int idx) {
	if (files == null || files.size() == 0) {

	} else {
	    Intent intent = new Intent(context, ImageBrowserActivity.class);
	    intent.putExtra(IMAGE_MODE, IMAGE_MODE_FILE);
	    intent.putExtra(IMAGE_LIST, files);
	    intent.putExtra(IMAGE_INDEX, idx);
	    intent.putExtra(IMAGE_CHECK, false);
	    intent.putExtra(IMAGE_SAVABLE, false);
	    context.startActivity(intent);
	}
    }

    /**
     * Carries only message 0, the delayed auto-hide for the indicator.
     */
    private WeakRefHandler mHandler = new WeakRefHandler(this);

    private TextView tvHint;
    private TextView tvIndex;
    private Button btnSave;
    private ViewPager vpImage;
    private CheckBox chkImage;

    private List<File> imageFiles;
    private List<String> imageUrls;
    private List<Integer> imageIds;
    private int imageMode;
    private int imageIndex;
    private boolean imageCheck;
    private boolean imageSavable;

    /**
     * Holds one flag per image, by index, in the order of the active list; its size also feeds the
     * page count shown.
     */
    private List<Boolean> checkedList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.activity_image_browser);

	tvHint = (TextView) findViewById(R.id.tv_hint);
	tvIndex = (TextView) findViewById(R.id.tv_page_index);
	btnSave = (Button) findViewById(R.id.btn_save);
	btnSave.setOnClickListener(new View.OnClickListener() {

	    @Override
	    public void onClick(View v) {
		ImageBrowserActivity.this.saveImage();
	    }
	});

	vpImage = (ViewPagerExtend) findViewById(R.id.vp_image);
	SamplePagerAdapter adapter = new SamplePagerAdapter();
	vpImage.setAdapter(adapter);
	
	chkImage = (CheckBox) findViewById(R.id.chk_image);
	// Set before the listener is attached, so it writes nothing into checkedList, which is still
	// empty here.
	chkImage.setChecked(true);
	chkImage.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

	    @Override
	    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		checkedList.set(vpImage.getCurrentItem(), isChecked);
	    }
	});
	vpImage.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

	    @Override
	    public void onPageScrollStateChanged(int state) {

	    }

	    @Override
	    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	    }

	    @Override
	    public void onPageSelected(int position) {
		// Setting the box fires the listener above, which writes back the value it just read.
		chkImage.setChecked(checkedList.get(vpImage.getCurrentItem()));
		showIndicator();
	    }
	});

	// Filled below before setCurrentItem, which can fire onPageSelected and read it.
	checkedList = new ArrayList<Boolean>();

	Intent intent = getIntent();
	imageMode = intent.getIntExtra(IMAGE_MODE, IMAGE_MODE_FILE);
	imageIndex = intent.getIntExtra(IMAGE_INDEX, 0);
	imageCheck = intent.getBooleanExtra(IMAGE_CHECK, false);
	// Save defaults to on, but it only shows in URL mode.
	imageSavable = intent.getBooleanExtra(IMAGE_SAVABLE, true);

	// No launcher here sets this extra, so the hint shows only when a caller passes false.
	boolean showBigPic = intent.getBooleanExtra(BIG_NETWORK_IMAGE, true);
	if (!showBigPic) {
	    tvHint.setText("WiFi网络下可为您显现高清大图");
	    tvHint.setVisibility(View.VISIBLE);
	} else {
	    tvHint.setVisibility(View.GONE);
	}

	Object obj = intent.getExtras().get(IMAGE_LIST);
	if (imageMode == IMAGE_MODE_FILE) {
	    if (null != obj) {
		try {
		    @SuppressWarnings("unchecked")
		    ArrayList<File> files = (ArrayList<File>) obj;
		    imageFiles = (ArrayList<File>) files.clone();
		} catch (Exception e) {
		    imageFiles = new ArrayList<File>();
		}
	    } else {
		imageFiles = new ArrayList<File>();
	    }

	    // One true per image means every image starts selected, matching the box checked above.
	    for (int i = 0; i < imageFiles.size(); i++) {
		checkedList.add(true);
	    }
	} else if (imageMode == IMAGE_MODE_URL) {
	    if (null != obj) {
		try {
		    @SuppressWarnings("unchecked")
		    ArrayList<String> urls = (ArrayList<String>) obj;
		    imageUrls = (ArrayList<String>) urls.clone();
		} catch (Exception e) {
		    imageUrls = new ArrayList<String>();
		}
	    } else {
		imageUrls = new ArrayList<String>();
	    }

	    for (int i = 0; i < imageUrls.size(); i++) {
		checkedList.add(true);
	    }
	} else if (imageMode == IMAGE_MODE_RES) {
	    if (null != obj) {
		try {
		    @SuppressWarnings("unchecked")
		    ArrayList<Integer> ids = (ArrayList<Integer>) obj;
		    imageIds = (ArrayList<Integer>) ids.clone();
		} catch (Exception e) {
		    imageIds = new ArrayList<Integer>();
		}
	    } else {
		imageIds = new ArrayList<Integer>();
	    }

	    for (int i = 0; i < imageIds.size(); i++) {
		checkedList.add(true);
	    }
	}

	// The adapter was attached while the lists were still null and counted 0, so the count is
	// refreshed below once the lists are loaded.
	vpImage.setCurrentItem(imageIndex);
	showIndicator();
	if (imageCheck) {
	    chkImage.setVisibility(View.VISIBLE);
	} else {
	    chkImage.setVisibility(View.GONE);
	}
	adapter.notifyDataSetChanged();
    }

    /**
     * For example page 3 of 5 shows "3/5"; with one image or none the index stays hidden. Each
     * call cancels the pending hide and starts a new three-second delay.
     */
    private void showIndicator() {
	if (checkedList.size() > 1) {
	    tvIndex.setText(String.format("%d/%d", vpImage.getCurrentItem() + 1, checkedList.size()));
	    tvIndex.setVisibility(View.VISIBLE);
	} else {
	    tvIndex.setVisibility(View.GONE);
	}

	if (imageMode == IMAGE_MODE_URL && imageSavable) {
	    btnSave.setVisibility(View.VISIBLE);
	} else {
	    btnSave.setVisibility(View.GONE);
	}

	// Auto-hide the indicator after three seconds
	mHandler.removeMessages(0);
	mHandler.sendEmptyMessageDelayed(0, 3 * 1000);
    }

    /**
     * Cancels the pending hide so it cannot fire after a tap has already hidden things.
     */
    private void hideIndicator() {
	mHandler.removeMessages(0);
	tvIndex.setVisibility(View.GONE);
	btnSave.setVisibility(View.GONE);
    }

    /**
     * Only the page index is checked; with one image it is always hidden, so each tap calls
     * showIndicator.
     */
    private boolean isIndicatorVisible() {
	return tvIndex.getVisibility() == View.VISIBLE;
    }

    private void saveImage() {
	if (imageMode == IMAGE_MODE_URL) {
	    String SDState = Environment.getExternalStorageState();
	    // Without mounted external storage it shows an error toast and downloads nothing.
	    if (!SDState.equals(Environment.MEDIA_MOUNTED)) {
		UiHelper.showToast(this, "没有插入SD卡,不能保存图片", R.drawable.error);
	    } else {
		int index = vpImage.getCurrentItem();
		String url = imageUrls.get(index);

		OpenApi.loadImage(url, 0, 0, new ImageResponseListener() {

		    @Override
		    public void onResponse(Bitmap response) {
			File path = ImageUtils.sdCameraPath();
			// The timestamp in milliseconds keeps each saved file name distinct.
			File file = new File(path, "Sy" + System.currentTimeMillis() + ".jpg");
			try {
			    ImageUtils.saveImageToSD(ImageBrowserActivity.this, file.toString(), response, 100);
			    // Recycled only after a successful save; the toast reports the result either way.
			    response.recycle();
			    UiHelper.showToast(ImageBrowserActivity.this, "图片成功保存到相册", R.drawable.ok);
			} catch (IOException e) {
			    e.printStackTrace();
			    UiHelper.showToast(ImageBrowserActivity.this, "图片保存失败", R.drawable.error);
			}
		    }

		    @Override
		    public void onError(Exception error) {
			UiHelper.showToast(ImageBrowserActivity.this, "图片保存失败", R.drawable.error);
		    }
		});
	    }
	}
    }

    @Override
    public void onBackPressed() {
	// Each branch keeps the items whose checkedList flag is still true; for example three files
	// with the middle one unchecked return the first and third.
	if (imageMode == IMAGE_MODE_FILE && imageFiles != null && imageFiles.size() > 0) {
	    ArrayList<File> selectedPhotos = new ArrayList<File>();
	    for (int i = 0; i < imageFiles.size(); i++) {
		if (checkedList.get(i)) {
		    selectedPhotos.add(imageFiles.get(i));
		}
	    }

	    Intent data = new Intent();
	    data.putExtra(RESULT_SELECTED_IMAGES, selectedPhotos);
	    setResult(RESULT_OK, data);
	} else if (imageMode == IMAGE_MODE_URL && imageUrls != null && imageUrls.size() > 0) {
	    ArrayList<String> selectedPhotos = new ArrayList<String>();
	    for (int i = 0; i < imageUrls.size(); i++) {
		if (checkedList.get(i)) {
		    selectedPhotos.add(imageUrls.get(i));
		}
	    }

	    Intent data = new Intent();
	    data.putExtra(RESULT_SELECTED_IMAGES, selectedPhotos);
	    setResult(RESULT_OK, data);
	} else if (imageMode == IMAGE_MODE_RES && imageIds != null && imageIds.size() > 0) {
	    ArrayList<Integer> selectedPhotos = new ArrayList<Integer>();
	    for (int i = 0; i < imageIds.size(); i++) {
		if (checkedList.get(i)) {
		    selectedPhotos.add(imageIds.get(i));
		}
	    }

	    Intent data = new Intent();
	    data.putExtra(RESULT_SELECTED_IMAGES, selectedPhotos);
	    setResult(RESULT_OK, data);
	}
	// When no branch sets a result, as with an empty list, the caller gets the default canceled
	// result.
	super.onBackPressed();
    }

    @Override
    public void onHandlerListener(Message msg) {
	if (msg.what == 0) {
	    hideIndicator();
	}
    }

    private class SamplePagerAdapter extends PagerAdapter {

	/**
	 * One listener shared by every page, so a tap on any image toggles the indicator.
	 */
	private PhotoViewAttacher.OnViewTapListener photoTap = new PhotoViewAttacher.OnViewTapListener() {

	    @Override
	    public void onViewTap(View view, float x, float y) {
		if (isIndicatorVisible()) {
		    hideIndicator();
		} else {
		    showIndicator();
		}
	    }

	};

	/**
	 * Reads the live list for the mode, giving 0 while it is null.
	 */
	@Override
	public int getCount() {
	    int size = 0;
	    if (imageMode == IMAGE_MODE_FILE) {
		if (null != imageFiles) {
		    size = imageFiles.size();
		}
	    } else if (imageMode == IMAGE_MODE_URL) {
		if (null != imageUrls) {
		    size = imageUrls.size();
		}
	    } else if (imageMode == IMAGE_MODE_RES) {
		if (null != imageIds) {
		    size = imageIds.size();
		}
	    }
	    return size;
	}

	@Override
	public View instantiateItem(ViewGroup container, int position) {
	    // Each page is a layer with a full-size PhotoView and a 48 by 48 progress bar centered
	    // over it, which UiHelper.setImage receives along with the image.
	    RelativeLayout rl = new RelativeLayout(container.getContext());
	    PhotoView photoView = new PhotoView(container.getContext());
	    ProgressBar pb = new ProgressBar(container.getContext());
	    rl.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
	    rl.addView(pb);
	    RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(48, 48);
	    lp.addRule(RelativeLayout.CENTER_IN_PARENT);
	    pb.setLayoutParams(lp);
	    container.addView(rl, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

	    if (imageMode == IMAGE_MODE_FILE) {
		UiHelper.setImage(imageFiles.get(position), photoView, pb);
	    } else if (imageMode == IMAGE_MODE_URL) {
		UiHelper.setImage(imageUrls.get(position), photoView, pb);
	    } else if (imageMode == IMAGE_MODE_RES) {
		UiHelper.setImage(imageIds.get(position).intValue(), photoView, pb);
	    }

	    photoView.setScaleType(ImageView.ScaleType.FIT_CENTER);
	    photoView.setOnViewTapListener(photoTap);
	    // The returned layout is the page's key object, so isViewFromObject matches by identity
	    // and destroyItem removes that same view.
	    return rl;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
	    container.removeView((View) object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
	    return view == object;
	}
    }
}
