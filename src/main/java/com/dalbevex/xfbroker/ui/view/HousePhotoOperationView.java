/*
 * Not a View itself: it inflates a panel, exposes it through getView and keeps the photo state in
 * mPhotoList. Every change rebuilds all tiles from that list through updatePhotos, with the add
 * tile last. The host changes the list through setPhotoOperationList, addPhotoOperation and
 * setAddPhotoList, and the tap dialogs change it through deletePhoto and changeType. A photo
 * counts as local when its operation is 1 or it has no id. Local photos are removed outright
 * rather than marked.
 */
package com.dalbevex.xfbroker.ui.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalbevex.api.bean.SyConstDict;
import com.dalbevex.api.bean.SyDictVm;
import com.dalbevex.xfbroker.R;
import com.dalbevex.xfbroker.bean.PhotoOperation;
import com.dalbevex.xfbroker.ui.UiHelper;
import com.dalbevex.xfbroker.ui.activity.ImageAddActivity;
import com.dalbevex.xfbroker.ui.activity.ImageBrowserActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * A row of photos of one photo type, with a tile that adds photos: taken with the camera or
 * picked from the album. The results come back to the hosting activity's onActivityResult under
 * REQUEST_CODE_TAKE_PHOTO / REQUEST_CODE_SELECTED_HOUSE_PHOTO (the album result carries this
 * type as ImageAddActivity.EXTRA_CODE), and the activity hands them back through
 * addPhotoOperation / setAddPhotoList.
 * <p>
 * Each photo is a PhotoOperation: 0 a kept server photo, 1 a new local file to upload, 2 a server
 * photo to delete, 3 a server photo moved to another type. Tapping a photo shows it, deletes it
 * or, when the type can be changed, moves it to another house photo type: it then leaves this row
 * and goes to the listener's onPhotoChangeType.
 */
public class HousePhotoOperationView implements View.OnClickListener {

	/**
	 * Static, so every instance starts its activities with the same two codes.
	 */
	public static final int REQUEST_CODE_SELECTED_HOUSE_PHOTO = 0x3101;
	public static final int REQUEST_CODE_TAKE_PHOTO = 0x3102;

	public interface HousePhotoOperationListener {
		/** A photo was moved to po.getType(). */
		void onPhotoChangeType(PhotoOperation po);

		/** The camera is about to take a photo of photoType, into hdFile unless isThumb. */
		void onTakePhoto(int photoType, boolean isThumb, File hdFile);
	}

	private Activity mActivity;
	private int mPhotoType;
	private boolean mTypeChangeable;
	private HousePhotoOperationListener mListener;

	private View mView;
	private LinearLayout mLlPhotos;
	private View mAddTile;
	private int mTileSize;
	private List<PhotoOperation> mPhotoList = new ArrayList<PhotoOperation>();

	public HousePhotoOperationView(Activity act, int photoType, boolean typeChangeable) {
		mActivity = act;
		mPhotoType = photoType;
		mTypeChangeable = typeChangeable;
		// 80 dp tiles: density 3 gives 240 px tiles with a 24 px gap between them.
		mTileSize = (int) (80 * act.getResources().getDisplayMetrics().density);

		mView = LayoutInflater.from(act).inflate(R.layout.panel_house_photo_operation, null);
		mLlPhotos = (LinearLayout) mView.findViewById(R.id.ll_house_photo_list);

		TextView add = new TextView(act);
		add.setText("+");
		add.setTextSize(32);
		add.setTextColor(Color.parseColor("#999999"));
		add.setGravity(Gravity.CENTER);
		GradientDrawable bg = new GradientDrawable();
		bg.setColor(Color.WHITE);
		bg.setStroke(2, Color.parseColor("#DDDDDD"));
		add.setBackgroundDrawable(bg);
		add.setOnClickListener(this);
		// Made once and re-added at the end of the row on every update.
		mAddTile = add;
		// With an empty list the row shows only the add tile.
		updatePhotos();
	}

	public View getView() {
		return mView;
	}

	public int getPhotoType() {
		return mPhotoType;
	}

	public void setListener(HousePhotoOperationListener l) {
		mListener = l;
	}

	/**
	 * Every photo of this row, deleted server photos included (operation 2).
	 */
	public List<PhotoOperation> getPhotoOperationList() {
		// The live list is returned, not a copy; changes made through it appear only after the
		// next update.
		return mPhotoList;
	}

	/**
	 * The given items are copied into the row's own list, and null empties the row.
	 */
	public void setPhotoOperationList(List<PhotoOperation> list) {
		mPhotoList.clear();
		if (list != null)
			mPhotoList.addAll(list);
		updatePhotos();
	}

	public void addPhotoOperation(PhotoOperation po) {
		if (po == null)
			return;
		// The photo is forced to this row's type, whatever type it carried before.
		po.setType(mPhotoType);
		mPhotoList.add(po);
		updatePhotos();
	}

