/*
 * Builds and fills the header that shows one follow-up record at the top of a list: the publisher,
 * the time, tags, the text, a photo grid, a linked demand, the likes, and the like and comment
 * buttons. The constructor inflates the layout and wires the click listeners. bindGenJin stores
 * the record in mGenJin, which every update helper and click handler then reads, so a non-null
 * record must be bound before any tap is handled. A tap on like sends a background task and also
 * updates the record's like list locally, then redraws the actions and the likes.
 */
package com.dalbevex.xfbroker.ui.view;

import android.app.Activity;
import android.text.TextUtils;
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

import com.dalbevex.api.bean.SyBroker;
import com.dalbevex.api.bean.SyCustomerFollow;
import com.dalbevex.api.bean.SyCustomerFollowDecide;
import com.dalbevex.api.bean.SyCustomerFollowReview;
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

public class GenJinHeaderView implements View.OnClickListener, BrokerSpan.OnBrokerClickListener {

	private View mView;

	protected Activity mActivity;

	private SyCustomerFollow mGenJin;

	private ImageView mIcon;
	private TextView mPublisherName;
	private TextView mPublishTime;
	private TextView mBrowseStatus;
	private TextView mFollowType;
	private TextView mAddr;
	private ReviewTextView mContent;
	private GridView mPhotoGrid;
	private LinearLayout mReviewActions, mReviewHolder;
	private LinearLayout mDemandHolder;
	private ImageView mDemandPic;
	private TextView mDemandTitle;
	private LinearLayout mDemandTitleHolder;
	private TextView mTvZan;
	private TextView mTvPingLun;
	private TextView mTvMode;

	/**
	 * Set only when the view is attached directly under a ListView; otherwise it stays null and is
	 * passed to ReviewInputView as it is.
	 */
	private ListView mParentListView;

