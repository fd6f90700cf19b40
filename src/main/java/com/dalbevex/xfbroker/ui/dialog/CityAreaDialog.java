/*
 * Shows a city picker that can go on to a second-level area and an area, built as three linked
 * lists inside a ViewSwitcher. Callers configure it with the setters and then open it through
 * selectCity (city only) or selectCityArea, which seed the selected-* fields and call show.
 * onCreateDialog builds the views, then updateCity fills the second-area list from the chosen
 * city. Each tap narrows the selection held in the three selected-* fields until a final choice
 * calls notifyCityAreaSelected, which stores the city and reports all three values to the
 * listener, and then dismiss.
 */
package com.dalbevex.xfbroker.ui.dialog;

import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.dalbevex.api.bean.SyAreaVm;
import com.dalbevex.api.bean.SyCityVm;
import com.dalbevex.api.bean.SySecondAreaVm;
import com.dalbevex.xfbroker.BrokerApplication;
import com.dalbevex.xfbroker.R;
import com.dalbevex.xfbroker.config.CityArea;
import com.dalbevex.xfbroker.config.RecentData;
import com.dalbevex.xfbroker.ui.adapter.CityListAdapter;
import com.dalbevex.xfbroker.ui.view.CityListItemView.OnCityItemSelectedListener;
import com.dalbevex.xfbroker.util.ConstDefine;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map.Entry;

/**
 * The three selected-* fields are shared state between the list click handlers, the adapters'
 * highlight logic and notifyCityAreaSelected; a null deeper level means "all of the level above".
 */
public class CityAreaDialog extends DialogFragment {

	public interface CityAreaSelectorListener {
		void onCityAreaSelected(SyCityVm city, SySecondAreaVm secondArea,
				SyAreaVm area);
	}

	private String title;   
	private View anchorView;   
	/**
	 * Offsets added to the anchor's on-screen position in positionDlg; they are ignored when no
	 * anchor is set.
	 */
	private int xoff, yoff;   
	private boolean canCancelSelected = false;   
	/**
	 * When true, tapping a city ends the dialog at once and the dialog opens on the city list;
	 * selectCity sets it and selectCityArea clears it.
	 */
	private boolean onlySelectCity = false;
	/**
	 * These three flags decide which pseudo rows are added: AllOfCity and NearbyArea at the top of
	 * the second-area list, and a leading "all" row in the area list.
	 */
	private boolean canSelectNearby = true;
	private boolean canSelectAllOfCity = true;
	private boolean canSelectAllOfSecondArea = true;
	
	private Dialog mDlg;   
	private View mView;   
	private View mTitlebarHolder;   
	private TextView mTvTitle;   
	private Button mBtnRight;   
	private ViewSwitcher mVsContent;   
	private LinearLayout mLlCity;   
	private TextView mTvCity;   
	private ListView mLvCity;   
	private ListView mLvSecondArea;   
	private ListView mLvArea;   
	private LinearLayout mLlIndexHolder;

	private CityListAdapter cityAdapter;   
	private SecondAreaAdapter secondAreaAdapter;
	private AreaAdapter areaAdapter;
	
	private CityAreaSelectorListener mListener;

	private SyCityVm selectedCity;
	private SySecondAreaVm selectedSecondArea;
	private SyAreaVm selectedArea;
	