	/**
	 * The album's selection replaces the new local photos of this row.
	 */
	public void setAddPhotoList(ArrayList<File> files) {
		// Walks backwards so that removing by index never skips the element that slides into the
		// freed slot.
		for (int i = mPhotoList.size() - 1; i >= 0; i--) {
			if (isLocal(mPhotoList.get(i)))
				mPhotoList.remove(i);
		}
		// The new files are appended after the server photos, which are kept.
		if (files != null) {
			for (File f : files) {
				PhotoOperation po = new PhotoOperation();
				po.setType(mPhotoType);
				po.setOperation(1);
				// Only the path string is stored; localFiles, the viewer and updatePhotos turn it
				// back into a File.
				po.setPhoto(f.toString());
				mPhotoList.add(po);
			}
		}
		updatePhotos();
	}

	@Override
	public void onClick(View v) {
		// Photo tiles carry their PhotoOperation in the tag; the add tile has none.
		if (v == mAddTile) {
			showAddDlg();
		} else if (v.getTag() instanceof PhotoOperation) {
			showPhotoDlg((PhotoOperation) v.getTag());
		}
	}

	private static boolean isLocal(PhotoOperation po) {
		// A photo with a null or empty id counts as local even when its operation is 0.
		return po.getOperation() == 1 || po.getId() == null || po.getId().length() == 0;
	}

	private ArrayList<File> localFiles() {
		ArrayList<File> files = new ArrayList<File>();
		for (PhotoOperation po : mPhotoList) {
			if (isLocal(po))
				files.add(new File(po.getPhoto()));
		}
		return files;
	}

	private void showAddDlg() {
		new AlertDialog.Builder(mActivity).setItems(new String[] { "拍照", "从相册选择" },
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (which == 0) {
							UiHelper.takePhoto(mActivity, REQUEST_CODE_TAKE_PHOTO, new UiHelper.TakePhotoListener() {
								@Override
								public void onBeforeTakePhoto(boolean isLowQuality, File photo) {
									if (mListener != null)
										mListener.onTakePhoto(mPhotoType, isLowQuality, photo);
								}
							});
						} else {
							Intent intent = new Intent(mActivity, ImageAddActivity.class);
							// The current local files are passed so the picker starts from them;
							// its result then replaces them through setAddPhotoList.
							intent.putExtra(ImageAddActivity.IMAGE_MAX_COUNT, 0);
							intent.putExtra(ImageAddActivity.IMAGE_FILE_LIST, localFiles());
							intent.putExtra(ImageAddActivity.EXTRA_CODE, mPhotoType);
							mActivity.startActivityForResult(intent, REQUEST_CODE_SELECTED_HOUSE_PHOTO);
						}
					}
				}).show();
	}

	private void showPhotoDlg(final PhotoOperation po) {
		final List<String> items = new ArrayList<String>();
		final List<SyDictVm> types = new ArrayList<SyDictVm>();
		items.add("查看");
		items.add("删除");
		// After view and delete comes one move item per other house photo type, in dictionary
		// order; types holds the same entries in the same order.
		if (mTypeChangeable && SyConstDict.HousePhotoType != null) {
			for (SyDictVm t : SyConstDict.HousePhotoType) {
				if (t.getKey() != mPhotoType) {
					types.add(t);
					items.add("移到: " + t.getValue());
				}
			}
		}
		new AlertDialog.Builder(mActivity).setItems(items.toArray(new String[items.size()]),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (which == 0) {
							if (isLocal(po))
								ImageBrowserActivity.browseImageFile(mActivity, new File(po.getPhoto()));
							else
								ImageBrowserActivity.browseImageUrl(mActivity, po.getPhoto());
						} else if (which == 1) {
							deletePhoto(po);
						} else {
							// which 3 is the second move item and maps to types.get(1).
							changeType(po, types.get(which - 2).getKey());
						}
					}
				}).show();
	}

	/**
	 * A server photo stays in the list with operation 2, so the host still sees it in
	 * getPhotoOperationList; updatePhotos gives it no tile.
	 */
	private void deletePhoto(PhotoOperation po) {
		if (isLocal(po))
			mPhotoList.remove(po);
		else
			po.setOperation(2);
		updatePhotos();
	}

	/**
	 * The photo leaves this list before the listener runs, so the host can add it to the target
	 * row. A server photo gets operation 3, and a local one keeps 1 as a new photo of the other
	 * type.
	 */
	private void changeType(PhotoOperation po, int type) {
		mPhotoList.remove(po);
		po.setType(type);
		if (!isLocal(po))
			po.setOperation(3);
		updatePhotos();
		if (mListener != null)
			mListener.onPhotoChangeType(po);
	}

	private void updatePhotos() {
		mLlPhotos.removeAllViews();
		int margin = mTileSize / 10;
		for (PhotoOperation po : mPhotoList) {
			// Deleted server photos stay in the list but get no tile.
			if (po.getOperation() == 2)
				continue;
			ImageView iv = new ImageView(mActivity);
			iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
			iv.setTag(po);
			iv.setOnClickListener(this);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(mTileSize, mTileSize);
			lp.setMargins(0, 0, margin, 0);
			mLlPhotos.addView(iv, lp);
			// Local files are decoded at tile size; server photos load from their address.
			if (isLocal(po))
				UiHelper.setImage(new File(po.getPhoto()), iv, mTileSize, mTileSize, null);
			else
				UiHelper.setImage(po.getPhoto(), iv, null);
		}
		// The add tile has no right margin because it always closes the row.
		mLlPhotos.addView(mAddTile, new LinearLayout.LayoutParams(mTileSize, mTileSize));
	}
}
