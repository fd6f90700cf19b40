/*
 * Holds one mixed list of SyMyReleaseVm entries and draws each through one of five row views,
 * chosen from the entry's rt and the adapter's view mode. Callers fill the list with the add
 * methods, which wrap SyGuangBo, SyCustomerFollow and SyCustomerFollowReview objects, then patch
 * it by id with the update and remove methods. None of these call notifyDataSetChanged, so the
 * caller has to do that afterwards. getItemViewType maps each entry to a type from 0 to 4 and
 * getView hands it to the matching private builder, while isEnabled turns off rows whose payload
 * is missing or still sending. mViewType and mShowTypeTag are read at bind time, so changes apply
 * only to rows drawn afterwards.
 */
package com.dalbevex.xfbroker.ui.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.dalbevex.api.bean.SyCustomerFollow;
import com.dalbevex.api.bean.SyCustomerFollowReview;
import com.dalbevex.api.bean.SyGuangBo;
import com.dalbevex.api.bean.SyMyReleaseVm;
import com.dalbevex.xfbroker.ui.view.GenJinItemView;
import com.dalbevex.xfbroker.ui.view.GenJinSummaryView;
import com.dalbevex.xfbroker.ui.view.GuangBoItemView;
import com.dalbevex.xfbroker.ui.view.GuangBoSummaryView;
import com.dalbevex.xfbroker.ui.view.ReviewItemView;

import java.util.ArrayList;
import java.util.List;

public class ReleaseListAdapter extends BaseAdapter
{
    /**
     * Mode value compared against mViewType; VIEW_ALL selects the full item rows, and any other
     * value selects the summary rows.
     */
    public static int VIEW_ALL = 0;

    public static int VIEW_MY = 1;

    private int mViewType = VIEW_ALL;

    private List<SyMyReleaseVm> mDataList = new ArrayList<SyMyReleaseVm>();

    /**
     * Passed to both GuangBo row views at bind time; the other row kinds ignore it.
     */
    private boolean mShowTypeTag;
    
    /**
     * Set only by the one-argument constructor; when true, each GuangBo item row also gets
     * isMReviewHolder() called after binding.
     */
    private boolean isShow;
    
    public ReleaseListAdapter(){

    }
    
    public ReleaseListAdapter(boolean isShow) {
    	this.isShow = isShow;
	}

    public void setShowTypeTag(boolean showTypeTag)
    {
        mShowTypeTag = showTypeTag;
    }

    public int getViewType()
    {
        return mViewType;
    }

    public void setViewType(int viewType)
    {
        mViewType = viewType;
    }

    /**
     * Returns the backing list itself, so edits made through it change what the adapter shows.
     */
    public List<SyMyReleaseVm> getDataList()
    {
        return mDataList;
    }

    public void clear()
    {
        mDataList.clear();
    }

    /**
     * Wraps each element in its own SyMyReleaseVm and appends them in order; null or empty input
     * leaves the list unchanged.
     */
    public void addGuangBoList(List<SyGuangBo> gbList)
    {
        if (gbList != null && gbList.size() > 0)
        {
            for (SyGuangBo gb : gbList)
            {
                mDataList.add(new SyMyReleaseVm(gb));
            }
        }
    }

    /**
     * Inserts at index 0 so the entry becomes the top row; null is ignored.
     */
    public void addGuangBoToFirst(SyGuangBo gb)
    {
        if (gb != null)
        {
            mDataList.add(0, new SyMyReleaseVm(gb));
        }
    }

    /**
     * Replaces the payload of the first rt 2 entry whose GuangBo id equals gb's id, then stops.
     * With two such entries only the earlier one is updated, and with none the call does nothing.
     * gb.getId() is dereferenced, so gb needs a non-null id.
     */
    public void updateGuangBo(SyGuangBo gb)
    {
        if (gb != null)
        {
            for (int i = 0; i < mDataList.size(); i++)
            {
                // The rt test comes first, so getGb() is read only on entries of that kind.
                if (mDataList.get(i).getRt() == 2
                        && gb.getId().equals(
                                mDataList.get(i).getGb().getId()))
                {
                    mDataList.get(i).setGb(gb);
                    break;
                }
            }
        }
    }

    /**
     * Matches are gathered first and removed after the loop, because removing from mDataList
     * inside the for-each would throw ConcurrentModificationException. Unlike updateGuangBo, every
     * matching entry goes, not just the first.
     */
    public void removeGuangBo(String id)
    {
        List<SyMyReleaseVm> list = new ArrayList<SyMyReleaseVm>();
        for (SyMyReleaseVm re : mDataList)
        {
            if (re.getRt() == 2 && re.getGb().getId().equals(id))
            {
                list.add(re);
            }
        }
        if (list.size() > 0)
        {
            mDataList.removeAll(list);
        }
    }

