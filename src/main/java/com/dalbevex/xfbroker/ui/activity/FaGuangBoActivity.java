/*
 * Builds one compose page for five kinds of posts: a plain or group broadcast, a pushed demand,
 * three follow-up variants, and a daily report. Static entry methods put an action type, ids and
 * an optional draft task into the Intent. onCreate copies these into fields before the base class
 * builds the views. Rows and popups then write the user's choices back into those same fields,
 * while server callbacks for groups, demand detail and location update them asynchronously. On
 * publish or save, getGuangBoTask, getFollowTask or getRiBaoTask gathers the fields, the @ text
 * and the selected photos into a task. That task is either run in the background or stored in
 * DraftBox, and the page finishes.
 */
package com.dalbevex.xfbroker.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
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
import com.dalbevex.xfbroker.ui.activity.BaseBackActivity;
import com.dalbevex.xfbroker.ui.activity.ImageAddActivity;
import com.dalbevex.xfbroker.ui.activity.ImageBrowserActivity;
import com.dalbevex.xfbroker.ui.activity.LocationActivity;
import com.dalbevex.xfbroker.ui.activity.RelatedDemandSearchActivity;
import com.dalbevex.xfbroker.ui.view.AtEditText;
import com.dalbevex.xfbroker.ui.view.PhotoSelectorView;
import com.dalbevex.xfbroker.ui.view.RowItemSelect;
import com.dalbevex.xfbroker.ui.view.RowItemSwitch;
import com.dalbevex.xfbroker.util.AtBrokerUtil;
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

/**
 * 发布广播、跟进和工作日报页面
 */
