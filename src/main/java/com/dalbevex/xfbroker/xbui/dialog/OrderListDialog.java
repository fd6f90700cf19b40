/*
 * Lets the user pick a city and then one of its second-level areas, in a dialog that drops below
 * an anchor view. selectCityArea stores the starting selection and option flags, then shows the
 * fragment. onCreateDialog builds the views, the letter index and the window, and updateCity fills
 * the area list for the chosen city. A ViewSwitcher swaps between the city list and the area list.
 * Choosing a city rebuilds the area rows and switches to them; tapping an area row records it,
 * saves the city, informs the listener and dismisses.
 */
package com.dalbevex.xfbroker.xbui.dialog;

import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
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
import com.dalbevex.xfbroker.ui.dialog.CityAreaDialog;
import com.dalbevex.xfbroker.ui.view.CityListItemView;
import com.dalbevex.xfbroker.util.ConstDefine;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class OrderListDialog extends DialogFragment {

    private boolean canCancelSelected = false;
    /**
     * When true, the dialog opens on the city list instead of the area list.
     */
    private boolean onlySelectCity = false;
    /**
     * This flag and the next are read by updateCity to decide whether the nearby entry and the
     * whole-city entry head the area list.
     */
    private boolean canSelectNearby = true;
    private boolean canSelectAllOfCity = true;
    private boolean canSelectAllOfSecondArea = true;
    /**
     * An empty title hides the whole title bar.
     */
    private String title;

    private int xoff;
    private int yoff;
    private Dialog mDlg;
    private View anchorView;
    private View mView;

    private View mTitlebarHolder;
    private TextView mTvTitle;
    private Button mBtnRight;
    /**
     * Child 0 holds the area list and child 1 the city list, as showArea and showCity select them.
     */
    private ViewSwitcher mVsContent;
    private LinearLayout mLlCity;
    private TextView mTvCity;
    private ListView mLvCity;
    private ListView mLvSecondArea;
    private ListView mLvArea;
    private LinearLayout mLlIndexHolder;

    private CityListAdapter cityAdapter;
    private SecondAreaAdapter secondAreaAdapter;

    /**
     * The current selection. selectCityArea seeds all three, the handlers below change them, and
     * notifyCityAreaSelected reports them as they stand.
     */
    private SyCityVm selectedCity;
    private SySecondAreaVm selectedSecondArea;
    private SyAreaVm selectedArea;

    private CityAreaDialog.CityAreaSelectorListener mListener;

    public OrderListDialog() {
    }

    public void setAnchor(View anchor, int xoff, int yoff) {
        anchorView = anchor;
        this.xoff = xoff;
        this.yoff = yoff;
    }

    private void initView() {
        mView = getActivity().getLayoutInflater().inflate(
                R.layout.dlg_city_area, null);
        mTitlebarHolder = mView.findViewById(R.id.rl_title_bar);
        mTvTitle = (TextView) mView.findViewById(R.id.tv_title);
        mBtnRight = (Button) mView
                .findViewById(R.id.btn_titlebar_right);
        if (TextUtils.isEmpty(title)) {
            mTitlebarHolder.setVisibility(View.GONE);
        } else {
            mTvTitle.setText(title);
            mBtnRight.setVisibility(View.GONE);
        }
        mBtnRight.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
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

        // The current-city bar leads back to the city list, and it is hidden while that list
        // shows.
        mLlCity.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showCity();
                cityAdapter.notifyDataSetChanged();
            }
        });

        cityAdapter = new CityListAdapter();
        cityAdapter.setCityList(CityArea.getInstance().getCityArea());
        mLvCity.setAdapter(cityAdapter);
        // Picking a city rebuilds the area rows, clears any earlier area choice and switches to
        // the area list without closing the dialog.
        cityAdapter.setOnCityItemSelectedListener(new CityListItemView.OnCityItemSelectedListener() {

            @Override
            public void onCityItemSelected(SyCityVm city) {
                updateCity(city);
                updateSecondArea(null);
                showArea();
            }
        });

        secondAreaAdapter = new SecondAreaAdapter();
        mLvSecondArea.setAdapter(secondAreaAdapter);
        mLvSecondArea
                .setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                                            int position, long id) {
                        // The row's tag is its SySecondAreaVm, set in getView, so no lookup by
                        // position is needed.
                        SySecondAreaVm secondArea = (SySecondAreaVm) view
                                .getTag();
                        updateSecondArea(secondArea);

                        // Any tapped item finishes the selection and closes the dialog.
                        notifyCityAreaSelected();
                        dismiss();
                    }
                });


    }

    public void setOnCityAreaSelectorListener(
            CityAreaDialog.CityAreaSelectorListener l) {
        mListener = l;
    }

    private void notifyCityAreaSelected() {
        // When a city is selected, it is saved as both the current city and a recent city before
        // the listener is called. The listener is called either way.
        if (selectedCity != null) {
            CityArea.getInstance().setCurrentCity(selectedCity.getName());
            CityArea.getInstance().save();
            RecentData.getInstance().addRecentCity(selectedCity);
            RecentData.getInstance().save();
        }

        // After a row tap, selectedArea is null here, because updateSecondArea clears it in both
        // branches.
        if (mListener != null) {
            mListener.onCityAreaSelected(selectedCity, selectedSecondArea,
                    selectedArea);
        }
    }

    private void updateSecondArea(SySecondAreaVm secondArea) {
        // The whole-city sentinel is matched by reference and, like null, means no second area is
        // selected. Either way the adapter redraws so the highlight follows the selection.
        if (secondArea == null || secondArea == ConstDefine.AllOfCity) {
            selectedSecondArea = null;
            selectedArea = null;
            secondAreaAdapter.notifyDataSetChanged();
        } else {
            selectedSecondArea = secondArea;
            selectedArea = null;
            secondAreaAdapter.notifyDataSetChanged();
        }
    }

    private void showCity() {
        mVsContent.setDisplayedChild(1);
        mLlCity.setVisibility(View.GONE);
    }

    private void showArea() {
        mVsContent.setDisplayedChild(0);
        mLlCity.setVisibility(View.VISIBLE);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Order matters here. initView creates the adapters that initLetterIndex and updateCity
        // use, and updateCity fills the area list and current-city label from the selection stored
        // by selectCityArea.
        BrokerApplication.updateLocation();

        initView();

        initLetterIndex();

        mDlg = new Dialog(getActivity(), R.style.CustomDialog);
        mDlg.setContentView(mView);
        mDlg.setCanceledOnTouchOutside(true);
        positionDlg();
        updateCity(selectedCity);

        if (onlySelectCity) {
            showCity();
        }
        return mDlg;
    }

    private void initLetterIndex() {
        View.OnClickListener click = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Only the index labels built below carry an Integer tag: the city-list position
                // where their letter starts.
                Object tag = v.getTag();
                if (tag != null && tag instanceof Integer
                        && v instanceof TextView) {
                    int pos = (Integer) tag;
                    mLvCity.setSelection(pos);
                }
            }
        };

        // Clearing first keeps the labels from doubling if the index is built again.
        mLlIndexHolder.removeAllViews();
        // LinkedHashMap keeps the adapter's insertion order, so the index column lists the letters
        // in that order. An entry B mapped to 12 makes a label B that scrolls the city list to row
        // 12.
        LinkedHashMap<String, Integer> ids = cityAdapter.getLetterIndexMap();
        for (Map.Entry<String, Integer> entry : ids.entrySet()) {
            TextView tv = new TextView(getActivity());
            tv.setText(entry.getKey());
            tv.setGravity(Gravity.CENTER);
            tv.setPadding(20, 5, 20, 5);
            tv.setTag(entry.getValue());
            tv.setOnClickListener(click);
            mLlIndexHolder.addView(tv);
        }
    }

    public void selectCityArea(FragmentManager fm, SyCityVm city,
                               SySecondAreaVm secondArea, SyAreaVm area, boolean selectNearby,
                               boolean selectAllOfCity, boolean selectAllOfSecondArea) {

        // The starting city falls back in this order: the argument, then the saved current city,
        // then the first city in the list. If all are missing it stays null and the area list
        // starts empty.
        if (city == null) {
            city = CityArea.getInstance().getCurrentCityArea();
        }
        if (city == null) {
            SyCityVm[] citys = CityArea.getInstance().getCityArea();
            if (citys != null && citys.length > 0) {
                city = citys[0];
            }
        }

        // These fields must be set before show, because onCreateDialog reads them when it builds
        // the lists.
        selectedSecondArea = secondArea;
        selectedCity = city;
        selectedArea = area;
        onlySelectCity = false;
        canSelectNearby = selectNearby;
        canSelectAllOfCity = selectAllOfCity;
        canSelectAllOfSecondArea = selectAllOfSecondArea;
        show(fm, "CityAreaSelector");
    }

    private void updateCity(SyCityVm city) {
        selectedCity = city;
        if (selectedCity != null) {
            // Rows are built as the optional whole-city entry, then the optional nearby entry,
            // then the city's own areas. With both flags on and three areas, the list has five
            // rows, with the whole-city entry first.
            List<SySecondAreaVm> sas = new ArrayList<SySecondAreaVm>();

            if (canSelectAllOfCity) {
                sas.add(ConstDefine.AllOfCity);
            }
            if (canSelectNearby) {

                sas.add(ConstDefine.NearbyArea);
            }

            if (selectedCity.getSecondAreas() != null
                    && selectedCity.getSecondAreas().size() > 0) {
                sas.addAll(selectedCity.getSecondAreas());
            }

            secondAreaAdapter.setSecondAreaList(sas);

            mTvCity.setText(getString(R.string.current_city)
                    + selectedCity.getName());
        } else {
            // With no city, the selection is cleared and the area list empties, since getCount
            // treats a null list as zero rows.
            selectedSecondArea = null;
            selectedArea = null;
            secondAreaAdapter.setSecondAreaList(null);
            mTvCity.setText(getString(R.string.current_city));
        }
    }

    private void positionDlg() {
        if (mDlg != null && anchorView != null) {
            int loc[] = {0, 0};
            anchorView.getLocationOnScreen(loc);
            // y is the anchor's bottom on screen plus yoff. The window's y is half of that, and
            // its height is the rest of the screen below y. Unlike the height, the width is left
            // at the dialog's default.
            int y = loc[1] + anchorView.getHeight() + yoff;

            DisplayMetrics dm = getResources().getDisplayMetrics();
            WindowManager.LayoutParams params = mDlg.getWindow().getAttributes();
            params.x = xoff;
            params.y = y / 2;
            params.height = dm.heightPixels - y;
            mDlg.getWindow().setAttributes(params);

        }
    }

    private class SecondAreaAdapter extends BaseAdapter {

        private List<SySecondAreaVm> values;

        @Override
        public int getCount() {
            // A null list counts as zero rows, so an empty dialog never reaches getItem.
            return values == null ? 0 : values.size();
        }

        @Override
        public Object getItem(int position) {
            return values.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0; the click handler reads the row's tag instead.
            return 0;
        }

        private void setSelected(TextView tv, boolean selected) {
            // Selected rows get app blue text on the selected background; other rows get the
            // normal text color on a transparent background.
            if (selected) {
                tv.setTextColor(getResources().getColor(R.color.app_blue));
                tv.setBackgroundColor(tv.getResources().getColor(
                        R.color.list_item_selected_bg));
            } else {
                tv.setTextColor(getResources().getColor(R.color.content_text_color));
                tv.setBackgroundColor(tv.getResources().getColor(
                        R.color.transparent));
            }
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Each row is a bare TextView built here, so only a TextView can be reused; any other
            // view is replaced.
            if (convertView == null || !(convertView instanceof TextView)) {
                convertView = new TextView(getActivity());
            }
            Object tag = getItem(position);
            TextView tv = (TextView) convertView;
            // The item is stored as the tag so the click listener in initView can read it back
            // from the view.
            tv.setTag(tag);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            tv.setPadding(20, 20, 20, 20);
            tv.setGravity(Gravity.CENTER);

            tv.setText(((SySecondAreaVm) tag).getName());

            // The highlight compares by reference. After a tap on the whole-city entry nothing is
            // highlighted, because updateSecondArea stores that choice as null.
            setSelected(tv, selectedSecondArea != null
                    && selectedSecondArea == tag);
            return convertView;
        }

        public void setSecondAreaList(List<SySecondAreaVm> areaList) {
            // Keeps the caller's list as given and redraws; a null list shows no rows.
            values = areaList;
            notifyDataSetChanged();
        }
    }
}
