/*
 * Provides a photo-picking panel. It has a horizontal strip of the newest gallery images, limited
 * to 30, and a four-column grid of the chosen files followed by an "add" tile. Tapping a strip
 * thumbnail appends its File to selectedPhotoList, and the grid adapter reads that same list, so
 * both share one list. Every change is followed by notifyDataSetChanged and then
 * updateSelectedHight, which resizes the grid to fit its rows. Tapping a chosen photo opens the
 * image browser, and tapping the add tile opens the photo action dialog through UiHelper.
 */
package com.dalbevex.xfbroker.ui.view;

import android.app.Activity;
import android.content.ContentResolver;
import android.database.Cursor;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dalbevex.xfbroker.R;
import com.dalbevex.xfbroker.ui.UiHelper;
import com.dalbevex.xfbroker.ui.activity.ImageBrowserActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PhotoSelectorView implements View.OnClickListener, AdapterView.OnItemClickListener {
    public interface OnSelectedPhotoChangeListener {
        public void onSelectedPhotoChange();
    }

    private Activity mActivity;
    private View mView;
    private HorizontalScrollView hsvRecently;
    private LinearLayout llRecently;
    private GridView gvSelected;

    /**
     * The cap that both the strip taps and the grid's add tile enforce.
     */
    private int maxCount;
    /**
     * This list is never reassigned, and getSelectedPhotoList returns it directly, so callers see
     * and can change the same list the adapter draws. It is created as an ArrayList, which keeps
     * the later casts to ArrayList valid.
     */
    private List<File> selectedPhotoList = new ArrayList<File>();
    private SelectedPhotoAdapter selectedAdapter;

    private OnSelectedPhotoChangeListener changeListener;
    private UiHelper.TakePhotoListener takeListener;

    public PhotoSelectorView(Activity act, int maxCount) {
        mActivity = act;
        this.maxCount = maxCount;

        mView = LayoutInflater.from(mActivity).inflate(R.layout.panel_photo_selector, null);
        gvSelected = (GridView) mView.findViewById(R.id.gv_selected_photo);
        // updateSelectedHight later swaps in an exact height.
        gvSelected.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        gvSelected.setOnItemClickListener(this);

        selectedAdapter = new SelectedPhotoAdapter();
        gvSelected.setAdapter(selectedAdapter);

        hsvRecently = (HorizontalScrollView) mView.findViewById(R.id.hsv_recently);
        llRecently = (LinearLayout) mView.findViewById(R.id.ll_recently);
        llRecently.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // The strip is filled after a 100 ms delay so that hsvRecently has been laid out.
        // getRecentlyPhoto sizes the thumbnails from its width.
        llRecently.postDelayed(new Runnable() {

            @Override
            public void run() {
                getRecentlyPhoto();
            }
        }, 100);
    }

    public View getView() {
        return mView;
    }

    public List<File> getSelectedPhotoList() {
        return selectedPhotoList;
    }

    /**
     * The given files are copied into the existing list rather than replacing it. A null or empty
     * list just clears the selection. The change listener is not called.
     */
    public void setSelectedPhotoList(List<File> selectedPhotoList) {
        this.selectedPhotoList.clear();
        if (selectedPhotoList != null && selectedPhotoList.size() > 0) {
            this.selectedPhotoList.addAll(selectedPhotoList);
        }
        selectedAdapter.notifyDataSetChanged();
        updateSelectedHight();
    }

    /**
     * Unlike a strip tap, this path checks neither maxCount nor duplicates, and it does not call
     * the change listener.
     */
    public void addSelectedPhoto(File selectedPhoto) {
        selectedPhotoList.add(selectedPhoto);
        selectedAdapter.notifyDataSetChanged();
        updateSelectedHight();
    }

    public void setOnSelectedPhotoChangeListener(OnSelectedPhotoChangeListener l) {
        changeListener = l;
    }
    public void setTakePhotoListener(UiHelper.TakePhotoListener takeListener) {
        this.takeListener = takeListener;
    }

    /**
     * The adapter count includes the add tile, and (count + 3) / 4 rounds up to whole rows of
     * four. For example, 5 photos with maxCount 9 give 6 tiles, so 2 rows and a height of 2 *
     * mHeight + 10. mHeight is the tile size recorded in the most recent getView pass.
     */
    private void updateSelectedHight() {
        int count = selectedAdapter.getCount();
        int row = (count + 3) / 4;
        gvSelected.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, selectedAdapter.mHeight * row + (row - 1) * 10));
    }

    public void onItem() {
    	 UiHelper.showPhotoActionDlg(mActivity, mView, maxCount, (ArrayList<File>)selectedPhotoList,takeListener);
    }

    private void getRecentlyPhoto() {
        // The strip width minus three 10 px gaps, split four ways. For example, a 1030 px strip
        // gives square thumbnails of 250 px.
        int width = (hsvRecently.getWidth() - 30) / 4;
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width, width);
        lp.setMargins(0, 0, 10, 0);

        String datas[] = { MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA, MediaStore.Images.Media.DATE_TAKEN };
        ContentResolver cr = mActivity.getContentResolver();

        // Newest first by DATE_TAKEN, and at most the first 30 rows are used.
        Cursor cursor = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, datas, null, null,
                MediaStore.Images.Media.DATE_TAKEN + " DESC");
        if (cursor != null) {
            int count = cursor.getCount();
            if (count > 30) {
                count = 30;
            }
            cursor.moveToFirst();
            for (int i = 0; i < count; i++) {
                // Column 1 is DATA, the file path, following the order of the projection above.
                String uri = cursor.getString(1);
                File file = new File(uri);
                ImageView iv = new ImageView(mActivity);
                iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
                iv.setLayoutParams(lp);
                // The File is stored as the tag so onClick can recover which image was tapped.
                iv.setTag(file);
                iv.setClickable(true);
                iv.setOnClickListener(this);
                llRecently.addView(iv);
                UiHelper.setImage(file, iv, width, width, null);
                cursor.moveToNext();
            }
            cursor.close();
        }
    }

    @Override
    public void onClick(View v) {
        // A tap adds the photo only while under maxCount and not already selected (File equality
        // compares paths). This is the only path that notifies changeListener.
        if (v instanceof ImageView) {
            Object tag = v.getTag();
            if (tag != null && tag instanceof File) {
                if (selectedPhotoList.size() < maxCount && !selectedPhotoList.contains(tag)) {
                    selectedPhotoList.add((File) tag);
                    selectedAdapter.notifyDataSetChanged();
                    updateSelectedHight();

                    if (changeListener != null) {
                        changeListener.onSelectedPhotoChange();
                    }
                }
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions below the list size are photos. The one extra position is the add tile. For
        // example, with 3 photos, position 3 opens the action dialog.
        if (parent == gvSelected) {
            if (position < selectedPhotoList.size()) {
                ImageBrowserActivity.reviewPhoto(mActivity, UiHelper.REQUEST_CODE_BROWSE_IMAGE, (ArrayList<File>)selectedPhotoList,
                        position, true);
            } else {
                UiHelper.showPhotoActionDlg(mActivity, mView, maxCount, (ArrayList<File>)selectedPhotoList,takeListener);
            }
        }
    }

    private class SelectedPhotoAdapter extends BaseAdapter {
        private int mHeight;

        @Override
        public int getCount() {
            // One extra slot holds the add tile until the cap is reached. With maxCount 9, 8
            // photos give 9 tiles and 9 photos also give 9 tiles, with no add tile.
            return (selectedPhotoList.size() >= maxCount) ? selectedPhotoList.size() : selectedPhotoList.size() + 1;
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
            ImageView iv;
            if (convertView == null) {
                iv = new ImageView(mActivity);
                iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
                convertView = iv;
            } else {
                iv = (ImageView) convertView;
            }
            // The grid width minus three 10 px gaps, split into four columns. A 430 px grid gives
            // 100 px tiles. Until the parent has a width, the tile size and mHeight are left
            // unchanged.
            int width = parent.getWidth();
            if (width > 0) {
                width = (width - 10 * 3) / 4;
                mHeight = width;
                iv.setLayoutParams(new AbsListView.LayoutParams(width, width));
            }
            if (position < selectedPhotoList.size()) {
                UiHelper.setImage(selectedPhotoList.get(position), iv, width, width, null);
            } else {
                // The add tile always shows the fixed addphoto drawable, with no file behind it.
                UiHelper.setImage(R.drawable.addphoto, iv, null);
            }
            return convertView;
        }
    }
}
