/*
 * Builds and fills one list row for a broadcast item: the constructor inflates the layout once and
 * keeps its child views, and bindGuangBo fills them from a SyGuangBo. bindGuangBo fills the header
 * fields, then either shows the deleted placeholder or fills content, the photo grid and an
 * optional demand block. The last bound item is kept in mGuangBo, and the click handlers read it
 * to choose what to open. Because of that, bindGuangBo must run before any click is handled.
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

import com.dalbevex.api.bean.SyGuangBo;
import com.dalbevex.api.bean.SySingleDemand;
import com.dalbevex.xfbroker.R;
import com.dalbevex.xfbroker.ui.UiHelper;
import com.dalbevex.xfbroker.ui.activity.BrokerCardActivity;
import com.dalbevex.xfbroker.ui.activity.GuangBoDetailActivity;
import com.dalbevex.xfbroker.ui.activity.ImageBrowserActivity;
import com.dalbevex.xfbroker.ui.adapter.GuangBoPhotoGridAdapter;
import com.dalbevex.xfbroker.ui.text.BrokerSpan;
import com.dalbevex.xfbroker.util.StringUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class GuangBoSummaryView implements View.OnClickListener, BrokerSpan.OnBrokerClickListener {
    protected Activity mActivity;
    private View mView;
    private ImageView mIcon;
    private TextView mPublisherName;
    private TextView mPublishTime;
    private TextView mQunGuangBo;
    private ReviewTextView mContent;
    private GridView mPhotoGrid;
    /**
     * Created on the first bind that has photos, then reused for every later item bound to this
     * row.
     */
    private GuangBoPhotoGridAdapter mAdapter;
    /**
     * Last item passed to bindGuangBo; the click listeners read it at click time, so they follow
     * whatever item is bound now.
     */
    private SyGuangBo mGuangBo;

    private LinearLayout mDemandHolder;
    private ImageView mDemandPic;
    private TextView mDemandTitle;
    private LinearLayout mDemandTitleHolder;
    private TextView mAddr;

    public GuangBoSummaryView(Activity act) {
        mActivity = act;
        mView = LayoutInflater.from(act).inflate(R.layout.item_guangbo_summary,
                null);
        // Taps on the whole row and on the content both open the detail screen through the shared
        // onClick.
        mView.setOnClickListener(this);
        mIcon = (ImageView) mView.findViewById(R.id.iv_publisher_icon);
        mIcon.setOnClickListener(this);
        mPublisherName = (TextView) mView.findViewById(R.id.tv_publisher_name);
        mPublishTime = (TextView) mView.findViewById(R.id.tv_publish_time);
        mQunGuangBo = (TextView) mView.findViewById(R.id.tv_qun_guangbo);
        mContent = (ReviewTextView) mView.findViewById(R.id.tv_gb_content);
        mContent.setOnClickListener(this);
        // Broker names inside the content are routed to onBrokerClick, which opens that broker's
        // card.
        mContent.setOnBrokerClickListener(this);
        mPhotoGrid = (GridView) mView.findViewById(R.id.gv_gb_photo);
        mDemandHolder = (LinearLayout) mView.findViewById(R.id.ll_demand_holder);
        mDemandHolder.setClickable(true);
        mDemandHolder.setOnClickListener(this);
        mDemandPic = (ImageView) mView.findViewById(R.id.iv_demand_pic);
        mDemandTitle = (TextView) mView.findViewById(R.id.tv_demand_title);
        mDemandTitleHolder = (LinearLayout) mView.findViewById(R.id.ll_demand_title_holder);
        mAddr = (TextView) mView.findViewById(R.id.tv_addr);
    }

    public View getView() {
        return mView;
    }

    public void bindGuangBo(SyGuangBo gb, boolean showTypeTag) {
        // Returns early for the very same object, so changes made in place to an already-bound
        // item are not redrawn until a different item is bound.
        if (gb == mGuangBo) {
            return;
        }
        mGuangBo = gb;
        UiHelper.setIconImage(gb.getBi(), mIcon, null);
        mPublisherName.setText(gb.getBn());
        mPublishTime.setText(StringUtils.friendlyTime(gb.getTm(), false));
        mPublishTime.setTextColor(mActivity.getResources().
                getColor(R.color.comment_text_color));
        // The tag is shown only when the caller asks for it and the item's type is "1"; otherwise
        // it takes no space.
        mQunGuangBo.setVisibility(showTypeTag && gb.getTy().equals("1") ? View.VISIBLE : View.GONE);

        String addr = gb.getAd();
        addr = StringUtils.simpleAddress(addr);
        if (!StringUtils.isEmpty(addr)) {
            mAddr.setText(addr);
            mAddr.setVisibility(View.VISIBLE);
        } else {
            mAddr.setVisibility(View.GONE);
        }
        // A value of 1 marks a deleted item: the content gets a fixed string and the photos and
        // demand block are hidden, so nothing from a previously bound item stays visible.
        if (gb.getDel() == 1) {
            updateDeleted();
        } else {
            mContent.setContent(gb.getCn());

            updatePhoto();
            updateDemand();
        }
    }

    private void updateDeleted() {
        mContent.setText(R.string.deleted_guangbo_content);
        mPhotoGrid.setVisibility(View.GONE);
        mDemandHolder.setVisibility(View.GONE);
    }

    private void updatePhoto() {
        ArrayList<String> photoList = (ArrayList<String>) mGuangBo.getCp();
        if (photoList != null && photoList.size() != 0) {
            mPhotoGrid.setVisibility(View.VISIBLE);
            // At most 9 photos are counted for the row count, e.g. 5 photos give row = (5+2)/3 =
            // 2. The column count uses the full size: 1 photo gives 1 column, 2 or 4 give 2, and
            // any other count gives 3.
            int count = photoList.size() > 9 ? 9 : photoList.size();
            int row = (count + 2) / 3;
            final int col = photoList.size() == 1 ? 1 :
                    ((photoList.size() == 2 || photoList.size() == 4) ? 2 : 3);
            mPhotoGrid.setNumColumns(col);
            mPhotoGrid.setHorizontalSpacing(5);
            mPhotoGrid.setVerticalSpacing(5);
            int width = mPhotoGrid.getWidth();
            int colWidth = (width - (col - 1) * 5) / col;
            // Each cell is about 1.31 times as wide as it is tall. With width 320 and 3 columns,
            // colWidth = (320-10)/3 = 103, the cell height is 78, and for 2 rows the total is
            // 2*78+5 = 161.
            int height = (int) (colWidth / 1.31);
            height = row * height + (row - 1) * 5;
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mPhotoGrid.getLayoutParams();
            lp.height = height;
            mPhotoGrid.setLayoutParams(lp);
            final int row1 = row;
            // The grid width read above may not be final before layout, so the height is worked
            // out again once layout has run. The listener then removes itself so it runs only once
            // per bind.
            mPhotoGrid.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

                @Override
                public void onGlobalLayout() {
                    int width = mPhotoGrid.getWidth();
                    int colWidth = (width - (col - 1) * 5) / col;
                    int height = (int) (colWidth / 1.31);
                    height = row1 * height + (row1 - 1) * 5;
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
            mAdapter.setPhotoList(photoList, false);
            mAdapter.notifyDataSetChanged();
            mPhotoGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                                        int position, long id) {
                    // A broadcast still being sent holds local file paths, so they are opened as
                    // files. Otherwise the same strings are passed on as URLs.
                    if (mGuangBo.isSending()) {
                        ArrayList<File> fileList = new ArrayList<File>();
                        for (String pic : mGuangBo.getCp()) {
                            fileList.add(new File(pic));
                        }
                        ImageBrowserActivity.browseImageFileList(mActivity, fileList, position);
                    } else {
                        ImageBrowserActivity.browseImageUrlList(mActivity,
                                mGuangBo.getCp(), position, true);
                    }
                }

            });
        } else {
            mPhotoGrid.setVisibility(View.GONE);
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
            // The holder is cleared before it is filled again, so a rebind does not keep the
            // titles of the previous item.
            mDemandTitleHolder.removeAllViews();//这里需要注意一下，因为View被加到了mDemandTitleHolder中，直接复用view会抛出异常
            List<String> titles = demand.getTi();
            if (titles != null && !titles.isEmpty()) {
                // The first title is prefixed with the demand type and reuses the inflated title
                // view. Each further title gets a new 12sp single-line view that is cut off at the
                // end.
                mDemandTitle.setText(demand.getTy() + titles.get(0));
                mDemandTitleHolder.addView(mDemandTitle);
                for (int i = 1; i < titles.size(); i++) {
                    TextView tv = new TextView(mActivity);
                    tv.setText(titles.get(i));
                    tv.setTextColor(mActivity.getResources().getColor(R.color.
                             content_text_color));
                    tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                    tv.setMaxLines(1);
                    tv.setEllipsize(TextUtils.TruncateAt.END);
                    tv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                    mDemandTitleHolder.addView(tv);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Only views registered as listeners in the constructor reach this method; the icon opens
        // the publisher's card.
        if (v == mContent || v == mView) {
            GuangBoDetailActivity.showGuangBo(mActivity, mGuangBo);
        } else if (v == mDemandHolder) {
            showDemandDetail();
        } else if (v == mIcon) {
            BrokerCardActivity.show(mActivity, mGuangBo.getBid(), mGuangBo.getBn());
        }
    }

    @Override
    public void onBrokerClick(String brokerId, String brokerName) {
        BrokerCardActivity.show(mActivity, brokerId, brokerName);
    }

    private void showDemandDetail() {
        SySingleDemand demand = mGuangBo.getSd();
        if (demand != null) {
            // The demand's type value and id are handed to UiHelper.jumpLink, which picks the
            // screen to open.
            int tyi = demand.getTyi();
            UiHelper.jumpLink(mActivity ,tyi, demand.getId());
        }
    }
}
