/*
 * Builds and drives the subscription section of a trading edit screen. bindSaleDemand fills a
 * container with buyer rows, an input form, same-room rows and payment rows; they are editable in
 * RENCHOU mode and read-only otherwise. The form widgets, the mode, the room id and the bound
 * record are held in static fields, so the receiver set up by registBroadcast reads whatever the
 * most recent bind created. A save broadcast copies the form into the incoming payload and posts
 * it through SaveDate, and a room-pick broadcast updates the room field and rebroadcasts the
 * record. A bind with a non-null record must come before any handled broadcast arrives, because
 * the receiver reads the widgets that bind creates.
 */
package com.dalbevex.xfbroker.xbui.view;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import in.srain.cube.util.LocalDisplay;
import com.google.gson.Gson;
import com.dalbevex.api.ApiBaseReturn;
import com.dalbevex.api.ApiInputParams;
import com.dalbevex.api.OpenApi;
import com.dalbevex.api.bean.SyConstDict;
import com.dalbevex.api.bean.SyDictVm;
import com.dalbevex.api.bean.SyEditRcVm;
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

import java.util.List;

public class XbJYEditYiXiangJinView {
    /**
     * Static, so one gate is shared by every instance: while it is false, save broadcasts still
     * copy the form into the payload but send nothing.
     */
    private static boolean isFangWen = true;//保存访问一次 1次
    private BroadcastReceiver mReceiver;//广播接收者
    protected Activity mActivity;
    private LinearLayout mContentHolder;
    private View mView;
    private TextView tvBiaoHao;
    private TextView tvBiaoTi;

    /**
     * Mode from the last bindSaleDemand; the room-pick branch of the receiver only acts when it
     * equals RENCHOU.
     */
    private static int Type;
    private ImageView imgShow;
    /**
     * These form widgets are static, so every instance and the receiver see the ones created by
     * the most recent bind with a non-null record.
     */
    private static TextView rc_fanghao;//房号
    /**
     * The room id of the bound record, replaced when a room is picked.
     */
    private static String Uid;//房间Id
    private static EditText rc_yyr;//约约人
    private static EditText rc_FJPaiHao;//房间排号
    private static EditText rc_Ym;//意向金
    private static EditText rc_Ys;//约数
    private static EditText rc_As;
    private static EditText rc_Rtm;//入团时间
    private static EditText rc_Itm;//意向时间
    /**
     * The record from the last non-null bind; the room-pick branch writes the current form into it
     * and broadcasts it, so that branch needs such a bind first.
     */
    private static SyEditRcVm mRc;
    private SyEditRcVm RcMod = new SyEditRcVm();

    /**
     * The callback for the latest save request; it is replaced on each send.
     */
    private ApiResponseBase mLastCb;

    /**
     * Only inflates the shell and finds the header, title, image and row container; the rows are
     * added later by bindSaleDemand.
     */
    public XbJYEditYiXiangJinView(Activity act) {
        mActivity = act;
        mView = LayoutInflater.from(act).inflate(
                R.layout.xb_shenpi_details_item1, null);

        mContentHolder = (LinearLayout) mView.findViewById(R.id.ll_tuijian_biaoti);
        tvBiaoHao = (TextView) mView.findViewById(R.id.tv_tuijian_biaohao);
        tvBiaoTi = (TextView) mView.findViewById(R.id.tv_tuijian_biaoti);
        imgShow = (ImageView) mView.findViewById(R.id.im_tuijian_show);
    }

    public View getView() {
        return mView;
    }

