/*
 * Builds the broker workbench screen: an ad banner carousel above a grid of labelled shortcut
 * buttons, plus a title-bar popup that starts QR scanning. onCreate fills mButtons, whose layout
 * depends on whether the last company id is "1005", and registers a receiver that rebuilds that
 * list. getContentView creates the pull-to-refresh wrapper and looks up the banner and grid, and
 * initView then sizes them and attaches adapters, so it relies on the fields getContentView
 * assigned. Each page load runs getData, which keeps the fetched ads in mAdList and redraws the
 * banner through updateBanner and HomeBannerAdapter. Grid taps are routed by the button's label
 * text, and a scan result is sent to the server in onActivityResult.
 */
package com.dalbevex.xfbroker.xbui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import in.srain.cube.util.LocalDisplay;
import in.srain.cube.views.banner.BannerAdapter;
import in.srain.cube.views.banner.SliderBanner;
import com.dalbevex.api.ApiBaseReturn;
import com.dalbevex.api.ApiInputParams;
import com.dalbevex.api.OpenApi;
import com.dalbevex.api.bean.SyAdList;
import com.dalbevex.api.bean.SyAdVm;
import com.dalbevex.api.bean.SyCodeTuijianVm;
import com.dalbevex.xfbroker.BrokerApplication;
import com.dalbevex.xfbroker.R;
import com.dalbevex.xfbroker.api.ApiResponseBase;
import com.dalbevex.xfbroker.bean.SyBrokerFunction;
import com.dalbevex.xfbroker.broadcast.BrokerBroadcast;
import com.dalbevex.xfbroker.config.BaseConfig;
import com.dalbevex.xfbroker.config.BrokerConfig;
import com.dalbevex.xfbroker.db.UnReadRelatedMeDao;
import com.dalbevex.xfbroker.draft.DraftBox;
import com.dalbevex.xfbroker.service.MessageRemindTask;
import com.dalbevex.xfbroker.ui.UiHelper;
import com.dalbevex.xfbroker.ui.activity.AttendanceActivity;
import com.dalbevex.xfbroker.ui.activity.BulletinActivity;
import com.dalbevex.xfbroker.ui.activity.CaptureActivity;
import com.dalbevex.xfbroker.ui.activity.ContactsBookActivity;
import com.dalbevex.xfbroker.ui.activity.CustomerActivty;
import com.dalbevex.xfbroker.ui.activity.CustomerPoolActivity;
import com.dalbevex.xfbroker.ui.activity.DraftBoxActivity;
import com.dalbevex.xfbroker.ui.activity.GenJinActivity;
import com.dalbevex.xfbroker.ui.activity.GuangBoActivity;
import com.dalbevex.xfbroker.ui.activity.HelpActivity;
import com.dalbevex.xfbroker.ui.activity.KaoQinActivity1;
import com.dalbevex.xfbroker.ui.activity.MorCalculatorActivity;
import com.dalbevex.xfbroker.ui.activity.OutCallActivity;
import com.dalbevex.xfbroker.ui.activity.RiBaoActivity;
import com.dalbevex.xfbroker.ui.activity.SaoMaKanFangActivity;
import com.dalbevex.xfbroker.ui.activity.ShouLouGuanLiFragmentActivity;
import com.dalbevex.xfbroker.ui.activity.TaxCalculatorActivity;
import com.dalbevex.xfbroker.ui.activity.TongJiActivity;
import com.dalbevex.xfbroker.ui.activity.TuiJianFragmentActivity;
import com.dalbevex.xfbroker.ui.activity.XiKeActivity;
import com.dalbevex.xfbroker.ui.activity.XinFangBaoBeiDetailActivity;
import com.dalbevex.xfbroker.ui.fragment.BaseTitlebarFragment;
import com.dalbevex.xfbroker.ui.view.PtrScrollContent;
import com.dalbevex.xfbroker.util.StringUtils;
import com.dalbevex.xfbroker.xbui.activity.HuaShuListActivty;
import com.dalbevex.xfbroker.xbui.activity.QiuGouActivity;
import com.dalbevex.xfbroker.xbui.activity.XbDaiKanActivity;
import com.dalbevex.xfbroker.xbui.activity.XbDingDanActivity;
import com.dalbevex.xfbroker.xbui.activity.XbHaiBaoActivity;
import com.dalbevex.xfbroker.xbui.activity.XiaoKongListActivty;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;

import java.util.ArrayList;
import java.util.List;

public class WorkbenchFragment extends BaseTitlebarFragment {

