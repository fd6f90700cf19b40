/*
 * Shows a paged, pull-to-refresh list of purchase-demand entries loaded through
 * OpenApi.GetNewHouseSalesDemandList, filtered by a customer name or phone and, when launched with
 * one, by an id kept in a static field. getContentView stacks a search bar, a hidden filter
 * header, a total-count header and a PtrlListContent, and that list's page requests all go through
 * getPageData. getPageData cancels any request still running, and its callback clears the adapter
 * on page 1, appends rows, updates the count and tells the list which page it reached. The filter
 * fields Na and Te are set from the search screen's result, the search popup or the "不限" entry,
 * and most changes reload from the first page. The three popups share the single mPopupWindow
 * field, so each one replaces the last.
 */
package com.dalbevex.xfbroker.xbui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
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
 * Implements View.OnClickListener so the two header checkboxes, btnSort and btnShaiXuan, both
 * route to onClick at the bottom of the class.
 */
public class SubQiuGouActivity extends BaseBackActivity implements View.OnClickListener {
	private PtrlListContent mPtrlContent;
	/**
	 * Holds the request in flight so the next getPageData can cancel it; it is set back to null
	 * once a response arrives with completed true.
	 */
	private ApiResponseBase mLastApiResponseBase;
	private QiuGouListAdapter mAdapter;
	private ListView mListView;
	/**
	 * Shared by showSearch, showSortSelector and showMoreSelect; each assigns a new window here,
	 * so dismiss listeners and handlers act on whichever popup was opened last.
	 */
	private PopupWindow mPopupWindow;
	private CheckBox btnShaiXuan;
	private CheckBox btnSort;
	private View headerFilter;
	private View header;
	private View shaixuan;
	private View headerSum;

    /**
     * Starts at the first NewCustomerSort entry; showSortSelector compares entries to it with
     * equals to mark the selected row, and updateAllFilterBtn shows its value on btnSort.
     */
    private SyDictVm mSort = SyConstDict.NewCustomerSort.get(0);
    private String  Na="";  //客人姓名
    private String Te="";//客人电话
    private int My;
    private int Cp=1;//当前页
    private  int Ps=15;//每页显示条数
    private String FLAG = "add";
	private TextView tvSum;
	/**
	 * Static, so it outlives any one screen. show(Context) clears it, so a later launch without an
	 * id sends no id.
	 */
	private static String Id;

	/**
	 * Clearing the static Id keeps an id from an earlier launch out of this one, so getPageData
	 * sends no CId.
	 */
	public static void show(Context context) {
		Id=null;
		Intent intent = new Intent(context, SubQiuGouActivity.class);
		context.startActivity(intent);
	}
	/**
	 * Stores the id before starting the screen; getPageData sends it as CId on every page request.
	 */
	public static void show(Context context,String id) {
		Id=id;
		Intent intent = new Intent(context, SubQiuGouActivity.class);
		context.startActivity(intent);
	}
	
