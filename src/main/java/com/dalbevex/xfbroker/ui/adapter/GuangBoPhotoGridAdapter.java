/*
 * Shows up to IMAGE_MAX_NUMBER photos in a grid. Each photo loads through UiHelper.setImage,
 * either as a File or as a plain string depending on the flag set with the list. Each cell's size
 * is computed from the parent's inner size, so nothing is loaded until the parent has a width.
 * setPhotoList does not refresh the grid.
 */
package com.dalbevex.xfbroker.ui.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.dalbevex.xfbroker.ui.UiHelper;

import java.io.File;
import java.util.List;

public class GuangBoPhotoGridAdapter extends BaseAdapter {
	public static final int IMAGE_MAX_NUMBER = 9;
	private List<String> photoList;
	private boolean isFile;
	
	public void setPhotoList(List<String> photoList, boolean isFile){
		this.photoList = photoList;
		this.isFile = isFile;
	}
	
	@Override
	public int getCount() {
		// A null list counts as empty, and longer lists are cut to IMAGE_MAX_NUMBER.
		int count = photoList == null ? 0 : photoList.size();
		return count > IMAGE_MAX_NUMBER ? IMAGE_MAX_NUMBER : count;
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
		if (convertView == null || !(convertView instanceof ImageView)) {
			convertView = new ImageView(parent.getContext());
		}
		
		if (convertView != null) {
			ImageView iv = (ImageView)convertView;
			int w = parent.getWidth() - parent.getPaddingLeft() - parent.getPaddingRight();
			int h = parent.getHeight() - parent.getPaddingTop() - parent.getPaddingBottom();
			if (w > 0) {
				int count = getCount();				
				// One photo uses 1 column, 2 or 4 photos use 2, and other counts use 3, with rows
				// rounded up by thirds. Example: an inner width of 605 with 3 photos gives w =
				// (605 - 10) / 3 = 198. With one row, h = (int)(198 / 1.31) = 151. With several
				// rows, h is the inner height divided by the row count.
				int row = (count + 2) / 3;				
				int column = (count == 1) ? 1 : ((count == 2 || count == 4) ? 2 : 3);
				w = (w - (column - 1) * 5) / column;
				h = (row == 1) ? (int)(w / 1.31) : h / row;
				iv.setLayoutParams(new AbsListView.LayoutParams(w, h));
				iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
				if(isFile){
					UiHelper.setImage(new File(photoList.get(position)), iv, null);
				}else{
					UiHelper.setImage(photoList.get(position), iv, null);
				}
				
			}
		}
		
		return convertView;
	}
}
