/*
 * Builds one list row that shows a SyGuangBo post: the publisher header, text content, a photo
 * grid, an attached demand card, like and review rows, and the like and review buttons. The
 * constructor inflates the item_guangbo layout once and caches its children. bindGuangBo then
 * fills them from a post, and only does so when a different object is passed in. Every click is
 * routed through onClick, which opens a broker card, the detail screen, the image browser, a
 * demand link or a review input. The like action changes the bound post's lists in place and
 * redraws the affected sections directly.
 */
package com.dalbevex.xfbroker.ui.view;

import android.app.Activity;
import android.text.TextUtils;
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
import com.dalbevex.api.bean.SyGuangBo;
import com.dalbevex.api.bean.SySingleDemand;
import com.dalbevex.xfbroker.BrokerApplication;
import com.dalbevex.xfbroker.R;
import com.dalbevex.xfbroker.config.BrokerConfig;
import com.dalbevex.xfbroker.task.AddFollowDecideTask;
import com.dalbevex.xfbroker.ui.UiHelper;
import com.dalbevex.xfbroker.ui.activity.BrokerCardActivity;
import com.dalbevex.xfbroker.ui.activity.GuangBoDetailActivity;
import com.dalbevex.xfbroker.ui.activity.ImageBrowserActivity;
import com.dalbevex.xfbroker.ui.adapter.GuangBoPhotoGridAdapter;
import com.dalbevex.xfbroker.ui.text.BrokerSpan;
import com.dalbevex.xfbroker.util.StringUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * One instance listens for clicks on the root, icon, content, like and review buttons, demand card
 * and every review row, and for broker-name clicks inside review text.
 */
public class GuangBoItemView implements View.OnClickListener, BrokerSpan.OnBrokerClickListener {

	protected Activity mActivity;
	private View mView;
	
	private ImageView mIcon;
	private TextView mPublisherName;
	private TextView mQunGuangBo;
	private TextView mAddr;
	private TextView mPublishTime;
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
	
	private GuangBoPhotoGridAdapter mAdapter;
	private SyGuangBo mGuangBo;
	private ListView mParentListView;
	