    /**
     * Request code for the CaptureActivity launch in scan(); onActivityResult only handles results
     * carrying this value.
     */
    private static final int SCANNIN_GREQUEST_CODE = 2;
    /**
     * Single list shared by updateButtonList (which rebuilds it), ButtonAdapter (which draws it),
     * the grid click handler and the badge updaters (which look entries up by label), so all of
     * them see the same ButtonModel objects.
     */
    private List<ButtonModel> mButtons = new ArrayList<ButtonModel>();
    private View attendance;
    private String FILE = "attendance";
    private ButtonHolder attendance_holder;
    private BroadcastReceiver mReceiver;
    private PopupWindow mPopupWindow;
    private SharedPreferences sharedPreferences;
    private SharedPreferences.Editor editor;
    /**
     * Broker id captured once in onCreate; the badge updaters pass it to UnReadRelatedMeDao, so a
     * broker switch after creation is not reflected here.
     */
    private String uid;
    private String TAG = "HomeFragment";
    private List<String> list = null;
    private SliderBanner mSliderBanner;
    private GridView mGvButtons;
    private HomeBannerAdapter mBannerAdapter;
    private ButtonAdapter mButtonAdapter;

    private PtrScrollContent mPtrContent;

    /**
     * Last ad list received with status code 1; a failed or empty-extend response leaves the
     * previous list in place, so the banner keeps showing older ads rather than disappearing.
     */
    private SyAdList mAdList;

    final UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.share");

    private boolean attend = false;

    /**
     * The button list is built and the receiver registered before any view exists, so mButtons is
     * ready when ButtonAdapter is attached in initView.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        uid = BrokerConfig.getInstance().getLastBroker().getBrokerId();
        updateButtonList();
        registBroadcast();
    }

    /**
     * Rebuilds the whole grid model from scratch; labels here are the keys the click handler and
     * getButtonByName match on, so renaming a label means changing those string comparisons too.
     */
    private void updateButtonList() {
        BaseConfig baseConfig = BaseConfig.getInstance();
        SyBrokerFunction fun = SyBrokerFunction.getInstance();
        // Cleared first so a rebuild triggered by the broadcast receiver replaces the entries
        // instead of appending a second copy.
        mButtons.clear();
        mButtons.add(new ButtonModel(R.drawable.ic_xb_reference, R.drawable.kongbai, "推荐"));
        mButtons.add(new ButtonModel(R.drawable.ic_xb_look, R.drawable.kongbai, "带看"));
        mButtons.add(new ButtonModel(R.drawable.ic_xb_follow, R.drawable.kongbai, "跟进记录"));
        mButtons.add(new ButtonModel(R.drawable.dot_button_null, R.drawable.kongbai, ""));
        mButtons.add(new ButtonModel(R.drawable.ic_xb_pin, R.drawable.kongbai, "销控表"));
        // Company "1005" gets seven extra entries at indices 5–11 (six order screens plus a
        // blank), making 20 entries in all; other companies get three blanks at indices 5–7 and 16
        // entries in all. Either way the trading group starting at index 4 has a length that is a
        // multiple of four.
        if(BrokerConfig.getInstance().getLastCompany().getId().equals("1005")) {
            mButtons.add(new ButtonModel(R.drawable.ic_xb_orders, R.drawable.kongbai, "交易订单"));
        mButtons.add(new ButtonModel(R.drawable.ic_xb_appointment,R.drawable.kongbai,"预约认筹"));
        mButtons.add(new ButtonModel(R.drawable.ic_xb_subscribe,R.drawable.kongbai,"定购"));
        mButtons.add(new ButtonModel(R.drawable.ic_xb_qianyue, R.drawable.kongbai, "签约管理"));
        mButtons.add(new ButtonModel(R.drawable.ic_xb_report, R.drawable.kongbai, "成交报告"));
            mButtons.add(new ButtonModel(R.drawable.ic_xb_after_sales, R.drawable.kongbai, "售后"));
            mButtons.add(new ButtonModel(R.drawable.dot_button_null, R.drawable.kongbai, ""));}else{
            // Blank entries carry an empty label, which matches no branch of the click handler, so
            // tapping them does nothing.
            mButtons.add(new ButtonModel(R.drawable.dot_button_null, R.drawable.kongbai, ""));
            mButtons.add(new ButtonModel(R.drawable.dot_button_null, R.drawable.kongbai, ""));
            mButtons.add(new ButtonModel(R.drawable.dot_button_null, R.drawable.kongbai, ""));
        }
        mButtons.add(new ButtonModel(R.drawable.ic_xb_speech, R.drawable.kongbai, "推荐用语"));
        mButtons.add(new ButtonModel(R.drawable.ic_xb_posters, R.drawable.kongbai, "海报"));
        mButtons.add(new ButtonModel(R.drawable.ic_xb_soft_text, R.drawable.kongbai, "楼盘介绍"));
        mButtons.add(new ButtonModel(R.drawable.ic_xb_taxes, R.drawable.kongbai, "税费计算"));
        mButtons.add(new ButtonModel(R.drawable.ic_xb_loan, R.drawable.kongbai, "贷款计算"));
        // Three blanks bring the marketing group (five tools) up to eight entries.
        mButtons.add(new ButtonModel(R.drawable.dot_button_null, R.drawable.kongbai, ""));
        mButtons.add(new ButtonModel(R.drawable.dot_button_null, R.drawable.kongbai, ""));
        mButtons.add(new ButtonModel(R.drawable.dot_button_null, R.drawable.kongbai, ""));
    }

