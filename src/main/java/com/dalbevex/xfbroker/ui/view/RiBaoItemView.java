/*
 * Builds and drives one row of a daily work report list. The constructor inflates the row, caches
 * its child views and makes this object the click and broker-name listener. bindView must then be
 * given a report before any handler runs, since every handler reads the bound report. bindView
 * fills the header and then shows either a deleted placeholder or the photo grid, the likes and
 * reviews, and the action bar. Liking changes the bound report in memory and redraws it. A long
 * press on a report not flagged as mine opens a delete or restore dialog that calls the server.
 */
package com.dalbevex.xfbroker.ui.view;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dalbevex.api.ApiBaseReturn;
import com.dalbevex.api.ApiInputParams;
import com.dalbevex.api.OpenApi;
import com.dalbevex.api.bean.SyBroker;
import com.dalbevex.api.bean.SyCustomerFollowDecide;
import com.dalbevex.api.bean.SyCustomerFollowReview;
import com.dalbevex.api.bean.SyDailyWorkReport;
import com.dalbevex.api.bean.SyDailyWorkReportReview;
import com.dalbevex.ui.dialog.SyMessageDialog;
import com.dalbevex.xfbroker.BrokerApplication;
import com.dalbevex.xfbroker.R;
import com.dalbevex.xfbroker.api.ApiResponseBase;
import com.dalbevex.xfbroker.broadcast.BrokerBroadcast;
import com.dalbevex.xfbroker.config.BrokerConfig;
import com.dalbevex.xfbroker.task.AddFollowDecideTask;
import com.dalbevex.xfbroker.ui.UiHelper;
import com.dalbevex.xfbroker.ui.activity.BrokerCardActivity;
import com.dalbevex.xfbroker.ui.activity.ImageBrowserActivity;
import com.dalbevex.xfbroker.ui.activity.RiBaoDetailActivity;
import com.dalbevex.xfbroker.ui.adapter.GuangBoPhotoGridAdapter;
import com.dalbevex.xfbroker.ui.text.BrokerSpan;
import com.dalbevex.xfbroker.util.StringUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class RiBaoItemView implements View.OnClickListener,
		BrokerSpan.OnBrokerClickListener {

	/**
	 * Host activity, used for inflating, resources, dialogs, toasts and launching other screens.
	 */
	protected Activity mActivity;
	private View mView;// 广播item视图
	/**
	 * Set only when the row is attached directly under a ListView. It is handed to the review
	 * input and stays null until then.
	 */
	private ListView mParentListView;

	/**
	 * The report currently shown. It is replaced on each bindView and changed in place by
	 * decide().
	 */
	private SyDailyWorkReport dailyWorkReport;
	/**
	 * Created once and reused across binds so a recycled row keeps one adapter.
	 */
	private GuangBoPhotoGridAdapter mAdapter;

	private ImageView mIcon;
	private TextView mPublisherName;
	private TextView mPublishTime;
	private TextView mQunGuangBo;
	private TextView mAddr;

	private ReviewTextView mContent;
	private GridView mPhotoGrid;
	private LinearLayout mReviewActions;
	private LinearLayout mReviewHolder;
	private LinearLayout mDemandHolder;

	private ImageView mDemandPic;
	private TextView mDemandTitle;
	private LinearLayout mDemandTitleHolder;
	private TextView mTvZan;
	private TextView mTvPingLun;
	private SyCustomerFollowReview review;
	/**
	 * Chooses the long-press behaviour: the delete or restore dialog is offered only when this is
	 * false.
	 */
	private boolean isMine;

	public RiBaoItemView(Activity act) {
		this.mActivity = act;
		this.mView = LayoutInflater.from(act).inflate(R.layout.item_guangbo,
				null);
		mView.setOnClickListener(this);
		mView.setOnLongClickListener(new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				// Returning false leaves the long press unconsumed.
				if (isMine == false) {
					delOrReviewRiBao();
				}
				return false;
			}
		});
		// 发布者头像
		this.mIcon = (ImageView) mView.findViewById(R.id.iv_publisher_icon);
		mIcon.setOnClickListener(this);

		// 发布者名称
		this.mPublisherName = (TextView) mView
				.findViewById(R.id.tv_publisher_name);

		// 发布的时间
		this.mPublishTime = (TextView) mView.findViewById(R.id.tv_publish_time);

		// 群广播的名称
		this.mQunGuangBo = (TextView) mView.findViewById(R.id.tv_qun_guangbo);

		// 发布广播的地址
		this.mAddr = (TextView) mView.findViewById(R.id.tv_addr);

		// 广播内容
		this.mContent = (ReviewTextView) mView
				.findViewById(R.id.tv_guangbo_content);
		mContent.setOnClickListener(this);
		mContent.setOnBrokerClickListener(this);
		// 照片
		this.mPhotoGrid = (GridView) mView.findViewById(R.id.gv_gb_photo);

		this.mReviewActions = (LinearLayout) mView
				.findViewById(R.id.ll_review_actions);
		this.mReviewHolder = (LinearLayout) mView
				.findViewById(R.id.ll_review_holder);
		// 需求
		this.mDemandHolder = (LinearLayout) mView
				.findViewById(R.id.ll_demand_holder);
		mDemandHolder.setClickable(true);
		mDemandHolder.setOnClickListener(this);
		this.mDemandPic = (ImageView) mView.findViewById(R.id.iv_demand_pic);
		this.mDemandTitle = (TextView) mView.findViewById(R.id.tv_demand_title);
		this.mDemandTitleHolder = (LinearLayout) mView
				.findViewById(R.id.ll_demand_title_holder);

		this.mTvZan = (TextView) mView.findViewById(R.id.tv_zan);
		mTvZan.setOnClickListener(this);
		this.mTvPingLun = (TextView) mView.findViewById(R.id.tv_pinglun);
		mTvPingLun.setOnClickListener(this);
		// The parent is known only after attachment, so the ListView reference is taken here. If
		// the parent is not a ListView, the previous value is kept.
		mView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {

			@Override
			public void onViewDetachedFromWindow(View v) {

			}

			@Override
			public void onViewAttachedToWindow(View v) {
				ViewParent parent = mView.getParent();
				if (parent != null && parent instanceof ListView) {
					mParentListView = (ListView) parent;
				}
			}
		});
	}

	/**
	 * The prompt reads restore when getDel() is 1 and delete otherwise. The button handler checks
	 * the flag again when clicked and passes true for the restore case, so del(true) sends Type 1.
	 * Nothing happens if no report is bound.
	 */
	protected void delOrReviewRiBao() {
		if (dailyWorkReport != null) {
			String title;
			if (1 == dailyWorkReport.getDel()) {
				title = "是否恢复该日报";
			} else {
				title = "是否删除该日报";
			}
			new SyMessageDialog(mActivity, 2)
					.setTitleText("温馨提示")
					.setMessageText(title)
					.setPositiveButton("确定",
							new SyMessageDialog.OnClickListener() {

								@Override
								public void onClick(SyMessageDialog dialog) {
									if (1 == dailyWorkReport.getDel()) {
										del(true);
									} else {
										del(false);
									}
								}
							}).setNegativeButton("取消", null).show();

		}
	}

	/**
	 * Sends the bound report's Id with Type 1 when del is true and 0 otherwise. Success means a
	 * non-null reply with status code 1. On success it only shows a toast and broadcasts
	 * ACTION_DEL_RIBAO_SUCCESS; this row's own display is left as it is. Any other reply,
	 * including null, shows the failure toast for the same case.
	 */
	protected void del(final boolean del) {
		ApiInputParams params = new ApiInputParams();
		params.put("Id", dailyWorkReport.getId());

		if (del) {
			params.put("Type", 1);
		} else {
			params.put("Type", 0);
		}

		ApiResponseBase base = new ApiResponseBase() {

			@Override
			public void onResponse(boolean completed, ApiBaseReturn ret) {
				if (ret != null && ret.getStatusCode() == 1) {
					if (del) {
						UiHelper.showToast(mActivity, "恢复成功", R.drawable.ok);
					} else {
						UiHelper.showToast(mActivity, "删除成功", R.drawable.ok);
					}
					BrokerBroadcast
							.broadcastAction(BrokerBroadcast.ACTION_DEL_RIBAO_SUCCESS);
				} else {
					if (del) {
						UiHelper.showToast(mActivity, "恢复失败", R.drawable.error);
					} else {
						UiHelper.showToast(mActivity, "删除失败", R.drawable.error);
					}
				}
			}
		};
		OpenApi.getDeleteDailyWorkReport(params, base);

	}

	public View getView() {
		return mView;
	}

	// 绑定到这个View
	public void bindView(SyDailyWorkReport dailyWorkReport, boolean isMine) {
		if (dailyWorkReport != null) {
			this.dailyWorkReport = dailyWorkReport;
			this.isMine = isMine;
			// 发布者头像
			UiHelper.setIconImage(dailyWorkReport.getBi(), this.mIcon, null);

			// 发布者名称
			this.mPublisherName.setText(dailyWorkReport.getBn());

			// 发布的时间
			if (dailyWorkReport.isSending()) {
				mPublishTime.setText(R.string.status_sendding);
				mPublishTime.setTextColor(mActivity.getResources().getColor(
						R.color.link_text_color_bl));
			} else {
				this.mPublishTime.setText(StringUtils.friendlyTime(
						dailyWorkReport.getTm(), false));
				mPublishTime.setTextColor(mActivity.getResources().getColor(
						R.color.comment_text_color));
			}

			// 群广播
			this.mQunGuangBo.setText(dailyWorkReport.getSn());
			this.mQunGuangBo
					.setVisibility(StringUtils.isEmpty(dailyWorkReport.getSn()) ? View.GONE
							: View.VISIBLE);
			this.mAddr.setVisibility(View.GONE);

			// A report with del equal to 1 keeps its header but has its body replaced by the
			// placeholder. Otherwise each section's update method sets that section's visibility
			// again.
			if (1 == dailyWorkReport.getDel()) {
				updateDeleted();
			} else {
				this.mContent.setContent(dailyWorkReport.getCn());
				// 显示广播中的图片
				updatePhoto();
				// 显示需求
				updateDemand();

				// 显示评论和决定
				updateReview();

				updateReviewActions();
			}
		}
	}

	/**
	 * Hides all four sections a live report would show; the next non-deleted bind makes them
	 * visible again as needed.
	 */
	private void updateDeleted() {
		this.mContent.setText(R.string.deleted_guangbo_content);
		this.mPhotoGrid.setVisibility(View.GONE);
		this.mReviewActions.setVisibility(View.GONE);
		this.mReviewHolder.setVisibility(View.GONE);
		this.mDemandHolder.setVisibility(View.GONE);

	}

	/**
	 * At most 9 photos count toward the rows, and row is count divided by 3, rounded up. Columns
	 * are 1 for one photo, 2 for two or four, and 3 otherwise; with fewer than 3 columns the width
	 * is 80 percent of the screen. For example, 4 photos on a 1080-pixel screen give 2 rows, a
	 * width of 864, a cell width of (864 - 5) / 2 = 429, a row height of 429 / 1.31 = 327, and a
	 * total height of 327 * 2 + 5 = 659. The cast requires the grid's parent to be a LinearLayout.
	 */
	private void updatePhoto() {
		ArrayList<String> photoList = (ArrayList<String>) dailyWorkReport
				.getCp();
		if ((photoList == null) || (photoList.size() == 0)) {
			this.mPhotoGrid.setVisibility(View.GONE);
		} else {
			this.mPhotoGrid.setVisibility(View.VISIBLE);

			int count = photoList.size();
			if (count > 9) {
				count = 9;
			}
			final int row;
			row = (count + 2) / 3;

			final int col;
			if (photoList.size() == 1) {
				col = 1;
				mPhotoGrid.setNumColumns(col);
			} else if (photoList.size() == 2 || photoList.size() == 4) {
				col = 2;
				mPhotoGrid.setNumColumns(col);
			} else {
				col = 3;
				mPhotoGrid.setNumColumns(col);
			}

			// These 5-pixel gaps are the same 5 used in the width and height formula below, so the
			// computed height fits the rows exactly.
			this.mPhotoGrid.setHorizontalSpacing(5);
			this.mPhotoGrid.setVerticalSpacing(5);

			DisplayMetrics dm = mView.getResources().getDisplayMetrics();
			int width = dm.widthPixels;
			if (col < 3) {
				width = (int) (width * 0.8);
			}

			int colWidth = (width - (col - 1) * 5) / col;
			int height = (int) (colWidth / 1.31);
			height = height * row + (row - 1) * 5;
			LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mPhotoGrid
					.getLayoutParams();
			lp.height = height;
			this.mPhotoGrid.setLayoutParams(lp);
			// Sets the same height again after the next layout pass, using the captured col and
			// row, then removes itself so it runs only once. Each bind adds a new listener.
			mPhotoGrid.getViewTreeObserver().addOnGlobalLayoutListener(
					new ViewTreeObserver.OnGlobalLayoutListener() {

						@Override
						public void onGlobalLayout() {
							DisplayMetrics dm = mView.getResources()
									.getDisplayMetrics();
							int width = dm.widthPixels;
							if (col < 3) {
								width = (int) (width * 0.8);
							}

							int colWidth = (width - (col - 1) * 5) / col;
							int height = (int) (colWidth / 1.31);
							height = height * row + (row - 1) * 5;

							LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mPhotoGrid
									.getLayoutParams();
							lp.height = height;
							mPhotoGrid.setLayoutParams(lp);
							mPhotoGrid.getViewTreeObserver()
									.removeGlobalOnLayoutListener(this);
						}
					});
			if (mAdapter == null) {
				mAdapter = new GuangBoPhotoGridAdapter();
			}
			this.mPhotoGrid.setAdapter(mAdapter);
			// The adapter gets the full list, not the 9-photo cap, plus the sending flag.
			mAdapter.setPhotoList(photoList, dailyWorkReport.isSending());
			mAdapter.notifyDataSetChanged();
			mPhotoGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// While sending, the entries are local paths and open as files; otherwise they
					// open as URLs. The tapped position is the start index either way.
					if (dailyWorkReport.isSending()) {
						ArrayList<File> fileList = new ArrayList<File>();
						for (String pic : dailyWorkReport.getCp()) {
							fileList.add(new File(pic));
						}
						ImageBrowserActivity.browseImageFileList(mActivity,
								fileList, position);
					} else {
						ImageBrowserActivity.browseImageUrlList(mActivity,
								dailyWorkReport.getCp(), position, true);
					}

				}
			});
		}
	}

	/**
	 * The demand section is always hidden, whatever the report holds.
	 */
	private void updateDemand() {

		// 需求没有显示
		this.mDemandHolder.setVisibility(View.GONE);
	}

	// 显示评论和决定
	private void updateReview() {
		List<SyCustomerFollowDecide> decides = dailyWorkReport.getDl();
		List<SyDailyWorkReportReview> reviews = dailyWorkReport.getRl();

		if ((decides == null || decides.size() == 0)
				&& (reviews == null || reviews.size() == 0)) {
			this.mReviewHolder.setVisibility(View.GONE);

		} else {
			this.mReviewHolder.setVisibility(View.VISIBLE);
			// 首先移除所有子视图
			mReviewHolder.removeAllViews();
			if (decides != null && decides.size() > 0) {
				ReviewTextView tv = new ReviewTextView(mActivity);
				tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
				tv.setTextColor(mActivity.getResources().getColor(
						R.color.content_text_color));
				tv.setPadding(0, 8, 0, 4);
				tv.setOnBrokerClickListener(this);
				tv.setDecides(decides);
				mReviewHolder.addView(tv);
				if (reviews != null && reviews.size() > 0) {
					View div = new View(mActivity);
					div.setBackgroundColor(mActivity.getResources().getColor(
							R.color.divider_line_color));
					mReviewHolder.addView(div, ViewGroup.LayoutParams.MATCH_PARENT, 1);
				}
			}
			int count = reviews == null ? 0 : reviews.size();
			for (int i = 0; i < count; i++) {
				SyCustomerFollowReview review = getFollowReview(reviews.get(i));
				ReviewTextView tv = new ReviewTextView(mActivity);
				tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
				tv.setTextColor(mActivity.getResources().getColor(
						R.color.content_text_color));
				tv.setPadding(0, 8, 0, 4);
				tv.setOnBrokerClickListener(this);
				tv.setReview(review);
				tv.setLayoutParams(new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
				tv.setBackgroundResource(R.drawable.review_row_bg_selector);
				tv.setOnClickListener(this);
				mReviewHolder.addView(tv);
			}
		}

	}

	/**
	 * Copies a report review into the follow-review type the reply input and ReviewTextView take.
	 * Rpid becomes fid, and fg is always set to 3.
	 */
	private SyCustomerFollowReview getFollowReview(
			SyDailyWorkReportReview WorkReview) {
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
	 * 设置评论行动的UI状态
	 */
	private void updateReviewActions() {
		this.mReviewActions.setVisibility(View.VISIBLE);
		if (dailyWorkReport.isSending()) {
			mTvZan.setEnabled(false);
			mTvPingLun.setEnabled(false);
		} else {
			mTvZan.setEnabled(true);
			mTvPingLun.setEnabled(true);
		}

		if (isDecided()) {
			mTvZan.setText(mActivity.getResources().getText(R.string.yizan));
			mTvZan.setCompoundDrawablesWithIntrinsicBounds(mActivity
					.getResources().getDrawable(R.drawable.like_hl_sm), null,
					null, null);
		} else {
			mTvZan.setText(mActivity.getResources().getText(R.string.zan));
			mTvZan.setCompoundDrawablesWithIntrinsicBounds(mActivity
					.getResources().getDrawable(R.drawable.like_sm), null,
					null, null);

		}
	}

	/**
	 * 当前经纪人是否已赞
	 */
	private boolean isDecided() {
		SyBroker broker = BrokerConfig.getInstance().getLastBroker();
		List<SyCustomerFollowDecide> decides = dailyWorkReport.getDl();
		if (decides != null && decides.size() > 0) {
			for (SyCustomerFollowDecide decide : decides) {
				if (broker != null) {
					if (decide.getId().equals(broker.getBrokerId())) {
						return true;
					}
				}
			}
		}
		return false;
	}

	/**
	 * Does nothing if already liked or if the login and network check fails. Otherwise it starts
	 * the background task and, without waiting for its result, raises the like count by one. It
	 * also puts the current broker first in the like list, creating the list if null. Then it
	 * redraws the actions and reviews.
	 */
	private void decide() {
		if (!isDecided()) {
			if (BrokerApplication.checkLoginAndNetwork(true)) {
				AddFollowDecideTask task = new AddFollowDecideTask();
				task.setId(dailyWorkReport.getId());
				AddFollowDecideTask.doBackground(task);
				dailyWorkReport.setPc(dailyWorkReport.getPc() + 1);
				List<SyCustomerFollowDecide> decides = dailyWorkReport.getDl();
				if (decides == null) {
					decides = new ArrayList<SyCustomerFollowDecide>();
				}
				SyCustomerFollowDecide decide = new SyCustomerFollowDecide();
				decide.setId(BrokerApplication.currBroker.getBrokerId());
				decide.setNa(BrokerApplication.currBroker.getName());
				decides.add(0, decide);
				dailyWorkReport.setDl(decides);

				updateReviewActions();
				updateReview();
			}
		}
	}

	/**
	 * Broker-name taps from the content and any review or likes row open that broker's card.
	 */
	@Override
	public void onBrokerClick(String brokerId, String brokerName) {
		BrokerCardActivity.show(mActivity, brokerId, brokerName);
	}

	/**
	 * Dispatch is by view identity. mContent is itself a ReviewTextView, so its check must come
	 * before the instanceof branch; otherwise content taps would open a reply instead of the
	 * detail screen.
	 */
	@Override
	public void onClick(View v) {
		if (v == mIcon) {
			BrokerCardActivity.show(mActivity, dailyWorkReport.getBid(),
					dailyWorkReport.getBn());
		} else if (v == mContent || v == this.mView) {
			RiBaoDetailActivity.showRiBaodetail(mActivity,
					dailyWorkReport.getId());
		} else if (v == mTvZan) {
			decide();
		} else if (v == mTvPingLun) {
			showReviewInput(v, null);
		} else if (v instanceof ReviewTextView) {
			ReviewTextView rtv = (ReviewTextView) v;
			showReviewInput(v, rtv.getReview());
		}
	}

	/**
	 * A null review starts a new comment on the report, and a non-null one replies to that review.
	 * The tapped view and the parent ListView are passed along with it.
	 */
	private void showReviewInput(View v, SyCustomerFollowReview review) {
		if (BrokerApplication.checkLoginAndNetwork(true)) {
			ReviewInputView riv = new ReviewInputView(mActivity);
			riv.replyRiBao(dailyWorkReport, review, v, mParentListView);
		}
	}
}