	private void initView() {
		mView = getActivity().getLayoutInflater().inflate(
				R.layout.dlg_city_area, null);
		mTitlebarHolder = mView.findViewById(R.id.rl_title_bar);
		mTvTitle = (TextView) mView.findViewById(R.id.tv_title);
		mBtnRight = (Button) mView.findViewById(R.id.btn_titlebar_right);
		// The whole title bar is hidden only when there is no title and clearing is not allowed.
		// The clear-selection button shows only when clearing the selection is allowed.
		if (TextUtils.isEmpty(title) && !canCancelSelected) {   
			mTitlebarHolder.setVisibility(View.GONE);   
		} else {   
			mTvTitle.setText(title);   
			mBtnRight.setVisibility(canCancelSelected ? View.VISIBLE : View.GONE);   
		}				
		// Clearing reports three nulls to the listener and skips the saving of the current city,
		// because notifyCityAreaSelected only saves a non-null city.
		mBtnRight.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				selectedCity = null;
				selectedSecondArea = null;
				selectedArea = null;
				notifyCityAreaSelected();
				dismiss();
			}			
		});
		mVsContent = (ViewSwitcher) mView.findViewById(R.id.vs_content);
		mLlCity = (LinearLayout) mView.findViewById(R.id.ll_current_city);
		mTvCity = (TextView) mView.findViewById(R.id.tv_current_city);
		mLvCity = (ListView) mView.findViewById(R.id.lv_city);
		mLvSecondArea = (ListView) mView.findViewById(R.id.lv_second_area);
		mLvArea = (ListView) mView.findViewById(R.id.lv_area);
		mLlIndexHolder = (LinearLayout) mView.findViewById(R.id.ll_index_holder);
		
		mLlCity.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Returning to the city list re-renders the city rows, so the highlight reflects
				// any city chosen since the list was last shown.
				showCity();
				cityAdapter.notifyDataSetChanged();
			}
		});
		
		//init city list here
		cityAdapter = new CityListAdapter();
		cityAdapter.setCityList(CityArea.getInstance().getCityArea());
		mLvCity.setAdapter(cityAdapter);
		
		secondAreaAdapter = new SecondAreaAdapter();
		mLvSecondArea.setAdapter(secondAreaAdapter);
		
		areaAdapter = new AreaAdapter();
		mLvArea.setAdapter(areaAdapter);
		
		cityAdapter.setOnCityItemSelectedListener(new OnCityItemSelectedListener() {			
			@Override
			public void onCityItemSelected(SyCityVm city) {
				updateCity(city);   
				if (onlySelectCity) {   
					notifyCityAreaSelected();   
					dismiss();   
				} else {   
					showArea();   
				}   
			}
		});
		
		// Only a null tag or AllOfCity ends the dialog here; a real second area or NearbyArea just
		// fills the area column and waits for an area tap.
		mLvSecondArea.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The tag is the SySecondAreaVm that SecondAreaAdapter.getView stored on the row.
				SySecondAreaVm secondArea = (SySecondAreaVm)view.getTag();
				updateSecondArea(secondArea);
				if (secondArea == null || secondArea == ConstDefine.AllOfCity) {
					notifyCityAreaSelected();   
					dismiss();
				}
			}			
		});
		
		mLvArea.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Object tag = view.getTag();
				// The leading "all" row carries a null tag, so choosing it reports the second area
				// with a null area.
				selectedArea = (SyAreaVm)tag;
				notifyCityAreaSelected();   
				dismiss();
			}			
		});
	}
	
	/**
	 * Builds the side index from the city adapter's letter-to-position map, so it must run after
	 * initView has created cityAdapter.
	 */
	private void initLetterIndex() {
		class LetterIndexOnClickListener implements OnClickListener {
			@Override
			public void onClick(View v) {		
				Object tag = v.getTag();
				// Only views built below carry an Integer tag; the checks keep any other click
				// from moving the list.
				if (tag != null && tag instanceof Integer && v instanceof TextView) {
					int pos = ((Integer)tag).intValue();
					mLvCity.setSelection(pos);
				}
			}			
		}
		
		//add letter index here
		OnClickListener click = new LetterIndexOnClickListener();
		// Cleared first so that building the index again does not add duplicate letters.
		mLlIndexHolder.removeAllViews();
		TextView tv = null;
		LinkedHashMap<String,Integer> ids = cityAdapter.getLetterIndexMap();
		for(Entry<String,Integer> entry : ids.entrySet()){
			tv = new TextView(getActivity());
			tv.setText(entry.getKey());
			tv.setTextColor(getResources().getColor(R.drawable.letter_index_text_color_selector));
			tv.setGravity(Gravity.CENTER);
			tv.setPadding(20, 5, 20, 5);
			// The stored value is the list position of the letter's first city; setSelection
			// scrolls the city list to it.
			tv.setTag(entry.getValue());
			tv.setOnClickListener(click);
			mLlIndexHolder.addView(tv);
		}
	}
	
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		//update current location here
		BrokerApplication.updateLocation();
		
		// Order matters: views and adapters must exist before the letter index, and the Dialog
		// must exist before positionDlg, which does nothing while mDlg is null.
		initView();
		initLetterIndex();

		mDlg = new Dialog(getActivity(), R.style.CustomDialog);
		mDlg.setContentView(mView);
		mDlg.setCanceledOnTouchOutside(true);
		positionDlg();
		// Applies the city seeded by selectCity or selectCityArea now that the adapters and
		// mTvCity exist.
		updateCity(selectedCity);
		if (onlySelectCity) {
			showCity();
		}
		return mDlg;
	}

	/**
	 * Pins the window below the anchor and makes it fill the rest of the screen height.
	 */
	private void positionDlg() {
		if (mDlg != null && anchorView != null) {
			// anchor to anchor view bottom
			int[] loc = new int[] { 0, 0 };
			anchorView.getLocationOnScreen(loc);
			// Example: anchor top at 100 px, height 50, yoff 10 gives y = 160; params.y becomes 80
			// and the height becomes the screen height minus 160.
			int y = loc[1] + anchorView.getHeight() + yoff;
			DisplayMetrics dm = getResources().getDisplayMetrics();
			WindowManager.LayoutParams params = mDlg.getWindow()
					.getAttributes();
			params.x = xoff;
			params.y = y / 2;
			params.height = dm.heightPixels - y;
			mDlg.getWindow().setAttributes(params);
		}
	}

	public void setAnchor(View anchor, int xoff, int yoff) {
		this.anchorView = anchor;
		this.xoff = xoff;
		this.yoff = yoff;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setCancelSelected(boolean value) {
		this.canCancelSelected = value;
	}
	
	/**
	 * Falls back first to the stored current city, then to the first configured city; the seed
	 * stays null only when both are missing, and the dialog then opens empty.
	 */
	public void selectCity(FragmentManager fm, SyCityVm city) {
		if (city == null) {
			city = CityArea.getInstance().getCurrentCityArea();
		}
		if (city == null) {
			SyCityVm[] citys = CityArea.getInstance().getCityArea();
			if (citys != null && citys.length > 0) {
				city = citys[0];
			}
		}
		this.selectedCity = city;
		this.onlySelectCity = true;
		show(fm, "CityAreaSelector");
	}
	
	/**
	 * A second area or area passed in is kept only if checkArea finds it in the chosen city during
	 * onCreateDialog.
	 */
	public void selectCityArea(FragmentManager fm, 
			SyCityVm city, SySecondAreaVm secondArea, SyAreaVm area,
			boolean canSelectNearby, boolean canSelectAllOfCity,
			boolean canSelectAllOfSecondArea) {
		if (city == null) {
			city = CityArea.getInstance().getCurrentCityArea();
		}
		if (city == null) {
			SyCityVm[] citys = CityArea.getInstance().getCityArea();
			if (citys != null && citys.length > 0) {
				city = citys[0];
			}
		}
		this.selectedCity = city;
		this.selectedSecondArea = secondArea;
		this.selectedArea = area;
		this.onlySelectCity = false;
		this.canSelectNearby = canSelectNearby;
		this.canSelectAllOfCity = canSelectAllOfCity;
		this.canSelectAllOfSecondArea = canSelectAllOfSecondArea;
		show(fm, "CityAreaSelector");
	}

	public SyCityVm getSelectedCity() {
		return selectedCity;
	}

	public SySecondAreaVm getSelectedSecondArea() {
		return selectedSecondArea;
	}

	public SyAreaVm getSelectedArea() {
		return selectedArea;
	}

	public void setOnCityAreaSelectorListener(CityAreaSelectorListener l) {
		this.mListener = l;
	}

	/**
	 * Saves the chosen city as current and adds it to the recent list before calling the listener,
	 * so the listener already sees those changes.
	 */
	private void notifyCityAreaSelected() {
		if (selectedCity != null) {
			CityArea.getInstance().setCurrentCity(selectedCity.getName());
			CityArea.getInstance().save();
			RecentData.getInstance().addRecentCity(selectedCity);
			RecentData.getInstance().save();
		}
		if (mListener != null) {
			mListener.onCityAreaSelected(selectedCity, selectedSecondArea,
					selectedArea);
		}
	}

	private void showCity() {
		// Child 1 holds the city list and child 0 the area columns; the current-city bar is hidden
		// while the city list itself is shown.
		mVsContent.setDisplayedChild(1);
		mLlCity.setVisibility(View.GONE);
	}

	private void showArea() {
		mVsContent.setDisplayedChild(0);
		mLlCity.setVisibility(View.VISIBLE);
	}

	/**
	 * Drops a second area that is not in the new city's list, matched by equal id and equal value.
	 * A missing second area also clears the area, so an area is never kept without its second
	 * area.
	 */
	private void checkArea() {
		if (selectedCity == null) {
			selectedSecondArea = null;
			selectedArea = null;
		} else {
			if (selectedSecondArea != null) {
				boolean found = false;
				if (selectedCity.getSecondAreas() != null) {
					for (SySecondAreaVm sa : selectedCity.getSecondAreas()) {
						if (sa.getId().equals(selectedSecondArea.getId())
								&& sa.getValue() == selectedSecondArea.getValue()) {
							found = true;
							break;
						}
					}
				}
				// if current area not exist in new city, set to null
				if (!found) {
					selectedSecondArea = null;
					selectedArea = null;
				}
			} else {
				selectedArea = null;
			}
		}
	}
	
	private void updateCity(SyCityVm city) {
		this.selectedCity = city;
		if (selectedCity != null) {
			checkArea();

			// Example: both pseudo flags true and a city with 3 second areas gives 5 rows:
			// AllOfCity, NearbyArea, then the 3 real ones in the city's order.
			List<SySecondAreaVm> sas = new ArrayList<SySecondAreaVm>();
			if (canSelectAllOfCity) {
				sas.add(ConstDefine.AllOfCity);
			}
			if (canSelectNearby) {
				sas.add(ConstDefine.NearbyArea);
			}			
			
			if (selectedCity.getSecondAreas() != null && selectedCity.getSecondAreas().size() > 0) {
				sas.addAll(selectedCity.getSecondAreas());
			}
			this.secondAreaAdapter.setSecondAreaList(sas);
			if (selectedSecondArea != null) {
				areaAdapter.setAreaList(selectedSecondArea.getAreas());
			} else if (sas.size() > 0) {
				// With no second area selected, the area column starts with the areas of the
				// first entry, even if that entry is a pseudo one.
				areaAdapter.setAreaList(sas.get(0).getAreas());
			} else {
				areaAdapter.setAreaList(null);
			}
			mTvCity.setText(getString(R.string.current_city) 
					+ selectedCity.getName());
		} else {
			selectedSecondArea = null;
			selectedArea = null;
			secondAreaAdapter.setSecondAreaList(null);
			areaAdapter.setAreaList(null);
			mTvCity.setText(getString(R.string.current_city));
		}
	}

	private void updateSecondArea(SySecondAreaVm secondArea) {
		// AllOfCity is treated like no second area, so the area column is emptied rather than
		// filled.
		if (secondArea == null || secondArea == ConstDefine.AllOfCity) {
			selectedSecondArea = null;
			selectedArea = null;
			// Re-renders the rows so the highlight, which compares by reference against
			// selectedSecondArea, moves to the tapped row.
			secondAreaAdapter.notifyDataSetChanged();
			areaAdapter.setAreaList(null);
		} else {
			selectedSecondArea = secondArea;
			selectedArea = null;
			secondAreaAdapter.notifyDataSetChanged();
			areaAdapter.setAreaList(secondArea.getAreas());
		}
	}
	
	/**
	 * Draws each second area as a plain TextView whose tag is the item itself, which the
	 * second-area click handler reads back.
	 */
	private class SecondAreaAdapter extends BaseAdapter {
		private List<SySecondAreaVm> values;

		public SecondAreaAdapter() {
		}

		@Override
		public int getCount() {
			return values == null ? 0 : values.size();
		}

		@Override
		public Object getItem(int position) {
			return values.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		private void setSelected(TextView tv, boolean selected) {
			if (selected) {
				tv.setTextColor(getResources().getColor(R.color.app_blue));
				tv.setBackgroundColor(tv.getResources().getColor(
						R.color.list_item_selected_bg));
			} else {
				tv.setTextColor(getResources()
						.getColor(R.color.content_text_color));
				tv.setBackgroundColor(tv.getResources().getColor(
						R.color.transparent));
			}
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null || !(convertView instanceof TextView)) {
				convertView = new TextView(getActivity());
			}
			Object tag = getItem(position);
			TextView tv = (TextView) convertView;
			tv.setTag(tag);
			tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
			tv.setPadding(20, 20, 20, 20);
			tv.setGravity(Gravity.CENTER);
			tv.setText(((SySecondAreaVm) tag).getName());

			// The highlight uses reference equality, so only the exact object held in
			// selectedSecondArea is shown as chosen.
			setSelected(tv, selectedSecondArea != null && selectedSecondArea == tag);

			return convertView;
		}

		public void setSecondAreaList(List<SySecondAreaVm> areaList) {
			this.values = areaList;
			notifyDataSetChanged();
		}

	}

	/**
	 * Shows the areas of the selected second area. It adds a leading "all" row when
	 * canSelectAllOfSecondArea is true, except under NearbyArea, and shows no rows when no second
	 * area is selected.
	 */
	private class AreaAdapter extends BaseAdapter {
		private List<SyAreaVm> values;

		public AreaAdapter() {
		}

		@Override
		public int getCount() {
			// Example: a second area with 4 areas and the "all" row allowed gives 5 rows, with row
			// k showing areas[k-1]. A null area list still gives the single "all" row, and
			// NearbyArea shows its areas with no extra row.
			if (selectedSecondArea == ConstDefine.NearbyArea) {
				return (values == null ? 0 : values.size());
			} else if (canSelectAllOfSecondArea) {
				return (selectedSecondArea == null ? 0 : ((values == null ? 1
						: values.size() + 1)));
			} else {
				return (selectedSecondArea == null ? 0 : ((values == null ? 0
						: values.size())));
			}
		}

		@Override
		public Object getItem(int position) {
			// Row 0 maps to null whenever the "all" row is present; this condition must match the
			// ones in getCount and getView.
			return selectedSecondArea == ConstDefine.NearbyArea ? 
					values.get(position) :
					(canSelectAllOfSecondArea ? (position == 0 ? null 
							: values.get(position - 1)) 
						: values.get(position));
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		private void setSelected(TextView tv, boolean selected) {
			if (selected) {
				tv.setTextColor(getResources().getColor(R.color.app_blue));
				tv.setBackgroundColor(tv.getResources().getColor(
						R.color.list_item_second_selected_bg));
			} else {
				tv.setTextColor(getResources()
						.getColor(R.color.content_text_color));
				tv.setBackgroundColor(tv.getResources().getColor(
						R.color.transparent));
			}
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null || !(convertView instanceof TextView)) {
				convertView = new TextView(getActivity());
			}
			Object tag = getItem(position);
			TextView tv = (TextView) convertView;
			tv.setTag(tag);
			tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
			tv.setPadding(20, 20, 20, 20);
			tv.setGravity(Gravity.CENTER);
			// The "all" row is never highlighted, even when selectedArea is null.
			if (canSelectAllOfSecondArea && position == 0 
					&& selectedSecondArea != ConstDefine.NearbyArea) {
				tv.setText("全部");
				setSelected(tv, false);
			} else {
				tv.setText(((SyAreaVm) tag).getName());
				setSelected(tv, selectedArea != null && selectedArea == tag );
			}

			return convertView;
		}

		public void setAreaList(List<SyAreaVm> areaList) {
			this.values = areaList;
			notifyDataSetChanged();
		}
	}
	
}
