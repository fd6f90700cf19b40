/*
 * Fetches one building unit's sales-control data and draws it as a grid of rooms, with floor
 * labels down one side, unit labels across the top and per-state totals. The static show()
 * overloads start the activity with intent extras; onCreate() reads them back, builds the views,
 * sends the request and wires scroll syncing. When the response arrives, GetList() allocates
 * Ls-by-Hs grids of markers, setList() fills them from the unit list, initList() flattens them row
 * by row, initData() binds the three RecyclerViews and setView() writes the state counts. These
 * steps must run in that order, because each one reads what the one before it built. Touch
 * listeners attach scroll listeners so that dragging one list replays its scroll deltas onto
 * another.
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
import com.dalbevex.xfbroker.xbui.activity.XKBDetailActivty;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class XiaoKongActivity1 extends AppCompatActivity {
    private RecyclerView mRvLayer;
    private RecyclerView mRvLayer1;
    private RecyclerView mRvRoom;
    private ObservableHorizontalScrollView mSvRoom;
    private List<String> mData = new ArrayList<>();
    private List<String> mData1 = new ArrayList<>();
    private List<XiaoKongVm> mData2 = new ArrayList<>();
    private int num = 0;
    private int num1 = 0;
    private ImageButton btn_titlebar_left;
    private boolean isAdd = false;
    private List<XiaoKongInfo> list;
    private XiaoKongInfo customerList;
    /**
     * Jagged grids indexed by [floor index in Ls][unit index in Hs]. GetList() allocates them and
     * setList() fills them, holding the room number, unit id and state code of each cell.
     */
    private String[][] citys;
    private int[][] State;
    private String[][] id;
    private TextView xb_xf_l;

    /**
     * Row-major flattening of the three grids, built by initList(); cell [i][j] sits at index i *
     * Hs.size() + j.
     */
    private List<XiaoKongVm> HUs;
    /**
     * Filled in onCreate() from the intent extras that the show() overloads set, and read in
     * initView() and getPageData(). A value the caller did not pass is empty.
     */
    private static String Id = "";
    private static String name = "";
    private static String lc = "";
    //小空
    private int xiaokong = 0;
    //待售
    private int daishou = 0;
    //预约
    private int yuyue = 0;
    //预留
    private int yuliu = 0;
    //小订
    private int xiaoding = 0;
    //已售
    private int yishou = 0;
    //签约
    private int qianyue = 0;
    //非售
    private int feishou = 0;

    private TextView xb_xf_lc;
    private TextView xk;
    private TextView ds;
    private TextView yy;
    private TextView yl;
    private TextView xd;
    private TextView ys;
    private TextView qy;
    private TextView fs;
    private TextView app_tv_bt;
    List<XiaoKongVm> list1;

    /**
     * Attached to mRvLayer or mRvLayer1 while they are dragged; it replays each scroll delta onto
     * mRvRoom so the room grid follows the labels.
     */
    private final RecyclerView.OnScrollListener mLayerOSL = new MyOnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            mRvRoom.scrollBy(dx, dy);
        }
    };
    /**
     * Attached to mRvRoom while it is dragged; it replays each scroll delta onto mRvLayer so the
     * floor labels follow the rooms.
     */
    private final RecyclerView.OnScrollListener mRoomOSL = new MyOnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            mRvLayer.scrollBy(dx, dy);
        }
    };

    /**
     * Starts the screen with no extras, so onCreate() resets Id, name and lc to empty and the
     * request goes out with an empty unitNoId.
     */
    public static void show(Context context){
        Intent intent = new Intent(context,XiaoKongActivity1.class);
        context.startActivity(intent);
    }

    public static void show(Context context,String id){
        Intent intent = new Intent(context,XiaoKongActivity1.class);
        Id = id;
        intent.putExtra("Id", id);
        context.startActivity(intent);
    }

    public static void show(Context context,String id,String Name){
        Intent intent = new Intent(context,XiaoKongActivity1.class);
        Id = id;
        name = Name;
        intent.putExtra("Id", id);
        intent.putExtra("name", Name);
        context.startActivity(intent);
    }

    /**
     * Sets all three values both as statics and as extras; onCreate() then overwrites the statics
     * from the extras, so the extras decide what is shown.
     */
    public static void show(Context context,String id,String Name,String Lc){
        Intent intent = new Intent(context,XiaoKongActivity1.class);
        Id = id;
        name = Name;
        lc = Lc;
        intent.putExtra("Id", id);
        intent.putExtra("name", Name);
        intent.putExtra("lc", Lc);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The order below matters: getPageData() needs Id from the extras, and its callback writes
        // into the views that initView() looks up.
        setContentView(R.layout.fx_list);
        Id = extra("Id");
        name = extra("name");
        lc = extra("lc");
        initView();
        // pageIndex is only logged; refresh is handed on to OpenApi.getPinControlView().
        getPageData(1, true);
        initListener();
    }

    /**
     * Returns the string extra, or empty when it is absent, so the statics and the title TextViews
     * never receive null.
     */
    private String extra(String key) {
        String value = getIntent().getStringExtra(key);
        return value != null ? value : "";
    }

    private ApiResponseBase mLastApiResponseBase;

    // 获取楼盘小空列表
    private void getPageData(int pageIndex, final boolean refresh) {
        Log.i("TAG", "pageIndex" + pageIndex);
        ApiInputParams apiInputParams = new ApiInputParams();
        // The earlier handler is cancelled before the field is overwritten, because after that it
        // can no longer be reached.
        if (mLastApiResponseBase != null) {
            mLastApiResponseBase.cancel();
        }
        mLastApiResponseBase = new ApiResponseBase() {
            @Override
            public void onResponse(boolean completed, ApiBaseReturn ret) {
                XiaoKongInfo[] xkData = null;
                // Only status code 1 is parsed; any other status, a null return or an empty array
                // returns early and leaves the screen as it was.
                if (ret != null && ret.getStatusCode() == 1) {
                    xkData = ret.fromExtend(XiaoKongInfo[].class);
                }
                if (xkData == null || xkData.length <= 0) {
                    return;
                }
                list = new ArrayList<>();
                for (int i = 0; i < xkData.length; i++) {
                    list.add(xkData[i]);
                }
                if (list.size() > 0 && list != null) {
                    // Only the first element of the array is used; GetList(), setList(),
                    // initData() and setView() all read it through customerList.
                    customerList = new XiaoKongInfo();
                    customerList = list.get(0);
                    // GetList() must run before setList(), which writes into the arrays that
                    // GetList() allocates.
                    GetList();
                    setList();
                    setView();
                }
            }
        };
        // The request is keyed by the Id extra alone; name and lc are only displayed.
        apiInputParams.put("unitNoId", Id);
        OpenApi.getPinControlView(apiInputParams, refresh, mLastApiResponseBase);
    }

    /**
     * Tallies the units in customerList.getHUs() by state code and writes each count with its
     * share of all units. For example, 3 of 8 units in state 1 gives xiaokong 3 and 3 / 8 * 100 =
     * 37.5, shown as "3套37.5%". A code outside 0 to 7 is counted in no total but still counts in
     * the denominator.
     */
    private void setView() {
        // The counters are fields that start at zero and are only ever incremented here, so each
        // call adds onto the totals they already hold.
        for (int i = 0; i < customerList.getHUs().size(); i++) {
            switch (customerList.getHUs().get(i).getS()) {
                case 0:
                    daishou ++;
                    break;
                case 1:
                    xiaokong ++;
                    break;
                case 2:
                    yuyue ++;
                    break;
                case 3:
                    yuliu ++;
                    break;
                case 4:
                    xiaoding ++;
                    break;
                case 5:
                    yishou ++;
                    break;
                case 6:
                    qianyue ++;
                    break;
                case 7:
                    feishou ++;
                    break;
            }
        }
        double  xf1 = (double)xiaokong/customerList.getHUs().size()*100;
        // "#.#" keeps at most one decimal and drops a trailing zero: 1 of 3 gives 33.3, and 4 of 8
        // gives 50.
        DecimalFormat format = new DecimalFormat("#.#");
        String numberStr = format.format(xf1);
        xk.setText(xiaokong+"套"+ numberStr+"%");
        numberStr = format.format(((double)daishou/customerList.getHUs().size())*100);
        ds.setText(daishou+"套"+numberStr+"%");
        numberStr = format.format(((double)yuyue/customerList.getHUs().size())*100);
        yy.setText(yuyue+"套"+numberStr+"%");
        numberStr = format.format(((double)yuliu/customerList.getHUs().size())*100);
        yl.setText(yuliu+"套"+numberStr+"%");
        numberStr = format.format(((double)xiaoding/customerList.getHUs().size())*100);
        xd.setText(xiaoding+"套"+numberStr+"%");
        numberStr = format.format(((double)yishou/customerList.getHUs().size())*100);
        ys.setText(yishou+"套"+numberStr+"%");
        numberStr = format.format(((double)qianyue/customerList.getHUs().size())*100);
        qy.setText(qianyue+"套"+numberStr+"%");
        numberStr = format.format(((double)feishou/customerList.getHUs().size())*100);
        fs.setText(feishou+"套"+numberStr+"%");
    }

    /**
     * Looks up the views, shows name as the title and lc below it, and gives each list a layout
     * manager and a 1 px #f5f5f5 divider.
     */
    private void initView() {
        mRvLayer = (RecyclerView) findViewById(R.id.rv_layer);
        mRvLayer1 = (RecyclerView) findViewById(R.id.rv_layer_h);
        mRvRoom = (RecyclerView) findViewById(R.id.rv_room);
        mSvRoom = (ObservableHorizontalScrollView) findViewById(R.id.sv_room);
        btn_titlebar_left = (ImageButton) findViewById(R.id.btn_titlebar_left);
        xb_xf_lc = (TextView) findViewById(R.id.xb_xf_lc);
        app_tv_bt = (TextView) findViewById(R.id.app_tv_bt);
        app_tv_bt.setText(name);
        // xb_xf_l is bound to the same id as xb_xf_lc, so both fields refer to one TextView.
        xb_xf_l = (TextView) findViewById(R.id.xb_xf_lc);
        xb_xf_l.setText(lc);
        xk = (TextView) findViewById(R.id.fx_detail_xk);
        ds = (TextView) findViewById(R.id.fx_detail_ds);
        yy = (TextView) findViewById(R.id.fx_detail_yy);
        yl = (TextView) findViewById(R.id.fx_detail_yl);
        xd = (TextView) findViewById(R.id.fx_detail_xd);
        ys = (TextView) findViewById(R.id.fx_detail_ys);
        qy = (TextView) findViewById(R.id.fx_detail_qy);
        fs = (TextView) findViewById(R.id.fx_detail_fs);
        btn_titlebar_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mRvLayer.setLayoutManager(new LinearLayoutManager(this));
        mRvLayer.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this).color(Color.parseColor("#f5f5f5")).size(1).build());
        // mRvLayer1 lays out horizontally for the header row; mRvLayer and mRvRoom lay out
        // vertically.
        mRvLayer1.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        mRvLayer1.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this).color(Color.parseColor("#f5f5f5")).size(1).build());
        mRvRoom.setLayoutManager(new LinearLayoutManager(this));
        mRvRoom.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this).color(Color.parseColor("#f5f5f5")).size(1).build());
    }

    /**
     * Copies the floor labels, unit labels and flattened cells into the adapter lists and installs
     * a new adapter on each RecyclerView. It reads HUs, so initList() must have run first.
     */
    private void initData() {
        // When mData already holds rows, all three lists are cleared first, so a repeated response
        // replaces the rows rather than appending to them.
        if (mData.size() > 0){
            mData.clear();
            mData1.clear();
            mData2.clear();
        }
        customerList.getLs().size();
        for (int i = 0; i < customerList.getLs().size(); i++) {
            mData.add(customerList.getLs().get(i));
        }
        for (int i = 0; i < customerList.getHs().size(); i++) {
            mData1.add(customerList.getHs().get(i));
        }
        for (int i = 0; i < HUs.size(); i++) {
            mData2.add(HUs.get(i));
        }

        // One row per floor label from Ls, shown in the xkb_tv of item_room.
        mRvLayer.setAdapter(new BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_room, mData) {

            @Override
            protected void convert(BaseViewHolder helper, String item) {
                TextView xkb_tv = helper.getView(R.id.xkb_tv);
                xkb_tv.setText(item);
                View line = new View(XiaoKongActivity1.this);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(1, LinearLayout.LayoutParams.MATCH_PARENT);
                line.setLayoutParams(params);
                line.setBackgroundColor(Color.parseColor("#f5f5f5"));
            }
        });
        new GridAdapter(this, HUs);
        // One header cell per unit label from Hs, laid out in a horizontal row.
        mRvLayer1.setAdapter(new BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_room, mData1) {

            @Override
            protected void convert(BaseViewHolder helper, String item) {
                TextView xkb_tv = helper.getView(R.id.xkb_tv);
                xkb_tv.setText(item);
                View line = new View(XiaoKongActivity1.this);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(1, LinearLayout.LayoutParams.MATCH_PARENT);
                line.setLayoutParams(params);
                line.setBackgroundColor(Color.parseColor("#f5f5f5"));
            }
        });

        // 网格布局
        mRvRoom.setAdapter(new BaseQuickAdapter<XiaoKongVm, BaseViewHolder>(R.layout.item_layer, mData2) {

            @Override
            protected void convert(BaseViewHolder helper, XiaoKongVm item) {
                // Each XiaoKongVm gets a freshly inflated room view. Removing the old children
                // first keeps a recycled row from stacking rooms left over from earlier bindings.
                LinearLayout llLayer = helper.getView(R.id.ll_layer);
                llLayer.removeAllViews();

                View room = View.inflate(XiaoKongActivity1.this,
                        R.layout.item_room, null);
                final   TextView xkb_tv = (TextView) room.findViewById(R.id.xkb_tv);
                RelativeLayout xkb_lv = (RelativeLayout) room.findViewById(R.id.xkb_lv);
                // xkb_tv1 holds the room number that the click handler passes to
                // XKBDetailActivty.show. It is set only for real rooms.
                final   TextView xkb_tv1 = (TextView) room.findViewById(R.id.xkb_tv1);

                xkb_tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        XKBDetailActivty.show(XiaoKongActivity1.this,xkb_tv1.getText().toString());
                    }
                });
                int i1 = num % customerList.getLs().size();
                    // "-" is the marker GetList() puts in cells that no unit matched. Such cells
                    // are shown blank and disabled, so their click listener does not fire.
                    if ("-".equals(item.getRN())) {
                        xkb_tv.setText("");
                        xkb_tv.setEnabled(false);
                    } else {
                        xkb_tv.setText(item.getRN());
                        xkb_tv.setEnabled(true);
                        xkb_tv1.setText(item.getRN());
                        // Colours the cell by state code 0 to 7; any other code leaves the
                        // background as inflated.
                        switch (item.getS()) {
                            case 0:
                                xkb_lv.setBackgroundColor(ContextCompat.getColor(XiaoKongActivity1.this, R.color.daishou));
                                break;
                            case 1:
                                xkb_lv.setBackgroundColor(ContextCompat.getColor(XiaoKongActivity1.this, R.color.xiaokong));
                                break;
                            case 2:
                                xkb_lv.setBackgroundColor(ContextCompat.getColor(XiaoKongActivity1.this, R.color.yuyue));
                                break;
                            case 3:
                                xkb_lv.setBackgroundColor(ContextCompat.getColor(XiaoKongActivity1.this, R.color.yuliu));
                                break;
                            case 4:
                                xkb_lv.setBackgroundColor(ContextCompat.getColor(XiaoKongActivity1.this, R.color.xiaoding));
                                break;
                            case 5:
                                xkb_lv.setBackgroundColor(ContextCompat.getColor(XiaoKongActivity1.this, R.color.yishou));
                                break;
                            case 6:
                                xkb_lv.setBackgroundColor(ContextCompat.getColor(XiaoKongActivity1.this, R.color.qianyue));
                                break;
                            case 7:
                                xkb_lv.setBackgroundColor(ContextCompat.getColor(XiaoKongActivity1.this, R.color.feishou));
                                break;
                        }
                    }

                View line = new View(XiaoKongActivity1.this);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(1, LinearLayout.LayoutParams.MATCH_PARENT);
                line.setLayoutParams(params);
                line.setBackgroundColor(Color.parseColor("#f5f5f5"));

                llLayer.addView(room);
                llLayer.addView(line);

            }
        });
    }
    /**
     * Places each unit of getHUs() into the grid cell whose floor label Ls[i] and unit label Hs[j]
     * it matches, then flattens the grid and binds the adapters. Every unit is scanned for every
     * cell, so the work grows as Ls × Hs × units. When several units match one cell, the last one
     * wins. Returns the id grid.
     */
    private String[][] setList() {

        list1 = new ArrayList<>();
        if (list1.size() > 0){
            list1.clear();
        }
        for (int i = 0; i < customerList.getLs().size(); i++) {
            for (int j = 0; j < customerList.getHs().size(); j++) {
                // 遍历房源，按楼层和户号填入对应位置
                for (int z = 0; z < customerList.getHUs().size(); z++) {
                    String str = customerList.getHUs().get(z).getRN().trim();
                    String sid = customerList.getHUs().get(z).getId().trim();
                    int state =customerList.getHUs().get(z).getS();
                    // A row whose floor label is empty matches by room number alone: the trimmed
                    // room number must be at most two characters and equal the unit label, as "02"
                    // under the header "02".
                    if ("".equals(customerList.getLs().get(i))) {
                        if (str.length() <= 2) {
                            if (str.equals(customerList.getHs().get(j))){
                                    citys[i][j] = str;
                                    id[i][j] = sid;
                                    State[i][j] = state;
                            }
                        }
                    } else {
                        // Otherwise the unit's own L and H must equal the trimmed labels. For
                        // example, L "3" and H "01" land in the row labelled "3" and the column
                        // labelled "01". L and H themselves are compared untrimmed.
                        String str1 =customerList.getHUs().get(z).getL();
                        String str2 =customerList.getHUs().get(z).getH();
                        if (str1.equals(customerList.getLs().get(i).trim())&&str2.equals(customerList.getHs().get(j).trim())){
                            citys[i][j] = str;
                            id[i][j] = sid;
                            State[i][j] = state;
                        }
                    }
                }
            }
        }
        // initList() reads the filled grids and initData() reads HUs, so these two calls must keep
        // this order.
        initList();
        initData();
        return id;
    }

    /**
     * Rebuilds HUs as one XiaoKongVm per grid cell in row-major order. With 4 unit labels, cell
     * [2][1] lands at index 2 * 4 + 1 = 9, which is the position where mRvRoom draws it. Cells
     * with no match carry "-" and 10000.
     */
    private void initList() {
        HUs = new ArrayList<>();
        if (HUs != null || HUs.size() > 0){
            HUs.clear();
        }
        for (int i = 0; i < customerList.getLs().size(); i++) {
            for (int j = 0; j < customerList.getHs().size(); j++) {
                XiaoKongVm vm = new XiaoKongVm();
                vm.setRN(citys[i][j]);
                vm.setId(id[i][j]);
                vm.setS(State[i][j]);
                HUs.add(vm);
            }
        }
    }

    /**
     * Allocates citys, id and State as Ls.size() rows of Hs.size() cells, filling every cell with
     * "-" or 10000, so that cells no unit matched can be told apart later. Returns the id grid.
     */
    private String[][] GetList() {
        // Keeps as many off-screen room views cached as there are unit labels.
        mRvRoom.setItemViewCacheSize(customerList.getHs().size());
        citys = new String[customerList.getLs().size()][];
        id = new String[customerList.getLs().size()][];
        State = new int[customerList.getLs().size()][];
        for (int i = 0; i < customerList.getLs().size(); i++) {
            String[] citysCol = new String[customerList.getHs().size()];
            String[] citysCol1 = new String[customerList.getHs().size()];
            int[] citysCol2 = new int[customerList.getHs().size()];
            for (int n = 0; n < customerList.getHs().size(); n++) {
                citysCol[n] = "-";
                citysCol1[n] = "-";
                // 10000 matches none of the state cases in the room adapter's colour switch.
                citysCol2[n] = 10000;
            }
            citys[i] = citysCol;
            id[i] = citysCol1;
            State[i] = citysCol2;
        }
        return id;
    }

    private void initListener() {
        setSyncScrollListener();
    }

    /**
     * Gives each list an item touch listener. On a press while its partner list is idle, the
     * listener attaches the scroll listener that forwards this list's deltas to the partner. On
     * release it detaches that listener if the scroll position did not change. mRvLayer and
     * mRvLayer1 forward to mRvRoom through mLayerOSL; mRvRoom forwards to mRvLayer through
     * mRoomOSL.
     */
    private void setSyncScrollListener() {

        mRvLayer.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {
            private int mLastY;

            @Override
            public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
                // RecyclerView passes events to a listener's onTouchEvent only after
                // onInterceptTouchEvent returns true. So events are forwarded by hand here while
                // the list is idle, and false is returned to leave the scrolling itself to the
                // list.
                if (rv.getScrollState() == RecyclerView.SCROLL_STATE_IDLE) {
                    onTouchEvent(rv, e);
                }
                return false;
            }

            @Override
            public void onTouchEvent(RecyclerView rv, MotionEvent e) {
                //down的时候如果另一个View在滚动，直接才去阻塞滚动
                if (e.getAction() == MotionEvent.ACTION_DOWN && mRvRoom.getScrollState() == RecyclerView.SCROLL_STATE_IDLE) {
                    // The partner-idle check keeps a press on this list from attaching its
                    // forwarder while the other list is still moving and driving this one.
                    mLastY = rv.getScrollY();
                    rv.addOnScrollListener(mLayerOSL);
                } else if (e.getAction() == MotionEvent.ACTION_UP) {
                    //down的时候自身是挂起状态，处于from idle状态，移除监听等待，再up的时候，如果滚动距离大于0，
                    // 表示是接下来的滚动是自己产生的，让其他View来同步自己，如果是0，移除自身监听，放开其他View的阻碍
                    if (rv.getScrollY() == mLastY) {
                        // A press that left the scroll position unchanged is treated as a tap, and
                        // the forwarder is removed; after a drag it stays attached.
                        rv.removeOnScrollListener(mLayerOSL);
                    }
                }
            }

            @Override
            public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

            }
        });
        mRvLayer1.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {
            private int mLastY;

            @Override
            public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
                if (rv.getScrollState() == RecyclerView.SCROLL_STATE_IDLE) {
                    onTouchEvent(rv, e);
                }
                return false;
            }

            @Override
            public void onTouchEvent(RecyclerView rv, MotionEvent e) {
                //down的时候如果另一个View在滚动，直接才去阻塞滚动
                if (e.getAction() == MotionEvent.ACTION_DOWN && mRvRoom.getScrollState() == RecyclerView.SCROLL_STATE_IDLE) {
                    mLastY = rv.getScrollY();
                    // Reuses mLayerOSL, so drags on the header list are also replayed onto
                    // mRvRoom.
                    rv.addOnScrollListener(mLayerOSL);
                } else if (e.getAction() == MotionEvent.ACTION_UP) {
                    //down的时候自身是挂起状态，处于from idle状态，移除监听等待，再up的时候，如果滚动距离大于0，
                    // 表示是接下来的滚动是自己产生的，让其他View来同步自己，如果是0，移除自身监听，放开其他View的阻碍
                    if (rv.getScrollY() == mLastY) {
                        rv.removeOnScrollListener(mLayerOSL);
                    }
                }
            }

            @Override
            public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

            }
        });
        mRvRoom.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {
            private int mLastY;

            @Override
            public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
                if (rv.getScrollState() == RecyclerView.SCROLL_STATE_IDLE) {
                    onTouchEvent(rv, e);
                }
                return false;
            }

            @Override
            public void onTouchEvent(RecyclerView rv, MotionEvent e) {
                //down的时候如果另一个View在滚动，直接才去阻塞滚动
                if (e.getAction() == MotionEvent.ACTION_DOWN && mRvLayer.getScrollState() == RecyclerView.SCROLL_STATE_IDLE) {
                    // Mirror of the floor-label listener: it is gated on mRvLayer being idle and
                    // attaches mRoomOSL.
                    mLastY = rv.getScrollY();
                    rv.addOnScrollListener(mRoomOSL);
                } else if (e.getAction() == MotionEvent.ACTION_UP) {
                    if (rv.getScrollY() == mLastY) {
                        rv.removeOnScrollListener(mRoomOSL);
                    }
                }
            }

            @Override
            public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

            }
        });
        // Any horizontal scroll of the room area detaches both forwarders, so the vertical lists
        // move independently until the next press attaches one again.
        mSvRoom.setScrollViewListener(new ObservableHorizontalScrollView.ScrollViewListener() {
            @Override
            public void onScrollChanged(ObservableHorizontalScrollView scrollView, int x, int y, int oldx, int oldy) {
                mRvLayer.removeOnScrollListener(mLayerOSL);
                mRvRoom.removeOnScrollListener(mRoomOSL);
            }
        });
    }
}
