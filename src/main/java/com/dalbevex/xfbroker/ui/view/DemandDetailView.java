/*
 * Assembles the full detail screen for one demand as a vertical stack of sections inside
 * mRootHolder. bindDemand and bindDemandExtend both end in updateDemand, which clears the holder
 * and rebuilds every section from mDemand in a fixed order: photos, summary, customer phone rows,
 * brokers, description, price chart, map, related items and follow entries. Several sections are
 * skipped when mDemandCategory is above 5 or when their data is absent. Tapping a customer row
 * opens a full-screen popup whose body depends on that customer's SyViewPhoneControl Fvt value,
 * and mSubNumber carries a reveal from one popup to the next.
 */
package com.dalbevex.xfbroker.ui.view;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import in.srain.cube.util.LocalDisplay;
import com.dalbevex.api.ApiInputParams;
import com.dalbevex.api.OpenApi;
import com.dalbevex.api.bean.SyCustomerFollow;
import com.dalbevex.api.bean.SyDemandBroker;
import com.dalbevex.api.bean.SyDemandDetail;
import com.dalbevex.api.bean.SyViewDemandCustomer;
import com.dalbevex.api.bean.SyViewDemandExtend;
import com.dalbevex.api.bean.SyViewDemandPhoto;
import com.dalbevex.api.bean.SyViewPhoneControl;
import com.dalbevex.xfbroker.BrokerApplication;
import com.dalbevex.xfbroker.R;
import com.dalbevex.xfbroker.ui.UiHelper;
import com.dalbevex.xfbroker.ui.activity.BrokerListActivity;
import com.dalbevex.xfbroker.ui.activity.ImageBrowserActivity;
import com.dalbevex.xfbroker.ui.widget.ViewPagerExtend;
import com.dalbevex.xfbroker.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class DemandDetailView {
	
	private View mView;
	protected Activity mActivity;
	
	/**
	 * Container for all sections; updateDemand empties and refills it.
	 */
	private LinearLayout mRootHolder;
	private SyDemandDetail mDemand;
	/**
	 * Compared against 5 by several sections; values above 5 drop the photos, price chart, map and
	 * related items, and change the description title.
	 */
	private int mDemandCategory;
	
	private ViewPagerExtend mPicPager;
	
	/**
	 * Current popup; its click handlers dismiss it through this field, so they work only after
	 * showYeZhuPhone has assigned it.
	 */
	private PopupWindow mPopupWindow;
	/**
	 * Set when any view button in a Fvt 2 popup is pressed and never reset here, so every later
	 * Fvt 2 popup in this view shows the phone directly.
	 */
	private boolean mSubNumber;
    
	public DemandDetailView(Activity act) {
		mActivity = act;
    	mView = LayoutInflater.from(act).inflate(R.layout.panel_demand_detail, null);
    	
    	mRootHolder = (LinearLayout)mView.findViewById(R.id.ll_demand_root);
	}

	public View getView() {
		return mView;
	}
	
	/**
	 * Rewrites Fvt 3 to 0 and Fvt 4 to 2 on each customer's control, skipping customers without
	 * one; it does not rebuild the views, so the change shows up the next time a popup is opened.
	 */
	public void setFollowed() {
		if (mDemand != null) {
			List<SyViewDemandCustomer> customers = mDemand.getCuer();
	    	if (customers != null && customers.size() > 0) {
	    		for (SyViewDemandCustomer customer : customers) {
	    			SyViewPhoneControl vcp = customer.getVcp();
	    			if (vcp == null) {
	    				continue;
	    			}
	    			if (vcp.getFvt() == 3) {
	    				vcp.setFvt(0);
	    			} else if (vcp.getFvt() == 4) {
	    				vcp.setFvt(2);
	    			}
	    		}
	    	}
		}
	}
	
    /**
     * Replaces the item and category, then rebuilds the whole screen.
     */
    public void bindDemand(SyDemandDetail demand, int demandCategory) {
    	
    	mDemand = demand;
    	mDemandCategory = demandCategory;
    	updateDemand();
    }
    
    /**
     * Copies photos, follows, chart data and brokers from the extended payload onto the current
     * item and rebuilds; it does nothing if no item has been bound yet.
     */
    public void bindDemandExtend(SyViewDemandExtend demandExtend) {
    	
    	if (mDemand != null) {
    		mDemand.setPic(demandExtend.getPic());
        	mDemand.setVf(demandExtend.getVf());
        	mDemand.setCpi(demandExtend.getCpi());
        	mDemand.setDb(demandExtend.getDb());
        	updateDemand();
    	}
    }
    
    /**
     * The call order here is the top-to-bottom order of the sections on screen.
     */
    private void updateDemand() {
    	mRootHolder.removeAllViews();
    	
    	addImagePager();
    	
    	addContent();
    	
    	addPhoneControl();
    	
    	addBroker();
    	
    	addDescription();
    	
    	addPriceChart();
    	
    	addMap();
    	
    	addRelatedDemand();
    	
    	addFollow();
    }
    
    private void addImagePager() {
    	// A category above 5, or no photos, means no pager at all.
    	if (mDemandCategory > 5) {
    		return;
    	}
    	
    	if (mDemand.getPic() == null || mDemand.getPic().size() == 0) {
    		return;
    	}
    	
    	RelativeLayout rlHolder = new RelativeLayout(mView.getContext());
    	mRootHolder.addView(rlHolder);
    	
    	int width = mActivity.getResources().getDisplayMetrics().widthPixels;
        // The height is three quarters of the screen width, e.g. a 1080 px wide screen gives a
        // 1080 by 810 pager.
        int height = (int)(width * (3.0/4.0));
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width, height);
        rlHolder.setLayoutParams(lp);
        
        mPicPager = new ViewPagerExtend(mActivity);
        mPicPager.setBackgroundColor(Color.BLACK);
        mPicPager.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // The adapter captures mDemand's photo list when it is constructed, so it must be created
        // after the item is bound.
        SamplePagerAdapter adapter = new SamplePagerAdapter();
        mPicPager.setAdapter(adapter);
        rlHolder.addView(mPicPager, -1, -1);
        
        if (mDemand.getPic() != null && mDemand.getPic().size() > 0) {
	        final TextView tvIndicator = new TextView(mView.getContext());
	        // Starts at page one; the listener below rewrites it as the current index plus one
	        // over the total, e.g. the third of five photos reads 3/5.
	        tvIndicator.setText(String.format("1/%d", mDemand.getPic().size()));
	        tvIndicator.setBackgroundColor(tvIndicator.getResources().getColor(R.color.translucent));
	        tvIndicator.setTextColor(tvIndicator.getResources().getColor(R.color.white));
	        rlHolder.addView(tvIndicator);
	        RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(
	        		RelativeLayout.LayoutParams.WRAP_CONTENT, 
	        		RelativeLayout.LayoutParams.WRAP_CONTENT);
	        rlp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
	        rlp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
	        int px = LocalDisplay.dp2px(12);
	        rlp.setMargins(0, 0, px, px);
	        tvIndicator.setLayoutParams(rlp);
	        px = LocalDisplay.dp2px(6);
	        tvIndicator.setPadding(px, px / 2, px, px / 2);
	        
	        mPicPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
				
				@Override
				public void onPageSelected(int arg0) {
					tvIndicator.setText(String.format("%d/%d", mPicPager.getCurrentItem() + 1, mDemand.getPic().size()));
				}
				
				@Override
				public void onPageScrolled(int arg0, float arg1, int arg2) {
				}
				
				@Override
				public void onPageScrollStateChanged(int arg0) {
				}
			});
        }
    }

    /**
     * Pager adapter over the bound item's photos; each page is a RelativeLayout holding the image
     * and a centred 48 px progress bar, and tapping the image opens the browser at that page.
     */
    private class SamplePagerAdapter extends PagerAdapter {
    	
    	private List<SyViewDemandPhoto> pics;
    	
    	public SamplePagerAdapter() {
    		pics = mDemand.getPic();
    	}

    	@Override
        public int getCount() {
        	return pics == null ? 0 : pics.size();
        }

        @Override
        public View instantiateItem(ViewGroup container, final int position) {
        	RelativeLayout rl = new RelativeLayout(container.getContext());
        	ImageView photoView = new ImageView(container.getContext());
        	ProgressBar pb = new ProgressBar(container.getContext());
        	photoView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					reviewPhoto(position);
				}
			});
            rl.addView(photoView, -1, -1);
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(48, 48);
            lp.addRule(RelativeLayout.CENTER_IN_PARENT);
            rl.addView(pb, lp);

            // The page adds itself to the container and is returned as the key, which is why
            // isViewFromObject compares by identity and destroyItem removes the key directly.
            container.addView(rl, -1, -1);
            
            UiHelper.setImage(pics.get(position).getPic(), photoView, pb);

            return rl;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

    }
    
    /**
     * Collects every photo URL in list order, so position indexes the same photo the pager showed.
     */
    private void reviewPhoto(int position) {
    	ArrayList<String> photoList = new ArrayList<String>();
    	for (SyViewDemandPhoto pic : mDemand.getPic()) {
    		photoList.add(pic.getPic());
    	}
    	
    	
    	ImageBrowserActivity.browseImageUrlList(mActivity, photoList, position, true);
    }
    
    /**
     * A fresh DemandContentView is created on every rebuild, and it is attached before it is
     * bound.
     */
    private void addContent() {
    	DemandContentView cv = new DemandContentView(mActivity);
    	mRootHolder.addView(cv.getView());
    	cv.bindSaleDemand(mDemand);
    }
    
    private void addPhoneControl() {
    	List<SyViewDemandCustomer> customers = mDemand.getCuer();
    	if (customers != null && customers.size() != 0) {
	        for (final SyViewDemandCustomer customer : customers) {
	        	SyViewPhoneControl vcp = customer.getVcp();
	        	
	        	// Customers without a control, with Fvt 1, or with an empty name get no row; each
	        	// remaining customer gets one 42 dp red row that opens its popup.
	        	if (vcp == null || vcp.getFvt() == 1) {
	        		continue;
	        	}
	        	
	        	if (StringUtils.isEmpty(customer.getNa())) {
	        		continue;
	        	}
	        	
	        	LinearLayout ll = new LinearLayout(mView.getContext());
                mRootHolder.addView(ll, -1, LocalDisplay.dp2px(42));
                ll.setClickable(true);
                ll.setBackgroundResource(R.drawable.btn_red_round_bg_selector);
                ll.setGravity(Gravity.CENTER);
                
                TextView tv = new TextView(mView.getContext());
                tv.setText(String.format("%s %s", mActivity.getString(R.string.chakanyezhu), customer.getNa().trim()));
                tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                tv.setTextColor(mActivity.getResources().getColor(R.color.white));
                tv.setEllipsize(TextUtils.TruncateAt.END);
                tv.setCompoundDrawablesWithIntrinsicBounds(mActivity.getResources().getDrawable(R.drawable.lock_w), null, null, null);
                tv.setCompoundDrawablePadding(16);
                
                ll.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						showYeZhuPhone(customer);
					}
				});
                
                ll.addView(tv);
                
                // Margins are set after addView because setMargin needs the LinearLayout params
                // that this call creates.
                setMargin(ll, LocalDisplay.dp2px(16), LocalDisplay.dp2px(12), LocalDisplay.dp2px(16), 0);
	        }
    	}
    }
    
    private void addBroker() {
    	// The cast requires getDb to return an ArrayList; the same list is passed to the broker
    	// list screen on tap.
    	final ArrayList<SyDemandBroker> brokers = (ArrayList<SyDemandBroker>)mDemand.getDb();
    	if (brokers == null || brokers.size() <= 0) {
    		return;
    	}
    	
    	DemandBrokerRowTwoView row = new DemandBrokerRowTwoView(mActivity);
    	row.bindBrokers(brokers);
    	row.getView().setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				BrokerListActivity.showDemandBrokers(mActivity, brokers);
			}
		});
    	mRootHolder.addView(row.getView());
    	setMargin(row.getView());
    }
    
    private void addDescription() {
    	String td = mDemand.getTd();
    	if (StringUtils.isEmpty(td)) {
    		return;
    	}
    	// Collapses each doubled CRLF into one, so blank lines between paragraphs are reduced.
    	td = td.replace("\r\n\r\n", "\r\n");
    	
    	View row = LayoutInflater.from(mActivity).inflate(R.layout.panel_demand_description, null);
    	TextView tvTitle = (TextView)row.findViewById(R.id.tv_title);
    	// Categories 6 and above keep the same section but switch its title string.
    	if (mDemandCategory >= 6) {
    		tvTitle.setText(R.string.keyuan_miaoxu);
    	}
    	WebView wvDes = (WebView)row.findViewById(R.id.wv_miaoxu);
    	wvDes.getSettings().setSupportZoom(true);
    	wvDes.getSettings().setBuiltInZoomControls(false);
    	
    	// The text is wrapped in a body with a fixed style block before loading; a null base URL
    	// and UTF-8 are passed to the WebView.
    	td = "<style>* {font-size:16px; line-height:1.8;}p {color:#999999; margin:0 0 0 15;}img {width: 100%; height: auto;} </style><body>" + td + "</body>";
    	wvDes.loadDataWithBaseURL(null, td, "text/html", "utf-8", null);
    	mRootHolder.addView(row);
    	setMargin(row);
    }
    
    private void addPriceChart() {
    	if (mDemandCategory > 5) {
    		return;
    	}
    	if (mDemand.getCpi() == null || mDemand.getCpi().size() == 0) {
    		return;
    	}
    	
    	DemandPriceChartRowView row = new DemandPriceChartRowView(mActivity);
    	row.bindDemand(mDemand);
    	mRootHolder.addView(row.getView());
    	setMargin(row.getView());
    }
    
    private void addMap() {
    	if (mDemandCategory > 5) {
    		return;
    	}
    	double lat = mDemand.getLat();
    	double lon = mDemand.getLon();
    	// A zero latitude or a zero longitude on its own is enough to skip the map.
    	if (lat == 0 || lon == 0) {
    		return;
    	}
    	
    	DemandMapRowView row = new DemandMapRowView(mActivity);
    	row.bind(mDemand.getPn(), lat, lon);
    	mRootHolder.addView(row.getView());
    	setMargin(row.getView());
    }
    
    private void addRelatedDemand() {
    	if (mDemandCategory > 5) {
    		return;
    	}
    	
    	DemandRelatedRowView row = new DemandRelatedRowView(mActivity);
    	row.bindDemand(mDemand, mDemandCategory);
    	mRootHolder.addView(row.getView());
    	setMargin(row.getView());
    }
    
    private void addFollow() {
    	List<SyCustomerFollow> gjs = mDemand.getVf();
    	if (gjs == null || gjs.size() <= 0) {
    		return;
    	}
    	
    	DemandFollowRowView row = new DemandFollowRowView(mActivity);
    	row.bindDemand(mDemand, mDemandCategory);
    	mRootHolder.addView(row.getView());
    	setMargin(row.getView());
    }
    
    /**
     * Default spacing for a section: 12 dp above and none elsewhere.
     */
    private void  setMargin(View view) {
    	setMargin(view, 0, LocalDisplay.dp2px(12), 0, 0);
    }
    
    private void setMargin(View view, int left, int top, int right, int bottom) {
    	// The cast holds only for views already added to a LinearLayout, so callers call this
    	// after addView; it changes the params in place.
    	LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams)view.getLayoutParams();
    	lp.setMargins(left, top, right, bottom);
    }
    
    private void showYeZhuPhone(final SyViewDemandCustomer customer) {
    	View contentView = LayoutInflater.from(mActivity).inflate(R.layout.base_dialog, null);
    	((TextView)contentView.findViewById(R.id.tv_dialog_title)).setText(R.string.lianxiyezhu);
    	final LinearLayout llBody = (LinearLayout)contentView.findViewById(R.id.ll_dialog_body_holder);
    	View vBlank = contentView.findViewById(R.id.v_blank);
    	vBlank.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mPopupWindow.dismiss();
			}
		});
    	
    	// Fvt chooses the popup body: 0 shows the phone, 1 and 5 show the Wv text, 2 shows either
    	// the phone or the text with a button, and 3 and 4 show the text with a button that closes
    	// the popup; any other value leaves the body empty.
    	SyViewPhoneControl vcp = customer.getVcp();
    	if (vcp.getFvt() == 0) {
    		addPhoneView(llBody, customer);
    		
    	} else if (vcp.getFvt() == 1 || vcp.getFvt() == 5) {
			TextView tv = new TextView(mActivity);
            tv.setText(vcp.getWv());
            tv.setGravity(Gravity.CENTER);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            tv.setTextColor(mActivity.getResources().getColor(R.color.content_text_color));
            int px = LocalDisplay.dp2px(12);
            tv.setPadding(px, px, px, px);
            llBody.addView(tv, -1, -1);
            
		} else if (vcp.getFvt() == 2) {
			// Once mSubNumber is set, the phone is shown without spending Co again.
			if (mSubNumber) {
				addPhoneView(llBody, customer);
			} else {
				TextView tv = new TextView(mActivity);
	            tv.setText(vcp.getWv());
	            tv.setGravity(Gravity.CENTER);
	            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
	            tv.setTextColor(mActivity.getResources().getColor(R.color.content_text_color));
	            int px = LocalDisplay.dp2px(12);
	            tv.setPadding(px, px, px, px);
	            llBody.addView(tv, -1, -2);
	            
	            final int count = vcp.getCo();
	            // The button appears only while Co is above zero.
	            if (count > 0) {
	            	TextView tv1 = new TextView(mActivity);
	            	tv1.setText("我要查看");
	            	tv1.setGravity(Gravity.CENTER);
	            	tv1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
	            	tv1.setTextColor(mActivity.getResources().getColor(R.color.white));
	            	tv1.setBackgroundResource(R.drawable.btn_red_round_bg_selector);
	            	tv1.setPadding(px, px, px, px);
	            	tv1.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							mSubNumber = true;
							// Co drops by one locally on every press, e.g. 3 becomes 2, whether or
							// not the request is sent; the request goes out only with a network
							// connection, and its result is ignored.
							customer.getVcp().setCo(customer.getVcp().getCo() - 1);
							
							if (BrokerApplication.isNetworkConnected()) {
								ApiInputParams params = new ApiInputParams("Did", mDemand.getId());
								OpenApi.setViewPhone(params, null);
							}
							
							// Clears the body of the open popup and replaces it with the phone
							// view.
							addPhoneView(llBody, customer);
						}
					});
	            	llBody.addView(tv1, -1, -2);
	            	
	            	setMargin(tv1, LocalDisplay.dp2px(16), LocalDisplay.dp2px(12), LocalDisplay.dp2px(16), LocalDisplay.dp2px(12));
	            }
			}
            
		} else if (vcp.getFvt() == 3 || vcp.getFvt() == 4) {
			TextView tv = new TextView(mActivity);
            tv.setText(vcp.getWv());
            tv.setGravity(Gravity.CENTER);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            tv.setTextColor(mActivity.getResources().getColor(R.color.content_text_color));
            int px = LocalDisplay.dp2px(12);
            tv.setPadding(px, px, px, px);
            llBody.addView(tv, -1, -2);
            
            TextView tv1 = new TextView(mActivity);
        	tv1.setText("马上写跟进");
        	tv1.setGravity(Gravity.CENTER);
        	tv1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        	tv1.setTextColor(mActivity.getResources().getColor(R.color.white));
        	tv1.setBackgroundResource(R.drawable.btn_red_round_bg_selector);
        	tv1.setPadding(px, px, px, px);
        	tv1.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					mPopupWindow.dismiss();
				}
			});
        	llBody.addView(tv1, -1, -2);
        	
        	setMargin(tv1, LocalDisplay.dp2px(16), LocalDisplay.dp2px(12), LocalDisplay.dp2px(16), LocalDisplay.dp2px(12));
		}
    	
    	// The popup is full-screen and focusable, shown over mRootHolder's window at 0,0.
    	mPopupWindow = new PopupWindow(contentView, -1, -1, true);
        mPopupWindow.setTouchable(true);
        mPopupWindow.setOutsideTouchable(true);
        
        Bitmap bmp = null;
        // The popup gets a drawable with no bitmap as its background; PopupWindow relies on a
        // background being set for outside-touch handling.
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable(mActivity.getResources(), bmp));
        mPopupWindow.showAtLocation(mRootHolder, Gravity.NO_GRAVITY, 0, 0);
    }
    
    private void addPhoneView(LinearLayout holder, SyViewDemandCustomer customer) {
    	// Clears whatever the popup body showed before, so the phone view replaces the earlier
    	// text and button instead of joining them.
    	holder.removeAllViews();
    	CustomerPhoneView v = new CustomerPhoneView(mActivity);
    	v.bindCustomer(customer.getNa(), customer.getPh());
    	holder.addView(v.getView(), -1, -2);
    	setMargin(v.getView(), 0, 0, 0, LocalDisplay.dp2px(12));
    }
}
