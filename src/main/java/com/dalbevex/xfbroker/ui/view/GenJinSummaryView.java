/*
 * Turns one follow-up record into an inflated list item and sends taps on it to other screens. The
 * constructor inflates the layout, looks up each child view and registers this object as the click
 * and broker-mention listener. bindGenJin copies the record's fields into the views, then shows
 * either the deleted placeholder or the content, photo grid and optional demand card. The record
 * bound last is kept in mGenJin, and the click handlers read it, so bindGenJin must run before
 * taps are handled.
 */
package com.dalbevex.xfbroker.ui.view;

import android.app.Activity;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalbevex.api.bean.SyCustomerFollow;
import com.dalbevex.api.bean.SySingleDemand;
import com.dalbevex.xfbroker.R;
import com.dalbevex.xfbroker.ui.UiHelper;
import com.dalbevex.xfbroker.ui.activity.BrokerCardActivity;
import com.dalbevex.xfbroker.ui.activity.GenJinDetailActivity;
import com.dalbevex.xfbroker.ui.activity.ImageBrowserActivity;
import com.dalbevex.xfbroker.ui.adapter.GuangBoPhotoGridAdapter;
import com.dalbevex.xfbroker.ui.text.BrokerSpan;
import com.dalbevex.xfbroker.util.StringUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class GenJinSummaryView implements View.OnClickListener, BrokerSpan.OnBrokerClickListener {
	protected Activity mActivity;
	private View mView;
	private ImageView mIcon;
	private TextView mPublisherName;
	private TextView mPublishTime;
	private TextView mBrowseStatus;
	private TextView mFollowType;
	private ReviewTextView mContent;
	private GridView mPhotoGrid;
	private GuangBoPhotoGridAdapter mAdapter;
	private LinearLayout mDemandHolder;
	private ImageView mDemandPic;
	private TextView mDemandTitle;
	private LinearLayout mDemandTitleHolder;
	private TextView mAddr;
    private TextView mTvMode;
	private SyCustomerFollow mGenJin;

	public GenJinSummaryView(Activity act) {
		this.mActivity = act;
		// The layout is inflated with no parent, so the root gets no parent layout params here;
		// the caller attaches it through getView.
		mView = LayoutInflater.from(act).inflate(R.layout.item_genjin_summary, null);
		mView.setOnClickListener(this);
		mIcon = (ImageView) mView.findViewById(R.id.iv_publisher_icon);
		mIcon.setOnClickListener(this);
		mPublisherName = (TextView) mView.findViewById(R.id.tv_publisher_name);
		mPublishTime = (TextView) mView.findViewById(R.id.tv_publish_time);
		mBrowseStatus = (TextView) mView.findViewById(R.id.tv_kejian);
		mFollowType = (TextView) mView.findViewById(R.id.tv_gj_type);
		mContent = (ReviewTextView) mView.findViewById(R.id.tv_gj_content);
		mContent.setOnClickListener(this);
		mContent.setOnBrokerClickListener(this);
		mPhotoGrid = (GridView) mView.findViewById(R.id.gv_gj_photo);
		mDemandHolder = (LinearLayout) mView.findViewById(R.id.ll_demand_holder);
		mDemandHolder.setClickable(true);
		mDemandHolder.setOnClickListener(this);
		mDemandPic = (ImageView) mView.findViewById(R.id.iv_demand_pic);
		mDemandTitle = (TextView) mView.findViewById(R.id.tv_demand_title);
		mDemandTitleHolder = (LinearLayout) mView.findViewById(R.id.ll_demand_title_holder);
		mAddr = (TextView) mView.findViewById(R.id.tv_addr);

		// 统一添加模式属性
        mTvMode = (TextView) mView.findViewById(R.id.tv_gj_mode);


	}

	public View getView() {
		return mView;
	}

	public void bindGenJin(SyCustomerFollow gj, boolean showDemand) {
		// Binding is skipped when the same object is passed again, so changes made to an already
		// bound instance are not redrawn.
		if (gj != mGenJin) {
			mGenJin = gj;
			UiHelper.setIconImage(gj.getBi(), mIcon, null);
			mPublisherName.setText(gj.getBn());
			mPublishTime.setText(StringUtils.friendlyTime(gj.getTm(), false));
			mPublishTime.setTextColor(mActivity.getResources().getColor(R.color.comment_text_color));
			mBrowseStatus.setText(gj.getBsy());
			// The visibility label is hidden when its text is empty, so no blank gap is left.
			mBrowseStatus.setVisibility(StringUtils.isEmpty(gj.getBsy()) ? View.GONE : View.VISIBLE);

			mFollowType.setText(gj.getTy());

			String from = gj.getAd();
			from = StringUtils.simpleAddress(from);
			mAddr.setText(from);
			mAddr.setVisibility(StringUtils.isEmpty(from) ? View.GONE : View.VISIBLE);

            // 统一添加模式属性
            String mode = gj.getFw();
            mTvMode.setText(mode);
            // The mode label is hidden both when it is empty and when it equals the literal "未知".
            mTvMode.setVisibility(StringUtils.isEmpty(mode)||"未知".equals(mode) ? View.GONE : View.VISIBLE);
			// 统一添加模式属性end

			mFollowType.setVisibility((gj.getTyi() > 0 && !StringUtils.isEmpty(gj.getTy())) ? View.VISIBLE : View.GONE);
			// A record flagged deleted shows placeholder text and hides the photos and demand
			// card. The content, photos and demand are not bound for it.
			if (gj.getDel() == 1) {
				updateDeleted();
			} else {
				mContent.setContent(gj.getCn());
				updatePhoto();

				if (showDemand)
					updateDemand();
				else 
					mDemandHolder.setVisibility(View.GONE);
			}
		}
	}

	private void updateDeleted() {
		mContent.setText(R.string.deleted_guangbo_content);
		mPhotoGrid.setVisibility(View.GONE);
		mDemandHolder.setVisibility(View.GONE);
	}

	private void updatePhoto() {
		// The cast assumes getCp returns an ArrayList; the adapter and the image browser take this
		// list as it is.
		final ArrayList<String> photoList = (ArrayList<String>) mGenJin.getCp();
		if (photoList == null || photoList.size() == 0) {
			mPhotoGrid.setVisibility(View.GONE);
			return;
		}

		mPhotoGrid.setVisibility(View.VISIBLE);

		// 图片总数量不能超过9张
		int size = photoList.size();
		// Only the row count uses the capped size. Column choice below reads the full list size.
		if (size > 9) {
			size = 9;
		}
		final int column;
		// The row count is the capped size divided by three, rounded up: 4 photos give 2 rows and
		// 7 give 3.
		int row = (size + 2) / 3;
		// One photo gets one column, two or four get a 2-wide square layout, and every other count
		// gets three columns.
		if (photoList.size() == 1) {
			column = 1;
		} else if (photoList.size() == 2 || photoList.size() == 4) {
			column = 2;
		} else {
			column = 3;
		}
		mPhotoGrid.setNumColumns(column);
		mPhotoGrid.setHorizontalSpacing(5);
		mPhotoGrid.setVerticalSpacing(5);
		// getWidth is 0 before the grid is first measured, so this first height can be off. The
		// layout listener below recomputes it.
		int width = mPhotoGrid.getWidth();
		int imageWidth = (width - (column - 1) * 5) / column;
		// Cells keep a width-to-height ratio of 1.31. With width 310 and 3 columns, imageWidth is
		// (310-10)/3 = 100 and imageHeight is 76, so 2 rows need 76*2+5 = 157.
		int imageHeight = (int) (imageWidth / 1.31);
		int height = imageHeight * row + (row - 1) * 5;
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mPhotoGrid.getLayoutParams();
		lp.height = height;
		mPhotoGrid.setLayoutParams(lp);

		final int tempRow = row;
		ViewTreeObserver vto = mPhotoGrid.getViewTreeObserver();
		// Runs once after the next layout pass using the measured width, then unregisters itself
		// so later layouts do not resize the grid again.
		vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			public void onGlobalLayout() {
				int width = mPhotoGrid.getWidth();
				int imageWidth = (width - (column - 1) * 5) / column;
				int imageHeight = (int) (imageWidth / 1.31);
				int height = imageHeight * tempRow + (tempRow - 1) * 5;
				LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mPhotoGrid.getLayoutParams();
				lp.height = height;
				mPhotoGrid.setLayoutParams(lp);
				mPhotoGrid.getViewTreeObserver().removeGlobalOnLayoutListener(this);
			}
		});

		// The adapter is created once and reused across binds. Only its photo list is replaced.
		if (mAdapter == null) {
			mAdapter = new GuangBoPhotoGridAdapter();
		}
		mPhotoGrid.setAdapter(mAdapter);
		mAdapter.setPhotoList(photoList, false);
		mAdapter.notifyDataSetChanged();
		mPhotoGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// While the record is still sending, its photo strings are local file paths. After
				// that they are treated as URLs.
				if (mGenJin.isSending()) {
					ArrayList<File> fileList = new ArrayList<File>();
					for (String pic : mGenJin.getCp()) {
						fileList.add(new File(pic));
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

	private void updateDemand() {
		// Hides the card when the record has no demand. Otherwise it fills the picture and
		// rebuilds the title rows.
		final SySingleDemand demand = mGenJin.getSd();
		if (demand == null) {
			mDemandHolder.setVisibility(View.GONE);
			return;
		}

		mDemandHolder.setVisibility(View.VISIBLE);

		if (!StringUtils.isEmpty(demand.getPic())) {
			mDemandPic.setVisibility(View.VISIBLE);
			UiHelper.setImage(demand.getPic(), mDemandPic, null);
		} else {
			mDemandPic.setVisibility(View.GONE);
		}

		// Clearing the holder detaches the layout's own title view as well, so it can be added
		// back below without a "child already has a parent" error. An empty title list leaves the
		// holder empty.
		mDemandTitleHolder.removeAllViews();
		List<String> titles = demand.getTi();
		if (titles != null && !titles.isEmpty()) {
            // The first title is read only when the list is not empty. For
            // "洗客" the type prefix is left off.
            if("洗客".equals(demand.getTy())){
                mDemandTitle.setText(titles.get(0));
            }else{
                mDemandTitle.setText(demand.getTy() + titles.get(0));
            }
			// The first title goes into the styled layout view. Each further title gets its own
			// generated row below it.
			mDemandTitleHolder.addView(mDemandTitle);
			for (int i = 1; i < titles.size(); i++) {
				TextView tv = new TextView(mActivity);
				tv.setText(titles.get(i));
				tv.setTextColor(mActivity.getResources().getColor(R.color.content_text_color));
				// Extra rows are 12sp, single-line and ellipsized at the end, so long titles do
				// not change the card height.
				tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
				tv.setMaxLines(1);
				tv.setEllipsize(TextUtils.TruncateAt.END);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				tv.setLayoutParams(params);
				mDemandTitleHolder.addView(tv);
			}
		}
	}

	@Override
	public void onClick(View v) {
		// A tap on the root or on the content text opens the detail screen for the bound record.
		if (v == mContent || v == mView) {
			GenJinDetailActivity.showGenJin(mActivity, mGenJin);
		} else if (v == mDemandHolder) {
			showDemandDetail();
		} else if (v == mIcon) {
			BrokerCardActivity.show(mActivity, mGenJin.getBid(), mGenJin.getBn());
		}
	}

	@Override
	public void onBrokerClick(String brokerId, String brokerName) {
		// Called for broker mentions tapped inside the content text, with the id and name carried
		// by the span.
		BrokerCardActivity.show(mActivity, brokerId, brokerName);
	}

	private void showDemandDetail() {
		SySingleDemand demand = mGenJin.getSd();
		if (demand != null) {
			int tyi = demand.getTyi();
			// The demand's type index and id are passed to UiHelper.jumpLink, which picks the
			// target screen. Nothing happens when the record has no demand.
			UiHelper.jumpLink(mActivity, tyi, demand.getId());
		}
	}

}
