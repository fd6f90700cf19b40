/*
 * Builds and binds one list row for a take-look record (SyTakeLookAppVm) and handles the row's
 * actions. The constructor inflates the layout once and caches its child views. The bindDemand
 * overloads then write a record's fields into those views, and the four-argument form also
 * installs click listeners that read the record kept in mDemand. The action label decides what a
 * tap does: "处理" opens a processing dialog that submits through OpenApi.SubmitExamResult, while
 * any other label opens a date-time picker that submits through OpenApi.UpdateTakeLookTime. The
 * phone icon leads through a confirm dialog to a call, and both submissions end with
 * BrokerBroadcast.broadcastBaobeiChanged.
 */
package com.dalbevex.xfbroker.xbui.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import in.srain.cube.util.LocalDisplay;
import com.bigkoo.pickerview.TimePickerView;
import com.dalbevex.api.ApiBaseReturn;
import com.dalbevex.api.ApiInputParams;
import com.dalbevex.api.OpenApi;
import com.dalbevex.api.bean.SyTakeLookAppVm;
import com.dalbevex.ui.dialog.SyMessageDialog;
import com.dalbevex.xfbroker.BrokerApplication;
import com.dalbevex.xfbroker.R;
import com.dalbevex.xfbroker.api.ApiResponseBase;
import com.dalbevex.xfbroker.bean.BulkModificationStateVm;
import com.dalbevex.xfbroker.broadcast.BrokerBroadcast;
import com.dalbevex.xfbroker.ui.UiHelper;
import com.dalbevex.xfbroker.ui.activity.FaGuangBoActivity;
import com.dalbevex.xfbroker.ui.dialog.NiftyDialogBuilder;
import com.dalbevex.xfbroker.util.Effectstype;
import com.dalbevex.xfbroker.xbui.util.UtilChen;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * Holds one inflated row. A caller builds it once and may bind it to different records in turn, so
 * each bind has to overwrite the labels and visibility left by the previous record.
 */
public class DaiKanListItemView {
    /**
     * Cached child views of the row. tvTJList12 comes from id tv_tjItem_cb and tv_tjItem_dk from
     * id tv_tjItem_cl; the latter is the row's action button, and its text selects what a tap
     * does.
     */
    private TextView tvTJList1, tvTJList2, tvTJList3, tvTJList4, tvTJList5, tvTJList6, tvTJList8, tvTJList9, tvTJList11, tvTJList12, tvTJList13, tvTJList14, tvTJList15, tvTJList16, tv_tjItem_xm, tv_tjItem_xm1, tv_tjItem_gj, tv_tjItem_dk;
    private ImageView tvTJList7, tvTJList10;
    private View mView, YXview;
    protected Activity mActivity;
    /**
     * rl4 and YXview form the action area and are always shown or hidden together by bindDemand.
     */
    private RelativeLayout rl2, rl3, rl4;
    /**
     * Record bound last. The click listeners read this field when tapped, so they act on the
     * record currently shown.
     */
    private SyTakeLookAppVm mDemand;
    /**
     * Processing dialog, kept in a field so the submit callback can retitle the same dialog to
     * show progress and then the result.
     */
    private SyMessageDialog dlg;
    /**
     * Choice from the processing dialog: 1 after the first option is tapped, 2 after the second.
     * It is reset to 1 whenever a new dialog is built.
     */
    private int Res = 1;

