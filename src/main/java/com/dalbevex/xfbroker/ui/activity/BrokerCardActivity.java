/*
 * Shows one broker's contact card, either as a plain card or as a member card inside a group, and
 * lets the user call, text, chat or manage that member. The static show and showQunCard methods
 * pack the extras; onCreate reads them, clears this broker's unread badge, picks the card mode and
 * starts the first load. Each load goes through getData, which shows the locally cached broker
 * first and then asks the server, and showBroker fills every view from whichever copy arrives. In
 * group mode the member's role in mAddressBook drives the role badge and the admin panel. The
 * admin actions change that role, then redraw the card through showBroker.
 */
package com.dalbevex.xfbroker.ui.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalbevex.api.ApiBaseReturn;
import com.dalbevex.api.ApiInputParams;
import com.dalbevex.api.OpenApi;
import com.dalbevex.api.bean.SyAddressBook;
import com.dalbevex.api.bean.SyBrokerInfoList;
import com.dalbevex.api.bean.SyBrokerInfoVm;
import com.dalbevex.api.bean.SyBrokerOnlineList;
import com.dalbevex.api.bean.SyBrokerOnlineVm;
import com.dalbevex.api.bean.SyCallStatus;
import com.dalbevex.ui.dialog.SyMessageDialog;
import com.dalbevex.xfbroker.BrokerApplication;
import com.dalbevex.xfbroker.R;
import com.dalbevex.xfbroker.api.ApiResponseBase;
import com.dalbevex.xfbroker.broadcast.BrokerBroadcast;
import com.dalbevex.xfbroker.config.BaseConfig;
import com.dalbevex.xfbroker.config.BrokerConfig;
import com.dalbevex.xfbroker.db.BrokerInfoDao;
import com.dalbevex.xfbroker.db.UnReadAddressBook;
import com.dalbevex.xfbroker.ui.UiHelper;
import com.dalbevex.xfbroker.ui.view.PtrScrollContent;
import com.dalbevex.xfbroker.util.ImageUtils;
import com.dalbevex.xfbroker.util.StringUtils;
import com.dalbevex.xfbroker.yuntongxun.ui.CCPAppManager;
import com.dalbevex.xfbroker.yuntongxun.ui.SDKCoreHelper;
import com.umeng.socialize.utils.Log;
import com.yuntongxun.ecsdk.ECVoIPCallManager;

import java.util.List;

/**
 * The activity is its own click listener, so the single onClick below serves every row and button
 * registered in initView, matching the clicked view by identity.
 */
public class BrokerCardActivity extends BaseBackActivity implements View.OnClickListener {

    /**
     * The two card modes. onCreate picks the group card only when both the AddressBook and GroupId
     * extras are present; anything else becomes the plain broker card.
     */
    private static final int ACTION_BROKERCARD = 0;//经纪人名片
    private static final int ACTION_GROUPCARD = 1;//群成员名片
    /**
     * Read by updateTitle and showBroker to choose the title, the role badge and the member panel.
     */
    private int mActionType;

    private String mBrokerId;
    private String mBrokerName;
    /**
     * Only set for group cards. showBroker and addQunOperation read its getWgRo role, and
     * setQunAdmin and cancelQunAdmin overwrite that role locally after the server accepts the
     * change.
     */
    private SyAddressBook mAddressBook;
    private String mGroupId;

    /**
     * Null until the first showBroker call, so most click branches check it before reading phone
     * numbers.
     */
    private SyBrokerInfoVm mBroker;

    private LinearLayout mLlHeader;
    private ImageView mIcon;
    private TextView mTvName;
    private TextView mTvRole;
    private TextView mTvDepRole;
    private TextView mTvLastTime;

    private LinearLayout mLlActHolder;
    private LinearLayout mLlTel1, mLlTel2, mLlTel3, mLlTel4;
    private TextView mTvTel1, mTvTel2, mTvTel3, mTvTel4;
    private ImageButton mBtnTel1, mBtnTel2, mBtnTel3, mBtnTel4;
    private ImageButton mBtnSms1, mBtnSms2, mBtnSms3, mBtnSms4;
    private LinearLayout mLlSiXin;
    private ImageButton mBtnSiXin;

