/*
 * Inflates one trace log item and binds a SyMyLogInfoVm to it. The item has a date header, a
 * title, a time, a detail text and a photo grid; clicking the detail opens the trace screen, and
 * its broker spans open a broker card. bindTrace stores the trace in mTrace, which the click
 * listeners and the inner PhotoAdapter read at use time, so they follow the most recently bound
 * trace. The date header is collapsed or expanded through its layout height.
 */
package com.dalbevex.xfbroker.ui.view;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import in.srain.cube.util.LocalDisplay;
import com.dalbevex.api.bean.SyMyLogInfoVm;
import com.dalbevex.xfbroker.R;
import com.dalbevex.xfbroker.ui.UiHelper;
import com.dalbevex.xfbroker.ui.activity.BrokerCardActivity;
import com.dalbevex.xfbroker.ui.activity.TraceActivity;
import com.dalbevex.xfbroker.ui.text.BrokerSpan;
import com.dalbevex.xfbroker.util.StringUtils;

public class TraceItemView {
    protected Activity mActivity;

    private View mView;
    private View mLlDateHolder;
    private TextView mTvWeek;
    private TextView mTvDay;
    private TextView mTvYearMonth;
    private TextView mTvTitle;
    private TextView mTvTime;
    private ReviewTextView mTvDetail;
    private GridView mGvPhoto;
    private PhotoAdapter mAdapter;

    /**
     * Shared with the listeners and the adapter; it is null after a null trace is bound.
     */
    private SyMyLogInfoVm mTrace;

    public TraceItemView(Activity act) {
        mActivity = act;

        mView = LayoutInflater.from(act).inflate(R.layout.item_trace, null);

        mLlDateHolder = mView.findViewById(R.id.ll_date_holder);
        mTvWeek = (TextView) mView.findViewById(R.id.tv_week);
        mTvDay = (TextView) mView.findViewById(R.id.tv_day);
        mTvYearMonth = (TextView) mView.findViewById(R.id.tv_year_month);

        mTvTitle = (TextView) mView.findViewById(R.id.tv_title);
        mTvTime = (TextView) mView.findViewById(R.id.tv_time);
        mTvDetail = (ReviewTextView) mView.findViewById(R.id.tv_detail);
        mTvDetail.setLongClickable(false);
        mTvDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TraceActivity.showTrace(mActivity, mTrace);
            }
        });
        mTvDetail.setOnBrokerClickListener(new BrokerSpan.OnBrokerClickListener() {
            @Override
            public void onBrokerClick(String brokerId, String brokerName) {
                BrokerCardActivity.show(mActivity, brokerId, brokerName);
            }
        });

        mGvPhoto = (GridView) mView.findViewById(R.id.gv_photo);
    }

    public View getView() {
        return mView;
    }

    public void bindTrace(SyMyLogInfoVm trace, boolean showDate) {
        mTrace = trace;
        if (mTrace != null) {
            mTvDay.setText(StringUtils.dateToString(trace.getTi(), "dd"));
            mTvWeek.setText(StringUtils.getWeek(trace.getTi()));
            mTvYearMonth.setText(StringUtils.dateToString(trace.getTi(), "yyyy年M月"));

            mTvTitle.setText(trace.getTt());
            mTvTime.setText(StringUtils.dateToString(trace.getTi(), "HH:mm:ss"));
            // Each info entry is followed by a space, so ["a","b"] becomes "a b ".
            if (trace.getInfo() != null && trace.getInfo().size() > 0) {
                String detail = "";
                for (String info : trace.getInfo()) {
                    detail += info + " ";
                }

                mTvDetail.setContent(detail);
            } else {
                mTvDetail.setText("");
            }

            if (trace.getLpic() != null && trace.getLpic().size() > 0) {
                // One adapter is created lazily and reused across binds. It holds no list of its
                // own and reads mTrace, so notifyDataSetChanged is enough to show the new photos.
                if (mAdapter == null) {
                    mAdapter = new PhotoAdapter();
                }
                mGvPhoto.setAdapter(mAdapter);
                mAdapter.notifyDataSetChanged();
                mGvPhoto.setVisibility(View.VISIBLE);
            } else {
                mGvPhoto.setVisibility(View.GONE);
            }
        } else {
            // A null trace forces the date header closed and clears the title, time, detail and
            // photos. The day, week and year-month views keep their old text behind the collapsed
            // header.
            showDate = false;
            mTvTitle.setText("");
            mTvTime.setText("");
            mTvDetail.setText("");
            mGvPhoto.setVisibility(View.GONE);
        }

        setDateVisible(showDate);
    }

    public void setDateVisible(boolean visible) {
        ViewGroup.LayoutParams lp = mLlDateHolder.getLayoutParams();
        // Height 0 hides the header without changing its visibility; WRAP_CONTENT restores its
        // natural height.
        lp.height = visible ? ViewGroup.LayoutParams.WRAP_CONTENT : 0;
        mLlDateHolder.setLayoutParams(lp);
    }

    public int getDateHolderBottom() {
        // Holder top plus its height is its bottom edge in the parent's coordinates, and
        // subtracting the year-month text height moves the result up by that row. The values are
        // only meaningful after layout.
        return mLlDateHolder.getTop() + mLlDateHolder.getHeight() - mTvYearMonth.getHeight();
    }

    public class PhotoAdapter extends BaseAdapter {
        /**
         * No more than nine photos are shown, even if the trace lists more.
         */
        public static final int IMAGE_MAX_NUMBER = 9;

        @Override
        public int getCount() {
            int count = 0;
            if (mTrace != null && mTrace.getLpic() != null && mTrace.getLpic().size() > 0) {
                int maxCount = mTrace.getLpic().size() <= IMAGE_MAX_NUMBER ? mTrace.getLpic().size() : IMAGE_MAX_NUMBER;
                count = maxCount;
            }
            return count;
        }

        @Override
        public Object getItem(int position) {
            return mTrace.getLpic().get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled view is reused only if it is an ImageView.
            if (convertView == null || !(convertView instanceof ImageView)) {
                convertView = new ImageView(parent.getContext());
            }
            if (convertView != null) {
                ImageView iv = (ImageView) convertView;
                // Available width is the item width minus the date holder width and 30dp. Before
                // layout this is 0 or negative, and the image is then neither sized nor loaded.
                int width = mView.getWidth() - mLlDateHolder.getWidth() - LocalDisplay.dp2px(30);
                if (width > 0) {
                    int count = getCount();
                    int col = 3;
                    // One photo gets a single full-width column, two or four photos get two
                    // columns, and every other count gets three.
                    if (count == 1) {
                        col = 1;
                    } else if ((count == 2) || (count == 4)) {
                        col = 2;
                    }
                    // Takes 5px off for each gap between columns, then divides. For example, 620px
                    // with three photos gives (620 - 10) / 3 = 203px wide and (int)(203 / 1.31) =
                    // 154px high.
                    width = (width - (col - 1) * 5) / col;
                    int height = (int) (width / 1.31);
                    iv.setLayoutParams(new AbsListView.LayoutParams(width, height));
                    iv.setScaleType(ImageView.ScaleType.CENTER_CROP);

                    UiHelper.setImage(mTrace.getLpic().get(position), iv, null);
                }
            }

            return convertView;
        }
    }
}
