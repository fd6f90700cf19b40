/*
 * Shows the step status of one record as a single inflated card inside a pull-to-refresh scroll
 * view. getData reads the record id from the "NewHouseDemandInfoId" preferences and sends it to
 * OpenApi.getNewHouseDemandInfo. A successful reply goes to addLog, which removes everything from
 * content and adds a card whose text views are filled from the reply's getSta() map through
 * setView and getStatusText. onStart resets isFirstLoad and asks mPtrScroll for its initial page
 * each time. The receiver registered in onCreate has empty branches for both of its actions.
 */
package com.dalbevex.xfbroker.xbui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import in.srain.cube.util.LocalDisplay;
import com.dalbevex.api.ApiBaseReturn;
import com.dalbevex.api.ApiInputParams;
import com.dalbevex.api.OpenApi;
import com.dalbevex.api.bean.SyDictVm;
import com.dalbevex.api.bean.SyViewNewHouseDemandInfo;
import com.dalbevex.xfbroker.BrokerApplication;
import com.dalbevex.xfbroker.R;
import com.dalbevex.xfbroker.api.ApiResponseBase;
import com.dalbevex.xfbroker.broadcast.BrokerBroadcast;
import com.dalbevex.xfbroker.ui.fragment.BaseTitlebarFragment;
import com.dalbevex.xfbroker.ui.view.PtrScrollContent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 经纪人推荐客户时的流水记录
 */
public class TuiJianProcessFragment extends BaseTitlebarFragment{
    private PtrScrollContent mPtrScroll;
    private ApiResponseBase mApiResponseBase;
    private View view;
    /**
     * The LinearLayout wrapped by the scroll view; addLog empties it and refills it on each
     * successful reply.
     */
    private LinearLayout content;
    /**
     * Set to true in every onStart and to false once addLog has built a card.
     */
    private boolean isFirstLoad=true;
    private Map<Integer, Integer> mapGroup;
    /**
     * Filled from getRd() of each successful reply in addLog.
     */
    private Map<Integer, List<Integer>> mapZhuangTai;
    private List<SyDictVm> listZhuangTai = new ArrayList<>();
    /**
     * Replaced by getPl() of each successful reply in addLog.
     */
    private List<Integer> processList;

