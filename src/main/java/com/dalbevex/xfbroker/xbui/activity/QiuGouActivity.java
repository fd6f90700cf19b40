/*
 * Shows a paged, pull-to-refresh list of purchase-demand records loaded through
 * OpenApi.GetNewHouseSalesDemandList, with a title-bar button to add a record and a tap on a row
 * to open its detail. getContentView builds the layout and a PtrlListContent whose getPage
 * callback is routed to getPageData, and initView then wires the adapter, the list and the click
 * handlers. The fields Na and Te and the static Id are shared query state: the search screen's
 * result, the search popup and the quick filter write them, and each page request reads them. The
 * sort and filter popups share the single mPopupWindow field, and after they close
 * updateAllFilterBtn copies Na, Te and mSort onto the header checkboxes.
 */
package com.dalbevex.xfbroker.xbui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import in.srain.cube.util.LocalDisplay;
import com.dalbevex.api.ApiBaseReturn;
import com.dalbevex.api.ApiInputParams;
import com.dalbevex.api.OpenApi;
import com.dalbevex.api.bean.QGListContentVm;
import com.dalbevex.api.bean.SyBroker;
import com.dalbevex.api.bean.SyConstDict;
import com.dalbevex.api.bean.SyDictVm;
import com.dalbevex.api.bean.SyQiuGouList;
import com.dalbevex.xfbroker.BrokerApplication;
import com.dalbevex.xfbroker.R;
import com.dalbevex.xfbroker.api.ApiResponseBase;
import com.dalbevex.xfbroker.config.BrokerConfig;
import com.dalbevex.xfbroker.ui.activity.BaseBackActivity;
import com.dalbevex.xfbroker.ui.activity.SearchCustomerDemandActivity;
import com.dalbevex.xfbroker.ui.adapter.QiuGouListAdapter;
import com.dalbevex.xfbroker.ui.view.PtrlListContent;

import java.util.ArrayList;
import java.util.List;

/**
 * View.OnClickListener is implemented only for the two header checkboxes, and onClick tells them
 * apart by comparing view identity.
 */
public class QiuGouActivity extends BaseBackActivity implements View.OnClickListener {
    private ImageButton btnRight;

    private CheckBox btnSort;
    private CheckBox btnShaiXuan;
    private View headerFilter;
    /**
     * Starts at the first SyConstDict.NewCustomerSort entry; showSortSelector replaces it and
     * highlights the entry that equals it.
     */
    private SyDictVm mSort = SyConstDict.NewCustomerSort.get(0);

    private PopupWindow mPopupWindow;
    private View header;
    private ListView mListView;
    private QiuGouListAdapter mAdapter;
    private PtrlListContent mPtrlContent;
    private View headerSum;
    private TextView tvSum;


    /**
     * Na and Te start as empty strings rather than null because getPageData, the search popup and
     * updateAllFilterBtn all call equals on them.
     */
    private String Na="";
    private String Te="";



    /**
     * 加载页码 从1开始
     */
    private int My = 0;
    private int Cp = 1;
    private int Ps = 15;
    private String FLAG = "add";
    /**
     * Holds the callback of the request in flight so that the next getPageData can cancel it; it
     * is reset to null once a response arrives with completed set.
     */
    private ApiResponseBase mLastApiResponseBase;


    /**
     * The search bar at the top of the page; tapping it opens SearchCustomerDemandActivity with
     * request code 1, which onActivityResult checks for.
     */
    private View shaixuan;
    /**
     * Being static, this value outlives the activity instance. show(Context) clears it,
     * so a later plain open does not filter by the last id passed to show(Context, String).
     */
    private static String Id;



    public static void show(Context packageContext) {
        Id=null;
        Intent i = new Intent(packageContext, QiuGouActivity.class);
        packageContext.startActivity(i);
    }

    /**
     * The id goes into the static field rather than into the Intent, and getPageData sends it as
     * CId on every page request.
     */
    public static void show(Context packageContext,String id) {
        Id=id;
        Intent i = new Intent(packageContext, QiuGouActivity.class);
        packageContext.startActivity(i);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // mPtrlContent is assigned only in getContentView, so this call relies on super.onCreate
        // having built the content view first.
        mPtrlContent.loadInitialPage(true);
    }

