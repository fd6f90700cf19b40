/*
 * Lists one summary row per chat partner, each wrapped in a swipeable SlideView that reveals a
 * delete button on the right. getView builds the slide wrapper and its holder once per recycled
 * row and rebinds the summary on each call. The adapter listens to its own slide views so that
 * only one row stays open at a time. Deleting removes the partner's stored messages through
 * ChatMessageDao and then drops the summary row. updateOnlineStatus patches the online flag of
 * loaded partners in place.
 */
package com.dalbevex.xfbroker.ui.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;

import com.dalbevex.api.bean.SyBrokerOnlineVm;
import com.dalbevex.api.bean.SyChatMessageVm;
import com.dalbevex.xfbroker.R;
import com.dalbevex.xfbroker.bean.BrokerChatSummary;
import com.dalbevex.xfbroker.db.ChatMessageDao;
import com.dalbevex.xfbroker.ui.view.BrokerChatSummaryItemView;
import com.dalbevex.xfbroker.ui.widget.SlideView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ChatSummaryListAdapter extends BaseAdapter implements SlideView.OnSlideListener{

	private List<BrokerChatSummary> mChatSummary;
	
	public ChatSummaryListAdapter() {
		super();
		mChatSummary = new ArrayList<BrokerChatSummary>();
	}

	public List<BrokerChatSummary> getChatSummary() {
		return mChatSummary;
	}

	public void clearChatSummaryList() {
		mChatSummary.clear();
	}

	public void addChatSummaryList(List<BrokerChatSummary> csList) {
		if (csList != null && csList.size() > 0) {
			mChatSummary.addAll(csList);
		}
	}
	
	public void updateOnlineStatus(List<SyBrokerOnlineVm> boList){
		// Maps partner id to online value; for duplicate ids in boList the last one wins.
		HashMap<String,Integer> onlineMap = new HashMap<String,Integer>();
		if(boList != null && boList.size() > 0 ){
			for(SyBrokerOnlineVm bo : boList){
				onlineMap.put(bo.getId(), bo.getOl());
			}
		}
		
		for(BrokerChatSummary bcs : mChatSummary){
			// Partners missing from boList keep their previous online value; an empty or null list
			// changes nothing.
			if(onlineMap.containsKey(bcs.getChatBroker().getId())){
				bcs.getChatBroker().setOl(onlineMap.get(bcs.getChatBroker().getId())); 
			}
		}
	}

	@Override
	public int getCount() {
		return mChatSummary.size();
	}

	@Override
	public Object getItem(int position) {
		return mChatSummary.get(position);
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SlideView slideView = (SlideView)convertView;  
		ViewHolder holder = null;
        if (slideView == null) {  
        	BrokerChatSummaryItemView bcsView = new BrokerChatSummaryItemView((Activity)parent.getContext());
        	// A new SlideView is built only when there is no recycled view; recycled ones are
        	// assumed to be SlideViews holding a ViewHolder tag.
        	slideView = new SlideView(parent.getContext(),R.layout.slide_view_merge,R.id.view_content);
			slideView.setMainContentView(bcsView.getView()); 
        	slideView.setOnSlideListener(this);
        	slideView.setSlideRight((LinearLayout)slideView.findViewById(R.id.llRightPart), 160);
            holder = new ViewHolder();
            holder.bcsView = bcsView;
            holder.btnDelete = (Button) slideView.findViewById(R.id.btn_delete);
            slideView.setTag(holder);  
        } else {  
            holder = (ViewHolder)slideView.getTag();  
        } 
        
        // Recycled rows may have been left open, so each bind collapses the row first.
        slideView.shrink(true);
        // The position is stored on the button so the shared click listener knows which summary to
        // delete; it is refreshed on every bind because positions shift after removals.
        holder.btnDelete.setTag(position);
        holder.btnDelete.setOnClickListener(delClick);
		holder.bcsView.bindSummary(mChatSummary.get(position));
		
		return slideView;  
	}  
	
    private Button.OnClickListener delClick = new View.OnClickListener() {
    	@Override
    	public void onClick(View v) {
    		Object obj = v.getTag();
			if (obj != null && obj instanceof Integer) {
				if(mLastSlideView != null)
					mLastSlideView.shrink(true);
				
				int pos = ((Integer)obj).intValue();
				// The partner pair comes from the summary's last message, whose receiver and
				// sender ids are passed to deleteForBroker.
				SyChatMessageVm cm = mChatSummary.get(pos).getLastChatMessage();
				ChatMessageDao chatDao = new ChatMessageDao();
				chatDao.deleteForBroker(cm.getRe(), cm.getSe());
				
				// Removal happens after the database delete, and notifyDataSetChanged re-binds the
				// rows so the remaining buttons get their new positions.
				mChatSummary.remove(pos);
				ChatSummaryListAdapter.this.notifyDataSetChanged();
			}
    	}
    };

	/**
	 * The row most recently slid open, collapsed when another row opens or a delete is clicked.
	 */
	private SlideView mLastSlideView;
	
	@Override 
	public void onSlide(View view, int status) { 
		// Opening a different row collapses the previously open one, keeping at most one row open.
		if (mLastSlideView != null && mLastSlideView != view) { 
			mLastSlideView.shrink(false);
        } 

        // 2: slid open
        if (status == 2) { 
        	mLastSlideView = (SlideView) view; 
        } 
    }

	/**
	 * Cached per slide row so rebinding avoids repeated findViewById calls.
	 */
	private class ViewHolder {
		private BrokerChatSummaryItemView bcsView;
		private Button btnDelete;
	}

}
