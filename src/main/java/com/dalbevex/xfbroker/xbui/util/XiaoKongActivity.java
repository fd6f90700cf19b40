/*
 * Shows a grid of units for one unit id, built from the first record of a request keyed by the id
 * passed to show(). The left list shows getLs() labels and the horizontal list shows getHs()
 * labels. The room list builds one row per getLs() label, with one cell per getHs() label, from
 * three row-by-column grids of labels, ids and status codes. Status codes 0 to 7 color each cell
 * and feed eight count-and-percentage labels. Touch listeners forward scroll deltas between the
 * label list and the room list so they stay aligned. Tapping a cell either broadcasts that unit
 * and closes, or opens a detail screen.
 */
package com.dalbevex.xfbroker.xbui.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dalbevex.api.ApiBaseReturn;
import com.dalbevex.api.ApiInputParams;
import com.dalbevex.api.OpenApi;
import com.dalbevex.api.bean.XiaoKongInfo;
import com.dalbevex.api.bean.XiaoKongVm;
import com.dalbevex.xfbroker.R;
import com.dalbevex.xfbroker.api.ApiResponseBase;
import com.dalbevex.xfbroker.broadcast.BrokerBroadcast;
import com.dalbevex.xfbroker.config.BrokerConfig;
import com.dalbevex.xfbroker.xbui.activity.XKBDetail1Activty;
import com.dalbevex.xfbroker.xbui.activity.XKBDetailActivty;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Expects to be started through a show() overload, since onCreate() takes the id, title and lc
 * texts from the extras those overloads put.
 */
public class XiaoKongActivity extends AppCompatActivity {

    /**
     * Filled in onCreate() from the intent extras that the show() overloads set. A value the
     * caller did not pass is empty.
     */
    private static String Id="";
    private static String name="";
    private static String lc="";
    /**
     * When true, tapping a unit broadcasts it and closes this screen. When false, tapping opens a
     * detail screen. Only the longest show() overload passes it; it is false otherwise.
     */
    private static boolean is=false;
    /**
     * mRvLayer lists the row labels vertically, mRvLayer1 lists the column labels horizontally,
     * and mRvRoom holds one row of cells per row label; initView() binds all three.
     */
    private RecyclerView mRvLayer;
    private RecyclerView mRvLayer1;
    private RecyclerView mRvRoom;
    /**
     * Adapter data copied in initData(): mData holds the row labels, mData1 the column labels, and
     * mData2 one placeholder per getHUs() entry.
     */
    private List<String> mData = new ArrayList<>();
    private List<String> mData1 = new ArrayList<>();
    private List mData2=new ArrayList<>();
    /**
     * num is incremented once per room-row bind; num1 holds the row index found by the latest
     * room-row bind.
     */
    private int num = 0;
    private int num1 = 0;
    private boolean isAdd = false;
    private TextView xb_xf_lc;
    private TextView app_tv_bt;
    private ImageButton btn_titlebar_left;
    /**
     * The first record of the latest accepted response; the grids, the counters and the cell click
     * handler all read from it.
     */
    private XiaoKongInfo customerList;
    /**
     * Parallel grids indexed [row][column], where row is a position in getLs() and column a
     * position in getHs(); GetList() fills every cell with "-" and setList() overwrites matched
     * cells with a unit's getRN(), getId() and status code as text.
     */
    private String[][] citys;
    private String[][] id;
    private String[][] State;
    List<XiaoKongVm> list1;
    private TextView xb_xf_l;
    /**
     * Each TextView here is paired with the counter after it for one status code from 0 to 7, and
     * shows that counter with its percentage.
     */
    private TextView xk;
    private int xiaokong = 0;
    private TextView ds;
    private int daishou = 0;
    private TextView yy;
    private int yuyue = 0;
    private TextView yl;
    private int yuliu = 0;
    private TextView xd;
    private int xiaoding = 0;
    private TextView ys;
    private int yishou = 0;
    private TextView qy;
    private int qianyue = 0;
    private TextView fs;
    private int feishou = 0;
    /**
     * True until initData() has run once; the response callback builds the screen only while it is
     * true, so a later response does not rebuild it.
     */
    private boolean IsY = true;

