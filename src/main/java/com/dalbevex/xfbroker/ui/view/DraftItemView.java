/*
 * Renders one saved draft as a list row with a type label, content text, relative creation time
 * and an optional thumbnail. bindDraft picks an update method from the draft's type. Each method
 * rebuilds the stored task through taskFromObj and fills the views only when the task has the
 * class expected for that type; otherwise content, time and picture keep what they held before.
 * Every fill branch sets the picture's visibility explicitly, so rebinding the same view to
 * another draft does not leave an old thumbnail showing.
 */
package com.dalbevex.xfbroker.ui.view;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalbevex.xfbroker.R;
import com.dalbevex.xfbroker.bean.PhotoOperation;
import com.dalbevex.xfbroker.draft.DraftItem;
import com.dalbevex.xfbroker.task.AbsTask;
import com.dalbevex.xfbroker.task.BuyRentCommitTask;
import com.dalbevex.xfbroker.task.FollowTask;
import com.dalbevex.xfbroker.task.GuangBoTask;
import com.dalbevex.xfbroker.task.RiBaoTask;
import com.dalbevex.xfbroker.task.SaleRentCommitTask;
import com.dalbevex.xfbroker.ui.UiHelper;
import com.dalbevex.xfbroker.util.AtBrokerUtil;
import com.dalbevex.xfbroker.util.StringUtils;

import java.io.File;
import java.util.List;

public class DraftItemView implements View.OnClickListener {
	protected Activity mActivity;
	private TextView mTvType;
	private TextView mTvContent;
	private TextView mTvTime;
	private ImageView mPic;
	
	private View mView;
	private DraftItem mDraft;
	
	public DraftItemView (Activity act) {
		mActivity = act;
		mView = LayoutInflater.from(act).inflate(R.layout.item_draft, null);
		mTvType = (TextView)mView.findViewById(R.id.tv_type);
		mTvContent = (TextView)mView.findViewById(R.id.tv_content);
		mTvTime = (TextView)mView.findViewById(R.id.tv_time);
		mPic = (ImageView)mView.findViewById(R.id.iv_pic);
	}
	
	public View getView() {
		return mView;
	}
	
	/**
	 * A null draft changes nothing, not even mDraft, and neither does a type that matches none of
	 * the five constants.
	 */
	public void bindDraft (DraftItem draft) {
		if (draft != null) {
			mDraft = draft;
			if (draft.getType() == DraftItem.DRAFT_GUANGBO) {
				updateGuangBo();
			} else if (draft.getType() == DraftItem.DRAFT_FOLLOW) {
				updateFollow();
			} else if (draft.getType() == DraftItem.DRAFT_FANGYUAN) {
				updateFangYuan();
			} else if (draft.getType() == DraftItem.DRAFT_KEYUAN) {
				updateKeYuan();
			} else if (draft.getType() == DraftItem.DRAFT_RIBAO) {
				updataRiBao();
			}
		}
	}
	
	/**
	 * Same flow as updateGuangBo but with no demand-picture fallback: the first attached photo, if
	 * any, becomes the thumbnail.
	 */
	private void updataRiBao () {
		mTvType.setText(R.string.ribao);
		AbsTask abt = mDraft.taskFromObj();
		if (abt != null && abt instanceof RiBaoTask) {
			RiBaoTask task = (RiBaoTask)abt;
			mTvContent.setText(AtBrokerUtil.fromAtString(task.getContent(), null));
			mTvTime.setText(StringUtils.friendlyTime(mDraft.getCreateTime(), false));
			List<File> pics = task.getPhotoList();
			if (pics != null && pics.size() > 0) {
				mPic.setVisibility(View.VISIBLE);
				UiHelper.setImage(pics.get(0), mPic, null);
			} else {
				mPic.setVisibility(View.GONE);
			}
		}
	}
	
