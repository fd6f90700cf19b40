package com.dalbevex.xfbroker.xbui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import in.srain.cube.util.LocalDisplay;
import in.srain.cube.views.banner.BannerAdapter;
import in.srain.cube.views.banner.SliderBanner;
import com.dalbevex.api.ApiBaseReturn;
import com.dalbevex.api.OpenApi;
import com.dalbevex.api.bean.SyAdList;
import com.dalbevex.api.bean.SyAdVm;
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
import com.dalbevex.xfbroker.ui.activity.ShouLouGuanLiFragmentActivity;
import com.dalbevex.xfbroker.ui.activity.TaxCalculatorActivity;
import com.dalbevex.xfbroker.ui.activity.TongJiActivity;
import com.dalbevex.xfbroker.ui.activity.TuiJianFragmentActivity;
import com.dalbevex.xfbroker.ui.activity.XiKeActivity;
import com.dalbevex.xfbroker.ui.fragment.BaseTitlebarFragment;
import com.dalbevex.xfbroker.ui.view.PtrScrollContent;
import com.dalbevex.xfbroker.util.StringUtils;
import com.dalbevex.xfbroker.xbui.activity.XbDaiKanActivity;
import com.dalbevex.xfbroker.xbui.activity.XbDingDanActivity;
import com.dalbevex.xfbroker.xbui.activity.XbHaiBaoActivity;
import com.dalbevex.xfbroker.xbui.activity.XiaoKongListActivty;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;

import java.util.ArrayList;
import java.util.List;

public class WorkbenchFragment1 extends BaseTitlebarFragment {

  private SliderBanner mSliderBanner;
  private GridView mGvButtons;
  private PtrScrollContent mPtrContent;
  private PopupWindow mPopupWindow;

  private HomeBannerAdapter mBannerAdapter;
  private ButtonAdapter mButtonAdapter;
  private SyAdList mAdList;
  private List<ButtonModel> mButtons = new ArrayList<>();

  private BroadcastReceiver mReceiver;
  private String FILE = "attendance";
  private String TAG = "HomeFragment";
  private View attendance;
  private SharedPreferences sharedPreferences;
  private SharedPreferences.Editor editor;
  private List<String> list = null;
  final UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.share");
  private final static int SCANNIN_GREQUEST_CODE = 2;
  private boolean attend = false;
  private String uid;
  private ButtonHolder attendance_holder;





  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    uid = BrokerConfig.getInstance().getLastBroker().getBrokerId();

    updateButtonList();

