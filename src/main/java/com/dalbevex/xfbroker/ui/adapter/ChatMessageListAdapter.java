/*
 * Backs a chat conversation list with an in-memory message list and renders each message as one of
 * six row kinds, chosen by who sent it and what its content holds. Callers load messages with the
 * add methods, which either append with de-duplication by id or prepend a page without checks.
 * Each add method returns how many rows were really added. The two broker fields must be set
 * before the list is drawn, because every row type reads the receiving broker's id and each row
 * binds one of them as its avatar or name source. getView picks a row type, reuses a matching
 * recycled row holder when the tag fits, binds the message and shows a time header only when the
 * minute differs from the previous message.
 */
package com.dalbevex.xfbroker.ui.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.dalbevex.api.bean.SyBrokerInfoVm;
import com.dalbevex.api.bean.SyChatMessageVm;
import com.dalbevex.xfbroker.ui.view.ChatItemRecvDemandView;
import com.dalbevex.xfbroker.ui.view.ChatItemRecvPicView;
import com.dalbevex.xfbroker.ui.view.ChatItemRecvTextView;
import com.dalbevex.xfbroker.ui.view.ChatItemSendDemandView;
import com.dalbevex.xfbroker.ui.view.ChatItemSendPicView;
import com.dalbevex.xfbroker.ui.view.ChatItemSendTextView;
import com.dalbevex.xfbroker.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class ChatMessageListAdapter extends BaseAdapter {

	/**
	 * Broker whose id marks a message as received; also bound to every received row.
	 */
	private SyBrokerInfoVm mBrokerReceive;
	/**
	 * Broker bound to every sent row; not used to classify messages.
	 */
	private SyBrokerInfoVm mBrokerSend;
	/**
	 * Display order of rows; position N in the list view is index N here.
	 */
	private List<SyChatMessageVm> mChatList = new ArrayList<SyChatMessageVm>();

	public ChatMessageListAdapter() {
		super();
	}

	public void setBrokerReceive(SyBrokerInfoVm broker) {
		mBrokerReceive = broker;
	}

	public void setBrokerSend(SyBrokerInfoVm broker) {
		mBrokerSend = broker;
	}

	/**
	 * Returns the live list, so callers that change it must call notifyDataSetChanged themselves.
	 */
	public List<SyChatMessageVm> getChatList() {
		return mChatList;
	}

	public void clearChatList() {
		mChatList.clear();
	}

	/**
	 * Appends each message through addChatToLast, so a message whose id is already present
	 * replaces the old entry instead of adding a row; the sum counts only new rows.
	 */
	public int addChatList(List<SyChatMessageVm> cmList) {
		int count = 0;
		if (cmList != null && cmList.size() > 0) {
			for (int i = 0; i < cmList.size(); i++) {
				count += addChatToLast(cmList.get(i));
			}
		}
		return count;
	}

	/**
	 * Inserts each message at index 0 with no id check, so duplicates are possible here. With asc
	 * true, input [a,b,c] ends up as [c,b,a] at the head; with asc false it stays [a,b,c].
	 */
	public int addChatsToFirst(List<SyChatMessageVm> cmList, boolean asc) {
		int count = 0;
		if (cmList != null && cmList.size() > 0) {
			int size = cmList.size();
			for (int i = 0; i < size; i++) {
				SyChatMessageVm vm = asc ? cmList.get(i) : cmList.get(size - 1
						- i);
				mChatList.add(0, vm);
				 count += 1;
			}
		}
		return count;
	}

	/**
	 * Linear search by id: on a match the entry is overwritten in place and 0 is returned;
	 * otherwise the message is appended and 1 is returned. Null input returns 0.
	 */
	public int addChatToLast(SyChatMessageVm chat) {
		int ret = 0;
		if (chat != null) {
			boolean isFound = false;
			for (int i = 0; i < mChatList.size(); i++) {
				SyChatMessageVm oneChat = mChatList.get(i);
				if (oneChat.getId().equals(chat.getId())) {
					isFound = true;
					mChatList.set(i, chat);
					break;
				}
			}
			if (!isFound) {
				mChatList.add(chat);
				ret = 1;
			}
		}
		return ret;
	}

	public void deleteChat(SyChatMessageVm chat) {
		// Removes the first element equal to chat by equals, unlike replaceChat, which matches by
		// reference.
		mChatList.remove(chat);
	}

	public void replaceChat(SyChatMessageVm oldChat, SyChatMessageVm newChat) {
		// Matches by object identity, so a copy with the same id is not replaced; only the first
		// match is swapped.
		for (int i = 0; i < mChatList.size(); i++) {
			SyChatMessageVm chat = mChatList.get(i);
			if (chat == oldChat) {
				mChatList.set(i, newChat);
				break;
			}
		}
	}

	/**
	 * Returns the first index whose id equals chatId, or -1 for an empty chatId or no match.
	 */
	public int indexOfChat(String chatId) {
		if (!StringUtils.isEmpty(chatId)) {
			for (int i = 0; i < mChatList.size(); i++) {
				SyChatMessageVm chat = mChatList.get(i);
				if (chatId.equals(chat.getId())) {
					return i;
				}
			}
		}
		return -1;
	}

	@Override
	public int getCount() {
		return mChatList.size();
	}

	@Override
	public Object getItem(int position) {
		return mChatList.get(position);
	}

	@Override
	public long getItemId(int arg0) {
		// Every row reports id 0, so ids cannot tell rows apart.
		return 0;
	}

	// 0-2: received text/pic/demand, 3-5: sent text/pic/demand
	@Override
	public int getItemViewType(int position) {
		int ret;
		SyChatMessageVm chat = mChatList.get(position);
		// Example: a message whose sender id is not the receiving broker's id and whose content
		// contains "[demand_" but does not start with "[pic_" starts at 3 and gets +2, giving type
		// 5. The pic prefix check wins over the demand check.
		if (chat.getSe().equals(mBrokerReceive.getId())) {
			ret = 0;
		} else {
			ret = 3;
		}
		String content = chat.getCon();
		if (content.startsWith("[pic_")) {
			ret += 1;
		} else if (content.contains("[demand_")) {
			ret += 2;
		}
		return ret;
	}
	
	@Override
	public int getViewTypeCount() {
		// Must stay in step with the six values getItemViewType can return so that row recycling
		// keeps the types apart.
		return 6;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Each branch hands convertView to a builder that reuses it only when its tag holds the
		// matching row class.
		int vt = getItemViewType(position);
		if (vt == 0) {
			convertView = getRecvTextView(position, convertView, parent);
		} else if (vt == 1) {
			convertView = getRecvPicView(position, convertView, parent);
		} else if (vt == 2) {
			convertView = getRecvDemandView(position, convertView, parent);
		}else if (vt == 3) {
			convertView = getSendTextView(position, convertView, parent);
		} else if (vt == 4) {
			convertView = getSendPicView(position, convertView, parent);
		} else if (vt == 5) {
			convertView = getSendDemandView(position, convertView, parent);
		}
		
		return convertView;
	}

	/**
	 * Position 0 shows the time whenever it has a send time. Later rows show it only when both
	 * they and the previous row have times in different minutes, so a missing previous time hides
	 * the header.
	 */
	private boolean needShowTime(int position) {
		SyChatMessageVm chat = mChatList.get(position);
		
		boolean ret = false;
		if (position == 0 && chat != null && chat.getSt() != null)
			ret = true;		
		if (position > 0) {
			SyChatMessageVm preChat = mChatList.get(position - 1);
			if(chat == null || chat.getSt() == null){
				ret = false;
			}else if (chat != null && chat.getSt() != null && preChat != null && preChat.getSt() != null) {
				if (!StringUtils.isSameMinute(chat.getSt(), preChat.getSt()))
					ret = true;
			}
		}
		return ret;
	}
	
	private View getRecvTextView(int position, View convertView, ViewGroup parent) {
		ChatItemRecvTextView chatView = null;
		// Recycled views carry their row object as the tag, which set at the end of this method
		// lets the next call reuse it.
		if (convertView != null && convertView.getTag() != null && convertView.getTag() instanceof ChatItemRecvTextView) {
			chatView = (ChatItemRecvTextView) convertView.getTag();
		}
		if (chatView == null) {
			// The parent's context is cast to Activity, so the list must live inside an Activity.
			chatView = new ChatItemRecvTextView((Activity) parent.getContext());
		}

		chatView.bindChatMessage(mChatList.get(position), mBrokerReceive);
		// Time visibility is recomputed on every bind, because a recycled row may previously have
		// shown a header.
		chatView.setTimeVisible(needShowTime(position));

		View view = chatView.getView();
		view.setTag(chatView);
		return view;
	}

	private View getRecvPicView(int position, View convertView, ViewGroup parent) {
		ChatItemRecvPicView chatView = null;
		if (convertView != null && convertView.getTag() != null && convertView.getTag() instanceof ChatItemRecvPicView) {
			chatView = (ChatItemRecvPicView) convertView.getTag();
		}
		if (chatView == null) {
			chatView = new ChatItemRecvPicView((Activity) parent.getContext());
		}

		chatView.bindChatMessage(mChatList.get(position), mBrokerReceive);
		chatView.setTimeVisible(needShowTime(position));

		View view = chatView.getView();
		view.setTag(chatView);
		return view;
	}
	
	private View getRecvDemandView(int position, View convertView, ViewGroup parent) {
		ChatItemRecvDemandView chatView = null;
		if (convertView != null && convertView.getTag() != null && convertView.getTag() instanceof ChatItemRecvDemandView) {
			chatView = (ChatItemRecvDemandView) convertView.getTag();
		}
		if (chatView == null) {
			chatView = new ChatItemRecvDemandView((Activity) parent.getContext());
		}

		chatView.bindChatMessage(mChatList.get(position), mBrokerReceive);
		chatView.setTimeVisible(needShowTime(position));

		// Returns the view without setting its tag, so the next reuse check for this row type
		// finds no holder and builds a new one.
		return chatView.getView();
	}

	private View getSendTextView(int position, View convertView, ViewGroup parent) {
		ChatItemSendTextView chatView = null;
		if (convertView != null && convertView.getTag() != null && convertView.getTag() instanceof ChatItemSendTextView) {
			chatView = (ChatItemSendTextView) convertView.getTag();
		}

		if (chatView == null) {
			chatView = new ChatItemSendTextView((Activity) parent.getContext());
		}

		// Sent rows bind mBrokerSend, while all received rows bind mBrokerReceive.
		chatView.bindChatMessage(mChatList.get(position), mBrokerSend);
		chatView.setTimeVisible(needShowTime(position));

		View view = chatView.getView();
		view.setTag(chatView);
		return view;
	}

	private View getSendPicView(int position, View convertView, ViewGroup parent) {
		ChatItemSendPicView chatView = null;
		if (convertView != null && convertView.getTag() != null && convertView.getTag() instanceof ChatItemSendPicView) {
			chatView = (ChatItemSendPicView) convertView.getTag();
		}
		if (chatView == null) {
			chatView = new ChatItemSendPicView((Activity) parent.getContext());
		}

		chatView.bindChatMessage(mChatList.get(position), mBrokerSend);
		chatView.setTimeVisible(needShowTime(position));

		View view = chatView.getView();
		view.setTag(chatView);
		return view;
	}
	
	private View getSendDemandView(int position, View convertView, ViewGroup parent) {
		ChatItemSendDemandView chatView = null;
		if (convertView != null && convertView.getTag() != null && convertView.getTag() instanceof ChatItemSendDemandView) {
			chatView = (ChatItemSendDemandView) convertView.getTag();
		}
		if (chatView == null) {
			chatView = new ChatItemSendDemandView((Activity) parent.getContext());
		}

		chatView.bindChatMessage(mChatList.get(position), mBrokerSend);
		chatView.setTimeVisible(needShowTime(position));

		View view = chatView.getView();
		view.setTag(chatView);
		return view;
	}

}
