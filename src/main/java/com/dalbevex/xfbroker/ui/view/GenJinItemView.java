/*
 * Builds one list row for a customer follow-up entry (SyCustomerFollow) and keeps it in step with
 * that entry. The constructor inflates the layout and wires the click listeners once; bindGenJin
 * then copies the header fields and hands off to helpers for the photo grid, the linked demand
 * card, the like/review list and the action bar. The row keeps the bound entry in mGenJin, and
 * decide() changes that entry in place before calling the helpers again. Every click goes through
 * one onClick, which compares the source view with the stored widgets. From there it opens a
 * broker card, the detail screen, the review input or the demand link.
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
import com.dalbevex.xfbroker.ui.activity.GenJinDetailActivity;
import com.dalbevex.xfbroker.ui.activity.ImageBrowserActivity;
import com.dalbevex.xfbroker.ui.adapter.GuangBoPhotoGridAdapter;
import com.dalbevex.xfbroker.ui.text.BrokerSpan;
import com.dalbevex.xfbroker.util.StringUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Holds a row view instead of extending View: callers put getView() into their list and call
 * bindGenJin for each item.
 */
public class GenJinItemView implements View.OnClickListener, BrokerSpan.OnBrokerClickListener {


    /**
     * Used to inflate the layout, to read colors and drawables, as the context for views built at
     * bind time, and as the launcher for the screens that clicks open.
     */
    protected Activity mActivity;


    private View mView;

    private ImageView mIcon;
    private TextView mPublisherName;
    private TextView mPublishTime;
    private TextView mBrowseStatus;
    private TextView mFollowType;
    private TextView mAddr;

    /**
     * Clicks on it open the detail screen, and broker names inside it report through
     * onBrokerClick.
     */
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

    private TextView mTvMode;

    /**
     * The entry currently bound. bindGenJin compares it by reference, and decide() changes it in
     * place.
     */
    private SyCustomerFollow mGenJin;

    /**
     * Created on the first bind that has photos, then kept for later binds of this row.
     */
    private GuangBoPhotoGridAdapter mAdapter;

    /**
     * Set only when the row attaches to a window with a ListView as its direct parent. Detaching
     * does not clear it, and it stays null if the row never sits directly in a ListView; it is
     * passed to ReviewInputView as is.
     */
    private ListView mParentListView;


