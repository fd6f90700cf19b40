/*
 * Edits one purchase-demand record for a new-house project and submits it to the server. The
 * record holds the customer's contact details, dictionary-coded profile and intent fields, and a
 * list of chosen rooms. Callers pick a mode through the static show overloads, which set static
 * state (Num, NewHouseId, Pname, mNewHouseDemand) before the activity starts; initView reads that
 * mode to decide which rows appear and, in mode 2, prefills the form through setView. Each picker
 * field opens a selection activity with its own request code, and onActivityResult writes the
 * returned label and key back. Rooms enter and leave TypeList through two broadcasts, and Save
 * validates the form, builds one parameter map and calls the edit or add endpoint by mode.
 */
package com.dalbevex.xfbroker.xbui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import in.srain.cube.util.LocalDisplay;
import com.dalbevex.api.ApiBaseReturn;
import com.dalbevex.api.ApiInputParams;
import com.dalbevex.api.OpenApi;
import com.dalbevex.api.bean.QGListContentVm;
import com.dalbevex.api.bean.SyCommonDictVm;
import com.dalbevex.api.bean.SyConstDict;
import com.dalbevex.api.bean.SyDictVm;
import com.dalbevex.api.bean.SyNewHouseFollowVm;
import com.dalbevex.api.bean.XiaoKongVm;
import com.dalbevex.xfbroker.BrokerApplication;
import com.dalbevex.xfbroker.R;
import com.dalbevex.xfbroker.api.ApiResponseBase;
import com.dalbevex.xfbroker.broadcast.BrokerBroadcast;
import com.dalbevex.xfbroker.config.CommonDict;
import com.dalbevex.xfbroker.ui.UiHelper;
import com.dalbevex.xfbroker.ui.activity.BaseBackActivity;
import com.dalbevex.xfbroker.ui.activity.SexSelectActivity;
import com.dalbevex.xfbroker.ui.adapter.AddFangHaoListAdapter;
import com.dalbevex.xfbroker.ui.view.PtrScrollContent;
import com.dalbevex.xfbroker.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements View.OnClickListener so initView can register the activity itself as the click
 * handler of each picker field.
 */