    @Override
    public void onStart() {
        super.onStart();

        // On a first open both onCreate and onStart request page one, and getPageData cancels the
        // earlier request that is still pending. Later starts, such as returning from the add or
        // detail screens, request page one again with the login and network check result.
        mPtrlContent.loadInitialPage(BrokerApplication.checkLoginAndNetwork(false), false);
    }

    @Override
    protected int getTitlebarResId() {
        return R.layout.titlebar_xiashukeren;
    }


    @Override
    protected View getContentView() {
        final LinearLayout layout = new LinearLayout(this);//总布局
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setFocusable(true);
        layout.setFocusableInTouchMode(true);

        //搜索框

        shaixuan = getLayoutInflater().inflate(R.layout.custom_search_button, null);
        // Added first, so the search bar sits above the count header and the list.
        layout.addView(shaixuan, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        //筛选
        header =  getLayoutInflater().inflate(R.layout.header_filter_keren, null);
        header.setVisibility(View.GONE);
        //共xx条记录
        headerSum = getLayoutInflater().inflate(R.layout.header_sum, null);
        layout.addView(headerSum, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        getLayoutInflater().inflate(R.layout.xb_search_edtext, null);
        // The anonymous subclass forwards each page request to getPageData, so the page index
        // comes from PtrlListContent and the query comes from this activity's fields.
        mPtrlContent = new PtrlListContent(this) {
            @Override
            protected void getPage(int pageIndex, boolean inBackground) {
                getPageData(pageIndex, inBackground);
            }

        };


        this.mPtrlContent.setHint("抱歉，没有找到相关客人信息!");
        this.mPtrlContent.setHintdrawtop(R.drawable.empty_keyuan);

        // MATCH_PARENT height lets the list fill whatever space the search bar and the count
        // header leave.
        layout.addView(this.mPtrlContent.getView(), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return layout;
    }

    @Override
    protected void initView() {
        TextView title = (TextView) mTitlebarHolder.findViewById(R.id.app_tv_bt);
        title.setText("求购列表");
        btnRight=(ImageButton)mTitlebarHolder.findViewById(R.id.btn_titlebar_right);
        btnRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The add button opens AddQiuGouDetailActivity with 0 as its second argument.
                AddQiuGouDetailActivity.show(QiuGouActivity.this,0);
            }
        });

        mAdapter = new QiuGouListAdapter(this);
        mListView = mPtrlContent.getListView();//加载listview

        mListView.setAdapter(mAdapter);

        Drawable draw = getResources().getDrawable(R.drawable.divider); //新建一个darawable

        mListView.setDivider(draw);
        mListView.setDivider(new ColorDrawable(Color.parseColor("#f2f2f2")));
        mListView.setDividerHeight(LocalDisplay.dp2px(10));
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Object object = mListView.getItemAtPosition(position);
                // Items that are not QGListContentVm are skipped, so a tap on any other row does
                // nothing.
                if (object != null) {
                    if (object instanceof QGListContentVm) {
                       // This local Id shadows the static field, so the detail screen gets the
                       // tapped row's id and not the list's CId filter.
                       String Id = ((QGListContentVm) object).getId();//获取到listView参数的转成customer对象，获取Id
                        String name=((QGListContentVm) object).getNa();

                                // Concatenating with an empty string turns PId into the string
                                // that QiuGouDetailActivity.show takes at this position.
                                String PId =""+((QGListContentVm) object).getPId();

                        QiuGouDetailActivity.show(QiuGouActivity.this, 0, Id,name,PId);
                    }
                }
            }
        });

        View.OnClickListener btnClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPtrlContent.loadInitialPage(BrokerApplication.isNetworkConnected());

            }
        };
        BrokerConfig config = BrokerConfig.getInstance();
        if(config!=null && config.getLastBroker()!=null){
            SyBroker broker = config.getLastBroker();
            broker.isBussinessTongJi();
        }


        shaixuan.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(QiuGouActivity.this, SearchCustomerDemandActivity.class);
                // Request code 1 is the value that onActivityResult accepts.
                startActivityForResult(intent, 1);
            }
        });

        headerFilter=header.findViewById(R.id.header_filter_keren);
        btnShaiXuan=(CheckBox)header.findViewById(R.id.btn_status);
        btnShaiXuan.setOnClickListener(this);
        btnSort = (CheckBox) header.findViewById(R.id.btn_sort);
        btnSort.setOnClickListener(this);
        // tvSum is filled by getPageData from the count each successful response carries.
        tvSum=(TextView)headerSum.findViewById(R.id.tvSum);

    }



    /**
     * 下拉刷新,加载更多获取数据
     *
     * @param pageIndex
     * @param infiniScrolled
     */
    protected void getPageData(final int pageIndex, boolean infiniScrolled) {
        Log.i("TAG", "pageIndex" + pageIndex);

        ApiInputParams params = new ApiInputParams();
        // The previous request is cancelled before its callback is replaced, since every response
        // handler writes into the same adapter and count view.
        if (mLastApiResponseBase != null) {
            mLastApiResponseBase.cancel();
        }
        mLastApiResponseBase = new ApiResponseBase() {
            @Override
            public void onResponse(boolean completed, ApiBaseReturn ret) {
                SyQiuGouList customerList = null;
                if (ret != null) {
                    //接口状态调用成功
                    if (ret.getStatusCode() == 1) {
                        customerList = ret.fromExtend(SyQiuGouList.class);
                        //分页页码为第1页,代表刷新完成,清空历史数据
                        if (pageIndex == 1) {
                            mAdapter.clearCustomerList();
                            mAdapter.notifyDataSetChanged();
                        }
                    }
                }
                if (customerList != null) {
                    // Rows are added for page one, or for the completed response of a later page,
                    // so a non-final response for page 2 or later adds nothing.
                    if (pageIndex == 1 || completed) {
                        // An empty or missing list leaves both the adapter and the count text
                        // unchanged; on page one the adapter has already been cleared above.
                        if (customerList != null && customerList.getList() != null && customerList.getList().size() > 0) {
                            // Ic is wrapped in a font tag so that Html.fromHtml colours only the
                            // number; with an Ic of 42 the text reads 共42条记录 with the 42 shown in
                            // red.
                            tvSum.setText(Html.fromHtml("共<font color='#ff6666'>"+customerList.getIc()+"</font>条记录"));
                            //customerList 如果不为null,列表显示的是因为本次加载数据成功(无论是下拉刷新还是加载更多),或者是之前已经有历史数据;所以肯定需要刷新一下列表
                            //如果customerList!=null(即接口调用成功),但是本次服务器返回的数据为空,这时列表肯定没有调用notifyDataSetChanged()方法:这种情况,设定为不处理,保留以前的数据显示就可以了.
                            mAdapter.addCustomerList(customerList.getList());
                            mAdapter.notifyDataSetChanged();
                            mPtrlContent.showContent();
                        }
                    }
                    if (completed) {
                        // The response's Cp and Pc go to PtrlListContent, and clearing the
                        // callback afterwards leaves the next getPageData nothing to cancel.
                        mPtrlContent.loadComplete(customerList.getCp(), customerList.getPc());
                        mLastApiResponseBase = null;
                    }

                } else {
                    //没有拉取到数据,并且已经刷新完成,则显示重试按钮
                    if (completed) {
                        // Reached when ret is null or its status code is not 1; the no-argument
                        // loadComplete is used because there are no page numbers to pass.
                        mPtrlContent.loadComplete();
                        mLastApiResponseBase = null;
                    }
                }

                // The adapter is tested, not this response, so rows kept from earlier pages stop
                // the hint from being replaced after an empty or failed load.
                if (mAdapter.getCount() == 0) {
                    String content =  "抱歉，没有找到相关客户信息!";
                    mPtrlContent.setHint(content);
                }

                // The right button is shown after every response, whether it succeeded or failed.
                btnRight.setVisibility(View.VISIBLE);
            }
        };



        // Na matches a name or a phone, so the phone is sent in it when no name is given.
        params.put("Na",Na.equals("") ? Te : Na);
        // pageIndex 1 is the value that makes the response handler clear the adapter before adding
        // rows.
        params.put("Cp",pageIndex);
        params.put("Ps","");
        // CId is sent only when show(Context, String) stored an id that is not null.
        if(Id!=null){
            params.put("CId",Id);
        }


        // infiniScrolled is passed straight through, and the outcome arrives in
        // mLastApiResponseBase.onResponse.
        OpenApi.GetNewHouseSalesDemandList(params, infiniScrolled, mLastApiResponseBase);
    }



    /**
     * Opens a full-screen popup with name and phone fields under the title bar; tapping its
     * background dismisses it.
     */
    protected void showSearch() {
        View v = LayoutInflater.from(this).inflate(R.layout.filter_temp_keren_search, null);
        v.setOnClickListener(new View.OnClickListener() {
                                 @Override
                                 public void onClick(View v) {
                                     mPopupWindow.dismiss();
                                 }
                             }
        );
        final EditText etName=(EditText)v.findViewById(R.id.et_name);
        final  EditText etPhone=(EditText)v.findViewById(R.id.et_phone);

        Button btnSearch=(Button)v.findViewById(R.id.btn_ok);

        View.OnClickListener onCLICK= new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Na and Te are saved even when both are empty, which clears the text filter, but
                // the list is reloaded only when one field has text. For example, an empty name
                // and the phone 138 give Na "" and Te "138", trigger a reload, and the phone is
                // then sent as Na.
                Na=etName.getText().toString();
                Te=etPhone.getText().toString();
                if (etName.getText().toString().equals("")&& etPhone.getText().toString().equals("")) {
                    mPopupWindow.dismiss();
                } else {
                    mPopupWindow.dismiss();
                    mPtrlContent.loadInitialPage(true);

                }
                // Called directly here because this popup's dismiss listener does not call
                // updateAllFilterBtn.
                updateAllFilterBtn();

            }
        };
        btnSearch.setOnClickListener(onCLICK);

        mPopupWindow = new PopupWindow(v, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        mPopupWindow.setTouchable(true);
        mPopupWindow.setOutsideTouchable(true);
        // A background drawable is set, even an empty one, because PopupWindow on older Android
        // versions closes on an outside touch only when it has a background.
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
        mPopupWindow.showAsDropDown(mTitlebarHolder, 0, -1);
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                mPopupWindow.dismiss();
            }
        });
    }



    /**
     * Builds one row for each SyConstDict.NewCustomerSort entry, each tagged with its SyDictVm, in
     * a popup dropped below headerFilter.
     */
    private void showSortSelector() {
        View v = LayoutInflater.from(this).inflate(R.layout.filter_temp, null);
        v.setOnClickListener(new View.OnClickListener() {
                                 @Override
                                 public void onClick(View v) {
                                     mPopupWindow.dismiss();
                                 }
                             }
        );

        LinearLayout llHolder = (LinearLayout) v.findViewById(R.id.ll_filter_item_holder);
        View.OnClickListener onClickSort = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Object obj = v.getTag();
                // Choosing a row stores its SyDictVm in mSort and reloads page one, and the
                // dismiss listener then puts the new value on the sort button.
                if (obj != null && obj instanceof SyDictVm) {
                    mSort = (SyDictVm) obj;
                    mPopupWindow.dismiss();
                    mPtrlContent.loadInitialPage(true);
                }
            }
        };

        int dp_12 = LocalDisplay.dp2px(12);

        List<SyDictVm> list  = new ArrayList<SyDictVm>();
        list.addAll(SyConstDict.NewCustomerSort);

        for (int i = 0; i < list.size(); i++) {
            SyDictVm item = list.get(i);

            View v_title = LayoutInflater.from(this).inflate(R.layout.panel_zhuchang_title_info, null);
            LinearLayout ll_title = (LinearLayout) v_title.findViewById(R.id.ll_title);
            TextView txt_title = (TextView) v_title.findViewById(R.id.text_title);
            ImageView im_title = (ImageView) v_title.findViewById(R.id.im_title);
            txt_title.setTag(item);
            txt_title.setOnClickListener(onClickSort);
            txt_title.setText(item.getValue());
            txt_title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            // equals picks the highlighted row; only that row's check image is made visible, and
            // the other rows keep the visibility their layout gives them.
            if (item.equals(mSort)) {
                txt_title.setTextColor(getResources().getColor(R.color.app_blue));
                im_title.setVisibility(View.VISIBLE);
            } else {
                txt_title.setTextColor(getResources().getColor(R.color.content_text_color));
            }
            llHolder.addView(v_title, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        }

        mPopupWindow = new PopupWindow(v, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        mPopupWindow.setTouchable(true);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
        mPopupWindow.showAsDropDown(headerFilter, 0, 1);
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                updateAllFilterBtn();
            }
        });
    }





    /**
     * 显示筛选
     */
    private void showMoreSelect() {
        View v = LayoutInflater.from(this).inflate(R.layout.filter_temp, null);
        v.setOnClickListener(new View.OnClickListener() {
                                 @Override
                                 public void onClick(View v) {
                                     mPopupWindow.dismiss();
                                 }
                             }
        );

        LinearLayout llHolder = (LinearLayout) v.findViewById(R.id.ll_filter_item_holder);

        View.OnClickListener onClickQuick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The tag tells the two rows apart. A null tag is the clear row, which empties Na
                // and Te and reloads page one. A tag of 1 is the search row, which closes this
                // popup and opens showSearch, and showSearch then puts its own popup in
                // mPopupWindow.
                Object obj = v.getTag();
                if (obj == null) {
                    Na = "";
                    Te = "";
                    mPtrlContent.loadInitialPage(true);
                    mPopupWindow.dismiss();
                } else {

                    mPopupWindow.dismiss();
                    showSearch();


                }
            }
        };
        int dp_12 = LocalDisplay.dp2px(12);

        TextView tvQuick = new TextView(this);
        // A null tag is what onClickQuick reads as the clear row.
        tvQuick.setTag(null);
        tvQuick.setOnClickListener(onClickQuick);
        tvQuick.setText("不限");
        tvQuick.setBackgroundResource(R.drawable.bottom_border_bg_selector);
        tvQuick.setPadding(dp_12, dp_12, dp_12, dp_12);
        tvQuick.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        tvQuick.setTextColor(getResources().getColor(R.color.content_text_color));
        llHolder.addView(tvQuick, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        TextView tvQuick1 = new TextView(this);
        tvQuick1.setTag(1);
        tvQuick1.setOnClickListener(onClickQuick);
        tvQuick1.setText("搜索");
        tvQuick1.setBackgroundResource(R.drawable.bottom_border_bg_selector);
        tvQuick1.setPadding(dp_12, dp_12, dp_12, dp_12);
        tvQuick1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        tvQuick1.setTextColor(getResources().getColor(R.color.content_text_color));
        llHolder.addView(tvQuick1, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);


        mPopupWindow = new PopupWindow(v, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        mPopupWindow.setTouchable(true);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
        mPopupWindow.showAsDropDown(headerFilter, 0, 1);
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                updateAllFilterBtn();
            }
        });
    }


    /**
     * 更新所有的筛选按钮
     */
    private void updateAllFilterBtn() {
        /**
         * 排序按钮
         */
        btnSort.setChecked(true);
        // The sort button is always shown checked, with mSort's value as its text. The filter
        // checkbox is checked when either Na or Te is non-empty, so Na "" with Te "138" checks it,
        // while both empty unchecks it.
        btnSort.setText(mSort.getValue());

        /**
         * 选择按钮
         */

        btnShaiXuan.setChecked(!Na.equals("")||!Te.equals(""));


    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 1 with RESULT_OK is handled; the Na and Te extras replace the current
        // filters and page one is reloaded, while a cancelled search leaves the filters as they
        // were.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            btnRight.setVisibility(View.VISIBLE);
            Na =data.getStringExtra("Na");
            Te =data.getStringExtra("Te");
            mPtrlContent.loadInitialPage(true);
        }

    }



    @Override
    public void onClick(View v) {
        // Views are compared by identity, and clicks from any other view are ignored.
        if (v == btnSort) {
            showSortSelector();
        } else if (v == btnShaiXuan) {
            showMoreSelect();
        }

    }
}
