/*
 * Builds the scrolling detail panel for one new-house listing. bindDemand empties the root
 * LinearLayout and then adds sections in screen order: photo pager, statistics bar, content view,
 * three HTML text blocks, map row and follow-up list. Most sections are skipped when their data is
 * null, empty or out of range. The adapter, the click handlers and the page indicator all read the
 * shared mNewHouse, so bindDemand must run before any of them are used. The map row is kept
 * between binds and reused when the coordinates have not changed.
 */
package com.dalbevex.xfbroker.ui.view;

import android.app.Activity;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import in.srain.cube.util.LocalDisplay;
import com.dalbevex.api.bean.SyNewHouseFollowVm;
import com.dalbevex.api.bean.SyStatVm;
import com.dalbevex.api.bean.SyViewDemandPhoto;
import com.dalbevex.api.bean.SyViewNewHouseInfo;
import com.dalbevex.xfbroker.R;
import com.dalbevex.xfbroker.ui.UiHelper;
import com.dalbevex.xfbroker.ui.activity.ImageBrowserActivity;
import com.dalbevex.xfbroker.ui.widget.ViewPagerExtend;
import com.dalbevex.xfbroker.util.StringUtils;
import com.dalbevex.xfbroker.xbui.activity.DongTaiActivty;

import java.util.ArrayList;
import java.util.List;

public class NewHouseDetailView {
	/**
	 * Used to inflate layouts, read resources and display metrics, and as the context for starting
	 * other activities.
	 */
	protected Activity mActivity;

	private View mView;
	private LinearLayout mRootHolder;
	private SyViewNewHouseInfo mNewHouse;
	private ViewPagerExtend mPicPager;

	/**
	 * Inflates the panel with no parent; callers attach the returned getView() themselves, and
	 * every section goes into mRootHolder.
	 */
	public NewHouseDetailView(Activity act) {
		mActivity = act;
		mView = LayoutInflater.from(act).inflate(R.layout.panel_demand_detail,
				null);
		mRootHolder = (LinearLayout) mView.findViewById(R.id.ll_demand_root);
	}

	public View getView() {
		return mView;
	}

	/**
	 * Every section method dereferences demand, so it must not be null. removeAllViews runs first
	 * so a second bind replaces the sections instead of appending duplicates.
	 */
	public void bindDemand(SyViewNewHouseInfo demand) {
		mNewHouse = demand;
		mRootHolder.removeAllViews();

		addImagePager();
		addCount();
		addContent();
		addDescription();
		addSupplyColumn();
		addCommission();
		addMap();
		addFollow();
	}

	/**
	 * The holder is the full screen width with a 4:3 height, for example 1080 px wide gives 810 px
	 * high. The pager is added even when there are no photos, leaving an empty black area.
	 */
	private void addImagePager() {
		RelativeLayout rlHolder = new RelativeLayout(mView.getContext());
		mRootHolder.addView(rlHolder);

		int width = mActivity.getResources().getDisplayMetrics().widthPixels;
		int height = (int) (width * 0.75);// 比例为4:3;
		android.widget.LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				width, height);
		rlHolder.setLayoutParams(lp);

		SamplePagerAdapter adapter;
		mPicPager = new ViewPagerExtend(mActivity);
		mPicPager.setBackgroundColor(Color.BLACK);
		mPicPager.setOverScrollMode(View.OVER_SCROLL_NEVER);
		// The adapter captures mNewHouse.getPic() when it is constructed, so it must be created
		// after mNewHouse is assigned.
		adapter = new SamplePagerAdapter();
		mPicPager.setAdapter(adapter);
		rlHolder.addView(mPicPager, LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);