public class AddQiuGouDetailActivity extends BaseBackActivity implements
        View.OnClickListener {
    /**
     * basis, more and row are the three inflated sections stacked in content; view is the
     * pull-to-refresh wrapper returned as the activity content.
     */
    private View view, basis, more, row;
    private LinearLayout content;
    private ListView listView;
    private AddFangHaoListAdapter adapter;
    /**
     * Free-text inputs; add_qg_edsex, add_qg_edqgxm, add_qg_edqgbh, add_qg_edgxrq and
     * add_qg_edcjsj are made non-focusable in initView, so they only display picked or stored
     * values.
     */
    private EditText add_qg_edname, add_qg_edtel, add_qg_edWX, add_qg_edcx, add_qg_edbz,
            add_qg_edyxmj, add_qg_edqwdj, add_qg_edqwzj, add_qg_edqwlc, add_qg_edqtzd,
            add_qg_edyjfk, add_qg_edsex, add_qg_edqgbh, add_qg_edgxrq, add_qg_edcjsj,
            add_qg_edjzxm, add_qg_edqgxm;
    private Button add_qg_btnSave;
    /**
     * Picker fields: they are filled only by onActivityResult or setView and open their selection
     * activity on click; add_qg_edjzqy and add_qg_edgzqy are looked up but get no listener.
     */
    private TextView add_qg_edhy, add_qg_ednl, add_qg_edjt, add_qg_edjycd, add_qg_edkhzy,
            add_qg_edsshy, add_qg_edjtgj, add_qg_edgzsx, add_qg_edkhly, add_qg_edhztj,
            add_qg_edgmyt, add_qg_edfkfs, add_qg_edqwzx, add_qg_edyxhxjg, add_qg_edqwcx,
            add_qg_edjhzt, add_qg_edgzqy, add_qg_edxqzt, add_qg_edjzqy;
    private PtrScrollContent mPtrScroll;
    /**
     * Project id sent as NewHouseId. Being static, it survives between launches and is set by
     * show(Context,int,String,String), by a project pick (request 8) and by setView.
     */
    private static String NewHouseId = "";
    private ApiResponseBase cb;
    private SyNewHouseFollowVm mFollow;
    private String mFollowId;
    /**
     * Screen mode read by initView and Save: 0 standalone new, 1 new with the project fixed by the
     * caller, 2 edit an existing record. Being static, it keeps the previous launch's value when
     * show(Context) or show(Context, SyNewHouseFollowVm) starts the screen.
     */
    private static int Num = 0;
    /**
     * Project name shown read-only in the project field in mode 1.
     */
    private static String Pname = "";
    private LinearLayout add_qg_ll_bh, add_qg_ll_cjrq, add_qg_ll_gxrq;
    /**
     * Record being edited in mode 2; show(Context,int,QGListContentVm) replaces it, setView reads
     * it and Save takes its Id.
     */
    private static QGListContentVm mNewHouseDemand = new QGListContentVm();
    private BroadcastReceiver mReceiver;
    private boolean isS = true;

    /**
     * Starts the screen without changing any static state, so mode, project and record are
     * whatever the last caller set.
     */
    public static void show(Context context) {
        Intent intent = new Intent(context, AddQiuGouDetailActivity.class);
        context.startActivity(intent);
    }

    public static void show(Context context, int Nums) {
        Num = Nums;
        Intent intent = new Intent(context, AddQiuGouDetailActivity.class);
        context.startActivity(intent);
    }

    /**
     * Entry for mode 2: the record is held in the static mNewHouseDemand rather than passed in the
     * Intent.
     */
    public static void show(Context context, int Nums, QGListContentVm mFollow) {
        Num = Nums;
        mNewHouseDemand = mFollow;
        Intent intent = new Intent(context, AddQiuGouDetailActivity.class);
        context.startActivity(intent);
    }

    /**
     * Entry for mode 1: fixes the project id and the name shown in the project field.
     */
    public static void show(Context context, int Nums, String mFollowId, String Name) {
        Num = Nums;
        NewHouseId = mFollowId;
        Pname = Name;
        Intent intent = new Intent(context, AddQiuGouDetailActivity.class);
        context.startActivity(intent);
    }

    /**
     * Starts the screen only for a non-null record, passing its id and the record as the extras
     * "FollowId" and "Follow"; Num is left unchanged.
     */
    public static void show(Context context, SyNewHouseFollowVm mFollow) {
        if (mFollow != null) {
            Intent intent = new Intent(context, AddQiuGouDetailActivity.class);
            intent.putExtra("FollowId", mFollow.getId());
            intent.putExtra("Follow", mFollow);
            context.startActivity(intent);
        }
    }

    /**
     * Rooms picked for the demand, in display order; the receiver adds and removes entries by
     * trimmed id, and Save sends them as IRoomIds.
     */
    private List<XiaoKongVm> TypeList = new ArrayList<XiaoKongVm>();
    /**
     * isN records that the picker with request code N returned a value; until then Save sends null
     * for that field instead of idN. Sex (code 1) is sent from the field text, and the project
     * (code 8) sets NewHouseId instead of a pair.
     */
    private boolean is1 = false, is2 = false, is3 = false, is4 = false, is5 = false,
            is6 = false, is7 = false, is8 = false, is9 = false, is10 = false,
            is11 = false, is12 = false, is13 = false, is14 = false, is15 = false,
            is16 = false, is17 = false, is18 = false, is19 = false;
    /**
     * idN holds the dictionary key returned with request code N; for example a pick answered with
     * id 3 for request 5 sets id5 = 3 and is5 = true, so Save sends Education = 3.
     */
    private int id1, id2, id3, id4, id5, id6, id7, id8, id9, id10, id11, id12, id13, id14,
            id15, id16, id17, id18, id19;
    private List<String> GId = new ArrayList<String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getIntent();
        super.onCreate(savedInstanceState);
        // The receiver stays registered until onDestroy, so room changes are applied even while
        // another activity, such as the room picker, is in front.
        registBroadcast();
        // 注册广播
    }

    @Override
    public void onStart() {
        super.onStart();
        isS = true;
    }

    @Override
    public void onDestroy() {
        // Unregistering first stops a late broadcast from touching the list and adapter of a
        // finishing screen.
        unregistBroadcast();
        super.onDestroy();
    }

    /**
     * Casts to LinearLayout.LayoutParams, so the view must already be a child of a LinearLayout;
     * that is why setMargin(row) runs after content.addView(row), which gives the inflated row its
     * layout params.
     */
    private void setMargin(View view, int left, int top, int right, int bottom) {
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) view.getLayoutParams();
        lp.setMargins(left, top, right, bottom);
    }

    private void setMargin(View view) {
        // Adds a 12dp top gap, converted to pixels for the current screen density.
        setMargin(view, 0, LocalDisplay.dp2px(12), 0, 0);
    }

    @Override
    protected int getTitlebarResId() {
        return R.layout.titlebar_dongtai;
    }

    @Override
    protected View getContentView() {
        // Builds the page top to bottom in one LinearLayout: customer basics, demand details, then
        // the room panel with the save and add-room buttons.
        LayoutInflater inflater = LayoutInflater.from(this);
        content = (LinearLayout) inflater.inflate(R.layout.xb_linearlayout_moban, null);
        basis = LayoutInflater.from(this).inflate(R.layout.xb_qg_details_add, null);
        content.addView(basis);
        more = LayoutInflater.from(this).inflate(R.layout.xb_qg_details_add1, null);
        content.addView(more);
        row = inflater.inflate(R.layout.panel_demand_qiugou, null);
        listView = (ListView) row.findViewById(R.id.item_tap_lv);
        TextView tv_title = (TextView) row.findViewById(R.id.tv_title);
        Button add_qg_btnfh = (Button) row.findViewById(R.id.add_qg_btnfh);
        ImageView im_showc = (ImageView) row.findViewById(R.id.im_qiugou_show);
        add_qg_btnSave = (Button) row.findViewById(R.id.add_qg_btnSave);
        add_qg_btnSave.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Save();
            }
        });
        add_qg_btnfh.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // A project must be picked first because the room picker is opened with NewHouseId
                // and the project name.
                if (add_qg_edqgxm.getText().toString().isEmpty()) {
                    UiHelper.showToast(AddQiuGouDetailActivity.this, "请选择楼盘!");
                } else {
                    // Resets the duplicate flag so the next room broadcast can be appended; the
                    // receiver clears it when it sees an id already in TypeList.
                    addList = true;
                    XKSelectActivity.show(AddQiuGouDetailActivity.this, NewHouseId,
                            add_qg_edqgxm.getText().toString(), true);
                }
            }
        });
        // The adapter shows the rooms; both the receiver and setView rebuild it with clearList
        // followed by addXiKeList.
        adapter = new AddFangHaoListAdapter(this);
        listView.setAdapter(adapter);
        listView.getHeight();

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
            }

        });

        content.addView(row);
        setMargin(row);

        // Wraps content in a pull-to-refresh scroll container; its getPage override performs no
        // work for any page or mode.
        mPtrScroll = new PtrScrollContent(AddQiuGouDetailActivity.this, content) {

            @Override
            protected void getPage(int pageIdx, boolean isPullDown) {
                if (Num == 2) {
                }
            }
        };
        view = mPtrScroll.getView();
        return view;
    }

    /**
     * Sizes the list to its full content height so every room row is visible inside the outer
     * scroll area rather than scrolling on its own. Each row is built and measured, then the
     * heights are added with one divider between rows plus 1dp: three 40px rows with 2px dividers
     * give 120 + 2*2 + dp2px(1).
     */
    public void setListViewHeight(ListView listView) {
        ListAdapter listAdapter = listView.getAdapter();
        // With no adapter there is nothing to measure, so the height is left as is.
        if (listAdapter == null) {
            return;
        }
        int totalHeight = 0;
        for (int i = 0, len = listAdapter.getCount(); i < len; i++) {
            View listItem = listAdapter.getView(i, null, listView);
            // measure(0, 0) passes an UNSPECIFIED spec, so each row reports its natural height.
            listItem.measure(0, 0);
            int onemore = listItem.getMeasuredHeight();
            totalHeight += onemore;
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Dividers sit between rows, so n rows have n - 1 of them.
        int count = listAdapter.getCount() - 1;
        params.height = totalHeight + (listView.getDividerHeight() * count)
                + LocalDisplay.dp2px(1);
        listView.setLayoutParams(params);
    }

    /**
     * Looks up every field in the basis and more sections, so it depends on getContentView having
     * inflated them first, then applies the mode.
     */
    @Override
    protected void initView() {
        // 标题定义
        ((TextView) mTitlebarHolder.findViewById(R.id.app_tv_bt)).setText("新添求购");
        // The title bar's right button is hidden on this screen.
        mBtnRight = (ImageButton) mTitlebarHolder.findViewById(R.id.btn_titlebar_right);
        mBtnRight.setVisibility(View.GONE);
        add_qg_edhy = (TextView) basis.findViewById(R.id.add_qg_edhy);
        add_qg_edhy.setOnClickListener(AddQiuGouDetailActivity.this);
        add_qg_ednl = (TextView) basis.findViewById(R.id.add_qg_ednl);
        add_qg_ednl.setOnClickListener(AddQiuGouDetailActivity.this);
        add_qg_edjt = (TextView) basis.findViewById(R.id.add_qg_edjt);
        add_qg_edjt.setOnClickListener(AddQiuGouDetailActivity.this);
        add_qg_edjycd = (TextView) basis.findViewById(R.id.add_qg_edjycd);
        add_qg_edjycd.setOnClickListener(this);
        add_qg_edjzqy = (TextView) basis.findViewById(R.id.add_qg_edjzqy);
        add_qg_edgzqy = (TextView) basis.findViewById(R.id.add_qg_edgzqy);
        add_qg_edkhzy = (TextView) basis.findViewById(R.id.add_qg_edkhzy);
        add_qg_edkhzy.setOnClickListener(this);
        add_qg_edsshy = (TextView) basis.findViewById(R.id.add_qg_edsshy);
        add_qg_edsshy.setOnClickListener(this);
        add_qg_edjtgj = (TextView) basis.findViewById(R.id.add_qg_edjtgj);
        add_qg_edjtgj.setOnClickListener(this);

        // Non-focusable so tapping opens the sex picker instead of the keyboard.
        add_qg_edsex = (EditText) basis.findViewById(R.id.add_qg_edsex);
        add_qg_edsex.setFocusable(false);
        add_qg_edsex.setOnClickListener(this);

        add_qg_edname = (EditText) basis.findViewById(R.id.add_qg_edname);
        add_qg_edtel = (EditText) basis.findViewById(R.id.add_qg_edtel);
        add_qg_edWX = (EditText) basis.findViewById(R.id.add_qg_edWX);
        add_qg_edcx = (EditText) basis.findViewById(R.id.add_qg_edcx);
        add_qg_edbz = (EditText) basis.findViewById(R.id.add_qg_edbz);

        // Rows for the record number, creation date and update date, shown only in mode 2.
        add_qg_ll_bh = (LinearLayout) more.findViewById(R.id.add_qg_ll_bh);
        add_qg_ll_cjrq = (LinearLayout) more.findViewById(R.id.add_qg_ll_cjrq);
        add_qg_ll_gxrq = (LinearLayout) more.findViewById(R.id.add_qg_ll_gxrq);
        add_qg_edqgxm = (EditText) more.findViewById(R.id.add_qg_edqgxm);
        add_qg_edqgxm.setFocusable(false);
        add_qg_edjzxm = (EditText) more.findViewById(R.id.add_qg_edjzxm);
        add_qg_edyxmj = (EditText) more.findViewById(R.id.add_qg_edyxmj);
        add_qg_edqwdj = (EditText) more.findViewById(R.id.add_qg_edqwdj);
        add_qg_edqwzj = (EditText) more.findViewById(R.id.add_qg_edqwzj);
        add_qg_edqwlc = (EditText) more.findViewById(R.id.add_qg_edqwlc);
        add_qg_edqtzd = (EditText) more.findViewById(R.id.add_qg_edqtzd);
        add_qg_edyjfk = (EditText) more.findViewById(R.id.add_qg_edyjfk);
        add_qg_edxqzt = (TextView) more.findViewById(R.id.add_qg_edxqzt);
        add_qg_edxqzt.setOnClickListener(this);
        add_qg_edgzsx = (TextView) more.findViewById(R.id.add_qg_edgzsx);
        add_qg_edgzsx.setOnClickListener(this);
        add_qg_edkhly = (TextView) more.findViewById(R.id.add_qg_edkhly);
        add_qg_edkhly.setOnClickListener(this);
        add_qg_edhztj = (TextView) more.findViewById(R.id.add_qg_edhztj);
        add_qg_edhztj.setOnClickListener(this);
        add_qg_edgmyt = (TextView) more.findViewById(R.id.add_qg_edgmyt);
        add_qg_edgmyt.setOnClickListener(this);
        add_qg_edfkfs = (TextView) more.findViewById(R.id.add_qg_edfkfs);
        add_qg_edfkfs.setOnClickListener(this);
        add_qg_edqwzx = (TextView) more.findViewById(R.id.add_qg_edqwzx);
        add_qg_edqwzx.setOnClickListener(this);
        add_qg_edyxhxjg = (TextView) more.findViewById(R.id.add_qg_edyxhxjg);
        add_qg_edyxhxjg.setOnClickListener(this);
        add_qg_edqwcx = (TextView) more.findViewById(R.id.add_qg_edqwcx);
        add_qg_edqwcx.setOnClickListener(this);
        add_qg_edjhzt = (TextView) more.findViewById(R.id.add_qg_edjhzt);
        add_qg_edjhzt.setOnClickListener(this);

        // Record number and both dates are display-only and filled by setView.
        add_qg_edqgbh = (EditText) more.findViewById(R.id.add_qg_edqgbh);
        add_qg_edqgbh.setFocusable(false);
        add_qg_edgxrq = (EditText) more.findViewById(R.id.add_qg_edgxrq);
        add_qg_edgxrq.setFocusable(false);
        add_qg_edcjsj = (EditText) more.findViewById(R.id.add_qg_edcjsj);
        add_qg_edcjsj.setFocusable(false);

        // Only modes 0 and 2 make the project field clickable; in mode 1 it shows Pname and cannot
        // be changed. Any other Num leaves the rows as the layout defines them and prefills
        // nothing.
        switch (Num) {
            case 0:// 单独新建
                add_qg_ll_bh.setVisibility(View.GONE);
                add_qg_ll_cjrq.setVisibility(View.GONE);
                add_qg_ll_gxrq.setVisibility(View.GONE);
                add_qg_edqgxm.setOnClickListener(this);
                add_qg_btnSave.setText("保存");
                break;
            case 1:// 普通新建
                add_qg_ll_bh.setVisibility(View.GONE);
                add_qg_ll_cjrq.setVisibility(View.GONE);
                add_qg_ll_gxrq.setVisibility(View.GONE);
                add_qg_edqgxm.setText(Pname);
                add_qg_btnSave.setText("保存");
                break;
            case 2:// 详情编辑
                add_qg_ll_bh.setVisibility(View.VISIBLE);
                add_qg_ll_cjrq.setVisibility(View.VISIBLE);
                add_qg_ll_gxrq.setVisibility(View.VISIBLE);
                add_qg_edqgxm.setOnClickListener(this);
                add_qg_btnSave.setText("保存");
                // Prefill runs after every field has been looked up above.
                setView();
                break;

            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // Each branch opens a picker with a distinct request code and the field's current text;
        // onActivityResult matches on the same code, where 18 is the vehicle field and 19 the
        // demand status.
        if (v == add_qg_edsex) {
            SexSelectActivity.select(AddQiuGouDetailActivity.this, 1, add_qg_edsex
                    .getText().toString());
        } else if (v == add_qg_edhy) {// 婚姻
            HunYinSelectActivity.select(AddQiuGouDetailActivity.this, 2, add_qg_edhy
                    .getText().toString());
        } else if (v == add_qg_ednl) {// 年龄
            // Dictionary pickers also receive the SyCommonDictVm key that names the list to show;
            // setView looks labels up under the same keys, so a field's picker and its prefill use
            // one list.
            CommonDictSelectActivity.select(AddQiuGouDetailActivity.this, 3,
                    add_qg_ednl.getText().toString(), SyCommonDictVm.KEY_KHNLNSTATE);
        } else if (v == add_qg_edjt) {// 家庭
            CommonDictSelectActivity.select(AddQiuGouDetailActivity.this, 4,
                    add_qg_edjt.getText().toString(), SyCommonDictVm.KEY_JTZZSTATE);
        } else if (v == add_qg_edjycd) {// 教育
            CommonDictSelectActivity.select(AddQiuGouDetailActivity.this, 5,
                    add_qg_edjycd.getText().toString(), SyCommonDictVm.KEY_JYCDSTATE);
        } else if (v == add_qg_edkhzy) {// 从事职业
            CommonDictSelectActivity.select(AddQiuGouDetailActivity.this, 6,
                    add_qg_edkhzy.getText().toString(), SyCommonDictVm.KEY_KFZYSTATE);
        } else if (v == add_qg_edsshy) {// 所属行业
            CommonDictSelectActivity.select(AddQiuGouDetailActivity.this, 7,
                    add_qg_edsshy.getText().toString(), SyCommonDictVm.KEY_SHHYSTATE);
        } else if (v == add_qg_edjtgj) {// 交通
            CommonDictSelectActivity.select(AddQiuGouDetailActivity.this, 18,
                    add_qg_edjtgj.getText().toString(), SyCommonDictVm.KEY_JTGJSTATE);
        } else if (v == add_qg_edqgxm) {// 求购
            // The project picker gets an empty current value and returns "name" and "id" extras,
            // handled under request code 8.
            AddSLListActivty.select(AddQiuGouDetailActivity.this, 8, "");
        } else if (v == add_qg_edgzsx) {
            CommonDictSelectActivity.select(AddQiuGouDetailActivity.this, 9,
                    add_qg_edgzsx.getText().toString(), SyCommonDictVm.KEY_MAJORCONCERN);
        } else if (v == add_qg_edkhly) {
            CommonDictSelectActivity.select(AddQiuGouDetailActivity.this, 10,
                    add_qg_edkhly.getText().toString(), SyCommonDictVm.KEY_VISITINDWAY);
        } else if (v == add_qg_edhztj) {
            CommonDictSelectActivity.select(AddQiuGouDetailActivity.this, 11,
                    add_qg_edhztj.getText().toString(), SyCommonDictVm.KEY_WAYTOLEARN);
        } else if (v == add_qg_edgmyt) {
            CommonDictSelectActivity.select(AddQiuGouDetailActivity.this, 12,
                    add_qg_edgmyt.getText().toString(), SyCommonDictVm.KEY_APPLICATION);
        } else if (v == add_qg_edfkfs) {
            CommonDictSelectActivity.select(AddQiuGouDetailActivity.this, 13,
                    add_qg_edfkfs.getText().toString(),
                    SyCommonDictVm.KEY_PAYMENT_TERMS);
        } else if (v == add_qg_edqwzx) {
            CommonDictSelectActivity.select(AddQiuGouDetailActivity.this, 14,
                    add_qg_edqwzx.getText().toString(), SyCommonDictVm.KEY_FITMENT);
        } else if (v == add_qg_edyxhxjg) {
            CommonDictSelectActivity.select(AddQiuGouDetailActivity.this, 15,
                    add_qg_edyxhxjg.getText().toString(), SyCommonDictVm.KEY_YXHXJGSTATE);
        } else if (v == add_qg_edqwcx) {
            CommonDictSelectActivity.select(AddQiuGouDetailActivity.this, 16,
                    add_qg_edqwcx.getText().toString(),
                    SyCommonDictVm.KEY_ORIENTATIONS_TO_BUY);
        } else if (v == add_qg_edjhzt) {
            CommonDictSelectActivity.select(AddQiuGouDetailActivity.this, 17,
                    add_qg_edjhzt.getText().toString(), SyCommonDictVm.KEY_YXSTATE);
        } else if (v == add_qg_edxqzt) {
            // Demand status uses a different picker, given a title instead of a dictionary key;
            // setView matches it against SyConstDict.ServiceStatusNewDemandInfo.
            CommonDictSelectActivity1.select(AddQiuGouDetailActivity.this, 19,
                    add_qg_edxqzt.getText().toString(), "需求状态");

        }
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode,
            Intent data) {
        // Every branch requires RESULT_OK, so a cancelled picker leaves the field, its key and its
        // isN flag unchanged. Dictionary pickers return the label under "HunYin" whatever the
        // field, and the key under "id".
        if (requestCode == 1 && resultCode == RESULT_OK) {
            String sex = data.getStringExtra("Sex");
            add_qg_edsex.setText(sex);
            id1 = data.getIntExtra("id", 0);
            is1 = true;
        } else if (requestCode == 2 && resultCode == RESULT_OK) {
            String sex = data.getStringExtra("HunYin");
            add_qg_edhy.setText(sex);
            id2 = data.getIntExtra("id", 0);
            is2 = true;
        } else if (requestCode == 3 && resultCode == RESULT_OK) {
            String sex = data.getStringExtra("HunYin");
            id3 = data.getIntExtra("id", 0);
            add_qg_ednl.setText(sex);
            is3 = true;
        } else if (requestCode == 4 && resultCode == RESULT_OK) {
            String sex = data.getStringExtra("HunYin");
            add_qg_edjt.setText(sex);
            id4 = data.getIntExtra("id", 0);
            is4 = true;
        } else if (requestCode == 5 && resultCode == RESULT_OK) {
            String sex = data.getStringExtra("HunYin");
            add_qg_edjycd.setText(sex);
            id5 = data.getIntExtra("id", 0);
            is5 = true;
        } else if (requestCode == 6 && resultCode == RESULT_OK) {
            String sex = data.getStringExtra("HunYin");
            add_qg_edkhzy.setText(sex);
            id6 = data.getIntExtra("id", 0);
            is6 = true;
        } else if (requestCode == 7 && resultCode == RESULT_OK) {
            String sex = data.getStringExtra("HunYin");
            add_qg_edsshy.setText(sex);
            id7 = data.getIntExtra("id", 0);
            is7 = true;
        } else if (requestCode == 8 && resultCode == RESULT_OK) {
            String sex = data.getStringExtra("name");
            // Picking a project replaces NewHouseId, the static field Save() sends. Rooms already
            // in TypeList are kept.
            NewHouseId = data.getStringExtra("id");
            add_qg_edqgxm.setText(sex);
        } else if (requestCode == 9 && resultCode == RESULT_OK) {
            String sex = data.getStringExtra("HunYin");
            add_qg_edgzsx.setText(sex);
            id9 = data.getIntExtra("id", 0);
            is9 = true;
        } else if (requestCode == 10 && resultCode == RESULT_OK) {
            String sex = data.getStringExtra("HunYin");
            add_qg_edkhly.setText(sex);
            // Unlike the other codes, a missing "id" here defaults to 1, not 0.
            id10 = data.getIntExtra("id", 1);
            is10 = true;
        } else if (requestCode == 11 && resultCode == RESULT_OK) {
            String sex = data.getStringExtra("HunYin");
            add_qg_edhztj.setText(sex);
            id11 = data.getIntExtra("id", 0);
            is11 = true;
        } else if (requestCode == 12 && resultCode == RESULT_OK) {
            String sex = data.getStringExtra("HunYin");
            add_qg_edgmyt.setText(sex);
            id12 = data.getIntExtra("id", 0);
            is12 = true;
        } else if (requestCode == 13 && resultCode == RESULT_OK) {
            String sex = data.getStringExtra("HunYin");
            add_qg_edfkfs.setText(sex);
            is13 = true;
            id13 = data.getIntExtra("id", 0);
        } else if (requestCode == 14 && resultCode == RESULT_OK) {
            String sex = data.getStringExtra("HunYin");
            add_qg_edqwzx.setText(sex);
            is14 = true;
            id14 = data.getIntExtra("id", 0);
        } else if (requestCode == 15 && resultCode == RESULT_OK) {
            String sex = data.getStringExtra("HunYin");
            add_qg_edyxhxjg.setText(sex);
            is15 = true;
            id15 = data.getIntExtra("id", 0);
        } else if (requestCode == 16 && resultCode == RESULT_OK) {
            String sex = data.getStringExtra("HunYin");
            add_qg_edqwcx.setText(sex);
            id16 = data.getIntExtra("id", 0);
            is16 = true;
        } else if (requestCode == 17 && resultCode == RESULT_OK) {
            String sex = data.getStringExtra("HunYin");
            add_qg_edjhzt.setText(sex);
            id17 = data.getIntExtra("id", 0);
            is17 = true;
        } else if (requestCode == 18 && resultCode == RESULT_OK) {
            String sex = data.getStringExtra("HunYin");
            add_qg_edjtgj.setText(sex);
            id18 = data.getIntExtra("id", 0);
            is18 = true;
        } else if (requestCode == 19 && resultCode == RESULT_OK) {
            String sex = data.getStringExtra("HunYin");
            add_qg_edxqzt.setText(sex);
            id19 = data.getIntExtra("id", 0);
            is19 = true;
        }
    }

    /**
     * Cleared by the receiver when a broadcast room is already in TypeList and set again only by
     * the add-room button, so after a duplicate, further room broadcasts are not added until that
     * button is pressed.
     */
    private boolean addList = true;

    /**
     * Checks name, phone and project in that order and shows a toast for the first empty one,
     * sending nothing. Otherwise it builds one ApiInputParams and calls the edit endpoint in mode
     * 2 or the add-by-phone endpoint in any other mode; the screen finishes only when the server
     * returns status 1.
     */
    private void Save() {

        if (add_qg_edname.getText().toString() == null
                || add_qg_edname.getText().toString().equals("")) {
            UiHelper.showToast(AddQiuGouDetailActivity.this, "请输入客户名称!");
        } else if (add_qg_edtel.getText().toString() == null
                || add_qg_edtel.getText().toString().equals("")) {
            UiHelper.showToast(AddQiuGouDetailActivity.this, "请输入客户电话!");
        } else if (add_qg_edqgxm.getText().toString().isEmpty()) {
            UiHelper.showToast(AddQiuGouDetailActivity.this, "请选择楼盘!");
        } else {

            ApiInputParams params = new ApiInputParams();
            // Mode 2 identifies the record by Id. Every mode sends the project, the customer phone
            // and name, which the other modes create the record by.
            if (Num == 2) {
                params.put("Id", mNewHouseDemand.getId());
            }
            params.put("NewHouseId", NewHouseId);
            // The phone is passed through StringUtils.filterSymbol before sending, while the field
            // keeps what was typed.
            String ph = StringUtils.filterSymbol(add_qg_edtel.getText()
                    .toString());
            params.put("Phone", ph);
            params.put("Name", add_qg_edname.getText().toString());
            // Gender is true for 女 and false for 男, the same mapping setView uses for isGd; any
            // other text leaves Gender out of the request.
            if (add_qg_edsex.getText().toString().equals("男")) {
                params.put("Gender", false);
            } else if (add_qg_edsex.getText().toString().equals("女")) {
                params.put("Gender", true);
            }

            // Each dictionary field sends its key only if its picker returned while this screen
            // was open, otherwise null; for example a never-touched marital field gives
            // MaritalStatus = null.
            params.put("MaritalStatus", is2 ? id2 : null);
            params.put("WeChat", add_qg_edWX.getText().toString());

            params.put("AgeRang", is3 ? id3 : null);

            params.put("FamilyStructure", is4 ? id4 : null);
            params.put("Education", is5 ? id5 : null);
            params.put("ProfessionalNew", is6 ? id6 : null);

            params.put("Industry", is7 ? id7 : null);
            params.put("Vehicle", is18 ? id18 : null);

            params.put("CarType", add_qg_edcx.getText().toString());
            params.put("Note", add_qg_edbz.getText().toString());
            params.put("ServiceStatusNew", is19 ? id19 : null);
            params.put("MajorConcern", is9 ? id9 : null);
            params.put("Channel", is10 ? id10 : null);
            params.put("WayToLearn", is11 ? id11 : null);
            params.put("Application", is12 ? id12 : null);

            // Area, prices and floor are sent as the raw typed strings, without parsing.
            params.put("IntArea", add_qg_edyxmj.getText().toString());
            params.put("IntPrice", add_qg_edqwdj.getText().toString());
            params.put("IntTotalPrice", add_qg_edqwzj.getText().toString());
            params.put("IntFloor", add_qg_edqwlc.getText().toString());
            params.put("PaymentTerms", is13 ? id13 : null);
            params.put("IntDecoration", is14 ? id14 : null);
            params.put("IntFamilyStructure", is15 ? id15 : null);
            params.put("IntOrientation", is16 ? id16 : null);
            params.put("OpportunityState", is17 ? id17 : null);
            params.put("CompetitionPJ", add_qg_edjzxm.getText().toString());
            params.put("Discusskey", add_qg_edqtzd.getText().toString());
            params.put("Feedback", add_qg_edyjfk.getText().toString());
            // put is called once per room with the key IRoomIds. In mode 2 the value is getRId:
            // rooms loaded by setView carry the record's own RId, and rooms added on this screen
            // have RId copied from Id by the receiver.
            String value = null;
            if (TypeList != null && TypeList.size() > 0) {
                for (int i = 0; i < TypeList.size(); i++) {
                    value = TypeList.get(i).getId();
                    if (Num == 2) {
                        params.put("IRoomIds", TypeList.get(i).getRId());
                    } else {
                        params.put("IRoomIds", value);
                    }
                }
            }
            if (Num == 2) {
                OpenApi.EditNewHouseSalesDemand(params, new ApiResponseBase() {
                    @Override
                    public void onResponse(boolean completed, ApiBaseReturn ret) {
                        // Status 1 is success: the server's title is shown through the application
                        // context, which outlives this activity, and the screen closes.
                        if (ret.getStatusCode() == 1) {
                            UiHelper.showToast(BrokerApplication.gApplication,
                                    ret.getTitle());
                            AddQiuGouDetailActivity.this.finish();
                        } else {
                            // Status -1 shows nothing; other failures show the server title only
                            // when it is non-empty and the app is in the foreground.
                            if (ret.getStatusCode() == -1) {// 未处理异常的错误
                            } else if (!StringUtils.isEmpty(ret.getTitle())) {
                                if (!BrokerApplication.isBackground()) {
                                    UiHelper.showToast(
                                            BrokerApplication.gApplication,
                                            ret.getTitle());
                                }
                            }
                        }
                    }
                });
            } else {
                OpenApi.AddNewHouseSalesDemandByCustomerPhone(params,
                        new ApiResponseBase() {

                            @Override
                            public void onResponse(boolean completed,
                                    ApiBaseReturn ret) {
                                // Same handling as the edit response: success closes the screen,
                                // -1 is silent, and other failures with a title show a toast while
                                // the app is in the foreground.
                                if (ret.getStatusCode() == 1) {
                                    UiHelper.showToast(
                                            BrokerApplication.gApplication,
                                            ret.getTitle());
                                    AddQiuGouDetailActivity.this.finish();
                                } else {
                                    if (ret.getStatusCode() == -1) {// 未处理异常的错误
                                    } else if (!StringUtils.isEmpty(ret
                                            .getTitle())) {
                                        if (!BrokerApplication.isBackground()) {
                                            UiHelper.showToast(
                                                    BrokerApplication.gApplication,
                                                    ret.getTitle());
                                        }
                                    }
                                }
                            }
                        });
            }
        }
    }

    /**
     * Creates the receiver once and registers it for both room actions. Each action carries one
     * XiaoKongVm room in its extras, and rooms are compared by trimmed id.
     */
    private void registBroadcast() {
        if (mReceiver == null) {
            mReceiver = new BroadcastReceiver() {

                @Override
                public void onReceive(Context context, Intent intent) {
                    String act = intent.getAction();
                    if (BrokerBroadcast.ACTION_QIUGOU_DELFH.equals(act)) {
                        XiaoKongVm task;
                        Object obj = intent.getExtras().get(BrokerBroadcast.BUNDLE_TASK_DELFANGHAO);
                        task = (XiaoKongVm) obj;
                        // A missing extra, or one of another type, ends handling with no change.
                        if (obj == null || !(obj instanceof XiaoKongVm)) {
                            return;
                        }
                        adapter.notifyDataSetChanged();
                        // Every TypeList entry whose trimmed id equals the broadcast room's id is
                        // removed; the adapter is then refilled from TypeList and the list
                        // resized.
                        if (TypeList != null && TypeList.size() > 0) {
                            for (int i = 0; i < TypeList.size(); i++) {
                                String str = TypeList.get(i).getId().trim();
                                String str1 = task.getId().trim();
                                if (str.equals(str1)) {
                                    TypeList.remove(i);
                                }
                            }
                        }
                        adapter.clearList();
                        adapter.addXiKeList(TypeList);
                        setListViewHeight(listView);
                        // Reloads the scroll container after the list height changes; the first
                        // argument comes from BrokerApplication.checkLoginAndNetwork(false).
                        mPtrScroll.loadInitialPage(
                                BrokerApplication.checkLoginAndNetwork(false), false);
                    } else if (BrokerBroadcast.ACTION_QIUGOU_ADDFH.equals(act)) {
                        XiaoKongVm task;
                        Object obj = intent.getExtras().get(BrokerBroadcast.BUNDLE_TASK_FANGHAO);
                        task = (XiaoKongVm) obj;
                        if (obj == null || !(obj instanceof XiaoKongVm)) {
                            return;
                        }
                        adapter.notifyDataSetChanged();
                        // A room whose trimmed id is already in TypeList clears addList instead of
                        // being added again.
                        if (TypeList != null && TypeList.size() > 0) {
                            for (int i = 0; i < TypeList.size(); i++) {
                                String str = TypeList.get(i).getId().trim();
                                String str1 = task.getId().trim();
                                if (str.equals(str1)) {
                                    addList = false;
                                }
                            }
                        }
                        if (addList) {
                            adapter.clearList();
                            // RId is set to the room's own id so Save in mode 2, which sends
                            // getRId, also covers rooms added here; setRn is given the value of
                            // getRN.
                            task.setRn(task.getRN());
                            task.setRId(task.getId());
                            TypeList.add(task);
                            adapter.addXiKeList(TypeList);
                            setListViewHeight(listView);
                            mPtrScroll.loadInitialPage(
                                    BrokerApplication.checkLoginAndNetwork(false),
                                    false);
                        }

                    }
                }
            };
        }
        // Registered through BrokerBroadcast for exactly these two actions.
        BrokerBroadcast.registBroadcastReceiver(
                new String[]{BrokerBroadcast.ACTION_QIUGOU_DELFH,
                        BrokerBroadcast.ACTION_QIUGOU_ADDFH}, mReceiver);

    }

    private void unregistBroadcast() {
        // Nulling the field lets registBroadcast build a fresh receiver if it is called again.
        if (mReceiver != null) {
            BrokerBroadcast.unregistBroadcastReceiver(mReceiver);
            mReceiver = null;
        }
    }

    /**
     * Mode-2 prefill. The age field is looked up in the KEY_KHNLNSTATE dictionary, the one its
     * picker uses.
     */
    private void setView() {
        // Takes the project from the record so Save sends it even if the user never reopens the
        // project picker.
        NewHouseId = mNewHouseDemand.getPId();

        add_qg_edname.setText(mNewHouseDemand.getNa());
        add_qg_edtel.setText(mNewHouseDemand.getTel());
        // isGd true shows 女, the same mapping Save uses for Gender.
        add_qg_edsex.setText(mNewHouseDemand.isGd() ? "女" : "男");
        // Marital values 0, 1 and 2 map to 未婚, 已婚 and 离异; every other value shows 丧偶.
        add_qg_edhy.setText(mNewHouseDemand.getMs() == 0 ? "未婚"
                : mNewHouseDemand.getMs() == 1 ? "已婚"
                : mNewHouseDemand.getMs() == 2 ? "离异" : "丧偶");
        add_qg_edWX.setText(mNewHouseDemand.getWx());

        // Labels are matched by dictionary key, so a stored value that is not a list position
        // still shows its own label.
        add_qg_ednl.setText(getV(SyCommonDictVm.KEY_KHNLNSTATE, mNewHouseDemand.getAr()));
        // Only labels are filled here; the isN flags stay false, so Save sends null for any
        // dictionary field the user does not pick again.
        add_qg_edjt.setText(getV(SyCommonDictVm.KEY_JTZZSTATE, mNewHouseDemand.getFs()));
        add_qg_edjycd.setText(getV(SyCommonDictVm.KEY_JYCDSTATE, mNewHouseDemand.getEd()));
        add_qg_edkhzy.setText(getV(SyCommonDictVm.KEY_KFZYSTATE, mNewHouseDemand.getPn()));
        add_qg_edsshy.setText(getV(SyCommonDictVm.KEY_SHHYSTATE, mNewHouseDemand.getIdst()));
        add_qg_edjtgj.setText(getV(SyCommonDictVm.KEY_JTGJSTATE, mNewHouseDemand.getVc()));
        add_qg_edcx.setText(mNewHouseDemand.getCarT());
        add_qg_edbz.setText(mNewHouseDemand.getNote());
        add_qg_edqgbh.setText(mNewHouseDemand.getIId());
        add_qg_edqgxm.setText(mNewHouseDemand.getC());
        add_qg_edgxrq.setText(mNewHouseDemand.getUt());
        add_qg_edcjsj.setText(mNewHouseDemand.getCt());
        // Demand status matches by key against its picker's list. With no match, the field stays
        // empty.
        for (int i = 0; i < SyConstDict.ServiceStatusNewDemandInfo.size(); i++) {
            SyDictVm mWuYeType6 = SyConstDict.ServiceStatusNewDemandInfo.get(i);
            if (mNewHouseDemand.getSs() == mWuYeType6.getKey()) {
                add_qg_edxqzt.setText(mWuYeType6.getValue());
            }
        }
        add_qg_edgzsx.setText(getV(SyCommonDictVm.KEY_MAJORCONCERN,
                mNewHouseDemand.getMc()));
        add_qg_edkhly.setText(getV(SyCommonDictVm.KEY_VISITINDWAY,
                mNewHouseDemand.getCn()));
        add_qg_edhztj.setText(getV(SyCommonDictVm.KEY_WAYTOLEARN,
                mNewHouseDemand.getWtl()));
        add_qg_edgmyt.setText(getV(SyCommonDictVm.KEY_APPLICATION,
                mNewHouseDemand.getAp()));
        // Appending "" converts these values to text for the fields.
        add_qg_edyxmj.setText(mNewHouseDemand.getIa() + "");
        add_qg_edqwdj.setText(mNewHouseDemand.getIp() + "");
        add_qg_edqwzj.setText(mNewHouseDemand.getItp() + "");
        add_qg_edqwlc.setText(mNewHouseDemand.getIf() + "");
        add_qg_edfkfs.setText(getV(SyCommonDictVm.KEY_PAYMENT_TERMS,
                mNewHouseDemand.getPt()));
        add_qg_edqwzx.setText(getV(SyCommonDictVm.KEY_FITMENT,
                mNewHouseDemand.getIdct()));
        add_qg_edyxhxjg.setText(getV(SyCommonDictVm.KEY_YXHXJGSTATE,
                mNewHouseDemand.getIfs()));
        add_qg_edqwcx.setText(getV(SyCommonDictVm.KEY_ORIENTATIONS_TO_BUY,
                mNewHouseDemand.getIo()));
        add_qg_edjhzt.setText(getV(SyCommonDictVm.KEY_YXSTATE,
                mNewHouseDemand.getOs()));
        add_qg_edjzxm.setText(mNewHouseDemand.getCpt());
        add_qg_edqtzd.setText(mNewHouseDemand.getDsk());
        add_qg_edyjfk.setText(mNewHouseDemand.getFb());
        // Rooms are copied into both the adapter and TypeList, so later broadcasts and Save see
        // them; TypeList is appended to, not cleared first.
        if (mNewHouseDemand.getIRs() != null) {
            adapter.clearList();
            adapter.addXiKeList(mNewHouseDemand.getIRs());
            TypeList.addAll(mNewHouseDemand.getIRs());
            setListViewHeight(listView);
        }
    }

    /**
     * Scans the whole dictionary list named by V and returns the value of the last entry whose key
     * equals Key, or an empty string when none matches; for example Key 2 returns the label stored
     * under key 2.
     */
    private String getV(String V, int Key) {
        String str = "";
        List<SyDictVm> list = CommonDict.getInstance().getCommonDict(V);
        for (int i = 0; i < list.size(); i++) {
            if (Key == (list.get(i).getKey())) {
                str = list.get(i).getValue();
            }
        }
        return str;

    }

}
