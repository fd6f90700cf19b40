/*
 * Builds the 合同信息 (contract information) section of a deal screen and saves it in response to
 * broadcasts. bindSaleDemand fills a holder layout from an SyEditDgVm: rows for each buyer, then
 * an inflated contract form whose input widgets are kept in static fields, then rows for the
 * payment records and their totals. Only the QIANYUE type leaves the form editable and adds the 新增
 * rows. Once registBroadcast has run, a save broadcast copies the static form fields into the
 * SyEditTradingVm carried by the intent and posts it through SaveDate, and a room broadcast fills
 * the room fields and replaces Uid. bindSaleDemand must bind the form before any save broadcast
 * arrives, and the form widgets and the gate isFangWen are shared by all instances.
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
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import in.srain.cube.util.LocalDisplay;
import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.dalbevex.api.ApiBaseReturn;
import com.dalbevex.api.ApiInputParams;
import com.dalbevex.api.OpenApi;
import com.dalbevex.api.bean.SyConstDict;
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

public class XbJYEditDaiShouView {
    /**
     * Gate for the save request, shared by every instance because it is static. SaveDate closes it
     * and the response callback reopens it. While it is false, a save broadcast still copies the
     * form into its record but sends nothing.
     */
    private static boolean isFangWen = true;

    /**
     * Working list for the picker dialog. Each picker clears it and refills it from its own
     * dictionary before showing, so it holds whichever dictionary was opened last. bindSaleDemand
     * starts it with the pricing entries.
     */
    private List<SyDictVm> list = new ArrayList<SyDictVm>();
    protected Activity mActivity;
    private View mView;
    private LinearLayout mContentHolder;
    private TextView tvBiaoHao;
    private TextView tvBiaoTi;
    private ImageView imgShow;
    /**
     * Entry marked as selected when a picker opens, then replaced by the entry whose row was
     * tapped. The pricing and payment pickers share it, so it only means something for the picker
     * used last.
     */
    public SyDictVm mLaiFangQuDao;
    private BroadcastReceiver mReceiver;
    /**
     * Keeps the callback of the latest save request.
     */
    private ApiResponseBase mLastCb;
    /**
     * Type passed to the last bindSaleDemand call that had a record. The room broadcast fills the
     * form only when this equals QIANYUE.
     */
    private static int Type;
    private SyDemandDetail mDemand;
    /**
     * The form widgets are static. Each bind replaces them with the views of the newly inflated
     * form, and the receiver reads and writes whichever form was bound last.
     */
    private static EditText dg_Dcd;//代码
    private static TextView dg_Rn;///房号
    private static EditText dg_Stm;//上市时间
    private static EditText dg_Stru;///房型
    private static EditText dg_Un;//单价
    private static EditText dg_Fa;////内面积
    private static EditText dg_Ha;////套内面积
    private static EditText dg_Tot;//总价
    private static TextView dg_Med;//计价方式
    private static EditText dg_Dis;//折扣
    private static TextView dg_Pmed;//付款方式
    private static EditText edt_customer;//客户编号
    private static TextView dg_Sa;

    private PopupWindow mPopupWindow;
    /**
     * Room id of the bound record, replaced by a room picked through the room broadcast. It is put
     * in the record on save only when it is not empty.
     */
    private static String Uid;

    /**
     * Inflates the section layout and looks up its numbered header, title and content holder.
     * Nothing is bound until bindSaleDemand runs.
     */
    public XbJYEditDaiShouView(Activity act) {
        mActivity = act;
        mView = LayoutInflater.from(act).inflate(R.layout.xb_shenpi_details_item1, null);
        mContentHolder = (LinearLayout) mView.findViewById(R.id.ll_tuijian_biaoti);
        tvBiaoHao = (TextView) mView.findViewById(R.id.tv_tuijian_biaohao);
        tvBiaoTi = (TextView) mView.findViewById(R.id.tv_tuijian_biaoti);
        imgShow = (ImageView) mView.findViewById(R.id.im_tuijian_show);
    }

    /**
     * Root of the layout inflated in the constructor, to be added to the caller's hierarchy. The
     * same view is reused across binds.
     */
    public View getView() {
        return mView;
    }


    /**
     * 代售编辑
     */
    public void bindSaleDemand(final SyEditDgVm dgVm, int type, final String Pid) {
        tvBiaoHao.setText("4");
        tvBiaoTi.setText("合同信息");
        // Rebinding clears the earlier rows first, so binding twice never doubles the section.
        mContentHolder.removeAllViews();
        // Uid is reset on every bind, to the record's room id or to null when there is no record.
        // A room picked for an earlier record is therefore not saved with this one.
        Uid = dgVm != null ? dgVm.getUid() : null;

        // With no record, only the header is set and the holder stays empty. Type, the list and
        // the static form widgets keep what an earlier bind left.
        if (dgVm != null) {
            Type = type;
            //计价方式
            if (list.size() > 0) {
                list.clear();
            }
            list.addAll(SyConstDict.DGJiJiaListHeads);
            XbLineModelView1 row = null;
            if (dgVm != null && dgVm.getBuyer() != null && dgVm.getBuyer().size() > 0) {
                if (type == XbJYEditXinXiActivity.QIANYUE) {
                    XbLineModelView1 row0 = new XbLineModelView1(mActivity, 2);
                    row0.setDate(dgVm.getBuyer());
                }

            }
            //买方
            if (dgVm != null && dgVm.getBuyer() != null && dgVm.getBuyer().size() > 0) {
                // Each buyer adds a heading row, in style 4 with bindBianJi when type is QIANYUE
                // or style 2 otherwise. Five style-1 rows follow: name, ID type, ID number, phone
                // and address, with missing text shown empty. Two buyers give twelve rows, then
                // one divider.
                for (int i = 0; i < dgVm.getBuyer().size(); i++) {
                    if (type == XbJYEditXinXiActivity.QIANYUE) {
                        row = new XbLineModelView1(mActivity, 4);
                        row.bindBianJi("买方" + (i + 1));
                        mContentHolder.addView(row.getView());
                    } else {
                        row = new XbLineModelView1(mActivity, 2);
                        row.bindContent("买方" + (i + 1));
                        mContentHolder.addView(row.getView());
                    }
                    row = new XbLineModelView1(mActivity, 1);
                    row.bindContent("买方姓名", dgVm != null && dgVm.getBuyer() != null && dgVm.getBuyer().get(i).getPna() != null ? dgVm.getBuyer().get(i).getPna() : "");
                    mContentHolder.addView(row.getView());

                    row = new XbLineModelView1(mActivity, 1);
                    // The ID type label is the ZhengJianSearchListHeads entry whose key equals
                    // getItp(), found with getNum. It is looked up only when the ID number
                    // getIcd() is set, and an unmatched key shows the first entry.
                    row.bindContent("证件类型", dgVm.getBuyer().get(i).getIcd() == null ? ""
                            : SyConstDict.ZhengJianSearchListHeads.get(getNum(SyConstDict.ZhengJianSearchListHeads, dgVm.getBuyer().get(i).getItp())).getValue());
                    mContentHolder.addView(row.getView());
                    row = new XbLineModelView1(mActivity, 1);
                    row.bindContent("身份证号", dgVm != null && dgVm.getBuyer() != null && dgVm.getBuyer().get(i).getIcd() != null ? dgVm.getBuyer().get(i).getIcd() : "");
                    mContentHolder.addView(row.getView());

                    row = new XbLineModelView1(mActivity, 1);
                    row.bindContent("联系电话", dgVm != null && dgVm.getBuyer() != null && dgVm.getBuyer().get(i).getTel() != null ? dgVm.getBuyer().get(i).getTel() : "");
                    mContentHolder.addView(row.getView());

                    row = new XbLineModelView1(mActivity, 1);
                    row.bindContent("联系地址", dgVm != null && dgVm.getBuyer() != null && dgVm.getBuyer().get(i).getAdr() != null ? dgVm.getBuyer().get(i).getAdr() : "");
                    mContentHolder.addView(row.getView());
                }
                View view1 = new View(mActivity);
                view1.setBackgroundColor(Color.parseColor("#999999"));
                // A 1dp grey divider closes the buyer block. It is added only when there is at
                // least one buyer.
                mContentHolder.addView(view1, ViewGroup.LayoutParams.MATCH_PARENT, LocalDisplay.dp2px(1));
            }
            // Only the editable QIANYUE mode gets the style-5 add-buyer row.
            if (type == XbJYEditXinXiActivity.QIANYUE) {
                row = new XbLineModelView1(mActivity, 5);
                row.bindContent5("+新增买方");
                mContentHolder.addView(row.getView());
            }
            //合同信息
            View view2 = LayoutInflater.from(mActivity).inflate(R.layout.xb_editjy_hetong, null);
            //代码
            dg_Dcd = (EditText) view2.findViewById(R.id.dg_Dcd);
            // The contract form is inflated once per bind and its widgets are stored in the static
            // fields. A null value shows as empty text, and numbers are turned into text by string
            // concatenation.
            dg_Dcd.setText(dgVm != null && dgVm.getCc() != null ? dgVm.getCc() : "");
            //房号
            dg_Rn = (TextView) view2.findViewById(R.id.dg_Rn);
            dg_Rn.setText(dgVm != null && dgVm.getRn() != null ? dgVm.getRn() : "");

            // Picking a room needs the Pid passed to this bind. An empty Pid only shows a toast;
            // otherwise XKSelectActivity opens with it. A picked room fills the form in the
            // receiver's ACTION_QIUGOU_ADDFH branch.
            dg_Rn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (Pid.isEmpty()) {
                        UiHelper.showToast(mActivity, "还没能选择房号!");
                    } else {
                        XKSelectActivity.show(mActivity, Pid, "房号选择", true);
                    }
                }
            });

            //上市时间

            dg_Stm = (EditText) view2.findViewById(R.id.dg_Stm);
            dg_Stm.setText(dgVm != null && dgVm.getStm() != null ? dgVm.getStm() : "");
            //房型
            dg_Stru = (EditText) view2.findViewById(R.id.dg_Stru);
            dg_Stru.setText(dgVm != null && dgVm.getStru() != null ? dgVm.getStru() : "");

            //内面积
            dg_Fa = (EditText) view2.findViewById(R.id.dg_Fa);
            dg_Fa.setText(dgVm != null && dgVm.getFa() != null ? dgVm.getFa() + "" : "");

            //套内面积
            dg_Ha = (EditText) view2.findViewById(R.id.dg_Ha);
            dg_Ha.setText(dgVm != null && dgVm.getHa() != null ? dgVm.getHa() + "" : "");
            //单价
            dg_Un = (EditText) view2.findViewById(R.id.dg_Un);
            dg_Un.setText(dgVm != null && dgVm.getUn() != null ? dgVm.getUn() + "" : "");
            //总价
            dg_Tot = (EditText) view2.findViewById(R.id.dg_Tot);
            dg_Tot.setText(dgVm != null && dgVm.getTot() != null ? dgVm.getTot() + "" : "");
            //折扣
            dg_Dis = (EditText) view2.findViewById(R.id.dg_Dis);
            dg_Dis.setText(dgVm != null && dgVm.getDis() != null ? dgVm.getDis() : "");

            //审核
            dg_Sa = (TextView) view2.findViewById(R.id.dg_Sa);
            dg_Sa.setText(dgVm != null && dgVm.getShn() != null ? dgVm.getShn() : "");
            //客户编号
            edt_customer = (EditText) view2.findViewById(R.id.edt_customer);
            edt_customer.setText(dgVm != null && dgVm.getRe() != null ? dgVm.getRe() : "");
            // The form is added after the buyer rows and the add-buyer row and before the payment
            // block, which fixes the order on screen.
            mContentHolder.addView(view2);

            //计价方式
            dg_Med = (TextView) view2.findViewById(R.id.dg_Med);
            // The pricing method shows its entry of DGJiJiaListHeads, the list that the save looks the
            // text up in. Null shows nothing.
            dg_Med.setText(dgVm != null && dgVm.getMed() != null ? SyConstDict.DGJiJiaListHeads.get(dgVm.getMed()).getValue() : "");
            // Opening the pricing picker refills the shared list with DGJiJiaListHeads, because
            // the payment picker may have left its own entries there. The preselected entry is the
            // one at index getMed(), or the first when the record has none. Tapping a row takes
            // the SyDictVm stored as its tag, shows its text and closes the popup. The save later
            // maps this text back to a number.
            dg_Med.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (list.size() > 0) {
                        list.clear();
                    }
                    list.addAll(SyConstDict.DGJiJiaListHeads);
                    if (dgVm != null && dgVm.getMed() != null) {
                        mLaiFangQuDao = list.get(dgVm.getMed());
                    } else {
                        mLaiFangQuDao = list.get(0);
                    }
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
            //付款方式
            dg_Pmed = (TextView) view2.findViewById(R.id.dg_Pmed);
            // Unlike the pricing method, the payment method is shown by key. getNum finds the
            // DGFuKuanListHeads entry whose key equals getPmed() and falls back to the first
            // entry.
            dg_Pmed.setText(dgVm != null && dgVm.getPmed() != null ? SyConstDict.DGFuKuanListHeads.get(getNum(SyConstDict.DGFuKuanListHeads, dgVm.getPmed())).getValue() : "");

            // Same flow as the pricing picker, using DGFuKuanListHeads. The entry marked on
            // opening is the one at position getPmed() of the list, or the first when the record
            // has none.
            dg_Pmed.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (list.size() > 0) {
                        list.clear();
                    }
                    list.addAll(SyConstDict.DGFuKuanListHeads);
                    if (dgVm != null && dgVm.getPmed() != null) {
                        mLaiFangQuDao = list.get(dgVm.getPmed());
                    } else {
                        mLaiFangQuDao = list.get(0);
                    }
                    showDialog("付款方式", list, mLaiFangQuDao, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mLaiFangQuDao = (SyDictVm) v.getTag();
                            if (mLaiFangQuDao != null) {
                                dg_Pmed.setText(mLaiFangQuDao.getValue());
                            }
                            dismissDialog();
                        }
                    });
                }
            });

            // Outside QIANYUE, the typed fields are disabled so they cannot be edited. The room,
            // pricing and payment text views are not disabled here and keep their click handlers.
            if (type != XbJYEditXinXiActivity.QIANYUE) {
                dg_Dcd.setEnabled(false);
                dg_Stm.setEnabled(false);
                dg_Stru.setEnabled(false);
                dg_Fa.setEnabled(false);
                dg_Ha.setEnabled(false);
                dg_Un.setEnabled(false);
                dg_Tot.setEnabled(false);
                edt_customer.setEnabled(false);
                dg_Dis.setEnabled(false);
            }

            //隔开
            View view21 = new View(mActivity);
            // A 10dp white spacer separates the contract form from the payment block.
            view21.setBackgroundColor(Color.parseColor("#ffffff"));
            mContentHolder.addView(view21, ViewGroup.LayoutParams.MATCH_PARENT, LocalDisplay.dp2px(10));
            //款项流水

            if (dgVm != null && dgVm.getPays() != null && dgVm.getPays().size() > 0) {
                row = new XbLineModelView1(mActivity, 2);
                row.bindContent("款项流水");

                mContentHolder.addView(row.getView());

                row = new XbLineModelView1(mActivity, 1);
                row.bindContent("合计收入", dgVm != null && dgVm.getPtol() != null && dgVm.getPtol().getSsl() != null ? dgVm.getPtol().getSsl() + "元" : "");
                row.yanse(R.color.customer1);

                mContentHolder.addView(row.getView());
                row = new XbLineModelView1(mActivity, 1);
                row.bindContent("合计支出", dgVm != null && dgVm.getPtol() != null && dgVm.getPtol().getSzc() != null ? dgVm.getPtol().getSzc() + "元" : "");
                row.yanse(R.color.customer2);

                mContentHolder.addView(row.getView());
                row = new XbLineModelView1(mActivity, 1);
                row.bindContent("合计款项", dgVm != null && dgVm.getPtol() != null && dgVm.getPtol().getStol() != null ? dgVm.getPtol().getStol() + "元" : "");
                row.yanse(R.color.customer1);

                mContentHolder.addView(row.getView());

                // Each payment adds a heading row, style 4 in QIANYUE and style 2 otherwise. Rows
                // for type, 收/支, amount due and amount received follow, so two payments give ten
                // rows before the closing divider.
                for (int i = 0; i < dgVm.getPays().size(); i++) {
                    if (type == XbJYEditXinXiActivity.QIANYUE) {
                        row = new XbLineModelView1(mActivity, 4);
                        row.bindBianJi("款项" + (i + 1));
                        mContentHolder.addView(row.getView());
                    } else {
                        row = new XbLineModelView1(mActivity, 2);
                        row.bindContent("款项" + (i + 1));
                        mContentHolder.addView(row.getView());
                    }
                    row = new XbLineModelView1(mActivity, 1);
                    // The index is looked up only when getPt() is set. The null check also
                    // decides whether the label is shown.
                    int po = dgVm.getPays().get(i).getPt() != null ? getNum(SyConstDict.KuanXiangSearchListHeads, dgVm.getPays().get(i).getPt()) : 0;
                    row.bindContent("款项类型", dgVm != null && dgVm.getPays() != null && dgVm.getPays().get(i).getPt() != null ? SyConstDict.KuanXiangSearchListHeads.get(po).getValue() : "");
                    mContentHolder.addView(row.getView());
                    row = new XbLineModelView1(mActivity, 1);
                    // Same pattern for 收/支: getNum over KuanXiangSZTSearchListHeads runs only when
                    // getSzt() is set, and that null check also decides whether the label is
                    // shown.
                    po = dgVm.getPays().get(i).getSzt() != null ? getNum(SyConstDict.KuanXiangSZTSearchListHeads, dgVm.getPays().get(i).getSzt()) : 0;
                    row.bindContent("收/支", dgVm != null && dgVm.getPays() != null && dgVm.getPays().get(i).getSzt() != null ? SyConstDict.KuanXiangSZTSearchListHeads.get(po).getValue() : "");
                    mContentHolder.addView(row.getView());
                    row = new XbLineModelView1(mActivity, 1);
                    row.bindContent("应收金额", dgVm != null && dgVm.getPays() != null && dgVm.getPays().get(i).getPay() != null ? dgVm.getPays().get(i).getPay() + "" : "");
                    mContentHolder.addView(row.getView());
                    row = new XbLineModelView1(mActivity, 1);
                    row.bindContent("实收金额", dgVm != null && dgVm.getPays() != null && dgVm.getPays().get(i).getAmt() != null ? dgVm.getPays().get(i).getAmt() + "" : "");
                    mContentHolder.addView(row.getView());
                }
                View view1 = new View(mActivity);
                view1.setBackgroundColor(Color.parseColor("#999999"));
                mContentHolder.addView(view1, ViewGroup.LayoutParams.MATCH_PARENT, LocalDisplay.dp2px(1));
            }
            // Only QIANYUE gets the style-5 add-payment row.
            if (type == XbJYEditXinXiActivity.QIANYUE) {
                row = new XbLineModelView1(mActivity, 5);
                row.bindContent5("+新增款项");

                mContentHolder.addView(row.getView());
            }
            // Here row is the add-payment row created just above, since the same QIANYUE test
            // held. That row receives the buyer and payment lists.
            if (dgVm != null && type == XbJYEditXinXiActivity.QIANYUE) {
                row.setDate(dgVm.getBuyer());
                row.setPayDate(dgVm.getPays());
            }

        }

    }

    /**
     * 找到下拉列表中的Key与当前key一样的索引
     */
    private int getNum(List<SyDictVm> list, int po) {
        // Scans the whole list and keeps the last index whose key equals po. When nothing matches,
        // the result stays 0, the first entry. With keys 1, 2, 3 and po 3 it returns 2; with po 7
        // it returns 0.
        int ListNum = 0;
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getKey() == po) {
                ListNum = i;
            }
        }
        return ListNum;
    }

    /**
     * Java转换成Json
     *
     * @param method 1为默认命名,2为UpperCamelCase
     */
    private String toJson(Object obj, int method) {
        // Method 1 serializes with Gson's default field names and method 2 with UPPER_CAMEL_CASE,
        // so a field named cc becomes Cc. Any other method returns the empty string.
        String s = "";
        if (method == 1) {
            Gson gson = new Gson();
            s = gson.toJson(obj);
        } else if (method == 2) {
            Gson gson = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.UPPER_CAMEL_CASE).create();
            s = gson.toJson(obj);
        }
        return s;
    }

    /**
     * 保存方法
     */
    private void SaveDate(SyEditTradingVm date) {
            // The gate is closed only when the request is sent. The callback below reopens it.
            isFangWen = false;

            // Submission and record times are set to the current time in one shared format; the
            // 签约日期 typed is kept, and only an empty one is set to the current time.
            date.getNs().setSdt(UtilChen.getDanqianStringTime("yyyy年MM月dd日   HH:mm:ss"));

            date.getNs().setRtm(UtilChen.getDanqianStringTime("yyyy年MM月dd日   HH:mm:ss"));
            if (StringUtils.isEmpty(date.getNs().getStm())) date.getNs().setStm(UtilChen.getDanqianStringTime("yyyy年MM月dd日   HH:mm:ss"));

            Gson gson = new Gson();
            gson.toJson(date.getNs());

            // The request carries the order id from the static XbDingDanDetailsActivity.Id as Jid.
            // The edited ns record goes as ns, serialized with Gson's default field names.
            ApiInputParams params = new ApiInputParams();
            params.put("Jid", XbDingDanDetailsActivity.Id);
            params.put("ns", gson.toJson(date.getNs()));
            // The callback reopens the gate whatever the outcome, so a failed save can be sent
            // again. Both branches show the title returned in ret, and only success finishes the
            // activity.
            mLastCb = new ApiResponseBase() {
                @Override
                public void onResponse(boolean success, ApiBaseReturn ret) {
                    isFangWen = true;
                    if (success) {
                        UiHelper.showToast(mActivity, ret.getTitle());
                        mActivity.finish();
                    } else {
                        UiHelper.showToast(mActivity, ret.getTitle());
                    }
                }
            };
            mLastCb.setToast(false);
            // The request goes out through OpenApi.SyEditNetSign, and its result arrives in
            // mLastCb.
            OpenApi.SyEditNetSign(params, true, mLastCb);
    }

    /***********************************************Dialog*****************************************************************/

    private void showDialog(String title, List<SyDictVm> dicts, SyDictVm selected, View.OnClickListener click) {
        // A null or empty entry list shows no popup, so the tap that opened the picker does
        // nothing.
        if (dicts == null || dicts.size() == 0) {
            return;
        }
        View contentView = LayoutInflater.from(mActivity).inflate(R.layout.base_dialog, null);
        TextView tvTitle = (TextView) contentView.findViewById(R.id.tv_dialog_title);
        LinearLayout llBody = (LinearLayout) contentView.findViewById(R.id.ll_dialog_body_holder);
        View vBlank = contentView.findViewById(R.id.v_blank);
        // Tapping the blank area of the dialog layout closes the popup.
        vBlank.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissDialog();
            }
        });

        tvTitle.setText(title);
        SyDictVm dict;
        TextView tv;
        int px = LocalDisplay.dp2px(12);
        // Each entry becomes a 16sp row with 12dp padding. The entry itself is the row's tag,
        // which is how the shared click handler knows what was picked. The last row uses a
        // different background selector from the others.
        for (int i = 0; i < dicts.size(); i++) {
            dict = dicts.get(i);
            tv = new TextView(mActivity);
            tv.setTag(dict);
            tv.setOnClickListener(click);
            tv.setText(dict.getValue());
            if (i == dicts.size() - 1) {
                tv.setBackgroundResource(R.drawable.clickable_row_bg_selector);
            } else {
                tv.setBackgroundResource(R.drawable.bottom_border_bg_selector);
            }
            tv.setPadding(px, px, px, px);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            // The selected entry, matched with equals, is drawn in the app blue with a tick
            // drawable at its end.
            if (dict.equals(selected)) {
                tv.setTextColor(mActivity.getResources().getColor(R.color.app_blue));
                tv.setCompoundDrawablesWithIntrinsicBounds(null, null,
                        mActivity.getResources().getDrawable(R.drawable.tick), null);
            } else {
                tv.setTextColor(mActivity.getResources().getColor(R.color.content_text_color));
            }
            llBody.addView(tv, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        // The soft keyboard is hidden before the popup opens.
        this.hideSoftInputWindow();
        // The popup is as large as its parent window and focusable, so it takes input while it is
        // shown.
        mPopupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, true);
        mPopupWindow.setTouchable(true);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable(mActivity.getResources(), (Bitmap) null));

        // showAtLocation uses dg_Med only for its window token, so the payment picker is anchored
        // to it too. The popup opens at the window origin.
        mPopupWindow.showAtLocation(dg_Med, Gravity.NO_GRAVITY, 0, 0);
    }

    /**
     * Closes the popup only when it is showing, then drops the reference. A second call does
     * nothing.
     */
    private void dismissDialog() {
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
            mPopupWindow = null;
        }
    }

    /**
     * Hides the soft keyboard through the focused view's window token. With no focused view it
     * does nothing.
     */
    private void hideSoftInputWindow() {
        View v = mActivity.getCurrentFocus();
        if (v != null) {
            InputMethodManager imm = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(mActivity.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Creates the receiver and registers it through BrokerBroadcast. The save branch reads the
     * static widgets, so a form must already be bound by bindSaleDemand.
     */
    public void registBroadcast() {
        mReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // A missing extra reads as 100. Only a flag equal to QIANYUE leads to a save; a
                // save broadcast with any other flag is ignored.
                int flag = intent.getIntExtra("extra", 100);
                String act = intent.getAction();
                if (BrokerBroadcast.ACTION_DINGGOU_SAVE.equals(act)) {
                    //确定保存修改
                    if (flag == XbJYEditXinXiActivity.QIANYUE) {
                        // The record to save arrives as the serializable extra mf, and the form's
                        // values are written into its ns part.
                        SyEditTradingVm date = (SyEditTradingVm) intent.getSerializableExtra("mf");
                        date.getNs().setCc(dg_Dcd.getText().toString());
                        date.getNs().setRn(dg_Rn.getText().toString());
                        // The room is checked before the numbers are read, so a save without one
                        // answers 请选择房号! instead of failing on the empty areas.
                        if (StringUtils.isEmpty(date.getNs().getRn())) {
                            UiHelper.showToast(mActivity, "请选择房号!");
                            return;
                        }
                        date.getNs().setStm(dg_Stm.getText().toString());
                        date.getNs().setStru(dg_Stru.getText().toString());
                        // The pricing and payment methods are stored as numbers.
                        // UtilChen.getDictListNum derives them from the shown text over the same
                        // dictionaries the pickers fill from.
                        date.getNs().setMed(UtilChen.getDictListNum(SyConstDict.DGJiJiaListHeads, dg_Med.getText().toString()));
                        // The area, unit price and total fields are read as numbers. Empty or
                        // non-numeric text keeps that field's old value.
                        try {
                            date.getNs().setFa(Double.parseDouble(dg_Fa.getText().toString().trim()));
                        } catch (NumberFormatException e) {
                        }
                        try {
                            date.getNs().setHa(Double.parseDouble(dg_Ha.getText().toString().trim()));
                        } catch (NumberFormatException e) {
                        }
                        try {
                            date.getNs().setUn(Double.parseDouble(dg_Un.getText().toString().trim()));
                        } catch (NumberFormatException e) {
                        }
                        try {
                            date.getNs().setTot(Double.parseDouble(dg_Tot.getText().toString().trim()));
                        } catch (NumberFormatException e) {
                        }
                        date.getNs().setPmed(UtilChen.getDictListNum(SyConstDict.DGFuKuanListHeads, dg_Pmed.getText().toString()));
                        // The discount and customer number are saved exactly as typed.
                        date.getNs().setDis(dg_Dis.getText().toString());
                        date.getNs().setRe(edt_customer.getText().toString());

                        // A non-empty Uid, from the bound record or a picked room, overwrites the
                        // record's room id. Otherwise the record keeps its own.
                        if (!StringUtils.isEmpty(Uid)) {
                            date.getNs().setUid(Uid);
                        }
                        // While a request is in flight, the form values are copied but nothing is
                        // sent and no message is shown.
                        if (isFangWen) {
                            SaveDate(date);
                        }
                    }
                } else if (BrokerBroadcast.ACTION_RENCHOU_MFEDIT_SUCCESS.equals(act)) {
                } else if (BrokerBroadcast.ACTION_QIUGOU_ADDFH.equals(act)) {
                    // The picked room comes under the BUNDLE_TASK_FANGHAO extra. It fills the form
                    // only when it is a XiaoKongVm and the last bind with a record was in QIANYUE
                    // mode.
                    Object taskObj = intent.getExtras().get(BrokerBroadcast.BUNDLE_TASK_FANGHAO);
                    XiaoKongVm task = (XiaoKongVm) taskObj;
                    if (taskObj != null && taskObj instanceof XiaoKongVm && Type == XbJYEditXinXiActivity.QIANYUE) {
                        // getRn() is used for the room number, and getRN() when getRn() is null.
                        // The layout text is built from the NR, NH and NT counts, so 3, 2 and 1
                        // give 3房2厅1卫.
                        dg_Rn.setText(task.getRn() == null ? task.getRN() + "" : task.getRn() + "");
                        dg_Stru.setText(task.getNR() + "房" + task.getNH() + "厅" + task.getNT() + "卫");
                        // The picked room's FA (建筑面积) fills Fa and its EA (套内面积) fills Ha.
                        dg_Ha.setText(task.getEA() + "");
                        dg_Fa.setText(task.getFA() + "");
                        // The picked room's id replaces Uid, so the next save sends this room.
                        Uid = task.getId();
                    }
                }
            }
        };

        // Registration covers the four strings listed, among them the save, member-edit and room
        // actions handled above. unregistBroadcast releases the receiver.
        BrokerBroadcast.registBroadcastReceiver(new String[]{
                BrokerBroadcast.ACTION_DINGGOU_SAVE,
                BrokerBroadcast.ACTION_RENCHOU_MFEDIT_SUCCESS,
                BrokerBroadcast.ACTION_QIUGOU_ADDFH,
                BrokerBroadcast.BUNDLE_TASK_FANGHAO}, mReceiver);
    }

    /**
     * Unregisters the receiver only if registBroadcast created one. The reference is kept
     * afterwards.
     */
    public void unregistBroadcast() {
        if (mReceiver != null) {
            BrokerBroadcast.unregistBroadcastReceiver(mReceiver);
        }
    }
}