    public void addGenJinList(List<SyCustomerFollow> gjList)
    {
        if (gjList != null && gjList.size() > 0)
        {
            for (SyCustomerFollow gj : gjList)
            {
                mDataList.add(new SyMyReleaseVm(gj));
            }
        }
    }

    public void addGenJinToFirst(SyCustomerFollow gj)
    {
        if (gj != null)
        {
            mDataList.add(0, new SyMyReleaseVm(gj));
        }
    }

    /**
     * Same first-match replacement as updateGuangBo, keyed on rt 1 and the id from getFo().
     */
    public void updateGenJin(SyCustomerFollow gj)
    {
        if (gj != null)
        {
            for (int i = 0; i < mDataList.size(); i++)
            {
                if (mDataList.get(i).getRt() == 1
                        && gj.getId().equals(
                                mDataList.get(i).getFo().getId()))
                {
                    mDataList.get(i).setFo(gj);
                    break;
                }
            }
        }
    }

    /**
     * Same collect-then-remove pass as removeGuangBo, for rt 1 entries matched by the getFo() id.
     */
    public void removeGenJin(String id)
    {
        List<SyMyReleaseVm> list = new ArrayList<SyMyReleaseVm>();
        for (SyMyReleaseVm re : mDataList)
        {
            if (re.getRt() == 1 && re.getFo().getId().equals(id))
            {
                list.add(re);
            }
        }
        if (list.size() > 0)
        {
            mDataList.removeAll(list);
        }
    }

    public void addReviewList(List<SyCustomerFollowReview> reviewList)
    {
        if (reviewList != null && reviewList.size() > 0)
        {
            for (SyCustomerFollowReview review : reviewList)
            {
                mDataList.add(new SyMyReleaseVm(review));
            }
        }
    }

    public void addReviewToFirst(SyCustomerFollowReview review)
    {
        if (review != null)
        {
            mDataList.add(0, new SyMyReleaseVm(review));
        }
    }

    /**
     * Same collect-then-remove pass for rt 3 entries matched by the getRe() id; reviews have no
     * update method here.
     */
    public void removeReview(String id)
    {
        List<SyMyReleaseVm> list = new ArrayList<SyMyReleaseVm>();
        for (SyMyReleaseVm re : mDataList)
        {
            if (re.getRt() == 3 && re.getRe().getId().equals(id))
            {
                list.add(re);
            }
        }
        if (list.size() > 0)
        {
            mDataList.removeAll(list);
        }
    }

    /**
     * Appends already wrapped entries unchanged, for callers that build SyMyReleaseVm objects
     * themselves.
     */
    public void addReleaseList(List<SyMyReleaseVm> reList)
    {
        if (reList != null && reList.size() > 0)
        {
            mDataList.addAll(reList);
        }
    }

    @Override
    public int getCount()
    {
        return mDataList.size();
    }

    @Override
    public Object getItem(int position)
    {
        return mDataList.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        // Every row reports id 0.
        return 0;
    }

    /**
     * Maps rt and mode to a recycle type: rt 2 gives 0 in VIEW_ALL mode and 1 otherwise, rt 1
     * gives 2 or 3 the same way, rt 3 always gives 4, and any other rt keeps the default 0. For
     * example, rt 1 with mViewType set to VIEW_MY yields 3, which getView draws as a
     * GenJinSummaryView.
     */
    @Override
    public int getItemViewType(int position)
    {
        int type = 0;

        SyMyReleaseVm re = mDataList.get(position);
        if (re.getRt() == 1)
        {
            type = mViewType == VIEW_ALL ? 2 : 3;
        }
        else if (re.getRt() == 2)
        {
            type = mViewType == VIEW_ALL ? 0 : 1;
        }
        else if (re.getRt() == 3)
        {
            type = 4;
        }

        return type;
    }

    /**
     * Stays one above the highest type getItemViewType returns, because ListView requires every
     * reported type to be below this count.
     */
    @Override
    public int getViewTypeCount()
    {
        return 5;
    }

    /**
     * A row is clickable unless the payload for its rt is null or reports isSending(); entries
     * with any other rt stay enabled.
     */
    @Override
    public boolean isEnabled(int position)
    {
        boolean enabled = true;

        SyMyReleaseVm re = mDataList.get(position);
        if (re.getRt() == 1)
        {
            if (re.getFo() == null || re.getFo().isSending())
            {
                enabled = false;
            }
        }
        else if (re.getRt() == 2)
        {
            if (re.getGb() == null || re.getGb().isSending())
            {
                enabled = false;
            }
        }
        else if (re.getRt() == 3)
        {
            if (re.getRe() == null || re.getRe().isSending())
            {
                enabled = false;
            }
        }

        return enabled;
    }