    @Override
    protected boolean isTitlebarShow() {
        return false;
    }
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        registBroadcast();
    }

    @Override
    public void onDestroy() {
        unregistBroadcast();
        super.onDestroy();
    }

    @Override
    public void onStart() {
        super.onStart();
        isFirstLoad = true;
        // Runs on every onStart, so the record is requested again each time the fragment becomes
        // visible.
        mPtrScroll.loadInitialPage(BrokerApplication.checkLoginAndNetwork(false),false);
    }

    @Override
    protected View getContentView() {
       // The cast requires the root of xb_linearlayout_moban to be a LinearLayout.
       content= (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.xb_linearlayout_moban, null);
        //灰色分隔栏
        View fengefu=new View(getActivity());
        fengefu.setBackgroundColor(Color.parseColor("#f2f2f2"));
        // This 10dp grey bar is shown only until the first successful reply, because addLog
        // removes every view of content.
        content.addView(fengefu, LinearLayout.LayoutParams.MATCH_PARENT, LocalDisplay.dp2px(10));

        // The page number is passed to getData, but the request sends only Id, so every page and
        // refresh asks for the same record.
        mPtrScroll = new PtrScrollContent(getActivity(),content) {
            @Override
            protected void getPage(int page, boolean isRefresh) {
                TuiJianProcessFragment.this.getData(page,isRefresh);
            }
        };
        view = mPtrScroll.getView();
        return view;
    }

    @Override
    protected void initView() {

    }



    protected void getData(final int pageIndex, final boolean refresh) {
        SharedPreferences sp = getContext().getSharedPreferences("NewHouseDemandInfoId", Context.MODE_PRIVATE);
        // With no stored id, an empty string is sent as Id.
        String Id = sp.getString("id","");
        final ApiInputParams params = new ApiInputParams();
        if (mApiResponseBase != null) {//停止上一个接口
            mApiResponseBase.cancel();
        }
        mApiResponseBase = new ApiResponseBase() {
            @Override
            public void onResponse(boolean b, ApiBaseReturn apiBaseReturn) {
                // When b is false the callback does nothing, so loadComplete is not called. A
                // reply with b true but a null return or a status other than 1 ends the loading
                // state without touching content.
                if (b) {
                    if (apiBaseReturn != null
                            && apiBaseReturn.getStatusCode() == 1) {
                        SyViewNewHouseDemandInfo mNewHouseDemand = apiBaseReturn.fromExtend(SyViewNewHouseDemandInfo.class);
                        addLog(mNewHouseDemand);
                        mPtrScroll.loadComplete();
                    } else if (b) {
                        mPtrScroll.loadComplete();
                    }
                }
            }
        };
        // Id is the only parameter, and it is added after the callback has been built.
        params.put("Id", Id);
        OpenApi.getNewHouseDemandInfo(params, refresh, mApiResponseBase);
    }


    //流水记录

    private void  addLog(SyViewNewHouseDemandInfo mNewHouseDemand){
        // Clearing first, the grey bar included, keeps repeated refreshes from stacking cards.
        content.removeAllViews();
        processList = new ArrayList<>();
        if(processList.size()>0){
            processList.clear();
        }
        // The empty list created just above is discarded here and replaced by the reply's getPl()
        // value.
        processList= mNewHouseDemand.getPl();
        mapZhuangTai= mNewHouseDemand.getRd();
        mNewHouseDemand.getPur();
        mNewHouseDemand.getChn();
        mNewHouseDemand.getWtl();
        mNewHouseDemand.getMc();
        List<SyDictVm> listproject = new ArrayList<>();

        LayoutInflater inflater = LayoutInflater.from(getActivity());
        LinearLayout view1 = (LinearLayout) inflater.inflate(R.layout.tjliucheng_info, null);
        // This container holds tv_name1 through tv_name8, which are looked up inside it.
        LinearLayout tuijianzhuangtai = (LinearLayout) view1.findViewById(R.id.tuijianzhuangtai);

            TextView tv_name1 = (TextView) tuijianzhuangtai.findViewById(R.id.tv_name1);
             TextView tv_name2 = (TextView) tuijianzhuangtai.findViewById(R.id.tv_name2);
             TextView tv_name3 = (TextView) tuijianzhuangtai.findViewById(R.id.tv_name3);
             TextView tv_name4 = (TextView) tuijianzhuangtai.findViewById(R.id.tv_name4);
             TextView tv_name5 = (TextView) tuijianzhuangtai.findViewById(R.id.tv_name5);
             TextView tv_name6 = (TextView) tuijianzhuangtai.findViewById(R.id.tv_name6);
             TextView tv_name7 = (TextView) tuijianzhuangtai.findViewById(R.id.tv_name7);
             TextView tv_name8 = (TextView) tuijianzhuangtai.findViewById(R.id.tv_name8);
             try {
                 // The loop below uses its index, not the map's keys, to choose both the key and
                 // the view.
                 Map<Integer,Integer> list = mNewHouseDemand.getSta();
                 if(list!=null){
                     // Case 0 reads key 0 into tv_name1, and case i from 1 to 6 reads key i+1 into
                     // tv_name(i+2). So key 1 and tv_name2 are never used, and indexes of 7 or
                     // more fall to default. With keys 0, 1 and 2 (size 3), tv_name1 gets key 0,
                     // tv_name3 gets key 2, and key 3 is null; unboxing that null for setView
                     // throws, the catch absorbs it, and the views already set stay as they are.
                     for (int i = 0; i < list.size(); i++) {
                         switch (i){
                             case 0:
                                 setView(tv_name1, list.get(i));
                                 break;
                             case 1:
                                 setView(tv_name3, list.get(i+1));
                                 break;
                             case 2:
                                 setView(tv_name4, list.get(i + 1));
                                 break;
                             case 3:
                                 setView(tv_name5, list.get(i + 1));
                                 break;
                             case 4:
                                 setView(tv_name6, list.get(i+1));
                                 break;
                             case 5:
                                 setView(tv_name7, list.get(i+1));
                                 break;
                             case 6:
                                 setView(tv_name8, list.get(i + 1));
                                 break;
                             default:break;
                         }
                     }
                 }

             } catch (Exception e) {
                   e.printStackTrace();
             }
        content.addView(view1);
        isFirstLoad= false;
    }



    /**
     * Puts the log_true drawable on the left of tv and sets its text from getStatusText(code).
     */
    private void setView(TextView tv,int code){

        Drawable doubtful = getResources().getDrawable(R.drawable.log_true);
        // setCompoundDrawables uses the drawable's existing bounds, so they are set to its minimum
        // size first.
        doubtful.setBounds(0, 0, doubtful.getMinimumWidth(), doubtful.getMinimumHeight());
        tv.setCompoundDrawables(doubtful, null, null, null);

        getStatusText(code);
        tv.setText(getStatusText(code));
    }


    private void setMargin(View view) {
        // For example, setMargin(v) gives v zero side margins, a 16dp top margin and a 10dp bottom
        // margin.
        setMargin(view, 0,  LocalDisplay.dp2px(16), 0, LocalDisplay.dp2px(10));
    }

    private void setMargin(View view, int left, int top, int right, int bottom) {
        // The cast requires the view to already carry LinearLayout.LayoutParams. The margins are
        // changed on that existing object without calling setLayoutParams.
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) view.getLayoutParams();//得到控件的LayoutParams
        lp.setMargins(left,top,right,bottom);
    }



    private BroadcastReceiver mReceiver;
    private void registBroadcast() {
        // Unlike the list fragments, this builds a new receiver on each call; onCreate calls it
        // once.
        mReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context e, Intent broadcast) {
                String action = broadcast.getAction();
                // Both registered actions reach empty branches, so broadcasts change nothing here.
                if (BrokerBroadcast.ACTION_RELATEDME_REMIND.equals(action)) {
                } else if (BrokerBroadcast.ACTION_LOGIN.equals(action)) {
                }
            }
        };
        BrokerBroadcast.registBroadcastReceiver(new String[]{BrokerBroadcast.ACTION_RELATEDME_REMIND,
                BrokerBroadcast.ACTION_LOGIN}, mReceiver);
    }
    private void unregistBroadcast() {
        if (mReceiver != null) {
            // mReceiver is not reset after unregistering.
            BrokerBroadcast.unregistBroadcastReceiver(mReceiver);
        }
    }

    /**********工具方法***************/
    private String getStatusText(int status) {
        // Codes 0 through 23 each map to a fixed label; 24, 25 and any other code return an empty
        // string, so the view shows only the icon.
        switch (status) {
            case 0:
                return "界定中";
            case 1:
                return "有效推荐";
            case 2:
                return "无效推荐";
            case 3:
                return "即将失效";
            case 4:
                return "推荐失效";
            case 5:
                return "流失";
            case 6:
                return "申请到访";
            case 7:
                return "到访";
            case 8:
                return "申请带看";
            case 9:
                return "带看";
            case 10:
                return "申请认筹";
            case 11:
                return "认筹";
            case 12:
                return "申请认购";
            case 13:
                return "认购";
            case 14:
                return "申请成交";
            case 15:
                return "成交";
            case 16:
                return "申请结佣";
            case 17:
                return "结佣";
            case 18:
                return "无效到访";
            case 19:
                return "无效带看";
            case 20:
                return "无效认筹";
            case 21:
                return "无效认购";
            case 22:
                return "无效成交";
            case 23:
                return "无效结佣";
            case 24:
                return "";
            case 25:
                return "";

            default:
                return "";
        }
    }




}
