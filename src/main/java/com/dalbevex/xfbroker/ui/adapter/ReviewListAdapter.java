/*
 * Lists the reviews under one GuangBo or GenJin item, optionally topped by a header row for that
 * item. When mGuangBo or mGenJin is set, the list gains one extra row at position 0, drawn with
 * GuangBoHeaderView or GenJinHeaderView, and every review row shifts down by one. getCount,
 * getItemViewType and getView all test the same condition, which keeps that offset consistent.
 * Review edits go through the list methods, and the caller must call notifyDataSetChanged
 * afterwards.
 */
package com.dalbevex.xfbroker.ui.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.dalbevex.api.bean.SyCustomerFollow;
import com.dalbevex.api.bean.SyCustomerFollowReview;
import com.dalbevex.api.bean.SyGuangBo;
import com.dalbevex.xfbroker.ui.view.GenJinHeaderView;
import com.dalbevex.xfbroker.ui.view.GuangBoHeaderView;
import com.dalbevex.xfbroker.ui.view.ReviewItemView;

import java.util.ArrayList;
import java.util.List;

public class ReviewListAdapter extends BaseAdapter
{
    /**
     * If both header fields are set, only the GuangBo header is drawn, and the count still rises
     * by just one.
     */
    private SyGuangBo mGuangBo;

    private SyCustomerFollow mGenJin;

    private List<SyCustomerFollowReview> mReviewList = new ArrayList<SyCustomerFollowReview>();

    public void setGuangBo(SyGuangBo gb)
    {
        mGuangBo = gb;
    }

    public void setGenJin(SyCustomerFollow gj)
    {
        mGenJin = gj;
    }

    public void clearReviewList()
    {
        mReviewList.clear();
    }

    public void addReviewList(List<SyCustomerFollowReview> reviewList)
    {
        if (reviewList != null && reviewList.size() > 0)
        {
            mReviewList.addAll(reviewList);
        }
    }

    public void addReviewToFirst(SyCustomerFollowReview review)
    {
        if (review != null)
        {
            mReviewList.add(0, review);
        }
    }

    /**
     * Gathers matches before calling removeAll, so the list is not changed during iteration; every
     * review with the id is dropped. Each review must have a non-null id, since getId() is
     * dereferenced.
     */
    public void removeReview(String id)
    {
        List<SyCustomerFollowReview> list = new ArrayList<SyCustomerFollowReview>();
        for (SyCustomerFollowReview rev : mReviewList)
        {
            if (rev.getId().equals(id))
            {
                list.add(rev);
            }
        }
        if (list.size() > 0)
        {
            mReviewList.removeAll(list);
        }
    }

    public List<SyCustomerFollowReview> getReviewList()
    {
        // Returns the backing list itself, not a copy.
        return mReviewList;
    }

    @Override
    public int getCount()
    {
        // For example, a header plus 3 reviews gives 4 rows, while no header and 3 reviews gives
        // 3.
        int count = mReviewList.size();
        if (mGuangBo != null || mGenJin != null)
        {
            count++;
        }

        return count;
    }

    @Override
    public Object getItem(int position)
    {
        // Returns null for every position, including review rows.
        return null;
    }

    @Override
    public long getItemId(int position)
    {
        return 0;
    }

    @Override
    public int getItemViewType(int position)
    {
        // Only position 0 can be a header; when neither field is set, position 0 falls through to
        // the review type 2.
        if (position == 0)
        {
            if (mGuangBo != null)
            {
                return 0;
            }
            else if (mGenJin != null)
            {
                return 1;
            }
        }

        return 2;
    }

    @Override
    public int getViewTypeCount()
    {
        return 3;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        int type = getItemViewType(position);
        if (type == 0)
        {
            GuangBoHeaderView gbView = null;

            if (convertView != null && convertView.getTag() != null
                    && convertView.getTag() instanceof GuangBoHeaderView)
            {
                gbView = (GuangBoHeaderView)convertView.getTag();
            }
            // A new wrapper is created and tagged only when nothing reusable came in; in both
            // paths it is then bound and its root view is returned.
            if (gbView == null)
            {
                gbView = new GuangBoHeaderView((Activity)parent.getContext());

                convertView = gbView.getView();
                convertView.setTag(gbView);
            }

            if (gbView != null)
            {
                gbView.bindGuangBo(mGuangBo, true);
                convertView = gbView.getView();
            }
        }
        else if (type == 1)
        {
            GenJinHeaderView gjView = null;

            if (convertView != null && convertView.getTag() != null
                    && convertView.getTag() instanceof GenJinHeaderView)
            {
                gjView = (GenJinHeaderView)convertView.getTag();
            }
            if (gjView == null)
            {
                gjView = new GenJinHeaderView((Activity)parent.getContext());

                convertView = gjView.getView();
                convertView.setTag(gjView);
            }

            if (gjView != null)
            {
                gjView.bindGenJin(mGenJin);
                convertView = gjView.getView();
            }
        }
        else
        {
            ReviewItemView riView = null;

            if (convertView != null && convertView.getTag() != null
                    && convertView.getTag() instanceof ReviewItemView)
            {
                riView = (ReviewItemView)convertView.getTag();
            }
            if (riView == null)
            {
                riView = new ReviewItemView((Activity)parent.getContext());

                convertView = riView.getView();
                convertView.setTag(riView);
            }

            if (riView != null)
            {
                // Subtracts one when a header fills position 0, so with a header, position 1 reads
                // review 0.
                riView.bindReview(mReviewList.get((mGuangBo != null || mGenJin != null) ? position - 1
                        : position), true);
                convertView = riView.getView();
            }
        }

        return convertView;
    }
}
