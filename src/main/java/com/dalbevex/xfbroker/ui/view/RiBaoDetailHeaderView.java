/*
 * Shows one daily work report as the header of a detail list: it inflates a layout, fills it from
 * a SyDailyWorkReport and handles taps on its parts. bindRiBao is the entry point and stores the
 * report that the photo, like, review and click code all read later. The photo grid's height is
 * set once layout has run, and the ListView parent is captured when the view is attached so it can
 * be handed to the review input. Liking updates the stored report in memory and redraws the like
 * button and the review rows without a new bind.
 */
package com.dalbevex.xfbroker.ui.view;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewParent;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dalbevex.api.bean.SyBroker;
import com.dalbevex.api.bean.SyCustomerFollowDecide;
import com.dalbevex.api.bean.SyCustomerFollowReview;
import com.dalbevex.api.bean.SyDailyWorkReport;
import com.dalbevex.api.bean.SyDailyWorkReportReview;
import com.dalbevex.xfbroker.BrokerApplication;
import com.dalbevex.xfbroker.R;
import com.dalbevex.xfbroker.config.BrokerConfig;
import com.dalbevex.xfbroker.task.AddFollowDecideTask;
import com.dalbevex.xfbroker.ui.UiHelper;
import com.dalbevex.xfbroker.ui.activity.BrokerCardActivity;
import com.dalbevex.xfbroker.ui.activity.ImageBrowserActivity;
import com.dalbevex.xfbroker.ui.adapter.GuangBoPhotoGridAdapter;
import com.dalbevex.xfbroker.ui.text.BrokerSpan;
import com.dalbevex.xfbroker.util.StringUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * One instance listens for taps on its own child views and for broker-name taps inside the content
 * and review rows.
 */
public class RiBaoDetailHeaderView implements android.view.View.OnClickListener, BrokerSpan.OnBrokerClickListener {

	private View mView;
	protected Activity mActivity;

	/**
	 * Set only when the header is attached directly inside a ListView; otherwise it stays null and
	 * is passed to the review input as null.
	 */
	private ListView mParentListView;

	/**
	 * Holds the report from the last non-null bind; binding null does not clear it.
	 */
	private SyDailyWorkReport dailyWorkReport;

	private ImageView mIcon;

	private TextView mPublisherName;

	private TextView mPublishTime;

	private TextView mQunGuangBo;

	private TextView mAddr;

	private ReviewTextView mContent;

	/* 图片展示 */
	private GridView mPhotoGrid;

	/* 赞, 评论按钮 */
	private LinearLayout mReviewActions;

	private LinearLayout mReviewHolder;

	/* 相关需求 */
	private LinearLayout mDemandHolder;

	private ImageView mDemandPic;

	private TextView mDemandTitle;

	private LinearLayout mDemandTitleHolder;

	private TextView mTvZan;

	private TextView mTvPingLun;

	/**
	 * Created on the first bind that has photos, then reused by later binds.
	 */
	private GuangBoPhotoGridAdapter mAdapter;

