/*
 * Lists saved drafts, each wrapped in a SlideView whose right part holds a delete button. onSlide
 * remembers the last row that slid open and shrinks any other open row, so only one stays
 * revealed. Pressing delete reads the row position from the button's tag, removes the draft from
 * the DraftBox singleton and saves the box. It then drops the draft from the local list and
 * refreshes.
 */
package com.dalbevex.xfbroker.ui.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;

import com.dalbevex.xfbroker.R;
import com.dalbevex.xfbroker.draft.DraftBox;
import com.dalbevex.xfbroker.draft.DraftItem;
import com.dalbevex.xfbroker.ui.view.DraftItemView;
import com.dalbevex.xfbroker.ui.widget.SlideView;

import java.util.ArrayList;
import java.util.List;

public class DraftListAdapter extends BaseAdapter implements SlideView.OnSlideListener {
	private List<DraftItem> mDraftList = new ArrayList<DraftItem>();
	private SlideView mLastSlideView;
	
	public void clearDraftList() {
		mDraftList.clear();
	}
	public void addDraftList(List<DraftItem> draftList) {
		if (draftList != null && draftList.size() > 0) {
			mDraftList.addAll(draftList);
		}
	}
	
	@Override
	public int getCount() {
		return mDraftList.size();
	}
	@Override
	public Object getItem(int position) {
		return mDraftList.get(position);
	}
	@Override
	public long getItemId(int position) {
		return 0;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SlideView slideView = (SlideView)convertView;
		ViewHolder viewHolder;
		if (slideView == null) {
			DraftItemView rmView = new DraftItemView((Activity) parent.getContext());
			slideView = new SlideView(parent.getContext(), R.layout.slide_view_merge,R.id.view_content);
			slideView.setMainContentView(rmView.getView());
			slideView.setOnSlideListener(this);
			slideView.setSlideRight((LinearLayout) slideView.findViewById(R.id.llRightPart),160);
			viewHolder = new ViewHolder();
			viewHolder.diView = rmView;
			viewHolder.btnDelete = (Button) slideView.findViewById(R.id.btn_delete);
			slideView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) slideView.getTag();
		}
		// A recycled row may still be slid open from its previous position, so it is shrunk before
		// reuse.
		slideView.shrink(true);
		// The position tag is reset on every bind because recycled rows move between positions.
		// After a delete, notifyDataSetChanged rebinds the visible rows so that the tags match the
		// shortened list.
		viewHolder.btnDelete.setTag(Integer.valueOf(position));
		viewHolder.btnDelete.setOnClickListener(delClick);
		
		// Draft content is bound only once the parent has a width; before layout, the row is
		// returned without data.
		if (parent != null && parent.getWidth() > 0) {
			viewHolder.diView.bindDraft(mDraftList.get(position));
		}
		
		return slideView;
	}
	
	private View.OnClickListener delClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Object obj = v.getTag();
			if (obj != null && obj instanceof Integer) {
				// Shrinks the open row first, because the list is about to shift under it.
				if (mLastSlideView != null){
					mLastSlideView.shrink(true);
				}
				int pos = (Integer)obj;
				DraftItem draft = mDraftList.get(pos);
				DraftBox.getInstance().deleteDraft(draft);
				DraftBox.getInstance().save();
				mDraftList.remove(pos);
				DraftListAdapter.this.notifyDataSetChanged();
			}
		}
	};

	@Override
	public void onSlide(View view, int status) {
		if (mLastSlideView != null && mLastSlideView != view) {
			mLastSlideView.shrink(false);
		}
		
		// 2: 已滑开
		if (status == 2) {
			mLastSlideView = (SlideView) view;
		}
	}
	
	private class ViewHolder {
		private DraftItemView diView;
		private Button btnDelete;
	}
}
