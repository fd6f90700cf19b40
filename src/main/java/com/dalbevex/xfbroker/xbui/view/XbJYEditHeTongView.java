/*
 * Builds the editable 定购信息 section of a deal screen: a LinearLayout filled with buyer rows, an
 * inflated order form and payment rows taken from a SyEditDgVm, with all fields enabled only when
 * Type equals DINGGOU. Picker fields open dictionary lists in a full-screen PopupWindow, and the
 * pick is written back into the field's text. After registBroadcast, an ACTION_DINGGOU_SAVE
 * broadcast reads the form back into the SyEditTradingVm carried in extra "mf" and sends it
 * through OpenApi.SyAddHouseOrder, while ACTION_QIUGOU_ADDFH fills the room fields from a picked
 * XiaoKongVm. The form widgets, Type, Uid and the save flag are static, so every instance shares
 * them, and the latest bindSaleDemand decides which widgets the receiver reads; a bind must
 * therefore come before any save broadcast or picker.
 */
package com.dalbevex.xfbroker.xbui.view;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import in.srain.cube.util.LocalDisplay;
import com.google.gson.Gson;
import com.dalbevex.api.ApiBaseReturn;
import com.dalbevex.api.ApiInputParams;
import com.dalbevex.api.OpenApi;
import com.dalbevex.api.bean.SyDemandDetail;
import com.dalbevex.api.bean.SyDictVm;
import com.dalbevex.api.bean.SyEditDgVm;
import com.dalbevex.api.bean.SyEditTradingVm;
import com.dalbevex.api.bean.XiaoKongVm;
import com.dalbevex.xfbroker.R;
import com.dalbevex.xfbroker.api.ApiResponseBase;
import com.dalbevex.xfbroker.broadcast.BrokerBroadcast;
import com.dalbevex.xfbroker.ui.UiHelper;
import com.dalbevex.xfbroker.util.StringUtils;
import com.dalbevex.xfbroker.xbui.activity.XKSelectActivity;
import com.dalbevex.xfbroker.xbui.activity.XbDingDanDetailsActivity;
import com.dalbevex.xfbroker.xbui.activity.XbJYEditXinXiActivity;
import com.dalbevex.xfbroker.xbui.util.UtilChen;

import java.util.ArrayList;
import java.util.List;

import static com.dalbevex.api.bean.SyConstDict.DGFuKuanListHeads;
import static com.dalbevex.api.bean.SyConstDict.DGJiJiaListHeads;
import static com.dalbevex.api.bean.SyConstDict.KuanXiangSZTSearchListHeads;
import static com.dalbevex.api.bean.SyConstDict.KuanXiangSearchListHeads;
import static com.dalbevex.api.bean.SyConstDict.WhetherChoose;
import static com.dalbevex.api.bean.SyConstDict.ZhengJianSearchListHeads;
import static com.dalbevex.xfbroker.broadcast.BrokerBroadcast.ACTION_DINGGOU_SAVE;
import static com.dalbevex.xfbroker.broadcast.BrokerBroadcast.ACTION_QIUGOU_ADDFH;
import static com.dalbevex.xfbroker.broadcast.BrokerBroadcast.ACTION_RENCHOU_MFEDIT_SUCCESS;
import static com.dalbevex.xfbroker.broadcast.BrokerBroadcast.BUNDLE_TASK_FANGHAO;
import static com.dalbevex.xfbroker.broadcast.BrokerBroadcast.registBroadcastReceiver;
import static com.dalbevex.xfbroker.xbui.activity.XbJYEditXinXiActivity.DINGGOU;
import static com.dalbevex.xfbroker.xbui.util.UtilChen.getDictListNum;

/**
 * Wraps one titled card from xb_shenpi_details_item1; mContentHolder is emptied and rebuilt on
 * each bind, and tvBiaoHao and tvBiaoTi hold the card's number and title.
 */
