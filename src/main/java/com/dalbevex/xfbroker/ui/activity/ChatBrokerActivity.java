/*
 * Shows a one-to-one private chat between the logged-in broker and another broker. It loads the
 * stored conversation from the local database, and when that is empty or the user pulls down, it
 * fetches older messages from the server ten at a time. Text, emotion codes, demand references and
 * images are handed to background send tasks. The screen learns about their progress, and about
 * incoming messages, only through a broadcast receiver registered in onCreate and removed in
 * onDestroy. A send task's id serves as the pending row's message id until the success broadcast
 * replaces it with the server's id. Before the emotion and action panels toggle, the list's bottom
 * row is recorded so the list can be re-anchored when it resizes.
 */
package com.dalbevex.xfbroker.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import com.dalbevex.api.ApiBaseReturn;
import com.dalbevex.api.ApiInputParams;
import com.dalbevex.api.OpenApi;
import com.dalbevex.api.bean.SyBrokerInfoVm;
import com.dalbevex.api.bean.SyChatMessageList;
import com.dalbevex.api.bean.SyChatMessageVm;
import com.dalbevex.api.bean.SySingleDemand;
import com.dalbevex.xfbroker.BrokerApplication;
import com.dalbevex.xfbroker.NotifyManager;
import com.dalbevex.xfbroker.R;
import com.dalbevex.xfbroker.api.ApiResponseBase;
import com.dalbevex.xfbroker.broadcast.BrokerBroadcast;
import com.dalbevex.xfbroker.config.BrokerConfig;
import com.dalbevex.xfbroker.db.BrokerInfoDao;
import com.dalbevex.xfbroker.db.ChatMessageDao;
import com.dalbevex.xfbroker.task.XfSendChatMessageMultiImgTask;
import com.dalbevex.xfbroker.task.XfSendChatMessageTask;
import com.dalbevex.xfbroker.ui.UiHelper;
import com.dalbevex.xfbroker.ui.adapter.ChatMessageListAdapter;
import com.dalbevex.xfbroker.ui.widget.ListViewExtend;
import com.dalbevex.xfbroker.util.EmotionUtil;
import com.dalbevex.xfbroker.util.ImageUtils;
import com.dalbevex.xfbroker.util.StringUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ChatBrokerActivity extends BaseBackActivity implements View.OnClickListener {

	/**
	 * Opens the chat screen unless the target is the logged-in broker, in which case only an error
	 * toast is shown; a null broker does nothing.
	 */
	public static void show(Context context, SyBrokerInfoVm broker) {
		if (broker != null) {
			String selfId = BrokerConfig.getInstance().getLastBroker().getBrokerId();
			if (selfId.equals(broker.getId())) {
				UiHelper.showToast(context, "不能给自己发私信!", R.drawable.error);
			} else {
				Intent intent = new Intent(context, ChatBrokerActivity.class);
				intent.putExtra("Broker", broker);
				context.startActivity(intent);
			}
		}
	}

	/**
	 * Same as show, but also passes a message id that readFromDb scrolls to if that message is in
	 * the stored conversation.
	 */
	public static void showChat(Context context, SyBrokerInfoVm broker, String chatId) {
		if (broker != null) {
			String selfId = BrokerConfig.getInstance().getLastBroker().getBrokerId();
			if (selfId.equals(broker.getId())) {
				UiHelper.showToast(context, "不能给自己发私信!", R.drawable.error);
			} else {
				Intent intent = new Intent(context, ChatBrokerActivity.class);
				intent.putExtra("Broker", broker);
				intent.putExtra("ChatId", chatId);
				context.startActivity(intent);
			}
		}
	}

	/**
	 * Request codes that onActivityResult uses to tell the image picker, camera and demand search
	 * results apart.
	 */
	private static int REQUEST_CODE_SELECT_IMAGE = 0;
	private static int REQUEST_CODE_TAKE_PHOTO = 1;
	private static int REQUEST_CODE_SELECT_DEMAND = 2;
	private LinearLayout mLlEmotionGridHolder;
	private ViewPager mVpEmotion;
	private View mDot1, mDot2, mDot3, mDot4, mDot5, mDot6;
	/**
	 * Pixel side of one emotion cell; initView replaces this default with a seventh of the screen
	 * width so seven columns fill a row.
	 */
	private int mEmotionWidth = 65;
	private ImageButton mBtnEmotion, mBtnAction;
	private LinearLayout mLlActionHolder;
	private EditText mEdtContent;
	private Button mBtnSend;

	private LinearLayout mLlActPic;
	private LinearLayout mLlActPhoto;

	private LinearLayout mLlActFangYuan;
	private LinearLayout mLlActKeYuan;
	private LinearLayout mLlActLocation;
	private LinearLayout mLlActCard;

	private ChatMessageListAdapter mAdapter;

	private ListViewExtend mListView;
	private TextView mTvOnline;
	private TextView mTvHasNewMsg;
	private PtrFrameLayout mPtrFrame;

	private BroadcastReceiver mReceiver;

	private SyBrokerInfoVm mBroker;
	private Date mFirstChatTime;
	private BrokerInfoDao brokerDao;
	private ChatMessageDao chatDao;
	private String mGotoChatId;
	/**
	 * Snapshot written by rememberListviewPos and read by restoreListviewPos; a height of -1 means
	 * no snapshot yet, so size changes before the first one leave the list alone.
	 */
	private int mListViewHeight = -1, mListViewPos = 0, mListViewTop = 0;
	/**
	 * True when the camera was started without an output file because external storage was not
	 * mounted, so the photo must come from the returned intent; saved with mPhotoTempFile so the
	 * result can still be handled after recreation.
	 */
	private boolean isThumb = false;
	private File mPhotoTempFile;
	/**
	 * Every file listed here that still exists is deleted in onDestroy.
	 */
	private List<File> mToDeleteFiles = new ArrayList<File>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// mBroker is read before super.onCreate; initView uses it for the title and adapter, and
		// the calls after super.onCreate rely on the adapter and list that initView builds.
		Intent intent = getIntent();
		mBroker = (SyBrokerInfoVm) intent.getSerializableExtra("Broker");
		mGotoChatId = intent.getStringExtra("ChatId");
		if (savedInstanceState != null) {
			mPhotoTempFile = (File) savedInstanceState.getSerializable("PhotoTempFile");
			isThumb = savedInstanceState.getBoolean("IsThumb", false);
		}
		BrokerBroadcast.broadcastNewChatSession(mBroker);
		super.onCreate(savedInstanceState);
		// Marks the conversation read and registers the receiver before loading, so messages
		// arriving during the load still reach onReceiveNewChat; the badge is computed last from
		// what remains unread.
		resetUnread();
		registBroadcast();
		NotifyManager.cancelChatMessageNotify();
		readFromDb();
		updateBadge();
	}

	/**
	 * Marks this broker's messages to the logged-in broker as read in the database, then sends a
	 * new-message broadcast with no messages; called on create, on destroy and after each incoming
	 * batch, so messages seen on this screen do not stay unread.
	 */
	private void resetUnread() {
		if (chatDao == null)
			chatDao = new ChatMessageDao();
		chatDao.setReaded(BrokerConfig.getInstance().getLastBroker().getBrokerId(), mBroker.getId());
		BrokerBroadcast.broadcastNewChatMessage(null);
	}

	@Override
	public void onDestroy() {
		// Unregisters first so no broadcast arrives during teardown, then marks read again to
		// cover messages received while the screen was open.
		unregistBroadcast();
		resetUnread();
		if (mToDeleteFiles != null && mToDeleteFiles.size() > 0) {
			for (File file : mToDeleteFiles) {
				if (file.exists()) {
					file.delete();
				}
			}
		}
		super.onDestroy();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putSerializable("PhotoTempFile", mPhotoTempFile);
		outState.putBoolean("IsThumb", isThumb);
	}

	@Override
	protected int getTitlebarResId() {
		return R.layout.titlebar_chat_broker;
	}

	@Override
	protected int getContentResId() {
		return R.layout.content_chat_broker;
	}

	@Override
	protected void initView() {
		super.initView();
		mBtnRight.setVisibility(View.GONE);
		mTvTitle.setText(mBroker.getNa());

		mTvOnline = (TextView) findViewById(R.id.tv_online);

		mTvHasNewMsg = (TextView) findViewById(R.id.tv_new_msg);
		mTvHasNewMsg.setVisibility(View.GONE);
		mTvHasNewMsg.setOnClickListener(this);

		mBtnSend = (Button) findViewById(R.id.btn_send);
		mBtnSend.setOnClickListener(this);

		mEdtContent = (EditText) findViewById(R.id.edt_content);
		mEdtContent.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				String text = mEdtContent.getText().toString();
				mBtnSend.setEnabled(!StringUtils.isEmpty(text));
			}
		});
		mEdtContent.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Touching the input closes both panels, leaving room for the keyboard; returning
				// false lets the EditText still handle the touch for focus and cursor placement.
				hideActionEmotionHolder();
				return false;
			}
		});
		mBtnEmotion = (ImageButton) findViewById(R.id.btn_emotion);
		mBtnEmotion.setOnClickListener(this);
		mBtnAction = (ImageButton) findViewById(R.id.btn_action);
		mBtnAction.setOnClickListener(this);

		mLlActionHolder = (LinearLayout) findViewById(R.id.ll_more_action_holder);
		mLlActionHolder.setVisibility(View.GONE);
		mLlActPic = (LinearLayout) findViewById(R.id.ll_act_pic);
		mLlActPic.setOnClickListener(this);
		mLlActPhoto = (LinearLayout) findViewById(R.id.ll_act_photo);
		mLlActPhoto.setOnClickListener(this);

		mLlActFangYuan = (LinearLayout) findViewById(R.id.ll_act_fangyuan);
		mLlActFangYuan.setOnClickListener(this);
		// The listing and client actions stay in the layout as INVISIBLE, keeping their grid
		// slots; invisible views get no clicks.
		mLlActFangYuan.setVisibility(View.INVISIBLE);

		mLlActKeYuan = (LinearLayout) findViewById(R.id.ll_act_keyuan);
		mLlActKeYuan.setOnClickListener(this);
		mLlActKeYuan.setVisibility(View.INVISIBLE);

		mLlActLocation = (LinearLayout) findViewById(R.id.ll_act_location);
		mLlActLocation.setOnClickListener(this);
		mLlActCard = (LinearLayout) findViewById(R.id.ll_act_card);
		mLlActCard.setOnClickListener(this);

		mLlEmotionGridHolder = (LinearLayout) findViewById(R.id.ll_emotion_grid_holder);
		mLlEmotionGridHolder.setVisibility(View.GONE);
		mDot1 = findViewById(R.id.dot1);
		mDot2 = findViewById(R.id.dot2);
		mDot3 = findViewById(R.id.dot3);
		mDot4 = findViewById(R.id.dot4);
		mDot5 = findViewById(R.id.dot5);
		mDot6 = findViewById(R.id.dot6);
		mVpEmotion = (ViewPager) findViewById(R.id.vp_emotion);
		// Pager height is three rows of cells plus the 20px top and bottom padding; for example, a
		// 1080px-wide screen gives 154px cells and a height of 154 * 3 + 40 = 502px.
		mVpEmotion.setPadding(0, 20, 0, 20);
		DisplayMetrics dm = getResources().getDisplayMetrics();
		mEmotionWidth = dm.widthPixels / 7;
		mVpEmotion.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mEmotionWidth * 3 + 40));
		EmotionPagerAdapter emoAdapter = new EmotionPagerAdapter();
		mVpEmotion.setAdapter(emoAdapter);
		mVpEmotion.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// One dot per page; the dot matching the current page is drawn red and the other
				// five plain.
				int idx = mVpEmotion.getCurrentItem();
				mDot1.setBackgroundResource(idx == 0 ? R.drawable.dot_red : R.drawable.dot_default);
				mDot2.setBackgroundResource(idx == 1 ? R.drawable.dot_red : R.drawable.dot_default);
				mDot3.setBackgroundResource(idx == 2 ? R.drawable.dot_red : R.drawable.dot_default);
				mDot4.setBackgroundResource(idx == 3 ? R.drawable.dot_red : R.drawable.dot_default);
				mDot5.setBackgroundResource(idx == 4 ? R.drawable.dot_red : R.drawable.dot_default);
				mDot6.setBackgroundResource(idx == 5 ? R.drawable.dot_red : R.drawable.dot_default);
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}
		});

		if (brokerDao == null)
			brokerDao = new BrokerInfoDao();
		// The sender profile comes from the local database; if absent, one is built from the login
		// config so outgoing rows still have a name and icon.
		SyBrokerInfoVm self = brokerDao.getBrokerInfo(BrokerConfig.getInstance().getLastBroker().getBrokerId());
		if (self == null) {
			self = new SyBrokerInfoVm();
			self.setId(BrokerConfig.getInstance().getLastBroker().getBrokerId());
			self.setNa(BrokerConfig.getInstance().getLastBroker().getName());
			self.setIcon(BrokerConfig.getInstance().getLastBroker().getIconUrl());
		}
		mAdapter = new ChatMessageListAdapter();
		mAdapter.setBrokerReceive(mBroker);
		mAdapter.setBrokerSend(self);

		mListView = (ListViewExtend) findViewById(R.id.lv_content);
		mListView.setAdapter(mAdapter);
		mListView.setDividerHeight(0);
		mListView.setSelector(R.color.transparent);
		mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// Clears the new-message banner once the newest mNewMsgNumber rows come into view;
				// for example, with 30 rows, 3 new and last visible position 27, 30 - 27 = 3 <= 3,
				// so the banner hides.
				if (mNewMsgNumber > 0) {
					final int count = mAdapter.getCount();
					int lastPos = mListView.getLastVisiblePosition();
					if (count - lastPos <= mNewMsgNumber) {
						mNewMsgNumber = 0;
						mTvHasNewMsg.setVisibility(View.GONE);
					}
				}
			}
		});
		mListView.setOnSizeChangeListener(new ListViewExtend.OnSizeChangeListener() {
			@Override
			public void onSizeChanged(int w, int h, int oldw, int oldh) {
				// Panels or the keyboard change the list height; re-anchoring keeps the same
				// bottom row in view.
				restoreListviewPos();
			}
		});
		mPtrFrame = (PtrFrameLayout) findViewById(R.id.ptr_frame);
		mPtrFrame.setLoadingMinTime(200);
		mPtrFrame.disableWhenHorizontalMove(true);
		mPtrFrame.setPtrHandler(new PtrHandler() {
			@Override
			public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
				// Pull-to-refresh starts only when the list is scrolled to its top.
				return PtrDefaultHandler.checkContentCanBePulledDown(frame, mListView, header);
			}

			@Override
			public void onRefreshBegin(PtrFrameLayout frame) {
				// getEarlierChat calls refreshComplete on every path, including when the login or
				// network check fails.
				getEarlierChat();
			}
		});

	}

	private void updateBadge() {
		if (chatDao == null)
			chatDao = new ChatMessageDao();
		// The count covers all conversations of the logged-in broker, not just this one, and is
		// shown on the back button label.
		int count = chatDao.getUnreadedCount(BrokerConfig.getInstance().getLastBroker().getBrokerId());
		if (count > 0) {
			((TextView) mBtnLeft).setText(getString(R.string.sixin) + "(" + StringUtils.badgeNumber(count) + ")");
		} else {
			((TextView) mBtnLeft).setText(R.string.sixin);
		}

	}

	/**
	 * Records the list height, the last visible position and that row's top offset; rows and top
	 * default to 0 when the list has no children.
	 */
	private void rememberListviewPos() {
		mListViewHeight = mListView.getHeight();
		mListViewPos = mListView.getLastVisiblePosition();
		View lastView = mListView.getChildAt(mListView.getChildCount() - 1);
		mListViewTop = lastView == null ? 0 : lastView.getTop();
	}

	private void restoreListviewPos() {
		if (mListViewHeight >= 0) {
			mListView.post(new Runnable() {
				@Override
				public void run() {
					// For example, if a panel shrinks the list from 1000px to 600px, the offset is
					// -400, so the last row moves up 400px and stays visible above the panel; an
					// unchanged height does nothing.
					int offset = mListView.getHeight() - mListViewHeight;
					if (offset != 0) {
						mListView.setSelectionFromTop(mListViewPos, mListViewTop + offset);
					}
				}
			});
		}
	}

	/**
	 * Remembers the position before hiding, so the resize that follows can restore it.
	 */
	private void hideActionEmotionHolder() {
		rememberListviewPos();
		mLlActionHolder.setVisibility(View.GONE);
		mLlEmotionGridHolder.setVisibility(View.GONE);
	}

	private void hideSoftInputWindow() {
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(mEdtContent.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
	}

	/**
	 * Toggles the emotion panel, first closing the action panel and keyboard; the position is
	 * recorded before any layout change.
	 */
	private void showEomtionHolder() {
		rememberListviewPos();
		hideSoftInputWindow();
		mLlActionHolder.setVisibility(View.GONE);
		if (mLlEmotionGridHolder.getVisibility() != View.VISIBLE) {
			mLlEmotionGridHolder.setVisibility(View.VISIBLE);
		} else {
			mLlEmotionGridHolder.setVisibility(View.GONE);
		}
	}

	private void showActionHolder() {
		rememberListviewPos();
		hideSoftInputWindow();
		mLlEmotionGridHolder.setVisibility(View.GONE);
		if (mLlActionHolder.getVisibility() != View.VISIBLE) {
			mLlActionHolder.setVisibility(View.VISIBLE);
		} else {
			mLlActionHolder.setVisibility(View.GONE);
		}
	}

	/**
	 * The receiver is created once and handles two actions: incoming messages and progress of send
	 * tasks.
	 */
	private void registBroadcast() {
		if (mReceiver == null) {
			mReceiver = new BroadcastReceiver() {
				@Override
				public void onReceive(Context context, Intent intent) {
					String act = intent.getAction();
					if (BrokerBroadcast.ACTION_NEW_CHAT_MESSAGE.equals(act)) {
						// Only a List extra is handled; anything else is ignored.
						Object obj = intent.getExtras().get(BrokerBroadcast.BUNDLE_CHAT_MESSAGES);
						if (obj != null && obj instanceof List) {
							List<SyChatMessageVm> chats = (List) obj;
							onReceiveNewChat(chats);
							updateBadge();
						}
					} else if (BrokerBroadcast.ACTION_SEND_CHAT_MESSAGE.equals(act)) {
						Object obj = intent.getExtras().get(BrokerBroadcast.BUNDLE_TASK);
						if (obj != null && obj instanceof XfSendChatMessageTask) {
							XfSendChatMessageTask task = (XfSendChatMessageTask) obj;
							onSendChatMessageTask(task);
						}
					}
				}
			};
		}
		BrokerBroadcast.registBroadcastReceiver(new String[]{BrokerBroadcast.ACTION_NEW_CHAT_MESSAGE,
				BrokerBroadcast.ACTION_SEND_CHAT_MESSAGE}, mReceiver);
	}

	private void unregistBroadcast() {
		if (mReceiver != null) {
			BrokerBroadcast.unregistBroadcastReceiver(mReceiver);
		}
	}

	private void readFromDb() {
		final String selfId = BrokerConfig.getInstance().getLastBroker().getBrokerId();
		if (chatDao == null)
			chatDao = new ChatMessageDao();
		// The code treats the first stored message as the earliest, and its time becomes the
		// cutoff for fetching older messages.
		List<SyChatMessageVm> chats = chatDao.getChatMessage(selfId, mBroker.getId());
		if (chats != null && chats.size() > 0) {
			mFirstChatTime = chats.get(0).getSt();
			mAdapter.clearChatList();
			int count = mAdapter.addChatList(chats);
			mAdapter.notifyDataSetChanged();
			if (count > 0) {
				// If the requested message id is found, the list scrolls to that row; otherwise
				// setSelection(count) scrolls to the end.
				int idx = mAdapter.indexOfChat(mGotoChatId);
				if (idx >= 0) { // 滚动至指定消息
					mListView.setSelection(idx);
				} else {
					mListView.setSelection(count); // 滚动到底部
				}
			}
		} else {
			// An empty local history triggers the first server fetch instead.
			getEarlierChat();
		}
	}

	private void getEarlierChat() {
		if (!BrokerApplication.checkLoginAndNetwork(true)) {
			mPtrFrame.refreshComplete();
		} else {
			// Requests up to 10 messages earlier than Lt, the earliest loaded time, or the current
			// time when nothing is loaded yet.
			Date firstTime = mFirstChatTime;
			if (firstTime == null)
				firstTime = new Date(System.currentTimeMillis());
			ApiInputParams params = new ApiInputParams("Lt", StringUtils.dateToString(firstTime, "yyyy-MM-dd HH:mm:ss"));
			params.put("Uid", mBroker.getId());
			params.put("C", 10);
			OpenApi.getUserChatMessageList(params, new ApiResponseBase() {
				@Override
				public void onResponse(boolean completed, ApiBaseReturn ret) {
					ChatBrokerActivity.this.mPtrFrame.refreshComplete();
					if (ret != null) {
						if (ret.getStatusCode() == 1) {
							SyChatMessageList chats = ret.fromExtend(SyChatMessageList.class);
							if (chats != null && chats.size() > 0) {
								ChatMessageDao chatDao = new ChatMessageDao();
								for (SyChatMessageVm chat : chats) {
									Date st = chat.getSt();
									// Tracks the earliest time in this page for the next request,
									// and stores each message locally so readFromDb finds it
									// later.
									if (st != null && (mFirstChatTime == null || st.getTime() < mFirstChatTime.getTime())) {
										mFirstChatTime = st;
									}
									chatDao.saveOrUpdate(chat);
								}
								// Prepends the page and selects its last row, so the rows the user
								// was reading stay just below instead of jumping.
								int count = mAdapter.addChatsToFirst(chats, false);
								mAdapter.notifyDataSetChanged();
								if (count > 0) {
									mListView.setSelection(count - 1);
								}
							} else {
								// The "no more" toast shows only when something is already listed,
								// so an empty first load stays silent.
								if (mAdapter.getCount() > 0) {
									UiHelper.showToast(ChatBrokerActivity.this, "没有更早的私信了");
								}
							}
						}
					}
				}
			});
		}
	}

	/**
	 * The input is cleared and the panels closed; the row itself appears only when the task
	 * broadcasts status 0.
	 */
	private void sendTextChat() {
		if (BrokerApplication.checkLoginAndNetwork(true)) {
			String content = mEdtContent.getText().toString();
			if (!StringUtils.isEmpty(content)) {
				mEdtContent.setText("");
				hideActionEmotionHolder();
				XfSendChatMessageTask task = new XfSendChatMessageTask();
				task.setBrokerId(mBroker.getId());
				task.setContent(content);
				task.setResend(false);
				XfSendChatMessageTask.doBackground(task);
			}
		}
	}

	private void sendImgChat(File file) {
		if (BrokerApplication.checkLoginAndNetwork(true)) {
			hideActionEmotionHolder();
			XfSendChatMessageTask task = new XfSendChatMessageTask();
			task.setBrokerId(mBroker.getId());
			task.setImgFile(file);
			task.setResend(false);
			XfSendChatMessageTask.doBackground(task);
		}
	}

	private void sendMultiImgChat(List<File> files) {
		if (BrokerApplication.checkLoginAndNetwork(true)) {
			hideActionEmotionHolder();
			XfSendChatMessageMultiImgTask task = new XfSendChatMessageMultiImgTask();
			task.setBrokerId(mBroker.getId());
			task.setImgFiles(files);
			XfSendChatMessageMultiImgTask.doBackground(task);
		}
	}

	private void sendDemandChat(SySingleDemand demand) {
		if (demand != null) {
			if (BrokerApplication.checkLoginAndNetwork(true)) {
				// A demand is sent as a text token, for example id 42 becomes "[demand_42]"; a
				// null demand sends nothing.
				String content = "[demand_" + demand.getId() + "]";
				hideActionEmotionHolder();
				XfSendChatMessageTask task = new XfSendChatMessageTask();
				task.setBrokerId(mBroker.getId());
				task.setContent(content);
				task.setResend(false);
				XfSendChatMessageTask.doBackground(task);
			}
		}
	}

	/**
	 * Rows that arrived while the user was scrolled up; cleared by the scroll listener or by
	 * tapping the banner.
	 */
	private int mNewMsgNumber = 0;

	private void onReceiveNewChat(List<SyChatMessageVm> chats) {
		if (chats != null && chats.size() > 0) {
			int lastPos = mListView.getLastVisiblePosition();
			boolean isLast;
			// Decides before adding rows whether the user was already at the bottom, since adding
			// changes the count.
			if (lastPos >= mAdapter.getCount() - 1) {
				isLast = true;
			} else {
				isLast = false;
			}
			int count = 0;
			String selfId = BrokerConfig.getInstance().getLastBroker().getBrokerId();
			for (SyChatMessageVm chat : chats) {
				// Only messages between these two brokers, in either direction, are added;
				// addChatToLast's results are summed into count.
				if (mBroker.getId().equals(chat.getSe()) && selfId.equals(chat.getRe()) || selfId.equals(chat.getSe()) && mBroker.getId().equals(chat.getRe())) {
					count += mAdapter.addChatToLast(chat);
				}
			}
			if (count > 0) {
				mAdapter.notifyDataSetChanged();
				// At the bottom the list follows the new rows; otherwise the banner shows, and
				// mNewMsgNumber becomes this batch's count rather than a running total.
				if (isLast) {
					mListView.setSelection(mAdapter.getCount());
					mTvHasNewMsg.setVisibility(View.GONE);
				} else {
					mNewMsgNumber = count;
					mTvHasNewMsg.setVisibility(View.VISIBLE);
				}
			}
			resetUnread();
		}
	}

	private void onSendChatMessageTask(XfSendChatMessageTask task) {
		// Task status 0 adds a pending row with status -1 keyed by the task id; 1 swaps in the
		// server id and sets status 0; 2 sets status 1. Tasks for other brokers are ignored.
		if (task != null && mBroker.getId().equals(task.getBrokerId())) {
			if (task.getStatus() == 0) {
				if (task.isResend()) {
					// For a resend, the old row is removed before the new pending row is added, so
					// the message is not listed twice.
					ArrayList<SyChatMessageVm> chatList = (ArrayList<SyChatMessageVm>) mAdapter.getChatList();
					for (int i = 0; i < chatList.size(); i++) {
						SyChatMessageVm chat = chatList.get(i);
						if (chat.getId().equals(task.getResendId())) {
							mAdapter.deleteChat(chat);
							break;
						}
					}
				}
				SyChatMessageVm chat = new SyChatMessageVm();
				chat.setId(task.getTaskId().toString());
				chat.setStatus(-1);
				chat.setCon(task.getContent());
				chat.setRe(task.getBrokerId());
				chat.setSe(BrokerConfig.getInstance().getLastBroker().getBrokerId());
				chat.setSt(new Date());
				mAdapter.addChatToLast(chat);
				mAdapter.notifyDataSetChanged();
				// Recorded after scrolling, so a later resize re-anchors to the new bottom.
				mListView.setSelection(mAdapter.getCount());
				rememberListviewPos();
			} else {
				if (task.getStatus() == 1) {
					String id = task.getTaskId().toString();
					List<SyChatMessageVm> chatList = mAdapter.getChatList();
					for (int i = 0; i < chatList.size(); i++) {
						SyChatMessageVm chat = chatList.get(i);
						if (chat.getId().equals(id)) {
							SyChatMessageVm sr = task.getResult();
							if (sr != null) {
								chat.setId(sr.getId());
							}
							chat.setStatus(0);
							mAdapter.notifyDataSetChanged();
							if (task.getResult() != null) {
								String content = task.getResult().getCon();
								// An image reply's content looks like "[pic_<key>]"; the text
								// between the five-character prefix and the closing bracket is
								// passed to preCacheImage, for example "[pic_abc]" gives "abc".
								if (content.startsWith("[pic_") && content.endsWith("]")) {
									OpenApi.preCacheImage(content.substring(5, content.length() - 1));
								}
							}
							break;
						}
					}
				} else if (task.getStatus() == 2) {
					String id = task.getTaskId().toString();
					List<SyChatMessageVm> chatList = mAdapter.getChatList();
					for (int i = 0; i < chatList.size(); i++) {
						SyChatMessageVm chat = chatList.get(i);
						if (chat.getId().equals(id)) {
							chat.setStatus(1);
							mAdapter.notifyDataSetChanged();
							break;
						}
					}
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		if (v == mBtnEmotion) {
			showEomtionHolder();
		} else if (v == mBtnAction) {
			showActionHolder();
		} else if (v == mBtnSend) {
			sendTextChat();
		} else if (v == mTvHasNewMsg) {
			mListView.setSelection(mAdapter.getCount());
			mTvHasNewMsg.setVisibility(View.GONE);
		} else if (v == mLlActPic) {
			Intent intent = new Intent(this, ImageAddActivity.class);
			// The picker allows at most 10 images.
			intent.putExtra(ImageAddActivity.IMAGE_MAX_COUNT, 10);
			startActivityForResult(intent, REQUEST_CODE_SELECT_IMAGE);
		} else if (v == mLlActPhoto) {
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			String storageState = Environment.getExternalStorageState();
			// With storage mounted, the camera writes a full-size photo to a timestamped file in
			// the camera directory; otherwise no EXTRA_OUTPUT is given and only the small image in
			// the returned intent is available.
			if (Environment.MEDIA_MOUNTED.equals(storageState)) {
				isThumb = false;
				File dir = ImageUtils.sdCameraPath();
				mPhotoTempFile = new File(dir, "Sy" + String.valueOf(System.currentTimeMillis()) + ".jpg");
				Uri uri = Uri.fromFile(mPhotoTempFile);
				intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
			} else {
				isThumb = true;
				UiHelper.showToast(this, "没有插入SD卡,不能发送高清图片,只能发送小图!", R.drawable.error);
			}
			startActivityForResult(intent, REQUEST_CODE_TAKE_PHOTO);
		} else if (v == mLlActFangYuan) {
			RelatedDemandSearchActivity.searchFangYuan(this, REQUEST_CODE_SELECT_DEMAND);
		} else if (v == mLlActKeYuan) {
			RelatedDemandSearchActivity.searchKeYuan(this, REQUEST_CODE_SELECT_DEMAND);
		} else if (v == mLlActLocation) {

		} else if (v == mLlActCard) {

		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result;
		// Back first closes an open panel and consumes the key; otherwise the default handling
		// applies.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN && (mLlActionHolder.getVisibility() == View.VISIBLE || mLlEmotionGridHolder.getVisibility() == View.VISIBLE)) {
			hideActionEmotionHolder();
			result = true;
		} else
			result = super.onKeyDown(keyCode, event);
		return result;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == REQUEST_CODE_SELECT_DEMAND && resultCode == RESULT_OK) {
			SySingleDemand demand = null;
			if (data != null) {
				// The demand search returns its pick under "Selected"; anything else leaves demand
				// null.
				Object obj = data.getExtras().get("Selected");
				if (obj != null && obj instanceof SySingleDemand) {
					demand = (SySingleDemand) obj;
				}
			}
			sendDemandChat(demand);
		} else if (requestCode == REQUEST_CODE_SELECT_IMAGE && resultCode == RESULT_OK) {
			Object obj = data.getExtras().get(ImageAddActivity.RESULT_SELECTED_IMAGES);
			if (obj != null) {
				try {
					@SuppressWarnings("unchecked")
					ArrayList<File> files = (ArrayList<File>) obj;
					if (files != null) {
						// One file goes through the single-image task and several through the
						// multi-image task; an empty list sends nothing, and a cast failure on the
						// extra is caught and ignored.
						if (files.size() == 1) {
							sendImgChat(files.get(0));
						} else if (files.size() > 1) {
							sendMultiImgChat(files);
						}
					}
				} catch (Exception e) {
				}

			}

		} else if (requestCode == REQUEST_CODE_TAKE_PHOTO && resultCode == RESULT_OK) {
			// Small-image mode first tries a file URI returned by the camera, then the "data"
			// bitmap extra, which is saved to a timestamped file before sending.
			if (isThumb) {
				Uri uri = data.getData();
				if (uri != null) {
					File photo = new File(uri.getPath());
					if (photo.exists()) {
						sendImgChat(photo);
						return;
					}
				}
				Bitmap bmp = null;
				Bundle bundle = data.getExtras();
				if (bundle != null) {
					bmp = (Bitmap) bundle.get("data");
				}
				if (bmp != null) {
					try {
						mPhotoTempFile = ImageUtils.saveImage(this, "Sy" + String.valueOf(System.currentTimeMillis()) + ".jpg", bmp);
						sendImgChat(mPhotoTempFile);
					} catch (IOException e) {
						e.printStackTrace();
					}
				} else {
					UiHelper.showToast(this, "拍照失败", R.drawable.error);
				}
			} else {
				// Full-size mode sends the file the camera wrote, then passes it to
				// ImageUtils.scanPhoto.
				if (mPhotoTempFile.exists()) {
					sendImgChat(mPhotoTempFile);
					ImageUtils.scanPhoto(this, mPhotoTempFile.toString());
				} else {
					UiHelper.showToast(this, "拍照失败", R.drawable.error);
				}
			}

		}
	}

	/**
	 * Six fixed pages of emotion grids, matched by the six dots.
	 */
	private class EmotionPagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return 6;
		}

		@Override
		public View instantiateItem(ViewGroup container, int position) {
			GridView emoGrid = new GridView(ChatBrokerActivity.this);
			emoGrid.setOverScrollMode(View.OVER_SCROLL_NEVER);
			emoGrid.setGravity(Gravity.CENTER);
			emoGrid.setNumColumns(7);
			emoGrid.setSelector(R.drawable.emotion_grid_bg_selector);
			EmotionGridAdapter adapter = new EmotionGridAdapter(position);
			emoGrid.setAdapter(adapter);
			adapter.notifyDataSetChanged();
			emoGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// The tag set in EmotionGridAdapter.getView holds either an emotion code or
					// "del".
					if (view != null && view instanceof ImageView) {
						String em = (String) view.getTag();
						if (!StringUtils.isEmpty(em)) {
							int selection = mEdtContent.getSelectionStart();
							Editable edit = mEdtContent.getText();// 获取EditText的文字
							if (em.equals("del")) {
								if (selection > 0) {
									int start = -1;
									// Delete removes a whole emotion code when the character
									// before the cursor is ']'; for example, in "hi[em_3]" with
									// the cursor at 8, lastIndexOf gives 2 and characters 2 to 8
									// are removed, leaving "hi". Otherwise one character is
									// removed.
									if (edit.charAt(selection - 1) == ']') {
										start = edit.toString().substring(0, selection).lastIndexOf("[em_");
									}
									if (start >= 0) {
										int end = selection;
										mEdtContent.getText().delete(start, end);
									} else {
										mEdtContent.getText().delete(selection - 1, selection);
									}
								}
							} else {

								// Inserts at the cursor, or appends when the cursor is negative or
								// at the end.
								if (selection < 0 || selection >= edit.length())
									edit.append(EmotionUtil.getExpressionString(ChatBrokerActivity.this, em));
								else
									edit.insert(selection, EmotionUtil.getExpressionString(ChatBrokerActivity.this, em));
							}
						}
					}
				}
			});
			container.addView(emoGrid, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			return emoGrid;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}
	}

	private class EmotionGridAdapter extends BaseAdapter {

		private int pageIndex;

		public EmotionGridAdapter(int pageIndex) {
			this.pageIndex = pageIndex;
		}

		@Override
		public int getCount() {
			// Pages 0 to 4 hold 21 cells (20 emotions plus delete) and page 5 holds 6 (5 emotions
			// plus delete), so 105 emotions in all.
			return pageIndex >= 0 && pageIndex < 5 ? 21 : 6;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Reuses convertView only when it is already an ImageView.
			if (convertView == null || !(convertView instanceof ImageView)) {
				convertView = new ImageView(parent.getContext());
			}
			if (convertView != null) {
				int count = getCount();
				String em = "del";
				int resId = 0;
				if (position == count - 1) {
					resId = R.drawable.em_del;
					em = "del";
				} else {
					// The last cell is always delete; the others are numbered pageIndex * 20 +
					// position + 1, for example page 2 position 4 gives "[em_45]".
					em = "[em_" + String.valueOf(pageIndex * 20 + position + 1) + "]";
					resId = EmotionUtil.getEmotionResId(em);
				}
				ImageView iv = (ImageView) convertView;
				iv.setImageResource(resId);
				iv.setTag(em);
				// Padding is a fifth of the cell side on every edge, and the cell stays square.
				int pad = mEmotionWidth / 5;
				iv.setPadding(pad, pad, pad, pad);
				AbsListView.LayoutParams lp = new AbsListView.LayoutParams(mEmotionWidth, mEmotionWidth);
				iv.setLayoutParams(lp);
			}
			return convertView;
		}
	}
}