	public RiBaoDetailHeaderView(Activity act) {
		mActivity = act;
		// Inflated without a parent, so the list that hosts the header supplies its layout params.
		mView = LayoutInflater.from(act).inflate(R.layout.item_guangbo_header, null);
		mIcon = (ImageView) mView.findViewById(R.id.iv_publisher_icon);
		mIcon.setOnClickListener(this);
		mPublisherName = (TextView) mView.findViewById(R.id.tv_publisher_name);
		mPublishTime = (TextView) mView.findViewById(R.id.tv_publish_time);

		mQunGuangBo = (TextView) mView.findViewById(R.id.tv_qun_guangbo);
		mAddr = (TextView) mView.findViewById(R.id.tv_addr);

		mContent = (ReviewTextView) mView.findViewById(R.id.tv_guangbo_content);
		mContent.setOnBrokerClickListener(this);

		mPhotoGrid = (GridView) mView.findViewById(R.id.gv_gb_photo);

		mReviewActions = (LinearLayout) mView.findViewById(R.id.ll_review_actions);
		mReviewHolder = (LinearLayout) mView.findViewById(R.id.ll_review_holder);
		mDemandHolder = (LinearLayout) mView.findViewById(R.id.ll_demand_holder);
		mDemandHolder.setClickable(true);
		mDemandHolder.setOnClickListener(this);
		mDemandPic = (ImageView) mView.findViewById(R.id.iv_demand_pic);
		mDemandTitle = (TextView) mView.findViewById(R.id.tv_demand_title);
		mDemandTitleHolder = (LinearLayout) mView.findViewById(R.id.ll_demand_title_holder);

		mTvZan = (TextView) mView.findViewById(R.id.tv_zan);
		mTvZan.setOnClickListener(this);
		mTvPingLun = (TextView) mView.findViewById(R.id.tv_pinglun);
		mTvPingLun.setOnClickListener(this);

		// 得到parent listview
		mView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {

			@Override
			public void onViewAttachedToWindow(View v) {
				ViewParent parent = mView.getParent();
				// The instanceof test already rejects null, so the null check adds nothing.
				if (parent != null && parent instanceof ListView) {
					mParentListView = (ListView) parent;
				}
			}

			@Override
			public void onViewDetachedFromWindow(View v) {
			}
		});
	}

	public View getView() {
		return mView;
	}

	/**
	 * A null report resets every field to blank. Otherwise publisher data is always filled, and
	 * the body is either a deleted placeholder or the full content.
	 */
	public void bindRiBao(SyDailyWorkReport workReport) {
		if (workReport == null) {
			initView();
		} else {
			dailyWorkReport = workReport;
			UiHelper.setIconImage(workReport.getBi(), mIcon, null);
			mPublisherName.setText(workReport.getBn());

			// A report still being sent shows a status text in link colour instead of a relative
			// time.
			if (dailyWorkReport.isSending()) {
				mPublishTime.setText(R.string.status_sendding);
				mPublishTime.setTextColor(this.mActivity.getResources().getColor(R.color.link_text_color_bl));
			} else {
				mPublishTime.setText(StringUtils.friendlyTime(dailyWorkReport.getTm(), false));
				mPublishTime.setTextColor(this.mActivity.getResources().getColor(R.color.comment_text_color));
			}

			mQunGuangBo.setText(workReport.getSn());
			// The group label is hidden when the report has no group name.
			mQunGuangBo.setVisibility(StringUtils.isEmpty(workReport.getSn()) ? View.GONE : View.VISIBLE);

			// 不显示地址
			mAddr.setVisibility(View.GONE);

			// A del value of 1 replaces the body with a placeholder and hides photos, actions,
			// reviews and demand.
			if (1 == dailyWorkReport.getDel()) {// 已删除
				updateDeleted();
			} else {
				mContent.setContent(dailyWorkReport.getCn());
				updatePhoto();
				updateDemand();
				updateDecides();
				updateReviewActions();
			}
		}
	}

	private void initView() {
		mIcon.setImageBitmap(null);
		mPublisherName.setText("");
		mPublishTime.setText("");
		mQunGuangBo.setVisibility(View.GONE);
		mAddr.setVisibility(View.GONE);
		mPhotoGrid.setVisibility(View.GONE);
		mContent.setContent("");

		mDemandHolder.setVisibility(View.GONE);
		mReviewHolder.setVisibility(View.GONE);
		mReviewActions.setVisibility(View.GONE);
	}

	private void updateDeleted() {
		// Uses plain setText, not setContent, because the placeholder is a string resource.
		mContent.setText(R.string.deleted_guangbo_content);
		mPhotoGrid.setVisibility(View.GONE);
		mReviewActions.setVisibility(View.GONE);
		mReviewHolder.setVisibility(View.GONE);
		mDemandHolder.setVisibility(View.GONE);
	}

	/**
	 * Expects getCp to return an ArrayList; any other List type makes this cast throw
	 * ClassCastException.
	 */
	private void updatePhoto() {
		@SuppressWarnings("unchecked")
		final ArrayList<String> photoList = (ArrayList<String>) dailyWorkReport.getCp();

		if (photoList == null || photoList.size() == 0) {
			mPhotoGrid.setVisibility(View.GONE);
			return;
		}
		mPhotoGrid.setVisibility(View.VISIBLE);
		// 根据图片个数决定行列
		int photoCount = photoList.size();
		// Rows are capped at three by clamping to nine photos, but the column count uses the real
		// size. For example, 4 photos give row (4+2)/3=2 and col 2, 5 photos give row 2 and col 3,
		// and 12 photos give row 3 and col 3.
		if (photoCount > 9) {
			photoCount = 9;
		}
		final int row = (photoCount + 2) / 3;
		final int col;
		if (photoList.size() == 1) {
			col = 1;
		} else if (photoList.size() == 2 || photoList.size() == 4) {
			col = 2;
		} else {
			col = 3;
		}
		mPhotoGrid.setNumColumns(col);
		mPhotoGrid.setHorizontalSpacing(5);
		mPhotoGrid.setVerticalSpacing(5);
		// The height is computed after layout so the grid's LinearLayout params exist. For a
		// screen 1080 px wide with col 2: width 864, pic_width (864-5)/2=429, pic_height
		// 429/1.31=327, height 2*327+5=659.
		mPhotoGrid.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

			@Override
			public void onGlobalLayout() {
				DisplayMetrics dm = mView.getResources().getDisplayMetrics();
				int gridWidth = dm.widthPixels;
				if (col < 3) {
					gridWidth = (int) (gridWidth * 0.8);
				}
				int pic_width = (gridWidth - (col - 1) * 5) / col;
				int pic_height = (int) (pic_width / 1.31);
				pic_height = row * pic_height + (row - 1) * 5;
				// Assumes the grid's parent in the layout is a LinearLayout; any other params type
				// makes this cast fail.
				LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mPhotoGrid.getLayoutParams();
				layoutParams.height = pic_height;
				mPhotoGrid.setLayoutParams(layoutParams);
				// The listener removes itself so the height is set once per bind, not on every
				// layout pass.
				mPhotoGrid.getViewTreeObserver().removeGlobalOnLayoutListener(this);
			}
		});
		if (mAdapter == null) {
			mAdapter = new GuangBoPhotoGridAdapter();
		}
		mPhotoGrid.setAdapter(mAdapter);
		mAdapter.setPhotoList(photoList, dailyWorkReport.isSending());
		mAdapter.notifyDataSetChanged();
		mPhotoGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// While the report is sending, each photo entry is treated as a local file path;
				// after that the entries are opened as URLs.
				if (dailyWorkReport.isSending()) {// 发送中的，加载本地图片
					ArrayList<File> fileList = new ArrayList<File>();
					for (String pic : dailyWorkReport.getCp()) {
						fileList.add(new File(pic));
					}
					ImageBrowserActivity.browseImageFileList(mActivity, fileList, position);
				} else {
					ImageBrowserActivity.browseImageUrlList(mActivity, dailyWorkReport.getCp(), position, true);
				}
			}
		});
	}

	/**
	 * Always hides the demand section.
	 */
	private void updateDemand() {
		mDemandHolder.setVisibility(View.GONE);

	}

	/**
	 * Rebuilds the review holder from scratch. It adds one row listing every like, then a 1 px
	 * divider only when both likes and reviews exist, then one tappable row per review.
	 */
	private void updateDecides() {
		final List<SyCustomerFollowDecide> decides = dailyWorkReport.getDl();
		final List<SyDailyWorkReportReview> reviews = dailyWorkReport.getRl();

		if ((decides == null || decides.size() == 0) && (reviews == null || reviews.size() == 0)) {
			mReviewHolder.setVisibility(View.GONE);
		} else {
			mReviewHolder.setVisibility(View.VISIBLE);
			// Rows from an earlier bind are cleared so rebinding or liking does not stack
			// duplicates.
			mReviewHolder.removeAllViews();
			if (decides != null && decides.size() > 0) {
				ReviewTextView tv = new ReviewTextView(mActivity);
				tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
				tv.setTextColor(mActivity.getResources().getColor(R.color.content_text_color));
				tv.setPadding(0, 8, 0, 4);
				tv.setOnBrokerClickListener(this);
				tv.setDecides(decides);
				mReviewHolder.addView(tv);
				if (reviews != null && reviews.size() > 0) {
					View div = new View(mActivity);
					div.setBackgroundColor(mActivity.getResources().getColor(R.color.divider_line_color));
					mReviewHolder.addView(div, LinearLayout.LayoutParams.FILL_PARENT, 1);
				}
			}

			ReviewTextView tv;
			int size = reviews == null ? 0 : reviews.size();
			for (int i = 0; i < size; i++) {
				SyCustomerFollowReview review = getFollowReview(reviews.get(i));
				tv = new ReviewTextView(mActivity);
				tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
				tv.setTextColor(mActivity.getResources().getColor(R.color.content_text_color));
				tv.setPadding(0, 8, 0, 4);
				tv.setOnBrokerClickListener(this);
				tv.setReview(review);
				tv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
				tv.setBackgroundResource(R.drawable.review_row_bg_selector);
				// A tap on a review row reaches onClick through the instanceof branch and opens a
				// reply to that review.
				tv.setOnClickListener(this);
				mReviewHolder.addView(tv);
			}
		}
	}

	/**
	 * Copies a report review into the follow-review type that ReviewTextView renders. rpid is
	 * stored as fid and fg is fixed at 3.
	 */
	private SyCustomerFollowReview getFollowReview(SyDailyWorkReportReview WorkReview) {
		SyCustomerFollowReview review = new SyCustomerFollowReview();
		review.setId(WorkReview.getId());
		review.setFid(WorkReview.getRpid());
		review.setRc(WorkReview.getRc());
		review.setCt(WorkReview.getCt());
		review.setCid(WorkReview.getCid());
		review.setCna(WorkReview.getCna());
		review.setCi(WorkReview.getCi());
		review.setRid(WorkReview.getRid());
		review.setRnid(WorkReview.getRnid());
		review.setRn(WorkReview.getRn());
		review.setDel(WorkReview.getDel());
		review.setFg(3);

		return review;
	}

	/**
	 * The actions bar is shown for every undeleted report, and both buttons stay disabled while it
	 * is still sending.
	 */
	private void updateReviewActions() {
		mReviewActions.setVisibility(View.VISIBLE);

		if (dailyWorkReport.isSending()) {
			mTvZan.setEnabled(false);
			mTvPingLun.setEnabled(false);
		} else {
			mTvZan.setEnabled(true);
			mTvPingLun.setEnabled(true);
		}

		if (isDecided()) {
			mTvZan.setText(mActivity.getResources().getText(R.string.yizan));
			mTvZan.setCompoundDrawablesWithIntrinsicBounds(mActivity.getResources().getDrawable(R.drawable.like_hl_sm), null, null, null);
		} else {
			mTvZan.setText(mActivity.getResources().getText(R.string.zan));
			mTvZan.setCompoundDrawablesWithIntrinsicBounds(mActivity.getResources().getDrawable(R.drawable.like_sm), null, null, null);
		}
	}

	/**
	 * True when the stored last broker's id matches the id of any like entry; false when there is
	 * no stored broker or no likes.
	 */
	private boolean isDecided() {
		SyBroker broker = BrokerConfig.getInstance().getLastBroker();
		final List<SyCustomerFollowDecide> decides = dailyWorkReport.getDl();
		if (decides != null && decides.size() > 0) {
			for (SyCustomerFollowDecide decide : decides) {
				if (broker != null && decide.getId().equals(broker.getBrokerId())) {
					return true;
				}
			}
		}

		return false;
	}

	/**
	 * Returns early if the report is already liked or the login and network check fails. Otherwise
	 * it starts the background task and at once adds one to pc and puts the current broker first
	 * in the like list, without waiting for the task's result.
	 */
	private void decide() {
		if (isDecided()) {
			return;
		}
		if (!BrokerApplication.checkLoginAndNetwork(true)) {
			return;
		}

		AddFollowDecideTask task = new AddFollowDecideTask();
		task.setId(dailyWorkReport.getId());
		AddFollowDecideTask.doBackground(task);

		dailyWorkReport.setPc(dailyWorkReport.getPc() + 1);

		List<SyCustomerFollowDecide> decides = dailyWorkReport.getDl();
		// When the report has no like list yet, a new one is created and stored back through
		// setDl.
		if (decides == null) {
			decides = new ArrayList<SyCustomerFollowDecide>();
		}
		SyCustomerFollowDecide decide = new SyCustomerFollowDecide();
		decide.setId(BrokerApplication.currBroker.getBrokerId());
		decide.setNa(BrokerApplication.currBroker.getName());
		decides.add(0, decide);
		dailyWorkReport.setDl(decides);

		// Both redraws are needed: one switches the button to its liked state, the other rebuilds
		// the like row.
		updateReviewActions();
		updateDecides();
	}

	@Override
	public void onBrokerClick(String brokerId, String brokerName) {
		BrokerCardActivity.show(mActivity, brokerId, brokerName);
	}

	@Override
	public void onClick(View v) {
		if (v == mIcon) {
			BrokerCardActivity.show(mActivity, dailyWorkReport.getBid(), dailyWorkReport.getBn());
		} else if (v == mTvZan) {
			decide();
		} else if (v == mTvPingLun) {
			// A null review means the comment goes on the report itself, not as a reply.
			showReviewInput(v, null);
		} else if (v == mDemandHolder) {
		} else if (v instanceof ReviewTextView) {
			ReviewTextView rtv = (ReviewTextView) v;
			showReviewInput(v, rtv.getReview());
		}
	}

	/**
	 * Does nothing when the login and network check fails; otherwise the input view gets the
	 * tapped view and the captured parent list.
	 */
	private void showReviewInput(View v, SyCustomerFollowReview review) {
		if (!BrokerApplication.checkLoginAndNetwork(true)) {
			return;
		}
		ReviewInputView riv = new ReviewInputView(mActivity);
		riv.replyRiBao(dailyWorkReport, review, v, mParentListView);
	}
}