    registBroadcast();
  }

  private void updateButtonList() {

    BaseConfig.getInstance();
    SyBrokerFunction.getInstance();
    mButtons.clear();

    mButtons.add(new ButtonModel(R.drawable.ic_xb_guest, R.drawable.kongbai, "客人管理"));
    mButtons.add(new ButtonModel(R.drawable.ic_xb_reference, R.drawable.kongbai, "推荐"));
    mButtons.add(new ButtonModel(R.drawable.ic_xb_look, R.drawable.kongbai, "带看"));
    mButtons.add(new ButtonModel(R.drawable.ic_xb_intention, R.drawable.kongbai, "意向登记"));
    mButtons.add(new ButtonModel(R.drawable.ic_xb_follow, R.drawable.kongbai, "跟进"));
    mButtons.add(new ButtonModel(R.drawable.ic_electricity, R.drawable.kongbai, "电销"));
    mButtons.add(new ButtonModel(R.drawable.ic_xb_public_pool, R.drawable.kongbai, "公共池"));
    mButtons.add(new ButtonModel(R.drawable.ic_xb_drafts, R.drawable.kongbai, "草稿箱"));
    mButtons.add(new ButtonModel(R.drawable.ic_xb_pin, R.drawable.kongbai, "销控表"));
    mButtons.add(new ButtonModel(R.drawable.ic_xb_orders, R.drawable.kongbai, "交易订单"));
    mButtons.add(new ButtonModel(R.drawable.ic_xb_appointment, R.drawable.kongbai, "预约认筹"));
    mButtons.add(new ButtonModel(R.drawable.ic_xb_subscribe, R.drawable.kongbai, "认购"));
    mButtons.add(new ButtonModel(R.drawable.ic_xb_report, R.drawable.kongbai, "成交报告"));
    mButtons.add(new ButtonModel(R.drawable.ic_xb_net_sign, R.drawable.kongbai, "网签"));
    mButtons.add(new ButtonModel(R.drawable.ic_xb_after_sales, R.drawable.kongbai, "售后"));

    mButtons.add(new ButtonModel(R.drawable.dot_button_null, R.drawable.kongbai, ""));

    mButtons.add(new ButtonModel(R.drawable.ic_xb_speech, R.drawable.kongbai, "话术"));
    mButtons.add(new ButtonModel(R.drawable.ic_xb_posters, R.drawable.kongbai, "海报"));
    mButtons.add(new ButtonModel(R.drawable.ic_xb_soft_text, R.drawable.kongbai, "软文"));
    mButtons.add(new ButtonModel(R.drawable.ic_xb_taxes, R.drawable.kongbai, "税费计算"));
    mButtons.add(new ButtonModel(R.drawable.ic_xb_loan, R.drawable.kongbai, "贷款计算"));

    mButtons.add(new ButtonModel(R.drawable.dot_button_null, R.drawable.kongbai, ""));
    mButtons.add(new ButtonModel(R.drawable.dot_button_null, R.drawable.kongbai, ""));
    mButtons.add(new ButtonModel(R.drawable.dot_button_null, R.drawable.kongbai, ""));

  }

  @Override
  protected boolean isTitlebarShow() {
    return false;
  }

  @Override
  public void onDestroy() {
    unregistBroadcast();
    super.onDestroy();
  }

  @Override
  public void onStart() {
    super.onStart();

    //开始加载第一页数据
    mPtrContent.loadInitialPage(BrokerApplication.checkLoginAndNetwork(false), false);
  }

  @Override
  public void onResume() {
    super.onResume();

    updateDraftBoxBadge();
    updateGuangBoBadge();
    updateBulletinBadge();
    updateNewHouseDemandBadge();
  }

  @Override
  protected void initView() {

    if(BrokerConfig.getInstance().getLastCompany() != null){
      setTitle(BrokerConfig.getInstance().getLastCompany().getAppName());
    }
    mBtnLeft.setVisibility(View.GONE);
    mBtnRight.setVisibility(View.VISIBLE);

    //轮播条
    int bannHeight = (int) (0.5 * LocalDisplay.SCREEN_WIDTH_PIXELS);
    ViewGroup.LayoutParams lp = mSliderBanner.getLayoutParams();
    lp.height = bannHeight;
    mSliderBanner.setLayoutParams(lp);

    //轮播图
    mBannerAdapter = new HomeBannerAdapter();
    mSliderBanner.setAdapter(mBannerAdapter);

    //按钮高度
    int gvHeight = LocalDisplay.dp2px(52 * 2) * 6;
    lp = mGvButtons.getLayoutParams();
    lp.height = gvHeight;
    mGvButtons.setLayoutParams(lp);

    mButtonAdapter = new ButtonAdapter();
    mGvButtons.setAdapter(mButtonAdapter);
    mGvButtons.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (position < mButtons.size()) {
          ButtonModel buttonModel = mButtons.get(position);

          if (buttonModel.name.equals("客人管理")) {
            CustomerActivty.show(getActivity());
          }else if (buttonModel.name.equals("推荐")) {
            TuiJianFragmentActivity.show(getActivity());
          }else if (buttonModel.name.equals("带看")) {
            XbDaiKanActivity.show(getActivity());
          } else if (buttonModel.name.equals("售楼管理")) {
            ShouLouGuanLiFragmentActivity.show(getActivity());
          } else if (buttonModel.name.equals("销控表")) {
            XiaoKongListActivty.show(getActivity());
          } else if (buttonModel.name.equals("交易订单")) {
            XbDingDanActivity.show(getActivity(), 1);
          } else if (buttonModel.name.equals("预约认筹")) {
            XbDingDanActivity.show(getActivity(), 2);
          } else if (buttonModel.name.equals("成交报告")) {
            XbDingDanActivity.show(getActivity(), 5);
          } else if (buttonModel.name.equals("售后")) {
            XbDingDanActivity.show(getActivity(), 6);
          } else if (buttonModel.name.equals("电销")) {
            XiKeActivity.show(getActivity());
          } else if (buttonModel.name.equals("统计")) {
            TongJiActivity.show(getActivity());
          } else if (buttonModel.name.equals("公共池")) {
            CustomerPoolActivity.show(getActivity());
          } else if (buttonModel.name.equals("跟进")) {
            GenJinActivity.show(getActivity());
          }  else if (buttonModel.name.equals("通讯录")) {
            ContactsBookActivity.show(getActivity());
          }else if (buttonModel.name.equals("公告")) {
            BulletinActivity.show(getActivity());
          }else if (buttonModel.name.equals("学堂")) {
            HelpActivity.show(getActivity());
          }else if (buttonModel.name.equals("广播")) {
            GuangBoActivity.show(getActivity());
          }  else if (buttonModel.name.equals("草稿箱")) {
            DraftBoxActivity.showDraftBox(getActivity());
          }  else if (buttonModel.name.equals("考勤")) {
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
          }else if (buttonModel.name.equals("软文")){
            XbHaiBaoActivity.ruanWenShow(getActivity(),"");

          } else if (buttonModel.name.equals("话术")) {
          }
        }
      }
    });

    updateDraftBoxBadge();

  }

  @Override
  protected View getContentView() {
    View content = LayoutInflater.from(getActivity()).inflate(R.layout.content_home, null);

    mPtrContent = new PtrScrollContent(getActivity(), content) {
      @Override
      protected void getPage(int pageIndex, final boolean refresh) {
        getData(refresh);
      }
    };
    mPtrContent.setBackgroundResource(R.color.white);

    mSliderBanner = (SliderBanner) content.findViewById(R.id.home_banner);
    mGvButtons = (GridView) content.findViewById(R.id.gv_buttons);

    return mPtrContent.getView();
  }

  private void getData(boolean refresh) {
    MessageRemindTask.getMessageRemind();

    //获取首页轮播图
    OpenApi.getIndexAd(refresh, new ApiResponseBase(){
      @Override
      public void onResponse(boolean completed, ApiBaseReturn ret) {
        if(ret != null && ret.getStatusCode() == 1){
          SyAdList adList = ret.fromExtend(SyAdList.class);
          if(adList != null){
            mAdList = adList;
          }
        }

        updateBanner();

        //加载完成
        if(completed)
          mPtrContent.loadComplete();
      }
    });
  }

  private ButtonModel getButtonByName(String Name) {
    for (int i = 0; i < mButtons.size(); i++) {
      if (mButtons.get(i).name.equals(Name)) {
        return mButtons.get(i);
      }
    }
    return null;
  }

  private void updateDraftBoxBadge() {
    int count = DraftBox.getInstance().getDraftCountForAccount(BrokerConfig.getInstance().getLastBroker().getAccount());
    ButtonModel buttonModel = getButtonByName("草稿箱");

    if(null != buttonModel){
      buttonModel.badge = count;
      mButtonAdapter.notifyDataSetChanged();
    }
  }

  private void updateGuangBoBadge() {
    UnReadRelatedMeDao unReadRelatedMeDao = new UnReadRelatedMeDao();
    ButtonModel buttonModel = getButtonByName("广播");

    if(null != buttonModel){
      buttonModel.badge = unReadRelatedMeDao.getGuangBo(uid);
      mButtonAdapter.notifyDataSetChanged();
    }
  }

  private void updateBulletinBadge() {
    UnReadRelatedMeDao unReadRelatedMeDao = new UnReadRelatedMeDao();
    ButtonModel buttonModel = getButtonByName("公告");

    if(null != buttonModel){
      buttonModel.badge = unReadRelatedMeDao.getBulletin(uid);
      mButtonAdapter.notifyDataSetChanged();
    }
  }

  private void updateNewHouseDemandBadge() {
    UnReadRelatedMeDao unReadRelatedMeDao = new UnReadRelatedMeDao();
    ButtonModel buttonModel = getButtonByName("驻场管理");

    if(null != buttonModel){
      buttonModel.badge = unReadRelatedMeDao.getNewHouseDemand(uid);
      mButtonAdapter.notifyDataSetChanged();
    }
  }

  private void registBroadcast(){
    //监听消息提醒事件
    mReceiver = new BroadcastReceiver() {
      @Override
      public void onReceive(Context context, Intent intent) {
        String act = intent.getAction();

        if (BrokerBroadcast.ACTION_MESSAGE_REMIND.equals(act)) {

        } else if (BrokerBroadcast.ACTION_GUANGBO_REMIND.equals(act)) {
          updateGuangBoBadge();
        } else if (BrokerBroadcast.ACTION_BULLETIN_REMIND.equals(act)) {
          updateBulletinBadge();
        } else if (BrokerBroadcast.ACTION_WGGUANGBO_REMIND.equals(act)) {

        } else if (BrokerBroadcast.ACTION_NEWHOUSEDEMAND_REMIND.equals(act)) {
          updateNewHouseDemandBadge();
        } else if (BrokerBroadcast.ACTION_ADDRESSBOOK_REMIND.equals(act)) {

        } else if (BrokerBroadcast.ACTION_ATTENDANCE_CONFIG.equals(act)) {

        } else if(BrokerBroadcast.ACTION_ISBROKERUSER_SUCCESS.equals(act)) {
          updateButtonList();
          mButtonAdapter.notifyDataSetChanged();
        }
      }
    };
    BrokerBroadcast.registBroadcastReceiver(
        new String[] { BrokerBroadcast.ACTION_MESSAGE_REMIND,
            BrokerBroadcast.ACTION_GUANGBO_REMIND,
            BrokerBroadcast.ACTION_BULLETIN_REMIND,
            BrokerBroadcast.ACTION_WGGUANGBO_REMIND,
            BrokerBroadcast.ACTION_NEWHOUSEDEMAND_REMIND,
            BrokerBroadcast.ACTION_ADDRESSBOOK_REMIND ,
            BrokerBroadcast.ACTION_ATTENDANCE_CONFIG,
            BrokerBroadcast.ACTION_ISBROKERUSER_SUCCESS}, mReceiver);
  }

  private void unregistBroadcast(){
    if(mReceiver != null) {
      BrokerBroadcast.unregistBroadcastReceiver(mReceiver);
    }
  }

  //更新轮播条
  private void updateBanner()
  {
    if(mAdList == null || mAdList.size() == 0){
      mSliderBanner.setVisibility(View.GONE);
    }
    else {
      mSliderBanner.setVisibility(View.VISIBLE);

      mBannerAdapter.notifyDataSetChanged();
      mSliderBanner.setDotNum(mBannerAdapter.getCount());
      mSliderBanner.beginPlay();
    }
  }
  //轮播广告点击
  private View.OnClickListener bannerClick = new View.OnClickListener() {
    @Override
    public void onClick(View view) {
      Object obj = view.getTag();
      if (obj != null && obj instanceof SyAdVm) {
        showAd((SyAdVm) obj);
      }
    }
  };

  private void showAd(SyAdVm ad) {
    if (ad != null && ad.getType() != -1) {
      if (!StringUtils.isEmpty(ad.getRid())) {
        UiHelper.jumpLink(getActivity(), ad.getType(), ad.getRid());
      } else if(!StringUtils.isEmpty(ad.getLink())){
        Uri uri = Uri.parse(ad.getLink());
        UiHelper.openBrowser(getActivity(), uri);
      }
    }
  }

  //轮播图
  private class HomeBannerAdapter extends BannerAdapter {
    private static final int MAX_AD = 10;

    @Override
    public int getCount() {
      return (mAdList != null && mAdList.size() > 0) ? (mAdList.size() > MAX_AD ? MAX_AD : mAdList.size()) : 0;
    }

    @Override
    public int getPositionForIndicator(int position) {
      int count = getCount();
      return count == 0 ? 0 : position % count;
    }

    @Override
    public View getView(LayoutInflater layoutInflater, int position) {
      View convertView = layoutInflater.inflate(R.layout.item_home_banner, null);

      SyAdVm item = getItem(position);
      ImageView ivImage = (ImageView) convertView.findViewById(R.id.iv_image);
      ivImage.setAdjustViewBounds(false);
      ivImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
      UiHelper.setImage(item.getFile(), ivImage, null);
      TextView tvTitle = (TextView) convertView.findViewById(R.id.tv_title);
      if (StringUtils.isEmpty(item.getName())) {
        tvTitle.setVisibility(View.GONE);
      } else {
        tvTitle.setText(item.getName());
        tvTitle.setVisibility(View.VISIBLE);
      }
      convertView.setTag(item);
      convertView.setOnClickListener(bannerClick);

      return convertView;
    }

    public SyAdVm getItem(int pos) {
      return mAdList == null ? null : mAdList.get(getPositionForIndicator(pos));
    }
  }

  //home功能按钮模型
  public class ButtonModel {
    public ButtonModel(int bgResId, int iconResId, int nameResId) {
      String name = getResources().getString(nameResId);
      this.bgResId = bgResId;
      this.iconResId = iconResId;
      this.name = name;
    }

    public ButtonModel(int bgResId, int iconResId, String name) {
      this.bgResId = bgResId;
      this.iconResId = iconResId;
      this.name = name;
    }

    private int bgResId;
    private int iconResId;
    private String name;
    private int badge;
  }

  public class ButtonHolder {
    private ImageView ivImage;
    private ImageView ivImage1;
    private TextView tvName;
    private TextView tvBadge;
    private TextView tvTitle;
    private View v_top_fengexian;
    private View v_bootom_fengexian;
  }

  //home功能按钮列表的Adapter
  public class ButtonAdapter extends BaseAdapter {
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
      if (convertView != null && convertView.getTag() != null && convertView.getTag() instanceof ButtonHolder) {
        holder = (ButtonHolder) convertView.getTag();
      }

      if (holder == null) {
        convertView = getActivity().getLayoutInflater().inflate(R.layout.item_home_button, null);

        AbsListView.LayoutParams lp = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        convertView.setLayoutParams(lp);

        holder = new ButtonHolder();
        holder.ivImage = ((ImageView) convertView.findViewById(R.id.iv_icon));
        holder.tvName = (TextView) convertView.findViewById(R.id.tv_name);
        holder.tvBadge = ((TextView) convertView.findViewById(R.id.tv_badge));
        holder.tvTitle = ((TextView) convertView.findViewById(R.id.title));
        holder.ivImage1 = ((ImageView) convertView.findViewById(R.id.image));
        holder.v_top_fengexian = convertView.findViewById(R.id.v_fengexian);
        holder.v_bootom_fengexian = convertView.findViewById(R.id.v_bootom_fengexian);
        convertView.setTag(holder);
      }

      ButtonModel bm = mButtons.get(position);
      if (bm.bgResId > 0) {
        holder.ivImage.setBackgroundResource(bm.bgResId);
      }

      holder.ivImage.setImageResource(bm.iconResId);
      holder.tvName.setText(bm.name);
      holder.tvBadge.setText(StringUtils.badgeNumber(bm.badge));
      holder.tvBadge.setVisibility(bm.badge > 0 ? View.VISIBLE : View.GONE);

      if (position == 0) {
        holder.ivImage1.setVisibility(View.VISIBLE);
        holder.tvTitle.setVisibility(View.VISIBLE);
        holder.tvTitle.setText("  做业务");
      }
      if (position == 8) {
        holder.tvTitle.setVisibility(View.VISIBLE);
        holder.tvTitle.setText("交易管理");
      }
      if (position == 16) {
        holder.tvTitle.setVisibility(View.VISIBLE);
        holder.tvTitle.setText("营销工具");
      }
      if (position == 4 || position == 5 || position == 6 || position == 7|| position == 12 || position == 13 || position == 14 || position == 15|| position == 20 || position == 21 || position == 22 ||position == 23) {
        holder.tvTitle.setVisibility(View.GONE);
        holder.v_top_fengexian.setVisibility(View.GONE);
      }
      if (position == 0 || position == 1 || position == 2 || position == 3|| position == 8 || position == 9 || position == 10 || position == 11
      || position == 16 || position == 17 || position == 18 || position == 19|| position == 20 || position == 21 || position == 22 ||position == 23) {
        holder.v_bootom_fengexian.setVisibility(View.GONE);
      }

      if (position == 15|| position == 21 || position == 22 ||position == 23) {
        convertView.setBackgroundColor(Color.WHITE);
      }

      return convertView;
    }

  }

}