public class XbJYEditHeTongView  {
      protected Activity mActivity;
       private View mView;
    private LinearLayout mContentHolder;
    private TextView tvBiaoHao;
    private TextView tvBiaoTi;
    private ImageView imgShow;
    private SyDemandDetail mDemand;
    /**
     * Callback of the most recent save request, replaced on each SaveDate call.
     */
    private ApiResponseBase mLastCb;
    /**
     * Options for the 计价方式 picker, cleared and refilled from DGJiJiaListHeads on every bind so
     * that repeated binds don't stack duplicates.
     */
    private List<SyDictVm> list = new ArrayList<SyDictVm>();
    /**
     * Shared by two pickers: the payment method picker fills it from DGFuKuanListHeads and the
     * 是否抵扣 picker fills it from WhetherChoose, each refilling it right before showing, so its
     * content reflects whichever picker opened last.
     */
    private List<SyDictVm> list1 = new ArrayList<SyDictVm>();
    /**
     * Current 计价方式 choice; showDialog marks the entry equal to it with the tick.
     */
    public SyDictVm mLaiFangQuDao;
      /**
       * Static picker fields: the receiver and the picker callbacks reach them through the class,
       * so a later bind by another instance replaces the widgets they touch.
       */
      private static TextView dg_Pmed;
      private static TextView dg_Ded;
      private static TextView dg_Med;
      /**
       * Current choice of whichever picker last used list1, first the bound payment method, later
       * possibly a 是否抵扣 entry.
       */
      public SyDictVm mPmedDao;
    /**
     * Save guard shared by all instances: false from the start of SaveDate until its response
     * callback runs.
     */
    private static boolean isFangWen=true;
    public static View view3;
    /**
     * Static copy of the mode passed to bindSaleDemand; the receiver compares it with DINGGOU
     * before filling room fields.
     */
    private static int Type;
    /**
     * Room id sent with the save; reset on each bind and replaced when a room arrives by
     * broadcast.
     */
    private static String Uid;
    private  static TextView dinggou_Rn;
    private static TextView dinggou_Sdt;
    private static TextView dinggou_Stru;
    public static EditText dinggou_Fa;
    public static EditText dinggou_Ha;
    public static EditText dinggou_Un;
    public static EditText dinggou_Dis;
    public static EditText dinggou_Tot;
    public static EditText dinggou_Stm;
    public static EditText dinggou_Pab;
    public static EditText dinggou_Pad;
    public static EditText dinggou_Fpad;
    public View view2;
     public static EditText dinggou_Dcd;
     public static EditText dinggou_Rtm;
    public static EditText edt_customer;

    /** 定购保存与房号选择广播接收器 */
    private BroadcastReceiver mReceiver;
    /**
     * Inflates the card with no parent, so the caller must add getView() to its own layout; the
     * content views are only created later by bindSaleDemand.
     */
    public XbJYEditHeTongView(Activity act) {
      mActivity = act;
     mView= LayoutInflater.from(act).inflate(R.layout.xb_shenpi_details_item1,null);
     mContentHolder = (LinearLayout) mView.findViewById(R.id.ll_tuijian_biaoti);
            tvBiaoHao = (TextView) mView.findViewById(R.id.tv_tuijian_biaohao);
            tvBiaoTi = (TextView) mView.findViewById(R.id.tv_tuijian_biaoti);
            imgShow = (ImageView) mView.findViewById(R.id.im_tuijian_show);
    }

    public View getView() {
        return mView;
    }

