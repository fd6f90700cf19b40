/*
 * An Android screen for composing one of three kinds of post: a broadcast (site-wide, to chosen
 * work groups, or tied to a demand), a follow-up on a demand or baobei, or a work daily report.
 * Static launchers put an ActionType code, optional ids and an optional draft task into the
 * Intent, and onCreate and initView then build only the rows that mode uses. Pop-up pickers,
 * location updates and activity results edit shared fields such as mGroupIds, mFollowType, the
 * visibility regions, mSelectedLocation and mRelatedDemand. Those fields are copied into a
 * GuangBoTask, FollowTask or RiBaoTask, which is either stored in the DraftBox or passed to the
 * task's doBackground. Follow publishing keeps the screen open until a broadcast reports the
 * task's outcome, while the other modes finish as soon as the task is handed off.
 */
package com.dalbevex.xfbroker.xbui.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import in.srain.cube.util.LocalDisplay;
import com.dalbevex.api.ApiBaseReturn;
import com.dalbevex.api.ApiInputParams;
import com.dalbevex.api.OpenApi;
import com.dalbevex.api.bean.SyAddressBook;
import com.dalbevex.api.bean.SyCommonDictVm;
import com.dalbevex.api.bean.SyConstDict;
import com.dalbevex.api.bean.SyDictVm;
import com.dalbevex.api.bean.SySingleDemand;
import com.dalbevex.api.bean.SyWorkGroupList;
import com.dalbevex.api.bean.SyWorkGroupVm;
import com.dalbevex.ui.dialog.SyDialogHelper;
import com.dalbevex.ui.dialog.SyMessageDialog;
import com.dalbevex.xfbroker.BrokerApplication;
import com.dalbevex.xfbroker.R;
import com.dalbevex.xfbroker.api.ApiResponseBase;
import com.dalbevex.xfbroker.bean.LocationInfo;
import com.dalbevex.xfbroker.broadcast.BrokerBroadcast;
import com.dalbevex.xfbroker.config.BrokerConfig;
import com.dalbevex.xfbroker.config.CityArea;
import com.dalbevex.xfbroker.config.CommonDict;
import com.dalbevex.xfbroker.draft.DraftBox;
import com.dalbevex.xfbroker.draft.DraftItem;
import com.dalbevex.xfbroker.task.FollowTask;
import com.dalbevex.xfbroker.task.GuangBoTask;
import com.dalbevex.xfbroker.task.RiBaoTask;
import com.dalbevex.xfbroker.ui.UiHelper;
import com.dalbevex.xfbroker.ui.UiHelper.TakePhotoListener;
import com.dalbevex.xfbroker.ui.activity.BaseBackActivity;
import com.dalbevex.xfbroker.ui.activity.ImageAddActivity;
import com.dalbevex.xfbroker.ui.activity.ImageBrowserActivity;
import com.dalbevex.xfbroker.ui.activity.LocationActivity;
import com.dalbevex.xfbroker.ui.activity.RelatedDemandSearchActivity;
import com.dalbevex.xfbroker.ui.view.AtEditText;
import com.dalbevex.xfbroker.ui.view.PhotoSelectorView;
import com.dalbevex.xfbroker.ui.view.PhotoSelectorView.OnSelectedPhotoChangeListener;
import com.dalbevex.xfbroker.ui.view.RowItemSelect;
import com.dalbevex.xfbroker.ui.view.RowItemSwitch;
import com.dalbevex.xfbroker.util.AtBrokerUtil;
import com.dalbevex.xfbroker.util.ConstDefine;
import com.dalbevex.xfbroker.util.ImageUtils;
import com.dalbevex.xfbroker.util.StringUtils;
import com.tencent.map.geolocation.TencentLocation;
import com.tencent.map.geolocation.TencentLocationListener;
import com.tencent.map.geolocation.TencentLocationManager;
import com.tencent.map.geolocation.TencentLocationRequest;
import com.tencent.map.geolocation.TencentPoi;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class FaGuangBoActivity4 extends BaseBackActivity implements OnClickListener, OnSelectedPhotoChangeListener, TakePhotoListener
{
	/**
	 * Mode codes written to and read from the "ActionType" intent extra. Every mode check in this
	 * class compares mActionType against these values.
	 */
	private static int ACTION_FA_GUANGBO = 0;
	private static int ACTION_PUSH_DEMAND = 1;
	private static int ACTION_FOLLOW_DEMAND = 2;
	private static int ACTION_FOLLOW_BAOBEI = 3;
	private static int ACTION_FA_GONGZUORIBAO = 5;

	/**
	 * Replaced in onCreate by the intent's ActionType, which falls back to the broadcast mode when
	 * the extra is absent.
	 */
	private int mActionType = ACTION_FA_GUANGBO;
	/**
	 * Ids of the work groups a broadcast targets; an empty list means site-wide visibility. Filled
	 * from the GroupId extra and the draft's group ids, toggled in the visibility dialog, and read
	 * by getGuangBoTask and updateOpenRowVisibility.
	 */
	private List<String> mGroupIds = new ArrayList<String>();
	/**
	 * Defaults to the first follow status. A key of 0 skips the location and photo checks in
	 * publish, and a key of 2 also requires a related demand.
	 */
	private SyDictVm mFollowType = SyConstDict.CustomerFollowStatus.get(0);  // 跟进类型
    /**
     * Defaults to index 2 of FollowVisiableRegion, so that list must hold at least three entries
     * or the field initializer throws.
     */
    private SyDictVm mFollowRegion = SyConstDict.FollowVisiableRegion.get(2); // 跟进可见范围
    private SyDictVm mRiBaoRegion = SyConstDict.RiBaoVisiableRegion.get(0);  // 日报可见范围
    /**
     * Accumulates every page of the user's work groups returned by getMyQunZu. The visibility
     * dialog and its label are built from it.
     */
    private List<SyWorkGroupVm> mQunZuList = new ArrayList<SyWorkGroupVm>();
    private SyDictVm mGenjinfangShi = CommonDict.getInstance().getCommonDict(SyCommonDictVm.KEY_FOLLOWWAY) != null
            ? CommonDict.getInstance().getCommonDict(SyCommonDictVm.KEY_FOLLOWWAY).get(0) : null;
    private LinearLayout llDemandHolder;

    private GuangBoTask gTask;
    /**
     * The follow task that getFollowTask fills and returns. It is the draft's FollowTask when one
     * was passed in, otherwise a new one, so repeated saves and publishes keep writing to the same
     * object.
     */
    private FollowTask fTask;
    /**
     * Daily report draft from the intent, or null. getRiBaoTask reuses it so that editing a draft
     * overwrites it.
     */
    private RiBaoTask rbTask;

    private AtEditText edtContent;

	private PhotoSelectorView psView;

	private LinearLayout rootView;

	private RowItemSwitch openRow;
	private RowItemSelect fowRow;
	private RowItemSelect fwRow;

	private TextView btnPublish;
	private TextView btnSave;
	private PopupWindow mPopupWindow;
	/**
	 * Camera mode and target file from onBeforeTakePhoto. They are kept in the saved instance
	 * state so the take-photo result can still be handled if the activity is recreated while the
	 * camera is in front.
	 */
	private boolean isThumb;
	private File hdFile;
	/**
	 * True when launched with a GroupId. The broadcast then stays locked to that group, because no
	 * click listener is bound to open the visibility dialog.
	 */
	private boolean mOnlyGroup;
	private RowItemSelect followTypeRow;
	private RowItemSelect relatedDemandRow;
	/**
	 * Demand loaded by getDemand, or taken from the draft when the server returns nothing. It is
	 * attached to the saved task and drives the category passed to the related-demand search.
	 */
	private SySingleDemand mDemand;
	private String mDemandId;
	/**
	 * Demand chosen through RelatedDemandSearchActivity (request code 1) or restored from a follow
	 * draft. publish requires it when the follow type key is 2.
	 */
	private SySingleDemand mRelatedDemand;
	
	private RowItemSelect locRow; // 位置信息行
    /**
     * Draft tasks from the intent; a non-null value means an existing draft is being edited, and
     * it supplies the initial content, photos, groups and location.
     */
    private GuangBoTask gbTask;
    private FollowTask gjTask;
    
    /**
     * mTaskLocation is the location stored in the draft. mSelectedLocation is the current choice:
     * it starts as the draft's location, then automatic location, LocationActivity results or a
     * failed lookup replace it.
     */
    private LocationInfo mTaskLocation;
    private LocationInfo mSelectedLocation;
    private ImageView imDiBu1,imDiBu2,imDiBu3,imDiBu4,imDiBu5;
    private TextView tvKeJianFW;
    /**
     * Category from the intent, 0 when absent. showFollowTypeDialog passes it through
     * ConstDefine.dealCategoryOfDemand.
     */
    private int mDemandCategory;
    /**
     * Open flag for group broadcasts. It seeds the switch row from the draft, and getGuangBoTask
     * reads the switch back into it.
     */
    private boolean mOpen;
    
	/**
	 * Starts a plain broadcast with no group or demand attached.
	 */
	public static void faGuangBo(Context fromContext)
	{
		Intent guang = new Intent(fromContext, FaGuangBoActivity4.class);
		guang.putExtra("ActionType", ACTION_FA_GUANGBO);
		fromContext.startActivity(guang);
	}

	/**
	 * Starts a broadcast that carries a demand; getDemand loads that demand for display and
	 * attachment.
	 */
	public static void guangboDemand(Context fromContext, String demandId)
	{
		Intent guang = new Intent(fromContext, FaGuangBoActivity4.class);
		guang.putExtra("ActionType", ACTION_PUSH_DEMAND);
		guang.putExtra("DemandId", demandId);
		fromContext.startActivity(guang);
	}
	
	/**
	 * Starts a demand follow-up. The category is used later to pick the follow-type list.
	 */
	public static void followDemand(Context fromContext, String demandId,int demandCategory)
	{
		Intent guang = new Intent(fromContext, FaGuangBoActivity4.class);
		guang.putExtra("ActionType", ACTION_FOLLOW_DEMAND);
		guang.putExtra("DemandId", demandId);
		guang.putExtra("DemandCategory",demandCategory);
		fromContext.startActivity(guang);
	}
	
	/**
	 * Starts a baobei follow-up. No category is passed, so mDemandCategory stays 0, and no
	 * follow-type or related-demand row is built for this mode.
	 */
	public static void followBaoBei(Context fromContext, String demandId)
	{
		Intent guang = new Intent(fromContext, FaGuangBoActivity4.class);
		guang.putExtra("ActionType", ACTION_FOLLOW_BAOBEI);
		guang.putExtra("DemandId", demandId);
		fromContext.startActivity(guang);
	}
	
	
	/**
	 * Starts a broadcast preselected to one group. onCreate then sets mOnlyGroup, which locks the
	 * visibility choice.
	 */
	public static void faQunGuangBo(Context fromContext, String groupId)
	{
		Intent rdsa = new Intent(fromContext, FaGuangBoActivity4.class);
		rdsa.putExtra("ActionType", ACTION_FA_GUANGBO);
		rdsa.putExtra("GroupId", groupId);
		fromContext.startActivity(rdsa);
	}
	
	/**
	 * Starts a daily report. This mode skips group loading, demand loading and the location row.
	 */
	public static void faGongZuoRiBao(Context fromContext)
	{
		Intent rdsa = new Intent(fromContext, FaGuangBoActivity4.class);
		rdsa.putExtra("ActionType", ACTION_FA_GONGZUORIBAO);
		fromContext.startActivity(rdsa);
	}
	
	/**
	 * Same as the three-argument followDemand, except that setFlags replaces the intent's flags
	 * with the caller's value.
	 */
	public static void followDemand(Context fromContext, String demandId,int demandCategory, int flag)
	{
		Intent rdsa = new Intent(fromContext, FaGuangBoActivity4.class);
		rdsa.putExtra("ActionType", ACTION_FOLLOW_DEMAND);
		rdsa.putExtra("DemandId", demandId);
		rdsa.putExtra("DemandCategory",demandCategory);
		rdsa.setFlags(flag);
		fromContext.startActivity(rdsa);
	}
	
	/**
	 * Reopens a saved draft by turning its type into a mode and passing the task object along. For
	 * example, a broadcast draft whose demand id is set reopens as ACTION_PUSH_DEMAND with that
	 * DemandId. A draft of any other type starts the screen with no extras, so it opens as a plain
	 * broadcast.
	 */
	public static void openDraft(Context fromContext, DraftItem draft)
	{
		Intent rdsa = new Intent(fromContext, FaGuangBoActivity4.class);
		if (draft.getType() == DraftItem.DRAFT_GUANGBO) {
			GuangBoTask task = (GuangBoTask)draft.taskFromObj();
			// Only null counts as "no demand" here; any non-null id, even an empty one, selects
			// push-demand mode.
			if (task.getDemandId() == null)
				rdsa.putExtra("ActionType", ACTION_FA_GUANGBO);
			else {
				rdsa.putExtra("ActionType", ACTION_PUSH_DEMAND);
				rdsa.putExtra("DemandId", task.getDemandId());
			}
			rdsa.putExtra("GuangBoTask", task);
		}
		else if (draft.getType() == DraftItem.DRAFT_FOLLOW) {
			FollowTask task = (FollowTask)draft.taskFromObj();
			// The baobei flag saved by getFollowTask decides which follow mode the draft reopens
			// in.
			if (task.isBaobei())
				rdsa.putExtra("ActionType", ACTION_FOLLOW_BAOBEI);
			else
				rdsa.putExtra("ActionType", ACTION_FOLLOW_DEMAND);
			rdsa.putExtra("DemandId", task.getDemandId());
			rdsa.putExtra("FollowTask", task);
		}
		else if(draft.getType() == DraftItem.DRAFT_RIBAO){
			RiBaoTask task = (RiBaoTask)draft.taskFromObj();
			rdsa.putExtra("RiBaoTask", task);
			rdsa.putExtra("ActionType", ACTION_FA_GONGZUORIBAO);
		}
		fromContext.startActivity(rdsa);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// Intent values and draft tasks are parsed before super.onCreate, so any view setup
		// started from the base class already sees them.
		Intent intent = this.getIntent();
		mActionType = intent.getIntExtra("ActionType", ACTION_FA_GUANGBO);
		String groupId = intent.getStringExtra("GroupId");
		// An empty or missing GroupId leaves mGroupIds empty, which means site-wide visibility.
		if (!StringUtils.isEmpty(groupId)) {
			mOnlyGroup = true;
			mGroupIds.add(groupId);
		}
		mDemandId = intent.getStringExtra("DemandId");
		mDemandCategory = intent.getIntExtra("DemandCategory", 0);
		
        gbTask = (GuangBoTask)intent.getSerializableExtra("GuangBoTask");
        gjTask = (FollowTask)intent.getSerializableExtra("FollowTask");
        rbTask = (RiBaoTask)intent.getSerializableExtra("RiBaoTask");
		
        mTaskLocation = null;
        // Only broadcast and follow drafts carry a location; a report draft leaves mTaskLocation
        // null, and the related demand is restored only from a follow draft.
        if (gbTask != null) {
        	mTaskLocation = gbTask.getLocation();
        }
        else if (gjTask != null) {
        	mTaskLocation = gjTask.getLocation();
        	mRelatedDemand = gjTask.getRelatedRemand();
        }
        
        mSelectedLocation = mTaskLocation;
        
		super.onCreate(savedInstanceState);
		// Restores the camera mode and file saved by onSaveInstanceState, so a take-photo result
		// that arrives after recreation can still find the picture.
		if (savedInstanceState != null) {
			isThumb = savedInstanceState.getBoolean("isThumb");
			hdFile = (File) savedInstanceState.getSerializable("hdFile");
		}
		
		// A follow draft's task is reused so that saving again updates that draft object;
		// otherwise a fresh task is made.
		fTask = gjTask;
		if (fTask == null)
			fTask = new FollowTask();
		
		// Registers the follow-result receiver; onDestroy unregisters it.
		this.registBroadcast();
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
		// Written after super so these two keys sit beside the state saved by the base class;
		// onCreate reads them back only when a saved bundle exists.
		outState.putBoolean("isThumb", isThumb);
		outState.putSerializable("hdFile", hdFile);
	}
	
	@Override
	protected void onDestroy()
	{
		this.unregistBroadcast();
		super.onDestroy();
	}
	
	@Override
	protected int getContentResId()
	{
		return R.layout.xb_content_tuijian_apply;
	}
	
	@Override
	protected int getTitlebarResId()
	{
		return R.layout.xb_title_daikan_apply;	
	}
	
	@Override
	protected void initView()
	{
		rootView = (LinearLayout)this.findViewById(R.id.ll_fa_guangbo);
		
		btnPublish = (TextView)this.findViewById(R.id.tvPublish);
		btnPublish.setOnClickListener(this);
		// Publishing stays disabled until the text watcher or a photo change finds non-empty
		// content.
		btnPublish.setEnabled(false);
		
		btnSave = (TextView)findViewById(R.id.tvSave);
		btnSave.setOnClickListener(this);
	
		llDemandHolder = (LinearLayout)findViewById(R.id.ll_demand_holder);
		llDemandHolder.setVisibility(View.GONE);
				
        edtContent = (AtEditText) findViewById(R.id.edt_guangbo_content);
        imDiBu1=(ImageView)findViewById(R.id.im_dibu1);
        imDiBu2=(ImageView)findViewById(R.id.im_dibu2);
        imDiBu3=(ImageView)findViewById(R.id.im_dibu3);
        imDiBu4=(ImageView)findViewById(R.id.im_dibu4);
        imDiBu5=(ImageView)findViewById(R.id.im_dibu5);
        tvKeJianFW=(TextView)findViewById(R.id.tvKeJianFW);
        
        
        // Each edit re-evaluates whether the publish button is enabled.
        edtContent.addTextChangedListener(new TextWatcher(){
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,int after)
			{
			}
			@Override
			public void onTextChanged(CharSequence s, int start, int before,int count)
			{
			}
			@Override
			public void afterTextChanged(Editable s)
			{
				updatPublishBtn();
			}});
        // updateContent must run before the row builders, because it loads the draft's group ids
        // and open flag that addOpenRow and updateGuangBoFanWeiRow read.
        updateTitle();
        updateContent();
        getMyQunZu();
        getDemand();
        
        // Rows appended to rootView stack in call order, so this order is the on-screen order of
        // the rows that each mode actually adds.
        addLocationRow();
		addFanWeiRow();
		addOpenRow();
		addFollowTypeRow();
		addFollowWayRow();
		addRelatedDemandRow();
		
        addPhotoSelector();
        
        // Refreshes the visibility label and open-row visibility from the draft's groups now,
        // before any work-group page has been returned.
        updateGuangBoFanWeiRow();
        updateOpenRowVisibility();
        

        
        // Locates automatically only when no draft location exists; reports have no location row
        // to update.
        if (mSelectedLocation == null && mActionType != ACTION_FA_GONGZUORIBAO)
        	location();
	}

	private void updateTitle()
	{
		// Sets the title for each mode. The follow modes also swap the text hint and call
		// getForcedFollow.
		if (mActionType == ACTION_FA_GUANGBO)
			this.setTitle(R.string.action_faguangbo);
		else if (mActionType == ACTION_PUSH_DEMAND)
			this.setTitle(R.string.push_guangbo);
		else if (mActionType == ACTION_FOLLOW_DEMAND || mActionType == ACTION_FOLLOW_BAOBEI)
		{
			this.setTitle(R.string.action_xiegenjin);
			edtContent.setHint(R.string.hint_xiegengjin);
	           // 是否要强制跟进
	        getForcedFollow(true);
		}else if(mActionType == ACTION_FA_GONGZUORIBAO)
			this.setTitle(R.string.action_fagongzuoribao);
	}
	   
	
	  private String forcedFollow;
	    /**
	     * 是否要强制跟进
	     */
	    protected void getForcedFollow(boolean closeWhenAlreadyForced)
	    {
	    	ApiInputParams params = new ApiInputParams("Id",mDemandId);
	        params.put("Ps", 2);
            ApiResponseBase responseBase = new ApiResponseBase(){
                @Override
                public void onResponse(boolean completed, ApiBaseReturn ret)
                {
                    if (ret == null || ret.getStatusCode() != 1 || !completed)
                        return;
                }
            };
	    }

		
	    @Override
	    public void onBackPressed()
	    {
	        if (forcedFollow == null)
	            this.finish();
	        
	    }
	/**
	 * Puts a draft's stored content back into the editor. The stored text is in the form produced
	 * by edtContent.getAtString and is converted back with AtBrokerUtil.fromAtString. A broadcast
	 * draft also adds its group ids to mGroupIds and restores the open flag.
	 */
	private void updateContent()
	{
		if (gbTask != null) {
			edtContent.setText(AtBrokerUtil.fromAtString(gbTask.getContent(), null));
			if (gbTask.getGroupIds() != null && gbTask.getGroupIds().size() > 0)
				mGroupIds.addAll(gbTask.getGroupIds());
			mOpen = gbTask.isOpen();
		}
		else if (gjTask != null) {
			edtContent.setText(AtBrokerUtil.fromAtString(gjTask.getContent(), null));
		}
		else if(rbTask != null)
		{
			edtContent.setText(AtBrokerUtil.fromAtString(rbTask.getContent(), null));
		}
	}

	/**
	 * Adds the photo picker below the other rows and restores draft photos. The first draft with a
	 * non-null photo list wins; a report draft must also have at least one photo.
	 */
	private void addPhotoSelector()
	{
		psView = new PhotoSelectorView(this, 9);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(-1, -2);
		lp.setMargins(0, LocalDisplay.dp2px(12), 0, 0);
		psView.setOnSelectedPhotoChangeListener(this);
		psView.setTakePhotoListener(this);
		
		//判断gbTask gjTask rbTask 的任何一个有值
		rootView.addView(psView.getView(), lp);
		// Posted so the draft photos are applied only after the current setup pass has finished
		// and the picker view is in rootView.
		rootView.post(new Runnable(){
			@Override
			public void run() {
					if(gbTask != null && gbTask.getPhotoList() != null){
			            psView.setSelectedPhotoList(gbTask.getPhotoList());
					}else if(gjTask != null && gjTask.getPhotoList() != null){
						psView.setSelectedPhotoList(gjTask.getPhotoList());
					}else if(rbTask != null && rbTask.getPhotoList() != null && rbTask.getPhotoList().size() > 0)
					{
						psView.setSelectedPhotoList(rbTask.getPhotoList());
					}
			}
		});
		// The second bottom-bar icon opens the photo picker, the same as tapping its item.
		imDiBu2.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v)
			{
				psView.onItem();
			}
		});
	}
	
	/**
	 * Group loading applies only to broadcast modes. The list is cleared before page 1 so a second
	 * call does not append duplicates.
	 */
	private void getMyQunZu()
	{
		if (mActionType != ACTION_FA_GUANGBO && mActionType != ACTION_PUSH_DEMAND)
			return;
    	mQunZuList.clear();
    	getMyQunZu(1);
	}
	
    /**
     * Fetches one page of the user's work groups with page size 30 and chains the next page until
     * the current page reaches the page count. For example, when Pc is 3, pages 1, 2 and 3 are
     * appended in turn. The visibility label is refreshed after every page, and a null response
     * stops the chain.
     */
    private void getMyQunZu(int pageIndex) {
        ApiInputParams params = new ApiInputParams("Cp", pageIndex);
        params.put("Ps", 30);
        params.put("Im", 1);
        ApiResponseBase responseBase = new ApiResponseBase() {
            @Override
            public void onResponse(boolean completed, ApiBaseReturn ret) {
                if (ret != null) {
                	SyWorkGroupList qzList = ret.fromExtend(SyWorkGroupList.class);
                	if (qzList != null) {
                		if (qzList.getList() != null && qzList.getList().size() > 0)
                			mQunZuList.addAll(qzList.getList());
                		if (qzList.getCp() < qzList.getPc())
                			getMyQunZu(qzList.getCp() + 1);
                	}
                }
                updateGuangBoFanWeiRow();
            }
        };
        OpenApi.getWorkGroupList(params, false, responseBase);
    }
    
    /**
     * 获取关联需求
     */
    private void getDemand()
    {
        // Skipped when there is no demand id and for plain broadcasts, even if an id happens to be
        // present.
        if (StringUtils.isEmpty(mDemandId) || mActionType == ACTION_FA_GUANGBO)
            return;
        ApiInputParams params = new ApiInputParams("Id", mDemandId);
        ApiResponseBase responseBase = new ApiResponseBase(false) {
            @Override
            public void onResponse(boolean completed, ApiBaseReturn ret)
            {
            	// A server result takes priority over the draft's copy; the draft's demand is used
            	// only when the server returns nothing.
            	if (ret != null)
            		mDemand = ret.fromExtend(SySingleDemand.class);
            	if (mDemand == null) {
            		if (gbTask != null) {
            			mDemand = gbTask.getDemand();
            		}
            		else if (gjTask != null) {
            			mDemand = gjTask.getDemand();
            		}
            	}
                updateDemand();
            }
        };
        OpenApi.getSingleDemandDetail(params, true, responseBase);
    }

    /**
     * Joins the demand's Ty prefix with its first title, for example Ty "A" and titles ["B","C"]
     * give "AB". Returns null when there are no titles, and the related-demand row then shows
     * null.
     */
    private String getDemandTitle(SySingleDemand demand)
    {
    	if (demand != null) {
    		List<String> titles = demand.getTi();
    		if (titles != null && titles.size() > 0)
    			return demand.getTy() + titles.get(0);
    	}
    	return null;
    }
    
    /**
     * Fills the demand card with the picture when one is set, then the title lines: the first
     * title, prefixed with Ty, goes into the existing tv_demand_title view, and each further title
     * becomes its own 12sp single-line TextView.
     */
    private void updateDemand()
    {
    	if (mDemand == null)
    	{
    		llDemandHolder.setVisibility(View.GONE);
    		return;
    	}
    	llDemandHolder.setVisibility(View.GONE);
    	
    	ImageView demandPic = (ImageView) findViewById(R.id.iv_demand_pic);
    	TextView demandTitle = (TextView) findViewById(R.id.tv_demand_title);
    	LinearLayout demandTitleHolder = (LinearLayout) findViewById(R.id.ll_demand_title_holder);
    	
    	if (!StringUtils.isEmpty(mDemand.getPic()))
    	{
    		demandPic.setVisibility(View.VISIBLE);
    		UiHelper.setImage(mDemand.getPic(), demandPic, null);
    	}
    	else
    	{
    		demandPic.setVisibility(View.GONE);
    	}
    	
    	// The holder is cleared first so repeated calls do not stack duplicate title lines.
    	demandTitleHolder.removeAllViews();
    	// 直接使用标题字符串
        List<String> titles = mDemand.getTi();
        if (titles != null && titles.size() > 0) {
            demandTitle.setText(mDemand.getTy() + titles.get(0));
            demandTitleHolder.addView(demandTitle);
            
            for (int i = 1; i < titles.size(); i++) {
                TextView tv = new TextView(this);
                tv.setText(titles.get(i));
                tv.setTextColor(getResources().getColor(R.color.content_text_color));
                tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                tv.setMaxLines(1);
                tv.setEllipsize(TextUtils.TruncateAt.END);
                tv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                demandTitleHolder.addView(tv);
            }
        }
    }
    
	/**
	 * For follows, the follow way from the draft replaces the default, which is the first item of
	 * the common FOLLOWWAY dictionary. When that dictionary is missing the default is null and the
	 * row shows the default label; an empty one still makes the field initializer throw.
	 */
	private void addFollowWayRow()
	{
		fowRow = null;
		if (mActionType == ACTION_FOLLOW_DEMAND || mActionType == ACTION_FOLLOW_BAOBEI)
		{
			if (gjTask != null)
				mGenjinfangShi = gjTask.getFollowWay();
			fowRow = new RowItemSelect(this, getString(R.string.genjinfangshi),
					mGenjinfangShi != null ? mGenjinfangShi.getValue() : getString(R.string.default_geng_followway_mode));
			// A tap opens showFollowWayDialog, which writes both mGenjinfangShi and this row's
			// value.
			fowRow.getView().setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v)
				{
					showFollowWayDialog();
				}
			});
			if (fowRow != null)
			{
				View v = fowRow.getView();
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(-1, -2);
				lp.setMargins(0, 0, 0, 0);
				rootView.addView(v, lp);
			}
			
			
		}
	}
    
    /**
     * Sets up the visibility row for the mode and binds the tvKeJianFW label to the matching
     * picker: group picker for broadcasts, region picker for follows, report region picker for
     * reports. The row's initial value is site-wide, the follow region or the report region.
     */
    private void addFanWeiRow()
    {
    	fwRow = null;
    	if (mActionType == ACTION_FA_GUANGBO || mActionType == ACTION_PUSH_DEMAND)
    	{
    		fwRow = new RowItemSelect(this, getString(R.string.kejian_fanwei), getString(R.string.allsite_kejian));
    		if (mOnlyGroup)
    			fwRow.getView().setEnabled(false);
    		else{
    			tvKeJianFW.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v)
					{
						showGuangBoFanWeiDialog();
					}
				});
    		}
    		    
    	}
    	else if (mActionType == ACTION_FOLLOW_DEMAND || mActionType == ACTION_FOLLOW_BAOBEI){
			// A follow draft's type and region replace the defaults before the row is labelled.
			if (gjTask != null) {
				mFollowType = gjTask.getType();
				mFollowRegion = gjTask.getVisiableRegion();
			}
			fwRow = new RowItemSelect(this, getString(R.string.kejian_fanwei), mFollowRegion.getValue());
			
			tvKeJianFW.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					showFollowFanWeiDialog();
				}
			});
    	}else if(mActionType == ACTION_FA_GONGZUORIBAO)
    	{
    		// A report draft's region replaces the default.
    		if(rbTask != null){
    			mRiBaoRegion =  rbTask.getVisiableRegion();
    		}
    		  fwRow = new RowItemSelect(this, getString(R.string.kejian_fanwei), mRiBaoRegion.getValue());

              tvKeJianFW.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v)
				{
					showRiBaoFanWeiDialog();
				}
			});
    	}
    	if (fwRow != null)
    	{
			 fwRow.setBackground(R.drawable.top_bottom_border_bg_selector);
    		View v = fwRow.getView();
    		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(-1, -2);
    		lp.setMargins(0, LocalDisplay.dp2px(12), 0, 0);
    	}
    }
    
    /**
     * Builds the broadcast visibility label. An empty selection shows the site-wide text;
     * otherwise it joins the titles of the loaded groups whose ids are selected, each followed by
     * a space. For example, with g1 "Sales" and g3 "Ops" selected, the label is "Sales Ops ". Ids
     * whose group page has not loaded yet add nothing until a later page refresh.
     */
    private void updateGuangBoFanWeiRow()
    {
    	if ((mActionType == ACTION_FA_GUANGBO || mActionType == ACTION_PUSH_DEMAND) && fwRow != null) {
    		if (mGroupIds.size() == 0){
    			fwRow.setValue(getResources().getString(R.string.allsite_kejian));
    			tvKeJianFW.setText(getResources().getString(R.string.allsite_kejian));
    		}
    		else {
    			String fw = "";
    			for (SyWorkGroupVm group : mQunZuList) {
    				if (mGroupIds.contains(group.getId()))
    					fw += group.getTt() + " ";
    			}
    			fwRow.setValue(fw);
    			tvKeJianFW.setText(fw);
    		}
    	}
    }
    
    /**
     * The open switch is added only in broadcast modes and starts from mOpen.
     */
    private void addOpenRow()
    {
    	openRow = null;
    	if (mActionType == ACTION_FA_GUANGBO || mActionType == ACTION_PUSH_DEMAND)
    	{
    		openRow = new RowItemSwitch(this, getString(R.string.open_qunguangbo), mOpen);
    		View v = openRow.getView();
    		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(-1, -2);
    		rootView.addView(v, lp);
    	}
    	updateOpenRowVisibility();
    }
    
    /**
     * Shown only in broadcast modes when at least one group is selected, since the open flag is
     * saved only together with group ids.
     */
    private void updateOpenRowVisibility()
    {
    	if (openRow != null) {
    		if ((mActionType == ACTION_FA_GUANGBO || mActionType == ACTION_PUSH_DEMAND) && mGroupIds.size() > 0)
    			openRow.getView().setVisibility(View.VISIBLE);
    		else
    			openRow.getView().setVisibility(View.GONE);
    	}
    }

    /**
     * Only demand follow-ups get a follow-type row. Its selector opens showFollowTypeDialog
     * instead of the row's default picker.
     */
    private void addFollowTypeRow()
    {
    	if (mActionType == ACTION_FOLLOW_DEMAND)
    	{
    		followTypeRow = new RowItemSelect(this, getString(R.string.gengjin_type), mFollowType.getValue())
    		{
    			@Override
    			protected void showSelector()
    			{
    				showFollowTypeDialog();
    			}
    		};
    		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(-1, -2);
    		rootView.addView(followTypeRow.getView(), lp);
    	}
    }
    
    /**
     * Builds the related-demand selector for demand follow-ups. The row and the third bottom-bar
     * icon both start RelatedDemandSearchActivity with request code 1, which onActivityResult
     * handles.
     */
    private void addRelatedDemandRow()
    {
    	if (mActionType != ACTION_FOLLOW_DEMAND)
    		return;
		relatedDemandRow = new RowItemSelect(this, getString(R.string.guanlian_demand), mRelatedDemand == null ? "请选择" : getDemandTitle(mRelatedDemand))
		{
			@Override
			protected void showSelector()
			{
				// Maps the demand's Tyi to a search category: 0 gives 2, 1 gives 3, 2 gives 0, and
				// 3 gives 1. For example, Tyi 2 searches category 0. Any other value, or no loaded
				// demand, keeps 2.
				int category = 2;
				if(null != mDemand){					
					if(mDemand.getTyi()==0){
						category = 2;
					}else if(mDemand.getTyi()==1){
						category = 3;
					}else if(mDemand.getTyi()==2){
						category = 0;
					}else if(mDemand.getTyi()==3){
						category = 1;
					}					
				}
				RelatedDemandSearchActivity.search(FaGuangBoActivity4.this, 1,category);
			}
		};
		imDiBu3.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v)
			{
				int category = 2;
				if(null != mDemand){					
					if(mDemand.getTyi()==0){
						category = 2;
					}else if(mDemand.getTyi()==1){
						category = 3;
					}else if(mDemand.getTyi()==2){
						category = 0;
					}else if(mDemand.getTyi()==3){
						category = 1;
					}					
				}
				RelatedDemandSearchActivity.search(FaGuangBoActivity4.this, 1,category);
			}
		});
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(-1, -2);
		updateRelatedDemandRowVisibility();
    }
    
    private void updateRelatedDemandRowVisibility()
    {
    	if (relatedDemandRow != null) {
    		// Shown only when the follow type key is 2, the same case in which publish requires a
    		// related demand.
    		if (mActionType == ACTION_FOLLOW_DEMAND && mFollowType.getKey() == 2)
    			relatedDemandRow.getView().setVisibility(View.VISIBLE);
    		else
    			relatedDemandRow.getView().setVisibility(View.GONE);
    	}
    }
    


	/**
	 * Multi-select group picker in a full-screen pop-up. The first row means site-wide and carries
	 * a null tag; each group row carries its SyWorkGroupVm. Taps change mGroupIds at once, the OK
	 * button and the blank area only close the pop-up, and closing refreshes the label and the
	 * open row.
	 */
	private void showGuangBoFanWeiDialog()
	{
		View contentView = this.getLayoutInflater().inflate(R.layout.base_dialog, null);
		TextView tvTitle = (TextView)contentView.findViewById(R.id.tv_dialog_title);
		tvTitle.setText(R.string.kejian_fanwei);
		Button btnOk = (Button)contentView.findViewById(R.id.btn_ok);
		btnOk.setVisibility(View.VISIBLE);
		btnOk.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mPopupWindow.dismiss();
			}
		});
		//将遮罩内容区域加入到遮罩中
		LinearLayout llBody = (LinearLayout)contentView.findViewById(R.id.ll_dialog_body_holder);
		View vBlank = contentView.findViewById(R.id.v_blank);
		vBlank.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mPopupWindow.dismiss();
			}
		});
		final List<TextView> groutTvList = new ArrayList<TextView>();
		final TextView tvAllSite = new TextView(this);
		
		OnClickListener click = new OnClickListener(){
			@Override
			public void onClick(View v)
			{
				TextView tv = (TextView)v;
				// A null tag identifies the site-wide row.
				SyWorkGroupVm group = (SyWorkGroupVm)v.getTag();
				if (group != null)
				{
					// Toggles the group: a second tap removes an id that the first tap added.
					if (mGroupIds.contains(group.getId()))
						mGroupIds.remove(group.getId());
					else
						mGroupIds.add(group.getId());
					// Styled from the state after the toggle: blue with a tick when selected,
					// plain otherwise.
					if (mGroupIds.contains(group.getId()))
					{
						tv.setTextColor(getResources().getColor(R.color.app_blue));
						tv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.tick, 0);
					}
					else
					{
						tv.setTextColor(getResources().getColor(R.color.content_text_color));
						tv.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
					}
					// The site-wide tick mirrors an empty selection. For example, removing the
					// last selected group re-ticks site-wide.
					if (mGroupIds.size() == 0)	{
						tvAllSite.setTextColor(getResources().getColor(R.color.app_blue));
						tvAllSite.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.tick, 0);
					} else {
						tvAllSite.setTextColor(getResources().getColor(R.color.content_text_color));
						tvAllSite.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
					}
				}else{
					// Choosing site-wide clears every group and unticks all group rows.
					mGroupIds.clear();
					tv.setTextColor(getResources().getColor(R.color.app_blue));
					tv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.tick, 0);
					for (TextView tvGroup : groutTvList){
						tvGroup.setTextColor(getResources().getColor(R.color.content_text_color));
						tvGroup.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
					}
				}
			}
			
		};
		
		int px = LocalDisplay.dp2px(12);
		tvAllSite.setTag(null);
		tvAllSite.setOnClickListener(click);
		tvAllSite.setText(R.string.allsite_kejian);
		tvAllSite.setBackgroundResource(R.drawable.bottom_border_bg_selector);
		tvAllSite.setPadding(px, px, px, px);
		tvAllSite.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		if (mGroupIds.size() == 0) {
			tvAllSite.setTextColor(getResources().getColor(R.color.app_blue));
			tvAllSite.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.tick, 0);
		} else {
			tvAllSite.setTextColor(getResources().getColor(R.color.content_text_color));
			tvAllSite.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
		}
		llBody.addView(tvAllSite, -1, -2);
		for (int i = 0; i < mQunZuList.size(); i++) {
			SyWorkGroupVm group = mQunZuList.get(i);
			TextView tv = new TextView(this);
			tv.setTag(group);
			tv.setOnClickListener(click);
			tv.setText(group.getTt());
			// The last row uses a different background from the rows above it, which use the
			// bottom-border style.
			if (i == mQunZuList.size() - 1)
				tv.setBackgroundResource(R.drawable.clickable_row_bg_selector);
			else
				tv.setBackgroundResource(R.drawable.bottom_border_bg_selector);
			tv.setPadding(px, px, px, px);
			tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
			if (mGroupIds.contains(group.getId())) {
				tv.setTextColor(getResources().getColor(R.color.app_blue));
				tv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.tick, 0);
			} else {
				tv.setTextColor(getResources().getColor(R.color.content_text_color));
				tv.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
			}groutTvList.add(tv);
	        llBody.addView(tv, -1,-2);
		}
		
		// Focusable and full-screen. A non-null background drawable is set, which older Android
		// versions need before outside touches and the back key will dismiss a PopupWindow.
		mPopupWindow = new PopupWindow(contentView, -1, -1, true );
		mPopupWindow.setTouchable(true);
		mPopupWindow.setOutsideTouchable(true);
		mPopupWindow.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
		mPopupWindow.showAtLocation(rootView, Gravity.NO_GRAVITY, 0, 0); 
		// Covers every way of closing, including OK, the blank area and outside touches, so the
		// label and open-row visibility always catch up with the edits.
		mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				updateGuangBoFanWeiRow();
				updateOpenRowVisibility();
			}
		});

	}
	

    /**
     * After a follow type change in a demand follow-up, types with key 1 or 2 write the current
     * follow region back into the row and its label.
     */
    private void updateFollowFanWeiRow()
    {
    	if (fwRow != null && mActionType == ACTION_FOLLOW_DEMAND) {
    		if (mFollowType.getKey() == 1 || mFollowType.getKey() == 2) {
    			fwRow.setValue(mFollowRegion.getValue());
    			tvKeJianFW.setText(mFollowRegion.getValue());
    			fwRow.getView().setEnabled(true);
    		}
    		else
    			fwRow.getView().setEnabled(true);
    	}
    }
    
    /**
     * Single-select picker for the follow way, listing the common FOLLOWWAY dictionary. A tap
     * stores the tapped entry in mGenjinfangShi, updates the row and closes. The current entry is
     * ticked when equals matches it. When the dictionary is null, nothing is shown and
     * mPopupWindow keeps its previous value.
     */
    protected void showFollowWayDialog() {
        View contentView = this.getLayoutInflater().inflate(R.layout.base_dialog, null);
        TextView tvTitle = (TextView) contentView.findViewById(R.id.tv_dialog_title);
        LinearLayout llBody = (LinearLayout) contentView.findViewById(R.id.ll_dialog_body_holder);

        // 将遮罩内容区域加入到遮罩中
        View vBlank = contentView.findViewById(R.id.v_blank);
        vBlank.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();
            }
        });

        OnClickListener click = new OnClickListener() {
            @Override
            public void onClick(View v) {
                mGenjinfangShi = (SyDictVm) v.getTag();
                fowRow.setValue(mGenjinfangShi.getValue());
                mPopupWindow.dismiss();
            }
        };

        tvTitle.setText(R.string.genjinfangshi);
        int px = LocalDisplay.dp2px(12);

        List<SyDictVm> dicts = CommonDict.getInstance().getCommonDict(SyCommonDictVm.KEY_FOLLOWWAY);
        if (dicts != null) {
            for (int i = 0; i < dicts.size(); i++) {
                SyDictVm dict = dicts.get(i);
                TextView tv = new TextView(this);
                tv.setTag(dict);
                tv.setOnClickListener(click);
                tv.setText(dict.getValue());
                if (i == dicts.size() - 1)
                    tv.setBackgroundResource(R.drawable.clickable_row_bg_selector);
                else
                    tv.setBackgroundResource(R.drawable.bottom_border_bg_selector);
                tv.setPadding(px, px, px, px);
                tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                if (dict.equals(mGenjinfangShi)) {
                    tv.setTextColor(getResources().getColor(R.color.app_blue));
                    tv.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.tick), null);
                } else {
                    tv.setTextColor(getResources().getColor(R.color.content_text_color));
                }
                llBody.addView(tv, -1, -2);
            }
            mPopupWindow = new PopupWindow(contentView, -1, -1, true);
            mPopupWindow.setTouchable(true);
            mPopupWindow.setOutsideTouchable(true);
            mPopupWindow.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
            mPopupWindow.showAtLocation(rootView, Gravity.NO_GRAVITY, 0, 0);
        }

    }
    
    
    /**
     * Single-select picker over RiBaoVisiableRegion. A tap stores the entry in mRiBaoRegion,
     * updates both the row and the tvKeJianFW label, and closes the pop-up.
     */
    private void showRiBaoFanWeiDialog()
    {
        View contentView = this.getLayoutInflater().inflate(R.layout.base_dialog, null);
        TextView tvTitle = (TextView)contentView.findViewById(R.id.tv_dialog_title);
        LinearLayout llBody = (LinearLayout)contentView.findViewById(R.id.ll_dialog_body_holder);

        //将遮罩内容区域加入到遮罩中
        View vBlank = contentView.findViewById(R.id.v_blank);
        vBlank.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();
            }
        });

        OnClickListener click = new OnClickListener(){
            @Override
            public void onClick(View v)
            {
                mRiBaoRegion = (SyDictVm)v.getTag();
                fwRow.setValue(mRiBaoRegion.getValue());
                tvKeJianFW.setText(mRiBaoRegion.getValue());
                mPopupWindow.dismiss();
            }
        };

        tvTitle.setText(R.string.kejian_fanwei);
        int px = LocalDisplay.dp2px(12);
        for (int i = 0; i < SyConstDict.RiBaoVisiableRegion.size(); i++)
        {
            SyDictVm dict = SyConstDict.RiBaoVisiableRegion.get(i);
            TextView tv = new TextView(this);
            tv.setTag(dict);
            tv.setOnClickListener(click);
            tv.setText(dict.getValue());
            if (i == SyConstDict.RiBaoVisiableRegion.size() - 1)
                tv.setBackgroundResource(R.drawable.clickable_row_bg_selector);
            else
                tv.setBackgroundResource(R.drawable.bottom_border_bg_selector);
            tv.setPadding(px,px,px,px);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            if (dict.equals(mRiBaoRegion)) {
                tv.setTextColor(getResources().getColor(R.color.app_blue));
                tv.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.tick), null);
            }
            else
                tv.setTextColor(getResources().getColor(R.color.content_text_color));
            llBody.addView(tv, -1, -2);
        }
        mPopupWindow = new PopupWindow(contentView, -1, -1, true );
        mPopupWindow.setTouchable(true);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
        mPopupWindow.showAtLocation(rootView, Gravity.NO_GRAVITY, 0, 0);
    }
    
    /**
     * Single-select picker over FollowVisiableRegion. A tap stores the entry in mFollowRegion,
     * updates the row and its label, and closes the pop-up.
     */
    private void showFollowFanWeiDialog(){
		View contentView = this.getLayoutInflater().inflate(R.layout.base_dialog, null);
		TextView tvTitle = (TextView)contentView.findViewById(R.id.tv_dialog_title);
		LinearLayout llBody = (LinearLayout)contentView.findViewById(R.id.ll_dialog_body_holder);

		//将遮罩内容区域加入到遮罩中
		View vBlank = contentView.findViewById(R.id.v_blank);
		vBlank.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mPopupWindow.dismiss();
			}
		});

		OnClickListener click = new OnClickListener(){
			@Override
			public void onClick(View v)
			{
				mFollowRegion = (SyDictVm)v.getTag();
				fwRow.setValue(mFollowRegion.getValue());
				tvKeJianFW.setText(mFollowRegion.getValue());
				mPopupWindow.dismiss();
			}
		};

		tvTitle.setText(R.string.kejian_fanwei);
		int px = LocalDisplay.dp2px(12);
		for (int i = 0; i < SyConstDict.FollowVisiableRegion.size(); i++)
		{
			SyDictVm dict = SyConstDict.FollowVisiableRegion.get(i);
			TextView tv = new TextView(this);
			tv.setTag(dict);
			tv.setOnClickListener(click);
			tv.setText(dict.getValue());
			if (i == SyConstDict.FollowVisiableRegion.size() - 1)
				tv.setBackgroundResource(R.drawable.clickable_row_bg_selector);
			else
				tv.setBackgroundResource(R.drawable.bottom_border_bg_selector);
			tv.setPadding(px,px,px,px);
			tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
			if (dict.equals(mFollowRegion)) {
				tv.setTextColor(getResources().getColor(R.color.app_blue));
				tv.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.tick), null);
			}
			else
				tv.setTextColor(getResources().getColor(R.color.content_text_color));
			llBody.addView(tv, -1, -2);
		}
		mPopupWindow = new PopupWindow(contentView, -1, -1, true );
		mPopupWindow.setTouchable(true);
		mPopupWindow.setOutsideTouchable(true);
		mPopupWindow.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
		mPopupWindow.showAtLocation(rootView, Gravity.NO_GRAVITY, 0, 0);
	}
    
    
    /**
     * Single-select picker for the follow type. A new choice also re-evaluates the related-demand
     * row and the visibility row, because both depend on the type's key.
     */
    private void showFollowTypeDialog()
	{
		View contentView = this.getLayoutInflater().inflate(R.layout.base_dialog, null);
		TextView tvTitle = (TextView)contentView.findViewById(R.id.tv_dialog_title);
		LinearLayout llBody = (LinearLayout)contentView.findViewById(R.id.ll_dialog_body_holder);
		
		//将遮罩内容区域加入到遮罩中
		View vBlank = contentView.findViewById(R.id.v_blank);
		vBlank.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mPopupWindow.dismiss();
			}
		});
		
		OnClickListener click = new OnClickListener(){
			@Override
			public void onClick(View v)
			{
				// The tag is the dictionary entry itself, so later equals checks against
				// mFollowType tick the chosen row when the picker reopens.
				mFollowType = (SyDictVm)v.getTag();
				followTypeRow.setValue(mFollowType.getValue());
				updateRelatedDemandRowVisibility();
				updateFollowFanWeiRow();
				mPopupWindow.dismiss();
			}
		};
		
		tvTitle.setText(R.string.gengjin_type);
		int px = LocalDisplay.dp2px(12);
		List<SyDictVm> list = null;
		int pc = ConstDefine.dealCategoryOfDemand(mDemandCategory);
		if(pc == 2 || pc == 3)
			list = SyConstDict.CustomerFollowStatus;
		else
			list = SyConstDict.CustomerFollowStatus;
		for (int i = 0; i < list.size(); i++)
		{
			SyDictVm dict = list.get(i);
			TextView tv = new TextView(this);
			tv.setTag(dict);
			tv.setOnClickListener(click);
			tv.setText(dict.getValue());
			if (i == list.size() - 1)
				tv.setBackgroundResource(R.drawable.clickable_row_bg_selector);
			else
				tv.setBackgroundResource(R.drawable.bottom_border_bg_selector);
			tv.setPadding(px,px,px,px);
			tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
			if (dict.equals(mFollowType)) {
				tv.setTextColor(getResources().getColor(R.color.app_blue));
				tv.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.tick), null);
			}
			else
				tv.setTextColor(getResources().getColor(R.color.content_text_color));
			llBody.addView(tv, -1, -2);
		}
		mPopupWindow = new PopupWindow(contentView, -1, -1, true );
		mPopupWindow.setTouchable(true);
		mPopupWindow.setOutsideTouchable(true);
		mPopupWindow.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
		mPopupWindow.showAtLocation(rootView, Gravity.NO_GRAVITY, 0, 0);
	}
    
    /**
     * Location row for every mode except reports. The row and the first bottom-bar icon both open
     * LocationActivity with request code 0, passing the current choice and the draft's location.
     */
    private void addLocationRow()
    {
    	if (mActionType == ACTION_FA_GONGZUORIBAO)
    		return;
        locRow = new RowItemSelect(this, getString(R.string.location_name1), "")
        {
            @Override
            protected void showSelector()
            {
            	LocationActivity.select(FaGuangBoActivity4.this, 0, mSelectedLocation,mTaskLocation);
            }
        };
        imDiBu1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view)
			{
				LocationActivity.select(FaGuangBoActivity4.this, 0, mSelectedLocation,mTaskLocation);
			}
		});
        locRow.setBackground(R.drawable.top_bottom_border_bg_selector);
        locRow.setIcon(R.drawable.location);
        View v = locRow.getView();
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(-1, -2);
        lp.setMargins(0, LocalDisplay.dp2px(12), 0, 0);
        // Shows the initial state: the draft's location, or the prompt text until automatic
        // location finishes.
        updateLocation();
    }

    /**
     * Set to true only when a location lookup fails, so updateLocation shows the failure text
     * instead of the prompt whenever no location is selected.
     */
    private boolean location_success;
    /**
     * One-shot location callback. On success it selects the nearest POI and stores the city and
     * coordinates in CityArea; on failure it clears the selection and shows a toast. In both cases
     * it stops further updates.
     */
    private TencentLocationListener locListener=new TencentLocationListener() {

		@Override
		public void onStatusUpdate(String name, int status, String desc) {
		}
		
		@Override
		public void onLocationChanged(TencentLocation location, int error,
				String reason) {
			if(error == TencentLocation.ERROR_OK){
				// Starting at Double.MAX_VALUE means the first POI always becomes the candidate.
				// With distances 120, 45 and 300, the POI at 45 is chosen.
				double minDist = Double.MAX_VALUE;
				TencentPoi minPoi = null;
				List<TencentPoi> poiList = location.getPoiList();
				if(poiList != null  &&poiList.size() > 0)
				{
					for(TencentPoi poi : poiList)
					{
						if(poi.getDistance()  < minDist)
						{
							minDist = poi.getDistance(); 
							minPoi = poi;
						}
					}
				}
				// Without POIs the selection is cleared rather than set to bare coordinates.
				if(minPoi != null){
					mSelectedLocation = new LocationInfo();
					mSelectedLocation.setAddress(minPoi.getAddress());
					mSelectedLocation.setName(minPoi.getName());
					mSelectedLocation.setLatitude(minPoi.getLatitude());
					mSelectedLocation.setLongitude(minPoi.getLongitude());
				}else{
					mSelectedLocation = null;
				}
				updateLocation();
				
				CityArea.getInstance().setLocationCity(location.getCity());
				CityArea.getInstance().setLastLongitude(location.getLongitude());
				CityArea.getInstance().setLastLatitude(location.getLatitude());
				
				// The last city and coordinates are saved whenever a lookup succeeds, even when no
				// POI was found.
				CityArea.getInstance().save();
			}else{
				mSelectedLocation = null;
				location_success = true;
				UiHelper.showToast(FaGuangBoActivity4.this, "定位失败");
				updateLocation();
			}
			// Removing the listener after the first result makes each location() call deliver at
			// most one update.
			TencentLocationManager locationManager = TencentLocationManager.getInstance(FaGuangBoActivity4.this);
			locationManager.removeUpdates(locListener);
		}
	};
    
    /**
     * Requests a fresh, uncached fix at POI level, so the callback's POI list can be read. Any
     * earlier registration is removed first, so repeated calls keep a single listener.
     */
    private void location(){
    	TencentLocationRequest request = TencentLocationRequest.create();
        request.setAllowCache(false);
        request.setRequestLevel(TencentLocationRequest.REQUEST_LEVEL_POI);
        TencentLocationManager locationManager = TencentLocationManager.getInstance(this);
        locationManager.removeUpdates(locListener);
    	locationManager.requestLocationUpdates(request, locListener);
    }
    
    /**
     * Shows one of three states: the selected location with the success icon, the failure text
     * after a failed lookup, or the prompt text. It uses locRow, so it runs only in modes that
     * built that row.
     */
    private void updateLocation()
    {
        if (mSelectedLocation != null) {
            locRow.setName(mSelectedLocation.toString());
            locRow.setIcon(R.drawable.location_ok);
        } else {
        	if(location_success){
        		locRow.setName(R.string.location_name_fail);
                locRow.setIcon(R.drawable.location);
        	}else{
        		locRow.setName(R.string.location_name1);
        		locRow.setIcon(R.drawable.location);
        	}
        }
    }

	private void updatPublishBtn()
	{
		// Only the text decides: photos alone never enable publishing, although a photo change
		// re-runs this check.
		btnPublish.setEnabled(!StringUtils.isEmpty(edtContent.getText().toString()));
	}
	
	@Override
	public void onSelectedPhotoChange()
	{
		updatPublishBtn();
	}

	@Override
	public void onBeforeTakePhoto(boolean isThumb, File hdFile)
	{
		// Records where the camera will put its picture, so the take-photo result can be handled.
		this.isThumb = isThumb;
		this.hdFile = hdFile;
	}

	@Override
	public void onClick(View v)
	{
		if (v == btnPublish)
			btnPublishClick();
		else if (v == btnSave)
			saveToDraftBox();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Request code 0 comes from LocationActivity. A result without a LocationInfo under
		// "Selected" clears the selection.
		if (requestCode == 0 && resultCode == Activity.RESULT_OK) {
			LocationInfo loc = null;
			if (data != null) {
				Object obj = data.getExtras().get("Selected");
				if (obj != null && obj instanceof LocationInfo)
					loc = (LocationInfo)obj;
			}
			mSelectedLocation = loc;
			updateLocation();
		}
		else if (requestCode == 1 && resultCode == Activity.RESULT_OK)
		{
			SySingleDemand demand = null;
			if (data != null) {
				Object obj = data.getExtras().get("Selected");
            	if (obj != null && obj instanceof SySingleDemand)
            		demand = (SySingleDemand)obj;
			}
        	// Request code 1 comes from RelatedDemandSearchActivity. A result without a demand
        	// resets the row to its placeholder.
        	mRelatedDemand = demand;
            relatedDemandRow.setValue(mRelatedDemand == null ? "请选择" : getDemandTitle(mRelatedDemand));
		}
		else if (requestCode == UiHelper.REQUEST_CODE_BROWSE_IMAGE && resultCode == Activity.RESULT_OK) {
			Bundle data2 = data.getExtras();
			Object obj = data2.get(ImageBrowserActivity.RESULT_SELECTED_IMAGES);
			if (obj != null) {
				try {
					@SuppressWarnings("unchecked")
					ArrayList<File> files = (ArrayList<File>) obj;
					// The browser's result replaces the whole photo list, so removals made there
					// take effect here.
					psView.setSelectedPhotoList(files);
				} catch (Exception e) {

				}
			}
		}
		else if (requestCode == UiHelper.REQUEST_CODE_SELECTED_IMAGE && resultCode == Activity.RESULT_OK)
			{
			Bundle data2 = data.getExtras();
			Object obj = data2.get(ImageAddActivity.RESULT_SELECTED_IMAGES);
			if (obj != null) {
				try {
					@SuppressWarnings("unchecked")
					ArrayList<File> files = (ArrayList<File>) obj;
					psView.setSelectedPhotoList(files);
				} catch (Exception e) {

				}
			}
		}
		else if (requestCode == UiHelper.REQUEST_CODE_TAKE_PHOTO && resultCode == Activity.RESULT_OK)
		{
			// In thumbnail mode the result's Uri is tried first as a file path. Otherwise the
			// bitmap in the "data" extra is written to a new file named "Sy" plus the current
			// milliseconds plus ".jpg", and that file is added.
			if (isThumb) {
				Uri uri = data.getData();

				if (uri != null) {
					File photo = new File(uri.getPath());
					if (photo.exists()) {
						psView.addSelectedPhoto(photo);
						return;
					}
				}

				Bitmap bmp = null;
				// 获取摄像头返回的图片
				Bundle bundle = data.getExtras();
				// 若有数据，代表是原样返回的
				if (bundle != null)
					bmp = (Bitmap) bundle.get("data");
				if (bmp != null) {
					try {
						hdFile = ImageUtils.saveImage(this, "Sy" + String.valueOf(System.currentTimeMillis()) + ".jpg", bmp);
						psView.addSelectedPhoto(hdFile);
					} catch (IOException e) {
						e.printStackTrace();
					}
				} else {
					UiHelper.showToast(this, "拍照失败", R.drawable.error);
				}
			} else {
				// In full-size mode the camera wrote to hdFile. The file is added only if it
				// exists, and its path is then passed to ImageUtils.scanPhoto.
				if (hdFile.exists()) {
					psView.addSelectedPhoto(hdFile);
					ImageUtils.scanPhoto(this, hdFile.toString());
				} else
					UiHelper.showToast(this, "拍照失败", R.drawable.error);
			}
		}else if(requestCode == AtEditText.REQUEST_CODE_AT && resultCode == Activity.RESULT_OK){
			// Each contact selected in the @ picker is inserted as a mention carrying its id and
			// name.
			List<SyAddressBook> list = (List<SyAddressBook>)data.getSerializableExtra("Selected");
			if(null != list && list.size() > 0){
				for(SyAddressBook ab : list){
					edtContent.at(ab.getId(), ab.getNa());
				}
			}
		}
	}

	private void btnPublishClick()
	{
	    // Stops before any checks when login and network checks fail.
	    if (!BrokerApplication.checkLoginAndNetwork(true))
            return;
	    
		// 先校验
		if (psView.getSelectedPhotoList() != null && psView.getSelectedPhotoList().size() > 0 && !BrokerApplication.isWifiNetworkConnected()) {
		    final SyMessageDialog dlg = new SyMessageDialog(this, 2);
            dlg.setTitleText("提示").setMessageText("正要发布的内容包含图片,而当前正处于非WiFi网络下,是否先暂存到草稿箱待以后再发布?")
                    .setPositiveButton("立即发布", new SyMessageDialog.OnClickListener() {
                        @Override
                        public void onClick(SyMessageDialog dialog) {
                            publish();
                        }
                    }).setNegativeButton("暂存草稿箱", new SyMessageDialog.OnClickListener() {
                        @Override
                        public void onClick(SyMessageDialog dialog) {
                           saveToDraftBox();
                        }
                    }).show();
		}
		else {
			publish();
		}
	}
	
	/**
	 * Saves the current form as a draft for the mode, then closes. Follow types with a non-zero
	 * key need a location even for a draft, and a report draft is also broadcast after saving.
	 */
	private void saveToDraftBox() {
		if (mActionType == ACTION_FOLLOW_DEMAND || mActionType == ACTION_FOLLOW_BAOBEI) {
			FollowTask task = getFollowTask();
			if (task.getType().getKey() != 0) {
				if (task.getLocation() == null) {
					SyDialogHelper.showWarningDlg(this, "当前跟进类型必须选择位置信息！", null, "知道了");
					return;
				}
			}
			
			DraftBox box = DraftBox.getInstance();
			box.addFollowToDraftBox(task);
			box.save();
		}else if(mActionType == ACTION_FA_GONGZUORIBAO){
			RiBaoTask task = getRiBaoTask();
			
			DraftBox box = DraftBox.getInstance();
			box.addRiBaoToDraftBox(task);
			box.save(); 
			
			BrokerBroadcast.broadcastFaRiBao(task);
		}
		else {
			GuangBoTask task = getGuangBoTask();
			
			DraftBox box = DraftBox.getInstance();
			box.addGuangBoToDraftBox(task);
			box.save();
		}
		
		this.finish();
	}
	
	/**
	 * Validates and hands the task to background sending. For follow types with a non-zero key,
	 * the checks run in this order: location, then a related demand when the key is 2, then at
	 * least one photo; the first check that fails shows its warning and stops.
	 */
	private void publish()
	{
		if (mActionType == ACTION_FOLLOW_DEMAND || mActionType == ACTION_FOLLOW_BAOBEI) {
			FollowTask task = getFollowTask();
			if (task.getType().getKey() != 0) {
				if (task.getLocation() == null) {
					SyDialogHelper.showWarningDlg(this, "当前跟进类型必须选择位置信息！", null, "知道了");
					return;
				}
				
				if (task.getType().getKey() == 2) 
				{
					if (task.getRelatedRemand() == null) 
					{
						SyDialogHelper.showWarningDlg(this, "当前跟进类型必须关联到另一个需求！", null, "知道了");
						return;
					}
				}
	
				if (task.getPhotoList() == null || task.getPhotoList().size() == 0) 
				{
					SyDialogHelper.showWarningDlg(this, "当前跟进类型必须选择照片！", null, "知道了");
					return;
				}
			}
			
			// The follow loading dialog cannot be cancelled, and the publish button stays disabled
			// until the broadcast receiver reports success, which finishes the screen, or failure,
			// which re-enables the button.
			SyMessageDialog dlg = SyDialogHelper.showLoadingDlg(this, "正在为您发布跟进...");
			dlg.setCancelable(false);
			FollowTask.doBackground(task);
			btnPublish.setEnabled(false);
		}else if(mActionType == ACTION_FA_GONGZUORIBAO){
			RiBaoTask task = this.getRiBaoTask();
			RiBaoTask.doBackground(task);
			finish();
		}
		else {
			GuangBoTask task = this.getGuangBoTask();
			GuangBoTask.doBackground(task);
			finish();
		}
	}
	
	/**
	 * Copies the form into the broadcast draft task, or into a new task when none was loaded. The
	 * open flag is saved only with a non-empty group list; with no groups the group ids are set to
	 * null, which means site-wide.
	 */
	private GuangBoTask getGuangBoTask() {
		GuangBoTask task = gbTask;
		if (task == null)
			task = new GuangBoTask();
		// Reads the switch back into mOpen so the saved flag matches what is on screen.
		if (openRow != null)
			mOpen = openRow.isChecked();
		if (mGroupIds.size() > 0) {
			task.setGroupIds(mGroupIds);
			task.setOpen(mOpen);
		}
		else
			task.setGroupIds(null);
		task.setContent(edtContent.getAtString());
        task.setDemandId(mDemandId);
        task.setDemand(mDemand);
        task.setPhotoList(psView.getSelectedPhotoList());
        task.setFileToken(BrokerConfig.getInstance().getLastBroker().getFileToken());
        task.setLocation(mSelectedLocation);
		return task;
	}
	
	/**
	 * Writes every form field into fTask on each call, so a later save or publish always reflects
	 * the latest edits.
	 */
	private FollowTask getFollowTask()
	{
		fTask.setType(mFollowType);
		fTask.setBaobei(mActionType == ACTION_FOLLOW_BAOBEI);
		fTask.setContent(edtContent.getAtString());
        fTask.setDemandId(mDemandId);
        fTask.setDemand(mDemand);
        fTask.setFollowWay(mGenjinfangShi);
        fTask.setPhotoList(psView.getSelectedPhotoList());
        fTask.setFileToken(BrokerConfig.getInstance().getLastBroker().getFileToken());
        fTask.setVisiableRegion(mFollowRegion);
        fTask.setLocation(mSelectedLocation);
        fTask.setRelatedRemand(mRelatedDemand);
		return fTask;
	}
	/**
	 * Copies the form into the report draft task, or into a new task, and also records the mode
	 * code on it.
	 */
	private RiBaoTask getRiBaoTask(){
		RiBaoTask task = rbTask;
		if (task == null)
			task = new RiBaoTask();
		task.setContent(edtContent.getAtString());
		task.setVisiableRegion(mRiBaoRegion);
		task.setPhotoList(psView.getSelectedPhotoList());
		task.setFileToken(BrokerConfig.getInstance().getLastBroker().getFileToken());
		task.setmActionType(mActionType);
		return task;
	}
	
    /**
     * Created at most once; onCreate registers it and onDestroy removes it.
     */
    private BroadcastReceiver mReceiver;
    private void registBroadcast() {
        if (mReceiver == null) {
            mReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    String act = intent.getAction();
                    // Only ACTION_WRITE_FOLLOW is handled. A successful follow task finishes the
                    // screen, a failed one re-enables publishing, and any other status is ignored.
                    if (BrokerBroadcast.ACTION_WRITE_FOLLOW.equals(act)) {
                        Object obj = intent.getExtras().get(BrokerBroadcast.BUNDLE_TASK); 
                        if (obj != null && obj instanceof FollowTask) {
                            FollowTask task = (FollowTask) obj;
                            if (task.getStatus() == FollowTask.STATUS_SUCCESS) {
                                finish();
                            }
                            else if (task.getStatus() == FollowTask.STATUS_FAILURE)
                               btnPublish.setEnabled(true);
                        }
                    }
                }
            };
        }
        // Registered only for follow results; report and broadcast modes finish right after
        // publishing, so they need no result.
        BrokerBroadcast.registBroadcastReceiver(new String[] { BrokerBroadcast.ACTION_WRITE_FOLLOW }, mReceiver);
    }

    private void unregistBroadcast() {
        // Skipped when no receiver was ever created.
        if (mReceiver != null) {
            BrokerBroadcast.unregistBroadcastReceiver(mReceiver);
        }
    }
}
