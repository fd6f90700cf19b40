/*
 * Sets new recommendation statuses for a batch of records passed in through the launch intent.
 * getData sends the records' ids and receives the permitted status keys and, for each of eight
 * status rows, the candidate statuses. upContentView links each row to either a no-permission
 * dialog or a popup of allowed choices. A choice is stored in statuSelect under the row's index.
 * The Save button calls postDemand, which sends the ids, versions and chosen status keys,
 * broadcasts on success and closes the screen.
 */
package com.dalbevex.xfbroker.ui.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import in.srain.cube.util.LocalDisplay;
import com.dalbevex.api.ApiBaseReturn;
import com.dalbevex.api.ApiInputParams;
import com.dalbevex.api.OpenApi;
import com.dalbevex.api.bean.SyConstDict;
import com.dalbevex.api.bean.SyDictVm;
import com.dalbevex.api.bean.SyRecommendStatusVm;
import com.dalbevex.ui.dialog.SyMessageDialog;
import com.dalbevex.xfbroker.R;
import com.dalbevex.xfbroker.api.ApiResponseBase;
import com.dalbevex.xfbroker.bean.BulkModificationStateVm;
import com.dalbevex.xfbroker.broadcast.BrokerBroadcast;
import com.dalbevex.xfbroker.ui.UiHelper;
import com.dalbevex.xfbroker.ui.view.PtrLinearContent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChangeStatusActivity extends BaseBackActivity {
    private PtrLinearContent mPtrContent;
    private View mView;
    /**
     * Last option picked in the popup; it starts as entry 0 of NewHouseVerifyResultDict and is
     * replaced on each choice.
     */
    private SyDictVm mVerifyStatus = SyConstDict.NewHouseVerifyResultDict.get(0);
    private PopupWindow mPopupWindow;
    /**
     * Maps a row index (0 to 7, in the order listTextView is built in upContentView) to the
     * dictionary key chosen for that row; picking again for the same row overwrites the earlier
     * choice.
     */
    private Map<Integer,Integer> statuSelect = new HashMap<>();

    private TextView tv_JieDing;
    private TextView tv_DaoFang;
    private TextView tv_DaiKan;
    private TextView tv_RenChou;
    private TextView tv_RenGou;
    private TextView tv_ChengJiao;
    private TextView tv_JieYong;
    private TextView LiuShi;
    /**
     * Records being edited, read from the launch intent's "List_Check" parcelable list.
     */
    private ArrayList<BulkModificationStateVm> checks;

    /**
     * Packs the selected records into a bundle under "List_Check", the key onCreate reads back.
     */
    public static void show(Context context,ArrayList<BulkModificationStateVm> list){
        Intent intent = new Intent(context,ChangeStatusActivity.class);
        Bundle bundle = new Bundle();

        bundle.putParcelableArrayList("List_Check",list);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Intent intent = getIntent();
        // Read before super.onCreate so the batch exists before the first page request.
        checks = intent.getParcelableArrayListExtra("List_Check");
        super.onCreate(savedInstanceState);
        mPtrContent.loadInitialPage(true);
        checks.size();
        Log.i("","");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected int getTitleResId() {
        return R.string.changestatus;
    }

    @Override
    protected View getContentView() {
        // Inflates content_changestatus inside a pull-to-refresh container whose page requests go
        // to getData.
        mPtrContent = new PtrLinearContent(this, R.layout.content_changestatus) {
            @Override
            protected void getPage(int pageIndex, boolean reFresh) {
                getData(pageIndex, reFresh);
            }
        };
        mPtrContent.setBackgroundResource(R.color.white);
        // Kept so initView can find the eight value text views inside the content layout.
        mView = mPtrContent.getView();
        return mPtrContent.getView();
    }

    @Override
    protected void initView() {
        // Turns the title bar's right button into a white Save button; clicks reach
        // onRightButtonClick.
        mBtnRight.setVisibility(View.VISIBLE);
        ((Button)mBtnRight).setText(R.string.save);
        ((Button)mBtnRight).setTextColor(getResources().getColor(R.color.white));
        tv_JieDing = (TextView) mView.findViewById(R.id.tv_jiandingzhong_value);
        tv_DaoFang = (TextView) mView.findViewById(R.id.tv_daofang_value);
        tv_DaiKan = (TextView) mView.findViewById(R.id.tv_daikan_value);
        tv_RenChou = (TextView) mView.findViewById(R.id.tv_renchou_value);
        tv_RenGou = (TextView) mView.findViewById(R.id.tv_rengou_value);
        tv_ChengJiao = (TextView) mView.findViewById(R.id.tv_chengjiao_value);
        tv_JieYong = (TextView) mView.findViewById(R.id.tv_jieyong_value);
        LiuShi = (TextView) mView.findViewById(R.id.tv_liushi_value);
    }

    @Override
    protected void onRightButtonClick() {
        postDemand();
    }

    /**
     * Sends an Id parameter for each selected record and loads nothing when the batch is null or
     * empty. loadComplete runs on every response, so the refresh indicator ends even when the
     * request fails.
     */
    protected void getData(final int pageIndex, boolean reFresh) {
        if (checks != null && checks.size() != 0){
            ApiInputParams params = new ApiInputParams();
            for (int i =0;i<checks.size();i++){
                params.put("Id",checks.get(i).getId());
            }
            ApiResponseBase apiCb = new ApiResponseBase() {
                @Override
                public void onResponse(boolean completed, ApiBaseReturn ret) {
                    if (ret != null && ret.getStatusCode() == 1) {
                        SyRecommendStatusVm statusVm = ret.fromExtend(SyRecommendStatusVm.class);
                        upContentView(statusVm);
                    }
                    mPtrContent.loadComplete();

                }
            };
            OpenApi.getNewHouseDemandRecommendStatus(params,reFresh,apiCb);
        }
    }

    /**
     * Nothing is sent unless at least one row has a chosen status; otherwise the user is asked to
     * choose one.
     */
    private void postDemand(){
        if (checks != null && checks.size() != 0){
            if (statuSelect.size() == 0){
                UiHelper.showToast(this, "请选择需要修改的状态!");
            }else{
                List<Integer> listZhuangTaiSave = new ArrayList<>();
                // Reads row indexes 0 to 7 in order, so the Sid values go out in row order; for
                // example, choices {2→5, 0→3} produce [3, 5].
                for(int i=0;i<8;i++){
                    Integer staKey = statuSelect.get(i);
                    if ( staKey != null){
                        listZhuangTaiSave.add(staKey);
                    }
                }
                // Covers the case where statuSelect holds entries but none of them is under a key
                // from 0 to 7.
                if (listZhuangTaiSave.size() == 0){
                    UiHelper.showToast(this, "请选择需要修改的状态!");
                }else{
                    ApiInputParams params = new ApiInputParams();

                    // Each record adds both its Id and its Ver to the request.
                    for (int i =0;i<checks.size();i++){
                        BulkModificationStateVm vm = checks.get(i);
                        params.put("Id",vm.getId());
                        params.put("Ver",vm.getVer());
                    }

                    for (Integer integer : listZhuangTaiSave){
                        params.put("Sid",integer);
                    }

                    ((Button)mBtnRight).setClickable(false);
                    UiHelper.showToast(this, "正在为您处理...");
                    // The Save button was made unclickable just before this request to block
                    // repeat submits, and every response makes it clickable again. On success a
                    // toast is shown, ACTION_CANCLE_PILIANG_XIUGAI_STATUS is broadcast and the
                    // screen closes; on failure it stays open.
                    ApiResponseBase apiCb = new ApiResponseBase() {
                        @Override
                        public void onResponse(boolean completed, ApiBaseReturn ret) {
                            ((Button)mBtnRight).setClickable(true);
                            if (ret != null && ret.getStatusCode() == 1) {
                                UiHelper.showToast(ChangeStatusActivity.this, "修改状态成功!", R.drawable.ok);
                                BrokerBroadcast.broadcastAction(BrokerBroadcast.ACTION_CANCLE_PILIANG_XIUGAI_STATUS);
                                finish();
                            }
                        }
                    };
                    OpenApi.getEditNewHouseRecommendStatus(params,apiCb);
                }
            }
        }


    }

    /**
     * The order of listTextView sets the row mapping: an Rd key k is shown on listTextView.get(k),
     * so Rd keys must lie from 0 to 7. When Pl holds permitted keys, each row's candidates are cut
     * down to those in Pl, and a row left empty shows the no-permission dialog. When Pl is null or
     * empty, every row in Rd shows that dialog, and rows missing from Rd get no listener here.
     */
    protected void upContentView(SyRecommendStatusVm statusVm){
        if (statusVm != null){
            List<TextView> listTextView = new ArrayList<>();
            listTextView.add(tv_JieDing);
            listTextView.add(tv_DaoFang);
            listTextView.add(tv_DaiKan);
            listTextView.add(tv_RenChou);
            listTextView.add(tv_RenGou);
            listTextView.add(tv_ChengJiao);
            listTextView.add(tv_JieYong);
            listTextView.add(LiuShi);
            List<Integer> Pl = statusVm.getPl();
            final Map<Integer,List<Integer>> mapZhuangTai = statusVm.getRd();
            if (Pl != null && Pl.size() >0){
                for (final Integer key :mapZhuangTai.keySet()){

                    final TextView tv = listTextView.get(key);
                    List<Integer> listZhuangTai1 = mapZhuangTai.get(key);
                    List<Integer> listtemp = new ArrayList<>();
                    for (int i = 0; i < listZhuangTai1.size(); i++) {
                        Integer integer = listZhuangTai1.get(i);
                        if (Pl != null && !Pl.contains(integer)){
                            listtemp.add(integer);
                        }
                    }
                    // Removes the disallowed keys in place from the list held inside statusVm.
                    listZhuangTai1.removeAll(listtemp);
                    if (listZhuangTai1 == null || listZhuangTai1.size() <= 0) {
                        tv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                showFunction();
                            }
                        });
                    }else{
                        final List<Integer> finalZhuangTai = listZhuangTai1;
                        tv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The row's current text is passed so the popup can mark the
                                // matching option.
                                String nameString = (String)tv.getText();
                                showVerifyDialog(finalZhuangTai,tv,nameString,key);
                            }
                        });
                    }
                }
            }else{
                for (final Integer key :mapZhuangTai.keySet()){
                    final TextView tv = listTextView.get(key);
                    tv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showFunction();
                        }
                    });
                }
            }
        }
    }
    @SuppressLint("NewApi")
    private void showFunction() {
        // Shows a one-button dialog saying the user lacks permission, unless the activity is
        // already destroyed.
        if (isDestroy() == false) {
            SyMessageDialog dialog = new SyMessageDialog(this, 1);
            dialog.setTitleText("抱歉，您没有修改权限...").setPositiveButton("知道了",null);
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    dialog.dismiss();
                }
            });
            dialog.show();
        }
    }

    /**
     * Builds a full-screen popup from base_dialog with one row for each key in Pl, which here
     * holds that row's allowed options. Tapping the blank area closes it. Picking a row shows the
     * option's value on tv1, stores its key in statuSelect under pos and closes the popup.
     */
    private void showVerifyDialog(List<Integer> Pl,final TextView tv1,String name,final int pos){
        View contentView =  getLayoutInflater().inflate(R.layout.base_dialog, null);
        TextView tvTitle = (TextView)contentView.findViewById(R.id.tv_dialog_title);
        LinearLayout llBody = (LinearLayout)contentView.findViewById(R.id.ll_dialog_body_holder);

        View vBlank = contentView.findViewById(R.id.v_blank);
        vBlank.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();
            }
        });

        View.OnClickListener click = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mVerifyStatus = (SyDictVm) v.getTag();
                tv1.setText(mVerifyStatus.getValue());
                statuSelect.put(pos, mVerifyStatus.getKey());
                mPopupWindow.dismiss();
            }
        };
        tvTitle.setText(R.string.gengjin_type);
        int px = LocalDisplay.dp2px(12);

        for( int i = 0;i<Pl.size();i++){
            Integer intee = Pl.get(i);
            // Each option key is looked up in NewHouseVerifyResultDict; the row keeps the SyDictVm
            // as its tag so the click handler can read the key and value.
            SyDictVm dict = SyConstDict.NewHouseVerifyResultDict
                    .get(intee);
            TextView tv = new TextView(this);
            tv.setTag(dict);
            tv.setOnClickListener(click);
            tv.setText(dict.getValue());
            if (i == SyConstDict.NewHouseVerifyResultDict.size() - 1) {
                tv.setBackgroundResource(R.drawable.clickable_row_bg_selector);
            } else {
                tv.setBackgroundResource(R.drawable.bottom_border_bg_selector);
            }
            tv.setPadding(px, px, px, px);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            // The option whose value equals the row's current text is shown in blue with a tick.
            if (dict.getValue().equals(name)) {
                tv.setTextColor(getResources().getColor(R.color.app_blue));
                tv.setCompoundDrawablesWithIntrinsicBounds(
                        null, null,
                        getResources().getDrawable(R.drawable.tick),
                        null
                );
            } else {
                tv.setTextColor(getResources().getColor(R.color.content_text_color));
            }
            llBody.addView(tv,
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        }
        // Focusable, screen-sized popup; it replaces mPopupWindow, which the blank-area and option
        // click handlers dismiss.
        mPopupWindow = new PopupWindow(contentView,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT,
                true);
        mPopupWindow.setTouchable(true);
        mPopupWindow.setOutsideTouchable(true);
        // A non-null background drawable is set along with outside touch, which some platform
        // versions need before a touch outside dismisses the popup.
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
        // Anchored one pixel below the title bar.
        mPopupWindow.showAsDropDown(mTitlebarHolder, 0, 1);
    }
}
