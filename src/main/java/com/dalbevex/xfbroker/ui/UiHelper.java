/*
 * Static Android UI helpers that show popup dialogs, show styled toasts, launch camera and crop
 * intents, style list views, load images and open detail screens by link type. Every dialog method
 * stores its window in one shared static PopupWindow, and dismissPopupDlg closes whichever window
 * was stored last. showToast reuses one shared static Toast. The photo-action sheets pass control
 * to takePhoto or ImageAddActivity.addPhoto with request codes, and the calling activity later
 * receives those codes in onActivityResult. takePhoto gives the listener the target file before
 * the camera starts, and the image setters forward to OpenApi or Glide.
 */
package com.dalbevex.xfbroker.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.Browser;
import android.provider.MediaStore;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import in.srain.cube.util.LocalDisplay;
import com.bumptech.glide.Glide;
import com.dalbevex.api.OpenApi;
import com.dalbevex.xfbroker.R;
import com.dalbevex.xfbroker.ui.activity.GenJinDetailActivity;
import com.dalbevex.xfbroker.ui.activity.GuangBoDetailActivity;
import com.dalbevex.xfbroker.ui.activity.HelpDetailActivity;
import com.dalbevex.xfbroker.ui.activity.ImageAddActivity;
import com.dalbevex.xfbroker.ui.activity.ImageBrowserActivity;
import com.dalbevex.xfbroker.ui.activity.RiBaoDetailActivity;
import com.dalbevex.xfbroker.ui.activity.XinFangBaoBeiDetailActivity;
import com.dalbevex.xfbroker.ui.activity.XinFangDetailActivity;
import com.dalbevex.xfbroker.util.ImageUtils;
import com.dalbevex.xfbroker.util.StringUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class UiHelper {
	/**
	 * Holds only the most recently shown popup; each show method overwrites it, so dismissPopupDlg
	 * and the click handlers can only reach the newest window.
	 */
	private static PopupWindow mPopupWindow = null;

	/**
	 * Request codes are offsets from 100: selected image is 101, take photo 102, crop 103, card
	 * selection 104 and card photo 105; onActivityResult tells the flows apart by these values.
	 */
	public static int REQUEST_CODE_BROWSE_IMAGE = 100;

	public static int REQUEST_CODE_SELECTED_IMAGE = REQUEST_CODE_BROWSE_IMAGE + 1;

	public static int REQUEST_CODE_TAKE_PHOTO = REQUEST_CODE_BROWSE_IMAGE + 2;

	public static int REQUEST_CODE_CROP_IMAGE = REQUEST_CODE_BROWSE_IMAGE + 3;

	public static int REQUEST_CODE_SELECTED_IMAGE_CARD = REQUEST_CODE_BROWSE_IMAGE + 4;

	public static int REQUEST_CODE_TAKE_PHOTO_CARD = REQUEST_CODE_BROWSE_IMAGE + 5;

	public static void dismissPopupDlg() {
		// This is a no-op when no popup has been created yet or the stored one is already hidden;
		// any exception thrown by dismiss is printed and swallowed.
		if (mPopupWindow == null || !mPopupWindow.isShowing())
			return;

		try {
			mPopupWindow.dismiss();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Receives the tapped row's zero-based index and its displayed text.
	 */
	public interface DlgItemSelectedListener {
		public void OnDlgItemSelected(int position, String selectedMsg);
	}

	/**
	 * Inflates base_dialog as a full-screen popup and adds one TextView row per item; tapping the
	 * v_blank area closes it. Only the row equal to selectedIndex is coloured app_red, so -1 or
	 * any out-of-range value highlights nothing.
	 */
	public static void showSelectorDlg(View parent, String title, List<String> items, int selectedIndex,
			final DlgItemSelectedListener listener) {
		View contentView = LayoutInflater.from(parent.getContext()).inflate(
				R.layout.base_dialog, null);
		TextView tvTitle = (TextView) contentView
				.findViewById(R.id.tv_dialog_title);
		LinearLayout llBody = (LinearLayout) contentView
				.findViewById(R.id.ll_dialog_body_holder);

		View vBlank = contentView.findViewById(R.id.v_blank);
		vBlank.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dismissPopupDlg();
			}
		});

		tvTitle.setText(title);

		// Uses 12dp as the padding unit: rows get 24dp horizontally and 12dp vertically.
		int px = LocalDisplay.dp2px(12);
		for (int i = 0; i < items.size(); i++) {
			TextView tv = new TextView(parent.getContext());
			tv.setText(items.get(i));
			// The index is stored as the tag so the row's click handler can read it back as an
			// Integer for the listener.
			tv.setTag(i);
			tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
			tv.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// Dismissing before the callback matters because a listener that opens another
					// popup replaces mPopupWindow, and dismissing afterwards would close the new
					// window instead.
					dismissPopupDlg();

					TextView tv = (TextView) v;
					if (listener != null)
						listener.OnDlgItemSelected((Integer) tv.getTag(), tv
								.getText().toString());
				}
			});

			// The last row uses clickable_row_bg_selector and every other row uses
			// bottom_border_bg_selector.
			if (i == items.size() - 1)
				tv.setBackgroundResource(R.drawable.clickable_row_bg_selector);
			else
				tv.setBackgroundResource(R.drawable.bottom_border_bg_selector);

			if (i == selectedIndex)
				tv.setTextColor(parent.getResources().getColor(
						R.color.app_red));
			else
				tv.setTextColor(parent.getResources().getColor(R.color.content_text_color));

			tv.setPadding(px * 2, px, px * 2, px);
			llBody.addView(tv,
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
		}

		// The fourth argument makes the popup focusable, and the non-null background drawable is
		// what lets PopupWindow dismiss on outside touches and the back key; the empty
		// BitmapDrawable keeps that background transparent.
		mPopupWindow = new PopupWindow(contentView,
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT, true);
		mPopupWindow.setTouchable(true);
		mPopupWindow.setOutsideTouchable(true);
		mPopupWindow.setBackgroundDrawable(new BitmapDrawable(parent
				.getResources(), (Bitmap) null));
		mPopupWindow.showAtLocation(parent, Gravity.NO_GRAVITY, 0, 0);
	}

	/**
	 * Shared by showToast so repeated calls reuse a single Toast object instead of building a new
	 * one each time.
	 */
	private static Toast toast = null;

	/**
	 * Resolves the string resource, then shows it without an icon.
	 */
	public static void showToast(Context context, int msgResId) {
		String msg = context.getString(msgResId);
		showToast(context, msg);
	}

	/**
	 * 显示弹框
	 * 
	 * @param context
	 * @param msg
	 */
	public static void showToast(Context context, String msg) {
		// A drawableResId of 0 means no icon.
		showToast(context, msg, 0);
	}
	
	/**
	 * Unlike showToast, this builds a fresh short toast on every call and never touches the shared
	 * one.
	 */
	public static void showDefaultToast(Context context, String msg) {
		showDefaultToast(context, msg, 0);
	}
	
	public static void showDefaultToast(Context context, String msg, int drawableResId) {
		TextView tv = new TextView(context);
		tv.setBackgroundResource(R.drawable.toast_bg);
		tv.setGravity(Gravity.CENTER_VERTICAL);
		// The padding is 24 raw pixels, while the toast offset below is converted from dp.
		tv.setPadding(24, 24, 24, 24);
		tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		tv.setTextColor(context.getResources().getColor(R.color.app_toast_text_color));
		tv.setText(msg);
		// A non-zero drawableResId places the drawable to the left of the text with a 20px gap.
		if (drawableResId != 0) {
			tv.setCompoundDrawablePadding(20);
			tv.setCompoundDrawablesWithIntrinsicBounds(drawableResId, 0, 0, 0);
		}
		
		Toast toast = new Toast(context);
		toast.setDuration(Toast.LENGTH_SHORT);
		// Anchors the toast to the bottom, raised by 70dp.
		toast.setGravity(Gravity.BOTTOM, 0, LocalDisplay.dp2px(70));
		toast.setView(tv);
		toast.show();
	}
	
	/**
	 * Builds the same styled TextView as showDefaultToast but shows it through the shared toast.
	 */
	public static void showToast(Context context, String msg, int drawableResId) {
		TextView tv = new TextView(context);
		tv.setBackgroundResource(R.drawable.toast_bg);
		tv.setGravity(Gravity.CENTER_VERTICAL);
		tv.setPadding(24, 24, 24, 24);
		tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		tv.setTextColor(context.getResources().getColor(R.color.app_toast_text_color));
		tv.setText(msg);
		if (drawableResId != 0) {
			tv.setCompoundDrawablePadding(20);
			tv.setCompoundDrawablesWithIntrinsicBounds(drawableResId, 0, 0, 0);
		}
		
		// Only the first call sets LENGTH_LONG and vertical centring; later calls swap in the new
		// view and keep those settings and the Context of the first call.
		if (toast == null) {
			toast = new Toast(context);
			toast.setDuration(Toast.LENGTH_LONG);
			toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
			toast.setView(tv);
		} else
			toast.setView(tv);
		toast.show();
	}

	/**
	 * Called just before the camera starts. isLowQuality is false with the file the camera will
	 * write to, or true with a null file when external storage is not mounted.
	 */
	public interface TakePhotoListener {
		// isLowQuality用于判断是否高清模式false 高清 true普通
		public void onBeforeTakePhoto(boolean isLowQuality, File photo);
	}

	/**
	 * Opens a bottom sheet with take-photo, album and cancel buttons. Take-photo and album dismiss
	 * mPopupWindow directly, which assumes it still refers to this sheet, and then start a flow
	 * whose result returns under code 102 or 101. The album flow receives maxCount and the current
	 * selection.
	 */
	public static void showPhotoActionDlg(final Activity act, View parent,
			final int maxCount, final ArrayList<File> selectedPhotoList, final TakePhotoListener listener) {
		View contentView = LayoutInflater.from(parent.getContext()).inflate(
				R.layout.photo_action_selector, null);

		View btnTakePhoto = contentView.findViewById(R.id.btn_take_photo);
		View btnSelect = contentView.findViewById(R.id.btn_select_from_album);
		View btnCancel = contentView.findViewById(R.id.btn_cancel);

		btnTakePhoto.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mPopupWindow.dismiss();
				takePhoto(act, REQUEST_CODE_TAKE_PHOTO, listener);
			}
		});

		btnSelect.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mPopupWindow.dismiss();
				ImageAddActivity.addPhoto(act, REQUEST_CODE_SELECTED_IMAGE,
						maxCount, selectedPhotoList);
			}
		});

		btnCancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dismissPopupDlg();
			}
		});

		mPopupWindow = new PopupWindow(contentView,
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT, true);
		mPopupWindow.setTouchable(true);
		mPopupWindow.setOutsideTouchable(true);
		mPopupWindow.setBackgroundDrawable(new BitmapDrawable(parent
				.getResources(), (Bitmap) null));
		mPopupWindow.showAtLocation(parent, Gravity.BOTTOM,
				0, 0);
	}
	
	/**
	 * Card variant: results return under 105 for a photo and 104 for an album pick. A view button
	 * opens url through ImageBrowserActivity.reviewIcon and is hidden when url is empty.
	 */
	public static void showPhotoActionDlg(final Activity act, View parent,
			final int maxCount, final String url, final ArrayList<File> selectedPhotoList, final TakePhotoListener listener) {
		View contentView = LayoutInflater.from(parent.getContext()).inflate(
				R.layout.photo_action_selector_card, null);

		View btnSee = contentView.findViewById(R.id.btn_take_card_see);
		View btnTakePhoto = contentView.findViewById(R.id.btn_take_photo);
		View btnSelect = contentView.findViewById(R.id.btn_select_from_album);
		View btnCancel = contentView.findViewById(R.id.btn_cancel);
		
		if (StringUtils.isEmpty(url))
			btnSee.setVisibility(View.GONE);

		btnSee.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mPopupWindow.dismiss();
				ImageBrowserActivity.reviewIcon(act, url);
			}
		});
		
		btnTakePhoto.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mPopupWindow.dismiss();
				takePhoto(act, REQUEST_CODE_TAKE_PHOTO_CARD, listener);
			}
		});

		btnSelect.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mPopupWindow.dismiss();
				ImageAddActivity.addPhoto(act, REQUEST_CODE_SELECTED_IMAGE_CARD,
						maxCount, selectedPhotoList);
			}
		});

		btnCancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dismissPopupDlg();
			}
		});

		mPopupWindow = new PopupWindow(contentView,
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT, true);
		mPopupWindow.setTouchable(true);
		mPopupWindow.setOutsideTouchable(true);
		mPopupWindow.setBackgroundDrawable(new BitmapDrawable(parent
				.getResources(), (Bitmap) null));
		mPopupWindow.showAtLocation(parent, Gravity.BOTTOM,
				0, 0);
	}
	
	/**
	 * Uses the same card layout and card request codes as the overload above, but takes no url.
	 */
	public static void showPhotoActionDlg1(final Activity act, View parent,
			final int maxCount, final ArrayList<File> selectedPhotoList, final TakePhotoListener listener) {
		View contentView = LayoutInflater.from(parent.getContext()).inflate(
				R.layout.photo_action_selector_card, null);

		View btnSee = contentView.findViewById(R.id.btn_take_card_see);
		View btnTakePhoto = contentView.findViewById(R.id.btn_take_photo);
		View btnSelect = contentView.findViewById(R.id.btn_select_from_album);
		View btnCancel = contentView.findViewById(R.id.btn_cancel);
		
		btnTakePhoto.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mPopupWindow.dismiss();
				takePhoto(act, REQUEST_CODE_TAKE_PHOTO_CARD, listener);
			}
		});

		btnSelect.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mPopupWindow.dismiss();
				ImageAddActivity.addPhoto(act, REQUEST_CODE_SELECTED_IMAGE_CARD,
						maxCount, selectedPhotoList);
			}
		});

		btnCancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dismissPopupDlg();
			}
		});

		mPopupWindow = new PopupWindow(contentView,
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT, true);
		mPopupWindow.setTouchable(true);
		mPopupWindow.setOutsideTouchable(true);
		mPopupWindow.setBackgroundDrawable(new BitmapDrawable(parent
				.getResources(), (Bitmap) null));
		mPopupWindow.showAtLocation(parent, Gravity.BOTTOM,
				0, 0);
	}

	/**
	 * Fires the IMAGE_CAPTURE intent under requestCode in both branches. With storage mounted,
	 * EXTRA_OUTPUT makes the camera write a full-size image to the chosen file. Without it, the
	 * camera only returns a small thumbnail in the result data, and the toast warns that only a
	 * small picture can be taken.
	 */
	public static void takePhoto(Activity act, int requestCode,
			TakePhotoListener listener) {
		Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
		if (Environment.MEDIA_MOUNTED.equals(Environment
				.getExternalStorageState())) {
			File path = ImageUtils.sdCameraPath();
			// The file is named Sy followed by the current millisecond time and .jpg, inside
			// ImageUtils.sdCameraPath(), so consecutive shots get distinct names.
			File hdFile = new File(path, "Sy"
					+ System.currentTimeMillis() + ".jpg");
			Uri uri = Uri.fromFile(hdFile);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);

			// The listener receives the file before the camera starts because the camera's result
			// does not report where it saved the image.
			if (listener != null)
				listener.onBeforeTakePhoto(false, hdFile);
		} else {
			UiHelper.showToast(act, "没有插入SD卡,不能拍摄高清图片,只能拍摄小图!");
			if (listener != null)
				listener.onBeforeTakePhoto(true, null);
		}
		act.startActivityForResult(intent, requestCode);
	}

	/**
	 * Asks the system crop activity for a 3:4 crop scaled to 300x400, which matches the ratio.
	 * return-data makes the cropped bitmap come back in the result extras under code 103, not as a
	 * file.
	 */
	public static void cropPhoto(Activity act, File photo) {
		Uri uri = Uri.fromFile(photo);

		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");

		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 3);
		intent.putExtra("aspectY", 4);
		intent.putExtra("outputX", 300);
		intent.putExtra("outputY", 400);
		intent.putExtra("scale", true);
		intent.putExtra("return-data", true);
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		intent.putExtra("noFaceDetection", false);

		act.startActivityForResult(intent, REQUEST_CODE_CROP_IMAGE);
	}

	/**
	 * Applies the shared list look: a 1dp divider with no divider under headers or footers, a
	 * transparent cache hint, no fading edge, no overscroll glow and no scrolling cache.
	 */
	public static void setDefaultListviewStyle(Context context,
			ListView listview) {
		listview.setBackgroundResource(R.color.content_bg);
		listview.setSelector(R.drawable.list_item_bg_selector);
		listview.setDivider(context.getResources().getDrawable(
				R.color.list_item_divider_color));
		listview.setDividerHeight(LocalDisplay.dp2px(1));
		listview.setHeaderDividersEnabled(false);
		listview.setFooterDividersEnabled(false);
		listview.setCacheColorHint(context.getResources().getColor(
				R.color.transparent));
		listview.setFadingEdgeLength(0);
		listview.setOverScrollMode(ListView.OVER_SCROLL_NEVER);
		// OVER_SCROLL_ALWAYS: 总是开启过度滚动
		// OVER_SCROLL_IF_CONTENT_SCROLLS: 只有在ListView可以滚动的情况下才开启过度滚动
		// OVER_SCROLL_NEVER：从来不开启过度滚动
		listview.setScrollingCacheEnabled(false);
	}

	/**
	 * Loads through OpenApi.loadImage and dims the view to 30% opacity when offline; setIconOnline
	 * does the same through loadIconImage.
	 */
	public static void setIcon(String url, ImageView view, boolean online) {
		UiHelper.setImage(url, view, null);
		view.setAlpha(online ? 1.0f : 0.3f);
	}
	
	public static void setIconOnline(String url, ImageView view, boolean online) {
		UiHelper.setIconImage(url, view, null);
		view.setAlpha(online ? 1.0f : 0.3f);
	}

	public static void setImage(String url, ImageView view, ProgressBar progress) {
		OpenApi.loadImage(url, view, progress);
	}
	
	public static void setIconImage(String url, ImageView view, ProgressBar progress) {
		OpenApi.loadIconImage(url, view, progress);
	}

	public static void setImage(File file, ImageView view, ProgressBar progress) {
		OpenApi.loadImage(file, view, progress);
	}
	
	public static void setImage(File file, ImageView view, int maxWidth, int maxHeight, ProgressBar progress) {
		OpenApi.loadImage(file, view, maxWidth, maxHeight, progress);
	}

	/**
	 * setImageResource is synchronous, so the progress bar is shown and hidden again within the
	 * same call. The tag records which resource the view displays.
	 */
	public static void setImage(int resid, ImageView view, ProgressBar progress) {
		if (progress != null)
			progress.setVisibility(View.VISIBLE);

		view.setTag(resid);
		view.setImageResource(resid);

		if (progress != null)
			progress.setVisibility(View.GONE);
	}

	/**
	 * A CSS block for HTML content: 16px text with 1.8 line height, grey paragraphs indented 15,
	 * and images scaled to full width with their aspect ratio kept.
	 */
	public static final String WEB_STYLE = "<style>* {font-size:16px; line-height:1.8;}p {color:#999999; margin:0 0 0 15;}img {width: 100%; height: auto;} </style>";

	/**
	 * An empty id does nothing. linkType values 4, 6, 7, 8, 9 and 10 each open one detail screen,
	 * and any other value is ignored; for example, linkType 8 with id "12" calls
	 * XinFangDetailActivity.showDemandDetail(act, "12").
	 */
	public static void jumpLink(Activity act, int linkType, String id) {
		if (StringUtils.isEmpty(id))
			return;

		switch (linkType) {
		case 6: // 广播
			GuangBoDetailActivity.showGuangBo(act, id);
			break;
		case 7: // 跟进
			GenJinDetailActivity.showGenJin(act, id);
			break;
		case 8:// 新房
			XinFangDetailActivity.showDemandDetail(act, id);
			break;
		case 4:// 新房报备
			XinFangBaoBeiDetailActivity.showDemandDetail(act, id);
			break;
		case 10:// 日报
			RiBaoDetailActivity.showRiBaodetail(act, id);
			break;
		case 9:// 帮助
			HelpDetailActivity.show(act, id);
			break;
		default:
			break;
		}
	}
	
	/**
	 * Opens the uri with ACTION_VIEW and tags it with this app's package name through
	 * EXTRA_APPLICATION_ID, so a browser can reuse the same window for links from this app.
	 */
	public static void openBrowser(final Context context, final Uri uri) {  
	    final Intent intent = new Intent(Intent.ACTION_VIEW, uri);  
	    intent.putExtra(Browser.EXTRA_APPLICATION_ID, context.getPackageName());  
	    context.startActivity(intent);  
	}
	
	/**
	 * Loads url with imgloading as both placeholder and error image. Skipping the memory cache
	 * makes every call fetch again through Glide's other caches or the network.
	 */
	public static void showImage(Context context, String url, ImageView imageView) {
		Glide.with(context) 
                .load(url)
                .placeholder(R.drawable.imgloading)
                .error(R.drawable.imgloading)
                .crossFade()
                .skipMemoryCache(true)//跳过内存缓存
                .into(imageView);
	}
	
	/**
	 * Builds an android.resource URI from the package name and the numeric drawable id so Glide
	 * can load a bundled drawable with the same placeholder and caching rules as showImage.
	 */
	public static void showDrawableImage(Context context, ImageView imageView, String packageName, int resid) {
		String path = "android.resource://" + packageName + "/drawable/" + resid;
		Glide.with(context) 
                .load(path)
                .placeholder(R.drawable.imgloading)
                .error(R.drawable.imgloading)
                .crossFade()
                .skipMemoryCache(true)//跳过内存缓存
                .into(imageView);
	}
}