	/**
	 * The type label is set before the task check, so it shows even when the task cannot be
	 * rebuilt.
	 */
	private void updateGuangBo () {
		mTvType.setText(R.string.guangbo);
		AbsTask abt = mDraft.taskFromObj();
		if (abt != null && abt instanceof GuangBoTask) {
			GuangBoTask task = (GuangBoTask)abt;
			mTvContent.setText(AtBrokerUtil.fromAtString(task.getContent(), null));
			mTvTime.setText(StringUtils.friendlyTime(mDraft.getCreateTime(), false));
			// Thumbnail priority: first local photo file, then the linked demand's picture, else
			// hidden.
			List<File> pics = task.getPhotoList();
			if (pics != null && pics.size() > 0) {
				mPic.setVisibility(View.VISIBLE);
				UiHelper.setImage(pics.get(0), mPic, null);
			} else if (task.getDemand() != null) {
				mPic.setVisibility(View.VISIBLE);
				UiHelper.setImage(task.getDemand().getPic(), mPic, null);
			} else {
				mPic.setVisibility(View.GONE);
			}
		}
	}
	
	private void updateFollow () {
		mTvType.setText(R.string.genjin);
		AbsTask abt = mDraft.taskFromObj();
		if (abt != null && abt instanceof FollowTask) {
			FollowTask task = (FollowTask)abt;
			// Unlike the RiBao and GuangBo rows, the content is shown as plain text without going
			// through AtBrokerUtil.
			mTvContent.setText(task.getContent());
			mTvTime.setText(StringUtils.friendlyTime(mDraft.getCreateTime(), false));
			List<File> pics = task.getPhotoList();
			if (pics != null && pics.size() > 0) {
				mPic.setVisibility(View.VISIBLE);
				UiHelper.setImage(pics.get(0), mPic, null);
			} else if (task.getDemand() != null) {
				mPic.setVisibility(View.VISIBLE);
				UiHelper.setImage(task.getDemand().getPic(), mPic, null);
			} else {
				mPic.setVisibility(View.GONE);
			}
		}
	}
	
	private void updateFangYuan () {
		AbsTask abt = mDraft.taskFromObj();
		if (abt != null && abt instanceof SaleRentCommitTask) {
			SaleRentCommitTask task = (SaleRentCommitTask)abt;
			// The label needs the task's isRegist flag, so it can only be set after the cast,
			// unlike the GuangBo and follow rows.
			mTvType.setText(task.isRegist() ? R.string.regist_fangyuan : R.string.modify_fangyuan);
			// Content is the V value of the demand data's Pn field. When either is missing, the
			// text is cleared rather than left with a previous draft's value.
			if (task.getDemandData() != null && task.getDemandData().getPn() != null) {
				mTvContent.setText(task.getDemandData().getPn().getV());
			} else {
				mTvContent.setText("");
			}
			mTvTime.setText(StringUtils.friendlyTime(mDraft.getCreateTime(), false));
			// Only the first photo operation is used for the thumbnail.
			if (task.getPhotoOperationList() != null && task.getPhotoOperationList().size() > 0) {
				PhotoOperation po = task.getPhotoOperationList().get(0);
				mPic.setVisibility(View.VISIBLE);
				// operation 1: a newly added local photo file; otherwise a remote photo
				if (po.getOperation() == 1) {
					// The path is wrapped in a File so the File overload of setImage is used;
					// other operations pass the string to the String overload.
					UiHelper.setImage(new File(po.getPhoto()), mPic, null);
				} else {
					UiHelper.setImage(po.getPhoto(), mPic, null);
				}
			} else {
				mPic.setVisibility(View.GONE);
			}
		}
	}
	
	private void updateKeYuan () {
		AbsTask abt = mDraft.taskFromObj();
		if (abt != null && abt instanceof BuyRentCommitTask) {
			BuyRentCommitTask task = (BuyRentCommitTask)abt;
			mTvType.setText(task.isRegist() ? R.string.regist_keyuan : R.string.modify_keyuan);
			if (task.getDemandData() != null && task.getDemandData().getPn() != null) {
				mTvContent.setText(task.getDemandData().getPn().getV());
			} else {
				mTvContent.setText("");
			}
			mTvTime.setText(StringUtils.friendlyTime(mDraft.getCreateTime(), false));
			// This draft type never shows a thumbnail, whatever the task holds.
			mPic.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
	}
}