	public GuangBoItemView(Activity act) {
		mActivity = act;
		// The layout is inflated with no parent, so the caller decides how the root is attached.
		mView = LayoutInflater.from(act).inflate(R.layout.item_guangbo, null); 
		mView.setOnClickListener(this);

		mIcon = (ImageView)mView.findViewById(R.id.iv_publisher_icon);
		mIcon.setOnClickListener(this);
		mPublisherName = (TextView)mView.findViewById(R.id.tv_publisher_name);
		mPublishTime = (TextView)mView.findViewById(R.id.tv_publish_time);
		mQunGuangBo = (TextView)mView.findViewById(R.id.tv_qun_guangbo);
		mAddr = (TextView)mView.findViewById(R.id.tv_addr);
		mContent = (ReviewTextView)mView.findViewById(R.id.tv_guangbo_content);
		mContent.setOnClickListener(this);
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
		// The parent is captured on attach and never cleared on detach, so mParentListView keeps
		// the last ListView this row was placed directly inside; otherwise it stays null.
		mView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
			
			@Override
			public void onViewDetachedFromWindow(View v) {
			}
			
			@Override
			public void onViewAttachedToWindow(View v) {
				ViewParent vp = mView.getParent();
				if(vp != null && vp instanceof ListView) {
					mParentListView = (ListView) vp;
				}
			}
		});
	}
	
	/**
	 * Hides the review block and writes the review count into the review button's label. For
	 * example, with sum 3 the label reads 评论【3】. When sum is 0 the label is left as it was.
	 */
	public void isMReviewHolder() {
		mReviewHolder.setVisibility(View.GONE);
		if(sum > 0) {
			mTvPingLun.setText("评论【" + sum + "】");
		}
	}
	
	public View getView() {
		return mView;
	}
	
	/**
	 * The identity check means rebinding the same object does nothing, even if its fields changed.
	 * That is why decide() calls the update methods itself. gb and gb.getTy() must be non-null.
	 */
	public void bindGuangBo(SyGuangBo gb, boolean showTypeTag) {
		if(gb != mGuangBo) {
			//update icon and name
			mGuangBo = gb;
			UiHelper.setIconImage(gb.getBi(), mIcon, null);
			mPublisherName.setText(gb.getBn());
			// While a post is still sending, the time slot shows a status string in link colour
			// instead of a relative time.
			if (gb.isSending()) {
				mPublishTime.setText(R.string.status_sendding);
				mPublishTime.setTextColor(mActivity.getResources().getColor(R.color.link_text_color));
			} else {
				mPublishTime.setText(StringUtils.friendlyTime(gb.getTm(), false));
				mPublishTime.setTextColor(mActivity.getResources().getColor(R.color.comment_text_color));
			}
			mQunGuangBo.setVisibility(showTypeTag && gb.getTy().equals("1") ? View.VISIBLE : View.GONE);
			String addr = gb.getAd();
			addr = StringUtils.simpleAddress(addr);
			if (!StringUtils.isEmpty(addr)) {
				mAddr.setText(addr);
				mAddr.setVisibility(View.VISIBLE);
			} else {
				mAddr.setVisibility(View.GONE);
			}
			//update deleted  status
			if (gb.getDel() == 1) {
				updateDeleted();
			} else {
				mContent.setContent(gb.getCn());
				updatePhoto();
				updateDemand();
				updateReview();
				updateReviewActions();
			}
		}//if(gb != mGuangBo)
	}
	
	private void updateDeleted() {
		mContent.setText(R.string.deleted_guangbo_content);
		mPhotoGrid.setVisibility(View.GONE);
		mReviewActions.setVisibility(View.GONE);
		mReviewHolder.setVisibility(View.GONE);
		mDemandHolder.setVisibility(View.GONE);
	}
	
	private void updatePhoto() {
		// The cast requires getCp() to return an ArrayList, not just any List.
		final ArrayList<String> photoList = (ArrayList<String>) mGuangBo.getCp();
		if (photoList == null || photoList.size() == 0) {
			mPhotoGrid.setVisibility(View.GONE);
		} else {
			mPhotoGrid.setVisibility(View.VISIBLE);
			// Rows are ceil(min(count, 9) / 3). Columns are 1 for one photo, 2 for two or four
			// photos, and 3 otherwise. For example, 5 photos give (5+2)/3 = 2 rows and 3 columns,
			// and 4 photos give a 2x2 grid.
			int row = photoList.size() > 9 ? 9 : photoList.size();
			row = (row + 2) / 3;
			final int i = photoList.size() == 1 ? 1 : (photoList.size() == 2 || photoList.size() == 4 ? 2: 3);
			mPhotoGrid.setNumColumns(i);
			mPhotoGrid.setHorizontalSpacing(5);
			mPhotoGrid.setVerticalSpacing(5);
			
			// The grid height is set by hand from the screen width, which is cut to 80% when there
			// are fewer than 3 columns. Each cell is colWidth/1.31 tall, with 5px gaps. For
			// example, at 1080px with 3 columns: colWidth = (1080-10)/3 = 356, each cell is 271,
			// and 2 rows give 271*2+5 = 547.
			DisplayMetrics dm = mView.getResources().getDisplayMetrics();
			int width = dm.widthPixels;
			if(i < 3) {
				width = (int) (width * 0.8);
			}
			int colWidth = (width - (i - 1)*5) / i;
			int height = (int) (colWidth / 1.31);
			height = height * row + (row - 1) * 5;
			LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mPhotoGrid.getLayoutParams();
			lp.height = height;
			mPhotoGrid.setLayoutParams(lp);
			final int final_row = row;
			// After the next layout pass the same height is applied again, using the captured
			// column and row counts. The listener then removes itself, so it runs once per bind.
			mPhotoGrid.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
				
				@Override
				public void onGlobalLayout() {
					
					DisplayMetrics dm = mView.getResources().getDisplayMetrics();
					int width = dm.widthPixels;
					if(i < 3) {
						width = (int) (width * 0.8);
					}
					int colWidth = (width - (i - 1)*5) / i;
					int height = (int) (colWidth / 1.31);
					height = height * final_row + (final_row - 1) * 5;
					LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mPhotoGrid.getLayoutParams();
					lp.height = height;
					mPhotoGrid.setLayoutParams(lp);
					mPhotoGrid.getViewTreeObserver().removeGlobalOnLayoutListener(this);
				}
			});
			
			// A single adapter is kept for the life of this row and refilled on each bind.
			if (mAdapter == null) {
				mAdapter = new GuangBoPhotoGridAdapter();
			}
			mPhotoGrid.setAdapter(mAdapter);
			mAdapter.setPhotoList(photoList, mGuangBo.isSending());
			mAdapter.notifyDataSetChanged();
			
			mPhotoGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// The post is read at click time. While it is sending, its photo strings are
					// opened as local files; otherwise they are opened as URLs.
					if(mGuangBo.isSending()) {
						ArrayList<File> fileList = new ArrayList<File>();
						for(String pic : mGuangBo.getCp()) {
							fileList.add(new File(pic));
						}
						ImageBrowserActivity.browseImageFileList(mActivity, fileList, position);
					} else {
						ImageBrowserActivity.browseImageUrlList(mActivity, mGuangBo.getCp(), position, true);
					}
				}
			});
			
		}//if (photoList == null || photoList.size() == 0) {
	}
	
	/**
	 * Both buttons are disabled while the post is sending. The like label and icon come from
	 * isDecided().
	 */
	private void updateReviewActions() {
		mReviewActions.setVisibility(View.VISIBLE);
		if(mGuangBo.isSending()) {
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
	 * sum holds the review count from the last updateReview call that found likes or reviews. It
	 * keeps its earlier value when a post has neither.
	 */
	private int sum;
	/**
	 * Rebuilds the review block from scratch on every call. removeAllViews stops rows from
	 * stacking up on repeated calls. The likes come first as one row, then a divider if reviews
	 * also exist, then one row per review.
	 */
	private void updateReview() {
		List<SyCustomerFollowDecide> decides = mGuangBo.getDl();
		List<SyCustomerFollowReview> reviews = mGuangBo.getRl();
		if ((decides == null || decides.size() == 0)
				&& (reviews == null || reviews.size() == 0)) {
			mReviewHolder.setVisibility(View.GONE);
		} else {
			mReviewHolder.setVisibility(View.VISIBLE);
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
					// A width of -1 means MATCH_PARENT, and the height is 1px.
					mReviewHolder.addView(div, -1, 1);
				}
			}
			int count = reviews == null ? 0 : reviews.size();
			sum = count;
			for (int i = 0; i < count; i++) {
				ReviewTextView tv = new ReviewTextView(mActivity);
				tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
				tv.setTextColor(mActivity.getResources().getColor(R.color.content_text_color));
				tv.setPadding(0, 8, 0, 4);
				tv.setOnBrokerClickListener(this);
				tv.setReview(reviews.get(i));
				tv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
				tv.setBackgroundResource(R.drawable.review_row_bg_selector);
				// Clicking a review row reaches the ReviewTextView branch of onClick and opens a
				// reply to that review.
				tv.setOnClickListener(this);
				mReviewHolder.addView(tv);
			}
		}
	}
	
	private void updateDemand() {
		SySingleDemand demand = mGuangBo.getSd();
		if (demand == null) {
			mDemandHolder.setVisibility(View.GONE);
		} else {
			mDemandHolder.setVisibility(View.VISIBLE);
			if (!StringUtils.isEmpty(demand.getPic())) {
				mDemandPic.setVisibility(View.VISIBLE);
				UiHelper.setImage(demand.getPic(), mDemandPic, null);
			} else {
				mDemandPic.setVisibility(View.GONE);
			}
			// Clearing the holder also detaches mDemandTitle, so it can be added back as the first
			// row without still having a parent. When there are no titles it stays out.
			mDemandTitleHolder.removeAllViews();
			List<String> titles = demand.getTi();
			if (titles != null && !titles.isEmpty()) {
				// The first title is prefixed with the demand type, and the rest get their own
				// single-line rows.
				mDemandTitle.setText(demand.getTy() + titles.get(0));
				mDemandTitleHolder.addView(mDemandTitle);
				for (int j = 1; j < titles.size(); j++) {
					TextView tvt = new TextView(mActivity);
					tvt.setText(titles.get(j));
					tvt.setTextColor(mActivity.getResources().getColor(R.color.content_text_color));
					tvt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
					tvt.setMaxLines(1);
					tvt.setEllipsize(TextUtils.TruncateAt.END);
					tvt.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
					mDemandTitleHolder.addView(tvt);
				}
			}
		}
	}
	
	/**
	 * Returns true only when a signed-in broker from BrokerConfig exists and its id matches the id
	 * of some like on the post. It returns false when there is no broker or no likes.
	 */
	private boolean isDecided() {
		SyBroker broker = BrokerConfig.getInstance().getLastBroker();
		List<SyCustomerFollowDecide> decides = mGuangBo.getDl();
		if(decides != null && decides.size() > 0) {
			for(SyCustomerFollowDecide decide : decides) {
				if(broker != null && decide.getId().equals(broker.getBrokerId())) {
					return true;
				}
			}
		}
		return false;
	}
	
	/**
	 * Does nothing if the post is already liked, or if the login and network check fails.
	 * Otherwise it starts the background task and, without waiting for the result, increments the
	 * like count, puts the current broker's like at the front of the list and redraws. The redraw
	 * is needed because bindGuangBo ignores the same object.
	 */
	private void decide() {
		if(isDecided()) return;
		if(BrokerApplication.checkLoginAndNetwork(true)) {
			AddFollowDecideTask task = new AddFollowDecideTask();
			task.setId(mGuangBo.getId());
			AddFollowDecideTask.doBackground(task);
			mGuangBo.setPc(mGuangBo.getPc() + 1);
			List<SyCustomerFollowDecide> decides = mGuangBo.getDl();
			if(decides == null) {
				// A missing list is replaced by a new one and stored back through setDl.
				decides = new ArrayList<>();
			}
			SyCustomerFollowDecide decide = new SyCustomerFollowDecide();
			decide.setId(BrokerApplication.currBroker.getBrokerId());
			decide.setNa(BrokerApplication.currBroker.getName());
			decides.add(0, decide);
			mGuangBo.setDl(decides);
			updateReviewActions();
			updateReview();
		}
	}
	
	
	/**
	 * The order of checks matters: mContent is itself a ReviewTextView, so it must match the
	 * detail branch before the generic review-row branch.
	 */
	@Override
	public void onClick(View v) {
		if(v == mIcon) {
			BrokerCardActivity.show(mActivity, mGuangBo.getBid(), mGuangBo.getBn());
		} else if(v == mContent || v == mView) {
			GuangBoDetailActivity.showGuangBo(mActivity, mGuangBo);
		} else if(v == mTvZan) {
			decide();
		} else if(v == mTvPingLun) {
			showReviewInput(v, null);
		} else if(v == mDemandHolder){
			showDemandDetail();
		} else if(v instanceof ReviewTextView){
			ReviewTextView rtv = (ReviewTextView)v;
			showReviewInput(v, rtv.getReview());
		}
	}
	
	@Override
	public void onBrokerClick(String brokerId, String brokerName) {
		BrokerCardActivity.show(mActivity, brokerId, brokerName);
	}

	/**
	 * The demand is read again at click time, and nothing happens if the post has none.
	 */
	private void showDemandDetail() {
		SySingleDemand demand = mGuangBo.getSd();
		if(demand != null) {
			int tyi = demand.getTyi();
			UiHelper.jumpLink(mActivity, tyi, demand.getId());
		}
	}
	
	/**
	 * A null replyTo replies to the post itself. The clicked view and the captured ListView, which
	 * may be null, are passed on to ReviewInputView.
	 */
	private void showReviewInput(View v, SyCustomerFollowReview replyTo) {
		if(BrokerApplication.checkLoginAndNetwork(true)) {
			ReviewInputView riv = new ReviewInputView(mActivity);
			riv.replyGuangBo(mGuangBo, replyTo, v, mParentListView);
		}
	}
}
