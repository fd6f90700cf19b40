/*
 * Builds the header row for one broadcast post in a list and fills it from a SyGuangBo: publisher
 * avatar, name, time, address, text, photo grid, a linked demand, the list of likes and the
 * like/comment buttons. The constructor inflates the layout once and wires listeners; bindGuangBo
 * then stores the post in mGuangBo and refreshes each section through the update methods, unless
 * the post is marked deleted. Clicks go through onClick to the broker card, liking, the review
 * input or the demand link, and they read mGuangBo, so a non-null post must be bound before they
 * fire. Liking changes the post locally and re-renders at once while a background task sends it.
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
import com.dalbevex.xfbroker.ui.activity.ImageBrowserActivity;
import com.dalbevex.xfbroker.ui.adapter.GuangBoPhotoGridAdapter;
import com.dalbevex.xfbroker.ui.text.BrokerSpan;
import com.dalbevex.xfbroker.util.StringUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class GuangBoHeaderView implements View.OnClickListener, BrokerSpan.OnBrokerClickListener {

	protected Activity mActivity;
	private View mView;
	/**
	 * Stays null until the view is attached directly under a ListView; it is passed on to
	 * ReviewInputView, which may therefore receive null.
	 */
	private ListView mParentListView;
	
	private ImageView mIcon;
	private TextView mPublisherName;
	private TextView mPublishTime;
	private TextView mQunGuangBo;
	private TextView mAddr;
	private ReviewTextView mContent;
	private GridView mPhotoGrid;
	private GuangBoPhotoGridAdapter mAdapter;
	
	private LinearLayout mReviewActions;
	private LinearLayout mReviewHolder;
	
	private LinearLayout mDemandHolder;
	private ImageView mDemandPic;
	private TextView mDemandTitle;
	
	private LinearLayout mDemandTitleHolder;
	
	private TextView mTvZan;
	private TextView mTvPingLun;
	
	/**
	 * The post last bound with a non-null value; binding null leaves it unchanged.
	 */
	private SyGuangBo mGuangBo;
	
	public GuangBoHeaderView(Activity act) {
		mActivity = act;
		// Inflated without a parent, so the row gets its layout params only when a container adds
		// it.
		mView = LayoutInflater.from(act).inflate(R.layout.item_guangbo_header, null);
		
		mIcon = (ImageView)mView.findViewById(R.id.iv_publisher_icon);
		mIcon.setOnClickListener(this);
		mPublisherName = (TextView)mView.findViewById(R.id.tv_publisher_name);
		mPublishTime = (TextView)mView.findViewById(R.id.tv_publish_time);
		mQunGuangBo = (TextView)mView.findViewById(R.id.tv_qun_guangbo);
		mAddr = (TextView)mView.findViewById(R.id.tv_addr);
		
		mContent = (ReviewTextView)mView.findViewById(R.id.tv_guangbo_content);
		mContent.setOnBrokerClickListener(this);
		
		mPhotoGrid = (GridView)mView.findViewById(R.id.gv_gb_photo);
		
		mReviewActions = (LinearLayout)mView.findViewById(R.id.ll_review_actions);
		mReviewHolder = (LinearLayout)mView.findViewById(R.id.ll_review_holder);
		
		mDemandHolder = (LinearLayout)mView.findViewById(R.id.ll_demand_holder);
		// onClick tells this holder apart by identity, so the holder itself must be the registered
		// view.
		mDemandHolder.setClickable(true);
		mDemandHolder.setOnClickListener(this);
		mDemandPic = (ImageView)mView.findViewById(R.id.iv_demand_pic);
		mDemandTitle = (TextView)mView.findViewById(R.id.tv_demand_title);
		mDemandTitleHolder = (LinearLayout)mView.findViewById(R.id.ll_demand_title_holder);
		
		mTvZan = (TextView)mView.findViewById(R.id.tv_zan);
		mTvZan.setOnClickListener(this);
		
		mTvPingLun = (TextView)mView.findViewById(R.id.tv_pinglun);
		mTvPingLun.setOnClickListener(this);
		
		mView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
			
			@Override
			public void onViewDetachedFromWindow(View v) {
				
			}
			
			@Override
			public void onViewAttachedToWindow(View v) {
				// Checked on every attach, so re-adding the header to another ListView updates the
				// reference; a non-ListView parent keeps the old one.
				ViewParent parent = mView.getParent();
				if(parent != null && parent instanceof ListView) {
					mParentListView = (ListView)parent;
				}
			}
		});
	}
	
	public View getView() {
		return mView;
	}
	
	/**
	 * A null post only clears the views through initView; the header fields are filled before the
	 * deleted check, so deleted posts still show who posted and when.
	 */
	public void bindGuangBo(SyGuangBo gb, boolean showTypeTag) {
		if(gb == null) {
			initView();
			return;
		}
		
		mGuangBo = gb;
		
		UiHelper.setImage(gb.getBi(), mIcon, null);
		mPublisherName.setText(gb.getBn());
		if(gb.isSending()) {
			mPublishTime.setText(R.string.status_sendding);
			mPublishTime.setTextColor(mActivity.getResources().getColor(R.color.link_text_color));
		} else {
			mPublishTime.setText(StringUtils.friendlyTime(gb.getTm(), false));
			mPublishTime.setTextColor(mActivity.getResources().getColor(R.color.comment_text_color));
		}

		// getTy() is only read when showTypeTag is true, because && short-circuits; the tag shows
		// only for type "1".
		mQunGuangBo.setVisibility(showTypeTag && gb.getTy().equals("1") ? View.VISIBLE : View.GONE);
		
		String addr = gb.getAd();
		addr = StringUtils.simpleAddress(addr);
		if(!StringUtils.isEmpty(addr)) {
			mAddr.setText(addr);
			mAddr.setVisibility(View.VISIBLE);
		} else {
			mAddr.setVisibility(View.GONE);
		}

		// A deleted post skips content, photos, demand, likes and actions, and updateDeleted hides
		// them instead.
		if(gb.getDel() == 1){
			updateDeleted();
		}else{
			
			mContent.setContent(gb.getCn());
			
			updatePhoto();
			
			updateDemand();
			
			updateDecides();
			
			updateReviewActions();
		}
	}
	
	/**
	 * Resets every section to empty or hidden so a recycled header shows nothing from an earlier
	 * post.
	 */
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
	
	private void updateDeleted(){
		mContent.setText(R.string.deleted_guangbo_content);
		mPhotoGrid.setVisibility(View.GONE);
		mReviewActions.setVisibility(View.GONE);
		mReviewHolder.setVisibility(View.GONE);
		mDemandHolder.setVisibility(View.GONE);
	}
	
	private void updatePhoto() {
		// The cast needs getCp() to return an ArrayList, or it throws ClassCastException.
		ArrayList<String> photoList = (ArrayList<String>) mGuangBo.getCp();
		if (photoList != null && photoList.size() != 0) {
			mPhotoGrid.setVisibility(View.VISIBLE);
			int count = photoList.size();
			if (count > 9) {
				count = 9;
			}
			// Rows count in threes, rounded up, over at most nine photos: 7 photos give (7+2)/3 =
			// 3 rows, 1 photo gives 1.
			int row = (count + 2) / 3;

			int col;
			// Column rule: 1 photo uses 1 column, 2 or 4 photos use 2 (so 4 shows as 2x2), any
			// other count uses 3; the row count above still fits, e.g. 4 photos give 2 rows.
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
			final int columns = col;
			// Once laid out, size the grid height to fit all its rows
			mPhotoGrid.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

				@Override
				public void onGlobalLayout() {
					// Height is derived from screen width rather than the grid's own width: at
					// 1080 px with 3 columns, colWidth = (1080-10)/3 = 356, each row is 356/1.31 =
					// 271, and 2 rows give 271*2+5 = 547. With fewer than 3 columns the width is
					// first cut to 80%, 1080 to 864.
					DisplayMetrics dm = mView.getResources().getDisplayMetrics();
					int width = dm.widthPixels;
					if(columns < 3) {
						width *= 0.8;
					}
					int colWidth = (width - (columns - 1) * 5) / columns;
					int height = (int)(colWidth / 1.31);
					height *= row;
					height += (row - 1) * 5;
					LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams)mPhotoGrid.getLayoutParams();
					lp.height = height;
					mPhotoGrid.setLayoutParams(lp);
					// Removed after the first pass so the height is set once per bind; each bind
					// adds a fresh listener.
					mPhotoGrid.getViewTreeObserver().removeGlobalOnLayoutListener(this);
				}
			});
			// One adapter is reused across binds; only its photo list changes.
			if (mAdapter == null) {
				mAdapter = new GuangBoPhotoGridAdapter();
			}
			mPhotoGrid.setAdapter(mAdapter);
			mAdapter.setPhotoList(photoList, mGuangBo.isSending());
			mAdapter.notifyDataSetChanged();
			mPhotoGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@SuppressWarnings({ "unchecked", "rawtypes" })
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// While the post is still sending, getCp() holds local file paths, so they
					// open as files; otherwise they are URLs.
					if(mGuangBo.isSending()) {
						ArrayList<File> fileList = new ArrayList<File>();
						for (String pic : mGuangBo.getCp()){
							fileList.add(new File(pic));
						}
						ImageBrowserActivity.browseImageFileList(mActivity, fileList, position);
					} else {
						ImageBrowserActivity.browseImageUrlList(mActivity, mGuangBo.getCp(), position, true);
					}
				}
			});

		} else {
			mPhotoGrid.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Always shown for a non-deleted post; both buttons stay disabled while sending, and the like
	 * button shows the liked text and icon when the current broker is already in the like list.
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
			mTvZan.setCompoundDrawablesWithIntrinsicBounds(
					mActivity.getResources().getDrawable(
							R.drawable.like_hl_sm), null, null, null);
		} else {
			mTvZan.setText(mActivity.getResources().getText(R.string.zan));
			mTvZan.setCompoundDrawablesWithIntrinsicBounds(
					mActivity.getResources()
							.getDrawable(R.drawable.like_sm), null,
					null, null);
		}
	}
	
	private void updateDecides() {
		List<SyCustomerFollowDecide> decides = mGuangBo.getDl();
		if (decides == null || decides.size() == 0) {
			mReviewHolder.setVisibility(View.GONE);
			return;
		}
		
		mReviewHolder.setVisibility(View.VISIBLE);
		// The like list is rebuilt as a single new ReviewTextView on each call; clearing first
		// keeps rebinds and new likes from stacking views.
		mReviewHolder.removeAllViews();
		
		if (decides != null && decides.size() > 0) {
			ReviewTextView tv = new ReviewTextView(mActivity);
			tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f);
			tv.setTextColor(mActivity.getResources().getColor(R.color.content_text_color));
			tv.setPadding(0, 8, 0, 4);
			tv.setOnBrokerClickListener(this);
			tv.setDecides(decides);
			mReviewHolder.addView(tv);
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
			// After clearing, the existing mDemandTitle view is added back as the first line
			// (demand type joined with the first title), and each further title gets its own
			// single-line ellipsized TextView; an empty title list leaves the holder empty.
			mDemandTitleHolder.removeAllViews();
			List<String> titles = demand.getTi();
			if (titles != null && !titles.isEmpty()) {
				mDemandTitle.setText(demand.getTy() + titles.get(0));
				mDemandTitleHolder.addView(mDemandTitle);

				for (int i = 1; i < titles.size(); i++) {
					TextView tv = new TextView(mActivity);
					tv.setText(titles.get(i));
					tv.setTextColor(mActivity.getResources().getColor(
							R.color.content_text_color));
					tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f);
					tv.setMaxLines(1);
					tv.setEllipsize(TextUtils.TruncateAt.END);
					tv.setLayoutParams(new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.MATCH_PARENT,
							LinearLayout.LayoutParams.WRAP_CONTENT));
					mDemandTitleHolder.addView(tv);
				}
			}
		}
	}
	
	/**
	 * True when any like entry's id equals the id of the last broker in BrokerConfig; with no
	 * broker stored it is always false.
	 */
	private boolean isDecided() {
		SyBroker broker = BrokerConfig.getInstance().getLastBroker();
		List<SyCustomerFollowDecide> decides = mGuangBo
				.getDl();
		if (decides != null && decides.size() > 0) {
			for (SyCustomerFollowDecide d : decides) {
				if (broker != null) {
					if (d.getId().equals(broker.getBrokerId())) {
						return true;
					}
				}
			}
		}
		return false;
	}
	
	/**
	 * Runs only if not yet liked and the login/network check passes; the like count and list
	 * change at once, without waiting for the task's result.
	 */
	private void decide() {
		if (isDecided() == false && BrokerApplication.checkLoginAndNetwork(true)) {
			AddFollowDecideTask task = new AddFollowDecideTask();
			task.setId(mGuangBo.getId());
			AddFollowDecideTask.doBackground(task);
			
			mGuangBo.setPc(mGuangBo.getPc() + 1);
			List<SyCustomerFollowDecide> decides = mGuangBo.getDl();
			if (decides == null) {
				decides = new ArrayList<SyCustomerFollowDecide>();
			}
			SyCustomerFollowDecide decide = new SyCustomerFollowDecide();
			decide.setId(BrokerApplication.currBroker.getBrokerId());
			decide.setNa(BrokerApplication.currBroker.getName());
			// The new like goes to the front, and setDl keeps a newly created list, so the two
			// refreshes below see it.
			decides.add(0, decide);
			mGuangBo.setDl(decides);
			
			updateReviewActions();
			updateDecides();
		}
	}

	@Override
	public void onClick(View v) {
		// Views are matched by identity; any other ReviewTextView that reaches this listener opens
		// a reply to the review it carries.
		if(v == mIcon) {
			BrokerCardActivity.show(mActivity, mGuangBo.getBid(), mGuangBo.getBn());
		} else if(v == mTvZan) {// dianzan
			decide();
		} else if(v == mTvPingLun) {// pinglun
			showReviewInput(v, null);
		} else if(v == mDemandHolder) {//demand detail
			showDemandDetail();
		} else if(v instanceof ReviewTextView) {// reply
			ReviewTextView rtv = (ReviewTextView) v;
			showReviewInput(v, rtv.getReview());
		}
	}
	
	private void showDemandDetail() {
		SySingleDemand demand = mGuangBo.getSd();
		if (demand != null) {
			int tyi = demand.getTyi();
			// The demand's type index and id pick the screen UiHelper.jumpLink opens.
			UiHelper.jumpLink(mActivity, tyi, demand.getId());
		}
	}
	
	private void showReviewInput(View v, SyCustomerFollowReview review){
		// Stops quietly if the check fails; a null review means commenting on the post itself
		// rather than replying.
		if(BrokerApplication.checkLoginAndNetwork(true) == false){
			return;
		}
		ReviewInputView riv = new ReviewInputView(mActivity);
		riv.replyGuangBo(mGuangBo, review, v, mParentListView);
	}

	@Override
	public void onBrokerClick(String brokerId, String brokerName) {
		BrokerCardActivity.show(mActivity, brokerId, brokerName);
	}
}