    private List<XiaoKongInfo> list;
    private ObservableHorizontalScrollView mSvRoom;

    /**
     * Each overload stores its arguments in the static fields and also as extras; onCreate() then
     * reads the extras back, so the extras decide what the screen shows.
     */
    public static void show(Context context) {
        Intent intent = new Intent(context, XiaoKongActivity.class);
        context.startActivity(intent);
    }
    public static void show(Context context,String id) {
        Intent intent = new Intent(context, XiaoKongActivity.class);
        Id=id;
        intent.putExtra("Id", id);
        context.startActivity(intent);
    }
    public static void show(Context context,String id,String Name) {
        Intent intent = new Intent(context, XiaoKongActivity.class);
        Id=id;
        name=Name;
        intent.putExtra("Id", id);
        intent.putExtra("name", Name);
        context.startActivity(intent);
    }
    public static void show(Context context,String id,String Name,String Lc) {
        is=false;
        Intent intent = new Intent(context, XiaoKongActivity.class);
        Id=id;
        name=Name;
        lc=Lc;
        intent.putExtra("Id", id);
        intent.putExtra("name", Name);
        intent.putExtra("lc", Lc);
        context.startActivity(intent);
    }
    public static void show(Context context,String id,String Name,String Lc,boolean isAdd) {
        is=isAdd;
        Intent intent = new Intent(context, XiaoKongActivity.class);
        Id=id;
        name=Name;
        lc=Lc;
        intent.putExtra("Id", id);
        intent.putExtra("name", Name);
        intent.putExtra("lc", Lc);
        intent.putExtra("is", isAdd);
        context.startActivity(intent);
    }


    /**
     * Returns the string extra for key, or an empty string when it is absent, so setText() and the
     * request parameter never receive null.
     */
    private String extra(String key) {
        String value = getIntent().getStringExtra(key);
        return value != null ? value : "";
    }