    public DaiKanListItemView(Activity act) {
        mActivity = act;
        // Inflated without a parent, so the caller must add getView() to a container. The lookups
        // below run once, so later binds never search the view tree again.
        mView = LayoutInflater.from(mActivity).inflate(R.layout.xb_wodedaikan_list_item1, null);
        tvTJList1 = (TextView) mView.findViewById(R.id.tv_tjItem1);
        tvTJList2 = (TextView) mView.findViewById(R.id.tv_tjItem2);
        tvTJList3 = (TextView) mView.findViewById(R.id.tv_tjItem3);
        tvTJList4 = (TextView) mView.findViewById(R.id.tv_tjItem4);
        tvTJList5 = (TextView) mView.findViewById(R.id.tv_tjItem5);
        tvTJList6 = (TextView) mView.findViewById(R.id.tv_tjItem6);
        tvTJList7 = (ImageView) mView.findViewById(R.id.tv_tjItem7);
        tvTJList8 = (TextView) mView.findViewById(R.id.tv_tjItem8);
        tvTJList9 = (TextView) mView.findViewById(R.id.tv_tjItem9);
        tvTJList10 = (ImageView) mView.findViewById(R.id.tv_tjItem10);
        tvTJList11 = (TextView) mView.findViewById(R.id.tv_tjItem11);
        tvTJList12 = (TextView) mView.findViewById(R.id.tv_tjItem_cb);
        tvTJList13 = (TextView) mView.findViewById(R.id.tv_tjItem13);
        tvTJList14 = (TextView) mView.findViewById(R.id.tv_tjItem14);
        tvTJList15 = (TextView) mView.findViewById(R.id.tv_tjItem15);
        tvTJList16 = (TextView) mView.findViewById(R.id.tv_tjItem16);
        tv_tjItem_xm = (TextView) mView.findViewById(R.id.tv_tjItem_xm);
        tv_tjItem_xm1 = (TextView) mView.findViewById(R.id.tv_tjItem_xm1);
        tv_tjItem_gj = (TextView) mView.findViewById(R.id.tv_tjItem_gj);
        tv_tjItem_dk = (TextView) mView.findViewById(R.id.tv_tjItem_cl);
        rl2 = (RelativeLayout) mView.findViewById(R.id.rl2);
        rl3 = (RelativeLayout) mView.findViewById(R.id.rl3);
        rl4 = (RelativeLayout) mView.findViewById(R.id.rl4);
        YXview = (View) mView.findViewById(R.id.YXview);
    }

    /**
     * Returns the same row instance on every call, whatever record is bound.
     */
    public View getView() {
        return mView;
    }