	private ImageButton btnRight;
	 protected void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        mPtrlContent.loadInitialPage(true);
	    }
	@Override
	public void onStart() {
		super.onStart();
		mPtrlContent.loadInitialPage(BrokerApplication.checkLoginAndNetwork(false),
				false);
	}
	
	@Override
	protected int getTitlebarResId() {
		return R.layout.titlebar_xiashukeren;
	}

	@Override
	protected View getContentView() {
		// Top to bottom: search bar, filter header, count header, then the list filling the
		// remaining height.
		LinearLayout content = new LinearLayout(this);
		content.setOrientation(LinearLayout.VERTICAL);
		content.setFocusable(true);
		content.setFocusableInTouchMode(true);
		shaixuan = getLayoutInflater().inflate(R.layout.custom_search_button,null);
		content.addView(shaixuan, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		
		header = getLayoutInflater().inflate(R.layout.header_filter_keren,null);
		content.addView(header, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		// The filter header starts hidden; initView still looks up its checkboxes, and
		// headerFilter inside it anchors the sort and filter popups.
		header.setVisibility(View.GONE);

		headerSum = getLayoutInflater().inflate(R.layout.header_sum,null);
		content.addView(headerSum, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		
		getLayoutInflater().inflate(R.layout.xb_search_edtext, null);

		// Every page the list asks for, whether a refresh or the next page, goes through
		// getPageData, so there is a single loading path.
		mPtrlContent = new PtrlListContent(this) {
			@Override
			protected void getPage(int pageIndex, boolean refresh) {
				getPageData(pageIndex, refresh);
			}
		};
		// Empty-state text and image; getPageData sets a slightly different hint when the adapter
		// ends up with no rows.
		mPtrlContent.setHint("抱歉，没有找到相关客人信息!");
		mPtrlContent.setHintdrawtop(R.drawable.empty_keyuan);
		content.addView(mPtrlContent.getView(),
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

		return content;
	}
	
	@Override
	protected void initView() {
		((TextView)mTitlebarHolder.findViewById(R.id.app_tv_bt)).setText("下属求购");
		btnRight = (ImageButton) mTitlebarHolder.findViewById(R.id.btn_titlebar_right);
        // The right titlebar button is hidden; its listener would open AddQiuGouDetailActivity
        // with 0.
        btnRight .setVisibility(View.GONE);
        btnRight.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				AddQiuGouDetailActivity.show(SubQiuGouActivity.this, 0);
				
			}
		});
		// The adapter is attached before any data exists; getPageData clears and fills it as pages
		// arrive.
		mAdapter = new QiuGouListAdapter(this);
		mListView = mPtrlContent.getListView();
		mListView.setAdapter(mAdapter);
		mListView.setDivider(getResources().getDrawable(
				R.drawable.divider));
		mListView.setDivider(new ColorDrawable(Color
				.parseColor("#f2f2f2")));
		// Rows are separated by a 10dp gap converted to pixels for this screen.
		mListView.setDividerHeight(LocalDisplay.dp2px(10.0f));
		mListView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(
							AdapterView<?> parent,View view,int position, long id) {
						// ListView.getItemAtPosition counts any header views, and the instanceof
						// test skips rows that are not QGListContentVm.
						Object item = mListView.getItemAtPosition(position);
						if (null != item && item instanceof QGListContentVm) {
							String GroupId= (((QGListContentVm) item).getId());
							String naString=(((QGListContentVm) item).getNa());
							// Concatenating with "" turns PId into its string form for the detail
							// screen.
							String Pid=((QGListContentVm) item).getPId()+"";
							QiuGouDetailActivity.show(SubQiuGouActivity.this,0,GroupId,naString,Pid);
						}

					}
				});

		View.OnClickListener reloadClick = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mPtrlContent.loadInitialPage(BrokerApplication.isNetworkConnected());
			}
		};

		BrokerConfig config = BrokerConfig.getInstance();
		if (config != null && config.getLastBroker() != null) {
			SyBroker broker = config.getLastBroker();
			boolean isAllCount = broker.isBussinessTongJi();		}
		// Opens the search screen with request code 1; onActivityResult reads Na and Te back under
		// that same code.
		shaixuan.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(SubQiuGouActivity.this,SearchCustomerDemandActivity.class);
				startActivityForResult(intent, 1);
			}
		});
		// headerFilter is the anchor below which the sort and filter popups drop down.
		headerFilter = header.findViewById(R.id.header_filter_keren);
		btnShaiXuan = (CheckBox) header.findViewById(R.id.btn_status);
		btnShaiXuan.setOnClickListener(this);
		
		btnSort = (CheckBox) header.findViewById(R.id.btn_sort);
		btnSort.setOnClickListener(this);
		tvSum = (TextView) headerSum.findViewById(R.id.tvSum);
	}
	/**
	 * pageIndex 1 means the first page and makes the response replace the list rather than extend
	 * it; refresh is passed straight to the API call.
	 */
	protected void getPageData(final int pageIndex, boolean refresh) {
		Log.i("TAG", "pageIndex"+pageIndex);
		ApiInputParams apiParams = new ApiInputParams();
        // Only one request is kept outstanding, so a slow older response cannot append rows after
        // a newer request has started.
        if (mLastApiResponseBase != null) {
            mLastApiResponseBase.cancel();
        }
        mLastApiResponseBase = new ApiResponseBase() {
            @Override
            public void onResponse(boolean completed, ApiBaseReturn apiBaseReturn) {
            	SyQiuGouList items = null;

                // A status code of 1 is the only case that parses the payload; page 1 clears old
                // rows at this point even when the new result is empty, so an empty search empties
                // the list.
                if (apiBaseReturn != null && apiBaseReturn.getStatusCode() == 1) {
                	items = apiBaseReturn.fromExtend(SyQiuGouList.class);
                	if(pageIndex == 1){
                		mAdapter.clearCustomerList();
                        mAdapter.notifyDataSetChanged();
                	}
                }

                if(items != null){
                	// On page 1, rows are added on every callback because the list was just
                	// cleared; later pages are only appended on the completed call, so a page
                	// delivered with completed false and then true is not added twice.
                	if(pageIndex == 1 || completed){
        	        	if (items != null && items != null && items.getList() != null && items.getList().size() > 0) {
        	        		// Builds the total line with the count in red; for example Ic 37 shows
        	        		// 共37条记录 with 37 coloured. tvSum only changes when rows arrive.
        	        		tvSum.setText(Html.fromHtml("共"+"<font color='#ff6666'>"+items.getIc()+"</font"+">条记录"));
                            mAdapter.addCustomerList(items.getList());
                            mAdapter.notifyDataSetChanged();
                            mPtrlContent.showContent();
                        }
                    }
                    if (completed) {
                        // Passes the current page Cp and the page count Pc so the list can tell
                        // whether more pages remain; clearing the field leaves the next request
                        // nothing to cancel.
                        mPtrlContent.loadComplete(items.getCp(), items.getPc());
                        mLastApiResponseBase = null;
                    }
                } else {
                    if (completed) {
                        // Without a usable payload, the no-argument loadComplete still ends the
                        // loading state once the request is done.
                        mPtrlContent.loadComplete();
                        mLastApiResponseBase = null;
                    }
                }
                // Checked after every callback, so the hint reflects the adapter's final contents.
                if(mAdapter.getCount() == 0){
					mPtrlContent.setHint("抱歉，没有找到相关客户信息!");
				}
               
            }
        };
       
        // Na matches a name or a phone, so the phone is sent in it when no name is given.
        apiParams.put("Na", Na.equals("") ? Te : Na);
        // Only the filter and the page index vary.
        apiParams.put("Cp", pageIndex);
        apiParams.put("Ps", "");
        apiParams.put("xs", 0);
        // CId is added only when show(Context, String) supplied an id.
        if(Id!=null){
        	apiParams.put("CId", Id);
        }
        OpenApi.GetNewHouseSalesDemandList(apiParams, refresh,mLastApiResponseBase);
	}

	 /**
	  * Popup with name and phone fields, opened from the "搜索" entry of showMoreSelect and anchored
	  * under the titlebar.
	  */
	 protected void showSearch() {
		 View view = LayoutInflater.from(this).inflate(R.layout.filter_temp_keren_search, null);
	        View.OnClickListener dismissClick = new View.OnClickListener() {
	            @Override
	            public void onClick(View v) {
	               mPopupWindow.dismiss();
	            }
	        };
	        view.setOnClickListener(dismissClick);

	        final EditText etName = (EditText) view.findViewById(R.id.et_name);
	        final EditText etPhone = (EditText) view.findViewById(R.id.et_phone);
	        Button btnSearch = (Button) view.findViewById(R.id.btn_ok);

	        View.OnClickListener searchClick = new View.OnClickListener() {
	            @Override
	            public void onClick(View v) {

	            	// Na and Te are overwritten before the check, so submitting two empty fields
	            	// clears the filter but only dismisses; the old rows stay until the next load.
	            	Na=etName.getText().toString();
	            	Te=etPhone.getText().toString();
	                if (etName.getText().toString().equals("")&&etPhone.getText().toString().equals("")){
	                	mPopupWindow.dismiss();
	                }else {
	                    mPopupWindow.dismiss();
	                    mPtrlContent.loadInitialPage(true);
	                }
	                // Runs in both branches, so btnShaiXuan's checked state follows the new Na and
	                // Te.
	                updateAllFilterBtn();
	            }
	        };
	        btnSearch.setOnClickListener(searchClick);
	        // Focusable and full-size; the non-null background drawable is what lets
	        // setOutsideTouchable dismiss the window on a touch outside it.
	        mPopupWindow = new PopupWindow(view, LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT,
	                true);
	        mPopupWindow.setTouchable(true);
	        mPopupWindow.setOutsideTouchable(true);
	        mPopupWindow.setBackgroundDrawable(new BitmapDrawable(getResources(),
	                (Bitmap) null));
	        // A y offset of -1 makes the popup overlap the titlebar by one pixel.
	        mPopupWindow.showAsDropDown(mTitlebarHolder, 0, -1);

	        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
	            @Override
	            public void onDismiss() {
	                mPopupWindow.dismiss();
	            }
	        });
	    }

	 /**
	  * Builds one row per NewCustomerSort entry; picking a row stores it in mSort, dismisses the
	  * popup and reloads from page 1, and the dismiss listener then relabels btnSort.
	  */
	 private void showSortSelector() {
	        View view = LayoutInflater.from(this).inflate(R.layout.filter_temp, null);
	        View.OnClickListener dismissClick = new View.OnClickListener() {
	            @Override
	            public void onClick(View v) {
	                mPopupWindow.dismiss();
	            }
	        };
	        view.setOnClickListener(dismissClick);

	        LinearLayout llHolder = (LinearLayout) view.findViewById(R.id.ll_filter_item_holder);
	        View.OnClickListener selectClick = new View.OnClickListener() {
	            @Override
	            public void onClick(View v) {
	                Object tag = v.getTag();
	                // Only rows whose tag is a SyDictVm are selectable; the tag is the entry
	                // itself, so no lookup is needed.
	                if (tag != null && tag instanceof SyDictVm) {
	                    mSort = (SyDictVm) tag;
	                    mPopupWindow.dismiss();
	                    mPtrlContent.loadInitialPage(true);
	                }
	            }
	        };

	        int padding = LocalDisplay.dp2px(12.0f);
	        List<SyDictVm> statList = new ArrayList<SyDictVm>();

	        // Copies the shared constant list so this loop works on its own list.
	        statList.addAll(SyConstDict.NewCustomerSort);
	        for (int i = 0; i < statList.size(); i++) {
	            SyDictVm stat = statList.get(i);
	            View v = LayoutInflater.from(this).inflate(R.layout.panel_zhuchang_title_info, null);
	            LinearLayout le= (LinearLayout) v.findViewById(R.id.ll_title);
	            TextView tv= (TextView) v.findViewById(R.id.text_title);
	            ImageView im=(ImageView)v.findViewById(R.id.im_title);
	            tv.setTag(stat);
	            tv.setOnClickListener(selectClick);
	            tv.setText(stat.getValue());
	            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);

	            // Only the current sort gets the blue text and the visible icon; the other rows
	            // keep the icon visibility set in the layout.
	            if (stat.equals(mSort)) {
	                tv.setTextColor(getResources()
	                        .getColor(R.color.app_blue));
	                im.setVisibility(View.VISIBLE);

	            } else {
	                tv.setTextColor(getResources()
	                        .getColor(R.color.content_text_color));
	            }

	            llHolder.addView(v, LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
	        }
	        mPopupWindow = new PopupWindow(view, LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT,
	                true);
	        mPopupWindow.setTouchable(true);
	        mPopupWindow.setOutsideTouchable(true);
	        mPopupWindow.setBackgroundDrawable(new BitmapDrawable(getResources(),
	                (Bitmap) null));
	        mPopupWindow.showAsDropDown(headerFilter, 0, 1);

	        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
	            @Override
	            public void onDismiss() {
	                updateAllFilterBtn();
	            }
	        });

	    }
	    /**
	     * Offers two rows: "不限" clears both filters and reloads, and "搜索" dismisses this popup and
	     * opens showSearch.
	     */
	    private void showMoreSelect() {
	        View view = LayoutInflater.from(this).inflate(R.layout.filter_temp, null);
	        View.OnClickListener dismissClick = new View.OnClickListener() {
	            @Override
	            public void onClick(View v) {
	                mPopupWindow.dismiss();
	            }
	        };
	        view.setOnClickListener(dismissClick);

	        LinearLayout llHolder = (LinearLayout) view.findViewById(R.id.ll_filter_item_holder);
	        View.OnClickListener selectClick = new View.OnClickListener() {
	            @Override
	            public void onClick(View v) {
	            	Object tag = v.getTag();
	                // A null tag marks the "不限" row; the "搜索" row carries the tag 1, so any
	                // non-null tag opens the search popup.
	                if (tag == null) {
	                    //all
	                	Na = "";
	    	            Te="";
		                 mPtrlContent.loadInitialPage(true);
		                 mPopupWindow.dismiss();

	                }else {
	                	// Dismissing first fires this popup's listener before showSearch replaces
	                	// mPopupWindow with the new window.
	                	mPopupWindow.dismiss();
	                    showSearch();
					}
	            }
	        };

	        int padding = LocalDisplay.dp2px(12.0f);
	        TextView tv_All = new TextView(this);
            tv_All.setTag(null);
            tv_All.setOnClickListener(selectClick);
            tv_All.setText("不限");
            tv_All.setBackgroundResource(R.drawable.bottom_border_bg_selector);
            tv_All.setPadding(padding, padding, padding, padding);
            tv_All.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            tv_All.setTextColor(getResources().getColor(R.color.content_text_color));

            llHolder.addView(tv_All, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            TextView tvRecent = new TextView(this);
            tvRecent.setTag(1);
            tvRecent.setOnClickListener(selectClick);
            tvRecent.setText("搜索");
            tvRecent.setBackgroundResource(R.drawable.bottom_border_bg_selector);
            tvRecent.setPadding(padding, padding, padding, padding);
            tvRecent.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            tvRecent.setTextColor(getResources().getColor(R.color.content_text_color));

            llHolder.addView(tvRecent, LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
            
	        mPopupWindow = new PopupWindow(view, LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT,
	                true);
	        mPopupWindow.setTouchable(true);
	        mPopupWindow.setOutsideTouchable(true);
	        mPopupWindow.setBackgroundDrawable(new BitmapDrawable(getResources(),
	                (Bitmap) null));
	        mPopupWindow.showAsDropDown(headerFilter, 0, 1);

	        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
	            @Override
	            public void onDismiss() {
	                updateAllFilterBtn();
	            }
	        });
	    }

	    /**
	     * btnSort is always checked and shows the current sort's label; btnShaiXuan is checked
	     * when either Na or Te is non-empty, for example Na empty and Te non-empty gives checked.
	     */
	    private void updateAllFilterBtn() {
	    	btnSort.setChecked(true);
	    	btnSort.setText(mSort.getValue());
	    	btnShaiXuan.setChecked(!Na.equals("") || !Te.equals(""));


	    }
	    @Override
	    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	    	// Request code 1 matches the search launch; the returned Na and Te replace the filter
	    	// and the list reloads from page 1.
	    	if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
						Na = data.getStringExtra("Na");
						Te = data.getStringExtra("Te");
						mPtrlContent.loadInitialPage(true);
					}
	    	
	    }
		@Override
		public void onClick(View v) {
			if (v == btnSort) {
                showSortSelector();
            }  else if (v == btnShaiXuan) {
                showMoreSelect();
            } 
		}
	}