    /**
     * Callback of the request in flight, kept so that the next getPageData() call can cancel it
     * before starting another.
     */
    private ApiResponseBase mLastApiResponseBase;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fx_list);
        // Extras are read before initView(), which writes name and lc into the title views, and
        // before getPageData(), whose request uses Id.
        Id = extra("Id");
        name = extra("name");
        lc = extra("lc");
        is = getIntent().getBooleanExtra("is", false);

        // Views must exist before the request starts, because the response callback writes into
        // them.
        initView();
        getPageData(1, true);
        initListener();


    }
    /**
     * Requests the grid for Id through OpenApi.getPinControlView(), cancelling any earlier request
     * first; pageIndex is only logged and refresh is passed straight through.
     */
    private void getPageData(int pageIndex, boolean refresh) {
        Log.i("TAG", "pageIndex" + pageIndex);

        ApiInputParams apiInputParams = new ApiInputParams();

        if (mLastApiResponseBase != null) {
            mLastApiResponseBase.cancel();
        }

        mLastApiResponseBase = new ApiResponseBase() {
            @Override
            public void onResponse(boolean completed, ApiBaseReturn ret) {
                // The response extension is parsed as an array only when the status code is 1; a
                // null return or any other status leaves xkData null, and nothing on screen
                // changes.
                XiaoKongInfo[] xkData=null;
                if (null != ret && ret.getStatusCode() == 1) {
                    xkData=ret.fromExtend(XiaoKongInfo[].class);
                }
                if(xkData!=null){
                    list=new ArrayList<XiaoKongInfo>();
                    for(int i=0;i<xkData.length;i++){
                        list.add(xkData[i]);
                    }
                    // Only the first record is used. The four calls must run in this order:
                    // GetList() allocates the "-"-filled grids, setList() fills them, setView()
                    // counts statuses and writes the labels, and initData() builds the adapters
                    // that read the grids and then clears IsY.
                    if(IsY){
                        if(list.size()>0&&list!=null){
                            customerList=new XiaoKongInfo();
                            customerList=list.get(0);
                            GetList();
                            setList();
                            setView();
                            initData();
                        }
                    }

                }
            }
        };
        apiInputParams.put("unitNoId", Id);

        OpenApi.getPinControlView(apiInputParams, refresh, mLastApiResponseBase);
    }
    /**
     * Tallies getHUs() entries by status code; a code outside 0 to 7 falls through the switch and
     * is counted nowhere, so the eight percentages can add up to less than 100.
     */
    private void setView() {
        for (int i = 0; i < customerList.getHUs().size(); i++) {
            switch (customerList.getHUs().get(i).getS()) {
                case 0:
                    daishou += 1;
                    break;
                case 1:
                    xiaokong += 1;
                    break;
                case 2:
                    yuyue += 1;
                    break;
                case 3:
                    yuliu += 1;
                    break;
                case 4:
                    xiaoding += 1;
                    break;
                case 5:
                    yishou += 1;
                    break;
                case 6:
                    qianyue += 1;
                    break;
                case 7:
                    feishou += 1;
                    break;
            }
        }

        // Each percentage is count / total * 100 formatted with "#.#", at most one decimal.
        // Example: 3 of 8 units gives 37.5, shown as 3套37.5%, and 2 of 8 gives 25.0, shown as
        // 2套25%. These labels are written only here, so additions that the room adapter makes to
        // the counters later do not show in them.
        double xf1=(double)xiaokong/customerList.getHUs().size()*100 ;
        DecimalFormat format = new DecimalFormat("#.#");
        String   numbers = format.format(xf1);
        xk.setText(xiaokong+"套"+numbers+"%");

        numbers = format.format((double)daishou/customerList.getHUs().size()*100);
        ds.setText(daishou+"套"+numbers+"%");

        numbers = format.format((double)yuyue/customerList.getHUs().size()*100);
        yy.setText(yuyue+"套"+numbers+"%");

        numbers = format.format((double)yuliu/customerList.getHUs().size()*100);
        yl.setText(yuliu+"套"+numbers+"%");


        numbers = format.format((double)xiaoding/customerList.getHUs().size()*100);
        xd.setText(xiaoding+"套"+numbers+"%");

        numbers = format.format((double)yishou/customerList.getHUs().size()*100);
        ys.setText(yishou+"套"+numbers+"%");

        numbers = format.format((double)qianyue/customerList.getHUs().size()*100);
        qy.setText(qianyue+"套"+numbers+"%");

        numbers = format.format((double)feishou/customerList.getHUs().size()*100);
        fs.setText(feishou+"套"+numbers+"%");
    }

    /**
     * Looks up every view and gives each of the three lists a layout manager and 1 px #f5f5f5
     * dividers; the adapters are installed later by initData().
     */
    private void initView() {
        mRvLayer = (RecyclerView) findViewById(R.id.rv_layer);
        mRvLayer1 = (RecyclerView) findViewById(R.id.rv_layer_h);
        mRvRoom = (RecyclerView) findViewById(R.id.rv_room);
        mSvRoom = (ObservableHorizontalScrollView) findViewById(R.id.sv_room);
        btn_titlebar_left= (ImageButton) findViewById(R.id.btn_titlebar_left);
        xb_xf_lc= (TextView) findViewById(R.id.xb_xf_lc);
        app_tv_bt= (TextView) findViewById(R.id.app_tv_bt);
        app_tv_bt.setText(name);
        // Bound to the same view id as xb_xf_lc, so both fields refer to one view, which shows lc.
        xb_xf_l= (TextView) findViewById(R.id.xb_xf_lc);
        xb_xf_l.setText(lc);
        xk= (TextView) findViewById(R.id.fx_detail_xk);
        ds= (TextView) findViewById(R.id.fx_detail_ds);
        yy= (TextView) findViewById(R.id.fx_detail_yy);
        yl= (TextView) findViewById(R.id.fx_detail_yl);
        xd= (TextView) findViewById(R.id.fx_detail_xd);
        ys= (TextView) findViewById(R.id.fx_detail_ys);
        qy= (TextView) findViewById(R.id.fx_detail_qy);
        fs= (TextView) findViewById(R.id.fx_detail_fs);
        btn_titlebar_left.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                XiaoKongActivity.this.finish();
            }
        });
        mRvLayer.setLayoutManager(new LinearLayoutManager(this));
        mRvLayer.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this)
                .color(Color.parseColor("#f5f5f5"))
                .size(1)
                .build());

        // Horizontal orientation lays the column labels out in a single row.
        mRvLayer1.setLayoutManager(new LinearLayoutManager(this,LinearLayoutManager.HORIZONTAL, false));
        mRvLayer1.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this)
                .color(Color.parseColor("#f5f5f5"))
                .size(1)
                .build());

        mRvRoom.setLayoutManager(new LinearLayoutManager(this));
        mRvRoom.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this)
                .color(Color.parseColor("#f5f5f5"))
                .size(1)
                .build());

    }

    /**
     * Copies the row labels, the column labels and one placeholder per getHUs() entry into the
     * adapter lists, then installs a new adapter on each of the three lists.
     */
    private void initData() {
        // The three lists are cleared together, and only when mData already holds rows.
        if (mData.size() > 0) {
            mData.clear();
            mData1.clear();
            mData2.clear();
        }
        int s=customerList.getLs().size();
        for (int i=0;i<customerList.getLs().size();i++){
            mData.add(customerList.getLs().get(i));
        }
        for (int i=0;i<customerList.getHs().size();i++){
            mData1.add(customerList.getHs().get(i));
        }
        for (int i=0;i<customerList.getHUs().size();i++){
            mData2.add(new Object());
        }

        // Left column: one item_room view showing each row label.
        mRvLayer.setAdapter(new BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_room, mData) {
            @Override
            protected void convert(BaseViewHolder helper, String item) {
                TextView xkb_tv= (TextView) helper.getView(R.id.xkb_tv);
                xkb_tv.setText(item);
                View line=new View(XiaoKongActivity.this);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(1,LinearLayout.LayoutParams.MATCH_PARENT);
                line.setLayoutParams(params);
                line.setBackgroundColor(Color.parseColor("#f5f5f5"));

            }
        });

        // Header row: one item_room view per column label, laid out side by side by mRvLayer1's
        // horizontal manager.
        mRvLayer1.setAdapter(new BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_room, mData1) {
            @Override
            protected void convert(BaseViewHolder helper, String item) {
                TextView xkb_tv= (TextView) helper.getView(R.id.xkb_tv);
                xkb_tv.setText(item);
                View line=new View(XiaoKongActivity.this);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(1,LinearLayout.LayoutParams.MATCH_PARENT);
                line.setLayoutParams(params);
                line.setBackgroundColor(Color.parseColor("#f5f5f5"));
            }
        });

        // Uses the same row labels as mRvLayer, so row k of both lists shows the same getLs()
        // entry; each row builds its cells from the grids itself rather than through a nested
        // adapter.
        mRvRoom.setAdapter(new BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_layer, mData) {


            @Override
            protected void convert(BaseViewHolder helper, String item) {
                LinearLayout llLayer = (LinearLayout) helper.getView(R.id.ll_layer);
                // Holders are recycled, so the cells of a previously bound row are removed before
                // this row's cells are added.
                llLayer.removeAllViews();
                // Finds this row's index in getLs() by label; with duplicate labels the last equal
                // index wins, so every row with that label shows the same grid row.
                for (int z=0;z<customerList.getLs().size();z++){
                    if(item.equals(customerList.getLs().get(z))){
                        num1 = z;
                    }
                }

                // Builds one cell per column label, each followed by a 1 px divider view.
                for (int i = 0; i < customerList.getHs().size(); i++) {
                    View room = View.inflate(XiaoKongActivity.this, R.layout.item_room, null);
                    final TextView xkb_tv = (TextView) room.findViewById(R.id.xkb_tv);
                    RelativeLayout xkb_lv= (RelativeLayout) room.findViewById(R.id.xkb_lv);
                    // Receives the unit id from the id grid; the click handler reads it back to
                    // find the unit.
                    final TextView xkb_tv1= (TextView) room.findViewById(R.id.xkb_tv1);
                    xkb_tv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Broadcast mode: each getHUs() entry whose id equals the cell's id
                            // gets lc prefixed to its getRN() in place and is broadcast, then the
                            // screen closes. Example: lc "A" and getRN() "302" are broadcast as
                            // "A302".
                            if(is){
                                for (int i=0;i<customerList.getHUs().size();i++){
                                    if(customerList.getHUs().get(i).getId().equals(xkb_tv1.getText().toString())){
                                        customerList.getHUs().get(i).setRN(lc+customerList.getHUs().get(i).getRN());
                                        BrokerBroadcast.broadcastCommitFangHao(customerList.getHUs().get(i));
                                    }
                                }
                                XiaoKongActivity.this.finish();
                            }else {
                                // Otherwise the cell's id is passed to one of two detail screens,
                                // chosen by whether the last company's id equals "1031".
                                if(BrokerConfig.getInstance().getLastCompany().getId().equals("1031")){
                                    XKBDetailActivty.show(XiaoKongActivity.this,xkb_tv1.getText().toString());
                                }else {
                                    XKBDetail1Activty.show(XiaoKongActivity.this,xkb_tv1.getText().toString());
                                }
                            }

                        }
                    });
                    int n=num1;
                    // A "-" cell had no matching unit in setList(); it shows no text and is
                    // disabled, so its click listener does not run.
                    if("-".equals(citys[n][i])){
                        xkb_tv.setText("");
                        xkb_tv.setEnabled(false);

                    } else{
                        String s = citys[n][i];
                        xkb_tv.setText(citys[n][i]);
                        xkb_tv.setEnabled(true);
                        xkb_tv1.setText(id[n][i]);
                        // Colors the cell by status code and adds to that status's counter; a code
                        // outside "0" to "7" keeps the layout's own background.
                        switch (State[n][i]){
                            case "0":
                                xkb_lv.setBackgroundColor(ContextCompat.getColor(XiaoKongActivity.this,R.color.daishou));
                                daishou+=1;
                                break;
                            case "1":
                                xkb_lv.setBackgroundColor(ContextCompat.getColor(XiaoKongActivity.this,R.color.xiaokong));
                                xiaokong+=1;
                                break;
                            case "2":
                                xkb_lv.setBackgroundColor(ContextCompat.getColor(XiaoKongActivity.this,R.color.yuyue));
                                yuyue+=1;
                                break;
                            case "3":
                                xkb_lv.setBackgroundColor(ContextCompat.getColor(XiaoKongActivity.this,R.color.yuliu));
                                yuliu+=1;
                                break;
                            case "4":
                                xkb_lv.setBackgroundColor(ContextCompat.getColor(XiaoKongActivity.this,R.color.xiaoding));
                                xiaoding+=1;
                                break;
                            case "5":
                                xkb_lv.setBackgroundColor(ContextCompat.getColor(XiaoKongActivity.this,R.color.yishou));
                                yishou+=1;
                                break;
                            case "6":
                                xkb_lv.setBackgroundColor(ContextCompat.getColor(XiaoKongActivity.this,R.color.qianyue));
                                qianyue+=1;
                                break;
                            case "7":
                                xkb_lv.setBackgroundColor(ContextCompat.getColor(XiaoKongActivity.this,R.color.feishou));
                                feishou+=1;
                                break;
                        }


                    }
                    final View line=new View(XiaoKongActivity.this);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(1,LinearLayout.LayoutParams.MATCH_PARENT);
                    line.setLayoutParams(params);
                    line.setBackgroundColor(Color.parseColor("#f5f5f5"));
                    llLayer.addView(room);
                    llLayer.addView(line);
                }
                num++;
            }
        });
        // Cleared here so the response callback will not rebuild the screen on a later response.
        IsY=false;
    }

    /**
     * Fills the grids by checking every unit against every cell, so the cost is rows × columns ×
     * units; when several units match one cell, the last one in getHUs() overwrites the others.
     */
    private String[][] setList() {

        list1 = new ArrayList<>();
        if(list1.size()>0){
            list1.clear();
        }
        for (int i=0;i<customerList.getLs().size();i++){
            for (int j=0;j<customerList.getHs().size();j++){
                for (int z=0;z<customerList.getHUs().size();z++){
                    String str=customerList.getHUs().get(z).getRN().trim();
                    String  sid =customerList.getHUs().get(z).getId().trim();
                    String  state=customerList.getHUs().get(z).getS()+"";
                    // An empty row label matches units by getRN() alone: the trimmed value must be
                    // at most two characters and equal the column label, which is not trimmed
                    // here. Any other row matches a unit when getL() equals the trimmed row label
                    // and getH() equals the trimmed column label; for example, getL() "3" with
                    // getH() "02" lands in the cell for row label " 3" and column label "02".
                    if("".equals(customerList.getLs().get(i))){
                        if(str.length()<=2&&str.equals(customerList.getHs().get(j))){
                            citys[i][j]=str;
                            id[i][j]=sid;
                            State[i][j]=state;
                        }
                    }else {
                        String str1=customerList.getHUs().get(z).getL();
                        String str2=customerList.getHUs().get(z).getH();
                        if(str1.equals(customerList.getLs().get(i).trim())&&str2.equals(customerList.getHs().get(j).trim())){
                            citys[i][j]=str;
                            id[i][j]=sid;
                            State[i][j]=state;
                        }
                    }
                }
            }
        }



        return citys;
    }

    /**
     * Allocates the three grids with one row per getLs() entry and one column per getHs() entry,
     * and fills every cell with "-", the marker the room adapter treats as empty. Example: 2 row
     * labels and 3 column labels give three 2×3 grids of "-". setList() writes into these arrays,
     * so this must run first.
     */
    private String[][] GetList() {
        citys = new String[customerList.getLs().size()][];
        id = new String[customerList.getLs().size()][];
        State = new String[customerList.getLs().size()][];
        for (int i = 0; i <customerList.getLs().size(); i++) {
            String[] citysCol = new String[customerList.getHs().size()];
            String[] citysCol1 = new String[customerList.getHs().size()];
            String[] citysCol2 = new String[customerList.getHs().size()];
            for (int n = 0; n <customerList.getHs().size(); n++) {
                citysCol[n]="-";
                citysCol1[n]="-";
                citysCol2[n]="-";
            }
            citys[i] = citysCol;
            id[i] = citysCol1;
            State[i] = citysCol2;
        }
        return citys;
    }

    private void initListener() {
        setSyncScrollListener();
    }

    /**
     * Forwards each scroll delta of the list it is attached to onto mRvRoom. It is attached only
     * while a touch lasts, because two permanently attached forwarders would echo each forwarded
     * scrollBy() back and forth.
     */
    private final  RecyclerView.OnScrollListener mLayerOSL = new MyOnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            mRvRoom.scrollBy(dx, dy);
        }
    };

    /**
     * Mirror of mLayerOSL: forwards mRvRoom's scroll deltas onto mRvLayer.
     */
    private final  RecyclerView.OnScrollListener mRoomOSL = new MyOnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            mRvLayer.scrollBy(dx, dy);
        }
    };

    /**
     * Attaches a forwarder to a list when a finger goes down on it while the other list is idle,
     * and detaches it on lift when getScrollY() has not changed, so only the touched list drives
     * the other.
     */
    private void setSyncScrollListener() {
        mRvLayer.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {
            int mLastY;

            @Override
            public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
                // An OnItemTouchListener's onTouchEvent() is otherwise called only after intercept
                // returns true; calling it here lets the listener see the gesture, while returning
                // false leaves scrolling and clicks to the list.
                if (rv.getScrollState() == RecyclerView.SCROLL_STATE_IDLE) {
                    onTouchEvent(rv, e);
                }
                return false;
            }

            @Override
            public void onTouchEvent(RecyclerView rv, MotionEvent e) {
                if (e.getAction() == MotionEvent.ACTION_DOWN &&
                        mRvRoom.getScrollState() == RecyclerView.SCROLL_STATE_IDLE) {

                    mLastY = rv.getScrollY();
                    rv.addOnScrollListener(mLayerOSL);
                } else if (e.getAction() == MotionEvent.ACTION_UP && rv.getScrollY() == mLastY) {
                    rv.removeOnScrollListener(mLayerOSL);
                }
            }

            @Override
            public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
            }
        });

        // The header list attaches the same mLayerOSL, so its deltas are also forwarded to
        // mRvRoom, and its down check also waits for mRvRoom to be idle.
        mRvLayer1.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {
            int mLastY;

            @Override
            public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
                if (rv.getScrollState() == RecyclerView.SCROLL_STATE_IDLE) {
                    onTouchEvent(rv, e);
                }
                return false;
            }

            @Override
            public void onTouchEvent(RecyclerView rv, MotionEvent e) {
                if (e.getAction() == MotionEvent.ACTION_DOWN &&
                        mRvRoom.getScrollState() == RecyclerView.SCROLL_STATE_IDLE) {

                    mLastY = rv.getScrollY();
                    rv.addOnScrollListener(mLayerOSL);
                } else if (e.getAction() == MotionEvent.ACTION_UP && rv.getScrollY() == mLastY) {
                    rv.removeOnScrollListener(mLayerOSL);
                }
            }

            @Override
            public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
            }
        });

        // Room list: forwards its deltas to mRvLayer, and only starts doing so when mRvLayer is
        // idle.
        mRvRoom.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {
            int mLastY;

            @Override
            public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
                if (rv.getScrollState() == RecyclerView.SCROLL_STATE_IDLE) {
                    onTouchEvent(rv, e);
                }
                return false;
            }

            @Override
            public void onTouchEvent(RecyclerView rv, MotionEvent e) {
                if (e.getAction() == MotionEvent.ACTION_DOWN &&
                        mRvLayer.getScrollState() == RecyclerView.SCROLL_STATE_IDLE) {

                    mLastY = rv.getScrollY();
                    rv.addOnScrollListener(mRoomOSL);
                } else if (e.getAction() == MotionEvent.ACTION_UP && rv.getScrollY() == mLastY) {
                    rv.removeOnScrollListener(mRoomOSL);
                }
            }

            @Override
            public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
            }
        });

        // Any scroll of the horizontal container removes mLayerOSL from mRvLayer and mRoomOSL from
        // mRvRoom.
        mSvRoom.setScrollViewListener(new ObservableHorizontalScrollView.ScrollViewListener() {
            @Override
            public void onScrollChanged(ObservableHorizontalScrollView scrollView, int x, int y, int oldx, int oldy) {
                mRvLayer.removeOnScrollListener(mLayerOSL);
                mRvRoom.removeOnScrollListener(mRoomOSL);
            }
        });
    }
}