    /**
     * Binds a record for the normal list. When isAudit is true, the action area (rl4 and YXview)
     * stays visible for every status; otherwise it is shown only for status 0. Example: with st 0
     * and isAudit false, the area appears labelled "编辑带看时间" and a tap opens the time picker; with
     * st 1 the area is hidden.
     */
    public void bindDemand(final SyTakeLookAppVm demand, int option, boolean isFromDemand, boolean isAudit) {
        mDemand = demand;
        // Reset first, so a reused row does not keep the edit-time label from an earlier status-0
        // record. The switch below relabels it only for status 0 outside audit mode.
        tv_tjItem_dk.setText("处理");
        String ids = mDemand.getIdt();// id号
        String dt = (mDemand.getDt());// 带看时间
        mDemand.getCt();
        if (isAudit) {
            rl4.setVisibility(View.VISIBLE);
            YXview.setVisibility(View.VISIBLE);
        } else {
            rl4.setVisibility(View.GONE);
            YXview.setVisibility(View.GONE);
        }
        tv_tjItem_gj.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Passes this record's DId to FaGuangBoActivity.followBaoBei when the follow-up
                // text is tapped.
                FaGuangBoActivity.followBaoBei(mActivity, mDemand.getDId());
            }
        });
        tvTJList7.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String mobile = mDemand.getCp();
                // Asks for confirmation before dialing the record's phone number.
                showTip(mobile);

            }
        });
        String TJ = "";
        String TJ2 = "";
        if (mDemand.getTj().size() > 0) {
            TJ = mDemand.getTj().get(0);
            if (mDemand.getTj().size() > 1) {
                TJ2 = mDemand.getTj().get(1);
            }
        }
        int st = mDemand.getSt();// 带看状态
        String stn = mDemand.getStn();// 带看状态名称
        String pj = mDemand.getPj();// 项目名称
        tv_tjItem_dk.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Only two labels are ever set by the binds: "处理" opens the processing dialog, and
                // "编辑带看时间" (any text other than "处理") opens the time picker.
                if (tv_tjItem_dk.getText().equals("处理")) {
                    showChangePasswordDlg(mDemand);

                } else {
                    getNYRTime(mActivity, mDemand);
                }
            }
        });
        String ZC = null;
        String ZC2 = "";
        // ZC and SL take the first entry of their lists, or stay null when a list is empty. Null
        // never equals "-", so an empty list leaves the matching rows visible.
        if (mDemand.getZc().size() > 0) {
            ZC = mDemand.getZc().get(0);
            if (mDemand.getZc().size() > 1) {
                ZC2 = mDemand.getZc().get(1);
            }
        }
        String SL = null;
        String SL2 = "";
        if (mDemand.getSl().size() > 0) {
            SL = mDemand.getSl().get(0);
            if (mDemand.getSl().size() > 1) {
                SL2 = mDemand.getSl().get(1);
            }
        }

        tvTJList1.setText(ids);// id
        tvTJList2.setText(dt);// 时间
        tvTJList3.setText((mDemand.getCn()));
        // Only statuses 0, 1 and 2 are handled. Each prefixes the getTLCnt value to a status word
        // and colours it green, red or gray.
        switch (mDemand.getSt()) {
            case 0:
                // 申请中
                tvTJList4.setText(mDemand.getTLCnt() + "申请中");
                tvTJList4.setTextColor(ContextCompat.getColor(mActivity, R.color.app_green));
                // Outside audit mode, this overrides the hidden state set above, exposing the
                // action area and relabelling it for time editing.
                if (!isAudit) {
                    YXview.setVisibility(View.VISIBLE);
                    rl4.setVisibility(View.VISIBLE);
                    tv_tjItem_dk.setText("编辑带看时间");
                }
                break;
            case 1:
                // 有效带看
                tvTJList4.setText(mDemand.getTLCnt() + "有效带看");
                tvTJList4.setTextColor(ContextCompat.getColor(mActivity, R.color.rede34444));// 红色
                if (!isAudit) {
                    YXview.setVisibility(View.GONE);
                    rl4.setVisibility(View.GONE);
                }
                break;
            case 2:
                // 无效带看
                tvTJList4.setText(mDemand.getTLCnt() + "无效带看");
                tvTJList4.setTextColor(ContextCompat.getColor(mActivity, R.color.gray999999));
                if (!isAudit) {
                    YXview.setVisibility(View.GONE);
                    rl4.setVisibility(View.GONE);
                }
                break;
        }

        tvTJList13.setText("联系电话:");
        tvTJList14.setText(mDemand.getCp());// 联系电话
        tvTJList15.setText("推荐项目:");
        tvTJList16.setText(mDemand.getPj());// 项目名称
        // tvTJList6 shows the customer name from getCn, the same value as tvTJList3.
        tvTJList6.setText((mDemand.getCn()));
        SharedPreferences aPreferences = mActivity.getSharedPreferences("Ap", Context.MODE_PRIVATE);
        int Ap = aPreferences.getInt("ap", 100);
        String takeStatus = getTakeLookStatusText(st);

        tvTJList9.setText(SL);
        tv_tjItem_xm1.setText(pj);
        // "-" marks a missing value and hides its row; otherwise the row is shown again, so a
        // reused view does not keep rows hidden for later records.
        if ("-".equals(ZC)) {
            tvTJList5.setVisibility(View.GONE);
            tvTJList6.setVisibility(View.GONE);
            tvTJList7.setVisibility(View.GONE);
        } else {
            tvTJList5.setVisibility(View.VISIBLE);
            tvTJList6.setVisibility(View.VISIBLE);
            tvTJList7.setVisibility(View.VISIBLE);
        }
        if ("-".equals(SL)) {
            tvTJList8.setVisibility(View.GONE);
            tvTJList9.setVisibility(View.GONE);
            tvTJList10.setVisibility(View.GONE);
        } else {
            tvTJList8.setVisibility(View.VISIBLE);
            tvTJList9.setVisibility(View.VISIBLE);
            tvTJList10.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Builds the processing dialog for vm. Two tappable options set Res to 1 or 2, painting the
     * chosen one yellow and the other gray, and an EditText takes the remark. The title joins
     * "带看：" with getTakeLookStatusText(vm.getSt()); for example, status 9 gives "带看：带看".
     */
    private void showChangePasswordDlg(final SyTakeLookAppVm vm) {
        Res = 1;

        LayoutInflater lf = mActivity.getLayoutInflater();
        View v = lf.inflate(R.layout.panel_change_daikanchuli, null);
        // Converts 10 dp to pixels for the current screen density and applies it on all four
        // sides.
        int padding = LocalDisplay.dp2px(10.0f);
        v.setPadding(padding, padding, padding, padding);
        final TextView t1 = (TextView) v.findViewById(R.id.dkcl_tv_1);
        final View v1 = (View) v.findViewById(R.id.dkcl_v_1);
        final TextView t2 = (TextView) v.findViewById(R.id.dkcl_tv_2);
        final View v2 = (View) v.findViewById(R.id.dkcl_v_2);
        LinearLayout dkcl_ll_1 = (LinearLayout) v.findViewById(R.id.dkcl_ll_1);
        LinearLayout dkcl_ll_2 = (LinearLayout) v.findViewById(R.id.dkcl_ll_2);
        Resources resource = mActivity.getResources();
        // Text colours for the unselected (gray) and selected (yellow) option; the divider views
        // v1 and v2 get the matching plain colours.
        final ColorStateList csl = (ColorStateList) resource.getColorStateList(R.color.gray333333);
        final ColorStateList cs2 = (ColorStateList) resource.getColorStateList(R.color.yellow);
        dkcl_ll_1.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("ResourceAsColor")
            @Override
            public void onClick(View v) {
                t2.setTextColor(csl);
                v2.setBackgroundColor(mActivity.getResources().getColor(R.color.gray333333));
                t1.setTextColor(cs2);
                v1.setBackgroundColor(mActivity.getResources().getColor(R.color.yellow));
                Res = 1;
            }
        });
        dkcl_ll_2.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("ResourceAsColor")
            @Override
            public void onClick(View v) {
                t1.setTextColor(csl);
                v1.setBackgroundColor(mActivity.getResources().getColor(R.color.gray333333));
                t2.setTextColor(cs2);
                v2.setBackgroundColor(mActivity.getResources().getColor(R.color.yellow));
                Res = 2;
            }
        });

        final EditText edtPasswordConf = (EditText) v.findViewById(R.id.dkcl_ed);
        // Created fresh on each call and stored in dlg, so the callbacks below act on this dialog.
        dlg = new SyMessageDialog(mActivity, 0);
        dlg.setWidthRatio(0.85f);
        dlg.setTitleText("带看：" + getTakeLookStatusText(vm.getSt())).setCustomView(v)
                .setColseable(false)
                .setPositiveButton("确定", new SyMessageDialog.OnClickListener() {

                    @Override
                    public void onClick(SyMessageDialog dialog) {
                        // Stops the submit when BrokerApplication.checkLoginAndNetwork(true)
                        // reports false.
                        if (!BrokerApplication.checkLoginAndNetwork(true)) {
                            return;
                        }
                        // An empty remark also stops the submit, so nothing is sent while the
                        // field is blank.
                        if ("".equals(edtPasswordConf.getText().toString())) {

                            return;
                        }
                        // Reuses the same dialog as a progress display: the title is replaced, the
                        // custom view removed and both buttons cleared with (0, null) before the
                        // request starts.
                        dlg.setTitleText("正在提交修改").setCustomView(null).setPositiveButton(0, null).setNegativeButton(0, null).changeAlertType(6).show();
                        // The request is keyed by the record's Fid, and the form values go under
                        // "Res".
                        ApiInputParams param = new ApiInputParams("Fid", vm.getFid());
                        param.put("Res", Res);
                        param.put("Res", edtPasswordConf.getText().toString());
                        OpenApi.SubmitExamResult(param, new ApiResponseBase(false) {
                            @Override
                            public void onResponse(boolean ok, ApiBaseReturn returnData) {
                                // The defaults describe a failure (alert type 4) and are used when
                                // returnData is null. Status code 1 switches to success with type
                                // 3; any other code takes the server's title and content where
                                // they are non-null. Example: code 0 with a title and null content
                                // shows the server title with no message.
                                String title = "操作失败";
                                String message = null;
                                int mType = 4;
                                if (returnData != null) {

                                    if (returnData.getStatusCode() == 1) {
                                        mType = 3;
                                        title = "操作成功";
                                    } else {
                                        if (returnData.getTitle() != null) {
                                            title = returnData.getTitle();
                                        }
                                        if (returnData.getContent() != null) {
                                            message = returnData.getContent();
                                        }
                                    }
                                }
                                dlg.setTitleText(title).setMessageText(message).setPositiveButton("确定", null).setNegativeButton(0, null).changeAlertType(mType).show();
                                // Sent after every response, success or failure.
                                BrokerBroadcast.broadcastBaobeiChanged();
                            }
                        });
                    }
                }).setNegativeButton("取消", null);
        // Shown once here; the submit and response steps then change this same dialog in place.
        dlg.show();
    }

    /**
     * Opens a date-time picker set to the current moment. Picking a value formats it and sends it
     * as Dt, together with the record's DId, to OpenApi.UpdateTakeLookTime. The outcome is
     * reported by toast and followed by broadcastBaobeiChanged.
     */
    private String getNYRTime(Context context, final SyTakeLookAppVm vm) {
        // A one-element array lets the anonymous listener assign to a local captured from this
        // method.
        final String[] mytim = {""};
        final TimePickerView pvTime = new TimePickerView.Builder(context, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                // Formatted to the second, matching the six picker columns enabled below.
                mytim[0] = UtilChen.getDate(date, "yyyy-MM-dd HH:mm:ss");
                ApiInputParams param = new ApiInputParams("DId", vm.getDId());
                param.put("Dt", mytim[0]);
                OpenApi.UpdateTakeLookTime(param, new ApiResponseBase(false) {

                    @Override
                    public void onResponse(boolean ok, ApiBaseReturn returnData) {

                        String title = "操作失败";
                        String message = null;
                        if (returnData != null) {

                            // On success, toasts the fixed success text. On failure, toasts the
                            // server title (or the default) and then the server content.
                            if (returnData.getStatusCode() == 1) {
                                title = "操作成功";
                                UiHelper.showToast(mActivity, title);
                            } else {
                                if (returnData.getTitle() != null) {
                                    title = returnData.getTitle();
                                }
                                UiHelper.showToast(mActivity, title);
                                if (returnData.getContent() != null) {
                                    message = returnData.getContent();
                                }
                                UiHelper.showToast(mActivity, message);

                            }
                        }

                        BrokerBroadcast.broadcastBaobeiChanged();


                    }
                });
            }
        }).setType(new boolean[]{true, true, true, true, true, true}).build();
        pvTime.show();
        // Moves the picker to the current time after it is shown.
        pvTime.setDate(Calendar.getInstance());
        return mytim[0];
    }

    /**
     * Maps a status code to its label for codes 0 to 23. Codes 24, 25 and any other value give an
     * empty string, so a dialog title then ends at "带看：".
     */
    private String getTakeLookStatusText(int status) {
        String strStatus = "";
        switch (status) {
            case 0:
                strStatus = "界定中";
                break;
            case 1:
                strStatus = "有效推荐";
                break;
            case 2:
                strStatus = "无效推荐";
                break;
            case 3:
                strStatus = "即将失效";
                break;
            case 4:
                strStatus = "推荐失效";
                break;
            case 5:
                strStatus = "流失";
                break;
            case 6:
                strStatus = "申请到访";
                break;
            case 7:
                strStatus = "到访";
                break;
            case 8:
                strStatus = "申请带看";
                break;
            case 9:
                strStatus = "带看";
                break;
            case 10:
                strStatus = "申请认筹";
                break;
            case 11:
                strStatus = "认筹";
                break;
            case 12:
                strStatus = "申请认购";
                break;
            case 13:
                strStatus = "认购";
                break;
            case 14:
                strStatus = "申请成交";
                break;
            case 15:
                strStatus = "成交";
                break;
            case 16:
                strStatus = "申请结佣";
                break;
            case 17:
                strStatus = "结佣";
                break;
            case 18:
                strStatus = "无效到访";
                break;
            case 19:
                strStatus = "无效带看";
                break;
            case 20:
                strStatus = "无效认筹";
                break;
            case 21:
                strStatus = "无效认购";
                break;
            case 22:
                strStatus = "无效成交";
                break;
            case 23:
                strStatus = "无效结佣";
                break;
            case 24:
                strStatus = "";
                break;
            case 25:
                strStatus = "";
                break;
            default:
                strStatus = "";
                break;
        }
        return strStatus;
    }

    /**
     * Lighter bind. It writes the id, the time, the project prefixed with "推荐项目：", the status name
     * and the first Zc and Sl entries, and hides a row group when its value is "-". It attaches no
     * click listeners and leaves the action area as it is.
     */
    public void bindDemand(SyTakeLookAppVm mDemand, int option, boolean isFromDemand, boolean isAudit, ArrayList<BulkModificationStateVm> bulkModificationStateVmList, int differentiatedType) {
        this.mDemand = mDemand;

        String ids = (mDemand.getIdt());// id号
        String dt = (mDemand.getDt());// 带看时间
        mDemand.getCt();

        String TJ = "";
        String TJ2 = "";
        if (mDemand.getTj().size() > 0) {
            TJ = mDemand.getTj().get(0);
            if (mDemand.getTj().size() > 1) {
                TJ2 = mDemand.getTj().get(1);
            }
        }
        int st = mDemand.getSt();// 带看状态
        String stn = mDemand.getStn();// 带看状态名称
        String pj = mDemand.getPj();// 项目名称

        String ZC = null;
        String ZC2 = "";
        if (mDemand.getZc().size() > 0) {
            ZC = mDemand.getZc().get(0);
            if (mDemand.getZc().size() > 1) {
                ZC2 = mDemand.getZc().get(1);
            }
        }
        String SL = null;
        String SL2 = "";
        if (mDemand.getSl().size() > 0) {
            SL = mDemand.getSl().get(0);
            if (mDemand.getSl().size() > 1) {
                SL2 = mDemand.getSl().get(1);
            }
        }


        tvTJList2.setText(dt);// 时间
        tvTJList3.setText("推荐项目：" + pj);
        tvTJList1.setText(ids);// id
        SharedPreferences aPreferences = mActivity.getSharedPreferences("Ap", Context.MODE_PRIVATE);
        int Ap = aPreferences.getInt("ap", 100);
        String takeStatus = getTakeLookStatusText(st);

        // Uses the status name sent with the record rather than getTakeLookStatusText, so the
        // wording comes from the record.
        tvTJList4.setText(stn);
        tvTJList6.setText(ZC);
        tvTJList9.setText(SL);
        tv_tjItem_xm1.setText(pj);

        if ("-".equals(ZC)) {
            tvTJList5.setVisibility(View.GONE);
            tvTJList6.setVisibility(View.GONE);
            tvTJList7.setVisibility(View.GONE);
        }
        if ("-".equals(SL)) {
            tvTJList8.setVisibility(View.GONE);
            tvTJList9.setVisibility(View.GONE);
            tvTJList10.setVisibility(View.GONE);
        }

    }

    /**
     * Shows a confirmation that names the number and cannot be dismissed by touching outside. The
     * first button only closes it; the second calls tackTel and then closes it.
     */
    protected void showTip(final String telecode) {
        final NiftyDialogBuilder dialogBuilder = NiftyDialogBuilder.getInstance(mActivity);
        dialogBuilder.withTitle("温馨提示").withTitleColor("#000000")
                .withDividerColor("#000000")

                .withMessage("确定拨打电话:" + telecode + "吗？")
                .withMessageColor("#208dff")

                .withDialogColor("#ffffff")
                .withDuration(700)
                .withEffect(Effectstype.Slidetop)

                .withButton1Text("取消")
                .withButton1TextColor("#ffffff")
                .withButtonDrawable1(R.drawable.btn_blue_round_bg_selector)

                .withButton2Text("确定")
                .withButton2TextColor("#ffffff")
                .withButtonDrawable2(R.drawable.btn_blue_round_bg_selector)

                .isCancelableOnTouchOutside(false)
                .setButton1Click(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialogBuilder.dismiss();
                    }
                })
                .setButton2Click(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Dials before dismissing. If tackTel fails it only shows a toast, and the
                        // dialog still closes.
                        tackTel(telecode);
                        dialogBuilder.dismiss();
                    }
                })
                .show();
    }

    /**
     * Starts a call to telecode through an ACTION_CALL tel: intent. Any exception from starting
     * it, such as no activity handling the intent, becomes a toast instead of reaching the caller.
     */
    private void tackTel(String telecode) {
        try {

            //系统默认的拨号  ACTION_CALL  直接拨打电话
            //系统默认的拨号  ACTION_DIAL  不会直接拨打，转到拨号界面
            Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + telecode));
            mActivity.startActivity(intent);

        } catch (Exception e) {
            //提示无法拨打电话


            UiHelper.showToast(mActivity, "该设备无法拨打电话");

        }
    }
}