    /**
     * With a null Dg only the title, the number "3" and an emptied holder remain, and Uid becomes
     * null; Pid must be non-null because the room click calls isEmpty on it.
     */
    public  void bindSaleDemand(SyEditDgVm Dg,final int Type, final  String Pid){
        tvBiaoTi.setText("定购信息");
        tvBiaoHao.setText("3");
        mContentHolder.removeAllViews();
        // Uid is reset before the null check so a room id from an earlier bind can't be saved with
        // this record.
        Uid = Dg != null ? Dg.getUid() : null;
     if (Dg!=null){
        if (list.size() > 0) {
            list.clear();
        }
        list.addAll(DGJiJiaListHeads);
         if(list1.size()>0){
             list1.clear();
         }
         list1.addAll(DGFuKuanListHeads);
         // Med is used directly as an index into list, so it must lie within DGJiJiaListHeads or
         // get throws; with no Med the first entry is preselected.
         if(Dg!=null&&Dg.getMed() != null){
             mLaiFangQuDao= list.get(Dg.getMed());
             }else {
            mLaiFangQuDao= list.get(0);
         }
         // Pmed is likewise used as an index into list1, here filled from DGFuKuanListHeads.
         if(Dg!=null&&Dg.getPmed() != null){
             mPmedDao=list1.get(Dg.getPmed());
         }else {
             mPmedDao=list1.get(0);
         }


        XbLineModelView1 bean=null;
        this.Type=Type;
                 if(Dg!=null&&Dg.getBuyer() != null&&Dg.getBuyer().size()>0) {
                 if(Type== DINGGOU){
                     bean = new XbLineModelView1(mActivity,2);
                     bean.setDate(Dg.getBuyer());
                 }

                 }if(Dg!=null&&Dg.getBuyer() != null&&Dg.getBuyer().size()>0) {
                    // Each buyer gets a header row, an editable mode-4 header via bindBianJi in
                    // DINGGOU mode and a plain mode-2 header otherwise, then five mode-1 rows
                    // whose null values show as empty text.
                    for(int i=0;i<Dg.getBuyer().size();i++){
                        if(Type==DINGGOU){
                    bean = new XbLineModelView1(mActivity,4);
                    bean.bindBianJi("买方"+(i+1));
                    mContentHolder.addView(bean.getView());
                         }else {
                            bean = new XbLineModelView1(mActivity,2);
                            bean.bindContent("买方"+(i+1));
                            mContentHolder.addView(bean.getView());
                        }
                    bean = new XbLineModelView1(mActivity,1);
                    bean.bindContent("买方姓名", Dg.getBuyer().get(i).getPna() == null ? "" : Dg.getBuyer().get(i).getPna());
                    mContentHolder.addView(bean.getView());
                         bean = new XbLineModelView1(mActivity,1);
                    // The 证件类型 row is filled only when Icd is present; Itp is matched by key
                    // through getNum, so an unknown type shows the first entry of
                    // ZhengJianSearchListHeads.
                    bean.bindContent("证件类型", Dg.getBuyer().get(i).getIcd() == null ? "" : ZhengJianSearchListHeads.get(getNum(ZhengJianSearchListHeads,Dg.getBuyer().get(i).getItp())).getValue());
                    mContentHolder.addView(bean.getView());
                         bean = new XbLineModelView1(mActivity,1);
                    bean.bindContent("身份证号", Dg.getBuyer().get(i).getIcd() == null ? "" :Dg.getBuyer().get(i).getIcd());
                    mContentHolder.addView(bean.getView());
                         bean = new XbLineModelView1(mActivity,1);
                    bean.bindContent("联系电话",Dg.getBuyer().get(i).getTel() == null ? "" :Dg.getBuyer().get(i).getTel());
                    mContentHolder.addView(bean.getView());
                         bean = new XbLineModelView1(mActivity,1);
                    bean.bindContent("联系地址",Dg.getBuyer().get(i).getAdr() == null ? "" :Dg.getBuyer().get(i).getAdr());
                    mContentHolder.addView(bean.getView());
                }
                // A 1dp gray divider closes the buyer block; it is added only when there is at
                // least one buyer.
                View view1 = new View(mActivity);
                view1.setBackgroundColor(Color.parseColor("#999999"));
                mContentHolder.addView(view1, LinearLayout.LayoutParams.MATCH_PARENT, LocalDisplay.dp2px(1));
            }
// In DINGGOU mode a "+新增买方" row and a 10dp transparent spacer follow; the spacer is a local view3
// and leaves the static view3 alone.
if(Type==DINGGOU){
                bean = new XbLineModelView1(mActivity,5);
                bean.bindContent5("+新增买方");
                mContentHolder.addView(bean.getView());
                View view3 = new View(mActivity);
                view3.setBackgroundColor(Color.parseColor("#00000000"));
                mContentHolder.addView(view3, LinearLayout.LayoutParams.MATCH_PARENT, LocalDisplay.dp2px(10));
                }
            //购房
            view3=LayoutInflater.from(mActivity).inflate(R.layout.xb_editjy_dinggou,null);
        // 定购合同编号
        dinggou_Dcd = (EditText) view3.findViewById(R.id.dinggou_Dcd);
         // The static view3 now holds the freshly inflated order form, and each static field below
         // is looked up in it, so the form of the latest bind is the one saved.
         dinggou_Dcd.setText(Dg!=null&&Dg!=null && Dg.getDcd()!=null ? Dg.getDcd() : "");
        //房号
        dinggou_Rn = (TextView) view3.findViewById(R.id.dinggou_Rn);
        dinggou_Rn.setText(Dg!=null&&Dg!=null && Dg.getRn()!=null ? Dg.getRn() : "");
        // Opens the room picker only when Pid is not empty; the room fields themselves are filled
        // only by the ACTION_QIUGOU_ADDFH branch of the receiver.
        dinggou_Rn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if(Pid.isEmpty()){
                     UiHelper.showToast(mActivity,"还没能选择房号!");
                }else {
                    XKSelectActivity.show(mActivity, Pid, "房号选择", true);
                }
            }
         });
        //认筹日期
        dinggou_Rtm = (EditText) view3.findViewById(R.id.dinggou_Rtm);
        dinggou_Rtm.setText(Dg!=null&&Dg.getRtm()!=null ?  Dg.getRtm()+"" : "");
        //面积户型
        dinggou_Stru = (TextView) view3.findViewById(R.id.dinggou_Stru);
        dinggou_Stru.setText(Dg!=null&&Dg.getStru()!=null ? Dg.getStru()+"" : "");
        //计价方式
        dg_Med = (TextView) view3.findViewById(R.id.dg_Med);
        // Med shows its entry of DGJiJiaListHeads, the list that the save looks the text up in.
        dg_Med.setText(Dg!=null&&Dg.getMed()!=null ?  DGJiJiaListHeads.get(Dg.getMed()).getValue()  : "");
            dg_Med.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The tapped row's tag is its SyDictVm; the pick replaces mLaiFangQuDao and
                    // the shown text, which the save later maps back to an index.
                    showDialog("计价方式", list, mLaiFangQuDao, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mLaiFangQuDao = (SyDictVm) v.getTag();
                            if (mLaiFangQuDao != null) {
                               dg_Med.setText(mLaiFangQuDao.getValue());
                            }
                            dismissDialog();
                        }
                    });
                }
            });
        //建筑面积
        dinggou_Fa = (EditText) view3.findViewById(R.id.dinggou_Fa);
        dinggou_Fa.setText(Dg!=null&&Dg.getFa()!=null ?  Dg.getFa()+"" : "");
        // 建筑面积 and 套内面积 stay disabled even in DINGGOU mode; only the room broadcast changes them.
        dinggou_Fa.setEnabled(false);
         //套内面积
        dinggou_Ha = (EditText) view3.findViewById(R.id.dinggou_Ha);
        dinggou_Ha.setText(Dg!=null&&Dg.getHa()!=null ?  Dg.getHa()+"" : "");
        dinggou_Ha.setEnabled(false);
       //  认筹单价
        dinggou_Un = (EditText) view3.findViewById(R.id.dinggou_Un);
        dinggou_Un.setText(Dg!=null&&Dg.getUn()!=null ?  Dg.getUn()+"" : "");
       //房屋总价
        dinggou_Tot = (EditText) view3.findViewById(R.id.dinggou_Tot);
        dinggou_Tot.setText(Dg!=null&&Dg.getTot()!=null ?  Dg.getTot()+"" : "");
        //优惠方案
        dinggou_Dis = (EditText) view3.findViewById(R.id.dinggou_Dis);
        dinggou_Dis.setText(Dg!=null&&Dg.getDis()!=null ?  Dg.getDis()+"" : "");
        //定金付款方式
        dg_Pmed = (TextView) view3.findViewById(R.id.dg_Pmed);
        // Unlike the 计价方式 field, the text is found by key through getNum, so an unmatched Pmed
        // shows the first entry.
        dg_Pmed.setText(Dg!=null&&Dg.getPmed()!=null ?  DGFuKuanListHeads.get(getNum(DGFuKuanListHeads,Dg.getPmed())).getValue() : "");
       dg_Pmed.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                   // list1 is refilled because the 是否抵扣 picker may have left WhetherChoose in it,
                   // and the preselection goes back to the bound Pmed rather than the last pick in
                   // this session.
                   if(list1.size()>0){
                    list1.clear();
                }
                    list1.addAll(DGFuKuanListHeads);
                    if(Dg!=null&&Dg.getPmed() != null){
                        mPmedDao=list1.get(Dg.getPmed());
                    }else {
                        mPmedDao=list1.get(0);
                    }
                    showDialog("付款方式", list1, mPmedDao, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mPmedDao = (SyDictVm) v.getTag();
                            if (mPmedDao != null) {
                               dg_Pmed.setText(mPmedDao.getValue());
                            }
                            dismissDialog();
                        }
                    });
                }
            });
            //定金抵房款日期
        dinggou_Stm = (EditText) view3.findViewById(R.id.dinggou_Stm);
        dinggou_Stm.setText(Dg!=null&&Dg.getStm()!=null ?  Dg.getStm()+"" : "");
         //定金金额
        dinggou_Pab = (EditText) view3.findViewById(R.id.dinggou_Pab);
        dinggou_Pab.setText(Dg!=null&&Dg.getPab()!=null ?  Dg.getPab()+"" : "");
         //已收定金
        dinggou_Pad = (EditText) view3.findViewById(R.id.dinggou_Pad);
        dinggou_Pad.setText(Dg!=null&&Dg.getPad()!=null ?  Dg.getPad()+"" : "");
         //定金是否抵扣房款
        dg_Ded = (TextView) view3.findViewById(R.id.dg_Ded);
        // Ded is a nullable Boolean: null leaves the field empty, true shows 是 and false shows 否.
        dg_Ded.setText(Dg!=null&&Dg.isDed()!=null ?  Dg.isDed() ? "是" : "否" : "");
        dg_Ded.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The first WhetherChoose entry is always the preselected one, whatever the field
                // currently shows.
                if(list1.size()>0){
                    list1.clear();
                }
                list1.addAll(WhetherChoose);
                mPmedDao=list1.get(0);
                showDialog("是否抵扣", list1, mPmedDao, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                       mPmedDao = (SyDictVm) v.getTag();
                        if (mPmedDao  != null) {
                            dg_Ded.setText(mPmedDao.getValue());
                            if(mPmedDao.getKey() == 0){
                                 // Key 0 of WhetherChoose sets the payable deposit to 定金金额 minus
                                 // 已收定金. For example, 5000 and 2000 give "3000.0". Any other key
                                 // copies 定金金额 unchanged. An empty or non-numeric field keeps
                                 // the old payable deposit.
                                 try {
                                     double a = Double.parseDouble(dinggou_Pab.getText().toString());
                                     double b = Double.parseDouble(dinggou_Pad.getText().toString());
                                     dinggou_Fpad.setText(""+(a - b));
                                 } catch (NumberFormatException e) {
                                 }
                            }else {
                                 dinggou_Fpad.setText(dinggou_Pab.getText().toString());
                            }
                        }
                        dismissDialog();
                    }
                });
            }
        });
        //定金应付款
        dinggou_Fpad = (EditText) view3.findViewById(R.id.dinggou_Fpad);
        // 定金应付款 is never typed; it keeps the bound value until the 是否抵扣 picker recomputes it.
        dinggou_Fpad.setText(Dg!=null&&Dg.getFpad()!=null ?  Dg.getFpad()+"" : "");
       dinggou_Fpad.setEnabled(false);
         //付款截至日期
        dinggou_Sdt = (EditText) view3.findViewById(R.id.dinggou_Fpad);
        dinggou_Sdt.setText(Dg!=null&&Dg.getFpad()!=null ?  Dg.getFpad()+"" : "");
         //特别约定
          edt_customer = (EditText) view3.findViewById(R.id.edt_customer);
        edt_customer.setText(Dg!=null&&Dg.getRe()!=null ?  Dg.getRe()+"" : "");
       // Any mode other than DINGGOU turns the form into a read-only view, with every text field
       // and picker disabled.
       if(Type!=DINGGOU){
            dinggou_Dcd.setEnabled(false);
            dinggou_Rtm.setEnabled(false);
            dinggou_Stru.setEnabled(false);
            dinggou_Fa.setEnabled(false);
            dinggou_Ha.setEnabled(false);
            dinggou_Un.setEnabled(false);
            dinggou_Tot.setEnabled(false);
            dinggou_Pad.setEnabled(false);
            dinggou_Fpad.setEnabled(false);
            edt_customer.setEnabled(false);
            dinggou_Dis.setEnabled(false);
            dinggou_Stm.setEnabled(false);
            dinggou_Rn.setEnabled(false);
            dg_Med.setEnabled(false);
            dg_Pmed.setEnabled(false);
            dinggou_Pab.setEnabled(false);
           dg_Ded.setEnabled(false);
        }
        mContentHolder.addView(view3);
        // A 10dp white spacer separates the form from the payment block.
        view2=new View(mActivity);
        view2.setBackgroundColor(Color.parseColor("#ffffff"));
        mContentHolder.addView(view2, LinearLayout.LayoutParams.MATCH_PARENT, LocalDisplay.dp2px(10));
        // The payment block appears only when Dg has payments: a header, the three totals from
        // getPtol colored through yanse with 元 appended, then each payment's header and four rows.
        if(Dg!=null&& Dg.getPays() != null&& Dg.getPays().size()>0){
                bean = new XbLineModelView1(mActivity,2);
                bean.bindContent("款项流水");
                mContentHolder.addView(bean.getView());
                 bean = new XbLineModelView1(mActivity,1);
                bean.bindContent("合计收入", Dg!=null&&Dg.getPtol() != null&&Dg.getPtol().getSsl()!=null ?Dg.getPtol().getSsl()+"元" : "");
                 bean.yanse(R.color.customer1);
                mContentHolder.addView(bean.getView());
                bean = new XbLineModelView1(mActivity,1);
                bean.bindContent("合计支出", Dg!=null&&Dg.getPtol() != null&&Dg.getPtol().getSzc()!=null ?Dg.getPtol().getSzc()+"元" : "");
               bean.yanse(R.color.customer2);
                mContentHolder.addView(bean.getView());
                bean = new XbLineModelView1(mActivity, 1);
                bean.bindContent("合计款项", Dg!=null&&Dg.getPtol() != null&&Dg.getPtol().getStol()!=null ?Dg.getPtol().getStol()+"元" : "");
                 bean.yanse(R.color.customer1);
                mContentHolder.addView(bean.getView());
                        for (int i=0;i<Dg.getPays().size();i++){
                    if(Type==DINGGOU){
                        bean = new XbLineModelView1(mActivity,4);
                        bean.bindBianJi("款项"+(i+1));
                       mContentHolder.addView(bean.getView());
                    }else {
                        bean = new XbLineModelView1(mActivity,2);
                        bean.bindContent("款项"+(i+1));
                      mContentHolder.addView(bean.getView());
                    }
                    bean = new XbLineModelView1(mActivity,1);
                    // Pt and Szt are matched by key through getNum, so an unknown value shows the
                    // first entry of its list.
                    int po=getNum(KuanXiangSearchListHeads,Dg.getPays().get(i).getPt());
                    bean.bindContent("款项类型", KuanXiangSearchListHeads.get(po).getValue());
                    mContentHolder.addView(bean.getView());
                     bean = new XbLineModelView1(mActivity,1);
                       po=getNum(KuanXiangSZTSearchListHeads,Dg.getPays().get(i).getSzt());
                    bean.bindContent("收/支", KuanXiangSZTSearchListHeads.get(po).getValue());
                    mContentHolder.addView(bean.getView());
                     bean = new XbLineModelView1(mActivity,1);
                    bean.bindContent("应收金额", Dg.getPays().get(i).getPay()+"");
                    mContentHolder.addView(bean.getView());
                     bean = new XbLineModelView1(mActivity,1);
                    bean.bindContent("实收金额", Dg.getPays().get(i).getAmt()+"");
                    mContentHolder.addView(bean.getView());
                }if(Dg!=null&& Dg.getPays() != null&& Dg.getPays().size()>0){
                   View view1= new View(mActivity);
                    view1.setBackgroundColor(Color.parseColor("#999999"));
                    mContentHolder.addView(view1, LinearLayout.LayoutParams.MATCH_PARENT, LocalDisplay.dp2px(1));
                }
            }
          // In DINGGOU mode "+新增款项" is added after the payment block even when there are no
          // payments.
          if(Type==DINGGOU){
                bean = new XbLineModelView1(mActivity,5);
                bean.bindContent5("+新增款项");
               mContentHolder.addView(bean.getView());
            }