    private LinearLayout mLlFangYuan, mLlKeYuan;
    private TextView mTvFangYuan, mTvKeYuan;

    private PtrScrollContent mPtrScroll;
    /**
     * Local store of the ids that still carry an unread badge; onCreate queries it and deletes
     * this broker's id from it.
     */
    private UnReadAddressBook dao;
    /**
     * From the GroupOperation extra, false when absent; this is the first gate in addQunOperation.
     */
    private boolean mCanQunOperation;
    /**
     * Inflated on first need by addQunOperation and reused afterwards, so the panel is never
     * attached twice.
     */
    private View mQunOperationView;

    /**
     * Does nothing for an empty id. The name is only used as the title of a plain card that isn't
     * the user's own.
     */
    public static void show(Context context, String brokerId, String brokerName) {
        if (!StringUtils.isEmpty(brokerId)) {
            Intent intent = new Intent(context, BrokerCardActivity.class);
            intent.putExtra("BrokerId", brokerId);
            intent.putExtra("BrokerName", brokerName);
            context.startActivity(intent);

        }
    }

    /**
     * Needs a non-null address-book entry with an id. A null groupId still opens the activity, but
     * onCreate then falls back to the plain card. The entry travels as a Serializable extra.
     */
    public static void showQunCard(Context context, SyAddressBook ab, String groupId, boolean groupOperation) {
        if (ab != null && !StringUtils.isEmpty(ab.getId())) {
            Intent intent = new Intent(context, BrokerCardActivity.class);
            intent.putExtra("BrokerId", ab.getId());
            intent.putExtra("BrokerName", ab.getNa());
            intent.putExtra("AddressBook", ab);
            intent.putExtra("GroupId", groupId);
            intent.putExtra("GroupOperation", groupOperation);
            context.startActivity(intent);

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Intent intent = getIntent();
        // The id is read first because isExistBadge, called next, compares the unread list against
        // it.
        mBrokerId = intent.getStringExtra("BrokerId");

        dao = new UnReadAddressBook();
        // The badge is cleared only while the network is connected; offline it stays, and a later
        // visit gets another chance to clear it.
        if (isExistBadge() && BrokerApplication.isNetworkConnected()) {
            dao.delete(mBrokerId);
            // Tells listeners that the unread set changed so the address book list can refresh its
            // badges.
            BrokerBroadcast.broadcastAction(BrokerBroadcast.ACTION_ADDRESSBOOK_FRESH);
        }
        mBrokerName = intent.getStringExtra("BrokerName");

        mAddressBook = (SyAddressBook) intent.getSerializableExtra("AddressBook");
        mGroupId = intent.getStringExtra("GroupId");
        mCanQunOperation = intent.getBooleanExtra("GroupOperation", false);

        // For example, showQunCard with a group id sets both fields, giving ACTION_GROUPCARD;
        // show() sets neither, giving ACTION_BROKERCARD.
        if (mAddressBook != null && mGroupId != null) {
            mActionType = ACTION_GROUPCARD;
        } else {
            mActionType = ACTION_BROKERCARD;
        }
        // Every field above is set before super.onCreate because updateTitle, run from initView,
        // reads mActionType and mBrokerName. mPtrScroll is used on the next line, and only
        // getContentView creates it.
        super.onCreate(savedInstanceState);
        // Starts the first load. The overridden getPage routes every page request to getData.
        mPtrScroll.loadInitialPage(true);
    }

    /**
     * Scans the unread ids linearly and returns true on the first equal id. An empty list gives
     * false.
     */
    private boolean isExistBadge() {
        boolean found = false;
        List<String> list = dao.getUnRead();
        if (list.size() != 0) {
            for (int i = 0; i < list.size(); i++) {
                if (mBrokerId.equals(list.get(i))) {
                    found = true;
                    return found;
                }
            }
        }
        return found;
    }

    @Override
    protected View getContentView() {
        // Both pageIndex and refresh are ignored: every pull or load request simply reloads this
        // one broker.
        mPtrScroll = new PtrScrollContent(this, R.layout.content_broker_card) {
            @Override
            protected void getPage(int pageIndex, boolean refresh) {
                BrokerCardActivity.this.getData();
            }
        };
        return mPtrScroll.getView();
    }

    @Override
    protected void initView() {
        super.initView();
        mBtnRight.setVisibility(View.GONE);

        // The header background spans the screen width, with a height of 45% of that width. For a
        // 1080 px wide screen, h = 1080 * 45 / 100 = 486 px. The integer division truncates any
        // fraction.
        DisplayMetrics dm = getResources().getDisplayMetrics();
        int w = dm.widthPixels;
        int h = w * 45 / 100;

        // The drawable is clipped to exactly w by h so it fills the header at that aspect ratio.
        Bitmap bmp = ImageUtils.clipImage(getResources(), R.drawable.header_bg, w, h);

        mLlHeader = (LinearLayout) findViewById(R.id.ll_header);
        mLlHeader.setBackgroundDrawable(new BitmapDrawable(getResources(), bmp));

        mIcon = (ImageView) findViewById(R.id.iv_icon);
        mIcon.setOnClickListener(this);

        mTvName = (TextView) findViewById(R.id.tv_name);
        mTvRole = (TextView) findViewById(R.id.tv_qun_role);
        // Hidden for plain cards; showBroker makes it visible only in group mode.
        mTvRole.setVisibility(View.GONE);
        mTvDepRole = (TextView) findViewById(R.id.tv_dep_role);
        mTvLastTime = (TextView) findViewById(R.id.tv_lasttime);

        mLlActHolder = (LinearLayout) findViewById(R.id.ll_act_holder);

        mLlTel1 = (LinearLayout) findViewById(R.id.ll_tel1_row);
        mLlTel1.setOnClickListener(this);
        mTvTel1 = (TextView) findViewById(R.id.tv_tel1);
        mBtnTel1 = (ImageButton) findViewById(R.id.btn_tel1);
        mBtnTel1.setOnClickListener(this);
        mBtnSms1 = (ImageButton) findViewById(R.id.btn_sms1);
        mBtnSms1.setOnClickListener(this);

        mLlTel2 = (LinearLayout) findViewById(R.id.ll_tel2_row);
        mLlTel2.setOnClickListener(this);
        mTvTel2 = (TextView) findViewById(R.id.tv_tel2);
        mBtnTel2 = (ImageButton) findViewById(R.id.btn_tel2);
        mBtnTel2.setOnClickListener(this);
        mBtnSms2 = (ImageButton) findViewById(R.id.btn_sms2);
        mBtnSms2.setOnClickListener(this);

        mLlTel3 = (LinearLayout) findViewById(R.id.ll_tel3_row);
        mLlTel3.setOnClickListener(this);
        mTvTel3 = (TextView) findViewById(R.id.tv_tel3);
        mBtnTel3 = (ImageButton) findViewById(R.id.btn_tel3);
        mBtnTel3.setOnClickListener(this);
        mBtnSms3 = (ImageButton) findViewById(R.id.btn_sms3);
        mBtnSms3.setOnClickListener(this);

        mLlTel4 = (LinearLayout) findViewById(R.id.ll_tel4_row);
        mLlTel4.setOnClickListener(this);
        mTvTel4 = (TextView) findViewById(R.id.tv_tel4);
        mBtnTel4 = (ImageButton) findViewById(R.id.btn_tel4);
        mBtnTel4.setOnClickListener(this);
        mBtnSms4 = (ImageButton) findViewById(R.id.btn_sms4);
        mBtnSms4.setOnClickListener(this);

        mLlSiXin = (LinearLayout) findViewById(R.id.ll_sixin_row);
        mLlSiXin.setOnClickListener(this);
        mBtnSiXin = (ImageButton) findViewById(R.id.btn_sixin);
        mBtnSiXin.setOnClickListener(this);

        mLlFangYuan = (LinearLayout) findViewById(R.id.ll_fangyuan_row);
        mLlFangYuan.setOnClickListener(this);
        mTvFangYuan = (TextView) findViewById(R.id.tv_fangyuan);

        mLlKeYuan = (LinearLayout) findViewById(R.id.ll_keyuan_row);
        mLlKeYuan.setOnClickListener(this);
        mTvKeYuan = (TextView) findViewById(R.id.tv_keyuan);
        // The title needs only the intent extras, so it is set now instead of waiting for data.
        updateTitle();
    }

    /**
     * With a cached broker, the card is drawn at once and the refresh indicator stops at once,
     * while a server request still runs to replace the data. Without a cache, the indicator keeps
     * spinning until the getBrokerInfo callback calls loadComplete.
     */
    private void getData() {
        BrokerInfoDao biDao = new BrokerInfoDao();

        SyBrokerInfoVm broker = biDao.getBrokerInfo(mBrokerId);
        if (broker != null) {
            showBroker(broker);
            getBrokerInfo(mBrokerId);
            mPtrScroll.loadComplete();
        } else {
            getBrokerInfo(mBrokerId);
        }
    }

    /**
     * The user's own card gets a fixed self-title in each mode. Another broker's plain card shows
     * that broker's name, and another member's group card shows a fixed group-card title.
     */
    private void updateTitle() {
        if (mActionType == ACTION_BROKERCARD) {
            if (BrokerConfig.getInstance().isSelf(mBrokerId)) {
                setTitle("我的名片");
            } else {
                setTitle(mBrokerName);
            }
        } else if (mActionType == ACTION_GROUPCARD) {
            if (BrokerConfig.getInstance().isSelf(mBrokerId)) {
                setTitle("我的群名片");
            } else {
                setTitle("群名片");
            }
        }
    }

    /**
     * Called with the cached copy, with the server copy and again after a role change, so each
     * call must fully reset visibility. A null broker changes nothing on screen.
     */
    private void showBroker(SyBrokerInfoVm broker) {
        mBroker = broker;
        if (mBroker != null) {
            UiHelper.setIconImage(mBroker.getIcon(), mIcon, null);
            // mBroker is assigned first because updateOnlineStatus reads its id. Each call to
            // showBroker sends a fresh online-status request.
            updateOnlineStatus();
            mTvName.setText(mBroker.getNa());
            String roleText = null;
            // Builds the second line from the first department and the first role. For example,
            // department "A" and role "B" give "A    B" (four spaces). Only one of them gives that
            // one alone; neither gives null text.
            if (mBroker.getDep() != null && mBroker.getDep().size() > 0) {
                roleText = mBroker.getDep().get(0);
            }

            if (mBroker.getRo() != null && mBroker.getRo().size() > 0) {
                if (!StringUtils.isEmpty(roleText)) {
                    roleText += "    " + mBroker.getRo().get(0);
                } else {
                    roleText = mBroker.getRo().get(0);
                }

            }

            mTvDepRole.setText(roleText);
            // Placeholder label; the online-status response appends the time when it arrives.
            mTvLastTime.setText("最后登录时间:  ");

            // Records whether any action row is visible, so the whole holder can be hidden when
            // none is. For example, your own card with no numbers hides it.
            boolean hasAction = false;
            if (!StringUtils.isEmpty(mBroker.getTel1())) {
                mLlTel1.setVisibility(View.VISIBLE);
                mTvTel1.setText("电话1:  " + mBroker.getTel1());
                hasAction = true;
            } else {
                mLlTel1.setVisibility(View.GONE);
            }

            if (!StringUtils.isEmpty(mBroker.getTel2())) {
                mLlTel2.setVisibility(View.VISIBLE);
                mTvTel2.setText("电话2:  " + mBroker.getTel2());
                hasAction = true;
            } else {
                mLlTel2.setVisibility(View.GONE);
            }

            if (!StringUtils.isEmpty(mBroker.getTel3())) {
                mLlTel3.setVisibility(View.VISIBLE);
                mTvTel3.setText("电话3:  " + mBroker.getTel3());
                hasAction = true;
            } else {
                mLlTel3.setVisibility(View.GONE);
            }

            // The fourth row shows getShortTel. onClick dials it directly and refuses to text it.
            if (!StringUtils.isEmpty(mBroker.getShortTel())) {
                mLlTel4.setVisibility(View.VISIBLE);
                mTvTel4.setText("集团短号:  " + mBroker.getShortTel());
                hasAction = true;
            } else {
                mLlTel4.setVisibility(View.GONE);
            }

            // No private-message row on your own card; for anyone else the row alone is enough to
            // keep the action holder visible.
            if (BrokerConfig.getInstance().isSelf(mBrokerId)) {
                mLlSiXin.setVisibility(View.GONE);
            } else {
                mLlSiXin.setVisibility(View.VISIBLE);
                hasAction = true;
            }

            if (hasAction) {
                mLlActHolder.setVisibility(View.VISIBLE);
            } else {
                mLlActHolder.setVisibility(View.GONE);
            }

            // The counts from getSr and getBr are shown inside the two list-row labels;
            // String.valueOf prints the number as it is.
            mTvFangYuan.setText("他的房源 (" + String.valueOf(mBroker.getSr()) + ")");
            mTvKeYuan.setText("他的客源 (" + String.valueOf(mBroker.getBr()) + ")");

            // The badge text and background follow getWgRo: -1, 0, 1 and 2 each have their own.
            // Any other value leaves the badge visible with whatever text and background it had
            // before.
            if (mActionType == ACTION_GROUPCARD) {
                int role = mAddressBook.getWgRo();
                mTvRole.setVisibility(View.VISIBLE);
                if (role == -1) {
                    mTvRole.setText("游客");
                    mTvRole.setBackgroundResource(R.drawable.round_bg4);
                } else if (role == 0) {
                    mTvRole.setText("普通成员");
                    mTvRole.setBackgroundResource(R.drawable.round_bg3);
                } else if (role == 1) {
                    mTvRole.setText("管理员");
                    mTvRole.setBackgroundResource(R.drawable.round_bg2);
                } else if (role == 2) {
                    mTvRole.setText("群主");
                    mTvRole.setBackgroundResource(R.drawable.round_bg1);
                }
                // Re-run on every showBroker call so the panel follows role changes made by the
                // admin actions.
                addQunOperation();
            }
        }
    }

    /**
     * Asks the server for the online state of this broker's id. Every returned record is written
     * to the local cache, and only the record whose id matches mBroker updates the screen.
     */
    private void updateOnlineStatus() {
        ApiInputParams params = new ApiInputParams("Ids", mBroker.getId());
        OpenApi.getBrokerOnline(params, new ApiResponseBase() {
            @Override
            public void onResponse(boolean completed, ApiBaseReturn ret) {
                // A status code of 1 is treated as success by every request in this activity; any
                // other code, or a null return, leaves the views unchanged here.
                if (ret != null && ret.getStatusCode() == 1) {
                    SyBrokerOnlineList boList = ret.fromExtend(SyBrokerOnlineList.class);
                    if (boList != null && boList.size() > 0) {
                        BrokerInfoDao biDao = new BrokerInfoDao();
                        for (SyBrokerOnlineVm bo : boList) {
                            biDao.updateOnline(bo);

                            if (mBroker.getId().equals(bo.getId())) {
                                // Only getOl is copied from the response. The time label is built
                                // from mBroker.getLt(), the value already held by the shown
                                // broker.
                                mBroker.setOl(bo.getOl());
                                mTvLastTime.setText("最后登录时间:  " +
                                        StringUtils.friendlyTime(mBroker.getLt(), false));
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * The panel appears only when the caller allowed group operations, the member is not the
     * current user and the member's role is not 2. With role -1 it is shown, but neither admin
     * branch runs, so the admin button keeps whatever text and listener it already had.
     */
    private void addQunOperation() {
        if (mCanQunOperation
                && !BrokerConfig.getInstance().isSelf(mBroker.getId())
                && mAddressBook.getWgRo() != 2) {
            // The panel is inflated and wired once. Its admin button text and listener are chosen
            // from the current role each time, so they follow setQunAdmin and cancelQunAdmin.
            if (mQunOperationView == null) {
                mQunOperationView = LayoutInflater.from(this)
                        .inflate(R.layout.panel_qun_number_operation, null);
                addContentView(mQunOperationView);

                Button btnRemove = (Button) mQunOperationView.findViewById(R.id.btn_remove);
                btnRemove.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        removeQunMember();
                    }
                });
            }

            Button btnAdmin = (Button) mQunOperationView.findViewById(R.id.btn_update_admin);
            if (mAddressBook.getWgRo() == 0) {
                btnAdmin.setText(R.string.qun_set_admin);
                btnAdmin.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        setQunAdmin();
                    }
                });
            } else if (mAddressBook.getWgRo() == 1) {
                btnAdmin.setText(R.string.qun_cancel_admin);
                btnAdmin.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        cancelQunAdmin();
                    }
                });
            }
            // Shown again in case an earlier pass hid it.
            mQunOperationView.setVisibility(View.VISIBLE);
        } else {
            // When the conditions fail, a panel already created is hidden; if it was never
            // created, there is nothing to do.
            if (mQunOperationView != null) {
                mQunOperationView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * loadComplete runs first on every response, including failures, so the refresh indicator
     * always stops. Every returned broker is saved to the cache, but only the one whose id equals
     * the requested id is shown.
     */
    private void getBrokerInfo(final String id) {
        Log.v("getttt");
        ApiInputParams params = new ApiInputParams("Ids", id);
        OpenApi.getBrokerInfo(params, new ApiResponseBase() {
            @Override
            public void onResponse(boolean completed, ApiBaseReturn ret) {
                mPtrScroll.loadComplete();
                if (ret != null && ret.getStatusCode() == 1) {
                    SyBrokerInfoList brokers = ret.fromExtend(SyBrokerInfoList.class);
                    if (brokers != null && brokers.size() > 0) {
                        BrokerInfoDao brokerDao = new BrokerInfoDao();
                        for (SyBrokerInfoVm broker : brokers) {
                            brokerDao.saveOrUpdate(broker);
                            if (broker.getId().equals(id)) {
                                showBroker(broker);
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * An empty number does nothing. No dialog is shown when isDestroy reports true. Confirming
     * passes the number to takePhone, which picks the calling route.
     */
    @SuppressLint("NewApi")
    protected void showTip(final String phone) {
        if (StringUtils.isEmpty(phone)) {
            return;
        }
        if (!isDestroy()) {
            new SyMessageDialog(this, 2)
                    .setTitleText("温馨提示")
                    .setMessageText("确定拨打电话:" + phone + "吗？")
                    .setPositiveButton("确定", new SyMessageDialog.OnClickListener() {
                        @Override
                        public void onClick(SyMessageDialog dialog) {
                            takePhone(phone);
                        }
                    })
                    .setNegativeButton("取消", null)
                    .show();
        }
    }

    @SuppressLint("NewApi")
    protected void showCallCenterTip(String msg, final String phone) {
        if ("".equals(msg) || msg == null) {
            msg = "调用云通讯失败";
        }
        if (StringUtils.isEmpty(phone)) {
            return;
        }
        if (!isDestroy()) {
            new SyMessageDialog(this, 2)
                    .setMessageText(msg + "，是否使用本机拨打电话?")
                    .setPositiveButton("确定", new SyMessageDialog.OnClickListener() {
                        @Override
                        public void onClick(SyMessageDialog dialog) {
                            tackTel(phone);
                        }
                    })
                    .setNegativeButton("取消", null)
                    .show();
        }
    }

    /**
     * Picks the route from the config flags. With no config, or with getYunTongXunStatus false, it
     * uses the device dialer. With both flags true it uses postCallBack. With only the first flag
     * true it places a VoIP call when the SDK is initialized; otherwise it shows a toast and
     * reinitializes, and this tap places no call.
     */
    private void takePhone(String phone) {
        BaseConfig baseConfig = BaseConfig.getInstance();
        if (baseConfig != null) {
            boolean openYunTongXun = baseConfig.getYunTongXunStatus();
            boolean aliYun = baseConfig.getAliYunStatus();
            if (openYunTongXun) {
                if (aliYun) {
                    postCallBack(phone);
                } else {
                    if (!SDKCoreHelper.getInitialization()) {//判断IM SDK是否已初始化
                        UiHelper.showToast(this, "服务器连接失败，现在正为你执行重连...");
                        SDKCoreHelper.init(this);//重新初始化
                    } else {
                        //直接呼叫电话
                        CCPAppManager.callVoIPAction(this, ECVoIPCallManager.CallType.DIRECT, phone, phone, true);
                    }
                }
            } else {
                tackTel(phone);
            }
        } else {
            tackTel(phone);
        }
    }

    //阿里云通话
    protected void postCallBack(final String phone) {
        if (phone != null && !"".equals(phone)) {
            UiHelper.showToast(BrokerCardActivity.this, "正在为你转接云通讯...");
            ApiInputParams params = new ApiInputParams();
            params.put("Tel", phone);
            ApiResponseBase callBack = new ApiResponseBase() {
                @Override
                public void onResponse(boolean completed, ApiBaseReturn ret) {
                    if (ret != null && ret.getStatusCode() == 1) {
                        SyCallStatus callStatus = ret.fromExtend(SyCallStatus.class);
                        if (callStatus != null) {
                            boolean isCalled = callStatus.isCallStatus();
                            if (isCalled) {
                                UiHelper.showToast(BrokerCardActivity.this, "呼叫成功,请注意来电!", R.drawable.ok);
                            } else {
                                String msg = ret.getTitle();
                                showCallCenterTip(msg, phone);
                            }
                        } else {
                            String msg = ret.getTitle();
                            showCallCenterTip(msg, phone);
                        }
                    } else {
                        String msg = ret != null ? ret.getTitle() : null;
                        showCallCenterTip(msg, phone);
                    }
                }
            };
            callBack.setToast(false);
            OpenApi.getCallBack(params, callBack);
        }
    }

    /**
     * Requires login and network. After the user confirms, a success broadcasts the removal and
     * closes the card, a failure shows the server title if it has one, and a null return is
     * silent.
     */
    private void removeQunMember() {
        if (BrokerApplication.checkLoginAndNetwork(true)) {
            new SyMessageDialog(this, 2)
                    .setTitleText("确定将该成员移出本群吗?")
                    .setPositiveButton("确定", new SyMessageDialog.OnClickListener() {
                        @Override
                        public void onClick(SyMessageDialog dialog) {
                            // Id carries the group and Mid the member, the same pair the admin
                            // calls send.
                            ApiInputParams params = new ApiInputParams(new String("Id"), mGroupId);
                            params.put("Mid", mAddressBook.getId());
                            OpenApi.removeWorkGroupMember(params, new ApiResponseBase() {
                                @Override
                                public void onResponse(boolean completed, ApiBaseReturn ret) {
                                    if (ret != null) {
                                        if (ret.getStatusCode() == 1) {
                                            UiHelper.showToast(BrokerCardActivity.this, "已移除", R.drawable.ok);
                                            BrokerBroadcast.broadcastRemoveQunMember(mGroupId, mAddressBook.getId());
                                            finish();
                                        } else {
                                            if (!StringUtils.isEmpty(ret.getTitle())) {
                                                UiHelper.showToast(BrokerCardActivity.this, ret.getTitle(), R.drawable.error);
                                            }
                                        }
                                    }
                                }
                            });
                        }
                    })
                    .setNegativeButton("取消", null)
                    .show();

        }
    }

    /**
     * Sends Ty 1 without asking the user to confirm. On success the local role becomes 1 and
     * showBroker redraws the card, which switches the panel button to the cancel action and sends
     * another online-status request.
     */
    private void setQunAdmin() {
        if (BrokerApplication.checkLoginAndNetwork(true)) {
            ApiInputParams params = new ApiInputParams(new String("Id"), mGroupId);
            params.put("Mid", mAddressBook.getId());
            params.put("Ty", 1);
            OpenApi.updateWorkGroupAdmin(params, new ApiResponseBase() {
                @Override
                public void onResponse(boolean completed, ApiBaseReturn ret) {
                    if (ret != null) {
                        if (ret.getStatusCode() == 1) {
                            UiHelper.showToast(BrokerCardActivity.this, "已设置", R.drawable.ok);
                            BrokerBroadcast.broadcastSetQunAdmin(mGroupId, mAddressBook.getId());
                            mAddressBook.setWgRo(1);
                            showBroker(mBroker);
                        } else {
                            if (!StringUtils.isEmpty(ret.getTitle())) {
                                UiHelper.showToast(BrokerCardActivity.this, ret.getTitle(), R.drawable.error);
                            }
                        }
                    }
                }
            });
        }

    }

    /**
     * Unlike setQunAdmin, this asks the user to confirm first, then sends Ty 0. On success the
     * local role drops to 0 and the redraw switches the button back to the set action.
     */
    private void cancelQunAdmin() {
        if (BrokerApplication.checkLoginAndNetwork(true)) {
            new SyMessageDialog(this, 2)
                    .setTitleText("确定取消该成员的管理员权限吗?")
                    .setPositiveButton("确定", new SyMessageDialog.OnClickListener() {
                        @Override
                        public void onClick(SyMessageDialog dialog) {
                            ApiInputParams params = new ApiInputParams(new String("Id"), mGroupId);
                            params.put("Mid", mAddressBook.getId());
                            params.put("Ty", 0);
                            OpenApi.updateWorkGroupAdmin(params, new ApiResponseBase() {
                                @Override
                                public void onResponse(boolean completed, ApiBaseReturn ret) {
                                    if (ret != null) {
                                        if (ret.getStatusCode() == 1) {
                                            UiHelper.showToast(BrokerCardActivity.this, "已取消", R.drawable.ok);
                                            BrokerBroadcast.broadcastCancelQunAdmin(mGroupId, mAddressBook.getId());
                                            mAddressBook.setWgRo(0);
                                            showBroker(mBroker);
                                        } else {
                                            if (!StringUtils.isEmpty(ret.getTitle())) {
                                                UiHelper.showToast(BrokerCardActivity.this, ret.getTitle(), R.drawable.error);
                                            }
                                        }
                                    }
                                }
                            });
                        }
                    })
                    .setNegativeButton("取消", null)
                    .show();
        }

    }

    /**
     * Each of the first three numbers can be tapped on its row or on its call button, and both go
     * through the confirmation dialog. The short number skips that dialog and any VoIP route and
     * goes straight to the dialer, and its SMS button only shows a toast.
     */
    @Override
    public void onClick(View v) {
        if (v == mIcon) {
            reviewIcon();
        } else if (v == mLlTel1 || v == mBtnTel1) {
            if (mBroker != null) {
                showTip(mBroker.getTel1());
            }
        } else if (v == mLlTel2 || v == mBtnTel2) {
            if (mBroker != null) {
                showTip(mBroker.getTel2());
            }
        } else if (v == mLlTel3 || v == mBtnTel3) {
            if (mBroker != null) {
                showTip(mBroker.getTel3());
            }
        } else if (v == mBtnSms1) {
            if (mBroker != null) {
                sendSms(mBroker.getTel1());
            }
        } else if (v == mBtnSms2) {
            if (mBroker != null) {
                sendSms(mBroker.getTel2());
            }
        } else if (v == mBtnSms3) {
            if (mBroker != null) {
                sendSms(mBroker.getTel3());
            }
        } else if (v == mLlSiXin || v == mBtnSiXin) {
            ChatBrokerActivity.show(this, mBroker);
        } else if (v == mLlFangYuan) {
            DemandOfBrokerActivity.showFangYuan(BrokerCardActivity.this, mBroker);
        } else if (v == mLlKeYuan) {
            DemandOfBrokerActivity.showKeYuan(BrokerCardActivity.this, mBroker);
        } else if (v == mLlTel4 || v == mBtnTel4) {
            tackTel(mBroker.getShortTel());
        } else if (v == mBtnSms4) {
            UiHelper.showToast(this, "不能使用短号发送短信");
        }

    }

    private void reviewIcon() {
        if (mBroker != null) {
            ImageBrowserActivity.reviewIcon(BrokerCardActivity.this, mBroker.getIcon());
        }
    }

    /**
     * ACTION_DIAL opens the dialer with the number filled in and does not place the call itself.
     * Any exception from starting it, such as a device with no dialer, is caught and reported with
     * a toast.
     */
    private void tackTel(final String phone) {
        try {
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
            startActivity(intent);
        } catch (Exception e) {
            UiHelper.showToast(this, "该设备无法拨打电话");
        }
    }

    /**
     * Opens a messaging app with the recipient prefilled through an ACTION_SENDTO intent with an
     * smsto: URI.
     */
    private void sendSms(String phone) {
        Uri uri = Uri.parse("smsto:" + phone);
        Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
        startActivity(intent);
    }

}