    public GenJinItemView(Activity act) {
        mActivity = act;
        // Inflated with a null root, so the row's layout params come from whatever container it is
        // later added to.
        mView = LayoutInflater.from(act).inflate(R.layout.item_gengjin, null);
        mView.setOnClickListener(this);
        mIcon = (ImageView) mView.findViewById(R.id.iv_publisher_icon);
        mIcon.setOnClickListener(this);
        mPublisherName = (TextView) mView.findViewById(R.id.tv_publisher_name);
        mPublishTime = (TextView) mView.findViewById(R.id.tv_publish_time);
        mBrowseStatus = (TextView) mView.findViewById(R.id.tv_kejian);
        mFollowType = (TextView) mView.findViewById(R.id.tv_gj_type);
        mAddr = (TextView) mView.findViewById(R.id.tv_addr);
        mContent = (ReviewTextView) mView.findViewById(R.id.tv_gengjin_content);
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

        mTvMode = (TextView) mView.findViewById(R.id.tv_gj_mode);

        // Finds the parent at attach time, because the row is built before it is placed in a list.
        mView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                ViewParent parent = mView.getParent();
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

    public void bindGenJin(SyCustomerFollow gj) {
        // Reference check: passing the same object again does nothing, even if its fields changed;
        // a different object with equal content is bound in full.
        if (gj != mGenJin) {
            mGenJin = gj;
            UiHelper.setIconImage(gj.getBi(), mIcon, null);
            mPublisherName.setText(gj.getBn());
           
            // While the entry is still sending, the time slot shows a status string in the link
            // color instead of a relative time.
            if (gj.isSending()) {
                mPublishTime.setText(R.string.status_sendding);
                mPublishTime.setTextColor(mActivity.getResources().getColor(R.color.link_text_color));
            } else {
                mPublishTime.setText(StringUtils.friendlyTime(gj.getTm(),false));
                mPublishTime.setTextColor(mActivity.getResources().getColor(R.color.comment_text_color));
            }
            mBrowseStatus.setText(gj.getBsy());
            mBrowseStatus.setVisibility(StringUtils.isEmpty(gj.getBsy()) ? View.GONE : View.VISIBLE);
            mFollowType.setText(gj.getTy());
            // The type label shows only when the numeric type id is positive and the label text is
            // not empty.
            mFollowType.setVisibility((gj.getTyi() > 0 && !StringUtils.isEmpty(gj.getTy())) ? View.VISIBLE : View.GONE);
            String addr = gj.getAd();
            addr = StringUtils.simpleAddress(addr);
            mAddr.setText(addr);
            mAddr.setVisibility(StringUtils.isEmpty(addr) ? View.GONE : View.VISIBLE);
            String fw = gj.getFw();
            mTvMode.setText(fw);
            // The mode label is hidden when it is empty or equals the literal 未知.
            mTvMode.setVisibility(StringUtils.isEmpty(fw) || "未知".equals(fw) ? View.GONE : View.VISIBLE);

            // The header fields above are already filled for deleted entries; the early return
            // means the content text, photos, demand and reviews come only from updateDeleted.
            if (gj.getDel() == 1) {
                updateDeleted();
                return;
            }

            mContent.setContent(gj.getCn());

            updatePhoto();
            updateDemand();

            updateReview();
            updateReviewActions();
        }
    }

    /**
     * 更新被删除显示
     */
    private void updateDeleted() {
        // Sets fixed text directly, so any content left over from a previous entry is overwritten.
        mContent.setText(R.string.deleted_guangbo_content);

        mPhotoGrid.setVisibility(View.GONE);
        mDemandHolder.setVisibility(View.GONE);

        mReviewActions.setVisibility(View.GONE);
        mReviewHolder.setVisibility(View.GONE);
    }

    /**
     * 更新图片显示
     */
    private void updatePhoto() {
        // Casts the list to ArrayList, so getCp must return that type for this to work.
        ArrayList<String> photoList = (ArrayList<String>) mGenJin.getCp();
        if (photoList == null || photoList.size() == 0) {
            mPhotoGrid.setVisibility(View.GONE);
            return;
        }
        mPhotoGrid.setVisibility(View.VISIBLE);

        int count = photoList.size();
        // The cap affects only the row count used for height; the adapter still receives the full
        // list.
        if (count > 9) {
            count = 9;
        }

        // 设置图片数列数
        int row = (count + 2) / 3;
        int col = 3;


        // Uses the uncapped size: 1 photo gives one column, 2 or 4 give two, and any other count,
        // including 12, gives three.
        if (photoList.size() == 1) {
            col = 1;
        } else if (photoList.size() == 2 || photoList.size() == 4) {
            col = 2;
        }
        mPhotoGrid.setNumColumns(col);

        // Spacing in raw pixels, and the height sums below use the same value.
        final int margin = 5;
        mPhotoGrid.setHorizontalSpacing(margin);
        mPhotoGrid.setVerticalSpacing(margin);

        DisplayMetrics dm = mView.getResources().getDisplayMetrics();

        int width = dm.widthPixels;
        //少于三列时按比例缩小
        if (col < 3) {
            // Width comes from the screen, not from the grid's measured width. Example: a 1080 px
            // screen with 2 columns gives width 864, colWidth (864-5)/2 = 429, cell height
            // 429/1.31 = 327, and total 327*2+5 = 659 for 2 rows.
            width = (int) (width * 0.8);
        }

        int colWidth = (width - (col - 1) * margin) / col;
        int height = (int) (colWidth / 1.31);
        height = (height * row + (row - 1) * margin);
        final int colCount = col;
        final int rowCount = row;

        // Assumes the grid's parent is a LinearLayout, since the params are cast to that type.
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mPhotoGrid.getLayoutParams();
        lp.height = height;
        mPhotoGrid.setLayoutParams(lp);

        // Sets the same height again after the next layout pass, then removes itself so it runs
        // only once. A new listener is added on each bind that has photos.
        mPhotoGrid.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                DisplayMetrics dm = mView.getResources().getDisplayMetrics();
                int width = dm.widthPixels;
                if (colCount < 3) {
                    width = (int) (width * 0.8);
                }
                int colWidth = (width - (colCount - 1) * margin) / colCount;
                int height = (int) (colWidth / 1.31);
                height = (height * rowCount + (rowCount - 1) * margin);

                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mPhotoGrid.getLayoutParams();
                lp.height = height;
                mPhotoGrid.setLayoutParams(lp);

                mPhotoGrid.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
        });