// Here bean is always the "+新增款项" row just created in DINGGOU mode, so the buyer and payment lists
// are handed to that row.
if(Dg!=null&& Type==DINGGOU) {
    bean.setDate(Dg.getBuyer());   //买方
    bean.setPayDate(Dg.getPays());  //款项
}
                }
    }
    /**
     * Stamps the times, serializes Dg with Gson into param "dg", picks the id key and sends the
     * request; on success it shows the returned title and finishes the activity, and on failure it
     * shows the title only.
     */
    private void SaveDate(SyEditTradingVm date){
            // This flag blocks a second save while a request is in flight. It is cleared only when
            // the request is sent and goes back to true inside the response callback.
            isFangWen=false;
            // The submit time is the current time; the 定购日期 and 约定签约日期 typed are kept, and
            // only an empty one is set to the current time.
            date.getDg().setSdt(UtilChen.getDanqianStringTime("yyyy年MM月dd日   HH:mm:ss"));
            if(StringUtils.isEmpty(date.getDg().getRtm())) date.getDg().setRtm(UtilChen.getDanqianStringTime("yyyy年MM月dd日   HH:mm:ss"));
            if(StringUtils.isEmpty(date.getDg().getStm())) date.getDg().setStm(UtilChen.getDanqianStringTime("yyyy年MM月dd日   HH:mm:ss"));
            Gson gson = new Gson();
            gson.toJson(date.getDg());
            ApiInputParams params = new ApiInputParams();
            // XinZhengOrBianJi equal to 2 sends XbDingDanDetailsActivity.Id as Did; any other
            // value sends it as Jid.
            if(XbJYEditXinXiActivity.XinZhengOrBianJi==2){
                params.put("Did", XbDingDanDetailsActivity.Id);
            }else {
                params.put("Jid", XbDingDanDetailsActivity.Id);
            }
            params.put("dg", gson.toJson(date.getDg()));
            // The callback restores isFangWen on both outcomes, so a failed save can be retried.
            mLastCb = new ApiResponseBase() {
                @Override
                public void onResponse(boolean completed, ApiBaseReturn ret) {
                    isFangWen=true;
                    if (completed) {
                        UiHelper.showToast(mActivity, ret.getTitle());
                        mActivity.finish();
                    } else {
                        UiHelper.showToast(mActivity, ret.getTitle());
                    }
                }
            };
            mLastCb.setToast(false);
            OpenApi.SyAddHouseOrder(params, true, mLastCb);

    }
    /**
     * Creates the receiver and registers it for four action strings; it must be paired with
     * unregistBroadcast, and a bind must come first, because every branch reads the static form
     * fields.
     */
    public void registBroadcast() {
        mReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // A broadcast without "extra" reads as 100, and only a value equal to DINGGOU
                // leads to a save.
                int extraType = intent.getIntExtra("extra", 100);
                String act = intent.getAction();
                if (ACTION_DINGGOU_SAVE.equals(act)){
                if (extraType == DINGGOU){
                    // The "mf" extra must be a SyEditTradingVm with a non-null Dg; the form values
                    // are copied onto that Dg.
                    SyEditTradingVm date=(SyEditTradingVm) intent.getSerializableExtra("mf");
                    date.getDg().setRn(dinggou_Rn.getText().toString());
                    // The room is checked before the numbers are read, so a save without one
                    // answers 请选择房号! instead of failing on the empty areas.
                    if(StringUtils.isEmpty(date.getDg().getRn())){
                        UiHelper.showToast(mActivity,"请选择房号!");
                        return;
                    }
                    date.getDg().setDcd(dinggou_Dcd.getText().toString());
                    date.getDg().setRtm(dinggou_Rtm.getText().toString());
                    date.getDg().setStru(dinggou_Stru.getText().toString());
                    // Med and Pmed are stored by mapping the shown text back through
                    // getDictListNum against the same lists that supplied it.
                    date.getDg().setMed(getDictListNum(DGJiJiaListHeads,dg_Med.getText().toString()));
                    // Every numeric field is parsed with parseDouble after trim. An empty or
                    // non-numeric field keeps its old value.
                    try {
                        date.getDg().setFa(Double.parseDouble(dinggou_Fa.getText().toString().trim()));
                    } catch (NumberFormatException e) {
                    }
                    try {
                        date.getDg().setHa(Double.parseDouble(dinggou_Ha.getText().toString().trim()));
                    } catch (NumberFormatException e) {
                    }
                    try {
                        date.getDg().setUn(Double.parseDouble(dinggou_Un.getText().toString().trim()));
                    } catch (NumberFormatException e) {
                    }
                    try {
                        date.getDg().setTot(Double.parseDouble(dinggou_Tot.getText().toString().trim()));
                    } catch (NumberFormatException e) {
                    }
                    date.getDg().setPmed(getDictListNum(DGFuKuanListHeads,dg_Pmed.getText().toString()));
                    date.getDg().setDis(dinggou_Dis.getText().toString());
                    date.getDg().setStm(dinggou_Stm.getText().toString());
                    try {
                        date.getDg().setPad(Double.parseDouble(dinggou_Pad.getText().toString().trim()));
                    } catch (NumberFormatException e) {
                    }
                    try {
                        date.getDg().setPab(Double.parseDouble(dinggou_Pab.getText().toString().trim()));
                    } catch (NumberFormatException e) {
                    }
                    // Ded becomes true only when the shown text maps to index 0 of WhetherChoose;
                    // an empty field or any other entry gives false.
                    date.getDg().setDed(getDictListNum(WhetherChoose,dg_Ded.getText().toString())==0);
                    try {
                        date.getDg().setFpad(Double.parseDouble(dinggou_Fpad.getText().toString().trim()));
                    } catch (NumberFormatException e) {
                    }
                    date.getDg().setRe(edt_customer.getText().toString());
                    // Uid is the bound record's room id, or the one picked since through the
                    // ACTION_QIUGOU_ADDFH broadcast.
                    if(!StringUtils.isEmpty(Uid)){
                        date.getDg().setUid(Uid); //房源Uid
                    }
                    // While a save is in flight this broadcast is dropped silently, after the form
                    // has already been copied into the extra's object.
                    if(isFangWen){
                        SaveDate(date); //定购保存
                    }
                }

        }else if(ACTION_RENCHOU_MFEDIT_SUCCESS.equals(act)){
        }else if (ACTION_QIUGOU_ADDFH.equals(act))
                {
                // The broadcast must carry extras; the room is taken from BUNDLE_TASK_FANGHAO and
                // only applied in DINGGOU mode.
                Object taskObj = intent.getExtras().get(BUNDLE_TASK_FANGHAO);
                XiaoKongVm task=(XiaoKongVm)taskObj;
                    if(taskObj!=null&&taskObj instanceof XiaoKongVm){
                  if(Type== DINGGOU){
                       // The room number falls back to getRN when getRn is null.
                       dinggou_Rn.setText(task.getRn()==null?""+task.getRN():""+task.getRn()); //房号
                      // The layout text joins three counts, for example NR 3, NH 2 and NT 1 give
                      // "3房2厅1卫".
                      dinggou_Stru.setText(task.getNR()+"房"+task.getNH()+"厅"+task.getNT()+"卫"); //面积户型
                      dinggou_Ha.setText(task.getEA()+"");
                      dinggou_Fa.setText(task.getFA()+"");
                      // The picked room's id replaces Uid and is the one the next save sends.
                      Uid=task.getId();     //房源id
                  } }
             }   } };
            registBroadcastReceiver(new String[] { ACTION_DINGGOU_SAVE, ACTION_RENCHOU_MFEDIT_SUCCESS,ACTION_QIUGOU_ADDFH,BUNDLE_TASK_FANGHAO },mReceiver);
        }
    /**
     * Does nothing when registBroadcast was never called.
     */
    public void unregistBroadcast() {
        if (mReceiver != null) {
            BrokerBroadcast.unregistBroadcastReceiver(mReceiver);
        }
    }
    /** 返回key等于po的最后一项的下标，找不到时为0 */
    private  int getNum(List<SyDictVm> list,int po){
          int ListNum=0;
        // No early exit, so a later match overrides an earlier one: keys [1, 2, 2] with po 2 give
        // 2, and po 5 gives 0, the same as a match at index 0.
        for(int i=0;i<list.size();i++){
            if(list.get(i).getKey() == po){
                ListNum = i;
            }
        }
        return ListNum;
    }
    /**
     * A null or empty list returns without a popup, so the click callback never runs; otherwise
     * one row per entry is built, the tag carries the entry for the callback, and the entry equal
     * to selected gets the blue text and tick.
     */
    private void showDialog(String title, List<SyDictVm> dicts, SyDictVm selected, View.OnClickListener click) {
        if (dicts == null || dicts.size() == 0) {
            return;
        }
        View contentView = LayoutInflater.from(mActivity).inflate(R.layout.base_dialog, null);
        TextView tvTitle = (TextView) contentView.findViewById(R.id.tv_dialog_title);
        LinearLayout llBody = (LinearLayout) contentView.findViewById(R.id.ll_dialog_body_holder);
        View vBlank = contentView.findViewById(R.id.v_blank);
        vBlank.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissDialog();
            }
        });
        tvTitle.setText(title);
        int px = LocalDisplay.dp2px(12);
        for (int i = 0; i < dicts.size(); i++) {
            SyDictVm dict = dicts.get(i);
            TextView tv = new TextView(mActivity);
            tv.setTag(dict);
            tv.setOnClickListener(click);
            tv.setText(dict.getValue());
            // The last row gets the plain clickable background, and every other row gets the
            // bottom-border one, which draws separators between rows.
            if (i == dicts.size() - 1) {
                tv.setBackgroundResource(R.drawable.clickable_row_bg_selector);
            } else {
                tv.setBackgroundResource(R.drawable.bottom_border_bg_selector);
            }
            tv.setPadding(px, px, px, px);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            if (dict.equals(selected)) {
                tv.setTextColor(mActivity.getResources().getColor(R.color.app_blue));
                tv.setCompoundDrawablesWithIntrinsicBounds(null, null,mActivity.getResources().getDrawable(R.drawable.tick), null);
            } else {
                tv.setTextColor(mActivity.getResources().getColor(R.color.content_text_color));
            }
            llBody.addView(tv,LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
        }
        // The keyboard is hidden first so it doesn't cover the popup, which fills the screen and
        // takes focus.
        hideSoftInputWindow();
        mPopupWindow = new PopupWindow(contentView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, true);
        mPopupWindow.setTouchable(true);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable(mActivity.getResources(), (Bitmap) null));
        // dg_Med is only used as the anchor for the window, so the form must have been bound
        // before any picker opens.
        mPopupWindow.showAtLocation(dg_Med, Gravity.NO_GRAVITY, 0, 0);
    }

    /**
     * Only the latest popup is tracked; dismissDialog closes it and drops the reference.
     */
    private PopupWindow mPopupWindow;

    /**
     * Also called from the v_blank tap, so touching outside the list closes the picker without
     * changing the choice.
     */
    private void dismissDialog() {
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
            mPopupWindow = null;
        }
    }

    /**
     * When nothing has focus there is no keyboard to hide, and the call is skipped.
     */
    private void hideSoftInputWindow() {
        View v = mActivity.getCurrentFocus();
        if (v != null) {
            InputMethodManager imm = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(mActivity.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
}