    /**
     * Reuses the GuangBoItemView held in convertView's tag when the tag has that class, and
     * otherwise creates one from the parent's context, which must be an Activity for the cast to
     * succeed.
     */
    private View getGuangBoView(int position, View convertView, ViewGroup parent)
    {
        GuangBoItemView gbView = null;

        if (convertView != null)
        {
            Object tag = convertView.getTag();
            // The instanceof check keeps a recycled row built for another view class from being
            // cast to the wrong type.
            if (tag != null && tag instanceof GuangBoItemView)
            {
                gbView = (GuangBoItemView)convertView.getTag();
            }
        }
        if (gbView == null)
        {
            gbView = new GuangBoItemView((Activity)parent.getContext());
        }

        gbView.bindGuangBo(mDataList.get(position).getGb(), mShowTypeTag);
        
        if (isShow) {
        	gbView.isMReviewHolder();
		}

        View view = gbView.getView();
        // The wrapper is stored on its root view on every bind, which lets the tag lookup above
        // find it when the row is recycled.
        view.setTag(gbView);

        return view;
    }

    /**
     * Summary row used when the mode is not VIEW_ALL; it follows the same reuse-by-tag steps as
     * getGuangBoView.
     */
    private View getGuangBoSummaryView(int position, View convertView,
            ViewGroup parent)
    {
        GuangBoSummaryView gbView = null;

        if (convertView != null)
        {
            Object tag = convertView.getTag();
            if (tag != null && tag instanceof GuangBoSummaryView)
            {
                gbView = (GuangBoSummaryView)convertView.getTag();
            }
        }
        if (gbView == null)
        {
            gbView = new GuangBoSummaryView((Activity)parent.getContext());
        }

        gbView.bindGuangBo(mDataList.get(position).getGb(), mShowTypeTag);

        View view = gbView.getView();
        view.setTag(gbView);

        return view;
    }

    /**
     * Same reuse steps, binding the rt 1 payload from getFo().
     */
    private View getGenJinView(int position, View convertView, ViewGroup parent)
    {
        GenJinItemView gjView = null;

        if (convertView != null)
        {
            Object tag = convertView.getTag();
            if (tag != null && tag instanceof GenJinItemView)
            {
                gjView = (GenJinItemView)convertView.getTag();
            }
        }
        if (gjView == null)
        {
            gjView = new GenJinItemView((Activity)parent.getContext());
        }

        gjView.bindGenJin(mDataList.get(position).getFo());

        View view = gjView.getView();
        view.setTag(gjView);

        return view;
    }

    /**
     * Summary GenJin row, always bound with true as the second argument.
     */
    private View getGenJinSummaryView(int position, View convertView,
            ViewGroup parent)
    {
        GenJinSummaryView gjView = null;

        if (convertView != null)
        {
            Object tag = convertView.getTag();
            if (tag != null && tag instanceof GenJinSummaryView)
            {
                gjView = (GenJinSummaryView)convertView.getTag();
            }
        }
        if (gjView == null)
        {
            gjView = new GenJinSummaryView((Activity)parent.getContext());
        }

        gjView.bindGenJin(mDataList.get(position).getFo(), true);

        View view = gjView.getView();
        view.setTag(gjView);

        return view;
    }

    /**
     * Review row, bound with false as the second argument; ReviewListAdapter binds the same view
     * class with true.
     */
    private View getReviewView(int position, View convertView, ViewGroup parent)
    {
        ReviewItemView reviewView = null;

        if (convertView != null)
        {
            Object tag = convertView.getTag();
            if (tag != null && tag instanceof ReviewItemView)
            {
                reviewView = (ReviewItemView)convertView.getTag();
            }
        }
        if (reviewView == null)
        {
            reviewView = new ReviewItemView((Activity)parent.getContext());
        }

        reviewView.bindReview(mDataList.get(position).getRe(), false);

        View view = reviewView.getView();
        view.setTag(reviewView);

        return view;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        // Each builder reads only its own payload getter, so the type chosen here has to agree
        // with the builder picked below.
        int vt = getItemViewType(position);

        return vt == 0 ? getGuangBoView(position, convertView, parent) : (vt == 1 ? getGuangBoSummaryView(
                position, convertView, parent) : (vt == 2 ? getGenJinView(
                position, convertView, parent) : (vt == 3 ? getGenJinSummaryView(
                position, convertView, parent) : (vt == 4 ? getReviewView(
                position, convertView, parent) : null))));

    }
}