        if (mAdapter == null) {
            mAdapter = new GuangBoPhotoGridAdapter();
        }
        mPhotoGrid.setAdapter(mAdapter);
        // The sending flag tells the adapter whether the list holds local paths or URLs.
        mAdapter.setPhotoList(photoList, mGenJin.isSending());
        mAdapter.notifyDataSetChanged();
        mPhotoGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Reads mGenJin at click time, so it uses whatever entry is bound then. While
                // sending, each photo string is a local path wrapped in a File; otherwise the
                // strings go to the browser as URLs.
                if (mGenJin.isSending()) {
                    ArrayList<File> fileList = new ArrayList<File>();
                    for (String pic : mGenJin.getCp()) {
                        fileList.add(new File(pic));
                    }
                    ImageBrowserActivity.browseImageFileList(mActivity, fileList, position);
                } else {
                    ImageBrowserActivity.browseImageUrlList(mActivity, mGenJin.getCp(), position, true);
                }
            }
        });
    }

    /**
     * 更新需求显示
     */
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
            // Also removes mDemandTitle, the layout's own title view. It is only added back when
            // titles exist, so an empty list leaves the card with no title.
            mDemandTitleHolder.removeAllViews();
            List<String> titles = demand.getTi();
            // An empty title list adds no title rows.
            if (titles != null && !titles.isEmpty()) {
                // For the type 洗客 the first title shows alone; any other type is put in front of
                // the first title.
                if ("洗客".equals(demand.getTy())) {
                    mDemandTitle.setText(titles.get(0));
                } else {
                    mDemandTitle.setText(demand.getTy() + titles.get(0));
                }
                mDemandTitleHolder.addView(mDemandTitle);
                for (int i = 1; i < titles.size(); i++) {
                    TextView tv = new TextView(mActivity);
                    tv.setText(titles.get(i));
                    tv.setTextColor(mActivity.getResources().getColor(R.color.content_text_color));
                    tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                    tv.setMaxLines(1);
                    tv.setEllipsize(TextUtils.TruncateAt.END);
                    tv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT));
                    mDemandTitleHolder.addView(tv);
                }
            }
        }
    }

    /**
     * Makes the action bar visible again, since updateDeleted may have hidden it on an earlier
     * bind. The like label and icon then follow isDecided().
     */
    private void updateReviewActions() {
        mReviewActions.setVisibility(View.VISIBLE);
        // Like and reply are disabled while the entry is still sending.
        if (mGenJin.isSending()) {
            mTvZan.setEnabled(false);
            mTvPingLun.setEnabled(false);
        } else {
            mTvZan.setEnabled(true);
            mTvPingLun.setEnabled(true);
        }
        if (isDecided()) {
            mTvZan.setText(mActivity.getResources().getText(R.string.yizan));
            mTvZan.setCompoundDrawablesWithIntrinsicBounds(mActivity.getResources()
                    .getDrawable(R.drawable.like_hl_sm), null, null, null);
        } else {
            mTvZan.setText(mActivity.getResources().getText(R.string.zan));
            mTvZan.setCompoundDrawablesWithIntrinsicBounds(mActivity.getResources()
                    .getDrawable(R.drawable.like_sm), null, null, null);
        }
    }

    /**
     * Rebuilds the holder from scratch on each call, so calling it twice does not duplicate rows.
     * All likes share one ReviewTextView, and each review gets its own row.
     */
    private void updateReview() {
        List<SyCustomerFollowDecide> decides = mGenJin.getDl();
        List<SyCustomerFollowReview> reviews = mGenJin.getRl();
        if ((decides == null || decides.size() == 0) && (reviews == null || reviews.size() == 0)) {
            mReviewHolder.setVisibility(View.GONE);
            return;
        }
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
            // A 1 px divider goes between likes and reviews only when both are present.
            if (reviews != null && reviews.size() > 0) {
                View div = new View(mActivity);
                div.setBackgroundColor(mActivity.getResources().getColor(R.color.divider_line_color));
                mReviewHolder.addView(div, LinearLayout.LayoutParams.MATCH_PARENT, 1);
            }
        }
        int count = reviews == null ? 0 : reviews.size();
        for (int i = 0; i < count; i++) {
            ReviewTextView tv = new ReviewTextView(mActivity);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            tv.setTextColor(mActivity.getResources().getColor(R.color.content_text_color));
            tv.setPadding(0, 8, 0, 4);
            tv.setOnBrokerClickListener(this);
            tv.setReview(reviews.get(i));
            tv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));
            tv.setBackgroundResource(R.drawable.review_row_bg_selector);
            // Review rows reach onClick's ReviewTextView branch, which opens a reply to that
            // review.
            tv.setOnClickListener(this);
            mReviewHolder.addView(tv);
        }
    }

    /**
     * True when any like's id equals the id of BrokerConfig's last broker. With no broker, or no
     * likes, it is false.
     */
    private boolean isDecided() {
        SyBroker broker = BrokerConfig.getInstance().getLastBroker();
        List<SyCustomerFollowDecide> decides = mGenJin.getDl();
        if (decides != null && decides.size() > 0) {
            Iterator<SyCustomerFollowDecide> iterator = decides.iterator();
            while (iterator.hasNext()) {
                SyCustomerFollowDecide decide = iterator.next();
                if (broker != null && decide.getId().equals(broker.getBrokerId())) {
                    return true;
                }
            }
            return false;
        } else {
            return false;
        }
    }

    /**
     * Updates the entry optimistically: it starts the background task and then, without waiting
     * for a result, bumps the like count, adds the current broker to the like list and redraws.
     * Calling it when already liked does nothing.
     */
    private void decide() {
        if (isDecided()) {
            return;
        } else {
            if (BrokerApplication.checkLoginAndNetwork(true)) {
                AddFollowDecideTask task = new AddFollowDecideTask();
                task.setId(mGenJin.getId());
                AddFollowDecideTask.doBackground(task);
                mGenJin.setFd(mGenJin.getFd() + 1);
                List<SyCustomerFollowDecide> decides = mGenJin.getDl();
                // A null list is replaced by a new one and stored back through setDl, so later
                // reads see it.
                if (decides == null) {
                    decides = new ArrayList<SyCustomerFollowDecide>();
                }
                SyCustomerFollowDecide decide = new SyCustomerFollowDecide();
                // The new like is built from BrokerApplication.currBroker, while isDecided
                // compares against BrokerConfig's last broker.
                decide.setId(BrokerApplication.currBroker.getBrokerId());
                decide.setNa(BrokerApplication.currBroker.getName());
                // Inserted at index 0, so the newest like is listed first.
                decides.add(0, decide);
                mGenJin.setDl(decides);
                updateReviewActions();
                updateReview();
            }
        }
    }

    /**
     * Order matters: mContent is itself a ReviewTextView, but it matches the earlier branch first,
     * so tapping the main content opens the detail screen rather than a reply.
     */
    @Override
    public void onClick(View v) {
        if (v == mIcon) {
            BrokerCardActivity.show(mActivity, mGenJin.getBid(), mGenJin.getBn());
        } else if (v == mContent || v == mView) {
            GenJinDetailActivity.showGenJin(mActivity, mGenJin);
        } else if (v == mTvZan) {
            decide();
        } else if (v == mTvPingLun) {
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

    /**
     * A null review means replying to the entry itself. The tapped view and the parent ListView,
     * which may be null, are passed so the input can be placed in relation to them.
     */
    private void showReviewInput(View v, SyCustomerFollowReview review) {
        if (BrokerApplication.checkLoginAndNetwork(true)) {
            ReviewInputView riv = new ReviewInputView(mActivity);
            riv.replyGenJin(mGenJin, review, v, mParentListView);
        }
    }

    /*
     * 展示需求详情页面
     */
    private void showDemandDetail() {
        // Passes the demand's type id and id to UiHelper.jumpLink, which chooses the destination;
        // nothing happens if the entry has no demand.
        SySingleDemand demand = mGenJin.getSd();
        if (demand != null) {
            int tyi = demand.getTyi();
            UiHelper.jumpLink(mActivity, tyi, demand.getId());
        }
    }
}