	public GenJinHeaderView(Activity act) {
		mActivity = act;
		mView = LayoutInflater.from(act).inflate(R.layout.item_gengjin_header,
				null);
		mIcon = (ImageView) mView.findViewById(R.id.iv_publisher_icon);
		mIcon.setOnClickListener(this);
		mPublisherName = (TextView) mView.findViewById(R.id.tv_publisher_name);
		mPublishTime = (TextView) mView.findViewById(R.id.tv_publish_time);
		mBrowseStatus = (TextView) mView.findViewById(R.id.tv_kejian);
		mFollowType = (TextView) mView.findViewById(R.id.tv_gj_type);
		mAddr = (TextView) mView.findViewById(R.id.tv_addr);
		mContent = (ReviewTextView) mView.findViewById(R.id.tv_gengjin_content);
		mContent.setOnBrokerClickListener(this);
		mPhotoGrid = (GridView) mView.findViewById(R.id.gv_gb_photo);
		mReviewActions = (LinearLayout) mView
				.findViewById(R.id.ll_review_actions);
		mReviewHolder = (LinearLayout) mView.findViewById(R.id.ll_review_holder);
		mDemandHolder = (LinearLayout) mView.findViewById(R.id.ll_demand_holder);
		mDemandHolder.setClickable(true);
		mDemandHolder.setOnClickListener(this);
		mDemandPic = (ImageView) mView.findViewById(R.id.iv_demand_pic);
		mDemandTitle = (TextView) mView.findViewById(R.id.tv_demand_title);
		mDemandTitleHolder = (LinearLayout) mView
				.findViewById(R.id.ll_demand_title_holder);
		mTvZan = (TextView) mView.findViewById(R.id.tv_zan);
		mTvZan.setOnClickListener(this);
		mTvPingLun = (TextView) mView.findViewById(R.id.tv_pinglun);
		mTvPingLun.setOnClickListener(this);
		mTvMode = (TextView) mView.findViewById(R.id.tv_gj_mode);

		mView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {

			@Override
			public void onViewDetachedFromWindow(View v) {
			}

			@Override
			public void onViewAttachedToWindow(View v) {
				// The parent is read at attach time, because the freshly inflated view has no
				// parent until a list adds it.
				ViewParent parent = mView.getParent();
				if (parent != null && parent instanceof ListView) {
					mParentListView = (ListView) parent;
				}
			}
		});
	}

	public View getView() {
		return mView;
	}

	/**
	 * Created lazily on the first bind that has photos, then reused across rebinds.
	 */
	private GuangBoPhotoGridAdapter mAdapter;

	@SuppressWarnings("deprecation")
	public void bindGenJin(SyCustomerFollow gj) {
		if (gj == null) {
			initView();
		} else {
			mGenJin = gj;
			UiHelper.setImage(gj.getBi(), mIcon, null);
			mPublisherName.setText(gj.getBn());

			// While the record is still sending, a status string in the link colour replaces the
			// friendly time.
			if (gj.isSending()) {// 发送中
				mPublishTime.setText(R.string.status_sendding);
				mPublishTime.setTextColor(mActivity.getResources().getColor(
						R.color.link_text_color));
			} else {
				String publishTime = StringUtils.friendlyTime(gj.getTm(), false);
				mPublishTime.setText(publishTime);
				mPublishTime.setTextColor(mActivity.getResources().getColor(
						R.color.comment_text_color));
			}
			mBrowseStatus.setText(gj.getBsy());
			mBrowseStatus.setVisibility(StringUtils.isEmpty(gj.getBsy()) ? View.GONE
					: View.VISIBLE);
			mFollowType.setText(gj.getTy());
			// The type tag needs both a positive type id and non-empty text; a blank label with a
			// valid id stays hidden.
			mFollowType.setVisibility(gj.getTyi() <= 0
					|| StringUtils.isEmpty(gj.getTy()) ? View.GONE
					: View.VISIBLE);
			String addr = gj.getAd();
			addr = StringUtils.simpleAddress(addr);
			mAddr.setText(addr);
			mAddr.setVisibility(StringUtils.isEmpty(addr) ? View.GONE
					: View.VISIBLE);
			String fangxing = gj.getFw();
			mTvMode.setText(fangxing);
			// The room-type tag is hidden when it is empty or equals the literal "未知" marker.
			mTvMode.setVisibility(
					StringUtils.isEmpty(fangxing) || "未知".equals(fangxing) ? View.GONE
							: View.VISIBLE);

			// del == 1 marks a deleted record: placeholder text replaces the content and the
			// photos, demand, actions and likes are hidden. Any other value shows everything.
			if (gj.getDel() == 1) {
				updateDeleted();
			} else {
				mContent.setContent(gj.getCn());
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
		mAddr.setVisibility(View.GONE);
		mPhotoGrid.setVisibility(View.GONE);
		mContent.setContent("");

		mDemandHolder.setVisibility(View.GONE);
		mReviewHolder.setVisibility(View.GONE);

		mReviewActions.setVisibility(View.GONE);
	}

	private void updateDeleted() {
		mContent.setText(R.string.deleted_guangbo_content);
		mPhotoGrid.setVisibility(View.GONE);
		mDemandHolder.setVisibility(View.GONE);
		mReviewActions.setVisibility(View.GONE);
		mReviewHolder.setVisibility(View.GONE);
	}

	private void updatePhoto() {
		// The cast needs getCp to return an ArrayList or null; another List type would throw
		// ClassCastException here.
		final ArrayList<String> photoList = (ArrayList<String>) mGenJin.getCp();
		if (photoList == null || photoList.size() == 0) {
			mPhotoGrid.setVisibility(View.GONE);
		} else {
			mPhotoGrid.setVisibility(View.VISIBLE);
			// Rows come from the count capped at 9, assuming three per row. For example, 5 photos
			// give (5+2)/3 = 2 rows. Columns are 1 for one photo, 2 for two or four (so four form
			// a 2x2), and 3 otherwise. With 4 photos, (4+2)/3 = 2 rows matches the 2x2 layout.
			int allSize = (photoList.size() > 9) ? 9 : photoList.size();
			final int row = (allSize + 2) / 3;
			int columnCount = 1;
			if (photoList.size() == 1) {
				columnCount = 1;
			} else if (photoList.size() == 2 || photoList.size() == 4) {
				columnCount = 2;
			} else {
				columnCount = 3;
			}
			final int i = columnCount;
			mPhotoGrid.setNumColumns(i);
			// These spacings are in pixels, the same 5-pixel gap the height calculation below adds
			// between cells.
			mPhotoGrid.setHorizontalSpacing(5);
			mPhotoGrid.setVerticalSpacing(5);

			mPhotoGrid.getViewTreeObserver().addOnGlobalLayoutListener(
					new ViewTreeObserver.OnGlobalLayoutListener() {

						@Override
						public void onGlobalLayout() {
							// 按屏幕宽度计算网格高度，单张宽高比 1.31
							DisplayMetrics dm = mView.getResources().getDisplayMetrics();
							// The height comes from the screen width, not the grid's own width.
							// For 1080 px and 3 columns, (1080-10)/3 = 356 and 356/1.31 = 271, so
							// 2 rows give 271*2+5 = 547. With fewer columns the width is first cut
							// to 80%: for 2 columns, 864 gives (864-5)/2 = 429, or 327 high.
							int viewWidth = dm.widthPixels;
							if (i < 3) {
								viewWidth *= 0.8;
							}
							viewWidth = (viewWidth - (i - 1) * 5) / i;
							int photoHeight = (int) (viewWidth / 1.31);
							photoHeight = photoHeight * row + (row - 1) * 5;
							LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mPhotoGrid
									.getLayoutParams();
							lp.height = photoHeight;
							mPhotoGrid.setLayoutParams(lp);
							// The listener removes itself so the height is set once. Each bind
							// with photos registers a fresh one.
							mPhotoGrid.getViewTreeObserver()
									.removeGlobalOnLayoutListener(this);
						}
					});

			if (mAdapter == null) {
				mAdapter = new GuangBoPhotoGridAdapter();
			}

			mPhotoGrid.setAdapter(mAdapter);
			mAdapter.setPhotoList(photoList, mGenJin.isSending());
			mAdapter.notifyDataSetChanged();
			mPhotoGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// The position indexes the full getCp list. Paths of a record still sending
					// are local files; otherwise they are treated as URLs.
					if (mGenJin.isSending()) {// 发送中，图片为本地文件
						ArrayList<File> fileList = new ArrayList<File>();
						for (String pic : mGenJin.getCp()) {
							File file = new File(pic);
							fileList.add(file);
						}
						ImageBrowserActivity.browseImageFileList(mActivity,
								fileList, position);
					} else {
						ImageBrowserActivity.browseImageUrlList(mActivity,
								mGenJin.getCp(), position, true);
					}
				}
			});
		}
	}

	private void updateDemand() {
		SySingleDemand demand = mGenJin.getSd();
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

			// Rows from an earlier bind are cleared so they don't pile up. The inflated
			// mDemandTitle is re-added as the first row, and every later title gets a new 12sp
			// single-line row that ends in an ellipsis.
			mDemandTitleHolder.removeAllViews();
			List<String> titles = demand.getTi();
			if (titles != null && !titles.isEmpty()) {
				// Only the first title line carries the type prefix. An empty title list adds no
				// title rows.
				mDemandTitle.setText(demand.getTy() + titles.get(0));
				mDemandTitleHolder.addView(mDemandTitle);
				for (int i = 1; i < titles.size(); i++) {
					TextView tv = new TextView(mActivity);
					tv.setText(titles.get(i));
					tv.setTextColor(mActivity.getResources().getColor(
							R.color.content_text_color));
					tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
					tv.setMaxLines(1);
					tv.setEllipsize(TextUtils.TruncateAt.END);
					tv.setLayoutParams(new LinearLayout
							.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
							ViewGroup.LayoutParams.WRAP_CONTENT));
					mDemandTitleHolder.addView(tv);
				}
			}
		}
	}

	private void updateReviewActions() {
		mReviewActions.setVisibility(View.VISIBLE);
		// Like and comment are disabled while the record is still sending.
		if (mGenJin.isSending()) {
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

	private void updateDecides() {
		List<SyCustomerFollowDecide> decides = mGenJin.getDl();
		if (decides == null || decides.size() == 0) {
			mReviewHolder.setVisibility(View.GONE);
		} else {
			mReviewHolder.setVisibility(View.VISIBLE);
			// A single ReviewTextView draws the whole like list and is rebuilt on each call. This
			// header is its broker-click listener, so tapping a name opens that broker's card.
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
			}
		}
	}

	private boolean isDecided() {
		boolean hasDecided = false;

		// The like matches when its id equals the id of BrokerConfig's last broker. With no
		// broker, the result is always false.
		SyBroker broker = BrokerConfig.getInstance().getLastBroker();
		List<SyCustomerFollowDecide> decides = mGenJin.getDl();
		if (decides != null && decides.size() > 0) {
			for (SyCustomerFollowDecide decide : decides) {
				if (broker != null && decide.getId().equals(broker.getBrokerId())) {
					hasDecided = true;
					break;
				}
			}
		}
		return hasDecided;
	}

	private void decide() {
		// A repeat tap does nothing once liked, and nothing happens if the login or network check
		// fails.
		if (isDecided()) {
			return;
		}

		if (!BrokerApplication.checkLoginAndNetwork(true)) {
			return;
		}

		AddFollowDecideTask addFollowDecide = new AddFollowDecideTask();
		addFollowDecide.setId(mGenJin.getId());
		AddFollowDecideTask.doBackground(addFollowDecide);

		// The count and the list are updated right away, without waiting for the task's result.
		// The new entry uses BrokerApplication.currBroker, while isDecided checks BrokerConfig's
		// last broker, so the next tap is blocked only if both give the same id.
		mGenJin.setFd(mGenJin.getFd() + 1);
		List<SyCustomerFollowDecide> decides = mGenJin.getDl();
		if (decides == null) {
			decides = new ArrayList<SyCustomerFollowDecide>();
		}
		SyCustomerFollowDecide decide = new SyCustomerFollowDecide();
		decide.setId(BrokerApplication.currBroker.getBrokerId());
		decide.setNa(BrokerApplication.currBroker.getName());
		// Inserting at index 0 puts the newest like first. setDl stores the list back, which
		// matters when it was just created above.
		decides.add(0, decide);
		mGenJin.setDl(decides);
		updateReviewActions();
		updateDecides();
	}

	@Override
	public void onClick(View v) {
		// Handlers are chosen by the identity of the clicked view. A ReviewTextView routed here
		// starts a reply to the review it holds.
		if (v == mIcon) {
			BrokerCardActivity.show(mActivity, mGenJin.getBid(),
					mGenJin.getBn());
		} else if (v == mTvZan) {
			decide();
		} else if (v == mTvPingLun) {// 点击进入输入评论
			showReviewInput(v, null);
		} else if (v instanceof ReviewTextView) {
			ReviewTextView rtv = (ReviewTextView) v;
			showReviewInput(v, rtv.getReview());
		} else if (v == mDemandHolder) {
			showDemandDetail();
		}
	}

	@Override
	public void onBrokerClick(String brokerId, String brokerName) {
		BrokerCardActivity.show(mActivity, brokerId, brokerName);
	}

	private void showReviewInput(View v, SyCustomerFollowReview review) {
		// A null review means a new comment on the record itself rather than a reply. The header
		// view and the parent list travel with it to the input.
		if (!BrokerApplication.checkLoginAndNetwork(true)) {
			return;
		}

		ReviewInputView riv = new ReviewInputView(mActivity);
		riv.replyGenJin(mGenJin, review, mView, mParentListView);
	}

	private void showDemandDetail() {
		SySingleDemand demand = mGenJin.getSd();
		if (demand != null) {
			// The demand's type id and id are passed to UiHelper.jumpLink. Nothing happens when
			// the record has no demand.
			int ty = demand.getTyi();
			UiHelper.jumpLink(mActivity, ty, demand.getId());
		}
	}

}
