/*
 * Builds one row view for a transaction list and fills it from a SyJiaoYiVm in one of six layouts,
 * with one bind method per list kind. The constructor inflates the row layout once and caches
 * every child view. A caller takes the root from getView and then calls one bind method per model.
 * Each bind method does nothing when handed the same model object as last time; otherwise it
 * stores the model, rewires the click listeners, sets label and value texts and hides rows whose
 * value is empty. Image taps pass a phone number to showTip, which asks for confirmation in a
 * dialog and then hands the number to tackTel to start the call.
 */
package com.dalbevex.xfbroker.xbui.view;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalbevex.api.bean.SyJiaoYiVm;
import com.dalbevex.xfbroker.R;
import com.dalbevex.xfbroker.ui.UiHelper;
import com.dalbevex.xfbroker.ui.activity.FaGuangBoActivity;
import com.dalbevex.xfbroker.ui.dialog.NiftyDialogBuilder;
import com.dalbevex.xfbroker.util.Effectstype;
import com.dalbevex.xfbroker.util.StringUtils;
import com.dalbevex.xfbroker.xbui.activity.XbJYEditXinXiActivity;

/**
 * Wraps a single inflated row rather than extending View, so the hosting list must attach the
 * result of getView and keep this object alongside it, for example as a view holder, to rebind
 * later.
 */
public class XbJiaoYiListItemView {

    /**
     * Used to inflate the layout, start the follow and edit screens, show toasts, build the call
     * dialog and launch the call intent, so it must stay a live Activity for as long as the row
     * can be clicked.
     */
    protected Activity mActivity;

    private View mView;

    private TextView tvItem1;
    private TextView tvItem2;
    private TextView tvItem3;
    private TextView tvItem4;
    private TextView tvItem5;
    private TextView tvItem6;
    private TextView tvItem7;
    private TextView tvItem8;
    private TextView tvItem9;
    private TextView tvItem10;
    private TextView tvItem11;
    private TextView tvItem12;
    private TextView tvItem13;
    private TextView tvItem14;
    private TextView tvGenJin;
    private TextView tvBianJi;
    private TextView tvChuLi;
    private RelativeLayout rl1;
    private RelativeLayout rl2;
    private RelativeLayout rl3;
    private LinearLayout rl4;
    private LinearLayout rl5;
    private LinearLayout rl6;
    private RelativeLayout rl7;
    private LinearLayout ll8;
    private ImageView img1;
    private ImageView img2;
    private ImageView img3;
    private ImageView img4;
    private ImageView img5;
    private View view;

    public XbJiaoYiListItemView(Activity act) {
        mActivity = act;

        // Inflating with a null parent means the root's layout_* attributes from the XML are not
        // applied until the list adds the view to a parent. Every lookup below assumes the layout
        // holds these ids with these exact widget types; a mismatched type throws
        // ClassCastException here.
        mView = LayoutInflater.from(act).inflate(R.layout.xb_jianyi_guanli_item, null);
        tvItem1 = (TextView) mView.findViewById(R.id.tv_tjItem1);
        tvItem2 = (TextView) mView.findViewById(R.id.tv_tjItem2);
        tvItem3 = (TextView) mView.findViewById(R.id.tv_tjItem3);
        tvItem4 = (TextView) mView.findViewById(R.id.tv_tjItem4);
        tvItem5 = (TextView) mView.findViewById(R.id.tv_tjItem5);
        tvItem6 = (TextView) mView.findViewById(R.id.tv_tjItem6);
        tvItem7 = (TextView) mView.findViewById(R.id.tv_tjItem7);
        tvItem8 = (TextView) mView.findViewById(R.id.tv_tjItem8);
        tvItem9 = (TextView) mView.findViewById(R.id.tv_tjItem9);
        tvItem10 = (TextView) mView.findViewById(R.id.tv_tjItem10);
        tvItem11 = (TextView) mView.findViewById(R.id.tv_tjItem11);
        tvItem12 = (TextView) mView.findViewById(R.id.tv_tjItem12);
        tvItem13 = (TextView) mView.findViewById(R.id.tv_tjItem13);
        tvItem14 = (TextView) mView.findViewById(R.id.tv_tjItem14);
        tvGenJin = (TextView) mView.findViewById(R.id.tv_genjin);
        tvBianJi = (TextView) mView.findViewById(R.id.tv_bianji);
        tvChuLi = (TextView) mView.findViewById(R.id.tv_chuli);
        rl1 = (RelativeLayout) mView.findViewById(R.id.rl1);
        rl2 = (RelativeLayout) mView.findViewById(R.id.rl2);
        rl3 = (RelativeLayout) mView.findViewById(R.id.rl3);
        rl4 = (LinearLayout) mView.findViewById(R.id.rl4);
        rl5 = (LinearLayout) mView.findViewById(R.id.rl5);
        rl6 = (LinearLayout) mView.findViewById(R.id.rl6);
        rl7 = (RelativeLayout) mView.findViewById(R.id.rl7);
        // This field is a LinearLayout looked up by the rl8 id, while rl4 to rl6 are also
        // LinearLayouts despite their prefix. Any change to the XML root types must keep these
        // casts in step.
        ll8 = (LinearLayout) mView.findViewById(R.id.rl8);
        img1 = (ImageView) mView.findViewById(R.id.img1);
        img2 = (ImageView) mView.findViewById(R.id.img2);
        img3 = (ImageView) mView.findViewById(R.id.img3);
        img4 = (ImageView) mView.findViewById(R.id.img4);
        img5 = (ImageView) mView.findViewById(R.id.img5);
        view = (View) mView.findViewById(R.id.YXview1);
    }