public class FaGuangBoActivity extends BaseBackActivity implements OnClickListener,
        PhotoSelectorView.OnSelectedPhotoChangeListener, UiHelper.TakePhotoListener
{
    // 行为类型
    private static int ACTION_FA_GUANGBO = 0; // 发广播
    /**
     * These numbers travel in the "ActionType" extra and are written into follow tasks through
     * setAction. Every branch of the page tests mActionType against them.
     */
    private static int ACTION_PUSH_DEMAND = 1; // 推需求
    private static int ACTION_FOLLOW_DEMAND = 2; // 跟需求
    private static int ACTION_FOLLOW_BAOBEI = 3; // 发报备
    private static int ACTION_FOLLOW_XiKe = 4; // 发带看（线客）
    /**
     * The daily report is checked apart from the three follow actions. It has its own region list,
     * no location row, no location request, and no required-field checks at publish.
     */
    private static int ACTION_FA_GONGZUORIBAO = 5; // 发工作日报
    
    // 界面视图元素
    private LinearLayout rootView;
    /**
     * The text holds @ mentions. getAtString gives the form that tasks store, and fromAtString
     * turns a draft's stored text back into editable text.
     */
    private AtEditText edtContent;
    /**
     * Built in initView with a limit of 9 photos. Its selected list is what every task reads as
     * its photo list, and it is also what the non-WiFi prompt checks.
     */
    private PhotoSelectorView psView;
    /**
     * One row serves all three kinds of range. Its value comes from group names, the follow
     * regions or the daily report regions, depending on mActionType.
     */
    private RowItemSelect fwRow;   // 广播范围
    private RowItemSelect folwRow; // 跟进row_followway_mode
    private RowItemSelect followTypeRow;
    private RowItemSelect relatedDemandRow; // 关联需求
    /**
     * Created only by addLocationRow, and never for a daily report. Tapping it opens
     * LocationActivity with request code 0.
     */
    private RowItemSelect locRow;
    /**
     * Stays null unless addOpenRow runs on a broadcast page. updateOpenRowVisibility and
     * getGuangBoTask both check it for null before use.
     */
    private RowItemSwitch openRow;
    
    private ImageView imDingWei;

    private TextView btnPublish;
    private TextView btnSave;
    
    private ImageView imTuPian;
    private ImageView imBuDong;
    // 获取页面传参参数
    private boolean mOnlyGroup;
    /**
     * Only followDaiKan sets this to true. It makes publish stamp the current time on the follow
     * task and send it through doDaiKanBackground.
     */
    private boolean mDaiKan; // 带看跟进
    /**
     * Taken from the "DemandId" extra. getDemand uses it to load the demand header, and broadcast
     * and follow tasks store it.
     */
    private String mDemandId;
    /**
     * Taken from the "Customer" extra and stored in follow tasks by getFollowTask. openDraft puts
     * it back from the task when a follow draft reopens.
     */
    private String mCustomerId;
    /**
     * Starts as the first entry of CustomerFollowStatus. A follow draft or the follow type popup
     * replaces it, and its key decides which fields publish requires.
     */
    private SyDictVm mFollowType = SyConstDict.CustomerFollowStatus.get(0);

    // 拍照临时参数
    private File hdFile;
    /**
     * Set by onBeforeTakePhoto. It tells onActivityResult whether the camera returned a thumbnail
     * or wrote to hdFile.
     */
    private boolean isThumb;

    /**
     * Holds whichever popup was shown last. Each show method replaces it, and the row click
     * listeners dismiss the current one.
     */
    private PopupWindow mPopupWindow;

    /**
     * Replaced in onCreate from the "ActionType" extra before any view is built.
     */
    private int mActionType = ACTION_FA_GUANGBO;

    // 推广播专场和跟进需求
    private SySingleDemand mDemand;
    /**
     * Chosen through RelatedDemandSearchActivity with request code 1, or restored from a follow
     * draft. Publish refuses follow type key 2 while this is null.
     */
    private SySingleDemand mRelatedDemand; // 跟进需求的关联需求

    // 哪几个群组可见
    private List<String> mGroupIds = new ArrayList<String>();

    // 是否公开群广播
    private boolean mOpen;

    // 跟进方式
    private SyDictVm mGenJinFangShi = CommonDict.getInstance().getCommonDict(SyCommonDictVm.KEY_FOLLOWWAY) != null
            ? CommonDict.getInstance().getCommonDict(SyCommonDictVm.KEY_FOLLOWWAY).get(0) : null;

    // 跟进哪些人可见
    private SyDictVm mFollowRegion = SyConstDict.FollowVisiableRegion.get(2);

    // 日报可见范围
    private SyDictVm mRiBaoRegion = SyConstDict.RiBaoVisiableRegion.get(0);

    // 任务中传递过来的位置信息
    private LocationInfo mTaskLocation;

    // 当前页面选中的位置信息
    private LocationInfo mSelectedLocation;

    /**
     * openDraft puts at most one of these three tasks in the Intent. The matching get...Task
     * method updates that object instead of making a new task.
     */
    private GuangBoTask gbTask; // 广播Task
    private FollowTask gjTask; // 跟进task
    private RiBaoTask rbTask; // 日报task
    
    /**
     * Filled page by page by getMyQunZu. Both the range row text and the range popup can only name
     * groups that are already in this list.
     */
    private List<SyWorkGroupVm> mQunZuList = new ArrayList<SyWorkGroupVm>(); // 我的群组列表

    /**
     * Opens a whole-site broadcast. No group, demand or draft extra is set, so every later check
     * takes its default path.
     */
    public static void faGuangBo(Context context)
    {
        Intent intent = new Intent(context, FaGuangBoActivity.class);
        intent.putExtra("ActionType", ACTION_FA_GUANGBO);
        context.startActivity(intent);
    }

    /**
     * Pushes a demand as a broadcast. The demand id makes getDemand load the demand header, and
     * broadcast tasks store that id.
     */
    public static void guangboDemand(Context context, String demandId)
    {
        Intent intent = new Intent(context, FaGuangBoActivity.class);
        intent.putExtra("ActionType", ACTION_PUSH_DEMAND);
        intent.putExtra("DemandId", demandId);
        context.startActivity(intent);
    }

    /**
     * Only this entry, or a follow draft saved from it, gives ACTION_FOLLOW_DEMAND. The follow
     * type and related demand rows are built only for that action.
     */
    public static void followDemand(Context context, String demandId)
    {
        Intent intent = new Intent(context, FaGuangBoActivity.class);
        intent.putExtra("ActionType", ACTION_FOLLOW_DEMAND);
        intent.putExtra("DemandId", demandId);
        intent.putExtra("Customer", "00000000-0000-0000-0000-000000000000");
        context.startActivity(intent);
    }

    /**
     * Opens the follow page for a report filing. getFollowTask marks tasks from this action as
     * baobei.
     */
    public static void followBaoBei(Context context, String demandId)
    {
        Intent intent = new Intent(context, FaGuangBoActivity.class);
        intent.putExtra("ActionType", ACTION_FOLLOW_BAOBEI);
        intent.putExtra("DemandId", demandId);
        intent.putExtra("Customer", "00000000-0000-0000-0000-000000000000");
        context.startActivity(intent);
    }

    /**
     * 写带看跟进: opens like followBaoBei, and the record is sent as a take-look
     * (FollowTask.doDaiKanBackground) instead of a plain follow-up.
     */
    public static void followDaiKan(Context context, String demandId)
    {
        Intent intent = new Intent(context, FaGuangBoActivity.class);
        intent.putExtra("ActionType", ACTION_FOLLOW_BAOBEI);
        intent.putExtra("DemandId", demandId);
        intent.putExtra("Customer", "00000000-0000-0000-0000-000000000000");
        intent.putExtra("DaiKan", true);
        context.startActivity(intent);
    }

    /**
     * This is the only entry started for a result. The caller's request code comes back when the
     * page finishes.
     */
    public static void followXiKe(Activity context, int requestCode,
            String cutomerId)
    {
        // No DemandId extra is put, so mDemandId stays null. getDemand therefore loads no header,
        // and the follow task carries a null demand id.
        Intent intent = new Intent(context, FaGuangBoActivity.class);
        intent.putExtra("ActionType", ACTION_FOLLOW_XiKe);
        intent.putExtra("Customer", cutomerId);
        context.startActivityForResult(intent, requestCode);
    }

    /**
     * 发群组广播
     */
    public static void faQunGuangBo(Context context, String groupId)
    {
        // The GroupId extra makes onCreate lock the range to this one group and disable the range
        // row.
        Intent intent = new Intent(context, FaGuangBoActivity.class);
        intent.putExtra("ActionType", ACTION_FA_GUANGBO);
        intent.putExtra("GroupId", groupId);
        context.startActivity(intent);
    }
    
    /**
     * Daily report pages get no group list, no demand header and no location request.
     */
    public static void faGongZuoRiBao(Context context) {
        Intent intent = new Intent(context, FaGuangBoActivity.class);
        intent.putExtra("ActionType", ACTION_FA_GONGZUORIBAO);
        context.startActivity(intent);
    }

    /**
     * 从草稿箱打开
     */
    public static void openDraft(Context context, DraftItem draft)
    {
        Intent intent = new Intent(context, FaGuangBoActivity.class);
        // A broadcast draft with no demand id reopens as a plain broadcast. Otherwise it reopens
        // as a pushed demand, so the demand header is fetched again.
        if (draft.getType() == DraftItem.DRAFT_GUANGBO)
        {
            // taskFromObj gives back the stored task. The cast relies on the draft type matching
            // the task class it was saved from.
            GuangBoTask task = (GuangBoTask) draft.taskFromObj();
            if (task.getDemandId() == null)
            {
                intent.putExtra("ActionType", ACTION_FA_GUANGBO);
            } else
            {
                intent.putExtra("ActionType", ACTION_PUSH_DEMAND);
                intent.putExtra("DemandId", task.getDemandId());
            }
            // The whole task goes into the Intent as a Serializable extra. onCreate reads it back
            // as gbTask, and the page restores text, groups, photos and location from it.
            intent.putExtra("GuangBoTask", task);
        } else if (draft.getType() == DraftItem.DRAFT_FOLLOW)
        {
            FollowTask task = (FollowTask) draft.taskFromObj();
            // The follow action is stored in the task and compared with this class's own
            // constants. Those numbers must stay in step with what getFollowTask writes through
            // setAction. Any other value leaves ActionType unset, and the page opens as a plain
            // broadcast.
            if (task.getAction() == ACTION_FOLLOW_DEMAND)
            {
                intent.putExtra("ActionType", ACTION_FOLLOW_DEMAND);
            } else if (task.getAction() == ACTION_FOLLOW_BAOBEI)
            {
                intent.putExtra("ActionType", ACTION_FOLLOW_BAOBEI);
            } else if (task.getAction() == ACTION_FOLLOW_XiKe)
            {
                intent.putExtra("ActionType", ACTION_FOLLOW_XiKe);
            }
            // The demand id and customer are restored from the task so the reopened draft
            // publishes against the same demand and customer.
            intent.putExtra("DemandId", task.getDemandId());
            intent.putExtra("FollowTask", task);
            intent.putExtra("Customer", task.getCustomerId());
        } else if(draft.getType() == DraftItem.DRAFT_RIBAO) {
            // The RiBaoTask is read back as rbTask in onCreate, and then supplies the content,
            // visible region and photos.
            RiBaoTask task = (RiBaoTask) draft.taskFromObj();
            intent.putExtra("RiBaoTask", task);
            // Daily report drafts carry no demand or customer, only the task itself.
            intent.putExtra("ActionType", ACTION_FA_GONGZUORIBAO);
            
        }
        // Each draft type sets ActionType only in the branches shown. A draft of any other type
        // opens as a plain broadcast with no task.
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        Intent intent = getIntent();
        // With no "ActionType" extra the page opens as a plain broadcast. Every later branch keys
        // off this value, so it is read before anything else.
        mActionType = intent.getIntExtra("ActionType", ACTION_FA_GUANGBO);
        // Only faQunGuangBo puts this extra. For every other entry it reads as null.
        String groupId = intent.getStringExtra("GroupId");
        // A group id in the intent locks the page to that single group. The range row is then
        // disabled instead of opening the group picker.
        if (!StringUtils.isEmpty(groupId))
        {
            mOnlyGroup = true;
            mGroupIds.add(groupId);
        }
        mDemandId = intent.getStringExtra("DemandId");
        mDaiKan = intent.getBooleanExtra("DaiKan", false);
        mCustomerId = intent.getStringExtra("Customer");
        // Only the task that matches the draft type is in the Intent. The other two casts read
        // null.
        gbTask = (GuangBoTask) intent.getSerializableExtra("GuangBoTask");
        gjTask = (FollowTask) intent.getSerializableExtra("FollowTask");
        rbTask = (RiBaoTask) intent.getSerializableExtra("RiBaoTask");
        
        // The location from a reopened draft is kept apart from the current selection. The
        // location picker gets both, so it can offer the draft's place again after the user
        // changes it.
        mTaskLocation = null;
        if (gbTask != null)
        {
            mTaskLocation = gbTask.getLocation();
        } else if (gjTask != null)
        {
            mTaskLocation = gjTask.getLocation();
            // A follow draft also brings back its related demand. This lets the related demand row
            // show that demand's title at once.
            mRelatedDemand = gjTask.getRelatedRemand();
        }
        mSelectedLocation = mTaskLocation;
        // All intent extras are copied into fields before super.onCreate runs. Any view setup it
        // triggers therefore sees the final action type, group ids and draft tasks.
        super.onCreate(savedInstanceState);
        // isThumb and hdFile are restored after super.onCreate. A camera result that arrives after
        // the activity was recreated can still find its target file.
        if (savedInstanceState != null)
        {
            isThumb = savedInstanceState.getBoolean("isThumb");
            hdFile = (File) savedInstanceState.getSerializable("hdFile");
        }
    }

    /**
     * Only the camera state is written here, because onActivityResult needs it for
     * REQUEST_CODE_TAKE_PHOTO.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        outState.putBoolean("isThumb", isThumb);
        outState.putSerializable("hdFile", hdFile);
    }

    @Override
    protected int getContentResId()
    {
        return R.layout.activity_fa_guang_bo1;
    }

    @Override
    protected int getTitlebarResId()
    {
        return R.layout.xb_title_faguangbo;
    }

    @Override
    protected void initView()
    {
        
        // 页面区域
        rootView = (LinearLayout) findViewById(R.id.ll_fa_guangbo);
        
        // Publish starts disabled. It is enabled only once the content box holds text; see
        // updatPublishBtn.
        btnPublish = (TextView) mLlHolder.findViewById(R.id.tvPublish);
        btnPublish.setOnClickListener(this);
        btnPublish.setEnabled(false);
        
        btnSave = (TextView) mLlHolder.findViewById(R.id.tvSave);
        btnSave.setOnClickListener(this);
        
        // The location icon opens the same picker as the location row, with the same request code
        // 0.
        imDingWei = (ImageView) findViewById(R.id.im_weizhi);
        imDingWei.setOnClickListener(this);
        
        imTuPian = (ImageView) findViewById(R.id.im_tupian);
        imTuPian.setOnClickListener(this);
        
        imBuDong = (ImageView) findViewById(R.id.im_budong);
        imBuDong.setOnClickListener(this);
        
        // Saving to the draft box is not offered when following a customer from this entry.
        if (mActionType == ACTION_FOLLOW_XiKe)
        {
            btnSave.setVisibility(View.GONE);
        }
        
        // 内容区域
        edtContent = (AtEditText) findViewById(R.id.edt_guangbo_content);
        edtContent.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                    int count)
            {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                    int after)
            {
            }

            @Override
            public void afterTextChanged(Editable s)
            {
                // The publish button is re-checked on every edit, so clearing the text disables it
                // again.
                updatPublishBtn();
            }
        });

        // updateContent sets draft text through setText, which notifies the text watcher added
        // above. A draft with text therefore enables publish straight away.
        updateTitle();
        updateContent();

        // 图片: the selector that publish and the draft read the photos from; a draft's photos
        // are put back once its view is attached.
        psView = new PhotoSelectorView(this, 9);
        psView.setOnSelectedPhotoChangeListener(this);
        psView.setTakePhotoListener(this);
        rootView.addView(psView.getView());
        // Only one draft photo list is restored, checked in the order broadcast, follow, then
        // daily report. The first task with a non-null list wins.
        rootView.post(new Runnable()
        {
            @Override
            public void run()
            {
                if (gbTask != null && gbTask.getPhotoList() != null)
                    psView.setSelectedPhotoList(gbTask.getPhotoList());
                else if (gjTask != null && gjTask.getPhotoList() != null)
                    psView.setSelectedPhotoList(gjTask.getPhotoList());
                else if (rbTask != null && rbTask.getPhotoList() != null)
                    psView.setSelectedPhotoList(rbTask.getPhotoList());
            }
        });
        
        // The group list is loaded before the range row exists. The first response may arrive
        // after addFanWeiRow, and updateGuangBoFanWeiRow then fills the row with group names.
        getMyQunZu();

        // 根据actionType决定每个Row的显示情况
        getDemand();
        // The range row is added after getDemand starts its request. The demand header views come
        // from the layout, so the order of the response does not matter to them.
        addFanWeiRow();
        // 群组范围
        updateGuangBoFanWeiRow();
        // 公开或不公开
        updateOpenRowVisibility();

        
        // Location is fetched only when no draft location was restored. A draft's saved place is
        // never overwritten by a fresh fix.
        if (mSelectedLocation == null)
        {  
            // Daily reports carry no location, so no location request is made for them.
            if(mActionType != ACTION_FA_GONGZUORIBAO) { // 工作日报，不需要显示位置信息
                // The result arrives later in locListener, which fills mSelectedLocation and
                // CityArea.
                location();
            }
        }
    }

    /** 更新界面标题 */
    private void updateTitle()
    {
        // Each action type picks its own title. The three follow types share one title and a
        // follow-specific hint.
        if (mActionType == ACTION_FA_GUANGBO)
        {
            // An action type outside the five known values keeps whatever title the base class
            // set.
            setTitle(R.string.action_faguangbo);
        } else if (mActionType == ACTION_PUSH_DEMAND)
        {
            setTitle(R.string.push_guangbo);
        } else if (mActionType == ACTION_FOLLOW_DEMAND
                || mActionType == ACTION_FOLLOW_BAOBEI
                || mActionType == ACTION_FOLLOW_XiKe)
        {
            setTitle(R.string.action_xiegenjin);
            // The follow hint is set only on the three follow actions. Other pages keep the
            // layout's default hint.
            edtContent.setHint(R.string.hint_xiegengjin);
        } else if(mActionType == ACTION_FA_GONGZUORIBAO) {
            setTitle(R.string.action_fagongzuoribao);
        }
    }
    
    /**
     * 更新内容
     */
    private void updateContent()
    {
        // Draft content is stored in @ form and converted back into editable text. Only a
        // broadcast draft restores group ids and the open flag.
        if (gbTask != null)
        {
            edtContent.setText(AtBrokerUtil
                    .fromAtString(gbTask.getContent(), null));
            // Draft group ids are appended to any group id that came from the intent. Both sources
            // end up in the same list.
            if (gbTask.getGroupIds() != null && gbTask.getGroupIds().size() > 0)
            {
                mGroupIds.addAll(gbTask.getGroupIds());
            }
            // mOpen from the draft becomes the starting state of the open switch when addOpenRow
            // builds it.
            mOpen = gbTask.isOpen();
        } else if(gjTask != null)
        {
            edtContent.setText(AtBrokerUtil
                    .fromAtString(gjTask.getContent(), null));
        } else if(rbTask != null) {
            // A daily report draft restores only its text here. Its region is applied in
            // addFanWeiRow and its photos in the posted runnable.
            edtContent.setText(AtBrokerUtil.fromAtString(rbTask.getContent(), null));
        }
    }
    
    /**
     * 获取我的群组
     */
    private void getMyQunZu()
    {
        // Groups are only needed to choose a broadcast range. Follow and daily report pages skip
        // the request.
        if (mActionType == ACTION_FA_GUANGBO
                || mActionType == ACTION_PUSH_DEMAND)
        {
            // The list is cleared before page 1, because each page appends to it.
            mQunZuList.clear();
            // Page numbers start at 1. The callback then asks for the next pages itself.
            getMyQunZu(1);
        }
    }
    
    /**
     * 获取我的所有群组
     */
    private void getMyQunZu(int pageIndex)
    {
        // Pages hold 30 groups. "Cp" is the page asked for and "ismy" limits the result to the
        // user's own groups.
        ApiInputParams params = new ApiInputParams("Cp", pageIndex);
        params.put("Ps", 30);
        params.put("ismy", true);
        OpenApi.getWorkGroupList(params, false, new ApiResponseBase(){
            @Override
            public void onResponse(boolean completed,
                    ApiBaseReturn ret)
            {
                // A null response requests no further page, so the paging chain stops at this
                // page.
                if (ret != null)
                {
                    SyWorkGroupList qzList = ret
                            .fromExtend(SyWorkGroupList.class);
                    if (qzList != null)
                    {
                        if (qzList.getList() != null
                                && qzList.getList().size() > 0)
                        {
                            // Each page's groups are appended after those already loaded, so the
                            // list keeps the server's page order.
                            mQunZuList.addAll(qzList.getList());
                        }
                        // Pages are fetched one after another until the current page reaches the
                        // page count. For example, Cp=1 and Pc=3 leads to requests for pages 2 and
                        // 3, and the list grows by up to 30 each time.
                        if (qzList.getCp() < qzList.getPc())
                        {
                            getMyQunZu(qzList.getCp() + 1);
                        }
                    }
                }
                // This runs after every page, and even when the response is empty. The range row
                // then shows the names of whatever groups have loaded so far.
                updateGuangBoFanWeiRow(); // 更新广播范围显示
            }
        });
    }
    
    /**
     * 获取需求详情
     */
    private void getDemand()
    {
        // A demand header is loaded only when a demand id exists and the page is not a plain
        // broadcast.
        if (!StringUtils.isEmpty(mDemandId)
                && mActionType != ACTION_FA_GUANGBO)
        {
            // The demand detail is requested by the "Id" parameter only.
            ApiInputParams params = new ApiInputParams("Id", mDemandId);
            OpenApi.getSingleDemandDetail(params, false,
                    new ApiResponseBase(false)
                    {
                        @Override
                        public void onResponse(boolean completed,
                                ApiBaseReturn ret)
                        {
                            if (ret != null)
                            {
                                // fromExtend turns the response payload into a SySingleDemand.
                                // When it yields null, the draft fallback below is tried.
                                mDemand = ret
                                        .fromExtend(SySingleDemand.class);
                            }
                            // If the server gives no demand, the copy saved inside the draft task
                            // is used. The header can then still be drawn offline.
                            if (mDemand == null)
                            {
                                if (gbTask != null)
                                {
                                    mDemand = gbTask.getDemand();
                                } else if (gjTask != null)
                                {
                                    mDemand = gjTask.getDemand();
                                }
                            }
                            // updateDemand runs whether or not a demand was found, and returns
                            // early when mDemand is null.
                            updateDemand();
                        }
                    });
        }
    }
    
    /**
     * 获取需求的标题
     * 
     * @param demand
     * @return
     */
    private String getDemandTitle(SySingleDemand demand)
    {
        // The title is the demand type followed by its first title line. A null demand or an empty
        // title list gives null.
        if (demand != null)
        {
            // Example: with type "A" and titles ["B", "C"] the result is "AB". Any title lines
            // after the first are ignored here.
            List<String> titles = demand.getTi();
            if (titles != null && titles.size() > 0)
            {
                return demand.getTy() + titles.get(0);
            }
        }
        return null;
    }
    
    /**
     * 更新需求信息
     */
    private void updateDemand()
    {
        // Neither the server nor a draft gave the demand: no header to draw.
        if (mDemand == null)
            return;
        // These views come from the page layout and are looked up again on each call.
        ImageView demandPic = (ImageView) findViewById(R.id.iv_demand_pic);
        TextView demandTitle = (TextView) findViewById(R.id.tv_demand_title);
        LinearLayout demandTitleHolder = (LinearLayout) findViewById(R.id.ll_demand_title_holder);
        // The picture view is hidden when the demand has no picture, so the title moves into its
        // place.
        if (!StringUtils.isEmpty(mDemand.getPic()))
        {
            demandPic.setVisibility(View.VISIBLE);
            UiHelper.setImage(mDemand.getPic(), demandPic,
                    null);
        } else
        {
            demandPic.setVisibility(View.GONE);
        }

        // The holder is emptied first, because this can run again. The shared title view is then
        // re-added at the top.
        demandTitleHolder.removeAllViews(); // 清空原来的标题
        List<String> titles = mDemand.getTi();
        if (titles != null && titles.size() > 0)
        {
            // The first line joins type and first title, the same as getDemandTitle.
            demandTitle.setText(mDemand.getTy() + titles.get(0));
            demandTitleHolder.addView(demandTitle);
            // Title lines after the first are shown as extra single-line rows in 12sp, cut off at
            // the end.
            for (int i = 1; i < titles.size(); i++)
            {
                // Example: three title lines give the combined first line plus two extra rows for
                // the second and third lines.
                TextView tv = new TextView(this);
                tv.setText(titles.get(i));
                tv.setTextColor(getResources().getColor(
                        R.color.content_text_color));
                tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                tv.setMaxLines(1);
                tv.setEllipsize(TextUtils.TruncateAt.END);
                tv.setLayoutParams(new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT));
                demandTitleHolder.addView(tv);
            }
        }
    }

    /**
     * 添加跟进行为方式
     */
    private void addFollowModeRow()
    {
        // Reset first, so the null check below alone decides whether a row is added.
        folwRow = null;
        if (mActionType == ACTION_FOLLOW_DEMAND
                || mActionType == ACTION_FOLLOW_BAOBEI
                || mActionType == ACTION_FOLLOW_XiKe)
        {
            // A follow draft restores its saved follow way. When the value is null, the row shows
            // the default label instead.
            if (gjTask != null)
            {
                mGenJinFangShi = gjTask.getFollowWay();
            }
            folwRow = new RowItemSelect(this,
                    getString(R.string.geng_followway_mode),
                    mGenJinFangShi != null ? mGenJinFangShi.getValue() : getString(R.string.default_geng_followway_mode));
            // The whole row view takes the tap and opens the follow way popup.
            folwRow.getView().setOnClickListener(new OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    showFollowWayDialog();
                }
            });
        }
        if (folwRow != null)
        {
            View v = folwRow.getView();
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            // This row has no top margin, unlike the range and location rows, which sit 12dp
            // lower.
            lp.setMargins(0, 0, 0, 0);
            // The row is appended to rootView, so its position depends on when this method runs
            // relative to the other add methods.
            rootView.addView(v, lp);
        }
    }

    
    /**
     * 添加广播范围行
     */
    private void addFanWeiRow()
    {
        // Reset first, so an action type outside the three groups below adds no range row.
        fwRow = null;
        if (mActionType == ACTION_FA_GUANGBO
                || mActionType == ACTION_PUSH_DEMAND)
        {
            // Broadcast ranges start at "whole site". The text is replaced by group names once
            // groups are chosen.
            fwRow = new RowItemSelect(this, getString(R.string.kejian_fanwei),
                    getString(R.string.allsite_kejian));
            // 如果是群组的广播，则不能再选择广播范围了
            if (mOnlyGroup)
            {
                // Disabled and given no click listener, so the group picker can never open on a
                // group-locked page.
                fwRow.getView().setEnabled(false);
            } else
            {
                fwRow.getView().setOnClickListener(new OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        showGuangBoFanWeiDialog();
                    }
                });
            }
        } else if (mActionType == ACTION_FOLLOW_DEMAND
                || mActionType == ACTION_FOLLOW_BAOBEI
                || mActionType == ACTION_FOLLOW_XiKe)
        {
            // A follow draft restores both the follow type and the visible region before the row
            // shows its text.
            if (gjTask != null)
            {
                mFollowType = gjTask.getType();
                mFollowRegion = gjTask.getVisiableRegion();
            }
            // Without a draft, mFollowRegion is entry index 2 of FollowVisiableRegion, as set
            // where the field is declared.
            fwRow = new RowItemSelect(this, getString(R.string.kejian_fanwei),
                    mFollowRegion.getValue());
            fwRow.getView().setOnClickListener(new OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    showFollowFanWeiDialog();
                }
            });
        } else if (mActionType == ACTION_FA_GONGZUORIBAO) {
            // A daily report draft restores its visible region. Otherwise the first region in the
            // list is used.
            if(rbTask != null) {
                mRiBaoRegion = rbTask.getVisiableRegion();
            }
            // Without a daily report draft, the region is entry index 0 of RiBaoVisiableRegion.
            fwRow = new RowItemSelect(this, getString(R.string.kejian_fanwei), mRiBaoRegion.getValue());
            fwRow.getView().setOnClickListener(new OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    showRiBaoFanWeiDialog();
                }
            });
        }

        if (fwRow != null)
        {
            View v = fwRow.getView();
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            // The 12dp top margin separates the range row from the content above it.
            lp.setMargins(0, LocalDisplay.dp2px(12), 0, 0);
            rootView.addView(v, lp);
        }

    }

    /**
     * 更新发广播的广播范围
     */
    private void updateGuangBoFanWeiRow()
    {
        // fwRow can still be null when an early group page responds before addFanWeiRow has run,
        // so the check skips that update.
        if ((mActionType == ACTION_FA_GUANGBO || mActionType == ACTION_PUSH_DEMAND)
                && fwRow != null)
        {
            // An empty group list means whole site. Otherwise the names of the chosen groups are
            // joined, each followed by a space.
            if (mGroupIds.size() == 0)
            {
                fwRow.setValue(getResources().getString(R.string.allsite_kejian));
            } else
            {
                String fw = "";
                // Only groups already loaded can be named. A chosen id whose group has not arrived
                // yet adds no text.
                for (SyWorkGroupVm group : mQunZuList)
                {
                    if (mGroupIds.contains(group.getId()))
                    {
                        // Example: if groups "A" then "B" are loaded and both are chosen, the text
                        // is "A B " with a trailing space. The order follows mQunZuList, not the
                        // order of selection.
                        fw += group.getTt() + " ";
                    }
                }
                fwRow.setValue(fw);
            }
        }
    }
    
    /**
     * 是否公开广播Row的显示
     */
    private void addOpenRow()
    {
        openRow = null;
        // The open switch exists only for broadcasts. Its starting state is the flag restored from
        // a draft.
        if (mActionType == ACTION_FA_GUANGBO
                || mActionType == ACTION_PUSH_DEMAND)
        {
            // The switch starts from mOpen, which is false unless a broadcast draft restored it.
            openRow = new RowItemSwitch(this,
                    getString(R.string.open_qunguangbo), mOpen);
            View v = openRow.getView();
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            rootView.addView(v, lp);
        }
        // Visibility is applied right away, so a whole-site page starts with the switch hidden.
        updateOpenRowVisibility();
    }

    // 控制openRow的显示和隐藏,只有选中群组广播时。才有权限设置
    private void updateOpenRowVisibility()
    {
        if (openRow != null)
        {
            // Whether a group broadcast is public only matters when at least one group is chosen.
            // The switch is hidden for whole-site broadcasts.
            if ((mActionType == ACTION_FA_GUANGBO || mActionType == ACTION_PUSH_DEMAND)
                    && mGroupIds.size() > 0)
            {
                openRow.getView().setVisibility(View.VISIBLE);
            } else
            {
                openRow.getView().setVisibility(View.GONE);
            }
        }
    }
    
    /**
     * 跟进类型的row
     */
    private void addFollowTypeRow()
    {
        // Follow type and related demand rows are offered only when following a demand, not for
        // filing reports or customer visits.
        if (mActionType == ACTION_FOLLOW_DEMAND)
        {
            // showSelector is overridden, so a tap opens this page's follow type popup instead of
            // the row's own handling.
            followTypeRow = new RowItemSelect(this,
                    getString(R.string.gengjin_type), mFollowType.getValue())
            {
                @Override
                protected void showSelector()
                {
                    showFollowTypeDialog();
                }
            };
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            // Added with no margins, directly below whatever row was added before it.
            rootView.addView(followTypeRow.getView(), lp);
        }
    }
    
    /**
     * 关联需求的row
     */
    private void addRelatedDemandRow()
    {
        if (mActionType == ACTION_FOLLOW_DEMAND)
        {
            // The row shows the related demand's title from getDemandTitle, or the prompt "请选择"
            // when none is chosen.
            relatedDemandRow = new RowItemSelect(this,
                    getString(R.string.guanlian_demand),
                    mRelatedDemand == null ? "请选择" : getDemandTitle(mRelatedDemand))
            {
                @Override
                protected void showSelector()
                {
                    // The demand kind (Tyi) is mapped to the category used by the related-demand
                    // search: 0→2, 1→3, 2→0, 3→1. An unknown kind or no demand falls back to 2.
                    int category = 2;
                    if (mDemand != null)
                    {
                        if (mDemand.getTyi() == 0)
                        {
                            category = 2;
                        } else if (mDemand.getTyi() == 1)
                        {
                            category = 3;
                        } else if (mDemand.getTyi() == 2)
                        {
                            category = 0;
                        } else if (mDemand.getTyi() == 3)
                        {
                            category = 1;
                        }
                    }
                    // Request code 1 brings the chosen demand back through onActivityResult.
                    RelatedDemandSearchActivity.search(FaGuangBoActivity.this,
                            1, category);
                }
            };
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            rootView.addView(relatedDemandRow.getView(), lp);

            // The row's visibility is set when it is created. It is set again each time the follow
            // type changes.
            updateRelatedDemandRowVisibility();
        }
    }
    
    /** 每次切换跟进类型，都要检查是否显示关联需求row */
    private void updateRelatedDemandRowVisibility()
    {
        // Safe to call before the row exists. Nothing happens until addRelatedDemandRow has
        // created it.
        if (relatedDemandRow != null)
        {
            // Only follow type key 2 needs a related demand. This matches the check in publish,
            // which blocks key 2 without one.
            if (mActionType == ACTION_FOLLOW_DEMAND
                    && mFollowType.getKey() == 2)
            {
                relatedDemandRow.getView().setVisibility(View.VISIBLE);
            } else
            {
                relatedDemandRow.getView().setVisibility(View.GONE);
            }
        }
    }

    
    /**
     * 显示广播范围设置框
     */
    private void showGuangBoFanWeiDialog()
    {
        // Inflated with no parent. The PopupWindow created below becomes its container.
        View contentView = this.getLayoutInflater().inflate(
                R.layout.base_dialog, null);
        // 弹窗标题关闭按钮
        TextView tv = (TextView) contentView
                .findViewById(R.id.tv_dialog_title);
        tv.setText(R.string.kejian_fanwei);
        Button btnOk = (Button) contentView.findViewById(R.id.btn_ok);
        btnOk.setVisibility(View.VISIBLE);
        btnOk.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                mPopupWindow.dismiss();
            }
        });
        LinearLayout llBody = (LinearLayout) contentView
                .findViewById(R.id.ll_dialog_body_holder);
        View vBlank = contentView.findViewById(R.id.v_blank);
        vBlank.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                mPopupWindow.dismiss();
            }
        });

        // The group rows are kept so that choosing "whole site" can clear all of their ticks at
        // once.
        final List<TextView> groutTvList = new ArrayList<TextView>();
        // Created before the listener and declared final, so the listener can re-tick it when the
        // last group is removed.
        final TextView tvAllSite = new TextView(this);
        
        OnClickListener click = new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // v is always one of the TextViews built below, because only they get this
                // listener.
                TextView tv = (TextView) v;
                SyWorkGroupVm group = (SyWorkGroupVm) v.getTag();
                // A null tag marks the "whole site" row. Any other tag is the group that the row
                // stands for.
                if (group != null)
                {
                    // Choosing a group toggles its id in mGroupIds directly. The change takes
                    // effect at once, not only when OK is pressed.
                    if (mGroupIds.contains(group.getId()))
                    {
                        // add runs only when the id is absent, so toggling here never adds a
                        // duplicate id.
                        mGroupIds.remove(group.getId());
                    } else
                    {
                        mGroupIds.add(group.getId());
                    }
                    // The tick is redrawn from the list after the toggle, so the row always
                    // matches the stored selection.
                    if (mGroupIds.contains(group.getId()))
                    {
                        tv.setTextColor(getResources().getColor(
                                R.color.app_blue));

                        tv.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                                R.drawable.tick, 0);
                    } else
                    {
                        tv.setTextColor(getResources().getColor(
                                R.color.content_text_color));
                        tv.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    }
                    // "Whole site" is ticked exactly when no group remains chosen.
                    if(mGroupIds.size() == 0) { // 全站可见
                    	tvAllSite.setTextColor(getResources().getColor(R.color.app_blue));	
                    	tvAllSite.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.tick, 0);
                    } else {
                    	tvAllSite.setTextColor(getResources().getColor(R.color.content_text_color));
                    	tvAllSite.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    }
                } else { // 全站可见
                	// Choosing whole site drops every group id. It cannot be combined with groups.
                	mGroupIds.clear();
                	tv.setTextColor(getResources().getColor(R.color.app_blue));
                	tv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.tick, 0);
                	
                	for(TextView tvGroup : groutTvList) {
                		tvGroup.setTextColor(getResources().getColor(R.color.content_text_color));
                		tvGroup.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                	}
                }
            }
        };

        // 全站可见
        int px = LocalDisplay.dp2px(12);

        tvAllSite.setTag(null);
        tvAllSite.setOnClickListener(click);
        tvAllSite.setText(R.string.allsite_kejian);

        tvAllSite.setBackgroundResource(R.drawable.bottom_border_bg_selector);
        tvAllSite.setPadding(px, px, px, px);
        tvAllSite.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        // The first tick state follows the same rule as the listener: whole site is ticked only
        // when no group is chosen.
        if(mGroupIds.size() == 0) { // 全站可见
        	tvAllSite.setTextColor(getResources().getColor(R.color.app_blue));	
        	tvAllSite.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.tick, 0);
        } else {
        	tvAllSite.setTextColor(getResources().getColor(R.color.content_text_color));
        	tvAllSite.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
        llBody.addView(tvAllSite, LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);

        // There is one row per loaded group. Groups still being paged in are missing until the
        // popup is opened again.
        for (int i = 0; i < mQunZuList.size(); i++)
        {
            SyWorkGroupVm group = mQunZuList.get(i);
            // tv is reused for each new group row. Its earlier title value is no longer needed at
            // this point.
            tv = new TextView(this);
            tv.setTag(group);
            tv.setOnClickListener(click);
            tv.setText(group.getTt());
            // The last row gets a different background from the rows above, which use a
            // bottom-border background.
            if (i == mQunZuList.size() - 1)
            {
                tv.setBackgroundResource(R.drawable.clickable_row_bg_selector);
            } else
            {
                tv.setBackgroundResource(R.drawable.bottom_border_bg_selector);
            }
            tv.setPadding(px, px, px, px);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            if (mGroupIds.contains(group.getId()))
            {
                tv.setTextColor(getResources().getColor(R.color.app_blue));

                tv.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                        R.drawable.tick, 0);
            } else
            {
                tv.setTextColor(getResources().getColor(
                        R.color.content_text_color));
                tv.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            }
            // Group rows are collected so the whole-site branch can clear all their ticks.
            groutTvList.add(tv);
            llBody.addView(tv, LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
        }

        // The popup fills the screen and takes focus. The blank area and OK button both close it.
        mPopupWindow = new PopupWindow(contentView,
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT, true);
        mPopupWindow.setTouchable(true);
        mPopupWindow.setOutsideTouchable(true);
        // An empty drawable background is set together with outside-touchable, so touches outside
        // the content can dismiss the popup.
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable(getResources(),
                (Bitmap) null));
        // NO_GRAVITY at 0,0 places the full-screen popup at the top-left of rootView's window.
        mPopupWindow.showAtLocation(rootView, Gravity.NO_GRAVITY, 0, 0);
        // The row text and the open switch are refreshed only on dismiss, because the choices have
        // already changed mGroupIds.
        mPopupWindow.setOnDismissListener(new OnDismissListener()
        {
            @Override
            public void onDismiss()
            {
                updateGuangBoFanWeiRow();
                updateOpenRowVisibility();
            }
        });
    }
    
    /**
     * 跟进需求时，跟进类型为1或2时，可见范围固定为第一项且不能选择
     */
    private void updateFollowFanWeiRow()
    {
        // Only ACTION_FOLLOW_DEMAND pages can change the follow type, so the region row of other
        // follow pages is never locked.
        if (fwRow != null && mActionType == ACTION_FOLLOW_DEMAND)
        {
            // Follow types 1 and 2 force the first visible region and lock the row. Any other type
            // unlocks it but keeps the last region.
            if (mFollowType.getKey() == 1 || mFollowType.getKey() == 2)
            {
                // Example: switching to key 1 sets region index 0 and disables the row. Switching
                // back to key 0 enables the row again, with index 0 still selected.
                mFollowRegion = SyConstDict.FollowVisiableRegion.get(0);
                fwRow.setValue(mFollowRegion.getValue());
                fwRow.getView().setEnabled(false);
            } else
            {
                fwRow.getView().setEnabled(true);
            }
        }
    }
    
    
    private void showRiBaoFanWeiDialog()
    {
        // This popup does not make the OK button visible. A tap on a region row both chooses it
        // and closes the popup.
        View contentView = this.getLayoutInflater().inflate(
                R.layout.base_dialog, null);
        TextView tvTitle = (TextView) contentView
                .findViewById(R.id.tv_dialog_title);
        LinearLayout llBody = (LinearLayout) contentView
                .findViewById(R.id.ll_dialog_body_holder);
        View vBlank = contentView.findViewById(R.id.v_blank);
        vBlank.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                mPopupWindow.dismiss();
            }
        });
        OnClickListener click = new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Each row's tag holds its region. Picking a row stores that region and closes the
                // popup.
                mRiBaoRegion = (SyDictVm) v.getTag();
                // fwRow exists here, because this popup is opened only from fwRow's own click
                // listener.
                fwRow.setValue(mRiBaoRegion.getValue());
                mPopupWindow.dismiss();
            }
        };

        tvTitle.setText(R.string.kejian_fanwei);
        int px = LocalDisplay.dp2px(12);
        // There is one row per entry of RiBaoVisiableRegion, in list order. The last row gets the
        // non-bordered background.
        for (int i = 0; i < SyConstDict.RiBaoVisiableRegion.size(); i++)
        {
            SyDictVm dict = SyConstDict.RiBaoVisiableRegion.get(i);
            TextView tv = new TextView(this);
            tv.setTag(dict);
            tv.setOnClickListener(click);
            tv.setText(dict.getValue());
            if (i == SyConstDict.RiBaoVisiableRegion.size() - 1)
            {
                tv.setBackgroundResource(R.drawable.clickable_row_bg_selector);
            } else
            {
                tv.setBackgroundResource(R.drawable.bottom_border_bg_selector);
            }
            tv.setPadding(px, px, px, px);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            // The current region is matched with equals, so a region restored from a draft is
            // still ticked.
            if (dict.equals(mRiBaoRegion))
            {
                tv.setTextColor(getResources().getColor(R.color.app_blue));
                tv.setCompoundDrawablesWithIntrinsicBounds(
                        null,
                        null,
                        getResources().getDrawable(R.drawable.tick),
                        null);
            } else
            {
                // Rows that are not current get no drawable. Each TextView is new, so none carries
                // a tick.
                tv.setTextColor(getResources().getColor(
                        R.color.content_text_color));
            }
            llBody.addView(tv, LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
        }

        mPopupWindow = new PopupWindow(contentView,
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT, true);
        mPopupWindow.setTouchable(true);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable(getResources(),
                (Bitmap) null));
        mPopupWindow.showAtLocation(rootView, Gravity.NO_GRAVITY, 0, 0);

    }

    
    /**
     * 显示跟进方式设置框
     */
    protected void showFollowWayDialog()
    {
        // The follow way popup lists the follow way dictionary and has a visible OK button that
        // only closes it.
        View contentView = this.getLayoutInflater().inflate(
                R.layout.base_dialog, null);
        // 弹窗标题关闭按钮
        TextView tv = (TextView) contentView
                .findViewById(R.id.tv_dialog_title);
        tv.setText(R.string.geng_followway_mode);
        Button btnOk = (Button) contentView.findViewById(R.id.btn_ok);
        btnOk.setVisibility(View.VISIBLE);
        btnOk.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                mPopupWindow.dismiss();
            }
        });
        LinearLayout llBody = (LinearLayout) contentView
                .findViewById(R.id.ll_dialog_body_holder);
        View vBlank = contentView.findViewById(R.id.v_blank);
        vBlank.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                mPopupWindow.dismiss();
            }
        });
        OnClickListener click = new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The chosen follow way is written straight to the row and takes effect without an
                // OK press.
                mGenJinFangShi = (SyDictVm) v.getTag();
                // folwRow exists here, because this popup is opened only from folwRow's click
                // listener.
                folwRow.setValue(mGenJinFangShi.getValue());
                mPopupWindow.dismiss();
            }
        };

        int px = LocalDisplay.dp2px(12);

        // If the follow-way dictionary has not been loaded, nothing is listed and no popup is
        // shown.
        List<SyDictVm> dicts = CommonDict.getInstance().getCommonDict(SyCommonDictVm.KEY_FOLLOWWAY);
        if(dicts != null) {
            for (int i = 0; i < dicts.size(); i++)
            {
                SyDictVm dict = dicts.get(i);
                tv = new TextView(this);
                tv.setTag(dict);
                tv.setOnClickListener(click);
                tv.setText(dict.getValue());
                if (i == dicts.size() - 1)
                {
                    tv.setBackgroundResource(R.drawable.clickable_row_bg_selector);
                } else
                {
                    tv.setBackgroundResource(R.drawable.bottom_border_bg_selector);
                }
                tv.setPadding(px, px, px, px);
                tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                // The current follow way is matched with equals, so one restored from a draft is
                // still ticked.
                if (dict.equals(mGenJinFangShi))
                {
                    tv.setTextColor(getResources().getColor(R.color.app_blue));
                    tv.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                            R.drawable.tick, 0);
                } else
                {
                    tv.setTextColor(getResources().getColor(
                            R.color.content_text_color));
                }
                llBody.addView(tv, LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
            }
    
            mPopupWindow = new PopupWindow(contentView,
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT, true);
            mPopupWindow.setTouchable(true);
            mPopupWindow.setOutsideTouchable(true);
            mPopupWindow.setBackgroundDrawable(new BitmapDrawable(getResources(),
                    (Bitmap) null));
            mPopupWindow.showAtLocation(rootView, Gravity.NO_GRAVITY, 0, 0);
        }
    }

    /**
     * 显示跟进需求时的范围设置框
     */
    private void showFollowFanWeiDialog()
    {
        // The follow range popup lists FollowVisiableRegion. A tap both chooses the region and
        // closes the popup.
        View contentView = this.getLayoutInflater().inflate(
                R.layout.base_dialog, null);
        TextView tvTitle = (TextView) contentView
                .findViewById(R.id.tv_dialog_title);
        LinearLayout llBody = (LinearLayout) contentView
                .findViewById(R.id.ll_dialog_body_holder);
        View vBlank = contentView.findViewById(R.id.v_blank);
        vBlank.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                mPopupWindow.dismiss();
            }
        });
        OnClickListener click = new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The chosen region goes straight into mFollowRegion, which getFollowTask stores
                // as the task's visible region.
                mFollowRegion = (SyDictVm) v.getTag();
                fwRow.setValue(mFollowRegion.getValue());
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
            {
                tv.setBackgroundResource(R.drawable.clickable_row_bg_selector);
            } else
            {
                tv.setBackgroundResource(R.drawable.bottom_border_bg_selector);
            }
            tv.setPadding(px, px, px, px);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            // The current region is matched with equals, so a region restored from a follow draft
            // is ticked.
            if (dict.equals(mFollowRegion))
            {
                tv.setTextColor(getResources().getColor(R.color.app_blue));
                tv.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                        R.drawable.tick, 0);
            } else
            {
                tv.setTextColor(getResources().getColor(
                        R.color.content_text_color));
            }
            llBody.addView(tv, LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
        }

        mPopupWindow = new PopupWindow(contentView,
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT, true);
        mPopupWindow.setTouchable(true);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable(getResources(),
                (Bitmap) null));
        mPopupWindow.showAtLocation(rootView, Gravity.NO_GRAVITY, 0, 0);

    }
    
    /**
     * 显示跟近需求时的跟进状态设置框
     */
    private void showFollowTypeDialog()
    {
        // The follow type popup lists CustomerFollowStatus, and its choice drives the
        // related-demand row and the region lock.
        View contentView = this.getLayoutInflater().inflate(
                R.layout.base_dialog, null);
        TextView tvTitle = (TextView) contentView
                .findViewById(R.id.tv_dialog_title);
        LinearLayout llBody = (LinearLayout) contentView
                .findViewById(R.id.ll_dialog_body_holder);
        View vBlank = contentView.findViewById(R.id.v_blank);
        vBlank.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                mPopupWindow.dismiss();
            }
        });
        OnClickListener click = new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Changing the follow type may show or hide the related-demand row. It may also
                // lock the region, so both are updated before closing.
                mFollowType = (SyDictVm) v.getTag();
                // followTypeRow exists here, because only its showSelector opens this popup.
                followTypeRow.setValue(mFollowType.getValue());
                updateRelatedDemandRowVisibility();
                updateFollowFanWeiRow();
                mPopupWindow.dismiss();
            }
        };

        tvTitle.setText(R.string.gengjin_type);
        int px = LocalDisplay.dp2px(12);
        // There is one row per follow status, in dictionary order. The last row gets the
        // non-bordered background.
        for (int i = 0; i < SyConstDict.CustomerFollowStatus.size(); i++)
        {
            SyDictVm dict = SyConstDict.CustomerFollowStatus.get(i);
            TextView tv = new TextView(this);
            tv.setTag(dict);
            tv.setOnClickListener(click);
            tv.setText(dict.getValue());
            if (i == SyConstDict.CustomerFollowStatus.size() - 1)
            {
                tv.setBackgroundResource(R.drawable.clickable_row_bg_selector);
            } else
            {
                tv.setBackgroundResource(R.drawable.bottom_border_bg_selector);
            }
            tv.setPadding(px, px, px, px);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            // The current follow type is marked by colour only, with no tick.
            if (dict.equals(mFollowType))
            {
                tv.setTextColor(getResources().getColor(R.color.app_blue));
            } else
            {
                tv.setTextColor(getResources().getColor(
                        R.color.content_text_color));
            }
            llBody.addView(tv, LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
        }

        mPopupWindow = new PopupWindow(contentView,
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT, true);
        mPopupWindow.setTouchable(true);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable(getResources(),
                (Bitmap) null));
        mPopupWindow.showAtLocation(rootView, Gravity.NO_GRAVITY, 0, 0);
    }
    
    
    private void addLocationRow()
    {
    	// Daily reports have no location row.
    	if(mActionType != ACTION_FA_GONGZUORIBAO) { 		
	        // The row starts with an empty value. The chosen place itself is kept in
	        // mSelectedLocation.
	        locRow = new RowItemSelect(this, getString(R.string.location_name1),
	                "")
	        {
	            @Override
	            protected void showSelector()
	            {
	                // Request code 0 returns the chosen place. Both the current and the draft
	                // location are passed so the picker can offer either.
	                LocationActivity.select(FaGuangBoActivity.this, 0,
	                        mSelectedLocation, mTaskLocation);
	            }
	        };
	        // The location row gets a top-and-bottom border background and a location icon, unlike
	        // the other rows.
	        locRow.setBackground(R.drawable.top_bottom_border_bg_selector);
	        locRow.setIcon(R.drawable.location);
	        View v = locRow.getView();
	        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
	                LinearLayout.LayoutParams.MATCH_PARENT,
	                LinearLayout.LayoutParams.WRAP_CONTENT);
	        lp.setMargins(0, LocalDisplay.dp2px(12), 0, 0);
	        rootView.addView(v, lp);
    	}
    }
    
    private boolean location_success=false;
    
    private void location()
    {
        TencentLocationRequest request = TencentLocationRequest.create();
        // Cached fixes are refused and POI-level data is asked for, because the nearest POI
        // supplies the place name.
        request.setAllowCache(false);
        request.setRequestLevel(TencentLocationRequest.REQUEST_LEVEL_POI);
        TencentLocationManager locationManager = TencentLocationManager
                .getInstance(this);
        
        // Any earlier registration of the same listener is removed first. Calling location() twice
        // still gives a single listener.
        locationManager.removeUpdates(locListener);
        // locListener removes itself after the first callback, so this request yields one fix.
        locationManager.requestLocationUpdates(request, locListener);
    }

    /**
     * Turns the first fix after a request into mSelectedLocation, and stores the fix's city and
     * coordinates in CityArea.
     */
    private TencentLocationListener locListener = new TencentLocationListener()
    {
        @Override
        public void onLocationChanged(TencentLocation location, int error,
                String reason)
        {
            if (error == TencentLocation.ERROR_OK)
            {
                // Of all returned POIs, the one with the smallest distance becomes the selected
                // place. With no POIs, the selection is cleared.
                double minDist = Double.MAX_VALUE;
                TencentPoi minPoi = null;
                List<TencentPoi> poiList = location.getPoiList();
                if (poiList != null && poiList.size() > 0)
                {
                    for (TencentPoi poi : poiList)
                    {
                        // Example: POIs at distances 30 and 12 give the one at 12. With equal
                        // distances the first in the list is kept, because the test is strict.
                        if (poi.getDistance() < minDist)
                        {
                            minDist = poi.getDistance();
                            minPoi = poi;
                        }
                    }
                }

                if (minPoi != null)
                {
                    // A new LocationInfo is built from the chosen POI, so the draft location in
                    // mTaskLocation is left untouched.
                    mSelectedLocation = new LocationInfo();
                    mSelectedLocation.setAddress(minPoi.getAddress());
                    mSelectedLocation.setName(minPoi.getName());
                    mSelectedLocation.setLatitude(minPoi.getLatitude());
                    mSelectedLocation.setLongitude(minPoi.getLongitude());
                    Log.i("位置", minPoi.getAddress());
                    Log.i("Lat", ""+minPoi.getLatitude());
                    Log.i("Lon", ""+minPoi.getLongitude());
                    
                } else
                {
                    mSelectedLocation = null;
                }
                // The city and raw coordinates are saved even when no POI was found.
                CityArea.getInstance().setLocationCity(location.getCity());
                CityArea.getInstance().setLastLongitude(location.getLongitude());
                CityArea.getInstance().setLastLatitude(location.getLatitude());
                // save is called once, after the city, longitude and latitude are all set.
                CityArea.getInstance().save();
                
                
            } else
            {
                // On a failed fix the selection is cleared and the user is told by toast.
                mSelectedLocation = null;
                location_success = true;
                UiHelper.showToast(FaGuangBoActivity.this, "定位失败!");
            }
            // The listener is removed after the first callback, so each request gives one fix.
            TencentLocationManager locationManager = TencentLocationManager
                    .getInstance(FaGuangBoActivity.this);
            locationManager.removeUpdates(locListener);
        }

        // Status updates from location providers are not used by this page.
        @Override
        public void onStatusUpdate(String name, int status, String desc)
        {
        }
    };
    
    /** 提示发布按钮是否可以操作 */
    private void updatPublishBtn() {
        // Only text enables publishing. Selected photos alone do not.
        btnPublish.setEnabled(!StringUtils.isEmpty(edtContent.getText().toString()));
    }
    
    
    @Override
    public void onSelectedPhotoChange()
    {
        // 检查发布按钮是否可以点击了
        updatPublishBtn();
    }

    @Override
    public void onBeforeTakePhoto(boolean isThumb, File hdFile)
    {
        // The capture mode and target file are kept until the camera returns, because
        // onActivityResult needs them to find the photo.
        this.isThumb = isThumb;
        this.hdFile = hdFile;
    }

    @Override
    public void onClick(View v)
    {
    	// Clicks are told apart by comparing v with the stored view fields.
    	if (v == btnPublish) {
    		btnPublishClick();
    	} else if (v == btnSave) {
    		saveToDraftBox();
    	} else if (v == imDingWei) {
    		// Same picker and request code 0 as the location row. The result is handled in
    		// onActivityResult.
    		LocationActivity.select(this, 0, mSelectedLocation, mTaskLocation);
    	} else if (v == imTuPian) {
    		
    	} else if (v == imBuDong) {
    		
    	}
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Request code 0 is the location picker. Cancelling keeps the old place, but an OK without
        // a LocationInfo clears it.
        if (requestCode == 0 && resultCode == Activity.RESULT_OK)
        { // 选择位置页面
            LocationInfo loc = null;
            if (data != null)
            {
                Object obj = data.getExtras().get("Selected");
                if (obj != null && obj instanceof LocationInfo)
                {
                    loc = (LocationInfo) obj;
                }
            }
            // A null loc clears the place, so publish then treats the task as having no location.
            mSelectedLocation = loc;

        } else if (requestCode == 1 && resultCode == Activity.RESULT_OK)
        { // 选择关联需求
            SySingleDemand demand = null;
            if (data != null)
            {
                Object obj = data.getExtras().get("Selected");
                if (obj != null && obj instanceof SySingleDemand)
                {
                    demand = (SySingleDemand) obj;
                }
            }
            // A missing demand in the result resets the row text to the prompt.
            mRelatedDemand = demand;
            relatedDemandRow
                    .setValue(mRelatedDemand == null ? "请选择" : getDemandTitle(mRelatedDemand));
        } else if (requestCode == UiHelper.REQUEST_CODE_BROWSE_IMAGE
                && resultCode == Activity.RESULT_OK)
        { // 图片浏览界面返回
            // A result of the wrong type is ignored by the empty catch, and the photo list is left
            // as it was.
            Object obj = data.getExtras().get(
                    ImageBrowserActivity.RESULT_SELECTED_IMAGES);
            if (obj != null)
            {
                try
                {
                    ArrayList<File> files = (ArrayList<File>) obj;
                    psView.setSelectedPhotoList(files);
                } catch (Exception e)
                {
                }
            }
        } else if (requestCode == UiHelper.REQUEST_CODE_SELECTED_IMAGE
                && resultCode == Activity.RESULT_OK)
        { // 选图画面返回
            Object obj = data.getExtras().get(
                    ImageAddActivity.RESULT_SELECTED_IMAGES);
            if (obj != null)
            {
                try
                {
                    ArrayList<File> files = (ArrayList<File>) obj;
                    psView.setSelectedPhotoList(files);
                } catch (Exception e)
                {
                }
            }
        } else if (requestCode == UiHelper.REQUEST_CODE_TAKE_PHOTO
                && resultCode == Activity.RESULT_OK)
        { // 拍照界面返回
            // In thumbnail mode a file URI is tried first. If there is none, the "data" bitmap is
            // saved under "Sy" plus the current milliseconds plus ".jpg".
            if (isThumb)
            {
                Uri uri = data.getData();
                if (uri != null)
                {
                    // To handle when an image URI is passed back
                    File photo = new File(uri.getPath());
                    // If the path from the URI is not an existing file, the code falls through to
                    // the bitmap in the extras.
                    if (photo.exists())
                    {
                        psView.addSelectedPhoto(photo);
                        // return ends onActivityResult here, so the same photo is not added again
                        // from the bitmap.
                        return;
                    }
                }

                Bitmap bmp = null;
                Bundle bundle = data.getExtras();
                if (bundle != null)
                {
                    bmp = (Bitmap) bundle.get("data");
                }

                if (bmp != null)
                {
                    try
                    {
                        // The saved file replaces hdFile, so later state saving refers to this
                        // thumbnail file.
                        hdFile = ImageUtils.saveImage(this, "Sy"
                                + String.valueOf(System.currentTimeMillis())
                                + ".jpg", bmp);
                        psView.addSelectedPhoto(hdFile);
                    } catch (IOException e)
                    {
                        // A save failure is only logged. No photo is added and no toast is shown.
                        e.printStackTrace();
                    }
                } else
                {
                    UiHelper.showToast(this, "拍照失败", R.drawable.error);
                }

            } else
            {
                // In full-size mode the camera writes to hdFile. The file is added and made
                // visible to the media scanner only if it exists.
                if (hdFile.exists())
                {
                    psView.addSelectedPhoto(hdFile);
                    // The media scan runs only after the file is confirmed to exist and has been
                    // added.
                    ImageUtils.scanPhoto(this, hdFile.toString());
                } else
                {
                    UiHelper.showToast(this, "拍照失败", R.drawable.error);
                }
            }
        } else if (requestCode == AtEditText.REQUEST_CODE_AT
                && resultCode == Activity.RESULT_OK)
        { // @返回
            @SuppressWarnings("unchecked")
            List<SyAddressBook> list = (List<SyAddressBook>) data
                    .getSerializableExtra("Selected");
            if (list != null && list.size() > 0)
            {
                for (SyAddressBook ab : list)
                {
                    // Each selected contact is inserted as an @ mention by id and name, in list
                    // order.
                    edtContent.at(ab.getId(), ab.getNa());
                }
            }
        }
    }

    /** 发布事件点击 */
    private void btnPublishClick()
    {
        // Nothing happens unless the login and network check passes.
        if (BrokerApplication.checkLoginAndNetwork(true))
        {
            // 含有图片，且当前网络非wifi状态
            if (psView.getSelectedPhotoList() != null
                    && psView.getSelectedPhotoList().size() > 0
                    && !BrokerApplication.isWifiNetworkConnected())
            {
                // Either choice ends the page, because both publish and saveToDraftBox call
                // finish.
                new SyMessageDialog(this, 2).setTitleText(
                        "提示")
                        .setMessageText(
                                "正要发布的内容包含图片,而当前正处于非WiFi网络下,是否先暂存到草稿箱待以后再发布?")
                        .setPositiveButton("立即发布",
                                new SyMessageDialog.OnClickListener()
                                {
                                    @Override
                                    public void onClick(SyMessageDialog dialog)
                                    {
                                        publish();
                                    }
                                }).setNegativeButton("暂存草稿箱", new SyMessageDialog.OnClickListener()
                        {
                            @Override
                            public void onClick(SyMessageDialog dialog)
                            {
                                saveToDraftBox();
                            }
                        }).show();
            } else
            {
                // With no photos, or on WiFi, publishing goes ahead with no prompt.
                publish();
            }
        }
    }
    
    /**
     * 保存到草稿箱
     */
    private void saveToDraftBox()
    {
        if (mActionType == ACTION_FOLLOW_DEMAND
                || mActionType == ACTION_FOLLOW_BAOBEI
                || mActionType == ACTION_FOLLOW_XiKe)
        {
            // On a reopened follow draft, getFollowTask updates and returns that draft's own task
            // object.
            FollowTask task = getFollowTask();
            // Drafts need a location for any follow type other than key 0, the same rule that
            // publish applies.
            if (task.getType().getKey() != 0 && task.getLocation() == null)
            {
                SyDialogHelper
                        .showWarningDlg(this, "当前跟进类型必须选择位置信息！", null, "知道了");
                return;
            }
            // The box is saved right after each add, so the draft is written before the page
            // finishes.
            DraftBox box = DraftBox.getInstance();
            box.addFollowToDraftBox(task);
            box.save();
            // A broadcast is sent after a follow draft is saved; daily report drafts send the
            // report too.
            BrokerBroadcast.broadcastGenJinSccess();
        } else if(mActionType == ACTION_FA_GONGZUORIBAO){
            RiBaoTask task = getRiBaoTask();
            DraftBox box = DraftBox.getInstance();
            box.addRiBaoToDraftBox(task);
            box.save();
            
            // The daily report task itself is passed in the broadcast.
            BrokerBroadcast.broadcastFaRiBao(task);
        } else
        {
            // Plain and pushed broadcasts both land here. Broadcast drafts have no required-field
            // check and send no broadcast.
            GuangBoTask task = getGuangBoTask();
            DraftBox box = DraftBox.getInstance();
            box.addGuangBoToDraftBox(task);
            box.save();
        }
        // Every branch that reaches this line ends the page. Only the follow warning's return
        // keeps it open.
        finish();
    }
    
    private void publish()
    {
        if (mActionType == ACTION_FOLLOW_DEMAND
                || mActionType == ACTION_FOLLOW_BAOBEI
                || mActionType == ACTION_FOLLOW_XiKe)
        {
            // The task is built before the checks, so a blocked publish has already written the
            // current fields into a reopened draft's task.
            FollowTask task = getFollowTask();
            // Follow type key 0 needs nothing extra. Other types need a location and at least one
            // photo, and type 2 also needs a related demand. The first missing item stops the
            // publish.
            if (task.getType().getKey() != 0)
            { // 必须要有位置信息
                if (task.getLocation() == null)
                {
                	SyDialogHelper.showWarningDlg(this,
                            "当前跟进类型必须选择位置信息！", null, "知道了");
                    return;
                }

                if (task.getType().getKey() == 2)
                {
                    if (task.getRelatedRemand() == null)
                    {
                    	SyDialogHelper.showWarningDlg(this,
                                "当前跟进类型必须关联到另一个需求！", null, "知道了");
                        return;
                    }
                }
                
                if(task.getPhotoList() == null || task.getPhotoList().size() == 0) {
                	SyDialogHelper.showWarningDlg(this,
                			"当前跟进类型必须选择照片！", null, "知道了");
                	return;
                }

            }
            // The task runs in the background and the page closes at once, without waiting for the
            // upload.
            if (mDaiKan)
            {
                // The date uses year-month-day and 24-hour time with seconds, in the device's
                // default time zone.
                task.setDate(new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date()));
                FollowTask.doDaiKanBackground(task);
            } else
            FollowTask.doBackground(task);
        } else if(mActionType == ACTION_FA_GONGZUORIBAO) {
            // A daily report has no required-field check. Any content the button allowed is sent.
            RiBaoTask task = getRiBaoTask();
            RiBaoTask.doBackground(task);
            finish();
        } else {
            // Plain, group and pushed broadcasts all go through doBackground with no further
            // check.
            GuangBoTask task = getGuangBoTask();
            GuangBoTask.doBackground(task);
        }
        finish();
    }
    
    /**
     * 从当前界面获取广播任务
     * 
     * @return
     */
    private GuangBoTask getGuangBoTask()
    {
        // A reopened draft's task object is updated and reused. A new task is made only when no
        // draft was given.
        GuangBoTask task = gbTask;
        // With no draft, each call makes a new task, so publishing and saving never share an
        // object.
        if (task == null)
        {
            task = new GuangBoTask();
        }
        if (openRow != null)
        {
            // The switch state is read at publish time, because the switch does not update mOpen
            // while it is toggled.
            mOpen = openRow.isChecked();
        }
        // Group ids and the open flag are stored only for group broadcasts. A whole-site broadcast
        // stores null groups.
        if (mGroupIds.size() > 0)
        {
            task.setGroupIds(mGroupIds);
            task.setOpen(mOpen);
        } else
        {
            task.setGroupIds(null);
        }

        // The @ form is stored so that mentions survive a draft round trip through fromAtString.
        task.setContent(edtContent.getAtString());
        // For plain and group broadcasts mDemandId is null. openDraft reads that null as a plain
        // broadcast when the draft reopens.
        task.setDemandId(mDemandId);
        task.setDemand(mDemand);
        task.setPhotoList(psView.getSelectedPhotoList());
        // Every task carries the last broker's file token, which it uses when it uploads photos.
        task.setFileToken(BrokerConfig.getInstance().getLastBroker()
                .getFileToken());
        // Broadcasts store whatever place is selected, including null. Publish makes no location
        // check for them.
        task.setLocation(mSelectedLocation);
        return task;
    }
    
    /**
     * 从当前页面获取跟进任务
     * 
     * @return
     */
    private FollowTask getFollowTask()
    {
        // With no follow draft a new task is made. A reopened draft's task is updated in place.
        FollowTask task = gjTask;
        if (task == null)
        {
            task = new FollowTask();
        }
        task.setType(mFollowType);
        // The action is stored so that openDraft can reopen the draft with the same follow action.
        task.setAction(mActionType);
        // Both report filing and customer visits count as baobei. Following a demand does not.
        task.setBaobei(mActionType == ACTION_FOLLOW_BAOBEI
                || mActionType == ACTION_FOLLOW_XiKe);

        task.setContent(edtContent.getAtString());
        task.setDemandId(mDemandId);
        // For followXiKe this is the caller's customer id, and for draft reopening it is the id
        // saved in the task.
        task.setCustomerId(mCustomerId);
        task.setDemand(mDemand);
        task.setPhotoList(psView.getSelectedPhotoList());
        task.setFileToken(BrokerConfig.getInstance().getLastBroker()
                .getFileToken());
        task.setVisiableRegion(mFollowRegion);
        task.setLocation(mSelectedLocation);
        task.setRelatedRemand(mRelatedDemand);
        // mGenJinFangShi is null when the follow way dictionary was not loaded at construction and
        // no draft or popup set it.
        task.setFollowWay(mGenJinFangShi);
        return task;
    }
    
    /**
     * 从当前界面获取日报任务
     * 
     * @return
     */
    private RiBaoTask getRiBaoTask()
    {
        // With no daily report draft a new task is made. A reopened draft's task is updated in
        // place.
        RiBaoTask task = rbTask;
        if (task == null)
        {
            task = new RiBaoTask();
        }

        task.setContent(edtContent.getAtString());
        // mRiBaoRegion is the draft's region, the popup's last choice, or entry index 0.
        task.setVisiableRegion(mRiBaoRegion);
        task.setPhotoList(psView.getSelectedPhotoList());
        task.setFileToken(BrokerConfig.getInstance().getLastBroker()
                .getFileToken());
        // The action type is stored so a reopened daily report draft keeps its action.
        task.setmActionType(mActionType);
        return task;
    }
    
    
    
    
}