    @Override
    protected int getTitlebarResId() {
        return R.layout.titlebar_yewu1;
    }

    @Override
    public void onDestroy() {
        unregistBroadcast();
        super.onDestroy();
    }

    @Override
    protected void onRightButtonClick() {
        showRightTitleBar();
    }

    /**
     * Asks the pull-to-refresh wrapper to load its first page on every start, passing the result
     * of the login/network check; the wrapper's getPage override leads to getData.
     */
    @Override
    public void onStart() {
        super.onStart();
        mPtrContent.loadInitialPage(BrokerApplication.checkLoginAndNetwork(false), false);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void initView() {
        // The title is only set when a company has been recorded, though getContentView has
        // already set the same text unconditionally.
        if (BrokerConfig.getInstance().getLastCompany() != null) {
            setTitle("工作台");

        }
        mBtnLeft.setVisibility(View.GONE);
        mBtnRight.setVisibility(View.GONE);

        // Banner height is 60% of the screen width, e.g. a 1080-pixel-wide screen gives a
        // 648-pixel banner; the int cast truncates any fraction.
        int bannHeight = (int) (LocalDisplay.SCREEN_WIDTH_PIXELS * 0.6);
        ViewGroup.LayoutParams lp = mSliderBanner.getLayoutParams();
        lp.height = bannHeight;
        mSliderBanner.setLayoutParams(lp);
        mBannerAdapter = new HomeBannerAdapter();
        mSliderBanner.setAdapter(mBannerAdapter);

        // Grid height is fixed at four rows of 108 dp converted to pixels, rather than being
        // measured from the number of entries.
        int gvHeight = LocalDisplay.dp2px(108) * 4;
        lp = mGvButtons.getLayoutParams();
        lp.height = gvHeight;
        mGvButtons.setLayoutParams(lp);
        mButtonAdapter = new ButtonAdapter();
        mGvButtons.setAdapter(mButtonAdapter);
        // Taps are resolved by the tapped entry's label rather than its position, so the different
        // list layouts for the two company cases need no separate position tables.
        mGvButtons.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Guards against a position beyond the list, which can happen if mButtons shrinks
                // between a rebuild and the tap.
                if (position < mButtons.size()) {
                    ButtonModel buttonModel = mButtons.get(position);
                    // Only labels that updateButtonList actually adds can match; for any other
                    // label the chain falls through without opening anything.
                    if (buttonModel.name.equals("客人管理")) {
                        CustomerActivty.show(getActivity());

                    }
                    else if (buttonModel.name.equals("推荐")) {
                        TuiJianFragmentActivity.show(getActivity());
                    } else if (buttonModel.name.equals("带看")) {
                        XbDaiKanActivity.show(getActivity());
                    } else if (buttonModel.name.equals("求购")) {
                        QiuGouActivity.show(getActivity(), "");
                    } else if (buttonModel.name.equals("售楼管理")) {
                        ShouLouGuanLiFragmentActivity.show(getActivity());
                    } else if (buttonModel.name.equals("售楼管理")) {
                        ShouLouGuanLiFragmentActivity.show(getActivity());
                    } else if (buttonModel.name.equals("交易订单")) {
                        // The integer argument (1–6) tells XbDingDanActivity which of the six
                        // order-related entries was tapped; the values follow the order in which
                        // the entries are added in updateButtonList.
                        XbDingDanActivity.show(getActivity(), 1);
                    } else if (buttonModel.name.equals("预约认筹")) {
                        XbDingDanActivity.show(getActivity(), 2);
                    } else if (buttonModel.name.equals("定购")) {
                        XbDingDanActivity.show(getActivity(), 3);
                    } else if (buttonModel.name.equals("签约管理")) {
                        XbDingDanActivity.show(getActivity(), 4);
                    } else if (buttonModel.name.equals("成交报告")) {
                        XbDingDanActivity.show(getActivity(), 5);
                    } else if (buttonModel.name.equals("售后")) {
                        XbDingDanActivity.show(getActivity(), 6);
                    } else if (buttonModel.name.equals("电销")) {
                        XiKeActivity.show(getActivity());
                    } else if (buttonModel.name.equals("销控表")) {
                        XiaoKongListActivty.show(getActivity());
                    } else if (buttonModel.name.equals("统计")) {
                        TongJiActivity.show(getActivity());
                    } else if (buttonModel.name.equals("公共池")) {
                        CustomerPoolActivity.show(getActivity());
                    } else if (buttonModel.name.equals("跟进记录")) {
                        GenJinActivity.show(getActivity());
                    } else if (buttonModel.name.equals("通讯录")) {
                        ContactsBookActivity.show(getActivity());
                    } else if (buttonModel.name.equals("公告")) {
                        BulletinActivity.show(getActivity());
                    } else if (buttonModel.name.equals("学堂")) {
                        HelpActivity.show(getActivity());
                    } else if (buttonModel.name.equals("广播")) {
                        GuangBoActivity.show(getActivity());
                    } else if (buttonModel.name.equals("草稿箱")) {
                        DraftBoxActivity.showDraftBox(getActivity());
                    } else if (buttonModel.name.equals("考勤")) {
                        AttendanceActivity.show(getActivity());
                    } else if (buttonModel.name.equals("工作日报")) {
                        RiBaoActivity.show(getActivity());
                    } else if (buttonModel.name.equals("贷款计算")) {
                        MorCalculatorActivity.show(getActivity());
                    } else if (buttonModel.name.equals("税费计算")) {
                        TaxCalculatorActivity.show(getActivity());
                    } else if (buttonModel.name.equals("新版考勤")) {
                        KaoQinActivity1.show(getActivity());
                    } else if (buttonModel.name.equals("外呼")) {
                        OutCallActivity.show(getActivity());
                    }else if (buttonModel.name.equals("海报")) {
                        XbHaiBaoActivity.haiBaoShow(getActivity(),"");
                    }else if (buttonModel.name.equals("楼盘介绍")) {
                        XbHaiBaoActivity.ruanWenShow(getActivity(),"");
                    } else if (buttonModel.name.equals("推荐用语")) {
                        HuaShuListActivty.show(getActivity());
                    }
                }
            }
        });
    }

    /**
     * Creates the views that the other lifecycle methods use: mPtrContent for onStart, and
     * mSliderBanner and mGvButtons for initView and updateBanner.
     */
    @Override
    protected View getContentView() {
        setTitle("工作台");
        View content = LayoutInflater.from(getActivity()).inflate(R.layout.content_home, null);
        // Every page request, cached or not, goes through getData; the page index is ignored
        // because the workbench has only one page of content.
        mPtrContent = new PtrScrollContent(getActivity(), content) {
            @Override
            protected void getPage(int pageIndex, boolean isCache) {
                getData(isCache);
            }
        };
        mPtrContent.setBackgroundResource(R.color.white);
        mSliderBanner = (SliderBanner)content.findViewById(R.id.home_banner);
        mGvButtons = (GridView)content.findViewById(R.id.gv_buttons);
        return mPtrContent.getView();
    }

    /**
     * Also triggers MessageRemindTask before the ad request, so each pull-to-refresh re-polls
     * reminders as well as ads.
     */
    private void getData(boolean isCache) {
        MessageRemindTask.getMessageRemind();
        OpenApi.getIndexAd(isCache, new ApiResponseBase() {
            @Override
            public void onResponse(boolean completed, ApiBaseReturn ret) {
                // Only a status code of 1 with a parsable SyAdList replaces mAdList; a null
                // response, another status or a null extend keeps the previous list.
                if(ret != null && ret.getStatusCode() == 1) {
                    SyAdList adList = ret.fromExtend(SyAdList.class);
                    if(adList != null) {
                        mAdList = adList;
                    }
                }

                // Called on every response, including failures, so the banner visibility always
                // matches whatever mAdList now holds.
                updateBanner();

                // The refresh indicator is only stopped when the callback reports completion; a
                // response with completed false leaves the refresh indicator running.
                if(completed) {
                    mPtrContent.loadComplete();
                }
            }
        });
    }

    /**
     * Linear scan returning the first entry whose label equals the argument, or null when none
     * does; blank entries all share the empty label, so searching for "" returns the first blank.
     */
    private ButtonModel getButtonByName(String Name) {
        for(int i = 0; i < mButtons.size(); i++) {
            if(mButtons.get(i).name.equals(Name)) {
                return mButtons.get(i);
            }
        }
        return null;
    }

    /**
     * Sets the draft-count badge for the current account on the "草稿箱" entry; when no entry has
     * that label the count is read but nothing changes.
     */
    private void updateDraftBoxBadge() {
        int count = DraftBox.getInstance().getDraftCountForAccount(BrokerConfig.getInstance().getLastBroker().getAccount());
        ButtonModel buttonModel = getButtonByName("草稿箱");
        if(buttonModel != null) {
            buttonModel.badge = count;
            mButtonAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Each of these badge updaters follows the same pattern: look up one labelled entry, store an
     * unread count read from UnReadRelatedMeDao for uid, and redraw the grid; a label missing from
     * mButtons makes the call a no-op.
     */
    private void updateGuangBoBadge() {
        UnReadRelatedMeDao oUnReadRelatedMeDao = new UnReadRelatedMeDao();
        ButtonModel buttonModel = getButtonByName("广播");
        if(buttonModel != null) {
            buttonModel.badge = oUnReadRelatedMeDao.getGuangBo(uid);
            mButtonAdapter.notifyDataSetChanged();
        }
    }

    private void updateBulletinBadge() {
        UnReadRelatedMeDao oUnReadRelatedMeDao = new UnReadRelatedMeDao();
        ButtonModel buttonModel = getButtonByName("公告");
        if(buttonModel != null) {
            buttonModel.badge = oUnReadRelatedMeDao.getBulletin(uid);
            mButtonAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Reads the new-house-demand count for the "驻场管理" entry; the DAO is only queried when that
     * entry exists.
     */
    private void updateNewHouseDemandBadge() {
        UnReadRelatedMeDao oUnReadRelatedMeDao = new UnReadRelatedMeDao();
        ButtonModel buttonModel = getButtonByName("驻场管理");
        if(buttonModel != null) {
            buttonModel.badge = oUnReadRelatedMeDao.getNewHouseDemand(uid);
            mButtonAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 注册广播接收者
     */
    private void registBroadcast() {
        // Although many actions are registered below, only ACTION_ISBROKERUSER_SUCCESS changes
        // anything; the other actions reach onReceive and are ignored.
        mReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String act = intent.getAction();
                // Only the broker-user success broadcast rebuilds the button list
                if (BrokerBroadcast.ACTION_ISBROKERUSER_SUCCESS.equals(act)) {
                    updateButtonList();
                    mButtonAdapter.notifyDataSetChanged();
                }
            }
        };

        // Registration happens in onCreate and removal in onDestroy, so the receiver stays active
        // while the fragment is stopped or its view is destroyed.
        BrokerBroadcast.registBroadcastReceiver(new String[] {
                BrokerBroadcast.ACTION_MESSAGE_REMIND,
                BrokerBroadcast.ACTION_GUANGBO_REMIND,
                BrokerBroadcast.ACTION_BULLETIN_REMIND,
                BrokerBroadcast.ACTION_WGGUANGBO_REMIND,
                BrokerBroadcast.ACTION_NEWHOUSEDEMAND_REMIND,
                BrokerBroadcast.ACTION_ADDRESSBOOK_REMIND,
                BrokerBroadcast.ACTION_ATTENDANCE_CONFIG,
                BrokerBroadcast.ACTION_ISBROKERUSER_SUCCESS}, mReceiver);
    }

    /**
     * 取消广播接收者
     */
    private void unregistBroadcast() {
        // The null check allows onDestroy to run safely even if registBroadcast never assigned a
        // receiver.
        if (mReceiver != null) {
            BrokerBroadcast.unregistBroadcastReceiver(mReceiver);
        }
    }

    /**
     * One grid cell: bgResId is drawn as the ImageView background and iconResId as its foreground
     * image, name is both the caption and the click-routing key, and badge is the count shown in
     * the corner.
     */
    public class ButtonModel {
        private int bgResId;
        private int iconResId;
        private String name;
        /**
         * Starts at 0, which hides the badge view; only the badge updaters change it.
         */
        private int badge;

        public ButtonModel(int bgResId, int iconResId, String name) {
            this.bgResId = bgResId;
            this.iconResId = iconResId;
            this.name = name;
        }

        /**
         * Resolves the label through the fragment's resources, so this constructor can only be
         * used while the fragment is attached.
         */
        public ButtonModel(int bgResId, int iconResId, int nameResId) {
            String name = getResources().getString(nameResId);
            this.bgResId = bgResId;
            this.iconResId = iconResId;
            this.name = name;
        }
    }

    /**
     * Draws mButtons directly, so callers must call notifyDataSetChanged after changing the list
     * or a badge for the grid to update.
     */
    public class ButtonAdapter extends BaseAdapter {
        public ButtonAdapter() {
        }

        @Override
        public int getCount() {
            return mButtons.size();
        }

        @Override
        public Object getItem(int position) {
            return mButtons.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ButtonHolder holder = null;
            // A recycled view is reused only if its tag is a ButtonHolder; otherwise a fresh cell
            // is inflated below.
            if (convertView != null && convertView.getTag() != null&& convertView.getTag() instanceof ButtonHolder) {
                holder = (ButtonHolder)convertView.getTag();
            }
            if (holder == null) {
                // New cells get MATCH_PARENT width and WRAP_CONTENT height as AbsListView
                // parameters, which is the layout-params type a GridView child expects.
                convertView = getActivity().getLayoutInflater().inflate(R.layout.item_home_button, null);
                android.widget.AbsListView.LayoutParams lp = new android.widget.AbsListView.LayoutParams(android.widget.AbsListView.LayoutParams.MATCH_PARENT, android.widget.AbsListView.LayoutParams.WRAP_CONTENT);
                convertView.setLayoutParams(lp);
                holder = new ButtonHolder();
                holder.ivImage = (ImageView)convertView.findViewById(R.id.iv_icon);
                holder.tvName = (TextView)convertView.findViewById(R.id.tv_name);
                holder.tvBadge = (TextView)convertView.findViewById(R.id.tv_badge);
                holder.tvTitle= (TextView)convertView.findViewById(R.id.title);
                holder.ivImage1=(ImageView)convertView.findViewById(R.id.image);
                holder.v_top_fengexian=(View)convertView.findViewById(R.id.v_fengexian);
                holder.v_bootom_fengexian=(View)convertView.findViewById(R.id.v_bootom_fengexian);

                convertView.setTag(holder);
            }

            ButtonModel bm = mButtons.get(position);

            // A zero background id is skipped, so the cell keeps whatever background it already
            // had.
            if(bm.bgResId > 0) {
                holder.ivImage.setBackgroundResource(bm.bgResId);
            }
            holder.ivImage.setImageResource(bm.iconResId);
            holder.tvName.setText(bm.name);
            // The badge text is produced by StringUtils.badgeNumber, and the badge is shown only
            // for counts above zero.
            holder.tvBadge.setText(StringUtils.badgeNumber(bm.badge));
            holder.tvBadge.setVisibility(bm.badge > 0 ? View.VISIBLE : View.GONE);

            // Section headings depend on the same company check as updateButtonList: for "1005"
            // the groups start at 0, 4 and 12, otherwise at 0, 4 and 8, matching where each group
            // begins in the list.
            if(BrokerConfig.getInstance().getLastCompany().getId().equals("1005")){
                if(position==0){
                    holder.ivImage1.setVisibility(View.VISIBLE);
                    holder.tvTitle.setVisibility(View.VISIBLE);
                    holder.tvTitle.setText("  做业务");
                }
                if(position==4){
                    holder.tvTitle.setVisibility(View.VISIBLE);
                    holder.tvTitle.setText("交易管理");
                }
                if(position==12){
                    holder.tvTitle.setVisibility(View.VISIBLE);
                    holder.tvTitle.setText("营销工具");
                }
                // Positions 8–11 are the second row of the trading group for "1005", so their
                // heading and top divider are hidden to keep them visually inside that group.
                if(position==8||position==9||position==10||position==11||position==20||position==21||position==22||position==23){
                    holder.tvTitle.setVisibility(View.GONE);
                    holder.v_top_fengexian.setVisibility(View.GONE);
                }

                // The bottom divider is hidden for every listed position; of the 20 entries in
                // this layout, only positions 8–11 keep it.
                if(position==0||position==1||position==2||position==3||position==4||position==5||position==6||position==7||position==12||position==13||position==14||position==15||position==16||position==17||position==18||position==19||position==20 ||position==21||position==22||position==23)
                {
                    holder.v_bootom_fengexian.setVisibility(View.GONE);
                }
                // A white background is forced for a few trailing positions; in a list of 20 only
                // position 15 exists among them, and in a list of 16 the same holds.
                if(position==15||position==21||position==22||position==23)
                {
                    convertView.setBackgroundColor(Color.WHITE);

                }
            }else{
                if(position==0){
                    holder.ivImage1.setVisibility(View.VISIBLE);
                    holder.tvTitle.setVisibility(View.VISIBLE);
                    holder.tvTitle.setText("  做业务");
                }
                if(position==4){
                    holder.ivImage1.setVisibility(View.VISIBLE);
                    holder.tvTitle.setVisibility(View.VISIBLE);
                    holder.tvTitle.setText("交易管理");
                }
                if(position==8){
                    holder.ivImage1.setVisibility(View.VISIBLE);
                    holder.tvTitle.setVisibility(View.VISIBLE);
                    holder.tvTitle.setText("营销工具");
                }
                // In the non-"1005" layout positions 12–15 are the marketing group's second row,
                // so their heading and top divider are hidden.
                if(position==12||position==13||position==14||position==15||position==16||position==17||position==18||position==19||position==20||position==21||position==22||position==23 ){
                    holder.tvTitle.setVisibility(View.GONE);
                    holder.v_top_fengexian.setVisibility(View.GONE);
                }

                if(position==0||position==1||position==2||position==3||position==4||position==5||position==6||position==7||position==8||position==9||position==10||position==11||position==12||position==13||position==14||position==15||position==20 ||position==21||position==22||position==23)
                {
                    holder.v_bootom_fengexian.setVisibility(View.GONE);
                }
                if( position==15||position==21||position==22||position==23)
                {
                    convertView.setBackgroundColor(Color.WHITE);

                }
            }
            return convertView;
        }
    }

    public class ButtonHolder {
        private ImageView ivImage;
        private ImageView ivImage1;
        private TextView tvName;
        private TextView tvTitle;
        private TextView tvBadge;
        private View v_top_fengexian;
        private View v_bootom_fengexian;

    }

    /**
     * Hides the banner when there is nothing to show; otherwise refreshes pages, resets the
     * indicator dot count to the capped count and restarts autoplay.
     */
    private void updateBanner() {
        if(mAdList == null || mAdList.size() == 0) {
            mSliderBanner.setVisibility(View.GONE);
            return;
        }

        mSliderBanner.setVisibility(View.VISIBLE);
        mBannerAdapter.notifyDataSetChanged();
        // Uses the adapter's count rather than mAdList.size(), so the dots match the at most ten
        // pages actually shown.
        mSliderBanner.setDotNum(mBannerAdapter.getCount());
        mSliderBanner.beginPlay();
    }

    /**
     * Pages come straight from mAdList, so updateBanner must be called after mAdList changes.
     */
    private class HomeBannerAdapter extends BannerAdapter {
        private static final int MAX_AD = 10;
        @Override
        public int getCount() {
            // Shows at most MAX_AD ads: 13 ads give 10 pages, 4 ads give 4, and a null or empty
            // list gives 0.
            return mAdList == null || mAdList.size() <= 0 ? 0 : mAdList.size() <= MAX_AD ? mAdList.size() : MAX_AD;
        }

        public SyAdVm getItem(int position) {
            // Positions are folded through getPositionForIndicator first, so the banner can ask
            // for positions past the count; returns null only when mAdList is null.
            return mAdList == null ? null : (SyAdVm) mAdList.get(getPositionForIndicator(position));
        }

        @Override
        public int getPositionForIndicator(int position) {
            int count = getCount();
            // Wraps a page position into the ad range, e.g. position 23 with 10 ads maps to ad 3;
            // a zero count returns 0 instead of dividing by zero.
            return count == 0 ? 0 : position % count;
        }

        @Override
        public View getView(LayoutInflater layoutInflater, int position) {
            View convertView = layoutInflater.inflate(R.layout.item_home_banner, null);
            SyAdVm item = getItem(position);
            ImageView ivImage = (ImageView)convertView.findViewById(R.id.iv_image);
            ivImage.setAdjustViewBounds(false);
            ivImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // Center-crop with bounds adjustment off makes each image fill the banner's fixed
            // height, cropping rather than stretching it.
            UiHelper.setImage(item.getFile(), ivImage , null);
            TextView tvTitle = (TextView)convertView.findViewById(R.id.tv_title);
            if(StringUtils.isEmpty(item.getName())) {
                tvTitle.setVisibility(View.GONE);
            }
            else {
                tvTitle.setText(item.getName());
                tvTitle.setVisibility(View.VISIBLE);
            }

            // The ad is stored as the view's tag so the shared bannerClick listener can recover it
            // without knowing the position.
            convertView.setTag(item);
            convertView.setOnClickListener(bannerClick);
            return convertView;
        }
    }

    /**
     * One listener shared by every banner page; views whose tag is not an SyAdVm are ignored.
     */
    private View.OnClickListener bannerClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Object tag = v.getTag();
            if(tag != null && tag instanceof SyAdVm) {
                showAd((SyAdVm)tag);
            }
        }
    };

    /**
     * A type of -1 means the ad has no action; otherwise an in-app target (rid) wins over a web
     * link, and an ad with neither does nothing.
     */
    private void showAd(SyAdVm ad) {
        if(ad == null || ad.getType() == -1) {
            return;
        }

        // The rid is handed to UiHelper.jumpLink together with the ad type, which selects the
        // destination.
        if(!StringUtils.isEmpty(ad.getRid())) {
            UiHelper.jumpLink(getActivity(), ad.getType(), ad.getRid());
        }
        else if(!StringUtils.isEmpty(ad.getLink())) {
            Uri uri = Uri.parse(ad.getLink());
            UiHelper.openBrowser(getActivity(), uri);
        }
    }

    /**
     * Builds a new popup on each call and stores it in mPopupWindow, which the item listener uses
     * to dismiss it before acting.
     */
    private void showRightTitleBar() {
        View contentView = LayoutInflater.from(getActivity()).inflate(
                R.layout.filter_temp_yewu, null);
        final LinearLayout llSaoMakanFang = (LinearLayout) contentView
                .findViewById(R.id.ll_saomakanfang);
        final LinearLayout llSaoMaDaoFang = (LinearLayout) contentView
                .findViewById(R.id.ll_saomadaofang);

        // Compares the clicked view against the two rows by identity; scan-to-view opens
        // SaoMaKanFangActivity, while scan-to-visit starts the camera scan.
        View.OnClickListener l = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (v == llSaoMakanFang) {
                    mPopupWindow.dismiss();

                    SaoMaKanFangActivity.show(getActivity());
                } else if (v == llSaoMaDaoFang) {

                    mPopupWindow.dismiss();
                    scan();
                }
            }
        };

        llSaoMakanFang.setOnClickListener(l);
        llSaoMaDaoFang.setOnClickListener(l);

        WindowManager wm = (WindowManager) getActivity().getSystemService(
                Context.WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth();
        int height = wm.getDefaultDisplay().getHeight();


        int px = LocalDisplay.dp2px(10);
        // Popup width is two fifths of the screen minus three 10 dp margins. With a 1080-pixel
        // screen and dp2px(10) giving 30: 216 × 2 − 90 = 342 pixels. Integer division happens
        // first, so 1082 pixels also gives 216 per fifth.
        mPopupWindow = new PopupWindow(contentView, width / 5 * 2 - px * 3,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mPopupWindow.setTouchable(true);
        mPopupWindow.setOutsideTouchable(true);
        // Setting a background drawable, even one built from a null bitmap, lets outside touches
        // dismiss the popup, which PopupWindow does not do without a background on older Android
        // versions.
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable(getResources(),
                (Bitmap) null));

        // Horizontal offset is three fifths plus three margins; with the numbers above, 648 + 90 =
        // 738, and 738 + 342 = 1080, so the popup's right edge sits at the screen edge.
        mPopupWindow.showAsDropDown(titlebar, width / 5 * 3 + px * 3, -1);

        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                mPopupWindow.dismiss();
            }
        });
    }

    /*******************************************************************************************
     * 扫描
     *******************************************************************************************/
    private void scan() {
        // CLEAR_TOP removes any CaptureActivity instance above an existing one in the task, and
        // the result returns through onActivityResult with SCANNIN_GREQUEST_CODE.
        Intent intent = new Intent();
        intent.setClass(getActivity(), CaptureActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivityForResult(intent, SCANNIN_GREQUEST_CODE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case SCANNIN_GREQUEST_CODE:
                // The intent is only read on RESULT_OK; a cancelled scan skips the request
                // entirely.
                if (resultCode == getActivity().RESULT_OK) {
                    Bundle bundle = data.getExtras();
                    String content = bundle.getString("result");
                    ApiInputParams oParams = new ApiInputParams();
                    // The scanned text is sent as tId and the current broker id as zId to
                    // getCodeDaiKan.
                    oParams.put("tId", content);
                    oParams.put("zId", BrokerConfig.getInstance().getLastBroker().getBrokerId());
                    ApiResponseBase oReturnBase = new ApiResponseBase() {

                        @Override
                        public void onResponse(boolean isCache, ApiBaseReturn ret) {
                            // On success the server's title is shown as a toast, and when the
                            // extend parses, the demand detail screen opens for the returned tId.
                            if (ret != null && ret.getStatusCode() == 1) {
                                UiHelper.showToast(getActivity(), ret.getTitle(), R.drawable.ok);
                                SyCodeTuijianVm item = ret.fromExtend(SyCodeTuijianVm.class);
                                if (item != null) {
                                    XinFangBaoBeiDetailActivity.verifyDemand(getActivity(), item.gettId());
                                }
                            } else {
                                // On failure the server's title is shown if present; a null
                                // response or an empty title falls back to a generic "扫描失败"
                                // message.
                                String msg = ret == null ? null : ret.getTitle();
                                if (StringUtils.isEmpty(msg)) {
                                    UiHelper.showToast(getActivity(), "扫描失败", R.drawable.error);
                                } else {
                                    UiHelper.showToast(getActivity(), msg, R.drawable.error);
                                }
                            }
                        }
                    };

                    // Turning off the base toast means the callback above is the only source of
                    // feedback, so the user never sees two messages for one scan.
                    oReturnBase.setToast(false);
                    OpenApi.getCodeDaiKan(oParams, oReturnBase);
                }
                break;
        }
    }
}