		// The "current/total" indicator is added only when there is at least one photo.
		if (mNewHouse.getPic() != null && mNewHouse.getPic().size() > 0) {
			final TextView tvIndicator = new TextView(mView.getContext());
			tvIndicator.setText(String.format("1/%d", mNewHouse.getPic().size()));
			tvIndicator.setBackgroundColor(tvIndicator.getResources().getColor(
					R.color.translucent));
			tvIndicator.setTextColor(tvIndicator.getResources().getColor(
					R.color.white));
			rlHolder.addView(tvIndicator);

			LayoutParams rlp = new LayoutParams(LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT);
			rlp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			rlp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			// Pins the indicator 12dp in from the bottom-right corner, with 6dp horizontal and 3dp
			// vertical padding.
			int px = LocalDisplay.dp2px(12);// 12dp
			rlp.setMargins(0, 0, px, px);
			tvIndicator.setLayoutParams(rlp);
			px = LocalDisplay.dp2px(6);// 6dp
			tvIndicator.setPadding(px, px / 2, px, px / 2);

			mPicPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
				@Override
				public void onPageSelected(int index) {
					// Shows a 1-based position, so the third of five photos reads "3/5".
					tvIndicator.setText(String.format("%d/%d",
							mPicPager.getCurrentItem() + 1, mNewHouse.getPic()
									.size()));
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
	 * Holds the photo list reference taken at construction; a null list gives zero pages.
	 */
	private class SamplePagerAdapter extends PagerAdapter {
		private List<SyViewDemandPhoto> pics = mNewHouse.getPic();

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
				public void onClick(View arg0) {
					reviewPhoto(position);
				}
			});

			rl.addView(photoView, LayoutParams.MATCH_PARENT,
					LayoutParams.MATCH_PARENT);
			rl.addView(pb);
			// 48 here is in raw pixels, not dp.
			LayoutParams lp = new RelativeLayout.LayoutParams(48, 48);
			lp.addRule(RelativeLayout.CENTER_IN_PARENT);
			pb.setLayoutParams(lp);

			container.addView(rl, LayoutParams.MATCH_PARENT,
					LayoutParams.MATCH_PARENT);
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
	 * Builds the URL list in the same order the pager shows, so the pager position selects the
	 * matching photo in the browser.
	 */
	private void reviewPhoto(int position) {
		ArrayList<String> photoList = new ArrayList<String>();
		for (SyViewDemandPhoto pic : mNewHouse.getPic()) {
			photoList.add(pic.getPic());
		}
		ImageBrowserActivity.browseImageUrlList(mActivity, photoList, position,
				true);
	}

	/**
	 * The bar is added only when stats exist. Each of its five counters is hidden on its own when
	 * its value is -1.
	 */
	private void addCount() {
		// panel_demand_tongjilan
		SyStatVm Stat = mNewHouse.getStat();
		if (Stat != null) {

			LinearLayout llTongJiLan = (LinearLayout) LayoutInflater.from(
					mActivity).inflate(R.layout.panel_demand_tongjilan, null);
			LinearLayout ll_tuijian = (LinearLayout) llTongJiLan
					.findViewById(R.id.ll_youxiao);
			TextView tv_tuijian = (TextView) llTongJiLan
					.findViewById(R.id.count_youxiao);

			LinearLayout ll_daofang = (LinearLayout) llTongJiLan
					.findViewById(R.id.ll_daofang);
			TextView tv_daofang = (TextView) llTongJiLan
					.findViewById(R.id.count_daofang);

			LinearLayout ll_daikan = (LinearLayout) llTongJiLan
					.findViewById(R.id.ll_daikan);
			TextView tv_daikan = (TextView) llTongJiLan
					.findViewById(R.id.count_daikan);

			LinearLayout ll_renchou = (LinearLayout) llTongJiLan
					.findViewById(R.id.ll_renchou);
			TextView tv_renchou = (TextView) llTongJiLan
					.findViewById(R.id.count_renchou);

			LinearLayout ll_chengjiao = (LinearLayout) llTongJiLan
					.findViewById(R.id.ll_chengjiao);
			TextView tv_chengjiao = (TextView) llTongJiLan
					.findViewById(R.id.count_chengjiao);

			// -1 hides the counter. Any other value, including 0, is shown as a number.
			if (-1 == Stat.getYc()) {
				ll_tuijian.setVisibility(View.GONE);
			} else {
				ll_tuijian.setVisibility(View.VISIBLE);
				tv_tuijian.setText(String.valueOf(Stat.getYc()));
			}
			if (-1 == Stat.getDc()) {
				ll_daofang.setVisibility(View.GONE);
			} else {
				ll_daofang.setVisibility(View.VISIBLE);
				tv_daofang.setText(String.valueOf(Stat.getDc()));
			}
			if (-1 == Stat.getDk()) {
				ll_daikan.setVisibility(View.GONE);
			} else {
				ll_daikan.setVisibility(View.VISIBLE);
				tv_daikan.setText(String.valueOf(Stat.getDk()));
			}
			if (-1 == Stat.getRc()) {
				ll_renchou.setVisibility(View.GONE);
			} else {
				ll_renchou.setVisibility(View.VISIBLE);
				tv_renchou.setText(String.valueOf(Stat.getRc()));
			}
			if (-1 == Stat.getSc()) {
				ll_chengjiao.setVisibility(View.GONE);
			} else {
				ll_chengjiao.setVisibility(View.VISIBLE);
				tv_chengjiao.setText(String.valueOf(Stat.getSc()));
			}
			mRootHolder.addView(llTongJiLan);
		}
	}

	/**
	 * The content view is added to the root first and then bound to the listing.
	 */
	private void addContent() {
		NewHouseContentView1 cv = new NewHouseContentView1(mActivity);
		mRootHolder.addView(cv.getView());
		cv.bindNewHouse(mNewHouse);
	}

	/**
	 * Collapses each blank line (CRLF CRLF) into one CRLF in a single pass, so four CRLFs become
	 * two. The text is then wrapped in a style and body template. The %% in the template is a
	 * format escape that yields the 100% image width.
	 */
	private void addDescription() {
		String td = mNewHouse.getTd();
		if (!StringUtils.isEmpty(td)) {
			td = td.replace("\r\n\r\n", "\r\n");

			View row = LayoutInflater.from(mActivity).inflate(
					R.layout.panel_demand_description, null);
			((TextView) row.findViewById(R.id.tv_title))
					.setText(R.string.xinfang_miaoxu);

			WebView wvDes = (WebView) row.findViewById(R.id.wv_miaoxu);
			wvDes.getSettings().setSupportZoom(true);
			wvDes.getSettings().setBuiltInZoomControls(false);

			String fmt = "<style>* {font-size:16px; line-height:1.8;}"
					+ "p {color:#999999; margin:0 0 0 15;}"
					+ "img {width: 100%%; height: auto;} </style>" + "<body>%s</body>";
			td = String.format(fmt, td);
			// Null base URL, so the HTML is loaded with no base for relative links.
			wvDes.loadDataWithBaseURL(null, td, "text/html", "utf-8", null);

			mRootHolder.addView(row);
			// Must follow addView. The row was inflated without a parent, so it only has
			// LinearLayout.LayoutParams after being added, and setMargin casts those params.
			setMargin(row);
		}
	}

	/**
	 * Same rendering as the description block, using the listing's rd text under its own title.
	 */
	private void addSupplyColumn() {
		String rd = mNewHouse.getRd();
		if (!StringUtils.isEmpty(rd)) {
			rd = rd.replace("\r\n\r\n", "\r\n");

			View row = LayoutInflater.from(mActivity).inflate(
					R.layout.panel_demand_description, null);
			((TextView) row.findViewById(R.id.tv_title))
					.setText(R.string.xinfang_supplycolumn);

			WebView wvDes = (WebView) row.findViewById(R.id.wv_miaoxu);
			wvDes.getSettings().setSupportZoom(true);
			wvDes.getSettings().setBuiltInZoomControls(false);

			String fmt = "<style>* {font-size:16px; line-height:1.8;}"
					+ "p {color:#999999; margin:0 0 0 15;}"
					+ "img {width: 100%%; height: auto;} </style>" + "<body>%s</body>";
			rd = String.format(fmt, rd);
			wvDes.loadDataWithBaseURL(null, rd, "text/html", "utf-8", null);

			mRootHolder.addView(row);
			setMargin(row);
		}
	}

	/**
	 * Same rendering as the description block, using the ru text under the commission-rules title.
	 */
	private void addCommission() {
		String ru = mNewHouse.getRu();
		if (!StringUtils.isEmpty(ru)) {
			ru = ru.replace("\r\n\r\n", "\r\n");

			View row = LayoutInflater.from(mActivity).inflate(
					R.layout.panel_demand_description, null);
			((TextView) row.findViewById(R.id.tv_title))
					.setText(R.string.yongjin_guize);

			WebView wvDes = (WebView) row.findViewById(R.id.wv_miaoxu);
			wvDes.getSettings().setSupportZoom(true);
			wvDes.getSettings().setBuiltInZoomControls(false);

			String fmt = "<style>* {font-size:16px; line-height:1.8;}"
					+ "p {color:#999999; margin:0 0 0 15;}"
					+ "img {width: 100%%; height: auto;} </style>" + "<body>%s</body>";
			ru = String.format(fmt, ru);
			wvDes.loadDataWithBaseURL(null, ru, "text/html", "utf-8", null);

			mRootHolder.addView(row);
			setMargin(row);
		}
	}

	/**
	 * Kept across binds, together with the coordinates last used, so the map row is rebuilt only
	 * when the position changes.
	 */
	private DemandMapRowView row;
	private Double prelat, prelon;

	/**
	 * The map is skipped when either coordinate is exactly 0 or outside ±90 latitude / ±180
	 * longitude.
	 */
	private void addMap() {
		double lat = mNewHouse.getLat();
		double lon = mNewHouse.getLon();

		if (lat == 0 || lon == 0 || lat < -90 || lat > 90 || lon < -180
				|| lon > 180) {
			return;
		}

		// When row is null, the check stops before unboxing the still-null prelat. Once row
		// exists, prelat and prelon have been set alongside it.
		if (row == null || prelat != lat || prelon != lon) {
			row = new DemandMapRowView(mActivity);
			row.bind(mNewHouse.getPn(), lat, lon);

		}
		prelat = lat;
		prelon = lon;
		// A reused row was detached by removeAllViews in bindDemand, so it can be added again
		// here.
		mRootHolder.addView(row.getView());
		setMargin(row.getView());
	}

	/**
	 * The block is skipped entirely when the follow-up list is null or empty.
	 */
	private void addFollow() {
		List<SyNewHouseFollowVm> follows = mNewHouse.getFo();
		if (follows == null || follows.size() == 0) {
			return;
		}
		LinearLayout row = (LinearLayout) LayoutInflater.from(mActivity)
				.inflate(R.layout.panel_info, null);

		TextView tvTitle = (TextView) row.findViewById(R.id.tv_info_title);
		// The count in the title comes from getFoc(), not from the number of items shown.
		tvTitle.setText(String.format("%s (%d)",
				mActivity.getString(R.string.xinfang_dongtai),
				mNewHouse.getFoc()));

		tvTitle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				DongTaiActivty.show(mActivity, mNewHouse.getId());
			}
		});

		for (int i = 0; i < follows.size(); i++) {
			NewHouseFollowView view = new NewHouseFollowView(mActivity);
			view.bindFollow(follows.get(i));
			// The follow-up id is stored as the view's tag and read back as a String in the shared
			// click handler.
			view.getView().setTag(follows.get(i).getId());
			view.getView().setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					DongTaiActivty.show(mActivity, (String) v.getTag());
				}
			});
			row.addView(view.getView(), LayoutParams.MATCH_PARENT,
					LayoutParams.WRAP_CONTENT);
			// Dividers go only between items, so three follow-ups get two 1dp lines.
			if (i != (follows.size() - 1)) {
				View div = new View(mActivity);
				div.setBackgroundResource(R.color.divider_line_color);
				row.addView(div, LayoutParams.MATCH_PARENT,
						LocalDisplay.dp2px(1));
			}
		}
		mRootHolder.addView(row);

		setMargin(row);
	}

	/**
	 * The default spacing between sections is a 12dp top margin only.
	 */
	private void setMargin(View view) {
		setMargin(view, 0, LocalDisplay.dp2px(12), 0, 0);
	}

	/**
	 * The view must already sit in a LinearLayout. Otherwise the cast fails, or the params are
	 * null and setMargins throws.
	 */
	private void setMargin(View view, int left, int top, int right, int bottom) {
		android.widget.LinearLayout.LayoutParams lp = (android.widget.LinearLayout.LayoutParams) view
				.getLayoutParams();
		lp.setMargins(left, top, right, bottom);
	}

}