    /**
     * Rebuilds the section from Rc. In RENCHOU mode headings are editable rows (type 4) with add
     * rows; any other type gets plain headings (type 2) and disabled inputs. Pid is the id passed
     * to the room picker.
     */
    public void bindSaleDemand(SyEditRcVm Rc, int type, final String Pid) {

        Type = type;
        // Reset on each bind, so a save only sends a room id from this record or from a room
        // picked after it; a null record leaves it null.
        Uid = Rc != null ? Rc.getUid() : null;
        tvBiaoHao.setText("2");
        tvBiaoTi.setText("认筹信息");
        // A null record clears the rows and leaves mRc and the static widgets as they were; a
        // non-null record adds rows without clearing the container first.
        if (Rc == null) {
            mContentHolder.removeAllViews();
        } else {
            mRc = Rc;//将数据提交到外面去
            XbLineModelView1 line44;

            line44 = new XbLineModelView1(mActivity, 4);
            if (Rc != null) {
                if (type == XbJYEditXinXiActivity.RENCHOU) {
                    line44.setDate(Rc.getBuyer());
                    line44.setPayDate(Rc.getPays());
                }
            }
            XbLineModelView1 view1;
            //买方
            if (Rc != null) {
                if (Rc.getBuyer() != null) {
                    if (Rc.getBuyer().size() > 0) {
                        // Each buyer gets a numbered heading and five rows; any missing name, ID
                        // number, phone or address shows as empty text, and the ID type row is
                        // always the fixed ID-card label.
                        for (int i = 0; i < Rc.getBuyer().size(); i++) {
                            if (type == XbJYEditXinXiActivity.RENCHOU) {
                                view1 = new XbLineModelView1(mActivity, 4);
                                view1.bindBianJi("买方" + (i + 1));
                                mContentHolder.addView(view1.getView());
                            } else {
                                view1 = new XbLineModelView1(mActivity, 2);
                                view1.bindContent("买方" + (i + 1));
                                mContentHolder.addView(view1.getView());
                            }
                            view1 = new XbLineModelView1(mActivity, 1);
                            view1.bindContent("买方姓名",
                                    Rc.getBuyer().get(i).getPna() == null ? "" :
                                            Rc.getBuyer().get(i).getPna());
                            mContentHolder.addView(view1.getView());

                            view1 = new XbLineModelView1(mActivity, 1);
                            view1.bindContent("证件类型", "身份证");
                            mContentHolder.addView(view1.getView());

                            view1 = new XbLineModelView1(mActivity, 1);
                            view1.bindContent("身份证号",
                                    Rc.getBuyer().get(i).getIcd() == null ? "" :
                                            Rc.getBuyer().get(i).getIcd());
                            mContentHolder.addView(view1.getView());

                            view1 = new XbLineModelView1(mActivity, 1);
                            view1.bindContent("联系电话",
                                    Rc.getBuyer().get(i).getTel() == null ? "" :
                                            Rc.getBuyer().get(i).getTel());
                            mContentHolder.addView(view1.getView());

                            view1 = new XbLineModelView1(mActivity, 1);
                            view1.bindContent("联系地址",
                                    Rc.getBuyer().get(i).getAdr() == null ? "" :
                                            Rc.getBuyer().get(i).getAdr());
                            mContentHolder.addView(view1.getView());
                        }
                        // A 1dp light divider, added only when at least one buyer was listed.
                        // Passing -1 as width makes it fill the parent's width.
                        View view11 = new View(mActivity);
                        view11.setBackgroundColor(Color.parseColor("#f2f2f2"));
                        mContentHolder.addView(view11, -1, LocalDisplay.dp2px(1));

                    }

                }
            }
            // Edit mode only: an add-buyer row, then a 10dp gap.
            if (type == XbJYEditXinXiActivity.RENCHOU) {
                view1 = new XbLineModelView1(mActivity, 5);
                view1.bindContent5("+新增买方");
                mContentHolder.addView(view1.getView());
                View view0 = new View(mActivity);
                view0.setBackgroundColor(Color.parseColor("#f2f2f2"));
                mContentHolder.addView(view0, -1, LocalDisplay.dp2px(10));
            }
            // The form is a separate layout whose fields are stored in the static references,
            // which the receiver reads when a save or room pick arrives.
            View view21 = LayoutInflater.from(mActivity).inflate(R.layout.xb_editjy_yixiangjin, null);
            rc_fanghao = (TextView) view21.findViewById(R.id.rc_fanghao);
            // The room number field is a picker, not free text.
            rc_fanghao.setText((Rc != null && Rc.getRn() != null) ? Rc.getRn() : "");
            rc_fanghao.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With an empty project id the picker is not opened and a toast is shown. A
                    // picked room is applied by the ACTION_QIUGOU_ADDFH branch of the receiver.
                    if (Pid.isEmpty()) {
                        UiHelper.showToast(mActivity, "还没能选择房号!");
                        return;
                    }

                    XKSelectActivity.show(mActivity, Pid, "房号选择", true);
                }
            });
            rc_yyr = (EditText) view21.findViewById(R.id.rc_yyr);
            rc_yyr.setText((Rc != null && Rc.getYyp() != null) ? Rc.getYyp() : "");

            rc_FJPaiHao = (EditText) view21.findViewById(R.id.rc_FJPaiHao);
            // Numeric values are turned into text by appending ""; a null value shows as an empty
            // field rather than the text "null".
            rc_FJPaiHao.setText((Rc != null && Rc.getRs() != null) ? Rc.getRs() + "" : "");

            rc_Ym = (EditText) view21.findViewById(R.id.rc_Ym);
            rc_Ym.setText((Rc != null && Rc.getYm() != null) ? Rc.getYm() + "" : "");

            rc_Ys = (EditText) view21.findViewById(R.id.rc_Ys);
            rc_Ys.setText((Rc != null && Rc.getYs() != null) ? Rc.getYs() + "" : "");

            rc_As = (EditText) view21.findViewById(R.id.rc_As);
            rc_As.setText((Rc != null && Rc.getAs() != null) ? Rc.getAs() + "" : "");

            rc_Rtm = (EditText) view21.findViewById(R.id.rc_Rtm);
            rc_Rtm.setText((Rc != null && Rc.getRtm() != null) ? Rc.getRtm() + "" : "");

            rc_Itm = (EditText) view21.findViewById(R.id.rc_Itm);
            rc_Itm.setText((Rc != null && Rc.getItm() != null) ? Rc.getItm() + "" : "");

            mContentHolder.addView(view21);
            // Outside edit mode every input, the room picker included, is disabled, so the form is
            // read-only.
            if (type != XbJYEditXinXiActivity.RENCHOU) {
                rc_yyr.setEnabled(false);
                rc_FJPaiHao.setEnabled(false);
                rc_Ym.setEnabled(false);
                rc_Ys.setEnabled(false);
                rc_As.setEnabled(false);
                rc_Rtm.setEnabled(false);
                rc_Itm.setEnabled(false);
                rc_fanghao.setEnabled(false);
            }
            // A 10dp white gap separates the form from the same-room list below.
            View view20 = new View(mActivity);
            view20.setBackgroundColor(Color.parseColor("#ffffff"));
            mContentHolder.addView(view20, -1, LocalDisplay.dp2px(10));




            //吧同房号显示
            if (Rc != null) {
                if (Rc.getSam() != null) {
                    if (Rc.getSam().size() > 0) {
                        // Each record sharing this room gets a numbered heading and five rows:
                        // queue number, customer, booking date, expiry date and salesperson. These
                        // values are passed as they are, with no null fallback.
                        for (int i = 0; i < Rc.getSam().size(); i++) {
                            if (type == XbJYEditXinXiActivity.RENCHOU) {
                                view1 = new XbLineModelView1(mActivity, 4);
                                view1.bindBianJi("房间排号" + (i + 1));
                                mContentHolder.addView(view1.getView());
                            } else {
                                view1 = new XbLineModelView1(mActivity, 2);
                                view1.bindContent("房间排号" + (i + 1));
                                mContentHolder.addView(view1.getView());
                            }
                            view1 = new XbLineModelView1(mActivity, 1);
                            view1.bindContent("房间排号", Rc.getSam().get(i).getRsn() + "");
                            mContentHolder.addView(view1.getView());

                            view1 = new XbLineModelView1(mActivity, 1);
                            view1.bindContent("客户", Rc.getSam().get(i).getCna());
                            mContentHolder.addView(view1.getView());

                            view1 = new XbLineModelView1(mActivity, 1);
                            view1.bindContent("预约日期", Rc.getSam().get(i).getOt());
                            mContentHolder.addView(view1.getView());

                            view1 = new XbLineModelView1(mActivity, 1);
                            view1.bindContent("失效日期", Rc.getSam().get(i).getIt());
                            mContentHolder.addView(view1.getView());

                            view1 = new XbLineModelView1(mActivity, 1);
                            view1.bindContent("售楼员", Rc.getSam().get(i).getSna());
                            mContentHolder.addView(view1.getView());

                        }
                        // A 1dp grey line followed by a 10dp transparent gap close the same-room
                        // list; both are added only when the list is non-empty.
                        View view11 = new View(mActivity);
                        view11.setBackgroundColor(Color.parseColor("#999999"));
                        mContentHolder.addView(view11, -1, LocalDisplay.dp2px(1));
                        View view01 = new View(mActivity);
                        view01.setBackgroundColor(Color.parseColor("#00000000"));
                        mContentHolder.addView(view01, -1, LocalDisplay.dp2px(10));
                    }
                }
            }

            //款项流水
            if (Rc != null) {

                if (Rc.getPays() != null) {
                    if (Rc.getPays().size() > 0) {
                        // The payment block appears only when there is at least one payment. Its
                        // heading comes first, then the income, expense and overall totals, each
                        // with 元 appended, or empty when Ptol or that total is missing.
                        view1 = new XbLineModelView1(mActivity, 2);
                        view1.bindContent("款项流水");
                        mContentHolder.addView(view1.getView());
                        //收入
                        view1 = new XbLineModelView1(mActivity, 1);
                        view1.bindContent("合计收入", Rc != null && Rc.getPtol() != null && Rc.getPtol().getSsl() != null ? Rc.getPtol().getSsl() + "元" : "");
                        view1.yanse(R.color.customer1);
                        mContentHolder.addView(view1.getView());
                        //支出
                        view1 = new XbLineModelView1(mActivity, 1);
                        view1.bindContent("合计支出", (Rc != null && Rc.getPtol() != null && Rc.getPtol().getSzc() != null) ? Rc.getPtol().getSzc() + "元" : "");
                        view1.yanse(R.color.customer2);
                        mContentHolder.addView(view1.getView());
                        //合计款项
                        view1 = new XbLineModelView1(mActivity, 1);
                        view1.bindContent("合计款项", (Rc != null && Rc.getPtol() != null && Rc.getPtol().getStol() != null) ? Rc.getPtol().getStol() + "元" : "");
                        view1.yanse(R.color.customer1);
                        mContentHolder.addView(view1.getView());

                        for (int i = 0; i < Rc.getPays().size(); i++) {
                            if (type == XbJYEditXinXiActivity.RENCHOU) {
                                view1 = new XbLineModelView1(mActivity, 4);
                                view1.bindBianJi("款项" + (i + 1));
                                mContentHolder.addView(view1.getView());
                            } else {
                                view1 = new XbLineModelView1(mActivity, 2);
                                view1.bindContent("款项" + (i + 1));
                                mContentHolder.addView(view1.getView());
                            }

                            view1 = new XbLineModelView1(mActivity, 1);
                            // getNum turns the payment's type key into a position in the
                            // dictionary list, which gives the label to show. Example: keys
                            // [1,3,5] and pt 3 give index 1 and that entry's label; an unmatched
                            // key gives index 0, so the first entry's label is shown.
                            int po = getNum(SyConstDict.KuanXiangSearchListHeads, Rc.getPays().get(i).getPt());
                            view1.bindContent("款项类型", SyConstDict.KuanXiangSearchListHeads.get(po).getValue());
                            mContentHolder.addView(view1.getView());

                            view1 = new XbLineModelView1(mActivity, 1);
                            // The same lookup against the income/expense dictionary, using the
                            // payment's Szt key.
                            po = getNum(SyConstDict.KuanXiangSZTSearchListHeads, Rc.getPays().get(i).getSzt());
                            view1.bindContent("收/支", SyConstDict.KuanXiangSZTSearchListHeads.get(po).getValue());
                            mContentHolder.addView(view1.getView());

                            view1 = new XbLineModelView1(mActivity, 1);
                            view1.bindContent("应收金额", Rc.getPays().get(i).getPay() + "");
                            mContentHolder.addView(view1.getView());

                            view1 = new XbLineModelView1(mActivity, 1);
                            view1.bindContent("实收金额", Rc.getPays().get(i).getAmt() + "");
                            mContentHolder.addView(view1.getView());

                            // Each payment ends with its own 1dp grey line, and one more is added
                            // after the last payment.
                            View viewx2 = new View(mActivity);
                            viewx2.setBackgroundColor(Color.parseColor("#999999"));
                            mContentHolder.addView(viewx2, -1, LocalDisplay.dp2px(1));

                        }
                        View view11 = new View(mActivity);
                        view11.setBackgroundColor(Color.parseColor("#999999"));
                        mContentHolder.addView(view11, -1, LocalDisplay.dp2px(1));
                    }
                }

            }
            // Edit mode only: an add-payment row closes the section.
            if (type == XbJYEditXinXiActivity.RENCHOU) {
                view1 = new XbLineModelView1(mActivity, 5);
                view1.bindContent5("+新增款项");
                mContentHolder.addView(view1.getView());
            }
        }
    }


    //点击上传数据
    private void SaveDate(SyEditTradingVm date) {
        // A room number is required; without one only a toast is shown, and isFangWen stays true
        // so a later save broadcast can try again.
        if (!StringUtils.isEmpty(date.getRc().getRn())) {
            // Cleared only when the request is sent; a response resets it.
            isFangWen = false;

            ApiInputParams params = new ApiInputParams();
            // The same order id goes under key Did when XinZhengOrBianJi is 2, and under Jid for
            // any other value.
            if (XbJYEditXinXiActivity.XinZhengOrBianJi == 2) {
                params.put("Did", XbDingDanDetailsActivity.Id);
            } else {
                params.put("Jid", XbDingDanDetailsActivity.Id);
            }
            Gson gson = new Gson();
            gson.toJson(date.getDg());
            //时间
            date.getRc().setSdt(UtilChen.getDanqianStringTime("yyyy年MM月dd日   HH:mm:ss"));
            // Rtm and Itm get defaults only when left empty: Rtm gets the current time, Itm a
            // value that UtilChen.getMonthAgo derives from the current time, both in the same
            // pattern.
            if (StringUtils.isEmpty(date.getRc().getRtm())) date.getRc().setRtm(UtilChen.getDanqianStringTime("yyyy年MM月dd日   HH:mm:ss"));
            if (StringUtils.isEmpty(date.getRc().getItm())) date.getRc().setItm(UtilChen.getMonthAgo(UtilChen.getDanqianDateTime("yyyy年MM月dd日   HH:mm:ss"), "yyyy年MM月dd日   HH:mm:ss"));
            // Serialized after the time fields are set, so the request carries the entered or
            // default values.
            String rc = gson.toJson(date.getRc());
            params.put("rc", rc);
            // Either outcome shows the title of the reply and reopens the gate. Only a completed
            // call finishes the activity; on failure the form stays open so the user can save
            // again.
            mLastCb = new ApiResponseBase() {
                @Override
                public void onResponse(boolean completed, ApiBaseReturn ret) {
                    isFangWen = true;
                    if (completed) {

                        UiHelper.showToast(mActivity, ret.getTitle());
                        mActivity.finish();

                    } else {
                        UiHelper.showToast(mActivity, ret.getTitle());
                    }
                }
            };
            mLastCb.setToast(false);
            OpenApi.SyAddAppointment(params, true, mLastCb);
        } else {
            UiHelper.showToast(mActivity, "请选择房号!");
        }
    }

    public void registBroadcast() {
        // One receiver serves the save, edit-success and room-pick actions, and each intent is
        // dispatched by its action.
        mReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // A missing extra yields 100, so only an explicit 1 starts a save.
                int extraValue = intent.getIntExtra("extra", 100);
                String act = intent.getAction();
                if (BrokerBroadcast.ACTION_DINGGOU_SAVE.equals(act)) {
                    if (extraValue == 1) {
                        // The payload sent with the broadcast under "mf"; this section fills in
                        // only its Rc part and leaves the rest as received.
                        SyEditTradingVm date = (SyEditTradingVm) intent.getSerializableExtra("mf");
                        // Copies the current form into the broadcast payload. The numeric fields
                        // go through parseInt/parseDouble; text that is not a number keeps that
                        // field's old value.
                        date.getRc().setRn(rc_fanghao.getText().toString());
                        date.getRc().setYyp(rc_yyr.getText().toString());
                        try {
                            date.getRc().setRs(Integer.parseInt(rc_FJPaiHao.getText().toString()));
                        } catch (NumberFormatException e) {
                        }
                        try {
                            date.getRc().setYm(Double.parseDouble(rc_Ym.getText().toString()));
                        } catch (NumberFormatException e) {
                        }
                        try {
                            date.getRc().setYs(Integer.parseInt(rc_Ys.getText().toString()));
                        } catch (NumberFormatException e) {
                        }
                        try {
                            date.getRc().setAs(Integer.parseInt(rc_As.getText().toString()));
                        } catch (NumberFormatException e) {
                        }
                        date.getRc().setRtm(rc_Rtm.getText().toString());
                        date.getRc().setItm(rc_Itm.getText().toString());
                        // Uid is the bound record's room id, or the one picked since.
                        if (!StringUtils.isEmpty(Uid)) {
                            date.getRc().setUid(Uid);
                        }
                        // Example: the first save broadcast sends and clears the gate; a second
                        // one arriving before the reply only updates its own payload; the reply
                        // sets the gate back to true.
                        if (isFangWen) {
                            SaveDate(date);
                        }
                    }
                }
                //认筹信息修改保存成功
                else if (BrokerBroadcast.ACTION_RENCHOU_MFEDIT_SUCCESS.equals(act)) {//不做处理

                }
                //添加房号
                else if (BrokerBroadcast.ACTION_QIUGOU_ADDFH.equals(act)) {
                    // The picked room comes as an extra. It is applied only when it is a non-null
                    // XiaoKongVm and the last bind was in RENCHOU mode.
                    Object taskObj = intent.getExtras().get(BrokerBroadcast.BUNDLE_TASK_FANGHAO);
                    XiaoKongVm task = (XiaoKongVm) taskObj;
                    if (taskObj != null && taskObj instanceof XiaoKongVm) {
                        if (Type == XbJYEditXinXiActivity.RENCHOU) {
                            String num;
                            if (task.getRn() == null) {
                                num = task.getRN() + "";
                            } else {
                                num = task.getRn() + "";
                            }
                            // The label comes from getRn, or from getRN when getRn is null; for
                            // example a null Rn with RN 12 shows "12".
                            rc_fanghao.setText(task.getRn() == null ? (task.getRN() + "") : (task.getRn() + ""));

                            // From here a save sends the picked room's id instead of the bound
                            // record's id.
                            Uid = task.getId();

                            //房号    约约人    房间排号    意向金     约数    入团时间    意向时间
                            SyEditTradingVm vm = new SyEditTradingVm();
                            mRc.setRn(rc_fanghao.getText().toString());
                            mRc.setYyp(rc_yyr.getText().toString());
                            // Only the numbers typed so far are copied; the room may be picked first. Text
                            // that is not a number keeps the old value.
                            try {
                                if (rc_FJPaiHao.length() > 0) mRc.setRs(Integer.parseInt(rc_FJPaiHao.getText().toString()));
                            } catch (NumberFormatException e) {
                            }
                            try {
                                if (rc_Ym.length() > 0) mRc.setYm(Double.parseDouble(rc_Ym.getText().toString()));
                            } catch (NumberFormatException e) {
                            }
                            try {
                                if (rc_Ys.length() > 0) mRc.setYs(Integer.parseInt(rc_Ys.getText().toString()));
                            } catch (NumberFormatException e) {
                            }
                            try {
                                if (rc_As.length() > 0) mRc.setAs(Integer.parseInt(rc_As.getText().toString()));
                            } catch (NumberFormatException e) {
                            }
                            mRc.setRtm(rc_Rtm.getText().toString());
                            mRc.setItm(rc_Itm.getText().toString());
                            if (!StringUtils.isEmpty(Uid)) {
                                mRc.setUid(Uid);
                            }
                            vm.setRc(mRc);
                            BrokerBroadcast.broadcastPutJiaoYi(2, vm);
                        }
                    }

                }
            }
        };
        // BUNDLE_TASK_FANGHAO is registered as an action too, but it is the extra key of the room
        // branch; an intent with that action reaches no branch and does nothing.
        BrokerBroadcast.registBroadcastReceiver(new String[]{
                        BrokerBroadcast.ACTION_DINGGOU_SAVE,//定购界面保存
                        BrokerBroadcast.ACTION_RENCHOU_MFEDIT_SUCCESS,//认筹修改保存成功后发
                        BrokerBroadcast.ACTION_QIUGOU_ADDFH,//认筹 房号
                        BrokerBroadcast.BUNDLE_TASK_FANGHAO//选择房号
                }
                , mReceiver);
    }

    /**
     * Undoes registBroadcast; before any registration there is nothing to remove.
     */
    public void unregistBroadcast() {
        if (mReceiver != null) {
            BrokerBroadcast.unregistBroadcastReceiver(mReceiver);
        }
    }

    //获取状态的num
    private int getNum(List<SyDictVm> list, int po) {
        int ListNum = 0;
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getKey() == po) {
                ListNum = i;
            }
        }
        return ListNum;
    }
}