    /**
     * Holds the last model bound by any bind method. The identity check at the top of each bind
     * method compares against it, and the image click listeners read it at click time rather than
     * capturing the parameter.
     */
    private SyJiaoYiVm syListContentVm;

    /**
     * Returns the same root view on every call, for the whole life of this object.
     */
    public View getView() {
        return mView;
    }

    /**
     * Fills the row for the plain order list: it hides rows rl4, rl6 and rl7 and the tvChuLi
     * button, wires follow, edit and call actions, and shows only the order fields with status
     * text taken directly from getTtp.
     */
    public void bindDingDanList(final SyJiaoYiVm listContentVm) {
        // Reference comparison, not equals: passing the very same object again skips all
        // rebinding, while an equal but distinct object is fully rebound. The same guard opens
        // every bind method.
        if (syListContentVm != listContentVm) {
            syListContentVm = listContentVm;


            // These views are hidden unconditionally for this list kind, while rl3 and rl5 are
            // decided further down from the model's data.
            rl4.setVisibility(View.GONE);
            rl6.setVisibility(View.GONE);
            rl7.setVisibility(View.GONE);
            tvChuLi.setVisibility(View.GONE);
            // The follow and edit listeners capture the listContentVm parameter, so each uses the
            // id of the model bound when the listener was set. A later bind replaces these
            // listeners.
            tvGenJin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    FaGuangBoActivity.followBaoBei(mActivity, listContentVm.getId());
                }
            });

            img1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only the first number in the tel list is offered. An empty list leads to a
                    // toast instead of a dialog, so the dialog is never opened without a number.
                    if (syListContentVm.getTel().size() > 0) {
                        showTip(syListContentVm.getTel().get(0));
                    } else {
                        UiHelper.showToast(mActivity, "暂时无法拨打电话");
                    }
                }
            });
            tvBianJi.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    XbJYEditXinXiActivity.show(mActivity, listContentVm.getId(), 1, 0);

                }
            });


            tvItem1.setText("订单编号：" + syListContentVm.getTc());
            tvItem2.setText(syListContentVm.getCtm());
            tvItem3.setText(syListContentVm.getPrn());
            tvItem4.setText(syListContentVm.getTtp());

            tvItem6.setText(syListContentVm.getCna());
            tvItem10.setText(syListContentVm.getTtm());
            // A row is hidden when its value is empty according to StringUtils.isEmpty. For
            // example, a blank customer name hides rl3, even though tvItem6 has already been given
            // the text.
            rl3.setVisibility(StringUtils.isEmpty(syListContentVm.getCna()) ? View.GONE : View.VISIBLE);
            rl5.setVisibility(StringUtils.isEmpty(syListContentVm.getTtm()) ? View.GONE : View.VISIBLE);
        }
    }


    /**
     * 预约管理view
     */

    public void bindYuYueList(final SyJiaoYiVm listContentVm) {
        if (syListContentVm != listContentVm) {
            syListContentVm = listContentVm;
            // For the reservation list, tvChuLi, img2 and img3 are hidden, and img1 and img4 offer
            // getCtl and getStl for calling.
            tvChuLi.setVisibility(View.GONE);
            img2.setVisibility(View.GONE);
            img3.setVisibility(View.GONE);
            tvGenJin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    FaGuangBoActivity.followBaoBei(mActivity, listContentVm.getId());

                }
            });
            tvBianJi.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    XbJYEditXinXiActivity.show(mActivity, listContentVm.getId(), 1, 0);

                }
            });
            img1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showTip(syListContentVm.getCtl());
                }
            });
            img4.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showTip(syListContentVm.getStl());
                }
            });


            tvItem1.setText("订单编号：" + syListContentVm.getTc());
            tvItem2.setText(syListContentVm.getCtm());
            tvItem3.setText(syListContentVm.getPrn());
            // Maps status codes to three texts. For example, sta 0 shows the first text, sta 1 the
            // second, and any other value, such as 2 or 5, falls through to the third.
            tvItem4.setText(syListContentVm.getSta() == 0 ? "未审批" : syListContentVm.getSta() == 1 ? "审核中" : "已审核");

            tvItem5.setText("认筹客户:");
            tvItem6.setText(syListContentVm.getCna());
            tvItem7.setText("项目排号:");
            // String concatenation makes setText receive a CharSequence. If the value were passed
            // as an int, TextView would read it as a string resource id instead.
            tvItem8.setText(syListContentVm.getPh() + "");
            tvItem9.setText("认筹日期:");
            tvItem10.setText(syListContentVm.getRtm());

            tvItem11.setText("失效日期:");
            tvItem12.setText(syListContentVm.getItm());
            tvItem13.setText("售楼员:");
            tvItem14.setText(syListContentVm.getSl());

            // Rows rl5 to rl7 pair with the date, expiry date and seller values set just above, so
            // each row disappears when its own value is empty.
            rl5.setVisibility(StringUtils.isEmpty(syListContentVm.getRtm()) ? View.GONE : View.VISIBLE);
            rl6.setVisibility(StringUtils.isEmpty(syListContentVm.getItm()) ? View.GONE : View.VISIBLE);
            rl7.setVisibility(StringUtils.isEmpty(syListContentVm.getSl()) ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * 定购管理view
     */

    public void bindDingGouList(final SyJiaoYiVm listContentVm) {
        if (syListContentVm != listContentVm) {
            syListContentVm = listContentVm;
            // For the purchase list, rl7 and tvChuLi are hidden along with img2 and img3, which
            // leaves img1 as the only call target.
            tvGenJin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    FaGuangBoActivity.followBaoBei(mActivity, listContentVm.getId());

                }
            });

            tvBianJi.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    XbJYEditXinXiActivity.show(mActivity, listContentVm.getId(), 1, 0);

                }
            });
            rl7.setVisibility(View.GONE);
            tvChuLi.setVisibility(View.GONE);
            img2.setVisibility(View.GONE);
            img3.setVisibility(View.GONE);

            img1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showTip(syListContentVm.getCtl());
                }
            });


            tvItem1.setText("订单编号：" + syListContentVm.getTc());
            tvItem2.setText(syListContentVm.getCtm());
            tvItem3.setText(syListContentVm.getPrn());
            tvItem4.setText(syListContentVm.getSta() == 0 ? "未审批" : syListContentVm.getSta() == 1 ? "审核中" : "已审核");

            tvItem5.setText("定购客户:");
            tvItem6.setText(syListContentVm.getCna());
            tvItem7.setText("定购总价:");
            // Appends a unit suffix to the price, so a price of 120 is shown as 120 followed by
            // that suffix, with no number formatting or rounding.
            tvItem8.setText(syListContentVm.getPr() + "万");
            tvItem9.setText("成交日期:");
            tvItem10.setText(syListContentVm.getOtm());
            tvItem11.setText("约定签约日期:");
            tvItem12.setText(syListContentVm.getStm());

            // rl5 follows the deal date in getOtm and rl6 the agreed signing date in getStm.
            rl5.setVisibility(StringUtils.isEmpty(syListContentVm.getOtm()) ? View.GONE : View.VISIBLE);
            rl6.setVisibility(StringUtils.isEmpty(syListContentVm.getStm()) ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * 签约管理view
     */

    public void bindQianYueList(final SyJiaoYiVm listContentVm) {
        if (syListContentVm != listContentVm) {
            syListContentVm = listContentVm;
            // For the signing list, img1, img3 and img4 dial getCtl, getStl and getFtl
            // respectively, and only img2 and tvChuLi are hidden.
            tvGenJin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    FaGuangBoActivity.followBaoBei(mActivity, listContentVm.getId());

                }
            });
            tvBianJi.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    XbJYEditXinXiActivity.show(mActivity, listContentVm.getId(), 1, 0);

                }
            });
            tvChuLi.setVisibility(View.GONE);
            img2.setVisibility(View.GONE);

            img1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showTip(syListContentVm.getCtl());
                }
            });
            img3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showTip(syListContentVm.getStl());
                }
            });
            img4.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showTip(syListContentVm.getFtl());
                }
            });


            tvItem1.setText("订单编号：" + syListContentVm.getTc());
            tvItem2.setText(syListContentVm.getCtm());
            tvItem3.setText(syListContentVm.getPrn());
            // Five outcomes: 0, 1, 2 and 3 each get their own text, and every other value,
            // including negative numbers, gets the last one. For example, sta 4 and sta -1 both
            // show the final text.
            tvItem4.setText(syListContentVm.getSta() == 0 ? "未审批" : syListContentVm.getSta() == 1 ? "审核中" : syListContentVm.getSta() == 2 ? "已审核" : syListContentVm.getSta() == 3 ? "已结算" : "作废");

            tvItem5.setText("签约客户:");
            tvItem6.setText(syListContentVm.getCna());
            tvItem7.setText("签约总价:");
            tvItem8.setText(syListContentVm.getPr() + "万");

            tvItem9.setText("签约日期:");
            tvItem10.setText(syListContentVm.getStm());
            tvItem11.setText("售楼员:");
            tvItem12.setText(syListContentVm.getSl());
            tvItem13.setText("最后跟进人:");
            tvItem14.setText(syListContentVm.getFp());

            // The visibility of each of rl5, rl6 and rl7 follows its own field: signing date,
            // seller and the last follow-up person.
            rl5.setVisibility(StringUtils.isEmpty(syListContentVm.getStm()) ? View.GONE : View.VISIBLE);
            rl6.setVisibility(StringUtils.isEmpty(syListContentVm.getSl()) ? View.GONE : View.VISIBLE);
            rl7.setVisibility(StringUtils.isEmpty(syListContentVm.getFp()) ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * 成交管理view
     */

    public void bindChengJiaoList(final SyJiaoYiVm listContentVm) {
        // The model is stored only after the follow and edit listeners are set. This is harmless
        // because those listeners use the captured parameter, and the image listeners read the
        // field only when clicked, after this method has returned.
        if (syListContentVm != listContentVm) {

            tvGenJin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    FaGuangBoActivity.followBaoBei(mActivity, listContentVm.getId());

                }
            });
            tvBianJi.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    XbJYEditXinXiActivity.show(mActivity, listContentVm.getId(), 1, 0);
                }
            });

            syListContentVm = listContentVm;
            // rl5 and rl7 are always hidden for the deal list, so tvItem9, tvItem10, tvItem13 and
            // tvItem14 keep whatever text they already had, but the user cannot see it.
            rl5.setVisibility(View.GONE);
            rl7.setVisibility(View.GONE);
            tvChuLi.setVisibility(View.GONE);
            img2.setVisibility(View.GONE);
            img1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showTip(syListContentVm.getCtl());
                }
            });
            img3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showTip(syListContentVm.getCrt());
                }
            });


            tvItem1.setText("订单编号：" + syListContentVm.getTc());
            tvItem2.setText(syListContentVm.getCtm());
            tvItem3.setText(syListContentVm.getPrn());
            // The status text comes straight from getTSta here, unlike the numeric code mapping
            // used by the other lists.
            tvItem4.setText(syListContentVm.getTSta());

            tvItem5.setText("成交客户:");
            tvItem6.setText(syListContentVm.getCna());
            tvItem7.setText("业绩收入:");
            tvItem8.setText(syListContentVm.getPr() + "万");
            tvItem11.setText("发起人:");
            tvItem12.setText(syListContentVm.getCrna());

            // rl3 hides when the customer name is empty, and rl6 when the initiator name from
            // getCrna is empty.
            rl3.setVisibility(StringUtils.isEmpty(syListContentVm.getCna()) ? View.GONE : View.VISIBLE);

            rl6.setVisibility(StringUtils.isEmpty(syListContentVm.getCrna()) ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * 售后管理view
     */

    public void bindShouHouList(final SyJiaoYiVm listContentVm) {
        if (syListContentVm != listContentVm) {
            syListContentVm = listContentVm;
            tvGenJin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    FaGuangBoActivity.followBaoBei(mActivity, listContentVm.getId());

                }
            });
            tvBianJi.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    XbJYEditXinXiActivity.show(mActivity, listContentVm.getId(), 1, 0);

                }
            });
            // img2 is hidden here even though a listener dialling getCrt is attached to it just
            // below, so that listener only runs if img2 is made visible again.
            tvChuLi.setVisibility(View.GONE);
            img2.setVisibility(View.GONE);
            img1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showTip(syListContentVm.getCtl());
                }
            });
            img2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showTip(syListContentVm.getCrt());
                }
            });
            img3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showTip(syListContentVm.getStl());
                }
            });
            img4.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showTip(syListContentVm.getFtl());
                }
            });


            tvItem1.setText("订单编号：" + syListContentVm.getTc());
            tvItem2.setText(syListContentVm.getCtm());
            tvItem3.setText(syListContentVm.getPrn());
            // Codes 0, 1 and 2 all give the same in-review text, -1 gives the not-approved text,
            // and anything else gives the approved text. For example, sta 3 and sta -2 both show
            // the approved text.
            tvItem4.setText(syListContentVm.getSta() == -1 ? "未审批" : syListContentVm.getSta() == 0 ? "审核中" : syListContentVm.getSta() == 1 ? "审核中" : syListContentVm.getSta() == 2 ? "审核中" : "已审核");
            tvItem5.setText("成交客户:");
            tvItem6.setText(syListContentVm.getCna());
            tvItem7.setText("签约日期:");
            tvItem8.setText(syListContentVm.getStm());
            // img5 is shown only for after-sales rows.
            img5.setVisibility(View.VISIBLE);
            tvItem9.setText("发起人:");
            tvItem10.setText(syListContentVm.getCrna());
            tvItem11.setText("售楼员:");
            tvItem12.setText(syListContentVm.getSl());
            tvItem13.setText("售后:");
            tvItem14.setText(syListContentVm.getFp());

            // In this layout rl5 holds the initiator, rl6 the seller and rl7 the after-sales
            // person, and each row is hidden when its value is empty.
            rl5.setVisibility(StringUtils.isEmpty(syListContentVm.getCrna()) ? View.GONE : View.VISIBLE);
            rl6.setVisibility(StringUtils.isEmpty(syListContentVm.getSl()) ? View.GONE : View.VISIBLE);
            rl7.setVisibility(StringUtils.isEmpty(syListContentVm.getFp()) ? View.GONE : View.VISIBLE);
        }
    }


    /**
     * Shows a confirmation dialog that contains the number in its message. The first button only
     * dismisses it, and the second places the call through tackTel and then dismisses it.
     */
    protected void showTip(final String phone) {
        final NiftyDialogBuilder dialogBuilder = NiftyDialogBuilder.getInstance(mActivity);
        // Touches outside the dialog do not cancel it, so the user has to pick one of the two
        // buttons. The dialog slides in from the top with a 700 duration, and both buttons share
        // the same rounded blue background selector.
        dialogBuilder.withTitle("温馨提示").withTitleColor("#000000").withDividerColor("#000000").withMessage("确定拨打电话:" + phone + "吗？").withMessageColor("#208dff").withDialogColor("#ffffff").withDuration(700).withEffect(Effectstype.Slidetop).withButton1Text("取消").withButton1TextColor("#ffffff").withButtonDrawable1(R.drawable.btn_blue_round_bg_selector).withButton2Text("确定").withButton2TextColor("#ffffff").withButtonDrawable2(R.drawable.btn_blue_round_bg_selector).isCancelableOnTouchOutside(false).setButton1Click(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogBuilder.dismiss();
            }
        }).setButton2Click(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The call intent is started before the dialog is dismissed, so a failure in
                // tackTel is shown as a toast while the dialog is still closing.
                tackTel(phone);
                dialogBuilder.dismiss();
            }
        }).show();
    }

    /**
     * ACTION_CALL dials at once, without showing the dialer first, using the number appended to a
     * tel: URI.
     */
    private void tackTel(String phone) {
        // Any exception from startActivity, such as ActivityNotFoundException when no app handles
        // the intent, is caught and reported with a toast instead of crashing the list.
        try {
            Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));
            mActivity.startActivity(intent);
        } catch (Exception e) {
            UiHelper.showToast(mActivity, "该设备无法拨打电话");
        }
    }
}
